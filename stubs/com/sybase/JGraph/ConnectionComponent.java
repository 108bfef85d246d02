// Stand-in for the UI library's graph: what draws a connection between two node components and acts on it.
package com.sybase.JGraph;

import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JPopupMenu;

public interface ConnectionComponent
{
    Connection getAssociatedConnection();

    void paintConnection( Graphics2D g );

    /** True when the point (in the graph's coordinates) is on the drawn connection. */
    boolean contains( Point p );

    /** Called on a double click. */
    void open();

    /** Fills the popup shown for the connection. */
    void setPopup( JPopupMenu popup );

    void destroy();
}
