package welredex.ml.syncstrm;

/**
 * This interface represents a synchronization connection. It provides the
 * user name and the stream transport parms.
 *
 */
public interface ISyncConnectionInfo {


    /**
     * This returns the stream transport parms.
     *
     */
    public IStreamHTTPParms getStreamHTTPParms();


    /**
     * This returns the user name.
     *
     */
    public String getUserName();
}
