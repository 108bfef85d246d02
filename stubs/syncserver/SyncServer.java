// Stand-in for the sync server (not rebuilt): a loopback peer that reads the sync protocol's frames and answers each command in order with its handle.
package syncserver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welredex.ml.protocol.Metric;
import welredex.ml.protocol.ProtocolCommand;
import welredex.ml.protocol.ProtocolMonitoring;
import welredex.ml.protocol.ProtocolResponse;
import welredex.ml.protocol.SyncRow;
import welredex.ml.protocol.SyncType;
import welredex.ml.util.DateTime;

/**
 * HELLO gets server info, USER_INFO names the user and password that START_ACTIONS authenticates against the users
 * the server was started with (succeeded, or failed for an unknown user or a wrong password, which ends the session:
 * nothing after it is answered, applied or counted), TABLES describes the
 * tables whose rows ROWPACK_TABLE_DATA uploads, DO_APPLY_UPLOAD reports them applied, DO_GENERATE_DOWNLOAD sends them
 * back, READ_BLACKBOARD_VAL reads the values this server keeps (by metric code), among them the phase times and job
 * id of the slowest (longest) running sync; any other command gets OK.
 */
public class SyncServer implements Closeable {
    static final String NAME = "stand-in sync server";
    private static final Map<Integer, SyncType> TYPES = new HashMap<>();
    static {
        for (SyncType t : new SyncType[] { SyncType.SHORT, SyncType.INT, SyncType.LONG, SyncType.TINY, SyncType.UINT,
                SyncType.USHORT, SyncType.ULONG, SyncType.DATE, SyncType.STRING, SyncType.BINARY, SyncType.TIMESTAMP,
                SyncType.TIMESTAMP_ZONE, SyncType.TIME, SyncType.UUID })
            TYPES.put((int) t.getDomain(), t);
    }

    private final ServerSocket _listener;
    private final long[] _board = new long[ProtocolMonitoring.NUM_BB_VALS_LATEST];
    private final List<Sync> _syncs = new ArrayList<>();
    private final Map<String, String> _users;
    private long _jobs;

    /**
     * Listens on the given loopback port (0: any free one) and serves each connection on its own thread; users maps
     * each user name to its password.
     */
    public SyncServer(int port, Map<String, String> users) throws IOException {
        _users = new HashMap<>(users);
        _listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, NAME);
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return _listener.getLocalPort();
    }

    public void close() throws IOException {
        _listener.close();
    }

    /** Usage: SyncServer [port [user=password ...]] */
    public static void main(String[] args) throws Exception {
        Map<String, String> users = new HashMap<>();
        for (int i = 1; i < args.length; i++)
            users.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        SyncServer server = new SyncServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, users);
        System.out.println(NAME + " listening on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    private void accept() {
        try {
            for (;;) {
                Socket s = _listener.accept();
                count(Metric.TCP_CONNECTIONS, 1);
                count(Metric.TCP_CONNECTIONS_OPENED, 1);
                Thread t = new Thread(() -> serve(s), NAME + " session");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
            // the listener was closed
        }
    }

    private synchronized void count(Metric m, long n) {
        _board[m.getCode()] += n;
    }

    /** Starts a sync with the next job id (begins), or ends the given one. */
    private synchronized Sync sync(Sync sync, boolean begins) {
        if (begins)
            _syncs.add(sync = new Sync(++_jobs));
        else
            _syncs.remove(sync);
        _board[Metric.NUM_CONNECTED_SYNCS.getCode()] = _syncs.size();
        return sync;
    }

    private synchronized long boardValue(int code) {
        Sync slowest = _syncs.isEmpty() ? null : _syncs.get(0);  // the oldest running sync has taken the longest
        if (code == Metric.LONGEST_SYNC.getCode())  // microseconds it has taken so far
            return slowest == null ? 0 : (System.nanoTime() - slowest.start) / 1000;
        if (code == Metric.SLOWEST_SYNC_META_DATA1.getCode())  // its job id (no flags: plain tcpip, no TLS)
            return slowest == null ? 0 : slowest.jobId;
        if (code >= Metric.SLOWEST_SYNC_UPLOAD_TIME.getCode() && code <= Metric.SLOWEST_SYNC_DB_ACK_TIME.getCode())
            return slowest == null ? 0 : slowest.time(code);
        return _board[code];
    }

    /**
     * A running sync: its job id and the microseconds it has spent in each phase (by the phase's SLOWEST_SYNC_* code).
     * Waiting for the client counts as upload time until the download is sent, then as waiting for the ack; applying
     * the upload and building the download are database time, the ack is database ack time. This server has no pool
     * of database workers, so no sync waits for one.
     */
    private static class Sync {
        final long start = System.nanoTime(), jobId;
        private final long[] _nanos = new long[Metric.SLOWEST_SYNC_META_DATA1.getCode()];
        private int _phase = Metric.SLOWEST_SYNC_UPLOAD_TIME.getCode();
        private long _since = start;
        boolean downloadSent;

        Sync(long jobId) {
            this.jobId = jobId;
        }

        synchronized void enter(Metric phase) {
            long now = System.nanoTime();
            _nanos[_phase] += now - _since;
            _phase = phase.getCode();
            _since = now;
        }

        /** Client's turn: its upload, or its ack once the download is sent. */
        void awaitClient() {
            enter(downloadSent ? Metric.SLOWEST_SYNC_WAIT_ACK_TIME : Metric.SLOWEST_SYNC_UPLOAD_TIME);
        }

        synchronized long time(int phase) {
            return (_nanos[phase] + (phase == _phase ? System.nanoTime() - _since : 0)) / 1000;
        }
    }

    /** A table as the client described it, and the rows (opcode and bytes) it uploaded. */
    private static class Table {
        final List<SyncType> types = new ArrayList<>();
        final List<Boolean> nullable = new ArrayList<>(), primary = new ArrayList<>();
        final List<byte[]> rows = new ArrayList<>();
    }

    private void serve(Socket socket) {
        List<Table> tables = new ArrayList<>();
        Map<Integer, ByteArrayOutputStream> partial = new HashMap<>();
        Map<Integer, Integer> ids = new HashMap<>();
        Sync sync = null;
        String user = null, password = null;
        boolean refused = false;
        int version = ProtocolCommand.MLCMDFLAG_CURRENT_VERSION;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            for (;;) {
                // a frame: u16 length (of what follows it), u16 handle, u8 flags, then u16 id (first chunk) or u32 index
                int len = Short.reverseBytes(in.readShort()) & 0xffff;
                int handle = Short.reverseBytes(in.readShort()) & 0xffff;
                int flags = in.readUnsignedByte();
                if ((flags & 1) != 0) {
                    ids.put(handle, Short.reverseBytes(in.readShort()) & 0xffff);
                    partial.put(handle, new ByteArrayOutputStream());
                    len -= 5;
                } else {
                    in.readInt();
                    len -= 7;
                }
                byte[] chunk = new byte[len];
                in.readFully(chunk);
                partial.get(handle).write(chunk);
                if ((flags & 2) == 0)
                    continue;
                int id = ids.remove(handle);
                ByteBuffer body = ByteBuffer.wrap(partial.remove(handle).toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
                Reply r = new Reply(ProtocolResponse.MLRESP_OK);
                if (sync != null && (id == ProtocolCommand.MLCMD_DO_APPLY_UPLOAD || id == ProtocolCommand.MLCMD_DO_GENERATE_DOWNLOAD))
                    sync.enter(Metric.SLOWEST_SYNC_DB_TIME);
                else if (sync != null && id == ProtocolCommand.MLCMD_ACK_DOWNLOAD)
                    sync.enter(Metric.SLOWEST_SYNC_DB_ACK_TIME);
                switch (id) {
                case ProtocolCommand.MLCMD_HELLO:
                case ProtocolCommand.MLCMD_HELLO2:
                    version = body.getShort() & 0xffff;
                    r = new Reply(ProtocolResponse.MLRESP_SERV_INFO).u16(version).bytes(1, NAME);
                    break;
                case ProtocolCommand.MLCMD_USER_INFO:  // user, new password, token, then the masked password
                    user = smallString(body);
                    skip(body, body.getShort() & 0xffff);
                    skip(body, body.getShort() & 0xffff);
                    password = password(body);
                    break;
                case ProtocolCommand.MLCMD_START_ACTIONS:
                    boolean known = password != null && password.equals(_users.get(user));
                    refused = !known;
                    if (known && sync == null)
                        sync = sync(null, true);
                    r = new Reply(ProtocolResponse.MLRESP_AUTH2).u16(known ? ProtocolResponse.MLRESP_AUTH_SUCCEEDED
                            : ProtocolResponse.MLRESP_AUTH_FAILED).u32(version).bytes(4, NAME);
                    break;
                case ProtocolCommand.MLCMD_TABLES:
                    tables.clear();
                    while (body.hasRemaining())
                        tables.add(readTable(body));
                    break;
                case ProtocolCommand.MLCMD_ROWPACK_TABLE_DATA:
                    r = readRowpack(body, tables);
                    break;
                case ProtocolCommand.MLCMD_DO_APPLY_UPLOAD:
                    int uploaded = 0;
                    for (Table t : tables)
                        uploaded += t.rows.size();
                    count(Metric.NUM_ROWS_UPLOADED, uploaded);
                    r = new Reply(ProtocolResponse.MLRESP_UPLOAD).u8(0).now().u16(0);
                    break;
                case ProtocolCommand.MLCMD_DO_GENERATE_DOWNLOAD:
                    r = download(tables);
                    break;
                case ProtocolCommand.MLCMD_ACK_DOWNLOAD:
                    count(Metric.NUM_SUCCESS_SYNCS, 1);
                    break;
                case ProtocolCommand.MLCMD_READ_BLACKBOARD_VAL:
                    int bits = body.getShort() & 0xffff;
                    r = new Reply(ProtocolResponse.MLRESP_BLACKBOARD_VAL).now();
                    byte[] set = new byte[(bits + 7) / 8];
                    body.get(set);
                    for (int i = 0; i < bits; i++)
                        if ((set[i / 8] & (1 << (i % 8))) != 0)
                            r.u64(i < _board.length ? boardValue(i) : 0);
                    break;
                default:
                    break;
                }
                if (sync != null && id == ProtocolCommand.MLCMD_DO_GENERATE_DOWNLOAD) {
                    sync.enter(Metric.SLOWEST_SYNC_DOWNLOAD_TIME);
                    sync.downloadSent = true;
                }
                if (id == ProtocolCommand.MLCMD_GOODBYE && sync != null) {  // ended before the reply, so a monitor that reads after it sees the sync gone
                    sync(sync, false);
                    sync = null;
                }
                r.send(out, handle);
                if (refused) {  // a refused login ends the session: what the client sent after it is read and dropped
                    s.shutdownOutput();
                    in.transferTo(OutputStream.nullOutputStream());
                    return;
                }
                if (sync != null)
                    sync.awaitClient();
            }
        } catch (EOFException end) {
            // the client closed the connection
        } catch (IOException e) {
            System.err.println(NAME + ": " + e);
        } finally {
            if (sync != null)
                sync(sync, false);
            count(Metric.TCP_CONNECTIONS, -1);
            count(Metric.TCP_CONNECTIONS_CLOSED, 1);
        }
    }

    /** A table of the TABLES command: name, publication bitset, then each column's name, domain, flags and size. */
    private static Table readTable(ByteBuffer body) {
        Table t = new Table();
        skip(body, body.getShort() & 0xffff);
        skip(body, ((body.getShort() & 0xffff) + 7) / 8);
        int columns = body.getShort() & 0xffff;
        for (int i = 0; i < columns; i++) {
            skip(body, body.getShort() & 0xffff);
            int domain = body.get() & 0xff, info = body.get() & 0xff;
            body.getShort();
            t.types.add(TYPES.get(domain));
            t.nullable.add((info & 128) != 0);
            t.primary.add((info & 64) != 0);
        }
        return t;
    }

    /** Rows of each table in turn (opcode, prefix bits, values), each table ending with DONE. */
    private static Reply readRowpack(ByteBuffer body, List<Table> tables) {
        for (Table t : tables) {
            int op;
            while ((op = body.get()) != SyncRow.SS_OPCODE_DONE) {
                int start = body.position(), bits = 0;
                for (int c = 0; c < t.types.size(); c++)
                    bits += (t.nullable.get(c) ? 1 : 0) + (t.types.get(c) != null && t.types.get(c).isSigned() ? 1 : 0);
                byte[] prefix = new byte[(bits + 7) / 8];
                body.get(prefix);
                int bit = 0, sign = 0;
                ByteArrayOutputStream key = new ByteArrayOutputStream();
                byte[] keyPrefix = new byte[prefix.length];
                for (int c = 0; c < t.types.size(); c++) {
                    SyncType type = t.types.get(c);
                    if (type == null)
                        return new Reply(ProtocolResponse.MLRESP_ERROR).u32(-1).bytes(2, "unsupported column type");
                    if (t.nullable.get(c) && (prefix[bit / 8] & (1 << (bit++ % 8))) != 0)
                        continue;
                    boolean negative = type.isSigned() && (prefix[bit / 8] & (1 << (bit++ % 8))) != 0;
                    int from = body.position();
                    if (type.isString() || type.isBinary())
                        skip(body, packedLong(body));
                    else if (type.isUUID())
                        skip(body, 16);
                    else
                        for (int n = type.isTimestamp() ? 2 : 1; n > 0; n--)
                            packedLong(body);
                    if (t.primary.get(c)) {  // a deleted row goes back as its key: sign bits first, then the values
                        if (type.isSigned() && negative)
                            keyPrefix[sign / 8] |= 1 << (sign % 8);
                        sign += type.isSigned() ? 1 : 0;
                        key.write(body.array(), from, body.position() - from);
                    }
                }
                ByteArrayOutputStream row = new ByteArrayOutputStream();
                if (op == SyncRow.SS_OPCODE_DELETE) {
                    row.write(op);
                    row.writeBytes(keyPrefix);
                    row.writeBytes(key.toByteArray());
                } else {  // inserted and updated rows go back as inserts
                    row.write(SyncRow.SS_OPCODE_INSERT);
                    row.write(body.array(), start, body.position() - start);
                }
                t.rows.add(row.toByteArray());
            }
        }
        return new Reply(ProtocolResponse.MLRESP_OK);
    }

    private Reply download(List<Table> tables) {
        Reply r = new Reply(ProtocolResponse.MLRESP_ROWPACK_DOWNLOAD).now().u32(0);
        long rows = 0;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (Table t : tables) {
            for (byte[] row : t.rows)
                data.writeBytes(row);
            data.write(SyncRow.SS_OPCODE_DONE);
            rows += t.rows.size();
        }
        count(Metric.NUM_ROWS_DOWNLOADED, rows);
        return r.u64(rows).raw(data.toByteArray());
    }

    private static String smallString(ByteBuffer b) {
        byte[] s = new byte[b.getShort() & 0xffff];
        b.get(s);
        return new String(s, StandardCharsets.UTF_8);
    }

    /** A password: a small string masked four bytes at a time with a key that grows by its first value each time. */
    private static String password(ByteBuffer b) {
        byte[] masked = new byte[b.getShort() & 0xffff];
        b.get(masked);
        for (int i = 0, key = 0x19DC9CD9; i < masked.length; key += 0x19DC9CD9)
            for (int j = 0; j < 4 && i < masked.length; i++, j++)
                masked[i] ^= key >> (j * 8);
        return smallString(ByteBuffer.wrap(masked).order(ByteOrder.LITTLE_ENDIAN));
    }

    private static void skip(ByteBuffer b, long n) {
        b.position(b.position() + (int) n);
    }

    private static long packedLong(ByteBuffer b) {
        long v = 0;
        for (int shift = 0;; shift += 7) {
            int x = b.get();
            v |= (long) (x & 0x7f) << shift;
            if ((x & 0x80) == 0)
                return v;
        }
    }

    /** A response: its id and body, sent in chunks of at most 65535 bytes after the length field. */
    private static class Reply {
        private final int _id;
        private final ByteArrayOutputStream _body = new ByteArrayOutputStream();

        Reply(int id) {
            _id = id;
        }

        private Reply le(long v, int size) {
            for (int i = 0; i < size; i++)
                _body.write((int) (v >>> (8 * i)));
            return this;
        }

        Reply u8(long v) { return le(v, 1); }
        Reply u16(long v) { return le(v, 2); }
        Reply u32(long v) { return le(v, 4); }
        Reply u64(long v) { return le(v, 8); }

        /** A UTF-8 string after its length in lengthSize bytes. */
        Reply bytes(int lengthSize, String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            return le(b.length, lengthSize).raw(b);
        }

        Reply raw(byte[] b) {
            _body.writeBytes(b);
            return this;
        }

        /** The time now as the protocol's date (minutes) and seconds (microseconds in the minute). */
        Reply now() {
            DateTime t = new DateTime();
            t.javaTimestampToDateTime(new Timestamp(System.currentTimeMillis()));
            return u32(t.getMins()).u32(t.getMicSecs());
        }

        void send(OutputStream out, int handle) throws IOException {
            byte[] body = _body.toByteArray();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            int off = 0;
            for (int index = 0; index == 0 || off < body.length; index++) {
                int n = Math.min(body.length - off, index == 0 ? 65530 : 65528);
                boolean last = off + n == body.length;
                Reply h = new Reply(0).u16(n + (index == 0 ? 5 : 7)).u16(handle).u8((index == 0 ? ProtocolResponse.MLRESP_CMD : 0) | (last ? ProtocolResponse.MLRESP_LST : 0));
                (index == 0 ? h.u16(_id) : h.u32(index))._body.writeTo(frame);
                frame.write(body, off, n);
                off += n;
            }
            out.write(frame.toByteArray());
            out.flush();
        }
    }
}
