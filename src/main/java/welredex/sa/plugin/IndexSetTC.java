/*
 * Presents a database's indexes as a folder node in a database plugin's tree, either as the
 * built-in Indexes folder directly under a DatabaseTC or as a user folder placed elsewhere. The
 * factory methods resolve the owning DatabaseTC, and the constructor takes the database's index
 * set and registers the column headings used to list and sort its children. open() turns each
 * SAIndex in that set into a child through getItemInstance, while the menu, toolbar, details-panel
 * and task-list getters build their objects on first use and cache them in inherited fields.
 * onCommand dispatches menu commands and passes unknown ones to the database node. search() scans
 * index and index-column search hits, keeps those that belong to this folder and match the
 * pattern, and builds each hit's context path, tree path and details tab with three helpers that
 * switch on the hit type.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAIndexSH;
import welredex.sa.SAIndexSHSet;
import welredex.sa.SAIndexSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.IndexWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class IndexSetTC extends Folder {
    // columns
    protected static final int COL_INDEX_NAME                   = 1;
    protected static final int COL_INDEX_ID                     = 2;
    protected static final int COL_PHYS_INDEX_ID                = 3;
    protected static final int COL_OBJECT_ID                    = 4;
    protected static final int COL_CONSTRAINT_NAME              = 5;
    protected static final int COL_CONSTRAINT_ID                = 6;
    protected static final int COL_OBJECT_NAME                  = 7;
    protected static final int COL_TABLE_ID                     = 8;
    protected static final int COL_OBJECT_OWNER                 = 9;
    protected static final int COL_OWNER_ID                     = 10;
    protected static final int COL_OBJECT_TYPE                  = 11;
    protected static final int COL_INDEX_TYPE                   = 12;
    protected static final int COL_UNIQUE                       = 13;
    protected static final int COL_NULLS_DISTINCT               = 14;
    protected static final int COL_COLUMNS                      = 15;
    protected static final int COL_PRIMARY_INDEX_NAME           = 16;
    protected static final int COL_PRIMARY_CONSTRAINT_NAME      = 17;
    protected static final int COL_PRIMARY_TABLE_NAME           = 18;
    protected static final int COL_PRIMARY_TABLE_OWNER          = 19;
    protected static final int COL_PRIMARY_TYPE                 = 20;
    protected static final int COL_PRIMARY_COLUMNS              = 21;
    protected static final int COL_NULLS                        = 22;
    protected static final int COL_MATCH                        = 23;
    protected static final int COL_UPDATE                       = 24; 
    protected static final int COL_DELETE                       = 25;
    protected static final int COL_CHECK                        = 26;
    protected static final int COL_DBSPACE                      = 27;
    protected static final int COL_CLUSTERED                    = 28;
    protected static final int COL_FORMAT                       = 29;
    protected static final int COL_DEFINITION                   = 30;
    protected static final int COL_COMMENT                      = 31;

    // icons and task list
    protected static final ImageIcon ICON_NEW_INDEX = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("index"));
    protected static final ImageIcon ICON_INDEX_CONSULTANT = SAUtils.getToolBarIcon("profileindexconsultant");
    /**
     * Static task list used in design mode, holding one item that sends the NEW_INDEX command back
     * to onCommand; being static, any expansion state set on it is shared by every instance.
     */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(Support.getString("TSKL_INDEX_DESIGN"),
        new SQLAnyTaskItem[] { new SQLAnyTaskItem(SAPluginCommand.NEW_INDEX.cmdId(),
                                                  ImageUtils.addNewOverlay(SAUtils.getTaskIcon("index")),
                                                  Support.getString("TASK_CREATE_INDEX")) });

    // CLASS DATA MEMBERS

    protected static final String[] PASTABLE_LINK_CLASS_NAMES = new String[] {
        "welredex.sa.plugin.IndexTC",
        "welredex.sa.plugin.IndexI"
    };

    // instance fields
    protected SAIndexSet _indexSet;

    // CLASS METHODS

    public static IndexSetTC newInstance(DatabaseTC tc) {
        // Built-in Indexes folder: the DatabaseTC serves as both the tree parent and the owning
        // database node, and there is no user folder.
        return new IndexSetTC(Support.getString("INDEX_FOLD_FLDR_INDEXES"),
                              tc, tc, null);
    }

    /**
     * User-folder variant: the owning DatabaseTC is the parent itself or else the parent's nearest
     * DatabaseTC ancestor. A null parent leaves tc null, so the superclass receives a null index
     * set. usrFldr is dereferenced for its name, so it must not be null.
     */
    public static IndexSetTC newInstance(SQLAnyBaseContainer parent,
                                         UserFolder usrFldr) {
        DatabaseTC tc;
        if (parent != null) {
            tc = (parent instanceof DatabaseTC) ?
                 (DatabaseTC)parent :
                 (DatabaseTC)parent.getAncestor(DatabaseTC.class);
        } else {
            tc = null;
        }
        // A non-null parent with no DatabaseTC above it is rejected here rather than producing a
        // folder with no database behind it.
        if (parent != null && tc == null) {
            throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
        }
        return new IndexSetTC(usrFldr.getName(), parent, tc, usrFldr);
    }

    // CONSTRUCTORS

    protected IndexSetTC(String name, SQLAnyBaseContainer parent,
                         DatabaseTC tc, UserFolder usrFldr) {
        // When tc is null, null is passed in place of the index set.
        super(name, true, parent, (tc != null) ? tc.getDatabase().getIndexSet() : null,
              tc, usrFldr, null, PASTABLE_LINK_CLASS_NAMES);

        // Read from the inherited _database instead of tc; this stays null when no database was
        // resolved, and open() then has no set to iterate.
        _indexSet = (_database != null) ? _database.getIndexSet() : null;

        // result set sorting info
        SQLAnyHeader[] headingInfo = {
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_NAME"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_NAME"),
                                     COL_INDEX_NAME, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_ID"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_ID"),
                                     COL_INDEX_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_PHYSICAL_INDEX_ID"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_PHYSICAL_INDEX_ID"),
                                     COL_PHYS_INDEX_ID, 60, true),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_OBJECT_ID"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_OBJECT_ID"),
                                     COL_OBJECT_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_CONSTRAINT"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_CONSTRAINT"),
                                     COL_CONSTRAINT_NAME, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_CONSTRAINT_ID"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_CONSTRAINT_ID"),
                                     COL_CONSTRAINT_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_OBJECT_NAME"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_OBJECT_NAME"),
                                     COL_OBJECT_NAME, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_TABLE_ID"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_TABLE_ID"),
                                     COL_TABLE_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_OBJECT_OWNER"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_OBJECT_OWNER"),
                                     COL_OBJECT_OWNER, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_OWNER_ID"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_OWNER_ID"),
                                     COL_OWNER_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_OBJECT_TYPE"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_OBJECT_TYPE"),
                                     COL_OBJECT_TYPE, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_INDEX_TYPE"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_INDEX_TYPE"), 
                                     COL_INDEX_TYPE, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_UNIQUE"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_UNIQUE"),
                                     COL_UNIQUE, 50),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_NULLS_DISTINCT"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_NULLS_DISTINCT"),
                                     COL_NULLS_DISTINCT, 50),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_COLUMNS"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_COLUMNS"),
                                     COL_COLUMNS, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_PRIMARY_INDEX"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_INDEX"),
                                     COL_PRIMARY_INDEX_NAME, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_PRIMARY_CONSTRAINT"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_CONSTRAINT"),
                                     COL_PRIMARY_CONSTRAINT_NAME, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_PRIMARY_TABLE_NAME"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_TABLE_NAME"),
                                     COL_PRIMARY_TABLE_NAME, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_PRIMARY_TABLE_OWNER"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_TABLE_OWNER"),
                                     COL_PRIMARY_TABLE_OWNER, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_PRIMARY_INDEX_TYPE"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_INDEX_TYPE"), 
                                     COL_PRIMARY_TYPE, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_PRIMARY_COLUMNS"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_PRIMARY_COLUMNS"), 
                                     COL_PRIMARY_COLUMNS, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_ALLOWS_NULL"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_ALLOWS_NULL"),
                                     COL_NULLS, 75),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_MATCH_TYPE"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_MATCH_TYPE"),
                                     COL_MATCH, 75),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_UPDATE_ACTION"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_UPDATE_ACTION"),
                                     COL_UPDATE, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_DELETE_ACTION"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_DELETE_ACTION"),
                                     COL_DELETE, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_CHECK_ON_COMMIT"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_CHECK_ON_COMMIT"),
                                     COL_CHECK, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_DBSPACE"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_DBSPACE"),
                                     COL_DBSPACE, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_CLUSTERED"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_CLUSTERED"),
                                     COL_CLUSTERED, 75),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_FORMAT"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_FORMAT"),
                                     COL_FORMAT, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_COMMENT"),
                                     Support.getString("INDEX_TABP_TBLH_ABRV_COMMENT"),
                                     COL_COMMENT, 150)
        };
        // The int array lists the column ids of the eight headers chosen from headingInfo: index
        // name, object name, owner, object type, index type, unique, nulls distinct and columns.
        setHeadingInfo(headingInfo, new int[] { COL_INDEX_NAME, COL_OBJECT_NAME,
                       COL_OBJECT_OWNER, COL_OBJECT_TYPE, COL_INDEX_TYPE,
                       COL_UNIQUE, COL_NULLS_DISTINCT, COL_COLUMNS }, 1);
    }

    // INSTANCE METHODS

    public SAIndexSet getIndexSet() { return _indexSet; }

    // SCItem implementation methods

    public boolean open() {
        // The state is captured before loading so that _handleOpenOrUpdate can tell a first open
        // from a reload of an already opened folder.
        boolean opened = isOpened();
        // An opened folder is reloaded only when it is a smart user folder with a relative
        // timestamp; in every other case a second open returns at once.
        if (isOpened() && !isSmartUserFolderWithRelativeTimestamp())
            return true;

        try {
            // Each index in the set is passed on together with the earlier opened flag. This step
            // needs a non-null _indexSet.
            for (SAIndex index : _indexSet.getObjects())
                _handleOpenOrUpdate(opened, index);
            return true;
        } catch (SAException e) {
            // A database error is reported through the shared handler, and open returns false
            // instead of throwing.
            Support.handleSAException(e);
            return false;
        }
    }

    /**
     * Each child is an IndexTC with this folder as its parent; the item must be an SAIndex or the
     * cast fails.
     */
    public IndexTC getItemInstance(SQLAnySemanticObject item) {
        return new IndexTC(this, (SAIndex)item);
    }

    public boolean onNotify(JFrame frame, int notification, Enumeration items,
                            int parameter) {
        switch (notification) {
            // Notification 206 makes the whole database node refresh, and false is returned; every
            // other code is left to the superclass.
            case 206: {
                _databaseTC.refresh();
                return false;
            }
            default: {
                return super.onNotify(frame, notification, items, parameter);
            }
        }
    }

    // SCParentItem implementation methods

    public SCMenu getCreationMenu() {
        // Built once and then cached in the inherited field, so later calls return the same menu
        // instance.
        if (_creationMenu != null) {
            return _creationMenu;
        }

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_INDEX.cmdId(),
                                                 ICON_NEW_INDEX,
                                                 Support.getString("INDEX_TABP_CREA_MENE_INDEX"),
                                                 Support.getString("CREA_MHNT_NEW_INDEX")));
        return _creationMenu;
    }

    /**
     * Cached the same way as the creation menu: the toolbar array is created on the first call
     * only.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(SAPluginCommand.NEW_INDEX.cmdId(),
                                    ICON_NEW_INDEX,
                                    Support.getString("CREA_TTIP_NEW_INDEX"))
        };
        return _creationToolBar;
    }

    // SCGenericT implementation methods

    public Object[] getDetailsPanels(JFrame parent) {
        // Cached after the first call; the folder has a single details panel, an index list.
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(Support.getString("TABP_INDEXES"))
        };
        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {
        // Design mode shows TASKS; otherwise the debug task list comes from DatabaseTC. Expansion
        // slot 0 always goes to whichever list is first in the result.
        SQLAnyTaskList activeTaskList = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
        activeTaskList.setExpanded(getTaskListExpansionState(0));
        // The expansion slots 0, 1 and 2 follow the position of each list in the array, matching
        // the states that updateTaskListExpansionStates records.
        SCTaskList[] taskLists = new SCTaskList[] {
            activeTaskList,
            Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
            Support.getOtherTaskList(getTaskListExpansionState(2), null, _database,
                                     new SQLAnyTaskItem(SAPluginCommand.HELP_ON_INDEXES.cmdId(),
                                                        SAUtils.getMiscIcon("help16"),
                                                        Support.getString("TASK_HELP_ON_INDEXES"))) };
        return taskLists;
    }

    // TreeObject implementation methods

    public Icon getLargeImage() {
        // The large-image getter passes true for the index icon; getImage below ignores its large
        // argument and always passes false.
        return SAUtils.getIcon("index", true);
    }

    public Comparable getComparable(int columnId) {
        switch (columnId) {
            // Only column id 3 gives a comparable, the INDEX content-type constant; every other
            // column id yields null.
            case 3:                       return DatabaseTC.ContentType.INDEX;
            default:                      return null;
        }
    }

    // SCNamedItem implementation methods

    public Icon getImage(boolean large) {
        return SAUtils.getIcon("index", false);
    }

    // SCContextMenuItem implementation methods

    public SCMenu getContextMenu(boolean isPrimary, Enumeration selection) {
        // The built-in folder has no context menu; only user folders get one.
        if (!isUserFolder()) {
            return null;
        }

        // The selection is copied into a list because an Enumeration can be walked only once, and
        // it is turned back into an Enumeration below.
        List<?> sel = (selection != null) ? SQLAnyUtils.list(selection) : null;

        // The menu is built once and cached. Whether it contains the paste-shortcut item depends
        // on isPlainUserFolder at the moment of that first build.
        if (_contextMenu == null) {   
            _contextMenu = new SQLAnyMenu();
            _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT,
                                                    Support.getString("INDEX_FOLD_CTXT_MENU_CUT"),
                                                    Support.getString("MHNT_CUT")));
            _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY,
                                                    Support.getString("INDEX_FOLD_CTXT_MENU_COPY"),
                                                    Support.getString("MHNT_COPY")));
            _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE,
                                                    Support.getString("INDEX_FOLD_CTXT_MENU_DELETE"),
                                                    Support.getString("MHNT_DELETE")));
            _contextMenu.addItem(new SQLAnyMenuItem());
            if (isPlainUserFolder()) {
                _pasteShortcutMenuItem = new SQLAnyMenuItem(105, 
                                         Support.getString("INDEX_FOLD_CTXT_MENU_PASTE_SHORTCUT"),
                                         Support.getString("MHNT_PASTE_SHORTCUT"));
                _contextMenu.addItem(_pasteShortcutMenuItem);
                _contextMenu.addItem(new SQLAnyMenuItem());
            }
            _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
                                                    Support.getString("INDEX_FOLD_CTXT_MENU_PROPERTIES"),
                                                    Support.getString("MHNT_PROPERTIES")));
        }
            
        // The paste-shortcut item is re-enabled or disabled on every call, since the selection
        // changes between calls. This relies on _pasteShortcutMenuItem having been created, which
        // happens only for a plain user folder.
        if (isPlainUserFolder()) {
            _pasteShortcutMenuItem.setEnabled(arePastable((sel != null)
                                                          ? SQLAnyUtils.enumeration(sel)
                                                          : null,
                                                          PASTABLE_LINK_CLASS_NAMES,
                                                          true));
        }

        return _contextMenu;
    }

    public void onCommand(JFrame window, int command, Enumeration selection, int modifiers) {
        // The raw command id is mapped to the enum so that the cases below can be matched by name.
        SAPluginCommand cmd = SAPluginCommand.decode(command);
        switch (cmd) {
            case NEW_INDEX: {
                // Opens the index creation wizard with this folder as its context.
                IndexWizard.showDialog(window, this, (byte) 2);
                break;
            }
            case CUT: {
                cutItems(window, selection);
                break;
            }
            case COPY: {
                copyItems(window, selection);
                break;
            }                
            case DELETE: {
                deleteItems(window, selection);
                break;
            }
            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK: {
                // The three paste variants share one handler; the raw command id is passed so the
                // handler can still tell them apart, and only the link classes listed in
                // PASTABLE_LINK_CLASS_NAMES are accepted.
                pasteItems(window, selection, PASTABLE_LINK_CLASS_NAMES, command, modifiers, null);
                break;
            }
            case PROPERTIES: {
                FolderProperties.showDialog(window, this);
                break;
            }
            case HELP_ON_INDEXES: {
                Support.showHelpIndex("HELP_SA_INDEX_TASK", window);
                break;
            }
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED: {
                // Toggling a task list's expansion is recorded so that getSCTaskLists can restore
                // it through getTaskListExpansionState.
                updateTaskListExpansionStates(command, modifiers);
                break;
            }
            default: {
                // Commands this folder does not handle itself are forwarded to the owning database
                // node.
                _databaseTC.onCommand(window, command, selection, modifiers);
            }
        }
    }

    // SCFramework implementation methods

    public void releaseResources() {
        // The folder's own reference to the index set is cleared before the superclass releases
        // its resources.
        _indexSet = null;
        super.releaseResources();
    }

    // SCSearchProvider implementation method

    public boolean search(String text, int[] options, String[] path,
                          SCContainer container) {
        // When the search is skipped for this folder it still reports success, but it adds no hits
        // and does not signal searchComplete.
        if (Connections.skipSearch(this)) {
            return true;
        }

        // Hits are handed to the viewer first, and only then is completion signalled for this
        // provider.
        SCSearchHit[] hits = _getSearchHits(text, options, path, container);
        Support.getViewerSupport().addSearchHits(hits);
        Support.getViewerSupport().searchComplete(this);
        return true;
    }

    protected SCSearchHit[] _getSearchHits(String pattern, int[] searchTypes,
                                           String[] context, SCContainer root) {
        List<SCSearchHit> hits = new ArrayList<SCSearchHit>();
        // One pattern is built for the whole search, and matching uses find(), so a match anywhere
        // inside a display name counts.
        Pattern patternImpl = SQLAnySearchHit.getPattern(pattern, searchTypes);
        // Starts as the caller's context path; it is extended with this folder's name only when
        // the folder is not itself the search root.
        String[] searchHitType = context;
        ProviderTC provider = Support.getProviderTC();
        // The full display path of this folder, used as the base tree path for every hit.
        String[] folderName = getFullDisplayNameAsStringArray();

        try {
            // If folder is not root element of search
            // check folder name and store it. Otherwise it's search results container
            if (root != this) {
                String name = getDisplayName();
                // The folder's own name can be a hit. Its tree path is its full path minus the
                // last element, so a path of ["DB", "Indexes"] becomes ["DB"], and the hit is
                // shown on the folders tab.
                if (patternImpl.matcher(name).find()) {
                    hits.add(new SQLAnySearchHit(getImage(), name,
                                 getSCItemType(), searchHitType, provider,
                                 Arrays.copyOf(folderName, folderName.length - 1),
                                 Support.getString("TABP_FOLDERS"), false));
                }
                // For example, a context of ["DB"] becomes ["DB", "Indexes"], so index hits are
                // listed under this folder.
                searchHitType = Arrays.copyOf(context, context.length + 1);
                searchHitType[searchHitType.length - 1] = getDisplayName();
            }

            // iterate over all indices:
            // check folder membership
            // check pattern match
            for (SAIndexSH hit : new SAIndexSHSet(_database).getObjects()) {
                String name = hit.getDisplayName();
                // only indexes belonging to this folder are considered
                if (!isMemberOfFolder(SAUtils.buildKeyString(hit.getObjectOwner(),
                                                             hit.getObjectName(),
                                                             hit.getIndexName(),
                                                             hit.getIndexType().name()))) { 
                    continue;
                }
                // pattern should match 
                if (patternImpl.matcher(name).find()) {
                    // add a hit, based on type
                    hits.add(new SQLAnySearchHit(hit.getIcon(),
                                                 name,
                                                 hit.getDisplayType(),
                                                 _getSearchHitContext(hit, searchHitType),
                                                 provider,
                                                 _getSearchHitTreeContainerNames(hit, folderName),
                                                 _getSearchHitDetailsTabName(hit),
                                                 false));
                }
            }
        } catch (SAException e) {
            // A database error stops the scan; hits gathered before it are still returned.
            Support.handleSAException(e);
        }

        return hits.toArray(new SCSearchHit[hits.size()]);
    }

    /**
     * INDEX hits use the context as given. INDEXCOL hits get the display name of their index
     * appended, so ["DB", "Indexes"] becomes ["DB", "Indexes", <index display name>]. Any other
     * hit type raises an AssertionError.
     */
    protected String[] _getSearchHitContext(SAIndexSH hit, String[] context) {
        String[] searchHitContext = null;
        switch (hit.getHitType()) {
            case INDEX: {
                searchHitContext = context;
                break;
            }
            case INDEXCOL: {
                searchHitContext = Arrays.copyOf(context, context.length + 1);
                searchHitContext[searchHitContext.length - 1] =
                    SAIndex.getDisplayIndexName(hit.getIndexName(), hit.getObjectName(), hit.getObjectOwner());
                break;
            }
            default: {
                throw new AssertionError(
                       "Unexpected index search hit type: " + hit.getHitType());
            }
        }  // end switch by hit type
        return searchHitContext;
    }

    /**
     * Follows the same rule as _getSearchHitContext, but starts from the folder's tree path: a
     * column hit's container is its index under this folder, while an index hit's container is
     * this folder.
     */
    protected String[] _getSearchHitTreeContainerNames(SAIndexSH hit, String[] folderName) {
        String[] searchHitFolderName = null;
        switch (hit.getHitType()) {
            case INDEX: {
                searchHitFolderName = folderName;
                break;
            }
            case INDEXCOL: {
                searchHitFolderName = Arrays.copyOf(folderName, folderName.length + 1);
                searchHitFolderName[searchHitFolderName.length - 1] =
                    SAIndex.getDisplayIndexName(hit.getIndexName(), hit.getObjectName(), hit.getObjectOwner());
                break;
            }
            default: {
                throw new AssertionError(
                       "Unexpected index search hit type: " + hit.getHitType());
            }
        } // end switch by hit type
        return searchHitFolderName;
    }

    /**
     * Index hits open on the indexes tab and index-column hits on the columns tab; any other hit
     * type raises an AssertionError, as in the two helpers above.
     */
    protected String _getSearchHitDetailsTabName(SAIndexSH hit) {
        String detailsTabName = null;
        switch (hit.getHitType()) {
            case INDEX: {
                detailsTabName = Support.getString("TABP_INDEXES");
                break;
            }
            case INDEXCOL: {
                detailsTabName = Support.getString("TABP_COLUMNS");
                break;
            }
            default: {
                throw new AssertionError(
                       "Unexpected index search hit type: " + hit.getHitType());
            }
        }
        return detailsTabName;
    }
}
