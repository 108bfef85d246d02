package welredex.ml.design.schema.generic;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DForeignKey;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableImpl;
import welredex.ml.design.schema.DTrigger;
import welredex.ml.design.schema.Factory;

/**
 * The GenericTable class is a container for the columns and the foreign keys,
 * and also captures the table's name and remarks from the database.
 *
 */
public class GenericTable extends DTableImpl
{
  /**
   * Construct a GenericTable from the given arguments.
   *
   * @param name       The name of the table.
   * @param schema     The schema of the table.
   * @param remarks    The remarks associated with the table.
   * @param type       The database specific type of the table.
   * @param temporary  True if the table is a temporary table.
   * @param columns    The columns contained in the table.
   * @param keys       The foreign keys of this table, if any.
   * @param triggers   The triggers for the table, if any.
   * @param factory    The factory that created this object.
   */
  public GenericTable(String name, String schema, String remarks, String type,
    boolean temporary, DColumn[] columns, DForeignKey[] keys,
    DTrigger[] triggers, Factory factory)
  {
    // Columns, keys and triggers are held by the superclass; the arrays are passed on as given.
    super(name, schema, remarks, type, temporary, columns, keys, triggers);
    _factory = factory;
    // With assertions disabled, a null factory is not reported here but when the marshaller is
    // first requested.
    assert _factory != null : factory;
  }

  /**
   * Get a hash code for this type. We defer to the DTable implementation of
   * this.
   *
   * @return   A hash code for this object.
   */
  public int hashCode()
  {
    // Hash code and equality both come from the table helper, which keeps the equals and hashCode
    // contract in one place.
    return DTable.Helper.computeHash(this);
  }

  /**
   * Test for equality of this table with the other object. We defer to the
   * DTable implementation of this for our equality test.
   *
   * @param that The object to compare for equality.
   *
   * @return   True if the two tables contain the same values.
   */
  public boolean equals(Object that)
  {
    // The factory is not part of table equality, so equal tables may come from different
    // factories.
    return DTable.Helper.equalTables(this, that);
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
    // Tables use the table marshaller of their factory, unlike types, which use the type
    // marshaller.
    return getFactory().getTableMarshaller();
  }

  private final Factory  _factory;
}
