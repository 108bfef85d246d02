/*
 * Decides for each row which primary key columns listPrimaryKeys keeps; returning false skips that
 * row.
 */
package welredex.ml.design.jdbc;

public interface PrimaryKeyFilter {
    boolean includePrimaryKey(PrimaryKeyMetaData pk);
}
