/*
 * Handles a batch parameter-setting web action by collecting the action's name/value pairs,
 * unescaping them, and storing them in one table. When the action applies to its own report set,
 * the values go to the data service and the caller is sent to a page that refreshes the listed
 * panels. Otherwise, it prepares a run of the target report in the same catalog folder and passes
 * the current session, report set and sheet to actLogic. init must run before actLogic is used,
 * because actLogic is only set there. Any exception is wrapped in a JDException.
 */
package jet.web.dhtml;

import java.util.Hashtable;

import jet.JDException;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CusBatchSetParameterAction;
import jet.rptservice.design.ReportRst;

public class ParameterWebAction extends WebActionBase implements WebAction{

	/**
	 * Keys for the entries of each action parameter table: index 0 holds the parameter name and
	 * index 1 holds its value.
	 */
	public static final String[] parameterParams = {"name","value"};
	
	public void init(){
		super.init();
	}
	
	public Hashtable doAction(String acid, DHTMLWebAction.WebActionInfo ainf, String sid, String rptSetID, String outputKey)
			throws JDException {

		Hashtable actionOps = new Hashtable();
		Hashtable result = new Hashtable();
		try {
			CusBatchSetParameterAction act = (CusBatchSetParameterAction) ainf.getAction();
			String actionHandler = act.getActionHandler();
			act.getScope();
			AtomicParamArgExp applyTo = act.getApplyTo();
			boolean applyToself = act.isApplyToSelf();

			Object[] actParams = ainf.getActParams();
			Hashtable paramPropertyTable = new Hashtable();
			// Each element of actParams is cast to a Hashtable keyed by parameterParams; if two
			// pairs unescape to the same name, the later value replaces the earlier one.
			for(int i=0; i<actParams.length; i++){
				Hashtable table = (Hashtable)actParams[i];
				String paramName = (String)((DHTMLWebAction.AtomicParamInfo)table.get(parameterParams[0])).getValue();
				String paramValue = (String)((DHTMLWebAction.AtomicParamInfo)table.get(parameterParams[1])).getValue();
				((DHTMLWebAction.AtomicParamInfo)table.get(parameterParams[1])).getParamType();
				paramPropertyTable.put(DHTMLUtil.unescape(paramName),DHTMLUtil.unescape(paramValue));
				
			}	
			
			// Reloads the service and sets actLogic, which stays null until init runs and is
			// needed for the branch that runs another report.
			init();
			if(applyToself){
				ReportRst rst = this.service.ds.changeParameterValues(rptSetID, paramPropertyTable);
				// Throws only when there is both a nonzero error code and an exception; a nonzero
				// code with no exception still returns normally.
				if (rst.getErrorCode() != 0 && rst.getException() != null)
					throw new JDException(rst.getException());
				
                // Pipe-delimited names of the page regions that the refresh page reloads.
                result.put("refreshDIVs", "|report||mainmenu||linkpath||commontoolbar||dsotree||toctree|");
                result.put("targeturi", "actionjsp/refresh.jsp");
				return result;
			}else{
				
				
				DHTMLSession dses = this.service.getDHTMLSession(sid);
				DHTMLRptSet drs = dses.getDHTMLRptSet(rptSetID);
				DHTMLRptSheet drst = drs.getDHTMLRptSheet(outputKey);
				
				result.put("param_properties", paramPropertyTable);
				
				String catName = drs.getCatalogName();
				String reportName = (String) DHTMLWebAction.getAtomicParamArgExpValue(applyTo);
				// Puts the report in the catalog's folder: catName "reports/a/cat.cat" and
				// reportName "r.cls" give "reports/a/r.cls"; with no slash, lastIndexOf gives -1,
				// the prefix is empty, and the name is unchanged.
				reportName = this.getReportName(catName,reportName);
				
				result.put("jrs.catalog", catName);
				result.put("jrs.report", reportName);
				boolean isOpenNew = true;
				// The flag is fixed to true and sent both to actLogic through actionOps and to the
				// caller through result.
				actionOps.put("isOpenNew", String.valueOf(isOpenNew));
				result.put("isOpenNew", String.valueOf(isOpenNew));
				result.put("targeturi", "actionjsp/webaction_runreport.jsp");

                //actionHandler属性不是每个参数传递action都有
                if(actionHandler!=null)
                    result.put("actionHandler",actionHandler);
                
				// At this point actionOps holds only the isOpenNew entry.
				this.actLogic.doParamWebAction(actionOps, dses, drs, drst);
				
				return result;
			}

		} catch (Exception e) {
			
			throw new JDException(e);
		}
	}

	private String getReportName(String catName, String reportName){
		String catFolder = catName.substring(0,catName.lastIndexOf("/")+1);
		return catFolder + reportName;
	}
	
}
