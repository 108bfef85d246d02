/*
 * Runs a modal five-page wizard that creates one login mapping, either integrated or Kerberos, for
 * a database user, with an optional comment and an optional change to the database's login modes.
 * The outer controller holds the state the pages share: the SALoginMapping being built, the chosen
 * login type and the new login-mode set. The inner page classes fill that state in through their
 * verify and deploy methods. After the type page, navigation branches to the integrated or the
 * Kerberos page, and the integrated page jumps past the Kerberos page to the comment page. The
 * summary page's SQL preview and the outer deploy both apply the PUBLIC login_mode change first,
 * then the mapping. The created mapping is handed back through an OutputParm so showDialog can
 * select it in the tree.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.sqlanywhere.util.ServiceUtils;
import com.sybase.util.SybChangeNotificationListener;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;
import com.sybase.util.SybToggleButtonModel;

import welredex.sa.SADatabase;
import welredex.sa.SADatabaseOption;
import welredex.sa.SAException;
import welredex.sa.SALoginMapping;
import welredex.sa.SAPredefinedRole;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.LoginMappingI;
import welredex.sa.plugin.LoginMappingSetTC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Controller class for the New Login Mapping Wizard.
 */
public class LoginMappingWizard extends SQLAnyBaseWizardDialogController {

    /**
     * Checked once in the constructor to set _canSetOptions. It is also turned into the privilege
     * list shown in CommentPage's error when a login-mode checkbox is changed without it.
     */
    protected static final SASystemPrivilege SYSPRIV_SET_OPTION = SASystemPrivilege.SET_ANY_SECURITY_OPTION;
    
    /**
     * One icon object, passed to every page including the summary page.
     */
    protected static final Icon ICON_LOGINMAP_WIZ = SAUtils.getWizardIcon("loginmapwiz");
        
    /** See <code>showDialog</code> method. */
    protected SADatabase _database;
  
    /** See <code>showDialog</code> method. */
    protected OutputParm<SALoginMapping> _loginMappingRef;
    
    /** The login mapping being created. */
    protected SALoginMapping _loginMapping;

    /** Whether the user may change the login modes; set in the constructor. */
    protected boolean _canSetOptions;

    /** This is set by the TypePage. */
    protected SALoginMapping.LoginType _type;
    
    /** This is set by the CommentPage. */
    protected boolean _wasCloudAdminLoginModeSet;
    
    /** This is set by the CommentPage. */
    protected EnumSet<SADatabaseOption.LoginMode> _newLoginModes;
        
    /**
     * Synchronously opens the login mapping wizard.
     * <p>
     * Returns when the wizard is closed (either by OK or Cancel)
     */
    public static boolean showDialog(Window parentWindow, SADatabase database) {
        // The OutputParm starts empty and is filled only by deploy after the mapping is created,
        // which is how the result leaves the modal dialog.
        SCDialogSupport dialogSupport = Support.createDialogSupport(parentWindow);
        OutputParm<SALoginMapping> loginMapping = new OutputParm<SALoginMapping>();
        
        try {
            // The constructor can throw because the page constructors read users, login mappings
            // and login modes from the database. The error is reported against the parent window
            // and no dialog is shown.
            dialogSupport.setDialogController(new LoginMappingWizard(dialogSupport, database, loginMapping));
        } catch (SAException ex) {
            Support.handleSAException(parentWindow, ex);
            return false;
        }
        
        dialogSupport.setTitle(Support.getString("LOGINMAP_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        // As the javadoc says, this returns only when the wizard closes. A false result means it
        // did not finish, so nothing is selected in the tree.
        if (!dialogSupport.render())
            return false;
        
        /* If the wizard was not canceled, select the new login mapping.
         */
        SALoginMapping newLoginMapping = loginMapping.value;
        // After success the login-mapping folder under this database's tree node is expanded, then
        // the item whose display name matches the new mapping is looked up and selected.
        LoginMappingSetTC loginMappingSetTC = ProviderTC.getDatabaseTC(database).getLoginMappingSetTC();
        loginMappingSetTC.expand();
        loginMappingSetTC.selectListItem((LoginMappingI) loginMappingSetTC.findItem(newLoginMapping.getDisplayName()));

        return true;
    }

    /**
     * Creates a wizard. The created login mapping is returned in
     * <code>_loginMappingRef</code>.
     * 
     * @param dialogSupport the Central api to work with the dialog.
     */
    protected LoginMappingWizard(SCDialogSupport dialogSupport, SADatabase database, OutputParm<SALoginMapping> loginMappingRef) throws SAException {
        // Five page slots are allocated. The indexes filled below are 0 type, 1 integrated, 2
        // Kerberos, 3 comment and 4 summary.
        super(dialogSupport, new SCPageController[5]);
        
        _database = database;
        _loginMappingRef = loginMappingRef;
        // One SALoginMapping instance is shared. The type, name and comment pages each set part of
        // it in deploy, and the summary page receives the same reference.
        _loginMapping = new SALoginMapping(_database);
        // Computed once. CommentPage.notifyChange consults it on every login-mode checkbox change
        // to decide whether the change may happen.
        _canSetOptions = _database.isExercisable(SYSPRIV_SET_OPTION);

        // The page constructors read _database and later write _loginMapping, so both fields must
        // be assigned before any page is built.
        _pageControllers[0] = new TypePage(dialogSupport);
        _pageControllers[1] = new IntegratedPage(dialogSupport);
        _pageControllers[2] = new KerberosPage(dialogSupport);
        _pageControllers[3] = new CommentPage(dialogSupport);
        // The summary page receives all page controllers, a finishing sentence and the shared
        // mapping. Its anonymous subclass supplies the script it displays.
        _pageControllers[4] = new WizardSummaryPage(dialogSupport, ICON_LOGINMAP_WIZ, _pageControllers, Support.getString("LOGINMAP_WIZ_SENT_FINISH"), _loginMapping) {
            // When CommentPage recorded new login modes, a SET OPTION statement for the PUBLIC
            // role's login_mode option comes first, with the value encoded from the EnumSet. The
            // mapping's own script follows. When there is no mode change, only the mapping script
            // is built.
            public String getSQL() throws SAException {
                ArrayList<String> scriptParts = new ArrayList<String>();
                
                if (_newLoginModes != null) {
                    scriptParts.add(SAUser.getSetOptionStatement(_database, SAPredefinedRole.PUBLIC.getRoleName(), "login_mode", SADatabaseOption.LoginMode.encode(_newLoginModes)));
                }
                
                scriptParts.add(_loginMapping.getScript());
                
                return SQLAnyUtils.buildScript(scriptParts);
            }
        };
    }
    
    /**
     * Executes the wizard's generated SQL.
     * 
     * @return True if the SQL was executed without error.
     */
    public boolean deploy() {
        // Same order as getSQL. Login modes are written only when CommentPage produced a new set,
        // and the mapping is created afterwards.
        try {
            if (_newLoginModes != null) {
                SADatabaseOption.setLoginModes(_database, _newLoginModes);
            }

            _loginMapping.create();
            
            // The result is published only after create succeeds, so showDialog never receives a
            // mapping whose creation threw.
            _loginMappingRef.value = _loginMapping;
        } catch (SAException ex) {
            // The error is shown on the wizard's own dialog, and false reports that the SQL did
            // not run without error.
            Support.showSAException(getJDialog(), ex);
            return false;
        }

        return true;
    }
    
    /**
     * Prepares the wizard for garbage collection.
     */
    public void releaseResources() {
        // Drops references to the database and mapping objects before the base class releases the
        // rest.
        _database = null;
        _loginMappingRef = null;
        _loginMapping = null;
        _type = null;
        super.releaseResources();
    }
    
    /**
     * Selects the login mapping type.
     */
    protected class TypePage extends SQLAnyBaseWizardPageController {

        /**
         * The question label heads a pair of radio buttons, one per mapping type, each followed by
         * a multi-line description.
         */
        protected SQLAnyLabel _typeTextLabel = new SQLAnyLabel(Support.getString("LOGINMAP_WIZ_QUES_TYPE"));
        protected SybRadioButton _integratedRadioButton;
        protected SQLAnyMultiLineLabel _integratedMultiLineLabel;
        protected SybRadioButton _kerberosRadioButton;
        protected SQLAnyMultiLineLabel _kerberosMultiLineLabel;
        
        /*
         * Creates a type page.
         * @param dialogSupport Dialog support from Sybase Central.
         */
        protected TypePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_LOGINMAP_WIZ, Support.getString("LOGINMAP_WIZ_WIZT_TYPE"), Support.getString("LOGINMAP_WIZ_WIZD_TYPE"));
            
            _panel.add(_typeTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _integratedRadioButton = new SybRadioButton(Support.getString("LOGINMAP_WIZ_RADB_INTEGRATED_LOGIN_MAPPING"));
            _integratedMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LOGINMAP_WIZ_LABL_INTEGRATED_LOGIN_MAPPING"));            
            _panel.add(_integratedRadioButton, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_integratedMultiLineLabel, 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _kerberosRadioButton = new SybRadioButton(Support.getString("LOGINMAP_WIZ_RADB_KERBEROS_LOGIN_MAPPING"));
            _kerberosMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LOGINMAP_WIZ_LABL_KERBEROS_LOGIN_MAPPING"));
            _panel.add(_kerberosRadioButton, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_kerberosMultiLineLabel, 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            // Grouping makes the two buttons mutually exclusive. No starting selection is made
            // here; _init sets one only when integrated logins are unsupported.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_integratedRadioButton, _kerberosRadioButton});
            
            _panel.add(Box.createGlue(), 0, 5, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }
        
        protected void _init() {
            /* Default to kerberos radio select when integrated logins aren't supported
             * on this server.
             */
            if (!_database.getServer().areIntegratedLoginsSupported()) {
                _kerberosRadioButton.setSelected(true);
            }
        }
        
        /**
         * Each choice and its description are enabled only when the server supports that kind of
         * login, so an unsupported type cannot be picked.
         */
        public void enableComponents() {
            _integratedRadioButton.setEnabled(_database.getServer().areIntegratedLoginsSupported());
            _integratedMultiLineLabel.setEnabled(_database.getServer().areIntegratedLoginsSupported());
            _kerberosRadioButton.setEnabled(_database.getServer().areKerberosLoginsSupported());
            _kerberosMultiLineLabel.setEnabled(_database.getServer().areKerberosLoginsSupported());
        }
        
        public boolean verify() {
            // Stores the choice for the later pages. When neither button is selected the test is
            // false, so KERBEROS is recorded.
            _type = _integratedRadioButton.isSelected() ? SALoginMapping.LoginType.INTEGRATED : SALoginMapping.LoginType.KERBEROS;
            
            return true;
        }
        
        public boolean deploy() {
            // Uses the same test as verify, so the type written to the mapping always matches
            // _type.
            _loginMapping.setType(_integratedRadioButton.isSelected() ? SALoginMapping.LoginType.INTEGRATED : SALoginMapping.LoginType.KERBEROS);

            return true;
        }
    
        /*
         * Decides whether to advance to the integrated page, or the kerberos page. 
         */
        public int onWizardNext() {
            // A -1 from the base implementation is passed back unchanged. Otherwise the next page
            // comes from _type, which verify sets. It returns 2 for integrated and 3 for Kerberos,
            // which, counting the page array from 1, are IntegratedPage and KerberosPage.
            if (super.onWizardNext() == -1)
                return -1;

            return (_type == SALoginMapping.LoginType.INTEGRATED) ? 2 : 3;
        }

        /*
         * Prepares the page for garbage collection.
         */
        public void releaseResources() {
            _typeTextLabel = null;
            _integratedRadioButton = null;
            _integratedMultiLineLabel = null;
            _kerberosRadioButton = null;
            _kerberosMultiLineLabel = null;
            super.releaseResources();
        }
        
    }
    
    /**
     * Creates an integrated login mapping.
     */
    protected class IntegratedPage extends SQLAnyBaseWizardPageController implements DocumentListener {

        /**
         * An editable combo for the Windows account name and a plain combo for the database user
         * it maps to.
         */
        protected SQLAnyLabel _windowsUserTextLabel;
        protected SQLAnyComboBox<String> _windowsUserComboBox = new SQLAnyComboBox<String>();
        protected SQLAnyLabel _databaseUserTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _databaseUserComboBox;
        
        /**
         * Creates the page.
         * 
         * @param dialogSupport The Central api to work with the wizard page.
         */
        protected IntegratedPage(SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport, ICON_LOGINMAP_WIZ, Support.getString("LOGINMAP_WIZ_WIZT_INTEGRATED"), Support.getString("LOGINMAP_WIZ_WIZD_INTEGRATED"), 16777312);
    
            /* The combo box allows you to select from the list of accounts,
             * or enter one manually.
             */            
            _windowsUserComboBox.setEditable(true);
            _windowsUserTextLabel = new SQLAnyLabel(Support.getString("LOGINMAP_WIZ_QUEM_WINDOWS_USER"));
            // Ties the label to the combo so the label's mnemonic and accessible name refer to it.
            _windowsUserTextLabel.setLabelFor(_windowsUserComboBox);
            _panel.add(_windowsUserTextLabel, 0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_windowsUserComboBox, 0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _databaseUserComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _databaseUserTextLabel = new SQLAnyLabel(Support.getString("LOGINMAP_WIZ_QUEM_INTEGRATED_DATABASE_USER"));
            _databaseUserTextLabel.setLabelFor(_databaseUserComboBox);

            _panel.add(_databaseUserTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_databaseUserComboBox, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);                       

            _panel.add(Box.createGlue(), 0, 4, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            
            _init();
        }
        
        protected void _init() throws SAException {
            // Without server support for integrated logins, both combos stay empty and no document
            // listener is attached; TypePage disables this choice in that case.
            if (!_database.getServer().areIntegratedLoginsSupported())
                return;

            // Each element of the enumeration is cast to String and added as a choice. A null
            // enumeration adds nothing.
            Enumeration usersListElements = ServiceUtils.getUsersList().elements();
            if (usersListElements != null) {
                while (usersListElements.hasMoreElements()) {
                    String userName = (String) usersListElements.nextElement();
                    _windowsUserComboBox.addItem(userName);
                }
            }
            
            // Adding the first item shows it in the editor, so the text is cleared afterwards. The
            // proceed buttons then stay disabled until a name is typed or picked.
            _windowsUserComboBox.getEditor().setItem("");
            // Only users whose isLoginMappingCandidate returns true are offered as mapping
            // targets.
            for (SAUser databaseUser : _database.getUserSet().getObjects()) {
                if (!databaseUser.isLoginMappingCandidate())
                   continue;
                
                _databaseUserComboBox.addItem(Support.createITU(databaseUser));
            }
            
            // Lets enableComponents run on every edit. The listener is attached only when the
            // editor component is a JTextComponent, and releaseResources removes it under the same
            // test.
            Component windowsUserEditorComponent = _windowsUserComboBox.getEditor().getEditorComponent();
            if (windowsUserEditorComponent instanceof JTextComponent) {
                ((JTextComponent) windowsUserEditorComponent).getDocument().addDocumentListener(this);
            }
        }
        
        public void enableComponents() {
            // Proceed is allowed only when the editor holds text that is not blank after trimming.
            // For example, two spaces disable the buttons, and "abc" enables them.
            Object windowsUserEditorItem = _windowsUserComboBox.getEditor().getItem();
            setProceedButtonsEnabled((windowsUserEditorItem != null) && (windowsUserEditorItem.toString().trim().length() > 0));
        }
        
        public boolean verify() {
            // This page checks nothing when a Kerberos mapping was chosen.
            if (_type != SALoginMapping.LoginType.INTEGRATED)
                return true;

            // The editor text is read rather than the selected item, so a hand-typed name counts.
            // It is trimmed the same way enableComponents tested it.
            String windowsUser = _windowsUserComboBox.getEditor().getItem().toString().trim();
            
            try {
                /* Ensure that a login mapping for this windows user doesn't 
                 * already exist.
                 */
                SALoginMapping existingLoginMapping = _database.getLoginMappingSet().getObjectByNameIgnoreCase(windowsUser);
                // The lookup ignores case, unlike the Kerberos page's getObjectByName. A match of
                // the other type does not block, so a name already used by a Kerberos mapping
                // passes. Only an existing integrated mapping with that name makes verify return
                // false.
                if ((existingLoginMapping == null) || (existingLoginMapping.getType() != _type))
                    return true;

                Support.showError(getJDialog(), Support.getString("LOGINMAP_WIZ_ERRM_INTEGRATED_LOGIN_EXISTS"));
                // Focus returns to the name field so the user can correct the duplicate.
                _windowsUserComboBox.requestFocusInWindow();
                return false;
            } catch (SAException ex) {
                // A failed lookup is shown and also returns false, since the name could not be
                // checked.
                Support.showSAException(getJDialog(), ex);
                return false;
            }
        }
        
        public boolean deploy() {
            if (_type != SALoginMapping.LoginType.INTEGRATED)
                return true;
            
            // Uses the same trimmed editor text that verify checked. The database user is the
            // selected combo entry's string.
            _loginMapping.setLoginName(_windowsUserComboBox.getEditor().getItem().toString().trim());
            _loginMapping.setDatabaseUserName(_databaseUserComboBox.getSelectedString());
            
            return true;
        }
    
        /*
         * Skips the kerberos page and goes on to the comment page.
         */
        public int onWizardNext() {
            // After a successful base call this returns 4, which skips KerberosPage and, counting
            // from 1, lands on CommentPage.
            if (super.onWizardNext() == -1)
                return -1;

            return 4;
        }        
        
        public void releaseResources() {
            // The listener is unregistered before the combo reference is dropped, using the same
            // instanceof test as _init.
            Component windowsUserEditorComponent = _windowsUserComboBox.getEditor().getEditorComponent();
            if (windowsUserEditorComponent instanceof JTextComponent) {
                ((JTextComponent) windowsUserEditorComponent).getDocument().removeDocumentListener(this);
            }
            
            _windowsUserTextLabel = null;
            _windowsUserComboBox = null;
            _databaseUserTextLabel = null;
            _databaseUserComboBox = null;
            super.releaseResources();
        }

        // DocumentListener implementation
        
        public void changedUpdate(DocumentEvent ev) {
            // All three document events just recompute whether proceeding is allowed.
            enableComponents();
        }
        
        public void insertUpdate(DocumentEvent ev) {
            enableComponents();
        }
        
        public void removeUpdate(DocumentEvent ev) {
            enableComponents();
        }
        
    }
    
    /**
     * Creates a Kerberos login mapping.
     */
    protected class KerberosPage extends SQLAnyBaseWizardPageController implements DocumentListener {

        /**
         * A plain text field takes the principal, with no list to pick from, plus a combo of
         * database users.
         */
        protected SQLAnyLabel _kerberosPrincipalTextLabel;
        protected SQLAnyTextField _kerberosPrincipalTextField = new SQLAnyTextField();
        protected SQLAnyLabel _databaseUserTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _databaseUserComboBox;
        
        /**
         * Creates the page.
         * 
         * @param dialogSupport The Central api to work with the wizard page.
         */
        protected KerberosPage(SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport, ICON_LOGINMAP_WIZ, Support.getString("LOGINMAP_WIZ_WIZT_KERBEROS"), Support.getString("LOGINMAP_WIZ_WIZD_KERBEROS"), 16777312);
    
            _kerberosPrincipalTextLabel = new SQLAnyLabel(Support.getString("LOGINMAP_WIZ_QUEM_KERBEROS_PRINCIPAL"));
            _kerberosPrincipalTextLabel.setLabelFor(_kerberosPrincipalTextField);
            _panel.add(_kerberosPrincipalTextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_kerberosPrincipalTextField, 0, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);            
            
            _databaseUserComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _databaseUserTextLabel = new SQLAnyLabel(Support.getString("LOGINMAP_WIZ_QUEM_KERBEROS_DATABASE_USER"));
            _databaseUserTextLabel.setLabelFor(_databaseUserComboBox);
            _panel.add(_databaseUserTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_databaseUserComboBox, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);      
            
            _panel.add(Box.createGlue(), 0, 4, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            
            _init();
        }
        
        protected void _init() throws SAException {
            // Without server Kerberos support, the user combo stays empty and the document
            // listener is not attached.
            if (!_database.getServer().areKerberosLoginsSupported())
                return;
            
            for (SAUser databaseUser : _database.getUserSet().getObjects()) {
                if (!databaseUser.isLoginMappingCandidate())
                    continue;
                
                _databaseUserComboBox.addItem(Support.createITU(databaseUser));
            }
            
            // Lets enableComponents run on every edit of the principal.
            _kerberosPrincipalTextField.getDocument().addDocumentListener(this);
        }
        
        public void enableComponents() {
            // Proceed needs a principal that is not blank after trimming.
            setProceedButtonsEnabled(_kerberosPrincipalTextField.getText().trim().length() > 0);
        }
        
        public boolean verify() {
            // This page checks nothing when an integrated mapping was chosen.
            if (_type != SALoginMapping.LoginType.KERBEROS)
                return true;

            String kerberosPrincipal = _kerberosPrincipalTextField.getText().trim();
                        
            try {
                /* Ensure that a login mapping for this kerberos principal doesn't 
                 * already exist.
                 */
                SALoginMapping existingLoginMapping = _database.getLoginMappingSet().getObjectByName(kerberosPrincipal);

                // As on the integrated page, an existing mapping of the other type with the same
                // name does not block. Only an existing Kerberos mapping returns false.
                if ((existingLoginMapping == null) || (existingLoginMapping.getType() != _type))
                    return true;

                Support.showError(getJDialog(), Support.getString("LOGINMAP_WIZ_ERRM_KERBEROS_LOGIN_EXISTS"));
                _kerberosPrincipalTextField.requestFocusInWindow();
                return false;
            } catch (SAException ex) {
                // A failed lookup is shown and returns false, since the principal could not be
                // checked.
                Support.showSAException(getJDialog(), ex);
                return false;
            }
        }
        
        public boolean deploy() {
            if (_type != SALoginMapping.LoginType.KERBEROS)
                return true;
            
            // Stores the trimmed principal and the selected database user's string in the shared
            // mapping.
            _loginMapping.setLoginName(_kerberosPrincipalTextField.getText().trim());
            _loginMapping.setDatabaseUserName(_databaseUserComboBox.getSelectedString());
            
            return true;
        }
        
        public void releaseResources() {
            // Removes the document listener before the field reference is nulled.
            _kerberosPrincipalTextField.getDocument().removeDocumentListener(this);
            _kerberosPrincipalTextLabel = null;
            _kerberosPrincipalTextField = null;
            _databaseUserTextLabel = null;
            _databaseUserComboBox = null;
            super.releaseResources();
        }

        // DocumentListener implementation
        
        public void changedUpdate(DocumentEvent ev) {
            enableComponents();
        }
        
        public void insertUpdate(DocumentEvent ev) {
            enableComponents();
        }
        
        public void removeUpdate(DocumentEvent ev) {
            enableComponents();
        }
    }
    
    /**
     * Sets the comment and the database login modes.
     */
    protected class CommentPage extends SQLAnyBaseWizardPageController implements ItemListener, SybChangeNotificationListener {

        /**
         * Becomes true on any item event from a login-mode checkbox. deploy reads it to decide
         * whether a new mode set is produced at all.
         */
        protected boolean _wasLoginModeChanged;
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();      
        protected SQLAnyGroupBoxGridBagPanel _loginModePanel;
        protected SQLAnyMultiLineLabel _loginModeTextMultiLineLabel;
        protected SQLAnyLabel _loginModeTextLabel;
        protected SybCheckBox _standardCheckBox;
        protected SybCheckBox _integratedCheckBox;
        protected SybCheckBox _kerberosCheckBox;
        protected SybCheckBox _ldapuaCheckBox;
        protected SybCheckBox _pamuaCheckBox;
        protected boolean _isReportingCantSetOption;
        
        protected CommentPage(SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport, ICON_LOGINMAP_WIZ, Support.getString("LOGINMAP_WIZ_WIZT_COMMENT"), Support.getString("LOGINMAP_WIZ_WIZD_COMMENT"), 16777312);
    
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("LOGINMAP_WIZ_SNTM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 1, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            
            _loginModePanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("LOGINMAP_WIZ_TPNL_LOGIN_MODES"));
            _loginModeTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LOGINMAP_WIZ_SENT_LOGIN_MODES"));
            _loginModePanel.add(_loginModeTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);

            _loginModeTextLabel = new SQLAnyLabel(Support.getString("LOGINMAP_WIZ_LABC_LOGIN_MODES"));
            _standardCheckBox = new SybCheckBox(Support.getString("LOGINMAP_WIZ_CHKB_STANDARD"));
            // Every checkbox gets a SybToggleButtonModel, because _init and releaseResources cast
            // each model to that type to add or remove the change-notification listener.
            _standardCheckBox.setModel(new SybToggleButtonModel());
            _integratedCheckBox = new SybCheckBox(Support.getString("LOGINMAP_WIZ_CHKB_INTEGRATED"));
            _integratedCheckBox.setModel(new SybToggleButtonModel());
            _kerberosCheckBox = new SybCheckBox(Support.getString("LOGINMAP_WIZ_CHKB_KERBEROS"));
            _kerberosCheckBox.setModel(new SybToggleButtonModel());
            _ldapuaCheckBox = new SybCheckBox(Support.getString("LOGINMAP_WIZ_CHKB_LDAPUA"));
            _ldapuaCheckBox.setModel(new SybToggleButtonModel());
            _pamuaCheckBox = new SybCheckBox(Support.getString("LOGINMAP_WIZ_CHKB_PAMUA"));
            _pamuaCheckBox.setModel(new SybToggleButtonModel());

            _loginModePanel.add(_loginModeTextLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _loginModePanel.add(_standardCheckBox, 1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _loginModePanel.add(_integratedCheckBox, 2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _loginModePanel.add(_kerberosCheckBox, 3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _loginModePanel.add(_ldapuaCheckBox, 4, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _loginModePanel.add(_pamuaCheckBox, 5, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _loginModePanel.add(Box.createGlue(), 0, 2, 0, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_loginModePanel, 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            
            _init();
        }
        
        protected void _init() throws SAException {
            // The current modes are read once and copied into the five checkboxes. CLOUDADMIN has
            // no checkbox, so its presence is only remembered, for deploy to carry over.
            EnumSet<SADatabaseOption.LoginMode> loginModes = SADatabaseOption.getLoginModes(_database);

            _standardCheckBox.setSelected(loginModes.contains(SADatabaseOption.LoginMode.STANDARD));
            _integratedCheckBox.setSelected(loginModes.contains(SADatabaseOption.LoginMode.INTEGRATED));
            _kerberosCheckBox.setSelected(loginModes.contains(SADatabaseOption.LoginMode.KERBEROS));
            _ldapuaCheckBox.setSelected(loginModes.contains(SADatabaseOption.LoginMode.LDAPUA));
            _pamuaCheckBox.setSelected(loginModes.contains(SADatabaseOption.LoginMode.PAMUA));
            _wasCloudAdminLoginModeSet = loginModes.contains(SADatabaseOption.LoginMode.CLOUDADMIN);  
            
            // Listeners are added only after the starting selections are set. Those initial
            // setSelected calls therefore fire no itemStateChanged, and _wasLoginModeChanged stays
            // false until the user acts.
            _standardCheckBox.addItemListener(this);
            ((SybToggleButtonModel) _standardCheckBox.getModel()).addChangeNotificationListener(this);
            _integratedCheckBox.addItemListener(this);
            ((SybToggleButtonModel) _integratedCheckBox.getModel()).addChangeNotificationListener(this);
            _kerberosCheckBox.addItemListener(this);
            ((SybToggleButtonModel) _kerberosCheckBox.getModel()).addChangeNotificationListener(this);
            _ldapuaCheckBox.addItemListener(this);
            ((SybToggleButtonModel) _ldapuaCheckBox.getModel()).addChangeNotificationListener(this);
            _pamuaCheckBox.addItemListener(this);
            ((SybToggleButtonModel) _pamuaCheckBox.getModel()).addChangeNotificationListener(this);
        }
        
        public void enableComponents() {
            // LDAPUA and PAMUA can be toggled only when the database reports LDAP servers or PAM
            // authentication as available. Their current state still shows while they are
            // disabled.
            _ldapuaCheckBox.setEnabled(_database.areLDAPServersAvailable());
            _pamuaCheckBox.setEnabled(_database.isPAMAuthenticationAvailable());
        }
        
        public boolean verify() {
            // At least one of the five checkable modes must stay on. A database whose only mode is
            // CLOUDADMIN fails this, because CLOUDADMIN has no checkbox to test.
            if (!(_standardCheckBox.isSelected() || _integratedCheckBox.isSelected() || _kerberosCheckBox.isSelected() || _ldapuaCheckBox.isSelected() || _pamuaCheckBox.isSelected())) {
                Support.showError(getJDialog(), Support.getString("LOGINMAP_WIZ_ERRM_NO_LOGIN_MODES_SELECTED"));
                _standardCheckBox.requestFocusInWindow();
                return false;
            }
            
            return true;
        }
 
        public boolean deploy() {
            // The comment text is stored as entered, without trimming.
            _loginMapping.setComment(_commentTextArea.getText());
     
            // With no checkbox change, _newLoginModes becomes null, and both getSQL and the outer
            // deploy then leave the login_mode option alone.
            if (_wasLoginModeChanged) {
                EnumSet<SADatabaseOption.LoginMode> loginModes = EnumSet.noneOf(SADatabaseOption.LoginMode.class);
                if (_standardCheckBox.isSelected()) {
                    loginModes.add(SADatabaseOption.LoginMode.STANDARD);
                }
                if (_integratedCheckBox.isSelected()) {
                    loginModes.add(SADatabaseOption.LoginMode.INTEGRATED);
                }
                if (_kerberosCheckBox.isSelected()) {
                    loginModes.add(SADatabaseOption.LoginMode.KERBEROS);
                }
                if (_ldapuaCheckBox.isSelected()) {
                    loginModes.add(SADatabaseOption.LoginMode.LDAPUA);
                }
                if (_pamuaCheckBox.isSelected()) {
                    loginModes.add(SADatabaseOption.LoginMode.PAMUA);
                }
                // CLOUDADMIN is re-added when it was set at the start, so rewriting the option
                // keeps it. For example, starting from STANDARD and CLOUDADMIN and then ticking
                // KERBEROS gives STANDARD, KERBEROS and CLOUDADMIN.
                if (_wasCloudAdminLoginModeSet) {
                    loginModes.add(SADatabaseOption.LoginMode.CLOUDADMIN);
                }

                _newLoginModes = loginModes;
            } else {
                _newLoginModes = null;
            }
            return true;
        }
    
        public void releaseResources() {
            // Both listeners of each checkbox are removed before the fields are nulled.
            _standardCheckBox.removeItemListener(this);
            ((SybToggleButtonModel) _standardCheckBox.getModel()).removeChangeNotificationListener(this);
            _integratedCheckBox.removeItemListener(this);
            ((SybToggleButtonModel) _integratedCheckBox.getModel()).removeChangeNotificationListener(this);
            _kerberosCheckBox.removeItemListener(this);
            ((SybToggleButtonModel) _kerberosCheckBox.getModel()).removeChangeNotificationListener(this);
            _ldapuaCheckBox.removeItemListener(this);
            ((SybToggleButtonModel) _ldapuaCheckBox.getModel()).removeChangeNotificationListener(this);
            _pamuaCheckBox.removeItemListener(this);
            ((SybToggleButtonModel) _pamuaCheckBox.getModel()).removeChangeNotificationListener(this);

            _commentTextLabel = null;
            _commentTextArea = null;
            _loginModePanel = null;
            _loginModeTextMultiLineLabel = null;
            _loginModeTextLabel = null;
            _standardCheckBox = null;
            _integratedCheckBox = null;
            _kerberosCheckBox = null;
            _ldapuaCheckBox = null;
            _pamuaCheckBox = null;
            super.releaseResources();
        }

        // ItemListener implementation
        
        public void itemStateChanged(ItemEvent event) {
            // Any toggle counts, and it is not compared with the starting state. A box ticked and
            // then unticked still makes deploy write the same set back.
            _wasLoginModeChanged = true;
        }
     
        // SybChangeNotificationListener implementation
        
        public boolean notifyChange(ChangeEvent event) {
            // Events whose source is none of the five checkbox models are let through by returning
            // true.
            Object eventSource = event.getSource();
            if (eventSource != _standardCheckBox.getModel() && 
                eventSource != _integratedCheckBox.getModel() &&
                eventSource != _kerberosCheckBox.getModel() &&
                eventSource != _ldapuaCheckBox.getModel() &&
                eventSource != _pamuaCheckBox.getModel())
                return true;

            /* The user needs SET ANY SECURITY OPTION system privilege in order to modify these
             * checkboxes. If they don't have the privilege, warn them, and prevent the change
             * from happening. _isReportingCantSetOption is used to prevent recursive event
             * handling by ensuring the second event will just get handled and released.
             */
             if (_canSetOptions)
                 return true;
            
             if (_isReportingCantSetOption)
                 return false;
            
             // The flag is raised while the error dialog is up. The finally block clears it even
             // if showing the dialog throws, so later changes are still checked.
             try {
                 _isReportingCantSetOption = true;
                 Support.showError(
                     getJDialog(), 
                     MessageText.format(
                         Support.getString("PRIVS_INSUFFICIENT_ERRM_SET_DATABASE_OPTION"), 
                         new Object[] {SAPluginCommand.buildSystemPrivilegeList(SYSPRIV_SET_OPTION)}));
                 // Returns false after the message naming the needed privilege has been shown, so
                 // the checkbox change does not take effect.
                 return false;
             } finally {
                 _isReportingCantSetOption = false;
             }
        }
    }
    
}
