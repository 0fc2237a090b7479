package jet.web.dhtml;

import java.io.File;
import java.util.Hashtable;

/**
 * File helpers of the DHTML resource pages.
 */
public class DHTMLToolkitImpl {

	/**
	 * The file to serve for the request parameters: the file itself (no variant of it is shipped).
	 */
	public static File getExistingFile(Hashtable params, File file) {
		return file;
	}
}
