/*
 * Shows a user folder that holds other folders as a tree container inside one database's tree.
 * newInstance finds the owning DatabaseTC and builds the set, and the constructor sets up three
 * sortable columns. The creation menu, creation toolbar, details panels and context menu are built
 * on first request and then cached in inherited fields. Only the paste item's enabled state is
 * recomputed on every context-menu request. onCommand dispatches decoded commands and hands any
 * unmatched command to the database container. Paste eligibility and paste, drop and folder
 * loading go through FolderUtils and the PASTABLE_CLASS_NAMES list.
 */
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
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.util.ImageUtils;

import welredex.sa.SAUtils;
import welredex.sa.plugin.folders.FolderParent;
import welredex.sa.plugin.folders.FolderUtils;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.FolderWizard;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class FolderSetTC extends Folder implements FolderParent {
    // Creation pane constants.
    protected static final ImageIcon ICON_NEW_FOLDER =
	                                    ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("folderclosed"));
    // Static task list (only appears in design mode).
    protected static final SQLAnyTaskList TASKS =
        new SQLAnyTaskList(Support.getString("TSKL_FOLDER_DESIGN"), new SQLAnyTaskItem[]{
            new SQLAnyTaskItem(SAPluginCommand.NEW_FOLDER.cmdId(),
                ImageUtils.addNewOverlay(SAUtils.getTaskIcon("folderclosed")),
                Support.getString("TASK_CREATE_FOLDER"))
        });
    /**
     * Filled once by the static block below and passed to the superclass constructor, the
     * paste-enable checks and pasteItems, so every paste path accepts the same classes.
     */
    public static final String [] PASTABLE_CLASS_NAMES;
    static {
        List<String> pastableNames = new ArrayList<String>();
        // Adds one name per ObjectType constant in enum order; if two types share a pastable
        // class, its name appears twice.
        for( Folder.ObjectType type : Folder.ObjectType.values() ) {
            pastableNames.add(type._getPastableClass().getName());
        }
        PASTABLE_CLASS_NAMES = pastableNames.toArray(new String[pastableNames.size()]);
    }

    /**
     * Creates a new instance of FolderSetTC for the given user folder.
     */
    public static FolderSetTC newInstance(SQLAnyBaseContainer parent, UserFolder folder) {
        // Find out which database this folder set belongs to.  If parent is already a
        // database, we won't have to look up the ancestors.
        DatabaseTC databaseTC = (parent == null ? null :
                                 parent instanceof DatabaseTC ? ((DatabaseTC) parent) :
                                 ((DatabaseTC) parent.getAncestor(DatabaseTC.class)));
        // A null parent is accepted and gives a null databaseTC; a non-null parent with no
        // DatabaseTC at or above it is rejected here rather than failing later.
        if(parent != null && databaseTC == null) {
            throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
        }
        // The user folder's own name becomes the display name, which getProfile later uses to pick
        // the settings sub-profile.
        return(new FolderSetTC(folder.getName(), parent, databaseTC, folder));
    }

    /** 
     * Protected constructor for a folder set.
     */
    protected FolderSetTC(String displayName, SQLAnyBaseContainer parent, DatabaseTC databaseTC,
    					  UserFolder folder) {
        super(displayName, true, parent, null, databaseTC, folder, PASTABLE_CLASS_NAMES);
        // Restricts parents to none, a database, or another folder set; this check runs only when
        // assertions are enabled.
        assert(parent == null || parent instanceof DatabaseTC || parent instanceof FolderSetTC);
        // Column numbers 1 to 3 are what the sort array and getComparable refer to, with widths
        // 250, 150 and 250. Column 1 (name) is the default sort.
        setHeadingInfo(new SQLAnyHeader[] {
		            SQLAnyHeader.getInstance(Support.getString("FOLDERS_TABP_SORT_MENU_NAME"),
		                                     Support.getString("FOLDERS_TABP_TBLH_ABRV_NAME"), 1, 250),
		            SQLAnyHeader.getInstance(Support.getString("FOLDERS_TABP_SORT_MENU_FOLDER_TYPE"),
		                                     Support.getString("FOLDERS_TABP_TBLH_ABRV_FOLDER_TYPE"), 2, 150),
		            SQLAnyHeader.getInstance(Support.getString("FOLDERS_TABP_SORT_MENU_CONTENT_TYPE"),
		                                     Support.getString("FOLDERS_TABP_TBLH_ABRV_CONTENT_TYPE"), 3, 250)
		    },
                  new int[] {1, 2, 3},	// columns that can be sorted
                  1);	// position of column used for default sorting
    }

    /**
     * A second call on an opened set skips reloading. Otherwise the user folders are loaded into
     * this container through FolderUtils. Both paths report success.
     */
    public boolean open() {
        if (isOpened()) {
            return true;
        }
        FolderUtils.loadUserFolders(this);
        return true;
    }

    @Override
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        switch (notification) {
            // Notification 206 refreshes the whole database container and returns false without
            // reaching super. Every other notification takes the inherited handling.
            case 206:
                _databaseTC.refresh();
                return false; // handled here; not passed on to super
            default:
                return super.onNotify(frame, notification, items, parameter);
        }
    }

    @Override
    public SCMenu getCreationMenu() {
        // The menu is built once; later calls return the same object, so changes to its items
        // persist between calls.
        if (_creationMenu != null) {
            return _creationMenu;
        }
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_FOLDER.cmdId(),
                                                 ICON_NEW_FOLDER,
                                                 Support.getString("FOLDERS_TABP_CREA_MENE_FOLDER"),
                                                 Support.getString("CREA_MHNT_NEW_FOLDER")));
        return _creationMenu;
    }

    @Override
    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return _creationToolBar;
        }
        // Same lazy caching as the creation menu, with one button that issues the same NEW_FOLDER
        // command.
        _creationToolBar = new SQLAnyToolBarButton[]{
            new SQLAnyToolBarButton(SAPluginCommand.NEW_FOLDER.cmdId(),
                                    ICON_NEW_FOLDER,
                                    Support.getString("CREA_TTIP_NEW_FOLDER"))
        };
        return _creationToolBar;
    }

    public Object[] getDetailsPanels(JFrame frame) {
        // Cached after the first call; the frame argument is not used.
        if (_detailsPanels != null) {
            return _detailsPanels;
        }
        // Use a simple details list panel as the details pane.
        _detailsPanels = new Object[] { Support.createDetailsListPanel(
                                                Support.getString("TABP_FOLDERS")) };
        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {
        // Use the static task list for design mode.  If we're in debug mode,
        // use the task list from DatabaseTC.
	    SQLAnyTaskList debugTasks = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
	    // Expansion slot 0 belongs to whichever first list was chosen. In design mode that list is
	    // the shared static TASKS.
	    debugTasks.setExpanded(getTaskListExpansionState(0));

        // The three lists use expansion slots 0, 1 and 2 in display order, matching what
        // updateTaskListExpansionStates records when a list is toggled.
        return(new SCTaskList[]{
                   debugTasks,
                   Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
                   Support.getOtherTaskList(
                       getTaskListExpansionState(2),
                       null,
                       _database,
                       new SQLAnyTaskItem(SAPluginCommand.HELP_ON_FOLDERS.cmdId(),
                                          SAUtils.getMiscIcon("help16"),
                                          Support.getString("TASK_HELP_ON_FOLDERS")))
               });
    }

    @Override
    public Icon getLargeImage() {
        return SAUtils.getIcon("folderclosed", true);
    }

    /**
     * Only the content-type column gives a sort key, and it is the same FOLDER constant for every
     * folder set. Other columns return null.
     */
    public Comparable getComparable(int column) {
        switch(column) {
            case 3: // Content type
                return DatabaseTC.ContentType.FOLDER;
            default:
                return(null);
        }
    }

    @Override
    public boolean isPastable(Object objectToPaste, boolean cutSource) {
        // Checked only with assertions on; otherwise a non-Folder fails with ClassCastException on
        // the cast below.
        assert(objectToPaste instanceof Folder) :
            "Unexpected item class: " + objectToPaste.getClass().getName();
        Folder folder = (Folder) objectToPaste;
        String pasteFolderName = folder.getFullDisplayName();
        // Compare full display names against this set and each folder set above it.
        FolderSetTC set = this;
        // Walks from this set up through each enclosing folder set, comparing full display names.
        // For example, pasting folder A into its own subfolder A/B matches at the A level and is
        // refused.
        while(set != null) {
            if(set.getFullDisplayName().equals(pasteFolderName)) {
                // Don't paste a folder into itself or one of its descendants.
                return false;
            }
            FolderSetTC next = (FolderSetTC) set.getAncestor(FolderSetTC.class);
            // Stops when no ancestor is found or the lookup returns the same set, which keeps the
            // loop from spinning on one node.
            set = (next == set ? null : next);
        }
        // Once no name clash is found, only user folders may be pasted here.
        return(folder.isUserFolder());
    }

    @Override
    public boolean pasteItem(JFrame frame, Object objectToPaste, int objectsPastableMask,
                                int command, OutputParm<SQLAnySemanticObject> renamedSource) {
        // FolderUtils does the paste using the raw command, so move, copy and link variants reach
        // it unchanged; the frame and mask are not used.
        return FolderUtils.pasteUserFolder(this, objectToPaste, command, renamedSource);
    }	

    public Icon getImage(boolean toDesign) {
        return SAUtils.getIcon("folderclosed", false);
    }

    @Override
    public SCMenu getContextMenu(boolean toDesign, Enumeration semanticObjects) {
        // The menu is built once and cached, but _pasteMenuItem keeps a direct reference so that
        // its enabled state can be refreshed on every request.
        if (_contextMenu == null) {
            _contextMenu = new SQLAnyMenu();
            // 1. Cut
            _contextMenu.addItem(new SQLAnyMenuItem(101,
                                                    Support.ICON_CUT,
                                                    Support.getString("FOLDER_CTXT_MENU_CUT"),
                                                    Support.getString("MHNT_CUT")));
            // 2. Copy
            _contextMenu.addItem(new SQLAnyMenuItem(102,
                                                    Support.ICON_COPY,
                                                    Support.getString("FOLDER_CTXT_MENU_COPY"),
                                                    Support.getString("MHNT_COPY")));
            // 3. Delete
            _contextMenu.addItem(new SQLAnyMenuItem(106,
                                                    Support.ICON_DELETE,
                                                    Support.getString("FOLDER_CTXT_MENU_DELETE"),
                                                    Support.getString("MHNT_DELETE")));
            // 4. Separator
            _contextMenu.addItem(new SQLAnyMenuItem());
            // 5. Paste
            _pasteMenuItem = new SQLAnyMenuItem(103,
                                                        Support.ICON_PASTE,
                                                        Support.getString("FOLDER_CTXT_MENU_PASTE"),
                                                        Support.getString("MHNT_PASTE"));
            // Stored in a field because the cached menu is returned as is, and only this item's
            // state changes between calls.
            _contextMenu.addItem(_pasteMenuItem);
            // 6. Separator
            _contextMenu.addItem(new SQLAnyMenuItem());
            // 7. Properties
            _contextMenu.addItem(new SQLAnyMenuItem(107,
                                                    Support.ICON_PROPERTIES,
                                                    Support.getString("FOLDER_CTXT_MENU_PROPERTIES"),
                                                    Support.getString("MHNT_PROPERTIES")));
        }
		// Check to see if it is enabled or not
		_pasteMenuItem.setEnabled(arePastable(semanticObjects, PASTABLE_CLASS_NAMES, false));
        // The same menu object is returned on each call, with the paste entry just re-enabled or
        // disabled for the current clipboard and selection.
        return _contextMenu;
    }

    @Override
    public int getEnabledViewerToolBarButtons(Enumeration semanticObjects) {
        // Starts from mask 108 and lets addPasteToMask add the paste button when the clipboard
        // holds one of the pastable classes.
        return addPasteToMask(108,      // start mask
                              semanticObjects,
                              PASTABLE_CLASS_NAMES);
    }

    @Override
    public int queryDropItems(int dragAction, DataFlavor[] dataFlavors, Enumeration semanticObjects) {
        // Drop acceptance is decided entirely by FolderUtils for this set and the dragged objects.
        return FolderUtils.queryDropFolders(this, dragAction, semanticObjects);
    }

    @Override
    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        // The numeric command is mapped to an SAPluginCommand before dispatch. Menu ids, toolbar
        // ids and task ids all arrive here.
        switch(SAPluginCommand.decode(command)) {
            case NEW_FOLDER:
                FolderWizard.showDialog(frame, this);
                break;
            case CUT:
                cutItems(frame, items);
                break;
            case COPY:
                copyItems(frame, items);
                break;
            case DELETE:
                deleteItems(frame, items);
                break;
            case PASTE:
            // All three paste variants share one call; the original command and modifiers are
            // passed so pasteItems can tell them apart.
            case PASTE_MOVE:
            case PASTE_LINK:
                pasteItems(frame, items, PASTABLE_CLASS_NAMES, command, modifiers, null);
                break;
            case PROPERTIES:
                FolderProperties.showDialog(frame, this);
                break;
            case HELP_ON_FOLDERS:
                Support.showHelpIndex("HELP_SA_FOLDER_TASK", frame);
                break;
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                // Expanding or collapsing a task list records the new state, which getSCTaskLists
                // reads back by slot number.
                updateTaskListExpansionStates(command, modifiers);
                break;
            default:
                // Any command not handled above is forwarded to the owning database container, so
                // database-level commands still work while a folder set is selected.
                _databaseTC.onCommand(frame, command, items, modifiers);
                break;
        }
    }

	///
    /// FolderParent interface method
	///

	public SQLAnyBaseContainer getContainer() { return this; }

    @Override
	public SCProfile getProfile() {
		// Settings are kept in a sub-profile of the parent's profile, keyed by display name. Two
		// sets with the same name under one parent therefore share settings.
		return getParentProfile().openSubProfile(getDisplayName());
	}

}
