// Stand-in (stubs/): for the server's user session object: a user name, an id, the last access
// time and the expiry listeners, which are called once when HttpUserSessionManager expires it.
package jet.server.api.http;

import java.util.UUID;
import java.util.Vector;

import jet.server.jrrmisvr.ServiceLogger;

import jet.server.api.ExpiryListener;
import jet.server.api.UserSession;

class LocalUserSession implements UserSession {
    private final String id = UUID.randomUUID().toString().replace("-", "");
    private final String userName;
    private final Vector listeners = new Vector();
    private volatile long lastAccess = System.currentTimeMillis();
    private volatile boolean expired;

    LocalUserSession(String userName) {
        this.userName = userName;
    }

    public String getID() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void addExpiryListener(ExpiryListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeExpiryListener(ExpiryListener listener) {
        listeners.remove(listener);
    }

    public boolean isExpired() {
        return expired;
    }

    void touch() {
        lastAccess = System.currentTimeMillis();
    }

    long idleMillis() {
        return System.currentTimeMillis() - lastAccess;
    }

    /** Marks the session expired and tells each listener; a listener may remove itself meanwhile. */
    void expire() {
        expired = true;
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++) {
            try {
                ((ExpiryListener) all[i]).expire(this);
            } catch (RuntimeException e) {
                ServiceLogger.logError(e);
            }
        }
    }
}
