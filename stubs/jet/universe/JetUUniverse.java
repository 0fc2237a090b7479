// Stand-in for the engine's catalog (jet.universe.JetUUniverse): loads a catalog file's bytes and saves them
// (through its editor) under the full file name set. Its name is the file name without ".xml" and its last
// extension ("sales.cat.xml" -> "sales"); its named children are the catalog's "name=value" lines.
package jet.universe;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jet.Env;
import jet.controls.JetObject;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.exception.UniverseFileException;

public class JetUUniverse extends JetObject {
    /** The editor; a catalog without one cannot be saved. */
    public UniverseEditor editor;

    private File fullFileName;
    private final byte[] content;

    private JetUUniverse(String name, File file, byte[] content) {
        super(name);
        this.fullFileName = file;
        this.content = content;
        String[] lines = new String(content, StandardCharsets.UTF_8).split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            int eq = lines[i].indexOf('=');
            String entry = eq > 0 ? lines[i].substring(0, eq).trim() : "";
            if (entry.length() > 0 && !entry.startsWith("#")) {
                getChildren().add(new JetObject(entry));
            }
        }
    }

    /** Would make the universe the current one; nothing here reads a current universe. */
    public static void setUniverse(JetUUniverse universe) {
    }

    /** Loads the catalog file at the full path. */
    public static JetUUniverse LoadNoCache(String fullFileName) throws ReadFailureException, UniverseFileException {
        return load(new File(fullFileName));
    }

    /** Loads the catalog file named pathname in the folder owner. */
    public static JetUUniverse LoadUniverse(String owner, String pathname) throws ReadFailureException, UniverseFileException {
        return load(new File(owner, pathname));
    }

    private static JetUUniverse load(File file) throws ReadFailureException, UniverseFileException {
        if (!file.isFile()) {
            throw new UniverseFileException("No catalog file " + file);
        }
        try {
            return new JetUUniverse(catalogName(file.getName()), file, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new ReadFailureException("Cannot read the catalog " + file, e);
        }
    }

    private static String catalogName(String fileName) {
        String name = Env.delXMLExt(fileName);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public String getQualifyName() {
        return getInstName();
    }

    /** Where the next save writes. */
    public void setFullFileName(File file) {
        fullFileName = file;
    }

    /** Saves the catalog's bytes through its editor to the full file name; true when written. */
    public boolean SaveNoParseFml() throws WriteFailureException {
        if (editor == null) {
            throw new WriteFailureException("The catalog " + getInstName() + " is not open for editing", null);
        }
        editor.save(fullFileName);
        return true;
    }

    byte[] getContent() {
        return content;
    }
}
