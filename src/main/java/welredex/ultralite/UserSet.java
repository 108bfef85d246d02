package welredex.ultralite;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Represents the set of users of a database, held as a cursor that retrieves
 * User objects one at a time.
 */
public class UserSet
	extends DatabaseObjectSet
{
	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public UserSet(
		Database database
		)
	{
		super( database );
	}

	// ---------------------------------------------------------------------------
	// Members 
	// ---------------------------------------------------------------------------

	@Override
	public void open()
		throws SQLException
	{
		_query.open( getQueryStatement( _database, null ) );
		_isOpened = true;
	}

	@Override
	public User next()
		throws SQLException
	{
		// Until open has run, next returns null and does not read from the query.
		if( !_isOpened )
			return null;
		// Each call builds a new User from the query's current row, and the user is marked as
		// loaded.
		User user = new User( _database );
		user.load( _query );
		return user;
	}

	/**
	 * Prepares the query of the users, or of the one named user.
	 * @param userName the user's name, or null for every user
	 */
	public static PreparedStatement getQueryStatement(
		Database database,
		String userName
		)
		throws SQLException
	{
		if( userName == null )
			return prepareQuery( database, SQL_SELECT + SQL_ORDER );
		// The name is bound as a parameter, not written into the SQL text, so it needs no quoting.
		return prepareQuery( database, SQL_SELECT + "WHERE U.user_name = ? " + SQL_ORDER, userName );
	}

	// ---------------------------------------------------------------------------
	// Private Static Members
	// ---------------------------------------------------------------------------
	private final static String SQL_SELECT =
		"SELECT U.user_name "
		+ "FROM sysuser U ";

	/**
	 * Sorting by name gives a repeatable order, and FOR READ ONLY makes the cursor read-only.
	 */
	private final static String SQL_ORDER =
		"ORDER BY U.user_name "
		+ "FOR READ ONLY";
}
