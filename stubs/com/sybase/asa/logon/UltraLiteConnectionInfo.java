// Stand-in for the database engine's logon library: the values of one UltraLite connection, read from and written as a connection string.
package com.sybase.asa.logon;

import java.util.LinkedHashMap;
import java.util.Map;

public class UltraLiteConnectionInfo implements Cloneable
{
    /** A connection string that starts with "jdbc:" is kept whole as the JDBC URL. */
    public String jdbcUrl;
    private final Map<String, String> _values = new LinkedHashMap<String, String>();

    private static final String UID = "UID", PWD = "PWD", DBKEY = "DBKEY", DBN = "DBN", DBF = "DBF",
                                CON = "CON", DSN = "DSN", DSF = "DSF";

    public UltraLiteConnectionInfo()
    {
    }

    public UltraLiteConnectionInfo( UltraLiteConnectionInfo info )
    {
        jdbcUrl = info.jdbcUrl;
        _values.putAll( info._values );
    }

    /** The canonical key of a connection parameter name or alias. */
    private static String _key( String key )
    {
        switch( key.toUpperCase() ) {
        case "USERID": return UID;
        case "PASSWORD": return PWD;
        case "DATABASEKEY": return DBKEY;
        case "DATABASENAME": return DBN;
        case "DATABASEFILE": case "FILE_NAME": return DBF;
        case "CONNECTIONNAME": return CON;
        case "DATASOURCENAME": return DSN;
        default: return key.toUpperCase();
        }
    }

    private void _put( String key, String value )
    {
        if( value == null ) {
            _values.remove( key );
        } else {
            _values.put( key, value );
        }
    }

    public String getUserName()          { return _values.get( UID ); }
    public String getPassword()          { return _values.get( PWD ); }
    public String getDBKey()             { return _values.get( DBKEY ); }
    public String getDatabaseName()      { return _values.get( DBN ); }
    public String getDatabaseFileName()  { return _values.get( DBF ); }
    public String getConnectionName()    { return _values.get( CON ); }
    public String getDSN()               { return _values.get( DSN ); }
    public String getDSF()               { return _values.get( DSF ); }

    public void setUserName( String userName )         { _put( UID, userName ); }
    public void setDBKey( String key )                 { _put( DBKEY, key ); }
    public void setDatabaseName( String name )         { _put( DBN, name ); }
    public void setDatabaseFileName( String fileName ) { _put( DBF, fileName ); }
    public void setConnectionName( String name )       { _put( CON, name ); }

    /** @param password a String, a char[], or null */
    public void setPassword( Object password )
    {
        _put( PWD, password instanceof char[] ? new String( (char[]) password ) : (String) password );
    }

    /** Adds the KEY=value pairs of a connection string; a later value replaces an earlier one of the same key. */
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
        for( Map.Entry<String, String> e : ConnectionString.parse( cs ).entrySet() ) {
            _values.put( _key( e.getKey() ), e.getValue() );
        }
    }

    /** Takes the values that are set in the other info. */
    public void merge( UltraLiteConnectionInfo info )
    {
        if( info.jdbcUrl != null ) {
            jdbcUrl = info.jdbcUrl;
        }
        _values.putAll( info._values );
    }

    /** The values as KEY=value pairs separated by ';'; the JDBC URL is not part of it. */
    public String getConnectionString()
    {
        StringBuilder sb = new StringBuilder();
        for( Map.Entry<String, String> e : _values.entrySet() ) {
            ConnectionString.append( sb, e.getKey(), e.getValue() );
        }
        return sb.toString();
    }

    /** The connection string the native tools take, naming the database by the given name when there is one. */
    public String getNativeURL( String databaseName )
    {
        UltraLiteConnectionInfo info = new UltraLiteConnectionInfo( this );
        if( databaseName != null && !databaseName.isEmpty() ) {
            info.setDatabaseName( databaseName );
        }
        return info.getConnectionString();
    }

    /** The values as one string that deserialize reads back. */
    public String serialize()
    {
        StringBuilder sb = new StringBuilder( getConnectionString() );
        ConnectionString.append( sb, "JDBCURL", jdbcUrl );
        return sb.toString();
    }

    /** Replaces the values with those of a serialize result. */
    public void deserialize( String s )
    {
        _values.clear();
        Map<String, String> pairs = ConnectionString.parse( s );
        jdbcUrl = pairs.remove( "JDBCURL" );
        for( Map.Entry<String, String> e : pairs.entrySet() ) {
            _values.put( _key( e.getKey() ), e.getValue() );
        }
    }

    @Override
    public UltraLiteConnectionInfo clone()
    {
        return new UltraLiteConnectionInfo( this );
    }

    /** The value in double quotes when it holds ';', a quote or leading or trailing blanks. */
    public static String quoteIfNeeded( String value )
    {
        return ConnectionString.quoteIfNeeded( value );
    }

    /** True when the value can stand in a connection string as it is: it holds no ';'. */
    public static boolean validParameter( String value )
    {
        return value != null && value.indexOf( ';' ) < 0;
    }
}
