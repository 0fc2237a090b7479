// Stand-in for the report engine's group panel: a table component whose rows are grouped by one
// column (the public groupBy, also its "GroupBy" property).
package jet.report;

public class JetRptGroupPanel extends JetRptObject {

	/** The group-by column of a group panel; get() gives the column name. */
	public static class GroupBy extends JetProperty {

		public GroupBy(String column) {
			super("GroupBy", column);
		}

		public String get() {
			return (String) getObject();
		}
	}

	public final GroupBy groupBy;

	public JetRptGroupPanel(String instName, JetRptObject parent, String groupByColumn) {
		super(instName, parent);
		groupBy = new GroupBy(groupByColumn);
		setProperty(groupBy);
	}
}
