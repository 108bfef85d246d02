package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Icon;

/**
 * This class represents a connected user.
 */
public class SAConnectedUser implements SQLAnySemanticObject<SAException>, Comparable<SAConnectedUser> {

    // **********
    // Constants
    // **********
    protected static final String SQL_SELECT_PROPERTIES = "SELECT DB_PROPERTY( 'Name', {0} ),"
            + " CONNECTION_PROPERTY( 'Userid', {1} ),"
            + " CONNECTION_PROPERTY( 'Name', {1} ),"
            + " CONNECTION_PROPERTY( 'CommLink', {1} ),"
            + " CONNECTION_PROPERTY( 'NodeAddress', {1} ),"
            + " CONNECTION_PROPERTY( 'ReqType', {1} ),"
            + " CONNECTION_PROPERTY( 'LastReqTime', {1} ),"
            + " CONNECTION_PROPERTY( 'BlockedOn', {1} )";
            

    /**
     * {0} is the connection id; each result row carries the property name, value and description
     * in columns 3 to 5.
     */
    protected static final String SQL_CALL_SA_CONN_PROPERTIES = "CALL dbo.sa_conn_properties( {0} )";

    // **************
    // Member Fields
    // **************
    protected SAServer _server;

    protected int _connectionId;

    protected int _databaseId;
    protected String _databaseName;

    protected String _userName;
    protected String _displayUserName;

    protected String _connectionName;
    protected String _communicationLink;
    protected String _nodeAddress;

    protected String _lastRequestType;
    protected String _lastRequestTime;

    protected Integer _blockedOnConnectionId;

    /**
     * Set once by destroy; after that the properties map is null and getConnectionLevelProperties
     * would fail.
     */
    protected boolean _isDestroyed;

    protected Map<String, SAProperty> _connectionLevelProperties = new TreeMap<String, SAProperty>();

    /**
     * @param connectionId
     *            the database connection ID
     * @return true if the ID belongs to one of the open SAConnections, else false
     */
    public static boolean isSybaseCentralConnection(int connectionId) {
        // Compares against every open SAConnection, so a connection id counts as Sybase Central's
        // own only while one of those connections is open.
        for (SAConnection conn : SAConnection.getAllSAConnections()) {
            if (conn.getConnectionId() == connectionId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Constructor based on query result
     * 
     * @param server
     *            the server
     * @param query
     *            the query result
     * @throws SAException
     *             if a SQLAnywhere error occurs
     */
    public SAConnectedUser(SAServer server, SAQuery query) throws SAException {
        _server = server;
        // Expects columns in this order: connection id, database id, then the eight properties in
        // the same order as SQL_SELECT_PROPERTIES.
        _connectionId = query.getInt(1);
        _databaseId = query.getInt(2);
        _databaseName = query.getString(3);
        _userName = query.getString(4);
        _connectionName = query.getString(5);
        _communicationLink = query.getString(6);
        _nodeAddress = query.getString(7);
        _lastRequestType = query.getString(8);
        _lastRequestTime = query.getString(9);
        int blockedON = query.getInt(10);
        // A blocked-on value of 0 means not blocked and is stored as null.
        _blockedOnConnectionId = (blockedON != 0) ? Integer.valueOf(blockedON) : null;
        _displayUserName = _getDisplayUserName(_userName, _connectionId);
    }

    /**
     * Constructor based on connection key (ID)
     * 
     * @param server
     *            the server
     * @param databaseId
     *            the UID of the database
     * @param connectionId
     *            the UID of the connection
     * @throws SAException
     *             if a SQLAnywhere error occurs
     */
    public SAConnectedUser(SAServer server, int databaseId, int connectionId) throws SAException {
        _server = server;
        _databaseId = databaseId;
        _connectionId = connectionId;
        _init();
    }

    /**
     * Loads the properties of this connection from the server.
     * 
     * @throws SAException
     *             if a SQLAnywhere error occurs
     */
    protected void _init() throws SAException {

        SAQuery query = _server.createQuery();
        try {
            // {0} is the database id and {1} the connection id, both inserted as decimal text.
            query.open(MessageText.format(SQL_SELECT_PROPERTIES, new Object[] { String.valueOf(_databaseId),
                    String.valueOf(_connectionId) }));
            query.next();
            // The assertion only runs with assertions enabled; otherwise an empty result is read
            // as if it held a row.
            assert (!query.isAfterLast()) : "Result set is empty (expecting singleton row)";
            _databaseName = query.getString(1);
            _userName = query.getString(2);
            _connectionName = query.getString(3);
            _communicationLink = query.getString(4);
            _nodeAddress = query.getString(5);
            _lastRequestType = query.getString(6);
            _lastRequestTime = query.getString(7);
            int blockedON = query.getInt(8);
            _blockedOnConnectionId = (blockedON != 0) ? Integer.valueOf(blockedON) : null;
        } catch (SAException ex) {
            // The original exception is rethrown with a localized message replacing the text shown
            // to the user.
            ex.setLocalizedMessage(SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_CONNECTION_SET_FAILED"));
            throw ex;
        } finally {
            query.close();
        }
        // Computed after the query so the display name reflects the loaded user name.
        _displayUserName = _getDisplayUserName(_userName, _connectionId);
    }

    // ****************************************
    // Lifecycle methods 
    // ****************************************
	
    /**
     * Releases the state of this object and destroys its cached properties.
     */
    public void destroy() {
        // Repeated calls are ignored, so destroying twice is harmless.
        if (_isDestroyed) {
            return;
        }

        _server = null;
        _databaseName = null;
        _userName = null;
        _displayUserName = null;
        _connectionName = null;
        _communicationLink = null;
        _nodeAddress = null;
        _lastRequestType = null;
        _lastRequestTime = null;
        _blockedOnConnectionId = null;
        if (_connectionLevelProperties != null) {
            for (SAProperty prop : _connectionLevelProperties.values()) {
                // Each cached property is destroyed before the map is dropped.
                prop.destroy();
            }
        }
        _connectionLevelProperties = null;

        _isDestroyed = true;
    }

    // ********************************************
    // SQLAnySemanticObject and Comparable methods
    // ********************************************
	
    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(SAConnectedUser user) {
        if (user == this) {
            return 0;
        }
        // Ordering depends only on the connection id; two different objects with the same id
        // compare as 1 rather than 0, so equals is true only for the same instance even though
        // hashCode matches.
        return (_connectionId < user.getConnectionId()) ? -1 : 1;
    }

    /**
     * @see SQLAnySemanticObject#getIcon( boolean )
     */
    @Override
    public Icon getIcon(boolean isOpen) {
        return SAUtils.getIcon("connuser", isOpen);
    }

    /**
     * @see SQLAnySemanticObject#getDisplayName()
     */
    @Override
    public String getDisplayName() {
        return _connectionName;
    }

    /**
     * @return the localized display type
     */
    public String getDisplayType() {
        return SAUtils.getLocalizedString("CONNUSER_TYPE_CONNUSER");
    }

    /**
     * @see SQLAnySemanticObject#getKey()
     */
    @Override
    public Object getKey() {
        return Integer.valueOf(_connectionId);
    }

    /**
     * @see SQLAnySemanticObject#getKeyString
     */
    @Override
    public String getKeyString() {
        // This object has no key string; callers must handle null.
        return null;
    }

    /**
     * @see SQLAnySemanticObject#getScript()
     */
    @Override
    public String getScript() throws SAException {
        return _connectionName;
    }

    // **************
    // Public methods
    // **************

    /**
     * @return the owning server.
     */
    public SAServer getServer() {
        return _server;
    }

    /**
     * @return the connection id.
     */
    public int getConnectionId() {
        return _connectionId;
    }

    /**
     * @return the database id
     */
    public int getDatabaseId() {
        return _databaseId;
    }

    /**
     * @return the name of the database
     */
    public String getDatabaseName() {
        return _databaseName;
    }

    /**
     * @return the user name.
     */
    public String getUserName() {
        return _userName;
    }

    /**
     * @return the display user name.
     */
    public String getDisplayUserName() {
        return _displayUserName;
    }

    /**
     * @return the connection name.
     */
    public String getConnectionName() {
        return _connectionName;
    }

    /**
     * @return communication link.
     */
    public String getCommunicationLink() {
        return _communicationLink;
    }

    /**
     * @return node address
     */
    public String getNodeAddress() {
        return _nodeAddress;
    }

    /**
     * @return the last request type
     */
    public String getLastRequestType() {
        return _lastRequestType;
    }

    /**
     * @return the last request time
     */
    public String getLastRequestTime() {
        return _lastRequestTime;
    }

    /**
     * @return the Connection ID on which this connection is blocked if any, or <code>null</code> if not blocked.
     */
    public Integer getBlockedOnConnectionId() {
        return _blockedOnConnectionId;
    }

    /**
     * @return true if this object has been destroyed, else false
     * 
     * @see #destroy
     */
    public boolean isDestroyed() {
        return _isDestroyed;
    }

    /**
     * @return the connection-level properties
     * @throws SAException
     *             if a SQLAnywhere error occurs
     */
    public Collection<SAProperty> getConnectionLevelProperties() throws SAException {

        SAQuery query = _server.createQuery();
        // The cache is cleared before the query, so on failure it stays empty rather than keeping
        // stale values.
        _connectionLevelProperties.clear();
        try {
            query.open(MessageText.format(SQL_CALL_SA_CONN_PROPERTIES, new Object[] { String.valueOf(_connectionId) }));
            String propName;
            String propValue;
            String propDesc;
            while (query.next()) {
                // Columns 1 and 2 are read and discarded; only name, value and description are
                // kept.
                query.getInt(1);
                query.getInt(2);
                propName = query.getString(3);
                propValue = query.getString(4);
                propDesc = query.getString(5);
                // Keyed by property name in a TreeMap, so the returned values are sorted by name
                // and a repeated name keeps the last row.
                _connectionLevelProperties.put(propName, new SAProperty(propName, propValue, propDesc));
            }
        } catch (SAException ex) {
            ex.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("CONNUSER_ERRM_LOAD_PROPERTIES_FAILED"),
                    new Object[] { String.valueOf(_connectionId) }));
            throw ex;
        } finally {
            query.close();
        }
        // Returns a live view of the cache; a later call or copyInto clears it.
        return _connectionLevelProperties.values();
    }

    /**
     * Copies all data into another SAConnectedUser and clears this object's cached properties.
     * 
     * @param connectedUser
     *            the SAConnectedUser to copy to
     */
    public void copyInto(SAConnectedUser connectedUser) {

        // Only the scalar fields are copied; the target's properties map is left alone and this
        // object's cache is cleared.
        connectedUser._server = _server;
        connectedUser._connectionId = _connectionId;

        connectedUser._databaseId = _databaseId;
        connectedUser._databaseName = _databaseName;

        connectedUser._userName = _userName;
        connectedUser._displayUserName = _displayUserName;
        connectedUser._connectionName = _connectionName;
        connectedUser._communicationLink = _communicationLink;
        connectedUser._nodeAddress = _nodeAddress;

        connectedUser._lastRequestType = _lastRequestType;
        connectedUser._lastRequestTime = _lastRequestTime;

        connectedUser._blockedOnConnectionId = _blockedOnConnectionId;

        _connectionLevelProperties.clear();
    }

    /**
     * Finds a connected database with this connection's database name whose own
     * connection is not this connection.
     * 
     * @return such a database, or null if there is none
     */
    public SADatabase getDropConnectionDatabase() {
        for (SADatabase ndb : _server.getConnectedDatabases()) {
            String newName = ndb.getName();
            SAConnection newSAC = ndb.getSAConnection();
            // Assumes every connected database has a name and a connection; a null from either
            // would throw here.
            if (newName.equals(_databaseName) && newSAC.getConnectionId() != _connectionId) {
                return ndb;
            }
        }
        return null;
    }

    // ********************************************
    // java.lang.Object methods
    // ********************************************

    /**
     * @see java.lang.Object#equals( java.lang.Object )
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Requires exactly the same class, so subclasses never equal this class.
        if (object != null && object.getClass().equals(getClass())) {
            return compareTo((SAConnectedUser) object) == 0;
        }
        return false;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int hashCode = 17;
        // Example: connection id 5 gives 31 * 17 + 5 = 532.
        hashCode = 31 * hashCode + _connectionId;
        return hashCode;
    }

    // ********************
    // Protected methods
    // ********************

    /**
     * Returns the display version of the given user name, which may be null.
     * 
     * @param userName
     *            login name, may be null
     * @param connectionId
     *            the database connection ID
     * @return the user name formatted with the localized "current" text if the connection ID belongs to
     *         Sybase Central, else just the given user name
     */
    protected static String _getDisplayUserName(String userName, int connectionId) {
        // A null userName is passed to the format unchanged when the connection is Sybase
        // Central's own.
        return isSybaseCentralConnection(connectionId) ? MessageText.format(
                SAUtils.getLocalizedString("CONNUSER_CURRENT"), new Object[] { userName }) : userName;
    }

}
