// Stand-in for the report engine's sheet information: the name a report sheet is shown under.
package jet.rptservice.design;

public class ReportInformation {

	private final String displayName;

	public ReportInformation(String displayName) {
		this.displayName = displayName;
	}

	public String getRptDisplayName() {
		return displayName;
	}
}
