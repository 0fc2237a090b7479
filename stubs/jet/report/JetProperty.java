// Stand-in for the report engine's object property: a named value of a template object
// (e.g. "BindColumn" of a text field).
package jet.report;

public class JetProperty {

	private final String name;
	private final Object value;

	public JetProperty(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getObject() {
		return value;
	}
}
