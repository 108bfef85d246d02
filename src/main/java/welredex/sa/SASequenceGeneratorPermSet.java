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
 * An object set for permissions granted to sequence generators.
 * 
 */
public class SASequenceGeneratorPermSet extends SAObjectSet<SAPerms>
{
    // /////////////////////////////////////////////////////////////////
    // STATIC IMPLEMENTATION
    // /////////////////////////////////////////////////////////////////

    /** Sequence generator object ID column result set column index. */
    protected static final int RSC_SEQUENCEGEN_OBJECT_ID = 1;

    /** Sequence generator owner ID column result set column index. */
    protected static final int RSC_SEQUENCEGEN_OWNER_ID = 2;

    /** Sequence generator name column result set column index. */
    protected static final int RSC_SEQUENCEGEN_NAME = 3;

    /** Sequence generator owner column result set column index. */
    protected static final int RSC_SEQUENCEGEN_OWNER = 4;

    /** Grantee ID column result set column index. */
    protected static final int RSC_GRANTEE_ID = 5;

    /** Grantee name column result set column index. */
    protected static final int RSC_GRANTEE_NAME = 6;

    /** Grantor ID column result set column index. */
    protected static final int RSC_GRANTOR_ID = 7;

    /** Grantor name column result set column index. */
    protected static final int RSC_GRANTOR_NAME = 8;

    /** Query for all sequence generator permissions. */
    protected static final String SQL_SELECT =
            "SELECT S.object_id, S.owner, S.sequence_name, U.user_name," //
                    + " P.grantee, E.user_name AS grantee_name," //
                    + " P.grantor, O.user_name AS grantor_name" //
                    + " FROM SYS.SYSSEQUENCEPERM P" //
                    + " JOIN SYS.SYSSEQUENCE S ON S.object_id = P.sequence_id" //
                    + " JOIN SYS.SYSUSER U ON U.user_id = S.owner" //
                    + " JOIN SYS.SYSUSER E ON E.user_id = P.grantee" + " JOIN SYS.SYSUSER O ON O.user_id = P.grantor" //
                    + " WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

    /** Query for sequence generator permissions for a particular sequence generator and grantee. */
    protected static final String SQL_SELECT_SEQUENCEGEN_PERM =
            "SELECT S.object_id, S.owner, S.sequence_name, U.user_name," //
                    + " P.grantee, E.user_name AS grantee_name," //
                    + " P.grantor, O.user_name AS grantor_name" //
                    + " FROM SYS.SYSSEQUENCEPERM P" //
                    + " JOIN SYS.SYSSEQUENCE S ON S.object_id = P.sequence_id" //
                    + " JOIN SYS.SYSUSER U ON U.user_id = S.owner" //
                    + " JOIN SYS.SYSUSER E ON E.user_id = P.grantee" //
                    + " JOIN SYS.SYSUSER O ON O.user_id = P.grantor" //
                    + " WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)" //
                    + " AND S.sequence_name = '{0}'" //
                    + " AND U.user_name = '{1}'" //
                    + " AND grantee_name = '{2}'";

    /** Query for all sequence generator permissions, ordered by sequence generator, owner and grantee. */
    protected static final String SQL_SELECT_SEQUENCEGEN_PERMS = //
            "SELECT S.object_id, S.owner, S.sequence_name, U.user_name," //
                    + " P.grantee, E.user_name AS grantee_name," //
                    + " P.grantor, O.user_name AS grantor_name" //
                    + " FROM SYS.SYSSEQUENCEPERM P" //
                    + " JOIN SYS.SYSSEQUENCE S ON S.object_id = P.sequence_id" //
                    + " JOIN SYS.SYSUSER U ON U.user_id = S.owner" //
                    + " JOIN SYS.SYSUSER E ON E.user_id = P.grantee" //
                    + " JOIN SYS.SYSUSER O ON O.user_id = P.grantor" //
                    + " WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)" //
                    + " ORDER BY S.sequence_name, U.user_name, grantee_name";

    /**
     * Get the SQL statement used to query for sequence generator permissions.
     * 
     * @param database
     *            the database of the sequence generator permissions.
     * @param sequenceGeneratorName
     *            sequence generator name.
     * @param sequenceGeneratorOwner
     *            sequence generator owner.
     * @param granteeName
     *            grantee name if querying for a single sequence generator permissions instance.
     * @return the SQL statement.
     */
    public static String getQuerySQL(SADatabase database, String sequenceGeneratorName, String sequenceGeneratorOwner, String granteeName)
    {
        // The four checks only pair the name and the grantee with the owner, so all three must be
        // null together or non-null together; a name with no owner, or a grantee with no owner, is
        // rejected before any SQL is built.
        if((sequenceGeneratorName == null && sequenceGeneratorOwner != null) // name==null, owner!=null
                || (sequenceGeneratorName != null && sequenceGeneratorOwner == null) // name!=null, owner==null
                || (granteeName == null && sequenceGeneratorOwner != null) // grantee==null, owner!=null
                || (granteeName != null && sequenceGeneratorOwner == null)) // grantee!=null, owner==null
        {
            throw new IllegalArgumentException("Sequence generator name, sequence generator owner, and grantee name must be either all null or all non-null");
        }

        String sql;
        // After the check above, testing all three for null is the same as testing the owner
        // alone; the all-null case returns every permission ordered by sequence, owner and
        // grantee.
        if(sequenceGeneratorName == null && sequenceGeneratorOwner == null && granteeName == null)
        {
            sql = SQL_SELECT_SEQUENCEGEN_PERMS;
        }
        else
        {
            // The single-permission query places its arguments inside quoted literals, so each
            // value passes through prepareString before substitution into the {0}, {1} and {2}
            // slots.
            sql = SQL_SELECT_SEQUENCEGEN_PERM;
            Object[] args = new Object[] { database.prepareString(sequenceGeneratorName), database.prepareString(sequenceGeneratorOwner),
                    database.prepareString(granteeName) };
            // The argument order must match the placeholders: name is {0}, owner is {1}, grantee
            // is {2}.
            sql = MessageText.format(sql, args);
        }

        return sql;
    }

    // /////////////////////////////////////////////////////////////////
    // CLASS IMPLEMENTATION
    // /////////////////////////////////////////////////////////////////

    /** Map of sequence generator ID to perms. */
    protected Map<BigDecimal, Set<SAPerms>> _granteePermsMap = new HashMap<BigDecimal, Set<SAPerms>>();

    /** Map of grantee name to perms. */
    protected Map<String, Set<SAPerms>> _sequencePermsMap = new HashMap<String, Set<SAPerms>>();

    // /////////////////////////////////////////////////////////////////
    // CLASS INTERFACE
    // /////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     * 
     * @param database
     *            the database of this set.
     */
    public SASequenceGeneratorPermSet(SADatabase database)
    {
        super(database);
    }

    /** Destroy. */
    @Override
    public void destroy()
    {
        // A second destroy call returns early, so the maps are not cleared twice and the
        // superclass is not destroyed twice.
        if(_isDestroyed)
        {
            return;
        }
        super.destroy();

        // After destroy both maps are null, and any later add, remove or inherited-perms lookup on
        // this set throws a NullPointerException.
        _granteePermsMap = null;
        _sequencePermsMap = null;

    }

    /** Returns inherited permission definitions for a grantee. */
    public List<SAInheritedPerms> getInheritedPermsForGrantee(String granteeName) throws SAException
    {
        // Load if necessary
        _loadObjects();
        // Both this set and the privilege set must be loaded first, because the walk below reads
        // this set's grantee map and the privilege set's role map directly.
        _database.getPrivSet()._loadObjects();

        // Create list of additional permission definitions
        Deque<SAPriv> stack = new ArrayDeque<SAPriv>();
        List<SAInheritedPerms> list = new ArrayList<SAInheritedPerms>();
        // The stack holds the chain of privileges from the grantee down to the current role; each
        // match copies the chain as it stands into an inherited-perms entry.
        _addInheritedPermsForGrantee(granteeName, stack, list);

        return list;
    }

    /** Returns inherited permission definitions for a sequence. */
    public List<SAInheritedPerms> getInheritedPermsForSequence(BigDecimal sequenceId) throws SAException
    {
        // Load if necessary
        _loadObjects();
        // Both sets must be loaded before the sequence map and the privilege set's grantee map are
        // read directly.
        _database.getPrivSet()._loadObjects();

        // Create list of additional permission definitions
        Deque<SAPriv> stack = new ArrayDeque<SAPriv>();
        List<SAInheritedPerms> list = new ArrayList<SAInheritedPerms>();
        // A sequence with no direct grants has no entry in this map, and the method then returns
        // an empty list.
        Set<SAPerms> set = _granteePermsMap.get(sequenceId);

        // The returned generator is not used; the call only makes sure the sequence generator set
        // is loaded.
        _database.getSequenceGeneratorSet().getSequenceGenerator(sequenceId);
        if(set != null)
        {
            for(SAPerms perms : set)
            {
                // Each direct grant on the sequence starts its own walk, from that grant's
                // grantee, through the privileges that grantee passes on.
                _addInheritedPermsForSequence(perms, perms.getGranteeName(), stack, list);
            }
        }

        return list;
    }

    // //////////////////////////////////////////////////////////////////
    // SAObjectSet methods
    // //////////////////////////////////////////////////////////////////

    /** Returns the SQL query to get the database objects in this set. */
    @Override
    public String getQuerySQL()
    {
        return getQuerySQL(_database, null, null, null);
    }

    /** Returns the localized exception message when the query for this object set fails. */
    @Override
    public String getQueryExceptionMessage()
    {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_SEQUENCEGENPERM_SET_FAILED");
    }

    /** Returns a new instance of the object that this set contains. */
    @Override
    public SAPerms getObjectInstance()
    {
        return new SAPerms(_database, SAPerms.ObjectType.SEQUENCEGEN);
    }

    // ///
    // Collection methods
    // ///

    /** Adds a perms object. */
    @Override
    protected void _addObject(SAPerms perms, boolean failIfNotAdded, int uuidHashCode)
    {
        // Both maps key by fields of the perms object, so the object ID and grantee name must not
        // change while it is in this set, or the removal lookups miss.
        BigDecimal sequenceId = (BigDecimal)perms.getObjectId();
        String granteeName = perms.getGranteeName();
        Set<SAPerms> grantedperms = _granteePermsMap.get(sequenceId);
        Set<SAPerms> granteePerms = _sequencePermsMap.get(granteeName);

        // Buckets are created on the first grant for a key; insertion-ordered sets keep the order
        // in which the rows were loaded.
        if(grantedperms == null)
        {
            grantedperms = new LinkedHashSet<SAPerms>();
            _granteePermsMap.put(sequenceId, grantedperms);
        }
        grantedperms.add(perms);
        if(granteePerms == null)
        {
            granteePerms = new LinkedHashSet<SAPerms>();
            _sequencePermsMap.put(granteeName, granteePerms);
        }
        granteePerms.add(perms);

        // Both maps are updated before the superclass stores the object, so they already hold it
        // even if the superclass refuses the add.
        super._addObject(perms, failIfNotAdded, uuidHashCode);
    }

    /** Removes a perm object. */
    @Override
    protected void _removeObject(SAPerms perms, boolean failIfNotRemoved, int uuidHashCode)
    {
        BigDecimal sequenceId = (BigDecimal)perms.getObjectId();
        String granteeName = perms.getGranteeName();
        Set<SAPerms> grantedperms = _granteePermsMap.get(sequenceId);
        Set<SAPerms> granteePerms = _sequencePermsMap.get(granteeName);
        // Removal expects the object to be present in both maps; with assertions off, a missing
        // bucket makes the call below throw a NullPointerException.
        assert grantedperms != null : "Sequence \"" + sequenceId + "\" entry not present in grantee perms map";
        assert grantedperms.contains(perms) : "Perms \"" + perms.getDisplayName() + "\" not present in grantee perms map for sequence \"" + sequenceId + '"';
        grantedperms.remove(perms);
        // An emptied bucket is dropped, so a key is present in either map only while it has at
        // least one grant.
        if(grantedperms.isEmpty())
        {
            _granteePermsMap.remove(sequenceId);
        }
        assert granteePerms != null : "Grantee \"" + granteeName + "\" entry not present in sequence perms map";
        assert granteePerms.contains(perms) : "Perms \"" + perms.getDisplayName() + "\" not present in sequence perms map for grantee \"" + granteeName + '"';
        granteePerms.remove(perms);
        if(granteePerms.isEmpty())
        {
            _sequencePermsMap.remove(granteeName);
        }

        super._removeObject(perms, failIfNotRemoved, uuidHashCode);
    }

    // //////////////////////////////////////////////////////////////////
    // Package protected methods
    // //////////////////////////////////////////////////////////////////

    /** Returns true if message types are enabled for dbgprintln(). */
    protected static boolean _isMessageTypeEnabled()
    {
        // Debug output for inherited-permission tracing is on only when this message type is
        // enabled for this class name.
        return Dbg.isMessageTypeEnabled(SASequenceGeneratorPermSet.class.getName() + ".+inherited");
    }

    /** Adds the inherited perms for a grantee. */
    protected void _addInheritedPermsForGrantee(String granteeName, Deque<SAPriv> stack, List<SAInheritedPerms> list)
    {
        // Get role/grantee levels
        Set<SAPriv> privs = _database.getPrivSet()._rolePrivMap.get(granteeName);
        if(privs == null)
        {
            return;
        }

        for(SAPriv priv : privs)
        {
            // Only privileges that can be exercised, and that are not role system privileges, pass
            // permissions down.
            if(!priv.hasExercise() || priv.isRoleSystemPrivilege()) continue;
            try
            {
                // Add priv to stack
                stack.addFirst(priv);

                // Add perms to list
                String roleName = priv.getRoleName();
                Set<SAPerms> set;
                // The path is copied once per role, and every grant held by that role shares the
                // same copy.
                if((set = _sequencePermsMap.get(roleName)) != null)
                {
                    // Head-first order puts the privilege pushed last, nearest the role holding
                    // the grant, at index 0.
                    List<SAPriv> path = new ArrayList<SAPriv>(stack);
                    for(SAPerms perms : set)
                    {
                        list.add(new SAInheritedPerms(path, perms));
                    }
                }

                // Add perms for sub roles/grantees
                _addInheritedPermsForGrantee(roleName, stack, list);
            }

            finally
            {
                // There is no cycle check; the stack only records the path and does not stop a
                // role graph that loops back on itself.
                stack.removeFirst();
            }
        }
    }

    /** Adds the inherited perms for a sequence. */
    protected void _addInheritedPermsForSequence(SAPerms perms, String granteeName, Deque<SAPriv> stack, List<SAInheritedPerms> list)
    {
        // get role/grantee levels
        Set<SAPriv> privs = _database.getPrivSet()._granteePrivMap.get(granteeName);
        // A grantee that passes no privilege on ends this branch of the walk.
        if(privs == null)
        {
            return;
        }

        for(SAPriv priv : privs)
        {
            // Skip privileges that cannot be exercised
            if(!priv.hasExercise())
            {
                continue;
            }
            try
            {
                // add the appropriate priv to level
                stack.addFirst(priv);
                // This privilege's grantee becomes the next level of the walk, so the permission
                // follows the grant chain outward.
                String desc = priv.getGranteeName();

                // Add priv to list
                List<SAPriv> path = new ArrayList<SAPriv>(stack);
                // Reversing puts the first privilege in the chain at index 0, the opposite order
                // from the grantee walk.
                Collections.reverse(path);
                // An entry is added at every depth, not only at the ends of chains, so each user
                // reached gets its own path.
                list.add(new SAInheritedPerms(path, perms));

                // add sub levels
                _addInheritedPermsForSequence(perms, desc, stack, list);
            }

            finally
            {
                stack.removeFirst();
            }
        }
    }

    /** Removes all perms for a sequence generator. */
    protected void _removeAllForSequenceGenerator(BigDecimal sequenceId) throws SAException
    {
        // Don't bother if set is not loaded!
        if(!_isLoaded)
        {
            // Nothing is loaded yet, so there is nothing to remove; the next load reads the
            // current catalog.
            return;
        }

        // The snapshot lets removal change _objects while the loop runs without a
        // ConcurrentModificationException.
        Set<SAPerms> set = new LinkedHashSet<SAPerms>(_objects);
        for(SAPerms perms : set)
        {
            // equals on BigDecimal also compares scale, so an ID given with a different scale
            // matches nothing.
            if(perms.getObjectId().equals(sequenceId))
            {
                _removeAndDestroyObject(perms);
            }
        }
    }

    /** Removes all sequence generator perms for a user. */
    protected void _removeAllForUser(long uid) throws SAException
    {
        // Don't bother if set is not loaded!
        if(!_isLoaded)
        {
            // Nothing is loaded yet, so there is nothing to remove.
            return;
        }

        // The loop runs over a copy because removal changes _objects.
        Set<SAPerms> set = new LinkedHashSet<SAPerms>(_objects);
        for(SAPerms perms : set)
        {
            // A grant goes if the user owns the sequence, received the grant or made it.
            if(perms.getObjectOwnerId().longValue() == uid || perms.getGranteeId() == uid || perms.getGrantorId().longValue() == uid)
            {
                _removeAndDestroyObject(perms);
            }
        }
    }
}
