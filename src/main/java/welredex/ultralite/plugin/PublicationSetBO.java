package welredex.ultralite.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.db.DBPublication;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.ObjectRef;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.util.ImageUtils;

import welredex.ultralite.Publication;
import welredex.ultralite.PublicationSet;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Folder object that lists the publications of one database and handles creating publications in
 * it and pasting them.
 */
class PublicationSetBO extends SQLAnyBaseContainer {

    /**
     * Fully qualified class names accepted for paste, drop and enabling the paste menu item.
     * pasteItem() handles exactly these two types.
     */
    static final String[] PASTABLE_CLASS_NAMES = {
        "welredex.ultralite.plugin.PublicationBO",
        "com.sybase.sqlanywhere.db.DBPublication"
    };

    PublicationSetBO(DatabaseBO databaseBO) {
        super(Support.getString("PUB_FOLD_FLDR_PUBLICATIONS"),
                  true, databaseBO);
        _databaseBO = databaseBO;
        // The set is read once here. populate() reopens it on each load.
        _publications = databaseBO.getDatabase().getPublications();

        // set up the headings used for the details list
        setHeadingInfo(new SQLAnyHeader[] {
                           Support.getHeading("TBLSH_NAME", "TBLH_NAME_TTIP",
                                              COL_NAME, 150),
                       },
                       new int[] {
                           COL_NAME
                       },
                       COL_NAME);
    }

    DatabaseBO getDatabaseBO() {
        return _databaseBO;
    }

    PublicationSet getPublications() {
        return _publications;
    }

//-----------------------------------------------------------------------
// ObjectOperator methods
//-----------------------------------------------------------------------
    /**
     * If item is a PublicationBO, opens the PublicationDuplicateDialog for it.
     * If item is a com.sybase.sqlanywhere.db.DBPublication, this method first
     * initializes an welredex.ultralite.Publication with the information from
     * item, then opens the PublicationDuplicateDialog for further configuration
     * changes.  Otherwise, it does nothing and returns false.
     */
    public boolean pasteItem(javax.swing.JFrame frame, Object item, ObjectRef pasteCompleted) {

        if (item instanceof PublicationBO) {
            return PublicationDuplicateDialog.showDialog(frame, (PublicationBO) item, _databaseBO, pasteCompleted);
        } else if (item instanceof DBPublication) {

            // toasts holds the warnings produced when converting the pasted publication. It is
            // non-null whenever the try block completes.
            ArrayList toasts = null;
            Publication pub = null;

            try {
                pub = new Publication(_databaseBO.getDatabase());
                toasts = pub.initPublicationFromDBPublication((DBPublication) item);
            } catch (SQLException se) {
                Support.handleSQLException(frame, se, _databaseBO.getDatabase(),
                                           Support.getString("PUB_ERRM_PASTE_ASA_PUB_FAILED"));
                return false;
            }

            // give user the chance to deny a problematic paste and warn of possible consequences
            if ((toasts.size() != 0) &&
                !PasteObjectsDialog.showDialog(frame, toasts, MessageText.format(Support.getString("PASTE_OBJECTS_DLG_PUB_WARNING"), 
                                                                                 new Object[]{pub.getName()}), 
                                               pub.isValid())) {
                return false;
            }

            // Wraps the converted publication in a new PublicationBO for the duplicate dialog.
            return PublicationDuplicateDialog.showDialog(frame, new PublicationBO(this, pub), _databaseBO, pasteCompleted);
        }

        return false;
    }

//-----------------------------------------------------------------------
// SCObjectController methods
//-----------------------------------------------------------------------
    public boolean open() {
        // Already-populated folders are not reloaded; populate() has the same guard.
        if(isOpened()) return true;

        try{
            populate();
            return true;
        } catch(SQLAnyException e) {
            Support.handleSQLAnyException(e, _publications.getDatabase());
            return false;
        }

    }

//-----------------------------------------------------------------------
// SQLAnyOpenable methods
//-----------------------------------------------------------------------
    public void populate() throws SQLAnyException {
        if(isOpened()) return;
        // Items are cleared before iterating so a reload never leaves duplicate entries.
        clearItems();
        try {
            _publications.open();
            while (_publications.hasNext()) {
                Publication publication = _publications.next();
                addItem(new PublicationBO(this, publication));
            }
            // close() is reached only when iteration succeeds. On SQLException the folder stays
            // unopened, so a later open() retries the load.
            _publications.close();
        } catch(SQLException e) {
            throw new SQLAnyException(Support.getString("PUB_ERRM_LOAD_SET_FAILED"), e);
        }
        setOpened(true);
    }

//-----------------------------------------------------------------------
// SCUIContainer methods
//-----------------------------------------------------------------------
    /**
     * @return The SCProfile of the Plugin.
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     * @return SCMenu.  This will be the application menu that will be filled when a
     * Folder is selected.
     */
    public SCMenu getCreationMenu() {
        // The creation menu, toolbar and details panels are each built once and then cached.
        if (_creationMenu != null) {
            return _creationMenu;
        }

        _creationMenu = new SQLAnyMenu();
        // Command 4071 is shared by the menu item, the toolbar button and the create task;
        // onCommand() opens the publication wizard for it.
        _creationMenu.addItem(
            new SQLAnyMenuItem(
                4071,
                Constants.ICON_NEW_PUB,
                Support.getString("PUB_TABP_CREA_MENE_PUBLICATION"),
                Support.getString("CREA_MHNT_NEW_PUBLICATION")
            )
        );

        return _creationMenu;
    }

    /**
     * @return SCToolBarButton[].  This will be the application Tool Bar Buttons (NewItem
     * buttons) that will be filled when a Folder is selected.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        _creationToolBar = new SQLAnyToolBarButton[] {
                               new SQLAnyToolBarButton(
                                   4071,
                                   Constants.ICON_NEW_PUB,
                                   Support.getString("CREA_TTIP_NEW_PUBLICATION")
                               )
                           };

        return _creationToolBar;
    }

    /**
     * @return Object[].  This will create a details list panel that is used for the default
     * details view.
     */
    public Object[] getDetailsPanels(JFrame frame) {
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        _detailsPanels = new Object[] {
                             Support.createDetailsListPanel(
                                 Support.getString("TABP_PUBLICATIONS"))
                         };

        return _detailsPanels;
    }

    /**
     * @return SCTaskList[]. An array of SCTaskList that will describe some common
     * tasks that can be accomplished on this folder.  These are placed in the browse
     * tasks area.
     */
    public SCTaskList[] getSCTaskLists() {
        // The folder-specific and common lists are built only on the first call. The
        // connected-databases list at index 1 is rebuilt on every call.
        DefaultSCTaskList publicationFolderTasks = null;
        DefaultSCTaskList allConnectedDatabasesTaskList = null;
        DefaultSCTaskList commonTasks = null;

        if (_taskLists == null) {
            SCTaskItem[] sstTaskItems = new SCTaskItem[1];
            // TASK "Create Publication"
            sstTaskItems[0] = new DefaultSCTaskItem(
                4071,
                Support.getString("TASK_CREATE_PUB"),
                ImageUtils.addNewOverlay(SQLAnyImageLoader.getImageIcon("publication", 
                                                                        1001 )),
                null
            );
            publicationFolderTasks = new DefaultSCTaskList(
                Support.getString("TSKL_PUB_DESIGN"),
                sstTaskItems,
                null,
                true
            );
        }

        // Fetched on every call, so the list reflects the databases connected at that moment.
        allConnectedDatabasesTaskList = ProviderBO.getAllConnectedDatabasesTaskList(_databaseBO.getDatabase());

        if(_taskLists == null) {
            // TASK "Work with database"
            commonTasks = ProviderBO.getOtherTaskList(new DefaultSCTaskItem[] {
                new DefaultSCTaskItem(
                    4043,
                    MessageText.format(Support.getString("TASK_WORK_WITH_DB"), 
                                       new Object[] {_databaseBO.getDatabase().getName()}) ,
                    _databaseBO.getImage( true ),
                    null
                ),
                // TASK "Publication Help"
                new DefaultSCTaskItem(
                    4073,
                    Support.getString("TASK_HELP_ON_PUBS" ),
                    SQLAnyImageLoader.getImageIcon("help16", 1006),
                    null
                )
            });
        }

        // Cache taskLists for the lifetime of this folder
        if(_taskLists == null) {
            _taskLists = new DefaultSCTaskList[] {
                publicationFolderTasks,
                allConnectedDatabasesTaskList,
                commonTasks
            };

        } else {
            // maintain task list expansion state
            boolean expanded = _taskLists[1].isExpanded();
            _taskLists[1] = allConnectedDatabasesTaskList;
            _taskLists[1].setInitiallyExpanded(expanded);
        }

        return _taskLists;
    }

//-----------------------------------------------------------------------
// SCUIFolder methods
//-----------------------------------------------------------------------
    public Icon getImage(boolean isOpen) {
        return Constants.ICON_PUB;
    }

    /**
     * @param index int.
     * @return String.
     */
    public String getDisplayName(int index) {

        switch(index) {
        // Index 0 and COL_NAME (1) both yield the folder name; any other column shows an empty
        // string.
        case 0:
        case COL_NAME:
            return getDisplayName();
        default:
            return "";
        }
    }

//-----------------------------------------------------------------------
// SQLAnyMenuContext methods
//-----------------------------------------------------------------------
    /**
     * Return the context menu.
     */
    public SCMenu getContextMenu(boolean isListContext, Enumeration items) {

        // The menu is built once, but the paste item's enabled state is recomputed for every
        // request.
        if(_contextMenu == null) {

            _contextMenu = new SQLAnyMenu();

            // PASTE ITEM
            _pasteMenuItem =
                new SQLAnyMenuItem(
                    103, Support.ICON_PASTE,
                    Support.getString("PUB_FOLD_CTXT_MENU_PASTE") ,
                    Support.getString("MHNT_PASTE")
                );

            _contextMenu.addItem(_pasteMenuItem);
        }

        // Items we can paste are PublicationBOs or com.sybase.sqlanywhere.db.DBPublications
        _pasteMenuItem.setEnabled(arePastable(items, PASTABLE_CLASS_NAMES));

        return _contextMenu;
    }

//-----------------------------------------------------------------------
// SQLAnyViewToolTarget methods
//-----------------------------------------------------------------------
    /**
     * Returns a bit mask of the ViewerToolBar commands that should be enabled.
     */
    public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {

        // Only the paste bit can be set; the mask starts from 0.
        return addPasteToMask(0, selectedItems, PASTABLE_CLASS_NAMES);
    }

//-----------------------------------------------------------------------
// SQLAnyMenuTarget methods
//-----------------------------------------------------------------------
    /**
     * Called when the user has clicked on a context menu or dropdown
     * menu item,
     * or a CommonTask (BrowseTasks) link.
     */
    public void onCommand(JFrame frame, int commandId, Enumeration items, int modifiers) {

        switch(commandId) {
        // TASK CREATE PUBLICATION
        case 4071:
            PublicationWizard.showDialog(frame, this, (byte)2);
            break;

        // PASTE (context menu, edit menu, viewer toolbar)
        case 103:
        // Paste arrives through three command ids, and all take the same path. A SQLAnyException
        // during paste is shown to the user rather than rethrown.
        case 104:
        case 105:

            try {
                pasteItems(frame, items, PASTABLE_CLASS_NAMES);
            } catch(SQLAnyException e) {
                Support.showSQLAnyException(frame, e);
            }
            break;

        // TASK WORK WITH THIS DATABASE
        case 4043:

            // simulate a select on this databaseBO to bring up the databaseBO properties.
            _databaseBO.select();
            // Selecting the database node and then switching to its contents tab imitates the user
            // navigating there.
            Support.getViewerSupport().notifyAndSetSelectedDetailsTabByName(Support.getString("TABP_CONTENTS"));
            break;
        // TASK HELP
        case 4073:
            Support.showHelpIndex("HELP_UL_PUB_TASK", frame);
            break;

        default:                                                                                        // Handle provider tasks (ALL databaseBOS, etc)
            // Unhandled ids go to the provider, which is given the cached task lists and index 1,
            // the slot of the connected-databases list.
            Support.getProviderBO().onCommonTask(frame, commandId, modifiers, _taskLists, 1);
            break;
        }
    }

    /**
     * Sets the contents of default cursor when an object is being dragged
     * over us.  Here we allow dropping of PublicationBOs and
     * DBPublications.
     */
    public int queryDropItems(int dropAction, DataFlavor[] flavors, Enumeration transferData) {

        // Drops are offered as copy only, and only when every dragged item matches the pastable
        // class names.
        return arePastable(transferData, PASTABLE_CLASS_NAMES) ? DnDConstants.ACTION_COPY : DnDConstants.ACTION_NONE;
    }

    public String getItemScript() {
        return null;
    }

    public void releaseResources() {
        _databaseBO = null;
        _publications = null;
        _pasteMenuItem = null;

        super.releaseResources();
    }

//-----------------------------------------------------------------------
// constants
//-----------------------------------------------------------------------
    static final int COL_NAME = 1;

//-----------------------------------------------------------------------
// declarations
//-----------------------------------------------------------------------
    /**
     * The DatabaseBO for the publications.
     */
    private DatabaseBO _databaseBO;

    /**
     * The Publications for the folder.
     */
    private PublicationSet _publications;

    /**
     * The right click menu paste object.
     * Cache it so we don't have to create a new one each time the right-click
     * menu is requested.
     */
    private SQLAnyMenuItem _pasteMenuItem;

    /**
     * The Lists of available common tasks to complete for a folder.
     */
    private DefaultSCTaskList[] _taskLists = null;

    private final static int DB_LIST = 1;
}
