/*
 * Wraps one check constraint as an item inside an index-set container and supplies the icons, type
 * name, list-column texts, context menu and command handling for it. Most answers are read
 * straight from the wrapped constraint, so the item holds no copy of its data. Commands arrive as
 * numeric ids, are decoded by SAPluginCommand, and go either to inherited cut/copy/delete handling
 * or to the properties dialog. Deleting is passed on to IndexTC, and duplicating builds a new item
 * around a copied constraint.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SACheckConstraint;
import welredex.sa.SAException;
import welredex.sa.plugin.properties.CheckConstraintProperties;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

public class CheckConstraintI extends SQLAnyBaseItem {

   // instance attributes

   protected IndexSetDC _indexSetDC;

   protected SACheckConstraint _checkConstraint;

   //##################################################
   //# constructor
   //##################################################

   /**
    * Creates an item for the specified check constraint of its owner container.
    *
    * @param indexSetDC the owner container
    * @param checkConstraint the object to wrap
    */
   public CheckConstraintI(IndexSetDC indexSetDC, SACheckConstraint checkConstraint) {
      // The superclass receives the display name, the container and the constraint itself;
      // checkConstraint must not be null because its name is read before any field is set.
      super(checkConstraint.getDisplayName(), indexSetDC, checkConstraint);
      _indexSetDC = indexSetDC;
      _checkConstraint = checkConstraint;
   }

   //##################################################
   //# get
   //##################################################

   /**
    * Returns the item's owner container.
    */
   public IndexSetDC getIndexSetDC() {
      return _indexSetDC;
   }

  /**
    * Returns the object represented by this item.
    */
   public SACheckConstraint getCheckConstraint() {
      return _checkConstraint;
   }

   //##################################################
   //# get: set up/persistence
   //##################################################

   /**
    * Returns an icon for the object.
    */
   public Icon getLargeImage() {
      return _checkConstraint.getLargeIcon();
   }

   //##################################################
   //# myself
   //##################################################

   /**
    * Deletes a list of items.
    *
    * @param frame the frame to display warnings/errors within
    * @param items the items to delete
    * @param askFirst <code>true</code> to ask the user if they really want to delete
    */
   public void deleteItems(JFrame frame, ArrayList items, boolean askFirst) {
      // This class removes nothing itself: the list and askFirst go unchanged to
      // IndexTC._deleteItems, with null as the last argument.
      IndexTC._deleteItems(frame, items, askFirst, null);
   }

   /**
    * Returns an icon for the object.
    */
   public Icon getImage(boolean selected) {
      return _checkConstraint.getIcon();
   }

   /**
    * Returns the plugin type for the object.
    */
   public String getSCItemType() {
      return _checkConstraint.getDisplayType();
   }

   /**
    * @see SQLAnyBaseItem#getDisplayName
    */
   public String getDisplayName(int column) {
      // Column numbers are plain integers rather than named constants. Any column not listed, such
      // as 1 to 4, 13, 14 or anything above 30, returns null, which leaves that cell without text.
      switch (column) {
         case 0:
            return _checkConstraint.getDisplayName();
         case 5:
            return _checkConstraint.getConstraintName();
         case 6:
            // The constraint id is boxed as a Long and converted by SQLAnyUtils.toString. The
            // table and owner ids below go through String.valueOf instead.
            return SQLAnyUtils.toString(Long.valueOf(_checkConstraint.getConstraintId()));
         case 7:
            return _checkConstraint.getTableName();
         case 8:
            return String.valueOf(_checkConstraint.getTableId());
         case 9:
            return _checkConstraint.getTableOwner();
         case 10:
            return String.valueOf(_checkConstraint.getOwnerId());
         case 11:
            return _checkConstraint.getConstrainedTableType().getLocalizedName();
         case 12:
            return _checkConstraint.getConstraintType().getLocalizedName();
         case 15:
            return _checkConstraint.getColumnName();
         case 30:
            // Runs of whitespace in the definition are compressed so that a multi-line expression
            // fits in one list cell.
            return SQLAnyUtils.compressWhitespace(_checkConstraint.getDefinition());

         default:
            return null;
      }
   }

   /**
    * @see SQLAnyBaseObject#getContextMenu
    */
   public SCMenu getContextMenu(boolean forMainMenu, Enumeration selectedItems) {
      // The menu is built on the first call and cached in _contextMenu. Later calls return that
      // same menu whatever forMainMenu or the selection is.
      if (_contextMenu != null) {
         return _contextMenu;
      }

      _contextMenu = new SQLAnyMenu();

      _contextMenu.addItem(new SQLAnyMenuItem(101,
         Support.ICON_CUT,
         Support.getString("CHECK_CTXT_MENU_CUT"),
         Support.getString("MHNT_CUT")));
      _contextMenu.addItem(new SQLAnyMenuItem(102,
         Support.ICON_COPY,
         Support.getString("CHECK_CTXT_MENU_COPY"),
         Support.getString("MHNT_COPY")));
      _contextMenu.addItem(new SQLAnyMenuItem(106,
         Support.ICON_DELETE,
         Support.getString("CHECK_CTXT_MENU_DELETE"),
         Support.getString("MHNT_DELETE")));

      _contextMenu.addItem(new SQLAnyMenuItem());
      _contextMenu.addItem(new SQLAnyMenuItem(107,
         Support.ICON_PROPERTIES,
         Support.getString("CHECK_CTXT_MENU_PROPERTIES"),
         Support.getString("MHNT_PROPERTIES")));

      return _contextMenu;
   }

   /**
    * @see SQLAnyBaseItem#getEnabledViewerToolBarButtons
    */
   public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
      // Returns the fixed value 108, whatever the selection is.
      return 108;
   }

   /**
    * @see SQLAnyBaseItem#getDuplicateItem
    */
   public SCItem4 getDuplicateItem() {
      try {
         // A failure while copying the constraint throws SAException, which skips creating the
         // item.
         SACheckConstraint newCheckConstraint = _checkConstraint.duplicate();

         // The copy gets a null container, so getIndexSetDC on the new item returns null.
         return new CheckConstraintI(null, newCheckConstraint);

      } catch (SAException e) {
         // The error is reported through Support and null is returned, so callers must handle a
         // missing duplicate.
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
      // The decoded command performs its own privilege check against the selection, and its
      // boolean result goes back to the caller.
      return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, selectedItems);
   }

   /**
    * @see SQLAnyBaseItem#onCommand
    */
   public void onCommand(JFrame frame, int command, Enumeration selectedItems, int modifiers) {
      // Any command not listed falls to the default branch and is ignored.
      switch (SAPluginCommand.decode(command)) {
         case CUT:
            cutItems(frame, selectedItems);
            break;
         case COPY:
            copyItems(frame, selectedItems);
            break;
         case OPEN:
         case PROPERTIES:
            CheckConstraintProperties.showDialog(frame, _checkConstraint);
            break;
         case DELETE:
            // This calls the inherited two-argument overload with the selection enumeration, not
            // the three-argument method above.
            deleteItems(frame, selectedItems);
            break;
         default:
            // ok
      }
   }

   //##################################################
   //# implement SCPlugin
   //##################################################

   /**
    * @see SCPlugin#releaseResources
    */
   public void releaseResources() {
      // Once these references are cleared, any method that reads _checkConstraint would throw
      // NullPointerException, so the item must not be used after release.
      _indexSetDC = null;
      _checkConstraint = null;
      super.releaseResources();
   }
}
