/*
 * Handles DHTML report actions over HTTP. Each GET gets a client service for its request, sends
 * users who are not logged in to a close-report page, parses the request into an ActionParam and
 * picks a path by its action code. A wait action polls a worker that is already running, a
 * multi-threaded action starts a new Action thread and polls it, and every other action is
 * dispatched inline. The resulting Hashtable is then rendered by WebActLogic.buildView. POST sends
 * multipart bodies to a PDF digital-ID check and handles everything else as GET.
 */
package jet.web.dhtml;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JDException;
import jet.server.ServerEnv;
import jet.server.api.http.HttpUtil;
import jet.web.dhtml.task.Action;
import jet.web.dhtml.task.Worker;
import jet.web.dhtml.util.ActionParam;
import jet.web.dhtml.util.WebUtil;

public class DHTMLlet extends HttpServlet {


    public void destroy() {
        super.destroy();
    }

    /**
     * Only a ServletException from super.init propagates; any other exception is dropped and
     * initialization returns normally.
     */
    public void init(ServletConfig servletconfig) throws ServletException {
        try {
            super.init(servletconfig);
        } catch (ServletException e) {
            throw e;
        } catch (Exception e) {
        }

    }

    public void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {
        ActionParam param = null;
        Hashtable result= null;
        try {
            // Each request has its own service and config: one servlet instance serves requests at
            // the same time.
            DHTMLClientService clientService=DHTMLServiceFactory.getDHTMLClientService(request);
            DHTMLConfig config = clientService.getDHTMLConfig();
            // The redirect target depends on deployment mode: a standalone server builds it from
            // this config's JSP URL, any other mode from ServerEnv's DHTML JSP path.
            if (!WebActLogic.checkLogin(request, response)) {//用户没有登录，需要驱逐出系统
            	if(HttpUtil.isStandaloneServer()){//单机服务模式
            		response.sendRedirect(new StringBuffer().append(config.getDHTMLJspUrl(null)).append("/actionjsp/closereport.jsp?isUnLoginClose=true").toString());
            	}else{//分布式或者j2ee模式
            		response.sendRedirect(new StringBuffer().append(ServerEnv.getDhtmlJspPath()).append("/actionjsp/closereport.jsp?isUnLoginClose=true").toString());
            	}
                // Returning here means no action runs and no view is built once the redirect has
                // been sent.
                return;
            }
            param = WebActLogic.parseRequest(request);
            int op = param.getActionOP();
            // A wait action starts no work; it resumes polling the worker registered under the
            // task id that the request carries as 'actiontaskid'.
            if(op==DHTMLConstant.OP_WAIT_ACTION){
                String taskId = (String)param.get("actiontaskid");
                result = waitForWorker(taskId);
            } else if (isMultiThreadAction(request, op)){
                result = runAction(clientService, param);
            } else {
                result = clientService.dispatch(param);
            }
            WebActLogic.buildView(param, result, getServletContext(), request, response);
        } catch (Exception ex) {
            DHTMLUtil.sendToErrorpage(request, response, ex,true,false);
        }
    }

    /**
     * Runs the action on its own thread, then polls it by getTaskId(), so the request thread
     * blocks for at most about 30 seconds. This relies on the started action being retrievable
     * through Worker.getWorker under that id.
     */
    private Hashtable runAction(DHTMLClientService clientService, ActionParam param) throws InterruptedException ,JDException {
        Action action = new Action(clientService,param);
        action.start();
        return waitForWorker(action.getTaskId());
    }

    /**
     * Code 137 always runs inline. Any other code runs threaded only when the preference text is
     * 'true'; Boolean.valueOf ignores case and gives false for null or any other text.
     */
    private boolean isMultiThreadAction(HttpServletRequest request,int actionId){
        switch(actionId){
          case 137:
              return false;
          default:
              return Boolean.valueOf(DHTMLUtil.getPreferenceValue(request, "dhtml.is.multi.thread.do.action"));
        }
    }

    /**
     * Checks every 300 ms for up to 30000 ms. A worker that ends after 1 s is seen at the check
     * near 1.2 s, is unregistered, and then either its stored error is thrown or its result is
     * returned.
     */
    private Hashtable waitForWorker(String taskId) throws InterruptedException ,JDException {
        Action worker = (Action) Worker.getWorker(taskId);
        long start = System.currentTimeMillis();
        final int maxWaitingTime = 30000;
        while(System.currentTimeMillis()-start<maxWaitingTime){
            if(!worker.isAlive()){
                // A finished worker is removed here, but a timed-out worker stays registered, so a
                // later wait action can still find it.
                Worker.workers.remove(taskId);
                if(worker.error!=null){
                    throw worker.error;
                } else {
                    return worker.getResult();
                }
            }
            Thread.sleep(300);
        }
        // 超时仍未完成，转到异步状态查询页面
        Hashtable result = new Hashtable();
        // The fallback result carries the same 'actiontaskid' key that doGet reads back for a wait
        // action, together with the status page as its target.
        result.put("actiontaskid", taskId);
        result.put("targeturi", "actionjsp/get_asynchronous_action_status.jsp");
        return result;
    }

    public void doPost(HttpServletRequest httpservletrequest,
            HttpServletResponse httpservletresponse) throws ServletException,
            IOException {
        ActionParam param = null;
        Hashtable result = null;
        try {
            // Multipart bodies are always treated as the PDF digital-ID operation: setActionOP
            // overrides whatever action code was parsed before the view is built.
            if (WebUtil.isMultiPart(httpservletrequest)) {
                param = WebActLogic.parseRequest(httpservletrequest);
                result = WebActLogic.checkPdfDigitalID(param,httpservletrequest);
                param.setActionOP(WebActLogic.OP_PDF_DIGITAL_ID);
                WebActLogic.buildView(param, result, getServletContext(),
                        httpservletrequest, httpservletresponse);
            } else {
                // doGet has its own catch, so errors from non-multipart posts are reported there,
                // not by the catch below.
                doGet(httpservletrequest, httpservletresponse);
            }
        } catch (Exception ex) {
            DHTMLUtil.sendToErrorpage(httpservletrequest, httpservletresponse,
                    ex,true,false);
        }
    }
}
