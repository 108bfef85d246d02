/*
 * Runs a log-file message translation in a modal, resizable dialog and shows its progress.
 * showDialog builds the controller, whose single DialogPage lays out a read-only message area, a
 * status row with a pulsing image, a close-when-completed check box and one Cancel/Close button,
 * then starts the work at once. A SwingWorker calls SAServerUtils.translateLogFile with the shared
 * parameters while a 100 ms Timer advances the pulse image, and text reaches the message area
 * through _addMessage. When the worker finishes it sets the outer flags, which _closeDialog reads
 * to decide whether to cancel and what result to close with.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPulseLabel;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.util.DialogUtils;
import com.sybase.util.SwingWorker;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SAServerUtils;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class TranslateLogFileMessagesDialog extends SQLAnyBaseDialogController
{
    public static boolean showDialog(
        Window parent,
        SAServerUtils.TranslateLogFileParms parms)
    {
        SCDialogSupport dialog = Support.createDialogSupport(parent);

        dialog.setDialogController(new TranslateLogFileMessagesDialog(dialog, parms));

        dialog.setTitle(Support.getString("TRANSLATE_MESSAGES_DLG_WINT"));
        dialog.setResizable(true);
        // Standard buttons are turned off because the page supplies its own single Cancel/Close
        // button.
        dialog.setStandardButtons(false);
        dialog.setModal(true);

        return dialog.render();
    }

    protected SAServerUtils.TranslateLogFileParms _parms;
    /**
     * Outer flags shared with DialogPage: _hasCompleted is set once the worker's result has been
     * handled, _wasSuccessful only when translateLogFile threw nothing, and _wasCancelled when
     * closing interrupts a translation that has not finished.
     */
    protected boolean _hasCompleted;
    protected boolean _wasSuccessful;
    protected boolean _wasCancelled;

    protected TranslateLogFileMessagesDialog(SCDialogSupport dialog, SAServerUtils.TranslateLogFileParms parms)
    {
        super(dialog, new SCPageController[1]);

        _parms = parms;
        // The same page fills the one controller slot and is kept in _page so _closeDialog and the
        // worker callbacks can reach it.
        _pageControllers[0] = _page = new DialogPage(dialog);
    }

    /**
     * Shared shutdown path for the Cancel/Close button, onCancel and auto-close; it passes
     * _wasSuccessful as the close result, so a failed or cancelled run closes with false.
     */
    protected void _closeDialog()
    {
        // Only a run that has not reported its result is cancelled; that stops the pulse timer and
        // makes finished return without touching the dialog.
        if (!_hasCompleted)
        {
            _page._cancelTranslate();
        }
        // save any settings
        _page._saveProfileSetting();
        // close dialog
        _dialogSupport.closeDialog(_wasSuccessful);
        // release resources
        _dialogSupport.releaseResources();
    }

    /**
     * Runs the full shutdown (cancel if still running, save the preference, close, release) before
     * the base class handles the cancel.
     */
    public boolean onCancel()
    {
        _closeDialog();
        return super.onCancel();
    }

    /**
     * Drops the parameters and page reference; the page clears its own components in its own
     * releaseResources.
     */
    public void releaseResources()
    {
        _parms = null;
        _page = null;
        super.releaseResources();
    }

    /**
     * The dialog's only page; it owns the worker, the pulse timer and all components, and listens
     * to both the timer and the button.
     */
    protected class DialogPage extends SQLAnyBasePageController
        implements ActionListener
    {
        protected SwingWorker _worker;
        protected Timer _timer;
        protected SQLAnyLabel _messagesTextLabel;
        protected SQLAnyTextArea _messagesTextArea = new SQLAnyTextArea();
        protected SQLAnyLabel _statusTextLabel;
        protected SQLAnyLabel _statusLabel;
        protected SQLAnyPulseLabel _pulseLabel;
        protected SybCheckBox _closeWhenCompletedCheckBox;
        protected SybButton _cancelCloseButton;

        protected DialogPage(SCDialogSupport dialog)
        {
            super(dialog);
            
            _messagesTextArea.setEditable(false);
            // The preferred size sets the message area's starting size; the dialog can grow from
            // there.
            _messagesTextArea.getScrollPane().setPreferredSize(new Dimension(400, 150));

            _messagesTextLabel = new SQLAnyLabel(Support.getString("UTILITY_MESSAGES_DLG_LBCM_MESSAGES"));
            _messagesTextLabel.setLabelFor(_messagesTextArea);
            _panel.add(_messagesTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The scroll pane is the only component with 1.0 weights and BOTH fill, so it takes
            // all extra space when the dialog is resized.
            _panel.add(_messagesTextArea.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _statusTextLabel = new SQLAnyLabel(Support.getString("LABC_STATUS"));
            _statusLabel = new SQLAnyLabel();
            _pulseLabel = new SQLAnyPulseLabel();
            _panel.add(_statusTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_statusLabel, 1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_pulseLabel, 2, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _closeWhenCompletedCheckBox = new SybCheckBox(Support.getString("UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED"));
            _panel.add(_closeWhenCompletedCheckBox, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _cancelCloseButton = new SybButton(Support.getString("BTTN_CANCEL"));
            // Sizing the button against a throwaway Close button keeps its width fixed when
            // finished relabels it from Cancel to Close.
            DialogUtils.makeComponentsSameWidth(new SybButton [] { _cancelCloseButton, new SybButton(Support.getString("BTTN_CLOSE")) });
            _panel.add(_cancelCloseButton, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // _init runs before _startWorker so the check box state and the button listener are in
            // place before any result can arrive.
            _init();
            _startWorker();
        }

        /**
         * Restores the check box from the CloseWizMessagesWindow profile preference, unchecked
         * when none is stored, and makes this page the button's listener.
         */
        protected void _init()
        {
            // initialize
            _closeWhenCompletedCheckBox.setSelected(Support.getBooleanPreference(Support.getProfile(), "CloseWizMessagesWindow", false));
            _cancelCloseButton.addActionListener(this);

        }

        protected void _startWorker()
        {
            // Kept in a final local so the anonymous worker's finished step can set the default
            // button.
            final SCDialogSupport f_dialogSupport = _dialogSupport;

            _statusLabel.setText(Support.getString("LBLE_TRANSLATING"));

            _worker = new SwingWorker(Thread.MIN_PRIORITY, false)
            {
                // Catches every Throwable and returns it, or null on success, so finished can
                // report the outcome instead of the error escaping the worker.
                public Object construct()
                {
                    Throwable throwable = null;

                    try
                    {
                        // This page is passed as the first argument.
                        SAServerUtils.translateLogFile(DialogPage.this, _parms);
                    }
                    catch (Throwable t)
                    {
                        throwable = t;
                    }

                    return throwable;
                }

                public void finished()
                {
                    // After a cancel the dialog is already closing, so the result is ignored and
                    // no component is updated.
                    if (_wasCancelled)
                    {
                        return;
                    }

                    // get returns the value construct produced: null for success or the caught
                    // Throwable.
                    Throwable throwable = (Throwable) get();

                    _timer.stop();
                    _pulseLabel.clear();
                    if (throwable == null)
                    {
                        _wasSuccessful = true;
                        _statusLabel.setText(Support.getString("UTILITY_MESSAGES_DLG_SENT_COMPLETED"));
                    }
                    else
                    {
                        // An exception with no message falls back to toString, which for a null
                        // message gives just the class name, so the message area never gets the
                        // word null.
                        String msg = throwable.getMessage();

                        _addMessage(msg != null ? msg : throwable.toString());
                        _statusLabel.setText(Support.getString("UTILITY_MESSAGES_DLG_SENT_FAILED"));
                    }

                    // Set only after the outcome is recorded, so a later _closeDialog no longer
                    // treats the run as cancellable.
                    _hasCompleted = true;

                    _cancelCloseButton.setText(Support.getString("BTTN_CLOSE"));
                    // Making the relabelled button the default lets Enter close the dialog once
                    // work is done.
                    f_dialogSupport.getJDialog().getRootPane().setDefaultButton(_cancelCloseButton);

                    // Auto-close happens only on success with the box checked; a failure keeps the
                    // dialog open so its error text stays visible.
                    if (_wasSuccessful && _closeWhenCompletedCheckBox.isSelected())
                    {
                        _closeDialog();
                    }
                }
            };

            _worker.start();
            // Every 100 ms the timer calls actionPerformed, which advances the pulse image, about
            // ten frames a second until it is stopped.
            _timer = new Timer(100, this);
            _timer.start();
        }

        /**
         * Appends one line to the message area; invokeLater queues the append on the Swing event
         * thread, so callers on any thread can use it.
         */
        protected void _addMessage(final String f_message)
        {
            SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // Errors are ignored so a queued append cannot fail, for example one that
                        // runs after releaseResources has nulled the text area.
                        try
                        {
                            _messagesTextArea.append(f_message);
                            _messagesTextArea.append("\n");
                        }
                        catch (Throwable t)
                        {
                        }
                    }
                });
        }

        protected void _updatePulseLabel()
        {
            // Any failure while advancing the image is ignored, so a single timer tick cannot
            // break the dialog.
            try
            {
                _pulseLabel.nextImage();
            }
            catch (Throwable t)
            {
            }
        }

        /**
         * Stores the check box state under the same key _init reads, whatever the outcome of the
         * run.
         */
        protected void _saveProfileSetting()
        {
            Support.setBooleanPreference(Support.getProfile(), "CloseWizMessagesWindow", _closeWhenCompletedCheckBox.isSelected());
        }

        /**
         * Stops the animation and sets the flag finished checks.
         */
        protected void _cancelTranslate()
        {
            _timer.stop();
            _wasCancelled = true;
        }

        public void releaseResources()
        {
            // The listener is removed while the button reference is still set, before all fields
            // are nulled.
            _cancelCloseButton.removeActionListener(this);
            _worker = null;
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

        /**
         * One handler serves two sources: timer ticks animate the pulse label and button presses
         * close the dialog.
         */
        public void actionPerformed(ActionEvent event)
        {
            Object source = event.getSource();

            if (source == _timer)
            {
                _updatePulseLabel();
            }
            else if (source == _cancelCloseButton)
            {
                _closeDialog();
            }
        }

        /**
         * Routes each incoming message into the text area through the thread-safe _addMessage.
         */
        public void messageReceived(String message)
        {
            _addMessage(message);
        }
    };

    /**
     * Set in the constructor and cleared in releaseResources.
     */
    protected DialogPage _page;
}
