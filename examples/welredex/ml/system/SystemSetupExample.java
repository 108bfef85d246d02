package welredex.ml.system;

import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.deploy.DeployUtils;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.diff.SchemaDiffType;
import welredex.ml.system.installupgrade.MLSystemState;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * System setup of a consolidated database: detects the setup of an empty database, installs it
 * from mobilink/setup, detects it again, damages it and prints the difference from the reference
 * schema, then removes it.
 * Usage: SystemSetupExample JDBC_URL (of an empty database)
 */
public class SystemSetupExample {
    /**
     * Expects an empty database, so that the first detection reports no setup.
     */
    public static void main(String[] args) throws Exception {
        File scriptDir = new File("mobilink");
        Connection con = DriverManager.getConnection(args[0]);
        MLSystemState state = MLSystemState.newInstance(scriptDir, con, null);
        System.out.println("before install: " + state.detectedSchemaType());
        state.performSetup(con, null);
        // A new state is read after each change so the report matches the database as it is now.
        state = MLSystemState.newInstance(scriptDir, con, null);
        System.out.println("after install: " + state.detectedSchemaType() + " (" + state.description() + ")");

        // One dropped table and one dropped column, so the difference shows both a missing table
        // and a missing column.
        con.createStatement().execute("drop table ml_ra_event");
        con.createStatement().execute("alter table ml_database drop column description");
        state = MLSystemState.newInstance(scriptDir, con, null);
        System.out.println("damaged: " + state.detectedSchemaType() + ", differences:");
        for (DiffOp<DSchema> op : state.diff())
            System.out.print(op.toString(SchemaDiffType.getResources()));

        // Removes the setup from the connection's own catalog.
        DeployUtils.removeMLSystemSetup(con, con.getCatalog());
        System.out.println("after removal: " + MLSystemState.newInstance(scriptDir, con, null).detectedSchemaType());
        con.close();
    }
}
