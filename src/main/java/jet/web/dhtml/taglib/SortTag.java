/*
 * Writes an HTML form that sends a sort request to the DHTML servlet and wraps the tag's body
 * inside it. doStartTag first calls init to copy the session id, report set id and report name
 * from the enclosing Dhtml tag. It then stores a map under the tag's id as a request attribute,
 * resets the request attribute "idx" to "0", and prints the form's opening tag followed by its
 * hidden fields. The body is buffered, doAfterBody copies it to the page, and doEndTag closes the
 * form.
 */
package jet.web.dhtml.taglib;

import com.jinfonet.util.JDLog;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

import jet.web.dhtml.DHTMLConstant;

public class SortTag extends SubTag {
	/**
	 * HTTP method for the form; null writes "get".
	 */
	private String method = null;
	/**
	 * Component name sent in the DHTMLConstant.URI_COMPONENT field and put under "applyto" in the
	 * request map; null leaves the field empty and leaves the key out of the map.
	 */
	private String applyTo = null;
	/**
	 * Printed as "true" or "false" in the DHTMLConstant.URI_ISDATASET field.
	 */
	private boolean dataset = false;
	private String forward = null;
	/**
	 * Form target attribute, left out when null or empty.
	 */
	private String target = null;

	public int doStartTag() throws JspException {
		try {
			// init must run first because it sets request, service, out and the three ids used
			// below. If anything in this block throws, nothing is printed, since the buffer is
			// written only at the end. The body is still evaluated and doEndTag still writes the
			// closing tag.
			init();

			// With no forward set, the form returns to the current request's path info, so the
			// result lands on the same page. The field keeps what the page set, for the next use of
			// this tag.
			String forward = this.forward;
			if (forward == null || forward.trim().equals("")) {
				forward = request.getPathInfo();
			}
			// Form action, built by the DHTML config from the session and report set ids.
			String url = service.getDHTMLConfig().getDHTMLServletUrl(SessionID,
					RptSetId);
			StringBuffer outStr = new StringBuffer();
			// A null id becomes empty, which drops the id and name attributes and sends an empty
			// hidden "id" field.
			String id = getId() == null ? "" : getId();
			String formTarget = getTarget() == null ? "" : getTarget();
			// A Hashtable rejects null values, so applyTo is put only when it is set.
			Hashtable map = new Hashtable();
			if (applyTo != null) {
				if (request.getAttribute("applyto") != null)
					request.removeAttribute("applyto");
				map.put("applyto", applyTo);
			}
			if (request.getAttribute("parentType") != null)
				request.removeAttribute("parentType");
			map.put("parentType", "sortform");
			// With no id, the map is stored under the empty attribute name.
			request.setAttribute(id, map);
			if (request.getAttribute("idx") != null)
				request.removeAttribute("idx");
			// Each sort form starts "idx" at "0", replacing whatever an earlier tag left in the
			// request.
			request.setAttribute("idx", "0");
			outStr.append("<form");
			if (!id.equals("")) {
				outStr.append(" id=\"").append(id).append("\"");
				outStr.append(" name=\"").append(id).append("\"");
			}
			outStr.append(" method=\"").append(
					method == null ? "get" : method).append("\"");
			outStr.append(" action=\"").append(url).append("\"");
			if (!formTarget.equals("")) {
				outStr.append(" target=\"").append(formTarget).append("\"");
			}
			outStr.append(">\n");
			// forward is the only value here that goes through escapeAttribute, so a path holding
			// quotes or angle brackets cannot end the value attribute early.
			outStr.append(
					"<input type=\"hidden\" name=\"forward\" value=\"").append(
					escapeAttribute(forward)).append("\">\n");
			outStr.append("<input type=\"hidden\" name=\"").append("id")
					.append("\" value=\"").append(id).append(
							"\">\n");
			outStr.append("<input type=\"hidden\" name=\"").append(
					"sessionid").append("\" value=\"").append(SessionID)
					.append("\">\n");
			outStr.append("<input type=\"hidden\" name=\"").append(
					"rptsetid").append("\" value=\"").append(RptSetId)
					.append("\">\n");
			outStr.append("<input type=\"hidden\" name=\"").append(
					"rptname").append("\" value=\"").append(RptName)
					.append("\">\n");
			outStr.append("<input type=\"hidden\" name=\"").append(
					DHTMLConstant.URI_COMPONENT).append("\" value=\"").append(applyTo == null ? "" : applyTo)
					.append("\">\n");
			outStr.append("<input type=\"hidden\" name=\"").append(
					DHTMLConstant.URI_ISDATASET).append("\" value=\"").append(dataset)
					.append("\">\n");
			outStr.append("<input type=\"hidden\" name=\"").append("op")
					.append("\" value=\"").append(DHTMLConstant.OP_TAGLIB)
					.append("\">\n");
			// taglib_op is always 0 for this form, alongside the fixed op of
			// DHTMLConstant.OP_TAGLIB.
			outStr.append("<input type=\"hidden\" name=\"").append(
					"taglib_op").append("\" value=\"").append(
							0).append("\">\n");
			// The whole opening of the form goes out in a single write, after all appends have
			// succeeded.
			out.print(outStr.toString());

		} catch (Exception e) {
			if (JDLog.isError(3))
				JDLog.error(3, e);
			e.printStackTrace(System.err);
		}
		// Buffered evaluation sends the body into a BodyContent, which doAfterBody copies to the
		// page inside the form.
		return EVAL_BODY_BUFFERED;

	}

	public int doAfterBody() throws JspException {
		try {
			BodyContent outContent = getBodyContent();
			JspWriter writer = outContent.getEnclosingWriter();
			// The buffered body goes to the enclosing writer, which is the page's writer here.
			// Returning SKIP_BODY means the body is evaluated only once. I/O errors are printed
			// and otherwise ignored.
			writer.print(outContent.getString());
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		try {
			// Runs even when doStartTag failed, so the page always gets a closing tag.
			out.print("</form>");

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
		return applyTo;
	}

	public void setApplyto(String applyto) {
		this.applyTo = applyto;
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

	public void setForward(String value) {
		this.forward = value;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	// Escapes characters that would break out of a quoted HTML attribute.
	private static String escapeAttribute(String value) {
		// A null value, such as the path info of a JSP, comes back empty.
		if (value == null)
			return "";
		// Example: a"b<c becomes a&quot;b&lt;c.
		StringBuffer escaped = new StringBuffer(value.length());
		// Only the four characters below are replaced; single quotes stay as they are, because the
		// value is written inside double quotes.
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

}
