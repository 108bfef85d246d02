/*
 * Makes a new foreign key with the same twelve values as a source, built through a factory. The
 * target table only supplies the default factory, and the target schema is not used in building
 * the copy.
 */
package welredex.ml.design.schema;

public class DForeignKeyCopier 
{

    public DForeignKey copy(DForeignKey src, DTable targetTable, DSchema targetSchema) 
    {
        // Uses the target table's factory, so targetTable must not be null.
        return copy(src, targetTable, targetSchema, targetTable.getFactory());
    }

    
    public DForeignKey copy(DForeignKey src,
                            DTable targetTable,
                            DSchema targetSchema,
                            Factory f) 
    {
        // A null factory falls back to the target table's factory. In that case targetTable must
        // be non-null.
        if (f == null) 
        {
            f = targetTable.getFactory();
        }
        return f.createForeignKey(
            src.getPKTableCatalog(),
            src.getPKTableSchema(),
            src.getPKTableName(),
            src.getPKColumnNames(),
            src.getFKTableCatalog(),
            src.getFKTableSchema(),
            src.getFKTableName(),
            src.getFKColumnNames(),
            src.getUpdateRule(),
            src.getDeleteRule(),
            src.getFKName(),
            src.getDeferrability());
    } //copy

};
