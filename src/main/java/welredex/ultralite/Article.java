package welredex.ultralite;

import com.sybase.sqlanywhere.db.DBArticle;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
* The class represents the SQL Anywhere Article object.
* All Article objects are owned by a Publication object, available through  getPublication().
*
* @see Publication
* @see ArticleSet
*/
public class Article extends DatabaseObject
{
	private Publication _publication;
	
	private long _tableId;
	private String _tableName;
	private String _whereClause;
	
	private String _whereClauseCache;
	
	// marked false when the Article failed consistency tests 
	// (the table does not exist, or the table already has an article)
	private boolean _isValid; 

	/**
	 * Article(Database, Publication)
	 * Creates an Article belonging to the given Publication.
	 */
	public Article( Database db, Publication pub )
	{
		super( db );
		_publication = pub;
	}
	
	/**
	 * Initializes the Article from a DBArticle.
	 * The function returns an array list of strings for each conflict it finds.
	 * If the function adds one of the strings, it also marks the article as invalid.
	 * Strings added:
	 * - The table does not exist
	 * - The table already has an article
	 */
	public ArrayList<String> initArticleFromDBArticle( DBArticle dba ) throws SQLException
	{
		// Each call starts valid and clears no earlier state beyond this flag, so the result
		// reflects only this DBArticle.
		ArrayList<String> conflictStrs = new ArrayList<String>();
		_isValid = true;
		
		boolean bTableExists = false;
		// The table is matched by name only, case as compared by SQLAnyUtils.equals; the scan
		// stops at the first match.
		TableSet table_set = _publication.getDatabase().getTables();
		table_set.open();
		while(table_set.hasNext())
		{
			Table t = table_set.next();
			if( SQLAnyUtils.equals( t.getName(), dba.getTableName() ) )
			{
				bTableExists = true;
				break;
			}
		}
		// The set is closed after the scan, whether or not a match was found.
		table_set.close();
		if( !bTableExists )
		{
			conflictStrs.add( MessageText.format( SOSupport.getString("ARTICLE_ERRM_ARTICLE_TABLE_DONT_EXISTS"), new Object[] { dba.getTableName() } ) );
			_isValid = false;
		}
		
		// Any existing article in the publication on the same table counts as a conflict, so at
		// most one such message is added.
		ArrayList<Article> article_set = _publication.getArticles( true );
		for(Article a : article_set)
		{
			if( SQLAnyUtils.equals( a.getTableName(), dba.getTableName() ) )
			{
				conflictStrs.add( SOSupport.getString("ARTICLE_ERRM_ARTICLE_EXISTS") );
				_isValid = false;
				break;
			}
		}		
		
		// The name and WHERE clause are copied even when a conflict was found, so an invalid
		// article still reports what was asked for.
		setTableName( dba.getTableName() );
		setWhereClause( dba.getWhereClause() );
		
		return conflictStrs;
	}

	/**
	 * Gets the Publication to which the Article belongs.
	 */
	public Publication getPublication()
	{
		return _publication;
	}
	
	/**
	 * Sets the Publication to which the Article belongs.
	 */
	public void setPublication( Publication publication )
	{
		// Once loaded, the owning publication is fixed; later calls are ignored.
		if( _isLoaded ) return;
		_publication = publication;
	}

	/**
	 * See initArticleFromDBArticle(DBArticle), above.
	 */
	public boolean isValid() { return _isValid; }
	
	/**
	 * Gets the unique id of the Table to which the Article applies.
	 */
	public long getTableId()
	{
		// Returns 0 until the article has been loaded, since the id only comes from the database.
		if( !_isLoaded ) return 0; 
		return _tableId;
	}
	
	/**
	 * Gets the name of the Table to which the Article applies.
	 */
	public String getTableName()
	{
		return _tableName;
	}
	/**
	 * Sets the name of the Table to which the Article applies.
	 */
	public void setTableName( String tableName )
	{
		// The table name can only be set before loading; it identifies the article in load() and
		// in DROP TABLE.
		if( _isLoaded ) return;
		_tableName = tableName;
	}

	/**
	 * Gets the WHERE clause for the Article.
	 */
	public String getWhereClause()
	{
		return _whereClause;
	}
	/**
	 * Sets the WHERE clause for the Article.
	 */
	public void setWhereClause( String whereClause )
	{
		_whereClause = whereClause;
	}

	/**
	 * Gets the SQL used to create the Article.
	 */
	public String getArticleSQL() throws SQLException
	{
		int capacity = 128;
		StringBuilder sb = new StringBuilder( capacity );
		sb.append( quoteIdentifier( _tableName ) );
		// An empty or null WHERE clause yields just the quoted table name, for example "T" rather
		// than "T" WHERE.
		if( _whereClause != null && _whereClause.length() > 0 )
		{
			sb.append( " WHERE " );
			sb.append( _whereClause );
		}
		return sb.toString();
	}
	
	public boolean search( String text )
	{
		// A match is a plain case-sensitive substring test on the WHERE clause only.
		if( _whereClause == null ) return false;
		if( _whereClause.contains( text ) )
			return true;
		return false;
	}
	
	/**
	 * Load the data for an article from the database.
	 */
	@Override
	public void load() throws SQLException 
	{
		SQLQuery query = createQuery();
		try
		{
			// The row is looked up by publication name and table name, so both must be set before
			// loading.
			PreparedStatement ps = ArticleSet.getQueryStatement( _database, _publication.getName(), _tableName );
			query.open(ps);
			query.next();
			load( query );
		}
		finally
		{
			query.close();
		}
	}

	@Override
	public void load( SQLQuery query ) throws SQLException 
	{
		// Column order must match the query from ArticleSet: table id, table name, WHERE clause.
		int column = 1;
		_tableId 		= query.getLong(	column++ );
		_tableName 		= query.getString( 	column++ );
		_whereClause 	= query.getString( 	column++ );
		
		_isLoaded = true;
	}
	
	/**
	 * Creates the Article in the database.
	 */
	@Override
	public void create() throws SQLException
	{
		_executeAddArticle();
		// Reloading after creation fills in the table id, which only the database assigns.
		load();
	}
	
	@Override
	public void beginModify() 
	{
		// Store the current things that could change
		_whereClauseCache = _whereClause;
	}

	@Override
	public boolean doModify() throws SQLException {
		// Nothing is executed and no reload happens when the WHERE clause is unchanged since
		// beginModify().
		boolean result = _executeModifyArticle();
		if( !result )
			return false;
		
		// Set the reloaded properties
		load();
		
		// Return the result
		return result;
	}

	@Override
	public void cancelModify() 
	{
		// Restore the modifiable properties from before the modification
		_whereClause = _whereClauseCache;
	}
	
	@Override
	public void delete() throws SQLException
	{
		_executeDropArticle();
	}
	
	@Override
	public Article duplicate() throws SQLException
	{
		// The copy is not loaded, so its table name stays settable and its table id reads 0.
		Article a2 = new Article( _database, _publication );
		a2.setTableName( _tableName );
		a2.setWhereClause( _whereClause );
		
		return a2;
	}
	
	@Override
	public String getScript() throws SQLException
	{
		String [] statements = new String[1];
		statements[0] 		= _getAddArticleStatement();
		String script 		= SQLAnyUtils.buildScript( statements );
		return script;
	}

	private void _executeAddArticle() throws SQLException
	{
		execute( _getAddArticleStatement() );
	}
	private String _getAddArticleStatement() throws SQLException
	{
		int capacity = 128;
		StringBuilder sb = new StringBuilder( capacity );
		sb.append( "ALTER PUBLICATION " );
		sb.append( quoteIdentifier( _publication.getName() ) );  
		sb.append( " ADD TABLE " );
		sb.append( getArticleSQL() );
		return sb.toString();
	}
	private boolean _executeModifyArticle() throws SQLException 
	{
		if( SQLAnyUtils.equals( _whereClause, _whereClauseCache ) )
			return false;
				
		int capacity = 128;
		StringBuilder sb = new StringBuilder( capacity );
		sb.append( "ALTER PUBLICATION " );
		sb.append( quoteIdentifier( _publication.getName() ) );  
		sb.append( " ALTER TABLE " );
		sb.append( getArticleSQL() );
		execute( sb.toString() );
		// The cache now matches the applied clause, so a later cancelModify() keeps this value.
		_whereClauseCache = _whereClause;
		return true;
	}
	private void _executeDropArticle() throws SQLException
	{
		int capacity = 128;
		StringBuilder sb = new StringBuilder( capacity );
		sb.append( "ALTER PUBLICATION " );
		sb.append( quoteIdentifier( _publication.getName() ) );
		sb.append( " DROP TABLE " );
		sb.append( quoteIdentifier( _tableName ) );
		execute( sb.toString() );
	}
}
