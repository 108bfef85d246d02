package welredex.sa;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Icon;

/**
 * Represents a SQL Anywhere database.
 */
public class SADatabase
{
    /* Selects the extended database properties read when connected. */
    protected static final String SQL_SELECT_EXTENDED_PROPERTIES;

    /**
     * Identifies a page size.
     */
    public static enum PageSize
    {
        PS_1024,
        PS_2048,
        PS_4096,
        PS_8192,
        PS_16384,
        PS_32768;

        /* Maximum page size. */
        public static final PageSize MAXIMUM = PS_32768;

        /* Default page size. */
        public static final PageSize DEFAULT = PS_4096;

        /**
         * Encode a PageSize instance to a String.
         *
         * @param pageSize
         *      The PageSize instance to encode.
         *
         * @return
         *      The encoded page size.
         */
        public static String encode( PageSize pageSize )
        {
            // Remove the "PS_" prefix.
            return pageSize.name().substring( 3 );
        }

        /**
         * Decode a String to a PageSize instance.
         *
         * @param pageSize
         *      The String to decode into a PageSize instance.
         *
         * @return
         *      The decoded page size.
         */
        public static PageSize decode( String pageSize )
        {
            try
            {
                // Add back the "PS_" prefix.
                return Enum.valueOf( PageSize.class, "PS_" + pageSize );
            }
            catch( IllegalArgumentException iae )
            {
                throw new AssertionError( "Unexpected page size: \"" + pageSize + '"' );
            }
        }

        /**
         * Decode an integer to a PageSize instance.
         *
         * @param pageSize
         *      The integer to decode into a PageSize instance.
         *
         * @return
         *      The decoded page size.
         */
        public static PageSize decode( int pageSize )
        {
            return decode( String.valueOf(pageSize) );
        }

        /**
         * Constructor.
         */
        private PageSize()
        {
            _value = Integer.parseInt( encode(this) );
        }

        /**
         * Get the page size value.
         *
         * @return
         *      The page size value.
         */
        public int getValue()
        {
            return _value;
        }

        /* The value. */
        protected int _value;
    }

    // ==========
    // Attributes
    // ==========

    /* The database name. */
    protected String _name;

    /* The database id. */
    protected int _databaseId;

    /* Its server. */
    protected SAServer _server;

    /* Its connection. May be null. */
    protected SAConnection _saConnection;

    /* The database key. */
    protected String _key;

    /* The listeners. */
    protected List<SADatabaseListener> _listeners;

    /* Whether is connected. */
    protected boolean _isConnected;

    /* Whether is a utility database. */
    protected boolean _isUtility;

    /* Whether is supported. */
    protected boolean _isSupported;

    /* The full initialization version. */
    protected String _initVersion;

    /* The major version number at initialization time. */
    protected int _initMajorVersionNumber;

    /* The minor version number at initialization time. */
    protected int _initMinorVersionNumber;

    /* The point release version number at initialization time. */
    protected int _initPointVersionNumber;

    /* The build version number at initialization time. */
    protected int _initBuildVersionNumber;

    /* The canonical version number (major*100+minor*10+point) at initialization time. */
    protected int _initCanonicalVersionNumber;

    /* The display version number at initialization time. */
    protected String _initDisplayVersionNumber;

    /* The current user. */
    protected String _currentUser;

    /* The current user's user id. */
    protected Long _currentUserId;

    /* Whether the current user has been granted PUBLIC. */
    protected boolean _isUserGrantedPublic;

    /* Whether the current user has DBA authority. */
    protected boolean _isUserDBAAuthority;

    /* The capabilities bit array string. */
    protected String _capabilityId;

    /* The capabilities bits. */
    protected byte[] _capabilityBits;

    /* Whether the database is Whistler+ upgrade. */
    protected boolean _isWhistlerUpgrade;

    /* Whether the database is Whistler+ file format. */
    protected boolean _isWhistlerFileFormat;

    /* Whether the database is Zermatt+ upgrade. */
    protected boolean _isZermattUpgrade;

    /* Whether the database is Zermatt+ file format. */
    protected boolean _isZermattFileFormat;

    /* Whether the database has Nagano sysprocedure security. */
    protected boolean _hasNaganoSysProcSecurity;

    /* Whether the database is Nagano+ upgrade. */
    protected boolean _isNaganoUpgrade;

    /* Whether the database is Nagano+ file format. */
    protected boolean _isNaganoFileFormat;

    /* Whether the database is Innsbruck+ upgrade. */
    protected boolean _isInnsbruckUpgrade;

    /* Whether the database is Innsbruck+ file format. */
    protected boolean _isInnsbruckFileFormat;

    /* Whether the database is Panorama+ upgrade. */
    protected boolean _isPanoramaUpgrade;

    /* Whether the database is Panorama+ file format. */
    protected boolean _isPanoramaFileFormat;

    /* The database file name. */
    protected String _fileName;

    /* The database log file name. */
    protected String _logFileName;

    /* The database mirror log file name. */
    protected String _mirrorLogFileName;

    /* The database temp file name. */
    protected String _tempFileName;

    /* The page size. */
    protected PageSize _pageSize;

    /* The encryption type. */
    protected EncryptionType _encryptionType;

    /* The encryption scope. */
    protected EncryptionScope _encryptionScope;

    /* Whether case sensitive. */
    protected boolean _isCaseSensitive;

    /* Whether blank padding. */
    protected boolean _hasBlankPadding;

    /* The collation. */
    protected String _collation;

    /* The collation character set. */
    protected String _charSet;

    /* The maximum number of bytes per character. */
    protected int _maximumCharLength;

    /* The collation case sensitivity. */
    protected SACollationTailorings.CaseSensitivity _charCaseSensitivity;

    /* The NCHAR collation. */
    protected String _ncharCollation;

    /* The NCHAR collation character set. */
    protected String _ncharCharSet;

    /* The NCHAR collation case sensitivity. */
    protected SACollationTailorings.CaseSensitivity _ncharCaseSensitivity;

    /* The Java location. */
    protected String _javaLocation;

    /* Whether the jConnect JDBC catalog meta data is installed. */
    protected boolean _isJConnectInstalled;

    /* Whether the maintenance plan table is available. */
    protected boolean _isMaintPlanTableAvailable;

    /* Whether the maintenance plan table's custom SQL is available. */
    protected boolean _isMaintPlanTableCustomSQLAvailable;

    /* Whether the maintenance plan table's trusted certificate in database setting is available. */
    protected boolean _isMaintPlanTableTrustedCertInDatabaseAvailable;

    /* Whether the maintenance plan table's validate options are available. */
    protected boolean _isMaintPlanTableValidateOptionsAvailable;

    /* Whether the maintenance plan report table is available. */
    protected boolean _isMaintPlanReportTableAvailable;

    /* Whether the maintenance plan status table is available. */
    protected boolean _isMaintPlanStatusTableAvailable;

    /* The owner-qualified post-login procedure name. */
    protected String _postLoginProcedureOwnerDotName;

    /* Whether the post-login procedure exists. */
    protected boolean _doesPostLoginProcedureExist;

    /* Whether reserved words are available. */
    protected boolean _areReservedWordsAvailable;

    /* Whether secure SMTP is available. */
    protected boolean _isSecureSmtpAvailable;

    /* Whether profile authority is available. */
    protected boolean _isProfileAuthorityAvailable;

    /* Whether materialized views can be immediate. */
    protected boolean _isMaterializedViewCanBeImmediateAvailable;

    /* Whether progress messages are available. */
    protected boolean _areProgressMessagesAvailable;

    /* Whether LDAP servers are available. */
    protected boolean _areLDAPServersAvailable;

    /* Whether the formatted timestamps are parsable. */
    protected boolean _areFormattedTimestampsParsable;

    /* Whether a synchronization schema change has been started. */
    protected boolean _isSynchronizationSchemaChangeStarted;

    /* Whether synchronization schema changes are active. */
    protected boolean _isSynchronizationSchemaChangeActive;

    /* Whether profiling. */
    protected boolean _isProfiling;

    /**
     * Constructor with a connection to the database.
     *
     * @param name :
     *      The database name.
     * @param databaseId :
     *      The database id.
     * @param server :
     *      The server.
     * @param saConnection :
     *      The SAConnection.
     *
     * @throws SAException :
     *      Thrown on any error.
     */
    public SADatabase( String name, int databaseId, SAServer server, SAConnection saConnection ) throws SAException
    {
        _name = name;
        _databaseId = databaseId;
        _server = server;
        _saConnection = saConnection;

        _init();
    }

    /**
     * Constructor when there is no connection to the database.
     *
     * @param name :
     *      The database name.
     * @param databaseId :
     *      The database id.
     * @param server :
     *      The server.
     *
     * @throws SAException :
     *      Thrown on any error.
     */
    public SADatabase( String name, int databaseId, SAServer server ) throws SAException
    {
        _name = name;
        _databaseId = databaseId;
        _server = server;

        _init();
    }

    /**
     * Initialize.
     *
     * @throws SAException :
     *      Thrown on any error.
     */
    protected void _init() throws SAException
    {
        _key = _server.getMachineName() + ':'
               + _server.getName() + ':'
               + _name;

        _listeners = new ArrayList<SADatabaseListener>();

        if( _saConnection != null )
        {
            _isConnected = true;

            _isUtility = _saConnection.isUtility();

            if( !_isSupported() )
            {
                return;
            }

            _setConnectionProperties();
        }
        else
        {
            _isConnected = false;

            _isUtility = _name.equalsIgnoreCase( "utility_db" );
        }

        _setDatabaseProperties();
    }

    /**
     * Is this database instance supported by SQL Anywhere Studio?
     */
    protected boolean _isSupported() throws SAException
    {
        boolean isLegacyVersion;
        boolean isSupportedServer;
        boolean isSupportedVersion;

        int canonicalVersionNumber = _server.getCanonicalVersionNumber();

        isLegacyVersion = canonicalVersionNumber < 1000;

        isSupportedServer = canonicalVersionNumber >= 1200
                            && !_server.isRuntimeServer();
        if( _isUtility )
        {
            isSupportedVersion = isSupportedServer;

            _currentUser = _saConnection.getConnectionInfo().userid;

            _isUserDBAAuthority = true;
        }
        else
        {
            // Get the init version and the current user.
            SAQuery query = createQuery();

            if( isLegacyVersion )
            {
                boolean isNamedConstraints;
                boolean isHistograms;
                boolean isMaxIdentity;
                int fileFormatVersion;

                try
                {
                    query.open( "SELECT "
                                + "DB_PROPERTY( 'NamedConstraints' ), "
                                + "DB_PROPERTY( 'Histograms' ), "
                                + "IF EXISTS( "
                                    + "SELECT 1 "
                                    + "FROM SYS.SYSCOLUMN C "
                                    + "JOIN SYS.SYSTABLE T ON T.table_id = C.table_id "
                                    + "JOIN SYS.SYSUSERPERMS U ON U.user_id = T.creator "
                                    + "WHERE U.user_name = 'SYS' "
                                    + "AND T.table_name = 'SYSCOLUMN' "
                                    + "AND C.column_name = 'max_identity' "
                                + ") THEN 'Y' ELSE 'N' ENDIF, "
                                + "DB_PROPERTY( 'FileVersion' ), "
                                + "DB_PROPERTY( 'File' )" );

                    query.next();

                    isNamedConstraints = query.isOn( 1 );
                    isHistograms = query.isOn( 2 );
                    isMaxIdentity = query.isYes( 3 );
                    fileFormatVersion = query.getInt( 4 );
                    _fileName = query.getString( 5 );
                }
                finally
                {
                    query.close();
                }

                if( isNamedConstraints )
                {
                    _initMajorVersionNumber = 9;
                }
                else if( isHistograms )
                {
                    _initMajorVersionNumber = 8;
                }
                else if( isMaxIdentity )
                {
                    _initMajorVersionNumber = 7;
                }
                else if( fileFormatVersion >= 37 )
                {
                    _initMajorVersionNumber = 6;
                }
                else if( fileFormatVersion >= 32 )
                {
                    _initMajorVersionNumber = 5;
                }
                else
                {
                    // For information. Not supported.
                    _initMajorVersionNumber = -1;
                }

                _initCanonicalVersionNumber = _initMajorVersionNumber * 100;

                _initDisplayVersionNumber = String.valueOf( _initMajorVersionNumber );
            }
            else
            {
                try
                {
                    query.open( "SELECT version, DB_PROPERTY( 'File' ) FROM SYS.SYSHISTORY WHERE operation = 'INIT'" );

                    query.next();

                    _initVersion = query.getString( 1 );
                    _fileName = query.getString( 2 );

                    // Expect four numbers: major, minor, point and build.
                    StringTokenizer tokenizer = new StringTokenizer( _initVersion, ". ()" );

                    assert tokenizer.countTokens() == 4 : "Unexpected version format: " + _initVersion;

                    _initMajorVersionNumber = Integer.parseInt( tokenizer.nextToken() );
                    _initMinorVersionNumber = Integer.parseInt( tokenizer.nextToken() );
                    _initPointVersionNumber = Integer.parseInt( tokenizer.nextToken() );
                    _initBuildVersionNumber = Integer.parseInt( tokenizer.nextToken() );

                    _initCanonicalVersionNumber = _initMajorVersionNumber * 100
                                                  + _initMinorVersionNumber * 10
                                                  + _initPointVersionNumber;

                    _initDisplayVersionNumber = _initMajorVersionNumber >= 17
                                                    ?
                                                // Do not insert leading 0's.
                                                _initMajorVersionNumber + "." + _initMinorVersionNumber + '.' + _initPointVersionNumber
                                                    :
                                                String.valueOf( _initMajorVersionNumber );
                }
                finally
                {
                    query.close();
                }
            }

            isSupportedVersion = _initCanonicalVersionNumber >= 1200;

            try
            {
                query.open( "SELECT user_name, user_id FROM SYS.SYSUSERPERMS WHERE user_name = CURRENT USER" );

                query.next();

                _currentUser = query.getString( 1 );
                _currentUserId = query.getLong( 2 );
            }
            catch( SAException exception )
            {
                throw exception;
            }
            finally
            {
                query.close();
            }
        }

        _isSupported = isSupportedServer & isSupportedVersion;

        return _isSupported;
    }

    /**
     * Set database connection properties.
     */
    protected void _setConnectionProperties() throws SAException
    {
        //
        // Set the necessary connection (== temporary) options.
        //

        // Turn off auto commit.
        boolean isAutoCommit;
        try
        {
            isAutoCommit = _saConnection.getAutoCommit();
        }
        catch( SAException saException )
        {
            throw saException;
        }
        if( isAutoCommit )
        {
            try
            {
                _saConnection.setAutoCommit( false );
            }
            catch( SAException saException )
            {
                throw saException;
            }
        }

        if( !_isUtility )
        {
            try
            {
                execute( "SET TEMPORARY OPTION quoted_identifier = 'On'" );
            }
            catch( SAException saException )
            {
                // Ignore.
            }
        }

        try
        {
            execute( MessageText.format( "SET TEMPORARY OPTION \"{0}\" = '{1}'", new Object[]{ "progress_messages", "raw" } ) );
        }
        catch( SAException saException )
        {
            // Ignore.
        }

        if( _isUtility )
        {
            // The remaining options apply only to non-utility databases.
            return;
        }

        try
        {
            execute( MessageText.format( "SET TEMPORARY OPTION \"{0}\" = '{1}'", new Object[]{ "blocking", "Off" } ) );
        }
        catch( SAException saException )
        {
            // Ignore.
        }

        try
        {
            execute( MessageText.format( "SET TEMPORARY OPTION \"{0}\" = '{1}'", new Object[]{ "return_date_time_as_string", "Off" } ) );
        }
        catch( SAException saException )
        {
            // Ignore.
        }

        // Ensure no keywords are to be ignored when parsing text.
        try
        {
            execute( MessageText.format( "SET TEMPORARY OPTION \"{0}\" = '{1}'", new Object[]{ "non_keywords", "" } ) );
        }
        catch( SAException saException )
        {
            // Ignore.
        }

        try
        {
            // Get the offset in milliseconds and convert to minutes.
            Calendar calendar = Calendar.getInstance();
            int offset = ( calendar.get( Calendar.ZONE_OFFSET ) + calendar.get( Calendar.DST_OFFSET ) ) / 60000;

            execute( MessageText.format( "SET TEMPORARY OPTION \"{0}\" = '{1}'",
                                         new Object[]{ "time_zone_adjustment", String.valueOf( offset ) } ) );
        }
        catch( SAException saException )
        {
            // Ignore.
        }

        // Set the ANSI options.
        try
        {
            execute(
                "BEGIN\n"
                + "SET TEMPORARY OPTION ansinull = 'On';\n"
                + "SET TEMPORARY OPTION conversion_error = 'On';\n"
                + "SET TEMPORARY OPTION sort_collation = NULL;\n"
                + "SET TEMPORARY OPTION string_rtruncation = 'On';\n"
                + "END" );
        }
        catch( SAException saException )
        {
            // Ignore.
        }

        // Reset the date and time formats.
        try
        {
          execute(
            "BEGIN\n"
            + "SET TEMPORARY OPTION date_format =;\n"
            + "SET TEMPORARY OPTION date_order =;\n"
            + "SET TEMPORARY OPTION time_format =;\n"
            + "SET TEMPORARY OPTION timestamp_format =;\n"
            + "END" );
        }
        catch( SAException exception )
        {
            // Ignore.
        }

        try
        {
            execute(
                "SET TEMPORARY OPTION timestamp_with_time_zone_format =;"
            );
        }
        catch( SAException exception )
        {
            // Ignore.
        }

        _createFilterListTempTable();
    }

    /**
     * Create the connection-level temporary table used for filtering by creator.
     */
    protected void _createFilterListTempTable() throws SAException
    {
        execute( "DECLARE LOCAL TEMPORARY TABLE dbx_filter_list ( creator UNSIGNED INT ) ON COMMIT PRESERVE ROWS" );
    }

    /**
     * Set database properties.
     */
    protected void _setDatabaseProperties() throws SAException
    {
        SAQuery query = createQuery();

        if( _isUtility )
        {
            int pageSize;

            try
            {
                query.open( MessageText.format( "SELECT DB_PROPERTY( 'PageSize'{0} )",
                                                new Object[]{ _isConnected ? "" : ", " + _databaseId } ) );

                query.next();

                pageSize = query.getInt( 1 );
            }
            finally
            {
                query.close();
            }

            _pageSize = PageSize.decode( pageSize );
        }
        else
        {
            String collation;
            boolean isMultiByteCharSet;
            String collationCaseSensitivity;
            String nCharCollationCaseSensitivity;

            String capabilityId;
            int pageSize;
            String encryptionType;
            String encryptionScopeType;

            try
            {
                query.open( MessageText.format( // The column order matches the reads below.
                                "SELECT "
                                + "DB_PROPERTY( 'Capabilities'{0} ), "
                                + "DB_PROPERTY( 'File'{0} ), "
                                + "DB_PROPERTY( 'LogName'{0} ), "
                                + "DB_PROPERTY( 'LogMirrorName'{0} ), "
                                + "DB_PROPERTY( 'TempFileName'{0} ), "
                                + "DB_PROPERTY( 'PageSize'{0} ), "
                                + "DB_PROPERTY( 'Encryption'{0} ), "
                                + "DB_PROPERTY( 'EncryptionScope'{0} ), "
                                + "DB_PROPERTY( 'CaseSensitive'{0} ), "
                                + "DB_PROPERTY( 'BlankPadding'{0} ), "
                                + "DB_PROPERTY( 'Collation'{0} ), "
                                + "DB_PROPERTY( 'CharSet'{0} ), "
                                + "DB_PROPERTY( 'MultiByteCharSet'{0} ), "
                                + "DB_EXTENDED_PROPERTY( 'Collation', 'CaseSensitivity'{0} ), "
                                + "DB_PROPERTY( 'NcharCollation'{0} ), "
                                + "DB_PROPERTY( 'NcharCharSet'{0} ), "
                                + "DB_EXTENDED_PROPERTY( 'NcharCollation', 'CaseSensitivity'{0} )",
                                new Object[]{ _isConnected ? "" : ", " + _databaseId } ) );

                query.next();

                capabilityId = query.getString( 1 );
                _fileName = query.getString( 2 );
                _logFileName = query.getString( 3 );
                _mirrorLogFileName = query.getString( 4 );
                _tempFileName = query.getString( 5 );
                pageSize = query.getInt( 6 );
                encryptionType = query.getString( 7 );
                encryptionScopeType = query.getString( 8 );
                _isCaseSensitive = query.isOn( 9 );
                _hasBlankPadding = query.isOn( 10 );
                _collation = query.getString( 11 );
                _charSet = query.getString( 12 );
                isMultiByteCharSet = query.isOn( 13 );
                collationCaseSensitivity = query.getString( 14 );
                _ncharCollation = query.getString( 15 );
                _ncharCharSet = query.getString( 16 );
                nCharCollationCaseSensitivity = query.getString( 17 );
            }
            finally
            {
                query.close();
            }

            // Set the capabilities.
            _capabilityId = capabilityId;

            _capabilityBits = SQLAnyUtils.getByteArrayFromHexString( capabilityId );

            _isWhistlerUpgrade = SQLAnyUtils.isBitSet( _capabilityBits, 99 );
            _isWhistlerFileFormat = SQLAnyUtils.isBitSet( _capabilityBits, 98 );
            _isZermattUpgrade = SQLAnyUtils.isBitSet( _capabilityBits, 91 );
            _isZermattFileFormat = SQLAnyUtils.isBitSet( _capabilityBits, 90 );
            _hasNaganoSysProcSecurity = SQLAnyUtils.isBitSet( _capabilityBits, 83 );
            _isNaganoUpgrade = SQLAnyUtils.isBitSet( _capabilityBits, 82 );
            _isNaganoFileFormat = SQLAnyUtils.isBitSet( _capabilityBits, 81 );
            _isInnsbruckUpgrade = SQLAnyUtils.isBitSet( _capabilityBits, 71 );
            _isInnsbruckFileFormat = SQLAnyUtils.isBitSet( _capabilityBits, 70 );
            _isPanoramaUpgrade = SQLAnyUtils.isBitSet( _capabilityBits, 65 );
            _isPanoramaFileFormat = SQLAnyUtils.isBitSet( _capabilityBits, 64 );

            _pageSize = PageSize.decode( pageSize );
            _encryptionType = EncryptionType.decode( encryptionType );
            _encryptionScope = EncryptionScope.decode( encryptionType, encryptionScopeType );
            _maximumCharLength = isMultiByteCharSet
                                     ?
                                 _charSet.equalsIgnoreCase( "UTF-8" )
                                     ?
                                 4
                                     :
                                 ( _charSet.equalsIgnoreCase( "Extended_UNIX_Code_Packed_Format_for_Japanese" )
                                       ?
                                   3
                                       :
                                   2
                                   )
                                     :
                                 1;

            _charCaseSensitivity = SACollationTailorings.CaseSensitivity.decode( collationCaseSensitivity );

            _ncharCaseSensitivity = SACollationTailorings.CaseSensitivity.decode( nCharCollationCaseSensitivity );

            // Load the information that is available only when connected.
            if( _isConnected )
            {
                if( _isNaganoUpgrade )
                {
                    try
                    {
                        query.open( "SELECT dbo.sp_has_role( 'PUBLIC' )" );

                        query.next();

                        _isUserGrantedPublic = query.getInt( 1 ) == 1;
                    }
                    catch( SAException exception )
                    {
                        _isUserGrantedPublic = false;
                    }
                    finally
                    {
                        query.close();
                    }
                }
                else
                {
                    try
                    {
                        query.open( "SELECT IFNULL( A.auth, 'N', 'Y' ) "
                                    + "FROM SYS.SYSUSER U LEFT OUTER JOIN SYS.SYSUSERAUTHORITY A "
                                    + "ON A.user_id = U.user_id "
                                        + "AND A.auth = 'DBA' "
                                    + "WHERE U.user_name = CURRENT USER" );

                        query.next();

                        _isUserDBAAuthority = query.isYes( 1 );
                    }
                    catch( SAException saException )
                    {
                        _isUserDBAAuthority = false;
                    }
                    finally
                    {
                        query.close();
                    }
                }

                boolean isProfileAuthorityAvailable;
                boolean isMaterializedViewCanBeImmediateAvailable;
                boolean isProgressMessagesAvailable;

                try
                {
                    query.open( SQL_SELECT_EXTENDED_PROPERTIES );

                    query.next();

                    _javaLocation = query.getString( 1 );
                    _isJConnectInstalled = query.isYes( 2 );
                    _isMaintPlanTableAvailable = query.isYes( 3 );
                    _isMaintPlanTableCustomSQLAvailable = query.isYes( 4 );
                    _isMaintPlanTableTrustedCertInDatabaseAvailable = query.isYes( 5 );
                    _isMaintPlanTableValidateOptionsAvailable = query.isYes( 6 );
                    _isMaintPlanReportTableAvailable = query.isYes( 7 );
                    _isMaintPlanStatusTableAvailable = query.isYes( 8 );
                    _postLoginProcedureOwnerDotName = query.getString( 9 );
                    _doesPostLoginProcedureExist = query.isYes( 10 );
                    isProfileAuthorityAvailable = query.isYes( 11 );
                    isMaterializedViewCanBeImmediateAvailable = query.isYes( 12 );
                    isProgressMessagesAvailable = query.isYes( 13 );
                    _areReservedWordsAvailable = query.isYes( 14 );
                    _isSecureSmtpAvailable = query.isYes( 15 );
                }
                finally
                {
                    query.close();
                }

                _isProfileAuthorityAvailable = isProfileAuthorityAvailable;

                _isMaterializedViewCanBeImmediateAvailable = isMaterializedViewCanBeImmediateAvailable;

                _areProgressMessagesAvailable = isProgressMessagesAvailable;

                // LDAP servers are not available on Windows CE, macOS, or Unix on ARM.
                _areLDAPServersAvailable = _isNaganoUpgrade
                                               &&
                                           !_server.isWindowsCE()
                                               &&
                                           !_server.isMacOS()
                                               &&
                                           ( !_server.isUnix() || !_server.isARM() );

                _setFormattedTimestampsParsable();

                _loadSynchronizationSchemaChangeSettings();

                loadIsProfiling();
            }
        }
    }

    /**
     * Are formatted timestamps parsable by Java?
     */
    protected void _setFormattedTimestampsParsable()
    {
        boolean areFormattedTimestampsParsable = false;

        SAQuery query = createQuery();

        try
        {
            query.open( "SELECT CAST( CAST( CAST( '2001-02-03 04:05:06:007' AS TIMESTAMP ) AS LONG VARCHAR ) AS TIMESTAMP )" );

            query.next();

            Timestamp timestamp = query.getTimestamp( 1 );

            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis( timestamp.getTime() );

            if( calendar.get( Calendar.YEAR ) == 2001
                && calendar.get( Calendar.MONTH ) == Calendar.FEBRUARY
                && calendar.get( Calendar.DATE ) == 3
                && calendar.get( Calendar.HOUR_OF_DAY ) == 4
                && calendar.get( Calendar.MINUTE ) == 5
                && calendar.get( Calendar.SECOND ) == 6
                && calendar.get( Calendar.MILLISECOND ) == 7 )
            {
                areFormattedTimestampsParsable = true;
            }
        }
        catch( SAException saException )
        {
            // Do nothing.
        }
        finally
        {
            query.close();

            _areFormattedTimestampsParsable = areFormattedTimestampsParsable;
        }
    }

    /**
     * Load synchronization schema change information.
     */
    protected void _loadSynchronizationSchemaChangeSettings() throws SAException
    {
        SAQuery query = createQuery();
        try
        {
            query.open( "SELECT "
                        + "IF EXISTS( SELECT 1 FROM SYS.SYSARTICLE WHERE schema_change_active = 1 ) THEN 'Y' ELSE 'N' END IF, "
                        + "DB_PROPERTY( 'SynchronizationSchemaChangeActive' )" );
            query.next();
            _isSynchronizationSchemaChangeStarted = query.isYes( 1 );
            _isSynchronizationSchemaChangeActive = query.isOn( 2 );
        }
        finally
        {
            query.close();
        }
    }

// ============
// Housekeeping
// ============

    /**
     * Disconnect from this database.
     */
    public void disconnect()
    {
        SAConnection.disconnectFromDatabase( this );

        _isConnected = false;
    }

    /**
     * Do any necessary clean-up.
     */
    @Override // Object
    protected void finalize() throws Throwable
    {
        // Disconnect a database that is still connected.
        if( _isConnected )
        {
            disconnect();
        }

        super.finalize();
    }

// ========
// Database
// ========

    /**
     * Get this database's icon.
     *
     * @param isDarkColored :
     *      Whether the icon is dark colored or not.
     *
     * @return :
     *      The database's icon.
     */
    public Icon getIcon( boolean isDarkColored )
    {
        String id;

        if( _isUtility )
        {
            id = _isConnected ? "utildb" : "utildbdis";
        }
        else
        {
            id = _isConnected
                     ? ( _isProfiling ? "databasetracing"
                                      : "database" )
                     : "databasedis";
        }

        return SAUtils.getIcon( id, isDarkColored );
    }

    /**
     * Get the database name to display.
     *
     * @return :
     *      The database name, with the current user when connected.
     */
    public String getDisplayName()
    {
        return _isConnected
                    ?
                SQLAnyUtils.buildNameWithUser( _name, _currentUser )
                    :
                _name;
    }

    /**
     * Get the database type to display.
     *
     * @return :
     *      The localized database type.
     */
    public String getDisplayType()
    {
        return SAUtils.getLocalizedString( _isUtility ? "DATABASE_TYPE_UTILITY_DATABASE" : "DATABASE_TYPE_DATABASE" );
    }

// =========
// Accessors
// =========

    /**
     * Get the database name.
     *
     * @return
     *     The database name.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Get the database id.
     *
     * @return
     *     The database id.
     */
    public int getDatabaseId()
    {
        return _databaseId;
    }

    /**
     * Get the server.
     *
     * @return
     *     The server.
     */
    public SAServer getServer()
    {
        return _server;
    }

    /**
     * Get the database connection.
     *
     * @return
     *     The database connection, null if there is no connection.
     */
    public SAConnection getSAConnection()
    {
        return _saConnection;
    }

    /**
     * Get the database JDBC connection.
     *
     * @return
     *     The database connection, null if there is no connection.
     */
    public Connection getConnection()
    {
        return _saConnection == null ? null : _saConnection.getConnection();
    }

    /**
     * Get the connection info for the database connection.
     *
     * @return
     *     The connection info, null if there is no connection.
     */
    public ASAConnectionInfo getConnectionInfo()
    {
        return _saConnection == null ? null : _saConnection.getConnectionInfo();
    }

    /**
     * Get the database key.
     *
     * @return
     *     The database key.
     */
    public String getKey()
    {
        return _key;
    }

    /**
     * Is the database connected?
     *
     * @return
     *      Whether the database is connected.
     */
    public boolean isConnected()
    {
        return _isConnected;
    }

    /**
     * Is this a utility database?
     *
     * @return
     *     Whether this is a utility database.
     */
    public boolean isUtility()
    {
        return _isUtility;
    }

    /**
     * Is the database supported by SQL Anywhere Studio?
     *
     * @return
     *     Whether the database is supported.
     */
    public boolean isSupported()
    {
        return _isSupported;
    }

    /**
     * Get the full initialization version.
     *
     * @return
     *     The full initialization version.
     */
    public String getInitVersion()
    {
        return _initVersion;
    }

    /**
     * Get the major version number.
     *
     * @return
     *     The major version number.
     */
    public int getInitMajorVersionNumber()
    {
        return _initMajorVersionNumber;
    }

    /**
     * Get the minor version number.
     *
     * @return
     *     The minor version number.
     */
    public int getInitMinorVersionNumber()
    {
        return _initMinorVersionNumber;
    }

    /**
     * Get the point version number.
     *
     * @return
     *     The point version number.
     */
    public int getInitPointVersionNumber()
    {
        return _initPointVersionNumber;
    }

    /**
     * Get the build version number.
     *
     * @return :
     *     The build version number.
     */
    public int getInitBuildVersionNumber()
    {
        return _initBuildVersionNumber;
    }

    /**
     * Get the canonical version number.
     *
     * @return
     *     The canonical version number.
     */
    public int getInitCanonicalVersionNumber()
    {
        return _initCanonicalVersionNumber;
    }

    /**
     * Get the version number suitable for being displayed.
     *
     * @return
     *     The display version number.
     */
    public String getInitDisplayVersionNumber()
    {
        return _initDisplayVersionNumber;
    }

    /**
     * Get the current user name.
     *
     * @return
     *     The current user name.
     */
    public String getCurrentUser()
    {
        return _currentUser;
    }

    /**
     * Get the current user's user id.
     *
     * @return :
     *     The current user's user id, may be null;
     */
    public Long getCurrentUserId()
    {
        return _currentUserId;
    }

    /**
     * Only valid when role based security is available.
     *
     * @return :
     *      Whether the current user has been granted the PUBLIC role.
     */
    public boolean isUserGrantedPublic()
    {
        assert isRoleBasedSecurityAvailable();

        return _isUserGrantedPublic;
    }

    /**
     * Only valid when role based security is not available.
     *
     * @return :
     *      Whether the current user has DBA authority.
     */
    public boolean isUserDBAAuthority()
    {
        assert !isRoleBasedSecurityAvailable();

        return _isUserDBAAuthority;
    }

    /**
     * Get the capabilities bit array string.
     *
     * @return :
     *     The capabilities bit array string.
     */
    public String getCapabilityId()
    {
        return _capabilityId;
    }
}
