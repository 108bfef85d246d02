/*
 * Walks the user through naming a new login policy, setting its option overrides and adding a
 * comment, then creates the policy in the given database and selects it in the login policy
 * folder. The static showDialog builds the dialog controller, which makes one in-memory
 * SALoginPolicy that is shared by the name, options, comment and summary pages as inner classes.
 * Each page's deploy copies its field into that shared policy. The dialog's deploy then sends it
 * to the database with create and stores it in the output parameter. showDialog reads that
 * parameter only after render returns true, so the pages must have filled the policy before the
 * dialog-level deploy runs.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyDescriptionPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPropertyData;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.util.SybButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SALDAPServer;
import welredex.sa.SALoginPolicy;
import welredex.sa.SAUtils;
import welredex.sa.plugin.LoginPolicyI;
import welredex.sa.plugin.LoginPolicySetTC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.properties.LoginPolicyProperties;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This controller is used to display the create login policy wizard UI.
 */
public class LoginPolicyWizard extends SQLAnyBaseWizardDialogController {

    //////////////////////////////////////////////////////////////////////
    // STATIC DATA MEMBERS
    //////////////////////////////////////////////////////////////////////
    /** The wizard icon */
    protected static final Icon ICON_LOGINPOL_WIZ = SAUtils.getWizardIcon("loginpolicywiz");


    //////////////////////////////////////////////////////////////////////
    // STATIC METHODS
    //////////////////////////////////////////////////////////////////////
    /**
     * Displays the wizard.  The <code>database</code> argument represents the
     * database on which the login policy will be created.
     */
    public static boolean showDialog(Window parent, SADatabase database) {
        // The dialog support is parented on the caller's window and becomes the host for this
        // wizard's controller below.
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        // Stays empty unless the dialog-level deploy succeeds, which is the only place that
        // assigns its value.
        OutputParm<SALoginPolicy> loginPolicyRef = new OutputParm<SALoginPolicy>();
        try {
            // Construction can throw SAException because the options page reads the root policy
            // and LDAP servers from the database; on that failure the error is shown against the
            // parent and no dialog is displayed.
            dialogSupport.setDialogController(new LoginPolicyWizard(dialogSupport, database, loginPolicyRef));
        } catch (SAException ex) {
            Support.handleSAException(parent, ex);
            return false;
        }

        dialogSupport.setTitle(Support.getString("LOGINPOL_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        // A false result returns at once, so the login policy folder is left untouched and the
        // output parameter is never read.
        if (!dialogSupport.render())
            return false;

        // This relies on a true render meaning the dialog deploy stored the created policy here.
        SALoginPolicy loginPolicy = loginPolicyRef.value;
        // The tree controller for this database's login policy folder is expanded first so the new
        // item can be found and selected.
        LoginPolicySetTC loginPolicySetTC = ProviderTC.getDatabaseTC(database).getLoginPolicySetTC();
        loginPolicySetTC.expand();
        // The new policy is located by its display name and cast to the list item interface before
        // it is selected.
        loginPolicySetTC.selectListItem((LoginPolicyI) loginPolicySetTC.findItem(loginPolicy.getDisplayName()));

        return true;
    }

    //////////////////////////////////////////////////////////////////////
    // DATA MEMBERS
    //////////////////////////////////////////////////////////////////////
    /** The database on which the login policy will be created. */
    protected SADatabase _database;

    /** Output parameter that receives the created login policy. */
    protected OutputParm<SALoginPolicy> _loginPolicyRef;

    /** The login policy being created (in-memory only until created). */
    protected SALoginPolicy _loginPolicy;

    //////////////////////////////////////////////////////////////////////
    // CONSTRUCTORS AND PRIVATE INITIALIZATION METHODS
    //////////////////////////////////////////////////////////////////////
    /** Creates a new instance. */
    protected LoginPolicyWizard(SCDialogSupport dialogSupport, SADatabase database, OutputParm<SALoginPolicy> loginPolicyRef) throws SAException {
        // Four page slots are allocated and filled below in display order: name, options, comment,
        // summary.
        super(dialogSupport, new SCPageController[4]);
        _database = database;
        _loginPolicyRef = loginPolicyRef;
        // The policy must exist before the pages are built, because the options page reads its
        // display values during construction and the summary page is handed this same object.
        _loginPolicy = new SALoginPolicy(_database);
        (_pageControllers)[0] = new NamePage(dialogSupport);
        (_pageControllers)[1] = new OptionValuesPage(dialogSupport);
        (_pageControllers)[2] = new CommentPage(dialogSupport);
        (_pageControllers)[3] = new WizardSummaryPage(dialogSupport, ICON_LOGINPOL_WIZ, _pageControllers, Support.getString("LOGINPOL_WIZ_SENT_FINISH"), _loginPolicy);
    }

    //////////////////////////////////////////////////////////////////////
    // CUSTOM METHODS
    //////////////////////////////////////////////////////////////////////
    public boolean deploy() {
        // create is the only step that writes to the database; every page has only changed the
        // in-memory object.
        try {
            _loginPolicy.create();
            // The output parameter is set only after create returns without throwing, so
            // showDialog never sees a policy that failed to be created.
            _loginPolicyRef.value = _loginPolicy;
            return true;
        } catch (SAException ex) {
            // On failure the error is shown over the wizard's own dialog and false is returned,
            // leaving the output parameter empty.
            Support.showSAException(getJDialog(), ex);
            return false;
        }
    }

    //////////////////////////////////////////////////////////////////////
    // INHERITANCE METHODS
    //////////////////////////////////////////////////////////////////////
    /** @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController#releaseResources() */
    public void releaseResources() {
        // References to the database, the output holder and the policy are dropped before the base
        // class releases the pages and dialog.
        _database = null;
        _loginPolicyRef = null;
        _loginPolicy = null;
        super.releaseResources();
    }

    //////////////////////////////////////////////////////////////////////
    // PAGE CONTROLLERS
    //////////////////////////////////////////////////////////////////////
    /** This controller is used to display the name panel. */
    protected class NamePage
            extends SQLAnyBaseWizardPageController
            implements DocumentListener {
        //////////////////////////////////////////////////////////////////////
        // DATA MEMBERS
        //////////////////////////////////////////////////////////////////////
        protected SQLAnyLabel _nameTextLabel;
        /**
         * Created at declaration so it exists before the constructor body lays it out and the
         * listener is attached.
         */
        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();

        //////////////////////////////////////////////////////////////////////
        // CONSTRUCTORS AND PRIVATE INITIALIZATION METHODS
        //////////////////////////////////////////////////////////////////////
        /** Creates a new instance. */
        protected NamePage(SCDialogSupport dialogSupport) {
            super(dialogSupport,
                    ICON_LOGINPOL_WIZ,
                    Support.getString("LOGINPOL_WIZ_WIZT_NAME"),
                    Support.getString("LOGINPOL_WIZ_WIZD_NAME"));

            // Only the preferred width is set; the horizontal fill below lets it grow with the
            // dialog.
            _nameTextField.setPreferredWidth(500);
            _nameTextLabel = new SQLAnyLabel(Support.getString("LOGINPOL_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);

            // The label goes in the first row and the field in the second, stretched horizontally;
            // the glue in the third row fills vertically so both stay at the top of the page.
            _panel.add(_nameTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            // Called last, after the field has been placed, so the listener is attached to a fully
            // built page.
            _init();
        }

        /** Initializes this page. */
        protected void _init() {
            // Every insert, removal or attribute change in the text routes to enableComponents,
            // keeping the proceed buttons in step with the text.
            _nameTextField.getDocument().addDocumentListener(this);
        }

        //////////////////////////////////////////////////////////////////////
        // INHERITANCE METHODS
        //////////////////////////////////////////////////////////////////////
        /** @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#enableComponents() */
        public void enableComponents() {
            // Trimming means a name of only spaces counts as empty: "   " trims to length 0, so
            // the proceed buttons are disabled.
            boolean nameSpecified = (_nameTextField.getText().trim().length() > 0);
            setProceedButtonsEnabled(nameSpecified);
        }

        /** Checks the name when the page is left. */
        public boolean verifyOnDeactivation() {
            // First warn if the name is a SQL reserved word.
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, _nameTextField.getText().trim())) {
                // Returning false refuses to leave the page, and focus goes back to the field so
                // the name can be changed.
                _nameTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        /** Checks that the name is a valid identifier and not already in use. */
        public boolean verify() {
            // Trimmed the same way as in deploy, so the name that is checked here is the one that
            // is stored.
            String name = _nameTextField.getText().trim();

            // First check if name is a valid identifier.
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            // Second check if name already exists in database.
            try {
                // The lookup ignores case, so "ROOT" is rejected when a policy named "root"
                // already exists.
                if (_database.getLoginPolicySet().getObjectByNameIgnoreCase(name) != null) {
                    Support.showError(getJDialog(), Support.getString("LOGINPOL_ERRM_NAME_EXISTS"));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
            } catch (SAException ex) {
                // If the lookup itself fails, the error is shown and the page is not accepted,
                // because uniqueness could not be confirmed.
                Support.showSAException(getJDialog(), ex);
                return false;
            }

            return true;
        }

        /** @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#deploy() */
        public boolean deploy() {
            // Only the name is copied into the shared policy; validation has already been done by
            // verify.
            _loginPolicy.setName(_nameTextField.getText().trim());
            return true;
        }

        /** @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources() */
        public void releaseResources() {
            // The listener must be removed while the field is still referenced; nulling the field
            // first would make this call fail.
            _nameTextField.getDocument().removeDocumentListener(this);
            _nameTextLabel = null;
            _nameTextField = null;
            super.releaseResources();
        }

        /** @see javax.swing.event.DocumentListener#changedUpdate(DocumentEvent) */
        public void changedUpdate(DocumentEvent e) {
            // All three document callbacks route to the same check, since any change to the text
            // can change whether a name is present.
            enableComponents();
        }

        /** @see javax.swing.event.DocumentListener#insertUpdate(DocumentEvent) */
        public void insertUpdate(DocumentEvent e) {
            enableComponents();
        }

        /** @see javax.swing.event.DocumentListener#removeUpdate(DocumentEvent) */
        public void removeUpdate(DocumentEvent e) {
            enableComponents();
        }
    }

    /** This controller is used to display the options/values panel. */
    protected class OptionValuesPage
            extends SQLAnyBaseWizardPageController
            implements ListSelectionListener, ActionListener {
        //////////////////////////////////////////////////////////////////////
        // DATA MEMBERS
        //////////////////////////////////////////////////////////////////////
        protected SQLAnyMultiLineLabel _optionsTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("LOGINPOL_WIZ_SENT_OPTIONS"));
        /**
         * Caption attached to the options table through setLabelFor.
         */
        protected SQLAnyLabel _optionsTextLabel;
        /**
         * Table whose rows pair each option, kept as user data in column 0, with an editable value
         * cell in column 1 and the root policy's value in column 2.
         */
        protected SQLAnyPropertyTable _optionsPropertyTable;
        /**
         * Shows the name and description of the option in the selected row.
         */
        protected SQLAnyDescriptionPanel _descriptionPanel;
        /**
         * Button that sets every value cell to null through _setValues(true).
         */
        protected SybButton _clearAllOverriddenValues;
        /**
         * Button that sets every value cell to the option's display default through
         * _setValues(false).
         */
        protected SybButton _resetToSQLAnywhereDefaults;

        //////////////////////////////////////////////////////////////////////
        // CONSTRUCTORS AND PRIVATE INITIALIZATION METHODS
        //////////////////////////////////////////////////////////////////////
        /** Creates a new instance. */
        protected OptionValuesPage(SCDialogSupport dialogSupport) throws SAException {
            // Declared to throw SAException because _init reads the root policy and the LDAP
            // server list from the database.
            super(dialogSupport,
                    ICON_LOGINPOL_WIZ,
                    Support.getString("LOGINPOL_WIZ_WIZT_OPTIONS"),
                    Support.getString("LOGINPOL_WIZ_WIZD_OPTIONS"));

            // The explanatory text takes the first row and stretches across the page width.
            _panel.add(_optionsTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // The three column headers match the three cells that _init adds for each row.
            _optionsPropertyTable = new SQLAnyPropertyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_OVERRIDDEN_VALUE"), Support.getString("TBLH_OVERRIDDEN_VALUE_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_ROOT_POLICY_VALUE"), Support.getString("TBLH_ROOT_POLICY_VALUE_TTIP"))});

            // The preferred size applies to the scroll pane, which is the component actually added
            // to the panel.
            _optionsPropertyTable.getScrollPane().setPreferredSize(new Dimension(600, 330));
            _optionsTextLabel = new SQLAnyLabel(Support.getString("LOGINPOL_WIZ_LABC_OPTIONS"));
            _optionsTextLabel.setLabelFor(_optionsPropertyTable);

            _descriptionPanel = new SQLAnyDescriptionPanel();

            _panel.add(_optionsTextLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The table's scroll pane fills in both directions, so it takes the extra space when
            // the dialog is resized.
            _panel.add(_optionsPropertyTable.getScrollPane(), 0, 2, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _panel.add(_descriptionPanel, 0, 3, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _clearAllOverriddenValues = new SybButton(Support.getString("LOGINPOL_WIZ_BTTN_CLEAR_ALL_OVERRIDDEN_VALUES"));
            _resetToSQLAnywhereDefaults = new SybButton(Support.getString("LOGINPOL_WIZ_BTTN_RESET_TO_SQL_ANYWHERE_DEFAULTS"));
            // Glue in column 1 of the button row takes up the spare width and pushes both buttons
            // to the right edge.
            _panel.add(Box.createGlue(), 1, 4, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(_clearAllOverriddenValues, 2, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_resetToSQLAnywhereDefaults, 3, 4, 0, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // The table is filled only after every component has been created, because _init also
            // attaches listeners to the buttons.
            _init();
        }

        /** Initializes this page. */
        protected void _init()
                throws SAException {
            // Get the root login policy whose values are shown for comparison.
            SALoginPolicy rootLoginPolicy = _database.getLoginPolicySet().getObjectByName("root");
            // Stays null when LDAP servers are not available, so the LDAP server option's cell is
            // then built with no list of valid values.
            String[] ldapServerNames = null;
            if (_database.areLDAPServersAvailable()) {
                List<String> ldapServerNamesList = new ArrayList<String>();
                // Names are collected in the order the LDAP server set returns them.
                for (SALDAPServer ldapServer : _database.getLDAPServerSet().getObjects()) {
                    ldapServerNamesList.add(ldapServer.getName());
                }
                ldapServerNames = ldapServerNamesList.toArray(new String[ldapServerNamesList.size()]);
            }

            // One table row is added for each option returned as applicable to this database.
            for (SALoginPolicy.Option option : SALoginPolicy.Option.getApplicableOptions(_database, false)) {
                String[] validValues = null;
                // Property editor type for the 'Value' cell.
                int type;
                // Maps the option type to the editor type code for the value cell; the
                // integer-or-unlimited and LDAP server types share code 5 and both come with a
                // list of values, and any other type throws an AssertionError.
                switch (option.getOptionType()) {
                    case OPT_STRING:
                        type = 2;
                        break;
                    case OPT_INTEGER:
                        type = 3;
                        break;
                    case OPT_INTEGER_OR_UNLIMITED:
                        type = 5;
                        validValues = LoginPolicyProperties.STRS_OTHER_POLICY_INTEGER_VALUES;
                        break;
                    case OPT_BOOLEAN:
                        type = 4;
                        validValues = LoginPolicyProperties.STRS_OTHER_POLICY_BOOLEAN_VALUES;
                        break;
                    case OPT_LDAP_SERVER_NAME:
                        type = 5;
                        validValues = ldapServerNames;
                        break;
                    default:
                        throw new AssertionError("Unexpected option type: " + option.getOptionType());
                }

                // Column 0 carries the Option as user data, which later loops read back with
                // getUserDataAt; column 1 starts from the new policy's display value; column 2
                // shows the root policy's value for comparison.
                _optionsPropertyTable.addRow(new Object[] {
                        new SQLAnyTextUserData(option.getLocalizedName(), option),
                        new SQLAnyPropertyData(type, _loginPolicy.getDisplayOptionValue(option), validValues),
                        rootLoginPolicy.getDisplayOptionValue(option)});
            }
            // With no rows nothing is selected and the description panel is left as created.
            if (_optionsPropertyTable.getRowCount() > 0) {
                // The first row is selected before the selection listener is attached, so the
                // description is refreshed by a direct call instead of through valueChanged.
                _optionsPropertyTable.selectRow(0);
                _updateDescriptionPanel();
            }

            // Listeners are attached only after the initial fill, so building the rows does not
            // trigger description updates or button actions.
            _optionsPropertyTable.addListSelectionListener(this);
            _clearAllOverriddenValues.addActionListener(this);
            _resetToSQLAnywhereDefaults.addActionListener(this);
        }

        /** Updates the description panel on a selection change. */
        protected void _updateDescriptionPanel() {
            // getSelectedRow gives -1 when nothing is selected, and the description panel is then
            // cleared.
            int row = _optionsPropertyTable.getSelectedRow();
            if (row != -1) {
                // The cast relies on _init having stored an Option as the user data of column 0 in
                // every row.
                SALoginPolicy.Option option = (SALoginPolicy.Option) _optionsPropertyTable.getUserDataAt(row, 0);
                _descriptionPanel.setName(option.getLocalizedName());
                _descriptionPanel.setDescription(option.getDescription());
            } else {
                _descriptionPanel.setName(null);
                _descriptionPanel.setDescription(null);
            }
        }

        /** Sets all 'Values' to null (if <code>clear</code> is <code>true</code>) or to the default value (if <code>clear</code> is <code>false</code>). */
        protected void _setValues(boolean clear) {
            // Any open cell edit is ended first, so every row's current value cell is replaced in
            // the loop below.
            _optionsPropertyTable.stopCellEditing();
            SALoginPolicy.Option option;
            SQLAnyPropertyData propertyData;
            for (int i = 0, n = _optionsPropertyTable.getRowCount(); i < n; ++i) {
                option = (SALoginPolicy.Option) _optionsPropertyTable.getUserDataAt(i, 0);
                propertyData = (SQLAnyPropertyData) _optionsPropertyTable.getValueAt(i, 1);
                // Clearing stores null, meaning no override of the root value; resetting stores
                // the option's display default.
                propertyData.value = clear ? null : option.getDisplayDefaultValue();
                // The same property data object is written back through setValueAt so the table
                // shows the new value.
                _optionsPropertyTable.setValueAt(propertyData, i, 1);
            }
        }

        //////////////////////////////////////////////////////////////////////
        // INHERITANCE METHODS
        //////////////////////////////////////////////////////////////////////
        /** Validates the entered option values. */
        public boolean verify() {
            // Ends any open cell edit first, so text still being typed in a cell is included in
            // the check.
            _optionsPropertyTable.stopCellEditing();
            SALoginPolicy.Option option;
            SALoginPolicy.OptionType optionType;
            String optionValue;
            SQLAnyPropertyData propertyData;
            for (int i = 0, n = _optionsPropertyTable.getRowCount(); i < n; ++i) {
                // Make sure that integer 'Values' are valid.
                option = (SALoginPolicy.Option) _optionsPropertyTable.getUserDataAt(i, 0);
                optionType = option.getOptionType();
                // Only the two integer types are checked; string, boolean and LDAP server values
                // are accepted as they are.
                switch (optionType) {
                    case OPT_STRING:
                    case OPT_BOOLEAN:
                    case OPT_LDAP_SERVER_NAME:
                        break;
                    case OPT_INTEGER:
                    case OPT_INTEGER_OR_UNLIMITED:
                        propertyData = (SQLAnyPropertyData) _optionsPropertyTable.getValueAt(i, 1);
                        // Value cells hold text, so the value is read as a String and trimmed
                        // before it is checked.
                        optionValue = (String) propertyData.value;
                        if (optionValue != null)
                            optionValue = optionValue.trim();
                        boolean isValueInvalid = false;
                        // Null, empty and the localized unlimited text are not parsed; anything
                        // else must be a non-negative int, so " 5 " and "0" pass, while "-1",
                        // "abc" and "3000000000" (past the int range, which makes parseInt throw)
                        // are invalid.
                        if (optionValue != null &&
                                !optionValue.isEmpty() &&
                                !optionValue.equalsIgnoreCase(SAUtils.getLocalizedString("LOGINPOL_VALUE_UNLIMITED"))) {
                            try {
                                if (Integer.parseInt(optionValue) < 0)
                                    isValueInvalid = true;
                            } catch (NumberFormatException ex) {
                                isValueInvalid = true;
                            }
                        }
                        if (isValueInvalid) {
                            // The offending row is focused, selected and opened for editing so its
                            // value can be corrected straight after the message.
                            _optionsPropertyTable.requestFocusInWindow();
                            _optionsPropertyTable.setRowSelectionInterval(i, i);
                            _optionsPropertyTable.editCellAt(i, 1);
                            String msg;
                            // The integer message names only the option, while the
                            // integer-or-unlimited message also names the localized unlimited
                            // text.
                            switch (optionType) {
                                case OPT_INTEGER:
                                    msg = MessageText.format(Support.getString("LOGINPOL_ERRM_INTEGER_VAL_INVALID_OTHER_POLICY"),
                                            new Object[] {option.getLocalizedName()});
                                    break;
                                case OPT_INTEGER_OR_UNLIMITED:
                                    msg = MessageText.format(Support.getString("LOGINPOL_ERRM_INTEGER_OR_UNLIMITED_VAL_INVALID_OTHER_POLICY"),
                                            new Object[] {option.getLocalizedName(), SAUtils.getLocalizedString("LOGINPOL_VALUE_UNLIMITED")});
                                    break;
                                default:
                                    throw new AssertionError("Unexpected option type: " + option.getOptionType());
                            }
                            Support.showError(getJDialog(), msg);
                            // Checking stops at the first invalid row, so only one error is
                            // reported at a time.
                            return false;
                        }
                        break;
                    default:
                        throw new AssertionError("Unexpected option type: " + option.getOptionType());
                }
            }
            return true;
        }

        /** @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#deploy() */
        public boolean deploy() {
            // Ends any open cell edit so the value being typed is included in what is stored.
            _optionsPropertyTable.stopCellEditing();
            SALoginPolicy.Option option;
            String optionValue;
            SQLAnyPropertyData propertyData;
            for (int i = 0, n = _optionsPropertyTable.getRowCount(); i < n; ++i) {
                option = (SALoginPolicy.Option) _optionsPropertyTable.getUserDataAt(i, 0);
                propertyData = (SQLAnyPropertyData) _optionsPropertyTable.getValueAt(i, 1);
                optionValue = (String) propertyData.value;
                // Values are trimmed as in verify; null stays null, and a blank cell is passed on
                // as an empty string.
                if (optionValue != null)
                    optionValue = optionValue.trim();
                // Every row is written, so options the user left untouched still receive the value
                // shown in their cell.
                _loginPolicy.setOptionValue(option, optionValue);
            }
            return true;
        }

        /** @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources() */
        public void releaseResources() {
            // Listeners are removed and the table destroyed while the references are still set;
            // the fields are nulled afterwards.
            _optionsPropertyTable.removeListSelectionListener(this);
            _clearAllOverriddenValues.removeActionListener(this);
            _resetToSQLAnywhereDefaults.removeActionListener(this);
            _optionsPropertyTable.destroy();
            _optionsTextMultiLineLabel = null;
            _optionsTextLabel = null;
            _optionsPropertyTable = null;
            _descriptionPanel = null;
            _clearAllOverriddenValues = null;
            _resetToSQLAnywhereDefaults = null;
            super.releaseResources();
        }

        /** @see javax.swing.event.ListSelectionListener#valueChanged(ListSelectionEvent) */
        public void valueChanged(ListSelectionEvent e) {
            // Keeps the description panel in step with the selected row.
            _updateDescriptionPanel();
        }

        /** @see java.awt.event.ActionListener#actionPerformed(ActionEvent) */
        public void actionPerformed(ActionEvent e) {
            // The event source is compared by identity to decide between clearing and resetting;
            // events from any other source are ignored.
            Object source = e.getSource();
            if (source == _clearAllOverriddenValues) {
                _setValues(true);
            } else if (source == _resetToSQLAnywhereDefaults) {
                _setValues(false);
            }
        }
    }

    /** This controller is used to display the comment panel. */
    protected class CommentPage extends SQLAnyBaseWizardPageController {

        //////////////////////////////////////////////////////////////////////
        // DATA MEMBERS
        //////////////////////////////////////////////////////////////////////
        protected SQLAnyLabel _commentTextLabel;
        /**
         * Created at declaration so its scroll pane can be sized and added in the constructor.
         */
        protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();

        //////////////////////////////////////////////////////////////////////
        // CONSTRUCTORS AND PRIVATE INITIALIZATION METHODS
        //////////////////////////////////////////////////////////////////////
        /** Creates a new instance. */
        protected CommentPage(SCDialogSupport dialogSupport) {
            // Unlike the other pages, this one passes an extra int argument to the base page
            // constructor.
            super(dialogSupport,
                    ICON_LOGINPOL_WIZ,
                    Support.getString("LOGINPOL_WIZ_WIZT_COMMENT"),
                    Support.getString("LOGINPOL_WIZ_WIZD_COMMENT"),
                    16777312);

            // The size is set on the scroll pane, because that is the component placed in the
            // panel.
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("LOGINPOL_WIZ_SNTM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);

            // The label sits above the text area's scroll pane, which fills in both directions to
            // take any extra space.
            _panel.add(_commentTextLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 1, 1, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
        }

        //////////////////////////////////////////////////////////////////////
        // INHERITANCE METHODS
        //////////////////////////////////////////////////////////////////////
        /** @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#deploy() */
        public boolean deploy() {
            // The comment is stored exactly as typed, without the trimming applied to the name and
            // option values.
            _loginPolicy.setComment(_commentTextArea.getText());
            return true;
        }

        /** @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources() */
        public void releaseResources() {
            // This page attaches no listeners, so releasing only drops the component references
            // before the base class is released.
            _commentTextLabel = null;
            _commentTextArea = null;
            super.releaseResources();
        }
    }
}
