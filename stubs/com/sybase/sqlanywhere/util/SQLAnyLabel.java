// Stand-in for the plug-in utility library's label: a JLabel whose text may mark its mnemonic with '&' ("&&" is an ampersand).
package com.sybase.sqlanywhere.util;

import javax.swing.Icon;
import javax.swing.JLabel;

public class SQLAnyLabel extends JLabel
{
    public SQLAnyLabel()
    {
    }

    public SQLAnyLabel( String text )
    {
        super( text );
    }

    public SQLAnyLabel( Icon icon )
    {
        super( icon );
    }

    @Override
    public void setText( String text )
    {
        String plain = stripMnemonic( text );
        super.setText( plain );
        int index = getMnemonicIndex( text );
        if( index >= 0 ) {
            setDisplayedMnemonic( plain.charAt( index ) );
            setDisplayedMnemonicIndex( index );
        }
    }

    /** The text without its mnemonic marks. */
    static String stripMnemonic( String text )
    {
        if( text == null || text.indexOf( '&' ) < 0 ) {
            return text;
        }
        StringBuilder plain = new StringBuilder( text.length() );
        for( int i = 0; i < text.length(); i++ ) {
            char c = text.charAt( i );
            if( c == '&' && i + 1 < text.length() && ( text.charAt( i + 1 ) == '&' || !Character.isWhitespace( text.charAt( i + 1 ) ) ) ) {
                c = text.charAt( ++i );
            }
            plain.append( c );
        }
        return plain.toString();
    }

    /** Where the mnemonic stands in the stripped text, or -1. */
    static int getMnemonicIndex( String text )
    {
        for( int i = 0, plainIndex = 0; text != null && i + 1 < text.length(); i++, plainIndex++ ) {
            if( text.charAt( i ) == '&' && text.charAt( i + 1 ) == '&' ) {
                i++;
            } else if( text.charAt( i ) == '&' && !Character.isWhitespace( text.charAt( i + 1 ) ) ) {
                return plainIndex;
            }
        }
        return -1;
    }
}
