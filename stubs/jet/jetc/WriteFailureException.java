// Stand-in for the engine's write failure (jet.jetc.WriteFailureException): a report or catalog file could not be written.
package jet.jetc;

public class WriteFailureException extends Exception {
    public WriteFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
