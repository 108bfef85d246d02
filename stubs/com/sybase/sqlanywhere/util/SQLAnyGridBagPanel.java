// Stand-in for the plug-in utility library's grid-bag panel: a JPanel whose add takes the grid-bag constraints as arguments.
package com.sybase.sqlanywhere.util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SQLAnyGridBagPanel extends JPanel
{
    public SQLAnyGridBagPanel()
    {
        this( SQLAnyPanelConstants.INSETS );
    }

    /** A panel with an empty border of the given insets. */
    public SQLAnyGridBagPanel( Insets borderInsets )
    {
        super( new GridBagLayout() );
        setBorder( BorderFactory.createEmptyBorder( borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right ) );
    }

    /** Adds the component at (gridx, gridy); a width or height of 0 takes the rest of the row or column. */
    public void add( Component component, int gridx, int gridy, int gridwidth, int gridheight,
        double weightx, double weighty, int anchor, int fill, Insets insets )
    {
        add( component, gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, 0, 0 );
    }

    public void add( Component component, int gridx, int gridy, int gridwidth, int gridheight,
        double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady )
    {
        add( component, new GridBagConstraints( gridx, gridy, gridwidth, gridheight, weightx, weighty,
            anchor, fill, insets, ipadx, ipady ) );
    }

    /** Releases the panel's components. */
    public void destroy()
    {
        removeAll();
    }
}
