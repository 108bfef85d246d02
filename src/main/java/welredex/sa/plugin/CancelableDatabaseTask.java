/*
 * Base for cancellable work on one database: cancel stops the database's current statement, and a
 * progress connection is set only when progress was asked for and the database offers progress
 * messages.
 */
package welredex.sa.plugin;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAObject;

import java.awt.Window;

public abstract class CancelableDatabaseTask
    extends CancelableTask {

  public  CancelableDatabaseTask(SAObject object, boolean showProgress) {
    this(object.getDatabase(), showProgress);
  }
  
  public  CancelableDatabaseTask(SADatabase database, boolean showProgress) {
    _database = database;
    // Otherwise _progressConnection stays null, and the runner's dialog shows no progress bar.
    if(_database.areProgressMessagesAvailable() && showProgress) {
        _progressConnection = _database.getSAConnection();
    }
  }

  public void cancel() {
    _database.cancelCurrentStatement();
  }

  /**
   * Returning false leaves the runner to show its default error.
   */
  public boolean handleError(Window parent, Throwable t) {
    return false;
  }

  public SAConnection getProgressConnection() {
      return _progressConnection;
  }

  protected SADatabase _database;
  protected SAConnection _progressConnection;
}
