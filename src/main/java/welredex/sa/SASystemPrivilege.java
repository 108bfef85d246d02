package welredex.sa;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The system privileges of a database. Each has the name written after GRANT, and a system role
 * in the catalog whose name, without its SYS_ prefix and _ROLE or _PRIV suffix, is the key of its
 * description in the bundle (SYSPRIV_DESC_key).
 */
public enum SASystemPrivilege
{
    ACCESS_DISK_INFORMATION,
    ACCESS_SERVER_LS,
    ACCESS_USER_PASSWORD,
    ALTER_ANY_INDEX,
    ALTER_ANY_MATERIALIZED_VIEW,
    ALTER_ANY_OBJECT,
    ALTER_ANY_OBJECT_OWNER,
    ALTER_ANY_PROCEDURE,
    ALTER_ANY_SEQUENCE,
    ALTER_ANY_TABLE,
    ALTER_ANY_TEXT_CONFIGURATION,
    ALTER_ANY_TRIGGER,
    ALTER_ANY_VIEW,
    ALTER_DATABASE,
    ALTER_DATATYPE,
    BACKUP_DATABASE,
    CHANGE_PASSWORD("CHANGE_PWD"),
    CHECKPOINT,
    COMMENT_ANY_OBJECT,
    CREATE_ANY_INDEX,
    CREATE_ANY_MATERIALIZED_VIEW,
    CREATE_ANY_MUTEX_SEMAPHORE,
    CREATE_ANY_OBJECT,
    CREATE_ANY_PROCEDURE,
    CREATE_ANY_SEQUENCE,
    CREATE_ANY_TABLE,
    CREATE_ANY_TEXT_CONFIGURATION,
    CREATE_ANY_TRIGGER,
    CREATE_ANY_VIEW,
    CREATE_DATABASE_VARIABLE,
    CREATE_DATATYPE,
    CREATE_EXTERNAL_REFERENCE,
    CREATE_MATERIALIZED_VIEW,
    CREATE_MESSAGE,
    CREATE_PROCEDURE,
    CREATE_PROXY_TABLE,
    CREATE_TABLE,
    CREATE_TEXT_CONFIGURATION,
    CREATE_VIEW,
    DEBUG_ANY_PROCEDURE,
    DELETE_ANY_TABLE,
    DROP_ANY_INDEX,
    DROP_ANY_MATERIALIZED_VIEW,
    DROP_ANY_MUTEX_SEMAPHORE,
    DROP_ANY_OBJECT,
    DROP_ANY_PROCEDURE,
    DROP_ANY_SEQUENCE,
    DROP_ANY_TABLE,
    DROP_ANY_TEXT_CONFIGURATION,
    DROP_ANY_VIEW,
    DROP_CONNECTION,
    DROP_DATATYPE,
    DROP_MESSAGE,
    EXECUTE_ANY_PROCEDURE,
    INSERT_ANY_TABLE,
    LOAD_ANY_TABLE,
    MANAGE_ANY_DATABASE_VARIABLE,
    MANAGE_ANY_DBSPACE,
    MANAGE_ANY_EVENT,
    MANAGE_ANY_EXTERNAL_ENVIRONMENT,
    MANAGE_ANY_EXTERNAL_OBJECT,
    MANAGE_ANY_LDAP_SERVER,
    MANAGE_ANY_LOGIN_POLICY,
    MANAGE_ANY_MIRROR_SERVER,
    MANAGE_ANY_OBJECT_PRIVILEGE,
    MANAGE_ANY_PROPERTY_HISTORY,
    MANAGE_ANY_SPATIAL_OBJECT,
    MANAGE_ANY_STATISTICS,
    MANAGE_ANY_TRACE_SESSION,
    MANAGE_ANY_USER,
    MANAGE_ANY_WEB_SERVICE,
    MANAGE_AUDITING,
    MANAGE_CACHED_PLANS,
    MANAGE_CERTIFICATES,
    MANAGE_LISTENERS,
    MANAGE_MULTIPLEX,
    MANAGE_ODATA,
    MANAGE_PROFILING,
    MANAGE_REPLICATION,
    MANAGE_ROLES,
    MANAGE_TIME_ZONE,
    MONITOR,
    NOTIFY_TRACE_EVENT,
    OFFLINE_RESET_PASSWORD,
    READ_CLIENT_FILE,
    READ_FILE,
    REORGANIZE_ANY_OBJECT,
    SELECT_ANY_TABLE,
    SELECT_PUBLIC_DATABASE_VARIABLE,
    SEND_EMAIL,
    SERVER_OPERATOR,
    SET_ANY_PUBLIC_OPTION,
    SET_ANY_SECURITY_OPTION,
    SET_ANY_SYSTEM_OPTION,
    SET_ANY_USER_DEFINED_OPTION,
    SET_USER,
    TRUNCATE_ANY_TABLE,
    UPDATE_ANY_MUTEX_SEMAPHORE,
    UPDATE_ANY_TABLE,
    UPDATE_PUBLIC_DATABASE_VARIABLE,
    UPGRADE_ROLE,
    USE_ANY_SEQUENCE,
    VALIDATE_ANY_OBJECT,
    VERIFY_ODATA,
    WRITE_CLIENT_FILE,
    WRITE_FILE;

    /**
     * Each privilege is stored under its role key and under its constant name, so both spellings
     * decode. For most constants the two are the same; CHANGE_PASSWORD is stored under both
     * CHANGE_PWD and CHANGE_PASSWORD.
     */
    protected static final Map<String, SASystemPrivilege> ROLE_NAME_MAP = new HashMap<String, SASystemPrivilege>();

    // Only these take a list of users (or ANY) that the grantee may act on.
    protected static final Set<SASystemPrivilege> SCOPED_PRIVILEGES = EnumSet.of(CHANGE_PASSWORD, SET_USER);

    /**
     * The map is filled here and not in the constructor because an enum constructor may not read
     * this non-constant static field. This block runs only after every constant exists.
     */
    static
    {
        for (SASystemPrivilege privilege : values())
        {
            ROLE_NAME_MAP.put(privilege._roleKey, privilege);
            ROLE_NAME_MAP.put(privilege.name(), privilege);
        }
    }

    protected String _roleKey;
    protected String _privilegeName;
    protected String _description;

    private SASystemPrivilege()
    {
        this(null);
    }

    private SASystemPrivilege(final String roleKey)
    {
        // Without an explicit key, the role key is the constant name.
        _roleKey = roleKey != null ? roleKey : name();
        // For example, ALTER_ANY_INDEX is granted as "ALTER ANY INDEX".
        _privilegeName = name().replace('_', ' ');
        // The description is looked up once, when the class loads. For example, CHANGE_PASSWORD
        // reads SYSPRIV_DESC_CHANGE_PWD.
        _description = SAUtils.getLocalizedString("SYSPRIV_DESC_" + _roleKey);
    }

    /**
     * Decodes a system role name, or a privilege name as written after GRANT; null for any other
     * role.
     */
    public static SASystemPrivilege decode(final String roleName)
    {
        // A null name gives null and is never looked up.
        if (roleName == null) return null;
        // " alter any index " becomes "ALTER_ANY_INDEX". Locale.ENGLISH keeps upper-casing
        // independent of the default locale.
        String key = roleName.trim().toUpperCase(Locale.ENGLISH).replace(' ', '_');
        if (key.startsWith("SYS_")) key = key.substring(4);
        // A suffix is cut only when the key is not already known. UPGRADE_ROLE itself ends in
        // _ROLE and would otherwise become UPGRADE. "SYS_CHANGE_PWD_ROLE" becomes
        // "CHANGE_PWD_ROLE" and then "CHANGE_PWD". The 5 is the length of "_ROLE" and "_PRIV".
        if ((key.endsWith("_ROLE") || key.endsWith("_PRIV")) && !ROLE_NAME_MAP.containsKey(key)) key = key.substring(0, key.length() - 5);
        // Any key not in the map, including an unknown suffix-free name, gives null.
        return ROLE_NAME_MAP.get(key);
    }

    public String getPrivilegeName()
    {
        return _privilegeName;
    }

    public String getDescription()
    {
        return _description;
    }

    /**
     * Whether a grant may name the users it applies to (the scope clause).
     */
    public boolean isScopeSupported()
    {
        return SCOPED_PRIVILEGES.contains(this);
    }
}
