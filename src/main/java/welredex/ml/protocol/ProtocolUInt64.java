/*
 * Holds a 64-bit protocol value as a long. It is built from a long, from two 32-bit halves, or
 * from eight little-endian bytes, and is written back low byte first.
 */
package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

class ProtocolUInt64 implements IProtocolItem {
    ProtocolUInt64(long val) {
        _value =val;
    }

    ProtocolUInt64(long upper32, long lower32) {
        // Masking lower32 stops a negative argument from sign-extending into the upper half. For
        // example, upper 1 and lower -1 give 0x1FFFFFFFF.
        _value = (upper32 << 32) | (0xFFFFFFFFL & lower32);
    }

    ProtocolUInt64(byte[] message, int off) {
        _value = ProtocolUInt8.convertBytesToUInt64(message[off + 7], message[off + 6], message[off + 5], message[off + 4],
                                                    message[off + 3], message[off + 2], message[off + 1], message[off + 0]);
    }

    //Little-endian order
    public void serialize(OutputStream outputStream) throws IOException {
        long value = _value;
        // Each pass writes the current low byte and then shifts, so eight passes emit all 64 bits,
        // least significant first.
        for (int i = 0; i < 8; i++) {
            outputStream.write((int)(value & 0xFF));
            value >>= 8;
        }
    }

    /**
     * Values above Long.MAX_VALUE come back negative because the long keeps the raw 64 bits.
     */
    public long getValue() {
        return _value;
    }

    protected long _value;
}
