package welredex.sa.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASyncProfile;
import welredex.sa.SASyncProfileSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.SyncProfileDuplicateDialog;
import welredex.sa.plugin.wizards.SyncProfileWizard;

import java.awt.datatransfer.DataFlavor;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 *  This class defines the behaviour for a sync profile set folder item.
 */
public class SyncProfileSetTC extends SQLAnyBaseContainer {

    // Constants
    //
    protected static final int COL_NAME = 1;
    /**
     * Column identifiers are passed to the heading info and the display-name lookup. They start at
     * 1, and each value must stay distinct.
     */
    protected static final int COL_OBJECT_ID = 2;
    protected static final int COL_DEFINITION = 3;
    protected static final int COL_COMMENT = 4;
    /**
     * Built once per class, so the creation menu and the creation toolbar share the same icon
     * instance.
     */
    protected static final ImageIcon ICON_NEW_SYNCPROF =
        ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("syncprof"));
    /**
     * Shared by every instance. getSCTaskLists sets the expansion state on this one object, so the
     * last folder asked decides the state for all of them.
     */
    protected static final SQLAnyTaskList TASKS =
        new SQLAnyTaskList(
            Support.getString("TSKL_SYNCPROF_DESIGN"),
            new SQLAnyTaskItem[] {
                new SQLAnyTaskItem(
                    SAPluginCommand.NEW_SYNCPROF.cmdId(),
                    ImageUtils.addNewOverlay(SAUtils.getTaskIcon("syncprof")),
                    Support.getString("TASK_CREATE_SYNCPROF"))
            });
    /**
     * Fully qualified class names of items this folder accepts on paste or drop. The same array
     * drives the paste menu, the toolbar mask, drop queries and the paste command.
     */
    protected static final String[] PASTABLE_CLASS_NAMES =
        { "welredex.sa.plugin.SyncProfileI" };

    // Instance data
    //
    protected WarningBoxDetailsPanel _warningBoxDetailsPanel;
    protected DatabaseTC _databaseTC;
    protected SASyncProfileSet _syncProfileSet;
    protected SADatabase _database;
    protected SQLAnyMenuItem _pasteMenuItem;
    
    /**
     *  Constructor.
     *
     *  @param   databaseTC The container that this collection is a member of
     */
    public SyncProfileSetTC(DatabaseTC databaseTC) {
        // The semantic set passed to the superclass is fetched from the database here, in the
        // super call. That happens before _database and _syncProfileSet are assigned below.
        super(Support.getString("SYNCPROF_FOLD_FLDR_SYNCHRONIZATION_PROFILES"),
              false,
              databaseTC,
              null,
              databaseTC.getDatabase().getSyncProfileSet());
        _databaseTC = databaseTC;
        _database = _databaseTC.getDatabase();
        _syncProfileSet = _database.getSyncProfileSet();
        // Four headers are defined. The object ID header takes an extra true flag. The int array
        // lists COL_NAME, COL_DEFINITION and COL_COMMENT, leaving out COL_OBJECT_ID. Sorting
        // defaults to COL_NAME.
        setHeadingInfo(
            new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(
                    Support.getString("SYNCPROF_TABP_SORT_MENU_NAME"),
                    Support.getString("SYNCPROF_TABP_TBLH_ABRV_NAME"),
                    COL_NAME,
                    100),
                SQLAnyHeader.getInstance(
                    Support.getString("SYNCPROF_TABP_SORT_MENU_OBJECT_ID"),
                    Support.getString("SYNCPROF_TABP_TBLH_ABRV_OBJECT_ID"),
                    COL_OBJECT_ID,
                    50,
                    true),
                SQLAnyHeader.getInstance(
                    Support.getString("SYNCPROF_TABP_SORT_MENU_DEFINITION"),
                    Support.getString("SYNCPROF_TABP_TBLH_ABRV_DEFINITION"),
                    COL_DEFINITION,
                    300),
                SQLAnyHeader.getInstance(
                    Support.getString("SYNCPROF_TABP_SORT_MENU_COMMENT"),
                    Support.getString("SYNCPROF_TABP_TBLH_ABRV_COMMENT"),
                    COL_COMMENT,
                    150) },
            new int[] {
                COL_NAME,
                COL_DEFINITION,
                COL_COMMENT },
            COL_NAME);
    }

    /**
     *  Gets the <code>DatabaseTC</code> in which this
     *  <code>SyncProfileSetTC</code> is displayed.
     *
     *  @return                 The DatabaseTC in which this SyncProfileSetTC 
     *                          is displayed.
     */
    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    /**
     *  Gets the SASyncProfileSet object underlying this
     *  <code>SyncProfileSetTC</code>.
     *
     *  @return                 The SASyncProfileSet object underlying this
     *                          SyncProfileSetTC.
     */
    public SASyncProfileSet getSyncProfileSet() {
        return _syncProfileSet;
    }

    /**
     * Get the <code>JPanel</code> that displays the error text in the right-hand details panel.
     */
    public WarningBoxDetailsPanel getWarningBoxDetailsPanel() {
        // Created lazily and then reused. close() and releaseResources() clear it, so the next
        // call builds a new panel.
        if (_warningBoxDetailsPanel != null) {
            return _warningBoxDetailsPanel;
        }
        _warningBoxDetailsPanel = new WarningBoxDetailsPanel(
            Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_SOME_PROPERTIES"),
            MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_ALL_SYSPRIVS"),
                new Object[] { SAPluginCommand.buildSystemPrivilegeList(SADatabase.SYSPRIVS_PWD) })) {

            // The warning is evaluated each time it is asked, not stored. It shows while the
            // database reports SYSSYNCPROFILE as not selectable.
            @Override
            public boolean showWarningBox() {
                return !_syncProfileSet.getDatabase().isSYSSYNCPROFILESelectable();
            }
        };
        return _warningBoxDetailsPanel;
    }

    /**
     *  Opens this folder, populating it with its children.
     *  
     *  @return         <code>true</code> if no exception was raised
     */
    public boolean open() {
        // Opening twice must not add the children a second time.
        if (isOpened()) {
            return true;
        }
        try {
            // If the enumeration throws partway through, the items added so far stay in the
            // folder. The method then returns false after reporting the error.
            for (SASyncProfile syncProfile : _syncProfileSet.getObjects()) {
                addItem(new SyncProfileI(this, syncProfile));
            }
            return true;
        } catch (SAException se) {
            Support.handleSAException(se);
            return false;
        }
    }

    /**
     *  Creates a new child of this type of folder.
     *
     *  @param     obj The child object for which a representative object
     *             should be created
     */
    @Override
    public SyncProfileI getItemInstance(SQLAnySemanticObject obj) {
        // Callers must pass an SASyncProfile. Any other type fails with ClassCastException.
        return new SyncProfileI(this, (SASyncProfile) obj);
    }

    /**
     *  Gets an SCProfile object that can be used to persist UI settings for
     *  this plug-in.
     *
     *  @return                 The <code>SCProfile</code> object
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     *  Handles a notification.  Notification 206 refreshes the database
     *  container; all others are passed to the superclass.
     *
     *  @param frame            The <code>JFrame</code> for any SQL Central
     *                          dialogs
     *  @param notification     The notification type
     *  @param items            An <code>Enumeration</code> of SCItem objects
     *  @param parameter        N/A
     *  @return                 <code>false</code> for notification 206;
     *                          otherwise the superclass result
     */
    @Override
    public boolean onNotify(JFrame frame,
                            int notification,
                            Enumeration items,
                            int parameter) {

        // Only notification 206 is handled here. It refreshes the owning database container rather
        // than this folder, and then returns false.
        switch (notification) {
            case 206:
                _databaseTC.refresh();
                break;
            default:
                return super.onNotify(frame, notification, items, parameter);
        }
        return false;
    }

    /**
     *  Destroys the warning box panel and closes this folder.
     */
    @Override
    public void close() {
        // The panel is destroyed and cleared before super.close(). This lets the next
        // getWarningBoxDetailsPanel() call build a fresh panel.
        if (_warningBoxDetailsPanel != null) {
            _warningBoxDetailsPanel.destroy();
        }
        _warningBoxDetailsPanel = null;
        super.close();
    }

    /**
     *  Gets the menu that is displayed on this object when the
     *  user chooses to create a new item in the folder.
     */
    @Override
     public SCMenu getCreationMenu() {
        // The menu is built once and cached in the inherited field.
        if (_creationMenu != null) {
            return _creationMenu;
        }
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(
            new SQLAnyMenuItem(SAPluginCommand.NEW_SYNCPROF.cmdId(),
                ICON_NEW_SYNCPROF,
                Support.getString("SYNCPROF_TABP_CREA_MENE_SYNCHRONIZATION_PROFILE"),
                Support.getString("CREA_MHNT_NEW_SYNCHRONIZATION_PROFILE")));
        return _creationMenu;
    }

    /**
     *  Gets the toolbar buttons that are displayed on this object when the
     *  user chooses to create a new item in the folder.
     */
    @Override
    public SCToolBarButton[] getCreationToolBarButtons() {
        // The toolbar array is cached in the inherited field, so the same buttons are returned on
        // later calls.
        if (_creationToolBar != null) {
            return _creationToolBar;
        }
        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(SAPluginCommand.NEW_SYNCPROF.cmdId(),
                ICON_NEW_SYNCPROF,
                Support.getString("CREA_TTIP_NEW_SYNCHRONIZATION_PROFILE")) };
        return _creationToolBar;
    }

    /**
     *  Gets the panels that display the details about this object in 
     *  SQL Central.
     *
     *  @param owner               The JFrame for any SQL Central dialogs
     *  @return                    The details panels
     */
     public Object[] getDetailsPanels(JFrame owner){
        // The panels are cached. They hold the warning panel, so a panel rebuilt after close() is
        // not picked up while this array is kept.
        if (_detailsPanels != null) {
            return _detailsPanels;
        }
        // The warning panel is requested twice. The second call returns the cached instance, so
        // its split pane belongs to the same panel that was passed in.
        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(
                    Support.getString("TABP_SYNCHRONIZATION_PROFILES"),
                    null,
                    getWarningBoxDetailsPanel(),
                    getWarningBoxDetailsPanel().getSplitPane(),
                    "bottom")
        };
        return _detailsPanels;
    }

    /**
     *  Gets an array of SCTaskList objects to be displayed in task pane.
     *
     *  @return SCTaskList[]     An array of SCTaskList objects
     */
    public SCTaskList[] getSCTaskLists() {
        // In design mode the folder's own task list is used. Otherwise a shared list from
        // DatabaseTC is used. Either way setExpanded changes a shared object.
        SQLAnyTaskList syncProfTasks = (ModeManager.isDesign())
            ? TASKS : DatabaseTC.getDebugTaskList();
        // Restore the expansion states of the task lists to the user's previous
        // choice
        syncProfTasks.setExpanded(getTaskListExpansionState(0));
        return new SCTaskList[] {
            syncProfTasks,
            Support.getConnectedDatabasesTaskList(
                getTaskListExpansionState(1), _database),
            Support.getOtherTaskList(getTaskListExpansionState(2),
                null, _database, new SQLAnyTaskItem(
                    SAPluginCommand.HELP_ON_SYNCPROFS.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_SYNCPROFS"))) 
        };
    }

    /**
     * Returns a comparable for a specified column.
     *
     * @param column   The column
     * @return         The comparable
     */
    public Comparable getComparable(int column) {
        // Only the definition column sorts by a content type. Every other column returns null.
        switch (column) {
            case COL_DEFINITION:
                return DatabaseTC.ContentType.SYNCPROF;
            default:
                return null;
        }
    }

    /**
     * Performs a paste operation.
     *
     * @param     owner         The JFrame for any SQL Central dialogs
     * @param     o             The object to paste
     * @param     destCol       The column to paste to
     * @param     destRow       The row to paste to
     * @param     name          Receives the pasted object
     */
    @Override
    public boolean pasteItem(JFrame owner,
                             Object o,
                             int destCol,
                             int destRow,
                             OutputParm<SQLAnySemanticObject> name) {
        // The paste path expects a SyncProfileI. With assertions disabled, any other object fails
        // on the cast below.
        assert o instanceof SyncProfileI
            : "Unexpected item class: " + o.getClass().getName();
        SASyncProfile syncProfile = ((SyncProfileI) o).getSyncProfile();

        // Test for requisite object privileges
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(owner,
            _database,
            _syncProfileSet, 
            syncProfile,
            null)) {
            // Privileges are checked before the dialog opens. When the check reports a shortfall,
            // nothing is pasted and false is returned.
            return false;
        }
        // Perform the paste
        return SyncProfileDuplicateDialog.showDialog(owner, syncProfile,
            _database, name);
    }

    /**
     *  Gets an icon for this object.
     *
     *  @param open             Indicates whether the icon is for an open state
     *                          of this object (ex: expanded node in folder) 
     *                          or not.
     *  @return                 The icon
     */
    public Icon getImage(boolean open) {
        // The same closed-state icon is returned whether or not the folder is open.
        return SAUtils.getIcon("syncprof", false);
    }

    /**
     *  Called to get the label for this object in a "table" format, not
     *  just in a tree.
     *
     *  @param column           The column index 
     *  @return                 The display name
     */
    @Override
    public String getDisplayName(int column) {
        return DatabaseTC._getDisplayName(this, column);
    }

    /**
     *  Used to determine the "type" of the object.  This is used in the status
     *  bar to display additional information about this object.
     *
     *  @return                 The type
     */
    @Override
    public String getSCItemType() {
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
    }
    
    /**
     *  Gets the context-sensitive menu for this object.
     *
     *  @param includeNew       Whether to include the "New" menu option
     *  @param items            Collection of SCItem objects that are/were
     *                          selected in the viewer
     *  @return                 The SCMenu to be used on the context-sensitive 
     *                          menu
     */
    @Override
    public SCMenu getContextMenu(boolean includeNew, Enumeration items) {
        // The menu and its paste item are created once. Only the enabled state of the paste item
        // is recalculated on every call, from the current selection.
        if (_contextMenu == null) {
            _contextMenu = new SQLAnyMenu();
            // Command 103 is the paste command ID passed directly as a number.
            _pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE,
                Support.getString("SYNCPROF_FOLD_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"));
            _contextMenu.addItem(_pasteMenuItem);
        }
        _pasteMenuItem.setEnabled(arePastable(items, PASTABLE_CLASS_NAMES, false));
        return _contextMenu;
    }

    /**
     *  Determine which viewer toolbar buttons can be displayed.
     *
     *  @param selectedItems    The items currently selected in the viewer
     *  @return                 A bitwise "int" where each bit represents
     *                          one of the visible toolbar buttons
     */
    public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
        // The mask starts at 0, so at most the paste bit can be set.
        return addPasteToMask(0, selectedItems, PASTABLE_CLASS_NAMES);
    }
    
    /**
     *  Determine whether a drop is allowed.
     *
     *  @param      scDropAction      Indicates the drop action
     *  @param      supportedFlavors  Indicates the supported flavors of data
     *  @param      dropObjects       Indicates the objects that are dropped
     *  @return                       1 if the dropped objects can be pasted
     *                                here; otherwise 0
     */
    public int queryDropItems(int scDropAction, 
                              DataFlavor[] supportedFlavors, 
                              Enumeration dropObjects) {
        // Returns 1 or 0 under the same pastability test as the context menu.
        return arePastable(dropObjects, PASTABLE_CLASS_NAMES, false) ? 1 : 0;
    }

    /**
     *  Obtains the string representing the script for selected items.
     *
     *  @return                 Always null; no script is sent to the editor
     */
    @Override
    public String getItemScript() {
        return null;
    }

    /**
     *  Reports insufficient privileges for the given command, if any.
     */
    @Override
    public boolean onCommandNotification(JFrame owner,
                               int command,
                               Enumeration items,
                               int modifiers) {
        // Privilege reporting is delegated to whichever command the numeric ID decodes to.
        return SAPluginCommand.decode(command)
            .reportInsufficientPrivileges(owner, items);
    }

    /**
     *  Signals to the plugin that one of its menu or toolbar items has been
     *  invoked.
     *
     *  @param owner                         The JFrame for any SQL Central 
     *                                       dialogs
     *  @param command                       The menu ID that was invoked
     *  @param items                         The items being acted upon
     *  @param modifiers                     N/A
     */
    @Override
    public void onCommand(JFrame owner,
                          int command,
                          Enumeration items,
                          int modifiers) {
        // Commands this folder does not handle fall through to the owning database container.
        switch (SAPluginCommand.decode(command)) {
            case NEW_SYNCPROF:
                SyncProfileWizard.showDialog(owner, _database);
                break;
            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                // PASTE, PASTE_MOVE and PASTE_LINK all share one paste path. The raw command and
                // modifiers values are passed on so the mode can be told apart.
                pasteItems(owner, items, PASTABLE_CLASS_NAMES,
                    command, modifiers, null);
                break;
            case HELP_ON_SYNCPROFS:
                Support.showHelpIndex("HELP_SA_SYNCPROF_TASK", owner);
                break;
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                // Remember the new expansion state of the task list
                updateTaskListExpansionStates(command, modifiers);
                break;
            default:
                _databaseTC.onCommand(owner, command, items, modifiers);
                break;
        }
    }
    
    /**
     *  Indicates that this object is being released and should release all 
     *  resources.
     */
    @Override
    public void releaseResources() {
        // Every reference is cleared after the panel is destroyed, so later calls on this object
        // will fail on null fields.
        if (_warningBoxDetailsPanel != null) {
            _warningBoxDetailsPanel.destroy();
        }
        _warningBoxDetailsPanel = null;
        _databaseTC = null;
        _syncProfileSet = null;
        _database = null;
        _pasteMenuItem = null;
        super.releaseResources();
    }
}
