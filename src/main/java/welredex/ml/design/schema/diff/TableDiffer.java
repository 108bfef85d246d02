package welredex.ml.design.schema.diff;

import welredex.ml.design.common.diff.Change;
import welredex.ml.design.common.diff.Diff;
import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.common.diff.DiffUtil;
import welredex.ml.design.common.diff.Differ;
import welredex.ml.design.common.diff.KeyGetter;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DForeignKey;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTrigger;

import java.util.ArrayList;
import java.util.List;

/**
 *  Table differ.
 * <p>
 * This differ compares tables but it does not check some elements of
 * the table definitions, such as table name and table schema.
 */
public class TableDiffer implements Differ<DTable>
 {
  /**
   * Columns and foreign keys must have differs; the trigger differ may be null, and then triggers
   * are skipped.
   */
  public TableDiffer(Differ<DColumn>   colDiffer,
                      Differ<DForeignKey> fkDiffer,
                      Differ<DTrigger>    trigDiffer)
  {
   super();
   // Set the fields.
   this._colDiffer = colDiffer;
   this._fkDiffer = fkDiffer;
   this._trigDiffer = trigDiffer;

   // Check the fields.
   if (this._colDiffer == null)
   throw new NullPointerException("null column differ");
   if (this._fkDiffer == null)
   throw new NullPointerException("null foreign key differ");
   // _trigDiffer can be null.
   }  // end of constructor TableDiffer().

  /**
   *  Two-argument constructor; triggers are not compared.
  *
  * @param colDiffer {@link Differ} of column definitions.
  * @param fkDiffer {@link Differ} of foreign key definitions.
   */
  public TableDiffer(Differ<DColumn>   colDiffer,
                      Differ<DForeignKey> fkDiffer)
  {
    // A null trigger differ turns off the trigger comparison in diff().
    this(colDiffer, fkDiffer, null);      
  }

  
  /**
   * Compare two tables.
   * 
   * @see Differ#diff(T, T)
   */
  public Diff<DTable> diff(DTable lhs, DTable rhs)
  {
   // The trigger-availability flag is checked first, so its change, when present, is always the
   // first entry.
   List<DiffOp<DTable>> changes = new ArrayList<DiffOp<DTable>>();

   // Check for table trigger unavailability.
   if (lhs.getTriggersUnavailable() != rhs.getTriggersUnavailable())
      Change.addTo(changes, SchemaDiffType.TABLE_TRIGGERS_UNAVAILABLE,
                    lhs.getTriggersUnavailable(), rhs.getTriggersUnavailable()
                  );
 
   // Check columns.
   DiffUtil.diffByClosest(changes,
                          SchemaDiffType.COLUMN,
                          lhs.getColumns(),
                          rhs.getColumns(),
                          TableDiffer._colGetKey,
                          this._colDiffer);

   // Check foreign keys.
   DiffUtil.diffByClosest(changes,
                          SchemaDiffType.FOREIGN_KEY,
                          lhs.getForeignKeys(),
                          rhs.getForeignKeys(),
                          TableDiffer._fkGetKey,
                          this._fkDiffer);

   // Check triggers if a differ was provided.
   if (this._trigDiffer != null)
      DiffUtil.diffByClosest(changes,
                             SchemaDiffType.TRIGGER,
                             lhs.getTriggers(),
                             rhs.getTriggers(),
                             TableDiffer._trigGetKey,
                             this._trigDiffer);

   return new Diff<DTable>(changes);

 }


  // ---------------------------- fields -------------------------------
  /**
  * Key getter used to match columns.
   */
   private static final KeyGetter<String, DColumn> _colGetKey =
       new KeyGetter<String, DColumn>()
   {
   // Columns are keyed by their name only.
   public String getKey(final DColumn col)
   {
    return col.getName();
   }
   };

  /**
  * Key getter used to match foreign keys.
   */
   private static final KeyGetter<String, DForeignKey> _fkGetKey =
       new KeyGetter<String, DForeignKey>()
   {
   public String getKey(final DForeignKey fk)
   {
    // Foreign keys are keyed by getFKName().
    return fk.getFKName();
   }
   };

  /**
  * Key getter used to match triggers.
   */
   private static final KeyGetter<String, DTrigger> _trigGetKey =
       new KeyGetter<String, DTrigger>()
 {
  public String getKey(final DTrigger trig)
 {
  return trig.getName();
 }
 };

   /**
   * Used to analyze columns.
   */
   private final Differ<DColumn> _colDiffer;

   /**
   * Used to analyze foreign keys.
   */
   private final Differ<DForeignKey> _fkDiffer;

   /**
   * Used to analyze triggers.
   */
   private final Differ<DTrigger> _trigDiffer;

} // end of class TableDiffer
