package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;

import welredex.sa.SAException;
import welredex.sa.SATableLock;
import welredex.sa.SATableLockSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * Manages the contents of the table locks container.
 */
public class TableLockSetDC extends SQLAnyBaseDetailsContainer
        implements ActionListener
{
    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // constants
    
    protected static final int COL_CONN_NAME = 1;
    /**
     * These indexes must match the switch cases in TableLockI.getDisplayName; column 0 is the
     * display name.
     */
    protected static final int COL_CONN_ID = 2;
    protected static final int COL_USER = 3;
    protected static final int COL_OBJECT_TYPE = 4;
    protected static final int COL_NAME = 5;
    protected static final int COL_OWNER = 6;
    protected static final int COL_INDEX_ID = 7;
    protected static final int COL_LOCK_CLASS = 8;
    protected static final int COL_LOCK_DURATION = 9;
    protected static final int COL_LOCK_TYPE = 10;
    protected static final int COL_ROW_IDENTIFIER = 11;
    protected static final int COL_TEMPORARY = 12;
    
    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // data members

    // database Tree Container that owns this object
    protected DatabaseTC _databaseTC;
    
    // table lock set being managed by this DC, corresponds with the backing
    // object of the container in the tree
    protected SATableLockSet _tableLockSet;
    
    // timer used for automatic polling of table locks
    protected Timer _pollTimer;

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // initialization

    /**
     * Creates a new container to manage the specified table locks.
     *
     * @param databaseTC the {@link DatabaseTC} that owns this container
     */
    public TableLockSetDC(DatabaseTC databaseTC) {
        // The table lock set is fetched twice; both calls must return the same set so the
        // container's backing object and _tableLockSet agree.
        super(Support.getString("TABP_LOCKS"), databaseTC,
                databaseTC.getDatabase().getTableLockSet());
        _databaseTC = databaseTC;
        _tableLockSet = _databaseTC.getDatabase().getTableLockSet();

        // The header array lists columns in display order; the int array gives the same order
        // again, and COL_NAME is the default sort column.
        setHeadingInfo(
            new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(
                        Support.getString(
                                "TABLELOCK_TABP_SORT_MENU_NAME"),
                        Support.getString(
                                "TABLELOCK_TABP_TBLH_ABRV_NAME"),
                        COL_NAME,
                        125),
                SQLAnyHeader.getInstance(
                        Support.getString(
                                "TABLELOCK_TABP_SORT_MENU_OWNER"),
                        Support.getString(
                                "TABLELOCK_TABP_TBLH_ABRV_OWNER"),
                        COL_OWNER,
                        125),
                SQLAnyHeader.getInstance(
                        Support.getString(
                                "TABLELOCK_TABP_SORT_MENU_OBJECT_TYPE"),
                        Support.getString(
                                "TABLELOCK_TABP_TBLH_ABRV_OBJECT_TYPE"),
                        COL_OBJECT_TYPE,
                        100),
                SQLAnyHeader.getInstance(
                        Support.getString(
                                "TABLELOCK_TABP_SORT_MENU_TEMPORARY"),
                        Support.getString(
                                "TABLELOCK_TABP_TBLH_ABRV_TEMPORARY"),
                        COL_TEMPORARY,
                        75),
                SQLAnyHeader.getInstance(
                        Support.getString(
                                "TABLELOCK_TABP_SORT_MENU_CONNECTION_NAME"),
                        Support.getString(
                                "TABLELOCK_TABP_TBLH_ABRV_CONNECTION_NAME"),
                        COL_CONN_NAME,
                        125),
                SQLAnyHeader.getInstance(
                        Support.getString(
                                "TABLELOCK_TABP_SORT_MENU_CONNECTION_ID"),
                        Support.getString(
                                "TABLELOCK_TABP_TBLH_ABRV_CONNECTION_ID"),
                        COL_CONN_ID,
                        50,
                        true),
                SQLAnyHeader.getInstance(
                        Support.getString(
                                "TABLELOCK_TABP_SORT_MENU_USER"),
                        Support.getString(
                                "TABLELOCK_TABP_TBLH_ABRV_USER"),
                        COL_USER,
                        125),
                SQLAnyHeader.getInstance(
                        Support.getString(
                                "TABLELOCK_TABP_SORT_MENU_INDEX_ID"),
                        Support.getString(
                                "TABLELOCK_TABP_TBLH_ABRV_INDEX_ID"),
                        COL_INDEX_ID,
                        50,
                        true),
                SQLAnyHeader.getInstance(
                        Support.getString(
                                "TABLELOCK_TABP_SORT_MENU_LOCK_CLASS"),
                        Support.getString(
                                "TABLELOCK_TABP_TBLH_ABRV_LOCK_CLASS"),
                        COL_LOCK_CLASS,
                        75),
                SQLAnyHeader.getInstance(
                        Support.getString(
                                "TABLELOCK_TABP_SORT_MENU_LOCK_DURATION"),
                        Support.getString(
                                "TABLELOCK_TABP_TBLH_ABRV_LOCK_DURATION"),
                        COL_LOCK_DURATION,
                        75),
                SQLAnyHeader.getInstance(
                        Support.getString(
                                "TABLELOCK_TABP_SORT_MENU_LOCK_TYPE"),
                        Support.getString(
                                "TABLELOCK_TABP_TBLH_ABRV_LOCK_TYPE"),
                        COL_LOCK_TYPE,
                        75),
                SQLAnyHeader.getInstance(
                        Support.getString(
                                "TABLELOCK_TABP_SORT_MENU_ROW_ID"),
                        Support.getString(
                                "TABLELOCK_TABP_TBLH_ABRV_ROW_ID"),
                        COL_ROW_IDENTIFIER,
                        100,
                        true),
            },
            new int[] {
                COL_NAME, COL_OWNER, COL_OBJECT_TYPE,
                COL_TEMPORARY, COL_CONN_NAME, COL_CONN_ID,
                COL_USER, COL_INDEX_ID, COL_LOCK_CLASS,
                COL_LOCK_DURATION, COL_LOCK_TYPE, COL_ROW_IDENTIFIER,
            },
            COL_NAME
        );

        // The interval is read once from the profile, so later profile changes need a new
        // container. The timer is created stopped.
        _pollTimer = new Timer(
                Support.getPollingInterval(Support.getProfile()), this);
    }

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // getters

    /**
     * Returns the {@link DatabaseTC} that owns this container.
     * 
     * @return the {@link DatabaseTC} that owns this container
     */
    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    /**
     * Returns the {@link SATableLockSet} that serves as this container's
     * backing object.
     * 
     * @return the underlying {@link SATableLockSet}
     */
    public SATableLockSet getTableLockSet() {
        return _tableLockSet;
    }

    /**
     * Returns whether this table lock DC is or is not polling for table lock
     * updates.
     *
     * @return whether this table lock DC is or is not polling
     */
    public boolean isPolling() {
        return _pollTimer.isRunning();
    }

    /**
     * Sets whether or not this table lock DC should poll for updates from the server.
     *
     * @param isPolling the value to set for polling
     */
    public void setPolling(boolean isPolling) {
        // Returns early when the state already matches, so repeated calls do not restart the
        // timer.
        if (isPolling == _pollTimer.isRunning()) {
            return;
        }

        if (isPolling) {
            _pollTimer.start();
        } else {
            _pollTimer.stop();
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // SCContainer2 methods

    /**
     * Called when a component has reached a defined point in its lifecycle.
     *
     * @param frame   the object that can be used to obtain a JFrame
     * @param notification the type of notification
     * @param items generic content to be used in a notification; content for
     *                each event type is documented in the SCNotificationListener
     *                interface
     * @param parameter flags/bits which can be used to determine additional
     *                information about a notification
     * @return true if the notification was treated as successful; false if not or
     *         if unknown
     */
    public boolean onNotify(JFrame frame, int notification,
            Enumeration items, int parameter) {

        // Notification codes 100 and 207 start polling when the profile allows it; 200 and 214
        // stop it; 216 checks privileges before opening.
        switch (notification) {

        case 100:
        case 207:
            if (Support.isPollingEnabled(Support.getProfile())) {
                setPolling(true);
            }
            break;
            
        case 200:
        case 214:
            setPolling(false);
            break;

        case 216:
            // Returning false here vetoes the open when privileges are insufficient and skips the
            // superclass handling.
            if (!SAPluginCommand.OPEN.reportInsufficientPrivileges(
                    Support.getViewerFrame(), _tableLockSet)) {
                // Stop command.
                return false;
            }
            break;
        }

        return super.onNotify(frame, notification, items, parameter);
    }

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // SCDetailsContainer2 methods

    /**
     * Opens the container; this method is called by Sybase Central at the
     * appropriate time.
     *
     * @return true if the detailed list is opened; false if an error occurs
     */
    public boolean open() {
        try {
            // On reopen the existing items are kept and the set is marked dirty so it is
            // refreshed, instead of adding duplicate items.
            if (isOpened()) {
                _tableLockSet.markDirty();
                
            } else {
                for (SATableLock tableLock : _tableLockSet.getObjects()) {
                    addItem(new TableLockI(this, tableLock));
                }
            }

            return true;
            
        } catch (SAException e) {
            // The error is reported and false is returned, so the container is treated as not
            // opened.
            Support.handleSAException(e);
        }
        
        return false;
    }

    /**
     * Return a TableLockI for the given SATableLock.
     *
     * @return a TableLockI for the given SATableLock
     */
    public TableLockI getItemInstance(SQLAnySemanticObject semanticObject) {
        // The object must be an SATableLock, otherwise the cast throws a ClassCastException.
        return new TableLockI(this, (SATableLock)semanticObject);
    }

    /**
     * Returns Sybase Central's profile.
     *
     * @return Sybase Central's profile
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     * Releases all data members so they can be garbage collected. This method
     * should be called just before Central final deletes a container; it should
     * not be called from within the plugin.
     */
    public void releaseResources() {
        _databaseTC = null;
        _tableLockSet = null;
        // The timer is dropped without being stopped; a running timer keeps firing into
        // actionPerformed, which then returns early because the source no longer equals
        // _pollTimer.
        _pollTimer = null;
        
        super.releaseResources();
    }
    
    
    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // search
    
    /**
     * Returns true if the search of this container is already complete, false
     * if it still has to be performed.
     */
    public boolean search(String text, int[] options,
            String[] path, SCContainer container) {
        
        // Returning true means no dynamic search is needed; false means the caller must still
        // search this container.
        if (Connections.skipSearch(this)) {
            return true;
        }
        // Without the dynamic search option this container is reported complete immediately.
        if (!SQLAnySearchOption.isOptionSelected(
                ProviderTC.SEARCH_OPTION_DYNAMIC,
                options)) {
            Support.getViewerSupport().searchComplete(this);
            return true;
        }
        // A non-null message means insufficient privileges, so the search is marked complete
        // rather than run.
        if (SAPluginCommand.OPEN.getInsufficientPrivilegesMessage(
                Support.getViewerFrame(), _tableLockSet) != null) {
            Support.getViewerSupport().searchComplete(this);
            return true;
        }
           
        return false;
    }
    
    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    // ActionListener methods

    /**
     * Handles timer updates for polling table locks.
     *
     * @param ae the ActionEvent in question
     */
    public void actionPerformed(ActionEvent ae) {
        // Events from other sources, including a timer dropped by releaseResources, are ignored.
        if (ae.getSource() != _pollTimer) {
            return;
        }
        // Each tick is skipped while background SQL is disabled; the timer keeps running.
        if (!Support.isBackgroundSQLEnabled()) {
            return;
        }
        try {
            Support.setStatusBarMessage(
                    Support.getString("TABLELOCK_INFO_REFRESHING"));
            _tableLockSet.updateLocks();

        } catch (SAException exc) {
            // Refresh failures are silently dropped so a failing server does not show an error on
            // every tick; the next tick retries.
            return;
            
        } finally {
            // The status message is cleared on success and on failure alike.
            Support.clearStatusBarMessage();
        }
    }    
}
