package welredex.ultralite;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Represents the set of publications of a database, held as a cursor that
 * retrieves Publication objects one at a time.
 */
public class PublicationSet
	extends DatabaseObjectSet
{
	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public PublicationSet(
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
	public Publication next()
		throws SQLException
	{
		if( !_isOpened )
			return null;
		Publication publication = new Publication( _database );
		publication.load( _query );
		return publication;
	}

	/**
	 * Prepares the query of the publications, or of the one named publication, in the column
	 * order that Publication.load(SQLQuery) reads: id, name.
	 * @param publicationName the publication's name, or null for every publication
	 */
	public static PreparedStatement getQueryStatement(
		Database database,
		String publicationName
		)
		throws SQLException
	{
		if( publicationName == null )
			return prepareQuery( database, SQL_SELECT + SQL_ORDER );
		return prepareQuery( database, SQL_SELECT + "WHERE P.publication_name = ? " + SQL_ORDER, publicationName );
	}

	// ---------------------------------------------------------------------------
	// Private Static Members
	// ---------------------------------------------------------------------------
	private final static String SQL_SELECT =
		"SELECT P.object_id, P.publication_name "
		+ "FROM syspublication P ";

	private final static String SQL_ORDER =
		"ORDER BY P.publication_name "
		+ "FOR READ ONLY";
}
