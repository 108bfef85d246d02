/*
 * Checks the system setup against real scratch databases: detection before and after installing
 * it, detection after one setup table is dropped, removal that spares another database and user
 * routines, and the INSTALLED or MISSING status the status view reports for registered objects.
 * Each test opens its own named database, so tests share no state.
 */
package welredex.ml.system.installupgrade;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

import welredex.ml.design.deploy.DeployUtils;
import welredex.ml.system.ScratchDatabase;
import welredex.ml.system.installupgrade.MLSystemState.DetectedSchemaType;

/**
 * The system setup of a MariaDB database is detected, installed from mobilink/setup, recognised
 * against the reference schema, found damaged, and removed; its schema status of a sync model's
 * index, trigger and procedure reads what the database holds.
 */
public class MLSystemStateTest {

    /**
     * Builds a new state over the connection for each check, so the result reflects the database
     * at the time of the call.
     */
    private static DetectedSchemaType detect(Connection con) throws Exception {
        return MLSystemState.newInstance(ScratchDatabase.SCRIPT_DIR, con, null).detectedSchemaType();
    }

    @Test
    public void installedSetupIsUpToDateUntilATableIsDropped() throws Exception {
        // connect drops any database of that name first, so nothing is installed and detection
        // starts at NONE.
        try (Connection con = ScratchDatabase.connect("setup_detect")) {
            MLSystemState state = MLSystemState.newInstance(ScratchDatabase.SCRIPT_DIR, con, null);
            assertEquals(DetectedSchemaType.NONE, state.detectedSchemaType());
            state.performSetup(con, null);
            assertEquals(DetectedSchemaType.UP_TO_DATE, detect(con));

            // One missing table turns the verdict to CORRUPT and gives a diff of exactly one
            // entry.
            con.createStatement().execute("drop table ml_ra_task");
            MLSystemState damaged = MLSystemState.newInstance(ScratchDatabase.SCRIPT_DIR, con, null);
            assertEquals(DetectedSchemaType.CORRUPT, damaged.detectedSchemaType());
            assertEquals(1, damaged.diff().size());
        }
    }

    @Test
    public void removalLeavesTheSetupOfAnotherDatabaseAndUserRoutines() throws Exception {
        // Both databases get the setup; removing it from one must leave the other UP_TO_DATE.
        try (Connection other = ScratchDatabase.withSetup("setup_other");
             Connection con = ScratchDatabase.withSetup("setup_removed")) {
            con.createStatement().execute("create function mlsum( a int ) returns int return a + 1");
            // The catalog names this connection's database, so removal is limited to it.
            DeployUtils.removeMLSystemSetup(con, con.getCatalog());
            assertEquals(DetectedSchemaType.NONE, detect(con));
            // mlsum( 1 ) still answering 2 shows the user function outlived the removal.
            ResultSet rs = con.createStatement().executeQuery("select mlsum( 1 )");
            rs.next();
            assertEquals(2, rs.getInt(1));
            assertEquals(DetectedSchemaType.UP_TO_DATE, detect(other));
        }
    }

    @Test
    public void schemaStatusOfIndexTriggerAndProcedureReadsTheDatabase() throws Exception {
        try (Connection con = ScratchDatabase.withSetup("setup_status"); Statement st = con.createStatement()) {
            st.execute("create table orders( id int primary key, cargo int, index by_cargo( cargo ) )");
            st.execute("create trigger orders_in before insert on orders for each row set new.cargo = 0");
            st.execute("create procedure orders_clear() delete from orders");
            // Each kind is registered once for an object created above and once for a name never
            // created; a procedure gives its own name as both table and object name.
            String[][] objects = { { "INDEX", "orders", "by_cargo" }, { "INDEX", "orders", "gone_index" },
                { "TRIGGER", "orders", "orders_in" }, { "TRIGGER", "orders", "gone_trigger" },
                { "PROCEDURE", "orders_clear", "orders_clear" }, { "PROCEDURE", "gone_proc", "gone_proc" } };
            PreparedStatement reg = con.prepareStatement("{call ml_model_register_schema( 'v1', ?, ?, ?, ?, '' )}");
            for (String[] object : objects) {
                reg.setString(1, object[0]);
                reg.setString(2, con.getCatalog());
                reg.setString(3, object[1]);
                reg.setString(4, object[2]);
                reg.execute();
            }
            // Sorting by name fixes the order of the expected string, and every row ends with ",
            // ".
            ResultSet rs = st.executeQuery("select name, status from ml_model_schema_status order by name");
            StringBuilder read = new StringBuilder();
            while (rs.next())
                read.append(rs.getString(1)).append(' ').append(rs.getString(2)).append(", ");
            assertEquals("by_cargo INSTALLED, gone_index MISSING, gone_proc MISSING, gone_trigger MISSING, "
                + "orders_clear INSTALLED, orders_in INSTALLED, ", read.toString());
        }
    }
}
