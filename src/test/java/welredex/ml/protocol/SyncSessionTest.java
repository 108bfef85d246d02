/*
 * Tests sync sessions over the native tcpip JNIStream against an in-process SyncServer on a
 * loopback port. The server is started before each test and closed after it, with one user,
 * field_user. startSync sends hello, user info and start actions in one flush and records the two
 * replies. The session test then uploads a rowpack and reads the download back, while the socket
 * tests check end of stream and a concurrent read and write on JNISocket against a plain
 * ServerSocket peer. The monitor tests feed blackboard values, read over a monitor connection or
 * given directly, into a BlackboardValueStore whose sink and alert raiser record into the shared
 * lists.
 */
package welredex.ml.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import syncserver.SyncServer;
import welredex.ml.syncstrm2.JNISocket;
import welredex.ml.syncstrm2.JNIStream;
import welredex.ml.syncstrm2.JNIStreamFactoryImpl;
import welredex.ml.syncstrm2.JNIStreamOptions;

/**
 * Sessions over the project's tcpip stream (the native library is the stand-in on java.library.path) with the
 * stand-in sync server on loopback, and the monitor values they give.
 */
public class SyncSessionTest {

    private final JNIStreamFactoryImpl factory = new JNIStreamFactoryImpl();
    private SyncServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the server pick a free port, read back through getPort; the map gives
        // field_user the password secret.
        server = new SyncServer(0, Map.of("field_user", "secret"));
    }

    @After
    public void stopServer() throws IOException {
        server.close();
    }

    private JNIStream open() throws IOException {
        return open(server.getPort());
    }

    /**
     * Each call opens a new connection from the factory, with host and port passed as string
     * properties, and connects it before returning.
     */
    private JNIStream open(int port) throws IOException {
        Properties options = new Properties();
        options.setProperty(JNIStreamOptions.HOST, "127.0.0.1");
        options.setProperty(JNIStreamOptions.PORT, Integer.toString(port));
        JNIStream stream = factory.createStream(JNIStream.TCPIP_STREAM_ID, options);
        stream.openConnection();
        return stream;
    }

    /** Hello, then authentication with the password and the start of a sync, whose replies the handler records. */
    private ProtocolStream startSync(List<String> replies, String password) throws IOException {
        JNIStream stream = open();
        // The JNI TCP liveness factory is built from this same stream.
        ProtocolStream ps = new ProtocolStream(stream, LivenessTaskFactory.createJNITCPTaskFactory(stream), "test");
        ps.sendHello();
        ps.sendUserInfo("field_user", password, "", "");
        ps.sendStartActions();
        // All three commands go out in one flush. getResponses then calls only the handler methods
        // its flags select, SERV_INFO and AUTH2.
        ps.flush();
        ps.getResponses(new ProtocolResponseHandler(ProtocolResponseHandler.SERV_INFO | ProtocolResponseHandler.AUTH2) {
            public void processServInfo(long requestId, int version, String serverInfo) {
                replies.add("hello " + version);
            }
            public void processAuth2(long requestId, int status, int version, String serverName) {
                replies.add("auth " + status);
            }
        });
        return ps;
    }

    @Test(timeout = 30000)
    public void uploadedRowsComeBackInTheDownload() throws IOException {
        // Each table has an INT id at index 0 and a STRING at index 1, the two indices that row()
        // sets.
        SyncTable customer = new SyncTable("customer", 0);
        customer.addColumn("id", SyncType.INT, false, true);
        customer.addColumn("name", SyncType.STRING, true, false);
        SyncTable visit = new SyncTable("visit", 0);
        visit.addColumn("id", SyncType.INT, false, true);
        visit.addColumn("note", SyncType.STRING, true, false);
        SyncSchema schema = new SyncSchema("test");
        schema.addTable(customer);
        schema.addTable(visit);

        List<String> replies = new ArrayList<>();
        ProtocolStream ps = startSync(replies, "secret");
        // Hello reports the current protocol version, and authentication succeeds with the right
        // password.
        assertEquals(List.of("hello " + ProtocolCommand.MLCMDFLAG_CURRENT_VERSION, "auth " + ProtocolResponse.MLRESP_AUTH_SUCCEEDED), replies);

        // The tables are described to the server before any rowpack is sent.
        ps.sendTables(schema, false, true);
        RowpackData upload = ps.createRowpack();
        // startNextTable moves to the next table in schema order, so customer's rows go first and
        // visit's second.
        upload.startNextTable();
        upload.append(SyncRow.SS_OPCODE_INSERT, row(customer, 1L, "Bj\u00f6rn"));
        upload.startNextTable();
        // visit gets an insert with a negative id and a null note, and a delete of id 12.
        upload.append(SyncRow.SS_OPCODE_INSERT, row(visit, -11L, null));
        upload.append(SyncRow.SS_OPCODE_DELETE, row(visit, 12L, null));
        ps.sendRowpack(upload);
        ps.sendDoApplyUpload();
        ps.flush();
        // With no handler, getResponses reads the replies to the upload.
        ps.getResponses();

        ps.sendDoGenerateDownload(false);
        ps.flush();
        RowpackReader download = ps.getRowpackReader(ps.getResponseNoProcess());
        // Three rows come back: the server returns the uploaded changes, the delete included.
        assertEquals(3, download.getNumRows());
        List<String> rows = new ArrayList<>();
        for (SyncTable table : new SyncTable[] {customer, visit}) {
            SyncRow r = table.createRow();
            // readRow fills r and returns its opcode, or DONE at the end of the current table,
            // after which the loop moves to the next table.
            for (int op; (op = download.readRow(r, table)) != SyncRow.SS_OPCODE_DONE; )
                rows.add(table.getName() + " " + op + " " + r.getLong(0) + (op == SyncRow.SS_OPCODE_DELETE ? "" : " " + r.getObject(1)));
        }
        assertEquals(List.of("customer 1 1 Bj\u00f6rn", "visit 1 -11 null", "visit 2 12"), rows);
        // Ack and goodbye end the sync before the connection closes.
        ps.sendAckDownload();
        ps.sendGoodbye();
        ps.getResponses();
        ps.closeConnection();
    }

    @Test(timeout = 10000)
    public void aSessionWhosePeerClosesEndsWithAnError() throws IOException {
        // A plain ServerSocket with a backlog of 1 acts as the peer and never replies.
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            JNIStream stream = open(peer.getLocalPort());
            ProtocolStream ps = new ProtocolStream(stream, LivenessTaskFactory.createJNITCPTaskFactory(stream), "test");
            ps.sendHello();
            ps.flush();
            try (Socket s = peer.accept()) {
                s.getInputStream().read(new byte[1024]);  // the hello, read before closing: no reset
            }
            // After the peer closes its socket, getResponses finds the end of the stream where it
            // expects a reply and throws EOFException; fail runs only if it returns normally.
            ps.getResponses();
            fail("no error after the peer closed");
        } catch (EOFException expected) {
        }
    }

    @Test(timeout = 10000)
    public void aSocketWritesWhileAnotherThreadWaitsToRead() throws Exception {
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                JNISocket socket = new JNISocket(false, new Properties())) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), peer.getLocalPort()));
            try (Socket s = peer.accept()) {
                List<Integer> read = new ArrayList<>();
                // The reader thread blocks in read and records -2 on an IOException, a value
                // distinct from any byte or -1.
                Thread reader = new Thread(() -> {
                    try {
                        read.add(socket.getInputStream().read());
                    } catch (IOException e) {
                        read.add(-2);
                    }
                });
                reader.start();
                Thread.sleep(300);  // the reader waits for data, with no read timeout
                // The write goes through while the reader is still blocked, which the peer proves
                // by reading 7 before it sends the 9 that releases the reader.
                socket.getOutputStream().write(7);
                assertEquals(7, s.getInputStream().read());
                s.getOutputStream().write(9);
                // join also makes the reader's addition to the list visible to this thread before
                // the check.
                reader.join();
                assertEquals(List.of(9), read);
            }
        }
    }

    @Test(timeout = 10000)
    public void aSocketWhosePeerClosesReadsTheEnd() throws IOException {
        try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                JNISocket socket = new JNISocket(false, new Properties())) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), peer.getLocalPort()));
            // The peer accepts and closes at once, so the socket's read returns -1 instead of
            // throwing.
            peer.accept().close();
            assertEquals(-1, socket.getInputStream().read());
        }
    }

    /**
     * Sets the id at index 0 and the text at index 1, which may be null.
     */
    private static SyncRow row(SyncTable table, long id, String text) {
        SyncRow row = table.createRow();
        row.setLong(0, id);
        row.setObject(1, text);
        return row;
    }

    @Test(timeout = 30000)
    public void aRunningSyncRaisesTheSyncTimeAlertsUntilItEnds() throws IOException, SQLException {
        ProtocolStream sync = startSync(new ArrayList<>(), "secret");
        // With a threshold of 1, the running sync already exceeds the max sync time, as the first
        // expected alert shows.
        BlackboardValueStore store = store(1, false);

        readBoard(store);  // the sync waits for its upload: network bound
        // Max sync time is raised first, then the network alert, whose second argument is 1; the
        // sink also got one connected sync.
        assertEquals(List.of(MLAlertType.ML_MAX_CURRENT_SYNC_TIME_ALERT, MLAlertType.ML_SERVER_IMPROVED_SLOW_SYNC_ALERT_NETWORK), alerts);
        assertEquals(1, alertArgs.get(1)[1]);
        assertTrue(stored.toString(), stored.contains(Metric.NUM_CONNECTED_SYNCS + "=1"));

        // After goodbye, a second read clears the network alert, and the recorded entry shows its
        // format as 1.
        sync.sendGoodbye();
        sync.getResponses();
        readBoard(store);
        assertTrue(cleared.toString(), cleared.contains(MLAlertType.ML_SERVER_IMPROVED_SLOW_SYNC_ALERT_NETWORK + " 1"));
        sync.closeConnection();
    }

    /** Reads the longest sync's values from the server's blackboard over a monitor connection into the store. */
    private void readBoard(BlackboardValueStore store) throws IOException {
        JNIStream stream = open();
        ProtocolMonitorStream monitor = new ProtocolMonitorStream(stream, LivenessTaskFactory.createJNITCPTaskFactory(stream), "test");
        Metric[] read = {Metric.LONGEST_SYNC, Metric.NUM_CONNECTED_SYNCS, Metric.SLOWEST_SYNC_UPLOAD_TIME,
                Metric.SLOWEST_SYNC_WAIT_DB_TIME, Metric.SLOWEST_SYNC_DB_TIME, Metric.SLOWEST_SYNC_DOWNLOAD_TIME,
                Metric.SLOWEST_SYNC_WAIT_ACK_TIME, Metric.SLOWEST_SYNC_WAIT_DB_ACK_TIME, Metric.SLOWEST_SYNC_DB_ACK_TIME,
                Metric.SLOWEST_SYNC_META_DATA1};
        // The bitset is sized for the latest count of blackboard values and has one bit set per
        // metric code, which selects what the server returns.
        ProtocolBitset bits = new ProtocolBitset(ProtocolMonitoring.NUM_BB_VALS_LATEST);
        for (Metric m : read)
            bits.setBit(m.getCode());
        monitor.sendHello();
        monitor.sendReadBlackboardVal(bits);
        monitor.flush();
        // One timestamp serves for all the values of this read.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        monitor.getResponses(new ProtocolResponseHandler(ProtocolResponseHandler.BLACKBOARD_VAL) {
            public void processBlackboardVal(long requestId, long date, long seconds, long[] values) throws IOException {
                try {
                    // values[i] is stored under read[i], so this relies on the reply listing the
                    // values in the same order as read.
                    for (int i = 0; i < values.length; i++)
                        store.store(read[i], values[i], now);
                } catch (SQLException e) {
                    // The handler method may throw only IOException, so the store's SQLException
                    // is wrapped.
                    throw new IOException(e);
                }
            }
        });
        monitor.closeConnection();
    }

    @Test
    public void aSlowSyncWaitingForItsAckIsNetworkBound() throws SQLException {
        // With ignoreLongestSync set, no max sync time alert appears, although the longest sync,
        // 5000, is above the threshold of 1000.
        BlackboardValueStore store = store(1000, true);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // microseconds: 200 up and down and 2000 waiting for the ack outweigh 400 in the database
        long[] values = {5000, 100, 100, 300, 100, 2000, 0, 0, 7};
        Metric[] metrics = {Metric.LONGEST_SYNC, Metric.SLOWEST_SYNC_UPLOAD_TIME, Metric.SLOWEST_SYNC_WAIT_DB_TIME,
                Metric.SLOWEST_SYNC_DB_TIME, Metric.SLOWEST_SYNC_DOWNLOAD_TIME, Metric.SLOWEST_SYNC_WAIT_ACK_TIME,
                Metric.SLOWEST_SYNC_WAIT_DB_ACK_TIME, Metric.SLOWEST_SYNC_DB_ACK_TIME, Metric.SLOWEST_SYNC_META_DATA1};
        // values[i] pairs with metrics[i], so the two arrays must stay in the same order.
        for (int i = 0; i < metrics.length; i++)
            store.store(metrics[i], values[i], now);

        assertEquals(List.of(MLAlertType.ML_SERVER_IMPROVED_SLOW_SYNC_ALERT_NETWORK), alerts);
        assertEquals(2.0, alertArgs.get(0)[6]);
    }

    /**
     * The store's callbacks fill these lists. JUnit creates a new instance for each test, so every
     * test starts with empty lists.
     */
    private final List<Object> stored = new ArrayList<>(), alerts = new ArrayList<>(), cleared = new ArrayList<>();
    private final List<Object[]> alertArgs = new ArrayList<>();

    /** A store whose sink and alerts are kept in stored, alerts and alertArgs, and the cleared alerts in cleared. */
    private BlackboardValueStore store(long maxSyncTime, boolean ignoreLongestSync) throws SQLException {
        MLAlertThresholds thresholds = new MLAlertThresholds();
        thresholds.maxSyncTimeThreshold = maxSyncTime;
        return new BlackboardValueStore(
                (metric, start, prev, end, value) -> stored.add(metric + "=" + value), thresholds, new MLServerInfo(1, 10, 10),
                new AlertRaiser() {
                    public void raiseAlert(MLAlertType alert, boolean log, String format, Object... args) {
                        alerts.add(alert);
                        alertArgs.add(args);
                    }
                    // Records the alert and its format separated by a space, the form the
                    // running-sync test looks for.
                    public void deactivateAlert(MLAlertType alert, String format) {
                        cleared.add(alert + " " + format);
                    }
                }, ignoreLongestSync);
    }
}
