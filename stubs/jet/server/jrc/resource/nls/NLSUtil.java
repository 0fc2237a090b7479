// Stand-in (stubs/): for the server's national language texts. The HTML navigation texts of a
// locale are <home>/nls/htmlnav.properties overlaid by htmlnav_<lang>.properties and
// htmlnav_<lang>_<COUNTRY>.properties, each read when present (so zh_TW falls back to zh, then to
// the base file).
package jet.server.jrc.resource.nls;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import jet.server.jrrmisvr.ServiceLogger;

import jet.server.ServerEnv;

public class NLSUtil {
    public static Properties getHtmlNavNLS(Locale locale) {
        Properties p = new Properties();
        String base = ServerEnv.homePath + "nls" + File.separator + "htmlnav";
        load(p, base);
        if (locale != null && locale.getLanguage().length() > 0) {
            load(p, base + "_" + locale.getLanguage());
            if (locale.getCountry().length() > 0)
                load(p, base + "_" + locale.getLanguage() + "_" + locale.getCountry());
        }
        return p;
    }

    private static void load(Properties p, String name) {
        File f = new File(name + ".properties");
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException e) {
                ServiceLogger.logError(e);
            }
        }
    }
}
