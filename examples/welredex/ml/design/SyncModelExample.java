package welredex.ml.design;

import welredex.ml.design.deploy.ConnectionLocation;
import welredex.ml.design.deploy.DeployItem;
import welredex.ml.design.deploy.DeploySettings;
import welredex.ml.design.deploy.SchemaStatus;
import welredex.ml.design.event.MLEvent;
import welredex.ml.design.event.MLScript;
import welredex.ml.design.generate.ScriptGenerator;
import welredex.ml.design.jdbc.SchemaLoader;
import welredex.ml.design.mapping.IdentityMappingGenerator;
import welredex.ml.design.mapping.TableMapping;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DSchemaCopier;
import welredex.ml.design.schema.asa.ASAFactory;
import welredex.ml.design.schema.mys.MYSFactory;
import welredex.ml.system.installupgrade.MLSystemState;

import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

/**
 * A sync model on a consolidated database: reads the project file beside this class, loads the
 * consolidated schema over JDBC, maps each table to a remote table of the same name, checks the
 * mappings, generates the event scripts and prints the model's check of them and each script, then
 * installs the system setup and deploys the model
 * (its tables' tracking objects, its schema and its scripts) and reads it back.
 * Usage: SyncModelExample JDBC_URL (of an empty database)
 */
public class SyncModelExample {
    /**
     * Expects an empty database: the two tables are created here and the create fails if either
     * exists.
     */
    public static void main(String[] args) throws Exception {
        Connection con = DriverManager.getConnection(args[0]);
        Statement st = con.createStatement();
        st.execute("create table customer ( id int primary key, name varchar(40) not null )");
        // orders references customer, so customer has to be created first.
        st.execute("create table orders ( id int primary key, customer_id int not null references customer( id ), amount decimal(10,2) )");

        DatabaseSyncModel model = (DatabaseSyncModel) SyncModel.readModel(new FileReader("examples/welredex/ml/design/sales.xml"));
        // Uses the project's first deploy settings; a project with none makes next() throw
        // NoSuchElementException.
        DeploySettings deploy = model.listDeploySettings().iterator().next();

        SchemaLoader loader = new SchemaLoader(MYSFactory.getInstance());
        // The connection's catalog scopes the schema read, and the same name is passed as the
        // schema to read.
        loader.setCatalogName(con.getCatalog());
        DSchema cons = loader.readSchemaFromJDBC(con.getCatalog(), con);
        model.setConsolidatedSchema(cons);
        // The remote schema is a copy of the consolidated one under the ASA factory, so each table
        // has a remote table of the same name for the identity mapping.
        model.setASARemoteSchema(new DSchemaCopier().copy(cons, ASAFactory.getInstance()));
        model.setTableMappings(new IdentityMappingGenerator().generateTableMappings(cons, model.getASARemoteSchema(), false));

        for (TableMapping tm : model.getTableMappings())
            System.out.println("mapping " + tm.getConsolidatedTable().getFullName() + " -> " + tm.getRemoteTable().getTableName()
                + " valid: " + tm.isValid(cons, model.getASARemoteSchema()));

        // Scripts are generated from the mappings set above, so the mappings must be in place
        // before this call.
        ScriptGenerator.getInstance().updateAllMLEvents(model, null);
        System.out.println("model '" + model.getName() + "' (" + model.getScriptVersion() + ") event scripts valid: "
            + model.isValidEventScripts());
        print("connection", model.getConnectionEvents());
        for (TableMapping tm : model.getTableMappings())
            print(tm.getRemoteTable().getTableName(), model.getTableEvents(tm.getRemoteTable()));

        // The system setup goes in before the deploy; the counts below read its script tables.
        MLSystemState.newInstance(new File("mobilink"), con, null).performSetup(con, null);
        DeployItem.CONSOLIDATED_CONNECTION.deploy(new ConnectionLocation(con), deploy, model, null, false);
        // Both counts come back as one row of two scalar subqueries, so a single next() reaches
        // them.
        ResultSet rs = st.executeQuery("select (select count(*) from ml_connection_script), (select count(*) from ml_table_script)");
        rs.next();
        System.out.println("deployed: " + rs.getInt(1) + " connection and " + rs.getInt(2) + " table scripts");
        rs = st.executeQuery("select table_name from information_schema.tables where table_schema = database() and table_name like '%_del'");
        while (rs.next())
            System.out.println("deployed: shadow table " + rs.getString(1));
        // Column entries print as table.column, all others as the table name alone.
        for (SchemaStatus s : SchemaStatus.checkModelSchema(con, model, deploy, false))
            System.out.println("schema check: " + s.table_name + (s.schema_type == SchemaStatus.SchemaType.COLUMN ? "." + s.name : "")
                + " " + s.status);
        con.close();
    }

    /** Prints each event's generated script that is not empty, under the event's name. */
    private static void print(String owner, List<MLEvent> events) {
        for (MLEvent event : events) {
            MLScript script = event.getGeneratedScript();
            // Skips events without a generated script and scripts that are only white space.
            if (script != null && script.getText().trim().length() > 0)
                System.out.println("-- " + owner + " " + event.getEventID().getEventName() + ":\n" + script.getText().trim());
        }
    }
}
