/*
 * Represents one column of an index, filled from one row of the SAIndexColumnSet query and
 * identified by its column id. The setters work only before load(SAQuery) has run, which lets
 * duplicate build an unloaded copy. create, modify, revert, delete and single-object load all
 * throw. The underlying table column, materialized view column and, for foreign keys, the
 * referenced primary-table column are resolved lazily through the database's table or view set.
 * Each is found from the owning index's ids and cached until the cached object reports itself
 * destroyed.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import javax.swing.Icon;

public class SAIndexColumn extends SAObject<SAIndexColumn> {
   protected SAIndex     _index;
   protected short       _sequence;
   protected boolean     _isAscending;
   protected long        _columnId;
   protected String      _columnName;
   /**
    * Null when the row had no foreign-key match, because this value comes from the outer join in
    * the column query.
    */
   protected Long        _primaryColumnId;
   protected String      _primaryColumnName;

   protected SAColumn    _tableColumn;
   protected SAViewColumn _viewColumn;
   protected SAColumn    _primaryTableColumn;

   /**
    * Each flag is set only by its matching _load method, together with its cached column.
    */
   protected boolean     _isTableColumnLoaded;
   protected boolean     _isViewColumnLoaded;
   protected boolean     _isPrimaryTableColumnLoaded;

   /**
    * Only stored and returned here; nothing in this class reads it.
    */
   protected boolean     _isNewForeignColumn;

   public SAIndexColumn( SADatabase database, SAIndex index ) {
      super( database );

      _index = index;
   }

   /**
    * Returns early on a second call, and drops the references before the base destroy runs.
    */
   public void destroy() {
      if( _isDestroyed )
         return;

      _index = null;
      _columnName = null;
      _primaryColumnName = null;
      _tableColumn = null;
      _viewColumn = null;
      _primaryTableColumn = null;

      super.destroy();
   }

   public SAIndex getIndex() { return _index; }

   public short getSequence() { return _sequence; }

   /**
    * Once load(SAQuery) has set _isLoaded, this setter and the others throw. Only unloaded
    * instances, such as those built by duplicate, can be edited.
    */
   public void setSequence( short sequence ) {
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing index column" );

      _sequence = sequence;
   }

   public boolean isAscending() { return _isAscending; }

   public void setAscending( boolean isAscending ) {
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing index column" );

      _isAscending = isAscending;
   }

   public String getDisplayOrder() {
      return SAUtils.getLocalizedString( _isAscending ?
                                         "INDEXCOL_ORDER_ASCENDING" :
                                         "INDEXCOL_ORDER_DESCENDING" );
   }

   public long getColumnId() { return _columnId; }

   public String getColumnName() { return _columnName; }

   public void setColumnName( String columnName ) {
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing index column" );

      _columnName = columnName;
   }

   public Long getPrimaryColumnId() { return _primaryColumnId; }

   public String getPrimaryColumnName() { return _primaryColumnName; }

   public void setPrimaryColumnName( String primaryColumnName ) {
      if( _isLoaded )
         throw new UnsupportedOperationException( "Can't modify an existing index column" );

      _primaryColumnName = primaryColumnName;
   }

   /**
    * A cached column that reports itself destroyed is looked up again. The flag is tested first,
    * so the field is not read before the first load.
    */
   public SAColumn getTableColumn() throws SAException {
      if( !_isTableColumnLoaded || _tableColumn.isDestroyed() )
         _loadTableColumn();

      return _tableColumn;
   }

   public SAViewColumn getViewColumn() throws SAException {
      if( !_isViewColumnLoaded || _viewColumn.isDestroyed() )
         _loadViewColumn();

      return _viewColumn;
   }

   /**
    * For a non-foreign index, _loadPrimaryTableColumn returns without setting the flag. This
    * method therefore returns the unset field and repeats the check on every call.
    */
   public SAColumn getPrimaryTableColumn() throws SAException {
      if( !_isPrimaryTableColumnLoaded || _primaryTableColumn.isDestroyed() )
         _loadPrimaryTableColumn();

      return _primaryTableColumn;
   }

   public boolean isNewForeignColumn() { return _isNewForeignColumn; }

   public void setNewForeignColumn( boolean isNewForeignColumn ) {
      _isNewForeignColumn = isNewForeignColumn;
   }

   public void load(boolean fromCache) throws SAException {
      throw new UnsupportedOperationException( "Can't load an individual index column (use SAIndexColumnSet.getObjects() to load them all instead)" );
   }

   public void load( SAQuery query ) throws SAException {
      // The column counts as ascending only when the order column reads as 'A'; any other value
      // counts as descending. The primary column id is read as a nullable Long.
      _sequence = query.getShort( SAIndexColumnSet.RSC_SEQ );
      _isAscending = query.isThisChar( SAIndexColumnSet.RSC_ORDER, 'A' );
      _columnId = query.getLong( SAIndexColumnSet.RSC_COLUMN_ID );
      _columnName = query.getString( SAIndexColumnSet.RSC_COLUMN_NAME );
      _primaryColumnId = query.getLongObject( SAIndexColumnSet.RSC_P_COLUMN_ID );
      _primaryColumnName = query.getString( SAIndexColumnSet.RSC_P_COLUMN_NAME );

      _isLoaded = true;
   }

   /**
    * Clears only the flag; the field values and cached columns are left as they were.
    */
   public void unload() throws SAException {
      _isLoaded = false;
   }

   public void create() throws SAException {
      throw new UnsupportedOperationException( "Can't create an index column" );
   }

   public boolean modify() throws SAException {
      throw new UnsupportedOperationException( "Can't modify an index column" );
   }

   public void revert() {
      throw new UnsupportedOperationException( "Can't modify an index column" );
   }

   public void delete() throws SAException {
      throw new UnsupportedOperationException( "Can't delete an index column" );
   }

   /**
    * The copy has no database or index, and its column id and primary column id stay 0 and null.
    * The setters accept the values because the new instance is not loaded. Its script is the
    * column name, as getScript returns.
    */
   public SAIndexColumn duplicate() throws SAException {
      SAIndexColumn indexColumn = new SAIndexColumn( null, null );

      indexColumn.setDatabaseKey( _databaseKey );
      indexColumn.setSequence( _sequence );
      indexColumn.setAscending( _isAscending );
      indexColumn.setColumnName( _columnName );
      indexColumn.setPrimaryColumnName( _primaryColumnName );

      indexColumn._script = this.getScript();

      return indexColumn;
   }

   public Icon getIcon( boolean isOpen ) {
      return null;
   }

   public String getDisplayName() {
      return _columnName;
   }

   public String getDisplayType() {
      return SAUtils.getLocalizedString( "INDEXCOL_TYPE_INDEXCOL" );
   }

   /**
    * Autoboxes the column id to a Long, while the key string is built from the column name
    * instead.
    */
   public Object getKey() {
      return _columnId;
   }

   public String getKeyString() {
      return SAUtils.buildKeyString( _columnName );
   }

   public String getScript() throws SAException {
      return _columnName;
   }

   /**
    * Only indexes on BASE, GBLTEMP or PROXY objects qualify. The table is found by the index's
    * table id and the column by _columnId. A missing table or column throws SAException with the
    * localized message naming the index; any other object type throws
    * UnsupportedOperationException.
    */
   protected void _loadTableColumn() throws SAException {
      SAColumn column;

      switch( _index.getObjectType() ) {
         case BASE:
         case GBLTEMP:
         case PROXY:
            SATable table = _index.getDatabase().getTableSet().getObjectByKey( _index.getTableId() );
            if( table == null )
               throw new SAException(
                  MessageText.format(
                     SAUtils.getLocalizedString( "INDEX_ERRM_LOAD_COLUMN_SET_FAILED_INDEX" ),
                     new Object[] { _index.getDisplayName() } ) );

            column = table.getColumnSet().getObjectByKey( _columnId );
            if( column == null )
               throw new SAException(
                  MessageText.format(
                     SAUtils.getLocalizedString( "INDEX_ERRM_LOAD_COLUMN_SET_FAILED_INDEX" ),
                     new Object[] { _index.getDisplayName() } ) );

            break;

         default:
            throw new UnsupportedOperationException(
               "Index " +
               SATable.getDisplayName( _index.getObjectName(), _index.getObjectOwner() ) +
               " is not a table index" );
      }

      _tableColumn = column;
      _isTableColumnLoaded = true;
   }

   /**
    * Performs the same lookup for a MATVIEW index, going through the view set instead of the table
    * set.
    */
   protected void _loadViewColumn() throws SAException {
      SAViewColumn column;

      switch( _index.getObjectType() ) {
         case MATVIEW:
            SAView view = _index.getDatabase().getViewSet().getObjectByKey( _index.getTableId() );
            if( view == null )
               throw new SAException(
                  MessageText.format(
                     SAUtils.getLocalizedString( "INDEX_ERRM_LOAD_COLUMN_SET_FAILED_INDEX" ),
                     new Object[] { _index.getDisplayName() } ) );

            column = view.getColumnSet().getObjectByKey( _columnId );
            if( column == null )
               throw new SAException(
                  MessageText.format(
                     SAUtils.getLocalizedString( "INDEX_ERRM_LOAD_COLUMN_SET_FAILED_INDEX" ),
                     new Object[] { _index.getDisplayName() } ) );

            break;

         default:
            throw new UnsupportedOperationException(
               "Index " +
               SAView.getDisplayName( _index.getObjectName(), _index.getObjectOwner() ) +
               " is not a materialized view index" );
      }

      _viewColumn = column;
      _isViewColumnLoaded = true;
   }

   /**
    * The table is looked up by the index's primary table id and the column by _primaryColumnId.
    * Non-foreign indexes return before any lookup and leave the cache unset.
    */
   protected void _loadPrimaryTableColumn() throws SAException {
      if( _index.getCategory() != SAIndex.Category.FOREIGN ) return;

      SAColumn column;

      switch( _index.getObjectType() ) {
         case BASE:
         case GBLTEMP:
         case PROXY:
            SATable table = _index.getDatabase().getTableSet().getObjectByKey( _index.getPrimaryTableId() );
            if( table == null )
               throw new SAException(
                  MessageText.format(
                     SAUtils.getLocalizedString( "INDEX_ERRM_LOAD_COLUMN_SET_FAILED_INDEX" ),
                     new Object[] { _index.getDisplayName() } ) );

            column = table.getColumnSet().getObjectByKey( _primaryColumnId );
            if( column == null )
               throw new SAException(
                  MessageText.format(
                     SAUtils.getLocalizedString( "INDEX_ERRM_LOAD_COLUMN_SET_FAILED_INDEX" ),
                     new Object[] { _index.getDisplayName() } ) );

            break;

         default:
            throw new UnsupportedOperationException(
               "Index " +
               SATable.getDisplayName( _index.getObjectName(), _index.getObjectOwner() ) +
               " is not a primaryTable index" );
      }

      _primaryTableColumn = column;
      _isPrimaryTableColumnLoaded = true;
   }
}
