package jet.web.dhtml;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbValue;

/**
 * The data behind a component's column, as the filter and sort tags show it.
 */
public class DHTMLDataInfo {

	private final DHTMLService service;

	DHTMLDataInfo(DHTMLService service) {
		this.service = service;
	}

	/**
	 * The format mask of the column's field, "" when it has none.
	 */
	public String getDisplayPattern(String sid, String rptSetId, String rptName, String subRptKey,
			String component, String column, boolean isTreeView, Locale locale) {
		String mask = service.ds.getFormatMask(rptSetId, component, column);
		return mask == null ? "" : mask;
	}

	/**
	 * The column's distinct values from start, at most count of them: {the number of all values
	 * as a String, a Vector of String[]{the value shown through the pattern, its plain value}}.
	 */
	public List getComponentDisplayAndRealValues(String sid, String rptSetId, String rptName,
			String subRptKey, String component, String column, int start, int count,
			String displayPattern, Locale locale, boolean isTreeView) {
		Vector all = service.ds.getColumnValues(rptSetId, component, column);
		int type = service.ds.getColumnType(rptSetId, component, column);
		if (locale == null)
			locale = Locale.getDefault();
		int total = all == null ? 0 : all.size();
		Vector page = new Vector();
		if (start < 0)
			start = 0;
		for (int i = start; i < total && page.size() < count; i++) {
			DbValue v = (DbValue) all.get(i);
			String real = v.toString();
			String shown = DataTools.getValue(type, copy(type, v), displayPattern, locale, null);
			page.add(new String[] { shown == null ? real : shown, real });
		}
		Vector result = new Vector();
		result.add(String.valueOf(total));
		result.add(page);
		return result;
	}

	// DataTools.getValue sets the value's column descriptor; it gets a copy, not the report's value.
	private static DbValue copy(int type, DbValue v) {
		try {
			DbValue c = DataTools.makeDbValue(type);
			c.setValue(v.toString());
			return c;
		} catch (RuntimeException e) {
			return v;
		}
	}
}
