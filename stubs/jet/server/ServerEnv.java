// Stand-in (stubs/): for the report server's environment. The server home is the folder named by
// the system property jet.server.home (default: home/ under user.dir), always ending with the
// file separator; the DHTML JSP folder is /dhtmljsp. Its settings files are read by load,
// loadLocalized and settings.
package jet.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import jet.server.jrrmisvr.ServiceLogger;

public class ServerEnv {
    public static String homePath = home();

    private static String home() {
        String home = System.getProperty("jet.server.home");
        if (home == null || home.length() == 0)
            home = System.getProperty("user.dir") + File.separator + "home";
        home = new File(home).getAbsolutePath();
        return home.endsWith(File.separator) ? home : home + File.separator;
    }

    public static String getDhtmlJspPath() {
        return "/dhtmljsp";
    }

    /** Adds the settings of the file to p, when the file exists. */
    public static void load(Properties p, File f) {
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException e) {
                ServiceLogger.logError(e);
            }
        }
    }

    /** The settings of the file <home>/bin/<name>; none when the file does not exist. */
    public static Properties settings(String name) {
        Properties p = new Properties();
        load(p, new File(homePath + "bin", name));
        return p;
    }

    /** Adds base.properties, then base_lang.properties and base_lang_COUNTRY.properties of the locale. */
    public static void loadLocalized(Properties p, String base, Locale locale) {
        load(p, new File(base + ".properties"));
        if (locale != null && locale.getLanguage().length() > 0) {
            load(p, new File(base + "_" + locale.getLanguage() + ".properties"));
            if (locale.getCountry().length() > 0)
                load(p, new File(base + "_" + locale.getLanguage() + "_" + locale.getCountry() + ".properties"));
        }
    }
}
