// Stand-in for the plug-in utility library's message formatter: fills {n} placeholders, also inside single quotes.
package com.sybase.sqlanywhere.util;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Date;

public class MessageText
{
    /**
     * Replaces each {n} (or {n,type,style}) in the pattern by argument n, formatted as MessageFormat
     * formats it. Unlike MessageFormat, single quotes are plain text, so "WHERE name = '{0}'" is filled
     * too and '' stays as two quotes. A brace that starts no placeholder, or a placeholder without an
     * argument, is copied as it is.
     */
    public static String format( String pattern, Object... args )
    {
        StringBuilder result = new StringBuilder( pattern.length() + 32 );
        int length = pattern.length();
        int i = 0;
        while( i < length ) {
            char c = pattern.charAt( i );
            int close = c == '{' ? pattern.indexOf( '}', i ) : -1;
            int index = close > i ? _argumentIndex( pattern.substring( i + 1, close ) ) : -1;
            if( index < 0 || args == null || index >= args.length ) {
                result.append( c );
                i++;
                continue;
            }
            String element = pattern.substring( i + 1, close );
            Object arg = args[ index ];
            if( element.indexOf( ',' ) >= 0 ) {
                result.append( new MessageFormat( "{0" + element.substring( element.indexOf( ',' ) ) + "}" ).format( new Object[] { arg } ) );
            } else if( arg instanceof Number ) {
                result.append( NumberFormat.getInstance().format( arg ) );
            } else if( arg instanceof Date ) {
                result.append( DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT ).format( (Date)arg ) );
            } else {
                result.append( String.valueOf( arg ) );
            }
            i = close + 1;
        }
        return result.toString();
    }

    /** The argument number of a placeholder's text ("0", "12,number"), or -1 when it is none. */
    protected static int _argumentIndex( String element )
    {
        int comma = element.indexOf( ',' );
        String number = ( comma >= 0 ? element.substring( 0, comma ) : element ).trim();
        if( number.isEmpty() || number.length() > 4 ) {
            return -1;
        }
        for( int i = 0; i < number.length(); i++ ) {
            if( !Character.isDigit( number.charAt( i ) ) ) {
                return -1;
            }
        }
        return Integer.parseInt( number );
    }
}
