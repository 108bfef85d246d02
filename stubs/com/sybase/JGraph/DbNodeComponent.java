// Stand-in for the UI library's graph: a table node drawn as a titled box listing its columns, primary key columns first in bold.
package com.sybase.JGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class DbNodeComponent extends JPanel
{
    private Node _node;

    public DbNodeComponent( Node node )
    {
        super( new BorderLayout() );
        _node = node;
        setBorder( BorderFactory.createLineBorder( Color.DARK_GRAY ) );
        setBackground( Color.WHITE );
        Object o = node.getUserObject();
        JLabel title = new JLabel( String.valueOf( o ) );
        title.setOpaque( true );
        title.setBackground( new Color( 0xDDE6F4 ) );
        title.setFont( title.getFont().deriveFont( Font.BOLD ) );
        title.setBorder( BorderFactory.createEmptyBorder( 2, 4, 2, 4 ) );
        add( title, BorderLayout.NORTH );
        if( o instanceof DbTableProperties ) {
            DbTableProperties table = (DbTableProperties) o;
            JPanel columns = new JPanel( new GridLayout( 0, 1 ) );
            columns.setOpaque( false );
            columns.setBorder( BorderFactory.createEmptyBorder( 2, 4, 2, 4 ) );
            for( int pass = 0; pass < 2; pass++ ) {
                for( DbColumnProperties c : table._columns ) {
                    if( c._isInPrimaryKey == ( pass == 0 ) ) {
                        JLabel l = new JLabel( c._name + ( c._dataType == null ? "" : "  " + c._dataType ) );
                        l.setFont( l.getFont().deriveFont( c._isInPrimaryKey ? Font.BOLD : Font.PLAIN ) );
                        columns.add( l );
                    }
                }
            }
            add( columns, BorderLayout.CENTER );
            setToolTipText( table._toolTip );
        }
    }

    public Node getAssociatedNode()
    {
        return _node;
    }

    /** Called on a double click; a plain node does nothing. */
    public void open()
    {
    }

    /** Fills the popup shown for the node; it already holds the graph's menu items. */
    public void setPopup( JPopupMenu popup )
    {
    }

    public void destroy()
    {
        removeAll();
        _node = null;
    }
}
