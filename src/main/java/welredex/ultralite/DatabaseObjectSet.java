package welredex.ultralite;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Base class of the sets of database objects. A set is a cursor over a query
 * of the catalogs: open it, call hasNext before each next, and close it.
 */
public abstract class DatabaseObjectSet
{
	// ---------------------------------------------------------------------------
	// Data members 
	// ---------------------------------------------------------------------------
	protected Database _database;
	protected SQLQuery _query;
	protected boolean _isOpened;

	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public DatabaseObjectSet(
		Database database
		)
	{
		_database = database;
		_query = database.createQuery();
	}

	// ---------------------------------------------------------------------------
	// Members 
	// ---------------------------------------------------------------------------

	/**
	 * Accessor for _database
	 */
	public Database getDatabase()
	{
		return _database;
	}

	/**
	 * Executes the SQL necessary to retrieve a set cursor over the objects.
	 */
	public abstract void open()
		throws SQLException;

	/**
	 * Closes the query if it is open.
	 */
	public void close()
		throws SQLException
	{
		if( _isOpened )
			_query.close();
		_isOpened = false;
	}

	/**
	 * Moves the cursor to the next row.
	 * @return true if there is one more row
	 */
	public boolean hasNext()
		throws SQLException
	{
		if( !_isOpened )
			return false;
		return _query.next();
	}

	/**
	 * Loads the current row of the cursor as an object.
	 * @return the object, or null if the set is not open
	 */
	public abstract DatabaseObject next()
		throws SQLException;

	/**
	 * Prepares a query and binds the given values to its parameters, in order.
	 */
	static PreparedStatement prepareQuery(
		Database database,
		String sql,
		String... values
		)
		throws SQLException
	{
		PreparedStatement stmt = database.prepareStatement( sql );
		try
		{
			for( int i = 0; i < values.length; i++ )
				stmt.setString( i + 1, values[i] );
		}
		catch( SQLException e )
		{
			stmt.close();
			throw e;
		}
		return stmt;
	}
}
