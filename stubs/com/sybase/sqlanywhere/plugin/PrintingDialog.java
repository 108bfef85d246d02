// Stand-in for the plug-in framework's printing progress window: shown while a document prints.
package com.sybase.sqlanywhere.plugin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class PrintingDialog extends JDialog
{
    protected PrintingDialog( Window owner, String title, Component printable )
    {
        super( owner, title );
        JLabel label = new JLabel( title );
        label.setBorder( BorderFactory.createEmptyBorder( 12, 24, 12, 24 ) );
        getContentPane().add( label, BorderLayout.CENTER );
        pack();
        setLocationRelativeTo( owner );
    }

    /** The window shown while the component prints, titled with the document's name. */
    public static PrintingDialog create( Component owner, String title, Component printable )
    {
        Window window = owner instanceof Window || owner == null ? (Window) owner : SwingUtilities.getWindowAncestor( owner );
        return new PrintingDialog( window, title, printable );
    }
}
