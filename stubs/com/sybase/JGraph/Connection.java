// Stand-in for the UI library's graph: a directed edge between two nodes, holding the caller's object.
package com.sybase.JGraph;

public class Connection
{
    private final Node _origin;
    private final Node _destination;
    private final Object _userObject;

    Connection( Node origin, Node destination, Object userObject )
    {
        _origin = origin;
        _destination = destination;
        _userObject = userObject;
    }

    public Node getOrigin()
    {
        return _origin;
    }

    public Node getDestination()
    {
        return _destination;
    }

    public Object getUserObject()
    {
        return _userObject;
    }
}
