/*
 * Servlet that removes itself from a user session's expiry listeners when that session expires.
 */
package jet.web.dhtml;

import javax.servlet.http.HttpServlet;

import jet.server.api.ExpiryListener;
import jet.server.api.UserSession;

public class SimpleDHTMLlet extends HttpServlet implements ExpiryListener{
    public void expire(UserSession userSession){
        userSession.removeExpiryListener(this);
    }
}
