package welredex.ultralite;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Represents the set of synchronization profiles of a database, held as a
 * cursor that retrieves SyncProfile objects one at a time.
 */
public class SyncProfileSet
	extends DatabaseObjectSet
{
	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public SyncProfileSet(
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
	public SyncProfile next()
		throws SQLException
	{
		// Until open has run, next returns null and does not read from the query.
		if( !_isOpened )
			return null;
		// Each call builds a new SyncProfile from the query's current row, so no profile object is
		// reused between rows.
		SyncProfile profile = new SyncProfile( _database );
		profile.load( _query );
		return profile;
	}

	/**
	 * Prepares the query of the profiles, or of the one named profile, in the column order that
	 * SyncProfile.load(SQLQuery) reads: name, options.
	 * @param profileName the profile's name, or null for every profile
	 */
	public static PreparedStatement getQueryStatement(
		Database database,
		String profileName
		)
		throws SQLException
	{
		if( profileName == null )
			return prepareQuery( database, SQL_SELECT + SQL_ORDER );
		// The name is bound as a parameter, not written into the SQL text, so it needs no quoting.
		return prepareQuery( database, SQL_SELECT + "WHERE S.profile_name = ? " + SQL_ORDER, profileName );
	}

	// ---------------------------------------------------------------------------
	// Private Static Members
	// ---------------------------------------------------------------------------
	private final static String SQL_SELECT =
		"SELECT S.profile_name, S.profile_options "
		+ "FROM syssyncprofile S ";

	/**
	 * Sorting by name gives a repeatable order, and FOR READ ONLY makes the cursor read-only.
	 */
	private final static String SQL_ORDER =
		"ORDER BY S.profile_name "
		+ "FOR READ ONLY";
}
