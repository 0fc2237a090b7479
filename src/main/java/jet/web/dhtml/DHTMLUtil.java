package jet.web.dhtml;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.jinfonet.util.JDLog;

import jet.server.ServerEnv;
import jet.server.api.UserSession;

/**
 * Request-side helpers of the DHTML module: running a report for a request, the error page, and
 * reading the ids and the signed-in user of a request.
 */
public class DHTMLUtil {

	/** The request attributes the error page reads. */
	public static final String ERROR_EXCEPTION = "exception";
	public static final String ERROR_MESSAGE = "errorMsg";
	public static final String ERROR_MSG_ID = "errorMsgId";

	private static final String PARAM_PREFIX = "jrs.param$";

	/** How long runReport waits for a run that is not the tag library's. */
	static long runWaitMillis = 30000;

	/**
	 * Runs a report for the signed-in user of the request. The request's parameters and the given
	 * ones (which win) name it: jrs.catalog or catalog_name, jrs.report, jrs.param$name=value, and
	 * run_report_Params "a=b&c=d". Waits up to 30 s for the run (as DHTMLlet waits for an action);
	 * for the tag library, whose params carry jrs.cmd "jrs.try_vw", until the run ends, since its
	 * page needs the report's content.
	 *
	 * @return errorMsg when the run failed; otherwise targeturi (the run's dhtml.jsp address, which
	 *         shows its status while it still runs), sessionid, rptsetid, and rptname once done.
	 */
	public static Map runReport(HttpServletRequest request, Map params) {
		Hashtable result = new Hashtable();
		try {
			UserSession us = getUserSession(request);
			if (us == null)
				throw new Exception("not signed in");

			Hashtable table = new Hashtable();
			copyParameters(request.getParameterMap(), table);
			if (params != null)
				copyParameters(params, table);
			DHTMLRequest req = new DHTMLRequest(request, table);

			String catalog = req.getParameter("jrs.catalog");
			if (catalog == null || catalog.trim().equals(""))
				catalog = req.getParameter("catalog_name");
			String report = req.getParameter("jrs.report");
			if (catalog == null || catalog.trim().equals(""))
				throw new Exception("no catalog (jrs.catalog)");
			if (report == null || report.trim().equals(""))
				throw new Exception("no report (jrs.report)");

			Properties reportParams = new Properties();
			addQueryParameters(req.getParameter("run_report_Params"), reportParams);
			for (Enumeration names = req.getParameterNames(); names.hasMoreElements();) {
				String name = (String) names.nextElement();
				String value = req.getParameter(name);
				if (name.startsWith(PARAM_PREFIX) && value != null)
					reportParams.put(name.substring(PARAM_PREFIX.length()), value);
			}

			DHTMLService service = DHTMLService.getInstance();
			Hashtable runParameters = new Hashtable();
			runParameters.put("sessionid", us.getID());
			putIfNotNull(runParameters, "username", us.getUserName());
			runParameters.put("rpt_set_id", service.ds.getReportId());
			runParameters.put("jrs.catalog", catalog);
			runParameters.put("report_name", report);
			runParameters.put("param_properties", reportParams);
			putIfNotNull(runParameters, "user_agent", request.getHeader("User-Agent"));
			putIfNotNull(runParameters, "DHTML_Taglib_Component_ID", req.getParameter("DHTML_Taglib_Component_ID"));
			putIfNotNull(runParameters, "needGetByTagsetID", req.getParameter("needGetByTagsetID"));
			putIfNotNull(runParameters, "rpt_set_name", req.getParameter("rpt_set_name"));
			putIfNotNull(runParameters, DHTMLConstant.CURRENT_BROWSER_TIME,
					req.getParameter(DHTMLConstant.CURRENT_BROWSER_TIME));

			RunTimeReportInfo info = new RunTimeReportInfo(runParameters);
			service.addRunTimeReportInfo(info);

			Hashtable dsRunParameter = new Hashtable();
			putIfNotNull(dsRunParameter, "user_name", us.getUserName());
			putIfNotNull(dsRunParameter, "user_id", us.getUserName());
			dsRunParameter.put("jrs.catalog", catalog);
			dsRunParameter.put(DHTMLConstant.CATALOG_VER_NUM, number(req.getParameter(DHTMLConstant.CATALOG_VER_NUM)));
			dsRunParameter.put(DHTMLConstant.REPORT_VER_NUM, number(req.getParameter(DHTMLConstant.REPORT_VER_NUM)));
			dsRunParameter.put("param_properties", reportParams);
			Vector names = new Vector();
			names.add(report);
			dsRunParameter.put("rpt_name", names);
			info.setDsRunParameter(dsRunParameter);

			info.start();
			waitForRun(info, params != null && "jrs.try_vw".equals(params.get("jrs.cmd")));

			if (info.runFinish() && info.openException != null)
				throw info.openException;
			result.put("targeturi", info.getOpenUri());
			result.put("sessionid", info.getSessionId());
			result.put("rptsetid", info.getRptSetId());
			String rptName = info.getRptSheetName();
			if (rptName != null)
				result.put("rptname", rptName);
		} catch (Exception e) {
			result.clear();
			result.put("errorMsg", message(e));
			if (JDLog.isDebug(3))
				JDLog.debug(3, "run report: " + message(e));
		}
		return result;
	}

	/**
	 * Why a finished run did not open its report (the failure's message), or null.
	 */
	public static String getRunError(RunTimeReportInfo info) {
		if (info == null || !info.runFinish() || info.openException == null)
			return null;
		return message(info.openException);
	}

	/**
	 * Stops a run that is still going: marks it stopped, interrupts its task and, once the task
	 * has ended, clears its state so that its status reads "stopped".
	 */
	public static void stopRun(RunTimeReportInfo info) throws InterruptedException {
		info.setBeStopped();
		if (info.runTask != null && info.runTask.isAlive()) {
			info.runTask.interrupt();
			info.runTask.join(2000);
			info.init();
		}
	}

	/** Polls every 300 ms for runWaitMillis (as DHTMLlet.waitForWorker does), or until the end. */
	private static void waitForRun(RunTimeReportInfo info, boolean toEnd) throws InterruptedException {
		long start = System.currentTimeMillis();
		while (toEnd || System.currentTimeMillis() - start < runWaitMillis) {
			if (info.runTask == null || !info.runTask.isAlive())
				return;
			Thread.sleep(300);
		}
	}

	private static void copyParameters(Map from, Hashtable to) {
		for (Iterator it = from.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Object value = entry.getValue();
			if (entry.getKey() == null || value == null)
				continue;
			if (!(value instanceof String) && !(value instanceof String[]))
				value = String.valueOf(value);
			to.put(String.valueOf(entry.getKey()), value);
		}
	}

	/**
	 * "a=b&c=d" into the properties; names and values are unescaped. Entries named jrs.param$x are
	 * the parameter x; other jrs.* entries are run commands (such as jrs.cmd), not parameters.
	 */
	private static void addQueryParameters(String query, Properties to) {
		if (query == null)
			return;
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq <= 0)
				continue;
			String name = unescape(pairs[i].substring(0, eq)).trim();
			String value = unescape(pairs[i].substring(eq + 1));
			if (name.startsWith(PARAM_PREFIX))
				name = name.substring(PARAM_PREFIX.length());
			else if (name.startsWith("jrs."))
				continue;
			if (!name.equals(""))
				to.put(name, value);
		}
	}

	private static String number(String s) {
		if (s != null) {
			try {
				return String.valueOf(Integer.parseInt(s.trim()));
			} catch (NumberFormatException e) {
			}
		}
		return "1";
	}

	private static void putIfNotNull(Hashtable table, String key, Object value) {
		if (value != null)
			table.put(key, value);
	}

	private static String message(Throwable e) {
		String msg = e.getMessage();
		return msg == null || msg.trim().equals("") ? e.toString() : msg;
	}

	/**
	 * Shows the error page (dhtmljsp/error.jsp) for the exception: its message, and the id of a
	 * JDErrorMsgException.
	 *
	 * @param log log the exception
	 * @param showStack also show the stack trace on the page
	 */
	public static void sendToErrorpage(HttpServletRequest request, HttpServletResponse response, Exception ex,
			boolean log, boolean showStack) {
		if (ex == null)
			ex = new Exception("unknown error");
		if (log && JDLog.isError(3))
			JDLog.error(3, ex);
		try {
			request.setAttribute(ERROR_EXCEPTION, ex);
			request.setAttribute(ERROR_MESSAGE, message(ex));
			if (ex instanceof JDErrorMsgException)
				request.setAttribute(ERROR_MSG_ID, String.valueOf(((JDErrorMsgException) ex).getMsgId()));
			request.setAttribute("showStack", String.valueOf(showStack));
			RequestDispatcher rd = request.getRequestDispatcher(ServerEnv.getDhtmlJspPath() + "/error.jsp");
			if (rd != null) {
				if (response.isCommitted())
					rd.include(request, response);
				else
					rd.forward(request, response);
				return;
			}
		} catch (Exception e) {
			if (JDLog.isError(3))
				JDLog.error(3, e);
		}
		try {
			// No error page to go to: the message as plain text.
			if (!response.isCommitted())
				response.setContentType("text/plain; charset=UTF-8");
			PrintWriter out = response.getWriter();
			out.print(message(ex));
			out.flush();
		} catch (Exception e) {
			if (JDLog.isError(3))
				JDLog.error(3, e);
		}
	}

	/**
	 * The inverse of JavaScript's escape: %XX and %uXXXX become their characters; anything else is
	 * kept as it is.
	 */
	public static String unescape(String s) {
		if (s == null || s.indexOf('%') < 0)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '%') {
				if (i + 1 < s.length() && s.charAt(i + 1) == 'u' && isHex(s, i + 2, 4)) {
					sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (isHex(s, i + 1, 2)) {
					sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int from, int count) {
		if (from + count > s.length())
			return false;
		for (int i = from; i < from + count; i++) {
			if (Character.digit(s.charAt(i), 16) < 0)
				return false;
		}
		return true;
	}

	/**
	 * The DHTML preference of the signed-in user (the defaults when nobody is signed in).
	 */
	public static String getPreferenceValue(HttpServletRequest request, String key) {
		UserSession us = getUserSession(request);
		return DToolkit.getPreferenceValue(us == null ? null : us.getUserName(), key);
	}

	public static String getSessionID(HttpServletRequest request) {
		return idOf(request, "sessionid");
	}

	public static String getRptSetId(HttpServletRequest request) {
		return idOf(request, "rptsetid");
	}

	public static String getRptName(HttpServletRequest request) {
		return idOf(request, "rptname");
	}

	/** The request parameter, else the request attribute. */
	private static String idOf(HttpServletRequest request, String name) {
		String v = request.getParameter(name);
		if (v == null) {
			Object o = request.getAttribute(name);
			v = o == null ? null : o.toString();
		}
		return v;
	}

	/**
	 * The server user session of the request, or null when nobody is signed in.
	 */
	public static UserSession getUserSession(HttpServletRequest request) {
		return DHTMLHttpUtil.getHttpRptServer(request).getHttpUserSessionManager().getUserSession(request);
	}

	/**
	 * Whether the DHTML service is reached over RMI: never, the local server is the only one.
	 */
	public static boolean isRMIEnv(HttpServlet servlet) {
		return false;
	}

	/**
	 * The common report styles, scoped to the div of that id so that they do not reach the rest
	 * of the page.
	 */
	public static StringBuffer writeCommonCSS(String divId) {
		String d = "#" + divId;
		StringBuffer sb = new StringBuffer();
		sb.append("<style type=\"text/css\">\n");
		sb.append(d).append(" table{border-collapse:collapse;}\n");
		sb.append(d).append(" td,").append(d).append(" th{font-family:Arial,sans-serif;font-size:12px;padding:2px 4px;}\n");
		sb.append(d).append(" a{text-decoration:none;}\n");
		sb.append("</style>\n");
		return sb;
	}

	/**
	 * The opening script tag; with comment, the script is also wrapped in an HTML comment.
	 */
	public static String scriptBegin(boolean comment) {
		return comment ? "<script type=\"text/javascript\">\n<!--\n" : "<script type=\"text/javascript\">\n";
	}

	public static String scriptEnd(boolean comment) {
		return comment ? "//-->\n</script>\n" : "</script>\n";
	}
}
