/*
 * Decides whether a model still fits a newly read schema: it diffs the model's remote schema
 * (ordered) or consolidated schema (unordered) against that schema and rejects the model if any
 * deleted or changed table is one its mappings need. Added tables never make the model invalid.
 * requiredTables collects those tables from the mappings on the chosen side.
 */
package welredex.ml.design;

import welredex.ml.design.common.diff.Addition;
import welredex.ml.design.common.diff.Change;
import welredex.ml.design.common.diff.Deletion;
import welredex.ml.design.common.diff.Diff;
import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.mapping.TableMapping;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableReference;
import welredex.ml.design.schema.diff.CompatibilitySchemaDiffer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ModelChecker {

    /**
     * pOrdered picks both the differ and the side: true compares the remote schema and remote
     * tables, false the consolidated ones.
     */
    public static boolean modelValid(
        final DatabaseSyncModel pModel,
        final DSchema pSchema,
        final boolean pOrdered) {
        Diff<DSchema> diff;
        if (pOrdered) {
            diff = CompatibilitySchemaDiffer.ORDERED.diff(
                pModel.getASARemoteSchema(),
                pSchema);
        } else {
            diff = CompatibilitySchemaDiffer.UNORDERED.diff(
                pModel.getConsolidatedSchema(),
                pSchema);
        }
        Set<DTableReference> requiredTables = requiredTables(
            pOrdered,
            pModel.getTableMappings());

        // If any changed or removed tables are in our set of required tables,
        // the model is not valid.
        for (DiffOp op : diff) {
            if (op instanceof Addition) {
                continue;
            }
            // The casts assume top-level ops concern DTables; any op type other than the three
            // handled throws IllegalStateException.
            if (op instanceof Deletion) {
                DTableReference t =
                    ((DTable) ((Deletion) op).getDeleted()).asTableReference();
                if (requiredTables.contains(t)) {
                    return false;
                }
            } else if (op instanceof Change) {
                DTableReference t =
                    ((DTable) ((Change) op).getOld()).asTableReference();
                if (requiredTables.contains(t)) {
                    return false;
                }
            } else {
                throw new IllegalStateException("Unhandled DiffOp type '"
                    + op.getClass().getName()
                    + "'.");
            }
        }
        return true;
    }

    /**
     * The remote side adds one table per mapping (null when a mapping has none); the consolidated
     * side adds all of a mapping's consolidated tables.
     */
    public static Set<DTableReference> requiredTables(
        final boolean pRemote,
        final TableMapping... pMappings) {
        Set<DTableReference> requiredTables =
            new HashSet<DTableReference>(pMappings.length);
        for (TableMapping mapping : pMappings) {
            if (pRemote) {
                requiredTables.add(mapping.getRemoteTable());
            } else {
                Collections.addAll(requiredTables, mapping.getConsolidatedTables());
            }
        }
        return requiredTables;
    }

}
