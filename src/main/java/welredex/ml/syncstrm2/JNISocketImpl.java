package welredex.ml.syncstrm2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.SocketTimeoutException;
import java.util.Properties;

/**
 * SocketImpl over a native JNIStream; the stream also calls back into isBlocking to check for
 * close and timeouts.
 */
public class JNISocketImpl
    extends SocketImpl
    implements JNIStreamCallback
{
    private String                 host;
    private InetAddress            localAddress;
    private int                    localPort       = -1;
    private String                 protocol;
    private Properties             streamOptions;
    private int                    soTimeout;
    private long                   timeoutTime;
    private volatile boolean       closed;
    /**
     * Separate from the object monitor so a second close returns at once even while another thread
     * holds the monitor in a read, or writeLock in a write.
     */
    private Object                 closeLock       = new Object();
    /**
     * Writes take this lock, not the object monitor that a waiting read holds, so one thread can
     * write while another waits to read.
     */
    private Object                 writeLock       = new Object();
    private JNIStream              stream;
    /**
     * One factory is shared by all sockets in the JVM.
     */
    private static JNIStreamFactory factory        = new JNIStreamFactoryImpl();
    /**
     * These sizes are only stored and reported by getOption; nothing here passes them to the
     * stream.
     */
    private int                    readBufferSize  = 256;
    private int                    writeBufferSize = 256;
    
    private static final int ENCRYPT_NO_CHANGE = 0;
    private static final int ENCRYPT_ON        = 1;
    private static final int ENCRYPT_OFF       = 2;
    /**
     * ENCRYPT_NO_CHANGE leaves the stream's own default untouched at connect time.
     */
    private int encrypt = ENCRYPT_NO_CHANGE;
    
    /**
     * Creates a new instance of JNISocketImpl
     * @param secure true if this should be a secure socket
     * @param streamOptions the options for the underlying stream
     */
    protected JNISocketImpl(boolean secure, Properties streamOptions)
    {
        if (secure)
        {
            // These are the stream IDs passed to the factory, matching TLS_STREAM_ID and
            // TCPIP_STREAM_ID.
            protocol = "tls";
        }
        else
        {
            protocol = "tcpip";
        }
    
        this.streamOptions = streamOptions;
    }
    
    /**
     * This method is not supported
     * @param impl
     * @throws java.lang.UnsupportedOperationException
     */
    @Override
    protected void accept(SocketImpl impl)
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * This method is not supported
     * @throws java.lang.UnsupportedOperationException
     */
    @Override
    protected int available()
    {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Binds the socket to the local address.
     * @param localAddress the local address
     * @param localPort the local port
     * @throws java.io.IOException if the socket is closed
     */
    @Override
    synchronized protected void bind(InetAddress localAddress, int localPort)
        throws IOException
    {
        if (closed)
        {
            throw new IOException("Socket closed");
        }
    
        this.localAddress = localAddress;
        this.localPort = localPort;
    }
    
    /**
     * Close a socket. 
     * @throws java.io.IOException
     */
    @Override
    protected void close()
        throws IOException
    {
        synchronized(closeLock)
        {
            if (closed)
            {
                return;
            }
    
            // Set before taking the monitor so isBlocking, called from the native side during a
            // blocked read, sees it and aborts the operation holding the monitor.
            closed = true;
            
            // A write in progress holds writeLock: it is waited for too, and later writes see closed.
            synchronized (writeLock)
            {
            }
            
            synchronized (this)
            {
                if (stream == null)
                {
                    return;
                }
                
                IOException e = null;
                
                try
                {
                    // Destroy is attempted even if closing fails, and the first error is the one
                    // thrown.
                    stream.closeConnection();
                }
                catch (JNIStreamException ex)
                {
                    e = subclassedIOException(ex);
                }
                
                try
                {
                    factory.destroyStream(stream);
                }
                catch (JNIStreamException ex)
                {
                    if (e == null)
                    {
                        e = subclassedIOException(ex);
                    }
                }
                
                // Cleared before any throw so a failed close does not leave a destroyed stream in
                // place.
                stream = null;
                
                if (e != null)
                {
                    throw e;
                }
            }
        }
    }
    
    /**
     * Connect to the specified host and port.
     * @param address the address
     * @param port the port
     * @throws java.io.IOException
     */
    @Override
    protected void connect(InetAddress address, int port)
        throws IOException
    {
        // InetAddress.toString gives "hostname/literal" or "/literal", and that text is passed on
        // as the host.
        connect(address == null ? null : address.toString(), port, 0);
    }
    
    /**
     * Connect to the specified host and port.
     * @param address
     * @param timeout
     * @throws java.io.IOException
     */
    @Override
    protected void connect(SocketAddress address, int timeout)
        throws IOException
    {
        if (timeout < 0)
        {
            throw new IllegalArgumentException("timeout cannot be negative");
        }
    
        // A null address goes on to the null-host check below, so it throws NullPointerException.
        if (address == null)
        {
            connect(null, -1, timeout);
        }
        else if (address instanceof InetSocketAddress)
        {
            InetSocketAddress inetAddress = (InetSocketAddress) address;
            
            // Other SocketAddress types are ignored and leave the socket unconnected.
            connect(inetAddress.getHostName(), inetAddress.getPort(), timeout);
        }
    }
    
    /**
     * Connect to the specified host and port.
     * @param host the host
     * @param port the port
     * @throws java.io.IOException
     */
    @Override
    protected void connect(String host, int port)
        throws IOException
    {
        connect(host, port, 0);
    }
    
    /**
     * Connect to the specified host and port.
     * @param host the host
     * @param port the port
     * @param timeout the timeout in milliseconds, 0 to wait forever
     * @throws java.io.IOException
     */
    synchronized private void connect(String host, int port, int timeout)
        throws IOException
    {
        if (host == null)
        {
            throw new NullPointerException("Host cannot be null");
        }
        
        if (port < 0)
        {
            throw new IllegalArgumentException("Port cannot be negative");
        }
        
        // The caller's Properties object is changed, so host and port remain in it after the call.
        streamOptions.setProperty("host", host);
        streamOptions.setProperty("port", Integer.toString(port));
        
        try
        {
            stream = factory.createStream(protocol, streamOptions);
            stream.setCallbackHandler(this);
    
            // An encryption choice made before connect is applied before the connection opens.
            if (encrypt != ENCRYPT_NO_CHANGE)
            {
                byte[] value = {(encrypt == ENCRYPT_ON)? (byte) 1 : (byte) 0};
                stream.setOption(stream.ENABLE_ENCRYPTION_OPT, value);
            }
            
            // The connect timeout runs from here; isBlocking checks it while openConnection
            // blocks.
            resetTimeout(timeout);
            stream.openConnection();
        }
        catch (JNIStreamException e)
        {
            if (stream != null)
            {
                try
                {
                    factory.destroyStream(stream);
                }
                catch (JNIStreamException e1)
                {
                    // If we can't destroy the stream, don't propagate
                    // this exception, the original exception is more important
                }
                finally
                {
                    // Cleared even when destroy throws, so a later close does not destroy the
                    // stream again.
                    stream = null;
                }
            }
            
            throw subclassedIOException(e);
        }
    }
    
    @Override
    synchronized protected void create(boolean stream)
        throws IOException
    {
        if (closed)
        {
            throw new IOException("Socket closed");
        }
        
        if (!stream)
        {
            throw new UnsupportedOperationException();
        }
    }
    
    protected synchronized void enableEncryption(boolean enable)
        throws IOException
    {
        if (closed)
        {
            throw new IOException("Socket closed");
        }
    
        // Recorded even without a stream so the next connect applies it.
        encrypt = (enable? ENCRYPT_ON : ENCRYPT_OFF);
        
        if (stream != null)
        {
            try
            {
                byte[] value = {enable? (byte) 1 : (byte) 0};
                stream.setOption(stream.ENABLE_ENCRYPTION_OPT, value);
            }
            catch (JNIStreamException e)
            {
                throw subclassedIOException(e);
            }
        }
    }
    
    synchronized private int socketRead(byte[] buffer)
        throws IOException
    {
        if (closed)
        {
            throw new IOException("Socket closed");
        }
        
        // Each read gets its own deadline from SO_TIMEOUT; 0 means no limit.
        resetTimeout(soTimeout);
        
        try
        {
            // A return of 0 or -1 is taken by the callers as end of stream.
            return stream.readImmediate(buffer);
        }
        catch (JNIStreamException e)
        {
            throw subclassedIOException(e);
        }
    }
    
    /**
     * Gets the socket input stream.
     */
    @Override
    protected InputStream getInputStream()
    {
        return new InputStream()
        {
            /**
             * @see java.io.InputStream#read()
             */
            @Override
            public int read()
                throws IOException
            {
                byte[] buffer = new byte[1];
                
                // The byte is masked to 0..255 so it cannot be confused with -1.
                if (socketRead(buffer) < 1)
                {
                    return -1;
                }
                
                return buffer[0] & 0xFF;
            }
            
            /**
             * @see java.io.InputStream#read(byte[], int, int)
             */
            @Override
            public int read(byte[] buffer, int offset, int length)
                throws IOException
            {
                if (buffer == null)
                {
                    throw new NullPointerException();
                }
                
                if (offset < 0 || length < 0 || (offset + length) > buffer.length)
                {
                    throw new IndexOutOfBoundsException();
                }
                
                // Unsynchronized check; socketRead checks closed under the monitor.
                if (stream == null)
                {
                    throw new IOException("Socket closed");
                }
                
                if (length == 0)
                {
                    return 0;
                }
    
                // Reads go into a temporary array because the stream API has no offset, then the
                // bytes are copied into buffer at offset.
                byte[] temp = new byte[length];
                int count = socketRead(temp);
                
                if (count < 1)
                {
                    return -1;
                }
                
                System.arraycopy(temp, 0, buffer, offset, count);
                
                return count;
            }
            
            /**
             * @see java.io.InputStream#read(byte[])
             */
            @Override
            public int read(byte[] buffer)
                throws IOException
            {
                if (buffer == null)
                {
                    throw new NullPointerException();
                }
                
                if (buffer.length == 0)
                {
                    return 0;
                }
                
                if (stream == null)
                {
                    throw new IOException("Socket closed");
                }
                
                int count = socketRead(buffer);
                
                if (count < 1)
                {
                    return -1;
                }
                
                return count;
            }
        };
    }
    
    /**
     * Get the socket option. Only SO_SNDBUF, SO_RCVBUF and SO_TIMEOUT
     * are supported.
     * @param optionId the option ID
     * @return the current value of the option
     * @throws java.net.SocketException if the ID is not supported
     */
    @Override
    synchronized public Object getOption(int optionId)
        throws SocketException
    {
        switch (optionId)
        {
            case java.net.SocketOptions.SO_SNDBUF:
                // SO_SNDBUF and SO_RCVBUF only report the stored values, 256 unless set.
                return new Integer(writeBufferSize);
    
            case java.net.SocketOptions.SO_RCVBUF:
                return new Integer(readBufferSize);
    
            case java.net.SocketOptions.SO_TIMEOUT:
                return new Integer(soTimeout);
            default:
                throw new SocketException("Unrecognized option");
        }
    }
    
    private void socketWrite(byte[] buffer)
        throws IOException
    {
        synchronized (writeLock)
        {
            if (closed)
            {
                throw new IOException("Socket closed");
            }
        
            // Each write gets a fresh SO_TIMEOUT deadline.
            resetTimeout(soTimeout);
            
            try
            {
                stream.write(buffer);
            }
            catch (JNIStreamException e)
            {
                throw subclassedIOException(e);
            }
        }
    }
    
    /**
     * Gets the socket output stream.
     */
    @Override
    protected OutputStream getOutputStream()
    {
        return new OutputStream()
        {
            /**
             * @see java.io.OutputStream#write(int)
             */
            @Override
            public void write(int i)
                throws IOException
            {
                byte[] buffer = new byte[1];
                buffer[0] = (byte) (i & 0xFF);
                
                socketWrite(buffer);
            }
            
            /**
             * @see java.io.OutputStream#write(byte[])
             */
            @Override
            public void write(byte[] buffer)
                throws IOException
            {
                socketWrite(buffer);
            }
            
            /**
             * @see java.io.OutputStream#write(byte[], int, int)
             */
            @Override
            public void write(byte[] buffer, int offset, int length)
                throws IOException
            {
                // Copied because the stream API writes a whole array with no offset or length.
                byte[] temp = new byte[length];
                System.arraycopy(buffer, offset, temp, 0, length);
                
                socketWrite(temp);
            }
            
            @Override
            public void flush()
                throws IOException
            {
                // NOP
            }
        };
    }
    
    /**
     * This method is not supported
     * @param backlog
     * @throws java.io.IOException
     */
    @Override
    protected void listen(int backlog)
        throws IOException
    {
        throw new IOException("Not supported");
    }
    
    /**
     * This method is not supported
     * @param data
     * @throws java.io.IOException
     */
    @Override
    protected void sendUrgentData(int data)
        throws IOException
    {
        throw new IOException("Not supported");
    }
    
    /**
     * Sets a socket option.
     * @param optionId
     * @param value
     * @throws java.net.SocketException
     */
    @Override
    synchronized public void setOption(int optionId, Object value)
        throws SocketException
    {
        switch (optionId)
        {
            // Accepted without error so callers that set TCP_NODELAY keep working.
            case TCP_NODELAY:
                // Not supported, silently accepted and ignored
                break;
    
            case java.net.SocketOptions.SO_SNDBUF:
                if (value instanceof Integer)
                {
                    writeBufferSize = ((Integer) value).intValue();
                }
                else 
                {
                    throw new SocketException("Invalid option value \"" + value + "\" for SO_SNDBUF");
                }
                break;
    
            case java.net.SocketOptions.SO_RCVBUF:
                if (value instanceof Integer)
                {
                    readBufferSize = ((Integer) value).intValue();
                }
                else 
                {
                    throw new SocketException("Invalid option value \"" + value + "\" for SO_RCVBUF");
                }
                break;
    
            case java.net.SocketOptions.SO_TIMEOUT:
                if (value instanceof Integer)
                {
                    // No range check; a negative value makes every deadline already past.
                    soTimeout = ((Integer) value).intValue();
                }
                else 
                {
                    throw new SocketException("Invalid option value \"" + value + "\" for SO_TIMEOUT");
                }
                break;
            default:
                throw new SocketException("Unrecognized option");
        }
    }
    
    /**
     * Maps stream errors to the socket exceptions Socket callers expect, so timeouts surface as
     * SocketTimeoutException.
     */
    private IOException subclassedIOException(JNIStreamException e)
    {
        if (e instanceof JNIStreamClosedException)
        {
            return new IOException("Socket closed");
        }
        else if (e instanceof JNIStreamTimeoutException)
        {
            return new SocketTimeoutException("Operation timed out");
        }
        
        return new IOException(e.getMessage());
    }
    
    private void resetTimeout(int soTimeout)
    {
        // Zero clears the deadline; isBlocking treats timeoutTime 0 as no limit.
        if (soTimeout == 0) // Wait forever
        {
            timeoutTime = 0;
        }
        else
        {
            timeoutTime = System.currentTimeMillis() + soTimeout; 
        }
    }
    
    /**
     * Called by the native stream while it blocks; throwing here aborts the operation in progress.
     */
    @Override
    public void isBlocking()
        throws JNIStreamException
    {
        if (closed)
        {
            throw new JNIStreamClosedException();
        }
        
        if (timeoutTime != 0 && System.currentTimeMillis() > timeoutTime)
        {
            throw new JNIStreamTimeoutException();
        }
    }
}
