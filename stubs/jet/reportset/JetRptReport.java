// Stand-in for the report engine's report template: the root of a report's template tree (its
// children are the "PageHeader" and "Body" sections).
package jet.reportset;

import jet.report.JetRptObject;

public class JetRptReport extends JetRptObject {

	public JetRptReport(String instName) {
		super(instName, null);
	}
}
