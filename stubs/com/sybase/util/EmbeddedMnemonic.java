// Stand-in for the UI library's mnemonic parser: a text with '&' before its mnemonic character ("&&" is a plain '&').
package com.sybase.util;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public class EmbeddedMnemonic
{
    private final String _rawText;
    private final String _text;
    private final char _mnemonic;
    private final int _index;

    private EmbeddedMnemonic( String rawText )
    {
        _rawText = rawText;
        StringBuilder sb = new StringBuilder( rawText.length() );
        char mnemonic = 0;
        int index = -1;
        for( int i = 0; i < rawText.length(); i++ ) {
            char c = rawText.charAt( i );
            if( c == '&' && i + 1 < rawText.length() ) {
                c = rawText.charAt( ++i );
                if( c != '&' && index < 0 ) {
                    mnemonic = c;
                    index = sb.length();
                }
            }
            sb.append( c );
        }
        _text = sb.toString();
        _mnemonic = mnemonic;
        _index = index;
    }

    public static EmbeddedMnemonic getEmbeddedMnemonic( String text )
    {
        return new EmbeddedMnemonic( text == null ? "" : text );
    }

    /** The text as given, marker included. */
    public String getRawText()
    {
        return _rawText;
    }

    public String getTextWithoutMnemonic()
    {
        return _text;
    }

    /** The mnemonic character, or 0 when the text has none. */
    public char getMnemonic()
    {
        return _mnemonic;
    }

    /** The mnemonic's index in the text without the marker, or -1. */
    public int getIndex()
    {
        return _index;
    }

    /** Sets the text of a button without the marker, and its mnemonic. */
    static String apply( AbstractButton button, String text )
    {
        EmbeddedMnemonic em = getEmbeddedMnemonic( text );
        if( text != null && em._index >= 0 ) {
            button.setMnemonic( em._mnemonic );
            return em._text;
        }
        return text;
    }

    static String apply( JLabel label, String text )
    {
        EmbeddedMnemonic em = getEmbeddedMnemonic( text );
        if( text != null && em._index >= 0 ) {
            label.setDisplayedMnemonic( em._mnemonic );
            return em._text;
        }
        return text;
    }
}
