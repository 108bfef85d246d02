// Stand-in for the UI library's graph: a model of nodes and connections that tells its graph of changes.
package com.sybase.JGraph;

import java.util.ArrayList;
import java.util.List;

public class DefaultModel
{
    private final List<Node> _nodes = new ArrayList<Node>();
    private final List<Connection> _connections = new ArrayList<Connection>();
    private final List<Runnable> _listeners = new ArrayList<Runnable>();

    public DefaultModel()
    {
    }

    void addListener( Runnable listener )
    {
        _listeners.add( listener );
    }

    void removeListener( Runnable listener )
    {
        _listeners.remove( listener );
    }

    private void _changed()
    {
        for( Runnable listener : new ArrayList<Runnable>( _listeners ) ) {
            listener.run();
        }
    }

    /** Adds a node holding the object. */
    public void addNode( Object userObject )
    {
        _nodes.add( new Node( userObject ) );
        _changed();
    }

    public void addConnection( Node origin, Node destination, Object userObject )
    {
        _connections.add( new Connection( origin, destination, userObject ) );
        _changed();
    }

    public int getNodeCount()
    {
        return _nodes.size();
    }

    public Node getNode( int index )
    {
        return _nodes.get( index );
    }

    /** The first node whose object is the key or has the key's text, or null. */
    public Node getNode( Object key )
    {
        for( Node node : _nodes ) {
            Object o = node.getUserObject();
            if( o != null && ( o.equals( key ) || o.toString().equals( String.valueOf( key ) ) ) ) {
                return node;
            }
        }
        return null;
    }

    List<Node> getNodes()
    {
        return _nodes;
    }

    List<Connection> getConnections()
    {
        return _connections;
    }

    public void clear()
    {
        _nodes.clear();
        _connections.clear();
        _changed();
    }

    public void destroy()
    {
        _nodes.clear();
        _connections.clear();
        _listeners.clear();
    }
}
