/*
 * Carries a stream failure's message with an error code and a system error code, and can convert
 * itself to an IOException.
 */
package welredex.ml.syncstrm2;

import welredex.ml.syncstrm.SyncStreamException;

import java.io.IOException;

public class JNIStreamException
    extends SyncStreamException
{
    private int errorCode;
    private int sysErrorCode;

    public JNIStreamException()
    {
    }

    public JNIStreamException(String message, int errorCode, int sysErrorCode)
    {
        super(message);
        this.errorCode = errorCode;
        this.sysErrorCode = sysErrorCode;
    }

    public int getCode()
    {
        return errorCode;
    }

    /**
     * A closed exception gives IOException "Socket closed", and any other non-timeout gives one
     * with this message; a timeout yields null, so callers must check before throwing the result.
     */
    public IOException toIOException()
    {
        if (this instanceof JNIStreamClosedException)
        {
            return new IOException("Socket closed");
        }
        else if (this instanceof JNIStreamTimeoutException)
        {
            // timeouts are not converted
            return null;
        }
        
        return new IOException(getMessage());
    }
}
