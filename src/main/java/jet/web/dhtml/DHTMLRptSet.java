package jet.web.dhtml;

import java.util.Hashtable;

/**
 * An opened report set of a session: its id, catalog, tag set id, sheets, and the feature and
 * component flags that the tags set.
 */
public class DHTMLRptSet {

	private final String rptSetId;
	private String catalogName;
	private String tagsetid;
	private final Hashtable sheets = new Hashtable();
	private final Hashtable flags = new Hashtable();

	public DHTMLRptSet(String rptSetId) {
		this.rptSetId = rptSetId;
	}

	public String getRptSetId() {
		return rptSetId;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getTagsetid() {
		return tagsetid;
	}

	public void setTagsetid(String tagsetid) {
		this.tagsetid = tagsetid;
	}

	/**
	 * The sheet with that name, added when missing; null for a null name.
	 */
	public synchronized DHTMLRptSheet addDHTMLRptSheet(String name) {
		if (name == null)
			return null;
		DHTMLRptSheet sheet = (DHTMLRptSheet) sheets.get(name);
		if (sheet == null) {
			sheet = new DHTMLRptSheet(rptSetId);
			sheets.put(name, sheet);
		}
		return sheet;
	}

	public DHTMLRptSheet getDHTMLRptSheet(String name) {
		return name == null ? null : (DHTMLRptSheet) sheets.get(name);
	}

	Hashtable getFlags() {
		return flags;
	}
}
