package welredex.sa;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * This is designed to be a (public) read-only information class.
 * It represents a predefined option as defined by the sapi layer
 * (SAGeneratedOptions).
 * Immutable (read-only) representation of a predefined option where all
 * useful configuration information about the option is known.
 */
public class SAPredefinedOption
{
    protected static final Set<String> NON_BOOLEAN_OPTION_EXCEPTION_LIST;
    /**
     * This static block calls SAGeneratedOptions, which builds instances whose constructor reads
     * NON_BOOLEAN_OPTION_EXCEPTION_LIST, so that set must be filled before the loop runs.
     */
    protected static final Map<String, SAPredefinedOption> OPTIONS;

    static
    {
        // Case-insensitive ordering lets "Prefetch" and "prefetch" match the same entry.
        NON_BOOLEAN_OPTION_EXCEPTION_LIST = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

        NON_BOOLEAN_OPTION_EXCEPTION_LIST.add("ansi_update_constraints");
        NON_BOOLEAN_OPTION_EXCEPTION_LIST.add("delete_old_logs");
        NON_BOOLEAN_OPTION_EXCEPTION_LIST.add("parameterization_level");
        NON_BOOLEAN_OPTION_EXCEPTION_LIST.add("prefetch");
        NON_BOOLEAN_OPTION_EXCEPTION_LIST.add("progress_messages");
        NON_BOOLEAN_OPTION_EXCEPTION_LIST.add("sql_flagger_error_level");
        NON_BOOLEAN_OPTION_EXCEPTION_LIST.add("sql_flagger_warning_level");

        // Index the generated options by name, case-insensitively.
        OPTIONS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        // Generated options are indexed by name ignoring case; a later duplicate name replaces the
        // earlier one.
        for (SAPredefinedOption opt : SAGeneratedOptions.getGeneratedOptions())
        {
            OPTIONS.put(opt.name, opt);
        }
    }

    public final static String STR_OFF = "Off";
    public final static String STR_ON = "On";

    public final String name;
    public final String defaultValue;
    public final boolean isPublicOnly;
    public final boolean isDBAOnly;
    public final boolean isBoolean;
    // TODO: Consider creating our own enums for these.
    public final SADatabaseOption.Category category;
    public final SADatabaseOption.PrivType privType;

    public SAPredefinedOption(String name, String defaultValue, boolean isPublicOnly,
                              boolean isDBAOnly, SADatabaseOption.Category category, SADatabaseOption.PrivType privType)
    {
        this.name = name;
        this.defaultValue = defaultValue;
        this.isPublicOnly = isPublicOnly;
        this.isDBAOnly = isDBAOnly;
        // Derived from the name and default value, so isBoolean cannot be passed in separately.
        this.isBoolean = _isBoolean(name, defaultValue);
        this.category = category;
        this.privType = privType;
    }

    public static SAPredefinedOption getOption(final String optionName)
    {
        return OPTIONS.get(optionName);
    }

    /**
     * Returns true only when the default is "On" or "Off", ignoring case, and the name is not on
     * the exception list; for example "prefetch" with default "On" is not boolean.
     */
    protected boolean _isBoolean(String name, String defaultValue)
    {
        // The default value determines if an option is On/Off or "n-ary".
        if (defaultValue != null
            && (defaultValue.equalsIgnoreCase(STR_OFF) || defaultValue.equalsIgnoreCase(STR_ON)))
        {
            if (!NON_BOOLEAN_OPTION_EXCEPTION_LIST.contains(name))
            {
                return true;
            }
        }

        return false;
    }
}

// EOF
