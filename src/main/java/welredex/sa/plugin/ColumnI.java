package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.db.DBColumn;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SABuiltinType;
import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SATable;
import welredex.sa.plugin.properties.ColumnProperties;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Item for one table column. It also implements DBColumn, so code using that interface can read
 * the column through this item. buildColumn converts in the other direction.
 */
public class ColumnI extends SQLAnyBaseItem implements DBColumn {

   // instance attributes

   protected TableTC _tableTC;

   protected SAColumn _column;

   //##################################################
   //# static
   //##################################################

   /**
    * Build an SAColumn from a com.sybase.sqlanywhere.db column.
    *
    * @param table the owner table
    * @param fromColumn the source column
    */
   public static SAColumn buildColumn(SATable table, DBColumn fromColumn) {
      // The new column belongs to the given table's database and to that table. It is built
      // detached and is not saved here.
      SADatabase db = table.getDatabase();

      SAColumn toColumn = new SAColumn(db, table);
      toColumn.setName(fromColumn.getName());
      // The base type is decoded from its name. getBaseType below produces that name with
      // getSQLName, so the two directions should agree.
      toColumn.setBuiltinType(SABuiltinType.decode(fromColumn.getBaseType()));
      // getWidth in DBColumn is an int. The setter receives the int as given, while the reverse
      // getter narrows SAColumn's width with an (int) cast.
      toColumn.setWidth(fromColumn.getWidth());
      toColumn.setScale(fromColumn.getScale());
      toColumn.setNullAllowed(fromColumn.isNullAllowed());
      SAColumn.ValueType valueType;
      // Value-type codes 0 to 3 mean null default, user-defined, system-defined and computed. Code
      // 0 becomes a null ValueType, not an enum constant.
      switch (fromColumn.getValueType()) {
         case 0:
            valueType = null;
            break;
         case 1:
            valueType = SAColumn.ValueType.USER_DEFINED;
            break;
         case 2:
            valueType = SAColumn.ValueType.SYSTEM_DEFINED;
            break;
         case 3:
            valueType = SAColumn.ValueType.COMPUTED;
            break;
         default:
            // Any other code fails at once and no column is returned.
            throw new AssertionError("Unexpected value type: " + fromColumn.getValueType());
      }
      toColumn.setValueType(valueType);
      // The value and its literal flag are copied as given. How they are read depends on the value
      // type set above.
      toColumn.setValue(fromColumn.getValue());
      toColumn.setValueLiteralString(fromColumn.isValueLiteralString());
      toColumn.setComment(fromColumn.getComment());

      return toColumn;
   }

   //##################################################
   //# constructor
   //##################################################

   /**
    * Creates an item for the specified column of the given type container.
    */
   public ColumnI(TableTC tableTC, SAColumn column) {
      // The display name is captured for the base label. getDisplayName(0) reads it again from the
      // column.
      super(column.getDisplayName(), tableTC, column);
      _tableTC = tableTC;
      _column = column;
   }

   //##################################################
   //# get
   //##################################################

   /**
    * Returns the item's table container.
    */
   public TableTC getTableTC() {
      return _tableTC;
   }

   /**
    * Returns the column represented by this item.
    */
   public SAColumn getColumn() {
      return _column;
   }

   //##################################################
   //# get: set up/persistence
   //##################################################

   /**
    * Returns an icon for the column.
    */
   public Icon getLargeImage() {
      return _column.getLargeIcon();
   }

   //##################################################
   //# myself
   //##################################################

   /**
    * Returns an icon for the specified column state.
    */
   public Icon getImage(boolean selected) {
      return _column.getIcon();
   }

   /**
    * Returns the plugin type for the specified column.
    */
   public String getSCItemType() {
      return _column.getDisplayType();
   }

   /**
    * @see SQLAnyBaseItem#getDisplayName
    */
   public String getDisplayName(int col) {
      // The column ids 0 to 6 must match the headers of the table container that shows this item.
      switch (col) {
         case 0:
            return _column.getDisplayName();
         case 1:
            return _column.getName();
         case 2:
            return String.valueOf(_column.getColumnId());
         case 3:
            return String.valueOf(_column.getObjectId());
         case 4:
            return _column.getDisplayDataType();
         case 5:
            // Nullability is shown as a localized yes or no string.
            return Support.getYesNoString(_column.isNullAllowed());
         case 6:
            return SQLAnyUtils.compressWhitespace(_column.getComment());
         default:
            return null;
      }
   }

   /**
    * @see SQLAnyBaseObject#getContextMenu
    */
   public SCMenu getContextMenu(boolean forMainMenu, Enumeration selectedItems) {
      // Built once and cached. Columns offer only copy and properties.
      if (_contextMenu != null) {
         return _contextMenu;
      }

      _contextMenu = new SQLAnyMenu();

      _contextMenu.addItem(new SQLAnyMenuItem(102,
         Support.ICON_COPY,
         Support.getString("COLUMN_CTXT_MENU_COPY"),
         Support.getString("MHNT_COPY")));

      _contextMenu.addItem(new SQLAnyMenuItem());
      _contextMenu.addItem(new SQLAnyMenuItem(107,
         Support.ICON_PROPERTIES,
         Support.getString("COLUMN_CTXT_MENU_PROPERTIES"),
         Support.getString("MHNT_PROPERTIES")));

      return _contextMenu;
   }

   /**
    * Returns the specific tool bar buttons to enable in the viewer.
    *
    * @see SQLAnyBaseItem#getEnabledViewerToolBarButtons
    */
   public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
      return 72;
   }

   /**
    * @see SQLAnyBaseItem#getDuplicateItem
    */
   public SCItem4 getDuplicateItem() {
      try {
         // The duplicated column is wrapped with a null table container. On failure the error is
         // reported and null is returned.
         SAColumn newColumn = _column.duplicate();
         return new ColumnI(null, newColumn);
      } catch (SAException e) {
         Support.handleSAException(e);
         return null;
      }
   }

   //##################################################
   //# command
   //##################################################

   /**
    * @see SQLAnyBaseItem#onCommandNotification
    */
   public boolean onCommandNotification(JFrame frame, int command,
      Enumeration selectedItems, int modifiers) {
      return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, selectedItems);
   }

   /**
    * @see SQLAnyBaseItem#onCommand
    */
   public void onCommand(JFrame frame, int command, Enumeration selectedItems, int modifiers) {
      // Only copy and open/properties are handled. There is no default branch, so other commands
      // do nothing.
      switch (SAPluginCommand.decode(command)) {
         case COPY:
            copyItems(frame, selectedItems);
            break;
         case OPEN:
         case PROPERTIES:
            ColumnProperties.showDialog(frame, _column);
            break;
      }
   }

   //##################################################
   //# implement SCPlugin
   //##################################################

   /**
    * @see SCPlugin#releaseResources
    */
   public void releaseResources() {
      // References are cleared before the base class releases its resources. The DBColumn methods
      // below would then throw NullPointerException.
      _tableTC = null;
      _column = null;
      super.releaseResources();
   }

   //##################################################
   //# implement com.sybase.sqlanywhere.db.DBColumn
   //##################################################

   /**
    * Returns the unique name of this column.
    */
   public String getName() {
      return _column.getName();
   }

   /**
    * Returns the base type.
    */
   public String getBaseType() {
      return _column.getBuiltinType().getSQLName();
   }

   /**
    * Returns the width.
    */
   public int getWidth() {
      // SAColumn's width is cast to int for the interface. A value outside the int range would not
      // survive the cast unchanged.
      return (int)_column.getWidth();
   }

   /**
    * Returns the scale.
    */
   public short getScale() {
      return _column.getScale();
   }

   /**
    * Returns the nullability.
    */
   public boolean isNullAllowed() {
      return _column.isNullAllowed();
   }

   /**
    * Returns the value type. The result is either
    * <ul>
    * <li><code>0</code>, the default is <code>NULL</code>
    * <li><code>1</code>, the default value is user-defined,
    * see <code>getValue</code> and <code>isValueLiteralString</code>
    * <li><code>2</code>, the default value is
    * system-defined, and is identified by <code>getValue</code>
    * <li><code>3</code>, the column is a computed column, see
    * <code>isValueLiteralString</code> to find out whether the value is a string
    * literal or SQL expression, and get the value with <code>getValue</code>.
    * </ul>
    */
   public byte getValueType() {
      // This is the reverse of buildColumn's mapping: null gives 0, then 1 to 3 for the three enum
      // values. Keep both mappings in step.
      SAColumn.ValueType valueType = _column.getValueType();
      if (valueType == null) {
         return 0;
      } else {
         switch (valueType) {
            case USER_DEFINED:
               return 1;
            case SYSTEM_DEFINED:
               return 2;
            case COMPUTED:
               return 3;
            default:
               // Reached only if ValueType gains a constant that is not mapped here.
               throw new AssertionError("Unexpected value type: " + valueType);
         }
      }
   }

   /**
    * Returns the default value.
    */
   public String getValue() {
      return _column.getValue();
   }

   /**
    * Checks if the default is a string literal.
    */
   public boolean isValueLiteralString() {
      // An unset (null) flag is reported as false, because the interface returns a primitive
      // boolean.
      Boolean valueLiteralString = _column.isValueLiteralString();
      return (valueLiteralString == null ? false : valueLiteralString.booleanValue());
   }

   /**
    * Returns the comment text. This is non-<code>null</code> for columns that
    * have comments.
    */
   public String getComment() {
      return _column.getComment();
   }
}
