package welredex.ultralite;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Represents the set of articles of a publication, held as a cursor that
 * retrieves Article objects one at a time.
 */
public class ArticleSet
	extends DatabaseObjectSet
{
	// ---------------------------------------------------------------------------
	// Data members 
	// ---------------------------------------------------------------------------
	private Publication _publication;

	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public ArticleSet(
		Database database,
		Publication publication
		)
	{
		super( database );
		_publication = publication;
	}

	// ---------------------------------------------------------------------------
	// Members 
	// ---------------------------------------------------------------------------

	/**
	 * Accessor for _publication
	 */
	public Publication getPublication()
	{
		return _publication;
	}

	@Override
	public void open()
		throws SQLException
	{
		_query.open( getQueryStatement( _database, _publication.getName(), null ) );
		_isOpened = true;
	}

	@Override
	public Article next()
		throws SQLException
	{
		if( !_isOpened )
			return null;
		Article article = new Article( _database, _publication );
		article.load( _query );
		return article;
	}

	/**
	 * Prepares the query of a publication's articles, or of its article on one table, in the
	 * column order that Article.load(SQLQuery) reads: table id, table name, WHERE clause.
	 * @param tableName the article's table, or null for every article of the publication
	 */
	public static PreparedStatement getQueryStatement(
		Database database,
		String publicationName,
		String tableName
		)
		throws SQLException
	{
		if( tableName == null )
			return prepareQuery( database, SQL_SELECT + SQL_ORDER, publicationName );
		return prepareQuery( database, SQL_SELECT + "AND T.table_name = ? " + SQL_ORDER, publicationName, tableName );
	}

	// ---------------------------------------------------------------------------
	// Private Static Members
	// ---------------------------------------------------------------------------
	private final static String SQL_SELECT =
		"SELECT A.table_id, T.table_name, A.where_expr "
		+ "FROM sysarticle A "
		+ "JOIN syspublication P ON P.object_id = A.publication_id "
		+ "JOIN systable T ON T.object_id = A.table_id "
		+ "WHERE P.publication_name = ? ";

	private final static String SQL_ORDER =
		"ORDER BY T.table_name "
		+ "FOR READ ONLY";
}
