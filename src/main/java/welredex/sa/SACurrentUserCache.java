/*
 * Caches what the current database user may do: system privileges and roles with their admin grant
 * type, plus object permissions on tables, views, procedures, sequences and dbspaces. Each cache
 * is a field that stays null until a check method needs it. The check method then calls a load
 * method, which runs one SQL query, fills a fresh local collection and assigns it to the field
 * only after the whole result set is read. The clear methods set fields back to null, so the next
 * check reloads them. Object checks are layered: ownership by the current user first, then
 * equivalent system privileges, then explicit grants, with SELECT on SYS objects probed by running
 * a query.
 */
package welredex.sa;

import com.sybase.util.Dbg;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Instances are tied to one SADatabase and one user name, both captured at construction.
 */
public class SACurrentUserCache 
{
    //-----------------------------------------------------------------------------------
    /// Constants

    protected static final Map<String, GrantType> GRANT_TYPE_MAP = new HashMap<String, GrantType>();

    /**
     * Builds the reverse lookup from the grant_type column text to the enum constant, so _decode
     * costs one hash lookup per result row.
     */
    static
    {
        for ( GrantType grantType : GrantType.values() )
            GRANT_TYPE_MAP.put( grantType._resultSetValue, grantType );
    }
    
    /**
     * The check methods treat NO_ADMIN as usable but not administerable, ADMIN_ONLY as
     * administerable but not usable, and ADMIN as both.
     */
    public enum GrantType
    {
        NO_ADMIN  ( "NO ADMIN"   ),
        ADMIN_ONLY( "ADMIN ONLY" ),
        ADMIN     ( "ADMIN"      ),
        ;
        
        /**
         * Decodes the specified result set value to the corresponding enum constant.
         * 
         * @param  resultSetValue  Result set value of interest.
         */
        protected static GrantType _decode( String resultSetValue )
        {
            // An unknown string gives null; the assertion below reports it only when assertions
            // are enabled, and otherwise null is returned to the loader.
            GrantType grantType = GRANT_TYPE_MAP.get( resultSetValue );
            assert ( grantType != null ) :
                    "Unexpected resultSetValue: " + "\"" + resultSetValue + '"';
            return grantType;
        }

        /**
         * Private constructor.
         * 
         * @param  resultSetValue  Result set value.
         */
        private GrantType( String resultSetValue )
        {
            _resultSetValue = resultSetValue;
        }       
        
        /**
         * Exact grant_type text as returned by the privilege queries; it is the key used in
         * GRANT_TYPE_MAP.
         */
        protected String _resultSetValue;
    }
    
    /**
     * Each constant carries the system privileges that authorize it; isReferenceable unions these
     * sets.
     */
    public enum ReferencesOperation
    {
        CREATE( SASystemPrivilege.CREATE_ANY_INDEX, SASystemPrivilege.CREATE_ANY_OBJECT ),
        ALTER ( SASystemPrivilege.ALTER_ANY_INDEX , SASystemPrivilege.ALTER_ANY_OBJECT  ),
        DROP  ( SASystemPrivilege.DROP_ANY_INDEX  , SASystemPrivilege.DROP_ANY_OBJECT   ),
        ;
        
        /**
         * Private constructor
         * 
         * @param  systemPrivileges  System privileges that authorize the operation.
         */
        private ReferencesOperation( SASystemPrivilege... systemPrivileges )
        {
            // EnumSet.copyOf throws IllegalArgumentException on an empty collection, so every
            // constant must pass at least one privilege.
            _systemPrivileges = EnumSet.copyOf( Arrays.asList( systemPrivileges ) );
        }
        
        Set<SASystemPrivilege> _systemPrivileges;
    }

    /**
     * Pairs each system privilege name reachable from the user's expanded role grants with its
     * grant type. DISTINCT makes each (name, grant type) pair arrive once, which the inequality
     * assertion in _mergeGrantTypes expects.
     */
    protected static final String       SQL_SELECT_SYSPRIVS =
            "SELECT DISTINCT S.sys_priv_role_name, R.grant_type"                                                    + ' ' +
            "FROM dbo.sp_displayroles( display_mode = 'expand_down' ) R"                                            + ' ' +
            "JOIN dbo.sp_sys_priv_role_info() S"                                                                    + ' ' +
            "ON S.sys_priv_name = R.role_name"                                                                      + ' ' +
            "ORDER BY S.sys_priv_role_name, R.grant_type";

    /**
     * The outer join plus IS NULL keeps only role names that have no system-privilege entry, so
     * system privileges appear in the privilege cache and never in the role cache.
     */
    protected static final String       SQL_SELECT_ROLES =
        "SELECT DISTINCT R.role_name, R.grant_type"                                                                 + ' ' +
        "FROM dbo.sp_displayroles( display_mode = 'expand_down' ) R"                                                + ' ' +
        "LEFT OUTER JOIN dbo.sp_sys_priv_role_info() S"                                                             + ' ' +
        "ON S.sys_priv_name = R.role_name"                                                                          + ' ' +
        "WHERE S.sys_priv_role_name IS NULL"                                                                        + ' ' +
        "ORDER BY R.role_name, R.grant_type";

    /**
     * One row per owner, table and permission; rows for one table are grouped into a single
     * permission set by _loadTablePerms.
     */
    protected static final String       SQL_SELECT_TABLE_PERMS =
        "SELECT DISTINCT owner, object_name, permission"                                                            + ' ' +
        "FROM dbo.sp_objectpermission( object_type = 'USER' )"                                                      + ' ' +
        "WHERE object_type = 'TABLE'"                                                                               + ' ' +
        "ORDER BY owner, object_name, permission";

    /**
     * Regular and materialized views share one query and one cache.
     */
    protected static final String       SQL_SELECT_VIEW_PERMS =
        "SELECT DISTINCT owner, object_name, permission"                                                            + ' ' +
        "FROM dbo.sp_objectpermission( object_type = 'USER' )"                                                      + ' ' +
        "WHERE object_type IN ( 'VIEW', 'MATERIALIZED VIEW' )"                                                      + ' ' +
        "ORDER BY owner, object_name, permission";

    /**
     * Only owner and name are selected, because the procedure cache records presence of a grant,
     * not its kind.
     */
    protected static final String       SQL_SELECT_PROC_PERMS =
        "SELECT DISTINCT owner, object_name"                                                                        + ' ' +
        "FROM dbo.sp_objectpermission( object_type = 'USER' )"                                                      + ' ' +
        "WHERE object_type IN ( 'PROCEDURE', 'FUNCTION' )"                                                          + ' ' +
        "ORDER BY owner, object_name";

    /**
     * As with procedures, only the existence of a grant on each sequence is recorded.
     */
    protected static final String       SQL_SELECT_SEQUENCE_PERMS =
        "SELECT DISTINCT owner, object_name"                                                                        + ' ' +
        "FROM dbo.sp_objectpermission( object_type = 'USER' )"                                                      + ' ' +
        "WHERE object_type IN ( 'SEQUENCE' )"                                                                       + ' ' +
        "ORDER BY owner, object_name";

    /**
     * Dbspaces are matched by name alone, with no owner column.
     */
    protected static final String       SQL_SELECT_DBSPACE_PERMS =
        "SELECT DISTINCT object_name"                                                                               + ' ' +
        "FROM dbo.sp_objectpermission( object_type = 'USER' )"                                                      + ' ' +
        "WHERE object_type IN ( 'DBSPACE' )"                                                                        + ' ' +
        "ORDER BY object_name";

    //-----------------------------------------------------------------------------------
    /// Member variables

    protected Map<SASystemPrivilege, GrantType>     _systemPrivileges;
    /**
     * Each cache field is null until first needed and again after its clear method; null means
     * "not loaded", while an empty collection means "loaded, nothing granted".
     */
    protected Map<String        , GrantType>        _roles;
    protected Map<SAOwnerName   , Set<SAPermType>>  _tablePerms;
    protected Map<SAOwnerName   , Set<SAPermType>>  _viewPerms;
    /**
     * Keyed by object name only, because only SYS-owned objects are stored; entries are added one
     * object at a time by probing rather than by a bulk load.
     */
    protected Map<String        , Boolean>          _systemTableAndViewSelectPerms;
    protected Set<SAOwnerName   >                   _procedurePerms;
    protected Set<SAOwnerName   >                   _sequencePerms;
    protected Set<String        >                   _dbspacePerms;
    protected SADatabase                            _database;
    /**
     * Read once in the constructor; clearAll leaves it as is, so ownership checks always use this
     * captured name.
     */
    protected String                                _currentUser;

    //-----------------------------------------------------------------------------------
    /// Constructors

    /**
     * Creates a new cache for the current user context on the given database.
     * 
     * @param  database  Database for which the current user context is cached.
     * 
     * @assert SADatabase.isRoleBasedSecurityAvailable
     */
    public SACurrentUserCache( SADatabase database )
    {
        // Precondition, checked only when assertions are enabled.
        assert database.isRoleBasedSecurityAvailable();
        _database = database;
        _currentUser = database.getCurrentUser();
    }

    //-----------------------------------------------------------------------------------
    /// Public methods
    
    public boolean isExercisable( SASystemPrivilege systemPrivilege ) throws SAException
    {
        // Usable means granted with NO_ADMIN or ADMIN; ADMIN_ONLY alone does not count.
        return _hasSystemPrivilege( systemPrivilege, false );
    }
    
    public boolean isAdministerable( SASystemPrivilege systemPrivilege ) throws SAException
    {
        // Administerable means granted with ADMIN_ONLY or ADMIN.
        return _hasSystemPrivilege( systemPrivilege, true );
    }
    
    public boolean isExercisable( String roleName ) throws SAException
    {
        // Role names are matched by exact, case-sensitive HashMap key.
        return _hasRole( roleName, false );
    }
    
    public boolean isAdministerable( String roleName ) throws SAException
    {
        return _hasRole( roleName, true );
    }
    
    public boolean isSelectable( String owner, String objectName ) throws SAException
    {
        // Ownership, SELECT ANY TABLE, or an explicit SELECT grant on the table or view authorizes
        // the read.
        return _hasPermission( owner, objectName, SAPermType.SELECT, SASystemPrivilege.SELECT_ANY_TABLE );
    }
    
    public boolean isInsertable( String owner, String objectName ) throws SAException
    {
        return _hasPermission( owner, objectName, SAPermType.INSERT, SASystemPrivilege.INSERT_ANY_TABLE );
    }
    
    public boolean isDeletable( String owner, String objectName ) throws SAException
    {
        return _hasPermission( owner, objectName, SAPermType.DELETE, SASystemPrivilege.DELETE_ANY_TABLE );
    }
    
    public boolean isUpdatable( String owner, String objectName ) throws SAException
    {
        return _hasPermission( owner, objectName, SAPermType.UPDATE, SASystemPrivilege.UPDATE_ANY_TABLE );
    }
    
    public boolean isAlterable( String owner, String objectName ) throws SAException
    {
        // Either ALTER ANY TABLE or ALTER ANY OBJECT counts as equivalent here.
        return _hasPermission( owner, objectName, SAPermType.ALTER, SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT );
    }

    public boolean isReferenceable( String owner, String objectName, ReferencesOperation... referencesOperations ) throws SAException
    {
        // The EnumSet removes duplicates across operations: CREATE and DROP together give CREATE
        // ANY INDEX, CREATE ANY OBJECT, DROP ANY INDEX and DROP ANY OBJECT. With no operations
        // passed the array is empty, so only ownership and an explicit REFERENCES grant can
        // succeed.
        Set<SASystemPrivilege> systemPrivileges = EnumSet.noneOf( SASystemPrivilege.class );
        for ( ReferencesOperation referencesOp : referencesOperations )
            systemPrivileges.addAll( referencesOp._systemPrivileges );
        return _hasPermission( owner, objectName, SAPermType.REFERENCES, systemPrivileges.toArray( new SASystemPrivilege[systemPrivileges.size()] ) );
    }

    public boolean isExecutable( String owner, String objectName ) throws SAException
    {
        // Checks ownership, then EXECUTE ANY PROCEDURE, then the explicit procedure grants.
        return _hasExecutePermission( owner, objectName );
    }

    public boolean isUsable( String owner, String objectName ) throws SAException
    {
        // Checks ownership, then USE ANY SEQUENCE, then the explicit sequence grants.
        return _hasUsagePermission( owner, objectName );
    }

    public boolean isCreatable( String dbspaceName ) throws SAException
    {
        // There is no ownership check for dbspaces.
        return _hasCreatePermission( dbspaceName );
    }

    /**
     * Clears all cached data.
     */
    public void clearAll()
    {
        // Only drops references; each cache is reloaded lazily on the next check that needs it, so
        // clearing costs no queries by itself.
        clearSystemPrivileges();
        clearRoles();
        clearTablePerms();
        clearViewPerms();
        clearSystemTableAndViewSelectPerms();
        clearProcedurePerms();
        clearSequencePerms();
        clearDbspacePerms();
    }
    
    /**
     * Clears cached system privileges. 
     */
    public void clearSystemPrivileges()
    {
        _systemPrivileges = null;
    }

    /**
     * Clears cached roles. 
     */
    public void clearRoles()
    {
        _roles = null;
    }

    /**
     * Clears cached table permissions.
     */
    public void clearTablePerms()
    {
        _tablePerms = null;
    }

    /**
     * Clears cached view permissions.
     */
    public void clearViewPerms()
    {
        _viewPerms = null;
    }

    /**
     * Clears cached SELECT permissions on SYS tables and views. 
     */
    public void clearSystemTableAndViewSelectPerms()
    {
        _systemTableAndViewSelectPerms = null;
    }

    /**
     * Clears cached procedure permissions. 
     */
    public void clearProcedurePerms()
    {
        _procedurePerms = null;
    }

    /**
     * Clears cached sequence permissions. 
     */
    public void clearSequencePerms()
    {
        _sequencePerms = null;
    }

    /**
     * Clears cached dbspace permissions. 
     */
    public void clearDbspacePerms()
    {
        _dbspacePerms = null;
    }

    //-----------------------------------------------------------------------------------
    /// Protected methods

    /*
     * Checks whether this message type is currently enabled.
     */
    protected static boolean _isMessageTypeEnabled()
    {
        // Asks Dbg whether debug messages keyed by this class's fully qualified name are enabled.
        return Dbg.isMessageTypeEnabled( SACurrentUserCache.class.getName() );
    }

    /**
     * Returns true if the current user is granted the specified system privilege or its corresponding role (with admin option if administerable is true).
     * 
     * @param  systemPrivilege  System privilege of interest.
     * @param  administerable   Whether the system privilege must be administerable.
     */
    protected boolean _hasSystemPrivilege( SASystemPrivilege systemPrivilege, boolean administerable ) throws SAException
    {
        // Loads all system privileges with one query on first use.
        if ( _systemPrivileges == null )
            _loadSystemPrivileges();
        GrantType grantType = _systemPrivileges.get( systemPrivilege );
        // With administerable true the rejected type is NO_ADMIN, with false it is ADMIN_ONLY;
        // ADMIN passes both, and a missing entry fails both. Example: ADMIN_ONLY gives false for
        // isExercisable and true for isAdministerable.
        return ( ( grantType != null ) && ( grantType != ( administerable ? GrantType.NO_ADMIN : GrantType.ADMIN_ONLY ) ) );
    }
    
    /**
     * Returns true if the current user is granted the specified role (with admin option if administerable is true).
     * 
     * @param  roleName         Role of interest.
     * @param  administerable   Whether the role must be administerable.
     */
    protected boolean _hasRole( String roleName, boolean administerable ) throws SAException
    {
        if ( _roles == null )
            _loadRoles();
        GrantType grantType = _roles.get( roleName );
        // Same grant-type rule as for system privileges, applied to the role cache.
        return ( ( grantType != null ) && ( grantType != ( administerable ? GrantType.NO_ADMIN : GrantType.ADMIN_ONLY ) ) );
    }
    
    /**
     * Returns true if the current user is granted the specified object permission or an equivalent system privilege (e.g., 'select any table').
     * 
     * @param  owner                 Owner name of the object of interest.
     * @param  objectName            Object of interest.
     * @param  permType              Object permission of interest.
     * @param  equivalentSysPrivs    System privileges that authorize the object permission of interest.
     */
    protected boolean _hasPermission( String owner, String objectName, SAPermType permType, SASystemPrivilege... equivalentSysPrivs ) throws SAException
    {
        // Owners pass without any query; owner must be non-null because equals is called on it.
        if ( owner.equals( _currentUser ) )
            return true;
        
        if ( _systemPrivileges == null )
            _loadSystemPrivileges();
        // Any one equivalent privilege held as NO_ADMIN or ADMIN is enough; ADMIN_ONLY cannot be
        // exercised and is skipped.
        for ( SASystemPrivilege systemPrivilege : equivalentSysPrivs )
        {
            GrantType grantType = _systemPrivileges.get( systemPrivilege );
            if ( ( grantType != null ) && ( grantType != GrantType.ADMIN_ONLY ) )
                return true;
        }
        
        // SELECT permission on SYS tables/views is determined by testing whether the calling user can do a "SELECT FIRST *"; results are cached per object.
        if ( owner.equals( SAPredefinedRole.SYS.getRoleName() ) && ( permType == SAPermType.SELECT ) )
        {
            // Created on demand and filled per object, unlike the other caches, which are loaded
            // in bulk.
            if ( _systemTableAndViewSelectPerms == null )
                _systemTableAndViewSelectPerms = new HashMap<>();
            
            // A null here means this object has not been probed yet; a stored false is a cached
            // denial.
            Boolean isSelectable = _systemTableAndViewSelectPerms.get( objectName );
            if ( isSelectable == null )
            {
                // Probe: if the user can open a SELECT on the object and fetch from it, SELECT is
                // allowed.
                SAQuery query = _database.createQuery();
                try
                {
                    // Both parts are quoted by the database, so names with special characters
                    // still form valid SQL.
                    query.open( "SELECT FIRST * FROM" + ' ' + _database.quoteIdentifier( owner ) + '.' + _database.quoteIdentifier( objectName ) );
                    // The return value is ignored, so an empty table or view still counts as
                    // selectable.
                    query.next();
                    isSelectable = true; // If the SELECT FIRST was a success, then the calling user can SELECT from the table/view.
                }
                catch ( SAException saException ) // If the SELECT FIRST in the try-block was a failure, then the calling user cannot SELECT from the table/view.
                {
                    // Any SAException from opening or fetching is recorded as not selectable,
                    // whatever its cause.
                    isSelectable = false;
                }
                finally
                {
                    // Closed in every case, including after a failed open.
                    query.close();
                }

                // Both outcomes are cached, so each SYS object is probed at most once until this
                // cache is cleared.
                _systemTableAndViewSelectPerms.put( objectName, isSelectable );
            }
            // Returns here, so SELECT on SYS objects never consults the table or view grant
            // caches.
            return isSelectable;
        }

        // Owner plus object name forms the key shared by the table, view, procedure and sequence
        // caches.
        SAOwnerName ownerName = new SAOwnerName( owner, objectName );
        
        // Tables are checked first; a name found there decides the result without loading or
        // consulting view grants.
        if ( _tablePerms == null )
            _loadTablePerms();
        Set<SAPermType> tablePerms = _tablePerms.get( ownerName );
        if ( tablePerms != null )
        {
            // Example: a table granted only SELECT returns false for UPDATE, and the view cache is
            // not checked.
            return tablePerms.contains( permType );
        }
        else
        if ( ( permType == SAPermType.SELECT ) || ( permType == SAPermType.INSERT ) || ( permType == SAPermType.DELETE ) || ( permType == SAPermType.UPDATE ) )
        {
            // Views are searched only for SELECT, INSERT, DELETE and UPDATE; ALTER or REFERENCES
            // on a view can succeed only through ownership or a system privilege.
            if ( _viewPerms == null )
                _loadViewPerms();
            Set<SAPermType> viewPerms = _viewPerms.get( ownerName );
            if ( viewPerms != null )
            {
                return viewPerms.contains( permType );
            }
        }

        // Reached when neither cache holds the object, or a view was asked about a permission
        // outside the four above.
        return false;
    }
    
    /**
     * Returns true if the current user owns the procedure, holds EXECUTE ANY PROCEDURE, or is granted EXECUTE on it.
     */
    protected boolean _hasExecutePermission( String owner, String objectName ) throws SAException
    {
        if ( owner.equals( _currentUser ) )
            return true;
        
        if ( _systemPrivileges == null )
            _loadSystemPrivileges();
        GrantType grantType = _systemPrivileges.get( SASystemPrivilege.EXECUTE_ANY_PROCEDURE );
        // ADMIN_ONLY does not allow execution, matching the rule in _hasPermission.
        if ( ( grantType != null ) && ( grantType != GrantType.ADMIN_ONLY ) )
            return true;

        SAOwnerName ownerName = new SAOwnerName( owner, objectName );
        
        if ( _procedurePerms == null )
            _loadProcedurePerms();
        // Presence in the set is enough, because the procedure query carries no permission column.
        return _procedurePerms.contains( ownerName );
    }

    /**
     * Returns true if the current user owns the sequence, holds USE ANY SEQUENCE, or is granted USAGE on it.
     */
    protected boolean _hasUsagePermission( String owner, String objectName ) throws SAException
    {
        if ( owner.equals( _currentUser ) )
            return true;
        
        if ( _systemPrivileges == null )
            _loadSystemPrivileges();
        GrantType grantType = _systemPrivileges.get( SASystemPrivilege.USE_ANY_SEQUENCE );
        // ADMIN_ONLY does not allow sequence use.
        if ( ( grantType != null ) && ( grantType != GrantType.ADMIN_ONLY ) )
            return true;
        
        SAOwnerName ownerName = new SAOwnerName( owner, objectName );
        
        if ( _sequencePerms == null )
            _loadSequencePerms();
        // Any grant row for the sequence counts as usage permission.
        return _sequencePerms.contains( ownerName );
    }

    /**
     * Returns true if the current user holds CREATE ANY OBJECT or is granted CREATE on the specified dbspace.
     */
    protected boolean _hasCreatePermission( String dbspaceName ) throws SAException
    {
        if ( _systemPrivileges == null )
            _loadSystemPrivileges();
        // CREATE ANY OBJECT held as NO_ADMIN or ADMIN allows creating in any dbspace.
        GrantType grantType = _systemPrivileges.get( SASystemPrivilege.CREATE_ANY_OBJECT );
        if ( ( grantType != null ) && ( grantType != GrantType.ADMIN_ONLY ) )
            return true;
        
        if ( _dbspacePerms == null )
            _loadDbspacePerms();
        // Exact, case-sensitive match against names from the dbspace query.
        return _dbspacePerms.contains( dbspaceName );
    }

    /**
     * Populates the _systemPrivileges map from sp_displayroles and sp_sys_priv_role_info.
     */
    protected void _loadSystemPrivileges() throws SAException
    {
        // Built locally and published only after the full result set is read, so a failure leaves
        // _systemPrivileges null and the next check retries the load.
        Map<SASystemPrivilege, GrantType> systemPrivileges = new EnumMap<>( SASystemPrivilege.class );
        SAQuery query = _database.createQuery();
        try
        {
            query.open( SQL_SELECT_SYSPRIVS );
            while ( query.next() )
            {
                String privToken = query.getString( 1 );
                String grantTypeToken = query.getString( 2 );
                
                SASystemPrivilege systemPrivilege = SASystemPrivilege.decode( privToken );
                // Names that SASystemPrivilege.decode cannot map are skipped, so unknown
                // privileges never reach the map.
                if ( systemPrivilege == null )
                    continue;
                GrantType grantType = GrantType._decode( grantTypeToken );
                
                // A privilege that arrives with two grant types is merged into one entry.
                GrantType mergedGrantType = _mergeGrantTypes( systemPrivileges.get( systemPrivilege ), grantType );
                systemPrivileges.put( systemPrivilege, mergedGrantType );
            }
        }
        catch ( SAException saException )
        {
            // Swaps in a load-specific localized message and rethrows the same exception object.
            saException.setLocalizedMessage( SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_CURRENT_USER_SYSPRIVS" ) );
            throw saException;
        }
        finally
        {
            // The query is closed on both success and failure.
            query.close();
        }
        
        _systemPrivileges = systemPrivileges;
    }

    /**
     * Populates the _roles map from sp_displayroles, excluding system privilege roles.
     */
    protected void _loadRoles() throws SAException
    {
        // Same build-then-publish pattern as the privilege load, keyed by plain role name.
        Map<String, GrantType> roles = new HashMap<String, GrantType>();
        SAQuery query = _database.createQuery();
        try
        {
            query.open( SQL_SELECT_ROLES );
            while ( query.next() )
            {
                String roleName = query.getString( 1 );
                GrantType grantType = GrantType._decode( query.getString( 2 ) );
                
                // A role that arrives with two grant types is merged into one entry.
                GrantType mergedGrantType = _mergeGrantTypes( roles.get( roleName ), grantType );
                roles.put( roleName, mergedGrantType );
            }
        }
        catch ( SAException saException )
        {
            saException.setLocalizedMessage( SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_CURRENT_USER_ROLES" ) );
            throw saException;
        }
        finally
        {
            query.close();
        }
        
        // Assigned only after every row has been merged.
        _roles = roles;
    }

    /**
     * Merges the admin options of the old grant type (may be null) and new grant type (non-null). 
     */
    protected GrantType _mergeGrantTypes( GrantType oldGrantType, GrantType newGrantType )
    {
        // The row loops pass the decoded value here, so an unknown grant_type string trips this
        // when assertions are enabled.
        assert ( newGrantType != null );
        assert ( oldGrantType != newGrantType );

        // The first occurrence keeps its type; any second, different type yields ADMIN. Example:
        // NO_ADMIN then ADMIN_ONLY means the user can both use and administer, so ADMIN; once
        // ADMIN is stored, further rows leave it ADMIN.
        return ( ( oldGrantType == null ) ? newGrantType : GrantType.ADMIN );
    }

    /**
     * Populates the _tablePerms map from sp_objectpermission.
     */
    protected void _loadTablePerms() throws SAException
    {
        // Table grants are collected in a local map and assigned only after the loop finishes.
        Map<SAOwnerName, Set<SAPermType>> tablePerms = new HashMap<>();
        SAQuery query = _database.createQuery();
        try
        {
            query.open( SQL_SELECT_TABLE_PERMS );
            while ( query.next() )
            {
                String owner = query.getString( 1 );
                String objectName = query.getString( 2 );
                String permission = query.getString( 3 );
                
                SAOwnerName ownerName = new SAOwnerName( owner, objectName );
                
                // Converts the permission text to the enum used by the check methods.
                SAPermType permType = SAPermType._decode( permission );
                
                Set<SAPermType> permTypes = tablePerms.get( ownerName );
                // The first row for a table creates its EnumSet; later rows add to the same set.
                if ( permTypes == null )
                {
                    permTypes = EnumSet.noneOf( SAPermType.class );
                    tablePerms.put( ownerName, permTypes );
                }
                permTypes.add( permType );
            }
        }
        catch ( SAException saException )
        {
            saException.setLocalizedMessage( SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_CURRENT_USER_TABLE_PERMS" ) );
            throw saException;
        }
        finally
        {
            query.close();
        }
        
        // Published only after all rows are grouped, so a failed load leaves the field null.
        _tablePerms = tablePerms;
    }

    /**
     * Populates the _viewPerms map from sp_objectpermission.
     */
    protected void _loadViewPerms() throws SAException
    {
        // Same grouping as _loadTablePerms, over view and materialized view rows.
        Map<SAOwnerName, Set<SAPermType>> viewPerms = new HashMap<>();
        SAQuery query = _database.createQuery();
        try
        {
            query.open( SQL_SELECT_VIEW_PERMS );
            while ( query.next() )
            {
                String owner = query.getString( 1 );
                String objectName = query.getString( 2 );
                String permission = query.getString( 3 );
                
                SAOwnerName ownerName = new SAOwnerName( owner, objectName );
                
                SAPermType permType = SAPermType._decode( permission );
                
                Set<SAPermType> permTypes = viewPerms.get( ownerName );
                if ( permTypes == null )
                {
                    permTypes = EnumSet.noneOf( SAPermType.class );
                    viewPerms.put( ownerName, permTypes );
                }
                permTypes.add( permType );
            }
        }
        catch ( SAException saException )
        {
            saException.setLocalizedMessage( SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_CURRENT_USER_VIEW_PERMS" ) );
            throw saException;
        }
        finally
        {
            query.close();
        }
        
        // Published only after the loop completes.
        _viewPerms = viewPerms;
    }

    /**
     * Populates the _procedurePerms set from sp_objectpermission.
     */
    protected void _loadProcedurePerms() throws SAException
    {
        // HashSet relies on SAOwnerName equality, which is also used when _hasExecutePermission
        // builds a lookup key.
        Set<SAOwnerName> procedurePerms = new HashSet<>();
        SAQuery query = _database.createQuery();
        try
        {
            query.open( SQL_SELECT_PROC_PERMS );
            while ( query.next() )
            {
                String owner = query.getString( 1 );
                String objectName = query.getString( 2 );
                
                // Procedures and functions go into one set.
                procedurePerms.add( new SAOwnerName( owner, objectName ) );
            }
        }
        catch ( SAException saException )
        {
            saException.setLocalizedMessage( SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_CURRENT_USER_PROCEDURE_PERMS" ) );
            throw saException;
        }
        finally
        {
            query.close();
        }
        
        // Published only after all rows are read.
        _procedurePerms = procedurePerms;
    }

    /**
     * Populates the _sequencePerms set from sp_objectpermission.
     */
    protected void _loadSequencePerms() throws SAException
    {
        Set<SAOwnerName> sequencePerms = new HashSet<>();
        SAQuery query = _database.createQuery();
        try
        {
            query.open( SQL_SELECT_SEQUENCE_PERMS );
            while ( query.next() )
            {
                String owner = query.getString( 1 );
                String objectName = query.getString( 2 );
                
                // Sequence grants keyed by owner and name, as in the procedure cache.
                sequencePerms.add( new SAOwnerName( owner, objectName ) );
            }
        }
        catch ( SAException saException )
        {
            saException.setLocalizedMessage( SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_CURRENT_USER_SEQUENCE_PERMS" ) );
            throw saException;
        }
        finally
        {
            query.close();
        }
        
        // Published only after all rows are read.
        _sequencePerms = sequencePerms;
    }

    /**
     * Populates the _dbspacePerms set from sp_objectpermission.
     */
    protected void _loadDbspacePerms() throws SAException
    {
        Set<String> dbspacePerms = new HashSet<>();
        SAQuery query = _database.createQuery();
        try
        {
            query.open( SQL_SELECT_DBSPACE_PERMS );
            while ( query.next() )
            {
                // Only the dbspace name column is stored.
                dbspacePerms.add( query.getString( 1 ) );
            }
        }
        catch ( SAException saException )
        {
            saException.setLocalizedMessage( SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_CURRENT_USER_DBSPACE_PERMS" ) );
            throw saException;
        }
        finally
        {
            query.close();
        }
        
        // Published only after all rows are read, so a failed load leaves the field null and the
        // next check retries.
        _dbspacePerms = dbspacePerms;
    }
}
