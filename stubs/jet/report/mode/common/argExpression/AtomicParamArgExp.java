// Stand-in for the report engine's single-value argument of a web action: a value.
package jet.report.mode.common.argExpression;

public class AtomicParamArgExp {

	private final Object value;

	public AtomicParamArgExp(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
