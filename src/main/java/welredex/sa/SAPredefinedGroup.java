package welredex.sa;

import java.util.HashMap;
import java.util.Map;

/**
 * Flag order in each constant: predefined owner, owner candidate, predefined perm grantee, login
 * mapping candidate.
 */
public enum SAPredefinedGroup
{
    /*
    These columns are predefined owners, owner candidates, predefined perm grantees
    and login mapping candidates. If a property is true, the group is included
    in the corresponding group of candidates.
    */
    SYS(null, true, false, true, false),
    /**
     * A null group name makes the constructor use the enum name instead, so PUBLIC maps as
     * "PUBLIC".
     */
    PUBLIC(null, false, false, true, false),
    DBO("dbo", true, true, true, true),
    DIAGNOSTICS("diagnostics", false, true, true, true),
    SA_DEBUG(null, false, true, true, true),
    RS_SYSTABGROUP("rs_systabgroup", true, true, false, true),
    /*
        The group name is different from the enum name (SPATIAL_ADMIN).
    */
    SPATIAL_ADMIN("SYS_SPATIAL_ADMIN_ROLE", false, true, false, true);

    protected static final Map<String, SAPredefinedGroup> GROUP_NAME_MAP = new HashMap();

    protected String _groupName;
    protected boolean _isPredefinedOwner;
    protected boolean _isOwnerCandidate;
    protected boolean _isPredefinedPermGrantee;
    protected boolean _isLoginMappingCandidate;

    // TODO: Just use the standard ENUM scheme for this instead.
    static
    {
        for (SAPredefinedGroup group : values())
        {
            // Keys are case-sensitive, so "DBO" does not decode but "dbo" does; SPATIAL_ADMIN is
            // found only under "SYS_SPATIAL_ADMIN_ROLE".
            GROUP_NAME_MAP.put(group._groupName, group);
        }
    }

    /**
     * Returns null for any name that matches no group.
     */
    public static SAPredefinedGroup decode(final String groupName)
    {
        return GROUP_NAME_MAP.get(groupName);
    }

    private SAPredefinedGroup(final String groupName, final boolean isPredefinedOwner,
                              final boolean isOwnerCandidate, final boolean isPredefinedPermGrantee,
                              final boolean isLoginMappingCandidate)
    {
        // The enum name is used only when no explicit group name is given.
        _groupName = groupName != null ? groupName : name();

        _isPredefinedOwner = isPredefinedOwner;
        _isOwnerCandidate = isOwnerCandidate;
        _isPredefinedPermGrantee = isPredefinedPermGrantee;
        _isLoginMappingCandidate = isLoginMappingCandidate;
    }

    public String getGroupName()
    {
        return _groupName;
    }

    public boolean isPredefinedOwner()
    {
        return _isPredefinedOwner;
    }

    public boolean isOwnerCandidate()
    {
        return _isOwnerCandidate;
    }

    public boolean isPredefinedPermGrantee()
    {
        return _isPredefinedPermGrantee;
    }

    public boolean isLoginMappingCandidate()
    {
        return _isLoginMappingCandidate;
    }
}

// EOF
