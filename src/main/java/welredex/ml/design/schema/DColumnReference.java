/*
 * Holds one column name and compares it with other column names. fromName hands out shared
 * instances from a synchronized map, so repeated requests for the same string return the same
 * object, while the public constructor always builds a new one. equals, hashCode, compareTo and
 * toString all go through the stored name only.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.StringHelper;

import java.util.HashMap;
import java.util.Map;

public final
class DColumnReference implements  DColumnName,
                                   Comparable
{

  
  
  /**
   * Keyed by the exact string passed to fromName. Entries are added under the map's own lock and
   * are never removed in this class.
   */
  private static final Map<String, DColumnReference>
    _cache = new HashMap<String, DColumnReference>();

  
  
  /**
   * Stays null when the constructor gets a null or empty string, and isColumnNameValid then
   * returns false.
   */
  private String _columnName;

  
  
  /**
   * Orders by name through ObjectHelper. The argument is cast directly, so anything other than a
   * DColumnReference throws ClassCastException.
   */
  public int compareTo(Object obj)
  {
    DColumnReference result;
    result = (DColumnReference)obj;

    int comparison;
    comparison =
      ObjectHelper.compareTo(
        this._columnName,
        result._columnName );
    
    return comparison;
  }
  
  
  public boolean equals(Object obj) {

    if (obj == this) return true;

    if (!(obj instanceof DColumnReference)) return false;

    DColumnReference      cName = (DColumnReference) obj;


    boolean result=false;
    result = StringHelper.equals( this._columnName, cName._columnName );

    return result;

  } //method

  
  
  
  
  
  
  
  
  
  /**
   * A null name returns null and is never cached. The lookup and the insert share one lock, so two
   * threads asking for "ID" at once both get the single cached instance.
   */
  public static DColumnReference fromName(final String name) {

    if (name == null) return null;

    DColumnReference cName;

    synchronized (_cache) {

      cName = _cache.get(name);

      if (cName == null) {

        cName = new DColumnReference(name);

        _cache.put(name, cName);

      } //if

    } //synch

    return cName;

  } //static method


  
  
  
  
  public int hashCode() {

    return ObjectHelper.hashCode(17, _columnName);

  }
  
  
  
  public boolean isColumnNameValid() {
    
    boolean result;
    result = StringHelper.isNotEmpty(_columnName);
    return result;
  }

  
  
  /**
   * Returns true only when the other name is non-empty and equal to this name. Case is ignored
   * when caseSensitive is false, so "Id" matches "ID".
   */
  public boolean matchesName(DColumnName columnName, boolean caseSensitive) {

    boolean result=false;
    
    if (columnName == null) 
    {
      result = false;
      return result;
    }

    // The same object matches before its name is checked, so this returns true even when the name
    // is empty.
    if (columnName == this) 
    {
      result = true;
      return result;
    }

    String incomingName;
    incomingName = columnName.getName();

    // An empty or null incoming name never matches, even if this reference's own name is empty
    // too.
    if (StringHelper.isEmptyOrNull(incomingName)) 
    {
      result = false;
      return result;
    } //if

    if (caseSensitive) 
    {
      result = StringHelper.equals(incomingName, this._columnName);
    } 
    else 
    {
      result = StringHelper.equalsIgnoreCase(incomingName, this._columnName);
    }

    return result;
  } //method

  
  
  public String getName() {
    return _columnName;
  }

  
  /**
   * Bypasses the cache in fromName. A null or empty name leaves _columnName null.
   */
  public DColumnReference(final String name) {
    if (StringHelper.isNotEmpty(name)) {

      _columnName = name;

    } //if

  } 

  
  
  /**
   * Null-safe conversion: a null source gives null, otherwise the source does its own conversion.
   */
  public static DColumnReference toColumnReference(DColumnName source)
  {
    DColumnReference result;
    
    result = (null != source) ? source.asColumnReference() : null;
    
    return result;
  } //method


  
  
  public DColumnReference asColumnReference() {
    return this;
  } //method



  
  public String toString() {
    return this.getName();
  } //method
  
};
