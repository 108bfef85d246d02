package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSet;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Set of connections for one database, or for the whole server when built with only a server;
 * destroy() also destroys every user it still holds.
 */
public class SAConnectedUserSet extends SQLAnySemanticObjectSet<SAConnectedUser>
{
	protected static final String SQL_SELECT_CONNECTIONS =
		"SELECT Number, " +
			"CONNECTION_PROPERTY( 'DBNumber', Number ) AS dbid, " +
			"DB_PROPERTY( 'Name', CAST( dbid AS INTEGER ) ), " +
			"CONNECTION_PROPERTY( 'Userid', Number ), " +
			"CONNECTION_PROPERTY( 'Name', Number ), " +
			"CONNECTION_PROPERTY( 'CommLink', Number ), " +
			"CONNECTION_PROPERTY( 'NodeAddress', Number ), " +
			"CONNECTION_PROPERTY( 'ReqType', Number ), " +
			"CONNECTION_PROPERTY( 'LastReqTime', Number ), " +
			"CONNECTION_PROPERTY( 'BlockedOn', Number ) " +
		"FROM dbo.sa_conn_list( NULL, {0} )"; // 0=DatabaseId
	protected static final String SQL_SELECT_NEXT_DATABASE =
		"SELECT NEXT_DATABASE( {0} )"; // 0=DatabaseId
	protected static final String SQL_SELECT_NEXT_CONNECTION =
		"SELECT NEXT_CONNECTION( {0}, {1} )"; // 0=ConnectionId, 1=DatabaseId
	protected static final String SQL_NULL = "NULL";

	protected SAServer _server;
	protected SADatabase _database;
	protected Set<SAConnectedUser> _connectedUsers;
	
	public SAConnectedUserSet( SAServer server )
	{
		_server = server;
	}

	public SAConnectedUserSet( SADatabase database )
	{
		_database = database;
		_server = _database.getServer();
	}
	
	@Override
	public void destroy()
	{
		_server = null;
		_database = null;
		if ( _connectedUsers != null ) {
			for( SAConnectedUser connectedUser : _connectedUsers ) {
				connectedUser.destroy();
			}
		}
		_connectedUsers = null;
	}

	@Override
	public SAConnectedUser getObjectInstance()
	{
		throw new UnsupportedOperationException( "SAConnectedUser.getObjectInstance() not implemented" );
	}

	/**
	 * This should be called first as it populates the set of connected users
	 * 
	 * @return the newly loaded set of connected users
	 */
	public Set<SAConnectedUser> getConnectedUsers()
		throws SAException
	{
		// Replaces the set without destroying the users it held before.
		_connectedUsers = _getConnectedUsers();
		return _connectedUsers;
	}

	/**
	 * Refreshes the existing connected users. If _connectedUsers is null nothing is done.
	 * Objects that have been changed, added and removed are fired as appropriate.
	 * 
	 * @throws SAException
	 */
	public void updateConnectedUsers()
		throws SAException
	{
		// Does nothing until getConnectedUsers() has loaded the set at least once.
		if ( _connectedUsers == null ) {
			return;
		}
		// Map the existing connected users by connection id.
		Map<Integer,SAConnectedUser> connectedUserMap = new HashMap<Integer,SAConnectedUser>();
		for( SAConnectedUser connectedUser : _connectedUsers ) {
			connectedUserMap.put( Integer.valueOf( connectedUser.getConnectionId() ), connectedUser );
		}
		SAConnectedUser lhsConnectedUser;
		// For each connected user in the new set (rhs) check for an entry in the
		// existing set (lhs). If found then copy the new values into it and fire
		// a change. If not found then add it to the list of connected users
		// and fire that it has been added.
		for( SAConnectedUser newConnectedUser : _getConnectedUsers() ) {
			// Matching is by connection id only, so an existing object keeps its identity and
			// listeners see a CHANGE rather than a remove and add.
			if ( (lhsConnectedUser = connectedUserMap.get( Integer.valueOf( newConnectedUser.getConnectionId() ) )) != null ) {
				newConnectedUser.copyInto( lhsConnectedUser );
				fireObjectSetChanged( SQLAnySemanticObjectSetEvent.EventType.CHANGE, lhsConnectedUser );
				// Remove the entry from the map since we have properly accounted for it
				connectedUserMap.remove( Integer.valueOf( newConnectedUser.getConnectionId() ) );
			}
			else {
				_connectedUsers.add( newConnectedUser );
				fireObjectSetChanged( SQLAnySemanticObjectSetEvent.EventType.ADD, newConnectedUser );
			}
		}
		// Iterate the remaining entries in the map and remove them from the set
		for( Map.Entry<Integer,SAConnectedUser> entry : connectedUserMap.entrySet() ) {
			lhsConnectedUser = entry.getValue();
			_connectedUsers.remove( lhsConnectedUser );
			fireObjectSetChanged( SQLAnySemanticObjectSetEvent.EventType.REMOVE, lhsConnectedUser );
			// Destroyed only after the REMOVE event so listeners can still read the object.
			lhsConnectedUser.destroy();
		}
	}

	protected Set<SAConnectedUser> _getConnectedUsers()
		throws SAException
	{
		Set<SAConnectedUser> results = new LinkedHashSet<SAConnectedUser>();
		// Utility connections enumerate databases and connections one by one
		boolean mustEnumerate;
		SAQuery query;
		if ( _database != null ) {
			query = _database.createQuery();
			// Uses the database's own connection when connected, otherwise the server's
			// connection, to decide whether rows must be fetched one at a time.
			mustEnumerate = (_database.isConnected() && _database.isUtility())
				|| (! _database.isConnected() && _server.getSAConnection().isUtility());
		}
		else {
			query = _server.createQuery();
			mustEnumerate = _server.getSAConnection().isUtility();
		}
		if ( mustEnumerate ) {
			if ( _database != null ) {
				_enumerateConnections( results, query, _database.getDatabaseId() );
			}
			else {
				_enumerateDatabases( results, query );
			}
		}
		else {
			try {
				query.open( MessageText.format( SQL_SELECT_CONNECTIONS,
					new Object[] { _database != null ? String.valueOf( _database.getDatabaseId() ) : SQL_NULL } ) );
				while ( query.next() ) {
					results.add( new SAConnectedUser( _server, query ) );
				}
			}
			catch( SAException e ) {
				// Keeps the original exception but gives it a uniform load-failure message for all
				// three query paths.
				e.setLocalizedMessage( SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_CONNECTION_SET_FAILED" ) );
				throw e;
			}
			finally {
				if ( query != null ) {
					query.close();
				}
			}
		}
		return results;
	}
	
	protected void _enumerateDatabases( Set<SAConnectedUser> results, SAQuery query )
		throws SAException
	{
		int databaseId;
		String databaseIdText = SQL_NULL;
		// NULL asks for the first database; each found id is then passed back in to get the one
		// after it, until a NULL result ends the walk.
		for( ;; ) {
			try {
				query.open( MessageText.format( SQL_SELECT_NEXT_DATABASE, new Object[] { databaseIdText } ) );
				query.next();
				assert ! query.isAfterLast() : "Result set is empty (expecting singleton row)";
				databaseId = query.getInt( 1 );
				if ( query.wasNull() ) {
					return;
				}
			}
			catch( SAException e ) {
				e.setLocalizedMessage( SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_CONNECTION_SET_FAILED" ) );
				throw e;
			}
			finally {
				// The query is closed before the connections of this database are enumerated,
				// because _enumerateConnections reopens the same query object.
				query.close();
			}
			_enumerateConnections( results, query, databaseId );
			databaseIdText = String.valueOf( databaseId );
		}
	}

	protected void _enumerateConnections( Set<SAConnectedUser> results, SAQuery query, int databaseId )
		throws SAException
	{
		int connectionId;
		String databaseIdText = String.valueOf( databaseId );
		String connectionIdText = SQL_NULL;
		// Same cursor pattern as the database walk: start with NULL, feed back the last connection
		// id, stop when NULL is returned.
		for( ;; ) {
			try {
				query.open( MessageText.format( SQL_SELECT_NEXT_CONNECTION, new Object[] { connectionIdText, databaseIdText } ) );
				query.next();
				assert ! query.isAfterLast() : "Result set is empty (expecting singleton row)";
				connectionId = query.getInt( 1 );
				if ( query.wasNull() ) {
					return;
				}
			}
			catch( SAException e ) {
				e.setLocalizedMessage( SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_CONNECTION_SET_FAILED" ) );
				throw e;
			}
			finally {
				query.close();
			}
			// Utility connections only yield ids here, so each user is built from its database and
			// connection id rather than from a result row.
			results.add( new SAConnectedUser( _server, databaseId, connectionId ) );
			connectionIdText = String.valueOf( connectionId );
		}
	}
}
