/*
 * Handles the OK from a logon dialog and, when asked to, opens a JDBC connection and wraps it as
 * an SADatabase. The constructor fixes whether to connect and whether the connection is
 * registered. handleOK records the dialog's connection info, connects with a generated connection
 * name, shows any warnings, and builds the database from the merged info; the getters expose these
 * results afterwards.
 */
package welredex.sa.plugin;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.LogonDialogClient;
import com.sybase.asa.logon.LogonSource;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JDialog;

public class ConnectionClient implements LogonDialogClient {

    //#########################################################################
    // Fields
    //#########################################################################

    protected boolean _doConnect;
    /**
     * Passed unchanged to SAConnection.createDatabaseFromConnection.
     */
    protected boolean _isRegisteredConnection;

    /**
     * Reset on each handleOK call: true at once when no connection is wanted, otherwise true only
     * after a database object is built.
     */
    protected boolean _isOK;
    protected ASAConnectionInfo _connectionInfo;
    protected Connection _connection;
    protected SADatabase _database;

    //#########################################################################
    // Constructors
    //#########################################################################

    public ConnectionClient(boolean doConnect, boolean isRegisteredConnection) {
        _doConnect = doConnect;
        _isRegisteredConnection = isRegisteredConnection;
    }

    //#########################################################################
    // Methods
    //#########################################################################

    public boolean isOK() {
        return _isOK;
    }

    public ASAConnectionInfo getConnectionInfo() {
        return _connectionInfo;
    }

    public Connection getConnection() {
        return _connection;
    }

    public SADatabase getDatabase() {
        return _database;
    }

    //#########################################################################
    // LogonDialogClient Implementation
    //#########################################################################

    public boolean handleOK(JDialog logonDialog, LogonSource logonSource) {
        // For example, with doConnect false, _isOK is true, only the connection info is recorded
        // and nothing is opened.
        _isOK = !_doConnect;
        _connectionInfo = (ASAConnectionInfo) logonSource.getConnectionInfo();
        _connection = null;
        _database = null;

        if (_doConnect) {
            ArrayList connectionWarnings = new ArrayList();
            // Holds only the fields to add on top of the dialog's info; here that is just the
            // generated connection name.
            ASAConnectionInfo connectionInfoDelta = new ASAConnectionInfo();

            // specify a connection name
            connectionInfoDelta.connectionName = Support.createConnectionName();

            // A null result skips the rest, leaving _isOK false and _database null.
            _connection = logonSource.connect(connectionWarnings, connectionInfoDelta, null);

            if (_connection != null) {
                for (Iterator it = connectionWarnings.iterator(); it.hasNext();) {
                    SQLWarning warning = (SQLWarning) it.next();
                    Support.showWarning(logonDialog, warning.toString());
                }

                try {
                    ASAConnectionInfo combinedConnectionInfo = new ASAConnectionInfo(
                            _connectionInfo);
                    // The merge is done on a copy, so _connectionInfo keeps the dialog's values
                    // without the generated name.
                    combinedConnectionInfo.merge(connectionInfoDelta);
                    _database = SAConnection.createDatabaseFromConnection(_connection,
                            _isRegisteredConnection, combinedConnectionInfo);
                    _isOK = true;

                } catch (SAException e) {
                    Throwable realException;

                    // check for the case where the database is not a SQL Anywhere database:
                    // SQLState 99999 with error code -10001

                    if ((realException = e.getCause()) instanceof SQLException) {
                        SQLException sqlException = (SQLException) realException;
                        String sqlState = sqlException.getSQLState();
                        int sqlCode = sqlException.getErrorCode();

                        // The null check comes first because getSQLState may return null.
                        if (sqlState != null && sqlState.equals("99999") && sqlCode == -10001) {
                            Support.showError(logonDialog, Support
                                    .getString("DATABASE_ERRM_DATABASE_NOT_SA"));
                        } else {
                            Support.showSAException(logonDialog, e, Support
                                    .getString("DATABASE_ERRM_CANT_OBTAIN_DATABASE_INFO"));
                        }
                    } else {
                        Support.showSAException(logonDialog, e, Support
                                .getString("DATABASE_ERRM_CANT_OBTAIN_DATABASE_INFO"));
                    }

                    // clean up
                    try {
                        // Closing here leaves no open connection after a failed database lookup;
                        // _isOK stays false.
                        _connection.close();
                    } catch (SQLException e2) {
                        // quietly ignore
                    }
                }
            }
        }

        return _isOK;
    }
}
