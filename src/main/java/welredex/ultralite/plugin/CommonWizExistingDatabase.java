package welredex.ultralite.plugin;

import com.sybase.asa.logon.UltraLiteConnectionInfo;

import welredex.ultralite.Database;

import javax.swing.JDialog;

/**
 *  Parameters for "Choose Existing Database" wizard page.
 *  <P>Tracks the state of what the user selected:
 *  <UL>
 *  <LI> Type Of Database (Connected, Unconnected, New Database)
 *  <LI> ConnectionInfo
 *  <LI> Database Name
 *  <LI> Connection String
 *  </UL>
 *  <P> Will also disconnect the unconnected database.
 */
class CommonWizExistingDatabase {

    /**
     * These values are the same as the TYPE_ constants in CommonWizOpenDatabasePage; keep the two
     * sets equal if either one changes.
     */
    public static final int TYPE_NEW_DATABASE = 0;
    public static final int TYPE_UNCONNECTED = 1;
    public static final int TYPE_CONNECTED = 2;

    private int                         dbType = TYPE_NEW_DATABASE;
    UltraLiteConnectionInfo             connectionInfo;
    String                              databaseFileName;
    private Database                    _database;
    private String                      conStr;
    /**
     * When true, an unconnected database keeps its Database reference, and endDeploy reconnects
     * with the disconnect flag cleared.
     */
    private boolean                     stayConnected = false;

    public CommonWizExistingDatabase() {
    }

    public CommonWizExistingDatabase(boolean stayConnected) {
        this.stayConnected = stayConnected;
    }

    public boolean isNewDatabase() {
        return (dbType == TYPE_NEW_DATABASE);
    }

    public boolean isConnectedDatabase() {
        return (dbType == TYPE_CONNECTED);
    }

    Database getDatabase() {
        return _database;
    }

    /**
     *  Drop the reference to the current database.
     */
    public void beginDeploy() {
        // An unconnected database held here is disconnected before the field is cleared; endDeploy
        // then opens a fresh connection. A connected one belongs to the rest of the application.
        if ((dbType == TYPE_UNCONNECTED) && (_database != null)) {
            Support.disconnect(_database, false, false);
        }
        _database = null;
    }

    /**
     *  Bring the unconnected database back!
     */
    public void endDeploy(JDialog dlg, boolean reconnect, String cxName) {
        // Only an unconnected choice is reconnected. A connected one was never closed, and a new
        // one has nothing to reconnect to.
        if ((dbType == TYPE_UNCONNECTED) && (reconnect)) {
            if (cxName != null) {
                // A non-null cxName replaces the stored database name before the reconnect, so the
                // name used at this point can differ from the one that was picked.
                connectionInfo.setDatabaseName(cxName);
            }
            _database = Support.connect(dlg, connectionInfo, false, ! stayConnected, null);
        }
    }

    public String getConnectionString() {
        return conStr;
    }

    /**
     *  Release resources and switch to the new database type.
     */
    public void setNewDatabase() {
        release();
        dbType = TYPE_NEW_DATABASE;
    }

    public void setConnected(Database _newdb) {
        // release() runs first because it disconnects the old unconnected database and sets the
        // type to new; the assignments after it then set the connected state.
        release();                      // free it.
        databaseFileName = _newdb.getFileName();
        _database = _newdb;
        dbType = TYPE_CONNECTED;
        // The connection string comes from the live connection, while setUnconnected builds it
        // from the stored connection info.
        conStr  = _database.getULConnection().getNativeURL();
    }

    /**
     *  Disconnect the passed-in newDB.   Retain the database information
     *  for later re-connection.
     */
    public void setUnconnected(Database newdb, UltraLiteConnectionInfo newinfo) {
        // Re-selecting the database already held skips release(), so that database is not
        // disconnected and then recorded again.
        if (newdb != _database)
            release();                  // if we don't already have it. free up resources
        connectionInfo = newinfo;
        databaseFileName = newdb.getFileName();
        // newdb must still be usable here, because its name and file name are read before any
        // disconnect below.
        conStr = connectionInfo.getNativeURL(newdb.getName());

        if (stayConnected)
            _database = newdb;
        else
            Support.disconnect(newdb, false, false);
        dbType = TYPE_UNCONNECTED;
    }

    /**
     *  Release open resources.
     */
    public void release() {
        // Only an unconnected database held here is disconnected. A connected one belongs to the
        // rest of the application and stays open.
        if ((dbType == TYPE_UNCONNECTED) && (_database != null)) {
            Support.disconnect(_database, false, false);
        }
        dbType = TYPE_NEW_DATABASE;
        databaseFileName = null;
        _database = null;
        connectionInfo = null;
        conStr = null;
    }

}
