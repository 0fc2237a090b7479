// Stand-in for the engine's debug logger (guitools.toolkit.JDebug): a debug level, an optional log file,
// and WARNING(Throwable), written to the log file when one is set, else to standard error.
package guitools.toolkit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

public class JDebug {
    /** 0 logs nothing; any other level logs warnings (errors). */
    private static int level = 4;
    private static File logFile;

    public static synchronized void setDebugLevel(int debugLevel) {
        level = debugLevel;
    }

    /** Uses the file (appending) for all messages; false, and no change, when it cannot be opened. */
    public static synchronized boolean setLog(String fileName) {
        if (fileName == null || fileName.length() == 0) {
            return false;
        }
        File f = new File(fileName);
        try {
            new FileOutputStream(f, true).close();
        } catch (IOException e) {
            return false;
        }
        logFile = f;
        return true;
    }

    /** Logs the throwable with its stack trace, unless the level is 0. */
    public static synchronized void WARNING(Throwable t) {
        if (level == 0 || t == null) {
            return;
        }
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        out.println(new Date() + " WARNING: " + t);
        t.printStackTrace(out);
        out.flush();
        if (logFile != null) {
            try (Writer w = new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8")) {
                w.write(text.toString());
                return;
            } catch (IOException e) {
                // the log file is gone: fall back to standard error
            }
        }
        System.err.print(text);
    }
}
