package welredex.ultralite;

import com.sybase.sqlanywhere.db.DBArticle;
import com.sybase.sqlanywhere.db.DBPublication;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 *	Object representing a single publication.
 *	@exclude
 */
public class Publication
				extends DatabaseObject
{

	private	long				_id;
	private String				_name;
	private ArrayList<Article>		_articles;
	private	String				_nameCache;

	private boolean				_areArticlesLoaded;
	private String				_createString;
	private ArrayList<Article>		_articlesAdded;
	private ArrayList<Article>		_articlesModified;
	private ArrayList<Article>		_articlesDeleted;
	private boolean				_isValid;


	// {{{ initPublicationFromDBPublication
	/**
	 *	Initialize this object from a DBPublication object.
	 *
	 *	@param		dbPublication	A DBPublication object.
	 *
	 *	@return						An array of Strings containing any paste 
	 *								warning messages for this publication and its articles.
	 *								If no warning messages, then the length of the array is 0.
	 *
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 */
	public ArrayList<String> initPublicationFromDBPublication( DBPublication dbPublication )
		throws SQLException
	{
		DBArticle[]			dbArticles				= null;
		ArrayList<String>	warnings				= null;

		dbArticles		= dbPublication.getArticles();
		warnings		= new ArrayList<String>();

		_articles		= new ArrayList<Article>();
		// Stays false unless at least one article turns out valid; only valid articles go into
		// _articles.
		_isValid		= false;

		setName( dbPublication.getName() );

		for( DBArticle dbArticle : dbArticles ) 
		{
			Article 		article = new Article( _database, this );
			ArrayList<String>	articleWarnings = article.initArticleFromDBArticle( dbArticle );

			// Copy all warnings from this (article) array list
			// into this (publication) array list.
			if( articleWarnings.size() != 0 ) {
				// Loop through each message
				for( String message : articleWarnings ) {
					warnings.add( message );
				}
			}

			// If we have a valid article then set the valid flag for this
			// object and add the article to this object.
			if( article.isValid() ) {
				_isValid = true;
				_articles.add( article );
			}
		}

		//	if all articles in the publication are invalid, we add warning message for the whole publication.
		//
		if (_isValid == false) {
			// A publication with no valid articles gets one extra warning naming it, added after
			// all the article warnings.
			warnings.add( MessageText.format( SOSupport.getString( "PUB_ERRM_PASTE_NO_VALID_ARTICLES" ), 
											  new Object[] { _name }) );
		}

		//	set the flags indicating this publication and its articles 
		//	have been loaded into their respective private structures
		_areArticlesLoaded = true;
		_isLoaded			= true;

		return warnings;
	}
	// }}}

	public Publication( Database database )
	{
		super( database );
	}

	// ******************************************
	//	Access methods.
	//	

	// {{{ getId
	/**
	 *	Return the (internal) unique identifier of this publication.
	 *
	 *	@return						The identifier.
	 */
	public long getId()
	{
		if( !_isLoaded ) {
			return 0;
		}
		return _id;
	}
	// }}}

	// {{{ getName
	/**
	 *	Return the name of this publication.
	 *
	 *	@return						The name.
	 */
	public String getName()
	{
		return _name;
	}
	// }}}

	// {{{ setName
	/**
	 *	Set the name of this publication.
	 *
	 *	@param		name			The new name.
	 */
	public void setName( String name )
	{
		_name = name;
	}
	// }}}

	// {{{ isValid
	public boolean isValid()
	{
		return _isValid;
	}
	// }}}

	// {{{ getArticles
	/**
	 *	Return all articles.  Getting the articles for any modified 
	 *	publication will return the original state (before modification) 
	 *	of the articles.
	 *
	 *	@param		refresh			A flag indicating to force a refresh
	 *								of the article array.
	 *
	 *	@return						The array of Article objects.
	 *
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 */
	public ArrayList<Article> getArticles( boolean refresh )
		throws SQLException
	{
		// An unloaded publication returns whatever list setArticles() gave it, which may be null,
		// and never queries the database.
		if (!_isLoaded) {
			return _articles;
		}
		if (!_areArticlesLoaded || refresh) {
			_loadArticles();
		}
		return _articles;
	}
	// }}}

	// {{{ setArticles
	/**
	 *	Set the list of articles for this publication.
	 *
	 *	NOTE: for a modification of a loaded publication, use the setXXX
	 *	methods for the modified, insert, and deleted list of Article objects.
	 *
	 *	@param		articleArray	An array of Article objects.
	 */
	public void setArticles( ArrayList<Article> articleArray )
	{
		// Once loaded, the article list can change only through the added, modified and deleted
		// lists.
		if( _isLoaded ) {
			return;
		}
		_articles = articleArray;
		return;
	}
	// }}}

	// {{{ getArticlesAdded
	/**
	 *	Get the list of added articles for this modified publication.
	 *
	 *	@return						The array of Article objects.
	 */
	public ArrayList<Article> getArticlesAdded()
	{
		if( !_isLoaded ) {
			return null;
		}

		return _articlesAdded;
	}
	// }}}

	// {{{ setArticlesAdded
	/**
	 *	Set the list of articles to add to the publication.  This method
	 *	should only be invoked after a call to beginModify().
	 *
	 *	@param		articlesAdded	An array of Article objects.
	 */
	public void setArticlesAdded( ArrayList<Article> articlesAdded )
	{
		// The change lists are kept only for a loaded publication; for an unloaded one the call is
		// ignored.
		if (!_isLoaded) {
			return;
		}

		_articlesAdded = articlesAdded;
		return;
	}
	// }}}

	// {{{ getArticlesModified
	public ArrayList<Article> getArticlesModified()
	{
		if( !_isLoaded ) {
			return null;
		}
		return _articlesModified;
	}
	// }}}

	// {{{ setArticlesModified
	public void setArticlesModified( ArrayList<Article> articlesModified )
	{
		if( !_isLoaded ) {
			return;
		}
		_articlesModified = articlesModified;
		return;
	}
	// }}}

	// {{{ getArticlesDeleted
	public ArrayList<Article> getArticlesDeleted()
	{
		if( !_isLoaded ) {
			return null;
		}
		return _articlesDeleted;
	}
	// }}}

	// {{{ setArticlesDeleted
	public void setArticlesDeleted( ArrayList<Article> articlesDeleted )
	{
		if( !_isLoaded ) {
			return;
		}
		_articlesDeleted = articlesDeleted;
		return;
	}
	// }}}

	// ******************************************
	//	Database object methods.

	// {{{ load
	/**
	 *	Load all data for the current object from the database.
	 *
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 */
	@Override
	public void load()
		throws SQLException
	{
		SQLQuery query = createQuery();

		try
		{
			// Finds the row by the current name, so this must run before a rename or after it has
			// been applied, never in between.
			query.open( PublicationSet.getQueryStatement( _database, _name ));
			// The result of next() is not checked; load(query) then reads whatever row the query
			// is on.
			query.next();
			load( query );
		}
		finally
		{
			query.close();
		}
	}
	// }}}

	// {{{ load
	/**
	 *	Load all data for the current object from the database.
	 *
	 *	@param		query			Object containing query result set.
	 *
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 */
	@Override
	public void load( SQLQuery query )
		throws SQLException
	{
		// result set columns: 1 = id, 2 = name
		_id				= query.getLong( 1 );
		_name			= query.getString( 2 );
		// Stores the loaded name as the baseline that a later rename is compared against.
		_nameCache		= _name;

		_isLoaded		= true;
		// Forces the next getArticles() call to re-read the articles, since they may have changed
		// in the database.
		_areArticlesLoaded = false;
		_createString	= null;

		return;
	}
	// }}}

	// {{{ create
	/**
	 *	Method to create a new database object.
	 *
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 *
	 *	@see			DatabaseObjectSet
	 */
	@Override
	public void create()
		throws SQLException
	{
		// Reloads after creating so the id and name come from the database row.
		_executeCreatePublication();
		load();
		return;
	}
	// }}}

	// {{{ beginModify
	/**
	 *	Called to being the modification state of the object.
	 */
	@Override
	public void beginModify()
	{
		_nameCache			= _name;
		_articlesAdded		= null;
		_articlesModified	= null;
		_articlesDeleted	= null;
		return;
	}
	// }}}

	// {{{ doModify
	/**
	 *	Modify the object, based on any changes made since beginModify() was
	 *	called.
	 *
	 *	@return						true if the object was loaded from the 
	 *								database as a result of this action.
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 *
	 *	@see 			#beginModify()
	 *	@see			#load()
	 */
	@Override
	public boolean doModify()
		throws SQLException
	{
		// Reloads only when some ALTER ran; false means nothing changed or the publication was
		// never loaded.
		if (!_executeAlterPublication()) {
			return false;
		}
		load();
		return true;
	}
	// }}}

	// {{{ cancelModify
	/**
	 *	Called to cancel the modified state, if not yet a physical database 
	 *	object definition. 
	 *
	 *	@see 			#beginModify()
	 */
	@Override
	public void cancelModify()
	{
		// Rolls the name back to the value saved by beginModify() or the last load.
		_name		= _nameCache;

		_articlesAdded			= null;
		_articlesModified		= null;
		_articlesDeleted		= null;

		return;
	}
	// }}}

	// {{{ delete
	/**
	 *	Delete this database object from the database.
	 *
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 */
	@Override
	public void delete()
		throws SQLException
	{

		_executeDropPublication();
		return;
	}
	// }}}

	// {{{ duplicate
	/**
	 *	Return a copy of this object.  The new object will need to be created.
	 *
	 *	@return						The new database object.
	 *
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 */
	@Override
	public Publication duplicate()
		throws SQLException
	{
		Publication publication = new Publication( _database );

		publication.setName( _name );
		// The copy shares this publication's article list and stays unloaded, so it can later be
		// created.
		publication.setArticles( getArticles( false ) );
		return publication;
	}
	// }}}

	// {{{ getScript
	/**
	 *	Returns the unload script for this object, if appropriate.
	 *
	 *	@return						The create script for the object.
	 *
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 */
	@Override
	public String getScript()
		throws SQLException
	{
		String[] sqlAry = new String[] { _getCreatePublicationStatement() };
		return SQLAnyUtils.buildScript( sqlAry );
	}
	// }}}

	// ******************************************
	//	Private methods.

	// {{{ _loadArticles
	/**
	 *	Load the articles for this publication.
	 *
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 */
	private void _loadArticles()
		throws SQLException
	{
		ArticleSet 	articleSet = new ArticleSet( _database, this );
		_articles = new ArrayList<Article>();

		// Loop through all the articles returned
		// from the ArticleSet and add them to the
		// article list of this publication.
		articleSet.open();

		while (articleSet.hasNext())
		{
			Article article = articleSet.next();
			_articles.add( article );
		}
		articleSet.close();

		_areArticlesLoaded = true;
		_createString = _getCreatePublicationStatement();
		return;
	}
	// }}}

	// {{{ _executeCreatePublication
	/**
	 *	Create the publication associated with this object in the database.
	 *
	 *	@exception		SQLException
	 *						All underlying SQL API exceptions.
	 */
	private void _executeCreatePublication()
		throws SQLException
	{
		execute( _getCreatePublicationStatement()  );
		return;
	}
	// }}}

	// {{{ _getCreatePublicationStatement
	/**
	 *	Get the SQL create publication statement.
	 *
	 *	@return 						The SQL create statement.
	 *
	 *	@exception		SQLException
	 *						All underlying SQL API exceptions.
	 */
	private String _getCreatePublicationStatement()
		throws SQLException
	{
		// Create the SQL to execute
		StringBuilder	sqlString = new StringBuilder( 128 );

		// Reads the stored list without forcing a refresh; with no articles the statement has an
		// empty table list.
		ArrayList<Article>	articles = getArticles( false );

		sqlString.append( "CREATE PUBLICATION " );
		sqlString.append( quoteIdentifier( _name ) );
		sqlString.append( " (\n" );

		int length = articles.size();

		// Loop through the article list and add each one to
		// the publication.
		for (int i = 0; i < length; i++)
		{
			Article article = articles.get( i );
			sqlString.append("\tTABLE ");
			sqlString.append(article.getArticleSQL());

			// Each article line ends with a comma except the last; for example, three articles
			// give ",\n", ",\n", "\n".
			if( i < length -1) {
				sqlString.append(",\n");
			}
			else {
				sqlString.append("\n");
			}
		}

		sqlString.append( ")" );

		return sqlString.toString();
	}
	// }}}

	// {{{ _executeAlterPublication
	/**
	 *	Alter an existing publication in the database.
	 *
	 *	@return						true if the publication was 
	 *								modified; false otherwise
	 *
	 *	@exception		SQLException
	 *						All underlying SQL API exceptions.
	 */
	private boolean _executeAlterPublication()
		throws SQLException
	{
		//	Check for name differences
		//	
		boolean	isNameChange = !SQLAnyUtils.equals( _name, _nameCache );
		// A null list and an empty list both count as no change.
		boolean	isArticlesAdded = (_articlesAdded == null || _articlesAdded.size() <= 0 ? false : true);
		boolean	isArticlesModified = (_articlesModified == null || _articlesModified.size() <= 0 ? false : true);
		boolean	isArticlesDeleted = (_articlesDeleted == null || _articlesDeleted.size() <= 0 ? false : true);

		// If no changes, 
		//		 get out.
		if( !isNameChange && !isArticlesAdded && !isArticlesModified && !isArticlesDeleted ) {
			return false;
		}

		// Only a publication loaded from the database can be altered.
		if (!_isLoaded) {
			return false;
		}

		//	Cache the create statement of the current definition
		if (_createString == null) {
			// Keeps the definition as it was before the alter, but only if none is cached yet.
			_createString = _getCreatePublicationStatement();
		}

		// Create the SQL to execute
		StringBuilder	sqlString = new StringBuilder( 128 );

		if (isNameChange) {
			// The rename runs first, so every later statement uses the new name, and _nameCache
			// follows it to keep them equal.
			sqlString.append( "ALTER PUBLICATION ");
			sqlString.append( quoteIdentifier( _nameCache ) );
			sqlString.append( " RENAME " );
			sqlString.append( quoteIdentifier( _name ) );

			execute( sqlString.toString() );

			sqlString.setLength( 0 );
			_nameCache = _name;
		}

		if (isArticlesAdded)
		{
			Article		article = null;

			// Loop through all the added articles and add one at a time.
			for( Iterator i = _articlesAdded.iterator(); i.hasNext(); )
			{
				article = (Article)i.next();

				sqlString.append( "ALTER PUBLICATION " );
				sqlString.append( quoteIdentifier( _name ) );
				sqlString.append( " ADD TABLE " );
				sqlString.append( article.getArticleSQL() );

				execute( sqlString.toString() );

				sqlString.setLength( 0 );
			} // End of for() loop.

			// Each list is cleared only after all of its statements succeed; if one fails the
			// exception propagates and the list stays set.
			_articlesAdded = null;
		}

		if (isArticlesModified) 
		{
			Article		article = null;

			// Loop through all the modified articles and alter one at a time.
			for( Iterator i = _articlesModified.iterator(); i.hasNext(); )
			{
				article = (Article)i.next();

				sqlString.append( "ALTER PUBLICATION " );
				sqlString.append( quoteIdentifier( _name ) );
				sqlString.append( " ALTER TABLE " );
				sqlString.append( article.getArticleSQL() );

				execute( sqlString.toString() );

				sqlString.setLength( 0 );
			} // End of for() loop.

			_articlesModified = null;
		}

		if (isArticlesDeleted) 
		{
			Article		article = null;

			// Loop through all the deleted articles and delete one at a time.
			for( Iterator i = _articlesDeleted.iterator(); i.hasNext(); )
			{
				article = (Article)i.next();

				sqlString.append( "ALTER PUBLICATION " );
				sqlString.append( quoteIdentifier( _name ) );
				sqlString.append( " DROP TABLE " );
				// A drop names only the table, while add and alter send the article's full SQL.
				sqlString.append( quoteIdentifier( article.getTableName() ) );

				execute( sqlString.toString() );

				sqlString.setLength( 0 );
			} // End of for() loop.

			_articlesDeleted = null;
		}

		// Reloads the articles from the database, which also refreshes _createString.
		_loadArticles();

		return true;
	}
	// }}}

	// {{{ _executeDropPublication
	/**
	 *	Drop the publication associated with this object from the database.
	 *
	 *	@exception		SQLException
	 *						All underlying SQL API exceptions.
	 */
	private void _executeDropPublication()
		throws SQLException
	{
		StringBuffer	sqlString		= new StringBuffer(128);

		sqlString.append( "DROP PUBLICATION ");
		sqlString.append( quoteIdentifier( _name ) );

		execute( sqlString.toString() );

		return;
	}
	// }}}

}
