/*
 * Builds a before schema and an after schema, each holding one customer table from the generic
 * factory, and diffs them with CompatibilitySchemaDiffer.UNORDERED. The result is nested: a table
 * Change holds the column ops, and a column Change holds its own inner ops. The second test calls
 * DiffUtil.diffByClosest directly on plain strings, with no schema involved.
 */
package welredex.ml.design.schema.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import welredex.ml.design.common.diff.Addition;
import welredex.ml.design.common.diff.Change;
import welredex.ml.design.common.diff.Deletion;
import welredex.ml.design.common.diff.Diff;
import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.common.diff.DiffUtil;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.generic.GenericFactory;

/**
 * The compatibility differ finds a column added to a table and a column whose type changed.
 */
public class SchemaDifferTest {

    /**
     * Wraps the given columns in table dba.customer inside schema dba, so that two schemas built
     * here differ only in their columns.
     */
    private static DSchema schema(DColumn... cols) {
        Factory f = GenericFactory.getInstance();
        DTable table = f.createTable(null, "dba", "customer", null, false, cols, null, null);
        return f.createSchema("dba", new DTable[] { table }, null, null);
    }

    @Test
    public void findsAddedColumnAndChangedType() throws Exception {
        Factory f = GenericFactory.getInstance();
        DSchema before = schema(
            f.createColumn("id", 1, f.createNumericType(JDBCType.INTEGER, 10, 0, "integer"), true, false, null),
            f.createColumn("name", 2, f.createStringType(JDBCType.VARCHAR, 40, "varchar"), false, true, null));
        // id goes from INTEGER, size 10, to BIGINT, size 19, and city is new at position 3. name
        // is the same on both sides and must yield no op.
        DSchema after = schema(
            f.createColumn("id", 1, f.createNumericType(JDBCType.BIGINT, 19, 0, "bigint"), true, false, null),
            f.createColumn("name", 2, f.createStringType(JDBCType.VARCHAR, 40, "varchar"), false, true, null),
            f.createColumn("city", 3, f.createStringType(JDBCType.VARCHAR, 30, "varchar"), false, true, null));

        Diff<DSchema> diff = CompatibilitySchemaDiffer.UNORDERED.diff(before, after);

        // The whole diff has a single op, for the one table that differs; nothing is reported at
        // the schema level itself.
        assertEquals(1, diff.size());
        Change<?, ?, ?> table = (Change<?, ?, ?>) diff.iterator().next();
        assertEquals(SchemaDiffType.TABLE, table.getTypeId());
        List<DiffOp<?>> columnOps = new ArrayList<DiffOp<?>>(table.getDiff());
        assertEquals(2, columnOps.size());
        boolean added = false, retyped = false;
        // Any op that is not an Addition is cast to Change; with only two ops expected, that is
        // the retyped id column.
        for (DiffOp<?> op : columnOps) {
            if (op instanceof Addition) {
                added = "city".equals(((Addition<?, ?, ?>) op).getKey());
            } else {
                Change<?, ?, ?> column = (Change<?, ?, ?>) op;
                Change<?, ?, ?> inner = (Change<?, ?, ?>) column.getDiff().iterator().next();
                // The first inner op of the id change must be of type COLUMN_TYPE, here INTEGER to
                // BIGINT.
                retyped = "id".equals(column.getKey()) && inner.getTypeId() == SchemaDiffType.COLUMN_TYPE;
            }
        }
        assertTrue("added column found", added);
        assertTrue("changed type found", retyped);
    }

    @Test
    public void closestMatchDeletesOneOfTwoEqualItems() {
        List<DiffOp<String>> ops = new ArrayList<DiffOp<String>>();
        // Two equal items, "id" and "id", are matched against one "id". The key function returns
        // the item itself, and the compare function always returns an empty Diff. So one "id"
        // pairs with no op, and the unmatched one is left as a single Deletion.
        DiffUtil.diffByClosest(ops, SchemaDiffType.COLUMN, Arrays.asList("id", "id"), Arrays.asList("id"),
            s -> s, (a, b) -> new Diff<String>(new ArrayList<DiffOp<String>>()));
        assertEquals(1, ops.size());
        assertTrue(ops.get(0) instanceof Deletion);
    }
}
