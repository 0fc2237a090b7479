// Stand-in for the engine's catalog file failure (jet.universe.exception.UniverseFileException): no catalog file at the path.
package jet.universe.exception;

public class UniverseFileException extends Exception {
    public UniverseFileException(String message) {
        super(message);
    }
}
