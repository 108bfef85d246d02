package welredex.ml.design.lang;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides access to the resource bundle for error text, messages, etc.
 */
public class ResourceSupport {

    
    /**
     * Lazy loading of the bundles
     */
    private static class ResourceBundleLoader
    {
        /**
         * Filled once, when ResourceBundleLoader is first touched, so no bundle is loaded until
         * the first lookup. A missing bundle class makes that first access fail with
         * ExceptionInInitializerError, not MissingResourceException.
         */
        private static final List<ResourceBundle> _bundles = new ArrayList<ResourceBundle>( 4 );
        static
        {
            // The order matters: lookups stop at the first bundle holding the key, so a key
            // defined in several bundles resolves to the earliest one added here.
            _bundles.add( ResourceBundle.getBundle( DiffResourceBundle.class.getName() ) );
            _bundles.add( ResourceBundle.getBundle( MLSystemResourceBundle.class.getName() ) );
            _bundles.add( ResourceBundle.getBundle( ScriptResourceBundle.class.getName() ) );
            _bundles.add( ResourceBundle.getBundle( TableMappingResourceBundle.class.getName() ) );
        }
    }

    
    /**
     * Get a resource string. If not found, return null.
     */ 
    public static String getString(String key) {
        return getString( key,  false );
    }
    
    /**
     * Get a resource string.
     * 
     * @throws MissingResourceException if required is true and no resource exists for the key 
     */ 
    public static String getString(String key, boolean required) {
        // Iterate through all the bundles to find the key
        for( ResourceBundle each : ResourceBundleLoader._bundles ) {
            // ResourceBundle.getString signals an absent key by throwing, so each miss is caught
            // and the search moves on. Only the first bundle that holds the key is used.
            try {
                return each.getString(key);
            } catch ( MissingResourceException ex ) {
                // Ignore exception, try the next bundle
            }
        }
        
        // Only reached when no bundle has the key. The exception carries the key, and its class
        // name is left null.
        if( required ) {
            throw new MissingResourceException( "Could not find resource '" + key + "'",  null, key );
        } else {
            return null;
        }
    }
    
	/**
     * Format the given format string using the given arguments.
     */
    public static String format(String format, Object... args) {
        
        // MessageFormat treats a single apostrophe as the start of quoted literal text. Without
        // doubling, the quotes in a pattern like "Create table '{0}'." would leave {0} unreplaced.
        // The quote method turns it into "Create table ''{0}''.", which formats to "Create table
        // 'T'." The '\0' escape turns escape-doubling off.
        return MessageFormat.format(quote(format, '\'', '\0', false, true), args);
    }


    /**
     * Quote the given set of characters in the given string.
     */
    public static String quote(String str, char quote, char escape,
                               boolean surroundWithQuotes, boolean quoteQuotes) {
        
        // Nothing needs doubling and no surrounding quotes are wanted, so the input, including
        // null, is returned as is.
        if (!surroundWithQuotes && (str == null ||
            (str.indexOf(quote) == -1 && str.indexOf(escape) == -1)))
            return str;
        
        boolean hasEscape = escape != '\0';
        int len = str == null ? 0 : str.length();
        // Each input character is written at most twice when quote and escape differ, plus two
        // surrounding quotes. For example, "a'b" becomes at most 8 slots, and "'a''b'" uses 6.
        char[] ret = new char[(len * 2) + 2];
        int i = 0;
        
        // With surroundWithQuotes, a null input gives just two quote characters.
        if (surroundWithQuotes)
            ret[i++] = quote;
        char c;
        for (int j = 0; j < len; j++) {
            c = str.charAt(j);
            ret[i++] = c;
            
            if (quoteQuotes && c == quote)
                ret[i++] = quote;
            if (hasEscape && c == escape)
                ret[i++] = escape;
        }
        
        if (surroundWithQuotes)
            ret[i++] = quote;
        return new String(ret, 0, i);
    }
    
    
 	/**
     * Unquote the given set of characters in the given string.
     */
    public static String unquote(String str, char quote, char escape,
                                 boolean surroundWithQuotes, boolean quoteQuotes) {
        // Strings of length 0 or 1 cannot hold a doubled pair, so they come back unchanged.
        if (str == null || str.length() <= 1 || ((str.indexOf(quote) == -1) && (str.indexOf(escape) == -1)))
            return str;
        
        boolean hasEscape = escape != '\0';
        int len = str.length();
        int start = 0;
        int end = str.length();
        
        // The outer quotes are stripped only when the first and last characters are both the quote
        // character.
        if( surroundWithQuotes && (str.indexOf( quote ) == 0) && (str.lastIndexOf( quote ) == (len-1))) {
            start = 1;
            end = len - 1;
        }
            
        char[] ret = new char[(end - start)];
        char c;
        int i = 0;
        
        for (int j = start; j < end; j++) {
            c = str.charAt(j);
            
            // Only an adjacent pair collapses, so "a''b" becomes "a'b" while a lone quote is
            // copied through. The j < end - 1 check keeps the look-ahead inside the stripped
            // range.
            if (quoteQuotes && c == quote && j < end - 1 && str.charAt(j + 1) == quote) {
                ret[i++] = quote;
                j++;
            } else if (hasEscape && c == escape && j < end - 1 && str.charAt(j + 1) == escape) {
                ret[i++] = escape;
                j++;
            } else
                ret[i++] = c;
        }
        
        return new String(ret, 0, i);
    }
}
