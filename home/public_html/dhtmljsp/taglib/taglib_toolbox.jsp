<%@ page import="jet.web.dhtml.*" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// The toolbox: a button for each component type.
	if (ownSession(request) != null) {
		String[] types = { "table", "crosstab", "chart" };
		out.print("<div class=\"toolbox\">");
		for (int i = 0; i < types.length; i++)
			out.print("<span class=\"toolboxbutton\" component_type=\"" + h(types[i]) + "\">" + h(types[i]) + "</span> ");
		out.print("</div>\n");
	}
%>
