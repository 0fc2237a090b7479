/*
 * Base class for top-level report tags. init looks up the report session tied to a tagset id, or
 * runs the report named by the catalog and report attributes, and stores the resulting ids in
 * public fields. writeCommonHTML then writes the page header with scripts chosen by browser type,
 * and doCheckCode turns a status code into a message and a body decision. jspInclude passes the
 * ids and an open-report flag to an included JSP through request attributes. The remaining members
 * are plain tag attributes for layout and for running the report.
 */
package jet.web.dhtml.taglib;

import com.jinfonet.util.JDLog;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.DHTMLConfig;
import jet.web.dhtml.DHTMLServiceFactory;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.DHTMLWriter;
import jet.web.dhtml.util.WebUtil;

public class TagLibBase extends BodyTagSupport {

	public String SessionID;
	public String RptSetId;

	public String RptName;

	public String checkCode;

	public DHTMLClientService service = null;

	public DHTMLConfig dhtmlConfig = null;

	public DHTMLWriter dhtmlWriter = null;

	public HttpServletRequest request;

	public HttpServletResponse response;
	/**
	 * Error text from the report run, kept when init returns false for that reason.
	 */
	public String errorMsg = null;
	public boolean isOpenReportTag = false;// if this tag is an open report
											// tag
	public boolean isFirstTag = false;// if this tag is the first jet tag

	private String visible = "yes";
	private String bgcolor = "";
	private String layot_position = "";
	private String width = null;
	private String height = null;
	private int layot_top = 0;
	private int layot_left = 0;
	private String report = null;
	private String catalog = null;
	private String reportPath = null;
	private String reportParams = null;
	/**
	 * Sent as jrs.cat_version when init runs a report.
	 */
	private int catalogVersion = 1;
	/**
	 * Sent as jrs.result_type when init runs a report.
	 */
	private int resultType = 8;
	private String id = null;
	private String tagsetID = null;

	private String className = null;
	private String style = null;

	public TagLibBase() {
	}

	/**
	 * Id of the whole tag; never null.
	 */
	public String getId() {
		if (id == null) {
			id = "";
		}
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns false in several cases: no service or config, no ids found and report or catalog
	 * unset, no result or a non-blank error from the run, or any exception.
	 */
	public boolean init() {

		try {

			request = (HttpServletRequest) pageContext.getRequest();
			response = (HttpServletResponse) pageContext.getResponse();
			service = DHTMLServiceFactory
					.getDHTMLClientService(request);
			if (service == null) {
				return false;
			}
			dhtmlConfig = service.getDHTMLConfig();
			if (dhtmlConfig == null) {
				return false;
			}

			// When no tagsetid attribute is given, the user session id is used as the lookup key,
			// so such tags share one key per user session.
			String uid = DHTMLUtil.getUserSession(request).getID();
			String tagsetID = this.getTagsetid();
			if (tagsetID == null || tagsetID.equals("")) {
				tagsetID = uid;
			}

			// The marker lives in request scope, so only the first tag to call init in each
			// request becomes the first tag.
			if (request.getAttribute("firstDhtmlTag") == null) {
				this.isFirstTag = true;
				request.setAttribute("firstDhtmlTag", "firstDhtmlTag");
			} else {
				this.isFirstTag = false;
			}

			Hashtable params = new Hashtable();
			params.put("for", "taglib");
			params.put("sessionid", uid);
			params.put("action", "getThreeIDs");
			params.put("tagsetID", tagsetID);

			// A non-null result means the ids already exist for this key. The method copies them
			// and returns true at once, so dhtmlWriter stays null on this path until
			// getDHTMLWriter fills it.
			Hashtable ids = service.handleDHTMLRunTimeInfo(params);
			if (ids != null) {
				SessionID = (String) ids.get("sessionid");
				RptSetId = (String) ids.get("rptsetid");
				RptName = (String) ids.get("rptname");
				return true;
			} else {
				// A report is run only when both report and catalog are set; otherwise init
				// returns false.
				if (this.getReport() != null && this.getCatalog() != null) {
					// paramMap drops null values, so a null entry is left out of the map instead
					// of throwing.
					Map rtParams = new paramMap();
					rtParams.put("jrs.report", getReport());
					rtParams.put("catalog_name", getCatalog());
					rtParams.put("run_report_Params", getReport_params());
					rtParams.put("jrs.cat_version", (new Integer(
							getCatalog_version())));
					rtParams.put("jrs.result_type", (new Integer(
							getResult_type())));
					rtParams.put("jrs.cmd", "jrs.try_vw");
					Map reportResult = DHTMLUtil.runReport(request, rtParams);
					if (reportResult != null) {
						errorMsg = (String) reportResult.get("errorMsg");
						// A whitespace-only errorMsg counts as no error. A real one is also put in
						// the request as "errorMsg" for the page to show.
						if (errorMsg != null && !errorMsg.trim().equals("")) {
							request.setAttribute("errorMsg", errorMsg);
							return false;
						}
						SessionID = (String) reportResult.get("sessionid");
						RptSetId = (String) reportResult.get("rptsetid");
						RptName = (String) reportResult.get("rptname");
						// Records the new ids with the service under the same tagsetID through the
						// "setTagsetid" action; the reply is ignored.
						Hashtable tagsetParams = new Hashtable();
						tagsetParams.put("for", "taglib");
						tagsetParams.put("sessionid", SessionID);
						tagsetParams.put("rptsetid", RptSetId);
						tagsetParams.put("rptname", RptName);
						tagsetParams.put("action", "setTagsetid");
						tagsetParams.put("tagsetID", tagsetID);
						service.handleDHTMLRunTimeInfo(tagsetParams);
						// jspInclude reads this flag to mark includes as belonging to an opened
						// report.
						this.isOpenReportTag = true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}

			// If either id is missing from the run result, the writer stays null, yet init still
			// returns true.
			if (SessionID != null && RptSetId != null) {
				dhtmlWriter = service.getDHTMLWriter(SessionID, RptSetId);
			}
		} catch (Exception exception) {
			if (JDLog.isError(3))
				JDLog.error(3, exception);

			exception.printStackTrace(System.err);
			return false;
		}

		return true;
	}

	/**
	 * Gets the writer once and caches it; service must already be set by init, or this throws
	 * NullPointerException.
	 */
	public DHTMLWriter getDHTMLWriter() {
		if (dhtmlWriter == null) {
			dhtmlWriter = service.getDHTMLWriter(SessionID, RptSetId);
		}
		return dhtmlWriter;
	}

	/**
	 * A browser type of 0 selects the first script list and any other value selects the second.
	 * The two lists differ only in the four drag scripts, which take a _w3c suffix in the second
	 * list. On any exception the error is logged and nothing is written.
	 */
	public void writeCommonHTML(JspWriter out) {

		try {
			int brwType = service.getBrowserType(SessionID, RptSetId, RptName);
			boolean isIE = true;
			if (brwType != 0) {
				isIE = false;
			}

			String cssFileNames[] = { "jmenu.css", "xtree.css" };
			String jsFileNames[] = null;
			if (isIE) {
				jsFileNames = new String[] { "action.js", "dhtml.js",
						"dhtmlapi.js", "element.js", "tool.js", "jmenu.js",
						"API.js", "common.js", "dhtmlmainpanel.js",
						"dhtmlmain.js", "jtreeconfig.js", "xtree.js",
						"xmlextras.js", "xloadtree.js", "maindragcontext.js",
						"maindrag.js", "maindragtip.js",
						"maindraglogic.js", "expandgroup.js", "timmer.js",
						"expandcrosstab.js", "connect.js",
						"customizewebaction.js", "timmer.js", "combobox.js",
						"filter_tree.js" };

			} else {
				jsFileNames = new String[] { "action.js", "dhtml.js",
						"dhtmlapi.js", "element.js", "tool.js", "jmenu.js",
						"API.js", "common.js", "dhtmlmainpanel.js",
						"dhtmlmain.js", "jtreeconfig.js", "xtree.js",
						"xmlextras.js", "xloadtree.js",
						"maindragcontext_w3c.js", "maindrag_w3c.js",
						"maindragtip_w3c.js", "maindraglogic_w3c.js",
						"expandgroup.js", "timmer.js", "expandcrosstab.js",
						"connect.js", "customizewebaction.js", "timmer.js",
						"combobox.js", "filter_tree.js" };
			}
			out
					.write(this.getDHTMLWriter().writeHeader(RptName, false,
							jsFileNames, cssFileNames, ""));

		} catch (Exception exception) {
			if (JDLog.isError(3))
				JDLog.error(3, exception);
			exception.printStackTrace(System.err);
		}
	}

	/**
	 * code goes through Integer.parseInt, so a null or non-numeric code throws
	 * NumberFormatException to the caller. Code 0 includes the body. Each other listed code prints
	 * its message and skips the body; for example, "4" prints the open-report limit text. Unlisted
	 * codes skip the body without output.
	 */
	public int doCheckCode(JspWriter out, String code,
			Throwable e) throws IOException {
		int result = Integer.parseInt(code);
		switch (result) {
		case 0:
			return EVAL_BODY_INCLUDE;
		case 3:
			out.println("<p>Too many users!");
			return SKIP_BODY;
		case 4:
			out
					.println("<p>The number of the opened reports has reached its maximum."
							+ "<br>If you would like to open this report," +

							" please close one of your opened report.");
			return SKIP_BODY;
		case 5:
			out.println("<p>This is an extra user/session logged on with a "
					+ "special channel.<br>It doesn't have "
					+ "the right to run report in DHTML format.<br>");
			return SKIP_BODY;
		case 6:
			out.println("<p>[TODO] No join path for open report!<br>");
			return SKIP_BODY;
		case 7:
			// For code 7, the stack trace of e is printed into the page; with a null e nothing is
			// shown.
			if (e != null) {
				PrintWriter writer = new PrintWriter(out);
				e.printStackTrace(writer);
			}
			return SKIP_BODY;

		case 8:
			out
					.println("<p>The number of the opened reports has reached its maximum."
							+ "<br>If you would like to open this report, please close one of your opened report."
							+ "<br>If no report can be closed by you, please wait for other users closing theirs.");
			return SKIP_BODY;

		default:
			return SKIP_BODY;
		}
	}

	public String getIsVisible() {
		return this.visible;
	}

	public void setisVisible(String s) {
		this.visible = s;
	}

	/**
	 * Case-insensitive "yes" or "true" count as visible; the default "yes" makes tags visible
	 * unless set otherwise.
	 */
	public boolean isVisible() {
		if (getIsVisible().equalsIgnoreCase("yes")
				|| getIsVisible().equalsIgnoreCase("true")) {
			return true;
		}
		return false;
	}

	public String getBgcolor() {
		return this.bgcolor;
	}

	public void setBgcolor(String s) {
		this.bgcolor = s;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public String getHeight() {
		return this.height;
	}

	public void setHeight(String s) {
		this.height = s;
	}

	public String getWidth() {
		return this.width;
	}

	public void setWidth(String s) {
		this.width = s;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String s) {
		catalog = s;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String s) {
		report = s;
	}

	/**
	 * With no params set, this returns the same jrs.try_vw command that init also puts under
	 * jrs.cmd.
	 */
	public String getReport_params() {
		if (reportParams == null)
			return "jrs.cmd=jrs.try_vw";
		return reportParams;
	}

	public void setReport_params(String s) {
		reportParams = s;
	}

	public String getReport_path() {
		return reportPath;
	}

	public void setReport_path(String s) {
		reportPath = s;
	}

	public int getLeft() {
		return layot_left;
	}

	public void setLeft(int i) {
		layot_left = i;
	}

	public int getTop() {
		return layot_top;
	}

	public void setTop(int i) {
		layot_top = i;
	}

	/**
	 * Writes the same field as setisVisible.
	 */
	public void setIsVisible(String s) {
		visible = s;
	}

	public String getPosition() {
		return layot_position;
	}

	public void setPosition(String s) {
		layot_position = s;
	}

	public int getCatalog_version() {
		return catalogVersion;
	}

	public void setCatalog_version(int i) {
		catalogVersion = i;
	}

	public int getResult_type() {
		return resultType;
	}

	public void setResult_type(int i) {
		resultType = i;
	}

	public String getTagsetid() {
		return tagsetID;
	}

	public void setTagsetid(String s) {
		tagsetID = s;
	}

	public String getClass_name() {
		return className;
	}

	public void setClass_name(String s) {
		className = s;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String s) {
		style = s;
	}

	/**
	 * include some html resources and transfer datas from taglib to the new
	 * jsp.
	 * 
	 * @param pageURI
	 * @throws Exception
	 */
	public void jspInclude(String pageURI) throws Exception {

		// Each include gets this tag's ids, so a page may hold tags of several reports.
		request.setAttribute("sessionid", SessionID);
		request.setAttribute("rptsetid", RptSetId);
		request.setAttribute("rptname", RptName);

		// add a flag to indicate whether this tag is an open report tag.
		if (request.getAttribute("isopenreporttag") != null) {
			request.removeAttribute("isopenreporttag");
		}
		if (this.isOpenReportTag || this.isFirstTag) {
			request.setAttribute("isopenreporttag", "true");
		}

		// An include rather than a forward, so the page carries on after the included JSP writes
		// into the same response.
		WebUtil.getRequestDispatcher(request, pageURI).include(request,
				response);
	}

}
