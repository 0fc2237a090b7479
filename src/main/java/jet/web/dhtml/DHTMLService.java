package jet.web.dhtml;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import jet.JDException;
import jet.rptservice.EngineSettings;
import jet.rptservice.RptService;
import jet.rptservice.ScheduleListener;
import jet.rptservice.design.ReportRst;
import jet.server.ServerEnv;
import jet.server.api.RptServerException;
import jet.server.api.UserSession;
import jet.server.api.http.HttpUtil;
import jet.web.dhtml.scene.Event;
import jet.web.dhtml.util.ActionParam;

/**
 * The DHTML service: one per server. Keeps the DHTML sessions (one per server user session, same
 * id) with their report sets, opens reports through the report service, runs the actions that
 * DHTMLlet sends and answers the tag library.
 */
public class DHTMLService implements DHTMLClientService, DHtmlAPI {

	private static DHTMLService instance = null;

	// the sort orders of the report service
	static final int SORT_ASCENDING = 0;
	static final int SORT_DESCENDING = 1;
	static final int SORT_NONE = 2;

	public DHTMLActLogic actLogic;

	/** The report service over home/reports. */
	public RptService ds;

	/** The engine settings. */
	public EngineSettings engineSettings;

	/** Read from home/bin/dhtml.properties when the service is made. */
	DHTMLProperty property;

	private final DHTMLConfig config;
	private final DHTMLDataInfo dataInfo;
	private final DHTMLTimer timer;

	private final Hashtable sessions = new Hashtable();
	private final Hashtable runTimeInfos = new Hashtable();

	// the restricted actions' slots
	private final Object queueLock = new Object();
	private int running = 0;
	private int waiting = 0;

	public static synchronized DHTMLService getInstance() {
		if (instance == null)
			instance = new DHTMLService();
		return instance;
	}

	private DHTMLService() {
		property = new DHTMLProperty();
		actLogic = new DHTMLActLogic();
		ds = new RptService(ServerEnv.homePath + "reports");
		engineSettings = new EngineSettings();
		config = new DHTMLConfig(this);
		dataInfo = new DHTMLDataInfo(this);
		timer = new DHTMLTimer(this);
		timer.setDaemon(true);
		timer.start();
	}

	public DHTMLConfig getDHTMLConfig() {
		return config;
	}

	public DHTMLDataInfo getDHTMLDataInfo() {
		return dataInfo;
	}

	public DHTMLWriter getDHTMLWriter(String sid, String rptSetId) {
		return new DHTMLWriterImpl(this);
	}

	// ---- sessions ----

	private static UserSession serverUserSession(String sid) {
		if (sid == null)
			return null;
		return HttpUtil.getHttpRptServer().getHttpUserSessionManager().getUserSession(sid);
	}

	/**
	 * The DHTML session of that id; made when the server has a live user session of that id and
	 * no DHTML session exists yet. Null otherwise.
	 */
	public DHTMLSession getDHTMLSession(String sid) {
		if (sid == null)
			return null;
		synchronized (sessions) {
			DHTMLSession dses = (DHTMLSession) sessions.get(sid);
			if (dses == null) {
				UserSession us = serverUserSession(sid);
				if (us != null) {
					dses = new DHTMLSession(sid, us.getUserName());
					sessions.put(sid, dses);
				}
			}
			return dses;
		}
	}

	private DHTMLSession getOrAddSession(String sid, String user) {
		synchronized (sessions) {
			DHTMLSession dses = getDHTMLSession(sid);
			if (dses == null) {
				dses = new DHTMLSession(sid, user);
				sessions.put(sid, dses);
			}
			return dses;
		}
	}

	public String getUserName(String sid) {
		if (sid == null)
			return null;
		DHTMLSession dses = (DHTMLSession) sessions.get(sid);
		if (dses != null)
			return dses.getUserName();
		UserSession us = serverUserSession(sid);
		return us == null ? null : us.getUserName();
	}

	/**
	 * 1 when the server's user session sid is live and belongs to user, otherwise 0.
	 */
	public int checkSession(String sid, String user) {
		UserSession us = serverUserSession(sid);
		if (us == null || us.isExpired() || user == null || !user.equals(us.getUserName()))
			return 0;
		return 1;
	}

	/**
	 * Drops the DHTML sessions whose server user session has expired or is unknown: their report
	 * sets are closed, their scenes destroyed, and their runs that are not in the background
	 * forgotten.
	 */
	public void scan() {
		Object[] ids;
		synchronized (sessions) {
			ids = sessions.keySet().toArray();
		}
		for (int i = 0; i < ids.length; i++) {
			String sid = (String) ids[i];
			UserSession us = serverUserSession(sid);
			if (us != null && !us.isExpired())
				continue;
			DHTMLSession dses = (DHTMLSession) sessions.remove(sid);
			if (dses == null)
				continue;
			Object[] rptSetIds = dses.getDHTMLRptSets().keySet().toArray();
			for (int j = 0; j < rptSetIds.length; j++) {
				dses.removeRptSet((String) rptSetIds[j]);
				ds.close((String) rptSetIds[j]);
			}
			dses.getSessionScene().destroy();
			synchronized (runTimeInfos) {
				for (Iterator it = runTimeInfos.values().iterator(); it.hasNext();) {
					RunTimeReportInfo info = (RunTimeReportInfo) it.next();
					if (sid.equals(info.getSessionId()) && !info.isBackground())
						it.remove();
				}
			}
		}
	}

	// ---- reports ----

	/**
	 * Opens the report of the run parameters (sessionid, username, rpt_set_id, jrs.catalog,
	 * report_name, param_properties, schedule_listener, user_agent, DHTML_Taglib_Component_ID,
	 * needGetByTagsetID), adds its report set and sheet to the session and answers sessionid,
	 * rptsetid, rptname and CheckCode "0". A failed run throws a JDErrorMsgException with the
	 * message id of DToolkit.getReportRstErrorMsg.
	 */
	public Map openReport(Hashtable runParameters) throws RptServerException, JDException, IOException {
		String sid = (String) runParameters.get("sessionid");
		if (sid == null)
			throw new JDException("no session id to open the report in");
		String rptSetId = (String) runParameters.get("rpt_set_id");
		if (rptSetId == null) {
			rptSetId = ds.getReportId();
			runParameters.put("rpt_set_id", rptSetId);
		}
		Properties params = new Properties();
		Object p = runParameters.get("param_properties");
		if (p instanceof Map)
			params.putAll((Map) p);
		Object l = runParameters.get("schedule_listener");
		ReportRst rst = ds.openReport(rptSetId, (String) runParameters.get("jrs.catalog"),
				(String) runParameters.get("report_name"), params,
				l instanceof ScheduleListener ? (ScheduleListener) l : null);
		if (rst == null || rst.getErrorCode() != 0) {
			ds.close(rptSetId);
			throw reportError(rst);
		}
		DHTMLSession dses = getOrAddSession(sid, (String) runParameters.get("username"));
		if (runParameters.get("user_agent") != null)
			dses.setUserAgent((String) runParameters.get("user_agent"));
		DHTMLRptSet drs = dses.addDHTMLRptSet(rptSetId);
		initRptSet(drs, runParameters);
		String rptName = ds.getReportName(rptSetId);
		drs.addDHTMLRptSheet(rptName);

		Hashtable ret = new Hashtable();
		ret.put("sessionid", sid);
		ret.put("rptsetid", rptSetId);
		ret.put("rptname", rptName);
		ret.put("CheckCode", "0");
		return ret;
	}

	/** The JDErrorMsgException of a failed open or refresh, caused by the engine's exception. */
	private static JDErrorMsgException reportError(ReportRst rst) {
		JDErrorMsgException e = new JDErrorMsgException(DToolkit.getReportRstErrorMsg(rst));
		if (rst != null && rst.getException() != null)
			e.initCause(rst.getException());
		return e;
	}

	/**
	 * Sets a report set's catalog (jrs.catalog, else the report service's) and its tag set id
	 * (DHTML_Taglib_Component_ID, else the session id when needGetByTagsetID is "true").
	 */
	public void initRptSet(DHTMLRptSet drs, Hashtable dsRunParameter) {
		if (drs == null)
			return;
		String catalog = dsRunParameter == null ? null : (String) dsRunParameter.get("jrs.catalog");
		drs.setCatalogName(catalog != null ? catalog : ds.getCatalog(drs.getRptSetId()));
		if (dsRunParameter == null)
			return;
		String tagsetId = (String) dsRunParameter.get("DHTML_Taglib_Component_ID");
		if (tagsetId == null && "true".equals(dsRunParameter.get("needGetByTagsetID")))
			tagsetId = (String) dsRunParameter.get("sessionid");
		if (tagsetId != null)
			drs.setTagsetid(tagsetId);
	}

	/**
	 * The sheet name of the report opened under the report set id.
	 */
	public String getCurReportId(String rptSetId) {
		return ds.getReportName(rptSetId);
	}

	public void addRunTimeReportInfo(RunTimeReportInfo info) {
		runTimeInfos.put(info.getOpenTaskId(), info);
	}

	public RunTimeReportInfo getRunTimeReportInfo(String openTaskId) {
		return openTaskId == null ? null : (RunTimeReportInfo) runTimeInfos.get(openTaskId);
	}

	// ---- actions ----

	/**
	 * Runs the op of the request: 26 the report page, 83 refresh (the report's data read again),
	 * 124 sort or filter from the tag library forms, 301 a parameter web action, 302 a scene event,
	 * 303 the next filter values, 304 a resource file. Ops that DHTMLProperty restricts wait for a slot.
	 */
	public Hashtable dispatch(ActionParam param) throws JDException {
		int op = param.getActionOP();
		boolean restricted = property.isRestrictAction(op);
		if (restricted)
			takeSlot(op);
		try {
			return run(op, param);
		} catch (JDException e) {
			throw e;
		} catch (Exception e) {
			throw new JDException(e);
		} finally {
			if (restricted)
				freeSlot();
		}
	}

	private void takeSlot(int op) throws JDException {
		synchronized (queueLock) {
			int max = property.getMaxConcurrent();
			if (running < max) {
				running++;
				return;
			}
			int pending = property.getQueueSize();
			if (pending >= 0 && waiting >= pending)
				throw new JDException("action " + op + " refused: " + waiting + " actions are already waiting");
			waiting++;
			try {
				while (running >= max)
					queueLock.wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new JDException(e);
			} finally {
				waiting--;
			}
			running++;
		}
	}

	private void freeSlot() {
		synchronized (queueLock) {
			running--;
			queueLock.notifyAll();
		}
	}

	private Hashtable run(int op, ActionParam param) throws Exception {
		String sid = param.getSessionId();
		String rptSetId = param.getRptSetId();
		Hashtable result;
		switch (op) {
		case DHTMLConstant.OP_RESOURCE:
			result = new Hashtable();
			result.put("resource", "true");
			return result;
		case DHTMLConstant.OP_SCENE:
			result = doScene(sid, rptSetId, param);
			break;
		case DHTMLConstant.OP_INIT:
			requireRptSet(sid, rptSetId);
			result = new Hashtable();
			result.put("targeturi", "dhtml.jsp");
			break;
		case DHTMLConstant.OP_REFRESH:
			requireRptSet(sid, rptSetId);
			ReportRst rst = ds.refresh(rptSetId);
			if (rst.getErrorCode() != 0)
				throw reportError(rst);
			result = new Hashtable();
			result.put("refreshDIVs", "|report|");
			result.put("targeturi", "actionjsp/refresh.jsp");
			break;
		case DHTMLConstant.OP_TAGLIB:
			requireRptSet(sid, rptSetId);
			result = doTaglib(rptSetId, param);
			break;
		case DHTMLConstant.OP_PARAM_WEBACTION:
			requireRptSet(sid, rptSetId);
			result = new DHTMLWebAction(this).runWebAction((String) param.get(DHTMLConstant.P_WEBACTION_ID),
					sid, rptSetId, rptName(param));
			break;
		case DHTMLConstant.OP_FILTER_NEXT:
			requireRptSet(sid, rptSetId);
			result = doFilterNext(sid, rptSetId, param);
			break;
		default:
			throw new JDException("unknown action op: " + op);
		}
		putIfAbsent(result, "sessionid", sid);
		putIfAbsent(result, "rptsetid", rptSetId);
		putIfAbsent(result, "rptname", rptName(param));
		return result;
	}

	private String rptName(ActionParam param) {
		String rptName = param.getRptName();
		String cur = getCurReportId(param.getRptSetId());
		return cur != null ? cur : rptName;
	}

	private static void putIfAbsent(Hashtable t, String key, Object value) {
		if (value != null && !t.containsKey(key))
			t.put(key, value);
	}

	private DHTMLRptSet requireRptSet(String sid, String rptSetId) throws JDException {
		DHTMLSession dses = getDHTMLSession(sid);
		if (dses == null)
			throw new JDException("no DHTML session " + sid);
		DHTMLRptSet drs = dses.getDHTMLRptSet(rptSetId);
		if (drs == null || ds.getReportName(rptSetId) == null)
			throw new JDException("no report set " + rptSetId + " in the session");
		return drs;
	}

	/**
	 * Sort (taglib_op 0) or filter (taglib_op 1) the component's columns bound in the form: for
	 * each hidden field <form id>.<column id>.bind_column, the select named <column id> carries the
	 * chosen value; a sort applies only the columns whose chosen order differs from their order
	 * before. Returns to forward.
	 */
	private Hashtable doTaglib(String rptSetId, ActionParam param) throws JDException {
		String taglibOp = (String) param.get("taglib_op");
		String component = (String) param.get(DHTMLConstant.URI_COMPONENT);
		String formId = (String) param.get("id");
		String prefix = (formId == null ? "" : formId) + ".";
		String suffix = ".bind_column";

		TreeMap columns = new TreeMap(); // idx -> {column, chosen value}
		Hashtable params = param.getParameters();
		for (Enumeration e = params.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (!key.startsWith(prefix) || !key.endsWith(suffix) || key.length() <= prefix.length() + suffix.length())
				continue;
			String colId = key.substring(prefix.length(), key.length() - suffix.length());
			Object chosen = params.get(colId);
			if (!(chosen instanceof String))
				continue;
			int idx = 0;
			try {
				idx = Integer.parseInt((String) params.get(prefix + colId + ".idx"));
			} catch (RuntimeException ex) {
				idx = columns.size();
			}
			while (columns.containsKey(new Integer(idx)))
				idx++;
			columns.put(new Integer(idx), new String[] { (String) params.get(key), (String) chosen });
		}
		if (columns.isEmpty())
			throw new JDException("the form " + formId + " has no bound column with a chosen value");

		try {
			// Every select of a sort form is posted; only those whose order differs from the one
			// before this post are choices.
			Hashtable before = new Hashtable();
			if ("0".equals(taglibOp))
				for (Iterator it = columns.values().iterator(); it.hasNext();) {
					String col = ((String[]) it.next())[0];
					before.put(col, new Integer(ds.getSortOrder(rptSetId, component, col)));
				}
			for (Iterator it = columns.values().iterator(); it.hasNext();) {
				String[] c = (String[]) it.next();
				if ("0".equals(taglibOp)) {
					int order;
					if (c[1].equals("ASCENDING"))
						order = SORT_ASCENDING;
					else if (c[1].equals("DESCENDING"))
						order = SORT_DESCENDING;
					else if (c[1].equals(""))
						order = SORT_NONE;
					else
						throw new JDException("unknown sort order: " + c[1]);
					if (order != ((Integer) before.get(c[0])).intValue())
						ds.sort(rptSetId, component, c[0], order);
				} else if ("1".equals(taglibOp)) {
					ds.filter(rptSetId, component, c[0], c[1].equals("") ? null : new String[] { c[1] });
				} else {
					throw new JDException("unknown taglib_op: " + taglibOp);
				}
			}
		} catch (IllegalArgumentException e) {
			throw new JDException(e);
		}

		// An empty forward (from a form on a JSP without path info) returns to the page the form
		// came from.
		Hashtable result = new Hashtable();
		String forward = (String) param.get("forward");
		result.put("forward", forward == null ? "" : forward);
		return result;
	}

	/**
	 * A scene event to the session's SessionScene, answered as XML.
	 */
	private Hashtable doScene(String sid, String rptSetId, ActionParam param) throws Exception {
		DHTMLSession dses = getDHTMLSession(sid);
		if (dses == null)
			throw new JDException("no DHTML session " + sid);
		if (rptSetId != null)
			requireRptSet(sid, rptSetId);
		Event event = new Event((String) param.get(DHTMLConstant.P_EVENT_SRC_HANDLE), param.getParameters());
		Hashtable answer = dses.getSessionScene().DispatchMessage(event);
		Hashtable result = new Hashtable();
		result.put("xml", toXml("scene", answer));
		return result;
	}

	/**
	 * The next page of a filter column's values (ColumnTag's (Next...) option): applyto,
	 * bindColumn, columnId, displayPattern, startIdx, maxSize; answered as XML.
	 */
	private Hashtable doFilterNext(String sid, String rptSetId, ActionParam param) throws JDException {
		String component = (String) param.get("applyto");
		String column = (String) param.get("bindColumn");
		String columnId = (String) param.get("columnId");
		String pattern = (String) param.get("displayPattern");
		int start, max;
		try {
			start = Integer.parseInt((String) param.get("startIdx"));
			max = Integer.parseInt((String) param.get("maxSize"));
		} catch (RuntimeException e) {
			throw new JDException("startIdx and maxSize must be numbers");
		}
		if (start < 0 || max <= 0)
			throw new JDException("startIdx must not be negative and maxSize must be positive");
		Locale locale = Locale.getDefault();
		List list;
		try {
			if (pattern == null)
				pattern = dataInfo.getDisplayPattern(sid, rptSetId, param.getRptName(), null, component, column, false, locale);
			list = dataInfo.getComponentDisplayAndRealValues(sid, rptSetId, param.getRptName(), null,
					component, column, start, max + 1, pattern, locale, false);
		} catch (IllegalArgumentException e) {
			throw new JDException(e);
		}
		Vector values = (Vector) list.get(1);
		boolean more = values.size() > max;
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<filtervalues");
		attr(sb, "columnId", columnId);
		attr(sb, "applyto", component);
		attr(sb, "bindColumn", column);
		attr(sb, "displayPattern", pattern);
		attr(sb, "total", (String) list.get(0));
		attr(sb, "start", String.valueOf(start));
		attr(sb, "maxSize", String.valueOf(max));
		if (more)
			attr(sb, "next", String.valueOf(start + max));
		sb.append(">\n");
		for (int i = 0; i < values.size() && i < max; i++) {
			String[] item = (String[]) values.get(i);
			sb.append("<option");
			attr(sb, "value", item[1]);
			sb.append(">").append(escapeXml(item[0])).append("</option>\n");
		}
		sb.append("</filtervalues>\n");
		Hashtable result = new Hashtable();
		result.put("xml", sb.toString());
		return result;
	}

	private static void attr(StringBuffer sb, String name, String value) {
		if (value != null)
			sb.append(' ').append(name).append("=\"").append(escapeXml(value)).append('"');
	}

	public static String escapeXml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default:
				if (c < 0x20 && c != '\n' && c != '\r' && c != '\t')
					sb.append(' ');
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * A table as XML: one entry per key (sorted), lists as value elements, tables nested.
	 */
	static String toXml(String root, Hashtable t) {
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append('<').append(root).append(">\n");
		appendEntries(sb, t);
		sb.append("</").append(root).append(">\n");
		return sb.toString();
	}

	private static void appendEntries(StringBuffer sb, Map t) {
		List keys = new ArrayList();
		for (Iterator it = t.keySet().iterator(); it.hasNext();)
			keys.add(String.valueOf(it.next()));
		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			Object v = t.get(key);
			sb.append("<entry");
			attr(sb, "key", key);
			sb.append('>');
			if (v instanceof Map) {
				sb.append('\n');
				appendEntries(sb, (Map) v);
			} else if (v instanceof List || v instanceof Object[]) {
				List l = v instanceof List ? (List) v : java.util.Arrays.asList((Object[]) v);
				for (int j = 0; j < l.size(); j++)
					sb.append("<value>").append(escapeXml(String.valueOf(l.get(j)))).append("</value>");
			} else {
				sb.append(escapeXml(String.valueOf(v)));
			}
			sb.append("</entry>\n");
		}
	}

	// ---- tag library ----

	/**
	 * The tag library's actions (for=taglib): getThreeIDs (the report set of a tag set id in the
	 * session, null when none), setTagsetid, getButton (item: {id, label, op, ...}, or errorMsg),
	 * ColumnTag (subRptKey, order, local).
	 */
	public Hashtable handleDHTMLRunTimeInfo(Hashtable params) {
		if (params == null || !"taglib".equals(params.get("for")))
			return null;
		String action = (String) params.get("action");
		String sid = (String) params.get("sessionid");
		String rptSetId = (String) params.get("rptsetid");
		Hashtable result = new Hashtable();
		if ("getThreeIDs".equals(action)) {
			String tagsetId = (String) params.get("tagsetID");
			DHTMLSession dses = getDHTMLSession(sid);
			if (dses == null || tagsetId == null)
				return null;
			Object[] sets = dses.getDHTMLRptSets().values().toArray();
			for (int i = 0; i < sets.length; i++) {
				DHTMLRptSet drs = (DHTMLRptSet) sets[i];
				String rptName = getCurReportId(drs.getRptSetId());
				if (tagsetId.equals(drs.getTagsetid()) && rptName != null) {
					result.put("sessionid", sid);
					result.put("rptsetid", drs.getRptSetId());
					result.put("rptname", rptName);
					return result;
				}
			}
			return null;
		} else if ("setTagsetid".equals(action)) {
			DHTMLSession dses = getDHTMLSession(sid);
			DHTMLRptSet drs = dses == null ? null : dses.getDHTMLRptSet(rptSetId);
			String tagsetId = (String) params.get("tagsetID");
			if (drs == null || tagsetId == null)
				return null;
			drs.setTagsetid(tagsetId);
			result.put("sessionid", sid);
			result.put("rptsetid", rptSetId);
			putIfAbsent(result, "rptname", getCurReportId(rptSetId));
			return result;
		} else if ("getButton".equals(action)) {
			String buttonId = (String) params.get("buttonid");
			for (int i = 0; i < DHTMLConstant.BUTTONS.length; i++) {
				if (DHTMLConstant.BUTTONS[i][0].equals(buttonId)) {
					result.put("item", DHTMLConstant.BUTTONS[i].clone());
					return result;
				}
			}
			result.put("errorMsg", "Unknown button id: " + escapeXml(String.valueOf(buttonId)));
			return result;
		} else if ("ColumnTag".equals(action)) {
			String component = (String) params.get("applyto");
			String column = (String) params.get("bindColumn");
			String order = String.valueOf(SORT_NONE);
			try {
				order = String.valueOf(ds.getSortOrder(rptSetId, component, column));
			} catch (IllegalArgumentException e) {
				// not a column of the report: no sort order
			}
			result.put("order", order);
			DHTMLSession dses = getDHTMLSession(sid);
			DHTMLRptSet drs = dses == null ? null : dses.getDHTMLRptSet(rptSetId);
			DHTMLRptSheet sheet = drs == null ? null : drs.getDHTMLRptSheet((String) params.get("rptname"));
			if (sheet != null && component != null) {
				String key = DToolkit.getSubReportKey(sheet, component);
				if (key != null)
					result.put("subRptKey", key);
			}
			result.put("local", Locale.getDefault());
			return result;
		}
		return null;
	}

	public int getBrowserType(String sid, String rptSetId, String rptName) {
		DHTMLSession dses = sid == null ? null : (DHTMLSession) sessions.get(sid);
		return dses == null ? 1 : dses.getBrowserType();
	}

	// ---- files (RMI mode) ----

	/**
	 * The text of dynamicSrcName under public_html/pages/dhtml; "" for a missing file or a name
	 * outside that folder.
	 */
	public String copyText(Hashtable parameters) throws IOException, JDException {
		byte[] b = read(parameters, "pages" + File.separator + "dhtml");
		return new String(b);
	}

	/**
	 * The bytes of dynamicSrcName under public_html/dhtmljsp; empty for a missing file or a name
	 * outside that folder.
	 */
	public byte[] copyOctet(Hashtable parameters) throws IOException, JDException {
		return read(parameters, "dhtmljsp");
	}

	private static byte[] read(Hashtable parameters, String folder) throws IOException {
		String name = parameters == null ? null : (String) parameters.get("dynamicSrcName");
		if (name == null)
			return new byte[0];
		File base = new File(ServerEnv.homePath + "public_html" + File.separator + folder);
		File file = new File(base, name);
		String baseDir = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (!filePath.startsWith(baseDir + File.separator))
			return new byte[0];
		file = DHTMLToolkitImpl.getExistingFile(parameters, file);
		if (!file.isFile())
			return new byte[0];
		return Files.readAllBytes(file.toPath());
	}
}
