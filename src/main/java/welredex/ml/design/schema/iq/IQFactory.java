package welredex.ml.design.schema.iq;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.generic.GenericFactory;

/**
 * The IQFactory class is the factory that generates the DS objects for Sybase
 * IQ.
 *
 */
public class IQFactory extends GenericFactory
{
  /**
   * Construct a very minimal IQFactory object.
   */
  private IQFactory()
  {
    // The constructor is private, so the only instance is the singleton below.
    super(DatabaseKind.IQ);
  }

  /**
   * Returns an IQ column based on the arguments passed in.
   *
   * @param  name           The name of the column.
   * @param  ordinal        The ordinal of the column.
   * @param  type           The type of the column.
   * @param  isPrimaryKey   True if the column is in the primary key.
   * @param  isNullable     True if the column allows nulls.
   * @param  defaultValue   The default value.
   * @return  An IQColumn created from the arguments.
   */
  public DColumn createColumn(String name, int ordinal, DType type,
    boolean isPrimaryKey, boolean isNullable, String defaultValue)
      throws JDBCUnknownTypeException
  {
    // Every column this factory builds is an IQColumn, so literal NULL defaults are always
    // cleared.
    return new IQColumn(name, ordinal, type, isPrimaryKey, isNullable, defaultValue);
  }

  /**
   * Returns an typed array of columns. This is needed to allow polymorphic
   * behavior independent of the implementing class.
   *
   * @param size  The size of the array to construct.
   * @return  The constructed array.
   */
  public DColumn[] createColumnArray(int size)
  {
    // The array has the IQColumn runtime type but starts with every element null; callers must
    // fill it.
    return new IQColumn[size];
  }

  /**
   * Get the IQ factory singleton.
   *
   * @return The default factory.
   */
  public static IQFactory getInstance()
  {
    // The instance is created eagerly during class initialization, so it is never null here.
    return IQFactory._singleton;
  }

  /**
   * Returns whether the objects in the database are case sensitive; for IQ
   * they are not.
   *
   * @return Always false.
   */
  public boolean isCaseSensitive()
  {
    // A fixed false value, independent of any connection or database setting.
    return false;
  }

  /**
   * Created when the class is initialized. IQColumn.getFactory returns this instance.
   */
  private static final IQFactory _singleton = new IQFactory();
}
