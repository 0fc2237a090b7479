// Stand-in for the report engine's parameter web action: sets a batch of parameters, either on the
// report itself or on another report of the same catalog (which is then run with them).
package jet.report.mode.common.cusAction;

import java.util.Vector;

import jet.report.mode.common.argExpression.AtomicParamArgExp;

public class CusBatchSetParameterAction {

	private final String id;
	private final boolean applyToSelf;
	private final AtomicParamArgExp applyTo;
	private final Vector parameters;

	/**
	 * @param applyTo    the target report's file name as a value
	 * @param parameters String[]{name, value} pairs, values as written in the report file
	 */
	public CusBatchSetParameterAction(String id, boolean applyToSelf, AtomicParamArgExp applyTo,
			Vector parameters) {
		this.id = id;
		this.applyToSelf = applyToSelf;
		this.applyTo = applyTo;
		this.parameters = parameters;
	}

	public String getId() {
		return id;
	}

	/** Actions of the stand-in have no custom handler. */
	public String getActionHandler() {
		return null;
	}

	/** "self" for an action on the report itself, "catalog" for one aimed at another report. */
	public String getScope() {
		return applyToSelf ? "self" : "catalog";
	}

	public AtomicParamArgExp getApplyTo() {
		return applyTo;
	}

	public boolean isApplyToSelf() {
		return applyToSelf;
	}

	/** Each element a String[]{name, value}. */
	public Vector getParameters() {
		return parameters;
	}
}
