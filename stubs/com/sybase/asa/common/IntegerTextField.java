// Stand-in for the engine tools' common widgets: a text field that takes an integer only.
package com.sybase.asa.common;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerTextField extends JTextField
{
    public IntegerTextField()
    {
        setDocument( new PlainDocument()
        {
            @Override
            public void insertString( int offset, String s, AttributeSet a ) throws BadLocationException
            {
                if( s != null && s.matches( offset == 0 ? "\\s*-?\\d*\\s*" : "\\d*\\s*" ) ) {
                    super.insertString( offset, s, a );
                }
            }
        } );
    }

    /** The text, with surrounding blanks unless trimmed. */
    public String getText( boolean untrimmed )
    {
        return untrimmed ? getText() : getText().trim();
    }

    /** The value, or 0 when the field is empty or out of the int range. */
    public int getValue()
    {
        try {
            return Integer.parseInt( getText().trim() );
        } catch( NumberFormatException e ) {
            return 0;
        }
    }
}
