package jet.web.dhtml;

import java.util.Hashtable;
import java.util.Vector;

import jet.JDException;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CusBatchSetParameterAction;

/**
 * Runs a web action of an opened report by its id.
 */
public class DHTMLWebAction {

	/** The type (java.sql.Types) of a parameter name or value given as plain text. */
	public static final int PARAM_TYPE_STRING = java.sql.Types.VARCHAR;

	/**
	 * A parameter value of a web action and its type.
	 */
	public static class AtomicParamInfo {
		private final Object value;
		private final int paramType;

		public AtomicParamInfo(Object value, int paramType) {
			this.value = value;
			this.paramType = paramType;
		}

		public Object getValue() {
			return value;
		}

		public int getParamType() {
			return paramType;
		}
	}

	/**
	 * A web action and its parameters: each a Hashtable with "name" and "value" AtomicParamInfos.
	 */
	public static class WebActionInfo {
		private final Object action;
		private final Object[] actParams;

		public WebActionInfo(Object action, Object[] actParams) {
			this.action = action;
			this.actParams = actParams == null ? new Object[0] : actParams;
		}

		public Object getAction() {
			return action;
		}

		public Object[] getActParams() {
			return actParams;
		}
	}

	public static Object getAtomicParamArgExpValue(AtomicParamArgExp exp) {
		return exp == null ? null : exp.getValue();
	}

	private final DHTMLService service;

	public DHTMLWebAction(DHTMLService service) {
		this.service = service;
	}

	/**
	 * Finds the action among the report's web actions, makes its WebAction and runs it.
	 */
	public Hashtable runWebAction(String actionId, String sid, String rptSetId, String rptName)
			throws JDException {
		if (actionId == null)
			throw new JDException("no web action id");
		Vector actions = service.ds.getWebActions(rptSetId);
		for (int i = 0; actions != null && i < actions.size(); i++) {
			Object o = actions.get(i);
			if (o instanceof CusBatchSetParameterAction
					&& actionId.equals(((CusBatchSetParameterAction) o).getId())) {
				CusBatchSetParameterAction act = (CusBatchSetParameterAction) o;
				// doAction runs init itself
				WebAction wa = new ParameterWebAction();
				return wa.doAction(actionId, getWebActionInfo(act), sid, rptSetId, rptName);
			}
		}
		throw new JDException("unknown web action: " + actionId);
	}

	static WebActionInfo getWebActionInfo(CusBatchSetParameterAction act) {
		Vector params = act.getParameters();
		Object[] actParams = new Object[params == null ? 0 : params.size()];
		for (int i = 0; i < actParams.length; i++) {
			String[] nv = (String[]) params.get(i);
			Hashtable t = new Hashtable();
			t.put(ParameterWebAction.parameterParams[0], new AtomicParamInfo(nv[0], PARAM_TYPE_STRING));
			t.put(ParameterWebAction.parameterParams[1],
					new AtomicParamInfo(nv.length > 1 && nv[1] != null ? nv[1] : "", PARAM_TYPE_STRING));
			actParams[i] = t;
		}
		return new WebActionInfo(act, actParams);
	}
}
