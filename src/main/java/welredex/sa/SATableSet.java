package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The class <code>SATableSet</code> extends the <code>SAObjectSet</code>
 * class for the <code>SATable</code> objects of a given database.
 * <br><br>See the documentation for the <code>SAObjectSet</code>
 * class for more information on how to use this class.
 * <br>&nbsp;
 * 
 * @see SATable
 */
public class SATableSet extends SAObjectSet<SATable> {

    /*
     * Class static fields and methods.
     */

    /**
     * The resource number of the table identifier of
     * the next returned table.
     */
    protected static final int RSC_TABLE_ID = 1;

    /**
     * The resource number of the owner identifier of
     * the next returned table.
     */
    protected static final int RSC_OWNER_ID = 2;

    /**
     * The resource number of the object identifier of
     * the next returned table.
     */
    protected static final int RSC_OBJECT_ID = 3;

    /**
     * The resource number of the name of
     * the next returned table.
     */
    protected static final int RSC_NAME = 4;

    /**
     * The resource number of the owner of
     * the next returned table.
     */
    protected static final int RSC_OWNER = 5;

    /**
     * The resource number of the type of
     * the next returned table.
     */
    protected static final int RSC_TYPE = 6;

    /**
     * The resource number of the dbspace identifier of
     * the next returned table.
     */
    protected static final int RSC_DBSPACE_ID = 7;

    /**
     * The resource number of the dbspace of
     * the next returned table.
     */
    protected static final int RSC_DBSPACE = 8;

    /**
     * The resource number of the commit action of
     * the next returned table.
     */
    protected static final int RSC_COMMIT_ACTION = 9;

    /**
     * The resource number of the share type of
     * the next returned table.
     */
    protected static final int RSC_SHARE_TYPE = 10;

    /**
     * The resource number of the identifier of the remote table
     * mapped by the next returned proxy table.
     */
    protected static final int RSC_EXISTING = 11;

    /**
     * The resource number of the server identifier of the
     * next returned proxy table.
     */
    protected static final int RSC_SRV_ID = 12;

    /**
     * The resource number of the remote location of the next
     * returned proxy table.
     */
    protected static final int RSC_SRV_LOCATION = 13;

    /**
     * The resource number of the server class of the server of
     * the next returned proxy table.
     */
    protected static final int RSC_SRV_CLASS = 14;

    /**
     * The resource number of the location escape character of
     * the next returned proxy table.
     */
    protected static final int RSC_LOCATION_ESCAPE_CHAR = 15;

    /**
     * The resource number of the schema change active of the next
     * returned table/proxy table.
     */
    protected static final int RSC_SCHEMA_CHANGE_ACTIVE = 16;

    /**
     * The resource number of the 'replicating' flag of the next table.
     */
    protected static final int RSC_REPLICATING = 17;

    /**
     * The resource number of the 'encrypted' flag of the next table.
     */
    protected static final int RSC_ENCRYPTED = 18;

    /**
     * The resource number of the PCTFREE of the next table.
     */
    protected static final int RSC_PCTFREE = 19;

    /**
     * The resource number of the approx row count of the next table.
     */
    protected static final int RSC_APPROX_ROW_COUNT = 20;

    /**
     * The resource number of the comment of the next table.
     */
    protected static final int RSC_COMMENT = 21;

    /**
     * The common part of the query SQL used to load the tables. The
     * placeholder {0} is replaced by the location_escape_char column,
     * or by NULL if the database does not support that column.
     */
    protected static final String SQL_SELECT =
	    "SELECT T.table_id, " +
	    "T.creator, " +
	    "T.object_id, " +
	    "T.table_name, " +
	    "U.user_name, " +
	    "T.table_type, " +
	    "D.dbspace_id, " +
	    "D.dbspace_name, " +
	    "T.commit_action, " +
	    "T.share_type, " +
	    "P.existing_obj, " +
	    "P.srvid, " +
	    "P.remote_location, " +
	    "S.srvclass, " +
            "{0} AS location_escape_char, " +
	    "IF MAX( IFNULL( A.schema_change_active, 0, " +
	    "A.schema_change_active ) ) > 0 " +
	    "THEN 'Y' ELSE 'N' END IF, " +
	    "T.\"replicate\", " +
	    "T.\"encrypted\", " +
	    "T.pct_free, " +
	    "T.count, " +
	    "R.remarks " +
	    "FROM " +
	    "SYS.SYSTAB T " +
	    "JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
	    "LEFT OUTER JOIN SYS.SYSPROXYTAB P ON P.table_object_id = " +
	    "T.object_id " + 
	    "LEFT OUTER JOIN SYS.SYSSERVER S ON S.srvid = P.srvid " +
	    "LEFT OUTER JOIN SYS.SYSDBSPACE D ON D.dbspace_id = " +
	    "T.dbspace_id " +
	    "AND T.table_type = 1 " +
	    "AND P.existing_obj IS NULL " +
	    "LEFT OUTER JOIN SYS.SYSARTICLE A ON A.table_id = T.table_id " +
	    "LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = " +
	    "T.object_id " +
	    "WHERE " +
	    "T.table_type IN ( 1, 3 ) " +
	    "AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

    /**
     * The text to use to identify the location_escape_char column in the
     * query SQL.
     */
    protected static final String SQL_LOCATION_ESCAPE_CHAR_COLUMN =
	"P.location_escape_char";

    /**
     * The text to use to replace the location_escape_char column in the
     * query SQL if it is not supported in the destination database.
     */
    protected static final String SQL_NULL = "NULL";

    /**
     * The group by clause used in the SQL statements.
     */
    protected static final String SQL_GROUP_BY =
                                    " GROUP BY T.table_id, " +
                                    "T.creator, " +
                                    "T.object_id, " +
                                    "T.table_name, " +
                                    "U.user_name, " +
                                    "T.table_type, " +
                                    "D.dbspace_id, " +
                                    "D.dbspace_name, " +
                                    "T.commit_action, " +
                                    "T.share_type, " +
                                    "P.existing_obj, " +
                                    "P.srvid, " +
                                    "P.remote_location, " +
                                    "S.srvclass, " +
                                    "location_escape_char, " +
                                    "T.\"replicate\", " +
                                    "T.\"encrypted\", " +
                                    "T.pct_free, " +
                                    "T.count, " +
                                    "R.remarks";


    /**
     * The format of the query SQL used to load a single table. The format
     * includes:
     * <ul>
     * <li>the location_escape_char column or NULL ({0});</li>
     * <li>the WHERE clause predicate on the table column ({1});</li>
     * <li>the WHERE clause predicate on the owner column ({2}).</li>
     * </ul>
     */
    protected static final String SQL_SELECT_TABLE =
        SQL_SELECT +
        " AND T.table_name = '{1}' " +
        "AND U.user_name = '{2}'" +
        SQL_GROUP_BY;

    /**
     * The format of the query SQL used to load all tables, ordered by
     * table name and owner. The placeholder {0} is the
     * location_escape_char column or NULL.
     */
    protected static final String SQL_SELECT_TABLES =
        SQL_SELECT +
        SQL_GROUP_BY +
        " ORDER BY T.table_name, " +
                "U.user_name";

    /**
     * Returns the query SQL to be used to load this set from the
     * database. 
     * 
     * @param   database the requesting database.
     * @param	table		the table name or null.
     * @param	owner		the table owner or null.
     * @return              the query SQL.
     */
    public static String getQuerySQL(SADatabase database, String table,
		                      String owner) {
        // The name and owner must be given together: both null selects every table, both set
        // selects one table, and a mix would leave one predicate of the single-table query without
        // a value.
        if ((table == null) != (owner == null)) {
            throw new IllegalArgumentException("Table name and owner must " +
                "be either both null or both non-null");
        }
        
        // Older databases have no location_escape_char column in SYSPROXYTAB, so the literal NULL
        // is put in its place; the result set then keeps the same column count and
        // RSC_LOCATION_ESCAPE_CHAR stays at position 15 either way.
        String location_escape_char = database.
          isProxyTableLocationEscapeCharAvailable() ?
         SQL_LOCATION_ESCAPE_CHAR_COLUMN : SQL_NULL;
        
        // The all-tables format uses only {0}, so the name and owner arguments, both null here,
        // are passed but never substituted into the query.
        if (table == null) {
            // Load all of the tables.
            return MessageText.format(SQL_SELECT_TABLES,
                new Object[]{ location_escape_char,
                database.prepareString(table),
                database.prepareString(owner) });
        }
        else {
            // Load the given table owned by the given user.
            return MessageText.format(SQL_SELECT_TABLE,
                new Object[]{ location_escape_char,
                database.prepareString(table),
                database.prepareString(owner) });
        }
    }
    

    /*
     * Constructors.
     */

    /**
     * Constructs a table set for the given database.
     * 
     * @param	database	the database to which this
     * 						table set belongs.
     */
    public SATableSet(SADatabase database) {
        super(database);
    }


    /*
     * Instance methods.
     */

    /**
     * Returns the table with the given table identifier.
     * 
     * @param	identifier	the table identifier.
     * @return				the table or null if it is not found.
     * @throws	SAException	an SQLAnywhere exception occurred.
     */
    public SATable getTable(long identifier) throws SAException {
        // This is a linear scan over the whole set, so each lookup costs time in proportion to the
        // number of tables.
        Iterator<SATable> it = getObjects().iterator();
        while(it.hasNext()) {
            SATable table = it.next();
            if (table.getTableId() == identifier) {
                return table;
            }
        }
        // No table in the set has this identifier, so the caller gets null rather than an
        // exception.
        return null;
    }
    
    /*
     * Methods overriding SAObjectSet methods.
     */
    
    /* (non-Javadoc)
     * @see welredex.sa.SAObjectSet#getQuerySQL()
     */
    @Override
    public String getQuerySQL() {
        
        SADatabase database = _database;
        // The set always loads every table, so no name or owner is passed.
        return getQuerySQL(database, null, null);
    }
    
    /* (non-Javadoc)
     * @see welredex.sa.SAObjectSet#getQueryExceptionMessage()
     */
    @Override
    public String getQueryExceptionMessage() {
        
        return SAUtils.getLocalizedString(
            "DATABASE_ERRM_LOAD_TABLE_SET_FAILED");
    }
    
    /* (non-Javadoc)
     * @see welredex.sa.SAObjectSet#getObjectInstance()
     */
    @Override
    public SATable getObjectInstance() {
        return new SATable(_database);
    }
    

    /*
     * Internal methods.
     */
    
    /**
     * Returns the table with the given name and available
     * only if this set is loaded.
     * 
     * @param   name    the object name.
     * @param   owner   the object owner.
     * @return          the object or <code>null</code>.
     * @throws  SAException an SQLAnywhere exception occurred.
     */
    protected SATable _getLoadedTable(String name, String owner)
                                                throws SAException {
        
        // An unloaded set holds no tables, so null is returned without querying; callers take null
        // to mean there is nothing cached to update.
        if (!_isLoaded) {
            return null;
        }
        
        // Tables are keyed by their display name, which is built from both the name and the owner,
        // so two tables with the same name but different owners are kept apart.
        return getObjectByName(SATable.getDisplayName(name, owner));
    }
    
    /**
     * Called when the primary key of a table is created or dropped.
     * 
     * @param   name    the table name.
     * @param   owner   the table owner.
     * @param   index   the new primary key index or null if the
     *                  primary key was dropped.
     * @throws  SAException an SQLAnywhere exception occurred.
     */
    protected void _primaryKeyCreatedOrDropped(String name, String owner,
                                               SAIndex index)
                                          throws SAException {
        
        // Notify the table.
        SATable table = _getLoadedTable(name, owner);
        // A table that is not cached needs no notice, since it picks up the new key state when it
        // is next loaded.
        if (table == null) {
            return;
        }
        // The table is notified before the loop, and this happens even when its columns are not
        // loaded.
        table._primaryKeyCreatedOrDropped(index);
        
        // Notify the columns if they are loaded.
        if (!table.getColumnSet().isLoaded()) {
            // Columns that are not loaded read their key state when they are loaded, so they are
            // left alone here.
            return;
        }
        boolean _primary_key_column;
        Iterator<SAColumn> iter = table.getColumns().iterator();
        while (iter.hasNext()) {
            SAColumn column = iter.next();
            // Every column is reset on each pass, so columns that were in an old primary key lose
            // the flag when the key changes or is dropped; a null index clears all of them.
            _primary_key_column = false;
            if (index != null) {
                String column_name = column.getName();
                Iterator<SAIndexColumn> iter2 = index.getColumns().iterator();
                while (iter2.hasNext()) {
                    SAIndexColumn index_column = iter2.next();
                    // Index columns are matched by exact, case-sensitive name.
                    if (index_column.getColumnName().equals(column_name)) {
                        _primary_key_column = true;
                        break;
                    }
                }                
            }
            column._primaryKeyCreatedOrDropped(_primary_key_column);
        }
    }
    
    /**
     * Called when a unique constraint on a single column is created or dropped.
     * 
     * @param   table_name      the table name.
     * @param   table_owner     the table owner.
     * @param   column_name     the column name.
     * @param   excluded_index_id the constraint id to exclude in searching
     *                          for other constraints or null.
     * 
     * @throws  SAException an SQLAnywhere exception occurred.
     */
    protected void _singleColumnUniqueConstraintCreatedOrDropped(
                                           String table_name,
                                           String table_owner,
                                           String column_name,
                                           Long excluded_index_id)
                                           throws SAException {
        // Get the column, if it exists.
        SATable table = _getLoadedTable(table_name, table_owner);
        if (table == null) {
            return;
        }
        // Only a loaded column set is updated; an unloaded one reads the current state on its next
        // load.
        SAColumnSet column_set = table.getColumnSet();
        if (!column_set.isLoaded()) {
            return;
        }        
        SAColumn column = column_set.getObjectByName(column_name);
        if (column == null) {
            return;
        }
                
        // Determine whether the column is the only column in a unique
        // constraint.
        boolean only_unique_constraint;
        // With an excluded id, which is the drop case, the column keeps its flag only if another
        // single-column unique constraint on the same table still covers it.
        if (excluded_index_id != null) {
            only_unique_constraint = false; // Assume false until verified below.
            SAIndexSet index_set = _database.getIndexSet();
            Iterator<SAIndex> iter = index_set.getObjects().iterator();
            while (iter.hasNext()) {
                SAIndex index = iter.next();
                if (index.getIndexType() == SAIndex.IndexType.UNIQUE_CONSTRAINT) {
                    Long index_id = index.getConstraintId();
                    // The constraint being dropped may still be in the index set, so it is skipped
                    // here; an index with a null constraint id is never skipped.
                    if ((index_id == null) || (! index_id.equals(excluded_index_id))) {
                        if (index.getObjectName().equals(table_name) &&
                            index.getObjectOwner().equals(table_owner)) {
                            List<SAIndexColumn> columns = index.getColumns();
                            // Only constraints with exactly one column count; a constraint over
                            // several columns does not make any one of them unique on its own.
                            if ((columns.size() == 1) &&
                                columns.get(0).getColumnName().equals(column_name)) {
                                only_unique_constraint = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        else only_unique_constraint = true;

        // Notify the column.
        column._singleColumnUniqueConstraintCreatedOrDropped(only_unique_constraint);
        
    }
    
    /**
     * Marks the column set of the given table dirty, and thus to be
     * reloaded the next time it is requested.
     * 
     * @param   name    the table name.
     * @param   owner   the table owner.
     * @throws  SAException an SQLAnywhere exception occurred.
     */
    protected void _markColumnSetDirty(String name, String owner)
                                        throws SAException {
        SATable table = _getLoadedTable(name, owner);
        if (table == null) {
            return;
        }
        // Only a table already in the cache is marked; an uncached table gets new columns when it
        // is loaded.
        table.getColumnSet().markDirty();
    }
    
    /**
     * Removes all the tables owned by the given user.
     * 
     * @param   userId  the user identifier.
     */
    protected void _removeAllForUser(long userId) {
        
        // Do nothing if the set is not loaded.
        if (!_isLoaded) {
            return;
        }
        
        // Iterate over a copy of the object set to avoid concurrent
        // modification problems.
        Iterator<SATable> iter = new LinkedHashSet<SATable>(_objects).iterator();
        while (iter.hasNext()) {
            SATable table = iter.next();
            if (table.getOwnerId() == userId) {
                // The DELETE event is fired before the table is destroyed, so listeners still
                // receive a usable object.
                _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE,
                    SADatabaseEvent.ObjectType.TABLE, table);
                _removeAndDestroyObject(table);
            }
        }
    }


}
