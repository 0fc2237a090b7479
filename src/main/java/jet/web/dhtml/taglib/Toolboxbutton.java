/*
 * Includes taglib/taglib_toolboxbutton.jsp with the component_type attribute passed to the
 * included page as a request attribute; failures are logged and rethrown.
 */
package jet.web.dhtml.taglib;

import com.jinfonet.util.JDLog;

import javax.servlet.jsp.JspException;

public class Toolboxbutton extends SubTag {
	private String componentType = null;

	public Toolboxbutton() {
	}

	public void setComponent_type(String s) {
		componentType = s;
	}

	public int doStartTag() throws JspException {
		try {
			init();

			if (request.getAttribute("component_type") != null)
				request.removeAttribute("component_type");
			// By the Servlet API, setting a null value acts as a removal, so an unset
			// component_type leaves no attribute behind.
			request.setAttribute("component_type", componentType);
			includeJsp("taglib/taglib_toolboxbutton.jsp");

		} catch (Exception e) {
			if (JDLog.isError(3))
				JDLog.error(3, e);
			e.printStackTrace(System.err);
			throw new JspException(e);
		}
		return SKIP_BODY;
	}
}
