package welredex.ml.syncstrm2;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Properties;

/**
 * A Socket whose I/O goes through the native JNIStream layer via JNISocketImpl.
 */
public class JNISocket
    extends Socket
{
    private JNISocketImpl impl;
    
    /**
     * Creates a new instance of JNISocket.
     * @param secure true if this should be a secure socket
     * @param streamOptions the options for the underlying stream
     */
    public JNISocket(boolean secure, Properties streamOptions)
        throws SocketException
    {
        // The impl is created first so this class can keep a reference to it for enableEncryption.
        this(new JNISocketImpl(secure, streamOptions));
    }

    private JNISocket(JNISocketImpl impl)
    	throws SocketException
    {
        super(impl);
        this.impl = impl;
    }

    /**
     * Used to enable or disable encryption without needing to
     * create a new socket connection.
     *
     * @param enable The new enable state
     *
     * @exception IOException If an error occurs
     */
    public void enableEncryption(boolean enable)
        throws IOException
    {
        // Delegates to the impl, which records the setting for streams opened later as well.
        impl.enableEncryption(enable);
    }
}
