/*
 * Runs a CancelableTask on a background SwingWorker and shows a modal status dialog only if the
 * task has not completed within a timeout. runTask starts the worker, waits on a lock that the
 * worker notifies when done, then checks the task's hasCompleted flag before deciding on the
 * dialog. The dialog holds a status line, a pulsing indicator, an optional progress bar fed by
 * messages from the task's progress connection, and a Cancel button. Cancel runs task.cancel on a
 * second worker. Both workers close the dialog and report errors when they finish, and the task's
 * atomic flags coordinate all three threads.
 */
package welredex.sa.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageEvent;
import com.sybase.sqlanywhere.util.MessageListener;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPulseLabel;
import com.sybase.util.SwingWorker;
import com.sybase.util.SybButton;

import welredex.sa.SAException;
import welredex.sa.SAProgressMessage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class CancelableTaskRunner {

  public static boolean runTask(Window parent,
                                String title,
                                String statusText,
                                CancelableTask task) {
    // Uses DEFAULT_TIMEOUT, so quick tasks never show a dialog.
    return runTask(parent, title, statusText, DEFAULT_TIMEOUT, task);
  }

  public static boolean runTask(Window parent,
                                String title,
                                String statusText,
                                boolean noInitialWindow,
                                CancelableTask task) {
    // With noInitialWindow true the timeout is 0, and the dialog appears at once unless the task
    // has already completed.
    int timeout = noInitialWindow ? 0 : DEFAULT_TIMEOUT;
    return runTask(parent, title, statusText, timeout, task);
  }

  public static boolean runTask(Window parent,
                                String title,
                                String statusText,
                                int timeout,
                                CancelableTask task) {
    // No lock is made for a zero timeout because Object.wait(0) would wait until notified rather
    // than not at all. A null lock skips the wait.
    Object lock = timeout > 0 ? new Object() : null;
    CancelableTaskRunner runner = new CancelableTaskRunner(parent, task, lock);
    task.runner = runner;

    try {
      if(lock != null) {
        synchronized(lock) {
          try {
            // The wait ends on the worker's notifyAll or after the timeout, for example 500 ms. An
            // interrupt just ends it early.
            lock.wait(timeout);
          } catch(InterruptedException e) {
            // Ignore.
          }
        }
      }

      // The flag, not the wait, decides whether the dialog is shown. A task that finished before
      // the wait began, so that its notify went unseen, still counts as complete here once the
      // timeout passes.
      if(!task.hasCompleted.get()) {
        runner._showDialog(parent, title, statusText);
      }

      // True only if run returned without throwing.
      return task.wasSuccessful.get();
    } finally {
      // Clears the runner's own references. The workers keep their own copies of the task and
      // parent.
      runner.destroy();
    }
  }

  protected CancelableTaskRunner(Window parent, CancelableTask task, Object lock) {
    _parent = parent;
    _task = task;
    _lock = lock;

    _runWorker = new RunWorker(parent, task, lock);
    _runWorker.start();
  }

  protected void destroy() {
    _parent = null;
    _task = null;
    _runWorker = null;
    _cancelWorker = null;
    _dialog = null;
  }

  /**
   * May be called from the task's thread. Off the event dispatch thread the update is queued with
   * invokeLater, so Swing components are touched on that thread only.
   */
  public void setStatusText(final String statusText) {
    if(SwingUtilities.isEventDispatchThread()) {
      _setStatusText(statusText);
    } else {
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
                _setStatusText(statusText);
          }
      });
    }
  }

  public void setProgress(final SAProgressMessage progressMessage) {
    if(SwingUtilities.isEventDispatchThread()) {
        _setProgress(progressMessage);
    } else {
      SwingUtilities.invokeLater(new Runnable() {
          public void run() {
                _setProgress(progressMessage);
          }
      });
    }
  }

  /**
   * The text is stored even when no dialog exists, so a Page built later starts with it. The label
   * is set only while the dialog, page and label are all still present.
   */
  protected void _setStatusText(String statusText) {
    _statusText = statusText;

    if(_dialog != null && _dialog._page != null && _dialog._page._statusLabel != null) {
      _dialog._page._statusLabel.setText(statusText);
    }
  }

  /**
   * The stored message gives a Page built later its starting bar value. The bar exists only when
   * the task has a progress connection, so the null check also skips tasks without progress.
   */
  protected void _setProgress(SAProgressMessage progress) {
    _progressMessage = progress;

    if(_dialog != null && _dialog._page != null && _dialog._page._progressBar != null) {
        _dialog._page._progressBar.setValue(progress.getPercentCompleted());
        _dialog._page._elapsedTimeLabel.setText(progress.getDisplayElapsedTime());
        _dialog._page._estimatedRemainingTimeLabel.setText(progress.getDisplayEstimatedRemainingTime());
    }
  }

  /**
   * The dialog is closed first, then the task may take over error display by returning true.
   * Otherwise SAExceptions get their own dialog and anything else a generic one.
   */
  protected void _showError(CancelableTask task, Window parent, Throwable t) {
    if(_dialog != null) {
      _dialog._closeDialog();
    }

    if(task.handleError(parent, t)) {
      return;
    }

    if(t instanceof SAException) {
      Support.showSAException(parent, (SAException) t);
    } else {
      Support.showDetailsError(parent, t, Support.getString("ERRM_UNKNOWN_ERROR"));
    }
  }

  /**
   * _statusText is set before the Dialog is built because the Page constructor reads it. Handing
   * _dialog to the run worker lets that worker's finished close it.
   */
  protected void _showDialog(Window parent, String title, String statusText) {
    SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

    _statusText = statusText;
    _dialog = new Dialog(dialogSupport);
    _runWorker._dialog = _dialog;

    dialogSupport.setDialogController(_dialog);

    dialogSupport.setTitle(title);
    dialogSupport.setResizable(false);
    // Without standard buttons, the page's own Cancel button is the only control.
    dialogSupport.setStandardButtons(false);
    dialogSupport.setModal(true);

    dialogSupport.render();
  }

  protected Window _parent;
  protected CancelableTask _task;
  protected final Object _lock;

  protected RunWorker _runWorker;
  protected CancelWorker _cancelWorker;

  // All within _dialog.
  protected Dialog _dialog;
  protected String _statusText;
  protected SAProgressMessage _progressMessage;

  /**
   * A one-page dialog controller whose page is created in the constructor.
   */
  protected class Dialog
      extends SQLAnyBaseDialogController {

    protected Dialog(SCDialogSupport dialogSupport) {
      super(dialogSupport, new SCPageController[1]);
      _pageControllers[0] = _page = new Page(dialogSupport);
    }

    /**
     * getAndSet makes only the first request start a CancelWorker, and later clicks or cancel
     * calls do nothing.
     */
    protected void _cancel() {
      if(_task.wasCancelled.getAndSet(true)) {
        return;
      }

      _page._cancelButton.setEnabled(false);
      _page._statusLabel.setText(Support.getString("LBLE_CANCELING"));

      _cancelWorker = new CancelWorker(_parent, _task, this);
      _cancelWorker.start();
    }

    /**
     * Both workers may call this, so _isDestroyed, set by releaseResources, turns later calls into
     * no-ops. The task's success flag is passed as the dialog's result.
     */
    protected void _closeDialog() {
      if(_isDestroyed) {
        return;
      }

      _timer.stop();
      _dialogSupport.closeDialog(_task.wasSuccessful.get());
      _dialogSupport.releaseResources();
    }

    /**
     * Sends the dialog's cancel request to _cancel and returns false. A worker closes the dialog
     * later.
     */
    public boolean cancel() {
      _cancel();
      return false;
    }

    /**
     * The timer is stopped before the page is cleared so no pulse tick reaches a null page.
     * _isDestroyed is set last.
     */
    public void releaseResources() {
        if ((_timer != null) && _timer.isRunning()) {
            _timer.stop();
        }

        _page = null;
        _timer = null;
        super.releaseResources();
        _isDestroyed = true;
    }

    protected Page _page;
    protected Timer _timer;
    protected boolean _isDestroyed;

    protected class Page
        extends SQLAnyBasePageController
        implements ActionListener, MessageListener {

      /**
       * Grid layout: row 0 holds the caption, status and pulse; rows 1 to 3 hold the bar and time
       * labels, or a 250 by 1 spacer if there is no progress; row 4 holds Cancel.
       */
      protected Page(SCDialogSupport dialogSupport) {
        super(dialogSupport);

        _statusLabel = new SQLAnyLabel(_statusText != null ? _statusText :
                                       Support.getString("UTILITY_MESSAGES_DLG_SENE_WORKING") );
        _pulseLabel = new SQLAnyPulseLabel();

        _panel.add(_statusTextLabel, 0, 0, 1, 1,
                    0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

        _panel.add(_statusLabel, 1, 0, 1, 1,
                    0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

        _panel.add(_pulseLabel, 2, 0, 0, 1,
                    0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

        if ( _task.getProgressConnection() != null ) {
          _progressBar = new JProgressBar(0,100);
          _progressBar.setStringPainted(true);
          _progressBar.setPreferredSize(new Dimension(350, _progressBar.getPreferredSize().height));
          _progressBar.setValue((_progressMessage != null) ? _progressMessage.getPercentCompleted() : 0);
          
          _elapsedTimeLabel = new SQLAnyLabel();
          _estimatedRemainingTimeLabel = new SQLAnyLabel();

          // Make the labels the same size by displaying phony text.  Then turn it off.
          _elapsedTimeLabel.setText("arbitrary");
          Dimension labelSize = _elapsedTimeLabel.getPreferredSize();
          _elapsedTimeLabel.setMinimumSize(labelSize);
          _elapsedTimeLabel.setPreferredSize(labelSize);
          _estimatedRemainingTimeLabel.setMinimumSize(labelSize);
          _estimatedRemainingTimeLabel.setPreferredSize(labelSize);
          _elapsedTimeLabel.setText("");
          
          _panel.add(_progressBar, 0, 1, 0, 1,
                    1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
          
          _panel.add(_elapsedTimeLabel, 0, 2, 0, 1,
                    1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
          
          _panel.add(_estimatedRemainingTimeLabel, 0, 3, 0, 1,
                    1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
        } else {
          _panel.add(Box.createRigidArea(new Dimension(250, 1)), 0, 1, 0, 1,
                    0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_NONE);
        }
        _cancelButton = new SybButton(Support.getString("BTTN_CANCEL"));
        _panel.add(_cancelButton, 0, 4, 0, 1,
                   0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                   SQLAnyPanelConstants.INSETS);

        _init();
      }

      /**
       * A 100 ms timer drives the pulse through actionPerformed. Both the timer and the progress
       * listener are undone in releaseResources.
       */
      protected void _init() {
        _timer = new Timer(100, this);
        _timer.start();
        _cancelButton.addActionListener(this);

        if ( _task.getProgressConnection() != null ) {
          _task.getProgressConnection().addMessageListener(this);
        }
      }

      protected void _updatePulseLabel() {
        try {
          _pulseLabel.nextImage();
        }
        catch (Throwable t) {
          // Throw this away and allow window to close.
        }
      }

      /**
       * Removes the listener from the connection getProgressConnection returns now, which must be
       * the one registered in _init.
       */
      public void releaseResources() {
        _cancelButton.removeActionListener(this);

        if ( _task.getProgressConnection() != null ) {
          _task.getProgressConnection().removeMessageListener(this);
        }
        
        _statusTextLabel = null;
        _statusLabel = null;
        _pulseLabel = null;
        _progressBar = null;
        _elapsedTimeLabel = null;
        _estimatedRemainingTimeLabel = null;
        _cancelButton = null;
        super.releaseResources();
      }
      
      public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();

        if(source == _timer) {
          _updatePulseLabel();
        } else if(source == _cancelButton) {
          _cancel();
        }
      }

      /**
       * Messages that do not parse as progress give false. A parsed one goes through setProgress,
       * which moves the update onto the event dispatch thread.
       */
      public boolean messageReceived(MessageEvent e) {
        SAProgressMessage progMessage = SAProgressMessage.parseProgressMessage(e);
        if(progMessage == null) {
            return false;
        }

        setProgress(progMessage);
        return true;
      }

    protected SQLAnyLabel _statusTextLabel = new SQLAnyLabel(Support.getString("LABC_STATUS"));
    protected SQLAnyLabel _statusLabel;
    protected SQLAnyPulseLabel _pulseLabel;
    protected JProgressBar _progressBar;
    protected SQLAnyLabel _elapsedTimeLabel;
    protected SQLAnyLabel _estimatedRemainingTimeLabel;
    protected SybButton _cancelButton;
    }
  }

  /**
   * Executes task.run off the UI thread and records the outcome in the task's flags.
   */
  protected class RunWorker
      extends SwingWorker {

    protected RunWorker(Window parent, CancelableTask task, Object lock) {
      super(Thread.NORM_PRIORITY, false);
      _parent = parent;
      _task = task;
      _lock = lock;
    }

    protected void destroy() {
      _parent = null;
      _task = null;
      _dialog = null;
    }

    /**
     * Any Throwable becomes the worker's result instead of propagating. hasCompleted is set before
     * notifyAll, so the waiter in runTask sees the flag as soon as it wakes, even after a failure.
     */
    public Object construct() {
      try {
        Support.setBackgroundSQLEnabled(false);
        _task.run();
        _task.wasSuccessful.set(true);
        return null;
      } catch(Throwable t) {
        return t;
      } finally {
        _task.hasCompleted.set(true);

        if(_lock != null) {
          synchronized(_lock) {
            _lock.notifyAll();
          }
        }

        Support.setBackgroundSQLEnabled(true);
      }
    }

    /**
     * After a cancel this worker neither closes the dialog nor reports errors, leaving both to
     * CancelWorker. get returns what construct returned: null, or the Throwable.
     */
    public void finished() {
      try {
        if(_task.wasCancelled.get()) {
          return;
        } else if(_dialog != null) {
          _dialog._closeDialog();
        }

        Throwable t = (Throwable) get();

        if(t != null) {
          _showError(_task, _parent, t);
        }
      } finally {
        destroy();
      }
    }

    protected Window _parent;
    protected CancelableTask _task;
    protected final Object _lock;
    protected Dialog _dialog;
  }

  /**
   * Calls task.cancel off the UI thread, then closes the dialog and reports any error thrown by
   * the cancel itself.
   */
  protected class CancelWorker
      extends SwingWorker {

    protected CancelWorker(Window parent, CancelableTask task, Dialog dialog) {
      super(Thread.NORM_PRIORITY, false);
      _parent = parent;
      _task = task;
      _dialog = dialog;
    }

    protected void destroy() {
      _parent = null;
      _task = null;
      _dialog = null;
    }

    public Object construct() {
      try {
        Support.setBackgroundSQLEnabled(false);
        _task.cancel();
      } catch(Throwable t) {
        return t;
      } finally {
        Support.setBackgroundSQLEnabled(true);
      }

      return null;
    }

    public void finished() {
      try {
        if(_dialog != null) {
          _dialog._closeDialog();
        }

        Throwable t = (Throwable) get();

        if(t != null) {
          _showError(_task, _parent, t);
        }
      } finally {
        destroy();
      }
    }

    protected Window _parent;
    protected CancelableTask _task;
    protected Dialog _dialog;
  }

  /**
   * Milliseconds runTask waits before showing the dialog.
   */
  protected static final int DEFAULT_TIMEOUT = 500;
}
