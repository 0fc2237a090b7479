// Stand-in for the report engine's detail panel: a table component listing one row per data row.
package jet.report;

public class JetRptDetailPanel extends JetRptObject {

	public JetRptDetailPanel(String instName, JetRptObject parent) {
		super(instName, parent);
	}
}
