package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASecureFeature;
import welredex.sa.SAServer;
import welredex.sa.SAServerUtils;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUtils;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.UpgradeDatabaseMessagesDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//------------------------------------------------------------------------
//
//      CLASS:
//          UpgradeDatabaseWizard
//
//      DESCRIPTION:
//          This class displays a set of page panels which guide
//          the user through the process of upgrading a database.
//
//------------------------------------------------------------------------
public class UpgradeDatabaseWizard extends SQLAnyBaseWizardDialogController
{
	// these are the possible end actions for this wizard
    public enum EndAction
    {
        DISCONNECT,
        DISCONNECT_AND_RECONNECT,
        DISCONNECT_AND_RECONNECT_ON_FAILURE,
        STOP_AND_DISCONNECT
    }

	//--------------------------------------------------------------------
	//  Protected Constants
	//--------------------------------------------------------------------
	protected static final Icon ICON_UPGRADE_DB_WIZ =
        SAUtils.getWizardIcon("upgradedbwiz");
	
	protected static final String STR_DEFAULT_BACKUP_DIRECTORY_NAME =
        "backup";

	//--------------------------------------------------------------------
	//  Widget Members
	//--------------------------------------------------------------------
    // database page
	protected DatabasePage _databasePage;
    // backup page
	protected BackupPage _backupPage;
    // upgrade type page
	protected UpgradeTypePage _upgradeTypePage;
	// jConnect page
	protected JConnectPage _jConnectPage;
    // system procedures page
	protected SystemProceduresPage _systemProceduresPage;
    // end action page
	protected EndActionPage _endActionPage;

	//--------------------------------------------------------------------
	//  Data Members
	//--------------------------------------------------------------------
	// OUT: database to be upgraded
    protected SADatabase _database;
    // OUT: its filename
    protected String _databaseFileName;
    // OUT: whether jConnect is installed in the database
    protected boolean _isJConnectInstalled;
	// OUT: whether the database has Nagano system procedure security
    protected boolean _hasNaganoSysProcSecurity;
	// OUT: server on which the database resides
    protected SAServer _server;
    // OUT: whether the server supports user-defined upgrades
    protected boolean _areUserDefinedUpgradesSupported;
    // OUT: whether the server supports restarting the upgrade
    protected boolean _isAlterDatabaseUpgradeRestartSupported;
    // OUT: name of backup directory, or null if no backup
	protected String _backupDirectoryName;
    // OUT: whether user defined upgrade will be performed
    protected boolean _isUserDefinedUpgrade;
    // OUT: whether jConnect will be installed
    protected boolean _installJConnect;
    // OUT: whether system procedures are as definer
    protected boolean _systemProcAsDefiner;
    // OUT: name of user-defined upgrade script file, if any
    protected String _userDefinedUpgradeScriptFileName;
    // OUT: what to do when the command completes
	protected EndAction _endAction;
    // index of end action page
    protected int _endActionPageIndex;

	//--------------------------------------------------------------------
	//  Public Methods
	//--------------------------------------------------------------------
	// the defining characteristic of this class is that instances are
	// _never_ created directly; instead, clients are to call this class
	// method, passing the "parent" database or null for "no parent"
	public static boolean showDialog(Window window, SADatabase database)
	{
        // verify "parent" database, if supplied
		if (	database != null
			 && !_verifyDatabase(window, database) )
        {
			// do not show wizard for invalid database
            return false;
		}
        
        // verify there are databases to upgrade
        if (SAConnection.getAllConnectedDatabasesForRegisteredConnections(true).isEmpty())
        {
            // The same registered-connection list fills the database page, so an empty list leaves
            // nothing to select.
            Support.showError(window, Support.getString("UPGRADE_WIZ_ERRM_NO_CONNECTIONS"));
            return false;
        }
        
        // create dialog support
        SCDialogSupport dialogSupport =
			Support.createDialogSupport(window);

        // check whether intro page should be displayed
        boolean showIntro = Support.getBooleanPreference
            (Support.getProfile(), "ShowUpgradeDatabaseWizIntro", true);

		// create dialog controller and install it
        dialogSupport.setDialogController
            (new UpgradeDatabaseWizard(dialogSupport, database, showIntro));

        // customize, render, and return
        dialogSupport.setTitle(Support.getString("UPGRADE_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        // The dialog is modal, so render returns only after the wizard closes, and its result
        // becomes the caller's result.
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

	//--------------------------------------------------------------------
	//  Protected Methods
	//--------------------------------------------------------------------
	protected static boolean _verifyDatabase(Window window, SADatabase database)
	{
        // verify this database is not Windows CE
        if (database.getServer().isWindowsCE())
        {
			// Windows CE servers are turned away before any privilege check runs.
			Support.showError
				(window, Support.getString("UPGRADE_WIZ_ERRM_WINDOWS_CE_NOT_SUPPORTED"));
            return false;
        }

        // verify possession of proper privileges and permissions on database
        try
        {
            // Both backup and alter privileges are required even when no backup is chosen, because
            // this check runs before the backup page.
            EnumSet<SASystemPrivilege> privileges = EnumSet.of
                (	SASystemPrivilege.BACKUP_DATABASE, SASystemPrivilege.ALTER_DATABASE);

            boolean allIsWell = true;
            // check permissions schema
            if (!database.areAllExercisable(privileges))
            {
                Support.showError(window,
                    MessageText.format(
                        Support.getString("PRIVS_INSUFFICIENT_ERRM_UPGRADE_DATABASE"),
                        new Object[] {SAPluginCommand.buildSystemPrivilegeList(privileges)}));
                return false;
            }
            // check secure features
            if (!database.unsecureFeatures(
                    EnumSet.of(SASecureFeature.BACKUP, SASecureFeature.DATABASE)))
                allIsWell = false;
            return allIsWell;
        }
        catch (SAException exception) {Support.showSAException(window, exception);}
        return false;
	}

	// since instances of this class are only created within its own shell,
	// the constructor is off-limits to clients
	protected UpgradeDatabaseWizard
        (SCDialogSupport dialogSupport, SADatabase database, boolean showIntro)
    {
        // do standard stuff
        super(dialogSupport, new SCPageController[showIntro ? 8 : 7]);

        _database = database;

        // construct pages of wizard
        int i = 0;
        // The intro page is put first only when the saved preference asks for it, which shifts
        // every later page index by one.
        if (showIntro)
            _pageControllers[i++] = new IntroPage(dialogSupport);
        _pageControllers[i++] = _databasePage = new DatabasePage(dialogSupport);
        _pageControllers[i++] = _backupPage = new BackupPage(dialogSupport);
        _pageControllers[i++] = _upgradeTypePage = new UpgradeTypePage(dialogSupport);
        _pageControllers[i++] = _jConnectPage = new JConnectPage(dialogSupport);
        _pageControllers[i++] = _systemProceduresPage = new SystemProceduresPage(dialogSupport);
        _pageControllers[i++] = _endActionPage = new EndActionPage(dialogSupport);
        // The index is taken after the end action page is stored, so it points to the summary page
        // that follows it. With the intro page shown, the end action page is at 6 and this index
        // is 7.
        _endActionPageIndex = i;
        _pageControllers[i++] = new WizardSummaryPage
            (dialogSupport, ICON_UPGRADE_DB_WIZ, _pageControllers,
             Support.getString("UPGRADE_WIZ_SENT_FINISH"), false)
            {
                // compose SQL for this wizard
                public String getSQL() throws SAException
                {
                    // add statements
                    List<String> sqlList = new ArrayList<String>();

                    // if a backup is to be performed, create that statement
                    if (_backupDirectoryName != null)
                    {
                        sqlList.add(
                            SAServerUtils.getCreateBackupImagesStatement(
                            	_database,
                                _backupDirectoryName,
                                SAServerUtils.ImageBackupFileSelection.ALL,
                                false,
                                SAServerUtils.ImageBackupLogFileAction.CONTINUE,
                                false));
                    }

                    // map end action to restart flag
                    boolean restart;
                    // The end action comes from the end action page, which must have been deployed
                    // before the summary page is built; a null end action here would throw on the
                    // switch.
                    switch (_endAction)
                    {
                        case DISCONNECT:
                        case STOP_AND_DISCONNECT:
                            restart = false;
                            break;
                        case DISCONNECT_AND_RECONNECT:
                        case DISCONNECT_AND_RECONNECT_ON_FAILURE:
                            restart = true;
                            break;
                        default:
                            throw new AssertionError("Unexpected end action: " + _endAction);
                    }
                    
                    // create statement to start the upgrade
                    sqlList.add(
                        SAServerUtils.getUpgradeDatabaseStatement(
                        	_database,
                            _isUserDefinedUpgrade,
                            _installJConnect,
                            _systemProcAsDefiner,
                            _userDefinedUpgradeScriptFileName,
                            restart));

                    return SQLAnyUtils.buildScript(sqlList);
                }
            };
    }

	public boolean deploy()
	{
        // run the upgrade, showing its messages
        boolean result = UpgradeDatabaseMessagesDialog.showDialog
			(getJDialog(),
             _database,
             _backupDirectoryName,
             _isUserDefinedUpgrade,
             _installJConnect,
             _systemProcAsDefiner,
             _userDefinedUpgradeScriptFileName,
             _endAction);

        // if wizard failed, update panels appropriately
        if (!result)
        {
            // On failure the dialog stays open unless the connection is gone; staying lets the
            // user retry against a refreshed database list.
            switch (_endAction)
            {
                case DISCONNECT:
                case STOP_AND_DISCONNECT:
                    if (!_database.isConnected())
                    {
                        // connection has been terminated; don't just blindly reload,
						// in case this database no longer exists
                        return Support.closeOnSuccess(_dialogSupport, true);
                    }
                    break;
                case DISCONNECT_AND_RECONNECT:
                case DISCONNECT_AND_RECONNECT_ON_FAILURE:
                    // if database is no longer connected, check whether it has been reconnected
                    if (!_database.isConnected())
                    {
                        SAServer server = _database.getServer();
                        // if an existing connection, simply reload the database list 
						if (SAConnection.findConnectedDatabase
							(	server.getMachineName(),
							    server.getName(),
							    _database.getName()) != null)
                        {
                            _databasePage.refresh();
                            _databasePage.verify();
                        }
                        // otherwise, quit this dialog
                        else return Support.closeOnSuccess(_dialogSupport, true);
                    }
                    break;
                default:
                    throw new AssertionError("Unexpected end action: " + _endAction);
            }
        }

		// Reached with result true on success, or with false when the failed upgrade left the
		// database connected or reconnected, which keeps the dialog open.
		return Support.closeOnSuccess(_dialogSupport, result);
	}

    public void releaseResources()
    {
        // release controller members
        _database = null;
        _databaseFileName = null;
        _server = null;
        _backupDirectoryName = null;
        _userDefinedUpgradeScriptFileName = null;
        _endAction = null;
        // release widget members
        // database page
        _databasePage = null;
        // backup page
        _backupPage= null;
        // upgrade type page
        _upgradeTypePage= null;
        // jConnect page
        _jConnectPage = null;
        // system procedures page
        _systemProceduresPage = null;
        // end action page
        _endActionPage = null;

        // complete base-class operations
        super.releaseResources();
    }

	//////////////////////////////////////////////////////////////////////
    //
	//  Private Classes
    //
	//////////////////////////////////////////////////////////////////////
    
	//--------------------------------------------------------------------
	//  Intro Page 
	//--------------------------------------------------------------------
	protected class IntroPage extends SQLAnyBaseWizardPageController
    {

		//----------------------------------------------------------------
		//  Widget member(s)
		//----------------------------------------------------------------
        protected SQLAnyMultiLineLabel _introTextMultiLineLabel =
				new SQLAnyMultiLineLabel(Support.getString("UPGRADE_WIZ_SENT_INTRO"));
		// check box allowing the user to enable/disable the display
		// of this page on any subsequent execution of this wizard
		protected SybCheckBox _doNotShowAgainCheckBox;

		//----------------------------------------------------------------
		//  Constructor(s)
		//----------------------------------------------------------------
        protected IntroPage(SCDialogSupport dialogSupport)
        {
            // do standard stuff
            super(dialogSupport, ICON_UPGRADE_DB_WIZ,
                  Support.getString("UPGRADE_WIZ_WIZT_INTRO"),
                  Support.getString("UPGRADE_WIZ_WIZD_INTRO"));

            // add intro text in label
            _panel.add(_introTextMultiLineLabel,
                0, 0,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // prevent anything from being placed in the row which follows
            _panel.add(Box.createGlue(),
                0, 1,  0, 1,  0.0, 1.0,  GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            // add "do not show again" check box
            _doNotShowAgainCheckBox =
                new SybCheckBox(Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));
            _panel.add(_doNotShowAgainCheckBox,
                0, 2,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        }

		//----------------------------------------------------------------
		//  Other Methods
		//----------------------------------------------------------------
        // we have no data; always allow proceeding to next page
		public boolean deploy()
        {
            // update intro preference
            Support.setBooleanPreference
                (Support.getProfile(),
                 "ShowUpgradeDatabaseWizIntro",
                 !_doNotShowAgainCheckBox.isSelected());
			return true;
        }

        public void releaseResources()
        {
            // release widget members
            _introTextMultiLineLabel = null;
            _doNotShowAgainCheckBox = null;

            // complete base-class operations
            super.releaseResources();
        }

    }

	//--------------------------------------------------------------------
	//  Database Page
	//--------------------------------------------------------------------
	protected class DatabasePage extends SQLAnyBaseWizardPageController
                                 implements ListSelectionListener, MouseListener
    {

		//----------------------------------------------------------------
		//  Data Members
		//----------------------------------------------------------------
        // flag which indicates whether to process list selection events
        protected boolean _processListSelectionEvents = true;

		//----------------------------------------------------------------
		//  Widget member(s)
		//----------------------------------------------------------------
        protected SQLAnyLabel _databaseTextLabel;
        protected SQLAnyTable _databasesTable =
            new SQLAnyTable
                (new SQLAnyTableColumnInfo[]
                 {
                    new SQLAnyTableColumnInfo
                        (Support.getString("TBLH_NAME"),
                         Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo
                        (Support.getString("TBLH_USER"),
                         Support.getString("TBLH_USER_TTIP")),
                    new SQLAnyTableColumnInfo
                        (Support.getString("TBLH_SERVER"),
                         Support.getString("TBLH_SERVER_TTIP")),
                    new SQLAnyTableColumnInfo
                        (Support.getString("TBLH_COMPUTER"),
                         Support.getString("TBLH_COMPUTER_TTIP"))
                 });

		//----------------------------------------------------------------
		//  Constructor(s)
		//----------------------------------------------------------------
        protected DatabasePage(SCDialogSupport dialogSupport)
        {
            // do standard stuff
            super(dialogSupport, ICON_UPGRADE_DB_WIZ,
                  Support.getString("UPGRADE_WIZ_WIZT_DATABASE"),
                  Support.getString("UPGRADE_WIZ_WIZD_DATABASE"));

            _databasesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _databasesTable.getScrollPane().
                setPreferredSize(new Dimension(600,100));
            // main widgets
            _databaseTextLabel =
                new SQLAnyLabel(Support.getString("UPGRADE_WIZ_QUEM_DATABASE"));
            _databaseTextLabel.setLabelFor(_databasesTable);
            _panel.add(_databaseTextLabel,
                0, 0,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_databasesTable.getScrollPane(),
                0, 1,  0, 1,  1.0, 1.0,  GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // initialize
            _init();
        }

        protected void _init()
        {
            // populate database list
            refresh();
            // highlight parent database, if any and if exists in list
            if (_database != null)
            {
                String[] databaseData =
                    new String[]
                        {
                            _database.getName(),
                            _database.getCurrentUser(),
                            _database.getServer().getName(),
                            _database.getServer().getMachineName()
                        };
                int row;
                if ((row = _databasesTable.findRow(databaseData)) != -1)
                    _databasesTable.selectRow(row);
            }
            // now, find out about row selection
            _databasesTable.addListSelectionListener(this);
            // and mouse events
            _databasesTable.addMouseListener(this);
        }

		//----------------------------------------------------------------
		//  Other Methods
		//----------------------------------------------------------------
        public void refresh()
        {
            int selectedRow;
            String[] priorSelectedDatabaseData = null;
            _processListSelectionEvents = false;
            // remember previously-selected item, if any
            if ((selectedRow = _databasesTable.getSelectedRow()) != -1)
                priorSelectedDatabaseData = new String[]
                    {
                        _databasesTable.getTextAt(selectedRow, 0),
                        _databasesTable.getTextAt(selectedRow, 1),
                        _databasesTable.getTextAt(selectedRow, 2),
                        _databasesTable.getTextAt(selectedRow, 3)
                    };
            // clear list (will automatically clear selection)
            _databasesTable.clear();
            // fill it
            for (SADatabase database : SAConnection.getAllConnectedDatabasesForRegisteredConnections(true))
            {
                SAServer server = database.getServer();
                _databasesTable.addRow(
                    new Object[]
                    {
                        new SQLAnyIconTextUserData(database.getIcon(false),
                            database.getName(),
                            database),
                        database.getCurrentUser(),
                        server.getName(),
                        server.getMachineName()
                    });
            }
            _databasesTable.setSortColumn(0);
            // if prior selection existed and still exists, reselect it
            if (	priorSelectedDatabaseData != null
                 && (selectedRow = _databasesTable.findRow(priorSelectedDatabaseData)) != -1 )
			{
                _databasesTable.selectRow(selectedRow);
			}

            // Events are re-enabled before scrolling, so only the rebuild itself is silenced; a
            // selection restored above raises no event, and the other pages are not marked for
            // refresh by it.
            _processListSelectionEvents = true;
            // finally, ensure selected item visible (if any is selected)
            int firstRow = _databasesTable.getSelectedRow();
            if (firstRow != -1)
            {
                Rectangle bounds = _databasesTable.getCellRect(firstRow, 0, true);
                _databasesTable.scrollRectToVisible(bounds);
            }
        }

        public void enableComponents()
        {
            // at least one item must be selected in order to proceed
            setProceedButtonsEnabled(_databasesTable.getSelectedRow() != -1);
        }

        public boolean verify()
        {
            // validate database and server and their privileges and permissions;
            // if acceptable, make information available to other pages
            _database =
                (SADatabase)
                    _databasesTable.getUserDataAt(_databasesTable.getSelectedRow(), 0);
            // These values are cached before the check so later pages read them without querying
            // the database again; they are set even when verification then fails.
            _databaseFileName = _database.getFileName();
            _isJConnectInstalled = _database.isJConnectInstalled();
            _hasNaganoSysProcSecurity = _database.hasNaganoSysProcSecurity();
            _server = _database.getServer();
            _areUserDefinedUpgradesSupported = _server.areUserDefinedUpgradesSupported();
            _isAlterDatabaseUpgradeRestartSupported = _server.isAlterDatabaseUpgradeRestartSupported();
            if (!_verifyDatabase(getJDialog(), _database))
                return false;

            return true;
        }

        public void releaseResources()
        {
            // release listeners
            _databasesTable.removeListSelectionListener(this);
            _databasesTable.removeMouseListener(this);
            // release widget members
            _databasesTable.destroy();
            _databasesTable = null;
            _databaseTextLabel = null;

            // complete base-class operations
            super.releaseResources();
        }

		//----------------------------------------------------------------
		//  ListSelectionListener Implementation
		//----------------------------------------------------------------
		public void valueChanged(ListSelectionEvent listSelectionEvent)
        {
            // do nothing if we are not processing list selection events
            if (!_processListSelectionEvents) return;

            // refresh other pages as neccessary
            _backupPage.setRefresh();
            _upgradeTypePage.setRefresh();
            _jConnectPage.setRefresh();
            _systemProceduresPage.setRefresh();
            _endActionPage.setRefresh();

            // update widgets
            enableComponents();
        }

		//----------------------------------------------------------------
		//  MouseListener Implementation
		//----------------------------------------------------------------
        // there are five MouseListener methods we must implement,
		// of which we are interested in exactly one of them
		public void mouseClicked(MouseEvent event)
        {
            // A click count above one advances the wizard as the Next button would, with the same
            // page verification.
            if (event.getClickCount() > 1) // note the tricky synonimity here
                                           // between 'double-click' and 'go forward'
                goToNextPage();
        }

        // ignore these, but we nonetheless must implement them:
        public void mouseEntered(MouseEvent event) {}
        public void mouseExited(MouseEvent event) {}
        public void mousePressed(MouseEvent event) {}
        public void mouseReleased(MouseEvent event) {}

    }

	//--------------------------------------------------------------------
	//  Backup Page
	//--------------------------------------------------------------------
	protected class BackupPage extends SQLAnyBaseWizardPageController
                                    implements ItemListener, DocumentListener
    {

		//----------------------------------------------------------------
		//  Widget member(s)
		//----------------------------------------------------------------
        protected SybCheckBox _backupCheckBox;
        protected SQLAnyFileNameEditor _backupDirectoryNameEditor;
		protected SQLAnyMultiLineLabel _backupTextMultiLineLabel =
			new SQLAnyMultiLineLabel
				(Support.getString("UPGRADE_WIZ_SENT_BACKUP_DATABASE"));

		//----------------------------------------------------------------
		//  Constructor(s)
		//----------------------------------------------------------------
        protected BackupPage(SCDialogSupport dialogSupport)
        {
            // do standard stuff
            super(dialogSupport, ICON_UPGRADE_DB_WIZ,
                  Support.getString("UPGRADE_WIZ_WIZT_BACKUP"),
                  Support.getString("UPGRADE_WIZ_WIZD_BACKUP"));

            // page construction
            _panel.add(_backupTextMultiLineLabel,
                0, 0,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // main widgets
            _backupDirectoryNameEditor =
                new SQLAnyFileNameEditor
                    ((byte) 2,
                     Support.getString("UPGRADE_WIZ_BTTE_BROWSE_BACKUP_DIRECTORY"),
					 3);
            _backupDirectoryNameEditor.getTextField().setPreferredWidth(575);
            _backupCheckBox =
                new SybCheckBox(Support.getString("UPGRADE_WIZ_CHKC_BACKUP_DATABASE"));
            _panel.add(_backupCheckBox,
                0, 1,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_backupDirectoryNameEditor,
                0, 2,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);
			// prevent anything from being placed in the row which follows
            _panel.add(Box.createGlue(),
                0, 3,  0, 1,  0.0, 1.0,  GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            // initialize
            _init();
        }

        protected void _init()
        {
            // set up children
            _backupDirectoryNameEditor.setDialogSupport(_dialogSupport);
            // ask for notification of user actions
            _backupCheckBox.setSelected(true);
            _backupCheckBox.addItemListener(this);
            _backupDirectoryNameEditor.addDocumentListener(this);
        }

		//----------------------------------------------------------------
		//  Other Methods
		//----------------------------------------------------------------
        public void refresh()
        {
            // The editor is told whether the server is local, since only local paths can be
            // browsed and checked on this machine.
            _backupDirectoryNameEditor.setConnectionLocal(_server.isLocal());

            // prepopulate the directory name with backup directory under database directory
            // if server is on the local machine and directory name is empty
            if (	_server.isLocal()
                 && _backupDirectoryNameEditor.getFileName().trim().length() == 0)
            {
                _backupDirectoryNameEditor.setFileName(
                    SQLAnyUtils.buildFullPathName(
                        SQLAnyUtils.getDirectoryFromPath(_databaseFileName),
                        STR_DEFAULT_BACKUP_DIRECTORY_NAME));
            }
        }

        public void enableComponents()
        {
            boolean backupsEnabled = _backupCheckBox.isSelected();
            _backupDirectoryNameEditor.setEnabled(backupsEnabled);
            // Proceeding needs a non-blank directory only when backup is checked.
            setProceedButtonsEnabled(
				!backupsEnabled || _backupDirectoryNameEditor.getFileName().trim().length() > 0);
		}

        // prompt user for backup directory creation verification
        public boolean verify()
        {
			String directoryName = _backupDirectoryNameEditor.getFileName().trim();
            // A missing directory is only created for a local server; on a remote server the path
            // is passed through unchecked.
            if (	_backupCheckBox.isSelected()
				 &&	_server.isLocal()
                 && !SQLAnyUtils.isExistingDirectory(directoryName) )
            {
                String question =
                    MessageText.format(
                        Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"),
                        new Object[] {directoryName});
                // Any answer other than yes keeps the user on this page.
                if (Support.showQuestionYesNo
                        (getJDialog(), question) != JOptionPane.YES_OPTION)
                    return false;
                if (!SQLAnyUtils.createDirectory(directoryName))
                {
                    Support.showError(getJDialog(),
                        MessageText.format(
                            Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
                 			new Object[] {directoryName}));
                    _backupDirectoryNameEditor.getTextField().requestFocusInWindow();
                    return false;
				}
            }

			return true;
        }
    
		public boolean deploy()
        {
            // update info if it has changed (we could have been here before)
            if (_backupCheckBox.isSelected())
                _backupDirectoryName = _backupDirectoryNameEditor.getFileName().trim();
            else _backupDirectoryName = null;
            return true;
        }

        public void releaseResources()
        {
            // remove listeners
            _backupCheckBox.removeItemListener(this);
            _backupDirectoryNameEditor.removeDocumentListener(this);

            // release widget members
            _backupCheckBox = null;
            _backupDirectoryNameEditor = null;
            _backupTextMultiLineLabel = null;

            // complete base-class operations
            super.releaseResources();
        }

		//----------------------------------------------------------------
		//  ItemListener Implementation
		//----------------------------------------------------------------
		public void itemStateChanged(ItemEvent itemEvent)
        {
            // update widgets
            enableComponents();
        }
		//----------------------------------------------------------------
		//  DocumentListener Implementation
		//----------------------------------------------------------------
        public void changedUpdate(DocumentEvent event) {enableComponents();}
        public void insertUpdate(DocumentEvent event) {enableComponents();}
        public void removeUpdate(DocumentEvent event) {enableComponents();}

    }

	//--------------------------------------------------------------------
	//  Upgrade Type Page
	//--------------------------------------------------------------------
	protected class UpgradeTypePage extends SQLAnyBaseWizardPageController
							        implements ItemListener, DocumentListener
    {

		//----------------------------------------------------------------
		//  Member(s)
		//----------------------------------------------------------------
        // widgets
        protected SQLAnyMultiLineLabel _upgradeTypeTextMultiLineLabel =
            new SQLAnyMultiLineLabel(Support.getString("UPGRADE_WIZ_QUES_UPGRADE_TYPE"));
        protected SybRadioButton _systemUpgradeRadioButton;
        protected SQLAnyMultiLineLabel _systemUpgradeTextMultiLineLabel;
        protected SybRadioButton _userDefinedUpgradeRadioButton;
        protected SQLAnyMultiLineLabel _userDefinedUpgradeTextMultiLineLabel;
		protected SQLAnyLabel _userDefinedUpgradeScriptFileNameTextLabel;
        protected SQLAnyFileNameEditor _userDefinedUpgradeScriptFileNameEditor;
        protected SQLAnyMultiLineLabel _noteTextMultiLineLabel;

		//----------------------------------------------------------------
		//  Constructor
		//----------------------------------------------------------------
        protected UpgradeTypePage(SCDialogSupport dialogSupport)
        {
            // do standard stuff
            super(dialogSupport, ICON_UPGRADE_DB_WIZ,
                  Support.getString("UPGRADE_WIZ_WIZT_UPGRADE_TYPE"),
                  Support.getString("UPGRADE_WIZ_WIZD_UPGRADE_TYPE"));

            // page construction
            // text
            _panel.add(_upgradeTypeTextMultiLineLabel,
                0, 0,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // system radio button
            _systemUpgradeRadioButton =
                new SybRadioButton(Support.getString("UPGRADE_WIZ_RADB_SYSTEM_UPGRADE"));
            _systemUpgradeTextMultiLineLabel =
                new SQLAnyMultiLineLabel(Support.getString("UPGRADE_WIZ_SENT_SYSTEM_UPGRADE"));
            _panel.add(_systemUpgradeRadioButton,
                0, 1,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_systemUpgradeTextMultiLineLabel,
                0, 2,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            // user-defined upgrade radio button
            _userDefinedUpgradeRadioButton =
                new SybRadioButton(Support.getString("UPGRADE_WIZ_RADB_USER_DEFINED_UPGRADE"));
            _userDefinedUpgradeTextMultiLineLabel =
                new SQLAnyMultiLineLabel(Support.getString("UPGRADE_WIZ_SENT_USER_DEFINED_UPGRADE"));
            _panel.add(_userDefinedUpgradeRadioButton,
                0, 3,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_userDefinedUpgradeTextMultiLineLabel,
                0, 4,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            // user-defined upgrade script file name
            _userDefinedUpgradeScriptFileNameEditor =
                new SQLAnyFileNameEditor(
                    Support.getString("UPGRADE_WIZ_BTTE_BROWSE_USER_DEFINED_UPGRADE_FILE"),
                    4,
					64L,
                    "sql",
                    true);
            _userDefinedUpgradeScriptFileNameEditor.setDialogSupport(_dialogSupport);
            _userDefinedUpgradeScriptFileNameEditor.getTextField().setPreferredWidth(575);
            _userDefinedUpgradeScriptFileNameTextLabel =
                new SQLAnyLabel(Support.getString("UPGRADE_WIZ_QUEM_USER_DEFINED_UPGRADE_FILE"));
            _userDefinedUpgradeScriptFileNameTextLabel.setLabelFor
				(_userDefinedUpgradeScriptFileNameEditor.getTextField());
            _panel.add(_userDefinedUpgradeScriptFileNameTextLabel,
                0, 5,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
            _panel.add(_userDefinedUpgradeScriptFileNameEditor,
                0, 6,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);
            // create radio button group
            SQLAnyButtonGroup.createButtonGroup(
				new SybRadioButton[] {_systemUpgradeRadioButton, _userDefinedUpgradeRadioButton});
            // note that user-defined upgrades are not supported: only shown when the
            // selected database's server lacks support
            _noteTextMultiLineLabel =
				new SQLAnyMultiLineLabel(
					Support.getString("UPGRADE_WIZ_NOTE_USER_DEFINED_UPGRADE_NOT_SUPPORTED"));
            _panel.add(_noteTextMultiLineLabel,
				0, 7,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS);
			// prevent anything from being placed in the row which follows
            _panel.add(Box.createGlue(),
                0, 8,  0, 1,  0.0, 1.0,  GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            // initialize
            _init();
        }
            
		//----------------------------------------------------------------
		//  Other Methods
		//----------------------------------------------------------------
        protected void _init()
        {
            // ask for notification of radio button changes
            _systemUpgradeRadioButton.addItemListener(this);
            _userDefinedUpgradeRadioButton.addItemListener(this);
			// ask for notification of user actions
            _userDefinedUpgradeScriptFileNameEditor.addDocumentListener(this);
        }

        public void refresh()
        {
            _userDefinedUpgradeScriptFileNameEditor.setConnectionLocal(_server.isLocal());
            // if user-defined upgrades are supported, hide the note
            if (_areUserDefinedUpgradesSupported)
            {
                _noteTextMultiLineLabel.setVisible(false);
            }
            // if user-defined upgrades are not supported, select system upgrade
            // and show the note
            else
            {
                _systemUpgradeRadioButton.setSelected(true);
                _noteTextMultiLineLabel.setVisible(true);
            }
        }

        public void enableComponents()
        {
            // update the widgets
            boolean isUserDefinedUpgrade = _userDefinedUpgradeRadioButton.isSelected();
            _userDefinedUpgradeRadioButton.setEnabled(_areUserDefinedUpgradesSupported);
            _userDefinedUpgradeTextMultiLineLabel.setEnabled(_areUserDefinedUpgradesSupported);
            _userDefinedUpgradeScriptFileNameTextLabel.setEnabled(
				_areUserDefinedUpgradesSupported && isUserDefinedUpgrade);
            _userDefinedUpgradeScriptFileNameEditor.setEnabled(
				_areUserDefinedUpgradesSupported && isUserDefinedUpgrade);
			
			// in order to proceed, either system upgrade is selected or a user-defined
			// upgrade file has been provided
            setProceedButtonsEnabled
				(	!isUserDefinedUpgrade
				 ||	!_userDefinedUpgradeScriptFileNameEditor.getFileName().trim().isEmpty());
		}

        public boolean verify()
        {
			// verify user-defined upgrade script file exists
            boolean isUserDefinedUpgrade = _userDefinedUpgradeRadioButton.isSelected();
            // The script file is checked for existence only on a local server.
            if (_server.isLocal() && isUserDefinedUpgrade)
            {
                String scriptFileName = _userDefinedUpgradeScriptFileNameEditor.getFileName().trim();
                if (!SQLAnyUtils.isExistingFile(scriptFileName))
                {
                    Support.showError(getJDialog(),
                        MessageText.format(
                            Support.getString("ERRM_FILE_DOES_NOT_EXIST"),
                 			new Object[] {scriptFileName}));
                    _userDefinedUpgradeScriptFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
				}
            }
			
		    // now, update output parameters
			if (isUserDefinedUpgrade)
			{
				_isUserDefinedUpgrade = true;
				_userDefinedUpgradeScriptFileName =
					_userDefinedUpgradeScriptFileNameEditor.getFileName().trim();
			}
			else
			{
				_isUserDefinedUpgrade = false;
				_userDefinedUpgradeScriptFileName = null;
			}

			return true;
        }
    
        // determine which page to show next, depending on whether user-defined
        // upgrade has been selected or not
        public int onWizardNext()
        {
            // if this page fails to verify, abort normal processing
            if (super.onWizardNext() == -1) return -1;

            // a user-defined upgrade skips straight to the end action page;
            // otherwise proceed to the next page normally
            return _isUserDefinedUpgrade ? _endActionPageIndex : 0;
        }

        public void releaseResources()
        {
            // release listeners
            _systemUpgradeRadioButton.removeItemListener(this);
            _userDefinedUpgradeRadioButton.removeItemListener(this);
            _userDefinedUpgradeScriptFileNameEditor.removeDocumentListener(this);

            // release widget members
			_userDefinedUpgradeScriptFileNameEditor.releaseResources();
            // The script editor releases its own resources before its reference is dropped.
            _upgradeTypeTextMultiLineLabel = null;
            _systemUpgradeRadioButton = null;
            _systemUpgradeTextMultiLineLabel = null;
            _userDefinedUpgradeRadioButton = null;
            _userDefinedUpgradeTextMultiLineLabel = null;
            _userDefinedUpgradeScriptFileNameEditor = null;
            _noteTextMultiLineLabel= null;

            // complete base-class operations
            super.releaseResources();
        }

		//----------------------------------------------------------------
		//  ItemListener Implementation
		//----------------------------------------------------------------
        public void itemStateChanged(ItemEvent itemEvent)
        {
            // indicate that end action page must be refreshed: whether we are
            // doing a user-defined upgrade or not affects the end action page
            // contents and layout
            _endActionPage.setRefresh();
            enableComponents();
        }
		//----------------------------------------------------------------
		//  DocumentListener Implementation
		//----------------------------------------------------------------
        public void changedUpdate(DocumentEvent event) {enableComponents();}
        public void insertUpdate(DocumentEvent event) {enableComponents();}
        public void removeUpdate(DocumentEvent event) {enableComponents();}

    }

	//--------------------------------------------------------------------
	//  jConnect Page
	//--------------------------------------------------------------------
	protected class JConnectPage extends SQLAnyBaseWizardPageController
    {

		//----------------------------------------------------------------
		//  Widget member(s)
		//----------------------------------------------------------------
		protected SybCheckBox _installJConnectCheckBox;
        protected SQLAnyMultiLineLabel _installJConnectTextMultiLineLabel =
            new SQLAnyMultiLineLabel(Support.getString("UPGRADE_WIZ_SENT_INSTALL_JCONNECT"));
        protected SQLAnyMultiLineLabel _currentJConnectSettingMultiLineLabel;

		//----------------------------------------------------------------
		//  Constructor(s)
		//----------------------------------------------------------------
        protected JConnectPage(SCDialogSupport dialogSupport)
        {
            // do standard stuff
            super(dialogSupport, ICON_UPGRADE_DB_WIZ,
                  Support.getString("UPGRADE_WIZ_WIZT_JCONNECT"),
                  Support.getString("UPGRADE_WIZ_WIZD_JCONNECT"));

            // page construction -- install jConnect check box
            _installJConnectCheckBox =
                new SybCheckBox(Support.getString("UPGRADE_WIZ_CHKB_INSTALL_JCONNECT"));
			// current jConnect setting
			_currentJConnectSettingMultiLineLabel = new SQLAnyMultiLineLabel();
            _currentJConnectSettingMultiLineLabel.setText
                (DialogUtils.getWidestString(
                     _currentJConnectSettingMultiLineLabel,
                     new String[]
                     {
                        Support.getString("UPGRADE_WIZ_NOTE_JCONNECT_INSTALLED"),
                        Support.getString("UPGRADE_WIZ_NOTE_JCONNECT_NOT_INSTALLED")
                     }));

			// do layout
            _panel.add(_installJConnectTextMultiLineLabel,
				0, 0,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS);
			_panel.add(_installJConnectCheckBox,
                0, 1,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS);
			_panel.add(_currentJConnectSettingMultiLineLabel,
				0, 2,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS);
			// prevent anything from being placed in the row which follows
            _panel.add(Box.createGlue(),
                0, 3,  0, 1,  0.0, 1.0,  GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);

			// initialize
            _init();
        }

		/**
		 * The check box starts selected, but enableComponents disables it when jConnect is already
		 * installed.
		 */
		public void _init()
        {
            // install jConnect is selected by default
            _installJConnectCheckBox.setSelected(true);
        }

		//----------------------------------------------------------------
		//  Other Methods
		//----------------------------------------------------------------
        public void refresh()
        {
			// current setting depends on selected database
            _currentJConnectSettingMultiLineLabel.setText
				(Support.getString
                    (_isJConnectInstalled ? "UPGRADE_WIZ_NOTE_JCONNECT_INSTALLED" :
                                            "UPGRADE_WIZ_NOTE_JCONNECT_NOT_INSTALLED"));
        }

        public void enableComponents()
        {
            // unless jConnect is already installed, it may be installed with checkbox
            // setting determining installability
			_installJConnectCheckBox.setEnabled(!_isJConnectInstalled);
        }
    
        public boolean deploy()
        {
            // a user-defined upgrade never installs jConnect
            if (_isUserDefinedUpgrade)
            {
                _installJConnect = false;
            }
            else
            {
                _installJConnect = _installJConnectCheckBox.isSelected();
            }

            return true;
        }
       
        public boolean onSetActive()
        {
            // do standard stuff
            if (!super.onSetActive()) return false;

            // if jConnect is already installed, ensure some button gets focus:
            // disabled checkbox will not maintain focus forcing users to use control-TAB
            // or function key to move focus out of initially embedded disabled component
            if (!_installJConnectCheckBox.isEnabled())
                _dialogSupport.getStandardButtonById(32).requestFocusInWindow();
            return true;
        }

        public void releaseResources()
        {
            // release widget members
			_currentJConnectSettingMultiLineLabel = null;
			_installJConnectCheckBox = null;
			_installJConnectTextMultiLineLabel = null;

            // complete base-class operations
            super.releaseResources();
        }

    }

	//--------------------------------------------------------------------
	//  System Procedures Page
	//--------------------------------------------------------------------
	protected class SystemProceduresPage extends SQLAnyBaseWizardPageController
    {

		//----------------------------------------------------------------
		//  Widget member(s)
		//----------------------------------------------------------------
        protected SQLAnyMultiLineLabel _systemProceduresTextMultiLineLabel =
            new SQLAnyMultiLineLabel(
                    Support.getString("UPGRADE_WIZ_QUES_SYSTEM_PROCEDURES"));
        protected SybRadioButton _systemProceduresAsInvokerRadioButton;
        protected SQLAnyMultiLineLabel _systemProceduresAsInvokerTextMultiLineLabel;
        protected SybRadioButton _systemProceduresAsDefinerRadioButton;
        protected SQLAnyMultiLineLabel _systemProceduresAsDefinerTextMultiLineLabel;
        protected SQLAnyMultiLineLabel _currentSettingMultiLineLabel;

		//----------------------------------------------------------------
		//  Constructor(s)
		//----------------------------------------------------------------
        protected SystemProceduresPage(SCDialogSupport dialogSupport)
        {
            // do standard stuff
            super(dialogSupport, ICON_UPGRADE_DB_WIZ,
                  Support.getString("UPGRADE_WIZ_WIZT_SYSTEM_PROCEDURES"),
                  Support.getString("UPGRADE_WIZ_WIZD_SYSTEM_PROCEDURES"), 16777312);

            // page construction
            // text
            _panel.add(_systemProceduresTextMultiLineLabel,
                0, 0,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // invoker radio button
            _systemProceduresAsInvokerRadioButton =
                new SybRadioButton(
                    Support.getString("UPGRADE_WIZ_RADB_SYSTEM_PROCEDURES_AS_INVOKER"));
            _systemProceduresAsInvokerTextMultiLineLabel =
                new SQLAnyMultiLineLabel(
                    Support.getString("UPGRADE_WIZ_SENT_SYSTEM_PROCEDURES_AS_INVOKER"));
            _panel.add(_systemProceduresAsInvokerRadioButton,
                0, 1,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_systemProceduresAsInvokerTextMultiLineLabel,
                0, 2,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            // definer radio button
            _systemProceduresAsDefinerRadioButton =
                new SybRadioButton(
                    Support.getString("UPGRADE_WIZ_RADB_SYSTEM_PROCEDURES_AS_DEFINER"));
            _systemProceduresAsDefinerTextMultiLineLabel =
                new SQLAnyMultiLineLabel(
                    Support.getString("UPGRADE_WIZ_SENT_SYSTEM_PROCEDURES_AS_DEFINER"));
            _panel.add(_systemProceduresAsDefinerRadioButton,
                0, 3,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_systemProceduresAsDefinerTextMultiLineLabel,
                0, 4,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            // create radio button group
            SQLAnyButtonGroup.createButtonGroup(
				new SybRadioButton[] {_systemProceduresAsInvokerRadioButton, _systemProceduresAsDefinerRadioButton});
            // current system procedures setting
            _currentSettingMultiLineLabel = new SQLAnyMultiLineLabel();
            _currentSettingMultiLineLabel.setText
                (DialogUtils.getWidestString(
                     _currentSettingMultiLineLabel,
                     new String[]
                         {
                             Support.getString("UPGRADE_WIZ_NOTE_SYSTEM_PROCEDURES_AS_INVOKER"),
                             Support.getString("UPGRADE_WIZ_NOTE_SYSTEM_PROCEDURES_AS_DEFINER"),
                             Support.getString("UPGRADE_WIZ_NOTE_SYSTEM_PROCEDURES_AS_DEFINER_ONLY")
                         }));
            _panel.add(_currentSettingMultiLineLabel,
                0, 5,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // prevent anything from being placed in the row which follows
            _panel.add(Box.createGlue(),
                0, 6,  0, 1,  0.0, 1.0,  GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
        }

		//----------------------------------------------------------------
		//  Other Methods
		//----------------------------------------------------------------
        public void refresh()
        {
            // When the server lacks the as-definer choice, definer is forced and the invoker
            // option is disabled in enableComponents.
            if (_server.isSystemProcedureAsDefinerSupported())
            {
                // Databases with this system procedure security default to invoker; all others
                // default to definer.
                if (_hasNaganoSysProcSecurity)
                {
                    // select invoker radio button
                    _systemProceduresAsInvokerRadioButton.setSelected(true);
                    // note that setting defaults to invoker
                    _currentSettingMultiLineLabel.setText
                        (Support.getString("UPGRADE_WIZ_NOTE_SYSTEM_PROCEDURES_AS_INVOKER"));
                }
                else
                {
                    // select definer radio button
                    _systemProceduresAsDefinerRadioButton.setSelected(true);
                    // note that setting defaults to definer
                    _currentSettingMultiLineLabel.setText
                        (Support.getString("UPGRADE_WIZ_NOTE_SYSTEM_PROCEDURES_AS_DEFINER"));
                }
            }
            else
            {
                // select definer radio button
                _systemProceduresAsDefinerRadioButton.setSelected(true);
                // note that definer is only option
                _currentSettingMultiLineLabel.setText
                    (Support.getString("UPGRADE_WIZ_NOTE_SYSTEM_PROCEDURES_AS_DEFINER_ONLY"));
            }
        }

        public void enableComponents()
        {
            // invoker option is only available on servers which support it
            boolean supportsSystemProcedureAsDefiner =
				_server.isSystemProcedureAsDefinerSupported();
            _systemProceduresAsInvokerRadioButton.setEnabled(supportsSystemProcedureAsDefiner);
            _systemProceduresAsInvokerTextMultiLineLabel.setEnabled(supportsSystemProcedureAsDefiner);
        }
    
        // nothing needs verifying
        public boolean deploy()
        {
            // a user-defined upgrade never sets system procedures as definer
            if (_isUserDefinedUpgrade)
            {
                _systemProcAsDefiner = false;
            }
            else
            {
                _systemProcAsDefiner = _systemProceduresAsDefinerRadioButton.isSelected();
            }

            return true;
        }
       
        public void releaseResources()
        {
            // release widget members
            _systemProceduresTextMultiLineLabel = null;
            _systemProceduresAsInvokerRadioButton = null;
			_systemProceduresAsInvokerTextMultiLineLabel = null;
            _systemProceduresAsDefinerRadioButton = null;
			_systemProceduresAsDefinerTextMultiLineLabel = null;
            _currentSettingMultiLineLabel = null;

            // complete base-class operations
            super.releaseResources();
        }

    }

	//--------------------------------------------------------------------
	//  End Action Page
	//--------------------------------------------------------------------
	protected class EndActionPage extends SQLAnyBaseWizardPageController
    {

		//----------------------------------------------------------------
		//  Widget member(s)
		//----------------------------------------------------------------
        protected SQLAnyMultiLineLabel _endActionTextMultiLineLabel;
		// the text for this check box depends on a lot of different things,
		// not the least of which is whether SQL Anywhere supports
		// altering a database upgrade (with restart)
        protected SybCheckBox _endActionCheckBox;

		//----------------------------------------------------------------
		//  Constructor(s)
		//----------------------------------------------------------------
        protected EndActionPage(SCDialogSupport dialogSupport)
        {
			// do standard stuff -- all text on this page is initially null, and
			// set as a result of refresh
            super(dialogSupport, ICON_UPGRADE_DB_WIZ, null, null, 16777312);

            // page construction
			_endActionTextMultiLineLabel = new SQLAnyMultiLineLabel();
            _endActionTextMultiLineLabel.setText(
                DialogUtils.getWidestString(
                    _endActionTextMultiLineLabel,
                    new String[]
                    {
                        Support.getString("UPGRADE_WIZ_SENT_END_ACTION_RESTART_SYSTEM_UPGRADE"),
                        Support.getString("UPGRADE_WIZ_SENT_END_ACTION_RESTART_USER_DEFINED_UPGRADE"),
                        Support.getString("UPGRADE_WIZ_SENT_END_ACTION_STOP")
                    }));
            // text is only used for sizing here because it is refreshed later
            _endActionCheckBox = new SybCheckBox();
            _endActionCheckBox.setText(
                DialogUtils.getWidestString(
                    _endActionTextMultiLineLabel,
                    new String[]
                    {
                        Support.getString("UPGRADE_WIZ_CHKB_END_ACTION_RESTART_SYSTEM_UPGRADE"),
                        Support.getString("UPGRADE_WIZ_CHKB_END_ACTION_RESTART_USER_DEFINED_UPGRADE"),
                        Support.getString("UPGRADE_WIZ_CHKB_END_ACTION_STOP")
                    }));
            _panel.add(_endActionTextMultiLineLabel,
				0, 0,  0, 1,  1.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			_panel.add(_endActionCheckBox,
				0, 1,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			// prevent anything from being placed in the row which follows
            _panel.add(Box.createGlue(),
                0, 2,  0, 1,  0.0, 1.0,  GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

			// initialize
            _init();
        }

		protected void _init()
        {
            // default action is "yes, restart the database after this command"
            _endActionCheckBox.setSelected(true);
        }

		//----------------------------------------------------------------
		//  Other Methods
		//----------------------------------------------------------------
        public void refresh()
        {
            String pageTitle;
            String pageDescription;
            String endActionText;
            String endActionCheckBoxText;
            // this wizard can:
            // 1. bring the database down and if requested bring it back up
            // 2. bring the database down and leave it down
            // depending on what the end action is and what command will be executed, we
            // present one of three sets of end page text to the user
            // a) if restart on completion IS supported ...
			if (_isAlterDatabaseUpgradeRestartSupported)
            {
                // a-1) if user wants to perform one or more user-defined upgrades ...
                if (_isUserDefinedUpgrade)
                {
                    pageTitle =
                        Support.getString("UPGRADE_WIZ_WIZT_END_ACTION_RESTART_USER_DEFINED_UPGRADE");
                    pageDescription =
                        Support.getString("UPGRADE_WIZ_WIZD_END_ACTION_RESTART_USER_DEFINED_UPGRADE");
                    endActionText =
                        Support.getString("UPGRADE_WIZ_SENT_END_ACTION_RESTART_USER_DEFINED_UPGRADE");
                    endActionCheckBoxText =
                        Support.getString("UPGRADE_WIZ_CHKB_END_ACTION_RESTART_USER_DEFINED_UPGRADE");
                }
                // a-2) if user wants to perform a system upgrade only ...
                else
                {
                    pageTitle =
                        Support.getString("UPGRADE_WIZ_WIZT_END_ACTION_RESTART_SYSTEM_UPGRADE");
                    pageDescription =
                        Support.getString("UPGRADE_WIZ_WIZD_END_ACTION_RESTART_SYSTEM_UPGRADE");
                    endActionText =
                        Support.getString("UPGRADE_WIZ_SENT_END_ACTION_RESTART_SYSTEM_UPGRADE");
                    endActionCheckBoxText =
                        Support.getString("UPGRADE_WIZ_CHKB_END_ACTION_RESTART_SYSTEM_UPGRADE");
                }
            }
            // b) if restart on completion ISN'T supported...
            else
            {
                pageTitle =
                    Support.getString("UPGRADE_WIZ_WIZT_END_ACTION_STOP");
                pageDescription =
                    Support.getString("UPGRADE_WIZ_WIZD_END_ACTION_STOP");
                endActionText =
                    Support.getString("UPGRADE_WIZ_SENT_END_ACTION_STOP");
                endActionCheckBoxText =
                    Support.getString("UPGRADE_WIZ_CHKB_END_ACTION_STOP");
            }
            // update static text variables
            _pageName = pageTitle;
            _pageDescription = pageDescription;
            // update widget text as appropriate
            _endActionTextMultiLineLabel.setText(endActionText);
            _endActionCheckBox.setText(endActionCheckBoxText);
        }

        public boolean deploy()
        {
            // update info if it has changed (we could have been here before)
            if (_endActionCheckBox.isSelected())
            {
				// only if the server supports restarting system or user-defined upgrades
				// after a database command (or a user-defined upgrade) completes will we
				// even attempt to restart the database
                if (_isAlterDatabaseUpgradeRestartSupported)
				{
					if (_isUserDefinedUpgrade)
					{
						// A user-defined upgrade maps to reconnecting on failure, a system upgrade
						// to reconnecting always.
						_endAction = EndAction.DISCONNECT_AND_RECONNECT_ON_FAILURE;
					}
					else
					{
						_endAction = EndAction.DISCONNECT_AND_RECONNECT;
					}
				}
				else
				{
					_endAction = EndAction.STOP_AND_DISCONNECT;
				}
            }
            else
			{
				// An unchecked box always means a plain disconnect, whatever the server supports.
				_endAction = EndAction.DISCONNECT;
			}

			return true;
        }
       
        public void releaseResources()
        {
            // release widget members
			_endActionTextMultiLineLabel = null;
			_endActionCheckBox = null;

            // complete base-class operations
            super.releaseResources();
        }

    }

} // end of UpgradeDatabaseWizard class
