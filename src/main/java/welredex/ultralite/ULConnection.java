package welredex.ultralite;

import com.sybase.asa.logon.UltraLiteConnectionInfo;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * A connection to a UL database, with the SQL helpers the model uses:
 * quoting, queries, statements, commit, rollback and cancel.
 * The class also keeps the registry of the databases that are open.
 */
public class ULConnection
{
	// ---------------------------------------------------------------------------
	// Registry of open databases
	// ---------------------------------------------------------------------------
	private static final ArrayList<Database> _databases = new ArrayList<Database>();

	/**
	 * Builds a Database over a new connection and registers it.
	 * @return the database, or null if its information could not be read
	 */
	public static Database createDatabaseFromConnection(
		Connection connection,
		UltraLiteConnectionInfo connectionInfo
		)
	{
		// The connection is wrapped before the name is read, because getDatabaseName reads the
		// wrapper's connection information.
		ULConnection ulConnection = new ULConnection( connection, connectionInfo );
		Database database;
		try
		{
			database = new Database( ulConnection.getDatabaseName(), ulConnection );
		}
		catch( SQLException e )
		{
			// A database whose name cannot be read is never registered, and the connection passed
			// in is not closed here.
			return null;
		}
		// Every access to the shared registry holds its lock, so threads can open and close
		// databases at once.
		synchronized( _databases )
		{
			_databases.add( database );
		}
		return database;
	}

	/**
	 * Unregisters the database and closes its connection.
	 */
	public static void disconnectFromDatabase(
		Database database
		)
	{
		synchronized( _databases )
		{
			// The database is removed before its connection is closed, so a snapshot taken from
			// now on no longer lists it.
			_databases.remove( database );
		}
		Connection connection = database.getConnection();
		if( connection != null )
		{
			try
			{
				connection.close();
			}
			catch( SQLException e )
			{}
		}
	}

	/**
	 * Returns a copy of the list of open databases, in the order they were opened.
	 */
	public static List<Database> getDatabases()
	{
		synchronized( _databases )
		{
			// The copy is taken under the lock, so callers can iterate without holding the lock
			// while the registry changes.
			return new ArrayList<Database>( _databases );
		}
	}

	public static String[] getDatabaseNames()
	{
		// The names come from one snapshot, so the array's length always matches its contents.
		List<Database> databases = getDatabases();
		String[] names = new String[databases.size()];
		for( int i = 0; i < names.length; i++ )
			names[i] = databases.get( i ).getName();
		return names;
	}

	public static int getNumDatabases()
	{
		synchronized( _databases )
		{
			return _databases.size();
		}
	}

	/**
	 * Returns the first open database with the given name, or null.
	 */
	public static Database findDatabaseByName(
		String name
		)
	{
		for( Database database : getDatabases() )
		{
			// The comparison is case-sensitive, and a null name matches no database.
			if( database.getName().equals( name ) )
				return database;
		}
		return null;
	}

	// ---------------------------------------------------------------------------
	// Data members
	// ---------------------------------------------------------------------------
	private Connection _connection;
	private UltraLiteConnectionInfo _connectionInfo;
	/**
	 * These fields are volatile so that a cancel from another thread sees the statement that is
	 * running.
	 */
	private volatile Statement _currentStatement;
	private volatile boolean _wasLastStatementCancelled;

	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public ULConnection(
		Connection connection,
		UltraLiteConnectionInfo connectionInfo
		)
	{
		_connection = connection;
		_connectionInfo = connectionInfo;
	}

	// ---------------------------------------------------------------------------
	// Members 
	// ---------------------------------------------------------------------------

	public Connection getConnection()
	{
		return _connection;
	}

	public UltraLiteConnectionInfo getConnectionInfo()
	{
		return _connectionInfo;
	}

	public String getConnectionName()
	{
		return _connectionInfo.getConnectionName();
	}

	public String getDatabaseFile()
	{
		return _connectionInfo.getDatabaseFileName();
	}

	public String getNativeURL()
	{
		return _connectionInfo.getNativeURL( getDatabaseName() );
	}

	/**
	 * The database name of the connection information; without one, the database file's name
	 * without its extension, and without a file, the connection name.
	 */
	String getDatabaseName()
	{
		String name = _connectionInfo.getDatabaseName();
		// Example: for a file "data/sales.udb" the name is "sales". The check dot > 0 keeps a name
		// such as ".udb" whole instead of making it empty.
		if( ( name == null || name.length() == 0 ) && getDatabaseFile() != null )
		{
			name = new File( getDatabaseFile() ).getName();
			int dot = name.lastIndexOf( '.' );
			if( dot > 0 )
				name = name.substring( 0, dot );
		}
		if( name == null || name.length() == 0 )
			name = getConnectionName();
		return name;
	}

	/**
	 * Doubles the double quotes, so that the result can stand between double quotes.
	 */
	public String prepareIdentifier(
		String str
		)
	{
		// Example: a"b becomes a""b, and quoteIdentifier then gives "a""b".
		return str.replace( "\"", "\"\"" );
	}

	/**
	 * Doubles the backslashes and single quotes, so that the result can stand between single
	 * quotes.
	 */
	public String prepareString(
		String str
		)
	{
		// Example: O'Brien becomes O''Brien, and a\b becomes a\\b.
		return str.replace( "\\", "\\\\" ).replace( "'", "''" );
	}

	public String quoteIdentifier(
		String str
		)
	{
		return "\"" + prepareIdentifier( str ) + "\"";
	}

	public String quoteString(
		String str
		)
	{
		return "'" + prepareString( str ) + "'";
	}

	public SQLQuery createQuery()
	{
		return new SQLQuery( this );
	}

	public Statement createStatement()
		throws SQLException
	{
		return _connection.createStatement();
	}

	public PreparedStatement prepareStatement(
		String sql
		)
		throws SQLException
	{
		return _connection.prepareStatement( sql );
	}

	/**
	 * Prepares the statement without executing it.
	 * @return null when the statement is valid, otherwise the error message
	 */
	public String checkSyntax(
		String sql
		)
	{
		try
		{
			// The statement is closed at once because preparing it is enough to test the syntax. A
			// failure to close also returns its message.
			_connection.prepareStatement( sql ).close();
			return null;
		}
		catch( SQLException e )
		{
			return e.getMessage();
		}
	}

	/**
	 * Executes a statement that returns no result set.
	 * @param targetStmt the statement to execute on; if null, a new statement is used and closed
	 * @return the update count
	 */
	public int executeUpdate(
		String sql,
		Statement targetStmt
		)
		throws SQLException
	{
		// Only a statement created here is closed, because a statement passed in stays with the
		// caller.
		Statement stmt = ( targetStmt != null ) ? targetStmt : createStatement();
		_beginStatement( stmt );
		try
		{
			return stmt.executeUpdate( sql );
		}
		finally
		{
			// The tracking is cleared even when execution fails, so a later cancel never reaches a
			// statement that has finished.
			_currentStatement = null;
			if( targetStmt == null )
				stmt.close();
		}
	}

	/**
	 * Executes a query on the statement; a null sql executes the prepared statement.
	 */
	ResultSet executeQuery(
		Statement stmt,
		String sql
		)
		throws SQLException
	{
		_beginStatement( stmt );
		try
		{
			// When sql is null, stmt must be a PreparedStatement, otherwise the cast throws
			// ClassCastException.
			return ( sql == null ) ? ( (PreparedStatement)stmt ).executeQuery() : stmt.executeQuery( sql );
		}
		finally
		{
			// The result set stays open for the caller; only the cancel tracking ends here.
			_currentStatement = null;
		}
	}

	public void commit()
		throws SQLException
	{
		// Under auto-commit each statement is committed on its own, and JDBC rejects an explicit
		// commit or rollback in that mode.
		if( !_connection.getAutoCommit() )
			_connection.commit();
	}

	public void rollback()
		throws SQLException
	{
		if( !_connection.getAutoCommit() )
			_connection.rollback();
	}

	/**
	 * Cancels the statement being executed, if any.
	 */
	public void cancelCurrentStatement()
	{
		// The field is read once into a local, so another thread cannot null it between the check
		// and the cancel.
		Statement stmt = _currentStatement;
		if( stmt == null )
			return;
		try
		{
			stmt.cancel();
			// The flag is set only when cancel did not throw.
			_wasLastStatementCancelled = true;
		}
		catch( SQLException e )
		{}
	}

	public boolean wasLastStatementCancelled()
	{
		return _wasLastStatementCancelled;
	}

	private void _beginStatement(
		Statement stmt
		)
	{
		// The flag is reset before every statement, so it reports only on the latest one.
		_wasLastStatementCancelled = false;
		_currentStatement = stmt;
	}
}
