/*
 * Keeps one fragmentation entry per qualifying table and per index on such a table. The entries
 * are read by a UNION of a table query and an index query that share one 16-column layout. Loading
 * first ensures count_fragments exists, because the table query calls it. The protected callbacks
 * patch loaded entries after a table or index is renamed, reowned, dropped or changed, and they do
 * nothing until the set is loaded. _updateAllForObject re-queries one table and owner and merges
 * the returned rows by object id.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SAFragmentationSet extends SAObjectSet<SAFragmentation> {
   /**
    * 1-based positions in the shared select list. Each query puts NULL in the columns that only
    * the other one fills, so table rows and index rows load through the same offsets.
    */
   protected static final int RSC_TABLE_ID        =  1;
   protected static final int RSC_OWNER_ID        =  2;
   protected static final int RSC_INDEX_ID        =  3;
   protected static final int RSC_PHYS_INDEX_ID   =  4;
   protected static final int RSC_OBJECT_ID       =  5;
   protected static final int RSC_OBJECT_NAME     =  6;
   protected static final int RSC_OBJECT_OWNER    =  7;
   protected static final int RSC_INDEX_NAME      =  8;
   protected static final int RSC_TABLE_TYPE      =  9;
   protected static final int RSC_INDEX_CATEGORY  = 10;
   protected static final int RSC_INDEX_UNIQUE    = 11;
   protected static final int RSC_DBSPACE_ID      = 12;
   protected static final int RSC_DBSPACE         = 13;
   protected static final int RSC_TAB_PAGE_COUNT  = 14;
   protected static final int RSC_EXT_PAGE_COUNT  = 15;
   protected static final int RSC_IDX_PAGE_COUNT  = 16;

   /**
    * Only SYSTAB rows with table_type 1 are read, and rows whose SYSPROXYTAB match has a non-null
    * existing_obj are dropped. count_fragments sees at most the first 160000 characters of
    * tab_page_list.
    */
   protected static final String SQL_SELECT_TABLES_AND_MATVIEWS =
      "SELECT T.table_id, T.creator, NULL AS index_id, NULL as phys_index_id, " +
      "T.object_id, T.table_name, " +
      "U.user_name, NULL AS index_name, " +
      "T.table_type, NULL AS index_category, NULL AS \"unique\", " +
      "D.dbspace_id, D.dbspace_name, " +
      "T.table_page_count, T.ext_page_count, " +
      "count_fragments( SUBSTRING( T.tab_page_list, 1, 160000 ) ) " +
      "FROM SYS.SYSTAB T " +
      "JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
      "JOIN SYS.SYSDBSPACE D ON D.dbspace_id = T.dbspace_id " +
      "LEFT OUTER JOIN SYS.SYSPROXYTAB P ON P.table_object_id = T.object_id " +
      "WHERE T.table_type = 1 AND P.existing_obj IS NULL AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
   /**
    * An index's page count is the number of set bits in its physical index's allocation bitmap.
    * Its dbspace comes from SYSIDX rather than from the table.
    */
   protected static final String SQL_SELECT_INDEXES =
      "SELECT T.table_id, T.creator, I.index_id, I.phys_index_id, " +
      "I.object_id, T.table_name, " +
      "U.user_name, I.index_name, " +
      "NULL, I.index_category, I.\"unique\", " +
      "D.dbspace_id, D.dbspace_name, " +
      "NULL, NULL, " +
      "COUNT_SET_BITS( P.allocation_bitmap ) AS idx_page_count " +
      "FROM SYS.SYSIDX I " +
      "JOIN SYS.SYSPHYSIDX P ON P.table_id = I.table_id AND P.phys_index_id = I.phys_index_id " +
      "JOIN SYS.SYSTAB T ON T.table_id = I.table_id " +
      "JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
      "JOIN SYS.SYSDBSPACE D ON D.dbspace_id = I.dbspace_id " +
      "WHERE T.table_type = 1 AND I.index_category IN ( 1, 2, 3 ) AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
   /**
    * Begins with AND because it is appended after the WHERE of each SELECT. Both SELECTs alias
    * SYSTAB as T and SYSUSER as U, so one clause fits both.
    */
   protected static final String SQL_WHERE =
      " AND T.table_name = \'{0}\' AND U.user_name = \'{1}\'";
   protected static final String SQL_UNION = "\nUNION\n";
   /**
    * Sorts the whole UNION by the output names of the first SELECT. UNION, unlike UNION ALL, also
    * drops identical rows.
    */
   protected static final String SQL_ORDER_BY = "\nORDER BY table_name, user_name, index_name";

   protected boolean _isStale;

   /**
    * With both arguments null, every qualifying object is selected. With both set, each half of
    * the UNION is filtered to that table and owner; for example, ("orders", "dba") gives the
    * filtered table query, UNION, the filtered index query, then ORDER BY. A mixed pair throws.
    */
   public static String getQuerySQL( SADatabase database, String objectName, String objectOwner ) {
      if( (objectName == null) != (objectOwner == null) )
         throw new IllegalArgumentException( "Object name and owner must be either both null or both non-null" );

      StringBuilder sb = new StringBuilder();

      if( objectName == null )
         sb.append( SQL_SELECT_TABLES_AND_MATVIEWS ).append( SQL_UNION )
           .append( SQL_SELECT_INDEXES ).append( SQL_ORDER_BY );
      else {
         String s_whereClause =
            MessageText.format(
               SQL_WHERE,
               new Object[] { database.prepareString( objectName ),
                              database.prepareString( objectOwner ) } );
         sb.append( SQL_SELECT_TABLES_AND_MATVIEWS ).append( s_whereClause ).append( SQL_UNION )
           .append( SQL_SELECT_INDEXES ).append( s_whereClause ).append( SQL_ORDER_BY );
      }

      return sb.toString();
   }

   public SAFragmentationSet( SADatabase database ) {
      super( database );
   }

   public boolean isStale() {
      return _isStale;
   }

   /**
    * The flag stays set after the entries are unloaded.
    */
   public void markStale() throws SAException {
      _isStale = true;
      _unloadObjects();
   }

   /**
    * The guard skips the function check once the set is loaded. The check must come before the
    * base load, whose query calls count_fragments.
    */
   protected void _loadObjects() throws SAException {
      if( _isLoaded )
         return;

      _database.createIfNecessaryCountFragmentsFunction();

      super._loadObjects();
   }

   public String getQuerySQL() {
      return getQuerySQL( _database, null, null );
   }

   public String getQueryExceptionMessage() {
      return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_FRAGMENTATION_SET_FAILED" );
   }

   public SAFragmentation getObjectInstance() {
      return new SAFragmentation( _database );
   }

   /**
    * Index rows carry the table name too, so every entry with this table id is updated, not only
    * the table row.
    */
   protected void _tableRenamed( long tableId, String tableName ) throws SAException {
      if( !_isLoaded )
         return;

      for( SAFragmentation fragmentation : _objects ) {
         if( fragmentation.getTableId() == tableId ) {
            fragmentation._objectName = tableName;
            objectChanged(fragmentation);
         }
      }
   }

   protected void _tableReowned( long tableId, long ownerId, String owner ) throws SAException {
      if( !_isLoaded )
         return;

      for( SAFragmentation fragmentation : _objects ) {
         if( fragmentation.getTableId() == tableId ) {
            fragmentation._ownerId = ownerId;
            fragmentation._objectOwner = owner;
            objectChanged(fragmentation);
         }
      }
   }

   /**
    * Table rows have a null index id and are skipped. The loop stops at the first entry in the
    * table with a matching index id.
    */
   protected void _indexRenamed( long tableId, long indexId, String indexName ) throws SAException {
      if( !_isLoaded )
         return;

      for( SAFragmentation fragmentation : _objects ) {
         if( fragmentation.getTableId() == tableId ) {
            Long fragmentationIndexId = fragmentation.getIndexId();
            if( fragmentationIndexId != null && fragmentationIndexId.longValue() == indexId ) {
               fragmentation._indexName = indexName;
               objectChanged(fragmentation);
               break;
            }
         }
      }
   }

   protected void _removeAllForTableOrMaterializedView( long tableId ) throws SAException {
      if( !_isLoaded )
         return;

      // Iterates over a copy because _removeAndDestroyObject removes entries from _objects during
      // the loop.
      Set<SAFragmentation> objects = new LinkedHashSet<>( _objects );
      for( SAFragmentation object : objects ) {
         if( object.getTableId() == tableId )
            _removeAndDestroyObject( object );
      }
   }

   /**
    * Example: the loaded entries are the table, index A and index B, and the query returns the
    * table, A and a new index C. The table and A replace their old entries and C is added. B is
    * left in objectMap and is removed at the end.
    */
   protected void _updateAllForObject( String objectName, String objectOwner ) throws SAException {
      if( !_isLoaded )
         return;

      Map<BigDecimal, SAFragmentation> objectMap = new HashMap<>();
      for( SAFragmentation fragmentation : _objects ) {
         if( fragmentation.getObjectName().equals( objectName ) &&
             fragmentation.getObjectOwner().equals( objectOwner ) )
            objectMap.put( fragmentation.getObjectId(), fragmentation );
      }

      SAFragmentation fragmentation;
      SAFragmentation oldFragmentation;

      try {
         _query.open( getQuerySQL( _database, objectName, objectOwner ) );

         while( _query.next() ) {
            fragmentation = new SAFragmentation( _database );
            fragmentation.load( _query );
            // Removing the matched id keeps the replaced entry out of the final removal pass.
            if( (oldFragmentation = objectMap.get( fragmentation.getObjectId() )) != null ) {
               _replaceObject( oldFragmentation, fragmentation );
               objectMap.remove( fragmentation.getObjectId() );
            } else
               _addObject( fragmentation );
         }
      } catch( SAException e ) {
         // The error is rethrown with the localized load message before the removal pass runs, so
         // a failed query leaves unmatched existing entries in place. finally closes the query
         // either way.
         e.setLocalizedMessage( SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_FRAGMENTATION_SET_FAILED" ) );
         throw e;
      } finally {
         _query.close();
      }

      // Entries not returned by the query no longer exist
      for( Map.Entry<BigDecimal, SAFragmentation> mapEntry : objectMap.entrySet() )
         _removeAndDestroyObject( mapEntry.getValue() );
   }
}
