/*
 * Streams rowpack bytes to the server in fixed 1024-byte chunks. Callers write table ids, row
 * bytes and end-of-table markers, and every byte lands in one shared chunk buffer. Whenever that
 * buffer fills, it is sent at once through the protocol stream and reset. fini must be called
 * last; it marks the command done and sends whatever partial chunk remains.
 */
package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

class RowpackCommand extends ProtocolCommand {
    static private final int CHUNK_SIZE = 1024;
    private ProtocolStream _protocolStream;
        
    private boolean _done = false;
    private int _offset = 0;
    /**
     * Always equals CHUNK_SIZE minus _offset; reaching zero is what triggers a send.
     */
    private int _remainingLen = CHUNK_SIZE;
    private byte _chunk[] = new byte[CHUNK_SIZE];
        
    RowpackCommand(ProtocolStream protocolStream) throws IOException {
        super(19);
        _protocolStream = protocolStream;
    }
    void write(int id, IRowReader rowReader) throws IOException {
        writeByte((byte)id);
        checkRemainlingLen();
        rowReader.read(getOutputStream());
    }
    void endTable() throws IOException {
        writeByte((byte) 0x00);
    }
    void fini() throws IOException {
        _done = true;
        // Sends the final, possibly short chunk; serialize sees _done and sets flag bit 2.
        _protocolStream.sendCommandSimple(this, !isChunk());
    }

    OutputStream getOutputStream() {
        return new RowpackOutputStream();
    }
    private class RowpackOutputStream extends OutputStream {
        RowpackOutputStream() {
        }
        @Override
        public void write(int b) throws IOException {
            writeByte((byte)b);
        }
        @Override
        public void write(byte[] buffer) throws IOException {
            write(buffer, 0, buffer.length);
        }
        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            // Copies in pieces no larger than the free space and flushes each full chunk; e.g.
            // 1500 bytes written into an empty chunk send 1024 bytes, then leave 476 buffered.
            while (length > 0) {
                int len2send = Math.min(length, _remainingLen);
                System.arraycopy(buffer, offset, _chunk, _offset, len2send);
                length -= len2send;
                _remainingLen -= len2send;
                offset += len2send;
                _offset += len2send;
                checkRemainlingLen();
            }
        }
    }

    @Override
    public void serialize(OutputStream out) throws IOException {
        // The length field counts the header plus only the _offset bytes buffered in this chunk.
        new ProtocolUInt16(this.headerSize() + _offset).serialize(out);
        new ProtocolUInt16((int)_handle).serialize(out);
        // serialize the flags (short as a byte)
        short flags = 0;
        if (!isChunk()) flags |= 1;
        if (_done) flags |= 2;
        new ProtocolUInt8(flags).serialize(out);
        if (!isChunk()) {
            new ProtocolUInt16(_id).serialize(out);
        } else {
            new ProtocolUInt32(_chunkIndex).serialize(out);
        }
        out.write(_chunk, 0, _offset);
    }

    private void writeByte(byte b) throws IOException {
        _chunk[_offset++] = b;
        _remainingLen--;
        checkRemainlingLen();
    }
    private void checkRemainlingLen() throws IOException {
        if (_remainingLen == 0) {
            _protocolStream.sendCommandSimple(this, !isChunk());
            // The buffer is reused for the next chunk, and the chunk index is advanced so the next
            // send carries the following number.
            _offset = 0;
            _remainingLen = CHUNK_SIZE;
            _chunkIndex++;
        }
    }
}
