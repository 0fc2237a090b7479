<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,jet.web.dhtml.*" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// A parameter web action aimed at another report: runs it in a new window through the run-report
	// servlet, with the action's parameters.
	String ctx = request.getContextPath();
	String url = ctx + "/runreport?jrs.catalog=" + u((String) request.getAttribute("jrs.catalog"))
			+ "&jrs.report=" + u((String) request.getAttribute("jrs.report"));
	Object props = request.getAttribute("param_properties");
	if (props instanceof Map) {
		for (Iterator it = ((Map) props).entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			url += "&" + u("jrs.param$" + e.getKey()) + "=" + u(String.valueOf(e.getValue()));
		}
	}
	String back = ctx + "/dhtmljsp/dhtml.jsp?" + ids(DHTMLUtil.getSessionID(request), DHTMLUtil.getRptSetId(request),
			DHTMLUtil.getRptName(request));
%><html>
<head><title><%= h(request.getAttribute("jrs.report")) %></title></head>
<body>
<p><a id="runreport" href="<%= h(url) %>" target="_blank"><%= h(request.getAttribute("jrs.report")) %></a></p>
<p><a id="backtoreport" href="<%= h(back) %>">Back</a></p>
<script type="text/javascript">
window.open(document.getElementById("runreport").href, "_blank");
</script>
</body>
</html>
