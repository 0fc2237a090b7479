// Stand-in (stubs/): for the server's exception for a path that the permissions file does not hold.
package jet.server.api.exception;

public class UnknownResource extends Exception {
    public UnknownResource(String message) {
        super(message);
    }
}
