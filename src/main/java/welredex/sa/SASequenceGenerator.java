/*
 * Models one database sequence generator. It reads its settings from a catalog query, lets them be
 * edited in memory, and writes them back as CREATE, ALTER, COMMENT ON and DROP SEQUENCE
 * statements. Each editable setting has a *Cache twin holding the last value known to be in the
 * database: load fills both, revert copies the twins back, and ALTER emits clauses only for
 * settings that differ from their twin. After create or modify succeeds, load(false) reads the row
 * again and tells the owning set whether the generator was added, changed or removed. Name and
 * owner are fixed once loaded, and the two ids can only be read while loaded.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;

import javax.swing.Icon;

//-----------------------------------------------------------------------------
// Sequence generator
//-----------------------------------------------------------------------------

public class SASequenceGenerator extends SAObject<SASequenceGenerator> {
	//
	// Constants
	//

	public static final long MIN_VALUE					= Long.MIN_VALUE + 1;
	public static final long MAX_VALUE					= Long.MAX_VALUE;
	/**
	 * Long.MIN_VALUE + 1 is the negation of Long.MAX_VALUE, so the range is symmetric; negating
	 * Long.MIN_VALUE itself would overflow back to Long.MIN_VALUE.
	 */
	public static final long MIN_INCREMENT				= Long.MIN_VALUE + 1;
	public static final long MAX_INCREMENT				= Long.MAX_VALUE;
	public static final long MIN_CACHE_SIZE				= 1L;
	public static final long MAX_CACHE_SIZE				= 4294967295L;
	/**
	 * _getCreateSequenceStatement compares the minimum, maximum, increment and cache defaults with
	 * the current values and leaves out a clause on a match; for example, a cache size of 100
	 * writes no CACHE clause.
	 */
	public static final long DEFAULT_MIN_VALUE			= 1L;
	public static final long DEFAULT_MAX_VALUE			= Long.MAX_VALUE;
	public static final long DEFAULT_START_VALUE		= 1L;
	public static final long DEFAULT_INCREMENT_VALUE	= 1L;
	public static final long DEFAULT_CACHE_SIZE			= 100L;

	//
	// Class methods
	//

	public static String getDisplayName( String strName, String strOwner)
	{
		return SQLAnyUtils.buildNameWithOwner( strName, strOwner);
	}

	//
	// Instance methods
	//

	public SASequenceGenerator( SADatabase sadbDatabase)
	{
		super( sadbDatabase);
	}

	public void destroy()
	{
		// A repeated destroy is a no-op; the first call clears the id, names and comments, then
		// hands over to the superclass.
		if( _isDestroyed ) {
			return;
		}

		_objectId = null;
		_name = _owner = null;
		_comment = _commentCache = null;

		super.destroy();
	}

	public BigDecimal getObjectId()
	{
		// A new, unsaved generator has no database id, so this throws instead of returning a
		// meaningless value.
		if( !_isLoaded ) {
			throw new UnsupportedOperationException( "Can't obtain a new sequence generator's object id");
		}
		return _objectId;
	}

	public long getOwnerId()
	{
		if( !_isLoaded ) {
			throw new UnsupportedOperationException( "Can't obtain a new sequence generator's owner id");
		}
		return _ownerId;
	}

	public String getName()	{ return _name; }

	public void setName( String strName)
	{
		// Name and owner are what load queries by and what every statement targets, so once loaded
		// they are frozen; changing them would point the object at a different sequence.
		if( _isLoaded ) {
			throw new UnsupportedOperationException( "Can't modify an existing sequence generator's name");
		}
		_name = strName;
	}

	public String getOwner()	{ return _owner; }

	public void setOwner( String strOwner)
	{
		if( _isLoaded ) {
			throw new UnsupportedOperationException( "Can't modify an existing sequence generator's owner");
		}
		_owner = strOwner;
	}

	public long getMinimumValue()	{ return _minimumValue; }

	/**
	 * These setters change only the in-memory value; nothing reaches the database until create or
	 * modify, and revert restores the cached values.
	 */
	public void setMinimumValue( long lngMinimumValue)	{ _minimumValue = lngMinimumValue; }

	public long getMaximumValue()	{ return _maximumValue; }

	public void setMaximumValue( long lngMaximumValue)	{ _maximumValue = lngMaximumValue; }

	public long getStartValue()	{ return _startValue; }

	public void setStartValue( long lngStartValue)	{ _startValue = lngStartValue; }

	public long getIncrementValue()	{ return _incrementValue; }

	public void setIncrementValue( long lngIncrementValue)	{ _incrementValue = lngIncrementValue; }

	public boolean isCycling()	{ return _isCycling; }

	public void setCycling( boolean boolCycling)	{ _isCycling = boolCycling; }

	public long getCacheSize()	{ return _cacheSize; }

	public void setCacheSize( long lngCacheSize)	{ _cacheSize = lngCacheSize; }

	public String getComment()	{ return _comment; }

	public void setComment( String strComment)	{ _comment = strComment; }

	public void restart( long lngStartValue) throws SAException
	{
		// On success _executeRestart sets both _startValue and its cache, so in-memory state
		// already matches without a reload.
		if( _executeRestart( lngStartValue) ) {
			return;
		}
		load( false);
	}

	public void load( boolean boolReload) throws SAException
	{
		// Captured before any unload so the notification below reflects the state the caller saw.
		boolean						boolWasLoaded          = _isLoaded;
		SAQuery						query                  = _database.createQuery();
		SASequenceGeneratorSet		sequenceGeneratorSet   = _database.getSequenceGeneratorSet();

		// unload only clears _isLoaded; because boolWasLoaded was taken first, a reload still
		// reports changed or removed, not added.
		if( boolReload && boolWasLoaded ) {
			unload();
		}

		try {
			query.open( SASequenceGeneratorSet.getQuerySQL( _database, _name, _owner));
			// Only the first row matching the current name and owner is read.
			if( query.next() ) {
				load( query);
			} else {
				// No row means the sequence is not in the database, which leads to the deleted
				// error below.
				_isLoaded = false;
			}
		} catch( SAException e ) {
			// The exception keeps its type but gets a localized load-failed message naming this
			// generator; the finally closes the query on both paths.
			e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "SEQUENCEGEN_ERRM_LOAD_FAILED"), getDisplayName()));
			throw e;
		} finally {
			query.close();
		}

		// Outcomes: found and was loaded gives objectChanged; found and new gives objectAdded;
		// missing and was loaded gives objectRemoved and then throws; missing and new throws
		// without notifying.
		if( _isLoaded ) {
			if( boolWasLoaded ) {
				sequenceGeneratorSet.objectChanged( this);
			} else {
				sequenceGeneratorSet.objectAdded( this);
			}
		} else {
			if( boolWasLoaded ) {
				sequenceGeneratorSet.objectRemoved( this);
			}

			throw new SAException( MessageText.format( SAUtils.getLocalizedString( "SEQUENCEGEN_ERRM_WAS_DELETED"), getDisplayName()));
		}
	}

	public void load( SAQuery query) throws SAException
	{
		// Columns are read by position 1 to 11, so the query passed in must select them in exactly
		// this order.
		_objectId = query.getBigDecimal( 1);
		_ownerId = query.getLong( 2);
		_name = query.getString( 3);
		_owner = query.getString( 4);
		_minimumValue = query.getLong( 5);
		_maximumValue = query.getLong( 6);
		_startValue = query.getLong( 7);
		_incrementValue = query.getLong( 8);

		short	shrCycling = query.getShort( 9);

		_cacheSize = query.getLong( 10);
		_comment = query.getString( 11);

		// Only a stored value of 1 counts as cycling; 0 or any other value is non-cycling.
		_isCycling = (shrCycling == 1);
		_isLoaded = true;		// Treat as loaded beyond this point

		// Setting the caches equal to the loaded values makes a fresh load count as unchanged, so
		// an immediate modify issues no statement.
		_minimumValueCache = _minimumValue;
		_maximumValueCache = _maximumValue;
		_startValueCache = _startValue;
		_incrementValueCache = _incrementValue;
		_isCyclingCache = _isCycling;
		_cacheSizeCache = _cacheSize;
		_commentCache = _comment;
	}

	public void unload() throws SAException
	{
		// Only the flag changes; field values and caches are kept, so a following load can still
		// query by name and owner.
		_isLoaded = false;
	}

	public void create() throws SAException
	{
		boolean		boolToLoad = false;

		try {
			// boolToLoad turns true only after CREATE succeeds; if the comment statement then
			// fails, the finally still reloads the created sequence and the comment error
			// propagates.
			boolToLoad = _executeCreateSequence();
			_executeSetComment( false);
		} finally {
			if( boolToLoad ) {
				load( false);
			}
		}
	}

	public boolean modify() throws SAException
	{
		// The non-short-circuit & makes both steps run. For example, if only the comment changed,
		// alter returns false, the comment step returns true, the condition is false, and the
		// generator is reloaded.
		if( !_executeAlterSequence() & !_executeSetComment( true) ) {
			return false;
		}
		load( false);
		return true;
	}

	public void revert()
	{
		// Name and owner are not reverted because they cannot change after loading.
		_minimumValue = _minimumValueCache;
		_maximumValue = _maximumValueCache;
		_startValue = _startValueCache;
		_incrementValue = _incrementValueCache;
		_isCycling = _isCyclingCache;
		_cacheSize = _cacheSizeCache;
		_comment = _commentCache;
	}

	public void delete() throws SAException
	{
		// The drop runs first; if it throws, the set is not told and this object stays intact.
		// After success the object is removed, unloaded and destroyed, and should not be used
		// again.
		_executeDropSequence();
		_database.getSequenceGeneratorSet().objectRemoved(this);
		unload();
		destroy();
	}

	public SASequenceGenerator duplicate() throws SAException
	{
		// Built with no database and copying only the database key; setName and setOwner succeed
		// because the copy is not loaded.
		SASequenceGenerator	sagNew = new SASequenceGenerator( null);

		sagNew.setDatabaseKey( _databaseKey);

		sagNew.setName( _name);
		sagNew.setOwner( _owner);
		sagNew.setMinimumValue( _minimumValue);
		sagNew.setMaximumValue( _maximumValue);
		sagNew.setStartValue( _startValue);
		sagNew.setIncrementValue( _incrementValue);
		sagNew.setCycling( _isCycling);
		sagNew.setCacheSize( _cacheSize);
		sagNew.setComment( _comment);

		// The script is taken from the source now, because the copy, having a null database and
		// not being loaded, will not rebuild it in getScript.
		sagNew._script = getScript();
		return sagNew;
	}

	public Icon getIcon( boolean boolSelected)	{ return SAUtils.getIcon( "sequencegen", boolSelected); }

	public String getDisplayName()	{ return getDisplayName( _name, _owner); }

	public String getDisplayType()	{ return SAUtils.getLocalizedString( "SEQUENCEGEN_TYPE_SEQUENCEGEN"); }

	/**
	 * The key is the database object id, which is null until loaded; getKeyString works before
	 * loading because it uses owner and name.
	 */
	public Object getKey()	{ return _objectId; }

	public String getKeyString()	{ return SAUtils.buildKeyString( _owner, _name); }

	public String getDuplicateObjectName()	{ return _name; }

	public String getScript() throws SAException
	{
		// The script is rebuilt from the current in-memory values, so unsaved edits appear in it.
		if( _isLoaded || (_database != null) ) {
			/*
			 * A detached, unloaded copy keeps its stored script.
			 */
			_script = SQLAnyUtils.buildScript( new String[]{_getCreateSequenceStatement(), _getSetCommentStatement( false)});
		}
		return _script;
	}

	//
	// Instance methods
	//

	/**
	 * Executes (CREATE SEQUENCE) to create this sequence generator in the database.
	 *
	 * @return boolean True if the sequence generator was created
	 *
	 * @exception	SAException
	 *				- thrown by {@link SADatabase#execute} given an invalid SQL statement
	 */
	protected boolean _executeCreateSequence() throws SAException
	{
		boolean	boolCreated = false;

		try {
			_database.execute( _getCreateSequenceStatement());
			// Reached only when execute returns; on failure the same exception is rethrown with a
			// localized create-failed message.
			boolCreated = true;
		} catch( SAException e ) {
			e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "SEQUENCEGEN_ERRM_CREATE_FAILED"), getDisplayName()));
			throw e;
		}

		return boolCreated;
	}

	/**
	 * Returns the (CREATE SEQUENCE) SQL statement suitable for creating this sequence generator.
	 *
	 * @return String The SQL statement
	 */
	protected String _getCreateSequenceStatement()
	{
		StringBuilder	strbSQL = new StringBuilder( 128);

		strbSQL.append( "CREATE SEQUENCE ");
		// Owner and name are each quoted separately and joined with a dot.
		strbSQL.append( _database.quoteIdentifier( _owner));
		strbSQL.append( '.');
		strbSQL.append( _database.quoteIdentifier( _name));

		if( _minimumValue != DEFAULT_MIN_VALUE ) {
			strbSQL.append( " MINVALUE ");
			strbSQL.append( String.valueOf( _minimumValue));
		}

		if( _maximumValue != DEFAULT_MAX_VALUE ) {
			strbSQL.append( " MAXVALUE ");
			strbSQL.append( String.valueOf( _maximumValue));
		}

		assert( _incrementValue != 0 );
		// START WITH is left out when the start equals the bound the sequence begins from: the
		// minimum when ascending, the maximum when descending. With min 1, increment 1 and start 1
		// no clause is written; with min 1, increment 5 and start 10 it writes START WITH 10. With
		// assertions off, a zero increment matches neither branch and writes no clause.
		if( ((_incrementValue > 0) && (_startValue != _minimumValue))
		  || ((_incrementValue < 0) && (_startValue != _maximumValue)) )
		{
			strbSQL.append( " START WITH ");
			strbSQL.append( String.valueOf( _startValue));
		}

		if( _incrementValue != DEFAULT_INCREMENT_VALUE ) {
			strbSQL.append( " INCREMENT BY ");
			strbSQL.append( String.valueOf( _incrementValue));
		}

		if( _isCycling ) {
			// A non-cycling generator writes no cycle clause here, unlike ALTER, which writes NO
			// CYCLE.
			strbSQL.append( " CYCLE");
		}

		if( _cacheSize != DEFAULT_CACHE_SIZE ) {
			// Any size of 1 or less, including 0 or negatives, becomes NO CACHE; for example, 1
			// gives NO CACHE and 500 gives CACHE 500.
			if( _cacheSize <= 1 ) {
				strbSQL.append( " NO CACHE");
			} else {
				strbSQL.append( " CACHE ");
				strbSQL.append( String.valueOf( _cacheSize));
			}
		}
		return strbSQL.toString();
	}

	/**
	 * Executes (ALTER SEQUENCE) to modify this sequence generator in the database.
	 *
	 * @return boolean True if the sequence generator was modified, false if no action was taken
	 *
	 * @exception	SAException
	 *				- thrown by {@link SADatabase#execute} given an invalid SQL statement
	 */
	protected boolean _executeAlterSequence() throws SAException
	{
		// Each flag compares the edited value with its last known database value.
		boolean			boolMinimumChanged		= (_minimumValue != _minimumValueCache);
		boolean			boolMaximumChanged		= (_maximumValue != _maximumValueCache);
		boolean			boolStartChanged		= (_startValue != _startValueCache);
		boolean			boolIncrementChanged	= (_incrementValue != _incrementValueCache);
		boolean			boolCyclingChanged		= (_isCycling != _isCyclingCache);
		boolean			boolCacheChanged		= (_cacheSize != _cacheSizeCache);

		// With nothing changed, no statement is sent; the comment is handled separately by
		// _executeSetComment.
		if( !boolMinimumChanged
		  && !boolMaximumChanged
		  && !boolIncrementChanged
		  && !boolStartChanged
		  && !boolCyclingChanged
		  && !boolCacheChanged )
		{
			return false;
		}

		StringBuilder	strbSQL = new StringBuilder( 128);

		strbSQL.append( "ALTER SEQUENCE ");
		strbSQL.append( _database.quoteIdentifier( _owner));
		strbSQL.append( '.');
		strbSQL.append( _database.quoteIdentifier( _name));

		if( boolMinimumChanged ) {
			strbSQL.append( " MINVALUE ");
			strbSQL.append( String.valueOf( _minimumValue));
		}

		if( boolMaximumChanged ) {
			strbSQL.append( " MAXVALUE ");
			strbSQL.append( String.valueOf( _maximumValue));
		}

		if( boolStartChanged ) {
			// On an existing sequence a changed start value is applied as RESTART WITH.
			strbSQL.append( " RESTART WITH ");
			strbSQL.append( String.valueOf( _startValue));
		}

		if( boolIncrementChanged ) {
			strbSQL.append( " INCREMENT BY ");
			strbSQL.append( String.valueOf( _incrementValue));
		}

		if( boolCyclingChanged ) {
			strbSQL.append( _isCycling ? " CYCLE" : " NO CYCLE");
		}

		if( boolCacheChanged ) {
			// Any change writes an explicit clause, even a change back to the default of 100.
			if( _cacheSize <= 1 ) {
				strbSQL.append( " NO CACHE");
			} else {
				strbSQL.append( " CACHE ");
				strbSQL.append( String.valueOf( _cacheSize));
			}
		}

		try {
			_database.execute( strbSQL.toString());
		} catch( SAException e ) {
			e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "SEQUENCEGEN_ERRM_MODIFY_FAILED"), getDisplayName()));
			throw e;
		}

		// The caches are updated only after execute succeeds; on failure they keep their old
		// values, so a retry sends the same clauses again.
		_minimumValueCache = _minimumValue;
		_maximumValueCache = _maximumValue;
		_startValueCache = _startValue;
		_incrementValueCache = _incrementValue;
		_isCyclingCache = _isCycling;
		_cacheSizeCache = _cacheSize;

		return true;
	}

	/**
	 * Touches only the start value; other pending edits and their caches are left as they are.
	 */
	protected boolean _executeRestart( long lngStartValue) throws SAException
	{
		StringBuilder	strbSQL = new StringBuilder( 128);

		strbSQL.append( "ALTER SEQUENCE ");
		strbSQL.append( _database.quoteIdentifier( _owner));
		strbSQL.append( '.');
		strbSQL.append( _database.quoteIdentifier( _name));
		strbSQL.append( " RESTART WITH ");
		strbSQL.append( String.valueOf( lngStartValue));

		try {
			_database.execute( strbSQL.toString());
		} catch( SAException e ) {
			e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "SEQUENCEGEN_ERRM_MODIFY_FAILED"), getDisplayName()));
			throw e;
		}

		_startValue = lngStartValue;
		_startValueCache = lngStartValue;

		return true;
	}

	/**
	 * Executes (COMMENT ON SEQUENCE) to apply a comment to this sequence generator in the database.
	 *
	 * @param	boolCompareWithCache
	 *				To avoid redundant statements
	 *
	 * @return	boolean	True if the comment was applied, false if no action was taken
	 *
	 * @exception	SAException
	 *				- thrown by {@link SADatabase#execute} given an invalid SQL statement
	 */
	protected boolean _executeSetComment( boolean boolCompareWithCache) throws SAException
	{
		String	strStatement = _getSetCommentStatement( boolCompareWithCache);

		if( strStatement == null ) {
			return false;
		}

		try {
			_database.execute( strStatement);
		} catch( SAException e ) {
			e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "SEQUENCEGEN_ERRM_SET_COMMENT_FAILED"), getDisplayName()));
			throw e;
		}

		// The cache is updated only after the statement succeeds, so a failed comment is detected
		// as pending again.
		_commentCache = _comment;

		return true;
	}

	/**
	 * Returns the (COMMENT ON SEQUENCE) SQL statement suitable for applying a comment to this sequence generator.
	 *
	 * @param	boolCompareWithCache
	 *				True to compare with the cached comment
	 *
	 * @return String The SQL statement, or null if no action should be taken
	 */
	protected String _getSetCommentStatement( boolean boolCompareWithCache)
	{
		// Without the cache comparison, as in create and the script, a null or empty comment
		// produces no statement. With it, as in modify, a statement is produced whenever the
		// comment differs from the cache; for example, cache "old" with comment "" gives COMMENT
		// ON SEQUENCE owner.name IS NULL.
		if( ((!boolCompareWithCache) && ((_comment == null) || _comment.isEmpty()))
		  || (( boolCompareWithCache) && SQLAnyUtils.equals( _comment, _commentCache)) )
		{
			return null;
		}

		StringBuilder	strbSQL = new StringBuilder( 128);

		strbSQL.append( "COMMENT ON SEQUENCE ");
		strbSQL.append( _database.quoteIdentifier( _owner));
		strbSQL.append( '.');
		strbSQL.append( _database.quoteIdentifier( _name));
		strbSQL.append( " IS ");
		if( (_comment != null) && !_comment.isEmpty() ) {
			strbSQL.append( _database.quoteString( _comment));
		} else {
			strbSQL.append( "NULL");
		}

		return strbSQL.toString();
	}

	/**
	 * Executes (DROP SEQUENCE) to drop this sequence generator in the database.
	 *
	 * @exception	SAException
	 *				- thrown by {@link SADatabase#execute} given an invalid SQL statement
	 */
	protected void _executeDropSequence() throws SAException
	{
		StringBuilder	strbSQL = new StringBuilder( 128);

		strbSQL.append( "DROP SEQUENCE ");
		strbSQL.append( _database.quoteIdentifier( _owner));
		strbSQL.append( '.');
		strbSQL.append( _database.quoteIdentifier( _name));

		// The changing event fires before the drop; if the drop fails, the changed event and the
		// permission cleanup below are skipped.
		_database.fireDatabaseObjectChanging( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.SEQUENCEGEN, this);

		try {
			_database.execute( strbSQL.toString());
		} catch( SAException e ) {
			e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "SEQUENCEGEN_ERRM_DELETE_FAILED"), getDisplayName()));
			throw e;
		}

		_database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.SEQUENCEGEN, this);

		// After a successful drop, permission entries tied to this object id are removed and the
		// current user's cached sequence permissions are cleared.
		_database.getSequenceGeneratorPermSet()._removeAllForSequenceGenerator( _objectId);

		_database._clearCurrentUserCachedSequencePerms();
	}

	protected BigDecimal	_objectId;
	protected long			_ownerId;
	protected String		_name;
	protected String		_owner;
	protected long			_minimumValue;
	protected long			_maximumValue;
	protected long			_startValue;
	protected long			_incrementValue;
	protected boolean		_isCycling;
	protected long			_cacheSize;
	protected String		_comment;

	/**
	 * _executeAlterSequence refreshes these six caches together, while _commentCache is refreshed
	 * only by _executeSetComment.
	 */
	protected long			_minimumValueCache;
	protected long			_maximumValueCache;
	protected long			_startValueCache;
	protected long			_incrementValueCache;
	protected boolean		_isCyclingCache;
	protected long			_cacheSizeCache;
	protected String		_commentCache;
}
