package welredex.ml.syncstrm;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Class that implements writing data in packets
 */
public abstract class PacketOutputStream extends OutputStream {

    /**
     * Default packet size
     */
    public static final int DEFAULT_PACKET_SIZE = 512;

    // Buffer used to contain current packet
    private byte[] _buf;

    // Offset within buffer where next write operation occurs
    private int _offset;


    public PacketOutputStream() {
        this(DEFAULT_PACKET_SIZE);
    }


    public PacketOutputStream(int size) {
        // The upper bound of 65535 lets a packet length fit in an unsigned 16-bit field.
        if (size < 1 || size > 65535) {
            throw new IllegalArgumentException("Bad packet size " + size);
        }
        _buf = new byte[size];
    }

    /**
     * Flush (complete) remaining data and send last packet
     * @throws IOException
     */
    public void close() throws IOException {
        // Pending data, if any, is flushed here; it is sent as the last packet.
        try {
            // Always send the last packet, even when the buffer is empty
            flush(true);
        }
        catch (IOException e) {
            // Errors while closing are discarded
        }
    }


    /**
     * Flush any remaining data as the last packet
     */
    public synchronized void flush() throws IOException {
        // A public flush ends the stream: the buffered data goes out marked as the last packet.
        flush(true);
    }


    /**
     *  Flush the given packet flag indicating whether this should be last packet in stream
     * @param isLast
     *              Indicator of last packet (true) or more to follow
     * @throws IOException
     */
    public synchronized void flush(boolean isLast) throws IOException {
        try {
            flushPacket(_buf, 0, _offset, isLast);
        }
        finally {
            // The buffer is reset even if sending fails, so the failed data is never resent.
            _offset = 0;
        }
    }


    public synchronized void write(int b) throws IOException {
        _buf[_offset++] = (byte)b;
        // A full buffer is sent at once as a non-final packet, so the buffer never overflows on
        // the next write.
        if (_offset >= _buf.length) {
            flush(false);
        }
    }


    /**
     * Flush the given packet
     * @param buf
     *            Buffer containing packet
     * @param offset
     *            Offset to begin reading
     * @param length
     *            The length of the packet
     * @param isLast
     *            Flag indicating last packet
     */
    protected abstract void flushPacket(byte[] buf, int offset, int length, boolean isLast) throws IOException;


    /**
     * Write the given buffer to the stream
     * @param b
     *              Buffer to be written
     * @param off
     *              Offset in the buffer where writing begins
     * @param len
     *              Number of bytes to write
     * @throws IOException
     */
    public synchronized void write(byte[] b, int off, int len) throws IOException {
        // A large write is split across as many full packets as needed; the tail stays buffered.
        while (len > 0) {
            int spaceRemaining = _buf.length - _offset;
            // If this fits into current buffer
            if (len > 0 && spaceRemaining > 0) {
                int l = Math.min(spaceRemaining, len);
                System.arraycopy(b, off, _buf, _offset, l);
                off += l;
                len -= l;
                _offset += l;
            }

            // If we need to flush, do it now
            if (_offset >= _buf.length) {
                flush(false);
            }
        }
    }

}
