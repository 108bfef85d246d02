package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Splits a stream of known total length into chunks of at most 65537 bytes. Every chunk after the
 * first starts with a 9-byte header: 2-byte length, 2-byte handle, 1-byte flag and 4-byte index.
 */
class ChunkedOutputStream extends OutputStream {

    ChunkedOutputStream(OutputStream os, int totalLen, long tag)
    {
        _os = os;
        _written = 0;
        _totalLen = totalLen;
        _index = 0;
        _handle = tag;
    }

    public void write(int b) throws IOException
    {
        // A full chunk is closed only when another byte arrives, so data that is an exact multiple
        // of the chunk size never ends with an empty header.
        if(_written == 65535+2)
            writeHeader();
        _os.write(b);
        ++_written;
    }

    public void write(byte[] b) throws IOException
    {
        write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        // Fills the current chunk to exactly 65537 bytes, starts a new one, and repeats until the
        // rest fits.
        while(_written + len > 65535+2) {
            int towrite = (65535+2)-_written;
            if(towrite > 0) {
                _os.write(b, off, towrite);
                off += towrite;
                len -= towrite;
                _written += towrite;
            }
            writeHeader();
        }
        _os.write(b, off, len);
        _written += len;
    }

    private void writeHeader() throws IOException
    {
        // we need to adjust the total length
        if(_firstChunk) {
            // The first chunk is charged 7 header bytes and later ones 9. The header below is
            // written through this stream, so its bytes are counted in _written.
            _written -= 7;
            _firstChunk = false;
        } else {
            _written -= 9;
        }
        _totalLen -= _written;
        // This must be reset before the header is written, or the header's own bytes could trigger
        // another header.
        _written = 0;

        // write a new header
        boolean bLast = (_totalLen+9-2 <= 65535);
        // The length field counts everything after itself: the remaining data plus 7 header bytes.
        // With 1000 bytes left it is 1007 and the flag is 2 (last chunk); otherwise it is 65535
        // and the flag is 0.
        if(bLast)
            new ProtocolUInt16(_totalLen+9-2).serialize(this);
        else
            new ProtocolUInt16(65535).serialize(this);
        new ProtocolUInt16((int)_handle).serialize(this);
        if(bLast)
            new ProtocolUInt8((short) 2).serialize(this);
        else
            new ProtocolUInt8((short) 0).serialize(this);
        // Headers written here are numbered from 1.
        new ProtocolUInt32(++_index).serialize(this);
    }

    OutputStream _os;
    int _totalLen;
    int _written;
    int _index;
    long _handle;
    boolean _firstChunk = true;
}
