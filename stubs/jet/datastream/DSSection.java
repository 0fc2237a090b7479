// Stand-in for the report engine's result section: a container on a report page (a band, a
// component, a group of rows). Group containers carry their group's index in the group tree.
package jet.datastream;

import java.util.Vector;

import jet.report.JetRptObject;
import jet.util.Containable;

public class DSSection extends JRObjectResult implements Containable {

	private final Vector children = new Vector();
	private final int groupTreeIDX;

	/** @param groupTreeIDX the group's index, -1 when the section is no group */
	public DSSection(JetRptObject template, String instName, DSSection parent, String text,
			int groupTreeIDX) {
		super(template, instName, parent, text);
		this.groupTreeIDX = groupTreeIDX;
	}

	public int getGroupTreeIDX() {
		return groupTreeIDX;
	}

	public Vector getChildren() {
		return children;
	}

	void add(JRObjectResult child) {
		children.add(child);
	}
}
