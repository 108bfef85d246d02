package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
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

/**
 *  Set of Perms objects for view privs/roles.
 *  Provides access to view perms for a given grantee or view.
 */
public class SAViewPermSet extends SAObjectSet<SAPerms> {
// Constants, Enums and Records: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    // Result set column indexes:
    protected static final int
        RSC_VIEW_ID         = 1,
        RSC_VIEW_OWNER_ID   = 2,
        RSC_VIEW_NAME       = 3,
        RSC_VIEW_OWNER      = 4,
        RSC_GRANTEE_ID      = 5,
        RSC_GRANTEE_NAME    = 6,
        RSC_GRANTOR_ID      = 7,
        RSC_GRANTOR_NAME    = 8,
        RSC_SELECT          = 9,
        RSC_INSERT          = 10,
        RSC_DELETE          = 11,
        RSC_UPDATE          = 12;

    /**
     * Base query for view permissions. Only table_type 2 and 21 rows are read, and owners listed
     * in dbx_filter_list are left out. Column order must match the RSC_* indexes above.
     */
    protected static final String SQL_SELECT =
        "SELECT" +
            " T.table_id," +
            " T.creator," +
            " T.table_name," +
            " U.user_name," +
            " P.grantee," +
            " E.user_name AS grantee_name," +
            " P.grantor," +
            " O.user_name AS grantor_name," +
            " P.selectauth," +
            " P.insertauth," +
            " P.deleteauth," +
            " P.updateauth" +
        " FROM SYS.SYSTABLEPERM P" +
            " JOIN SYS.SYSTAB T ON T.table_id = P.stable_id" +
            " JOIN SYS.SYSUSER U ON U.user_id = T.creator" +
            " JOIN SYS.SYSUSER E ON E.user_id = P.grantee" +
            " JOIN SYS.SYSUSER O ON O.user_id = P.grantor" +
        " WHERE T.table_type IN ( 2, 21 )" +
            " AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

    /**
     * The {0}..{3} placeholders are filled by getQuerySQL with values passed through
     * prepareString. The grantee and grantor filters use the select-list aliases, not the
     * SYS.SYSUSER columns.
     */
    protected static final String SQL_SELECT_VIEW_PERM =
        SAViewPermSet.SQL_SELECT +
            " AND T.table_name = '{0}' AND U.user_name = '{1}' AND grantee_name = '{2}' AND grantor_name = '{3}'";

    /**
     * Sorted by view name, owner, grantee and grantor, so objects are added to the set in that
     * order.
     */
    protected static final String SQL_SELECT_VIEW_PERMS =
        SAViewPermSet.SQL_SELECT +
        " ORDER BY T.table_name, U.user_name, grantee_name, grantor_name";

    // Static methods for supplying custom SQL: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    /**
     *  Returns the SQL statement to use for loading this set or an individual view perm.
     *
     *  @param  database    The database being loaded (returned SQL is database specific)
     *  @param  viewName    Name of view, or null to load all views perms
     *  @param  viewOwner   Name of view owner, or null to load all views perms
     *  @param  granteeName Name of grantee, or null to load all views perms
     *  @param  grantorName Name of grantor, or null to load all views perms
     *
     *  @return SQL statement to use when loading the view perms
     */
    public static String getQuerySQL(
        SADatabase database,
        String    viewName,
        String    viewOwner,
        String    granteeName,
        String    grantorName
    ) {
        // Either all four filters are given or none are. A partial key has no matching query, so
        // it is rejected below.
        if ((viewName == null && viewOwner == null && granteeName == null && grantorName == null)
        ||  (viewName != null && viewOwner != null && granteeName != null && grantorName != null))
        {
            // Checking viewName alone is enough here, because the test above has already ensured
            // all four values are null together or non-null together.
            return (viewName == null)
                ? SQL_SELECT_VIEW_PERMS
                : MessageText.format(
                    SQL_SELECT_VIEW_PERM,
                    new Object[] { database.prepareString(viewName), database.prepareString(viewOwner), database.prepareString(granteeName), database.prepareString(grantorName), }
                );
        } else {
            // Mixed null and non-null arguments, for example only viewName set, end up here.
            throw new IllegalArgumentException("View name, view owner, grantee name, and grantor name must be either all null or all non-null");
        }
    }

// Member data: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    protected Map<Long,  Set<SAPerms>> _granteePermsMap;
    /**
     * Each map value keeps insertion order, so lookups return perms in load order. Empty sets are
     * removed by _removeObject, never kept.
     */
    protected Map<String,Set<SAPerms>> _viewPermsMap;

// Constructor: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    public SAViewPermSet(SADatabase database) {
        // Both index maps are created up front. The superclass constructor runs first, so neither
        // map may be touched from it.
        super(database);
        _granteePermsMap = new HashMap<Long,Set<SAPerms>>();
        _viewPermsMap    = new HashMap<String,Set<SAPerms>>();
    }

    /**
     *  Destroys this object.
     */
    public void destroy() {
        // destroy is idempotent. A second call returns before the index maps are touched again.
        if (_isDestroyed)
            return;
        // The superclass is destroyed before the maps are cleared. Any removal it triggers still
        // finds the maps in place.
        super.destroy();
        _granteePermsMap = null;
        _viewPermsMap = null;
    }

// Instance methods: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    /**
     *  Returns the list of <CODE>SAInheritedPerms</CODE> objects which specify the permissions
     *  inherited by the specified grantee name. The <CODE>SAPriv</CODE> objects are
     *  loaded if they are not already loaded.
     *
     *  @param granteeName The grantee to get inherited perms for
     *
     *  @return A list of <CODE>SAInheritedPerms</CODE> objects
     *
     *  @exception SAException Loading failed
     */
    public List<SAInheritedPerms> getInheritedPermsForGrantee(String granteeName)
        throws SAException
    {
        // Load the view perms and privs:

        this._loadObjects();
        // Role and grantee privilege maps on the priv set are read during the walk, so they must
        // be loaded as well as this set.
        _database.getPrivSet()._loadObjects();

        // Inherited perms:

        Deque<SAPriv> path = new ArrayDeque<SAPriv>();
        // The path deque holds the chain of role grants being followed. It is empty on entry and
        // empty again on return.
        List<SAInheritedPerms> inheritedPerms = new ArrayList<SAInheritedPerms>();
        _addInheritedPermsForGrantee(granteeName, path, inheritedPerms);
        return inheritedPerms;
    }

    /**
     *  Returns the list of <CODE>SAInheritedPerms</CODE> objects which specify the permissions
     *  specified for the given view. The <CODE>SAPriv</CODE> objects are
     *  loaded if they are not already loaded.
     *
     *  @param viewId The ID of the view to get inherited perms for
     *
     *  @return A list of <CODE>SAInheritedPerms</CODE> objects
     *
     *  @exception SAException Loading failed
     */
    public List<SAInheritedPerms> getInheritedPermsForView(Long viewId) throws SAException {
        // Same preconditions as getInheritedPermsForGrantee: this set and the priv set must both
        // be loaded.
        this._loadObjects();
        _database.getPrivSet()._loadObjects();

        Deque<SAPriv> path = new ArrayDeque<SAPriv>();
        List<SAInheritedPerms> inheritedPerms = new ArrayList<SAInheritedPerms>();

        // A view with no permissions gives null here and results in an empty list.
        Set<SAPerms> perms = _granteePermsMap.get(viewId);
        _database.getViewSet().getView(viewId);
        if (perms != null) {
            for (SAPerms p : perms) {
                _addInheritedPermsForView(p, p.getGranteeName(), path, inheritedPerms);
            }
        }
        return inheritedPerms;
    }

// Protected methods: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    /**
     *  Returns the SQL SELECT statement to use when loading this set.
     *  By default this returns SQL_SELECT_VIEW_PERMS.
     *
     *  @return SQL statement to use when loading this Set
     */
    public String getQuerySQL() {
        return getQuerySQL(_database, null, null, null, null);
    }

    /**
     *  Returns a localized message string to use in reporting an exception raised while loading
     *  this Set of objects.
     *
     *  @return Localized exception message string appropriate to the subclass.
     */
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_VIEWPERM_SET_FAILED");
    }

    /**
     *  Returns a (generic) instance of the objects typed which the subclass manages.
     */
    public SAPerms getObjectInstance() {
        return new SAPerms(_database, SAPerms.ObjectType.VIEW);
    }

    /**
     * Every added object is indexed in both maps before the superclass records it, so all three
     * stay in step.
     */
    protected void _addObject(SAPerms object, boolean isEventSuppressed, int loadOrder)
    {
        // getObjectId is expected to hold a Long view id for VIEW perms; any other type fails this
        // cast.
        Long viewId = (Long)object.getObjectId();
        String granteeName = object.getGranteeName();
        Set<SAPerms> granteePerms = _granteePermsMap.get(viewId);
        Set<SAPerms> viewPerms = _viewPermsMap.get(granteeName);
        if (granteePerms == null) {
            granteePerms = new LinkedHashSet<SAPerms>();
            _granteePermsMap.put(viewId, granteePerms);
        }
        granteePerms.add(object);
        if (viewPerms == null) {
            viewPerms = new LinkedHashSet<SAPerms>();
            _viewPermsMap.put(granteeName, viewPerms);
        }
        viewPerms.add(object);
        // The superclass is called last. Listeners it notifies will see the object already present
        // in both maps.
        super._addObject(object, isEventSuppressed, loadOrder);
    }

    /**
     * This mirrors _addObject. The object must already be in both maps, and the asserts check that
     * when assertions are on.
     */
    protected void _removeObject(SAPerms object, boolean isEventSuppressed, int loadOrder)
    {
        Long viewId = (Long)object.getObjectId();
        String granteeName = object.getGranteeName();
        Set<SAPerms> granteePerms = _granteePermsMap.get(viewId);
        Set<SAPerms> viewPerms = _viewPermsMap.get(granteeName);

        assert(granteePerms != null): "View \"" + viewId + "\" entry not present in grantee perms map";
        assert(granteePerms.contains(object)): "Perms \"" + object.getDisplayName() + "\" not present in grantee perms map for view \"" + viewId + '"';
        granteePerms.remove(object);
        // Keys whose set becomes empty are dropped, so get() returning null means there is no perm
        // for that key.
        if (granteePerms.isEmpty())
            _granteePermsMap.remove(viewId);

        assert(viewPerms != null): "Grantee \"" + granteeName + "\" entry not present in view perms map";
        assert(viewPerms.contains(object)): "Perms \"" + object.getDisplayName() + "\" not present in view perms map for grantee \"" + granteeName + '"';
        viewPerms.remove(object);
        if (viewPerms.isEmpty())
            _viewPermsMap.remove(granteeName);

        // The maps are updated before the superclass, in the reverse of how _addObject orders its
        // steps.
        super._removeObject(object, isEventSuppressed, loadOrder);
    }

    // An extra debugging flag to help trace inheritance:
    protected static boolean _isMessageTypeEnabled() {
        // Inheritance tracing is switched on by this message type, separate from the general debug
        // output.
        return Dbg.isMessageTypeEnabled("welredex.sa.SAViewPermSet.+inherited");
    }

    /**
     *  Add inherited perms with given grantee to given list.
     */
    protected void _addInheritedPermsForGrantee(String granteeName, Deque<SAPriv> path, List<SAInheritedPerms> inheriteds) {
        // Recursive walk over role grants, depth-first. It collects the view perms held by each
        // role reached from granteeName.
        Set<SAPriv> rolePerms;

        // A grantee with no role privileges ends the recursion at this point.
        if ((rolePerms = _database.getPrivSet()._rolePrivMap.get(granteeName)) == null) {
            return;
        }
        path.size();
        for (SAPriv priv : rolePerms) {
            // Only grants with exercise rights are followed. Role system privileges are skipped.
            if (priv.hasExercise() && !priv.isRoleSystemPrivilege()) {
                try {
                    // Push this priv onto the path:

                    path.addFirst(priv);

                    // Each iteration must push exactly one entry and pop exactly one, so the
                    // finally block keeps the path balanced even if an exception is thrown.
                    String roleName = priv.getRoleName();

                    // See if this role holds any view perms:

                    Set<SAPerms> perms;

                    if ((perms = _viewPermsMap.get(roleName)) != null) {
                        // The path is copied for each match because it keeps changing as recursion
                        // continues. The copy lists the newest grant first.
                        ArrayList<SAPriv> pathCopy = new ArrayList<SAPriv>(path);

                        for (SAPerms p : perms) {
                            inheriteds.add(new SAInheritedPerms(pathCopy, p));
                        }
                    }

                    // Recurse in to see things granted to this role etc.:

                    _addInheritedPermsForGrantee(roleName, path, inheriteds);
                } finally {
                    // Popping here restores the path to its state before this grant, ready for the
                    // next sibling.
                    path.removeFirst();
                }
            }
        }
    }

    /**
     *  Add inherited perms for the given view perms, following privs granted to the given grantee.
     */
    protected void _addInheritedPermsForView(SAPerms viewPerms, String granteeName, Deque<SAPriv> path, List<SAInheritedPerms> inheriteds) {
        // Walks privileges outward from granteeName. Each step adds one SAInheritedPerms for
        // viewPerms, carrying the path taken to reach it.
        Set<SAPriv> privs;

        if ((privs = _database.getPrivSet()._granteePrivMap.get(granteeName)) == null) {
            return;
        }
        path.size();
        for (SAPriv priv : privs) {
            // Grants without exercise rights are neither recorded nor followed.
            if (!priv.hasExercise()) {
                continue;
            }
            try {
                // Push this priv onto the path:

                path.addFirst(priv);

                String thisGranteeName = priv.getGranteeName();

                // The deque holds the newest grant first. Reversing the copy puts the first grant
                // first, for example [A->B, B->C].
                ArrayList<SAPriv> pathCopy = new ArrayList<SAPriv>(path);
                Collections.reverse(pathCopy);
                inheriteds.add(new SAInheritedPerms(pathCopy, viewPerms));

                // Recurse in to see things granted to this grantee etc.:

                _addInheritedPermsForView(viewPerms, thisGranteeName, path, inheriteds);
            } finally {
                // As in the grantee walk, this pop pairs with the addFirst above.
                path.removeFirst();
            }
        }
    }

    /**
     * Re-keys every perm from oldViewId to newViewId. The change is done as remove, then id
     * change, then add, so both index maps move the entry to the new key.
     */
    protected  void _fixupAllForView(long oldViewId, long newViewId) throws SAException {
        if (!_isLoaded)
            return;
        // Iteration runs over a snapshot, because _removeObject and _addObject change _objects
        // while the loop is running.
        Set<SAPerms> origViewPerms = new LinkedHashSet<SAPerms>(_objects);
        for (SAPerms p : origViewPerms) {
            if (p.getObjectId().equals(oldViewId)) {
                assert(_objects.contains(p));
                _removeObject(p, false);
                assert(!_objects.contains(p));
                // The id is only changed while the object is out of the set. Changing it in place
                // would leave the maps keyed by the old id.
                p._objectId = newViewId;
                assert(!_objects.contains(p));
                _addObject(p, false);
                assert(_objects.contains(p));
                objectChanged(p, 4);
            }
        }
    }

    /**
     * An unloaded set holds nothing to remove. It is loaded later straight from the database.
     */
    protected  void _removeAllForView(long viewId) throws SAException {
        if (!_isLoaded)
            return;
        // A snapshot is taken because _removeAndDestroyObject changes _objects during the loop.
        Set<SAPerms> origViewPerms = new LinkedHashSet<SAPerms>(_objects);
        for (SAPerms p : origViewPerms) {
            if (p.getObjectId().equals(viewId))
               _removeAndDestroyObject(p);
        }
    }

    /**
     * A perm is dropped when the user is the view owner, the grantee or the grantor.
     */
    protected  void _removeAllForUser(long userId) throws SAException {
        if (!_isLoaded)
            return;
        Set<SAPerms> origViewPerms = new LinkedHashSet<SAPerms>(_objects);
        for (SAPerms p : origViewPerms) {
            if (p.getObjectOwnerId() == userId
            || p.getGranteeId()      == userId
            || p.getGrantorId()      == userId)
               _removeAndDestroyObject(p);
        }
    }
}
