package welredex.ml.design.schema;

import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;

/**
 * Generic representation of a schema type.
 */
public interface DType extends DObject {
  /**
   * Outcome of mapping this type onto UL; the values other than SUPPORTED and UNSUPPORTED mark
   * partial or converted support.
   */
  public static enum ULSupport {
    SUPPORTED, UNSUPPORTED, SPATIAL_SUBSET_SUPPORTED, NCHAR_TOO_LONG, VARBIT_CONVERTED
  }

  /**
   * Returns the ASA equivalent DType.
   * 
   * @return The ASA equivalent DType if one exists.
   * @exception JDBCUnknownTypeException if there is no ASA equivalent DType.
   */
  public DType getASAEquivalent() throws JDBCUnknownTypeException;

  /**
   * The display name of the type, e.g. varchar, char, integer etc. This is the
   * name that should be used when displaying the type in the design center GUI.
   */
  public String getDisplayName();

  /**
   * The basic datatype of this type.
   * 
   * @return the datatype as one of the types defined by JDBCType.
   */
  public JDBCType getType();

  /**
   * The specific name of the type as specified in the system tables of the
   * DBMS.
   * 
   * @return a type name as returned by SQLGetTypeInfo. This is what should be
   * added to the Table DDL.
   */
  public String getTypeName();

  /**
   * Returns the UL equivalent DType.
   * 
   * @return The UL equivalent DType if one exists.
   * @exception JDBCUnknownTypeException if there is no UL equivalent DType.
   */
  public DType getULEquivalent() throws JDBCUnknownTypeException;

  /**
   * True if this is a unique identifier column
   */
  public boolean isIdentity();

  /**
   * Describes how far this type is supported in UL, as one of the ULSupport values.
   */
  public ULSupport getULSupport();

}
