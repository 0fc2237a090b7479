// Stand-in (stubs/): for the report server's environment. The server home is the folder named by
// the system property jet.server.home (default: home/ under user.dir), always ending with the
// file separator; the DHTML JSP folder is /dhtmljsp.
package jet.server;

import java.io.File;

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
}
