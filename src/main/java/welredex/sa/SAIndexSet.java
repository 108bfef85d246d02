package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.LinkedHashSet;

// Encapsulates all indexes, primary keys, foreign keys and unique constraints in a database
public class SAIndexSet extends SAObjectSet<SAIndex> {
    // Query SQL (used for everything); the columns are those SAIndex.load(SAQuery) reads, in order
    protected static final String SQL_SELECT =
            "SELECT " +
            "I.index_id, " +
            "I.phys_index_id, " +
            "C.constraint_id, " +
            "I.table_id, " +
            "T.creator, " +
            "I.object_id, " +
            "I.index_name, " +
            "C.constraint_name, " +
            "T.table_name, " +
            "U.user_name, " +
            "T.table_type, " +
            "IF P.table_object_id IS NOT NULL THEN 'Y' END IF AS is_proxy, " +
            "I.index_category, " +
            "I.\"unique\", " +
            "( SELECT LIST( TC.column_name, ', ' ORDER BY X.sequence ) FROM SYS.SYSIDXCOL X " +
            "JOIN SYS.SYSTABCOL TC ON TC.table_id = X.table_id AND TC.column_id = X.column_id " +
            "WHERE X.table_id = I.table_id AND X.index_id = I.index_id ) AS \"columns\", " +
            "PI.index_id, " +
            "PC.constraint_id, " +
            "PI.table_id, " +
            "PT.creator, " +
            "PI.index_name, " +
            "PC.constraint_name, " +
            "PT.table_name, " +
            "PU.user_name, " +
            "PI.index_category, " +
            "( SELECT LIST( PTC.column_name, ', ' ORDER BY X.sequence ) FROM SYS.SYSIDXCOL X " +
            "JOIN SYS.SYSTABCOL PTC ON PTC.table_id = F.primary_table_id AND PTC.column_id = X.primary_column_id " +
            "WHERE X.table_id = I.table_id AND X.index_id = I.index_id ) AS primary_columns, " +
            "F.check_on_commit, " +
            "F.\"nulls\", " +
            "F.match_type, " +
            "( SELECT G.referential_action FROM SYS.SYSTRIGGER G " +
            "WHERE G.foreign_table_id = I.table_id AND G.foreign_key_id = I.index_id AND G.\"event\" = 'C' ) AS update_action, " +
            "( SELECT G.referential_action FROM SYS.SYSTRIGGER G " +
            "WHERE G.foreign_table_id = I.table_id AND G.foreign_key_id = I.index_id AND G.\"event\" = 'D' ) AS delete_action, " +
            "I.dbspace_id, " +
            "D.dbspace_name, " +
            "IF T.clustered_index_id = I.index_id THEN 'Y' ELSE 'N' END IF AS is_clustered, " +
            "NULL AS format, " +
            "R.remarks " +
            "FROM " +
            "SYS.SYSIDX I " +
            "JOIN SYS.SYSTAB T ON T.table_id = I.table_id " +
            "JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
            "LEFT OUTER JOIN SYS.SYSCONSTRAINT C ON C.ref_object_id = I.object_id " +
            "LEFT OUTER JOIN SYS.SYSPROXYTAB P ON P.table_object_id = T.object_id " +
            "LEFT OUTER JOIN ( " +
                "SYS.SYSFKEY F " +
                "JOIN SYS.SYSIDX PI ON PI.table_id = F.primary_table_id AND PI.index_id = F.primary_index_id " +
                "JOIN SYS.SYSTAB PT ON PT.table_id = PI.table_id " +
                "JOIN SYS.SYSUSER PU ON PU.user_id = PT.creator " +
                "LEFT OUTER JOIN SYS.SYSCONSTRAINT PC ON PC.ref_object_id = PI.object_id " +
            ") ON F.foreign_table_id = I.table_id AND F.foreign_index_id = I.index_id " +
            "LEFT OUTER JOIN SYS.SYSDBSPACE D ON D.dbspace_id = I.dbspace_id " +
            "LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = I.object_id " +
            "WHERE I.index_category IN ( 1, 2, 3 ) AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

    // SQL WHERE clause for the indexes of one table or view
    protected static final String SQL_WHERE_OBJECT = " AND T.table_name = '{0}' AND U.user_name = '{1}'";

    // SQL WHERE clause for one index
    protected static final String SQL_WHERE_INDEX = " AND I.index_name = '{0}'";

    // SQL WHERE clause for the category of the index
    protected static final String SQL_WHERE_CATEGORY = " AND I.index_category = {0}";

    // SQL ORDER BY clause
    protected static final String SQL_ORDER_BY = " ORDER BY I.index_name, T.table_name, U.user_name";

    // Builds the SQL string required to query indexes: all of them, those of one table or view, or
    // one index of a given category
    public static String getQuerySQL( SADatabase database, String indexName, String objectName, String objectOwner, SAIndex.Category category ) {
        // SQL_SELECT already ends in a WHERE clause, so each filter below is appended as an AND
        // term.
        String querySQL = SQL_SELECT;
        if ( objectName != null ) {
            // The owner filter is only applied together with a table name; with objectName null,
            // objectOwner is ignored.
            querySQL += MessageText.format( SQL_WHERE_OBJECT, new Object[] { database.prepareString( objectName ), database.prepareString( objectOwner ) } );
        }
        // A table has one primary key, whatever the name of its index
        if ( indexName != null && category != SAIndex.Category.PRIMARY ) {
            // With the PRIMARY category the name is not filtered, so a primary key is found by its
            // table even when its index has another name. Without a table name, this returns every
            // primary key.
            querySQL += MessageText.format( SQL_WHERE_INDEX, new Object[] { database.prepareString( indexName ) } );
        }
        if ( category != null ) {
            // The enum is turned into its numeric catalog category. With null, all of categories
            // 1, 2 and 3 from SQL_SELECT are returned.
            querySQL += MessageText.format( SQL_WHERE_CATEGORY, new Object[] { String.valueOf( category.getIndexCategory() ) } );
        }
        // ORDER BY must come after every appended AND term.
        return querySQL + SQL_ORDER_BY;
    }

    public SAIndexSet( SADatabase database ) {
        super( database );
    }

    @Override
    public String getQuerySQL() {
        return getQuerySQL( _database, null, null, null, null );
    }

    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_INDEX_SET_FAILED" );
    }

    @Override
    public SAIndex getObjectInstance() {
        return new SAIndex( _database );
    }

    // (DATABASE EVENT HANDLING) A table was created with inline keys: adds all of its indexes
    protected void _addAllForTable( String tableName, String tableOwner ) throws SAException {
        // An unloaded set reads them with everything else when it is loaded
        if ( !_isLoaded ) {
            return;
        }
        try {
            // Reads every index of the new table, foreign keys included, with the same columns a
            // full load reads.
            _query.open( getQuerySQL( _database, null, tableName, tableOwner, null ) );
            while ( _query.next() ) {
                SAIndex index = getObjectInstance();
                index.load( _query );
                _addObject( index );
            }
        } catch ( SAException e ) {
            // The message is replaced by the set's load failure message, and the same exception is
            // rethrown.
            e.setLocalizedMessage( getQueryExceptionMessage() );
            throw e;
        } finally {
            // Closed on success and on failure, so _query can be opened again by the next handler.
            _query.close();
        }
    }

    // (DATABASE EVENT HANDLING) A primary key or unique constraint was dropped: so were the foreign
    // keys that reference it
    protected void _removeAllForForeignKey( Long primaryConstraintId ) throws SAException {
        // A null id cannot equal any index's primary constraint id, so there is nothing to remove.
        if ( !_isLoaded || primaryConstraintId == null ) {
            return;
        }
        // The loop removes from _objects, so it iterates over a copy; the LinkedHashSet keeps the
        // original order.
        for ( SAIndex index : new LinkedHashSet<SAIndex>( _objects ) ) {
            if ( primaryConstraintId.equals( index.getPrimaryConstraintId() ) ) {
                // The event is fired before the index is removed and destroyed, so listeners still
                // get it whole.
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.INDEX, index );
                _removeAndDestroyObject( index );
            }
        }
    }

    // (DATABASE EVENT HANDLING) Table or view was dropped: so were its indexes, and the foreign keys
    // that reference it
    protected void _removeAllForIndexedObject( long tableID ) throws SAException {
        if ( !_isLoaded ) {
            return;
        }
        for ( SAIndex index : new LinkedHashSet<SAIndex>( _objects ) ) {
            // This is null for indexes that reference no table, i.e. anything but a foreign key.
            Long primaryTableId = index.getPrimaryTableId();
            // Matches indexes of the dropped table and foreign keys elsewhere that point at it.
            if ( index.getTableId() == tableID || ( primaryTableId != null && primaryTableId.longValue() == tableID ) ) {
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.INDEX, index );
                _removeAndDestroyObject( index );
            }
        }
    }

    // (DATABASE EVENT HANDLING) User was dropped with the tables it owned
    protected void _removeAllForUser( long userID ) throws SAException {
        if ( !_isLoaded ) {
            return;
        }
        for ( SAIndex index : new LinkedHashSet<SAIndex>( _objects ) ) {
            Long primaryOwnerId = index.getPrimaryOwnerId();
            // Matches indexes on the user's tables and foreign keys on other users' tables that
            // reference them.
            if ( index.getOwnerId() == userID || ( primaryOwnerId != null && primaryOwnerId.longValue() == userID ) ) {
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.INDEX, index );
                _removeAndDestroyObject( index );
            }
        }
    }

    // (DATABASE EVENT HANDLING) Table or view was renamed
    protected void _tableRenamed( long tableID, String newName ) throws SAException {
        if ( !_isLoaded ) {
            return;
        }
        // Nothing is removed here, so the set is iterated directly.
        for ( SAIndex index : _objects ) {
            boolean changed = false;
            if ( index.getTableId() == tableID ) {
                // The key is taken before the name changes so the RENAME event carries both the
                // old and new key.
                String oldKey = index.getKeyString();
                index._objectName = newName;
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.RENAME, SADatabaseEvent.ObjectType.INDEX, index, oldKey, index.getKeyString() );
                changed = true;
            }
            // A foreign key shows the name of the table it references
            Long primaryTableId = index.getPrimaryTableId();
            if ( primaryTableId != null && primaryTableId.longValue() == tableID ) {
                // Only the referenced name changes, and the index's own key does not include it,
                // so no RENAME event is sent.
                index._primaryTableName = newName;
                changed = true;
            }
            if ( changed ) {
                // A self-referencing foreign key matches both tests but is reported once.
                objectChanged( index );
            }
        }
    }

    // (DATABASE EVENT HANDLING) Table was reowned to another user; without preserved foreign keys
    // the server dropped those of the table and those that reference it
    protected void _tableReowned( long tableID, long newOwnerID, String newOwnerName, boolean isPreserveForeignKeys ) throws SAException {
        if ( !_isLoaded ) {
            return;
        }
        for ( SAIndex index : new LinkedHashSet<SAIndex>( _objects ) ) {
            Long primaryTableId = index.getPrimaryTableId();
            boolean isReferencing = primaryTableId != null && primaryTableId.longValue() == tableID;
            // Only foreign keys are dropped: those on the reowned table and those referencing it.
            // Primary keys and unique constraints are kept and updated below.
            if ( !isPreserveForeignKeys && index.getCategory() == SAIndex.Category.FOREIGN
                 && ( index.getTableId() == tableID || isReferencing ) ) {
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.INDEX, index );
                _removeAndDestroyObject( index );
                // A dropped index must not also get a change event.
                continue;
            }
            boolean changed = false;
            if ( index.getTableId() == tableID ) {
                String oldKey = index.getKeyString();
                // Owner id and name are both set before the new key is read.
                index._ownerId = newOwnerID;
                index._objectOwner = newOwnerName;
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.RENAME, SADatabaseEvent.ObjectType.INDEX, index, oldKey, index.getKeyString() );
                changed = true;
            }
            if ( isReferencing ) {
                // The same index may also have been updated above when it references its own
                // table.
                index._primaryOwnerId = newOwnerID;
                index._primaryTableOwner = newOwnerName;
                changed = true;
            }
            if ( changed ) {
                objectChanged( index );
            }
        }
    }
}
