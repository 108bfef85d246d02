/*
 * Each test connects to its own named scratch database, creates its objects with plain SQL and
 * then reads them back. The reader is a SchemaLoader built on MYSFactory, pointed at the
 * connection's own catalog before any read. The first test reads the whole schema with a procedure
 * pattern; the second reads only the foreign keys.
 */
package welredex.ml.design.jdbc;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;

import org.junit.Test;

import welredex.ml.design.schema.DPColumn;
import welredex.ml.design.schema.DProcedure;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.mys.MYSFactory;
import welredex.ml.system.ScratchDatabase;

/**
 * A MariaDB schema is loaded over JDBC with its procedures and their parameters.
 */
public class SchemaLoaderTest {

    @Test
    public void procedureIsLoadedWithItsParameters() throws Exception {
        try (Connection con = ScratchDatabase.connect("loader_proc")) {
            con.createStatement().execute("create table orders( id integer primary key, shipped integer )");
            // ship_order declares two parameters, one in and one out; both must load, in the order
            // they are declared.
            con.createStatement().execute("create procedure ship_order( in p_id integer, out p_count integer )"
                + " begin update orders set shipped = 1 where id = p_id; set p_count = row_count(); end");

            SchemaLoader loader = new SchemaLoader(MYSFactory.getInstance());
            loader.setCatalogName(con.getCatalog());
            // "%" is the JDBC metadata wildcard and matches every procedure name; the assertions
            // expect exactly the one procedure created above.
            loader.setProcedurePattern("%");
            DSchema schema = loader.readSchemaFromJDBC(con.getCatalog(), con);

            assertEquals(1, schema.getProcedures().length);
            DProcedure proc = schema.getProcedures()[0];
            assertEquals("ship_order", proc.getProcedureName());
            DPColumn[] params = proc.getPColumns();
            assertEquals(2, params.length);
            assertEquals("p_id", params[0].getName());
            assertEquals("p_count", params[1].getName());
        }
    }

    @Test
    public void foreignKeysOfAllTablesLoadWithoutATablePattern() throws Exception {
        try (Connection con = ScratchDatabase.connect("loader_fk")) {
            con.createStatement().execute("create table parent( id integer primary key )");
            con.createStatement().execute("create table child( id integer primary key, pid integer, foreign key (pid) references parent(id) )");

            SchemaLoader loader = new SchemaLoader(MYSFactory.getInstance());
            loader.setCatalogName(con.getCatalog());
            // No table pattern is set, only the catalog, and the single key from child to parent
            // is still found, so a missing pattern covers every table.
            assertEquals(1, loader.readForeignKeysFromJDBC(con).length);
        }
    }
}
