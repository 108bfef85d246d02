/*
 * Shows a modal dialog that collects names for the new roles that replace a compatibility role,
 * then calls migrate on that role with those names. showDialog builds the controller, and the
 * controller builds its single DialogPage. The page prefills one name field, or three when the
 * role is DBA (adding SA and SSO), and listens to edits so OK is enabled only while every shown
 * field has text. On OK, deploy checks each name, calls migrate, and appends the returned roles to
 * the list the caller passed in. The _isDBA flag decides which extra components exist, so _init,
 * enableComponents, deploy and releaseResources all branch on it the same way.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPredefinedRole;
import welredex.sa.SAUser;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RoleMigrateDialog extends SQLAnyBaseDialogController {

    /**
     * Default names are the role's enum constant name in lower case plus this suffix, e.g. DBA
     * gives "dba" followed by the suffix.
     */
    protected static final String                   NAME_SUFFIX = Support.getString("ROLE_MIGRATE_DLG_MISC_USER_DEFINED_ROLE_NAME_SUFFIX");

    protected SADatabase                            _database;
    protected SAUser                                _compatibilityRole;
    protected boolean                               _isDBA;

    /**
     * Caller-owned output list: deploy only appends to it and never replaces it, so the caller
     * reads the migrated roles from its own reference after the dialog closes.
     */
    protected List<SAUser>           _userDefinedRoles;

    /**
     * Returns false if the controller cannot be built because of an SAException, which is reported
     * to the user first; otherwise returns whatever render returns. The title uses the plural key
     * only for DBA, which migrates three roles.
     */
    public static boolean showDialog(Window window, SAUser compatibilityRole, List<SAUser> userDefinedRoles) {
        // Checked only when assertions are enabled; callers must pass a role whose predefined role
        // is a compatibility role.
        assert compatibilityRole.getPredefinedRole() != null && compatibilityRole.getPredefinedRole().isCompatibilityRole();
        SCDialogSupport dialogSupport = Support.createDialogSupport(window);
        try {
            // Building the controller also builds and fills the page from the role, which can
            // throw SAException; in that case nothing is shown.
            dialogSupport.setDialogController(new RoleMigrateDialog(dialogSupport, compatibilityRole, userDefinedRoles));
        } catch (SAException e) {
            Support.handleSAException(window, e);
            return false;
        }
        dialogSupport.setTitle(Support.getString(
                (compatibilityRole.getPredefinedRole() == SAPredefinedRole.DBA ? "ROLE_MIGRATE_DLG_WINT_ROLES" : "ROLE_MIGRATE_DLG_WINT_ROLE")));

        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    protected RoleMigrateDialog(SCDialogSupport dialogSupport, SAUser compatibilityRole, List<SAUser> userDefinedRoles) throws SAException {
        // One slot for the single page, filled in at the end of the constructor.
        super(dialogSupport, new SCPageController[1]);
        _database = compatibilityRole.getDatabase();
        _compatibilityRole = compatibilityRole;
        _isDBA = (_compatibilityRole.getPredefinedRole() == SAPredefinedRole.DBA);
        _userDefinedRoles = userDefinedRoles;
        // Must come after the fields above are set, because the DialogPage constructor reads
        // _isDBA and _compatibilityRole through the outer instance.
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    /**
     * Drops only this dialog's references; the caller's list keeps any roles already added to it.
     */
    @Override public void releaseResources() {
        _database = null;
        _compatibilityRole = null;
        _userDefinedRoles = null;
        super.releaseResources();
    }

    /**
     * Registered as a DocumentListener on every name field so that each edit recomputes whether OK
     * is enabled.
     */
    protected class DialogPage extends SQLAnyBasePageController implements DocumentListener {

        protected SQLAnyLabel                   _iconLabel = new SQLAnyLabel();

        protected SQLAnyGroupBoxGridBagPanel    _compatibilityRolePanel;
        protected SQLAnyLabel                   _compatibilityRoleNameTextLabel;
        protected SQLAnyLabel                   _compatibilityRoleNameLabel;
        protected SQLAnyLabel                   _saCompatibilityRoleNameLabel;
        protected SQLAnyLabel                   _ssoCompatibilityRoleNameLabel;

        protected SQLAnyGroupBoxGridBagPanel    _userDefinedRolePanel;
        protected SQLAnyLabel                   _userDefinedRoleNameTextLabel;
        protected SQLAnyTextField               _userDefinedRoleNameTextField;
        protected SQLAnyTextField               _saUserDefinedRoleNameTextField;
        protected SQLAnyTextField               _ssoUserDefinedRoleNameTextField;

        /**
         * Grid layout: column 0 holds the icon, column 1 holds the compatibility-role box in row 0
         * and the new-name box in row 1, and row 2 holds vertical glue. A gridwidth of 0 is
         * GridBagConstraints.REMAINDER, so those cells span the rest of their row.
         */
        protected DialogPage(SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport);

        /* Zero row
         */
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0D, 0.0D,
                    GridBagConstraints.NORTH, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

        /* _compatibilityRolePanel (zero row, beside the icon)
         */
            _compatibilityRolePanel = new SQLAnyGroupBoxGridBagPanel(Support.getString((_isDBA
                                                                                        ? "ROLE_MIGRATE_DLG_TPNL_COMPATIBILITY_ROLES"
                                                                                        : "ROLE_MIGRATE_DLG_TPNL_COMPATIBILITY_ROLE")));
            _compatibilityRoleNameTextLabel = new SQLAnyLabel(Support.getString((_isDBA ? "LABC_NAMES" : "LABC_NAME")));
            _compatibilityRoleNameLabel = new SQLAnyLabel();
            _compatibilityRolePanel.add(_compatibilityRoleNameTextLabel, 0, 0, 1, 1, 0.0D, 0.0D,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _compatibilityRolePanel.add(_compatibilityRoleNameLabel, 1, 0, 0, 1, 0.0D, 0.0D,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            // For DBA the SA and SSO role names go in rows 1 and 2 of column 1, under the main
            // name, leaving column 0 empty below the label.
            if (_isDBA) { // 2 additional rows
                _saCompatibilityRoleNameLabel = new SQLAnyLabel();
                _ssoCompatibilityRoleNameLabel = new SQLAnyLabel();
                _compatibilityRolePanel.add(_saCompatibilityRoleNameLabel, 1, 1, 0, 1, 0.0D, 0.0D,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
                _compatibilityRolePanel.add(_ssoCompatibilityRoleNameLabel, 1, 2, 0, 1, 0.0D, 0.0D,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            }
            // Glue with weightx 1.0 takes the spare width so the name labels stay packed to the
            // left when the dialog is resized.
            _compatibilityRolePanel.add(Box.createGlue(), 2, 0, 1, 1, 1.0D, 0.0D,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_compatibilityRolePanel, 1, 0, 0, 1, 1.0D, 0.0D,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

        /* _userDefinedRolePanel (first row)
         */
            _userDefinedRolePanel = new SQLAnyGroupBoxGridBagPanel(Support.getString((_isDBA
                                                                                      ? "ROLE_MIGRATE_DLG_TPNL_USER_DEFINED_ROLES"
                                                                                      : "ROLE_MIGRATE_DLG_TPNL_USER_DEFINED_ROLE")));
            _userDefinedRoleNameTextField = new SQLAnyTextField();
            _userDefinedRoleNameTextField.setPreferredWidth(200);
            _userDefinedRoleNameTextLabel = new SQLAnyLabel(Support.getString(_isDBA ? "ROLE_MIGRATE_DLG_LBCM_NAMES" : "ROLE_MIGRATE_DLG_LBCM_NAME"));
            _userDefinedRoleNameTextLabel.setLabelFor(_userDefinedRoleNameTextField);
            _userDefinedRolePanel.add(_userDefinedRoleNameTextLabel, 0, 0, 1, 1, 0.0D, 0.0D,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _userDefinedRolePanel.add(_userDefinedRoleNameTextField, 1, 0, 0, 1, 1.0D, 0.0D,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);
            // The extra fields follow the same row order as the compatibility labels (main, SA,
            // SSO), which is also the order deploy passes the names to migrate.
            if (_isDBA) { // 2 additional rows
                _saUserDefinedRoleNameTextField = new SQLAnyTextField();
                _ssoUserDefinedRoleNameTextField = new SQLAnyTextField();
                _userDefinedRolePanel.add(_saUserDefinedRoleNameTextField, 1, 1, 0, 1, 1.0D, 0.0D,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);
                _userDefinedRolePanel.add(_ssoUserDefinedRoleNameTextField, 1, 2, 0, 1, 1.0D, 0.0D,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);
            }
            _panel.add(_userDefinedRolePanel, 1, 1, 0, 1, 1.0D, 0.0D,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

        /* Second row
         */
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0D, 1.0D,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            // Runs last because it sets text and listeners on the components created above.
            _init();
        }

        protected void _init() throws SAException {
            _iconLabel.setIcon(_compatibilityRole.getLargeIcon());
            _compatibilityRoleNameLabel.setText(_compatibilityRole.getName());
            _userDefinedRoleNameTextField.setText(_compatibilityRole.getPredefinedRole().name().toLowerCase(Locale.ENGLISH) + NAME_SUFFIX);
            if (_isDBA) {
                _saCompatibilityRoleNameLabel.setText(SAPredefinedRole.SA.getRoleName());
                _ssoCompatibilityRoleNameLabel.setText(SAPredefinedRole.SSO.getRoleName());
                _saUserDefinedRoleNameTextField.setText(SAPredefinedRole.SA.name().toLowerCase(Locale.ENGLISH) + NAME_SUFFIX);
                _ssoUserDefinedRoleNameTextField.setText(SAPredefinedRole.SSO.name().toLowerCase(Locale.ENGLISH) + NAME_SUFFIX);
            }
            // Listeners are attached only after the fields are prefilled, so the setText calls
            // above do not trigger enableComponents.
            _userDefinedRoleNameTextField.getDocument().addDocumentListener(this);
            if (_isDBA) {
                _saUserDefinedRoleNameTextField.getDocument().addDocumentListener(this);
                _ssoUserDefinedRoleNameTextField.getDocument().addDocumentListener(this);
            }
        }

        @Override
        public void enableComponents() {
            // Text is trimmed first, so a field holding only spaces counts as empty. For DBA all
            // three fields must be non-empty for OK to be enabled.
            boolean okEnabled = (_userDefinedRoleNameTextField.getText().trim().length() > 0);
            if (_isDBA) {
                okEnabled = (okEnabled && _saUserDefinedRoleNameTextField.getText().trim().length() > 0 && _ssoUserDefinedRoleNameTextField.getText().trim().length() > 0);
            }
            setOkButtonEnabled(okEnabled);
        }

        /**
         * Checks the fields in the order main, SA, SSO and stops at the first bad name, which
         * _verifyName has already reported and focused. Returns true only after migrate succeeds.
         * If migrate throws, the caller's list is left unchanged because addAll runs only after
         * migrate returns.
         */
        public boolean deploy() {
            List<String> userDefinedRoleNames = new ArrayList<String>();

            if (!_verifyName(_userDefinedRoleNameTextField)) {
                return false;
            }
            userDefinedRoleNames.add(_userDefinedRoleNameTextField.getText().trim());

            if (_isDBA) {
                if (!_verifyName(_saUserDefinedRoleNameTextField)) {
                    return false;
                }
                userDefinedRoleNames.add(_saUserDefinedRoleNameTextField.getText().trim());

                if (!_verifyName(_ssoUserDefinedRoleNameTextField)) {
                    return false;
                }
                userDefinedRoleNames.add(_ssoUserDefinedRoleNameTextField.getText().trim());
            }

            try {
                // The array is [main] for a non-DBA role and [main, SA, SSO] for DBA, with each
                // name trimmed exactly as it was checked.
                List<SAUser> userDefinedRoles = _compatibilityRole.migrate(userDefinedRoleNames.toArray(new String[userDefinedRoleNames.size()]));
                RoleMigrateDialog.this._userDefinedRoles.addAll(userDefinedRoles);
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
                return false;
            }

            return true;
        }

        /**
         * Returns true only when the trimmed name passes three checks in turn: it is a valid
         * identifier, it is not a reserved word, and it does not match any existing user in the
         * database. Every failure path reports to the user and, apart from an SAException, moves
         * focus back to the field.
         */
        protected boolean _verifyName(SQLAnyTextField textField) {
            String name = textField.getText().trim();
            // A true return means a message was shown and the name must be rejected.
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name, true)) {
                textField.requestFocusInWindow();
                return false;
            }
            // When this returns true the name is rejected even though the check only warns, and
            // the user stays in the dialog to edit it.
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, name)) {
                textField.requestFocusInWindow();
                return false;
            }
            try {
                // Scans the database's whole user set on each call and compares names ignoring
                // case, so "DBA_Role" clashes with an existing "dba_role". The error message key
                // is chosen from the type of the existing principal.
                for (Object userObject : _database.getUserSet().getObjects()) {
                    SAUser nextUser = (SAUser) userObject;
                    if (nextUser.getName().equalsIgnoreCase(name)) {
                        String errorKey;
                        switch (nextUser.getType()) {
                            case USER:
                                errorKey = "USER_ERRM_NAME_EXISTS_USER";
                                break;
                            case PUBLISHER:
                                errorKey = "USER_ERRM_NAME_EXISTS_PUBLISHER";
                                break;
                            case REMOTE:
                                errorKey = "USER_ERRM_NAME_EXISTS_REMOTE";
                                break;
                            case CONSOLIDATED:
                                errorKey = "USER_ERRM_NAME_EXISTS_CONSOLIDATED";
                                break;
                            case ROLE:
                                errorKey = "USER_ERRM_NAME_EXISTS_ROLE";
                                break;
                            case USEREXTROLE:
                                errorKey = "USER_ERRM_NAME_EXISTS_USEREXTROLE";
                                break;
                            case COMPATROLE:
                                errorKey = "USER_ERRM_NAME_EXISTS_COMPATROLE";
                                break;
                            case SYSROLE:
                                errorKey = "USER_ERRM_NAME_EXISTS_SYSROLE";
                                break;
                            case SYSPRIV:
                                errorKey = "USER_ERRM_NAME_EXISTS_SYSPRIV";
                                break;
                            default:
                                // Thrown explicitly, so it fires even when assertions are
                                // disabled, if a user type not listed above appears.
                                throw new AssertionError("Unexpected user type: " + nextUser.getType());
                        }
                        Support.showError(getJDialog(), Support.getString(errorKey));
                        textField.requestFocusInWindow();
                        return false;
                    }
                }
            } catch (SAException e) {
                // A failure while loading the user set rejects the name rather than skipping the
                // duplicate check.
                Support.showSAException(getJDialog(), e);
                return false;
            }
            return true;
        }

        /**
         * Opens the help topic for this dialog through the shared dialog support.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_ROLE_MIGRATE_DLG", _dialogSupport);
        }

        @Override
        public void releaseResources() {
            // Listeners are removed before the fields are nulled, under the same _isDBA condition
            // that added them in _init, so no removal is attempted on a field that was never
            // created.
            _userDefinedRoleNameTextField.getDocument().removeDocumentListener(this);
            if (_isDBA) {
                _saUserDefinedRoleNameTextField.getDocument().removeDocumentListener(this);
                _ssoUserDefinedRoleNameTextField.getDocument().removeDocumentListener(this);
            }
            _iconLabel = null;
            _compatibilityRolePanel = null;
            _compatibilityRoleNameTextLabel = null;
            _compatibilityRoleNameLabel = null;
            _saCompatibilityRoleNameLabel = null;
            _ssoCompatibilityRoleNameLabel = null;
            _userDefinedRolePanel = null;
            _userDefinedRoleNameTextLabel = null;
            _userDefinedRoleNameTextField = null;
            _saUserDefinedRoleNameTextField = null;
            _ssoUserDefinedRoleNameTextField = null;
            super.releaseResources();
        }

        /**
         * changedUpdate, insertUpdate and removeUpdate all just recompute OK enablement from the
         * current text of the fields.
         */
        public void changedUpdate(DocumentEvent event) {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent event) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent event) {
            enableComponents();
        }
    }
}
