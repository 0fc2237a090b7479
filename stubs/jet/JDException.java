// Stand-in for the report engine's checked exception: a plain Exception with the two
// constructors the DHTML code uses (a message, a cause).
package jet;

public class JDException extends Exception {

	public JDException(String message) {
		super(message);
	}

	public JDException(Throwable cause) {
		super(cause);
	}
}
