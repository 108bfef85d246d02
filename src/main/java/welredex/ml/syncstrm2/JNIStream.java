package welredex.ml.syncstrm2;

import welredex.ml.syncstrm.ISyncStream;

public interface JNIStream
    extends ISyncStream
{
    // Options that can be set by the application.
    int TRUSTED_CERTS_OPT = 0;
    /**
     * Option IDs passed to setOption with a byte array value; encryption uses a single byte, 1 for
     * on and 0 for off.
     */
    int IDENTITY_OPT = 1;
    int IDENTITY_PASSWORD_OPT = 2;
    int ENABLE_ENCRYPTION_OPT = 3;

    String INVALID_STREAM_ID = "";
    
    // All protocol names must not contain a comma (,) or equal sign (=).    
    String TCPIP_STREAM_ID = "tcpip";
    /**
     * A comma or equal sign in a name would break the option string formats.
     */
    String HTTP_STREAM_ID = "http";
    String HTTPS_STREAM_ID = "https";
    String TLS_STREAM_ID = "tls";

    // Defines for libraries that implement the stream interface.
    // These constants specify the base name for the library. On windows
    // this will typically also have a .dll extension. On UNIX the prefix
    // 'lib' will typically be added, and possibly an extension such as
    // '.so' depending on the OS.
    String HTTPS_STREAM_DLL = "mlcrsatls";
    /**
     * The HTTPS and RSA TLS names give the same libraries.
     */
    String HTTPS_FIPS_STREAM_DLL = "mlcrsatlsfips";
    String RSA_TLS_STREAM_DLL = "mlcrsatls";
    String RSA_TLS_FIPS_STREAM_DLL = "mlcrsatlsfips";
    String ECC_TLS_STREAM_DLL = "mlcecctls";

    void openConnection() throws JNIStreamException;

    void write(byte[] data) throws JNIStreamException;

    void writeImmediate(byte[] data) throws JNIStreamException;

    int read(byte[] buffer) throws JNIStreamException;

    /**
     * JNISocketImpl treats a result of 0 or -1 as end of stream.
     */
    int readImmediate(byte[] buffer) throws JNIStreamException;

    void setCallbackHandler(JNIStreamCallback callback)
        throws JNIStreamException;

    void setOption(int optionId, byte[] value)
        throws JNIStreamException;
}
