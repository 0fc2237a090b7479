/*
 * Shows a table of contents by including taglib/taglib_toc.jsp after init; any failure is logged
 * and rethrown as a JspException.
 */
package jet.web.dhtml.taglib;

import com.jinfonet.util.JDLog;

import javax.servlet.jsp.JspException;

public class TocTag extends SubTag {

	public TocTag() {
	}

	public int doStartTag() throws JspException {
		try {
			init();

			includeJsp("taglib/taglib_toc.jsp");

		} catch (Exception e) {
			if (JDLog.isError(3))
				JDLog.error(3, e);
			e.printStackTrace(System.err);
			throw new JspException(e);
		}
		return SKIP_BODY;
	}

}
