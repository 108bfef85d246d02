// Stand-in for the UI library's font chooser: family, style and size with a preview, in a modal dialog.
package com.sybase.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

public class SybFontChooser extends JPanel
{
    private static final int[] STYLES = { Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC };

    private final JList<String> _families;
    private final JComboBox<String> _style = new JComboBox<String>( new String[] { "Plain", "Bold", "Italic", "Bold Italic" } );
    private final JSpinner _size;
    private final JLabel _preview = new JLabel( "AaBbYyZz 0123", JLabel.CENTER );

    public SybFontChooser( Font font )
    {
        super( new BorderLayout( 6, 6 ) );
        _families = new JList<String>( GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames() );
        _families.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        _families.setSelectedValue( font.getFamily(), true );
        for( int i = 0; i < STYLES.length; i++ ) {
            if( STYLES[i] == font.getStyle() ) {
                _style.setSelectedIndex( i );
            }
        }
        _size = new JSpinner( new SpinnerNumberModel( font.getSize(), 4, 144, 1 ) );
        JPanel options = new JPanel( new GridLayout( 1, 2, 6, 6 ) );
        options.add( _style );
        options.add( _size );
        JScrollPane families = new JScrollPane( _families );
        families.setPreferredSize( new Dimension( 240, 160 ) );
        add( families, BorderLayout.NORTH );
        add( options, BorderLayout.CENTER );
        add( _preview, BorderLayout.SOUTH );
        _families.addListSelectionListener( e -> _updatePreview() );
        _style.addActionListener( e -> _updatePreview() );
        _size.addChangeListener( e -> _updatePreview() );
        _updatePreview();
    }

    public Font getSelectedFont()
    {
        String family = _families.getSelectedValue();
        return new Font( family == null ? Font.DIALOG : family, STYLES[_style.getSelectedIndex()],
                         ((Number) _size.getValue()).intValue() );
    }

    private void _updatePreview()
    {
        _preview.setFont( getSelectedFont() );
    }

    /** Shows the chooser; the chosen font, or null when it was cancelled. */
    public static Font create( Component parent, Font font )
    {
        SybFontChooser chooser = new SybFontChooser( font );
        int answer = JOptionPane.showConfirmDialog( parent, chooser, null, JOptionPane.OK_CANCEL_OPTION,
                                                    JOptionPane.PLAIN_MESSAGE );
        return answer == JOptionPane.OK_OPTION ? chooser.getSelectedFont() : null;
    }
}
