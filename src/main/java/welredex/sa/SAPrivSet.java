package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;
import com.sybase.util.Dbg;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SAPrivSet extends SAObjectSet<SAPriv> {

	/**
	 * <P>
	 * The field number for the role ID (foreign key to the SYSUSER table).
	 * </P>
	 */
	protected static final int RSC_ROLE_ID = 1;

	/**
	 * <P>
	 * The field number for the role name.
	 * </P>
	 */
	protected static final int RSC_ROLE_NAME = 2;

	/**
	 * <P>
	 * The field number for the grantee ID (foreign key to the SYSUSER table).
	 * </P>
	 */
	protected static final int RSC_GRANTEE_ID = 3;

	/**
	 * <P>
	 * The field number for the grantee name.
	 * </P>
	 */
	protected static final int RSC_GRANTEE_NAME = 4;

	/**
	 * <P>
	 * The field number for the grantee type.
	 * </P>
	 */
	protected static final int RSC_GRANTEE_TYPE = 5;

	/**
	 * <P>
	 * The field number for the grantor names (for grantors to the grantee
	 * that do not target either roles or users).
	 * </P>
	 */
	protected static final int RSC_GRANTOR_NAME = 6;

	/**
	 * <P>
	 * The field number for the grant types (for grants to the grantee that
	 * do not target either roles or users).
	 * </P>
	 */
	protected static final int RSC_GRANT_TYPE = 7;

	/**
	 * <P>
	 * The field number for the names of the grantors granting to users
	 * (targeted grants).
	 * </P>
	 */
	protected static final int RSC_TARGET_USERS_GRANTOR_NAME = 8;

	/**
	 * <P>
	 * The field numbers for the names of the user targets.
	 * </P>
	 */
	protected static final int RSC_TARGET_USERS = 9;

	/**
	 * <P>
	 * The field numbers for the names of the grantors granting to roles
	 * (targeted grants).
	 * </P>
	 */
	protected static final int RSC_TARGET_ROLES_GRANTOR_NAME = 10;

	/**
	 * <P>
	 * The field numbers for the names of the role targets.
	 * </P>
	 */
	protected static final int RSC_TARGET_ROLES = 11;
	
    /**
     * <P>The base SQL statement (without filtering or grouping) that is used
     * to obtain information about role-based security privileges and their
     * associated attributes from the database system.</P>
     */
    protected static final String SQL_SELECT =
        "SELECT G.role_id, R.user_name AS role_name, " +
        "G.grantee, E.user_name AS grantee_name, E.user_type AS grantee_type, " +
        "LIST( IF G.grant_scope IS NULL OR G.grant_scope = " +
        "1" + " THEN G.grantor END IF ) AS grantor_name, " +
        "LIST( IF G.grant_scope IS NULL OR G.grant_scope = " +
        "1" + " THEN G.grant_type END IF ) AS grant_type, " +
        "LIST( DISTINCT IF G.grant_scope = " +
        "2" + " THEN G.grantor END IF ) AS target_users_grantor_name, " +
        "LIST( LU.user_name, ';' ) AS target_users, " +
        "LIST( DISTINCT IF G.grant_scope = " +
        "4" + " THEN G.grantor END IF ) AS target_roles_grantor_name, " +
        "LIST( LR.user_name, ';' ) AS target_roles " +
        "FROM SYS.SYSROLEGRANT G " +
        "JOIN SYS.SYSUSER R ON R.user_id = G.role_id " +
        "JOIN SYS.SYSUSER E ON E.user_id = G.grantee " +
        "LEFT OUTER JOIN ( SYS.SYSROLEGRANTEXT XU JOIN SYS.SYSUSER LU ON LU.user_id = XU.user_id ) " +
        "ON XU.grant_id = G.grant_id AND G.grant_scope = " + "2" + " " +
        "LEFT OUTER JOIN ( SYS.SYSROLEGRANTEXT XR JOIN SYS.SYSUSER LR ON LR.user_id = XR.user_id ) " +
        "ON XR.grant_id = G.grant_id AND G.grant_scope = " + "4";
    
    /**
     * Grouping by role and grantee collapses one row per grant into one row per pair. The LIST
     * columns join that pair's grantors, grant types and target users and roles. Scope 2 rows feed
     * only the target-user columns, scope 4 rows feed only the target-role columns, and rows with
     * a null scope or scope 1 feed the plain grantor and grant-type lists.
     */
    protected static final String SQL_GROUP_BY =
        " GROUP BY G.role_id, role_name, " +
        "G.grantee, grantee_name, E.user_type";
            
    /**
     * <P>The {@code java.text.MessageFormat} pattern for creating the SQL
     * statement that is used to obtain information about role-based security
     * privileges and their associated attributes from the database system if
     * all privileges associated with a specific role and grantee are
     * requested.</P>
     */
    protected static final String SQL_SELECT_PRIV =
        SQL_SELECT + " " +
        "WHERE role_name = '{0}' AND grantee_name = '{1}'" +
        SQL_GROUP_BY;
    
    /**
     * <P>The {@code java.text.MessageFormat} pattern for creating the SQL
     * statement that is used to obtain information about role-based security
     * privileges and their associated attributes from the database system if
     * all privileges associated with a specific role are requested.</P>
     */
    protected static final String SQL_SELECT_PRIVS_FOR_ROLE =
        SQL_SELECT + " " +
        "WHERE role_name = '{0}'" +
        SQL_GROUP_BY;
    
    /**
     * <P>The {@code java.text.MessageFormat} pattern for creating the SQL
     * statement that is used to obtain information about role-based security
     * privileges and their associated attributes from the database system if
     * all privileges associated with a specific grantee are requested.</P>
     */
    protected static final String SQL_SELECT_PRIVS_FOR_GRANTEE =
        SQL_SELECT + " " +
        "WHERE grantee_name = '{0}'" +
        SQL_GROUP_BY;
    
    /**
     * <P>The SQL statement that is used to obtain information about role-based
     * security privileges and their associated attributes from the database
     * system if all privileges are requested.</P>
     */
    protected static final String SQL_SELECT_ALL_PRIVS =
        SQL_SELECT + SQL_GROUP_BY + " ORDER BY role_name, grantee_name";
    
	/**
	 * <P>
	 * A mapping of role names to the names of all grantees to which they have
	 * been granted.
	 * </P>
	 */
	protected Map<String, Set<String>> _granteeNameMap;

	/**
	 * <P>
	 * A mapping of role names to the privileges that have been granted using
	 * those roles.
	 * </P>
	 */
	protected Map<String, Set<SAPriv>> _granteePrivMap;

	/**
	 * <P>
	 * A mapping of grantee names to the roles that have been granted to those
	 * grantees.
	 * </P>
	 */
	protected Map<String, Set<String>> _roleNameMap;

	/**
	 * <P>
	 * A mapping of grantee names to the privileges granted to those grantees.
	 * </P>
	 */
	protected Map<String, Set<SAPriv>> _rolePrivMap;

	/**
	 * <P>
	 * Returns the SQL statement that is used by the {@code SAPrivSet} class
	 * to obtain information about role-based security privileges and their
	 * associated attributes from the database system.
	 * </P>
	 * 
	 * <P>
	 * If neither name is provided, all privileges are returned. If only one
	 * of the names is provided, all privileges for that role or grantee are
	 * returned. If both a role name and a grantee name are provided, all
	 * privileges granted to that grantee having the provided name using the
	 * role having the provided name are returned.
	 * </P>
	 *
	 * @param database
	 *            The SQL Anywhere database for which the role-based security
	 *            privileges are being requested.
	 * 
	 * @param roleName
	 *            The name of the role used to grant the privileges, or null.
	 * 
	 * @param granteeName
	 *            The name of the grantee for which the privilege set is being
	 *            requested, or null.
	 */
	static public String getQuerySQL(SADatabase database,
			String roleName, String granteeName) {
		String sql;

		// The four branches cover every null combination. Both names null selects all grants,
		// ordered by role then grantee. One name selects grants by that name alone. Both names
		// select a single role/grantee pair. Each name passes through prepareString before it is
		// placed into the pattern.
		if (roleName == null && granteeName == null) {
			sql = SQL_SELECT_ALL_PRIVS;
		} else if (roleName != null && granteeName == null) {
			sql = MessageText.format(SQL_SELECT_PRIVS_FOR_ROLE,
					new Object[] { database.prepareString(roleName) });
		} else if (roleName == null) {
			sql = MessageText.format(SQL_SELECT_PRIVS_FOR_GRANTEE, 
					new Object[] { database.prepareString(granteeName) });
		} else {
			sql = MessageText.format(SQL_SELECT_PRIV,
					new Object[] { database.prepareString(roleName),
							database.prepareString(granteeName) });
		}

		return sql;
	}

	/**
	 * <P>
	 * This constructor creates a role-based security privileges set object and
	 * prepares it for use.
	 * </P>
	 * 
	 * <P>
	 * The created role-based security privileges set object is not loaded from
	 * the database system until a method that requires it is called.
	 * </P>
	 * 
	 * @param database
	 *            The database for which the role-based security privileges set
	 *            is being requested.
	 */
	public SAPrivSet(SADatabase database) {
		super(database);

		// This object is built only when the database supports role-based security. The
		// SYSROLEGRANT query depends on that.
		assert (database.isRoleBasedSecurityAvailable());

		_granteeNameMap = new HashMap<String, Set<String>>();
		_granteePrivMap = new HashMap<String, Set<SAPriv>>();
		_roleNameMap = new HashMap<String, Set<String>>();
		_rolePrivMap = new HashMap<String, Set<SAPriv>>();
	}

	@Override
    public void destroy() {
	    // A second destroy call returns here before the maps are cleared. This keeps super.destroy
	    // from running twice.
	    if (_isDestroyed) {
	        return;
	    }
	    
        super.destroy();

        _granteeNameMap = null;
        _granteePrivMap = null;
        _roleNameMap = null;
        _rolePrivMap = null;
	}

	/**
	 * <P>
	 * Returns the names of all the roles directly granted to the grantee
	 * having the specified grantee name.
	 * </P>
	 *
	 * @param granteeName
	 *            The grantee name for which the set of roles is desired.
	 * 
	 * @return A set of role names for the roles directly granted to the
	 *         grantee with the specified grantee name. If no roles have been
	 *         directly granted to the grantee with the specified name, then
	 *         an empty set is returned.
	 */
	public Set<String> getRolesForGrantee(String granteeName)
			throws SAException {
		_loadObjects();

		Set<String> roles = _roleNameMap.get(granteeName);
		// A fresh copy is returned so callers cannot change the index. A missing or empty entry
		// yields the shared immutable empty set instead.
		return (roles == null || roles.isEmpty() ? Collections.<String> emptySet()
				: new LinkedHashSet<String>(roles));
	}

	/**
	 * <P>
	 * Returns the names of all the grantees to which the specified role has
	 * been granted directly.
	 * </P>
	 *
	 * @param roleName
	 *            The role name for which the set of grantees is desired.
	 * 
	 * @return A set of grantee names for the grantees to which the specified
	 *         role has been granted directly. If the specified role has not
	 *         been granted to any grantees, then an empty set is returned.
	 */
	public Set<String> getGranteesForRole(String roleName)
			throws SAException {
		_loadObjects();

		Set<String> grantees = _granteeNameMap.get(roleName);
		// This copies the set for the same reason as getRolesForGrantee, and also returns the
		// immutable empty set when no grantees exist.
		return (grantees == null || grantees.isEmpty() ? Collections
				.<String> emptySet() : new LinkedHashSet<String>(grantees));
	}

	/**
	 * <P>
	 * Returns the inherited privileges for the grantee with the specified
	 * grantee name.
	 * </P>
	 *
	 * @param granteeName
	 *            The name of the grantee for which the inherited privileges
	 *            are desired.
	 *
	 * @param includeObjectPrivs
	 *            A flag indicating whether object privileges are desired.
	 *
	 * @param includeSystemPrivs
	 *            A flag indicating whether system privileges are desired.
	 *
	 * @return A list of inherited privileges for the grantee having the
	 *         specified grantee name. If no object or system privileges match
	 *         the specified criteria, the list will be empty.
	 */
	public List<SAInheritedPriv> getInheritedPrivsForGrantee(
			String granteeName, boolean includeObjectPrivs,
			boolean includeSystemPrivs) throws SAException {
		// At least one privilege kind must be requested. With both flags false, _isCandidatePriv
		// would reject every grant and the list would always be empty.
		assert (includeObjectPrivs || includeSystemPrivs);
		_loadObjects();

		// The deque starts empty, so the first level of recursion sees path length 0 and treats
		// its grants as direct.
		Deque<SAPriv> prefixPrivs = new ArrayDeque<SAPriv>();
		List<SAInheritedPriv> inheritedPrivs = new ArrayList<SAInheritedPriv>();

		_addInheritedPrivsForGrantee(granteeName, includeObjectPrivs,
				includeSystemPrivs, prefixPrivs, inheritedPrivs);

		return inheritedPrivs;
	}

	/**
	 * <P>
	 * Returns the inherited privileges for the role with the specified role
	 * name.
	 * </P>
	 *
	 * @param roleName
	 *            The name of the role for which the inherited privileges are
	 *            desired.
	 *
	 * @param includeObjectPrivs
	 *            A flag indicating whether object privileges are desired.
	 *
	 * @param includeSystemPrivs
	 *            A flag indicating whether system privileges are desired.
	 *
	 * @return A list of inherited privileges for the role having the
	 *         specified role name. If no object or system privileges match
	 *         the specified criteria, the list will be empty.
	 */
	public List<SAInheritedPriv> getInheritedPrivsForRole(String roleName,
			boolean includeObjectPrivs, boolean includeSystemPrivs)
			throws SAException {
		assert (includeObjectPrivs || includeSystemPrivs);
		_loadObjects();

		Deque<SAPriv> prefixPrivs = new ArrayDeque<SAPriv>();
		List<SAInheritedPriv> inheritedPrivs = new ArrayList<SAInheritedPriv>();

		_addInheritedPrivsForRole(roleName, includeObjectPrivs,
				includeSystemPrivs, prefixPrivs, inheritedPrivs);

		return inheritedPrivs;
	}

	public List<SQLAnySemanticObjectSetListener<SAPriv>> getListeners() {
		return _listeners;
	}

	@Override
	public String getQuerySQL() {
		return getQuerySQL(_database, null, null);
	}

	@Override
	public String getQueryExceptionMessage() {
		return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_PRIV_SET_FAILED");
	}

	@Override
	public SAPriv getObjectInstance() {
		return new SAPriv(_database);
	}

	@Override
	protected void _addObject(SAPriv priv,
			boolean ignoreListeners, int batchVersion) {
		String roleName = priv.getRoleName();
		String granteeName = priv.getGranteeName();

		Set<String> granteeNames = _granteeNameMap.get(roleName);
		Set<SAPriv> granteePrivs = _granteePrivMap.get(roleName);
		Set<String> roleNames = _roleNameMap.get(granteeName);
		Set<SAPriv> rolePrivs = _rolePrivMap.get(granteeName);

		// The name and priv maps for one key are always created and removed together, so both are
		// null or both are present. Breaking this pairing would leave a grantee name with no priv
		// set, or the reverse.
		assert ((granteeNames == null) == (granteePrivs == null)) : "Grantee name and grantee priv maps inconsistent";

		if (granteeNames == null) {
			granteeNames = new LinkedHashSet<String>();
			granteePrivs = new LinkedHashSet<SAPriv>();
			_granteeNameMap.put(roleName, granteeNames);
			_granteePrivMap.put(roleName, granteePrivs);
		}

		// Several grants can share one role/grantee pair because grantee_type and scope differ by
		// row. The LinkedHashSet keeps the name once but keeps every distinct SAPriv, in insertion
		// order.
		granteeNames.add(granteeName);
		granteePrivs.add(priv);

		assert ((roleNames == null) == (rolePrivs == null)) : "Role name and role priv maps inconsistent";

		if (roleNames == null) {
			roleNames = new LinkedHashSet<String>();
			rolePrivs = new LinkedHashSet<SAPriv>();
			_roleNameMap.put(granteeName, roleNames);
			_rolePrivMap.put(granteeName, rolePrivs);
		}

		roleNames.add(roleName);
		rolePrivs.add(priv);

		// The indexes are updated before the base class adds the object, so listeners notified by
		// the base class already see this grant in the lookup maps.
		super._addObject(priv, ignoreListeners, batchVersion);
	}

	@Override
	protected void _removeObject(SAPriv priv,
			boolean ignoreListeners, int batchVersion) {
		String roleName = priv.getRoleName();
		String granteeName = priv.getGranteeName();

		Set<String> granteeNames = _granteeNameMap.get(roleName);
		Set<SAPriv> granteePrivs = _granteePrivMap.get(roleName);
		Set<String> roleNames = _roleNameMap.get(granteeName);
		Set<SAPriv> rolePrivs = _rolePrivMap.get(granteeName);

		assert (granteeNames != null) : "Role \"" + roleName
				+ "\" entry not present in grantee name map";
		assert (granteeNames.contains(granteeName)) : "Grantee \""
				+ granteeName
				+ "\" not present in grantee name map for role \""
				+ roleName + '"';

		assert (granteePrivs != null) : "Role \"" + roleName
				+ "\" entry not present in grantee priv map";
		assert (granteePrivs.contains(priv)) : "Priv \""
				+ priv.getDisplayName()
				+ "\" not present in grantee priv map for role \""
				+ roleName + '"';

		granteeNames.remove(granteeName);
		granteePrivs.remove(priv);

		// After removal, an empty name set must match an empty priv set. The key is then dropped
		// from both maps, so the getters and the inherited-privilege walks never see an empty set
		// from a removed pair.
		assert (granteeNames.isEmpty() == granteePrivs.isEmpty()) : "Grantee name and grantee priv maps inconsistent";

		if (granteeNames.isEmpty()) {
			_granteeNameMap.remove(roleName);
			_granteePrivMap.remove(roleName);
		}

		assert (roleNames != null) : "Grantee \"" + granteeName
				+ "\" entry not present in role name map";
		assert (roleNames.contains(roleName)) : "Role \"" + roleName
				+ "\" not present in role name map for grantee \""
				+ granteeName + '"';

		assert (rolePrivs != null) : "Grantee \"" + granteeName
				+ "\" entry not present in role priv map";
		assert (rolePrivs.contains(priv)) : "Priv \"" + priv.getDisplayName()
				+ "\" not present in role priv map for grantee \""
				+ granteeName + '"';

		roleNames.remove(roleName);
		rolePrivs.remove(priv);

		assert (roleNames.isEmpty() == rolePrivs.isEmpty()) : "Role name and role priv maps inconsistent";

		if (roleNames.isEmpty()) {
			_roleNameMap.remove(granteeName);
			_rolePrivMap.remove(granteeName);
		}

		// The base class removes last, after both indexes are pruned, mirroring the order in
		// _addObject.
		super._removeObject(priv, ignoreListeners, batchVersion);
	}

	/**
	 * <P>
	 * Whether or not the message type "welredex.sa.SAPrivSet.+inherited" is
	 * currently enabled.
	 * </P>
	 *
	 * @return True if the message type "welredex.sa.SAPrivSet.+inherited" is
	 *         currently enabled and false otherwise.
	 */
	static protected boolean _isMessageTypeEnabled() {
		return (Dbg.isMessageTypeEnabled("welredex.sa.SAPrivSet.+inherited"));
	}

	/**
	 * <P>
	 * Adds the inherited privileges for the specified grantee to the provided
	 * list.
	 * </P>
	 *
	 * @param granteeName
	 *            The name of the grantee whose privileges are being
	 *            determined.
	 *
	 * @param includeObjectPrivs
	 *            A flag indicating whether object privileges are desired.
	 *
	 * @param includeSystemPrivs
	 *            A flag indicating whether system privileges are desired.
	 *
	 * @param prefixPrivs
	 *            The prefix of the path of inherited privileges being built.
	 *
	 * @param inheritedPrivs
	 *            The list of inherited privileges.
	 */
	protected void _addInheritedPrivsForGrantee(String granteeName,
			boolean includeObjectPrivs, boolean includeSystemPrivs,
			Deque<SAPriv> prefixPrivs, List<SAInheritedPriv> inheritedPrivs) {
		Set<SAPriv> rolePrivs = _rolePrivMap.get(granteeName);

		if (rolePrivs == null) {
			return;
		}
		
		// inherited privileges are those with a path length greater
		// than zero
		int pathLength = prefixPrivs.size();

		// Each grant of a role to this grantee extends the path by one step. The recursion then
		// climbs to the grantees of that role, because _rolePrivMap is keyed by grantee name and
		// rolePriv's role becomes the next grantee. A path of length 2 reads, front to back: the
		// grant found last (farthest from the starting grantee), then the grant made directly to
		// the starting grantee.
		for (SAPriv rolePriv : rolePrivs) {
			try {
				// prepend the role that was granted - the role that
				// granted the role is next
				prefixPrivs.addFirst(rolePriv);

				// Depth 0 is the grantee's own direct grants, which are not inherited. They are
				// never reported, but they are still walked so that grants above them can be.
				if (pathLength > 0) {
					if (_hasExerciseCacheWithNoSystemPrivilegeInheritanceCache(rolePriv)) {
						// not inherited privilege, so don't add anything -
						// system privilege inheritance cache for roles
						// mustn't have been enabled
						continue;
					} else if (_isCandidatePriv(rolePriv, includeObjectPrivs,
							includeSystemPrivs)) {
						// the role-based security privilege matches our
						// criteria --- add a copy of the privilege list to
						// the inherited privilege collection
						ArrayList<SAPriv> copyPrefixPrivs = new ArrayList<SAPriv>(
								prefixPrivs);
						inheritedPrivs.add(new SAInheritedPriv(copyPrefixPrivs));
					}
				} // pathLength > 0

				// go from here on when looking at inherited privileges
				if (_isRoleSysOrDbo(rolePriv) || _hasAdminCacheOnly(rolePriv)) {
					// grant from SYS, _DBO, or it was already determined to be
					// an admin cache-only role - stop adding inherited
					// privileges
					continue;
				}

				String rolePrivRoleName = rolePriv.getRoleName();
				_addInheritedPrivsForGrantee(rolePrivRoleName,
						includeObjectPrivs, includeSystemPrivs,
						prefixPrivs, inheritedPrivs);
			} finally {
				// This runs on every pass, including the ones that leave early through "continue",
				// so the deque always returns to its entry size. Without it, later siblings and
				// the caller would see a stale path.
				prefixPrivs.removeFirst();
			}
		}
	}

	/**
	 * <P>
	 * Adds the inherited privileges for the specified role to the provided
	 * list.
	 * </P>
	 *
	 * @param roleName
	 *            The name of the role whose grantees' privileges are being
	 *            determined.
	 *
	 * @param includeObjectPrivs
	 *            A flag indicating whether object privileges are desired.
	 *
	 * @param includeSystemPrivs
	 *            A flag indicating whether system privileges are desired.
	 *
	 * @param prefixPrivs
	 *            The prefix of the path of inherited privileges being built.
	 *
	 * @param inheritedPrivs
	 *            The list of inherited privileges.
	 */
	protected void _addInheritedPrivsForRole(String roleName,
			boolean includeObjectPrivs, boolean includeSystemPrivs,
			Deque<SAPriv> prefixPrivs, List<SAInheritedPriv> inheritedPrivs) {
		Set<SAPriv> granteePrivs = _granteePrivMap.get(roleName);

		if (granteePrivs == null) {
			return;
		}
		
		// inherited privileges are those with a path length greater
		// than zero
		int pathLength = prefixPrivs.size();

		// This is the reverse walk of _addInheritedPrivsForGrantee. It starts from a role and
		// descends to every grantee that received it, directly or through other roles, because
		// _granteePrivMap is keyed by role name and the next key is granteePriv's grantee.
		for (SAPriv granteePriv : granteePrivs) {
			try {
				// prepend the role that was granted
				prefixPrivs.addFirst(granteePriv);

				// Depth 0 grants go straight to the role's own grantees and are not inherited. At
				// deeper levels, SYS, _DBO and admin-only grants are not reported, but the walk
				// still continues below them, unlike the grantee walk.
				if (pathLength > 0) {
					if (_isRoleSysOrDbo(granteePriv)) {
						// inherited SYS or _DBO privilege - don't add
						// anything
						continue;
					} else if (_hasAdminCacheOnly(granteePriv)) {
						// inherited admin-only privilege - don't add anything
						continue;
					} else if (_isCandidatePriv(granteePriv,
							includeObjectPrivs, includeSystemPrivs)) {
						// the role-based security privilege matches our
						// criteria -- add the privilege list to the inherited
						// privilege collection
						ArrayList<SAPriv> copyPrefixPrivs = new ArrayList<SAPriv>(
								prefixPrivs);

						// reverse the order so that the grant that directly
						// granted to the role is first in the list
						Collections.reverse(copyPrefixPrivs);
						inheritedPrivs.add(new SAInheritedPriv(copyPrefixPrivs));
					}
				} // pathLength > 0

				// This check runs after reporting, so such a grant can itself be listed while the
				// grantees below it are not visited.
				if (_hasExerciseCacheWithNoSystemPrivilegeInheritanceCache(granteePriv)) {
					// not an inherited privilege - don't go any farther when
					// looking at inherited privileges - system privilege
					// inheritance cache for roles mustn't have been enabled
					continue;
				}

				// go further when looking at grantees
				String grantee_name = granteePriv.getGranteeName();
				_addInheritedPrivsForRole(grantee_name,
						includeObjectPrivs, includeSystemPrivs,
						prefixPrivs, inheritedPrivs);
			} finally {
				// This undoes the addFirst above on every exit from the try, "continue" included,
				// so sibling grantees start from the same prefix the caller passed in.
				prefixPrivs.removeFirst();
			}
		}
	}

	static protected boolean _isRoleSysOrDbo(SAPriv priv) {
		SAPredefinedRole rolePredefinedRole = priv.getRolePredefinedRole();

		return ((rolePredefinedRole == SAPredefinedRole.SYS) || (rolePredefinedRole == SAPredefinedRole.DBO));
	}

	/**
	 * True only when the exercise cache exists, the system privilege inheritance cache applies to
	 * this grant, and that cache is absent. A grant with no exercise cache returns false here;
	 * _hasAdminCacheOnly handles that case.
	 */
	static protected boolean _hasExerciseCacheWithNoSystemPrivilegeInheritanceCache(
			SAPriv priv) {
		return (priv._hasExerciseCache
				&& priv.isSystemPrivilegeInheritanceCacheApplicable() && !priv._hasSystemPrivilegeInheritanceCache);
	}

	/**
	 * Any grant without the exercise cache counts as admin-only, whatever other flags it carries.
	 */
	static protected boolean _hasAdminCacheOnly(SAPriv priv) {
		return (!priv._hasExerciseCache);
	}

	/**
	 * Each grant is judged by whether its role is a system privilege. A system privilege role
	 * passes only with includeSytemPrivs, and any other role passes only with includeObjectPrivs.
	 */
	static protected boolean _isCandidatePriv(SAPriv priv, boolean includeObjectPrivs, boolean includeSytemPrivs) {
		return (priv.isRoleSystemPrivilege() ? includeSytemPrivs : includeObjectPrivs);
	}

	protected void _addAll(String roleName, String granteeName)
			throws SAException {
		// Nothing is fetched while the set is unloaded. A later full load will pick up these rows
		// anyway.
		if (!_isLoaded) {
			return;
		}

		try {
			// The query is always closed in finally, even when loading a row fails. The thrown
			// exception is given the same localized message as a full load failure.
			_query.open(getQuerySQL(_database, roleName, granteeName));

			while (_query.next()) {
				SAPriv priv = new SAPriv(_database);
				priv.load(_query);
				_addObject(priv);
			}
		} catch (SAException e) {
			e.setLocalizedMessage(SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_PRIV_SET_FAILED"));
			throw e;
		} finally {
			_query.close();
		}
	}

	protected void _remove(String roleName, String granteeName)
			throws SAException {
		if (!_isLoaded) {
			return;
		}

		// Both names are required here because only exact pairs match. A null name is rejected
		// explicitly so the check still holds when assertions are disabled.
		if (roleName == null || granteeName == null) {
			throw new AssertionError("Role name and grantee name must not be null");
		}

		// The loop iterates over a copy, because _removeAndDestroyObject changes _objects during
		// the loop.
		Set<SAPriv> privs = new LinkedHashSet<SAPriv>(_objects);

		for (SAPriv priv : privs) {
			if (priv.getRoleName().equals(roleName)
					&& priv.getGranteeName().equals(granteeName)) {
				_removeAndDestroyObject(priv);
			}
		}
	}

	protected void _removeAll(String roleName, String granteeName)
			throws SAException {
		if (!_isLoaded) {
			return;
		}

		// A grant matches if either given name matches, so one null name is allowed, but not both.
		if (roleName == null && granteeName == null) {
			throw new AssertionError("Role name or grantee name must not be null");
		}

		Set<SAPriv> privs = new LinkedHashSet<SAPriv>(_objects);

		for (SAPriv priv : privs) {
			if ((roleName != null && priv.getRoleName().equals(roleName))
					|| (granteeName != null && priv.getGranteeName().equals(granteeName))) {
				_removeAndDestroyObject(priv);
			}
		}
	}

	protected void _removeAll(List<String> roleNames, List<String> granteeNames)
			throws SAException {
		if (!_isLoaded) {
			return;
		}

		Set<SAPriv> privs = new LinkedHashSet<SAPriv>(_objects);

		for (SAPriv priv : privs) {
			// A grant is removed only when its role appears in roleNames and its grantee appears
			// in granteeNames. Every role paired with every grantee counts, not just matching
			// positions in the lists.
			if (roleNames.contains(priv.getRoleName())
					&& granteeNames.contains(priv.getGranteeName())) {
				_removeAndDestroyObject(priv);
			}
		}
	}
}
