<%@ page import="jet.web.dhtml.*" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// The report's table of contents.
	String sid = ownSession(request);
	if (sid != null) {
		DHTMLService service = DHTMLService.getInstance();
		String rptSetId = DHTMLUtil.getRptSetId(request);
		out.print("<div class=\"toctree\">");
		out.print(text(service.getDHTMLWriter(sid, rptSetId).buildTOC(service.getUserName(sid), sid, null, rptSetId,
				DHTMLUtil.getRptName(request), request.getLocale().toString(), "", 0)));
		out.print("</div>\n");
	}
%>
