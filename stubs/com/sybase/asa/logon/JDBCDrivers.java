// Stand-in for the database engine's logon library: opens a JDBC connection for a connection info.
package com.sybase.asa.logon;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class JDBCDrivers
{
    /** The URL prefix put before a plain connection string. */
    public static final String URL_PREFIX = "jdbc:sqlanywhere:";

    /**
     * Connects through DriverManager: to the info's JDBC URL when it has one, else to
     * URL_PREFIX followed by its connection string. A driver named by the system property
     * "jdbc.drivers" is loaded by DriverManager itself.
     */
    public static Connection connect( ASAConnectionInfo info ) throws SQLException, ClassNotFoundException
    {
        String url = info.jdbcUrl != null ? info.jdbcUrl : URL_PREFIX + info.getConnectionString();
        return DriverManager.getConnection( url );
    }
}
