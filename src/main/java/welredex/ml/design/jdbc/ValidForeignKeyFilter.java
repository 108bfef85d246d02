package welredex.ml.design.jdbc;

import welredex.ml.design.common.StringHelper;

/**
 * The default foreign key filter of a SchemaLoader: keeps the key rows that name the referenced
 * table and the columns on both sides.
 */
public class ValidForeignKeyFilter implements ForeignKeyFilter
{
  public boolean includeForeignKey(ForeignKeyMetaData fk)
  {
    // A key row is dropped if any one of the four names is absent, so a partly described key never
    // reaches the loader.
    return StringHelper.isNotEmpty(fk.getPKTableName())
        && StringHelper.isNotEmpty(fk.getPKColumnName())
        && StringHelper.isNotEmpty(fk.getFKTableName())
        && StringHelper.isNotEmpty(fk.getFKColumnName());
  }
}
