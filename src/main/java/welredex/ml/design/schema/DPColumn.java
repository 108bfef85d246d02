package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;

/**
 * A parameter of a stored procedure.
 */
public interface DPColumn extends DObject {

  /** Returns the parameter name. */
  String getName();

  /** Returns the position of the parameter, starting at 1. */
  int getOrdinal();

  /** Returns the parameter type. */
  DType getType();

  /**
   * Returns the kind of parameter: <code>DatabaseMetaData.procedureColumnIn</code>,
   * <code>procedureColumnInOut</code>, <code>procedureColumnOut</code> and so on.
   */
  short getMode();

  /**
   * Hash and equality over name, ordinal, mode and type.
   */
  static class Helper {
    /**
     * The hash is folded in the order name, ordinal, mode, type, starting from 17. It uses the
     * same four fields as equalPColumns, so parameters that are equal also hash alike.
     */
    public static int computeHash(DPColumn col) {
      return ObjectHelper.hashCode(
        ObjectHelper.hashCode(
          ObjectHelper.hashCode(
            ObjectHelper.hashCode(17, col.getName()), col.getOrdinal()), col.getMode()), col.getType());
    }

    public static boolean equalPColumns(Object a, Object b) {
      if (a == b) return true;
      // A null or a non-DPColumn on either side is unequal. Two nulls are equal only through the
      // identity check above.
      if (!(a instanceof DPColumn) || !(b instanceof DPColumn)) return false;
      DPColumn c1 = (DPColumn) a;
      DPColumn c2 = (DPColumn) b;
      return ObjectHelper.equals(c1.getName(), c2.getName()) &&
             c1.getOrdinal() == c2.getOrdinal() &&
             c1.getMode() == c2.getMode() &&
             ObjectHelper.equals(c1.getType(), c2.getType());
    }
  }
}
