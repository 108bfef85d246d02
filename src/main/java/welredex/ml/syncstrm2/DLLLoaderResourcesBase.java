package welredex.ml.syncstrm2;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resources base class for the DLL loader.
 */
abstract class DLLLoaderResourcesBase extends ListResourceBundle {

    static final String CANNOT_FIND_DLL                 = "CANNOT_FIND_DLL";
    static final String CANNOT_FIND_DLL_TITLE           = "CANNOT_FIND_DLL_TITLE";

    // Factory
    // get the preferred resources, or null if none are available
    static DLLLoaderResourcesBase getBundle() {
        // Callers use the result without a null check.
        DLLLoaderResourcesBase DLLLoaderResources = null;
        try {
            // The lookup uses the default locale; the cast assumes every bundle found extends this
            // class.
            DLLLoaderResources = (DLLLoaderResourcesBase) ResourceBundle.getBundle("welredex.ml.syncstrm2.DLLLoaderResources");
        } catch (MissingResourceException e) {
            DLLLoaderResources = null;
        }
        return DLLLoaderResources;
    }

    /**
     * Gets the requested resource string 
     * @param key - key for desired resource
     * @return the resource or the key if the key does not exist
     */
    String get(String key) {
        String text = null;
        try {
            // Throws ClassCastException, not a missing-resource error, if the value is not a
            // String.
            text = super.getString(key);
        } catch (MissingResourceException e) {
            // fall back to the key if the resource string is irretrievable
            text = key; // can't be null
        }
        return text;
    }

    /**
     * Retrieve a resource and use a formatter to do argument
     * substitution into the resource string.
     */
    String getFormatted(String type, String... args)
    {
        // In the text {0} and {1} are replaced by args; a single quote in the text would be
        // treated as MessageFormat quoting.
        return MessageFormat.format(get(type), (Object[]) args);
    }

    char getChar(String key) {
        char c;
        String s = get(key);
        // Throws on an empty resource string.
        c = s.charAt(0);
        return c;
    }
}
