package welredex.sa.plugin;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAConnectedUser;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.plugin.dialogs.ConnectedUserDisconnectDialog;
import welredex.sa.plugin.properties.ConnectedUserProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * The item representing a connected user in the Sybase Central plug-in.
 */
public class ConnectedUserI extends SQLAnyBaseItem {

    protected ConnectedUserSetDC _connectedUserSetDC;
    protected SAConnectedUser _connectedUser;

    protected SQLAnyMenuItem _disconnectMenuItem;

    /**
     * Constructor.
     * 
     * @param connectedUserSetDC
     *            The connected user set details container
     * @param connectedUser
     *            The connected user
     */
    public ConnectedUserI(ConnectedUserSetDC connectedUserSetDC, SAConnectedUser connectedUser) {
        // The connection id doubles as the item's name, so two items for the same id compare as
        // the same row.
        super(String.valueOf(connectedUser.getConnectionId()), connectedUserSetDC, connectedUser);

        _connectedUserSetDC = connectedUserSetDC;
        _connectedUser = connectedUser;
    }

    /**
     * Gets the connected user set details container.
     * 
     * @return The details container
     */
    public ConnectedUserSetDC getConnectedUserSetDC() {
        return _connectedUserSetDC;
    }

    /**
     * Gets the connected user.
     * 
     * @return The connected user
     */
    public SAConnectedUser getConnectedUser() {
        return _connectedUser;
    }

    //#########################################################################
    // Visual Properties
    // Methods to get various visual properties
    //#########################################################################

    /**
     * Gets the large image for the item.
     * 
     * @return The image
     */
    public Icon getLargeImage() {
        // The large image is always the large icon of the connected user.
        return _connectedUser.getIcon(true);
    }

    /**
     * Gets the icon for the item.
     * 
     * @param getLarge
     *            Whether the large icon needs to be retrieved
     * @return The image
     */
    public Icon getImage(boolean getLarge) {
        // The size flag is ignored; this always returns the small icon, even when getLarge is
        // true.
        return _connectedUser.getIcon(false);
    }

    /**
     * Gets the item type.
     * 
     * @return The item type
     */
    public String getSCItemType() {
        return _connectedUser.getDisplayType();
    }

    /**
     * Gets the display name of the connected user for the specified column.
     * 
     * @param columnIndex
     *            The column
     * @return The display name
     */
    public String getDisplayName(int columnIndex) {
        switch (columnIndex) {
        case 0:
        // Column 0 and COL_CONN_ID both show the connection id, so a caller asking for the first
        // column still gets the id.
        case ConnectedUserSetDC.COL_CONN_ID:
            return String.valueOf(_connectedUser.getConnectionId());
        case ConnectedUserSetDC.COL_DATABASE:
            return _connectedUser.getDatabaseName();

        case ConnectedUserSetDC.COL_USER:
            return _connectedUser.getDisplayUserName();

        case ConnectedUserSetDC.COL_CONN_NAME:
            return _connectedUser.getConnectionName();

        case ConnectedUserSetDC.COL_COMM_LINK:
            return _connectedUser.getCommunicationLink();

        case ConnectedUserSetDC.COL_NODE_ADDRESS:
            return _connectedUser.getNodeAddress();

        case ConnectedUserSetDC.COL_LAST_REQ_TYPE:
            return _connectedUser.getLastRequestType();

        case ConnectedUserSetDC.COL_LAST_REQ_TIME:
            return _connectedUser.getLastRequestTime();

        case ConnectedUserSetDC.COL_BLOCKED_ON:
            // The blocked-on id goes through SQLAnyUtils.toString rather than String.valueOf, so a
            // connection that is not blocked need not show a number.
            return SQLAnyUtils.toString(_connectedUser.getBlockedOnConnectionId());

        default:
            // An unknown column index yields null rather than an empty string.
            return null;
        }
    }

    //#########################################################################
    // Commands
    // Methods used to manage this item's commands
    //#########################################################################

    /**
     * Gets the context menu for the item.
     * 
     * @param getLarge
     *            Whether to get the large context menu
     * @param items
     *            An enumeration of all the items for which the context menu is being retrieved
     * @return The context menu
     */
    public SCMenu getContextMenu(boolean getLarge, Enumeration items) {
        // The menu is built once and cached; only the enabled state of the disconnect entry is
        // recomputed on each call.
        if (_contextMenu == null) {
            _contextMenu = new SQLAnyMenu();

            _disconnectMenuItem = new SQLAnyMenuItem(
                    SAPluginCommand.CONNUSER_DISCONNECT.cmdId(), Support.ICON_DISCONNECT,
                    Support.getString("CONNUSER_CTXT_MENU_DISCONNECT"),
                    Support.getString("MHNT_DISCONNECT"));

            _contextMenu.addItem(_disconnectMenuItem);
            _contextMenu.addItem(new SQLAnyMenuItem());
            _contextMenu.addItem(new SQLAnyMenuItem(
                    107, Support.ICON_PROPERTIES,
                    Support.getString("CONNUSER_CTXT_MENU_PROPERTIES"),
                    Support.getString("MHNT_PROPERTIES")));
        }

        // Disconnect is disabled for the connection this tool itself uses, so a user cannot drop
        // the connection the viewer depends on.
        _disconnectMenuItem
                .setEnabled(!SAConnectedUser.isSybaseCentralConnection(_connectedUser
                        .getConnectionId()));
        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration items) {
        return 64;
    }

    @Override
    public boolean isOkToBatch(int cmdId) {
        switch (SAPluginCommand.decode(cmdId)) {
        // Disconnect may run once over a whole selection, so _disconnect receives every selected
        // item, not just this one.
        case CONNUSER_DISCONNECT:
            return true;

        default:
            return super.isOkToBatch(cmdId);
        }
    }

    /**
     * Gets the duplicate item.
     * 
     * @return The duplicate item
     */
    public SCItem4 getDuplicateItem() {
        // This item is its own duplicate; no copy is made.
        return this;
    }

    /**
     * Called before a command is performed.
     * 
     * @param frame
     *            The frame in which modal dialog messages should be posted
     * @param commandId
     *            The command identifier
     * @param items
     *            An enumeration of the items on which the command is being performed
     * @param modifiers
     *            An integer supplying additional information about the command
     * @return true if the command should continue, false if it should not
     */
    public boolean onCommandNotification(JFrame frame, int commandId, Enumeration items, int modifiers) {
        switch (SAPluginCommand.decode(commandId)) {
        case CONNUSER_DISCONNECT:
            // Disconnect skips the privilege check here because _disconnect checks privileges per
            // database after it knows which database will drop each connection.
            return true;

        default:
            // reports any insufficient privileges
            return SAPluginCommand.decode(commandId).reportInsufficientPrivileges(frame, items);
        }
    }

    /**
     * Called when a command is performed.
     * 
     * @param frame
     *            The frame in which modal dialog messages should be posted
     * @param commandId
     *            The command identifier
     * @param items
     *            An enumeration of the items on which the command is being performed
     * @param modifiers
     *            An integer supplying additional information about the command
     */
    public void onCommand(JFrame frame, int commandId, Enumeration items, int modifiers) {
        switch (SAPluginCommand.decode(commandId)) {
        case CONNUSER_DISCONNECT:
            // Only one item handles a batched disconnect, and getBatchList gathers all the
            // selected items for it.
            _disconnect(frame, getBatchList(SAPluginCommand.CONNUSER_DISCONNECT.cmdId(), items));
            break;

        case PROPERTIES:
        case OPEN:
            ConnectedUserProperties.showDialog(frame, _connectedUserSetDC.getConnectedUserSet(),
                    _connectedUser);
            break;
        }
    }

    //#########################################################################
    // Miscellaneous
    //#########################################################################

    /** Releases all resources used by this item. */
    @Override
    public void releaseResources() {
        _connectedUserSetDC = null;
        _connectedUser = null;

        _disconnectMenuItem = null;

        super.releaseResources();
    }

    //#########################################################################
    // Implementation
    //#########################################################################

    protected void _disconnect(JFrame frame, List items) {
        Map map = new HashMap();
        List connections = new ArrayList();
        if (Support.showQuestionYesNo(frame, Support.getString("CONNUSER_QUES_DISCONNECT")) != 0)
            return;

        try {
            for (Iterator it = items.iterator(); it.hasNext();) {
                ConnectedUserI connectedUserI = (ConnectedUserI) it.next();
                // An item already released by a refresh has no connected user left to read, so it
                // is skipped.
                if (connectedUserI.areResourcesReleased())
                    continue;

                SAConnectedUser connectedUser = connectedUserI.getConnectedUser();

                String databaseName = connectedUser.getDatabaseName();
                TerminateInfo terminateInfo = (TerminateInfo) map.get(databaseName);
                if (terminateInfo == null) {
                    SADatabase database = connectedUser.getDropConnectionDatabase();
                    if (database == null) {
                        database = _connectToDropConnectionDatabase(frame, connectedUser);
                        // A cancelled logon stops the whole disconnect; the finally block still
                        // closes any databases opened before it.
                        if (database == null) // canceled
                            return;

                        // Only databases opened here are recorded, so the finally block never
                        // closes a connection that was already open.
                        connections.add(database);
                    }

                    terminateInfo = new TerminateInfo(database, new ArrayList());
                    map.put(databaseName, terminateInfo);
                }

                terminateInfo.connectionIds.add(Integer.valueOf(connectedUser.getConnectionId()));
            }

            for (Iterator it = map.values().iterator(); it.hasNext();) {
                TerminateInfo terminateInfo = (TerminateInfo) it.next();
                SADatabase database = terminateInfo.database;
                // One database without enough privileges stops processing of the remaining
                // databases, which may already follow databases whose connections were dropped.
                if (!SAPluginCommand.CONNUSER_DISCONNECT.reportInsufficientPrivileges(frame,
                        database)) {
                    // The user has insufficient privileges.
                    return;
                }
                for (Iterator it2 = terminateInfo.connectionIds.iterator(); it2.hasNext();) {
                    int connectionId = ((Integer) it2.next()).intValue();

                    try {
                        // A failure on one connection is reported and the loop continues with the
                        // next id.
                        database.dropConnection(String.valueOf(connectionId));
                    } catch (SAException e) {
                        Support.handleSAException(frame, e);
                    }
                }
            }
        } finally {
            // close the newly opened connections
            Connections.disconnect(frame, connections, false);
            refreshParent(); // refresh the connected users list once the disconnect is
            // completed
        }
    }

    /**
     * Asks for a user id and password, then opens a new connection to the connected user's
     * database using the server's connection settings. Returns null if the dialog is cancelled.
     */
    protected static SADatabase _connectToDropConnectionDatabase(JFrame frame,
            SAConnectedUser connectedUser) {
        ASAConnectionInfo connInfo = connectedUser.getServer().getConnectionInfo();
        String databaseName = connectedUser.getDatabaseName();

        OutputParm userId = new OutputParm();
        OutputParm password = new OutputParm();
        if (!ConnectedUserDisconnectDialog.showDialog(frame, databaseName, userId, password))
            return null; // user cancelled

        // A copy of the server's connection info is changed, so the server's own settings stay as
        // they are.
        ASAConnectionInfo templateInfo = new ASAConnectionInfo(connInfo);
        templateInfo.databaseName = connectedUser.getDatabaseName();
        templateInfo.userid = (String) userId.value;
        templateInfo.setPassword((String) password.value);

        SADatabase database = Connections.connect(frame, templateInfo, false, false);

        return database;
    }

    //#########################################################################
    // Auxiliary Classes
    //#########################################################################

    protected static class TerminateInfo {
        SADatabase database;
        List connectionIds;

        TerminateInfo(SADatabase database, List connectionIds) {
            this.database = database;
            this.connectionIds = connectionIds;
        }
    }
}
