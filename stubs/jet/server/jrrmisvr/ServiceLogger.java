// Stand-in (stubs/): for the server's service logger; errors go to standard error.
package jet.server.jrrmisvr;

public class ServiceLogger {
    public static void logError(Throwable t) {
        System.err.println("[service error] " + t);
        t.printStackTrace(System.err);
    }
}
