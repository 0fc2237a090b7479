<%@ page contentType="text/html; charset=UTF-8" %><%--
  The answer of a refresh (op 83, a sort or filter with neither forward nor Referer, a web action on the report
  itself): the report page again, with the report as it is now.
--%><jsp:include page="/dhtmljsp/dhtml.jsp" flush="false" />
