package jet.web.dhtml;

import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSectionObject;

/**
 * Names and numbers shared by the DHTML service, its servlets, tags and pages.
 */
public class DHTMLConstant {

	/** Request parameter naming the component an action applies to. */
	public static final String URI_COMPONENT = "applyto_component";
	/** Request parameter telling whether the component is a data set. */
	public static final String URI_ISDATASET = "isdataset";
	public static final String CURRENT_BROWSER_TIME = "current_browser_time";
	public static final String CATALOG_VER_NUM = "jrs.cat_version";
	public static final String REPORT_VER_NUM = "jrs.rpt_version";

	/** The component types whose objects the context menu acts on, nearest first. */
	public static final Class[] canDoTopNComponentTypes_fromContextMenu = {
			JetRptGroupPanel.class, JetRptDetailPanel.class, JetRptSectionObject.class };

	// action ops
	public static final int OP_INIT = 26;
	public static final int OP_REFRESH = 83;
	public static final int OP_TAGLIB = 124;
	public static final int OP_WAIT_ACTION = 148;
	public static final int OP_PARAM_WEBACTION = 301;
	public static final int OP_SCENE = 302;
	public static final int OP_FILTER_NEXT = 303;
	public static final int OP_RESOURCE = 304;

	// request parameters of the added ops
	/** OP_PARAM_WEBACTION: the id of the report's web action to run. */
	public static final String P_WEBACTION_ID = "actionid";
	/** OP_SCENE: the scene the event is sent to; empty or absent for the session itself. */
	public static final String P_EVENT_SRC_HANDLE = "eventSrcHandle";
	/** OP_SCENE: the component and column of activate_bcfilter. */
	public static final String P_SCENE_COMPONENT = "component";
	public static final String P_SCENE_COLUMN = "column";
	/** OP_SCENE: apply or close, sent to a filter scene. */
	public static final String P_SCENE_ACTION = "action";
	/** OP_SCENE: the chosen values of apply, comma separated, a backslash escapes ',' and '\'. */
	public static final String P_SCENE_VALUES = "values";

	/**
	 * The buttons the tag library can show, each {id, label, op}: the ops that a plain link (op,
	 * sessionid, rptsetid, rptname) can send; the others need a form or script values.
	 */
	public static final String[][] BUTTONS = {
			{ "init", "Report", String.valueOf(OP_INIT) },
			{ "refresh", "Refresh", String.valueOf(OP_REFRESH) } };
}
