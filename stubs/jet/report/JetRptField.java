// Stand-in for the report engine's field: a template object that shows a value of a column.
package jet.report;

import jet.datastream.JRObjectResult;

public abstract class JetRptField extends JetRptObject {

	protected JetRptField(String instName, JetRptObject parent) {
		super(instName, parent);
	}

	/** The column the field shows (the result object is not needed by the stand-in, may be null). */
	public abstract String getColumnName(JRObjectResult result);
}
