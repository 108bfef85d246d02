package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;

import welredex.sa.SADatabase;
import welredex.sa.SADirectoryServer;
import welredex.sa.SAException;
import welredex.sa.SASecureFeature;
import welredex.sa.SAUtils;
import welredex.sa.plugin.properties.DirectoryServerProperties;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Tree container for one directory server. It caches its details panels, proxy-table and
 * external-login containers and context menu after first use, and keeps references to its parent
 * set, its data object and that object's database until releaseResources clears them.
 */
public class DirectoryServerTC extends SQLAnyBaseContainer {

// constructor
// ///////////////////////////////////////////////////////////////////////////

/**
 * Create a new directory server tree container with the specified data.
 * <P>
 * @param ds   the parent of this directory server.
 * @param directoryServer  the data object this container represents.
 */
public DirectoryServerTC(DirectoryServerSetTC ds,
                         SADirectoryServer directoryServer)
{
    // The second argument is false and the last null; the container name comes from the data
    // object's name at construction time.
    super(directoryServer.getName(), false, ds, directoryServer, null);
    _directoryServerSetTC = ds;
    _directoryServer = directoryServer;
    // The database is captured once here and is used for the connected-databases task list and the
    // feature unsecuring in onCommandNotification.
    _database = directoryServer.getDatabase();
}

// public methods
// ///////////////////////////////////////////////////////////////////////////

/**
 * Get the parent of this directory server.
 *
 * @return The parent set of this directory server.
 */
public DirectoryServerSetTC getDirectoryServerSetTC() {
    return _directoryServerSetTC;
}

/**
 * Get the data object this container represents.
 *
 * @return The directory server this container represents.
 */
public SADirectoryServer getDirectoryServer() {
    return _directoryServer;
}

/**
 * Get the details component container for the list of proxy tables.
 * <P>
 * This method is used only for the details panes and not for the
 * tree panes.
 *
 * @return The details component container for the list of proxy tables.
 */
public TableSetDC getProxyTableSetDC() {
    // Created lazily and cached, so repeated calls return the same instance until close or
    // releaseResources sets it back to null.
    if (_proxyTableSetDC != null) {
        return _proxyTableSetDC;
    }
    _proxyTableSetDC = new TableSetDC(this);
    return _proxyTableSetDC;
}

/**
 * Get the details component container for the list of external logins.
 * <P>
 * This method is used only for the details panes and not for the
 * tree panes.
 *
 * @return The details component container for the list of
 *         external logins.
 */
public ExternalLoginSetDC getExternalLoginSetDC() {
    // Same lazy caching as the proxy table container; the instance is reused until released.
    if (_externalLoginSetDC != null) {
        return _externalLoginSetDC;
    }
    _externalLoginSetDC = new ExternalLoginSetDC(this);
    return _externalLoginSetDC;
}

/**
 * Get SQL Anywhere plugin-specific stuff such as Properties object
 * which is shared by many parts of the plugin..
 *
 * @return  The helper object.
 */
public SCProfile getSCProfile() {
    return Support.getProfile();
}

// overrides
// ///////////////////////////////////////////////////////////////////////////

/**
 * Called if one or more data objects have changed and need to be refreshed.
 * <P>
 * This method is called in three different cases.<BR>
 * <UL>
 * <LI>The passed enumeration contains the data objects.
 * <LI>This directory server is passed as the source so nothing is in
 *     the enumeration.
 * <LI>The database is passed as the source so it contains at least one
 *     data object (but maybe not all) in the enumeration.
 * </UL>
 *
 * @param  frame   The mainframe for this plug-in.
 * @param  notification The event to indicate the change requires a receiver to
 *                 be refreshed.
 * @param  items   An enumeration that contains the data objects
 *                 to be refreshed.
 * @param  parameter Notification flags, passed to aid in the broadcast
 *                 notification operation.
 * @return <CODE>true</CODE> to continue broadcasting to other
 *         receivers; <CODE>false</CODE> to stop the broadcast.
 */
public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
{
    // Only notification 206 is handled here; every other id goes to the base class.
    switch (notification) {
    case 206:
        // data objects were modified.
        // need to refresh the database to get its new list of directory
        // servers and their properties.
        DatabaseTC dtc = _directoryServerSetTC.getDatabaseTC();
        // Refreshing the database as a whole rebuilds its list of directory servers and their
        // properties, rather than patching this container alone.
        dtc.refresh();
        // Returning false stops the broadcast, so no other receiver sees notification 206 once
        // this container has handled it.
        return false;
    default:
        return super.onNotify(frame, notification, items, parameter);
    }
}

/**
 * Indicate to a container that it is about to be closed.
 * <P>
 * The container releases any resources that it uses (such as listeners)
 * that must exist in order for the container to function properly.
 */
public void close() {
    // Each details container is released only if it was ever created; both stay null until the
    // details panes ask for them.
    if (_proxyTableSetDC != null) {
        _proxyTableSetDC.releaseResources();
    }
    if (_externalLoginSetDC != null) {
        _externalLoginSetDC.releaseResources();
    }
    _proxyTableSetDC = null;
    _externalLoginSetDC = null;
    // The base class is closed last, after this container's own details containers have released
    // their resources.
    super.close();
}

/**
 * Provide the UI container with custom panels that are displayed.
 *
 * @param  mainFrame  The mainframe for this plug-in.
 * @return An array that contains the UI panels that are displayed.
 */
public Object[] getDetailsPanels(JFrame mainFrame) {
    // The panel array is built once and cached. A filter change made after the first call does not
    // change the panels returned here.
    if (_detailsPanels != null) {
        return _detailsPanels;
    }
    // A panel is added only for object types the database does not filter out, so the array may
    // have zero, one or two entries.
    List panels = new ArrayList();

    // get reference to database to know which data objects are filtered
    DatabaseTC dtc = _directoryServerSetTC.getDatabaseTC();
    // proxy tables
    if (!dtc.isFiltered(Filters.ObjectType.TABLE)) {
        // proxy tables are filterable
        panels.add(Support.createDetailsListPanel(Support.getString("TABP_PROXY_TABLES"), getProxyTableSetDC()));
    }
    // external logins
    if (!dtc.isFiltered(Filters.ObjectType.EXTLOGIN)) {
        // external logins are filterable
        panels.add(Support.createDetailsListPanel(Support.getString("TABP_EXTERNAL_LOGINS"), getExternalLoginSetDC()));
    }

    // Because of the cache, a later call returns this same array even if the filters have changed
    // since.
    _detailsPanels = panels.toArray(new Object[panels.size()]);
    return _detailsPanels;
}

/**
 * Return a array of objects that represent the tasks that can be
 * performed on the data object.
 * <P>
 * Never return <CODE>null</CODE>
 *
 * @return an array of objects that represent tasks. To leave a blank space
 *         in the task pane. Return an empty list (0 length).
 */
public SCTaskList[] getSCTaskLists() {
    // task lists displayed for this container depend on the current mode.
    int expansionStateID = 0;

    // The expansion-state index counts up across the lists that are shown. In design mode the
    // connected-databases list gets index 0 and the other list index 1; in debug mode they get 1
    // and 2.
    SQLAnyTaskList modeTasks;

    // Only DESIGN and DEBUG are handled; any other mode throws an AssertionError instead of
    // returning a task list.
    switch (ModeManager.getMode()) {
    case DESIGN:
        // there are no design mode-specific tasks.
        modeTasks = null;
        break;
    case DEBUG:
        modeTasks = DatabaseTC.getDebugTaskList();
        // The debug list takes the first expansion-state index, so it must be set before the two
        // shared lists below.
        modeTasks.setExpanded(getTaskListExpansionState(expansionStateID++));
        break;
    default:
        throw new AssertionError("Unexpected mode: " + ModeManager.getMode());
    }

    SQLAnyTaskList connectedDatabaseT = Support.getConnectedDatabasesTaskList(getTaskListExpansionState(expansionStateID++), _database);
    SQLAnyTaskList otherT = Support.getOtherTaskList(getTaskListExpansionState(expansionStateID++), new SQLAnyTaskItem(SAPluginCommand.WORK_WITH_ANOTHER_DIRSERVER.cmdId(), SAUtils.getTaskIcon("dirserver"), Support.getString("TASK_WORK_WITH_DIRSERVER")), _database, new SQLAnyTaskItem(SAPluginCommand.HELP_ON_DIRSERVERS.cmdId(), SAUtils.getMiscIcon("help16"), Support.getString("TASK_HELP_ON_DIRSERVERS")));

    // The array has no null entries: in design mode there is no mode-specific list, so only two
    // lists are returned.
    if (modeTasks != null) {
        return new SCTaskList[] { modeTasks, connectedDatabaseT, otherT };
    }
    return new SCTaskList[] { connectedDatabaseT, otherT };
}

/**
 * Get an icon to be displayed in Sybase Central.
 *
 * @return The large image icon.
 */
public Icon getLargeImage() {
    return _directoryServer.getLargeIcon();
}

/**
 * Checked via SHIFT-DEL key
 * <P>
 * Checked via Menu Edit->Delete
 * <P>
 * Checked via Context Menu->Delete
 * <P>
 * Checked via ToolBar Delete Button
 */
public void deleteItems(JFrame mainFrame, ArrayList deletes, boolean onlyCanDelete) {
    // The confirmation dialog is shown only when onlyCanDelete is true; otherwise the deletes go
    // ahead without asking.
    if (onlyCanDelete) {
        if (!DeleteObjectsDialog.showDialog(mainFrame, deletes, false, Support.getString("DIRSERVER_WARN_DELETE"))) {
            return;
        }
    }

    // The first SAException stops the loop. Servers already deleted stay deleted, and the rest are
    // not attempted.
    try {
        Iterator it = deletes.iterator();
        while (it.hasNext()) {
            SADirectoryServer ds = ((DirectoryServerTC)it.next()).getDirectoryServer();
            ds.delete();
        }
    }
    catch (SAException e) {
        Support.handleSAException(mainFrame, e);
    }
}

// ///////////////////////////////////////////////////////////////////////////
// interface: SCItem3

/**
 * Get an icon to display in Sybase Central.
 *
 * @return An icon for display.
 * @param  forTree  If <CODE>true</CODE>, specifies the icon to display in the
 *                  tree view; if <CODE>false</CODE>, specifies the icon to
 *                  to display in the list view.
 */
public Icon getImage(boolean forTree) {
    return _directoryServer.getIcon();
}

/**
 * Get the item's type.
 *
 * @return A string that contains the item's type.
 */
public String getSCItemType() {
    return _directoryServer.getDisplayType();
}

/**
 * Get the display name based on the index number.
 *
 * @param  i  The column number.
 * @return The name displayed in the column indicated by the passed index.
 */
public String getDisplayName(int i) {
    // The column indexes 0 to 8 must match the order of the details-list columns; any other index
    // returns null.
    switch (i) {
    case 0:
        return _directoryServer.getDisplayName();
    case 1:
        return _directoryServer.getName();
    case 2:
        // The numeric server id is turned into text for display.
        return String.valueOf(_directoryServer.getServerId());
    case 3:
        return _directoryServer.getDirectoryInfo();
    case 4:
        return _directoryServer.getDisplayRootDirectory();
    case 5:
        return _directoryServer.getDisplaySubDirectoryLevels();
    case 6:
        return _directoryServer.getDisplayDirectoryCreation();
    case 7:
        return _directoryServer.getDisplayReadOnly();
    case 8:
        return _directoryServer.getDisplayDelimiter();
    default:
        return null;
    }
}

// ///////////////////////////////////////////////////////////////////////////
// interface: SCMenuActions

/**
 * Returns a context menu that is displayed by Sybase Central in response
 * to a right-click over the item in a list view.
 *
 * @param  singleItem  if <CODE>true</CODE>, the context menu will be
 *                     associated with a single item (for example, it is a
 *                     right-click context menu); if <CODE>false</CODE>,
 *                     the context menu will be displayed on multiple items.
 * @param  selected    an enumeration that contains the selected objects. You
 *                     must use the same hints describing the context  menu
 *                     that Sybase Central passed to the
 *                     <CODE>markUIBeginTransaction</CODE> method when you
 *                     called that method in the plug-in.
 * @return The menu to display.
 */
public SCMenu getContextMenu(boolean singleItem, Enumeration selected) {
    // The menu is built once and reused. The singleItem and selected arguments from later calls
    // are not looked at.
    if (_contextMenu != null) {
        return _contextMenu;
    }
    _contextMenu = new SQLAnyMenu();

    _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("DIRSERVER_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
    _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("DIRSERVER_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
    _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("DIRSERVER_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
    // An item built with no arguments is added between the edit items and Properties.
    _contextMenu.addItem(new SQLAnyMenuItem());
    _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("DIRSERVER_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));

    return _contextMenu;
}

/**
 * Return the toolbar buttons for a container.
 *
 * @param  selected  an enumeration of the objects that
 *                   represent the current selection.
 * @return  A bitmask value that represents the enabled buttons.
 */
public int getEnabledViewerToolBarButtons(Enumeration selected) {
    // The same toolbar bitmask is returned whatever is selected.
    return 108;
}

// ///////////////////////////////////////////////////////////////////////////
// interface: SCDuplicateItem

/**
 * Returns a clone or duplicate of this item.
 *
 * @return  The newly duplicated item.
 */
public SCItem4 getDuplicateItem() {
    try {
        SADirectoryServer duplicated = _directoryServer.duplicate();
        // The parent is null because the duplicate never sits in the tree, so calling
        // getDirectoryServerSetTC on it returns null.
        return new DirectoryServerTC(null, duplicated); // never used as part of a hierarchy
    }
    catch (SAException e) {
        // On failure the error is reported and null is returned, so callers must handle a null
        // duplicate.
        Support.handleSAException(e);
        return null;
    }
}

// ///////////////////////////////////////////////////////////////////////////
// interface: SCNotifyCommand

/**
 * Give the plug-in an opportunity to control whether SQL Central handles
 * a command.
 *
 * @param  mainFrame  The mainframe for this plug-in.
 * @param  command    The notification ID.
 * @param  items      An enumeration that contains the selected objects. You
 *                    must use the same hints describing the context menu
 *                    that SQL Central passed to the
 *                    <CODE>markUIBeginTransaction</CODE> method when 
 *                    you called that method in the plug-in.
 * @param  flags      The hint flags that describe the sender and the other
 *                    receivers in the notification.
 * @return <CODE>true</CODE> to allow SQL Central to perform the default
 *         command; <CODE>false</CODE> to kill the default command.
 */
public boolean onCommandNotification(JFrame mainFrame, int command, Enumeration items, int flags) {
    // this method is called the first time a command event is generated,
    // giving the plug-in a chance to stop the command
    SAPluginCommand c = SAPluginCommand.decode(command);
    // A privilege failure cancels the command before any feature check is made.
    if (!c.reportInsufficientPrivileges(mainFrame, items)) {
        return false;
    }
    // Only CUT and DELETE need the directory and remote data access features unsecured; all other
    // commands are allowed through.
    switch (c) {
    case CUT:
    case DELETE:
        // the directory and remote data access features must be unsecured
        try {
            // A false result, or an exception, cancels the default command, so nothing is removed
            // while either feature is still secured.
            if (!_database.unsecureFeatures(EnumSet.of(SASecureFeature.DIRECTORY, SASecureFeature.REMOTE_DATA_ACCESS))) {
                return false;
            }
        }
        catch (SAException e) {
            Support.handleSAException(mainFrame, e);
            return false;
        }
    }
    return true;
}

// ///////////////////////////////////////////////////////////////////////////
// interface: SCCommand

/**
 * Perform a single operation on a Sybase Central item (for example,
 * create, delete, update, rename, new from selection).
 *
 * @param mainFrame   Sybase Central's main frame
 * @param command     The ID of the command to perform.
 * @param selected    An enumeration that contains the selected objects. You
 *                    must use the same hints describing the context menu
 *                    that Sybase Central passed to the
 *                    <CODE>markUIBeginTransaction</CODE> method when you
 *                    called it in the plug-in.
 * @param flags       The hint flags that describe the sender and the other
 *                    receivers in the notification.
 *
 * @see SCCommand
 */
public void onCommand(JFrame mainFrame, int command, Enumeration selected, int flags)
{
    // this method responds to all registered events
    SAPluginCommand c = SAPluginCommand.decode(command);
    switch (c) {
    case CUT:
        // Cut passes a warning message used for objects that could not be copied.
        cutItems(mainFrame, selected, Support.getString("DIRSERVER_WARN_OBJECTS_NOT_COPIED"));
        break;
    case DELETE:
        deleteItems(mainFrame, selected);
        break;
    case COPY:
        copyItems(mainFrame, selected);
        break;
    case PROPERTIES:
        DirectoryServerProperties.showDialog(mainFrame, _directoryServer);
        break;
    case WORK_WITH_ANOTHER_DIRSERVER:
        // Selecting the parent set lets the user choose a different directory server.
        _directoryServerSetTC.select();
        break;
    case HELP_ON_DIRSERVERS:
        Support.showHelpIndex("HELP_SA_DIRSERVER_TASK", mainFrame);
        break;
        // support container expand/collapse
    case TASK_LIST_EXPANDED:
    case TASK_LIST_COLLAPSED:
        updateTaskListExpansionStates(command, flags);
        break;
        // other commands are handled by the database
    default:
        // Commands not handled here are sent on to the database container.
        DatabaseTC dtc = _directoryServerSetTC.getDatabaseTC();
        dtc.onCommand(mainFrame, command, selected, flags);
        break;
    }
}

/**
 * Release the details containers and references held by this container.
 */
public void releaseResources() {
    // This is the same release as close, but the parent, data object and database references are
    // also cleared; the container cannot be used after this.
    if (_proxyTableSetDC != null) {
        _proxyTableSetDC.releaseResources();
    }
    if (_externalLoginSetDC != null) {
        _externalLoginSetDC.releaseResources();
    }
    _proxyTableSetDC = null;
    _externalLoginSetDC = null;
    _directoryServerSetTC = null;
    _directoryServer = null;
    _database = null;
    super.releaseResources();
}

// ///////////////////////////////////////////////////////////////////////////
// implementation
// ///////////////////////////////////////////////////////////////////////////

// ///////////////////////////////////////////////////////////////////////////
// attributes

/** The item's parent folder that lists all the directory servers */
protected DirectoryServerSetTC _directoryServerSetTC;
/** The data object this container represents. */
protected SADirectoryServer _directoryServer;
/** The database to be used by this container. */
protected SADatabase _database;
/** The details container for displaying the proxy tables list. */
protected TableSetDC _proxyTableSetDC;
/** The details container for displaying the external logins list. */
protected ExternalLoginSetDC _externalLoginSetDC;

// end of class DirectoryServerTC
// ///////////////////////////////////////////////////////////////////////////
}
