package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Icon;

/**
 * Privilege manager.
 */
public class SAPriv extends SAObject<SAPriv>
{
    // public enums

    /**
     * Reason why a privilege is immutable.
     */
    public static enum ImmutableReason
    {
        /**
         * Exercise privilege on ANY to MANAGE ROLES.
         */
        EXERCISE_ON_ANY_TO_MANAGE_ROLES("PRIV_EXERCISE_ON_ANY_TO_MANAGE_ROLES"),
        /**
         * Exercise privilege on ANY to UPGRADE ROLE.
         */
        EXERCISE_ON_ANY_TO_UPGRADE_ROLE("PRIV_EXERCISE_ON_ANY_TO_UPGRADE_ROLE"),
        /**
         * Exercise privilege on DEBUG ANY PROCEDURE to SA_DEBUG.
         */
        EXERCISE_ON_DEBUG_ANY_PROCEDURE_TO_SA_DEBUG("PRIV_EXERCISE_ON_DEBUG_ANY_PROCEDURE_TO_SA_DEBUG"),
        /**
         * Exercise privilege on MANAGE ANY SPATIAL OBJECT to SPATIAL_ADMIN.
         */
        EXERCISE_ON_MANAGE_ANY_SPATIAL_OBJECT_TO_SPATIAL_ADMIN("PRIV_EXERCISE_ON_MANAGE_ANY_SPATIAL_OBJECT_TO_SPATIAL_ADMIN"),
        /**
         * Exercise privilege on system privileges to RUN REPLICATION.
         */
        EXERCISE_ON_SYSPRIV_TO_RUN_REPLICATION("PRIV_EXERCISE_ON_SYSPRIV_TO_RUN_REPLICATION"),
        /**
         * Exercise privilege on system privileges to REPLICATION ADMIN.
         */
        EXERCISE_ON_SYSPRIV_TO_REPLICATION_ADMIN("PRIV_EXERCISE_ON_SYSPRIV_TO_REPLICATION_ADMIN"),
        /**
         * Exercise privilege on system privileges to SAMONITOR_ADMIN.
         */
        EXERCISE_ON_SYSPRIV_TO_SAMONITOR_ADMIN("PRIV_EXERCISE_ON_SYSPRIV_TO_SAMONITOR_ADMIN"),
        /**
         * Exercise privilege on system privileges to RUN PROFILER.
         */
        EXERCISE_ON_SYSPRIV_TO_RUN_PROFILER("PRIV_EXERCISE_ON_SYSPRIV_TO_RUN_PROFILER"),
        /**
         * Administer privilege on ANY to UPGRADE ROLE.
         */
        ADMIN_ON_ANY_TO_UPGRADE_ROLE("PRIV_ADMIN_ON_ANY_TO_UPGRADE_ROLE"),
        /**
         * Administer privilege on system privileges to SAMONITOR_ADMIN.
         */
        ADMIN_ON_SYSPRIV_TO_SAMONITOR_ADMIN("PRIV_ADMIN_ON_SYSPRIV_TO_SAMONITOR_ADMIN"),
        /**
         * Administer privilege on system roles to MANAGE ROLES.
         */
        ADMIN_ON_SYSROLE_TO_MANAGE_ROLES("PRIV_ADMIN_ON_SYSROLE_TO_MANAGE_ROLES"),
        /**
         * Administer privilege on system roles to ANY except MANAGE ROLES.
         */
        ADMIN_ON_SYSROLE_TO_ANY_EXCEPT_MANAGE_ROLES("PRIV_ADMIN_ON_SYSROLE_TO_ANY_EXCEPT_MANAGE_ROLES"),
        /**
         * Administer privilege on system roles to ANY except MANAGE REPLICATION.
         */
        ADMIN_ON_SYSROLE_TO_ANY_EXCEPT_MANAGE_REPLICATION("PRIV_ADMIN_ON_SYSROLE_TO_ANY_EXCEPT_MANAGE_REPLICATION"),
        /**
         * Both exercise and admin privileges on any non-system role to compatibility role.
         */
        BOTH_ON_ANY_ROLE_TO_COMPATROLE("PRIV_BOTH_ON_ANY_ROLE_TO_COMPATROLE"),
        /**
         * Both exercise and admin privileges on any system privilege to compatibility role.
         */
        BOTH_ON_ANY_SYSPRIV_TO_COMPATROLE("PRIV_BOTH_ON_ANY_SYSPRIV_TO_COMPATROLE"),
        /**
         * Both exercise and admin privileges on any non-system role to system role.
         */
        BOTH_ON_ANY_ROLE_TO_SYSROLE("PRIV_BOTH_ON_ANY_ROLE_TO_SYSROLE"),
        /**
         * Both exercise and admin privileges on any system privilege to system role.
         */
        BOTH_ON_ANY_SYSPRIV_TO_SYSROLE("PRIV_BOTH_ON_ANY_SYSPRIV_TO_SYSROLE");

        // protected methods

        /**
         * Construct a new instance.
         *
         * @param   key     message catalog key for the localized description.
         */
        ImmutableReason(String key)
        {
            _localizedDescription = SAUtils.getLocalizedString(key);
        }

        // public methods

        /**
         * Return the localized description.
         *
         * @return      the localized description.
         */
        public String getLocalizedDescription()
        {
            return _localizedDescription;
        }

        // protected fields

        protected String _localizedDescription; // localized description
    }

    // public static methods

    /**
     * Return whether GRANT to a grantee is supported.
     *
     * @param   user        role to grant, or null.
     * @param   grantee     grantee user (user/group/role).
     *
     * @return      whether GRANT to grantee is supported.
     */
    public static boolean isGrantSupported(
        SAUser                  user,           // user
        SAUser                  grantee         // grantee
    )
    {
        // Null grantee is rejected; a null user only checks whether the grantee can take grants at
        // all.
        if (grantee == null) {
            throw new IllegalArgumentException("grantee cannot be null");
        }

        // Only roles or extended roles can be granted, and never to themselves.
        if (user != null) {
            if (!user.isRole() && !user.isExtendedRole()) {
                return false;
            }
            if (user.getName().equals(grantee.getName())) {
                return false;
            }
        }

        if (grantee.isSystemPrivilege()) {
            switch (grantee.getSystemPrivilege()) {
                // MANAGE ROLES can receive roles but not system privileges or predefined system
                // roles.
                case MANAGE_ROLES:
                    return (user == null
                        || (!user.isSystemPrivilege()
                            && !(user.isPredefinedRole() && user.getPredefinedRole().isSystemRole())));

                default:
                    return false;
            }
        }
        else if (grantee.isPredefinedRole()) {
            // These predefined roles never receive grants; any other predefined role is an error.
            switch (grantee.getPredefinedRole()) {
                case SYS:
                case DBA:
                case SA:
                case SSO:
                case RESOURCE:
                case BACKUP:
                case VALIDATE:
                case PROFILE:
                case READFILE:
                case READCLIENTFILE:
                case WRITEFILE:
                case WRITECLIENTFILE:
                    return false;

                case PUBLIC:
                case DBO:
                case DIAGNOSTICS:
                case SA_DEBUG:
                case RS_SYSTABGROUP:
                case SPATIAL_ADMIN:
                case RUN_REPLICATION:
                case REPLICATION_ADMIN:
                case SAMONITOR_ADMIN:
                case RUN_PROFILER:
                    return true;

                default:
                    throw new AssertionError("Unexpected pre-defined role: " + grantee.getPredefinedRole());
            }
        }
        else {
            return true;
        }
    }

    // public constructors

    /**
     * Construct a new instance.
     *
     * @param   database        database for this privilege.
     */
    public SAPriv(
        SADatabase              database        // database for this privilege
    )
    {
        super(database);
    }

    /**
     * Construct a new instance.
     *
     * @param   database        database for this privilege.
     * @param   user            role for this privilege.
     * @param   granteeName     name of the grantee for this privilege (it may not match an actual user).
     */
    public SAPriv(
        SADatabase              database,       // database for this privilege
        SAUser                  user,           // role for this privilege
        String                  granteeName     // name of the grantee for this privilege (it may not match an actual user)
    )
    {
        super(database);

        // The id is taken only from a loaded user, so an unloaded one leaves it 0.
        if (user.isLoaded()) {
            _roleId = user.getUserId();
        }
        _roleName = user.getName();
        _roleSystemPrivilege = user.getSystemPrivilege();
        _rolePredefinedRole = user.getPredefinedRole();
        _granteeName = granteeName;
        _grantorName = database.getCurrentUser();
    }

    /**
     * Construct a new instance.
     *
     * @param   database        database for this privilege.
     * @param   user            role for this privilege.
     * @param   grantee         grantee user manager (user/group/role).
     */
    public SAPriv(
        SADatabase              database,       // database for this privilege
        SAUser                  user,           // role for this privilege
        SAUser                  grantee         // grantee user manager (user/group/role)
    )
    {
        super(database);

        if (user.isLoaded()) {
            _roleId = user.getUserId();
        }
        _roleName = user.getName();
        _roleSystemPrivilege = user.getSystemPrivilege();
        _rolePredefinedRole = user.getPredefinedRole();
        if (grantee.isLoaded()) {
            _granteeId = grantee.getUserId();
        }
        _granteeName = grantee.getName();
        _granteeSystemPrivilege = grantee.getSystemPrivilege();
        _granteePredefinedRole = grantee.getPredefinedRole();
        _isGranteeExtendedRole = grantee.isExtendedRole();
        _grantorName = _database.getCurrentUser();

        // System-privilege grantees get admin only by default; the assert allows only MANAGE ROLES
        // or UPGRADE ROLE.
        if (_granteeSystemPrivilege != null) {
            // admin only for MANAGE ROLES/UPGRADE ROLE grantees
            assert (_granteeSystemPrivilege == SASystemPrivilege.MANAGE_ROLES) || (_granteeSystemPrivilege == SASystemPrivilege.UPGRADE_ROLE);
            _hasExercise = false;
            _hasAdmin = true;
        }
        else if (_rolePredefinedRole != null && _rolePredefinedRole.isLegacyAuthority()) {
            // legacy authorities use their own defaults
            _hasExercise = _rolePredefinedRole.getLegacyAuthorityHasExercise();
            _hasAdmin = _rolePredefinedRole.getLegacyAuthorityHasAdmin();
        }
        else {
            // exercise privilege on everything else
            _hasExercise = true;
            _hasAdmin = false;
        }
        // Inheritance starts as granted-false only where it applies; otherwise null.
        _hasSystemPrivilegeInheritance = isSystemPrivilegeInheritanceApplicable() ? Boolean.valueOf(false) : null;

        // Scoped privileges with exercise start with ANY set, empty target lists and the current
        // user as grantor of each list.
        if (isScopeApplicable()) {
            _targetAll = true;
            _targetUsersGrantorName = _database.getCurrentUser();
            _targetUsers = Collections.emptySet();
            _targetRolesGrantorName = _database.getCurrentUser();
            _targetRoles = Collections.emptySet();
        }
        else {
            _targetAll = null;
            _targetUsersGrantorName = null;
            _targetUsers = null;
            _targetRolesGrantorName = null;
            _targetRoles = null;
        }
    }

    /**
     * Construct a new instance.
     *
     * @param   priv        privilege to duplicate.
     */
    public SAPriv(
        SAPriv                  priv            // privilege to duplicate
    )
    {
        super(priv.getDatabase());

        _roleId = priv._roleId;
        _roleName = priv._roleName;
        _roleSystemPrivilege = priv._roleSystemPrivilege;
        _rolePredefinedRole = priv._rolePredefinedRole;
        _granteeId = priv._granteeId;
        _granteeName = priv._granteeName;
        _granteeSystemPrivilege = priv._granteeSystemPrivilege;
        _granteePredefinedRole = priv._granteePredefinedRole;
        _isGranteeExtendedRole = priv._isGranteeExtendedRole;
        _grantorName = priv._grantorName;
        _hasExercise = priv._hasExercise;
        _hasAdmin = priv._hasAdmin;
        _hasSystemPrivilegeInheritance = priv._hasSystemPrivilegeInheritance;
        _targetAll = priv._targetAll;
        _targetUsersGrantorName = priv._targetUsersGrantorName;
        _targetUsers = _duplicateTargetSet(priv._targetUsers);
        _targetRolesGrantorName = priv._targetRolesGrantorName;
        _targetRoles = _duplicateTargetSet(priv._targetRoles);
    }

    // public methods

    /**
     * Destroy this object.
     *
     * @see         welredex.sa.SAObject#destroy()
     */
    @Override
    public void destroy()
    {
        if (_isDestroyed) {
            return;
        }

        _roleName = null;
        _roleSystemPrivilege = null;
        _rolePredefinedRole = null;
        _granteeName = null;
        _granteeSystemPrivilege = null;
        _granteePredefinedRole = null;
        _grantorName = null;
        _hasSystemPrivilegeInheritance = null;
        _targetAll = null;
        _targetUsersGrantorName = null;
        _targetUsers = null;
        _targetRolesGrantorName = null;
        _targetRoles = null;
        _hasSystemPrivilegeInheritanceCache = null;
        _targetAllCache = null;
        _targetUsersCache = null;
        _targetRolesCache = null;

        super.destroy();
    }

    /**
     * Return the role id.
     *
     * @return      the role id.
     */
    public long getRoleId()
    {
        return _roleId;
    }

    /**
     * Return the role name for display.
     *
     * @return      the role name for display.
     *
     * @see     #getRoleName()
     */
    public String getDisplayRoleName()
    {
        return SAUser.getDisplayName(_roleSystemPrivilege, _roleName);
    }

    /**
     * Return the role name.
     *
     * @return      the role name.
     *
     * @see     #getDisplayRoleName()
     */
    public String getRoleName()
    {
        return _roleName;
    }

    /**
     * Return the role's system privilege, or null if not a system privilege.
     *
     * @return      getRoleName()'s system privilege, or null if not a system privilege.
     *
     * @see     #isRoleSystemPrivilege()
     */
    public SASystemPrivilege getRoleSystemPrivilege()
    {
        return _roleSystemPrivilege;
    }

    /**
     * Return whether the role is a system privilege.
     *
     * @return      whether the role is a system privilege.
     *
     * @see     #getRoleSystemPrivilege()
     */
    public boolean isRoleSystemPrivilege()
    {
        return _roleSystemPrivilege != null;
    }

    /**
     * Return the role's pre-defined role, or null if not a pre-defined role.
     *
     * @return      getRoleName()'s pre-defined role, or null if not a pre-defined role.
     *
     * @see     #isRolePredefinedRole()
     */
    public SAPredefinedRole getRolePredefinedRole()
    {
        return _rolePredefinedRole;
    }

    /**
     * Return whether the role is a pre-defined role.
     *
     * @return      whether the role is a pre-defined role.
     *
     * @see     #getRolePredefinedRole()
     */
    public boolean isRolePredefinedRole()
    {
        return _rolePredefinedRole != null;
    }

    /**
     * Return the grantee id.
     *
     * @return      the grantee id.
     */
    public long getGranteeId()
    {
        return _granteeId;
    }

    /**
     * Return the grantee name for display.
     *
     * @return      the grantee name for display.
     *
     * @see     #getGranteeName()
     */
    public String getDisplayGranteeName()
    {
        return SAUser.getDisplayName(_granteeSystemPrivilege, _granteeName);
    }

    /**
     * Return the grantee name.
     *
     * @return      the grantee name.
     *
     * @see     #getDisplayGranteeName()
     */
    public String getGranteeName()
    {
        return _granteeName;
    }

    /**
     * Return the grantee's system privilege, or null if not a system privilege.
     *
     * @return      getGranteeName()'s system privilege, or null if not a system privilege.
     *
     * @see     #isGranteeSystemPrivilege()
     */
    public SASystemPrivilege getGranteeSystemPrivilege()
    {
        return _granteeSystemPrivilege;
    }

    /**
     * Return whether the grantee is a system privilege.
     *
     * @return      whether the grantee is a system privilege.
     *
     * @see     #getGranteeSystemPrivilege()
     */
    public boolean isGranteeSystemPrivilege()
    {
        return _granteeSystemPrivilege != null;
    }

    /**
     * Return the grantee's pre-defined role, or null if not a pre-defined role.
     *
     * @return      getGranteeName()'s pre-defined role, or null if not a pre-defined role.
     *
     * @see     #isGranteePredefinedRole()
     */
    public SAPredefinedRole getGranteePredefinedRole()
    {
        return _granteePredefinedRole;
    }

    /**
     * Return whether the grantee is a pre-defined role.
     *
     * @return      whether the grantee is a pre-defined role.
     *
     * @see     #getGranteePredefinedRole()
     */
    public boolean isGranteePredefinedRole()
    {
        return _granteePredefinedRole != null;
    }

    /**
     * Return whether the grantee is an extended role.
     *
     * @return      whether the grantee is an extended role.
     */
    public boolean isGranteeExtendedRole()
    {
        return _isGranteeExtendedRole;
    }

    /**
     * Return the grantor names for displays.
     *
     * @return      the grantor names for displays.
     *
     * @see     #getGrantorName()
     */
    public String getDisplayGrantorNames()
    {
        if (!isScopeSupported()) {
            return _grantorName;
        }

        // The shared sorted set is cleared and reused on each call; it is static and not
        // synchronized, so concurrent calls clash.
        WORK_SET_GRANTORS.clear();
        if (_grantorName != null) {
            WORK_SET_GRANTORS.add(_grantorName);
        }
        if (_targetUsersGrantorName != null) {
            WORK_SET_GRANTORS.add(_targetUsersGrantorName);
        }
        if (_targetRolesGrantorName != null) {
            WORK_SET_GRANTORS.add(_targetRolesGrantorName);
        }
        // The collator sorts names and the set removes duplicates, e.g. grantors b, a, b give a
        // then b.
        return SQLAnyUtils.buildDisplayStringList(WORK_SET_GRANTORS);
    }

    /**
     * Return the grantor name.
     *
     * @return      the grantor name.
     *
     * @see     #getDisplayGrantorNames()
     */
    public String getGrantorName()
    {
        return _grantorName;
    }

    /**
     * Return the reason why the exercise privilege is immutable.
     *
     * @return      the reason why the exercise privilege is immutable, or null if it is mutable.
     *
     * @see     #isExerciseMutable()
     */
    public ImmutableReason getExerciseImmutableReason()
    {
        return _getImmutableReason(true);
    }

    /**
     * Return whether the exercise privilege is mutable.
     *
     * @return      whether the exercise privilege is mutable.
     *
     * @see     #getExerciseImmutableReason()
     */
    public boolean isExerciseMutable()
    {
        return _getImmutableReason(true) == null;
    }

    /**
     * Return the reason why the admin privilege is immutable.
     *
     * @return      the reason why the admin privilege is immutable, or null if it is mutable.
     *
     * @see     #isAdminMutable()
     */
    public ImmutableReason getAdminImmutableReason()
    {
        return _getImmutableReason(false);
    }

    /**
     * Return whether the admin privilege is mutable.
     *
     * @return      whether the admin privilege is mutable.
     *
     * @see     #getAdminImmutableReason()
     */
    public boolean isAdminMutable()
    {
        return _getImmutableReason(false) == null;
    }

    /**
     * Return whether the role has the exercise privilege.
     *
     * @return      whether the role has the exercise privilege.
     */
    public boolean hasExercise()
    {
        return _hasExercise;
    }

    /**
     * Set whether the role has the exercise privilege.
     *
     * @param   hasExercise     whether the role has the exercise privilege.
     */
    public void setHasExercise(
        boolean                 hasExercise     // whether the role has the exercise privilege
    )
    {
        if (hasExercise == _hasExercise) {
            return;
        }

        _hasExercise = hasExercise;
        // Changing exercise can make inheritance apply, so it is filled from the cache or the
        // default when still null.
        if (isSystemPrivilegeInheritanceApplicable() && _hasSystemPrivilegeInheritance == null) {
            _hasSystemPrivilegeInheritance = (_hasSystemPrivilegeInheritanceCache != null)
                                             ? Boolean.valueOf(_hasSystemPrivilegeInheritanceCache)
                                             : Boolean.valueOf(DEFAULT_SYSTEM_PRIVILEGE_INHERITANCE);
        }
        // Turning exercise on fills any missing scope fields; with no targets, ANY is chosen so
        // exercise keeps a target.
        if (isScopeApplicable()) {
            if (_targetAll == null) {
                _targetAll = false;
            }
            if (_targetUsersGrantorName == null) {
                _targetUsersGrantorName = _database.getCurrentUser();
            }
            if (_targetUsers == null) {
                _targetUsers = Collections.emptySet();
            }
            if (_targetRolesGrantorName == null) {
                _targetRolesGrantorName = _database.getCurrentUser();
            }
            if (_targetRoles == null) {
                _targetRoles = Collections.emptySet();
            }
            if (!_targetAll && _targetUsers.isEmpty() && _targetRoles.isEmpty()) {
                _targetAll = true;
            }
        }
    }

    /**
     * Return whether the role has the admin privilege.
     *
     * @return      whether the role has the admin privilege.
     */
    public boolean hasAdmin()
    {
        return _hasAdmin;
    }

    /**
     * Set whether the role has the admin privilege.
     *
     * @param   hasAdmin        whether the role has the admin privilege.
     */
    public void setHasAdmin(
        boolean                 hasAdmin        // whether the role has the admin privilege
    )
    {
        // Admin changes only fill inheritance; scope fields are not touched.
        if (hasAdmin == _hasAdmin) {
            return;
        }

        _hasAdmin = hasAdmin;
        if (isSystemPrivilegeInheritanceApplicable() && _hasSystemPrivilegeInheritance == null) {
            _hasSystemPrivilegeInheritance = (_hasSystemPrivilegeInheritanceCache != null)
                                             ? Boolean.valueOf(_hasSystemPrivilegeInheritanceCache)
                                             : Boolean.valueOf(DEFAULT_SYSTEM_PRIVILEGE_INHERITANCE);
        }
    }

    /**
     * Return whether NO SYSTEM PRIVILEGE INHERITANCE is supported for the role-grantee.
     *
     * @return      whether NO SYSTEM PRIVILEGE INHERITANCE is supported for the role-grantee.
     */
    public boolean isSystemPrivilegeInheritanceSupported()
    {
        return _rolePredefinedRole != null && _rolePredefinedRole.isLegacyAuthority()
               && _rolePredefinedRole.isNoSystemPrivilegeInheritanceSupported() && SAUser.isNoSystemPrivilegeInheritanceGranteeCandidate(_granteePredefinedRole, _isGranteeExtendedRole);
    }

    /**
     * Return whether NO SYSTEM PRIVILEGE INHERITANCE is applicable for the role-grantee.
     *
     * @return      whether NO SYSTEM PRIVILEGE INHERITANCE is applicable for the role-grantee.
     */
    public boolean isSystemPrivilegeInheritanceApplicable()
    {
        return isSystemPrivilegeInheritanceSupported() && _rolePredefinedRole.isNoSystemPrivilegeInheritanceApplicable(_hasExercise, _hasAdmin);
    }

    /**
     * Return whether NO SYSTEM PRIVILEGE INHERITANCE cache is applicable for the role-grantee.
     *
     * @return      whether NO SYSTEM PRIVILEGE INHERITANCE cache is applicable for the role-grantee.
     */
    public boolean isSystemPrivilegeInheritanceCacheApplicable()
    {
        return isSystemPrivilegeInheritanceSupported()
               && _rolePredefinedRole.isNoSystemPrivilegeInheritanceApplicable(_hasExerciseCache, _hasAdminCache);
    }

    /**
     * Return whether the role has inherited system privilege.
     *
     * @return      whether the role has inherited system privilege.
     */
    public Boolean hasSystemPrivilegeInheritance()
    {
        assert isSystemPrivilegeInheritanceSupported();
        return _hasSystemPrivilegeInheritance;
    }

    /**
     * Set whether the role has inherited system privilege.
     *
     * @param   inheritance     whether the role has inherited system privilege.
     */
    public void setHasSystemPrivilegeInheritance(
        Boolean                 inheritance     // whether the role has inherited system privilege
    )
    {
        assert isSystemPrivilegeInheritanceSupported();
        _hasSystemPrivilegeInheritance = inheritance;
    }

    /**
     * Return whether the scope clause is supported.
     *
     * @return      whether the scope clause is supported.
     */
    public boolean isScopeSupported()
    {
        return _roleSystemPrivilege != null && _roleSystemPrivilege.isScopeSupported();
    }

    /**
     * Return whether the scope clause is applicable.
     *
     * @return      whether the scope clause is applicable.
     */
    public boolean isScopeApplicable()
    {
        return isScopeSupported() && hasExercise();
    }

    /**
     * Return whether the target grantee is ANY.
     *
     * @return      whether the target grantee is ANY.
     */
    public boolean hasTargetAll()
    {
        assert isScopeSupported();
        return _targetAll;
    }

    /**
     * Set whether the target grantee is ANY.
     *
     * @param   targetAll       whether the target grantee is ANY.
     */
    public void setTargetAll(
        boolean                 targetAll       // whether the target grantee is ANY
    )
    {
        assert isScopeSupported();
        // Setting ANY recomputes exercise, so clearing ANY with no targets turns exercise off.
        _targetAll = targetAll;
        _updateHasExercise();
    }

    /**
     * Return who granted "ANY USER TO ROLE" to the role-grantee.
     *
     * @return      who granted "ANY USER TO ROLE" to the role-grantee.
     */
    public String getTargetUsersGrantorName()
    {
        assert isScopeSupported();
        return _targetUsersGrantorName;
    }

    /**
     * Return "{user}* TO ROLE" that were granted to the role-grantee.
     *
     * @return      "{user}* TO ROLE" that were granted to the role-grantee.
     */
    public Set<String> getTargetUsers()
    {
        assert isScopeSupported();
        return _targetUsers;
    }

    /**
     * Set "{user}* TO ROLE" that were granted to the role-grantee.
     *
     * @param   targetUsers     "{user}* TO ROLE" that were granted to the role-grantee.
     */
    public void setTargetUsers(
        Set<String>             targetUsers     // "{user}* TO ROLE" that were granted to the role-grantee.
    )
    {
        assert isScopeSupported();
        // A copy is stored as an unmodifiable set; later changes to the argument do not affect it.
        _targetUsers = Collections.unmodifiableSet(new HashSet<String>(targetUsers));
        _updateHasExercise();
    }

    /**
     * Return who granted "ANY ROLE TO ROLE" to the role-grantee.
     *
     * @return      who granted "ANY ROLE TO ROLE" to the role-grantee.
     */
    public String getTargetRolesGrantorName()
    {
        assert isScopeSupported();
        return _targetRolesGrantorName;
    }

    /**
     * Return "{role}* TO ROLE" that were granted to the role-grantee.
     *
     * @return      "{role}* TO ROLE" that were granted to the role-grantee.
     */
    public Set<String> getTargetRoles()
    {
        assert isScopeSupported();
        return _targetRoles;
    }

    /**
     * Set "{role}* TO ROLE" that were granted to the role-grantee.
     *
     * @param   targetRoles     "{role}* TO ROLE" that were granted to the role-grantee.
     */
    public void setTargetRoles(
        Set<String>             targetRoles     // "{role}* TO ROLE" that were granted to the role-grantee
    )
    {
        assert isScopeSupported();
        _targetRoles = Collections.unmodifiableSet(new HashSet<String>(targetRoles));
        _updateHasExercise();
    }

    /**
     * Return whether this privilege has been modified since it was loaded.
     *
     * @return      whether this privilege has been modified since it was loaded.
     */
    public boolean isModified()
    {
        // Inheritance and scope fields count only when they apply, so leftover values in unused
        // fields do not mark a change.
        return (_hasExercise != _hasExerciseCache
                || _hasAdmin != _hasAdminCache
                || (isSystemPrivilegeInheritanceApplicable()
                    && _hasSystemPrivilegeInheritance != _hasSystemPrivilegeInheritanceCache)
                || (isScopeApplicable()
                    && (_targetAll != _targetAllCache
                        || !SQLAnyUtils.equals(_targetUsers, _targetUsersCache)
                        || !SQLAnyUtils.equals(_targetRoles, _targetRolesCache))));
    }

    /**
     * Return whether this privilege has at least one of the exercise or admin privileges granted.
     *
     * @return      whether this privilege has at least one privilege granted.
     */
    public boolean hasPrivileges()
    {
        return _hasExercise || _hasAdmin;
    }

    /**
     * Return whether this privilege has at least one of the exercise or admin privileges granted in the cache.
     *
     * @return      whether this privilege has at least one privilege granted.
     */
    public boolean hasCachedPrivileges()
    {
        return _hasExerciseCache || _hasAdminCache;
    }

    /**
     * Clear all privileges.
     */
    public void clearPrivileges()
    {
        // Clearing leaves the cache untouched, so modify() will revoke what was cached.
        _hasExercise = false;
        _hasAdmin = false;
        _hasSystemPrivilegeInheritance = null;
        _targetAll = null;
        _targetUsersGrantorName = null;
        _targetUsers = null;
        _targetRolesGrantorName = null;
        _targetRoles = null;
    }

    /**
     * Return the icon for the role.
     *
     * @return      the icon for the role.
     */
    public Icon getRoleIcon()
    {
        // A lookup failure gives null instead of an exception, as in the three methods below.
        try {
            return _database.getUserSet().getObjectByName(_roleName).getIcon();
        }
        catch (SAException exception) {
            return null;
        }
    }

    /**
     * Return the type of the role.
     *
     * @return      the type of the role.
     */
    public String getDisplayRoleType()
    {
        try {
            return _database.getUserSet().getObjectByName(_roleName).getDisplayType();
        }
        catch (SAException exception) {
            return null;
        }
    }

    /**
     * Return the icon for the grantee.
     *
     * @return      the icon for the grantee.
     */
    public Icon getGranteeIcon()
    {
        try {
            return _database.getUserSet().getObjectByName(_granteeName).getIcon();
        }
        catch (SAException exception) {
            return null;
        }
    }

    /**
     * Return the type of the grantee.
     *
     * @return      the type of the grantee.
     */
    public String getDisplayGranteeType()
    {
        try {
            return _database.getUserSet().getObjectByName(_granteeName).getDisplayType();
        }
        catch (SAException exception) {
            return null;
        }
    }

    // public overridden methods

    /**
     * Return the string representation of this object.
     *
     * @return      the string representation of this object.
     */
    @Override
    public String toString()
    {
        return super.toString();
    }

    /**
     * Load this privilege from the server.
     *
     * @param   reload      whether to reload this object.
     *
     * @throws  SAException
     */
    @Override
    public void load(
        boolean                 reload          // whether to reload this object
    ) throws SAException
    {
        boolean             wasLoaded;
        SAQuery             query;
        SAPrivSet           privSet;

        wasLoaded = _isLoaded;
        query = _database.createQuery();
        privSet = _database.getPrivSet();
        // Unloading before the query means a row missing from the result leaves the object
        // unloaded and reported deleted below.
        if (reload && wasLoaded) {
            unload();
        }

        try {
            query.open(SAPrivSet.getQuerySQL(_database, _roleName, _granteeName));
            if (query.next()) {
                load(query);
            } else {
                _isLoaded = false;
            }
        }
        catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("PRIV_ERRM_LOAD_FAILED"), new Object[] { getDisplayName() }));
            throw exception;
        }
        finally {
            query.close();
        }

        // Loaded before means changed, newly loaded means added, no row means removed and an
        // exception.
        if (_isLoaded) {
            if (wasLoaded) {
                privSet.objectChanged(this);
            }
            else {
                privSet.objectAdded(this);
            }
        }
        else {
            if (wasLoaded) {
                privSet.objectRemoved(this);
            }
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("PRIV_ERRM_WAS_DELETED"), new Object[] { getDisplayName() }));
        }
    }

    /**
     * Load this privilege from a query.
     *
     * @param   query       query to load from.
     *
     * @throws  SAException
     */
    @Override
    public void load(
        SAQuery                 query           // query to load from
    ) throws SAException
    {
        short               granteePrivileges;      // grantee flags
        boolean             isGranteeExtendedRole;  // whether the grantee is an extended role
        String              grantorName;            // grantor name, or empty if not granted
        String              privilegesFlags;        // privilege flags
        String              targetUsersGrantorName; // target users grantor name, or empty
        String              targetUsers;            // ';'-separated "{user}* TO ROLE" granted to role-grantee
        String              targetRolesGrantorName; // target roles grantor name, or empty
        String              targetRoles;            // ';'-separated "{role}* TO ROLE" granted to role-grantee

        // a privilege is identified by its role-grantee pair
        _roleId = query.getLong(1);
        _roleName = query.getString(2);
        _granteeId = query.getLong(3);
        _granteeName = query.getString(4);
        granteePrivileges = query.getShort(5);
        grantorName = query.getString(6);
        privilegesFlags = query.getString(7);
        targetUsersGrantorName = query.getString(8);
        targetUsers = query.getString(9);
        targetRolesGrantorName = query.getString(10);
        targetRoles = query.getString(11);

        _roleSystemPrivilege = SASystemPrivilege.decode(_roleName);
        _rolePredefinedRole = SAPredefinedRole.decode(_roleName);
        _granteeSystemPrivilege = SASystemPrivilege.decode(_granteeName);
        _granteePredefinedRole = SAPredefinedRole.decode(_granteeName);
        // Bit 2 of the grantee flags marks an extended role.
        isGranteeExtendedRole = ((granteePrivileges & 2) != 0);
        _isGranteeExtendedRole = isGranteeExtendedRole;
        // An empty grantor means nothing granted on this pair; the flag string must then be empty
        // too.
        if (!grantorName.isEmpty()) {
            short flags;

            assert !privilegesFlags.isEmpty();
            flags = Short.parseShort(privilegesFlags);
            _grantorName = grantorName;

            // Bit 1 is exercise, bit 2 admin and bit 4 inheritance; e.g. flags 5 means exercise
            // with inheritance and no admin.
            _hasExercise = ((flags & 1) != 0);
            _hasAdmin = ((flags & 2) != 0);
            _hasSystemPrivilegeInheritance = isSystemPrivilegeInheritanceApplicable() ? Boolean.valueOf((flags & 4) != 0) : null;
        }
        else {
            assert privilegesFlags.isEmpty();

            _grantorName = null;
            _hasExercise = false;
            _hasAdmin = false;
            _hasSystemPrivilegeInheritance = null;
        }
        if (isScopeSupported()) {
            // Loading sets ANY from the exercise flag, then recomputes exercise from it and the
            // target lists.
            _targetAll = _hasExercise;
            if (!targetUsersGrantorName.isEmpty()) {
                assert !targetUsers.isEmpty();
                _targetUsersGrantorName = targetUsersGrantorName;
                // Target names come as one string split on ';', e.g. "a;b" gives {a, b};
                // duplicates collapse in the set.
                _targetUsers = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(targetUsers.split(";"))));
            }
            else {
                assert targetUsers.isEmpty();
                _targetUsersGrantorName = null;
                _targetUsers = Collections.emptySet();
            }
            if (!targetRolesGrantorName.isEmpty()) {
                assert !targetRoles.isEmpty();
                _targetRolesGrantorName = targetRolesGrantorName;
                _targetRoles = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(targetRoles.split(";"))));
            }
            else {
                assert targetRoles.isEmpty();
                _targetRolesGrantorName = null;
                _targetRoles = Collections.emptySet();
            }
            _updateHasExercise();
        }
        else {
            assert targetUsersGrantorName.isEmpty();
            assert targetUsers.isEmpty();
            assert targetRolesGrantorName.isEmpty();
            assert targetRoles.isEmpty();
            _targetAll = null;
            _targetUsersGrantorName = null;
            _targetUsers = null;
            _targetRolesGrantorName = null;
            _targetRoles = null;
        }

        // The cache copies are taken last, so isModified() is false right after a load.
        _isLoaded = true;
        _hasExerciseCache = _hasExercise;
        _hasAdminCache = _hasAdmin;
        _hasSystemPrivilegeInheritanceCache = _hasSystemPrivilegeInheritance;
        _targetAllCache = _targetAll;
        _targetUsersCache = _duplicateTargetSet(_targetUsers);
        _targetRolesCache = _duplicateTargetSet(_targetRoles);
    }

    /**
     * Unload this privilege and release any cached resources.
     *
     * @throws      SAException
     */
    @Override
    public void unload() throws SAException
    {
        _isLoaded = false;
    }

    /**
     * Create this privilege on the server.
     *
     * @throws  SAException
     */
    @Override
    public void create() throws SAException
    {
        boolean             someOperationExecuted;  // whether any operation executed

        assert !_isLoaded;

        someOperationExecuted = false;
        try {
            // Each step returns false when it does not apply, so running all four is harmless; any
            // success triggers a reload even if a later step throws.
            someOperationExecuted |= _executeGrant();
            someOperationExecuted |= _executeGrantAny();
            someOperationExecuted |= _executeGrantTargets(false, false);
            someOperationExecuted |= _executeGrantTargets(false, true);
        }
        finally {
            if (someOperationExecuted) {
                load(false);
            }
        }
    }

    /**
     * Modify this privilege on the server.
     *
     * @return      whether some operations have been executed.
     *
     * @throws  SAException
     */
    @Override
    public boolean modify() throws SAException
    {
        boolean                     scopeSupported;         // whether the scope is supported
        Transformation.State        cachedState;            // cache state
        Transformation.State        currentState;           // model state
        boolean                     someOperationExecuted;  // whether any operation executed

        scopeSupported = isScopeSupported();
        someOperationExecuted = false;
        try {
            if (scopeSupported) {
                // Revokes run before grants so targets removed from the model are dropped first;
                // if nothing stays cached or wanted the method returns before any grant.
                someOperationExecuted |= _executeRevokeTargets(true, false);
                someOperationExecuted |= _executeRevokeTargets(true, true);
                // Once the target revokes leave no cached exercise or admin and the model wants
                // none, the privilege is gone and the transformation step is skipped.
                if (!hasCachedPrivileges() && !hasPrivileges()) {
                    return someOperationExecuted;
                }
                someOperationExecuted |= _executeGrantTargets(true, false);
                someOperationExecuted |= _executeGrantTargets(true, true);
            }

            // Both states are decoded after the target steps, because those steps update the
            // cached exercise bit.
            cachedState = Transformation.State._decode(this, true);
            currentState = Transformation.State._decode(this, false);
            for (Transformation.Operation operation : Transformation._getOperations(_database, cachedState, currentState)) {
                someOperationExecuted |= operation._execute(this);
            }
        }
        finally {
            // Even on failure, any statement that ran updates the set: the privilege is reported
            // changed, or removed and destroyed when nothing is cached.
            if (someOperationExecuted) {
                if (hasCachedPrivileges()) {
                    _database.getPrivSet().objectChanged(this);
                }
                else {
                    _database.getPrivSet()._removeAndDestroyObject(this);
                }
            }
        }
        return someOperationExecuted;
    }

    /**
     * Revert the state of this object to the server's state.
     */
    @Override
    public void revert()
    {
        _hasExercise = _hasExerciseCache;
        _hasAdmin = _hasAdminCache;
        _hasSystemPrivilegeInheritance = _hasSystemPrivilegeInheritanceCache;
        _targetAll = _targetAllCache;
        _targetUsers = _duplicateTargetSet(_targetUsersCache);
        _targetRoles = _duplicateTargetSet(_targetRolesCache);
    }

    /**
     * Delete this privilege from the server.
     *
     * @throws  SAException
     */
    @Override
    public void delete() throws SAException
    {
        assert _isLoaded;

        _executeRevoke();
        _executeRevokeAny();
        _executeRevokeTargets(false, false);
        _executeRevokeTargets(false, true);

        _database.getPrivSet().objectRemoved(this);
        unload();
        destroy();
    }

    /**
     * Duplicate this privilege.
     *
     * @return      the new duplicated object.
     *
     * @throws  SAException
     */
    @Override
    public SAPriv duplicate() throws SAException
    {
        throw new UnsupportedOperationException("Can't duplicate a privilege");
    }

    /**
     * Return an icon used to show the privilege.
     *
     * @param   isOpen      whether the folder icon is open.
     *
     * @return      an icon used to show the privilege.
     */
    @Override
    public Icon getIcon(boolean isOpen)
    {
        throw new UnsupportedOperationException("Can't obtain a privilege's icon via getIcon(); use getRoleIcon() or getGranteeIcon() instead");
    }

    /**
     * Return the name used to display the privilege.
     *
     * @return      the name used to display the privilege.
     */
    @Override
    public String getDisplayName()
    {
        return getDisplayRoleName() + "->" + getDisplayGranteeName();
    }

    /**
     * Return the type to display.
     *
     * @return      the type to display.
     */
    public String getDisplayType()
    {
        return SAUtils.getLocalizedString("PRIV_TYPE_PRIV");
    }

    /**
     * Return the unique key that identifies this privilege.
     *
     * @return      the unique key that identifies this privilege.
     */
    @Override
    public Object getKey()
    {
        // The key pairs role id and grantee id, e.g. role 5 and grantee 12 give "5:12"; both ids
        // stay 0 when built from an unloaded user, so two such privileges share a key until
        // loaded.
        return String.valueOf(_roleId) + ':' + String.valueOf(_granteeId);
    }

    /**
     * Return the key string of this privilege.
     *
     * @return      always null.
     */
    @Override
    public String getKeyString()
    {
        return null;
    }

    /**
     * Return the script to create this privilege.
     *
     * @return      the script to create this privilege.
     *
     * @throws  SAException
     */
    @Override
    public String getScript() throws SAException
    {
        // A privilege that was never loaded and has no database returns its last script.
        if (!_isLoaded && _database == null) {
            return _script;
        }

        _script = SQLAnyUtils.buildScript(new String[] {
            _getGrantStatement(),
            _getGrantAnyStatement(),
            _getGrantTargetsStatement(false, false),
            _getGrantTargetsStatement(false, true),
        });

        return _script;
    }

    // protected constants

    protected static final boolean DEFAULT_SYSTEM_PRIVILEGE_INHERITANCE = false; // whether there is system privilege inheritance by default

    // protected static fields

    protected static final Collator COLLATOR = Collator.getInstance();
    protected static final Set<String> WORK_SET_GRANTORS = new TreeSet<String>(COLLATOR);

    // protected static methods

    /**
     * Duplicate the given target set.
     *
     * @param   targetSet       target set.
     *
     * @return      new target set.
     */
    protected static Set<String> _duplicateTargetSet(
        Set<String>             targetSet       // target set
    )
    {
        // Returns the same set with no copy; callers store unmodifiable sets, so sharing does not
        // leak changes.
        return targetSet;
    }

    // protected methods

    /**
     * Return the reason why the exercise or admin privilege is immutable.
     *
     * @param   isExercise      whether the exercise privilege is checked (otherwise the admin one).
     *
     * @return      the reason why the privilege is immutable, or null if it is mutable.
     */
    protected ImmutableReason _getImmutableReason(
        boolean                 isExercise      // whether the exercise privilege is checked
    )
    {
        SASystemPrivilege       role;           // role system privilege

        role = _roleSystemPrivilege;

        // Rules are checked in order and the first match wins; exercise rules come first, then
        // admin, then the rules that lock both.
        if (_granteeSystemPrivilege == SASystemPrivilege.MANAGE_ROLES && isExercise) {
            return ImmutableReason.EXERCISE_ON_ANY_TO_MANAGE_ROLES;
        }
        // Exercise toward UPGRADE ROLE is fixed only while it is not cached; once granted it can
        // be changed.
        if (_granteeSystemPrivilege == SASystemPrivilege.UPGRADE_ROLE && !_hasExerciseCache && isExercise) {
            return ImmutableReason.EXERCISE_ON_ANY_TO_UPGRADE_ROLE;
        }
        if (role == SASystemPrivilege.DEBUG_ANY_PROCEDURE
            && _granteePredefinedRole == SAPredefinedRole.SA_DEBUG && isExercise) {
            return ImmutableReason.EXERCISE_ON_DEBUG_ANY_PROCEDURE_TO_SA_DEBUG;
        }
        if (role == SASystemPrivilege.MANAGE_ANY_SPATIAL_OBJECT
            && _granteePredefinedRole == SAPredefinedRole.SPATIAL_ADMIN && isExercise) {
            return ImmutableReason.EXERCISE_ON_MANAGE_ANY_SPATIAL_OBJECT_TO_SPATIAL_ADMIN;
        }
        if ((role == SASystemPrivilege.ACCESS_USER_PASSWORD
             || role == SASystemPrivilege.BACKUP_DATABASE
             || role == SASystemPrivilege.DROP_CONNECTION
             || role == SASystemPrivilege.MONITOR
             || role == SASystemPrivilege.SELECT_ANY_TABLE
             || role == SASystemPrivilege.SET_ANY_SYSTEM_OPTION
             || role == SASystemPrivilege.SET_ANY_USER_DEFINED_OPTION)
            && _granteePredefinedRole == SAPredefinedRole.RUN_REPLICATION && isExercise) {
            return ImmutableReason.EXERCISE_ON_SYSPRIV_TO_RUN_REPLICATION;
        }
        if ((role == SASystemPrivilege.CREATE_ANY_PROCEDURE
             || role == SASystemPrivilege.CREATE_ANY_TABLE
             || role == SASystemPrivilege.DROP_ANY_PROCEDURE
             || role == SASystemPrivilege.DROP_ANY_TABLE
             || role == SASystemPrivilege.MANAGE_ANY_USER
             || role == SASystemPrivilege.MANAGE_ANY_OBJECT_PRIVILEGE
             || role == SASystemPrivilege.MANAGE_ANY_WEB_SERVICE
             || role == SASystemPrivilege.MANAGE_ROLES
             || role == SASystemPrivilege.MANAGE_REPLICATION
             || role == SASystemPrivilege.SELECT_ANY_TABLE
             || role == SASystemPrivilege.SERVER_OPERATOR
             || role == SASystemPrivilege.SET_ANY_PUBLIC_OPTION
             || role == SASystemPrivilege.SET_ANY_SYSTEM_OPTION
             || role == SASystemPrivilege.SET_ANY_USER_DEFINED_OPTION)
            && _granteePredefinedRole == SAPredefinedRole.REPLICATION_ADMIN && isExercise) {
            return ImmutableReason.EXERCISE_ON_SYSPRIV_TO_REPLICATION_ADMIN;
        }
        if ((role == SASystemPrivilege.ALTER_ANY_PROCEDURE
             || role == SASystemPrivilege.BACKUP_DATABASE
             || role == SASystemPrivilege.CHECKPOINT
             || role == SASystemPrivilege.CREATE_ANY_PROCEDURE
             || role == SASystemPrivilege.CREATE_ANY_TABLE
             || role == SASystemPrivilege.CREATE_EXTERNAL_REFERENCE
             || role == SASystemPrivilege.MANAGE_ANY_DBSPACE
             || role == SASystemPrivilege.MANAGE_ANY_EVENT
             || role == SASystemPrivilege.MANAGE_ANY_LOGIN_POLICY
             || role == SASystemPrivilege.MANAGE_ANY_OBJECT_PRIVILEGE
             || role == SASystemPrivilege.MANAGE_ANY_USER
             || role == SASystemPrivilege.MONITOR
             || role == SASystemPrivilege.SERVER_OPERATOR)
            && _granteePredefinedRole == SAPredefinedRole.SAMONITOR_ADMIN && isExercise) {
            return ImmutableReason.EXERCISE_ON_SYSPRIV_TO_SAMONITOR_ADMIN;
        }
        if ((role == SASystemPrivilege.ALTER_ANY_PROCEDURE
             || role == SASystemPrivilege.ALTER_ANY_TABLE
             || role == SASystemPrivilege.CREATE_ANY_PROCEDURE
             || role == SASystemPrivilege.CREATE_ANY_TABLE
             || role == SASystemPrivilege.DELETE_ANY_TABLE
             || role == SASystemPrivilege.DROP_ANY_PROCEDURE
             || role == SASystemPrivilege.DROP_ANY_TABLE
             || role == SASystemPrivilege.INSERT_ANY_TABLE
             || role == SASystemPrivilege.MANAGE_ANY_EVENT
             || role == SASystemPrivilege.MANAGE_ANY_TRACE_SESSION
             || role == SASystemPrivilege.MANAGE_PROFILING
             || role == SASystemPrivilege.MONITOR
             || role == SASystemPrivilege.NOTIFY_TRACE_EVENT
             || role == SASystemPrivilege.READ_FILE
             || role == SASystemPrivilege.SELECT_ANY_TABLE
             || role == SASystemPrivilege.SERVER_OPERATOR
             || role == SASystemPrivilege.SET_ANY_SYSTEM_OPTION
             || role == SASystemPrivilege.UPDATE_ANY_TABLE
             || role == SASystemPrivilege.WRITE_FILE)
            && _granteePredefinedRole == SAPredefinedRole.RUN_PROFILER && isExercise) {
            return ImmutableReason.EXERCISE_ON_SYSPRIV_TO_RUN_PROFILER;
        }
        // Admin toward UPGRADE ROLE is fixed only while it is not cached.
        if (_granteeSystemPrivilege == SASystemPrivilege.UPGRADE_ROLE && !_hasAdminCache && !isExercise) {
            return ImmutableReason.ADMIN_ON_ANY_TO_UPGRADE_ROLE;
        }
        if ((role == SASystemPrivilege.BACKUP_DATABASE
             || role == SASystemPrivilege.CREATE_EXTERNAL_REFERENCE
             || role == SASystemPrivilege.MANAGE_ANY_DBSPACE
             || role == SASystemPrivilege.MONITOR)
            && _granteePredefinedRole == SAPredefinedRole.SAMONITOR_ADMIN && !isExercise) {
            return ImmutableReason.ADMIN_ON_SYSPRIV_TO_SAMONITOR_ADMIN;
        }
        if (_rolePredefinedRole != null && _rolePredefinedRole.isAdministeredByManageRolesOnly()
            && _granteeSystemPrivilege == SASystemPrivilege.MANAGE_ROLES && !isExercise) {
            return ImmutableReason.ADMIN_ON_SYSROLE_TO_MANAGE_ROLES;
        }
        if (_rolePredefinedRole != null && _rolePredefinedRole.isAdministeredByManageRolesOnly()
            && _granteeSystemPrivilege != SASystemPrivilege.MANAGE_ROLES && !isExercise) {
            return ImmutableReason.ADMIN_ON_SYSROLE_TO_ANY_EXCEPT_MANAGE_ROLES;
        }
        if (_rolePredefinedRole != null && _rolePredefinedRole.isAdministeredByManageReplicationOnly() && !isExercise) {
            return ImmutableReason.ADMIN_ON_SYSROLE_TO_ANY_EXCEPT_MANAGE_REPLICATION;
        }
        // Rules without a system privilege apply to roles, those with one apply to system
        // privileges.
        if (role == null && _granteePredefinedRole != null
            && _granteePredefinedRole.isCompatibilityRole()
            && _granteePredefinedRole.isPredefinedRoleSetImmutable()) {
            return ImmutableReason.BOTH_ON_ANY_ROLE_TO_COMPATROLE;
        }
        if (role != null && _granteePredefinedRole != null
            && _granteePredefinedRole.isCompatibilityRole()
            && _granteePredefinedRole.isPredefinedSystemPrivilegeSetImmutable()) {
            return ImmutableReason.BOTH_ON_ANY_SYSPRIV_TO_COMPATROLE;
        }
        if (role == null && _granteePredefinedRole != null
            && _granteePredefinedRole.isSystemRole()
            && _granteePredefinedRole.isPredefinedRoleSetImmutable()) {
            return ImmutableReason.BOTH_ON_ANY_ROLE_TO_SYSROLE;
        }
        if (role != null && _granteePredefinedRole != null
            && _granteePredefinedRole.isSystemRole()
            && _granteePredefinedRole.isPredefinedSystemPrivilegeSetImmutable()) {
            return ImmutableReason.BOTH_ON_ANY_SYSPRIV_TO_SYSROLE;
        }
        return null;
    }

    /**
     * Recompute the exercise privilege from the targets.
     */
    protected void _updateHasExercise()
    {
        if (!isScopeSupported()) {
            return;
        }

        // Exercise is true exactly when ANY is set or some user or role target exists; e.g. ANY
        // false, users {a}, roles {} gives true.
        _hasExercise = _targetAll || !_targetUsers.isEmpty() || !_targetRoles.isEmpty();
    }

    /**
     * Recompute the cached exercise privilege from the cached targets.
     */
    protected void _updateHasExerciseCache()
    {
        if (!isScopeSupported()) {
            return;
        }

        // Same rule as the model side, applied to the cached targets.
        _hasExerciseCache = _targetAllCache || !_targetUsersCache.isEmpty() || !_targetRolesCache.isEmpty();
    }

    /**
     * Execute the GRANT statement for a privilege without scope.
     *
     * @return      whether a statement has been executed.
     *
     * @throws  SAException
     */
    protected boolean _executeGrant() throws SAException
    {
        String                  sql;            // SQL statement

        // Scoped privileges use the ANY and target statements instead.
        if (isScopeSupported()) {
            return false;
        }

        sql = _getGrantStatement();
        if (sql == null) {
            return false;
        }

        try {
            _database.execute(sql);
        }
        catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("PRIV_ERRM_CREATE_FAILED"), new Object[] { _roleName, _granteeName }));
            throw exception;
        }

        _grantorName = _database.getCurrentUser();
        _database._clearCurrentUserCache();
        return true;
    }

    /**
     * Return the GRANT statement for a privilege without scope.
     *
     * @return      the GRANT statement, or null if there is nothing to grant.
     */
    protected String _getGrantStatement()
    {
        StringBuilder           sql;            // SQL statement

        if (isScopeSupported()) {
            return null;
        }
        // Nothing granted means no statement, so create on an empty privilege runs nothing.
        if (!_hasExercise && !_hasAdmin) {
            return null;
        }

        sql = new StringBuilder(128);
        sql.append("GRANT ");
        if (_roleSystemPrivilege != null) {
            sql.append(_roleSystemPrivilege.getPrivilegeName());
        }
        else {
            sql.append("ROLE ");
            sql.append(_database.quoteIdentifier(_roleName));
        }
        sql.append(" TO ");
        sql.append(_database.quoteIdentifier(_granteeName));
        if (_hasAdmin) {
            sql.append(" WITH ADMIN");
            if (!_hasExercise) {
                sql.append(" ONLY");
            }
            sql.append(" OPTION");
        }
        // The inheritance clause is added only when inheritance applies and is false; it must be
        // non-null then.
        if (isSystemPrivilegeInheritanceApplicable() && !_hasSystemPrivilegeInheritance) {
            sql.append(" WITH NO SYSTEM PRIVILEGE INHERITANCE");
        }
        return sql.toString();
    }

    /**
     * Execute the GRANT ... ( ANY ) statement for a privilege with scope.
     *
     * @return      whether a statement has been executed.
     *
     * @throws  SAException
     */
    protected boolean _executeGrantAny() throws SAException
    {
        String                  sql;            // SQL statement

        if (!isScopeSupported()) {
            return false;
        }

        sql = _getGrantAnyStatement();
        if (sql == null) {
            return false;
        }

        try {
            _database.execute(sql);
        }
        catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("PRIV_ERRM_CREATE_FAILED"), new Object[] { _roleName, _granteeName }));
            throw exception;
        }

        _grantorName = _database.getCurrentUser();
        _database._clearCurrentUserCache();
        return true;
    }

    /**
     * Return the GRANT ... ( ANY ) statement for a privilege with scope.
     *
     * @return      the GRANT statement, or null if there is nothing to grant.
     */
    protected String _getGrantAnyStatement()
    {
        boolean                 grantAny;       // whether exercise on ANY is granted
        StringBuilder           sql;            // SQL statement

        if (!isScopeSupported()) {
            return null;
        }

        // The ANY grant is needed for ANY exercise or for admin; admin alone gives WITH ADMIN ONLY
        // OPTION.
        grantAny = _hasExercise && _targetAll.booleanValue();
        if (!grantAny && !_hasAdmin) {
            return null;
        }

        sql = new StringBuilder(128);
        sql.append("GRANT ");
        sql.append(_roleSystemPrivilege.getPrivilegeName());
        sql.append(" ( ANY ) TO ");
        sql.append(_database.quoteIdentifier(_granteeName));
        if (_hasAdmin) {
            sql.append(" WITH ADMIN");
            if (!grantAny) {
                sql.append(" ONLY");
            }
            sql.append(" OPTION");
        }
        return sql.toString();
    }

    /**
     * Execute the GRANT statement for the user or role targets.
     *
     * @param   isModify        whether only the targets missing from the cache are granted.
     * @param   isRoles         whether the role targets are granted (otherwise the user ones).
     *
     * @return      whether a statement has been executed.
     *
     * @throws  SAException
     */
    protected boolean _executeGrantTargets(
        boolean                 isModify,       // whether only the targets missing from the cache are granted
        boolean                 isRoles         // whether the role targets are granted
    ) throws SAException
    {
        String                  sql;            // SQL statement

        if (!isScopeSupported()) {
            return false;
        }

        sql = _getGrantTargetsStatement(isModify, isRoles);
        if (sql == null) {
            return false;
        }

        try {
            _database.execute(sql);
        }
        catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString(isModify ? "PRIV_ERRM_MODIFY_FAILED" : "PRIV_ERRM_CREATE_FAILED"), new Object[] { _roleName, _granteeName }));
            throw exception;
        }

        // Only modify updates the cache here; create reloads afterwards.
        if (isModify) {
            if (!isRoles) {
                _targetUsersCache = _duplicateTargetSet(_targetUsers);
            }
            else {
                _targetRolesCache = _duplicateTargetSet(_targetRoles);
            }
            _updateHasExerciseCache();
        }
        if (!isRoles) {
            _targetUsersGrantorName = _database.getCurrentUser();
        }
        else {
            _targetRolesGrantorName = _database.getCurrentUser();
        }
        _database._clearCurrentUserCache();
        return true;
    }

    /**
     * Return the GRANT statement for the user or role targets.
     *
     * @param   isModify        whether only the targets missing from the cache are granted.
     * @param   isRoles         whether the role targets are granted (otherwise the user ones).
     *
     * @return      the GRANT statement, or null if there is nothing to grant.
     */
    protected String _getGrantTargetsStatement(
        boolean                 isModify,       // whether only the targets missing from the cache are granted
        boolean                 isRoles         // whether the role targets are granted
    )
    {
        Set<String>             targets;        // current targets
        Set<String>             cachedTargets;  // cached targets
        Set<String>             sortedTargets;  // targets to grant, sorted
        StringBuilder           sql;            // SQL statement

        if (!isScopeSupported()) {
            return null;
        }

        // Without exercise no targets are granted, even if the lists hold names.
        targets = _hasExercise ? (isRoles ? _targetRoles : _targetUsers) : Collections.<String>emptySet();
        cachedTargets = isModify ? (isRoles ? _targetRolesCache : _targetUsersCache) : null;
        assert targets != null;
        assert !isModify || cachedTargets != null;

        // Create grants all model targets; modify grants only names missing from the cache, e.g.
        // cached {a}, model {a,c} grants c.
        if (!isModify) {
            if (targets.isEmpty()) {
                return null;
            }
        }
        else if (cachedTargets.containsAll(targets)) {
            return null;
        }

        sql = new StringBuilder(128);
        sortedTargets = new TreeSet<String>(COLLATOR);
        sortedTargets.addAll(targets);
        sql.append("GRANT ");
        sql.append(_roleSystemPrivilege.getPrivilegeName());
        sql.append(" ( ");
        if (isRoles) {
            sql.append("ANY WITH ROLES ");
        }
        if (isModify) {
            sortedTargets.removeAll(cachedTargets);
        }
        sql.append(SQLAnyUtils.buildSQLIdentifierList(sortedTargets));
        sql.append(" ) TO ");
        sql.append(_database.quoteIdentifier(_granteeName));
        return sql.toString();
    }

    /**
     * Execute the REVOKE statement for a privilege without scope.
     *
     * @return      whether a statement has been executed.
     *
     * @throws  SAException
     */
    protected boolean _executeRevoke() throws SAException
    {
        StringBuilder           sql;            // SQL statement

        if (isScopeSupported()) {
            return false;
        }
        if (!_hasExerciseCache && !_hasAdminCache) {
            return false;
        }

        sql = new StringBuilder(128);
        sql.append("REVOKE ");
        // Exercise-only revoke uses EXERCISE OPTION FOR only if the server supports it; otherwise
        // plain REVOKE drops the whole grant.
        if (_database.isRevokeExerciseAndRetainAdminAvailable() && _hasExerciseCache && !_hasAdminCache) {
            sql.append("EXERCISE OPTION FOR ");
        }
        else if (!_hasExerciseCache && _hasAdminCache) {
            sql.append("ADMIN OPTION FOR ");
        }
        if (_roleSystemPrivilege != null) {
            sql.append(_roleSystemPrivilege.getPrivilegeName());
        }
        else {
            sql.append("ROLE ");
            sql.append(_database.quoteIdentifier(_roleName));
        }
        sql.append(" FROM ");
        sql.append(_database.quoteIdentifier(_granteeName));

        try {
            _database.execute(sql.toString());
        }
        catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("PRIV_ERRM_DELETE_FAILED"), new Object[] { _roleName, _granteeName }));
            throw exception;
        }

        _hasExerciseCache = false;
        _hasAdminCache = false;
        _hasSystemPrivilegeInheritanceCache = null;
        _grantorName = null;
        _database._clearCurrentUserCache();
        return true;
    }

    /**
     * Execute the REVOKE ... ( ANY ) statement for a privilege with scope.
     *
     * @return      whether a statement has been executed.
     *
     * @throws  SAException
     */
    protected boolean _executeRevokeAny() throws SAException
    {
        boolean                 revokeAny;      // whether exercise on ANY is cached
        StringBuilder           sql;            // SQL statement

        if (!isScopeSupported()) {
            return false;
        }

        // Only ANY exercise counts here; target lists are revoked separately.
        revokeAny = _hasExerciseCache && _targetAllCache.booleanValue();
        if (!revokeAny && !_hasAdminCache) {
            return false;
        }

        sql = new StringBuilder(128);
        sql.append("REVOKE ");
        if (_database.isRevokeExerciseAndRetainAdminAvailable() && revokeAny && !_hasAdminCache) {
            sql.append("EXERCISE OPTION FOR ");
        }
        else if (!revokeAny && _hasAdminCache) {
            sql.append("ADMIN OPTION FOR ");
        }
        sql.append(_roleSystemPrivilege.getPrivilegeName());
        sql.append(" ( ANY ) FROM ");
        sql.append(_database.quoteIdentifier(_granteeName));

        try {
            _database.execute(sql.toString());
        }
        catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("PRIV_ERRM_DELETE_FAILED"), new Object[] { _roleName, _granteeName }));
            throw exception;
        }

        // Both model and cache drop ANY so later steps do not grant it again.
        _targetAll = false;
        _targetAllCache = false;
        _updateHasExerciseCache();
        _hasAdminCache = false;
        _grantorName = null;
        _database._clearCurrentUserCache();
        return true;
    }

    /**
     * Execute the REVOKE statement for the user or role targets.
     *
     * @param   isModify        whether only the cached targets no longer wanted are revoked.
     * @param   isRoles         whether the role targets are revoked (otherwise the user ones).
     *
     * @return      whether a statement has been executed.
     *
     * @throws  SAException
     */
    protected boolean _executeRevokeTargets(
        boolean                 isModify,       // whether only the cached targets no longer wanted are revoked
        boolean                 isRoles         // whether the role targets are revoked
    ) throws SAException
    {
        Set<String>             targets;                // current targets
        Set<String>             cachedTargets;          // cached targets
        Set<String>             revokedTargets;         // targets to revoke, sorted
        Set<String>             remainingTargets;       // current targets left after the revoke
        Set<String>             remainingCachedTargets; // cached targets left after the revoke
        StringBuilder           sql;                    // SQL statement

        if (!isScopeSupported()) {
            return false;
        }

        targets = _hasExercise ? (isRoles ? _targetRoles : _targetUsers) : Collections.<String>emptySet();
        cachedTargets = isRoles ? _targetRolesCache : _targetUsersCache;
        assert targets != null;
        assert cachedTargets != null;

        // Delete revokes every cached target; modify revokes only cached targets no longer in the
        // model, e.g. cached {a,b}, model {b} revokes a.
        if (!isModify) {
            if (cachedTargets.isEmpty()) {
                return false;
            }
        }
        else if (targets.containsAll(cachedTargets)) {
            return false;
        }

        sql = new StringBuilder(128);
        // A collator-sorted set gives a stable name order in the statement.
        revokedTargets = new TreeSet<String>(COLLATOR);
        revokedTargets.addAll(cachedTargets);
        sql.append("REVOKE ");
        sql.append(_roleSystemPrivilege.getPrivilegeName());
        sql.append(" ( ");
        if (isRoles) {
            sql.append("ANY WITH ROLES ");
        }
        if (isModify) {
            revokedTargets.removeAll(targets);
        }
        sql.append(SQLAnyUtils.buildSQLIdentifierList(revokedTargets));
        sql.append(" ) FROM ");
        sql.append(_database.quoteIdentifier(_granteeName));

        try {
            _database.execute(sql.toString());
        }
        catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString(isModify ? "PRIV_ERRM_MODIFY_FAILED" : "PRIV_ERRM_DELETE_FAILED"), new Object[] { _roleName, _granteeName }));
            throw exception;
        }

        // Revoked names are removed from both model and cache so the two stay aligned for the
        // grant step.
        remainingTargets = new HashSet<String>(targets);
        remainingTargets.removeAll(revokedTargets);
        remainingCachedTargets = new HashSet<String>(cachedTargets);
        remainingCachedTargets.removeAll(revokedTargets);
        if (!isRoles) {
            _targetUsers = Collections.unmodifiableSet(remainingTargets);
            _targetUsersCache = Collections.unmodifiableSet(remainingCachedTargets);
        }
        else {
            _targetRoles = Collections.unmodifiableSet(remainingTargets);
            _targetRolesCache = Collections.unmodifiableSet(remainingCachedTargets);
        }
        _updateHasExerciseCache();
        // When no target is cached any more, the grantor of that list becomes the current user for
        // the next grant.
        if (remainingCachedTargets.isEmpty()) {
            if (!isRoles) {
                _targetUsersGrantorName = _database.getCurrentUser();
            }
            else {
                _targetRolesGrantorName = _database.getCurrentUser();
            }
        }
        _database._clearCurrentUserCache();
        return true;
    }

    // protected fields

    // privilege definition
    protected long          _roleId;                        // role id
    protected String        _roleName;                      // role name
    protected SASystemPrivilege  _roleSystemPrivilege;      // role system privilege
    protected SAPredefinedRole   _rolePredefinedRole;       // role pre-defined role
    protected long          _granteeId;                     // grantee id
    protected String        _granteeName;                   // grantee name
    protected SASystemPrivilege  _granteeSystemPrivilege;   // grantee system privilege
    protected SAPredefinedRole   _granteePredefinedRole;    // grantee pre-defined role
    protected boolean       _isGranteeExtendedRole;         // whether the grantee is an extended role
    protected String        _grantorName;                   // grantor name
    protected boolean       _hasExercise;                   // does role have exercise privilege
    protected boolean       _hasAdmin;                      // does role have admin privilege
    protected Boolean       _hasSystemPrivilegeInheritance; // does role have inherited system privilege
    protected Boolean       _targetAll;                     // whether the target grantee is ANY
    protected String        _targetUsersGrantorName;        // who granted "ANY USER TO ROLE" to the role-grantee
    protected Set<String>   _targetUsers;                   // "{user}* TO ROLE" granted to role-grantee
    protected String        _targetRolesGrantorName;        // who granted "ANY ROLE TO ROLE" to the role-grantee
    protected Set<String>   _targetRoles;                   // "{role}* TO ROLE" granted to role-grantee

    // cached privileges
    protected boolean       _hasExerciseCache;              // cache of _hasExercise
    protected boolean       _hasAdminCache;                 // cache of _hasAdmin
    protected Boolean       _hasSystemPrivilegeInheritanceCache;// cache of _hasSystemPrivilegeInheritance
    protected Boolean       _targetAllCache;                // cache of _targetAll
    protected Set<String>   _targetUsersCache;              // cache of _targetUsers
    protected Set<String>   _targetRolesCache;              // cache of _targetRoles

    // misc fields

    /**
     * Debug string.
     */
    protected String            _debugString;


    /**
     * State transformation to apply when modifying the privileges or options.
     */
    protected static class Transformation
    {
        /**
         * Immutable state of an {@link SAPriv} object.
         */
        protected static enum State
        {
            /**
             * No exercise nor admin privileges/options.
             */
            NONE,
            /**
             * Exercise privilege/option only.
             */
            EXERCISE,
            /**
             * Admin privilege/option only.
             */
            ADMIN,
            /**
             * Both exercise and admin privileges/options.
             */
            BOTH,
            /**
             * Exercise privilege/only and no system privilege inheritance.
             */
            EXERCISE_NSPI,
            /**
             * Both exercise and admin privileges/options, with no system privilege inheritance for exercise.
             */
            BOTH_NSPI;

            // protected static methods

            /**
             * Decode the state of a privilege.
             *
             * @param   priv        privilege.
             * @param   isCache     whether the cache form has to be decoded.
             *
             * @return      the decoded state.
             */
            protected static State _decode(
                SAPriv                  priv,           // privilege
                boolean                 isCache         // whether the cache form has to be decoded
            )
            {
                boolean                 scopeSupported; // whether the scope is supported
                boolean                 exercise;       // whether the privilege has exercise
                boolean                 admin;          // whether the privilege has admin
                Boolean                 inheritance;    // system privilege inheritance

                scopeSupported = priv.isScopeSupported();
                // With scope, the exercise bit counts only when it covers ANY; exercise limited to
                // listed users or roles is handled by the target grant and revoke steps, not by
                // these transformations.
                exercise = isCache ? (scopeSupported ? (priv._hasExerciseCache && priv._targetAllCache) : priv._hasExerciseCache) : (scopeSupported ? (priv._hasExercise && priv._targetAll) : priv._hasExercise);
                admin = isCache ? priv._hasAdminCache : priv._hasAdmin;
                inheritance = isCache ? (priv.isSystemPrivilegeInheritanceCacheApplicable() ? priv._hasSystemPrivilegeInheritanceCache : null) : (priv.isSystemPrivilegeInheritanceApplicable() ? priv._hasSystemPrivilegeInheritance : null);

                if (!exercise && !admin) {
                    return NONE;
                }
                else if (exercise && !admin) {
                    return (inheritance != null && !inheritance.booleanValue()) ? EXERCISE_NSPI : EXERCISE;
                }
                else if (!exercise && admin) {
                    return ADMIN;
                }
                else {
                    return (inheritance != null && !inheritance.booleanValue()) ? BOTH_NSPI : BOTH;
                }
            }
        }


        /**
         * Operation to apply for a state change.
         */
        protected static enum Operation
        {
            /**
             * Grant exercise privilege/option only.
             */
            GRANT_EXERCISE(true, true, false, false),
            /**
             * Grant admin privilege/option only.
             */
            GRANT_ADMIN(true, false, true, false),
            /**
             * Grant both exercise and admin privileges/options at the same time.
             */
            GRANT_BOTH(true, true, true, false),
            /**
             * Grant both exercise and admin privileges/options at the same time, with no system privilege inheritance for exercise.
             */
            GRANT_BOTH_NSPI(true, true, true, true),
            /**
             * Revoke exercise privilege/option only.
             */
            REVOKE_EXERCISE(false, true, false, false),
            /**
             * Revoke admin privilege/option only.
             */
            REVOKE_ADMIN(false, false, true, false),
            /**
             * Revoke both exercise and admin privileges/options at the same time.
             */
            REVOKE_BOTH(false, true, true, false);

            // protected constructors

            /**
             * Construct a new operation.
             *
             * @param   isGrant         whether it is grant.
             * @param   isExercise      whether it is exercise.
             * @param   isAdmin         whether it is admin.
             * @param   isNSPI          whether there is no system privilege inheritance for exercise.
             */
            Operation(
                boolean                 isGrant,        // whether it is grant
                boolean                 isExercise,     // whether it is exercise
                boolean                 isAdmin,        // whether it is admin
                boolean                 isNSPI          // whether there is no system privilege inheritance for exercise
            )
            {
                // Every operation has to touch at least one of exercise or admin.
                assert isExercise || isAdmin;
                // NSPI is only allowed on grant operations; a revoke never carries the inheritance
                // clause.
                assert isGrant && isNSPI || !isNSPI;
                _isGrant = isGrant;
                _isExercise = isExercise;
                _isAdmin = isAdmin;
                _isNoSystemPrivilegeInheritance = isNSPI;
            }

            // protected methods

            /**
             * Execute this operation.
             *
             * @param   priv        privilege.
             *
             * @return      true if the operation has been executed.
             *
             * @throws  SAException
             */
            protected boolean _execute(
                SAPriv                  priv            // privilege
            ) throws SAException
            {
                SADatabase              database;       // database
                String                  sql;            // SQL statement

                database = priv.getDatabase();
                sql = _getSQL(priv);

                try {
                    database.execute(sql);
                }
                catch (SAException exception) {
                    exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("PRIV_ERRM_MODIFY_FAILED"), new Object[] { priv._roleName, priv._granteeName }));
                    throw exception;
                }

                // The cache is updated only after the statement succeeds, so a failure leaves the
                // cache matching the server.
                _updateCache(priv);
                if (_isGrant) {
                    priv._grantorName = database.getCurrentUser();
                }
                else {
                    // After a revoke the grantor is cleared only once neither exercise nor admin
                    // remains cached.
                    if (!priv._hasExerciseCache && !priv._hasAdminCache) {
                        priv._grantorName = null;
                    }
                }
                database._clearCurrentUserCache();

                return true;
            }

            /**
             * Return the SQL script to execute this operation.
             *
             * @param   priv        privilege.
             *
             * @return      the SQL script.
             */
            protected String _getSQL(
                SAPriv                  priv            // privilege
            )
            {
                SADatabase              database;       // database
                StringBuilder           sql;            // SQL statement

                database = priv.getDatabase();
                sql = new StringBuilder(128);

                if (_isGrant) {
                    sql.append("GRANT ");
                }
                else {
                    sql.append("REVOKE ");
                    // A revoke of both options uses plain REVOKE; a revoke of one adds EXERCISE
                    // OPTION FOR or ADMIN OPTION FOR.
                    if (!_isExercise || !_isAdmin) {
                        sql.append(_isExercise ? "EXERCISE" : "ADMIN");
                        sql.append(" OPTION FOR ");
                    }
                }
                if (priv._roleSystemPrivilege != null) {
                    sql.append(priv._roleSystemPrivilege.getPrivilegeName());
                }
                else {
                    sql.append("ROLE ");
                    sql.append(database.quoteIdentifier(priv._roleName));
                }
                // Scoped privileges are always changed on ANY here; explicit user and role targets
                // go through the target statements.
                if (priv.isScopeSupported()) {
                    sql.append(" ( ANY )");
                }
                sql.append(_isGrant ? " TO " : " FROM ");
                sql.append(database.quoteIdentifier(priv._granteeName));
                if (_isGrant) {
                    // Exercise-only grants get no WITH clause; admin-only gets WITH ADMIN ONLY
                    // OPTION and both gets WITH ADMIN OPTION.
                    if (!_isExercise || _isAdmin) {
                        sql.append(" WITH ADMIN ");
                        if (!_isExercise) {
                            sql.append("ONLY ");
                        }
                        sql.append("OPTION");
                    }
                    if (_isNoSystemPrivilegeInheritance) {
                        sql.append(" WITH NO SYSTEM PRIVILEGE INHERITANCE");
                    }
                }

                return sql.toString();
            }

            /**
             * Update the cache of the {@link SAPriv} object.
             *
             * @param   priv    privilege.
             */
            protected void _updateCache(
                SAPriv                  priv            // privilege
            )
            {
                if (_isGrant) {
                    if (_isExercise) {
                        priv._hasExerciseCache = true;
                        if (priv.isScopeSupported()) {
                            priv._targetAllCache = true;
                            priv._updateHasExerciseCache();
                        }
                    }
                    if (_isAdmin) {
                        priv._hasAdminCache = true;
                    }
                    // After a grant the cached inheritance is the opposite of the NSPI flag, when
                    // inheritance applies to the new cached bits.
                    priv._hasSystemPrivilegeInheritanceCache = priv.isSystemPrivilegeInheritanceCacheApplicable() ? Boolean.valueOf(!_isNoSystemPrivilegeInheritance) : null;
                }
                else {
                    if (_isExercise) {
                        priv._hasExerciseCache = false;
                        priv._hasSystemPrivilegeInheritanceCache = null;
                        if (priv.isScopeSupported()) {
                            // Revoking exercise on ANY also clears the model's ANY flag so the
                            // next state decode does not grant it again.
                            priv._targetAll = false;
                            priv._targetAllCache = false;
                            priv._updateHasExerciseCache();
                        }
                    }
                    if (_isAdmin) {
                        priv._hasAdminCache = false;
                        // After an admin revoke the cached inheritance takes the model value, when
                        // it still applies to the remaining cached bits.
                        priv._hasSystemPrivilegeInheritanceCache = priv.isSystemPrivilegeInheritanceCacheApplicable() ? priv._hasSystemPrivilegeInheritance : null;
                    }
                }
            }

            // protected fields

            protected boolean _isGrant;                 // whether it is grant
            protected boolean _isExercise;              // whether it is exercise
            protected boolean _isAdmin;                 // whether it is admin
            protected boolean _isNoSystemPrivilegeInheritance;// whether there is no system privilege inheritance for exercise
        }


        // protected static fields

        protected static final Transformation[][] TRANSFORMATIONS; // all transformations, indexed by the old states then the new ones

        // static constructor

        static {
            // The table is indexed by ordinal, so reordering or adding State constants changes the
            // indexes and needs new registrations.
            TRANSFORMATIONS = new Transformation[State.values().length][State.values().length];

            newInstance(State.NONE, State.EXERCISE, new Operation[] { Operation.GRANT_EXERCISE }, null);
            newInstance(State.NONE, State.ADMIN, new Operation[] { Operation.GRANT_ADMIN }, null);
            newInstance(State.NONE, State.BOTH, new Operation[] { Operation.GRANT_BOTH }, null);

            newInstance(State.EXERCISE, State.NONE, new Operation[] { Operation.REVOKE_EXERCISE }, new Operation[] { Operation.REVOKE_BOTH });
            newInstance(State.EXERCISE, State.ADMIN, new Operation[] { Operation.GRANT_ADMIN, Operation.REVOKE_EXERCISE }, new Operation[] { Operation.REVOKE_BOTH });
            newInstance(State.EXERCISE, State.BOTH, new Operation[] { Operation.GRANT_ADMIN }, null);
            // Moving to no-inheritance exercise only revokes here; the grant with NO SYSTEM
            // PRIVILEGE INHERITANCE is not part of this row.
            newInstance(State.EXERCISE, State.EXERCISE_NSPI, new Operation[] { Operation.REVOKE_EXERCISE }, new Operation[] { Operation.REVOKE_BOTH });
            newInstance(State.EXERCISE, State.BOTH_NSPI, new Operation[] { Operation.REVOKE_EXERCISE }, new Operation[] { Operation.REVOKE_BOTH });

            newInstance(State.ADMIN, State.NONE, new Operation[] { Operation.REVOKE_ADMIN }, null);
            newInstance(State.ADMIN, State.EXERCISE, new Operation[] { Operation.GRANT_EXERCISE, Operation.REVOKE_ADMIN }, null);
            newInstance(State.ADMIN, State.BOTH, new Operation[] { Operation.GRANT_EXERCISE }, null);
            newInstance(State.ADMIN, State.EXERCISE_NSPI, new Operation[] { Operation.REVOKE_ADMIN }, null);
            newInstance(State.ADMIN, State.BOTH_NSPI, new Operation[] { Operation.REVOKE_ADMIN }, null);

            newInstance(State.BOTH, State.NONE, new Operation[] { Operation.REVOKE_BOTH }, null);
            newInstance(State.BOTH, State.EXERCISE, new Operation[] { Operation.REVOKE_ADMIN }, null);
            newInstance(State.BOTH, State.ADMIN, new Operation[] { Operation.REVOKE_EXERCISE }, new Operation[] { Operation.REVOKE_BOTH });
            newInstance(State.BOTH, State.EXERCISE_NSPI, new Operation[] { Operation.REVOKE_BOTH }, null);
            newInstance(State.BOTH, State.BOTH_NSPI, new Operation[] { Operation.REVOKE_BOTH }, null);

            newInstance(State.EXERCISE_NSPI, State.EXERCISE, new Operation[] { Operation.GRANT_EXERCISE }, null);
            newInstance(State.EXERCISE_NSPI, State.ADMIN, new Operation[] { Operation.GRANT_ADMIN, Operation.REVOKE_EXERCISE }, new Operation[] { Operation.REVOKE_BOTH });
            newInstance(State.EXERCISE_NSPI, State.BOTH, new Operation[] { Operation.GRANT_ADMIN }, null);
            // Exercise without inheritance and both without inheritance differ only by admin, but
            // a single grant of both with the NSPI clause is issued instead of an admin-only
            // grant.
            newInstance(State.EXERCISE_NSPI, State.BOTH_NSPI, new Operation[] { Operation.GRANT_BOTH_NSPI }, null);

            newInstance(State.BOTH_NSPI, State.EXERCISE, new Operation[] { Operation.GRANT_EXERCISE, Operation.REVOKE_ADMIN }, null);
            newInstance(State.BOTH_NSPI, State.ADMIN, new Operation[] { Operation.REVOKE_EXERCISE }, new Operation[] { Operation.REVOKE_BOTH });
            newInstance(State.BOTH_NSPI, State.BOTH, new Operation[] { Operation.GRANT_EXERCISE }, null);
            newInstance(State.BOTH_NSPI, State.EXERCISE_NSPI, new Operation[] { Operation.REVOKE_ADMIN }, null);
        }

        // protected static methods

        /**
         * Create and register a new instance.
         *
         * @param   cache       state in the cache.
         * @param   current     state in the model.
         * @param   operations  list of operations, for servers that support REVOKE ... EXERCISE/ADMIN OPTION.
         * @param   ops16       list of operations, for servers that do not support REVOKE ... EXERCISE/ADMIN OPTION.
         */
        protected static void newInstance(
            State                   cache,          // state in the cache
            State                   current,        // state in the model
            Operation[]             operations,     // list of operations, for servers that support REVOKE ... EXERCISE/ADMIN OPTION
            /*nullable*/ Operation[] ops16           // list of operations, for servers that do not support REVOKE ... EXERCISE/ADMIN OPTION
        )
        {
            TRANSFORMATIONS[cache.ordinal()][current.ordinal()] = new Transformation(operations, ops16);
        }

        /**
         * Return the list of operations to execute to transform the state from cache to current.
         *
         * @param   database        database.
         * @param   cache           state in the cache.
         * @param   current         state in the model.
         *
         * @return      the list of operations to execute to transform the state from cache to current.
         */
        protected static List<Operation> _getOperations(
            SADatabase              database,       // database
            State                   cache,          // state in the cache
            State                   current         // state in the model
        )
        {
            Transformation          transformation; // transformation

            // A missing cell means no operation is needed or the pair is not handled, such as
            // equal states or NONE to an NSPI state; an empty list is returned and nothing runs.
            transformation = TRANSFORMATIONS[cache.ordinal()][current.ordinal()];
            if (transformation == null) {
                return Collections.<Operation>emptyList();
            }

            // When the server lacks REVOKE EXERCISE OPTION FOR, the alternate list is used, which
            // revokes both options and lets later grants restore what is kept; rows without an
            // alternate reuse the main list.
            return database.isRevokeExerciseAndRetainAdminAvailable() ? transformation._ops : transformation._opsV16;
        }

        // protected constructors

        /**
         * Construct a new transformation.
         *
         * @param   operations      list of operations, for servers that support REVOKE ... EXERCISE/ADMIN OPTION.
         * @param   opsVersion16    list of operations, for servers that do not support REVOKE ... EXERCISE/ADMIN OPTION.
         */
        protected Transformation(
            Operation[]             operations,     // list of operations, for servers that support REVOKE ... EXERCISE/ADMIN OPTION
            /*nullable*/ Operation[] opsVersion16    // list of operations, for servers that do not support REVOKE ... EXERCISE/ADMIN OPTION
        )
        {
            _ops = Collections.unmodifiableList(Arrays.asList(operations));
            _opsV16 = (opsVersion16 != null) ? Collections.unmodifiableList(Arrays.asList(opsVersion16)) : _ops;
        }

        // protected fields

        protected List<Operation> _ops;                 // list of operations, for servers that support REVOKE ... EXERCISE/ADMIN OPTION
        protected List<Operation> _opsV16;              // list of operations, for servers that do not support REVOKE ... EXERCISE/ADMIN OPTION
    }


    // deprecated methods

    /**
     * Grant the privileges added since the last load.
     *
     * @return      whether some operations have been executed.
     *
     * @throws  SAException
     *
     * @deprecated  Use modify().
     */
    @Deprecated
    public boolean modifyDoGrant() throws SAException
    {
        boolean             someOperationExecuted;  // whether any operation executed

        assert _isLoaded;

        // Runs only the grant half of a modify: exercise, admin and targets added since load,
        // nothing revoked.
        someOperationExecuted = false;
        try {
            someOperationExecuted |= _iqExecuteGrant();
            someOperationExecuted |= _iqExecuteGrantAny();
            someOperationExecuted |= _executeGrantTargets(true, false);
            someOperationExecuted |= _executeGrantTargets(true, true);
        }
        finally {
            // Exercise is recomputed from the targets even if a grant throws.
            _updateHasExercise();
            if (someOperationExecuted) {
                _database.getPrivSet().objectChanged(this);
            }
        }
        return someOperationExecuted;
    }

    /**
     * Execute the GRANT statement for the privileges added since the last load, without scope.
     *
     * @return      whether a statement has been executed.
     *
     * @throws  SAException
     *
     * @deprecated
     */
    @Deprecated
    protected boolean _iqExecuteGrant() throws SAException
    {
        String                  sql;            // SQL statement

        if (isScopeSupported()) {
            return false;
        }

        sql = _iqGetGrantStatement();
        if (sql == null) {
            return false;
        }

        try {
            _database.execute(sql);
        }
        catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("PRIV_ERRM_MODIFY_FAILED"), new Object[] { _roleName, _granteeName }));
            throw exception;
        }

        if (_hasExercise && !_hasExerciseCache) {
            _hasExerciseCache = true;
        }
        if (_hasAdmin && !_hasAdminCache) {
            _hasAdminCache = true;
        }
        if (isSystemPrivilegeInheritanceApplicable()) {
            assert _hasSystemPrivilegeInheritance != null;
            _hasSystemPrivilegeInheritanceCache = _hasSystemPrivilegeInheritance;
        }
        else {
            _hasSystemPrivilegeInheritance = null;
            _hasSystemPrivilegeInheritanceCache = null;
        }
        _grantorName = _database.getCurrentUser();
        _database._clearCurrentUserCache();
        return true;
    }

    /**
     * Return the GRANT statement for the privileges added since the last load, without scope.
     *
     * @return      the GRANT statement, or null if there is nothing to grant.
     *
     * @deprecated
     */
    @Deprecated
    protected String _iqGetGrantStatement()
    {
        boolean                 grantExercise;      // whether exercise was added
        boolean                 grantAdmin;         // whether admin was added
        boolean                 inheritanceChanged; // whether the inheritance changed
        StringBuilder           sql;                // SQL statement

        if (isScopeSupported()) {
            return null;
        }

        grantExercise = _hasExercise && !_hasExerciseCache;
        grantAdmin = _hasAdmin && !_hasAdminCache;
        inheritanceChanged = isSystemPrivilegeInheritanceApplicable()
                             && _hasSystemPrivilegeInheritance != _hasSystemPrivilegeInheritanceCache;
        if (!grantExercise && !grantAdmin && !inheritanceChanged) {
            return null;
        }

        sql = new StringBuilder(128);
        sql.append("GRANT ");
        if (_roleSystemPrivilege != null) {
            sql.append(_roleSystemPrivilege.getPrivilegeName());
        }
        else {
            sql.append("ROLE ");
            sql.append(_database.quoteIdentifier(_roleName));
        }
        sql.append(" TO ");
        sql.append(_database.quoteIdentifier(_granteeName));
        if (_hasAdmin) {
            sql.append(" WITH ADMIN");
            if (!_hasExercise) {
                sql.append(" ONLY");
            }
            sql.append(" OPTION");
        }
        if (isSystemPrivilegeInheritanceApplicable() && !_hasSystemPrivilegeInheritance) {
            sql.append(" WITH NO SYSTEM PRIVILEGE INHERITANCE");
        }
        return sql.toString();
    }

    /**
     * Execute the GRANT ... ( ANY ) statement for the privileges added since the last load.
     *
     * @return      whether a statement has been executed.
     *
     * @throws  SAException
     *
     * @deprecated
     */
    @Deprecated
    protected boolean _iqExecuteGrantAny() throws SAException
    {
        String                  sql;            // SQL statement

        if (!isScopeSupported()) {
            return false;
        }

        sql = _iqGetGrantAnyStatement();
        if (sql == null) {
            return false;
        }

        try {
            _database.execute(sql);
        }
        catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("PRIV_ERRM_MODIFY_FAILED"), new Object[] { _roleName, _granteeName }));
            throw exception;
        }

        if (_targetAll && !_targetAllCache) {
            _targetAllCache = true;
            _updateHasExerciseCache();
        }
        if (_hasAdmin && !_hasAdminCache) {
            _hasAdminCache = true;
        }
        _grantorName = _database.getCurrentUser();
        _database._clearCurrentUserCache();
        return true;
    }

    /**
     * Return the GRANT ... ( ANY ) statement for the privileges added since the last load.
     *
     * @return      the GRANT statement, or null if there is nothing to grant.
     *
     * @deprecated
     */
    @Deprecated
    protected String _iqGetGrantAnyStatement()
    {
        boolean                 grantAny;       // whether exercise on ANY was added
        boolean                 grantAdmin;     // whether admin was added
        StringBuilder           sql;            // SQL statement

        if (!isScopeSupported()) {
            return null;
        }

        // ANY is granted only when it is in the model and not already cached with exercise.
        grantAny = _hasExercise && _targetAll.booleanValue() && (!_hasExerciseCache || !_targetAllCache.booleanValue());
        grantAdmin = _hasAdmin && !_hasAdminCache;
        if (!grantAny && !grantAdmin) {
            return null;
        }

        sql = new StringBuilder(128);
        sql.append("GRANT ");
        sql.append(_roleSystemPrivilege.getPrivilegeName());
        sql.append(" ( ANY ) TO ");
        sql.append(_database.quoteIdentifier(_granteeName));
        if (_hasAdmin) {
            sql.append(" WITH ADMIN");
            // WITH ADMIN ONLY is used unless ANY exercise is also in the model.
            if (!_hasExercise || !_targetAll) {
                sql.append(" ONLY");
            }
            sql.append(" OPTION");
        }
        return sql.toString();
    }
}
