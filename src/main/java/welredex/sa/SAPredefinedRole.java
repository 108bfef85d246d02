/*
 * Describes the database's predefined roles, each built from a description key, an optional
 * database type and a list of Attribute flags. The constructor derives the role name from the N_
 * attributes and turns every other attribute into a boolean field, so the getters only read stored
 * values. Once all constants exist, the static block indexes by role name only the roles supported
 * by the database type reported at class loading, and decode looks names up in that index. Getters
 * about legacy authority assert that the role has the A_LEG attribute.
 */
package welredex.sa;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public enum SAPredefinedRole
{
    /**
     * No N_ attribute, so the role name is the constant name "SYS"; no database type, so it is
     * indexed for every database type.
     */
    SYS("SYSROLE_DESC_SYS", Attribute.T_SYS, Attribute.O_PRE,    Attribute.G_PRI,   Attribute.G_PSI,   Attribute.G_MROL,                       Attribute.P_PRE, Attribute.P_USER, Attribute.D_OPT),
    PUBLIC("SYSROLE_DESC_PUBLIC", Attribute.T_SYS,                    Attribute.U_LOG,    Attribute.U_EXTL,                     Attribute.G_MROL,                       Attribute.P_PRE, Attribute.P_USER, Attribute.D_OPT),
    /**
     * N_LWR makes the role name the lower-case constant name, here "dbo".
     */
    DBO(                       "SYSROLE_DESC_DBO",            Attribute.T_SYS, Attribute.N_LWR,  Attribute.U_LOG,    Attribute.U_LMAP, Attribute.U_EXTL, Attribute.O_PRE,    Attribute.O_USER,   Attribute.G_MROL,                         Attribute.P_PRE, Attribute.P_USER, Attribute.D_OPT),
    DIAGNOSTICS(               "SYSROLE_DESC_DIAGNOSTICS",    Attribute.T_SYS, Attribute.N_LWR,  Attribute.U_LOG,    Attribute.U_LMAP, Attribute.U_EXTL,                   Attribute.O_USER,   Attribute.G_MROL,                         Attribute.P_PRE, Attribute.P_USER, Attribute.D_OPT),
    SA_DEBUG(                  "SYSROLE_DESC_SA_DEBUG",       Attribute.T_SYS,                   Attribute.U_LOG,    Attribute.U_LMAP, Attribute.U_EXTL,                   Attribute.O_USER,   Attribute.G_MROL,                         Attribute.P_PRE, Attribute.P_USER, Attribute.D_OPT),
    RS_SYSTABGROUP(            "SYSROLE_DESC_RS_SYSTABGROUP", Attribute.T_SYS, Attribute.N_LWR,  Attribute.U_LOG,    Attribute.U_LMAP, Attribute.U_EXTL, Attribute.O_PRE,    Attribute.O_USER,   Attribute.G_MROL,                                           Attribute.P_USER, Attribute.D_OPT),
    /**
     * N_ROLE makes the role name "SYS_SPATIAL_ADMIN_ROLE".
     */
    SPATIAL_ADMIN(             "SYSROLE_DESC_SPATIAL_ADMIN",  Attribute.T_SYS, Attribute.N_ROLE,                                                 Attribute.O_USER,   Attribute.G_MROL,                         Attribute.P_USER, Attribute.D_OPT),
    REPLICATION_ADMIN(         "SYSROLE_DESC_REPLICATION_ADMIN",Attribute.T_SYS,Attribute.N_ROLE,                                                 Attribute.O_USER,   Attribute.G_MROL,                         Attribute.P_USER, Attribute.D_OPT),
    /**
     * Tied to DB_SA, so on any other database type it is left out of the name index and decode
     * returns null for its name.
     */
    SAMONITOR_ADMIN(SADatabaseType.DB_SA,"SYSROLE_DESC_SAMONITOR_ADMIN",Attribute.T_SYS, Attribute.N_ROLE,                                                 Attribute.O_USER,   Attribute.G_MROL,                         Attribute.P_USER, Attribute.D_OPT),

    /**
     * The only system role with A_LEG; its legacy authority name is special-cased to "REMOTE DBA"
     * instead of "RUN REPLICATION".
     */
    RUN_REPLICATION(           "SYSROLE_DESC_RUN_REPLICATION",Attribute.T_SYS, Attribute.N_ROLE, Attribute.G_MREP, Attribute.A_LEG, Attribute.A_NSPI),

    // This is a ASA only predefined role and it has no legacy authority.
    RUN_PROFILER(SADatabaseType.DB_SA,"SYSROLE_DESC_RUN_PROFILER", Attribute.T_SYS, Attribute.N_ROLE, Attribute.O_USER,   Attribute.G_MROL, Attribute.P_USER, Attribute.D_OPT),

    /**
     * N_AUTH gives the role name "SYS_AUTH_DBA_ROLE"; DBA is the only constant with A_ADMN, so
     * only its legacy authority reports an admin option.
     */
    DBA(                       "COMPATROLE_DESC_DBA",         Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG, Attribute.A_ADMN, Attribute.A_NSPI),
    /**
     * SA and SSO lack A_LEG, so the legacy-authority getters fail their assertions for them when
     * assertions are enabled.
     */
    SA(                        "COMPATROLE_DESC_SA",          Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI),
    SSO(                       "COMPATROLE_DESC_SSO",         Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI),
    RESOURCE(                  "COMPATROLE_DESC_RESOURCE",    Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG, Attribute.A_NSPI),

    BACKUP(                      "COMPATROLE_DESC_BACKUP",      Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG, Attribute.A_NSPI),
    VALIDATE(                    "COMPATROLE_DESC_VALIDATE",    Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG, Attribute.A_NSPI),

    /**
     * From PROFILE onward the compatibility roles lack A_NSPI, so they report no system privilege
     * inheritance support.
     */
    PROFILE(                   "COMPATROLE_DESC_PROFILE",     Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG),
    READFILE(                  "COMPATROLE_DESC_READFILE",    Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG),
    READCLIENTFILE(            "COMPATROLE_DESC_READCLIENTFILE",Attribute.T_COMP,Attribute.N_AUTH,Attribute.G_PRI, Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG),
    WRITEFILE(                 "COMPATROLE_DESC_WRITEFILE",   Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG),
    WRITECLIENTFILE(           "COMPATROLE_DESC_WRITECLIENTFILE",Attribute.T_COMP,Attribute.N_AUTH,Attribute.G_PRI,  Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG),

    // These roles exist only in IQ databases.
    MULTIPLEX_ADMIN(SADatabaseType.DB_IQ,  "COMPATROLE_DESC_MULTIPLEX_ADMIN",Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG),
    OPERATOR(SADatabaseType.DB_IQ,         "COMPATROLE_DESC_OPERATOR",    Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG),
    PERMS_ADMIN(SADatabaseType.DB_IQ,      "COMPATROLE_DESC_PERMS_ADMIN", Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG),
    SPACE_ADMIN(SADatabaseType.DB_IQ,      "COMPATROLE_DESC_SPACE_ADMIN", Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG),
    USER_ADMIN(SADatabaseType.DB_IQ,       "COMPATROLE_DESC_USER_ADMIN",  Attribute.T_COMP,Attribute.N_AUTH, Attribute.G_PRI,   Attribute.G_PSI,   Attribute.A_MIGR, Attribute.A_RECR, Attribute.A_LEG);

    /**
     * Declared after the constants, so it is still null while their constructors run; it is filled
     * only by the static block below.
     */
    protected static final Map<String, SAPredefinedRole> ROLE_NAME_MAP = new HashMap();

    /**
     * Flags combined per constant; the constructor asserts that a role has exactly one T_ flag and
     * at most one N_ flag, then turns each flag into a boolean field.
     */
    protected static enum Attribute
    {
        // system or compatibility role.
        T_SYS,
        T_COMP,
        // role name is the lower case enum name.
        N_LWR,
        // role name is SYS_<<NAME>>_ROLE.
        N_ROLE,
        // role name is SYS_AUTH_<<NAME>>_ROLE.
        N_AUTH,
        // login candidate.
        U_LOG,
        // login mapping candidate.
        U_LMAP,
        // external login candidate.
        U_EXTL,
        // predefined owner.
        O_PRE,
        // owner candidate.
        O_USER,
        // predefined immutable role set.
        G_PRI,
        // predefined immutable system privilege set.
        G_PSI,
        // administered by manage roles only.
        G_MROL,
        // administered by manage replication only.
        G_MREP,
        // predefined perm grantee.
        P_PRE,
        // can hold permissions as a grantee.
        P_USER,
        // has db options
        D_OPT,
        // sapi migration supported.
        A_MIGR,
        // sapi recreate supported.
        A_RECR,
        // has legacy authority.
        A_LEG,
        // legacy authority has an admin option.
        A_ADMN,
        // no system privilege inheritance supported.
        A_NSPI;
    };

    static
    {
        // Runs after every constant is constructed; SADatabaseType.getDatabaseType() is read once
        // here, so a later change of database type does not change the index.
        for (SAPredefinedRole role : values())
        {
            // Only get the roles that are present in the current database type
            if (role.isSupported(SADatabaseType.getDatabaseType()))
            {
                // Keyed by the derived role name, not the constant name, so decode("DBO") finds
                // nothing while decode("dbo") finds DBO.
                ROLE_NAME_MAP.put(role._roleName, role);
            }
        }
    }

    /**
     * Null means the role exists on every database type; see isSupported.
     */
    protected SADatabaseType _databaseType;
    protected String _description;
    protected Set<Attribute> _attributes;
    protected String _roleName;

    /**
     * Each flag mirrors one attribute and is fixed in the constructor, so it stays in step with
     * _attributes only as long as both are set there together.
     */
    protected boolean _isSystemRole;
    protected boolean _isCompatibilityRole;
    protected boolean _isLoginCandidate;
    protected boolean _isLoginMappingCandidate;
    protected boolean _isExternalLoginCandidate;
    protected boolean _isPredefinedOwner;
    protected boolean _isOwnerCandidate;
    protected boolean _isPredefinedRoleSetImmutable;
    protected boolean _isPredefinedSystemPrivilegeSetImmutable;
    protected boolean _isAdministeredByManageRolesOnly;
    protected boolean _isAdministeredByManageReplicationOnly;
    protected boolean _isPredefinedPermGrantee;
    protected boolean _isPermGranteeCandidate;
    protected boolean _isDatabaseOptionsCandidate;
    protected boolean _isMigratable;
    protected boolean _isRecreatable;
    protected boolean _isLegacyAuthority;
    /**
     * Null unless A_LEG is present.
     */
    protected String _legacyAuthorityName;
    protected boolean _legacyAuthorityHasAdmin;
    protected boolean _isNoSystemPrivilegeInheritanceSupported;

    /**
     * Returns null for unknown names and for roles not supported by the database type read when
     * the class was loaded.
     */
    public static SAPredefinedRole decode(final String rolename)
    {
        return ROLE_NAME_MAP.get(rolename);
    }

    /**
     * Passes a null database type, making the role available on every database type.
     */
    private SAPredefinedRole(final String descriptionKey, final Attribute... attributes)
    {
        this(null, descriptionKey, attributes);
    }

    // TODO: These attributes should have setup defs, and we should just
    // generate these necessary methods. Also, they should be looked up more
    // efficiently.
    private SAPredefinedRole(final SADatabaseType databaseType, final String descriptionKey, final Attribute... attributes)
    {
        _databaseType = databaseType;
        _description = SAUtils.getLocalizedString(descriptionKey);
        // At least one attribute must be passed, since EnumSet.copyOf on an empty list that is not
        // an EnumSet throws IllegalArgumentException.
        _attributes = EnumSet.copyOf(Arrays.asList(attributes));

        // If an attribute is changed, _roleName must be updated accordingly.
        assert mutuallyExclusive(false, Attribute.N_LWR, Attribute.N_ROLE, Attribute.N_AUTH);
        // The N_ checks run in this order and fall back to the constant name; for example DBA has
        // N_AUTH and becomes "SYS_AUTH_DBA_ROLE", while PUBLIC has none and stays "PUBLIC".
        if (_attributes.contains(Attribute.N_LWR))
        {
            _roleName = name().toLowerCase(Locale.ENGLISH);
        } else if (_attributes.contains(Attribute.N_ROLE))
        {
            _roleName = "SYS_" + name() + "_ROLE";
        } else if (_attributes.contains(Attribute.N_AUTH))
        {
            _roleName = "SYS_AUTH_" + name() + "_ROLE";
        } else
        {
            _roleName = name();
        }

        // Each role must be exactly one of system or compatibility role; the assert checks this
        // only with assertions enabled, and the flags below are set regardless.
        assert mutuallyExclusive(true, Attribute.T_SYS, Attribute.T_COMP);
        _isSystemRole = _hasAttribute(Attribute.T_SYS);
        _isCompatibilityRole = _hasAttribute(Attribute.T_COMP);
        _isLoginCandidate = _hasAttribute(Attribute.U_LOG);
        _isLoginMappingCandidate = _hasAttribute(Attribute.U_LMAP);
        _isExternalLoginCandidate = _hasAttribute(Attribute.U_EXTL);
        _isPredefinedOwner = _hasAttribute(Attribute.O_PRE);
        _isOwnerCandidate = _hasAttribute(Attribute.O_USER);
        _isPredefinedRoleSetImmutable = _hasAttribute(Attribute.G_PRI);
        _isPredefinedSystemPrivilegeSetImmutable = _hasAttribute(Attribute.G_PSI);
        _isAdministeredByManageRolesOnly = _hasAttribute(Attribute.G_MROL);
        _isAdministeredByManageReplicationOnly = _hasAttribute(Attribute.G_MREP);
        _isPredefinedPermGrantee = _hasAttribute(Attribute.P_PRE);
        _isPermGranteeCandidate = _hasAttribute(Attribute.P_USER);
        _isDatabaseOptionsCandidate = _hasAttribute(Attribute.D_OPT);

        _isMigratable = _hasAttribute(Attribute.A_MIGR);
        _isRecreatable = _hasAttribute(Attribute.A_RECR);
        _isLegacyAuthority = _hasAttribute(Attribute.A_LEG);
        // Underscores become spaces, so READCLIENTFILE stays "READCLIENTFILE" and MULTIPLEX_ADMIN
        // becomes "MULTIPLEX ADMIN"; RUN_REPLICATION is mapped to "REMOTE DBA" instead.
        _legacyAuthorityName = _isLegacyAuthority ? (name().equals("RUN_REPLICATION") ? "REMOTE DBA" : name().replace('_', ' ')) : null;
        _legacyAuthorityHasAdmin = _hasAttribute(Attribute.A_ADMN);
        _isNoSystemPrivilegeInheritanceSupported = _hasAttribute(Attribute.A_NSPI);
    }

    /**
     * Counts how many of the given attributes this role has: with assertExclusion true the count
     * must be exactly one, otherwise zero or one passes. Working on a copy keeps retainAll from
     * altering _attributes.
     */
    protected boolean mutuallyExclusive(boolean assertExclusion, final Attribute... attributes)
    {
        // Copying _attributes, which is already an EnumSet, works even if it were empty, unlike
        // copying a plain list.
        Set<Attribute> set = EnumSet.copyOf(this._attributes);
        set.retainAll(EnumSet.copyOf(Arrays.asList(attributes)));
        int size = set.size();
        return assertExclusion ? (size == 1) : (size <= 1);
    }

    protected boolean _hasAttribute(final Attribute attribute)
    {
        return _attributes.contains(attribute);
    }

    // TODO: Is this needed? A role can have a relationship to another role,
    // but why would a controller care if the 'contained' role is SYS specific?
    public boolean isSupported(SADatabaseType dbType)
    {
        // A role with no database type is supported everywhere; otherwise dbType must be the same
        // constant.
        return _databaseType == null || _databaseType == dbType;
    }

    public String getDescription()
    {
        return _description;
    }

    public String getRoleName()
    {
        return _roleName;
    }

    public boolean isSystemRole()
    {
        return _isSystemRole;
    }

    public boolean isCompatibilityRole()
    {
        return _isCompatibilityRole;
    }

    public boolean isLoginCandidate()
    {
        return _isLoginCandidate;
    }

    public boolean isLoginMappingCandidate()
    {
        return _isLoginMappingCandidate;
    }

    public boolean isExternalLoginCandidate()
    {
        return _isExternalLoginCandidate;
    }

    public boolean isPredefinedOwner()
    {
        return _isPredefinedOwner;
    }

    public boolean isOwnerCandidate()
    {
        return _isOwnerCandidate;
    }

    public boolean isPredefinedRoleSetImmutable()
    {
        return _isPredefinedRoleSetImmutable;
    }

    public boolean isPredefinedSystemPrivilegeSetImmutable()
    {
        return _isPredefinedSystemPrivilegeSetImmutable;
    }

    public boolean isAdministeredByManageRolesOnly()
    {
        return _isAdministeredByManageRolesOnly;
    }

    public boolean isAdministeredByManageReplicationOnly()
    {
        return _isAdministeredByManageReplicationOnly;
    }

    public boolean isPredefinedPermGrantee()
    {
        return _isPredefinedPermGrantee;
    }

    public boolean isPermGranteeCandidate()
    {
        return _isPermGranteeCandidate;
    }

    public boolean isDatabaseOptionsCandidate()
    {
        return _isDatabaseOptionsCandidate;
    }

    public boolean isMigratable()
    {
        return _isMigratable;
    }

    public boolean isRecreatable()
    {
        return _isRecreatable;
    }

    public boolean isLegacyAuthority()
    {
        return _isLegacyAuthority;
    }

    public String getLegacyAuthorityName()
    {
        // The assertion only fires with assertions enabled; otherwise a role without A_LEG returns
        // null here.
        assert _isLegacyAuthority;
        return _legacyAuthorityName;
    }

    // Every legacy authority supports the exercise operator, so don't need to store it.
    public boolean getLegacyAuthorityHasExercise()
    {
        // Still asserts A_LEG, although the returned value is the same for every role.
        assert _isLegacyAuthority;
        return true;
    }

    public boolean getLegacyAuthorityHasAdmin()
    {
        assert _isLegacyAuthority;
        return _legacyAuthorityHasAdmin;
    }

    public boolean isNoSystemPrivilegeInheritanceSupported()
    {
        assert _isLegacyAuthority;
        // Reports A_NSPI but still asserts A_LEG; among the constants, RUN_REPLICATION, DBA,
        // RESOURCE, BACKUP and VALIDATE have A_NSPI.
        return _isNoSystemPrivilegeInheritanceSupported;
    }

    public boolean isNoSystemPrivilegeInheritanceApplicable(boolean isEnabledForRoot, boolean isRestrictedToNone)
    {
        assert _isLegacyAuthority;
        // With an admin option, restriction to none does not matter: DBA with isEnabledForRoot
        // true and isRestrictedToNone true gives true. Without one it does: RESOURCE with the same
        // inputs gives false, and gives true only when isRestrictedToNone is false.
        return _legacyAuthorityHasAdmin ? (_isNoSystemPrivilegeInheritanceSupported && isEnabledForRoot) :
                                          (_isNoSystemPrivilegeInheritanceSupported && isEnabledForRoot && !isRestrictedToNone);
    }
}

// EOF
