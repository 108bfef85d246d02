// Stand-in for the UI library's dialog helpers: widths of texts and components, and taking a component tree apart.
package com.sybase.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JComponent;

public class DialogUtils
{
    /** The string that is widest in the component's font. */
    public static String getWidestString( Component component, String[] strings )
    {
        FontMetrics fm = component.getFontMetrics( component.getFont() );
        String widest = "";
        int widestWidth = -1;
        for( String s : strings ) {
            int width = s == null ? 0 : fm.stringWidth( s );
            if( s != null && width > widestWidth ) {
                widest = s;
                widestWidth = width;
            }
        }
        return widest;
    }

    /** Gives all components the preferred width of the widest. */
    public static void makeComponentsSameWidth( JComponent[] components )
    {
        int width = 0;
        for( JComponent c : components ) {
            c.setPreferredSize( null );
            width = Math.max( width, c.getPreferredSize().width );
        }
        for( JComponent c : components ) {
            Dimension d = c.getPreferredSize();
            c.setPreferredSize( new Dimension( width, d.height ) );
        }
    }

    /** Removes all components under the container, depth first, so none keeps a reference to the others. */
    public static void removeComponents( Container container )
    {
        for( Component c : container.getComponents() ) {
            if( c instanceof Container ) {
                removeComponents( (Container) c );
            }
        }
        container.removeAll();
    }
}
