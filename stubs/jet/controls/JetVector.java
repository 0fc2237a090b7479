// Stand-in for the engine's delimited vector (jet.controls.JetVector): only its item delimiter, which
// jet.api.ChartFilterInfo puts between filter entries.
package jet.controls;

public class JetVector {
    /** Separates the items of a delimited string. */
    public static final String DELIM = ";";
}
