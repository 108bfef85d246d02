package welredex.ml.design.schema.generic;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.schema.DStringType;
import welredex.ml.design.schema.DStringTypeImpl;
import welredex.ml.design.schema.Factory;

/**
 * The GenericStringType class is a string type that belongs to a given
 * factory.
 *
 */
public class GenericStringType extends DStringTypeImpl
{
  /**
   * Construct a GenericStringType from the given arguments.
   *
   * @param javaType   The host variable type.
   * @param length     The maximum length of the string.
   * @param typeName   The SQL type that this type refers to.
   * @param factory    The factory object that created this.
   */
  public GenericStringType(JDBCType javaType, int length, String typeName,
    Factory factory)
  {
    // The length is an int here, while the spatial type takes an Integer that may be null.
    super(javaType, length, typeName);
    _factory = factory;
    // The assert runs only with assertions enabled; a null factory otherwise shows up on the first
    // marshaller lookup.
    assert _factory != null : factory;
  }

  /**
   * Test for equality of this type and the given object. This method restricts
   * its checking to types, they must be "alike."
   *
   * @param   that   The other object to test for equality.
   *
   * @return   True if the given object is equivalent to this type.
   */
  public boolean equals(Object that)
  {
    // Compares type structure through the shared helper; the owning factory plays no part in the
    // result.
    return DStringType.Helper.equalTypes(this, that);
  }

  /**
   * Get the factory that generates this object.
   *
   * @return   The factory that created this object.
   */
  public Factory getFactory()
  {
    return _factory;
  }

  /**
   * Get the XMLMarshaller for this object.
   *
   * @return   The marshaller used to render the object in XML.
   */
  public XMLMarshaller getXMLMarshaller()
  {
    // Types use the factory's type marshaller, not a marshaller held by the object itself.
    return getFactory().getTypeMarshaller();
  }

  /**
   * Get a hash code for the contents of this object.
   *
   * @return   A hash code of the contents of the object.
   */
  public int hashCode()
  {
    // Kept paired with equals through the same helper, so hash-based collections stay consistent.
    return DStringType.Helper.computeHash(this);
  }

  private final Factory  _factory;
}
