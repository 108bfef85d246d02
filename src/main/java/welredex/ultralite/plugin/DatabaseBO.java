/*
 * Represents one connected database as a container node in the plugin tree. It creates its child
 * folders (tables, indexes, users, publications, sync profiles) and an ER diagram details panel on
 * first request, adds the folders when populated, and drops them on close. The framework calls
 * getDisplayName(int), getContextMenu, getSCTaskLists and onCommand. Menu and task items carry
 * numeric command ids that onCommand dispatches to wizards, dialogs or the ProviderBO, and any id
 * it does not handle goes to ProviderBO.onCommonTask. The display helpers turn Database values
 * into text, with a forLabel flag choosing between a property-label resource key and a table-cell
 * resource key.
 */
package welredex.ultralite.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.ultralite.Database;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * The child items, the opened flag, _detailsPanels and _contextMenu are not declared here, so they
 * come from the base container.
 */
class DatabaseBO extends SQLAnyBaseContainer {

    /**
     * Column id for the single heading set in the constructor; it is package-visible so other
     * classes can refer to the same column.
     */
    static final int                           COL_FOLDERS                        = 1;

    /**
     * Each child folder is null until its getter creates it, and close and releaseResources set it
     * back to null, so the next getter call builds a new one.
     */
    private TableSetBO                         _tableSetBO;
    private IndexSetBO                         _indexSetBO;
    private UserSetBO                          _userSetBO;
    private PublicationSetBO                   _publicationSetBO;
    private SyncProfileSetBO                   _syncProfileSetBO;
    /**
     * Built on first request and then reused by getDetailsPanels; close releases its resources
     * before dropping the reference.
     */
    private ERDiagramDetailsPanel              _erDiagramDetailsPanel;
    private ProviderBO                         _providerBO;
    private Database                           _database;

    /**
     * Holds the design, connected-databases and other task lists in slots 0, 1 and 2; it stays
     * null until the first getSCTaskLists call.
     */
    private DefaultSCTaskList[]                _taskLists                         = null;

    // Index of the connected databases task list
    private static final int                   DB_LIST                            = 1;


    /**
     * Reads the name and current user and delegates to the two-argument overload.
     */
    static String getDisplayName(Database database) {
        return getDisplayName(database.getName(), database.getCurrentUser());
    }

    /**
     * Example: name "demo" with a null user returns "demo" unchanged; with a non-null user the
     * library helper combines the name and the user.
     */
    static String getDisplayName(String name, String currentUser) {
        return currentUser != null ? SQLAnyUtils.buildNameWithUser(name, currentUser) :
                                    name;
    }

    DatabaseBO(ProviderBO providerBO, Database database) {
        // The display name is computed by a static helper from the argument because the super call
        // must come first, before any field is set.
        super(getDisplayName(database), true, providerBO);
        
        _providerBO = providerBO;
        _database = database;

        // Set headers
        setHeadingInfo(new SQLAnyHeader[] {
            // Set of folders
            Support.getHeading("TBLSH_DB_FOLDERS", "TBLSH_DB_FOLDERS_TTIP",
                    COL_FOLDERS, 550)
        });
    }

    // Gets the database.
    Database getDatabase() {
        return _database;
    }

    ProviderBO getProviderBO() {
        return _providerBO;
    }

    // Get/create table set business object.
    TableSetBO getTableSetBO() {
        // First call creates the set and sets its sorting type; later calls return the same
        // instance. Both populate and onCommand go through this getter.
        if (_tableSetBO != null) {
            return _tableSetBO;
        }

        _tableSetBO = new TableSetBO(this);
        _tableSetBO.setSortingType(10);

        return _tableSetBO;
    }

    // Get/create index set business object.
    IndexSetBO getIndexSetBO() {
        if (_indexSetBO != null) {
            return _indexSetBO;
        }

        _indexSetBO = new IndexSetBO(this);
        _indexSetBO.setSortingType(30);

        return _indexSetBO;
    }

    // Get/create user set business object.
    UserSetBO getUserSetBO() {
        if (_userSetBO != null) {
            return _userSetBO;
        }

        _userSetBO = new UserSetBO(this);
        _userSetBO.setSortingType(100);

        return _userSetBO;
    }

    // Get/create publication set business object.
    PublicationSetBO getPublicationSetBO() {
        if (_publicationSetBO != null) {
            return _publicationSetBO;
        }

        _publicationSetBO = new PublicationSetBO(this);
        _publicationSetBO.setSortingType(140);

        return _publicationSetBO;
    }
    
    // Get/create sync profile set business object.
    SyncProfileSetBO getSyncProfileSetBO() {
        if (_syncProfileSetBO != null) {
            return _syncProfileSetBO;
        }

        _syncProfileSetBO = new SyncProfileSetBO(this);
        _syncProfileSetBO.setSortingType(140);

        return _syncProfileSetBO;
    }
    
    // Get the ERDiagramDetailsPanel.
    ERDiagramDetailsPanel getERDiagramDetailsPanel() {
        // Unlike the folders, the panel is never added as a child item; it is reached only through
        // getDetailsPanels.
        if (_erDiagramDetailsPanel != null) {
            return _erDiagramDetailsPanel;
        }

        _erDiagramDetailsPanel = new ERDiagramDetailsPanel(this);

        return _erDiagramDetailsPanel;
    }
    
    // Get the formatted database type.
    String getDisplayDatabaseType(boolean forLabel) {
        // forLabel picks the LABL_ resource key, used next to a property label; false picks the
        // TBLC_ key, used in a table cell.
        return forLabel ? Support.getString("LABL_DATABASE") :
                        Support.getString("TBLC_DATABASE");
    }
    
    // Gets the formatted encryption type.
    String getDisplayEncryptionType(boolean forLabel) {
        // Codes 0 and 1 map to localized strings. Codes 2 and 3 return fixed, untranslated names.
        // Any other code gives the localized unknown text.
        switch (_database.getEncryptionType()) {
            case 0:
                return forLabel ? Support.getString("LABL_NONE") :
                                Support.getString("TBLC_NONE");
            case 1:
                return forLabel ? Support.getString("LABL_SIMPLE") :
                                Support.getString("TBLC_SIMPLE");
            case 2:
                return "AES";
            case 3:
                return "AES_FIPS";                
            default:
                return forLabel ? Support.getString("LABL_UNKNOWN_PARENTHESIZED") :
                                Support.getString("TBLC_UNKNOWN_PARENTHESIZED");
        }
    }

    // Get the formatted page size.
    String getDisplayPageSize(boolean forLabel) {
        // Example: a size of 4096 is formatted as an integer; with forLabel it is also inserted
        // into the bytes message. A size of zero or less counts as unknown.
        int size = _database.getPageSize();
        if (size > 0) {
            if (forLabel) {
                return MessageText.format(Support.getString("DATABASE_PROP_LABL_BYTES"),
                                new Object[] {SQLAnyUtils.formatInteger(size)});
            }
            return SQLAnyUtils.formatInteger(size);
        }

        return forLabel ? Support.getString("LABL_UNKNOWN_PARENTHESIZED") :
                        Support.getString("TBLC_UNKNOWN_PARENTHESIZED");
    }

    // Get the formatted character set.
    String getDisplayCharSet(boolean forLabel) {
        // A null character set gives the unknown text; any other value is returned as it is.
        String charSet = _database.getCharSet();
        if (charSet != null) {
            return charSet;
        }
        return forLabel ? Support.getString("LABL_UNKNOWN_PARENTHESIZED") :
                        Support.getString("TBLC_UNKNOWN_PARENTHESIZED");
    }
    
    // Get the formatted total connection count.
    String getDisplayTotalConnections(boolean forLabel) {
        try {
            // If the count query throws SQLException, the error is swallowed and the unknown text
            // is shown in its place.
            return String.valueOf(_database.getConnectionCount());
        } catch (SQLException e) {
            return forLabel ? Support.getString("LABL_UNKNOWN_PARENTHESIZED") :
                Support.getString("TBLC_UNKNOWN_PARENTHESIZED");
        }
    }
    
    // SCObject implementation

    // Overrides SCObject.open().
    public boolean open() {
        // Returns true at once if the node is already open. Otherwise it populates, and if that
        // fails it shows the error and returns false.
        if (isOpened()) {
            return true;
        }

        try {
            populate();
        } catch (SQLAnyException e) {
            Support.showDetailsError(e,Support.getString("ERRM_UNKNOWN_ERROR"));
            return false;
        }
        return true;
    }

    // Overrides SCObject.populate().
    public void populate() throws SQLAnyException {
        // The opened guard keeps repeated calls from adding the folders twice. clearItems removes
        // any leftover children before the five folders are added in a fixed order, and the node
        // is marked opened only after all five are added.
        if (isOpened()) {
            return;
        }

        clearItems();
        addItem(getTableSetBO());
        addItem(getIndexSetBO());
        addItem(getUserSetBO());
        addItem(getPublicationSetBO());
        addItem(getSyncProfileSetBO());
        setOpened(true);
    }

    // Overrides SCObject.getSCProfile().
    public SCProfile getSCProfile() {
        // Every node shares the single profile held by Support.
        return Support.getProfile();
    }

    // Overrides SCObject.onNotify().
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        // Adds no handling of its own and passes each notification to the base class unchanged.
        return super.onNotify(frame, notification, items, parameter);
    }

    // Overrides SCObject.close().
    public void close() {
        // Dropping the folders here means the next populate builds new folder objects rather than
        // reusing old ones.
        _tableSetBO = null;
        _indexSetBO = null;
        _userSetBO = null;
        _publicationSetBO = null;
        _syncProfileSetBO = null;

        if (_erDiagramDetailsPanel != null) {
            // The ER panel's resources are released before the reference is cleared, because
            // nothing else holds it.
            _erDiagramDetailsPanel.releaseAllResources();
            _erDiagramDetailsPanel = null;
        }

        // The base close runs after this object's own references are cleared.
        super.close();
    }

    // Overrides SCObject.getDetailsPanels().
    public Object[] getDetailsPanels(JFrame parent) {
        // The panel array is built once and cached in the inherited field; the contents list comes
        // first and the ER diagram panel second.
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(Support.getString("TABP_CONTENTS")),
            getERDiagramDetailsPanel()
        };
        return _detailsPanels;
    }

    // Overrides SCObject.getSCTaskLists(); the connected databases task list
    // is rebuilt on every call.
    public SCTaskList[] getSCTaskLists() {
        // dbTaskList and otherTaskList are built only on the first call; on later calls they stay
        // null and are not used.
        DefaultSCTaskList dbTaskList = null;
        DefaultSCTaskList otherTaskList = null;

        // Get static task list but create it only once
        if (_taskLists == null) {

            // Create database design task list
            dbTaskList = new DefaultSCTaskList(Support.getString("TSKL_DB_DESIGN"),
                new SCTaskItem[] {
                        new DefaultSCTaskItem(4034,
                        Support.getString("TASK_CREATE_TABLE"),
                        ImageUtils.addNewOverlay(SQLAnyImageLoader.getImageIcon("table", 1001)), null),

                        new DefaultSCTaskItem(4035,
                        Support.getString("TASK_CREATE_INDEX"),
                        ImageUtils.addNewOverlay(SQLAnyImageLoader.getImageIcon("index", 1001)), null),
                        
                        new DefaultSCTaskItem(4036,
                        Support.getString("TASK_CREATE_PUB"),
                        ImageUtils.addNewOverlay(SQLAnyImageLoader.getImageIcon("publication", 1001)), null),
                        
                        new DefaultSCTaskItem(4038,
                        Support.getString("TASK_CREATE_PROFILE"),
                        ImageUtils.addNewOverlay(SQLAnyImageLoader.getImageIcon("syncprof", 1001)), null),

                        new DefaultSCTaskItem(4037,
                        Support.getString("TASK_EXAMINE_ER_DIAGRAM"),
                        SQLAnyImageLoader.getImageIcon("erdiagram", 1001), null)
                },
                null, true);
        }
        
        // Create open connection task list
        DefaultSCTaskList dbConTaskList = ProviderBO.getAllConnectedDatabasesTaskList(_database);

        // The other task list holds one item, 4039, which onCommand handles by selecting the
        // provider node.
        if (_taskLists == null) {
        // Create other task list
            otherTaskList = ProviderBO.getOtherTaskList(new DefaultSCTaskItem[] {
                new DefaultSCTaskItem(4039,
                Support.getString("TASK_OTHER_UL"),
                _providerBO.getImage(true), null)
            });
        }

        // On the first call all three lists are stored. After that only the DB_LIST slot is
        // replaced with the new list, and the old list's expanded state is carried over so the
        // user's choice survives the rebuild.
        if (_taskLists == null) {
            _taskLists = new DefaultSCTaskList[] { 
                dbTaskList, dbConTaskList, otherTaskList
            };
        } else {
            boolean expanded = _taskLists[DB_LIST].isExpanded();
            _taskLists[DB_LIST] = dbConTaskList;
            _taskLists[DB_LIST].setInitiallyExpanded(expanded);
        }

        return _taskLists;
    }

    // Overrides SCObject.getImage().
    public Icon getImage(boolean largeIcon) {
        // The same icon is returned whatever the largeIcon value is.
        return Constants.ICON_DATABASE;
    }

    // Overrides SCObject.getDisplayName().
    public String getDisplayName(int column) {
        // Column 0 is the name with the user, 1 the plain name, 2 the page size in table form, 3
        // the file name, 4 the current user, 5 the connection name and 6 the connection count; any
        // other column returns an empty string.
        switch (column) {
            case 0:
                return getDisplayName();
            case 1:
                return _database.getName();
            case 2:
                return getDisplayPageSize(false);
            case 3:
                return _database.getFileName();
            case 4:
                return _database.getCurrentUser();
            case 5:
                return _database.getULConnection().getConnectionName();
            case 6:
                return getDisplayTotalConnections(false);                
             default:
                return "";
        }
    }

    // Overrides SCObject.getContextMenu().
    public SCMenu getContextMenu(boolean multiSelect, Enumeration selectedObjects) {
        // A new menu is built on every call and stored in the inherited field. The multiSelect
        // flag and the selection are not read here.
        _contextMenu = new SQLAnyMenu();
        
        // Choose-tables and print are offered only while the ER diagram tab is selected. Their
        // shortcuts use the toolkit's menu shortcut mask, which is Ctrl on most platforms and
        // Command on macOS.
        if (_isERDiagramShowing()) {
            _contextMenu.addItem(new SQLAnyMenuItem(
                    4033,
                    Support.getString("DATABASE_CTXT_MENE_CHOOSE_TABLES"),
                    Support.getString("DATABASE_CTXT_MHNT_CHOOSE_TABLES"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_T, 
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

            _contextMenu.addItem(new SQLAnyMenuItem(
                    4032,
                    Support.ICON_PRINT,
                    Support.getString("DATABASE_CTXT_MENE_PRINT"),
                    Support.getString("DATABASE_CTXT_MHNT_PRINT"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_P, 
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
            
            // The argument-less items act as dividers between groups.
            _contextMenu.addItem(new SQLAnyMenuItem());
        }
        
        // Open ISQL session
        _contextMenu.addItem(new SQLAnyMenuItem(
                4005,
                Support.ICON_ISQL,
                Support.getString("DATABASE_CTXT_MENU_OPEN_ISQL"),
                Support.getString("DATABASE_CTXT_MHNT_OPEN_ISQL")));

        _contextMenu.addItem(new SQLAnyMenuItem());
        
        // Database options
        _contextMenu.addItem(new SQLAnyMenuItem(
                4030,
                Support.getString("DATABASE_CTXT_MENU_OPTIONS"),
                Support.getString("MHNT_OPTIONS")));

        _contextMenu.addItem(new SQLAnyMenuItem());

        // Disconnect
        _contextMenu.addItem(new SQLAnyMenuItem(
                4031,
                Support.ICON_DISCONNECT,
                Support.getString("DATABASE_CTXT_MENU_DISCONNECT"),
                Support.getString("MHNT_DISCONNECT")));
        _contextMenu.addItem(new SQLAnyMenuItem());

        // Load, unload, sync and validate are offered only when Support reports that its DLL is
        // loaded.
        if (Support.isDLLLoaded()) {
            // Load database
            _contextMenu.addItem(new SQLAnyMenuItem(
                4004,
                Support.getString("DATABASE_CTXT_MENE_LOAD_DATABASE"),
                Support.getString("DATABASE_CTXT_MHNT_LOAD_DATABASE")));

            // Unload database
            _contextMenu.addItem(new SQLAnyMenuItem(
                4007,
                Support.getString("DATABASE_CTXT_MENE_UNLOAD_DATABASE"),
                Support.getString("DATABASE_CTXT_MHNT_UNLOAD_DATABASE")));

            // Sync database
            _contextMenu.addItem(new SQLAnyMenuItem(
                4006,
                Support.getString("DATABASE_CTXT_MENE_SYNC_DATABASE"),
                Support.getString("DATABASE_CTXT_MHNT_SYNC_DATABASE")));

            // Validate database
            _contextMenu.addItem(new SQLAnyMenuItem(
                4009,
                Support.getString("DATABASE_CTXT_MENE_VALIDATE_DATABASE"),
                Support.getString("DATABASE_CTXT_MHNT_VALIDATE_DATABASE")));

            _contextMenu.addItem(new SQLAnyMenuItem());
        }
        
        // Properties
        _contextMenu.addItem(new SQLAnyMenuItem(107,
                Support.ICON_PROPERTIES,
                Support.getString("DATABASE_CTXT_MENU_PROPERTIES"),
                Support.getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }
    
    // Overrides SCObject.getEnabledViewerToolBarButtons().
    public int getEnabledViewerToolBarButtons(Enumeration selectedObjects) {
        // Returns a fixed value whatever the selection is.
        return 64;
    }

    // Overrides SCObject.onCommand()
    public void onCommand(JFrame parent, int command, Enumeration selectedObjects, int modifiers) {
        // Each case matches a command id used by a menu or task item above. Ids with no case here
        // go to the provider together with the task lists and the DB_LIST index.
        switch (command) {
            case 107:
                DatabaseProperties.showDialog(parent, this);
                break;
            case 4003:
                ExtractDatabaseWizard.showDialog(parent, _database);
                break;
            case 4005:
                Support.openISQL(parent, _database.getConnectionInfo(), null, false, 
                        (byte) 1);
                break;
            case 4031:
                disconnect(selectedObjects);
                break;
            case 4030:
                DatabaseOptionsDialog.showDialog(parent, this);
                break;
            case 4037:
                // The wait state surrounds the switch to the ER diagram tab.
                Support.getViewerSupport().startWait();
                Support.getViewerSupport().notifyAndSetSelectedDetailsTabByName(Support.getString("TABP_ER_DIAGRAM"));
                Support.getViewerSupport().endWait();
                break;
            case 4034:
                // These commands come from the design task list; each gets its child set through
                // the lazy getter, so the set is created if populate() has not yet built it.
                getTableSetBO().select();
                TableWizard.showDialog(parent, this);
                break;
            case 4035:
                getIndexSetBO().select();
                // The field is read after the getter has set it, so the wizard receives the same
                // set object that was just selected.
                IndexWizard.showDialog(parent, _indexSetBO, null, (byte) 2);
                break;
            case 4036:
                getPublicationSetBO().select();
                PublicationWizard.showDialog(parent, _publicationSetBO, (byte) 2);
                break;
            case 4038:
                getSyncProfileSetBO().select();
                SyncProfileWizard.showDialog(parent, _syncProfileSetBO, _database, (byte) 2);
               break;
            case 4004:
                LoadDatabaseWizard.showDialog(parent, _database);
               break;
            case 4007:
                UnloadDatabaseWizard.showDialog(parent, _database);
                break;
            case 4006:
                SyncDatabaseWizard.showDialog(parent, _database);
                break;
            case 4009:
                ValidateDatabaseWizard.showDialog(parent, _database);
               break;                            
            case 4039:
                // 4039 comes from the other task list and moves the selection to the provider
                // node.
                _providerBO.select();
                break;
            default:
                _providerBO.onCommonTask(parent, command, modifiers, _taskLists, DB_LIST);
                break;
        }
    }

    // Overrides SCObject.getItemScript().
    public String getItemScript() {
        // The database name is used as the item script.
        return _database.getName();
    }

    // Overrides SCObject.releaseResources().
    public void releaseResources() {
        // Clears every reference, including the provider and the database, then lets the base
        // class release its own resources.
        _tableSetBO = null;
        _indexSetBO = null;
        _userSetBO = null;
        _publicationSetBO = null;
        _syncProfileSetBO = null;
        _erDiagramDetailsPanel = null;
        _providerBO = null;
        _database = null;
        
        super.releaseResources();
    }
    
    // Is the er diagram showing?
    private boolean _isERDiagramShowing() {
        // The selected tab name is compared with the localized ER diagram title; a null name
        // counts as not showing.
        String name = Support.getViewerSupport().getSelectedDetailsTabName();
        if (name != null && name.equals(Support.getString("TABP_ER_DIAGRAM"))) {
            return true;
        }
        return false;
    }
    
    private void disconnect(Enumeration selectedObjects) {
        // The provider reference is copied into a local before the loop and used for the removals
        // and the final refresh.
        ProviderBO providerBO = _providerBO;

        // If this node's database has already been cleared, the method returns without reading the
        // selection.
        if (_database == null) {
            return;
        }

        // Every selected DatabaseBO is disconnected and removed from the provider, not only this
        // one. Other selected objects are skipped, and the provider is refreshed once after the
        // loop.
        while (selectedObjects.hasMoreElements()) {
            Object obj = selectedObjects.nextElement();
            if (obj instanceof DatabaseBO) {
                DatabaseBO dbBO = (DatabaseBO) obj;
                Support.disconnect(dbBO.getDatabase(), true, false);
                providerBO.removeItem(dbBO);
            }
        }

        providerBO.refresh();
    }
}
