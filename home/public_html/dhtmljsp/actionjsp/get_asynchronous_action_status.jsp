<%@ page contentType="text/html; charset=UTF-8" import="jet.web.dhtml.*" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// An action that has run for more than 30 s: asks for its result again (op 148 with its actiontaskid)
	// until it comes.
	String taskId = String.valueOf(request.getAttribute("actiontaskid"));
	String url = request.getContextPath() + "/dhtml?op=" + DHTMLConstant.OP_WAIT_ACTION + "&actiontaskid=" + u(taskId)
			+ "&" + ids(DHTMLUtil.getSessionID(request), DHTMLUtil.getRptSetId(request), DHTMLUtil.getRptName(request));
%><html>
<head>
<title>Running</title>
<meta http-equiv="refresh" content="1;url=<%= h(url) %>">
</head>
<body>
<p id="actionstatus">The action is still running. <a id="actionwait" href="<%= h(url) %>">Wait for it</a></p>
</body>
</html>
