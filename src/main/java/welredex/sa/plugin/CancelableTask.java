/*
 * Contract for work driven by CancelableTaskRunner: run executes on a worker thread while cancel
 * runs on another. Because of this the public atomic flags are shared between those threads and
 * the runner.
 */
package welredex.sa.plugin;

import welredex.sa.SAConnection;

import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CancelableTask  {

  public abstract void run()
      throws Exception;

  public abstract void cancel();

  public abstract boolean handleError(Window parent, Throwable t);
  
  public abstract SAConnection getProgressConnection();

  public AtomicBoolean hasCompleted = new AtomicBoolean();

  public AtomicBoolean wasSuccessful = new AtomicBoolean();

  public AtomicBoolean wasCancelled = new AtomicBoolean();

  public CancelableTaskRunner runner;
}
