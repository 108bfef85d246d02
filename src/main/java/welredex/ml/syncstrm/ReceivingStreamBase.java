package welredex.ml.syncstrm;

import java.io.IOException;
import java.io.InputStream;

/**
 * The base stream class for receiving data from the network. It implements
 * read buffering and the transport retries.
 *
 * The subclass receiving this stream will need to implement the getMoreData()
 * abstract function.
 */
public abstract class ReceivingStreamBase extends InputStream {

    public ReceivingStreamBase(boolean restartable) {
        _isRestartable = restartable;
    }

    protected void cleanup() {
        // Close errors are ignored so cleanup always clears state for a later retry.
        if (_in != null) { try { _in.close(); } catch (IOException e) { /* ignore */ } }
        _in = null;
        _chunkRemaining = 0;
    }

    public void close() {
        cleanup();
    }

    /**
     * Final so subclasses cannot add single-byte reads; only block reads pass through the chunk
     * buffer.
     */
    public final int read() throws IOException {
        // Single-byte reads are not supported
        throw new RuntimeException("ReceivingStreamBase.read() not implemented");
    }

    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }


    public final int read(byte b[], int off, int len) throws IOException {
        int bytesRead = 0;
        // A deferred notification reports the pending chunk size before any data from it is
        // returned.
        if (_deferredNotify) {
            _deferredNotify = false;
            notifyListeners(_chunkRemaining);
        }
        // If we could not read a chunk header, return zero
        if (checkBuffer(false) <= 0) {
            return bytesRead;
        }

        // While we still need to read data and data is available in buffer
        while (len > 0 && _bufferRemaining > 0) {
            int l = Math.min(len, _bufferRemaining);
            System.arraycopy(_buffer, _bufferOffset, b, off, l);
            off += l;
            len -= l;
            if (_bufferRemaining >= l) {
                _bufferRemaining -= l;
            }
            else {
                throw new RuntimeException();
            }
            _bufferOffset += l;
            bytesRead += l;
        }
        return bytesRead;
    }


    private int checkBuffer(boolean isRetry) throws IOException {
        int retryCount = 0;
        // Loops until data is buffered, no more chunks are available, or retries are spent.
        while  (_bufferRemaining <= 0) {
            try {
                // If no bytes remaining in chunk, attempt to read another
                if (_chunkRemaining <=0) {
                    // Gather data from subclass in order to continue
                    getMoreData(isRetry, _bytesRead);
                }

                // If still no bytes available, forget it...
                if (_chunkRemaining <= 0) {
                    return _chunkRemaining;
                }

                // Read data as necessary
                int amount = Math.min(_chunkRemaining, BUFFER_SIZE);
                _bufferRemaining = _in.read(_buffer, 0, amount);
                // A zero-byte read leaves the loop and is returned as 0.
                if (_bufferRemaining == 0) {
                    break;
                }
                else if (_bufferRemaining < 0){
                    throw new IOException();
                }
                _bytesRead+=_bufferRemaining;
                _bufferOffset = 0;
                _chunkRemaining -= _bufferRemaining;
            }
            catch (SyncStreamException e) {
                // If throwing a re-stream exception, extract the cause
                if (e.getCause() != null) {
                    // The wrapped cause is rethrown so callers see the original I/O error, not the
                    // wrapper.
                    throw e.getCause();
                }
                // otherwise throw exception as is
                throw e;
            }
            catch (IOException e) {
                // If not restartable, forget it
                if (!_isRestartable) {
                    throw e;
                }

                // Reset variables
                _chunkRemaining = 0;
                _bufferRemaining = 0;
                isRetry = true;
                // If already tried resending, forget it...
                retryCount++;
                // Three failed attempts in one call give up and rethrow the last error.
                if (retryCount == 3) {
                    throw e;
                }
            }
        }
        return _bufferRemaining;
    }


    protected abstract void notifyListeners(int chunkRemaining) throws IOException;

    protected abstract void getMoreData(boolean isRetry, long bytesReceived) throws IOException;

    /**
     * Number of bytes read
     */
    protected long _bytesRead=0;


    /**
     * Bytes remaining in current chunk
     */
    protected int _chunkRemaining;


    /**
     * Underlying input stream to read from stream
     */
    protected InputStream _in;

    /**
     * When set, listeners are notified at the start of the next read
     */
    protected boolean _deferredNotify = false;


    /**
     * Buffer SIZE used to read bytes from the input stream
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * Buffer used to read bytes from the input stream
     */
    private byte[] _buffer = new byte[BUFFER_SIZE];

    /**
     * Number of bytes remaining to be read in current buffer
     */
    private int _bufferRemaining = 0;


    /**
     * Offset in buffer where next read operation begins
     */
    private int _bufferOffset = 0;


    private boolean _isRestartable = false;

}
