package welredex.ml.syncstrm;

/**
 * This interface is exposed by entities providing parameters
 * controlling the behavior of an HTTPS connection.
 *
 */
public interface IStreamHTTPSParms extends IStreamHTTPParms {


    /*
     * This org id is to be used to specify a Certificate Company (Organization)
     * in order to authenticate the server that we connect to.  If the org id
     * does not match the Organization in the server Certificate, then we do
     * not connect to the server.
     */
    public String getCertificateCompany();
    /*
     * This org unit is to be used to specify a Certificate Organizational
     * Unit within an Organization (Certificate Company) in order to
     * authenticate the server that we connect to.  If the org unit does not
     * match the Organizational Unit in the server Certificate, then we do
     * not connect to the server.
     */
    public String getCertificateUnit();
    /*
     * This must be set to the server certificate name in order to authenticate
     * the server that we connect to.  If the name does not match the
     * entry in the server Certificate, then we do not connect to the server.
     */
    public String getCertificateName();

    /*
     * The Object is a KeyStore, which contains a list of trusted certificates.
     * It is used in communicating with the MobiLink synchronization server through
     * secure socket layer.
     */
    public Object getTrustedKeyStore();
}
