// Stand-in for the database engine's logon library: a modal logon dialog with a page of fields per source; OK hands the chosen source to the client.
package com.sybase.asa.logon;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import com.sybase.util.SybButton;

public class LogonDialogFactory
{
    /**
     * Shows the dialog and returns when it is closed: by OK when the client's handleOK
     * returns true, or by Cancel.
     *
     * @param message       the dialog's title, or null for "Connect"
     * @param sources       one page each, the initial one selected
     * @param tools         extra tools per source; none are offered here
     * @param mode          0 blocks the whole application, else only the parent's windows
     * @param okButtonText  null for "Connect"
     */
    public static void create( Window parent, String message, Image icon, LogonSource[] sources, int initialSource,
                               LogonTool[][] tools, LogonDialogClient client, int mode, String okButtonText )
    {
        final JDialog dialog = new JDialog( parent, message == null ? "Connect" : message,
                                            mode == 0 ? Dialog.ModalityType.APPLICATION_MODAL
                                                      : Dialog.ModalityType.DOCUMENT_MODAL );
        if( icon != null ) {
            dialog.setIconImage( icon );
        }
        final JTabbedPane tabs = new JTabbedPane();
        for( LogonSource source : sources ) {
            tabs.addTab( source.getDisplayName(), source.getEditor() );
        }
        if( initialSource >= 0 && initialSource < sources.length ) {
            tabs.setSelectedIndex( initialSource );
        }
        JButton ok = new SybButton( okButtonText == null ? "Connect" : okButtonText );
        JButton cancel = new JButton( "Cancel" );
        ok.addActionListener( e -> {
            if( client.handleOK( dialog, sources[sources.length == 1 ? 0 : tabs.getSelectedIndex()] ) ) {
                dialog.dispose();
            }
        } );
        cancel.addActionListener( e -> dialog.dispose() );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttons.add( ok );
        buttons.add( cancel );
        JComponent content = (JComponent) dialog.getContentPane();
        content.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
        content.add( sources.length == 1 ? sources[0].getEditor() : tabs, BorderLayout.CENTER );
        content.add( buttons, BorderLayout.SOUTH );
        dialog.getRootPane().setDefaultButton( ok );
        dialog.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        dialog.pack();
        dialog.setLocationRelativeTo( parent );
        dialog.setVisible( true );
    }
}
