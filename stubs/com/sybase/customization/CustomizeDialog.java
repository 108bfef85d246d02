// Stand-in for the UI library's customization dialog: a modal dialog with a tab per settings page; OK checks and takes all pages' changes.
package com.sybase.customization;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CustomizeDialog extends JDialog
{
    private final List<CustomizationPage> _pages = new ArrayList<CustomizationPage>();
    private final JTabbedPane _tabs = new JTabbedPane();

    public CustomizeDialog( Frame parent )
    {
        super( parent, "Customize", true );
        JButton ok = new JButton( "OK" );
        JButton cancel = new JButton( "Cancel" );
        JButton help = new JButton( "Help" );
        ok.addActionListener( e -> {
            for( CustomizationPage p : _pages ) {
                if( !p.validateChanges() ) {
                    _tabs.setSelectedComponent( p.getComponent() );
                    return;
                }
            }
            for( CustomizationPage p : _pages ) {
                p.acceptChanges();
            }
            setVisible( false );
        } );
        cancel.addActionListener( e -> _cancel() );
        help.addActionListener( e -> {
            int i = _tabs.getSelectedIndex();
            if( i >= 0 ) {
                _pages.get( i ).showHelp();
            }
        } );
        addWindowListener( new WindowAdapter()
        {
            @Override
            public void windowClosing( WindowEvent e )
            {
                _cancel();
            }
        } );
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttons.add( ok );
        buttons.add( cancel );
        buttons.add( help );
        getContentPane().add( _tabs, BorderLayout.CENTER );
        getContentPane().add( buttons, BorderLayout.SOUTH );
        getRootPane().setDefaultButton( ok );
    }

    private void _cancel()
    {
        for( CustomizationPage p : _pages ) {
            p.rejectChanges();
        }
        setVisible( false );
    }

    /** Adds the group's pages as tabs, each told of this dialog as its host and initialized. */
    public void addCustomizationPages( Customizable customizable )
    {
        for( CustomizationPage p : customizable.getCustomizationPages() ) {
            p.setCustomizerHost( window -> this );
            p.initialize();
            _pages.add( p );
            _tabs.addTab( p.getTitle(), customizable.getCustomizationGroupIcon(), p.getComponent(),
                          customizable.getCustomizationGroupTitle() );
        }
        pack();
        setLocationRelativeTo( getOwner() );
    }

    @Override
    public void dispose()
    {
        for( CustomizationPage p : _pages ) {
            p.destroy();
        }
        _pages.clear();
        super.dispose();
    }
}
