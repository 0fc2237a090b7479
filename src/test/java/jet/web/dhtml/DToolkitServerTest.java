/*
 * Checks DToolkit's static helpers: mapping ReportRst codes to message ids, recursive deletion
 * with and without folders, navigation texts by language, and preference lookup. Preference and
 * language files are read from the server home's bin/ and nls/ folders; the expected values show
 * the guest user's file setting the threaded-action preference to true over a default of false.
 */
package jet.web.dhtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import jet.rptservice.design.ReportRst;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** DToolkit over the local server stand-in and the server home's bin/ and nls/ files. */
public class DToolkitServerTest {
    /**
     * The preference key read by both preference tests.
     */
    private static final String THREADED = "dhtml.is.multi.thread.do.action";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void reportRstErrorCodesMapToBothMessageIds() {
        // Codes -1 and 1 to 7 each map to an error id and an exception id; 0 and 8 fall outside
        // that set and map to 0 in both, and a null result gives error id 2910016 but exception id
        // 0.
        int[] codes = { -1, 1, 2, 3, 4, 5, 6, 7, 0, 8 };
        int[] errorIds = { 2910032, 2910041, 2910042, 2910047, 2910050, 2910054, 2910055, 2910056, 0, 0 };
        int[] exceptionIds = { 910067, 910068, 910069, 910070, 910071, 910072, 910073, 910074, 0, 0 };
        for (int i = 0; i < codes.length; i++) {
            ReportRst rst = new ReportRst(codes[i], null);
            assertEquals(errorIds[i], DToolkit.getReportRstErrorMsg(rst));
            assertEquals(exceptionIds[i], DToolkit.getReportRstExceptionMsg(rst));
        }
        assertEquals(2910016, DToolkit.getReportRstErrorMsg(null));
        assertEquals(0, DToolkit.getReportRstExceptionMsg(null));
    }

    /** root/a.txt, root/sub/b.txt, root/sub/deeper/c.txt; returns the files. */
    private File[] tree(File root) throws IOException {
        File deeper = new File(root, "sub" + File.separator + "deeper");
        // mkdirs has to create both sub and deeper, so it answers true only while root does not
        // exist yet.
        assertTrue(deeper.mkdirs());
        File[] files = { new File(root, "a.txt"), new File(deeper.getParentFile(), "b.txt"), new File(deeper, "c.txt") };
        for (File f : files)
            assertTrue(f.createNewFile());
        return files;
    }

    @Test
    public void deleteFileRemovesTheWholeTree() throws IOException {
        File root = new File(tmp.getRoot(), "root");
        tree(root);
        DToolkit.deleteFile(root.getPath());
        assertFalse(root.exists());
    }

    @Test
    public void deleteFileExceptFolderRemovesTheFilesAndKeepsEveryFolder() throws IOException {
        File root = new File(tmp.getRoot(), "root");
        File[] files = tree(root);
        // Only files are removed; the check on deeper, the innermost folder, shows folders survive
        // at every depth.
        DToolkit.deleteFileExceptFolder(root.getPath());
        for (File f : files)
            assertFalse(f.exists());
        assertTrue(files[2].getParentFile().isDirectory());
    }

    @Test
    public void navigationTextsAreEnglishWithoutAFileOfTheLanguage() {
        // Both null and "fr" answer the English "Next", so a language without its own file falls
        // back to English.
        assertEquals("Next", DToolkit.getHTMLNavigateNLSProperties(null).getProperty("next"));
        assertEquals("Next", DToolkit.getHTMLNavigateNLSProperties("fr").getProperty("next"));
    }

    @Test
    public void preferenceValueComesFromTheUsersFileOverTheDefaults() {
        // The guest user's file overrides the default false for the threaded-action key; a null
        // key answers null.
        assertEquals("true", DToolkit.getPreferenceValue("guest", THREADED));
        assertNull(DToolkit.getPreferenceValue("guest", null));
    }

    @Test
    public void preferenceValueWithoutUserComesFromTheDefaults() {
        assertEquals("false", DToolkit.getPreferenceValue(null, THREADED));
    }
}
