package welredex.ml.jdbcodbc.jdbc4;

/**
 * Asked by the native driver whether a file transfer on the connection may go ahead (see
 * IConnection.setSAValidateFileTransferCallback); the result is handed back to it.
 */
public interface SAValidateFileTransferCallback {
    /**
     * Both arguments come from the native driver, and the int returned goes back to it.
     */
    public int callback(String filename, int op);
}
