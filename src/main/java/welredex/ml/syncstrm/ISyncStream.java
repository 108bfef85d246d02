package welredex.ml.syncstrm;

import welredex.ml.protocol.ProtocolStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This interface defines methods which should be supported by protocol stream classes.
 *
 */
public interface ISyncStream extends IBytesSentRecvedObserver
{
    

    /**
     * This method is called to get the output stream.  The protocolStream
     * object that owns the output stream gets passed in for callbacks that
     * might be necessary.
     *
     * @param protocolStream (ProtocolStream) The protocol stream calling getOutputStream.
     * @return  (OutputStream) The resulting output stream.
     */
    public OutputStream getOutputStream(ProtocolStream protocolStream) throws IOException;


    /**
     * This method is called to get the input stream.  The protocolStream
     * object that owns the input stream gets passed in for callbacks that
     * might be necessary.
     *
     * @param protocolStream (ProtocolStream) The protocol stream calling getInputStream.
     * @return  (InputStream) The resulting input stream.
     */
    public InputStream getInputStream(ProtocolStream protocolStream) throws IOException;

    /**
     * Flush the output stream for this socket
     * @throws IOException Thrown if underlying socket throws an exception
     */
    public void flush() throws IOException;


    /**
     * Close the socket
     * @throws IOException Thrown if underlying socket throws an exception
     */
    public void closeConnection() throws IOException;

    /**
     * Separate monitors let a reader and a writer hold locks on the stream at the same time.
     */
    public Object  readLock();
    public Object writeLock();

}
