package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;

import java.util.Comparator;

public interface DColumn extends DObject, DColumnName, DHashKey.DHashKeyMakerComp {
  
  static final Comparator<DColumn> ORDINAL_SORTER = new Comparator<DColumn>() {
      public int compare(DColumn l, DColumn r) {
        // Plain int subtraction, which overflows only for ordinals more than Integer.MAX_VALUE
        // apart. Typical ordinals are small.
        return l.getOrdinal() - r.getOrdinal();
      }
  };

  /**
   * Return the column name
   *
   * @return the column name
   */
  String getName();

  /**
   * Return the column ordinal
   *
   * @return the column ordinal
   */
  int getOrdinal();

  /**
   * Return the column DType
   *
   * @return the column DType
   */
  DType getType();

  /**
   * Return true if the column is nullable; false if the column is not nullable
   *
   * @return true if the column is nullable; false if the column is not nullable
   */
  boolean isNullable();
  
  /**
   * Return default value of column; null if none, or none known.
   *
   * @return default value of column; null if none, or none known
   */
  String getDefault();

  /**
   * Returns reasonable equivalent to default setting on local (SQL Anywhere) server version of table.
   *
   * @return String reasonable equivalent, or null if can't be determined.
   */
  String getASAEquivalentDefault();
  
  /**
   * Returns reasonable equivalent to default setting on local (Ultralight) server version of table.
   *
   * @return String reasonable equivalent, or null if can't be determined.
   */
  String getULEquivalentDefault();
  

  /**
   * Return true if the column is part of a primary key; false otherwise
   *
   * @return true if the column is part of a primary key; false otherwise
   */
  boolean isPrimaryKey();

  /**
   * The hash and equality helpers are layered: Unordered compares key, nullability, default and
   * type; NonKey adds the ordinal; the full version adds the name. Keep each hash in step with its
   * matching equality check.
   */
  static class Helper {

    // compute some of the statistics on the column as part of a key
    public static int computeHash(DColumn col) {
      return ObjectHelper.hashCode(computeHashNonKey(col), col.getName());
    }

    public static int computeHashNonKey(DColumn col) {
      return ObjectHelper.hashCode(computeHashNonKeyUnordered(col), col.getOrdinal());
    }

    public static int computeHashNonKeyUnordered(DColumn col) {
      // Seed 17, then fold in the primary-key flag, type, nullability and default. These are
      // exactly the fields sameColumnsNonKeyUnordered compares.
      return ObjectHelper.hashCode(
            ObjectHelper.hashCode(
              ObjectHelper.hashCode(
                ObjectHelper.hashCode(17, col.isPrimaryKey()),
                col.getType()),
              col.isNullable()),
            col.getDefault());
    }

    public static boolean equalColumns(Object o1, Object o2) {
      if (o1 == o2) return true;
      if (o1 instanceof DColumn && o2 instanceof DColumn) {
        return (Helper.sameColumns((DColumn)o1, (DColumn)o2));
      }
      else {
        return false;
      }
    }

    public static boolean sameColumns(DColumn c1, DColumn c2) {
      if (c1 == c2) return true;
      // The caller passes non-null columns to the NonKey variants, which do not check for null.
      if (c1 == null || c2 == null) return false;
      return (ObjectHelper.equals(c1.getName(), c2.getName()))
          && (sameColumnsNonKey(c1, c2));
    }

    public static boolean sameColumnsNonKey(DColumn c1, DColumn c2) {
      return (c1.getOrdinal() == c2.getOrdinal()) &&
          sameColumnsNonKeyUnordered(c1, c2);
    }

    public static boolean sameColumnsNonKeyUnordered(DColumn c1, DColumn c2) {
      // column ordering is not considered here; the ordinal is compared in sameColumnsNonKey
      return (c1.isPrimaryKey() == c2.isPrimaryKey()) && (c1.isNullable() == c2.isNullable()) &&
             ((!ObjectHelper.isDefined(c1.getDefault()) && !ObjectHelper.isDefined(c2.getDefault())) ||
               ObjectHelper.equals(c1.getDefault(), c2.getDefault())) &&
             ObjectHelper.equals(c1.getType(), c2.getType());
    }

  }
}
