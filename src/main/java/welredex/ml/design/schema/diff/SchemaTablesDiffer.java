/*
 * Compares two schemas on their tables alone. Tables are paired by a caller-chosen key compared
 * case-insensitively, and each pair is checked with a caller-chosen table differ. Procedures never
 * reach the comparison.
 */
package welredex.ml.design.schema.diff;

import welredex.ml.design.common.diff.Diff;
import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.common.diff.DiffUtil;
import welredex.ml.design.common.diff.Differ;
import welredex.ml.design.common.diff.KeyGetter;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;

import java.util.ArrayList;

//------------------------------------------------------------------------
//                             SchemaTablesDiffer
//------------------------------------------------------------------------

/**
 *  Schema differ, which ignores everything except the tables.
 */
public class SchemaTablesDiffer implements Differ<DSchema>
{
   // Below, the private reference fields must be marked final.
   private final KeyGetter<String, DTable> _getKey;
   private final Differ<DTable>            _tableDiffer;

   /**
    * Both arguments are required; a null one throws NullPointerException once the fields have been
    * set.
    */
   public SchemaTablesDiffer(KeyGetter<String, DTable> getKey,
                             Differ<DTable>            tableDiffer)
   {
      super();
      // Set the fields.
      this._getKey      = getKey;
      this._tableDiffer = tableDiffer;

      // Check the fields.
      if (this._getKey == null)
         throw new NullPointerException("null key getter");
      if (this._tableDiffer == null)
         throw new NullPointerException("null table differ");
   }

   public Diff<DSchema> diff(DSchema lhs, DSchema rhs)
   {
      // A fresh list serves as the accumulator for the table comparison, and the Diff is built
      // from what diffByKey returns. No procedure change can appear, even when the two schemas'
      // procedures differ.
      Diff<DSchema> diff =
         new Diff<DSchema>(
            DiffUtil.diffByKey(new ArrayList<DiffOp<DSchema>>(),
                               SchemaDiffType.TABLE,
                               lhs.getTables(),
                               rhs.getTables(),
                               this._getKey,
                               String.CASE_INSENSITIVE_ORDER,
                               this._tableDiffer)
            );

      return diff;

   }  // end of diff()


}  // end of class SchemaTablesDiffer
