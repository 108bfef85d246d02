/*
 * Round-trip tests of the sync protocol framing. A Wire stands in for the network: it keeps every
 * byte ProtocolStream sends and serves the same bytes back as input, so getResponseNoProcess,
 * getRowpackReader and processResponse read the command just sent as if it were a server reply.
 * The tests cover each item encoding, an error record inside a download row stream, the
 * upload-state handler, and transfer bodies that span more than one chunk. The tests share one
 * Wire and one ProtocolStream per instance, and the chunk test resets the buffer between sizes.
 */
package welredex.ml.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;

import welredex.ml.syncstrm.BytesSentRecvedAbstractObserver;
import welredex.ml.syncstrm.ISyncStream;

/**
 * Commands written by ProtocolStream are read back with ProtocolResponse, which uses the same framing.
 */
public class ProtocolRoundTripTest {

    /** Keeps what the protocol stream writes, to be read back. */
    static class Wire extends BytesSentRecvedAbstractObserver implements ISyncStream {
        /**
         * Everything written collects here until reset. getInputStream copies it with toByteArray,
         * so a stream already handed out never sees later writes.
         */
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        public OutputStream getOutputStream(ProtocolStream ps) { return out; }
        public InputStream getInputStream(ProtocolStream ps) { return new ByteArrayInputStream(out.toByteArray()); }
        public void flush() {}
        public void closeConnection() {}
        public Object readLock() { return this; }
        public Object writeLock() { return this; }
    }

    private final Wire wire = new Wire();
    /**
     * The HTTP task factory takes no stream, unlike the JNI TCP factory, which is built from a
     * JNIStream.
     */
    private final ProtocolStream stream = new ProtocolStream(wire, LivenessTaskFactory.createHTTPTaskFactory(), "test");

    @Test
    public void itemsReadBackAsWritten() throws IOException {
        // Each item is read back in the order it was appended, each with the reader of its own
        // width.
        ProtocolCommand cmd = new ProtocolCommand(ProtocolCommand.MLCMD_ECHO);
        cmd.appendUInt8((short) 200);
        cmd.appendUInt16(65000);
        cmd.appendInt32(-5);
        cmd.appendUInt32(4000000000L);
        cmd.appendUInt64(1L << 40);
        // Flags8 is read back with readUInt8, and 0x81 comes back as 129 with its high bit kept,
        // not as a negative byte.
        cmd.appendFlags8((short) 0x81);
        cmd.appendString("user");
        cmd.appendSmallString("p\u00fcb");
        cmd.appendVerySmallString("v");
        cmd.appendBinary(new byte[] {1, 2, 3});
        cmd.appendSmallBinary(new byte[] {4});
        // Only bytes 1 and 2 of the array (5, 6) are written, with no length prefix, so they are
        // read back with readBytes(2).
        cmd.appendRawBinary(new byte[] {9, 5, 6, 9}, 1, 2);
        // appendItem hands the command's output stream to the lambda; the packed long and packed
        // string are read back by RowPacker's matching readers.
        cmd.appendItem(os -> RowPacker.writePackedLong(new DataOutputStream(os), 300));
        cmd.appendItem(os -> RowPacker.writePackedString(new DataOutputStream(os), "gr\u00fc\u00df"));

        // sendCommand returns the handle the response is matched by. Read from the wire's copy,
        // the response is the command itself, id included.
        ProtocolResponse r = stream.getResponseNoProcess(stream.sendCommand(cmd), wire.getInputStream(stream));
        assertEquals(ProtocolCommand.MLCMD_ECHO, r.getId());
        assertEquals(200, r.readUInt8());
        assertEquals(65000, r.readUInt16());
        assertEquals(-5, r.readInt32());
        assertEquals(4000000000L, r.readUInt32());
        assertEquals(1L << 40, r.readUInt64());
        assertEquals(0x81, r.readUInt8());
        assertEquals("user", r.readString());
        assertEquals("p\u00fcb", r.readSmallString());
        assertEquals("v", r.readVerySmallString());
        assertArrayEquals(new byte[] {1, 2, 3}, r.readBinary());
        assertArrayEquals(new byte[] {4}, r.readSmallBinary());
        assertArrayEquals(new byte[] {5, 6}, r.readBytes(2));
        assertEquals(300, RowPacker.readPackedLong(r));
        assertEquals("gr\u00fc\u00df", RowPacker.readPackedString(r, new StringBuffer()).toString());
        // Read through as a stream, the used-up body ends like any stream.
        assertEquals(-1, r.getResponseInputStream().read(new byte[4], 0, 4));
    }

    @Test
    public void anErrorInTheRowStreamIsReadWhereItStands() throws IOException {
        // a download header, then an error record, then more than the reader's 4096-byte buffer
        ProtocolCommand cmd = new ProtocolCommand(ProtocolResponse.MLRESP_ROWPACK_DOWNLOAD);
        // These are download header fields, then the error opcode, code 100 and message; the
        // reader reports the error as [code] message.
        cmd.appendUInt32(1);
        cmd.appendUInt32(2);
        cmd.appendUInt32(0);
        cmd.appendUInt64(1);
        cmd.appendUInt8((short) SyncRow.SS_OPCODE_ERROR);
        cmd.appendUInt16(100);
        cmd.appendSmallString("no such table");
        // The 5000 trailing bytes make the body longer than one buffer fill.
        cmd.appendRawBinary(new byte[5000], 0, 5000);
        RowpackReader reader = stream.getRowpackReader(stream.getResponseNoProcess(stream.sendCommand(cmd), wire.getInputStream(stream)));
        try {
            // The first readRow reaches the error record; null is passed as the row because none
            // is filled before the error.
            reader.readRow(null);
            fail("no error");
        } catch (IOException e) {
            assertEquals("[100] no such table", e.getMessage());
        }
    }

    @Test
    public void anUploadStateReadsItsBlobByItsOwnLength() throws IOException {
        ProtocolCommand cmd = new ProtocolCommand(ProtocolResponse.MLRESP_XFER_UPLOAD_STATE);
        // offset 1000, next chunk 2, then the blob with its own small length prefix of 3.
        cmd.appendUInt64(1000);
        cmd.appendUInt16(2);
        cmd.appendSmallBinary(new byte[] {7, 8, 9});
        StringBuilder state = new StringBuilder();
        // processResponse calls processXferUploadState because the handler's flag selects
        // XFER_UPLOAD_STATE; the expected command is the upload-state check.
        stream.processResponse(stream.sendCommand(cmd), ProtocolCommand.MLCMD_XFER_CHECK_UPLOAD_STATE,
                new ProtocolResponseHandler(ProtocolResponseHandler.XFER_UPLOAD_STATE) {
                    public void processXferUploadState(long requestId, long offset, int nextChunk, byte[] bytes) {
                        state.append(offset + " " + nextChunk + " " + Arrays.toString(bytes));
                    }
                }, wire.getInputStream(stream));
        assertEquals("1000 2 [7, 8, 9]", state.toString());
    }

    @Test
    public void bodiesOverOneChunkReadBackWhole() throws IOException {
        // The two u64 lengths add 16 bytes: a body of 65530 bytes fills one chunk exactly, larger ones take two or three.
        for (int size : new int[] {10, 65514, 65515, 70000, 140000}) {
            byte[] data = new byte[size];
            for (int i = 0; i < size; i++)
                data[i] = (byte) (i % 251);

            // The shared buffer is cleared so each size reads back only its own command.
            wire.out.reset();
            // The first length is twice the size, so the two u64 fields can be told apart when
            // read back.
            long handle = stream.sendXferUpload(size * 2L, size, data);
            InputStream in = wire.getInputStream(stream);
            ProtocolResponse r = stream.getResponseNoProcess(handle, in);
            assertEquals(ProtocolCommand.MLCMD_XFER_UPLOAD, r.getId());
            assertEquals(size * 2L, r.readUInt64());
            assertEquals(size, r.readUInt64());
            assertArrayEquals("body of " + size, data, r.readBytes(size));
            // Nothing may be left in the input: the response must use up the chunk framing and the
            // body exactly.
            assertEquals("bytes left after " + size, 0, in.available());
        }
    }
}
