// Stand-in for the UI library's graph view: node components placed on a panel, connections drawn between them, nodes moved by dragging, the layout kept as XML.
package com.sybase.JGraph;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class JGraph extends JPanel implements Printable
{
    private static final int GAP = 40;

    private DefaultModel _model;
    private DbNodeRenderer _nodeRenderer = new DbNodeRenderer();
    private DefaultConnectionRenderer _connectionRenderer = new DefaultConnectionRenderer();
    private JMenuItem[] _boundPopupMenuItems = new JMenuItem[0];
    private final Map<Node, Component> _nodeComponents = new LinkedHashMap<Node, Component>();
    private final List<ConnectionComponent> _connectionComponents = new ArrayList<ConnectionComponent>();
    /** Node positions by node name, kept across rebuilds and layouts. */
    private final Map<String, Point> _positions = new HashMap<String, Point>();
    /** Set when the model changed; the components are made again once, after a run of changes. */
    private boolean _isStale;
    private final Runnable _modelListener = () -> {
        if( !_isStale ) {
            _isStale = true;
            SwingUtilities.invokeLater( this::_ensureBuilt );
        }
    };
    private final MouseAdapter _mouse;

    public JGraph( boolean isDoubleBuffered )
    {
        super( null, isDoubleBuffered );
        setBackground( Color.WHITE );
        MouseAdapter mouse = new MouseAdapter()
        {
            private Component _dragged;
            private Point _offset;

            @Override
            public void mousePressed( MouseEvent e )
            {
                Point p = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), JGraph.this );
                _dragged = _nodeComponentAt( p );
                _offset = _dragged == null ? null : new Point( p.x - _dragged.getX(), p.y - _dragged.getY() );
                _maybePopup( e, p );
            }

            @Override
            public void mouseReleased( MouseEvent e )
            {
                _maybePopup( e, SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), JGraph.this ) );
                _dragged = null;
            }

            @Override
            public void mouseDragged( MouseEvent e )
            {
                if( _dragged != null && SwingUtilities.isLeftMouseButton( e ) ) {
                    Point p = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), JGraph.this );
                    _dragged.setLocation( Math.max( 0, p.x - _offset.x ), Math.max( 0, p.y - _offset.y ) );
                    _rememberPositions();
                    revalidate();
                    repaint();
                }
            }

            @Override
            public void mouseClicked( MouseEvent e )
            {
                if( e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton( e ) ) {
                    Point p = SwingUtilities.convertPoint( e.getComponent(), e.getPoint(), JGraph.this );
                    Component c = _nodeComponentAt( p );
                    ConnectionComponent cc = c == null ? _connectionAt( p ) : null;
                    if( c instanceof DbNodeComponent ) {
                        ((DbNodeComponent) c).open();
                    } else if( cc != null ) {
                        cc.open();
                    }
                }
            }
        };
        _mouse = mouse;
        addMouseListener( mouse );
        addMouseMotionListener( mouse );
    }

    public void setModel( DefaultModel model )
    {
        if( _model != null ) {
            _model.removeListener( _modelListener );
        }
        _model = model;
        if( model != null ) {
            model.addListener( _modelListener );
        }
        _rebuild();
    }

    /** The graph offers no editing of its model, only moving of nodes, so there is nothing to switch. */
    public void setEditable( boolean isEditable )
    {
    }

    public void setNodeRenderer( DbNodeRenderer renderer )
    {
        _nodeRenderer = renderer;
        _rebuild();
    }

    public void setConnectionRenderer( DefaultConnectionRenderer renderer )
    {
        _connectionRenderer = renderer;
        _rebuild();
    }

    /** Menu items shown in every popup of the graph, its nodes and its connections. */
    public void setBoundPopupMenuItems( JMenuItem[] items )
    {
        _boundPopupMenuItems = items == null ? new JMenuItem[0] : items.clone();
    }

    private Component _nodeComponentAt( Point p )
    {
        for( Component c : _nodeComponents.values() ) {
            if( c.getBounds().contains( p ) ) {
                return c;
            }
        }
        return null;
    }

    private ConnectionComponent _connectionAt( Point p )
    {
        for( ConnectionComponent cc : _connectionComponents ) {
            if( cc.contains( p ) ) {
                return cc;
            }
        }
        return null;
    }

    private void _maybePopup( MouseEvent e, Point p )
    {
        if( !e.isPopupTrigger() ) {
            return;
        }
        JPopupMenu popup = new JPopupMenu();
        for( JMenuItem item : _boundPopupMenuItems ) {
            popup.add( item );
        }
        Component c = _nodeComponentAt( p );
        ConnectionComponent cc = c == null ? _connectionAt( p ) : null;
        if( c instanceof DbNodeComponent ) {
            ((DbNodeComponent) c).setPopup( popup );
        } else if( cc != null ) {
            cc.setPopup( popup );
        }
        if( popup.getComponentCount() > 0 ) {
            popup.show( this, p.x, p.y );
        }
    }

    private static String _name( Node node )
    {
        return String.valueOf( node.getUserObject() );
    }

    private void _rememberPositions()
    {
        for( Map.Entry<Node, Component> e : _nodeComponents.entrySet() ) {
            _positions.put( _name( e.getKey() ), e.getValue().getLocation() );
        }
    }

    private void _ensureBuilt()
    {
        if( _isStale ) {
            _rebuild();
        }
    }

    /** Makes the components of the model's nodes and connections; new nodes go in rows below the placed ones. */
    private void _rebuild()
    {
        _isStale = false;
        _rememberPositions();
        _clearComponents();
        if( _model == null ) {
            repaint();
            return;
        }
        List<Component> unplaced = new ArrayList<Component>();
        int y = GAP;
        for( Node node : _model.getNodes() ) {
            Component c = _nodeRenderer.getNodeRendererComponent( this, node );
            c.addMouseListener( _mouse );
            c.addMouseMotionListener( _mouse );
            Dimension d = c.getPreferredSize();
            Point p = _positions.get( _name( node ) );
            if( p == null ) {
                unplaced.add( c );
            } else {
                c.setBounds( p.x, p.y, d.width, d.height );
                y = Math.max( y, p.y + d.height + GAP );
            }
            add( c );
            _nodeComponents.put( node, c );
        }
        int x = GAP, rowHeight = 0;
        int width = Math.max( getWidth(), 800 );
        for( Component c : unplaced ) {
            Dimension d = c.getPreferredSize();
            if( x > GAP && x + d.width > width ) {
                x = GAP;
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            c.setBounds( x, y, d.width, d.height );
            x += d.width + GAP;
            rowHeight = Math.max( rowHeight, d.height );
        }
        for( Connection connection : _model.getConnections() ) {
            Component from = _nodeComponents.get( connection.getOrigin() );
            Component to = _nodeComponents.get( connection.getDestination() );
            if( from != null && to != null ) {
                _connectionComponents.add( _connectionRenderer.getConnectionRendererComponent( connection, from, to ) );
            }
        }
        _rememberPositions();
        revalidate();
        repaint();
    }

    private void _clearComponents()
    {
        for( Component c : _nodeComponents.values() ) {
            c.removeMouseListener( _mouse );
            c.removeMouseMotionListener( _mouse );
            if( c instanceof DbNodeComponent ) {
                ((DbNodeComponent) c).destroy();
            }
        }
        for( ConnectionComponent cc : _connectionComponents ) {
            cc.destroy();
        }
        _nodeComponents.clear();
        _connectionComponents.clear();
        removeAll();
    }

    @Override
    public Dimension getPreferredSize()
    {
        _ensureBuilt();
        Rectangle r = new Rectangle();
        for( Component c : _nodeComponents.values() ) {
            r.add( c.getBounds() );
        }
        return new Dimension( r.x + r.width + GAP, r.y + r.height + GAP );
    }

    @Override
    protected void paintComponent( Graphics g )
    {
        super.paintComponent( g );
        for( ConnectionComponent cc : _connectionComponents ) {
            cc.paintConnection( (Graphics2D) g );
        }
    }

    /** The node positions as one line of XML: a "layout" element of "node" elements with name, x and y. */
    public String getNodeLayout() throws ParserConfigurationException, TransformerException
    {
        _ensureBuilt();
        _rememberPositions();
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element layout = doc.createElement( "layout" );
        doc.appendChild( layout );
        for( Node node : _nodeComponents.keySet() ) {
            Point p = _positions.get( _name( node ) );
            Element e = doc.createElement( "node" );
            e.setAttribute( "name", _name( node ) );
            e.setAttribute( "x", String.valueOf( p.x ) );
            e.setAttribute( "y", String.valueOf( p.y ) );
            layout.appendChild( e );
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty( OutputKeys.OMIT_XML_DECLARATION, "yes" );
        t.setOutputProperty( OutputKeys.INDENT, "no" );
        StringWriter w = new StringWriter();
        t.transform( new DOMSource( doc ), new StreamResult( w ) );
        return w.toString();
    }

    /** Moves the nodes to the positions of a getNodeLayout result; nodes it doesn't name stay. */
    public void setNodeLayout( String layout ) throws SAXException, ParserConfigurationException, IOException
    {
        if( layout == null || layout.isEmpty() ) {
            return;
        }
        _ensureBuilt();
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                             .parse( new InputSource( new StringReader( layout ) ) );
        NodeList nodes = doc.getElementsByTagName( "node" );
        for( int i = 0; i < nodes.getLength(); i++ ) {
            Element e = (Element) nodes.item( i );
            try {
                _positions.put( e.getAttribute( "name" ), new Point( Integer.parseInt( e.getAttribute( "x" ) ),
                                                                     Integer.parseInt( e.getAttribute( "y" ) ) ) );
            } catch( NumberFormatException ex ) {
                throw new SAXException( "Bad position of node " + e.getAttribute( "name" ), ex );
            }
        }
        for( Map.Entry<Node, Component> entry : _nodeComponents.entrySet() ) {
            Point p = _positions.get( _name( entry.getKey() ) );
            entry.getValue().setLocation( p );
        }
        revalidate();
        repaint();
    }

    /** Prints the graph, scaled down to fit one page, after the print dialog; a printing dialog that is a window is shown meanwhile. */
    public void print( JFrame frame, String title, Object printingDialog )
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName( title );
        job.setPrintable( this );
        Window progress = printingDialog instanceof Window ? (Window) printingDialog : null;
        try {
            if( job.printDialog() ) {
                if( progress != null ) {
                    progress.setVisible( true );
                }
                job.print();
            }
        } catch( PrinterException e ) {
            JOptionPane.showMessageDialog( frame, e.getLocalizedMessage(), title, JOptionPane.ERROR_MESSAGE );
        } finally {
            if( progress != null ) {
                progress.dispose();
            }
        }
    }

    public int print( Graphics g, PageFormat format, int pageIndex )
    {
        if( pageIndex > 0 ) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        Dimension d = getPreferredSize();
        double scale = Math.min( 1.0, Math.min( format.getImageableWidth() / d.width,
                                                format.getImageableHeight() / d.height ) );
        g2.translate( format.getImageableX(), format.getImageableY() );
        g2.scale( scale, scale );
        printAll( g2 );
        return PAGE_EXISTS;
    }

    public void destroy()
    {
        setModel( null );
        removeMouseListener( _mouse );
        removeMouseMotionListener( _mouse );
        _boundPopupMenuItems = new JMenuItem[0];
    }
}
