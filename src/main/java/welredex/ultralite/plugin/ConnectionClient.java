/*
 * Receives the OK from a logon dialog and records the connection info the user entered. When built
 * with doConnect true, it also opens the connection. An UltraLite source is turned into a Database
 * through ULConnection. An ASA source is routed to handleASA, which keeps only the connection and
 * the ASA info. After handleOK returns, isOK and the getters report the outcome.
 */
package welredex.ultralite.plugin;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.ASADatabaseSource;
import com.sybase.asa.logon.LogonDialogClient;
import com.sybase.asa.logon.LogonSource;
import com.sybase.asa.logon.UltraLiteConnectionInfo;

import welredex.ultralite.Database;
import welredex.ultralite.ULConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JDialog;

/**
 *  Asked to connect to an existing database.
 */
class ConnectionClient
    implements LogonDialogClient
{
    private boolean                 _doConnect;
    private boolean                 _isOK;
    private UltraLiteConnectionInfo _connectionInfo;
    private ASAConnectionInfo       _asaConnectionInfo;
    private Connection              _connection;
    private Database                _database;


    ConnectionClient(boolean doConnect)
    {
       _doConnect = doConnect;
    }


    boolean
    isOK()
    {
        return _isOK;
    }

    UltraLiteConnectionInfo
    getConnectionInfo()
    {
        return _connectionInfo;
    }

    ASAConnectionInfo
    getASAConnectionInfo()
    {
        return _asaConnectionInfo;
    }

    Connection
    getConnection()
    {
        return _connection;
    }

    Database
    getDatabase()
    {
        return _database;
    }
    

    public boolean handleOK(JDialog dialog, LogonSource source)
    {
	if ( source instanceof ASADatabaseSource )
            return handleASA( dialog, source );


        // _isOK starts true when no connection is wanted, and false until a connect fully
        // succeeds. The results from an earlier OK are cleared so a failed retry leaves none
        // behind.
        _isOK = !_doConnect;
        _connectionInfo = (UltraLiteConnectionInfo)source.getConnectionInfo();
        _connection = null;
        _database = null;

        if (_doConnect) {
            // connect fills this list with SQLWarning objects. Each warning is shown to the user
            // only when a connection was obtained.
            ArrayList al = new ArrayList();
            UltraLiteConnectionInfo gen = new UltraLiteConnectionInfo();
            gen.setConnectionName(Support.createConnectionName());
            _connection = source.connect(al, gen, null);
            if (_connection != null) {
                Iterator it = al.iterator();
                while (it.hasNext()) {
                    SQLWarning w = (SQLWarning)it.next();
                    Support.showWarning(dialog, w.toString());
                }

                // Merges the generated info, which carries the new connection name, into a copy of
                // the user's info. The copy is used so that _connectionInfo itself is left
                // unchanged.
                UltraLiteConnectionInfo mergedConInfo = new UltraLiteConnectionInfo( _connectionInfo );
                mergedConInfo.merge( gen );
                _database = ULConnection.createDatabaseFromConnection(_connection, mergedConInfo);

                if (_database == null) {
                    Support.showError(Support.getString("ERRM_CANT_OBTAIN_DATABASE_INFO"));
                    // The connection is closed when no Database can be built from it. A close
                    // failure is ignored, and _isOK stays false.
                    try {
                        _connection.close();
                    }
                    catch (SQLException e) {
                    }
                } else {
                    _isOK = true;
                }
            }
        }

        return _isOK;
    }


    private boolean
    handleASA(JDialog dialog, LogonSource source)
    {
        // Mirrors the UltraLite path but clears _connectionInfo and builds no Database. Success
        // needs only a non-null connection.
        _isOK = !_doConnect;
        _connectionInfo = null;
        _asaConnectionInfo = (ASAConnectionInfo)source.getConnectionInfo();

        _connection = null;
        _database = null;

        if ( _doConnect )
        {
            ArrayList al = new ArrayList();
            ASAConnectionInfo gen = new ASAConnectionInfo();
            gen.connectionName = Support.createConnectionName();
            _connection = source.connect(al, gen, null);
            if (_connection != null) {
                Iterator it = al.iterator();
                while (it.hasNext()) {
                    SQLWarning w = (SQLWarning)it.next();
                    Support.showWarning(dialog, w.toString());
                }

                _isOK = true;
            }
        }

        return _isOK;
    }
}
