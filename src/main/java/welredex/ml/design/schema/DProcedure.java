package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;

/**
 * A stored procedure with its parameters.
 */
public interface DProcedure extends DObject {

  String getCatalog();

  String getOwnerName();

  String getProcedureName();

  /** Returns the name qualified by the owner, if there is one. */
  String getFullName();

  DPColumn[] getPColumns();

  /**
   * Hash and equality over the names and the parameters, compared in order.
   */
  static class Helper {
    /**
     * The hash uses the same four fields as equalProcedures. Changing the fields in one without
     * the other breaks hashed collections.
     */
    public static int computeHash(DProcedure proc) {
      int result = 17;
      result = ObjectHelper.hashCode(result, proc.getCatalog());
      result = ObjectHelper.hashCode(result, proc.getOwnerName());
      result = ObjectHelper.hashCode(result, proc.getProcedureName());
      result = ObjectHelper.hashCode(result, proc.getPColumns());
      return result;
    }

    /**
     * The order of the comparisons affects only speed, not the result.
     */
    public static boolean equalProcedures(Object a, Object b) {
      if (a == b) return true;
      if (!(a instanceof DProcedure) || !(b instanceof DProcedure)) return false;
      DProcedure p1 = (DProcedure) a;
      DProcedure p2 = (DProcedure) b;
      return ObjectHelper.equals(p1.getProcedureName(), p2.getProcedureName()) &&
             ObjectHelper.equals(p1.getOwnerName(), p2.getOwnerName()) &&
             ObjectHelper.equals(p1.getCatalog(), p2.getCatalog()) &&
             ObjectHelper.equals(p1.getPColumns(), p2.getPColumns());
    }
  }
}
