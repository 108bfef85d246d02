/*
 * Builds the list of connected users shown under either a server or a database node. Each
 * constructor picks the scope, gives the superclass that scope's connected user set, sets a
 * profile key prefix and column headings for that scope, then calls _init to create a stopped
 * Swing timer. open fills the list with one ConnectedUserI per connected user, and getItemInstance
 * builds the same kind of item for objects the base class passes in. onNotify starts or stops the
 * timer for certain notification codes, and each tick asks the shared SAConnectedUserSet to update
 * itself while a status bar message shows. Exactly one of _serverTC and _databaseTC is set,
 * matching _containerType, and the privilege check in onNotify relies on that.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;

import welredex.sa.SAConnectedUser;
import welredex.sa.SAConnectedUserSet;
import welredex.sa.SAException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * The details container that represents a server's or database's connected user set
 * in the Sybase Central plug-in.
 */
public class ConnectedUserSetDC extends SQLAnyBaseDetailsContainer implements ActionListener {

    //#########################################################################
    // Fields
    //#########################################################################

    public static enum ContainerType {
        /**
         * The scope of the list; its name becomes the last part of the profile key prefix.
         */
        SERVER, DATABASE;
    }

    /**
     * Column identifiers that ConnectedUserI.getDisplayName switches on, each mapped to one field
     * of SAConnectedUser; that method also answers column 0 with the connection ID, like
     * COL_CONN_ID.
     */
    protected static final int COL_CONN_ID = 1;
    protected static final int COL_DATABASE = 2;
    protected static final int COL_USER = 3;
    protected static final int COL_CONN_NAME = 4;
    protected static final int COL_COMM_LINK = 5;
    protected static final int COL_NODE_ADDRESS = 6;
    protected static final int COL_LAST_REQ_TYPE = 7;
    protected static final int COL_LAST_REQ_TIME = 8;
    protected static final int COL_BLOCKED_ON = 9;

    /**
     * Set once by the constructor; it decides which owner field below is non-null and what
     * onNotify checks privileges against.
     */
    protected ContainerType _containerType;

    /**
     * For SERVER only _serverTC is set and for DATABASE only _databaseTC; the other stays null, so
     * code must consult _containerType before using either.
     */
    protected ServerTC _serverTC;
    protected DatabaseTC _databaseTC;

    /**
     * The same set passed to the superclass constructor; open reads its users and each timer tick
     * updates it.
     */
    protected SAConnectedUserSet _connectedUserSet;

    /**
     * Created stopped in _init and started only through setPolling; its action events arrive in
     * actionPerformed, with this container as listener.
     */
    protected Timer _pollTimer;

    //#########################################################################
    // Constructors
    //#########################################################################

    /**
     * Constructor for server.
     * 
     * @param serverTC
     *            The server
     */
    public ConnectedUserSetDC(ServerTC serverTC) {
        // The title and the connected user set come from the server, so this scope lists the
        // server's connections rather than those of one database.
        super(Support.getString("TABP_ALL_CONNECTIONS"), serverTC, serverTC.getServer()
                .getConnectedUserSet());

        _containerType = ContainerType.SERVER;
        _serverTC = serverTC;

        _connectedUserSet = serverTC.getServer().getConnectedUserSet();

        // The prefix includes the scope, for example ending in ".SERVER" here and ".DATABASE" in
        // the other constructor, so the two kinds of list keep separate profile keys.
        setProfileKeyPrefix(this.getClass().getName() + '.' + _containerType.toString());

        // Nine headings, with the database column included in this scope; the second array names
        // six of the column IDs, leaving out node address, last request time and blocked-on.
        setHeadingInfo(new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_CONNECTION_ID"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_CONNECTION_ID"),
                        COL_CONN_ID, 100, true),
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_DATABASE"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_DATABASE"),
                        COL_DATABASE, 75),
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_USER"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_USER"), COL_USER, 75),
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_CONNECTION_NAME"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_CONNECTION_NAME"),
                        COL_CONN_NAME, 100),
                SQLAnyHeader.getInstance(Support
                        .getString("CONNUSER_TABP_SORT_MENU_COMMUNICATION_LINK"), Support
                        .getString("CONNUSER_TABP_TBLH_ABRV_COMMUNICATION_LINK"),
                        COL_COMM_LINK, 75),
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_NODE_ADDRESS"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_NODE_ADDRESS"),
                        COL_NODE_ADDRESS, 75),
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_LAST_REQUEST_TYPE"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_LAST_REQUEST_TYPE"),
                        COL_LAST_REQ_TYPE, 125),
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_LAST_REQUEST_TIME"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_LAST_REQUEST_TIME"),
                        COL_LAST_REQ_TIME, 125),
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_BLOCKED_ON_CONNECTION"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_BLOCKED_ON_CONNECTION"),
                        COL_BLOCKED_ON, 100, true) }, new int[] {
                COL_CONN_ID, COL_DATABASE, COL_USER, COL_CONN_NAME, COL_COMM_LINK, COL_LAST_REQ_TYPE },
        1);

        // Runs last, after the scope and the set are stored; it only creates the timer.
        _init();
    }

    /**
     * Constructor for database.
     * 
     * @param databaseTC
     *            The database
     */
    public ConnectedUserSetDC(DatabaseTC databaseTC) {
        // Here the title and the connected user set come from the database, so the list is limited
        // to that database's connections.
        super(Support.getString("TABP_CONNECTIONS"), databaseTC, databaseTC.getDatabase()
                .getConnectedUserSet());

        _containerType = ContainerType.DATABASE;
        _databaseTC = databaseTC;

        _connectedUserSet = databaseTC.getDatabase().getConnectedUserSet();

        setProfileKeyPrefix(this.getClass().getName() + '.' + _containerType.toString());

        // Same headings as the server scope minus the database column; the second array names five
        // column IDs.
        setHeadingInfo(new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_CONNECTION_ID"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_CONNECTION_ID"),
                        COL_CONN_ID, 100, true),
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_USER"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_USER"), COL_USER, 75),
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_CONNECTION_NAME"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_CONNECTION_NAME"),
                        COL_CONN_NAME, 100),
                SQLAnyHeader.getInstance(Support
                        .getString("CONNUSER_TABP_SORT_MENU_COMMUNICATION_LINK"), Support
                        .getString("CONNUSER_TABP_TBLH_ABRV_COMMUNICATION_LINK"),
                        COL_COMM_LINK, 75),
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_NODE_ADDRESS"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_NODE_ADDRESS"),
                        COL_NODE_ADDRESS, 75),
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_LAST_REQUEST_TYPE"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_LAST_REQUEST_TYPE"),
                        COL_LAST_REQ_TYPE, 125),
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_LAST_REQUEST_TIME"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_LAST_REQUEST_TIME"),
                        COL_LAST_REQ_TIME, 125),
                SQLAnyHeader.getInstance(
                        Support.getString("CONNUSER_TABP_SORT_MENU_BLOCKED_ON_CONNECTION"),
                        Support.getString("CONNUSER_TABP_TBLH_ABRV_BLOCKED_ON_CONNECTION"),
                        COL_BLOCKED_ON, 100, true) }, new int[] {
                COL_CONN_ID, COL_USER, COL_CONN_NAME, COL_COMM_LINK, COL_LAST_REQ_TYPE },
        1);

        // As in the server constructor, the timer is created only after the fields are set.
        _init();
    }

    protected void _init() {
        // The interval is read from the profile when the timer is made, and the timer is not
        // started here.
        _pollTimer = new Timer(Support.getPollingInterval(Support.getProfile()), this);
    }

    //#########################################################################
    // Methods
    //#########################################################################

    /**
     * Gets the container type.
     * 
     * @return The container type
     */
    public ContainerType getContainerType() {
        return _containerType;
    }

    /**
     * Gets the server.
     * 
     * @return The server
     */
    public ServerTC getServerTC() {
        return _serverTC;
    }

    /**
     * Gets the database.
     * 
     * @return The database
     */
    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    /**
     * Gets the connected user set.
     * 
     * @return The connected user set
     */
    public SAConnectedUserSet getConnectedUserSet() {
        return _connectedUserSet;
    }

    public boolean isPolling() {
        // True only while the timer runs, that is between a start and a stop made through
        // setPolling.
        return _pollTimer.isRunning();
    }

    public void setPolling(boolean polling) {
        // The early return makes a repeated call with the current state do nothing instead of
        // calling start or stop again.
        if (polling == _pollTimer.isRunning())
            return; /* no change */

        if (polling)
            _pollTimer.start();

        else
            _pollTimer.stop();
    }

    //#########################################################################
    // Commands
    //#########################################################################

    /**
     * Called when a notification or command is generated or invoked.
     * 
     * @param frame
     *            The frame in which dialog messages should be posted
     * @param notification
     *            The notification
     * @param items
     *            An enumeration of the items for which the notification is generated
     * @param parameter
     *            An integer that may be set to a value defined in SCItem4 or that may be set to a
     *            plug-in defined value
     * @return true if the notification was handled
     */
    @Override
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        // Codes are handled here only to drive polling and a privilege check; unless that check
        // fails, every code still reaches the superclass at the end.
        switch (notification) {
        case 100:
        case 207:
            // Polling starts only when the profile enables it; otherwise the timer is left as it
            // was.
            if (Support.isPollingEnabled(Support.getProfile()))
                setPolling(true);

            break;

        case 200:
        // These two codes stop polling whatever the profile says.
        case 214:
            setPolling(false);
            break;

        case 216:
            // For this code the user's fetch privilege is checked against the server or the
            // database that owns the list, and a false result returns without calling the
            // superclass.
            switch (_containerType) {
            case SERVER:
                if (!SAPluginCommand.CONNUSER_FETCH.reportInsufficientPrivileges(Support
                        .getViewerFrame(), _serverTC.getServer()))
                    return false; /* user doesn't have privileges */

                break;
            case DATABASE:
                if (!SAPluginCommand.CONNUSER_FETCH.reportInsufficientPrivileges(Support
                        .getViewerFrame(), _databaseTC.getDatabase()))
                    return false; /* user doesn't have privileges */

                break;
            default:
                // Reached only if a new ContainerType value is added without a case here.
                throw new AssertionError("Unexpected container type: " + _containerType);
            }

            break;
        }

        return super.onNotify(frame, notification, items, parameter);
    }

    //#########################################################################
    // Miscellaneous
    //#########################################################################

    /**
     * Opens the connected user set.
     * 
     * @return true if successful
     */
    public boolean open() {
        // Clearing first keeps a reopen from doubling the rows; if fetching throws partway, rows
        // added before the failure stay and false is returned.
        clearItems();

        try {
            for (SAConnectedUser connectedUser : _connectedUserSet.getConnectedUsers()) {
                addItem(new ConnectedUserI(this, connectedUser));
            }

            return true;

        } catch (SAException e) {
            // The error is reported here, so the caller only needs the false result.
            Support.handleSAException(e);

            return false;
        }
    }

    /**
     * Gets a new instance of the ConnectedUser item class.
     * 
     * @param object
     *            The underlying connected user object
     * @return The new instance
     */
    @Override
    public ConnectedUserI getItemInstance(SQLAnySemanticObject object) {
        // Builds items the same way open does, casting the object to SAConnectedUser.
        return new ConnectedUserI(this, (SAConnectedUser) object);
    }

    /**
     * Gets the Sybase Central profile.
     * 
     * @return The profile
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /** Releases all resources used by this item. */
    @Override
    public void releaseResources() {
        // Once _pollTimer is null, a later event from the old timer no longer matches it in
        // actionPerformed and is ignored.
        _containerType = null;
        _serverTC = null;
        _databaseTC = null;
        _connectedUserSet = null;
        _pollTimer = null;

        super.releaseResources();
    }

    /**
     * Returns true when this container is done with the search: when Connections says to skip it,
     * or when the dynamic search option is not selected, in which case the viewer is told the
     * search is complete first; false only when a dynamic search was requested.
     */
    public boolean search(String text, int[] options, String[] path, SCContainer container) {
        if (Connections.skipSearch(this))
            return true; /* skip search */

        if (!SQLAnySearchOption.isOptionSelected(ProviderTC.SEARCH_OPTION_DYNAMIC, options)) {
            Support.getViewerSupport().searchComplete(this);

            return true;
        }

        return false;
    }

    //#########################################################################
    // ActionListener Implementation
    //#########################################################################

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == _pollTimer) {
            // Ticks do nothing while background SQL is disabled; the timer keeps running and the
            // status bar is untouched, since this return comes before the try.
            if (!Support.isBackgroundSQLEnabled())
                return;

            try {
                Support.setStatusBarMessage(Support.getString("CONNUSER_INFO_REFRESHING"));
                // A failed refresh is swallowed, so a bad poll shows no error and leaves the timer
                // running; the finally block clears the status message on both the success and the
                // error path.
                _connectedUserSet.updateConnectedUsers();
            } catch (SAException ex) {
                return;
            } finally {
                Support.clearStatusBarMessage();
            }
        }
    }
}
