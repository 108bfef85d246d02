/*
 * Binary field that writes its byte count as a two-byte little-endian ProtocolUInt16 and reports a
 * 65535-byte maximum.
 */
package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

class ProtocolSmallBinary extends ProtocolBinary {
    ProtocolSmallBinary(byte[] data) { super(data); }

    protected int getMaxLength() {
        return MAX_SIZE;
    }

    protected void serializeLength(OutputStream outputStream) throws IOException {
        (new ProtocolUInt16(bytes.length)).serialize(outputStream);
    }

    /**
     * This is the largest count that two prefix bytes can carry.
     */
    private final static int MAX_SIZE = 65535;
}
