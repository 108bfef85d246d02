/*
 * Runs a database extraction on a background worker and shows its progress messages in a modal
 * dialog. The extraction is passed this dialog and reports text through messageReceived. Messages
 * go into a synchronized buffer that the worker thread fills and the event thread drains. A Swing
 * timer animates a pulse icon and moves buffered messages into a capped on-screen list. When the
 * worker finishes, the status is set, the Cancel button becomes Close, and the dialog may close on
 * its own. Closing early cancels the run by stopping the timer and dropping the named connection.
 * The _wasCancelled flag tells the worker's completion handler to do nothing.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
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

import welredex.sa.SAServerUtils;
import welredex.sa.plugin.Connections;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

public class ExtractDatabaseMessagesDialog extends SQLAnyBaseDialogController {
	/**
	 * Timer interval in milliseconds.
	 */
	protected static final int PULSE_DELAY = 100;
	/**
	 * Flushing on every second tick moves messages to the list about every 200 ms instead of on
	 * every 100 ms pulse.
	 */
	protected static final int PULSES_PER_MSG_FLUSH = 2;
	/**
	 * Cap on visible list entries; the oldest entry is dropped to make room for each new one.
	 */
	protected static final int MAX_MSG_COUNT = 10000;
	
	/**
	 * Shared buffer between the extraction thread, which adds to it, and the event thread, which
	 * drains it.
	 */
	protected final List<String> _messages = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Ticks since the last flush, reset to 0 when it reaches PULSES_PER_MSG_FLUSH.
	 */
	protected int _messagesPulseCount;
	protected SAServerUtils.ExtractParms _parms;
	protected boolean _hasCompleted;
	protected boolean _wasSuccessful, _wasCancelled;
	protected DialogPage _page;
	
	
	public static boolean showDialog(Window owner, SAServerUtils.ExtractParms parms) {
		SCDialogSupport support = Support.createDialogSupport(owner);
		support.setDialogController(new ExtractDatabaseMessagesDialog(support, parms));
		support.setTitle(Support.getString("EXTRACT_MESSAGES_DLG_WINT"));
		support.setResizable(true);
		// Standard buttons are off because the page supplies its own Cancel/Close button.
		support.setStandardButtons(false);
		support.setModal(true);
		return support.render();
	}
	

	/**
	 * _parms is set before the page is created because the page constructor starts the worker,
	 * which reads _parms.
	 */
	protected ExtractDatabaseMessagesDialog(SCDialogSupport dialogSupport, SAServerUtils.ExtractParms parms) {
		super(dialogSupport, new SCPageController[1]);
		_parms = parms;
		_pageControllers[0] = _page = new DialogPage(dialogSupport);
	}

	public void messageReceived(String msg) {
		addMessage(msg);
	}
	
	void addMessage(String msg) {
		// Holding the list's lock is what _flushMessages also does while it copies and clears. A
		// message added by the worker therefore lands either before the copy or after the clear,
		// and is never lost.
		synchronized (_messages) {
			_messages.add(msg);
		}
	}
	
	/**
	 * The released-resources check makes a second call do nothing, for example a button press
	 * after an automatic close. A run that has not finished is cancelled first, and the checkbox
	 * setting is saved before the dialog is closed with the success flag.
	 */
	protected void _closeDialog() {
		if (areResourcesReleased()) return;
		
		if (!_hasCompleted)
			_page._cancelExtract();
		_page._saveProfileSetting();
		_dialogSupport.closeDialog(_wasSuccessful);
		_dialogSupport.releaseResources();
	}
	
	public boolean onCancel() {
		_closeDialog();
		return super.onCancel();
	}
	
	public void releaseResources() {
		_parms = null;
		_page = null;
		super.releaseResources();
	}

	
	protected class DialogPage extends SQLAnyBasePageController implements ActionListener, SybChangeNotificationListener {
		protected SwingWorker _worker;
		protected Timer _timer;
		protected SQLAnyLabel _messagesTextLabel;
		protected SQLAnyList<String> _messagesList;
		protected SQLAnyLabel _statusTextLabel;
		protected SQLAnyLabel _statusLabel;
		protected SQLAnyPulseLabel _pulseLabel;
		protected SybCheckBox _closeWhenCompletedCheckBox;
		protected SybButton _cancelCloseButton;

		
		protected DialogPage(SCDialogSupport dialogSupport) {
			super(dialogSupport);
			
			_messagesList = new SQLAnyList<String>();
			_messagesList.setSelectionModel(new SybListSelectionModel());
			_messagesList.getScrollPane().setPreferredSize(new Dimension(400, 150));
			
			_messagesTextLabel = new SQLAnyLabel(Support.getString("UTILITY_MESSAGES_DLG_LBCM_MESSAGES"));
			_messagesTextLabel.setLabelFor(_messagesList);
			_panel.add(_messagesTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_messagesList.getScrollPane(), 0, 1, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
			
			_statusTextLabel = new SQLAnyLabel(Support.getString("LABC_STATUS"));
			_statusLabel = new SQLAnyLabel();
			_pulseLabel = new SQLAnyPulseLabel();
			_panel.add(_statusTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_statusLabel, 1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_pulseLabel, 2, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			
			_closeWhenCompletedCheckBox = new SybCheckBox(Support.getString("UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED"));
			_panel.add(_closeWhenCompletedCheckBox, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			
			_cancelCloseButton = new SybButton(Support.getString("BTTN_CANCEL"));
			// A spare Close button is sized with Cancel so that this button is already wide enough
			// when its text switches to Close.
			DialogUtils.makeComponentsSameWidth(new SybButton[] { _cancelCloseButton, new SybButton(Support.getString("BTTN_CLOSE")) });
			_panel.add(_cancelCloseButton, 0, 4, 0, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			
			_init();
			_startWorker();
		}
		
		protected void _init() {
			// The "close when completed" choice is read from the same profile key that
			// _saveProfileSetting writes, with false as the default.
			_closeWhenCompletedCheckBox.setSelected(Support.getBooleanPreference(Support.getProfile(), "CloseWizMessagesWindow", false));
			_cancelCloseButton.addActionListener(this);
			((SybListSelectionModel) _messagesList.getSelectionModel()).addChangeNotificationListener(this);
		}
		
		protected void _startWorker() {
			SCDialogSupport f_dialogSupport = _dialogSupport;
			_statusLabel.setText(Support.getString("LBLE_EXTRACTING"));
			_worker = new SwingWorker(Thread.NORM_PRIORITY, false) {
				// Any Throwable is returned rather than thrown, so finished gets it from get(). A
				// null result means success.
				public Object construct() {
					try {
						SAServerUtils.extractDatabase(ExtractDatabaseMessagesDialog.this, _parms);
						return null;
					} catch (Throwable t) {
						return t;
					}
				}
				
				public void finished() {
					// After a cancel the timer is already stopped, so a late result updates
					// nothing.
					if (_wasCancelled) return;
					
					Throwable t = (Throwable) get();
					_timer.stop();
					_pulseLabel.clear();
					if (t == null) {
						_wasSuccessful = true;
						// Flushing here shows the last messages before the final status, because
						// the timer stops before its next flush.
						_flushMessages();
						_statusLabel.setText(Support.getString("UTILITY_MESSAGES_DLG_SENT_COMPLETED"));
					} else {
						String msg = t.getMessage();
						addMessage(msg != null? msg : t.toString());
						_flushMessages();
						_statusLabel.setText(Support.getString("UTILITY_MESSAGES_DLG_SENT_FAILED"));
					}
					_hasCompleted = true;
					_cancelCloseButton.setText(Support.getString("BTTN_CLOSE"));
					f_dialogSupport.getJDialog().getRootPane().setDefaultButton(_cancelCloseButton);
					
					// The dialog closes automatically only on success; a failure stays open so its
					// message can be read.
					if (_wasSuccessful && _closeWhenCompletedCheckBox.isSelected())
						_closeDialog();
				}
			};
			_worker.start();
			_timer = new Timer(PULSE_DELAY, this);
			_timer.start();
		}
		
		/**
		 * Example: the first tick only advances the pulse; the second tick flushes and resets the
		 * count to 0. Exceptions are swallowed so one bad tick does not stop later ticks.
		 */
		protected void _updateMessageDialog() {
			try {
				_messagesPulseCount++;
				_pulseLabel.nextImage();
				if (_messagesPulseCount == PULSES_PER_MSG_FLUSH) {
					_flushMessages();
					_messagesPulseCount = 0;
				}

			} catch (Throwable ignore) {}
		}
		
		protected void _flushMessages() {
			// This unlocked size check is a quick exit when nothing is buffered; the copy itself
			// runs under the lock.
			if (_messages.size() == 0) return;
			
			synchronized (_messages) {
				for (String msg : _messages) {
					// Once the list holds 10000 entries, each new message first removes entry 0,
					// so the list never grows past the cap.
					if (_messagesList.getItemCount() == MAX_MSG_COUNT)
						_messagesList.removeItem(0);
					_messagesList.addItem(msg);
				}
				_messages.clear();
				// Scrolls to the newest entry after each flush.
				int lidx = _messagesList.getItemCount() - 1;
				_messagesList.scrollRectToVisible(_messagesList.getCellBounds(lidx, lidx));
			}
		}
		
		protected void _saveProfileSetting() {
			Support.setBooleanPreference(Support.getProfile(), "CloseWizMessagesWindow", _closeWhenCompletedCheckBox.isSelected());
		}
		
		protected void _cancelExtract() {
			_timer.stop();
			// Drops the connection named in the extraction parameters for this database.
			Connections.dropNamedConnection(_parms.database, _parms.connectionName);
			_wasCancelled = true;
		}

		public void releaseResources() {
			// Listeners are removed while the fields still refer to their components, and the
			// fields are cleared afterwards.
			_cancelCloseButton.removeActionListener(this);
			((SybListSelectionModel) _messagesList.getSelectionModel()).removeChangeNotificationListener(this);
			_worker = null;
			_timer = null;
			_messagesTextLabel = null;
			_messagesList = null;
			_statusTextLabel = null;
			_statusLabel = null;
			_pulseLabel = null;
			_closeWhenCompletedCheckBox = null;
			_cancelCloseButton = null;
			super.releaseResources();
		}

		/**
		 * The timer and the Cancel/Close button share this handler and are told apart by the event
		 * source.
		 */
		public void actionPerformed(ActionEvent ev) {
			Object source = ev.getSource();
			if (source == _timer) {
				_updateMessageDialog();
			} else if (source == _cancelCloseButton) {
				_closeDialog();
			}
		}
		
		public boolean notifyChange(ChangeEvent ev) {
			// No selection change in the list while the timer is running.
			if (ev.getSource() == _messagesList.getSelectionModel() && _timer.isRunning())
				return false;
			// Selection changes from any other source, or after the timer has stopped, are
			// accepted.
			return true;
		}
	}
}
