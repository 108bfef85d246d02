// Stand-in for the UI library's graph: a node of a graph model, holding the caller's object.
package com.sybase.JGraph;

public class Node
{
    private final Object _userObject;

    Node( Object userObject )
    {
        _userObject = userObject;
    }

    public Object getUserObject()
    {
        return _userObject;
    }
}
