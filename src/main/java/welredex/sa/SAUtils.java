package welredex.sa;

import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.lang.SAResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

/**
 * Miscellaneous helper methods.
 *
 */
public class SAUtils {
    
    /**
     * Protected access to the resource bundle.
     */
    protected static final ResourceBundle BUNDLE =
        ResourceBundle.getBundle(SAResourceBundle.class.getName());

    /**
     * The localized suffix appended to the names of copied objects.
     */
    public static final String STR_COPY_SUFFIX;
    static {
        // STR_COPY_SUFFIX must be set before PATTERN_COPY_SUFFIX, which is built from it. A null
        // from the bundle becomes "" so the pattern concatenation never yields "null".
        String sfx = getLocalizedString("MISC_COPY_SUFFIX");
        STR_COPY_SUFFIX = (sfx != null)
                        ? sfx
                        : "";
    }
    
    /**
     * The optional "_<digits>" must sit at the very end of the input, and \z allows no trailing
     * line terminator.
     */
    public static final String REGEX_NUMBER_SUFFIX = "(_[0-9]+)?\\z";
    public static final Pattern PATTERN_COPY_SUFFIX =
        Pattern.compile(STR_COPY_SUFFIX + REGEX_NUMBER_SUFFIX, Pattern.CASE_INSENSITIVE);
    
    /**
     * A component is a double-quoted run, possibly empty, in which a quote is doubled (as
     * buildKeyString writes it).
     */
    public static final String REGEXP_KEY_STRING_COMPONENT = "\"(?:[^\"]|\"\")*\"";
    public static final String REGEXP_KEY_STRING_COMPONENTS = REGEXP_KEY_STRING_COMPONENT + "(?:\\." + REGEXP_KEY_STRING_COMPONENT + ")*";
    public static final Pattern PATTERN_KEY_STRING_COMPONENT = Pattern.compile(REGEXP_KEY_STRING_COMPONENT);
    public static final Pattern PATTERN_KEY_STRING_COMPONENTS = Pattern.compile(REGEXP_KEY_STRING_COMPONENTS);

    //
    // image manipulation
    //
    public static ImageIcon getIcon(String name) {
    	return getIcon(name, false);
    }
    
    public static ImageIcon getLargeIcon(String name) {
    	return getIcon(name, true);
    }
    
    // getIcon with bool big specifies whether a large icon should be returned
    public static ImageIcon getIcon(String name, boolean big) {
    	return SQLAnyImageLoader.getImageIcon(name,
    			big ? 1002 : 1001);
    }

    public static ImageIcon getTaskIcon(String name) {
	return SQLAnyImageLoader.getImageIcon(name,
		1001);
    }

    public static ImageIcon getMenuIcon(String name) {
	return SQLAnyImageLoader.getImageIcon(name,
		1004);
    }

    public static ImageIcon getToolBarIcon(String name) {
	return SQLAnyImageLoader.getImageIcon(name,
		1000);
    }
    
    public static ImageIcon getWizardIcon(String name) {
	return SQLAnyImageLoader.getImageIcon(name,
		1005);
    }
    
    public static ImageIcon getMiscIcon(String name) {
	return SQLAnyImageLoader.getImageIcon(name,
		1006);
    }
    //
    // end image manipulation
    //

    //
    // localization
    //
    public static String getLocalizedString(String id) {
	return BUNDLE.getString(id);
    }
    
    public static String getLocalizedYesNoString(boolean boolVal) {
    	return BUNDLE.getString(boolVal ? "MISC_YES" : "MISC_NO");
    }
    //
    // end localization
    //

    /**
     * Formats a double for use in a query.
     * 
     * @param value  the double to convert.
     * @return  the value as a string.
     */
    public static String doubleToString(double value) {
    	return SQLAnyUtils.formatDouble(value, false, MAX_DIGITS_OF_PRECISION, MAX_INTEGER_DIGITS, MAX_FRACTIONAL_LEADING_ZEROS);
    }

    protected static final int MAX_DIGITS_OF_PRECISION = 15;
    protected static final int MAX_INTEGER_DIGITS = 12;
    protected static final int MAX_FRACTIONAL_LEADING_ZEROS = 10;

    /**
     * Formats a double for the user.
     * 
     * @param value  the double to convert.
     * @return  the value as a string.
     */
    public static String formatDouble(Double value) {
        return SQLAnyUtils.formatDouble(value, true, MAX_DIGITS_OF_PRECISION, MAX_INTEGER_DIGITS, MAX_FRACTIONAL_LEADING_ZEROS);
    }

    /**
     * Formats a double for the user.
     * 
     * @param value  the double to convert.
     * @return  the value as a string.
     */
    public static String formatDouble(double value) {
        return SQLAnyUtils.formatDouble(value, true, MAX_DIGITS_OF_PRECISION, MAX_INTEGER_DIGITS, MAX_FRACTIONAL_LEADING_ZEROS);
    }

    /**
     * Builds a key string from the provided components.
     * Each component is quoted, and the quoted components are separated by periods.
     * 
     * @param components  the components of the key.
     * @return  a String representation.
     * @see #parseKeyString(String)
     */
    public static String buildKeyString(String... components) {
        // A period is placed only between components, so no arguments gives "" and a single
        // component gives one quoted string.
        StringBuilder sb = new StringBuilder(64);
        for (String component : components) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append(SQLAnyUtils.quote(component, '\"', '\\', true, true));
        }
        return sb.toString();
    }

    /**
     * Quoted runs are found anywhere in the string and the periods between them are never checked,
     * so malformed input is read leniently. The list returned is unmodifiable.
     */
    public static List<String> parseKeyString(final String keyString) {
        List<String> components = new ArrayList<String>();
        Matcher m = SAUtils.PATTERN_KEY_STRING_COMPONENT.matcher(keyString);
        while (m.find()) {
            components.add(SQLAnyUtils.unquote(m.group(), '\"', '\\', true, true));
        }
        return Collections.unmodifiableList(components);
    }

    public static String generateDuplicateObjectName(final SAObjectSet<? extends SAObject> objects, final String newName) throws SAException {
        List<String> existingNames = new ArrayList<String>();
        for (SAObject obj : objects.getObjects()) {
            // Each object's getDuplicateObjectName value is collected here, and the list may
            // contain nulls.
            existingNames.add(obj.getDuplicateObjectName());
        }
        return generateDuplicateObjectName(existingNames, newName);
    }

    public static String generateDuplicateObjectName(final List<String> existingNames, final String newName) throws SAException {
        boolean hasFoundNameWithoutSuffix = false;
        boolean hasFoundNameWithSuffix = false;
        int highestFoundNumber = 0;

        // Requested name without the copy suffix and any numeric suffix.
        String suffixlessName;
        // Stripping the copy suffix and any trailing "_<n>" from the requested name means copying
        // a copy doesn't stack suffixes. With a suffix of " copy", "Foo copy_3" reduces to "Foo",
        // so the next name is chosen in the same series as the original's.
        Matcher m = PATTERN_COPY_SUFFIX.matcher(newName);
        if (m.find()) {
            suffixlessName = newName.substring(0, m.start());
        } else {
            suffixlessName = newName;
        }

        String nameWithSuffix = suffixlessName + STR_COPY_SUFFIX;
        int nameWithSuffixLength = nameWithSuffix.length();

        findLoop:
        for (String name : existingNames) {
            if (name == null) {
                continue findLoop;
            }

            // Names are matched caselessly, so "FOO" counts as taken when the request is "Foo".
            // Null entries are skipped.
            if (name.equalsIgnoreCase(suffixlessName)) {
                hasFoundNameWithoutSuffix = true;
            } else if (STR_COPY_SUFFIX.isEmpty() || !name.equalsIgnoreCase(nameWithSuffix)) {
                // Only names of the form <nameWithSuffix>_<n> (compared caselessly) count toward the numbering.
                if (name.length() >= (nameWithSuffixLength + 2)
                        && name.regionMatches(true, 0, nameWithSuffix, 0, nameWithSuffixLength)
                        && name.charAt(nameWithSuffixLength) == '_') {
                    // A tail that is not a plain integer, or that overflows int, is ignored and
                    // does not count toward the numbering.
                    try {
                        // nameWithSuffixLength + 1 produces the point just after the underscore.
                        int foundSuffixNumber = Integer.parseInt(name.substring(nameWithSuffixLength + 1));
                        highestFoundNumber = Math.max(highestFoundNumber, foundSuffixNumber);
                    } catch (NumberFormatException nfe) {
                    }
                }
            } else {
                hasFoundNameWithSuffix = true;
            }
        }

        // The result is the first free name in this order: the bare name, then the name with the
        // copy suffix, then that name plus "_" and the next number. If "Foo", "Foo copy" and "Foo
        // copy_4" exist, the result is "Foo copy_5".
        if (!hasFoundNameWithoutSuffix) {
            return suffixlessName;
        } else if (!STR_COPY_SUFFIX.isEmpty() && !hasFoundNameWithSuffix) {
            return nameWithSuffix;
        } else {
            // The number goes one past the highest seen, not into the lowest gap. "Foo copy_2"
            // alone gives "Foo copy_3" even though "_1" is free.
            return (nameWithSuffix + '_' + Integer.toString(highestFoundNumber + 1));
        }
    }
}
