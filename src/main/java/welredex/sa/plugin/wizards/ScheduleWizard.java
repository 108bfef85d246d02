/*
 * Runs a modal four-page wizard that gathers a name, a start time and date, and a recurrence for a
 * new schedule on a database event, then creates that schedule. showDialog may first warn about
 * maintenance-plan events. It then renders the dialog with this wizard as its controller and, on
 * success, selects the new schedule in the tree. The constructor builds one SASchedule that every
 * page and the summary page share. Each page's verify or deploy copies its widget values into that
 * object, and the outer deploy calls create() and hands the schedule back through the OutputParm.
 * Document and item listeners re-run each page's enableComponents, and releaseResources detaches
 * them and drops references.
 */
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
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMaskedTextField;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.SASchedule;
import welredex.sa.SAUtils;
import welredex.sa.plugin.EventSetTC;
import welredex.sa.plugin.EventTC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.ScheduleI;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.calendar.DaysOfTheMonthChooser;
import welredex.sa.plugin.calendar.DaysOfTheWeekChooser;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
The schedule wizard.
*/
public class ScheduleWizard extends SQLAnyBaseWizardDialogController {


// creates and optionally show the dialog. returns true if the dialog was shown and completed ok, false otherwise
// @param window the parent window.
public static boolean showDialog( final Window window, final SAEvent event ) {
    // show the warning dialog about maintenance plans, if necessary
    if( event.isMaintenancePlanEvent() ) {
        // Only events that belong to a maintenance plan get this warning. The message names both
        // the event and its plan. The profile and the key string are passed through to the warning
        // dialog.
        DoNotShowAgainDialog.showWarningDialog( window, 
            MessageText.format(
                Support.getString( "MAINTPLAN_WARN_CREATING_SCHEDULE" ),
                new Object[] { event.getName(), event.getMaintenancePlanName() } ),
            Support.getProfile(),
            "ShowMaintenancePlanWarningdDialog" );
    }

    // show the dialog
    final SCDialogSupport ds= Support.createDialogSupport( window );
    // Out-parameter filled by deploy only after create() succeeds. When render reports success it
    // therefore holds the newly created schedule that is selected below.
    final OutputParm<SASchedule> scheduleRef= new OutputParm<>();
    ds.setDialogController( new ScheduleWizard( ds, event, scheduleRef ) );
    ds.setTitle( Support.getString( "SCHEDULE_WIZ_WINT" ) );
    ds.setResizable( true );
    ds.setStandardButtons( true );
    ds.setHelpButton( false );
    ds.setModal( true );
    // The dialog is modal, so render blocks until the wizard closes. A false result leaves the
    // tree untouched and the caller is told no schedule was added.
    if( !ds.render() ) return false;

    // select the new schedule in the Left Pane
    final SASchedule newSchedule= scheduleRef.value;
    // Finds the database's event set node and expands it before the lookup, so the event can be
    // found by its display name among the listed items.
    final EventSetTC ests= ProviderTC.getDatabaseTC( event.getDatabase() ).getEventSetTC();
    ests.expand();
    final EventTC etc= (EventTC)ests.findItem( event.getDisplayName() );
    // The casts assume the item found under the event set is an EventTC and the item under the
    // event is a ScheduleI. The schedule is looked up by the display name it received from the
    // wizard.
    etc.selectListItem( (ScheduleI)etc.findItem( newSchedule.getDisplayName() ) );

    // tell the caller that a schedule was added to the event
    return true;
}


// ----------------------------------------------------------
// private constants
// ----------------------------------------------------------


/**
the schedule wizard icons
*/
protected static final Icon ICON_SCHEDULE_WIZ= SAUtils.getWizardIcon( "schedulewiz" );
/**
 * The 24-hour pattern formats the default times shown on the start page and parses what the user
 * types. STR_MASK gives the same two-digit, colon, two-digit shape, e.g. "09:30".
 */
protected static final DateFormat TIME_FORMAT= new SimpleDateFormat( "HH:mm" );
protected static final String STR_MASK= "##:##";


// ----------------------------------------------------------
// protected properties
// ----------------------------------------------------------


/**
The SAEvent to which the schedule is to be added.
*/
protected SAEvent _event= null;


/**
The OutputParm to return the new scedule info back to the caller.
*/
protected OutputParm<SASchedule> _scheduleRef= null;


/**
SASchedule to store user's selection
*/
protected SASchedule _schedule= null;


// ----------------------------------------------------------
// constructors
// ----------------------------------------------------------


/**
Constructs an ScheduleWizard with the given properties.
@param support the helper class for this dialog.
*/
protected ScheduleWizard( final SCDialogSupport support, final SAEvent event,
    final OutputParm<SASchedule> scheduleRef ) {
    // Four page slots; the order of the assignments below is the order in which the pages appear.
    super( support, new SCPageController[4] );
    _event= event;
    _scheduleRef= scheduleRef;
    // Built before the pages because the summary page receives it in its constructor. Every page
    // writes into this one instance rather than a copy.
    _schedule= new SASchedule( _event.getDatabase(), _event );
    _pageControllers[0]= new NamePage( support );
    _pageControllers[1]= new StartTimePage( support );
    _pageControllers[2]= new RecurrencePage( support );
    // The summary page gets the whole page array plus the shared schedule, so it can show what the
    // earlier pages stored.
    _pageControllers[3]= new WizardSummaryPage( support, ICON_SCHEDULE_WIZ, _pageControllers,
        Support.getString( "SCHEDULE_WIZ_SENT_FINISH" ), _schedule );
}


// ----------------------------------------------------------
// implementation of abstract methods
// ----------------------------------------------------------


/**
The dialog's perform method. Creates the schedule.
@return true if the schedule was created, false otherwise
*/
public boolean deploy() {
    // The earlier pages have already filled in name, times, interval and days. This step only asks
    // the schedule to create itself in the database.
    try {
        _schedule.create();
        // The reference is set only after a successful create, so a failed attempt leaves it
        // unset.
        _scheduleRef.value= _schedule;
        return true;
    } catch( SAException e ) {
        // On failure the error is shown on this dialog and false is returned, so deployment does
        // not report success.
        Support.showSAException( getJDialog(), e );
        return false;
    }
}


/**
Release resources allocated by this object.
*/
public void releaseResources() {
    // Drops the event, output reference and shared schedule before the base class releases its own
    // resources.
    _event= null;
    _scheduleRef= null;
    _schedule= null;
    super.releaseResources();
}


// ----------------------------------------------------------
// protected classes
// ----------------------------------------------------------


/**
Schedule Wizard Name page.
*/
protected class NamePage extends SQLAnyBaseWizardPageController implements DocumentListener {

    protected SQLAnyLabel _nameTextLabel;
    /**
     * The schedule name is typed here; its trimmed text is what gets validated and stored.
     */
    protected SQLAnyTextField _nameTextField= new SQLAnyTextField();

    protected NamePage( SCDialogSupport support ) {
        super( support, ICON_SCHEDULE_WIZ, Support.getString( "SCHEDULE_WIZ_WIZT_NAME" ),
            Support.getString( "SCHEDULE_WIZ_WIZD_NAME" ) );
        _nameTextField.setPreferredWidth( 600 );
        _nameTextLabel= new SQLAnyLabel( Support.getString( "SCHEDULE_WIZ_QUEM_NAME" ) );
        _nameTextLabel.setLabelFor( _nameTextField );
        // Label and field sit in rows 2 and 3. The glue in row 4 has vertical weight 1.0, which
        // pushes both to the top of the page.
        _panel.add( _nameTextLabel, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
        _panel.add( _nameTextField, 1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
        _panel.add( Box.createGlue(), 1, 4, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE );
        _init();
    }

    protected void _init() {
        // Every edit to the name re-runs enableComponents, so the proceed buttons follow the
        // field's content as it is typed.
        _nameTextField.getDocument().addDocumentListener( this );
    }

    public void enableComponents() {
        // Proceeding needs a name with at least one non-blank character; "   " trims to length 0
        // and disables the buttons.
        setProceedButtonsEnabled( _nameTextField.getText().trim().length() > 0 );
    }

    /**
     * When the reserved-word helper returns true, focus goes back to the name field and false is
     * returned, so the page is not left.
     */
    public boolean verifyOnDeactivation() {
        if( Support.warnIfSQLReservedWord( getJDialog(), _event.getDatabase(),
            _nameTextField.getText().trim() ) ) {
            _nameTextField.requestFocusInWindow();
            return false;
        } else return true;
    }

    /**
     * Checks run in order: identifier validity first, then a case-insensitive search of the
     * event's existing schedules. A name "Nightly" is rejected if "nightly" already exists. Each
     * failure refocuses the field or shows the database error and returns false.
     */
    public boolean verify() {
        final String name= _nameTextField.getText().trim();
        if( Support.errorIfIdentifierInvalid( getJDialog(), _event.getDatabase(), name ) ) {
            _nameTextField.requestFocusInWindow();
            return false;
        }
        try {
            if( _event.getScheduleSet().getObjectByNameIgnoreCase( name )!= null ) {
                Support.showError( getJDialog(), Support.getString( "SCHEDULE_ERRM_NAME_EXISTS" ) );
                _nameTextField.requestFocusInWindow();
                return false;
            }
        } catch( SAException e ) {
            Support.showSAException( getJDialog(), e );
            return false;        
        }
        return true;
    }

    public boolean deploy() {
        // Stores the trimmed name, the same string that verify checked, into the shared schedule.
        _schedule.setName( _nameTextField.getText().trim() );
        return true;
    }

    public void releaseResources() {
        // The listener is removed while the field is still referenced; after the field is nulled
        // its document could no longer be reached.
        _nameTextField.getDocument().removeDocumentListener( this );
        _nameTextLabel= null;
        _nameTextField= null;
        super.releaseResources();
    }

    public void changedUpdate( DocumentEvent e ) {
        enableComponents();
    }

    public void insertUpdate( DocumentEvent e ) {
        enableComponents();
    }

    public void removeUpdate( DocumentEvent e ) {
        enableComponents();
    }
}


/**
Schedule Wizard Start Time page.
*/
protected class StartTimePage extends SQLAnyBaseWizardPageController
implements DocumentListener, ItemListener {

    /**
     * "At" mode uses the single time field; "between" mode uses the start and end fields below.
     * The radio group created further down makes the two modes exclusive.
     */
    protected SybRadioButton _atRadioButton= new SybRadioButton( Support.getString(
        "SCHEDULE_WIZ_RADB_START_AT" ) );
    protected SQLAnyMaskedTextField _timeMaskedTextField= new SQLAnyMaskedTextField( STR_MASK );
    protected SybRadioButton _betweenRadioButton;
    protected SQLAnyMaskedTextField _startTimeMaskedTextField;
    protected SQLAnyLabel _andTextLabel;
    protected SQLAnyMaskedTextField _endTimeMaskedTextField;
    protected SQLAnyMultiLineLabel _startDateTextMultiLineLabel;
    protected SybCheckBox _startDateCheckBox;
    /**
     * Start-date picker; enabled only while the start-date check box is selected.
     */
    protected SQLAnyCalendar _calendar;

    protected StartTimePage( SCDialogSupport support ) {
        super( support, ICON_SCHEDULE_WIZ, Support.getString( "SCHEDULE_WIZ_WIZT_START_TIME" ),
            Support.getString( "SCHEDULE_WIZ_WIZD_START_TIME" ) );
        _timeMaskedTextField.setPreferredWidthToFit();
        _panel.add( _atRadioButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST );
        _panel.add( _timeMaskedTextField, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST );
        _betweenRadioButton= new SybRadioButton( Support.getString(
            "SCHEDULE_WIZ_RADB_START_BETWEEN" ) );
        _startTimeMaskedTextField= new SQLAnyMaskedTextField( STR_MASK );
        _startTimeMaskedTextField.setPreferredWidthToFit();
        _endTimeMaskedTextField= new SQLAnyMaskedTextField( STR_MASK );
        _endTimeMaskedTextField.setPreferredWidthToFit();
        _andTextLabel= new SQLAnyLabel( Support.getString( "SCHEDULE_WIZ_LBLM_AND" ) );
        _andTextLabel.setLabelFor( _endTimeMaskedTextField );
        _panel.add( _betweenRadioButton, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST );
        _panel.add( _startTimeMaskedTextField, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST );
        _panel.add( _andTextLabel, 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST );
        _panel.add( _endTimeMaskedTextField, 3, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST );
        // Groups the two radio buttons so selecting one deselects the other.
        SQLAnyButtonGroup.createButtonGroup( new SybRadioButton[] { _atRadioButton, _betweenRadioButton } );
        _startDateTextMultiLineLabel= new SQLAnyMultiLineLabel( Support.getString(
            "SCHEDULE_WIZ_SENT_START_DATE" ) );
        _panel.add( _startDateTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
        _startDateCheckBox= new SybCheckBox( Support.getString( "SCHEDULE_WIZ_CHKC_START_DATE" ) );
        _calendar= new SQLAnyCalendar();
        _panel.add( _startDateCheckBox, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
        _panel.add( _calendar, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            SQLAnyPanelConstants.INSETS_INDENT_NONE );
        _panel.add( Box.createGlue(), 0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE );
        _init();
    }

    /**
     * Defaults to "at" mode at the next full hour.
     */
    protected void _init() {
        _atRadioButton.setSelected( true );
        GregorianCalendar gregcal= new GregorianCalendar();
        // Default start is the next full hour: at 14:37 adding one hour gives 15:37, and zeroing
        // the minutes gives 15:00. At 23:30 the same steps roll over to 00:00 on the next day.
        gregcal.add( GregorianCalendar.HOUR_OF_DAY, 1 );
        gregcal.set( GregorianCalendar.MINUTE, 0 );
        String startTime= TIME_FORMAT.format( gregcal.getTime() );
        _timeMaskedTextField.setText( startTime );
        _startTimeMaskedTextField.setText( startTime );
        // The end time is 59 minutes after the start, e.g. 15:00 to 15:59. The calendar then gets
        // this adjusted date, so a late-evening start shows tomorrow's date.
        gregcal.add( GregorianCalendar.MINUTE, 59 );
        String endTime= TIME_FORMAT.format( gregcal.getTime() );
        _endTimeMaskedTextField.setText( endTime );
        _calendar.setCalendar( gregcal );
        // Listeners are attached only after the default texts are set. Those setText calls
        // therefore fire no enableComponents calls during construction.
        _atRadioButton.addItemListener( this );
        _timeMaskedTextField.getDocument().addDocumentListener( this );
        _betweenRadioButton.addItemListener( this );
        _startTimeMaskedTextField.getDocument().addDocumentListener( this );
        _endTimeMaskedTextField.getDocument().addDocumentListener( this );
        _startDateCheckBox.addItemListener( this );
    }

    /**
     * Enables the time fields of the selected mode and the calendar when the start-date check box
     * is set.
     */
    public void enableComponents() {
        boolean isAt= _atRadioButton.isSelected();
        boolean isDateSpecified= _startDateCheckBox.isSelected();
        _timeMaskedTextField.setEnabled( isAt );
        _startTimeMaskedTextField.setEnabled( !isAt );
        _andTextLabel.setEnabled( !isAt );
        _endTimeMaskedTextField.setEnabled( !isAt );
        _calendar.setEnabled( isDateSpecified );
        // Proceeding needs every field of the active mode fully filled through its mask. In "at"
        // mode only the single time counts; in "between" mode both start and end must be complete.
        setProceedButtonsEnabled( ( isAt && _timeMaskedTextField.isFullySpecified() )
            || ( !isAt && _startTimeMaskedTextField.isFullySpecified()
            && _endTimeMaskedTextField.isFullySpecified() ) );
    }

    /**
     * First checks each active time as a valid 24-hour value, so "25:10" is rejected and the
     * offending field refocused. Then it parses the times into the shared schedule. Values are
     * stored here rather than in a deploy method.
     */
    public boolean verify() {
        if( _atRadioButton.isSelected() ) {
            if( !SQLAnyUtils.isValid24HourTime( _timeMaskedTextField.getText( false ) ) ) {
                Support.showError( getJDialog(), Support.getString( "SCHEDULE_ERRM_TIME_OUT_OF_RANGE" ) );
                _timeMaskedTextField.requestFocusInWindow();
                return false;
            }
        } else { // _betweenRadioButton.isSelected()
            if( !SQLAnyUtils.isValid24HourTime( _startTimeMaskedTextField.getText( false ) ) ) {
                Support.showError( getJDialog(), Support.getString( "SCHEDULE_ERRM_TIME_OUT_OF_RANGE" ) );
                _startTimeMaskedTextField.requestFocusInWindow();
                return false;
            }
            if( !SQLAnyUtils.isValid24HourTime( _endTimeMaskedTextField.getText( false ) ) ) {
                Support.showError( getJDialog(), Support.getString( "SCHEDULE_ERRM_TIME_OUT_OF_RANGE" ) );
                _endTimeMaskedTextField.requestFocusInWindow();
                return false;
            }
        }
        try {
            if( _atRadioButton.isSelected() ) {
                // The "HH:mm" parse yields a Date on the format's base day; only its time-of-day
                // part is carried into the java.sql.Time.
                _schedule.setStartTime( new java.sql.Time( TIME_FORMAT.parse( _timeMaskedTextField
                    .getText() ).getTime() ) );
                // A single start time clears any end time left over from an earlier "between"
                // pass.
                _schedule.setEndTime( null );
            } else { // _betweenRadioButton.isSelected()
                _schedule.setStartTime( new java.sql.Time( TIME_FORMAT.parse(
                    _startTimeMaskedTextField.getText() ).getTime() ) );
                _schedule.setEndTime( new java.sql.Time( TIME_FORMAT.parse(
                    _endTimeMaskedTextField.getText() ).getTime() ) );
            }
        } catch( ParseException e ) {
            // A parse failure shows details with the invalid-time message and keeps the user on
            // the page.
            Support.showDetailsError( getJDialog(), e, Support.getString( "SCHEDULE_ERRM_TIME_INVALID" ) );
            return false;
        }
        // The chosen calendar date becomes the start date only when the check box is selected;
        // otherwise any earlier start date is cleared.
        if( _startDateCheckBox.isSelected() ) {
            _schedule.setStartDate( new java.sql.Date( _calendar.getCalendar().getTime().getTime() ) );
        } else {
            _schedule.setStartDate( null );
        }
        return true;
    }

    public void releaseResources() {
        // Listeners come off before the widgets are destroyed and nulled, so no more
        // enableComponents calls reach half-released fields.
        _atRadioButton.removeItemListener( this );
        _timeMaskedTextField.getDocument().removeDocumentListener( this );
        _betweenRadioButton.removeItemListener( this );
        _startTimeMaskedTextField.getDocument().removeDocumentListener( this );
        _endTimeMaskedTextField.getDocument().removeDocumentListener( this );
        _startDateCheckBox.removeItemListener( this );
        _timeMaskedTextField.destroy();
        _startTimeMaskedTextField.destroy();
        _endTimeMaskedTextField.destroy();
        _calendar.destroy();
        _atRadioButton= null;
        _timeMaskedTextField= null;
        _betweenRadioButton= null;
        _startTimeMaskedTextField= null;
        _andTextLabel= null;
        _endTimeMaskedTextField= null;
        _startDateTextMultiLineLabel= null;
        _startDateCheckBox= null;
        _calendar= null;
        super.releaseResources();
    }

    public void changedUpdate( DocumentEvent e ) {
        enableComponents();
    }

    public void insertUpdate( DocumentEvent e ) {
        enableComponents();
    }

    public void removeUpdate( DocumentEvent e ) {
        enableComponents();
    }

    /**
     * Radio buttons and the start-date check box share this handler. Any toggle recomputes which
     * fields are enabled and whether proceeding is allowed.
     */
    public void itemStateChanged( ItemEvent e ) {
        enableComponents();
    }
}


/**
Schedule Wizard Recurrence page.
*/
protected class RecurrencePage extends SQLAnyBaseWizardPageController implements ItemListener {

    protected SQLAnyMultiLineLabel _intervalTextMultiLineLabel= new SQLAnyMultiLineLabel(
        Support.getString( "SCHEDULE_WIZ_SENT_INTERVAL" ) );
    protected SybCheckBox _intervalCheckBox;
    protected SQLAnyIntegerSpinner _intervalSpinner;
    protected SQLAnyComboBox<SQLAnyTextUserData> _intervalUnitsComboBox;
    protected SQLAnyMultiLineLabel _daysTextMultiLineLabel;
    protected SybCheckBox _daysCheckBox;
    protected SybRadioButton _daysOfTheWeekRadioButton;
    protected DaysOfTheWeekChooser _daysOfTheWeekChooser;
    protected SybRadioButton _daysOfTheMonthRadioButton;
    protected DaysOfTheMonthChooser _daysOfTheMonthChooser;

    protected RecurrencePage( SCDialogSupport support ) {
        super( support, ICON_SCHEDULE_WIZ, Support.getString( "SCHEDULE_WIZ_WIZT_RECURRENCE" ),
            Support.getString( "SCHEDULE_WIZ_WIZD_RECURRENCE" ), 16777312 );
        _panel.add( _intervalTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST );
        _intervalCheckBox= new SybCheckBox( Support.getString( "SCHEDULE_WIZ_CHKB_REPEAT_EVERY" ) );
        // The repeat interval spinner is limited to the range 1 to 99.
        _intervalSpinner= new SQLAnyIntegerSpinner( 1, 99 );
        _intervalUnitsComboBox= new SQLAnyComboBox();
        _panel.add( _intervalCheckBox, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST );
        _panel.add( _intervalSpinner, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST );
        _panel.add( _intervalUnitsComboBox, 2, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST );
        _daysTextMultiLineLabel= new SQLAnyMultiLineLabel( Support.getString(
            "SCHEDULE_WIZ_SENT_DAYS" ) );
        _daysCheckBox= new SybCheckBox( Support.getString( "SCHEDULE_WIZ_CHKC_TRIGGER_ON" ) );
        _panel.add( _daysTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST );
        _panel.add( _daysCheckBox, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST );
        // Each day mode gets its own sub-panel holding its radio button above its chooser. The two
        // panels stack in rows 4 and 5.
        SQLAnyGridBagPanel gridBagPanel= new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );
        _daysOfTheWeekRadioButton= new SybRadioButton( Support.getString(
            "SCHEDULE_WIZ_RADC_DAYS_OF_THE_WEEK" ) );
        _daysOfTheWeekChooser= new DaysOfTheWeekChooser( true );
        gridBagPanel.add( _daysOfTheWeekRadioButton, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE );
        gridBagPanel.add( _daysOfTheWeekChooser, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_NONE );
        _panel.add( gridBagPanel, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_NONE );
        gridBagPanel= new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );
        _daysOfTheMonthRadioButton= new SybRadioButton( Support.getString(
            "SCHEDULE_WIZ_RADC_DAYS_OF_THE_MONTH" ) );
        _daysOfTheMonthChooser= new DaysOfTheMonthChooser();
        gridBagPanel.add( _daysOfTheMonthRadioButton, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE );
        gridBagPanel.add( _daysOfTheMonthChooser, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_NONE );
        _panel.add( gridBagPanel, 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_NONE );
        // Makes the week-day and month-day radio buttons mutually exclusive.
        SQLAnyButtonGroup.createButtonGroup( new SybRadioButton[] { _daysOfTheWeekRadioButton,
            _daysOfTheMonthRadioButton } );
        _panel.add( Box.createGlue(), 0, 6, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE );
        _init();
    }

    protected void _init() {
        // Adds every IntervalUnits value with its localized name as the visible text and the enum
        // itself as user data. verify reads the unit back from that user data.
        SASchedule.IntervalUnits[] items= SASchedule.IntervalUnits.values();
        for( SASchedule.IntervalUnits item : items ) {
            _intervalUnitsComboBox.addItem( new SQLAnyTextUserData( item.getLocalizedName(), item ) );
        }
        _intervalCheckBox.addItemListener( this );
        _daysCheckBox.addItemListener( this );
        _daysOfTheWeekRadioButton.addItemListener( this );
        _daysOfTheMonthRadioButton.addItemListener( this );
    }

    /**
     * Interval controls follow the repeat check box. Each day chooser is enabled only when the
     * days check box and its own radio button are both selected. This page never changes the
     * proceed buttons.
     */
    public void enableComponents() {
        boolean isInterval= _intervalCheckBox.isSelected();
        boolean isOnDays= _daysCheckBox.isSelected();
        _intervalSpinner.setEnabled( isInterval );
        _intervalUnitsComboBox.setEnabled( isInterval );
        _daysOfTheWeekRadioButton.setEnabled( isOnDays );
        _daysOfTheWeekChooser.setEnabled( isOnDays && _daysOfTheWeekRadioButton.isSelected() );
        _daysOfTheMonthRadioButton.setEnabled( isOnDays );
        _daysOfTheMonthChooser.setEnabled( isOnDays && _daysOfTheMonthRadioButton.isSelected() );
    }

    public boolean verify() {
        // An interval of 0 is rejected while repeating is on, and focus moves to the spinner's
        // text field.
        if( _intervalCheckBox.isSelected() && _intervalSpinner.getIntValue()== 0 ) {
            Support.showError( getJDialog(), Support.getString( "SCHEDULE_ERRM_INTERVAL_EMPTY" ) );
            _intervalSpinner.getTextField().requestFocusInWindow();
            return false;
        }
        if( _intervalCheckBox.isSelected() ) {
            // The count and its unit are stored together; clearing repeat stores null for both.
            _schedule.setInterval( _intervalSpinner.getIntValue(), (SASchedule.IntervalUnits)
                _intervalUnitsComboBox.getSelectedUserData() );
        } else {
            _schedule.setInterval( null, null );
        }
        // When the days check box is set, the days come from the chooser of the selected radio
        // button, tagged as week or month days. Otherwise the days are cleared.
        if( _daysCheckBox.isSelected() ) {
            if( _daysOfTheWeekRadioButton.isSelected() ) {
                _schedule.setDays( _daysOfTheWeekChooser.getCheckedDays(),
                    SASchedule.DaysUnits.DAYS_OF_WEEK );
            } else { // if _daysOfTheMonthRadioButton.isSelected()
                _schedule.setDays( _daysOfTheMonthChooser.getCheckedDays(),
                    SASchedule.DaysUnits.DAYS_OF_MONTH );
            }
        } else {
            _schedule.setDays( null, null );
        }
        // isRecurring is asked only after the interval and days above have been written. Changing
        // that order would test stale values. A non-recurring schedule that fails the start check
        // shows an error and keeps the page open.
        if( !_schedule.isRecurring() ) {
            // a non-recurring schedule must have a valid start date and time
            try {
                if( !_schedule.hasValidNonRecurringStartDateAndTime() ) {
                    Support.showError( getJDialog(), Support.getString( "SCHEDULE_ERRM_INVALID_NON_RECURRING_START" ) );
                    return false;
                }
            } catch( SAException e ) {
                Support.showSAException( getJDialog(), e );
            }
        }
        return true;
    }

    public void releaseResources() {
        // Listeners are removed and both choosers destroyed before the fields are nulled and the
        // base class releases its resources.
        _intervalCheckBox.removeItemListener( this );
        _daysCheckBox.removeItemListener( this );
        _daysOfTheWeekRadioButton.removeItemListener( this );
        _daysOfTheMonthRadioButton.removeItemListener( this );
        _daysOfTheWeekChooser.destroy();
        _daysOfTheMonthChooser.destroy();
        _intervalTextMultiLineLabel= null;
        _intervalCheckBox= null;
        _intervalSpinner= null;
        _intervalUnitsComboBox= null;
        _daysTextMultiLineLabel= null;
        _daysCheckBox= null;
        _daysOfTheWeekRadioButton= null;
        _daysOfTheWeekChooser= null;
        _daysOfTheMonthRadioButton= null;
        _daysOfTheMonthChooser= null;
        super.releaseResources();
    }

    /**
     * Check boxes and day radio buttons share this handler; each toggle recomputes which controls
     * are enabled.
     */
    public void itemStateChanged( ItemEvent e ) {
        enableComponents();
    }
}


}
