// Stand-in for the report engine's section: a band of the report ("PageHeader", "Body") holding
// fields or components.
package jet.report;

public class JetRptSectionObject extends JetRptObject {

	public JetRptSectionObject(String instName, JetRptObject parent) {
		super(instName, parent);
	}
}
