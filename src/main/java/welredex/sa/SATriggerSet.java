package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.LinkedHashSet;

/**
 * Repository of existing triggers in a database
 */
public class SATriggerSet extends SAObjectSet<SATrigger>
{
    //NOTTRANS - Strings following this comment should not be translated

    // Metadata column indices for ResultSet instances
    protected static final int RSC_TRIGGER_ID = 1;
    /**
     * Each index is the 1-based position of a column in the SELECT lists below, so reordering
     * those columns means renumbering these constants.
     */
    protected static final int RSC_TABLE_ID = 2;
    protected static final int RSC_OWNER_ID = 3;
    protected static final int RSC_OBJECT_ID = 4;
    protected static final int RSC_TRIGGER_NAME = 5;
    protected static final int RSC_OBJECT_NAME = 6;
    protected static final int RSC_OBJECT_OWNER = 7;
    protected static final int RSC_OBJECT_TYPE = 8;
    protected static final int RSC_DIALECT = 9;
    protected static final int RSC_EVENTS = 10;
    protected static final int RSC_TIMING = 11;
    protected static final int RSC_ORDER = 12;
    protected static final int RSC_DEBUGGABLE = 13;
    protected static final int RSC_COMMENT = 14;

    // SQL statement expression used to create the result set
    protected static final String SQL_SELECT        = "SELECT G.trigger_id, G.table_id, T.creator, G.object_id, G.trigger_name, T.table_name, U.user_name, T.table_type, IF LENGTH( G.trigger_defn ) <= 65535 THEN SQLDIALECT( G.trigger_defn ) END IF AS dialect, G.\"event\", G.trigger_time, G.trigger_order, IF U.user_name = \'SYS\' OR (U.user_name = \'dbo\' AND E.\"name\" IS NOT NULL) THEN \'N\' ELSE \'Y\' END IF AS debuggable, G.remarks FROM SYS.SYSTRIGGER G JOIN SYS.SYSTAB T ON T.table_id = G.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator LEFT OUTER JOIN dbo.EXCLUDEOBJECT E ON E.\"name\" = G.trigger_name AND E.\"type\" = \'T\' AND U.user_name = \'dbo\' WHERE G.foreign_key_id IS NULL AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
    /**
     * The placeholders {0}, {1} and {2} sit inside single quotes, so values passed in must already
     * be escaped for a SQL string literal before formatting.
     */
    protected static final String SQL_SELECT_TRIGGER     = "SELECT G.trigger_id, G.table_id, T.creator, G.object_id, G.trigger_name, T.table_name, U.user_name, T.table_type, IF LENGTH( G.trigger_defn ) <= 65535 THEN SQLDIALECT( G.trigger_defn ) END IF AS dialect, G.\"event\", G.trigger_time, G.trigger_order, IF U.user_name = \'SYS\' OR (U.user_name = \'dbo\' AND E.\"name\" IS NOT NULL) THEN \'N\' ELSE \'Y\' END IF AS debuggable, G.remarks FROM SYS.SYSTRIGGER G JOIN SYS.SYSTAB T ON T.table_id = G.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator LEFT OUTER JOIN dbo.EXCLUDEOBJECT E ON E.\"name\" = G.trigger_name AND E.\"type\" = \'T\' AND U.user_name = \'dbo\' WHERE G.foreign_key_id IS NULL AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list) AND G.trigger_name = \'{0}\' AND T.table_name = \'{1}\' AND U.user_name = \'{2}\'";
    /**
     * The dialect column is computed only for definitions of at most 65535 characters and is NULL
     * for longer ones, and triggers with a foreign_key_id are left out.
     */
    protected static final String SQL_SELECT_TRIGGERS    = "SELECT G.trigger_id, G.table_id, T.creator, G.object_id, G.trigger_name, T.table_name, U.user_name, T.table_type, IF LENGTH( G.trigger_defn ) <= 65535 THEN SQLDIALECT( G.trigger_defn ) END IF AS dialect, G.\"event\", G.trigger_time, G.trigger_order, IF U.user_name = \'SYS\' OR (U.user_name = \'dbo\' AND E.\"name\" IS NOT NULL) THEN \'N\' ELSE \'Y\' END IF AS debuggable, G.remarks FROM SYS.SYSTRIGGER G JOIN SYS.SYSTAB T ON T.table_id = G.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator LEFT OUTER JOIN dbo.EXCLUDEOBJECT E ON E.\"name\" = G.trigger_name AND E.\"type\" = \'T\' AND U.user_name = \'dbo\' WHERE G.foreign_key_id IS NULL AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list) ORDER BY G.trigger_name, T.table_name, U.user_name";

    /**
     * Get the SQL statement required to load base table triggers
     *
     * @param database to load the triggers from
     * @param name     name of the trigger (null to load all triggers)
     * @param tableName The name of the table that this trigger is associated with
     * @param tableOwner The owner of the table that this trigger is associated with
     *
     * @return statement expression
     */
    public static String getQuerySQL(SADatabase database, String name, String tableName, String tableOwner)
    {
        // Sanity check ...
        if ((name != null || tableName != null || tableOwner != null) && (name == null || tableName == null || tableOwner == null)) {
            // Either all three of name, table name and owner are given or none of them is; a
            // partial key is rejected here rather than producing a query with an empty
            // placeholder.
            throw new IllegalArgumentException("Trigger name, table name and table owner must be either all null or all non-null");
        }

        // Result
        String sql;

        // Find all table triggers?
        if (name == null) {
            // Listing all triggers uses the ORDER BY variant, so the set is filled sorted by
            // trigger name, then table name, then owner name.
            sql = SQL_SELECT_TRIGGERS;
        }
        // Find a specific named trigger for a table?
        else {
            // Each part goes through prepareString because the template quotes the placeholders
            // itself.
            sql = MessageText.format(SQL_SELECT_TRIGGER, new Object[] { database.prepareString(name), database.prepareString(tableName), database.prepareString(tableOwner) });
        }

        // Return SQL statement
        return sql;
    } // getQuerySQL

    /**
     * Creates a new trigger collection
     *
     * @param database to use
     */
    public SATriggerSet(SADatabase database)
    {
        // The trigger set commits on close, so table and trigger changes made through it are
        // written out when it is closed.
        super(database);

        // Changes to tables and triggers are committed immediately to the database
        setCommitOnClose(true);
    } // <init>()

    /**
     * Return specific trigger
     *
     * @param triggerId that identifies the trigger
     * @param tableId that identifies the table to which the trigger is associated
     *
     * @return the requested trigger
     *
     * @throws SAException if preliminary trigger set fails to load
     */
    public SATrigger getTrigger(long triggerId, long tableId)
      throws SAException
    {
        // Check all triggers
        for (SATrigger currentTrigger : getObjects()) {
            // Is this the trigger we are looking for?
            if (currentTrigger.getTriggerId() == triggerId
             && currentTrigger.getTableId() == tableId) {
                // A trigger is matched on both ids together; matching on triggerId alone could
                // return a trigger of another table.
                return currentTrigger;
            }
        } // for (all triggers of set)

        // The trigger was not found!
        return null;
    } // getTrigger()

    /**
     * Returns SQL query expression used to retrieve triggers
     *
     * @return simple SQL SELECT statement
     */
    @Override
    public String getQuerySQL()
    {
        // A null name, table and owner selects every trigger in the sorted form.
        return getQuerySQL(_database, null, null, null);
    }

    /**
     * Return localized exception message for "Load trigger failed"
     *
     * @return localized exception message
     */
    @Override
    public String getQueryExceptionMessage()
    {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_TRIGGER_SET_FAILED");  //NOTTRANS
    }

    /**
     * Creates a new trigger from the set of loaded objects
     *
     * @return a new trigger object
     */
    @Override
    public SATrigger getObjectInstance()
    {
        return new SATrigger(_database);
    } // getObjectInstance()

    /**
     * Rename all triggers belonging to a specific table
     *
     * @param tableId of the renamed table
     * @param newName new name of the table (is used to also rename the trigger)
     *
     * @throws SAException if trigger name cache could not be adjusted
     */
    protected void _tableRenamed(long tableId, String newName)
      throws SAException
    {
        // Is the set empty?
        if (!_isLoaded) {
            // If the set has never been loaded, there is nothing cached to rename; the next load
            // reads the new names from the database.
            return;
        }

        // Check all loaded objects
        for (SATrigger currentTrigger : _objects) {
            // Rename triggers that are associated with the specified table
            if (currentTrigger.getTableId() == tableId) {
                // Get key of about to be renamed trigger
                String triggerKey = currentTrigger.getKeyString();

                // Rename trigger
                currentTrigger._objectName = newName;

                // Inform all views about the fact that trigger has been renamed
                _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.RENAME, SADatabaseEvent.ObjectType.TRIGGER, currentTrigger, triggerKey, currentTrigger.getKeyString());
                // The old key is read before the change because the rename event needs both the
                // old and the new key.
                objectChanged(currentTrigger);
            }
        } // for (all objects)
    } // _tableRenamed()

    /**
     * Change the owner of all triggers belonging to a specific table
     *
     * @param tableId of the reowned table
     * @param ownerId identifies the new owner of the table
     * @param ownerName the new name of the owning user
     *
     * @throws SAException if trigger owner name cache could not be adjusted
     */
    protected void _tableReowned(long tableId, long ownerId, String ownerName)
      throws SAException
    {
        // Is the set empty?
        if (!_isLoaded) {
            // As with renaming, an unloaded set has no cached triggers to update.
            return;
        }

        // Check all loaded objects
        for (SATrigger currentTrigger : _objects) {
            // Rename triggers that are associated with the specified table
            if (currentTrigger.getTableId() == tableId) {
                // Get key of about to be renamed trigger
                String triggerKey = currentTrigger.getKeyString();

                // Rename trigger
                currentTrigger._ownerId = ownerId;
                // Owner id and owner name are both set, so that the cached trigger stays
                // consistent with its table's new owner.
                currentTrigger._objectOwner = ownerName;

                // Inform all views about the fact that trigger has been renamed
                _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.RENAME, SADatabaseEvent.ObjectType.TRIGGER, currentTrigger, triggerKey, currentTrigger.getKeyString());
                // This is sent as a RENAME event because the trigger's key string changes along
                // with the owner.
                objectChanged(currentTrigger);
            }
        } // for (all objects)
    } // _tableReowned()

    /**
     * Deletes all triggers belonging to a database user
     *
     * @param ownerId identifies the user whose triggers to delete
     *
     * @throws SAException if dependent trigger could not be removed
     */
    protected void _removeAllForUser(long ownerId)
      throws SAException
    {
        // Is the set empty?
        if (!_isLoaded) {
            // An unloaded set holds no triggers, so nothing needs removing.
            return;
        }

        // Copy collection content to avoid concurrent modifications while removing from _objects
        for (SATrigger currentTrigger : new LinkedHashSet<SATrigger>(_objects)) {
            // Delete triggers that are associated with the specified user
            if (currentTrigger.getOwnerId() == ownerId) {
                // Inform all views about the fact that trigger has been deleted
                _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.TRIGGER, currentTrigger);
                // The delete event is fired before the trigger is destroyed so that listeners
                // still receive an intact object.
                _removeAndDestroyObject(currentTrigger);
            }
        } // for (all objects)
    } // _removeAllForUser()

    /**
     * Deletes all triggers defined upon a specific table
     *
     * @param tableId of the triggered table for which to delete all triggers
     *
     * @throws SAException if trigger could not be deleted or if one of
     *    its registered dependencies could not be deleted
     */
    protected void _removeAllForTriggeredObject(long tableId)
      throws SAException
    {
        // Is the set empty?
        if (!_isLoaded) {
            // An unloaded set holds no triggers, so nothing needs removing.
            return;
        }

        // Copy collection content to avoid concurrent modifications while removing from _objects
        for (SATrigger currentTrigger : new LinkedHashSet<SATrigger>(_objects)) {
            // Is this a trigger on the specified table?
            if (currentTrigger.getTableId() == tableId) {
                // Inform all views about the fact that trigger has been deleted
                _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.TRIGGER, currentTrigger);
                // The loop runs over a copy because removing from _objects while iterating it
                // directly would throw ConcurrentModificationException.
                _removeAndDestroyObject(currentTrigger);
            }
        } // for (all objects)
    } // _removeAllForTriggeredObject()
} // SATriggerSet
