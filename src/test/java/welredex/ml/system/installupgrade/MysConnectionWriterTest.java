package welredex.ml.system.installupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import welredex.ml.system.DBEngine;
import welredex.ml.system.ScratchDatabase;

/**
 * A script written to the MySQL connection writer runs one statement per "//" or "go" line; after
 * a failing statement nothing that follows is run or committed.
 */
public class MysConnectionWriterTest {

    // the script in two pieces, as a template hands it on: the failure shows while the second is written
    private static final String[] SCRIPT = {
        "create table orders as select 1 as cargo\ngo\n"
        + "insert into orders values( 2 )\n//\n"
        + "insert into missing_table values( 3 )\n//\n",
        "insert into orders values( 4 )\n//\n" };

    @Test
    public void statementsAfterAFailingOneAreNotCommitted() throws Exception {
        try (Connection con = ScratchDatabase.connect("writer_fail")) {
            // With autocommit off, a row survives only if a commit or an implicit commit covers
            // it.
            con.setAutoCommit(false);
            // The writer is chosen by the product name the driver reports, so this test reaches
            // the MySQL writer only on a MariaDB or MySQL connection.
            Writer writer = DBEngine.find(con.getMetaData().getDatabaseProductName())
                ._cwf.createWriter(con, false, true);
            // as a deployment does: the script, then flush and close whatever happened
            try {
                try {
                    for (String piece : SCRIPT)
                        writer.write(piece);
                }
                finally {
                    // Flushed and closed even after a failure, since the failure may be reported
                    // by the write, the flush or the close.
                    writer.flush();
                    writer.close();
                }
                // Reached only if writing, flushing and closing all succeeded.
                fail("the failing statement was not reported");
            }
            catch (AbstractConnectionWriter.Unhandled expected) {
            }
            ResultSet rs = con.createStatement().executeQuery("select sum( cargo ), count(*) from orders");
            rs.next();
            // Only the row created with the table (cargo 1) remains. The insert of 2 before the
            // failing statement and the insert of 4 after it are both absent.
            assertEquals(1, rs.getInt(1));
            assertEquals(1, rs.getInt(2));
        }
    }
}
