/*
 * Loads the database's users (and roles, where role-based security is on) as SAUser objects and
 * keeps them current. getQuerySQL picks one of two catalog queries by the database's security
 * model, then fills in password and profile-authority pieces by what the server supports. Every
 * user added or removed through the base set is also kept in a lower-cased name map for
 * case-insensitive lookup. After a load, updateDynamicValues and updateUserDNs re-query only the
 * changing columns, match rows to loaded users by user id and send change events. setPublisher and
 * setConsolidatedUser move a single-holder flag by clearing the current holder before setting the
 * new one.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SAUserSet extends SAObjectSet<SAUser>
{
	/**
	 * Result-set column positions shared by both the role-based and legacy queries; each query
	 * lists exactly 32 columns in this order and fills the unused ones with NULL.
	 */
	protected static final int RSC_USER_ID =						1;
	protected static final int RSC_OBJECT_ID =					2;
	protected static final int RSC_NAME =								3;
	protected static final int RSC_TYPE =								4;
	protected static final int RSC_GROUP =							5;
	protected static final int RSC_PUBLISHER =						6;
	protected static final int RSC_CONSOLIDATE =					7;
	protected static final int RSC_DBA =								8;
	protected static final int RSC_RESOURCE =						9;
	protected static final int RSC_REMOTE_DBA =					10;
	protected static final int RSC_BACKUP =							11;
	protected static final int RSC_VALIDATE =						12;
	protected static final int RSC_PROFILE =							13;
	protected static final int RSC_READFILE =						14;
	protected static final int RSC_READCLIENTFILE =			15;
	protected static final int RSC_WRITECLIENTFILE =		16;
	protected static final int RSC_HAS_PASSWORD =				17;
	protected static final int RSC_PASSWORD =						18;
	protected static final int RSC_LOGIN_POLICY_ID =		19;
	protected static final int RSC_LOGIN_POLICY =				20;
	protected static final int RSC_PASSWORD_CREATION_TIME =	21;
	protected static final int RSC_PASSWORD_EXPIRED =		22;
	protected static final int RSC_LAST_LOGIN_TIME =		23;
	protected static final int RSC_FAILED_LOGIN_ATTEMPTS =	24;
	protected static final int RSC_LOCKED =					25;
	protected static final int RSC_REASON_LOCKED =			26;
	protected static final int RSC_USER_DN =		    		27;
	protected static final int RSC_MESSAGE_TYPE =				28;
	protected static final int RSC_ADDRESS =					29;
	protected static final int RSC_FREQUENCY =					30;
	protected static final int RSC_SEND_TIME =					31;
	protected static final int RSC_COMMENT =					32;
	
	/**
	 * Yields the user's cached LDAP DN only when the user's own login policy names a primary or
	 * secondary LDAP server, or else when the root policy does, and the cache time is at or after
	 * that policy's ldap_refresh_dn value; in every other case the column is NULL.
	 */
	protected static final String SQL_USER_DN_COLUMN =
		"( CASE " +
		"WHEN LENGTH( LP.login_option_value ) > 0 " +
		"OR LENGTH( LS.login_option_value ) > 0 " +
		"THEN ( IF S.user_dn_cached_at IS NOT NULL " +
		"AND S.user_dn_cached_at >= CAST( LT.login_option_value AS TIMESTAMP ) " +
		"THEN S.user_dn " +
		"END IF ) " +
		"WHEN LENGTH( RP.login_option_value ) > 0 " +
		"OR LENGTH( RS.login_option_value ) > 0 " +
		"THEN ( IF S.user_dn_cached_at IS NOT NULL " +
		"AND S.user_dn_cached_at >= CAST( RT.login_option_value AS TIMESTAMP ) " +
		"THEN S.user_dn " +
		"END IF ) " +
		"END ) " +
		"AS user_dn";
	
	/**
	 * L is the user's own login policy and R is the policy named root; the option tables are
	 * outer-joined so a missing option gives NULL rather than dropping the user, and S supplies
	 * the cached DN and login status per user id.
	 */
	protected static final String SQL_USER_DN_JOINS =
		" JOIN SYS.SYSLOGINPOLICY L " +
		"ON L.login_policy_id = U.login_policy_id " +
		"LEFT OUTER JOIN SYS.SYSLOGINPOLICYOPTION LP " +
		"ON LP.login_policy_id = L.login_policy_id " +
		"AND LP.login_option_name = 'ldap_primary_server' " +
		"LEFT OUTER JOIN SYS.SYSLOGINPOLICYOPTION LS " +
		"ON LS.login_policy_id = L.login_policy_id " +
		"AND LS.login_option_name = 'ldap_secondary_server' " +
		"LEFT OUTER JOIN SYS.SYSLOGINPOLICYOPTION LT " +
		"ON LT.login_policy_id = L.login_policy_id " +
		"AND LT.login_option_name = 'ldap_refresh_dn' " +
		"JOIN SYS.SYSLOGINPOLICY R " +
		"ON R.login_policy_name = 'root' " +
		"LEFT OUTER JOIN SYS.SYSLOGINPOLICYOPTION RP " +
		"ON RP.login_policy_id = R.login_policy_id " +
		"AND RP.login_option_name = 'ldap_primary_server' " +
		"LEFT OUTER JOIN SYS.SYSLOGINPOLICYOPTION RS " +
		"ON RS.login_policy_id = R.login_policy_id " +
		"AND RS.login_option_name = 'ldap_secondary_server' " +
		"LEFT OUTER JOIN SYS.SYSLOGINPOLICYOPTION RT " +
		"ON RT.login_policy_id = R.login_policy_id " +
		"AND RT.login_option_name = 'ldap_refresh_dn' " +
		"LEFT OUTER JOIN dbo.sa_get_user_status() S " +
		"ON S.user_id = U.user_id";
	
	/**
	 * Same DN expression as SQL_USER_DN_COLUMN, reduced to two columns (user id at 1, DN at 2),
	 * which is the layout updateUserDNs reads.
	 */
	protected static final String SQL_SELECT_USER_DN_VALUES =
		"SELECT U.user_id, " +
		"( CASE " +
		"WHEN LENGTH( LP.login_option_value ) > 0 " +
		"OR LENGTH( LS.login_option_value ) > 0 " +
		"THEN ( IF S.user_dn_cached_at IS NOT NULL " +
		"AND S.user_dn_cached_at >= CAST( LT.login_option_value AS TIMESTAMP ) " +
		"THEN S.user_dn " +
		"END IF ) " +
		"WHEN LENGTH( RP.login_option_value ) > 0 " +
		"OR LENGTH( RS.login_option_value ) > 0 " +
		"THEN ( IF S.user_dn_cached_at IS NOT NULL " +
		"AND S.user_dn_cached_at >= CAST( RT.login_option_value AS TIMESTAMP ) " +
		"THEN S.user_dn " +
		"END IF ) " +
		"END ) " +
		"AS user_dn " +
		"FROM SYS.SYSUSER U" +
		SQL_USER_DN_JOINS;
	
	/**
	 * Role-based layout: {0} is the password column expression and {1} an optional join placed
	 * right after the publisher join; IFNULL(x,'N','Y') gives 'N' when x is NULL and 'Y'
	 * otherwise, and the group and authority slots (5 and 8 to 16) are NULL.
	 */
	protected static final String SQL_SELECT =
		"SELECT U.user_id, U.object_id, U.user_name, U.user_type, NULL, " +
		"IFNULL( O.setting, 'N', 'Y' ) AS publisher, " +
		"M.\"consolidate\", NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, IFNULL( U.password, 'N', 'Y' ) AS has_password, " +
		"{0}, " +
		"U.login_policy_id, " +
		"L.login_policy_name, " +
		"U.password_creation_time, " +
		"U.expire_password_on_login, " +
		"S.last_login_time, " +
		"S.failed_logins, " +
		"S.locked, " +
		"S.reason_locked, " +
		SQL_USER_DN_COLUMN + ", " +
		"T.type_name, " +
		"M.\"address\", " +
		"M.frequency, " +
		"M.send_time, " +
		"K.remarks " + // Comment
		"FROM SYS.SYSUSER U " +
		"LEFT OUTER JOIN SYS.SYSOPTION O " +
		"ON O.\"option\" = 'db_publisher' " +
		"AND O.setting = U.user_id{1}" +
		SQL_USER_DN_JOINS + " " +
		"LEFT OUTER JOIN ( SYS.SYSREMOTEUSER M " +
		"JOIN SYS.SYSREMOTETYPE T " +
		"ON T.type_id = M.type_id ) " +
		"ON M.user_id = U.user_id " +
		"LEFT OUTER JOIN SYS.SYSREMARK K " + // Comment
		"ON K.object_id = U.object_id";
	
	/**
	 * Password source when encrypted passwords are available; it needs SQL_PASSWORD_JOIN so the
	 * alias P exists.
	 */
	protected static final String SQL_PASSWORD_COLUMN_JOINED = "P.password";
	protected static final String SQL_PASSWORD_COLUMN = "U.password";
	protected static final String SQL_PASSWORD_JOIN = " JOIN SYS.SYSUSERPASSWORD P ON P.user_id = U.user_id";
	/**
	 * {2} receives a user name already passed through prepareString, since it is placed inside
	 * single quotes.
	 */
	protected static final String SQL_SELECT_USER = SQL_SELECT + " WHERE U.user_name = '{2}'";
	protected static final String SQL_SELECT_USERS = SQL_SELECT + " ORDER BY U.user_name";
	
	/**
	 * Column and join used as {0} and {1} of the legacy query when the PROFILE authority exists;
	 * otherwise column 13 becomes NULL and no join is added.
	 */
	protected static final String SQL_LEGACYAUTH_PROFILEAUTH_COLUMN = "IFNULL( AF.auth, 'N', 'Y' )";
	protected static final String SQL_LEGACYAUTH_PROFILEAUTH_JOIN = " LEFT OUTER JOIN SYS.SYSUSERAUTHORITY AF ON AF.user_id = U.user_id AND AF.auth = 'PROFILE'";
	
	/**
	 * Legacy layout: each authority flag comes from its own outer join to SYSUSERAUTHORITY, so a
	 * missing grant reads 'N'; user type (4) and user DN (27) are NULL here.
	 */
	protected static final String SQL_LEGACYAUTH_SELECT =
		"SELECT U.user_id, U.object_id, U.user_name, NULL, " +
		"IFNULL( AG.auth, 'N', 'Y' ) AS user_group, " +
		"IFNULL( AP.auth, 'N', 'Y' ) AS publishauth, " +
		"M.\"consolidate\", " +
		"IFNULL( AD.auth, 'N', 'Y' ) AS dbaauth, " +
		"IFNULL( AR.auth, 'N', 'Y' ) AS resourceauth, " +
		"IFNULL( AM.auth, 'N', 'Y' ) AS remotedbaauth, " +
		"IFNULL( AB.auth, 'N', 'Y' ) AS backupauth, " +
		"IFNULL( AV.auth, 'N', 'Y' ) AS validateauth, " +
		"{0} AS profileauth, " +
		"IFNULL( ARF.auth, 'N', 'Y' ) AS readfileauth, " +
		"IFNULL( ARCF.auth, 'N', 'Y' ) AS readclientfileauth, " +
		"IFNULL( AWCF.auth, 'N', 'Y' ) AS writeclientfileauth, " +
		"IFNULL( U.password, 'N', 'Y' ) AS has_password, " +
		"U.password, " +
		"U.login_policy_id, " +
		"L.login_policy_name, " +
		"U.password_creation_time, " +
		"U.expire_password_on_login, " +
		"S.last_login_time, " +
		"S.failed_logins, " +
		"S.locked, " +
		"S.reason_locked, " +
		"NULL, " + // User DN
		"T.type_name, " +
		"M.\"address\", " +
		"M.frequency, " +
		"M.send_time, " +
		"K.remarks " + // Comment
		"FROM SYS.SYSUSER U " +
		"LEFT OUTER JOIN SYS.SYSUSERAUTHORITY AG " +
		"ON AG.user_id = U.user_id " +
		"AND AG.auth = 'GROUP' " +
		"LEFT OUTER JOIN SYS.SYSUSERAUTHORITY AP " +
		"ON AP.user_id = U.user_id " +
		"AND AP.auth = 'PUBLISH' " +
		"LEFT OUTER JOIN SYS.SYSUSERAUTHORITY AD " +
		"ON AD.user_id = U.user_id " +
		"AND AD.auth = 'DBA' " +
		"LEFT OUTER JOIN SYS.SYSUSERAUTHORITY AR " +
		"ON AR.user_id = U.user_id " +
		"AND AR.auth = 'RESOURCE' " +
		"LEFT OUTER JOIN SYS.SYSUSERAUTHORITY AM " +
		"ON AM.user_id = U.user_id " +
		"AND AM.auth = 'REMOTE DBA' " +
		"LEFT OUTER JOIN SYS.SYSUSERAUTHORITY AB " +
		"ON AB.user_id = U.user_id " +
		"AND AB.auth = 'BACKUP' " +
		"LEFT OUTER JOIN SYS.SYSUSERAUTHORITY AV " +
		"ON AV.user_id = U.user_id " +
		"AND AV.auth = 'VALIDATE'" +
		"{1} " +
		"LEFT OUTER JOIN SYS.SYSUSERAUTHORITY ARF " +
		"ON ARF.user_id = U.user_id " +
		"AND ARF.auth = 'READFILE' " +
		"LEFT OUTER JOIN SYS.SYSUSERAUTHORITY ARCF " +
		"ON ARCF.user_id = U.user_id " +
		"AND ARCF.auth = 'READCLIENTFILE' " +
		"LEFT OUTER JOIN SYS.SYSUSERAUTHORITY AWCF " +
		"ON AWCF.user_id = U.user_id " +
		"AND AWCF.auth = 'WRITECLIENTFILE' " +
		"JOIN SYS.SYSLOGINPOLICY L " +
		"ON L.login_policy_id = U.login_policy_id " +
		"LEFT OUTER JOIN dbo.sa_get_user_status() S " +
		"ON S.user_id = U.user_id " +
		"LEFT OUTER JOIN ( SYS.SYSREMOTEUSER M " +
		"JOIN SYS.SYSREMOTETYPE T " +
		"ON T.type_id = M.type_id ) " +
		"ON M.user_id = U.user_id " +
		"LEFT OUTER JOIN SYS.SYSREMARK K " + // Comment
		"ON K.object_id = U.object_id";
	protected static final String SQL_LEGACYAUTH_SELECT_USER = SQL_LEGACYAUTH_SELECT + " WHERE U.user_name = '{2}'";
	protected static final String SQL_LEGACYAUTH_SELECT_USERS = SQL_LEGACYAUTH_SELECT + " ORDER BY U.user_name";
	
	/**
	 * Substituted where a column is not supported so the select list keeps 32 columns and the RSC_
	 * positions stay valid.
	 */
	protected static final String SQL_NULL = "NULL";
	
	/**
	 * Only the login-status columns that change while the set is loaded; updateDynamicValues reads
	 * them by position 1 to 7.
	 */
	protected static final String SQL_SELECT_DYNAMIC_VALUES =
		"SELECT U.user_id, U.password_creation_time, U.expire_password_on_login, " +
		"S.last_login_time, S.failed_logins, S.locked, " +
		"S.reason_locked " +
		"FROM SYS.SYSUSER U " +
		"LEFT OUTER JOIN dbo.sa_get_user_status() S ON S.user_id = U.user_id";
	
	/**
	 * With a null userName every user is selected, ordered by name; otherwise only the matching
	 * name. Example: role-based security with password views but no encrypted passwords gives {0}
	 * = NULL and {1} = "", so column 18 is NULL; without password views {0} is U.password.
	 */
	public static String getQuerySQL( SADatabase database, String userName )
	{
		String sql;
		String password;
		String passwordJoin;
		
		if( database.isRoleBasedSecurityAvailable() )
		{
			if( database.arePasswordViewsAvailable() )
			{
				if( database.areEncryptedPasswordsAvailable() )
				{
					password = SQL_PASSWORD_COLUMN_JOINED;
					passwordJoin = SQL_PASSWORD_JOIN;
				}
				else
				{
					password = SQL_NULL;
					passwordJoin = "";
				}
			}
			else
			{
				password = SQL_PASSWORD_COLUMN;
				passwordJoin = "";
			}
			
			if( userName == null )
			{
				sql = MessageText.format( SQL_SELECT_USERS, new Object[] { password, passwordJoin } );
			}
			else
			{
				sql = MessageText.format( SQL_SELECT_USER, new Object[] { password, passwordJoin, database.prepareString( userName ) } );
			}
		}
		else
		{
			String profileAuth;
			String profileAuthJoin;
			
			if( database.isProfileAuthorityAvailable() )
			{
				profileAuth = SQL_LEGACYAUTH_PROFILEAUTH_COLUMN;
				profileAuthJoin = SQL_LEGACYAUTH_PROFILEAUTH_JOIN;
			}
			else
			{
				profileAuth = SQL_NULL;
				profileAuthJoin = "";
			}
			
			if( userName == null )
			{
				sql = MessageText.format( SQL_LEGACYAUTH_SELECT_USERS, new Object[] { profileAuth, profileAuthJoin } );
			}
			else
			{
				sql = MessageText.format( SQL_LEGACYAUTH_SELECT_USER, new Object[] { profileAuth, profileAuthJoin, database.prepareString( userName ) } );
			}
		}
		
		return sql;
	}
	
	/**
	 * Keyed by lower-cased name; _addObject and _removeObject keep it in step with the base set,
	 * and destroy sets it to null.
	 */
	protected Map<String,SAUser> _userMap =
		new HashMap<String, SAUser>();
	
	public SAUserSet( SADatabase database )
	{
		super( database );
	}
	
	// implement SAObjectSet
	@Override
	public void destroy()
	{
		// Makes destroy safe to call more than once.
		if( _isDestroyed )
		{
			return;
		}
		
		super.destroy();
		
		_userMap = null;
	}
	
	// implement SAObjectSet
	@Override
	public SAUser getObjectByName( String name )
	throws SAException
	{
		SAUser user;
		
		// Ensures the set is loaded before the map is read; lower-casing makes the lookup
		// case-insensitive, and an unknown name returns null.
		_loadObjects();
		user = _userMap.get( name.toLowerCase() );
		
		return user;
	}
	
	public SAUser getCurrentUser()
	throws SAException
	{
		SAUser user = getObjectByName( _database.getCurrentUser() );
		
		return user;
	}
	
	public void updateDynamicValues()
	throws SAException
	{
		// Does nothing until the set has been loaded, so the first full load is what creates the
		// objects.
		if( !_isLoaded )
		{
			return;
		}
		
		// Indexed by user id because the refresh query returns ids, not names.
		Map<Long,SAUser> userMap = new HashMap<Long, SAUser>();
		
		for( SAUser user : getObjects() )
		{
			userMap.put( user.getUserId(), user );
		}
		
		try
		{
			// Turns on the query's own timestamp format when the database's formatted timestamps
			// cannot be parsed, so columns 2 and 4 still read correctly.
			_query.setOverrideTimestampFormat( !_database.areFormattedTimestampsParsable() );
			_query.open( SQL_SELECT_DYNAMIC_VALUES );
			
			while( _query.next() )
			{
				long userId = _query.getLong( 1 );
				Timestamp passwordCreationTime = _query.getTimestamp( 2 );
				short expirePassword = _query.getShort( 3 );
				Timestamp lastLoginTime = _query.getTimestamp( 4 );
				Long failedLoginAttempts = _query.getLongObject( 5 );
				Short locked = _query.getShortObject( 6 );
				String reasonLocked = _query.getString( 7 );
				SAUser user;
				
				// Rows for users not loaded are skipped; roles are updated only when their
				// predefined role is a login candidate.
				if( ( user = userMap.get( userId ) ) != null && ( !user._isRole || user._predefinedRole != null && user._predefinedRole.isLoginCandidate() ) )
				{
					user._passwordCreationTime = passwordCreationTime;
					// Expiry is unknown (null) when no password creation time exists; otherwise a
					// stored 1 means expired.
					user._isPasswordExpired = ( ( passwordCreationTime != null ) ? expirePassword == 1 : null );
					user._lastLoginTime = lastLoginTime;
					user._failedLoginAttempts = failedLoginAttempts;
					user._isLocked = ( ( locked != null ) ? ( locked.shortValue() == 1 ) : null );
					user._reasonLocked = reasonLocked;
					
					// Sends a change event for each updated user so listeners see the new status.
					objectChanged( user, 1 );
				}
			}
		}
		catch( SAException e )
		{
			// Replaces the message with a localized one and rethrows; the finally block closes the
			// query on success and failure alike.
			e.setLocalizedMessage( SAUtils.getLocalizedString( "DATABASE_ERRM_UPDATE_USER_ROLE_SET_FAILED" ) );
			
			throw e;
		}
		finally
		{
			_query.close();
		}
	}
	
	public Set<SAUser> getOwners( boolean includeFiltered )
	throws SAException
	{
		// Leaves PUBLIC out of the result.
		return getOwners( includeFiltered, false );
	}
	
	public Set<SAUser> getOwners( boolean includeFiltered, boolean includePublic )
	throws SAException
	{
		Set<SAUser> users = super.getObjects();
		Set<SAUser> owners;
		Set<String> filteredOwners;
		boolean isRoleBasedSecurityAvailable;
		
		owners = new LinkedHashSet<SAUser>();
		// Filtered owner names are fetched only when they will be used.
		filteredOwners = ( ( !includeFiltered ) ? _database.getFilteredOwners() : null );
		isRoleBasedSecurityAvailable = _database.isRoleBasedSecurityAvailable();
		
		for( SAUser user : users )
		{
			// PUBLIC is found by predefined role under role-based security and by name otherwise;
			// it is kept only when includePublic is set, while every other user is kept only if it
			// is an owner candidate.
			if( ( ( isRoleBasedSecurityAvailable && user.getPredefinedRole() == SAPredefinedRole.PUBLIC )
			|| ( !isRoleBasedSecurityAvailable && user.getName().equals( SAUser.USER_PUBLIC ) ) )
			? !includePublic : !user.isOwnerCandidate() )
			{
				continue;
			}
			
			if( !includeFiltered )
			{
				if( filteredOwners != null
				&& filteredOwners.contains( user.getName() ) )
				{
					continue;
				}
			}
			
			// LinkedHashSet keeps the base set's iteration order and drops duplicates.
			owners.add( user );
		}
		
		return owners;
	}
	
	public void setPublisher( SAUser publisher )
	throws SAException
	{
		// The first user flagged as publisher is taken as the current one.
		SAUser existingPublisher = null;
		
		for( SAUser user : getObjects() )
		{
			if( user.isPublisher() )
			{
				existingPublisher = user;
				break;
			}
		}
		
		// Returns when nothing changes, including when both are null.
		if( SQLAnyUtils.equals( existingPublisher, publisher ) )
		{
			return;
		}
		
		// The current publisher is cleared and saved first; if setting the new one then fails,
		// only the new one is reverted, so the old one stays cleared.
		if( existingPublisher != null )
		{
			try
			{
				existingPublisher.setPublisher( false );
				existingPublisher.modify();
			}
			catch( SAException e )
			{
				existingPublisher.revert();
				
				throw e;
			}
		}
		
		if( publisher != null )
		{
			try
			{
				publisher.setPublisher( true );
				publisher.modify();
			}
			catch( SAException e )
			{
				publisher.revert();
				
				throw e;
			}
		}
	}
	
	public void setConsolidatedUser( SAUser consolidatedUser, String messageType, String address, SAUser.SendFrequency sendFrequency, Time sendTime )
	throws SAException
	{
		// The first user flagged as consolidated is taken as the current one.
		SAUser existingConsolidatedUser = null;
		
		for( SAUser user : getObjects() )
		{
			if( user.isConsolidated() )
			{
				existingConsolidatedUser = user;
				break;
			}
		}
		// With no current consolidated user and none requested there is nothing to do.
		if( existingConsolidatedUser == null
		&& consolidatedUser == null )
		{
			return;
		}
		
		// The current user is cleared only when a different user, or none, is requested; the same
		// user keeps the flag and just gets the new message settings below.
		if( existingConsolidatedUser != null
		&& !existingConsolidatedUser.equals( consolidatedUser ) )
		{
			try
			{
				existingConsolidatedUser.setConsolidated( false );
				existingConsolidatedUser.modify();
			}
			catch( SAException e )
			{
				existingConsolidatedUser.revert();
				
				throw e;
			}
		}
		
		// All message settings are set before one modify, and a failure reverts every pending
		// change on this user.
		if( consolidatedUser != null )
		{
			try
			{
				consolidatedUser.setConsolidated( true );
				consolidatedUser.setMessageType( messageType );
				consolidatedUser.setAddress( address );
				consolidatedUser.setSendFrequency( sendFrequency );
				consolidatedUser.setSendTime( sendTime );
				consolidatedUser.modify();
			}
			catch( SAException e )
			{
				consolidatedUser.revert();
				
				throw e;
			}
		}
	}
	
	public void updateUserDNs()
	throws SAException
	{
		// DNs are refreshed only when the database has LDAP servers and the set is already loaded.
		if( !_database.areLDAPServersAvailable() )
		{
			return;
		}
		if( !_isLoaded )
		{
			return;
		}
		
		Map<Long,SAUser> userMap = new HashMap<Long, SAUser>();
		
		for( SAUser user : getObjects() )
		{
			userMap.put( user.getUserId(), user );
		}
		
		try
		{
			_query.open( SAUserSet.SQL_SELECT_USER_DN_VALUES );
			
			while( _query.next() )
			{
				long userId = _query.getLong( 1 );
				String userDN = _query.getString( 2 );
				SAUser user;
				
				// Unlike updateDynamicValues there is no role filter: every loaded user whose id
				// is returned gets the new DN, which may be null.
				if( ( user = userMap.get( userId ) ) != null )
				{
					user._userDN = userDN;
					
					objectChanged( user, 1 );
				}
			}
		}
		catch( SAException e )
		{
			// The error message follows the security model: role wording for role-based databases,
			// group wording otherwise.
			e.setLocalizedMessage( SAUtils.getLocalizedString( ( _database.isRoleBasedSecurityAvailable() ) ? "DATABASE_ERRM_UPDATE_USER_ROLE_SET_FAILED" : "DATABASE_ERRM_UPDATE_USER_GROUP_SET_FAILED" ) );
			
			throw e;
		}
		finally
		{
			_query.close();
		}
	}
	
	// implement SAObjectSet
	@Override
	public String getQuerySQL()
	{
		// A null name selects every user for the base set's full load.
		return getQuerySQL( _database, null );
	}
	
	// implement SAObjectSet
	@Override
	public String getQueryExceptionMessage()
	{
		// Load-failure message chosen the same way, by security model.
		return SAUtils.getLocalizedString( ( ( _database.isRoleBasedSecurityAvailable() ) ? "DATABASE_ERRM_LOAD_USER_ROLE_SET_FAILED" : "DATABASE_ERRM_LOAD_USER_GROUP_SET_FAILED" ) );
	}
	
	// implement SAObjectSet
	@Override
	public SAUser getObjectInstance()
	{
		// Empty instance filled from one result row by the base set.
		return new SAUser( _database );
	}
	
	// extend SAObjectSet
	@Override
	protected void _addObject( SAUser object, boolean global, int eventMask )
	{
		// Lower-cased so names differing only in case share one key.
		String name = object.getName().toLowerCase();
		
		// Catches a duplicate name only when assertions are enabled; without them put replaces the
		// earlier entry.
		assert( !_userMap.containsKey( name )
		) : "User \"" + name + "\" already present in user map";
		
		_userMap.put( name, object );
		
		super._addObject( object, global, eventMask );
	}
	
	// extend SAObjectSet
	@Override
	protected void _removeObject( SAUser object, boolean global, int eventMask )
	{
		// Same lower-cased key that _addObject used.
		String name = object.getName().toLowerCase();
		
		assert( _userMap.containsKey( name )
		) : "User \"" + name + "\" not present in user map";
		
		// The map entry is removed before the base set removes the object, matching the order used
		// when adding.
		_userMap.remove( name );
		
		super._removeObject( object, global, eventMask );
	}
}
