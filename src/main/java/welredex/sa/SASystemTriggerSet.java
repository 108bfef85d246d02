package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import welredex.sa.SADatabaseEvent.EventType;
import welredex.sa.SADatabaseEvent.ObjectType;

import java.util.LinkedHashSet;

/** An object set class for the set of SYSTRIGGER catalog table rows
  * representing foreign key system triggers found in a SQL Anywhere database. 
  * @see SADatabase
  * @see SASystemTrigger
  */
public class SASystemTriggerSet extends SAObjectSet<SASystemTrigger> { //== SAObjectSet

	// SASystemTriggerSet ResultSet ID's
	protected final static int RSC_TRIGGER_ID				= 1;
	/**
	 * Each RSC_ value is the 1-based column position in every SQL_SELECT* statement below;
	 * reordering the SELECT list means renumbering these to match.
	 */
	protected final static int RSC_INDEX_ID 				= 2;
	protected final static int RSC_CONSTRAINT_ID			= 3;
	protected final static int RSC_FOREIGN_TABLE_ID 		= 4;
	protected final static int RSC_FOREIGN_OWNER_ID 		= 5;
	protected final static int RSC_OBJECT_ID 				= 6;
	protected final static int RSC_INDEX_NAME				= 7;
	protected final static int RSC_CONSTRAINT_NAME		= 8;
	protected final static int RSC_FOREIGN_TABLE_NAME 	= 9;
	protected final static int RSC_FOREIGN_TABLE_OWNER	= 10;
	protected final static int RSC_EVENT 					= 11;
	protected final static int RSC_PRIMARY_TABLE_ID 		= 12;
	protected final static int RSC_PRIMARY_OWNER_ID		= 13;
	protected final static int RSC_PRIMARY_TABLE_NAME 	= 14;
	protected final static int RSC_PRIMARY_TABLE_OWNER	= 15;
	protected final static int RSC_TIMING 				= 16;
	protected final static int RSC_ACTION					= 17;

	/**
	 * All four queries share one SELECT list and join chain and differ only in the WHERE filters
	 * and ORDER BY, so a column change must be made in all four. Owners whose user_id appears in
	 * dbx_filter_list are always excluded.
	 */
	protected final static String SQL_SELECT = 
		"SELECT G.trigger_id, I.index_id, C.constraint_id, T.table_id, T.creator, G.object_id, I.index_name, C.constraint_name, T.table_name, U.user_name, G.\"event\", PT.table_id AS p_table_id, PT.creator AS p_creator, PT.table_name AS p_table_name, PU.user_name AS p_user_name, G.trigger_time, G.referential_action FROM SYS.SYSTRIGGER G JOIN SYS.SYSIDX I ON I.table_id = G.foreign_table_id AND I.index_id = G.foreign_key_id JOIN SYS.SYSCONSTRAINT C ON C.ref_object_id = I.object_id JOIN SYS.SYSTAB T ON T.table_id = G.foreign_table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator JOIN SYS.SYSTAB PT ON PT.table_id = G.table_id JOIN SYS.SYSUSER PU ON PU.user_id = PT.creator WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

	/**
	 * Placeholders {0} to {3} are filled by MessageText.format inside single quotes, so the values
	 * passed in must already be prepared by database.prepareString; the event value is inserted as
	 * given.
	 */
	protected final static String SQL_SELECT_SYSTRIG =
		"SELECT G.trigger_id, I.index_id, C.constraint_id, T.table_id, T.creator, G.object_id, I.index_name, C.constraint_name, T.table_name, U.user_name, G.\"event\", PT.table_id AS p_table_id, PT.creator AS p_creator, PT.table_name AS p_table_name, PU.user_name AS p_user_name, G.trigger_time, G.referential_action FROM SYS.SYSTRIGGER G JOIN SYS.SYSIDX I ON I.table_id = G.foreign_table_id AND I.index_id = G.foreign_key_id JOIN SYS.SYSCONSTRAINT C ON C.ref_object_id = I.object_id JOIN SYS.SYSTAB T ON T.table_id = G.foreign_table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator JOIN SYS.SYSTAB PT ON PT.table_id = G.table_id JOIN SYS.SYSUSER PU ON PU.user_id = PT.creator WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list) AND C.constraint_name = '{0}' AND T.table_name = '{1}' AND U.user_name = '{2}' AND G.\"event\" = '{3}'";
	
	/**
	 * Ordered by event so the rows for one foreign key come back in a stable order.
	 */
	protected final static String SQL_SELECT_FKEY_SYSTRIGS =
		"SELECT G.trigger_id, I.index_id, C.constraint_id, T.table_id, T.creator, G.object_id, I.index_name, C.constraint_name, T.table_name, U.user_name, G.\"event\", PT.table_id AS p_table_id, PT.creator AS p_creator, PT.table_name AS p_table_name, PU.user_name AS p_user_name, G.trigger_time, G.referential_action FROM SYS.SYSTRIGGER G JOIN SYS.SYSIDX I ON I.table_id = G.foreign_table_id AND I.index_id = G.foreign_key_id JOIN SYS.SYSCONSTRAINT C ON C.ref_object_id = I.object_id JOIN SYS.SYSTAB T ON T.table_id = G.foreign_table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator JOIN SYS.SYSTAB PT ON PT.table_id = G.table_id JOIN SYS.SYSUSER PU ON PU.user_id = PT.creator WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list) AND C.constraint_name = '{0}' AND T.table_name = '{1}' AND U.user_name = '{2}' ORDER BY G.\"event\"";
	
	protected final static String SQL_SELECT_ALL_SYSTRIGS =
		"SELECT G.trigger_id, I.index_id, C.constraint_id, T.table_id, T.creator, G.object_id, I.index_name, C.constraint_name, T.table_name, U.user_name, G.\"event\", PT.table_id AS p_table_id, PT.creator AS p_creator, PT.table_name AS p_table_name, PU.user_name AS p_user_name, G.trigger_time, G.referential_action FROM SYS.SYSTRIGGER G JOIN SYS.SYSIDX I ON I.table_id = G.foreign_table_id AND I.index_id = G.foreign_key_id JOIN SYS.SYSCONSTRAINT C ON C.ref_object_id = I.object_id JOIN SYS.SYSTAB T ON T.table_id = G.foreign_table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator JOIN SYS.SYSTAB PT ON PT.table_id = G.table_id JOIN SYS.SYSUSER PU ON PU.user_id = PT.creator WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list) ORDER BY C.constraint_name, T.table_name, U.user_name, G.\"event\"";

	// -------------------------------------------------------------------------
	// METHODS
	// -------------------------------------------------------------------------

	/** Returns the SQL query statement used to load information about 
	  * this set of system triggers.
	  * 
	  * @param database A connected {@link SADatabase} object.
	  * 
	  * @param constraintName Foreign key constraint name to restrict results.
	  * @param foreignTableName Foreign table name to restrict results.
	  * @param foreignTableOwner Foreign table owner to restrict results.
	  * @param event System trigger event value to restrict results.
	  * 
	  * @return A SQL query string.
	  * @throws IllegalArgumentException Constraint name, foreign table name and 
	  * foreign table owner must be either all <code>null</code> or all 
	  * non-<code>null</code>; event must be <code>null</code> if constraint 
	  * name, foreign table name and foreign table owner are <code>null</code>.
	  */
	public static String getQuerySQL(SADatabase database, String constraintName, String foreignTableName, String foreignTableOwner, SASystemTrigger.Event event) {
		// Accepted shapes: all four arguments null, or the three names non-null with event
		// optional. A null event alongside three names is allowed; a non-null event with null
		// names is rejected.
		if (!( (constraintName == null && foreignTableName == null && foreignTableOwner == null && event == null)
			|| (constraintName != null && foreignTableName != null && foreignTableOwner != null) ))
			throw new IllegalArgumentException("Constraint name, foreign table name and foreign table owner must be either all null or all non-null; event must be null if constraint name, foreign table name and foreign table owner are null"); // NO-NLS

		String sql;
		// all records sought		
		if (constraintName == null) {
			sql = SQL_SELECT_ALL_SYSTRIGS;
		// one or more records sought, by constraint name, foreign table name and owner
		} else if (event == null) {
			sql = SQL_SELECT_FKEY_SYSTRIGS;
			// fill in the message args
			sql = MessageText.format(sql, new Object[] { database.prepareString(constraintName), database.prepareString(foreignTableName), database.prepareString(foreignTableOwner) });
		// specific record sought, by constraint name, foreign table name and owner and event
		} else {
			sql = SQL_SELECT_SYSTRIG;
			// fill in the message args
			sql = MessageText.format(sql, new Object[] { database.prepareString(constraintName), database.prepareString(foreignTableName), database.prepareString(foreignTableOwner), event._event });
		}			
		return sql;
	}	

	/** Instantiates a new {@link SASystemTriggerSet} for loading information about system triggers 
	  * for a given SQL Anywhere database. 
	  *
	  * @param database A connected [SADatabase] object representing a specific SQL Anywhere database.
	  *
	  * @see SADatabase
	  */
	public SASystemTriggerSet(SADatabase database) {
		super(database);
	} // #constructor

	@Override
	public String getQuerySQL() {
		return getQuerySQL(_database, null, null, null, null);
	}

	@Override
	public String getQueryExceptionMessage() {
		return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_SYSTRIG_SET_FAILED");
	}

	@Override
	public SASystemTrigger getObjectInstance() {
		return new SASystemTrigger(_database); }

	protected void _addAllForForeignKey(final String constraintName, final String foreignTableName, final String foreignTableOwner) throws SAException {
		// A set that has never been loaded is left empty, so the rows are picked up by the full
		// load later; appending here would give a partial set.
		if (!_isLoaded)
			return;			

		try {
			// Reuses the shared _query; the finally block closes it on both success and failure so
			// it can be opened again later.
			_query.open(getQuerySQL(_database, constraintName, foreignTableName, foreignTableOwner, null));
			
			while (_query.next()) {
				SASystemTrigger trigger = new SASystemTrigger(_database);
				trigger.load(_query);
				_addObject(trigger);
			}
			
		} catch (SAException e) {
			// Replaces the error text with the set-level load message before rethrowing, matching
			// getQueryExceptionMessage.
			e.setLocalizedMessage(SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_SYSTRIG_SET_FAILED"));
			throw e;
			
		} finally {
			_query.close();
		}
	}	

	protected void _foreignKeyConstraintRenamed(final long foreignTableId, final long constraintId, final String constraintName) throws SAException {
		if (!_isLoaded) 
			return;

		for (SASystemTrigger trigger : _objects) {
			if (trigger.getForeignTableId() == foreignTableId && trigger.getConstraintId() == constraintId) {
				// The key string is captured before the mutation because the RENAME event has to
				// carry both the old and the new key.
				String oldNameHashCode = trigger.getKeyString();
				trigger._constraintName = constraintName;

				_database.fireDatabaseObjectChanged(EventType.RENAME, ObjectType.SYSTRIG, trigger, oldNameHashCode, trigger.getKeyString());
				objectChanged(trigger);
			}
		}
	}

	protected void _tableRenamed(final long tableId, final String tableName) throws SAException {
		if (!_isLoaded) 
			return;

		for (SASystemTrigger trigger : _objects) {
			boolean refresh = false;
			
			// FKEY TABLE?
			if (trigger.getForeignTableId() == tableId) {
				String oldNameHashCode = trigger.getKeyString();
				trigger._foreignTableName = tableName; 

				_database.fireDatabaseObjectChanged(EventType.RENAME, ObjectType.SYSTRIG, trigger, oldNameHashCode, trigger.getKeyString());
				refresh = true;
			} 
			
			// PRIMARY TABLE?
			if (trigger.getPrimaryTableId() == tableId) {
				trigger._primaryTableName = tableName;
				refresh = true;
			}

			if (refresh) {
				objectChanged(trigger);
			}
		}
	}

	protected void _tableReowned(final long tableId, final long ownerId, final String ownerName, final boolean changeOccurred) throws SAException {
		if (!_isLoaded) 
			return;

		// removals below need a copy so the set can be modified while iterating
		Iterable<SASystemTrigger> workset = (changeOccurred) ? _objects : new LinkedHashSet<SASystemTrigger>(_objects);
		for (SASystemTrigger trigger: workset) {
			// With changeOccurred false, every trigger touching the table is dropped with
			// objectRemoved. The else-if means a self-referencing trigger fires DELETE only once.
			if (!changeOccurred) {
				// REMOVE ANY FOREIGN TABLE MATCH
				if (trigger.getForeignTableId() == tableId) {
					_database.fireDatabaseObjectChanged(EventType.DELETE, ObjectType.SYSTRIG, trigger);
					objectRemoved(trigger);
				}
				// REMOVE ANY PRIMARY TABLE MATCH
				else if (trigger.getPrimaryTableId() == tableId) {
					_database.fireDatabaseObjectChanged(EventType.DELETE, ObjectType.SYSTRIG, trigger);
					objectRemoved(trigger);
				}	
			} else {
				boolean refresh = false;
				
				// FKEY TABLE?
				if (trigger.getForeignTableId() == tableId) {
					// Captured before the owner fields change so the RENAME event carries the old
					// key alongside the new one.
					String oldNameHashCode = trigger.getKeyString();
					trigger._foreignOwnerId = ownerId;
					trigger._foreignTableOwner = ownerName;
					_database.fireDatabaseObjectChanged(EventType.RENAME, ObjectType.SYSTRIG, trigger, oldNameHashCode, trigger.getKeyString());
					refresh = true;
				} 
				
				// PRIMARY TABLE?
				if (trigger.getPrimaryTableId() == tableId) {
					trigger._primaryOwnerId = ownerId;
					trigger._primaryTableOwner = ownerName;
					refresh = true;
				}

				if (refresh) {
					objectChanged(trigger);					
				}
			}
		}
	} 

	protected void _removeAllForUser(final long userId) throws SAException {
		if (!_isLoaded) 
			return;

		// Iterates a copy because _removeAndDestroyObject modifies _objects. A trigger matching on
		// both owners is removed only once, since the condition is a single OR.
		for (SASystemTrigger trigger :  new LinkedHashSet<SASystemTrigger>(_objects)) {
			if (trigger.getForeignOwnerId() == userId || trigger.getPrimaryOwnerId() == userId) {
				_database.fireDatabaseObjectChanged(EventType.DELETE, ObjectType.SYSTRIG, trigger);
				_removeAndDestroyObject(trigger);
			}
		}
	}

	protected void _removeAllForTable(final long tableId) throws SAException {
		if (!_isLoaded) 
			return;

		for (SASystemTrigger trigger :  new LinkedHashSet<SASystemTrigger>(_objects)) {
			if (trigger.getForeignTableId() == tableId || trigger.getPrimaryTableId() == tableId) {
				_database.fireDatabaseObjectChanged(EventType.DELETE, ObjectType.SYSTRIG, trigger);
				_removeAndDestroyObject(trigger);
			}
		}
	}


	/**
	 * Removes every trigger whose constraint id matches. The loop runs over a copy, so removing
	 * entries while iterating is permitted.
	 */
	protected void _removeAllForForeignKey(final long constraintId) throws SAException {
		if (!_isLoaded)
			return;
		
		for (SASystemTrigger trigger : new LinkedHashSet<SASystemTrigger>(_objects)) {
			if (trigger.getConstraintId() == constraintId) {
				_database.fireDatabaseObjectChanged(EventType.DELETE, ObjectType.SYSTRIG, trigger);
				_removeAndDestroyObject(trigger);							
			}
		}
	}
	
} // #SASystemTriggerSet
