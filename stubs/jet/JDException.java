// Stand-in for the report engine's checked exception: a plain Exception with the three
// constructors the DHTML code uses (none, a message, a cause).
package jet;

public class JDException extends Exception {

	public JDException() {
		super();
	}

	public JDException(String message) {
		super(message);
	}

	public JDException(Throwable cause) {
		super(cause);
	}
}
