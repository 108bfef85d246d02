package welredex.ml.design.generate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.Test;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.deploy.DeployItem;
import welredex.ml.design.deploy.DeploySettings;

/**
 * The consolidated install script of a generated two-table model.
 */
public class FileGeneratorTest {

    @Test
    public void consolidatedScriptCreatesRegistersAndStores() throws Exception {
        DatabaseSyncModel model = ScriptGeneratorTest.twoTableModel();
        ScriptGenerator.getInstance().updateAllMLEvents(model, null);
        StringWriter out = new StringWriter();
        FileGenerator.getInstance().generate(DeployItem.CONSOLIDATED_FILE, out, FileGenerator.FileType.CONSOLIDATED_INSTALL,
            new DeploySettings(), model, null, false);
        String sql = out.toString();
        assertTrue(sql, sql.contains("CREATE TABLE IF NOT EXISTS \"sales\".\"customer\" ( \"id\" INT not null, \"name\" VARCHAR(40) null, PRIMARY KEY ( \"id\" ) )\ngo"));
        assertTrue(sql.contains("CALL ml_model_register_schema( 'v1', 'COLUMN', 'sales', 'customer', 'name', 'VARCHAR(40)' )"));
        assertTrue(sql.contains("CALL ml_add_table_script( 'v1', 'customer', 'upload_insert', '/* Insert the row"));
        // the key-less table's update script is in error, so it is left out
        assertFalse(sql.contains("'note', 'upload_update'"));
    }

    @Test
    public void remoteScriptCreatesTablesPublicationAndSubscription() throws Exception {
        DatabaseSyncModel model = ScriptGeneratorTest.twoTableModel();
        DeploySettings settings = new DeploySettings();
        settings.setMobiLinkUser("u1");
        StringWriter out = new StringWriter();
        FileGenerator.getInstance().generate(DeployItem.SA_REMOTE_FILE, out, FileGenerator.FileType.REMOTE_INSTALL,
            settings, model, null, false);
        String sql = out.toString();
        assertTrue(sql, sql.contains("CREATE TABLE \"customer\" ( \"id\" INT not null, \"name\" varchar(40) null, PRIMARY KEY ( \"id\" ) )\ngo"));
        assertTrue(sql.contains("CREATE PUBLICATION \"sales\" ( TABLE \"customer\", TABLE \"note\" )"));
        assertTrue(sql.contains("CREATE SYNCHRONIZATION SUBSCRIPTION \"sales_u1\" TO \"sales\" FOR \"u1\""));
    }

    @Test
    public void shellScriptAsksForTheConnectionItLacks() throws Exception {
        StringWriter out = new StringWriter();
        FileGenerator.getInstance().generate(DeployItem.MOBILINK_SERVER_SCRIPT, out, FileGenerator.FileType.START_ML_SERVER,
            new DeploySettings(), ScriptGeneratorTest.twoTableModel(), null, false);
        String sh = out.toString();
        assertTrue(sh, sh.startsWith("#!/bin/sh\n"));
        assertTrue(sh.contains("CONSOLIDATED_CONNECTION=\"$1\""));
        assertTrue(sh.contains("echo \"Usage: $0 CONSOLIDATED_CONNECTION\""));
        assertTrue(sh.contains("mlsrv17 -c \"$CONSOLIDATED_CONNECTION\""));
    }
}
