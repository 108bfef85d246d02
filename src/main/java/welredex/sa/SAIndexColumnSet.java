/*
 * Loads the columns of one index, found by index name, table, owner and category, in sequence
 * order. Each row becomes an SAIndexColumn bound to this set's index through getObjectInstance.
 * The RSC_ constants give the 1-based position of each value in the select list.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

public class SAIndexColumnSet extends SAObjectSet<SAIndexColumn> {
   protected static final int RSC_SEQ           = 1;
   protected static final int RSC_ORDER         = 2;
   protected static final int RSC_COLUMN_ID     = 3;
   protected static final int RSC_COLUMN_NAME   = 4;
   protected static final int RSC_P_COLUMN_ID   = 5;
   protected static final int RSC_P_COLUMN_NAME = 6;

   /**
    * The outer join through SYSFKEY fills p_column_id and p_column_name only for foreign-key
    * columns and leaves them NULL otherwise. Only index categories 1, 2 and 3 are matched.
    */
   protected static final String SQL_SELECT_COLUMNS =
      "SELECT X.sequence, X.\"order\", X.column_id, C.column_name, PC.column_id AS p_column_id, PC.column_name AS p_column_name FROM SYS.SYSIDXCOL X " +
      "JOIN SYS.SYSTABCOL C ON C.table_id = X.table_id AND C.column_id = X.column_id " +
      "LEFT OUTER JOIN ( SYS.SYSFKEY F JOIN SYS.SYSTABCOL PC ON PC.table_id = F.primary_table_id ) " +
      "ON F.foreign_table_id = X.table_id AND F.foreign_index_id = X.index_id AND " +
      "PC.column_id = X.primary_column_id JOIN SYS.SYSIDX I ON I.table_id = X.table_id AND I.index_id = X.index_id AND I.index_category IN ( " +
      "1, 2, 3" +
      " ) JOIN SYS.SYSTAB T ON T.table_id = I.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE " +
      "I.index_name = '{0}' AND " +
      "T.table_name = '{1}' AND " +
      "U.user_name = '{2}' AND " +
      "I.index_category = '{3}' ORDER BY X.sequence";

   /**
    * All four arguments are required, and a null in any of them throws IllegalArgumentException.
    * The names pass through prepareString before going into the quoted literals, while the
    * category's _indexCategory value is inserted as is.
    */
   public static String getQuerySQL( SADatabase database,
                                     String indexName,
                                     String objectName,
                                     String objectOwner,
                                     SAIndex.Category indexCategory ) {
      if( indexName == null || objectName == null || objectOwner == null || indexCategory == null )
         throw new IllegalArgumentException( "Index name, object name, object owner and index category must not be null" );

      return MessageText.format(
         SQL_SELECT_COLUMNS,
         new Object[] {
               database.prepareString( indexName ),
               database.prepareString( objectName ),
               database.prepareString( objectOwner ),
               indexCategory._indexCategory } );
   }

   protected SAIndex _index;

   public SAIndexColumnSet( SADatabase database, SAIndex index ) {
      super( database );

      _index = index;
   }

   public SAIndex getIndex() { return _index; }

   public String getQuerySQL() {
      return getQuerySQL( _database, _index.getIndexName(), _index.getObjectName(), _index.getObjectOwner(), _index.getCategory() );
   }

   /**
    * The message template comes from the index's type, and the index display name is filled into
    * it.
    */
   public String getQueryExceptionMessage() {
      return MessageText.format(
         _index.getIndexType()._errmLoadColumnsFailed,
         new Object[] { _index.getDisplayName() } );
   }

   public SAIndexColumn getObjectInstance() {
      return new SAIndexColumn( _database, _index );
   }
}
