/*
 * Writes a signed 32-bit int as four bytes, least significant first, and can build one from four
 * bytes in an array.
 */
package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Send a field as a signed, 32-bit value
 *
 */
class ProtocolInt32 implements IProtocolItem {
    ProtocolInt32(int v) {
        _value = v;
    }

    ProtocolInt32(byte[] data, int offset) {
        _value = ProtocolUInt8.convertBytesToInt32(data[offset + 3], data[offset + 2], data[offset + 1], data[offset]);
    }

    public void serialize(OutputStream s) throws IOException {
        int v = _value;

        // Example: 0x01020304 is written as 04 03 02 01. Only 4 bytes are taken, so sign bits
        // shifted in by >>= never reach the stream.
        for (int i = 0; i < 4; ++i) {
            s.write((byte)(v & 0xff));
            v >>= 8;
        }
    }

    public int getValue() {
        return _value;
    }

    protected int _value = -1;
}
