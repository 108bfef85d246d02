package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SALDAPServer;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class presents a dialog that allows the user to duplicate an LDAP server. The duplicate is returned
 * via the OutputParm object that was passed to showDialog(). Note that this dialog may be cancelled, in which
 * case OutputParm's value is left unchanged.
 */
public class LDAPServerDuplicateDialog extends SQLAnyBaseDialogController
{
    protected SALDAPServer _ldapServer;
    protected boolean      _mustSpecifyAccessPassword;
    protected SADatabase   _database;
    protected OutputParm<SQLAnySemanticObject> _newObject;


    /**
     * Displays a dialog that allows the duplication of the specified LDAP server and if OK is chosen,
     * write the duplicate into "newObject".
     *
     * @param  window     the parent window
     * @param  ldapServer the LDAP server
     * @param  database   the database that will own the duplicate
     * @param  newObject  the placeholder object that will get the duplicate
     * @return            true if OK was chosen, false if the dialog was cancelled
     */
    public static boolean showDialog(Window window, SALDAPServer ldapServer, SADatabase database, OutputParm<SQLAnySemanticObject> newObject)
    {
        SCDialogSupport dlgSupport = Support.createDialogSupport(window);
        try {
            // If the controller cannot be built, the error is shown against the parent window and
            // the dialog is never displayed, so false means cancelled here too.
            dlgSupport.setDialogController(new LDAPServerDuplicateDialog(dlgSupport, ldapServer, database, newObject));
        } catch (SAException sae) {
            Support.handleSAException(window, sae);
            return false;
        }
        dlgSupport.setTitle(Support.getString("LDAPSERVER_DUP_DLG_WINT"));
        dlgSupport.setResizable(true);
        dlgSupport.setStandardButtons(true);
        dlgSupport.setHelpButton(false);
        dlgSupport.setModal(true);
        // Because the dialog is modal, this call returns only after the user closes it.
        return dlgSupport.render();
    }


    /**
     * The constructor
     */
    protected LDAPServerDuplicateDialog(SCDialogSupport dlgSupport, SALDAPServer ldapServer, SADatabase database, OutputParm<SQLAnySemanticObject> newObject) throws SAException
    {
        // The array has exactly one slot, filled below with the single page of this dialog.
        super(dlgSupport, new SCPageController[1]);
        _ldapServer = ldapServer;
        // The password must be asked for only when the server has an encrypted password but its
        // value could not be read back; a server with no encrypted password, or one whose
        // encrypted value is available, is copied as is.
        _mustSpecifyAccessPassword = ldapServer.hasEncryptedPassword() && ldapServer.getEncryptedPassword() == null;
        _database = database;
        _newObject = newObject;
        // The page is built last because its constructor reads _mustSpecifyAccessPassword,
        // _ldapServer and _database through the outer instance; moving this above the assignments
        // would leave them unset while the page is built.
        _pageControllers[0] = new DialogPage(dlgSupport);
    }


    /**
    * Releases resources so that we can be garbage collected.
    */
    @Override
    public void releaseResources()
    {
        _ldapServer = null;
        _database = null;
        _newObject = null;
        super.releaseResources();
    }


    /**
     * Our dialog page controller
     */
    protected class DialogPage extends SQLAnyBasePageController implements DocumentListener
    {
        protected SQLAnyLabel                  _iconLabel = new SQLAnyLabel();
        protected SQLAnyGroupBoxGridBagPanel   _originalPanel;
        protected SQLAnyLabel                  _originalNameTextLabel;
        protected SQLAnyLabel                  _originalNameLabel;
        protected SQLAnyGroupBoxGridBagPanel   _copyPanel;
        protected SQLAnyLabel                  _copyNameTextLabel;
        protected SQLAnyTextField              _copyNameTextField;
        protected SQLAnyMultiLineLabel         _passwordTextMultiLineLabel;
        protected SQLAnyLabel                  _passwordTextLabel;
        protected SQLAnyPasswordField          _passwordTextField;


        protected DialogPage(SCDialogSupport dlgSupport) throws SAException
        {
            super(dlgSupport);

            // Icon Label
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Original Group Box
            _originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME"));
            _originalNameLabel     = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(_originalNameLabel,     1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(Box.createGlue(),       2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_originalPanel, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            // Copy Group Box
            _copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
            _copyNameTextField = new SQLAnyTextField();
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(Support.getString("LDAPSERVER_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel,  0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _copyPanel.add(_copyNameTextField,  1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);

            // Copy > Password Fields (only when the server has an encrypted password that isn't available)
            if (_mustSpecifyAccessPassword) {
                _passwordTextMultiLineLabel = new SQLAnyMultiLineLabel();
                _passwordTextField = new SQLAnyPasswordField();
                _passwordTextField.setPreferredWidth(350);
                _passwordTextLabel = new SQLAnyLabel(Support.getString("LDAPSERVER_DUP_DLG_LBCM_ACCESS_PWD"));
                _passwordTextLabel.setLabelFor(_passwordTextField);
                _copyPanel.add(_passwordTextMultiLineLabel,  0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
                _copyPanel.add(_passwordTextLabel,           0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _copyPanel.add(_passwordTextField,           1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            }

            _panel.add(_copyPanel, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            // Fill
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }


        /**
         * Initialize our panel from the LDAP server's properties
         */
        protected void _init() throws SAException
        {
            String originalName = _ldapServer.getName();
            // The suggested name is generated against the target database's LDAP servers, so it
            // starts out free of clashes there; the user may still change it, which is why
            // deploy() checks again.
            String copyName     = SAUtils.generateDuplicateObjectName(_database.getLDAPServerSet(), originalName);

            _iconLabel.setIcon(_ldapServer.getLargeIcon());
            _originalNameLabel.setText(originalName);
            _copyNameTextField.setText(copyName);

            if (_mustSpecifyAccessPassword) {
                // The explanatory text depends on whether the database offers password views, so
                // the user is told why the access password must be entered again.
                _passwordTextMultiLineLabel.setText(Support.getString(_database.arePasswordViewsAvailable() ?
                                                                        "LDAPSERVER_DUP_DLG_SENT_ACCESS_PWD" :
                                                                        "LDAPSERVER_DUP_DLG_SENT_ACCESS_PWD_NO_AUP"));
            }

            // The listener is added only after the suggested name is set, so filling the field
            // here does not fire enableComponents() before the page is complete.
            _copyNameTextField.getDocument().addDocumentListener(this);
        }


        /**
        * Enables the OK button only when a name for the copy has been entered.
        */
        @Override
        public void enableComponents()
        {
            // A name made only of spaces counts as empty and keeps OK disabled.
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }


        /**
         * Deploys the page. The following occurs here:
         * <ul>
         * <li>the name of the copy is checked</li>
         * <li>if everything is deemed okay then the copy is created</li>
         * </ul>
         *
         * @return true if everything should proceed
         */
        @Override
        public boolean deploy()
        {
            // make sure the copy's name is okay
            String copyName = _copyNameTextField.getText().trim();
            // The trimmed name is what gets validated and used, so leading or trailing spaces
            // never reach the new object.
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, copyName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            // A reserved word only warns; returning false here still keeps the dialog open and
            // moves focus back to the name.
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, copyName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            // do it
            try {
                // check for an existing object with the same name
                for (Iterator it = _database.getLDAPServerSet().getObjects().iterator(); it.hasNext(); ) {
                    // Names are compared without regard to case, so "Corp" blocks a copy named
                    // "corp"; the check runs against the target database's set, which may differ
                    // from the original's database.
                    if (((SALDAPServer)it.next()).getName().equalsIgnoreCase(copyName)) {
                        Support.showError(getJDialog(), Support.getString("LDAPSERVER_ERRM_NAME_EXISTS"));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // everything is good, do the duplicate
                SALDAPServer newLDAPServer = _ldapServer.duplicate();
                // The database is set before the name and before create(), so the copy is created
                // in the target database rather than the original's.
                newLDAPServer.setDatabase(_database);
                newLDAPServer.setName(copyName);
                if (_mustSpecifyAccessPassword) {
                    // Only set when the field was shown; otherwise the duplicate keeps whatever
                    // password duplicate() carried over. An empty field is passed on as an empty
                    // string.
                    newLDAPServer.setPassword(new String(_passwordTextField.getPassword()));
                }
                newLDAPServer.create();
                // The output is written only after create() succeeds; on any failure or cancel,
                // the caller's OutputParm keeps its previous value.
                _newObject.value = newLDAPServer;

            } catch (SAException sae) {
                // Returning false keeps the dialog open so the user can correct the name or
                // password and try again.
                Support.showSAException(getJDialog(), sae);
                return false;
            }

            return true;
        }


        /**
         * Removes the document listener, which prevents a memory leak, and releases resources.
         */
        @Override
        public void releaseResources()
        {
            // The listener is removed before the field is cleared, since the field is needed to
            // reach its document.
            _copyNameTextField.getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _originalPanel = null;
            _originalNameTextLabel = null;
            _originalNameLabel = null;
            _copyPanel = null;
            _copyNameTextLabel = null;
            _copyNameTextField = null;
            // These three fields are null already when no password was required, so setting them
            // to null again is harmless.
            _passwordTextMultiLineLabel = null;
            _passwordTextLabel = null;
            _passwordTextField = null;
            super.releaseResources();
        }


        //
        // DocumentListener implementation
        //
        @Override
        public void changedUpdate(DocumentEvent event){ enableComponents(); }
        @Override
        public void  insertUpdate(DocumentEvent event){ enableComponents(); }
        @Override
        public void  removeUpdate(DocumentEvent event){ enableComponents(); }
    }
}
