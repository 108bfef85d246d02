// Stand-in for the UI library's numeric field: a JTextField that takes an integer only.
package com.sybase.util;

import java.text.ParseException;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NumericTextField extends JTextField
{
    public NumericTextField()
    {
        setDocument( new PlainDocument()
        {
            @Override
            public void insertString( int offset, String s, AttributeSet a ) throws BadLocationException
            {
                if( s != null && s.matches( offset == 0 ? "-?\\d*" : "\\d*" ) ) {
                    super.insertString( offset, s, a );
                }
            }
        } );
    }

    public boolean isEmpty()
    {
        return getText().isEmpty();
    }

    /** The value; a ParseException when the field is empty or holds no int. */
    public int getIntValue() throws ParseException
    {
        try {
            return Integer.parseInt( getText() );
        } catch( NumberFormatException e ) {
            throw new ParseException( getText(), 0 );
        }
    }

    public void setIntValue( int value )
    {
        setText( String.valueOf( value ) );
    }
}
