// Stand-in (stubs/): for the server's resource manager. Write permission comes from
// <home>/bin/permissions.properties, where each key is a resource path ("/demo") and its value
// the comma separated names of the users allowed to write there; users are the names in
// <home>/bin/users.properties. Paths are compared with '/' separators, a leading '/' and no
// trailing one. Both files are read on each check, so edits apply at once.
package jet.server.api;

import java.util.Properties;

import jet.server.ServerEnv;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;

public class ResourceManager {
    /**
     * Whether user may use path in the way permission names. Only P_WRITE is granted by the
     * permissions file; any other permission is refused.
     */
    public boolean checkPermission(String user, String path, int permission)
            throws NoSuchUserException, UnknownResource {
        if (user == null || ServerEnv.settings("users.properties").getProperty(user) == null)
            throw new NoSuchUserException(user);
        Properties permissions = ServerEnv.settings("permissions.properties");
        String allowed = null;
        String wanted = normalize(path);
        for (java.util.Enumeration e = permissions.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (normalize(key).equals(wanted))
                allowed = permissions.getProperty(key);
        }
        if (allowed == null)
            throw new UnknownResource(path);
        if (permission != Permissions.P_WRITE)
            return false;
        String[] users = allowed.split(",");
        for (int i = 0; i < users.length; i++)
            if (users[i].trim().equals(user))
                return true;
        return false;
    }

    /** The realm named in the server's sign-in challenges. */
    public String getRealm() {
        return "report server";
    }

    private static String normalize(String path) {
        if (path == null)
            return "";
        String p = path.trim().replace('\\', '/');
        while (p.endsWith("/"))
            p = p.substring(0, p.length() - 1);
        return p.startsWith("/") ? p : "/" + p;
    }
}
