package welredex.sa;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The special values a column, domain or variable may take as its default. The lists below are
 * the choices per type group (see SABuiltinType); the _VER_16 lists are those of servers without
 * user special values and time zones.
 */
public enum SASystemDefinedDefault
{
    /**
     * Arguments: SQL keywords, whether a partition size may follow (GLOBAL AUTOINCREMENT only),
     * and whether it may be a variable's initial value.
     */
    AUTOINCREMENT( "AUTOINCREMENT", false, false ),
    GLOBAL_AUTOINCREMENT( "GLOBAL AUTOINCREMENT", true, false ),
    CURRENT_DATE( "CURRENT DATE", false, true ),
    CURRENT_TIME( "CURRENT TIME", false, true ),
    CURRENT_TIMESTAMP( "CURRENT TIMESTAMP", false, true ),
    CURRENT_UTC_TIMESTAMP( "CURRENT UTC TIMESTAMP", false, true ),
    TIMESTAMP( "TIMESTAMP", false, false ),
    UTC_TIMESTAMP( "UTC TIMESTAMP", false, false ),
    CURRENT_USER( "CURRENT USER", false, true ),
    SESSION_USER( "SESSION USER", false, true ),
    USER( "USER", false, true ),
    LAST_USER( "LAST USER", false, false ),
    CURRENT_PUBLISHER( "CURRENT PUBLISHER", false, true ),
    CURRENT_REMOTE_USER( "CURRENT REMOTE USER", false, true ),
    CURRENT_DATABASE( "CURRENT DATABASE", false, true );

    /**
     * Every list here is unmodifiable, so callers may share them but not change them.
     */
    public static final List<SASystemDefinedDefault> SYSDEFS_NONE = Collections.emptyList();
    public static final List<SASystemDefinedDefault> SYSDEFS_NUMBER = _list( AUTOINCREMENT, GLOBAL_AUTOINCREMENT );
    public static final List<SASystemDefinedDefault> SYSDEFS_CHARACTER_VER_16 = _list( CURRENT_USER, USER, LAST_USER,
        CURRENT_PUBLISHER, CURRENT_REMOTE_USER, CURRENT_DATABASE, CURRENT_DATE, CURRENT_TIME, CURRENT_TIMESTAMP );
    public static final List<SASystemDefinedDefault> SYSDEFS_CHARACTER = _list( CURRENT_USER, SESSION_USER, USER, LAST_USER,
        CURRENT_PUBLISHER, CURRENT_REMOTE_USER, CURRENT_DATABASE, CURRENT_DATE, CURRENT_TIME, CURRENT_TIMESTAMP );
    /**
     * Older servers offer no special defaults for binary types.
     */
    public static final List<SASystemDefinedDefault> SYSDEFS_BINARY_VER_16 = SYSDEFS_NONE;
    public static final List<SASystemDefinedDefault> SYSDEFS_BINARY = _list( CURRENT_USER, SESSION_USER, USER, LAST_USER );
    public static final List<SASystemDefinedDefault> SYSDEFS_DATE_VER_16 = _list( CURRENT_DATE, CURRENT_TIMESTAMP, TIMESTAMP );
    public static final List<SASystemDefinedDefault> SYSDEFS_DATE = _list( CURRENT_DATE, CURRENT_TIMESTAMP, CURRENT_UTC_TIMESTAMP,
        TIMESTAMP, UTC_TIMESTAMP );
    public static final List<SASystemDefinedDefault> SYSDEFS_TIME_VER_16 = _list( CURRENT_TIME, CURRENT_TIMESTAMP, TIMESTAMP );
    public static final List<SASystemDefinedDefault> SYSDEFS_TIME = _list( CURRENT_TIME, CURRENT_TIMESTAMP, CURRENT_UTC_TIMESTAMP,
        TIMESTAMP, UTC_TIMESTAMP );
    public static final List<SASystemDefinedDefault> SYSDEFS_TIMESTAMP_VER_16 = _list( CURRENT_TIMESTAMP, CURRENT_DATE,
        CURRENT_TIME, TIMESTAMP );
    public static final List<SASystemDefinedDefault> SYSDEFS_TIMESTAMP = _list( CURRENT_TIMESTAMP, CURRENT_UTC_TIMESTAMP,
        CURRENT_DATE, CURRENT_TIME, TIMESTAMP, UTC_TIMESTAMP );

    protected String  _name;
    protected boolean _supportsPartitionSize;
    protected boolean _supportsVariableInitialValue;

    private SASystemDefinedDefault( final String name, final boolean supportsPartitionSize,
                                    final boolean supportsVariableInitialValue )
    {
        _name = name;
        _supportsPartitionSize = supportsPartitionSize;
        _supportsVariableInitialValue = supportsVariableInitialValue;
    }

    private static List<SASystemDefinedDefault> _list( final SASystemDefinedDefault... defaults )
    {
        // Wrapping the varargs array keeps callers from modifying the list.
        return Collections.unmodifiableList( Arrays.asList( defaults ) );
    }

    /**
     * The default whose name begins the value, ignoring case (the catalog keeps them in lower
     * case, and a partition size may follow); the longest such name wins. Null if none does.
     */
    public static SASystemDefinedDefault decode( final String value )
    {
        SASystemDefinedDefault found = null;
        if( value != null ) {
            for( final SASystemDefinedDefault def : values() ) {
                // Several names can prefix one value: "current timestamp" matches CURRENT TIME (12
                // chars) and CURRENT TIMESTAMP (17), and the longer wins.
                if( value.regionMatches( true, 0, def._name, 0, def._name.length() )
                    && ( found == null || def._name.length() > found._name.length() ) ) {
                    found = def;
                }
            }
        }
        return found;
    }

    /**
     * The value as SQL text: the default's keywords followed by what trails them, such as a
     * partition size. A value that is no system-defined default is returned unchanged.
     */
    public static String getSQLValue( final String value )
    {
        final SASystemDefinedDefault def = decode( value );
        // Only the keyword part is replaced. Example: "global autoincrement(1000)" becomes "GLOBAL
        // AUTOINCREMENT(1000)"; a null value is returned as null.
        return def == null ? value : def._name + value.substring( def._name.length() );
    }

    public String getName()
    {
        return _name;
    }

    public boolean supportsPartitionSize()
    {
        return _supportsPartitionSize;
    }

    public boolean supportsVariableInitialValue()
    {
        return _supportsVariableInitialValue;
    }
}
