/*
 * List item for one column of an index, backed by either a table column or a materialized-view
 * column depending on the kind of object the index belongs to. The constructor classifies the item
 * once into an ItemType and a foreign-key flag, and getDisplayName, _getIcon and onCommand all
 * switch on that classification. Each of them fetches the underlying column through the
 * SAIndexColumn on every call. Foreign-key rows also show details of the referenced primary
 * column. buildIndexColumn is a separate static helper that turns a DBIndexColumn into a new
 * SAIndexColumn under a given index.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.db.DBIndexColumn;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAIndexColumn;
import welredex.sa.SAViewColumn;
import welredex.sa.plugin.properties.ColumnProperties;
import welredex.sa.plugin.properties.ViewColumnProperties;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

//------------------------------------------------------------------------
//
//  Class IndexColumnI
//
//  Item for representing indexed columns.
//
public class IndexColumnI extends SQLAnyBaseItem {
   
   /**
    * Selects which underlying column, table or view, supplies text, icons and the properties
    * dialog.
    */
   protected enum ItemType {TABLECOLUMN, VIEWCOLUMN};
   
   //  LOCALS
   //  ------
   protected IndexTC          _indexTC;
   protected SAIndexColumn    _indexColumn;
   protected ItemType         _itemType;
   /**
    * Set only for table-column items whose index category is FOREIGN; view-column items keep
    * false.
    */
   protected boolean          _isForeignKey;
   
   //  METHODS
   //  -------
   //
   //  Class IndexColumnI
   //  STATIC
   //
   public static SAIndexColumn buildIndexColumn(SAIndex parentIndex, DBIndexColumn dbIndexColumn) {
      // Only the column name and the ascending flag are copied from the DBIndexColumn; every other
      // attribute stays as the SAIndexColumn constructor leaves it.
      SADatabase m_database = parentIndex.getDatabase();
      
      SAIndexColumn newColumn = new SAIndexColumn(m_database, parentIndex);  
      newColumn.setColumnName(dbIndexColumn.getName());
      newColumn.setAscending(dbIndexColumn.isAscending());
      
      return newColumn;
   }

   //  Class IndexColumnI
   //  CONSTRUCTOR
   //
   public IndexColumnI(IndexTC indexTC, SAIndexColumn indexColumn) {
      super(indexColumn.getDisplayName(), indexTC, indexColumn);

      _indexTC = indexTC;
      _indexColumn = indexColumn;

      // BASE, GBLTEMP and PROXY indexes yield table-column items and MATVIEW yields view-column
      // items; any other object type throws AssertionError, so no item is built.
      switch (_indexColumn.getIndex().getObjectType()) {
         case BASE:
         case GBLTEMP:
         case PROXY:
            _itemType = ItemType.TABLECOLUMN;
            _isForeignKey = _indexColumn.getIndex().getCategory() == SAIndex.Category.FOREIGN;
            break;

         case MATVIEW:
            _itemType = ItemType.VIEWCOLUMN;
            break;

         default:
            throw new AssertionError("Unexpected indexed object type: " + _indexColumn.getIndex().getObjectType());
      }
   }
   
   //  Class IndexColumnI
   //
   public IndexTC getIndexTC() {
      return _indexTC;
   }
   
   //  Class IndexColumnI
   //
   public SAIndexColumn getColumn() {
      return _indexColumn;
   }

   //  Class IndexColumnI
   //
   public Icon getLargeImage() {
      // Both icon getters go through _getIcon, which takes the icon from the underlying table or
      // view column.
      return _getIcon(true);
   }
   
   //  Class IndexColumnI
   //
   public Icon getImage(boolean largeIcon) {
      return _getIcon(false);
   }
   
   //  Class IndexColumnI
   //
   public String getSCItemType() {
      // The type text comes from the index column itself, not from the underlying table or view
      // column.
      return _indexColumn.getDisplayType();
   }
   
   //  Class IndexColumnI
   //
   public String getDisplayName(int column) {
      // Columns 0 to 4 come from the index column itself and 5 to 11 from the underlying column.
      // For table columns, 12 and 13 name the primary column and 14 to 20 describe the referenced
      // primary table column, but only when _isForeignKey is set. For example, column 14 of a
      // non-foreign table column yields null, while column 9 still yields its unique yes or no
      // text.
      try {
         switch (_itemType) {
            case TABLECOLUMN:
               switch (column) {
                  case 0: return _indexColumn.getDisplayName();
                  case 1: return _indexColumn.getColumnName();
                  case 2: return String.valueOf(_indexColumn.getSequence());
                  case 3: return _indexColumn.getDisplayOrder();
                  case 4: return String.valueOf(_indexColumn.getColumnId());
                  case 5: return String.valueOf(_getTableColumn().getObjectId());
                  case 6: return _getTableColumn().getDisplayDataType();
                  case 7: return Support.getYesNoString(_getTableColumn().isCompressed());
                  case 8: return Support.getYesNoString(_getTableColumn().isNullAllowed());
                  case 9: return Support.getYesNoString(_getTableColumn().isUnique());
                  case 10: return _getTableColumn().getValue();
                  case 11: return SQLAnyUtils.compressWhitespace(_getTableColumn().getComment());
                  // Columns 12 and 13 are read for every table-column item, whatever the
                  // foreign-key flag.
                  case 12: return _indexColumn.getPrimaryColumnName();
                  case 13: return SQLAnyUtils.toString(_indexColumn.getPrimaryColumnId());
                  case 14: return _isForeignKey ? String.valueOf(_getPrimaryTableColumn().getObjectId()) : null;   
                  case 15: return _isForeignKey ? _getPrimaryTableColumn().getDisplayDataType() : null;   
                  case 16: return _isForeignKey ? Support.getYesNoString(_getPrimaryTableColumn().isCompressed()) : null;   
                  case 17: return _isForeignKey ? Support.getYesNoString(_getPrimaryTableColumn().isNullAllowed()) : null;   
                  case 18: return _isForeignKey ? Support.getYesNoString(_getPrimaryTableColumn().isUnique()) : null;   
                  case 19: return _isForeignKey ? _getPrimaryTableColumn().getValue() : null;   
                  case 20: return _isForeignKey ? SQLAnyUtils.compressWhitespace(_getPrimaryTableColumn().getComment()) : null;   
                  default: return null;      
               }

            case VIEWCOLUMN:
               switch (column) {
                  case 0: return _indexColumn.getDisplayName();
                  case 1: return _indexColumn.getColumnName();
                  case 2: return String.valueOf(_indexColumn.getSequence());
                  case 3: return _indexColumn.getDisplayOrder();
                  case 4: return String.valueOf(_indexColumn.getColumnId());
                  case 5: return String.valueOf(_getViewColumn().getObjectId());
                  case 6: return _getViewColumn().getDisplayDataType();
                  // View columns have no value for compressed, unique or default, nor for any
                  // primary-column field, so those columns stay empty.
                  case 7: return null;              // Compressed
                  case 8: return Support.getYesNoString(_getViewColumn().isNullAllowed());
                  case 9: return null;              // Unique
                  case 10: return null;             // Default Value
                  case 11: return SQLAnyUtils.compressWhitespace(_getViewColumn().getComment());
                  case 12: return null;
                  case 13: return null;
                  case 14: return null;  
                  case 15: return null;   
                  case 16: return null;   
                  case 17: return null;   
                  case 18: return null;   
                  case 19: return null;   
                  case 20: return null;   
                  default: return null;      
               }

            default:
               throw new AssertionError("Unexpected item type: " + _itemType);
         }

      }
      catch (SAException e) {
         // An SAException raised while fetching the underlying column is shown to the user and the
         // column reads as null.
         Support.showSAException(e);
      }

      return null;
   }
   
   //  Class IndexColumnI
   //
   public SCMenu getContextMenu(boolean selectContextItem, Enumeration items) {
      // If we have already created this menu once, reuse it
      if (_contextMenu != null)
          return _contextMenu;

      // The menu is built once and cached in the inherited _contextMenu; it holds a single
      // properties entry.
      _contextMenu = new SQLAnyMenu();
      _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("INDEXCOL_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));

      return _contextMenu;
   }
   
   //  Class IndexColumnI
   //
   public int getEnabledViewerToolBarButtons(Enumeration items) {
      // The same fixed toolbar mask is returned whatever the selection.
      return 64;
   }
   
   //  Class IndexColumnI
   //
   public SCItem4 getDuplicateItem() {
      // The item acts as its own duplicate.
      return this;
   }
   
   //  Class IndexColumnI
   //
   public boolean onCommandNotification(JFrame parentFrame, int commandCode, Enumeration items, int modifiers) {
      // The decoded command checks and reports privileges for the items, and its answer is
      // returned as is.
      return (SAPluginCommand.decode(commandCode)).reportInsufficientPrivileges(parentFrame, items);
   }
   
   //  Class IndexColumnI
   //
   public void onCommand(JFrame parentFrame, int commandCode, Enumeration items, int modifiers) {
      // OPEN and PROPERTIES both open the properties dialog for the underlying column, table or
      // view by item type; every other command is ignored.
      switch (SAPluginCommand.decode(commandCode)) {
         case OPEN:
         case PROPERTIES:
            try {
               switch (_itemType) {
                  case TABLECOLUMN:
                     ColumnProperties.showDialog(parentFrame, _getTableColumn());
                     break;

                  case VIEWCOLUMN:
                     ViewColumnProperties.showDialog(parentFrame, _getViewColumn());
                     break;

                  default:
                     throw new AssertionError("Unexpected item type: " + _itemType);
               }
            }
            catch (SAException e) {
               Support.showSAException(e);
            }
            break;

         default:
            break;
      }
   }

   //  Class IndexColumnI
   //
   public void releaseResources() {
      // Clears the references and the classification before the base class releases its own
      // resources.
      _indexTC = null;
      _indexColumn = null;

      _itemType = null;

      super.releaseResources();
   }
   
   //  Class IndexColumnI
   //
   protected SAColumn _getTableColumn() throws SAException {
      // Not cached here; each call goes back to the SAIndexColumn.
      return _indexColumn.getTableColumn();
   }
   
   //  Class IndexColumnI
   //
   protected SAColumn _getPrimaryTableColumn() throws SAException {
      // Read only for foreign-key rows, columns 14 to 20.
      return _indexColumn.getPrimaryTableColumn();
   }
   
   //  Class IndexColumnI
   //
   protected SAViewColumn _getViewColumn() throws SAException {
      return _indexColumn.getViewColumn();
   }

   //  Class IndexColumnI
   //
   protected Icon _getIcon(boolean largeIcon) {
      // A failure to fetch the underlying column is shown and yields a null icon.
      try {
         switch (_itemType) {
            case TABLECOLUMN:
               return _getTableColumn().getIcon(largeIcon);

            case VIEWCOLUMN:
               return _getViewColumn().getIcon(largeIcon);

            default:
               throw new AssertionError("Unexpected item type: " + _itemType);
         }

      }
      catch (SAException e) {
         Support.showSAException(e);
      }

      return null;
   }
   
   
}

// eof "welredex/sa/plugin/IndexColumnI.java"
