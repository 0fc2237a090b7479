/*
 * A Hashtable whose put skips null values and returns null where Hashtable would throw.
 */
package jet.web.dhtml.taglib;

import java.util.Hashtable;

public class paramMap extends Hashtable {

	public paramMap() {
	}

	public Object put(Object key, Object value) {
		if (value == null) {
			return null;
		} else {
			return super.put(key, value);
		}
	}

}
