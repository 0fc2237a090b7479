// Stand-in (stubs/): for the server's HTTP helpers: the one local (standalone) server, and the
// sign-in check of a request against <home>/bin/users.properties (see HttpUserSessionManager).
package jet.server.api.http;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.jrrmisvr.ServiceLogger;

import jet.server.api.TooManyUsersException;
import jet.server.api.exception.NoRemoteServerException;

public class HttpUtil {
    private static final HttpRptServer server = new HttpRptServer();

    /**
     * True when the request belongs to a live user session, or signs one in from its jrs.user_name
     * and jrs.password parameters (or a Basic Authorization header); the session is kept in the
     * HTTP session. Otherwise answers 401 with a Basic challenge and returns false.
     */
    public static boolean checkLogin(HttpServletRequest request, HttpServletResponse response)
            throws TooManyUsersException, TooManyTimesException, NoRemoteServerException {
        HttpUserSessionManager manager = server.getHttpUserSessionManager();
        if (manager.signIn(request, request.getParameter("jrs.user_name"), request.getParameter("jrs.password")) != null)
            return true;
        try {
            manager.sendUnauthorizedResponse(request, response, "Basic", server.getResourceManager().getRealm());
        } catch (IOException e) {
            ServiceLogger.logError(e);
        }
        return false;
    }

    public static HttpRptServer getHttpRptServer() {
        return server;
    }

    public static boolean isStandaloneServer() {
        return true;
    }
}
