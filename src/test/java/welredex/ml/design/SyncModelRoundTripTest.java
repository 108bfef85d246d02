/*
 * The same schema is built with two factories, one for the remote side and one for the
 * consolidated side. The model is written to a StringWriter and that text is parsed back with
 * SyncModel.readModel. Schemas are compared with DSchema equality, and the procedure's parameter
 * count is checked on its own as well. The second test leaves out the remote schema to show that
 * its absence also survives the round trip.
 */
package welredex.ml.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DPColumn;
import welredex.ml.design.schema.DProcedure;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.asa.ASAFactory;
import welredex.ml.design.schema.generic.GenericFactory;

/**
 * A sync model written with writeModel and read back with readModel equals the original.
 */
public class SyncModelRoundTripTest {

    /**
     * Builds schema dba with table customer, which has an integer id and a varchar(40) name whose
     * default is 'x'. It also has procedure get_customer, which takes one integer parameter,
     * cust_id.
     */
    private static DSchema schema(Factory f) throws Exception {
        DColumn[] cols = {
            f.createColumn("id", 1, f.createNumericType(JDBCType.INTEGER, 10, 0, "integer"), true, false, null),
            f.createColumn("name", 2, f.createStringType(JDBCType.VARCHAR, 40, "varchar"), false, true, "'x'")
        };
        DTable table = f.createTable(null, "dba", "customer", null, false, cols, null, null);
        DPColumn[] params = { f.createPColumn("cust_id", 1, f.createNumericType(JDBCType.INTEGER, 10, 0, "integer"), (short) 1) };
        DProcedure proc = f.createProcedure(null, "dba", "get_customer", params);
        return f.createSchema("dba", new DTable[] { table }, null, new DProcedure[] { proc });
    }

    @Test
    public void writtenModelReadsBackEqual() throws Exception {
        DatabaseSyncModel model = new DatabaseSyncModel();
        model.setName("sales");
        model.setPublicationName("pub_sales");
        model.setASARemoteSchema(schema(ASAFactory.getInstance()));
        model.setConsolidatedSchema(schema(GenericFactory.getInstance()));

        StringWriter out = new StringWriter();
        model.writeModel(out);
        // The cast holds because the text was written from a DatabaseSyncModel, and readModel
        // returns that subtype for it.
        DatabaseSyncModel read = (DatabaseSyncModel) SyncModel.readModel(new StringReader(out.toString()));

        assertEquals("sales", read.getName());
        assertEquals("pub_sales", read.getPublicationName());
        assertEquals(model.getASARemoteSchema(), read.getASARemoteSchema());
        assertEquals(model.getConsolidatedSchema(), read.getConsolidatedSchema());
        // Confirms that the consolidated procedure still has its one parameter after the read.
        assertEquals(1, read.getConsolidatedSchema().getProcedures()[0].getPColumns().length);
    }

    /**
     * setASARemoteSchema is never called, so after the round trip the remote schema must still be
     * null while the consolidated schema is equal.
     */
    @Test
    public void modelWithoutRemoteSchemaReadsBack() throws Exception {
        DatabaseSyncModel model = new DatabaseSyncModel();
        model.setConsolidatedSchema(schema(GenericFactory.getInstance()));

        StringWriter out = new StringWriter();
        model.writeModel(out);
        DatabaseSyncModel read = (DatabaseSyncModel) SyncModel.readModel(new StringReader(out.toString()));

        assertNull(read.getASARemoteSchema());
        assertEquals(model.getConsolidatedSchema(), read.getConsolidatedSchema());
    }
}
