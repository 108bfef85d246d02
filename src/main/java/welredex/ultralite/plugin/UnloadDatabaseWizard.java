/*
 * Runs a modal wizard that unloads an UltraLite database either to an XML reload file, to a SQL
 * file, into a new database, or into an existing one. Each page's verify writes the user's choices
 * into one shared UnloadParameters object, and the source page also copies that database's table
 * names and format properties into it. The reload type chosen on the type page drives routing: the
 * tables page's onWizardNext returns one of the page indexes recorded in the constructor, and each
 * page's onWizardFinish delegates to its base class only for the types whose last page it is. The
 * wizard's deploy then hands the parameters to UtilityMessagesDialog and can open a connection to
 * a newly created database.
 */
package welredex.ultralite.plugin;

import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.NumericTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import welredex.ultralite.Database;
import welredex.ultralite.SQLQuery;
import welredex.ultralite.ULProperty;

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
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard controller that builds every page as an inner class sharing _unloadParameters,
 * _sourceTables, _skipBackup and the recorded page indexes, so the pages can route to each other
 * without holding references to one another.
 */
class UnloadDatabaseWizard
  extends NewDatabaseBaseWizard
{

  // ---------------------------- FIELDS ----------------------------------

  private static final Icon WIZARD_ICON = 
    SQLAnyImageLoader.getImageIcon( "unloaddbwiz", 1005 );

  // reload types
  public static final int NEW_DATABASE = 0;
  /**
   * Reload type codes stored in UnloadParameters.reloadType by the unload type page; the routing
   * switch, the unload-to-file page, the options page and the connect page all compare against
   * these exact values.
   */
  public static final int EXISTING_DATABASE = 1;
  public static final int FILE_RELOAD = 2;
  public static final int SQL_FILE = 3;

  // keyboard action commands for the tables page
  private static final String ACTN_ADD = "0";
  /**
   * Action commands that the Insert and Delete keyboard actions on the tables page carry, so
   * actionPerformed can tell a key press from a button click when the source is a table.
   */
  private static final String ACTN_REMOVE = "1";

  /**
   * Lists only tables whose table_type is 'user'; the source page runs this on the selected source
   * database to fill _sourceTables.
   */
  private static final String SQL_SELECT_AVAILABLE_TABLES =
    "SELECT table_name FROM systable WHERE table_type ='user'";

  /**
   * The same object the base class returns from getParameters, cast once here so every page can
   * write its fields directly.
   */
  private UnloadParameters _unloadParameters;
  
  /**
   * Starts true, so the backup page's refresh and finish do nothing until the existing-database
   * page clears the flag for a database whose file name lacks the wce: prefix.
   */
  private boolean _skipBackup = true;

  // wizard pages
  private SQLAnyBaseWizardPageController _tablesPage;
  /**
   * Held as fields so other pages can call setRefresh or refresh on them after the reload type or
   * source database changes.
   */
  private SQLAnyBaseWizardPageController _unloadToFilePage;
  private SQLAnyBaseWizardPageController _backupPage;

  /**
   * One-based page numbers returned from onWizardNext to jump straight to a page; the constructor
   * fills them in as it places each page.
   */
  private int _unloadToFilePageIndex;
  private int _newDatabasePageStartIndex;
  private int _existingDatabasePageIndex;
  private int _connectPageIndex;

  // ---------------------- WIZARD DIALOG ----------------------

  static boolean showDialog(
    Window parent )
  {
    // Opens the wizard with no source database preselected.
    return showDialog( parent, null );
  }
  
  static boolean showDialog(
    Window parent, Database db )
  {
    // support for wizard dialog
    SCDialogSupport dialogSupport = Support.createDialogSupport( parent );
    // When the preference is false the intro page is left out, so the page count and every
    // recorded index shift down by one.
    boolean showIntroPage = Support.getBooleanPreference( Support.getProfile(), 
      "ShowUnloadDatabaseWizIntro", true );
    // Eight pages plus the optional intro; the constructor places seven (or eight with the intro)
    // before the connect page, and the fifth argument to the base constructor matches that count.
    int numberOfPages = 8 + (showIntroPage ? 1 : 0);

    // dialog controller for wizard
    dialogSupport.setDialogController(
      new UnloadDatabaseWizard( dialogSupport, showIntroPage, numberOfPages, db ) );

    // Set title.
    dialogSupport.setTitle( Support.getString( "UNLOAD_WIZ_WINT" ) );
    // Allow resizing.
    dialogSupport.setResizable( true );
    dialogSupport.setStandardButtons( true );
    dialogSupport.setHelpButton( false );
    dialogSupport.setModal( true );

    // render wizard dialog
    return dialogSupport.render();
  }
  
  // ---------------------------- PUBLIC METHODS ----------------------------

  UnloadDatabaseWizard(
    SCDialogSupport dialogSupport,
    boolean showIntroPage,
    int numberOfPages,
    Database db )
  {
    // BasicWizard
    super( dialogSupport, false, true, numberOfPages, showIntroPage 
      ? 8 
      : 7, 
      new UnloadParameters(), WIZARD_ICON );

    // dialog prarameters
    _unloadParameters = ( UnloadParameters ) getParameters();

    // create wizard pages
    int page = 0;

    // intro page (optional)
    if( showIntroPage ) {
      // The intro page takes slot 0 only when shown; every later page moves up one slot because
      // page is post-incremented.
      _pageControllers[page++] = new UnloadDatabaseWizIntroPage( dialogSupport );
    }

    // general pages
    _pageControllers[page++] = new UnloadDatabaseWizFromULDBPage( dialogSupport, _unloadParameters.fromDB, db );
    _pageControllers[page++] = new UnloadDatabaseWizUnloadTypePage( dialogSupport );
    // The tables page must exist before any page's verify runs, because both the source page and
    // the type page call setRefresh on it.
    _pageControllers[page++] = _tablesPage = new UnloadDatabaseWizTablesPage( dialogSupport );
    _pageControllers[page++] = _unloadToFilePage = new UnloadDatabaseWizUnloadToFilePage( dialogSupport );
    // Read after the post-increment: page numbers count from 1, so it names the unload-to-file
    // page. The tables page returns it for both FILE_RELOAD and SQL_FILE.
    _unloadToFilePageIndex = page;
    // The options page is placed right after the unload-to-file page, so moving forward from the
    // file page reaches it without an explicit jump.
    _pageControllers[page++] = new UnloadDatabaseWizOptionsPage( dialogSupport );

    // current existing database pages
    _pageControllers[page++] = new UnloadDatabaseWizULExistingDBPage( dialogSupport, _unloadParameters.toDB );
    // Set after the existing-database page is added, so, counted from 1, it names that page.
    // The tables page returns it for EXISTING_DATABASE.
    _existingDatabasePageIndex = page;
    // After the backup page is placed, page is 8 with the intro and 7 without, so
    // _newDatabasePageStartIndex becomes 9 or 8, the first one-based slot after the backup page,
    // which the tables page returns for NEW_DATABASE.
    _pageControllers[page++] = _backupPage = new UnloadDatabaseWizBackupPage( dialogSupport );

    // new database pages
    _newDatabasePageStartIndex = page + 1;

    // connect page
    page = getNextPage();
    // The connect page's slot comes from getNextPage rather than from the running count, so it
    // sits after any pages the base class places in between.
    _pageControllers[page++] = _connectPage = new UnloadDatabaseWizConnectPage( dialogSupport );
    // Recorded after the connect page's post-increment, so, counted from 1, it names the connect
    // page. The options, backup and existing-database pages all return it from onWizardNext.
    _connectPageIndex = page;

  }
  
  /**
   * Adds nothing to the base class cleanup; each page releases its own listeners in its own
   * releaseResources.
   */
  public void releaseResources()
  {
    super.releaseResources();
  }

  /**
   * Builds connection details for the database just created: its file name from the parameters,
   * the database name shown on the connect page, and fixed DBA credentials.
   */
  protected UltraLiteConnectionInfo createNewDatabaseConnectionInfo( String name )
  {
    UltraLiteConnectionInfo connectionInfo = new UltraLiteConnectionInfo();
    connectionInfo.setConnectionName( Support.createConnectionName() );
    connectionInfo.setDatabaseFileName( _unloadParameters.databaseFileName );
    connectionInfo.setUserName( "DBA" );
    connectionInfo.setPassword( "sql" );
    connectionInfo.setDatabaseName( name );
    // encryption
    if( _unloadParameters.encrypt && _unloadParameters.encryptionKey != null ) {
      // The key is copied from the source database by gatherProperties and applied only when
      // encrypt is set and a key exists; an encrypted source with a null key yields no key here.
      connectionInfo.setDBKey( _unloadParameters.encryptionKey );
    }
    return connectionInfo;
  }

  /**
   * Runs the unload through UtilityMessagesDialog, then finishes both database holders and, only
   * for a successful reload into a new database with Connect checked, opens a connection.
   */
  public boolean deploy()
  {
    // Both holders begin deploying before the dialog runs and end after it, so each beginDeploy is
    // paired with an endDeploy whatever the dialog returns.
    _unloadParameters.fromDB.beginDeploy();
    _unloadParameters.toDB.beginDeploy();
    boolean unload = UtilityMessagesDialog.showDialog( getJDialog(),
      _unloadParameters );

    // The source database is ended with false and no name, so it is never connected to here.
    _unloadParameters.fromDB.endDeploy(getJDialog(), false, null);
    // The target is connected only when the unload succeeded and the user asked to connect, under
    // the name typed on the connect page.
    _unloadParameters.toDB.endDeploy(getJDialog(),(_unloadParameters.connect && unload), 
      _unloadParameters.connectDatabaseName);

    // File reload and SQL file targets have no database to connect to, and an existing target
    // database is handled by endDeploy above, so only a new database reaches Support.connect.
    if( unload && _unloadParameters.connect
      && _unloadParameters.reloadType != FILE_RELOAD
      && _unloadParameters.reloadType != SQL_FILE
      && _unloadParameters.toDB.isNewDatabase() ) {
      // Create connection info that connects to the new database.
      UltraLiteConnectionInfo connectionInfo =
        createNewDatabaseConnectionInfo( _unloadParameters.connectDatabaseName );
      // Connect to the database.
      Support.connect( getJDialog(), connectionInfo, false, true, null );
    }

    // Closes the dialog only when the unload succeeded; on failure the wizard stays open.
    return Support.closeOnSuccess( _dialogSupport, unload );
  }

  /**
   * Releases both database holders before the base class cancels, so any source or target opened
   * while browsing the pages is let go.
   */
  public boolean cancel()
  {
    _unloadParameters.fromDB.release();
    _unloadParameters.toDB.release();
    return super.cancel();
  }

  // ---------------------------- WIZARD PAGES ----------------------------

  // ********* intro page *********

  static class UnloadDatabaseWizIntroPage
    extends SQLAnyBaseWizardPageController
  {

    // do not show wizard again check box
    SybCheckBox doNotShowAgainCheckBox;

    /**
     * Optional first page carrying a description and a checkbox that controls whether the intro is
     * shown next time.
     */
    UnloadDatabaseWizIntroPage( SCDialogSupport dialogSupport )
    {
      super( dialogSupport, WIZARD_ICON,
        Support.getString( "UNLOAD_WIZ_TITLE_INTRO" ),
        Support.getString( "UNLOAD_WIZ_DESCR_INTRO" ) );

      // intro information label
      SybMultiLineLabel introMultiLineLabel = new SybMultiLineLabel(
        Support.getString( "UNLOAD_WIZ_SENT_INTRO" ) );
      // The label spans the row with horizontal weight 1, so it wraps to the dialog width.
      _panel.add( introMultiLineLabel,
        1, 1,
        GridBagConstraints.REMAINDER, 1,
        1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS,
        0, 0 );

      // Vertical glue with weight 1 takes up spare height and pushes the checkbox to the bottom of
      // the page.
      _panel.add( javax.swing.Box.createGlue(),
        1, 2,
        GridBagConstraints.REMAINDER, 1,
        0, 1,
        GridBagConstraints.CENTER,
        GridBagConstraints.VERTICAL,
        SQLAnyPanelConstants.INSETS_NONE,
        0, 0 );

      // do not show again check box
      doNotShowAgainCheckBox = new SybCheckBox(
        Support.getString( "UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN" ) );
      _panel.add( doNotShowAgainCheckBox,
        1, 3,
        GridBagConstraints.REMAINDER, 1,
        0, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
    }

    /**
     * Saves the preference read by showDialog; checking the box stores false, so the next wizard
     * omits this page and numbers every other page one lower.
     */
    public boolean deploy()
    {
      // Set show wizard preference.  Negate selection because checkbox
      // is "Do not show page ..."
      Support.setBooleanPreference( Support.getProfile(),
        "ShowUnloadDatabaseWizIntro",
        !doNotShowAgainCheckBox.isSelected() );
      return true;
    }

    public void releaseResources()
    {
      super.releaseResources();
    }
  }

  // ********* from database page *********

  class UnloadDatabaseWizFromULDBPage
    extends CommonWizOpenDatabasePage
  {

    /**
     * Source database page; GUI_NO_NEW_DATABASE keeps it to existing databases, and db, when
     * given, is the database offered first.
     */
    UnloadDatabaseWizFromULDBPage( 
      SCDialogSupport dialogSupport, 
      CommonWizExistingDatabase currentExistingDB,
      Database db )
    {
      super( dialogSupport, WIZARD_ICON, 
        "UNLOAD_WIZ_TITLE_FROM_ULDB", 
        "UNLOAD_WIZ_DESCR_FROM_ULDB", 
        "UNLOAD_WIZ_SENT_SELECT_FROM_DB", 
        "UNLOAD_WIZ_EXIST_DB_INFO_WINT",
        GUI_NO_NEW_DATABASE, 
        32,
        db,
        currentExistingDB );
    }

    /**
     * Called when the user picks the source database; the name recorded here is later compared
     * with the target name on the existing-database page.
     */
    protected void databaseSelected( Database db )
    {
      _unloadParameters.fromDatabaseName = db.getName();

      // Properties are read before tables; both read from the same db, and neither depends on the
      // other.
      gatherProperties(db);
      gatherTables(db);
    }

    /**
     * Rebuilds _sourceTables from scratch each time, so picking another source discards the
     * previous database's table names.
     */
    private void gatherTables(Database db) {
      _sourceTables = new ArrayList<String>();
      SQLQuery query = db.createQuery();
      try {
        // Each row holds one table name in column 1, read in query order and kept in that order
        // for the tables page.
        query.open(SQL_SELECT_AVAILABLE_TABLES);        
        for(; query.next() ; ) {
          String table = query.getString(1);
          _sourceTables.add(table);
        }
      } catch (SQLException s) {
        } finally {
          // The query is closed in finally whether the loop ends normally or with an exception.
          query.close();
        }
    }

    /**
     * Copies encryption, page size, collation, character set and format settings from the source
     * so a new target database can default to them.
     */
    private void gatherProperties(Database db) {
      // Set the encryption key to be used as the default encryption key
      // for the new database.
      _unloadParameters.encryptionKey = db.getEncryptionKey();
      _unloadParameters.encryptionAlgorithm = db.getEncryptionType();
      _unloadParameters.pageSize = db.getPageSize();
      // Encryption is inferred from the algorithm code alone: any non-zero type sets encrypt,
      // while 0 leaves it false even if a key was returned.
      _unloadParameters.encrypt = (_unloadParameters.encryptionAlgorithm != 0);
      _unloadParameters.collationName = db.getCollationLabel();
      _unloadParameters.caseSensitiveValues = db.isCaseSensitive();
      
      // A null collation or null character set gives false; otherwise either test suffices, so
      // collation UTF8BIN with any character set, or any collation with charset UTF-8, gives true.
      if((_unloadParameters.collationName == null) || (db.getCharSet() == null)) {
        _unloadParameters.useUTF8CharSet = false;
      } else {
        _unloadParameters.useUTF8CharSet = _unloadParameters.collationName.equals("UTF8BIN") ||
                                                    db.getCharSet().equals("UTF-8");
      }

      // Each recognized property name overwrites one parameter; names not listed leave the
      // parameters untouched, and CharSet is matched but ignored since the character set came from
      // getCharSet above.
      try {
        Collection<ULProperty> properties = db.getDatabaseLevelProperties();
        for(ULProperty prop : properties)
        {
          // Switching on a String compares with equals, so property names must match these cases
          // exactly, e.g. MaxHashSize but not maxhashsize.
          switch(prop.name)
          {
            case "date_format":
                _unloadParameters.dateFormat = prop.value;
                break;
            case "time_format":
                _unloadParameters.timeFormat = prop.value;
                break;
            case "timestamp_format":
                _unloadParameters.timestampFormat = prop.value;
                break;
            case "timestamp_with_time_zone_format":
                _unloadParameters.timestampTZFormat = prop.value;
                break;
            case "date_order":
                _unloadParameters.dateOrder = prop.value;
                break;
            case "precision":
                // Integer.valueOf parses decimal text only, so values like "30" become 30.
                _unloadParameters.precision = Integer.valueOf(prop.value);
                break;
            case "scale":
                _unloadParameters.scale = Integer.valueOf(prop.value);
                break;
            case "nearest_century":
                _unloadParameters.nearestCentury = Integer.valueOf(prop.value);
                break;
            case "timestamp_increment":
                _unloadParameters.timestampIncrement = Integer.valueOf(prop.value);
                break;
            case "MaxHashSize":
                _unloadParameters.maxHashSize = Integer.valueOf(prop.value);
                break;
            case "CharSet":
                break;
            case "ChecksumLevel":
                _unloadParameters.checksumLevel = prop.value;
                break;
            case "global_database_id":
                _unloadParameters.databaseID = Integer.valueOf(prop.value);
                break;
          }
        }
      } catch(SQLException sqle) {

      }
    }

    /**
     * Once the base class accepts the chosen source, the connect and tables pages are flagged with
     * setRefresh so they are rebuilt from the new source's name and table list.
     */
    public boolean verify()
    {
      // _connectPage is assigned last in the wizard constructor, so this check fails only if
      // verify runs before construction has finished.
      if( super.verify() && _connectPage != null ) {
        refreshPages();
        _connectPage.setRefresh();
        _tablesPage.setRefresh();
        return true;
      }
      return false;
    }

    /**
     * Returning true lets Finish proceed from this page without further checks.
     */
    public boolean onWizardFinish()
    {      
      return true;
    }

  }

  /**
   * Table names of the chosen source, written by gatherTables and read by the tables page's
   * _filterTables; it stays null until a source database has been selected, so the tables page
   * must not refresh before that.
   */
  private ArrayList<String> _sourceTables;

  // ********* unload type page *********

  class UnloadDatabaseWizUnloadTypePage
    extends SQLAnyBaseWizardPageController
  {

    /**
     * The four buttons share one group, so exactly one reload type is chosen; _init selects the
     * reload file option by default.
     */
    SybRadioButton reloadFileRadioButton;
    SybRadioButton sqlFileRadioButton;
    SybRadioButton newDatabaseRadioButton;
    SybRadioButton existingDatabaseRadioButton;

    /**
     * Asks where the unloaded data should go; its verify sets the reload type that routes every
     * later page.
     */
    private UnloadDatabaseWizUnloadTypePage(
      SCDialogSupport dialogSupport )
    {
      super( dialogSupport, WIZARD_ICON,
        Support.getString( "UNLOAD_WIZ_TITLE_TYPE" ),
        Support.getString( "UNLOAD_WIZ_DESCR_TYPE" ) );

      // selection text label
      SybMultiLineLabel typeMultiLineLabel = new SybMultiLineLabel(
        Support.getString( "UNLOAD_WIZ_SENT_RELOAD_TYPE" ) );
      _panel.add( typeMultiLineLabel,
        1, 0,
        GridBagConstraints.REMAINDER, 1,
        1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS,
        0, 0 );

      // reload type radio buttons
      reloadFileRadioButton = new SybRadioButton(
        Support.getString( "UNLOAD_WIZ_RADB_RELOAD_FILE" ) );
      SybMultiLineLabel reloadFileRadioButtonMultiLineLabel =
        new SybMultiLineLabel(
        Support.getString( "UNLOAD_WIZ_SENT_RELOAD_FILE" ) );
      _panel.add( reloadFileRadioButton,
        1, 1, GridBagConstraints.REMAINDER, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      _panel.add( reloadFileRadioButtonMultiLineLabel,
        1, 2, GridBagConstraints.REMAINDER, 1,
        1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS_INDENT_LAST,
        0, 0 );

      // reload type radio buttons
      sqlFileRadioButton = new SybRadioButton(
        Support.getString( "UNLOAD_WIZ_RADB_RELOAD_SQL" ) );
      SybMultiLineLabel sqlFileRadioButtonMultiLineLabel =
        new SybMultiLineLabel(
        Support.getString( "UNLOAD_WIZ_SENT_RELOAD_SQL" ) );
      _panel.add( sqlFileRadioButton,
        1, 3, GridBagConstraints.REMAINDER, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      _panel.add( sqlFileRadioButtonMultiLineLabel,
        1, 4, GridBagConstraints.REMAINDER, 1,
        1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS_INDENT_LAST,
        0, 0 );

      newDatabaseRadioButton = new SybRadioButton( 
        Support.getString( "UNLOAD_WIZ_RADB_NEW_DATABASE" ) );
      SybMultiLineLabel newDatabaseMultiLineLabel = new SybMultiLineLabel( 
        Support.getString( "UNLOAD_WIZ_SENT_NEW_DATABASE" ) );
      _panel.add( newDatabaseRadioButton,
        1, 5, GridBagConstraints.REMAINDER, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      _panel.add( newDatabaseMultiLineLabel,
        1, 6, GridBagConstraints.REMAINDER, 1,
        1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS_INDENT_LAST,
        0, 0 );
      existingDatabaseRadioButton = new SybRadioButton( 
        Support.getString( "UNLOAD_WIZ_RADB_EXISTING_DATABASE" ) );
      SybMultiLineLabel existingDatabaseMultiLineLabel = new SybMultiLineLabel( 
        Support.getString( "UNLOAD_WIZ_SENT_EXISTING_DATABASE" ) );
      _panel.add( existingDatabaseRadioButton,
        1, 7, GridBagConstraints.REMAINDER, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      _panel.add( existingDatabaseMultiLineLabel,
        1, 8, GridBagConstraints.REMAINDER, 1,
        1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS_INDENT_LAST,
        0, 0 );
      // Grouping the buttons makes them mutually exclusive, which verify relies on when it falls
      // through to EXISTING_DATABASE in its final else.
      SQLAnyButtonGroup.createButtonGroup( new SybRadioButton[]{
          reloadFileRadioButton,
          sqlFileRadioButton,
          newDatabaseRadioButton,
          existingDatabaseRadioButton} );

      // glue
      _panel.add( Box.createGlue(),
        1, 9, GridBagConstraints.REMAINDER, 1,
        0, 1,
        GridBagConstraints.CENTER,
        GridBagConstraints.VERTICAL,
        SQLAnyPanelConstants.INSETS_NONE,
        0, 0 );

      // initialize UI
      _init();
    }

    /**
     * Ensures verify finds a selection even if the user moves on without touching the page.
     */
    private void _init()
    {
      reloadFileRadioButton.setSelected( true );
    }

    public void refresh()
    {
    }

    public void enableComponents()
    {
    }

    /**
     * Maps the selected button to a reload type, marks the target as a new database for every type
     * except EXISTING_DATABASE, and flags the pages whose content depends on the type.
     */
    public boolean verify()
    {
      if( reloadFileRadioButton.isSelected() ) {
        _unloadParameters.reloadType = FILE_RELOAD;
        // The inherited _enableNewDB flag is true only for NEW_DATABASE; both file types and
        // EXISTING_DATABASE clear it.
        _enableNewDB = false;
        _unloadParameters.toDB.setNewDatabase();
        // The unload-to-file page switches between XML and SQL extensions in its refresh, so it is
        // flagged only for the two file types.
        _unloadToFilePage.setRefresh();
      } else if( sqlFileRadioButton.isSelected() ) {
        _unloadParameters.reloadType = SQL_FILE;
        _enableNewDB = false;
        _unloadParameters.toDB.setNewDatabase();
        _unloadToFilePage.setRefresh();
      } else if( newDatabaseRadioButton.isSelected() ) {
        _unloadParameters.reloadType = NEW_DATABASE;
        _enableNewDB = true;
        _unloadParameters.toDB.setNewDatabase();
      } else {
        // Only this branch leaves toDB untouched, so the target keeps whatever existing database
        // the existing-database page selects.
        _unloadParameters.reloadType = EXISTING_DATABASE;
        _enableNewDB = false;
      }
      // Flagged for every type because the tables page disables Data only for NEW_DATABASE.
      _tablesPage.setRefresh();
      return true;
    }

    public void releaseResources()
    {
      super.releaseResources();
    }
  }

  // ********* unload to file page *********

  private class UnloadDatabaseWizUnloadToFilePage
    extends SQLAnyBaseWizardPageController
    implements DocumentListener
  {

    // file name text field
    SQLAnyFileNameEditor reloadFileNameEditor;

    // completed title and message label
    SybLabel finishTextLabel;

    /**
     * Asks for the output file for FILE_RELOAD and SQL_FILE; the same page serves both, set up
     * differently by refresh.
     */
    private UnloadDatabaseWizUnloadToFilePage(
      SCDialogSupport dialogSupport )
    {
      super( dialogSupport, WIZARD_ICON,
        Support.getString( "UNLOAD_WIZ_TITLE_XMLFILE" ),
        Support.getString( "UNLOAD_WIZ_DESCR_XMLFILE" ),
        32 );

      // reload file name
      SybMultiLineLabel nameSybMultiLineLabel = new SybMultiLineLabel(
        Support.getString( "UNLOAD_WIZ_SENT_RELOAD_FILE_NAME" ) );
      // The browse button's file filter and default extension set here are replaced in refresh
      // once the reload type is known.
      reloadFileNameEditor = new SQLAnyFileNameEditor( 
        Support.getString( "UNLOAD_WIZ_BTTE_BROWSE_RELOAD_FILE_NAME" ),
        3,
        false, 32L );

      reloadFileNameEditor.getTextField().setPreferredWidth( 450 );
        
      SybLabel reloadFileNameSybLabel = new SybLabel(
        Support.getString( "UNLOAD_WIZ_SNCM_RELOAD_FILE_NAME" ) );
      reloadFileNameSybLabel.setLabelFor( reloadFileNameEditor.getTextField() );
      _panel.add( nameSybMultiLineLabel,
        1, 0,
        GridBagConstraints.REMAINDER, 1,
        1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      _panel.add( reloadFileNameSybLabel,
        1, 1,
        GridBagConstraints.REMAINDER, 1,
        0, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      _panel.add( reloadFileNameEditor,
        1, 2,
        GridBagConstraints.REMAINDER, 1,
        1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS_NONE,
        0, 0 );

      // glue
      _panel.add( Box.createGlue(),
        1, 3,
        GridBagConstraints.REMAINDER, 1,
        0, 1,
        GridBagConstraints.CENTER,
        GridBagConstraints.VERTICAL,
        SQLAnyPanelConstants.INSETS_NONE,
        0, 0 );

      // finished message
      finishTextLabel = new SybLabel( 
        Support.getString( "UNLOAD_WIZ_SENT_FINISH" ) );
      _panel.add( finishTextLabel,
        1, 4,
        GridBagConstraints.REMAINDER, 1,
        0, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS,
        0, 0 );

      // initialize UI
      _init();
    }

    private void _init()
    {
      // set dialog support for reload location
      reloadFileNameEditor.setDialogSupport( _dialogSupport );
      // reload file name
      reloadFileNameEditor.setFileName( "" );
      // Registering as a document listener makes every edit of the file name re-run
      // enableComponents.
      reloadFileNameEditor.addDocumentListener( this );
    }

    /**
     * Chooses extension, filter, finish text and proceed mask from the reload type: FILE_RELOAD
     * gets xml, filter 32, no finish text and mask 32; any other type gets sql, filter 64, the
     * finish text and mask 16777280.
     */
    public void refresh()
    {
      // file chooser
      String ext;      
      long fileFilter;
      if( _unloadParameters.reloadType == FILE_RELOAD ) {
        ext = "xml";
        fileFilter = 32L;
        finishTextLabel.setText( "" );

        setProceedButtonMask(32);
      } else {
        ext = "sql";
        fileFilter = 64L;
        
        finishTextLabel.setText( Support.getString(
          "UNLOAD_WIZ_SENT_FINISH" ) );

        setProceedButtonMask(16777280);
      }
      reloadFileNameEditor.setDefaultExtension( ext );
      reloadFileNameEditor.setFileFilter( fileFilter );
      
    }

    /**
     * Proceed is enabled only for a name that is non-empty after trimming, so a name of three
     * spaces keeps it disabled.
     */
    public void enableComponents()
    {
      setProceedButtonsEnabled( reloadFileNameEditor.getFileName().trim().
        length() > 0 );
    }

    /**
     * Validates and records the output file for the two file types; for any other type it clears
     * reloadFileName so later pages see null.
     */
    public boolean verify()
    {
      if( _unloadParameters.reloadType == FILE_RELOAD) {
        String msgKey = "ERRM_INVALID_XML_FILE";
        String file = reloadFileNameEditor.getFileName().trim();
        // verifyOutputFile returns null when the file cannot be used, and the message key picks
        // the XML or SQL wording of the error.
        String outputFile = verifyOutputFile( file, false, false, msgKey );
        if( outputFile == null ) {
          // Focus goes back to the file name so the user can correct it, and returning false keeps
          // the wizard on this page.
          reloadFileNameEditor.getTextField().requestFocusInWindow();
          return false;
        } else {
          _unloadParameters.reloadFileName = outputFile;
        }
      } else if( _unloadParameters.reloadType == SQL_FILE ) {
        String msgKey = "ERRM_INVALID_SQL_FILE";
        String file = reloadFileNameEditor.getFileName().trim();
        String outputFile = verifyOutputFile( file, false, false, msgKey );
        if( outputFile == null ) {
          reloadFileNameEditor.getTextField().requestFocusInWindow();
          return false;
        } else {
          _unloadParameters.reloadFileName = outputFile;          
        }
      } else {
        _unloadParameters.reloadFileName = null;
      }
      return true;
    }

    public void releaseResources()
    {
      reloadFileNameEditor.removeDocumentListener( this );
      super.releaseResources();
    }

    /**
     * Any type other than FILE_RELOAD gets the SQL file description, so this relies on the page
     * being shown only for the two file types.
     */
    public String getQuickWizardPageDescription()
    {
      String pageDescriptionKey = 
        _unloadParameters.reloadType == FILE_RELOAD
        ? "UNLOAD_WIZ_DESCR_XMLFILE" : "UNLOAD_WIZ_DESCR_SQLFILE";
      return Support.getString( pageDescriptionKey );
    }

    // ********* DocumentListener implementation *********

    public void changedUpdate( DocumentEvent e )
    {
      // Every kind of document change re-evaluates the proceed button, so typing, pasting and
      // deleting all keep it current.
      enableComponents();
    }

    public void insertUpdate( DocumentEvent e )
    {
      enableComponents();
    }

    public void removeUpdate( DocumentEvent e )
    {
      enableComponents();
    }
  }
    
  // ********* intermediate existing database page *********

  class UnloadDatabaseWizULExistingDBPage
    extends CommonWizOpenDatabasePage
  {

    /**
     * Target database page for EXISTING_DATABASE; it starts with no database preselected and uses
     * the same proceed mask value as the options page for non-XML types.
     */
    UnloadDatabaseWizULExistingDBPage( 
      SCDialogSupport dialogSupport, 
      CommonWizExistingDatabase currentExistingDB )
    {
      super( dialogSupport, WIZARD_ICON, 
        "UNLOAD_WIZ_TITLE_EXISTDBF", 
        "UNLOAD_WIZ_DESCR_EXISTDBF", 
        "UNLOAD_WIZ_QUEM_EXISTING_DATABASE",
        "UNLOAD_WIZ_EXIST_DB_INFO_WINT", 
        GUI_NO_NEW_DATABASE,
        16777312,
        null,
        currentExistingDB );
    }

    /**
     * Records the target's file name, used later for backup, the wce: test and connection, and its
     * name, compared with the source name in verify.
     */
    protected void databaseSelected( Database db )
    {
      _unloadParameters.databaseFileName = db.getFileName();
      _unloadParameters.toDatabaseName = db.getName();
    }

    /**
     * Rejects a target whose name equals the source name, comparing with case-sensitive equals, so
     * a database cannot be reloaded into itself under the same name.
     */
    public boolean verify()
    {
      // check in database is different than out database
      if( super.verify() && _connectPage != null ) {
        if( _unloadParameters.fromDatabaseName.equals(
          _unloadParameters.toDatabaseName ) ) {
          Support.showError( getJDialog(),
            Support.getString( "UNLOAD_WIZ_ERRM_CANNOT_RELOAD_INTO_SAME_DATABASE" ) );
          return false;
        }
        // Flagged so the connect page's suggested name follows the newly chosen target.
        _connectPage.setRefresh();
        return true;
      }
      return false;
    }

    /**
     * Finishing from here delegates to the base class only for EXISTING_DATABASE; for the other
     * types it accepts without further work.
     */
    public boolean onWizardFinish()
    {
      // If we are unloading to file or file SQL then we don't have to worry about the backup.
      if(_unloadParameters.reloadType  == EXISTING_DATABASE)  {
        return super.onWizardFinish();
      }
      return true;
    }

    /**
     * Decides whether a backup step is needed for the chosen target before moving on.
     */
    public int onWizardNext() 
    {
      if( super.onWizardNext() == -1 ) {
        return -1;
      }
  
      // The match ignores case and covers only the first four characters, so names starting wce:
      // or WCE: both skip the backup page.
      if (_unloadParameters.databaseFileName.regionMatches( true, 0, "wce:", 0,
                     "wce:".length() )) {

        // Databases on a Windows CE device are not backed up.

        _skipBackup = true;

        // Clearing backupFile keeps an earlier choice made on the backup page from being used once
        // backup is skipped.
        _unloadParameters.backupFile = null;

        // Jumps past the backup page straight to the connect page.
        return _connectPageIndex;
      } else {
        // Clearing the flag before refresh matters because the backup page's refresh does nothing
        // while _skipBackup is true.
        _skipBackup = false; 
        _backupPage.refresh();
        // Returns 0 instead of a page index, unlike the wce: branch above, which names the connect
        // page explicitly.
        return 0;
      }
    }
  }

  // ********* backup database page *********

  class UnloadDatabaseWizBackupPage extends WizBackupPage
  {
    /**
     * Backup step shown only for an existing target; the base class collects the backup file and
     * hands it to deploy(String).
     */
    UnloadDatabaseWizBackupPage( SCDialogSupport dialogSupport )
    {
      super (dialogSupport, WIZARD_ICON,
        Support.getString( "UNLOAD_WIZ_TITLE_BACKUPDB" ),
        Support.getString( "UNLOAD_WIZ_DESCR_BACKUPDB" ),
        "UNLOAD_WIZ_SENT_BACKUP_DATABASE");
    }

    /**
     * Does nothing while backup is skipped; otherwise shows the finish text and picks mask
     * 16777280 when the target is a connected database, or hides the text and picks mask 16777312
     * when it is not.
     */
    public void refresh()
    {
      if( !_skipBackup ) {
        if ( _unloadParameters.toDB.isConnectedDatabase()) {
          setProceedButtonMask(16777280);
          finishTextLabel.setVisible( true );
        } else {
          setProceedButtonMask(16777312);
          finishTextLabel.setVisible( false );
        }
        finishTextLabel.setText( Support.getString( "UNLOAD_WIZ_SENT_FINISH" ) );
        super.refresh();        
      }
    }

    /**
     * Supplies the base class with the target file chosen on the existing-database page.
     */
    protected String getDatabaseFileName() {
      return _unloadParameters.databaseFileName;
    }

    /**
     * Stores the backup file the base class collected so the unload dialog can read it from the
     * parameters.
     */
    protected void deploy(String backupFile) {
      _unloadParameters.backupFile = backupFile;
    }

    /**
     * Delegates to the base class only when reloading into an existing database whose backup was
     * not skipped; otherwise finishing is accepted as is.
     */
    public boolean onWizardFinish() 
    {
      if (_unloadParameters.reloadType == EXISTING_DATABASE) {
        if( !_skipBackup ) {
          return super.onWizardFinish();
        }
      }
      return true;
    }

    public int onWizardNext() 
    {
      if( super.onWizardNext() == -1 ) {
        return -1;
      }
      // After the backup page the wizard always moves to the connect page.
      return _connectPageIndex;
    }
  }

  // ********* tables page *********

  private class UnloadDatabaseWizTablesPage
    extends SQLAnyBaseWizardPageController
    implements ListSelectionListener,
    MouseListener,
    ItemListener,
    ActionListener
  {

    // selection text label
    SybMultiLineLabel tablesTextMultiLineLabel = new SybMultiLineLabel(
      Support.getString( "UNLOAD_WIZ_QUES_STRUCTURE_OR_DATA" ) );

    // mode objects indentation
    SybMultiLineLabel modesTextMultiLineLabel;

    // unload all tables radio button
    SybRadioButton unloadAllTablesRadioButton;

    // unload selected tables radio button
    SybRadioButton unloadSelectedTablesRadioButton;
    
    //// MODE radio buttons 

    SybRadioButton dataOnlyRadioButton;
    SybRadioButton structureOnlyRadioButton;
    SybRadioButton bothRadioButton;
    

    // available tables
    SybLabel availableTablesTextLabel;
    /**
     * Left-hand list filled from _sourceTables on every refresh; the right-hand
     * selectedTablesTable holds the user's picks.
     */
    SQLAnyTable availableTablesTable;

    // add button
    SybButton addButton;

    // add all button
    SybButton addAllButton;

    // remove button
    SybButton removeButton;

    // remove all button
    SybButton removeAllButton;

    // selected tables
    SybLabel selectedTablesTextLabel;
    SQLAnyTable selectedTablesTable;

    // completed title and message label
    SybLabel finishTextLabel;

    /**
     * Chooses structure, data or both, and either all tables or a picked subset; a second label
     * replaces the field at row 2, while the label from the field initializer stays on the panel
     * at row 0.
     */
    private UnloadDatabaseWizTablesPage(
      SCDialogSupport dialogSupport )
    {
      super( dialogSupport, WIZARD_ICON,
        Support.getString( "UNLOAD_WIZ_TITLE_TOPTIONS" ),
        Support.getString( "UNLOAD_WIZ_DESCR_TOPTIONS" ) );

      // selection text label
      _panel.add( tablesTextMultiLineLabel,
        1, 0,
        GridBagConstraints.REMAINDER, 1,
        1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS,
        0, 0 );

      // modes panel
      SQLAnyGridBagPanel modesPanel
        = new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );
      // The three mode buttons share one group, so exactly one mode holds; _init selects both by
      // default.
      dataOnlyRadioButton
        = new SybRadioButton( Support.getString( "UNLOAD_WIZ_RADB_DATA_ONLY" ) );

      structureOnlyRadioButton
        = new SybRadioButton( Support.getString( "UNLOAD_WIZ_RADB_STRUCTURE_ONLY" ) );
      bothRadioButton = new SybRadioButton(Support.getString( "UNLOAD_WIZ_RADB_STRUCTURE_AND_DATA" ) );
      
      SQLAnyButtonGroup.createButtonGroup( new SybRadioButton[]{
          dataOnlyRadioButton,
          structureOnlyRadioButton,
          bothRadioButton
        } );
      modesPanel.add( dataOnlyRadioButton,
        0, 1, 1, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_LAST,
        0, 0 );
      modesPanel.add( structureOnlyRadioButton,
        1, 1, 1, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_LAST,
        0, 0 );

      modesPanel.add( bothRadioButton,
        2, 1, GridBagConstraints.REMAINDER, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_LAST,
        0, 0 );
        
      _panel.add( modesPanel,
        1, 1, GridBagConstraints.REMAINDER, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_FIRST,
        0, 0 );            

      // tables text label
      tablesTextMultiLineLabel = new SybMultiLineLabel(
        Support.getString( "UNLOAD_WIZ_QUES_TABLES" ) );
      // This assignment replaces the label that row 0 already shows, so the field now refers only
      // to this row 2 label while both stay on the panel.
      _panel.add( tablesTextMultiLineLabel,
        1, 2, GridBagConstraints.REMAINDER, 1,
        1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS,
        0, 0 );

      // unload tables panel
      unloadAllTablesRadioButton
        = new SybRadioButton( Support.getString(
          "UNLOAD_WIZ_RADB_UNLOAD_ALL_OBJECTS" ) );
      unloadSelectedTablesRadioButton
        = new SybRadioButton( Support.getString(
          "UNLOAD_WIZ_RADC_UNLOAD_SELECTED_TABLES" ) );
      // All tables and selected tables are exclusive; neither is selected by default, so verify
      // treats no selection the same as selected tables.
      SQLAnyButtonGroup.createButtonGroup(
        new SybRadioButton[]{
          unloadAllTablesRadioButton,
          unloadSelectedTablesRadioButton} );
      SQLAnyGridBagPanel unloadTablesPanel
        = new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );
      unloadTablesPanel.add( unloadAllTablesRadioButton,
        0, 1, 1, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_LAST,
        0, 0 );
      unloadTablesPanel.add( unloadSelectedTablesRadioButton,
        1, 1, GridBagConstraints.REMAINDER, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_LAST,
        0, 0 );
      _panel.add( unloadTablesPanel,
        1, 3, GridBagConstraints.REMAINDER, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_FIRST,
        0, 0 );

      // available tables panel
      SQLAnyGridBagPanel availableTablesPanel
        = new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );
      availableTablesTable = new SQLAnyTable(
        new SQLAnyTableColumnInfo[]{
          new SQLAnyTableColumnInfo(
            Support.getString( "TBLH_NAME" ),
            Support.getString( "TBLH_NAME_TTIP" ) )
        } );
      // Both lists get the same preferred size and a horizontal weight of 0.5 below, so they split
      // spare width evenly.
      availableTablesTable.getScrollPane().setPreferredSize( new Dimension( 200, 175 ) );
      availableTablesTextLabel = new SybLabel( 
        Support.getString( "UNLOAD_WIZ_SNCM_AVAILABLE_TABLES" ) );
      availableTablesTextLabel.setLabelFor( availableTablesTable );
      availableTablesPanel.add( availableTablesTextLabel,
        0, 0, 1, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_FIRST,
        0, 0 );
      availableTablesPanel.add( availableTablesTable.getScrollPane(),
        0, 1, 1, 1,
        1, 1,
        GridBagConstraints.WEST,
        GridBagConstraints.BOTH,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      _panel.add( availableTablesPanel,
        1, 4, 1, 1,
        0.5, 1,
        GridBagConstraints.WEST,
        GridBagConstraints.BOTH,
        SQLAnyPanelConstants.INSETS_INDENT_NONE,
        0, 0 );

      // add/remove buttons panel
      SQLAnyGridBagPanel buttonsPanel
        = new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );
      addButton = new SybButton( Support.getString(
        "UNLOAD_WIZ_BTTN_ADD_ARROWS" ) );
      addAllButton = new SybButton( Support.getString(
        "UNLOAD_WIZ_BTTN_ADD_ALL_ARROWS" ) );
      removeButton = new SybButton( Support.getString(
        "UNLOAD_WIZ_BTTN_REMOVE_ARROWS" ) );
      removeAllButton = new SybButton( Support.getString(
        "UNLOAD_WIZ_BTTN_REMOVE_ALL_ARROWS" ) );
      // Vertical weights of 0.5 on the first and last buttons with south and north anchors keep
      // the four buttons bunched in the middle between the lists.
      buttonsPanel.add( addButton,
        0, 0, 1, 1,
        0.0, 0.5,
        GridBagConstraints.SOUTH,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      buttonsPanel.add( addAllButton,
        0, 1, 1, 1,
        0.0, 0.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      buttonsPanel.add( removeButton,
        0, 2, 1, 1,
        0.0, 0.0,
        GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      buttonsPanel.add( removeAllButton,
        0, 3, 1, 1,
        0.0, 0.5,
        GridBagConstraints.NORTH,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      _panel.add( buttonsPanel,
        2, 4, 1, 1,
        0.0, 1,
        GridBagConstraints.WEST,
        GridBagConstraints.VERTICAL,
        SQLAnyPanelConstants.INSETS_NONE,
        0, 0 );
      // selected tables panel
      SQLAnyGridBagPanel selectedTablesPanel
        = new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );
      selectedTablesTable = new SQLAnyTable(
        new SQLAnyTableColumnInfo[]{
          new SQLAnyTableColumnInfo(
            Support.getString( "TBLH_NAME" ),
            Support.getString( "TBLH_NAME_TTIP" ) )
        } );
      selectedTablesTable.getScrollPane().setPreferredSize( new Dimension( 200, 175 ) );
      selectedTablesTextLabel = new SybLabel( 
        Support.getString( "UNLOAD_WIZ_SNCM_SELECTED_TABLES" ) );
      selectedTablesTextLabel.setLabelFor( selectedTablesTable );
      selectedTablesPanel.add( selectedTablesTextLabel,
        0, 0, 1, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_FIRST,
        0, 0 );
      selectedTablesPanel.add( selectedTablesTable.getScrollPane(),
        0, 1, 1, 1,
        1, 1,
        GridBagConstraints.WEST,
        GridBagConstraints.BOTH,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      _panel.add( selectedTablesPanel,
        3, 4, 1, 1,
        0.5, 1,
        GridBagConstraints.WEST,
        GridBagConstraints.BOTH,
        SQLAnyPanelConstants.INSETS_NONE,
        0, 0 );

      _init();
    }

    /**
     * Sets the default mode and attaches this page as listener for radio changes, selection
     * changes, double clicks, buttons and the Insert and Delete keys.
     */
    private void _init()
    {

      // initialize default button selection
      bothRadioButton.setSelected( true );

      // add item listeners to unload type radio button
      bothRadioButton.addItemListener( this );
      structureOnlyRadioButton.addItemListener( this );
      dataOnlyRadioButton.addItemListener( this );
      // add item listeners to unload all objects/selected tables radio button
      unloadAllTablesRadioButton.addItemListener( this );
      unloadSelectedTablesRadioButton.addItemListener( this );

      // add listeners to available tables for enabling components and
      // double clicks
      availableTablesTable.addListSelectionListener( this );
      availableTablesTable.addMouseListener( this );
      // Insert adds the highlighted available tables and Delete removes the highlighted selected
      // tables, but only while the table itself has focus.
      availableTablesTable.registerKeyboardAction( this, ACTN_ADD,
        KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ),
        JComponent.WHEN_FOCUSED );

      // add action listeners for buttons
      addButton.addActionListener( this );
      addAllButton.addActionListener( this );
      removeButton.addActionListener( this );
      removeAllButton.addActionListener( this );

      // add listeners to selected tables for enabling
      // components and double clicks
      selectedTablesTable.addListSelectionListener( this );
      selectedTablesTable.addMouseListener( this );
      selectedTablesTable.registerKeyboardAction( this, ACTN_REMOVE,
        KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ),
        JComponent.WHEN_FOCUSED );
      
    }

    /**
     * Rebuilds the page for the current reload type and source; any tables picked earlier are
     * cleared.
     */
    public void refresh()
    {
      // Data only is not offered for NEW_DATABASE; if it was selected, both is selected first so
      // the group never holds a disabled choice.
      if (_unloadParameters.reloadType == NEW_DATABASE) {
        if (dataOnlyRadioButton.isSelected()) bothRadioButton.setSelected(true);
        dataOnlyRadioButton.setEnabled( false );
      } else {
        dataOnlyRadioButton.setEnabled( true );
      }
            
      selectedTablesTable.clear();
      _filterTables();
    }

    /**
     * Refills the available list from _sourceTables in query order.
     */
    private void _filterTables()
    {
      availableTablesTable.clear();
      for( String source : _sourceTables ) {
        availableTablesTable.addRow( 
          new Object[]{new SQLAnyIconTextData(
            Constants.ICON_TABLE, source )} );
      }
    }

    /**
     * Adds each highlighted row; duplicates are skipped in _addTable, so pressing Add twice
     * changes nothing.
     */
    private void _addSelectedTables()
    {
      int[] selectedRows = availableTablesTable.getSelectedRows();
      for( int selectedRow : selectedRows ) {
        _addTable( selectedRow );
      }
      enableComponents();
    }

    private void _addAllTables()
    {
      int rowCount = availableTablesTable.getRowCount();
      for( int i = 0; i < rowCount; i++ ) {
        _addTable( i );
      }
      enableComponents();
    }

    /**
     * Copies one available row into the selected list unless a row with the same name already
     * exists, keeping the selected list free of duplicates.
     */
    private void _addTable( int row )
    {
      String tableName = availableTablesTable.getTextAt( row, 0 );
      if( selectedTablesTable.findRow( tableName ) == -1 ) {
        selectedTablesTable.addRow(
          new Object[]{new SQLAnyIconTextData(
            Constants.ICON_TABLE, tableName )} );
      }
    }

    /**
     * Removes the highlighted selected rows, then re-enables controls for the new counts.
     */
    private void _removeSelectedTables()
    {
      int[] selectedRows = selectedTablesTable.getSelectedRows();
      // Removing from the highest index down keeps the remaining indexes valid; with rows 1 and 3
      // selected, row 3 goes first, while removing row 1 first would shift old row 3 to index 2.
      for( int i = selectedRows.length - 1; i >= 0; i-- ) {
        selectedTablesTable.removeRow( selectedRows[i] );
      }
      // Focus returns to the table once nothing is highlighted, so the Delete key keeps working
      // there.
      if( selectedTablesTable.getSelectedRowCount() == 0 ) {
        selectedTablesTable.requestFocusInWindow();
      }
      enableComponents();
    }

    private void _removeAllTables()
    {
      selectedTablesTable.clear();
      enableComponents();
    }

    /**
     * Recomputes every control's enabled state from the radio choices and table contents; called
     * after every selection, click, key, button and radio change.
     */
    public void enableComponents()
    {
      // Structure only turns off table picking altogether, and the all/selected choice only
      // matters otherwise.
      boolean unloadingSchemaOnly = structureOnlyRadioButton.isSelected();
      boolean unloadAllOrSelected = unloadSelectedTablesRadioButton.isSelected();
      boolean isAvailableTables = availableTablesTable.getRowCount() > 0;
      boolean isAvailableRowsSelected
        = !availableTablesTable.isSelectionEmpty();
      boolean isTables = selectedTablesTable.getRowCount() > 0;
      boolean isSelectedRowsSelected
        = !selectedTablesTable.isSelectionEmpty();

      // components based on unload type radio button selection
      unloadSelectedTablesRadioButton.setEnabled( !unloadingSchemaOnly);
      unloadAllTablesRadioButton.setEnabled( !unloadingSchemaOnly);
      availableTablesTextLabel.setEnabled( !unloadingSchemaOnly && unloadAllOrSelected );
      availableTablesTable.setEnabled( !unloadingSchemaOnly &&unloadAllOrSelected );

      // components based on unload all/selected tables radio button
      addButton.setEnabled( !unloadingSchemaOnly &&unloadAllOrSelected && isAvailableRowsSelected );
      // The add and remove buttons need selected tables mode, plus highlighted rows for Add and
      // Remove or any rows at all for Add all and Remove all.
      addAllButton.setEnabled( !unloadingSchemaOnly &&unloadAllOrSelected && isAvailableTables );
      removeButton.setEnabled( !unloadingSchemaOnly &&unloadAllOrSelected && isSelectedRowsSelected );
      removeAllButton.setEnabled( !unloadingSchemaOnly &&unloadAllOrSelected && isTables );
      selectedTablesTextLabel.setEnabled( !unloadingSchemaOnly &&unloadAllOrSelected );
      selectedTablesTable.setEnabled( !unloadingSchemaOnly &&unloadAllOrSelected );

      // proceed button
      setProceedButtonMask(32);
      // Proceed is allowed for structure only, for all tables, or when at least one table has been
      // picked; with selected tables mode and an empty list it stays disabled.
      setProceedButtonsEnabled( unloadingSchemaOnly || !unloadAllOrSelected || isTables );
    }

    /**
     * Writes the table list and the structure and data flags into the parameters.
     */
    public boolean verify()
    {
      // A null tables value means every table; any other case yields a comma-separated list built
      // from the selected rows.
      if( unloadAllTablesRadioButton.isSelected() ) {
        _unloadParameters.tables = null;
      } else {
        // Names are joined with commas and no spaces, so rows orders, items and stock give
        // orders,items,stock; an empty selected list gives an empty string rather than null.
        StringBuilder tables = new StringBuilder();
        int rowCount = selectedTablesTable.getRowCount();
        if( rowCount > 0 ) {
          tables.append( selectedTablesTable.getTextAt( 0, 0 ) );
        }
        for( int i = 1; i < rowCount; i++ ) {
          tables.append( "," ).append( selectedTablesTable.getTextAt( i, 0 ) );
        }
        _unloadParameters.tables = tables.toString();
      }
      // Structure only sets structure without data, Data only sets data without structure, and
      // both sets the two flags.
      if( structureOnlyRadioButton.isSelected() ) {
        _unloadParameters.unloadStructure = true;
        _unloadParameters.unloadData = false;
      } else if( dataOnlyRadioButton.isSelected() ) {
        _unloadParameters.unloadStructure = false;
        _unloadParameters.unloadData = true;
      } else {
        _unloadParameters.unloadStructure = true;
        _unloadParameters.unloadData = true;
      }
      return true;
    }

    /**
     * Routes by reload type to the page recorded in the wizard constructor, after the base class
     * has accepted this page.
     */
    public int onWizardNext() 
    {
      if( super.onWizardNext() == -1 ) {
        return -1;
      }
      switch( _unloadParameters.reloadType ) {
        case NEW_DATABASE: return _newDatabasePageStartIndex;
        case EXISTING_DATABASE: return _existingDatabasePageIndex;
        // Both file types go to the same page, which adapts itself to XML or SQL in its refresh.
        case FILE_RELOAD: return _unloadToFilePageIndex;
        case SQL_FILE: return _unloadToFilePageIndex;
      }
      // Reached only for a reload type outside the four constants.
      return -1;
    }

    /**
     * Finishing from here first stores the table choices through verify, then runs deploy, and
     * stops if verify fails.
     */
    public boolean onWizardFinish()
    {
      return verify() && deploy();
    }

    /**
     * Removes every listener and keyboard action that _init added, the keyboard actions by the
     * same keystrokes.
     */
    public void releaseResources()
    {
      // remove item listeners from unload all objects/selected tables radio button
      unloadAllTablesRadioButton.removeItemListener( this );
      unloadSelectedTablesRadioButton.removeItemListener( this );
      availableTablesTable.removeListSelectionListener( this );
      availableTablesTable.removeMouseListener( this );
      availableTablesTable.unregisterKeyboardAction(
        KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ) );

      // remove action listeners from buttons
      addButton.removeActionListener( this );
      addAllButton.removeActionListener( this );
      removeButton.removeActionListener( this );
      removeAllButton.removeActionListener( this );

      // remove listeners from selected tables
      selectedTablesTable.removeListSelectionListener( this );
      selectedTablesTable.removeMouseListener( this );
      selectedTablesTable.unregisterKeyboardAction(
        KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ) );
      // remove item listeners from unload type radio buttons
      bothRadioButton.removeItemListener( this );
      structureOnlyRadioButton.removeItemListener( this );
      dataOnlyRadioButton.removeItemListener( this );

      super.releaseResources();
    }

    // ********* ListSelectionListerner implementation *********

    public void valueChanged( ListSelectionEvent e )
    {
      enableComponents();
    }

    // ********* MouseListerner implementation *********

    public void mouseClicked( MouseEvent e )
    {
      // A double click on either list moves its highlighted rows across, mirroring the Add and
      // Remove buttons.
      Object source = e.getSource();
      int clickCount = e.getClickCount();
      if( source == availableTablesTable && clickCount > 1 ) {
        _addSelectedTables();
      } else if( source == selectedTablesTable && clickCount > 1 ) {
        _removeSelectedTables();
      }
    }

    public void mouseEntered( MouseEvent e )
    {
    }

    public void mouseExited( MouseEvent e )
    {
    }

    public void mousePressed( MouseEvent e )
    {
    }

    public void mouseReleased( MouseEvent e )
    {
    }
    // ********* ItemListerner implementation *********

    public void itemStateChanged( ItemEvent e )
    {
      enableComponents();
    }

    // ********* ActionListerner implementation *********

    public void actionPerformed( ActionEvent e )
    {
      // Buttons arrive with their own source; the keyboard actions arrive with a table as source
      // and are told apart by their command string.
      Object source = e.getSource();
      String command = e.getActionCommand();

      if( source == availableTablesTable ) {
        if( command != null && command.equals( ACTN_ADD ) ) {
          _addSelectedTables();
        }
      } else if( source == addButton ) {
        _addSelectedTables();
      } else if( source == addAllButton ) {
        _addAllTables();
      } else if( source == removeButton ) {
        _removeSelectedTables();
      } else if( source == removeAllButton ) {
        _removeAllTables();
      } else if( source == selectedTablesTable ) {
        if( command != null && command.equals( ACTN_REMOVE ) ) {
          _removeSelectedTables();
        }
      }
      // Runs once more after any action, including the table actions whose command did not match.
      enableComponents();
    }
  }

  // ********* unload options page *********

  class UnloadDatabaseWizOptionsPage
    extends SQLAnyBaseWizardPageController
    implements DocumentListener
  {

    /**
     * Kept for the blob directory chooser, which is set up in _init after the constructor lays out
     * the page.
     */
    private SCDialogSupport _ds;
    // blob directory editor
    SQLAnyFileNameEditor blobDir;

    // blob size text field
    NumericTextField blobSize;

    /**
     * Asks for a blob size and a blob directory for file reloads; refresh fills both defaults each
     * time the page is shown.
     */
    UnloadDatabaseWizOptionsPage( SCDialogSupport dialogSupport )
    {
      super( dialogSupport, WIZARD_ICON,
        Support.getString( "UNLOAD_WIZ_TITLE_BOPTIONS" ),
        Support.getString( "UNLOAD_WIZ_DESCR_BOPTIONS" ) );
      // Save dialog support for use in opening file chooser.
      _ds = dialogSupport;
      // blob size text field
      blobSize = new NumericTextField();
      SybLabel blobSizeCMLabel = new SybLabel( Support.getString(
        "UNLOAD_WIZ_QUES_BLOB_SIZE" ) );
      blobSizeCMLabel.setLabelFor( blobSize );

      // blob dir text field
      blobDir = new SQLAnyFileNameEditor(
        (byte) 2,
        Support.getString( "ERASE_DATABASE_WIZ_BTTE_BROWSE" ),
          3);
      blobDir.getTextField().setPreferredWidth( 400 );

      SybLabel blobDirCMLabel = new SybLabel( Support.getString(
        "UNLOAD_WIZ_QUES_BLOB_DIR" ) );
      blobDirCMLabel.setLabelFor( blobDir.getTextField() );

      _panel.add( blobSizeCMLabel,
        1, 1, GridBagConstraints.REMAINDER, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      _panel.add( blobSize,
        1, 2, GridBagConstraints.REMAINDER, 1,
        1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS,
        0, 0 );
      _panel.add( blobDirCMLabel,
        1, 3, GridBagConstraints.REMAINDER, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS,
      0, 0 );
      _panel.add( blobDir,
        1, 4, GridBagConstraints.REMAINDER, 1,
        1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS,
        0, 0 );

      // glue
      _panel.add( Box.createGlue(),
        1, 5, GridBagConstraints.REMAINDER, 1,
        0, 1,
        GridBagConstraints.CENTER,
        GridBagConstraints.VERTICAL,
        SQLAnyPanelConstants.INSETS_NONE,
        0, 0 );

      // completed title and message label
      SybLabel finishTextLabel = new SybLabel( Support.getString(
        "UNLOAD_WIZ_SENT_FINISH" ) );
      _panel.add( finishTextLabel,
        1, 6, GridBagConstraints.REMAINDER, 1,
        0, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_WIZARD_FINISH,
        0, 0 );

      // initialize UI
      _init();
    }

    /**
     * Registering as a document listener makes edits to the directory re-run enableComponents.
     */
    private void _init()
    {
      // set dialog support for the blob directory chooser
      blobDir.setDialogSupport( _ds );

      blobDir.addDocumentListener( this );
    }

    /**
     * Each refresh resets the size to 1024 and the directory to the folder of the reload file,
     * overwriting anything typed on an earlier visit.
     */
    public void refresh()
    {
      blobSize.setIntValue( 1024 );
      blobDir.getTextField().setText( SQLAnyUtils.getDirectoryFromPath(
        _unloadParameters.reloadFileName ) );
    }

    /**
     * Picks mask 16777312 for every type but FILE_RELOAD, and 16777280 for FILE_RELOAD; proceed
     * also needs a non-blank directory and a non-empty size.
     */
    public void enableComponents()
    {
      if(_unloadParameters.reloadType != FILE_RELOAD) {
        setProceedButtonMask(16777312);
      } else {
        setProceedButtonMask(16777280);
      }
      setProceedButtonsEnabled(
        blobDir.getFileName().trim().length() > 0
        && !blobSize.isEmpty() );
    }

    /**
     * For SQL_FILE nothing is checked or stored; otherwise the directory must exist or be created,
     * and the size must parse as an integer.
     */
    public boolean verify()
    {
      if( _unloadParameters.reloadType == SQL_FILE ) {
        return true;
      }      

      String blobDirString = blobDir.getFileName().trim();
      // A missing directory prompts the user; a choice of 0 goes on to create it, and any other
      // answer returns false.
      if( !SQLAnyUtils.isExistingDirectory( blobDirString ) ) {
        String ques = MessageText.format( Support.getString(
          "QUES_CONFIRM_CREATE_DIRECTORY" ),
          new Object[]{blobDirString} );
        int choice = Support.showQuestionYesNo( getJDialog(), ques );
        if( choice == 0 ) {
          // If creation fails, the error names the directory and focus goes back to the field so
          // the user can fix the path.
          if( !SQLAnyUtils.createDirectory( blobDirString ) ) {
            String message = MessageText.format( Support.getString(
              "ERRM_CREATE_DIRECTORY_FAILED" ),
              new Object[]{blobDirString} );
            Support.showError( getJDialog(), message );
            blobDir.getTextField().requestFocusInWindow();
            return false;
          }
        } else {
          return false;
        }
      }

      // normalize blob directory name
      String fullDirectory = SQLAnyUtils.getCanonicalPath( blobDirString );

      // get blob size for validation
      try {
        // This first parse only validates; a size that does not parse shows an error and keeps the
        // wizard on this page.
        blobSize.getIntValue();
      } catch( ParseException e ) {
        Support.showError( getJDialog(),
          Support.getString( "UNLOAD_MESSAGES_DLG_ERRM_BLOB_SIZE" ) );
        return false;
      }

      // update parameters
      _unloadParameters.blobDirectory = fullDirectory;
      // This second parse reads the same text that passed the check above, so the catch is not
      // reached in that path.
      try {
        _unloadParameters.blobSize = blobSize.getIntValue();
      } catch( ParseException e ) {
      }
      // deploy always returns true here, so verify succeeds once the checks above pass.
      return deploy();
    }

    /**
     * After the options page the wizard jumps to the connect page.
     */
    public int onWizardNext() 
    {
      if( super.onWizardNext() == -1 ) {
        return -1;
      }
      return _connectPageIndex;
    }

    public boolean onWizardFinish()
    {
      // This page is the last one for the two file types, so only then does finishing delegate to
      // the base class.
      if (_unloadParameters.reloadType == SQL_FILE || 
          _unloadParameters.reloadType == FILE_RELOAD) {
        return super.onWizardFinish();
      }
      return true;      
    }

    public boolean deploy()
    {
      return true;
    }

    public void releaseResources()
    {
      blobDir.removeDocumentListener( this );
      super.releaseResources();
    }

    /**
     * Fills the description with the reload file's name, or an empty string when no reload file
     * was chosen.
     */
    public String getQuickWizardPageDescription()
    {
      String fileName = ( _unloadParameters.reloadFileName != null )
        ? SQLAnyUtils.getFileFromPath( _unloadParameters.reloadFileName )
        : "";
      return MessageText.format( Support.getString(
        "UNLOAD_WIZ_DESCR_BOPTIONS" ), new Object[]{fileName} );
    }

    // ********* DocumentListener implementation *********

    public void changedUpdate( DocumentEvent e )
    {
      enableComponents();
    }

    public void insertUpdate( DocumentEvent e )
    {
      enableComponents();
    }

    public void removeUpdate( DocumentEvent e )
    {
      enableComponents();
    }
  }

  // ********* connect page *********

  class UnloadDatabaseWizConnectPage
    extends SQLAnyBaseWizardPageController
    implements ItemListener,
    DocumentListener
  {

    // connect check box
    SybCheckBox connectCheckBox;

    // database name label
    SybLabel databaseNameTextLabel;

    // database name text field
    LimitedTextField databaseNameTextField;

    /**
     * Last page: asks whether to connect to the target after the unload and under which name.
     */
    UnloadDatabaseWizConnectPage( SCDialogSupport dialogSupport )
    {
      super( dialogSupport, WIZARD_ICON,
        Support.getString( "UNLOAD_WIZ_TITLE_CONNECT" ),
        Support.getString( "UNLOAD_WIZ_DESCR_CONNECT" ),
        16777280 );

      // connect panel
      connectCheckBox = new SybCheckBox(
        Support.getString( "UNLOAD_WIZ_CHKB_CONNECT" ) );
      _panel.add( connectCheckBox,
        1, 1, GridBagConstraints.REMAINDER, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS,
        0, 0 );

      // database name text field
      databaseNameTextField = new LimitedTextField('*');
      databaseNameTextField.setPreferredWidth( 200 );
      databaseNameTextLabel = new SybLabel( Support.getString(
        "DATABASE_WIZ_LBCM_DATABASE_NAME" ) );
      databaseNameTextLabel.setLabelFor( databaseNameTextField );
      _panel.add( databaseNameTextLabel,
        1, 2, 1, 1,
        0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_INDENT,
        0, 0 );
      _panel.add( databaseNameTextField,
        2, 2, GridBagConstraints.REMAINDER, 1,
        1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS,
        0, 0 );

      // glue
      _panel.add( Box.createGlue(),
        1, 3, GridBagConstraints.REMAINDER, 1,
        0, 1,
        GridBagConstraints.CENTER,
        GridBagConstraints.VERTICAL,
        SQLAnyPanelConstants.INSETS_NONE,
        0, 0 );

      // completed title and message
      SybLabel finishTextLabel = new SybLabel( Support.getString(
        "UNLOAD_WIZ_SENT_FINISH" ) );
      _panel.add( finishTextLabel,
        1, 4, GridBagConstraints.REMAINDER, 1,
        0, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_WIZARD_FINISH,
        0, 0 );

      // initialize UI
      _init();
    }

    private void _init()
    {
      // Connect starts checked, so refresh suggests a name and proceed needs a non-empty name
      // unless the user unchecks it.
      connectCheckBox.setSelected( true );
      connectCheckBox.addItemListener( this );

      // The listener sits on the field's document, so every character typed re-runs
      // enableComponents.
      databaseNameTextField.getDocument().addDocumentListener( this );
    }

    /**
     * Suggests a name: for a new target, the target file name without its extension; for an
     * existing target, that database's name.
     */
    public void refresh()
    {
      String databaseToConnect;
      if( _unloadParameters.toDB.isNewDatabase() ) {
        databaseToConnect = SQLAnyUtils.getFileWithoutExtensionFromPath(
          _unloadParameters.databaseFileName );
      } else {
        databaseToConnect = _unloadParameters.toDatabaseName;
      }

      // truncate the database name to 16 characters
      if( databaseToConnect != null && databaseToConnect.length() > 16) {
        // Names over 16 characters are cut to their first 16, e.g. inventory_archive_2 becomes
        // inventory_archiv; a null name is passed through unchanged.
        databaseNameTextField.setText( databaseToConnect.substring( 0, 16 ) );
      } else {
        databaseNameTextField.setText( databaseToConnect );
      }
    }

    public void enableComponents()
    {
      boolean isConnect = connectCheckBox.isSelected();
      databaseNameTextLabel.setEnabled( isConnect );
      databaseNameTextField.setEnabled( isConnect );
      // Proceed needs a name only while Connect is checked; the length is not trimmed, so a single
      // space counts as a name.
      setProceedButtonsEnabled( !isConnect
        || ( databaseNameTextField.getText().length() > 0 ) );
    }

    /**
     * Records the connect choice read by the wizard's deploy; both file types always store no
     * connection and no name.
     */
    public boolean deploy()
    {
     if (_unloadParameters.reloadType == FILE_RELOAD ||
         _unloadParameters.reloadType == SQL_FILE) {
        _unloadParameters.connect = false;
        _unloadParameters.connectDatabaseName = null;        
      } else {
        // Refreshing here first, when needed, keeps the name in step with a target chosen after
        // this page was last shown.
        if( needsRefresh() ) {
          refresh();
        }
        if( connectCheckBox.isSelected() ) {
          _unloadParameters.connect = true;
          _unloadParameters.connectDatabaseName
            = databaseNameTextField.getText();
        } else {
          _unloadParameters.connect = false;
          _unloadParameters.connectDatabaseName = null;
        }
      }
      return true;      
    }

    public boolean onWizardFinish()
    {
      // This page is the last one for database targets, so only those types delegate to the base
      // class on finish.
      if (_unloadParameters.reloadType == EXISTING_DATABASE || 
          _unloadParameters.reloadType == NEW_DATABASE) {
        return super.onWizardFinish();
      }
      return true;
    }

    /**
     * Removes the listeners that _init added, the document listener from the same document it was
     * added to.
     */
    public void releaseResources()
    {
      connectCheckBox.removeItemListener( this );
      databaseNameTextField.getDocument().removeDocumentListener( this );
      super.releaseResources();
    }

    // ********* ItemListener implementation *********

    public void itemStateChanged( ItemEvent e )
    {
      // Checking or unchecking Connect enables the name field and recomputes the proceed button.
      enableComponents();
    }

    // ********* DocumentListener implementation *********

    public void changedUpdate( DocumentEvent e )
    {
      enableComponents();
    }

    public void insertUpdate( DocumentEvent e )
    {
      enableComponents();
    }

    public void removeUpdate( DocumentEvent e )
    {
      enableComponents();
    }
  }

}
