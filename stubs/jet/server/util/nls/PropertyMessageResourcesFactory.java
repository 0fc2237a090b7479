// Stand-in (stubs/): for the server's message resources. The messages of a locale are read, when
// present, from <home>/messages/messages.properties overlaid by messages_<lang>.properties and
// messages_<lang>_<COUNTRY>.properties, keyed by message id. No message files are shipped, so a
// message id has no text unless someone adds one.
package jet.server.util.nls;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import jet.server.jrrmisvr.ServiceLogger;

import jet.server.ServerEnv;

public class PropertyMessageResourcesFactory {
    private final Properties messages = new Properties();

    public PropertyMessageResourcesFactory(Locale locale) {
        if (locale == null)
            locale = Locale.getDefault();
        String base = ServerEnv.homePath + "messages" + File.separator + "messages";
        load(base);
        if (locale.getLanguage().length() > 0) {
            load(base + "_" + locale.getLanguage());
            if (locale.getCountry().length() > 0)
                load(base + "_" + locale.getLanguage() + "_" + locale.getCountry());
        }
    }

    /** The text of the message id, or null when no message file holds it. */
    public String getMessage(int id) {
        return messages.getProperty(String.valueOf(id));
    }

    private void load(String name) {
        File f = new File(name + ".properties");
        if (f.isFile()) {
            try (InputStream in = new FileInputStream(f)) {
                messages.load(in);
            } catch (IOException e) {
                ServiceLogger.logError(e);
            }
        }
    }
}
