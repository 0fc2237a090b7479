// Stand-in for the engine's read failure (jet.jetc.ReadFailureException): a report or catalog file could not be read.
package jet.jetc;

public class ReadFailureException extends Exception {
    public ReadFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
