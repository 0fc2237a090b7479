<%@ page contentType="text/html; charset=UTF-8" import="jet.web.dhtml.*" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// The main page (the mainpage tag's frame): the report and exactly the parts that the report set's feature
	// flags enable.
	String ctx = request.getContextPath();
	String sid = ownSession(request);
	if (sid == null) {
		response.sendRedirect(ctx + "/dhtmljsp/actionjsp/closereport.jsp?isUnLoginClose=true");
		return;
	}
	DHTMLService service = DHTMLService.getInstance();
	DHTMLConfig dconf = service.getDHTMLConfig();
	String rptSetId = DHTMLUtil.getRptSetId(request);
	DHTMLSession dses = service.getDHTMLSession(sid);
	if (dses == null || dses.getDHTMLRptSet(rptSetId) == null) {
		response.sendError(404, "No report " + rptSetId + " in this session.");
		return;
	}
	String rptName = service.getCurReportId(rptSetId);
	String self = ctx + "/dhtmljsp/index.jsp?" + ids(sid, rptSetId, rptName);
	DHTMLWriter writer = service.getDHTMLWriter(sid, rptSetId);
%><html>
<head>
<title><%= h(rptName) %></title>
<link rel="stylesheet" type="text/css" href="<%= ctx %>/pages/dhtml/jmenu.css">
<link rel="stylesheet" type="text/css" href="<%= ctx %>/pages/dhtml/xtree.css">
<link rel="stylesheet" type="text/css" href="<%= h(ctx + "/dhtml?op=" + DHTMLConstant.OP_RESOURCE + "&dynamicSrcName=report.css&isDynamic=true&" + ids(sid, rptSetId, rptName)) %>">
<script type="text/javascript" src="<%= ctx %>/pages/dhtml/dhtml.js"></script>
</head>
<body>
<% if (dconf.isFeatureEnabled(sid, rptSetId, "feature_UserInfoBar")) { %>
<div id="userinfobar" class="userinfobar"><%= h(service.getUserName(sid)) %></div>
<% } if (dconf.isFeatureEnabled(sid, rptSetId, "feature_Menu")) { %>
<div id="mainmenu" class="jmenu"><a href="<%= h(self) %>">Refresh</a>
 <a href="<%= h(ctx + "/dhtmljsp/actionjsp/closereport.jsp?" + ids(sid, rptSetId, rptName)) %>">Close</a></div>
<% } if (dconf.isFeatureEnabled(sid, rptSetId, "feature_RptSetBar")) { %>
<div id="rptsetbar"><%= rptSetBar(ctx, "/dhtmljsp/index.jsp", sid, rptSetId) %></div>
<% } if (dconf.isFeatureEnabled(sid, rptSetId, "feature_ToolBar")) { %>
<div id="commontoolbar"><jsp:include page="/dhtmljsp/taglib/taglib_commontoolbar.jsp" flush="false" /></div>
<% } if (dconf.isFeatureEnabled(sid, rptSetId, "feature_TOCTree")) { %>
<div id="toctree"><jsp:include page="/dhtmljsp/taglib/taglib_toc.jsp" flush="false" /></div>
<% } if (dconf.isFeatureEnabled(sid, rptSetId, "feature_DSOTree")) { %>
<div id="dsotree"><%= writer.writeDSTreeofComponent(service.getUserName(sid), rptSetId, sid, "dsotree_" + rptSetId) %></div>
<% } if (dconf.isFeatureEnabled(sid, rptSetId, "feature_Toolbox")) { %>
<div id="toolbox"><jsp:include page="/dhtmljsp/taglib/taglib_toolbox.jsp" flush="false" /></div>
<% } %>
<div id="report"><%= writer.getReportBrowser(sid, intParam(request, "cw", 0), intParam(request, "ch", 0), rptName, rptSetId, false,
		request.getLocale().toString(), "") %></div>
</body>
</html>
