package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * A synchronization profile.
 */
public class SASyncProfile
extends SAObject<SASyncProfile>
{
	/**
	 * Enumeration of verbosity levels for the SYNCHRONIZE PROFILE command.
	 * 
	 */
	public enum Verbosity
	{
		LOW,
		NORMAL,
		HIGH;
		
		/**
		 * The constant name doubles as the SQL keyword, so renaming a constant changes the
		 * statement sent to the server.
		 */
		protected String _getSQL()
		{
			return name();
		}
	}
	
	/**
	 * Enumeration of output message types from the SYNCHRONIZE PROFILE command.
	 * Corresponds to the <code>result_type</code> column of the result set
	 * returned by the <code>sp_get_last_synchronize_result</code> stored
	 * procedure.
	 * 
	 */
	public enum SyncMessageType
	{
		ERROR_MSG( "DBSC_EVENTTYPE_ERROR_MSG" ),
		WARNING_MSG( "DBSC_EVENTTYPE_WARNING_MSG" ),
		INFO_MSG( "DBSC_EVENTTYPE_INFO_MSG" ),
		PROGRESS_INDEX( "DBSC_EVENTTYPE_PROGRESS_INDEX" ),
		PROGRESS_TEXT( "DBSC_EVENTTYPE_PROGRESS_TEXT" ),
		TITLE( "DBSC_EVENTTYPE_TITLE" ),
		SYNC_START( "DBSC_EVENTTYPE_SYNC_START" ),
		SYNC_DONE( "DBSC_EVENTTYPE_SYNC_DONE" ),
		/**
		 * A null result type maps here through MESSAGE_TYPE_MAP, so _decode returns UNKNOWN for
		 * null without a special case.
		 */
		UNKNOWN( null );
		
		protected String _resultType;
		
		/**
		 * Any result_type string not listed above, including null, decodes to UNKNOWN rather than
		 * failing.
		 */
		protected static SyncMessageType _decode( String resultType )
		{
			SyncMessageType type = MESSAGE_TYPE_MAP.get( resultType );
			
			if( type != null )
			{
				return type;
			}
			
			return UNKNOWN;
		}
		
		SyncMessageType( String resultType )
		{
			_resultType = resultType;
		}
	}
	
	/**
	 * Structural representation of a synchronization output message.
	 * Corresponds to a row of the result set returned by the 
	 * <code>sp_get_last_synchronize_result</code> stored procedure.
	 * 
	 * @see SASyncProfile#getLastSynchronizeResults(SAConnection)
	 */
	public static class SyncMessage
	{
		/**
		 * The identifier of this synchronization message. Corresponds to
		 * the <code>row_id</code> column of the result set returned by the
		 * <code>sp_get_last_synchronize_result</code> stored procedure.
		 */
		public long			rowId;
		
		/**
		 * The timestamp of this synchronization message.  Corresponds to
		 * the <code>result_time</code> column of the result set returned 
		 * by the <code>sp_get_last_synchronize_result</code> stored 
		 * procedure.
		 */
		public Timestamp	timestamp;
		
		/**
		 * The type of this synchronization message. Corresponds to 
		 * the <code>result_type</code> column of the result set returned
		 * by the <code>sp_get_last_synchronize_result</code> stored
		 * procedure.
		 * 
		 * @see SyncMessageType
		 */
		public SyncMessageType type;
		
		/**
		 * The text of this synchronization message. Corresponds to 
		 * the <code>parm_message</code> column of the result set returned
		 * by the <code>sp_get_last_synchronize_result</code> stored
		 * procedure.
		 */
		public String text;
		
		protected SyncMessage(
			long rowId,
			Timestamp timestamp, 
			SyncMessageType type, 
			String text )
		{
			this.rowId = rowId;
			this.timestamp = timestamp;
			this.type = type;
			this.text = text;
		}
	}
	
	// Concrete Class Overrides
	@Override
	public void destroy()
	{		
		// Guard against repeated destruction
		if( _isDestroyed )
		{
			return;
		}
		
		// Release resources
		_objectId = null;
		_name = null;
		_definition = null;
		_displayObfuscatedDefinition = null;
		_comment = null;
		_definitionCache = null;
		_commentCache = null;
		
		super.destroy();
	}
	
	// Getters and Setters
	
	/**
	 * Retrieves this synchronization profile's object identifier.
	 * 
	 * @return the object identifier
	 * @throws UnsupportedOperationException if this synchronization profile
	 * has not yet been created
	 */
	public BigDecimal getObjectId()
	{
		if( !_isLoaded )
		{
			throw new UnsupportedOperationException(
				"Can't obtain a new synchronization profile's object id");
		}
		
		return _objectId;
	}
	
	/**
	 * Retrieve this synchronization profile's name.
	 * 
	 * @return the synchronization profile name
	 */
	public String getName()
	{
		return _name;
	}
	
	/**
	 * Changes this synchronization profile's name.
	 * 
	 * @param name the synchronization profile name
	 * 
	 * @throws UnsupportedOperationException if this synchronization profile
	 * has already been created
	 */
	public void setName( String name )
	{
		if( _isLoaded )
		{
			throw new UnsupportedOperationException(
				"Can't modify an existing synchronization profile's name" );
		}
		_name = name;
	}
	
	/**
	 * Retrieves this synchronization profile's definition.
	 * 
	 * @return the synchronization profile definition
	 */
	public String getDefinition()
	{
		return _definition;
	}
	
	/**
	 * Changes this synchronization profile's definition.
	 * 
	 * @param definition the new synchronization profile definition
	 */
	public void setDefinition( String definition )
	{
		_definition = definition;
	}
	
	public String getDisplayObfuscatedDefinition()
	{
		if( !_database.isSYSSYNCPROFILESelectable() )
		{
			return SAUtils.getLocalizedString( "MISC_PERMISSION_DENIED_PARENTHESIZED" );
		}
		else
		{
			return _displayObfuscatedDefinition;
		}
	}
	
	/**
	 * Retrieves this synchronization profile's comment.
	 * 
	 * @return the synchronization profile comment
	 */
	public String getComment()
	{
		return _comment;
	}
	
	/**
	 * Changes this synchronization profile's comment.
	 * 
	 * @param comment the new synchronization profile comment
	 */
	public void setComment( String comment )
	{
		_comment = comment;
	}
	
	// Protected Constant Fields
	protected static final Map<String, SyncMessageType> MESSAGE_TYPE_MAP = 
		new HashMap<String, SyncMessageType>();
	
	/**
	 * Filled from the enum's own result types; UNKNOWN registers under the null key, which HashMap
	 * accepts.
	 */
	static
	{
		for( SyncMessageType type : SyncMessageType.values() )
		{
			MESSAGE_TYPE_MAP.put( type._resultType, type );
		}
	}
	
	/**
	 * MessageText placeholders: {0} is the connection id whose last synchronization is read.
	 */
	protected static final String SQL_SELECT_MAX_ROWID =
		"SELECT MAX( row_id ) FROM dbo.sp_get_last_synchronize_result( {0}, 0 )";
	/**
	 * {1} is the highest row id already seen, so only newer messages come back, in row order.
	 */
	protected static final String SQL_SELECT_SYNCHRONIZE_MESSAGES =
		"SELECT row_id, result_time, result_type, parm_message FROM " +
			"dbo.sp_get_last_synchronize_result( {0}, 0 ) " +
			"WHERE row_id > {1} " +
			"ORDER BY row_id";
	
	// Instance Members
	
	protected BigDecimal _objectId;
	protected String _name;
	protected String _definition;
	protected String _displayObfuscatedDefinition;
	protected String _comment;
	protected String _definitionCache;
	protected String _commentCache;
	
	// Instance Members for Synchronization
	protected long _lastRowId = -1;
	
	
	/**
	 * Constructs a new, empty synchronization profile object to be attached
	 * to the specified database.
	 * 
	 * @param	database				the database to which the synchronization profile 
	 * 									is to be attached
	 */
	public SASyncProfile( SADatabase database )
	{
		super( database );
	}
	
	/**
	 * Synchronizes the database to which the synchronization profile is attached,
	 * using the synchronization profile.
	 * 
	 * Note:
	 * Synchronization is performed using the <code>SYNCHRONIZE PROFILE</code> 
	 * command on the database's connection.
	 * 
	 * @param	port					the TCP port for communication with the MobiLink
	 * 									synchronization server
	 * @param	verbosity				the verbosity level for synchronization messages
	 * 
	 * @throws	SAException				if synchronization fails
	 *
	 * See also the <code>SYNCHRONIZE PROFILE</code> reference documentation
	 * for more information.
	 */
	public void synchronize( int port, Verbosity verbosity )
		throws SAException
	{
		SAQuery query = _database.createQuery();
		
		// Obtain the highest row id from the previous synchronization
		// immediately before starting to synchronize.  This lets us
		// differentiate between messages from the previous synchronization
		// and the current synchronization.
		try
		{
			// The max row id is taken before SYNCHRONIZE runs so that rows left from an earlier
			// run are filtered out of later reads.
			query.open( MessageText.format( SQL_SELECT_MAX_ROWID, 
				new Object[] { String.valueOf( _database.getSAConnection().getConnectionId() ) } ) );
			
			query.next();
			
			Long longObject = query.getLongObject( 1 );
			// No earlier rows gives a null MAX, which resets to -1 so all new rows are returned.
			_lastRowId = ( longObject != null ) ? longObject.longValue() : -1;
		}
		catch( SAException e )
		{
			// Errors are relabelled as a synchronization failure, since this query is part of
			// starting one.
			e.setLocalizedMessage( MessageText.format(
				SAUtils.getLocalizedString( "SYNCPROF_ERRM_SYNCHRONIZE_FAILED" ), 
				new Object[] { getDisplayName() } ) );
			throw e;
		}
		finally
		{
			query.close();
		}
		
		// Build and execute the 'SYNCHRONIZE' statement
		StringBuilder builder = new StringBuilder( 128 );
		builder.append( "SYNCHRONIZE PROFILE " );
		builder.append( _database.quoteIdentifier( _name ) );
		builder.append( " PORT " );
		builder.append( String.valueOf( port ) );
		builder.append( " VERBOSITY " );
		builder.append( verbosity._getSQL() );
		builder.append( " TIMEOUT " );
		// The largest int is passed as the timeout, so the command waits as long as the server
		// allows.
		builder.append( String.valueOf( Integer.MAX_VALUE ) );
		
		try
		{
			_database.execute( builder.toString() );
		}
		catch( SAException e )
		{
			e.setLocalizedMessage( MessageText.format( 
				SAUtils.getLocalizedString( "SYNCPROF_ERRM_SYNCHRONIZE_FAILED" ),
				new Object[] { getDisplayName() } ) );
			throw e;
		}
	}
	
	/**
	 * Returns a list of the synchronization result messages that have been produced
	 * since the last call to this method or to {@link #synchronize(int,Verbosity)}.
	 * 
	 * @param connection the connection on which to query the synchronization messages
	 * 
	 * @return the list of synchronization messages
	 * 
	 * @throws SAException if the list of synchronization messages cannot be 
	 * obtained for some reason
	 * 
	 * @see SyncMessage
	 * @see SASyncProfile#synchronize(int,Verbosity)
	 */
	public List<SyncMessage> getLastSynchronizeResults( SAConnection connection ) 
		throws SAException
	{
		// May run on another connection while synchronize blocks on the database's own one; the
		// messages are still looked up by the database connection's id.
		List<SyncMessage> messages = new ArrayList<SyncMessage>();
		SAQuery query = connection.createQuery();
		
		long rowId = _lastRowId;
		
		try
		{
			// Uses the row id saved by the previous call, so repeated calls return each message
			// once.
			query.open( MessageText.format( SQL_SELECT_SYNCHRONIZE_MESSAGES,
				new Object[] {
					String.valueOf( _database.getSAConnection().getConnectionId() ),
					String.valueOf( _lastRowId ) } ) );
			
			// Must advance the last row id; don't return messages
			// that were already loaded
			while( query.next() )
			{
				// Rows arrive ordered by row_id, so the last one read is the highest.
				rowId = query.getLong( 1 );
				
				Timestamp timestamp = query.getTimestamp( 2 );
				String resultType = query.getString( 3 );
				String text = query.getString( 4 );
				SyncMessageType type = SyncMessageType._decode( resultType );
				
				messages.add( new SyncMessage( rowId, timestamp, type, text ) );
			}
		}
		catch( SAException e )
		{
			String message = MessageText.format(
				SAUtils.getLocalizedString( "SYNCPROF_ERRM_GET_SYNCHRONIZE_MESSAGES_FAILED" ),
				new Object[] { getDisplayName() } );
			e.setLocalizedMessage( message );
			throw e;
		}
		finally
		{
			query.close();
		}
		
		// Advanced only after the whole read succeeds; on an error the next call asks for the same
		// rows again.
		_lastRowId = rowId;
		
		return messages;
	}
	
	// Public SAObject Methods
	@Override
	public void load( boolean reload )
		throws SAException
	{
		// Captured before unload clears it, so the set is told "changed" rather than "added" for a
		// reload.
		boolean wasLoaded = _isLoaded;
		SAQuery query = _database.createQuery();
		SASyncProfileSet syncProfileSet = _database.getSyncProfileSet();
		
		// Optionally unload the sync profile before loading
		if( reload && wasLoaded )
		{
			unload();
		}
		
		// Load the synchronization profile
		try
		{
			query.open( SASyncProfileSet.getQuerySQL( _database, _name ) );
			if( query.next() )
			{
				// No matching row clears _isLoaded, which the branch below treats as a deleted
				// profile.
				load( query );
			}
			else
			{
				_isLoaded = false;
			}
		}
		catch( SAException e )
		{
			String message = MessageText.format(
				SAUtils.getLocalizedString( "SYNCPROF_ERRM_LOAD_FAILED" ),
				new Object[] { getDisplayName() } );
			e.setLocalizedMessage( message );
			throw e;
		}
		finally
		{
			query.close();
		}

		// Notify the enclosing set of the changed modification state
		if( _isLoaded )
		{
			if( wasLoaded )
			{
				syncProfileSet.objectChanged( this );
			}
			else
			{
				syncProfileSet.objectAdded( this );
			}
		}
		else 
		{
			if( wasLoaded )
			{
				// A profile that existed but is now gone is taken out of the set before the error
				// is raised.
				syncProfileSet.objectRemoved( this );
			}
			String message = MessageText.format(
				SAUtils.getLocalizedString( "SYNCPROF_ERRM_WAS_DELETED" ),
				new Object[] { getDisplayName() } );
			throw new SAException( message );
		}
	}
	
	@Override
	public void load( SAQuery query )
		throws SAException
	{
		// Load data from the current row in the result set
		_objectId = query.getBigDecimal( SASyncProfileSet.RSC_OBJECT_ID );
		_name = query.getString( SASyncProfileSet.RSC_NAME );
		_definition = query.getString( SASyncProfileSet.RSC_DEFINITION );
		_comment = query.getString( SASyncProfileSet.RSC_COMMENT );
		_displayObfuscatedDefinition = 
			SAMobiLinkSettings.getDisplayObfuscatedDefinition( _definition );
			
		// Overwrites the value set just above; without permission to read SYSSYNCPROFILE the plain
		// definition column is kept, which the set's query returns as NULL.
		_displayObfuscatedDefinition = 
			( _database.isSYSSYNCPROFILESelectable() )
			? 
			SAMobiLinkSettings.getDisplayObfuscatedDefinition( _definition )
			: _definition;
		
		// Update the state of this class ...
		_isLoaded = true;
		// The caches record what the server holds; modify compares against them to decide what to
		// send.
		_definitionCache = _definition;
		_commentCache = _comment;
	}
	
	@Override
	public void unload()
		throws SAException
	{
		_isLoaded = false;
	}
	
	@Override
	public void create()
		throws SAException
	{
		// Reloads only if CREATE ran, even when setting the comment then fails, so the new profile
		// still gets loaded.
		boolean created = false;

		try
		{
			created = _executeCreateSyncProfile();
			_executeSetComment( false );
		}
		finally
		{
			if( created )
			{
				load( false );
			}
		}
	}
	
	@Override
	public boolean modify()
		throws SAException
	{
		boolean modified = false;
		
		// Non-short-circuit OR so the comment is still applied when the definition did not change.
		modified = _executeAlterSyncProfile() | modified;
		modified = _executeSetComment( true ) | modified;

		if( modified )
		{
			load( false );
		}
		
		return modified;
	}
	
	@Override
	public void revert()
	{
		_definition = _definitionCache;
		_comment = _commentCache;
	}

	@Override
	public void delete()
		throws SAException
	{
		_executeDropSyncProfile();
		
		_database.getSyncProfileSet().objectRemoved( this );
		
		unload();
		destroy();
	}
	
	@Override
	public SASyncProfile duplicate()
		throws SAException
	{
		// The copy is unattached, so getScript on it returns the script copied below instead of
		// rebuilding it.
		SASyncProfile syncProfile = new SASyncProfile( null );
		
		// Copy the simple properties
		syncProfile.setDatabaseKey( _databaseKey );
		syncProfile.setName( _name );
		syncProfile.setDefinition( _definition );
		syncProfile.setComment( _comment );
		
		// Copy the cached properties
		syncProfile._script = getScript();
		
		return syncProfile;
	}
	
	@Override
	public Icon getIcon( boolean selected )
	{
		return SAUtils.getIcon( "syncprof", selected );
	}
	
	@Override
	public String getDisplayName()
	{
		return _name;
	}
	
	public String getDisplayType()
	{
		return SAUtils.getLocalizedString( "SYNCPROF_TYPE_SYNCPROF" );
	}
	
	@Override
	public Object getKey()
	{
		return _objectId;
	}
	
	@Override
	public String getKeyString()
	{
		return SAUtils.buildKeyString( _name );
	}
	
	@Override
	public String getDuplicateObjectName()
	{
		return _name;
	}
	
	@Override
	public String getScript()
		throws SAException
	{
		// A new, unattached profile keeps its cached script
		if( _isLoaded || ( _database != null ) )
		{
			// Rebuild the SQL script
			OutputParm<String> parm = new OutputParm<String>();
			String script = _getCreateSyncProfileStatement( parm );
			// Uses the masked definition when there is one, so the shown script does not expose
			// the raw definition.
			_script = SQLAnyUtils.buildScript( new String[] {
				( parm.value != null ) ? parm.value : script,
				_getSetCommentStatement( false ) } );
		}
		return _script;
	}
	
	// Protected Instance Methods
	protected boolean _executeCreateSyncProfile()
		throws SAException
	{
		// Get the SQL statement to create the synchronization profile
		OutputParm<String> parm = new OutputParm<String>();
		String script = _getCreateSyncProfileStatement( parm );
		
		try
		{
			// The second argument is the masked form of the statement, passed along with the one
			// that runs.
			_database.execute( script, parm.value, null );
		}
		catch( SAException e )
		{
			e.setLocalizedMessage( MessageText.format(
				SAUtils.getLocalizedString( "SYNCPROF_ERRM_CREATE_FAILED" ),
				new Object[] { getDisplayName() } ) );
			throw e;
		}
		return true;
	}
	
	/**
	 * padded receives the statement with a masked definition; it is left unset when the definition
	 * cannot be read.
	 */
	protected String _getCreateSyncProfileStatement( OutputParm<String> padded )
		throws SAException
	{
		// Build the statement
		StringBuilder builder = new StringBuilder( 128 );
		builder.append( "CREATE SYNCHRONIZATION PROFILE " );
		builder.append( _database.quoteIdentifier( _name ) );
		builder.append( ' ' );
		
		// Append the definition
		String script = null;
		
		if( _database.isSYSSYNCPROFILESelectable() )
		{
			String base = builder.toString();
			if( padded != null )
			{
				padded.value = base + _database.quoteString( 
					SAMobiLinkSettings.getDisplayObfuscatedDefinition( _definition ) );
			}
			script = base + _database.quoteString( _definition );
		}
		else
		{
			// Without read permission the definition is unknown, so an empty string and a note are
			// written instead.
			builder.append( "'' /* " );
			builder.append( SAUtils.getLocalizedString( "MISC_PERMISSION_DENIED_PARENTHESIZED" ) );
			builder.append( " */" );
			script = builder.toString();
		}
		
		return script;
	}
	
	protected boolean _executeAlterSyncProfile()
		throws SAException
	{
		// Without read permission the definition held is NULL, so no replace is attempted.
		if( !_database.isSYSSYNCPROFILESelectable() )
		{
			return false;
		}
		if( SQLAnyUtils.equals( _definition, _definitionCache ) )
		{
			return false;
		}
		
		// Build the statement
		OutputParm<String> parm = new OutputParm<String>();
		StringBuilder builder = new StringBuilder( 128 );
		builder.append( "CREATE OR REPLACE SYNCHRONIZATION PROFILE " );
		builder.append( _database.quoteIdentifier( _name ) );
		builder.append( ' ' );
		
		String base = builder.toString();
		if( parm != null )
		{
			parm.value = base + _database.quoteString( 
				SAMobiLinkSettings.getDisplayObfuscatedDefinition( _definition ) );
		}
		String script = base + _database.quoteString( _definition );
		
		try
		{
			_database.execute( script, parm.value, null );
		}
		catch( SAException e )
		{
			e.setLocalizedMessage( MessageText.format(
				SAUtils.getLocalizedString( "SYNCPROF_ERRM_MODIFY_FAILED" ),
				new Object[] { getDisplayName() } ) );
			throw e;
		}
		
		// Updated only on success, so a failed attempt is tried again by the next modify.
		_definitionCache = _definition;
		
		return true;
	}
	
	protected boolean _executeSetComment( boolean modifying )
		throws SAException
	{
		// Get the SQL statement
		String statement = _getSetCommentStatement( modifying );
		if( statement == null )
		{
			return false;
		}
		
		// Execute the statement
		try
		{
			_database.execute( statement );
		}
		catch( SAException e )
		{
			e.setLocalizedMessage( MessageText.format(
				SAUtils.getLocalizedString( "SYNCPROF_ERRM_SET_COMMENT_FAILED" ),
				new Object[] { getDisplayName() } ) );
			throw e;
		}
		
		_commentCache = _comment;
		
		return true;
	}
	
	protected String _getSetCommentStatement( boolean modifying )
	{
		// Return immediately if a modification statement isn't required
		if( ( !modifying && ( ( _comment == null ) || _comment.isEmpty() ) ) ||
			( modifying && SQLAnyUtils.equals( _comment, _commentCache ) ) )
		{
			return null;
		}
		
		// Build the statement
		StringBuilder builder = new StringBuilder( 128 );
		builder.append( "COMMENT ON SYNCHRONIZATION PROFILE " );
		builder.append( _database.quoteIdentifier( _name ) );
		builder.append( " IS " );
		// An empty or null comment becomes IS NULL, which clears an existing comment.
		if( ( _comment != null ) && !_comment.isEmpty() )
		{
			builder.append( _database.quoteString( _comment ) );
		}
		else
		{
			builder.append( "NULL" );
		}
		return builder.toString();
	}
	
	protected void _executeDropSyncProfile()
		throws SAException
	{
		// Build the statement
		StringBuilder builder = new StringBuilder( 128 );
		builder.append( "DROP SYNCHRONIZATION PROFILE " );
		builder.append( _database.quoteIdentifier( _name ) );
		
		try
		{
			_database.execute( builder.toString() );
		}
		catch( SAException e )
		{
			e.setLocalizedMessage( MessageText.format(
				SAUtils.getLocalizedString( "SYNCPROF_ERRM_DELETE_FAILED" ),
				new Object[] { getDisplayName() } ) );
			throw e;
		}
	}
}
