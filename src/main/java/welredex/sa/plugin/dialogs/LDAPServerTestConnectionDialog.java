/*
 * Builds a modal, resizable dialog that checks whether an LDAP server's settings work, optionally
 * for a named LDAP user and an expected distinguished name. showDialog creates the dialog support
 * and the controller. The controller's constructor decides whether an access password must be
 * typed, then builds the single DialogPage, which lays out its components, fills the user list and
 * listens to the check box. Pressing the relabeled OK button runs deploy, which checks the input,
 * runs SALDAPServer.validate as a cancelable task and reports the outcome in a message box. deploy
 * always returns false, so the dialog stays open for further tests until Close is pressed.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyCheckBox;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SALDAPServer;
import welredex.sa.SAUser;
import welredex.sa.plugin.CancelableDatabaseTask;
import welredex.sa.plugin.CancelableTaskRunner;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.text.JTextComponent;

/**
 * Dialog for testing if the connection of an LDAP Server works.
 */
public class LDAPServerTestConnectionDialog extends SQLAnyBaseDialogController {

    /**
     * Button texts and sizes are computed once, when the class loads; the sizes come from
     * throwaway SybButtons so that onSetActive can size the relabeled standard buttons to fit
     * their new texts.
     */
    protected static final String TEST_CONNECTION_BUTTON_TEXT = Support.getString("LDAPSERVER_TEST_CONNECTION_DLG_BTTN_TEST_CONNECTION");
    protected static final Dimension TEST_CONNECTION_BUTTON_PREFERRED_SIZE = new SybButton(TEST_CONNECTION_BUTTON_TEXT).getPreferredSize();
    protected static final String CLOSE_BUTTON_TEXT = Support.getString("BTTN_CLOSE");
    protected static final Dimension CLOSE_BUTTON_PREFERRED_SIZE = new SybButton(CLOSE_BUTTON_TEXT).getPreferredSize();

    /**
     * If building the controller throws an SAException, the error is reported against parentWindow
     * and false is returned without showing anything; otherwise the result of render() is
     * returned.
     */
    public static boolean showDialog(Window parentWindow, SALDAPServer ldapServer) {
        boolean added;
        SCDialogSupport dialogSupport;
        LDAPServerTestConnectionDialog dialog;

        added = false;
        dialogSupport = Support.createDialogSupport(parentWindow);
        try {
            dialog = new LDAPServerTestConnectionDialog(dialogSupport, ldapServer);
        }
        catch (SAException ex) {
            Support.handleSAException(parentWindow, ex);
            return added;
        }
        dialogSupport.setDialogController(dialog);
        dialogSupport.setTitle(Support.getString("LDAPSERVER_TEST_CONNECTION_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        added = dialogSupport.render();
        return added;
    }

    /**
     * The server under test, set by the constructor and cleared in releaseResources.
     */
    protected SALDAPServer _ldapServer;
    /**
     * Fixed at construction; it decides both whether the password rows are built and whether
     * deploy reads a password.
     */
    protected boolean _mustSpecifyAccessPassword;
    protected SADatabase _database;

    /**
     * Create a new instance of a Test Connection dialog for an LDAP server.
     *
     * @param parentDialog the dialog support of the Test Connection dialog
     * @param ldapServer   the LDAP server to test the connection for
     * @throws SAException if the dialog page could not be initialized
     */
    protected LDAPServerTestConnectionDialog(SCDialogSupport parentDialog, SALDAPServer ldapServer) throws SAException {
        // One page slot is reserved here and filled at the end of the constructor.
        super(parentDialog, new SCPageController[1]);

        _ldapServer = ldapServer;
        // True only when all three conditions hold: the server cannot be validated by name, it has
        // no stored password, and the database offers no encrypted passwords; for example, a
        // server with a stored password gives false, and the password rows are never built.
        _mustSpecifyAccessPassword =
                (ldapServer.canBeValidatedByName() == false) && (ldapServer.getPassword() == null) &&
                (ldapServer.getDatabase().areEncryptedPasswordsAvailable() == false);
        _database = ldapServer.getDatabase();
        // This must come last, because DialogPage's constructor and _init read
        // _mustSpecifyAccessPassword, _database and _ldapServer, which would otherwise still be
        // unset.
        _pageControllers[0] = new DialogPage(parentDialog);
    }

    /**
     * Releases the resources the dialog references.
     */
    @Override
    public void releaseResources() {
        // References are nulled before the base class releases its pages.
        _ldapServer = null;
        _database = null;

        super.releaseResources();
    }

    /**
     * A page controller for the dialog.
     */
    protected class DialogPage extends SQLAnyBasePageController implements ItemListener {

        /**
         * Create a new instance of a page controller for the dialog.
         *
         * @throws SAException       if initialization failed
         */
        protected DialogPage(SCDialogSupport parentDialog) throws SAException {
            // By the time super returns, the field initializer of _testConnectionMultiLineLabel
            // has run, so that label is non-null for the first add below.
            super(parentDialog);

            // A grid width of 0 is GridBagConstraints.REMAINDER, so this component, like every
            // other one added with width 0, spans the rest of its row; rows 0 to 4 are always
            // present.
            _panel.add(_testConnectionMultiLineLabel,
                    0, 0,
                    0, 1,
                    1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _nameTextLabel = new SQLAnyLabel(Support.getString("LABC_LDAP_SERVER"));
            _nameLabel = new SQLAnyLabel();
            _panel.add(_nameTextLabel,
                    0, 1,
                    1, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_nameLabel,
                    1, 1,
                    0, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            // The combo box is editable, so the user can also type a user name that is not in the
            // list.
            _ldapUserCheckBox = new SQLAnyCheckBox(Support.getString("LDAPSERVER_TEST_CONNECTION_DLG_CHKC_LDAP_USER"));
            _ldapUserComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _ldapUserComboBox.setEditable(true);
            _panel.add(_ldapUserCheckBox,
                    0, 2,
                    1, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_ldapUserComboBox,
                    1, 2,
                    0, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _expectedDistinguishedNameTextField = new SQLAnyTextField();
            _expectedDistinguishedNameTextField.setPreferredWidth(350);
            _expectedDistinguishedNameTextLabel = new SQLAnyLabel(Support.getString("LDAPSERVER_TEST_CONNECTION_DLG_LBCM_EXPECTED_DN"));
            _expectedDistinguishedNameTextLabel.setLabelFor(_expectedDistinguishedNameTextField);
            _panel.add(_expectedDistinguishedNameTextLabel,
                    0, 3,
                    1, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT);
            _panel.add(_expectedDistinguishedNameTextField, 
                    1, 3,
                    0, 1,
                    1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _distinguishedNameExampleTextLabel = new SQLAnyLabel(Support.getString("LDAPSERVER_TEST_CONNECTION_DLG_LABL_EXAMPLE"));
            _panel.add(_distinguishedNameExampleTextLabel, 
                    1, 4,
                    0, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            // The password rows 5 and 6 and their components exist only when a password is
            // required; otherwise _passwordTextField and its labels stay null, and deploy never
            // reads them.
            if (_mustSpecifyAccessPassword) {
                _passwordTextMultiLineLabel = new SQLAnyMultiLineLabel();
                _passwordTextField = new SQLAnyPasswordField();
                _passwordTextField.setPreferredWidth(350);
                _passwordTextLabel = new SQLAnyLabel(Support.getString("LDAPSERVER_TEST_CONNECTION_DLG_LBCM_ACCESS_PWD"));
                _passwordTextLabel.setLabelFor(_passwordTextField);

                _panel.add(_passwordTextMultiLineLabel,
                        0, 5,
                        0, 1,
                        1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS);
                _panel.add(_passwordTextLabel,
                        0, 6,
                        1, 1,
                        0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        SQLAnyPanelConstants.INSETS);
                _panel.add(_passwordTextField,
                        1, 6,
                        0, 1,
                        1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS);
            }
            // With weighty 1.0, the glue in row 7 takes all extra vertical space, so the rows
            // above stay at the top when the dialog grows; when rows 5 and 6 are skipped,
            // GridBagLayout leaves no gap.
            _panel.add(Box.createGlue(),
                    0, 7,
                    0, 1,
                    1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);
            // _init runs after every component exists, because it fills the combo box, the name
            // label and the password text.
            _init();
        }

        /**
         * Initializes the panel components from the LDAP server.
         * 
         * @throws SAException if initialization failed
         */
        protected void _init() throws SAException {
            SAUser user;

            // Only users whose isLoginCandidate() is true are offered; an SAException from
            // getObjects() propagates out of the constructor, and showDialog then reports it.
            for (SQLAnySemanticObject o : _database.getUserSet().getObjects()) {
                user = (SAUser) o;
                if (user.isLoginCandidate()) {
                    _ldapUserComboBox.addItem(Support.createITU(user));
                }
            }
            // After the items are added, the editor text of the combo box is cleared on the next
            // line, so the user field starts empty.
            _nameLabel.setText(_ldapServer.getName());
            ((JTextComponent) _ldapUserComboBox.getEditor().getEditorComponent()).setText("");
            // The explanatory text depends on arePasswordViewsAvailable(): one message when it is
            // true, the NO_AUP variant when it is false.
            if (_mustSpecifyAccessPassword) {
                _passwordTextMultiLineLabel.setText(Support.getString(
                        _database.arePasswordViewsAvailable() ?
                                "LDAPSERVER_TEST_CONNECTION_DLG_SENT_ACCESS_PWD" :
                                "LDAPSERVER_TEST_CONNECTION_DLG_SENT_ACCESS_PWD_NO_AUP"));
            }
            // The listener is added last, so the setup above raises no item events; from here on,
            // every toggle of the check box calls enableComponents.
            _ldapUserCheckBox.addItemListener(this);
        }

        /**
         * Called from dialog when the component states need to be set.
         */
        @Override
        public void enableComponents() {
            boolean enabled;

            // When the check box is unchecked, everything tied to the LDAP user is disabled: the
            // combo box, the expected-DN label and field, and the example label; the password
            // field is never affected.
            enabled = _ldapUserCheckBox.isSelected();
            _ldapUserComboBox.setEnabled(enabled);
            _expectedDistinguishedNameTextLabel.setEnabled(enabled);
            _expectedDistinguishedNameTextField.setEnabled(enabled);
            _distinguishedNameExampleTextLabel.setEnabled(enabled);
        }

        /**
         * Tests the connection to the LDAP server and reports the result.
         *
         * @return always false, so the dialog stays open
         */
        public boolean deploy() {
            boolean ret;
            String f_ldapUserName;
            String f_expectedDistinguishedName;
            String f_accessPassword;

            // When the check box is unchecked, both the user name and the expected DN stay null,
            // so validate checks only the server itself.
            if (_ldapUserCheckBox.isSelected()) {
                // The editor's text is read rather than the selected item, so typed names count;
                // it is trimmed, so "  user1 " becomes "user1", and a blank entry is rejected with
                // focus returned to the combo box.
                f_ldapUserName = _ldapUserComboBox.getEditor().getItem().toString().trim();
                if (f_ldapUserName.isEmpty()) {
                    Support.showError(getJDialog(),
                            Support.getString("LDAPSERVER_TEST_CONNECTION_DLG_ERRM_LDAP_USER_EMPTY"));
                    _ldapUserComboBox.requestFocusInWindow();
                    return false;
                }
                f_expectedDistinguishedName = _expectedDistinguishedNameTextField.getText().trim();
                // A blank expected DN becomes null, which means only the user is checked; for
                // example, user "user1" with a DN of "   " passes user1 and null to validate.
                if (f_expectedDistinguishedName.isEmpty()) {
                    f_expectedDistinguishedName = null;
                }
            }
            else {
                f_ldapUserName = null;
                f_expectedDistinguishedName = null;
            }
            // When a password is required, new String copies the typed characters; otherwise null
            // is passed instead.
            f_accessPassword = _mustSpecifyAccessPassword ?
                    new String(_passwordTextField.getPassword()) : null;
            // unchanging copy for use inside the task
            final String f_taskExpectedDistinguishedName = f_expectedDistinguishedName;
            // While the task runs, runTask shows a progress window titled with the server's
            // display name; its boolean result decides below whether a success message appears.
            ret = CancelableTaskRunner.runTask(getJDialog(),
                    MessageText.format(Support.getString("LDAPSERVER_TEST_CONNECTION_DLG_WINT_CONNECTING"), new Object[]{_ldapServer.getDisplayName()}),
                    Support.getString("LBLE_CONNECTING"),
                    new CancelableDatabaseTask(_ldapServer, false) {

                @Override
                public void run() throws SAException {
                    // Throws SAException when the check fails; handleError then turns the failure
                    // into a message.
                    _ldapServer.validate(f_ldapUserName, f_taskExpectedDistinguishedName, f_accessPassword);
                }

                @Override
                public boolean handleError(Window window, Throwable error) {
                    // Picks a message by the type of the failure: an SAException wrapping a
                    // SQLException is matched against two driver error codes with SQLSTATE HY000,
                    // while any other SAException or Throwable gets the generic connection-failed
                    // message; it always returns true.
                    boolean ret;
                    SAException saEx;
                    Throwable cause;
                    SQLException sqlEx;
                    int errorCode;
                    String sqlState;
                    String s;

                    ret = true;
                    if (error instanceof SAException) {
                        saEx = (SAException) error;
                        cause = saEx.getCause();
                        if (cause instanceof SQLException) {
                            sqlEx = (SQLException) cause;
                            errorCode = sqlEx.getErrorCode();
                            sqlState = sqlEx.getSQLState();
                            // The DN case is tested first, so -1602 gives the wrong-DN message,
                            // formatted with the user name, only when an expected DN was given;
                            // without a DN, the same code gets the generic message.
                            if ((f_taskExpectedDistinguishedName != null) &&
                                (errorCode == -1602) && sqlState.equals("HY000")) {
                                s = Support.getString("LDAPSERVER_ERRM_CONNECTION_SUCCESSFUL_USER_OK_DN_WRONG");
                                s = MessageText.format(s, new Object[]{f_ldapUserName});
                                Support.showSQLException(getJDialog(), sqlEx, s);
                            }
                            else if ((f_ldapUserName != null) && (errorCode == -1623) && sqlState.equals("HY000")) {
                                s = Support.getString("LDAPSERVER_ERRM_CONNECTION_SUCCESSFUL_USER_WRONG");
                                s = MessageText.format(s, new Object[]{f_ldapUserName});
                                Support.showSQLException(getJDialog(), sqlEx, s);
                            }
                            else {
                                Support.showSQLException(getJDialog(),
                                                         sqlEx, Support.getString(
                                        "LDAPSERVER_ERRM_CONNECTION_FAILED"));
                            }
                        }
                        else {
                            Support.showSAException(getJDialog(), saEx, Support.getString(
                                    "LDAPSERVER_ERRM_CONNECTION_FAILED"));
                        }
                    }
                    else {
                        Support.showDetailsError(getJDialog(),
                                                 error, Support.getString(
                                "LDAPSERVER_ERRM_CONNECTION_FAILED"));
                    }
                    return ret;
                }
            });
            // The info message mirrors the inputs. A DN is read only when the check box is
            // selected, so a given DN implies a given user, and both names are shown; a user alone
            // gets the user message, and neither gets the plain success message.
            if (ret) {
                if (f_expectedDistinguishedName != null) {
                    Support.showInfo(getJDialog(),
                            MessageText.format(Support.getString("LDAPSERVER_INFO_CONNECTION_SUCCESSFUL_USER_OK_DN_OK"),
                                               new Object[]{f_ldapUserName, f_expectedDistinguishedName}));
                }
                else if (f_ldapUserName != null) {
                    Support.showInfo(getJDialog(),
                                     MessageText.format(Support.getString(
                                             "LDAPSERVER_INFO_CONNECTION_SUCCESSFUL_USER_OK"),
                                                        new Object[]{f_ldapUserName}));
                }
                else {
                    Support.showInfo(getJDialog(), Support.getString(
                            "LDAPSERVER_INFO_CONNECTION_SUCCESSFUL"));
                }
            }
            return false; // return false so dialog will not close itself
        }

        /**
         * Called when this page controller is becoming the active page.
         */
        @Override
        public boolean onSetActive() {
            JButton okButton;
            JButton cancelButton;

            // Each time the page becomes active, standard buttons 1 and 2 are relabeled Test
            // Connection and Close, and pack() resizes the dialog to fit their new preferred
            // sizes.
            okButton = _dialogSupport.getStandardButtonById(1);
            cancelButton = _dialogSupport.getStandardButtonById(2);
            okButton.setText(TEST_CONNECTION_BUTTON_TEXT);
            cancelButton.setText(CLOSE_BUTTON_TEXT);
            okButton.setPreferredSize(TEST_CONNECTION_BUTTON_PREFERRED_SIZE);
            cancelButton.setPreferredSize(CLOSE_BUTTON_PREFERRED_SIZE);
            getJDialog().pack();
            return super.onSetActive();
        }

        /**
         * Shows the Help for this dialog.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_LDAPSERVER_TEST_CONNECTION_DLG", _dialogSupport);
        }

        /**
         * Releases resources this dialog references.
         */
        @Override
        public void releaseResources() {
            // The listener must be removed while _ldapUserCheckBox is still set; after the field
            // is nulled, this call could no longer reach the check box.
            _ldapUserCheckBox.removeItemListener(this);
            _testConnectionMultiLineLabel = null;
            _nameTextLabel = null;
            _nameLabel = null;
            _ldapUserCheckBox = null;
            _ldapUserComboBox = null;
            _expectedDistinguishedNameTextLabel = null;
            _expectedDistinguishedNameTextField = null;
            _distinguishedNameExampleTextLabel = null;
            super.releaseResources();
        }

        /**
         * Notifies dialog when the item state changes.
         *
         * @param event an ItemEvent that was fired
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            // Any state change of the check box, checking or unchecking, recomputes which
            // components are enabled.
            enableComponents();
        }

        /** Informational multiline label. */
        protected SQLAnyMultiLineLabel _testConnectionMultiLineLabel =
                new SQLAnyMultiLineLabel(Support.getString("LDAPSERVER_TEST_CONNECTION_DLG_SENT_TEST_CONNECTION"));

        /** Name label. */
        protected SQLAnyLabel _nameTextLabel;
        /**
         * Shows the server name set in _init; _nameTextLabel is its caption.
         */
        protected SQLAnyLabel _nameLabel;

        /** LDAP user name combo box. */
        protected SQLAnyCheckBox _ldapUserCheckBox;
        /**
         * An editable list of login-candidate users; deploy reads its editor text.
         */
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _ldapUserComboBox;

        /** Expected distinguished name text field. */
        protected SQLAnyLabel _expectedDistinguishedNameTextLabel;
        /**
         * Trimmed by deploy; a blank value means no DN check.
         */
        protected SQLAnyTextField _expectedDistinguishedNameTextField;

        /** Label explaining format of expected distinguished name attribute (an example). */
        protected SQLAnyLabel _distinguishedNameExampleTextLabel;

        /** Access password informational text, visible only if Access Password is required. */
        protected SQLAnyMultiLineLabel _passwordTextMultiLineLabel;

        /** Visible only if Access Password is required. */
        protected SQLAnyLabel _passwordTextLabel;
        /**
         * Null unless _mustSpecifyAccessPassword is true.
         */
        protected SQLAnyPasswordField _passwordTextField;
    }
}
