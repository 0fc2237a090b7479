// Stand-in for the report engine's container marker: a result object that holds other result
// objects (the page, its sections, a component, a group).
package jet.util;

public interface Containable {
}
