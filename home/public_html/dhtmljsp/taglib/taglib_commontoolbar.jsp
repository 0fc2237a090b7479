<%@ page import="java.util.*,jet.web.dhtml.*" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// The toolbar: the buttons that act on the whole report (show it, refresh it).
	String sid = ownSession(request);
	if (sid != null) {
		String[] buttonIds = { "init", "refresh" };
		out.print("<div class=\"commontoolbar\">");
		for (int i = 0; i < buttonIds.length; i++) {
			Hashtable q = new Hashtable();
			q.put("for", "taglib");
			q.put("action", "getButton");
			q.put("buttonid", buttonIds[i]);
			Hashtable a = DHTMLService.getInstance().handleDHTMLRunTimeInfo(q);
			if (a == null || a.get("item") == null)
				continue;
			request.setAttribute("buttonItem", a.get("item"));
%><jsp:include page="/dhtmljsp/taglib/taglib_tool_button.jsp" flush="false" /><%
		}
		out.print("</div>\n");
	}
%>
