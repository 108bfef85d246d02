// Stand-in for the UI library's debug output: message types enabled by the system property "dbg.types" (comma-separated regular expressions, or "all").
package com.sybase.util;

import java.util.regex.Pattern;

public class Dbg
{
    private static final String ENABLED = System.getProperty( "dbg.types", "" );

    /** True when a pattern of the "dbg.types" property matches the message type. */
    public static boolean isMessageTypeEnabled( String messageType )
    {
        for( String pattern : ENABLED.split( "," ) ) {
            pattern = pattern.trim();
            if( pattern.equals( "all" ) ||
                ( !pattern.isEmpty() && Pattern.compile( pattern ).matcher( messageType ).matches() ) ) {
                return true;
            }
        }
        return false;
    }

    /** Prints the message on standard error when any debug output is enabled. */
    public static void println( Object message )
    {
        if( !ENABLED.isEmpty() ) {
            System.err.println( message );
        }
    }

    public static void printlnEx( Throwable t, String message )
    {
        if( !ENABLED.isEmpty() ) {
            System.err.println( message );
            t.printStackTrace();
        }
    }
}
