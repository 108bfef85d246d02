/*
 * Shows a database's triggers, or a user folder's subset of them, as one browsable folder with
 * columns, menus, task lists, commands and search. The trigger set comes from the owning database,
 * either through the constructor or through the field initializer. open() hands each trigger to
 * the inherited open/update handler. onCommand sends each decoded command to a wizard, dialog or
 * inherited clipboard helper, and forwards anything unrecognised to the owning DatabaseTC. Search
 * first matches the folder's own name, then walks the database's trigger search hits, keeping only
 * members of this folder.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SATrigger;
import welredex.sa.SATriggerSH;
import welredex.sa.SATriggerSHSet;
import welredex.sa.SATriggerSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.TriggerWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class TriggerSetTC extends Folder
{
    /**
     * Column ids, numbered 1 to 14; the same values key the header table built in the constructor
     * and the switch in getComparable, so changing one means changing both places.
     */
    protected static final int      COL_TRIGGER_NAME = 1;
    protected static final int      COL_TRIGGER_ID = 2;
    protected static final int      COL_OBJECT_ID = 3;
    protected static final int      COL_OBJECT_NAME = 4;
    protected static final int      COL_TABLE_ID = 5;
    protected static final int      COL_OBJECT_OWNER = 6;
    protected static final int      COL_OWNER_ID = 7;
    protected static final int      COL_OBJECT_TYPE = 8;
    protected static final int      COL_DIALECT = 9;
    protected static final int      COL_EVENTS = 10;
    protected static final int      COL_TIMING = 11;
    protected static final int      COL_LEVEL = 12;
    protected static final int      COL_ORDER = 13;
    protected static final int      COL_COMMENT = 14;

    /**
     * One icon shared by the creation menu item and the creation tool bar button.
     */
    protected static final ImageIcon ICON_NEW_TRIGGER = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("trigger"));
    /**
     * A static, single-item design task list; because it is shared, the expansion state set on it
     * in getSCTaskLists lands on the one object that every instance of this folder uses.
     */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(
        Support.getString("TSKL_TRIGGER_DESIGN"), // NOI18N
        new SQLAnyTaskItem[]{
            new SQLAnyTaskItem(SAPluginCommand.NEW_TRIGGER.cmdId(),
                               ImageUtils.addNewOverlay(SAUtils.getTaskIcon("trigger")),
                               Support.getString("TASK_CREATE_TRIGGER")), // NOI18N
        });


    /**
     * Class names handed to the superclass constructor, to arePastable when enabling the
     * paste-shortcut item, and to pasteItems, so all three checks agree on what may be pasted
     * here.
     */
    protected static final String[] PASTABLE_LINK_CLASS_NAMES = new String[]{
        "welredex.sa.plugin.TriggerTC", // NOI18N
        "welredex.sa.plugin.TriggerI",  // NOI18N
    };


    /**
     * Builds the database-level folder, where the DatabaseTC is both parent and database container
     * and no user folder is given.
     */
    public static TriggerSetTC newInstance(DatabaseTC databaseTC)
    {
        return new TriggerSetTC(Support.getString("TRIGGER_FOLD_FLDR_TRIGGERS"), // NOI18N
                                databaseTC, databaseTC, null);
    }


    /**
     * A parent that is itself a DatabaseTC is used directly; otherwise its nearest DatabaseTC
     * ancestor is looked up. A null parent leaves databaseTC null, while a non-null parent without
     * such an ancestor is rejected. userFolder must be non-null because its name becomes the
     * folder name.
     */
    public static TriggerSetTC newInstance(SQLAnyBaseContainer parent, UserFolder userFolder)
    {
        DatabaseTC databaseTC = null;
        if (parent != null) {
            databaseTC = (parent instanceof DatabaseTC)
                         ? (DatabaseTC)parent
                         : (DatabaseTC)parent.getAncestor(DatabaseTC.class);
        }
        if (parent != null && databaseTC == null) {
            throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor"); // NOI18N
        }
        return new TriggerSetTC(userFolder.getName(), parent, databaseTC, userFolder);
    }


    protected TriggerSetTC(String name,
                           SQLAnyBaseContainer parent,
                           DatabaseTC databaseTC,
                           UserFolder userFolder)
    {
        // With no DatabaseTC the superclass receives a null trigger set instead of failing here.
        super(name,
              true,
              parent,
              databaseTC != null ? databaseTC.getDatabase().getTriggerSet() : null,
              databaseTC,
              userFolder,
              null,
              PASTABLE_LINK_CLASS_NAMES);

        // Fourteen headers, one per COL_ id, each with a menu label, a short column label and a
        // width; the extra true flag is passed only for the trigger id, object id, table id, owner
        // id and order columns. The trailing array names five of the columns (name, object name,
        // object owner, object type, comment) and is passed with the value 1.
        setHeadingInfo(new SQLAnyHeader[]{
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_NAME"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_NAME"), // NOI18N
                COL_TRIGGER_NAME, 150),
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_ID"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_ID"), // NOI18N
                COL_TRIGGER_ID, 50, true),
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_OBJECT_ID"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_OBJECT_ID"), // NOI18N
                COL_OBJECT_ID, 50, true),
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_OBJECT_NAME"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_OBJECT_NAME"), // NOI18N
                COL_OBJECT_NAME, 100),
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_TABLE_ID"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_TABLE_ID"), // NOI18N
                COL_TABLE_ID, 50, true),
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_OBJECT_OWNER"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_OBJECT_OWNER"), // NOI18N
                COL_OBJECT_OWNER, 100),
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_OWNER_ID"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_OWNER_ID"), // NOI18N
                COL_OWNER_ID, 50, true),
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_OBJECT_TYPE"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_OBJECT_TYPE"), // NOI18N
                COL_OBJECT_TYPE, 100),
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_DIALECT"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_DIALECT"), // NOI18N
                COL_DIALECT, 75),
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_EVENTS"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_EVENTS"), // NOI18N
                COL_EVENTS, 100),
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_TIMING"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_TIMING"), // NOI18N
                COL_TIMING, 75),
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_LEVEL"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_LEVEL"), // NOI18N
                COL_LEVEL, 50),
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_ORDER"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_ORDER"), // NOI18N
                COL_ORDER, 50, true),
            SQLAnyHeader.getInstance(
                Support.getString("TRIGGER_TABP_SORT_MENU_COMMENT"), // NOI18N
                Support.getString("TRIGGER_TABP_TBLH_ABRV_COMMENT"), // NOI18N
                COL_COMMENT, 150),
        }, new int[]{COL_TRIGGER_NAME,
                     COL_OBJECT_NAME,
                     COL_OBJECT_OWNER,
                     COL_OBJECT_TYPE,
                     COL_COMMENT}, 1);
    }


    /**
     * Returns the set read from the database when the object was built, or null after
     * releaseResources has run.
     */
    public SATriggerSet getTriggerSet()
    {
        return _triggerSet;
    }


    /**
     * An already opened folder is returned from at once unless it is a smart user folder with a
     * relative timestamp, which is reloaded on every open.
     */
    public boolean open()
    {
        // Captured before any work is done, so _handleOpenOrUpdate is told whether this pass is a
        // first open (false) or a reload of an already opened folder (true).
        boolean openInProgress = isOpened();
        if (isOpened() && !isSmartUserFolderWithRelativeTimestamp()) {
            return true;
        } else {
            try {
                // The collection is copied into an array before the loop, so the iteration does
                // not run directly over the set's own collection while each trigger is handled.
                SATrigger[] triggers = _triggerSet.getObjects().toArray(new SATrigger[0]);
                for (SATrigger trigger : triggers) {
                    _handleOpenOrUpdate(openInProgress, trigger);
                }
            } catch (SAException e) {
                // A database error is reported through Support, and false tells the caller the
                // open failed; triggers handled before the error stay handled.
                Support.handleSAException(e);
                return false;
            }
            return true;
        }
    }


    /**
     * The semantic object must be an SATrigger; any other type fails the cast with a
     * ClassCastException.
     */
    public TriggerTC getItemInstance(final SQLAnySemanticObject semanticObject)
    {
        return new TriggerTC(this, (SATrigger)semanticObject);
    }


    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
    {
        switch (notification) {
            // This one notification refreshes the whole owning database container and returns
            // false without reaching the superclass; every other notification is delegated.
            case 206:
                _databaseTC.refresh();
                return false;
            default:
                return super.onNotify(frame, notification, items, parameter);
        }
    }


    public SCMenu getCreationMenu()
    {
        // Built on first request and cached, so later calls return the same menu instance.
        if (_creationMenu != null) return _creationMenu;

        // Populate the creation menu
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_TRIGGER.cmdId(),
                                                 ICON_NEW_TRIGGER,
                                                 Support.getString("TRIGGER_TABP_CREA_MENE_TRIGGER"), // NOI18N
                                                 Support.getString("CREA_MHNT_NEW_TRIGGER"))); // NOI18N

        return _creationMenu;
    }


    public SCToolBarButton[] getCreationToolBarButtons()
    {
        // Cached like the creation menu; the array is created once and reused.
        if (_creationToolBar != null) return _creationToolBar;

        // Populate the creation tool bar
        _creationToolBar = new SQLAnyToolBarButton[]{
            new SQLAnyToolBarButton(SAPluginCommand.NEW_TRIGGER.cmdId(),
                                    ICON_NEW_TRIGGER,
                                    Support.getString("CREA_TTIP_NEW_TRIGGER")), // NOI18N
        };

        return _creationToolBar;
    }


    public Object[] getDetailsPanels(JFrame frame)
    {
        // A single details list panel, created once and then reused for every frame passed in.
        if (_detailsPanels != null) return _detailsPanels;

        // Create details list panel
        _detailsPanels = new Object[]{
            Support.createDetailsListPanel(Support.getString("TABP_TRIGGERS")), // NOI18N
        };

        return _detailsPanels;
    }


    public SCTaskList[] getSCTaskLists()
    {
        SQLAnyTaskList designTaskList;
        // Each task list reads its expansion state by position, so index advances once per list.
        // In DESIGN mode the design list reads position 0, connected databases 1 and other 2; in
        // DEBUG mode there is no design list, so connected databases reads 0 and other reads 1.
        int index = 0;

        switch (ModeManager.getMode()) {
            case DESIGN: {
                designTaskList = TASKS;
                designTaskList.setExpanded(getTaskListExpansionState(index++));
                break;
            }
            case DEBUG: {
                // No TaskLists specific to Debug Mode
                designTaskList = null;
                break;
            }
            default: {
                // Only DESIGN and DEBUG are handled; any other mode is treated as a programming
                // error.
                throw new AssertionError("Unexpected mode: " + ModeManager.getMode());
            }
        }

        // Get connected databases task list
        SQLAnyTaskList cdtl = Support.getConnectedDatabasesTaskList(getTaskListExpansionState(index++),
                                                                    _database);
        SQLAnyTaskList otherTL = Support.getOtherTaskList(getTaskListExpansionState(index++),
                                                          null,
                                                          _database,
                                                          new SQLAnyTaskItem(SAPluginCommand.HELP_ON_TRIGGERS.cmdId(),
                                                                             SAUtils.getMiscIcon("help16"), // NOI18N
                                                                             Support.getString("TASK_HELP_ON_TRIGGERS"))); // NOI18N

        // The returned order must match the positions read above, or expansion states would be
        // applied to the wrong lists.
        if (designTaskList != null) {
            return new SCTaskList[]{
                designTaskList,
                cdtl,
                otherTL,
            };
        } else {
            return new SCTaskList[]{
                cdtl,
                otherTL,
            };
        }
    }


    /**
     * Same trigger icon as getImage, requested with the flag set to true instead of false.
     */
    public Icon getLargeImage()
    {
        return SAUtils.getIcon("trigger", true); // NOI18N
    }


    /**
     * Only the object id column has a comparable, the TRIGGER content type; every other column
     * yields null.
     */
    public Comparable getComparable(int column)
    {
        switch (column) {
            case COL_OBJECT_ID: return DatabaseTC.ContentType.TRIGGER;
            default: return null;
        }
    }


    /**
     * The opened flag is ignored; the icon is the same in both states.
     */
    public Icon getImage(boolean opened)
    {
        return SAUtils.getIcon("trigger", false); // NOI18N
    }


    public SCMenu getContextMenu(boolean columnMenu, Enumeration items)
    {
        // Only user folders get a context menu; the database-level folder returns null.
        if (!isUserFolder()) return null;

        // If items have been selected, get a list of them.
        List itemList = (items != null ? SQLAnyUtils.list(items) : null);

        // Create the menu the first time it's requested.
        if (_contextMenu == null) {
            // The menu's structure is fixed the first time it is built, including whether the
            // paste-shortcut item and its separator are present. Only that item's enabled state is
            // recomputed on later calls.
            _contextMenu = new SQLAnyMenu();
            _contextMenu.addItem(new SQLAnyMenuItem(101,
                                                    Support.ICON_CUT,
                                                    Support.getString("TRIGGER_FOLD_CTXT_MENU_CUT"), // NOI18N
                                                    Support.getString("MHNT_CUT"))); // NOI18N
            _contextMenu.addItem(new SQLAnyMenuItem(102,
                                                    Support.ICON_COPY,
                                                    Support.getString("TRIGGER_FOLD_CTXT_MENU_COPY"), // NOI18N
                                                    Support.getString("MHNT_COPY"))); // NOI18N
            _contextMenu.addItem(new SQLAnyMenuItem(106,
                                                    Support.ICON_DELETE,
                                                    Support.getString("TRIGGER_FOLD_CTXT_MENU_DELETE"), // NOI18N
                                                    Support.getString("MHNT_DELETE"))); // NOI18N
            _contextMenu.addItem(new SQLAnyMenuItem());
            if (isPlainUserFolder()) {
                // Paste shortcut is offered only in plain user folders.
                _pasteShortcutMenuItem = new SQLAnyMenuItem(105,
                                                            Support.getString("TRIGGER_FOLD_CTXT_MENU_PASTE_SHORTCUT"), // NOI18N
                                                            Support.getString("MHNT_PASTE_SHORTCUT")); // NOI18N
                _contextMenu.addItem(_pasteShortcutMenuItem);
                _contextMenu.addItem(new SQLAnyMenuItem());
            }
            _contextMenu.addItem(new SQLAnyMenuItem(107,
                                                    Support.ICON_PROPERTIES,
                                                    Support.getString("TRIGGER_FOLD_CTXT_MENU_PROPERTIES"), // NOI18N
                                                    Support.getString("MHNT_PROPERTIES"))); // NOI18N
        }


        // Enabled only when the current selection holds something whose class is listed in
        // PASTABLE_LINK_CLASS_NAMES; a null selection is passed on as null.
        if (isPlainUserFolder()) {
            _pasteShortcutMenuItem.setEnabled(arePastable(itemList != null
                                                          ? SQLAnyUtils.enumeration(itemList)
                                                          : null,
                                                          PASTABLE_LINK_CLASS_NAMES,
                                                          true));
        }

        return _contextMenu;
    }


    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers)
    {
        // Raw command ids are decoded into SAPluginCommand values first, so each case below
        // matches a named command rather than a number.
        SAPluginCommand pluginCommand = SAPluginCommand.decode(command);
        switch (pluginCommand) {
            case NEW_TRIGGER:
                TriggerWizard.showDialog(frame, this);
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
            // All three paste variants share one helper, which gets the raw command and modifiers
            // so it can tell a plain paste, a move and a link apart.
            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                pasteItems(frame,
                           items,
                           PASTABLE_LINK_CLASS_NAMES,
                           command,
                           modifiers,
                           null);
                break;
            case PROPERTIES:
                FolderProperties.showDialog(frame, this);
                break;
            case HELP_ON_TRIGGERS:
                Support.showHelpIndex("HELP_SA_TRIGGER_TASK", frame); // NOI18N
                break;
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                updateTaskListExpansionStates(command, modifiers);
                break;
            default:
                // Commands this folder does not handle go to the owning database container, so
                // database-wide actions still work from here.
                _databaseTC.onCommand(frame, command, items, modifiers);
        }
    }


    public void releaseResources()
    {
        // Cleared before the superclass releases its own resources; from then on getTriggerSet
        // returns null.
        _triggerSet = null;

        super.releaseResources();
    }


    /**
     * Hits are collected synchronously in _getSearchHits, added to the viewer, and the folder is
     * then reported complete. When the connection is marked to be skipped, the method returns true
     * without adding hits or reporting completion.
     */
    public boolean search(String searchString,
                          int[] searchOptions,
                          String[] context,
                          SCContainer parent)
    {
        // If this folder lies in a connection that does not require a search,
        // don't bother searching.
        if (Connections.skipSearch(this)) return true;

        Support.getViewerSupport().addSearchHits(_getSearchHits(searchString,
                                                                searchOptions,
                                                                context,
                                                                parent));
        Support.getViewerSupport().searchComplete(this);

        return true;
    }


    public SCSearchOption[] getSCSearchOptions()
    {
        // Offers the SQL search options loaded for this folder's profile.
        return SQLAnySupport.loadSearchOptions(getSCProfile(), ProviderTC.SEARCH_OPTIONS_SQL);
    }


    /**
     * The SQL option decides which text is searched: while debugging searchLiveFirst is set,
     * otherwise searchSourceFirst; with the option off, both stay false. The flags go to
     * SATriggerSHSet, and searchSourceFirst also controls the CREATE-to-ALTER rewrite below.
     */
    protected SCSearchHit[] _getSearchHits(String searchString,
                                           int[] searchOptions,
                                           String[] context,
                                           SCContainer parent)
    {
        List searchHits = new ArrayList();
        Pattern pattern = SQLAnySearchHit.getPattern(searchString, searchOptions);
        String[] baseContext = context;
        ProviderTC provider = Support.getProviderTC();
        String[] folderPath = getFullDisplayNameAsStringArray();
        boolean searchLiveFirst = false;
        boolean searchSourceFirst = false;

        // If the SQL search option is selected, choose which SQL to search
        // depending on whether we are debugging.
        if (SQLAnySearchOption.isOptionSelected(ProviderTC.SEARCH_OPTION_SQL,
                                                searchOptions)) {
            if (ModeManager.isDebugging()) {
                searchLiveFirst = true;
            } else {
                searchSourceFirst = true;
            }
        }

        try {
            // When the search was started above this folder, the folder's own name is matched too,
            // and its hit is placed in the parent, because the last element of folderPath is
            // dropped. The context passed to trigger hits then gains this folder's name, for
            // example ["Db"] becoming ["Db", "Triggers"]; when the search started on this folder,
            // the caller's context is used unchanged.
            if (parent != this) {
                String objectName = getDisplayName();
                Matcher m = pattern.matcher(objectName);
                boolean found = m.find();
                if (found) {
                    SQLAnySearchHit searchHit = new SQLAnySearchHit(getImage(),
                                                                    objectName,
                                                                    getSCItemType(),
                                                                    baseContext,
                                                                    provider,
                                                                    Arrays.copyOf(folderPath, folderPath.length - 1),
                                                                    Support.getString("TABP_FOLDERS"), // NOI18N
                                                                    false);
                    searchHits.add(searchHit);
                }
                int len = context.length;
                baseContext = Arrays.copyOf(context, len + 1);
                baseContext[len] = getDisplayName();
            }

            // Hits are read for the whole database, so membership has to be filtered per hit
            // below.
            SATriggerSHSet searchHitSet = new SATriggerSHSet(_database, searchSourceFirst, searchLiveFirst);
            SATriggerSH[] searchHits2 = searchHitSet.getObjects().toArray(new SATriggerSH[0]);
            for (SATriggerSH sh : searchHits2) {
                String shDisplayName = sh.getDisplayName();

                // Ensure this is folder member.
                String memberKey = SAUtils.buildKeyString(sh.getObjectOwner(),
                                                          sh.getObjectName(),
                                                          sh.getTriggerName());
                // Membership is tested with a key built from object owner, object name and trigger
                // name, so a user folder only reports triggers it contains.
                if (!isMemberOfFolder(memberKey)) continue;

                // Do we have SQL - either source SQL or DDL?
                if (sh.getHitType() == SATriggerSH.HitType.SQL) {
                    // Search the SQL text.
                    String sql = sh.getSQL();
                    // If we have source SQL, automatically rewrite the CREATE
                    // prefix as ALTER.
                    if (searchSourceFirst) {
                        // The rewrite happens before matching, so both the match and the positions
                        // handed to SQLSearchHit refer to the rewritten text.
                        sql = SATrigger.replacePrefixOfSource(_database,
                                                              SADatabase.Verb.ALTER,
                                                              sh.getTriggerName(),
                                                              sql);
                    }
                    Matcher m = pattern.matcher(sql);
                    boolean found = m.find();
                    if (found) {
                        // The matcher is passed already positioned on its first match, together
                        // with the full SQL, and every hit it returns is added.
                        List sqlHits = SQLSearchHit.getSearchHits(m,
                                                                  sql,
                                                                  sh.getIcon(),
                                                                  shDisplayName,
                                                                  sh.getDisplayType(),
                                                                  _getSearchHitContext(sh, baseContext),
                                                                  provider,
                                                                  _getSearchHitTreeContainerNames(sh, folderPath),
                                                                  _getSearchHitDetailsTabName(sh),
                                                                  _isSearchHitInDetailsContainer(sh));
                        searchHits.addAll(sqlHits);
                    }
                } else {
                    // Search the trigger's display name.
                    Matcher m = pattern.matcher(shDisplayName);
                    boolean found = m.find();
                    if (found) {
                        SQLAnySearchHit searchHit = new SQLAnySearchHit(sh.getIcon(),
                                                                        shDisplayName,
                                                                        sh.getDisplayType(),
                                                                        _getSearchHitContext(sh, baseContext),
                                                                        provider,
                                                                        _getSearchHitTreeContainerNames(sh, folderPath),
                                                                        _getSearchHitDetailsTabName(sh),
                                                                        _isSearchHitInDetailsContainer(sh));
                        searchHits.add(searchHit);
                    }
                }
            }
        } catch (SAException e) {
            // A database error stops the walk; hits gathered before it are still returned.
            Support.handleSAException(e);
        }

        return (SCSearchHit[])searchHits.toArray(new SCSearchHit[searchHits.size()]);
    }


    /**
     * A TRIGGER hit reuses the folder context array itself, without copying it. An SQL hit gets a
     * copy extended with the trigger's display name and the SQL tab name, for example ["Db",
     * "Triggers"] becoming ["Db", "Triggers", trigger name, SQL tab].
     */
    protected String[] _getSearchHitContext(SATriggerSH sh,
                                            String[] folderContext)
    {
        String[] context;
        switch (sh.getHitType()) {
            case TRIGGER: {
                context = folderContext;
                break;
            }
            case SQL: {
                int len = folderContext.length;
                context = Arrays.copyOf(folderContext, len + 2);
                context[len] = SATrigger.getDisplayName(sh.getTriggerName(),
                                                        sh.getObjectName(),
                                                        sh.getObjectOwner());
                context[len + 1] = _getSearchHitDetailsTabName(sh);
                break;
            }
            default: {
                throw new AssertionError("Unexpected trigger search hit type: " + sh.getHitType()); // NOI18N
            }
        }

        return context;
    }


    /**
     * Like _getSearchHitContext, but an SQL hit is extended only by the trigger's display name,
     * with no tab name, because the tree path ends at the trigger itself.
     */
    protected String[] _getSearchHitTreeContainerNames(SATriggerSH sh,
                                                       String[] folderPath)
    {
        String[] context;
        switch (sh.getHitType()) {
            case TRIGGER: {
                context = folderPath;
                break;
            }
            case SQL: {
                int len = folderPath.length;
                context = Arrays.copyOf(folderPath, len + 1);
                context[len] = SATrigger.getDisplayName(sh.getTriggerName(),
                                                        sh.getObjectName(),
                                                        sh.getObjectOwner());
                break;
            }
            default: {
                throw new AssertionError("Unexpected trigger search hit type: " + sh.getHitType()); // NOI18N
            }
        }

        return context;
    }


    /**
     * The tab name must match what _getSearchHitContext appends for SQL hits, since both call this
     * method.
     */
    protected String _getSearchHitDetailsTabName(SATriggerSH sh)
    {
        switch (sh.getHitType()) {
            case TRIGGER: return Support.getString("TABP_TRIGGERS"); // NOI18N
            case SQL:     return Support.getString("TABP_SQL"); // NOI18N
            default: {
                throw new AssertionError("Unexpected trigger search hit type: " + sh.getHitType()); // NOI18N
            }
        }
    }


    /**
     * SQL hits open inside the trigger's details container, while TRIGGER hits open at the folder
     * level.
     */
    protected boolean _isSearchHitInDetailsContainer(SATriggerSH sh)
    {
        switch (sh.getHitType()) {
            case TRIGGER: return false;
            case SQL:     return true;
            default: {
                throw new AssertionError("Unexpected trigger search hit type: " + sh.getHitType()); // NOI18N
            }
        }
    }


    /////////////////////////////////////////////////////////////////////////////
    // Data

    protected SATriggerSet _triggerSet = _database != null ? _database.getTriggerSet() : null;
}
