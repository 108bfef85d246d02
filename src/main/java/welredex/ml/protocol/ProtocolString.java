/*
 * Encodes a Java string as UTF-8 bytes preceded by a byte-count prefix. The constructor converts
 * the string and cuts the bytes to getMaxLength. serialize then writes serializeLength's prefix
 * followed by the bytes. Subclasses change only these two hooks to get narrower prefixes and
 * limits.
 */
package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

class ProtocolString implements IProtocolItem {
    ProtocolString(String str) {
        try {
            utf_bytes = str.getBytes("UTF-8");
            // The overridable getMaxLength runs while this superclass constructor executes.
            // Subclass limits still take effect because their MAX_SIZE fields are compile-time
            // constants.
            checkLength();
        } catch(Exception e) {
            throw new OutOfMemoryError();
        }
    }


    //UTF-8 string
    //32bit length num_bytes (not num chars)
    //array of num_bytes UTF-8 characters, w/o null terminator
    public void serialize(OutputStream outputStream) throws IOException {
        // The prefix must come first so a reader knows how many bytes follow.
        serializeLength(outputStream);

        outputStream.write(utf_bytes);
    }

    protected void serializeLength(OutputStream outputStream) throws IOException {
        (new ProtocolUInt32(utf_bytes.length)).serialize(outputStream);
    }

    protected int getMaxLength() {
        return MAX_SIZE;
    }

    private void checkLength() {
        int max = getMaxLength();
        // The cut is by byte count, not characters. For example, 300 bytes with a limit of 255
        // keep the first 255, which can split a multi-byte character.
        if (utf_bytes.length > max) {
            byte[] temp = new byte[max];
            System.arraycopy(utf_bytes, 0, temp, 0, max);
            utf_bytes = temp;
        }
    }

    private static final int MAX_SIZE = Integer.MAX_VALUE;
    protected byte[] utf_bytes;
}
