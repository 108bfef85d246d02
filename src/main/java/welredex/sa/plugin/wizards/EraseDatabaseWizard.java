package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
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
import welredex.sa.plugin.Connections;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Represents the Erase Database Wizard on an SQL Anywhere server.
 */
public class EraseDatabaseWizard extends SQLAnyBaseWizardDialogController
{
  protected static final Icon ICON_ERASE_DB_WIZ = SAUtils.getWizardIcon("erasedbwiz"); // NOI18N

  // True if we should use a local engine to erase the database. False
  // otherwise.
  protected boolean _useLocalEngine;

  // The utility database on the temporary engine.
  protected SADatabase _utilityDatabase;

  // The temporary engine.
  protected SAServer _localEngine;

  // The server on which the database should be erased.
  protected SAServer _server;

  // The name of the database to erase.
  protected String _fileName;

  // The encryption key for the database to erase.
  protected String _encryptionKey;

  // The 'Database File Name' wizard page.
  protected FileNamePage _fileNamePage;

  /**
   * Shows the Erase Database Wizard as a dialog.
   *
   * @param window the parent window
   * @param server the server or <tt>null</tt> if no server is selected
   * @return true if the database was successfully erased. False otherwise.
   */
  public static boolean showDialog(Window window, SAServer server)
  {
    // Only a server passed in by the caller is checked before the dialog opens; a server chosen on
    // the server page is checked when that page is verified.
    if (server != null && !_verifyServer(window, server))
    {
      return false;
    }

    SCDialogSupport dialogSupport = Support.createDialogSupport(window);
    EraseDatabaseWizard wizard = new EraseDatabaseWizard(dialogSupport, server,
      Support.getBooleanPreference(Support.getProfile(),
        "ShowEraseDatabaseWizIntro", true));
    dialogSupport.setDialogController(wizard);
    dialogSupport.setTitle(Support.getString("ERASE_WIZ_WINT"));
    dialogSupport.setResizable(true);
    dialogSupport.setStandardButtons(true);
    dialogSupport.setHelpButton(false);
    dialogSupport.setModal(true);
    // The dialog is modal, so this call returns only after the wizard has finished or been
    // cancelled.
    boolean executed = dialogSupport.render();

    return executed;
  }

  /**
   * Verifies the erase database operation can be serviced using the
   * specified server. A message box is shown if the operation
   * can not be serviced using the server. The message box explains
   * the reason why the operation can not be serviced using the server.
   *
   * @param window the parent window
   * @param server the server
   * @return true if the operation can be serviced using the server or
   *         false if it can not be serviced using the server
   */
  protected static boolean _verifyServer(Window window, SAServer server)
  {
    // Do not allow the operation to be serviced on Windows CE.
    if (server.isWindowsCE())
    {
      Support.showError(window, Support.getString(
        "ERASE_WIZ_ERRM_WINDOWS_CE_NOT_SUPPORTED"));
      return false;
    }

    // Do not allow the operation to be serviced if the
    // USE_ALTERNATE_SERVER_NAME connection parameter was specified.
    if (server.getSAConnection().isUsingAlternateServerName())
    {
      Support.showError(window, Support.getString(
        "SERVER_ERRM_ERASE_DATABASE_NOT_PERMITTED_ALT_SERVER_NAME"));
      return false;
    }

    try
    {
      // Get the connected database and its connection for the specified
      // server.
      SASystemPrivilege sysPriv = SASystemPrivilege.SERVER_OPERATOR;
      SADatabase database = SAConnection.findConnectedDatabase(
        server.getSAConnection());
      // With no connected database found, the privilege check is skipped and only the unsecure
      // request decides.
      if (database != null && !database.isExercisable(sysPriv))
      {
        Support.showError(window, MessageText.format(
          Support.getString("PRIVS_INSUFFICIENT_ERRM_ERASE_DATABASE"),
          new Object[] {
            SAPluginCommand.buildSystemPrivilegeList(sysPriv),
            database.getDisplayName()}));
        return false;
      }

      // The result of the unsecure request decides the outcome; when it returns false, no error is
      // shown here.
      return server.unsecureFeature(SASecureFeature.DATABASE);
    }
    catch (SAException e)
    {
      Support.showSAException(window, e);
    }

    // Reached only after an SAException, whose message has already been shown.
    return false;
  }

  /**
   * Constructs a new EraseDatabaseWizard.
   *
   * @param dialogSupport the dialog support for this wizard or null
   * @param server the server or <tt>null</tt> if no server is selected
   * @param showIntro true to show the intro page. False otherwise.
   */
  protected EraseDatabaseWizard(SCDialogSupport dialogSupport,
    SAServer server, boolean showIntro)
  {
    // The page array is sized to the page count: with the intro page there are four pages, without
    // it three, so the summary page always takes the last slot.
    super(dialogSupport, new SCPageController[showIntro ? 4 : 3]);

    _server = server;

    // Add the pages to this wizard.
    int pageNumber = 0;
    if (showIntro)
    {
      _pageControllers[pageNumber++] = new IntroPage(dialogSupport);
    }
    _pageControllers[pageNumber++] = new ServerPage(dialogSupport);
    _pageControllers[pageNumber++] = _fileNamePage =
      new FileNamePage(dialogSupport);
    _pageControllers[pageNumber++] = new WizardSummaryPage(dialogSupport,
      ICON_ERASE_DB_WIZ, _pageControllers,
      Support.getString("ERASE_WIZ_SENT_FINISH"), false)
    {
      public String getSQL() throws SAException
      {
        OutputParm outputParm = new OutputParm();

        // The summary is built from the same server the erase will use, so the temporary engine
        // must be running before the statement can be generated; when it cannot start, no script
        // is shown.
        if (!_startLocalEngine())
        {
          return null;
        }

        // Get the server on which the erase database operation will
        // be performed.
        SAServer server = _useLocalEngine ? _localEngine : _server;

        String sql = SAServerUtils.getDropDatabaseStatement(server,
          _fileName, _encryptionKey, outputParm);

        // A statement returned through outputParm takes precedence.
        return SQLAnyUtils.buildScript(new String[] {outputParm.value != null
                                                   ? (String)outputParm.value
                                                   : sql});
      }
    };
  }

  /**
   * Erases the database.
   *
   * @return <code>true</code> if dropping the database was successful,
   *         <code>false</code> if it was not successful
   */
  public boolean deploy()
  {
    // Starts the temporary engine if the local computer was chosen; when it was already started
    // from the server page, only the server check is repeated.
    if (!_startLocalEngine())
    {
      return false;
    }

    try
    {
      // Get the server on which the erase database operation will
      // be performed.
      SAServer server = _useLocalEngine ? _localEngine : _server;

      SAServerUtils.dropDatabase(server, _fileName, _encryptionKey);
    }
    catch (SAException e)
    {
      Support.showSAException(getJDialog(), e);
      return false;
    }

    // The temporary engine is stopped only after a successful erase; when the erase fails the
    // method returns early, so the engine keeps running until the wizard is cancelled or the user
    // retries.
    _stopLocalEngine();

    return true;
  }

  /**
   * Cancels the wizard.
   *
   * @return true
   */
  public boolean cancel()
  {
    // Cancelling must stop any temporary engine started from the server page, otherwise it would
    // keep running after the dialog closes.
    _stopLocalEngine();

    return true;
  }

  /**
   *
   *  Start the temporary engine.
   * @return true if successful.
   */
  private boolean _startLocalEngine()
  {
    // When another computer was chosen, nothing is started and the method reports success.
    if (_useLocalEngine)
    {
      // The temporary engine is started at most once per wizard; going back and forward again
      // reuses the running engine.
      if (_localEngine == null)
      {
        _utilityDatabase = Connections.startUtilityEngine(getJDialog());
        if (_utilityDatabase == null)
        {
          return false;
        }

        _localEngine = _utilityDatabase.getServer();
      }

      // The temporary engine is checked with the same rules as a chosen server, so a missing
      // privilege or a refused unsecure request stops the wizard here too.
      if (!_verifyServer(getJDialog(), _localEngine))
      {
        return false;
      }
    }

    return true;
  }

  private void _stopLocalEngine()
  {
    // Clearing the engine reference lets a later start create a new temporary engine instead of
    // reusing a stopped one.
    if (_localEngine != null)
    {
      Connections.stopUtilityEngine(getJDialog(), _utilityDatabase);
      _localEngine = null;
    }
  }

  /**
   * Cleans up this wizard.
   */
  public void releaseResources()
  {
    _utilityDatabase = null;
    _localEngine = null;
    _server = null;
    _fileName = null;
    _encryptionKey = null;
    _fileNamePage = null;

    super.releaseResources();
  }

  /**
   * Represents the intro wizard page.
   */
  protected class IntroPage extends SQLAnyBaseWizardPageController
  {
    // The intro text label.
    protected SQLAnyMultiLineLabel _introTextMultiLineLabel =
      new SQLAnyMultiLineLabel(
        Support.getString("ERASE_WIZ_SENT_INTRO"));

    // The 'Do not show this wizard again.' check box.
    protected SybCheckBox _doNotShowAgainCheckBox;

    /**
     * Constructs a new IntroPage.
     *
     * @param dialogSupport the dialog support for this dialog or <tt>null</tt>
     */
    protected IntroPage(SCDialogSupport dialogSupport)
    {
      super(dialogSupport, ICON_ERASE_DB_WIZ,
        Support.getString("ERASE_WIZ_WIZT_INTRO"),
        Support.getString("ERASE_WIZ_WIZD_INTRO"));

      _panel.add(_introTextMultiLineLabel, 0, 0, 0, 1,
        1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS);
      _panel.add(Box.createGlue(), 0, 1, 0, 1, 0.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
        SQLAnyPanelConstants.INSETS_NONE);
      _doNotShowAgainCheckBox =
        new SybCheckBox(Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));
      _panel.add(_doNotShowAgainCheckBox, 0, 2, 0, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS);
    }

    /**
     * Saves the states of the components of this wizard page.
     *
     * @return <code>true</code>
     */
    public boolean deploy()
    {
      // The preference stores the opposite of the check box, so checking "do not show again" saves
      // false and the next run builds the wizard with three pages.
      Support.setBooleanPreference(Support.getProfile(),
        "ShowEraseDatabaseWizIntro",
        !_doNotShowAgainCheckBox.isSelected());

      return true;
    }

    /**
     * Cleans up this wizard page.
     */
    public void releaseResources()
    {
      _introTextMultiLineLabel = null;
      _doNotShowAgainCheckBox = null;

      super.releaseResources();
    }
  }

  /**
   * Represents the 'Select Computer' wizard page.
   */
  protected class ServerPage extends SQLAnyBaseWizardPageController
    implements ItemListener, ListSelectionListener, MouseListener
  {
    // The 'Select Computer' text label.
    protected SQLAnyMultiLineLabel _machineTextMultiLineLabel =
      new SQLAnyMultiLineLabel(
        Support.getString("ERASE_WIZ_QUES_COMPUTER"));

    // The 'Local Computer' radio button.
    protected SybRadioButton _localMachineRadioButton;

    // The 'Starts a temporary server on the local computer.' text label.
    protected SQLAnyLabel _localMachineTextLabel;

    // The 'Other Computer (Description)' radio button.
    protected SybRadioButton _otherMachineRadioButton;

    // The 'server list' table.
    protected SQLAnyTable _serversTable;

    /**
     * Constructs a new ServerPage.
     *
     * @param dialogSupport the dialog support for this wizard page
     *                      or <tt>null</tt>
     */
    protected ServerPage(SCDialogSupport dialogSupport)
    {
      super(dialogSupport, ICON_ERASE_DB_WIZ,
        Support.getString("ERASE_WIZ_WIZT_SERVER"),
        Support.getString("ERASE_WIZ_WIZD_SERVER"));

      _panel.add(_machineTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS);

      // Create the 'Local Computer' radio button and its text label.
      _localMachineRadioButton = new SybRadioButton(
        Support.getString("ERASE_WIZ_RADB_LOCAL_COMPUTER"));
      _localMachineTextLabel =
        new SQLAnyLabel(Support.getString("UTILITY_WIZ_SENT_LOCAL_COMPUTER"));

      _panel.add(_localMachineRadioButton, 0, 1, 0, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_FIRST);
      _panel.add(_localMachineTextLabel, 0, 2, 0, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_INDENT_LAST);

      // Create the 'Other Computer (Description)' radio button.
      _otherMachineRadioButton = new SybRadioButton(
        Support.getString("ERASE_WIZ_RADC_OTHER_COMPUTER"));

      // Create the 'server list' table.
      _serversTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
        new SQLAnyTableColumnInfo(
          Support.getString("TBLH_NAME"),
          Support.getString("TBLH_NAME_TTIP")),
        new SQLAnyTableColumnInfo(
          Support.getString("TBLH_COMPUTER"),
          Support.getString("TBLH_COMPUTER_TTIP"))});
      _serversTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _serversTable.getScrollPane().setPreferredSize(
        new Dimension(575, 100));

      _panel.add(_otherMachineRadioButton, 0, 3, 0, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS_LAST);
      _panel.add(_serversTable.getScrollPane(), 0, 4, 0, 1, 1.0, 1.0,
        GridBagConstraints.WEST, GridBagConstraints.BOTH,
        SQLAnyPanelConstants.INSETS_INDENT);

      // Group the 'Local Computer' and 'Other Computer' radio buttons.
      SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
        _localMachineRadioButton, _otherMachineRadioButton});

      _init();
    }

    /**
     * Initializes this wizard page.
     */
    protected void _init()
    {
      // Get all the registered connections and add them to the table.
      SAServer[] servers =
        SAConnection.getConnectedServersWithRegisteredConnections();
      for (int i = 0; i < servers.length; i++)
      {
        SAServer server = servers[i];
        _serversTable.addRow(new Object[] {
          new SQLAnyIconTextUserData(server.getIcon(false), server.getName(),
                                     server),
          server.getMachineName()});
      }

      // Set up the sorting on the server table.
      _serversTable.setSortColumn(0);

      // If a server was given then select the other computer radio
      // button and its corresponding table row.
      if (_server != null)
      {
        // The row is matched on both server name and computer name; when the given server is not
        // among the registered connections, neither radio button is selected here.
        int row = _serversTable.findRow(new String[] {
          _server.getName(), _server.getMachineName()});
        if (row != -1)
        {
          _otherMachineRadioButton.setSelected(true);
          _serversTable.selectRow(row);
        }
      }

      // Listeners are added after the initial selection, so setting up the page does not fire the
      // change handlers.
      _localMachineRadioButton.addItemListener(this);
      _otherMachineRadioButton.addItemListener(this);
      _serversTable.addListSelectionListener(this);
      _serversTable.addMouseListener(this);
    }

    /**
     * Initializes the states of the components of this wizard page
     * each time this wizard page gets viewed.
     */
    public void refresh()
    {
      // Scroll the selected row to the visible area. This is to ensure
      // the selected row is visible.
      int selectedRow = _serversTable.getSelectedRow();
      if (selectedRow != -1)
      {
        _serversTable.scrollRectToVisible(
          _serversTable.getCellRect(selectedRow, 0, true));
      }
    }

    /**
     * Enables or disables the components of this wizard page.
     */
    public void enableComponents()
    {
      boolean localComputerSelected = _localMachineRadioButton.isSelected();

      _localMachineTextLabel.setEnabled(localComputerSelected);
      // The 'Other Computer' choice is disabled while no registered servers are listed.
      _otherMachineRadioButton.setEnabled(_serversTable.getRowCount() > 0);
      _serversTable.setEnabled(!localComputerSelected);

      // Next is enabled for the local computer, or for another computer only once a server row is
      // selected.
      setProceedButtonsEnabled(
        localComputerSelected || _serversTable.getSelectedRow() != -1);
    }

    /**
     * Verifies the states of the components of this wizard page
     * and displays an error message if any component is
     * in an invalid state.
     *
     * @return <code>true</code> if the states of the components are valid,
     *         <code>false</code> if they are not
     */
    public boolean verify()
    {
      if (_localMachineRadioButton.isSelected())
      {
        // A client-only installation cannot start a local server, so the local choice is rejected
        // before any engine start.
        if (Support.isClientOnlyInstallation())
        {
          Support.showError(
            Support.getString("ERRM_CANT_START_LOCAL_SERVER_CLIENT_ONLY_INSTALLATION"));
          return false;
        }

        // The flag is set before the engine start because _startLocalEngine reads it; starting
        // here lets the file name page treat the connection as local.
        _useLocalEngine = true;
        if (!_startLocalEngine())
        {
          return false;
        }
      }
      else
      {
        _useLocalEngine = false;
        // The selected server replaces any server passed in, and every later step uses it.
        _server =
          (SAServer)_serversTable.getUserDataAt(_serversTable.getSelectedRow(), 0);
        if (!_verifyServer(getJDialog(), _server))
        {
          return false;
        }
      }

      return true;
    }

    /**
     * Cleans up this wizard page.
     */
    public void releaseResources()
    {
      _localMachineRadioButton.removeItemListener(this);
      _otherMachineRadioButton.removeItemListener(this);
      _serversTable.removeListSelectionListener(this);
      _serversTable.removeMouseListener(this);
      // Listeners are removed before the table is destroyed and cleared.
      _serversTable.destroy();

      _machineTextMultiLineLabel = null;
      _localMachineRadioButton = null;
      _localMachineTextLabel = null;
      _otherMachineRadioButton = null;
      _serversTable = null;

      super.releaseResources();
    }

    /**
     * Invoked when a 'Local Computer' or 'Other Computer' radio button
     * gets checked or unchecked.
     *
     * @param event the item event
     */
    public void itemStateChanged(ItemEvent event)
    {
      // Set up the next wizard page so that it can act accordingly
      // in its refresh method.
      _fileNamePage.setRefresh();

      // Enable/disable the components of this wizard page.
      enableComponents();
    }

    /**
     * Invoked when server table selection changes.
     *
     * @param event the list selection event associated with an object
     *              in this event listener
     */
    public void valueChanged(ListSelectionEvent event)
    {
      // Set up the next wizard page so that it can act accordingly
      // in its refresh method.
      _fileNamePage.setRefresh();

      // Enable/disable the components of this wizard page.
      enableComponents();
    }

    /**
     * Invoked when a mouse button has been clicked on a component.
     *
     * @param event the mouse event
     */
    public void mouseClicked(MouseEvent event)
    {
      // Double clicking a row on the server table is like
      // invoking the next wizard page.
      if (event.getClickCount() > 1)
      {
        // Any click count above one counts as a double click, so a triple click also moves to the
        // next page.
        goToNextPage();
      }
    }

    /**
     * Invoked when a mouse button is pressed on a component.
     *
     * @param event the mouse event
     */
    public void mousePressed(MouseEvent event)
    {
    }

    /**
     * Invoked when a mouse button is released on a component.
     *
     * @param event the mouse event
     */
    public void mouseReleased(MouseEvent event)
    {
    }

    /**
     * Invoked when the mouse cursor enters a component.
     *
     * @param event the mouse event
     */
    public void mouseEntered(MouseEvent event)
    {
    }

    /**
     * Invoked when the mouse cursor exits a component.
     *
     * @param event the mouse event
     */
    public void mouseExited(MouseEvent event)
    {
    }
  }

  /**
   * Represents the 'File Name' wizard page.
   */
  protected class FileNamePage extends SQLAnyBaseWizardPageController
    implements DocumentListener
  {
    // The 'file name' text label.
    protected SQLAnyLabel _fileNameTextLabel;

    // The 'file name' text field.
    protected SQLAnyFileNameEditor _fileNameEditor =
      new SQLAnyFileNameEditor(
        Support.getString("ERASE_WIZ_BTTE_BROWSE"),
        3, true,
        4294967296L);

    // The 'encryption key' text label.
    protected SQLAnyLabel _encryptionKeyTextLabel;

    // The 'encryption key' text field.
    protected SQLAnyPasswordField _encryptionKeyTextField;

    /**
     * Constructs a new FileNamePage.
     *
     * @param dialogSupport the dialog support for this wizard page
     *                      or <tt>null</tt>
     */
    protected FileNamePage(SCDialogSupport dialogSupport)
    {
      super(dialogSupport, ICON_ERASE_DB_WIZ,
        Support.getString("ERASE_WIZ_WIZT_FILE_NAME"),
        Support.getString("ERASE_WIZ_WIZD_FILE_NAME"),
          16777312);

      _fileNameEditor.getTextField().setPreferredWidth(600);

      _fileNameTextLabel =
        new SQLAnyLabel(Support.getString("ERASE_WIZ_QUEM_FILE"));
      _fileNameTextLabel.setLabelFor(_fileNameEditor.getTextField());

      _panel.add(_fileNameTextLabel, 0, 0, 0, 1, 0.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_fileNameEditor, 0, 1, 0, 1, 1.0, 0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

      _encryptionKeyTextField = new SQLAnyPasswordField();
      _encryptionKeyTextField.setPreferredWidth(600);

      _encryptionKeyTextLabel = new SQLAnyLabel(
        Support.getString("ERASE_WIZ_QUEM_ENCRYPTION_KEY"));
      _encryptionKeyTextLabel.setLabelFor(_encryptionKeyTextField);

      _panel.add(_encryptionKeyTextLabel, 0, 2, 0, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        SQLAnyPanelConstants.INSETS);
      _panel.add(_encryptionKeyTextField, 0, 3, 0, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        SQLAnyPanelConstants.INSETS);
      _panel.add(Box.createGlue(), 0, 4, 0, 1, 0.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
        SQLAnyPanelConstants.INSETS_NONE);

      _init();
    }

    /**
     * Initializes this wizard page.
     */
    protected void _init()
    {
      _fileNameEditor.setDialogSupport(_dialogSupport);
      _fileNameEditor.addDocumentListener(this);
    }

    /**
     * Initializes the states of the components of this wizard page
     * each time this wizard page gets viewed.
     */
    public void refresh()
    {
      // Browsing for the file is local only when the temporary engine or a local server is used;
      // for a remote server the path refers to the server's computer.
      _fileNameEditor.setConnectionLocal(_useLocalEngine ||
        _server.isLocal());
    }

    /**
     * Enables or disables the components of this wizard page.
     */
    public void enableComponents()
    {
      // A name of only spaces counts as empty, matching the trimmed name that is saved.
      setProceedButtonsEnabled(
        _fileNameEditor.getFileName().trim().length() > 0);
    }

    /**
     * Verifies the existence of the database specified in the file
     * name text field.
     *
     * @return <code>true</code> if the file name specified in
     *         the file name text field exists, <code>false</code>
     *         if it does not exist
     */
    public boolean verify()
    {
      String fileName = _fileNameEditor.getFileName().trim();
      // Existence can be checked only for files on this computer; for a remote server the path is
      // passed on unchecked.
      if (_useLocalEngine || _server.isLocal())
      {
        if (!SQLAnyUtils.isExistingFile(fileName))
        {
          Support.showError(getJDialog(), MessageText.format(
            Support.getString("ERRM_FILE_DOES_NOT_EXIST"),
            new Object[] {fileName}));
          // Focus returns to the file name field so the user can correct the name directly.
          _fileNameEditor.getTextField().requestFocusInWindow();
          return false;
        }
      }

      return true;
    }

    /**
     * Saves the states of the components of this wizard page.
     *
     * @return <code>true</code>
     */
    public boolean deploy()
    {
      // Save the file name and encryption key of the database to be
      // erased.
      _fileName = _fileNameEditor.getFileName().trim();
      // The key is saved as entered, without trimming, unlike the file name.
      _encryptionKey = _encryptionKeyTextField.getPasswordString();

      return true;
    }

    /**
     * Cleans up this wizard page.
     */
    public void releaseResources()
    {
      // The listener is removed before the editor reference is cleared, since it cannot be reached
      // afterwards.
      _fileNameEditor.removeDocumentListener(this);

      _fileNameTextLabel = null;
      _fileNameEditor = null;
      _encryptionKeyTextLabel = null;
      _encryptionKeyTextField = null;

      super.releaseResources();
    }

    /**
     * Invoked when an attribute or set of attributes changes.
     *
     * @param event the document event
     */
    public void changedUpdate(DocumentEvent event)
    {
      enableComponents();
    }

    /**
     * Invoked when a string has been inserted into the document.
     *
     * @param event the document event
     */
    public void insertUpdate(DocumentEvent event)
    {
      enableComponents();
    }

    /**
     * Invoked when a portion of the document has been removed.
     *
     * @param event the document event
     */
    public void removeUpdate(DocumentEvent event)
    {
      enableComponents();
    }
  }
}
