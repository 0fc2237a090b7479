// Stand-in for the report engine's subreport result: the container of a subreport's objects on
// a page, with the key the engine knows the subreport by. The sample reports have none.
package jet.datastream;

import jet.report.JetRptObject;

public class DSSubReport extends DSSection {

	private final String engineKeyWord;

	public DSSubReport(JetRptObject template, String instName, DSSection parent, String engineKeyWord) {
		super(template, instName, parent, instName, -1);
		this.engineKeyWord = engineKeyWord;
	}

	public String getEngineKeyWord() {
		return engineKeyWord;
	}
}
