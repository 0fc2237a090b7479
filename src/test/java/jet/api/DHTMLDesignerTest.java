/*
 * Checks how DHTMLDesigner picks and loads a catalog from a folder, how exit and exitAndSave take
 * a designer down, and that a designer given user info is refused. Each test starts from a
 * temporary folder holding sales.cat and sales.cat.xml with different contents, so the handles
 * that a loaded catalog produces show which file was read. The tests read the designer's catapi,
 * handles and reportSet fields directly.
 */
package jet.api;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import jet.report.JetRptReportPanel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DHTMLDesignerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String dir;

    /**
     * Two catalogs share one base name so the chosen file can be told apart: only sales.cat gives
     * a "sales.query" handle and only sales.cat.xml gives "sales.x".
     */
    @Before
    public void catalogs() throws Exception {
        dir = tmp.getRoot().getPath();
        Files.write(new File(dir, "sales.cat").toPath(), "connection=demo\nquery=q1\n".getBytes());
        Files.write(new File(dir, "sales.cat.xml").toPath(), "x=1\n".getBytes());
    }

    /** the extension of the loaded catalog and whether it is the .cat.xml file (which has the entry "x") */
    private static String loaded(DHTMLDesigner d) {
        CatalogAPI c = d.catapi;
        // Every call of loaded also checks that the loaded universe is the handle registered under
        // the base name "sales".
        assertSame(c.loadedUniverse, c.handles.get("sales"));
        return c.catExtension + (c.handles.containsKey("sales.x") ? " xml" : " cat");
    }

    @Test
    public void catalogFileFollowsTheExtensionRules() throws Exception {
        // The three-argument constructor and the bare name "sales" or "sales.cat" default to .cat;
        // a name ending in .cat.xml picks the XML file when no extension is passed.
        DHTMLDesigner d = new DHTMLDesigner(dir, "sales", null);
        assertEquals(".cat cat", loaded(d));
        assertTrue(d.catapi.handles.get("sales.query") instanceof jet.controls.JetObject);

        assertEquals(".cat cat", loaded(new DHTMLDesigner(dir, "sales", null, null)));
        assertEquals(".cat cat", loaded(new DHTMLDesigner(dir, "sales.cat", null, null)));
        assertEquals(".cat.xml xml", loaded(new DHTMLDesigner(dir, "sales.cat.xml", null, null)));
        // A passed extension overrides the name's own suffix: "sales.cat.xml" with ".cat" loads
        // sales.cat, and getFileName answers the base name "sales".
        DHTMLDesigner explicit = new DHTMLDesigner(dir, "sales.cat.xml", ".cat", null);
        assertEquals(".cat cat", loaded(explicit));
        assertEquals("sales", explicit.getFileName());
        // no catalog file: a designer without catalog
        assertNull(new DHTMLDesigner(dir, "other", null).catapi);
        assertNull(new DHTMLDesigner(dir, "other", ".cat", null).catapi);
    }

    @Test
    public void exitAndExitAndSaveCloseReportsAndQuitTheCatalog() throws Exception {
        DHTMLDesigner d = new DHTMLDesigner(dir, "sales", null);
        CatalogAPI cat = d.catapi;
        // An empty report panel registered under "r1" gives exit a report to close.
        d.handles.put("r1", new JetRptReportPanel());
        d.exit();
        // After exit the designer's report handles and the catalog's handles are both empty, and
        // no universe is loaded.
        assertTrue(d.handles.isEmpty());
        assertTrue(cat.handles.isEmpty());
        assertNull(cat.loadedUniverse);

        d = new DHTMLDesigner(dir, "sales.cat", null, null);
        cat = d.catapi;
        // Any non-null object works as reportSet here, so the test can see exitAndSave clear it.
        d.reportSet = new Object();
        d.handles.put("r1", new JetRptReportPanel());
        d.handles.put("r2", new JetRptReportPanel());
        d.exitAndSave();
        assertNull(d.reportSet);
        assertTrue(d.handles.isEmpty());
        assertTrue(cat.handles.isEmpty());

        // Without a catalog, exit leaves an error message, while exitAndSave still clears the
        // report handles.
        DHTMLDesigner none = new DHTMLDesigner(dir, "other", null);
        none.exit();
        assertNotNull(none.getErrorMsg());
        none = new DHTMLDesigner(dir, "other", null);
        none.handles.put("r1", new JetRptReportPanel());
        none.exitAndSave();
        assertTrue(none.handles.isEmpty());
    }

    @Test
    public void withUserInfoTheLicenceRefusesAndNoDesignerIsMade() throws Exception {
        // One user has an id and a key, the other an id and a null key; both make each constructor
        // throw SecurityException, so no designer is made.
        DesignerUserInfo[] users = {new DesignerUserInfo("u1", "k1"), new DesignerUserInfo("Pasdf56q890weB2s5fC43fDE", null)};
        for (int i = 0; i < users.length; i++) {
            try {
                new DHTMLDesigner(dir, "sales", users[i]);
                fail();
            } catch (SecurityException expected) {
            }
            try {
                new DHTMLDesigner(dir, "sales", ".cat", users[i]);
                fail();
            } catch (SecurityException expected) {
            }
        }
    }
}
