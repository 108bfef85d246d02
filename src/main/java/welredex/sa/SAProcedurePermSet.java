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
 * Object representing a collection of SAPerms instances whose object is a procedure.
 */
public class SAProcedurePermSet extends SAObjectSet<SAPerms> {

	/**
	 * Result-set column positions for SQL_SELECT, in the order of its select list; keep them in
	 * step if the columns change.
	 */
	protected static final int RSC_PROC_ID = 1;
	protected static final int RSC_PROC_OWNER_ID = 2;
	protected static final int RSC_PROC_NAME = 3;
	protected static final int RSC_PROC_OWNER = 4;
	protected static final int RSC_GRANTEE_ID = 5;
	protected static final int RSC_GRANTEE_NAME = 6;

	/**
	 * Procedures whose owner id appears in dbx_filter_list are excluded, so they never enter
	 * either lookup map.
	 */
	protected static final String SQL_SELECT =
			"SELECT R.proc_id, R.creator, R.proc_name, U.user_name, P.grantee, E.user_name AS grantee_name " +
			"FROM SYS.SYSPROCPERM P " +
			"JOIN SYS.SYSPROCEDURE R ON R.proc_id = P.proc_id " +
			"JOIN SYS.SYSUSER U ON U.user_id = R.creator " +
			"JOIN SYS.SYSUSER E ON E.user_id = P.grantee " +
			"WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

	/**
	 * The placeholders are filled by MessageText.format from values passed through
	 * db.prepareString first, because each one lands inside a single-quoted SQL literal.
	 */
	protected static final String SQL_SELECT_PROC_PERM =
			SQL_SELECT + " AND R.proc_name = '{0}' AND U.user_name = '{1}' AND grantee_name = '{2}'";

	protected static final String SQL_SELECT_PROC_PERMS =
			SQL_SELECT + " ORDER BY R.proc_name, U.user_name, grantee_name";

	public static String getQuerySQL(SADatabase db, String procName, String procOwner, String granteeName) {

		// A mix of null and non-null arguments is rejected; all null selects every row, all
		// non-null selects one permission.
		if ((procName == null || procOwner == null || granteeName == null) && !(procName == null && procOwner == null && granteeName == null)) {
			throw new IllegalArgumentException("Procedure name, procedure owner, and grantee name must be either all null or all non-null");
		}

		String sqlStatement;
		if (procName == null || procOwner == null || granteeName == null) {
			sqlStatement = SQL_SELECT_PROC_PERMS;
		} else {
			sqlStatement = MessageText.format(SQL_SELECT_PROC_PERM, new Object[]{db.prepareString(procName), db.prepareString(procOwner), db.prepareString(granteeName)});
		}
		return sqlStatement;
	}

	/**
	 * Keyed by procedure object id; each set holds every permission on that procedure, in load
	 * order.
	 */
	protected Map<Long, Set<SAPerms>> _granteePermsMap = new HashMap<>();
	/**
	 * Keyed by grantee name; each set holds every procedure permission granted directly to that
	 * grantee.
	 */
	protected Map<String, Set<SAPerms>> _procedurePermsMap = new HashMap<>();

	public SAProcedurePermSet(SADatabase db) {
		super(db);
	}

	public void destroy() {

		if (_isDestroyed) {
			return;
		}

		super.destroy();

		// Cleared only after super.destroy(), which may still remove objects through _removeObject
		// while the maps exist.
		_granteePermsMap = null;
		_procedurePermsMap = null;
	}

	/**
	 * Return the procedure perms objects that are inherited by the specified grantee (either a user or a role).
	 */
	public List<SAInheritedPerms> getInheritedPermsForGrantee(String granteeName) throws SAException {

		// Both this set and the privilege set must be loaded, because the walk reads the lookup
		// maps of each.
		_loadObjects();
		_database.getPrivSet()._loadObjects();

		// Working stack of role grants shared across the whole recursive walk; each level pushes
		// one entry and pops it in a finally block.
		Deque<SAPriv> privChain = new ArrayDeque<>();
		List<SAInheritedPerms> inheritedPermsList = new ArrayList<>();

		_addInheritedPermsForGrantee(granteeName, privChain, inheritedPermsList);

		return inheritedPermsList;
	}

	/**
	 * Return the procedure perms objects that are applicable to the specified procedure.
	 * @param procedure_id the object id of the procedure in the Catalog
	 */
	public List<SAInheritedPerms> getInheritedPermsForProcedure(Long procedure_id) throws SAException {

		_loadObjects();
		_database.getPrivSet()._loadObjects();

		Deque<SAPriv> privChain = new ArrayDeque<>();
		List<SAInheritedPerms> inheritedPermsList = new ArrayList<>();

		// Finds the permissions on the procedure through the map keyed by procedure id; with none,
		// the result is an empty list.
		Set<SAPerms> permsSet = _granteePermsMap.get(procedure_id);
		_database.getProcedureSet().getProcedure(procedure_id);

		if (permsSet != null) {
			for (SAPerms perms : permsSet) {
				_addInheritedPermsForProcedure(perms, perms.getGranteeName(), privChain, inheritedPermsList);
			}
		}

		return inheritedPermsList;
	}

	public String getQuerySQL() {
		return getQuerySQL(_database, null, null, null);
	}

	public String getQueryExceptionMessage() {
		return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_PROCPERM_SET_FAILED");
	}

	public SAPerms getObjectInstance() {
		return new SAPerms(_database, SAPerms.ObjectType.PROC);
	}

	/**
	 * Both lookup maps are updated before the base class records the object, so they hold the
	 * object whenever the base set does.
	 */
	protected void _addObject(SAPerms perms, boolean fireUpdate, int loadOrder) {

		Long procedureId = (Long) perms.getObjectId();
		String granteeName = perms.getGranteeName();
		Set<SAPerms> permsSet = _granteePermsMap.get(procedureId);
		Set<SAPerms> procPermsSet = _procedurePermsMap.get(granteeName);

		if (permsSet == null) {
			permsSet = new LinkedHashSet<>();
			_granteePermsMap.put(procedureId, permsSet);
		}
		permsSet.add(perms);

		if (procPermsSet == null) {
			procPermsSet = new LinkedHashSet<>();
			_procedurePermsMap.put(granteeName, procPermsSet);
		}
		procPermsSet.add(perms);

		super._addObject(perms, fireUpdate, loadOrder);
	}

	protected void _removeObject(SAPerms perms, boolean fireUpdate, int loadOrder) {

		Long procedureId = (Long) perms.getObjectId();
		String granteeName = perms.getGranteeName();
		// Removal mirrors _addObject; an empty set is dropped from its map, so a get never returns
		// an empty set.
		Set<SAPerms> permsSet = _granteePermsMap.get(procedureId);
		Set<SAPerms> procPermsSet = _procedurePermsMap.get(granteeName);

		assert permsSet != null : "Procedure \"" + procedureId + "\" entry not present in grantee perms map";
		assert permsSet.contains(perms) : "Perms \"" + perms.getDisplayName() + "\" not present in grantee perms map for procedure \"" + procedureId + "\"";

		permsSet.remove(perms);

		if (permsSet.isEmpty()) {
			_granteePermsMap.remove(procedureId);
		}

		assert procPermsSet != null : "Grantee \"" + granteeName + "\" entry not present in procedure perms map";
		assert procPermsSet.contains(perms) : "Perms \"" + perms.getDisplayName() + "\" not present in procedure perms map for grantee \"" + granteeName + "\"";

		procPermsSet.remove(perms);

		if (procPermsSet.isEmpty()) {
			_procedurePermsMap.remove(granteeName);
		}

		super._removeObject(perms, fireUpdate, loadOrder);
	}

	/**
	 * Tracing for the inheritance walks is switched on through this Dbg message type.
	 */
	protected static boolean _isMessageTypeEnabled() {
		return Dbg.isMessageTypeEnabled("welredex.sa.SAProcedurePermSet.+inherited");
	}

	/**
	 * Beginning at the specified grantee, find all SAPerms objects that are inherited by that grantee via role membership.
	 */
	protected void _addInheritedPermsForGrantee(String granteeName, Deque<SAPriv> privChain, List<SAInheritedPerms> inheritedPermsList) {

		Set<SAPriv> rolePrivSet = _database.getPrivSet()._rolePrivMap.get(granteeName);

		if (rolePrivSet == null) {
			return;
		}

		// Each role granted to the grantee is followed upward; what that role holds becomes
		// inherited by the grantee.
		for (SAPriv rolePriv : rolePrivSet) {

			// If we haven't granted this role to somebody, we can't inherit privs via this role. Likewise, System Privs can't appear in Proc Perms.

			if (!rolePriv.hasExercise() || rolePriv.isRoleSystemPrivilege()) {
				continue;
			}

			try {

				privChain.addFirst(rolePriv); // Add this role to the front of the deque
				String roleName = rolePriv.getRoleName(); // Get this role's name and see which procs are visible to them

				Set<SAPerms> permsSet = _procedurePermsMap.get(roleName);

				if (permsSet != null) {
					// The chain is copied because privChain keeps changing as the walk goes on;
					// every permission found at this depth shares the one snapshot.
					List<SAPriv> copyOfChain = new ArrayList<>(privChain); // We need to make a copy as this chain differs from the previous results
					for (SAPerms perms : permsSet) {
						inheritedPermsList.add(new SAInheritedPerms(copyOfChain, perms));
					}
				}

				// The walk has no visited set, so it ends only where a role has no role grants of
				// its own.
				_addInheritedPermsForGrantee(roleName, privChain, inheritedPermsList); // Recurse

			} finally {
				// Popping in finally leaves privChain as it was on entry, even if the recursive
				// call throws.
				privChain.removeFirst();
			}
		}
	}

	/**
	 * Beginning at the specified object represented by the specified perms, find all grantees that inherit
	 * that perms via role membership.
	 */
	protected void _addInheritedPermsForProcedure(SAPerms perms, String grantee, Deque<SAPriv> privChain, List<SAInheritedPerms> inheritedPermsList) {

		Set<SAPriv> granteePrivSet = _database.getPrivSet()._granteePrivMap.get(grantee);

		if (granteePrivSet == null) {
			return;
		}

		// Walks the other way from _addInheritedPermsForGrantee, from the holder of the permission
		// to the grantees of its roles.
		for (SAPriv granteePriv : granteePrivSet) {

			// If it's not granted, we can inherit nothing more down this path
			if (!granteePriv.hasExercise()) {
				continue;
			}

			try {

				privChain.addFirst(granteePriv); // Add this priv to the front of the deque
				String parentGrantee = granteePriv.getGranteeName(); // Get the grantee's name and continue from that grantee

				// addFirst puts the newest grant at the front, so reversing lists the chain from
				// the procedure's grantee outward, e.g. pushes A then B give [B, A], reversed to
				// [A, B].
				List<SAPriv> copyOfChain = new ArrayList<>(privChain); // It's a stack, so copy the contents to an ArrayList
				Collections.reverse(copyOfChain); // and reverse it

				inheritedPermsList.add(new SAInheritedPerms(copyOfChain, perms));

				_addInheritedPermsForProcedure(perms, parentGrantee, privChain, inheritedPermsList); // Recurse

			} finally {
				privChain.removeFirst();
			}
		}
	}

	/**
	 * Remove all of the procedure permissions tied to the specified procedure's object id.
	 */
	protected void _removeAllForProcedure(long proc_oid) throws SAException {

		// Nothing is cached before loading, so there is nothing to remove.
		if (!_isLoaded) {
			return;
		}

		// Iterates over a copy because _removeAndDestroyObject changes _objects while the loop
		// runs.
		for (SAPerms perms : new LinkedHashSet<>(_objects)) {
			if (perms.getObjectId().equals(proc_oid)) {
				_removeAndDestroyObject(perms);
			}
		}
	}

	/**
	 * Remove all of the permissions tied to the specified user's object identifier, either as proc owner
	 * or grantee.
	 */
	protected void _removeAllForUser(long userOid) throws SAException {

		if (!_isLoaded) {
			return;
		}

		for (SAPerms perms : new LinkedHashSet<>(_objects)) {
			// A permission goes if the user either owns the procedure or is its grantee.
			if (perms.getObjectOwnerId().longValue() == userOid || perms.getGranteeId() == userOid) {
				_removeAndDestroyObject(perms);
			}
		}
	}
}
