package welredex.ml.jdbcodbc.jdbc4;

import java.sql.SQLException;

/**
 * Closes a connection when the JVM shuts down; IConnection.close removes it again.
 */
public class IConnectionShutdownHook extends Thread {

    private final IConnection conn;

    IConnectionShutdownHook(IConnection conn) {
        this.conn = conn;
    }

    /**
     * Runs on its own thread at JVM exit, alongside the other hooks, in no set order.
     */
    public void run() {
        try {
            conn.close();
        } catch (SQLException e) {
            // nothing left to report to at shutdown
        }
    }
}
