// Stand-in (stubs/): for the server's resource permission codes.
package jet.server.api;

public class Permissions {
    public static final int P_WRITE = 2;
}
