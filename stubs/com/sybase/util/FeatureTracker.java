// Stand-in for the UI library's feature usage counter names: an upper-case enum name becomes a camel-case counter name.
package com.sybase.util;

public class FeatureTracker
{
    /** "NEW_TABLE" becomes "NewTable". */
    public static String formatCounterName( String name )
    {
        StringBuilder sb = new StringBuilder( name.length() );
        for( String word : name.split( "_" ) ) {
            if( !word.isEmpty() ) {
                sb.append( Character.toUpperCase( word.charAt( 0 ) ) ).append( word.substring( 1 ).toLowerCase() );
            }
        }
        return sb.toString();
    }
}
