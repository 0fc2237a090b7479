// Stand-in (stubs/): for the server's exception for a user name that the users file does not hold.
package jet.server.api.exception;

public class NoSuchUserException extends Exception {
    public NoSuchUserException(String message) {
        super(message);
    }
}
