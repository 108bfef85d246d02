/*
 * Checks that ScriptGenerator fills each table event of a sync model with script text and error
 * state. Models are built in memory or loaded from a scratch MySQL database, given an ASA copy of
 * the consolidated schema as the remote, and mapped by name. updateAllMLEvents then regenerates
 * every script, and script() reads one back. The database tests deploy the model with
 * FileGeneratorTest.deploy and run the cursors and upload scripts through run(), which turns each
 * {ml name} placeholder into a JDBC parameter. Smaller tests cover the Oracle shadow table name,
 * script hashing and checksums, the SQL writer's toggled comments, and a failed regeneration of a
 * dirty mapping.
 */
package welredex.ml.design.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.event.MLEventID;
import welredex.ml.design.event.MLScript;
import welredex.ml.design.event.MLScriptType;
import welredex.ml.design.generate.data.HelperWrapper;
import welredex.ml.design.generate.data.SyncSettingsWrapper;
import welredex.ml.design.generate.formatter.SQLWriter;
import welredex.ml.design.generate.formatter.SQLWriterEscapes;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.SchemaLoader;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.mapping.ConflictDetection;
import welredex.ml.design.mapping.DownloadSubset;
import welredex.ml.design.mapping.IdentityMappingGenerator;
import welredex.ml.design.mapping.SyncSettings;
import welredex.ml.design.mapping.TableMapping;
import welredex.ml.design.mapping.ValueMapping;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DSchemaCopier;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableReference;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.asa.ASAFactory;
import welredex.ml.design.schema.mys.MYSFactory;
import welredex.ml.system.ScratchDatabase;

/**
 * Event scripts generated for a two-table MySQL model: one table with a primary key, one without.
 */
public class ScriptGeneratorTest {

    /** A model of sales.customer (id key, name) and sales.note (text, no key), mapped by name. */
    public static DatabaseSyncModel twoTableModel() throws Exception {
        // The boolean after the type is true only for id, the one column the test treats as a key;
        // note's single column has it false, and that is what makes note's update script fail
        // below.
        Factory f = MYSFactory.getInstance();
        DColumn[] customer = {
            f.createColumn("id", 1, f.createNumericType(JDBCType.INTEGER, 10, 0, "INT"), true, false, null),
            f.createColumn("name", 2, f.createStringType(JDBCType.VARCHAR, 40, "VARCHAR"), false, true, null)
        };
        DColumn[] note = { f.createColumn("text", 1, f.createStringType(JDBCType.VARCHAR, 80, "VARCHAR"), false, true, null) };
        // Both tables are in schema sales with no catalog, which is why the generated scripts
        // quote names as "sales"."customer".
        return model(f.createSchema("sales", new DTable[] {
            f.createTable("sales", null, "customer", null, false, customer, null, null),
            f.createTable("sales", null, "note", null, false, note, null, null) }, null), new SyncSettings(DatabaseKind.MYS));
    }

    /** A model "sales" (script version v1) of a consolidated schema, each table mapped to a remote copy by name. */
    static DatabaseSyncModel model(DSchema cons, SyncSettings settings) throws Exception {
        DatabaseSyncModel model = new DatabaseSyncModel();
        model.setName("sales");
        model.setScriptVersion("v1");
        model.setConsolidatedSchema(cons);
        model.setDefaultSyncSettings(settings);
        // The remote schema is a copy of the consolidated one made with the ASA factory, so every
        // table name matches and the identity generator can pair each consolidated table with its
        // copy.
        model.setASARemoteSchema(new DSchemaCopier().copy(cons, ASAFactory.getInstance()));
        // The remote schema must be set first, because the mappings are generated from the value
        // read back from the model.
        model.setTableMappings(new IdentityMappingGenerator().generateTableMappings(cons, model.getASARemoteSchema(), false));
        return model;
    }

    /** The tables of a new scratch database made by the given statements, loaded as the sync model loads them. */
    static DSchema load(Connection con, String... statements) throws Exception {
        // Statements run in the given order on fresh Statements, so the tables exist before the
        // inserts that fill them; a failing statement throws and ends the load.
        for (String sql : statements)
            con.createStatement().execute(sql);
        // The connection's current catalog is used both as the loader's catalog and as the name
        // read, so only the tables of that database are loaded.
        SchemaLoader loader = new SchemaLoader(MYSFactory.getInstance());
        loader.setCatalogName(con.getCatalog());
        return loader.readSchemaFromJDBC(con.getCatalog(), con);
    }

    /**
     * Runs a generated script as the sync server does, after the model's begin_connection script: each {ml name}
     * is a parameter, bound to values[name]. Returns the rows of a query, one list of values a row, else null.
     */
    public static List<List<Object>> run(Connection con, DatabaseSyncModel model, String script, Map<String, ?> values)
            throws SQLException {
        // On every call the model's begin_connection script runs first on the same connection, as
        // the server runs it before a table's scripts.
        con.createStatement().execute(model.getConnectionEvent(MLEventID.C_BEGIN_CONNECTION).getGeneratedScript().getText());
        // Each match runs up to the first closing brace, so a name never holds a brace; group 1 is
        // the key looked up in values, e.g. {ml r."id"} gives r."id".
        Matcher m = Pattern.compile("\\{ml ([^}]+)\\}").matcher(script);
        StringBuilder sql = new StringBuilder();
        List<Object> args = new ArrayList<>();
        // appendReplacement copies the text before each match and puts ? in its place, while args
        // gets the value in the same order, so the i-th ? is bound to the i-th placeholder's
        // value. A name used twice becomes two parameters with the same value, and a name missing
        // from values fails the assertion, with the name as the message.
        while (m.find()) {
            assertTrue(m.group(1), values.containsKey(m.group(1)));
            args.add(values.get(m.group(1)));
            m.appendReplacement(sql, "?");
        }
        // appendTail adds the text after the last placeholder; a script with no placeholders is
        // copied whole and runs with no parameters.
        m.appendTail(sql);
        try (PreparedStatement ps = con.prepareStatement(sql.toString())) {
            for (int i = 0; i < args.size(); i++)
                ps.setObject(i + 1, args.get(i));
            // execute returns false when the statement gives an update count, as INSERT, UPDATE or
            // DELETE do, and then there are no rows to return.
            if (!ps.execute())
                return null;
            List<List<Object>> rows = new ArrayList<>();
            ResultSet rs = ps.getResultSet();
            while (rs.next()) {
                List<Object> row = new ArrayList<>();
                // JDBC columns are 1-based, and each value is the driver's object for that column
                // type, e.g. an Integer for an INT column, which the tests compare with boxed int
                // literals.
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                    row.add(rs.getObject(i));
                rows.add(row);
            }
            return rows;
        }
    }

    /**
     * Finds the remote table with exactly that name and returns the generated script of its event,
     * since table events are keyed by the remote table's reference. An unknown name throws an
     * AssertionError that names the table.
     */
    static MLScript script(DatabaseSyncModel model, MLEventID event, String table) {
        for (DTable t : model.getASARemoteSchema().getTables())
            if (t.getTableName().equals(table))
                return model.getTableEvent(event, t.asTableReference()).getGeneratedScript();
        throw new AssertionError(table);
    }

    @Test
    public void eventScriptsNameTheMappedColumnsAndKeylessUpdateIsInError() throws Exception {
        DatabaseSyncModel model = twoTableModel();
        // No script exists until this call; null is passed where the dirty-mapping test gives
        // updateDirtyMLEvents a callback.
        ScriptGenerator.getInstance().updateAllMLEvents(model, null);

        MLScript insert = script(model, MLEventID.T_UPLOAD_INSERT, "customer");
        // Columns appear in mapping order, each double-quoted, and each value is a placeholder
        // made of r. and the quoted remote column; run() binds them by that exact text.
        assertTrue(insert.getText(), insert.getText().contains("INSERT INTO \"sales\".\"customer\" ( \"id\", \"name\" )"));
        assertTrue(insert.getText().contains("VALUES ( {ml r.\"id\"}, {ml r.\"name\"} )"));
        assertFalse(insert.hasError());
        MLScript download = script(model, MLEventID.T_DOWNLOAD_CURSOR, "customer");
        // The download cursor selects the same columns, with FROM starting a new line.
        assertTrue(download.getText(), download.getText().contains("SELECT \"id\", \"name\"\nFROM \"sales\".\"customer\""));
        // The update matches rows on the key column id alone.
        assertTrue(script(model, MLEventID.T_UPLOAD_UPDATE, "customer").getText().contains("WHERE \"id\" = {ml r.\"id\"}"));

        // note has no primary key, so its update script carries an error, while its insert needs
        // no key and is generated without one.
        MLScript keyless = script(model, MLEventID.T_UPLOAD_UPDATE, "note");
        assertTrue(keyless.hasError());
        assertEquals("ERROR: The consolidated table 'sales.note' does not have a primary key.", keyless.getErrorMessage());
        assertFalse(script(model, MLEventID.T_UPLOAD_INSERT, "note").hasError());

        // a mapping to a table the consolidated schema no longer has
        model.setConsolidatedSchema(MYSFactory.getInstance().createSchema("sales", new DTable[] { model.getConsolidatedSchema().getTables()[0] }, null));
        // This regeneration turns note's stale mapping into an error. The delete script is the one
        // checked, and its message names the remote table first and the consolidated table second.
        ScriptGenerator.getInstance().updateAllMLEvents(model, null);
        assertEquals("ERROR: The table mapping from 'note' to 'sales.note' is invalid.",
            script(model, MLEventID.T_UPLOAD_DELETE, "note").getErrorMessage());
    }

    @Test
    public void oracleShadowTableNameReplacesTheUpperCasePlaceholder() {
        HelperWrapper helper = new HelperWrapper();
        helper.setHelperKind(DatabaseKind.ORA);
        // With the ORA helper kind and Oracle settings, ORDERS gives ORDERS_DEL, keeping the table
        // name in the upper case it was given in.
        assertEquals("ORDERS_DEL", helper.makeDelShadowTableName(SyncSettingsWrapper.wrap(new SyncSettings(DatabaseKind.ORA), DatabaseKind.ORA), "ORDERS"));
    }

    /**
     * The user subset, by a column of the table, then by a join table: the download cursor for ann returns her rows
     * only, in the remote table's column order; the delete cursor returns her deleted rows only.
     */
    @Test
    public void userSubsetCursorsReturnOnlyThatUsersRows() throws Exception {
        // The scratch database lasts for the try block, and every step below uses this one
        // connection.
        try (Connection con = ScratchDatabase.withSetup("subset")) {
            // ann is in region 1 and bob in region 2, and each customer row holds the other user's
            // region. The two subsets therefore pick different rows: by sync_user ann gets
            // customer 1, by region through rep she gets customer 2.
            DSchema cons = load(con, "create table rep ( login varchar(20) primary key, region int )",
                "create table customer ( id int primary key, name varchar(40), region int, sync_user varchar(20) )",
                "insert into rep values ( 'ann', 1 ), ( 'bob', 2 )",
                "insert into customer values ( 1, 'a', 2, 'ann' ), ( 2, 'b', 1, 'bob' )");
            DatabaseSyncModel model = model(cons, new SyncSettings(DatabaseKind.MYS));
            // a mapping the user edits goes to the end of the list, but the remote still receives the columns in its order
            for (TableMapping tm : model.getTableMappings())
                tm.addMapping(tm.getMappings()[0]);
            SyncSettings settings = model.getDefaultSyncSettings();
            // The plain user subset filters on a column of the table; for ann only customer 1,
            // whose sync_user is ann, is expected.
            settings.setDownloadSubset(DownloadSubset.USER);
            ScriptGenerator.getInstance().updateAllMLEvents(model, null);
            // The model is deployed into the scratch database after generation and before any
            // generated script runs.
            FileGeneratorTest.deploy(con, model);
            // s.last_table_download is bound to a time earlier than any row this test writes.
            Map<String, String> ann = Map.of("s.username", "ann", "s.last_table_download", "2000-01-01 00:00:00");
            String cursor = script(model, MLEventID.T_DOWNLOAD_CURSOR, "customer").getText();
            // The row comes back as id, name, region, sync_user, the remote table's order, even
            // though each table's first mapping was moved to the end.
            assertEquals(Arrays.asList(Arrays.asList(1, "a", 2, "ann")), run(con, model, cursor, ann));
            // Deleting every row leaves deletions for the delete cursor to find. ann's expected
            // result is the key 1 alone, a single column.
            con.createStatement().execute("delete from customer");
            cursor = script(model, MLEventID.T_DOWNLOAD_DELETE_CURSOR, "customer").getText();
            assertEquals(Arrays.asList(Arrays.asList(1)), run(con, model, cursor, ann));

            // The same two rows are inserted again so the joined cursor has data to compare.
            con.createStatement().execute("insert into customer ( id, name, region, sync_user ) values ( 1, 'a', 2, 'ann' ), ( 2, 'b', 1, 'bob' )");
            // The join goes from customer.region (left) to rep.region (right) and matches
            // rep.login against the user. ann's region 1 matches only customer 2.
            settings.setUserDownloadSubsetJoin(true);
            settings.setUserDownloadSubsetJoinTable(new DTableReference(null, "subset", "rep"));
            settings.setUserDownloadSubsetJoinLeft(new DColumnReference("region"));
            settings.setUserDownloadSubsetJoinRight(new DColumnReference("region"));
            settings.setUserDownloadSubsetJoinColumn(new DColumnReference("login"));
            // The settings object is the model's own default, so regenerating alone applies the
            // join; the test does not deploy again.
            ScriptGenerator.getInstance().updateAllMLEvents(model, null);
            cursor = script(model, MLEventID.T_DOWNLOAD_CURSOR, "customer").getText();
            // ann now gets bob's row, the one in her region.
            assertEquals(Arrays.asList(Arrays.asList(2, "b", 1, "bob")), run(con, model, cursor, ann));
        }
    }

    /**
     * The remote changes a row from ('old', 'old') to ('remote', 'remote') while the consolidated row's name became
     * 'cons'. Where the consolidated wins, row-based detection keeps the row; column-based detection keeps the name
     * and takes the city, which only the remote changed (through the procedure the install file creates), and sets
     * src by its value mapping from the remote's city and the user's name (the procedure takes the city's parameters
     * once, and is passed the name).
     */
    @Test
    public void consolidatedWinsKeepsTheConsolidatedValue() throws Exception {
        try (Connection con = ScratchDatabase.withSetup("conflict")) {
            // src is not mapped from the remote; the value mapping below fills it instead.
            DSchema cons = load(con, "create table customer ( id int primary key, name varchar(40), city varchar(40), src varchar(20) )");
            DatabaseSyncModel model = model(cons, new SyncSettings(DatabaseKind.MYS));
            TableMapping tm = model.getTableMappings()[0];
            // The column mapping for src is replaced by a value mapping on the same consolidated
            // column. Its expression joins the remote city and the user name, e.g. remote and ann
            // give remote-ann.
            ColumnMapping src = tm.findMapping(new DColumnReference("src"));
            tm.removeMapping(src);
            ValueMapping user = new ValueMapping(tm, "concat({ml r.CITY}, '-', {ml s.username})");
            user.setConsolidatedColumn(src.getConsolidatedColumn());
            tm.addValueMapping(user);
            // The keys are the exact placeholder texts: r. for the new remote values, o. for the
            // old ones, s. for session values. r.CITY and s.username are the unquoted forms the
            // value expression uses, and username is given in both forms.
            Map<String, String> upload = Map.of("r.\"id\"", "1", "o.\"name\"", "old", "r.\"name\"", "remote",
                "o.\"city\"", "old", "r.\"city\"", "remote", "r.CITY", "remote", "s.username", "ann", "s.\"username\"", "ann");
            // Row-based: the consolidated row wins whole, so name stays cons, city stays old and
            // src stays null. Column-based: only name conflicts (old became cons), so cons is
            // kept, city takes remote, and src becomes remote-ann.
            String[][] expected = { { "cons", "old", null }, { "cons", "remote", "remote-ann" } };
            ConflictDetection[] detections = { ConflictDetection.ROW_BASED, ConflictDetection.COLUMN_BASED };
            for (int i = 0; i < detections.length; i++) {
                // replace into resets row 1 to name cons, city old and src null, so both passes
                // start from the same row.
                con.createStatement().execute("replace into customer ( id, name, city ) values ( 1, 'cons', 'old' )");
                model.getDefaultSyncSettings().setConflictDetection(detections[i]);
                // Scripts are regenerated and deployed again on each pass, because the conflict
                // setting changes between passes.
                ScriptGenerator.getInstance().updateAllMLEvents(model, null);
                FileGeneratorTest.deploy(con, model);
                // The result of the upload update is ignored; only the row it leaves behind is
                // checked.
                run(con, model, script(model, MLEventID.T_UPLOAD_UPDATE, "customer").getText(), upload);
                // The cast makes the String[] the elements of the expected row; the null in the
                // first row matches the SQL NULL in src. The query has no placeholders, so the map
                // is empty.
                assertEquals(detections[i].getName(), Arrays.asList(Arrays.asList((Object[]) expected[i])),
                    run(con, model, "select name, city, src from customer", Map.of()));
            }
        }
    }

    @Test
    public void scriptHashIgnoresSpacingAndChecksumSeesCodeBetweenComments() {
        // The hashes are equal despite a doubled space and a trailing newline.
        assertEquals(new MLScript("SELECT 1", MLScriptType.SQL).hashCode(), new MLScript("SELECT  1\n", MLScriptType.SQL).hashCode());
        // The checksums differ when only the code between two comments differs.
        assertFalse(MLScript.calcChecksum("/* a */ SELECT 1 /* b */").equals(MLScript.calcChecksum("/* a */ SELECT 2 /* b */")));
    }

    @Test
    public void aToggledCommentKeepsItsCloseWhole() throws Exception {
        StringWriter out = new StringWriter();
        SQLWriter writer = new SQLWriter(out);
        char toggle = SQLWriterEscapes.getInstance().TOGGLECOMMENT;
        writer.write("/*" + toggle + " note*/" + toggle);
        // The output is read only after flush, so any text the writer holds has reached the
        // StringWriter.
        writer.flush();
        assertEquals("/* note */", out.toString().trim());
    }

    @Test
    public void aDirtyMappingStaysDirtyWhenItsRegenerationFails() throws Exception {
        DatabaseSyncModel model = twoTableModel();
        TableMapping tm = model.getTableMappings()[0];
        tm.setDirty(true);
        try {
            // The callback throws on its first call, as a cancel would. The exception must come
            // out of updateDirtyMLEvents, and the mapping marked dirty beforehand must still be
            // dirty afterwards.
            ScriptGenerator.getInstance().updateDirtyMLEvents(model, (report, info) -> { throw new IllegalStateException("cancelled"); });
            fail();
        } catch (IllegalStateException expected) {
        }
        assertTrue(tm.isDirty());
    }
}
