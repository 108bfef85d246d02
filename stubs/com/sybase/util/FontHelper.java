// Stand-in for the UI library's font fallback: shows a text in a font that can display all its characters.
package com.sybase.util;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

public class FontHelper implements DocumentListener
{
    private final JTextComponent _component;
    private final Font _defaultFont;

    /** Keeps the component's font able to show the text it holds. */
    public FontHelper( JTextComponent component )
    {
        _component = component;
        _defaultFont = component.getFont();
        component.getDocument().addDocumentListener( this );
    }

    public void insertUpdate( DocumentEvent e )
    {
        setFontForString( _component, _defaultFont, _component.getText() );
    }

    public void removeUpdate( DocumentEvent e )
    {
        setFontForString( _component, _defaultFont, _component.getText() );
    }

    public void changedUpdate( DocumentEvent e )
    {
    }

    /** Sets the default font, or, when it can't show the text, the first installed font of the same style and size that can. */
    public static void setFontForString( Component component, Font defaultFont, String text )
    {
        Font font = defaultFont;
        if( text != null && defaultFont != null && defaultFont.canDisplayUpTo( text ) != -1 ) {
            for( Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts() ) {
                if( f.canDisplayUpTo( text ) == -1 ) {
                    font = f.deriveFont( defaultFont.getStyle(), defaultFont.getSize2D() );
                    break;
                }
            }
        }
        if( font != null && !font.equals( component.getFont() ) ) {
            component.setFont( font );
        }
    }

    /** A table cell renderer that picks such a font for each value. */
    public static TableCellRenderer getTableCellRenderer()
    {
        return new DefaultTableCellRenderer()
        {
            @Override
            public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                                            boolean hasFocus, int row, int column )
            {
                Component c = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
                setFontForString( c, table.getFont(), value == null ? null : value.toString() );
                return c;
            }
        };
    }
}
