/*
 * Builds one outgoing client command. A command id and a handle are fixed at construction. Typed
 * append calls serialize each field at once into an in-memory byte buffer, in call order.
 * serialize then writes a seven-byte header followed by that buffer. The header's size field is
 * computed from the buffer length, so every append has to happen before serialize. Handles come
 * from a synchronized static counter shared by all instances. The class also holds the numeric
 * command ids, client types, operation types and flag values that callers put into command bodies.
 */
package welredex.ml.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Protocol Commands used for sending data to the server.
 *
 */
public class ProtocolCommand {
    // Flag value for setting the protocol to UTF8 encoding.
    public static final int UNICONV_CID_UTF8  = -4;

    //  These are the legal values for the CLIENT_COMMAND commands.
    public static final int  MLCMD_NULL                   = 0;
    /**
     * Ids are not contiguous: 44 is absent between MLCMD_READ_MONITOR_EVENTS and
     * MLCMD_SERVER_SERVER_AUTH, and MLCMD_NOOP and MLCMD_SIS_ANY_ORDER sit far above the rest, so
     * the id range cannot serve as a dense array index.
     */
    public static final int  MLCMD_HELLO                  = 1;
    public static final int  MLCMD_SUBS                   = 2;
    public static final int  MLCMD_SUBS_PROGRESS          = 3;
    public static final int  MLCMD_RECONNECT_ID           = 4;
    public static final int  MLCMD_RECONNECT              = 5;
    public static final int  MLCMD_USER_AND_PASS          = 6;
    public static final int  MLCMD_CHANGE_PASS            = 7;
    public static final int  MLCMD_SET_DATA_BLOCK_MD5     = 8;
    public static final int  MLCMD_SET_SYNC_PARMS         = 9;
    public static final int  MLCMD_UPLOAD_ERROR_LOG       = 10;
    public static final int  MLCMD_RESTART_CONNECTION     = 11;
    public static final int  MLCMD_FLUSH                  = 12;
    public static final int  MLCMD_EXPLICIT_SUBS_LDT      = 13;
    public static final int  MLCMD_CHECK_SUB_OFFSETS      = 14;
    public static final int  MLCMD_TABLES                 = 15;
    public static final int  MLCMD_START_TRANSACTION      = 16;
    public static final int  MLCMD_END_TRANSACTION        = 17;
    public static final int  MLCMD_ROWPACK_FORMAT         = 18;
    public static final int  MLCMD_ROWPACK_TABLE_DATA     = 19;
    public static final int  MLCMD_DO_APPLY_UPLOAD        = 20;
    public static final int  MLCMD_DO_GENERATE_DOWNLOAD   = 21;
    public static final int  MLCMD_ACK_DOWNLOAD           = 22;
    public static final int  MLCMD_NACK_DOWNLOAD          = 23;
    public static final int  MLCMD_GOODBYE                = 24;
    public static final int  MLCMD_SET_TIMEOUT            = 25;
    public static final int  MLCMD_START_COMPRESS         = 26;
    public static final int  MLCMD_START_ACTIONS          = 27;
    public static final int  MLCMD_END_ACTIONS            = 28;
    public static final int  MLCMD_ECHO                   = 29;
    public static final int  MLCMD_USER                   = 30;
    public static final int  MLCMD_SIS_IN_ORDER           = 31;
    public static final int  MLCMD_SUBS_MAX_PROGRESS      = 32;
    public static final int  MLCMD_DO_GET_DOWNLOAD_FILE_INFO = 33;
    public static final int  MLCMD_USER_INFO              = 34;
    public static final int  MLCMD_XFER                   = 35;
    public static final int  MLCMD_MONITOR_POLL           = 36;
    public static final int  MLCMD_XFER_AUTH              = 37;
    public static final int  MLCMD_SET_AUTH_PARMS         = 38;
    public static final int  MLCMD_QANY_IN_ORDER          = 39;
    /**
     * writeHeader writes the id as a 16-bit field, and 30001 and 30003 fit within it.
     */
    public static final int  MLCMD_NOOP                   = 30001;
    public static final int  MLCMD_SIS_ANY_ORDER          = 30003;
    public static final int  MLCMD_E2EE                   = 40;
    public static final int  MLCMD_READ_BLACKBOARD_VAL    = 41;
    public static final int  MLCMD_READ_BLACKBOARD_STR    = 42;
    public static final int  MLCMD_READ_MONITOR_EVENTS    = 43;
    public static final int  MLCMD_SERVER_SERVER_AUTH     = 45;
    public static final int  MLCMD_USER_DEFINED           = 46;
    public static final int  MLCMD_POLL_NO_AUTH           = 47;
    public static final int  MLCMD_SCHEMA_DIGEST          = 48;
    public static final int  MLCMD_CACHED_TABLE_DATA      = 49;
    public static final int  MLCMD_XFER_UPLOAD_AUTH       = 50;
    public static final int  MLCMD_XFER_UPLOAD            = 51;
    public static final int  MLCMD_XFER_CHECK_UPLOAD_STATE = 52;
    public static final int  MLCMD_XFER_UPLOAD_COMPLETE   = 53;
    public static final int  MLCMD_HELLO2                 = 56;
    public static final int  MLCMD_HELLO3                 = 59;
    public static final int  MLCMD_ABORT_INCOMPATIBLE_PROTOCOL = 60;
    public static final int  MLCMD_RESTART_CONNECTION2    = 63;
    public static final int  MLCMD_LOG                    = 64;

    /**
     * Distinct powers of two OR-ed into the header flag byte. writeHeader always sets CCF_CMD and
     * adds CCF_LST only when the whole command fits under MAX_CHUNK_SIZE.
     */
    protected static final byte  CCF_CMD   = 1;
    protected static final byte  CCF_LST   = 2;
    protected static final byte  CCF_BLK   = 4;

    public static final int MLCMDFLAG_CURRENT_VERSION = 17110;
    public static final int MLCMDFLAG_OLDEST_VERSION = 49;
    /**
     * ProtocolMonitorStream.sendHello sends this value as its protocol version.
     */
    public static final int MLCMDFLAG_MONITOR_VERSION = 33;

    /**
     * Single-bit masks built from int shifts and widened to long. ML_CURRENT_PROTOCOL_FLAGS and
     * ML_CLIENT_MIN_FLAGS below both equal bit 0, value 1.
     */
    public static final long ML_PROTOCOL_BIT_BASE_PROTOCOL    = 1 << 0;
    public static final long ML_PROTOCOL_BIT_TEST              = 1 << 1;
    public static final long ML_PROTOCOL_BIT_SERVER_ONLY       = 1 << 2;

    public static final long ML_CURRENT_PROTOCOL_FLAGS =
        ProtocolCommand.ML_PROTOCOL_BIT_BASE_PROTOCOL;

    public static final long ML_CLIENT_MIN_FLAGS =
        ProtocolCommand.ML_PROTOCOL_BIT_BASE_PROTOCOL;

    // Flag for MLCMD_HELLO to include licensing info.
    public static final byte MLCMDFLAG_HELLO_VER1_LIC     = (byte)1;
    // Flag for MLCMD_HELLO to have the Server reply with impluser/implid.
    public static final byte MLCMDFLAG_HELLO_IMPL_ID      = (byte)0;

    // Flag for MLCMD_HELLO to add support for big auth strings (>255).
    public static final byte MLCMDFLAG_HELLO_VER1_BIG_AUTH = 16;

    // Flags that may be set in the version field when sending MLCMD_HELLO.
    public static final int MLCMDFLAG_HELLO_VER3_FAKE_NEW_SERVER_MAX = 4096;
    /**
     * 4096 and 8192 are separate bits (1 << 12 and 1 << 13), so both can be OR-ed into one version
     * value without overlapping.
     */
    public static final int MLCMDFLAG_HELLO_VER3_FAKE_NEW_SERVER_MIN = 8192;

    // These  are the client types that can be specified in the "MLCMD_HELLO" command.
    public static final byte ML_CLIENT_ULTRALITE        = 1;
    public static final byte ML_CLIENT_DBMLSYNC         = 2;
    public static final byte ML_CLIENT_FILE_TRANSFER    = 3;
    public static final byte ML_CLIENT_SIS              = 4;
    public static final byte ML_CLIENT_ULTRALITEJ       = 5;
    public static final byte ML_CLIENT_ML_PROFILER      = 6;
    public static final byte ML_CLIENT_SA_MONITOR       = 7;
    public static final byte ML_CLIENT_DBLSN            = 8;
    public static final byte ML_CLIENT_NOTIFIER         = 9;
    public static final byte ML_CLIENT_QANYPOKE         = 10;
    public static final byte ML_CLIENT_ML_AGENT         = 11;
    public static final byte ML_CLIENT_RDS_MONITOR      = 12;
    /**
     * The cast makes this byte -128. The client types above use only low bits, so this high bit
     * can be OR-ed onto any of them.
     */
    public static final byte ML_CLIENT_MLREPLAY_MASK    = (byte)0x80;

    // Client operation types.
    public static final byte ML_CLIENT_OPERATION_SYNC           = 1;
    public static final byte ML_CLIENT_OPERATION_FILE_XFER      = 2;
    public static final byte ML_CLIENT_OPERATION_PROFILE        = 3;
    public static final byte ML_CLIENT_OPERATION_MONITOR        = 4;
    public static final byte ML_CLIENT_OPERATION_SIS            = 5;
    public static final byte ML_CLIENT_OPERATION_LWP            = 6;
    public static final byte ML_CLIENT_OPERATION_QANYPOKE       = 7;
    public static final byte ML_CLIENT_OPERATION_NOTIFIER_PUSH  = 8;
    public static final byte ML_CLIENT_OPERATION_NOTIFIER_CMD   = 9;
    public static final byte ML_CLIENT_OPERATION_VERSION_CHECK  = 10;

    /**
     * Separate bits, 0x02 and 0x20, so both can be combined in one flags byte.
     */
    public static final byte MLCMDFLAG_RPFORMAT_PK_COL_ORDER        = (byte)0x2;
    public static final byte MLCMDFLAG_RPFORMAT_BIN_GEOM_WITH_SRID  = (byte)0x20;

    // These flags can be set on a MLCMD_START_COMPRESS command.
    public static final int  MLCMDENUM_COMPRESS_NONE  = 1;
    public static final int  MLCMDENUM_COMPRESS_ZLIB  = 2;

    // These are the allowable values for an MLCMD_E2EE command.
    public static final short  MLCMDENUM_E2EE_ASYMMETRIC_TYPE_RSA = 1;
    public static final short  MLCMDENUM_E2EE_ASYMMETRIC_TYPE_ECC = 2;


    // These are the allowable values for an MLCMD_E2EE command.
    public static final short  MLCMDENUM_E2EE_SYMMETRIC_TYPE_RC4    = 1;
    public static final short  MLCMDENUM_E2EE_SYMMETRIC_TYPE_AES128 = 2;
    public static final short  MLCMDENUM_E2EE_SYMMETRIC_TYPE_AES256 = 3;


    // Known string used for E2EE verification.
    public static final byte MLCMD_E2EE_KNOWN_STRING[]  = {0x0, 0x1, 0x2, 0x3, 0x4, 0x5, 0x6, 0x7, 0x8, 0x9, 0xa, 0xb, 0xc, 0xd, 0xe, 0xf};


    /**
     * The largest value a 16-bit size field can hold. writeHeader caps the written size at this
     * value.
     */
    static final int MAX_CHUNK_SIZE = 0xffff;
    /**
     * 2 bytes of size + 2 of handle + 1 of flag + 2 of id = 7.
     */
    static final int COMMAND_HEADER_LEN = 7; // chunk size + handle + flag + id
    /**
     * 7 header bytes + 2 ordinal bytes = 9.
     */
    static final int CHUNK_HEADER_SIZE = 9;  // command header + chunk ordinal

    /**
     * Each construction takes a fresh handle from the shared generator. A command that is built
     * but never sent still uses up a handle value.
     */
    public ProtocolCommand(int id) throws IOException {
        _handle = nextHandle();
        _id = id;
    }

    /**
     * Each typed append wraps its value in the matching item and goes through appendItem. A
     * subclass that overrides appendItem, as ProtocolHashedCommand does, therefore receives every
     * one of these appends.
     */
    public void appendUInt8(short v) throws IOException {
        appendItem(new ProtocolUInt8(v));
    }

    public void appendUInt16(int v) throws IOException {
        appendItem(new ProtocolUInt16(v));
    }

    public void appendInt32(int v) throws IOException {
        appendItem(new ProtocolInt32(v));
    }

    public void appendUInt32(long v) throws IOException {
        appendItem(new ProtocolUInt32(v));
    }

    /**
     * Takes the 64-bit value as two longs, high part and low part. The overload below takes a
     * single long.
     */
    public void appendUInt64(long high, long low) throws IOException {
        appendItem(new ProtocolUInt64(high, low));
    }

    public void appendUInt64(long value) throws IOException {
        appendItem(new ProtocolUInt64(value));
    }

    public void appendFlags8(short v) throws IOException {
        appendItem(new ProtocolFlags8(v));
    }

    /**
     * The bitset is an item itself, so it is appended as passed, without wrapping.
     */
    public void appendBitSet(ProtocolBitset bits) throws IOException {
        appendItem(bits);
    }

    public void appendString(String v) throws IOException {
        appendItem(new ProtocolString(v));
    }

    public void appendSmallString(String v) throws IOException {
        appendItem(new ProtocolSmallString(v));
    }

    public void appendPassword(String v) throws IOException {
        appendItem(new ProtocolPassword(v));
    }

    public void appendVerySmallString(String v) throws IOException {
        appendItem(new ProtocolVerySmallString(v));
    }

    public void appendSmallBinary(byte[] data) throws IOException {
        appendItem(new ProtocolSmallBinary(data));
    }

    public void appendBinary(byte[] data) throws IOException {
        appendItem(new ProtocolBinary(data));
    }

    public void appendRawBinary(byte[] data) throws IOException {
        appendItem(new ProtocolRawBinary(data));
    }

    public void appendRawBinary(byte[] data, int offset, int length) throws IOException {
        appendItem(new ProtocolRawBinary(data, offset, length));
    }

    /**
     * Serializes the item immediately into the body buffer. The item's bytes are fixed at this
     * call, and fields appear on the wire in the order of the append calls.
     */
    public void appendItem(IProtocolItem item) throws IOException {
        item.serialize(serialized);
    }

    public int getId() {
        return _id;
    }

    /**
     * Values run from 1 to 32768; 0 is never handed out.
     */
    public long getHandle() {
        return _handle;
    }

    /**
     * Only a nonzero _chunkIndex counts as a chunk. This class itself leaves _chunkIndex at 0.
     */
    protected final boolean isChunk() { return _chunkIndex != 0; }

    /**
     * 5 counts the handle, flag and id bytes and excludes the leading size field. A chunk adds its
     * 2-byte ordinal, giving 7.
     */
    protected int headerSize() {
        return 5 + (isChunk()? 2 : 0);
    }

    /**
     * Writes the header, then a copy of the body buffer. The buffer is left as it was.
     */
    public void serialize(OutputStream s) throws IOException {
        writeHeader(s);
        s.write(serialized.toByteArray());
    }

    /**
     * The size field counts the 5 bytes that follow it (handle, flag, id) plus the body, and
     * getTotalSize supplies the body length.
     */
    protected void writeHeader(OutputStream s) throws IOException {
        int flags = CCF_CMD;
        int size = 5;

        // Example: a 10-byte body gives size 15 and flags CCF_CMD|CCF_LST = 3. A 65531-byte body
        // gives 65536, which is over MAX_CHUNK_SIZE, so size is written as 65535 and only CCF_CMD
        // (1) is set.
        if (size + getTotalSize() > MAX_CHUNK_SIZE) {
            size = MAX_CHUNK_SIZE;
        } else {
            size += getTotalSize();
            flags |= CCF_LST;
        }

        new ProtocolUInt16(size).serialize(s);
        // The long handle is narrowed to int for the 16-bit field. Handles never exceed 32768,
        // which is within an unsigned 16-bit range.
        new ProtocolUInt16((int)_handle).serialize(s);
        new ProtocolUInt8((short)flags).serialize(s);
        new ProtocolUInt16(_id).serialize(s);
    }

    /**
     * Body length only; the header bytes are not counted.
     */
    public int getTotalSize() throws IOException  {
        return serialized.size();
    }

    /**
     * Synchronized on the class, so concurrent constructors never get the same counter value. When
     * the counter reaches 32768 it is reset to 0 and then incremented, so the sequence runs 1, 2,
     * …, 32768, 1, …, and 0 is never returned.
     */
    private synchronized static long nextHandle() {
        if (_handle_gen >= 32768L)
            _handle_gen = 0;

        return ++_handle_gen;
    }

    /**
     * Body buffer shared with subclasses. ProtocolHashedCommand writes its digest straight into it
     * before the header is built.
     */
    protected ByteArrayOutputStream serialized = new ByteArrayOutputStream();
    /**
     * Counter shared by all instances; it is read and written only inside the synchronized
     * nextHandle.
     */
    private static long _handle_gen = 0;

    protected int _id;
    protected long _handle;
    /**
     * A nonzero value marks a chunk; isChunk and headerSize read it.
     */
    protected int _chunkIndex = 0;
}
