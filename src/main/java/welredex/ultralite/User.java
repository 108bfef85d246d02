package welredex.ultralite;

import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.SQLException;

/**
 * Represents a user of a UL database. A user has a name and a password; the
 * password is never read from the database, only set.
 */
public class User
	extends DatabaseObject
{
	// ---------------------------------------------------------------------------
	// Data members 
	// ---------------------------------------------------------------------------
	private String _name;
	/**
	 * The password is held only between a set and the next create or modify. load and beginModify
	 * clear it.
	 */
	private String _password;
	private boolean _isPasswordModified;

	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public User(
		Database database
		)
	{
		super( database );
	}

	// ---------------------------------------------------------------------------
	// Members 
	// ---------------------------------------------------------------------------

	public String getName()
	{
		return _name;
	}

	/**
	 * Users cannot be renamed: once the user has been loaded, the call is ignored.
	 */
	public void setName(
		String name
		)
	{
		// After load the name identifies an existing user, so it can change only on a user that
		// has not been loaded yet.
		if( _isLoaded )
			return;
		_name = name;
	}

	/**
	 * Sets the password that create or doModify gives the user.
	 */
	public void setPassword(
		String password
		)
	{
		_password = password;
		_isPasswordModified = true;
	}

	@Override
	public void load()
		throws SQLException
	{
		SQLQuery query = createQuery();
		try
		{
			// The query selects the user by _name, so the name must be set before load is called.
			query.open( UserSet.getQueryStatement( _database, _name ) );
			query.next();
			load( query );
		}
		finally
		{
			query.close();
		}
	}

	/**
	 * Result-set column 1 is the user's name.
	 */
	@Override
	public void load(
		SQLQuery query
		)
		throws SQLException
	{
		_name = query.getString( 1 );
		// No password is read back, so loading clears any password that is still pending.
		_password = null;
		_isPasswordModified = false;
		_isLoaded = true;
	}

	/**
	 * Creates the user with the password set on this object, then loads it.
	 */
	@Override
	public void create()
		throws SQLException
	{
		// The password is bound as a parameter, and the name is quoted as an identifier. The later
		// load marks the user as loaded, which fixes its name.
		executePrepared( "CREATE USER " + quoteIdentifier( _name ) + " IDENTIFIED BY ?", _password );
		load();
	}

	@Override
	public void beginModify()
	{
		_password = null;
		_isPasswordModified = false;
	}

	/**
	 * Changes the password if one was set since beginModify. When the user is the one connected,
	 * the database keeps the new password for its connection information.
	 * @return true if the password was changed
	 */
	@Override
	public boolean doModify()
		throws SQLException
	{
		if( !_isPasswordModified )
			return false;
		executePrepared( "ALTER USER " + quoteIdentifier( _name ) + " IDENTIFIED BY ?", _password );
		// The name is compared without case against the connected user, so the connection
		// information keeps the new password.
		if( _name.equalsIgnoreCase( _database.getCurrentUser() ) )
			_database.setPassword( _password );
		// This clears the pending password, so a second doModify without setPassword returns
		// false.
		beginModify();
		return true;
	}

	@Override
	public void cancelModify()
	{
		beginModify();
	}

	@Override
	public void delete()
		throws SQLException
	{
		execute( "DROP USER " + quoteIdentifier( _name ) );
	}

	/**
	 * The copy carries the name only: the password is not known.
	 */
	@Override
	public User duplicate()
		throws SQLException
	{
		User user = new User( _database );
		// The copy is not loaded, so its name can still be changed before it is created.
		user.setName( _name );
		return user;
	}

	/**
	 * The script names the user but leaves the password out, since it is never read back.
	 */
	@Override
	public String getScript()
		throws SQLException
	{
		return SQLAnyUtils.buildScript( new String[] { "CREATE USER " + quoteIdentifier( _name ) } );
	}
}
