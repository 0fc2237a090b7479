// Stand-in for the engine's catalog editor (jet.universe.UniverseEditor): a catalog is saved only through its editor,
// which writes the catalog's bytes.
package jet.universe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jet.jetc.WriteFailureException;

public class UniverseEditor {
    private final JetUUniverse universe;

    public UniverseEditor(JetUUniverse universe) {
        this.universe = universe;
    }

    void save(File target) throws WriteFailureException {
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(universe.getContent());
        } catch (IOException e) {
            throw new WriteFailureException("Cannot write the catalog " + target, e);
        }
    }
}
