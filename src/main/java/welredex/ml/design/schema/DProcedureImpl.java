package welredex.ml.design.schema;

/**
 * This class provides a partial implementation of the DProcedure interface. A null parameter
 * array is held as an empty one.
 */
public abstract class DProcedureImpl extends DObjectImpl implements DProcedure {

  private final String _catalog;
  private final String _owner;
  private final String _name;
  private final DPColumn[] _columns;

  protected DProcedureImpl(String catalog, String owner, String procName, DPColumn[] columns) {
    _catalog = catalog;
    _owner = owner;
    _name = procName;
    // A null array becomes an empty one, so getPColumns never returns null from this class.
    _columns = (columns != null) ? columns : new DPColumn[0];
  }

  public abstract boolean equals(Object obj);

  public abstract int hashCode();

  public String getCatalog() {
    return _catalog;
  }

  public String getOwnerName() {
    return _owner;
  }

  public String getProcedureName() {
    return _name;
  }

  /**
   * The held array is returned itself, so changing its elements changes this procedure.
   */
  public DPColumn[] getPColumns() {
    return _columns;
  }

  /**
   * getFullName is left to subclasses.
   */
  public String toString() {
    return getFullName();
  }
}
