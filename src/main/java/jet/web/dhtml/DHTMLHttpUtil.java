package jet.web.dhtml;

import javax.servlet.http.HttpServletRequest;

import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;

/**
 * The report server the DHTML module runs in.
 */
public class DHTMLHttpUtil {

	/**
	 * The local server; the request (may be null) is not needed for it.
	 */
	public static HttpRptServer getHttpRptServer(HttpServletRequest request) {
		return HttpUtil.getHttpRptServer();
	}
}
