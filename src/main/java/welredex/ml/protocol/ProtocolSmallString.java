/*
 * String field whose UTF-8 byte count is written as a two-byte little-endian prefix.
 * ProtocolString's constructor cuts the bytes to the 65535 returned here.
 */
package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

class ProtocolSmallString extends ProtocolString {
    ProtocolSmallString(String str) {
        super(str);
    }

    protected int getMaxLength() {
        return MAX_SIZE;
    }

    protected void serializeLength(OutputStream outputStream) throws IOException {
        (new ProtocolUInt16(utf_bytes.length)).serialize(outputStream);
    }

    /**
     * This matches the largest value two bytes can hold, so after truncation the prefix always
     * fits.
     */
    private final static int MAX_SIZE = 65535;
}
