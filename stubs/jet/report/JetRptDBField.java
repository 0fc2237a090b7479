// Stand-in for the report engine's DB field: shows one data column, optionally through an edit
// mask (property "Format").
package jet.report;

import jet.datastream.JRObjectResult;

public class JetRptDBField extends JetRptField {

	private final String columnName;

	public JetRptDBField(String instName, JetRptObject parent, String columnName, String formatMask) {
		super(instName, parent);
		this.columnName = columnName;
		setProperty("ColumnName", columnName);
		setProperty("Format", formatMask);
	}

	public String getColumnName(JRObjectResult result) {
		return columnName;
	}
}
