/*
 * Lets the user copy a login policy into a target database under a new name. showDialog builds the
 * controller, whose constructor stores the policy, the target database and the output holder
 * before creating the single DialogPage. The page shows the source name and proposes a free name
 * for the copy, and it keeps OK enabled only while that name is non-blank. On OK, deploy checks
 * the name, rejects one already used in the target database, creates the copy and hands it back
 * through the OutputParm; the help button is turned off.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SALoginPolicy;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog to duplicate a login policy (i.e. create a copy of that login policy).
 */
public class LoginPolicyDuplicateDialog extends SQLAnyBaseDialogController {

    /**
     * If the controller cannot be built, the error is reported and false is returned; otherwise
     * the result of render() is returned. newObject.value is set only when deploy creates the
     * copy.
     */
    public static boolean showDialog(
            Window parentWindow,
            SALoginPolicy loginPolicy,
            SADatabase targetDatabase,
            OutputParm<SQLAnySemanticObject> newObject) {
        boolean added = false;
        SCDialogSupport dialogSupport = Support.createDialogSupport(parentWindow);
        try {
            LoginPolicyDuplicateDialog controller =
                    new LoginPolicyDuplicateDialog(dialogSupport, loginPolicy, targetDatabase, newObject);
            dialogSupport.setDialogController(controller);
        }
        catch (SAException ex) {
            Support.handleSAException(parentWindow, ex);
            return added;
        }
        dialogSupport.setTitle(Support.getString("LOGINPOL_DUP_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        added = dialogSupport.render();
        return added;
    }

    protected LoginPolicyDuplicateDialog(
            SCDialogSupport dialogSupport,
            SALoginPolicy loginPolicy,
            SADatabase targetDatabase,
            OutputParm<SQLAnySemanticObject> newObject)
            throws SAException {
        // The fields are assigned before DialogPage is created, because its constructor calls
        // _init, which reads _loginPolicy and _database.
        super(dialogSupport, new SCPageController[1]);
        _loginPolicy = loginPolicy;
        // targetDatabase may differ from the policy's own database; both the name checks and the
        // created copy use it.
        _database = targetDatabase;
        _newObject = newObject;
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    @Override
    public void releaseResources() {
        _loginPolicy = null;
        _database = null;
        _newObject = null;
        super.releaseResources();
    }

    /**
     * A page controller for the dialog.
     */
    protected class DialogPage extends SQLAnyBasePageController implements DocumentListener {

        /**
         * Create a new instance of a page controller for the dialog.
         *
         * @throws SAException       if initialization failed
         */
        protected DialogPage(SCDialogSupport parentDialog) throws SAException {
            super(parentDialog);
            // _iconLabel is created by its field initializer, which runs after super(parentDialog)
            // and before this line, so it is non-null here; its icon is set later in _init.
            _panel.add(_iconLabel,
                    0, 0,
                    1, 1,
                    0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME"));
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel,
                    0, 0,
                    1, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(_originalNameLabel,
                    1, 0,
                    0, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            // With weightx 1.0, the glue in column 2 takes the extra width, so the source name
            // stays at the left.
            _originalPanel.add(Box.createGlue(),
                    2, 0,
                    1, 1,
                    1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_originalPanel,
                    1, 0,
                    0, 1,
                    1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
            _copyNameTextField = new SQLAnyTextField();
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(Support.getString("LOGINPOL_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel,
                    0, 0,
                    1, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _copyPanel.add(_copyNameTextField,
                    1, 0,
                    0, 1,
                    1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(_copyPanel,
                    1, 1,
                    0, 1,
                    1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            // The glue in row 2 takes the extra vertical space, so the two group boxes stay at the
            // top.
            _panel.add(Box.createGlue(),
                    0, 2,
                    0, 1,
                    0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        protected void _init() throws SAException {
            String originalName = _loginPolicy.getName();
            // The proposed name is generated against the target database's policy set, not the
            // source's, so that it avoids names already used there.
            String duplicateName = SAUtils.generateDuplicateObjectName(
                    _database.getLoginPolicySet(),
                    originalName
            );

            _iconLabel.setIcon(_loginPolicy.getLargeIcon());
            _originalNameLabel.setText(originalName);
            _copyNameTextField.setText(duplicateName);
            // The listener is added after the initial setText, so that assignment fires no event;
            // every later edit goes through enableComponents.
            _copyNameTextField.getDocument().addDocumentListener(this);
        }

        @Override
        public void enableComponents() {
            // Only blankness is checked here; for example, "  " trims to an empty string and
            // disables OK. Identifier and uniqueness rules wait for deploy.
            String tentativeName = _copyNameTextField.getText().trim();

            setOkButtonEnabled(tentativeName.length() > 0);
        }

        public boolean deploy() {
            String tentativeName;

            tentativeName = _copyNameTextField.getText().trim();
            // The checks run in order: invalid identifier, SQL reserved word, then existing name;
            // each failure refocuses the field and returns false, so the dialog stays open.
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, tentativeName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, tentativeName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            try {
                // Names are compared case-insensitively, so "Policy1" clashes with an existing
                // "POLICY1"; if reading the set throws, the error is shown and nothing is created.
                for (SQLAnySemanticObject policy : _database.getLoginPolicySet().getObjects()) {
                    if (((SALoginPolicy) policy).getName().equalsIgnoreCase(tentativeName)) {
                        Support.showError(getJDialog(), Support.getString("LOGINPOL_ERRM_NAME_EXISTS"));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }
            }
            catch (SAException ex) {
                Support.showSAException(getJDialog(), ex);
                return false;
            }
            try {
                // The copy is pointed at the target database and renamed before create(); only
                // after create() succeeds is it stored in _newObject and true returned, which lets
                // the dialog close.
                SALoginPolicy duplicateLoginPolicy = _loginPolicy.duplicate();

                duplicateLoginPolicy.setDatabase(_database);
                duplicateLoginPolicy.setName(tentativeName);
                duplicateLoginPolicy.create();
                _newObject.value = duplicateLoginPolicy;
                return true;
            } catch (SAException ex) {
                Support.showSAException(getJDialog(), ex);
                return false;
            }
        }

        /**
         * Releases the resources this dialog references.
         */
        @Override
        public void releaseResources() {
            // The document listener is removed before _copyNameTextField is nulled, since the
            // field is needed to reach its document.
            _copyNameTextField.getDocument().removeDocumentListener(this);
            _iconLabel = null;
            _originalPanel = null;
            _originalNameTextLabel = null;
            _originalNameLabel = null;
            _copyPanel = null;
            _copyNameTextLabel = null;
            _copyNameTextField = null;
            super.releaseResources();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            // All three document events re-evaluate the OK button, so typing, deleting and
            // attribute changes each keep it in step with the text.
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

        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();

        protected SQLAnyGroupBoxGridBagPanel _originalPanel;
        protected SQLAnyLabel _originalNameTextLabel;
        protected SQLAnyLabel _originalNameLabel;

        protected SQLAnyGroupBoxGridBagPanel _copyPanel;
        protected SQLAnyLabel _copyNameTextLabel;
        protected SQLAnyTextField _copyNameTextField;
    }

    /**
     * These fields are set by the outer constructor, read by DialogPage, and nulled in
     * releaseResources.
     */
    protected SALoginPolicy _loginPolicy;
    protected SADatabase _database;
    protected OutputParm<SQLAnySemanticObject> _newObject;
}
