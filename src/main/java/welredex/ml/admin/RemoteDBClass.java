/*
 * Describes a remote database class: a name, an SA or UL type and an optional description. The
 * type maps to the one-letter tokens S and U and back.
 */
package welredex.ml.admin;

public class RemoteDBClass
{
  private String _name;
  private RemoteDBType _type;
  private String _description;

  public void setDescription(String description)
  {
    this._description = description;
  }
  public String getDescription()
  {
    return this._description;
  }
  public void setName(String name)
  {
    this._name = name;
  }
  public String getName()
  {
    return this._name;
  }
  public RemoteDBType getRemoteDBType()
  {
    return this._type;
  }
  public void setRemoteDBType(RemoteDBType type)
  {
    this._type = type;
  }
  
  public enum RemoteDBType
  {
    SA,UL;
  }
  /**
   * The description is optional; only the name and the type must be set.
   */
  public boolean isComplete()
  {
    return(    _name != null
            && _type != null);
  }

  static String getRDBTypeToken(RemoteDBType t)
  {
    // A null type makes the switch throw NullPointerException before any case is checked.
    switch(t)
    {
      case SA:
        return "S";
      case UL:
        return "U";
    }
    throw new RuntimeException("Remote DB Type not handled");
  }
  /**
   * Only the exact strings "S" and "U" are accepted. Any other value, including a lower-case
   * letter, throws RuntimeException, and a null token throws NullPointerException.
   */
  static RemoteDBType parseRemoteDBType(String tkn)
  {
    if(tkn.equals("S"))
      return RemoteDBType.SA;
    else if(tkn.equals("U"))
      return RemoteDBType.UL;
    else
      throw new RuntimeException("Unexpected remote DB type");
  }
  String getRDBTypeToken()
  {
    return getRDBTypeToken(this._type);
  }
  void setRemoteDBType(String tkn)
  {
    this._type = parseRemoteDBType(tkn);
  }
}
;
