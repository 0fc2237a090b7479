/*
 * A servlet that runs a report for GET and POST requests. It first checks the login and turns the
 * three capacity or server failures into error-message exceptions with distinct codes. It then
 * refreshes the caller's session through the service factory and runs the report with an empty
 * parameter table. Finally it prints an error message or redirects to the result's target URI.
 */
package jet.web.dhtml;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.api.TooManyUsersException;
import jet.server.api.exception.NoRemoteServerException;
import jet.server.api.http.HttpUtil;
import jet.server.api.http.TooManyTimesException;
import jet.server.servlets.JRServlet;

public class DHTMLRunReportlet extends JRServlet {

	public DHTMLRunReportlet() {
		super();
	}

	public void init(ServletConfig config) throws ServletException {
		super.init(config);

		if (DHTMLUtil.isRMIEnv(this)) {
		}
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		try {
			try {
				// A false result ends the request here with nothing more written by this method.
				if (!HttpUtil.checkLogin(request, response))
					return;
			} catch (TooManyUsersException e) {
				throw new JDErrorMsgException(910038);
			} catch (TooManyTimesException e) {
				throw new JDErrorMsgException(910039);
			} catch (NoRemoteServerException e) {
				throw new JDErrorMsgException(910040);
			}

			// The returned service is not used; the call matters for expiring old sessions and
			// refreshing this user's access time.
			DHTMLServiceFactory.getDHTMLClientService(request);

			Map result = DHTMLUtil.runReport(request, new Hashtable());
			String errorMsg = null, targeturi = null;
			if (result != null) {
				errorMsg = (String) result.get("errorMsg");
				targeturi = (String) result.get("targeturi");
				// A non-blank error message wins over a redirect, and a blank value for both
				// leaves the response untouched.
				if (errorMsg != null && !errorMsg.trim().equals("")) {
					response.getWriter().print(errorMsg);
				} else if (targeturi != null && !targeturi.trim().equals("")) {
					response.sendRedirect(targeturi);
				}
			}
		} catch (Exception e) {
			// Every failure, including the mapped login exceptions, is routed to the error page.
			DHTMLUtil.sendToErrorpage(request, response, e, true, false);
		}
	}

	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doGet(req, resp);
	}
}
