package welredex.sa;
import com.sybase.sqlanywhere.util.MessageText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SADatabase {

    public enum EncryptionType {
        NONE(
            SAUtils.getLocalizedString( "ENCRYPTION_TYPE_NONE" ),
            "None",
            null,
            null,
            false
        ),

        SIMPLE(
            SAUtils.getLocalizedString( "ENCRYPTION_TYPE_SIMPLE" ),
            "Simple",
            "ON",
            "simple",
            false
        ),

        /**
         * AES128 alone among the key-requiring types has no SQL keywords or command-line name, so
         * callers get null from getSQLKeywords() for it and must treat that as plain encryption
         * with no ALGORITHM clause.
         */
        AES128(
            null,
            "AES",
            null,
            null,
            true
        ),

        AES128_FIPS(
            null,
            "AES_FIPS",
            "ALGORITHM 'AES_FIPS'",
            "AES_FIPS",
            true
        ),

        AES256(
            null,
            "AES256",
            "ALGORITHM 'AES256'",
            "AES256",
            true
        ),

        AES256_FIPS(
            null,
            "AES256_FIPS",
            "ALGORITHM 'AES256_FIPS'",
            "AES256_FIPS",
            true
        );

        /**
         * Null or empty property text means NONE. Any other text must equal one of the
         * _propertyValue strings exactly, such as "AES256_FIPS"; matching is case sensitive.
         */
        public static EncryptionType decode( final String value ) {
            if( value == null || value.isEmpty() ) {
                return NONE;
            } else {
                // A value missing from the map gives null; with assertions disabled that null is
                // returned to the caller instead of failing.
                final EncryptionType type = ENCRYPTION_TYPE_MAP.get( value );
                assert( type != null ) : "Unexpected encryption type: \"" + value + '"';
                return type;
            }
        }

        private EncryptionType(
            final String localizedName,
            final String propertyValue,
            final String sqlKeywords,
            final String cmdLineName,
            final boolean isKeyRequired
        ) {
            _localizedName = localizedName;
            _propertyValue = propertyValue;
            _sqlKeywords   = sqlKeywords;
            _cmdLineName   = cmdLineName;
            _isKeyRequired = isKeyRequired;

        }

        public String getDisplayName() {
            // Only NONE and SIMPLE have localized names; the AES types display their property
            // value, for example "AES256_FIPS".
            return _localizedName != null ? _localizedName : _propertyValue;
        }

        public String getPropertyValue() {
            return _propertyValue;
        }

        public String getSQLKeywords() {
            return _sqlKeywords;
        }

        /**
         * True for every AES variant and false for NONE and SIMPLE.
         */
        public boolean isKeyRequired() {
            return _isKeyRequired;
        }

        protected String  _localizedName;
        protected String  _propertyValue;
        protected String  _sqlKeywords;
        /**
         * Stored but read by no accessor here; only code with access to the protected field can
         * use it.
         */
        protected String  _cmdLineName;
        protected boolean _isKeyRequired;
    }

    public enum EncryptionScope {
        NONE(
            SAUtils.getLocalizedString( "ENCRYPTION_SCOPE_NONE" ),
            "None"
        ),

        TABLE(
            SAUtils.getLocalizedString( "ENCRYPTION_SCOPE_TABLE" ),
            "Table"
        ),

        DATABASE(
            SAUtils.getLocalizedString( "ENCRYPTION_SCOPE_DATABASE" ),
            "Database"
        );

        public static EncryptionScope decode(
            final String typeValue,
            final String scopeValue
        ) {
            // Scope depends on type: when the type decodes to NONE, the scope is NONE whatever the
            // scope property says, so a leftover scope value on an unencrypted database is
            // ignored.
            if( EncryptionType.decode( typeValue ) == EncryptionType.NONE ) {
                return NONE;
            } else if( scopeValue == null || scopeValue.isEmpty() ) {
                return NONE;
            } else {
                // As with the type lookup, an unknown scope string returns null when assertions
                // are off.
                final EncryptionScope scope = ENCRYPTION_SCOPE_MAP.get( scopeValue );
                assert( scope != null ) : "Unexpected encryption scope: \"" + scopeValue + '"';
                return scope;
            }
        }

        private EncryptionScope(
            final String localizedName,
            final String propertyValue
        ) {
            _localizedName = localizedName;
            _propertyValue = propertyValue;
        }

        public String getLocalizedName() {
            return _localizedName;
        }

        public String getPropertyValue() {
            return _propertyValue;
        }

        protected String _localizedName;
        protected String _propertyValue;
    }

    /**
     * Constant names must stay "PS_" followed by the decimal byte count, because encode(),
     * decode() and the constructor all parse that suffix.
     */
    public enum PageSize {
        PS_1024, PS_2048, PS_4096, PS_8192, PS_16384, PS_32768;

        /**
         * Must be updated if a larger constant is added; it is not derived from values().
         */
        public static final PageSize MAXIMUM = PS_32768;
        public static final PageSize DEFAULT = PS_4096;

        public static String encode( final PageSize size ) {
            // Removes the three-character "PS_" prefix, so PS_4096 encodes as "4096".
            return size.name().substring( 3 );
        }

        /**
         * An unlisted size such as "512" or "4K" throws AssertionError even when assertions are
         * disabled, because it is thrown explicitly.
         */
        public static PageSize decode( final String value ) {
            try {
                return Enum.valueOf( PageSize.class, "PS_" + value );
            }
            catch( final IllegalArgumentException e ) {
                throw new AssertionError( "Unexpected page size: \"" + value + '"' );
            }
        }

        /**
         * decode(8192) gives PS_8192; any int that is not one of the six listed powers of two
         * throws AssertionError.
         */
        public static PageSize decode( final int value ) {
            return decode( String.valueOf( value ) );
        }

        public int getValue() {
            return _value;
        }

        PageSize()
        {
            // Each constant's numeric value comes from its own name: PS_16384 yields 16384.
            // Renaming a constant changes its value.
            _value = Integer.parseInt( encode( this ) );
        }

        protected int   _value;
    }

    public enum Verb {
        /**
         * NONE carries a null keyword, so callers building SQL must handle null from
         * getSQLKeyword().
         */
        NONE(null), CREATE( "CREATE" ), ALTER( "ALTER" );

        public String getSQLKeyword() {
            return _sqlKeyword;
        }

        private Verb( final String sqlKeyword ) {
            _sqlKeyword = sqlKeyword;
        }

        protected String _sqlKeyword;
    }

    public enum Dialect {
        // DEFAULT is not added to DIALECT_MAP below.
        DEFAULT( null, null, null, "" ),

        WATCOM_SQL(
            "Watcom-SQL",
            "Watcom-SQL",
            "Watcom-SQL",
            "WATCOMSQL"
        ),

        TRANSACT_SQL(
            "Transact-SQL",
            "Transact-SQL",
            "Transact-SQL",
            "TRANSACTSQL"
        ),

        /**
         * Only UNKNOWN has a localized display name; the other dialects show fixed text.
         */
        UNKNOWN(
            SAUtils.getLocalizedString( "MISC_UNKNOWN_PARENTHESIZED" ),
            "Unknown",
            null,
            null
        );

        /**
         * Any name not exactly "Watcom-SQL" or "Transact-SQL", including null, decodes to UNKNOWN;
         * the result is never null.
         */
        public static Dialect decode( final String sqlDialectName ) {
            Dialect dialect = DIALECT_MAP.get( sqlDialectName );

            if( dialect == null ) {
                dialect = UNKNOWN;
            }

            return dialect;
        }

        private Dialect(
            final String localizedName,
            final String exprString,
            final String sqlDialectName,
            final String conversionFunctionName
        ) {
            _localizedName         = localizedName;
            _exprString            = exprString;
            _sqlDialectName        = sqlDialectName;
            _conversionFunctionName = conversionFunctionName;
        }

        public String getLocalizedName() {
            return _localizedName;
        }

        public String getExprString() {
            return _exprString;
        }

        public String getSQLDialectName() {
            return _sqlDialectName;
        }

        public String getConversionFunctionName() {
            return _conversionFunctionName;
        }

        protected String   _localizedName;
        protected String   _exprString;
        protected String   _sqlDialectName;
        protected String   _conversionFunctionName;
    }

    protected static final Map<String,EncryptionType>                   ENCRYPTION_TYPE_MAP = new HashMap<String,EncryptionType>();
    protected static final Map<String,EncryptionScope>                  ENCRYPTION_SCOPE_MAP;
    protected static final Map<String,Dialect>                          DIALECT_MAP;
    static {
        // Every type has a non-null _propertyValue, so each one gets its own key, and decode() can
        // map "None" back to NONE as well as the empty case.
        for( final EncryptionType encType : EncryptionType.values() ) {
            ENCRYPTION_TYPE_MAP.put( encType._propertyValue, encType );
        }

        ENCRYPTION_SCOPE_MAP = new HashMap<String,EncryptionScope>();
        for( final EncryptionScope encScope : EncryptionScope.values() ) {
            ENCRYPTION_SCOPE_MAP.put( encScope._propertyValue, encScope );
        }

        DIALECT_MAP = new HashMap<String,Dialect>();
        for( final Dialect dialect : Dialect.values() ) {
            // DEFAULT has a null _sqlDialectName; leaving it out keeps a null key from mapping to
            // DEFAULT. decode(null) therefore finds no entry and gives UNKNOWN.
            if( dialect != Dialect.DEFAULT ) {
                // UNKNOWN is stored under a null key, but decode() turns every miss into UNKNOWN
                // anyway, so that entry adds nothing.
                DIALECT_MAP.put( dialect._sqlDialectName, dialect );
            }
        }
    }

    /**
     * System views whose contents need password-level access. The set cannot be modified.
     */
    public  static final Set<String>                                    SYSVIEWS_PWD =
        Collections.unmodifiableSet
        (
         new HashSet<String>( Arrays.asList( new String[]
                                                  {
                                                      "SYSUSERPASSWORD", "SYSLDAPSERVERPASSWORD",
                                                      "SYSEXTERNLOGINPASSWORD",
                                                      "SYSSYNC",
                                                      "SYSSYNCPROFILE",
                                                  } ) )
        );

    /**
     * Privileges that go with the SYSVIEWS_PWD views. The EnumSet is mutable, so callers must not
     * change it.
     */
    public  static final Set<SASystemPrivilege>                         SYSPRIVS_PWD = EnumSet.of
        (
            SASystemPrivilege.ACCESS_USER_PASSWORD,
            SASystemPrivilege.SELECT_ANY_TABLE
        );

    protected boolean _doGetDatabaseVariableFunctionsExist;

    // This static SQL statement gathers the extended properties.
    protected static  final String  SQL_SELECT_EXTENDED_PROPERTIES =
        "SELECT DB_PROPERTY ( 'JavaVM' ), "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSPROCEDURE P JOIN SYS.SYSUSER U ON U.user_id = P.creator WHERE U.user_name = '{0}' AND P.proc_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "sp_mda" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTABCOL C JOIN SYS.SYSTAB T ON T.table_id = C.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' AND C.column_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan", "custom_prevalidation_sql" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTABCOL C JOIN SYS.SYSTAB T ON T.table_id = C.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' AND C.column_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan", "email_smtp_trusted_cert_in_db" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTABCOL C JOIN SYS.SYSTAB T ON T.table_id = C.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' AND C.column_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan", "validate_normal_check_data_lock" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan_report" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan_status" } )
        + ", CONNECTION_PROPERTY( 'post_login_procedure' ) AS PLP"
        + ", IF EXISTS( SELECT 1 FROM SYS.SYSPROCEDURE P JOIN SYS.SYSUSER U ON U.user_id = P.creator WHERE U.user_name + '.' + P.proc_name = PLP ) THEN 'Y' ELSE 'N' END IF"
        + ", IF EXISTS( SELECT 1 FROM SYS.SYSUSER WHERE user_name = 'diagnostics' ) THEN 'Y' ELSE 'N' END IF"
        + ", " + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSPROCEDURE P JOIN SYS.SYSUSER U ON U.user_id = P.creator WHERE U.user_name = '{0}' AND P.proc_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "sa_materialized_view_can_be_immediate" } )
        + ", " + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSPROCEDURE P JOIN SYS.SYSUSER U ON U.user_id = P.creator WHERE U.user_name = '{0}' AND P.proc_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "sa_reserved_words" } )
        + ", IF EXISTS( SELECT 1 FROM SYS.SYSOPTION O JOIN SYS.SYSUSER U ON U.user_id = O.user_id WHERE U.user_name = 'PUBLIC' AND O.\"option\" = 'progress_messages' ) THEN 'Y' ELSE 'N' END IF"
        + ", " + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSPROCPARM R JOIN SYS.SYSPROCEDURE P ON P.proc_id = R.proc_id JOIN SYS.SYSUSER U ON U.user_id = P.creator WHERE U.user_name = '{0}' AND P.proc_name = '{1}' AND R.parm_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "xp_startsmtp", "trusted_certificates" } );
    // Detects the maintenance plan tables and columns; the same checks as in SQL_SELECT_EXTENDED_PROPERTIES above.
    protected static  final String  SQL_SELECT_DETECT_MAINT_PLAN_TABLES =
        "SELECT "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTABCOL C JOIN SYS.SYSTAB T ON T.table_id = C.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' AND C.column_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan", "custom_prevalidation_sql" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTABCOL C JOIN SYS.SYSTAB T ON T.table_id = C.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' AND C.column_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan", "email_smtp_trusted_cert_in_db" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTABCOL C JOIN SYS.SYSTAB T ON T.table_id = C.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' AND C.column_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan", "validate_normal_check_data_lock" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan_report" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan_status" } );

    /**
     * Rows are shared by all connections and are not transactional, so status updates are seen by
     * other connections at once and a rollback does not undo them. There is at most one row per
     * plan_id.
     */
    protected static  final String  SQL_CREATE_MAINT_PLAN_STATUS_TABLE =
          "CREATE GLOBAL TEMPORARY TABLE dbo.maint_plan_status (\n"
        + "    plan_id             UNSIGNED INT NOT NULL,\n"
        + "    connection_id       INTEGER NOT NULL,\n"
        + "    \"status\"            CHAR(20) NOT NULL,\n"
        + "    percent_complete    INTEGER NULL,\n"
        + "    CONSTRAINT maint_plan_status_pk PRIMARY KEY ( plan_id ASC )\n"
        + ") NOT TRANSACTIONAL SHARE BY ALL;";

    // String format to drop a database connection.
    protected static final String SQL_DROP_CONNECTION = "DROP CONNECTION {0}";


    // Synchronization system view names.
    protected static final String SQL_SYSSYNC          = "SYSSYNC";
    /**
     * Second-generation names, paired with SYSSYNC and SYSSYNCPROFILE above.
     */
    protected static final String SQL_SYSSYNC2         = "SYSSYNC2";
    protected static final String SQL_SYSSYNCPROFILE   = "SYSSYNCPROFILE";
    protected static final String SQL_SYSSYNCPROFILE2  = "SYSSYNCPROFILE2";

    // /////////////////////////////////////////////////////////////////////
    //
    // INSTANCE DATA
    //
    // /////////////////////////////////////////////////////////////////////

    // Database name and ID.
    protected String _name;
    protected int _databaseId;

    // The server this database runs on.
    protected SAServer _server;

    // The connection we use to perform queries on this database. Note: this is null for offline databases.
    protected SAConnection _saConnection;

    // Key for browser manager.
    protected String _key;


    // The listeners registered for this database.
    protected List<SADatabaseListener> _listeners;

    // Is this database connected to?
    protected boolean _isConnected;

    // Is this database one of those used by the debugger to retrieve information?
    protected boolean _isUtility;

    // Is this a supported database for Sybase Central?
    protected boolean _isSupported;

    // Versions (set during init).
    protected String  _initVersion;

    protected int _initMajorVersionNumber;
    protected int _initMinorVersionNumber;
    protected int _initPointVersionNumber;
    protected int _initBuildVersionNumber;
    protected int _initCanonicalVersionNumber;
    protected String _initDisplayVersionNumber;

    // Current user.
    protected String  _currentUser;

    // Current user ID.
    protected Long    _currentUserId;

    // Is user granted to public?
    protected boolean _isUserGrantedPublic;

    // Is user granted to DBA authority?
    protected boolean _isUserDBAAuthority;

    // Is the database upgraded to Whistler?
    protected boolean _isWhistlerUpgrade;

    // Is the database on disk in Whistler format?
    protected boolean _isWhistlerFileFormat;

    // Is the database upgraded to Zermatt?
    protected boolean _isZermattUpgrade;

    // Is the database on disk in Zermatt format?
    protected boolean _isZermattFileFormat;

    // The capability ID.
    protected String  _capabilityId;

    // The capability bits for the database.
    protected byte[]  _capabilityBits;

    protected boolean _hasNaganoSysProcSecurity;

    // Is the database upgraded to Nagano?
    protected boolean _isNaganoUpgrade;
    protected boolean _isNaganoFileFormat;

    protected boolean _isInnsbruckUpgrade;
    protected boolean _isInnsbruckFileFormat;

    protected boolean _isPanoramaUpgrade;
    protected boolean _isPanoramaFileFormat;

    // File name.
    protected String  _fileName;

    // Log file name.
    protected String  _logFileName;

    // The transaction mirror log.
    protected String  _mirrorLogFileName;

    // The temporary storage file.
    protected String  _tempFileName;

    // The page size.
    protected PageSize _pageSize;

    // The encryption type of the database.
    protected EncryptionType _encryptionType;

    // The scope of database encryption.
    protected EncryptionScope _encryptionScope;

    // Is the database case sensitive?
    protected boolean _isCaseSensitive;

    // Does the database have blank padding?
    protected boolean _hasBlankPadding;

    // The default collation of the database.
    protected String  _collation;

    // The default character set of the database.
    protected String  _charSet;

    // The maximum byte length of the a single character in the database char set.
    protected int _maximumCharLength;

    // The default case sensitivity of the database.
    protected SACollationTailorings.CaseSensitivity _charCaseSensitivity;

    // The default collation corresponding to the nchar set of the database.
    protected String  _ncharCollation;

    // The nchar character set of the database.
    protected String  _ncharCharSet;

    // The default case sensitivity of the database corresponding to the nchar set.
    protected SACollationTailorings.CaseSensitivity _ncharCaseSensitivity;

    // The Java VM location.
    protected String  _javaLocation;

    // Is jConnect installed?
    protected boolean _isJConnectInstalled;

    /**
     * These flags match the Y/N columns of the detection queries above.
     */
    protected boolean _isMaintPlanTableAvailable;
    protected boolean _isMaintPlanTableCustomSQLAvailable;
    protected boolean _isMaintPlanTableTrustedCertInDatabaseAvailable;
    protected boolean _isMaintPlanTableValidateOptionsAvailable;
    protected boolean _isMaintPlanReportTableAvailable;
    protected boolean _isMaintPlanStatusTableAvailable;
    /**
     * Holds the PLP column text, which may be null when no post-login procedure is set.
     */
    protected String  _postLoginProcedureOwnerDotName;
    protected boolean _doesPostLoginProcedureExist;
    protected boolean _areReservedWordsAvailable;
    protected boolean _isSecureSmtpAvailable;

    protected boolean _isProfileAuthorityAvailable;

    protected boolean _isMaterializedViewCanBeImmediateAvailable;

    protected boolean _areProgressMessagesAvailable;

    protected boolean _areLDAPServersAvailable;

    protected boolean _areFormattedTimestampsParsable;

    protected boolean _isSynchronizationSchemaChangeStarted;

    protected boolean _isSynchronizationSchemaChangeActive;

    protected boolean _isSynchronizationSchemaChangeConnection;

    // Is a profiling initiated on this database?
    protected boolean _isProfiling;

    /**
     * A TreeMap, so property names are kept in sorted order when iterated.
     */
    protected Map<String,SAProperty> _databaseLevelProperties = new TreeMap<String,SAProperty>();

    protected ArrayList<String> _systemEventNames;

    // Collection of built-in types.
    protected SABuiltinTypes _builtinTypes;

    // The set of reserved words.
    protected Set<String> _reservedWords;

    // True if we have registered a temporary global filename-forming function.
    protected boolean _serverFilenameUniqueFunctionExists;

    /** True if schema analysis store procedures exist. */
    protected boolean _schemaAnalysisProceduresExist;

    /** True if the sa_get_mail_error_message() function exists. */
    protected boolean _doesGetMailErrorMessageFunctionExist;

    /** True if the sa_count_fragments() function exists. */
    protected boolean _doesCountFragmentsFunctionExist;

    // Collection to store current user info.
    protected SACurrentUserCache _currentUserCache;

    // Collection of tables and views.
    protected SATableSet _tableSet;
    protected SAViewSet _viewSet;
    protected SAViewDependencySet _viewDependencySet;

    // Collections of other schema objects.
    protected SACheckConstraintSet _checkConstraintSet;
    protected SAIndexSet _indexSet;
    protected SATextIndexSet _textIndexSet;
    protected SATextConfigurationSet _textConfigurationSet;
    protected SATriggerSet _triggerSet;
    protected SASystemTriggerSet _systemTriggerSet;
    protected SAProcedureSet _procedureSet;
    protected SAEventSet _eventSet;
    protected SADomainSet _domainSet;
    protected SASequenceGeneratorSet _sequenceGeneratorSet;
    protected SAVariableSet _variableSet;
    protected SASpatialReferenceSystemSet _spatialReferenceSystemSet;
    protected SAUnitOfMeasureSet _unitOfMeasureSet;
    protected SAExternalEnvSet _externalEnvSet;
    protected SAExternalEnvObjectSet _externalEnvObjectSet;
    protected SAJavaClassSet _javaClassSet;
    protected SAJarFileSet _jarFileSet;

    // Collection of users, groups, roles and login policies.
    protected SAUserSet _userSet;
    protected SAPrivSet _privSet;
    protected SAMembershipSet _membershipSet;
    protected SALoginPolicySet _loginPolicySet;
    protected SALoginMappingSet _loginMappingSet;

    protected SALDAPServerSet _ldapServerSet;

    // Collection of publication, SQL remote subscriptions and message types.
    protected SASQLRemoteMessageTypeSet _sqlRemoteMessageTypeSet;
    protected SAMobiLinkUserSet _mobiLinkUserSet;
    protected SAPublicationSet _publicationSet;
    protected SASQLRemoteSubscriptionSet _sqlRemoteSubscriptionSet;
    protected SAMobiLinkSubscriptionSet _mobiLinkSubscriptionSet;
    protected SASyncProfileSet _syncProfileSet;

    // Collection of dbspace, remote server, directory servers, externallogins, web services, odata producers, certificates, mutex/semaphores, times zones.
    protected SADbspaceSet _dbspaceSet;
    protected SARemoteServerSet _remoteServerSet;
    protected SADirectoryServerSet _directoryServerSet;
    protected SAExternalLoginSet _externalLoginSet;
    protected SAWebServiceSet _webServiceSet;
    protected SAODataProducerSet _odataProducerSet;
    protected SACertificateSet _certificateSet;
    protected SAMutexSemaphoreSet _mutexSemaphoreSet;
    protected SATimezoneSet _timezoneSet;

    protected SAMaintPlanSet _maintPlanSet;

    // Collection of security sets (table, column, view, etc.).
    protected SATablePermSet _tablePermSet;
    protected SAColumnPermSet _columnPermSet;
    protected SAViewPermSet _viewPermSet;
    protected SAProcedurePermSet _procedurePermSet;
    protected SASequenceGeneratorPermSet _sequenceGeneratorPermSet;
    protected SADbspacePermSet _dbspacePermSet;

    // Collection of connected users.
    protected SAConnectedUserSet _connectedUserSet;

    protected SAFragmentationSet _fragmentationSet;
    protected SATablePageUsageSet _tablePageUsageSet;
    protected SATableLockSet _tableLockSet;

    /** The predefined spatial reference systems and units of measure. */
    protected SAPredefinedSRSSet    _predefinedSRSSet;
    protected SAPredefinedUOMSet    _predefinedUOMSet;

    protected Set<String>   _filteredOwners;
}
