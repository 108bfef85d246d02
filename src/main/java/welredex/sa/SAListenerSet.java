/*
 * Keeps a lazily loaded, ordered set of a server's network listeners, read with one union query
 * over server properties. getObjects loads on first use, and markDirty unloads and reloads at once
 * only when set listeners are registered. objectAdded and objectRemoved take effect only after a
 * load. Each add and remove goes through _addObject or _removeObject, which fire ADD or REMOVE
 * events so observers see every change, and destroy unloads, destroying each listener, before
 * dropping references.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSet;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;

import java.util.LinkedHashSet;
import java.util.Set;

// master object for finding shared memory and client network listeners
public class SAListenerSet extends SQLAnySemanticObjectSet<SAListener> {
    /**
     * Column 1 is the type name. For shared memory, one row appears only when the property is
     * 'Yes'. For the other listener properties, there is one row per ';'-separated entry. UNION
     * drops duplicate rows, and ORDER BY 1 sorts rows by the type name as text, so rows of one
     * type come together.
     */
    protected static final String SQL_SELECT_LISTENERS = "SELECT '" + SAListener.Type.SHMEM.name()
            + "', PROPERTY( 'SharedMemoryListener' ) AS shmem WHERE shmem = 'Yes' UNION SELECT '"
            + SAListener.Type.TCPIP.name()
            + "', row_value FROM dbo.sa_split_list( PROPERTY( 'TcpIpListeners' ), ';' ) UNION SELECT '"
            + SAListener.Type.HTTP.name()
            + "', row_value FROM dbo.sa_split_list( PROPERTY( 'HttpListeners' ), ';' ) UNION SELECT '"
            + SAListener.Type.HTTPS.name()
            + "', row_value FROM dbo.sa_split_list( PROPERTY( 'HttpsListeners' ), ';' ) UNION SELECT '"
            + SAListener.Type.ODATA.name()
            + "', row_value FROM dbo.sa_split_list( PROPERTY( 'ODataListeners' ), ';' ) ORDER BY 1";

    protected SAServer _server;
    /**
     * Set to true only after the whole query has been read without error; while it is false,
     * objectAdded and objectRemoved ignore their calls.
     */
    protected boolean  _isLoaded;

    /**
     * A LinkedHashSet keeps listeners in query order, and duplicates are judged by SAListener
     * equality.
     */
    protected Set<SAListener> _objects;


    public SAListenerSet(SAServer server) {
        _server = server;
        _objects = new LinkedHashSet<SAListener>();
    }


    /***************************************************
     * DESTROY METHODS
     **************************************************/

    @Override
    public void destroy() {
        if( _isDestroyed ) {
            return;
        }

        // Unload errors are swallowed so that destroy still clears its references and reaches
        // super.destroy().
        try {
            _unloadObjects();
        } catch( SAException e ) {
            /* NOP */
        }

        _server = null;
        _objects = null;

        super.destroy();
    }


    /***************************************************
     * GETTER METHODS
     **************************************************/

    public SAServer getServer() {
        return _server;
    }


    /***************************************************
     * OBJECT SET METHODS
     **************************************************/

    public Set<SAListener> getObjects() throws SAException {
        _loadObjects();
        return _objects;
    }

    public void markDirty() throws SAException {
        _unloadObjects();
        // With no registered set listeners, reloading is deferred until the next getObjects call.
        if( !_listeners.isEmpty() ) {
            _loadObjects();
        }
    }

    public void objectAdded(SAListener object) {
        if( !_isLoaded ) {
            return;
        }
        _addObject(object);
    }

    public void objectRemoved(SAListener object) {
        if( !_isLoaded ) {
            return;
        }
        _removeObject(object);
    }


    /***************************************************
     * PRIVATE METHODS
     **************************************************/

    @Override
    public SAListener getObjectInstance() {
        // Listeners are built directly from the server in _loadObjects, so this factory hook is
        // unsupported.
        throw new UnsupportedOperationException("SAListener.getObjectInstance() not implemented");
    }

    protected void _loadObjects() throws SAException {
        SAListener listener;
        SAQuery    query;

        if( _isLoaded ) {
            return;
        }

        // A load that failed partway leaves _isLoaded false but may leave rows in _objects; they
        // are cleared so a retry starts empty.
        if( !_objects.isEmpty() ) {
            _unloadObjects();
        }

        query = _server.createQuery();
        try {
            query.open(SQL_SELECT_LISTENERS);
            while( query.next() ) {
                listener = new SAListener(_server);
                listener.load(query);
                _addObject(listener);
            }
        } catch( SAException e ) {
            // The exception gets a localized message naming the server and is rethrown. _isLoaded
            // stays false, so the next call retries, and finally closes the query either way.
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("SERVER_ERRM_LOAD_LISTENER_SET_FAILED"), _server.getDisplayName()));
            throw e;
        } finally {
            query.close();
        }

        _isLoaded = true;
    }

    protected void _unloadObjects() throws SAException {
        // Skips the work when nothing was loaded and nothing is left over from a failed load.
        if( !_isLoaded && _objects.isEmpty() ) {
            return;
        }

        // Iterates over a copy because _removeObject changes _objects; each REMOVE event fires
        // before that listener is destroyed.
        for( SAListener listener : new LinkedHashSet<SAListener>(_objects) ) {
            _removeObject(listener);
            listener.destroy();
        }
        _isLoaded = false;
    }

    protected void _addObject(SAListener object) {
        if( _objects.contains(object) ) {
            return;
        }
        _objects.add(object);
        fireObjectSetChanged(SQLAnySemanticObjectSetEvent.EventType.ADD, object);
    }

    protected void _removeObject(SAListener object) {
        if( !_objects.contains(object) ) {
            return;
        }
        _objects.remove(object);
        fireObjectSetChanged(SQLAnySemanticObjectSetEvent.EventType.REMOVE, object);
    }
}
