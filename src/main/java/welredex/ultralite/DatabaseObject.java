package welredex.ultralite;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Base class of the objects held in a UL database: tables, columns, indexes,
 * publications, articles, users and synchronization profiles.
 * An object is either loaded from the catalogs of its database or built in
 * memory and then created there.
 */
public abstract class DatabaseObject
{
	// ---------------------------------------------------------------------------
	// Data members 
	// ---------------------------------------------------------------------------
	protected Database _database;
	protected boolean _isLoaded;

	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public DatabaseObject(
		Database database
		)
	{
		_database = database;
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

	public void setDatabase(
		Database database
		)
	{
		_database = database;
	}

	/**
	 * Accessor for _isLoaded: true once the object has been read from the database.
	 */
	public boolean isLoaded()
	{
		return _isLoaded;
	}

	protected String quoteIdentifier(
		String str
		)
	{
		return _database.quoteIdentifier( str );
	}

	protected String quoteString(
		String str
		)
	{
		return _database.quoteString( str );
	}

	protected int execute(
		String sql
		)
		throws SQLException
	{
		return _database.execute( sql );
	}

	/**
	 * Executes a statement whose parameters take the given values, in order.
	 */
	protected int executePrepared(
		String sql,
		String... values
		)
		throws SQLException
	{
		PreparedStatement stmt = DatabaseObjectSet.prepareQuery( _database, sql, values );
		try
		{
			return stmt.executeUpdate();
		}
		finally
		{
			stmt.close();
		}
	}

	protected SQLQuery createQuery()
	{
		return _database.createQuery();
	}

	/**
	 * Loads the object from the database by its name.
	 */
	public abstract void load()
		throws SQLException;

	/**
	 * Loads the object from the current row of a query of its set.
	 * @param query a Query object whose cursor in the engine has already started
	 */
	public abstract void load(
		SQLQuery query
		)
		throws SQLException;

	/**
	 * Creates the object in the database.
	 */
	public abstract void create()
		throws SQLException;

	/**
	 * Keeps the editable state, so that doModify can tell what changed and cancelModify can
	 * restore it.
	 */
	public abstract void beginModify()
		throws SQLException;

	/**
	 * Applies the changes made since beginModify.
	 * @return true if the object was changed in the database
	 */
	public abstract boolean doModify()
		throws SQLException;

	public abstract void cancelModify()
		throws SQLException;

	/**
	 * Drops the object from the database.
	 */
	public abstract void delete()
		throws SQLException;

	/**
	 * Returns a copy of the object that is not loaded, so that it can be created.
	 */
	public abstract DatabaseObject duplicate()
		throws SQLException;

	/**
	 * Returns the SQL script that creates the object.
	 */
	public abstract String getScript()
		throws SQLException;
}
