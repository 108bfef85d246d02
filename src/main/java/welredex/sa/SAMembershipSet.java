/*
 * Keeps an in-memory list of group memberships, one per group/member pair, read from the SYSGROUP
 * catalog joined twice to SYSUSER for the group and member names. getQuerySQL picks one of four
 * SELECTs from which names are given. The lookup methods load the whole set first and then filter
 * it in memory. The protected _addAll and _remove methods patch an already loaded set after
 * memberships change, and do nothing while it is unloaded. The constructor asserts that the
 * database has no role-based security.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class SAMembershipSet extends SAObjectSet<SAMembership>
{
    /**
     * One-based result column positions, in the same order as the select list of SQL_SELECT: group
     * id, group name, member id, member name.
     */
    protected static final int RSC_GROUP_ID = 1;
    protected static final int RSC_GROUP_NAME = 2;
    protected static final int RSC_MEMBER_ID = 3;
    protected static final int RSC_MEMBER_NAME = 4;

    protected static final String SQL_SELECT =
            "SELECT G.group_id, UG.user_name, G.group_member, UM.user_name "
                    + "FROM SYS.SYSGROUP G "
                    + "JOIN SYS.SYSUSER UG ON UG.user_id = G.group_id "
                    + "JOIN SYS.SYSUSER UM ON UM.user_id = G.group_member";

    /**
     * The {0} and {1} placeholders are filled by MessageText.format in getQuerySQL with names
     * passed through database.prepareString.
     */
    protected static final String SQL_SELECT_MEMBERSHIP =
            SQL_SELECT + " WHERE UG.user_name = '{0}' AND UM.user_name = '{1}'";

    protected static final String SQL_SELECT_MEMBERSHIPS_FOR_GROUP =
            SQL_SELECT + " WHERE UG.user_name = '{0}'";

    protected static final String SQL_SELECT_MEMBERSHIPS_FOR_MEMBER =
            SQL_SELECT + " WHERE UM.user_name = '{0}'";

    protected static final String SQL_SELECT_ALL_MEMBERSHIPS =
            SQL_SELECT + " ORDER BY UG.user_name, UM.user_name";

    /**
     * Example: groupName "G1" and memberName null take the second branch, which fills {0} of the
     * group query. The third branch is only reached when memberName is non-null, because the
     * both-null case is handled first. Only the query for all memberships is ordered.
     */
    public static String getQuerySQL(SADatabase database, String groupName,
            String memberName) {
        String sql;

        if (groupName == null && memberName == null) { // get all memberships
            sql = SQL_SELECT_ALL_MEMBERSHIPS;
        } else if (groupName != null && memberName == null) { // get all
                                                              // memberships for
                                                              // a group
            sql = MessageText.format(SQL_SELECT_MEMBERSHIPS_FOR_GROUP,
                    new Object[] { database.prepareString(groupName) });
        } else if (groupName == null) { // get all memberships for a member
            sql = MessageText.format(SQL_SELECT_MEMBERSHIPS_FOR_MEMBER,
                    new Object[] { database.prepareString(memberName) });
        } else { // groupName != null && memberName != null => get a single
                 // membership
            sql = MessageText.format(SQL_SELECT_MEMBERSHIP,
                    new Object[] { database.prepareString(groupName),
                            database.prepareString(memberName) });
        }

        return sql;
    }

    public SAMembershipSet(SADatabase database) {
        super(database);

        // A precondition that is checked only when Java assertions are enabled.
        assert !database.isRoleBasedSecurityAvailable();
    }

    /**
     * Loads the set if needed, then scans every membership. The result keeps the set's iteration
     * order and is empty when the user belongs to no group.
     */
    public List<String> getGroupsForUser(String userName) throws SAException {
        _loadObjects();
        List<String> groups = new ArrayList<String>();

        for (SAMembership membership : _objects) {
            if (membership.getMemberName().equals(userName)) {
                groups.add(membership.getGroupName());
            }
        }

        return groups;
    }

    public List<String> getMembersForGroup(String groupName) throws SAException {
        _loadObjects();
        List<String> members = new ArrayList<String>();

        for (SAMembership membership : _objects) {
            if (membership.getGroupName().equals(groupName)) {
                members.add(membership.getMemberName());
            }
        }

        return members;
    }

    @Override
    public String getQuerySQL() {
        return getQuerySQL(_database, null, null);
    }

    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_MEMBERSHIP_SET_FAILED");
    }

    @Override
    public SAMembership getObjectInstance() {
        return new SAMembership(_database);
    }

    /**
     * Fetches the rows chosen by getQuerySQL for these names and appends them to the loaded set.
     * The shared _query is closed in finally, even when the load fails, and the exception is
     * relabelled with the set-load failure message.
     */
    protected void _addAll(String groupName, String memberName) throws SAException {
        if (!_isLoaded) {
            return;
        }

        try {
            String sql = getQuerySQL(_database, groupName, memberName);
            _query.open(sql);

            while (_query.next()) {
                SAMembership membership = new SAMembership(_database);
                membership.load(_query);
                _addObject(membership);
            } // while (_query.next())
        } catch (SAException exception) {
            exception.setLocalizedMessage(SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_MEMBERSHIP_SET_FAILED"));
            throw exception;
        } finally {
            _query.close();
        }
    }

    /**
     * Both names are required. The loop runs over a copy of _objects so that
     * _removeAndDestroyObject can change _objects while it iterates.
     */
    protected void _remove(String groupName, String memberName) throws SAException {
        if (!_isLoaded) {
            return;
        }

        if (groupName == null || memberName == null) {
            throw new AssertionError("Group name and member name must not be null");
        }

        for (SAMembership membership : new LinkedHashSet<SAMembership>(_objects)) {
            if (membership.getGroupName().equals(groupName)
                    && membership.getMemberName().equals(memberName)) {
                _removeAndDestroyObject(membership);
            }
        } // for (SAMembership membership : new LinkedHashSet<SAMembership>(_objects))
    }

    /**
     * A null name matches nothing, so the two tests are combined with OR. Example: ("G", "U")
     * removes every membership of group G and every membership held by U; (null, "U") removes only
     * U's memberships.
     */
    protected void _removeAll(String groupName, String memberName) throws SAException {
        if (!_isLoaded) {
            return;
        }

        if (groupName == null && memberName == null) {
            throw new AssertionError("Group name or member name must not be null");
        }

        for (SAMembership membership : new LinkedHashSet<SAMembership>(_objects)) {
            if ((groupName != null && membership.getGroupName().equals(groupName))
                    || (memberName != null && membership.getMemberName().equals(
                            memberName))) {
                _removeAndDestroyObject(membership);
            }
        } // for (SAMembership membership : new LinkedHashSet<SAMembership>(_objects))
    }

    /**
     * Removes every pair in the cross product of the two lists. Example: groups [A, B] and members
     * [X] remove A–X and B–X. If either list is empty, nothing is removed.
     */
    protected void _removeAll(List<String> groupNames, List<String> memberNames)
            throws SAException {
        if (!_isLoaded) {
            return;
        }

        for (SAMembership membership : new LinkedHashSet<SAMembership>(_objects)) {
            if (groupNames.contains(membership.getGroupName())
                    && memberNames.contains(membership.getMemberName())) {
                _removeAndDestroyObject(membership);
            }
        } // for (SAMembership membership : new LinkedHashSet<SAMembership>(_objects))
    }
}
