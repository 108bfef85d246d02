/*
 * Runs a modal wizard that creates a MobiLink subscription tying one publication to one MobiLink
 * user under a name and script version. The static showDialog entry points check that the database
 * has at least one publication and one user, then build the dialog around this controller. After a
 * successful run they find the new subscription by display name in the launching container and
 * select it. The constructor reads the launching container to decide which list(s) the settings
 * page shows, and pre-fills the fixed side when launched from a publication or a user. NamePage
 * and SettingsPage each copy their inputs into the shared _mobiLinkSubscription in their deploy
 * methods, and the outer deploy calls create() on it and hands it back through the output ref.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAMobiLinkSettings;
import welredex.sa.SAMobiLinkSubscription;
import welredex.sa.SAMobiLinkUser;
import welredex.sa.SAPublication;
import welredex.sa.SAUtils;
import welredex.sa.plugin.MobiLinkSubscriptionI;
import welredex.sa.plugin.MobiLinkSubscriptionSetDC;
import welredex.sa.plugin.MobiLinkSubscriptionSetTC;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides a wizard for creating a new mobilink subscription object.
 *
 * @see SQLAnyBaseWizardDialogController
 */
public class MobiLinkSubscriptionWizard extends SQLAnyBaseWizardDialogController
{

    // ========================= public methods =============================================

    /**
     * Provides a method used to launch this wizard.
     *
     * @param   owner   The parent window for this wizard.
     * @param   setTC   The mobilink subscription set corresponding to the new mobilink subscription.
     * @return  true if the deployed sucessfully.  false otherwise.
     */
    public static boolean showDialog(final Window owner, final MobiLinkSubscriptionSetTC setTC)
    {
        // Uses the set's own database and passes null for the details container, so the
        // constructor takes the path that shows both the publication and the user lists.
        return _showDialog(owner, setTC.getMobiLinkSubscriptionSet().getDatabase(), setTC, null);
    }

    /**
     * Provides a method used to launch this wizard.
     *
     * @param   owner   The parent window for this wizard.
     * @param   setDC   The mobilink subscription set corresponding to the new mobilink subscription.
     * @return  true if the deployed sucessfully.  false otherwise.
     */
    public static boolean showDialog(final Window owner, final MobiLinkSubscriptionSetDC setDC)
    {
        // Passes null for the tree container, so the constructor reads the details container's
        // type to decide which single list to show.
        return _showDialog(owner, setDC.getMobiLinkSubscriptionSet().getDatabase(), null, setDC);
    }

    /**
     * Expects exactly one of setTC and setDC to be non-null. Returns true only after the dialog
     * renders successfully and the new subscription has been selected; any failure to read the
     * database is reported and yields false without opening the dialog.
     */
    protected static boolean _showDialog(final Window owner, final SADatabase database, final MobiLinkSubscriptionSetTC setTC, final MobiLinkSubscriptionSetDC setDC)
    {
        try {
            // A subscription needs a publication; with none, the publications table would have no
            // row to select and the settings page could never enable its proceed buttons, so the
            // wizard refuses to open.
            if (database.getPublicationSet().getObjects().size() == 0) {
                Support.showError(owner, Support.getString("MLSUB_ERRM_NO_PUBLICATIONS"));
                return (false);
            }
        
            // Same check for MobiLink users, which supply the other half of every subscription.
            if (database.getMobiLinkUserSet().getObjects().size() == 0) {
                Support.showError(owner, Support.getString("MLSUB_ERRM_NO_MOBILINK_USERS"));
                return (false);
            }
        } catch (SAException e) {
            Support.handleSAException(owner, e);
            return (false);
        }
        
        // Create the Dialog Support
        final SCDialogSupport dialog = Support.createDialogSupport(owner);
        
        // Create the reference used to pass back output.
        final OutputParm<SAMobiLinkSubscription> mobiLinkSubscriptionRef = new OutputParm<SAMobiLinkSubscription>();
        
        // Set the WizardDialogController.
        try {
            // The constructor can throw while the page _init methods load script versions and
            // table rows; such errors are reported here and no dialog is shown.
            dialog.setDialogController(new MobiLinkSubscriptionWizard(dialog, database, setTC, setDC, mobiLinkSubscriptionRef));
        } catch (SAException e) {
            Support.handleSAException(owner, e);
            return (false);
        }

        // Set the title, modal status, etc.
        dialog.setTitle(Support.getString("MLSUB_WIZ_WINT"));
        dialog.setResizable(true);
        dialog.setStandardButtons(true);
        dialog.setHelpButton(false);
        // The dialog is modal, and the code below reads the output ref right after render returns.
        dialog.setModal(true);
        
        // Render the dialog - if the return is false, exit.
        if (!dialog.render()) {
            // A false result skips reading the ref and selecting anything.
            return (false);
        }
                
        // If success, get the created subscription from the ref.
        final SAMobiLinkSubscription mobiLinkSubscription = mobiLinkSubscriptionRef.value;
        
        // Select the newly created object.
        final MobiLinkSubscriptionI mobiLinkSubscriptionI;
        // Looks up the item by display name in whichever container launched the wizard; the cast
        // assumes the found item implements MobiLinkSubscriptionI.
        if (setTC != null) {
            mobiLinkSubscriptionI = (MobiLinkSubscriptionI)setTC.findItem(mobiLinkSubscription.getDisplayName());
        } else {
            mobiLinkSubscriptionI = (MobiLinkSubscriptionI)setDC.findItem(mobiLinkSubscription.getDisplayName());
        }
        mobiLinkSubscriptionI.select((byte) 2);
        
        return (true);
    }
    
    // ========================= class data ================================================

    protected static final Icon ICON_MLSUB_WIZ = SAUtils.getWizardIcon ("mlsubwiz");
    
    // ========================= instance methods ===========================================
    
    protected MobiLinkSubscriptionWizard(final SCDialogSupport dialog, final SADatabase database, final MobiLinkSubscriptionSetTC setTC, final MobiLinkSubscriptionSetDC setDC, final OutputParm<SAMobiLinkSubscription> mobiLinkSubscriptionRef) throws SAException
    {
        // Three page slots, filled at the end of the constructor in order: name, settings,
        // summary.
        super(dialog, new SCPageController[3]);

        // Save parameters.
        _database = database;
        _mobiLinkSubscriptionSetTC = setTC;
        _mobiLinkSubscriptionSetDC = setDC;
        _mobiLinkSubscriptionRef = mobiLinkSubscriptionRef;
        
        // Create new mobilink subscription object.
        _mobiLinkSubscription = new SAMobiLinkSubscription(_database);
        
        // Show both lists if this is launched from the set tc.  When launched
        // from a publication or a mobilink user, only the other list is shown
        // and the container's object is used.
        if (_mobiLinkSubscriptionSetTC != null) {
            _showPublications = true;
            _showMobiLinkUsers = true;
        } else {
            switch (_mobiLinkSubscriptionSetDC.getContainerType()) {
                case PUBLICATION:
                    _showMobiLinkUsers = true;
                    _publication = _mobiLinkSubscriptionSetDC.getPublicationTC().getPublication();
                    break;
                case MLUSER:
                    _showPublications = true;
                    _mobiLinkUser = _mobiLinkSubscriptionSetDC.getMobiLinkUserTC().getMobiLinkUser();
                    break;
                default:
                    // Any other container type leaves no fixed side to use, so construction stops
                    // instead of building a page with no list.
                    throw new AssertionError("Unexpected container type: " + _mobiLinkSubscriptionSetDC.getContainerType());
            }
        }
        
        // Add the pages to the wizard.
        _pageControllers[0] = new NamePage(dialog);
        _pageControllers[1] = new SettingsPage(dialog);
        // The summary page receives the other page controllers and the subscription being built.
        _pageControllers[2] = new WizardSummaryPage(dialog, ICON_MLSUB_WIZ, _pageControllers, Support.getString("MLSUB_WIZ_SENT_FINISH"), _mobiLinkSubscription);
    }

    /**
     * create() writes the subscription to the database; the ref is set only after it succeeds, so
     * _showDialog never sees an object that failed to be created. On failure the error is shown
     * over the wizard's own dialog and false is returned.
     */
    public boolean deploy()
    {
        try {
            _mobiLinkSubscription.create();
            
            // Save the new mobilink subscription to the ref.
            _mobiLinkSubscriptionRef.value = _mobiLinkSubscription;
            
            return (true);
        } catch (SAException e) {
            Support.showSAException(getJDialog(), e);
            return (false);
        }
    }
    
    /**
     * Drops every outer reference, including the chosen publication and user, before the base
     * class releases its own; any later use of these fields would hit null.
     */
    @Override
    public void releaseResources()
    {
        // Free parameters.
        _database = null;
        _mobiLinkSubscriptionSetTC = null;
        _mobiLinkSubscriptionSetDC = null;
        _mobiLinkSubscriptionRef = null;
        
        // Free other references.
        _mobiLinkSubscription = null;
        _publication = null;
        _mobiLinkUser = null;
        
        super.releaseResources();
    }

    // ----------------------------- NamePage inner class ----------------------------------

    protected class NamePage extends SQLAnyBaseWizardPageController implements DocumentListener
    {
        
        /**
         * Builds a name field and an editable script-version combo, lays them out in one column,
         * then loads data through _init.
         */
        protected NamePage(final SCDialogSupport dialog) throws SAException
        {
            super(dialog, ICON_MLSUB_WIZ, Support.getString("MLSUB_WIZ_WIZT_NAME"), Support.getString("MLSUB_WIZ_WIZD_NAME"));
            
            // Create components
            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(500);
            _nameTextLabel = new SQLAnyLabel(Support.getString("MLSUB_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);
            
            _scriptVersionComboBox = new SQLAnyComboBox<String>();
            // Editable so the user can type a version not in the list; enableComponents and deploy
            // read the editor's item, not the selected item, so typed text counts.
            _scriptVersionComboBox.setEditable(true);
            _scriptVersionTextLabel = new SQLAnyLabel(Support.getString("MLSUB_WIZ_QUEM_SCRIPT_VERSION"));
            _scriptVersionTextLabel.setLabelFor(_scriptVersionComboBox);
            
            // Layout
            _panel.add(_nameTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_scriptVersionTextLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_scriptVersionComboBox, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // The glue row takes all extra vertical space (weighty 1.0), keeping the fields at the
            // top when the dialog is resized.
            _panel.add(Box.createGlue(), 0, 5, 0, 1, 0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            
            // Initialize
            _init();
        }
        
        /**
         * Fills the combo with the script versions known to the existing subscription set, then
         * wires change listeners.
         */
        protected void _init() throws SAException
        {
            // Set the script versions
            for (final String scriptVersion: _database.getMobiLinkSubscriptionSet().getScriptVersions()) {
                _scriptVersionComboBox.addItem(scriptVersion);
            }
            
            // Clear the text box.
            ((javax.swing.text.JTextComponent)_scriptVersionComboBox.getEditor().getEditorComponent()).setText("");
            
            // Add listeners.
            _nameTextField.getDocument().addDocumentListener(this);
            ((javax.swing.text.JTextComponent)_scriptVersionComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(this);
        }
        
        @Override
        public void enableComponents()
        {
            // Both values must be non-empty after trimming; a name of "   " trims to "" and keeps
            // the buttons disabled.
            setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0 && _scriptVersionComboBox.getEditor().getItem().toString().trim().length() > 0);
        }
        
        /**
         * Rejects a name that is an SQL reserved word and puts focus back in the name field so the
         * user can edit it.
         */
        public boolean verifyOnDeactivation()
        {
            // Test for SQL reserved words.
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, _nameTextField.getText().trim())) {
                _nameTextField.requestFocusInWindow();
                return (false);
            }
            
            return (true);
        }
        
        /**
         * Checks that the trimmed name is a valid identifier, then that no subscription of that
         * name exists in any letter case; for example, an existing "Sales" blocks "SALES".
         * Database errors are reported and keep the user on the page.
         */
        public boolean verify()
        {
            // Get the name value
            final String name = _nameTextField.getText().trim();
            
            // Test for valid identifier.
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name)) {
                _nameTextField.requestFocusInWindow();
                return (false);
            }
            
            try {
                // Test to see if name exists.
                if (_database.getMobiLinkSubscriptionSet().getObjectByNameIgnoreCase(name) != null) {
                    Support.showError(getJDialog(), Support.getString("MLSUB_ERRM_NAME_EXISTS"));
                    _nameTextField.requestFocusInWindow();
                    return (false);
                }
                
                return (true);
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
                return (false);
            }
        }

        /**
         * Stores the same trimmed values that enableComponents and verify checked.
         */
        @Override
        public boolean deploy()
        {
            // Set the name value
            _mobiLinkSubscription.setSubscriptionName(_nameTextField.getText().trim());
            
            // Set the script version value
            _mobiLinkSubscription.setScriptVersion(_scriptVersionComboBox.getEditor().getItem().toString().trim());
            
            return (true);
        }
        
        /**
         * Listeners are removed before the fields are nulled, because removal needs the text field
         * and the combo editor.
         */
        @Override
        public void releaseResources()
        {
            // Remove listeners.
            _nameTextField.getDocument().removeDocumentListener(this);
            ((javax.swing.text.JTextComponent)_scriptVersionComboBox.getEditor().getEditorComponent()).getDocument().removeDocumentListener(this);
            
            // Null out components.
            _nameTextLabel = null;
            _nameTextField = null;

            _scriptVersionTextLabel = null;
            _scriptVersionComboBox = null;
            
            _unsupportedTextMultiLineLabel = null;
            
            super.releaseResources();
        }

        /**
         * All three DocumentListener callbacks re-evaluate the proceed buttons, for edits in
         * either the name field or the combo editor, since both documents register this page.
         */
        @Override
        public void changedUpdate(final DocumentEvent e)
        {
            enableComponents();
        }

        @Override
        public void insertUpdate(final DocumentEvent e)
        {
            enableComponents();
        }

        @Override
        public void removeUpdate(final DocumentEvent e)
        {
            enableComponents();
        }
        
        // ========================= instance data =======================================
        
        protected SQLAnyLabel _nameTextLabel;
        protected SQLAnyTextField _nameTextField;
        protected SQLAnyLabel _scriptVersionTextLabel;
        protected SQLAnyComboBox<String> _scriptVersionComboBox;
        protected SQLAnyMultiLineLabel _unsupportedTextMultiLineLabel;
        
    }
    
    // ----------------------------- SettingsPage ------------------------------------------
    
    protected class SettingsPage extends SQLAnyBaseWizardPageController implements ListSelectionListener
    {

        /**
         * Builds only the table(s) the outer flags allow, and picks the title and description to
         * match.
         */
        protected SettingsPage(final SCDialogSupport dialog) throws SAException
        {
            super(dialog, ICON_MLSUB_WIZ, null, null, 16777312);
            
            final String pageName;
            final String pageDescription;
            
            // The constructor always sets at least one flag, so the final else is the users-only
            // case.
            if (_showPublications && _showMobiLinkUsers) {
                pageName = "MLSUB_WIZ_WIZT_SETTINGS_BOTH";
                pageDescription = "MLSUB_WIZ_WIZD_SETTINGS_BOTH";
            } else if (_showPublications) {
                pageName = "MLSUB_WIZ_WIZT_SETTINGS_PUBLICATION";
                pageDescription = "MLSUB_WIZ_WIZD_SETTINGS_PUBLICATION";
            } else {
                pageName = "MLSUB_WIZ_WIZT_SETTINGS_USER";
                pageDescription = "MLSUB_WIZ_WIZD_SETTINGS_USER";
            }
            
            // The resource keys chosen above are resolved to text and stored as this page's name
            // and description.
            _pageName = Support.getString(pageName);
            _pageDescription = Support.getString(pageDescription);
            
            if (_showPublications) {
                _publicationsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),     Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"),    Support.getString("TBLH_OWNER_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"),  Support.getString("TBLH_COMMENT_TTIP")),
                });
                // Single selection: a subscription joins exactly one publication to one user.
                _publicationsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                _publicationsTable.getScrollPane().setPreferredSize (new Dimension(500, 150));
                
                _publicationsTextLabel = new SQLAnyLabel(Support.getString("MLSUB_WIZ_QUEM_PUBLICATION"));
                _publicationsTextLabel.setLabelFor (_publicationsTable);
                
                // Layout
                _panel.add(_publicationsTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                // Publications occupy grid rows 0-1 and users rows 2-3; each scroll pane has
                // weighty 0.5, so when both are shown they split extra height evenly.
                _panel.add(_publicationsTable.getScrollPane(), 0, 1, 0, 1, 1.0, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            }
            
            if (_showMobiLinkUsers) {
                _mobiLinkUsersTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),                  Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_PROTOCOL"),              Support.getString("TBLH_PROTOCOL_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_CONNECTION_PARAMETERS"), Support.getString("TBLH_CONNECTION_PARAMETERS_TTIP")),
                });
                _mobiLinkUsersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                _mobiLinkUsersTable.getScrollPane().setPreferredSize (new Dimension(500, 150));
                
                _mobiLinkUsersTextLabel = new SQLAnyLabel(Support.getString("MLSUB_WIZ_QUEM_MOBILINK_USER"));
                _mobiLinkUsersTextLabel.setLabelFor (_mobiLinkUsersTable);
                
                // Layout
                _panel.add(_mobiLinkUsersTextLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_mobiLinkUsersTable.getScrollPane(), 0, 3, 0, 1, 1.0, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            }
            
            // Initialize
            _init();
        }
        
        /**
         * Each row keeps its domain object as user data in column 0, which verify reads back with
         * getUserDataAt. Selection listeners are added only after all rows are in.
         */
        protected void _init() throws SAException
        {
            if (_showPublications) {
                for (final SAPublication publication: _database.getPublicationSet().getObjects()) {
                    _publicationsTable.addRow(new Object[] {
                        new SQLAnyIconTextUserData(publication.getIcon(), publication.getName(), publication),
                        publication.getOwner(),
                        SQLAnyUtils.compressWhitespace(publication.getComment()),
                    });
                }
            }
            
            if (_showMobiLinkUsers) {
                for (final SAMobiLinkUser mobiLinkUser: _database.getMobiLinkUserSet().getObjects()) {
                    _mobiLinkUsersTable.addRow(new Object[] {
                        Support.createITU(mobiLinkUser),
                        SAMobiLinkSettings.getDisplayServerConnType(mobiLinkUser.getServerConnType()),
                        mobiLinkUser.getServerConnect(),
                    });
                }
            }
            
            if (_showPublications) {
                _publicationsTable.addListSelectionListener (this);
            }
            
            if (_showMobiLinkUsers) {
                _mobiLinkUsersTable.addListSelectionListener(this);
            }
        }
        
        @Override
        public void enableComponents()
        {
            // Each shown table needs a selected row, and a hidden table counts as satisfied. For
            // example, launched from a user, only a publication row is required.
            setProceedButtonsEnabled ((!_showPublications || _publicationsTable.getSelectedRow() != -1) && (!_showMobiLinkUsers || _mobiLinkUsersTable.getSelectedRow() != -1));
        }
        
        /**
         * Copies the selected rows into the outer _publication and _mobiLinkUser, so after this
         * both are set: one from the table, the other from the container or the other table. It
         * depends on enableComponents having ensured a selection, since no selection gives row -1.
         * It then rejects any publication and user pair that already has a subscription.
         */
        public boolean verify()
        {
            if (_showPublications) {
                final int tableRow = _publicationsTable.getSelectedRow();
                _publication = (SAPublication)_publicationsTable.getUserDataAt(tableRow, 0);
            }
            
            if (_showMobiLinkUsers) {
                final int tableRow = _mobiLinkUsersTable.getSelectedRow();
                _mobiLinkUser = (SAMobiLinkUser)_mobiLinkUsersTable.getUserDataAt(tableRow, 0);
            }
            
            try {
                for (final SAMobiLinkSubscription mobiLinkSubscription: _database.getMobiLinkSubscriptionSet().getObjects()) {
                    // A match needs both the same publication id and a user name equal under
                    // String.equals, which is case-sensitive.
                    if (mobiLinkSubscription.getPublicationId() == _publication.getPublicationId() && mobiLinkSubscription.getUserName().equals(_mobiLinkUser.getName())) {
                        Support.showError(getJDialog(), Support.getString("MLSUB_ERRM_SUBSCRIPTION_EXISTS"));
                        
                        // Focus goes to the first table shown, which is the publications table
                        // whenever both are visible.
                        if (_showPublications) {
                            _publicationsTable.requestFocusInWindow();
                            return (false);
                        }
                        
                        if (_showMobiLinkUsers) {
                            _mobiLinkUsersTable.requestFocusInWindow();
                            return (false);
                        }
                        
                        return (false);
                    }
                }
                
                return (true);
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
                return (false);
            }
        }
        
        /**
         * The subscription names its publication by name and owner, and its user by name.
         */
        @Override
        public boolean deploy()
        {
            _mobiLinkSubscription.setPublicationName(_publication.getName());
            _mobiLinkSubscription.setPublicationOwner(_publication.getOwner());
            _mobiLinkSubscription.setUserName(_mobiLinkUser.getName());
            
            return (true);
        }
        
        /**
         * Removal is guarded by the flags because a table that was never built is null.
         */
        @Override
        public void releaseResources()
        {
            if (_showPublications) {
                _publicationsTable.removeListSelectionListener (this);
            }
            
            if (_showMobiLinkUsers) {
                _mobiLinkUsersTable.removeListSelectionListener(this);
            }
            
            _publicationsTextLabel = null;
            _publicationsTable = null;
            
            _mobiLinkUsersTextLabel = null;
            _mobiLinkUsersTable = null;
            
            super.releaseResources();
        }

        /**
         * Any selection change in either table re-evaluates the proceed buttons.
         */
        @Override
        public void valueChanged(final ListSelectionEvent e)
        {
            enableComponents();
        }
        
        // ========================= instance data =======================================
        
        protected SQLAnyLabel _publicationsTextLabel;
        protected SQLAnyTable _publicationsTable;
        
        protected SQLAnyLabel _mobiLinkUsersTextLabel;
        protected SQLAnyTable _mobiLinkUsersTable;
        
    }
    
    // ========================= instance data ================================================
    
    protected SADatabase _database;
    /**
     * Exactly one of these two containers is non-null, matching the showDialog overload that was
     * used.
     */
    protected MobiLinkSubscriptionSetTC _mobiLinkSubscriptionSetTC;
    protected MobiLinkSubscriptionSetDC _mobiLinkSubscriptionSetDC;
    protected OutputParm<SAMobiLinkSubscription> _mobiLinkSubscriptionRef;

    protected SAMobiLinkSubscription _mobiLinkSubscription;

    /**
     * Set once in the constructor; at least one is always true.
     */
    protected boolean _showPublications;
    protected boolean _showMobiLinkUsers;
    
    /**
     * One of these may come from the launching container; the rest are filled by
     * SettingsPage.verify and read by SettingsPage.deploy.
     */
    protected SAPublication _publication;
    protected SAMobiLinkUser _mobiLinkUser;

}
