/*
 * Runs a modal six-page wizard that collects the settings for a new remote server and, optionally,
 * an external login, then creates both in the database. showDialog first checks the remote data
 * access secure feature and builds the dialog with a RemoteServerWizard controller. After a
 * successful render it refreshes the remote server folder and selects the new server there. The
 * pages copy their inputs into the shared _remoteServer and _externalLogin objects from their
 * verify and deploy methods. The summary page turns those objects into a SQL script, and the
 * wizard's deploy creates the server, then the login only when _createExternalLogin is set. The
 * server-type page asks the connection page to refresh, so that page's text and radio buttons
 * follow the chosen type.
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
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SARemoteServer;
import welredex.sa.SARemoteServer.ConnectionType;
import welredex.sa.SARemoteServer.ServerType;
import welredex.sa.SASecureFeature;
import welredex.sa.SAServer;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.RemoteServerTC;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard controller whose page array holds, in order, the name, server type, connection,
 * read-only, external login and summary pages; all of them share the outer fields below.
 */
public class RemoteServerWizard extends SQLAnyBaseWizardDialogController {

  /**
   * Shows a wizard for creating a remote server. Returns true if it was
   * successful; otherwise, returns false if it was cancelled; if
   * unsuccessful, an error message is displayed.
   */
  public static boolean showDialog(Window owner, SADatabase database, byte componentForSelection) {
    // Make sure the feature "Remote Data Access" isn't disabled.
    try {
      // A false result from unsecureFeature ends the method before any dialog is built, so no
      // wizard appears and the caller gets false.
      if (!database.unsecureFeature(SASecureFeature.REMOTE_DATA_ACCESS))
        return false;
    } catch (SAException e) {
      // Errors while checking the feature are reported to the owner window and treated the same as
      // a refused feature.
      Support.handleSAException(owner, e);
      return false;
    }

    // The output parameter starts empty and is filled only by deploy, which is how the created
    // server gets from the controller back to this method.
    SCDialogSupport dialog = Support.createDialogSupport(owner);
    OutputParm<SARemoteServer> remoteServerRef = new OutputParm<SARemoteServer>();
    dialog.setDialogController(new RemoteServerWizard(dialog, database, remoteServerRef));
    dialog.setTitle(Support.getString("REMSERVER_WIZ_WINT"));
    dialog.setResizable(true);
    dialog.setStandardButtons(true);
    dialog.setHelpButton(false);
    dialog.setModal(true);
    // render returning false covers both cancel and a failed deploy, and in that case the tree is
    // left untouched.
    if (!dialog.render())
      return false;

    // Manually refresh the remote server folder and activate the new remote
    // server in the Contents Tab using the specified page.
    SARemoteServer remoteServer = remoteServerRef.value;
    // The remote server folder is expanded before the lookup so that findItem can search its
    // current children by display name.
    DatabaseTC databaseTC = ProviderTC.getDatabaseTC(database);
    databaseTC.getRemoteServerSetTC().expand();
    // findItem matches on the display name of the new server; when nothing matches, no item is
    // selected but the method still returns true because the server was created.
    RemoteServerTC remoteServerTC = (RemoteServerTC) databaseTC.getRemoteServerSetTC().findItem(remoteServer.getDisplayName());
    if (remoteServerTC != null)
      remoteServerTC.select(componentForSelection);

    return true;
  }

  /**
   * One wizard icon shared by every page and by the summary page.
   */
  protected static final Icon ICON_REMSERVER_WIZ = SAUtils.getWizardIcon("remserverwiz");

  protected SADatabase _database;
  protected OutputParm<SARemoteServer> _remoteServerRef;
  /**
   * Built up field by field as the pages run, then used both for the summary script and for the
   * actual create call.
   */
  protected SARemoteServer _remoteServer;
  /**
   * Filled only when the external login checkbox is ticked; _createExternalLogin decides whether
   * it is used at all.
   */
  protected SAExternalLogin _externalLogin;
  protected SAServer _server;
  /**
   * Computed once in the constructor; when true, the connection page never creates the ODBC/JDBC
   * radio buttons and every later access to them is guarded by this flag.
   */
  protected boolean _isJDBCRemoteServerSupportRemoved;
  /**
   * True only when JDBC support has not been removed and the server supports remote data access.
   * For example, removed=false with supported=false gives false, so the radio buttons are shown
   * but JDBC stays disabled.
   */
  protected boolean _isJDBCRemoteServerSupportAvailable;
  /**
   * Written by ExternalLoginPage.deploy and read by both the summary script and the wizard's
   * deploy, so those two always agree on whether a login is created.
   */
  protected boolean _createExternalLogin;
  /**
   * Kept as a direct reference so that ServerTypePage can ask this page to refresh when the server
   * type changes.
   */
  protected ConnectionPage _connectionPage;

  protected RemoteServerWizard(SCDialogSupport dialog, SADatabase database, OutputParm<SARemoteServer> remoteServerRef) {
    // The array is sized for exactly the six pages assigned below; adding a page means growing
    // this count too.
    super(dialog, new SCPageController[6]);
    _database = database;
    _remoteServerRef = remoteServerRef;
    // The server and login objects are created before any page, because page constructors and
    // listeners refer to them through the outer instance.
    _remoteServer = new SARemoteServer(_database);
    _externalLogin = new SAExternalLogin(_database);
    _server = _database.getServer();
    _isJDBCRemoteServerSupportRemoved = _server.isJDBCRemoteServerSupportRemoved();
    _isJDBCRemoteServerSupportAvailable = !_isJDBCRemoteServerSupportRemoved && _server.isRemoteDataAccessSupported();

    _pageControllers[0] = new NamePage(dialog);
    _pageControllers[1] = new ServerTypePage(dialog);
    _pageControllers[2] = _connectionPage = new ConnectionPage(dialog);
    _pageControllers[3] = new ReadOnlyPage(dialog);
    _pageControllers[4] = new ExternalLoginPage(dialog);
    // The summary page receives the full page array and the server object; its getSQL override
    // below decides which statements are shown.
    _pageControllers[5] = new WizardSummaryPage(dialog, ICON_REMSERVER_WIZ, _pageControllers, Support.getString("REMSERVER_WIZ_SENT_FINISH"), _remoteServer) {

      @Override
      public String getSQL() throws SAException {
        // The statements are listed in the same order deploy runs them: the server first, then the
        // login, which names that server.
        ArrayList<String> sqlList = new ArrayList<String>();
        sqlList.add(RemoteServerWizard.this._remoteServer.getScript());
        if (RemoteServerWizard.this._createExternalLogin)
          sqlList.add(RemoteServerWizard.this._externalLogin.getScript(true));
        return SQLAnyUtils.buildScript(sqlList);
      }
    };
  }

  /**
   * Called once the pages are done. It creates the server, then the external login only if the
   * user asked for one; any SAException is shown and reported as failure.
   */
  public boolean deploy() {
    try {
      _remoteServer.create();
      if (_createExternalLogin)
        _externalLogin.create();
      // Set only after every create call succeeded, so showDialog never sees a server whose
      // creation threw.
      _remoteServerRef.value = _remoteServer; // allow dialog caller to access newly created remote server
    } catch (SAException e) {
      Support.showSAException(getJDialog(), e);
      return false;
    }
    return true;
  }

  @Override
  public void releaseResources() {
    // Drops references to the database and model objects before the base class releases the pages.
    _database = null;
    _remoteServerRef = null;
    _remoteServer = null;
    _externalLogin = null;
    _server = null;
    _connectionPage = null;
    super.releaseResources();
  }

  /**
   * First page, which collects the remote server name and checks it against reserved words,
   * identifier rules and existing server names.
   */
  protected class NamePage extends SQLAnyBaseWizardPageController implements DocumentListener {

    protected SQLAnyLabel _nameTextLabel;
    protected SQLAnyTextField _nameTextField = new SQLAnyTextField();

    protected NamePage(SCDialogSupport dialog) {
      super(dialog, ICON_REMSERVER_WIZ, Support.getString("REMSERVER_WIZ_WIZT_NAME"), Support.getString("REMSERVER_WIZ_WIZD_NAME"));

      _nameTextField.setPreferredWidth(500);
      _nameTextLabel = new SQLAnyLabel(Support.getString("REMSERVER_WIZ_QUEM_NAME"));
      _nameTextLabel.setLabelFor(_nameTextField);

      // The glue row below the field takes up the extra vertical space, so the label and field
      // stay at the top when the dialog is resized.
      _panel.add(_nameTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_nameTextField, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
      _panel.add(Box.createGlue(), 0, 2, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

      _init();
    }

    protected void _init() {
      // Every edit to the name re-runs enableComponents, which keeps the proceed buttons in step
      // with the text.
      _nameTextField.getDocument().addDocumentListener(this);
    }

    @Override
    public void enableComponents() {
      // Blank or whitespace-only names keep the proceed buttons disabled, because the text is
      // trimmed before its length is checked.
      setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0);
    }

    /**
     * A reserved-word warning refuses to leave the page and returns focus to the name field;
     * otherwise leaving is allowed.
     */
    public boolean verifyOnDeactivation() {
      // Verify that this name isn't a reserved word.
      String name = _nameTextField.getText().trim();
      if (Support.warnIfSQLReservedWord(getJDialog(), _database, name)) {
        _nameTextField.requestFocusInWindow();
        return false;
      }
      return true;
    }

    /**
     * Validates the trimmed name in three steps: identifier rules, a case-insensitive clash with
     * an existing remote server, then a clash with an existing directory server. For example,
     * "myserver" is rejected if a remote server "MyServer" exists.
     */
    public boolean verify() {
      String name = _nameTextField.getText().trim();
      if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name)) {
        _nameTextField.requestFocusInWindow();
        return false;
      }
      try {
        if (_database.getRemoteServerSet().getObjectByNameIgnoreCase(name) != null) {
          Support.showError(getJDialog(), Support.getString("REMSERVER_ERRM_NAME_EXISTS"));
          _nameTextField.requestFocusInWindow();
          return false;
        }
        if (_database.getDirectoryServerSet().getObjectByNameIgnoreCase(name) != null) {
          Support.showError(getJDialog(), Support.getString("DIRSERVER_ERRM_NAME_EXISTS"));
          _nameTextField.requestFocusInWindow();
          return false;
        }      
      } catch (SAException e) {
        Support.showSAException(getJDialog(), e);
        return false;
      }
      // The name is stored on the model only after every check has passed, so a rejected name
      // never reaches _remoteServer.
      _remoteServer.setName(name);
      return true;
    }

    @Override
    public void releaseResources() {
      _nameTextField.getDocument().removeDocumentListener(this);
      _nameTextLabel = null;
      _nameTextField = null;
      super.releaseResources();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
      enableComponents();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
      enableComponents();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      enableComponents();
    }
  }

  /**
   * Second page, a single-selection list of the server types this server version supports; a
   * double-click moves straight to the next page.
   */
  protected class ServerTypePage extends SQLAnyBaseWizardPageController implements ListSelectionListener, MouseListener {

    protected SQLAnyLabel _serverTypeTextLabel;
    protected SQLAnyList<SQLAnyTextUserData> _serverTypeList = new SQLAnyList<SQLAnyTextUserData>();

    protected ServerTypePage(SCDialogSupport dialog) {
      super(dialog, ICON_REMSERVER_WIZ, Support.getString("REMSERVER_WIZ_WIZT_SERVER_TYPE"), Support.getString("REMSERVER_WIZ_WIZD_SERVER_TYPE"));

      _serverTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _serverTypeList.getScrollPane().setPreferredSize(new Dimension(500, 100));
      _serverTypeTextLabel = new SQLAnyLabel(Support.getString("REMSERVER_WIZ_QUEM_SERVER_TYPE"));
      _serverTypeTextLabel.setLabelFor(_serverTypeList);

      _panel.add(_serverTypeTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_serverTypeList.getScrollPane(), 0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

      _init();
    }

    protected void _init() {
      // Types with a minimum canonical version above the connected server's version are left out,
      // and a null minimum means the type is always listed. For example, a type with minimum 12 is
      // skipped on a server reporting 11.
      for (ServerType serverType : ServerType.values()) {
        Integer minimumCanonicalServerVersion = serverType.getMinimumCanonicalServerVersion();
        if (minimumCanonicalServerVersion != null && minimumCanonicalServerVersion > _server.getCanonicalVersionNumber())
          continue; // unsupported server type for this particular version
        _serverTypeList.addItem(new SQLAnyTextUserData(serverType.getLocalizedName(), serverType));
      }
      // Selection and mouse listeners are attached only after the list is filled, so adding the
      // items does not trigger a refresh.
      _serverTypeList.addListSelectionListener(this);
      _serverTypeList.addMouseListener(this);
    }

    @Override
    public void enableComponents() {
      // The proceed buttons stay disabled until something is selected; verify depends on this
      // because it reads the selected index without checking it.
      setProceedButtonsEnabled(!_serverTypeList.isSelectionEmpty());
    }

    public boolean verify() {
      int selectedIndex = _serverTypeList.getSelectedIndex();
      // Each list entry carries its ServerType as user data, so the selected entry's data goes
      // straight onto the model.
      _remoteServer.setServerType((ServerType) _serverTypeList.getUserDataAt(selectedIndex));
      return true;
    }

    @Override
    public void releaseResources() {
      _serverTypeList.removeListSelectionListener(this);
      _serverTypeList.removeMouseListener(this);
      _serverTypeTextLabel = null;
      _serverTypeList = null;
      super.releaseResources();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
      // Any change of type asks the connection page to refresh, because its help text and allowed
      // connection types depend on the type.
      _connectionPage.setRefresh();
      enableComponents();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
      // Two or more clicks count as choosing the item and advance the wizard; a single click only
      // changes the selection.
      if (e.getClickCount() > 1)
        goToNextPage();
    }

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}

    @Override
    public void mousePressed(MouseEvent e) {}

    @Override
    public void mouseReleased(MouseEvent e) {}
  }

  /**
   * Third page, which holds the connection string and, unless JDBC support has been removed, an
   * ODBC/JDBC choice whose allowed values depend on the chosen server type.
   */
  protected class ConnectionPage extends SQLAnyBaseWizardPageController implements ItemListener, DocumentListener {

    protected SQLAnyMultiLineLabel _connectionTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("REMSERVER_WIZ_SENT_CONNECTION"));
    protected SQLAnyLabel _connectionTypeTextLabel;
    protected SybRadioButton _odbcRadioButton;
    protected SybRadioButton _jdbcRadioButton;
    protected SQLAnyMultiLineLabel _connectionInfoMultiLineLabel;
    protected SQLAnyLabel _connectionInfoTextLabel;
    protected SQLAnyTextField _connectionInfoTextField;

    protected ConnectionPage(SCDialogSupport dialog) {
      // The page description without the connection type is used when JDBC support has been
      // removed, since the type choice is not shown then.
      super(dialog, ICON_REMSERVER_WIZ, Support.getString("REMSERVER_WIZ_WIZT_CONNECTION"), Support.getString(_isJDBCRemoteServerSupportRemoved ? "REMSERVER_WIZ_WIZD_CONNECTION" : "REMSERVER_WIZ_WIZD_CONNECTION_INCLUDING_TYPE"), 16777312);
      _panel.add(_connectionTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      // The radio buttons and their label exist only in this branch; everywhere else on this page
      // they are touched only after the same flag check.
      if (!_isJDBCRemoteServerSupportRemoved) {
        _connectionTypeTextLabel = new SQLAnyLabel(Support.getString("REMSERVER_WIZ_QUES_CONNECTION_TYPE"));
        _odbcRadioButton = new SybRadioButton(Support.getString("REMSERVER_WIZ_RADB_ODBC"));
        _jdbcRadioButton = new SybRadioButton(Support.getString("REMSERVER_WIZ_RADB_JDBC"));
        SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _odbcRadioButton, _jdbcRadioButton });

        _panel.add(_connectionTypeTextLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        _panel.add(_odbcRadioButton, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
        _panel.add(_jdbcRadioButton, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
      }

      _connectionInfoMultiLineLabel = new SQLAnyMultiLineLabel();
      // Seeds the info label with whichever of the three texts refresh can later show is chosen by
      // getWidestString, before the page is laid out.
      _connectionInfoMultiLineLabel.setText(DialogUtils.getWidestString(_connectionInfoMultiLineLabel, new String[] { Support.getString("REMSERVER_WIZ_CONNECTION_INFO_ODBC_OR_JDBC"), Support.getString("REMSERVER_WIZ_CONNECTION_INFO_ODBC"), MessageText.format(Support.getString("REMSERVER_WIZ_CONNECTION_INFO_ODBC_ULTRALITE"), new Object[] { 17 }) }));
      _panel.add(_connectionInfoMultiLineLabel, 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _connectionInfoTextField = new SQLAnyTextField();
      _connectionInfoTextField.setPreferredWidth(500);
      _connectionInfoTextLabel = new SQLAnyLabel(Support.getString("REMSERVER_WIZ_QUEM_CONNECTION_INFO"));
      _connectionInfoTextLabel.setLabelFor(_connectionInfoTextField);

      _panel.add(_connectionInfoTextLabel, 0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(_connectionInfoTextField, 0, 6, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
      _panel.add(Box.createGlue(), 0, 7, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
      _init();
    }

    protected void _init() {
      if (!_isJDBCRemoteServerSupportRemoved)
        _jdbcRadioButton.addItemListener(this);
      _connectionInfoTextField.getDocument().addDocumentListener(this);
    }

    /**
     * Updates the info text and the radio buttons from the server type chosen on the previous
     * page, in three cases: UltraLite, a JDBC-capable type with JDBC available, and every other
     * type.
     */
    public void refresh() {
      ServerType serverType = _remoteServer.getServerType();

      // Update the user connection information; UltraLite has its own
      // description of the connection information
      if (serverType == ServerType.ULTRALITE) {
        // The UltraLite text is formatted with the same argument used when the label was first
        // sized.
        _connectionInfoMultiLineLabel.setText(MessageText.format(Support.getString("REMSERVER_WIZ_CONNECTION_INFO_ODBC_ULTRALITE"), new Object[] { 17 }));

        // Trigger the ODBC radio button since it is the only allowed
        // connection type for UltraLite
        if (!_isJDBCRemoteServerSupportRemoved)
          _odbcRadioButton.setSelected(true);
      } else if (!_isJDBCRemoteServerSupportRemoved && _isJDBCRemoteServerSupportAvailable && serverType.isJDBCSupported()) {
        // Only this branch leaves the radio buttons alone, because both ODBC and JDBC are valid
        // here.
        _connectionInfoMultiLineLabel.setText(Support.getString("REMSERVER_WIZ_CONNECTION_INFO_ODBC_OR_JDBC"));
      } else {
        // The two branches that force ODBC together cover every case where enableComponents
        // disables the JDBC button, so a disabled JDBC button is never left selected.
        _connectionInfoMultiLineLabel.setText(Support.getString("REMSERVER_WIZ_CONNECTION_INFO_ODBC"));

        // Trigger the ODBC radio button since it is the only allowed
        // connection type for non-JDBC-capable servers
        if (!_isJDBCRemoteServerSupportRemoved)
          _odbcRadioButton.setSelected(true);
      }
    }

    protected void _showJDBCWarning() {
      // The warning goes through a do-not-show-again dialog keyed in the user profile, so a user
      // can turn it off for later runs.
      DoNotShowAgainDialog.showWarningDialog(getJDialog(), Support.getString("REMSERVER_WARN_JDBC_DEPRECATED"), Support.getProfile(), "WarnDeprecatedJDBCRemoteServer");
    }

    @Override
    public void enableComponents() {
      // The JDBC connection type may not always be selected based on the
      // current selected server type.
      if (!_isJDBCRemoteServerSupportRemoved)
        _jdbcRadioButton.setEnabled(_isJDBCRemoteServerSupportAvailable && _remoteServer.getServerType().isJDBCSupported());

      // A connection string is required: the proceed buttons stay disabled until the trimmed text
      // is non-empty.
      setProceedButtonsEnabled(_connectionInfoTextField.getText().trim().length() > 0);
    }

    public boolean verify() {
      // ODBC is stored whenever the JDBC button does not exist or is not selected, so JDBC is
      // chosen only by an explicit selection.
      _remoteServer.setConnectionType(_isJDBCRemoteServerSupportRemoved || !_jdbcRadioButton.isSelected() ? ConnectionType.ODBC : ConnectionType.JDBC);
      // The connection string is stored trimmed, matching the check that enabled the proceed
      // buttons.
      _remoteServer.setConnectionInfo(_connectionInfoTextField.getText().trim());
      return true;
    }

    @Override
    public void releaseResources() {
      // The listener is removed under the same condition it was added, since the button is null
      // when JDBC support has been removed.
      if (!_isJDBCRemoteServerSupportRemoved)
        _jdbcRadioButton.removeItemListener(this);
      _connectionInfoTextField.getDocument().removeDocumentListener(this);
      _connectionTextMultiLineLabel = null;
      _connectionTypeTextLabel = null;
      _odbcRadioButton = null;
      _jdbcRadioButton = null;
      _connectionInfoMultiLineLabel = null;
      _connectionInfoTextLabel = null;
      _connectionInfoTextField = null;
      super.releaseResources();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
      // Only the JDBC button becoming selected shows the warning; deselection and the ODBC button
      // are ignored.
      if (!_isJDBCRemoteServerSupportRemoved && e.getSource() == _jdbcRadioButton && e.getStateChange() == ItemEvent.SELECTED)
        _showJDBCWarning();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
      enableComponents();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
      enableComponents();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      enableComponents();
    }
  }

  /**
   * Fourth page, with a single checkbox that sets whether the remote server is read-only.
   */
  protected class ReadOnlyPage extends SQLAnyBaseWizardPageController {

    protected SQLAnyMultiLineLabel _readOnlyTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("REMSERVER_WIZ_SENT_READ_ONLY"));
    protected SybCheckBox _readOnlyCheckBox = new SybCheckBox(Support.getString("REMSERVER_WIZ_CHKB_READ_ONLY"));

    protected ReadOnlyPage(SCDialogSupport dialog) {
      super(dialog, ICON_REMSERVER_WIZ, Support.getString("REMSERVER_WIZ_WIZT_READ_ONLY"), Support.getString("REMSERVER_WIZ_WIZD_READ_ONLY"), 16777312);
      _panel.add(_readOnlyTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
      _panel.add(_readOnlyCheckBox, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(Box.createGlue(), 0, 2, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
    }

    @Override
    public boolean deploy() {
      // The checkbox state is copied in deploy rather than verify, so it reaches the model
      // together with the other settings.
      _remoteServer.setReadOnly(_readOnlyCheckBox.isSelected());
      return true;
    }

    @Override
    public void releaseResources() {
      _readOnlyTextMultiLineLabel = null;
      _readOnlyCheckBox = null;
      super.releaseResources();
    }
  }

  /**
   * Fifth page, which optionally defines an external login for the new server, for the current
   * user or as the default for all users, and offers a connection test that uses the values
   * currently entered.
   */
  protected class ExternalLoginPage extends SQLAnyBaseWizardPageController implements ItemListener, DocumentListener, ActionListener {

    protected SQLAnyMultiLineLabel _externalLoginTextMultiLineLabel = new SQLAnyMultiLineLabel();
    protected SybCheckBox _externalLoginCheckBox = new SybCheckBox(Support.getString("REMSERVER_WIZ_CHKB_EXTERNAL_LOGIN"));
    protected SQLAnyMultiLineLabel _usersTextMultiLineLabel;
    protected SybRadioButton _allUsersRadioButton;
    protected SybRadioButton _currentUserRadioButton;
    protected SQLAnyLabel _remoteLoginTextLabel;
    protected SQLAnyTextField _remoteLoginTextField;
    protected SybCheckBox _hasPasswordCheckBox;
    protected SQLAnyLabel _passwordTextLabel;
    protected SQLAnyPasswordField _passwordTextField;
    protected SQLAnyLabel _confirmPasswordTextLabel;
    protected SQLAnyPasswordField _confirmPasswordTextField;
    protected SQLAnyMultiLineLabel _testConnectionTextMultiLineLabel;
    protected SybButton _testConnectionButton;

    protected ExternalLoginPage(SCDialogSupport dialog) {
      super(dialog, ICON_REMSERVER_WIZ, Support.getString("REMSERVER_WIZ_WIZT_EXTERNAL_LOGIN"), Support.getString("REMSERVER_WIZ_WIZD_EXTERNAL_LOGIN"), 16777312);
      _panel.add(_externalLoginTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
      _panel.add(_externalLoginCheckBox, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

      SQLAnyGridBagPanel allUsersPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

      _usersTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("REMSERVER_WIZ_QUES_WHICH_USERS"));
      _allUsersRadioButton = new SybRadioButton(Support.getString("REMSERVER_WIZ_RADB_ALL_USERS"));
      _currentUserRadioButton = new SybRadioButton();
      SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _allUsersRadioButton, _currentUserRadioButton });
      // The current user is the initial choice; the all-users option may be disabled later by
      // enableComponents.
      _currentUserRadioButton.setSelected(true);

      allUsersPanel.add(_usersTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
      allUsersPanel.add(_allUsersRadioButton, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      allUsersPanel.add(_currentUserRadioButton, 1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      allUsersPanel.add(Box.createGlue(), 2, 0, 0, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
      _panel.add(allUsersPanel, 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);

      _remoteLoginTextField = new SQLAnyTextField();
      _remoteLoginTextLabel = new SQLAnyLabel(Support.getString("REMSERVER_WIZ_LBCM_LOGIN_NAME"));
      _remoteLoginTextLabel.setLabelFor(_remoteLoginTextField);

      _panel.add(_remoteLoginTextLabel, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
      _panel.add(_remoteLoginTextField, 1, 3, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _hasPasswordCheckBox = new SybCheckBox(Support.getString("REMSERVER_WIZ_CHKB_ASSIGN_PWD"));
      _panel.add(_hasPasswordCheckBox, 0, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);

      SQLAnyGridBagPanel passwordPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
      _passwordTextField = new SQLAnyPasswordField();
      _passwordTextLabel = new SQLAnyLabel(Support.getString("REMSERVER_WIZ_LBCM_PWD"));
      _passwordTextLabel.setLabelFor(_passwordTextField);

      passwordPanel.add(_passwordTextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
      passwordPanel.add(_passwordTextField, 1, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

      _confirmPasswordTextField = new SQLAnyPasswordField();
      _confirmPasswordTextLabel = new SQLAnyLabel(Support.getString("REMSERVER_WIZ_LBCM_CONFIRM_PWD"));
      _confirmPasswordTextLabel.setLabelFor(_confirmPasswordTextField);

      passwordPanel.add(_confirmPasswordTextLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
      passwordPanel.add(_confirmPasswordTextField, 1, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
      _panel.add(passwordPanel, 0, 5, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);

      _testConnectionTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("REMSERVER_WIZ_SENT_TEST_CONNECTION"));
      _testConnectionButton = new SybButton(Support.getString("REMSERVER_WIZ_BTTN_TEST_CONNECTION"));
      _panel.add(_testConnectionTextMultiLineLabel, 0, 6, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
      _panel.add(_testConnectionButton, 0, 7, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
      _panel.add(Box.createGlue(), 0, 8, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
      _init();
    }

    protected void _init() {
      String currentUser = _database.getCurrentUser();
      _externalLoginTextMultiLineLabel.setText(MessageText.format(Support.getString("REMSERVER_WIZ_SENT_EXTERNAL_LOGIN"), new Object[] { currentUser }));
      _currentUserRadioButton.setText(MessageText.format(Support.getString("REMSERVER_WIZ_RADB_CURRENT_USER"), new Object[] { currentUser }));
      // Assigning a password starts ticked, so the password fields are enabled as soon as the
      // external login checkbox is ticked.
      _hasPasswordCheckBox.setSelected(true);

      // Both checkboxes and the login name feed enableComponents, so the enabled state and the
      // proceed buttons follow every change.
      _externalLoginCheckBox.addItemListener(this);
      _remoteLoginTextField.getDocument().addDocumentListener(this);
      _hasPasswordCheckBox.addItemListener(this);
      _testConnectionButton.addActionListener(this);
    }

    @Override
    public void enableComponents() {
      boolean enableExternalLogin = _externalLoginCheckBox.isSelected();
      boolean enablePassword = _hasPasswordCheckBox.isSelected();

      _usersTextMultiLineLabel.setEnabled(enableExternalLogin);
      // The all-users option also requires the database to report that default external logins are
      // available.
      _allUsersRadioButton.setEnabled(enableExternalLogin && _database.areDefaultExternalLoginsAvailable());
      _currentUserRadioButton.setEnabled(enableExternalLogin);
      _remoteLoginTextLabel.setEnabled(enableExternalLogin);
      _remoteLoginTextField.setEnabled(enableExternalLogin);
      _hasPasswordCheckBox.setEnabled(enableExternalLogin);
      _passwordTextLabel.setEnabled(enableExternalLogin && enablePassword);
      _passwordTextField.setEnabled(enableExternalLogin && enablePassword);
      _confirmPasswordTextLabel.setEnabled(enableExternalLogin && enablePassword);
      _confirmPasswordTextField.setEnabled(enableExternalLogin && enablePassword);
      // Proceeding is always allowed when no external login is wanted; otherwise a non-blank
      // remote login name is required.
      setProceedButtonsEnabled(!enableExternalLogin || _remoteLoginTextField.getText().trim().length() > 0);
    }

    /**
     * Runs this page's verify and deploy first so that _externalLogin matches the fields on
     * screen, then tests the connection with that login, or with none when the checkbox is
     * unticked. This also sets _createExternalLogin as a side effect.
     */
    protected void _testConnection() {
      if (!verify() || !deploy())
        return;
      SAExternalLogin externalLogin;
      if (_externalLoginCheckBox.isSelected())
        externalLogin = _externalLogin;
      else
        externalLogin = null;
      RemoteServerTC.testConnection(getJDialog(), _remoteServer, externalLogin, null, true);
    }

    /**
     * The password is checked only when both an external login and a password are requested;
     * otherwise the page always passes.
     */
    public boolean verify() {
      // Verify that the password is valid.
      if (_externalLoginCheckBox.isSelected() && _hasPasswordCheckBox.isSelected()) {
        String password = _passwordTextField.getPasswordString();
        String confirmPassword = _confirmPasswordTextField.getPasswordString();
        try {
          // A null message means the database accepted the password; any other value is shown as
          // the error text.
          String passwordErrorMessage = SAUser.getInvalidExternalLoginPasswordMessage(_database, password, true);
          if (passwordErrorMessage != null) {
            Support.showError(getJDialog(), passwordErrorMessage);
            _passwordTextField.requestFocusInWindow();
            return false;
          }
        } catch (SAException e) {
          Support.showSAException(getJDialog(), e);
          return false;
        }
        // The confirmation must match exactly, with no trimming; on a mismatch focus returns to
        // the first password field.
        if (!confirmPassword.equals(password)) {
          Support.showError(getJDialog(), Support.getString("ERRM_PWD_CONFIRM_FAILED"));
          _passwordTextField.requestFocusInWindow();
          return false;
        }
      }
      return true;
    }

    @Override
    public boolean deploy() {
      if (_externalLoginCheckBox.isSelected()) {
        _createExternalLogin = true;
        // The server name is the one NamePage.verify stored earlier, which ties the login to the
        // server being created.
        _externalLogin.setServerName(_remoteServer.getName());
        // Current user means a login for that named user that is not the default. All users means
        // no user name and the default flag set.
        if (_currentUserRadioButton.isSelected()) {
          _externalLogin.setUserName(_database.getCurrentUser());
          _externalLogin.setDefault(false);
        } else {
          _externalLogin.setUserName(null);
          _externalLogin.setDefault(true);
        }
        _externalLogin.setLoginName(_remoteLoginTextField.getText().trim());
        // With the password box unticked, the password is cleared to null rather than keeping text
        // typed earlier.
        if (_hasPasswordCheckBox.isSelected())
          _externalLogin.setPassword(_passwordTextField.getPasswordString());
        else
          _externalLogin.setPassword(null);
      } else
        _createExternalLogin = false;
      return true;
    }

    @Override
    public void releaseResources() {
      // Detaches every listener added in _init before the components are released.
      _externalLoginCheckBox.removeItemListener(this);
      _remoteLoginTextField.getDocument().removeDocumentListener(this);
      _hasPasswordCheckBox.removeItemListener(this);
      _testConnectionButton.removeActionListener(this);
      _externalLoginTextMultiLineLabel = null;
      _externalLoginCheckBox = null;
      _usersTextMultiLineLabel = null;
      _currentUserRadioButton = null;
      _allUsersRadioButton = null;
      _remoteLoginTextLabel = null;
      _remoteLoginTextField = null;
      _hasPasswordCheckBox = null;
      _passwordTextLabel = null;
      _passwordTextField = null;
      _confirmPasswordTextLabel = null;
      _confirmPasswordTextField = null;
      _testConnectionTextMultiLineLabel = null;
      _testConnectionButton = null;
      super.releaseResources();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
      enableComponents();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
      enableComponents();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
      enableComponents();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      enableComponents();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // The test-connection button is this page's only action source, so every action event starts
      // a test.
      _testConnection();
    }
  }
}
