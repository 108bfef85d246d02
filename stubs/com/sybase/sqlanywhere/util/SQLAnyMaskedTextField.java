// Stand-in for the plug-in utility library's masked text field: a JTextField that takes only text of a mask ('#' a digit, '-' a sign, other characters as they are).
package com.sybase.sqlanywhere.util;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** The text is always the start of the mask's pattern; the mask's other characters are put in as the user types. */
public class SQLAnyMaskedTextField extends JTextField
{
    protected String _mask;
    protected boolean _hideEmptyMask = true;
    protected int _preferredWidth = -1;

    public SQLAnyMaskedTextField( String mask )
    {
        _mask = mask;
        ( (AbstractDocument)getDocument() ).setDocumentFilter( new DocumentFilter() {
            @Override
            public void insertString( FilterBypass bypass, int offset, String text, AttributeSet attributes ) throws BadLocationException
            {
                replace( bypass, offset, 0, text, attributes );
            }

            @Override
            public void remove( FilterBypass bypass, int offset, int length ) throws BadLocationException
            {
                replace( bypass, offset, length, "", null );
            }

            @Override
            public void replace( FilterBypass bypass, int offset, int length, String text, AttributeSet attributes ) throws BadLocationException
            {
                String current = bypass.getDocument().getText( 0, bypass.getDocument().getLength() );
                String fitted = _fit( current.substring( 0, offset ) + ( text == null ? "" : text ) + current.substring( offset + length ) );
                if( fitted != null && !fitted.equals( current ) ) {
                    bypass.replace( 0, current.length(), fitted, attributes );
                }
            }
        } );
    }

    protected static boolean _isPlaceholder( char maskChar )
    {
        return maskChar == '#' || maskChar == '-';
    }

    /** The text fitted to the mask (its literal characters put in), or null when it doesn't fit. */
    protected String _fit( String text )
    {
        StringBuilder fitted = new StringBuilder( _mask.length() );
        int m = 0;
        for( int i = 0; i < text.length(); i++ ) {
            char c = text.charAt( i );
            while( m < _mask.length() && !_isPlaceholder( _mask.charAt( m ) ) && c != _mask.charAt( m ) ) {
                fitted.append( _mask.charAt( m++ ) );
            }
            if( m >= _mask.length() ) {
                return null;
            }
            char maskChar = _mask.charAt( m );
            boolean fits = maskChar == '#' ? Character.isDigit( c ) : maskChar == '-' ? c == '+' || c == '-' : c == maskChar;
            if( !fits ) {
                return null;
            }
            fitted.append( c );
            m++;
        }
        return fitted.toString();
    }

    /** The text; with placeholders, the slots not yet filled show as '_'. */
    public String getText( boolean withPlaceholders )
    {
        String text = getText();
        if( !withPlaceholders ) {
            return text;
        }
        StringBuilder result = new StringBuilder( text );
        for( int m = text.length(); m < _mask.length(); m++ ) {
            result.append( _isPlaceholder( _mask.charAt( m ) ) ? '_' : _mask.charAt( m ) );
        }
        return result.toString();
    }

    /** Whether every slot of the mask is filled. */
    public boolean isFullySpecified()
    {
        return getText().length() == _mask.length();
    }

    /** Whether the event being dispatched is a focus change of this field. */
    public boolean isHandlingFocusEvent()
    {
        AWTEvent event = EventQueue.getCurrentEvent();
        return event instanceof FocusEvent && event.getSource() == this;
    }

    /** Whether an empty field hides the mask (else it shows the mask greyed). */
    public void setHideEmptyMask( boolean hide )
    {
        _hideEmptyMask = hide;
        repaint();
    }

    /** Makes the field just wide enough for a filled mask. */
    public void setPreferredWidthToFit()
    {
        Insets insets = getInsets();
        _preferredWidth = getFontMetrics( getFont() ).stringWidth( _mask.replace( '#', '0' ).replace( '-', '+' ) )
            + insets.left + insets.right + 2;
        revalidate();
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        if( _preferredWidth >= 0 && !isPreferredSizeSet() ) {
            size.width = _preferredWidth;
        }
        return size;
    }

    @Override
    protected void paintComponent( Graphics graphics )
    {
        super.paintComponent( graphics );
        if( !_hideEmptyMask && getDocument().getLength() == 0 ) {
            Insets insets = getInsets();
            graphics.setColor( UIManager.getColor( "TextField.inactiveForeground" ) );
            graphics.drawString( getText( true ), insets.left, insets.top + graphics.getFontMetrics().getAscent() );
        }
    }

    public void destroy()
    {
        ( (AbstractDocument)getDocument() ).setDocumentFilter( null );
    }
}
