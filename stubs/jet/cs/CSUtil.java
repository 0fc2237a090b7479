// Stand-in (stubs/): for the client/server utilities; the URL encoding is the system property
// jrs.url.encoding, or null when it is not set.
package jet.cs;

public class CSUtil {
    public static String getUrlEncoding() {
        return System.getProperty("jrs.url.encoding");
    }
}
