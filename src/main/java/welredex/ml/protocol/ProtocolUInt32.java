/*
 * Holds an unsigned 32-bit protocol value in a long, read from four little-endian bytes or given
 * directly, and writes it back low byte first.
 */
package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

class ProtocolUInt32 implements IProtocolItem {
    ProtocolUInt32(long val) {
        _value = val;
    }

    ProtocolUInt32(byte[] message, int off) {
        // The byte at off + 3 is most significant: 0x78 0x56 0x34 0x12 gives 0x12345678. A long
        // keeps results above Integer.MAX_VALUE positive.
        _value = ProtocolUInt8.convertBytesToUInt32(message[off + 3], message[off + 2], message[off + 1], message[off + 0]);
    }

    //Little-endian order
    public void serialize(OutputStream outputStream) throws IOException {
        long value = _value;
        outputStream.write((byte)(value & 0xFF));
        value = value >> 8;
        outputStream.write((byte)(value & 0xFF));
        value = value >> 8;
        outputStream.write((byte)(value & 0xFF));
        // The last byte comes from a shifted copy without reassigning value. Only bits 0 to 31 of
        // the long are ever written.
        outputStream.write((byte)(( value >> 8) & 0xFF));
    }

    public long getValue() {
        if (_value < 0) return _value;
        return _value;
    }

    protected long _value = -1;
}
