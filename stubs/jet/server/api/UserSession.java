// Stand-in (stubs/): for a signed-in user's session on the server (see HttpUserSessionManager,
// which makes, refreshes and expires them).
package jet.server.api;

public interface UserSession {
    String getID();

    String getUserName();

    void addExpiryListener(ExpiryListener listener);

    void removeExpiryListener(ExpiryListener listener);

    boolean isExpired();
}
