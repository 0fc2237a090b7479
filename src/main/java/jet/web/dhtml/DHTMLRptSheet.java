package jet.web.dhtml;

import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;

/**
 * One report (sheet) of a report set, read through the report service's current page.
 */
public class DHTMLRptSheet {

	private final String rptSetId;

	public DHTMLRptSheet(String rptSetId) {
		this.rptSetId = rptSetId;
	}

	/**
	 * The result object on the sheet's page with that instance name, or null.
	 */
	public JRObjectResult getResultObject(String inst) {
		if (inst == null)
			return null;
		DSPage page = DHTMLService.getInstance().ds.getPage(rptSetId);
		return page == null ? null : page.getObject(inst);
	}

	/**
	 * The cell behind a result object: its template's instance name, or null.
	 */
	public String getCellName(String inst) {
		JRObjectResult r = getResultObject(inst);
		if (r == null || r.getTemplate() == null)
			return null;
		return r.getTemplate().getInstName();
	}
}
