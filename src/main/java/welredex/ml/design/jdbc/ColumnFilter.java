package welredex.ml.design.jdbc;

/**
 * <p>Allows implementation-specific filtering of metadata
 * columns</p>
 */
public interface ColumnFilter
{
    /**
     * <p>Return whether to include the column meta data</p>
     */
    public boolean includeColumn(ColumnMetaData columnMetaData);
}
