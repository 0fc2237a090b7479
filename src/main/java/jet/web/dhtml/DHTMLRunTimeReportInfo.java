package jet.web.dhtml;

import java.util.Hashtable;

/**
 * The state of one report run as RunTimeReportInfo.getDHTMLRunTimeReportInfo puts it. A null value
 * is left out instead of failing.
 */
public class DHTMLRunTimeReportInfo extends Hashtable {

	public synchronized Object put(Object key, Object value) {
		if (value == null)
			return remove(key);
		return super.put(key, value);
	}
}
