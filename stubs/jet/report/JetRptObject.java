// Stand-in for the report engine's template object: a named node of a report's template tree
// with its children and properties. A new object adds itself to its parent's children.
package jet.report;

import java.util.Hashtable;
import java.util.Vector;

public class JetRptObject {

	private final String instName;
	private final JetRptObject parent;
	private final Vector children = new Vector();
	private final Hashtable properties = new Hashtable();

	protected JetRptObject(String instName, JetRptObject parent) {
		this.instName = instName;
		this.parent = parent;
		if (parent != null)
			parent.children.add(this);
		setProperty("InstanceName", instName);
	}

	public String getInstName() {
		return instName;
	}

	/** The enclosing template object; null for the report itself. */
	public JetRptObject getParent() {
		return parent;
	}

	public Vector getChildren() {
		return children;
	}

	/** The property of that name, or null when the object has none. */
	public JetProperty getPropertyByName(String name) {
		return (JetProperty) properties.get(name);
	}

	protected void setProperty(JetProperty property) {
		properties.put(property.getName(), property);
	}

	protected void setProperty(String name, Object value) {
		if (value != null)
			setProperty(new JetProperty(name, value));
	}

	public String toString() {
		String cls = getClass().getName();
		return cls.substring(cls.lastIndexOf('.') + 1) + "[" + instName + "]";
	}
}
