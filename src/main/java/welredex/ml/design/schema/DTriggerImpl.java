package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;

import java.text.CollationKey;
import java.text.Collator;
import java.util.StringTokenizer;
import java.util.logging.Logger;

/**
 * Base implementation of a trigger.
 */
public abstract class DTriggerImpl extends DObjectImpl implements DTrigger {

  private static final Logger logger = PackageLogger.logger;

  // Name and type can be changed by subclasses through setName and setType.
  private String _name;

  private String _type;

  private short _events;

  private short _time;

  /**
   * Hash key for a trigger.
   */
  private static class HashKey implements DHashKey {

    // plain old instance variables copied from trigger
    public final CollationKey _name;

    public final CollationKey _body;

    public final CollationKey _whenClause;

    public final DTriggerImpl _outer;

    /**
     * Collapse runs of white space into single spaces.
     */
    protected static String normalize(String str) {
      // Splits only on space, newline, carriage return and tab; leading and trailing whitespace is
      // dropped. Throws on a null string.
      StringBuilder sb = new StringBuilder(str.length());
      StringTokenizer stok = new StringTokenizer(str, " \n\r\t", false);
      while (stok.hasMoreElements()) {
        sb.append(stok.nextElement());
        if (stok.hasMoreElements()) {
          sb.append(" ");
        }
      }
      return sb.toString();
    }

    /**
     * READ ONLY CONSTRUCTOR.
     */
    public HashKey(DTriggerImpl trg, Collator coll) {
      // Name and when clause are collated as given, while the body is whitespace-normalized first;
      // a null body is collated as given.
      _name = coll.getCollationKey(trg._name);
      _body = coll.getCollationKey(trg._body == null ? null : normalize(trg._body));
      _whenClause = coll.getCollationKey(trg._whenClause);
      _outer = trg;
    }

    public boolean equals(Object otherObj) {
      if (otherObj == this) {
        return true;
      }
      if (otherObj == null) {
        return false;
      }
      if (!(otherObj instanceof HashKey)) {
        return false;
      }
      HashKey other = (HashKey)otherObj;
      // The description is not part of the key, so triggers differing only in description share a
      // key.
      return ObjectHelper.equals(_name, other._name) &&
          ObjectHelper.equals(_body, other._body) &&
          ObjectHelper.equals(_whenClause, other._whenClause) &&
          DTrigger.Helper.sameTriggersEventTime(_outer, other._outer);
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
      // Leaves out body and when clause, which is allowed because equal keys always have equal
      // name, time, events and type.
      return ObjectHelper.hashCode(DTrigger.Helper.computeHashEventTime(_outer), _name);
    }

    /**
     * {@inheritDoc}
     */
    public DHashKey.DHashKeyMaker getSource() {
      return _outer;
    }
  }

  private String _body;

  private String _description;

  private String _whenClause;

  /**
   * Constructor.
   * @param name the name of the trigger.
   * @param time the time of the trigger.
   * @param events the events of the trigger.
   * @param type the type of the trigger.
   * @param description the description of the trigger.
   * @param body the body of the trigger.
   * @param whenClause the whenclause of the trigger.
   */
  protected DTriggerImpl(String name, short time, short events, String type, String description,
      String body, String whenClause) {
    _name = name;
    _events = events;
    _time = time;
    _type = type;
    _description = description;
    _body = body;
    _whenClause = whenClause;
  }

  /**{@inheritDoc}*/
  public DHashKey asHashKey(Collator coll) {
    // A null collator yields no key instead of an exception.
    if (coll == null) {
      return null;
    }
    return new HashKey(this, coll);
  }

  /**{@inheritDoc}*/
  public abstract boolean equals(Object other);

  /**{@inheritDoc}*/
  public String getBody() {
    return _body;
  }

  /**{@inheritDoc}*/
  public String getDescription() {
    return _description;
  }

  /**{@inheritDoc}*/
  public short getEvents() {
    return _events;
  }

  /**{@inheritDoc}*/
  public String getName() {
    return _name;
  }

  /**{@inheritDoc}*/
  public short getTime() {
    return _time;
  }

  /**{@inheritDoc}*/
  public String getType() {
    return _type;
  }

  /**{@inheritDoc}*/
  public String getWhenClause() {
    return _whenClause;
  }

  /**{@inheritDoc}*/
  public abstract int hashCode();

  /**
   * Allow subclasses to override the trigger name.
   */
  protected void setName(String newName) {
    _name = newName;
  }

  /**
   * Allow subclasses to override the trigger type.
   */
  protected void setType(String newType) {
    _type = newType;
  }

}
