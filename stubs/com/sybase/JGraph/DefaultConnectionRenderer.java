// Stand-in for the UI library's graph: makes what draws a connection.
package com.sybase.JGraph;

import java.awt.Component;

public class DefaultConnectionRenderer
{
    public DefaultConnectionRenderer()
    {
    }

    public ConnectionComponent getConnectionRendererComponent( Connection connection, Component sourcePort,
                                                               Component destinationPort )
    {
        return new DefaultConnectionComponent( connection, sourcePort, destinationPort );
    }
}
