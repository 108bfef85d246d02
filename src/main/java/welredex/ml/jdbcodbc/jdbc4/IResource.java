package welredex.ml.jdbcodbc.jdbc4;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message texts of the driver, looked up by key in the IResources bundle.
 */
public final class IResource {

    private IResource() {
    }

    /**
     * Gets the text of a key with {0} and {1} replaced by the arguments; a key without a text
     * gives the key itself.
     */
    public static String getString(String key, String... args) {
        String text;
        try {
            text = ResourceBundle.getBundle("welredex.ml.jdbcodbc.jdbc4.IResources").getString(key);
        } catch (MissingResourceException e) {
            text = key;
        }
        // MessageFormat takes a single quote as an escape, so texts write an apostrophe twice; a
        // missing key is formatted the same way.
        return MessageFormat.format(text, (Object[]) args);
    }
}
