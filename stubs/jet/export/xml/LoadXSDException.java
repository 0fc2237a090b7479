// Stand-in for the engine's XML schema failure (jet.export.xml.LoadXSDException): the XML support could not be
// set up, or a document does not follow the file document's form.
package jet.export.xml;

public class LoadXSDException extends Exception {
    public LoadXSDException(String message, Throwable cause) {
        super(message, cause);
    }
}
