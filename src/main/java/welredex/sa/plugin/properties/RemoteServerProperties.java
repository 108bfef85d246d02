package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SAExternalLoginSet;
import welredex.sa.SARemoteServer;
import welredex.sa.SASecureFeature;
import welredex.sa.SAServer;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.RemoteServerTC;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.RemoteServerTestConnectionDialog;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The property sheet for a Remote Server.
 */
public class RemoteServerProperties extends SQLAnyBasePropertiesDialogController {

    /**
     * The secure features required for Remote Servers.
     */
    protected static final Set<SASecureFeature> REQUIRED_FEATURES = EnumSet.of(SASecureFeature.REMOTE_DATA_ACCESS);

    /**
     * The remote server.
     */
    protected SARemoteServer _remoteServer;

    /**
     * The database 'parent' object.
     */
    protected SADatabase _database;

    /**
     * The server of the remote server.
     */
    protected SAServer _server;

    /**
     * Whether JDBC Remote Server support is removed.
     */
    protected boolean _isJDBCRemoteServerSupportRemoved;

    /**
     * Whether JDBC Remote Server support is available.
     */
    protected boolean _isJDBCRemoteServerSupportAvailable;

    /**
     * Warning box displayed when the user does not have the required secure
     * features.
     */
    protected InsufficientPrivilegesWarningBox _securedFeatureWarningBox;

    /**
     * Shows the property sheet of a Remote Server.
     * 
     * @param parentWindow
     *            the parent window of this dialog
     * @param remoteServer
     *            the remote server whose property sheet is to be shown
     * @return {@code true} if the OK button was pressed, {@code false}
     *         otherwise
     */
    public static boolean showDialog(Window parentWindow, SARemoteServer remoteServer) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parentWindow);

        dialogSupport.setDialogController(new RemoteServerProperties(dialogSupport, remoteServer));
        dialogSupport.setTitle(MessageText.format(Support.getString("REMSERVER_PROP_WINT"),
            new Object[] { remoteServer.getDisplayName() }));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /**
     * Creates a new instance of {@code RemoteServerProperties}.
     * 
     * @param dialogSupport
     *            the dialog support for the property sheet
     * @param remoteServer
     *            the remote server for which the property sheet is to be shown
     */
    protected RemoteServerProperties(SCDialogSupport dialogSupport, SARemoteServer remoteServer) {
        // The base class is given an empty one-element page array. The single slot is filled with
        // the General page only after the fields it reads during construction have been set below.
        super(dialogSupport, new SCPageController[1]);

        _remoteServer = remoteServer;
        _database = _remoteServer.getDatabase();
        _server = _database.getServer();
        _isJDBCRemoteServerSupportRemoved = _server.isJDBCRemoteServerSupportRemoved();
        // JDBC is offered only when the server keeps JDBC support and also supports remote data
        // access. When support is removed, the page shows a plain ODBC label instead of the radio
        // buttons, and every use of those buttons is guarded by this flag.
        _isJDBCRemoteServerSupportAvailable = !_isJDBCRemoteServerSupportRemoved && _server.isRemoteDataAccessSupported();

        // GeneralPage reads _server, _remoteServer and the JDBC flags while it is being built, so
        // it must be created after those fields are assigned.
        _pageControllers[0] = new GeneralPage(dialogSupport);
    }

    /**
     * Hides the required secure feature warning box if it is visible.
     */
    protected void _hideSecureFeatureWarningBox() {
        // The box is only created by onInitDialog, and only when secure features are missing, so
        // it may be null here. The dialog is repacked so the space the box used is given back.
        if (_securedFeatureWarningBox != null && _securedFeatureWarningBox.isVisible()) {
            _securedFeatureWarningBox.setVisible(false);
            getJDialog().pack();
        }
    }

    /**
     * Apply the new remote server settings.
     */
    public boolean deploy() {
        try {
            // The secure feature is unsecured before modify() runs, so a refusal returns false
            // without sending changes to the database. clearModified() runs only after modify()
            // succeeds, so a failed save keeps the dialog marked modified.
            if (!_database.unsecureFeatures(REQUIRED_FEATURES)) {
                return false;
            }
            _hideSecureFeatureWarningBox();
            _remoteServer.modify();
            clearModified();
            return true;
        } catch (SAException se) {
            Support.showSAException(getJDialog(), se);
            return false;
        }
    }

    /**
     * Revert the changes to the remote server settings.
     */
    public boolean cancel() {
        // Undoes property changes deploy() made on the object but did not save, for example after
        // a failed modify(), so the object keeps its stored values. Always returns true, so
        // cancelling is never blocked.
        _remoteServer.revert();
        return true;
    }

    /**
     * Called when all components in the dialog should be released to ensure
     * there are no memory leaks.
     */
    @Override
    public void releaseResources() {
        // Outer references are cleared before the pages release their own components. After this
        // call the controller must not be deployed or cancelled again.
        _remoteServer = null;
        _database = null;
        _server = null;
        _securedFeatureWarningBox = null;
        super.releaseResources();
    }

    //
    // Inner Class definitions.
    //

    /**
     * The class for the page displayed in the Remote Server property sheet.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements ItemListener, DocumentListener, ActionListener {

        /**
         * The object's icon.
         */
        protected SQLAnyLabel _iconLabel;
        /**
         * The name of the object.
         */
        protected SQLAnyLabel _nameLabel;
        /**
         * The label showing the object's type.
         */
        protected SQLAnyLabel _typeTextLabel;
        /**
         * The object's type.
         */
        protected SQLAnyLabel _typeLabel;
        /**
         * The check box used to set whether the remote server is read-only.
         */
        protected SybCheckBox _readOnlyCheckBox;
        /**
         * The panel used to set the attributes of the remote server class.
         */
        protected SQLAnyGroupBoxGridBagPanel _serverClassPanel;
        /**
         * The label showing the object's server type.
         */
        protected SQLAnyLabel _serverTypeTextLabel;
        /**
         * The combo box used to set the object's server type.
         */
        protected SQLAnyComboBox<SQLAnyTextUserData> _serverTypeComboBox;
        /**
         * The label showing the object's connection type.
         */
        protected SQLAnyLabel _connectionTypeTextLabel;
        /**
         * The label showing the object's connection type.
         */
        protected SQLAnyLabel _connectionTypeLabel;
        /**
         * The radio button used to set the object's connection type to ODBC.
         */
        protected SybRadioButton _odbcRadioButton;
        /**
         * The radio button used to set the object's connection type to JDBC.
         */
        protected SybRadioButton _jdbcRadioButton;
        /**
         * The label showing the object's connection info.
         */
        protected SQLAnyLabel _connectionInfoTextLabel;
        /**
         * The text field used to set the object's connection info.
         */
        protected SQLAnyTextField _connectionInfoTextField;
        /**
         * The button used to test the object's connection.
         */
        protected SybButton _testConnectionButton;

        /**
         * Creates a new instance of {@code GeneralPage}.
         * 
         * @param dialogSupport
         *            the dialog support for the containing dialog
         */
        protected GeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            // icon
            _iconLabel = new SQLAnyLabel();
            _panel.add(_iconLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // name
            _nameLabel = new SQLAnyLabel();
            _panel.add(_nameLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // separator
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // type
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // read only
            _readOnlyCheckBox = new SybCheckBox(Support.getString("REMSERVER_PROP_CHKB_READ_ONLY"));
            _panel.add(_readOnlyCheckBox, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // separator
            _panel.add(new JSeparator(), 0, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // server class (server type and connection type/info)
            _serverClassPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("REMSERVER_PROP_TPNL_SERVER_CLASS"));
            _serverTypeComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _serverTypeTextLabel = new SQLAnyLabel(Support.getString("REMSERVER_PROP_LBCM_SERVER_TYPE"));
            _serverTypeTextLabel.setLabelFor(_serverTypeComboBox);
            _serverClassPanel.add(_serverTypeTextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _serverClassPanel.add(_serverTypeComboBox, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _connectionTypeTextLabel = new SQLAnyLabel(Support.getString("LABC_CONNECTION_TYPE"));
            _serverClassPanel.add(_connectionTypeTextLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            if (_isJDBCRemoteServerSupportRemoved) {
                _connectionTypeLabel = new SQLAnyLabel(Support.getString("REMSERVER_PROP_LABL_ODBC"));
                _serverClassPanel.add(_connectionTypeLabel, 1, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            } else {
                _odbcRadioButton = new SybRadioButton(Support.getString("REMSERVER_PROP_RADB_ODBC"));
                _jdbcRadioButton = new SybRadioButton(Support.getString("REMSERVER_PROP_RADB_JDBC"));
                SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _odbcRadioButton, _jdbcRadioButton });
                _serverClassPanel.add(_odbcRadioButton, 1, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
                _serverClassPanel.add(_jdbcRadioButton, 1, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            }
            _serverClassPanel.add(Box.createGlue(), 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_serverClassPanel, 0, 5, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // connection info
            SQLAnyGridBagPanel connectionInfoPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _connectionInfoTextField = new SQLAnyTextField();
            _connectionInfoTextField.setPreferredWidth(250);
            _connectionInfoTextLabel = new SQLAnyLabel(Support.getString("REMSERVER_PROP_LBCM_CONNECTION_INFO"));
            _connectionInfoTextLabel.setLabelFor(_connectionInfoTextField);
            connectionInfoPanel.add(_connectionInfoTextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            connectionInfoPanel.add(_connectionInfoTextField, 1, 0, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(connectionInfoPanel, 0, 6, 0, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            // separator
            _panel.add(new JSeparator(), 0, 7, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // test connection button
            _testConnectionButton = new SybButton(Support.getString("REMSERVER_PROP_BTTN_TEST_CONNECTION"));
            _panel.add(_testConnectionButton, 0, 8, 0, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Make sure any spare space stays at bottom
            _panel.add(Box.createGlue(), 0, 9, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            // Initialize component values and listeners
            _init();
        }

        /**
         * Initializes the component values and registers their listeners.
         */
        protected void _init() {
            // A server type whose minimum version is null is always listed. Any other type is
            // listed only when the connected server's canonical version number is at least that
            // minimum.
            for (SARemoteServer.ServerType serverType : SARemoteServer.ServerType.values()) {
                Integer minServerVersion = serverType.getMinimumCanonicalServerVersion();
                if (minServerVersion == null || minServerVersion <= _server.getCanonicalVersionNumber()) {
                    _serverTypeComboBox.addItem(new SQLAnyTextUserData(serverType.getLocalizedName(), serverType));
                }
            }

            _iconLabel.setIcon(_remoteServer.getLargeIcon());
            _nameLabel.setText(_remoteServer.getDisplayName());
            _typeLabel.setText(_remoteServer.getDisplayType());
            _readOnlyCheckBox.setSelected(_remoteServer.isReadOnly());
            // Values are loaded before the listeners are added below, so filling in the fields
            // does not mark the page modified or show the JDBC warning.
            _serverTypeComboBox.setSelectedUserData(_remoteServer.getServerType());
            if (!_isJDBCRemoteServerSupportRemoved) {
                switch (_remoteServer.getConnectionType()) {
                    case ODBC:
                        _odbcRadioButton.setSelected(true);
                        break;
                    case JDBC:
                        _jdbcRadioButton.setSelected(true);
                        break;
                    default:
                        // Only ODBC and JDBC can be shown by the radio buttons, so any other
                        // connection type is treated as a programming error.
                        throw new AssertionError("Unexpected connection type: " + _remoteServer.getConnectionType());
                }
            }
            _connectionInfoTextField.setText(_remoteServer.getConnectionInfo());

            _readOnlyCheckBox.addItemListener(this);
            _serverTypeComboBox.addItemListener(this);
            if (!_isJDBCRemoteServerSupportRemoved) {
                _odbcRadioButton.addItemListener(this);
                _jdbcRadioButton.addItemListener(this);
            }
            _connectionInfoTextField.getDocument().addDocumentListener(this);
            _testConnectionButton.addActionListener(this);
        }

        /**
         * Called to provide the dialog with an opportunity to determine the
         * enabled state of all components in the dialog.
         */
        public void enableComponents() {
            // The read-only check box depends only on whether the database supports changing
            // read-only on the server, not on the selected server type.
            _readOnlyCheckBox.setEnabled(_database.isAlterServerReadOnlyAvailable());

            if (_isJDBCRemoteServerSupportRemoved) {
                return;
            }
            // The getSelectedUserData() result is cast without a null check, so the combo box is
            // expected to always have a selection.
            _jdbcRadioButton.setEnabled(_isJDBCRemoteServerSupportAvailable && ((SARemoteServer.ServerType) _serverTypeComboBox.getSelectedUserData()).isJDBCSupported());
        }

        /**
         * Updates the selected connection type based on the selected server
         * type.
         */
        protected void _updateConnectionType() {
            if (_isJDBCRemoteServerSupportRemoved) {
                return;
            }

            SARemoteServer.ServerType serverType = (SARemoteServer.ServerType) _serverTypeComboBox.getSelectedUserData();
            // If the selected server type cannot use JDBC, the selection is forced to ODBC. This
            // fires an item event for the button, which also marks the page modified.
            if (!_isJDBCRemoteServerSupportAvailable || !serverType.isJDBCSupported()) {
                _odbcRadioButton.setSelected(true);
            }

            enableComponents();
        }

        /**
         * Shows the dialog warning the user that JDBC remote servers are
         * deprecated.
         */
        protected void _showJDBCWarning() {
            // The warning can be turned off by the user. The choice is stored in the profile under
            // this key.
            DoNotShowAgainDialog.showWarningDialog(getJDialog(), Support.getString("REMSERVER_WARN_JDBC_DEPRECATED"), Support.getProfile(), "WarnDeprecatedJDBCRemoteServer");
        }

        /**
         * Executes the test connection command to test the connection of this
         * remote server.
         */
        protected void _testConnection() {
            if (!SAPluginCommand.REMSERVER_TEST_CONNECTION.reportInsufficientPrivileges(getJDialog(), _remoteServer)) {
                return;
            }

            // The remote data access secure feature must be unsecured before any connection
            // attempt. A false result from unsecureFeatures ends the test with nothing deployed
            // and the warning box left in place.
            try {
                if (!_database.unsecureFeatures(REQUIRED_FEATURES)) {
                    return;
                }
                _hideSecureFeatureWarningBox();
            } catch (SAException se) {
                Support.handleSAException(getJDialog(), se);
                return;
            }

            // Without pending edits the stored definition is tested as is: no external login or
            // password is passed, and the last argument is false because nothing was deployed
            // first.
            if (!isModified()) {
                RemoteServerTC.testConnection(getJDialog(), _remoteServer, null, null, false);
            } else {
                // Pending edits must be deployed before a test, so the user needs the privileges
                // to alter the server as well as to create one; either check failing ends the test
                // with nothing deployed.
                if (!SAPluginCommand.PROPERTIES.reportInsufficientPrivileges(getJDialog(), _remoteServer)) {
                    return;
                }

                if (!SAPluginCommand.NEW_REMSERVER.reportInsufficientPrivileges(getJDialog(), _remoteServer)) {
                    return;
                }

                // now we need to check for privs related to deploying an
                // external login object during a test connection
                SAExternalLogin extLogin;
                try {
                    SAExternalLoginSet extLogins = _remoteServer.getDatabase().getExternalLoginSet();
                    extLogin = extLogins.getObjectByName(SAExternalLogin.getDisplayName(_remoteServer.getName(), _database.getCurrentUser(), false));
                    if (extLogin == null) {
                        extLogin = extLogins.getObjectByName(SAExternalLogin.getDisplayName(_remoteServer.getName(), null, true));
                    }
                } catch (SAException e) {
                    Support.showSAException(getJDialog(), e);
                    return;
                }
                // Deploying during the test may also save the external login, so its creation
                // privilege is checked before anything is deployed.
                if (extLogin != null && !SAPluginCommand.NEW_EXTLOGIN.reportInsufficientPrivileges(getJDialog(), _remoteServer)) {
                    return;
                }

                // Deploy the modified remote server
                if (!verify() || !deploy()) {
                    return;
                }

                // Now that the remote server is deployed, get the password if
                // necessary and (re)test the connection
                String password = null;
                if (extLogin != null && extLogin.hasEncryptedPassword() && !_database.areEncryptedPasswordsAvailable()) {
                    OutputParm parm = new OutputParm();
                    if (!RemoteServerTestConnectionDialog.showDialog(getJDialog(), extLogin, parm)) {
                        return;
                    }
                    password = (String) parm.value;
                }
                RemoteServerTC.testConnection(getJDialog(), _remoteServer, extLogin, password, true);
            }
        }

        /**
         * Applies the changes made to the fields in this dialog.
         */
        public boolean deploy() {
            _remoteServer.setReadOnly(_readOnlyCheckBox.isSelected());
            _remoteServer.setServerType((SARemoteServer.ServerType) _serverTypeComboBox.getSelectedUserData());
            // When JDBC support is removed the JDBC button does not exist, so the connection type
            // is always ODBC. Otherwise it is JDBC only when that button is selected.
            _remoteServer.setConnectionType(!_isJDBCRemoteServerSupportRemoved && _jdbcRadioButton.isSelected() ? SARemoteServer.ConnectionType.JDBC : SARemoteServer.ConnectionType.ODBC);
            // Leading and trailing spaces are removed before the connection info is stored.
            _remoteServer.setConnectionInfo(_connectionInfoTextField.getText().trim());
            return true;
        }

        /**
         * One-time initialization of the page.
         */
        public void onInitDialog() {
            // Only show the warning box if the user does not have the
            // necessary privileges
            String warningMessage = SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _remoteServer);
            // Missing privileges take precedence, so at most one warning box is added. Only the
            // secure feature box is kept in _securedFeatureWarningBox, because deploy() and
            // _testConnection() hide only that one.
            if (warningMessage != null) {
                InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel, warningMessage);
            } else { // Check for missing secure features
                try {
                    if (_database.hasSecuredFeature(REQUIRED_FEATURES)) {
                        boolean hasKey = _database.hasSecureFeatureKey(REQUIRED_FEATURES);
                        // The message wording depends on whether the database has a key for the
                        // secured feature.
                        warningMessage = MessageText.format(Support.getString(hasKey ? "SECURE_REQUIRED_INFO_KEY_ONE" : "SECURE_REQUIRED_INFO_NO_KEY_ONE"),
                            new Object[] { SASecureFeature.buildDisplaySecureFeatureList(REQUIRED_FEATURES) });
                        _securedFeatureWarningBox = InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel, warningMessage);
                    }
                } catch (SAException ex) {
                    Support.handleSAException(getJDialog(), ex);
                }
            }
            super.onInitDialog();
        }

        /**
         * Show the help for the page.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_REMSERVER_PROP_GENERAL", _dialogSupport);
        }

        /**
         * Removes the listeners from the components and sets them to null.
         */
        public void releaseResources() {
            _readOnlyCheckBox.removeItemListener(this);
            _serverTypeComboBox.removeItemListener(this);
            // Listeners were added to the radio buttons only when JDBC support was not removed, so
            // they are removed under the same condition.
            if (!_isJDBCRemoteServerSupportRemoved) {
                _odbcRadioButton.removeItemListener(this);
                _jdbcRadioButton.removeItemListener(this);
            }
            _connectionInfoTextField.getDocument().removeDocumentListener(this);
            _testConnectionButton.removeActionListener(this);

            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _readOnlyCheckBox = null;
            _serverClassPanel = null;
            _serverTypeTextLabel = null;
            _serverTypeComboBox = null;
            _connectionTypeTextLabel = null;
            _connectionTypeLabel = null;
            _odbcRadioButton = null;
            _jdbcRadioButton = null;
            _connectionInfoTextLabel = null;
            _connectionInfoTextField = null;
            _testConnectionButton = null;

            super.releaseResources();
        }

        //
        // ItemListener implementation
        //

        /**
         * Invoked when an item's state changes; updates the selected
         * connection type when the server type changes and warns when JDBC is
         * selected.
         * 
         * @param event
         *            the event describing the item selection change
         */
        public void itemStateChanged(ItemEvent event) {
            Object source = event.getSource();
            if (source == _serverTypeComboBox) {
                _updateConnectionType();
            } else if (!_isJDBCRemoteServerSupportRemoved && source == _jdbcRadioButton && event.getStateChange() == ItemEvent.SELECTED) {
                _showJDBCWarning();
            }
            setModified(true);
        }

        //
        // DocumentListener implementations
        //

        /**
         * Invoked when an attribute is changed.
         * 
         * @param event
         *            the event describing the document change
         */
        public void changedUpdate(DocumentEvent event) {
            setModified(true);
        }

        /**
         * Invoked when text is inserted into the document.
         * 
         * @param event
         *            the event describing the document change
         */
        public void insertUpdate(DocumentEvent event) {
            setModified(true);
        }

        /**
         * Invoked when text is removed from a document.
         * 
         * @param event
         *            describes the document change
         */
        public void removeUpdate(DocumentEvent event) {
            setModified(true);
        }

        //
        // ActionListener implementation
        //

        /**
         * Invoked when user presses the button, starts the test connection
         * command.
         * 
         * @param event
         *            the event describing the button press
         */
        public void actionPerformed(ActionEvent event) {
            _testConnection();
        }
    }
}
