package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.util.Dbg;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collection of all of the column permissions that have been granted in the
 * database.
 */
@SuppressWarnings("WeakerAccess")
public class SAColumnPermSet extends SAObjectSet<SAPerms> {
    /**
     * Object ID of the column on which the permission is granted
     */
    protected static final int RSC_COLUMN_OBJECT_ID = 1;
    /**
     * ID of the owner of the table on which the permission is granted
     */
    protected static final int RSC_TABLE_OWNER_ID = 2;
    /**
     * ID of the table on which the permission is granted
     */
    protected static final int RSC_TABLE_ID = 3;
    /**
     * ID of the column on which the permission is granted
     */
    protected static final int RSC_COLUMN_ID = 4;
    /**
     * Name of the column on which the permission is granted
     */
    protected static final int RSC_COLUMN_NAME = 5;
    /**
     * Name of the table on which the permission is granted
     */
    protected static final int RSC_TABLE_NAME = 6;
    /**
     * Name of the owner of the table on which the permission is granted
     */
    protected static final int RSC_TABLE_OWNER = 7;
    /**
     * ID of the user who has been granted the permission
     */
    protected static final int RSC_GRANTEE_ID = 8;
    /**
     * User who has been granted the permission
     */
    protected static final int RSC_GRANTEE_NAME = 9;
    /**
     * ID of the user who has granted the permission
     */
    protected static final int RSC_GRANTOR_ID = 10;
    /**
     * User who has granted the permission
     */
    protected static final int RSC_GRANTOR_NAME = 11;
    /**
     * SELECT permission (0 = not granted, 1 = granted, 2 = granted WITH
     * GRANT OPTION)
     */
    protected static final int RSC_SELECT = 12;
    /**
     * UPDATE permission (0 = not granted, 1 = granted, 2 = granted WITH
     * GRANT OPTION)
     */
    protected static final int RSC_UPDATE = 13;
    /**
     * REFERENCES permission (0 = not granted, 1 = granted, 2 = granted WITH
     * GRANT OPTION)
     */
    protected static final int RSC_REFERENCES = 14;
    /**
     * Base query to select column permissions
     */
    protected static final String SQL_SELECT = "SELECT" +
            " C.object_id, T.creator, T.table_id, C.column_id, C.column_name, T.table_name, U.user_name," +
            " P.grantee, E.user_name AS grantee_name, P.grantor, O.user_name AS grantor_name," +
            " MAX( CASE WHEN P.privilege_type = 1 AND P.is_grantable = 'Y' THEN 2 WHEN P.privilege_type = 1 AND P.is_grantable = 'N' THEN 1 ELSE 0 END ) AS selectauth," +
            " MAX( CASE WHEN P.privilege_type = 8 AND P.is_grantable = 'Y' THEN 2 WHEN P.privilege_type = 8 AND P.is_grantable = 'N' THEN 1 ELSE 0 END ) AS updateauth," +
            " MAX( CASE WHEN P.privilege_type = 16 AND P.is_grantable = 'Y' THEN 2 WHEN P.privilege_type = 16 AND P.is_grantable = 'N' THEN 1 ELSE 0 END ) AS referenceauth" +
            " FROM" +
            " SYS.SYSCOLPERM P JOIN SYS.SYSTAB T" +
            " ON T.table_id = P.table_id" +
            " JOIN SYS.SYSTABCOL C" +
            " ON C.table_id = P.table_id AND C.column_id = P.column_id" +
            " JOIN SYS.SYSUSER U ON U.user_id = T.creator" +
            " JOIN SYS.SYSUSER E ON E.user_id = P.grantee" +
            " JOIN SYS.SYSUSER O ON O.user_id = P.grantor" +
            " WHERE T.table_type IN ( 1, 3 ) AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
    /**
     * Grouping on every non-aggregate column folds the separate SYSCOLPERM rows of one column,
     * grantee and grantor into a single row. Each MAX then picks that row's level for one
     * privilege. For example, a grantable SELECT row and a plain UPDATE row give selectauth 2,
     * updateauth 1 and referenceauth 0.
     */
    protected static final String SQL_GROUP_BY = " GROUP BY C.object_id, T.creator, T.table_id, C.column_id, C.column_name, T.table_name, U.user_name, P.grantee, grantee_name, P.grantor, grantor_name";
    /**
     * Query to select specific column permissions
     */
    protected static final String SQL_SELECT_COLUMN_PERM = "SELECT" +
            " C.object_id, T.creator, T.table_id, C.column_id, C.column_name, T.table_name, U.user_name," +
            " P.grantee, E.user_name AS grantee_name, P.grantor, O.user_name AS grantor_name," +
            " MAX( CASE WHEN P.privilege_type = 1 AND P.is_grantable = 'Y' THEN 2 WHEN P.privilege_type = 1 AND P.is_grantable = 'N' THEN 1 ELSE 0 END ) AS selectauth," +
            " MAX( CASE WHEN P.privilege_type = 8 AND P.is_grantable = 'Y' THEN 2 WHEN P.privilege_type = 8 AND P.is_grantable = 'N' THEN 1 ELSE 0 END ) AS updateauth," +
            " MAX( CASE WHEN P.privilege_type = 16 AND P.is_grantable = 'Y' THEN 2 WHEN P.privilege_type = 16 AND P.is_grantable = 'N' THEN 1 ELSE 0 END ) AS referenceauth" +
            " FROM" +
            " SYS.SYSCOLPERM P JOIN SYS.SYSTAB T" +
            " ON T.table_id = P.table_id" +
            " JOIN SYS.SYSTABCOL C" +
            " ON C.table_id = P.table_id AND C.column_id = P.column_id" +
            " JOIN SYS.SYSUSER U ON U.user_id = T.creator" +
            " JOIN SYS.SYSUSER E ON E.user_id = P.grantee" +
            " JOIN SYS.SYSUSER O ON O.user_id = P.grantor" +
            " WHERE T.table_type IN ( 1, 3 ) AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list) AND T.table_name = '{0}' AND U.user_name = '{1}' AND C.column_name = '{2}' AND grantee_name = '{3}' AND grantor_name = '{4}'" +
            " GROUP BY C.object_id, T.creator, T.table_id, C.column_id, C.column_name, T.table_name, U.user_name, P.grantee, grantee_name, P.grantor, grantor_name";
    /**
     * Query to select all column permissions
     */
    protected static final String SQL_SELECT_COLUMN_PERMS = "SELECT" +
            " C.object_id, T.creator, T.table_id, C.column_id, C.column_name, T.table_name, U.user_name," +
            " P.grantee, E.user_name AS grantee_name, P.grantor, O.user_name AS grantor_name," +
            " MAX( CASE WHEN P.privilege_type = 1 AND P.is_grantable = 'Y' THEN 2 WHEN P.privilege_type = 1 AND P.is_grantable = 'N' THEN 1 ELSE 0 END ) AS selectauth," +
            " MAX( CASE WHEN P.privilege_type = 8 AND P.is_grantable = 'Y' THEN 2 WHEN P.privilege_type = 8 AND P.is_grantable = 'N' THEN 1 ELSE 0 END ) AS updateauth," +
            " MAX( CASE WHEN P.privilege_type = 16 AND P.is_grantable = 'Y' THEN 2 WHEN P.privilege_type = 16 AND P.is_grantable = 'N' THEN 1 ELSE 0 END ) AS referenceauth" +
            " FROM" +
            " SYS.SYSCOLPERM P JOIN SYS.SYSTAB T" +
            " ON T.table_id = P.table_id" +
            " JOIN SYS.SYSTABCOL C" +
            " ON C.table_id = P.table_id AND C.column_id = P.column_id" +
            " JOIN SYS.SYSUSER U ON U.user_id = T.creator" +
            " JOIN SYS.SYSUSER E ON E.user_id = P.grantee" +
            " JOIN SYS.SYSUSER O ON O.user_id = P.grantor" +
            " WHERE T.table_type IN ( 1, 3 ) AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)" +
            SQL_GROUP_BY +
            " ORDER BY T.table_name, U.user_name, C.column_id, grantee_name, grantor_name";
    /**
     * Map of permission sets indexed by ID of the table whose columns the
     * permission has been granted on
     */
    protected Map<Long, Set<SAPerms>> _granteePermsMap = new HashMap<>();
    /**
     * Map of permission sets indexed by name of user who has been granted the
     * permission
     */
    protected Map<String, Set<SAPerms>> _tablePermsMap = new HashMap<>();

    /**
     * Return the query to use to show column permissions matching the
     * parameters
     *
     * @param database   database
     * @param tableName  table name
     * @param tableOwner table owner
     * @param columnName column name
     * @param grantee    grantee
     * @param grantor    grantor
     * @return SQL of the query to show indicated column permissions
     */
    public static String getQuerySQL(SADatabase database,
                                     String tableName,
                                     String tableOwner,
                                     String columnName,
                                     String grantee,
                                     String grantor) {
        String vQuerySQL;
        // All five filters must be given together or not at all. A partial set would leave some
        // placeholders in the single-permission query unfilled, so it is rejected.
        if ((tableName == null && tableOwner == null && columnName == null && grantee == null && grantor == null)
                || (tableName != null && tableOwner != null && columnName != null && grantee != null && grantor != null)) {
            // Both accepted cases agree on every argument, so testing tableName alone tells the
            // all-null case from the all-set case.
            if (tableName == null) {
                vQuerySQL = SQL_SELECT_COLUMN_PERMS;
            } else {
                // Arguments fill placeholders {0} to {4} in the order table, owner, column,
                // grantee, grantor. Each one passes through prepareString before it is placed
                // inside the quotes of the query text.
                vQuerySQL = MessageText.format(SQL_SELECT_COLUMN_PERM, new Object[]{database.prepareString(tableName),
                        database.prepareString(tableOwner),
                        database.prepareString(columnName),
                        database.prepareString(grantee),
                        database.prepareString(grantor)});
            }
        } else {
            // Any mix of null and non-null arguments ends here, for example a table name given
            // without a grantor.
            throw new IllegalArgumentException("Table name, table owner, column name, grantee name, and grantor name must be either all null or all non-null");
        }
        return vQuerySQL;
    }

    /**
     * Construct a column permission set for the given database.
     */
    public SAColumnPermSet(SADatabase database) {
        super(database);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy() {
        // A second destroy call returns here and does nothing more.
        if (_isDestroyed)
            return;
        super.destroy();
        // The maps are dropped only after super.destroy(), so they still exist while the base
        // class tears down.
        _granteePermsMap = null;
        _tablePermsMap = null;
    }

    /**
     * Return a list of the inherited privileges of a grantee on a column.
     */
    public List<SAInheritedPerms> getInheritedPermsForGrantee(String granteeName)
            throws SAException {
        // Traverse the tree, adding permissions and privileges along the way,
        // adding inherited permissions whenever they're found
        _loadObjects();
        // The traversal reads the role map of the privilege set directly, so that set must be
        // loaded first.
        _database.getPrivSet()._loadObjects();
        Deque<SAPriv> permsPath = new ArrayDeque<>();
        List<SAInheritedPerms> inheritedPermsList = new ArrayList<>();
        _addInheritedPermsForGrantee(granteeName, permsPath, inheritedPermsList);
        return inheritedPermsList;
    }

    /**
     * Return a list of the inherited column permissions on a table.
     */
    public List<SAInheritedPerms> getInheritedPermsForTable(Long tableObjectId)
            throws SAException {
        // Traverse the tree, adding privileges along the way, adding
        // inherited permissions whenever they're found
        _loadObjects();
        // The traversal reads the grantee map of the privilege set directly, so that set must be
        // loaded first.
        _database.getPrivSet()._loadObjects();
        Deque<SAPriv> permsPath = new ArrayDeque<>();
        List<SAInheritedPerms> inheritedPermsList = new ArrayList<>();
        // This map is keyed by table object ID. A table with no column permissions gives null, and
        // an empty list is returned.
        Set<SAPerms> startingPermsSet = _granteePermsMap.get(tableObjectId);
        _database.getTableSet().getTable(tableObjectId);
        if (startingPermsSet != null) {
            for (SAPerms startingPerms : startingPermsSet) {
                _addInheritedPermsForTable(startingPerms, startingPerms.getGranteeName(),
                        permsPath, inheritedPermsList);
            }
        }
        return inheritedPermsList;
    }

    /**
     * Column permissions can't be marked dirty on their own; use
     * SATablePermSet.markTableAndColumnPermsDirty() instead.
     */
    @Override
    public void markDirty() throws SAException {
        // This method always throws. Column permissions become dirty only together with table
        // permissions.
        throw new UnsupportedOperationException("Can't mark column permissions as dirty via SAColumnPermSet.markDirty(); use SATablePermSet.markTableAndColumnPermsDirty() instead");
    }

    /**
     * Return whether there are any column permissions for a table permissions
     * object.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    protected boolean _hasColumnPermsForTablePerms(SAPerms tablePermissions)
            throws SAException {
        _loadObjects();
        // The object ID of a table permissions object is the table ID, stored as a Long. That
        // matches the key of the map.
        Long tableObjectId = (Long) tablePermissions.getObjectId();
        Set<SAPerms> tablePermsSet = _granteePermsMap.get(tableObjectId);
        // A table with no column permissions at all has no entry in the map.
        if (tablePermsSet == null)
            return false;
        long tablePermsGranteeId = tablePermissions.getGranteeId();
        Long tablePermsGrantorId = tablePermissions.getGrantorId();
        for (SAPerms columnPerms : tablePermsSet) {
            // The grantee ID is a primitive long and is compared with ==. The grantor ID is a
            // boxed Long and needs equals(), because == would compare object identity.
            if (columnPerms.getGranteeId() == tablePermsGranteeId &&
                    columnPerms.getGrantorId().equals(tablePermsGrantorId))
                return true;
        }
        return false;
    }

    @Override
    public String getQuerySQL() {
        // Passing all nulls selects the unfiltered query, which has the ORDER BY.
        return getQuerySQL(_database, null, null, null, null, null);
    }

    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_COLUMNPERM_SET_FAILED");
    }

    @Override
    public SAPerms getObjectInstance() {
        return new SAPerms(_database, SAPerms.ObjectType.COLUMN);
    }

    /**
     * {@inheritDoc}
     * <br>
     * Add the given column permissions to the list of permissions granted to
     * the given grantee as well as to the set for the given table.
     */
    @Override
    protected void _addObject(SAPerms columnPerms,
                              boolean silent,
                              int excludedListenersHash) {
        // The table ID and grantee name are the keys of the two index maps. Removal must produce
        // the same values to find the same entries.
        Long columnTableObjectId = columnPerms.getColumnTableId();
        String granteeName = columnPerms.getGranteeName();
        Set<SAPerms> columnPermsSet;
        Set<SAPerms> granteePermsSet;
        columnPermsSet = _granteePermsMap.get(columnTableObjectId);
        granteePermsSet = _tablePermsMap.get(granteeName);
        // Make sure that a matching table permissions object exists as well
        _addEmptyTablePermSetObjectIfNecessary(columnPerms);
        if (columnPermsSet == null) {
            // A LinkedHashSet keeps the order in which permissions were added, which follows the
            // ORDER BY of the load query. Adding the same object twice has no effect.
            columnPermsSet = new LinkedHashSet<>();
            _granteePermsMap.put(columnTableObjectId, columnPermsSet);
        }
        columnPermsSet.add(columnPerms);
        if (granteePermsSet == null) {
            granteePermsSet = new LinkedHashSet<>();
            _tablePermsMap.put(granteeName, granteePermsSet);
        }
        granteePermsSet.add(columnPerms);
        // The base class is called last, so the index maps are already up to date when it runs.
        super._addObject(columnPerms, silent, excludedListenersHash);
    }

    /**
     * {@inheritDoc}
     * <br>
     * Remove the given permissions object from the map of permissions granted
     * to the grantee as well as the map of permissions for the given table.
     */
    @Override
    protected void _removeObject(SAPerms columnPerms,
                                 boolean silent,
                                 int excludedListenersHash) {
        Long columnTableObjectId = columnPerms.getColumnTableId();
        String granteeName = columnPerms.getGranteeName();
        Set<SAPerms> columnPermsSet = _granteePermsMap.get(columnTableObjectId);
        Set<SAPerms> granteePermsSet = _tablePermsMap.get(granteeName);
        // These assertions run only when assertions are enabled. Without them, a missing entry
        // fails with a NullPointerException on the next line.
        assert columnPermsSet != null : "Table \"" + columnTableObjectId + "\" entry not present in grantee perms map";
        assert columnPermsSet.contains(columnPerms) : "Perms \"" + columnPerms.getDisplayName() + "\" not present in grantee perms map for table \"" + columnTableObjectId + '"';
        columnPermsSet.remove(columnPerms);
        // Empty sets are removed from the map, so a present entry always holds at least one
        // permission. The null checks elsewhere depend on this.
        if (columnPermsSet.isEmpty()) {
            _granteePermsMap.remove(columnTableObjectId);
        }
        assert granteePermsSet != null : "Grantee \"" + granteeName + "\" entry not present in table perms map";
        assert granteePermsSet.contains(columnPerms) : "Perms \"" + columnPerms.getDisplayName() + "\" not present in table perms map for grantee \"" + granteeName + '"';
        granteePermsSet.remove(columnPerms);
        if (granteePermsSet.isEmpty()) {
            _tablePermsMap.remove(granteeName);
        }
        // The index maps have already dropped this object. The cleanup below therefore no longer
        // counts it when it looks for remaining column permissions.
        super._removeObject(columnPerms, silent, excludedListenersHash);
        // Drop the matching table permissions object if nothing is left to
        // keep it
        _removeEmptyTablePermSetObjectIfNecessary(columnPerms, silent, excludedListenersHash);
    }

    protected static boolean _isMessageTypeEnabled() {
        // Logging of inherited-permission traversal depends on this debug message type.
        return Dbg.isMessageTypeEnabled("welredex.sa.SAColumnPermSet.+inherited");
    }

    /**
     * Make sure that a table permissions object exists for the given column
     * permissions, creating an empty one if there is none yet.
     */
    protected void _addEmptyTablePermSetObjectIfNecessary(SAPerms columnPerms) {
        SATablePermSet tablePermSet = _database.getTablePermSet();
        try {
            // A failed lookup is treated like an existing object: nothing is created.
            SAPerms tablePerms = tablePermSet._getTablePermsForColumnPerms(columnPerms);
            // If a table permissions object already exists, there's nothing
            // to add
            if (tablePerms != null) {
                return;
            }
        } catch (SAException e) {
            return;
        }
        // Try to create the table permissions object
        try {
            // The new object is not stored here. The constructor is called only for its own
            // effect, and a failure simply means no table permissions object exists.
            new SAPerms(_database, columnPerms.getObjectName(),
                    columnPerms.getObjectOwner(), columnPerms.getGranteeName(),
                    columnPerms.getGrantorName());
        } catch (SAException e) {
            // Ignored; the table permissions object simply won't exist
        }
    }

    /**
     * Make sure that the table permissions object will be fully destroyed if
     * there are no more "real" column permissions objects.
     */
    protected void _removeEmptyTablePermSetObjectIfNecessary(SAPerms columnPerms,
                                                             boolean silent,
                                                             int excludedListenersHash) {
        SATablePermSet tablePermSet = _database.getTablePermSet();
        SAPerms tablePerms;
        try {
            // If we can't find the table permissions object for the column
            // permissions object that has just been removed, we've just got
            // no work to do
            if ((tablePerms = tablePermSet._getTablePermsForColumnPerms(columnPerms)) == null) {
                return;
            }
            // If the table permissions object holds permissions of its own,
            // it has to stay
            if (tablePerms.hasCachedPerms()) {
                // A table permissions object that holds permissions of its own is kept even when
                // no column permissions refer to it.
                return;
            }
        } catch (SAException e) {
            // A failed lookup leaves the table permissions object in place.
            return;
        }
        // Other column permissions may still need the same table permissions
        // object; if so, we don't need to take any action
        try {
            SAColumnPermSet colPermSet = _database.getColumnPermSet();
            // The table permissions object is removed only when no column permission with the same
            // table, grantee and grantor is left.
            if (!colPermSet._hasColumnPermsForTablePerms(tablePerms)) {
                tablePermSet._removeObject(tablePerms, silent, excludedListenersHash);
            }
        } catch (SAException e) {
        }
    }

    /**
     * Adds all permissions inherited by a grantee on a column to the list.
     */
    protected void _addInheritedPermsForGrantee(String granteeName,
                                                Deque<SAPriv> permsPath,
                                                List<SAInheritedPerms> inheritedPermsList) {
        // Get the privileges granted to the role
        Set<SAPriv> privSet = _database.getPrivSet()._rolePrivMap.get(granteeName);
        if (privSet == null) {
            return;
        }
        permsPath.size();
        // For each of those privileges ...
        for (SAPriv currentPriv : privSet) {
            // ... unless the privilege is a "dead end" ...
            if (!currentPriv.hasExercise())
                continue;
            // No use tracing privileges leading to system roles
            if (currentPriv.isRoleSystemPrivilege())
                continue;
            // The try/finally makes every addFirst get a matching removeFirst, even if recursion
            // throws. That way sibling privileges start from the same path as before.
            try {
                // ... add the privilege to the list of privileges used on the
                // path to a set of object permissions, if any ...
                permsPath.addFirst(currentPriv);
                // ... if the grantee has been granted a privilege on the
                // column, add an inherited permission to the list, which will
                // consist of the series of privileges followed by the
                // object-level privilege itself ...
                String currentPrivGranteeName = currentPriv.getRoleName();
                // This map is keyed by grantee name, so permissions granted to the role reached
                // through the privilege are found here.
                Set<SAPerms> tablePermsSet = _tablePermsMap.get(currentPrivGranteeName);
                if (tablePermsSet != null) {
                    // The deque keeps changing during recursion, so each recorded path needs its
                    // own snapshot. One snapshot is shared by all permissions found at this level.
                    List<SAPriv> permPathCopy = new ArrayList<>(permsPath);
                    for (SAPerms tablePerms : tablePermsSet) {
                        inheritedPermsList.add(new SAInheritedPerms(permPathCopy, tablePerms));
                    }
                }
                // ... and in any case, add privileges granted to *this*
                // grantee to the path as well as permissions granted to THEM
                _addInheritedPermsForGrantee(currentPrivGranteeName, permsPath, inheritedPermsList);
            } finally {
                // ... and remove the privilege from the path again once its
                // branch has been traversed -- even if it went to a dead end
                permsPath.removeFirst();
            }
        }
    }

    /**
     * Adds all permissions inherited from the given column permissions to the
     * list.
     */
    protected void _addInheritedPermsForTable(SAPerms permissions,
                                              String granteeName,
                                              Deque<SAPriv> permsPath,
                                              List<SAInheritedPerms> inheritedPermsList) {
        // Get the privileges for the grantee
        Set<SAPriv> privSet = _database.getPrivSet()._granteePrivMap.get(granteeName);
        // A grantee with no privileges ends this branch.
        if (privSet == null) {
            return;
        }
        permsPath.size();
        // For each of those privileges ...
        for (SAPriv currentPriv : privSet) {
            // ... unless the privilege is a "dead end" ...
            if (!currentPriv.hasExercise())
                continue;
            // The try/finally keeps the path balanced, as in the grantee traversal.
            try {
                // ... add the privilege to the list of privileges used on the
                // path to a set of column permissions ...
                permsPath.addFirst(currentPriv);
                // ... add an inherited permission to the list, which will
                // consist of the series of privileges followed by the
                // column-level privilege itself ...
                String currentPrivGranteeName = currentPriv.getGranteeName();
                // A fresh copy is made for each inherited entry because the deque is still
                // changing.
                List<SAPriv> permPathCopy = new ArrayList<>(permsPath);
                // The reversal puts the first privilege first. For example, if privilege A is
                // reached and then B, the deque holds [B, A] and the stored path is [A, B].
                Collections.reverse(permPathCopy);
                // An entry is added at every depth, so each step of a privilege chain is reported
                // as its own inherited permission.
                inheritedPermsList.add(new SAInheritedPerms(permPathCopy, permissions));
                _addInheritedPermsForTable(permissions, currentPrivGranteeName, permsPath, inheritedPermsList);
            } finally {
                // ... and remove the privilege from the path again once its
                // branch has been traversed -- even if it went to a dead end
                permsPath.removeFirst();
            }
        }
    }

    /**
     * Update any permission entries that are associated with the table that
     * has been renamed.
     */
    protected void _tableRenamed(long tableId, String newTableName)
            throws SAException {
        // If we haven't loaded the contents of this collection yet, we can't
        // possibly update the name of the table on any of its permissions
        // objects
        if (!_isLoaded)
            return;
        // Loop over all permissions objects and update the name of the table
        // on which any permissions they represent have been granted
        for (SAPerms currentColumnPerms : _objects) {
            // The long tableId is boxed to a Long, so equals() compares the values.
            if (currentColumnPerms.getColumnTableId().equals(tableId)) {
                // The renamed object notifies its own listeners. The set's listeners are notified
                // separately through objectChanged.
                currentColumnPerms._updateObjectName(newTableName);
                // The object changes themselves have notified listeners, but
                // the list contents haven't; do this now
                objectChanged(currentColumnPerms);
            }
        }
    }

    /**
     * If the new owner is already known, update the permissions on the table
     * in place. Otherwise report the existing permissions on the table as
     * removed.
     */
    protected void _tableReowned(long tableId,
                                 long newOwnerId,
                                 String newOwnerName,
                                 boolean newOwnerKnown) throws SAException {
        // If we haven't loaded the contents of this collection yet, we can't
        // possibly update the owner of the table on any of its permissions
        // objects
        if (!_isLoaded)
            return;
        // Loop over all permissions objects and update the name of the user
        // who owns the table on which the permission has been granted
        for (SAPerms currentColumnPerms : newOwnerKnown ? _objects : new LinkedHashSet<>(_objects)) {
            if (currentColumnPerms.getColumnTableId().equals(tableId)) {
                if (newOwnerKnown) {
                    // The object keeps its place in the set and its index entries. Only its owner
                    // details change.
                    currentColumnPerms._updateObjectOwner(newOwnerId, newOwnerName);
                    // The object changes themselves have notified listeners,
                    // but the list contents haven't; do this now
                    objectChanged(currentColumnPerms);
                } else {
                    // The new owner isn't known; tell listeners that the
                    // permissions are gone
                    objectRemoved(currentColumnPerms);
                }
            }
        }
    }

    /**
     * Update any column permission entries that are associated with the column
     * that has been renamed.
     */
    protected void _columnRenamed(BigDecimal columnId, String newColumnName)
            throws SAException {
        // If we haven't loaded the contents of this collection yet, we can't
        // possibly update the name of the column on any of its permissions
        // objects
        if (!_isLoaded)
            return;
        // Loop over all permissions objects and update the name of any column
        // on which the permissions have been granted
        for (SAPerms currentColumnPerms : _objects) {
            // BigDecimal.equals() also compares scale, so 5 and 5.0 would not match. The column ID
            // must have the same scale as the stored object ID.
            if (currentColumnPerms.getObjectId().equals(columnId)) {
                currentColumnPerms._updateColumnName(newColumnName);
                // The object changes themselves have notified listeners, but
                // the list contents haven't; do this now
                objectChanged(currentColumnPerms);
            }
        }
    }

    protected void _removeAllForTable(long tableId) throws SAException {
        // If we haven't loaded the contents of this set, we clearly can't have
        // any permissions involving the table in memory
        if (!_isLoaded)
            return;
        // Removing objects changes the set, so a copy is iterated to keep the loop valid.
        for (SAPerms currentPermissions : new LinkedHashSet<>(_objects)) {
            // All permission objects contain either the name or ID of the
            // table with which the permissions are associated
            if (currentPermissions.getColumnTableId().equals(tableId)) {
                // Each removal also goes through _removeObject, which updates the index maps and
                // may drop the matching table permissions object.
                _removeAndDestroyObject(currentPermissions);
            }
        }
    }

    /**
     * Remove all column permissions involving the specified column.
     */
    protected void _removeAllForColumn(BigDecimal columnId) throws SAException {
        // If we haven't loaded the contents of this set, we clearly can't have
        // any permissions involving the column in memory
        if (!_isLoaded)
            return;
        // A copy is iterated because matching objects are removed from the set inside the loop.
        for (SAPerms currentPermissions : new LinkedHashSet<>(_objects)) {
            if (currentPermissions.getObjectId().equals(columnId)) {
                _removeAndDestroyObject(currentPermissions);
            }
        }
    }

    protected void _removeAllForUser(long currentUserId) throws SAException {
        // If we haven't loaded the contents of this set, we clearly can't have
        // any permissions involving the user in memory
        if (!_isLoaded)
            return;
        // A copy is iterated because matching objects are removed from the set inside the loop.
        for (SAPerms currentPermissions : new LinkedHashSet<>(_objects)) {
            // Remove permissions where the user owns the table, is the
            // grantee or is the grantor
            if (currentPermissions.getObjectOwnerId().longValue() == currentUserId ||
                    currentPermissions.getGranteeId() == currentUserId ||
                    currentPermissions.getGrantorId().longValue() == currentUserId) {
                _removeAndDestroyObject(currentPermissions);
            }
        }
    }
}
