/*
 * Renders one toolbar button: doStartTag asks the DHTML run-time service for the button named by
 * buttonId within the inherited session, report set and report name, then passes the returned item
 * array to a JSP as a request attribute.
 */
package jet.web.dhtml.taglib;

import com.jinfonet.util.JDLog;

import java.util.Hashtable;

import javax.servlet.jsp.JspException;

/**
 * This class responded to 'button' tag.
 */

public class Button extends SubTag {
	/**
	 * The button id
	 */	
	String buttonId = null;

	/**
	 * Sets the buttonid
	 * @param buttonId the button id
	 */		
	public void setbuttonid(String buttonId) {
		this.buttonId = buttonId;
	}

	/**
	 * Gets the buttonid
	 * @return String
	 */		
	public String getbuttonid() {
		return buttonId;
	}	
	
	public int doStartTag() throws JspException {
		try {
			init();
			Hashtable params = new Hashtable();
			params.put("for", "taglib");
			params.put("sessionid", SessionID);
			params.put("rptsetid", RptSetId);
			params.put("rptname", RptName);
			params.put("action", "getButton");
			params.put("buttonid", buttonId);			
			Hashtable h = service.handleDHTMLRunTimeInfo(params);
			
			// An error message from the service is written in place of the button, and the JSP is
			// not included.
			String errorMsg = (String)h.get("errorMsg");
			if(errorMsg != null){
				out.write(errorMsg);
				return SKIP_BODY;
			}			
			
			String[] buttonItem = (String[])h.get("item");
			pageContext.getRequest().setAttribute("buttonItem",buttonItem);
			includeJsp("taglib/taglib_tool_button.jsp");
		}
		catch (Exception e) {
			// Failures are only logged and printed, and the tag skips its body in every case.
			if (JDLog.isError(3)) {
				JDLog.error(3,e);
			}
			e.printStackTrace(System.err);
		}
		return SKIP_BODY;
	}
}
