// Stand-in for the report engine's environment class (jet.Env), as jet.api uses it: the environment
// check, the type of a report or catalog file by its name, and dropping a trailing ".xml".
package jet;

import java.util.Locale;

public class Env {
    /** File type of a report (.cls). */
    private static final int REPORT = 1;
    /** File type of a catalog (.cat). */
    private static final int CATALOG = 6;
    /** Any other file. */
    private static final int OTHER = 0;

    /** Checks the environment; it is always ready here, so this passes. */
    public static boolean checkEnv(Object owner) {
        return true;
    }

    /** 1 for a report (.cls), 6 for a catalog (.cat), 0 otherwise; the case of the suffix is ignored. */
    public static int getFileType(String fileName) {
        String name = fileName.toLowerCase(Locale.ENGLISH);
        if (name.endsWith(".cls")) {
            return REPORT;
        }
        if (name.endsWith(".cat")) {
            return CATALOG;
        }
        return OTHER;
    }

    /** The name without a trailing ".xml" (any case); other names unchanged. */
    public static String delXMLExt(String fileName) {
        if (fileName.toLowerCase(Locale.ENGLISH).endsWith(".xml")) {
            return fileName.substring(0, fileName.length() - 4);
        }
        return fileName;
    }
}
