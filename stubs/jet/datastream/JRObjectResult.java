// Stand-in for the report engine's result object: one object on a report page, made from a
// template object, with the text shown. A new result adds itself to its parent.
package jet.datastream;

import jet.report.JetRptObject;
import jet.util.Containable;

public class JRObjectResult {

	private final JetRptObject template;
	private final String instName;
	private final DSSection parent;
	private final String text;

	/**
	 * @param parent the container it goes in, null for a page
	 */
	public JRObjectResult(JetRptObject template, String instName, DSSection parent, String text) {
		this.template = template;
		this.instName = instName;
		this.parent = parent;
		this.text = text;
		if (parent != null)
			parent.add(this);
	}

	public JetRptObject getTemplate() {
		return template;
	}

	public String getInstName() {
		return instName;
	}

	public Containable getParent() {
		return parent;
	}

	/** The section the object is in: itself for a section, else its container. */
	public DSSection getSection() {
		if (this instanceof DSSection)
			return (DSSection) this;
		return parent;
	}

	public String getText() {
		return text;
	}

	public String toString() {
		return instName + "=" + text;
	}
}
