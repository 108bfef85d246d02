package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * A table reference. This specialization of DTableName implements Comparable also.
 * This can be used as a reference to a DTable object, but must still be resolved
 * to a DTable before using as a DTable.
 */
public final class DTableReference implements DTableName, Comparable {

  /**
   * A cache of the instances made by fromName.
   */
  private static final Map<String, DTableReference> _cache =
      new HashMap<String, DTableReference>();

  /**
   * Catalog name for this table, null if not qualified with a catalog
   */
  private String _catalog;

  /**
   * A cache of the concatenated full name. To avoid the
   * cost of building this string upon construction, we only calculate it
   * on demand, via getFullName.
   */
  private String _fullName;

  /**
   * Owner name for this table, null if not qualified with an owner
   */
  private String _owner;

  /**
   * Table name without the owner or catalog qualifier
   */
  private String _table;

  /**
   * Create an instance using the individual pieces of the full name. See
   * fromName for a factory method.
   * @param name Either a table name w/out an owner or catalog or a fully
   * qualified table name with an owner or an owner and a catalog
   */
  public DTableReference(final String name) {
    // A null or empty name leaves every part null, giving an empty full name.
    if (StringHelper.isNotEmpty(name)) {
      _table = name;
      // Splits on the last two dots: "c.o.t" gives catalog "c", owner "o", table "t"; "a.b.c.t"
      // gives catalog "a.b", owner "c", table "t".
      final int lastDot = name.lastIndexOf('.');
      if (lastDot != -1) {
        _table = name.substring(lastDot + 1);
        _owner = name.substring(0, lastDot);
        final int nextToLastDot = _owner.lastIndexOf('.');
        if (nextToLastDot != -1) {
          _catalog = _owner.substring(0, nextToLastDot);
          _owner = _owner.substring(nextToLastDot+1);
        }
      }
    }
  }

  /**
   * Create an instance using the individual pieces of the full name. See
   * fromName for a factory method.
   * @param aCatalog Catalog name without any owner or table qualifiers
   * @param anOwner Owner name without any owner or table qualifiers
   * @param aTable Table name without any owner or table qualifiers
   */
  public DTableReference(final String aCatalog, final String anOwner,
      final String aTable) {
    _catalog = aCatalog;
    _owner = anOwner;
    _table = aTable;
  }

  /**{@inheritDoc}*/
  public DTableReference asTableReference() {
    return this;
  }

  /**
   * Throws ClassCastException for any argument that is not a DTableReference.
   */
  public int compareTo(final Object obj) {
    final DTableReference other = (DTableReference)obj;
    return ObjectHelper.compareTo(getFullName(), other.getFullName());
  }

  /**{@inheritDoc}*/
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof DTableReference)) {
      return false;
    }

    final DTableReference tr = (DTableReference)obj;

    // Equality and hashCode use only the full name, so references built from "o.t" and from ("",
    // "o", "t") are equal.
    return StringHelper.equals(getFullName(), tr.getFullName());
  }

  /**
   * Factory method, instances that are currently memory resident are found in
   * the cache and returned, otherwise, a new instance is created.
   * This method always makes a qualified name, i.e. tablename, ownername.tablename,
   * or catalog.ownername.tablename.
   * @return A reference for the given name
   */
  public static DTableReference fromName(final String name) {
    if (name == null) {
      return null;
    }
    // The cache is shared across threads and never evicted, so every distinct name seen stays in
    // memory.
    synchronized (_cache) {
      DTableReference ref = _cache.get(name);
      if (ref == null) {
        ref = new DTableReference(name);
        _cache.put(name, ref);
        final String full = ref.getFullName();
        // Also stores the normalized full name so later lookups by that spelling reuse this
        // instance; an existing entry under that key is replaced.
        if (!StringHelper.equals(name, full)) {
          _cache.put(full, ref);
        }
      }
      return ref;
    }
  }

  /**
   * Get the catalog name for this reference.
   * @return catalog qualifier for this reference
   */
  public String getCatalog() {
    return _catalog;
  }

  /**
   * Calculate the full name or return the cached concatenated full name. This method always
   * makes a qualified name, i.e. tablename, ownername.tablename, or
   * catalog.ownername.tablename.
   * @return the "catalog.owner.tablename" string for this table
   */
  public String getFullName() {
    // Computed lazily and cached; this is sound because the name parts are never changed after
    // construction.
    if (_fullName == null) {
      final StringBuilder b = new StringBuilder();
      // Empty parts are left out with their dot, so catalog "c", empty owner and table "t" give
      // "c.t".
      if (StringHelper.isNotEmpty(_catalog)) {
        b.append(_catalog);
        b.append('.');
      }
      if (StringHelper.isNotEmpty(_owner)) {
        b.append(_owner);
        b.append('.');
      }
      if (_table != null) {
        b.append(_table);
      }
      _fullName = b.toString();
    }
    return _fullName;
  }

  /**
   * Get the owner name for this reference.
   * @return owner qualifier for this reference
   */
  public String getOwnerName() {
    return _owner;
  }

  /**
   * Get the table name without the owner qualifier.
   * @return the base table name.
   */
  public String getTableName() {
    return _table;
  }

  /**{@inheritDoc}*/
  public int hashCode() {
    return ObjectHelper.hashCode(17, getFullName());
  }

  /**
   * Is this table name valid for comparison. If the name is invalid then this
   * DTableReference is not participating in the matcher.
   * 
   * @return validity of the table name
   */
  public boolean isTableNameValid() {
    return StringHelper.isNotEmpty(_table);
  }

  /**
   * Determines whether this table name matches the passed in table reference,
   * which may be null. This object and the passed object must both be provided by
   * the same DBMS vendor or at least have compatible catalog and owner
   * name settings, since the entire fully qualified name is compared
   * including the catalog and owner, if defined by the DBMS.
   * 
   * @param other Table name to compare
   * @param caseSensitive Whether the string comparison is case sensitive
   * @return true if the table names match, false otherwise
   */
  public boolean matchesName(DTableName other, boolean caseSensitive) {
    if (other == null) {
      return false;
    }
    if (other == this) {
      // Shortcut for identical objects
      return true;
    }
      
    // Do the comparison of the various components

    final String otherCatalog = other.getCatalog();
    final String otherOwner = other.getOwnerName();
    final String otherTable = other.getTableName();

    // An other without a table name never matches, even when this reference also has none.
    if (StringHelper.isEmptyOrNull(otherTable)) {
      return false;
    }

    boolean match;

    // If both this and other contain catalog
    // then the catalog needs to be a match
    if (StringHelper.isNotEmpty(otherCatalog) && StringHelper.isNotEmpty(_catalog)) {
      match = caseSensitive ? StringHelper.equals(otherCatalog, _catalog) :
              StringHelper.equalsIgnoreCase(otherCatalog, _catalog);
      if (!match) {
        return false;
      }
    }

    // If both this and other contain owner info
    // then the owner needs to be a match
    if (StringHelper.isNotEmpty(otherOwner) && StringHelper.isNotEmpty(_owner)) {
      match = caseSensitive ? StringHelper.equals(otherOwner, _owner) :
              StringHelper.equalsIgnoreCase(otherOwner, _owner);
      if (!match) {
        return false;
      }
    }

    // The table name always needs to match
    match = caseSensitive ? StringHelper.equals(otherTable, _table) :
            StringHelper.equalsIgnoreCase(otherTable, _table);

    return match;
  }

  /**
   * Null-safe conversion of a DTableName to a DTableReference.
   */
  public static DTableReference toTableReference(DTableName name) {
    return name != null ? name.asTableReference() : null;
  }
  
  /**{@inheritDoc}*/
  public String toString() {
    return getFullName();
  }
}
