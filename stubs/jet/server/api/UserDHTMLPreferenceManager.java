// Stand-in (stubs/): for the server's per-user DHTML preferences. The defaults are
// <home>/bin/dhtml_preference.properties; a user's own file <home>/bin/preferences/<user>.properties
// overrides them key by key. The files are read on each call, so edits apply at once.
package jet.server.api;

import java.io.File;
import java.util.Properties;

import jet.server.ServerEnv;

public class UserDHTMLPreferenceManager {
    /** The defaults overlaid by the user's file; the defaults alone for a null user. */
    public Properties getUserPreference(String user) {
        Properties p = getDefaultUserPreference();
        if (user != null)
            ServerEnv.load(p, new File(ServerEnv.homePath + "bin" + File.separator + "preferences", user + ".properties"));
        return p;
    }

    public Properties getDefaultUserPreference() {
        return ServerEnv.settings("dhtml_preference.properties");
    }
}
