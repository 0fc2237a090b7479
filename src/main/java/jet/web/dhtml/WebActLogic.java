package jet.web.dhtml;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import jet.JDException;
import jet.server.api.UserSession;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.web.dhtml.util.ActionParam;
import jet.web.dhtml.util.WebUtil;

/**
 * The request side of DHTMLlet: who is signed in, what the request asks for, and how an action's
 * result is shown.
 */
public class WebActLogic {

	/** The op that DHTMLlet gives buildView for the PDF digital ID check. */
	public static final int OP_PDF_DIGITAL_ID = -9999;

	/** The multipart field holding the password of the uploaded PKCS#12 file. */
	public static final String PDF_ID_PASSWORD = "password";

	/** The key of checkPdfDigitalID's answer: "true" when the file opened with the password. */
	public static final String PDF_ID_VALID = "isValid";

	/**
	 * True when the request has a live user session. Sends nothing: the caller decides what a
	 * request without one gets.
	 */
	public static boolean checkLogin(HttpServletRequest request, HttpServletResponse response) {
		UserSession us = DHTMLUtil.getUserSession(request);
		return us != null && !us.isExpired();
	}

	/**
	 * The request's parameters (first value of each) or, for a multipart request, its form fields
	 * and uploaded files (as byte[]).
	 */
	public static ActionParam parseRequest(HttpServletRequest request) throws Exception {
		Hashtable params = new Hashtable();
		if (WebUtil.isMultiPart(request)) {
			String encoding = request.getCharacterEncoding() == null ? "UTF-8" : request.getCharacterEncoding();
			ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
			List items = upload.parseRequest(request);
			for (Iterator it = items.iterator(); it.hasNext();) {
				FileItem item = (FileItem) it.next();
				if (params.containsKey(item.getFieldName()))
					continue;
				if (item.isFormField())
					params.put(item.getFieldName(), item.getString(encoding));
				else
					params.put(item.getFieldName(), item.get());
			}
		} else {
			for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
				String name = (String) names.nextElement();
				String value = request.getParameter(name);
				if (value != null)
					params.put(name, value);
			}
		}
		return new ActionParam(params);
	}

	/**
	 * Shows an action's result: the PDF digital ID answer for op -9999; a resource (resource=true)
	 * through DHTMLSourceFile; an xml body; the JSP named by targeturi (under the DHTML JSP
	 * folder) with the result's other keys as request attributes; or a redirect to forward (an empty
	 * forward: to the Referer, else the refreshed report).
	 */
	public static void buildView(ActionParam param, Hashtable result, ServletContext context,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (result == null)
			throw new JDException("op " + param.getActionOP() + " gave no result");
		if (param.getActionOP() == OP_PDF_DIGITAL_ID) {
			boolean valid = "true".equals(result.get(PDF_ID_VALID));
			response.setContentType("text/html; charset=UTF-8");
			PrintWriter out = response.getWriter();
			out.print("<html><body><div id=\"pdfDigitalID\" valid=\"" + valid + "\">PDF digital ID "
					+ (valid ? "valid" : "not valid") + "</div></body></html>");
			out.flush();
		} else if ("true".equals(result.get("resource"))) {
			new DHTMLSourceFile(request, response, DHTMLServiceFactory.getDHTMLClientService(request),
					param.getParameters()).flush();
		} else if (result.get("xml") != null) {
			response.setContentType("text/xml; charset=UTF-8");
			response.setHeader("Cache-Control", "no-cache");
			PrintWriter out = response.getWriter();
			out.print(String.valueOf(result.get("xml")));
			out.flush();
		} else if (result.get("targeturi") != null) {
			for (Enumeration keys = result.keys(); keys.hasMoreElements();) {
				String key = String.valueOf(keys.nextElement());
				if (!key.equals("targeturi"))
					request.setAttribute(key, result.get(key));
			}
			WebUtil.getRequestDispatcher(request, (String) result.get("targeturi")).forward(request, response);
		} else if (result.get("forward") != null) {
			String forward = String.valueOf(result.get("forward")).trim();
			// A form whose forward was left to the request path info of a JSP sends nothing: go
			// back to the page the form came from, else show the report again.
			if (forward.equals(""))
				forward = request.getHeader("Referer");
			if (forward != null) {
				response.sendRedirect(forward);
			} else {
				result.put("targeturi", "actionjsp/refresh.jsp");
				buildView(param, result, context, request, response);
			}
		} else {
			throw new JDException("op " + param.getActionOP() + " gave nothing to show");
		}
	}

	/**
	 * Opens the uploaded PKCS#12 file (the first file of the request) with the password field.
	 *
	 * @return isValid "true" when it opened, else "false"
	 */
	public static Hashtable checkPdfDigitalID(ActionParam param, HttpServletRequest request) {
		byte[] file = null;
		for (Iterator it = param.getParameters().values().iterator(); it.hasNext() && file == null;) {
			Object v = it.next();
			if (v instanceof byte[])
				file = (byte[]) v;
		}
		Object password = param.get(PDF_ID_PASSWORD);
		boolean valid = false;
		if (file != null && file.length > 0) {
			try {
				KeyStore ks = KeyStore.getInstance("PKCS12");
				ks.load(new ByteArrayInputStream(file),
						password instanceof String ? ((String) password).toCharArray() : new char[0]);
				valid = true;
			} catch (Exception e) {
				valid = false;
			}
		}
		Hashtable result = new Hashtable();
		result.put(PDF_ID_VALID, String.valueOf(valid));
		return result;
	}

	/**
	 * The messages of the session's locale (the server's default locale: a session keeps none of
	 * its own).
	 */
	public static PropertyMessageResourcesFactory getMsgFactory(String sid, String rptSetId,
			DHTMLClientService service) {
		return new PropertyMessageResourcesFactory(Locale.getDefault());
	}
}
