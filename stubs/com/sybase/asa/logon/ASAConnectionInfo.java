// Stand-in for the database engine's logon library: the values of one connection, read from and written as a connection string.
package com.sybase.asa.logon;

import java.util.LinkedHashMap;
import java.util.Map;

public class ASAConnectionInfo implements Cloneable
{
    /** A connection string that starts with "jdbc:" is kept whole as the JDBC URL. */
    public String jdbcUrl;
    public String userid;
    public String serverName;
    public String host;
    /** The port on the host, or -1 for none. */
    public int port = -1;
    public String databaseName;
    public String databaseFile;
    public String dsn;
    public String fdsn;
    public String connectionName;
    public String startLine;
    public boolean autoStart;
    public boolean autoStop;
    public boolean useIntegratedLogin;
    public String kerberos;
    /** Further KEY=value pairs, separated by ';'. */
    public String otherParms;
    private String _password;
    private String _databaseEncryptionKey;

    public ASAConnectionInfo()
    {
    }

    public ASAConnectionInfo( ASAConnectionInfo info )
    {
        copy( info );
    }

    public String getPassword()
    {
        return _password;
    }

    /** @param password a String, a char[], or null */
    public void setPassword( Object password )
    {
        _password = password instanceof char[] ? new String( (char[]) password ) : (String) password;
    }

    public boolean isPasswordSet()
    {
        return _password != null;
    }

    public String getDatabaseEncryptionKey()
    {
        return _databaseEncryptionKey;
    }

    /** @param key a String, a char[], or null */
    public void setDatabaseEncryptionKey( Object key )
    {
        _databaseEncryptionKey = key instanceof char[] ? new String( (char[]) key ) : (String) key;
    }

    /**
     * Adds the KEY=value pairs of a connection string (separated by ';'); a later value
     * replaces an earlier one of the same key, keys are matched without regard to case.
     * Keys this class doesn't hold go to otherParms.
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
        Map<String, String> others = otherParms == null ? new LinkedHashMap<String, String>()
                                                         : ConnectionString.parse( otherParms );
        for( Map.Entry<String, String> e : ConnectionString.parse( cs ).entrySet() ) {
            if( !_set( e.getKey(), e.getValue() ) ) {
                others.put( e.getKey(), e.getValue() );
            }
        }
        StringBuilder sb = new StringBuilder();
        for( Map.Entry<String, String> e : others.entrySet() ) {
            ConnectionString.append( sb, e.getKey(), e.getValue() );
        }
        otherParms = sb.length() == 0 ? null : sb.toString();
    }

    private boolean _set( String key, String value )
    {
        switch( key ) {
        case "UID": case "USERID": userid = value; break;
        case "PWD": case "PASSWORD": _password = value; break;
        case "SERVER": case "SERVERNAME": case "ENG": case "ENGINENAME": serverName = value; break;
        case "HOST":
            int colon = value.lastIndexOf( ':' );
            if( colon > 0 && value.substring( colon + 1 ).matches( "\\d+" ) ) {
                host = value.substring( 0, colon );
                port = Integer.parseInt( value.substring( colon + 1 ) );
            } else {
                host = value;
                port = -1;
            }
            break;
        case "DBN": case "DATABASENAME": databaseName = value; break;
        case "DBF": case "DATABASEFILE": databaseFile = value; break;
        case "DSN": case "DATASOURCENAME": dsn = value; break;
        case "FILEDSN": case "FILEDATASOURCENAME": fdsn = value; break;
        case "CON": case "CONNECTIONNAME": connectionName = value; break;
        case "START": case "STARTLINE": startLine = value; break;
        case "ASTART": case "AUTOSTART": autoStart = ConnectionString.isYes( value ); break;
        case "ASTOP": case "AUTOSTOP": autoStop = ConnectionString.isYes( value ); break;
        case "INT": case "INTEGRATED": useIntegratedLogin = ConnectionString.isYes( value ); break;
        case "KRB": case "KERBEROS": kerberos = value; break;
        case "DBKEY": case "DATABASEKEY": _databaseEncryptionKey = value; break;
        default: return false;
        }
        return true;
    }

    /** The values as KEY=value pairs separated by ';', otherParms last; the JDBC URL is not part of it. */
    public String getConnectionString()
    {
        StringBuilder sb = new StringBuilder();
        ConnectionString.append( sb, "UID", userid );
        ConnectionString.append( sb, "PWD", _password );
        ConnectionString.append( sb, "Server", serverName );
        ConnectionString.append( sb, "Host", host == null || port < 0 ? host : host + ":" + port );
        ConnectionString.append( sb, "DBN", databaseName );
        ConnectionString.append( sb, "DBF", databaseFile );
        ConnectionString.append( sb, "DSN", dsn );
        ConnectionString.append( sb, "FileDSN", fdsn );
        ConnectionString.append( sb, "CON", connectionName );
        ConnectionString.append( sb, "START", startLine );
        ConnectionString.append( sb, "AutoStart", autoStart ? "YES" : null );
        ConnectionString.append( sb, "AutoStop", autoStop ? "YES" : null );
        ConnectionString.append( sb, "Integrated", useIntegratedLogin ? "YES" : null );
        ConnectionString.append( sb, "Kerberos", kerberos );
        ConnectionString.append( sb, "DBKEY", _databaseEncryptionKey );
        if( otherParms != null && !otherParms.trim().isEmpty() ) {
            if( sb.length() > 0 ) {
                sb.append( ';' );
            }
            sb.append( otherParms.trim() );
        }
        return sb.toString();
    }

    /** Takes all values of the other info. */
    public void copy( ASAConnectionInfo info )
    {
        jdbcUrl = info.jdbcUrl;
        userid = info.userid;
        serverName = info.serverName;
        host = info.host;
        port = info.port;
        databaseName = info.databaseName;
        databaseFile = info.databaseFile;
        dsn = info.dsn;
        fdsn = info.fdsn;
        connectionName = info.connectionName;
        startLine = info.startLine;
        autoStart = info.autoStart;
        autoStop = info.autoStop;
        useIntegratedLogin = info.useIntegratedLogin;
        kerberos = info.kerberos;
        otherParms = info.otherParms;
        _password = info._password;
        _databaseEncryptionKey = info._databaseEncryptionKey;
    }

    /** Takes the values that are set in the other info. */
    public void merge( ASAConnectionInfo info )
    {
        if( info.jdbcUrl != null ) {
            jdbcUrl = info.jdbcUrl;
        }
        mergeConnectionString( info.getConnectionString() );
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
        copy( new ASAConnectionInfo() );
        Map<String, String> pairs = ConnectionString.parse( s );
        jdbcUrl = pairs.remove( "JDBCURL" );
        StringBuilder sb = new StringBuilder();
        for( Map.Entry<String, String> e : pairs.entrySet() ) {
            ConnectionString.append( sb, e.getKey(), e.getValue() );
        }
        mergeConnectionString( sb.toString() );
    }

    @Override
    public ASAConnectionInfo clone()
    {
        return new ASAConnectionInfo( this );
    }
}
