package welredex.sa.plugin.dialogs;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.JDBCDrivers;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPulseLabel;
import com.sybase.util.DialogUtils;
import com.sybase.util.SwingWorker;
import com.sybase.util.SybButton;
import com.sybase.util.SybChangeNotificationListener;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybListSelectionModel;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASyncProfile;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

// Synchronizes a profile in the background and shows its messages, status and progress while it runs.
@SuppressWarnings("serial")
public class SyncProfileSynchronizeMessagesDialog extends SQLAnyBaseDialogController {
	
	
	////////////////////
	// Static Methods //
	////////////////////
	
	
	/**
	 * Shows the dialog that synchronizes the profile and displays its error, warning and informational messages.
	 * 
	 * @param owner Dialog/frame that owns the dialog.
	 * @param syncProfile Synchronization profile to synchronize.
	 * @param port Port passed to the synchronization.
	 * @param verbosity Verbosity passed to the synchronization; high verbosity also shows a progress bar.
	 * @param pollingInterval Polling interval for messages, in seconds.
	 * 
	 * @return The result of rendering the dialog, which is true if the synchronization completed successfully.
	 */
	public static boolean showDialog(Window owner, SASyncProfile syncProfile, int port,
			SASyncProfile.Verbosity verbosity, int pollingInterval) {
		// Open a separate connection so that messages can be polled while the synchronization is running.  Without it,
		// messages are shown only at the end of the synchronization.
		ASAConnectionInfo info = syncProfile.getDatabase().getConnectionInfo();
		SAConnection saConnection = null;
		try {
			Connection connection = JDBCDrivers.connect(info);
			if (connection != null)
				saConnection = new SAConnection(connection, false, info);
		} catch (ClassNotFoundException e) {
			// Ignore; a warning is shown below.
		} catch (SQLException e) {
			// Ignore; a warning is shown below.
		} catch (SAException e) {
			// Ignore; a warning is shown below.
		}
		
		// When no separate connection could be opened, the synchronization still runs, but its
		// messages appear only when it finishes.
		if (saConnection == null)
			Support.showWarning(owner, Support.getString("SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_ERRM_CANT_CONNECT_NO_MSGS"));
		
		SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
		dialogSupport.setDialogController(new SyncProfileSynchronizeMessagesDialog(dialogSupport, syncProfile, port,
				verbosity, pollingInterval, saConnection));
		dialogSupport.setTitle(Support.getString("SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_WINT"));
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(false);
		dialogSupport.setModal(true);
		
		// The dialog is modal, so this call returns only after _closeDialog passes _wasSuccessful
		// to closeDialog.
		boolean succeeded = dialogSupport.render();
		
		// The separate connection is opened only for this dialog, so it is closed here once the
		// modal dialog returns.
		if (saConnection != null) {
			try {
				saConnection.getConnection().close();
			} catch (SQLException e) {
				// Ignore.
			}
		}
		
		return succeeded;
	}
	
	
	//////////////////////
	// Member Variables //
	//////////////////////
	
	
	/** Interval between pulses of the timer, in milliseconds. */
	protected static final int PULSE_DELAY = 100;
	/** Maximum number of messages kept in the list. */
	protected static final int MAX_MSG_COUNT = 10000;
	/** Timestamp format. */
	protected static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	protected int _messagesPulseCount;
	protected SASyncProfile _syncProfile;
	protected SADatabase _database;
	protected int _port;
	protected SASyncProfile.Verbosity _verbosity;
	protected int _pollingInterval;
	protected SAConnection _tempConnection;
	protected int _pulsesPerPollingInterval;
	protected boolean _showProgress;
	protected boolean _hasCompleted;
	protected boolean _wasSuccessful;
	protected boolean _wasCancelled;
	
	protected DialogPage _page;
	
	
	/////////////////
	// Constructor //
	/////////////////
	
	
	protected SyncProfileSynchronizeMessagesDialog(SCDialogSupport dialogSupport, SASyncProfile syncProfile, int port,
			SASyncProfile.Verbosity verbosity, int pollingInterval, SAConnection tempConnection) {
		super(dialogSupport, new SCPageController[1]);
		_syncProfile = syncProfile;
		_database = syncProfile.getDatabase();
		_port = port;
		_verbosity = verbosity;
		_pollingInterval = pollingInterval;
		_tempConnection = tempConnection;
		// With the 100 ms pulse, a 2-second interval gives 2 * 1000 / 100 = 20 pulses between
		// polls; an interval of 0 gives 0 pulses, and since the counter starts at 1 it never
		// matches, so no polling happens.
		_pulsesPerPollingInterval = _pollingInterval * 1000 / PULSE_DELAY;
		// The progress bar needs both high verbosity and the polling connection, since progress
		// entries arrive only while polling.
		_showProgress = _verbosity == SASyncProfile.Verbosity.HIGH && _tempConnection != null;
		_pageControllers[0] = _page = new DialogPage(dialogSupport);
	}
	
	/** Closes the dialog, or starts cancelling the synchronization if it has not completed yet. */
	protected boolean _closeDialog() {
		// While the synchronization runs, both the Cancel button and the window's close request
		// come here and start a cancel rather than closing the dialog.
		if (!_hasCompleted) {
			_page._startCancelWorker();
			return false;
		}
		// The checkbox choice is saved only when the dialog actually closes.
		_page._saveProfileSetting();
		_dialogSupport.closeDialog(_wasSuccessful);
		_dialogSupport.releaseResources();
		return true;
	}
	
	
	///////////////////////////////////////
	// Methods Implementing Abstact SCDC //
	///////////////////////////////////////
	
	
	// Overridden to perform custom close handling.
	public boolean cancel() {
		return _closeDialog();
	}
	
	// Overridden to null member variables.
	public void releaseResources() {
		_syncProfile = null;
		_database = null;
		_verbosity = null;
		_page = null;
		_tempConnection = null;
		super.releaseResources();
	}
	
	
	//////////////////
	// Inner Classes //
	//////////////////
	
	
	protected class DialogPage extends SQLAnyBasePageController implements SybChangeNotificationListener, ActionListener {
		
		protected SwingWorker _worker;
		protected SwingWorker _cancelWorker;
		protected Timer _timer;
		protected SQLAnyLabel _messagesTextLabel;
		protected SQLAnyList<SQLAnyIconTextData> _messagesList = new SQLAnyList<SQLAnyIconTextData>();
		protected JProgressBar _progressBar;
		protected SQLAnyLabel _statusTextLabel;
		protected SQLAnyLabel _statusLabel;
		protected SQLAnyPulseLabel _pulseLabel;
		protected SybCheckBox _closeWhenCompletedCheckBox;
		protected SybButton _cancelCloseButton;
		
		protected DialogPage(SCDialogSupport dialogSupport) {
			super(dialogSupport);
			
			// Messages.
			_messagesList.setSelectionModel(new SybListSelectionModel());
			_messagesList.getScrollPane().setPreferredSize(new Dimension(600, 250));
			_messagesTextLabel = new SQLAnyLabel(Support.getString("UTILITY_MESSAGES_DLG_LBCM_MESSAGES"));
			_messagesTextLabel.setLabelFor(_messagesList);
			_panel.add(_messagesTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_panel.add(_messagesList.getScrollPane(), 0, 1, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					SQLAnyPanelConstants.INSETS);
			
			// Progress bar, shown only for high verbosity with a polling connection.
			if (_showProgress) {
				_progressBar = new JProgressBar();
				_progressBar.setStringPainted(true);
				_panel.add(_progressBar, 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						SQLAnyPanelConstants.INSETS);
			}
			
			// Status with pulse indicator.
			_statusTextLabel = new SQLAnyLabel(Support.getString("LABC_STATUS"));
			_statusLabel = new SQLAnyLabel();
			_pulseLabel = new SQLAnyPulseLabel();
			_panel.add(_statusTextLabel, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_panel.add(_statusLabel, 1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_panel.add(_pulseLabel, 2, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			
			// Buttons.
			_closeWhenCompletedCheckBox = new SybCheckBox(Support.getString(
					"UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED"));
			_panel.add(_closeWhenCompletedCheckBox, 0, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_cancelCloseButton = new SybButton(Support.getString("BTTN_CANCEL"));
			// The button is sized to the wider of its two labels, so switching from Cancel to
			// Close later does not change its size.
			DialogUtils.makeComponentsSameWidth(new SybButton[] {
				_cancelCloseButton,
				new SybButton(Support.getString("BTTN_CLOSE"))
			});
			_panel.add(_cancelCloseButton, 0, 5, 0, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			
			_init();
			_startWorker();
		}
		
		protected void _init() {
			_closeWhenCompletedCheckBox.setSelected(Support.getBooleanPreference(Support.getProfile(),
					"CloseWizMessagesWindow", false));
			((SybListSelectionModel)_messagesList.getSelectionModel()).addChangeNotificationListener(this);
			_cancelCloseButton.addActionListener(this);
		}
		
		// The JSA worker doesn't allow for an exception to percolate up, so we pass the caught throwable back instead.
		protected void _startWorker() {
			final SCDialogSupport f_dialogSupport = _dialogSupport;
			_worker = new SwingWorker(Thread.MIN_PRIORITY, false) {
				public Object construct() {
					try {
						// Background SQL is switched off for the length of the call and switched
						// back on in the finally block, even when the call throws.
						Support.setBackgroundSQLEnabled(false);
						
						// Update the status label on the event thread.
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								_statusLabel.setText(Support.getString("LBLE_SYNCHRONIZING"));
							}
						});
						
						_syncProfile.synchronize(_port, _verbosity);
					} catch (Throwable exception) {
						// A failure is returned instead of thrown, and finished() receives it
						// through get() to report it in the list.
						return exception;
					} finally {
						Support.setBackgroundSQLEnabled(true);
					}
					return null;
				}
				public void finished() {
					// After a cancel, the cancel worker does the final fetch and the close, so
					// this callback must not do them a second time.
					if (_wasCancelled)
						return;
					Throwable throwable = (Throwable)get();
					// Stop the timer before the final fetch so a pending pulse cannot poll the
					// separate connection at the same time as the last read.
					_timer.stop();
					_pulseLabel.clear();
					_fetchMessages(false);
					if (throwable == null) {
						_wasSuccessful = true;
						_statusLabel.setText(Support.getString("SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_SUCCEEDED"));
					} else {
						String message = throwable.getMessage();
						// When a throwable has no message, its toString output is shown so the
						// error line is never empty.
						_addMessage(null, SASyncProfile.SyncMessageType.ERROR_MSG, null,
								message != null ? message : throwable.toString());
						_addMessage(null, SASyncProfile.SyncMessageType.ERROR_MSG, null, MessageText.format(
								Support.getString("SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_ERRM_SYNCHRONIZE_FAILED"),
								new Object[] { _database.getName() }));
						_statusLabel.setText(Support.getString("SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_FAILED"));
					}
					// Once complete, the button closes the dialog.
					_hasCompleted = true;
					_cancelCloseButton.setText(Support.getString("BTTN_CLOSE"));
					// Once the run ends, pressing Enter triggers the Close button.
					f_dialogSupport.getJDialog().getRootPane().setDefaultButton(_cancelCloseButton);
					// The dialog closes by itself only after a successful run; after a failure it
					// stays open so the errors can be read.
					if (_wasSuccessful && _closeWhenCompletedCheckBox.isSelected())
						_closeDialog();
				}
			};
			_worker.start();
			// The timer drives the pulse label and the polling of messages.
			_timer = new Timer(PULSE_DELAY, this);
			_timer.start();
		}
		
		protected void _startCancelWorker() {
			// A second cancel request, from the button or the window, is ignored once a cancel is
			// under way.
			if (_wasCancelled)
				return;
			_wasCancelled = true;
			_cancelCloseButton.setEnabled(false);  // Prevent double cancel.
			_statusLabel.setText(Support.getString("LBLE_CANCELING"));
			_cancelWorker = new SwingWorker(Thread.MIN_PRIORITY, false) {
				public Object construct() {
					try {
						Support.setBackgroundSQLEnabled(false);
						// A cancel only stops the statement that is running now; the
						// synchronization worker then ends through its own failure path.
						_database.cancelCurrentStatement();
					} catch (Throwable exception) {
						return exception;
					} finally {
						Support.setBackgroundSQLEnabled(true);
					}
					return null;
				}
				public void finished() {
					_timer.stop();
					_pulseLabel.clear();
					// This final fetch shows whatever messages were written before the cancel took
					// effect.
					_fetchMessages(false);
					// Force the close regardless of the end state of the synchronization.
					_hasCompleted = true;
					_closeDialog();
				}
			};
			_cancelWorker.start();
		}
		
		protected void _handleTimer() {
			try {
				++_messagesPulseCount;
				_pulseLabel.nextImage();
				// The test is for equality, so the count must be reset here; if it ever went past
				// the target, polling would stop for good.
				if (_messagesPulseCount == _pulsesPerPollingInterval) {
					_fetchMessages(true);
					_messagesPulseCount = 0;
				}
			} catch (Throwable t) {
				// Do nothing;
			}
		}
		
		protected void _fetchMessages(boolean includeProgress) {
			// Polling needs the separate connection; the final fetch, with progress off, runs even
			// without it.
			if (includeProgress && _tempConnection == null)
				return;
			// While polling, read through the separate connection; at the end, use the database's own connection.
			SAConnection saConnection = includeProgress ? _tempConnection : _database.getSAConnection();
			boolean newMessages = false;
			try {
				// Each fetch appends every message it returns. Nothing here skips row IDs that
				// were already shown.
				for (SASyncProfile.SyncMessage syncMessage : _syncProfile.getLastSynchronizeResults(saConnection)) {
					switch (syncMessage.type) {
					case UNKNOWN:
					case ERROR_MSG:
					case WARNING_MSG:
					case INFO_MSG:
						_addMessage(syncMessage.rowId, syncMessage.type, syncMessage.timestamp, syncMessage.text);
						newMessages = true;
						break;
					case SYNC_START:
						_addMessage(syncMessage.rowId, syncMessage.type, syncMessage.timestamp,
								Support.getString("SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_STARTED"));
						newMessages = true;
						break;
					case SYNC_DONE:
						_addMessage(syncMessage.rowId, syncMessage.type, syncMessage.timestamp, MessageText.format(
								Support.getString("SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_COMPLETED"),
								new Object[] { syncMessage.text }));
						newMessages = true;
						break;
					case PROGRESS_INDEX:
						_updateProgressBar(syncMessage.text);
						break;
					case PROGRESS_TEXT:
						// Progress text is shown as the status unless the synchronization is being cancelled.
						if (!_wasCancelled)
							_statusLabel.setText(syncMessage.text);
						break;
					case TITLE:
						// Ignore because the dialog title already names the operation.
						break;
					default:
						// The switch covers every message type in use, so reaching this branch
						// means the type set has grown.
						throw new AssertionError("Unexpected message type: " + syncMessage.type);
					}
				}
			} catch (SAException exception) {
				// Do nothing.
			}
			if (newMessages) {
				int index = _messagesList.getItemCount() - 1;
				// This scrolls to the newest message only when a fetch added a visible one;
				// progress entries alone do not move the view.
				_messagesList.scrollRectToVisible(_messagesList.getCellBounds(index, index));
			}
		}
		
		protected void _addMessage(Long rowId, SASyncProfile.SyncMessageType type, Timestamp timestamp, String text) {
			assert (type != null);
			// A null message text is shown as an empty line, which keeps the timestamp formatting
			// from failing.
			if (text == null)
				text = "";
			
			String iconName;
			switch (type) {
			case UNKNOWN:
			case INFO_MSG:
			case SYNC_START:
			case SYNC_DONE:
				iconName = "inform";
				break;
			case ERROR_MSG:
				iconName = "error";
				break;
			case WARNING_MSG:
				iconName = "warn";
				break;
			default:
				throw new AssertionError("Unexpected message type: " + type);
			}
			String displayText;
			// Messages made locally, such as failure text, carry no timestamp and are shown
			// without one.
			if (timestamp != null) {
				displayText = TIMESTAMP_FORMAT.format(timestamp) + " " + text;
			} else {
				displayText = text;
			}
			// Drop the oldest message once the list is full.
			if (_messagesList.getItemCount() == MAX_MSG_COUNT)
				_messagesList.removeItem(0);
			_messagesList.addItem(new SQLAnyIconTextData(SQLAnyImageLoader.getImageIcon(iconName, 1001), displayText));
		}
		
		protected void _updateProgressBar(String text) {
			if (!_showProgress)
				return;
			try {
				// For example, a value of 457 becomes 45, so the bar shows 45% and drops the
				// fraction; integer division always rounds down.
				int value = Integer.parseInt(text) / 10;  // Values are in tenths of a percent.
				_progressBar.setValue(value);
				_progressBar.setString(MessageText.format(Support.getString("LABL_PERCENTAGE"),
						new Object[] { String.valueOf(value) }));
			} catch (NumberFormatException exception) {
				// Ignore values that are not numbers.
			}
		}
		
		protected void _saveProfileSetting() {
			Support.setBooleanPreference(Support.getProfile(), "CloseWizMessagesWindow",
					_closeWhenCompletedCheckBox.isSelected());
		}
		
		// Overridden to clear and null member variables.
		public void releaseResources() {
			((SybListSelectionModel)_messagesList.getSelectionModel()).removeChangeNotificationListener(this);
			_cancelCloseButton.removeActionListener(this);
			_worker = null;
			_cancelWorker = null;
			_timer = null;
			_messagesTextLabel = null;
			_messagesList = null;
			_progressBar = null;
			_statusTextLabel = null;
			_statusLabel = null;
			_pulseLabel = null;
			_closeWhenCompletedCheckBox = null;
			_cancelCloseButton = null;
			super.releaseResources();
		}
		
		
		////////////////////////////////////////
		// Methods Implementing SybChangeNotificationListener //
		////////////////////////////////////////
		
		
		// Selection changes in the message list are refused while the synchronization is running.
		public boolean notifyChange(ChangeEvent event) {
			// The list refuses selection while the timer runs, which covers the whole
			// synchronization and stops when it ends or is cancelled.
			if (event.getSource() == _messagesList.getSelectionModel() && _timer.isRunning())
				return false;
			return true;
		}
		
		
		////////////////////////////
		// Methods Implementing ActionListener //
		////////////////////////////
		
		
		public void actionPerformed(ActionEvent event) {
			Object source = event.getSource();
			if (source == _timer)
				_handleTimer();
			else if (source == _cancelCloseButton)
				_closeDialog();
		}
	}
}
