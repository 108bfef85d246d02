/*
 * Defines the bit flag for each decoded protocol response kind, paired with a callback that does
 * nothing by default. A subclass passes a mask of the kinds it wants to the protected constructor
 * and overrides the matching callbacks. The package-private final processesX tests check that mask
 * one bit at a time, so code in this package can ask whether a handler accepts a kind. The flags
 * are distinct powers of two, so they combine with bitwise OR, and NONE_SET and ALL_SET give the
 * empty and full masks. Every callback may throw IOException.
 */
package welredex.ml.protocol;

import java.io.IOException;

public class ProtocolResponseHandler {
    /**
     * Each constant is one bit. For example, OK | ERROR is 0x18: processesOK and processesError
     * return true for that mask and every other test returns false.
     */
    public static final int MONITOR_EVENTS = 0x00000001;
    public static final int BLACKBOARD_VAL = 0x00000002;
    public static final int BLACKBOARD_STR = 0x00000004;
    public static final int OK = 0x00000008;
    public static final int ERROR = 0x00000010;
    public static final int SERV_INFO = 0x00000020;
    public static final int AUTH = 0x00000040;
    public static final int MONITOR_INFO = 0x00000080;
    public static final int BAD_STATE = 0x00000100;
    public static final int SUB_MISMATCH = 0x00000200;
    public static final int TIMEOUT = 0x00000400;
    public static final int UPLOAD = 0x00000800;
    public static final int DOWNLOAD = 0x00001000;
    public static final int NO_SCHEMA = 0x00002000;
    public static final int XFER_AUTH = 0x00004000;
    public static final int XFER = 0x00008000;
    public static final int XFER_UPLOAD_STATE = 0x00010000;
    public static final int XFER_UPLOAD_ACK = 0x00020000;
    public static final int AUTH2 = 0x00040000;
    public static final int SERV_INFO2 = 0x00080000;
    public static final int UNSUPPORTED_VERSION = 0x00100000;
    public static final int E2EE = 0x00200000;
    public static final int RECONNECT_ID = 0x00400000;

    /**
     * The mask is set only here and the field is private, so a handler's accepted kinds stay fixed
     * for its lifetime. Bits above RECONNECT_ID have no test and have no effect.
     */
    protected ProtocolResponseHandler(int responseBits) {
        _responseBits = responseBits;
    }

    /**
     * The tests are final, so a subclass changes which kinds it accepts only through the mask it
     * passes to the constructor, not by overriding a test.
     */
    final boolean processesMonitorEvents() { return ((_responseBits & MONITOR_EVENTS) != 0); }

    /**
     * Callbacks are empty by default. A kind whose bit is set but whose method is not overridden
     * is therefore accepted and then ignored.
     */
    public void processMonitorEvents(long requestId, long firstEventId, long timestamp, int count, ProtocolEvent[] events) throws IOException {
    }

    final boolean processesBlackboardVal() { return ((_responseBits & BLACKBOARD_VAL) != 0); }

    public void processBlackboardVal(long requestId, long firstIndex, long timestamp, long[] values) throws  IOException {
    }

    final boolean processesBlackboardStr() { return ((_responseBits & BLACKBOARD_STR) != 0); }

    public void processBlackboardStr(long requestId, long firstIndex, long timestamp, String[] values) throws  IOException {
    }

    final boolean processesOK() { return ((_responseBits & OK) != 0); }

    public void processOK(long requestId) throws  IOException{
    }

    final boolean processesError() { return ((_responseBits & ERROR) != 0); }

    public void processError(long requestId, int err, String msg) throws IOException {
    }

    final boolean processesServInfo() { return ((_responseBits & SERV_INFO) != 0); }

    public void processServInfo(long requestId, int version, String serverInfo) throws IOException {
    }

    final boolean processesAuth() { return ((_responseBits & AUTH) != 0); }

    public void processAuth(long requestId, int err, int authVersion) throws IOException {
    }

    final boolean processesMonitorInfo() { return ((_responseBits & MONITOR_INFO) != 0); }

    public void processMonitorInfo(long requestId, byte[] has_blackboard) throws IOException {
    }

    final boolean processesBadState() { return ((_responseBits & BAD_STATE) != 0); }

    public void processBadState(long requestId, int actualState) throws IOException {
    }

    final boolean processesSubMismatch() { return ((_responseBits & SUB_MISMATCH) != 0); }

    public void processSubMismatch(long requestId, long[] currentSubscriptions) throws IOException {
    }

    final boolean processesTimeout() { return ((_responseBits & TIMEOUT) != 0); }

    public void processTimeout(long requestId, int timeout) throws IOException {
    }

    final boolean processesUpload() { return ((_responseBits & UPLOAD) != 0); }

    public void processUpload(long requestId, ProtocolStream.UploadResponseData uploadResponse) throws IOException {
    }

    final boolean processesDownload() { return ((_responseBits & DOWNLOAD) != 0); }

    public void processDownload(long requestId, ProtocolResponse downloadResponse) throws IOException {
    }

    final boolean processesNoSchema() { return ((_responseBits & NO_SCHEMA) != 0); }

    public void processNoSchema(long requestId) throws IOException {
    }

    final boolean processesXferAuth() { return ((_responseBits & XFER_AUTH) != 0); }

    public void processXferAuth(long requestId, int invId) throws IOException {
    }

    final boolean processesXfer() { return ((_responseBits & XFER) != 0); }

    public void processXfer(long requestId, ProtocolResponse xferResponse) throws IOException {
    }

    final boolean processesXferUploadState() { return ((_responseBits & XFER_UPLOAD_STATE) != 0); }

    public void processXferUploadState(long requestId, long offset, int nextChunk, byte[] bytes) throws IOException {
    }

    final boolean processesXferUploadAck() { return ((_responseBits & XFER_UPLOAD_ACK) != 0); }

    public void processXferUploadAck(long requestId) throws IOException {
    }

    final boolean processesAuth2() { return ((_responseBits & AUTH2) != 0); }

    public void processAuth2(long requestId, int err, int version, String serverName) throws IOException {
    }

    final boolean processesServInfo2() { return ((_responseBits & SERV_INFO2) != 0); }

    public void processServInfo2(long requestId, long serverId, long creationTime, int majorVer, int minorVer, int generalBuild, long clientOffset, long blackboardOffset) throws IOException {
    }

    final boolean processesUnsupportedVersion() { return ((_responseBits & UNSUPPORTED_VERSION) != 0); }

    public void processUnsupportedVersion(long requestId) throws IOException {
    }

    final boolean processesE2EE() { return ((_responseBits & E2EE) != 0); }

    public void processE2EE(long requestId, int state, byte[] payload) throws IOException {
    }

    /**
     * Like the other tests, this reads a single bit (0x00400000), so it is independent of every
     * other flag in the mask.
     */
    final boolean processesReconnectId() { return ((_responseBits & RECONNECT_ID) != 0); }
    public void processReconnectId(long requestId, byte[] reconnectId) throws IOException { }

    /**
     * NONE_SET makes every processesX return false. ALL_SET has all 32 bits set (the int -1), so
     * every test returns true.
     */
    public static final int NONE_SET = 0x00000000;
    public static final int ALL_SET = 0xFFFFFFFF;

    /**
     * Read only by the processesX tests.
     */
    private int _responseBits;
}
