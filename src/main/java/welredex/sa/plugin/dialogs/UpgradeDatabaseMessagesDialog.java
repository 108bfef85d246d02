package welredex.sa.plugin.dialogs;

import com.sybase.asa.logon.ASAConnect;
import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageEvent;
import com.sybase.sqlanywhere.util.MessageListener;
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
import welredex.sa.SAProgressMessage;
import welredex.sa.SAServerUtils;
import welredex.sa.plugin.Connections;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.wizards.UpgradeDatabaseWizard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * This dialog upgrades a database and displays sent messages.
 */
public class UpgradeDatabaseMessagesDialog extends SQLAnyBaseDialogController {


    /**
     * The database that is being upgraded.
     */
    protected SADatabase _database;

    /**
     * The name of the backup directory.
     */
    protected String _backupDirectoryName;

    /**
     * Flag indicating whether to upgrade a user defined file.
     */
    protected boolean _isUserDefinedUpgrade;

    /**
     * The flag to set on upgrade indicating whether or not to update the jConnect system objects
     * to the current jConnect version.
     */
    protected boolean _installJConnect;

    /**
     * Flag indicating whether system procedures created by the upgrade are owned by the system user.
     */
    protected boolean _systemProcAsDefiner;

    /**
     * The name of the user defined upgrade file to perform.
     */
    protected String _userDefinedUpgradeScriptFileName;

    /**
     * The desired action to take when done upgrading.
     */
    protected UpgradeDatabaseWizard.EndAction _endAction;


    /**
     * Determines whether progress messages are supported.
     */
    protected boolean _areProgressMessagesSupported;


    /**
     * The operation to carry out.
     */
    protected Operation _operation;

    /**
     * References the operations to possibly perform.
     */
    protected enum Operation {

        BACKUP,
        UPGRADE,
        DISCONNECT,
        RECONNECT,
        STOP
    }

    /**
     * Flag indicating whether the upgrade completed.
     */
    protected boolean _hasCompleted;

    /**
     * Flag indicating whether the upgrade completed successfully.
     */
    protected boolean _wasSuccessful;

    /**
     * Indicates whether the upgrade was cancelled.
     */
    protected boolean _wasCancelled;


    /**
     * The dialog page.
     */
    protected DialogPage _page;


    /**
     * Shows the upgrade database messages dialog.
     *
     * @param   owner       the window used to center the dialog.
     * @param   database    the database to upgrade.
     * @param   backupDirectoryName the name of the backup directory or null if the user doesn't
     *                              want to perform a backup before the upgrade.
     * @param   isUserDefinedUpgrade    flag indicating whether to upgrade a user defined file.
     * @param   installJConnect the flag to set on upgrade indicating whether or not to update the
     *                          jConnect system objects to the current jConnect version.
     * @param   systemProcAsDefiner flag indicating whether system procedures created by the upgrade
     *                              are owned by the system user.
     * @param   userDefinedUpgradeScriptFileName    the name of the user defined upgrade file to perform.
     * @param   endAction   the desired action to take when done upgrading.
     * @return  true if the upgrade succeeded, false if the upgrade was cancelled or failed.
     */
    public static boolean showDialog(
            Window owner, SADatabase database, String backupDirectoryName, boolean isUserDefinedUpgrade,
            boolean installJConnect, boolean systemProcAsDefiner, String userDefinedUpgradeScriptFileName,
            UpgradeDatabaseWizard.EndAction endAction) {

        SCDialogSupport dialog = Support.createDialogSupport(owner);
        dialog.setDialogController(new UpgradeDatabaseMessagesDialog(
                dialog, database, backupDirectoryName, isUserDefinedUpgrade, installJConnect, systemProcAsDefiner,
                userDefinedUpgradeScriptFileName, endAction));
        dialog.setTitle(Support.getString("UPGRADE_MESSAGES_DLG_WINT"));
        dialog.setResizable(true);
        // The page supplies its own Cancel/Close button instead of the standard buttons.
        dialog.setStandardButtons(false);
        dialog.setModal(true);
        // The call blocks because the dialog is modal. It returns the value passed to closeDialog,
        // which is true only on success.
        return dialog.render();
    }


    /**
     * Constructs the upgrade database messages dialog.
     *
     * @param   dialogSupport   the dialog support for creating and controlling the dialog.
     * @param   database    the database to upgrade.
     * @param   backupDirectoryName the name of the backup directory or null if the user doesn't
     *                              want to perform a backup before the upgrade.
     * @param   isUserDefinedUpgrade    flag indicating whether to upgrade a user defined file.
     * @param   installJConnect the flag to set on upgrade indicating whether or not to update the
     *                          jConnect system objects to the current jConnect version.
     * @param   systemProcAsDefiner flag indicating whether system procedures created by the upgrade
     *                              are owned by the system user.
     * @param   userDefinedUpgradeScriptFileName    the name of the user defined upgrade file to perform.
     * @param   endAction   the desired action to take when done upgrading.
     */
    protected UpgradeDatabaseMessagesDialog(
            SCDialogSupport dialogSupport, SADatabase database, String backupDirectoryName,
            boolean isUserDefinedUpgrade, boolean installJConnect, boolean systemProcAsDefiner,
            String userDefinedUpgradeScriptFileName, UpgradeDatabaseWizard.EndAction endAction) {

        // This is a single-page dialog. The one slot is filled at the end of the constructor.
        super(dialogSupport, new SCPageController[1]);

        _database = database;
        _backupDirectoryName = backupDirectoryName;
        _isUserDefinedUpgrade = isUserDefinedUpgrade;
        _installJConnect = installJConnect;
        _systemProcAsDefiner = systemProcAsDefiner;
        _userDefinedUpgradeScriptFileName = userDefinedUpgradeScriptFileName;
        _endAction = endAction;

        // Read once here because the page constructor below uses it to decide whether the progress
        // bar and time labels exist. Every later use of those controls is guarded by the same
        // flag.
        _areProgressMessagesSupported = _database.areProgressMessagesAvailable();

        // save the dialog page off so it can be referenced by the inner worker.
        _pageControllers[0] = _page = new DialogPage(dialogSupport);
    }


    /**
     * Closes the dialog.
     *
     * @return  <code>true</code> if the dialog closed; otherwise<code>false</code> if the dialog
     *          didn't close.
     */
    protected boolean _closeDialog() {

        // While work is running, only a backup can be cancelled. During the upgrade, disconnect,
        // reconnect or stop, the close request is refused and the dialog stays open. The cancel
        // button is also disabled once the upgrade starts.
        if (!_hasCompleted) {

            // Ignore the close request unless a backup is running.
            if (_operation != Operation.BACKUP) {

                return false;
            }

            // Start to cancel the operation if the user explicitly cancels it.
            _page._startCancelWorker();

            // The dialog stays open until the cancel worker finishes. It then sets _hasCompleted
            // and calls back here to close.
            return false;
        }

        // Save the profile setting.
        _page._saveProfileSetting();

        // Mimic the outcome of the upgrade.
        _dialogSupport.closeDialog(_wasSuccessful);

        // No longer needed.
        _dialogSupport.releaseResources();

        return true;
    }


    /**
     * SCDialogController methods.
     */

    /**
     * Cancels this dialog.
     *
     * @return  true if the dialog was closed; otherwise, false if the dialog didn't close.
     */
    public boolean cancel() {

        return _closeDialog();
    }


    /**
     * Releases resources used by this controller.
     */
    public void releaseResources() {

        // References are dropped so the dialog can be garbage collected. After this the workers
        // must not touch these fields.
        _database = null;
        _backupDirectoryName = null;
        _userDefinedUpgradeScriptFileName = null;
        _endAction = null;
        _operation = null;
        _page = null;

        super.releaseResources();
    }




    /**
     * The dialog page.
     */
    protected class DialogPage extends SQLAnyBasePageController implements
            ActionListener, MessageListener {

        /**
         * The worker that performs the backup and upgrade of the database.
         */
        protected SwingWorker _worker;

        /**
         * The worker that cancels the current statement.
         */
        protected SwingWorker _cancelWorker;

        /**
         * The timer.
         */
        protected Timer _timer;

        /**
         * The displayed messages.
         */
        protected SQLAnyLabel _messagesTextLabel;

        /**
         * The text area that shows the messages.
         */
        protected SQLAnyTextArea _messagesTextArea;

        /**
         * The status text.
         */
        protected SQLAnyLabel _statusTextLabel;

        /**
         * The status.
         */
        protected SQLAnyLabel _statusLabel;

        /**
         * The pulse label for the wait cursor.
         */
        protected SQLAnyPulseLabel _pulseLabel;

        /**
         * The progress bar that shows the percent complete.
         */
        protected JProgressBar _progressBar;

        /**
         * The elapsed time.
         */
        protected SQLAnyLabel _elapsedTimeLabel;

        /**
         * The estimated remaining time.
         */
        protected SQLAnyLabel _estimatedRemainingTimeLabel;

        /**
         * The close dialog check box.
         */
        protected SybCheckBox _closeWhenCompletedCheckBox;

        // action buttons

        /**
         * The cancel / close button.
         */
        protected SybButton _cancelCloseButton;


        /**
         * Constructs a DialogPage.
         *
         * @param   pageSupport the dialog support needed by the page.
         */
        protected DialogPage(SCDialogSupport pageSupport) {

            super(pageSupport);

            // create the controls
            _messagesTextArea = new SQLAnyTextArea();
            _messagesTextArea.setEditable(false);
            _messagesTextArea.getScrollPane().setPreferredSize(new Dimension(400, 150));
            _messagesTextLabel = new SQLAnyLabel(Support.getString(
                    "UTILITY_MESSAGES_DLG_LBCM_MESSAGES"));
            _messagesTextLabel.setLabelFor(_messagesTextArea);
            _panel.add(_messagesTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_messagesTextArea.getScrollPane(), 0, 1, 0, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _statusTextLabel = new SQLAnyLabel(Support.getString("LABC_STATUS"));
            _statusLabel = new SQLAnyLabel();
            _pulseLabel = new SQLAnyPulseLabel();
            _panel.add(_statusTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_statusLabel, 1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_pulseLabel, 2, 2, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            if (_areProgressMessagesSupported) {

                _progressBar = new JProgressBar(0, 100);
                _progressBar.setStringPainted(true);
                _progressBar.setPreferredSize(new Dimension(350,
                        _progressBar.getPreferredSize().height));
                _progressBar.setValue(0);
                _elapsedTimeLabel = new SQLAnyLabel();
                _estimatedRemainingTimeLabel = new SQLAnyLabel();

                // Make it wide enough to not jump.
                _elapsedTimeLabel.setText("arbitrary");
                Dimension labelDimension = _elapsedTimeLabel.getPreferredSize();
                _elapsedTimeLabel.setMinimumSize(labelDimension);
                _elapsedTimeLabel.setPreferredSize(labelDimension);
                _estimatedRemainingTimeLabel.setMinimumSize(labelDimension);
                _estimatedRemainingTimeLabel.setPreferredSize(labelDimension);

                // Clear the placeholder text.
                _elapsedTimeLabel.setText("");

                _panel.add(_progressBar, 0, 3, 0, 1, 1, 0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
                _panel.add(_elapsedTimeLabel, 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
                _panel.add(_estimatedRemainingTimeLabel, 0, 5, 0, 1, 1, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            }

            _closeWhenCompletedCheckBox = new SybCheckBox(Support.getString(
                    "UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED"));
            _panel.add(_closeWhenCompletedCheckBox, 0, 6, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _cancelCloseButton = new SybButton(Support.getString("BTTN_CANCEL"));
            // The button is sized to fit both its Cancel and Close captions, so relabelling it
            // later does not resize it.
            DialogUtils.makeComponentsSameWidth(new SybButton[] {
                    _cancelCloseButton,
                    new SybButton(Support.getString("BTTN_CLOSE"))});
            _panel.add(_cancelCloseButton, 0, 7, 0, 1, 0, 0, GridBagConstraints.CENTER,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // The worker must start only after every control exists, since its callbacks update
            // these labels.
            _init();

            _startWorker();
        }


        /**
         * Initializes the controls.
         */
        protected void _init() {

            _closeWhenCompletedCheckBox.setSelected(Support.getBooleanPreference(Support.getProfile(),
                    "CloseWizMessagesWindow", false));
            _cancelCloseButton.addActionListener(this);

            // Registered for the life of the operation. Both workers' finished() remove it.
            UpgradeDatabaseMessagesDialog.this._database.getSAConnection().addMessageListener(this);
        }


        /**
         * Starts the worker that backs up and upgrades the database.
         */
        protected void _startWorker() {

            // Keep a local handle for the worker.
            final SCDialogSupport dialog = _dialogSupport;

            // Run the long-running non-GUI procedures in a worker thread.
            _worker = new SwingWorker(Thread.MIN_PRIORITY, false) {

                /**
                 * Backs up and upgrades the database in the worker thread.
                 */
                public Object construct() {

                    try { // finally

                        // Background SQL is turned off while the upgrade runs and always restored
                        // in the finally block, including on failure or early return.
                        Support.setBackgroundSQLEnabled(false);

                        // backup the database if requested
                        if (_backupDirectoryName != null) {

                            _operation = Operation.BACKUP;

                            // Show the status.
                            SwingUtilities.invokeAndWait(new Runnable() {

                                public void run() {

                                    _statusLabel.setText(Support.getString("LBLE_BACKING_UP"));
                                }
                            });

                            _delay(500, "Wait before backup...");

                            // Back up the database images.
                            SAServerUtils.createBackupImages(
                                    _database, _backupDirectoryName, SAServerUtils.ImageBackupFileSelection.ALL,
                                    false,
                                    SAServerUtils.ImageBackupLogFileAction.CONTINUE, false);
                            // The cancel request interrupts the backup statement through the
                            // cancel worker. When it does, the upgrade is skipped entirely and
                            // null is returned without reporting a failure.
                            if (_wasCancelled) {

                                return null;
                            }
                        }

                        _operation = Operation.UPGRADE;

                        // Show the status.
                        SwingUtilities.invokeAndWait(new Runnable() {

                            public void run() {

                                // Disable the cancel button during the upgrade.
                                _cancelCloseButton.setEnabled(false);

                                _statusLabel.setText(Support.getString("LBLE_UPGRADING"));
                            }
                        });

                        _delay(500, "Wait before upgrade...");

                        // Upgrade the database.
                        Throwable upgradeException = null;
                        final boolean serverWillUpgrade;
                        // The server is told to handle the restart itself only for the reconnect
                        // end actions. For the plain disconnect and stop end actions it is told
                        // not to. Any new end action must be added here and in the cleanup switch
                        // below, or the worker fails with an AssertionError.
                        switch (_endAction) {

                            case DISCONNECT:
                            case STOP_AND_DISCONNECT:
                                serverWillUpgrade = false;
                                break;

                            case DISCONNECT_AND_RECONNECT:
                            case DISCONNECT_AND_RECONNECT_ON_FAILURE:
                                serverWillUpgrade = true;
                                break;

                            default:
                                throw new AssertionError("Unexpected end action: " + _endAction);
                        }

                        try {

                            SAServerUtils.upgradeDatabase(_database, _isUserDefinedUpgrade, _installJConnect,
                                    _systemProcAsDefiner, _userDefinedUpgradeScriptFileName, serverWillUpgrade);
                        } catch (Throwable e) {

                            upgradeException = e;
                        }
                        // An initialization failure is returned before any end action runs, so the
                        // connection is left as it is and no disconnect, stop or reconnect is
                        // attempted. Any other failure still runs the cleanup below and is
                        // rethrown afterwards.
                        if ((upgradeException != null)
                                && SAServerUtils.isUpgradeInitializationException(upgradeException)) {

                           return upgradeException;
                         }

                        try {

                            // Perform cleanup after the upgrade depending on the desired end action.
                            switch (_endAction) {

                                case DISCONNECT: {

                                    _disconnect(dialog);

                                    break;
                                }

                                case STOP_AND_DISCONNECT: {

                                    // These asserts record which end action matches which server
                                    // capability and upgrade kind. They are checked only when
                                    // assertions are enabled.
                                    assert !_database.getServer().isAlterDatabaseUpgradeRestartSupported();

                                    _stop();
                                    _disconnect(dialog);

                                    break;
                                }

                                case DISCONNECT_AND_RECONNECT: {

                                    assert _database.getServer().isAlterDatabaseUpgradeRestartSupported();
                                    assert !_isUserDefinedUpgrade;

                                    _disconnect(dialog);
                                    _reconnect();

                                    break;
                                }

                                // With a user-defined upgrade, the connection is cycled only when
                                // the upgrade failed. After a successful upgrade the connection is
                                // left as is.
                                case DISCONNECT_AND_RECONNECT_ON_FAILURE: {

                                    assert _database.getServer().isAlterDatabaseUpgradeRestartSupported();
                                    assert _isUserDefinedUpgrade;

                                    // If an upgrade failure occurred.
                                    if (upgradeException != null) {

                                        _disconnect(dialog);
                                        _reconnect();
                                    }

                                    break;
                                }

                                default:
                                    throw new AssertionError("Unexpected end action: " + _endAction);
                            }
                        } finally {

                            // If an upgrade failure occurred.
                            if (upgradeException != null) {

                                // Notify the user.
                                _operation = Operation.UPGRADE;

                                // Rethrowing here replaces any exception thrown by the cleanup, so
                                // the user sees the upgrade failure rather than a later disconnect
                                // or reconnect error. Resetting the operation to UPGRADE makes
                                // finished() report it as an upgrade failure even though the
                                // cleanup changed the operation.
                                throw upgradeException;
                            }
                        }
                    } catch (Throwable e) {

                        return e;
                    } finally {

                        Support.setBackgroundSQLEnabled(true);
                    }

                    return null;
                }

                /**
                 * Shows the outcome of the operations.
                 */
                public void finished() {

                    // After a cancel, the cancel worker owns the cleanup: it removes the listener,
                    // stops the timer and closes the dialog. Doing it here as well would repeat
                    // that work on a dialog whose resources may already be released.
                    if (_wasCancelled) {

                        return;
                    }

                    // A null result means every step succeeded. Otherwise it is the Throwable
                    // returned by construct().
                    final Throwable upgradeFailure = (Throwable)(get());

                    // The listener is removed before the final status is shown, so no late
                    // messages are appended after it.
                    _database.getSAConnection().removeMessageListener(DialogPage.this);

                    // Stop the timer.
                    _timer.stop();

                    // clear the pulse label
                    _pulseLabel.clear();

                    if (upgradeFailure == null) {

                        _wasSuccessful = true;
                        _statusLabel.setText(Support.getString("UTILITY_MESSAGES_DLG_SENT_COMPLETED"));
                        if (_areProgressMessagesSupported) {

                            _progressBar.setValue(100);
                            _estimatedRemainingTimeLabel.setText("");
                        }
                    } else {

                        String message = upgradeFailure.getMessage();
                        _messagesTextArea.append((message != null) ? message : upgradeFailure.toString());
                        _messagesTextArea.append("\n");

                        // _operation holds the last step that started, which tells which extra
                        // failure line to add. Only backup and upgrade failures get a per-database
                        // message.
                        switch (_operation) {

                            case BACKUP:
                                _messagesTextArea.append(MessageText.format(Support.getString(
                                        "UPGRADE_MESSAGES_DLG_ERRM_BACKUP_FAILED"), new Object[] {
                                                _database.getName()}));
                                _messagesTextArea.append("\n");
                                break;

                            case UPGRADE:
                                _messagesTextArea.append(MessageText.format(Support.getString(
                                        "UPGRADE_MESSAGES_DLG_ERRM_UPGRADE_FAILED"), new Object[] {
                                                _database.getName()}));
                                _messagesTextArea.append("\n");
                                break;

                            case DISCONNECT:
                            case RECONNECT:
                            case STOP:
                                // No additional message for these operations.
                                break;

                            default:
                                throw new AssertionError("Unexpected operation: " + _operation);
                        }

                        _statusLabel.setText(Support.getString("UTILITY_MESSAGES_DLG_SENT_FAILED"));
                        if (_areProgressMessagesSupported) {

                            _estimatedRemainingTimeLabel.setText("");
                        }
                    }

                    _hasCompleted = true;

                    _cancelCloseButton.setEnabled(true);

                    _cancelCloseButton.setText(Support.getString("BTTN_CLOSE"));
                    // After completion the button becomes Close and the default button, so Enter
                    // dismisses the dialog.
                    dialog.getJDialog().getRootPane().setDefaultButton(_cancelCloseButton);

                    // Close the dialog if requested.
                    if (_wasSuccessful && _closeWhenCompletedCheckBox.isSelected()) {

                        _closeDialog();
                    }
                }
            };

            _worker.start();
            // The timer only drives the pulse animation; actionPerformed routes its ticks by
            // source. It is stopped in either worker's finished().
            _timer = new Timer(100, this);
            _timer.start();
        }


        /**
         * Delays the current thread.
         *
         * @param   delayMs the amount in milliseconds to delay.
         * @param   reason  a description of the delay.
         */
        protected void _delay(int delayMs, String reason) {

            try {

                Thread.sleep(delayMs);

            } catch (InterruptedException e) {

                // Ignore the interruption.
            } catch (Throwable e) {

                throw e;
            }
        }


        /**
         * Disconnects all connections from the database.
         *
         * @param   dialogSupport   the dialog to close all connections from before disconnecting the database.
         */
        protected void _disconnect(final SCDialogSupport dialogSupport) throws Throwable {

            _operation = Operation.DISCONNECT;

            // Show the disconnect operation is commencing.
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {

                    _statusLabel.setText(Support.getString("LBLE_DISCONNECTING"));
                }
            });

            _delay(500, "Wait before disconnect...");

            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {

                    // Close all database connections.
                    Connections.disconnect(dialogSupport.getJDialog(), _database, true);
                }
            });
        }


        /**
         * Reconnects to the database.
         */
        protected void _reconnect() throws Throwable {

            _operation = Operation.RECONNECT;

            // Show the reconnect operation is commencing.
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {

                    _statusLabel.setText(Support.getString("LBLE_RECONNECTING"));
                }
            });

            // Wait longer before reconnecting.
            _delay(4000, "Wait before reconnect...");

            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {

                    // Clone the connection info of the database.
                    ASAConnectionInfo connectionInfo = (ASAConnectionInfo)(
                            _database.getConnectionInfo().clone());
                    Connections.connect(getJDialog(), connectionInfo, false, true);
                }
            });
        }


        /**
         * Stops the database.
         */
        protected void _stop() throws Throwable {

            _operation = Operation.STOP;

            // Show the stop operation is commencing.
            SwingUtilities.invokeAndWait(new Runnable() {

                public void run() {

                    _statusLabel.setText(Support.getString("LBLE_STOPPING"));
                }
            });

            _delay(500, "Wait before stop...");

            // Clone the connection info of the database.
            ASAConnectionInfo connectionInfo = (ASAConnectionInfo)(
                    _database.getConnectionInfo().clone());
            // If the connection info has no database name, the database's own name is used, so the
            // stop request and any failure message name the right database.
            if ((connectionInfo.databaseName == null) || (connectionInfo.databaseName.length() == 0)) {

                connectionInfo.databaseName = _database.getName();
            }

            // A failed stop is reported in the messages area but does not abort. The disconnect
            // that follows still runs, and the overall result can still be success.
            boolean stopSucceeded = ASAConnect.stopDatabase(connectionInfo.getConnectionString()
                    + ";UNC=YES");
            if (!stopSucceeded) {

                // Show the operation failed.
                final String databaseName = connectionInfo.databaseName;
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {

                        DialogPage.this._messagesTextArea.append(MessageText.format(Support.getString(
                                "UPGRADE_MESSAGES_DLG_ERRM_STOP_DATABASE_FAILED"), new Object[] {
                                        databaseName}));
                        DialogPage.this._messagesTextArea.append("\n");
                    }
                });
            }
        }


        /**
         * Adds a sent message to the text area.
         *
         * @param   message the message
         */
        protected void _addMessage(final String message) {

            // Messages arrive on a non-GUI thread, so the append is posted to the event thread.
            // Failures are ignored so that a late message after release does no harm.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    try {

                        _messagesTextArea.append(message);
                        _messagesTextArea.append("\n");

                    } catch (Throwable e) {

                        // Ignore the failure.
                    }
                }
            });
        }


        /**
         * This method is called every 100 milliseconds to update the pulse label image.
         */
        protected void _updatePulseLabel() {

            try {

                _pulseLabel.nextImage();
            } catch (Throwable e) {

                // Ignore the failure.
            }
        }


        /**
         * Updates the progressbar and estimated remaining time.
         *
         * @param       progressMessage SAProgressMessage to use to update status information.
         */
        protected void _updateProgress(final SAProgressMessage progressMessage) {

            // Posted to the event thread. Errors are swallowed because a message may arrive after
            // the controls have been released.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {

                    try {

                        _progressBar.setValue(progressMessage.getPercentCompleted());

                        // Update the elapsed and estimated remaining time fields.
                        _elapsedTimeLabel.setText(progressMessage.getDisplayElapsedTime());
                        _estimatedRemainingTimeLabel.setText(progressMessage.getDisplayEstimatedRemainingTime());

                    } catch (Throwable e) {

                        // Ignore the failure.
                    }
                }
            });
        }


        /**
         * Saves the profile setting indicating whether the window should close when completed.
         */
        protected void _saveProfileSetting() {

            // Save the profile setting.
            Support.setBooleanPreference(Support.getProfile(),
                    "CloseWizMessagesWindow",
                    _closeWhenCompletedCheckBox.isSelected());
        }


        /**
         * Cancels the current operation in a worker thread.
         */
        protected void _startCancelWorker() {

            if (_wasCancelled) {

                return;
            }

            // The flag is set first so that repeated close requests start only one cancel worker.
            // The main worker also checks it to stop after the backup.
            _wasCancelled = true;

            // Disable the cancel button.
            _cancelCloseButton.setEnabled(false);

            // Update the status.
            _statusLabel.setText(Support.getString("LBLE_CANCELING"));

            // Run the long-running non-GUI procedures in a worker thread.
            _cancelWorker = new SwingWorker(Thread.MIN_PRIORITY, false) {

                /**
                 * Cancels the current statement in the worker thread.
                 */
                public Object construct() {

                    try { // finally

                        // Background SQL is turned off around the cancel and always restored
                        // afterwards, as in the main worker.
                        Support.setBackgroundSQLEnabled(false);

                        // Cancel the current statement.
                        _database.cancelCurrentStatement();

                    } catch (Throwable e) {

                        return e;
                    } finally {

                        Support.setBackgroundSQLEnabled(true);
                    }

                    return null;
                }

                /**
                 * Closes the dialog once the cancel is done.
                 */
                public void finished() {

                    _database.getSAConnection().removeMessageListener(DialogPage.this);

                    // Stop the timer.
                    _timer.stop();

                    // clear the pulse label
                    _pulseLabel.clear();

                    // Marking the dialog completed lets _closeDialog() actually close it instead
                    // of starting another cancel.
                    _hasCompleted = true;
                    _closeDialog();
                }
            };

            _cancelWorker.start();
        }


        /**
         * ReleaseResources methods.
         */

        /**
         * Releases the resources of this controller.
         */
        public void releaseResources() {

            // The listener is detached before the button reference is cleared.
            _cancelCloseButton.removeActionListener(this);

            _worker = null;
            _cancelWorker = null;
            _timer = null;
            _messagesTextLabel = null;
            _messagesTextArea = null;
            _statusTextLabel = null;
            _statusLabel = null;
            _pulseLabel = null;
            _progressBar = null;
            _elapsedTimeLabel = null;
            _estimatedRemainingTimeLabel = null;
            _closeWhenCompletedCheckBox = null;
            _cancelCloseButton = null;

            super.releaseResources();
        }


        /**
         * ActionListener methods.
         */

        /**
         * Invoked when an action occurs.
         *
         * @param       event   action event to handle.
         */
        public void actionPerformed(ActionEvent event) {

            Object eventSource = event.getSource();

            if (eventSource == _timer) {

                _updatePulseLabel();

            } else if (eventSource == _cancelCloseButton) {

                // The one button both cancels a running backup and closes after completion.
                // _closeDialog decides which.
                _closeDialog();
            }
        }


        /**
         * MessageListener methods.
         */

        /**
         * Adds the message to the dialog.
         *
         * @param       event   message event to handle.
         *
         * @return  boolean true to specify the listener handled the message.
         */
        public boolean messageReceived(MessageEvent event) {

            switch (event.getType()) {

                // Leave these messages unhandled.
                case -1:
                    // Returning false leaves the message for other listeners.
                    return false;

                // Handle progress messages.
                case 132:

                    // Make sure the type of message is correct.
                    SAProgressMessage progressMessage;
                    // A message that does not parse as progress is left unhandled and not shown.
                    if ((progressMessage = SAProgressMessage.parseProgressMessage(event)) == null) {

                        return false;
                    }

                    _updateProgress(progressMessage);

                    break;

                default :

                    // Any other message type is appended to the text area as plain text.
                    _addMessage(event.getMessage());

                    break;
            }

            return true;
        }
    }
}
