<%@ page import="jet.web.dhtml.*" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// The start of a dhtml tag: the ids of its report, for the page's scripts.
	if (ownSession(request) != null) {
%><script type="text/javascript">
var dhtml_sessionid = "<%= h(DHTMLUtil.getSessionID(request)) %>";
var dhtml_rptsetid = "<%= h(DHTMLUtil.getRptSetId(request)) %>";
var dhtml_rptname = "<%= h(DHTMLUtil.getRptName(request)) %>";
</script>
<% } %>
