// Stand-in for the UI library's graph: draws a connection as a line with an arrow head between the edges of two node components.
package com.sybase.JGraph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

import javax.swing.JPopupMenu;

public class DefaultConnectionComponent implements ConnectionComponent
{
    private Connection _connection;
    private Component _source;
    private Component _destination;

    public DefaultConnectionComponent( Connection connection, Component sourcePort, Component destinationPort )
    {
        _connection = connection;
        _source = sourcePort;
        _destination = destinationPort;
    }

    public Connection getAssociatedConnection()
    {
        return _connection;
    }

    /** The point where the line from the rectangle's centre towards the other point leaves it. */
    private static Point _edge( Rectangle r, Point toward )
    {
        double cx = r.getCenterX(), cy = r.getCenterY();
        double dx = toward.x - cx, dy = toward.y - cy;
        if( dx == 0 && dy == 0 ) {
            return new Point( (int) cx, (int) cy );
        }
        double t = Math.min( dx == 0 ? Double.MAX_VALUE : ( r.width / 2.0 ) / Math.abs( dx ),
                             dy == 0 ? Double.MAX_VALUE : ( r.height / 2.0 ) / Math.abs( dy ) );
        return new Point( (int) ( cx + dx * t ), (int) ( cy + dy * t ) );
    }

    private Line2D _line()
    {
        if( _source == null || _destination == null ) {
            return null;
        }
        Rectangle a = _source.getBounds(), b = _destination.getBounds();
        Point pa = _edge( a, new Point( (int) b.getCenterX(), (int) b.getCenterY() ) );
        Point pb = _edge( b, new Point( (int) a.getCenterX(), (int) a.getCenterY() ) );
        return new Line2D.Double( pa, pb );
    }

    public void paintConnection( Graphics2D g )
    {
        Line2D line = _line();
        if( line == null ) {
            return;
        }
        g.setColor( Color.DARK_GRAY );
        g.draw( line );
        double angle = Math.atan2( line.getY2() - line.getY1(), line.getX2() - line.getX1() );
        for( double side : new double[] { -0.4, 0.4 } ) {
            g.draw( new Line2D.Double( line.getX2(), line.getY2(),
                                       line.getX2() - 9 * Math.cos( angle + side ),
                                       line.getY2() - 9 * Math.sin( angle + side ) ) );
        }
    }

    public boolean contains( Point p )
    {
        Line2D line = _line();
        return line != null && line.ptSegDist( p ) <= 4;
    }

    /** Called on a double click; a plain connection does nothing. */
    public void open()
    {
    }

    /** Fills the popup shown for the connection; it already holds the graph's menu items. */
    public void setPopup( JPopupMenu popup )
    {
    }

    public void destroy()
    {
        _connection = null;
        _source = null;
        _destination = null;
    }
}
