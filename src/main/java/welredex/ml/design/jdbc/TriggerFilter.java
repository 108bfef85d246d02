package welredex.ml.design.jdbc;

/**
 * Interface to specify a filter for triggers.
 * <p>
 * This is used by a {@link SchemaLoader} to filter the triggers of a schema.</p>
 */
public interface TriggerFilter
{
  /**
   * Determine if a trigger should be included.
   * @param tmd the trigger meta data
   * @return true if trigger should be included
   */
  public boolean includeTrigger(TriggerMetaData tmd);
}
