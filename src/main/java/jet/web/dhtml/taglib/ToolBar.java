/*
 * Includes taglib/taglib_commontoolbar.jsp after init; failures are logged only, so the rest of
 * the page still renders.
 */
package jet.web.dhtml.taglib;

import com.jinfonet.util.JDLog;

import javax.servlet.jsp.JspException;

public class ToolBar extends SubTag {

	public int doStartTag() throws JspException {
		try {
			init();
			includeJsp("taglib/taglib_commontoolbar.jsp");
		} catch (Exception e) {
			if (JDLog.isError(3))
				JDLog.error(3, e);
			e.printStackTrace(System.err);
		}
		return SKIP_BODY;
	}
}
