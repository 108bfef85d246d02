/*
 * Reads a three-byte stream through a 16-byte buffer up to and past its end.
 */
package welredex.ml.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * The end of the wrapped stream: short reads, then -1.
 */
public class BufferedInputStreamTest {

    @Test
    public void readsEndWithFewerBytesThenMinusOne() throws IOException {
        BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(new byte[] {7, 8, 9}), 16);
        assertEquals(7, in.read());
        byte[] b = new byte[5];
        // Byte 7 is already taken, so only 8 and 9 remain: two bytes come back, 9 at b[1], and
        // both later reads give -1.
        assertEquals(2, in.read(b, 0, 5));
        assertEquals(9, b[1]);
        assertEquals(-1, in.read(b, 0, 5));
        assertEquals(-1, in.read());
    }
}
