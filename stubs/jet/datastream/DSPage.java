// Stand-in for the report engine's result page: the root container of one page of result
// objects, which finds any of them by instance name.
package jet.datastream;

import java.util.Vector;

import jet.report.JetRptObject;

public class DSPage extends DSSection {

	public DSPage(JetRptObject template, String instName) {
		super(template, instName, null, instName, -1);
	}

	/** The result object of that instance name on this page (the page itself included), or null. */
	public JRObjectResult getObject(String instName) {
		if (instName == null)
			return null;
		return find(this, instName);
	}

	private static JRObjectResult find(JRObjectResult obj, String instName) {
		if (instName.equals(obj.getInstName()))
			return obj;
		if (obj instanceof DSSection) {
			Vector children = ((DSSection) obj).getChildren();
			for (int i = 0; i < children.size(); i++) {
				JRObjectResult found = find((JRObjectResult) children.get(i), instName);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
