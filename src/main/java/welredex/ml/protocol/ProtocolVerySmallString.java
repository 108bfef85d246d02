/*
 * String field limited to 255 UTF-8 bytes, with a one-byte length prefix written through
 * ProtocolUInt8.
 */
package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

class ProtocolVerySmallString extends ProtocolString {
    ProtocolVerySmallString(String str) { super(str); }

    protected int getMaxLength() { return MAX_SIZE; }

    protected void serializeLength(OutputStream outputStream) throws IOException {
        (new ProtocolUInt8((short)utf_bytes.length)).serialize(outputStream);
    }

    /**
     * A single prefix byte can hold 255, and ProtocolString's truncation keeps the length within
     * it.
     */
    private final static int MAX_SIZE = 255;
}
