/*
 * Renders the opening of an HTML filter form that submits to the DHTML servlet, passes the tag
 * body through, and then closes the form. doStartTag initializes the base tag and stores this
 * form's properties in the request under the tag id. It also resets the request attribute "idx" to
 * "0" and writes the form element with hidden fields for the session, report set, report, target
 * component and operation. doAfterBody copies the buffered body once, and doEndTag writes the
 * closing tag, so the output depends on the container calling start, body and end in that order.
 */
package jet.web.dhtml.taglib;

import com.jinfonet.util.JDLog;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

import jet.web.dhtml.DHTMLConstant;

public class FilterTag extends SubTag {
	private String method = null;

	private String applyto = null;

	private boolean dataset = false;

	private String forward = null;

	private String target = null;

	public int doStartTag() throws JspException {
		try {
			this.init();
			// This local shadows the field. A blank or missing attribute falls back to the
			// request's path info, which can itself be null, so the hidden field later writes ""
			// in that case.
			String forward = this.forward;
			if (forward == null || forward.trim().equals(""))
				forward = this.request.getPathInfo();

			String servletURL = this.service.getDHTMLConfig().getDHTMLServletUrl(SessionID, RptSetId);

			StringBuffer strBuff = new StringBuffer();

			// A missing id or target becomes "". With no id, the property table is stored under
			// the empty-string key, and the form gets no id or name attribute.
			String id = this.getId() == null ? "" : this.getId();
			String target = this.getTarget() == null ? "" : this.getTarget();

			Hashtable filterprop = new Hashtable();
			// The request-level "applyto" attribute is removed only when this tag has its own
			// applyto. "parentType" is always removed, and the table always records "filterform".
			if (this.applyto != null) {
				if (this.request.getAttribute("applyto") != null)
					this.request.removeAttribute("applyto");
				filterprop.put("applyto", this.applyto);
			}
			if (this.request.getAttribute("parentType") != null)
				this.request.removeAttribute("parentType");
			filterprop.put("parentType", "filterform");
			this.request.setAttribute(id, filterprop);
			if (this.request.getAttribute("idx") != null)
				this.request.removeAttribute("idx");
			this.request.setAttribute("idx", "0");

			strBuff.append("<form");
			if (!id.equals("")) {
				strBuff.append(" id=\"").append(id).append("\"");
				strBuff.append(" name=\"").append(id).append("\"");
			}
			// The form method defaults to "get" when the attribute is unset.
			strBuff.append(" method=\"").append(this.getMethod() == null ? "get" : this.getMethod()).append("\"");
			strBuff.append(" action=\"").append(servletURL).append("\"");
			if (!target.equals(""))
				strBuff.append(" target=\"").append(target).append("\"");
			strBuff.append(">\n");
			// Only the forward value passes through escapeAttribute; every other value is written
			// exactly as given.
			strBuff.append("<input type=\"hidden\" name=\"forward\" value=\"").append(escapeAttribute(forward == null ? "" : forward)).append("\">\n");
			strBuff.append("<input type=\"hidden\" name=\"").append("id").append("\" value=\"").append(id)
					.append("\">\n");
			strBuff.append("<input type=\"hidden\" name=\"").append("sessionid").append("\" value=\"").append(this.SessionID).append("\">\n");
			strBuff.append("<input type=\"hidden\" name=\"").append("rptsetid").append("\" value=\"").append(this.RptSetId).append("\">\n");
			strBuff.append("<input type=\"hidden\" name=\"").append("rptname").append("\" value=\"").append(this.RptName).append("\">\n");

			strBuff.append("<input type=\"hidden\" name=\"").append(DHTMLConstant.URI_COMPONENT).append("\" value=\"").append(this.getApplyto() == null ? "" : this.getApplyto()).append("\">\n");
			// The boolean prints as the text "true" or "false".
			strBuff.append("<input type=\"hidden\" name=\"").append(DHTMLConstant.URI_ISDATASET).append("\" value=\"").append(this.isDataset()).append("\">\n");
			strBuff.append("<input type=\"hidden\" name=\"").append("op").append("\" value=\"").append(DHTMLConstant.OP_TAGLIB).append("\">\n");
			strBuff.append("<input type=\"hidden\" name=\"").append("taglib_op").append("\" value=\"")
					.append(1).append("\">\n");

			this.out.print(strBuff.toString());
		} catch (Exception e) {
			if (JDLog.isError(3))
				JDLog.error(3, e);
			e.printStackTrace(System.err);
		}
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies all others unchanged. For
	 * example, a"b&c becomes a&quot;b&amp;c. The input must be non-null because length() is called
	 * directly.
	 */
	private static String escapeAttribute(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public int doAfterBody() throws JspException {
		try {
			// The body is available here because doStartTag returned EVAL_BODY_BUFFERED. Writing
			// it to the enclosing writer places it between the form tags, and SKIP_BODY ends
			// evaluation after one pass.
			BodyContent bc = this.getBodyContent();
			JspWriter out = bc.getEnclosingWriter();
			out.print(bc.getString());
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try {
			this.out.print("</form>");
		} catch (Exception e) {
			if (JDLog.isError(3))
				JDLog.error(3, e);
			e.printStackTrace(System.err);
		}
		return EVAL_PAGE;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getApplyto() {
		return applyto;
	}

	public void setApplyto(String applyto) {
		this.applyto = applyto;
	}

	public boolean isDataset() {
		return dataset;
	}

	public void setDataset(boolean dataset) {
		this.dataset = dataset;
	}

	public String getForward() {
		return forward;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}
}
