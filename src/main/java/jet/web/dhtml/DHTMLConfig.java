package jet.web.dhtml;

import java.util.Hashtable;

/**
 * The URLs of the DHTML module and the per report set feature and component flags.
 */
public class DHTMLConfig {

	/** The flag isNoFrame reads; set it false through setFeatureEnabled to use frames. */
	public static final String FEATURE_NO_FRAME = "feature_NoFrame";

	private final DHTMLService service;

	DHTMLConfig(DHTMLService service) {
		this.service = service;
	}

	public String getDHTMLServletUrl(String sid, String rptSetId) {
		return "/dhtml";
	}

	public String getDHTMLJspUrl(String sid) {
		return "/dhtmljsp/";
	}

	public String getDHTMLContextPath(String sid) {
		return "/";
	}

	public String getDHTMLSkinImagePath(String sid, String fileName) {
		return getDHTMLContextPath(sid) + "pages/dhtml/images/" + (fileName == null ? "" : fileName);
	}

	public void setFeatureEnabled(String sid, String rptSetId, String name, boolean enabled) {
		setFlag(sid, rptSetId, "feature:" + name, enabled);
	}

	/**
	 * Unset features are enabled.
	 */
	public boolean isFeatureEnabled(String sid, String rptSetId, String name) {
		return getFlag(sid, rptSetId, "feature:" + name);
	}

	public void setComponentVisible(String sid, String rptSetId, String name, boolean visible) {
		setFlag(sid, rptSetId, "component:" + name, visible);
	}

	/**
	 * True unless the report set's feature FEATURE_NO_FRAME is set false.
	 */
	public boolean isNoFrame(String sid, String rptSetId) {
		return isFeatureEnabled(sid, rptSetId, FEATURE_NO_FRAME);
	}

	private Hashtable flags(String sid, String rptSetId) {
		DHTMLSession dses = sid == null ? null : service.getDHTMLSession(sid);
		DHTMLRptSet drs = dses == null ? null : dses.getDHTMLRptSet(rptSetId);
		return drs == null ? null : drs.getFlags();
	}

	private void setFlag(String sid, String rptSetId, String key, boolean value) {
		Hashtable flags = flags(sid, rptSetId);
		if (flags != null)
			flags.put(key, Boolean.valueOf(value));
	}

	private boolean getFlag(String sid, String rptSetId, String key) {
		Hashtable flags = flags(sid, rptSetId);
		Object v = flags == null ? null : flags.get(key);
		return v == null || ((Boolean) v).booleanValue();
	}
}
