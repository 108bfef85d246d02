package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Binary data written as it is, with no length prefix; where the reader needs the length, the
 * caller sends it before this item.
 */
class ProtocolRawBinary implements IProtocolItem {
    ProtocolRawBinary(byte[] data) { this(data, 0, data.length); }

    /**
     * The array is kept, not copied: changes before serialize show in the output, and bad bounds
     * only fail at the write.
     */
    ProtocolRawBinary(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    public void serialize(OutputStream outputStream) throws IOException {
        outputStream.write(data, offset, length);
    }

    private final byte[] data;
    private final int offset;
    private final int length;
}
