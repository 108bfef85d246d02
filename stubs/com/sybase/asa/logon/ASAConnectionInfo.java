// Stand-in for the database engine's logon library: the values of one connection, kept as a connection string.
package com.sybase.asa.logon;

import java.util.LinkedHashMap;
import java.util.Map;

public class ASAConnectionInfo
{
    /** A connection string that starts with "jdbc:" is kept whole as the JDBC URL. */
    public String jdbcUrl;
    public final Map<String, String> parms = new LinkedHashMap<String, String>();

    public ASAConnectionInfo()
    {
    }

    /**
     * Adds the KEY=value pairs of a connection string (separated by ';'); a later value
     * replaces an earlier one of the same key, keys are matched without regard to case.
     */
    public void mergeConnectionString( String connectionString )
    {
        if( connectionString == null ) {
            return;
        }
        String cs = connectionString.trim();
        if( cs.regionMatches( true, 0, "jdbc:", 0, 5 ) ) {
            jdbcUrl = cs;
            return;
        }
        for( String pair : cs.split( ";" ) ) {
            int eq = pair.indexOf( '=' );
            if( eq > 0 ) {
                parms.put( pair.substring( 0, eq ).trim().toUpperCase(), pair.substring( eq + 1 ).trim() );
            }
        }
    }

    public String getConnectionString()
    {
        StringBuilder sb = new StringBuilder();
        for( Map.Entry<String, String> e : parms.entrySet() ) {
            if( sb.length() > 0 ) {
                sb.append( ';' );
            }
            sb.append( e.getKey() ).append( '=' ).append( e.getValue() );
        }
        return sb.toString();
    }
}
