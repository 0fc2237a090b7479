<%@ page import="jet.web.dhtml.*" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// One toolbar button: buttonItem is {id, label, op}; a link that sends its op for the report.
	Object item = request.getAttribute("buttonItem");
	if (ownSession(request) != null && item instanceof String[]) {
		String[] b = (String[]) item;
		String url = request.getContextPath() + "/dhtml?op=" + u(b[2]) + "&"
				+ ids(DHTMLUtil.getSessionID(request), DHTMLUtil.getRptSetId(request), DHTMLUtil.getRptName(request));
%><a class="toolbutton" id="button_<%= h(b[0]) %>" href="<%= h(url) %>"><%= h(b[1]) %></a>
<% } %>
