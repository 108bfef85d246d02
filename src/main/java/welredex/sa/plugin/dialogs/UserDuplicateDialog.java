/*
 * Builds and runs a modal dialog that copies an existing user or role under a new name, optionally
 * with a new password, and creates the copy in the same database. showDialog picks a title from
 * the source's type, takes the container as destination folder when it is one, builds the
 * controller and renders it. The controller holds the source, destination, database and output
 * holder that its single DialogPage reads. The page keeps the OK button and password fields in
 * step with user input, and deploy validates, creates the copy, places it in the folder and
 * returns it through the output holder.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.Folder;
import welredex.sa.plugin.RoleSetTC;
import welredex.sa.plugin.SQLRemoteUserSetTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.UserGroupSetTC;
import welredex.sa.plugin.UserSetTC;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Duplicate a SAUser object.
 */
public class UserDuplicateDialog
        extends SQLAnyBaseDialogController {

    /**
     * Show the modal duplicate dialog for the given user and return whether
     * it was accepted.
     */
    public static boolean showDialog(
            final Window owner,
            final SAUser user,
            final SQLAnyBaseContainer container,
            final OutputParm<SQLAnySemanticObject> newObject) {
        // Only the four user and role set containers are expected here; with assertions disabled
        // any container passes, and only the later DatabaseTC lookup in the constructor constrains
        // it.
        assert container instanceof UserSetTC
                || container instanceof RoleSetTC
                || container instanceof SQLRemoteUserSetTC
                || container instanceof UserGroupSetTC;

        // The dialog support is made first because both the controller and its page are
        // constructed against it.
        final SCDialogSupport dialogSupport = 
                Support.createDialogSupport(owner);

        String title = null;
        // Each of the nine handled types maps to a title resource key, which is resolved with
        // Support.getString only after the controller has been built; any other type raises
        // AssertionError before anything is shown.
        switch (user.getType()) {
            case USER:         title = "USER_DUP_DLG_WINT_USER"; break;
            case GROUP:        title = "USER_DUP_DLG_WINT_GROUP"; break;
            case PUBLISHER:    title = "USER_DUP_DLG_WINT_PUBLISHER"; break;
            case REMOTE:       title = "USER_DUP_DLG_WINT_REMOTE"; break;
            case CONSOLIDATED: title = "USER_DUP_DLG_WINT_CONSOLIDATED"; break;
            case ROLE:         title = "USER_DUP_DLG_WINT_ROLE"; break;
            case USEREXTROLE:  title = "USER_DUP_DLG_WINT_USEREXTROLE"; break;
            case COMPATROLE:   title = "USER_DUP_DLG_WINT_COMPATROLE"; break;
            case SYSROLE:      title = "USER_DUP_DLG_WINT_SYSROLE"; break;
            default: throw new AssertionError("Unexpected user type: " + user.getType());
        }

        // the container is the destination folder only if it is a folder
        Folder destinationFolder = null;
        // When the container is not a Folder, destinationFolder stays null, and deploy then skips
        // both adding the copy to a folder and the smart-folder warning.
        if (container instanceof Folder) {
            destinationFolder = (Folder) container;
        }

        // initialise the dialog controller and exit if there is an error
        try {
            // Building the controller also builds the page, which reads the database to suggest a
            // default name, so an SAException can arise here; it is reported against the owner
            // window and false is returned without rendering.
            dialogSupport.setDialogController(new UserDuplicateDialog(
                    dialogSupport, user, container, destinationFolder, newObject));
        } catch (SAException ex) {
            Support.handleSAException(owner, ex);
            return false;
        }

        dialogSupport.setTitle(Support.getString(title));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        // The result of render is returned directly; newObject.value is assigned only inside a
        // deploy that got through creation without an SAException.
        return dialogSupport.render();
    }

    /** The SAUser object we are cloning. */
    protected SAUser _user;

    /** SQLAnyBaseContainer to add the clone to. */
    protected SQLAnyBaseContainer _destinationContainer;

    /** The destination folder to add the clone to. */
    protected Folder _destinationFolder;

    /** The database the clone is created in. */
    protected SADatabase _database;

    /**
     * An OutputParm<SQLAnySemanticObject>, used to return the newly
     * cloned object.
     */
    protected OutputParm<SQLAnySemanticObject> _newObject;

    /**
     * Constructor. Initialise the UserDuplicateDialog to contain only one
     * DialogPage.
     */
    protected UserDuplicateDialog(
            final SCDialogSupport dialogSupport,
            final SAUser user,
            final SQLAnyBaseContainer container,
            final Folder destinationFolder,
            final OutputParm<SQLAnySemanticObject> newObject)
            throws SAException {
        // A one-slot page array is passed up and filled at the end of the constructor, once every
        // field the page depends on has been set.
        super(dialogSupport, new SCPageController[1]);
        // get our database object from the enclosing DatabaseTC
        final DatabaseTC databaseContainer =
                (DatabaseTC) container.getAncestor(DatabaseTC.class);
        // getAncestor yields null when the container is not nested under a DatabaseTC; with
        // assertions disabled the following getDatabase call would then throw
        // NullPointerException.
        assert databaseContainer != null;
        _user = user;
        _destinationContainer = container;
        _destinationFolder = destinationFolder;
        _database = databaseContainer.getDatabase();
        _newObject = newObject;

        // The page is created last because its constructor and _init read _user and _database
        // through the enclosing instance.
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    /**
     * Release resources.
     */
    public void releaseResources() {
        // References are dropped before the superclass releases its pages, so the controller must
        // not be used after this call.
        _user = null;
        _destinationContainer = null;
        _destinationFolder = null;
        _database = null;
        _newObject = null;
        super.releaseResources();
    }

    /**
     * Main panel of the UserDuplicate dialog.
     */
    protected class DialogPage
            extends SQLAnyBasePageController
            implements DocumentListener, ItemListener {

        protected SQLAnyLabel _iconLabel;
        protected SQLAnyGroupBoxGridBagPanel _originalPanel;
        protected SQLAnyLabel _originalNameTextLabel;
        protected SQLAnyLabel _originalNameLabel;
        protected SQLAnyGroupBoxGridBagPanel _copyPanel;
        protected SQLAnyLabel _copyNameTextLabel;
        protected SQLAnyTextField _copyNameTextField;
        /**
         * This checkbox and the four password components are created only when
         * _showPasswordComponents is true and otherwise stay null, so each use of them is guarded
         * by that flag.
         */
        protected SybCheckBox _hasPasswordCheckBox;
        protected SQLAnyLabel _passwordTextLabel;
        protected SQLAnyPasswordField _passwordTextField;
        protected SQLAnyLabel _confirmPasswordTextLabel;
        protected SQLAnyPasswordField _confirmPasswordTextField;
        /**
         * Set once in the constructor from the source object's type and never changed afterwards.
         */
        protected boolean _showPasswordComponents;

        /**
         * Constructor.
         */
        protected DialogPage(
                final SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport);
            String checkBoxText = null;
            _iconLabel = new SQLAnyLabel();
            // The arguments appear to follow GridBagConstraints order (gridx, gridy, gridwidth,
            // gridheight, weightx, weighty, anchor, fill, insets): the icon sits at column 0, row
            // 0, while the two group boxes fill column 1 in rows 0 and 1.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _originalPanel = new SQLAnyGroupBoxGridBagPanel(
                    Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel = new SQLAnyLabel(
                    Support.getString("LABC_NAME"));
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel, 0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the original name label
            // takes the rest of its row.
            _originalPanel.add(_originalNameLabel, 1, 0, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            // This glue has weightx 1.0 and fills horizontally, taking any extra width so the name
            // label stays packed against its caption.
            _originalPanel.add(Box.createGlue(), 2, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            // The original group spans to the end of row 0 and grows horizontally with weightx
            // 1.0.
            _panel.add(_originalPanel, 1, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            _copyPanel = new SQLAnyGroupBoxGridBagPanel(
                    Support.getString("TPNL_COPY"));
            _copyNameTextField = new SQLAnyTextField();
            // The preferred width of 200 sets a starting size; with horizontal fill the field
            // still stretches when the dialog is resized.
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(
                    Support.getString("USER_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel, 0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _copyPanel.add(_copyNameTextField, 1, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST);
            // The source type decides whether password components exist and which checkbox caption
            // is used; ROLE, COMPATROLE and SYSROLE get none, so only a new name can be entered
            // for them, while USER and PUBLISHER share one caption.
            switch (_user.getType()) {
                case USER:
                case PUBLISHER:
                    _showPasswordComponents = true;
                    checkBoxText = "USER_DUP_DLG_CHKB_ASSIGN_PWD_USER";
                    break;
                case GROUP:
                    _showPasswordComponents = true;
                    checkBoxText = "USER_DUP_DLG_CHKB_ASSIGN_PWD_GROUP";
                    break;
                case REMOTE:
                    _showPasswordComponents = true;
                    checkBoxText = "USER_DUP_DLG_CHKB_ASSIGN_PWD_REMOTE_USER";
                    break;
                case CONSOLIDATED:
                    _showPasswordComponents = true;
                    checkBoxText = "USER_DUP_DLG_CHKB_ASSIGN_PWD_CONSOLIDATED_USER";
                    break;
                case ROLE:
                case COMPATROLE:
                case SYSROLE:
                    _showPasswordComponents = false;
                    break;
                case USEREXTROLE:
                    _showPasswordComponents = true;
                    checkBoxText = "USER_DUP_DLG_CHKB_ASSIGN_PWD_USER_EXTENDED_ROLE";
                    break;
                default:
                    throw new AssertionError("Unexpected user type: " + _user.getType());
            }
            if (_showPasswordComponents) {
                _hasPasswordCheckBox = new SybCheckBox(
                        Support.getString(checkBoxText));
                // The checkbox fills row 1 of the copy group; the password pair goes in row 2 and
                // the confirmation pair in row 3, with their labels indented beneath the checkbox.
                _copyPanel.add(_hasPasswordCheckBox, 0, 1, 0, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _passwordTextField = new SQLAnyPasswordField();
                _passwordTextField.setPreferredWidth(200);
                _passwordTextLabel = new SQLAnyLabel(
                        Support.getString("USER_DUP_DLG_LBCM_PWD"));
                _passwordTextLabel.setLabelFor(_passwordTextField);
                _copyPanel.add(_passwordTextLabel, 0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
                _copyPanel.add(_passwordTextField, 1, 2, 0, 1, 1.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS);
                _confirmPasswordTextField = new SQLAnyPasswordField();
                _confirmPasswordTextField.setPreferredWidth(200);
                _confirmPasswordTextLabel = new SQLAnyLabel(
                        Support.getString("USER_DUP_DLG_LBCM_CONFIRM_PWD"));
                _confirmPasswordTextLabel.setLabelFor(_confirmPasswordTextField);
                _copyPanel.add(_confirmPasswordTextLabel, 0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
                _copyPanel.add(_confirmPasswordTextField, 1, 3, 0, 1, 1.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        SQLAnyPanelConstants.INSETS);
            }
            // The copy group fills row 1 beside the icon column, below the original group.
            _panel.add(_copyPanel, 1, 1, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            // Vertical glue in row 2 with weighty 1.0 absorbs extra height so both group boxes
            // stay at the top when the dialog grows.
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // _init runs last because it fills in and attaches listeners to components that must
            // already exist.
            _init();
        }

        /**
         * Initialise the user interface.
         */
        protected void _init() throws SAException {
            // suggest a default name for the clone
            final String sourceName = _user.getName();
            // The suggested name is derived against the database's full user set, the same set
            // deploy scans for name clashes, not against the destination container.
            final String defaultName = SAUtils.generateDuplicateObjectName(
                    _database.getUserSet(), sourceName);
            
            _iconLabel.setIcon(_user.getLargeIcon());
            _originalNameLabel.setText(sourceName);
            _copyNameTextField.setText(defaultName);
            if (_showPasswordComponents) {
                // The checkbox starts checked only when the source has an encrypted password; the
                // password fields themselves are not filled from the source.
                _hasPasswordCheckBox.setSelected(_user.hasEncryptedPassword());
            }

            // Listeners are attached after the initial texts and checkbox state are set, so
            // filling in these defaults does not call enableComponents; releaseResources removes
            // exactly this set.
            _copyNameTextField.getDocument().addDocumentListener(this);
            if (_showPasswordComponents) {
                _hasPasswordCheckBox.addItemListener(this);
                _passwordTextField.getDocument().addDocumentListener(this);
                _confirmPasswordTextField.getDocument().addDocumentListener(this);
            }
        }

        /**
         * Enable/disable the password and confirm password labels and text fields
         * based upon whether the has password check box is selected and enable/disable
         * the OK button based upon whether the copy name is empty.
         */
        public void enableComponents() {
            // The password and confirmation labels and fields are enabled only while the checkbox
            // is selected.
            if (_showPasswordComponents) {
                boolean enabled = _hasPasswordCheckBox.isSelected();
                _passwordTextLabel.setEnabled(enabled);
                _passwordTextField.setEnabled(enabled);
                _confirmPasswordTextLabel.setEnabled(enabled);
                _confirmPasswordTextField.setEnabled(enabled);
            }
            // Trimming means a whitespace-only name such as "   " has length 0 and disables OK.
            String copyName = _copyNameTextField.getText().trim();
            setOkButtonEnabled(copyName.length() > 0);
        }

        /**
         * Create the copy user.
         */
        public boolean deploy() {
            // The name is trimmed the same way as in enableComponents, so the OK state and
            // validation agree; for example " Bob " is created as "Bob".
            final String name = _copyNameTextField.getText().trim();
            String password = null;

            // validate the copy user name
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database,
                    name, true)) {
                // Each failed check moves focus to the field at fault and returns false, which
                // keeps the dialog open for correction.
                _copyNameTextField.requestFocusInWindow();
                return false;
            }
            // The reserved-word check runs only after the identifier check passes; a true result
            // aborts deploy the same way.
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, name)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }
            // check if this name exists
            try {
                // Every object in the user set is scanned and names are compared
                // case-insensitively, so "BOB" collides with an existing "bob"; the message is
                // chosen by the existing object's type, which may differ from the source's, so a
                // user copied under a role's name gets the role message.
                for (final Iterator i = _database.getUserSet().getObjects().
                        iterator(); i.hasNext();) {
                    final SAUser u = (SAUser) i.next();
                    if (u.getName().equalsIgnoreCase(name)) {
                        String errorKey = null;
                        switch (u.getType()) {
                            case USER:
                                errorKey = "USER_ERRM_NAME_EXISTS_USER"; break;
                            case GROUP:
                                errorKey = "USER_ERRM_NAME_EXISTS_GROUP"; break;
                            case PUBLISHER:
                                errorKey = "USER_ERRM_NAME_EXISTS_PUBLISHER"; break;
                            case REMOTE:
                                errorKey = "USER_ERRM_NAME_EXISTS_REMOTE"; break;
                            case CONSOLIDATED:
                                errorKey = "USER_ERRM_NAME_EXISTS_CONSOLIDATED"; break;
                            case ROLE:
                                errorKey = "USER_ERRM_NAME_EXISTS_ROLE"; break;
                            case USEREXTROLE:
                                errorKey = "USER_ERRM_NAME_EXISTS_USEREXTROLE"; break;
                            case COMPATROLE:
                                errorKey = "USER_ERRM_NAME_EXISTS_COMPATROLE"; break;
                            case SYSROLE:
                                errorKey = "USER_ERRM_NAME_EXISTS_SYSROLE"; break;
                            case SYSPRIV:
                                errorKey = "USER_ERRM_NAME_EXISTS_SYSPRIV"; break;
                            // An AssertionError from an unknown type is not caught by the
                            // SAException handler below and propagates out of deploy.
                            default: throw new AssertionError("Unexpected user type: " + u.getType());
                        }
                        Support.showError(getJDialog(),
                                Support.getString(errorKey));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // validate the passwords
                if (_showPasswordComponents) {
                    // The password is validated only while the checkbox is selected; otherwise
                    // password stays null and that null is what setPassword receives.
                    if (_hasPasswordCheckBox.isSelected()) {
                        password = _passwordTextField.getPasswordString();
                        final String errorMessage =
                                SAUser.getInvalidUserPasswordMessage(_database,
                                        password, true);
                        if (errorMessage != null) {
                            Support.showError(getJDialog(), errorMessage);
                            _passwordTextField.requestFocusInWindow();
                            return false;
                        }
                        // The confirmation must match exactly, case included; on a mismatch focus
                        // returns to the first password field rather than the confirmation.
                        if (!_confirmPasswordTextField.getPasswordString().equals(password)) {
                            Support.showError(getJDialog(),
                                    Support.getString("ERRM_PWD_CONFIRM_FAILED"));
                            _passwordTextField.requestFocusInWindow();
                            return false;
                        }
                    }
                }

                // create the copy user
                final SAUser newUser = _user.duplicate();
                // The duplicate is given the database, new name and password before create is
                // called, so the created object carries these values rather than the source's.
                newUser.setDatabase(_database);
                newUser.setName(name);
                newUser.setPassword(password);
                newUser.create();
                // add the new user to the destination folder
                if (_destinationFolder != null && _destinationFolder.isPlainUserFolder()) {
                    // Only a plain user folder receives the new object directly; every other case,
                    // including a null folder, falls through to the else branch.
                    _destinationFolder.addObject(newUser);
                } else {
                    // warn when the destination is a smart folder that does not
                    // list the new user
                    if (_destinationFolder != null && _destinationFolder.isSmartUserFolder() &&
                            _destinationFolder.getItemByName(newUser.getDisplayName()) == null) {
                        // The warning appears only for a smart folder whose lookup by display name
                        // finds no item; it is parented on the viewer frame rather than this
                        // dialog, and the profile key lets the user turn it off.
                        DoNotShowAgainDialog.showWarningDialog(
                                Support.getViewerFrame(),
                                MessageText.format(
                                        Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"),
                                        new Object[] { newUser.getDisplayName() }),
                                        Support.getProfile(), "WarnNewObjectNotInSmartFolder");
                    }
                }
                // The output is set only once creation and the folder handling have both finished
                // without an exception.
                _newObject.value = newUser;
            } catch (SAException ex) {
                // Any SAException from the scan, creation or folder steps is shown and deploy
                // returns false; if it arises after create, the copy already exists in the
                // database but newObject is not set.
                Support.showSAException(getJDialog(), ex);
                return false;
            }
            // Returning true signals that the dialog may close.
            return true;
        }

        /**
         * Release resources.
         */
        public void releaseResources() {
            // These are the listeners registered in _init, removed under the same flag before the
            // references are cleared.
            _copyNameTextField.getDocument().removeDocumentListener(this);
            if (_showPasswordComponents) {
                _hasPasswordCheckBox.removeItemListener(this);
                _passwordTextField.getDocument().removeDocumentListener(this);
                _confirmPasswordTextField.getDocument().removeDocumentListener(this);
            }
            _iconLabel = null;
            _originalPanel = null;
            _originalNameTextLabel = null;
            _originalNameLabel = null;
            _copyPanel = null;
            _copyNameTextLabel = null;
            _copyNameTextField = null;
            // This guard mirrors the one at creation, since these fields were only set when the
            // flag was true.
            if (_showPasswordComponents) {
                _hasPasswordCheckBox = null;
                _passwordTextLabel = null;
                _passwordTextField = null;
                _confirmPasswordTextLabel = null;
                _confirmPasswordTextField = null;
            }
            // The superclass is released last, after this page has let go of its components.
            super.releaseResources();
        }

        /**
         * Handle a DocumentEvent: the name or a password may have changed.
         */
        public void changedUpdate(final DocumentEvent e) {
            // changedUpdate reports attribute changes rather than text edits; it still just
            // re-runs enableComponents, which reads the current state.
            enableComponents();
        }

        /**
         * Handle a DocumentEvent: the name or a password may have changed.
         */
        public void insertUpdate(final DocumentEvent e) {
            // Inserted text can turn an empty name into a valid one and enable OK.
            enableComponents();
        }

        /**
         * Handle a DocumentEvent: the name or a password may have changed.
         */
        public void removeUpdate(final DocumentEvent e) {
            // Deleted text can leave the name empty or blank and disable OK.
            enableComponents();
        }

        /**
         * Handle a ItemEvent: the has password state may have changed.
         */
        public void itemStateChanged(final ItemEvent e) {
            // Checking or unchecking the password box turns the password and confirmation fields
            // on or off through enableComponents.
            enableComponents();
        }
    }
}
// eof "UserDuplicateDialog.java"
