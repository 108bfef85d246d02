/*
 * Base for cancellable work over one connection, taken from a server or a database. cancel stops
 * that connection's current statement. The same connection serves for progress when asked: the
 * server case needs only showProgress, while the database case also needs progress messages to be
 * available.
 */
package welredex.sa.plugin;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAServer;

import java.awt.Window;

public abstract class CancelableUtilityTask
    extends CancelableTask {

  public CancelableUtilityTask(SAServer server, boolean showProgress) {
    _saConnection = server.getSAConnection();
    if(showProgress) {
        _progressConnection = _saConnection;
    }
  }

  public CancelableUtilityTask(SADatabase database, boolean showProgress) {
    _saConnection = database.getSAConnection();
    if(database.areProgressMessagesAvailable() && showProgress) {
        _progressConnection = _saConnection;
    }
  }

  public void cancel() {
    _saConnection.cancelCurrentStatement();
  }

  public boolean handleError(Window parent, Throwable t) {
    return false;
  }

  public SAConnection getProgressConnection() {
    return _progressConnection;
  }

  protected SAConnection _saConnection;
  protected SAConnection _progressConnection;
}
