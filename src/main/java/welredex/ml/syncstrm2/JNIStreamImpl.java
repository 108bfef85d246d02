/*
 * Wraps a native stream behind the JNIStream interface: the transport work is done by native
 * methods, and the Java side adapts them to java.io streams. Reads from getInputStream go straight
 * to readImmediate with no buffering. Writes to getOutputStream collect in a 32000-byte
 * BufferedOutputStream and reach the native write only when that buffer fills or is flushed. Each
 * adapter method turns a JNIStreamException into an IOException through toIOException. createLocks
 * picks either one shared lock or separate read and write locks by stream type, and readLock and
 * writeLock then hand those out.
 */
package welredex.ml.syncstrm2;

import welredex.ml.protocol.ProtocolStream;
import welredex.ml.syncstrm.IBytesSentRecvedListener;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JNIStreamImpl implements JNIStream
{
    public native void openConnection() throws JNIStreamException;
    public native void closeConnection() throws JNIStreamException;
    
    public native void write( byte data[] ) throws JNIStreamException;
    public native void writeImmediate( byte data[] ) throws JNIStreamException;
    
    public native int read( byte buff[] ) throws JNIStreamException;
    public native int readImmediate( byte buff[] ) throws JNIStreamException;
    
    public native void flush() throws JNIStreamException;
    public native void setCallbackHandler( JNIStreamCallback handler ) throws JNIStreamException;
    
    static { if(DLLLoader.isInstalled()) initIDs(); };
    /**
     * Called from the static initializer at class load, and only when DLLLoader reports the
     * library installed.
     */
    private static native void initIDs();

    /**
     * Neither set nor read by any Java code in this class; only the native methods use them.
     */
    private long streamPtr, errorPtr, callbacksPtr, optionlistPtr, contextPtr;

    public native void setOption(int type, byte buf[]) throws JNIStreamException;

    private boolean openFlag, destroyedFlag;

    public static native void appendToPath(String path);

    public InputStream getInputStream(final ProtocolStream dummy)
    {
        return new InputStream()
        {
            public int read() throws IOException
            {
                try
                {
                    byte buff[] = new byte[1];
                    int readBytes = thiz.readImmediate( buff );
                    // Masking maps the signed byte to 0..255, so a data byte of 0xFF returns 255
                    // rather than the end-of-stream value -1.
                    return readBytes < 1
    		    	    ? -1
    				    : buff[0] & 0xff;
                }
                catch(JNIStreamException jsce)
                {
                    throw jsce.toIOException();
                }
            }

            public int read(byte[] b) throws IOException
            {
                try
                {
                    return thiz.readImmediate(b);
                }
                catch(JNIStreamException jsce)
                {
                    throw jsce.toIOException();
                }
            }

            public int read(byte[] b, int off, int len) throws IOException
            {
                try
                {
                    // readImmediate takes only a whole array, so len bytes are read into a scratch
                    // array and then copied to b at off.
                    byte [] temp = new byte[len];
                    int readBytes = thiz.readImmediate(temp);
                    // A -1 from the native read passes through as end of stream before the copy,
                    // which could not take a negative length.
                    if (readBytes == -1) return -1;
                    System.arraycopy(temp, 0, b, off, readBytes);
                    return readBytes;
                }
                catch(JNIStreamException jsce)
                {
                    throw jsce.toIOException();
                }
            }
        };
    }

    /**
     * Returns a buffered output stream that writes through this native stream.
     * @param dummy not used.
     * 
     * @return a buffered output stream owned by this object. 
     */
    public OutputStream getOutputStream(ProtocolStream dummy)
    {
        // Bytes reach the native write only when the 32000-byte buffer fills or on flush; flushing
        // the returned stream drains the buffer and then calls the native flush.
        return new BufferedOutputStream(new OutputStream()
        {                    	
            // The bare flush() inside this class would call itself, so the native call goes
            // through thiz.
            public void flush() throws IOException
            {
                try
                {
                    thiz.flush();
                }
                catch(JNIStreamException jsce)
                {
                    throw jsce.toIOException();
                }						
            }

            public void write(byte[] b) throws IOException
            {
                try
                {
                    // Unlike the offset form below, the caller's array is handed to the native
                    // write as it is.
                    thiz.write(b);
                }
                catch(JNIStreamException jsce)
                {
                    throw jsce.toIOException();
                }
            }

            public void write(byte[] b, int off, int len) throws IOException
            {
                try
                {
                    byte [] temp = new byte[len];
                    // The native write takes a whole array, so the requested slice is copied out
                    // first.
                    System.arraycopy(b, off, temp, 0, len);
                    thiz.write(temp);
                }
                catch(JNIStreamException jsce)
                {
                    throw jsce.toIOException();
                }
            }

            public void write(int b) throws IOException
            {
                try
                {
                    byte buf[] = new byte[1];
                    // The cast keeps only the low eight bits of b, as the OutputStream contract
                    // requires.
                    buf[0] = (byte) b;
                    thiz.write(buf);
                }
                catch(JNIStreamException jsce)
                {
                    throw jsce.toIOException();
                }
            }        		
        }, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Gives the anonymous stream classes a name for the outer object, whose native write and flush
     * their own same-named methods would otherwise hide.
     */
    private final JNIStreamImpl thiz = this;
    private static final int DEFAULT_BUFFER_SIZE = 32000;

    private JNIStreamCallback handler;
    
    private Object _readLock, _writeLock;
    
    /*
     * Create the appropriate locks according to the type of stream
     */
    void createLocks(String type) {
        //
        // Stream types that require only one object to synchronize
        //
        if( type.equals( "http" ) || type.equals( "https" ) ) {
            //
            // For http connections use the same lock for reading 
            // and writing
            //
            _readLock = _writeLock = new Object();
        }
        else if( type.equals( "tcpip" ) || type.equals( "tls" ) ) {
            //
            // For socket types block reads and writes separately
            //
            _readLock = new Object();
            _writeLock = new Object();
        }
    }

    /**
     * Stays null until createLocks has run with a known type; for http and https it is the same
     * object that writeLock returns.
     */
    public Object readLock() {
        return _readLock;
    }

    public Object writeLock() {
        return _writeLock;
    }
    
    public void registerBytesSentRecvedListener(IBytesSentRecvedListener listener) {
        // listeners are not supported by this stream
    }
}
