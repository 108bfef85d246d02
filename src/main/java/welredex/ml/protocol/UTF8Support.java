package welredex.ml.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class used by protocol streams to perform UTF8 encoding/decoding
 */
final class UTF8Support {

    // Returned by decode method
    private static class DecodeReturn {
        /**
         * The constructor seeds the byte budget; decode stops returning characters once it drops
         * to zero or below.
         */
        public DecodeReturn(long remaining) {
            this.remaining = remaining;
        }

        /**
         * May go negative when the last character straddles the length limit, since all bytes of a
         * multi-byte character are consumed regardless.
         */
        public long remaining;
        public int value;
    }


    // Decode the next character from the given input stream into 'ret.value'.
    // The value is in the range 0-0xFFFF, or -1 once the remaining length is
    // used up.  Every byte read is subtracted from 'ret.remaining'.  The
    // structure, DecodeReturn, is used because Java does not support passing
    // or returning primitive values by reference.
    private static void decode(InputStream is, DecodeReturn ret) throws IOException {

        // If no data available, return EOF value
        if (ret.remaining <= 0) {
            ret.value = -1;
            return;
        }

        // Get first byte of next character
        int b1 = is.read();
        // Counted before the value is checked, so a -1 from the stream still uses up one byte of
        // the budget.
        ret.remaining--;

        // Single-byte character (0x00-0x7F) or end of stream?
        if (b1 <= 0x7F) {
            // Also carries -1 when the stream itself ends, which ends the loop in the StringBuffer
            // overload.
            ret.value = b1;
            return;
        }
        // Second byte of next character
        char b2 = (char) is.read();
        ret.remaining--;

        // 2-byte character (0x80-0x07FF)?
        if (b1 < (0xE0)) {
            // Example: bytes 0xC3 0xA9 give ((0x03) << 6) | 0x29 = 0xE9.
            ret.value = (char) (((b1 & 0x1f) << 6) | (b2 & 0x3f));
            return;
        }
        // Third byte of next character
        char b3 = (char) is.read();
        ret.remaining--;

        // 3-byte character (0x800-0xFFFF)
        ret.value = (char) (((b1 & 0x0f) << 12) | ((b2 & 0x3f) << 6) | (b3 & 0x3f));
    }


    /**
     * Decode the next character from the given input stream.
     * @param is
     *          InputStream to be decoded
     * @return int
     *          The decoded character (0-0xFFFF) or -1 at end of stream
     */
    public int decode(InputStream is) throws IOException {
        // A budget of 3 covers the longest sequence this class decodes, so one call always reads a
        // whole character.
        DecodeReturn ret = new DecodeReturn(3);
        decode(is, ret);
        return ret.value;
    }


    /**
     * Decode the given inputStream and append to the given string buffer.
     * @param  s
     *            Buffer to contain decoded string
     * @param  is
     *            InputStream to be decoded
     * @param  length
     *            Length in bytes of stream to be decoded
     */
    public static void decode(StringBuffer s, InputStream is, long length) throws IOException {
        DecodeReturn ret = new DecodeReturn(length);
        // Reads until the byte budget is spent or the stream ends; a character split by the limit
        // is still appended whole.
        while (true) {
            decode(is, ret);
            if (ret.value == -1) {
                break;
            }
            s.append((char) ret.value);
        }
    }


    /**
     * Get the next character (range: 0-0xFFFF) at position 'offset' in
     * the given byte array
     * @param  c
     *            Byte array containing UTF8 encoded character(s)
     * @param  offset
     *            Position of the character in the byte array
     * @return char
     *            Next character decoded from the given byte array
     */
    public static char decode(byte[] c, int offset) {
        // Masking makes the byte unsigned so the range tests below work on 0x80-0xFF.
        char c1 = (char)(c[offset] & 0xff);
        // 2-byte or 3-byte?
        if (c1 > 0x7F) {
            // The caller must supply enough bytes after offset; a truncated sequence throws
            // ArrayIndexOutOfBoundsException.
            char c2 = (char)(c[offset+1] & 0xff);
            // 2-byte character (0x80-0x07FF)
            if ( c1 < 0xE0 ) {
                c1 = (char) (((c1 & 0x1f) << 6) | (c2 & 0x3f));
            }
            // 3-byte character (0x800-0xFFFF)
            else {
                char c3 = (char)(c[offset+2] & 0xff);
                c1 = (char)(((c1 & 0x0f) << 12) | ((c2 & 0x3f) << 6) | (c3 & 0x3f));
            }
        }
        return c1;
    }


    /**
     * Encode a single character (range: 0-0xFFFF) into byte buffer.
     * @param  c
     *            Character to be encoded
     * @param  buffer
     *            Byte array into which the <code>c</code> is to be encoded,
     *            if <code>null</code>, then nothing is written but the encoded
     *            size is still returned.
     * @param  offset
     *            offset within the buffer where encoding begins
     * @return int
     *            value in buffer where the encoding would have started for the next character
     */
    public static int encode(char c, byte[] buffer, int offset) {
        // Zero is left out of the one-byte range on purpose and falls through to the two-byte form
        // 0xC0 0x80, so no encoded byte is ever zero.
        if ( (c >= 0x0001) && (c <= 0x007F) ) {
            // A null buffer only measures, so a caller can size a buffer by calling this twice.
            if (buffer != null) { buffer[offset] = (byte)c; }
            offset++;
        }
        else if (c > 0x07FF) {
            if (buffer != null) {
                buffer[offset    ] = (byte) (0xE0 | ((c >> 12) & 0x0F));
                buffer[offset + 1] = (byte) (0x80 | ((c >>  6) & 0x3F));
                buffer[offset + 2] = (byte) (0x80 | ((c >>  0) & 0x3F));
            }
            offset += 3;
        }
        else {
            if (buffer != null) {
                buffer[offset    ] = (byte) (0xC0 | ((c >>  6) & 0x1F));
                buffer[offset + 1] = (byte) (0x80 | ((c >>  0) & 0x3F));
            }
            offset += 2;
        }
        return offset;
    }


    /**
     * Encode the given Unicode character (range: <code>0x0000</code> - <code>0xFFFF</code>
     * to the given output stream.
     * @param  c
     *            character to be encoded
     * @param  os
     *            OutputStream used to write results
     * @return int
     *             the length in bytes of the encoded string
     */
    public static int encode(char c, OutputStream os) throws IOException {
        int length = -1;

        // Must stay in step with the other encode and size, including the two-byte form for zero.
        if ( (c >= 0x0001) && (c <= 0x007F) ) {
            os.write((byte)c);
            length = 1;
        } else if (c > 0x07FF) {
            os.write((byte) (0xE0 | ((c >> 12) & 0x0F))); // first byte
            os.write((byte) (0x80 | ((c >>  6) & 0x3F))); // second byte
            os.write((byte) (0x80 | ((c >>  0) & 0x3F))); // third byte
            length = 3;
        } else {
            os.write((byte) (0xC0 | ((c >>  6) & 0x1F))); // first byte
            os.write((byte) (0x80 | ((c >>  0) & 0x3F))); // second byte
            length = 2;
        }

        return length;
    }


    /**
     * Encode the given string to the given OutputStream
     * @param  str
     *            String to be encoded
     * @param  os
     *            OutputStream used to write results
     * @return int
     *             the length in bytes of the encoded string
     */
    public static int encode(String str, OutputStream os) throws IOException {
        int length = 0;
        int sLen=str.length();
        for (int i=0; i<sLen; i++) {
            length += encode(str.charAt(i), os);
        }
        return length;
    }


    /**
     * Get the maximum number of bytes need to encode UTF8 for the given character
     * @param c
     * @return int
     *         Length in bytes required to encode given character
     */
    public static int size(char c) {
        // Returns the exact encoded length, matching encode for every char, including 2 for zero.
        if (c >= 0x0001 && c <= 0x007F) {
            return 1;
        } else if (c > 0x07FF) {
            return 3;
        } else {
            return 2;
        }
    }


    /**
     * Get the maximum number of bytes need to encode UTF8 for the given string
     * @param str
     * @return int
     *         Length in bytes required to encode given string
     */
    public static int size(String str) {
        int length = 0;
        int sLen=str.length();
        for (int i=0; i<sLen; i++) {
            // Each char of a surrogate pair counts as 3 bytes, matching how encode writes them
            // separately.
            length += size(str.charAt(i));
        }
        return length;
    }

}
