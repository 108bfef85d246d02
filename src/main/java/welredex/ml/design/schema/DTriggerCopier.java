package welredex.ml.design.schema;

/**
 * Utility class to copy an existing DTrigger to a table in another schema.
 */
public class DTriggerCopier {

  /**
   * Copy the definitions of triggers using the given table. Provides well-defined behavior for
   * subclasses.
   * @param sourceTrigger trigger to be copied
   * @param table table on which the trigger will be copied
   * @param schema schema to which the new trigger is being copied.
   * 
   * @return new trigger object
   */
  public DTrigger copy(DTrigger sourceTrigger, DTable table, DSchema schema) {
    // Passing null makes the overload use the factory of the target table.
    return copy(sourceTrigger, table, schema, null);
  }

  /**
   * Copy the definitions of triggers using the given table and factory.
   * @param sourceTrigger trigger to be copied
   * @param table table on which the trigger will be copied
   * @param schema schema to which the new trigger is being copied.
   * @param maybeFactory factory to use to build the new trigger if defined,
   *                     otherwise the factory from the new table will be used
   * 
   * @return new trigger object
   */
  public DTrigger copy(DTrigger sourceTrigger, DTable table, DSchema schema, Factory maybeFactory) {
    // Normally we use the factory for the new table
    Factory factory = maybeFactory == null ? table.getFactory() : maybeFactory;
    // Only the trigger's own fields are copied; the schema argument is not used here, so names
    // inside the body are carried over unchanged.
    DTrigger trg = factory.createTrigger(
        sourceTrigger.getName(),
        sourceTrigger.getTime(),
        sourceTrigger.getEvents(),
        sourceTrigger.getType(),
        sourceTrigger.getDescription(),
        sourceTrigger.getBody(),
        sourceTrigger.getWhenClause());
    return trg;
  }
}
