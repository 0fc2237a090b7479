// Stand-in (stubs/): for the server's message resources. The messages of a locale are read, when
// present, from <home>/messages/messages.properties overlaid by messages_<lang>.properties and
// messages_<lang>_<COUNTRY>.properties, keyed by message id. No message files are shipped, so a
// message id has no text unless someone adds one.
package jet.server.util.nls;

import java.io.File;
import java.util.Locale;
import java.util.Properties;

import jet.server.ServerEnv;

public class PropertyMessageResourcesFactory {
    private final Properties messages = new Properties();

    public PropertyMessageResourcesFactory(Locale locale) {
        if (locale == null)
            locale = Locale.getDefault();
        String base = ServerEnv.homePath + "messages" + File.separator + "messages";
        ServerEnv.loadLocalized(messages, base, locale);
    }

    /** The text of the message id, or null when no message file holds it. */
    public String getMessage(int id) {
        return messages.getProperty(String.valueOf(id));
    }
}
