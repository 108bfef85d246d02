/*
 * Edits one SATimezone in a modal property sheet with two tabs: a general tab for the current
 * flag, base offset and comment, and a daylight-saving tab for the DST offset and its start and
 * end rules. showDialog builds the dialog, and the constructor stores the time zone and then
 * builds both pages. Each page's _init loads control values before attaching listeners, and those
 * listeners only set the modified flag. On OK each page's verify checks its masked fields, its
 * deploy copies values into the shared _timezone through setters, and the dialog's deploy then
 * calls modify; cancel calls revert.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMaskedTextField;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SATimezone;
import welredex.sa.SATimezone.DstDayType;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TimezoneI;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Dialog for modifying a database's time zone
 */
public class TimezoneProperties extends SQLAnyBasePropertiesDialogController {
  /**
   * The Daylight Savings Time offset mask
   */
  public static final String STR_OFFSET_MASK = "-##:##";
  
  /**
   * The Daylight Savings Time start and end time mask
   */
  public static final String STR_TIME_MASK = "##:##";
  
  /**
   * The default Daylight Savings Time offset
   */
  public static final int DEFAULT_DST_OFFSET = 60;
  
  /**
   * The default Daylight Savings Time start and end time
   */
  public static final int DEFAULT_DST_TIME = 120;
  
  /**
   * The days of the week
   */
  public static final String[] DAYS_OF_WEEK;
  
  /**
   * The days of each month of the year
   */
  public static final Integer[] DAYS_OF_MONTH;
  
  /**
   * The calendar used to calculate the maximum number of days in each month
   */
  public static final Calendar CALENDAR;

  
  /**
   * Maps the first day of the week for the default locale to zero.
   */
  static {
    // The static block builds DAYS_OF_WEEK in the default locale's week order. Calendar numbers
    // days SUNDAY=1 through SATURDAY=7, and offset counts how many slots can be filled by simple
    // counting before the sequence has to wrap past Saturday back to Sunday.
    int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
    // Example: a Monday-first locale gives firstDayOfWeek 2 and offset 7 - 2 + 1 = 6, so slots 0
    // to 5 hold Calendar days 2 to 7 and slot 6 wraps; a Sunday-first locale gives offset 7 and
    // never wraps.
    int offset = Calendar.SATURDAY - firstDayOfWeek + 1;    

    // Always seven entries, one per weekday, and each entry is one of the DISPLAY_WEEKDAYS
    // strings, so the weekday combo boxes and convertWeekdayToString draw on the same texts.
    DAYS_OF_WEEK = new String[7];
    for (int i = 0; i < DAYS_OF_WEEK.length; ++i) {
      // Before offset the day is just firstDayOfWeek + i; from offset on, the modulo wraps the
      // count, so in the Monday-first case i = 6 gives (2 + 6) % 7 = 1, which is Calendar.SUNDAY.
      int skewedIndex = i < offset ? firstDayOfWeek + i : (firstDayOfWeek + i) % Calendar.SATURDAY;
      // Converts the Calendar number into a 1-based index where Monday is 1 and Sunday is 7:
      // Sunday (1) becomes 7, every other day drops by one, so Monday (2) becomes 1 and Saturday
      // (7) becomes 6.
      int weekdayIndex = skewedIndex == Calendar.SUNDAY ? Calendar.SATURDAY : skewedIndex - 1;
      // Subtracting one gives a 0-based list index, so this code reads DISPLAY_WEEKDAYS as Monday
      // first and Sunday last; a Monday-first locale yields entries 0 through 6 in order, and a
      // Sunday-first locale yields entry 6 followed by entries 0 through 5.
      DAYS_OF_WEEK[i] = SATimezone.DISPLAY_WEEKDAYS.get(weekdayIndex - 1);
    }
    
    // Holds the Integers 1 to 31, the longest month; _updateDayOfMonthComboBoxes shows only a
    // leading slice of it, and the day combo boxes compare their selections against these Integer
    // values.
    DAYS_OF_MONTH = new Integer[31];
    // The loop runs from 1 so each slot holds its own day number: slot 0 holds 1 and slot 30 holds
    // 31.
    for (int i = 1; i <= DAYS_OF_MONTH.length; ++i) {
      DAYS_OF_MONTH[i - 1] = i;
    }
    
    // Non-leap year
    CALENDAR = new GregorianCalendar(1967, Calendar.FEBRUARY, 1);
  }
  
  /**
   * Shows the dialog for the specified time zone.
   *
   * @param parent   the Swing parent window
   * @param timezone the time zone to edit
   * @return <tt>true</tt> if the user successfully modified a time zone and clicked on
   *         the Ok button
   */
  public static boolean showDialog(Window parent, SATimezone timezone) {
    SCDialogSupport ds = Support.createDialogSupport(parent);
    // The controller is created with the same dialog support and registered on it before the
    // title, buttons and modality are set and render is called; the title substitutes the time
    // zone's display name into the TIMEZONE_PROP_WINT message.
    TimezoneProperties tp = new TimezoneProperties(ds, timezone);
    ds.setDialogController(tp);
    ds.setTitle(MessageText.format(Support.getString("TIMEZONE_PROP_WINT"),
        new Object[] { timezone.getDisplayName() }));
    // The dialog is resizable, which is why the comment area and the DST page's glue spacer carry
    // grid weights to absorb extra space.
    ds.setResizable(true);
    ds.setStandardButtons(true);
    ds.setModal(true);
    return ds.render();
  }
  
  // Current time zone being inspected
  protected SATimezone _timezone;
  
  // Current database
  protected SADatabase _database;
  
  // A reference to the general page controller
  protected GeneralPage _generalPage;
  
  /**
   * Constructor for the class.
   *
   * @param ds            the dialog support
   * @param timezone      the time zone to edit
   */
  protected TimezoneProperties(SCDialogSupport ds, SATimezone timezone) {
    // An empty two-slot array is handed to the superclass, and the slots are filled below through
    // _pageControllers, index 0 for the general tab and index 1 for the DST tab.
    super(ds, new SCPageController[2]);
    
    // _timezone must be set before the pages are built, because each page constructor calls its
    // _init, which reads _timezone at once; building the pages first would fail on a null time
    // zone.
    _timezone = timezone;
    _database = timezone.getDatabase();
    // The general page is also kept in _generalPage so deploy can refresh its icon after the time
    // zone is modified.
    _pageControllers[0] = _generalPage = new GeneralPage(ds);
    _pageControllers[1] = new DstPage(ds);
  }
  
  /**
   * Change the timezone to the values set.
   *
   * @return Returns <tt>true</tt> if the changes are sucessfully applied.
   */
  public boolean deploy() {
    try {
      // The pages' deploy methods only call setters on _timezone; this modify call is what the
      // dialog relies on to apply those stored values. If it throws SAException, the icon refresh
      // and clearModified are skipped.
      _timezone.modify();
      
      // Refreshes the icon to reflect the modified time zone
      _generalPage._updateIcon();
      
      // Clearing the flag only after a successful modify keeps a failed attempt marked as unsaved,
      // so the user can retry.
      clearModified();
      return true;
    } catch (SAException e) {
      // The error is shown over this dialog's window and false is returned, leaving the setter
      // values on _timezone in place.
      Support.showSAException(getJDialog(), e);
      return false;
    }
  }
  
  /**
   * Revert the timezone to what it was when this dialog was opened.
   *
   * @return Returns <tt>true</tt> if the timezone is reverted successfully.
   */
  public boolean cancel() { 
    // Calls revert on the shared time zone, discarding any values the pages stored through
    // setters; this method always returns true.
    _timezone.revert();
    return true;
  }
  
  /**
   * Allows members to release datbase related resources to allow the
   * plug-in to cleanup and avoid unload problems.  This method can be
   * assured that all pages have been deployed and cancelled.
   */
  public void releaseResources() {
    // After these assignments any page code that reads _timezone or _generalPage would meet null,
    // so this runs only once the pages are finished with them.
    _timezone = null;
    _database = null;
    _generalPage  = null;
    
    // The superclass call comes after the fields are cleared, matching the order the pages use in
    // their own releaseResources.
    super.releaseResources();
  }
  
  /**
   * Provides tab pane for setting timezone properties.
   */
  protected  class GeneralPage extends SQLAnyBasePropertiesPageController implements ItemListener, DocumentListener {
    // Controls
    protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
    protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
    protected SQLAnyLabel _typeTextLabel;
    protected SQLAnyLabel _typeLabel;
    protected SybCheckBox _currentCheckBox;
    protected SQLAnyLabel _offsetTextLabel;
    protected SQLAnyMaskedTextField _offsetMaskedTextField;
    protected SQLAnyLabel _commentTextLabel;
    protected SQLAnyTextArea _commentTextArea;  
    
    /**
     * Constructor.
     *
     * @param ds A reference to the SCDialogSupport.
     */
    protected GeneralPage(SCDialogSupport ds) {
      // Lays the controls out in rows 0 to 7 of the page's grid: icon and name, separator, type,
      // separator, current check box, offset, separator and comment.
      super(ds, Support.getString("TABP_GENERAL"));
      
      // Name and icon
      _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      // A width of 0, which is GridBagConstraints.REMAINDER, makes the name label fill the rest of
      // row 0 after the icon; the separators and the other right-hand controls use the same width.
      _panel.add(_nameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(new JSeparator(), 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
      
      // Type
      _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
      // The type label starts empty and gets its text from the time zone in _init.
      _typeLabel = new SQLAnyLabel();
      _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_typeLabel, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(new JSeparator(), 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
      
      // Current time zone
      _currentCheckBox = new SybCheckBox(Support.getString("TIMEZONE_PROP_CHKB_CURRENT"));
      _panel.add(_currentCheckBox, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
      
      // Time zone offset
      _offsetMaskedTextField = new SQLAnyMaskedTextField(STR_OFFSET_MASK);
      _offsetMaskedTextField.setPreferredWidthToFit();
      // The label is tied to the offset field with setLabelFor, and the same pairing is used for
      // every label that names a single field on both pages.
      _offsetTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LBCM_OFFSET"));
      _offsetTextLabel.setLabelFor(_offsetMaskedTextField);
      _panel.add(_offsetTextLabel, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_offsetMaskedTextField, 1, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(new JSeparator(), 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
      
      // Comment
      _commentTextArea = new SQLAnyTextArea();
      // The preferred size is put on the scroll pane, and the scroll pane rather than the text
      // area is what goes into the grid.
      _commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
      _commentTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LBCM_COMMENT"));
      _commentTextLabel.setLabelFor(_commentTextArea);
      _panel.add(_commentTextLabel, 0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      // This is the only cell on the page with weights of 1.0 in both directions and BOTH fill, so
      // extra space from resizing the dialog goes to the comment area.
      _panel.add(_commentTextArea.getScrollPane(), 1, 7, 0, 1 , 1.0, 1.0, GridBagConstraints.WEST,
                              GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
      
      // Initialize content
      _init();
    }
    
    /**
     * Initializes the page's content.
     */
    protected void _init() {
      // Values are loaded first and listeners attached afterwards, so filling the controls here
      // does not trigger setModified; adding the listeners earlier would mark the page changed as
      // soon as it opened.
      _updateIcon();
      _nameLabel.setText(_timezone.getDisplayName());
      _typeLabel.setText(_timezone.getDisplayType());
      _currentCheckBox.setSelected(_timezone.isCurrent());
      // The stored offset is turned into the masked text form by SATimezone.convertOffsetToString,
      // and deploy turns it back with convertOffsetToInteger.
      _offsetMaskedTextField.setText(SATimezone.convertOffsetToString(_timezone.getOffset()));
      _commentTextArea.setText(_timezone.getComment());
      
      _currentCheckBox.addItemListener(this);
      _offsetMaskedTextField.getDocument().addDocumentListener(this);
      _commentTextArea.getDocument().addDocumentListener(this);
    }
    
    /**
     * Updates the icon in the timezone properties dialog.
     */
    protected void _updateIcon() {
      // Called from _init and again from the outer deploy after modify, so the icon is refreshed
      // once the changes have been applied.
      _iconLabel.setIcon(_timezone.getLargeIcon());
    }
    
    /**
     * Validates that the offset is fully specified and is a valid
     * signed 24 hour time.
     *
     * @return <tt>true</tt> if the page is valid
     */
    public boolean verify() {
      // Two checks run in order: the mask must be completely filled, then the text must pass
      // isValidSigned24HourTime. Each failure shows its own message, puts focus on the field and
      // returns false, so the first problem found stops the rest.
      if (!_offsetMaskedTextField.isFullySpecified()) {
        Support.showError(getJDialog(), Support.getString("TIMEZONE_ERRM_OFFSET_INVALID"));
        _offsetMaskedTextField.requestFocusInWindow();
        return false;
      }
      
      if (!SQLAnyUtils.isValidSigned24HourTime(_offsetMaskedTextField.getText(false))) {
        Support.showError(getJDialog(), Support.getString("TIMEZONE_ERRM_OFFSET_OUT_OF_RANGE"));
        _offsetMaskedTextField.requestFocusInWindow();
        return false;
      }
      
      return true;
    }
    
    /**
     * Commits the page's settings.
     *
     * @return Returns <tt>true</tt> if the changed where commited
     *              successfully.
     */
    public boolean deploy() {
      // setCurrent receives the dialog, the time zone and the check box state; if it returns false
      // the page stops here and the offset and comment are not written to _timezone.
      if(!TimezoneI.setCurrent(getJDialog(), _timezone, _currentCheckBox.isSelected())) {
        return false;
      }
      // Only the offset and comment are stored through setters here; nothing is applied until the
      // outer deploy calls modify.
      _timezone.setOffset(SATimezone.convertOffsetToInteger(_offsetMaskedTextField.getText()));
      _timezone.setComment(_commentTextArea.getText());
      return true;
    }
    
    /**
     * Adds the insufficient privileges warning box to the page.
     */
    public void onInitDialog() {
      // The warning box is added to _panel before the superclass's onInitDialog runs; its message
      // comes from the PROPERTIES command for this time zone.
      InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
          getJDialog(), _panel, SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(
          getJDialog(), _timezone));
      
      super.onInitDialog();
    }
    
    // Overrides SCPageController.showHelp()
    public void showHelp() {
      // Each page opens its own help entry, so the general tab and the DST tab lead to different
      // topics.
      Support.showHelpIndex("HELP_SA_TIMEZONE_PROP_GENERAL", _dialogSupport);
    }
    
    /**
     * Allows members to release datbase related resources to allow the
     * plug-in to cleanup and avoid unload problems.  This method can be
     * assured that all pages have been deployed and cancelled.
     */
    public void releaseResources() {
      // The listeners added in _init are removed before the fields are nulled, since removing them
      // afterwards would dereference null; each add in _init needs a matching remove here.
      _currentCheckBox.removeItemListener(this);
      _offsetMaskedTextField.getDocument().removeDocumentListener(this);
      _commentTextArea.getDocument().removeDocumentListener(this);
      
      // Only the masked field gets destroy; the other controls are just dropped.
      _offsetMaskedTextField.destroy();
      
      _iconLabel          = null;
      _nameLabel          = null;
      _typeTextLabel      = null;
      _typeLabel          = null;
      _currentCheckBox    = null;
      _offsetTextLabel    = null;
      _offsetMaskedTextField = null;
      _commentTextLabel   = null;
      _commentTextArea    = null;
      
      // Once the controls are null, any later call into this page that touches them would fail, so
      // the superclass cleanup comes last.
      super.releaseResources();
    }
    
    // Implements ItemListener
    public void itemStateChanged(ItemEvent e) {
      // All events means something has changed ==> don't need to check the event
      setModified(true);
    }
    
    // Implements DocumentListener
    public void changedUpdate(DocumentEvent e) {
      // changedUpdate, insertUpdate and removeUpdate all route to the same handler, so every kind
      // of document change is treated alike.
      _handleDocumentEvent(e);
    }
    
    // Implements DocumentListener
    public void insertUpdate(DocumentEvent e) {
      _handleDocumentEvent(e);
    }
    
    // Implements DocumentListener
    public void removeUpdate(DocumentEvent e) {
      _handleDocumentEvent(e);
    }
    
    // Shared document event handler for _offsetMaskedTextField and _commentTextArea
    protected void _handleDocumentEvent(DocumentEvent e) {
      Document document = e.getDocument();
      
      // Comment edits always mark the page modified. Offset edits count only while
      // isHandlingFocusEvent is false, so text changes the masked field makes while it handles a
      // focus event are not treated as user edits.
      if ((document == _offsetMaskedTextField.getDocument() && !_offsetMaskedTextField.isHandlingFocusEvent())
          || document == _commentTextArea.getDocument()) {
        setModified(true);
      }
    }
  }
  
  /**
   * Provides the tab pane for setting DST properties.
   */
  protected class DstPage extends SQLAnyBasePropertiesPageController implements ItemListener, DocumentListener {
    // Controls
    protected SybCheckBox _dstCheckBox = new SybCheckBox(Support.getString("TIMEZONE_PROP_CHKB_DST"));
    protected SQLAnyLabel _dstOffsetTextLabel;
    protected SQLAnyMaskedTextField _dstOffsetMaskedTextField;
    protected SQLAnyGroupBoxGridBagPanel _startPanel;  
    protected SQLAnyLabel _startMonthTextLabel;
    protected SQLAnyComboBox<String> _startMonthComboBox;
    protected SQLAnyLabel _startDayTextLabel;
    protected SybRadioButton _startDayDayRadioButton;  
    protected SQLAnyComboBox<Integer> _startDayDayOfMonthComboBox;
    protected SQLAnyLabel _startDayDayTextLabel;
    protected SybRadioButton _startDayFirstRadioButton;  
    protected SQLAnyComboBox<String> _startDayFirstDayOfWeekComboBox;
    protected SQLAnyLabel _startDayFirstTextLabel1;
    protected SQLAnyComboBox<Integer> _startDayFirstDayOfMonthComboBox;
    protected SQLAnyLabel _startDayFirstTextLabel2;
    protected SybRadioButton _startDayLastRadioButton;
    protected SQLAnyComboBox<String> _startDayLastDayOfWeekComboBox;
    protected SQLAnyLabel _startDayLastTextLabel;
    protected SQLAnyLabel _startTimeTextLabel;
    protected SQLAnyMaskedTextField _startTimeMaskedTextField;  
    protected SQLAnyGroupBoxGridBagPanel _endPanel;
    protected SQLAnyLabel _endMonthTextLabel;
    protected SQLAnyComboBox<String> _endMonthComboBox;
    protected SQLAnyLabel _endDayTextLabel;
    protected SybRadioButton _endDayDayRadioButton;  
    protected SQLAnyComboBox<Integer> _endDayDayOfMonthComboBox;
    protected SQLAnyLabel _endDayDayTextLabel;
    protected SybRadioButton _endDayFirstRadioButton;  
    protected SQLAnyComboBox<String> _endDayFirstDayOfWeekComboBox;
    protected SQLAnyLabel _endDayFirstTextLabel1;
    protected SQLAnyComboBox<Integer> _endDayFirstDayOfMonthComboBox;
    protected SQLAnyLabel _endDayFirstTextLabel2;
    protected SybRadioButton _endDayLastRadioButton;
    protected SQLAnyComboBox<String> _endDayLastDayOfWeekComboBox;
    protected SQLAnyLabel _endDayLastTextLabel;
    protected SQLAnyLabel _endTimeTextLabel;
    protected SQLAnyMaskedTextField _endTimeMaskedTextField;
    
    /**
     * Constructor.
     *
     * @param ds A reference to the SCDialogSupport.
     */
    protected DstPage(SCDialogSupport ds) {
      // The page is laid out as the DST check box in row 0, the DST offset in row 1, the start
      // group box in row 2, the end group box in row 3 and a glue spacer in row 4; each group box
      // holds the month, three day-rule rows and the time.
      super(ds, Support.getString("TABP_DAYLIGHT_SAVINGS_TIME"));
      
      // Daylight checkbox
      _panel.add(_dstCheckBox, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
      
      // Daylight offset
      _dstOffsetMaskedTextField = new SQLAnyMaskedTextField(STR_OFFSET_MASK);
      // The masked fields get default text here; _init overwrites it only when the time zone
      // already has a DST offset, so a zone without DST shows these defaults when the check box is
      // turned on.
      _dstOffsetMaskedTextField.setText(SATimezone.convertOffsetToString(DEFAULT_DST_OFFSET));
      _dstOffsetMaskedTextField.setPreferredWidthToFit();
      _dstOffsetTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LBCM_DST_OFFSET"));
      _dstOffsetTextLabel.setLabelFor(_dstOffsetMaskedTextField);
      _panel.add(_dstOffsetTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
      _panel.add(_dstOffsetMaskedTextField, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      
      // Start panel
      _startPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TIMEZONE_PROP_TPNL_START"));
      // The month combo box starts with no entries; _init gives it the month names before any
      // selection is made.
      _startMonthComboBox = new SQLAnyComboBox<String>();
      _startMonthTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LBCM_START_MONTH"));
      _startMonthTextLabel.setLabelFor(_startMonthComboBox);
      _startPanel.add(_startMonthTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
      _startPanel.add(_startMonthComboBox, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      
      // Start day
      _startDayTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LABC_START_DAY"));
      _startPanel.add(_startDayTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
      
      // Start day on
      SQLAnyGridBagPanel startDayDayPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
      // Each day rule is a small sub-panel with its radio button followed by its combo boxes and
      // labels, placed in column 1 of the group box.
      _startDayDayRadioButton = new SybRadioButton(Support.getString("TIMEZONE_PROP_RADB_START_DAY_DAY"));
      _startDayDayOfMonthComboBox = new SQLAnyComboBox<Integer>();
      _startDayDayTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LABL_START_DAY_DAY"));
      startDayDayPanel.add(_startDayDayRadioButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);    
      startDayDayPanel.add(_startDayDayOfMonthComboBox, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      startDayDayPanel.add(_startDayDayTextLabel, 2, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _startPanel.add(startDayDayPanel, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
      
      // Start day first
      SQLAnyGridBagPanel startDayFirstPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
      // The on-or-after rule has two combo boxes, a weekday and a day of month, so deploy stores
      // both for that rule.
      _startDayFirstRadioButton = new SybRadioButton(Support.getString("TIMEZONE_PROP_RADB_START_DAY_FIRST"));
      _startDayFirstDayOfWeekComboBox = new SQLAnyComboBox<String>();
      _startDayFirstDayOfMonthComboBox = new SQLAnyComboBox<Integer>();
      _startDayFirstTextLabel1 = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LABM_START_DAY_FIRST"));
      // This label is attached to the day-of-month combo box, the second combo box in the row, not
      // to the weekday combo box.
      _startDayFirstTextLabel1.setLabelFor(_startDayFirstDayOfMonthComboBox);
      _startDayFirstTextLabel2 = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LABL_START_DAY_FIRST"));
      startDayFirstPanel.add(_startDayFirstRadioButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);    
      startDayFirstPanel.add(_startDayFirstDayOfWeekComboBox, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      startDayFirstPanel.add(_startDayFirstTextLabel1, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);    
      startDayFirstPanel.add(_startDayFirstDayOfMonthComboBox, 3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      startDayFirstPanel.add(_startDayFirstTextLabel2, 4, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _startPanel.add(startDayFirstPanel, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
      
      // Start day last
      SQLAnyGridBagPanel startDayLastPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
      // The last-weekday rule has only a weekday combo box and no day of month.
      _startDayLastRadioButton = new SybRadioButton(Support.getString("TIMEZONE_PROP_RADB_START_DAY_LAST"));
      _startDayLastDayOfWeekComboBox = new SQLAnyComboBox<String>();
      _startDayLastTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LABL_START_DAY_LAST"));
      startDayLastPanel.add(_startDayLastRadioButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);    
      startDayLastPanel.add(_startDayLastDayOfWeekComboBox, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      startDayLastPanel.add(_startDayLastTextLabel, 2, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _startPanel.add(startDayLastPanel, 1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
      
      // Groups radio buttons so that only one can be selected
      SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {
        _startDayDayRadioButton, _startDayFirstRadioButton, _startDayLastRadioButton 
      });
      
      // Start time
      _startTimeMaskedTextField = new SQLAnyMaskedTextField(STR_TIME_MASK);
      // Start and end times use the ##:## mask and the same DEFAULT_DST_TIME default, converted
      // with convertTimeToString rather than the offset converter.
      _startTimeMaskedTextField.setText(SATimezone.convertTimeToString(DEFAULT_DST_TIME));
      _startTimeMaskedTextField.setPreferredWidthToFit();
      _startTimeTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LBCM_START_TIME"));
      _startTimeTextLabel.setLabelFor(_startTimeMaskedTextField);
      _startPanel.add(_startTimeTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
      _startPanel.add(_startTimeMaskedTextField, 1, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      // The group boxes stretch horizontally with weight 1.0 but take no vertical weight; the glue
      // added in row 4 takes the height instead.
      _panel.add(_startPanel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);
      
      // End panel
      _endPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TIMEZONE_PROP_TPNL_END"));
      // The end group box repeats the start layout control for control, with its own radio button
      // group, so a change to one side usually needs the same change on the other.
      _endMonthComboBox = new SQLAnyComboBox<String>();
      _endMonthTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LBCM_END_MONTH"));
      _endMonthTextLabel.setLabelFor(_endMonthComboBox);
      _endPanel.add(_endMonthTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
      _endPanel.add(_endMonthComboBox, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, 
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      
      // End day
      _endDayTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LABC_END_DAY"));  
      _endPanel.add(_endDayTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
      
      // End day on
      SQLAnyGridBagPanel endDayDayPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
      // The end radio buttons are grouped separately from the start ones, so each side keeps its
      // own selected rule.
      _endDayDayRadioButton = new SybRadioButton(Support.getString("TIMEZONE_PROP_RADB_END_DAY_DAY"));
      _endDayDayOfMonthComboBox = new SQLAnyComboBox<Integer>();
      _endDayDayTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LABL_END_DAY_DAY"));
      endDayDayPanel.add(_endDayDayRadioButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);    
      endDayDayPanel.add(_endDayDayOfMonthComboBox, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      endDayDayPanel.add(_endDayDayTextLabel, 2, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _endPanel.add(endDayDayPanel, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
      
      // End day first
      SQLAnyGridBagPanel endDayFirstPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
      _endDayFirstRadioButton = new SybRadioButton(Support.getString("TIMEZONE_PROP_RADB_END_DAY_FIRST"));
      _endDayFirstDayOfWeekComboBox = new SQLAnyComboBox<String>();
      _endDayFirstDayOfMonthComboBox = new SQLAnyComboBox<Integer>();
      _endDayFirstTextLabel1 = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LABM_END_DAY_FIRST"));
      _endDayFirstTextLabel1.setLabelFor(_endDayFirstDayOfMonthComboBox);
      _endDayFirstTextLabel2 = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LABL_END_DAY_FIRST"));
      endDayFirstPanel.add(_endDayFirstRadioButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);    
      endDayFirstPanel.add(_endDayFirstDayOfWeekComboBox, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      endDayFirstPanel.add(_endDayFirstTextLabel1, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      endDayFirstPanel.add(_endDayFirstDayOfMonthComboBox, 3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);    
      endDayFirstPanel.add(_endDayFirstTextLabel2, 4, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _endPanel.add(endDayFirstPanel, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
      
      // End day last
      SQLAnyGridBagPanel endDayLastPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
      _endDayLastRadioButton = new SybRadioButton(Support.getString("TIMEZONE_PROP_RADB_END_DAY_LAST"));
      _endDayLastDayOfWeekComboBox = new SQLAnyComboBox<String>();
      _endDayLastTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LABL_END_DAY_LAST"));
      endDayLastPanel.add(_endDayLastRadioButton, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);    
      endDayLastPanel.add(_endDayLastDayOfWeekComboBox, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      endDayLastPanel.add(_endDayLastTextLabel, 2, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _endPanel.add(endDayLastPanel, 1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
      
      // Groups radio buttons so that only one can be selected
      SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] {
        _endDayDayRadioButton, _endDayFirstRadioButton, _endDayLastRadioButton 
      });
      
      // End time
      _endTimeMaskedTextField = new SQLAnyMaskedTextField(STR_TIME_MASK);
      _endTimeMaskedTextField.setText(SATimezone.convertTimeToString(DEFAULT_DST_TIME));
      _endTimeMaskedTextField.setPreferredWidthToFit();
      _endTimeTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_PROP_LBCM_END_TIME"));
      _endTimeTextLabel.setLabelFor(_endTimeMaskedTextField);
      _endPanel.add(_endTimeTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
      _endPanel.add(_endTimeMaskedTextField, 1, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      // Placed in row 3 directly under the start group box, with the same horizontal stretch.
      _panel.add(_endPanel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                              GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);
      
      // Spacer to absorb extra space caused when dialog is enlarged
      _panel.add(Box.createGlue(), 0, 4, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                              GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
      
      // Initialize content
      _init();
    }
    
    /**
     * Initializes the page's content.
     */
    protected void _init() {
      // A null DST offset is what marks the zone as having no DST; deploy writes null into every
      // DST field when the check box is cleared, which keeps this test consistent.
      boolean enableDst = _timezone.getDstOffset() != null;
      
      // Populates combo boxes
      _startMonthComboBox.setModel(new DefaultComboBoxModel<String>(
          SATimezone.DISPLAY_MONTHS.toArray(new String[12])));
      // Models are set before any selection is made so the setSelectedItem calls below find their
      // values; a DefaultComboBoxModel built from an array starts with its first element selected,
      // which is what the month and weekday boxes show when the zone has no DST.
      _startMonthComboBox.setMaximumRowCount(12);
      _endMonthComboBox.setModel(new DefaultComboBoxModel<String>(    
          SATimezone.DISPLAY_MONTHS.toArray(new String[12])));
      _endMonthComboBox.setMaximumRowCount(12);
      // All four day-of-month boxes start with the full 1 to 31 list, so a stored day such as 31
      // can be selected before _updateDayOfMonthComboBoxes trims the list to the month.
      _startDayDayOfMonthComboBox.setModel(new DefaultComboBoxModel<Integer> (DAYS_OF_MONTH)); 
      _startDayDayOfMonthComboBox.setMaximumRowCount(10);
      _startDayFirstDayOfMonthComboBox.setModel(new DefaultComboBoxModel<Integer> (DAYS_OF_MONTH));
      _startDayFirstDayOfMonthComboBox.setMaximumRowCount(10);
      _endDayDayOfMonthComboBox.setModel(new DefaultComboBoxModel<Integer> (DAYS_OF_MONTH)); 
      _endDayDayOfMonthComboBox.setMaximumRowCount(10);
      _endDayFirstDayOfMonthComboBox.setModel(new DefaultComboBoxModel<Integer> (DAYS_OF_MONTH));
      _endDayFirstDayOfMonthComboBox.setMaximumRowCount(10);
      // The four weekday boxes share the DAYS_OF_WEEK array, so they all list days in the locale's
      // week order.
      _startDayFirstDayOfWeekComboBox.setModel(new DefaultComboBoxModel<String> (DAYS_OF_WEEK));
      _startDayFirstDayOfWeekComboBox.setMaximumRowCount(7);
      _startDayLastDayOfWeekComboBox.setModel(new DefaultComboBoxModel<String> (DAYS_OF_WEEK));
      _startDayLastDayOfWeekComboBox.setMaximumRowCount(7);
      _endDayFirstDayOfWeekComboBox.setModel(new DefaultComboBoxModel<String> (DAYS_OF_WEEK));
      _endDayFirstDayOfWeekComboBox.setMaximumRowCount(7);
      _endDayLastDayOfWeekComboBox.setModel(new DefaultComboBoxModel<String> (DAYS_OF_WEEK));
      _endDayLastDayOfWeekComboBox.setMaximumRowCount(7);
      
      // Sets settings
      _dstCheckBox.setSelected(enableDst);
      // Without DST none of the radio buttons is selected and the fields keep the constructor
      // defaults; deploy then takes its day-of-month branch if the user enables DST without
      // picking a rule.
      if (enableDst) {
        _dstOffsetMaskedTextField.setText(SATimezone.convertOffsetToString(_timezone.getDstOffset()));
        
        // The month is selected before the day rule so that the later call to
        // _updateDayOfMonthComboBoxes trims the day lists to the stored month.
        _startMonthComboBox.setSelectedItem(SATimezone.convertMonthToString(_timezone.getDstStartMonth()));
        // Each day type selects its radio button and fills only the combo boxes that belong to it:
        // a day of month, a weekday plus a day of month for the on-or-after rule, or a weekday for
        // the last-weekday rule; any other type raises AssertionError.
        switch(_timezone.getDstStartDayType()) {
          case DAY_OF_MONTH:
            _startDayDayRadioButton.setSelected(true);
            // setSelectedItem matches the Integer from the getter against the Integers held in
            // DAYS_OF_MONTH.
            _startDayDayOfMonthComboBox.setSelectedItem(_timezone.getDstStartDayOfMonth());
            break;
          case FIRST_WEEKDAY_ON_OR_AFTER:
            _startDayFirstRadioButton.setSelected(true);
            // The stored weekday is turned into display text with convertWeekdayToString and
            // selected by that string, so the selection takes effect only if it equals an entry of
            // DAYS_OF_WEEK.
            _startDayFirstDayOfWeekComboBox.setSelectedItem(SATimezone.convertWeekdayToString(
                _timezone.getDstStartDayOfWeek()));
            _startDayFirstDayOfMonthComboBox.setSelectedItem(_timezone.getDstStartDayOfMonth());
            break;
          case LAST_WEEKDAY_IN_MONTH:
            _startDayLastRadioButton.setSelected(true);
            _startDayLastDayOfWeekComboBox.setSelectedItem(SATimezone.convertWeekdayToString(
                _timezone.getDstStartDayOfWeek()));
            break;
          default:
            throw new AssertionError("Unexpected DST start day type: " + _timezone.getDstStartDayType());
        }
        // The time is written after the rule so the start group box is filled top to bottom; the
        // end side below follows the same steps.
        _startTimeMaskedTextField.setText(SATimezone.convertTimeToString(_timezone.getDstStartTime()));
       
        _endMonthComboBox.setSelectedItem(SATimezone.convertMonthToString(_timezone.getDstEndMonth()));
        switch(_timezone.getDstEndDayType()) {
          case DAY_OF_MONTH:
            _endDayDayRadioButton.setSelected(true);
            _endDayDayOfMonthComboBox.setSelectedItem(_timezone.getDstEndDayOfMonth());
            break;
          case FIRST_WEEKDAY_ON_OR_AFTER:
            _endDayFirstRadioButton.setSelected(true);
            _endDayFirstDayOfWeekComboBox.setSelectedItem(SATimezone.convertWeekdayToString(
                _timezone.getDstEndDayOfWeek()));
            _endDayFirstDayOfMonthComboBox.setSelectedItem(_timezone.getDstEndDayOfMonth());
            break;
          case LAST_WEEKDAY_IN_MONTH:
            _endDayLastRadioButton.setSelected(true);
            _endDayLastDayOfWeekComboBox.setSelectedItem(SATimezone.convertWeekdayToString(
                _timezone.getDstEndDayOfWeek()));
            break;
          default:
            throw new AssertionError("Unexpected DST end day type: " + _timezone.getDstEndDayType());
        }
        // Both sides' times replace the DEFAULT_DST_TIME text set in the constructor.
        _endTimeMaskedTextField.setText(SATimezone.convertTimeToString(_timezone.getDstEndTime()));
      }
      
      // Runs for both sides after the selections are made and before the listeners are attached,
      // so this trimming does not mark the page modified. Example: end month February with stored
      // day 30 leaves a 1 to 28 list and selects 28.
      _updateDayOfMonthComboBoxes(true);
      _updateDayOfMonthComboBoxes(false);
      
      // Adds listeners
      _dstCheckBox.addItemListener(this);    
      // Every item and document listener added here has a matching remove in releaseResources.
      _dstOffsetMaskedTextField.getDocument().addDocumentListener(this);
      _startMonthComboBox.addItemListener(this);
      _startDayDayRadioButton.addItemListener(this);  
      _startDayDayOfMonthComboBox.addItemListener(this);
      _startDayFirstRadioButton.addItemListener(this);  
      _startDayFirstDayOfWeekComboBox.addItemListener(this);
      _startDayFirstDayOfMonthComboBox.addItemListener(this);
      _startDayLastRadioButton.addItemListener(this);
      _startDayLastDayOfWeekComboBox.addItemListener(this);
      _startTimeMaskedTextField.getDocument().addDocumentListener(this);
      _endMonthComboBox.addItemListener(this);
      _endDayDayRadioButton.addItemListener(this);  
      _endDayDayOfMonthComboBox.addItemListener(this);
      _endDayFirstRadioButton.addItemListener(this);  
      _endDayFirstDayOfWeekComboBox.addItemListener(this);
      _endDayFirstDayOfMonthComboBox.addItemListener(this);
      _endDayLastRadioButton.addItemListener(this);
      _endDayLastDayOfWeekComboBox.addItemListener(this);
      _endTimeMaskedTextField.getDocument().addDocumentListener(this);
    }
    
    /**
     * Updates the days of the month combo boxes depending upon the selected month.
     * If the previously selected day is no longer available it is replaced
     * with the month's last day.
     *
     * @param start <tt>true</tt> for the start combo boxes and <tt>false</tt> for the end.
     */
    protected void _updateDayOfMonthComboBoxes(boolean start) {
      // Raw SQLAnyComboBox types let the String month box and the Integer day boxes be handled
      // through the same variables.
      SQLAnyComboBox monthComboBox = start ? _startMonthComboBox : _endMonthComboBox;
      SQLAnyComboBox[] comboBoxes = new SQLAnyComboBox[] {
        start ? _startDayDayOfMonthComboBox : _endDayDayOfMonthComboBox,
        start ? _startDayFirstDayOfMonthComboBox : _endDayFirstDayOfMonthComboBox
      };
      
      // The month number is treated as 1-based while Calendar months are 0-based, hence month - 1;
      // April, 4, becomes Calendar.APRIL, 3. CALENDAR's day stays at 1, so changing only the month
      // never rolls into the next month.
      Integer month = SATimezone.convertMonthToInteger(monthComboBox.getSelectedString());
      CALENDAR.set(Calendar.MONTH, month - 1);
      // Because CALENDAR's year is 1967, February gives 28, so day 29 of February is never
      // offered; April gives 30 and a 31-day month gives 31. CALENDAR is static and shared by
      // every open dialog.
      int upperLimit = CALENDAR.getActualMaximum(Calendar.DAY_OF_MONTH);
      
      for (SQLAnyComboBox comboBox : comboBoxes) {
        // The old selection is read before setModel replaces the model, since the new model
        // supplies its own selection.
        Integer day = (Integer) comboBox.getSelectedItem();
        // copyOfRange(DAYS_OF_MONTH, 0, upperLimit) keeps the first upperLimit entries, so for 30
        // days the model holds 1 to 30.
        comboBox.setModel(new DefaultComboBoxModel<Object>(Arrays.copyOfRange(DAYS_OF_MONTH, 0, upperLimit)));
        // The old day is looked up by its text; if findItem returns -1 the last index, upperLimit
        // - 1, is selected, which is the month's last day. Example: day 31 when switching to June
        // becomes 30.
        int index = comboBox.findItem(String.valueOf(day));
        comboBox.setSelectedIndex(index != -1 ? index : upperLimit - 1);
      }
    }
    
    /**
     * Enables or disables the components according to the current selections.
     */
    public void enableComponents() {
      // The DST check box is the master switch: when it is cleared every control below is
      // disabled. When it is set each radio button stays enabled so the user can switch rules, and
      // the combo boxes and labels beside a radio button are enabled only while that button is
      // selected.
      boolean enableAll = _dstCheckBox.isSelected();
      
      // Note that only the radio button for at most one of these should be selected at a time
      boolean enableStartDayDay = _startDayDayRadioButton.isSelected();
      boolean enableStartDayFirst = _startDayFirstRadioButton.isSelected();
      boolean enableStartDayLast = _startDayLastRadioButton.isSelected();
      boolean enableEndDayDay = _endDayDayRadioButton.isSelected();
      boolean enableEndDayFirst = _endDayFirstRadioButton.isSelected();
      boolean enableEndDayLast = _endDayLastRadioButton.isSelected(); 
      
      _dstOffsetTextLabel.setEnabled(enableAll);
      _dstOffsetMaskedTextField.setEnabled(enableAll);
      
      // The group box itself is enabled and disabled along with its contents.
      _startPanel.setEnabled(enableAll);
      _startMonthTextLabel.setEnabled(enableAll);
      _startMonthComboBox.setEnabled(enableAll);
      
      _startDayTextLabel.setEnabled(enableAll);
      _startDayDayRadioButton.setEnabled(enableAll);  
      _startDayDayOfMonthComboBox.setEnabled(enableAll && enableStartDayDay);
      _startDayDayTextLabel.setEnabled(enableAll && enableStartDayDay);
      _startDayFirstRadioButton.setEnabled(enableAll);  
      _startDayFirstDayOfWeekComboBox.setEnabled(enableAll && enableStartDayFirst);
      _startDayFirstTextLabel1.setEnabled(enableAll && enableStartDayFirst);
      _startDayFirstDayOfMonthComboBox.setEnabled(enableAll && enableStartDayFirst);
      _startDayFirstTextLabel2.setEnabled(enableAll && enableStartDayFirst);
      _startDayLastRadioButton.setEnabled(enableAll);
      _startDayLastDayOfWeekComboBox.setEnabled(enableAll && enableStartDayLast);
      _startDayLastTextLabel.setEnabled(enableAll && enableStartDayLast);
      
      _startTimeTextLabel.setEnabled(enableAll);
      _startTimeMaskedTextField.setEnabled(enableAll);
      
      // The end controls follow the same pattern as the start controls above.
      _endPanel.setEnabled(enableAll);
      _endMonthTextLabel.setEnabled(enableAll);
      _endMonthComboBox.setEnabled(enableAll);
      
      _endDayTextLabel.setEnabled(enableAll);
      _endDayDayRadioButton.setEnabled(enableAll);  
      _endDayDayOfMonthComboBox.setEnabled(enableAll && enableEndDayDay);
      _endDayDayTextLabel.setEnabled(enableAll && enableEndDayDay);
      _endDayFirstRadioButton.setEnabled(enableAll);  
      _endDayFirstDayOfWeekComboBox.setEnabled(enableAll && enableEndDayFirst);
      _endDayFirstTextLabel1.setEnabled(enableAll && enableEndDayFirst);
      _endDayFirstDayOfMonthComboBox.setEnabled(enableAll && enableEndDayFirst);
      _endDayFirstTextLabel2.setEnabled(enableAll && enableEndDayFirst);
      _endDayLastRadioButton.setEnabled(enableAll);
      _endDayLastDayOfWeekComboBox.setEnabled(enableAll && enableEndDayLast);
      _endDayLastTextLabel.setEnabled(enableAll && enableEndDayLast);
      
      _endTimeTextLabel.setEnabled(enableAll);
      _endTimeMaskedTextField.setEnabled(enableAll);
    }
    
    /**
     * Validates the DST page.
     * 
     * @return <tt>true</tt> if the values are valid
     */
    public boolean verify() {
      // When DST is off the masked fields are not checked at all, so leftover invalid text in the
      // disabled fields cannot block OK; deploy then clears the DST values instead of reading the
      // fields.
      if (!_dstCheckBox.isSelected()) {
        return true;
      }
      
      // Checks run in the order DST offset, start time, end time, and each field must first be
      // fully filled and then in range. The offset uses the signed check, as on the general page,
      // and the two times use isValid24HourTime. The first failure shows its message, focuses the
      // field and returns false.
      if (!_dstOffsetMaskedTextField.isFullySpecified()) {
        Support.showError(getJDialog(), Support.getString("TIMEZONE_ERRM_OFFSET_INVALID"));
        _dstOffsetMaskedTextField.requestFocusInWindow();
        return false;
      }
      
      if (!SQLAnyUtils.isValidSigned24HourTime(_dstOffsetMaskedTextField.getText(false))) {
        Support.showError(getJDialog(), Support.getString("TIMEZONE_ERRM_OFFSET_OUT_OF_RANGE"));
        _dstOffsetMaskedTextField.requestFocusInWindow();
        return false;
      }
      
      if (!_startTimeMaskedTextField.isFullySpecified()) {
        Support.showError(getJDialog(), Support.getString("TIMEZONE_ERRM_TIME_INVALID"));
        _startTimeMaskedTextField.requestFocusInWindow();
        return false;
      }
      
      if (!SQLAnyUtils.isValid24HourTime(_startTimeMaskedTextField.getText(false))) {
        Support.showError(getJDialog(), Support.getString("TIMEZONE_ERRM_TIME_OUT_OF_RANGE"));
        _startTimeMaskedTextField.requestFocusInWindow();
        return false;
      }
      
      if (!_endTimeMaskedTextField.isFullySpecified()) {
        Support.showError(getJDialog(), Support.getString("TIMEZONE_ERRM_TIME_INVALID"));
        _endTimeMaskedTextField.requestFocusInWindow();
        return false;
      }
      
      if (!SQLAnyUtils.isValid24HourTime(_endTimeMaskedTextField.getText(false))) {
        Support.showError(getJDialog(), Support.getString("TIMEZONE_ERRM_TIME_OUT_OF_RANGE"));
        _endTimeMaskedTextField.requestFocusInWindow();
        return false;
      }
      
      return true;
    }
    
    /**
     * Commits the page's settings.
     *
     * @return Returns <tt>true</tt> if the changed where commited successfully.
     */
    public boolean deploy() {     
      // The radio buttons are tested in the order last, first, then day of month; the final else
      // also covers the case where none is selected, which stores DAY_OF_MONTH with the selected
      // day-of-month value.
      if (_dstCheckBox.isSelected()) {
        _timezone.setDstOffset(SATimezone.convertOffsetToInteger(_dstOffsetMaskedTextField.getText()));
        _timezone.setDstStartMonth(SATimezone.convertMonthToInteger(_startMonthComboBox.getSelectedString()));
        // Only the fields the chosen rule uses are set: the last-weekday rule sets a weekday but
        // leaves any earlier day of month on _timezone as it was, and the day-of-month rule leaves
        // the weekday as it was.
        if (_startDayLastRadioButton.isSelected()) {
          _timezone.setDstStartDayType(DstDayType.LAST_WEEKDAY_IN_MONTH);
          _timezone.setDstStartDayOfWeek(SATimezone.convertWeekdayToInteger(_startDayLastDayOfWeekComboBox.getSelectedString()));
        } else if (_startDayFirstRadioButton.isSelected()) {
          _timezone.setDstStartDayType(DstDayType.FIRST_WEEKDAY_ON_OR_AFTER);
          _timezone.setDstStartDayOfWeek(SATimezone.convertWeekdayToInteger(_startDayFirstDayOfWeekComboBox.getSelectedString()));
          // The cast relies on the day combo boxes holding Integers taken from DAYS_OF_MONTH.
          _timezone.setDstStartDayOfMonth((Integer) _startDayFirstDayOfMonthComboBox.getSelectedItem());
        } else {
          _timezone.setDstStartDayType(DstDayType.DAY_OF_MONTH);
          _timezone.setDstStartDayOfMonth((Integer) _startDayDayOfMonthComboBox.getSelectedItem());
        }
        _timezone.setDstStartTime(SATimezone.convertTimeToInteger(_startTimeMaskedTextField.getText()));
        
        // The end rule is written the same way as the start rule.
        _timezone.setDstEndMonth(SATimezone.convertMonthToInteger(_endMonthComboBox.getSelectedString()));
        if (_endDayLastRadioButton.isSelected()) {
          _timezone.setDstEndDayType(DstDayType.LAST_WEEKDAY_IN_MONTH);
          _timezone.setDstEndDayOfWeek(SATimezone.convertWeekdayToInteger(_endDayLastDayOfWeekComboBox.getSelectedString()));
        } else if (_endDayFirstRadioButton.isSelected()) {
          _timezone.setDstEndDayType(DstDayType.FIRST_WEEKDAY_ON_OR_AFTER);
          _timezone.setDstEndDayOfWeek(SATimezone.convertWeekdayToInteger(_endDayFirstDayOfWeekComboBox.getSelectedString()));
          _timezone.setDstEndDayOfMonth((Integer) _endDayFirstDayOfMonthComboBox.getSelectedItem());
        } else {
          _timezone.setDstEndDayType(DstDayType.DAY_OF_MONTH);
          _timezone.setDstEndDayOfMonth((Integer) _endDayDayOfMonthComboBox.getSelectedItem());
        }
        _timezone.setDstEndTime(SATimezone.convertTimeToInteger(_endTimeMaskedTextField.getText()));
      } else {
        // Clearing DST sets all eleven DST values to null, day types included; _init treats a null
        // DST offset as no DST. This method always returns true, and failures surface only when
        // the outer deploy calls modify.
        _timezone.setDstOffset(null);
        _timezone.setDstStartMonth(null);
        _timezone.setDstStartDayType(null);
        _timezone.setDstStartDayOfWeek(null);
        _timezone.setDstStartDayOfMonth(null);
        _timezone.setDstStartTime(null);        
        _timezone.setDstEndMonth(null);
        _timezone.setDstEndDayType(null);
        _timezone.setDstEndDayOfWeek(null);
        _timezone.setDstEndDayOfMonth(null);
        _timezone.setDstEndTime(null);
      }
      
      return true;
    }
    
    // Overrides SCPageController.showHelp()
    public void showHelp() {
      // The DST tab has its own help entry, separate from the general tab's.
      Support.showHelpIndex("HELP_SA_TIMEZONE_PROP_DST", _dialogSupport);
    }
    
    /**
     * Allows members to release datbase related resources to allow the
     * plug-in to cleanup and avoid unload problems.  This method can be
     * assured that all pages have been deployed and cancelled.
     */
    public void releaseResources() {
      // Removes each of the twenty listeners that _init added, before the fields they belong to
      // are set to null; a new listener in _init needs a matching line here.
      _dstCheckBox.removeItemListener(this);    
      _dstOffsetMaskedTextField.getDocument().removeDocumentListener(this);
      _startMonthComboBox.removeItemListener(this);
      _startDayDayRadioButton.removeItemListener(this);  
      _startDayDayOfMonthComboBox.removeItemListener(this);
      _startDayFirstRadioButton.removeItemListener(this);  
      _startDayFirstDayOfWeekComboBox.removeItemListener(this);
      _startDayFirstDayOfMonthComboBox.removeItemListener(this);
      _startDayLastRadioButton.removeItemListener(this);
      _startDayLastDayOfWeekComboBox.removeItemListener(this);
      _startTimeMaskedTextField.getDocument().removeDocumentListener(this);
      _endMonthComboBox.removeItemListener(this);
      _endDayDayRadioButton.removeItemListener(this);  
      _endDayDayOfMonthComboBox.removeItemListener(this);
      _endDayFirstRadioButton.removeItemListener(this);  
      _endDayFirstDayOfWeekComboBox.removeItemListener(this);
      _endDayFirstDayOfMonthComboBox.removeItemListener(this);
      _endDayLastRadioButton.removeItemListener(this);
      _endDayLastDayOfWeekComboBox.removeItemListener(this);
      _endTimeMaskedTextField.getDocument().removeDocumentListener(this);
      
      // The three masked text fields are destroyed after their document listeners are gone.
      _dstOffsetMaskedTextField.destroy();
      _startTimeMaskedTextField.destroy();
      _endTimeMaskedTextField.destroy();
      
      // Nulling the controls releases them; any later call into this page that touches them would
      // fail on null.
      _dstCheckBox                      = null;
      _dstOffsetTextLabel               = null;
      _dstOffsetMaskedTextField         = null;
      _startPanel                       = null;
      _startMonthTextLabel              = null;
      _startMonthComboBox               = null;
      _startDayTextLabel                = null;
      _startDayDayRadioButton           = null;
      _startDayDayOfMonthComboBox       = null;
      _startDayDayTextLabel             = null;
      _startDayFirstRadioButton         = null; 
      _startDayFirstDayOfWeekComboBox   = null;
      _startDayFirstTextLabel1          = null;
      _startDayFirstDayOfMonthComboBox  = null;
      _startDayFirstTextLabel2          = null;
      _startDayLastRadioButton          = null;
      _startDayLastDayOfWeekComboBox    = null;
      _startDayLastTextLabel            = null;
      _startTimeTextLabel               = null;
      _startTimeMaskedTextField         = null;
      _endPanel                         = null;
      _endMonthTextLabel                = null;
      _endMonthComboBox                 = null;
      _endDayTextLabel                  = null;
      _endDayDayRadioButton             = null;
      _endDayDayOfMonthComboBox         = null;
      _endDayDayTextLabel               = null;
      _endDayFirstRadioButton           = null;
      _endDayFirstDayOfWeekComboBox     = null;
      _endDayFirstTextLabel1            = null;
      _endDayFirstDayOfMonthComboBox    = null;
      _endDayFirstTextLabel2            = null;
      _endDayLastRadioButton            = null;
      _endDayLastDayOfWeekComboBox      = null;
      _endDayLastTextLabel              = null;
      _endTimeTextLabel                 = null;
      _endTimeMaskedTextField           = null;
      
      // The superclass cleanup runs last, after every control reference is gone.
      super.releaseResources();
    }
    
    // Implements ItemListener
    public void itemStateChanged(ItemEvent e) {
      // The check box and the six radio buttons re-run enableComponents on every event. A combo
      // box fires DESELECTED for the old item and SELECTED for the new one, so the state test
      // makes each month change rebuild the day lists once.
      Object source = e.getSource();
      int state = e.getStateChange();
      
      if (source == _dstCheckBox
          || source == _startDayDayRadioButton  
          || source == _startDayFirstRadioButton
          || source == _startDayLastRadioButton
          || source == _endDayDayRadioButton  
          || source == _endDayFirstRadioButton
          || source == _endDayLastRadioButton) {
        // Radio button events arrive for both the button being deselected and the one being
        // selected, so enableComponents may run twice per switch, which is harmless because it
        // recomputes everything from current state.
        enableComponents();
      } else if (source == _startMonthComboBox && state == ItemEvent.SELECTED) {
        // The start side's day lists follow the start month; the end side's follow the end month.
        _updateDayOfMonthComboBoxes(true);
      } else if (source == _endMonthComboBox && state == ItemEvent.SELECTED) {
        _updateDayOfMonthComboBoxes(false);
      }
      
      // Every event from a registered control, SELECTED or DESELECTED, marks the page modified,
      // including any events the day combo boxes raise while _updateDayOfMonthComboBoxes resets
      // them.
      setModified(true);
    }
    
    // Implements DocumentListener
    public void changedUpdate(DocumentEvent e) {
      // changedUpdate, insertUpdate and removeUpdate all route to the same handler, so every
      // document change is treated alike.
      _handleDocumentEvent(e);
    }
    
    // Implements DocumentListener
    public void insertUpdate(DocumentEvent e) {
      _handleDocumentEvent(e);
    }
    
    // Implements DocumentListener
    public void removeUpdate(DocumentEvent e) {
      _handleDocumentEvent(e);
    }
    
    // Handles document events for the masked text fields
    protected void _handleDocumentEvent(DocumentEvent e) {      
      Document document = e.getDocument();
      
      // Each of the three masked fields counts as edited only while it is not handling a focus
      // event; document changes made during focus handling leave the modified flag alone.
      if ((document == _dstOffsetMaskedTextField.getDocument()
           && !_dstOffsetMaskedTextField.isHandlingFocusEvent())
          || (document == _startTimeMaskedTextField.getDocument()
           && !_startTimeMaskedTextField.isHandlingFocusEvent())
          || (document == _endTimeMaskedTextField.getDocument()
           && !_endTimeMaskedTextField.isHandlingFocusEvent())) {
        setModified(true);
      }
    }
  }
}
