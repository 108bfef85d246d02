// Stand-in for the database engine's logon library: the logon dialog's page for an UltraLite database, connected through DriverManager.
package com.sybase.asa.logon;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UltraLiteDatabaseSource extends LogonSource
{
    /** The URL prefix put before a plain connection string. */
    public static final String URL_PREFIX = "jdbc:ultralite:";

    private UltraLiteConnectionInfo _info = new UltraLiteConnectionInfo();
    private final JTextField _userName = new JTextField( 20 );
    private final JPasswordField _password = new JPasswordField( 20 );
    private final JTextField _databaseFile = new JTextField( 20 );
    private final JPasswordField _dbKey = new JPasswordField( 20 );
    private final JTextField _jdbcUrl = new JTextField( 20 );

    /** @param type the kind of UltraLite source; this page serves every kind */
    public UltraLiteDatabaseSource( int type )
    {
    }

    public String getDisplayName()
    {
        return "UltraLite";
    }

    public void setInitialConnectionInfo( Object info )
    {
        _info = new UltraLiteConnectionInfo( (UltraLiteConnectionInfo) info );
        _userName.setText( _info.getUserName() );
        _password.setText( _info.getPassword() );
        _databaseFile.setText( _info.getDatabaseFileName() );
        _dbKey.setText( _info.getDBKey() );
        _jdbcUrl.setText( _info.jdbcUrl );
    }

    protected void _addFields()
    {
        _addField( "User ID:", _userName );
        _addField( "Password:", _password );
        _addField( "Database file:", _databaseFile );
        _addField( "Encryption key:", _dbKey );
        _addField( "JDBC URL:", _jdbcUrl );
    }

    public Object getConnectionInfo()
    {
        _info.setUserName( _text( _userName ) );
        _info.setPassword( _password.getPassword().length == 0 ? null : _password.getPassword() );
        _info.setDatabaseFileName( _text( _databaseFile ) );
        _info.setDBKey( _dbKey.getPassword().length == 0 ? null : new String( _dbKey.getPassword() ) );
        _info.jdbcUrl = _text( _jdbcUrl );
        return _info;
    }

    /** Connects to the info's JDBC URL when it has one, else to URL_PREFIX followed by its connection string. */
    protected Connection _open( Object delta ) throws SQLException
    {
        UltraLiteConnectionInfo info = new UltraLiteConnectionInfo( (UltraLiteConnectionInfo) getConnectionInfo() );
        if( delta != null ) {
            info.merge( (UltraLiteConnectionInfo) delta );
        }
        return DriverManager.getConnection( info.jdbcUrl != null ? info.jdbcUrl : URL_PREFIX + info.getConnectionString() );
    }
}
