package welredex.sa;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.EnumSet;

/**
 * One database option of a user or role: its name and setting. What the product predefines about
 * it (default, category, privilege, whether it is On/Off) comes from SAPredefinedOption; any
 * other name is a user-defined option. The static helpers read and set the PUBLIC options the
 * model depends on.
 */
public class SADatabaseOption
{
    public enum Category
    {
        DATABASE, REPLICATION, USER
    }

    /**
     * Which system privilege setting the PUBLIC value needs.
     */
    public enum PrivType
    {
        PUBLIC, USER, SECURITY, SYSTEM, UNKNOWN
    }

    /**
     * The values of the login_mode option.
     */
    public enum LoginMode
    {
        STANDARD( "Standard" ),
        INTEGRATED( "Integrated" ),
        KERBEROS( "Kerberos" ),
        LDAPUA( "LDAPUA" ),
        PAMUA( "PAMUA" ),
        CLOUDADMIN( "CloudAdmin" );

        protected String _sqlValue;

        private LoginMode( final String sqlValue )
        {
            _sqlValue = sqlValue;
        }

        /**
         * The option value for the modes, e.g. "Standard,Integrated".
         */
        public static String encode( final EnumSet<LoginMode> loginModes )
        {
            final StringBuilder value = new StringBuilder();
            // An EnumSet iterates in declaration order, so {KERBEROS, STANDARD} always encodes as
            // "Standard,Kerberos"; an empty set gives "".
            for( final LoginMode loginMode : loginModes ) {
                if( value.length() > 0 ) value.append( ',' );
                value.append( loginMode._sqlValue );
            }
            return value.toString();
        }

        /**
         * The modes named in an option value; names are matched without regard to case, unknown
         * ones are left out.
         */
        public static EnumSet<LoginMode> decode( final String value )
        {
            final EnumSet<LoginMode> loginModes = EnumSet.noneOf( LoginMode.class );
            if( value == null ) return loginModes;
            // Each comma-separated piece is trimmed and matched, so "standard, Kerberos" gives
            // STANDARD and KERBEROS. An empty value matches nothing and gives an empty set, and
            // repeats collapse in the set.
            for( final String name : value.split( "," ) ) {
                for( final LoginMode loginMode : values() ) {
                    if( loginMode._sqlValue.equalsIgnoreCase( name.trim() ) ) loginModes.add( loginMode );
                }
            }
            return loginModes;
        }
    }

    /**
     * The option column name is quoted so it is read as an identifier; the option name is bound,
     * not pasted into the text.
     */
    protected static final String SQL_SELECT_PUBLIC_OPTION =
        "SELECT O.setting FROM SYS.SYSOPTION O JOIN SYS.SYSUSER U ON U.user_id = O.user_id "
        + "WHERE U.user_name = 'PUBLIC' AND O.\"option\" = ?";

    protected static final String OPTION_TIME_ZONE = "time_zone";
    protected static final String OPTION_ALLOW_SNAPSHOT_ISOLATION = "allow_snapshot_isolation";
    protected static final String OPTION_MIN_PASSWORD_LENGTH = "min_password_length";
    protected static final String OPTION_LOGIN_MODE = "login_mode";
    protected static final String OPTION_DEFAULT_DBSPACE = "default_dbspace";
    protected static final String OPTION_ALLOW_NULLS_BY_DEFAULT = "allow_nulls_by_default";
    protected static final String OPTION_DB_PUBLISHER = "db_publisher";

    protected String _name;
    protected String _value;
    protected SAPredefinedOption _predefined;

    public SADatabaseOption( final String name, final String value )
    {
        _name = name;
        _value = value;
        // Null for a name that isn't predefined; the getters then report a user-defined option.
        _predefined = SAPredefinedOption.getOption( name );
    }

    public String getName()
    {
        return _name;
    }

    public String getValue()
    {
        return _value;
    }

    /**
     * The product's default; null for a user-defined option.
     */
    public String getDefaultValue()
    {
        return _predefined != null ? _predefined.defaultValue : null;
    }

    public Category getCategory()
    {
        // Any option that isn't predefined is in the USER category with USER privilege.
        return _predefined != null ? _predefined.category : Category.USER;
    }

    public PrivType getPrivType()
    {
        return _predefined != null ? _predefined.privType : PrivType.USER;
    }

    public boolean isBoolean()
    {
        return _predefined != null && _predefined.isBoolean;
    }

    // ////////////////////////////////////////////////////////////////////
    // PUBLIC options
    // ////////////////////////////////////////////////////////////////////

    /**
     * The PUBLIC setting of an option, or its predefined default when PUBLIC has none.
     */
    protected static String _getPublicOption( final SADatabase database, final String optionName ) throws SAException
    {
        // Created outside the try so the finally closes it on every path: a row found, no row, or
        // a thrown exception.
        final SAQuery query = database.createQuery();
        try {
            final PreparedStatement statement = database.prepareStatement( SQL_SELECT_PUBLIC_OPTION );
            try {
                statement.setString( 1, optionName );
            }
            catch( final SQLException e ) {
                throw new SAException( e, database.getSAConnection() );
            }
            query.open( SQL_SELECT_PUBLIC_OPTION, null, statement );
            // Only the first row is read; with none, the method falls through to the predefined
            // default below.
            if( query.next() ) return query.getString( 1 );
        }
        finally {
            query.close();
        }
        final SAPredefinedOption option = SAPredefinedOption.getOption( optionName );
        // Null when PUBLIC has no setting and the name isn't predefined.
        return option != null ? option.defaultValue : null;
    }

    /**
     * Sets an option for PUBLIC; a null value removes the setting.
     */
    protected static void _setPublicOption( final SADatabase database, final String optionName, final String value ) throws SAException
    {
        database.execute( SAUser.getSetOptionStatement( database, SAPredefinedRole.PUBLIC.getRoleName(), optionName, value ) );
    }

    protected static boolean _isOn( final String value )
    {
        // Case-insensitive; a null value counts as off, so a missing option reads false.
        return SAPredefinedOption.STR_ON.equalsIgnoreCase( value );
    }

    /**
     * The name of the database's time zone (the time_zone option); null when none is set.
     */
    public static String getTimezone( final SADatabase database ) throws SAException
    {
        final String timezone = _getPublicOption( database, OPTION_TIME_ZONE );
        // An empty setting is reported as no time zone.
        return timezone == null || timezone.isEmpty() ? null : timezone;
    }

    public static void setTimezone( final SADatabase database, final String timezoneName ) throws SAException
    {
        _setPublicOption( database, OPTION_TIME_ZONE, timezoneName );
    }

    public static boolean getAllowSnapshotIsolation( final SADatabase database ) throws SAException
    {
        return _isOn( _getPublicOption( database, OPTION_ALLOW_SNAPSHOT_ISOLATION ) );
    }

    public static int getMinPasswordLength( final SADatabase database ) throws SAException
    {
        final String value = _getPublicOption( database, OPTION_MIN_PASSWORD_LENGTH );
        // Trimmed so " 8" parses as 8; a non-numeric setting throws NumberFormatException, which
        // is not an SAException.
        return value == null || value.isEmpty() ? SADatabase.DEFAULT_MINIMUM_PASSWORD_LENGTH : Integer.parseInt( value.trim() );
    }

    public static EnumSet<LoginMode> getLoginModes( final SADatabase database ) throws SAException
    {
        return LoginMode.decode( _getPublicOption( database, OPTION_LOGIN_MODE ) );
    }

    public static void setLoginModes( final SADatabase database, final EnumSet<LoginMode> loginModes ) throws SAException
    {
        _setPublicOption( database, OPTION_LOGIN_MODE, LoginMode.encode( loginModes ) );
    }

    /**
     * The dbspace new tables go to; an empty setting is the system dbspace.
     */
    public static String getDefaultDbspace( final SADatabase database ) throws SAException
    {
        final String dbspace = _getPublicOption( database, OPTION_DEFAULT_DBSPACE );
        return dbspace == null || dbspace.isEmpty() ? SADbspace.SYSTEM_DBSPACE_NAME : dbspace;
    }

    public static boolean getAllowNullsByDefault( final SADatabase database ) throws SAException
    {
        return _isOn( _getPublicOption( database, OPTION_ALLOW_NULLS_BY_DEFAULT ) );
    }

    /**
     * Makes the user the database's publisher; -1 for none.
     */
    public static void setPublisher( final SADatabase database, final long userId ) throws SAException
    {
        // None is written as the string "-1".
        _setPublicOption( database, OPTION_DB_PUBLISHER, String.valueOf( userId ) );
    }
}
