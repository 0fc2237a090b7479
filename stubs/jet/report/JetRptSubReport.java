// Stand-in for the report engine's subreport object: a report placed inside another. The sample
// reports have none; the class exists for the callers' type tests.
package jet.report;

public class JetRptSubReport extends JetRptObject {

	public JetRptSubReport(String instName, JetRptObject parent) {
		super(instName, parent);
	}
}
