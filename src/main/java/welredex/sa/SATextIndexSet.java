package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.Iterator;
import java.util.LinkedHashSet;

// Encapsulates all full-text indexes in a database
public class SATextIndexSet extends SAObjectSet<SATextIndex> {
    // Index ID
    protected static final int RSC_INDEX_ID = 1;
    // Table ID
    protected static final int RSC_TABLE_ID = 2;
    // Owner ID
    protected static final int RSC_OWNER_ID = 3;
    // Object ID
    protected static final int RSC_OBJECT_ID =4;
    // Index name
    protected static final int RSC_INDEX_NAME = 5;
    // Indexed object name
    protected static final int RSC_OBJECT_NAME = 6;
    // Indexed object owner
    protected static final int RSC_OBJECT_OWNER = 7;
    // Indexed object type
    protected static final int RSC_OBJECT_TYPE = 8;
    // Indexed columns
    protected static final int RSC_COLUMN_LIST = 9;
    // Dbspace ID
    protected static final int RSC_DBSPACE_ID = 10;
    // Dbspace
    protected static final int RSC_DBSPACE = 11;
    // Text configuration ID
    protected static final int RSC_TEXT_CONFIG_ID = 12;
    // Text configuration name
    protected static final int RSC_TEXT_CONFIG_NAME = 13;
    // Text configuration owner
    protected static final int RSC_TEXT_CONFIG_OWNER = 14;
    // Is NCHAR text configuration
    protected static final int RSC_TEXT_CONFIG_IS_NCHAR = 15;
    // Text index is initialized
    protected static final int RSC_INITIALIZED = 16;
    // Refresh type
    protected static final int RSC_REFRESH_TYPE = 17;
    // Refresh interval
    protected static final int RSC_REFRESH_INTERVAL = 18;
    // Last refresh time
    protected static final int RSC_LAST_REFRESH_TIME = 19;
    // Document count
    protected static final int RSC_DOC_COUNT = 20;
    // Indexed size (in bytes)
    protected static final int RSC_DOC_LENGTH = 21;
    // Pending updates size (in bytes)
    protected static final int RSC_PENDING_LENGTH = 22;
    // Pending deletions size (in bytes)
    protected static final int RSC_DELETED_LENGTH = 23;
    // Comment
    protected static final int RSC_COMMENT = 24;
    
    // Query SQL (used for everything)
    protected static final String SQL_SELECT =
            "SELECT " +
            "I.index_id, " +
            "I.table_id, " +
            "T.creator, " +
            "I.object_id, " +
            "I.index_name, " +
            "T.table_name, " +
            "U.user_name, " +
            "T.table_type, " +
            "LIST( C.column_name, ', ' ORDER BY C.column_id ) AS \"columns\", " +
            "I.dbspace_id, " +
            "D.dbspace_name, " +
            "E.text_config, " +
            "F.text_config_name, " +
            "FU.user_name, " +
            "IFNULL( F.nchar_stoplist, 'N', 'Y' ) AS is_nchar, " +
            "{0} AS is_initialized, " +
            "E.refresh_type, " +
            "E.refresh_interval, " +
            "{1} AS last_refresh, " +
            "{2} AS doc_count, " +
            "{3} AS doc_length, " +
            "{4} AS pending_length, " +
            "{5} AS deleted_length, " +
            "R.remarks " +
            "FROM " +
            "SYS.SYSIDX I " +
            "JOIN SYS.SYSTEXTIDX E ON E.index_id = I.object_id AND E.sequence = 1 " + // Get the first configuration only
            "JOIN SYS.SYSTEXTCONFIG F ON F.object_id = E.text_config " +
            "JOIN SYS.SYSUSER FU ON FU.user_id = F.creator{6} " +
            "JOIN SYS.SYSTAB T ON T.table_id = I.table_id " +
            "LEFT OUTER JOIN SYS.SYSVIEW V ON V.view_object_id = T.object_id " + // SQL for view MV support...
            "JOIN SYS.SYSUSER U ON U.user_id = T.creator " + // Owner of the indexed table, not of the index
            "JOIN SYS.SYSIDXCOL X ON X.table_id = I.table_id AND X.index_id = I.index_id " +
            "JOIN SYS.SYSTABCOL C ON C.table_id = X.table_id AND C.column_id = X.column_id " +
            "JOIN SYS.SYSDBSPACE D ON D.dbspace_id = I.dbspace_id " +
            "LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = I.object_id " +
            "WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

    // SQL that computes the initialization status of each index
    protected static final String SQL_INITIALIZED_COLUMN =
            "( CASE WHEN E.refresh_type IN ( 1, 2 ) THEN " +
            "( IF S.last_refresh IS NOT NULL THEN 'Y' ELSE 'N' END IF ) WHEN " +
            "E.refresh_type = 3 AND T.table_type = 1 THEN 'Y' WHEN " + // if base table, it's always initialized
            "E.refresh_type = 3 AND T.table_type = 2 THEN " + // if view, is initialized only if MV
            "( IF V.mv_last_refreshed_at IS NOT NULL THEN 'Y' ELSE 'N' END IF ) END )"; // if it has a last refresh time, then it's initialized
    
    // SQL - Last refresh statistics column
    protected static final String SQL_LAST_REFRESH_COLUMN = "S.last_refresh";

    // SQL - Document count column
    protected static final String SQL_DOC_COUNT_COLUMN = "S.doc_count";

    // SQL - Indexed size statistics column
    protected static final String SQL_DOC_LENGTH_COLUMN = "S.doc_length";
    
    // SQL - Pending updates statistics column    
    protected static final String SQL_PENDING_LENGTH_COLUMN = "S.pending_length";
    
    // SQL - Pending deletions statistics column    
    protected static final String SQL_DELETED_LENGTH_COLUMN = "S.deleted_length";
    
    // SQL - Statistics INNER join clause
    protected static final String SQL_STATISTICS_JOIN = " JOIN dbo.sa_text_index_stats() S ON S.table_id = I.table_id AND S.index_id = I.index_id";
    
    // SQL WHERE clause
    protected static final String SQL_WHERE = " AND I.index_name = '{0}' AND T.table_name = '{1}' AND U.user_name = '{2}'";
    
    // SQL GROUP BY clause
    protected static final String SQL_GROUP_BY = " GROUP BY I.index_id, I.table_id, T.creator, I.object_id, I.index_name, T.table_name, U.user_name, T.table_type, I.dbspace_id, " +
                                                 "D.dbspace_name, E.text_config, F.text_config_name, FU.user_name, is_nchar, is_initialized, E.refresh_type, E.refresh_interval, " + 
                                                 "last_refresh, doc_count, doc_length, pending_length, deleted_length, R.remarks";

    // SQL ORDER BY clause
    protected static final String SQL_ORDER_BY = " ORDER BY I.index_name, T.table_name, U.user_name";
    
    // SQL - "NULL" in place of a column when statistics are not available
    protected static final String SQL_NULL = "NULL";

    // Builds the SQL string required to query full-text indexes (possibly for a single index)
    public static String getQuerySQL( SADatabase database, String indexName, String objectName, String objectOwner ) {
        // The three filters only make sense together: either all are null and every text index is
        // listed, or all are set and a single index is picked out by name, indexed object and its
        // owner.
        if ( ( indexName == null && objectName == null && objectOwner == null ) ||
             ( indexName != null && objectName != null && objectOwner != null ) ) {
            // We're OK.
        } else {
            // A partial set is refused outright rather than silently widened to a full listing or
            // narrowed on only some of the names.
            throw new IllegalArgumentException( "Index name, object name and object owner must be either all null or all non-null" );
        }

        // Compute initialization status
        String initializedColumn;
        // Compute last refresh time
        String lastRefreshColumn;
        // Compute the document count statistic
        String docCountColumn;
        // Compute the indexed size statistic
        String docLengthColumn;
        // Compute the pending updates statistic
        String pendingLengthColumn;
        // Compute the pending deletions statistic
        String deletedLengthColumn;
        // The join necessary for statistics to be used
        String statisticsJoin;
        // When statistics are unavailable, every statistics column becomes a literal NULL and the
        // join is dropped, so the result keeps the same column positions (RSC_INITIALIZED through
        // RSC_DELETED_LENGTH) in both cases.
        if ( SATextIndex.isStatisticsInfoAvailable( database ) ) {
            initializedColumn = SQL_INITIALIZED_COLUMN;
            lastRefreshColumn = SQL_LAST_REFRESH_COLUMN;
            docCountColumn = SQL_DOC_COUNT_COLUMN;
            docLengthColumn = SQL_DOC_LENGTH_COLUMN;
            pendingLengthColumn = SQL_PENDING_LENGTH_COLUMN;
            deletedLengthColumn = SQL_DELETED_LENGTH_COLUMN;
            statisticsJoin = SQL_STATISTICS_JOIN;
        } else {
            // With no statistics join, no S column may be referenced, which is also why
            // is_initialized is NULL here instead of the CASE expression.
            initializedColumn = SQL_NULL;
            lastRefreshColumn = SQL_NULL;
            docCountColumn = SQL_NULL;
            docLengthColumn = SQL_NULL;
            pendingLengthColumn = SQL_NULL;
            deletedLengthColumn = SQL_NULL;
            // An empty string leaves placeholder {6} with nothing, so the FROM clause ends at the
            // SYSUSER join.
            statisticsJoin = "";
        }
        
        String querySQL;
        // Query every text index in the database
        if ( indexName == null && objectName == null && objectOwner == null ) {
            // Arguments {0} to {5} fill the computed columns and {6} appends the statistics join
            // right after the FU join. The join has to sit there, before the WHERE clause, because
            // S is referenced by the columns.
            querySQL = SQL_SELECT;
            querySQL = MessageText.format( querySQL, new Object[] { initializedColumn, lastRefreshColumn, docCountColumn, docLengthColumn, pendingLengthColumn, deletedLengthColumn, statisticsJoin } );
            // GROUP BY is required because LIST() aggregates the indexed column names into one row
            // per index. It must come after any WHERE text, and ORDER BY must come last.
            querySQL += SQL_GROUP_BY;
            querySQL += SQL_ORDER_BY;
        // Query just this index
        } else {
            querySQL = SQL_SELECT;
            querySQL = MessageText.format( querySQL, new Object[] { initializedColumn, lastRefreshColumn, docCountColumn, docLengthColumn, pendingLengthColumn, deletedLengthColumn, statisticsJoin } );
            // Names pass through prepareString before being substituted inside the quoted '{n}'
            // literals of SQL_WHERE.
            querySQL += MessageText.format( SQL_WHERE, new Object[] { database.prepareString( indexName ), database.prepareString( objectName ), database.prepareString( objectOwner ) } );
            // No ORDER BY is added here, since at most one index is expected.
            querySQL += SQL_GROUP_BY;
        }
        return querySQL;
    }

    public SATextIndexSet( SADatabase database ) {
        super( database );
    }

    @Override
    public String getQuerySQL() {
        return getQuerySQL( _database, null, null, null );
    }
    
    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_TXTINDEX_SET_FAILED" );
    }

    @Override
    public SATextIndex getObjectInstance() {
        return new SATextIndex( _database );
    }
    
    // (DATABASE EVENT HANDLING) Table or view was renamed
    protected void _tableRenamed( long tableID, String newName ) throws SAException {
        if ( !_isLoaded ) {
            return;
        }
        SATextIndex index;
        // Only fields of each index change, not set membership, so iterating _objects directly is
        // fine here.
        for ( Iterator<SATextIndex> i = _objects.iterator(); i.hasNext(); ) {
            index = i.next();
            if( index.getTableId() == tableID ) {
                // The key is captured before the name changes, so listeners receive both the old
                // key and the new key.
                String oldKey = index.getKeyString();
                // Every text index on the renamed table is updated, not just the first match.
                index._objectName = newName;
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.RENAME, SADatabaseEvent.ObjectType.TXTINDEX, index, oldKey, index.getKeyString() );
                objectChanged( index );
            }
        }
    }

    // (DATABASE EVENT HANDLING) Table or view was reowned to another user
    protected void _tableReowned( long tableID, long newOwnerID, String newOwnerName ) throws SAException {
        if ( !_isLoaded ) {
            return;
        }
        SATextIndex index;
        for ( Iterator<SATextIndex> i = _objects.iterator(); i.hasNext(); ) {
            index = i.next();
            // The owner ID is taken from the indexed table (T.creator), so a reowned table moves
            // all of its text indexes to the new owner.
            if( index.getTableId() == tableID ) {
                String oldKey = index.getKeyString();
                index._ownerId     = newOwnerID;
                index._objectOwner = newOwnerName;
                // A change of owner changes the key string, so it is reported as a RENAME carrying
                // the old key and the new key.
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.RENAME, SADatabaseEvent.ObjectType.TXTINDEX, index, oldKey, index.getKeyString() );
                objectChanged( index );
            }
        }
    }
    
    // (DATABASE EVENT HANDLING) Indexed materialized view was initialized or reinitialized
    protected void _materializedViewIsInitializedUpdated( long tableID ) throws SAException {
        if ( !_isLoaded ) {
            return;
        }
        // Can mat views be indexed in this version of database server?
        if ( !_database.areTextIndexesOnMaterializedViewsAvailable() ) {
            return;
        }
    
        SATextIndex index;
        // The loop works on a copy because load() may change _objects while the loop runs.
        LinkedHashSet<SATextIndex> objectsCopy = new LinkedHashSet<SATextIndex>( _objects );
        for ( Iterator<SATextIndex> i = objectsCopy.iterator(); i.hasNext(); ) {
            index = i.next();
            if( index.getTableId() == tableID ) {
                // The reload refreshes is_initialized, which for a view depends on
                // mv_last_refreshed_at.
                index.load( false );
            }
        }
    }

    /**
     * This removes every loaded index whose owner (the owner of the indexed table) is the given
     * user, firing DELETE before each removal.
     */
    protected void _removeAllForUser( long userID ) throws SAException {
        if ( !_isLoaded ) {
            return;
        }
        SATextIndex index;
        // The loop iterates a copy because _removeAndDestroyObject removes from _objects, which
        // would break a live iterator.
        LinkedHashSet<SATextIndex> objectsCopy = new LinkedHashSet<SATextIndex>( _objects );
        for ( Iterator<SATextIndex> i = objectsCopy.iterator(); i.hasNext(); ) {
            index = i.next();
            if( index.getOwnerId() == userID ) {
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.TXTINDEX, index );
                _removeAndDestroyObject( index );
            }
        }
    }

    /**
     * This removes every loaded index on the given table or view, firing DELETE first so listeners
     * still see the object intact.
     */
    protected void _removeAllForIndexedObject( long tableID ) throws SAException {
        if ( !_isLoaded ) {
            return;
        }
        SATextIndex index;
        LinkedHashSet<SATextIndex> objectsCopy = new LinkedHashSet<SATextIndex>( _objects );
        for ( Iterator<SATextIndex> i = objectsCopy.iterator(); i.hasNext(); ) {
            index = i.next();
            if( index.getTableId() == tableID ) {
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.TXTINDEX, index );
                _removeAndDestroyObject( index );
            }
        }
    }
}
