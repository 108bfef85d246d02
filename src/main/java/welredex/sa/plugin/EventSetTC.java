/*
 * Presents the events of one database as a folder in a tree-style viewer, either as the database's
 * own events folder or as a user folder. The events come from the database's event set and are
 * shown in a thirteen-column table. The folder supplies creation menus, tool-bar buttons, task
 * lists, a context menu and a details panel, and sends commands to wizards, dialogs or the
 * enclosing database container. Notifications, close and rename keep the database container's
 * register of opened event folders in step with this folder. Search collects hits from the folder
 * name and from per-event search hits filtered by folder membership; four helpers derive each
 * hit's context path, tree path, details tab and details-container flag from its hit type. Menus,
 * tool bars and details panels are built on first request and then cached in inherited fields.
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
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SAEvent;
import welredex.sa.SAEventSH;
import welredex.sa.SAEventSHSet;
import welredex.sa.SAEventSet;
import welredex.sa.SAException;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.EventDuplicateDialog;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.EventWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JSplitPane;

public class EventSetTC
    extends Folder
{

    /**
     * Column identifiers passed to SQLAnyHeader, numbered 1 through 13. They also key
     * getComparable (its case 3 is COL_OBJECT_ID) and fill the six-column int list and the final
     * COL_NAME argument in the constructor.
     */
    protected static final int COL_NAME = 1;
    protected static final int COL_EVENT_ID = 2;
    protected static final int COL_OBJECT_ID = 3;
    protected static final int COL_OWNER = 4;
    protected static final int COL_OWNER_ID = 5;
    protected static final int COL_RUNNING = 6;
    protected static final int COL_ENABLED = 7;
    protected static final int COL_SQL_REMOTE_LOCATION = 8;
    protected static final int COL_MIRRORING_LOCATION = 9;
    protected static final int COL_NEXT_SCHEDULED_TIME = 10;
    protected static final int COL_SYSTEM_EVENT = 11;
    protected static final int COL_TRIGGER_CONDITIONS = 12;
    protected static final int COL_COMMENT = 13;

    /**
     * Shared by the creation menu and the creation tool-bar button, so the overlaid icon is built
     * once when the class loads.
     */
    protected static final ImageIcon ICON_NEW_EVENT = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("event"));

    /**
     * Shown only in design mode by getSCTaskLists. Its single create-event task carries the
     * NEW_EVENT command id, which onCommand routes to the event wizard.
     */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(
        Support.getString("TSKL_EVENT_DESIGN"),
        new SQLAnyTaskItem[]
            { new SQLAnyTaskItem(SAPluginCommand.NEW_EVENT.cmdId(),
                  ImageUtils.addNewOverlay(SAUtils.getTaskIcon("event")),
                  Support.getString("TASK_CREATE_EVENT")), });

    /**
     * Handed to arePastable and pasteItems, so only event items are accepted when pasting into
     * this folder.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = new String[]
        { "welredex.sa.plugin.EventTC", };

    /**
     * Created on first request by getWarningBoxDetailsPanel and destroyed and cleared by close and
     * releaseResources.
     */
    protected WarningBoxDetailsPanel _warningBoxDetailsPanel;

    /**
     * The database's event set, or null when no database is available. releaseResources sets it
     * back to null.
     */
    protected SAEventSet _eventSet;

    /**
     * Builds the database's built-in events folder: the database container is both parent and
     * database container, and no user folder is attached.
     */
    public static EventSetTC newInstance(DatabaseTC databaseTC)
    {
        return (new EventSetTC(Support.getString("EVENT_FOLD_FLDR_EVENTS"),
            databaseTC, databaseTC, null));
    }

    /**
     * Builds an events folder for a user folder. The database container is the parent itself when
     * the parent is a DatabaseTC, otherwise its nearest DatabaseTC ancestor. A null parent gives a
     * null database container. folder must not be null, because its name is read.
     */
    public static EventSetTC newInstance(SQLAnyBaseContainer parent,
        UserFolder folder)
    {
        DatabaseTC databaseTC;

        if (parent != null)
            if (parent instanceof DatabaseTC)
            {
                databaseTC = (DatabaseTC) parent;
            }
            else
            {
                databaseTC = (DatabaseTC) parent.getAncestor(DatabaseTC.class);
            }
        else
        {
            databaseTC = null;
        }

        // A non-null parent with no DatabaseTC ancestor is rejected here, before any folder is
        // built.
        if ((parent != null) && (databaseTC == null))
            throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");

        return (new EventSetTC(folder.getName(), parent, databaseTC, folder));
    }

    /**
     * The superclass receives the database's event set as the folder's object set, or null without
     * a database container. The header array defines all thirteen columns with their widths. The
     * int array lists six of those columns, and COL_NAME is passed last.
     */
    protected EventSetTC(String name, SQLAnyBaseContainer parent,
        DatabaseTC databaseTC, UserFolder userFolder)
    {
        super(name,
            true,
            parent,
            (databaseTC != null) ? databaseTC.getDatabase().getEventSet() :
            null,
            databaseTC,
            userFolder,
            PASTABLE_CLASS_NAMES);

        // Taken from the inherited _database rather than from databaseTC, and left null when that
        // field is null.
        _eventSet = (_database != null) ? _database.getEventSet() : null;

        setHeadingInfo(new SQLAnyHeader[]
            {
                SQLAnyHeader.getInstance(Support.getString("EVENT_TABP_SORT_MENU_NAME"),
                    Support.getString("EVENT_TABP_TBLH_ABRV_NAME"),
                    COL_NAME, 100),
                SQLAnyHeader.getInstance(Support.getString("EVENT_TABP_SORT_MENU_ID"),
                    Support.getString("EVENT_TABP_TBLH_ABRV_ID"),
                    COL_EVENT_ID, 50, true),
                SQLAnyHeader.getInstance(Support.getString("EVENT_TABP_SORT_MENU_OBJECT_ID"),
                    Support.getString("EVENT_TABP_TBLH_ABRV_OBJECT_ID"),
                    COL_OBJECT_ID, 50, true),
                SQLAnyHeader.getInstance(Support.getString("EVENT_TABP_SORT_MENU_OWNER"),
                    Support.getString("EVENT_TABP_TBLH_ABRV_OWNER"),
                    COL_OWNER, 100),
                SQLAnyHeader.getInstance(Support.getString("EVENT_TABP_SORT_MENU_OWNER_ID"),
                    Support.getString("EVENT_TABP_TBLH_ABRV_OWNER_ID"),
                    COL_OWNER_ID, 50, true),
                SQLAnyHeader.getInstance(Support.getString("EVENT_TABP_SORT_MENU_RUNNING"),
                    Support.getString("EVENT_TABP_TBLH_ABRV_RUNNING"),
                    COL_RUNNING, 75),
                SQLAnyHeader.getInstance(Support.getString("EVENT_TABP_SORT_MENU_ENABLED"),
                    Support.getString("EVENT_TABP_TBLH_ABRV_ENABLED"),
                    COL_ENABLED, 75),
                SQLAnyHeader.getInstance(Support.getString("EVENT_TABP_SORT_MENU_SQL_REMOTE_LOCATION"),
                    Support.getString("EVENT_TABP_TBLH_ABRV_SQL_REMOTE_LOCATION"),
                    COL_SQL_REMOTE_LOCATION, 150),
                SQLAnyHeader.getInstance(Support.getString("EVENT_TABP_SORT_MENU_MIRRORING_LOCATION"),
                    Support.getString("EVENT_TABP_TBLH_ABRV_MIRRORING_LOCATION"),
                    COL_MIRRORING_LOCATION, 100),
                SQLAnyHeader.getInstance(Support.getString("EVENT_TABP_SORT_MENU_NEXT_SCHEDULED_TIME"),
                    Support.getString("EVENT_TABP_TBLH_ABRV_NEXT_SCHEDULED_TIME"),
                    COL_NEXT_SCHEDULED_TIME, 100),
                SQLAnyHeader.getInstance(Support.getString("EVENT_TABP_SORT_MENU_SYSTEM_EVENT"),
                    Support.getString("EVENT_TABP_TBLH_ABRV_SYSTEM_EVENT"),
                    COL_SYSTEM_EVENT, 125),
                SQLAnyHeader.getInstance(Support.getString("EVENT_TABP_SORT_MENU_TRIGGER_CONDITIONS"),
                    Support.getString("EVENT_TABP_TBLH_ABRV_TRIGGER_CONDITIONS"),
                    COL_TRIGGER_CONDITIONS, 150),
                SQLAnyHeader.getInstance(Support.getString("EVENT_TABP_SORT_MENU_COMMENT"),
                    Support.getString("EVENT_TABP_TBLH_ABRV_COMMENT"),
                    COL_COMMENT, 150),
            },
            new int[]
            {
                COL_NAME, COL_OWNER, COL_RUNNING, COL_ENABLED,
                COL_NEXT_SCHEDULED_TIME, COL_SYSTEM_EVENT,
            },
            COL_NAME);
    }



    public SAEventSet getEventSet()
    {
        return (_eventSet);
    }


    /**
     * Builds the warning panel on first use and returns the same instance afterwards. The detail
     * text lists the system privileges named in SAEvent.STATUS_SYSTEM_PRIVILEGES.
     */
    public WarningBoxDetailsPanel getWarningBoxDetailsPanel()
    {
        if (_warningBoxDetailsPanel != null)
            return (_warningBoxDetailsPanel);

        _warningBoxDetailsPanel = new WarningBoxDetailsPanel(
            Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_SOME_PROPERTIES"),
            MessageText.format(
                Support.getString("PRIVS_REQUIRED_INFO_ANY_SYSPRIV"),
                new Object[]
                {
                    SAPluginCommand.buildSystemPrivilegeList(SAEvent.STATUS_SYSTEM_PRIVILEGES),
                }))
        {
            // Evaluated on each call, so the box appears whenever event status information is not
            // available for the database, not only when that was true at creation.
            public boolean showWarningBox()
            {
                return (!SAEvent.isStatusInfoAvailable(EventSetTC.this._eventSet.getDatabase()));
            }
        };

        return (_warningBoxDetailsPanel);
    }



    /**
     * Unregisters this folder from the database container before renaming. The finally block
     * registers it again even if the rename throws, so the container never loses track of an
     * opened folder.
     */
    public void rename(String name)
    {
        try
        {
            _databaseTC.removeOpenedEventSetTC(this);
            super.rename(name);
        }
        finally
        {
            _databaseTC.addOpenedEventSetTC(this);
        }
    }


    /**
     * doRequest records whether the folder was already opened before this call. A first open
     * passes false to _handleOpenOrUpdate for every event. An already-opened folder returns true
     * at once, unless it is a smart user folder with a relative timestamp; then every event is
     * handled again with doRequest true.
     */
    public boolean open()
    {
        boolean doRequest = isOpened();

        if (isOpened()
            && !isSmartUserFolderWithRelativeTimestamp())
            return (true);

        try
        {
            for (SAEvent event : _eventSet.getObjects())
                _handleOpenOrUpdate(doRequest, event);
        }
        catch (SAException ex)
        {
            // Any SAException is reported and the open fails with false. Events handled before the
            // failure stay handled.
            Support.handleSAException(ex);

            return (false);
        }

        return (true);
    }


    /**
     * Wraps a semantic object in an EventTC. The object must be an SAEvent, or the cast throws
     * ClassCastException.
     */
    public EventTC getItemInstance(SQLAnySemanticObject saItem)
    {
        return (new EventTC(this, (SAEvent) saItem));
    }


    /**
     * Handles four notification codes and passes every other code, and codes 100, 200 and 203, on
     * to the superclass. Code 206 returns false without reaching the superclass.
     */
    public boolean onNotify(JFrame frame, int notification, Enumeration items,
        int parameter)
    {
        switch (notification)
        {
            case 100: // container opened
                // When bit 1 of parameter is set, the open is not registered with the database
                // container. Only the plain open path adds it.
                if ((parameter & 1) != 0)
                    break;

                _databaseTC.addOpenedEventSetTC(this);

                break;
            // Balances the registration made for code 100 so the database container no longer
            // counts this folder as opened.
            case 200: // container closed
                _databaseTC.removeOpenedEventSetTC(this);

                break;
            // A failure to refresh dynamic values is reported, but the notification still reaches
            // the superclass.
            case 203: // status update requested
                try
                {
                    _eventSet.updateDynamicValues();
                }
                catch (SAException ex)
                {
                    Support.handleSAException(ex);
                }

                break;
            // Refreshes the whole database container instead of this folder alone.
            case 206: // database modified
                _databaseTC.refresh();

                /* We are not going to deliver this event to super. */
                return (false);
        }

        return (super.onNotify(frame, notification, items, parameter));
    }


    /**
     * Destroys and clears the warning panel before the inherited close, so the next
     * getWarningBoxDetailsPanel call builds a fresh one.
     */
    public void close()
    {
        if (_warningBoxDetailsPanel != null)
            _warningBoxDetailsPanel.destroy();

        _warningBoxDetailsPanel = null;

        super.close();
    }



    /**
     * Built once and cached in the inherited _creationMenu. Later calls return the same menu with
     * its single new-event item.
     */
    public SCMenu getCreationMenu()
    {
        if (_creationMenu != null)
            return (_creationMenu);

        _creationMenu = new SQLAnyMenu();

        _creationMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.NEW_EVENT.cmdId(), ICON_NEW_EVENT,
            Support.getString("EVENT_TABP_CREA_MENE_EVENT"),
            Support.getString("CREA_MHNT_NEW_EVENT")));

        return (_creationMenu);
    }


    /**
     * Same caching as the creation menu. The single button carries the NEW_EVENT command id and
     * the shared icon.
     */
    public SCToolBarButton[] getCreationToolBarButtons()
    {
        if (_creationToolBar != null)
            return (_creationToolBar);

        _creationToolBar = new SQLAnyToolBarButton[]
        {
            new SQLAnyToolBarButton(SAPluginCommand.NEW_EVENT.cmdId(),
                ICON_NEW_EVENT,
                Support.getString("CREA_TTIP_NEW_EVENT")),
        };

        return (_creationToolBar);
    }


    /**
     * Cached after the first call. The single list panel places the warning box at the bottom of
     * the warning panel's own split pane.
     */
    public Object[] getDetailsPanels(JFrame parent)
    {
        if (_detailsPanels != null)
            return (_detailsPanels);

        _detailsPanels = new Object[]
        {
            Support.createDetailsListPanel(Support.getString("TABP_EVENTS"),
                null, getWarningBoxDetailsPanel(),
                getWarningBoxDetailsPanel().getSplitPane(),
                JSplitPane.BOTTOM),
        };

        return (_detailsPanels);
    }


    /**
     * expansionState hands each list a consecutive slot for getTaskListExpansionState. In design
     * mode the design list gets slot 0, connected databases 1 and the other list 2. In debug mode
     * there is no increment first, so connected databases get 0 and the other list 1. Any other
     * mode throws AssertionError.
     */
    public SCTaskList[] getSCTaskLists()
    {
        int expansionState;
        SQLAnyTaskList taskList;
        SCTaskList[] taskLists;

        expansionState = 0;

        switch (ModeManager.getMode())
        {
            case DESIGN:
                taskList = TASKS;

                TASKS.setExpanded(getTaskListExpansionState(expansionState
                    ++));

                break;
            case DEBUG:
                taskList = null;

                break;
            default:
                throw new AssertionError("Unexpected mode: " + ModeManager.getMode());
        }

        taskLists = new SCTaskList[] {
                Support.getConnectedDatabasesTaskList(getTaskListExpansionState(expansionState
                    ++), _database),
                Support.getOtherTaskList(getTaskListExpansionState(expansionState
                    ++),
                    null,
                    _database, new SQLAnyTaskItem(SAPluginCommand.HELP_ON_EVENTS.cmdId(),
                      SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_EVENTS"))),
            };

        // Puts the design list first, giving the order design, connected databases, other.
        if (taskList != null)
        {
            taskLists = new SCTaskList[] { taskList, taskLists[0],
                    taskLists[1], };
        }

        return (taskLists);
    }


    public Icon getLargeImage()
    {
        return (SAUtils.getIcon("event", true));
    }


    /**
     * Only column 3 (COL_OBJECT_ID) gets a comparable, the EVENT content type; every other column
     * returns null.
     */
    public Comparable getComparable(int column)
    {
        Comparable comparable = null;

        switch (column)
        {
            case 3: // Object ID
                comparable = DatabaseTC.ContentType.EVENT;

                break;
            default:
        }

        return (comparable);
    }



    /**
     * Shortcut pastes, as decided by _asLink(command, options), go to the superclass. Otherwise
     * the item must be an EventTC; the assert checks this only when assertions are enabled.
     */
    public boolean pasteItem(JFrame parent, Object itm, int command,
        int options, OutputParm<SQLAnySemanticObject> newSQLAItem)
    {
        SAEvent event;

        if (_asLink(command, options))
            return (super.pasteItem(parent, itm, command, options,
                newSQLAItem));

        assert itm instanceof EventTC : "Unexpected item class: " + itm.getClass().getName();
        event = ((EventTC) itm).getEvent();

        // Insufficient privileges are reported to the user and the paste returns false. Otherwise
        // the duplicate dialog makes the copy and can fill newSQLAItem.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(parent,
            _database, _eventSet, event,
            null))
            return (false);

        return (EventDuplicateDialog.showDialog(parent, event,
            this, newSQLAItem));
    }



    public Icon getImage(boolean selected)
    {
        return (SAUtils.getIcon("event", false));
    }



    /**
     * The menu is built only once, so the items it holds depend on isUserFolder and
     * isPlainUserFolder at that first call. The enabled state of the paste items is recomputed on
     * every call.
     */
    public SCMenu getContextMenu(boolean readOnly, Enumeration itms)
    {
        List items;

        // The enumeration is copied into a list because arePastable consumes an enumeration, and
        // up to two checks need one each. Each check gets a fresh enumeration made from the list.
        items = (itms != null) ? SQLAnyUtils.list(itms) : null;

        if (_contextMenu == null)
        {
            _contextMenu = new SQLAnyMenu();

            if (isUserFolder())
            {
                _contextMenu.addItem(new SQLAnyMenuItem(101,
                    Support.ICON_CUT,
                    Support.getString("EVENT_FOLD_CTXT_MENU_CUT"),
                    Support.getString("MHNT_CUT")));
                _contextMenu.addItem(new SQLAnyMenuItem(102,
                    Support.ICON_COPY,
                    Support.getString("EVENT_FOLD_CTXT_MENU_COPY"),
                    Support.getString("MHNT_COPY")));
                _contextMenu.addItem(new SQLAnyMenuItem(106,
                    Support.ICON_DELETE,
                    Support.getString("EVENT_FOLD_CTXT_MENU_DELETE"),
                    Support.getString("MHNT_DELETE")));
                _contextMenu.addItem(new SQLAnyMenuItem());
            }

            _pasteMenuItem = new SQLAnyMenuItem(103,
                    Support.ICON_PASTE,
                    Support.getString("EVENT_FOLD_CTXT_MENU_PASTE"),
                    Support.getString("MHNT_PASTE"));

            _contextMenu.addItem(_pasteMenuItem);

            // Paste-shortcut exists only in plain user folders. _pasteShortcutMenuItem is only
            // created here, which is why the enabling step below repeats the same check.
            if (isPlainUserFolder())
            {
                _pasteShortcutMenuItem = new SQLAnyMenuItem(105,
                        Support.getString("EVENT_FOLD_CTXT_MENU_PASTE_SHORTCUT"),
                    Support.getString("MHNT_PASTE_SHORTCUT"));
                _contextMenu.addItem(_pasteShortcutMenuItem);
            }

            if (isUserFolder())
            {
                _contextMenu.addItem(new SQLAnyMenuItem());
                _contextMenu.addItem(new SQLAnyMenuItem(107,
                    Support.ICON_PROPERTIES,
                    Support.getString("EVENT_FOLD_CTXT_MENU_PROPERTIES"),
                    Support.getString("MHNT_PROPERTIES")));
            }
        }

        // The third argument is false for a plain paste and true for the shortcut paste below.
        _pasteMenuItem.setEnabled(arePastable(
            (items != null) ? SQLAnyUtils.enumeration(
            items) : null, PASTABLE_CLASS_NAMES, false));

        if (isPlainUserFolder())
        {
            _pasteShortcutMenuItem.setEnabled(arePastable(
                (items != null) ? SQLAnyUtils.enumeration(items) : null,
                PASTABLE_CLASS_NAMES, true));
        }

        return (_contextMenu);
    }


    /**
     * Decodes the command id and dispatches it. Commands not handled here go to the database
     * container. All three paste commands reach pasteItems with the raw cmdId and modifiers, and
     * pasteItem later tells a shortcut paste apart through _asLink.
     */
    public void onCommand(JFrame parent, int cmdId, Enumeration selected,
        int modifiers)
    {
        SAPluginCommand cmd;

        cmd = SAPluginCommand.decode(cmdId);

        switch (cmd)
        {
            case NEW_EVENT:
                EventWizard.showDialog(parent, this);

                break;
            case CUT:
                cutItems(parent, selected);

                break;
            case COPY:
                copyItems(parent, selected);

                break;
            case DELETE:
                deleteItems(parent, selected);

                break;
            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                pasteItems(parent, selected, PASTABLE_CLASS_NAMES, cmdId,
                    modifiers, null);

                break;
            case PROPERTIES:
                FolderProperties.showDialog(parent, this);

                break;
            case HELP_ON_EVENTS:
                Support.showHelpIndex("HELP_SA_EVENT_TASK", parent);

                break;
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                updateTaskListExpansionStates(cmdId, modifiers);
                break;
            default:
                _databaseTC.onCommand(parent, cmdId, selected, modifiers);
        }
    }


    /**
     * Destroys the warning panel and drops the event set before the inherited release.
     */
    public void releaseResources()
    {
        if (_warningBoxDetailsPanel != null)
            _warningBoxDetailsPanel.destroy();

        _warningBoxDetailsPanel = null;

        _eventSet = null;

        super.releaseResources();
    }


    /**
     * Always returns true. When Connections.skipSearch excludes this folder, no hits are added and
     * searchComplete is not called.
     */
    public boolean search(String searchFor, int[] options,
        String[] containerNames, SCContainer rootContainer)
    {
        if (Connections.skipSearch(this))
            return (true);

        Support.getViewerSupport().addSearchHits(_getSearchHits(searchFor,
                options, containerNames, rootContainer));
        Support.getViewerSupport().searchComplete(this);

        return (true);
    }


    /**
     * Loads the SQL search options defined by ProviderTC for the current profile.
     */
    public SCSearchOption[] getSCSearchOptions()
    {
        return (SQLAnySupport.loadSearchOptions(getSCProfile(),
            ProviderTC.SEARCH_OPTIONS_SQL));
    }


    /**
     * Builds the search hits for this folder. With the SQL option selected, debug mode searches
     * comments and other modes search SQL text. Without it neither is searched. An SAException is
     * reported, and the hits found so far are still returned.
     */
    protected SCSearchHit[] _getSearchHits(String searchFor, int[] options,
        String[] containerNames, SCContainer rootCont)
    {
        List<SCSearchHit> hits;
        SCSearchHit[] finalHits;
        Pattern pattern;
        ProviderTC providerTC;
        String[] treeContainerNames;
        boolean doComments;
        boolean doSQL;

        hits = new ArrayList<SCSearchHit>();
        pattern = SQLAnySearchHit.getPattern(searchFor, options);
        providerTC = Support.getProviderTC();
        treeContainerNames = getFullDisplayNameAsStringArray();

        if (SQLAnySearchOption.isOptionSelected(ProviderTC.SEARCH_OPTION_SQL,
            options))
        {
            if (ModeManager.isDebugging())
            {
                doComments = true;
                doSQL = false;
            }
            else
            {
                doComments = false;
                doSQL = true;
            }
        }
        else
        {
            doComments = false;
            doSQL = false;
        }

        try
        {
            // When this folder is not the search root, its own name is tested. Its tree path drops
            // the last element, which is this folder itself.
            if (rootCont != this)
            {
                String name;

                name = getDisplayName();

                if (pattern.matcher(name).find())
                {
                    hits.add(new SQLAnySearchHit(getImage(), name,
                            getSCItemType(), containerNames, providerTC,
                            Arrays.copyOf(treeContainerNames,
                                treeContainerNames.length
                                - 1), Support.getString("TABP_FOLDERS"),
                            false));
                }

                // Arrays.copyOf makes a new array, so the caller's array is untouched. For
                // example, ["A"] becomes ["A", F], where F is this folder's display name, so event
                // hits carry the folder in their context.
                containerNames = Arrays.copyOf(containerNames,
                        containerNames.length + 1);
                containerNames[containerNames.length - 1] = getDisplayName();
            }

            for (SAEventSH searchHit : new SAEventSHSet(_database, doSQL, doComments).getObjects())
            {
                Matcher matcher;
                String descr;

                descr = searchHit.getDisplayName();

                /* Check if the event is part of this folder. */
                if (!isMemberOfFolder(SAUtils.buildKeyString(
                    searchHit.getEventName())))
                    continue;

                // SQL hits are matched against the SQL text and may yield several hits through
                // SQLSearchHit.getSearchHits. All other hit types are matched against their
                // display name.
                if (searchHit.getHitType() == SAEventSH.HitType.SQL)
                {
                    String sql;

                    sql = searchHit.getSQL();
                    matcher = pattern.matcher(sql);

                    if (matcher.find())
                    {
                        hits.addAll(SQLSearchHit.getSearchHits(matcher,
                                sql,
                                searchHit.getIcon(),
                                descr,
                                searchHit.getDisplayType(),
                                _getSearchHitContext(searchHit,
                                    containerNames),
                                providerTC,
                                _getSearchHitTreeContainerNames(searchHit,
                                    treeContainerNames),
                                _getSearchHitDetailsTabName(searchHit),
                                _isSearchHitInDetailsContainer(searchHit)));
                    }
                }
                else if (pattern.matcher(descr).find())
                {
                    hits.add(new SQLAnySearchHit(searchHit.getIcon(), descr,
                            searchHit.getDisplayType(),
                            _getSearchHitContext(searchHit,
                                containerNames),
                            providerTC,
                            _getSearchHitTreeContainerNames(searchHit,
                                treeContainerNames),
                            _getSearchHitDetailsTabName(searchHit),
                            _isSearchHitInDetailsContainer(searchHit)));
                }
            }
        }
        catch (SAException ex)
        {
            Support.handleSAException(ex);
        }

        finalHits = hits.toArray(new SCSearchHit[hits.size()]);

        return (finalHits);
    }


    /**
     * EVENT hits use the path as given. SCHEDULE and SQL hits append the event name and the
     * details tab name; for example, ["A", F] becomes ["A", F, ev1, tab]. The copy matters because
     * the same array is passed in for every hit in the loop.
     */
    protected String[] _getSearchHitContext(SAEventSH searchHit,
        String[] containerNames)
    {
        String[] context;

        switch (searchHit.getHitType())
        {
            case EVENT:
                context = containerNames;

                break;
            case SCHEDULE:
            case SQL:
                containerNames = Arrays.copyOf(containerNames,
                        containerNames.length + 2);
                containerNames[containerNames.length - 2] = searchHit.getEventName();
                containerNames[containerNames.length
                - 1] = _getSearchHitDetailsTabName(searchHit);
                context = containerNames;

                break;
            default:
                throw new AssertionError("Unexpected event search hit type: " + searchHit.getHitType());
        }

        return (context);
    }


    /**
     * EVENT hits end the tree path at the folder. SCHEDULE and SQL hits add the event name one
     * level deeper, without a tab name. The path is copied rather than modified in place.
     */
    protected String[] _getSearchHitTreeContainerNames(
        SAEventSH searchHit, String[] containerNames)
    {
        String[] treeContainerNames;

        switch (searchHit.getHitType())
        {
            case EVENT:
                treeContainerNames = containerNames;

                break;
            case SCHEDULE:
            case SQL:
                containerNames = Arrays.copyOf(containerNames,
                        containerNames.length + 1);
                containerNames[containerNames.length - 1] = searchHit.getEventName();
                treeContainerNames = containerNames;

                break;
            default:
                throw new AssertionError("Unexpected event search hit type: " + searchHit.getHitType());
        }

        return (treeContainerNames);
    }


    /**
     * Chooses the details tab for each hit type: the events, schedules or SQL tab. Unknown types
     * throw AssertionError.
     */
    protected String _getSearchHitDetailsTabName(SAEventSH searchHit)
    {
        String detailsTabName;

        switch (searchHit.getHitType())
        {
            case EVENT:
                detailsTabName = Support.getString("TABP_EVENTS");

                break;
            case SCHEDULE:
                detailsTabName = Support.getString("TABP_SCHEDULES");

                break;
            case SQL:
                detailsTabName = Support.getString("TABP_SQL");

                break;
            default:
                throw new AssertionError("Unexpected event search hit type: " + searchHit.getHitType());
        }

        return (detailsTabName);
    }


    /**
     * Only SQL hits are reported as inside a details container. Event and schedule hits are not,
     * and unknown types throw AssertionError.
     */
    protected boolean _isSearchHitInDetailsContainer(SAEventSH searchHit)
    {
        boolean isInDetailsContainer;

        switch (searchHit.getHitType())
        {
            case EVENT:
                isInDetailsContainer = false;

                break;
            case SCHEDULE:
                isInDetailsContainer = false;

                break;
            case SQL:
                isInDetailsContainer = true;

                break;
            default:
                throw new AssertionError("Unexpected event search hit type: " + searchHit.getHitType());
        }

        return (isInDetailsContainer);
    }
}
