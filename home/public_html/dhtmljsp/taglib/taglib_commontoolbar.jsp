<%@ page import="jet.web.dhtml.*" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// The toolbar: the buttons that act on the whole report (show it, refresh it).
	if (ownSession(request) != null) {
		out.print("<div class=\"commontoolbar\">");
		for (int i = 0; i < DHTMLConstant.BUTTONS.length; i++) {
			request.setAttribute("buttonItem", DHTMLConstant.BUTTONS[i]);
%><jsp:include page="/dhtmljsp/taglib/taglib_tool_button.jsp" flush="false" /><%
		}
		out.print("</div>\n");
	}
%>
