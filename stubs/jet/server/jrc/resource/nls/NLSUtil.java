// Stand-in (stubs/): for the server's national language texts. The HTML navigation texts of a
// locale are <home>/nls/htmlnav.properties overlaid by htmlnav_<lang>.properties and
// htmlnav_<lang>_<COUNTRY>.properties, each read when present (so zh_TW falls back to zh, then to
// the base file).
package jet.server.jrc.resource.nls;

import java.io.File;
import java.util.Locale;
import java.util.Properties;

import jet.server.ServerEnv;

public class NLSUtil {
    public static Properties getHtmlNavNLS(Locale locale) {
        Properties p = new Properties();
        String base = ServerEnv.homePath + "nls" + File.separator + "htmlnav";
        ServerEnv.loadLocalized(p, base, locale);
        return p;
    }
}
