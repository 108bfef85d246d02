/*
 * Gives each test a freshly dropped and recreated database on the server named by MARIADB_URL;
 * withSetup adds the system setup from SCRIPT_DIR, and the caller closes the connection returned.
 */
package welredex.ml.system;

import welredex.ml.system.installupgrade.MLSystemState;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A new empty database on the test MariaDB (MARIADB_URL, set by scripts/with-mariadb.sh).
 */
public final class ScratchDatabase {
    public static final File SCRIPT_DIR = new File("mobilink");

    public static Connection connect(String name) throws SQLException {
        String url = System.getenv("MARIADB_URL");
        try (Connection con = DriverManager.getConnection(url); Statement st = con.createStatement()) {
            st.execute("drop database if exists " + name);
            st.execute("create database " + name);
        }
        // Reaches the new database by replacing the first "/backend?", so .../backend?user=u
        // becomes .../setup_detect?user=u; a URL without that text is left unchanged.
        return DriverManager.getConnection(url.replaceFirst("/backend\\?", "/" + name + "?"));
    }

    /** A new database with the system setup installed. */
    public static Connection withSetup(String name) throws Exception {
        Connection con = connect(name);
        MLSystemState.newInstance(SCRIPT_DIR, con, null).performSetup(con, null);
        return con;
    }
}
