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
}
