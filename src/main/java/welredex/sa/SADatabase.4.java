package welredex.sa;
import com.sybase.sqlanywhere.util.MessageText;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
This class represents a database.
**/
public class SADatabase {

public static final Set<SASystemPrivilege> SYSPRIVS_PWD;

//////////////////////////////////////////////////////////////////////////
// Protected members

protected String _name;
protected int _databaseId;

// SAServer where this database is managed.

protected SAServer _server;

// Whether this SADatabase is connected to an actual database
// in SQL Anywhere.

protected boolean _isConnected;

// Whether this is the utility database.

protected boolean _isUtility;

protected String _capabilityId;

protected boolean _isWhistlerUpgrade;
protected boolean _isZermattUpgrade;
protected boolean _hasNaganoSysProcSecurity;
protected boolean _isNaganoUpgrade;
protected boolean _isNaganoFileFormat;

///////////////////////////////////////////////////////
// Database files and character set details

protected String _fileName;
protected String _logFileName;
protected String _mirrorLogFileName;
protected String _tempFileName;
protected PageSize _pageSize;
protected EncryptionType _encryptionType;
protected EncryptionScope _encryptionScope;
protected boolean _isCaseSensitive;
protected boolean _hasBlankPadding;
protected String _collation;
protected String _charSet;
protected int _maximumCharLength;
protected SACollationTailorings.CaseSensitivity _charCaseSensitivity;
protected String _ncharCollation;
protected String _ncharCharSet;
protected SACollationTailorings.CaseSensitivity _ncharCaseSensitivity;

protected String _javaLocation;

protected boolean _isJConnectInstalled;

// Maintenance plans

protected boolean _isMaintPlanTableAvailable;
protected boolean _isMaintPlanTableCustomSQLAvailable;
protected boolean _isMaintPlanTableTrustedCertInDatabaseAvailable;
protected boolean _isMaintPlanTableValidateOptionsAvailable;
protected boolean _isMaintPlanReportTableAvailable;
protected boolean _isMaintPlanStatusTableAvailable;

// Logins and passwords

protected String _postLoginProcedureOwnerDotName;
protected boolean _doesPostLoginProcedureExist;

// Details

protected boolean _areReservedWordsAvailable;
protected boolean _isSecureSmtpAvailable;
protected boolean _isProfileAuthorityAvailable;
protected boolean _isMaterializedViewCanBeImmediateAvailable;
protected boolean _areProgressMessagesAvailable;

protected boolean _areLDAPServersAvailable;

protected boolean _areFormattedTimestampsParsable;

/////////////////////////////////////////////////////////////////////
// Synchronization schema change state.

protected boolean _isSynchronizationSchemaChangeStarted;
protected boolean _isSynchronizationSchemaChangeActive;
protected boolean _isSynchronizationSchemaChangeConnection;

//
// Properties
//

protected Map<String, SAProperty> _databaseLevelProperties =
    new TreeMap<String, SAProperty>();

//
// Event-related
//

protected ArrayList<String> _systemEventNames;

//
// Types
//

protected SABuiltinTypes _builtinTypes;

///////////////////////////////////////////////////////
// Reserved words.
// If _areReservedWordsAvailable==true,
// then holds all reserved words.
// Otherwise holds the words for which
// the reserved word test has returned true.
//
// See the method isReservedWord(String).
//

protected Set<String> _reservedWords;

//
// Currently connected user security stuff.
//

/** Null until first requested. */
protected SACurrentUserCache _currentUserCache;

//////////////////////////////////////////////////////////////////////////
// Public nonstatic members

//
// Capabilities
//

/***
Returns the capability ID for this database.
Returns the empty string for the utility database.
Otherwise, if the capability ID is empty or null, returns the string
"[unknown]" (actually message text MISC_UNKNOWN_PARENTHESIZED).
*/

public String getDisplayCapabilityId ()
{
    // The utility database shows an empty capability ID instead of the "unknown" text.
    if (_isUtility)
        {
        // Don't display "[unknown]" for the utility database.

        return "";
        }

    return ((_capabilityId != null) && !_capabilityId.isEmpty())
        ? _capabilityId
        : SAUtils.getLocalizedString( "MISC_UNKNOWN_PARENTHESIZED" );
} // getDisplayCapabilityId

//

/***
Returns whether or not this database is from the current version of SQL Anywhere.
*/

public boolean isCurrentVersion ()
{
    return _isWhistlerUpgrade;
} // isCurrentVersion

/***
Returns whether or not proxy tables support has
escape characters in table location.
*/

public boolean isProxyTableLocationEscapeCharAvailable ()
{
    return _isWhistlerUpgrade;
} // isProxyTableLocationEscapeCharAvailable

//

/***
Returns whether or not SQL Anywhere Profiler is available in this environment.
*/

public boolean isSQLAProfilerAvailable ()
{
    return _isZermattUpgrade;
} // isSQLAProfilerAvailable

/***
Returns whether or not user-defined special values are available in this environment.
*/

public boolean areUserSpecialValuesAvailable ()
{
    return _isZermattUpgrade;
} // areUserSpecialValuesAvailable

/***
Returns whether or not starting and stopping listeners is available in this environment.
*/

public boolean isStartingAndStoppingListenersAvailable ()
{
    return _isZermattUpgrade;
} // isStartingAndStoppingListenersAvailable

/***
Returns whether or not an external name extended syntax exists in this environment.
*/

public boolean isExternalNameExtendedSyntaxAvailable ()
{
    return _isZermattUpgrade;
} // isExternalNameExtendedSyntaxAvailable

/***
Returns whether or not a row and array domains are available in this environment.
*/

public boolean areRowAndArrayDomainsAvailable ()
{
    return _isZermattUpgrade;
} // areRowAndArrayDomainsAvailable

/***
Returns whether or not variables are available in this environment.
*/

public boolean areVariablesAvailable ()
{
    return _isZermattUpgrade;
} // areVariablesAvailable

/***
Indicates whether or not password views are available in this environment.
*/

public boolean arePasswordViewsAvailable ()
{
    return _isZermattUpgrade;
} // arePasswordViewsAvailable

/***
Indicates whether revoking exercise, and retaining
admin, is available in this environment.
*/

public boolean isRevokeExerciseAndRetainAdminAvailable ()
{
    return _isZermattUpgrade;
} // isRevokeExerciseAndRetainAdminAvailable

/***
Indicates whether PAM authentication is available in this environment.
*/

public boolean isPAMAuthenticationAvailable ()
{
    return _isZermattUpgrade;
} // isPAMAuthenticationAvailable

/***
Indicates whether or not JavaScript external environment is available in this environment.
*/

public boolean isJavaScriptExternalEnvironmentAvailable ()
{
    return _isZermattUpgrade;
} // isJavaScriptExternalEnvironmentAvailable

/***
Indicates whether altering the server to read-only mode is available in this environment.
*/

public boolean isAlterServerReadOnlyAvailable ()
{
    return _isZermattUpgrade;
} // isAlterServerReadOnlyAvailable

/***
Indicates whether or not default external logins are available in this environment.
*/

public boolean areDefaultExternalLoginsAvailable ()
{
    return _isZermattUpgrade;
} // areDefaultExternalLoginsAvailable

/***
Indicates whether ODATA producers are available in this environment.
*/

public boolean areODataProducersAvailable ()
{
    return _isZermattUpgrade;
} // areODataProducersAvailable

/***
Indicates whether OS certificate store is available in this environment.
*/

public boolean isOSCertificateStoreAvailable ()
{
    return _isZermattUpgrade;
} // isOSCertificateStoreAvailable

/***
Indicates whether or not mutexes and semaphores are available in this environment.
*/

public boolean areMutexesAndSemaphoresAvailable ()
{
    return _isZermattUpgrade;
} // areMutexesAndSemaphoresAvailable

/***
Returns whether or not time zones are available in this environment.
*/

public boolean areTimezonesAvailable ()
{
    return _isZermattUpgrade;
} // areTimezonesAvailable

//

/***
Returns whether this database has Nagano system procedure security.
*/

public boolean hasNaganoSysProcSecurity ()
{
    return _hasNaganoSysProcSecurity;
} // hasNaganoSysProcSecurity

/***
Returns whether role-based security is available in this environment.
*/

public boolean isRoleBasedSecurityAvailable ()
{
    return _isNaganoUpgrade;
} // isRoleBasedSecurityAvailable

/***
Returns whether SET PASSWORD DUAL CONTROL is available in this environment.
*/

public boolean isChangePasswordDualControlAvailable ()
{
    return _isNaganoUpgrade;
} // isChangePasswordDualControlAvailable

/***
Returns whether load and truncate table privileges are available.
*/

public boolean areLoadAndTruncateTablePermissionsAvailable ()
{
    return _isNaganoUpgrade;
} // areLoadAndTruncateTablePermissionsAvailable

/***
Returns whether multiple secure feature keys can be used simultaneously.
*/

public boolean areMultipleSecureFeatureKeysAvailable ()
{
    return _isNaganoUpgrade;
} // areMultipleSecureFeatureKeysAvailable

/***
Returns whether TEXT indexes on materialized views are available in this environment.
*/

public boolean areTextIndexesOnMaterializedViewsAvailable ()
{
    return _isNaganoUpgrade;
} // areTextIndexesOnMaterializedViewsAvailable

/***
Returns whether there is a certificate store available in this environment.
*/

public boolean areCertificatesAvailable ()
{
    return _isNaganoUpgrade;
} // areCertificatesAvailable

/***
Returns whether SMTP and MAPI error codes are available in this environment.
*/

public boolean areNewSMTPAndMAPIErrorCodesAvailable ()
{
    return _isNaganoUpgrade;
} //areNewSMTPAndMAPIErrorCodesAvailable

/***
Returns whether identifiers cannot contain either square brackets or backquotes while quoted
identifiers can contain square brackets and backquotes in this environment.
*/
public boolean areSquareBracketsAndBackquotesProhibitedInIdentifiers ()
{
    return _isNaganoFileFormat;
} // areSquareBracketsAndBackquotesProhibitedInIdentifiers

/***
Returns whether NCHAR text configurations with external term breakers
and pre-filters can be created on databases with non-UCA collations.
*/
public boolean areNcharTextConfigurationExternalTermBreakersAndPrefiltersAvailable ()
{
    // This is available unconditionally, whatever the database version.
    return true;
} // areNcharTextConfigurationExternalTermBreakersAndPrefiltersAvailable

/***
Return whether the spatial types are valid in this environment.
*/
public boolean areSpatialTypesAvailable ()
{
    // Spatial availability depends on the server's CPU, not on the database's upgrade flags.
    return _server.isCPUSpatialCompatible();
} // areSpatialTypesAvailable

//

/***
Returns name of database file for this database.
*/

public String getFileName ()
{
    return _fileName;
} // getFileName

/***
Returns name of this database's transaction log file.
*/

public String getLogFileName ()
{
    return _logFileName;
} // getLogFileName

/***
Returns name of this database's transaction log mirror file.
*/

public String getMirrorLogFileName ()
{
    return _mirrorLogFileName;
} // getMirrorLogFileName

/***
Returns name of this database's temporary file.
*/

public String getTempFileName ()
{
    return _tempFileName;
} // getTempFileName

/***
Returns the page size.
*/

public PageSize getPageSize ()
{
    return _pageSize;
} // getPageSize

/***
Returns encryption type.
*/

public EncryptionType getEncryptionType ()
{
    return _encryptionType;
} // getEncryptionType

/***
Returns encryption scope.
*/

public EncryptionScope getEncryptionScope ()
{
    return _encryptionScope;
} // getEncryptionScope

/***
Returns whether character string comparisons are case sensitive in this database.
*/

public boolean isCaseSensitive ()
{
    return _isCaseSensitive;
} // isCaseSensitive

/***
Returns whether string comparison ignores blanks in this database.
*/

public boolean hasBlankPadding ()
{
    return _hasBlankPadding;
} // hasBlankPadding

/***
Returns collation sequence for this database.
*/

public String getCollation ()
{
    return _collation;
} // getCollation

/***
Returns character set for this database.
*/

public String getCharSet ()
{
    return _charSet;
} // getCharSet

/***
Returns maximum character length for this database.
*/

public int getMaximumCharLength ()
{
    return _maximumCharLength;
} // getMaximumCharLength

/***
Returns case sensitivity of char comparison.
*/

public SACollationTailorings.CaseSensitivity getCharCaseSensitivity ()
{
    return _charCaseSensitivity;
} // getCharCaseSensitivity

/***
Returns collation sequence for NCHAR.
*/

public String getNcharCollation ()
{
    return _ncharCollation;
} // getNcharCollation

/***
Returns character set for NCHAR.
*/

public String getNcharCharSet ()
{
    return _ncharCharSet;
} // getNcharCharSet

/***
Returns case sensitivity of nchar comparison.
*/

public SACollationTailorings.CaseSensitivity getNcharCaseSensitivity ()
{
    return _ncharCaseSensitivity;
} // getNcharCaseSensitivity

//

/***
Returns the location of the Java VM that is installed in this database.
@see #getDisplayJavaLocation
*/

public String getJavaLocation ()
{
    return _javaLocation;
} // getJavaLocation

/***
Returns the location of the Java VM that is installed in this database.
<ul>
<li>If this database is connected
    and there is no Java VM location then returns the empty string.
<li>If this database is not connected then returns the string
    "[unknown]" (actually message text MISC_UNKNOWN_PARENTHESIZED).
</ul>
@see #getJavaLocation
*/

public String getDisplayJavaLocation ()
{
    // The "unknown" text is shown only when disconnected; a connected database with no Java
    // location shows an empty string.
    if( !_isConnected )
        return SAUtils.getLocalizedString( "MISC_UNKNOWN_PARENTHESIZED" );

    return (_javaLocation != null) && !_javaLocation.isEmpty()
        ? _javaLocation
        : "";
} // getDisplayJavaLocation

//

public boolean isJConnectInstalled ()
{
    return _isJConnectInstalled;
} // isJConnectInstalled

//

/***
Indicates whether SYSMAINTPLAN table is available in this database.
*/

public boolean isMaintPlanTableAvailable ()
{
    return _isMaintPlanTableAvailable;
} // isMaintPlanTableAvailable

/***
Returns whether the "custom SQL" column of
the SYSMAINTPLAN table is available in this database.
*/

public boolean isMaintPlanTableCustomSQLAvailable ()
{
    return _isMaintPlanTableCustomSQLAvailable;
} // isMaintPlanTableCustomSQLAvailable

/***
Returns whether the "trusted certificate in database" column of
the SYSMAINTPLAN table is available in this database.
*/

public boolean isMaintPlanTableTrustedCertInDatabaseAvailable ()
{
    return _isMaintPlanTableTrustedCertInDatabaseAvailable;
} // isMaintPlanTableTrustedCertInDatabaseAvailable

/***
Returns whether the "validate options" column of
the SYSMAINTPLAN table is available in this database.
*/

public boolean isMaintPlanTableValidateOptionsAvailable ()
{
    return _isMaintPlanTableValidateOptionsAvailable;
} // isMaintPlanTableValidateOptionsAvailable

/***
Returns whether the maintenance plan report table is available in this database.
*/

public boolean isMaintPlanReportTableAvailable ()
{
    return _isMaintPlanReportTableAvailable;
} // isMaintPlanReportTableAvailable

/***
Returns whether the maintenance plan status table is available in this database.
*/

public boolean isMaintPlanStatusTableAvailable ()
{
    return _isMaintPlanStatusTableAvailable;
} // isMaintPlanStatusTableAvailable

//

/***
Returns post-login procedure qualified by its owner's name.
*/

public String getPostLoginProcedureOwnerDotName ()
{
    return _postLoginProcedureOwnerDotName;
} // getPostLoginProcedureOwnerDotName

/***
Returns whether the procedure specified via
getPostLoginProcedureOwnerDotName() exists.
*/

public boolean doesPostLoginProcedureExist ()
{
    return _doesPostLoginProcedureExist;
} // doesPostLoginProcedureExist

/***
Returns whether this SQL Anywhere version has a reserved word list.
@see #getReservedWords()
*/

public boolean areReservedWordsAvailable ()
{
    return _areReservedWordsAvailable;
} // areReservedWordsAvailable

/***
Returns whether this SQL Anywhere version supports secure SMTP.
*/

public boolean isSecureSmtpAvailable ()
{
    return _isSecureSmtpAvailable;
} // isSecureSmtpAvailable

/***
Returns whether the PROFILE authority is available in this environment.
*/

public boolean isProfileAuthorityAvailable ()
{
    return _isProfileAuthorityAvailable;
} // isProfileAuthorityAvailable

/***
Returns whether the IMMEDIATE clause is available for materialized views in this environment.
*/

public boolean isMaterializedViewCanBeImmediateAvailable ()
{
    return _isMaterializedViewCanBeImmediateAvailable;
} // isMaterializedViewCanBeImmediateAvailable

/***
Returns whether messages generated during statement execution
are available in this environment.
*/

public boolean areProgressMessagesAvailable ()
{
    return _areProgressMessagesAvailable;
} // areProgressMessagesAvailable

//

/***
Returns whether LDAP servers are available in this environment.
*/

public boolean areLDAPServersAvailable ()
{
    return _areLDAPServersAvailable;
} // areLDAPServersAvailable

//

/***
Returns whether formatted timestamps such as 12/25/2007 can be parsed in this environment.
*/

public boolean areFormattedTimestampsParsable ()
{
    return _areFormattedTimestampsParsable;
} // areFormattedTimestampsParsable

//

/***
@see #isSynchronizationSchemaChangeActive()
@see #synchronizationSchemaChangeStarted
*/

public boolean isSynchronizationSchemaChangeStarted ()
{
    return _isSynchronizationSchemaChangeStarted;
} // isSynchronizationSchemaChangeStarted

/***
@see #isSynchronizationSchemaChangeStarted()
*/

public boolean isSynchronizationSchemaChangeActive ()
{
    return _isSynchronizationSchemaChangeActive;
} // isSynchronizationSchemaChangeActive

/***
Returns whether the SynchronizationSchemaChange setting is set on this connection.

@see #isSynchronizationSchemaChangeActive()
*/
public boolean isSynchronizationSchemaChangeConnection ()
{
	return _isSynchronizationSchemaChangeConnection;
}

/***
Call this method after a change to
the setting of SynchronizationSchemaChangeStarted.
*/

public void synchronizationSchemaChangeStarted ()
{
    // Started, active and per-connection flags are always set together here and cleared together
    // in synchronizationSchemaChangeStopped().
    _isSynchronizationSchemaChangeStarted = true;
    _isSynchronizationSchemaChangeActive = true;
    _isSynchronizationSchemaChangeConnection = true;
} // synchronizationSchemaChangeStarted

/***
Call this method after the synchronization schema change has stopped.
*/
public void synchronizationSchemaChangeStopped ()
{
    _isSynchronizationSchemaChangeStarted = false;
    _isSynchronizationSchemaChangeActive = false;
    _isSynchronizationSchemaChangeConnection = false;
}

//

public boolean isExercisable (final SASystemPrivilege sp)
    throws SAException
{
    // Without role-based security, every privilege is treated as held. The same rule applies to
    // all the permission checks below.
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isExercisable( sp );
} // isExercisable( SASystemPrivilege )

public boolean areAnyExercisable (final Set<SASystemPrivilege> sps)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    // An empty set would make this method false and areAllExercisable true, so callers must pass
    // at least one privilege.
    assert( sps.size() > 0 );

    for( SASystemPrivilege sp : sps )
        {
        if( _getCurrentUserCache().isExercisable( sp ) )
            {
            return true;
            }
        }

    return false;
} // areAnyExercisable

public boolean areAllExercisable (final Set<SASystemPrivilege> sps)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    assert( sps.size() > 0 );

    for( SASystemPrivilege sp : sps )
        {
        if( !_getCurrentUserCache().isExercisable( sp ) )
            {
            return false;
            }
        }

    return true;
} // areAllExercisable

//

public boolean isAdministerable (final SASystemPrivilege sp)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isAdministerable( sp );
} // isAdministerable( SASystemPrivilege )

//

public boolean isExercisable (final String spId)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isExercisable( spId );
} // isExercisable( String )

public boolean isAdministerable (final String spId)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isAdministerable( spId );
} // isAdministerable( String )

//

public boolean isSelectable (final String schema, final String tableName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isSelectable( schema, tableName );
} // isSelectable

public boolean isInsertable (final String schema, final String tableName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isInsertable( schema, tableName );
} // isInsertable

public boolean isDeletable (final String schema, final String tableName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isDeletable( schema, tableName );
} // isDeletable

public boolean isUpdatable (final String schema, final String tableName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isUpdatable( schema, tableName );
} // isUpdatable

public boolean isAlterable (final String schema, final String tableName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isAlterable( schema, tableName );
} // isAlterable

public boolean isReferenceable (
    final String schema,
    final String tableName,
    final SACurrentUserCache.ReferencesOperation... ops  // May be null.
    )
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isReferenceable( schema, tableName, ops );
} // isReferenceable

//

public boolean isExecutable (final String schema, final String procedureName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isExecutable( schema, procedureName );
} // isExecutable

public boolean isUsable (final String schema, final String udtName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isUsable( schema, udtName );
} // isUsable

//

public boolean isCreatable (final String schema)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isCreatable( schema );
} // isCreatable

//

/** Lazily creates the current user cache. */

protected SACurrentUserCache _getCurrentUserCache ()
{
    // Callers must check role-based security first; every public permission check here returns
    // true before reaching this.
    assert( isRoleBasedSecurityAvailable() );

    if( _currentUserCache != null )
        {
        return _currentUserCache;
        }

    // The cache is built on first use and kept for the life of this object; the _clear methods
    // empty it but never discard it.
    _currentUserCache = new SACurrentUserCache( this );

    return _currentUserCache;
} // _getCurrentUserCache

protected void _clearCurrentUserCache ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    // There is nothing to clear if no permission was ever asked for.
    if( _currentUserCache == null )
        return;

    _currentUserCache.clearAll();
} // _clearCurrentUserCache

protected void _clearCurrentUserCachedTablePerms ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    if( _currentUserCache == null )
        return;

    _currentUserCache.clearTablePerms();
} // _clearCurrentUserCachedTablePerms

protected void _clearCurrentUserCachedViewPerms ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    if( _currentUserCache == null )
        return;

    _currentUserCache.clearViewPerms();
} // _clearCurrentUserCachedViewPerms

protected void _clearCurrentUserCachedSystemTableAndViewSelectPerms ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    if( _currentUserCache == null )
        return;

    _currentUserCache.clearSystemTableAndViewSelectPerms();
} // _clearCurrentUserCachedSystemTableAndViewSelectPerms

protected void _clearCurrentUserCachedProcedurePerms ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    if( _currentUserCache == null )
        return;

    _currentUserCache.clearProcedurePerms();
} // _clearCurrentUserCachedProcedurePerms

protected void _clearCurrentUserCachedSequencePerms ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    if( _currentUserCache == null )
        return;

    _currentUserCache.clearSequencePerms();
} // _clearCurrentUserCachedSequencePerms

protected void _clearCurrentUserCachedDbspacePerms ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    if( _currentUserCache == null )
        return;

    _currentUserCache.clearDbspacePerms();
} // _clearCurrentUserCachedDbspacePerms

//

/***
Indicates whether or not encrypted password information
is available in this environment.
*/

public boolean areEncryptedPasswordsAvailable ()
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    try
        {
        // Before password views exist, SELECT ANY TABLE alone controls access. After that, every
        // privilege in SYSPRIVS_PWD is required.
        if( !arePasswordViewsAvailable() )
            {
            return( isExercisable( SASystemPrivilege.SELECT_ANY_TABLE ) );
            }
        else
            {
            return( areAllExercisable( SYSPRIVS_PWD ) );
            }
        }
    catch( SAException ex )
        {
        // When the privilege lookup fails, this answers true rather than hiding the feature.
        return true;
        }
} // areEncryptedPasswordsAvailable

//

public boolean isSYSSYNCSelectable ()
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    try
        {
        if( !arePasswordViewsAvailable() )
            {
            return( isSelectable("SYS", "SYSSYNC") );
            }
        else
            {
            return( areAllExercisable( SYSPRIVS_PWD ) );
            }
        }
    catch( SAException ex )
        {
        return true;
        }

} // isSYSSYNCSelectable

public boolean isSYSSYNCPROFILESelectable ()
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    try
        {
        if( !arePasswordViewsAvailable() )
            {
            // Before password views exist, SYSSYNCPROFILE is always reported selectable, with no
            // privilege check at all.
            return true;
            }
        else
            {
            return( areAllExercisable( SYSPRIVS_PWD ) );
            }
        }
    catch( SAException ex )
        {
        return true;
        }

} // isSYSSYNCPROFILESelectable

//

/***
Gets the database-level properties from SQL Anywhere.
*/

public Collection<SAProperty> getDatabaseLevelProperties ()
    throws SAException
{
    SAQuery query = createQuery();

    // The map is cleared and refilled on every call, so the returned values() view reflects only
    // the latest fetch and changes if this is called again.
    _databaseLevelProperties.clear();

    try
        {
        // The database id is passed as text so that MessageText does not apply any number
        // formatting to it.
        query.open(
            MessageText.format("CALL dbo.sa_db_properties( {0} )", new Object[]{ String.valueOf( _databaseId ) } ) );

        while( query.next() )
            {
            // The first two columns are read but not used.
            query.getInt( 1 );
            // Columns 1 and 2 are still read so that column positions stay aligned with the result
            // set of sa_db_properties.
            query.getInt( 2 );

            String name = query.getString( 3 );
            String value = query.getString( 4 );
            String comment = query.getString( 5 );

            // A TreeMap keyed by name keeps properties sorted by name; a repeated name keeps only
            // the last row.
            _databaseLevelProperties.put( name, new SAProperty( name, value, comment ) );
            }
        }
    catch( SAException ex )
        {
        ex.setLocalizedMessage(
            MessageText.format(
                SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_PROPERTIES_FAILED" ), new Object[]{ _name } ) );

        throw ex;
        }
    finally
        {
        query.close();
        }

    return _databaseLevelProperties.values();
} // getDatabaseLevelProperties

//

/***
Gets the list of system event names from SQL Anywhere.
*/

public List<String> getSystemEventNames ()
    throws SAException
{
    if( _systemEventNames != null ) // If already got them from SQL Anywhere,
        {
        return _systemEventNames;   // then return them right away.
        }

    SAQuery query = createQuery();

    // As with reserved words, the list is cached before it is filled; a failed query leaves an
    // empty or partial list that later calls return unchanged.
    _systemEventNames = new ArrayList<String>();

    try
        {
        query.open( "SELECT \"name\" FROM SYS.SYSEVENTTYPE ORDER BY event_type_id" );

        while( query.next() )
            {
            String name = query.getString( 1 );

            _systemEventNames.add( name );
            }
        }
    finally
        {
        query.close();
        }

    return _systemEventNames;
} // getSystemEventNames

//

public SABuiltinTypes getBuiltinTypes ()
{
    if( _builtinTypes != null )
        {
        return _builtinTypes;
        }

    _builtinTypes = new SABuiltinTypes( this );

    return _builtinTypes;
} // getBuiltinTypes

//

/***
Lazily fetches the list of reserved words.
*/

public Set<String> getReservedWords ()
    throws SAException
{
    if( _reservedWords != null )
        {
        return _reservedWords;
        }

    // If _reservedWords==null then see also isReservedWord(String).

    SAQuery query = createQuery();

    // The set is assigned before the query runs, so if the query throws, later calls return this
    // empty or partial set instead of retrying.
    _reservedWords = new HashSet<String>();

    try
        {
        query.open( "CALL dbo.sa_reserved_words()" );

        while( query.next() )
            {
            String name = query.getString( 1 );

            _reservedWords.add( name );
            }
        }
    catch( SAException ex )
        {
        ex.setLocalizedMessage(
           MessageText.format(
               SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_RESERVED_WORDS_FAILED" ), new Object[]{ _name } ) );

        throw ex;
        }
    finally
        {
        query.close();
        }

    return _reservedWords;
} // getReservedWords

/**
Returns whether or not a string is a SQL reserved word.
@see #getReservedWords
@see #areReservedWordsAvailable
*/

public boolean isReservedWord (final String s)
    throws SAException
{
    // Lowercasing with Locale.ENGLISH keeps letters such as 'I' from mapping to locale-specific
    // characters, which would make the a-z test below reject them.
    String s2 = s.toLowerCase( Locale.ENGLISH );

    // With a server-supplied list, membership alone decides. Without one, _reservedWords holds
    // only words already found reserved by the probe below.
    if( _areReservedWordsAvailable )
        {
        return getReservedWords().contains( s2 );
        }

    // If we have no list, we must do semantic checking.

    if( _reservedWords == null )
        {
        // The set is created here without calling getReservedWords(), because that would run
        // sa_reserved_words, which has no list to return in this case.
        _reservedWords = new HashSet<String>();
        }

    if( _reservedWords.contains( s2 ) )
        {
        return true;
        }

    // Only words made of letters and underscores are tested.

    for( char c : s2.toCharArray() )
        {
        if( ((c < 'a') || (c > 'z'))
            && (c != '_') )
            {
            // A word with digits or other characters is reported as not reserved without asking
            // the server. An empty string passes this loop and is probed as is.
            return false;
            }
        }

    // If we don't have the reserved words list and this is an identifier,
    // then figure out by using it as an alias in the database.

    SAQuery query = createQuery();

    boolean isReserved;

    try
        {
        // Only lowercase ASCII letters and underscores reach this point, so the word can be
        // spliced into the SQL text directly; keep that character test ahead of this query if it
        // changes.
        query.open( "SELECT 1 AS " + s2 );

        isReserved = false;
        }
    catch( SAException ex )
        {
        // Any failure of the alias probe counts as reserved, and is remembered so later calls skip
        // the server round trip. A non-reserved word is never cached and is probed again each
        // time.
        isReserved = true;
        _reservedWords.add( s2 );
        }
    finally
        {
        query.close();
        }

    return isReserved;
} // isReservedWord

/***
Gets the current timestamp from the SQL Anywhere server.
*/

public Timestamp getCurrentTimestamp ()
    throws SAException
{
    SAQuery query = createQuery();

    try
        {
        query.open( "SELECT CURRENT TIMESTAMP" );
        // The result of next() is not checked; a single-row result is expected from this query.
        query.next();

        return query.getTimestamp( 1 );
        }
    catch( SAException ex )
        {
        ex.setLocalizedMessage(
            MessageText.format(
                SAUtils.getLocalizedString( "DATABASE_ERRM_GET_CURRENT_TIME_FAILED" ), new Object[]{ _name } ) );

        throw ex;
        }
    finally
        {
        query.close();
        }
} // getCurrentTimestamp

/***
Gets the current timestamp from the SQL Anywhere server as a string.
@param includeFraction       Whether or not to include fractions in the timestamp.
*/

public String getCurrentTimestampAsString (final boolean includeFraction)
    throws SAException
{
    SAQuery query = createQuery();

    String ts;

    try
        {
        query.open( "SELECT CURRENT TIMESTAMP" );
        query.next();

        ts = query.getString( 1 );
        }
    catch( SAException ex )
        {
        ex.setLocalizedMessage(
            MessageText.format(
                SAUtils.getLocalizedString( "DATABASE_ERRM_GET_CURRENT_TIME_FAILED" ), new Object[]{ _name } ) );

        throw ex;
        }
    finally
        {
        query.close();
        }

    if( !includeFraction )
        {
        // This assumes the server's string form contains a '.'; without one, indexOf returns -1
        // and substring throws. For example, "2020-01-02 03:04:05.123" becomes "2020-01-02
        // 03:04:05".
        ts = ts.substring( 0, ts.indexOf( '.' ) );
        }

    return ts;
} // getCurrentTimestampAsString

/***
Gets the current timestamp cast to string from the SQL Anywhere server.
*/

public String getCurrentTimestampCastAsString ()
    throws SAException
{
    SAQuery query = createQuery();

    try
        {
        query.open( "SELECT CAST( CURRENT TIMESTAMP AS LONG VARCHAR )" );
        query.next();

        return query.getString( 1 );
        }
    catch( SAException ex )
        {
        ex.setLocalizedMessage(
            MessageText.format(
                SAUtils.getLocalizedString( "DATABASE_ERRM_GET_CURRENT_TIME_FAILED" ), new Object[]{ _name } ) );

        throw ex;
        }
    finally
        {
        query.close();
        }
} // getCurrentTimestampCastAsString

/***
Gets the number of connections to this database from the SQL Anywhere server.
*/

public int getConnectionCount ()
    throws SAException
{
    SAQuery query = createQuery();

    try
        {

        // When connected, DB_PROPERTY refers to the current database. Otherwise the database id is
        // appended as a second argument, for example "SELECT DB_PROPERTY( 'ConnCount', 3 )".
        query.open( MessageText.format("SELECT DB_PROPERTY( 'ConnCount'{0} )", // "" if connected.
                                       new Object[]{ _isConnected
                                         ? ""
                                         : (", " + String.valueOf( _databaseId )) } ) );

        query.next();

        return query.getInt( 1 );
        }
    finally
        {
        query.close();
        }
} // getConnectionCount


/**
 * Constant names must be "PS_" followed by the byte count, because encode, decode and the
 * constructor derive the number from the name.
 */
public enum PageSize
{
    PS_1024,
    PS_2048,
    PS_4096,
    PS_8192,
    PS_16384,
    PS_32768;

    /**
     * MAXIMUM must stay equal to the last constant if sizes are added.
     */
    public static final PageSize MAXIMUM = PS_32768;

    public static final PageSize DEFAULT = PS_4096;

    public static String encode (final PageSize pgsz)
    {
        // substring(3) drops the "PS_" prefix, for example PS_4096 gives "4096".
        return pgsz.name().substring( 3 );
    } // encode

    public static PageSize decode (final String pgsz)
    {
        try
            {
            return Enum.valueOf( PageSize.class, "PS_" + pgsz );
            }
        catch( IllegalArgumentException ex )
            {
            // Unknown sizes are reported as an AssertionError, not IllegalArgumentException, so
            // callers cannot recover with a normal catch. A null argument becomes "PS_null" and
            // fails the same way.
            throw new AssertionError( "Unexpected page size: \"" + pgsz + '"' );
            }
    } // decode

    public static PageSize decode (final int pgsz)
    {
        return decode( String.valueOf( pgsz ) );
    } // decode

    //

    protected int _value;

    PageSize()
    {
        // Each constant's numeric value comes from its own name, for example PS_16384 gives 16384.
        _value = Integer.parseInt( encode( this ) );
    } // constructor

    public int getValue ()
    {
        return _value;
    } // getValue
} // PageSize

} // SADatabase
