// Stand-in for the plug-in utility library's description panel: the icon, name and description of the selected item, or instructions when none is.
package com.sybase.sqlanywhere.util;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JScrollPane;

import com.sybase.util.SybTitledPanelCloseEvent;
import com.sybase.util.SybTitledPanelCloseListener;

public class SQLAnyDescriptionPanel extends SQLAnyGridBagPanel
{
    protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
    protected SQLAnyMultiLineLabel _descriptionLabel = new SQLAnyMultiLineLabel();
    protected SQLAnyMultiLineLabel _instructionsLabel = new SQLAnyMultiLineLabel();
    protected JScrollPane _descriptionScrollPane;
    protected JButton _closeButton;
    protected List<SybTitledPanelCloseListener> _closeListeners = new ArrayList<SybTitledPanelCloseListener>();

    public SQLAnyDescriptionPanel()
    {
        this( false );
    }

    /** A panel with a close button when asked. */
    public SQLAnyDescriptionPanel( boolean closable )
    {
        this( closable, 0 );
    }

    /** A panel whose description shows the given number of rows (0 for as many as it has). */
    public SQLAnyDescriptionPanel( boolean closable, int rows )
    {
        super( SQLAnyPanelConstants.INSETS );
        setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEtchedBorder(), getBorder() ) );
        _nameLabel.setFont( _nameLabel.getFont().deriveFont( Font.BOLD ) );
        _descriptionLabel.setRows( rows );
        _descriptionScrollPane = new JScrollPane( _descriptionLabel );
        _descriptionScrollPane.setBorder( null );
        _descriptionScrollPane.setOpaque( false );
        _descriptionScrollPane.getViewport().setOpaque( false );
        add( _nameLabel, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE );
        if( closable ) {
            _closeButton = new JButton( "\u00d7" );
            _closeButton.setMargin( new java.awt.Insets( 0, 4, 0, 4 ) );
            _closeButton.addActionListener( this::_fireCloseRequested );
            add( _closeButton, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE );
        }
        add( _descriptionScrollPane, 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_FIRST );
        add( _instructionsLabel, 0, 2, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE );
        setInstructionsVisible( false );
    }

    protected void _fireCloseRequested( ActionEvent actionEvent )
    {
        SybTitledPanelCloseEvent event = new SybTitledPanelCloseEvent( this, actionEvent );
        for( SybTitledPanelCloseListener listener : new ArrayList<SybTitledPanelCloseListener>( _closeListeners ) ) {
            listener.closeRequested( event );
        }
    }

    public void addCloseListener( SybTitledPanelCloseListener listener )
    {
        _closeListeners.add( listener );
    }

    public void removeCloseListener( SybTitledPanelCloseListener listener )
    {
        _closeListeners.remove( listener );
    }

    /** Shows the name of the item described. */
    @Override
    public void setName( String name )
    {
        super.setName( name );
        if( _nameLabel != null ) {
            _nameLabel.setText( name );
        }
    }

    public void setIcon( Icon icon )
    {
        _nameLabel.setIcon( icon );
    }

    public void setDescription( String description )
    {
        _descriptionLabel.setText( description );
        _descriptionLabel.setCaretPosition( 0 );
    }

    public void setInstructions( String instructions )
    {
        _instructionsLabel.setText( instructions );
    }

    /** Shows the instructions in place of the name and description. */
    public void setInstructionsVisible( boolean visible )
    {
        _instructionsLabel.setVisible( visible );
        _nameLabel.setVisible( !visible );
        _descriptionScrollPane.setVisible( !visible );
        revalidate();
        repaint();
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );
        _nameLabel.setEnabled( enabled );
        _descriptionLabel.setEnabled( enabled );
        _instructionsLabel.setEnabled( enabled );
    }

    @Override
    public void destroy()
    {
        _closeListeners.clear();
        super.destroy();
    }
}
