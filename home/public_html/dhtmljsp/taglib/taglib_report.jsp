<%@ page import="jet.web.dhtml.*" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// The report of a report tag, with the report set bar and the link bar where its controls enable them.
	String sid = ownSession(request);
	if (sid != null) {
		String ctx = request.getContextPath();
		String rptSetId = DHTMLUtil.getRptSetId(request);
		String rptName = DHTMLUtil.getRptName(request);
		DHTMLService service = DHTMLService.getInstance();
		if ("true".equals(request.getAttribute("rptSetBarEnabled")))
			out.print(rptSetBar(ctx, "/dhtmljsp/dhtml.jsp", sid, rptSetId));
		if ("true".equals(request.getAttribute("linkBarEnabled")))
			out.print(linkBar(ctx, sid, rptSetId, rptName));
		DHTMLWriter writer = service.getDHTMLWriter(sid, rptSetId);
		out.print(writer.getReportBrowser(sid, 0, 0, rptName, rptSetId, false,
				request.getLocale().toString(), ""));
	}
%>
