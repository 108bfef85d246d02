package welredex.sa;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;

public class SAServer
{
    /**
     * Values for the current and previous server versions, and the minimum
     * supported server version. These are useful when performing server
     * version checks, and when trying to get server behaviour prior to a
     * particular version.
     * <P>
     * Version-specific SAServer methods should use these, for examples see
     * {@link #areIntegratedLoginsSupported} and
     * {@link #areValidationDataLockAndSnapshotSupported}.
     */
    public static final int CURRENT_SERVER_VERSION  = 1711;
    public static final int MINIMUM_SERVER_VERSION  = 1200;

    public static final String DISPLAY_CURRENT_SERVER_VERSION   = "17.0.11";
    public static final String DISPLAY_PREVIOUS_SERVER_VERSION  = "17.0.9";
    public static final String DISPLAY_MINIMUM_SERVER_VERSION   = "12";

    /** Platform names. */
    public static final String STR_WINDOWS      = "Windows";
    public static final String STR_WINDOWS_CE   = "WindowsCE";
    public static final String STR_UNIX         = "UNIX";
    public static final String STR_DARWIN       = "Darwin";
    /** Processor archtectures. */
    public static final String STR_ARM          = "ARM";
    /** Reserved SQL tool usernames. */
    public static final String STR_DBA          = "DBA";
    public static final String STR_SQL          = "sql";

    /**
     * Enumeration of server options whose values are cached.
     */
    public enum CachedServerOption
    {
        CONNS_DISABLED( "ConnsDisabled" ),
        LIVENESS_TIMEOUT( "LivenessTimeout" ),
        QUITTING_TIME( "QuittingTime" ),
        REMEMBER_LAST_STATEMENT( "RememberLastStatement" );

        /**
         * Maps an exact, case-sensitive option name to its enum constant, or returns null for
         * names that are not cached.
         */
        protected static CachedServerOption decode( String name )
        {
            return CACHED_SERVER_OPTION_MAP.get( name );
        }

        protected static boolean isCachedServerOption( String serverOption )
        {
            return decode( serverOption ) != null;
        }

        private CachedServerOption( String name )
        {
            _name = name;
        }

        public String getName()
        {
            return _name;
        }

        protected String _name;
    };

    /**
     * Creates a server object using the given connection.
     *
     * @param name              The server name.
     * @param connection        The connection to the server.
     * @throws SAException      If an error occurs.
     */
    public SAServer( String name, SAConnection connection ) throws SAException
    {
        _name = name;
        _saConnection = connection;
        _isLocal = _saConnection.isLocal();

        _init();
    }

    /**
     * Returns an icon to use when displaying the server.
     *
     * @param  large            Indicates whether to return an icon for large or small displays.
     * @return                  An icon to use when displaying the server.
     */
    public Icon getIcon( boolean large )
    {
        String str;

        if  ( _isNetworkServer )    str = "server";
        else                        str = "engine";

        return ( SAUtils.getIcon( str, large ) );
    }

    /**
     * Returns the display name of the server.
     *
     * @return                  The display name of the server.
     */
    public String getDisplayName()
    {
        return ( MessageText.format
                 (
                     SAUtils.getLocalizedString( "SERVER_DISPLAY_NAME" ),
                     new Object[]{ _name, _machineName }
                 )
               );
    }

    /**
     * Returns the server's type for display.
     *
     * @return                  The server's type for display.
     */
    public String getDisplayType()
    {
        String key;

        if  ( _isNetworkServer )    key = "SERVER_TYPE_NETWORK_SERVER";
        else                        key = "SERVER_TYPE_PERSONAL_SERVER";

        return ( SAUtils.getLocalizedString( key ) );
    }

    /**
     * Returns the server name used in the server's connection.
     *
     * @return                  The server name used in the server's connection.
     */
    public String getName() { return ( _name ); }

    /**
     * Returns the SAConnection used by the server.
     *
     * @return                  The SAConnection used by the server.
     */
    public SAConnection getSAConnection() { return ( _saConnection ); }

    /**
     * Returns the Connection used by the server.
     *
     * @return                  The Connection used by the server.
     */
    public Connection getConnection() { return ( _saConnection.getConnection() ); }

    /**
     * Returns the Connection Info used by the server.
     *
     * @return                  The Connection Info used by the server.
     */
    public ASAConnectionInfo getConnectionInfo() { return ( _saConnection.getConnectionInfo() ); }

    /**
     * Returns true if the server is on the local machine.
     *
     * @return                  Returns true if the server is on the local machine.
     */
    public boolean isLocal() { return ( _isLocal ); }

    /**
     * Returns the ProductName property value.
     *
     * @return                  The ProductName property value.
     */
    public String getProductName() { return ( _productName ); }

    /**
     * Returns the ProductVersion property value.
     *
     * @return                  The ProductVersion property value.
     */
    public String getProductVersion() { return ( _productVersion ); }

    /**
     * Returns the MajorVersionNumber property value.
     *
     * @return                  The MajorVersionNumber property value.
     */
    public int getMajorVersionNumber() { return ( _majorVersionNumber ); }

    /**
     * Returns the MinorVersionNumber property value.
     *
     * @return                  The MinorVersionNumber property value.
     */
    public int getMinorVersionNumber() { return ( _minorVersionNumber ); }

    /**
     * Returns the PointVersionNumber property value.
     *
     * @return                  The PointVersionNumber property value.
     */
    public int getPointVersionNumber() { return ( _pointVersionNumber ); }

    /**
     * Returns the BuildVersionNumber property value.
     *
     * @return                  The BuildVersionNumber property value.
     */
    public int getBuildVersionNumber() { return ( _buildVersionNumber ); }

    /**
     * Returns the three-digit integer representation of the version.
     * This canonical version number can be compared with the
     * version-dependent constants like SAServer.MINIMUM_SERVER_VERSION.
     *
     * @return                  The canonical version number.
     */
    public int getCanonicalVersionNumber() { return ( _canonicalVersionNumber ); }

    /**
     * Returns the version number in a form suitable for display.
     *
     * @return                  The version number in a form suitable for display.
     */
    public String getDisplayVersionNumber() { return ( _displayVersionNumber ); }

    /**
     * Returns the MachineName property value.
     *
     * @return                  The MachineName property value.
     */
    public String getMachineName() { return ( _machineName ); }

    /**
     * Returns the Platform property value.
     *
     * @return                  The Platform property value.
     */
    public String getPlatformName() { return ( _platformName ); }

    /**
     * Returns true if the server's platform is Windows.
     *
     * @return                  True if the server's platform is Windows.
     */
    public boolean isWindows() { return ( _isWindows ); }

    /**
     * Returns true if the server's platform is Windows Mobile/CE.
     *
     * @return                  True if the server's platform is Windows Mobile/CE.
     */
    public boolean isWindowsCE() { return ( _isWindowsCE ); }

    /**
     * Returns true if the server's platform is any Unix variant.
     *
     * @return                  True if the server's platform is any Unix variant.
     */
    public boolean isUnix() { return ( _isUNIX ); }

    /**
     * Returns true if the server's platform is Mac OS X.
     *
     * @return                  True if the server's platform is Mac OS X.
     */
    public boolean isMacOS() { return ( _isMacOS ); }

    /**
     * Returns the PlatformVer property value.
     *
     * @return                  The PlatformVer property value.
     */
    public String getPlatformVersion() { return ( _platformVersion ); }

    /**
     * Returns the ProcessorArchitecture property value.
     *
     * @return                  The ProcessorArchitecture property value.
     */
    public String getProcessorArchitecture() { return ( _processorArchitecture ); }

    /**
     * Returns true if the server's processor archtecture is ARM.
     *
     * @return                  True if the server's processor archtecture is ARM.
     */
    public boolean isARM() { return ( _isARM ); }

    /**
     * Returns the server default page size.
     *
     * @return                  The server default page size.
     */
    public SADatabase.PageSize getPageSize() { return ( _pageSize ); }

    /**
     * Returns the IsNetworkServer property value.
     *
     * @return                  The IsNetworkServer property value.
     */
    public boolean isNetworkServer() { return ( _isNetworkServer ); }

    /**
     * Returns the IsRuntimeServer property value.
     *
     * @return                  The IsRuntimeServer property value.
     */
    public boolean isRuntimeServer() { return ( _isRuntimeServer ); }

    /**
     * Returns the whether this is an ASA Cloud server.
     *
     * @return                  Whether this is an ASA Cloud server.
     */
    public boolean isCloudServer() { return ( _isCloudServer ); }

    /**
     * Returns the Language property value.
     *
     * @return                  The Language property value.
     */
    public String getLanguage() { return ( _language ); }

    /**
     * Returns the CharSet property value.
     *
     * @return                  The CharSet property value.
     */
    public String getCharSet() { return ( _charSet ); }

    /**
     * Returns the DefaultCollation property value.
     *
     * @return                  The DefaultCollation property value.
     */
    public String getDefaultCollation() { return ( _defaultCollation ); }

    /**
     * Returns the DefaultNcharCollation property value.
     *
     * @return                  The DefaultNcharCollation property value.
     */
    public String getDefaultNcharCollation() { return ( _defaultNcharCollation ); }

    /**
     * Returns the IsFipsAvailable property value.
     *
     * @return                  The IsFipsAvailable property value.
     */
    public boolean isFipsAvailable() { return ( _isFipsAvailable ); }

    /**
     * Returns the FipsMode property value.
     *
     * @return                  The FipsMode property value.
     */
    public boolean isFipsMode() { return ( _isFipsMode ); }

    /**
     * Returns the Tempdir property value.
     *
     * @return                  The Tempdir property value.
     */
    public String getTempDirectory() { return ( _tempDirectory ); }

    /**
     * Returns the MaxConnections property value.
     *
     * @return                  The MaxConnections property value.
     */
    public int getMaxConnections() { return ( _maxConnections ); }

    /**
     * Returns true, if the server CPU is spatial compatible. False otherwise.
     *
     * @return                           The server CPU spatial compatibility.
     */
    public boolean isCPUSpatialCompatible() { return ( _isCPUSpatialCompatible ); }

    /**
     * Returns true if this server supports integrated logins.
     *
     * @return                  True if this server supports integrated logins, false otherwise.
     */
    public boolean areIntegratedLoginsSupported() { return ( _areIntegratedLoginsSupported ); }

    /**
     * Returns true if this server supports external stored procedure environments.
     *
     * @return                  True if this server supports external stored procedure environments.
     */
    public boolean areExternalStoredProceduresSupported() { return ( _areExternalStoredProceduresSupported ); }

    /**
     * Returns true if this server supports external environments.
     *
     * @return                  True if this server supports external environments.
     */
    public boolean areExternalEnvironmentsSupported() { return ( _areExternalEnvironmentsSupported ); }

    /**
     * Returns true if this server supports kerberos logins, false otherwise.
     *
     * @return                  True if this server supports kerberos logins, false otherwise.
     */
    public boolean areKerberosLoginsSupported() { return ( _areKerberosLoginsSupported ); }

    /**
     * Returns true if this server supports remote data access, false otherwise.
     *
     * @return                  True if this server supports remote data access, false otherwise.
     */
    public boolean isRemoteDataAccessSupported() { return ( _isRemoteDataAccessSupported ); }

    /**
     * Returns true if this server supports the EMAIL procedure, false otherwise.
     *
     * @return                  True if this server supports the EMAIL procedure, false otherwise.
     */
    public boolean isEmailSupported() { return ( _isEmailSupported ); }

    /**
     * Returns true if this server supports text index validation, false otherwise.
     *
     * @return                  True if this server supports text index validation, false otherwise.
     */
    public boolean isTextIndexValidationSupported() { return ( _isTextIndexValidationSupported ); }

    /**
     * Returns true if this server supports consolidated database message type SR_H, false otherwise.
     *
     * @return                  True if this server supports consolidated database message type SR_H,
     *                          false otherwise.
     */
    public boolean isSQLRemoteHttpMessageTypeSupported() { return ( _isSQLRemoteHttpMessageTypeSupported ); }

    /**
     * Returns true if ALTER TABLE SET OWNER is supported. False otherwise.
     *
     * @return                           ALTER TABLE SET OWNER support.
     */
    public boolean isAlterTableOwnerSupported() { return ( _isAlterTableOwnerSupported ); }

    /**
     * Returns true if ALTER DATABASE UPGRADE/UNTIL RESTART is supported. False otherwise.
     *
     * @return                           ALTER DATABASE UPGRADE/UNTIL RESTART support.
     */
    public boolean isAlterDatabaseUpgradeRestartSupported() { return ( _isAlterDatabaseUpgradeRestartSupported ); }

    /**
     * Returns true if System Procedures can be created and dropped by DEFINER. False otherwise.
     *
     * @return                           System Procedure DEFINER support.
     */
    public boolean isSystemProcedureAsDefinerSupported() { return ( _isSystemProcedureAsDefinerSupported ); }

    /**
     * Returns true if the -el and -ee switches for the DBMirror command are supported, false otherwise.
     *
     * @return                  True if the -el and -ee switches for the DBMirror command are supported,
     *                          false otherwise.
     */
    public boolean isEventMirroringLocationSupported() { return ( _isEventMirroringLocationSupported ); }

    /**
     * Returns true if the ecc_encrypt_file_name and ecc_decrypt_file_name encryption algorithms are obsolete, false otherwise.
     *
     * @return                  True if the ecc_encrypt_file_name and ecc_decrypt_file_name encryption algorithms are obsolete,
     *                          false otherwise.
     */
    public boolean isECCSupportRemoved() { return ( _isECCSupportRemoved ); }

    /**
     * Returns true if JDBC remote servers are no longer supported, false otherwise.
     *
     * @return                  True if JDBC remote servers are no longer supported, false otherwise.
     */
    public boolean isJDBCRemoteServerSupportRemoved() { return ( _isJDBCRemoteServerSupportRemoved ); }

    /**
     * Returns true if the -drop option of sp_remote_connection is supported, false otherwise.
     *
     * @return                  True if the -drop option of sp_remote_connection is supported, false otherwise.
     */
    public boolean isDropRemoteConnectionSupported() { return ( _isDropRemoteConnectionSupported ); }

    /**
     * Returns true if the XMLDIR_DELIMITER option is supported, false otherwise.
     *
     * @return                  True if the XMLDIR_DELIMITER option is supported, false otherwise.
     */
    public boolean isDirectoryServerDelimiterSupported() { return ( _isDirectoryServerDelimiterSupported ); }

    /**
     * Returns true if the server supports the Cockpit, false otherwise.
     *
     * @return                  True if the server supports the Cockpit, false otherwise.
     */
    public boolean isCockpitSupported() { return ( _isCockpitSupported ); }

    /**
     * Returns true if 2K pages are not longer supported, use of 2K pages will generate warnings. False otherwise.
     *
     * @return                           2K pages deprecation status.
     */
    public boolean is2kPageSizeDeprecated() { return ( _is2kPageSizeDeprecated ); }

    /**
     * Returns true if the user-defined upgrades are supported, false otherwise.
     *
     * @return                  True if the user-defined upgrades are supported, false otherwise.
     */
    public boolean areUserDefinedUpgradesSupported() { return ( _areUserDefinedUpgradesSupported ); }

    /**
     * Returns true if the UNLOAD / RECONSTRUCT ... WITH SNAPSHOT / VALIDATION DATA option
     * and RECONCILE ... LOCK MODE ON are supported, false otherwise.
     *
     * @return                  True if the UNLOAD / RECONSTRUCT ... WITH SNAPSHOT / VALIDATION DATA option
     *                          and RECONCILE ... LOCK MODE ON are supported, false otherwise.
     */
    public boolean areValidationDataLockAndSnapshotSupported() { return ( _areValidationDataLockAndSnapshotSupported ); }

    /**
     * Returns true if the secure feature prechecks are supported, false otherwise.
     *
     * @return                  True if the secure feature prechecks are supported, false otherwise.
     */
    public boolean areSecureFeaturePrechecksSupported() { return ( _areSecureFeaturePrechecksSupported ); }

    /**
     * Returns true if single JVM and .Net CLR are supported, false otherwise.
     *
     * @return                  True if single JVM and .Net CLR are supported, false otherwise.
     */
    public boolean areSingleJVMAndCLRSupported() { return ( _areSingleJVMAndCLRSupported ); }

    /**
     * Returns true if a DBA user and password for newly created databases are required, false otherwise.
     *
     * @return                  True if a DBA user and password for newly created databases are required, false otherwise.
     */
    public boolean areDBAUserAndPasswordRequired() { return ( _areDBAUserAndPasswordRequired ); }

    /**
     * Returns true if the minimum password length option is supported, false otherwise.
     *
     * @return                  True if the minimum password length option is supported, false otherwise.
     */
    public boolean isMinimumPasswordLengthSupported() { return ( _isMinimumPasswordLengthSupported ); }

    /**
     * Returns true if Windows CE server support has been removed, false otherwise.
     *
     * @return                  True if Windows CE server support has been removed, false otherwise.
     */
    public boolean isWindowsCESupportRemoved() { return ( _isWindowsCESupportRemoved ); }

    /**
     * Returns true if PBKDF2 encryption is supported, false otherwise.
     *
     * @return                  True if PBKDF2 encryption is supported, false otherwise.
     */
    public boolean isPBKDF2EncryptionSupported() { return ( _isPBKDF2EncryptionSupported ); }

    /**
     * Returns true if backup to tape support has been removed, false otherwise.
     *
     * @return                  True if backup to tape support has been removed, false otherwise.
     */
    public boolean isBackupToTapeSupportRemoved() { return ( _isBackupToTapeSupportRemoved ); }

    /**
     * Returns the collection of server-level property values.
     *
     * @return                  The collection of server-level property values.
     * @throws SAException      In an error occurs.
     */
    public Collection<SAProperty> getServerLevelProperties() throws SAException
    {
        SAQuery         q;
        String          name, description, value;

        q = createQuery();
        // The shared map is cleared first, so a failed load leaves it partly filled. The returned
        // values view is backed by this map and changes on the next call.
        _serverLevelProperties.clear();
        try
        {
            q.open( SQL_CALL_SA_ENG_PROPERTIES );

            while  ( q.next() )
            {
                // Column 1 is read but not used; the map is keyed by the column 2 name, so a later
                // duplicate name replaces the earlier row.
                q.getInt( 1 );
                name = q.getString( 2 );
                description = q.getString( 3 );
                value = q.getString( 4 );
                _serverLevelProperties.put( name, new SAProperty( name, description, value ) );
            }
        }
        catch ( SAException e )
        {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "SERVER_ERRM_LOAD_PROPERTIES_FAILED" ),
                                                       new Object[]{ _name }
                                                     )
                                 );
            throw ( e );
        }
        finally { q.close(); }
        return ( _serverLevelProperties.values() );
    }

    /**
     * Reloads the server options information.
     *
     * @throws SAException      In an error occurs.
     */
    public void refreshServerOptions() throws SAException
    {
        _loadServerOptions();
    }

    /**
     * Sets a server option.
     *
     * @param name              The name of the server option.
     * @param value             The value of the server option.
     * @throws SAException      In an error occurs.
     */
    public void setServerOption( String name, String value ) throws SAException
    {
        _saveServerOption( name, value );
    }

    /**
     * Returns the ConnsDisabled option setting.
     *
     * @return                  The ConnsDisabled option setting.
     * @throws SAException      If an error occurs.
     */
    public boolean areConnectionsDisabled() throws SAException
    {
        if  ( !_areServerOptionsLoaded )    _loadServerOptions();
        return ( _areConnectionsDisabled );
    }

    /**
     * Sets the ConnsDisabled option setting.
     *
     * @param flag              The ConnsDisabled option setting.
     * @throws SAException      If an error occurs.
     */
    public void setConnectionsDisabled( boolean flag ) throws SAException
    {
        // Compared against the cached value without loading options first. If the options were
        // never loaded, the default false can suppress a real change.
        if  ( _areConnectionsDisabled == flag ) return;

        _saveServerOption( CachedServerOption.CONNS_DISABLED.getName(),
                           ( flag ? STR_YES : STR_NO )
                         );
        _areConnectionsDisabled = flag;
    }

    /**
     * Returns the LivenessTimeout option setting.
     *
     * @return                  The LivenessTimeout option setting.
     * @throws SAException      If an error occurs.
     */
    public int getLivenessTimeout() throws SAException
    {
        if  ( !_areServerOptionsLoaded )    _loadServerOptions();

        return ( _livenessTimeout );
    }

    /**
     * Sets the LivenessTimeout option setting.
     *
     * @param n                 The LivenessTimeout option setting.
     * @throws SAException      If an error occurs.
     */
    public void setLivenessTimeout( int n ) throws SAException
    {
        // Same cached-value shortcut as setConnectionsDisabled, compared against an int that may
        // not have been loaded yet.
        if  (_livenessTimeout == n ) return;

        _saveServerOption( CachedServerOption.LIVENESS_TIMEOUT.getName(), String.valueOf( n ) );
        _livenessTimeout = n;
    }

    /**
     * Returns the QuittingTime option setting.
     *
     * @return                  The QuittingTime option setting.
     * @throws SAException      If an error occurs.
     */
    public String getQuittingTime() throws SAException
    {
        if  ( !_areServerOptionsLoaded )    _loadServerOptions();
        return ( _quittingTime );
    }

    /**
     * Sets the QuittingTime option setting.
     *
     * @param s                 The QuittingTime option setting.
     * @throws SAException      If an error occurs.
     */
    public void setQuittingTime( String s ) throws SAException
    {
        // Null-aware comparison. String.valueOf below sends a null quitting time as the text
        // "null".
        if  ( SQLAnyUtils.equals( _quittingTime, s ) )    return;

        _saveServerOption( CachedServerOption.QUITTING_TIME.getName(), String.valueOf( s ) );
        _quittingTime = s;
    }

    /**
     * Returns the RememberLastStatement option setting.
     *
     * @return                  The RememberLastStatement option setting.
     * @throws SAException      If an error occurs.
     */
    public boolean getRememberLastStatement() throws SAException
    {
        if  ( !_areServerOptionsLoaded )    _loadServerOptions();
        return ( _rememberLastStatement );
    }

    /**
     * Sets the RememberLastStatement option setting.
     *
     * @param bFlag             The RememberLastStatement option setting.
     * @throws SAException      If an error occurs.
     */
    public void setRememberLastStatement( boolean bFlag ) throws SAException
    {
        if  ( _rememberLastStatement == bFlag ) return;

        _saveServerOption( CachedServerOption.REMEMBER_LAST_STATEMENT.getName(),
                           ( bFlag ? STR_YES : STR_NO )
                         );
        _rememberLastStatement = bFlag;
    }

    public boolean isCockpitStarted() throws SAException
    {
        if  ( !_areServerOptionsLoaded )    _loadServerOptions();
        return ( _isCockpitStarted );
    }

    public String getCockpitDatabaseFileName() throws SAException
    {
        if  ( !_areServerOptionsLoaded )    _loadServerOptions();
        return ( _cockpitDatabaseFileName );
    }

    public void startCockpit( String fileName ) throws SAException
    {
        // Does nothing if the cached state already shows the Cockpit as started. An empty or null
        // file name is sent as DBF=AUTO, and the cache stores the caller's value rather than null.
        if  ( _isCockpitStarted)    return;

        try
        {
            _saveServerOption( "CockpitDB", "START=" + STR_YES + ";DBF=" +
                               ( fileName == null || fileName.isEmpty() ?
                                 "AUTO" :
                                 fileName
                               )
                             );
        }
        catch ( SAException e )
        {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "SERVER_ERRM_START_COCKPIT_FAILED" ),
                                                       new Object[]{ getDisplayName() }
                                                     )
                                 );
            throw ( e );
        }

        // The cache is only updated after the server accepts the option, so a failure leaves the
        // cached state unchanged.
        _isCockpitStarted = true;
        _cockpitDatabaseFileName = fileName;
    }

    public void stopCockpit() throws SAException
    {
        if  ( !_isCockpitStarted )  return;

        try { _saveServerOption( "CockpitDB", "START=" + STR_NO ); }
        catch ( SAException e )
        {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "SERVER_ERRM_STOP_COCKPIT_FAILED" ),
                                                       new Object[]{ getDisplayName() }
                                                     )
                                 );
            throw ( e );
        }

        _isCockpitStarted = false;
        _cockpitDatabaseFileName = null;
    }

    public List<String> getCockpitURLs() throws SAException
    {
        List<String>    urlList;
        SAQuery         q;
        int             timeout;

        urlList = new ArrayList<String>();
        q = createQuery();

        // Retry with a doubling delay until the Cockpit reports its URLs.
        timeout = 1000;
        try
        {
            // Tries up to 5 times, sleeping 1, 2, 4 and 8 seconds between empty results, about 15
            // seconds in all. The finally doubles the delay and closes the query on every pass,
            // including the one that breaks out.
            for ( int i = 0; i < 5; i++ )
            {
                try
                {
                    q.open( SQL_SELECT_COCKPIT_URLS );
                    while  ( q.next() ) urlList.add( q.getString( 1 ) );

                    if  ( !urlList.isEmpty() )    break;
                    else    try { Thread.sleep( timeout ); } catch( InterruptedException e ) { }
                }
                finally
                {
                    timeout *= 2;
                    q.close();
                }
            }
        }
        catch ( SAException e )
        {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "SERVER_ERRM_LOAD_COCKPIT_URLS_FAILED" ),
                                                       new Object[]{ getDisplayName() }
                                                     )
                                 );
            throw ( e );
        }

        return ( urlList );
    }

    public String getPrimaryCockpitURL() throws SAException
    {
        List<String>    urlList;
        String          url;

        urlList = getCockpitURLs();

        // An empty string, not null, means no Cockpit URL is reported.
        if  ( urlList.isEmpty() )   return ( "" );

        url = null;
        for ( String cockpitURL : urlList )
        {
            // The first https URL is preferred; otherwise the first URL is used. The query lists
            // non-IPv6 addresses first, so the fallback is the first of those when any exist.
            if  ( cockpitURL.startsWith( "https" ) )
            {
                url = cockpitURL;
                break;
            }
        }

        if  ( url == null ) url = urlList.get( 0 );
        return ( url );
    }

    public Set<String> getMachineAddresses() throws SAException
    {
        Set<String> addressSet;
        SAQuery     q;
        String      address;

        addressSet = new LinkedHashSet<String>();
        q = createQuery();
        try
        {
            q.open( SQL_SELECT_MACHINE_ADDRESS );

            while  ( q.next() )
            {
                address = q.getString( 1 );
                addressSet.add( address );
            }
        }
        catch ( SAException e )
        {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "SERVER_ERRM_LOAD_MACHINE_ADDRESSES_FAILED" ),
                                                       new Object[]{ _name }
                                                     )
                                 );
            throw ( e );
        }
        finally { q.close(); }

        return ( Collections.unmodifiableSet( addressSet ) );
    }

    /**
     * Returns the connected user set.
     *
     * @return                    The connected user set.
     */
    public SAConnectedUserSet getConnectedUserSet()
    {
        // Created lazily on first use and then reused for the life of this server object.
        if  ( _connectedUserSet != null )   return ( _connectedUserSet );

        _connectedUserSet = new SAConnectedUserSet( this );
        return ( _connectedUserSet );
    }

    /**
     * Returns the listener set.
     *
     * @return                    The listener set.
     */
    public SAListenerSet getListenerSet()
    {
        if  ( _listenerSet != null )   return ( _listenerSet );

        _listenerSet = new SAListenerSet( this );
        return ( _listenerSet );
    }

    /**
     * Marks the server dirty, so its information will be reloaded on next request.
     *
     * @throws SAException      If an error occurs.
     */
    public void markDirty() throws SAException
    {
        // The listener set is only marked dirty if it has been created. Options are reloaded at
        // once rather than lazily, so this call can throw.
        if  ( _listenerSet != null )    _listenerSet.markDirty();

        for ( SADatabase database : _connectedDatabases )   database.markDirty();
        refreshServerOptions();
    }

    /**
     * Returns the list of connected databases.
     *
     * @return                  The list of connected databases.
     */
    public List<SADatabase> getConnectedDatabases() { return ( _connectedDatabases ); }

    /**
     * Adds a database to the connected database list.
     *
     * @param database          The database to add to the connected database list.
     */
    public void addConnectedDatabase( SADatabase database )
    {
        _connectedDatabases.add( database );
        // Adding the first non-utility database while the default connection is a utility
        // connection promotes a better default.
        if  ( !database.isUtility() && _saConnection.isUtility() )  _updateDefaultConnection();
    }

    /**
     * Removes a given database from the list of connected databases.
     *
     * @param database          The database to remove.
     */
    public void removeConnectedDatabase( SADatabase database )
    {
        _connectedDatabases.remove( database );
        // If the removed database owned the default connection, another connected database's
        // connection takes its place, or null when none is left.
        if  ( _saConnection == database.getSAConnection() ) _updateDefaultConnection();
    }

    /**
     * Returns the list of running databases. This information is updated whenever
     * the server is changed or its information is refreshed.
     *
     * @return                  The list of running databases.
     * @throws SAException      If an error occurs.
     */
    public List<SADatabase> getRunningDatabases() throws SAException
    {
        Vector<SADatabase>      list;
        SAQuery                 q;
        String                  prevId, dbName;
        int                     id;
        boolean                 bIsNull;

        list = new Vector<SADatabase>();
        q = createQuery();
        // See if the current connection is made to a server or a database.
        if ( _saConnection.isUtility() )
        {
            // Connection is to server.
            prevId = SQL_NULL;
            // Walks the databases one at a time through NEXT_DATABASE, starting from NULL and
            // passing each returned id back in. A NULL id ends the walk.
            while ( true )
            {
                try
                {
                    q.open( MessageText.format( SQL_SELECT_NEXT_DATABASE, new Object[]{ prevId } ) );
                    q.next();
                    id = q.getInt( 1 );
                    bIsNull = q.wasNull();
                    dbName = q.getString( 2 );
                }
                catch ( SAException e )
                {
                    e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "SERVER_ERRM_LOAD_RUNNING_DATABASES_FAILED" ),
                                                               new Object[]{ _name }
                                                             )
                                         );
                    throw ( e );
                }
                finally { q.close(); }

                // Checked after close so the query is released before the loop exits.
                if  ( bIsNull ) break;
                list.add( _getRunningDatabase( dbName, id ) );
                prevId = String.valueOf( id );
            }
        }
        else
        {
            // Connection is to a database, so get a list of all running databases.
            try
            {
                q.open( SQL_SELECT_DATABASES );
                while  ( q.next() )
                {
                    id = q.getInt( 1 );
                    dbName = q.getString( 2 );
                    list.add( _getRunningDatabase( dbName, id ) );
                }
            }
            catch ( SAException e )
            {
                e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "SERVER_ERRM_LOAD_RUNNING_DATABASES_FAILED" ),
                                                           new Object[]{ _name }
                                                         )
                                     );
                throw ( e );
            }
            finally { q.close(); }
        }

        // Replaces the cached running list that _getRunningDatabase reuses on the next call, so
        // that lookup always sees the list from the previous call.
        _runningDatabases = list;
        return ( _runningDatabases );
    }

    public String prepareIdentifier( String id ) { return ( _saConnection.prepareIdentifier( id ) ); }

    public String prepareString( String s ) { return ( _saConnection.prepareString( s ) ); }

    public String quoteIdentifier( String id ) { return ( _saConnection.quoteIdentifier(id) ); }

    public String quoteString( String s ) { return ( _saConnection.quoteString( s ) ); }

    public SAQuery createQuery() { return ( _saConnection.createQuery() ); }

    /**
     * Creates a SQL statement for execution.
     *
     * @return                  The statement.
     * @throws SAException      If an error occurs.
     */
    public Statement createStatement() throws SAException { return ( _saConnection.createStatement() ); }

    /**
     * Returns a prepared statement for the specified SQL.
     *
     * @param  sql              The SQL statement to prepare.
     * @return                  A prepared statement for the specified SQL.
     * @throws SAException      If an error occurs.
     */
    public PreparedStatement prepareStatement( String sql ) throws SAException { return ( _saConnection.prepareStatement( sql ) ); }

    /**
     * Verifies the syntax of a SQL statement. If a syntax error occurs, a SAException
     * which wraps the error is thrown.
     *
     * @param sql               The SQL statement.
     * @throws SAException      An error occurs.
     */
    public void verifySyntax( String sql ) throws SAException { _saConnection.verifySyntax( sql ); }

    /**
     * Executes the specified SQL.
     *
     * @param  sql              The line of SQL to execute.
     * @return                  The return code if the statement executed successfully. A negative
     *                          value is returned when a warning occurs.
     * @throws SAException      If an error occurs.
     */
    public int execute( String sql ) throws SAException { return ( _saConnection.executeUpdate( sql, null, null ) ); }

    /**
     * Executes the specified SQL.
     *
     * @param  sql              The line of SQL to execute.
     * @param  batchName        See SAConnection.executeUpdate.
     * @param  statement        if executing in a batch this will be the statement associated
     *                          with the batch.
     * @return                  The return code if the statement executed successfully. A negative
     *                          value is returned when a warning occurs.
     * @throws SAException      If an error occurs.
     */
    public int execute( String sql, String batchName, Statement statement ) throws SAException
    {
        return ( _saConnection.executeUpdate( sql, batchName, statement ) );
    }

    /** Cancels the most recently executed SQL SQL statement. */
    public void cancelCurrentStatement() { _saConnection.cancelCurrentStatement(); }

    /**
     * Returns true if the last statement was cancelled.
     *
     * @return                  True if the last statement was cancelled.
     */
    public boolean wasLastStatementCancelled() { return ( _saConnection.wasLastStatementCancelled() ); }

    /**
     * Returns the most recently executed SQL text.
     *
     * @return                  The most recently executed SQL text.
     */
    public String getLastSQL() { return ( _saConnection.getLastSQL() ); }

    /**
     * Returns the last SQL statement that caused an error.
     *
     * @return                  The most last SQL statement that caused an error.
     */
    public String getLastErrorSQL() { return ( _saConnection.getLastErrorSQL() ); }

    /**
     * Determines if the server has the set of features secured.
     *
     * @param featureSet          Set of features
     * @return                    False if secure feature prechecks are not supported,
     *                            otherwise the connection's result
     */
    public boolean hasSecuredFeature( Set<SASecureFeature> featureSet ) throws SAException
    {
        // When prechecks are unsupported, nothing counts as secured.
        if ( !_areSecureFeaturePrechecksSupported ) return ( false );

        return ( _saConnection.hasSecuredFeature( featureSet ) );
    }

    /**
     * Determines if the given combination of features has a secure feature key.
     *
     * @param featureSet          Feature combination
     * @return                    False if secure feature prechecks are not supported,
     *                            otherwise the connection's result
     */
    public boolean hasSecureFeatureKey( Set<SASecureFeature> featureSet ) throws SAException
    {
        if ( !_areSecureFeaturePrechecksSupported ) return ( false );

        return ( _saConnection.hasSecureFeatureKey( featureSet ) );
    }

    /** Disables a given feature. */
    public boolean unsecureFeature( SASecureFeature feature ) throws SAException
    {
        // When prechecks are unsupported, unsecuring is treated as having succeeded without any
        // call to the server.
        if ( !_areSecureFeaturePrechecksSupported ) return ( true );

        return ( _saConnection.unsecureFeature( feature ) );
    }

    /**
     * Disables a given set of features.
     *
     * @param featureSet  Set of features
     * @return            True if feature unsecuring is successful, false otherwise
     */
    public boolean unsecureFeatures( Set<SASecureFeature> featureSet ) throws SAException
    {
        if ( !_areSecureFeaturePrechecksSupported ) return ( true );

        return ( _saConnection.unsecureFeatures( featureSet ) );
    }

    /**
     * Adds a listener to the server listener list.
     *
     * @param listener          The listener to add.
     */
    public void addServerListener( SAServerListener listener )
    {
        if  ( listener != null ) _serverListeners.add( listener );
    }

    /**
     * Removes the given listener from the listener list.
     *
     * @param listener          The listener to remove.
     */
    public void removeServerListener( SAServerListener listener )
    {
        if  ( listener != null ) _serverListeners.remove( listener );
    }

    /**
     * Builds an object with no connection and no server data; _init is not run.
     */
    protected SAServer()
    {
    }

    protected void _init() throws SAException
    {
        SAQuery     q;
        String      s;
        int         pageSize;

        q = createQuery();
        try
        {
            q.open( SQL_SELECT_PROPERTIES );
            q.next();
            _productName = q.getString( 1 );
            _productVersion = q.getString( 2 );
            _machineName = q.getString( 3 );
            _platformName = q.getString( 4 );
            _platformVersion = q.getString( 5 );
            _processorArchitecture = q.getString( 6 );
            pageSize = q.getInt( 7 );
            _isNetworkServer = q.isYes( 8 );
            _isRuntimeServer = q.isYes( 9 );
            s = q.getString( 10 );
            _language = q.getString( 11 );
            _charSet = q.getString( 12 );
            _defaultCollation = q.getString( 13 );
            _defaultNcharCollation = q.getString( 14 );
            _isFipsAvailable = q.isYes( 15 );
            _isFipsMode = q.isYes( 16 );
            _tempDirectory = q.getString( 17 );
            _maxConnections = q.getInt( 18 );
        }
        finally { q.close(); }

        // ProductVersion is split on dots, spaces and parentheses, so a string such as
        // "17.0.11.1234 (64 bit)" yields 17, 0, 11 and 1234 as its first four tokens. The assert
        // only runs with assertions enabled; otherwise a short version string fails in nextToken
        // and a non-numeric token fails in parseInt.
        StringTokenizer tok = new StringTokenizer( _productVersion, STR_VERSION_DELIMITERS );
        assert ( tok.countTokens() == 4 ) : "Unexpected version format: " + _productVersion;
        _majorVersionNumber = Integer.parseInt( tok.nextToken() );
        _minorVersionNumber = Integer.parseInt( tok.nextToken() );
        _pointVersionNumber = Integer.parseInt( tok.nextToken() );
        _buildVersionNumber = Integer.parseInt( tok.nextToken() );

        // Packs major, minor and point into one comparable integer: 17.0.11 gives 100*17 + 10*0 +
        // 11 = 1711, which matches CURRENT_SERVER_VERSION. A point number of 10 or more spills
        // into the minor digit, so the value is only ordered correctly when minor and point stay
        // in their expected ranges.
        _canonicalVersionNumber = ( 100 * _majorVersionNumber +
                                    10 * _minorVersionNumber +
                                    _pointVersionNumber
                                  );
        // From major version 17 the display form is "major.minor.point", for example "17.0.11";
        // earlier servers show only the major number, for example "12", matching the DISPLAY_
        // constants.
        _displayVersionNumber = ( _majorVersionNumber >= 17 ?
                                  ( _majorVersionNumber + "." + _minorVersionNumber + "." + _pointVersionNumber ) :
                                  String.valueOf( _majorVersionNumber ) );
        // A PageSize property of 0 leaves the default page size null, so callers of getPageSize
        // must handle null.
        _pageSize = pageSize != 0 ? SADatabase.PageSize.decode( pageSize ) : null;
        // Only a network server whose ServerEdition property contains "Cloud" counts as a cloud
        // server; a null edition yields false.
        _isCloudServer = _isNetworkServer && s != null && s.contains( "Cloud" );

        // These steps must run after the version and platform fields are parsed. The
        // version-specific step reads _isWindows, _isWindowsCE, _isUNIX and _isARM, which the two
        // steps before it set. Server options are loaded last, so the constructor fails if that
        // query fails.
        _setCPUSpecificValues();
        _setPlatformSpecificValues();
        _setProcessorSpecificValues();
        _setVersionSpecificValues();
        _loadServerOptions();
    }

    protected void _setCPUSpecificValues()
    {
        // Below the minimum supported version the probe is skipped and _isCPUSpatialCompatible
        // keeps its default of false.
        if  ( _canonicalVersionNumber < MINIMUM_SERVER_VERSION ) return;

        boolean         spatialStatus;
        SAQuery         q;

        spatialStatus = true;
        q = createQuery();
        try
        {
            // Probes spatial support by building a point. Only SQL error -1515 marks the CPU as
            // incompatible. Any other failure leaves the flag true and is swallowed here.
            q.open( "SELECT NEW ST_Point()" );
            q.next();
            q.getString( 1 );
        }
        catch ( SAException e )
        {
            Throwable   cause;

            cause = e.getCause();
            if  ( ( ( cause instanceof SQLException ) && ( ( (SQLException)cause ).getErrorCode() == -1515 ) ) )
            {
                spatialStatus = false;
            }
        }
        finally 
        { 
            q.close(); 
            // Assigned in finally so the flag is set whether or not the probe query threw.
            _isCPUSpatialCompatible = spatialStatus; 
        }
    }

    protected void _setPlatformSpecificValues()
    {
        // Windows uses contains, so any platform name that includes "Windows" counts, including
        // "WindowsCE". That is why the Windows CE checks below pair _isWindows with !_isWindowsCE.
        // UNIX must match exactly.
        _isWindows = _platformName.contains( STR_WINDOWS );
        _isWindowsCE = _platformName.equals( STR_WINDOWS_CE );
        _isUNIX = _platformName.equals( STR_UNIX );
        // Mac OS is recognised from PlatformVer containing "Darwin", not from the platform name,
        // and a null PlatformVer yields false.
        _isMacOS = _platformVersion != null &&
                   _platformVersion.contains( STR_DARWIN );
    }

    protected void _setProcessorSpecificValues()
    {
        // Throws NullPointerException if the ProcessorArchitecture property came back null; the
        // same holds for a null platform name in the method above.
        _isARM = _processorArchitecture.equals( STR_ARM );
    }

    protected void _setVersionSpecificValues()
    {
        boolean         desktopOS;

        // Integrated logins are supported on Windows only, except Windows CE.

        _areIntegratedLoginsSupported = _isWindows && !_isWindowsCE;

        // Isolate the desktop OS platforms.

        desktopOS = _isWindows && !_isWindowsCE || _isUNIX && !_isARM;

        // These are available on Windows and Unix/Linux,
        // but not on Windows Mobile/CE and Unix Embedded/ARM.

        _isRemoteDataAccessSupported = desktopOS;
        _areKerberosLoginsSupported = desktopOS;
        _areExternalEnvironmentsSupported = desktopOS;
        _areExternalStoredProceduresSupported = desktopOS;

        // Note that EMAIL is not supported on Windows Mobile/CE.

        _isEmailSupported = !_isWindowsCE;

        // Text index validation (text_validation_details) was introduced in
        // version 1201.
        _isTextIndexValidationSupported = ( _canonicalVersionNumber >= 1201 );

        // The SR_H message type was added to 1201 in a later rollover (build 3345).
        // It was also added to 1600.

        _isSQLRemoteHttpMessageTypeSupported = ( ( _canonicalVersionNumber == 1201 && _buildVersionNumber >= 3345 ) ||
                                                 ( _canonicalVersionNumber >= 1600 ) );

        // Directory Server became available in 1600.

        _isDirectoryServerDelimiterSupported = ( _canonicalVersionNumber >= 1600 );

        // Drop Remote Connection became available in SQLA 1600.
        _isDropRemoteConnectionSupported = ( _canonicalVersionNumber >= 1600 );

        _isJDBCRemoteServerSupportRemoved = ( _canonicalVersionNumber >= 1600 );

        _isECCSupportRemoved = ( _canonicalVersionNumber >= 1600 );

        _isEventMirroringLocationSupported = ( _canonicalVersionNumber >= 1600 );

        _isSystemProcedureAsDefinerSupported = ( _canonicalVersionNumber >= 1600 );

        _isAlterDatabaseUpgradeRestartSupported = ( _canonicalVersionNumber >= 1600 );

        _isAlterTableOwnerSupported = ( _canonicalVersionNumber >= 1600 );

        // Cockpit available from 1700.
        _isCockpitSupported = ( _canonicalVersionNumber >= 1700 );
        _is2kPageSizeDeprecated = ( _canonicalVersionNumber >= 1700 );

        // User-defined upgrades and unload with VALIDATION DATA available from 1700.
        _areUserDefinedUpgradesSupported = ( _canonicalVersionNumber >= 1700 );
        _areValidationDataLockAndSnapshotSupported = ( _canonicalVersionNumber >= 1700 );

        // Secure feature prechecks are used from 1700.
        _areSecureFeaturePrechecksSupported = ( _canonicalVersionNumber >= 1700 );

        // Windows CE support removed in 1700.
        _isWindowsCESupportRemoved = ( _canonicalVersionNumber >= 1700 );
        // Single JVM and CLR available from 1700.
        _areSingleJVMAndCLRSupported = ( _canonicalVersionNumber >= 1700 );

        // DBA user and password check available in 1700.
        _areDBAUserAndPasswordRequired = ( _canonicalVersionNumber >= 1700 );

        // Minimum password length option available in 1700.
        _isMinimumPasswordLengthSupported = ( _canonicalVersionNumber >= 1700 );

         // PBKDF2 encryption support introduced in SQLA 1704.
        _isPBKDF2EncryptionSupported = ( _canonicalVersionNumber >= 1704 );

        // Backup to tape support has been removed in 1704
        _isBackupToTapeSupportRemoved = ( _canonicalVersionNumber >= 1704 );
    }

    protected SADatabase _getRunningDatabase( String name, int id ) throws SAException
    {
        boolean             found;

        found = false;
        for ( SADatabase database : _connectedDatabases )
        {
            if  ( database.getDatabaseId() == id ) { found = true; break; }
        }
        // If the running database is in the connected list, then it has already been created.
        if  ( found )
        {
            // A database already in the connected list is reused from the previous running list so
            // its object identity is kept. If it is not found there, for example on the first
            // call, a new object is created anyway.
            for ( SADatabase database : _runningDatabases )
            {
                if  ( database.getDatabaseId() == id )    return ( database );
            }
        }
        // Otherwise, create a new database.
        return ( new SADatabase( name, id, this ) );

    }

    protected void _loadServerOptions() throws SAException
    {
        SAQuery         q;
        String          cockpitDB, quittingTime;
        int             i;

        q = createQuery();
        try
        {
            q.open( SQL_SELECT_OPTIONS );
            q.next();
            cockpitDB = q.getString( 1 );
            _areConnectionsDisabled = q.isYes( 2 );
            _livenessTimeout = q.getInt( 3 );
            quittingTime = q.getString( 4 );
            _rememberLastStatement = q.isYes( 5 );
        }
        finally { q.close(); }

        // CockpitDB is a string of key=value pairs such as "START=YES;DBF=AUTO". A null or empty
        // value means the Cockpit is not started and has no file name.
        if  ( cockpitDB != null && !cockpitDB.isEmpty() )
        {
            _isCockpitStarted = cockpitDB.contains( "START=" + STR_YES );

            if ( ( i = cockpitDB.indexOf( "DBF=" ) ) != -1 )
            {
                // Everything after "DBF=" is taken as the file name, so DBF must be the last pair
                // in the string; "AUTO" maps back to null, the same way startCockpit writes it.
                cockpitDB = cockpitDB.substring( i + 4 );
                _cockpitDatabaseFileName = ( cockpitDB.equals( "AUTO" ) ? null : cockpitDB );
            }
            else _cockpitDatabaseFileName = null;
        }
        else
        {
            _isCockpitStarted = false;
            _cockpitDatabaseFileName = null;
        }

        // The server reports "none" when no quitting time is set, and that maps to null. A null
        // QuittingTime from the query would throw NullPointerException here.
        _quittingTime = quittingTime.equals( "none" ) ? null : quittingTime;
        // Set last, so a failed load leaves the flag false and the lazy getters retry on their
        // next call.
        _areServerOptionsLoaded = true;
    }

    protected void _saveServerOption( String name, String value ) throws SAException
    {
        // Both arguments go through prepareString before being placed inside the quoted '{0}' and
        // '{1}' of the CALL text. Any change to quoting must keep these in step.
        execute( MessageText.format( SQL_CALL_SA_SERVER_OPTION,
                                     new Object[]{ prepareString( name ), prepareString( value ) }
                                   )
               );
    }

    protected void _updateDefaultConnection()
    {
        SAConnection        c, defConn, sameConn, utilityConn;
        SADatabase          database;
        int                 i, cnt;

        sameConn = null;
        utilityConn = null;

        cnt = _connectedDatabases.size();

        for ( i = 0; i < cnt; i++ )
        {
            database = _connectedDatabases.get( i );
            if  ( !database.isConnected() ) continue;

            c = database.getSAConnection();
            // Picks the first connected non-utility connection, falling back to the first utility
            // one. Once a utility connection has been seen, the next connected database is taken
            // whatever its type. Disconnected databases are skipped.
            if  ( utilityConn != null || !c.isUtility() )
            {
                // First non-utility connection. Default to this one.
                sameConn = c;
                break;
            }
            // First utility connection. Default is this one unless a
            // non-utility connection is found later.
            utilityConn = c;
        }

        if      ( sameConn != null )        defConn = sameConn;
        else if ( utilityConn != null )     defConn = utilityConn;
        else                                defConn = null;

        // Listeners get both the old and the new default before the field changes, so they can
        // still use the old connection. The new default can be null when no database is connected.
        for ( i = 0; i < _serverListeners.size(); i++ )
        {
            _serverListeners.get( i ).defaultConnectionChanged( this, _saConnection, defConn );
        }

        // After this _saConnection may be null, and every query helper on this class then throws
        // NullPointerException until a database is added.
        _saConnection = defConn;
    }

    /**
     * Filled once from every constant, keyed by its server option name. It is built in the outer
     * class's static initialiser because an enum cannot read its own static fields from its
     * constructor.
     */
    protected static final Map<String, CachedServerOption>  CACHED_SERVER_OPTION_MAP;
    static
    {
        CACHED_SERVER_OPTION_MAP = new HashMap<String, CachedServerOption>();
        for ( CachedServerOption cachedOption : CachedServerOption.values() )
        {
            CACHED_SERVER_OPTION_MAP.put( cachedOption.getName(), cachedOption );
        }
    }

    protected static final String   SQL_SELECT_PROPERTIES =
            "SELECT PROPERTY( 'ProductName' ), PROPERTY( 'ProductVersion' ), PROPERTY( 'MachineName' ), " +
            "PROPERTY( 'Platform' ), PROPERTY( 'PlatformVer' ), PROPERTY( 'ProcessorArchitecture' ), PROPERTY( 'PageSize' ), " +
            "PROPERTY( 'IsNetworkServer' ), PROPERTY( 'IsRuntimeServer' ), PROPERTY( 'ServerEdition' ), " +
            "PROPERTY( 'Language' ), PROPERTY( 'CharSet' ), PROPERTY( 'DefaultCollation' ), PROPERTY( 'DefaultNcharCollation' ), " +
            "PROPERTY( 'IsFipsAvailable' ), PROPERTY( 'FipsMode' ), PROPERTY( 'Tempdir' ), " +
            "PROPERTY( 'MaxConnections' )";
    protected static final String   SQL_SELECT_OPTIONS =
            "SELECT " +
            "PROPERTY( 'CockpitDB' ), PROPERTY( 'ConnsDisabled' ), " +
            "PROPERTY( 'LivenessTimeout' ), PROPERTY( 'QuittingTime' ), " +
            "PROPERTY( 'RememberLastStatement' )";
    /**
     * Rows whose value has three or more colons, which points to IPv6 addresses, sort after the
     * others.
     */
    protected static final String   SQL_SELECT_COCKPIT_URLS =
            "SELECT row_value FROM sa_split_list( PROPERTY( 'CockpitURL' ), ';' ) ORDER BY " +
            "IF row_value REGEXP '.*:.*:.*:.*' THEN 1 ELSE 0 ENDIF ASC";
    protected static final String   SQL_SELECT_DATABASES =
            "SELECT Number, DB_PROPERTY( 'Name', Number ) FROM dbo.sa_db_list()";
    protected static final String   SQL_SELECT_NEXT_DATABASE =
            "SELECT NEXT_DATABASE( {0} ), DB_PROPERTY( 'Name', NEXT_DATABASE( {0} ) )";
    protected static final String   SQL_CALL_SA_ENG_PROPERTIES =
            "CALL dbo.sa_eng_properties";
    protected static final String   SQL_CALL_SA_SERVER_OPTION =
            "CALL dbo.sa_server_option( '{0}', '{1}' )";
    /**
     * Strips the trailing port from each address, which is everything after the last colon. The
     * UNION DISTINCT removes hosts that several listeners share, and the LinkedHashSet in
     * getMachineAddresses keeps this sorted order.
     */
    protected static final String   SQL_SELECT_MACHINE_ADDRESS =
            "SELECT LEFT( row_value, LOCATE( row_value, ':', -1 )-1 ) FROM dbo.sa_split_list( PROPERTY( 'TcpIpAddresses' ), ';' )" +
            " UNION DISTINCT " +
            "SELECT LEFT( row_value, LOCATE( row_value, ':', -1 )-1 ) FROM dbo.sa_split_list( PROPERTY( 'HttpAddresses' ), ';' )" +
            " UNION DISTINCT " +
            "SELECT LEFT( row_value, LOCATE( row_value, ':', -1 )-1 ) FROM dbo.sa_split_list( PROPERTY( 'HttpsAddresses' ), ';' )" +
            " UNION DISTINCT " +
            "SELECT LEFT( row_value, LOCATE( row_value, ':', -1 )-1 ) FROM dbo.sa_split_list( PROPERTY( 'ODataAddresses' ), ';' )" +
            " UNION DISTINCT " +
            "SELECT LEFT( row_value, LOCATE( row_value, ':', -1 )-1 ) FROM dbo.sa_split_list( PROPERTY( 'ODataSecureAddresses' ), ';' )" +
            " ORDER BY 1";
    protected static final String   STR_YES = "YES";
    protected static final String   STR_NO = "NO";
    protected static final String   STR_ON = "ON";
    protected static final String   STR_OFF = "OFF";
    /**
     * The literal SQL NULL passed to NEXT_DATABASE on the first step of the walk.
     */
    protected static final String   SQL_NULL = "NULL";
    /**
     * Version token delimiters: dot, space and both parentheses.
     */
    protected static final String   STR_VERSION_DELIMITERS = ". ()";

    /* The "real" name of the server. */
    protected String                        _name;
    /* The SAConnection for the server. */
    protected SAConnection                  _saConnection;
    /* If true, the server is local. */
    protected boolean                       _isLocal;
    /* ProductName property value. */
    protected String                        _productName;
    /* ProductVersion property value. */
    protected String                        _productVersion;
    /* MajorVersionNumber property value. */
    protected int                           _majorVersionNumber;
    /* MinorVersionNumber property value. */
    protected int                           _minorVersionNumber;
    /* PointVersionNumber property value. */
    protected int                           _pointVersionNumber;
    /* BuildVersionNumber property value. */
    protected int                           _buildVersionNumber;
    /* 3-digit representation of version. This can be compared
       with the version-dependent constants like
       MINIMUM_SERVER_VERSION.
     */
    protected int                           _canonicalVersionNumber;
    /* Display format of the full version number. */
    protected String                        _displayVersionNumber;
    /* MachineName property value. */
    protected String                        _machineName;
    /* Platform property value. */
    protected String                        _platformName;
    /* If true, the server's platform is Windows. */
    protected boolean                       _isWindows;
    /* If true, the server's platform is any Windows CE variant. */
    protected boolean                       _isWindowsCE;
    /* If true, the server's platform is any Unix variant. */
    protected boolean                       _isUNIX;
    /* If true, the server's platform is Mac OS X. */
    protected boolean                       _isMacOS;
    /* The PlatformVer property value */
    protected String                        _platformVersion;
    /* ProcessorArchitecture property value */
    protected String                        _processorArchitecture;
    /* If true, the server's processor architecture is ARM. */
    protected boolean                       _isARM;
    /* The page size. */
    protected SADatabase.PageSize           _pageSize;
    /* IsNetworkServer property value. */
    protected boolean                       _isNetworkServer;
    /* IsRuntimeServer property value. */
    protected boolean                       _isRuntimeServer;
    /* Indicates whether this is an ASA Cloud server. */
    protected boolean                       _isCloudServer;
    /* Language property value. */
    protected String                        _language;
    /* CharSet property value. */
    protected String                        _charSet;
    /* DefaultCollation property value. */
    protected String                        _defaultCollation;
    /* DefaultNcharCollation property value. */
    protected String                        _defaultNcharCollation;
    /* IsFipsAvailable property value. */
    protected boolean                       _isFipsAvailable;
    /* FipsMode property value. */
    protected boolean                       _isFipsMode;
    /* Tempdir property value. */
    protected String                        _tempDirectory;
    /* Maximum number of connections. */
    protected int                           _maxConnections;
    /* If true the CPU is spatial compatible. */
    protected boolean                       _isCPUSpatialCompatible;
    /* If true, the server is known to support Windows integrated logins. */
    protected boolean                       _areIntegratedLoginsSupported;
    /* If true, the server is known to support external stored procedure environments. */
    protected boolean                       _areExternalStoredProceduresSupported;
    /* If true, the server is known to support external environments. */
    protected boolean                       _areExternalEnvironmentsSupported;
    /* If true, the server is known to support Kerberos logins. */
    protected boolean                       _areKerberosLoginsSupported;
    /* If true, the server is known to support remote data acess. */
    protected boolean                       _isRemoteDataAccessSupported;
    /* If true, the server is known to support the EMAIL procedure. */
    protected boolean                       _isEmailSupported;
    /* If true, the server is known to support text index validation. */
    protected boolean                       _isTextIndexValidationSupported;
    /* If true, the server is known to support consolidated database message type SR_H, false otherwise. */
    protected boolean                       _isSQLRemoteHttpMessageTypeSupported;
    /* Indicates whether the target server supports the ALTER TABLE SET OWNER syntax. */
    protected boolean                       _isAlterTableOwnerSupported;
    /* Indicates whether the target server supports the ALTER DATABASE UPGRADE/UNTIL RESTART syntax. */
    protected boolean                       _isAlterDatabaseUpgradeRestartSupported;
    /* Indicates whether the target server supports the DEFINER parameter for system stored procedures. */
    protected boolean                       _isSystemProcedureAsDefinerSupported;
    /* If true, the server is known to support the -el and -ee switches of the DBMirror command. */
    protected boolean                       _isEventMirroringLocationSupported;
    /* If true, the server has removed encryption algorithms ecc_encrypt_file_name and ecc_decrypt_file_name, false otherwise. */
    protected boolean                       _isECCSupportRemoved;
    /* If true, the server no longer supported JDBC remote servers, false otherwise. */
    protected boolean                       _isJDBCRemoteServerSupportRemoved;
    /* If true, the server supports the -drop option of sp_remote_connection. */
    protected boolean                       _isDropRemoteConnectionSupported;
    /* If true, Directory Server supports the delimiter option as well. */
    protected boolean                       _isDirectoryServerDelimiterSupported;
    /* If true, the server supports the Cockpit. */
    protected boolean                       _isCockpitSupported;
    /* If true, 2Kpages warnings will be emitted, false otherwise. */
    protected boolean                       _is2kPageSizeDeprecated;
    /* If true, the server supports user defined upgrades, false otherwise. */
    protected boolean                       _areUserDefinedUpgradesSupported;
    /* If true, the server is known to support UNLOAD/RECONSTRUCT ... VALIDATION DATA/SNAPSHOT and
       RECONCILE ... LOCK MODE ON, false otherwise. */
    protected boolean                       _areValidationDataLockAndSnapshotSupported;
    /* If true, the server supports secure feature prechecks, false otherwise. */
    protected boolean                       _areSecureFeaturePrechecksSupported;
    /* If true, the server supports .Net CLR and Single JVM, false otherwise. */
    protected boolean                       _areSingleJVMAndCLRSupported;
    /* If true, a newly created database requires a DBA user and password, false otherwise. */
    protected boolean                       _areDBAUserAndPasswordRequired;
    /* If true, the minimum password length option is supported, false otherwise. */
    protected boolean                       _isMinimumPasswordLengthSupported;
    /* If true, Windows CE support has been removed, false otherwise. */
    protected boolean                       _isWindowsCESupportRemoved;
    /* If true, PBKDF2 encryption is supported, false otherwise. */
    protected boolean                       _isPBKDF2EncryptionSupported;
    /* If true, backup to tape support has been removed, false otherwise. */
    protected boolean                       _isBackupToTapeSupportRemoved;
    /* Server-level property values. */
    protected Map<String, SAProperty>       _serverLevelProperties = new TreeMap<String, SAProperty>();
    /* ConnsDisabled option setting. */
    protected boolean                       _areConnectionsDisabled;
    /* LivenessTimeout option setting. */
    protected int                           _livenessTimeout;
    /* QuittingTime option setting. */
    protected String                        _quittingTime;
    /* RememberLastStatement option setting. */
    protected boolean                       _rememberLastStatement;
    /* Running Cockpit option. */
    protected boolean                       _isCockpitStarted;
    /* Cockpit database file name option. */
    protected String                        _cockpitDatabaseFileName;
    /* If true, the server options have been loaded. */
    protected boolean                       _areServerOptionsLoaded;
    /* The connected user set. */
    protected SAConnectedUserSet            _connectedUserSet;
    /* The server listener set. */
    protected SAListenerSet                 _listenerSet;
    /* A vector of connected databases on this server. */
    protected List<SADatabase>              _connectedDatabases    = new Vector<SADatabase>();
    /* A vector of running databases. When the list of running databases is obtained
       using getRunningDatabases(), the contents of this list are updated, and databases
       that are still connected are reused instead of being created again.
     */
    protected List<SADatabase>              _runningDatabases       = new Vector<SADatabase>();
    /* List of registered server listeners. */
    protected List<SAServerListener>        _serverListeners        = new Vector<SAServerListener>();
}
