package welredex.ml.design.jdbc;

/**
 * <p>Allows implementation-specific filtering of metadata
 * foreignKeys</p>
 */
public interface ForeignKeyFilter
{
    /**
     * <p>Return whether to include the foreignKey meta data</p>
     */
    public boolean includeForeignKey(ForeignKeyMetaData foreignKeyMetaData);
}
