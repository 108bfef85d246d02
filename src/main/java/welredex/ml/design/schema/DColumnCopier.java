package welredex.ml.design.schema;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.lang.ResourceSupport;

/**
 * Performs limited copies of Column objects. Provides necessary mapping between remote (ASA) types and consolidated (ASA or UL) types.
 */
public class DColumnCopier {

  /**
   * Copy the existing column into the new table; return copied version of column. Does not update new table in any way.
   *
   * @param column the column to copy
   * @param parentTable the parent of the new column.
   * @param schema Schema to find appropriate types
   * @return the copied column
   */
  public DColumn copy(DColumn column, DTable parentTable, DSchema schema) {
    return copy(column, parentTable, schema, null);
  }

  /**
   * Copy the existing column into the new table; return copied version of column. Does not update new table in any way.
   *
   * @param column the column to copy
   * @param parentTable the parent of the new column
   * @param schema Schema to find appropriate types
   * @param destinationColumnFactory Factory to create the returned column; the parent table's factory if null
   * @return the copied column
   */
  public DColumn copy(DColumn column, DTable parentTable, DSchema schema, Factory destinationColumnFactory) {
    // Copies the name, ordinal, key flag and nullability unchanged. For SQL Anywhere and
    // UltraLight destinations it converts the type and the default.
    DType d;
    String defaultValue;
    // Defaults to the parent table's factory, so parentTable must not be null in that case.
    if (destinationColumnFactory == null) {
      destinationColumnFactory = parentTable.getFactory();
    }

    d = column.getType();
    defaultValue = column.getDefault();

    // Convert the type for SQL Anywhere and UltraLight destinations.
    if (destinationColumnFactory.getDatabaseKind() == DatabaseKind.ASA || destinationColumnFactory.getDatabaseKind() == DatabaseKind.SA || destinationColumnFactory.getDatabaseKind() == DatabaseKind.UL) {
      try {
        if (destinationColumnFactory.getDatabaseKind() == DatabaseKind.UL) {
          d = column.getType().getULEquivalent();
        }
        else {
          d = column.getType().getASAEquivalent();
        }
      } catch (JDBCUnknownTypeException e) {
        String error = ResourceSupport.format(
          ResourceSupport.getString ("TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR"),
          column.getName(), parentTable.getFullName());
        // A type that cannot be converted is wrapped in an unchecked exception whose localized
        // message names the column and table.
        throw new RuntimeException(error, e);
      }

      // and convert defaults to the destination's equivalent.
      if (destinationColumnFactory.getDatabaseKind() == DatabaseKind.UL) {
        defaultValue = column.getULEquivalentDefault();
      }
      else {
        // An unrecognized default becomes null, so the copied column has no default rather than a
        // possibly invalid one.
        defaultValue = column.getASAEquivalentDefault();
      }
    }

    DColumn newColumn;
    try {
      newColumn = destinationColumnFactory.createColumn(
        column.getName(), column.getOrdinal(), d, column.isPrimaryKey(),
        column.isNullable(), defaultValue);
    } catch (JDBCUnknownTypeException e) {
      String error = ResourceSupport.format(
        ResourceSupport.getString ("TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR"),
        column.getName(), parentTable.getFullName());
      throw new RuntimeException(error, e);
    }

    return (newColumn);
  }
}
