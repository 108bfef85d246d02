package welredex.ml.protocol;

import welredex.ml.util.BufferedInputStream;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Download Reader
 * Users of this class can efficiently read the download stream. Users should 
 * not read the stream directly only through this class.
 */
public final class RowpackReader {
    private BufferedInputStream _in;
    private ProtocolResponse    _curResp;
    private long _downloadDate;
    private long _downloadSeconds;
    private long _numRows;

    RowpackReader(ProtocolStream protocolStream, ProtocolResponse resp) throws IOException {
        _curResp = resp;
        // Responses with an id other than 10 are handed to processDoGenerateDownloadResponse
        // before the header is read.
        if (_curResp.getId() != ProtocolResponse.MLRESP_ROWPACK_DOWNLOAD) {
            protocolStream.processDoGenerateDownloadResponse(_curResp, null);
        }
        _downloadDate = _curResp.readUInt32();
        _downloadSeconds = _curResp.readUInt32();
        // This 32-bit header field is read and discarded.
        _curResp.readUInt32();
        _numRows = _curResp.readUInt64();
    }

    public long getDownloadDate() {
        return _downloadDate;
    }
    public long getDownloadSeconds() {
        return _downloadSeconds;
    }
    /**
     * Returns the number of rows in the stream.
     */
    public long getNumRows() {
        return _numRows;
    }
    public int readRow(SyncRow row, SyncTable table) throws IOException {
        // This overload bypasses the buffer _in and reads from _curResp directly.
        return RowPacker.receiveRow(row, table, _curResp);
    }
    public int readRow(IRowWriter writer) throws IOException {
        // Row bytes are read through this buffer, which fills itself ahead, so from here on reads
        // must not be mixed with readRow(SyncRow, SyncTable) on the same reader.
        if (_in == null) _in = new BufferedInputStream(_curResp.getResponseInputStream(), 4096);
        int b;
        do {
            b = _in.read();
            switch (b) {
            case SyncRow.SS_OPCODE_NEWMAXROW:
                _in.read();
                _in.read();
                _in.read();
                _in.read();
                break;
            case SyncRow.SS_OPCODE_ERROR:
                // The error's code and message follow in _in, which may have buffered them already;
                // they are read from there, low byte first, and thrown as RowPacker.readSQLError does.
                DataInputStream error = new DataInputStream(_in);
                int sqlCode = Short.reverseBytes(error.readShort()) & 0xffff;
                byte[] msg = new byte[Short.reverseBytes(error.readShort()) & 0xffff];
                error.readFully(msg);
                throw new IOException("[" + sqlCode + "] " + new String(msg, StandardCharsets.UTF_8));
            case SyncRow.SS_OPCODE_WARNING:
                // The 16-bit warning code is read high byte first and then ignored.
                int sqlWarning = (_in.read() << 8) | _in.read();
                break;
            default:
                // The mark lets the writer rewind up to its maximum row size.
                _in.setMark(writer.getMaxSize());
                return writer.write((byte)b, _in);
            }
        } while (b == SyncRow.SS_OPCODE_NEWMAXROW ||
                b == SyncRow.SS_OPCODE_WARNING ||
                b == SyncRow.SS_OPCODE_ERROR);

        return b;
    }
    private int swapEndianByte(int value, int shift) {
        int mask = 0xff;
        return (((value>>shift)&mask) << (24 - shift)); 
    }
    private int swapEndianism(int value) {
         return  swapEndianByte(value, 0) |
                 swapEndianByte(value, 8) |
                 swapEndianByte(value, 16) |
                 swapEndianByte(value, 24);
    }
}
