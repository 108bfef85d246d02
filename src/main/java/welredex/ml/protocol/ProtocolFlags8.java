package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Send a field as an 8-bit flag value
 *
 */
class ProtocolFlags8 implements IProtocolItem {
    /**
     * Only the low 8 bits are written, so values above 255 are truncated.
     */
    ProtocolFlags8(short v) {
        _value = v;
    }

    /**
     * The byte is sign-extended, so bytes 0x80 to 0xFF are stored negative.
     */
    ProtocolFlags8(byte[] data, int offset) {
        _value = (short)data[offset];
    }

    public void serialize(OutputStream s) throws IOException {
        s.write((byte)_value);
    }

    public short getValue() {
        if (_value < 0L) return (short)(_value & 0xFF);
        return _value;
    }

    protected short _value = -1;
}
