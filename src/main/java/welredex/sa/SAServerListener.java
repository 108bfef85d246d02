package welredex.sa;

/**
 * Server event listener.
 * 
 */
public interface SAServerListener
{
    /**
     * The default connection for the server has changed.
     * 
     * @param server
     *            the server object.
     * @param oldConn
     *            the previous default connection, or null if one did not exist.
     * @param newConn
     *            the new default connection, or null if one does not exist.
     */
    public void defaultConnectionChanged(SAServer server, SAConnection oldConn, SAConnection newConn);
}
