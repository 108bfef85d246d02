package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SATablePageUsage;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * This is an Item implementation for the SASA plugin. Each TablePageUsageI
 * holds a reference to a TablePageUsageSetDC and a SAObject which is the backing
 * object. An implementation of {@link SATablePageUsage} is set to each new
 * TablePageUsageI as its backing object.
 */
public class TablePageUsageI extends SQLAnyBaseItem
{
    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // data members

    // TablePageUsage Set DC
    protected TablePageUsageSetDC _tablePageUsageSetDC;

    // TablePageUsage
    protected SATablePageUsage _tablePageUsage;

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // initialization

    /**
     * Creates a new TablePageUsageI for the given TablePageUsage. 
     * 
     * @param tablePageUsageSetDC the TablePageUsageSetDC associated
     * with this TablePageUsageI
     * @param tablePageUsage the TablePageUsage associated with this
     * TablePageUsageI
     */
    public TablePageUsageI(
            TablePageUsageSetDC tablePageUsageSetDC,
            SATablePageUsage tablePageUsage) {
        // The backing usage must be non-null; its display name is read before the fields are set.
        super(tablePageUsage.getDisplayName(), tablePageUsageSetDC,
                tablePageUsage);

        _tablePageUsageSetDC = tablePageUsageSetDC;
        _tablePageUsage = tablePageUsage;
    }

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // getters

    /**
     * Returns the TablePageUsageSetDC associated with this TablePageUsageI.
     *
     * @return the TablePageUsageSetDC associated with this TablePageUsageI
     */
    public TablePageUsageSetDC getTablePageUsageSetDC() {
        return _tablePageUsageSetDC;
    }

    /**
     * Returns the TablePageUsage associated with this TablePageUsageI.
     *
     * @return the TablePageUsage associated with this TablePageUsageI
     */
    public SATablePageUsage getTablePageUsage() {
        return _tablePageUsage;
    }
    
    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // SCItem2 overrides

    /**
     * Returns the icon that should be used when this item is displayed in a viewer.
     * 
     * @return the icon that should be used when this item is displayed in a viewer
     */
    public Icon getLargeImage() {
        return _tablePageUsage.getLargeIcon();
    }

    /**
     * Returns the icon that should be used when this item is displayed in a details
     * view.
     * 
     * @param selected indicates whether or not this item is selected
     * @return the icon to be used in a details view
     */
    public Icon getImage(boolean selected) {
        return _tablePageUsage.getIcon();
    }

    /**
     * Returns a string representing the object type for this item.
     *
     * @return a string representing the object type for this table page usage
     */
    public java.lang.String getSCItemType() {
        return _tablePageUsage.getDisplayType();
    }

    /**
     * Returns the product-specific string that should be displayed for the column with
     * the specified index.
     * 
     * @param columnIndex the index of the column to display the string for
     * @return the product-specific string that should be displayed for the column with
     * the specified index
     */
    public String getDisplayName(int columnIndex) {
        // Column 0 is the display name; columns 1 to 11 come from the usage, and any other index
        // yields null.
        switch (columnIndex) {
        case 0:
            return _tablePageUsage.getDisplayName();
        case 1:
            return _tablePageUsage.getName();
        case 2:
            return String.valueOf(_tablePageUsage.getTableId());
        case 3:
            return String.valueOf(_tablePageUsage.getObjectId());
        case 4:
            return _tablePageUsage.getOwner();
        case 5:
            return String.valueOf(_tablePageUsage.getOwnerId());
        case 6:
            return _tablePageUsage.getType().getLocalizedName();
        case 7:
            // Counts and percentages are formatted as integers, so a percentage shows as a whole
            // number such as 87.
            return SQLAnyUtils.formatInteger(
                    _tablePageUsage.getTablePagesCount());
        case 8:
            return SQLAnyUtils.formatInteger(
                    _tablePageUsage.getTablePagesPercentUsed());
        case 9:
            return SQLAnyUtils.formatInteger(
                    _tablePageUsage.getIndexPagesCount());
        case 10:
            return SQLAnyUtils.formatInteger(
                    _tablePageUsage.getIndexPagesPercentUsed());
        case 11:
            return SQLAnyUtils.formatInteger(
                    _tablePageUsage.getPercentOfFile());
        }

        return null;
    }

    /**
     * Returns a flag indicating which viewer toolbar buttons should be enabled for this
     * item.
     * 
     * @param items an Enumeration of Items
     * @return an integer dictated by the return flags found in
     * {@link com.sybase.central.SCUtil}
     */
    public int getEnabledViewerToolBarButtons(Enumeration items) {
        return 0;
    }

    /**
     * Returns the {@link com.sybase.central.SCMenu} for this item.
     *
     * @param aggregate indicates if returned menu should be for multiple items
     * (aggregate=true) or for a single item (aggregate=false)
     * @param items a list of {@link com.sybase.central.SCItem4} objects
     * @return the context menu
     */
    public SCMenu getContextMenu(boolean aggregate, Enumeration items) {
        if (_contextMenu != null) {
            return _contextMenu;
        }

        _contextMenu = new SQLAnyMenu();

        // The entry is enabled when no owner filter exists or the owner is not filtered out;
        // despite its name, isFiltered is true for visible owners.
        Set filteredOwners = _tablePageUsage.getDatabase().getFilteredOwners();
        boolean isFiltered =
                filteredOwners == null
                || !filteredOwners.contains(_tablePageUsage.getOwner());

        // Only BASE and MATVIEW are expected; any other type raises an AssertionError the first
        // time the menu is built.
        switch (_tablePageUsage.getType()) {
        case BASE:
            _contextMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.GO_TO_TABLE.cmdId(),
                null, 
                Support.getString(
                    "TABLEPAGEUSAGE_CTXT_MENU_GO_TO_TABLE"),
                Support.getString(
                    "TABLEPAGEUSAGE_CTXT_MHNT_GO_TO_TABLE"),
                KeyStroke.getKeyStroke(KeyEvent.VK_G,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                isFiltered
            ));
            break;
            
        case MATVIEW:
            _contextMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.GO_TO_VIEW.cmdId(),
                null, 
                Support.getString(
                    "TABLEPAGEUSAGE_CTXT_MENU_GO_TO_MATERIALIZED_VIEW"),
                Support.getString(
                    "TABLEPAGEUSAGE_CTXT_MHNT_GO_TO_MATERIALIZED_VIEW"),
                KeyStroke.getKeyStroke(KeyEvent.VK_G,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                isFiltered
            ));
            break;
            
        default:
            throw new AssertionError(
                    "Unexpected table type: " + _tablePageUsage.getType());
        }
        
        return _contextMenu;
    }

    /**
     * Returns this item itself instead of a duplicate.
     * 
     * @return this
     */
    public SCItem4 getDuplicateItem() {
        return this;
    }
    
    /**
     * Processes the specified command. This method is called if the enabler correctly
     * permitted the command to begin.
     *
     * @param frame a {@link javax.swing.JFrame} to be used
     * @param cmd an integer representing the command
     * @param items an Enumeration containing all selected items
     * @param modifiers keyboard modifiers at time of the operation
     */
    public void onCommand(JFrame frame, int cmd, Enumeration items, int modifiers) {
        switch (SAPluginCommand.decode(cmd)) {

        case GO_TO_TABLE:
            // The usage's own display name is used as the tree target, so it must match the table
            // or view node's display name.
            _tablePageUsageSetDC.getDatabaseTC().goToTreeContainer(
                    Filters.ObjectType.TABLE,
                    _tablePageUsage.getDisplayName());
            break;

        case GO_TO_VIEW:
            _tablePageUsageSetDC.getDatabaseTC().goToTreeContainer(
                    Filters.ObjectType.VIEW,
                    _tablePageUsage.getDisplayName());
            break;
        }
    }

    /**
     * Called before a command is invoked.
     * 
     * @param frame a JFrame to be used
     * @param command an Integer representing the command
     * @param items a list of {@link com.sybase.central.SCItem4} objects
     * @param modifiers keyboard modifiers at time of operation
     * @return true if command should proceed, false if it should not
     */
    public boolean onCommandNotification(
            javax.swing.JFrame frame,
            int command,
            java.util.Enumeration items,
            int modifiers) {
        // The command proceeds only if the privilege check reports no shortage.
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(
                frame, items);
    }

    /**
     * Releases all data members so they can be garbage collected. This method should
     * be called just before Central final deletes an item; it should not be called
     * from within the plugin.
     */
    public void releaseResources() {
        // After this, display and command calls on this item throw a NullPointerException.
        _tablePageUsageSetDC = null;
        _tablePageUsage = null;

        super.releaseResources();
    }
}
