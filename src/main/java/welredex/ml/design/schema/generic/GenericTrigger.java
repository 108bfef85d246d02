package welredex.ml.design.schema.generic;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.schema.DTrigger;
import welredex.ml.design.schema.DTriggerImpl;
import welredex.ml.design.schema.Factory;

/**
 * The GenericTrigger class is a container for the DTrigger type.
 *
 */
public class GenericTrigger extends DTriggerImpl
{
  /**
   * Construct a GenericTrigger from the JDBC information.
   *
   * @param name       The name of the trigger.
   * @param time       The time the trigger runs.
   * @param event      The event that causes the trigger.
   * @param tableName  The table that this trigger is for.
   * @param definition The definition of the trigger.
   * @param remarks    Any remarks associated with the trigger.
   * @param owner      The owner of this trigger.
   * @param factory    The factory that created this.
   */
  public GenericTrigger(String name, short time, short event,
    String tableName, String definition, String remarks,
    String owner, Factory factory)
  {
    // The time and event codes are stored as given; their meaning is interpreted by the
    // superclass.
    super(name, time, event, tableName, definition, remarks, owner);
    _factory = factory;
    // The assert runs only with assertions enabled; it is not a runtime check in production
    // builds.
    assert _factory != null : factory;
  }

  /**
   * Test for equality of this trigger with the other object. We defer to the
   * DTrigger implementation of this for our equality test.
   *
   * @param that The object to compare for equality.
   *
   * @return True if the two objects are "equivalent."
   */
  public boolean equals(Object that)
  {
    // Equality is delegated to the trigger helper, so subclasses from any factory compare by
    // content.
    return DTrigger.Helper.equalTriggers(this, that);
  }

  /**
   * Get a hash code for this type. We will defer to the DTrigger
   * implementation of this.
   *
   * @return   A hash code for this object.
   */
  public int hashCode()
  {
    // Uses the same helper family as equals, keeping equal triggers in the same hash bucket.
    return DTrigger.Helper.computeHash(this);
  }

  /**
   * Get the factory that generates this object.
   *
   * @return   The factory that created this object.
   */
  public Factory getFactory()
  {
    return _factory;
  }

  /**
   * Get the XMLMarshaller for this object.
   *
   * @return   The marshaller used to render the object in XML.
   */
  public XMLMarshaller getXMLMarshaller()
  {
    // Triggers are rendered with the trigger marshaller supplied by the owning factory.
    return getFactory().getTriggerMarshaller();
  }

  private final Factory  _factory;
}
