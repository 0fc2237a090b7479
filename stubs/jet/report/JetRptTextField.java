// Stand-in for the report engine's text field: a fixed text (a column title) bound to a column
// through its "BindColumn" property.
package jet.report;

public class JetRptTextField extends JetRptObject {

	public JetRptTextField(String instName, JetRptObject parent, String text, String bindColumn) {
		super(instName, parent);
		setProperty("Text", text);
		setProperty("BindColumn", bindColumn);
	}
}
