/*
 * Shows a modal properties dialog for one SASchedule, with a General page for the start time or
 * time window and an optional start date, and a Recurrence page for the repeat interval and the
 * trigger days. Both inner pages read and write the outer _schedule field. Each page's _init loads
 * schedule values into its widgets before attaching listeners, so the loading itself never marks
 * the page modified. Each page's verify checks its own inputs, and its deploy copies widget values
 * into the in-memory schedule. The dialog-level deploy checks a non-recurring start and commits
 * with modify, while cancel reverts.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyCalendar;
import com.sybase.sqlanywhere.util.SQLAnyCalendarChangeEvent;
import com.sybase.sqlanywhere.util.SQLAnyCalendarChangeListener;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMaskedTextField;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckEvent;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.SASchedule;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.calendar.DaysOfTheMonthChooser;
import welredex.sa.plugin.calendar.DaysOfTheWeekChooser;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Date;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The following class enables the user to view and change the properties for a schedule.
 */
public class ScheduleProperties extends SQLAnyBasePropertiesDialogController {

	// -------------------------------------------------------------- Constants

	protected static final String STR_MASK = "##:##";

	/**
	 * Uses a 24-hour hours:minutes pattern that matches the "##:##" mask, so the same format fills
	 * the fields from java.sql.Time and parses their text back; a start time of 14:05 shows as
	 * "14:05", and parsing "14:05" gives a Date whose time of day is 14:05.
	 */
	protected static final java.text.DateFormat TIME_FORMAT = new java.text.SimpleDateFormat("HH:mm");

	// -------------------------------------------------------------- Variables

	protected SASchedule _schedule;

	// ----------------------------------------------------------- Constructors

	/**
	 * Shows the Properties dialog.
	 * 
	 * @param window
	 *            the parent window of the dialog
	 */
	public static boolean showDialog(Window window, SASchedule schedule) {
		// The dialog support is created first because the parent window it wraps is also used to
		// show the maintenance plan warning below.
		SCDialogSupport s = Support.createDialogSupport(window);

		// if associated with a maintplan, warn about modifying it
		SAEvent event = schedule.getEvent();
		// The warning only informs the user and does not change the result; the profile key lets
		// the user suppress it, and the dialog opens afterwards either way.
		if (event.isMaintenancePlanEvent()) {
			DoNotShowAgainDialog.showWarningDialog(window, MessageText
					.format(Support.getString("MAINTPLAN_WARN_MODIFYING_SCHEDULE"),
							new Object[] { event.getName(), event.getMaintenancePlanName() }), Support.getProfile(),
					"ShowMaintenancePlanWarningdDialog");
		}

		// The controller must be set before the title, buttons and render are configured, because
		// its constructor builds both pages against this support object.
		s.setDialogController(new ScheduleProperties(s, schedule));

		// set up the dialog
		s.setTitle(MessageText.format(Support.getString("SCHEDULE_PROP_WINT"),
				new Object[] { schedule.getDisplayName() }));
		s.setResizable(true);
		s.setStandardButtons(true);

		// and show it
		s.setModal(true);
		// Because the dialog is modal, render blocks until the dialog closes, and its boolean is
		// returned to the caller unchanged.
		return s.render();
	}

	/**
	 * The base class receives an empty two-slot page array that is filled below, and _schedule is
	 * assigned before the pages are created because each page constructor calls _init, which reads
	 * _schedule.
	 */
	protected ScheduleProperties(SCDialogSupport s, SASchedule schedule) {

		// construct this object
		super(s, new SCPageController[2]);

		// store the schedule
		_schedule = schedule;

		// add the pages
		_pageControllers[0] = new GeneralPage(s);
		// The Recurrence page occupies slot 1, after the General page in slot 0.
		_pageControllers[1] = new RecurrencePage(s);
	}

	// ------------------------------------------------- Dialog Operations

	public boolean deploy() {

		// if non-recurring, start date is required
		if (_schedule.isRecurring() == false) {
			// A non-recurring schedule must have a usable start date and time; if it does not, an
			// error is shown and false is returned, so modify is never reached and nothing is
			// committed.
			try {
				if (_schedule.hasValidNonRecurringStartDateAndTime() == false) {
					Support.showError(getJDialog(), Support.getString("SCHEDULE_ERRM_INVALID_NON_RECURRING_START"));
					return false;
				}
			} catch (SAException e) {
				// A failure while checking is reported the same way and also stops the commit.
				Support.showSAException(getJDialog(), e);
				return false;
			}
		}

		// commit changes to the database
		try {
			// Sends the values that the pages placed on the schedule to the database; on failure
			// the error is shown and false is returned, so the modified flag stays set.
			_schedule.modify();
		} catch (SAException e) {

			// let the user know
			Support.showSAException(getJDialog(), e);
			return false;
		}

		// clear the modified flag
		clearModified();
		return true;
	}

	/**
	 * Discards any changes the pages wrote into the in-memory schedule and always returns true, so
	 * cancelling can never be refused.
	 */
	public boolean cancel() {

		// revert any unsaved changes
		_schedule.revert();
		return true;
	}

	/**
	 * Drops the dialog's reference to the schedule before the base class releases its own
	 * resources.
	 */
	public void releaseResources() {

		// release the schedule
		_schedule = null;

		// call the base class
		super.releaseResources();
	}

	// ---------------------------------------------------------- Inner Classes

	protected class GeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener, ItemListener,
			SQLAnyCalendarChangeListener {

		// -------------------------------------------------------- Variables

		protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
		/**
		 * The icon and name labels are created here, and the remaining widgets are built in the
		 * constructor; all of them are nulled in releaseResources.
		 */
		protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
		protected SQLAnyLabel _typeTextLabel;
		protected SQLAnyLabel _typeLabel;
		protected SQLAnyLabel _eventTextLabel;
		protected SQLAnyLabel _eventLabel;

		/**
		 * The "at" radio button uses the single time field, and the "between" radio button uses
		 * the start and end fields with the "and" label between them; enableComponents enables
		 * only the set that matches the selected button.
		 */
		protected SQLAnyLabel _startTimeTextLabel;
		protected SybRadioButton _atRadioButton;
		protected SQLAnyMaskedTextField _timeMaskedTextField;
		protected SybRadioButton _betweenRadioButton;
		protected SQLAnyMaskedTextField _startTimeMaskedTextField;
		protected SQLAnyLabel _andTextLabel;
		protected SQLAnyMaskedTextField _endTimeMaskedTextField;

		/**
		 * The calendar date is saved only while this checkbox is selected; otherwise deploy clears
		 * the start date.
		 */
		protected SybCheckBox _startDateCheckBox;
		protected SQLAnyCalendar _calendar;

		// ----------------------------------------------------- Constructors

		protected GeneralPage(SCDialogSupport s) {

			// construct this object
			super(s, Support.getString("TABP_GENERAL"));

			// add the top half of the panel
			_panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			// A grid width of 0 is GridBagConstraints.REMAINDER, so the name label fills the rest
			// of its row; other rows use the same value for their last cell.
			_panel.add(_nameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_panel.add(new JSeparator(), 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS);
			_typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
			_typeLabel = new SQLAnyLabel();
			_panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_panel.add(_typeLabel, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_eventTextLabel = new SQLAnyLabel(Support.getString("LABC_EVENT"));
			_eventLabel = new SQLAnyLabel();
			_panel.add(_eventTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_panel.add(_eventLabel, 1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);

			// add the start time panel
			_panel.add(new JSeparator(), 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS);
			_startTimeTextLabel = new SQLAnyLabel(Support.getString("LABC_START_TIME"));
			_panel.add(_startTimeTextLabel, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_atRadioButton = new SybRadioButton(Support.getString("SCHEDULE_PROP_RADB_START_AT"));
			// Each time field uses the "##:##" mask, so only digits can go in the four slots
			// around the fixed colon.
			_timeMaskedTextField = new SQLAnyMaskedTextField(STR_MASK);
			_timeMaskedTextField.setPreferredWidthToFit();
			_panel.add(_atRadioButton, 1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_FIRST);
			_panel.add(_timeMaskedTextField, 2, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_FIRST);

			_betweenRadioButton = new SybRadioButton(Support.getString("SCHEDULE_PROP_RADB_START_BETWEEN"));
			_startTimeMaskedTextField = new SQLAnyMaskedTextField(STR_MASK);
			_startTimeMaskedTextField.setPreferredWidthToFit();
			_endTimeMaskedTextField = new SQLAnyMaskedTextField(STR_MASK);
			_endTimeMaskedTextField.setPreferredWidthToFit();
			_andTextLabel = new SQLAnyLabel(Support.getString("SCHEDULE_PROP_LBLM_AND"));
			// Binds the "and" label to the end-time field, so the label's mnemonic and accessible
			// name refer to that field.
			_andTextLabel.setLabelFor(_endTimeMaskedTextField);
			_panel.add(_betweenRadioButton, 1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_LAST);
			_panel.add(_startTimeMaskedTextField, 2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			_panel.add(_andTextLabel, 3, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_LAST);
			_panel.add(_endTimeMaskedTextField, 4, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_LAST);

			// Grouping the two buttons makes "at" and "between" mutually exclusive.
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _atRadioButton, _betweenRadioButton });

			// add the start date panel
			_startDateCheckBox = new SybCheckBox(Support.getString("SCHEDULE_PROP_CHKC_START_DATE"));
			_calendar = new SQLAnyCalendar();
			// The NORTHWEST anchor keeps the checkbox aligned with the top of the taller calendar
			// beside it.
			_panel.add(_startDateCheckBox, 0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS);
			_panel.add(_calendar, 1, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_NONE);

			// add the glue
			_panel.add(Box.createGlue(), 0, 8, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					SQLAnyPanelConstants.INSETS_NONE);

			// make sure everything is initialized
			_init();
		}

		/**
		 * Every widget is filled from the schedule before the listeners are attached at the end,
		 * so none of these programmatic changes calls setModified.
		 */
		protected void _init() {
			_iconLabel.setIcon(_schedule.getLargeIcon());
			_nameLabel.setText(_schedule.getDisplayName());
			_typeLabel.setText(_schedule.getDisplayType());
			_eventLabel.setText(_schedule.getEvent().getName());

			// start date
			java.sql.Date startDate;
			// When there is no start date, the checkbox is cleared and the calendar shows today's
			// date, so ticking the box starts from the current day.
			if ((startDate = _schedule.getStartDate()) != null) {
				_startDateCheckBox.setSelected(true);
				GregorianCalendar g = new GregorianCalendar();
				g.setTime(startDate);
				_calendar.setCalendar(g);
			} else {
				_startDateCheckBox.setSelected(false);
				_calendar.setCalendar(new GregorianCalendar());
			}

			// times
			java.sql.Time startTime = _schedule.getStartTime();
			// The start time is written to both the "at" field and the "between" start field, so
			// switching modes keeps the same start time.
			String startTimeStr = TIME_FORMAT.format(startTime);
			_timeMaskedTextField.setText(startTimeStr);
			_startTimeMaskedTextField.setText(startTimeStr);

			java.sql.Time endTime = _schedule.getEndTime();
			// A null end time means the schedule fires at a single time, so the "at" mode is
			// selected.
			if (endTime == null) {
				_atRadioButton.setSelected(true);
				GregorianCalendar g = new GregorianCalendar();
				g.setTime(startTime);
				// default the end time to the last minute of the start hour
				g.set(java.util.Calendar.MINUTE, 59);
				// A start time of 14:05 gives an end time of "14:59", so switching to "between"
				// offers a window within the same hour.
				_endTimeMaskedTextField.setText(TIME_FORMAT.format(g.getTime()));
			} else {
				_betweenRadioButton.setSelected(true);
				_endTimeMaskedTextField.setText(TIME_FORMAT.format(endTime));
			}

			// hook up event listeners
			_atRadioButton.addItemListener(this);
			// Document listeners are attached to the field documents rather than the fields
			// themselves, so they fire for each insert and removal of text, including typing.
			_timeMaskedTextField.getDocument().addDocumentListener(this);
			_betweenRadioButton.addItemListener(this);
			_startTimeMaskedTextField.getDocument().addDocumentListener(this);
			_endTimeMaskedTextField.getDocument().addDocumentListener(this);
			_startDateCheckBox.addItemListener(this);
			_calendar.addCalendarChangeListener(this);
		}

		/**
		 * Enables only the time fields of the selected mode, and enables the calendar only while
		 * the start-date box is ticked; itemStateChanged calls this after every toggle.
		 */
		public void enableComponents() {

			boolean atSelected = _atRadioButton.isSelected();
			boolean startDateSelected = _startDateCheckBox.isSelected();
			_timeMaskedTextField.setEnabled(atSelected);
			_startTimeMaskedTextField.setEnabled(!atSelected);
			_andTextLabel.setEnabled(!atSelected);
			_endTimeMaskedTextField.setEnabled(!atSelected);
			_calendar.setEnabled(startDateSelected);
		}

		/**
		 * Only the fields of the selected mode are checked, and each field goes through two tests
		 * in turn: every mask slot must be filled, and the text from getText(false) must pass
		 * isValid24HourTime. The first failing field gets focus and makes the method return false.
		 */
		public boolean verify() {

			if (_atRadioButton.isSelected()) {
				if (_timeMaskedTextField.isFullySpecified() == false) {
					Support.showError(getJDialog(), Support.getString("SCHEDULE_ERRM_TIME_INVALID"));
					_timeMaskedTextField.requestFocusInWindow();
					return false;
				}

				if (SQLAnyUtils.isValid24HourTime(_timeMaskedTextField.getText(false)) == false) {
					Support.showError(getJDialog(), Support.getString("SCHEDULE_ERRM_TIME_OUT_OF_RANGE"));
					_timeMaskedTextField.requestFocusInWindow();
					return false;
				}
			} else {
				if (_startTimeMaskedTextField.isFullySpecified() == false) {
					Support.showError(getJDialog(), Support.getString("SCHEDULE_ERRM_TIME_INVALID"));
					_startTimeMaskedTextField.requestFocusInWindow();
					return false;
				}

				if (SQLAnyUtils.isValid24HourTime(_startTimeMaskedTextField.getText(false)) == false) {
					Support.showError(getJDialog(), Support.getString("SCHEDULE_ERRM_TIME_OUT_OF_RANGE"));
					_startTimeMaskedTextField.requestFocusInWindow();
					return false;
				}

				if (_endTimeMaskedTextField.isFullySpecified() == false) {
					Support.showError(getJDialog(), Support.getString("SCHEDULE_ERRM_TIME_INVALID"));
					_endTimeMaskedTextField.requestFocusInWindow();
					return false;
				}
				if (SQLAnyUtils.isValid24HourTime(_endTimeMaskedTextField.getText(false)) == false) {
					Support.showError(getJDialog(), Support.getString("SCHEDULE_ERRM_TIME_OUT_OF_RANGE"));
					_endTimeMaskedTextField.requestFocusInWindow();
					return false;
				}
			}
			return true;
		}

		/**
		 * The field text is parsed with TIME_FORMAT into java.sql.Time values; the "at" mode also
		 * sets the end time to null, which is how a single-time schedule is represented.
		 */
		public boolean deploy() {
			try {
				if (_atRadioButton.isSelected()) {
					_schedule.setStartTime(new java.sql.Time(TIME_FORMAT.parse(_timeMaskedTextField.getText()).getTime()));
					_schedule.setEndTime(null);
				} else {
					// In "between" mode the start time is set before the end time is parsed, so if
					// only the end text fails to parse, the schedule already holds the new start
					// time when false is returned.
					_schedule.setStartTime(new java.sql.Time(TIME_FORMAT.parse(_startTimeMaskedTextField.getText()).getTime()));
					_schedule.setEndTime(new java.sql.Time(TIME_FORMAT.parse(_endTimeMaskedTextField.getText()).getTime()));
				}
			} catch (java.text.ParseException e) {
				Support.showDetailsError(getJDialog(), e, Support.getString("SCHEDULE_ERRM_TIME_INVALID"));
				return false;
			}

			// The start date is saved only after both times parse, because a parse failure returns
			// before this point.
			if (_startDateCheckBox.isSelected()) {
				// The calendar's instant is converted to milliseconds and then to java.sql.Date;
				// clearing the checkbox stores null, which the dialog-level deploy rejects for a
				// non-recurring schedule.
				_schedule.setStartDate(new java.sql.Date(_calendar.getCalendar().getTime().getTime()));
			} else {
				_schedule.setStartDate(null);
			}
			return true;
		}

		/**
		 * Adds a warning box to this page's panel using the message that the PROPERTIES command
		 * produces for this schedule, and only then lets the base class finish initialising.
		 */
		public void onInitDialog() {

			// warn if the user lacks the privileges to modify the schedule
			InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel,
					SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _schedule));
			super.onInitDialog();
		}

		public void showHelp() {
			Support.showHelpIndex("HELP_SA_SCHEDULE_PROP_GENERAL", _dialogSupport);
		}

		/**
		 * Listeners are removed before the components are destroyed and the fields are nulled, so
		 * no late event can reach a handler that would use a null field.
		 */
		public void releaseResources() {

			// unhook event handlers
			_atRadioButton.removeItemListener(this);
			_timeMaskedTextField.getDocument().removeDocumentListener(this);
			_betweenRadioButton.removeItemListener(this);
			_startTimeMaskedTextField.getDocument().removeDocumentListener(this);
			_endTimeMaskedTextField.getDocument().removeDocumentListener(this);
			_startDateCheckBox.removeItemListener(this);
			_calendar.removeCalendarChangeListener(this);

			// destroy the components
			_timeMaskedTextField.destroy();
			_startTimeMaskedTextField.destroy();
			_endTimeMaskedTextField.destroy();
			_calendar.destroy();

			// release all members
			_iconLabel = null;
			_nameLabel = null;
			_typeTextLabel = null;
			_typeLabel = null;
			_eventTextLabel = null;
			_eventLabel = null;

			_startTimeTextLabel = null;
			_atRadioButton = null;
			_timeMaskedTextField = null;
			_betweenRadioButton = null;
			_startTimeMaskedTextField = null;
			_andTextLabel = null;
			_endTimeMaskedTextField = null;

			_startDateCheckBox = null;
			_calendar = null;

			super.releaseResources();
		}

		// ------------------------------- DocumentListener Interface Operations

		public void changedUpdate(final DocumentEvent e) {
			_handleDocumentEvent(e);
		}

		public void insertUpdate(final DocumentEvent e) {
			_handleDocumentEvent(e);
		}

		public void removeUpdate(final DocumentEvent e) {
			_handleDocumentEvent(e);
		}

		/**
		 * Edits are counted only when they come from one of the three time fields and that field
		 * does not report that it is handling a focus event, so text changes made during focus
		 * handling do not mark the page modified.
		 */
		protected void _handleDocumentEvent(DocumentEvent e) {

			Document doc = e.getDocument();
			if ((doc == _timeMaskedTextField.getDocument() && !_timeMaskedTextField.isHandlingFocusEvent())
					|| (doc == _startTimeMaskedTextField.getDocument() && !_startTimeMaskedTextField
							.isHandlingFocusEvent())
					|| (doc == _endTimeMaskedTextField.getDocument() && !_endTimeMaskedTextField.isHandlingFocusEvent())) {
				setModified(true);
			}
		}

		// ------------------------------------ ItemListener Interface Operations

		public void itemStateChanged(final ItemEvent e) {
			// A radio-button switch fires one event for the deselected button and one for the
			// selected button; both calls do the same work, so handling both is harmless.
			setModified(true);
			enableComponents();
		}

		// ---------------------------- SQLAnyCalendarChangeListener Interface Operations

		public void valueChanged(final SQLAnyCalendarChangeEvent event) {
			// Any change to the calendar date marks the page modified, even while the calendar is
			// disabled.
			setModified(true);
		}

	}

	/**
	 * Holds the recurrence settings: an optional repeat interval with its units, and optional
	 * trigger days taken from either the weekday chooser or the month-day chooser.
	 */
	protected class RecurrencePage extends SQLAnyBasePropertiesPageController implements ItemListener, ChangeListener,
			DocumentListener, SQLAnyTableCheckListener {

		// -------------------------------------------------------- Variables

		protected SybCheckBox _intervalCheckBox = new SybCheckBox(Support.getString("SCHEDULE_PROP_CHKB_REPEAT_EVERY"));
		/**
		 * The spinner ranges from 1 to 99, yet verify still rejects a value of 0 from getIntValue
		 * when the interval box is ticked.
		 */
		protected SQLAnyIntegerSpinner _intervalSpinner = new SQLAnyIntegerSpinner(1, 99);
		/**
		 * Each combo item pairs a localized label with its SASchedule.IntervalUnits value as user
		 * data, so the selection can be cast back in deploy.
		 */
		protected SQLAnyComboBox<SQLAnyTextUserData> _intervalUnitsComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();

		protected SybCheckBox _daysCheckBox;
		protected SybRadioButton _daysOfTheWeekRadioButton;
		protected DaysOfTheWeekChooser _daysOfTheWeekChooser;
		protected SybRadioButton _daysOfTheMonthRadioButton;
		protected DaysOfTheMonthChooser _daysOfTheMonthChooser;

		// ----------------------------------------------------- Constructors

		protected RecurrencePage(SCDialogSupport s) {

			// construct this object
			super(s, Support.getString("TABP_RECURRENCE"));

			// add the top half of the panel
			_panel.add(_intervalCheckBox, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_FIRST);
			_panel.add(_intervalSpinner, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_FIRST);
			_panel.add(_intervalUnitsComboBox, 2, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

			// This checkbox controls whether any trigger days are saved, and the two radio buttons
			// below choose which chooser supplies them.
			_daysCheckBox = new SybCheckBox(Support.getString("SCHEDULE_PROP_CHKC_TRIGGER_ON"));

			_panel.add(_daysCheckBox, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_MIDDLE);

			SQLAnyGridBagPanel weekPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
			_daysOfTheWeekRadioButton = new SybRadioButton(Support.getString("SCHEDULE_PROP_RADC_DAYS_OF_THE_WEEK"));

			weekPanel.add(_daysOfTheWeekRadioButton, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_daysOfTheWeekChooser = new DaysOfTheWeekChooser(false);
			weekPanel.add(_daysOfTheWeekChooser, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_NONE);
			_panel.add(weekPanel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_INDENT_NONE);

			SQLAnyGridBagPanel monthPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
			_daysOfTheMonthRadioButton = new SybRadioButton(Support.getString("SCHEDULE_PROP_RADC_DAYS_OF_THE_MONTH"));
			monthPanel.add(_daysOfTheMonthRadioButton, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			_daysOfTheMonthChooser = new DaysOfTheMonthChooser();
			monthPanel.add(_daysOfTheMonthChooser, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_NONE);
			_panel.add(monthPanel, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_INDENT_NONE);

			// Grouping makes the weekday and month-day modes mutually exclusive; if the schedule
			// has no days, neither button starts out selected.
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _daysOfTheWeekRadioButton,
					_daysOfTheMonthRadioButton });

			_panel.add(Box.createGlue(), 0, 4, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					SQLAnyPanelConstants.INSETS_NONE);

			// make sure everything is initialized
			_init();
		}

		protected void _init() {
			// Adds one combo entry for each IntervalUnits value, in the enum's declaration order.
			for (SASchedule.IntervalUnits units : SASchedule.IntervalUnits.values()) {
				_intervalUnitsComboBox.addItem(new SQLAnyTextUserData(units.getLocalizedName(), units));
			}

			Integer interval;
			// When the interval is null, only the checkbox is cleared, and the spinner and units
			// keep their defaults.
			if ((interval = _schedule.getInterval()) != null) {
				_intervalCheckBox.setSelected(true);
				_intervalSpinner.setValue(interval);
				_intervalUnitsComboBox.setSelectedUserData(_schedule.getIntervalUnits());
			} else {
				_intervalCheckBox.setSelected(false);
			}

			int[] days;
			int length;

			// An empty days array is treated the same as null. Otherwise the days units choose
			// which radio button is selected and which chooser gets each day number checked, and
			// any other units value throws AssertionError while the page is being built.
			if ((days = _schedule.getDays()) != null && (length = days.length) > 0) {
				_daysCheckBox.setSelected(true);
				switch (_schedule.getDaysUnits()) {
				case DAYS_OF_WEEK:
					_daysOfTheWeekRadioButton.setSelected(true);
					for (int i = 0; i < length; i++) {
						_daysOfTheWeekChooser.setDayChecked(days[i], true);
					}
					break;
				case DAYS_OF_MONTH:
					_daysOfTheMonthRadioButton.setSelected(true);
					for (int i = 0; i < length; i++) {
						_daysOfTheMonthChooser.setDayChecked(days[i], true);
					}
					break;
				default:
					throw new AssertionError("Unexpected days units: " + _schedule.getDaysUnits());
				}
			} else {
				_daysCheckBox.setSelected(false);
			}

			// As on the General page, listeners are attached only after the loaded values are in
			// place.
			_intervalCheckBox.addItemListener(this);
			_intervalSpinner.addChangeListener(this);
			_intervalSpinner.getTextField().getDocument().addDocumentListener(this);
			_intervalUnitsComboBox.addItemListener(this);
			_daysCheckBox.addItemListener(this);
			_daysOfTheWeekRadioButton.addItemListener(this);
			_daysOfTheWeekChooser.addTableCheckListener(this);
			_daysOfTheMonthRadioButton.addItemListener(this);
			_daysOfTheMonthChooser.addTableCheckListener(this);
		}

		/**
		 * A chooser is enabled only when the days box is ticked and its own radio button is
		 * selected; if neither button is selected, both choosers stay disabled while the buttons
		 * remain enabled.
		 */
		public void enableComponents() {

			boolean intervalSelected = _intervalCheckBox.isSelected();
			boolean daysSelected = _daysCheckBox.isSelected();
			_intervalSpinner.setEnabled(intervalSelected);
			_intervalUnitsComboBox.setEnabled(intervalSelected);
			_daysOfTheWeekRadioButton.setEnabled(daysSelected);
			_daysOfTheWeekChooser.setEnabled(daysSelected && _daysOfTheWeekRadioButton.isSelected());
			_daysOfTheMonthRadioButton.setEnabled(daysSelected);
			_daysOfTheMonthChooser.setEnabled(daysSelected && _daysOfTheMonthRadioButton.isSelected());
		}

		/**
		 * Only the interval is validated here, and an unticked interval box skips the check
		 * entirely.
		 */
		public boolean verify() {
			if (_intervalCheckBox.isSelected() && _intervalSpinner.getIntValue() == 0) {
				Support.showError(getJDialog(), Support.getString("SCHEDULE_ERRM_INTERVAL_EMPTY"));
				_intervalSpinner.getTextField().requestFocusInWindow();
				return false;
			}
			return true;
		}

		/**
		 * An unticked box stores null for both the value and its units. When the days box is
		 * ticked but the weekday button is not selected, the else branch saves the month chooser's
		 * days, including the case where neither button is selected.
		 */
		public boolean deploy() {
			if (_intervalCheckBox.isSelected()) {
				_schedule.setInterval(_intervalSpinner.getIntValue(),
						(SASchedule.IntervalUnits) _intervalUnitsComboBox.getSelectedUserData());
			} else {
				_schedule.setInterval(null, null);
			}

			if (_daysCheckBox.isSelected()) {
				if (_daysOfTheWeekRadioButton.isSelected()) {
					_schedule.setDays(_daysOfTheWeekChooser.getCheckedDays(), SASchedule.DaysUnits.DAYS_OF_WEEK);
				} else {
					_schedule.setDays(_daysOfTheMonthChooser.getCheckedDays(), SASchedule.DaysUnits.DAYS_OF_MONTH);
				}
			} else {
				_schedule.setDays(null, null);
			}
			return true;
		}

		public void showHelp() {
			Support.showHelpIndex("HELP_SA_SCHEDULE_PROP_RECURRENCE", _dialogSupport);
		}

		/**
		 * Listeners are removed first, and then the two choosers are destroyed before all fields
		 * are nulled.
		 */
		public void releaseResources() {

			// unhook event handlers
			_intervalCheckBox.removeItemListener(this);
			_intervalSpinner.removeChangeListener(this);
			_intervalSpinner.getTextField().getDocument().removeDocumentListener(this);
			_intervalUnitsComboBox.removeItemListener(this);
			_daysCheckBox.removeItemListener(this);
			_daysOfTheWeekRadioButton.removeItemListener(this);
			_daysOfTheWeekChooser.removeTableCheckListener(this);
			_daysOfTheMonthRadioButton.removeItemListener(this);
			_daysOfTheMonthChooser.removeTableCheckListener(this);

			// destroy components
			_daysOfTheWeekChooser.destroy();
			_daysOfTheMonthChooser.destroy();

			// release resources
			_intervalCheckBox = null;
			_intervalSpinner = null;
			_intervalUnitsComboBox = null;
			_daysCheckBox = null;
			_daysOfTheWeekRadioButton = null;
			_daysOfTheWeekChooser = null;
			_daysOfTheMonthRadioButton = null;
			_daysOfTheMonthChooser = null;

			super.releaseResources();
		}

		// ------------------------------------ ItemListener Interface Operations

		public void itemStateChanged(final ItemEvent e) {
			setModified(true);
			enableComponents();
		}

		// --------------------------- ChangeListener Interface Operations

		public void stateChanged(final ChangeEvent e) {
			// Spinner arrow clicks arrive here, while typed digits arrive through the document
			// listener; both only set the modified flag, so one change reported twice has no extra
			// effect.
			setModified(true);
		}

		// ------------------------------- DocumentListener Interface Operations

		public void changedUpdate(final DocumentEvent e) {
			_handleDocumentEvent(e);
		}

		public void insertUpdate(final DocumentEvent e) {
			_handleDocumentEvent(e);
		}

		public void removeUpdate(final DocumentEvent e) {
			_handleDocumentEvent(e);
		}

		protected void _handleDocumentEvent(DocumentEvent e) {

			Document doc = e.getDocument();

			// Unlike the General page, this check is global through SQLAnyUtils rather than per
			// field, and any edit reported during focus handling is ignored.
			if (SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent() == false) {

				if (doc == _intervalSpinner.getTextField().getDocument()) {
					setModified(true);
				}
			}
		}

		// ------------------------------------ SQLAnyTableCheckListener Interface Operations

		public void valueChanged(final SQLAnyTableCheckEvent e) {
			// Checking or unchecking a day in either chooser marks the page modified.
			setModified(true);
		}

	}

}
