/*
 * Holds a procedure parameter's name, ordinal, type and mode in final fields that are set once by
 * the constructor and read through the DPColumn getters. Subclasses must supply equals and
 * hashCode, which DPColumn.Helper can compute over these four values.
 */
package welredex.ml.design.schema;

/**
 * This class provides a partial implementation of the DPColumn interface.
 */
public abstract class DPColumnImpl extends DObjectImpl implements DPColumn {

  private final String _name;
  private final int _ordinal;
  private final DType _type;
  private final short _mode;

  protected DPColumnImpl(String name, int ordinal, DType type, short mode) {
    _name = name;
    _ordinal = ordinal;
    _type = type;
    _mode = mode;
  }

  public abstract boolean equals(Object obj);

  public abstract int hashCode();

  public String getName() {
    return _name;
  }

  public int getOrdinal() {
    return _ordinal;
  }

  public DType getType() {
    return _type;
  }

  public short getMode() {
    return _mode;
  }

  public String toString() {
    return _name;
  }
}
