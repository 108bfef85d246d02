/*
 * Runs database validation on a background thread inside a modal dialog, streaming its messages
 * and progress into a text area, two progress bars and a status line. The static entry point
 * builds the controller, whose single page lays out the widgets, registers for connection messages
 * and starts the worker during construction. The worker validates pages first, then tables and
 * materialized views, setting _isValidatingPages so that server progress messages drive the pages
 * bar only during the first phase. Cancel or window close during a run sets _wasCancelled, which
 * the callbacks report back, and a second worker cancels the current statement. The dialog closes
 * only once _hasCompleted is set.
 */
package welredex.sa.plugin.dialogs;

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
import welredex.sa.SAServerUtils.ObjectValidationType;
import welredex.sa.SAServerUtils.PageValidationType;
import welredex.sa.SAServerUtils.ValidationCallbackMessageType;
import welredex.sa.SAServerUtils.ValidationListener;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class ValidateDatabaseMessagesDialog extends SQLAnyBaseDialogController
{
	// Fields
	protected SADatabase _database;
	/**
	 * Either type may be NONE, which skips that phase and leaves its progress bar uncreated.
	 */
	protected PageValidationType _pageValidationType;
	protected ObjectValidationType _objectValidationType;
	/**
	 * True only while validatePages runs; it gates the handling of server progress messages in
	 * messageReceived(MessageEvent).
	 */
	protected boolean _isValidatingPages;
	/**
	 * Set by whichever worker finishes; until then, any close request is turned into a cancel.
	 */
	protected boolean _hasCompleted;
	protected boolean _wasSuccessful;
	protected boolean _wasCancelled;
	/**
	 * Same object as _pageControllers[0]; kept typed so the outer class can call the page's helper
	 * methods.
	 */
	protected DialogPage _page;
	
	// Methods
	
	public static boolean showDialog(Window owner, SADatabase database,
		PageValidationType pageValidationType,
		ObjectValidationType objectValidationType)
	{
		// Assembles and shows the dialog; the page's constructor has already started validation
		// before render is called.
		SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
		ValidateDatabaseMessagesDialog dialogController = new
			ValidateDatabaseMessagesDialog(dialogSupport, database,
			pageValidationType, objectValidationType);
		dialogSupport.setDialogController(dialogController);
		dialogSupport.setTitle(Support.getString
			("VALIDATE_MESSAGES_DLG_WINT"));
		dialogSupport.setResizable(true);
		// The page supplies its own Cancel/Close button, so the standard dialog buttons are turned
		// off.
		dialogSupport.setStandardButtons(false);
		dialogSupport.setModal(true);

		return dialogSupport.render();
	}



	protected ValidateDatabaseMessagesDialog(SCDialogSupport dialogSupport,
		SADatabase database, PageValidationType pageValidationType,
		ObjectValidationType objectValidationType)
	{
		// Allocates one empty page slot, which is filled below.
		super(dialogSupport, new SCPageController[1]);
		// These fields must be assigned before the page is created, because the DialogPage
		// constructor reads the validation types and starts the worker.
		_database = database;
		_pageValidationType = pageValidationType;
		_objectValidationType = objectValidationType;
		_pageControllers[0] = _page = new DialogPage(dialogSupport);
	}

	/**
	 * While validation is still running, it requests cancellation and returns false so the dialog
	 * stays open. Once the run is done, it saves the checkbox preference and closes with
	 * _wasSuccessful. It is reached from cancel, the button, and both workers' finished methods.
	 */
	protected boolean _closeDialog()
	{
		if(!_hasCompleted)
		{
			_page._startCancelWorker();
			return false;
		}

		_page._saveProfileSetting();

		_dialogSupport.closeDialog(_wasSuccessful);
		_dialogSupport.releaseResources();
		return true;
	}

	/**
	 * Window close is routed here, so it behaves exactly like pressing Cancel.
	 */
	public boolean cancel()
	{
		return _closeDialog();
	}

	public void releaseResources()
	{
		_database = null;
		_pageValidationType = null;
		_objectValidationType = null;
		_page = null;
		super.releaseResources();
	}

	/**
	 * Implements three listeners: validation callbacks for the object phase, connection messages
	 * for page progress and output, and actions for the timer and the button.
	 */
	protected class DialogPage extends SQLAnyBasePageController implements
		ValidationListener, MessageListener, ActionListener
	{
		// Fields
		protected SwingWorker _worker;
		protected SwingWorker _cancelWorker;
		/**
		 * Fires every 100 ms to advance the pulse animation until a worker's finished method stops
		 * it.
		 */
		protected Timer _timer;
		protected SQLAnyLabel _messagesTextLabel;
		protected SQLAnyTextArea _messagesTextArea =
			new SQLAnyTextArea();
		protected JProgressBar _pagesProgressBar;
		protected JProgressBar _objectsProgressBar;
		protected SQLAnyLabel _statusTextLabel;
		protected SQLAnyLabel _statusLabel;
		protected SQLAnyPulseLabel _pulseLabel;
		protected SybCheckBox _closeWhenCompletedCheckBox;
		protected SybButton _cancelCloseButton;

		// Methods
		protected DialogPage(SCDialogSupport dialogSupport)
		{
			super(dialogSupport);

			_messagesTextArea.setEditable(false);
			_messagesTextArea.getScrollPane().setPreferredSize(new Dimension(
				400, 150));

			_messagesTextLabel = new SQLAnyLabel(Support.getString(
				"UTILITY_MESSAGES_DLG_LBCM_MESSAGES"));
			_messagesTextLabel.setLabelFor(_messagesTextArea);

			_panel.add(_messagesTextLabel, 0, 0, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_messagesTextArea.getScrollPane(), 0, 1, 0, 1,
				1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

			// The pages bar exists only when pages are validated. The code that updates it runs
			// only in that phase, so it never reaches a null bar.
			if(_pageValidationType != PageValidationType.NONE)
			{
				_pagesProgressBar = new JProgressBar();
				_pagesProgressBar.setStringPainted(true);
				_panel.add(_pagesProgressBar, 0, 2, 0, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			}

			if(_objectValidationType != ObjectValidationType.NONE)
			{
				_objectsProgressBar = new JProgressBar();
				_objectsProgressBar.setStringPainted(true);
				_panel.add(_objectsProgressBar, 0, 3, 0, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			}

			_statusTextLabel = new SQLAnyLabel(Support.getString("LABC_STATUS"));
			_statusLabel = new SQLAnyLabel();
			_pulseLabel = new SQLAnyPulseLabel();
			_panel.add(_statusTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(_statusLabel, 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS);
			_panel.add(_pulseLabel, 2, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			_closeWhenCompletedCheckBox = new SybCheckBox(Support.getString(
				"UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED"));
			_panel.add(_closeWhenCompletedCheckBox, 0, 5, 0, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			// Closing a window is the same as pressing Cancel
			_cancelCloseButton =
				new SybButton(Support.getString("BTTN_CANCEL"));
			// The throwaway Close button sizes the Cancel button to the wider of both captions, so
			// relabelling it at completion keeps its width.
			DialogUtils.makeComponentsSameWidth(new SybButton[] {
				_cancelCloseButton, new SybButton(
				Support.getString("BTTN_CLOSE")) });
			_panel.add(_cancelCloseButton, 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			// The message listener is registered before the worker starts, so no early server
			// message is missed.
			_init();
			_startWorker();
		}

		protected void _init()
		{
			// Restores the last choice, defaulting to unchecked when no preference is stored.
			_closeWhenCompletedCheckBox.setSelected(Support.getBooleanPreference
				(Support.getProfile(), "CloseWizMessagesWindow", false));

			_cancelCloseButton.addActionListener(this);

			_database.getSAConnection().addMessageListener(this);
		}

		protected void _startWorker()
		{
			final SCDialogSupport f_dialogSupport = _dialogSupport;
			_worker = new SwingWorker(Thread.MIN_PRIORITY, false)
			{
				public Object construct()
				{
					try
					{
						// Background SQL stays disabled for the whole run and is re-enabled in the
						// finally block, even on error or early return.
						Support.setBackgroundSQLEnabled(false);

						if(_pageValidationType != PageValidationType.NONE)
						{
							try
							{
								_isValidatingPages = true;
								final String statusText;
								switch(_pageValidationType)
								{
									case FULL:
										statusText = Support.getString(
											"LBLE_VALIDATING_PAGES");
										break;
									case CHECKSUMS:
										statusText = Support.getString(
											"LBLE_VALIDATING_CHECKSUMS");
										break;
									default:
										// Only FULL and CHECKSUMS are expected here. Any other
										// value throws, is caught below and is shown to the user
										// as a failure.
										throw new AssertionError(
											"Unexpected page validation type: " +
											_pageValidationType);
								}
								// The status text is set on the event thread and awaited before
								// the long, blocking validation call begins.
								SwingUtilities.invokeAndWait(new Runnable()
								{
									public void run()
									{
										_statusLabel.setText(statusText);
									}
								});
								SAServerUtils.validatePages(_database,
									_pageValidationType);

								// After a cancel, the worker returns at once; the cancel worker's
								// finished method then takes care of cleanup and closing.
								if(_wasCancelled)
									return null;

								// The pages bar is forced to 100 because the last progress message
								// may report less.
								_updateProgressBar(true, 100);
							}
							finally
							{
								_isValidatingPages = false;
							}
						}

						if(_objectValidationType != ObjectValidationType.NONE)
						{
							SwingUtilities.invokeAndWait(new Runnable()
							{
								public void run()
								{
									_statusLabel.setText(Support.getString(
										"LBLE_VALIDATING_TABLES_AND_MATVIEWS"));
								}
							});
							// The page is passed as ValidationListener, so table and matview names
							// and object progress come back through messageReceived and
							// percentCompleted.
							SAServerUtils.validateObjects(DialogPage.this,
								_database, _objectValidationType);
						}
					}
					catch(Throwable ex)
					{
						// Any failure becomes the worker's result rather than propagating;
						// finished reads it through get(), with null meaning success.
						return ex;
					}
					finally
					{
						Support.setBackgroundSQLEnabled(true);
					}

					return null;
				}

				public void finished()
				{
					// On cancel, the cancel worker has already removed the listener and stopped
					// the timer, so repeating that here is skipped.
					if(_wasCancelled)
						return;

					Throwable error = (Throwable)get();
					_database.getSAConnection().removeMessageListener(
						DialogPage.this);
					_timer.stop();
					_pulseLabel.clear();

					if(error == null)
					{
						_wasSuccessful = true;
						_statusLabel.setText(Support.getString(
							"UTILITY_MESSAGES_DLG_SENT_COMPLETED"));
					}
					else
					{
						String msg = error.getMessage();
						// Falls back to toString when the exception carries no message, so some
						// text is always shown.
						_addMessage(msg != null ? msg : error.toString());
						_addMessage(MessageText.format(
							Support.getString(
							"VALIDATE_MESSAGES_DLG_ERRM_VALIDATE_FAILED"),
							new Object[] { _database.getName() }));
						_statusLabel.setText(Support.getString(
							"UTILITY_MESSAGES_DLG_SENT_FAILED"));
					}

					// The button becomes Close and is made the default button, so Enter now
					// dismisses the dialog.
					_hasCompleted = true;
					_cancelCloseButton.setText(Support.getString("BTTN_CLOSE"));
					f_dialogSupport.getJDialog().getRootPane()
						.setDefaultButton(_cancelCloseButton);

					// Auto-close applies only to successful runs; after a failure the dialog stays
					// open so the messages can be read.
					if(_wasSuccessful && _closeWhenCompletedCheckBox
						.isSelected())
					{
						_closeDialog();
					}
				}
			};
			_worker.start();
			_timer = new Timer(100, this);
			_timer.start();
		}

		/**
		 * Can be called from the worker thread, because the append is posted to the event thread;
		 * each message ends with a newline.
		 */
		protected void _addMessage(final String f_message)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					try
					{
						_messagesTextArea.append(f_message);
						_messagesTextArea.append("\n");
					}
					catch(Throwable ex)
					{
					}
				}
			});
		}

		/**
		 * Picks the pages bar when the flag is true, otherwise the objects bar. For example,
		 * (false, 40) sets the objects bar to 40 and its text to LABL_PERCENTAGE formatted with
		 * "40".
		 */
		protected void _updateProgressBar(boolean pagesProgressBar,
			int percent)
		{
			final int f_percent = percent;
			final JProgressBar f_progressBar = pagesProgressBar ?
				_pagesProgressBar : _objectsProgressBar;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					try
					{
						f_progressBar.setValue(f_percent);
						f_progressBar.setString(MessageText.format(
							Support.getString("LABL_PERCENTAGE"),
							new Object[] { String.valueOf(f_percent) }));
					}
					catch(Throwable ex)
					{
					}
				}
			});
		}

		protected void _updatePulseLabel()
		{
			try
			{
				_pulseLabel.nextImage();
			}
			catch(Throwable ex)
			{
			}
		}

		protected void _saveProfileSetting()
		{
			Support.setBooleanPreference(Support.getProfile(),
				"CloseWizMessagesWindow",
				_closeWhenCompletedCheckBox.isSelected());
		}

		/**
		 * Repeated cancel requests are ignored after the first. The button is disabled so it
		 * cannot be pressed again while the statement is being cancelled.
		 */
		protected void _startCancelWorker()
		{
			if(_wasCancelled)
				return;

			_wasCancelled = true;
			_cancelCloseButton.setEnabled(false);
			_statusLabel.setText(Support.getString("LBLE_CANCELING"));

			_cancelWorker = new SwingWorker(Thread.MIN_PRIORITY, false)
			{
				public Object construct()
				{
					try
					{
						Support.setBackgroundSQLEnabled(false);
						// Interrupts the statement the validation worker is blocked in, letting
						// that worker return.
						_database.cancelCurrentStatement();
					}
					catch(Throwable ex)
					{
						return ex;
					}
					finally
					{
						Support.setBackgroundSQLEnabled(true);
					}

					return null;
				}

				// Runs whether or not the cancel call failed. It marks the run complete so that
				// the following _closeDialog actually closes instead of cancelling again.
				public void finished()
				{
					_database.getSAConnection().removeMessageListener(
						DialogPage.this);
					_timer.stop();
					_pulseLabel.clear();

					_hasCompleted = true;
					_closeDialog();
				}
			};
			_cancelWorker.start();
		}

		/**
		 * Detaches the button listener before dropping references; the connection listener is
		 * removed earlier by whichever worker finishes.
		 */
		public void releaseResources()
		{
			_cancelCloseButton.removeActionListener(this);
			_worker = null;
			_cancelWorker = null;
			_timer = null;
			_messagesTextLabel = null;
			_messagesTextArea = null;
			_pagesProgressBar = null;
			_objectsProgressBar = null;
			_statusTextLabel = null;
			_statusLabel = null;
			_pulseLabel = null;
			_closeWhenCompletedCheckBox = null;
			_cancelCloseButton = null;
			super.releaseResources();
		}

		/**
		 * Table and matview names are wrapped in their format strings; any other type is shown
		 * verbatim. Returning _wasCancelled passes the cancel state back to the validation code.
		 */
		public boolean messageReceived(ValidationCallbackMessageType type,
			String message)
		{
			switch(type)
			{
				case VAL_OBJ_TABLE:
					_addMessage(MessageText.format(Support.getString(
						"VALIDATE_MESSAGES_DLG_INFO_VALIDATING_TABLE"),
						new Object[] { message }));
					break;
				case VAL_OBJ_MATVIEW:
					_addMessage(MessageText.format(Support.getString(
						"VALIDATE_MESSAGES_DLG_INFO_VALIDATING_MATVIEW"),
						new Object[] { message }));
					break;
				default:
					_addMessage(message);
					break;
			}
			return _wasCancelled;
		}

		/**
		 * Feeds the objects bar only; the pages bar is driven by server progress messages.
		 */
		public boolean percentCompleted(int percent)
		{
			_updateProgressBar(false, percent);
			return _wasCancelled;
		}

		public boolean messageReceived(MessageEvent event)
		{
			switch(event.getType())
			{
				case -1:
					return false;
				// Outside the page phase, progress messages are dropped without being shown. A
				// message that cannot be parsed returns false instead of updating the bar.
				case 132: // progress message
				{
					if(!_isValidatingPages)
						return true;

					SAProgressMessage message;
					if((message = SAProgressMessage.parseProgressMessage(event))
						== null)
					{
						return false;
					}

					_updateProgressBar(true, message.getPercentCompleted());
					return true;
				}
				default:
					_addMessage(event.getMessage());
					return true;
			}
		}

		/**
		 * One listener serves both sources, so the event source decides between animating the
		 * pulse and closing or cancelling.
		 */
		public void actionPerformed(ActionEvent event)
		{
			Object source = event.getSource();
			if(source == _timer)
				_updatePulseLabel();
			else if(source == _cancelCloseButton)
				_closeDialog();
		}

	}

}

// End of ValidateDatabaseMessagesDialog.java
