/*
 * Both tests start from the two-table model returned by ScriptGeneratorTest.twoTableModel. The
 * first writes the model to text and parses it back with readModel; the second checks the table
 * mappings on the built model with no write.
 */
package welredex.ml.design;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

import welredex.ml.design.auth.AuthSettings;
import welredex.ml.design.auth.AuthType;
import welredex.ml.design.generate.ScriptGeneratorTest;
import welredex.ml.design.mapping.TableMapping;

/**
 * A saved model read back, and the validity of its MySQL table mappings.
 */
public class SyncModelReadBackTest {

    @Test
    public void modelWithAuthSettingsReadsBackClean() throws Exception {
        DatabaseSyncModel model = ScriptGeneratorTest.twoTableModel();
        // values()[0] takes whichever AuthType constant is declared first; after the read only
        // isEnabled is checked, not the type, host or port.
        model.setAuthSettings(new AuthSettings(true, AuthType.values()[0], "mail.example", "110"));
        StringWriter out = new StringWriter();
        model.writeModel(out);
        DatabaseSyncModel read = (DatabaseSyncModel) SyncModel.readModel(new StringReader(out.toString()));
        assertTrue(read.getAuthSettings().isEnabled());
        // A model just read back must not be dirty, so loading alone must not mark it as changed.
        assertFalse(read.isDirty());
    }

    @Test
    public void mysqlTableLoadedWithItsDatabaseAsCatalogIsValid() throws Exception {
        DatabaseSyncModel model = ScriptGeneratorTest.twoTableModel();
        TableMapping[] mappings = model.getTableMappings();
        // customer has a key on both sides; note has none, which alone makes it invalid
        assertTrue(mappings[0].isValid(model.getConsolidatedSchema(), model.getASARemoteSchema()));
        assertFalse(mappings[1].isValid(model.getConsolidatedSchema(), model.getASARemoteSchema()));
    }
}
