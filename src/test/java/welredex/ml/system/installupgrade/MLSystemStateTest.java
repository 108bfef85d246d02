package welredex.ml.system.installupgrade;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;

import org.junit.Test;

import welredex.ml.design.deploy.DeployUtils;
import welredex.ml.system.ScratchDatabase;
import welredex.ml.system.installupgrade.MLSystemState.DetectedSchemaType;

/**
 * The system setup of a MariaDB database is detected, installed from mobilink/setup, recognised
 * against the reference schema, found damaged, and removed.
 */
public class MLSystemStateTest {

    private static DetectedSchemaType detect(Connection con) throws Exception {
        return MLSystemState.newInstance(ScratchDatabase.SCRIPT_DIR, con, null).detectedSchemaType();
    }

    @Test
    public void installedSetupIsUpToDateUntilATableIsDropped() throws Exception {
        try (Connection con = ScratchDatabase.connect("setup_detect")) {
            MLSystemState state = MLSystemState.newInstance(ScratchDatabase.SCRIPT_DIR, con, null);
            assertEquals(DetectedSchemaType.NONE, state.detectedSchemaType());
            state.performSetup(con, null);
            assertEquals(DetectedSchemaType.UP_TO_DATE, detect(con));

            con.createStatement().execute("drop table ml_ra_task");
            MLSystemState damaged = MLSystemState.newInstance(ScratchDatabase.SCRIPT_DIR, con, null);
            assertEquals(DetectedSchemaType.CORRUPT, damaged.detectedSchemaType());
            assertEquals(1, damaged.diff().size());
        }
    }

    @Test
    public void removalLeavesTheSetupOfAnotherDatabase() throws Exception {
        try (Connection other = ScratchDatabase.withSetup("setup_other");
             Connection con = ScratchDatabase.withSetup("setup_removed")) {
            DeployUtils.removeMLSystemSetup(con, con.getCatalog());
            assertEquals(DetectedSchemaType.NONE, detect(con));
            assertEquals(DetectedSchemaType.UP_TO_DATE, detect(other));
        }
    }
}
