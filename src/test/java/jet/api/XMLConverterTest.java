/*
 * Checks XMLConverter's conversion of a report file to XML and back, its logging of failed
 * conversions, and saveAs copying a catalog. Each test works in its own temporary folder.
 */
package jet.api;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLConverterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static File write(File f, byte[] bytes) throws Exception {
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void reportGoesToXmlAndBackByteForByte() throws Exception {
        File dir = tmp.newFolder("rpt"), out = tmp.newFolder("out");
        // The bytes include a zero, a high byte and the XML-special '<' and '&', so getting them
        // back unchanged shows the XML form carries arbitrary binary content.
        byte[] bytes = {'a', 0, (byte) 0xff, '<', '&', '\n'};
        File cls = write(new File(dir, "sales.cls"), bytes);
        XMLConverter c = new XMLConverter();

        // With no output folder the XML is written beside the source with ".xml" appended; with a
        // folder it goes there under the same name.
        assertEquals(new File(dir, "sales.cls.xml").getPath(), c.B2XML(cls.getPath(), null));
        String xml = c.B2XML(cls.getPath(), out.getPath());
        assertEquals(new File(out, "sales.cls.xml").getPath(), xml);
        // XML2B drops the ".xml" suffix and, with no folder given, writes beside the XML file.
        String back = c.XML2B(xml, null);
        assertEquals(new File(out, "sales.cls").getPath(), back);
        assertArrayEquals(bytes, Files.readAllBytes(new File(back).toPath()));
    }

    @Test
    public void failedConversionsAnswerNullAndAreLogged() throws Exception {
        File dir = tmp.newFolder("bad"), log = new File(dir, "api.log");
        XMLConverter c = new XMLConverter();
        // The error level and log file are set before the failing calls so their warnings get
        // written; setLogFile answers true once the file can be used.
        c.setDebugLevel(XMLConverter.vError);
        assertTrue(c.setLogFile(log.getPath()));

        // Text that is not XML, XML with another root element and a missing source each answer
        // null.
        assertNull(c.XML2B(write(new File(dir, "a.cls.xml"), "not xml".getBytes()).getPath(), null));
        assertNull(c.XML2B(write(new File(dir, "b.cls.xml"), "<other/>".getBytes()).getPath(), null));
        assertNull(c.B2XML(new File(dir, "missing.cls").getPath(), null));
        // not a report, catalog or XML file: nothing is tried, nothing logged
        assertNull(c.B2XML(new File(dir, "notes.txt").getPath(), null));
        assertNull(c.XML2B(new File(dir, "notes.cls").getPath(), null));

        // Only the three attempted conversions log a warning; split with limit -1 keeps trailing
        // empty pieces, so the number of pieces minus one counts the "WARNING:" markers exactly.
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text.contains("ReadFailureException"));
        assertTrue(text.contains("LoadXSDException"));
        assertTrue(text.contains("WriteFailureException"));
        assertEquals(3, text.split("WARNING:", -1).length - 1);
    }

    @Test
    public void saveAsCopiesTheCatalogOrAnswersFalse() throws Exception {
        File dir = tmp.newFolder("cat");
        File cat = write(new File(dir, "sales.cat"), "connection=demo\n".getBytes());
        File copy = new File(dir, "copy.cat");
        XMLConverter c = new XMLConverter();

        assertTrue(c.saveAs(cat.getPath(), copy.getPath()));
        assertArrayEquals(Files.readAllBytes(cat.toPath()), Files.readAllBytes(copy.toPath()));
        // A missing source answers false and creates no target; a target in a folder that does not
        // exist also answers false.
        assertFalse(c.saveAs(new File(dir, "missing.cat").getPath(), new File(dir, "x.cat").getPath()));
        assertFalse(new File(dir, "x.cat").exists());
        assertFalse(c.saveAs(cat.getPath(), new File(dir, "no/x.cat").getPath()));
    }
}
