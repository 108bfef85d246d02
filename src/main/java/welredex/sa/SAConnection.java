/*
 * Wraps one JDBC connection and keeps a static, lock-guarded list of every wrapped connection,
 * each paired with its SAServer and SADatabase. The constructor reads the connection's server,
 * machine and database identity once. createDatabaseFromConnection adds to the list and reuses the
 * server object already listed for the same machine and server name; disconnectFromDatabase
 * removes an entry and closes its connection, and the lookups work on a copied snapshot of the
 * list. Each statement passes through _beginStatement, which records it for cancelling and traces
 * it to the SQL listeners and the logging file, then through _endStatement or _fireMessages, which
 * pass its warnings to the message listeners. Secured features are unlocked by asking a callback
 * for keys and handing them to a server procedure, and the unlocked set is kept per connection.
 */
package welredex.sa;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.sqlanywhere.util.MessageEvent;
import com.sybase.sqlanywhere.util.MessageListener;
import com.sybase.sqlanywhere.util.SQLListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One JDBC connection to a database, and the list of all connections the tool holds (machine,
 * server and database of each). Every statement of the model runs through here: it is traced to
 * the SQL listeners and the logging file, and the server's messages (SQL warnings) go to the
 * message listeners.
 */
public class SAConnection
{
    /**
     * One entry of the list of connections: the connection, and the server and database it
     * reaches.
     */
    public static class RegisteredConnection
    {
        /**
         * One SAServer object may sit in several entries, one per database reached on that server,
         * because createDatabaseFromConnection reuses the server of a matching entry.
         */
        protected SAConnection _connection;
        protected SAServer     _server;
        protected SADatabase   _database;

        /**
         * Built in this file only by createDatabaseFromConnection, which adds the entry to the
         * shared list.
         */
        protected RegisteredConnection( SAConnection connection, SAServer server, SADatabase database )
        {
            _connection = connection;
            _server = server;
            _database = database;
        }

        public SAConnection getConnection() { return ( _connection ); }

        public SAServer getServer() { return ( _server ); }

        public SADatabase getDatabase() { return ( _database ); }
    }

    /* What a connection is, read once when it is made. */
    protected static final String SQL_SELECT_IDENTITY =
        "SELECT PROPERTY( 'Name' ), PROPERTY( 'ServerName' ), PROPERTY( 'MachineName' ), DB_NAME(), DB_ID(), "
        + "CONNECTION_PROPERTY( 'Number' ), CONNECTION_PROPERTY( 'Name' ), CONNECTION_PROPERTY( 'CommLink' ), "
        + "CONNECTION_PROPERTY( 'ServerPort' ), DB_PROPERTY( 'ReadOnly' )";
    /**
     * Returns one row whose single column is a comma-separated list of names, which
     * _getSecuredFeatures parses.
     */
    protected static final String SQL_SELECT_SECURED_FEATURES = "SELECT PROPERTY( 'SecureFeatures' )";
    /**
     * Takes the key name and its authentication key as parameters one and two, set in
     * unsecureFeatures.
     */
    protected static final String SQL_USE_SECURE_FEATURE_KEY = "CALL dbo.sp_use_secure_feature_key( ?, ? )";
    protected static final String SQL_CHECKPOINT = "CHECKPOINT";
    /**
     * Compared with the database name, ignoring case, by isUtility.
     */
    protected static final String UTILITY_DATABASE_NAME = "utility_db";
    /**
     * Written on its own line after each logged statement outside a comment block, so the log
     * reads as a script of batches.
     */
    protected static final String STR_SQL_TERMINATOR = "go";

    /**
     * Shared by all connections and guarded by synchronizing on the list itself; readers take a
     * copy through _entries instead of holding the lock while they loop.
     */
    protected static final List<RegisteredConnection> _registeredConnections = new ArrayList<RegisteredConnection>();

    protected Connection                _connection;
    /**
     * Filters the results of _getDatabases and _getServers when only registered connections are
     * wanted.
     */
    protected boolean                   _isRegisteredConnection;
    protected ASAConnectionInfo         _connectionInfo;

    protected String                    _serverName;
    protected String                    _realServerName;
    protected String                    _machineName;
    protected String                    _databaseName;
    protected int                       _databaseId;
    protected int                       _connectionId;
    protected String                    _connectionName;
    protected String                    _connectionType;
    protected int                       _serverPort;
    protected boolean                   _isReadOnly;

    /**
     * The running statement, read by cancelCurrentStatement; set by _beginStatement and cleared
     * when the statement ends, except while a query's result set is still open.
     */
    protected Statement                 _currentStatement;
    protected boolean                   _wasLastStatementCancelled;
    /**
     * _lastSQL holds the display text of the latest statement started, and _lastErrorSQL that of
     * the latest one that failed, so the two differ once a later statement succeeds.
     */
    protected String                    _lastSQL;
    protected String                    _lastErrorSQL;

    protected File                      _loggingFile;
    protected Writer                    _loggingWriter;
    /**
     * Nesting depth of beginSQLComment calls; any value above zero makes the log write statements
     * as comments.
     */
    protected int                       _sqlCommentDepth;
    protected final List<SQLListener>     _sqlListeners = new ArrayList<SQLListener>();
    protected final List<MessageListener> _messageListeners = new ArrayList<MessageListener>();

    protected SASecuredFeatureCallback  _securedFeatureCallback;
    /**
     * Features this connection has unlocked with an accepted key; nothing here removes from it.
     */
    protected final Set<SASecureFeature> _unsecuredFeatures = EnumSet.noneOf( SASecureFeature.class );

    public SAConnection( Connection connection, boolean isRegisteredConnection, ASAConnectionInfo connectionInfo ) throws SAException
    {
        _connection = connection;
        _isRegisteredConnection = isRegisteredConnection;
        _connectionInfo = connectionInfo;

        // A throwaway query reads the identity; the column indexes below follow the order of
        // SQL_SELECT_IDENTITY and must change with it.
        SAQuery q = createQuery();
        try
        {
            q.open( SQL_SELECT_IDENTITY );
            q.next();
            _serverName = q.getString( 1 );
            _realServerName = q.getString( 2 );
            _machineName = q.getString( 3 );
            _databaseName = q.getString( 4 );
            _databaseId = q.getInt( 5 );
            _connectionId = q.getInt( 6 );
            _connectionName = q.getString( 7 );
            _connectionType = q.getString( 8 );
            _serverPort = q.getInt( 9 );
            // The ReadOnly property comes back as text, and only On, in any case, counts as
            // read-only.
            _isReadOnly = "On".equalsIgnoreCase( q.getString( 10 ) );
        }
        finally { q.close(); }
    }

    // ////////////////////////////////////////////////////////////////////
    // The list of connections
    // ////////////////////////////////////////////////////////////////////

    /**
     * Wraps a new JDBC connection and adds it to the list: its server is the one already listed
     * for the same machine and server name, or a new one.
     */
    public static SADatabase createDatabaseFromConnection( Connection connection, boolean isRegisteredConnection,
                                                           ASAConnectionInfo connectionInfo ) throws SAException
    {
        // The constructor runs the identity query, so a failure there throws before anything is
        // listed.
        SAConnection saConnection = new SAConnection( connection, isRegisteredConnection, connectionInfo );
        // Looked up before the new entry is added, so the first connection to a server makes a new
        // SAServer and later ones with the same machine and server name share it.
        RegisteredConnection serverEntry = findConnectedServer( saConnection._machineName, saConnection._serverName );
        SAServer server = serverEntry != null ? serverEntry._server : new SAServer( saConnection._serverName, saConnection );
        SADatabase database = new SADatabase( saConnection._databaseName, saConnection._databaseId, server, saConnection );
        // The list is changed only under its own lock, the same lock every reader copies it under.
        synchronized( _registeredConnections )
        {
            _registeredConnections.add( new RegisteredConnection( saConnection, server, database ) );
        }
        // The database joins its server only after it is listed.
        server.addConnectedDatabase( database );
        return ( database );
    }

    /**
     * Takes the database's connection off the list and closes it.
     */
    public static void disconnectFromDatabase( SADatabase database )
    {
        RegisteredConnection entry = null;
        synchronized( _registeredConnections )
        {
            for( RegisteredConnection rc : _registeredConnections )
            {
                // Matched by identity, not by name; the loop runs to the end, so if one database
                // object were listed twice the last entry would be removed.
                if( rc._database == database ) entry = rc;
            }
            // A database not on the list is left alone: nothing is removed and no connection is
            // closed.
            if( entry == null ) return;
            _registeredConnections.remove( entry );
        }
        // Done after the lock is released, so closing the connection doesn't block other threads
        // that read the list.
        entry._server.removeConnectedDatabase( database );
        entry._connection._close();
    }

    public static SADatabase findConnectedDatabase( SAConnection connection )
    {
        // Compared by identity with the wrapper passed in; null when this wrapper is not listed.
        for( RegisteredConnection rc : _entries() )
        {
            if( rc._connection == connection ) return ( rc._database );
        }
        return ( null );
    }

    public static SADatabase findConnectedDatabase( String machineName, String serverName, String databaseName )
    {
        for( RegisteredConnection rc : _entries() )
        {
            // Machine and server names go through _isNamed, and the database name is compared
            // ignoring case, so MyDB matches mydb.
            if( rc._connection._isNamed( machineName, serverName ) && rc._database.getName().equalsIgnoreCase( databaseName ) )
                return ( rc._database );
        }
        return ( null );
    }

    /**
     * The first listed connection to the given server, or null when the tool holds none.
     */
    public static RegisteredConnection findConnectedServer( String machineName, String serverName )
    {
        for( RegisteredConnection rc : _entries() )
        {
            // Entries keep the order they were added in, so this is the oldest listed connection
            // to that server.
            if( rc._connection._isNamed( machineName, serverName ) ) return ( rc );
        }
        return ( null );
    }

    public static List<SADatabase> getAllConnectedDatabases( boolean includeUtilityDatabases )
    {
        return ( _getDatabases( includeUtilityDatabases, false ) );
    }

    public static List<SADatabase> getAllConnectedDatabasesForRegisteredConnections( boolean includeUtilityDatabases )
    {
        return ( _getDatabases( includeUtilityDatabases, true ) );
    }

    public static Iterable<SAConnection> getAllSAConnections()
    {
        List<SAConnection> list = new ArrayList<SAConnection>();
        // A copy, so the caller may keep it while connections are added or removed.
        for( RegisteredConnection rc : _entries() ) list.add( rc._connection );
        return ( list );
    }

    public static String[] getConnectedMachines()
    {
        Set<String> machines = new LinkedHashSet<String>();
        // The set drops duplicate machine names, compared exactly, and keeps the order in which
        // they were first listed.
        for( RegisteredConnection rc : _entries() ) machines.add( rc._server.getMachineName() );
        return ( machines.toArray( new String[ machines.size() ] ) );
    }

    public static Iterable<SAServer> getConnectedServers()
    {
        return ( _getServers( null, false ) );
    }

    public static SAServer[] getConnectedServersForMachine( String machineName )
    {
        Set<SAServer> servers = _getServers( machineName, false );
        return ( servers.toArray( new SAServer[ servers.size() ] ) );
    }

    public static SAServer[] getConnectedServersWithRegisteredConnections()
    {
        Set<SAServer> servers = _getServers( null, true );
        return ( servers.toArray( new SAServer[ servers.size() ] ) );
    }

    /**
     * Copies the list under its lock, so the loops that call this never see it change and never
     * hold the lock while they call into other objects.
     */
    protected static List<RegisteredConnection> _entries()
    {
        synchronized( _registeredConnections )
        {
            return ( new ArrayList<RegisteredConnection>( _registeredConnections ) );
        }
    }

    protected static List<SADatabase> _getDatabases( boolean includeUtilityDatabases, boolean registeredOnly )
    {
        List<SADatabase> list = new ArrayList<SADatabase>();
        for( RegisteredConnection rc : _entries() )
        {
            // Example: with includeUtilityDatabases false and registeredOnly true, an entry for
            // utility_db and an entry whose connection is not registered are both skipped; every
            // other database is kept.
            if( ( includeUtilityDatabases || !rc._database.isUtility() )
                && ( !registeredOnly || rc._connection._isRegisteredConnection ) ) list.add( rc._database );
        }
        return ( list );
    }

    protected static Set<SAServer> _getServers( String machineName, boolean registeredOnly )
    {
        // A linked set, because several entries can share one SAServer; each server appears once,
        // in the order its first entry was listed.
        Set<SAServer> servers = new LinkedHashSet<SAServer>();
        for( RegisteredConnection rc : _entries() )
        {
            // A null machineName selects every machine; otherwise the name is compared ignoring
            // case.
            if( ( machineName == null || machineName.equalsIgnoreCase( rc._server.getMachineName() ) )
                && ( !registeredOnly || rc._connection._isRegisteredConnection ) ) servers.add( rc._server );
        }
        return ( servers );
    }

    protected boolean _isNamed( String machineName, String serverName )
    {
        // A connection whose own machine or server name is null never matches; a null argument
        // fails too, since equalsIgnoreCase returns false for null.
        return ( _machineName != null && _machineName.equalsIgnoreCase( machineName )
                 && _serverName != null && _serverName.equalsIgnoreCase( serverName ) );
    }

    protected void _close()
    {
        // Logging failures are ignored so that the listeners are still told and the connection is
        // still closed.
        try { stopLogging(); } catch( SAException e ) { }
        // Listeners are called on a copy, so one that removes itself in onStopTracing doesn't
        // disturb the loop.
        for( SQLListener listener : new ArrayList<SQLListener>( _sqlListeners ) ) listener.onStopTracing();
        try
        {
            // A failed close is ignored; the caller has already taken the entry off the list.
            _connection.close();
        }
        catch( SQLException e ) { }
    }

    // ////////////////////////////////////////////////////////////////////
    // Identity
    // ////////////////////////////////////////////////////////////////////

    public Connection getConnection() { return ( _connection ); }

    public ASAConnectionInfo getConnectionInfo() { return ( _connectionInfo ); }

    public boolean isRegisteredConnection() { return ( _isRegisteredConnection ); }

    /**
     * Example: a database named UTILITY_DB counts as a utility database, as does utility_db.
     */
    public boolean isUtility() { return ( UTILITY_DATABASE_NAME.equalsIgnoreCase( _databaseName ) ); }

    public boolean isReadOnly() { return ( _isReadOnly ); }

    /**
     * Whether the server runs on this machine: reached through shared memory, or named like it.
     */
    public boolean isLocal()
    {
        // A local link (shared memory) counts as local without looking up the host name.
        if( "local".equalsIgnoreCase( _connectionType ) ) return ( true );
        try
        {
            // Otherwise this machine's host name is compared with the server's machine name,
            // ignoring case; a host name that can't be resolved counts as not local.
            return ( InetAddress.getLocalHost().getHostName().equalsIgnoreCase( _machineName ) );
        }
        catch( UnknownHostException e )
        {
            return ( false );
        }
    }

    /**
     * Whether the server was reached under another name than its own.
     */
    public boolean isUsingAlternateServerName()
    {
        // Compares column one of the identity query, the name the server answered to, with column
        // two. Example: a server named srv reached as alias gives true; either name being null
        // gives false.
        return ( _realServerName != null && _serverName != null && !_realServerName.equalsIgnoreCase( _serverName ) );
    }

    public int getConnectionId() { return ( _connectionId ); }

    public String getConnectionName() { return ( _connectionName ); }

    public String getConnectionType() { return ( _connectionType ); }

    public int getServerPort() { return ( _serverPort ); }

    // ////////////////////////////////////////////////////////////////////
    // Quoting
    // ////////////////////////////////////////////////////////////////////

    /**
     * Makes a string ready to stand between single quotes: quotes and backslashes are doubled.
     */
    public String prepareString( String s )
    {
        // Backslashes are doubled as well as quotes. Example: O'Neil\x becomes O''Neil\\x, and
        // null stays null.
        return ( s == null ? null : s.replace( "\\", "\\\\" ).replace( "'", "''" ) );
    }

    /**
     * Makes a name ready to stand between double quotes: double quotes are doubled.
     */
    public String prepareIdentifier( String id )
    {
        return ( id == null ? null : id.replace( "\"", "\"\"" ) );
    }

    public String quoteString( String s )
    {
        // Null becomes the bare keyword NULL, not a quoted string. Example: it's becomes 'it''s'.
        return ( s == null ? "NULL" : '\'' + prepareString( s ) + '\'' );
    }

    public String quoteIdentifier( String id )
    {
        // Example: my"tab becomes "my""tab".
        return ( '"' + prepareIdentifier( id ) + '"' );
    }

    /**
     * The length of the string in bytes as the database stores it (UTF-8).
     */
    public long getByteLength( String s, boolean isNchar ) throws SAException
    {
        // Each character counts by its UTF-8 bytes, and isNchar does not change the result.
        // Example: café gives 5, since é takes two bytes; null gives 0.
        return ( s == null ? 0 : s.getBytes( StandardCharsets.UTF_8 ).length );
    }

    // ////////////////////////////////////////////////////////////////////
    // Statements
    // ////////////////////////////////////////////////////////////////////

    public boolean getAutoCommit() throws SAException
    {
        try
        {
            return ( _connection.getAutoCommit() );
        }
        catch( SQLException e ) { throw new SAException( e, this ); }
    }

    public void setAutoCommit( boolean autoCommit ) throws SAException
    {
        try
        {
            _connection.setAutoCommit( autoCommit );
        }
        catch( SQLException e ) { throw new SAException( e, this ); }
    }

    public void commit() throws SAException
    {
        try
        {
            // Skipped in auto-commit mode, where each statement is already committed and a JDBC
            // driver may refuse an explicit commit.
            if( !_connection.getAutoCommit() ) _connection.commit();
        }
        catch( SQLException e ) { throw new SAException( e, this ); }
    }

    public void rollback() throws SAException
    {
        try
        {
            // Same check as commit: in auto-commit mode no transaction is open to roll back.
            if( !_connection.getAutoCommit() ) _connection.rollback();
        }
        catch( SQLException e ) { throw new SAException( e, this ); }
    }

    public void checkpoint() throws SAException
    {
        // Runs on a new statement that executeUpdate closes afterwards, and is traced and logged
        // like any other change.
        executeUpdate( SQL_CHECKPOINT, null, null );
    }

    public SAQuery createQuery() { return ( new SAQuery( this ) ); }

    public Statement createStatement() throws SAException
    {
        try
        {
            return ( _connection.createStatement() );
        }
        catch( SQLException e ) { throw new SAException( e, this ); }
    }

    public PreparedStatement prepareStatement( String sql ) throws SAException
    {
        try
        {
            return ( _connection.prepareStatement( sql ) );
        }
        catch( SQLException e ) { throw new SAException( e, this ); }
    }

    /**
     * Has the server prepare the statement without running it.
     */
    public void verifySyntax( String sql ) throws SAException
    {
        try
        {
            // Preparing makes the server parse the text; the statement is closed at once, so
            // nothing runs and nothing is traced.
            _connection.prepareStatement( sql ).close();
        }
        catch( SQLException e )
        {
            // Kept so that callers can show which text failed.
            _lastErrorSQL = sql;
            throw new SAException( e, this );
        }
    }

    /**
     * Runs a statement that returns no result set.
     *
     * @param  sql          The statement.
     * @param  displaySql   What the trace and the log show in its place (e.g. without a password),
     *                      or null for the statement itself.
     * @param  statement    The statement to run it with, kept open for the caller; null to use a
     *                      new one that is closed afterwards.
     * @return              The update count, or a negative value when the server warned.
     */
    public int executeUpdate( String sql, String displaySql, Statement statement ) throws SAException
    {
        try
        {
            return ( _executeUpdate( sql, displaySql, statement ) );
        }
        catch( SQLException e ) { throw new SAException( e, this ); }
    }

    /**
     * Runs a prepared statement; the trace shows displaySql with the given parameter texts.
     */
    public int executeUpdate( PreparedStatement statement, String displaySql, String[] displayParms ) throws SAException
    {
        // Traced with its parameter texts before it runs, and not as a query, so it goes to the
        // log as well.
        _beginStatement( statement, displaySql, displayParms, false );
        try
        {
            statement.executeUpdate();
            return ( _endStatement( statement ) );
        }
        catch( SQLException e )
        {
            // Records the display text, not the SQL with its parameters.
            _lastErrorSQL = displaySql;
            throw new SAException( e, this );
        }
        finally
        {
            // Cleared first so cancelCurrentStatement no longer sees it; the statement is closed
            // here even though the caller passed it in.
            _currentStatement = null;
            try
            {
                statement.close();
            }
            catch( SQLException e ) { }
        }
    }

    public ResultSet executeQuery( String sql, String cursorName, Statement statement ) throws SAException
    {
        try
        {
            return ( _executeQuery( sql, cursorName, statement ) );
        }
        catch( SQLException e ) { throw new SAException( e, this ); }
    }

    public void cancelCurrentStatement()
    {
        // Read once into a local, since another thread may clear the field between the check and
        // the cancel.
        Statement statement = _currentStatement;
        if( statement == null ) return;
        try
        {
            statement.cancel();
            // Set only when the cancel call succeeds; _beginStatement resets it for the next
            // statement.
            _wasLastStatementCancelled = true;
        }
        catch( SQLException e ) { }
    }

    public boolean wasLastStatementCancelled() { return ( _wasLastStatementCancelled ); }

    public String getLastSQL() { return ( _lastSQL ); }

    public String getLastErrorSQL() { return ( _lastErrorSQL ); }

    protected int _executeUpdate( String sql, String displaySql, Statement statement ) throws SQLException
    {
        // A caller's statement is reused and left open; only a statement made here is closed in
        // the finally block.
        Statement stmt = statement != null ? statement : _connection.createStatement();
        // When a display text is given, listeners and the log see it instead of the SQL, so text
        // such as a password stays out of both.
        _beginStatement( stmt, displaySql != null ? displaySql : sql, null, false );
        try
        {
            stmt.executeUpdate( sql );
            return ( _endStatement( stmt ) );
        }
        catch( SQLException e )
        {
            // Recorded with the same text that was traced.
            _lastErrorSQL = displaySql != null ? displaySql : sql;
            throw e;
        }
        finally
        {
            _currentStatement = null;
            if( statement == null ) stmt.close();
        }
    }

    /**
     * Opens a result set; its statement stays open until the query closes it.
     */
    protected ResultSet _executeQuery( String sql, String cursorName, Statement statement ) throws SQLException
    {
        Statement stmt = _openStatement( sql, cursorName, statement );
        try
        {
            // A PreparedStatement runs through its own executeQuery, since JDBC does not allow the
            // string form on one.
            ResultSet rs = stmt instanceof PreparedStatement ? ( (PreparedStatement)stmt ).executeQuery() : stmt.executeQuery( sql );
            _fireMessages( stmt );
            // On success the statement stays current and open, because closing it would close the
            // result set the caller reads.
            return ( rs );
        }
        catch( SQLException e )
        {
            _lastErrorSQL = sql;
            // On failure the statement is released, closed if it was made here, and the error is
            // passed up.
            _currentStatement = null;
            if( statement == null ) stmt.close();
            throw e;
        }
    }

    /**
     * Runs any statement; its result set, or null when it returns none.
     */
    protected ResultSet _execute( String sql, String cursorName, Statement statement ) throws SQLException
    {
        Statement stmt = _openStatement( sql, cursorName, statement );
        try
        {
            // execute tells whether the first result is a result set; prepared statements again
            // use the form without arguments.
            boolean hasResultSet = stmt instanceof PreparedStatement ? ( (PreparedStatement)stmt ).execute() : stmt.execute( sql );
            _fireMessages( stmt );
            // With a result set the statement stays current and open for the caller; without one
            // it ends here.
            if( hasResultSet ) return ( stmt.getResultSet() );
            _currentStatement = null;
            if( statement == null ) stmt.close();
            return ( null );
        }
        catch( SQLException e )
        {
            _lastErrorSQL = sql;
            _currentStatement = null;
            if( statement == null ) stmt.close();
            throw e;
        }
    }

    protected Statement _openStatement( String sql, String cursorName, Statement statement ) throws SQLException
    {
        Statement stmt = statement != null ? statement : _connection.createStatement();
        // The cursor name is set before execution so that it applies to the result set opened
        // next.
        if( cursorName != null ) stmt.setCursorName( cursorName );
        // Traced as a query, so addTracedSQL sends it to the listeners but not to the logging
        // file.
        _beginStatement( stmt, sql, null, true );
        return ( stmt );
    }

    protected void _setCurrentStatement( Statement statement )
    {
        // Sets the statement that cancelCurrentStatement will cancel; null makes cancelling do
        // nothing.
        _currentStatement = statement;
    }

    protected void _beginStatement( Statement statement, String displaySql, String[] displayParms, boolean isQuery )
    {
        // The statement is recorded before tracing so that it can be cancelled as soon as it is
        // known, and the cancelled flag is reset for each new statement.
        _currentStatement = statement;
        _wasLastStatementCancelled = false;
        _lastSQL = displaySql;
        // The text goes in as the sql argument with no separate display text, so the log writes it
        // as given.
        addTracedSQL( displaySql, null, displayParms, isQuery, false );
    }

    protected int _endStatement( Statement statement ) throws SQLException
    {
        // Read before _fireMessages, which walks the same warnings.
        int count = statement.getUpdateCount();
        SQLWarning warning = statement.getWarnings();
        _fireMessages( statement );
        // Any warning makes the result negative: a negative warning code is returned as it is, and
        // any other code gives -1. Example: code -200 returns -200 and code 100 returns -1; with
        // no warning, an update of three rows returns 3.
        if( warning != null ) return ( warning.getErrorCode() < 0 ? warning.getErrorCode() : -1 );
        return ( count );
    }

    /**
     * Hands the server's messages for the statement (its warnings) to the message listeners.
     */
    protected void _fireMessages( Statement statement ) throws SQLException
    {
        // With no listener the warnings are not read at all.
        if( _messageListeners.isEmpty() ) return;
        // Walks the whole warning chain in order, one event per warning.
        for( SQLWarning w = statement.getWarnings(); w != null; w = w.getNextWarning() )
        {
            MessageEvent event = new MessageEvent( this, w.getErrorCode(), w.getMessage() );
            for( MessageListener listener : new ArrayList<MessageListener>( _messageListeners ) )
            {
                // A listener that returns true consumes the event, and later listeners don't see
                // it; the next warning starts again at the first listener.
                if( listener.messageReceived( event ) ) break;
            }
        }
    }

    /**
     * Decides what to do when a query failed: throws, so the query stops. A secured feature that
     * the server refuses is enabled first through unsecureFeatures, by the query's caller.
     */
    protected SASecureFeatureKey _handleSQLException( SQLException e, SASecureFeatureKey lastKey, SAQuery query ) throws SAException
    {
        // Every exception is wrapped with this connection and thrown; lastKey and query are not
        // read.
        throw new SAException( e, this );
    }

    // ////////////////////////////////////////////////////////////////////
    // Tracing and logging
    // ////////////////////////////////////////////////////////////////////

    public void addSQLListener( SQLListener listener ) { _sqlListeners.add( listener ); }

    public void removeSQLListener( SQLListener listener ) { _sqlListeners.remove( listener ); }

    public void addMessageListener( MessageListener listener ) { _messageListeners.add( listener ); }

    public void removeMessageListener( MessageListener listener ) { _messageListeners.remove( listener ); }

    /**
     * Reports a statement to the SQL listeners; one that changes the database also goes to the
     * logging file, as a comment while a comment is open (see beginSQLComment).
     */
    public void addTracedSQL( String sql, String displaySql, String[] params, boolean isQuery, boolean isSpecial )
    {
        // Every listener sees every statement, queries included, on a copy of the list so that a
        // listener may remove itself.
        for( SQLListener listener : new ArrayList<SQLListener>( _sqlListeners ) )
        {
            listener.traceSQL( sql, displaySql, params, isQuery, isSpecial );
        }
        Writer writer = _loggingWriter;
        // Only changes are logged: queries and null text are skipped, and so is everything while
        // logging is off.
        if( writer == null || isQuery || sql == null ) return;
        String text = displaySql != null ? displaySql : sql;
        try
        {
            // Inside a comment block each line gets the comment prefix and no terminator follows.
            // Example: at depth 1 a two-line UPDATE t, SET x = 1 is written as -- UPDATE t and --
            // SET x = 1; at depth 0 it is written as it is, followed by a line with go.
            if( _sqlCommentDepth > 0 ) text = "-- " + text.replace( "\n", "\n-- " );
            writer.write( text + "\n" + ( _sqlCommentDepth > 0 ? "" : STR_SQL_TERMINATOR + "\n" ) );
            // Flushed after each statement so the file holds everything run so far; write errors
            // are dropped so logging never fails a statement.
            writer.flush();
        }
        catch( IOException e ) { }
    }

    /**
     * The statements up to the matching endSQLComment are logged as comments: they can't be
     * replayed on their own (e.g. they read a file through a parameter).
     */
    public void beginSQLComment() { _sqlCommentDepth++; }

    /**
     * Never goes below zero, so an extra endSQLComment does not cancel out a later
     * beginSQLComment.
     */
    public void endSQLComment() { if( _sqlCommentDepth > 0 ) _sqlCommentDepth--; }

    public File getLoggingFile() { return ( _loggingFile ); }

    public void startLogging( File file, boolean append ) throws SAException
    {
        // Any earlier log is closed first, so at most one writer is open.
        stopLogging();
        try
        {
            // Writes UTF-8 text, and append adds to an existing file instead of replacing it; the
            // file is recorded only after the writer opens, so a failure leaves both fields null.
            _loggingWriter = new FileWriter( file, StandardCharsets.UTF_8, append );
            _loggingFile = file;
        }
        catch( IOException e ) { throw new SAException( e ); }
    }

    public void stopLogging() throws SAException
    {
        if( _loggingWriter == null ) return;
        try
        {
            _loggingWriter.close();
        }
        catch( IOException e ) { throw new SAException( e ); }
        finally
        {
            // Cleared even when close fails, so logging counts as off and a later startLogging
            // doesn't try to close the same writer again.
            _loggingWriter = null;
            _loggingFile = null;
        }
    }

    // ////////////////////////////////////////////////////////////////////
    // Secured features
    // ////////////////////////////////////////////////////////////////////

    public void setSecuredFeatureCallback( SASecuredFeatureCallback callback ) { _securedFeatureCallback = callback; }

    /**
     * Whether the server secures any of the features and this connection has not unsecured it.
     */
    public boolean hasSecuredFeature( Set<SASecureFeature> features ) throws SAException
    {
        // Asks the server on each call. Example: the server secures A and B and this connection
        // has unlocked A; the set {A} gives false and {A, B} gives true.
        Set<SASecureFeature> secured = _getSecuredFeatures();
        for( SASecureFeature feature : features )
        {
            if( secured.contains( feature ) && !_unsecuredFeatures.contains( feature ) ) return ( true );
        }
        return ( false );
    }

    /**
     * Whether this connection holds a key for all of the features.
     */
    public boolean hasSecureFeatureKey( Set<SASecureFeature> features )
    {
        // Only what this connection has unlocked counts, not what the server secures; an empty set
        // gives true.
        return ( _unsecuredFeatures.containsAll( features ) );
    }

    public boolean unsecureFeature( SASecureFeature feature ) throws SAException
    {
        return ( unsecureFeatures( EnumSet.of( feature ) ) );
    }

    /**
     * Asks the callback for a key and has the server use it, until the server accepts one or the
     * callback gives none.
     */
    public boolean unsecureFeatures( Set<SASecureFeature> features ) throws SAException
    {
        // With nothing to unlock this returns success without asking the callback.
        if( !hasSecuredFeature( features ) ) return ( true );
        // Without a callback no key can be had.
        if( _securedFeatureCallback == null ) return ( false );
        SASecureFeatureKey key = null;
        // The callback gets the features, the key it gave last and whether that key failed; the
        // first call gets null and false. Success returns from inside the loop, so each later call
        // follows a refused key.
        while( ( key = _securedFeatureCallback.getSecureFeatureKey( features, key, key != null ) ) != null )
        {
            try( PreparedStatement stmt = _connection.prepareStatement( SQL_USE_SECURE_FEATURE_KEY ) )
            {
                // Parameters follow the order of SQL_USE_SECURE_FEATURE_KEY: the key name, then
                // its authentication key.
                stmt.setString( 1, key.getName() );
                stmt.setString( 2, key.getAuthKey() );
                stmt.execute();
                // Marks every requested feature, including any the server didn't secure.
                _unsecuredFeatures.addAll( features );
                return ( true );
            }
            catch( SQLException e )
            {
                // A refused key is only recorded, and the loop asks the callback for another.
                _lastErrorSQL = SQL_USE_SECURE_FEATURE_KEY;
            }
        }
        // Reached when the callback returns null.
        return ( false );
    }

    public void reportNoSecureFeatureKey( Set<SASecureFeature> features )
    {
        if( _securedFeatureCallback != null ) _securedFeatureCallback.reportNoSecureFeatureKey( features );
    }

    protected Set<SASecureFeature> _getSecuredFeatures() throws SAException
    {
        Set<SASecureFeature> secured = EnumSet.noneOf( SASecureFeature.class );
        SAQuery q = createQuery();
        try
        {
            q.open( SQL_SELECT_SECURED_FEATURES );
            // No row or a null value means nothing is secured.
            String list = q.next() ? q.getString( 1 ) : null;
            if( list == null ) return ( secured );
            for( SASecureFeature feature : SASecureFeature.values() )
            {
                // Each comma-separated name is trimmed and compared ignoring case. Example: the
                // text a , B matches the features whose SQL names are A and b.
                for( String name : list.split( "," ) )
                {
                    if( name.trim().equalsIgnoreCase( feature.getSQLName() ) ) secured.add( feature );
                }
            }
        }
        finally { q.close(); }
        return ( secured );
    }
}
