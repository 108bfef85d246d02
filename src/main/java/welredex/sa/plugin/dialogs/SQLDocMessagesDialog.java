package welredex.sa.plugin.dialogs;

import com.welredex.errorreporting.ExceptionHandler;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPulseLabel;
import com.sybase.sqldoc.Config;
import com.sybase.sqldoc.ProgressReporter;
import com.sybase.sqldoc.SQLDoc;
import com.sybase.sqldoc.SQLDocException;
import com.sybase.util.DialogUtils;
import com.sybase.util.HTMLWindow;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybOptionPane;

import welredex.sa.SADatabase;
import welredex.sa.plugin.Support;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * A dialog which displays the messages sent back by the
 * documentation generator as it documents a database.
 */

public class SQLDocMessagesDialog extends SQLAnyBaseDialogController {
	protected static final String NEWLINE = "\n";

	/**
	 * The database being documented.
	 */
	protected SADatabase _database;
	/**
	 * The configuration for the documentation generator.
	 */
	protected Config _cfg;
	/**
	 * True if the documentation generation has completed.
	 */
	protected boolean _hasCompleted;

	protected boolean _wasCancelled;

	protected boolean _wasSuccessful;

	/**
	 * The one page in the dialog.
	 */
	protected SQLDocMessagesDialogPage _page;

	/**
	 * @return
	 * 		the result of rendering the dialog
	 */
	public static boolean showDialog(Window parent, SADatabase database, Config cfg) {
		SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

		dialogSupport.setDialogController(new
			SQLDocMessagesDialog(dialogSupport, database, cfg));
		dialogSupport.setTitle(Support.getString("SQLDOC_MESSAGES_DLG_WINT"));
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(false);
		dialogSupport.setModal(true);

		return dialogSupport.render();
	}

	/**
	 * Protected constructor.
	 */
	protected SQLDocMessagesDialog(SCDialogSupport dialogSupport,
		SADatabase database, Config cfg) {
		super(dialogSupport, new SCPageController[1]);

		_database = database;
		_cfg = cfg;
		_hasCompleted = false;
		_wasCancelled = false;
		_wasSuccessful = false;
		_pageControllers[0] = _page =
			new SQLDocMessagesDialogPage(dialogSupport);
	}

	/**
	 * Called when the user clicks the cancel button.
	 */
	public boolean cancel() {
		closeDialog();
		return true;
	}

	/**
	 * Cancels the documentation generation and closes out the dialog.
	 */
	protected void closeDialog() {
		// This skips cancelling a run that has already finished, so the database is not asked to
		// cancel a statement that is no longer running.
		if (!_hasCompleted) {
			_page.cancel();
		}
		// The checkbox choice is saved before closeDialog and releaseResources. After that, _page
		// is set to null.
		_page.saveProfileSetting();
		_dialogSupport.closeDialog(_wasSuccessful);
		_dialogSupport.releaseResources();
	}

	/* (non-Javadoc)
	 * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController#releaseResources()
	 */
	public void releaseResources() {
		_database = null;

		_page = null;
		_cfg = null;

		super.releaseResources();
	}

	protected class SQLDocMessagesDialogPage extends SQLAnyBasePageController
		implements ActionListener, ProgressReporter {

		/**
		 * The messages coming back as the documentation is generated.
		 */
		protected JList _messages;

		protected MsgListModel _model;

		/** The progress bar which displays the progress in documentation generation */
		protected JProgressBar _statusBar;

		/** The label which displays the status message. */
		protected SQLAnyLabel _statusLabel;

		/** The label which has the pulsing icon to show that
		 *  documentation generation is ongoing.
		 */
		protected SQLAnyPulseLabel _pulseLabel;

		/** The checkbox that allows the user to have the dialog close */
		protected SybCheckBox _closeWhenCompletedCheckBox;

		/** The cancel button */
		protected SybButton _cancelCloseButton;

		protected SQLAnyLabel _messagesTextLabel;

		protected SQLAnyLabel _statusTextLabel;

		/** used to track the last time the status message was updated. */
		protected long _lastStatusTime = 0;

		/** timer used to update the pulse icon and the status text message */
		protected Timer _timer;

		protected SwingWorker<Boolean, Void> _worker = null;

		SQLDocMessagesDialogPage(SCDialogSupport dialogSupport) {
			super(dialogSupport);

			_model = new MsgListModel();
			_messages = new JList(_model);
			JScrollPane scrollPane = new JScrollPane(_messages);
			scrollPane.setPreferredSize(new Dimension(375, 125));

			_messagesTextLabel = new SQLAnyLabel(
				Support.getString("UTILITY_MESSAGES_DLG_LBCM_MESSAGES"));
			_messagesTextLabel.setLabelFor(_messages);
			_panel.add(_messagesTextLabel,
				0, 0, 0, 1,
				0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS);
			_panel.add(scrollPane,
				0, 1, 0, 1,
				1.0, 1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH,
				SQLAnyPanelConstants.INSETS);

			_statusBar = new JProgressBar();
			_statusBar.setStringPainted(true);

			_statusTextLabel = new SQLAnyLabel(Support.getString("LABC_STATUS"));
			_statusLabel = new SQLAnyLabel();
			_pulseLabel = new SQLAnyPulseLabel();

			_panel.add(_statusBar,
				0, 2, 0, 1,
				1.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS);
			_panel.add(_statusTextLabel,
				0, 3, 1, 1,
				0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS);
			_panel.add(_statusLabel,
				1, 3, 1, 1,
				0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS);
			_panel.add(_pulseLabel,
				2, 3, 0, 1,
				0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS);

			_closeWhenCompletedCheckBox = new SybCheckBox(
				Support.getString("UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED"));
			_panel.add(_closeWhenCompletedCheckBox, 0, 4,
				0, 1,
				0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS);

			_cancelCloseButton = new SybButton(Support.getString("BTTN_CANCEL"));
			// make both buttons the same size
			DialogUtils.makeComponentsSameWidth(new JComponent[] {
				_cancelCloseButton,
				new SybButton(Support.getString("BTTN_CLOSE"))
				});
			_panel.add(_cancelCloseButton,
				0, 5, 0, 1,
				0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS);

			init();

			generateDoc();
		}

		protected void init() {
			_closeWhenCompletedCheckBox.setSelected(
				Support.getBooleanPreference(Support.getProfile(),
				"CloseWizMessagesWindow",
				false));

			_cancelCloseButton.addActionListener(this);

			_statusBar.setMaximum(100);
			updateProgressBar(0);

		}

		protected void generateDoc() {
			_statusLabel.setText(Support.getString("UTILITY_MESSAGES_DLG_SENE_WORKING"));

			_worker = new MySwingWorker();
			_worker.execute();

			// The timer is created after the worker starts. cancel() calls _timer.stop() without a
			// null check, so this order assumes no cancel can arrive between these steps.
			_timer = new Timer(100, this);
			_timer.start(); // every 0.1s
		}

		class MySwingWorker extends SwingWorker<Boolean, Void> {
			private SQLDocException _sqlDocException = null;
			private RuntimeException _runtimeException = null;

			@Override
			protected Boolean doInBackground() {
				Thread.currentThread().setName("Database Documentation Generator");

				// This field is set to true before the run starts and only cleared by an
				// exception from the generator. A cancelled run can therefore still leave it true.
				// It is read by done() and passed to closeDialog as the dialog result.
				_wasSuccessful = true;
				try {
					// This page is handed in as the ProgressReporter. Its callbacks run on this
					// background thread and only post values under _statusLock, and the timer
					// shows them on the Swing thread.
					SQLDoc.generateDocument(_database.getConnection(), _cfg, SQLDocMessagesDialogPage.this);
				} catch (SQLDocException e) {
					_sqlDocException = e;
					_wasSuccessful = false;
				} catch (RuntimeException e) {
					_runtimeException = e;
					_wasSuccessful = false;
				}

				return null;
			}

			@Override
			// It is safe to take results and update GUI
			// from this method.
			protected void done() {
				// cancel() has already stopped the timer and the dialog is closing. Skipping the
				// rest avoids the result prompts and updating a page whose resources may have been
				// released.
				if (_wasCancelled) {
					return;
				}

				_timer.stop();

				_pulseLabel.clear();
				_hasCompleted = true;

				// replace the Cancel button with a Close button
				_cancelCloseButton.setText(Support.getString("BTTN_CLOSE"));
				// set the close button to be the default
				_dialogSupport.getJDialog().getRootPane().setDefaultButton(_cancelCloseButton);

				if (_statusBar != null) {
					_statusBar.setValue(100);
					_statusBar.setString(MessageText.format(
						Support.getString("LABL_PERCENTAGE"),
						new Object[] { "100" }));
				}

				// A fatal exception goes to ExceptionHandler and msg stays null, so no second
				// error box appears. A non-fatal one shows its cause's message if there is one, or
				// its own message otherwise. Out-of-memory gets a dedicated text.
				if (_runtimeException != null) {
					_statusLabel.setText(Support.getString("SQLDOC_MESSAGES_DLG_FAILED"));
					SybOptionPane.showMessageDialog(
						getJDialog(),
						MessageText.format(Support.getString("SQLDOC_MESSAGES_DLG_ERR_NON_FATAL"),
							new Object[] { _runtimeException.toString() }),
						Support.getString("SQLDOC_WIZ_WINT"),
						SybOptionPane.ERROR_MESSAGE);
				} else if (_sqlDocException == null) {
					// The main doc generation has completed successfully.
					_statusLabel.setText(Support.getString("UTILITY_MESSAGES_DLG_SENT_COMPLETED"));
				} else {
					// A fatal error is passed to the error reporting handler.
					// Otherwise the user is told that the operation has not
					// completed successfully.
					_statusLabel.setText(Support.getString("SQLDOC_MESSAGES_DLG_FAILED"));

					String msg = null;
					if (_sqlDocException.isFatal()) {
						ExceptionHandler.handleException(_sqlDocException);
					} else {
						Throwable cause = _sqlDocException.getCause();

						if (cause != null) {
							if (cause instanceof OutOfMemoryError) {
								msg = Support.getString("SQLDOC_MESSAGES_DLG_ERR_OUT_OF_MEMORY");
							} else {
								msg = MessageText.format(Support.getString("SQLDOC_MESSAGES_DLG_ERR_NON_FATAL"),
									new Object[] { cause.getLocalizedMessage() });
							}
						} else {
							msg = MessageText.format(Support.getString("SQLDOC_MESSAGES_DLG_ERR_NON_FATAL"),
								new Object[] { _sqlDocException.getLocalizedMessage() });
						}
					}

					if (msg != null) {
						SybOptionPane.showMessageDialog(
							getJDialog(),
							msg,
							Support.getString("SQLDOC_WIZ_WINT"),
							SybOptionPane.ERROR_MESSAGE);
					}
				}

				// view the documentation in an html window should they want?
				if (_wasSuccessful) {
					Dialog parent = getJDialog();
					if (SybOptionPane.showConfirmDialog(
						parent,
						Support.getString("SQLDOC_MESSAGES_DLG_VIEW"),
						parent.getTitle(),
						SybOptionPane.YES_NO_OPTION) == SybOptionPane.YES_OPTION) {
						// The generated site is expected to have index.html at the root of the
						// configured output directory.
						File index = new File(_cfg.getDir(), "index.html");

						HTMLWindow.open(
							"file://" + index.toString(),
							MessageText.format(
								Support.getString("SQLDOC_MESSAGES_DLG_BROWSER_WINT"),
								new Object[] {_database.getName()}),
							null, // owner
							800,
							600);
					}
				}

				// Auto-close happens only after a successful run, so failure messages stay
				// visible.
				if (_wasSuccessful && _closeWhenCompletedCheckBox.isSelected()) {
					SQLDocMessagesDialog.this.closeDialog();
				}
			}
		}

		/**
		 *    The MsgListModel is a model for the message JList
		 *    It maintains internally a vector of message strings,
		 *    such that the model is kept to a finite size,
		 *    for long-lived memory efficiency
		 *    Essentially implements a ring buffer over a vector of
		 *    strings
		 *
		 */
		class MsgListModel extends AbstractListModel<String> {
			/**
			 * The size of the ring buffer of messages which will be kept for
			 * this dialog. Only the last RING_SIZE messages are kept.
			 */
			private static final int RING_SIZE = 500;
			/** Head pointer into messages ring buffer */
			private int _head = 0;
			/** Tail pointer */
			private int _tail = 0;
			/** Ring buffer of messages */
			private Vector<String> _elements;

			MsgListModel() {
				_elements = new Vector<String>();
			}

			@Override
			public String getElementAt(int index) {
				// Maps a list index onto the ring: index 0 is the oldest kept message at _head.
				// While fewer than RING_SIZE messages are held, _head stays 0, so the index is
				// used as is.
				return _elements.elementAt((index + _head) % RING_SIZE);
			}

			@Override
			public int getSize() {
				return _elements.size();
			}

			/**
			 * Add the messages in the lines vector to this model.
			 *
			 * @param lines
			 */
			void addLines(Vector<String> lines) {
				int oldTail = _tail;

				for (int i = 0; i < lines.size(); i++) {
					// The tail has caught up with the head on a non-empty buffer, so the oldest
					// message is about to be overwritten. The head moves one slot so it still
					// points at the oldest kept entry.
					if (_tail == _head && _elements.size() > 0) {
						_head = (_head + 1) % RING_SIZE;
					}

					// Until the buffer first fills, entries are inserted at _tail, which then
					// equals the current size, so the vector grows in order. After that, slots are
					// overwritten in place and the size stays at RING_SIZE.
					if (_elements.size() < RING_SIZE) {
						_elements.insertElementAt(lines.elementAt(i), _tail);
					} else {
						_elements.setElementAt(lines.elementAt(i), _tail);
					}
					_tail = (_tail + 1) % RING_SIZE;
				}

				// While the buffer is still growing, the new lines occupy oldTail to _tail-1. For
				// example, 3 lines added at tail 10 report rows 10 to 12. Once it wraps, every
				// visible row may have shifted, so the whole range is reported as changed. If
				// lines is empty, the interval added runs from oldTail to oldTail-1.
				if (_elements.size() < RING_SIZE) {
					fireIntervalAdded(this, oldTail, _tail - 1);
				} else {
					fireContentsChanged(this, 0, RING_SIZE - 1);
				}
			}

			/**
			 * Clears this message model's ring buffer.
			 */
			void clear() {
				_tail = 0;
				_head = 0;

				int size = _elements.size();
				if (size != 0) {
					_elements.removeAllElements();
					fireIntervalRemoved(this, 0, size - 1);
				}
			}
		}

		/**
		 * Appends the specified message to the messages list.
		 * @param message
		 */
		protected void addMessage(String message) 
		{
			synchronized (this._statusLock)
			{
				_progressMessages.add(message);
			}
		}

		private Object _statusLock = new Object();
		private int _progressBarAmount = -1;
		private Vector<String> _progressMessages = new Vector<String>();


		/**
		 *  Updates the progress bar with the specified value.
		 *
		 * @param value
		 */
		protected void updateProgressBar(int value) 
		{
			synchronized (this._statusLock)
			{
				// post the value...it will be handled by the swing thread
				_progressBarAmount = value;
			}
		}
		/**
		 * Runs on the Swing thread from the timer. It applies the latest posted progress value,
		 * with -1 meaning nothing new, and moves the queued messages into the list model. All of
		 * this happens under the same lock used by the reporter's writers.
		 */
		private void updateStatus()
		{
			synchronized (this._statusLock)
			{
				// set the progress bar value
				if (_progressBarAmount != -1)
				{
					if (_statusBar != null) {
						_statusBar.setValue(_progressBarAmount);
						_statusBar.setString(MessageText.format(
											Support.getString("LABL_PERCENTAGE"),
											new Object[] { String.valueOf(_progressBarAmount) }));
					}
					_progressBarAmount = -1;
				}

				// add the text messages so that they show up in the list box
				if (_progressMessages.size() != 0)
				{
					if (_model != null) {
						_model.addLines(_progressMessages);

						int messagesCount = _model.getSize();
						if (messagesCount > 0) {
							// Scrolls to the newest message, which after wrapping is always at
							// index size-1.
							_messages.ensureIndexIsVisible(messagesCount - 1);
						}
					}
					_progressMessages.clear();
				}
			}
		}

		/**
		 * Updates the pulse label.
		 */
		protected void updatePulseLabel() {
			if (_pulseLabel != null) {
				_pulseLabel.nextImage();
			}
		}

		/**
		 * Saves to the profile whether or not the dialog should close when
		 * generation has completed.
		 */
		void saveProfileSetting() {
			Support.setBooleanPreference(Support.getProfile(),
										"CloseWizMessagesWindow",
										_closeWhenCompletedCheckBox.isSelected());
		}

		/**
		 * Tell the database to cancel the documentation generation.
		 */
		synchronized void cancel() {
			_wasCancelled = true;

			_timer.stop();

			_database.cancelCurrentStatement();
			if (_worker != null) {
				_worker.cancel(true);
			}
		}

		/* (non-Javadoc)
		 * @see com.sybase.sqlanywhere.plugin.SQLAnyBasePageController#releaseResources()
		 */
		public void releaseResources() {
			_cancelCloseButton.removeActionListener(this);

			_model = null;
			_messages = null;
			_pulseLabel = null;
			_worker = null;

			super.releaseResources();
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();

			if (source == _timer) {
				// advance the pulse icon and periodically show the queued
				// progress and status messages
				updatePulseLabel();

				long now = System.currentTimeMillis();
				// The pulse icon advances on every 100 ms tick, but status and messages are
				// flushed at most every 250 ms. Then, depending on how the ticks fall, a flush
				// happens about every third tick.
				if ((now - _lastStatusTime) > 250) { // every 250 milliseconds
					_lastStatusTime = now;

					updateStatus();
				}
			} else if (source == _cancelCloseButton) {
				SQLDocMessagesDialog.this.closeDialog();
			}
		}
		//Implementation of ProgressReporter

		/**
		 * Marks the progress as complete.
		 */
		public void done() {
			updateProgressBar(100);
		}
		/**
		 * Sets the maximum progress value
		 * Optional. It is not called at all if, for example, the total number of items being
		 * processed cannot be predetermined
		 *
		 * @param maxLength The maximum progress value
		 */
		public void setMaxLength(int maxLength) {
			// The maximum stays at 100 whatever maxLength is, so progress values are treated as
			// percentages.
			_statusBar.setMaximum(100);
		}
		/**
		 * Sets the progress
		 *
		 * @param progress The progress value
		 */
		public void setProgress(int progress)
		{
			updateProgressBar(progress);
		}
		/**
		 * The status string
		 *
		 * @param status The status string
		 */
		public void setStatusString(String status)
		{
			addMessage(status);
		}
	}
}
