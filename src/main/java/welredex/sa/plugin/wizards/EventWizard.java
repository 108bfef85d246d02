package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyCalendar;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyMaskedTextField;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.SASchedule;
import welredex.sa.SATriggerCondition;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.EventSetTC;
import welredex.sa.plugin.EventTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.calendar.DaysOfTheMonthChooser;
import welredex.sa.plugin.calendar.DaysOfTheWeekChooser;
import welredex.sa.plugin.dialogs.TriggerConditionDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Date;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A wizard to create an event.
 */
public class EventWizard extends SQLAnyBaseWizardDialogController
{
	//==================================================================
	// Enumeration of constants.
	//==================================================================

	/** The kinds of event the wizard can create. */
	protected enum EventType
	{
		/** A manually fired event. */
		MANUAL,

		/** A scheduled event. */
		SCHEDULED,

		/** A conditional event. */
		CONDITIONAL
	}

	//==================================================================
	// Constants.
	//==================================================================

	/** The icon. */
	protected static final Icon ICON_EVENT_WIZ = SAUtils.getWizardIcon("eventwiz");

	/** Time format used in the wizard. */
	protected static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

	/** Masked-text field mask. */
	protected static final String STR_MASK = "##:##";

	/** Key action "NEW" for the trigger conditions list. */
	protected static final String ACTN_NEW_TRIGGER_CONDITION = "0";

	/** Key action "DELETE" for the trigger conditions list. */
	protected static final String ACTN_DELETE_TRIGGER_CONDITION = "1";

	//==================================================================
	// Member variables.
	//==================================================================

	/** The view object. */
	protected EventSetTC _eventSetTC;

	/** The database. */
	protected SADatabase _database;

	/** Whether the server supports event mirroring locations. */
	protected boolean _isEventMirroringLocationSupported;

	/** The event that should be selected in the tree from the outside. */
	protected OutputParm<SAEvent> _eventRef;

	/**
	 * Text to locate in the event's source code once it has been created.
	 */
	protected OutputParm<String> _commentRef;

	/** The event. */
	protected SAEvent _event;

	/** The event's schedule. */
	protected SASchedule _schedule;

	/** The type of event. */
	protected EventType _eventType;

	//==================================================================
	// Constructors.
	//==================================================================

	/**
	 * Constructor; users should use <code>showDialog</code> instead.
	 *
	 * @param dialog
	 *	The dialog to use for this controller.
	 * @param eventSetTC
	 *	The view object.
	 * @param eventRef
	 *	The event that should be selected in the tree from the outside.
	 * @param commentRef
	 *	Text to locate in the event's source code once it has been created.
	 * @throws	SAException	If an error occurred that cannot be corrected.
	 */
	protected EventWizard(
		SCDialogSupport dialog,
		EventSetTC eventSetTC,
		OutputParm<SAEvent> eventRef,
		OutputParm<String> commentRef)
		throws SAException
	{
		// The array holds nine pages. Their indices are fixed by the order below, and the
		// onWizardNext overrides in TypePage and RecurrencePage rely on them.
		super(dialog, new SCPageController[9]);
		_eventSetTC = eventSetTC;
		_database = eventSetTC.getDatabaseTC().getDatabase();
		// This is evaluated once; EnablePage reads the cached value instead of asking the server
		// again.
		_isEventMirroringLocationSupported = _database.getServer().isEventMirroringLocationSupported();
		_eventRef = eventRef;
		_commentRef = commentRef;
		_event = new SAEvent(_database);
		// A single schedule object is shared by all schedule pages. deploy() attaches it to the
		// event only when the event is scheduled.
		_schedule = new SASchedule(_database, _event);

		// Construct the pages
		_pageControllers[0] = new NamePage(dialog);
		_pageControllers[1] = new TypePage(dialog);
		_pageControllers[2] = new ScheduleNamePage(dialog);
		_pageControllers[3] = new StartTimePage(dialog);
		_pageControllers[4] = new RecurrencePage(dialog);
		_pageControllers[5] = new ConditionsPage(dialog);
		_pageControllers[6] = new EnablePage(dialog);
		_pageControllers[7] = new CommentPage(dialog);
		_pageControllers[8] = new WizardSummaryPage(
									dialog,
									ICON_EVENT_WIZ,
									_pageControllers,
									Support.getString("EVENT_WIZ_SENT_FINISH"),
									_event)
							  {
									public String getSQL()
										throws SAException
									{
										// The summary shows the script for _event in its current
										// state, so it reflects whatever the earlier pages have
										// stored on the event.
										return EventWizard.this._event.getScript();
									}

							  };	
	}

	//==================================================================
	// Static methods.
	//==================================================================

	/**
	 * Create a wizard to create an event.
	 *
	 * @param parent
	 *	The frame that all dialogs are related to.
	 * @param eventSetTC
	 *	The view object.
	 * @return	Whether changes were persisted, or <code>false</code> if the
	 *			user aborted the wizard.
	 */
	public static boolean showDialog(Window parent, EventSetTC eventSetTC)
	{
		// Create the dialog
		SCDialogSupport dialog = Support.createDialogSupport(parent);
		OutputParm<SAEvent> eventRef = new OutputParm<SAEvent>();
		OutputParm<String> commentRef = new OutputParm<String>();

		// Construct and set the controller
		try
		{
			// A failure while building the pages, such as loading owners or system events, is
			// reported and the wizard is not shown.
			dialog.setDialogController(new EventWizard(dialog, eventSetTC, eventRef, commentRef));
		}
		catch (SAException sae)
		{
			Support.handleSAException(parent, sae);
			return false;
		}

		// Set some options
		dialog.setTitle(Support.getString("EVENT_WIZ_WINT"));
		dialog.setResizable(true);
		dialog.setStandardButtons(true);
		dialog.setHelpButton(false);
		dialog.setModal(true);

		// Show the dialog and get the results
		if (!dialog.render())
		{
			// False from render() means the user cancelled, so eventRef was never set and is not
			// read.
			return false;
		}
		// eventRef.value is set by deploy() only after a successful create, so it is non-null
		// here.
		SAEvent event = eventRef.value;

		// Add the object to the model
		if (eventSetTC.isPlainUserFolder())
		{
			// Only plain folders are given the new object directly. Smart folders choose their
			// contents themselves, which is why the lookup below can fail.
			eventSetTC.addObject(event);
		}
		EventTC eventTC = (EventTC)eventSetTC.getItemByName(event.getDisplayName());
		// When the event does not appear in this folder, the wizard still returns true, since the
		// event already exists on the server.
		if (eventTC == null)	// not found in this folder
		{
			if (eventSetTC.isSmartUserFolder())
			{
				// The warning can be turned off by the user through the profile key given as the
				// last argument.
				DoNotShowAgainDialog.showWarningDialog(
					Support.getViewerFrame(),
					MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[] { event.getDisplayName() }),
					Support.getProfile(),
					"WarnNewObjectNotInSmartFolder");
			}
			return true;
		}

		// Select the new event in the tree and open its editor
		eventTC.selectInTree();
		Support.setSelectedDetailsTab(Support.getString("TABP_SQL"));
		SQLAnyEditor editor = eventTC.getSQLEditorPanel().getEditor();
		editor.requestFocusInWindow();
		// The editor searches only when deploy() produced a comment to look for; otherwise it just
		// receives focus.
		if (commentRef.value != null)
		{
			editor.find(commentRef.value, true, false, false, true);
		}

		return true;
	}

	//==================================================================
	// Overridden methods for SQLAnyBaseWizardDialogController.
	//==================================================================

	/** Deploys the wizard changes and returns whether successful. */
	public boolean deploy()
	{
		try
		{
			// The handler source is built before create() so that the statement sent to the server
			// includes it. The same call fills _commentRef, which showDialog later uses to locate
			// that text in the editor.
			_event.buildHandlerSource(_commentRef);
			if (_eventType == EventType.SCHEDULED)
			{
				_event.setSchedules(Collections.singletonList(_schedule));
			}
			else
			{
				_event.setSchedules(null);
			}
			_event.create();
			// The result is published only after create() succeeds, so showDialog never sees an
			// event that failed to deploy.
			_eventRef.value = _event;
			return true;
		}
		catch (SAException sae)
		{
			// On failure the wizard returns false, which keeps the dialog open so the user can
			// correct the input and try again.
			Support.showSAException(getJDialog(), sae);
			return false;
		}
	}

	//==================================================================
	// Overridden methods.
	//==================================================================

	/** Releases the wizard's resources. */
	public void releaseResources()
	{
		// References are dropped after the pages are finished with so that the dialog does not
		// keep the database model alive.
		_eventSetTC = null;
		_database = null;
		_eventRef = null;
		_commentRef = null;
		_event = null;
		_schedule = null;

		super.releaseResources();
	}

	//==================================================================
	// Inner class definitions.
	//==================================================================

	/**
	 * This class represents the first page of this wizard.
	 * <p>
	 * It enables the user to enter a unique object name and owner.
	 */
	protected class NamePage
		extends SQLAnyBaseWizardPageController
		implements DocumentListener
	{
		//==============================================================
		// Member variables.
		//==============================================================

		/** Name of the event. */
		protected SQLAnyLabel _nameTextLabel;
		protected SQLAnyTextField _nameTextField = new SQLAnyTextField();

		/** Owner of the event. */
		protected SQLAnyLabel _ownerTextLabel;
		protected SQLAnyComboBox<SQLAnyIconTextUserData> _ownerComboBox;

		//==============================================================
		// Constructors.
		//==============================================================

		/**
		 * Constructor.
		 *
		 * @param parent
		 *	The parent to use.
		 * @throws	SAException	If an error occurred that cannot be corrected.
		 */
		protected NamePage(SCDialogSupport parent)
			throws SAException
		{
			super(	parent,
					ICON_EVENT_WIZ,
					Support.getString("EVENT_WIZ_WIZT_NAME"),
					Support.getString("EVENT_WIZ_WIZD_NAME"));

			int y = 0;

			// Name
			_nameTextField.setPreferredWidth(600);
			_nameTextLabel = new SQLAnyLabel(Support.getString("EVENT_WIZ_QUEM_NAME"));
			_nameTextLabel.setLabelFor(_nameTextField);
			_panel.add(	_nameTextLabel,
						0, y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(	_nameTextField,
						0, ++y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			// Owner
			_ownerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
			_ownerTextLabel = new SQLAnyLabel(Support.getString("EVENT_WIZ_QUEM_OWNER"));
			_ownerTextLabel.setLabelFor(_ownerComboBox);
			_panel.add(	_ownerTextLabel,
						0, ++y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(	_ownerComboBox,
						0, ++y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			// Glue up on the stack
			_panel.add(	Box.createGlue(),
						0, ++y, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

			_init();
		}

		//==============================================================
		// Other methods.
		//==============================================================

		/** Initializes the state of the components. */
		protected void _init()
			throws SAException
		{
			// Start off with the database's current owners
			for (SAUser user : _database.getUserSet().getOwners(false))
			{
				_ownerComboBox.addItem(Support.createITU(user));
			}

			// Set the selection
			_ownerComboBox.setSelectedItem(_database.getCurrentUser());

			// Add listeners
			_nameTextField.getDocument().addDocumentListener(this);
		}

		//==============================================================
		// Overriding methods from SQLAnyBaseWizardPageController.
		//==============================================================

		/** Enabled the state of the contained components. */
		public void enableComponents()
		{
			// The Next and Finish buttons stay disabled until the name contains at least one
			// non-blank character.
			setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0);
		}

		/** Performs the verification when changing pages. */
		public boolean verifyOnDeactivation()
		{
			// If the name is a reserved word the user is warned and kept on this page, with focus
			// returned to the name field.
			if (Support.warnIfSQLReservedWord(getJDialog(), _database, _nameTextField.getText().trim()))
			{
				_nameTextField.requestFocusInWindow();
				return false;
			}

			return true;
		}

		/** Performs the verification on the fields. */
		public boolean verify()
		{
			// Get the user input
			String name = _nameTextField.getText().trim();
			String owner = _ownerComboBox.getSelectedString();
	
			// Verify the name
			if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name))
			{
				_nameTextField.requestFocusInWindow();
				return false;
			}
	
			try
			{
				// Names are compared without regard to case, so an event whose name differs only
				// in case is also rejected.
				if (_database.getEventSet().getObjectByNameIgnoreCase(name) != null)
				{
					Support.showError(getJDialog(), Support.getString("EVENT_ERRM_NAME_EXISTS"));
					_nameTextField.requestFocusInWindow();
					return false;
				}
			}
			catch (SAException sae)
			{
				Support.showSAException(getJDialog(), sae);
				// When the existence check itself fails, the error is shown and the page does not
				// advance.
				return false;
			}

			// Set the user input
			_event.setName(name);
			_event.setOwner(owner);

			return true;
		}

		/** Releases this page's resources. */
		public void releaseResources()
		{
			// Internal cleanup
		    _nameTextField.getDocument().removeDocumentListener(this);
	
			// Member fields
			_nameTextField = null;
			_nameTextLabel = null;
			_ownerTextLabel = null;
			_ownerComboBox = null;

			super.releaseResources();
		}

		//==============================================================
		// Methods required by DocumentListener.
		//==============================================================

		/** Called when a change is made to the content. */
		public void changedUpdate(DocumentEvent e)
		{
			enableComponents();
		}

		/** Called when a change is made to the content. */
		public void insertUpdate(DocumentEvent e)
		{
			enableComponents();
		}

		/** Called when a change is made to the content. */
		public void removeUpdate(DocumentEvent e)
		{
			enableComponents();
		}
	}

	/**
	 * This class represents the second page of this wizard.
	 * <p>
	 * It enables the user choose the type of event.
	 */
	protected class TypePage
		extends SQLAnyBaseWizardPageController
	{
		//==============================================================
		// Member variables.
		//==============================================================

		/** Label to ask the question. */
		protected SQLAnyLabel _eventTypeTextLabel = new SQLAnyLabel(Support.getString("EVENT_WIZ_QUES_TYPE"));

		/** Manual event option. */
		protected SybRadioButton _manuallyRadioButton;
		protected SQLAnyMultiLineLabel _manuallyTextMultiLineLabel;

		/** Scheduled event option. */
		protected SybRadioButton _scheduledRadioButton;
		protected SQLAnyMultiLineLabel _scheduledTextMultiLineLabel;

		/** Conditional event option. */
		protected SybRadioButton _conditionalRadioButton;
		protected SQLAnyMultiLineLabel _conditionalTextMultiLineLabel;

		//==============================================================
		// Constructors.
		//==============================================================

		/**
		 * Constructor.
		 *
		 * @param parent
		 *	The parent to use.
		 */
		protected TypePage(SCDialogSupport parent)
		{
			super(	parent,
					ICON_EVENT_WIZ,
					Support.getString("EVENT_WIZ_WIZT_TYPE"),
					Support.getString("EVENT_WIZ_WIZD_TYPE"));

			int y = 0;
			SQLAnyGridBagPanel head;

			// Event type
			_panel.add(	_eventTypeTextLabel,
						0, y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			// Options stacked up
			head = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
			_manuallyRadioButton = new SybRadioButton(Support.getString("EVENT_WIZ_RADB_MANUAL"));
			_manuallyTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("EVENT_WIZ_SENT_MANUALLY"));
			head.add(	_manuallyRadioButton,
						0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			head.add(	_manuallyTextMultiLineLabel,
						0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
			_scheduledRadioButton = new SybRadioButton(Support.getString("EVENT_WIZ_RADB_SCHEDULED"));
			_scheduledTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("EVENT_WIZ_SENT_SCHEDULED"));
			head.add(	_scheduledRadioButton,
						0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			head.add(	_scheduledTextMultiLineLabel,
						0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
			_conditionalRadioButton = new SybRadioButton(Support.getString("EVENT_WIZ_RADB_CONDITIONAL"));
			_conditionalTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("EVENT_WIZ_SENT_CONDITIONAL"));
			head.add(	_conditionalRadioButton,
						0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			head.add(	_conditionalTextMultiLineLabel,
						0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

			// Button group
			SybRadioButton[] arrRadioButtons = new SybRadioButton[] { _manuallyRadioButton, _scheduledRadioButton, _conditionalRadioButton };
			SQLAnyButtonGroup.createButtonGroup(arrRadioButtons);

			// Add the pod
			_panel.add(	head,
						0, ++y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

			// Glue up on the stack
			_panel.add(	Box.createGlue(),
						0, ++y, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
		}

		//==============================================================
		// Overriding methods from SQLAnyBaseWizardPageController.
		//==============================================================

		/** Performs the verification on the fields. */
		public boolean verify()
		{
			// Conditional is tested before scheduled, and anything else, including no selection at
			// all, counts as manual.
			if (_conditionalRadioButton.isSelected())
			{
				_eventType = EventType.CONDITIONAL;
			}
			else if (_scheduledRadioButton.isSelected())
			{
				_eventType = EventType.SCHEDULED;
			}
			else
			{
				_eventType = EventType.MANUAL;
			}

			// Clear the unnecessary fields
			switch (_eventType)
			{
				case MANUAL:
					_event.setSchedules(null);
					_event.setSystemEvent(null);
					_event.setTriggerConditions(null);
					break;
				case SCHEDULED:
					_event.setSystemEvent(null);
					_event.setTriggerConditions(null);
					break;
				case CONDITIONAL:
					_event.setSchedules(null);
					break;
				default:
					// The switch covers every EventType value, so this branch is reached only if a
					// new constant is added without being handled here.
					throw new AssertionError("Unexpected event type: " + _eventType);
			}

			return true;				
		}

		/** Handles the Next button. */
		public int onWizardNext()
		{
			// A result of -1 from the base class means its checks failed and the page must not
			// change, so no target index is computed.
			if (super.onWizardNext() == -1)
			{
				return -1;
			}

			// Determine the next page based on the user's choice
			int targetPageIndex;
			// The returned values are indices into _pageControllers as filled in by the
			// EventWizard constructor. Reordering or inserting pages there shifts these targets.
			if (_scheduledRadioButton.isSelected())
			{
				// Index 3 is StartTimePage; this branch does not pass through ScheduleNamePage
				// (index 2).
				targetPageIndex = 3;
			}
			else if (_conditionalRadioButton.isSelected())
			{
				// Index 6 is EnablePage; this branch does not pass through ConditionsPage (index
				// 5).
				targetPageIndex = 6;
			}
			else
			{
				// Manual events go straight to CommentPage (index 7), past every schedule,
				// condition and enable page.
				targetPageIndex = 7;
			}
			return targetPageIndex;
		}

		/** Releases this page's resources. */
		public void releaseResources()
		{
			// Member fields
			_eventTypeTextLabel = null;
			_manuallyRadioButton = null;
			_manuallyTextMultiLineLabel = null;
			_scheduledRadioButton = null;
			_scheduledTextMultiLineLabel = null;
			_conditionalRadioButton = null;
			_conditionalTextMultiLineLabel = null;

			super.releaseResources();
		}
	}

	/**
	 * This class represents a page that may be skipped entirely.
	 * <p>
	 * It enables the user to enter the schedule name.
	 */
	protected class ScheduleNamePage
		extends SQLAnyBaseWizardPageController
		implements DocumentListener
	{
		//==============================================================
		// Member variables.
		//==============================================================

		/** Name of the schedule. */
		protected SQLAnyLabel _scheduleNameTextLabel;
		protected SQLAnyTextField _scheduleNameTextField = new SQLAnyTextField();

		//==============================================================
		// Constructors.
		//==============================================================

		/**
		 * Constructor.
		 *
		 * @param parent
		 *	The parent to use.
		 */
		protected ScheduleNamePage(SCDialogSupport parent)
		{
			super(	parent,
					ICON_EVENT_WIZ,
					Support.getString("EVENT_WIZ_WIZT_SCHEDULE_NAME"),
					Support.getString("EVENT_WIZ_WIZD_SCHEDULE_NAME"));

			int y = 0;

			// Name
			_scheduleNameTextField.setPreferredWidth(600);
			_scheduleNameTextLabel = new SQLAnyLabel(Support.getString("EVENT_WIZ_QUEM_SCHEDULE_NAME"));
			_scheduleNameTextLabel.setLabelFor(_scheduleNameTextField);
			_panel.add(	_scheduleNameTextLabel,
						0, y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(	_scheduleNameTextField,
						0, ++y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			// Glue up on the stack
			_panel.add(	Box.createGlue(),
						0, ++y, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

			_init();
		}

		//==============================================================
		// Other methods.
		//==============================================================

		/** Initializes the state of the components. */
		protected void _init()
		{
			_scheduleNameTextField.getDocument().addDocumentListener(this);
		}

		//==============================================================
		// Overriding methods from SQLAnyBaseWizardPageController.
		//==============================================================

		/** Enabled the state of the contained components. */
		public void enableComponents()
		{
			// The schedule name must contain a non-blank character before the user can proceed.
			setProceedButtonsEnabled(_scheduleNameTextField.getText().trim().length() > 0);
		}

		/** Performs any deployment. */
		public boolean deploy()
		{
			// This page object exists for every event type, so it stores the schedule name only
			// when the event is scheduled.
			if (_eventType != EventType.SCHEDULED)
			{
				// Skipped page
				return true;
			}
			// The name is trimmed here in the same way the enable check trims it.
			_schedule.setName(_scheduleNameTextField.getText().trim());
			return true;
		}

		/** Releases this page's resources. */
		public void releaseResources()
		{
			// For internal cleanup
			_scheduleNameTextField.getDocument().removeDocumentListener(this);
	
			// Member fields
			_scheduleNameTextLabel = null;
			_scheduleNameTextField = null;

			super.releaseResources();
		}

		//==============================================================
		// Methods required by DocumentListener.
		//==============================================================

		/** Called when a change is made to the content. */
		public void changedUpdate(DocumentEvent e)
		{
			enableComponents();
		}

		/** Called when a change is made to the content. */
		public void insertUpdate(DocumentEvent e)
		{
			enableComponents();
		}

		/** Called when a change is made to the content. */
		public void removeUpdate(DocumentEvent e)
		{
			enableComponents();
		}
	}

	/**
	 * This class represents a page that may be skipped entirely.
	 * <p>
	 * It enables the user to enter the start and end times along with the 
	 * start dates of the schedule.
	 */
	protected class StartTimePage
		extends SQLAnyBaseWizardPageController
		implements DocumentListener, ItemListener
	{
		//==============================================================
		// Member variables.
		//==============================================================

		/** Start the schedule at this time. */
		protected SybRadioButton _atRadioButton = new SybRadioButton(Support.getString("EVENT_WIZ_RADB_START_AT"));
		protected SQLAnyMaskedTextField _timeMaskedTextField = new SQLAnyMaskedTextField(STR_MASK);

		/** Start the schedule between two times. */
		protected SybRadioButton _betweenRadioButton;
		protected SQLAnyMaskedTextField _startTimeMaskedTextField;
		protected SQLAnyLabel _andTextLabel;
		protected SQLAnyMaskedTextField _endTimeMaskedTextField;

		/** Start Date. */
		protected SQLAnyMultiLineLabel _startDateTextMultiLineLabel;
		protected SybCheckBox _startDateCheckBox;
		protected SQLAnyCalendar _calendar;

		//==============================================================
		// Constructors.
		//==============================================================

		/**
		 * Constructor.
		 *
		 * @param parent
		 *	The parent to use.
		 */
		protected StartTimePage(SCDialogSupport parent)
		{
			super(	parent,
					ICON_EVENT_WIZ,
					Support.getString("EVENT_WIZ_WIZT_SCHEDULE_START_TIME"),
					Support.getString("EVENT_WIZ_WIZD_SCHEDULE_START_TIME"));

			int y = 0;

			// Time the schedule starts
			_timeMaskedTextField.setPreferredWidthToFit();
			_panel.add(	_atRadioButton,
						0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
			_panel.add(	_timeMaskedTextField,
						1, y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

			// Time period the schedule starts
			_betweenRadioButton = new SybRadioButton(Support.getString("EVENT_WIZ_RADB_START_BETWEEN"));
			_startTimeMaskedTextField = new SQLAnyMaskedTextField(STR_MASK);
			_startTimeMaskedTextField.setPreferredWidthToFit();
			_endTimeMaskedTextField = new SQLAnyMaskedTextField(STR_MASK);
			_endTimeMaskedTextField.setPreferredWidthToFit();
			_andTextLabel = new SQLAnyLabel(Support.getString("EVENT_WIZ_LBLM_AND"));
			_andTextLabel.setLabelFor(_endTimeMaskedTextField);
			_panel.add(	_betweenRadioButton,
						0, ++y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			_panel.add(	_startTimeMaskedTextField,
						1, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			_panel.add(	_andTextLabel,
						2, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			_panel.add(	_endTimeMaskedTextField,
						3, y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

			// Button group
			SybRadioButton[] arrRadioButtons = new SybRadioButton[] { _atRadioButton, _betweenRadioButton };
			SQLAnyButtonGroup.createButtonGroup(arrRadioButtons);

			// Start Date label
			_startDateTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("EVENT_WIZ_SENT_START_DATE"));
			_panel.add(	_startDateTextMultiLineLabel,
						0, ++y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			// Start Date
			_startDateCheckBox = new SybCheckBox(Support.getString("EVENT_WIZ_CHKC_START_DATE"));
			_calendar = new SQLAnyCalendar();
			_panel.add(	_startDateCheckBox,
						0, ++y, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(	_calendar,
						0, ++y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_NONE);

			// Glue up on the stack
			_panel.add(	Box.createGlue(),
						0, ++y, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

			_init();
		}

		//==============================================================
		// Other methods.
		//==============================================================

		/** Initializes the state of the components. */
		protected void _init()
		{
			// Time
			_atRadioButton.setSelected(true);
			// The default start is the next whole hour, with a one-hour window ending a minute
			// before the following hour. For example, at 14:37 the fields show 15:00 and 15:00,
			// and the end field shows 15:59.
			GregorianCalendar cal = new GregorianCalendar();
			cal.add(Calendar.HOUR_OF_DAY, 1);
			cal.set(Calendar.MINUTE, 0);
			String strTime = TIME_FORMAT.format(cal.getTime());
			_timeMaskedTextField.setText(strTime);
			_startTimeMaskedTextField.setText(strTime);
			// Adding 59 minutes to the rounded hour gives the last minute of that hour.
			cal.add(Calendar.MINUTE, 59);
			_endTimeMaskedTextField.setText(TIME_FORMAT.format(cal.getTime()));

			// Date
			_calendar.setCalendar(cal);

			// Listeners
			_atRadioButton.addItemListener(this);
			_timeMaskedTextField.getDocument().addDocumentListener(this);
			_betweenRadioButton.addItemListener(this);
			_startTimeMaskedTextField.getDocument().addDocumentListener(this);
			_endTimeMaskedTextField.getDocument().addDocumentListener(this);
			_startDateCheckBox.addItemListener(this);
		}

		//==============================================================
		// Overriding methods from SQLAnyBaseWizardPageController.
		//==============================================================

		/** Enabled the state of the contained components. */
		public void enableComponents()
		{
			boolean isAtSelected = _atRadioButton.isSelected();
			boolean isStartDateSelected = _startDateCheckBox.isSelected();

			_timeMaskedTextField.setEnabled(isAtSelected);
			_startTimeMaskedTextField.setEnabled(!isAtSelected);
			_andTextLabel.setEnabled(!isAtSelected);
			_endTimeMaskedTextField.setEnabled(!isAtSelected);
			_calendar.setEnabled(isStartDateSelected);

			// Proceed needs every enabled time field to be completely filled in according to the
			// ##:## mask. The range check on the values happens later, in verify().
			boolean isProceedEnabled = (isAtSelected && _timeMaskedTextField.isFullySpecified())
				|| (!isAtSelected && _startTimeMaskedTextField.isFullySpecified() && _endTimeMaskedTextField.isFullySpecified());
			setProceedButtonsEnabled(isProceedEnabled);
		}

		/** Performs the verification on the fields. */
		public boolean verify()
		{
			// Every page object is created and visited by the framework regardless of the event
			// type, so the schedule pages check the type themselves and accept without storing
			// anything.
			if (_eventType != EventType.SCHEDULED)
			{
				// Skipped page
				return true;
			}

			// Validate the time that the user entered
			if (_atRadioButton.isSelected())
			{
				// getText(false) is the text used for the 24-hour range check, so values such as
				// 25:00 are rejected before any parsing is attempted.
				if (!SQLAnyUtils.isValid24HourTime(_timeMaskedTextField.getText(false)))
				{
					Support.showError(getJDialog(), Support.getString("SCHEDULE_ERRM_TIME_OUT_OF_RANGE"));
					_timeMaskedTextField.requestFocusInWindow();
					return false;
				}
			}
			else
			{
				if (!SQLAnyUtils.isValid24HourTime(_startTimeMaskedTextField.getText(false)))
				{
					Support.showError(getJDialog(), Support.getString("SCHEDULE_ERRM_TIME_OUT_OF_RANGE"));
					_startTimeMaskedTextField.requestFocusInWindow();
					return false;
				}
				if (!SQLAnyUtils.isValid24HourTime(_endTimeMaskedTextField.getText(false)))
				{
					Support.showError(getJDialog(), Support.getString("SCHEDULE_ERRM_TIME_OUT_OF_RANGE"));
					_endTimeMaskedTextField.requestFocusInWindow();
					return false;
				}
			}

			try
			{
				// The isFullySpecified() check and the isValid24HourTime() check
				// together ensure that the following code will return something
				// parseable.
				if (_atRadioButton.isSelected())
				{
					// The "HH:mm" pattern only fills in the hour and minute, so the resulting Time
					// holds just the time of day. Only the time part matters here.
					_schedule.setStartTime(new Time(TIME_FORMAT.parse(_timeMaskedTextField.getText()).getTime()));
					// A single start time means there is no end time, and any end time left over
					// from an earlier "between" choice is cleared.
					_schedule.setEndTime(null);
				}
				else	// in a range
				{
					_schedule.setStartTime(new Time(TIME_FORMAT.parse(_startTimeMaskedTextField.getText()).getTime()));
					_schedule.setEndTime(new Time(TIME_FORMAT.parse(_endTimeMaskedTextField.getText()).getTime()));
				}
			}
			catch (ParseException pe)
			{
				Support.showDetailsError(getJDialog(), pe, Support.getString("SCHEDULE_ERRM_TIME_INVALID"));
				return false;
			}

			// Store the user input
			if (_startDateCheckBox.isSelected())
			{
				// The chosen calendar value is stored as a java.sql.Date; when the box is cleared
				// the schedule has no start date.
				_schedule.setStartDate(new Date(_calendar.getCalendar().getTime().getTime()));
			}
			else
			{
				_schedule.setStartDate(null);
			}

			return true;
		}

		/** Releases this page's resources. */
		public void releaseResources()
		{
			// Listeners are detached before the components are destroyed and nulled, so that no
			// event reaches a half-released page.
			_atRadioButton.removeItemListener(this);
			_timeMaskedTextField.getDocument().removeDocumentListener(this);
			_betweenRadioButton.removeItemListener(this);
			_startTimeMaskedTextField.getDocument().removeDocumentListener(this);
			_endTimeMaskedTextField.getDocument().removeDocumentListener(this);
			_startDateCheckBox.removeItemListener(this);

			_timeMaskedTextField.destroy();
			_startTimeMaskedTextField.destroy();
			_endTimeMaskedTextField.destroy();
			_calendar.destroy();

			// Member fields
			_atRadioButton = null;
			_timeMaskedTextField = null;
			_betweenRadioButton = null;
			_startTimeMaskedTextField = null;
			_andTextLabel = null;
			_endTimeMaskedTextField = null;
			_startDateTextMultiLineLabel = null;
			_startDateCheckBox = null;
			_calendar = null;

			super.releaseResources();
		}

		//==============================================================
		// Methods required by DocumentListener.
		//==============================================================

		/** Called when a change is made to the content. */
		public void changedUpdate(DocumentEvent e)
		{
			enableComponents();
        }

		/** Called when a change is made to the content. */
		public void insertUpdate(DocumentEvent e)
		{
			enableComponents();
        }

		/** Called when a change is made to the content. */
		public void removeUpdate(DocumentEvent e)
		{
			enableComponents();
        }

		//==============================================================
		// Methods required by ItemListener.
		//==============================================================

		/** Called when a change is made to the content. */
		public void itemStateChanged(ItemEvent e)
		{
			enableComponents();
		}
	}

	/**
	 * This class represents a page that may be skipped entirely.
	 * <p>
	 * It enables the user to enter information about how often the event
	 * should be triggered.
	 */
	protected class RecurrencePage
		extends SQLAnyBaseWizardPageController
		implements ItemListener
	{
		//==============================================================
		// Member variables.
		//==============================================================

		/** Repeat every ... */
		protected SQLAnyMultiLineLabel _intervalTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("EVENT_WIZ_SENT_INTERVAL"));
		protected SybCheckBox _intervalCheckBox;
		protected SQLAnyIntegerSpinner _intervalSpinner;
		protected SQLAnyComboBox<SQLAnyTextUserData> _intervalUnitsComboBox;

		/** Trigger this event ... */
		protected SQLAnyMultiLineLabel _daysTextMultiLineLabel;
		protected SybCheckBox _daysCheckBox;
		protected SybRadioButton _daysOfTheWeekRadioButton;
		protected DaysOfTheWeekChooser _daysOfTheWeekChooser;
		protected SybRadioButton _daysOfTheMonthRadioButton;
		protected DaysOfTheMonthChooser _daysOfTheMonthChooser;

		//==============================================================
		// Constructors.
		//==============================================================

		/**
		 * Constructor.
		 *
		 * @param parent
		 *	The parent to use.
		 */
		protected RecurrencePage(SCDialogSupport parent)
		{
			super(	parent,
					ICON_EVENT_WIZ,
					Support.getString("EVENT_WIZ_WIZT_RECURRENCE"),
					Support.getString("EVENT_WIZ_WIZD_RECURRENCE"));

			int y = 0;
			SQLAnyGridBagPanel head;

			// Repeat interval
			_panel.add(	_intervalTextMultiLineLabel,
						0, y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
			_intervalCheckBox = new SybCheckBox(Support.getString("EVENT_WIZ_CHKB_REPEAT_EVERY"));
			// The spinner accepts 1 to 99. verify() still rejects a value of 0, in case the
			// spinner reports zero, for example when its text is empty.
			_intervalSpinner = new SQLAnyIntegerSpinner(1, 99);
			_intervalUnitsComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
			_panel.add(	_intervalCheckBox,
						0, ++y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
			_panel.add(	_intervalSpinner,
						1, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
			_panel.add(	_intervalUnitsComboBox,
						2, y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

			// Days
			_daysTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("EVENT_WIZ_SENT_DAYS"));
			_daysCheckBox = new SybCheckBox(Support.getString("EVENT_WIZ_CHKC_TRIGGER_ON"));
			_panel.add(	_daysTextMultiLineLabel,
						0, ++y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
			_panel.add(	_daysCheckBox,
						0, ++y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

			// Days of the week
			head = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
			_daysOfTheWeekRadioButton = new SybRadioButton(Support.getString("EVENT_WIZ_RADC_DAYS_OF_THE_WEEK"));
			_daysOfTheWeekChooser = new DaysOfTheWeekChooser(true);
			head.add(	_daysOfTheWeekRadioButton,
						0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
			head.add(	_daysOfTheWeekChooser,
						0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_NONE);
			_panel.add(	head,
						0, ++y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_NONE);

			// Days of the month
			head = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
			_daysOfTheMonthRadioButton = new SybRadioButton(Support.getString("EVENT_WIZ_RADC_DAYS_OF_THE_MONTH"));
			_daysOfTheMonthChooser = new DaysOfTheMonthChooser();
			head.add(	_daysOfTheMonthRadioButton,
						0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
			head.add(	_daysOfTheMonthChooser,
						0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_NONE);
			_panel.add(	head,
						0, ++y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_NONE);

			// Button group
			SybRadioButton[] arrRadioButtons = new SybRadioButton[] { _daysOfTheWeekRadioButton, _daysOfTheMonthRadioButton };
			SQLAnyButtonGroup.createButtonGroup(arrRadioButtons);

			// Glue up on the stack
			_panel.add(	Box.createGlue(),
						0, ++y, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

			_init();
		}

		//==============================================================
		// Other methods.
		//==============================================================

		/** Initializes the state of the components. */
		protected void _init()
		{
			// Every interval unit is listed, in enum order, and the first one becomes the default
			// selection.
			for (SASchedule.IntervalUnits intervalUnit : SASchedule.IntervalUnits.values())
			{
				_intervalUnitsComboBox.addItem(new SQLAnyTextUserData(intervalUnit.getLocalizedName(), intervalUnit));
			}

			_intervalCheckBox.addItemListener(this);
			_daysCheckBox.addItemListener(this);
			_daysOfTheWeekRadioButton.addItemListener(this);
			_daysOfTheMonthRadioButton.addItemListener(this);
		}

		//==============================================================
		// Overriding methods from SQLAnyBaseWizardPageController.
		//==============================================================

		/** Enabled the state of the contained components. */
		public void enableComponents()
		{
			boolean isIntervalSelected = _intervalCheckBox.isSelected();
			boolean isDaysSelected = _daysCheckBox.isSelected();

			_intervalSpinner.setEnabled(isIntervalSelected);
			_intervalUnitsComboBox.setEnabled(isIntervalSelected);
			_daysOfTheWeekRadioButton.setEnabled(isDaysSelected);
			// A days chooser is enabled only when the days option is checked and its own radio
			// button is selected.
			_daysOfTheWeekChooser.setEnabled(isDaysSelected && _daysOfTheWeekRadioButton.isSelected());
			_daysOfTheMonthRadioButton.setEnabled(isDaysSelected);
			_daysOfTheMonthChooser.setEnabled(isDaysSelected && _daysOfTheMonthRadioButton.isSelected());
		}

		/** Performs the verification on the fields. */
		public boolean verify()
		{
			// Non-scheduled events leave the schedule untouched; deploy() drops it anyway by
			// setting the schedules to null.
			if (_eventType != EventType.SCHEDULED)
			{
				// Skipped page
				return true;
			}

			// Store the recurrence
			if (_intervalCheckBox.isSelected() && _intervalSpinner.getIntValue() == 0)
			{
				Support.showError(getJDialog(), Support.getString("SCHEDULE_ERRM_INTERVAL_EMPTY"));
				_intervalSpinner.getTextField().requestFocusInWindow();
				return false;
			}
			if (_intervalCheckBox.isSelected())
			{
				// The interval count and its units are always stored together; when the box is
				// unchecked both are set to null.
				_schedule.setInterval(_intervalSpinner.getIntValue(), (SASchedule.IntervalUnits)_intervalUnitsComboBox.getSelectedUserData());
			}
			else
			{
				_schedule.setInterval(null, null);
			}

			// Store the days scheduled
			if (_daysCheckBox.isSelected())
			{
				// Only one days set is stored, either days of the week or days of the month, and
				// it follows whichever radio button is currently selected.
				if (_daysOfTheWeekRadioButton.isSelected())
				{
					_schedule.setDays(_daysOfTheWeekChooser.getCheckedDays(), SASchedule.DaysUnits.DAYS_OF_WEEK);
				}
				else
				{
					_schedule.setDays(_daysOfTheMonthChooser.getCheckedDays(), SASchedule.DaysUnits.DAYS_OF_MONTH);
				}
			}
			else
			{
				_schedule.setDays(null, null);
			}

			// A schedule with no interval and no days runs only once. Its start date and time are
			// checked now so that a start that can never happen is rejected before the wizard
			// finishes.
			if (!_schedule.isRecurring())
			{
				try
				{
					// We have what we need to create the schedule entirely at this point
					// As such, use the opportunity to abort early if the schedule is not
					// going to execute
					if (!_schedule.hasValidNonRecurringStartDateAndTime())
					{
						Support.showError(getJDialog(), Support.getString("SCHEDULE_ERRM_INVALID_NON_RECURRING_START"));
						return false;
					}
				}							
				catch (SAException sae)
				{
					// If this check throws, the error is shown but verification carries on, and
					// the schedule is still attached below.
					Support.showSAException(getJDialog(), sae);
				}
			}	

			// Attaching the schedule here lets the summary page show the schedule before deploy()
			// attaches it again.
			_event.setSchedules(Collections.singletonList(_schedule));
			return true;
		}

		/** Handles the Next button. */
		public int onWizardNext()
		{
			// A result of -1 from the base class means its checks failed and the page must not
			// change.
			if (super.onWizardNext() == -1)
			{
				return -1;
			}

			// Skip the conditions page
			int targetPageIndex = 7;
			return targetPageIndex;
		}

		/** Releases this page's resources. */
		public void releaseResources()
		{
			// Listeners
			_intervalCheckBox.removeItemListener(this);
			_daysCheckBox.removeItemListener(this);
			_daysOfTheWeekRadioButton.removeItemListener(this);
			_daysOfTheMonthRadioButton.removeItemListener(this);

			// Pod
			_daysOfTheWeekChooser.destroy();
			_daysOfTheMonthChooser.destroy();

			// Member fields
			_intervalTextMultiLineLabel = null;
			_intervalCheckBox = null;
			_intervalSpinner = null;
			_intervalUnitsComboBox = null;
			_daysTextMultiLineLabel = null;
			_daysCheckBox = null;
			_daysOfTheWeekRadioButton = null;
			_daysOfTheWeekChooser = null;
			_daysOfTheMonthRadioButton = null;
			_daysOfTheMonthChooser = null;

			super.releaseResources();
		}

		//==============================================================
		// Methods required by ItemListener.
		//==============================================================

		/** Called when a change is made to the content. */
		public void itemStateChanged(ItemEvent e)
		{
			enableComponents();
		}
	}

	/**
	 * This class represents a page that may be skipped entirely.
	 * <p>
	 * It enables the user to enter information about when the event should be
	 * triggered.
	 */
	protected class ConditionsPage
		extends SQLAnyBaseWizardPageController
		implements ItemListener, ListSelectionListener, MouseListener, ActionListener
	{
		//==============================================================
		// Member variables.
		//==============================================================

		/** The system event. */
		protected SQLAnyLabel _systemEventTextLabel;
		protected SQLAnyComboBox<SQLAnyTextUserData> _systemEventComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();

		/** The list of trigger conditions. */
		protected SQLAnyMultiLineLabel _triggerConditionsMultiLineLabel;
		protected SybCheckBox _triggerConditionsCheckBox;
		protected SQLAnyList<SQLAnyTextUserData> _triggerConditionsList;
		protected SybButton _newTriggerConditionButton;
		protected SybButton _editTriggerConditionButton;
		protected SybButton _deleteTriggerConditionButton;

		//==============================================================
		// Constructors.
		//==============================================================

		/**
		 * Constructor.
		 *
		 * @param parent
		 *	The parent to use.
		 * @throws	SAException	If an error occured that cannot be corrected.
		 */
		protected ConditionsPage(SCDialogSupport parent)
			throws SAException
		{
			super(	parent,
					ICON_EVENT_WIZ,
					Support.getString("EVENT_WIZ_WIZT_CONDITIONS"),
					Support.getString("EVENT_WIZ_WIZD_CONDITIONS"));

			int y = 0;

			// System event
			_systemEventTextLabel = new SQLAnyLabel(Support.getString("EVENT_WIZ_QUEM_SYSTEM_EVENT"));
			_systemEventTextLabel.setLabelFor(_systemEventComboBox);
			_panel.add(	_systemEventTextLabel,
						0, y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(	_systemEventComboBox,
						0, ++y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			// Trigger conditions
			_triggerConditionsMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("EVENT_WIZ_SENT_TRIGGER_CONDITIONS"));
			_triggerConditionsCheckBox = new SybCheckBox(Support.getString("EVENT_WIZ_CHKC_TRIGGER_CONDITIONS"));
			_triggerConditionsList = new SQLAnyList<SQLAnyTextUserData>();
			_triggerConditionsList.getScrollPane().setPreferredSize(new Dimension(200, 100));
			_panel.add(	_triggerConditionsMultiLineLabel,
						0, ++y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			_panel.add(	_triggerConditionsCheckBox,
						0, ++y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(	_triggerConditionsList.getScrollPane(),
						0, ++y, 1, 3, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_INDENT);

			// Trigger condition edit buttons
			_newTriggerConditionButton = new SybButton(Support.getString("EVENT_WIZ_BTTE_NEW_TRIGGER_CONDITION"));
			_editTriggerConditionButton = new SybButton(Support.getString("EVENT_WIZ_BTTN_EDIT_TRIGGER_CONDITION"));
			_deleteTriggerConditionButton = new SybButton(Support.getString("EVENT_WIZ_BTTN_DELETE_TRIGGER_CONDITION"));
			_panel.add(	_newTriggerConditionButton,
						1, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			_panel.add(	_editTriggerConditionButton,
						1, ++y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			_panel.add(	_deleteTriggerConditionButton,
						1, ++y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			_init();
		}

		//==============================================================
		// Other methods.
		//==============================================================

		/** Initializes the state of the components. */
		protected void _init()
			throws SAException
		{
			// The system events offered depend on the database passed to values().
			for (SAEvent.SystemEvent systemEvent : SAEvent.SystemEvent.values(_database))
			{
				_systemEventComboBox.addItem(new SQLAnyTextUserData(SAEvent.SystemEvent.getLocalizedName(systemEvent), systemEvent));
			}

			_systemEventComboBox.addItemListener(this);
			_triggerConditionsCheckBox.addItemListener(this);
			_triggerConditionsList.addListSelectionListener(this);
			_triggerConditionsList.addMouseListener(this);
			// The Insert key creates a condition and the Delete key removes the selected ones, but
			// only while the list has the keyboard focus.
			_triggerConditionsList.registerKeyboardAction(
				this,
				ACTN_NEW_TRIGGER_CONDITION,
				KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0),
				JComponent.WHEN_FOCUSED);
			_triggerConditionsList.registerKeyboardAction(
				this,
				ACTN_DELETE_TRIGGER_CONDITION,
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
				JComponent.WHEN_FOCUSED);
			_newTriggerConditionButton.addActionListener(this);
			_editTriggerConditionButton.addActionListener(this);
			_deleteTriggerConditionButton.addActionListener(this);
		}

		//==============================================================
		// Overriding methods from SQLAnyBaseWizardPageController.
		//==============================================================

		/** Enabled the state of the contained components. */
		public void enableComponents()
		{
			boolean isTriggerConditionsSelected = _triggerConditionsCheckBox.isSelected();
			// Edit and Delete need both the option checked and at least one list row selected; New
			// needs only the option.
			boolean isTriggerConditionSelected = !_triggerConditionsList.isSelectionEmpty();
			
			_triggerConditionsList.setEnabled(isTriggerConditionsSelected);
			_newTriggerConditionButton.setEnabled(isTriggerConditionsSelected);
			_editTriggerConditionButton.setEnabled(isTriggerConditionsSelected
													&& isTriggerConditionSelected);
			_deleteTriggerConditionButton.setEnabled(isTriggerConditionsSelected
													&& isTriggerConditionSelected);
		}

		/** Wipes the content of the trigger conditions. */
		protected void _resetTriggerConditions()
		{
			_triggerConditionsList.clear();
			enableComponents();
		}

		/** Creates a new trigger condition. */
		protected void _newTriggerCondition()
		{
			// Get the input
			SAEvent.SystemEvent systemEvent = (SAEvent.SystemEvent)_systemEventComboBox.getSelectedUserData();
			SATriggerCondition triggerCondition = new SATriggerCondition();
			// A new condition is added to the list only if the user confirms the dialog; on cancel
			// the list is left unchanged.
			boolean isConfirmed = TriggerConditionDialog.showDialog(getJDialog(), systemEvent, true, triggerCondition);
	
			// Store the data
			if (isConfirmed)
			{
				_triggerConditionsList.addItem(new SQLAnyTextUserData(triggerCondition.getDisplayString(), triggerCondition));
			}
	
			enableComponents();
		}

		/** Edits the selected trigger condition(s). */
		protected void _editTriggerCondition()
		{
			// Get the input
			int[] selectedIndices = _triggerConditionsList.getSelectedIndices();
			SAEvent.SystemEvent systemEvent = (SAEvent.SystemEvent)_systemEventComboBox.getSelectedUserData();
	
			// Each selected condition is opened in its own dialog, one after another, in selection
			// order.
			for (int index : selectedIndices)
			{
				SATriggerCondition originalTriggerCondition = (SATriggerCondition)_triggerConditionsList.getUserDataAt(index);
				// The stored condition object itself is passed to the dialog, with false where
				// _newTriggerCondition passes true.
				boolean isConfirmed = TriggerConditionDialog.showDialog(getJDialog(), systemEvent, false, originalTriggerCondition);
	
				// Store the data
				if (isConfirmed)
				{
					// The row is replaced with a fresh entry so that the list shows the
					// condition's display string after editing.
					_triggerConditionsList.setValueAt(index, new SQLAnyTextUserData(originalTriggerCondition.getDisplayString(), originalTriggerCondition));
				}
			}
	
			enableComponents();			
		}

		/** Deletes the selected trigger condition(s). */
		protected void _deleteTriggerCondition()
		{
			// Get the input
			int[] selectedIndices = _triggerConditionsList.getSelectedIndices();
	
			// Destroy in reverse order so as to not mess up list indexes.
			for (int i = selectedIndices.length - 1; i >= 0; i--)
			{
				// Each index is removed separately; the order of the loop keeps earlier indices
				// valid.
				_triggerConditionsList.removeItem(selectedIndices[i]);
			}
	
			enableComponents();			
		}

		/** Performs any deployment. */
		public boolean deploy()
		{
			// For non-conditional events neither the system event nor the trigger conditions are
			// written here; TypePage.verify has already cleared them.
			if (_eventType != EventType.CONDITIONAL)
			{
				// Skipped page
				return true;
			}

			// Get the information
			_event.setSystemEvent((SAEvent.SystemEvent)_systemEventComboBox.getSelectedUserData());

			// Record the trigger conditions
			if (_triggerConditionsCheckBox.isSelected())
			{
				// The conditions are copied in list order into a new list, so later changes to the
				// list box do not alter the list handed to the event.
				int count = _triggerConditionsList.getItemCount();
				List<SATriggerCondition> triggerConditions = new ArrayList<SATriggerCondition>(count);
				for (int i = 0; i < count; i++)
				{
					triggerConditions.add((SATriggerCondition)_triggerConditionsList.getUserDataAt(i));
				}
				_event.setTriggerConditions(triggerConditions);
			}
			else
			{
				// Unchecking the option removes all conditions from the event, even when the list
				// still holds entries.
				_event.setTriggerConditions(null);
			}

			return true;
		}

		/** Releases this page's resources. */
		public void releaseResources()
		{
			// Listeners and key actions
			_systemEventComboBox.removeItemListener(this);
			_triggerConditionsCheckBox.removeItemListener(this);
			_triggerConditionsList.removeListSelectionListener(this);
			_triggerConditionsList.removeMouseListener(this);
			_triggerConditionsList.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
			_triggerConditionsList.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
			_newTriggerConditionButton.removeActionListener(this);
			_editTriggerConditionButton.removeActionListener(this);
			_deleteTriggerConditionButton.removeActionListener(this);

			// Owned objects
			_triggerConditionsList.destroy();

			// Member fields
			_systemEventTextLabel = null;
			_systemEventComboBox = null;
			_triggerConditionsMultiLineLabel = null;
			_triggerConditionsCheckBox = null;
			_triggerConditionsList = null;
			_newTriggerConditionButton = null;
			_editTriggerConditionButton = null;
			_deleteTriggerConditionButton = null;

			super.releaseResources();
		}

		//==============================================================
		// Methods required by ItemListener.
		//==============================================================

		/** Called when the system event or the trigger conditions option changes. */
		public void itemStateChanged(ItemEvent e)
		{
			Object src = e.getSource();
			if (src == _systemEventComboBox)
			{
				// Trigger conditions are created and edited against the currently selected system
				// event, so changing the system event throws the existing list away.
				_resetTriggerConditions();
			}
			else if (src == _triggerConditionsCheckBox)
			{
				enableComponents();
			}
		}

		//==============================================================
		// Methods required by ListSelectionListener.
		//==============================================================

		/** Called when an item in the list selection is selected. */
		public void valueChanged(ListSelectionEvent e)
		{
			enableComponents();
		}

		//==============================================================
		// Methods required by MouseListener.
		//==============================================================

		/** Click handler. */
		public void mouseClicked(MouseEvent e)
		{
			// A click count of 2 or more opens the selected conditions for editing, just like the
			// Edit button.
			if (e.getClickCount() > 1)	// double-clicked or better
			{
				_editTriggerCondition();
			}
		}

		/** Mouse entered. */
		public void mouseEntered(MouseEvent e)
		{
			// Not implemented
		}

		/** Mouse exited. */
		public void mouseExited(MouseEvent e)
		{
			// Not implemented
		}

		/** Mouse pressed. */
		public void mousePressed(MouseEvent e)
		{
			// Not implemented
		}

		/** Mouse released. */
		public void mouseReleased(MouseEvent e)
		{
			// Not implemented
		}

		//==============================================================
		// Methods required by ActionListener.
		//==============================================================

		/** Handles component actions. */
		public void actionPerformed(ActionEvent e)
		{
			Object src = e.getSource();
			String action = e.getActionCommand();

			// The Insert and Delete keys are registered on the list with these action commands; an
			// action from the list with any other command, or with none, is ignored.
			if (src == _triggerConditionsList)
			{
				if (action != null)
				{
					if (action.equals(ACTN_NEW_TRIGGER_CONDITION))
					{
						_newTriggerCondition();
					}
					else if (action.equals(ACTN_DELETE_TRIGGER_CONDITION))
					{
						_deleteTriggerCondition();
					}
				}
			}
			else if (src == _newTriggerConditionButton)
			{
				_newTriggerCondition();
			}
			else if (src == _editTriggerConditionButton)
			{
				_editTriggerCondition();
			}
			else if (src == _deleteTriggerConditionButton)
			{
				_deleteTriggerCondition();
			}
		}		
	}

	/**
	 * This class represents a page that may be skipped.
	 * <p>
	 * It enables the user to choose whether the event should be enabled.
	 */
	protected class EnablePage
		extends SQLAnyBaseWizardPageController
	{
		//==============================================================
		// Member variables.
		//==============================================================

		/** The enable option. */
		protected SQLAnyMultiLineLabel _enableTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("EVENT_WIZ_QUES_ENABLE"));
		protected SybCheckBox _enableCheckBox = new SybCheckBox(Support.getString("EVENT_WIZ_CHKB_ENABLE"));

		/** The SQL Remote locations. */
		protected SQLAnyMultiLineLabel _sqlRemoteLocationsTextMultiLineLabel;
		protected SybRadioButton _allSQLRemoteLocationRadioButton;
		protected SybRadioButton _consolidatedOnlySQLRemoteLocationRadioButton;
		protected SybRadioButton _remoteOnlySQLRemoteLocationRadioButton;

		/** The event mirroring locations. */
		protected SQLAnyMultiLineLabel _mirroringLocationsTextMultiLineLabel;
		protected SybRadioButton _primaryOnlyMirroringLocationRadioButton;
		protected SybRadioButton _allMirroringLocationRadioButton;

		//==============================================================
		// Constructors.
		//==============================================================

		/**
		 * Constructor.
		 *
		 * @param parent
		 *	The parent to use.
		 */
		protected EnablePage(SCDialogSupport parent)
		{
			super(	parent,
					ICON_EVENT_WIZ,
					Support.getString("EVENT_WIZ_WIZT_ENABLE"),
					Support.getString("EVENT_WIZ_WIZD_ENABLE"),
					16777312);

			int y = 0;
			SQLAnyGridBagPanel head;

			// Enable
			_panel.add(	_enableTextMultiLineLabel,
						0, y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			_panel.add(	_enableCheckBox,
						0, ++y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			// SQL Remote locations
			_sqlRemoteLocationsTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("EVENT_WIZ_QUES_SQL_REMOTE_LOCATIONS"));
			_panel.add(	_sqlRemoteLocationsTextMultiLineLabel,
						0, ++y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			head = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
			_allSQLRemoteLocationRadioButton = new SybRadioButton(Support.getString("EVENT_WIZ_RADB_ALL_DATABASES"));
			_consolidatedOnlySQLRemoteLocationRadioButton = new SybRadioButton(Support.getString("EVENT_WIZ_RADB_CONSOLIDATED_DATABASE_ONLY"));
			_remoteOnlySQLRemoteLocationRadioButton = new SybRadioButton(Support.getString("EVENT_WIZ_RADB_REMOTE_DATABASES_ONLY"));
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
				_allSQLRemoteLocationRadioButton,
				_consolidatedOnlySQLRemoteLocationRadioButton,
				_remoteOnlySQLRemoteLocationRadioButton });
			head.add(	_allSQLRemoteLocationRadioButton,
						0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
			head.add(	_consolidatedOnlySQLRemoteLocationRadioButton,
						0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
			head.add(	_remoteOnlySQLRemoteLocationRadioButton,
						0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			head.add(	Box.createGlue(),
						0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
			_panel.add(	head,
						0, ++y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

			// Event mirroring locations
			_mirroringLocationsTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("EVENT_WIZ_QUES_MIRRORING_LOCATIONS"));
			_panel.add(	_mirroringLocationsTextMultiLineLabel,
						0, ++y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

			head = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
			_primaryOnlyMirroringLocationRadioButton = new SybRadioButton(Support.getString("EVENT_WIZ_RADB_PRIMARY_SERVER_ONLY"));
			_allMirroringLocationRadioButton = new SybRadioButton(Support.getString("EVENT_WIZ_RADB_ALL_SERVERS"));
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
				_primaryOnlyMirroringLocationRadioButton,
				_allMirroringLocationRadioButton });
			head.add(	_primaryOnlyMirroringLocationRadioButton,
						0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
			head.add(	_allMirroringLocationRadioButton,
						0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			head.add(	Box.createGlue(),
						0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
			_panel.add(	head,
						0, ++y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

			// Glue up on the stack
			_panel.add(	Box.createGlue(),
						0, ++y, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

			_init();
		}

		//==============================================================
		// Other methods.
		//==============================================================

		/** Initializes the state of the components. */
		protected void _init()
		{
			// Enabled
			_enableCheckBox.setSelected(true);
		}

		//==============================================================
		// Overriding methods from SQLAnyBaseWizardPageController.
		//==============================================================

		/** Enabled the state of the contained components. */
		public void enableComponents()
		{
			// Server support for mirroring locations is read once, in the EventWizard constructor.
			// When it is missing, these controls stay disabled.
			_mirroringLocationsTextMultiLineLabel.setEnabled(_isEventMirroringLocationSupported);
			_primaryOnlyMirroringLocationRadioButton.setEnabled(_isEventMirroringLocationSupported);
			_allMirroringLocationRadioButton.setEnabled(_isEventMirroringLocationSupported);
		}

		/** Performs any deployment. */
		public boolean deploy()
		{
			// Record the enabled state
			_event.setEnabled(_enableCheckBox.isSelected());

			// Record the locations
			if (_consolidatedOnlySQLRemoteLocationRadioButton.isSelected())
			{
				_event.setSQLRemoteLocation(SAEvent.SQLRemoteLocation.CONSOLIDATED);
			}
			else if (_remoteOnlySQLRemoteLocationRadioButton.isSelected())
			{
				_event.setSQLRemoteLocation(SAEvent.SQLRemoteLocation.REMOTE);
			}
			else
			{
				// ALL is used whenever neither of the other two buttons is selected, including
				// when no button in the group is selected.
				_event.setSQLRemoteLocation(SAEvent.SQLRemoteLocation.ALL);
			}
			// When the server lacks mirroring support, the event's mirroring location is not set
			// at all rather than being set to a default.
			if (_isEventMirroringLocationSupported)
			{
				if (_allMirroringLocationRadioButton.isSelected())
				{
					_event.setMirroringLocation(SAEvent.MirroringLocation.ALL);
				}
				else
				{
					_event.setMirroringLocation(SAEvent.MirroringLocation.PRIMARY);
				}
			}

			return true;
		}

		/** Releases this page's resources. */
		public void releaseResources()
		{
			// Member fields
			_enableTextMultiLineLabel = null;
			_enableCheckBox = null;
			_sqlRemoteLocationsTextMultiLineLabel = null;
			_allSQLRemoteLocationRadioButton = null;
			_consolidatedOnlySQLRemoteLocationRadioButton = null;
			_remoteOnlySQLRemoteLocationRadioButton = null;
			_mirroringLocationsTextMultiLineLabel = null;
			_primaryOnlyMirroringLocationRadioButton = null;
			_allMirroringLocationRadioButton = null;

			super.releaseResources();
		}
	}

	/**
	 * This class represents a page that may be skipped.
	 * <p>
	 * It enables the user to create a comment.
	 */
	protected class CommentPage
		extends SQLAnyBaseWizardPageController
	{
		//==============================================================
		// Member variables.
		//==============================================================

		/** Comment. */
		protected SQLAnyLabel _commentTextLabel;
		protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();
		protected SQLAnyMultiLineLabel _commentDocLabel;

		//==============================================================
		// Constructors.
		//==============================================================

		/**
		 * Constructor.
		 *
		 * @param	parent	The parent to use.
		 */
		protected CommentPage(SCDialogSupport parent)
		{
			super(	parent,
					ICON_EVENT_WIZ,
					Support.getString("EVENT_WIZ_WIZT_COMMENT"),
					Support.getString("EVENT_WIZ_WIZD_COMMENT"),
					16777312);

			int y = 0;

			// Comment
			_commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
			_commentTextLabel = new SQLAnyLabel(Support.getString("EVENT_WIZ_SNTM_COMMENT"));
			_commentTextLabel.setLabelFor(_commentTextArea);
			_panel.add(	_commentTextLabel,
						0, y, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_panel.add(	_commentTextArea.getScrollPane(),
						0, ++y, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

			// Documentation note
			_commentDocLabel = new SQLAnyMultiLineLabel(Support.getString("SQLDOC_NOTE_COMMENT"));
			_panel.add(	_commentDocLabel,
						0, ++y, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
		}

		//==============================================================
		// Overriding methods from SQLAnyBaseWizardPageController.
		//==============================================================

		/** Performs any deployment. */
		public boolean deploy()
		{
			// Record the comment
			_event.setComment(_commentTextArea.getText());

			return true;
		}

		/** Releases this page's resources. */
		public void releaseResources()
		{
			// Member fields
			_commentTextLabel = null;
			_commentTextArea = null;
			_commentDocLabel = null;

			super.releaseResources();
		}
	}
}
