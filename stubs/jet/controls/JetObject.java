// Stand-in for the engine's base object (jet.controls.JetObject): an object with an instance name and named children.
package jet.controls;

import java.util.Vector;

public class JetObject {
    private final String instName;
    private final Vector children = new Vector();

    public JetObject(String instName) {
        this.instName = instName;
    }

    public String getInstName() {
        return instName;
    }

    /** The children (JetObjects), live. */
    public Vector getChildren() {
        return children;
    }
}
