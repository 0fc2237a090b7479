/*
 * Tracks one report-open request, including its parameter table, run state, start and finish
 * times, the open result or exception, and a background flag. The run state is 0 when stopped or
 * not started, 1 while in progress, and 2 when completed. start hands this instance to a new
 * RunReport task, and run performs the open through openReport. openReport either reuses a session
 * report set whose tagset id matches or calls service.openReport with a status listener attached.
 * In background mode, progress is also reported to the server's on-demand report manager, using
 * values from dsRunParameter, and those calls do nothing until setDsRunParameter has supplied
 * them. The getters format this state for DHTMLRunTimeReportInfo and for the reopen URI.
 */
package jet.web.dhtml;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JDException;
import jet.rptservice.design.ReportInformation;
import jet.server.api.RptServerException;
import jet.server.jrserver.JROndemandReportManager;
import jet.server.jrserver.JRReportSheetInfo;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.web.dhtml.listener.OpenReportStatusListener;
import jet.web.dhtml.task.RunReport;

/*
 * 这个类将用来封装一次“点击执行报表”的过程，包括以下一些基本信息
 * 1，用户名
 * 2，rptsetid
 * 3，报表名
 * 4，格式
 * 5，开始时间
 * 6，结束时间
 * 7，状态（执行中，完成，停止）
 * 8，参数
 * 9，是否后台运行
 * 10，是否已经停止
 * 
 * 通过getDHTMLRunTimeReportInfo获得DHTMLRunTimeReportInfo对象的信息
 * 
 * */
public class RunTimeReportInfo{

	//常量
	
	//userName     ----------------------------用户名
	public static final String K_USER_NAME = "userName";
	public static final String K_RPTSETID = "rptSetId";
	public static final String K_REPORT_NAME = "reportName";
	public static final String K_FORMAT = "format";
	public static final String K_START_TIME = "startTime";
	public static final String K_FINISH_TIME = "finishTime";
	//status       ----------------------------（执行中，完成，停止）
	public static final String K_STATUS = "status";
	public static final String K_PARAMETERS = "parameters";
	public static final String K_IS_BACKGROUND = "isBackgroud";
	public static final String K_IS_STOPED = "isStoped";
	public static final String K_CURRENT_SESSION_ID = "currSessionId";

	public static final String K_OPEN_URI = "openUri";

	public static final String K_CATALOG = "catalog";
	public static final String K_CATALOG_VERSION = "catVersion";
	public static final String K_REPORT_VERSION = "rptVersion";
	
	public static final String K_OPEN_TASK_ID = "opentaskid";
	
	/**
	 * Request parameters passed to service.openReport; this class also writes to it (rpt_set_id,
	 * schedule_listener, sort_memory_size, sessionid).
	 */
	Hashtable runParameters;
	/**
	 * Null until setDsRunParameter is called; it supplies user, catalog, version and parameter
	 * values for background registration and status updates.
	 */
	Hashtable dsRunParameter;
	Map openResult;
	Exception openException;
	
	private boolean background;
	/**
	 * 0 means stopped or not started, 1 means in progress, and 2 means completed, as mapped by
	 * getStatus.
	 */
	private int runState;
	String userName;
	
	Date startDate;
	Date finishDate;
	
	DHTMLService service;

	OpenReportStatusListener statusListener;
	
	/**
	 * Set by setBeStopped and cleared by reStart; in background mode it suppresses both the finish
	 * notification and any open exception.
	 */
	private boolean stopped;
	boolean changeStatus;
	RunReport runTask;
	
	public DHTMLRunTimeReportInfo getDHTMLRunTimeReportInfo(){
		DHTMLRunTimeReportInfo info = new DHTMLRunTimeReportInfo();
		info.put("report_name", getReportName());
		info.put("isBackgroud", ""+isBackground());
		info.put("rptSetId", getRptSetId());
		info.put("startTime", getStartTime());
		info.put("finishTime", getFinishTime());
		info.put("status", getStatus());
		info.put("parameters", getParameters());
		info.put("isStoped", ""+isStoped());
		info.put("opentaskid", getOpenTaskId());
		return info;
	}
	
	public boolean isStoped(){
		// True only when the stop flag is set and the run state is 0, so a run that has reached
		// state 2 never reports as stopped.
		return runState == 0 && stopped;
	}
	/**
	 * runParameters is assigned before the message factory lookup because getSessionId and
	 * getRptSetId read from it.
	 */
	RunTimeReportInfo(Hashtable runParameters){
		init();
		runState = 0;
		this.runParameters = runParameters;
		background = false;
		service = DHTMLService.getInstance();
		PropertyMessageResourcesFactory pmr = WebActLogic.getMsgFactory(getSessionId(),getRptSetId(),service);
		statusListener = new OpenReportStatusListener(pmr);
		stopped = false;
		changeStatus = false;
		userName = (String) runParameters.get("username");
	}
	public OpenReportStatusListener getOpenReportStatusListener(){
		return statusListener;
	}
	/**
	 * Clears the previous run's results. Background and stopped flags, and the datastream run
	 * parameters, are left untouched.
	 */
	void init(){
		openResult = null;
		openException = null;
		runState = 0;
		
	}
	
	/**
	 * Falls back to the rptName entry of runParameters, but only once dsRunParameter has been set;
	 * otherwise the result may be null.
	 */
	public String getReportName(){
		String rptName = (String) runParameters.get("report_name");
		if(rptName == null){
			if(dsRunParameter != null){
				rptName = (String) runParameters.get("rptName");
			}
		}
		return rptName;
	}
	public String getFormat(){
		return "DHTML";
	}
	/**
	 * Uses the time recorded by run, or else the startTime entry of runParameters, and returns an
	 * empty string if neither exists; the pattern uses a 12-hour clock with an AM/PM marker.
	 */
	public String getStartTime(){
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(
		"MM/dd/yyyy hh:mm:ss a");
		if(startDate == null){
			startDate = (Date) runParameters.get("startTime");
			if(startDate == null){
				return "";
			}
		}
		return dateFormat.format(startDate);
	}
	public String getFinishTime(){
		// Any state other than completed shows the placeholder "-- --".
		if(runState != 2){
			return "-- --";
		}else{
			SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MM/dd/yyyy hh:mm:ss a");
			if(finishDate == null){
				return "";
			}
			return dateFormat.format(finishDate);
		}
	}
	public String getOpenTaskId(){
		// Based on this instance's hashCode, so the id stays the same for the object's lifetime;
		// it also serves as the on-demand id when the server has none.
		return String.valueOf(hashCode());
	}
	
	/**
	 * Builds the reopen URL from the session and the encoded report set id. While in progress, it
	 * returns the URL without a report name. When completed with a result, no exception and
	 * CheckCode 0, it adds rptname. In every other case, it returns an empty string.
	 */
	public String getOpenUri(){
		DHTMLService service =DHTMLService.getInstance();
		String jspURL =  service.getDHTMLConfig().getDHTMLJspUrl(getSessionId())+"dhtml.jsp";
		String uri = jspURL+"?sessionid="+getSessionId();
		
		uri+="&rptsetid="+URLEncoder.encode(getRptSetId());
		uri+= "&isreopen=true";
		uri+= "&opentaskid="+getOpenTaskId();
		if(runState == 2 && openException == null&&openResult!=null){
			// The tagset branch of openReport sets CheckCode to "0"; other results come from
			// service.openReport.
			int code = Integer.parseInt(openResult.get("CheckCode").toString());
			if(code==0){
				uri+="&rptname="+URLEncoder.encode((String)openResult.get("rptname"));
			}
		}else if(runState == 1){
		}else{
			return "";
		}
		
		return uri;
	}
	
	/**
	 * Joins the param_properties entries as "name=value " pairs, for example "a=1 b=2 " with a
	 * trailing space, in the order the Properties keys enumerate.
	 */
	public String getParameters(){
		String para = "";
		Properties properties = (Properties)runParameters.get("param_properties");
		if(properties!= null){
			Enumeration enu = properties.keys();
			while (enu.hasMoreElements()) {
				String next = (String)enu.nextElement();
				para += next + "="+properties.getProperty(next) + " ";
			}
		}
		return para;
	}
	public String getStatus(){
		switch(runState){
			case 0:
				return "stopped";
			case 1:
				return "in progress";
			case 2:
				return "completed";
			default:
				return "";
		}
	}
	/**
	 * These three getters read dsRunParameter directly, so setDsRunParameter must be called before
	 * them.
	 */
	public String getCatalog(){
		return (String)dsRunParameter.get("jrs.catalog");
	}
	public String getCatalogVersionNum(){
		return (String)dsRunParameter.get("jrs.cat_version");
	}
	public String getReportVersionNum(){
		return (String)dsRunParameter.get("jrs.rpt_version");
		
	}

	public void start(){
		runTask = new RunReport(this);
		runTask.start();
	}	
	
	
	/**
	 * Stops a live task and clears the previous results, then takes the service's current report
	 * id as the report set id. It also drops the stored browser time, resets the listener and
	 * clears the stop flag before starting a new task.
	 */
	public void reStart(){
		if(runTask != null){
			if(runTask.isAlive()){
				runTask.stop();
			}
			init();
		}
		
		runParameters.put("rpt_set_id",service.ds.getReportId());
		runParameters.remove(DHTMLConstant.CURRENT_BROWSER_TIME);
		getOpenReportStatusListener().reset();
		stopped = false;
		
		start();
	}
	
	/**
	 * When needGetByTagsetID is "true" and no tagset id was given, the session id serves as the
	 * tagset id. The first report set in the session whose tagset id matches is returned with
	 * CheckCode "0" and recorded as rpt_set_id, and no new open takes place.
	 */
	public Map openReport()throws RptServerException, JDException, IOException{
		Map ret = new Hashtable();
		String tagsetId = (String) runParameters.get("DHTML_Taglib_Component_ID");
		String needGetByTagsetID = (String) runParameters.get("needGetByTagsetID");
		String sessionid = (String) runParameters.get("sessionid");
		if(
				(needGetByTagsetID != null && needGetByTagsetID.equals("true"))
		&&(tagsetId == null)
		){
			tagsetId = sessionid;
		}
		if(tagsetId != null  && !tagsetId.equals("")){
			DHTMLSession dses = service.getDHTMLSession(sessionid);
			if(dses != null ){
				Hashtable rptSets = dses.getDHTMLRptSets();

                if (rptSets != null) {
                    for ( Enumeration enu = rptSets.keys(); enu != null && enu.hasMoreElements(); ) {
                        String key = (String)enu.nextElement();
                        DHTMLRptSet drst = dses
                            .getDHTMLRptSet(key);

                        if ((drst.getTagsetid() != null)
                            && tagsetId.equals(drst.getTagsetid())
                            ) {

                            ret.put("sessionid", sessionid);

                            ret.put("rptsetid", drst.getRptSetId());
                            ret.put("rptname",
                                this.service.getCurReportId(drst
                                    .getRptSetId()));
                            ret.put("CheckCode", "0");
                            runParameters.put("rpt_set_id", drst.getRptSetId());

                            return ret;
                        }
                    }
                }
			}
		}
	
		// Without a match, the status listener and the sort buffer size (as a string) go into the
		// request before the real open.
		runParameters.put("schedule_listener",statusListener);
		runParameters.put("sort_memory_size",""+service.engineSettings.engine_doSort_bufferSize);
		
		ret =  service.openReport(runParameters);
		
		return ret;
		
	}
	
	public String getSessionId(){
		return (String) runParameters.get("sessionid");
	}
	
	/**
	 * 执行openReport；后台运行时更新服务器上的任务状态并移除对应的rptset
	 * */
	
	public void run(){
			if(isBackground()){
				updateServerBackgroundTaskList("processing");
			}
			
			startDate = new Date();
			runState = 1;
			String sessionId = getSessionId();
			
			// Read before the open, because openReport can overwrite rpt_set_id; the background
			// cleanup removes the id as it stood when the run began.
			String rptsetId = (String) runParameters.get("rpt_set_id");
			
			DHTMLSession dses = service.getDHTMLSession(sessionId);

			try {
				openResult = openReport();
			} catch (Exception e) {
				
				this.openException = e;
				// A background run that was stopped drops its exception, so the stop is not
				// reported as a failure.
				if(isBackground()){
					if(stopped){
						openException = null;
					}
					
				}
			}
			// A background run notifies completion only if it was not stopped, but its report set
			// is removed from the session either way.
			if(isBackground()){
				if(!stopped){
					runState = 2;
					updateServerBackgroundTaskList("finish");
				}
				// A session that had expired at the start may have been made again by the open.
				if(dses == null)
					dses = service.getDHTMLSession(sessionId);
				if(dses != null)
					dses.removeRptSet(rptsetId);
			}
			
			finishDate = new Date();
			// Set to completed unconditionally, including for stopped runs.
			runState = 2;
	}
	public String getRptSheetName(){
		// Returns null unless the run completed without an exception and produced a result.
		if(runFinish()){
			if(openException == null){
				if(this.openResult != null){
					return (String)openResult.get("rptname");
				}
			}
		}
		return null;
	}

	

	/**
	 * Throws if the instance is already in the requested mode. Switching to background registers
	 * the task and, if the run has completed, notifies the server and drops the session's report
	 * set. Switching back after completion needs a session id that checkSession accepts for this
	 * user, returning 1; it then rebuilds the report set and sheet from dsRunParameter. While a
	 * run is in progress, only the flag changes.
	 */
	public void switchReportBackgroundRunStatus(String sid,
			boolean setBackground) throws Exception, JDException, IOException, Exception{
		DHTMLService service =DHTMLService.getInstance();
		
		if( this.isBackground() != setBackground){
			if(setBackground){
				setBackground(setBackground);
				this.registerBackgroundReport();
				if(runState != 1){
					if(runState == 2){
						updateServerBackgroundTaskList("finish");
							DHTMLSession dses = service.getDHTMLSession(getSessionId());
							
							dses.removeRptSet(getRptSetId());
							
						
					}else{
						
					}
				}
				
				
			}else if(!setBackground){
				setBackground(setBackground);
				if(runState != 1){
					if(runState == 2){
					
						if(sid == null || service.checkSession(sid, userName) != 1){
							
							throw new Exception("to no background status , sessionId can not is null");
						}else{

								DHTMLSession dses = service.getDHTMLSession(sid);
								
								// The report is rebound to the caller's session before its report
								// set is recreated.
								runParameters.put("sessionid",sid);
								DHTMLRptSet drs = dses.addDHTMLRptSet(getRptSetId());
								service.initRptSet(drs, dsRunParameter);
								drs.addDHTMLRptSheet(getRptSheetName());
						}
					}else{
					}
				}else{
				}
			}
		}else{
			throw new Exception("switch Report Background Run Status error!");
		}
	
	}
	
	
	
	public void setBackground(boolean background){
		this.background = background;
	}

	
	public boolean isBackground(){
		return background;
	}
	
	public String getRptSetId(){
		// Prefers the rpt_set_id entry and falls back to rptsetid.
		String rptSetId = (String) this.runParameters.get("rpt_set_id");
		if(rptSetId == null){
			rptSetId = (String) this.runParameters.get("rptsetid");
		}
		return rptSetId;
	}
	
	/**
	 * 向server的DOR的列表中注册一个后台运行的报表
	 */
	
	private void registerBackgroundReport(){
		try{
			JROndemandReportManager man = DHTMLHttpUtil.getHttpRptServer(null).getOndemandReportManager();
			
			if(this.dsRunParameter!=null){
				String userName = 	(String) dsRunParameter.get("user_name");
				String userId = (String) dsRunParameter.get("user_id");
				String catName = (String)dsRunParameter.get("jrs.catalog");
				int catVersionNum = Integer.parseInt((String)dsRunParameter.get(DHTMLConstant.CATALOG_VER_NUM));
				String taskId = this.getOpenTaskId();
				String repName = (String)runParameters.get("report_name");
				int rptVersionNum = Integer.parseInt((String)dsRunParameter.get(DHTMLConstant.REPORT_VER_NUM));

				//参数
				Properties parameters = (Properties)dsRunParameter.get("param_properties");
				
				Properties rptParameters = new Properties();
				if(parameters!=null){
					Enumeration enum1 = parameters.keys();
					while(enum1.hasMoreElements()){
						String paraName = (String)enum1.nextElement();
						Object paraValue = parameters.get(paraName);
						rptParameters.put("jrs.param$"+paraName,paraValue);
					}
				}
				
				// Reuses an existing on-demand id for this user and task, and otherwise uses the
				// task id.
				String ondemandId = man.getOndemandID(userName,taskId);
				if(ondemandId == null || ondemandId.equals("")){
					//ondemand id 为null，则将taskid设置为ondemandid
					ondemandId = taskId;
				}
				
				//查报表名称列表
				Vector repSheetNameV = (Vector)dsRunParameter.get("rpt_name");
				// With a report set name, the description lists the server display names of the
				// sheets, one per line. Without one, it is the file name of the first sheet after
				// the last File.separator; on a "/" platform, "a/b/c.cls" becomes "c.cls".
				StringBuffer repSheetDescs = new StringBuffer();
				if(repSheetNameV != null){
				
					String repsetName= (String)runParameters.get("rpt_set_name");

					if(repsetName != null){
						Hashtable reportSheetInfo = DHTMLService.getInstance().ds.getReportSheetInfo(repsetName);
						
						for(int i=0;i<repSheetNameV.size();i++ ){
							String shNameT = (String) repSheetNameV.get(i);
							
							String repSheetDesc = ((ReportInformation)reportSheetInfo.get(shNameT)).getRptDisplayName();
							repSheetDescs.append(repSheetDesc).append("\n");
						}
					}else{
						if(repSheetNameV != null && repSheetNameV.size() >0){
							String repSheetDesc = (String) repSheetNameV.get(0);
							repSheetDesc = repSheetDesc.substring(repSheetDesc.lastIndexOf( File.separator )+1);
							repSheetDescs.append(repSheetDesc);
						}
					}
				}
				String repSheetDesc = repSheetDescs.toString();
				
				JRReportSheetInfo repsheets = new JRReportSheetInfo(repName,repSheetDesc,null);
				man.registerOndemandReport(ondemandId,
					userName,
					catName == null ? "" :catName,
					catVersionNum,
					repName,
					repsheets,
					rptVersionNum,
					rptParameters,
					null,
					true,
					taskId,
					null,
					8
					);
			}
		}catch(Exception err){
			err.printStackTrace();
		}
	}

	
	/**
	 * 将后台报表运行结果的相关情况传递给应用服务器
	 * 一般在此之前先执行registerBackgroundReport()方法
	 * 
	 */
	
	public void updateServerBackgroundTaskList(String status){
		// The status "finish" sends a completion notice, and any other status is passed to
		// changeStatus. Nothing happens without dsRunParameter, and errors are printed rather than
		// thrown.
		try{
			JROndemandReportManager man = DHTMLHttpUtil.getHttpRptServer(null).getOndemandReportManager();
			
			if(this.dsRunParameter!=null){
				String taskId = this.getOpenTaskId();
				
				String ondemandId = man.getOndemandID((String) dsRunParameter.get("user_name"),taskId );
				if(ondemandId == null || ondemandId.equals("")){
					ondemandId = taskId;
				}
				if(status.equals("finish")){
					man.notifyOndemandCompleted(ondemandId);
				}else{
					man.changeStatus(ondemandId,status);
				}
			}
		}catch(Exception err){
			err.printStackTrace();
		}
	}
	
	/**
	 * 设置datastream的运行参数，供registerBackgroundReport()等方法使用
	 *
	 */

	
	public void setDsRunParameter(Hashtable ht){
		dsRunParameter = ht;
	}
	

	public Hashtable getRunRptParameter(){
		return this.runParameters;
	}

	public boolean runFinish(){
		return runState == 2;
	}
	
	public void setBeStopped(){
		this.stopped = true;
	}
	
	public void setIsNewReportFinishFlag(){
		// Marks the run completed as of now without performing an open.
		changeStatus = true; 
        runState = 2;
        finishDate = new Date();
	}

}
