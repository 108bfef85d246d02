package welredex.ml.jdbcodbc.jdbc4;

import java.sql.SQLException;

/**
 * Receives the messages the server sends on a connection (see IConnection.setASAMessageHandler).
 */
public interface ASAMessageHandler {
    /**
     * Each message arrives as an SQLException argument carrying its text and codes.
     */
    public void messageHandler(SQLException message);
}
