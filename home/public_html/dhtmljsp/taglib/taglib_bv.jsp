<%@ page import="jet.web.dhtml.*" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// The business view tree of the report.
	String sid = ownSession(request);
	if (sid != null) {
		String rptSetId = DHTMLUtil.getRptSetId(request);
		out.print("<div class=\"bvtree\">");
		out.print(text(DHTMLService.getInstance().getDHTMLWriter(sid, rptSetId).writeBusinessCubeTree(sid, rptSetId,
				DHTMLUtil.getRptName(request), null, false, null)));
		out.print("</div>\n");
	}
%>
