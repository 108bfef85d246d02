/*
 * Compares two schemas by running a table comparison and then a procedure comparison into one
 * shared list of changes, which becomes the returned Diff. For each element kind the caller
 * supplies a key getter and a differ. The key getter picks the value used to pair elements across
 * the two schemas, and the differ compares each matched pair. Keys are compared
 * case-insensitively. The four static key getters below match on the plain name or the full name,
 * for tables and for procedures, and can be passed straight to the constructor.
 */
package welredex.ml.design.schema.diff;

import welredex.ml.design.common.diff.Diff;
import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.common.diff.DiffUtil;
import welredex.ml.design.common.diff.Differ;
import welredex.ml.design.common.diff.KeyGetter;
import welredex.ml.design.schema.DProcedure;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;

import java.util.ArrayList;
import java.util.List;

/**
 *  Schema differ.
 */
public class SchemaDiffer implements Differ<DSchema>
{
   // Below, the private reference fields must be marked final.
   private final KeyGetter<String, DTable> _tableGetKey;
   private final Differ<DTable> _tableDiffer;
   private final KeyGetter<String, DProcedure> _procGetKey;
   private final Differ<DProcedure> _procDiffer;

   /**
    * All four collaborators are required. Each is checked after assignment, and a null one throws
    * NullPointerException naming which collaborator was missing, so a bad configuration fails when
    * the differ is built.
    */
   public SchemaDiffer(KeyGetter<String, DTable>    tableGetKey,
                       Differ<DTable>               tableDiffer,
                       KeyGetter<String, DProcedure> procGetKey,
                       Differ<DProcedure>           procDiffer)
   {
      super();
      // Set the fields.
      this._tableGetKey = tableGetKey;
      this._tableDiffer = tableDiffer;
      this._procGetKey = procGetKey;
      this._procDiffer = procDiffer;

      // Check the fields.
      if (this._tableGetKey == null)
         throw new NullPointerException("null table KeyGetter");
      if (this._tableDiffer == null)
         throw new NullPointerException("null table differ");
      if (this._procGetKey == null)
         throw new NullPointerException("null procedure KeyGetter");
      if (this._procDiffer == null)
         throw new NullPointerException("null procedure differ");
   }

   /**
    *  @see Differ. Tables and procedures are matched by the keys of the
    *       given key getters, compared case-insensitively.
    */
   public Diff<DSchema> diff(DSchema lhs, DSchema rhs)
   {
      // Both comparisons below are given this one list, and tables are compared first, so table
      // changes are gathered before procedure changes.
      List<DiffOp<DSchema>> changes = new ArrayList<DiffOp<DSchema>>();

      // diff tables
      DiffUtil.diffByKey(changes,
                         SchemaDiffType.TABLE,
                         lhs.getTables(),
                         rhs.getTables(),
                         this._tableGetKey,
                         String.CASE_INSENSITIVE_ORDER,
                         this._tableDiffer);

      // diff procedures
      DiffUtil.diffByKey(changes,
                         SchemaDiffType.PROCEDURE,
                         lhs.getProcedures(),
                         rhs.getProcedures(),
                         this._procGetKey,
                         String.CASE_INSENSITIVE_ORDER,
                         this._procDiffer);

      // The accumulated list goes into the Diff as it is; nothing here sorts or filters it.
      return new Diff<DSchema>(changes);
   }

   /**
    *  Tables being analyzed are matched using unqualified names.
    */
   public static final KeyGetter<String, DTable> KEY_TABLES_ON_NAME =
      new KeyGetter<String, DTable>()
      {
         // With this key and the case-insensitive comparison, tables whose getTableName values
         // differ only in letter case, such as Orders and ORDERS, are paired.
         public String getKey(final DTable table)
         {
            return table.getTableName();
         }
      };

   /**
    *  Procedures being analyzed are matched using unqualified names.
    */
   public static final KeyGetter<String, DProcedure> KEY_PROCS_ON_NAME =
      new KeyGetter<String, DProcedure>()
      {
         public String getKey(final DProcedure proc)
         {
            return proc.getProcedureName();
         }
      };

   /**
    *  Tables being analyzed are matched using fully qualified names.
    */
   public static final KeyGetter<String, DTable> KEY_TABLES_ON_FULL_NAME =
      new KeyGetter<String, DTable>()
      {
         // Keying on getFullName pairs tables only when their full names match, ignoring letter
         // case.
         public String getKey(final DTable table)
         {
            return table.getFullName();
         }
      };

   /**
    *  Procedures being analyzed are matched using fully qualified names.
    */
   public static final KeyGetter<String, DProcedure> KEY_PROCS_ON_FULL_NAME =
      new KeyGetter<String, DProcedure>()
      {
         // For a GenericProcedure the full name is owner, dot and name, or the bare name when the
         // owner is empty, so dba.p1 and p1 would not be paired under this key.
         public String getKey(final DProcedure proc)
         {
            return proc.getFullName();
         }
      };
}
