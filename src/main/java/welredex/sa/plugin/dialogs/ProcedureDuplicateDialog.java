/*
 * Runs a modal dialog that copies a stored procedure, function or remote procedure under a new
 * name and owner. showDialog picks a title for the object's type, builds the controller and its
 * single DialogPage, sets up the dialog and returns the result of render. The page shows the
 * original name and owner, prefills a generated copy name and fills the owner choice according to
 * the user's privileges. The OK button follows the name field's contents, and deploy validates the
 * input, creates the copy, registers it with the folder and stores it in the output parameter.
 * Both release methods drop their references, and the page also detaches its listeners.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAProcedure;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.ProcedureSetTC;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.wizards.ProcedureWizard;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ProcedureDuplicateDialog extends SQLAnyBaseDialogController {

    /**
     * Only the three known types get a title; any other type throws AssertionError before a dialog
     * is built. If building the controller fails with an SAException, the error is reported
     * against the parent and false is returned without rendering. newObject is written only by a
     * successful deploy.
     */
    public static boolean showDialog(Window parent, SAProcedure procedure, ProcedureSetTC procedureSetTC, OutputParm<SQLAnySemanticObject> newObject) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        String title;
        switch (procedure.getType()) {
            case PROC:
                title = "PROC_DUP_DLG_WINT_PROCEDURE";
                break;
            case FUNC:
                title = "PROC_DUP_DLG_WINT_FUNCTION";
                break;
            case REMPROC:
                title = "PROC_DUP_DLG_WINT_REMOTE_PROCEDURE";
                break;
            default:
                throw new AssertionError("Unexpected procedure type: " + procedure.getType());
        }
        try {
            // The constructor can throw SAException from the privilege check or from DialogPage's
            // _init, which reads the database's procedure and user sets.
            dialogSupport.setDialogController(new ProcedureDuplicateDialog(dialogSupport, procedure, procedureSetTC, newObject));
        } catch (SAException e) {
            Support.handleSAException(parent, e);
            return false;
        }
        dialogSupport.setTitle(Support.getString(title));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    /**
     * The single page slot is filled last because DialogPage's constructor calls _init, which
     * reads _procedure, _database and _canChangeOwner. Creating the page before those fields are
     * set would leave them null during initialization.
     */
    protected ProcedureDuplicateDialog(SCDialogSupport dialogSupport, SAProcedure procedure, ProcedureSetTC procedureSetTC, OutputParm<SQLAnySemanticObject> newObject) throws SAException {
        super(dialogSupport, new SCPageController[1]);
        _procedure = procedure;
        _type = _procedure.getType();
        _procedureSetTC = procedureSetTC;
        _database = procedureSetTC.getDatabaseTC().getDatabase();
        _newObject = newObject;
        // True when the current user can exercise any of the privileges in
        // ProcedureWizard.SYSPRIVS_OTHER_OWNER. It decides whether the owner combo lists every
        // owner or only the current user, and whether opening it shows a privilege error.
        _canChangeOwner = _database.areAnyExercisable(ProcedureWizard.SYSPRIVS_OTHER_OWNER);
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    @Override
    public void releaseResources() {
        // Clears the outer references before the base class releases its page controllers.
        _procedure = null;
        _type = null;
        _procedureSetTC = null;
        _database = null;
        _newObject = null;
        super.releaseResources();
    }

    protected SAProcedure _procedure;
    /**
     * Cached so the popup handler can pick a message that matches the kind of object being copied.
     */
    protected SAProcedure.ProcedureType _type;
    protected ProcedureSetTC _procedureSetTC;
    protected SADatabase _database;
    /**
     * Output parameter, set to the created copy only when deploy completes without error.
     */
    protected OutputParm<SQLAnySemanticObject> _newObject;
    protected boolean _canChangeOwner;

    /**
     * Listens to the name field's document to keep OK in step with the text, and to the owner
     * combo's popup to report missing privileges.
     */
    protected class DialogPage extends SQLAnyBasePageController implements DocumentListener, PopupMenuListener {

        protected DialogPage(SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport);
            // Icon label and components.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Original definition components.
            _originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
            _originalPanel.add(_originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME")), 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(_originalNameLabel = new SQLAnyLabel(), 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(_originalOwnerTextLabel = new SQLAnyLabel(Support.getString("LABC_OWNER")), 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _originalPanel.add(_originalOwnerLabel = new SQLAnyLabel(), 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The glue takes weightx 1.0 and absorbs the extra width, so the name and owner labels
            // stay at the left edge.
            _originalPanel.add(Box.createGlue(), 3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_originalPanel, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            // Copy definition components.
            _copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
            _copyNameTextField = new SQLAnyTextField();
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(Support.getString("PROC_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _copyPanel.add(_copyNameTextField, 1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);
            _copyOwnerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _copyOwnerTextLabel = new SQLAnyLabel(Support.getString("PROC_DUP_DLG_LBCM_OWNER"));
            _copyOwnerTextLabel.setLabelFor(_copyOwnerComboBox);
            _copyPanel.add(_copyOwnerTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _copyPanel.add(_copyOwnerComboBox, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_copyPanel, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            // Glue.
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            // Initial values and listeners.
            _init();
        }

        protected void _init() throws SAException {
            String defaultName = _procedure.getName();
            // The suggested name is derived from the original and checked against the database's
            // procedure set, so the prefilled text usually differs from existing names. deploy
            // still rechecks it against name and owner.
            String newName = SAUtils.generateDuplicateObjectName(_database.getProcedureSet(), defaultName);
            // Owners.
            if (_canChangeOwner) {
                // getOwners(false) supplies the choices; each SAUser is wrapped by
                // Support.createITU as a combo item.
                for (SAUser owner : _database.getUserSet().getOwners(false)) {
                    _copyOwnerComboBox.addItem(Support.createITU(owner));
                }
            } else {
                _copyOwnerComboBox.addItem(Support.createITU(_database.getUserSet().getCurrentUser()));
                // Without the privilege the only choice is the current user, and the popup is
                // disabled.
                _copyOwnerComboBox.setPopupAllowed(false);
            }
            // Icon label.
            _iconLabel.setIcon(_procedure.getLargeIcon());
            // Components.
            _originalNameLabel.setText(defaultName);
            _originalOwnerLabel.setText(_procedure.getOwner());
            _copyNameTextField.setText(newName);
            // The current user is the default owner in both branches.
            _copyOwnerComboBox.setSelectedItem(_database.getCurrentUser());
            // Listeners.
            _copyNameTextField.getDocument().addDocumentListener(this);
            _copyOwnerComboBox.addPopupMenuListener(this);
        }

        @Override
        public void enableComponents() {
            // Whitespace-only input counts as empty: a name of "   " trims to length 0 and
            // disables OK.
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }

        /**
         * Checks run in order: identifier validity, reserved-word warning, name-and-owner
         * collision, then creation. Each failure shows a message, moves focus to the name field
         * and returns false. true is returned only after the copy has been created and stored in
         * _newObject.
         */
        public boolean deploy() {
            String newName = _copyNameTextField.getText().trim();
            String newOwner = _copyOwnerComboBox.getSelectedString();
            // Validate newName.
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, newName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }
            // Warn if newName is a SQL reserved word.
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, newName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }
            try {
                // Reject a name and owner that are already in use.
                for (SAProcedure procedure : _database.getProcedureSet().getObjects()) {
                    // Owners must match exactly, but names are compared without case. For example,
                    // a copy named "myproc" for an owner that already has "MyProc" is rejected.
                    // Every entry in the procedure set is checked whatever its type, and the
                    // message names the existing object's type, not the type being copied.
                    if (procedure.getOwner().equals(newOwner) && procedure.getName().equalsIgnoreCase(newName)) {
                        String errorMessageKey;
                        switch (procedure.getType()) {
                            case PROC:
                                errorMessageKey = "PROC_ERRM_NAME_AND_OWNER_EXISTS_PROCEDURE";
                                break;
                            case FUNC:
                                errorMessageKey = "PROC_ERRM_NAME_AND_OWNER_EXISTS_FUNCTION";
                                break;
                            case REMPROC:
                                errorMessageKey = "PROC_ERRM_NAME_AND_OWNER_EXISTS_REMOTE";
                                break;
                            default:
                                throw new AssertionError("Unexpected procedure type: " + procedure.getType());
                        }
                        Support.showError(getJDialog(), Support.getString(errorMessageKey));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }
                // The copy takes its database, name and owner before create is called. An
                // SAException from any of these steps is caught below, and no folder change or
                // output value follows.
                SAProcedure newProcedure = _procedure.duplicate();
                newProcedure.setDatabase(_database);
                newProcedure.setName(newName);
                newProcedure.setOwner(newOwner);
                newProcedure.create();
                // In a plain user folder, add the new item to the procedure-set-TC directly.
                // In a smart user folder, warn if the new item doesn't show up in the folder.
                if (_procedureSetTC.isPlainUserFolder()) {
                    _procedureSetTC.addObject(newProcedure);
                } else if (_procedureSetTC.isSmartUserFolder()) {
                    // The lookup uses the display name. If the folder's rules leave the copy out,
                    // the warning can be turned off, and that choice is stored in the profile
                    // under "WarnNewObjectNotInSmartFolder".
                    if (_procedureSetTC.getItemByName(newProcedure.getDisplayName()) == null) {
                        DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(), MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[] { newProcedure.getDisplayName() }), Support.getProfile(), "WarnNewObjectNotInSmartFolder");
                    }
                }
                _newObject.value = newProcedure; // We're done!
            } catch (SAException e) {
                // The error is shown over this dialog and false is returned, so _newObject keeps
                // its prior value.
                Support.showSAException(this.getJDialog(), e);
                return false;
            }
            return true;
        }

        @Override
        public void releaseResources() {
            // Listeners must be removed before the fields are nulled; in the other order these
            // calls would fail with a NullPointerException.
            _copyNameTextField.getDocument().removeDocumentListener(this);
            _copyOwnerComboBox.removePopupMenuListener(this);
            _iconLabel = null;
            _originalPanel = null;
            _originalNameTextLabel = null;
            _originalNameLabel = null;
            _originalOwnerTextLabel = null;
            _originalOwnerLabel = null;
            _copyPanel = null;
            _copyNameTextLabel = null;
            _copyNameTextField = null;
            _copyOwnerTextLabel = null;
            _copyOwnerComboBox = null;
            super.releaseResources();
        }

        // DocumentListener.
        @Override
        public void changedUpdate(DocumentEvent event) {
            // All three document callbacks re-run the same check, so any edit, whether typing,
            // deleting or pasting, updates OK.
            enableComponents();
        }

        @Override
        public void insertUpdate(DocumentEvent event) {
            enableComponents();
        }

        @Override
        public void removeUpdate(DocumentEvent event) {
            enableComponents();
        }

        // PopupMenuListener.
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
            // Only the owner combo can trigger this, and only when the user lacks the privilege.
            // The message lists the required privileges, built from SYSPRIVS_OTHER_OWNER, and its
            // wording follows the type of the original object.
            if (event.getSource() == _copyOwnerComboBox && !_canChangeOwner) {
                String detailMessageKey;
                switch (_type) {
                    case PROC:
                        detailMessageKey = "PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_PROC";
                        break;
                    case FUNC:
                        detailMessageKey = "PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_FUNC";
                        break;
                    case REMPROC:
                        detailMessageKey = "PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_REMPROC";
                        break;
                    default:
                        throw new AssertionError("Unexpected procedure type: " + _type);
                }
                Support.showError(getJDialog(), MessageText.format(Support.getString(detailMessageKey), new Object[] { SAPluginCommand.buildSystemPrivilegeList(ProcedureWizard.SYSPRIVS_OTHER_OWNER) }));
            }
        }

        /**
         * The interface requires this method, but closing the popup needs no action.
         */
        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
        }

        /**
         * The interface requires this method, but cancelling the popup needs no action.
         */
        @Override
        public void popupMenuCanceled(PopupMenuEvent event) {
        }

        /**
         * Initialized at declaration because field initializers run right after
         * super(dialogSupport), before the constructor body adds this label to the panel.
         */
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyGroupBoxGridBagPanel _originalPanel;
        protected SQLAnyLabel _originalNameTextLabel;
        protected SQLAnyLabel _originalNameLabel;
        protected SQLAnyLabel _originalOwnerTextLabel;
        protected SQLAnyLabel _originalOwnerLabel;
        protected SQLAnyGroupBoxGridBagPanel _copyPanel;
        protected SQLAnyLabel _copyNameTextLabel;
        protected SQLAnyTextField _copyNameTextField;
        protected SQLAnyLabel _copyOwnerTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _copyOwnerComboBox;
    }
}
