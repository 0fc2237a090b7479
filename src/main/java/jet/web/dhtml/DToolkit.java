/*
 * Static helpers for report customization. One group maps a clicked result instance name to its
 * containing component, its bound column or the key of its enclosing subreport. These start from
 * DHTMLRptSheet.getResultObject and then walk template or result parents, so the sheet's current
 * result must hold that instance. Other helpers turn ReportRst error codes into message resource
 * ids, check write permission through the report server's resource manager, delete files
 * recursively, load navigation NLS properties by language and read DHTML user preferences.
 */
package jet.web.dhtml;

import java.io.File;
import java.util.Locale;
import java.util.Properties;

import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSubReport;
import jet.report.JetRptTextField;
import jet.reportset.JetRptReport;
import jet.rptservice.design.ReportRst;
import jet.server.api.Permissions;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpRptServer;
import jet.server.jrc.resource.nls.NLSUtil;
import jet.util.Containable;

/**
 * 用于bireport客户化开发中获取域，组件等的相关信息
 */
public class DToolkit {
    

    /**
     * 根据instance name 获取 cell name
     */
    public static String getInstanceName(DHTMLRptSheet dhtmlrptsheet,
            String instanceName) {
        return dhtmlrptsheet.getCellName(instanceName);
    }
    
    

    /**
     * 功能:不管点击的是字段还是底层控件(文本域,图片,数据展现)都要返回底层控件字段的真实名称
     * @param DHTMLRptSheet  rpt sheet
     * @param String  instanceName
     * @return String  
     */
    public static String getColName(DHTMLRptSheet dhtmlrptsheet,
            String instanceName) {
        String colName = null;
        JRObjectResult resultComp=dhtmlrptsheet.getResultObject(instanceName);
        if(resultComp==null){
        	return null;
        }
        JetRptObject rptFieldOrFrameObj=resultComp.getTemplate();
        // Resolves the clicked template to its containing component of one of the types in
        // canDoTopNComponentTypes_fromContextMenu. The kind of that component decides below how
        // the column is read.
        JetRptObject frameComp=RptToolkit.getCrosstabLevelComponentBySubObject(rptFieldOrFrameObj, DHTMLConstant.canDoTopNComponentTypes_fromContextMenu);
        if(frameComp==null){
        	return null;
        }
        // Group panel: a field's column comes from the result object, falling back to the panel's
        // group-by value when the field reports none. A text field uses its BindColumn property.
        // Any other object leaves null.
        if(frameComp instanceof JetRptGroupPanel){
        	if(rptFieldOrFrameObj instanceof JetRptField){
        		colName= ((JetRptField)rptFieldOrFrameObj).getColumnName(resultComp);
        		if(colName==null){
        			colName=  ((JetRptGroupPanel)frameComp).groupBy.get();
        		}
        	}else if(rptFieldOrFrameObj instanceof JetRptTextField){
        		colName= (String)((JetRptTextField)rptFieldOrFrameObj).getPropertyByName("BindColumn").getObject();
        	}
        }else if(frameComp instanceof JetRptSectionObject){
        	if(rptFieldOrFrameObj instanceof JetRptDBField){
        		colName= ((JetRptDBField)rptFieldOrFrameObj).getColumnName(resultComp);
        	}else if(rptFieldOrFrameObj instanceof JetRptTextField){
        		colName= (String)((JetRptTextField)rptFieldOrFrameObj).getPropertyByName("BindColumn").getObject();
        	}
        }else if(frameComp instanceof JetRptDetailPanel){
        	// Detail panel: walks up the parents. The first section object found means the clicked
        	// object is read as in a section: a DB field's column, a text field's BindColumn. Reaching
        	// the report without one leaves null.
        	JetRptObject curRptObjectParent = frameComp;
        	while (!(curRptObjectParent instanceof JetRptReport)) {
				if (curRptObjectParent instanceof JetRptSectionObject) {
					if (rptFieldOrFrameObj instanceof JetRptDBField)
						colName=((JetRptDBField) rptFieldOrFrameObj).getColumnName(resultComp);
					else if (rptFieldOrFrameObj instanceof JetRptTextField)
						colName= (String)((JetRptTextField)rptFieldOrFrameObj).getPropertyByName("BindColumn").getObject();
					break;
				}
				curRptObjectParent = curRptObjectParent.getParent();
			}
        }
        return  colName;
    }    
    
    /**
     * 功能：获取底层控件名称,如果选中的是域则返回域名称，如果选中的是底层控件则则返回控件名称
     * @param DHTMLRptSheet  rpt sheet
     * @param String  instanceName
     * @return String  
     */
    public static String getCompName(DHTMLRptSheet dhtmlrptsheet,String instanceName) {    	
    	JetRptObject replaceComOld=null;	
    	// A null sheet, a null instance name, an unknown instance or a result without a template
    	// all return null.
    	if(dhtmlrptsheet==null){
    		return null;
    	}
    	if(instanceName!=null){	
	    	JRObjectResult resultComp=dhtmlrptsheet.getResultObject(instanceName);
	    	if(resultComp==null){
	    		return null;
	    	}
	    	JetRptObject rptObject=resultComp.getTemplate();
	    	if(rptObject==null){
	    		return null;
	    	}    	
	    	if(rptObject==null){
	    		return  null;
	    	}else{
	    		replaceComOld=rptObject;
	    	}    	
	    	if(replaceComOld==null){
	    		return null;
	    	}
	    	// The value returned is the containing component's instance name, resolved the same
	    	// way getColName resolves it, not the clicked object's own name.
	    	JetRptObject frameComp=RptToolkit.getCrosstabLevelComponentBySubObject(replaceComOld, DHTMLConstant.canDoTopNComponentTypes_fromContextMenu);
	    	if(frameComp==null){
	    		return null;
	    	}
	    	return frameComp.getInstName();
    	}	
    	return null;
    }
    

	/**
	 * 功能： 获取子报表key
	 * 
	 * @param dhtmlrptsheet
	 * @param instanceName
	 */
	public static String getSubReportKey(DHTMLRptSheet dhtmlrptsheet, String instanceName) {
		JRObjectResult jrObjectResult =dhtmlrptsheet.getResultObject(instanceName);
		return getSubReportKey(dhtmlrptsheet, jrObjectResult);
	}


	/**
	 * 功能： 获取子报表key
	 * 
	 * @param dhtmlrptsheet
	 * @param jrObjectResult
	 */
	public static String getSubReportKey(DHTMLRptSheet dhtmlrptsheet,
			JRObjectResult jrObjectResult) {
		if(jrObjectResult==null){
			return null;
		}
		// The climb starts at the result itself when it is a container, otherwise at its parent,
		// or at the result again when it has no parent.
		Containable curRptObjectParent = null;
		if (jrObjectResult instanceof Containable) {
			curRptObjectParent = (Containable) jrObjectResult;
		} else {
			curRptObjectParent = jrObjectResult.getParent();
		}
		if (curRptObjectParent == null) {
			curRptObjectParent = (Containable) jrObjectResult;
		}
		// Climbs result parents until a DSPage. The first DSSubReport whose template is a
		// JetRptSubReport supplies its engine keyword; reaching the page first means the object is
		// not in a subreport and null is returned.
		while (!(curRptObjectParent instanceof DSPage)) {//在子报表内部查询
			JetRptObject curRptObject=null;
			if(curRptObjectParent instanceof DSSubReport){		
				curRptObject=((DSSubReport)curRptObjectParent).getTemplate();
				if(curRptObject instanceof JetRptSubReport){
					return ((DSSubReport)curRptObjectParent).getEngineKeyWord();
				}
			}
			curRptObjectParent = ((JRObjectResult) curRptObjectParent).getParent();
		}			
		return null;
	}
	
	//只提供接口，没有实现
	public static String getSubReportKeyByInstanceName(DHTMLRptSheet rptSheet, String instName){
		return null;
	}
    /**
     * 取ReportRst的错误信息 
     * @param rst ReportRst
     * @return int 错误信息对应的资源id
     */
    public static int getReportRstErrorMsg(ReportRst rst){
    	// A null rst has its own message id. Codes -1 and 1 to 7 map to fixed resource ids, and
    	// any other code, 0 included, returns 0.
    	if (rst == null) return 2910016;
    	
    	int msgId = 0;
    	switch(rst.getErrorCode()){
			case -1:
				msgId = 2910032;
				break;
			case 1:
				msgId = 2910041;
				break;
			case 2:
				msgId = 2910042;
				break;
			case 3:
				msgId = 2910047;
				break;
			case 4:
				msgId = 2910050;
				break;
			case 5:
				msgId = 2910054;
				break;
			case 6:
				msgId = 2910055;
				break;
			case 7:
				msgId = 2910056;
				break;
    	}
    	
    	return msgId;
    }
    
    /**
     * 取ReportRst的错误信息 
     * @param rst ReportRst
     * @return int 错误信息对应的资源id
     */
    public static int getReportRstExceptionMsg(ReportRst rst){
    	int msgId = 0;
    	
    	// Unlike getReportRstErrorMsg, a null rst returns 0 here, the same as an unmapped code.
    	// Codes -1 and 1 to 7 map to a separate set of resource ids.
    	if (rst == null) 
    		return msgId;
    	
    	switch(rst.getErrorCode()){
    		case -1:
    			msgId = 910067;
    			break;
			case 1:
				msgId = 910068;
				break;
			case 2:
				msgId = 910069;
				break;
			case 3:
				msgId = 910070;
				break;
			case 4:
				msgId = 910071;
				break;
			case 5:
				msgId = 910072;
				break;
			case 6:
				msgId = 910073;
				break;
			case 7:
				msgId = 910074;
				break;
    	}
    	return msgId;
    }    
    

    /**
     * 判断该用户对指定的目录有没有写权限
     * 
     * @param String
     *            user return boolean
     */
    public static boolean getDirWritePermission(String userName, String path) {
        boolean dirPermission = false;
        // The user named 'admin' is granted write access without asking the resource manager.
        if(userName.equals("admin"))
            return true;
        try {
            // Any other user is checked for P_WRITE on the path. An unknown user or an unknown
            // resource is reported as no permission, not as an error.
            dirPermission = DHTMLHttpUtil.getHttpRptServer(null)
                    .getResourceManager().checkPermission(userName, path,
                                                          Permissions.P_WRITE);
        } catch (NoSuchUserException e) {
            dirPermission = false;
        } catch (UnknownResource e) {
            dirPermission = false;
        }
        return dirPermission;
    }
    
    /**
     * 递归删除目录及文件
     * 
     * @param filePath
     *            String
     */
    public static void deleteFile(String filePath) {
        File deleteDir = new File(filePath);
        // Depth first: children are deleted before their directory, because File.delete does not
        // remove a non-empty directory. When listFiles returns null, only the final delete is
        // tried.
        if (deleteDir.isDirectory()) {
            File[] files = deleteDir.listFiles();
            if (files != null)
                for (int j = files.length; --j >= 0;) {
                    deleteFile(files[j].getAbsolutePath());
                }
        }
        // A failed delete is not reported: File.delete only returns false.
        deleteDir.delete();
    }

    /**
     * 递归删除目录及文件,但是不删除目录 
     * @param filePath
     *            String
     */
    public static void deleteFileExceptFolder(String filePath) {
        File deleteDir = new File(filePath);
        if (deleteDir.isDirectory()) {
            File[] files = deleteDir.listFiles();

            if (files != null)
                for (int j = files.length; --j >= 0;) {
                    deleteFileExceptFolder(files[j].getAbsolutePath());
                }
        }
        // Directories, the starting path included, are kept and only non-directory entries are
        // removed, so the folder tree is left in place and empty.
        if (!deleteDir.isDirectory())
            deleteDir.delete();
    }
    
    /**
     * Function:根据语言返回 NLSUtil.getHtmlNavNLS(Locale locale)
     * @return
     */
    public static Properties getHTMLNavigateNLSProperties(String language){
    	
    	
    	String defaultLanguage = Locale.ENGLISH.getLanguage();
    	if(language == null) return NLSUtil.getHtmlNavNLS(new Locale(defaultLanguage));
    	
    	// The language is split on '_': 'zh' gives Locale("zh") and 'zh_CN' gives
    	// Locale("zh","CN"). Parts after the second are ignored, and a null language falls back to
    	// English.
    	String[] languages = language.split("_");
    	if(languages.length ==1 )
    	   return NLSUtil.getHtmlNavNLS(new Locale(languages[0]));
    	
    	return NLSUtil.getHtmlNavNLS(new Locale(languages[0], languages[1]));
    	
    }
    
    public static String getPreferenceValue(String userName, String key) {
        HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer(null);
        Properties projectPro = httpRptServer.getUserDHTMLPreferenceManager().getUserPreference(userName);
        // A null key returns null. A null user reads the default preference set, and any other
        // user reads their own set.
        if(key==null)  return null;
        Properties configProperties = null;
        if(userName==null){
            configProperties = httpRptServer.getUserDHTMLPreferenceManager().getDefaultUserPreference();
            return configProperties.getProperty(key);
        } else {
            configProperties = httpRptServer.getUserDHTMLPreferenceManager().getUserPreference(userName);
            return configProperties.getProperty(key);
        }
    }    
}
