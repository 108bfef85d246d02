package welredex.ml.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Row Packer.....
 * This class pack and unpacks rows from the download stream. Writes/reads to 
 * supplied input/ouput stream...
 */
public class RowPacker {
    /**
     * Log threshold for the helpers at the end of the file: 1 enables errors, 2 warnings, 3 info,
     * 4 debug; the default of 0 prints nothing.
     */
    private static int s_logLevel = 0;
    /**
     * Binary values longer than this are read in pieces of this size rather than with one call for
     * the full announced length.
     */
    private static final int READ_CHUNK_SIZE = 8192;
    /**
     * Writes the buffered rows of all tables to the specified output stream.
     * 
     * @param out output stream, or null to only count the bytes
     * @param rows buffered rows
     * @return count of bytes written to out.
     * @throws IOException
     */
    final public static int writeRowpack(DataOutputStream out, RowpackData rows)
            throws IOException {
        // Passing a null stream gives the exact size without writing, so the size pass and the
        // write pass must follow the same branches.
        int numBytes = 0;
        final int numTables = rows.getNumTables();

        for (int tableIndex = 0; tableIndex < numTables; tableIndex++) {
            final int numRows = rows.getNumRows(tableIndex);
    
            for (int j = 0; j < numRows; j++) {
                numBytes += writeRow(out, rows.getRow(tableIndex, j));
            }
            if (out != null) {
                // Each table's rows end with a DONE opcode byte, and it is counted even when
                // nothing is written.
                out.writeByte(SyncRow.SS_OPCODE_DONE);
            }
            numBytes += 1;
        }
        return numBytes;
    }
    /**
     * Writes a SyncRow to the stream
     * 
     * @param out output stream, or null to only count the bytes
     * @param row data row to write
     * @return count of bytes added to stream.
     * @throws IOException 
     */
    private static int writeRow(DataOutputStream out, SyncRow row) throws IOException {
        int totalSize = 0;
        int opcode = row.getOpcode();

        // Send the opcode for this row...
        totalSize++;
        if (out != null) {
            out.writeByte(opcode);
        }
        final int numColumns = row.getColumnCount();
        final int prefixSize = row.getPrefixSize();

        // The prefix is counted even when out is null, so the size agrees with what a real write
        // produces.
        totalSize += prefixSize;
        // Write out the Prefix bits...
        if (prefixSize > 0 && out != null) {
            byte[] pBytes = new byte[prefixSize];
            // Bits are packed in column order: one null bit for each nullable column, then one
            // sign bit for each signed non-null value. The reader walks the same order.
            int curBit = 0;

            debug("prefix size = " + prefixSize);
            for (int i = 0; i < numColumns; i++) {
                SyncColumn curCol = row.getColumn(i);
                boolean isNull = false;

                if (curCol.isNullable()) {
                    isNull = row.isNull(i);
                    debug("Column " + i + " isNull=" + isNull);
                    bitSet(pBytes, curBit++, isNull);
                }
                if (!isNull && curCol.getType().isSigned()) {
                    // The sign goes in the prefix because writePackedLong writes only the
                    // magnitude.
                    boolean isNeg = (row.getLong(i) < 0L ? true : false);

                    debug("Column " + i + " isNeg=" + isNeg);
                    bitSet(pBytes, curBit++, isNeg);
                }
            }
            out.write(pBytes, 0, prefixSize);
        }
        /*
         * Write out not blob column data...see the blob section below
         * for sending that...data....
         */
        for (int i = 0; i < numColumns; ++i) {
            SyncColumn curCol = row.getColumn(i);

            // Null values have no bytes after the prefix; their null bit alone marks them.
            if (curCol.isNullable() && row.isNull(i)) {
                continue;
            }
            SyncType curType = curCol.getType();

            if (curType.isBlob()) {
                // Blob data follows all the non-blob values of the row and is written in the
                // second pass below.
                continue;
            }
            if (curType.isString()) {
                debug("Sending column " + i + " string " + row.getString(i));
                totalSize += writePackedString(out, row.getString(i));
            } else if (curType.isInteger()) {
                debug("Sending column " + i + " long " + row.getLong(i));
                totalSize += writePackedLong(out, row.getLong(i));
            } else if (curType.isTimestamp()) {
                // Timestamp is held as a 64b long and sent as two packed
                // 32b halves, low half first
                long value = row.getLong(i);

                debug("Sending column " + i + " timestamp " + value);
                // The low 32 bits are sent unsigned; writePackedLong drops the sign of the int
                // cast high half.
                totalSize += writePackedLong(out, value & 0xFFFFFFFFL);
                totalSize += writePackedLong(out, (int) (value >>> 32));
            } else if (curType.isBinary()) {
                byte[] value = row.getBytes(i);
                int numBytes = (value != null ? value.length : 0);

                debug("Sending column " + i + " binary of length " + numBytes);
                // A null array is sent the same way as an empty one, as length 0 with no bytes.
                totalSize += writePackedLong(out, numBytes);
                if (out != null && numBytes > 0) {
                    out.write(value, 0, numBytes);
                }
                totalSize += numBytes;
            } else if (curType.isUUID()) {
                byte[] value = row.getBytes(i);
                int numBytes = (value != null ? value.length : 0);

                debug("Sending column " + i + " uuid of length " + numBytes);
                // No length is written for a UUID; the reader always takes exactly 16 bytes.
                if (out != null && numBytes > 0) {
                    out.write(value, 0, numBytes);
                }
                totalSize += numBytes;
            } else {
                throw new IOException("Unsupported type " + curType.getDomain());
            }
        }
        // The count lets the blob loops stop once the last blob column has been handled.
        int blobsToSend = row.getBlobCount();

        /*
         * Blob columns are written unless the row is a delete. If there
         * are no blobs there is nothing to write.
         */
        if (opcode != SyncRow.SS_OPCODE_DELETE && blobsToSend != 0) {
            debug("Writing blobs");
            // The count goes down for every blob column, null or not, so the loop can stop before
            // the last column.
            for (int i = 0; blobsToSend > 0 && i < numColumns; ++i) {
                SyncColumn curCol = row.getColumn(i);
                boolean isBlob = curCol.getType().isBlob();

                if (isBlob) {
                    blobsToSend--;
                }
                if (curCol.isNullable() && row.isNull(i)) {
                    debug("Column " + i + " is null, skipping");
                } else {
                    if (!isBlob) {
                        continue;
                    }
                    DBBlobInputStream blob = (DBBlobInputStream)row.getObject(i);

                    // In the counting pass the blob is not read, only measured; it is closed only
                    // after the write pass, so that pass can still use it.
                    if (out == null) {
                        totalSize += blob.getSyncLength();
                    } else {
                        totalSize += blob.read(out);
                        blob.close();
                    }
                }
            }
        } else {
            /*
             * The blobs are not sent, but they must still be closed.
             */
            for (int i = 0; blobsToSend > 0 && i < numColumns; ++i) {
                // Delete rows send no blob data, but each non-null blob stream is still closed.
                SyncColumn curCol = row.getColumn(i);
                SyncType curType = curCol.getType();

                if (curType.isBlob()) {
                    if (!curCol.isNullable() || !row.isNull(i)) {
                        ((DBBlobInputStream)row.getObject(i)).close();
                    }
                }
            }
        }
        return totalSize;
    }
    /**
     * Writes name of table and column to the stream
     * 
     * @param out output stream, or null to only count the bytes
     * @param name string to write
     * @return count of bytes added to stream.
     * @throws IOException 
     */
    public static int writeName(DataOutputStream out, String name) throws IOException {
        // First compute length of string in bytes.
        int len = 0;

        // The first pass works out the UTF-8 byte length so the buffer can be sized before
        // encoding.
        for (int i = 0; i < name.length(); i++) {
            len += UTF8Support.size(name.charAt(i));
        }
        // Write out the name as a 16b length and UTF8-encoded value
        if (out != null) {
            char[] dstChars = name.toCharArray();
            int srcLen = name.length();
            byte[] utf8chars = new byte[len];
    
            len = 0;
            for (int i = 0; i < srcLen; i++) {
                // encode returns the next write offset, so len ends up equal to the encoded
                // length.
                len = UTF8Support.encode(dstChars[i], utf8chars, len);
            }
            // Length is a 16-bit prefix; names longer than 65535 encoded bytes do not fit.
            out.writeShort(len);
            out.write(utf8chars, 0, len);
        }
        // Two length bytes plus the encoded bytes; in the counting pass len is the first-pass
        // size.
        return 2 + len;
    }
    /**
     * Writes the absolute value of a long as 7-bit groups, low group first
     * 
     * @param out output stream, or null to only count the bytes
     * @param value column data
     * @return count of bytes added to stream.
     * @throws IOException 
     */
    public static int writePackedLong(DataOutputStream out, long value)
            throws IOException {
        int len = 0;

        // Only the magnitude is encoded; the sign is carried by the row prefix bit. Long.MIN_VALUE
        // stays negative here, but the unsigned shift still ends the loop.
        if (value < 0) {
            value = -value;
        }
        for (;;) {
            len++;
            byte curByte = (byte) (value & 0x7f);
            // Example: 300 gives 0xAC then 0x02, low 7 bits first, with the high bit set on every
            // byte except the last.
            value >>>= 7;
            if (value != 0) {
                curByte |= 0x80;
            }
            if (out != null) {
                out.write(curByte);
            }
            if (value == 0) {
                break;
            }
        }
        return len;
    }
    /**
     * Writes a string as a packed length followed by its UTF8 bytes
     * 
     * @param out output stream, or null to only count the bytes
     * @param value string to write
     * @return count of bytes added to stream.
     * @throws IOException 
     */
    public static int writePackedString(DataOutputStream out, String value)
            throws IOException {
        int numBytes = UTF8Support.size(value);

        // The length prefix is a packed long holding the byte count, not the character count; it
        // is added to the total.
        numBytes += writePackedLong(out, numBytes);
        if (out != null) {
            UTF8Support.encode(value, out);
        }
        return numBytes;
    }
    /**
     * reads a row from the input
     * 
     * @param row data row to read into
     * @param table table the row belongs to
     * @param in stream of data
     * @return the operation read for the row.
     * @throws IOException 
     */
    public static int receiveRow(SyncRow row, SyncTable table, ProtocolResponse in) throws IOException {
        int operation;

        // NEWMAXROW records carry a 4-byte value that is skipped here before the row opcode is
        // read.
        do {
            operation = in.readByte();
            if (operation == SyncRow.SS_OPCODE_NEWMAXROW) {
                in.readUInt32();
            }
        } while (operation == SyncRow.SS_OPCODE_NEWMAXROW);
        switch (operation) {
            case SyncRow.SS_OPCODE_INSERT:
                receiveInsertRow(in, row, table);
                break;
            case SyncRow.SS_OPCODE_DELETE:
                receiveDeleteRow(in, row, table);
                break;
            case SyncRow.SS_OPCODE_ERROR:
                readSQLError(in);
                break;
            case SyncRow.SS_OPCODE_WARNING:
                int sqlWarning = in.readUInt16();
                // Warnings are logged and returned without reading a row. Other opcodes fall
                // through with no payload read.
                warn("warning = " + sqlWarning);
        }
        return operation;
    }
    /**
     * Reads a delete row from the input
     * 
     * @param in reads from stream
     * @param row data row to read into
     * @param table table the row belongs to
     * @throws IOException 
     */
    private static void receiveDeleteRow(ProtocolResponse in, SyncRow row, SyncTable table)
            throws IOException {
        /*
         * remove all the column data prior to inserting. if fact, we should
         * probably provide a method to flush/remove all data at once. (not
         * thread safe though....)
         */
        row.reset(table.getColumns());

        /*
         * Determine the number of columns we should read values for. If the
         * operationis a delete, we just read the primary key.
         */
        final int sourceCols = table.getPrimaryColumnCount();
        final int prefixSize = row.getPrefixSize();
        final int[] colIndices = table.getPrimaryColumns();

        debug("Receiving row with " + sourceCols + " columns (delete)");
        /*
         * Read in the prefix
         */
        byte[] pBytes = row.getPrefix(prefixSize);
        int curBit = 0;

        if (prefixSize > 0) {
            in.readBytes(prefixSize, pBytes);
        }

        StringBuffer strBuffer = new StringBuffer();

        for (int i = 0; i < sourceCols; ++i) {
            SyncType curType = table.getColumn(colIndices[i]).getType();
            boolean isNegative = false;

            if (curType.isSigned()) {
                // Bits are read in the same column order the writer used.
                isNegative = bitIsOn(pBytes, curBit++);
            }
            receiveColumn(in, row, colIndices[i], curType, isNegative, strBuffer);
        }
    }
    /**
     * Reads a column value from the input
     * 
     * @param in reads from stream
     * @param row data row to read into
     * @param columnIndex index of the column
     * @param colType column type
     * @param negCurrent whether an integer value is negative
     * @param strBuffer scratch pad for strings
     * @throws IOException 
     */
    private static void receiveColumn(ProtocolResponse in,
                                                    SyncRow row, int columnIndex, SyncType colType,
                                                    boolean negCurrent, StringBuffer strBuffer)
            throws IOException {
        /*
         * Now let's read in the regular columns.
         */
        if (colType.isString()) {
            // Clear out any residual text
            strBuffer.setLength(0);
            row.setObject(columnIndex, readPackedString(in, strBuffer).toString());
            debug("Setting column " + columnIndex + " to string "
                    + row.getString(columnIndex));
        } else if (colType.isInteger()) {
            long value = readPackedLong(in);

            if (negCurrent) {
                value = -value;
            }
            row.setLong(columnIndex, value);
            debug("Setting column " + columnIndex + " to long " + value);
        } else if (colType.isTimestamp()) {
            // Timestamp arrives as two packed 32b halves, low half first
            int linvalue = (int) readPackedLong(in);
            int hinvalue = (int) readPackedLong(in);
            // The low half is taken unsigned before it is added, so it never changes the high
            // word.
            long value = (((long) hinvalue) << 32) + (linvalue & 0xFFFFFFFFL);
            row.setLong(columnIndex, value);
            debug("Setting column " + columnIndex + " to timestamp "
                    + value);
        } else if (colType.isBinary()) {
            // A length of 0 leaves the column null; readBinary is never called with 0.
            int len = (int) readPackedLong(in);
            byte[] array = null;

            if (len > 0) {
                array = readBinary(in, len);
            }
            row.setObject(columnIndex, array);
            int actualLen = (array != null ? array.length : 0);

            debug("Setting column " + columnIndex
                    + " to byte array of length " + actualLen);
        } else if (colType.isUUID()) {
            // Always 16 bytes
            byte[] array = in.readBytes(16);

            row.setObject(columnIndex, array);
            debug("Setting column " + columnIndex + " to uuid ");
        } else {
            throw new IOException("Unsupported type " + colType.getDomain());
        }
    }
    /**
     * Reads an insert row from the input
     * 
     * @param in reads from stream
     * @param row data row to read into
     * @param table table the row belongs to
     * @throws IOException 
     */
    private static void receiveInsertRow(ProtocolResponse in, SyncRow row, SyncTable table)
            throws IOException {
        /*
         * remove all the column data prior to inserting. if fact, we should
         * probably provide a method to flush/remove all data at once. (not
         * thread safe though....)
         */
        row.reset(table.getColumns());

        /*
         * Determine the number of columns we should read values for.
         */
        final int sourceCols = table.getColumnCount();
        final int prefixSize = row.getPrefixSize();

        debug("Receiving row with " + sourceCols + " columns (insert)");
        /*
         * Read in the prefix
         */
        int curBit = 0;
        // The whole prefix is read before any value, because it comes first in the stream.
        byte[] pBytes = in.readBytes(prefixSize);
        StringBuffer strBuffer = new StringBuffer();

        for (int i = 0; i < sourceCols; ++i) {
            SyncColumn curCol = table.getColumn(i);

            // The null bit is read only for nullable columns, so curBit stays in step with the
            // writer.
            if (curCol.isNullable() && bitIsOn(pBytes, curBit++)) {
                debug("Setting column " + i + " to null");
                row.setObject(i, null);
            } else {
                SyncType curType = curCol.getType();
                boolean isNegative = false;

                if (curType.isSigned()) {
                    isNegative = bitIsOn(pBytes, curBit++);
                }
                /*
                 * Blob columns are handled after all other columns, see
                 * below.
                 */
                if (!curType.isBlob()) {
                    receiveColumn(in, row, i, curType, isNegative, strBuffer);
                }
            }
        }
        int sourceBlobsLeft = table.getBlobCount();

        /*
         * Blob columns follow the other column data in the stream; walk the
         * prefix bits again to find the non-null ones.
         * 
         * Is the table carrying LOB's ?
         */
        if (sourceBlobsLeft == 0) {
            return;
        }
        debug("Reading blobs");
        // The prefix is walked again from the start, skipping the same bits, to find which blob
        // columns are non-null.
        curBit = 0;
        for (int i = 0; sourceBlobsLeft > 0 && i < sourceCols; i++) {
            SyncColumn curCol = table.getColumn(i);
            SyncType curType = curCol.getType();
            final boolean isBlob = curType.isBlob();

            if (isBlob) {
                sourceBlobsLeft--;
            }
            if (curCol.isNullable() && bitIsOn(pBytes, curBit++)) {
                debug("Column " + i + " is null, skipping");
            } else {
                /*
                 * Move extra bits if numeric...
                 */
                if (curType.isSigned()) {
                    // The sign bit of a non-null signed column has to be skipped so later null
                    // bits line up.
                    curBit++;
                }
                if (!isBlob) {
                    continue;
                }
                // The blob gets the live response stream, so its data must be read before the next
                // row.
                row.setObject(i, in.getResponseInputStream());
            }
        }
    }
    /**
     * Reads len bytes from the stream, growing the buffer as data arrives
     * 
     * @param in reads from stream
     * @param len number of bytes announced by the stream
     * @return the bytes read
     * @throws IOException 
     */
    private static byte[] readBinary(ProtocolResponse in, int len) throws IOException {
        // Short values are read in one call; longer ones go in 8192-byte pieces. Example: 20000 is
        // read as 8192, 8192 and 3616.
        if (len <= READ_CHUNK_SIZE) {
            return in.readBytes(len);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream(READ_CHUNK_SIZE);
        int remaining = len;

        while (remaining > 0) {
            int n = Math.min(remaining, READ_CHUNK_SIZE);
            buf.write(in.readBytes(n), 0, n);
            remaining -= n;
        }
        return buf.toByteArray();
    }
    static void readSQLError(ProtocolResponse in) throws IOException {
        int sqlCode = in.readUInt16();
        String msg = in.readSmallString();

        error("sqlCode = " + sqlCode);
        error("msg = " + msg);
        // A server error always ends the read with an IOException carrying the code and the
        // message.
        throw new IOException("[" + sqlCode + "] " + msg);
    }
    /**
     * Reads a packed long (7-bit groups, low group first) from the stream
     * 
     * @param in reads from stream
     * @return the value read
     * @throws IOException 
     */
    public static long readPackedLong(ProtocolResponse in) throws IOException {
        int shift = 0;
        long number = 0L;

        for (;;) {
            byte curByte = in.readByte();
            byte tmpByte = (byte) (curByte & 0x7f);

            // Groups go in from the least significant end, undoing writePackedLong. More than 9
            // groups would shift past 64 bits.
            number = (((long) tmpByte) << shift) + number;
            // The two are equal only when the high bit was clear, which marks the last byte.
            if (curByte == tmpByte) {
                break;
            }
            shift += 7;
        }
        return number;
    }
    /**
     * Reads a string token from the stream
     * 
     * @param in reads from stream
     * @param bstr buffer to read into
     * @return the buffer holding the string.
     * @throws IOException 
     */
    public static StringBuffer readPackedString(ProtocolResponse in, StringBuffer bstr) throws IOException {
        long numStrBytes = readPackedLong(in);

        // The byte count from the prefix limits how much is decoded from the raw response stream.
        UTF8Support.decode(bstr, in.getResponseInputStream(), numStrBytes);
        return bstr;
    }

    private static void bitSet(byte[] bytes, int bit, boolean value) {
        // Bit n is in byte n/8, at bit n%8 counted from the least significant bit.
        int byteNo = bit / 8;

        bit &= 7;
        if (value) {
            bytes[byteNo] |= RowPacker.bit_mask[bit];
        } else {
            bytes[byteNo] &= RowPacker.bit_clear[bit];
        }
    }

    private static boolean bitIsOn(byte[] bytes, int bit) {
        return 0 != (bytes[bit / 8] & RowPacker.bit_mask[bit & 7]);
    }

    /**
     * Bit 0 of each byte is the least significant bit.
     */
    private final static byte[] bit_mask = { 0x01, 0x02, 0x04, 0x08, 0x10,
            0x20, 0x40, (byte) 0x80 };
    private final static byte[] bit_clear = { (byte) 0xFE, (byte) 0xFD,
            (byte) 0xFB, (byte) 0xF7, (byte) 0xEF, (byte) 0xDF, (byte) 0xBF,
            (byte) 0x7F };

    static private void error(String message) {
        if (s_logLevel < 1) return;
        System.err.println("E.[MLSYNC] " + message);
    }
    static private void warn(String message) {
        if (s_logLevel < 2) return;
        System.err.println("W.[MLSYNC] " + message);
    }
    static private void info(String message) {
        if (s_logLevel < 3) return;
        System.out.println("I.[MLSYNC] " + message);
    }
    static private void debug(String message) {
        if (s_logLevel < 4) return;
        System.out.println("D.[MLSYNC] " + message);
    }
}
