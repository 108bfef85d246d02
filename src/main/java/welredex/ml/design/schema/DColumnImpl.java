package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.schema.asa.ASAColumn;
import welredex.ml.design.schema.ul.ULColumn;

import java.text.CollationKey;
import java.text.Collator;
import java.util.logging.Logger;

/**
 * This class provides a partial implementation of the DColumn interface.
 */
public abstract class DColumnImpl extends DObjectImpl implements DColumn {

  private static final Logger logger = PackageLogger.logger;

  private DColumnReference _ref;
  private int _ordinal;
  private DType _type;
  private boolean _isNullable;
  private boolean _isPrimaryKey;
  private String _defaultValue;

  /**
   * The hash key pairs the collation key of the column name with a comparator for the other
   * fields. Equality requires the same comparator instance and a match under it.
   */
  public static class HashKey implements DHashKey {
    public final DHashComparator _comparator;
    public final CollationKey _name;
    public final DColumnImpl _outer;

    public HashKey(DColumnImpl col, Collator coll, DHashComparator comparator) {
      _comparator = comparator;
      // Names are compared through the collator, so whether case or accents matter depends on how
      // the collator was configured.
      _name = coll.getCollationKey(col.getName());
      _outer = col;
    }

    public boolean equals(Object obj) {
      if (obj == this) return true;
      if (obj == null) return false;
      if (!(obj instanceof HashKey)) return false;

      HashKey o = (HashKey) obj;
      // The comparator is compared by reference, so keys built with ORDERED_COMPARATOR and
      // UNORDERED_COMPARATOR never match each other.
      return ObjectHelper.equals(this._name, o._name) && (this._comparator == o._comparator) && this._comparator.areEqual(this, o);
    }

    public int hashCode() {
      return ObjectHelper.hashCode(_comparator.partialHashCode(this), _name);
    }

    public Object getSource() {
      return _outer;
    }
  }

  public static final DHashComparator ORDERED_COMPARATOR = new DHashComparator() {
    public boolean areEqual(DHashKey key1, DHashKey key2) {
      HashKey h1 = (HashKey) key1;
      HashKey h2 = (HashKey) key2;
      return DColumn.Helper.sameColumnsNonKey(h1._outer, h2._outer);
    }

    public int partialHashCode(DHashKey key) {
      return DColumn.Helper.computeHashNonKey(((HashKey) key)._outer);
    }
  };

  /**
   * Ignores the ordinal, so columns at different positions can still match on name and definition.
   */
  public static final DHashComparator UNORDERED_COMPARATOR = new DHashComparator() {
    public boolean areEqual(DHashKey key1, DHashKey key2) {
      HashKey h1 = (HashKey) key1;
      HashKey h2 = (HashKey) key2;
      return DColumn.Helper.sameColumnsNonKeyUnordered(h1._outer, h2._outer);
    }

    public int partialHashCode(DHashKey key) {
      return DColumn.Helper.computeHashNonKeyUnordered(((HashKey) key)._outer);
    }
  };

  protected DColumnImpl(String name, int ordinal, DType type, boolean isPrimaryKey, boolean isNullable, String defaultValue) {
    this._ref = new DColumnReference(name);
    this._ordinal = ordinal;
    this._type = type;
    this._isPrimaryKey = isPrimaryKey;
    this._isNullable = isNullable;
    this._defaultValue = defaultValue;
  }

  /**
   * Return a column reference based on this instance
   */
  public DColumnReference asColumnReference() {
      return _ref;
  }

  /**
   * Construct a collation key object for this object, given a comparator to perform the collation
   *
   * @param comparator the collation comparator
   * @param hashKeyComparator the comparator used by the key
   *
   * @return the newly constructed DHashKey object, or null if either argument is null
   */
  public DHashKey asHashKey(Collator comparator, DHashComparator hashKeyComparator) {
    if (hashKeyComparator == null || comparator == null) {
      return (null);
    }
    else {
      return (new HashKey(this, comparator, hashKeyComparator));
    }
  }

  /**
   * Return whether the object should be considered equal
   *
   * @see java.lang.Object#equals
   */
  public abstract boolean equals(Object obj);

  public String getName() {
    return _ref.getName();
  }

  public int getOrdinal() {
    return _ordinal;
  }

  public DType getType() {
    return _type;
  }

  /**
   * Return the XMLMarshaller for this class.
   */
  public XMLMarshaller getXMLMarshaller() {
      return getFactory().getColumnMarshaller();
  }

  /**
   * Return a hashcode for the object
   *
   * @see java.lang.Object#hashCode
   */
  public abstract int hashCode();

  /**
   * Return whether the name of the column is legal
   */
  public boolean isColumnNameValid() {
    return _ref.isColumnNameValid();
  }

  public boolean isNullable() {
    return _isNullable;
  }

  // the stored default is treated as a SQL Anywhere default; the UltraLight form is derived on request
  public String getDefault () {
    return _defaultValue;
  }

  public String getASAEquivalentDefault () {
    // Returns the stored default only if SQL Anywhere recognizes it, otherwise null.
    return ASAColumn.isKnownDefault(getDefault()) ? getDefault() : null;
  }

  public String getULEquivalentDefault() {
    String asaEquiv = getASAEquivalentDefault();
    if (asaEquiv == null) {
      return null;
    }
    
    // strip outer whitespace and enclosing parentheses
    asaEquiv = asaEquiv.trim();
    // Strips paired outer parentheses repeatedly, so "((0))" becomes "0". Input such as "(a)+(b)"
    // also loses its outer characters, becoming "a)+(b".
    while (asaEquiv.startsWith ("(") && asaEquiv.endsWith(")")) {
      asaEquiv = asaEquiv.substring(1, asaEquiv.length() - 1);
    }

    String asaUpper = asaEquiv.toUpperCase();
    // Case-insensitive. For example, "getdate()", "Today(*)" and "now()" all map to UltraLight's
    // CURRENT TIMESTAMP.
    if (asaUpper.matches("GETDATE\\(.*\\)") || asaUpper.matches("TODAY\\(.*\\)") || asaUpper.matches("NOW\\(.*\\)")) {
      return "CURRENT TIMESTAMP";
    } else {
      // The stripped form is returned, not the original text, and only if UltraLight recognizes
      // it.
      return ULColumn.isKnownDefault(asaEquiv) ? asaEquiv : null;
    }
  }

  public boolean isPrimaryKey() {
    return _isPrimaryKey;
  }

  /**
   * Return whether the it matches the name
   *
   * @see DColumnName#matchesName
   */
  public boolean matchesName(DColumnName name, boolean ignoreCase) {
    return _ref.matchesName(name, ignoreCase);
  }

  /**
   * Set the column name for the object
   *
   * @param name the name of the new column
   */
  protected void setName(String name) {
    // Renaming replaces the reference, so any reference already returned by asColumnReference
    // keeps the old name.
    this._ref = new DColumnReference(name);
  }

  /**
   * Set whether the object is nullable or not
   *
   * @param isNullable whether the object is nullable
   */
  protected void setNullable(boolean isNullable) {
    this._isNullable = isNullable;
  }

  /**
   * Set the default value for the column
   *
   * @param defaultValue the default value to set into the column
   */
  protected void setDefault(String defaultValue) {
    this._defaultValue = defaultValue;
  }

  /**
   * Set whether this column is a primary key; does not reject it if there isn't a primary key already defined for the table.
   *
   * @param isPrimaryKey whether the object is a primary key
   */
  protected void setPrimaryKey(boolean isPrimaryKey) {
    this._isPrimaryKey = isPrimaryKey;
  }

  /**
   * Set the DType for the object
   *
   * @param type the type for the object
   */
  protected void setType(DType type) {
    this._type = type;
  }
}
