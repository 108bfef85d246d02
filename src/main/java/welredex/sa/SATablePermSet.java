package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.util.Dbg;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Set that encapsulates the <tt>SYS.SYSTABLEPERM</tt> system catalog table.
 * <p><i>Associated system catalog tables/views:</i></p>
 * <ul>
 * <li><tt>SYS.SYSTAB</tt></li>
 * <li><tt>SYS.SYSUSER</tt></li>
 * <li><tt>SYS.SYSTABLEPERM</tt></li>
 * </ul>
 */
public class SATablePermSet extends SAObjectSet<SAPerms> {
    
    /** A response column (<tt>SYSTAB.table_id</tt>). */
    protected static final int RSC_TABLE_ID               = 1;
    /** A response column (<tt>SYSTAB.creator</tt>). */
    protected static final int RSC_TABLE_OWNER_ID         = 2;
    /** A response column (<tt>SYSTAB.table_name</tt>). */
    protected static final int RSC_TABLE_NAME             = 3;
    /** A response column (<tt>SYSUSER.user_name</tt>). */
    protected static final int RSC_TABLE_OWNER            = 4;

    /** A response column (<tt>SYSTABLEPERM.grantee</tt>). */
    protected static final int RSC_GRANTEE_ID             = 5;
    /** A response column (<tt>SYSUSER.user_name</tt>). */
    protected static final int RSC_GRANTEE_NAME           = 6;
    /** A response column (<tt>SYSTABLEPERM.grantor</tt>). */
    protected static final int RSC_GRANTOR_ID             = 7;
    /** A response column (<tt>SYSUSER.user_name</tt>). */
    protected static final int RSC_GRANTOR_NAME           = 8;

    /** A response column (<tt>SYSTABLEPERM.selectauth</tt>). */
    protected static final int RSC_SELECT                 = 9;
    /** A response column (<tt>SYSTABLEPERM.insertauth</tt>). */
    protected static final int RSC_INSERT                 = 10;
    /** A response column (<tt>SYSTABLEPERM.deleteauth</tt>). */
    protected static final int RSC_DELETE                 = 11;
    /** A response column (<tt>SYSTABLEPERM.updateauth</tt>). */
    protected static final int RSC_UPDATE                 = 12;
    /** A response column (<tt>SYSTABLEPERM.alterauth</tt>). */
    protected static final int RSC_ALTER                  = 13;
    /** A response column (<tt>SYSTABLEPERM.referenceauth</tt>). */
    protected static final int RSC_REFERENCES             = 14;

    /** A response column (<tt>SYSTABLEPERM.loadauth</tt>). */
    protected static final int RSC_LOAD                   = 15;
    /** A response column (<tt>SYSTABLEPERM.truncateauth</tt>). */
    protected static final int RSC_TRUNCATE               = 16;

    /** Base SQL statement for the table permissions queries. */
    protected static final String SQL_SELECT =
        "SELECT T.table_id" +       /* RSC_TABLE_ID (1) */
        ", T.creator" +             /* RSC_TABLE_OWNER_ID (2) */
        ", T.table_name" +          /* RSC_TABLE_NAME (3) */
        ", U.user_name" +           /* RSC_TABLE_OWNER (4) */
        ", P.grantee" +             /* RSC_GRANTEE_ID (5) */
        ", E.user_name AS grantee_name" +
                                    /* RSC_GRANTEE_NAME (6) */
        ", P.grantor" +             /* RSC_GRANTOR_ID (7) */
        ", O.user_name AS grantor_name" +
                                    /* RSC_GRANTOR_NAME (8) */
        ", P.selectauth" +          /* RSC_SELECT (9) */
        ", P.insertauth" +          /* RSC_INSERT (10) */
        ", P.deleteauth" +          /* RSC_DELETE (11) */
        ", P.updateauth" +          /* RSC_UPDATE (12) */
        ", P.alterauth" +           /* RSC_ALTER (13) */
        ", P.referenceauth" +       /* RSC_REFERENCES (14) */
        ", {0}" +                   /* RSC_LOAD (15) ... {0} = SQL_N or SQL_LOAD_COLUMN */
        ", {1}" +                   /* RSC_TRUNCATE (16) ... {1} = SQL_N or SQL_TRUNCATE_COLUMN */
        " FROM SYS.SYSTABLEPERM P" +
        " JOIN SYS.SYSTAB T ON T.table_id = P.stable_id" +
        " JOIN SYS.SYSUSER U ON U.user_id = T.creator" +
        " JOIN SYS.SYSUSER E ON E.user_id = P.grantee" +
        " JOIN SYS.SYSUSER O ON O.user_id = P.grantor" +
        " WHERE T.table_type IN ( 1, 3 )" +
            " AND U.user_id NOT IN" +
            " (SELECT creator FROM dbx_filter_list)";

    /**
     * SQL fragment used by {@link #SQL_SELECT} to select
     * <tt>SYSTABLEPERM.loadauth</tt> when
     * {@link SADatabase#areLoadAndTruncateTablePermissionsAvailable()} returns
     * <tt>true</tt>.
     */
    protected static final String SQL_LOAD_COLUMN = "P.loadauth";
    /**
     * SQL fragment used by {@link #SQL_SELECT} to select
     * <tt>SYSTABLEPERM.truncateauth</tt> when
     * {@link SADatabase#areLoadAndTruncateTablePermissionsAvailable()} returns
     * <tt>true</tt>.
     */
    protected static final String SQL_TRUNCATE_COLUMN = "P.truncateauth";
    /**
     * SQL fragment used by {@link #SQL_SELECT} to select 'N' for
     * <tt>SYSTABLEPERM.loadauth</tt> and <tt>SYSTABLEPERM.truncateauth</tt>
     * when {@link SADatabase#areLoadAndTruncateTablePermissionsAvailable()}
     * returns <tt>false</tt>.
     */
    protected static final String SQL_N = "'N'";

    /**
     * SQL statement used by {@link #getQuerySQL(SADatabase, String, String, String, String)}
     * to retrieve a specific table permissions object.
     */
    protected static final String SQL_SELECT_TABLE_PERM =
        SQL_SELECT +
        " AND T.table_name = '{2}'" +
        " AND U.user_name = '{3}'" +
        " AND grantee_name = '{4}'" +
        " AND grantor_name = '{5}'"
    ;

    /**
     * SQL statement used by {@link #getQuerySQL(SADatabase, String, String, String, String)}
     * to retrieve all table permissions objects.
     */
    protected static final String SQL_SELECT_TABLE_PERMS =
        SQL_SELECT +
        " ORDER BY T.table_name, U.user_name, grantee_name, grantor_name"
    ;

    /** Maps table IDs to their permissions objects (used for {@link SAInheritedPerms} object construction). */
    protected Map<Long, Set<SAPerms>> _granteePermsMap = new HashMap<Long, Set<SAPerms>>();
    /** Maps grantee names to their permissions objects (used for {@link SAInheritedPerms} object construction). */
    protected Map<String, Set<SAPerms>> _tablePermsMap = new HashMap<String, Set<SAPerms>>();

    /**
     * Returns the SQL statement needed to retrieve table permissions
     * information.
     *
     * @param database
     *            database
     * @param tableName
     *            name of table whose permissions are desired (if
     *            <tt>null</tt>, permissions for all tables are returned)
     * @param tableOwner
     *            owner of table whose permissions are desired (if
     *            <tt>null</tt>, permissions for all tables are returned)
     * @param granteeName
     *            grantee whose table permissions are desired (if <tt>null</tt>,
     *            permissions for all grantees are returned)
     * @param grantorName
     *            grantor whose table permissions are desired (if <tt>null</tt>,
     *            permissions for all grantors are returned)
     * @return SQL statement used to retrieve table permissions information
     */
    public static String getQuerySQL(
        SADatabase database,
        String tableName,
        String tableOwner,
        String granteeName,
        String grantorName
    ) {
        // All four filters go together or not at all. A mix, such as a table name with a null
        // grantor, throws IllegalArgumentException, so below a null table name means there is no
        // filter.
        if (
            (tableName != null || tableOwner != null || granteeName != null || grantorName != null) &&
            (tableName == null || tableOwner == null || granteeName == null || grantorName == null)
        )
            throw new IllegalArgumentException("Table name, table owner, grantee name, and grantor name must be either all null or all non-null");

        String loadColumn, truncateColumn;

        // When the database reports these columns unavailable, the literal 'N' replaces them. The
        // result then still has 16 columns, and RSC_LOAD and RSC_TRUNCATE read as not granted.
        if(database.areLoadAndTruncateTablePermissionsAvailable()) {
            loadColumn = SQL_LOAD_COLUMN;
            truncateColumn = SQL_TRUNCATE_COLUMN;
        } else {
            loadColumn = SQL_N;
            truncateColumn = SQL_N;
        }

        // Both query forms fill {0} and {1}. Only the single-object form also fills {2} to {5},
        // and each of those passes through prepareString before it is placed inside quotes.
        return (tableName == null) ?
            MessageText.format(
                SQL_SELECT_TABLE_PERMS,
                new Object[] { loadColumn, truncateColumn }
            ) :
            MessageText.format(
                SQL_SELECT_TABLE_PERM,
                new Object[] {
                    loadColumn,
                    truncateColumn,
                    database.prepareString(tableName),
                    database.prepareString(tableOwner),
                    database.prepareString(granteeName),
                    database.prepareString(grantorName)
                }
            );
    }

    /**
     * Creates a new table permissions set for the given database.
     *
     * @param database
     *            the database that contains the table permissions
     */
    public SATablePermSet(SADatabase database) {
        super(database);
    }

    // SADestroyable implementation:
    public void destroy() {
        if(_isDestroyed)
            return;

        super.destroy();
        _granteePermsMap = null;
        _tablePermsMap = null;
    }

    /**
     * Get inherited permissions for a grantee. Each entry in the returned
     * <tt>List</tt> describes the table and priv that a particular
     * permissions object actually affects (i.e. inherited on table by
     * permissions object).
     *
     * @param granteeName name of grantee for which inherited table permissions
     *                    are needed
     *
     * @return list of inherited permissions
     *
     * @throws SAException on error
     */
    public List<SAInheritedPerms> getInheritedPermsForGrantee(String granteeName)
        throws SAException
    {
        // Both sets are loaded first because the helper reads _tablePermsMap and the priv set's
        // _rolePrivMap without loading either one.
        _loadObjects();
        _database.getPrivSet()._loadObjects();
        Deque<SAPriv> privPath = new ArrayDeque<SAPriv>();
        List<SAInheritedPerms> allInheritedPerms = new ArrayList<SAInheritedPerms>();
        _addInheritedPermsForGrantee(granteeName, privPath, allInheritedPerms);
        return allInheritedPerms;
    }

    /**
     * Get all inherited permissions for a table. Each entry in the returned
     * <tt>List</tt> describes the table and priv that a particular
     * permissions object actually affects (i.e. inherited on table by
     * permissions object).
     *
     * @param tableId ID of table for which permissions are needed
     *
     * @return list of permissions
     *
     * @throws SAException on error
     */
    public List<SAInheritedPerms> getInheritedPermsForTable(Long tableId)
        throws SAException
    {
        _loadObjects();
        _database.getPrivSet()._loadObjects();
        Deque<SAPriv> saprivs = new ArrayDeque<SAPriv>();
        List<SAInheritedPerms> allSAInheritedPerms = new ArrayList<SAInheritedPerms>();

        // This map is keyed by table ID. A table with no permissions yields null here and so
        // returns an empty list.
        Set<SAPerms> availableSAPermsSet = _granteePermsMap.get(tableId);

        _database.getTableSet().getTable(tableId);

        if (availableSAPermsSet != null) {
            // Each permissions object starts its own walk from its grantee. saprivs is empty again
            // after every walk because the helper pops everything it pushes.
            for (SAPerms perms : availableSAPermsSet) {
                _addInheritedPermsForTable(perms, perms.getGranteeName(), saprivs,
                        allSAInheritedPerms);
            }
        }

        return allSAInheritedPerms;
    }

    // SAObjectSet override:
    /**
     * Not supported for table permissions.
     * @throws UnsupportedOperationException always; use
     * {@link #markTableAndColumnPermsDirty()} instead.
     */
    public void markDirty() throws SAException {
        throw new UnsupportedOperationException(
            "Can't mark table permissions as dirty via SATablePermSet.markDirty(); " +
            "use SATablePermSet.markTableAndColumnPermsDirty() instead"
        );
    }

    /**
     * Returns the table-level permissions object that affects the same grantee
     * as the indicated column-level permissions object.
     *
     * @param columnPerms
     *           column-level permissions object.
     * @return table-level permissions object, or <tt>null</tt>
     *         if none was found.
     * @throws SAException
     *           on error
     */
    protected SAPerms _getTablePermsForColumnPerms(SAPerms columnPerms) throws SAException {
        _loadObjects();
        Long tableId = columnPerms.getColumnTableId();
        // The candidates are the table-level objects for the column's table. A table with none
        // returns null at once.
        Set<SAPerms> tablePermsSet = _granteePermsMap.get(tableId);
        if (tablePermsSet == null)
            return null;
        long granteeId = columnPerms.getGranteeId();
        Long grantorId = columnPerms.getGrantorId();

        for (SAPerms tablePerms : tablePermsSet) {
            // granteeId is a primitive long, so == is correct for it. Grantor IDs are Long objects
            // and need equals, because == on two Longs compares references and fails outside the
            // small boxed-value cache.
            if (tablePerms.getGranteeId() == granteeId && tablePerms.getGrantorId().equals(grantorId))
                return tablePerms;
        }
        return null;
    }

    /**
     * Mark as dirty both the column permissions set <i>and</i>
     * the table permissions set.
     *
     * @throws SAException
     *           on error
     */
    public void markTableAndColumnPermsDirty() throws SAException {
        SAColumnPermSet colPermSet = _database.getColumnPermSet();
        // Both sets are unloaded before either reloads. They reload only when one of them has
        // listeners to notify; otherwise both stay unloaded.
        colPermSet._unloadObjects();
        this._unloadObjects();
        if (this.hasObjectSetListeners() || colPermSet.hasObjectSetListeners()) {
            this._loadObjects();
            colPermSet._loadObjects();
        }
    }

    // SAObjectSet implementation:
    public String getQuerySQL() {
        return getQuerySQL(_database, null, null, null, null);
    }

    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_TABLEPERM_SET_FAILED");
    }

    public SAPerms getObjectInstance() {
        return new SAPerms(_database, SAPerms.ObjectType.TABLE);
    }

    protected void _addObject(SAPerms objectInstance, boolean load, int position) {
        // The cast requires table-permission object IDs to be Long table IDs. Both index maps are
        // filled before the base class records the object.
        Long tableId = (Long)objectInstance.getObjectId();
        String granteeName = objectInstance.getGranteeName();
        Set<SAPerms> availableSAPermsSet = _granteePermsMap.get(tableId);
        Set<SAPerms> tablePermsSet = _tablePermsMap.get(granteeName);
        if (availableSAPermsSet == null) {
            // LinkedHashSet keeps insertion order, so later walks over a set visit objects in the
            // order they were added.
            availableSAPermsSet = new LinkedHashSet<SAPerms>();
            _granteePermsMap.put(tableId, availableSAPermsSet);
        }
        availableSAPermsSet.add(objectInstance);
        if (tablePermsSet == null) {
            tablePermsSet = new LinkedHashSet<SAPerms>();
            _tablePermsMap.put(granteeName, tablePermsSet);
        }
        tablePermsSet.add(objectInstance);
        super._addObject(objectInstance, load, position);
    }

    protected void _removeObject(SAPerms objectInstance, boolean fire, int position) {
        Long tableId = (Long)objectInstance.getObjectId();

        String granteeName = objectInstance.getGranteeName();
        Set<SAPerms> availableSAPermsSet = _granteePermsMap.get(tableId);
        Set<SAPerms> tablePermsSet = _tablePermsMap.get(granteeName);

        // These asserts run only with assertions enabled. Without them, a missing entry surfaces
        // as a NullPointerException at the remove below.
        assert availableSAPermsSet != null : "Table \"" + tableId + "\" entry not present in grantee perms map";
        assert availableSAPermsSet.contains(objectInstance) : "Perms \""
                + objectInstance.getDisplayName()
                + "\" not present in grantee perms map for table \"" + tableId + "\"";

        availableSAPermsSet.remove(objectInstance);

        // Empty sets are dropped so that get returns null exactly when no objects remain for the
        // key, which is the case the lookups test for.
        if (availableSAPermsSet.isEmpty()) {
            _granteePermsMap.remove(tableId);
        }

        assert tablePermsSet != null : "Grantee \"" + granteeName + "\" entry not present in table perms map";
        assert tablePermsSet.contains(objectInstance) : "Perms \""
                + objectInstance.getDisplayName()
                + "\" not present in table perms map for grantee \""
                + granteeName + "\"";

        tablePermsSet.remove(objectInstance);

        if (tablePermsSet.isEmpty()) {
            _tablePermsMap.remove(granteeName);
        }

        super._removeObject(objectInstance, fire, position);
    }

    /**
     * Used to determine if the "inherited" message type is enabled.
     */
    protected static boolean _isMessageTypeEnabled() {
        return Dbg.isMessageTypeEnabled("welredex.sa.SATablePermSet.+inherited");
    }

    /**
     * Helper for {@link #getInheritedPermsForGrantee(String)}.
     */
    protected void _addInheritedPermsForGrantee(
        String granteeName,
        Deque<SAPriv> privPath,
        List<SAInheritedPerms> allInheritedPerms
    ) {
        // This walks upward from the grantee through the roles granted to it. A priv without
        // EXERCISE, or one that is a role system privilege, ends that branch.
        Set<SAPriv> availableSAPrivSet = _database.getPrivSet()._rolePrivMap.get(granteeName);

        // Nothing to do if the grantee has no grantee/group roles:
        if (availableSAPrivSet == null)
            return;

        for (SAPriv priv : availableSAPrivSet) {
            // Skip the privilege if it does not grant EXERCISE ON or is a
            // role system privilege:
            if (!priv.hasExercise() || priv.isRoleSystemPrivilege())
                continue;
            try {
                // Push the priv onto the Deque:
                privPath.addFirst(priv);
                // Check for permissions directly on the role; if any exist,
                // each table in a SAPerms object will be associated with
                // the appropriate grantee/group priv(s):
                String roleName = priv.getRoleName();
                Set<SAPerms> perms = _tablePermsMap.get(roleName);
                if (perms != null) {
                    // privPath keeps changing as the walk goes on, so a fresh copy is taken here.
                    // That one copy is shared by every inherited entry added at this level.
                    ArrayList<SAPriv> list = new ArrayList<SAPriv>(privPath);
                    for (SAPerms sp : perms)
                        allInheritedPerms.add(new SAInheritedPerms(list, sp));
                }
                // Recurse with the role:
                _addInheritedPermsForGrantee(roleName, privPath, allInheritedPerms);
            } finally {
                // Pop the priv from the Deque (this "try ... finally"
                // arrangement ensures that the priv is removed when recursion
                // returns or an exception is thrown):
                privPath.removeFirst();
            }
        }
    }

    /**
     * Helper for {@link #getInheritedPermsForTable(Long)}.
     */
    protected void _addInheritedPermsForTable(
        SAPerms perms,
        String granteeName,
        Deque<SAPriv> privPath,
        List<SAInheritedPerms> allInheritedPerms
    ) {
        // This walks downward from the grantee of the table permissions to every holder of that
        // role. It records an entry at every level, not only at the end of a chain.
        Set<SAPriv> availableSAPrivSet = _database.getPrivSet()._granteePrivMap.get(granteeName);
        if (availableSAPrivSet == null)
            return;

        for (SAPriv priv : availableSAPrivSet) {
            // Skip the privilege if it does not grant EXERCISE ON:
            if (!priv.hasExercise())
                continue;
            try {
                // Push the priv onto the Deque:
                privPath.addFirst(priv);
                // The grantee of this priv inherits the permissions:
                String roleName = priv.getGranteeName();
                // Record a copy of the priv path in root-first order:
                ArrayList<SAPriv> list = new ArrayList<SAPriv>(privPath);
                // The list is reversed so the priv nearest the permissions' grantee comes first,
                // which is the opposite order from the grantee walk. For example, if R1 holds the
                // permissions, R1 is granted to R2 and R2 is granted to U, the entries are [R1 to
                // R2] and [R1 to R2, R2 to U].
                Collections.reverse(list);
                allInheritedPerms.add(new SAInheritedPerms(list, perms));
                // Recurse with the role:
                _addInheritedPermsForTable(perms, roleName, privPath, allInheritedPerms);
            } finally {
                // Pop the priv from the Deque (this "try ... finally"
                // arrangement ensures that the priv is removed when recursion
                // returns or an exception is thrown):
                privPath.removeFirst();
            }
        }
    }

    /**
     * Update in response to table rename.
     */
    protected void _tableRenamed(long tableId, String newTableName) throws SAException {
        if(!_isLoaded)
            return;

        Iterator<SAPerms> i = _objects.iterator();
        SAPerms objectInstance;
        while(i.hasNext()) {
            objectInstance = i.next();
            // tableId boxes to Long, so equals matches the Long object IDs. Iterating _objects
            // directly is fine here because nothing is removed.
            if(objectInstance.getObjectId().equals(tableId)) {
                objectInstance._updateObjectName(newTableName);
                objectChanged(objectInstance);
            }
        }
    }

   /**
    * Update in response to table reowner.
    */
    protected void _tableReowned(long tableId, long newOwnerId, String newOwnerName, boolean sameOwnerGroup) throws SAException {
        if(!_isLoaded)
            return;

        Iterator<SAPerms> i;
        if (sameOwnerGroup) {
            i = _objects.iterator();
        } else {
            // When ownership leaves the group, matching objects are removed. The loop therefore
            // walks a copy, which changes made to _objects by objectRemoved cannot disturb.
            Set<SAPerms> objectInstanceSet = new LinkedHashSet<SAPerms>(_objects);
            i = objectInstanceSet.iterator();
        }
        SAPerms objectInstance;
        while(i.hasNext()) {
            objectInstance = i.next();
            if(objectInstance.getObjectId().equals(tableId)) {
                if (sameOwnerGroup == true) {
                    objectInstance._updateObjectOwner(newOwnerId, newOwnerName);
                    objectChanged(objectInstance);
                } else {
                    objectRemoved(objectInstance);
                }
            }
        }
    }

    /**
     * Remove all table permission objects for the given table.
     */
    protected void _removeAllForTable(long tableId) throws SAException {
        if(!_isLoaded)
            return;

        // The loop walks a copy so that removing and destroying objects cannot disturb the
        // iteration.
        Set<SAPerms> objectSet = new LinkedHashSet<SAPerms>(_objects);
        SAPerms objectInstance;
        for(Iterator<SAPerms> i = objectSet.iterator(); i.hasNext();) {
            objectInstance = i.next();
            if(objectInstance.getObjectId().equals(tableId))
                _removeAndDestroyObject(objectInstance);
        }
    }

    /**
     * Remove all table permission objects for the given user.
     *
     * @param userId
     *          the user's ID.
     * @throws SAException
     *          on error.
     */
    protected void _removeAllForUser(long userId) throws SAException {
        if(!_isLoaded) {
            return;
        }

        Set<SAPerms> objectSet = new LinkedHashSet<SAPerms>(_objects);
        SAPerms objectInstance;
        for(Iterator<SAPerms> it = objectSet.iterator(); it.hasNext();) {
            objectInstance = it.next();
            // An object is removed if the user owns the table, is the grantee or is the grantor.
            // Checking all three drops every object that names the user.
            if(objectInstance.getObjectOwnerId().longValue() == userId
            || objectInstance.getGranteeId() == userId
            || objectInstance.getGrantorId().longValue() == userId) {
                _removeAndDestroyObject(objectInstance);
            }
        }
    }

}
