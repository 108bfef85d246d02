// Stand-in helper of the engine's logon library: reads and writes KEY=value;... connection strings, values quoted where needed.
package com.sybase.asa.logon;

import java.util.LinkedHashMap;
import java.util.Map;

class ConnectionString
{
    /**
     * The KEY=value pairs, keys upper-cased; a value may be in double quotes or braces (so it
     * may hold ';'), a doubled quote inside quotes is one quote.
     */
    static Map<String, String> parse( String s )
    {
        Map<String, String> pairs = new LinkedHashMap<String, String>();
        int i = 0, n = s.length();
        while( i < n ) {
            int eq = s.indexOf( '=', i );
            int semi = s.indexOf( ';', i );
            if( eq < 0 || ( semi >= 0 && semi < eq ) ) {
                i = semi < 0 ? n : semi + 1;
                continue;
            }
            String key = s.substring( i, eq ).trim().toUpperCase();
            i = eq + 1;
            while( i < n && s.charAt( i ) == ' ' ) {
                i++;
            }
            StringBuilder value = new StringBuilder();
            char open = i < n ? s.charAt( i ) : 0;
            if( open == '"' || open == '{' ) {
                char close = open == '"' ? '"' : '}';
                for( i++; i < n; i++ ) {
                    char c = s.charAt( i );
                    if( c == close ) {
                        if( i + 1 < n && s.charAt( i + 1 ) == close ) {
                            i++;
                        } else {
                            i++;
                            break;
                        }
                    }
                    value.append( c );
                }
                int next = s.indexOf( ';', i );
                i = next < 0 ? n : next + 1;
            } else {
                int end = s.indexOf( ';', i );
                if( end < 0 ) {
                    end = n;
                }
                value.append( s.substring( i, end ).trim() );
                i = end + 1;
            }
            if( !key.isEmpty() ) {
                pairs.put( key, value.toString() );
            }
        }
        return pairs;
    }

    /** The value, in double quotes (inner quotes doubled) when it holds ';', '"', braces or leading or trailing blanks. */
    static String quoteIfNeeded( String value )
    {
        if( value == null ) {
            return "";
        }
        boolean needed = !value.equals( value.trim() ) || value.indexOf( ';' ) >= 0 || value.indexOf( '"' ) >= 0
                         || value.startsWith( "{" );
        return needed ? '"' + value.replace( "\"", "\"\"" ) + '"' : value;
    }

    static void append( StringBuilder sb, String key, String value )
    {
        if( value == null || value.isEmpty() ) {
            return;
        }
        if( sb.length() > 0 ) {
            sb.append( ';' );
        }
        sb.append( key ).append( '=' ).append( quoteIfNeeded( value ) );
    }

    static boolean isYes( String value )
    {
        return value.equalsIgnoreCase( "yes" ) || value.equalsIgnoreCase( "true" ) || value.equals( "1" )
            || value.equalsIgnoreCase( "on" );
    }
}
