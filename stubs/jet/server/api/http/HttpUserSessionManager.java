// Stand-in (stubs/): for the server's HTTP user session manager. A user signs in with a name and
// password that <home>/bin/users.properties holds (lines user=password); the UserSession is kept
// in the HTTP session and in this manager by its id. A session idle for the time given by the
// system property jet.session.timeout (seconds, default 1800) expires: it is dropped and its
// expiry listeners are called, on the next removeExpiredUserSessions or look-up.
package jet.server.api.http;

import java.io.IOException;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.server.jrrmisvr.ServiceLogger;

import jet.server.ServerEnv;
import jet.server.api.UserSession;

public class HttpUserSessionManager {
    /** The HTTP session attribute that holds the signed-in UserSession. */
    private static final String SESSION_KEY = "jet.server.user_session";
    private final Hashtable sessions = new Hashtable();

    HttpUserSessionManager() {
    }

    /** The live session that the request's HTTP session holds, or null. */
    public UserSession getUserSession(HttpServletRequest request) {
        HttpSession httpSession = request.getSession(false);
        Object o = httpSession == null ? null : httpSession.getAttribute(SESSION_KEY);
        return o instanceof UserSession ? getUserSession(((UserSession) o).getID()) : null;
    }

    /** The live session with this id; null when unknown or expired (expiring it if due). */
    public UserSession getUserSession(String id) {
        LocalUserSession s = id == null ? null : (LocalUserSession) sessions.get(id);
        if (s != null && s.idleMillis() >= timeoutMillis()) {
            expire(s);
            return null;
        }
        return s;
    }

    public void removeExpiredUserSessions(HttpServletRequest request) {
        Object[] all = sessions.values().toArray();
        long timeout = timeoutMillis();
        for (int i = 0; i < all.length; i++)
            if (((LocalUserSession) all[i]).idleMillis() >= timeout)
                expire((LocalUserSession) all[i]);
    }

    public void refreshLastAccessTime(String id) {
        LocalUserSession s = id == null ? null : (LocalUserSession) sessions.get(id);
        if (s != null)
            s.touch();
    }

    /** Signs in from the jrs.user_name and jrs.password entries of properties (see signIn). */
    public boolean checkLogin(HttpServletRequest request, String realm, Properties properties) {
        return signIn(request, properties.getProperty("jrs.user_name"), properties.getProperty("jrs.password")) != null;
    }

    /** Answers 401 with a challenge of the scheme and realm, unless the response is committed. */
    public void sendUnauthorizedResponse(HttpServletRequest request, HttpServletResponse response,
            String scheme, String realm) throws IOException {
        if (response.isCommitted())
            return;
        response.setHeader("WWW-Authenticate", scheme + " realm=\"" + realm + "\"");
        response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
    }

    /**
     * With a user and password (from the arguments, else from a Basic Authorization header): null
     * unless the users file holds that user with that password, then the request's live session
     * when it is that user's, else a new one kept in the HTTP session. Without both: the request's
     * live session unless it is another user's, else null.
     */
    UserSession signIn(HttpServletRequest request, String user, String password) {
        if (user == null) {
            String auth = request.getHeader("Authorization");
            if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
                try {
                    String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), "UTF-8");
                    int colon = pair.indexOf(':');
                    if (colon > 0) {
                        user = pair.substring(0, colon);
                        password = pair.substring(colon + 1);
                    }
                } catch (IllegalArgumentException | IOException e) {
                    ServiceLogger.logError(e);
                }
            }
        }
        UserSession current = getUserSession(request);
        if (user != null && password != null) {
            if (!password.equals(ServerEnv.settings("users.properties").getProperty(user)))
                return null;
            if (current == null || !user.equals(current.getUserName())) {
                LocalUserSession s = new LocalUserSession(user);
                sessions.put(s.getID(), s);
                request.getSession(true).setAttribute(SESSION_KEY, s);
                return s;
            }
        }
        if (current == null || (user != null && !user.equals(current.getUserName())))
            return null;
        refreshLastAccessTime(current.getID());
        return current;
    }

    private void expire(LocalUserSession s) {
        if (sessions.remove(s.getID()) != null)
            s.expire();
    }

    private static long timeoutMillis() {
        return Long.getLong("jet.session.timeout", 1800).longValue() * 1000;
    }
}
