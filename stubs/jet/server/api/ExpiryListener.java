// Stand-in (stubs/): for the listener that a user session calls when it expires.
package jet.server.api;

public interface ExpiryListener {
    void expire(UserSession userSession);
}
