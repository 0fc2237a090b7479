/*
 * Wraps the tag body in a div keyed by report set id. Inside it the tag writes common HTML, CSS
 * scoped to that div, the connect frame, the body, and a script that calls window.initMainpage().
 */
package jet.web.dhtml.taglib;

import com.jinfonet.util.JDLog;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

import jet.web.dhtml.DHTMLUtil;

public class HeadTag extends TagLibBase  {

	public int doStartTag() throws JspException {
		try
		{
			// Both paths return EVAL_BODY_BUFFERED, so doAfterBody still writes its output when
			// init() returns false.
			if (!super.init()){
				return EVAL_BODY_BUFFERED;
			}
			
		}
		catch (Exception e)
		{
			if (JDLog.isError(3))
				JDLog.error(3, e);
			e.printStackTrace(System.err);
		}
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public int doAfterBody() {
		try {
			BodyContent bc = this.getBodyContent();
			JspWriter out = bc.getEnclosingWriter();
			
			//Avoid css conflict, used new div
			String cssDivId = "jro_CssDiv"+RptSetId;			
			out.write("<div id=\""+cssDivId+"\">");
			
			writeCommonHTML(out);
			out.write(DHTMLUtil.writeCommonCSS(cssDivId).toString());
			out.write(super.getDHTMLWriter().getConnectFrame(RptName));
			out.write(bc.getString());
			// The init script is written after the body content, so it appears later in the page
			// than the body's markup.
			out.write(DHTMLUtil.scriptBegin(false));
			out.write("window.initMainpage();\n");
			out.write(DHTMLUtil.scriptEnd(false));
			out.write("</div>\n");
		} catch (Exception e) {
			if (JDLog.isError(3))
				JDLog.error(3, e);
			e.printStackTrace(System.err);
		}

		return SKIP_BODY;
	}
}
