/*
 * Holds an unsigned 16-bit protocol value, given directly or read from two little-endian bytes at
 * an offset, and writes it back low byte first.
 */
package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

class ProtocolUInt16 implements IProtocolItem {
    ProtocolUInt16(int val) {
        _value = val;
    }

    ProtocolUInt16(byte[] message, int off) {
        // The high byte sits at off + 1, so the bytes 0x34, 0x12 decode to 0x1234.
        _value = ProtocolUInt8.convertBytesToUInt16(message[off + 1], message[off + 0]);
    }

    //Little-endian order
    public void serialize(OutputStream outputStream) throws IOException {
        int value = _value;
        outputStream.write((byte) (value & 0xFF));
        // Only the low eight bits of each written value reach the stream, so an int above 65535
        // loses its upper bits.
        outputStream.write((byte) (value >> 8));
    }

    public int getValue() {
        if (_value < 0) return _value;
        return _value;
    }

    protected int _value = -1;
}
