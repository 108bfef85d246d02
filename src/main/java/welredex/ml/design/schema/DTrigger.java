package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.StringHelper;

/**
 * An interface that represents a trigger.
 */
public interface DTrigger extends DObject, DHashKey.DHashKeyMaker {

  /**
   * Events for which the trigger fires, combined as a bit mask of these values.
   */
  short UPDATE = 0x1;

  short INSERT = 0x2;

  short DELETE = 0x4;

  short SELECT = 0x8;

  /**
   * When the trigger fires.
   */
  short BEFORE = 1;

  short AFTER = 2;

  /**
   * Hash helpers use time, events and type, plus the name; body, description and when clause are
   * excluded, so they stay consistent with sameTriggers.
   */
  class Helper {
    public static int computeHash(DTrigger trigger) {
      return ObjectHelper.hashCode(computeHashEventTime(trigger), trigger.getName());
    }
  
    public static int computeHashEventTime(DTrigger trigger) {
      return ObjectHelper.hashCode(
        ObjectHelper.hashCode(
          ObjectHelper.hashCode(17, trigger.getTime()), trigger.getEvents()),
          trigger.getType());
    }

    public static boolean equalTriggers(Object lObject, Object rObject) {
      if (lObject == rObject) {
        return true;
      }
      if (!(lObject instanceof DTrigger && rObject instanceof DTrigger)) {
        return false;
      }
      return sameTriggers((DTrigger)lObject, (DTrigger)rObject);
    }
    
    public static boolean sameTriggers(DTrigger lObject, DTrigger rObject) {
      if (lObject == rObject) {
        return true;
      }
      if (lObject == null || rObject == null) {
        return false;
      }
      // Name is compared exactly; when clause, description and body compare with whitespace
      // normalized, so reformatted SQL still counts as the same trigger.
      return ObjectHelper.equals(lObject.getName(), rObject.getName()) &&
          StringHelper.equalsNormalizeWhitespace(lObject.getWhenClause(), rObject.getWhenClause()) &&
          StringHelper.equalsNormalizeWhitespace(lObject.getDescription(), rObject.getDescription()) &&
          StringHelper.equalsNormalizeWhitespace(lObject.getBody(), rObject.getBody()) &&
          sameTriggersEventTime(lObject, rObject);
    }
    
    public static boolean sameTriggersEventTime(DTrigger lObject, DTrigger rObject) {
      return(lObject.getTime() == rObject.getTime() &&
          lObject.getEvents() == rObject.getEvents() &&
          ObjectHelper.equals(lObject.getType(), rObject.getType()));
    }
  }

  /**
   * The actual trigger body.
   */
  String getBody();

  /**
   * The description of the trigger.
   */
  String getDescription();

  /**
   * Bit mask of the events.
   */
  short getEvents();

  /**
   * The name of the trigger.
   */
  String getName();

  /**
   * The time of the trigger.
   */
  short getTime();

  /**
   * The type of the trigger.
   */
  String getType();

  /**
   * The when clause of the trigger.
   */
  String getWhenClause();
}
