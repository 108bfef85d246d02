/*
 * Shows a modal dialog that runs a utility on a background worker and collects its messages in a
 * read-only text area. showDialog builds the controller, whose constructor creates the page, and
 * the page's constructor starts the worker, so the utility is already running when the dialog
 * renders. When the worker finishes it records the outcome in the outer _hasCompleted and
 * _wasSuccessful fields, updates the status, and turns the disabled Cancel button into an enabled
 * Close button. Every close goes through _closeDialog, which refuses until completion and saves
 * the close-when-completed choice.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.util.DialogUtils;
import com.sybase.util.SwingWorker;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Dialog that runs a utility in the background and shows its messages; it closes when the utility
 * has completed and the user presses Close, or at once when asked to.
 */
class UtilityMessagesDialog extends SQLAnyBaseDialogController
{
    /**
     * Preference key of the close-when-completed check box: it is read to set the box when the
     * page is built and written each time the dialog closes.
     */
    private static final String CLOSE_WHEN_COMPLETED = "CloseWizMessagesWindow";

    private UtilityMessagesSource _source;
    private UtilityMessagesDialogPage _page;
    /**
     * Both flags are set only in the worker's finished step; _hasCompleted gates closing and
     * _wasSuccessful becomes the result of showDialog.
     */
    private boolean _hasCompleted = false;
    private boolean _wasSuccessful = false;

    /**
     * Runs the utility and shows its messages.
     *
     * @return true if the utility succeeded
     */
    static boolean showDialog(Window owner, UtilityMessagesSource source)
    {
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        UtilityMessagesDialog dialogController = new UtilityMessagesDialog(dialogSupport, source);
        dialogSupport.setDialogController(dialogController);
        dialogSupport.setTitle(Support.getString(source.getTitleKey()));
        dialogSupport.setResizable(true);
        // The page's own Cancel/Close button closes the dialog.
        dialogSupport.setStandardButtons(false);
        dialogSupport.setModal(true);
        dialogSupport.render();
        // The dialog is modal, so render returns only after it closes, and _closeDialog allows
        // that only after completion, so the flag holds the worker's result.
        return dialogController._wasSuccessful;
    }

    private UtilityMessagesDialog(SCDialogSupport dialogSupport, UtilityMessagesSource source)
    {
        // The superclass takes the page array before the page exists, so a one-slot array is
        // passed here and filled just below.
        super(dialogSupport, new SCPageController[1]);
        // _source must be set before the page is created, because the page constructor starts the
        // worker, which calls _source.doUtil.
        _source = source;
        _pageControllers[0] = _page = new UtilityMessagesDialogPage(dialogSupport);
    }

    /**
     * A running utility can't be stopped, so the dialog closes only once it has completed.
     */
    private boolean _closeDialog()
    {
        // While the utility runs, nothing is saved or closed and false is returned.
        if (!_hasCompleted)
        {
            return false;
        }
        Support.setBooleanPreference(Support.getProfile(), CLOSE_WHEN_COMPLETED,
            _page._closeWhenCompletedCheckBox.isSelected());
        _dialogSupport.closeDialog(_wasSuccessful);
        return true;
    }

    public boolean cancel()
    {
        return _closeDialog();
    }

    public void releaseResources()
    {
        _source = null;
        _page = null;
        super.releaseResources();
    }

    /**
     * Page with the messages of the utility; it is also where the utility sends them.
     */
    class UtilityMessagesDialogPage extends SQLAnyBasePageController implements ActionListener
    {
        private SQLAnyTextArea _messagesTextArea = new SQLAnyTextArea();
        private SybLabel _statusLabel;
        private SybCheckBox _closeWhenCompletedCheckBox;
        private SybButton _cancelCloseButton;

        private UtilityMessagesDialogPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport);

            _messagesTextArea.setEditable(false);
            _messagesTextArea.getScrollPane().setPreferredSize(new Dimension(400, 150));
            SybLabel messagesTextLabel = new SybLabel(Support.getString("UTILITY_MESSAGES_DLG_LBCM_MESSAGES"));
            messagesTextLabel.setLabelFor(_messagesTextArea);
            _panel.add(messagesTextLabel, 0, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_messagesTextArea.getScrollPane(), 0, 1, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(new SybLabel(Support.getString("LABC_STATUS")), 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _statusLabel = new SybLabel(Support.getString("UTILITY_MESSAGES_DLG_SENE_WORKING"));
            _panel.add(_statusLabel, 1, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            _closeWhenCompletedCheckBox = new SybCheckBox(Support.getString("UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED"));
            _closeWhenCompletedCheckBox.setSelected(Support.getBooleanPreference(Support.getProfile(), CLOSE_WHEN_COMPLETED, false));
            _panel.add(_closeWhenCompletedCheckBox, 0, 3, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            // The button starts as a disabled Cancel; finished renames it Close and enables it.
            _cancelCloseButton = new SybButton(Support.getString("BTTN_CANCEL"));
            // The extra Close button is never added to the panel; it is only a second label for
            // the shared width, so renaming the real button later does not resize it.
            DialogUtils.makeComponentsSameWidth(new SybButton[] { _cancelCloseButton, new SybButton(Support.getString("BTTN_CLOSE")) });
            _cancelCloseButton.setEnabled(false);
            _cancelCloseButton.addActionListener(this);
            _panel.add(_cancelCloseButton, 0, 4, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            // The worker is started last, after every component that finished touches has been
            // created.
            _startWorker();
        }

        private void _startWorker()
        {
            new SwingWorker(Thread.MIN_PRIORITY, false)
            {
                public Object construct()
                {
                    try
                    {
                        return Boolean.valueOf(_source.doUtil(UtilityMessagesDialogPage.this));
                    }
                    catch (Throwable ex)
                    {
                        // Any throwable, errors included, is shown as a message and turned into a
                        // failed result instead of escaping the worker.
                        messageReceived(ex.toString());
                        return Boolean.FALSE;
                    }
                }

                public void finished()
                {
                    // _hasCompleted is set first so that the _closeDialog call at the end of this
                    // method passes its check.
                    _hasCompleted = true;
                    // The cast holds because both paths of construct return a Boolean.
                    _wasSuccessful = ((Boolean)get()).booleanValue();
                    if (!_wasSuccessful)
                    {
                        _messagesTextArea.append(_source.getFailureMessage() + "\n");
                    }
                    _statusLabel.setText(Support.getString(_wasSuccessful
                        ? "UTILITY_MESSAGES_DLG_SENT_COMPLETED" : "UTILITY_MESSAGES_DLG_SENT_FAILED"));
                    _cancelCloseButton.setText(Support.getString("BTTN_CLOSE"));
                    _cancelCloseButton.setEnabled(true);
                    // A failed run always stays open so its messages and failure text can be read;
                    // a successful one closes itself only when the box is ticked.
                    if (_wasSuccessful && _closeWhenCompletedCheckBox.isSelected())
                    {
                        _closeDialog();
                    }
                }
            }.start();
        }

        /**
         * Shows a message of the utility; it may be called from any thread.
         */
        public void messageReceived(final String message)
        {
            // The append is queued with invokeLater, so the text area is changed only on the event
            // thread, whichever thread the utility calls from.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (_messagesTextArea != null)
                    {
                        _messagesTextArea.append(message + "\n");
                    }
                }
            });
        }

        public void actionPerformed(ActionEvent event)
        {
            // Only the Cancel/Close button is registered here, and it is enabled only after
            // completion, so pressing it closes through _closeDialog.
            _closeDialog();
        }

        public void releaseResources()
        {
            // The listener is removed before the superclass releases the page's resources.
            _cancelCloseButton.removeActionListener(this);
            super.releaseResources();
        }
    }
}
