// Stand-in for the UI library's graph: makes the component that shows a node.
package com.sybase.JGraph;

import java.awt.Component;

public class DbNodeRenderer
{
    public DbNodeRenderer()
    {
    }

    public Component getNodeRendererComponent( JGraph graph, Node node )
    {
        return new DbNodeComponent( node );
    }
}
