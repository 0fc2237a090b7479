<%@ page contentType="text/html; charset=UTF-8" import="jet.server.util.nls.PropertyMessageResourcesFactory" %><%@ include file="/WEB-INF/dhtml_common.jspf" %><%
	// The error page of DHTMLUtil.sendToErrorpage: the message id of a message-id error (with its text only
	// where a message file has one), else the exception's message.
	Object ex = request.getAttribute("exception");
	Object msg = request.getAttribute("errorMsg");
	String id = (String) request.getAttribute("errorMsgId");
	String text = null;
	if (id != null) {
		try {
			text = new PropertyMessageResourcesFactory(request.getLocale()).getMessage(Integer.parseInt(id));
		} catch (RuntimeException e) {
			text = null;
		}
	}
	if (msg == null && ex != null)
		msg = ex.toString();
%><html>
<head><title>Error</title></head>
<body>
<div id="dhtml_error" class="dhtml_error">
<% if (id != null) { %><p>Error <span id="errorMsgId"><%= h(id) %></span><%= text == null ? "" : ": " + h(text) %></p>
<% } else { %><p id="errorMsg"><%= h(msg) %></p><% } %>
<% if ("true".equals(request.getAttribute("showStack")) && ex instanceof Throwable) {
	java.io.StringWriter sw = new java.io.StringWriter();
	((Throwable) ex).printStackTrace(new java.io.PrintWriter(sw)); %><pre><%= h(sw) %></pre><% } %>
</div>
</body>
</html>
