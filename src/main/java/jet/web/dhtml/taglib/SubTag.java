/*
 * Base class for tags nested inside a Dhtml tag. Each subclass calls init at the start of
 * doStartTag, and init copies into the public fields the request, the response and page writer,
 * plus the service, config, writer and three ids of the nearest Dhtml ancestor. includeJsp hands
 * page includes to that ancestor.
 */
package jet.web.dhtml.taglib;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.DHTMLConfig;
import jet.web.dhtml.DHTMLWriter;

public class SubTag extends BodyTagSupport {
	public String SessionID;
	public String RptSetId;
	public String RptName;
	public DHTMLClientService service = null;
	public DHTMLConfig dhtmlConfig = null;
	public DHTMLWriter dhtmlWriter = null;
	public HttpServletRequest request = null;
	public HttpServletResponse response = null;

	public JspWriter out;

	public Dhtml mainTag = null;

	public SubTag() {
	}

	/**
	 * Must run before any field is used, since every field is filled here on each tag invocation.
	 */
	public void init() {
		request = (HttpServletRequest) pageContext.getRequest();
		response = (HttpServletResponse) pageContext.getResponse();
		// Without a Dhtml ancestor, mainTag is null and the next line throws NullPointerException.
		mainTag = (Dhtml) findAncestorWithClass(this, Dhtml.class);
		service = mainTag.service;
		dhtmlConfig = mainTag.dhtmlConfig;
		dhtmlWriter = mainTag.dhtmlWriter;
		SessionID = mainTag.getSessionId();
		RptSetId = mainTag.getRptSetId();
		RptName = mainTag.getRptName();
		out = pageContext.getOut();
	}

	/**
	 * Requires init first; until then mainTag is null.
	 */
	public void includeJsp(String jsp) throws Exception {
		mainTag.includeJsp(jsp);
	}
}
