/*
 * Shows a database's system triggers as a folder in the tree, with its column headings, context
 * menu, task lists, commands and search. The factories build it directly under a database
 * container, or as a user folder whose database container is found among its ancestors. open turns
 * each trigger in the set into a child item through _handleOpenOrUpdate, and getItemInstance wraps
 * each one as a SystemTriggerTC. _getSearchHits builds a fresh search-hit set, keeps only hits
 * that belong to this folder, and uses four helpers keyed on hit type to pick the navigation path,
 * container names, details tab and placement. Commands this class does not handle are passed to
 * the owning database container.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAException;
import welredex.sa.SASystemTrigger;
import welredex.sa.SASystemTriggerSH;
import welredex.sa.SASystemTriggerSHSet;
import welredex.sa.SASystemTriggerSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * This class represents a folder in the Tree Container that contains
 * a SASystemTriggerSet object.
 * 
 */
public class SystemTriggerSetTC extends Folder {

    /* Column IDs */
    protected static final int COL_CONSTRAINT_NAME = 1;
    /**
     * Each ID is the one before plus one, so CONSTRAINT_NAME is 1 and ACTION is 17; inserting a
     * column in the middle renumbers every ID after it.
     */
    protected static final int COL_CONSTRAINT_ID = COL_CONSTRAINT_NAME+1;
    protected static final int COL_TRIGGER_ID = COL_CONSTRAINT_ID+1;
    protected static final int COL_OBJECT_ID = COL_TRIGGER_ID+1;
    protected static final int COL_INDEX_NAME = COL_OBJECT_ID+1;
    protected static final int COL_INDEX_ID = COL_INDEX_NAME+1;
    protected static final int COL_FOREIGN_TABLE_NAME = COL_INDEX_ID+1;
    protected static final int COL_FOREIGN_TABLE_ID = COL_FOREIGN_TABLE_NAME+1;
    protected static final int COL_FOREIGN_TABLE_OWNER = COL_FOREIGN_TABLE_ID+1;
    protected static final int COL_FOREIGN_TABLE_OWNER_ID = COL_FOREIGN_TABLE_OWNER+1;
    protected static final int COL_EVENT = COL_FOREIGN_TABLE_OWNER_ID+1;
    protected static final int COL_PRIMARY_TABLE_NAME = COL_EVENT+1;
    protected static final int COL_PRIMARY_TABLE_ID  = COL_PRIMARY_TABLE_NAME+1;
    protected static final int COL_PRIMARY_TABLE_OWNER = COL_PRIMARY_TABLE_ID+1;
    protected static final int COL_PRIMARY_TABLE_OWNER_ID = COL_PRIMARY_TABLE_OWNER+1;
    protected static final int COL_TIMING = COL_PRIMARY_TABLE_OWNER_ID+1;
    protected static final int COL_ACTION = COL_TIMING+1;

    /**
     * Null when the folder was built without a database; releaseResources also sets it back to
     * null.
     */
    protected SASystemTriggerSet _systemTriggerSet;

    /**
     * Class names whose items may be pasted here as links; the same array goes to the superclass
     * constructor, to arePastable and to pasteItems.
     */
    protected static final String[] PASTABLE_LINK_CLASS_NAMES = new String[] {
        "welredex.sa.plugin.SystemTriggerTC"
    };

    /**
     * Standard folder directly under a database: the same container is passed as both parent and
     * database container.
     */
    public static SystemTriggerSetTC newInstance(DatabaseTC parent)
    {
        return new SystemTriggerSetTC(Support.getString("SYSTRIG_FOLD_FLDR_SYSTEM_TRIGGERS"), parent, parent, null);
    }

    public static SystemTriggerSetTC newInstance(SQLAnyBaseContainer btc, UserFolder uf)
    {
        // A null parent leaves db_tc null, so the folder is built with no database and no trigger
        // set.
        DatabaseTC db_tc = null;
        if (btc != null) {
            // A database container is used as is; any other parent must have one among its
            // ancestors.
            db_tc = (btc instanceof DatabaseTC) ? ((DatabaseTC)btc) : ((DatabaseTC)btc.getAncestor(DatabaseTC.class));
        }
        if (btc != null && db_tc == null) {
            throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
        }
        // uf must be non-null because its name becomes the folder name.
        return new SystemTriggerSetTC(uf.getName(), btc, db_tc, uf);
    }

    protected SystemTriggerSetTC(String name, SQLAnyBaseContainer parent, DatabaseTC database_tc, UserFolder uf)
    {
        // Hands the database's trigger set to the superclass, or null when there is no database
        // container.
        super(name, true, parent, database_tc != null ? database_tc.getDatabase().getSystemTriggerSet() : null, database_tc, uf, null, PASTABLE_LINK_CLASS_NAMES);
        // Reads the set again from _database and stores it in this class's own field; it stays
        // null when no database is known.
        _systemTriggerSet =
            _database != null ? _database.getSystemTriggerSet() : null;

        // Each heading holds a sort-menu label, a short column title, a column ID and a width; the
        // ID columns also take a trailing true flag.
        setHeadingInfo(new SQLAnyHeader[] {
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_CONSTRAINT_NAME"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_CONSTRAINT_NAME"), COL_CONSTRAINT_NAME,150),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_CONSTRAINT_ID"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_CONSTRAINT_ID"), COL_CONSTRAINT_ID,50,true),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_TRIGGER_ID"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_TRIGGER_ID"), COL_TRIGGER_ID,50,true),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_OBJECT_ID"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_OBJECT_ID"), COL_OBJECT_ID,50,true),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_INDEX_NAME"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_INDEX_NAME"), COL_INDEX_NAME,150),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_INDEX_ID"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_INDEX_ID"), COL_INDEX_ID,50,true),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_FOREIGN_TABLE_NAME"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_FOREIGN_TABLE_NAME"), COL_FOREIGN_TABLE_NAME,100),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_FOREIGN_TABLE_ID"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_FOREIGN_TABLE_ID"), COL_FOREIGN_TABLE_ID,50,true),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_FOREIGN_TABLE_OWNER"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_FOREIGN_TABLE_OWNER"), COL_FOREIGN_TABLE_OWNER,100),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_FOREIGN_TABLE_OWNER_ID"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_FOREIGN_TABLE_OWNER_ID"), COL_FOREIGN_TABLE_OWNER_ID,50,true),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_EVENT"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_EVENT"), COL_EVENT,100),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_PRIMARY_TABLE_NAME"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_PRIMARY_TABLE_NAME"), COL_PRIMARY_TABLE_NAME,100),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_PRIMARY_TABLE_ID"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_PRIMARY_TABLE_ID"), COL_PRIMARY_TABLE_ID,50,true),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_PRIMARY_TABLE_OWNER"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_PRIMARY_TABLE_OWNER"), COL_PRIMARY_TABLE_OWNER,100),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_PRIMARY_TABLE_OWNER_ID"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_PRIMARY_TABLE_OWNER_ID"), COL_PRIMARY_TABLE_OWNER_ID,50,true),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_TIMING"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_TIMING"), COL_TIMING,50),
            SQLAnyHeader.getInstance(Support.getString("SYSTRIG_TABP_SORT_MENU_ACTION"), Support.getString("SYSTRIG_TABP_TBLH_ABRV_ACTION"), COL_ACTION,125)},
            // Adaptive columns
            new int[] {COL_CONSTRAINT_NAME, COL_FOREIGN_TABLE_NAME, COL_FOREIGN_TABLE_OWNER, COL_EVENT, COL_TIMING, COL_ACTION}, 
            // Initial sort column
            COL_CONSTRAINT_NAME
            );
    }

    public  SASystemTriggerSet  getSystemTriggerSet()       { return _systemTriggerSet; }
    /**
     * Open the object.
     *
     * Adds or updates an item for each system trigger in the set.
     */
    public boolean  open()
    {
        // Saved before any items are added, so that _handleOpenOrUpdate knows whether this is the
        // first fill or an update of existing items.
        boolean was_opened = isOpened();
        // A folder that is already open returns at once, unless it is a smart user folder with a
        // relative timestamp; such a folder is scanned again on every open.
        if (isOpened() && !isSmartUserFolderWithRelativeTimestamp()) {
            return true;
        }
        try {
            for (SASystemTrigger systemTrigger : _systemTriggerSet.getObjects()) {
                _handleOpenOrUpdate(was_opened, systemTrigger);
            }
            return true;
        } catch (SAException exc) {
            // A failure while reading the set is reported, and false is returned; items added
            // before the failure stay in place.
            Support.handleSAException(exc);
        }
        return false;
    }
    public SystemTriggerTC getItemInstance(SQLAnySemanticObject sqlAnySO)
    {
        // The cast assumes every object passed in is an SASystemTrigger; any other type throws
        // ClassCastException.
        return new SystemTriggerTC(this, (SASystemTrigger) sqlAnySO);
    }

    /**
     *  onNotify
     *
     *  A refresh notification refreshes the owning database.
     *
     * @return true if children have been affected
     */
public boolean  onNotify(JFrame frame, int notification, Enumeration items, int parameter)
{
    // Notification 206 refreshes the database container and returns false, meaning this folder's
    // children are not reported as changed; all other notifications go to the superclass.
    switch(notification) {
        case 206:
            _databaseTC.refresh();
            return false;
    }
    return super.onNotify(frame, notification, items, parameter);
}
public Object[] getDetailsPanels(JFrame frame)
{
    // The panel array is built on the first call and cached; later calls return the same array.
    if (_detailsPanels != null) {
        return _detailsPanels;
    }
    
    _detailsPanels = new Object[] {
        Support.createDetailsListPanel(Support.getString("TABP_SYSTEM_TRIGGERS"))
    };
    return _detailsPanels;
}
    public SCTaskList[] getSCTaskLists()
    {
        // The counter gives each task list its own expansion-state slot, 0 and then 1, matching
        // the order of the returned array.
        int i = 0;
        SQLAnyTaskList conn_dbs_task_list =
            Support.getConnectedDatabasesTaskList(getTaskListExpansionState(i++), _database);
        SQLAnyTaskList other_task_list =
            Support.getOtherTaskList(getTaskListExpansionState(i++), null, _database,
                new SQLAnyTaskItem(SAPluginCommand.HELP_ON_SYSTRIGS.cmdId(), SAUtils.getMiscIcon("help16"), Support.getString("TASK_HELP_ON_SYSTRIGS"))
                );

        return new SCTaskList[] {
            conn_dbs_task_list,
            other_task_list
        };
    }
    /**
     * Uses the same "fkey" icon as getImage, but in its large form.
     */
    public  Icon    getLargeImage() { return SAUtils.getIcon("fkey", true); }

    public Comparable getComparable(int column)
    {
        // Only column 3 yields a value, the SYSTRIG content type; every other column returns null.
        switch(column) {
            case 3:
                return DatabaseTC.ContentType.SYSTRIG;
        }
        return null;
    }

    public Icon getImage(boolean large)
    {
        // The large argument is ignored, so the small icon is always returned.
        return SAUtils.getIcon("fkey", false);
    }

    public SCMenu getContextMenu(boolean complete, Enumeration arg_enum)
    {
        // Only user folders have a context menu; the standard folder returns null.
        if(!isUserFolder()) {
            return null;
        }
        // A null enumeration stays null, so arePastable below is also given null.
        List arg_list = (arg_enum != null) ? SQLAnyUtils.list(arg_enum) : null;
        // The menu is built once and cached; later calls only reset the enabled state of the
        // paste-shortcut item.
        if(_contextMenu == null) {
            _contextMenu = new SQLAnyMenu();
            _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("SYSTRIG_FOLD_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
            _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("SYSTRIG_FOLD_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
            _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("SYSTRIG_FOLD_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
            _contextMenu.addItem(new SQLAnyMenuItem());
            // Only a plain user folder gets the paste-shortcut item and the separator after it.
            if(isPlainUserFolder()) {
                _pasteShortcutMenuItem = new SQLAnyMenuItem(105, Support.getString("SYSTRIG_FOLD_CTXT_MENU_PASTE_SHORTCUT"), Support.getString("MHNT_PASTE_SHORTCUT"));
                _contextMenu.addItem(_pasteShortcutMenuItem);
                _contextMenu.addItem(new SQLAnyMenuItem());
            }
            _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("SYSTRIG_FOLD_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
        }
        // The same check as when the menu was built, so _pasteShortcutMenuItem has been created
        // whenever it is used here.
        if(isPlainUserFolder()) {
            _pasteShortcutMenuItem.setEnabled(arePastable(arg_list != null ? SQLAnyUtils.enumeration(arg_list) : null, PASTABLE_LINK_CLASS_NAMES, true));
        }
        return _contextMenu;
    }

    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers)
    {

        // Any command not listed here, including unknown ones, is passed to the database
        // container.
        switch(SAPluginCommand.decode(command)) {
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
        case PASTE_MOVE:
        case PASTE_LINK:
            // All three paste variants go through pasteItems, which receives the raw command and
            // modifiers to tell them apart.
            pasteItems(frame, items, PASTABLE_LINK_CLASS_NAMES, command, modifiers, null);
            break;
        case PROPERTIES:
            FolderProperties.showDialog(frame, this);
            break;
        case HELP_ON_SYSTRIGS:
            Support.showHelpIndex("HELP_SA_SYSTRIG_TASK", frame);
            break;
        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            // Expanding or collapsing a task list stores its new state, which getSCTaskLists reads
            // back through getTaskListExpansionState.
            updateTaskListExpansionStates(command, modifiers);
            break;
        default:
            _databaseTC.onCommand(frame, command, items, modifiers);
        }
    }
    /**
     * Release any resources held by the TreeContainer.
     */
public void releaseResources()
{
    // Drops this folder's reference to the set before the superclass releases its own resources.
    _systemTriggerSet = null;
    super.releaseResources();
}
public boolean  search(String what, int how[], String path[], SCContainer cont)
{
    // A skipped folder reports success without adding hits or calling searchComplete.
    if(Connections.skipSearch(this)) {
        return true;
    } else {
        Support.getViewerSupport().addSearchHits(_getSearchHits(what, how, path, cont));
        Support.getViewerSupport().searchComplete(this);
        return true;
    }
}
public SCSearchOption[] getSCSearchOptions()
{
    // Search options come from the profile, using the SQL option definitions kept on ProviderTC.
    return SQLAnySupport.loadSearchOptions(getSCProfile(), ProviderTC.SEARCH_OPTIONS_SQL);
}
protected SCSearchHit[] _getSearchHits(String what, int how[], String path[], SCContainer cont)
{
    java.util.List searchResults = new ArrayList();
    // A single pattern, built from the search text and the selected options, is used for every
    // match below.
    Pattern patternToMatch = SQLAnySearchHit.getPattern(what, how);
    String navPath[] = path;
    ProviderTC provTC = Support.getProviderTC();
    String databasesPath[] = getFullDisplayNameAsStringArray();
    // Passed to the hit set below, which decides whether trigger SQL text is searched as well as
    // names.
    boolean searchInSQL = SQLAnySearchOption.isOptionSelected(ProviderTC.SEARCH_OPTION_SQL, how);
    try {
        // When the search started from another container, the folder name is itself matched. The
        // hit is listed under the parent, so the last element is dropped from databasesPath, and
        // the folder name is added to the navigation path: for example ["A","B"] becomes
        // ["A","B",folderName]. When the search starts at this folder, navPath stays as given.
        if(cont != this) {
            String displayName = getDisplayName();
            Matcher matcher = patternToMatch.matcher(displayName);
            if(matcher.find()) {
                searchResults.add(new SQLAnySearchHit(getImage(), displayName, getSCItemType(), navPath, provTC, Arrays.copyOf(databasesPath, databasesPath.length - 1), Support.getString("TABP_FOLDERS"), false));
            }
            int length = path.length + 1;
            navPath = Arrays.copyOf(path, length);
            navPath[length-1] = getDisplayName();
        }
        // A new hit set is read from the database on every search, so results reflect its current
        // contents, not the items already shown.
        SASystemTriggerSHSet systemTriggerSHSet = new SASystemTriggerSHSet(_database, searchInSQL);
        for (SASystemTriggerSH systemTriggerSH : systemTriggerSHSet.getObjects()) {
            String displayName = systemTriggerSH.getDisplayName();
            // The key is built from the foreign table owner, the foreign table name, the
            // constraint name and the event name; a hit counts only if isMemberOfFolder accepts
            // that key.
            String key = SAUtils.buildKeyString(systemTriggerSH.getForeignTableOwner(), systemTriggerSH.getForeignTableName(), systemTriggerSH.getConstraintName(), systemTriggerSH.getEvent().name());
            if(isMemberOfFolder(key)) {
                // SQL hits are matched against the trigger's SQL text, and one find can yield
                // several hits; all other hits are matched against the display name.
                if(systemTriggerSH.getHitType() == SASystemTriggerSH.HitType.SQL) {
                    String sql = systemTriggerSH.getSQL();
                    Matcher matcher = patternToMatch.matcher(sql);
                    if(matcher.find()) {
                        java.util.List<SQLSearchHit> sqlSearchHits = SQLSearchHit.getSearchHits(matcher, sql, systemTriggerSH.getIcon(), displayName, systemTriggerSH.getDisplayType(), _getSearchHitContext(systemTriggerSH, navPath), provTC, _getSearchHitTreeContainerNames(systemTriggerSH, databasesPath), _getSearchHitDetailsTabName(systemTriggerSH), _isSearchHitInDetailsContainer(systemTriggerSH));
                        searchResults.addAll(sqlSearchHits);
                    }
                } else {
                    Matcher matcher = patternToMatch.matcher(displayName);
                    if(matcher.find()) {
                        searchResults.add(new SQLAnySearchHit(systemTriggerSH.getIcon(), displayName, systemTriggerSH.getDisplayType(), _getSearchHitContext(systemTriggerSH, navPath), provTC, _getSearchHitTreeContainerNames(systemTriggerSH, databasesPath), _getSearchHitDetailsTabName(systemTriggerSH), _isSearchHitInDetailsContainer(systemTriggerSH)));
                    }
                }
            }
        }
    } catch (SAException e) {
        // The error is reported, and any hits gathered before it are still returned.
        Support.handleSAException(e);
    }
    return (SCSearchHit[]) searchResults.toArray(new SCSearchHit[searchResults.size()]);
}
protected String[] _getSearchHitContext(SASystemTriggerSH systemTriggerSH, String[] navPath)
{
    String sqlPath[];
    // SYSTRIG hits navigate to the folder path as given. SQL hits add the trigger's display name
    // and the SQL tab name: for example a path of length 3 becomes length 5. Any other hit type
    // throws AssertionError.
    switch(systemTriggerSH.getHitType()) {
        case SYSTRIG:
            sqlPath = navPath;
            break;
        case SQL:
            int length = navPath.length + 2;
            sqlPath = Arrays.copyOf(navPath, length);
            sqlPath[length-2] = SASystemTrigger.getDisplayName(systemTriggerSH.getConstraintName(), systemTriggerSH.getForeignTableName(), systemTriggerSH.getForeignTableOwner(), systemTriggerSH.getEvent());
            sqlPath[length-1] = _getSearchHitDetailsTabName(systemTriggerSH);
            break;
        default:
            throw new AssertionError("Unexpected system trigger search hit type: " + systemTriggerSH.getHitType());
    }
    return sqlPath;
}
protected String[] _getSearchHitTreeContainerNames(SASystemTriggerSH systemTriggerSH, String[] databasesPath)
{
    String triggersPath[];
    // SYSTRIG hits use the database path unchanged; SQL hits add one element, the trigger's
    // display name, so that the hit sits under that trigger's container.
    switch(systemTriggerSH.getHitType()) {
        case SYSTRIG:
            triggersPath = databasesPath;
            break;
        case SQL:
            int length = databasesPath.length + 1;
            triggersPath = Arrays.copyOf(databasesPath, length);
            triggersPath[length - 1] = SASystemTrigger.getDisplayName(systemTriggerSH.getConstraintName(), systemTriggerSH.getForeignTableName(), systemTriggerSH.getForeignTableOwner(), systemTriggerSH.getEvent());
            break;
        default:
            throw new AssertionError("Unexpected system trigger search hit type: " + systemTriggerSH.getHitType());
    }
    return triggersPath;
}
protected String _getSearchHitDetailsTabName(SASystemTriggerSH systemTriggerSH)
{
    String detailsTabName;
    // The tab name must match the one appended by _getSearchHitContext for SQL hits, since both
    // read the same key.
    switch(systemTriggerSH.getHitType()) {
        case SYSTRIG:
            detailsTabName = Support.getString("TABP_SYSTEM_TRIGGERS");
            break;
        case SQL:
            detailsTabName = Support.getString("TABP_SQL");
            break;
        default:
            throw new AssertionError("Unexpected system trigger search hit type: " + systemTriggerSH.getHitType());
    }
    return detailsTabName;
}
protected boolean _isSearchHitInDetailsContainer(SASystemTriggerSH systemTriggerSH)
{
    boolean inDetailsContainer;
    // SQL hits are shown in a details container, under the trigger's SQL tab; trigger-name hits
    // are not.
    switch(systemTriggerSH.getHitType()) {
        case SYSTRIG:
            inDetailsContainer = false;
            break;
        case SQL:
            inDetailsContainer = true;
            break;
        default:
            throw new AssertionError("Unexpected system trigger search hit type: " + systemTriggerSH.getHitType());
    }
    return inDetailsContainer;
}
}
