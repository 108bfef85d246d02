/*
 * Shows a modal, resizable dialog that runs a schema analysis of a database on a background
 * worker, streams the analysis messages into a read-only text area and saves the results to a
 * file. The outer controller owns the shared flags _wasCancelled, _hasCompleted and
 * _wasSuccessful. The inner page builds the controls and starts both the worker and a 100 ms pulse
 * timer from its own constructor, and it sets those flags as the work ends. The Cancel/Close
 * button and cancel() both go through _closeDialog, which cancels while work is running and closes
 * once it has completed. The dialog closes with _wasSuccessful, which is set only when the
 * analysis and the save finish without error.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageEvent;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPulseLabel;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.util.DialogUtils;
import com.sybase.util.SwingWorker;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SADatabase;
import welredex.sa.SASchemaAnalysis;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class DatabaseSchemaAnalysisMessagesDialog extends SQLAnyBaseDialogController
{
    /**
     * Standard buttons are turned off because the page supplies its own Cancel/Close button. The
     * analysis starts while the controller is being constructed, before render is called.
     */
    public static boolean showDialog(Window owner, SADatabase database, File file)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        dialogSupport.setDialogController(
                new DatabaseSchemaAnalysisMessagesDialog(dialogSupport, database, file));
        dialogSupport.setTitle(Support.getString(
                "DATABASE_SCHEMA_ANALYSIS_MESSAGES_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(false);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    protected SADatabase            _database;
    protected File                  _file;
    /**
     * Set only by the main worker's finished step, after a run and save with no exception; it is
     * the result passed to closeDialog.
     */
    protected boolean               _wasSuccessful;
    /**
     * Becomes true when either worker finishes; until then, any request to close means cancel.
     */
    protected boolean               _hasCompleted;
    /**
     * Set once by _startCancelWorker. It is read by the worker thread, by the message listener and
     * by the main worker's finished step.
     */
    protected boolean               _wasCancelled;
    protected DialogPage            _page;

    protected DatabaseSchemaAnalysisMessagesDialog(
            SCDialogSupport dialogSupport,
            SADatabase      database,
            File            file)
    {
        // One page slot, filled by the page created below.
        super(dialogSupport, new SCPageController[1]);

        // _database and _file must be assigned before the page is created, because the page
        // constructor immediately starts the worker that reads them.
        _database = database;
        _file = file;

        _pageControllers[0] = _page = new DialogPage(dialogSupport);
    }

    /**
     * Shared by the button, cancel() and the cancel worker's finished step. While work is running
     * it only starts cancellation and returns false, so the dialog stays open. The cancel worker
     * sets _hasCompleted and then calls back here, and that second call closes the dialog. Once
     * work is complete, it stores the checkbox preference, closes with _wasSuccessful and releases
     * resources.
     */
    protected boolean _closeDialog()
    {
        if (_hasCompleted == false)
        {
            _page._startCancelWorker();

            return false;
        }
        else
        {
            _page._saveProfileSetting();

            _dialogSupport.closeDialog(_wasSuccessful);
            _dialogSupport.releaseResources();

            return true;
        }
    }

    /**
     * Returns false while the analysis is running, so the dialog stays open until the cancel
     * worker finishes.
     */
    public boolean cancel()
    {
        return _closeDialog();
    }

    @Override
    public void releaseResources()
    {
        _database = null;
        _file = null;
        _page = null;

        super.releaseResources();
    }

    /**
     * The only page. It lays out the controls and runs the analysis, receives analysis messages as
     * the listener, and handles timer ticks and button clicks as the action listener.
     */
    protected class DialogPage extends SQLAnyBasePageController implements SASchemaAnalysis.AnalysisListener,
            ActionListener
    {
        /**
         * _worker runs the analysis and the save, _cancelWorker runs the statement cancel, and
         * _timer drives the pulse animation.
         */
        protected SwingWorker               _worker;
        protected SwingWorker               _cancelWorker;
        protected Timer                     _timer;
        protected SQLAnyLabel               _messagesTextLabel;
        protected SQLAnyTextArea            _messagesTextArea;
        protected SQLAnyLabel               _statusTextLabel;
        protected SQLAnyLabel               _statusLabel;
        protected SQLAnyPulseLabel          _pulseLabel;
        protected SybCheckBox               _closeWhenCompletedCheckBox;
        protected SybButton                 _cancelCloseButton;

        protected DialogPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport);

            _messagesTextArea = new SQLAnyTextArea();
            _messagesTextArea.setEditable(false);
            _messagesTextArea.getScrollPane().setPreferredSize(new Dimension(400, 150));

            _messagesTextLabel = new SQLAnyLabel(Support.getString(
                    "UTILITY_MESSAGES_DLG_LBCM_MESSAGES"));
            _messagesTextLabel.setLabelFor(_messagesTextArea);
            // A grid width of 0 is GridBagConstraints.REMAINDER, so this label and the text area
            // below each take a whole row. The text area's weights of 1.0 let it absorb all extra
            // space when the dialog is resized.
            _panel.add(_messagesTextLabel,              0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_messagesTextArea.getScrollPane(),  0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _statusTextLabel = new SQLAnyLabel(Support.getString("LABC_STATUS"));
            _statusLabel = new SQLAnyLabel();
            _pulseLabel = new SQLAnyPulseLabel();
            _panel.add(_statusTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_statusLabel, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_pulseLabel, 2, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _closeWhenCompletedCheckBox = new SybCheckBox(Support.getString(
                    "UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED"));
            _panel.add(_closeWhenCompletedCheckBox, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _cancelCloseButton = new SybButton(Support.getString("BTTN_CANCEL"));
            // Sizes the Cancel button so it also fits the Close label that finished() gives it
            // later. The second button is only used for measuring and is never added to the panel.
            DialogUtils.makeComponentsSameWidth(
                    new SybButton[]
                        {
                            _cancelCloseButton,
                            new SybButton(Support.getString("BTTN_CLOSE"))
                        });
            _panel.add(_cancelCloseButton, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _init();
            // Starting the worker here means the analysis begins while the dialog is still being
            // constructed.
            _startWorker();
        }

        protected void _init()
        {
            // Restores the "close when completed" choice from the profile, defaulting to
            // unchecked; _saveProfileSetting writes it back when the dialog closes.
            _closeWhenCompletedCheckBox.setSelected(Support.getBooleanPreference(
                    Support.getProfile(),
                    "CloseWizMessagesWindow",
                    false));
            _cancelCloseButton.addActionListener(this);
        }

        protected void _startWorker()
        {
            final SCDialogSupport dialogSupport = _dialogSupport;
            _worker = new SwingWorker(Thread.MIN_PRIORITY, false)
            {
                public Object construct()
                {
                    try
                    {
                        // Background SQL is off for the whole run and is turned back on in the
                        // finally block, whether the run succeeds, fails or throws.
                        Support.setBackgroundSQLEnabled(false);
                        // invokeAndWait sets the label on the event thread and blocks the worker
                        // until that is done, so the status reads running before the analysis
                        // starts.
                        SwingUtilities.invokeAndWait(new Runnable()
                        {
                            public void run()
                            {
                                _statusLabel.setText(Support.getString("LBLE_RUNNING"));
                            }
                        });


                        // The page is passed as the listener, so analysis messages arrive through
                        // messageReceived, which reports the cancel flag back.
                        List results = SASchemaAnalysis.run(DialogPage.this, _database);

                        // A cancelled run can still return results, but they are not saved.
                        if (!_wasCancelled)
                        {
                            SASchemaAnalysis.save(results, _file);
                        }
                    }
                    catch (Throwable throwable)
                    {
                        // Every Throwable, errors included, is returned rather than thrown so that
                        // finished() can report it; null means success.
                        return throwable;
                    }
                    finally
                    {
                        Support.setBackgroundSQLEnabled(true);
                    }
                    return null;
                }

                public void finished()
                {
                    // After a cancel, the cancel worker stops the timer and closes the dialog, so
                    // this step does nothing.
                    if (_wasCancelled)
                    {
                        return;
                    }

                    // get() yields what construct returned: null on success or the caught
                    // Throwable.
                    Throwable throwable = (Throwable) get();

                    _timer.stop();
                    _pulseLabel.clear();

                    if (throwable == null)
                    {
                        _wasSuccessful = true;

                        _statusLabel.setText(Support.getString(
                                "UTILITY_MESSAGES_DLG_SENT_COMPLETED"));
                    }
                    else
                    {
                        String message = throwable.getMessage();
                        // Falls back to toString when the exception has no message, then adds the
                        // localized failure line naming the database.
                        _addMessage(message != null ? message : throwable.toString());
                        _addMessage(MessageText.format(Support.getString(
                                "DATABASE_SCHEMA_ANALYSIS_MESSAGES_DLG_ERRM_FAILED"),
                                new Object[]
                            {
                                _database.getName()
                            }));

                        _statusLabel.setText(Support.getString(
                                "UTILITY_MESSAGES_DLG_SENT_FAILED"));
                    }

                    // From here on, a click on the button closes the dialog instead of cancelling.
                    _hasCompleted = true;

                    _cancelCloseButton.setText(Support.getString("BTTN_CLOSE"));
                    // Makes Close the default button, so Enter dismisses the finished dialog.
                    dialogSupport.getJDialog().getRootPane().setDefaultButton(_cancelCloseButton);

                    // Closes automatically only on success; a failure keeps the dialog open so the
                    // messages can be read.
                    if (_wasSuccessful && _closeWhenCompletedCheckBox.isSelected())
                    {
                        DatabaseSchemaAnalysisMessagesDialog.this._closeDialog();
                    }
                }
            };
            _worker.start();

            // Fires every 100 ms on the event thread into actionPerformed, which advances the
            // pulse image.
            _timer = new Timer(100, this);
            _timer.start();
        }


        /**
         * Called by the analysis for each text message. It returns true once cancel has been
         * requested, which passes the cancel flag back to the analysis.
         */
        public boolean messageReceived(String message)
        {
            _addMessage(message);
            return _wasCancelled;
        }

        /**
         * Unlike the String overload, this always returns true, whatever the cancel state.
         */
        public boolean messageReceived(MessageEvent event)
        {
            _addMessage(event.getMessage());
            return true;
        }

        /**
         * Listener calls come from the worker thread, so the append is posted to the event thread.
         * A failure there is swallowed, which covers an append that runs after releaseResources
         * has nulled the text area.
         */
        protected void _addMessage(final String message)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        _messagesTextArea.append(message);
                        _messagesTextArea.append("\n");
                    }
                    catch (Throwable throwable)
                    {
                        // ignore it
                    }
                }
            });
        }

        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();

            // The timer and the button both report here, and the event source decides which action
            // runs.
            if (source == _timer)
            {
                _updatePulseLabel();
            }
            else if (source == _cancelCloseButton)
            {
                // Cancels while work is running and closes once it has completed.
                DatabaseSchemaAnalysisMessagesDialog.this._closeDialog();
            }
        }

        protected void _updatePulseLabel()
        {
            try
            {
                _pulseLabel.nextImage();
            }
            catch (Throwable throwable)
            {
            }
        }

        protected void _saveProfileSetting()
        {
            Support.setBooleanPreference(Support.getProfile(),
                    "CloseWizMessagesWindow", _closeWhenCompletedCheckBox.isSelected());
        }

        protected void _startCancelWorker()
        {
            // Close requests after the first cancel are ignored; the button is also disabled so it
            // cannot be clicked again.
            if (_wasCancelled)
            {
                return;
            }

            _wasCancelled = true;
            _cancelCloseButton.setEnabled(false);

            _statusLabel.setText(Support.getString("LBLE_CANCELING"));

            // The statement cancel runs on its own worker so that the event thread is not blocked
            // while the database call runs.
            _cancelWorker = new SwingWorker(Thread.MIN_PRIORITY, false)
            {
                public Object construct()
                {
                    try
                    {
                        Support.setBackgroundSQLEnabled(false);

                        _database.cancelCurrentStatement();
                    }
                    catch (Throwable throwable)
                    {
                        // A failed cancel is returned but not reported; finished() closes the
                        // dialog either way.
                        return throwable;
                    }
                    finally
                    {
                        Support.setBackgroundSQLEnabled(true);
                    }
                    return null;
                }

                public void finished()
                {
                    _timer.stop();
                    _pulseLabel.clear();

                    // _hasCompleted must be set first so that _closeDialog closes the dialog
                    // instead of starting another cancel. _wasSuccessful stays false because the
                    // main worker's finished step returns early once _wasCancelled is set, so a
                    // cancelled dialog closes with false.
                    _hasCompleted = true;
                    DatabaseSchemaAnalysisMessagesDialog.this._closeDialog();
                }
            };
            _cancelWorker.start();
        }

        @Override
        public void releaseResources()
        {
            // Detaches the page from the button before the button reference is dropped.
            _cancelCloseButton.removeActionListener(this);

            _worker = null;
            _cancelWorker = null;
            _timer = null;
            _messagesTextLabel = null;
            _messagesTextArea = null;
            _statusTextLabel = null;
            _statusLabel = null;
            _pulseLabel = null;
            _closeWhenCompletedCheckBox = null;
            _cancelCloseButton = null;

            super.releaseResources();
        }
    }
}
