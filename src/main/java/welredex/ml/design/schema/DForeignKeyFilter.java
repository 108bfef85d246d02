/*
 * Callback that decides whether one foreign key, seen in a given table and schema, is included.
 */
package welredex.ml.design.schema;

public interface DForeignKeyFilter 
{
    
    public boolean includeForeignKey(DForeignKey fk, DTable table, DSchema schema);
};
