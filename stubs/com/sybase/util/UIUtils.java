// Stand-in for the UI library's layout helpers: windows and popups kept on the screen, columns sized to their contents, look-and-feel questions.
package com.sybase.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class UIUtils
{
    private static Rectangle _screenBounds( GraphicsConfiguration gc )
    {
        if( gc == null ) {
            gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        }
        Rectangle bounds = gc.getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets( gc );
        return new Rectangle( bounds.x + insets.left, bounds.y + insets.top,
                              bounds.width - insets.left - insets.right,
                              bounds.height - insets.top - insets.bottom );
    }

    /** Moves (and if needed shrinks) the window so that it lies on its screen. */
    public static void ensureWindowIsVisible( Window window )
    {
        Rectangle screen = _screenBounds( window.getGraphicsConfiguration() );
        Rectangle r = window.getBounds();
        r.width = Math.min( r.width, screen.width );
        r.height = Math.min( r.height, screen.height );
        r.x = Math.max( screen.x, Math.min( r.x, screen.x + screen.width - r.width ) );
        r.y = Math.max( screen.y, Math.min( r.y, screen.y + screen.height - r.height ) );
        window.setBounds( r );
    }

    /** Shows the popup at the point of the invoker, moved so that it lies on the screen. */
    public static void showJPopupMenu( JPopupMenu popup, Component invoker, Point point )
    {
        Dimension size = popup.getPreferredSize();
        Point p = new Point( point );
        SwingUtilities.convertPointToScreen( p, invoker );
        Rectangle screen = _screenBounds( invoker.getGraphicsConfiguration() );
        int x = Math.max( screen.x, Math.min( p.x, screen.x + screen.width - size.width ) );
        int y = Math.max( screen.y, Math.min( p.y, screen.y + screen.height - size.height ) );
        Point q = new Point( x, y );
        SwingUtilities.convertPointFromScreen( q, invoker );
        popup.show( invoker, q.x, q.y );
    }

    /** Makes each column as wide as its header or its widest cell of the first rows, plus the padding, at most maxWidth. */
    public static void sizeTableColumnsToFit( JTable table, int rowCount, int maxWidth, int padding )
    {
        int rows = Math.min( rowCount, table.getRowCount() );
        for( int col = 0; col < table.getColumnCount(); col++ ) {
            TableColumn column = table.getColumnModel().getColumn( col );
            TableCellRenderer headerRenderer = column.getHeaderRenderer();
            if( headerRenderer == null && table.getTableHeader() != null ) {
                headerRenderer = table.getTableHeader().getDefaultRenderer();
            }
            int width = headerRenderer == null ? 0 : headerRenderer.getTableCellRendererComponent(
                table, column.getHeaderValue(), false, false, -1, col ).getPreferredSize().width;
            for( int row = 0; row < rows; row++ ) {
                Component c = table.prepareRenderer( table.getCellRenderer( row, col ), row, col );
                width = Math.max( width, c.getPreferredSize().width );
            }
            width = Math.min( maxWidth, width + padding + table.getIntercellSpacing().width );
            column.setPreferredWidth( width );
            column.setWidth( width );
        }
    }

    /** True under the Windows look and feel with the XP visual style on. */
    public static boolean isXPLookAndFeelActive()
    {
        return UIManager.getLookAndFeel().getClass().getName().endsWith( "WindowsLookAndFeel" )
            && Boolean.TRUE.equals( Toolkit.getDefaultToolkit().getDesktopProperty( "win.xpstyle.themeActive" ) );
    }

    /** The colour of group titles in an explorer bar: the look and feel's titled border colour, else dark blue. */
    public static Color getExplorerBarGroupTextColor()
    {
        Color c = UIManager.getColor( "TitledBorder.titleColor" );
        return c != null ? c : new Color( 0x21, 0x5D, 0xC6 );
    }
}
