package welredex.ml.design.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.event.MLEventID;
import welredex.ml.design.event.MLScript;
import welredex.ml.design.generate.data.HelperWrapper;
import welredex.ml.design.generate.data.SyncSettingsWrapper;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.mapping.IdentityMappingGenerator;
import welredex.ml.design.mapping.SyncSettings;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DSchemaCopier;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableReference;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.asa.ASAFactory;
import welredex.ml.design.schema.mys.MYSFactory;

/**
 * Event scripts generated for a two-table MySQL model: one table with a primary key, one without.
 */
public class ScriptGeneratorTest {

    /** A model of sales.customer (id key, name) and sales.note (text, no key), mapped by name. */
    public static DatabaseSyncModel twoTableModel() throws Exception {
        Factory f = MYSFactory.getInstance();
        DColumn[] customer = {
            f.createColumn("id", 1, f.createNumericType(JDBCType.INTEGER, 10, 0, "INT"), true, false, null),
            f.createColumn("name", 2, f.createStringType(JDBCType.VARCHAR, 40, "VARCHAR"), false, true, null)
        };
        DColumn[] note = { f.createColumn("text", 1, f.createStringType(JDBCType.VARCHAR, 80, "VARCHAR"), false, true, null) };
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
        model.setASARemoteSchema(new DSchemaCopier().copy(cons, ASAFactory.getInstance()));
        model.setTableMappings(new IdentityMappingGenerator().generateTableMappings(cons, model.getASARemoteSchema(), false));
        return model;
    }

    static MLScript script(DatabaseSyncModel model, MLEventID event, String table) {
        for (DTable t : model.getASARemoteSchema().getTables())
            if (t.getTableName().equals(table))
                return model.getTableEvent(event, t.asTableReference()).getGeneratedScript();
        throw new AssertionError(table);
    }

    @Test
    public void eventScriptsNameTheMappedColumnsAndKeylessUpdateIsInError() throws Exception {
        DatabaseSyncModel model = twoTableModel();
        ScriptGenerator.getInstance().updateAllMLEvents(model, null);

        MLScript insert = script(model, MLEventID.T_UPLOAD_INSERT, "customer");
        assertTrue(insert.getText(), insert.getText().contains("INSERT INTO \"sales\".\"customer\" ( \"id\", \"name\" )"));
        assertTrue(insert.getText().contains("VALUES ( {ml r.\"id\"}, {ml r.\"name\"} )"));
        assertFalse(insert.hasError());
        MLScript download = script(model, MLEventID.T_DOWNLOAD_CURSOR, "customer");
        assertTrue(download.getText(), download.getText().contains("SELECT \"id\", \"name\"\nFROM \"sales\".\"customer\""));
        assertTrue(script(model, MLEventID.T_UPLOAD_UPDATE, "customer").getText().contains("WHERE \"id\" = {ml r.\"id\"}"));

        MLScript keyless = script(model, MLEventID.T_UPLOAD_UPDATE, "note");
        assertTrue(keyless.hasError());
        assertEquals("ERROR: The consolidated table 'sales.note' does not have a primary key.", keyless.getErrorMessage());
        assertFalse(script(model, MLEventID.T_UPLOAD_INSERT, "note").hasError());

        // a mapping to a table the consolidated schema no longer has
        model.setConsolidatedSchema(MYSFactory.getInstance().createSchema("sales", new DTable[] { model.getConsolidatedSchema().getTables()[0] }, null));
        ScriptGenerator.getInstance().updateAllMLEvents(model, null);
        assertEquals("ERROR: The table mapping from 'note' to 'sales.note' is invalid.",
            script(model, MLEventID.T_UPLOAD_DELETE, "note").getErrorMessage());
    }

    @Test
    public void oracleShadowTableNameReplacesTheUpperCasePlaceholder() {
        HelperWrapper helper = new HelperWrapper();
        helper.setHelperKind(DatabaseKind.ORA);
        assertEquals("ORDERS_DEL", helper.makeDelShadowTableName(SyncSettingsWrapper.wrap(new SyncSettings(DatabaseKind.ORA), DatabaseKind.ORA), "ORDERS"));
    }
}
