<%@ page contentType="text/html; charset=UTF-8" import="jet.web.dhtml.*" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// isUnLoginClose=true: the request had no signed-in user. Otherwise closes the report set rptsetid of the
	// user's own session.
	boolean unLogin = "true".equals(request.getParameter("isUnLoginClose"));
	String sid = unLogin ? null : ownSession(request);
	String rptSetId = DHTMLUtil.getRptSetId(request);
	boolean closed = false;
	if (sid != null && rptSetId != null) {
		DHTMLService service = DHTMLService.getInstance();
		DHTMLSession dses = service.getDHTMLSession(sid);
		if (dses != null && dses.removeRptSet(rptSetId) != null) {
			service.ds.close(rptSetId);
			closed = true;
		}
	}
%><html>
<head><title>Closed</title></head>
<body>
<% if (unLogin) { %><p id="unlogin">Not signed in. Sign in through <a href="<%= request.getContextPath() %>/runreport">the run-report servlet</a>.</p>
<% } else if (closed) { %><p id="closed">Report <%= h(rptSetId) %> closed.</p>
<% } else { %><p id="notclosed">No report to close.</p><% } %>
</body>
</html>
