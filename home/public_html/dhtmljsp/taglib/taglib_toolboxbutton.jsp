<%@ page import="jet.web.dhtml.*" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// One toolbox button, of the component type of the toolboxbutton tag.
	Object type = request.getAttribute("component_type");
	if (ownSession(request) != null && type != null) {
%><span class="toolboxbutton" component_type="<%= h(type) %>"><%= h(type) %></span>
<% } %>
