<%@ page contentType="text/html; charset=UTF-8" import="jet.web.dhtml.*,jet.server.api.UserSession" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%!
	/** This page for the run, as it stands now (a restart gives it a new report set). */
	static String runPage(String ctx, RunTimeReportInfo info) {
		return ctx + "/dhtmljsp/dhtml.jsp?sessionid=" + u(info.getSessionId()) + "&rptsetid=" + u(info.getRptSetId())
				+ "&isreopen=true&opentaskid=" + u(info.getOpenTaskId());
	}
%><%
	// The report page: the report of sessionid/rptsetid/rptname, or, for a run (isreopen=true&opentaskid=...)
	// that still runs or runs in the background, the run's status with stop, background/foreground and restart.
	String ctx = request.getContextPath();
	UserSession us = DHTMLUtil.getUserSession(request);
	if (us == null || us.isExpired()) {
		response.sendRedirect(ctx + "/dhtmljsp/actionjsp/closereport.jsp?isUnLoginClose=true");
		return;
	}
	DHTMLService service = DHTMLService.getInstance();
	String sid = DHTMLUtil.getSessionID(request);
	String rptSetId = DHTMLUtil.getRptSetId(request);
	String rptName = DHTMLUtil.getRptName(request);
	String error = null;

	String openTaskId = request.getParameter("opentaskid");
	RunTimeReportInfo info = service.getRunTimeReportInfo(openTaskId);
	if (info != null && !String.valueOf(us.getUserName()).equals(info.getRunRptParameter().get("username")))
		info = null; // another user's run
	if (openTaskId != null && info == null)
		error = "No run " + openTaskId + ".";
	boolean showStatus = false;
	if (info != null) {
		String act = request.getParameter("runaction");
		if (act != null) {
			try {
				if (act.equals("stop"))
					DHTMLUtil.stopRun(info);
				else if (act.equals("background"))
					info.switchReportBackgroundRunStatus(us.getID(), true);
				else if (act.equals("foreground"))
					info.switchReportBackgroundRunStatus(us.getID(), false);
				else if (act.equals("restart"))
					info.reStart();
				response.sendRedirect(runPage(ctx, info));
				return;
			} catch (Exception e) {
				error = e.getMessage() == null ? e.toString() : e.getMessage();
			}
		}
		if (!info.runFinish() || info.isBackground()) {
			showStatus = true;
		} else {
			error = DHTMLUtil.getRunError(info);
			sid = info.getSessionId();
			rptSetId = info.getRptSetId();
			rptName = info.getRptSheetName();
		}
	}
	if (!showStatus && error == null) {
		DHTMLSession dses = sid != null && sid.equals(us.getID()) ? service.getDHTMLSession(sid) : null;
		if (dses == null || dses.getDHTMLRptSet(rptSetId) == null)
			error = "No report " + rptSetId + " in this session.";
		else if (rptName == null)
			rptName = service.getCurReportId(rptSetId);
	}
	boolean running = showStatus && !info.runFinish() && !info.isStoped();
%><html>
<head>
<title><%= h(showStatus ? info.getReportName() : rptName) %></title>
<% if (running && !info.isBackground()) { %><meta http-equiv="refresh" content="2"><% } %>
<link rel="stylesheet" type="text/css" href="<%= ctx %>/pages/dhtml/jmenu.css">
<link rel="stylesheet" type="text/css" href="<%= ctx %>/pages/dhtml/xtree.css">
<% if (!showStatus && error == null) { %><link rel="stylesheet" type="text/css" href="<%= ctx %>/dhtml?op=<%= DHTMLConstant.OP_RESOURCE %>&amp;dynamicSrcName=report.css&amp;isDynamic=true&amp;<%= h(ids(sid, rptSetId, rptName)) %>"><% } %>
<script type="text/javascript" src="<%= ctx %>/pages/dhtml/dhtml.js"></script>
</head>
<body>
<% if (error != null) { %>
<div id="dhtml_error" class="dhtml_error"><%= h(error) %></div>
<% } else if (showStatus) {
	String self = runPage(ctx, info) + "&runaction=";
	String progress = info.getOpenReportStatusListener().getStatus();
%>
<table id="runstatus" class="runstatus" border="1">
<tr><th>Report</th><td id="run_name"><%= h(info.getReportName()) %></td></tr>
<tr><th>Started</th><td id="run_start"><%= h(info.getStartTime()) %></td></tr>
<tr><th>Status</th><td id="run_status"><%= h(info.getStatus()) %><%= progress == null ? "" : " (" + h(progress) + ")" %><%= info.isBackground() ? ", in the background" : "" %></td></tr>
<tr><th>Parameters</th><td id="run_params"><%= h(info.getParameters()) %></td></tr>
</table>
<p>
<% if (running) { %><a id="run_stop" href="<%= h(self + "stop") %>">Stop</a> <% } %>
<% if (!info.isBackground()) { %><a id="run_background" href="<%= h(self + "background") %>">Run in background</a>
<% } else { %><a id="run_foreground" href="<%= h(self + "foreground") %>">Show here</a><% } %>
<a id="run_restart" href="<%= h(self + "restart") %>">Restart</a>
</p>
<% } else { %>
<div id="linkpath"><a href="<%= ctx %>/dhtml?op=<%= DHTMLConstant.OP_REFRESH %>&amp;<%= h(ids(sid, rptSetId, rptName)) %>">Refresh</a></div>
<div id="report"><%= service.getDHTMLWriter(sid, rptSetId).getReportBrowser(sid, intParam(request, "cw", 800),
		intParam(request, "ch", 600), rptName, rptSetId, false, request.getLocale().toString(), "") %></div>
<% } %>
</body>
</html>
