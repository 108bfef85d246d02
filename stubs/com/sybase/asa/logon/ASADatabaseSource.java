// Stand-in for the database engine's logon library: the logon dialog's page for a database server, connected through JDBCDrivers.
package com.sybase.asa.logon;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class ASADatabaseSource extends LogonSource
{
    private ASAConnectionInfo _info = new ASAConnectionInfo();
    private final JTextField _userid = new JTextField( 20 );
    private final JPasswordField _password = new JPasswordField( 20 );
    private final JTextField _serverName = new JTextField( 20 );
    private final JTextField _host = new JTextField( 20 );
    private final JTextField _databaseName = new JTextField( 20 );
    private final JTextField _databaseFile = new JTextField( 20 );
    private final JTextField _dsn = new JTextField( 20 );
    private final JTextField _startLine = new JTextField( 20 );
    private final JTextField _other = new JTextField( 20 );
    private final JTextField _jdbcUrl = new JTextField( 20 );

    public ASADatabaseSource()
    {
    }

    public String getDisplayName()
    {
        return "Database";
    }

    public void setInitialConnectionInfo( Object info )
    {
        _info = new ASAConnectionInfo( (ASAConnectionInfo) info );
        _userid.setText( _info.userid );
        _password.setText( _info.getPassword() );
        _serverName.setText( _info.serverName );
        _host.setText( _info.host == null || _info.port < 0 ? _info.host : _info.host + ":" + _info.port );
        _databaseName.setText( _info.databaseName );
        _databaseFile.setText( _info.databaseFile );
        _dsn.setText( _info.dsn );
        _startLine.setText( _info.startLine );
        _other.setText( _info.otherParms );
        _jdbcUrl.setText( _info.jdbcUrl );
    }

    protected void _addFields()
    {
        _addField( "User ID:", _userid );
        _addField( "Password:", _password );
        _addField( "Server name:", _serverName );
        _addField( "Host[:port]:", _host );
        _addField( "Database name:", _databaseName );
        _addField( "Database file:", _databaseFile );
        _addField( "ODBC data source:", _dsn );
        _addField( "Start line:", _startLine );
        _addField( "Other parameters:", _other );
        _addField( "JDBC URL:", _jdbcUrl );
    }

    public Object getConnectionInfo()
    {
        _info.userid = _text( _userid );
        _info.setPassword( _password.getPassword().length == 0 ? null : _password.getPassword() );
        _info.serverName = _text( _serverName );
        _info.host = null;
        _info.port = -1;
        _info.databaseName = _text( _databaseName );
        _info.databaseFile = _text( _databaseFile );
        _info.dsn = _text( _dsn );
        _info.startLine = _text( _startLine );
        _info.jdbcUrl = _text( _jdbcUrl );
        _info.otherParms = null;
        String host = _text( _host );
        if( host != null ) {
            _info.mergeConnectionString( "HOST=" + host );
        }
        _info.mergeConnectionString( _text( _other ) );
        return _info;
    }

    protected Connection _open( Object delta ) throws SQLException, ClassNotFoundException
    {
        ASAConnectionInfo info = new ASAConnectionInfo( (ASAConnectionInfo) getConnectionInfo() );
        if( delta != null ) {
            info.merge( (ASAConnectionInfo) delta );
        }
        return JDBCDrivers.connect( info );
    }
}
