package jet.web.dhtml.taglib;

import com.jinfonet.util.JDLog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.api.rmi.RemoteDispatcherFactory;
import jet.server.jrrmisvr.ServiceLogger;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.DHTMLConfig;
import jet.web.dhtml.DHTMLServiceFactory;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.DHTMLWriter;
import jet.web.dhtml.util.WebUtil;

/**
 * This class generate DHTML to an HTML page
 */

public class Dhtml extends BodyTagSupport {
  private String sessionId;
  private String rptSetId;
  private String rptName;

	/**
	 * gets the sessionid
	 * @return String
	 */
  public String getSessionId() { return sessionId; }
	/**
	 * gets the rptsetid
	 * @return String
	 */  
  public String getRptSetId() { return rptSetId; }
	/**
	 * gets the rptname
	 * @return String
	 */  
  public String getRptName() { return rptName; }

  public DHTMLClientService service = null;
  public DHTMLConfig dhtmlConfig = null;
  public DHTMLWriter dhtmlWriter = null;
  public HttpServletRequest request;
  public HttpServletResponse response;
  public String errorMsg = null;
  private String report = null;
  private String catalog = null;
  private String reportPath = null;
  private String reportParams = null;
  private int catalogVersion = 1;
  private int resultType = 8; // result type passed to DHTMLUtil.runReport
  private String id = null;
  private String tagsetId = null;

  /**
   * Get the tag ID
   * @return the tag ID, never null
   */
  public String getId() { 
    // Normalised to an empty string, so callers never see null.
    if(id == null){
      id = "";
    }
    return id;
  }
  /**
   * Set the tag ID
   * @param value the tag ID
   */
  public void setId(String value) {
    this.id = value;
  }

  /**
   * Get the tag set ID
   * @return the tag set ID
   */
  public String getTagsetid() {
    return tagsetId;
  }
  /**
   * Set the tag set ID
   * @param value the tag set ID
   */
  public void setTagsetid(String value) {
    this.tagsetId = value;
  }

  /**
   * Get the catalog name
   * @return the catalog name
   */
  public String getCatalog() {
    return catalog;
  }
  /**
   * Set the catalog name
   * @param value the catalog name
   */
  public void setCatalog(String value) {
    this.catalog = value;
  }

  /**
   * Get the report name
   * @return the report name
   */
  public String getReport() {
    return report;
  }
  /**
   * Set the report name
   * @param value the report name
   */
  public void setReport(String value) {
    this.report = value;
  }

  /**
   * Get the report parameter
   * @return the report parameter
   */
  public String getReport_params() {
    if(reportParams == null){
      // Default used when no report parameters are given.
      return "jrs.cmd=jrs.try_vw";
    }  
    return reportParams;
  }
  /**
   * Set the report parameter
   * @param value the report parameter
   */
  public void setReport_params(String value) {
    this.reportParams = value;
  }

  /**
   * Get the report path
   * @return the report path
   */
  public String getReport_path() {
    return reportPath;
  }
  /**
   * Set the report path
   * @param value the report path
   */
  public void setReport_path(String value) {
    this.reportPath = value;
  }

  /**
   * Get the catalog version
   * @return the catalog version
   */
  public int getCatalog_version() {
    return catalogVersion;
  }

  /**
   * Set the catalog version
   * @param value the catalog version
   */
  public void setCatalog_version(int value) {
    this.catalogVersion = value;
  }

  /**
   * Be invoked in the doStart
   *
   * @return int
   * @throws JspException exception
   */
  public int doStartTag() throws JspException {
    // A false init result means the login failed, there is no service or configuration, or the
    // report could not be resolved. In each case the body is skipped.
    if (init()) {
      try {

        if (request.getAttribute("isTagLib") == null) {
          request.setAttribute("isTagLib", "isTagLib");
        }

        includeJsp("taglib/taglib_dhtml.jsp");
        // The body is buffered and copied to the enclosing writer in doAfterBody.
        return EVAL_BODY_BUFFERED;
      }catch (Throwable e){
        e.printStackTrace();
        // The cause is only printed to standard error, not attached to the JspException.
        throw new JspException();
      }
    }
    else {
      return SKIP_BODY;
    }
  }

  public void doInitBody() throws JspException {
  }

  public int doAfterBody() throws JspException {
    BodyContent body = getBodyContent();
    JspWriter out = body.getEnclosingWriter();

    try {
      body.writeOut(out);
    }
    catch (IOException e) {
      e.printStackTrace();
      throw new JspException(e);
    }

    return SKIP_BODY;
  }

  public int doEndTag() throws JspException {
    return EVAL_PAGE;
  }
  
  public void release(){
  }

  /**
   * Checks the login, gets the DHTML client service and its configuration,
   * and resolves the session, report set and report name of the tag set,
   * running the report if the tag set has no context yet.
   * @return successful false means to skip
   */
  public boolean init() {
    try {
      request = (HttpServletRequest) pageContext.getRequest();
      response = (HttpServletResponse) pageContext.getResponse();
      //test login.
      if(!checkLogin()){
         return false;         
      }
      service = DHTMLServiceFactory.getDHTMLClientService(request);


      if (service == null) {
        return false;
      }

      dhtmlConfig = service.getDHTMLConfig();
      if (dhtmlConfig == null ) {
        return false;
      }

      //generate tagset id
      String sessionID = DHTMLUtil.getUserSession(request).getID();
      String tagsetID = getTagsetid();
      // Without a tag set id, the user session id is used, giving one tag set per session.
      if(tagsetID == null || tagsetID.equals("")){
        tagsetID = sessionID;
      }

      //check if tagset has context
      Hashtable params = new Hashtable();
      params.put("for", "taglib");
      params.put("sessionid", sessionID);
      params.put("action", "getThreeIDs");
      params.put("tagsetID", tagsetID);
      Hashtable h = service.handleDHTMLRunTimeInfo(params);

      // A non-null result means the tag set is already bound to a report, so it is reused without
      // running the report again.
      if (h != null) {
        //tagset has context
        sessionId = (String)h.get("sessionid");
        rptSetId = (String)h.get("rptsetid");
        rptName = (String)h.get("rptname");
        return true;
      }
      else {
        // With no existing context and no report or catalog, init falls through and returns false.
        if (getReport() != null && getCatalog() != null) {
          //tagset has no context, use report catalog info, to loadReport
          Map request_parms = new paramMap();
          request_parms.put("jrs.report", getReport());
          request_parms.put("catalog_name", getCatalog());
          request_parms.put("run_report_Params", getReport_params());

          request_parms.put("jrs.cat_version", new Integer(getCatalog_version()));
          request_parms.put("jrs.result_type", new Integer( resultType));
          // The command is fixed here, whatever the report parameters contain.
          request_parms.put("jrs.cmd", "jrs.try_vw");

          Map returns = DHTMLUtil.runReport(request, request_parms);

          if(returns != null){
            errorMsg = (String) returns.get("errorMsg");
            // A blank or whitespace-only message counts as no error.
            if (errorMsg != null && !errorMsg.trim().equals("")) {
              request.setAttribute("errorMsg", errorMsg);
              return false;
            }

            sessionId = (String) returns.get("sessionid");
            rptSetId = (String) returns.get("rptsetid");
            rptName =  (String) returns.get("rptname");

            //set tagset
            // The earlier params table is reused. Its for, sessionid, action and tagsetID entries
            // are overwritten with the values below.
            params.put("for", "taglib");
            params.put("sessionid", sessionId);
            params.put("rptsetid", rptSetId);
            params.put("rptname", rptName);
            params.put("action", "setTagsetid");
            params.put("setTaglib", "true");
            params.put("tagsetID", tagsetID);
            service.handleDHTMLRunTimeInfo(params);
          }
          else {
            return false;
          }

          // The writer is only fetched when both ids are known.
          if (sessionId != null && rptSetId != null) {
            dhtmlWriter = service.getDHTMLWriter(sessionId, rptSetId);
          }
          return true;
        }
      }
    }
    catch (Exception e) {
      if (JDLog.isError(3)) {
        JDLog.error(3,e);
      }
      e.printStackTrace(System.err);
      return false;
    }

    return false;
  } 
  
  private boolean checkRemoteLogin(HttpServletRequest req, HttpServletResponse res) {

        try {
            HttpRptServer server = RemoteDispatcherFactory.getInstance().getDispatchedServer(req);

            // remove the expired session to efficiently utilize the resource
            server.getHttpUserSessionManager().removeExpiredUserSessions(req);

            // construct the request properties from the request parameters
            Properties properties = new Properties();

            // A parameter with several values contributes only its first value, as getParameter
            // returns.
            Enumeration names = req.getParameterNames();
            while (names.hasMoreElements()) {
                String key = (String)names.nextElement();
                properties.put(key, req.getParameter(key));
            }

            // send an unauthorized response if the login check fails
            if (!server.getHttpUserSessionManager().checkLogin(req, server.getResourceManager().getRealm(), properties)) {
                server.getHttpUserSessionManager().sendUnauthorizedResponse(req, res, "Basic", server.getResourceManager().getRealm());
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

  private boolean checkLogin() throws IOException{
      try{
          boolean loggedIn = true;
          // Setting the jrs.remote.dispatcher system property switches to the remote login check.
          String remoteDispatcher = System.getProperty("jrs.remote.dispatcher");
          if(remoteDispatcher == null)
              loggedIn = HttpUtil.checkLogin(request, response);
          else {
              loggedIn = checkRemoteLogin(request, response);
          }
          if(!loggedIn)
              return false;
      } catch(Throwable e){
          pageContext.getOut().print(e.getMessage());
          ServiceLogger.logError(e);
          return false;
      }
      return true;
  }

  /**
	 * Executes a JSP
	 * @param jspPath
	 * @exception Exception
	 */
  public void includeJsp(String jspPath)
      throws Exception {

	  // Each include gets this tag's ids, so a page may hold tags of several reports.
      request.setAttribute("sessionid",sessionId);
      request.setAttribute("rptsetid",rptSetId);
      request.setAttribute("rptname",rptName);

	  // Flushing commits the response, so headers and status can no longer change after this
	  // point.
	  response.flushBuffer();
	  pageContext.include(WebUtil.getRightTargetURL(request, jspPath));
    response.flushBuffer();
  }

}
