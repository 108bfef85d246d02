package welredex.ml.design.schema;

/**
 * The name of a table, optionally qualified by owner and catalog.
 */
public interface DTableName {

  /**
   * This method transforms this name into a DTableReference. For a DTable
   * implementation this method should return a DTableReference with the same
   * name as the DTable.
   * 
   * @return the converted name
   */
  DTableReference asTableReference();

  /**
   * Get the catalog name for this object. No requirement is made for
   * null values or empty strings.
   */
  String getCatalog();

  /**
   * Get fully qualified name for this object. The case-sensitivity of this
   * name depends on the object's implementation. No requirement is made for
   * null values or empty strings.
   */
  String getFullName();

  /**
   * Get the owner name for this object. No requirement is
   * made for null values or empty strings.
   */
  String getOwnerName();

  /**
   * Get the table name. Just the table name, without the owner or
   * catalog qualifier. No requirement is made for null values
   * or empty strings.
   */
  String getTableName();

  /**
   * Is this table name valid for comparison. If the name is invalid then this
   * DTableName is not partiipating in the matcher.
   */
  boolean isTableNameValid();

  /**
   * Determines whether this table name matches the passed in table name, which
   * may be null. This object and the passed object must both be provided by
   * the same DBMS vendor or at least have compatible catalog and owner
   * name settings, since the entire fully qualified name is compared
   * including the catalog and owner, if defined by the DBMS.
   * @param other Table name to compare
   * @param caseSensitive Whether the string comparison is case sensitive
   * @return true if the table names match, false otherwise
   */
  boolean matchesName(DTableName other, boolean caseSensitive);
}
