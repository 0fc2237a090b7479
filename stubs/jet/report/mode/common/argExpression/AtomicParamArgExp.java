// Stand-in for the report engine's single-value argument of a web action: a value and its
// java.sql.Types type.
package jet.report.mode.common.argExpression;

public class AtomicParamArgExp {

	private final Object value;
	private final int paramType;

	public AtomicParamArgExp(Object value, int paramType) {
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
