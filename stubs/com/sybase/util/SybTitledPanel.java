// Stand-in for the UI library's titled panel: a title bar above a content component.
package com.sybase.util;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SybTitledPanel extends JPanel
{
    public SybTitledPanel( JComponent content, String title, boolean isTitleBold )
    {
        super( new BorderLayout() );
        JLabel titleLabel = new JLabel( title );
        if( isTitleBold ) {
            titleLabel.setFont( titleLabel.getFont().deriveFont( java.awt.Font.BOLD ) );
        }
        titleLabel.setOpaque( true );
        titleLabel.setBackground( UIManager.getColor( "InternalFrame.activeTitleBackground" ) );
        titleLabel.setBorder( BorderFactory.createEmptyBorder( 2, 4, 2, 4 ) );
        add( titleLabel, BorderLayout.NORTH );
        add( content, BorderLayout.CENTER );
    }

    public void releaseResources()
    {
        removeAll();
    }
}
