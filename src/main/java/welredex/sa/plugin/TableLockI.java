package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAMutexSemaphore;
import welredex.sa.SATable;
import welredex.sa.SATableLock;
import welredex.sa.SAView;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * This is an Item implementation for the SASA plugin. Each TableLockI holds a
 * reference to a TableLockSetDC, and a SAObject which is the backing object. An
 * implementation of {@link welredex.sa.SATableLock} is set to each new
 * TableLockI as its backing object.
 */
public class TableLockI extends SQLAnyBaseItem
{
    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // data members

    // table lock set DC
    protected TableLockSetDC _tableLockSetDC;

    // table lock
    protected SATableLock _tableLock;

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // initialization

    /**
     * Create a new TableLockI for the given TableLock.
     *
     * @param tableLockSetDC the TableLockSetDC that owns this TableLockI
     * @param tableLock the SATableLock that serves as the backing object for this
     * TableLockI
     */
    public TableLockI(TableLockSetDC tableLockSetDC, SATableLock tableLock)
    {
        // The backing lock must be non-null: its display name is read before the superclass is
        // built, so a null lock fails here with a NullPointerException.
        super(tableLock.getDisplayName(), tableLockSetDC, tableLock);

        _tableLockSetDC = tableLockSetDC;
        _tableLock = tableLock;
    }

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // getters

    /**
     * Returns the {@link TableLockSetDC} that created this object.
     * 
     * @return the {@link TableLockSetDC} that created this object
     */
    public TableLockSetDC getTableLockSetDC() {
        return _tableLockSetDC;
    }

    /**
     * Returns the {@link welredex.sa.SATableLock} that serves as this object's
     * backing treeObject.
     * 
     * @return the underlying {@link welredex.sa.SATableLock}
     */
    public SATableLock getTableLock() {
        return _tableLock;
    }

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // SCItem2 overrides

    /**
     * Returns the icon that should be used when this item is displayed in a
     * viewer.
     * 
     * @return the icon that should be used when this item is displayed in a
     * viewer
     */
    public Icon getLargeImage() {
        return _tableLock.getLargeIcon();
    }

    /**
     * Returns the icon that should be used when this item is displayed in a
     * details view.
     * 
     * @param selected indicates whether or not this item is selected
     * @return the icon to be used in a details view
     */
    public Icon getImage(boolean selected) {
        return _tableLock.getIcon();
    }

    /**
     * Returns a string representing the object type for this table lock.
     *
     * @return the display type of this table lock
     */
    public java.lang.String getSCItemType() {
        return _tableLock.getDisplayType();
    }

    /**
     * Returns a string that should be used when this item is displayed.
     * 
     * @param columnIndex indicates which column should be returned
     * @return the name that should be displayed for this item
     */
    public String getDisplayName(int columnIndex) {
        // Column indexes 1 to 12 match the COL_ constants in TableLockSetDC; column 0 is the
        // display name. Any other index yields null.
        switch (columnIndex) {
        case 0:
            return _tableLock.getDisplayName();
        case 1:
            return _tableLock.getDisplayConnectionName();
        case 2:
            // The connection id is an int, so it is always rendered, e.g. 42 becomes "42".
            return String.valueOf(_tableLock.getConnectionId());
        case 3:
            return _tableLock.getUserName();
        case 4:
            return _tableLock.getTableType().getLocalizedName();
        case 5:
            return _tableLock.getTableName();
        case 6:
            return _tableLock.getTableOwner();
        case 7:
            return SQLAnyUtils.toString(_tableLock.getIndexId());
        case 8:
            return _tableLock.getDisplayLockClass();
        case 9:
            return _tableLock.getLockDuration().getLocalizedName();
        case 10:
            return _tableLock.getLockType().getLocalizedName();
        case 11:
            return SQLAnyUtils.toString(_tableLock.getRowIdentifier());
        case 12:
            // The temporary flag is a Boolean and may be null; how null is rendered is left to
            // Support.getYesNoString.
            return Support.getYesNoString(_tableLock.isTemporaryMutex());
        }

        return null;
    }

    /**
     * Returns the {@link com.sybase.central.SCMenu} for this item.
     *
     * @param aggregate indicates if returned menu should be for multiple items
     *                  (aggregate=true) or for a single item (aggregate=false)
     * @param items     a list of {@link com.sybase.central.SCItem4} objects
     * @return the context menu
     */
    public SCMenu getContextMenu(boolean aggregate, Enumeration items) {
        // The menu is built once and cached, so later changes to the filtered owners or the lock
        // do not update the enabled state until the item is recreated.
        if (_contextMenu != null) {
            return _contextMenu;
        }

        // A null set means no owner filtering, which enables the "go to" entry below.
        Set filteredOwners = _tableLock.getDatabase().getFilteredOwners();

        _contextMenu = new SQLAnyMenu();

        // Only BASE, GBLTEMP, MATVIEW and MUTEX locks are expected; any other table type raises an
        // AssertionError the first time the menu is requested.
        switch (_tableLock.getTableType()) {
        case BASE:
        case GBLTEMP:
            // Enabled only when the table owner is not filtered out, because a filtered owner's
            // table is not in the tree to navigate to.
            _contextMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.GO_TO_TABLE.cmdId(),
                null,
                Support.getString(
                    "TABLELOCK_CTXT_MENU_GO_TO_TABLE"),
                Support.getString(
                    "TABLELOCK_CTXT_MHNT_GO_TO_TABLE"),
                KeyStroke.getKeyStroke(KeyEvent.VK_G,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                    (filteredOwners == null
                            || !filteredOwners.contains(_tableLock.getTableOwner()))
            ));
            break;

        case MATVIEW:
            _contextMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.GO_TO_VIEW.cmdId(),
                null,
                Support.getString(
                    "TABLELOCK_CTXT_MENU_GO_TO_MATERIALIZED_VIEW"),
                Support.getString(
                    "TABLELOCK_CTXT_MHNT_GO_TO_MATERIALIZED_VIEW"),
                KeyStroke.getKeyStroke(KeyEvent.VK_G,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                    (filteredOwners == null
                            || !filteredOwners.contains(_tableLock.getTableOwner()))
            ));
            break;

        // Mutex navigation also requires the temporary flag to be known and false: an unknown
        // (null) or temporary mutex leaves the entry disabled.
        case MUTEX:
            Boolean isTemporaryMutex = _tableLock.isTemporaryMutex();
            _contextMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.GO_TO_MUTEX.cmdId(),
                null,
                Support.getString(
                    "TABLELOCK_CTXT_MENU_GO_TO_MUTEX"),
                Support.getString(
                    "TABLELOCK_CTXT_MHNT_GO_TO_MUTEX"),
                KeyStroke.getKeyStroke(KeyEvent.VK_G,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                    (filteredOwners == null
                            || !filteredOwners.contains(_tableLock.getTableOwner()))
                            && isTemporaryMutex != null
                            && !isTemporaryMutex.booleanValue()
            ));
            break;

        default:
            throw new AssertionError(
                    "Unexpected table type: " + _tableLock.getTableType());
        }

        // The connection entry is always added and always enabled, whatever the lock type.
        _contextMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.GO_TO_CONNECTION.cmdId(),
            null,
            Support.getString(
                "TABLELOCK_CTXT_MENU_GO_TO_CONNECTION"),
            Support.getString(
                "TABLELOCK_CTXT_MHNT_GO_TO_CONNECTION"),
            KeyStroke.getKeyStroke(KeyEvent.VK_C,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
        ));

        return _contextMenu;
    }

    /**
     * Returns a flag indicating which viewer toolbar buttons should be enabled for
     * this item.
     * 
     * @param items an Enumeration of Items
     * @return an integer dictated by the return flags found in
     * {@link com.sybase.central.SCUtil}
     */
    public int getEnabledViewerToolBarButtons(Enumeration items) {
        // Zero enables no viewer toolbar buttons for lock items.
        return 0;
    }

    /**
     * Returns this item itself instead of a duplicate.
     * 
     * @return this
     */
    public SCItem4 getDuplicateItem() {
        return this;
    }

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // SCItem3 abstract methods

    /**
     * Processes the specified command. This method is called if the enabler
     * correctly permitted the command to begin.
     *
     * @param frame     the {@link javax.swing.JFrame} to be used
     * @param cmd       an integer representing the command
     * @param items     an Enumeration containing all selected items
     * @param modifiers keyboard modifiers at time of the operation
     */
    public void onCommand(JFrame frame, int cmd, Enumeration items, int modifiers) {
        // Commands other than the four navigation ones are ignored.
        switch (SAPluginCommand.decode(cmd)) {
        case GO_TO_TABLE:
            _goToTable();
            break;
        case GO_TO_VIEW:
            _goToView();
            break;
        case GO_TO_MUTEX:
            _goToMutex();
            break;
        case GO_TO_CONNECTION:
            _goToConnection();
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
        // The command proceeds only when the privilege check reports no shortage for the selected
        // items.
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, items);
    }

    /**
     * Releases all data members so they can be garbage collected. This method
     * should be called just before Central final deletes an item; it should not be
     * called from within the plugin.
     */
    public void releaseResources() {
        // After this, any navigation or display call on this item throws a NullPointerException,
        // so it must be the last call made on the item.
        _tableLockSetDC = null;
        _tableLock = null;

        super.releaseResources();
    }

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // implementation

    /**
     * Called when the "Go To Table" menu item is clicked on a locked table object.
     */
    protected void _goToTable() {
        // The target is located by the table's display name built from name and owner, so it must
        // match how SATable names its tree node.
        _tableLockSetDC.getDatabaseTC().goToTreeContainer(Filters.ObjectType.TABLE,
            SATable.getDisplayName(_tableLock.getTableName(),
            _tableLock.getTableOwner()));
    }

    /**
     * Called when the "Go To Materialized View" menu item is clicked on a locked
     * materialized view object.
     */
    protected void _goToView() {
        _tableLockSetDC.getDatabaseTC().goToTreeContainer(Filters.ObjectType.VIEW,
            SAView.getDisplayName(_tableLock.getTableName(),
            _tableLock.getTableOwner()));
    }

    /**
     * Called when the "Go To Mutex" menu item is clicked on a locked mutex object.
     */
    protected void _goToMutex() {
        // Mutexes are reached with goToItem rather than goToTreeContainer because a mutex is an
        // item, not a container.
        _tableLockSetDC.getDatabaseTC().goToItem(Filters.ObjectType.MUTEXSEMAPHORE,
            SAMutexSemaphore.getDisplayName(_tableLock.getTableName(),
            _tableLock.getTableOwner()));
    }

    /**
     * Called when the "Go To Connection" menu item is clicked on a connection that
     * owns a lock.
     */
    protected void _goToConnection() {
        // The connections tab is selected before the search, so it is shown even when the
        // connection is not found.
        Support.setSelectedDetailsTab(Support.getString("TABP_CONNECTIONS"));
        int connectionId = _tableLock.getConnectionId();
        ConnectedUserSetDC connectedUserSetDC =
            _tableLockSetDC.getDatabaseTC().getConnectedUserSetDC();
        Enumeration connectedUsersEn = connectedUserSetDC.getItems();
        ConnectedUserI connectedUserI = null;
        boolean foundConnectedUser = false;

        // Linear scan over the connected users; the first item whose connection id matches is
        // selected.
        while (connectedUsersEn.hasMoreElements()) {
            connectedUserI = (ConnectedUserI)connectedUsersEn.nextElement();
            if (connectedUserI.getConnectedUser().getConnectionId()
                    == connectionId) {
                foundConnectedUser = true;
                break;
            }
        }

        // The flag is needed because connectedUserI still holds the last item visited when no
        // match was found.
        if (foundConnectedUser) {
            connectedUserSetDC.selectItem(connectedUserI);
        } else {
            Support.showError(MessageText.format(
                Support.getString("CONNUSER_ERRM_CONNECTION_NOT_FOUND"),
                new Object[] {connectionId}
            ));
        }
    }
}
