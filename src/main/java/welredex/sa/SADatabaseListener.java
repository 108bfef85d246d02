package welredex.sa;

import java.util.EventListener;

/**
 * Listener for changes to database objects.
 */
public interface SADatabaseListener extends EventListener {
  /**
   * Called when a database object is about to be changed.
   * 
   * @param  event  Contains details about the database object being changed.
   */
  public void databaseObjectChanging ( SADatabaseEvent event );
  /**
   * Called when a database object has been changed.
   * 
   * @param  event  Contains details about the database object that has changed.
   */
  public void databaseObjectChanged  ( SADatabaseEvent event );
}
