/*
 * Runs one full client sync session against a SyncServer started on loopback. A two-table
 * SyncSchema drives both the upload rowpack and the reading of the download. Requests are written
 * in protocol order and go out only on flush. The first batch's responses (server info,
 * authentication, upload) reach a handler chosen by a bit mask, the download response is read raw
 * through a RowpackReader, and the goodbye batch's responses are drained without a handler. The
 * stream is closed and destroyed inside the try block, so the server outlives the connection.
 */
package welredex.ml.protocol;

import syncserver.SyncServer;
import welredex.ml.syncstrm2.JNIStream;
import welredex.ml.syncstrm2.JNIStreamFactoryImpl;
import welredex.ml.syncstrm2.JNIStreamOptions;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * One sync session over the tcpip stream: hello, authenticate, upload two tables' rows, download
 * them back and read them with RowpackReader, goodbye. The peer is the stand-in sync server
 * (stubs/syncserver), started here on loopback with the one user it knows; the stream needs the
 * native library on java.library.path. Usage: SyncSessionExample
 */
public class SyncSessionExample {
    public static void main(String[] args) throws Exception {
        SyncTable customer = new SyncTable("customer", 0);
        customer.addColumn("id", SyncType.INT, false, true);
        customer.addColumn("name", SyncType.STRING, true, false);
        SyncTable visit = new SyncTable("visit", 0);
        visit.addColumn("id", SyncType.INT, false, true);
        visit.addColumn("customer_id", SyncType.INT, false, false);
        visit.addColumn("note", SyncType.STRING, true, false);
        SyncSchema schema = new SyncSchema("example");
        schema.addTable(customer);
        schema.addTable(visit);

        // Port 0 lets the server pick a free port, which getPort then reports for the stream
        // options; the user and password sent by sendUserInfo below match this map entry.
        try (SyncServer server = new SyncServer(0, Map.of("field_user", "secret"))) {
            JNIStreamFactoryImpl factory = new JNIStreamFactoryImpl();
            Properties options = new Properties();
            options.setProperty(JNIStreamOptions.HOST, "127.0.0.1");
            options.setProperty(JNIStreamOptions.PORT, Integer.toString(server.getPort()));
            JNIStream stream = factory.createStream(JNIStream.TCPIP_STREAM_ID, options);
            stream.openConnection();
            ProtocolStream ps = new ProtocolStream(stream, LivenessTaskFactory.createJNITCPTaskFactory(stream), "example");

            ps.sendHello();
            ps.sendUserInfo("field_user", "secret", "", "");
            ps.sendStartActions();
            ps.sendTables(schema, false, true);
            RowpackData upload = ps.createRowpack();
            // Rows appended after each startNextTable go to the next table, so the two calls start
            // customer and then visit, in the order the tables were added to the schema.
            upload.startNextTable();
            upload.append(SyncRow.SS_OPCODE_INSERT, row(customer, 1, "Ann"));
            upload.append(SyncRow.SS_OPCODE_INSERT, row(customer, 2, "Bj\u00f6rn"));
            upload.startNextTable();
            upload.append(SyncRow.SS_OPCODE_INSERT, row(visit, 10, 1, "first visit"));
            // The row helper stores -11 and 2 with setLong and the null note with setObject.
            upload.append(SyncRow.SS_OPCODE_INSERT, row(visit, -11, 2, null));
            ps.sendRowpack(upload);
            ps.sendDoApplyUpload();
            ps.flush();
            // Only responses whose flags are set in this mask reach the overridden callbacks.
            ps.getResponses(new ProtocolResponseHandler(ProtocolResponseHandler.SERV_INFO | ProtocolResponseHandler.AUTH2
                    | ProtocolResponseHandler.UPLOAD) {
                public void processServInfo(long requestId, int version, String serverInfo) {
                    System.out.println("hello: " + serverInfo + ", protocol " + version);
                }
                public void processAuth2(long requestId, int status, int version, String serverName) {
                    System.out.println("authenticated: " + (status == ProtocolResponse.MLRESP_AUTH_SUCCEEDED));
                }
                public void processUpload(long requestId, ProtocolStream.UploadResponseData upload) {
                    System.out.println("upload applied, rows ignored: " + upload.getRowsIgnored());
                }
            });

            ps.sendDoGenerateDownload(false);
            ps.flush();
            // The download response is taken unprocessed so that its rowpack can be read table by
            // table with the same SyncTable objects used for the upload.
            RowpackReader download = ps.getRowpackReader(ps.getResponseNoProcess());
            System.out.println("download: " + download.getNumRows() + " rows");
            for (int t = 0; t < schema.getTableCount(); t++) {
                SyncTable table = schema.getTable(t);
                // One row object per table is refilled by each readRow call, and the loop for a
                // table ends when readRow returns SS_OPCODE_DONE.
                SyncRow row = table.createRow();
                while (download.readRow(row, table) != SyncRow.SS_OPCODE_DONE) {
                    StringBuilder values = new StringBuilder();
                    for (int c = 0; c < table.getColumnCount(); c++)
                        values.append(c == 0 ? "" : ", ").append(row.isNull(c) ? "null" : row.getObject(c));
                    System.out.println("  " + table.getName() + ": " + values);
                }
            }
            ps.sendAckDownload();
            ps.sendGoodbye();
            // Reads the responses to the acknowledgement and the goodbye before the connection is
            // closed.
            ps.getResponses();
            System.out.println("goodbye");
            ps.closeConnection();
            factory.destroyStream(stream);
        }
    }

    /** A row of the table holding the values in column order. */
    private static SyncRow row(SyncTable table, Object... values) throws IOException {
        // Values are placed by position, so row(visit, 10, 1, "first visit") fills columns 0, 1
        // and 2. Integer arguments go through setLong, widening 10 to 10L, and every other value,
        // null included, goes through setObject.
        SyncRow row = table.createRow();
        for (int c = 0; c < values.length; c++) {
            if (values[c] instanceof Integer)
                row.setLong(c, (Integer) values[c]);
            else
                row.setObject(c, values[c]);
        }
        return row;
    }
}
