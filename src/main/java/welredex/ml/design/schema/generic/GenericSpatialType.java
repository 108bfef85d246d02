package welredex.ml.design.schema.generic;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.schema.DSpatialType;
import welredex.ml.design.schema.DSpatialTypeImpl;
import welredex.ml.design.schema.Factory;

/**
 * The GenericSpatialType class is a spatial type that belongs to a given
 * factory.
 *
 */
public class GenericSpatialType extends DSpatialTypeImpl
{
  /**
   * Construct a GenericSpatialType from the given arguments.
   *
   * @param javaType   The host variable type.
   * @param typeName   The name of the SQL type.
   * @param length     The length of the type.
   * @param factory    The factory that created this type.
   */
  public GenericSpatialType(JDBCType javaType, String typeName,
    Integer length, Factory factory)
  {
    // The superclass stores the type description; this class only adds the owning factory.
    super(javaType, typeName, length);
    // Every later getXMLMarshaller call goes through this field, so it must be set before the
    // object is used.
    _factory = factory;
    // The assert runs only with assertions enabled; otherwise a null factory is caught later, when
    // getXMLMarshaller dereferences it.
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
    // Equality is structural and left to the shared helper, so instances from different factories
    // can still compare equal.
    return DSpatialType.Helper.equalTypes(this, that);
  }

  /**
   * Get a hash code for the contents of this object.
   *
   * @return   A hash code of the contents of the object.
   */
  public int hashCode()
  {
    // Must use the same helper family as equals so that equal types always produce equal hash
    // codes.
    return DSpatialType.Helper.computeHash(this);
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
    // Marshalling is chosen by the factory, so each database kind can render types its own way.
    return getFactory().getTypeMarshaller();
  }

  private final Factory  _factory;
}
