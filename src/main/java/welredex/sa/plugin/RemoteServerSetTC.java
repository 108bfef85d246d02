/*
 * Acts as the container that lists a database's remote servers, creating one RemoteServerTC child
 * per remote server the first time it is opened. It supplies column headings, a creation menu and
 * toolbar button, task lists, a context menu with a paste item, and command dispatch; commands it
 * does not handle go to the owning DatabaseTC. Pasting a remote server node checks privileges,
 * requires remote data access to be enabled on the database, and then opens a duplicate dialog.
 * Search collects hits for this folder, for each remote server, and for proxy tables, remote
 * procedures and external logins filed under their server's name.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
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
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SAProcedure;
import welredex.sa.SARemoteServer;
import welredex.sa.SARemoteServerSet;
import welredex.sa.SASecureFeature;
import welredex.sa.SATable;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.RemoteServerDuplicateDialog;
import welredex.sa.plugin.wizards.RemoteServerWizard;

import java.awt.datatransfer.DataFlavor;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class RemoteServerSetTC extends SQLAnyBaseContainer {
    /**
     * These column indices are shared by the headers, the search column list and getComparable, so
     * they must stay consistent across all three.
     */
    protected static final int COL_NAME = 1;
    protected static final int COL_SERVER_ID = 2;
    protected static final int COL_SERVER_TYPE = 3;
    protected static final int COL_CONNECTION_TYPE = 4;
    protected static final int COL_CONNECTION_INFO = 5;
    protected static final int COL_READ_ONLY = 6;

    /**
     * The remote server toolbar icon with a "new" overlay, used by both the creation menu item and
     * the creation toolbar button.
     */
    protected static final ImageIcon ICON_NEW_REMSERVER =
        ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("remserver"));

    /**
     * Static design-mode task list holding a single create task; getSCTaskLists returns it only
     * when ModeManager reports design mode.
     */
    protected static final SQLAnyTaskList TASKS =
        new SQLAnyTaskList(Support.getString("TSKL_REMSERVER_DESIGN"),
                            new SQLAnyTaskItem[] {
        new SQLAnyTaskItem(SAPluginCommand.NEW_REMSERVER.cmdId(),
                ImageUtils.addNewOverlay(SAUtils.getTaskIcon("remserver")),
                Support.getString("TASK_CREATE_REMSERVER")),
    });

    /**
     * Only remote server nodes are accepted for paste and drop, which is why pasteItem can assert
     * and cast the item to RemoteServerTC.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = new String[] {
        "welredex.sa.plugin.RemoteServerTC",
    };

    protected DatabaseTC _databaseTC;
    protected SARemoteServerSet _remoteServerSet;
    protected SADatabase _database;

    protected SQLAnyMenuItem _pasteMenuItem;

    public RemoteServerSetTC(DatabaseTC databaseTC) {
        // The superclass receives the remote server set straight from databaseTC, because the
        // fields below are not yet assigned while the super constructor runs.
        super(Support.getString("REMSERVER_FOLD_FLDR_REMOTE_SERVERS"), true,
                databaseTC, null, databaseTC.getDatabase().getRemoteServerSet());

        _databaseTC = databaseTC;
        _database = _databaseTC.getDatabase();
        _remoteServerSet = _database.getRemoteServerSet();

        // all child object types are filtered out
        if (databaseTC.isFiltered(Filters.ObjectType.TABLE) &&
            databaseTC.isFiltered(Filters.ObjectType.PROC) &&
            databaseTC.isFiltered(Filters.ObjectType.EXTLOGIN)) {
            // Clears the lowest bit of the inherited _attribs only when the table, procedure and
            // external login filters are all on; a single unfiltered type leaves the bit set.
            _attribs &= ~1;
        }

        // Each header pairs a sort-menu label and an abbreviated column title with its COL_ index
        // and a width; only the server ID header passes the extra true flag.
        SQLAnyHeader[] headers = new SQLAnyHeader[] {
            SQLAnyHeader.getInstance(
                Support.getString("REMSERVER_TABP_SORT_MENU_NAME"),
                Support.getString("REMSERVER_TABP_TBLH_ABRV_NAME"),
                COL_NAME, 150),
            SQLAnyHeader.getInstance(
                Support.getString("REMSERVER_TABP_SORT_MENU_ID"),
                Support.getString("REMSERVER_TABP_TBLH_ABRV_ID"),
                COL_SERVER_ID, 50,
                true),
            SQLAnyHeader.getInstance(
                Support.getString("REMSERVER_TABP_SORT_MENU_SERVER_TYPE"),
                Support.getString("REMSERVER_TABP_TBLH_ABRV_SERVER_TYPE"),
                COL_SERVER_TYPE, 200),
            SQLAnyHeader.getInstance(
                Support.getString("REMSERVER_TABP_SORT_MENU_CONNECTION_TYPE"),
                Support.getString("REMSERVER_TABP_TBLH_ABRV_CONNECTION_TYPE"),
                COL_CONNECTION_TYPE, 75),
            SQLAnyHeader.getInstance(
                Support.getString("REMSERVER_TABP_SORT_MENU_CONNECTION_INFORMATION"),
                Support.getString("REMSERVER_TABP_TBLH_ABRV_CONNECTION_INFORMATION"),
                COL_CONNECTION_INFO, 125),
            SQLAnyHeader.getInstance(
                Support.getString("REMSERVER_TABP_SORT_MENU_READ_ONLY"),
                Support.getString("REMSERVER_TABP_TBLH_ABRV_READ_ONLY"),
                COL_READ_ONLY, 75),
            };

        // The server ID and read-only columns are left out of the searchable columns.
        int[] searchCols = new int[] { COL_NAME, COL_SERVER_TYPE,
                                       COL_CONNECTION_TYPE, COL_CONNECTION_INFO };

        setHeadingInfo(headers, searchCols, COL_NAME);

    }

    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    public SARemoteServerSet getRemoteServerSet() {
        return _remoteServerSet;
    }

    /**
     * Children are built only once, because isOpened short-circuits later calls. On an SAException
     * the error is reported and false is returned.
     */
    public boolean open() {
        if (isOpened()) {
            return true;
        }

        try {
            for (SARemoteServer remoteServer : _remoteServerSet.getObjects()) {
                addItem(new RemoteServerTC(this, remoteServer));
            }

            return true;

        } catch (SAException e) {
            Support.handleSAException(e);
        }

        return false;
    }

    /**
     * The cast throws ClassCastException for any semantic object that is not an SARemoteServer.
     */
    public RemoteServerTC getItemInstance(SQLAnySemanticObject obj) {
        return new RemoteServerTC(this, (SARemoteServer)obj);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    public boolean onNotify(JFrame frame, int notification, Enumeration items,
            int parameter) {

        switch (notification) {
        // Notification 206 refreshes the whole database node rather than this folder and returns
        // false; every other notification goes to the superclass.
        case 206:
            _databaseTC.refresh();
            return false;
        default:
            return super.onNotify(frame, notification, items, parameter);
        }
    }

    /**
     * Populate the menu item for creating a new remote server.
     */
    public SCMenu getCreationMenu() {
        // The inherited _creationMenu is built on the first call, and every later call returns
        // that same menu.
        if (_creationMenu != null) {
            return _creationMenu;
        }

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_REMSERVER.cmdId(),
                ICON_NEW_REMSERVER,
                Support.getString("REMSERVER_TABP_CREA_MENE_REMOTE_SERVER"),
                Support.getString("CREA_MHNT_NEW_REMOTE_SERVER")));
        
        return _creationMenu;
    }

    /**
     * Populate the toolbar button for creating a new remote server.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        // Built on the first call and cached in the inherited field, like the creation menu.
        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(SAPluginCommand.NEW_REMSERVER.cmdId(),
                ICON_NEW_REMSERVER,
                Support.getString("CREA_TTIP_NEW_REMOTE_SERVER")),
        };

        return _creationToolBar;
    }

    public Object[] getDetailsPanels(JFrame forWindow) {
        // Cached in the same way: a single details list panel is created once.
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(Support.getString("TABP_REMOTE_SERVERS")),
        };

        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {
        // Design mode shows this folder's TASKS, and any other mode shows DatabaseTC's debug task
        // list. setExpanded changes the chosen list object itself, and TASKS is a static instance
        // shared by every RemoteServerSetTC.
        SQLAnyTaskList designTL =
            ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
        designTL.setExpanded(getTaskListExpansionState(0));

        // The indices 0, 1 and 2 given to getTaskListExpansionState follow the order of the
        // returned lists: design or debug, connected databases, then other tasks.
        return new SCTaskList[] {
            designTL,
            Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
            Support.getOtherTaskList(getTaskListExpansionState(2), null, _database,
                new SQLAnyTaskItem(
                    SAPluginCommand.HELP_ON_REMSERVERS.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_REMSERVERS"))),
        };
    }

    public Comparable getComparable(int column) {
        switch (column) {
        case COL_SERVER_TYPE:
                return DatabaseTC.ContentType.REMSERVER;
        default:
                return null;
        }
    }

    public boolean pasteItem(JFrame frame, Object item, int reserved1,
            int reserved2, OutputParm<SQLAnySemanticObject> newItemOutput) {

        // The assert runs only when assertions are enabled; otherwise a foreign item fails at the
        // cast below with a ClassCastException.
        assert item instanceof RemoteServerTC :
            "Unexpected item class: " + item.getClass().getName();

        SARemoteServer sourceRemoteServer = ((RemoteServerTC)item).getRemoteServer();

        // check required permissions
        if (!(SAPluginCommand.PASTE.reportInsufficientPrivileges(frame, _database,
                _remoteServerSet, sourceRemoteServer, null))) {
            return false;
        }

        // Privileges are checked before the database is asked to enable remote data access. A
        // false from unsecureFeature ends the paste silently, while an SAException is reported
        // against the frame; only when both pass does the duplicate dialog decide the result and
        // fill newItemOutput.
        try {
            // remote data access must be allowed
            if (!(_database.unsecureFeature(SASecureFeature.REMOTE_DATA_ACCESS))) {
                return false;
            }
        } catch (SAException e) {
            Support.handleSAException(frame, e);
            return false;
        }

        // open the duplicate remote server dialog
        return RemoteServerDuplicateDialog.showDialog(frame, sourceRemoteServer, _database,
                newItemOutput);
    }

    public Icon getImage(boolean selected) {
        return SAUtils.getIcon("remserver", false);
    }

    public String getDisplayName(int index) {
        return DatabaseTC._getDisplayName(this, index);
    }

    public String getSCItemType() {
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
    }

    public SCMenu getContextMenu(boolean ignored, Enumeration selection) {
        // The context menu and its paste item are created once, and the item reference is kept so
        // its state can be updated later.
        if (_contextMenu == null) {
            _contextMenu = new SQLAnyMenu();
            _pasteMenuItem = new SQLAnyMenuItem(103,
                Support.ICON_PASTE,
                Support.getString("REMSERVER_FOLD_CTXT_MENU_PASTE"),
                Support.getString("MHNT_PASTE"));
            _contextMenu.addItem(_pasteMenuItem);
        }

        // The paste item is re-enabled or disabled on every call, based on the current selection.
        _pasteMenuItem.setEnabled(arePastable(selection, PASTABLE_CLASS_NAMES, false));

        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration selection) {
        return addPasteToMask(0, selection, PASTABLE_CLASS_NAMES);
    }

    public int queryDropItems(int reserved, DataFlavor[] flavors,
            Enumeration items) {

        // Reports 1 when arePastable accepts the dragged items against PASTABLE_CLASS_NAMES, and 0
        // otherwise.
        return arePastable(items, PASTABLE_CLASS_NAMES, false) ?
            1 : 0;
    }

    public String getItemScript() {
        return null;
    }

    public boolean onCommandNotification(JFrame frame, int command,
            Enumeration items, int modifiers) {
        // The privilege check that precedes onCommand: the decoded command reports any missing
        // privileges for the selected items and its result is returned.
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int command, Enumeration items,
            int modifiers) {
        // Decoded commands without a case here fall through to the default and are handled by the
        // owning DatabaseTC.
        final SAPluginCommand cmd = SAPluginCommand.decode(command);

        switch (cmd) {
        case NEW_REMSERVER:
            RemoteServerWizard.showDialog(frame, _database, (byte) 2);
            break;
        case PASTE:
        case PASTE_MOVE:
        case PASTE_LINK:
            // The raw int command and modifiers are passed on, not the decoded enum.
            pasteItems(frame, items, PASTABLE_CLASS_NAMES, command, modifiers, null);
            break;
        case HELP_ON_REMSERVERS:
            Support.showHelpIndex("HELP_SA_REMSERVER_TASK", frame);
            break;
        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            updateTaskListExpansionStates(command, modifiers);
            break;
        default:
            _databaseTC.onCommand(frame, command, items, modifiers);
            break;
        }
    }
    /**
     * Drops the references to the parent node, database and paste item before the superclass
     * releases its own. Methods that use _database or _databaseTC dereference them, so this node
     * must not be used afterwards.
     */
    public void releaseResources() {
        _databaseTC = null;
        _remoteServerSet = null;
        _database = null;
        _pasteMenuItem = null;

        super.releaseResources();
    }

    public boolean search(String text, int[] options, String[] path,
                          SCContainer container)
    {
        // When Connections.skipSearch says so, true is returned without adding hits or calling
        // searchComplete.
        if (Connections.skipSearch(this)) {
            return true;
        }
        // All hits are computed synchronously and added in one call, after which the viewer is
        // told this container has finished.
        Support.getViewerSupport().addSearchHits(
            _getSearchHits(text, options, path, container));
        Support.getViewerSupport().searchComplete(this);
        return true;
    }

    /**
     * Builds hits at three depths: this folder, which is included only when the search started
     * above it; each remote server; and child objects under a server name plus a child folder.
     * Each hit carries a search path relative to the starting point and a display path rooted at
     * this folder.
     */
    protected SCSearchHit[] _getSearchHits(String findName, int[] criteria,
                                           final String[] path,
                                           SCContainer container)
    {
        final java.util.List hits =
                new java.util.ArrayList();
        // One pattern, built from the search text and criteria, is reused for every name; find()
        // matches it anywhere in the name, not just against the whole name.
        final java.util.regex.Pattern findNamePattern =
                SQLAnySearchHit.getPattern(findName, criteria);
        final String[] defaultPath = path;
        final ProviderTC providerTC = Support.getProviderTC();
        final String[] fullPath = getFullDisplayNameAsStringArray();
        final String resultFolder = Support.getString("TABP_REMOTE_SERVERS");

        try {
            String[] curPath;
            // When the search began at an ancestor, the folder's own hit is placed in the parent's
            // folder list using fullPath minus its last element. The folder label is then appended
            // to the search path, so {A, B} becomes {A, B, folder label}.
            if (container != this) {
                final String displayName = getDisplayName();
                if (findNamePattern.matcher(displayName).find()) {
                    hits.add(new SQLAnySearchHit(
                            getImage(), displayName, getSCItemType(),
                            defaultPath, providerTC,
                            java.util.Arrays.copyOf(fullPath, fullPath.length-1),
                            Support.getString("TABP_FOLDERS"), false));
                }
                // this is the parent path now
                int newPathLen = defaultPath.length + 1;
                curPath = java.util.Arrays.copyOf(defaultPath, newPathLen);
                curPath[newPathLen - 1] = Support.getString("REMSERVER_FOLD_FLDR_REMOTE_SERVERS");
            } else {
                curPath = defaultPath;
            }
            // Remote server hits share curPath and the unchanged fullPath, and are listed under
            // the remote servers result folder.
            for (final SARemoteServer remserver : _remoteServerSet.getObjects()) {
                final String remserverName = remserver.getDisplayName();
                if (findNamePattern.matcher(remserverName).find()) {
                    hits.add(new SQLAnySearchHit(
                            remserver.getIcon(), remserverName, remserver.getDisplayType(),
                            curPath, providerTC, fullPath, resultFolder, false));
                }
            }
            // room for the remote server name and its child folder
            curPath = java.util.Arrays.copyOf(curPath, curPath.length + 2);

            // we will have a copy of the full path so that the part that corresponds to the
            // remote server can be modified
            String[] remServerPath = java.util.Arrays.copyOf(
                    fullPath, fullPath.length + 1);

            // look for the proxy tables on all the remote servers
            if (!_databaseTC.isFiltered(Filters.ObjectType.TABLE)) {
                // curPath now ends in two empty slots. With a curPath of {A, F} it becomes {A, F,
                // server, section}: the last slot takes this section's label, and the second-last
                // takes each hit's server name. remServerPath is fullPath plus that server name.
                final String resultFolder2 = Support.getString("TABP_PROXY_TABLES");
                curPath[curPath.length - 1] = resultFolder2;
                for (final SATable table : _database.getTableSet().getObjects()) {
                    // skip non-proxy tables
                    if (!table.isProxy()) continue;
                    // name of table
                    final String displayName = table.getDisplayName();
                    if (findNamePattern.matcher(displayName).find()) {
                        // name of server where table is stored
                        final String serverName = table.getRemoteServerName();
                        curPath[curPath.length - 2] = serverName;
                        remServerPath[remServerPath.length - 1] = serverName;
                        // Both path arrays are reused across iterations, so each hit gets clones;
                        // without clone() every hit would show the last server name written.
                        hits.add(new SQLAnySearchHit(
                                table.getIcon(), displayName, table.getDisplayType(),
                                curPath.clone(), providerTC, remServerPath.clone(), resultFolder2, true));
                    }
                }
            }
            // look for the remote procedures on all the remote servers
            if (!_databaseTC.isFiltered(Filters.ObjectType.PROC)) {
                // The same slot scheme as proxy tables, except that the last slot is overwritten
                // with the procedures label.
                final String resultFolder2 = Support.getString("TABP_REMOTE_PROCEDURES");
                curPath[curPath.length - 1] = resultFolder2;
                for (final SAProcedure procedure : _database.getProcedureSet().getObjects()) {
                    // skip non-remote procedures
                    if (!procedure.isRemote()) continue;
                    // name of procedure
                    final String displayName = procedure.getDisplayName();
                    if (findNamePattern.matcher(displayName).find()) {
                        // name of server the procedure belongs to
                        final String serverName = procedure.getRemoteServerName();
                        curPath[curPath.length - 2] = serverName;
                        remServerPath[remServerPath.length - 1] = serverName;
                        hits.add(new SQLAnySearchHit(
                                procedure.getIcon(), displayName, procedure.getDisplayType(),
                                curPath.clone(), providerTC, remServerPath.clone(), resultFolder2, true));
                    }
                }
            }
            // look for the external logins on all the remote servers
            if (!_databaseTC.isFiltered(Filters.ObjectType.EXTLOGIN)) {
                // The server slot may still hold a name from an earlier section, but it is
                // overwritten before any login hit is added.
                final String resultFolder2 = Support.getString("TABP_EXTERNAL_LOGINS");
                curPath[curPath.length - 1] = resultFolder2;
                // Only logins whose server type is REMSERVER are considered, and their server
                // comes from getServerName rather than getRemoteServerName.
                for (final SAExternalLogin login : _database.getExternalLoginSet().getObjects()) {
                    // skip non-remote server logins
                    if (login.getServerType() != SATable.ServerType.REMSERVER) continue;
                    // name of login
                    final String displayName = login.getDisplayName();
                    if (findNamePattern.matcher(displayName).find()) {
                        // name of server the login belongs to
                        final String serverName = login.getServerName();
                        curPath[curPath.length - 2] = serverName;
                        remServerPath[remServerPath.length - 1] = serverName;
                        hits.add(new SQLAnySearchHit(
                                login.getIcon(), displayName, login.getDisplayType(),
                                curPath.clone(), providerTC, remServerPath.clone(), resultFolder2, true));
                    }
                }
            }
        } catch (SAException e) {
            // An SAException stops the remaining sections, but hits collected before it are still
            // returned.
            Support.handleSAException(e);
        }
        return (SCSearchHit[])hits.toArray(new SCSearchHit[hits.size()]);
    }

}
