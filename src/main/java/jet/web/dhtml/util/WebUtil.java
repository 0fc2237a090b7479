package jet.web.dhtml.util;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.servlet.ServletFileUpload;

import jet.server.ServerEnv;

/**
 * Request helpers of the DHTML servlets and tags.
 */
public class WebUtil {

	/**
	 * True for a multipart/* POST (a form with a file field).
	 */
	public static boolean isMultiPart(HttpServletRequest request) {
		return ServletFileUpload.isMultipartContent(request);
	}

	/**
	 * The context-relative path of a page under the DHTML JSP folder: "taglib/x.jsp" and
	 * "/taglib/x.jsp" give "/dhtmljsp/taglib/x.jsp"; a path already in that folder is kept.
	 */
	public static String getRightTargetURL(HttpServletRequest request, String jspPath) {
		String folder = ServerEnv.getDhtmlJspPath();
		if (!folder.startsWith("/"))
			folder = "/" + folder;
		if (folder.endsWith("/"))
			folder = folder.substring(0, folder.length() - 1);
		String path = jspPath == null ? "" : jspPath;
		if (path.equals(folder) || path.startsWith(folder + "/"))
			return path;
		while (path.startsWith("/"))
			path = path.substring(1);
		return folder + "/" + path;
	}

	/**
	 * A dispatcher to the page under the DHTML JSP folder (see getRightTargetURL).
	 */
	public static RequestDispatcher getRequestDispatcher(HttpServletRequest request, String path) {
		return request.getRequestDispatcher(getRightTargetURL(request, path));
	}
}
