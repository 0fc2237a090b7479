package jet.web.dhtml;

import java.util.Hashtable;

import jet.web.dhtml.scene.main.SessionScene;

/**
 * The DHTML state of one server user session (same id): its report sets by id, its scenes and the
 * browser it uses.
 */
public class DHTMLSession {

	private final String userName;
	private String userAgent;
	private final Hashtable rptSets = new Hashtable();
	private final SessionScene sessionScene;

	public DHTMLSession(String id, String userName) {
		this.userName = userName;
		this.sessionScene = new SessionScene(id);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * 0 for Internet Explorer (an MSIE or Trident User-Agent), otherwise 1.
	 */
	public int getBrowserType() {
		if (userAgent != null && (userAgent.indexOf("MSIE") >= 0 || userAgent.indexOf("Trident") >= 0))
			return 0;
		return 1;
	}

	public Hashtable getDHTMLRptSets() {
		return rptSets;
	}

	public DHTMLRptSet getDHTMLRptSet(String rptSetId) {
		return rptSetId == null ? null : (DHTMLRptSet) rptSets.get(rptSetId);
	}

	/**
	 * The report set with that id, added when the session does not have it yet.
	 */
	public synchronized DHTMLRptSet addDHTMLRptSet(String rptSetId) {
		DHTMLRptSet drs = getDHTMLRptSet(rptSetId);
		if (drs == null) {
			drs = new DHTMLRptSet(rptSetId);
			rptSets.put(rptSetId, drs);
		}
		return drs;
	}

	/**
	 * Drops the report set from the session only; the report stays open in the report service.
	 */
	public DHTMLRptSet removeRptSet(String rptSetId) {
		return rptSetId == null ? null : (DHTMLRptSet) rptSets.remove(rptSetId);
	}

	public SessionScene getSessionScene() {
		return sessionScene;
	}
}
