package welredex.ml.design.jdbc;

// Decides whether a column is included
public interface PColumnFilter {
 
    /**
     * Returns true to keep the column.
     */
    public boolean includePColumn( PColumnMetaData column );
    
}
