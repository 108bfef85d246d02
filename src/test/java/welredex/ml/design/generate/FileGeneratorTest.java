/*
 * Tests that build sync models, turn them into install, revert and server-start files, and deploy
 * them into a scratch consolidated database. Tests that use a database open a connection from
 * ScratchDatabase, build the customer/note model over it with model(), and install it with
 * deploy(). They then read the result back: stored() reads the stored scripts, SchemaStatus checks
 * the schema, and the generated scripts are run against inserted rows. The other tests generate
 * text from ScriptGeneratorTest.twoTableModel() without a database and check fragments of the SQL
 * or shell output.
 */
package welredex.ml.design.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.deploy.ConnectionLocation;
import welredex.ml.design.deploy.DatabaseFileLocation;
import welredex.ml.design.deploy.DeployItem;
import welredex.ml.design.deploy.DeploySettings;
import welredex.ml.design.deploy.DeployUtils;
import welredex.ml.design.deploy.SchemaStatus;
import welredex.ml.design.event.MLEventID;
import welredex.ml.design.event.MLScript;
import welredex.ml.design.event.MLScriptType;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.mapping.ConflictDetection;
import welredex.ml.design.mapping.DeleteTrackingMode;
import welredex.ml.design.mapping.DownloadSubset;
import welredex.ml.design.mapping.SyncSettings;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.system.ScratchDatabase;

/**
 * The install files of a generated two-table model, and their deployment to a MariaDB consolidated database.
 */
public class FileGeneratorTest {

    /**
     * The Java literal holds single backslashes, so the script reads C:\temp\new. A layer that
     * treats backslash as an escape would turn \t and \n into a tab and a newline, and the stored
     * script would then no longer equal this constant.
     */
    static final String BACKSLASHES = "SELECT \"id\", \"body\" FROM \"note\" WHERE \"body\" <> 'C:\\temp\\new'";

    /**
     * A model of two new tables, customer (with a tinyint(1) column; the given sync settings are its own) and note (the
     * model's default settings), loaded over JDBC; note's download_cursor is a user script.
     */
    static DatabaseSyncModel model(Connection con, SyncSettings settings) throws Exception {
        // Both tables start with the model's default MYS settings. Index 0 is taken to be
        // customer, the first table created, and index 1 to be note.
        DatabaseSyncModel model = ScriptGeneratorTest.model(ScriptGeneratorTest.load(con,
            "create table customer ( id int primary key, name varchar(40), active tinyint(1) not null default 1 )",
            "create table note ( id int primary key, body text )"), new SyncSettings(DatabaseKind.MYS));
        model.getTableMappings()[0].setSyncSettings(settings);
        // Events are generated before the user script is set, so the script lands on the
        // download_cursor event the generator made for note.
        ScriptGenerator.getInstance().updateAllMLEvents(model, null);
        model.getTableEvent(MLEventID.T_DOWNLOAD_CURSOR, model.getTableMappings()[1].getRemoteTable())
            .setUserScript(new MLScript(BACKSLASHES, MLScriptType.SQL));
        return model;
    }

    /**
     * Installs the model through a consolidated connection with default deploy settings. The same
     * connection then serves the checks that follow.
     */
    static void deploy(Connection con, DatabaseSyncModel model) throws Exception {
        DeployItem.CONSOLIDATED_CONNECTION.deploy(new ConnectionLocation(con), new DeploySettings(), model, null, false);
    }

    /** The script stored for an event of a table, or of the connection. */
    static String stored(Connection con, String event, String table) throws Exception {
        // With no table, only the connection script tables are joined and one parameter is bound.
        // With a table, ml_table is joined as well, and its name is bound as the second parameter.
        PreparedStatement ps = con.prepareStatement(table == null
            ? "select s.script from ml_connection_script e join ml_script s on s.script_id = e.script_id where e.event = ?"
            : "select s.script from ml_table_script e join ml_script s on s.script_id = e.script_id"
                + " join ml_table t on t.table_id = e.table_id where e.event = ? and t.name = ?");
        ps.setString(1, event);
        if (table != null)
            ps.setString(2, table);
        ResultSet rs = ps.executeQuery();
        // A missing event fails the test with the event's name as the message. Only the first
        // row's script is returned.
        assertTrue(event, rs.next());
        return rs.getString(1);
    }

    /**
     * customer's user subset by name, which its shadow table keeps with the key and the delete timestamp; the check finds
     * the name and the delete timestamp gone once they are dropped.
     */
    @Test
    public void deployStoresTheScriptsAsWrittenAndTheSchemaReadsBackInstalled() throws Exception {
        // The connection is closed when the test ends, even if an assertion fails.
        try (Connection con = ScratchDatabase.withSetup("deploy_model")) {
            SyncSettings settings = new SyncSettings(DatabaseKind.MYS);
            // A user download subset on the non-join column name is what makes the shadow table
            // customer_del keep a name column.
            settings.setDownloadSubset(DownloadSubset.USER);
            settings.setUserDownloadSubsetNonJoinColumn(new DColumnReference("name"));
            DatabaseSyncModel model = model(con, settings);
            deploy(con, model);
            assertEquals(BACKSLASHES, stored(con, "download_cursor", "note"));
            List<SchemaStatus> status = SchemaStatus.checkModelSchema(con, model, new DeploySettings(), false);
            // Sixteen schema entries are expected in all, and each one must read INSTALLED right
            // after the deployment.
            assertEquals(16, status.size());
            for (SchemaStatus s : status)
                assertEquals(s.table_name + "." + s.name, SchemaStatus.Status.INSTALLED, s.status);

            // Dropping both columns from the shadow table should turn exactly those two entries to
            // MISSING.
            con.createStatement().execute("alter table customer_del drop column name, drop column last_modified");
            List<String> notInstalled = new ArrayList<>();
            for (SchemaStatus s : SchemaStatus.checkModelSchema(con, model, new DeploySettings(), false))
                if (s.status != SchemaStatus.Status.INSTALLED)
                    notInstalled.add(s.table_name + "." + s.name + " " + s.status);
            // The list is compared in order, so the check must report last_modified before name.
            assertEquals(List.of("customer_del.last_modified MISSING", "customer_del.name MISSING"), notInstalled);
        }
    }

    @Test
    public void aTablesOwnLogicalDeleteFlagsTheRowAndTheDeleteCursorReturnsIt() throws Exception {
        try (Connection con = ScratchDatabase.withSetup("deploy_logical")) {
            SyncSettings settings = new SyncSettings(DatabaseKind.MYS);
            // Only customer gets logical delete tracking; note keeps the model's default settings.
            settings.setDeleteTrackingMode(DeleteTrackingMode.LOGICAL);
            DatabaseSyncModel model = model(con, settings);
            deploy(con, model);
            // The rows are inserted without a deleted value, so both start with the column's
            // default.
            con.createStatement().execute("insert into customer ( id, name ) values ( 1, 'a' ), ( 2, 'b' )");

            // Running upload_delete with r."id" bound to 1 should flag row 1 instead of removing
            // it. The following select then reads Y for id 1 and N for id 2.
            ScriptGeneratorTest.run(con, model, stored(con, "upload_delete", "customer"), Map.of("r.\"id\"", 1));
            assertEquals("[[Y], [N]]", ScriptGeneratorTest.run(con, model, "select deleted from customer order by id", Map.of()).toString());
            // With a last download in 2000, the delete cursor should return only the flagged id 1,
            // since row 2 was never deleted.
            assertEquals("[[1]]", ScriptGeneratorTest.run(con, model, stored(con, "download_delete_cursor", "customer"),
                Map.of("s.last_table_download", "2000-01-01 00:00:00")).toString());
        }
    }

    @Test
    public void revertFileRemovesWhatTheInstallCreated() throws Exception {
        try (Connection con = ScratchDatabase.withSetup("deploy_revert")) {
            // Lists every column, trigger and routine in the schema, plus row counts of three
            // system tables. The order by 1 makes two snapshots comparable as lists, whatever
            // order the catalog returns them in.
            String objects = "select concat( table_name, '.', column_name ) from information_schema.columns where table_schema = database()"
                + " union all select trigger_name from information_schema.triggers where trigger_schema = database()"
                + " union all select routine_name from information_schema.routines where routine_schema = database()"
                + " union all select concat( 'scripts ', count(*) ) from ml_script union all select concat( 'schema ', count(*) ) from ml_model_schema"
                + " union all select concat( 'versions ', count(*) ) from ml_script_version order by 1";
            SyncSettings settings = new SyncSettings(DatabaseKind.MYS);
            settings.setConflictDetection(ConflictDetection.COLUMN_BASED);
            DatabaseSyncModel model = model(con, settings);
            // The snapshot is taken before deploying, so the final comparison shows whether the
            // revert file puts the schema back exactly.
            List<List<Object>> before = ScriptGeneratorTest.run(con, model, objects, Map.of());
            deploy(con, model);
            // Column-based conflict detection should add the customer_del.id column and the
            // customer_upp_mys object. This shows the install did change the catalog before it is
            // reverted.
            assertTrue(ScriptGeneratorTest.run(con, model, objects, Map.of()).containsAll(List.of(List.of("customer_del.id"), List.of("customer_upp_mys"))));

            File revert = File.createTempFile("revert", ".sql");
            try (Writer out = new FileWriter(revert)) {
                // The last argument true writes the revert form of the consolidated install
                // instead of the install itself.
                FileGenerator.getInstance().generate(DeployItem.CONSOLIDATED_FILE, out, FileGenerator.FileType.CONSOLIDATED_INSTALL,
                    new DeploySettings(), model, null, true);
            }
            DeployUtils.applySQLFile(con, revert, null);
            revert.delete();
            // Equal snapshots mean every column, trigger and routine the install added is gone,
            // and the three system tables have their earlier row counts.
            assertEquals(before, ScriptGeneratorTest.run(con, model, objects, Map.of()));
        }
    }

    @Test
    public void consolidatedScriptCreatesRegistersAndStores() throws Exception {
        // A model with no database; the generated SQL is only searched as text.
        DatabaseSyncModel model = ScriptGeneratorTest.twoTableModel();
        ScriptGenerator.getInstance().updateAllMLEvents(model, null);
        StringWriter out = new StringWriter();
        FileGenerator.getInstance().generate(DeployItem.CONSOLIDATED_FILE, out, FileGenerator.FileType.CONSOLIDATED_INSTALL,
            new DeploySettings(), model, null, false);
        String sql = out.toString();
        // Each statement ends with a line holding go, and consolidated tables are qualified with
        // the sales schema.
        assertTrue(sql, sql.contains("CREATE TABLE IF NOT EXISTS \"sales\".\"customer\" ( \"id\" INT not null, \"name\" VARCHAR(40) null, PRIMARY KEY ( \"id\" ) )\ngo"));
        assertTrue(sql.contains("CALL ml_model_register_schema( 'v1', 'COLUMN', 'sales', 'customer', 'name', 'VARCHAR(40)' )"));
        assertTrue(sql.contains("CALL ml_add_table_script( 'v1', 'customer', 'upload_insert', '/* Insert the row"));
        // the key-less table's update script is in error, so it is left out
        assertFalse(sql.contains("'note', 'upload_update'"));
    }

    @Test
    public void remoteScriptCreatesTablesPublicationAndSubscription() throws Exception {
        DatabaseSyncModel model = ScriptGeneratorTest.twoTableModel();
        // Disabling customer's second column mapping keeps name in the remote CREATE TABLE. It
        // leaves the publication listing customer with only its id column.
        model.getTableMappings()[0].getMappings()[1].setEnabled(false);
        DeploySettings settings = new DeploySettings();
        // The MobiLink user names the subscription sales_u1 and is the user the subscription is
        // FOR.
        settings.setMobiLinkUser("u1");
        StringWriter out = new StringWriter();
        FileGenerator.getInstance().generate(DeployItem.SA_REMOTE_FILE, out, FileGenerator.FileType.REMOTE_INSTALL,
            settings, model, null, false);
        String sql = out.toString();
        assertTrue(sql, sql.contains("CREATE TABLE \"customer\" ( \"id\" INT not null, \"name\" varchar(40) null, PRIMARY KEY ( \"id\" ) )\ngo"));
        assertTrue(sql.contains("CREATE PUBLICATION \"sales\" ( TABLE \"customer\" ( \"id\" ), TABLE \"note\" )"));
        assertTrue(sql.contains("CREATE SYNCHRONIZATION SUBSCRIPTION \"sales_u1\" TO \"sales\" FOR \"u1\""));

        StringWriter revert = new StringWriter();
        FileGenerator.getInstance().generate(DeployItem.SA_REMOTE_FILE, revert, FileGenerator.FileType.REMOTE_INSTALL,
            settings, model, null, true);
        // The revert drops in reverse order of creation: first the synchronization user, then the
        // publication, then each table.
        assertTrue(revert.toString(), revert.toString().trim().endsWith("DROP SYNCHRONIZATION USER \"u1\"\ngo\n/* Drop the publication 'sales'. */\n"
            + "DROP PUBLICATION \"sales\"\ngo\n/* Drop table 'customer'. */\nDROP TABLE \"customer\"\ngo\n/* Drop table 'note'. */\nDROP TABLE \"note\"\ngo"));
    }

    @Test
    public void shellScriptAsksForTheConnectionItLacks() throws Exception {
        StringWriter out = new StringWriter();
        DeploySettings settings = new DeploySettings();
        // The client port ends up in the tcpip option. No consolidated connection is set, so the
        // script must take it from its first argument.
        settings.setClientPort("2439");
        FileGenerator.getInstance().generate(DeployItem.MOBILINK_SERVER_SCRIPT, out, FileGenerator.FileType.START_ML_SERVER,
            settings, ScriptGeneratorTest.twoTableModel(), null, false);
        String sh = out.toString();
        assertTrue(sh, sh.startsWith("#!/bin/sh\n"));
        assertTrue(sh.contains("CONSOLIDATED_CONNECTION=\"$1\""));
        assertTrue(sh.contains("echo \"Usage: $0 CONSOLIDATED_CONNECTION\""));
        assertTrue(sh.contains("mlsrv17 -c \"$CONSOLIDATED_CONNECTION\" -zu+ -o mlsrv.mls -x \"tcpip(port=2439)\""));
    }

    /** A database file whose connection can't be made: the deployment fails naming it. */
    @Test
    public void deployToADatabaseFileWithoutConnectionFailsNamingIt() throws Exception {
        // The location yields no connection, and its database file setup does nothing, so the
        // deployment gets as far as needing a connection.
        DatabaseFileLocation location = new DatabaseFileLocation("remote.db") {
            protected Connection makeConnection() { return null; }
            public void initDatabaseFile(StatusCallback status) { }
        };
        try {
            DeployItem.SA_REMOTE_DATABASE_FILE.deploy(location, new DeploySettings(), ScriptGeneratorTest.twoTableModel(), null, false);
            // Reached only if the deployment returns without throwing.
            fail();
        } catch (DeployException e) {
            // The failure message must include the location's text, which here comes from the file
            // name remote.db.
            assertTrue(e.getMessage(), e.getMessage().contains(location.toString()));
        }
    }
}
