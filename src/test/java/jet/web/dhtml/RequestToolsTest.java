/*
 * Tests two request helpers against mocks and system properties. DHTMLRequest answers parameters
 * from a table it is given rather than from the wrapped servlet request. URLEncoder encodes with
 * the charset named by jrs.url.encoding, and uses the platform encoding when that property is
 * absent or names no known charset. The property is cleared after every test so one test's charset
 * cannot leak into the next.
 */
package jet.web.dhtml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.junit.After;
import org.junit.Test;

public class RequestToolsTest {
    @After
    public void clearSettings() {
        System.clearProperty("jrs.url.encoding");
    }

    @Test
    public void dhtmlRequestReadsParametersFromTheTable() throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        // The raw table mixes a single string, a string array, an empty array and a non-string
        // value so that each kind of entry is looked up.
        Hashtable table = new Hashtable();
        table.put("one", "1");
        table.put("many", new String[] { "a", "b" });
        table.put("none", new String[0]);
        table.put("odd", Integer.valueOf(3));
        DHTMLRequest r = new DHTMLRequest(request, table);
        assertEquals("1", r.getParameter("one"));
        assertEquals("a", r.getParameter("many"));
        // An empty array and a non-string value both give null rather than an exception.
        assertNull(r.getParameter("none"));
        assertNull(r.getParameter("odd"));
        assertArrayEquals(new String[] { "1" }, r.getParameterValues("one"));
        assertNull(r.getParameterValues("odd"));
        assertNull(r.getParameterValues("missing"));
        // The wrapped request is never asked, so every answer above came from the table.
        verify(request, never()).getParameter(anyString());
    }

    @Test
    public void urlEncoderUsesTheConfiguredEncoding() {
        System.setProperty("jrs.url.encoding", "ISO-8859-1");
        // Under ISO-8859-1 the é becomes the single byte E9, the space a plus and the ampersand
        // %26.
        assertEquals("caf%E9+%26", URLEncoder.encode("caf\u00e9 &"));
    }

    @Test
    public void urlEncoderFallsBackToThePlatformEncodingWhenNoneOrAnUnknownOneIsSet() {
        // The input is plain ASCII, which encodes the same under the usual platform charsets, so
        // both assertions expect identical output.
        assertEquals("a+b%26c", URLEncoder.encode("a b&c"));
        System.setProperty("jrs.url.encoding", "no-such-charset");
        assertEquals("a+b%26c", URLEncoder.encode("a b&c"));
    }
}
