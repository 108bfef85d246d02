package welredex.ml.design.deploy;

/**
 * An enumeration containing different types of streams.
 */
public enum StreamType
{
    /** Unsecured networked protocol e.g., http. */
    HTTP(false),
    /** Secured networked protocol e.g., https. */
    HTTPS(true),
    /** Non-secured TCP/IP network. */
    TCPIP(false),
    /** Secured network protocol e.g., TLS. */
    TLS(true);

    /**
     * Fixed per constant and used only to answer isTls; it does not depend on the name of the
     * constant.
     */
    private final boolean _tls;

    private StreamType(boolean tls)
    {
        _tls = tls;
    }

    /**
     * Determines if this is a TLS type of connection.
     * @return true if TLS enabled, false otherwise.
     */
    public boolean isTls()
    {
        return _tls;
    }
}
