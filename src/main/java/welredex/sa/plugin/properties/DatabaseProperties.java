/*
 * Builds and runs a modal property sheet for one database node, with up to four tabs: general
 * details, settings, extended properties and SQL Remote. showDialog works out which tabs to show
 * from whether the database is a utility database and whether it is connected, turns the requested
 * page flag into a tab index, and hands both to the constructor. The constructor creates one page
 * controller for each visible flag, always in flag order. Every page reads the shared outer
 * _database; only SQLRemotePage writes back, through the database's user set in its deploy. Each
 * page's releaseResources removes its listeners and clears its fields, and the outer one then
 * drops the database references.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyDescriptionPanel;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMaskedTextField;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAProperty;
import welredex.sa.SASQLRemoteMessageType;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.UserListDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

/**
 * Dialog controller that owns the database references every tab reads. The page classes are
 * non-static inner classes, so they reach _database and _databaseTC directly instead of receiving
 * them as arguments.
 */
public class DatabaseProperties extends SQLAnyBasePropertiesDialogController
{
  /**
   * The page flags are distinct powers of two, so any set of them fits in one int mask. Their
   * numeric order is also the tab order, and the constructor and showDialog both depend on that.
   */
  public static final int PAGE_GENERAL = 1;
  public static final int PAGE_SETTINGS = 2;
  public static final int PAGE_EXTENDED = 4;
  public static final int PAGE_SQLREMOTE = 8;

  /**
   * Icon drawn beside every property name in the Extended Info table.
   */
  protected static final ImageIcon ICON_PROPERTIES = SAUtils.getIcon("properties");
  /**
   * Input mask for the two send-time fields: two digits, a colon and two digits, the same shape
   * TIME_FORMAT reads and writes.
   */
  protected static final String STR_MASK = "##:##";
  /**
   * 24-hour hours and minutes, for example "07:45". It turns a consolidated user's stored send
   * time into field text in SQLRemotePage._init, and it parses that text back into a java.sql.Time
   * in SQLRemotePage.deploy.
   */
  protected static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
  protected static final String PREVIOUS_PROF_USER = "PreviousProfiledUser";
  
  /**
   * Tree node the dialog was opened for; showDialog also takes the title text from its display
   * name.
   */
  protected DatabaseTC _databaseTC;
  /**
   * Database taken from the node before any page is built; every page reads it, and it is cleared
   * in releaseResources.
   */
  protected SADatabase _database;
  /**
   * Zero-based index of the tab to open first, as worked out in showDialog.
   */
  protected int _initialPageNumber;

  // Main entry point for databases to show their properties.
  public static boolean showDialog(Window window, DatabaseTC databaseTC)
  {
    // PAGE_GENERAL is in every visible-page mask showDialog can build, so this overload never
    // reaches the invalid-page assertion.
    return showDialog(window, databaseTC, PAGE_GENERAL);
  }

  // Alternative entry point for databases to show their properties, opening the given page.
  public static boolean showDialog(Window window, DatabaseTC databaseTC, int initialPage)
  {
    // Create the dialog
    SCDialogSupport dialogSupport = Support.createDialogSupport(window);
    // The database decides the visible mask: a utility database, or a server reached through a
    // utility connection, gets PAGE_GENERAL alone (1); a disconnected database loses the SQL
    // Remote tab (7); otherwise all four pages show (15).
    SADatabase database = databaseTC.getDatabase();
    
    // Starts from all four flags, 1 | 2 | 4 | 8 = 15, and the checks below can only narrow it.
    int visiblePages = PAGE_GENERAL | PAGE_SETTINGS | PAGE_EXTENDED | PAGE_SQLREMOTE;
    
    // This could be a SQL Anywhere plug-in or a Utility database plug-in.
    // If the tree node is for a utility database, only the GeneralPage is visible.
    if(database.isUtility() || database.getServer().getSAConnection().isUtility())
      visiblePages = PAGE_GENERAL;
    else if(!database.isConnected())
      visiblePages = PAGE_GENERAL | PAGE_SETTINGS | PAGE_EXTENDED;
    
    // Verify the initial page before creating page controllers
    if((visiblePages & initialPage) == 0)
      throw new AssertionError("Invalid initial page mask (page is not being displayed): " + initialPage);
    
    // The initial page must be one visible flag, or an AssertionError is thrown. For example,
    // PAGE_SQLREMOTE on a disconnected database gives 7 & 8 = 0 and fails the mask check. A
    // combined value such as 3 passes that check but reaches the switch default. The fixed indices
    // hold because a page is visible only when every lower flag is visible too, so the page's tab
    // position equals its bit position.
    int initialPageNumber;
    switch(initialPage)
    {
      case PAGE_GENERAL:       initialPageNumber = 0; break;
      case PAGE_SETTINGS:      initialPageNumber = 1; break;
      case PAGE_EXTENDED:      initialPageNumber = 2; break;
      case PAGE_SQLREMOTE:     initialPageNumber = 3; break;
      // Any value that is not exactly one of the four flags ends here, including combined masks
      // that passed the visibility test above.
      default: throw new AssertionError("Unexpected initial page mask: " + initialPage);
    }
    
    // Set dialog controller
    try
    {
      // Building the controller runs every page constructor. The Extended Info and SQL Remote
      // pages load data there and can throw SAException, which is caught below so the dialog is
      // never rendered half-built.
      dialogSupport.setDialogController(new DatabaseProperties(dialogSupport, databaseTC, visiblePages, initialPageNumber));
    }
    catch(SAException e)
    {
      // No dialog exists yet, so the error is shown against the parent window and the caller gets
      // false.
      Support.handleSAException(window, e);
      return false;
    }

    // Set the dialog title
    dialogSupport.setTitle(MessageText.format(Support.getString("DATABASE_PROP_WINT"), new Object[]{ databaseTC.getDisplayName() }));

    // Set other dialog properties
    dialogSupport.setResizable(true);
    // Standard buttons are turned on for the sheet through the dialog support object.
    dialogSupport.setStandardButtons(true);

    // Render the dialog
    dialogSupport.setModal(true);
    // The dialog is set modal before rendering, and whatever render() returns is passed straight
    // back to the caller.
    return dialogSupport.render();
  }

  protected DatabaseProperties(SCDialogSupport dialogSupport, DatabaseTC databaseTC, int visiblePages, int initialPageNumber) throws SAException
  {
    // The controller array is sized by the number of set bits, so a mask of 15 gives four slots, 7
    // gives three and 1 gives one. Each slot is then filled exactly once below.
    super(dialogSupport, new SCPageController[Integer.bitCount(visiblePages)]);
    // Next free slot. Pages go in flag order, so the slot a page lands in matches the index
    // showDialog computed for it.
    int pageIndex = 0;

    // These fields are set before any page is built because the page constructors read _database
    // straight away to fill their components.
    _databaseTC = databaseTC;
    _database = databaseTC.getDatabase();
    _initialPageNumber = initialPageNumber;

    // Each page is created only when its flag is in the mask, and the order of these checks fixes
    // the tab order.
    if((visiblePages & PAGE_GENERAL) != 0)
      _pageControllers[pageIndex++] = new GeneralPage(dialogSupport);

    if((visiblePages & PAGE_SETTINGS) != 0)
      _pageControllers[pageIndex++] = new SettingsPage(dialogSupport);

    if((visiblePages & PAGE_EXTENDED) != 0)
      _pageControllers[pageIndex++] = new ExtendedInfoPage(dialogSupport);

    if((visiblePages & PAGE_SQLREMOTE) != 0)
      _pageControllers[pageIndex++] = new SQLRemotePage(dialogSupport);
  }
  
  /**
   * Writes nothing itself; it only clears the modified state and reports success. Among the pages
   * in this class, only SQLRemotePage has a deploy that changes the database.
   */
  public boolean deploy()
  {
    clearModified();
    return true;
  }
  
  /**
   * Returns the tab index chosen in showDialog, for example 3 when the sheet was opened on
   * PAGE_SQLREMOTE.
   */
  public int getInitialPageNumber()
  {
    return _initialPageNumber;
  }

  /**
   * Drops this controller's database references first, then lets the base class release the rest.
   */
  @Override
  public void releaseResources()
  {
    _databaseTC = null;
    _database = null;
    super.releaseResources();
  }

  // General page
  // ------------
  protected class GeneralPage extends SQLAnyBasePropertiesPageController
  {
    /**
     * Caption and value labels come in pairs (*TextLabel is the caption, *Label the value). They
     * are kept as fields so _init can fill the values or hide whole rows, and releaseResources can
     * clear them.
     */
    protected SQLAnyLabel _databaseIconLabel;
    protected SQLAnyLabel _databaseNameLabel;
    protected SQLAnyLabel _typeTextLabel;
    protected SQLAnyLabel _typeLabel;
    protected SQLAnyLabel _databaseIdTextLabel;
    protected SQLAnyLabel _databaseIdLabel;
    protected SQLAnyLabel _capabilityIdTextLabel;
    protected SQLAnyLabel _capabilityIdLabel;
    protected SQLAnyLabel _javaLocationTextLabel;
    protected SQLAnyLabel _javaLocationLabel;
    protected SQLAnyLabel _pageSizeTextLabel;
    protected SQLAnyLabel _pageSizeLabel;
    protected SQLAnyLabel _databaseFileNameTextLabel;
    protected SQLAnyLabel _databaseFileNameLabel;
    protected SQLAnyLabel _logFileNameTextLabel;
    protected SQLAnyLabel _logFileNameLabel;
    protected SQLAnyLabel _mirrorLogFileNameTextLabel;
    protected SQLAnyLabel _mirrorLogFileNameLabel;
    protected SQLAnyLabel _tempFileNameTextLabel;
    protected SQLAnyLabel _tempFileNameLabel;
    protected JSeparator _fileNamesSeparator;
    protected SQLAnyLabel _userNameTextLabel;
    protected SQLAnyLabel _userNameLabel;
    protected SQLAnyLabel _connectionIdTextLabel;
    protected SQLAnyLabel _connectionIdLabel;
    protected SQLAnyLabel _connectionNameTextLabel;
    protected SQLAnyLabel _connectionNameLabel;
    protected SQLAnyLabel _communicationLinkTextLabel;
    protected SQLAnyLabel _communicationLinkLabel;
    protected SQLAnyLabel _totalConnectionsTextLabel;
    protected SQLAnyLabel _totalConnectionsLabel;

    // Dialog constructor
    protected GeneralPage(SCDialogSupport dialogSupport)
    {
      // The tab title comes from the TABP_GENERAL resource string.
      super(dialogSupport, Support.getString("TABP_GENERAL"));

      // Create components
      _databaseIconLabel = new SQLAnyLabel(_database.getIcon(true));
      _databaseNameLabel = new SQLAnyLabel();
      // Two-column grid, with the arguments in GridBagConstraints order: x, y, width, height,
      // weightx, weighty, anchor, fill, insets. Column 0 holds the icon or caption and column 1
      // the value.
      _panel.add(_databaseIconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_databaseNameLabel, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      // A width of 0 equals GridBagConstraints.REMAINDER, so the separator runs across the whole
      // row; HORIZONTAL fill stretches it to that width.
      _panel.add(new JSeparator(),   0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
      _typeLabel = new SQLAnyLabel();
      _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_typeLabel,     1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _databaseIdTextLabel = new SQLAnyLabel(Support.getString("LABC_ID"));
      _databaseIdLabel = new SQLAnyLabel();
      _panel.add(_databaseIdTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_databaseIdLabel,     1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _capabilityIdTextLabel = new SQLAnyLabel(Support.getString("LABC_CAPABILITY_ID"));
      _capabilityIdLabel = new SQLAnyLabel();
      _panel.add(_capabilityIdTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_capabilityIdLabel,     1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _javaLocationTextLabel = new SQLAnyLabel(Support.getString("LABC_JAVA_LOCATION"));
      _javaLocationLabel = new SQLAnyLabel();
      _panel.add(_javaLocationTextLabel, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_javaLocationLabel,     1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _pageSizeTextLabel = new SQLAnyLabel(Support.getString("LABC_PAGE_SIZE"));
      _pageSizeLabel = new SQLAnyLabel();
      _panel.add(_pageSizeTextLabel, 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_pageSizeLabel,     1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(new JSeparator(),   0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _databaseFileNameTextLabel = new SQLAnyLabel(Support.getString("LABC_DATABASE_FILE"));
      _databaseFileNameLabel = new SQLAnyLabel();
      _panel.add(_databaseFileNameTextLabel, 0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_databaseFileNameLabel,     1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _logFileNameTextLabel = new SQLAnyLabel(Support.getString("LABC_LOG_FILE"));
      _logFileNameLabel = new SQLAnyLabel();
      _panel.add(_logFileNameTextLabel, 0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_logFileNameLabel,     1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _mirrorLogFileNameTextLabel = new SQLAnyLabel(Support.getString("LABC_MIRROR_LOG_FILE"));
      _mirrorLogFileNameLabel = new SQLAnyLabel();
      _panel.add(_mirrorLogFileNameTextLabel, 0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_mirrorLogFileNameLabel,     1, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _tempFileNameTextLabel = new SQLAnyLabel(Support.getString("LABC_TEMP_FILE"));
      _tempFileNameLabel = new SQLAnyLabel();
      _panel.add(_tempFileNameTextLabel, 0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_tempFileNameLabel,     1, 11, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _fileNamesSeparator = new JSeparator();
      // Only this separator is kept in a field, because _init hides it along with the file rows
      // for a utility database. The separator above the file rows is never hidden.
      _panel.add(_fileNamesSeparator, 0, 12, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _userNameTextLabel = new SQLAnyLabel(Support.getString("LABC_USER"));
      _userNameLabel = new SQLAnyLabel();
      _panel.add(_userNameTextLabel, 0, 13, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      // The connection value labels use width 0 (REMAINDER), so each runs to the end of its row.
      _panel.add(_userNameLabel,     1, 13, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _connectionIdTextLabel = new SQLAnyLabel(Support.getString("LABC_CONNECTION_ID"));
      _connectionIdLabel = new SQLAnyLabel();
      _panel.add(_connectionIdTextLabel, 0, 14, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_connectionIdLabel,     1, 14, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _connectionNameTextLabel = new SQLAnyLabel(Support.getString("LABC_CONNECTION_NAME"));
      _connectionNameLabel = new SQLAnyLabel();
      _panel.add(_connectionNameTextLabel, 0, 15, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_connectionNameLabel,     1, 15, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _communicationLinkTextLabel = new SQLAnyLabel(Support.getString("LABC_COMMUNICATION_LINK"));
      _communicationLinkLabel = new SQLAnyLabel();
      _panel.add(_communicationLinkTextLabel, 0, 16, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_communicationLinkLabel,     1, 16, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _totalConnectionsTextLabel = new SQLAnyLabel(Support.getString("LABC_TOTAL_CONNECTIONS"));
      _totalConnectionsLabel = new SQLAnyLabel();
      _panel.add(_totalConnectionsTextLabel, 0, 17, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_totalConnectionsLabel,     1, 17, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      
      // The glue row is the only cell with weights of 1.0 in both directions, so it takes up all
      // spare space and keeps the rows packed at the top when the resizable dialog grows.
      _panel.add(Box.createGlue(), 0, 18, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
      
      // Initialize the components
      _init();
    }
    
    // Perform initialization
    protected void _init()
    {
      // Initialize components
      _databaseNameLabel.setText(_database.getName());
      // Name, type, id and page size are filled for every database; only the rows after them
      // depend on the utility and connected checks.
      _typeLabel.setText(_database.getDisplayType());
      _databaseIdLabel.setText(String.valueOf(_database.getDatabaseId()));
      // The page size value is formatted by SQLAnyUtils.formatInteger and then placed into the
      // DATABASE_PROP_LABL_BYTES message.
      _pageSizeLabel.setText(MessageText.format(Support.getString("DATABASE_PROP_LABL_BYTES"),
                             new Object[]{ SQLAnyUtils.formatInteger(_database.getPageSize().getValue()) }));

      // Check if this is a utility database
      if(!_database.isUtility())
      {
        // The capability, Java location and file rows are filled only for a non-utility database.
        // For a utility database they are hidden instead of being left blank.
        _capabilityIdLabel.setText(_database.getDisplayCapabilityId());
        _javaLocationLabel.setText(_database.getDisplayJavaLocation());
        _databaseFileNameLabel.setText(_database.getFileName());
        _logFileNameLabel.setText(_database.getLogFileName());
        _mirrorLogFileNameLabel.setText(_database.getMirrorLogFileName());
        _tempFileNameLabel.setText(_database.getTempFileName());
      }
      else
      {
        // Caption and value are hidden together; GridBagLayout gives no space to invisible
        // components, so each of these rows collapses completely.
        _capabilityIdTextLabel.setVisible(false);
        _capabilityIdLabel.setVisible(false);
        _javaLocationTextLabel.setVisible(false);
        _javaLocationLabel.setVisible(false);
        _databaseFileNameTextLabel.setVisible(false);
        _databaseFileNameLabel.setVisible(false);
        _logFileNameTextLabel.setVisible(false);
        _logFileNameLabel.setVisible(false);
        _mirrorLogFileNameTextLabel.setVisible(false);
        _mirrorLogFileNameLabel.setVisible(false);
        _tempFileNameTextLabel.setVisible(false);
        _tempFileNameLabel.setVisible(false);
        _fileNamesSeparator.setVisible(false);
      }

      // Connection details come from the database's SAConnection and are shown only while
      // connected; a disconnected database hides all four caption and value pairs.
      if(_database.isConnected())
      {
        // Database is connected
        _userNameLabel.setText(_database.getCurrentUser());
        _connectionIdLabel.setText(String.valueOf(_database.getSAConnection().getConnectionId()));
        _connectionNameLabel.setText(_database.getSAConnection().getConnectionName());
        _communicationLinkLabel.setText(_database.getSAConnection().getConnectionType());
      }
      else
      {
        // Database is not connected
        _userNameTextLabel.setVisible(false);
        _userNameLabel.setVisible(false);
        _connectionIdTextLabel.setVisible(false);
        _connectionIdLabel.setVisible(false);
        _connectionNameTextLabel.setVisible(false);
        _connectionNameLabel.setVisible(false);
        _communicationLinkTextLabel.setVisible(false);
        _communicationLinkLabel.setVisible(false);
      }

      // The connection count sits outside both checks, so it is shown for utility and disconnected
      // databases as well.
      _totalConnectionsLabel.setText(_database.getDisplayConnectionCount());
    }
    
    // When the dialog gets created, but before it is opened
     @Override
    public void onInitDialog()
    {
      // Show a warning if privileges are insufficient
      InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel,
              SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _database));
      
      // The insufficient-privileges warning is built from SAPluginCommand.PROPERTIES for this
      // database and added to this page's panel, and only then does the base onInitDialog run.
      super.onInitDialog();
    }

    // Display help for this page
    public void showHelp()
    {
      // Opens the help topic for the General tab.
      Support.showHelpIndex("HELP_SA_DATABASE_PROP_GENERAL", _dialogSupport);
    }

     @Override
    public void releaseResources()
    {
      // Clears every label reference, including the hidden ones, so the page keeps no Swing
      // components once the dialog is done. The base release runs last.
      _databaseIconLabel = null;
      _databaseNameLabel = null;
      _typeTextLabel = null;
      _typeLabel = null;
      _databaseIdTextLabel = null;
      _databaseIdLabel = null;
      _capabilityIdTextLabel = null;
      _capabilityIdLabel = null;
      _javaLocationTextLabel = null;
      _javaLocationLabel = null;
      _pageSizeTextLabel = null;
      _pageSizeLabel = null;
      _databaseFileNameTextLabel = null;
      _databaseFileNameLabel = null;
      _logFileNameTextLabel = null;
      _logFileNameLabel = null;
      _mirrorLogFileNameTextLabel = null;
      _mirrorLogFileNameLabel = null;
      _tempFileNameTextLabel = null;
      _tempFileNameLabel = null;
      _fileNamesSeparator = null;
      _userNameTextLabel = null;
      _userNameLabel = null;
      _connectionIdTextLabel = null;
      _connectionIdLabel = null;
      _connectionNameTextLabel = null;
      _connectionNameLabel = null;
      _communicationLinkTextLabel = null;
      _communicationLinkLabel = null;
      _totalConnectionsTextLabel = null;
      _totalConnectionsLabel = null;
      super.releaseResources();
    }
  }
  
  // Settings page
  // -------------
  protected class SettingsPage extends SQLAnyBasePropertiesPageController implements ActionListener, ItemListener
  {
    /**
     * These labels are given their values in the constructor and never change afterwards; only the
     * two urgency bars are refreshed later.
     */
    protected SQLAnyLabel _encryptionTypeTextLabel;
    protected SQLAnyLabel _encryptionTypeLabel;
    protected SQLAnyLabel _encryptionScopeTextLabel;
    protected SQLAnyLabel _encryptionScopeLabel;
    protected SQLAnyLabel _ignoreTrailingBlanksTextLabel;
    protected SQLAnyLabel _ignoreTrailingBlanksLabel;
    protected SQLAnyLabel _charCollationTextLabel;
    protected SQLAnyLabel _charCollationLabel;
    protected SQLAnyLabel _charCharSetTextLabel;
    protected SQLAnyLabel _charCharSetLabel;
    protected SQLAnyLabel _charCaseSensitivityTextLabel;
    protected SQLAnyLabel _charCaseSensitivityLabel;
    protected SQLAnyLabel _ncharCollationTextLabel;
    protected SQLAnyLabel _ncharCollationLabel;
    protected SQLAnyLabel _ncharCharSetTextLabel;
    protected SQLAnyLabel _ncharCharSetLabel;
    protected SQLAnyLabel _ncharCaseSensitivityTextLabel;
    protected SQLAnyLabel _ncharCaseSensitivityLabel;
    protected SQLAnyLabel _checkpointUrgencyTextLabel;
    protected JProgressBar _checkpointUrgencyProgressBar;
    protected SQLAnyLabel _recoveryUrgencyTextLabel;
    protected JProgressBar _recoveryUrgencyProgressBar;
    protected SybButton _refreshButton;

    // Dialog constructor
    protected SettingsPage(SCDialogSupport dialogSupport)
    {
      super(dialogSupport, Support.getString("TABP_SETTINGS"));

      // Create components
      _encryptionTypeTextLabel = new SQLAnyLabel(Support.getString("LABC_ENCRYPTION_TYPE"));
      // Unlike the General page, the settings values are read once here, directly from _database,
      // when the label is built.
      _encryptionTypeLabel = new SQLAnyLabel(_database.getEncryptionType().getDisplayName());
      _panel.add(_encryptionTypeTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_encryptionTypeLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _encryptionScopeTextLabel = new SQLAnyLabel(Support.getString("LABC_ENCRYPTION_SCOPE"));
      _encryptionScopeLabel = new SQLAnyLabel(_database.getEncryptionScope().getLocalizedName());
      _panel.add(_encryptionScopeTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_encryptionScopeLabel, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _ignoreTrailingBlanksTextLabel = new SQLAnyLabel(Support.getString("LABC_IGNORE_TRAILING_BLANKS"));
      // The blank-padding flag is shown as a localized yes or no string from
      // Support.getYesNoString.
      _ignoreTrailingBlanksLabel = new SQLAnyLabel(Support.getYesNoString(_database.hasBlankPadding()));
      // Grid row 2 is left empty; GridBagLayout gives an empty row no height, so nothing shows
      // between the encryption rows and this one.
      _panel.add(_ignoreTrailingBlanksTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_ignoreTrailingBlanksLabel, 1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(new JSeparator(), 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _charCollationTextLabel = new SQLAnyLabel(Support.getString("LABC_CHAR_COLLATION"));
      _charCollationLabel = new SQLAnyLabel(_database.getCollation());
      _panel.add(_charCollationTextLabel, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_charCollationLabel, 1, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _charCharSetTextLabel = new SQLAnyLabel(Support.getString("LABC_CHAR_CHARSET"));
      _charCharSetLabel = new SQLAnyLabel(_database.getCharSet());
      _panel.add(_charCharSetTextLabel, 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_charCharSetLabel, 1, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _charCaseSensitivityTextLabel = new SQLAnyLabel(Support.getString("LABC_CHAR_CASE_SENSITIVITY"));
      _charCaseSensitivityLabel = new SQLAnyLabel(_database.getCharCaseSensitivity().getLocalizedName());
      _panel.add(_charCaseSensitivityTextLabel, 0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_charCaseSensitivityLabel, 1, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _ncharCollationTextLabel = new SQLAnyLabel(Support.getString("LABC_NCHAR_COLLATION"));
      _ncharCollationLabel = new SQLAnyLabel(_database.getNcharCollation());
      _panel.add(_ncharCollationTextLabel, 0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_ncharCollationLabel, 1, 8, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _ncharCharSetTextLabel = new SQLAnyLabel(Support.getString("LABC_NCHAR_CHARSET"));
      _ncharCharSetLabel = new SQLAnyLabel(_database.getNcharCharSet());
      _panel.add(_ncharCharSetTextLabel, 0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_ncharCharSetLabel, 1, 9, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _ncharCaseSensitivityTextLabel = new SQLAnyLabel(Support.getString("LABC_NCHAR_CASE_SENSITIVITY"));
      _ncharCaseSensitivityLabel = new SQLAnyLabel(_database.getNcharCaseSensitivity().getLocalizedName());
      _panel.add(_ncharCaseSensitivityTextLabel, 0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_ncharCaseSensitivityLabel, 1, 10, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _panel.add(new JSeparator(), 0, 11, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _checkpointUrgencyTextLabel = new SQLAnyLabel(Support.getString("LABC_CHECKPOINT_URGENCY"));
      // String painting is on so the bar shows the percentage text set in _refreshProgressBars
      // rather than Swing's default text.
      _checkpointUrgencyProgressBar = new JProgressBar();
      _checkpointUrgencyProgressBar.setStringPainted(true);
      _panel.add(_checkpointUrgencyTextLabel, 0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      // A weightx of 1.0 on the bars lets them take the extra width when the dialog is resized.
      _panel.add(_checkpointUrgencyProgressBar, 1, 12, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _recoveryUrgencyTextLabel = new SQLAnyLabel(Support.getString("LABC_RECOVERY_URGENCY"));
      _recoveryUrgencyProgressBar = new JProgressBar();
      _recoveryUrgencyProgressBar.setStringPainted(true);
      _panel.add(_recoveryUrgencyTextLabel, 0, 13, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_recoveryUrgencyProgressBar, 1, 13, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _refreshButton = new SybButton(Support.getString("DATABASE_PROP_BTTN_REFRESH"));
      // The refresh button sits in column 2 with a height of 2, so it spans both urgency rows
      // beside the bars.
      _panel.add(_refreshButton, 2, 12, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _panel.add(Box.createGlue(), 0, 18, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

      // Initialize components
      _init();
    }

    // Perform initialization
    protected void _init()
    {
      // Refresh on button click or F5
      _refreshButton.addActionListener(this);
      // F5 is bound while the dialog window has focus, and it goes to the same actionPerformed as
      // a click.
      _refreshButton.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    // Refresh progress bars
    protected void _refreshProgressBars()
    {
      // Reused for both readings; each is written to its bar before the next query runs.
      int value;

      // Refresh checkpoint urgency and recovery urgency progress bars
      try
      {
        // Set checkpoint urgency
        value = _database.getCheckpointUrgency();
        // JProgressBar's default range is 0 to 100, so the value is shown as a percentage. For
        // example, 42 fills the bar to 42 and puts "42" into the LABL_PERCENTAGE message.
        _checkpointUrgencyProgressBar.setValue(value);
        _checkpointUrgencyProgressBar.setString(MessageText.format(Support.getString("LABL_PERCENTAGE"),
                                                new Object[]{ String.valueOf(value) }));
      }
      catch(SAException e)
      {
        // On failure an error is shown and this bar keeps its previous value and text; the
        // recovery reading below is still tried.
        Support.showSAException(getJDialog(), e, Support.getString("DATABASE_ERRM_LOAD_CHECKPOINT_URGENCY_FAILED"));
      }

      // A separate try block, so a failed checkpoint query does not stop the recovery urgency from
      // being shown.
      try
      {
        // Set recovery urgency
        value = _database.getRecoveryUrgency();
        _recoveryUrgencyProgressBar.setValue(value);
        _recoveryUrgencyProgressBar.setString(MessageText.format(Support.getString("LABL_PERCENTAGE"),
                                              new Object[]{ String.valueOf(value) }));
      }
      catch(SAException e)
      {
        Support.showSAException(getJDialog(), e, Support.getString("DATABASE_ERRM_LOAD_RECOVERY_URGENCY_FAILED"));
      }
    }

    // Method called when the page becomes active
     @Override
    public boolean onSetActive()
    {
      // Refresh progress bars
      _refreshProgressBars();
      
      // The urgencies are queried each time this tab becomes active, so coming back to the tab
      // shows current values. The base class handling then decides the return value.
      return super.onSetActive();
    }

    // Display help for this page
    public void showHelp()
    {
      // Opens the help topic for the Settings tab.
      Support.showHelpIndex("HELP_SA_DATABASE_PROP_SETTINGS", _dialogSupport);
    }
    
     @Override
    public void releaseResources()
    {
      // The listener and the F5 binding are removed while the button reference is still valid, and
      // only then are the fields cleared.
      _refreshButton.removeActionListener(this);
      _refreshButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
      _encryptionTypeTextLabel = null;
      _encryptionTypeLabel = null;
      _encryptionScopeTextLabel = null;
      _encryptionScopeLabel = null;
      _ignoreTrailingBlanksTextLabel = null;
      _ignoreTrailingBlanksLabel = null;
      _charCollationTextLabel = null;
      _charCollationLabel = null;
      _charCharSetTextLabel = null;
      _charCharSetLabel = null;
      _charCaseSensitivityTextLabel = null;
      _charCaseSensitivityLabel = null;
      _ncharCollationTextLabel = null;
      _ncharCollationLabel = null;
      _ncharCharSetTextLabel = null;
      _ncharCharSetLabel = null;
      _ncharCaseSensitivityTextLabel = null;
      _ncharCaseSensitivityLabel = null;
      _checkpointUrgencyTextLabel = null;
      _checkpointUrgencyProgressBar = null;
      _recoveryUrgencyTextLabel = null;
      _recoveryUrgencyProgressBar = null;
      _refreshButton = null;
      super.releaseResources();
    }

    // Event handlers
    // --------------
    @Override
    public void actionPerformed(ActionEvent evt)
    {
      // Only the refresh button is acted on; events from any other source are ignored.
      Object source = evt.getSource();
      if(source == _refreshButton)
      {
        // Refresh the progress bars
        _refreshProgressBars();
      }
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
      // Mark page as modified and update components if necessary
      setModified(true);
      // Any item event delivered to this page marks it modified and then runs enableComponents.
      enableComponents();
    }
  }

  // Extended Info page
  // ------------------
  protected class ExtendedInfoPage extends SQLAnyBasePropertiesPageController implements ActionListener, ListSelectionListener
  {
    /**
     * A two-column name and value table of database-level properties, plus a panel that shows the
     * selected property's description.
     */
    protected SQLAnyLabel _propertiesTextLabel;
    protected SQLAnyTable _propertiesTable;
    protected SybButton _refreshButton;
    protected SQLAnyDescriptionPanel _descriptionPanel;

    // Dialog constructor
    protected ExtendedInfoPage(SCDialogSupport dialogSupport) throws SAException
    {
      // Loading the properties in _init can throw SAException, which passes up through the outer
      // constructor to showDialog.
      super(dialogSupport, Support.getString("TABP_EXTENDED_INFO"));

      // Create components
      _propertiesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                                   new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
                                                             Support.getString("TBLH_NAME_TTIP")),
                                   new SQLAnyTableColumnInfo(Support.getString("TBLH_VALUE"),
                                                             Support.getString("TBLH_VALUE_TTIP"))});
      // Single selection keeps the description panel tied to exactly one property.
      _propertiesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The size is set on the scroll pane, not the table, because the pane is what goes into the
      // grid: 500 by 300 pixels before any resize.
      _propertiesTable.getScrollPane().setPreferredSize(new Dimension(500, 300));

      _propertiesTextLabel = new SQLAnyLabel(Support.getString("DATABASE_PROP_SNCM_PROPERTIES"));
      // Ties the caption to the table, so the caption's mnemonic and accessibility name refer to
      // it.
      _propertiesTextLabel.setLabelFor(_propertiesTable);
      _refreshButton = new SybButton(Support.getString("DATABASE_PROP_BTTN_REFRESH_PROPERTIES"));

      _panel.add(_propertiesTextLabel,            0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,      GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      // The table's scroll pane has both weights at 1.0, so on this page it, not a glue row,
      // absorbs extra width and height.
      _panel.add(_propertiesTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,      GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
      // The refresh button sits in column 1 under the table, anchored to the upper right of its
      // cell.
      _panel.add(_refreshButton,                  1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _descriptionPanel = new SQLAnyDescriptionPanel();
      // The description panel stretches across the full width below the button.
      _panel.add(_descriptionPanel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      // Initialize components
      _init();
    }

    // Perform initialization
    protected void _init() throws SAException
    {
      // One row per property, in list order. Column 0 holds the icon and name, with the
      // description stored as user data; column 1 holds the raw value. _refreshProperties relies
      // on this order.
      for(SAProperty property : _database.getDatabaseLevelProperties())
        _propertiesTable.addRow(new Object[]{ new SQLAnyIconTextUserData(ICON_PROPERTIES, property.name, property.description), property.value });

      // Runs before anything is selected, so the row is -1 and the panel is cleared. onSetActive
      // selects the first row later.
      _showPropertyDescription();

      // Register the handlers
      _propertiesTable.addListSelectionListener(this);
      // Selection changes and refresh requests (button or F5) are hooked up only after the rows
      // are in place.
      _refreshButton.addActionListener(this);
      _refreshButton.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    // Show the selected property description
    protected void _showPropertyDescription()
    {
      // The index is in view coordinates; -1 means nothing is selected.
      int row = _propertiesTable.getSelectedRow();
      String name = null;
      String description = null;

      if(row != -1)
      {
        name = _propertiesTable.getTextAt(row, 0);
        // The user data in column 0 is the description passed as the third argument to
        // SQLAnyIconTextUserData in _init.
        description = (String)_propertiesTable.getUserDataAt(row, 0);
        // A placeholder replaces a description that is null, blank, or identical to the name. For
        // example, a property whose description text equals its name shows
        // LABL_NO_DESCRIPTION_AVAILABLE instead.
        if(description == null || description.trim().isEmpty() || description.equals(name))
          description = Support.getString("LABL_NO_DESCRIPTION_AVAILABLE");
      }
      
      // With no selection, both name and description are null, which empties the panel.
      _descriptionPanel.setName(name);
      _descriptionPanel.setDescription(description);
    }

    // Refresh properties
    protected void _refreshProperties()
    {
      // Update the values of all the properties in the table
      int row = 0;
      
      // The counter walks the reloaded list as model rows 0, 1, 2 and so on, matching the order
      // _init added them. Each index is turned into a view index because JTable.setValueAt takes
      // view coordinates. If the user has sorted the table, model row 0 may be shown at view row
      // 5, and its value goes there.
      try
      {
        for(SAProperty property : _database.getDatabaseLevelProperties())
        {
          int viewRow = _propertiesTable.convertRowIndexToView(row++);
          // Only the value column is rewritten; names and descriptions stay as loaded in _init.
          _propertiesTable.setValueAt(property.value, viewRow, 1);
        }
      }
      catch(SAException e)
      {
        // On failure, rows already written keep their new values and the rest keep their old ones;
        // the error is shown with the SAException's own message.
        Support.showSAException(getJDialog(), e);
      }
    }

    // Method called when the page becomes active
     @Override
    public boolean onSetActive()
    {
      // Select the first row if nothing is selected
      if(_propertiesTable.getRowCount() > 0 && _propertiesTable.getSelectedRow() == -1)
        _propertiesTable.selectRow(0);
      
      // Selecting row 0 fires valueChanged, which fills the description panel. When the user comes
      // back to the tab, an existing selection is left as it is.
      return super.onSetActive();
    }

    // Display help for this page
    public void showHelp()
    {
      // Opens the help topic for the Extended Info tab.
      Support.showHelpIndex("HELP_SA_DATABASE_PROP_EXTENDED", _dialogSupport);
    }

     @Override
    public void releaseResources()
    {
      // Listeners and the F5 binding are removed and the table is destroyed before the references
      // are cleared.
      _propertiesTable.removeListSelectionListener(this);
      _refreshButton.removeActionListener(this);
      _refreshButton.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
      _propertiesTable.destroy();
      _propertiesTextLabel = null;
      _propertiesTable = null;
      _refreshButton = null;
      _descriptionPanel = null;
      super.releaseResources();
    }

    // Event handlers
    // --------------
    @Override
    public void actionPerformed(ActionEvent evt)
    {
      // Refresh the properties
      _refreshProperties();
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
      // Any selection change, including intermediate adjustments, reloads the description from
      // whatever row is selected at that moment.
      _showPropertyDescription();
    }
  }

  // SQLRemote page
  // --------------
  protected class SQLRemotePage extends SQLAnyBasePropertiesPageController implements ActionListener, ItemListener, DocumentListener
  {
    /**
     * The user currently chosen as publisher, or null when there is none. It is set by the user
     * scan in _init, replaced by _changePublisher, and passed to the user set in deploy.
     */
    protected SAUser _publisher;
    /**
     * The user currently chosen as the consolidated user, or null. It follows the same path
     * through _init, _changeConsolidatedUser and deploy.
     */
    protected SAUser _consolidatedUser;
    /**
     * Each group box holds an enable checkbox above a nested detail panel; enableComponents turns
     * a panel's controls on or off from its checkbox.
     */
    protected SQLAnyGroupBoxGridBagPanel _publisherPanel;
    protected SybCheckBox _enablePublisherCheckBox;
    protected SQLAnyLabel _publisherNameTextLabel;
    protected SQLAnyLabel _publisherNameLabel;
    protected SybButton _changePublisherButton;
    protected SQLAnyGroupBoxGridBagPanel _consolidatedDatabasePanel;
    protected SybCheckBox _enableConsolidatedCheckBox;
    protected SQLAnyLabel _consolidatedUserTextLabel;
    protected SQLAnyLabel _consolidatedUserLabel;
    protected SybButton _changeConsolidatedUserButton;
    protected SQLAnyLabel _messageTypeTextLabel;
    /**
     * The items are icon-text wrappers that Support.createITU builds from the database's message
     * types in _init.
     */
    protected SQLAnyComboBox<SQLAnyIconTextUserData> _messageTypeComboBox;
    protected SQLAnyLabel _addressTextLabel;
    protected SQLAnyTextField _addressTextField;
    protected SQLAnyLabel _sendFrequencyTextLabel;
    protected SybRadioButton _sendThenCloseRadioButton;
    protected SybRadioButton _sendEveryRadioButton;
    /**
     * Both time fields use STR_MASK; only the one whose radio button is selected is editable,
     * checked and saved.
     */
    protected SQLAnyMaskedTextField _sendEveryMaskedTextField;
    protected SybRadioButton _sendDailyRadioButton;
    protected SQLAnyMaskedTextField _sendDailyMaskedTextField;
    protected SQLAnyLabel _subscribersTextLabel;
    /**
     * The subscriber and subscription counts are display-only and are filled once in _init.
     */
    protected SQLAnyLabel _subscribersLabel;
    protected SQLAnyLabel _subscriptionsTextLabel;
    protected SQLAnyLabel _subscriptionsLabel;
    protected SQLAnyLabel _startedSubscriptionsTextLabel;
    protected SQLAnyLabel _startedSubscriptionsLabel;

    // Dialog constructor
    protected SQLRemotePage(SCDialogSupport dialogSupport) throws SAException
    {
      super(dialogSupport, Support.getString("TABP_SQL_REMOTE"));

      // Initialize default data
      _publisher = null;
      _consolidatedUser = null;
      
      // Create components
      _publisherPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("DATABASE_PROP_TPNL_PUBLISHER"));
      _enablePublisherCheckBox = new SybCheckBox(Support.getString("DATABASE_PROP_CHKB_ENABLE_PUBLISHER"));

      // The checkbox spans the full row above the indented detail panel.
      _publisherPanel.add(_enablePublisherCheckBox, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

      SQLAnyGridBagPanel pubDetailsPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
      _publisherNameTextLabel = new SQLAnyLabel(Support.getString("LABC_PUBLISHER"));
      _publisherNameLabel = new SQLAnyLabel();
      _changePublisherButton = new SybButton(Support.getString("DATABASE_PROP_BTTE_CHANGE_PUBLISHER"));
      pubDetailsPanel.add(_publisherNameTextLabel,  0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      pubDetailsPanel.add(_publisherNameLabel,      1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
      pubDetailsPanel.add(_changePublisherButton,   2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      
      // A full-width glue row under the publisher details takes the panel's spare width.
      pubDetailsPanel.add(Box.createGlue(),         0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

      _publisherPanel.add(pubDetailsPanel, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);
      _panel.add(_publisherPanel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
      
      _consolidatedDatabasePanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("DATABASE_PROP_TPNL_CONSOLIDATED_DB"));
      _enableConsolidatedCheckBox = new SybCheckBox(Support.getString("DATABASE_PROP_CHKB_ENABLE_CONSOLIDATED_DB"));
      
      _consolidatedDatabasePanel.add(_enableConsolidatedCheckBox, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
      
      SQLAnyGridBagPanel CDBdetailsPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
      _consolidatedUserTextLabel = new SQLAnyLabel(Support.getString("LABC_CONSOLIDATED_USER"));
      _consolidatedUserLabel = new SQLAnyLabel();
      _changeConsolidatedUserButton = new SybButton(Support.getString("DATABASE_PROP_BTTE_CHANGE_USER"));
      CDBdetailsPanel.add(_consolidatedUserTextLabel,  0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      CDBdetailsPanel.add(_consolidatedUserLabel,      1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
      CDBdetailsPanel.add(_changeConsolidatedUserButton,   2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      // The combo box is created before its caption so setLabelFor can point at it.
      _messageTypeComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
      _messageTypeTextLabel = new SQLAnyLabel(Support.getString("DATABASE_PROP_LBCM_MESSAGE_TYPE"));
      _messageTypeTextLabel.setLabelFor(_messageTypeComboBox);
      CDBdetailsPanel.add(_messageTypeTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      CDBdetailsPanel.add(_messageTypeComboBox, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

      _addressTextField = new SQLAnyTextField();
      // The address field starts 150 wide, and its weightx of 1.0 lets it grow with the dialog.
      _addressTextField.setPreferredWidth(150);
      _addressTextLabel = new SQLAnyLabel(Support.getString("DATABASE_PROP_LBCM_ADDRESS"));
      _addressTextLabel.setLabelFor(_addressTextField);
      CDBdetailsPanel.add(_addressTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      CDBdetailsPanel.add(_addressTextField, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _sendFrequencyTextLabel = new SQLAnyLabel(Support.getString("LABC_SEND_FREQUENCY"));
      // NORTHWEST keeps the caption level with the first of the three stacked radio rows.
      CDBdetailsPanel.add(_sendFrequencyTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

      SQLAnyGridBagPanel sendFreqPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
      _sendThenCloseRadioButton = new SybRadioButton(Support.getString("DATABASE_PROP_RADB_SEND_THEN_CLOSE"));
      _sendEveryRadioButton = new SybRadioButton(Support.getString("DATABASE_PROP_RADB_SEND_EVERY"));
      _sendEveryMaskedTextField = new SQLAnyMaskedTextField(STR_MASK);
      // Sizes each masked field to fit its mask.
      _sendEveryMaskedTextField.setPreferredWidthToFit();
      _sendDailyRadioButton = new SybRadioButton(Support.getString("DATABASE_PROP_RADB_SEND_DAILY"));
      _sendDailyMaskedTextField = new SQLAnyMaskedTextField(STR_MASK);
      _sendDailyMaskedTextField.setPreferredWidthToFit();

      // Make the send frequency radio buttons mutually exclusive
      SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{ _sendThenCloseRadioButton,
                                          _sendEveryRadioButton, _sendDailyRadioButton });

      // Radio buttons go in column 0 of the inner panel, and the "every" and "daily" time fields
      // sit beside their buttons in column 1.
      sendFreqPanel.add(_sendThenCloseRadioButton,    0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
      sendFreqPanel.add(_sendEveryRadioButton,        0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
      sendFreqPanel.add(_sendEveryMaskedTextField,    1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      sendFreqPanel.add(_sendDailyRadioButton,        0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
      sendFreqPanel.add(_sendDailyMaskedTextField,    1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      sendFreqPanel.add(Box.createGlue(),             0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

      CDBdetailsPanel.add(sendFreqPanel, 1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

      _consolidatedDatabasePanel.add(CDBdetailsPanel, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);
      _panel.add(_consolidatedDatabasePanel, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      // The subscription counts sit in a plain panel below the two group boxes.
      SQLAnyGridBagPanel subscriptionsPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
      _subscribersTextLabel = new SQLAnyLabel(Support.getString("LABC_SUBSCRIBERS"));
      _subscribersLabel = new SQLAnyLabel();
      subscriptionsPanel.add(_subscribersTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      subscriptionsPanel.add(_subscribersLabel,     1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _subscriptionsTextLabel = new SQLAnyLabel(Support.getString("LABC_SUBSCRIPTIONS"));
      _subscriptionsLabel = new SQLAnyLabel();
      subscriptionsPanel.add(_subscriptionsTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      subscriptionsPanel.add(_subscriptionsLabel,     1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _startedSubscriptionsTextLabel = new SQLAnyLabel(Support.getString("LABC_STARTED_SUBSCRIPTIONS"));
      _startedSubscriptionsLabel = new SQLAnyLabel();
      subscriptionsPanel.add(_startedSubscriptionsTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      subscriptionsPanel.add(_startedSubscriptionsLabel,     1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      subscriptionsPanel.add(Box.createGlue(), 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

      _panel.add(subscriptionsPanel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
      
      // Vertical glue under everything keeps the groups at the top when the dialog grows taller.
      _panel.add(Box.createGlue(), 0, 3, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

      // Initialize components
      _init();
    }

    // Perform initialization
    protected void _init() throws SAException
    {
      // Populate the message type combo box
      SASQLRemoteMessageType messageType;
      // Counts users that are remote or consolidated.
      int subscriberCount = 0;
      
      // Message types are added to the combo box in the order the type set returns them.
      for(SASQLRemoteMessageType remoteMessageType : _database.getSQLRemoteMessageTypeSet().getObjects())
      {
        messageType = remoteMessageType;
        _messageTypeComboBox.addItem(Support.createITU(messageType));
      }

      // Set default values for masked text fields
      _sendEveryMaskedTextField.setText(SAUser.SendFrequency.PERIODICALLY.getDefaultValue());
      // Both fields get their frequency's default first, and the active one is overwritten below.
      // The other keeps a usable value if the user later switches radio buttons.
      _sendDailyMaskedTextField.setText(SAUser.SendFrequency.DAILY.getDefaultValue());

      // One pass over all users finds the publisher and the consolidated user and counts
      // subscribers.
      for(SAUser user : _database.getUserSet().getObjects())
      {
        // Because of the else-if, a publisher is never also taken as the consolidated user, and if
        // several users match, the last one seen wins. For example, users P (publisher), R
        // (remote) and C (consolidated) give _publisher P, _consolidatedUser C and a subscriber
        // count of 2.
        if(user.isPublisher())
          _publisher = user;
        else if(user.isConsolidated())
          _consolidatedUser = user;

        if(user.isRemote() || user.isConsolidated())
          subscriberCount++;
      }

      // The checkbox is ticked only when a publisher exists. Otherwise the label shows the
      // parenthesized "none" string, which verify treats as the sign that no user has been chosen.
      if(_publisher != null)
      {
        _enablePublisherCheckBox.setSelected(true);
        _publisherNameLabel.setIcon(_publisher.getIcon());
        _publisherNameLabel.setText(_publisher.getDisplayName());
      }
      else
      {
        _publisherNameLabel.setIcon(null);
        _publisherNameLabel.setText(Support.getString("LABL_NONE_PARENTHESIZED"));
      }

      if(_consolidatedUser != null)
      {
        _enableConsolidatedCheckBox.setSelected(true);
        _consolidatedUserLabel.setIcon(_consolidatedUser.getIcon());
        _consolidatedUserLabel.setText(_consolidatedUser.getDisplayName());
        // Message type, address and send settings are loaded only when a consolidated user exists;
        // otherwise the controls keep their empty or default values.
        _messageTypeComboBox.setSelectedItem(_consolidatedUser.getMessageType());
        _addressTextField.setText(_consolidatedUser.getAddress());

        // The stored frequency picks the radio button. PERIODICALLY and DAILY also format
        // getSendTime as HH:mm, so a send time of 1:30 shows as "01:30"; ALWAYS leaves both fields
        // at their defaults. Any other value throws an AssertionError, which showDialog does not
        // catch because it is not an SAException.
        switch(_consolidatedUser.getSendFrequency())
        {
          case ALWAYS: _sendThenCloseRadioButton.setSelected(true);
                       break;
          case PERIODICALLY: _sendEveryRadioButton.setSelected(true);
                             _sendEveryMaskedTextField.setText(TIME_FORMAT.format(_consolidatedUser.getSendTime()));
                             break;
          case DAILY: _sendDailyRadioButton.setSelected(true);
                      _sendDailyMaskedTextField.setText(TIME_FORMAT.format(_consolidatedUser.getSendTime()));
                      break;
          default: throw new AssertionError("Unexpected send frequency: " + _consolidatedUser.getSendFrequency());
        }
      }
      else
      {
        _consolidatedUserLabel.setIcon(null);
        _consolidatedUserLabel.setText(Support.getString("LABL_NONE_PARENTHESIZED"));
      }

      // The subscriber figure comes from the user scan above, while both subscription figures come
      // straight from the database.
      _subscribersLabel.setText(String.valueOf(subscriberCount));
      _subscriptionsLabel.setText(String.valueOf(_database.getSQLRemoteSubscriptionCount()));
      _startedSubscriptionsLabel.setText(String.valueOf(_database.getStartedSQLRemoteSubscriptionCount()));

      // Register the handlers
      _enablePublisherCheckBox.addItemListener(this);
      // Listeners are attached only after every initial value is set, so the setSelected and
      // setText calls above do not reach setModified or enableComponents.
      _changePublisherButton.addActionListener(this);
      _enableConsolidatedCheckBox.addItemListener(this);
      _changeConsolidatedUserButton.addActionListener(this);
      _messageTypeComboBox.addItemListener(this);
      _addressTextField.getDocument().addDocumentListener(this);
      _sendThenCloseRadioButton.addItemListener(this);
      _sendEveryRadioButton.addItemListener(this);
      _sendEveryMaskedTextField.getDocument().addDocumentListener(this);
      _sendDailyRadioButton.addItemListener(this);
      _sendDailyMaskedTextField.getDocument().addDocumentListener(this);
    }

    // Update UI to match current state
    @Override
    public void enableComponents()
    {
      // Enablement is derived from the two checkboxes on every call; nothing is cached between
      // calls.
      boolean publisherSelected = _enablePublisherCheckBox.isSelected();
      boolean consolidatedSelected = _enableConsolidatedCheckBox.isSelected();

      _publisherNameTextLabel.setEnabled(publisherSelected);
      _publisherNameLabel.setEnabled(publisherSelected);
      _changePublisherButton.setEnabled(publisherSelected);

      _consolidatedUserTextLabel.setEnabled(consolidatedSelected);
      _consolidatedUserLabel.setEnabled(consolidatedSelected);
      _changeConsolidatedUserButton.setEnabled(consolidatedSelected);
      _messageTypeTextLabel.setEnabled(consolidatedSelected);
      _messageTypeComboBox.setEnabled(consolidatedSelected);
      _addressTextLabel.setEnabled(consolidatedSelected);
      _addressTextField.setEnabled(consolidatedSelected);
      _sendFrequencyTextLabel.setEnabled(consolidatedSelected);
      _sendThenCloseRadioButton.setEnabled(consolidatedSelected);
      _sendEveryRadioButton.setEnabled(consolidatedSelected);
      // A time field also needs its own radio button selected. For example, with the consolidated
      // box ticked and "send then close" chosen, both time fields are disabled.
      _sendEveryMaskedTextField.setEnabled(consolidatedSelected && _sendEveryRadioButton.isSelected());
      _sendDailyRadioButton.setEnabled(consolidatedSelected);
      _sendDailyMaskedTextField.setEnabled(consolidatedSelected && _sendDailyRadioButton.isSelected());
    }

    // Change the publisher through UserListDialog
    protected void _changePublisher()
    {
      // Open the UserListDialog
      List<SAUser> users = new ArrayList<SAUser>();

      // The dialog fills the list; when it returns true, the first entry becomes the publisher.
      // The enable checkbox is left untouched.
      if(UserListDialog.showDialog(getJDialog(), UserListDialog.DialogType.SET_PUBLISHER, _database, users))
      {
        // The label text is updated as well, because verify checks the label, not the field, to
        // decide whether a publisher was chosen.
        _publisher = users.get(0);
        _publisherNameLabel.setIcon(_publisher.getIcon());
        _publisherNameLabel.setText(_publisher.getDisplayName());
        setModified(true);
      }
    }

    // Change the selected consolidated user
    protected void _changeConsolidatedUser()
    {
      // Open the UserListDialog
      List<SAUser> users = new ArrayList<SAUser>();

      if(UserListDialog.showDialog(getJDialog(), UserListDialog.DialogType.SET_CONSOLIDATED_USER, _database, users))
      {
        // As with the publisher, the first returned user is taken and the label is updated so
        // verify sees a real name instead of the "none" text.
        _consolidatedUser = users.get(0);
        _consolidatedUserLabel.setIcon(_consolidatedUser.getIcon());
        _consolidatedUserLabel.setText(_consolidatedUser.getDisplayName());
        setModified(true);
      }
    }

    // Verify the page
     @Override
    public boolean verify()
    {
      // Checks run in a fixed order: publisher, then consolidated user, address and the active
      // time field. The first failure shows its message, moves focus to the control at fault and
      // returns false, so later checks are skipped.
      if(_enablePublisherCheckBox.isSelected() && _publisherNameLabel.getText().equals(Support.getString("LABL_NONE_PARENTHESIZED")))
      {
        Support.showError(getJDialog(), Support.getString("DATABASE_ERRM_PUBLISHER_EMPTY"));
        _changePublisherButton.requestFocusInWindow();
        return false;
      }

      if(_enableConsolidatedCheckBox.isSelected())
      {
        if(_consolidatedUserLabel.getText().equals(Support.getString("LABL_NONE_PARENTHESIZED")))
        {
          Support.showError(getJDialog(), Support.getString("DATABASE_ERRM_CONSOLIDATED_USER_EMPTY"));
          _changeConsolidatedUserButton.requestFocusInWindow();
          return false;
        }

        // The address is checked by raw length here and trimmed only in deploy.
        if(_addressTextField.getText().length() == 0)
        {
          Support.showError(getJDialog(), Support.getString("SRUSER_ERRM_ADDRESS_EMPTY"));
          _addressTextField.requestFocusInWindow();
          return false;
        }

        // Only the time field of the selected radio button is checked, in two steps: every mask
        // position must be filled, then SQLAnyUtils.isValid24HourTime must accept getText(false).
        if(_sendEveryRadioButton.isSelected())
        {
          // Must be fully specified
          if(!_sendEveryMaskedTextField.isFullySpecified())
          {
            Support.showError(getJDialog(), Support.getString("SRUSER_ERRM_SEND_EVERY_INVALID"));
            _sendEveryMaskedTextField.requestFocusInWindow();
            return false;
          }

          // Must be within range
          if(!SQLAnyUtils.isValid24HourTime(_sendEveryMaskedTextField.getText(false)))
          {
            Support.showError(getJDialog(), Support.getString("SRUSER_ERRM_SEND_EVERY_OUT_OF_RANGE"));
            _sendEveryMaskedTextField.requestFocusInWindow();
            return false;
          }
        }
        else if(_sendDailyRadioButton.isSelected())
        {
          // Must be fully specified
          if(!_sendDailyMaskedTextField.isFullySpecified())
          {
            Support.showError(getJDialog(), Support.getString("SRUSER_ERRM_SEND_DAILY_INVALID"));
            _sendDailyMaskedTextField.requestFocusInWindow();
            return false;
          }

          // Must be within range
          if(!SQLAnyUtils.isValid24HourTime(_sendDailyMaskedTextField.getText(false)))
          {
            Support.showError(getJDialog(), Support.getString("SRUSER_ERRM_SEND_DAILY_OUT_OF_RANGE"));
            _sendDailyMaskedTextField.requestFocusInWindow();
            return false;
          }
        }
      }
      // Reached when every enabled section passed; "send then close" needs no time, so it adds no
      // check.
      return true;
    }
    
    // Deploy the changes made on the page
    public boolean deploy()
    {
      // The publisher is written first and the consolidated user second, both through the
      // database's user set.
      SAUserSet userSet = _database.getUserSet();
      try
      {
        // An unticked publisher box sends null, and the publisher chosen in the dialog is ignored.
        if(_enablePublisherCheckBox.isSelected())
          userSet.setPublisher(_publisher);
        else
          userSet.setPublisher(null);
      }
      catch(SAException e)
      {
        // A publisher failure is reported and returns at once, so the consolidated-user step is
        // not attempted.
        Support.showSAException(getJDialog(), e);
        return false;
      }

      try
      {
        // The consolidated settings are written as a single setConsolidatedUser call.
        if(_enableConsolidatedCheckBox.isSelected())
        {
          SAUser.SendFrequency sendFreq;
          Time sendTime;
          
          // The radio buttons map to the send frequency; ALWAYS carries no time.
          if(_sendThenCloseRadioButton.isSelected())
          {
            sendFreq = SAUser.SendFrequency.ALWAYS;
            sendTime = null;
          }
          else if(_sendEveryRadioButton.isSelected())
          {
            sendFreq = SAUser.SendFrequency.PERIODICALLY;
            // TIME_FORMAT parses the masked text to a Date, and its milliseconds become a
            // java.sql.Time. For example, "01:30" gives 1:30 on the formatter's base day in the
            // default time zone.
            sendTime = new Time(TIME_FORMAT.parse(_sendEveryMaskedTextField.getText()).getTime());
          }
          else
          {
            // Any state other than the first two radio buttons is treated as DAILY.
            sendFreq = SAUser.SendFrequency.DAILY;
            sendTime = new Time(TIME_FORMAT.parse(_sendDailyMaskedTextField.getText()).getTime());
          }

          // The message type goes in as the combo box's selected string, and the address is
          // trimmed of surrounding spaces.
          userSet.setConsolidatedUser(_consolidatedUser, _messageTypeComboBox.getSelectedString(),
                                      _addressTextField.getText().trim(), sendFreq, sendTime);
        }
        else
        {
          // An unticked consolidated box clears the setting, with null for every argument.
          userSet.setConsolidatedUser(null, null, null, null, null);
        }

        // The publisher call has already run by this point, and a failure in the consolidated step
        // below does not undo it.
        return true;
      }
      catch(SAException e)
      {
        Support.showSAException(getJDialog(), e);
        return false;
      }
      catch(ParseException e)
      {
        // A time that fails to parse is reported with the USER_ERRM_MODIFY_FAILED message and the
        // exception details.
        Support.showDetailsError(getJDialog(), e, Support.getString("USER_ERRM_MODIFY_FAILED"));
        return false;
      }
    }

    // Display help for this page
    public void showHelp()
    {
      // Opens the help topic for the SQL Remote tab.
      Support.showHelpIndex("HELP_SA_DATABASE_PROP_SQL_REMOTE", _dialogSupport);
    }
    
     @Override
    public void releaseResources()
    {
      // Remove event listeners for pure UI controls
      _enablePublisherCheckBox.removeItemListener(this);
      // Removes exactly the listeners _init added, on the same components and documents.
      _changePublisherButton.removeActionListener(this);
      _enableConsolidatedCheckBox.removeItemListener(this);
      _changeConsolidatedUserButton.removeActionListener(this);
      _messageTypeComboBox.removeItemListener(this);
      _addressTextField.getDocument().removeDocumentListener(this);
      _sendThenCloseRadioButton.removeItemListener(this);
      _sendEveryRadioButton.removeItemListener(this);
      _sendEveryMaskedTextField.getDocument().removeDocumentListener(this);
      _sendDailyRadioButton.removeItemListener(this);
      _sendDailyMaskedTextField.getDocument().removeDocumentListener(this);

      // Free any SQLAnyMaskedTextField resources that are no longer needed.
      _sendEveryMaskedTextField.destroy();
      // The masked fields are destroyed after their document listeners are gone, so destroying
      // them cannot call back into this page.
      _sendDailyMaskedTextField.destroy();

      // Free references to help prevent memory leaks
      _publisher = null;
      // Every reference, including the chosen users, is cleared before the base release runs.
      _consolidatedUser = null;
      _publisherPanel = null;
      _enablePublisherCheckBox = null;
      _publisherNameTextLabel = null;
      _publisherNameLabel = null;
      _changePublisherButton = null;
      _consolidatedDatabasePanel = null;
      _enableConsolidatedCheckBox = null;
      _consolidatedUserTextLabel = null;
      _consolidatedUserLabel = null;
      _changeConsolidatedUserButton = null;
      _messageTypeTextLabel = null;
      _messageTypeComboBox = null;
      _addressTextLabel = null;
      _addressTextField = null;
      _sendFrequencyTextLabel = null;
      _sendThenCloseRadioButton = null;
      _sendEveryRadioButton = null;
      _sendEveryMaskedTextField = null;
      _sendDailyRadioButton = null;
      _sendDailyMaskedTextField = null;
      _subscribersTextLabel = null;
      _subscribersLabel = null;
      _subscriptionsTextLabel = null;
      _subscriptionsLabel = null;
      _startedSubscriptionsTextLabel = null;
      _startedSubscriptionsLabel = null;
      
      super.releaseResources();
    }

    // Event handlers
    // --------------
    @Override
    public void actionPerformed(ActionEvent evt)
    {
      // Only the two change buttons send action events to this page; each opens the matching user
      // picker.
      Object eventSource = evt.getSource();
      
      if(eventSource == _changePublisherButton)
        _changePublisher();
      else if(eventSource == _changeConsolidatedUserButton)
        _changeConsolidatedUser();
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
      // Fired by the checkboxes, radio buttons and combo box. It marks the page modified and
      // recomputes enablement; for example, unticking the consolidated box disables the whole
      // consolidated detail area at once.
      setModified(true);
      enableComponents();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
      // All three DocumentListener callbacks send their events to one handler.
      _handleDocumentEvent(e);
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
      _handleDocumentEvent(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
      _handleDocumentEvent(e);
    }

    protected void _handleDocumentEvent(DocumentEvent e)
    {
      // The source document tells which text field changed.
      Document sourceDocument = e.getDocument();
      
      // Edits to the address always mark the page modified. Edits to a time field count only while
      // its isHandlingFocusEvent() reports false, so document changes made during the field's
      // focus handling do not mark the page modified.
      if((sourceDocument == _addressTextField.getDocument()) || (
          sourceDocument == _sendEveryMaskedTextField.getDocument() &&
          !_sendEveryMaskedTextField.isHandlingFocusEvent()) ||
         (sourceDocument == _sendDailyMaskedTextField.getDocument() &&
          !_sendDailyMaskedTextField.isHandlingFocusEvent()))
        setModified(true);
    }
  }
  
  // End of inner classes
  //--------------------------------------
}
