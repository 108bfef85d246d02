package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybChangeNotificationListener;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;
import com.sybase.util.SybToggleButtonModel;

import welredex.sa.SACollation;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SATextConfiguration;
import welredex.sa.SATextConfiguration.TermBreaker;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TextConfigurationI;
import welredex.sa.plugin.TextConfigurationSetTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Wizard for creating a text configuration.
 */
public class TextConfigurationWizard extends SQLAnyBaseWizardDialogController {

    /**
     * System privileges needed to create a text configuration owned by a user/group that is not the current connection.
     */
    public static final Set<SASystemPrivilege> SYSPRIVS_OTHER_OWNER =
        EnumSet.of(SASystemPrivilege.CREATE_ANY_TEXT_CONFIGURATION, SASystemPrivilege.CREATE_ANY_OBJECT);

    /**
     * Dialog icon.
     */
    protected static final Icon ICON_TXTCONFIG_WIZ;

    static {
        ICON_TXTCONFIG_WIZ = SAUtils.getWizardIcon("txtconfigwiz");
    }


    //
    // Members
    //

    /**
     * Text configuration set TC.
     */
    protected TextConfigurationSetTC _textConfigurationSetTC;

    /**
     * Current database.
     */
    protected SADatabase _database;

    /**
     * {@code true} if external stored procedures are supported on the current server.
     */
    protected boolean _areExternalStoredProceduresSupported;

    /**
     * {@code true} if NCHAR external term breakers and prefilters are available.
     *
     * @see SADatabase#areNcharTextConfigurationExternalTermBreakersAndPrefiltersAvailable
     */
    protected boolean _areNcharExternalTermBreakersAndPrefiltersAvailable;

    /**
     * The character collation of the current database.
     */
    protected String _charCollationName;

    /**
     * The NCHAR collation of the current database, if any.
     */
    protected String _ncharCollationName;

    /**
     * Output parameter for the created text configuration.
     */
    protected OutputParm<SATextConfiguration> _textConfigurationRef;

    /**
     * Text configuration being wizarded.
     */
    protected SATextConfiguration _textConfiguration;

    /**
     * Whether or not the current user can create text configurations owned by other users.
     */
    protected boolean _canChangeOwner;

    /**
     * Whether or not the current user can create external references.
     */
    protected boolean _canUseExternal;

    /**
     * Term breaker dialog page.
     */
    protected TermBreakerPage _termBreakerPage;

    /**
     * Prefilter dialog page.
     */
    protected PrefilterPage _prefilterPage;

    /**
     * The index of the prefilter page.
     */
    protected int _prefilterPageIndex;

    /**
     * The index of the stop list page.
     */
    protected int _stoplistPageIndex;


    //
    // Dialog Management
    //

    /**
     * Displays the text configuration wizard.
     *
     * @param  owningWindow           The parent window for the dialog.
     * @param  textConfigurationSetTC The text configuration set TC.
     * @return                        {@code true} if the "Finish" button was clicked.
     */
    public static boolean showDialog(final Window owningWindow,
                                     final TextConfigurationSetTC textConfigurationSetTC) {
        //
        // Initialize dialog support
        //
        SCDialogSupport dialogSupport = Support.createDialogSupport(owningWindow);
        OutputParm<SATextConfiguration> textConfigurationParm = new OutputParm<SATextConfiguration>();
        TextConfigurationWizard dialogController;

        //
        // Create the text configuration wizard
        //
        try {
            // A failure while reading database settings or owners aborts the wizard before any
            // dialog is shown.
            dialogController = new TextConfigurationWizard(dialogSupport, textConfigurationSetTC, textConfigurationParm);
        } catch (final SAException ex) {
            Support.handleSAException(owningWindow, ex);
            return false;
        }

        dialogSupport.setDialogController(dialogController);

        //
        // Set the dialog properties
        //
        dialogSupport.setTitle(Support.getString("TXTCONFIG_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        //
        // Display the dialog
        //
        if (!dialogSupport.render()) {
            // A cancelled or failed dialog returns before the output parameter is read, since it
            // is only set on a successful deploy.
            return false;
        }

        SATextConfiguration textConfiguration = textConfigurationParm.value;

        //
        // Add the new text configuration to a plain folder.
        //
        if (textConfigurationSetTC.isPlainUserFolder()) {
            // Only plain folders get the new object added explicitly; smart folders decide
            // membership themselves.
            textConfigurationSetTC.addObject(textConfiguration);
        }

        //
        // Find the new text configuration.
        //
        TextConfigurationI selectedTextConfiguration = (TextConfigurationI) textConfigurationSetTC.getItemByName(textConfiguration.getDisplayName());
        // A null result means the folder does not list the new configuration, which the smart
        // folder warning below reports.
        if (selectedTextConfiguration == null) {
            //
            // If the new text configuration cannot be found, then it was likely not added to a Smart
            // folder,
            // so warn the user.
            //
            if (textConfigurationSetTC.isSmartUserFolder()) {
                Object[] args = new Object[1];
                args[0] = textConfiguration.getDisplayName();
                String msg = MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), args);
                // The warning can be turned off by the user under the profile key given.
                DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(), msg, Support.getProfile(),
                        "WarnNewObjectNotInSmartFolder");
            }
        } else {
            textConfigurationSetTC.selectListItem(selectedTextConfiguration);
        }

        return true;
    }


    //
    // Construction
    //

    /**
     * Creates a TextConfigurationWizard.
     */
    protected TextConfigurationWizard(final SCDialogSupport dialogSupport,
                                      final TextConfigurationSetTC textConfigurationSetTC,
                                      final OutputParm<SATextConfiguration> textConfigurationParm) throws SAException {

        // The array holds exactly the six pages created below; adding a page means raising this
        // size or the assignments overflow the array.
        super(dialogSupport, new SCPageController[6]);

        //
        // Initialize the configuration wizard
        //
        _textConfigurationSetTC = textConfigurationSetTC;
        _database = textConfigurationSetTC.getDatabaseTC().getDatabase();
        _areExternalStoredProceduresSupported = _database.getServer().areExternalStoredProceduresSupported();
        _areNcharExternalTermBreakersAndPrefiltersAvailable = _database.areNcharTextConfigurationExternalTermBreakersAndPrefiltersAvailable();
        _charCollationName = _database.getCollation();
        _ncharCollationName = _database.getNcharCollation();
        _textConfigurationRef = textConfigurationParm;
        _textConfiguration = new SATextConfiguration(_database);
        // Either privilege in SYSPRIVS_OTHER_OWNER is enough to choose another owner.
        _canChangeOwner = _database.areAnyExercisable(SYSPRIVS_OTHER_OWNER);
        _canUseExternal = _database.isExercisable(SASystemPrivilege.CREATE_EXTERNAL_REFERENCE);

        //
        // Create and register the wizard's pages with the parent base class
        //
        int i = 0;

        _pageControllers[i++] = new NamePage(dialogSupport);
        _pageControllers[i++] = (_termBreakerPage = new TermBreakerPage(dialogSupport));
        _pageControllers[i++] = (_prefilterPage = new PrefilterPage(dialogSupport));
        // The page index is read after the prefilter page is stored, so it equals 2; the stop list
        // index is likewise 3. Inserting a page earlier shifts both, and
        // TermBreakerPage.onWizardNext returns these values to choose the next page.
        _prefilterPageIndex = i;
        _pageControllers[i++] = new StoplistPage(dialogSupport);
        _stoplistPageIndex = i;
        _pageControllers[i++] = new CommentPage(dialogSupport);
        _pageControllers[i++] = new WizardSummaryPage(dialogSupport, ICON_TXTCONFIG_WIZ, _pageControllers,
            Support.getString("TXTCONFIG_WIZ_SENT_FINISH"), _textConfiguration);
    }


    //
    // Support
    //

    /**
     * Creates and deploys the text configuration being wizarded.
     *
     * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController#deploy()
     */
    public boolean deploy() {
        //
        // Create the text configuration.
        //
        try {
            // The output parameter is only set after create succeeds; on failure it stays unset
            // and the wizard stays open.
            _textConfiguration.create();

            //
            // Return the created text configuration
            //
            _textConfigurationRef.value = _textConfiguration;

        } catch (SAException ex) {
            // The error is shown and false returned so the user can change the entries and try
            // again.
            Support.showSAException(getJDialog(), ex);
            return false;
        }

        return true;
    }

    /**
     * Gets whether or not external term breakers and prefilters are available. They are not available if external stored procedures are not
     * supported.
     *
     * @return whether or not external term breakers and prefilters are available
     */
    protected boolean _areExternalTermBreakersAndPrefiltersAvailable() {
        // Without external stored procedure support nothing external is offered, whatever the CHAR
        // or NCHAR choice.
        if (!_areExternalStoredProceduresSupported) {
            return false;
        }

        // Note: We already know external stored procedures are supported on this server.
        //
        // Return {@code true} if the external term breakers and prefilters are available for the current text configuration. Check if
        // this is an NCHAR text configuration. If it is, then ensure that NCHAR external term breakers and prefilters are available.
        boolean isNcharEtbAndPrefilterAvailable = true;
        // Before the name page is verified the NCHAR flag has not been set from the radio buttons,
        // so this answer can differ from the one given after verification.
        if (_textConfiguration.isNchar()) {
            isNcharEtbAndPrefilterAvailable = _areNcharExternalTermBreakersAndPrefiltersAvailable;
        }
        return isNcharEtbAndPrefilterAvailable;
    }


    //
    // {@linkplain SCPageController} Resource Management
    //

    /**
     * Release references held by the controller.
     */
    @Override
    public void releaseResources() {
        // Fields are cleared before the base class releases the pages, dropping this wizard's
        // references to the database objects.
        _textConfigurationSetTC = null;
        _database = null;
        _charCollationName = null;
        _ncharCollationName = null;
        _textConfigurationRef = null;
        _textConfiguration = null;
        _termBreakerPage = null;
        _prefilterPage = null;

        super.releaseResources();
    }


    //
    // Name Page
    //

    protected class NamePage extends SQLAnyBaseWizardPageController implements DocumentListener,
        PopupMenuListener, ItemListener {

        //
        // Members
        //

        /**
         * Text configuration name label.
         */
        protected SQLAnyLabel _nameTextLabel;

        /**
         * Text configuration name text field.
         */
        protected SQLAnyTextField _nameTextField;

        /**
         * Text configuration owner label.
         */
        protected SQLAnyLabel _ownerTextLabel;

        /**
         * Text configuration owner combo box.
         */
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _ownerComboBox;

        /**
         * Text configuration collation label.
         */
        protected SQLAnyLabel _collationTextLabel;

        /**
         * Create a char text configuration radio button.
         */
        protected SybRadioButton _charRadioButton;

        /**
         * Create an nchar text configuration radio button.
         */
        protected SybRadioButton _ncharRadioButton;


        //
        // Initialization
        //

        /**
         * Creates a NamePage.
         */
        protected NamePage(SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport, ICON_TXTCONFIG_WIZ, Support.getString("TXTCONFIG_WIZ_WIZT_NAME"),
                Support.getString("TXTCONFIG_WIZ_WIZD_NAME"));

            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(650);

            // name label
            _nameTextLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);
            _panel.add(_nameTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            // name
            _panel.add(_nameTextField, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            // owner label
            _ownerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _ownerTextLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_WIZ_QUEM_OWNER"));
            _ownerTextLabel.setLabelFor(_ownerComboBox);
            _panel.add(_ownerTextLabel, 0, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerComboBox, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _collationTextLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_WIZ_QUEM_COLLATION"));

            _charRadioButton = new SybRadioButton(MessageText.format(Support.getString("TXTCONFIG_WIZ_RADB_CHAR"),
                new Object[] { _charCollationName }));

            _ncharRadioButton = new SybRadioButton(MessageText.format(Support.getString("TXTCONFIG_WIZ_RADB_NCHAR"),
                new Object[] { _ncharCollationName }));

            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] { _charRadioButton, _ncharRadioButton });

            _panel.add(_collationTextLabel, 0, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_charRadioButton, 0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_ncharRadioButton, 1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _panel.add(Box.createGlue(), 2, 5, 0, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue(), 0, 6, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init() throws SAException {
            //
            // Initialize components
            //
            if (_canChangeOwner) {
                // Users with a privilege from SYSPRIVS_OTHER_OWNER may pick any owner; others see
                // only the current user, with the popup blocked.
                final Set<SAUser> owners = _database.getUserSet().getOwners(false);

                for (SAUser owner : owners) {
                    _ownerComboBox.addItem(Support.createITU(owner));
                }

            } else {
                _ownerComboBox.addItem(Support.createITU(_database.getUserSet().getCurrentUser()));
                _ownerComboBox.setPopupAllowed(false);
            }
            // The current user is preselected in both cases so the owner field is never empty at
            // first.
            _ownerComboBox.setSelectedItem(_database.getCurrentUser());
            _charRadioButton.setSelected(true);

            //
            // Add listeners
            //
            _nameTextField.getDocument().addDocumentListener(this);
            _ownerComboBox.addPopupMenuListener(this);
            _charRadioButton.addItemListener(this);
            _ncharRadioButton.addItemListener(this);
        }


        //
        // {@linkplain SCPageController} Implementation
        //

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#enableComponents()
         */
        @Override
        public void enableComponents() {
            //
            // Enable/disable proceed buttons
            //
            boolean enable = (_nameTextField.getText().trim().length() > 0) && (_ownerComboBox.getSelectedIndex() != -1);
            setProceedButtonsEnabled(enable);
        }


        //
        // {@linkplain SQLAnyBaseWizardPageController} Implementation
        //

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#verifyOnDeactivation()
         */
        public boolean verifyOnDeactivation() {
            //
            // Warn the user if they selected a name that is a SQL reserved word
            //
            String name = _nameTextField.getText().trim();

            // A reserved word only brings a warning here; returning false keeps the user on the
            // page to change it.
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, name)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            return true;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#verify()
         */
        public boolean verify() {
            //
            // Verify that the name and owner field is valid and unique
            //
            String name = _nameTextField.getText().trim();
            String owner = _ownerComboBox.getSelectedString();
            // The display name combines name and owner, so the same name under a different owner
            // is not a duplicate.
            String displayName = SATextConfiguration.getDisplayName(name, owner);

            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            //
            // Check if the text configuration already exists.
            //
            try {
                // The lookup ignores case, so names differing only in letter case are treated as
                // duplicates.
                if (_database.getTextConfigurationSet().getObjectByNameIgnoreCase(displayName) != null) {
                    Support.showError(getJDialog(), Support.getString("TXTCONFIG_ERRM_NAME_AND_OWNER_EXISTS"));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
            } catch (final SAException ex) {
                Support.showSAException(getJDialog(), ex);
                return false;
            }

            // Name, owner and NCHAR flag are stored only after every check passes, so a rejected
            // page leaves the configuration unchanged.
            _textConfiguration.setName(name);
            _textConfiguration.setOwner(owner);
            // The NCHAR flag is stored here, and _areExternalTermBreakersAndPrefiltersAvailable
            // reads it on later pages, so it only reflects the radio button once this page has
            // been verified.
            _textConfiguration.setNchar(_ncharRadioButton.isSelected());

            return true;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources()
         */
        @Override
        public void releaseResources() {
            //
            // Remove page listeners
            //
            _nameTextField.getDocument().removeDocumentListener(this);
            _ownerComboBox.removePopupMenuListener(this);
            _charRadioButton.removeItemListener(this);
            _ncharRadioButton.removeItemListener(this);

            _nameTextLabel = null;
            _nameTextField = null;
            _ownerTextLabel = null;
            _ownerComboBox = null;
            _collationTextLabel = null;
            _charRadioButton = null;
            _ncharRadioButton = null;

            super.releaseResources();
        }


        //
        // Listener Implementations
        //

        /**
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void changedUpdate(DocumentEvent ev) {
            enableComponents();
        }

        /**
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void insertUpdate(DocumentEvent ev) {
            enableComponents();
        }

        /**
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void removeUpdate(DocumentEvent ev) {
            enableComponents();
        }

        /**
         * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
         */
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent ev) {
            if (ev.getSource() == _ownerComboBox) {
                // The popup listener is registered for every user, so this error is shown only
                // when owner changes are not allowed.
                if (!_canChangeOwner) {
                    Support.showError(
                        getJDialog(),
                        MessageText.format(
                            Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_TXTCONFIG"),
                            new Object[] { SAPluginCommand.buildSystemPrivilegeList(SYSPRIVS_OTHER_OWNER) }));
                }
            }
        }

        /**
         * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
         */
        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent ev) {
            // not implemented
        }

        /**
         * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
         */
        @Override
        public void popupMenuCanceled(PopupMenuEvent ev) {
            // not implemented
        }

        /**
         * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
         */
        @Override
        public void itemStateChanged(final ItemEvent ev) {
            Object source = ev.getSource();

            if ((source == _charRadioButton) || (source == _ncharRadioButton)) {
                // Switching between CHAR and NCHAR can change whether external term breakers and
                // prefilters are available, so the term breaker page is told to refresh.
                _termBreakerPage.setRefresh();
            }

            enableComponents();
        }
    }


    //
    // Term Breaker Page
    //

    protected class TermBreakerPage extends SQLAnyBaseWizardPageController implements ItemListener, ChangeListener,
        SybChangeNotificationListener, DocumentListener {

        //
        // Members
        //

        /**
         * Describes the role of term breakers.
         */
        protected SQLAnyMultiLineLabel _termBreakerMultiLineLabel;

        /**
         * Term breaker prompt.
         */
        protected SQLAnyLabel _termBreakerLabel;

        /**
         * Generic term breaker radio button.
         */
        protected SybRadioButton _genericRadioButton;

        /**
         * N-gram term breaker radio button.
         */
        protected SybRadioButton _ngramRadioButton;

        /**
         * Minimum term length prompt.
         */
        protected SQLAnyLabel _minimumTermLengthLabel;

        /**
         * Minimum term length spinner.
         */
        protected SQLAnyIntegerSpinner _minimumTermLengthSpinner;

        /**
         * Maximum term length prompt.
         */
        protected SQLAnyLabel _maximumTermLengthLabel;

        /**
         * Maximum term length spinner.
         */
        protected SQLAnyIntegerSpinner _maximumTermLengthSpinner;

        /**
         * Delineates the external term breaker check box and field.
         */
        protected SQLAnyMultiLineLabel _externalTermBreakerMultiLineLabel;

        /**
         * External term breaker check box.
         */
        protected SybCheckBox _externalTermBreakerCheckBox;

        /**
         * External term breaker text prompt.
         */
        protected SQLAnyLabel _externalTermBreakerTextLabel;

        /**
         * External term breaker text field.
         */
        protected SQLAnyTextField _externalTermBreakerTextField;

        /**
         * Describes the external term breaker text field.
         */
        protected SQLAnyMultiLineLabel _externalTermBreakerNoteMultiLineLabel;

        /**
         * {@code true} while reporting that CREATE EXTERNAL REFERENCE is required by a user attempting to use an external
         * term breaker.
         */
        protected boolean _isReportingCantUseExternal;


        //
        // Initialization
        //

        /**
         * Creates a TermBreakerPage.
         */
        protected TermBreakerPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_TXTCONFIG_WIZ, Support.getString("TXTCONFIG_WIZ_WIZT_TERM_BREAKER"),
                Support.getString("TXTCONFIG_WIZ_WIZD_TERM_BREAKER"));

            //
            // Layout the term breaker components
            //
            _termBreakerMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TXTCONFIG_WIZ_SENT_TERM_BREAKER"));
            _termBreakerLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_WIZ_QUEM_TERM_BREAKER"));
            _genericRadioButton = new SybRadioButton(Support.getString("TXTCONFIG_WIZ_RADB_GENERIC"));
            _ngramRadioButton = new SybRadioButton(Support.getString("TXTCONFIG_WIZ_RADB_NGRAM"));

            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] { _genericRadioButton, _ngramRadioButton });

            _panel.add(_termBreakerMultiLineLabel, 0, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_termBreakerLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            SQLAnyGridBagPanel termBreakerPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            termBreakerPanel.add(_genericRadioButton, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            termBreakerPanel.add(_ngramRadioButton, 1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _panel.add(termBreakerPanel, 0, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);

            //
            // Create and layout the spinners
            //
            _minimumTermLengthSpinner = new SQLAnyIntegerSpinner(1, 60);
            _minimumTermLengthLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_WIZ_QUEM_MINIMUM_TERM_LENGTH"));
            _minimumTermLengthLabel.setLabelFor(_minimumTermLengthSpinner);
            _panel.add(_minimumTermLengthLabel, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_minimumTermLengthSpinner, 0, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _maximumTermLengthSpinner = new SQLAnyIntegerSpinner(1, 60);
            _maximumTermLengthLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_WIZ_QUEM_MAXIMUM_TERM_LENGTH"));
            _maximumTermLengthLabel.setLabelFor(_maximumTermLengthSpinner);
            _panel.add(_maximumTermLengthLabel, 0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_maximumTermLengthSpinner, 0, 6, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            //
            // Layout the external term breaker components
            //
            SQLAnyGridBagPanel externalTermBreakerPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _externalTermBreakerMultiLineLabel = new SQLAnyMultiLineLabel(
                Support.getString("TXTCONFIG_WIZ_SENT_EXTERNAL_TERM_BREAKER"));
            _externalTermBreakerCheckBox = new SybCheckBox(
                Support.getString("TXTCONFIG_WIZ_CHKB_USE_EXTERNAL_TERM_BREAKER"));
            _externalTermBreakerCheckBox.setModel(new SybToggleButtonModel());

            externalTermBreakerPanel.add(_externalTermBreakerMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            externalTermBreakerPanel.add(_externalTermBreakerCheckBox, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

            _externalTermBreakerTextField = new SQLAnyTextField();
            _externalTermBreakerTextLabel = new SQLAnyLabel(
                Support.getString("TXTCONFIG_WIZ_SNTM_EXTERNAL_TERM_BREAKER_FUNC_AND_LIB"));
            _externalTermBreakerTextLabel.setLabelFor(_externalTermBreakerTextField);
            // The note shown depends on whether the database accepts the extended external name
            // syntax.
            _externalTermBreakerNoteMultiLineLabel = new SQLAnyMultiLineLabel(
                Support.getString(_database.isExternalNameExtendedSyntaxAvailable() ? "TXTCONFIG_NOTE_EXTERNAL_FUNCTION_AND_LIBRARY"
                    : "TXTCONFIG_NOTE_EXTERNAL_FUNCTION_AND_LIBRARY_VERSION_16"));

            externalTermBreakerPanel.add(_externalTermBreakerTextLabel, 0, 2, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
            externalTermBreakerPanel.add(_externalTermBreakerTextField, 0, 3, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT);
            externalTermBreakerPanel.add(_externalTermBreakerNoteMultiLineLabel, 0, 4, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT);

            _panel.add(externalTermBreakerPanel, 0, 7, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue(), 0, 8, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init() {
            //
            // Initialize components
            //
            _genericRadioButton.setSelected(true);
            _initTermBreakerAndMaximumTermLength();

            //
            // Add listeners
            //
            _genericRadioButton.addItemListener(this);
            _ngramRadioButton.addItemListener(this);
            _minimumTermLengthSpinner.addChangeListener(this);
            _maximumTermLengthSpinner.addChangeListener(this);

            _externalTermBreakerCheckBox.addItemListener(this);
            ((SybToggleButtonModel) _externalTermBreakerCheckBox.getModel()).addChangeNotificationListener(this);
            _externalTermBreakerTextField.getDocument().addDocumentListener(this);
        }

        public void refresh() {
            //
            // If the current text configuration does not support NCHAR external term breakers and filters,
            // ensure that the select state of the external term breaker and filter checkbox is 'off'
            //
            if (!_areExternalTermBreakersAndPrefiltersAvailable()) {
                // Clearing the check box keeps an external term breaker from being kept after the
                // user switches to a configuration that cannot use one.
                _externalTermBreakerCheckBox.setSelected(false);
            }
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#enableComponents()
         */
        @Override
        public void enableComponents() {
            //
            // Enable/disable user interface components
            //
            boolean isGeneric = _genericRadioButton.isSelected();
            boolean useExternalTermBreaker = _externalTermBreakerCheckBox.isSelected();
            boolean enableExternalTermBreaker = _areExternalTermBreakersAndPrefiltersAvailable();

            _minimumTermLengthLabel.setEnabled(isGeneric);
            _minimumTermLengthSpinner.setEnabled(isGeneric);
            // External term breaker controls are enabled only for the generic term breaker and
            // only when external use is available; the text field also needs the check box
            // selected.
            _externalTermBreakerMultiLineLabel.setEnabled(enableExternalTermBreaker && isGeneric);
            _externalTermBreakerCheckBox.setEnabled(enableExternalTermBreaker && isGeneric);
            _externalTermBreakerTextLabel.setEnabled(enableExternalTermBreaker && isGeneric && useExternalTermBreaker);
            _externalTermBreakerTextField.setEnabled(enableExternalTermBreaker && isGeneric && useExternalTermBreaker);
            _externalTermBreakerNoteMultiLineLabel.setEnabled(enableExternalTermBreaker && isGeneric
                && useExternalTermBreaker);
        }

        /**
         * Initializes the term breaker radio buttons and {@code _maximumTermLengthSpinner}.
         */
        protected void _initTermBreakerAndMaximumTermLength() {
            //
            // Determine a good default for the term breaker based on the character collation
            //
            TermBreaker initialTermBreaker = SACollation.isChinese(_charCollationName)
                || SACollation.isJapanese(_charCollationName)
                || SACollation.isKorean(_charCollationName) ? TermBreaker.NGRAM : TermBreaker.GENERIC;

            SybRadioButton initialTermBreakerRadioButton = ((initialTermBreaker == TermBreaker.NGRAM) ? _ngramRadioButton
                : _genericRadioButton);
            initialTermBreakerRadioButton.setSelected(true);

            //
            // Set the default maximum term length
            //
            _maximumTermLengthSpinner.setValue(initialTermBreaker.getDefaultMaximumTermLength(_charCollationName));
        }

        /**
         * Updates the maximum term length based on the selected term breaker.
         */
        protected void _updateMaximumTermLength() {
            TermBreaker termBreaker = (_ngramRadioButton.isSelected() ? TermBreaker.NGRAM : TermBreaker.GENERIC);
            _maximumTermLengthSpinner.setValue(termBreaker.getDefaultMaximumTermLength(_charCollationName));
        }

        /**
         * If one of the minimum or maximum term length fields is greater than the other, update the other so that the fields are consistent.
         *
         * @param  minimumTermLengthChanged {@code true} if and only if the minimum term length field changed, otherwise {@code false}.
         */
        protected void _updateOtherSpinnerIfRequired(boolean minimumTermLengthChanged) {
            // Both spinners are bounded to 1 through 60, so the casts to short cannot overflow.
            short minimum = (short) _minimumTermLengthSpinner.getIntValue();
            short maximum = (short) _maximumTermLengthSpinner.getIntValue();

            // For example, raising the minimum to 8 while the maximum is 5 lifts the maximum to 8;
            // lowering the maximum to 3 while the minimum is 5 drops the minimum to 3.
            if (minimumTermLengthChanged) {
                //
                // If the minimum value is now greater than the maximum, ensure the fields are consistent by
                // bumping the maximum
                //
                if (minimum > maximum) {
                    // Setting the maximum fires stateChanged again with the maximum as source; by
                    // then maximum equals minimum, so the recursion stops after one step.
                    _maximumTermLengthSpinner.setValue(minimum);
                }
            } else {
                //
                // If the maximum value is now less than the minimum, ensure the fields are consistent by
                // bumping the minimum
                //
                if (maximum < minimum) {
                    // Setting the minimum fires stateChanged again with the minimum as source; by
                    // then the two are equal, so no further change follows.
                    _minimumTermLengthSpinner.setValue(maximum);
                }
            }
        }


        //
        // {@linkplain SQLAnyBaseWizardPageController} Implementation
        //

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#verify()
         */
        public boolean verify() {
            //
            // Verify that an external term breaker was specified if the user is creating a generic text configuration.
            //
            if (_genericRadioButton.isSelected() && _externalTermBreakerCheckBox.isSelected()
                && (_externalTermBreakerTextField.getText().trim().length() == 0)) {

                Support.showError(getJDialog(), Support.getString("TXTCONFIG_ERRM_FUNCTION_AND_LIBRARY_NAME_EMPTY"));
                _externalTermBreakerTextField.requestFocusInWindow();
                return false;
            }

            return true;
        }

        /**
         * Apply the state of the page components to the text configuration being wizarded.
         *
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#deploy()
         */
        @Override
        public boolean deploy() {
            if (_genericRadioButton.isSelected()) {
                _textConfiguration.setTermBreaker(TermBreaker.GENERIC);
                // The minimum term length is only applied for the generic term breaker; the n-gram
                // branch leaves it unset.
                _textConfiguration.setMinTermLength((short) _minimumTermLengthSpinner.getIntValue());

                if (_areExternalTermBreakersAndPrefiltersAvailable()) {
                    //
                    // If using an external term breaker and the external term breaker is allowed,
                    // set the external term breaker
                    //
                    if (_externalTermBreakerCheckBox.isSelected()) {
                        _textConfiguration.setExternalTermBreaker(_externalTermBreakerTextField.getText().trim());
                    } else {
                        // A null external term breaker clears any value left from an earlier pass
                        // through this page.
                        _textConfiguration.setExternalTermBreaker(null);
                    }
                } else {
                    //
                    // If the external term breaker is not allowed, disregard it by setting it to {@code null}.
                    //
                    _textConfiguration.setExternalTermBreaker(null);
                }
            } else {
                _textConfiguration.setTermBreaker(TermBreaker.NGRAM);
            }
            // The maximum term length is applied for both term breakers.
            _textConfiguration.setMaxTermLength((short) _maximumTermLengthSpinner.getIntValue());

            return true;
        }

        /**
         * Overridden to skip the prefilter page if external term breakers and prefilters are not available.
         *
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#onWizardNext()
         */
        @Override
        public int onWizardNext() {
            // A result of -1 from the base class means the move is refused, and that refusal must
            // win over the page choice below.
            if (super.onWizardNext() == -1) {
                return -1;
            }
            // Returning the stop list index jumps over the prefilter page when external term
            // breakers and prefilters are unavailable, so PrefilterPage.deploy still runs its
            // unavailable branch only if the base class deploys skipped pages.
            return _areExternalTermBreakersAndPrefiltersAvailable() ? _prefilterPageIndex
                : _stoplistPageIndex;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources()
         */
        @Override
        public void releaseResources() {
            //
            // Remove listeners
            //
            _genericRadioButton.removeItemListener(this);
            _ngramRadioButton.removeItemListener(this);
            _minimumTermLengthSpinner.removeChangeListener(this);
            _maximumTermLengthSpinner.removeChangeListener(this);
            _externalTermBreakerCheckBox.removeItemListener(this);
            ((SybToggleButtonModel) _externalTermBreakerCheckBox.getModel()).removeChangeNotificationListener(this);
            _externalTermBreakerTextField.getDocument().removeDocumentListener(this);

            _termBreakerLabel = null;
            _genericRadioButton = null;
            _ngramRadioButton = null;
            _minimumTermLengthLabel = null;
            _minimumTermLengthSpinner = null;
            _maximumTermLengthLabel = null;
            _maximumTermLengthSpinner = null;
            _externalTermBreakerMultiLineLabel = null;
            _externalTermBreakerCheckBox = null;
            _externalTermBreakerTextLabel = null;
            _externalTermBreakerTextField = null;
            _externalTermBreakerNoteMultiLineLabel = null;

            super.releaseResources();
        }


        //
        // Listener Implementations
        //

        /**
         * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
         */
        @Override
        public void itemStateChanged(final ItemEvent ev) {
            Object source = ev.getSource();

            if ((source == _genericRadioButton) || (source == _ngramRadioButton)) {
                // Changing the term breaker resets the maximum term length to that breaker's
                // default for the character collation, discarding any value the user typed.
                _updateMaximumTermLength();
            }

            enableComponents();
        }

        /**
         * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
         */
        @Override
        public void stateChanged(ChangeEvent ev) {
            //
            // Ensure that the minimum and maximum term fields agree with each other. If they do not, adjust the
            // other field so that they are consistent.
            //
            _updateOtherSpinnerIfRequired(ev.getSource() == _minimumTermLengthSpinner);
        }

        /**
         * @see com.sybase.util.SybChangeNotificationListener#notifyChange(javax.swing.event.ChangeEvent)
         */
        @Override
        public boolean notifyChange(ChangeEvent ev) {
            //
            // If checking the "Use external term breaker" check box and the user doesn't have CREATE
            // EXTERNAL REFERENCE permission, report it and uncheck the box.
            //
            Object source = ev.getSource();

            if (source == _externalTermBreakerCheckBox.getModel()) {
                if (!_canUseExternal) {

                    // Guard against re-entry while the error is shown.
                    if (_isReportingCantUseExternal) {
                        return false;
                    }

                    try {
                        _isReportingCantUseExternal = true;

                        Support.showError(
                            getJDialog(),
                            MessageText.format(
                                Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_EXTERNAL_REFERENCE"),
                                new Object[] { SAPluginCommand.buildSystemPrivilegeList(SASystemPrivilege.CREATE_EXTERNAL_REFERENCE) }));

                        // Returning false vetoes the change, so the check box never becomes
                        // selected for a user lacking CREATE EXTERNAL REFERENCE.
                        return false;
                    } finally {
                        // The flag is cleared in finally so a failure while showing the error
                        // cannot leave every later change silently vetoed.
                        _isReportingCantUseExternal = false;
                    }
                }
            }

            //
            // Allow the change
            //
            return true;
        }

        /**
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void changedUpdate(DocumentEvent ev) {
            enableComponents();
        }

        /**
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void insertUpdate(DocumentEvent ev) {
            enableComponents();
        }

        /**
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void removeUpdate(DocumentEvent ev) {
            enableComponents();
        }
    }


    //
    // Prefilter Page
    //

    protected class PrefilterPage extends SQLAnyBaseWizardPageController implements ItemListener,
        SybChangeNotificationListener, DocumentListener {

        //
        // Members
        //

        /**
         * Delineates the external prefilter check box and text field.
         */
        protected SQLAnyMultiLineLabel _externalPrefilterMultiLineLabel = new SQLAnyMultiLineLabel(
            Support.getString("TXTCONFIG_WIZ_SENT_EXTERNAL_PREFILTER"));

        /**
         * Use external prefilter check box.
         */
        protected SybCheckBox _externalPrefilterCheckBox = new SybCheckBox(
            Support.getString("TXTCONFIG_WIZ_CHKB_USE_EXTERNAL_PREFILTER"));

        /**
         * Prompt for external prefilter text field.
         */
        protected SQLAnyLabel _externalPrefilterTextLabel;

        /**
         * External prefilter text field.
         */
        protected SQLAnyTextField _externalPrefilterTextField;

        /**
         * Describes the external prefilter text field.
         */
        protected SQLAnyMultiLineLabel _externalPrefilterNoteMultiLineLabel;

        /**
         * {@code true} while reporting that CREATE EXTERNAL REFERENCE is required by a user attempting to use an external
         * prefilter.
         */
        protected boolean _isReportingCantUseExternal;


        //
        // Initialization
        //

        /**
         * Creates a PrefilterPage.
         */
        protected PrefilterPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_TXTCONFIG_WIZ, Support.getString("TXTCONFIG_WIZ_WIZT_PREFILTER"),
                Support.getString("TXTCONFIG_WIZ_WIZD_PREFILTER"));

            //
            // Layout components
            //
            _externalPrefilterCheckBox.setModel(new SybToggleButtonModel());

            _panel.add(_externalPrefilterMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_externalPrefilterCheckBox, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

            _externalPrefilterTextField = new SQLAnyTextField();
            _externalPrefilterTextLabel = new SQLAnyLabel(
                Support.getString("TXTCONFIG_WIZ_SNTM_EXTERNAL_PREFILTER_FUNC_AND_LIB"));
            _externalPrefilterTextLabel.setLabelFor(_externalPrefilterTextField);
            // The note shown depends on whether the database accepts the extended external name
            // syntax.
            _externalPrefilterNoteMultiLineLabel = new SQLAnyMultiLineLabel(
                Support.getString(_database.isExternalNameExtendedSyntaxAvailable() ? "TXTCONFIG_NOTE_EXTERNAL_FUNCTION_AND_LIBRARY"
                    : "TXTCONFIG_NOTE_EXTERNAL_FUNCTION_AND_LIBRARY_VERSION_16"));

            _panel.add(_externalPrefilterTextLabel, 0, 2, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
            _panel.add(_externalPrefilterTextField, 0, 3, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT);
            _panel.add(_externalPrefilterNoteMultiLineLabel, 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT);
            _panel.add(Box.createGlue(), 0, 6, 0, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        /**
         * Initializes components.
         */
        protected void _init() {
            //
            // Add listeners
            //
            _externalPrefilterCheckBox.addItemListener(this);
            ((SybToggleButtonModel) _externalPrefilterCheckBox.getModel()).addChangeNotificationListener(this);
            _externalPrefilterTextField.getDocument().addDocumentListener(this);
        }


        //
        // {@linkplain SCPageController} Implementation
        //

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#enableComponents()
         */
        @Override
        public void enableComponents() {
            //
            // Enable/disable user interface components
            //
            boolean enable = _externalPrefilterCheckBox.isSelected();

            // The text label, field and note follow the check box, so an unchecked box leaves them
            // disabled.
            _externalPrefilterTextLabel.setEnabled(enable);
            _externalPrefilterTextField.setEnabled(enable);
            _externalPrefilterNoteMultiLineLabel.setEnabled(enable);
        }


        //
        // {@linkplain SQLAnyBaseWizardPageController} Implementation
        //

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#verify()
         */
        public boolean verify() {
            //
            // If external term breakers and prefilters are not available, then this page is skipped.
            //
            if (!_areExternalTermBreakersAndPrefiltersAvailable()) {
                return true;
            }

            //
            // Verify that an external prefilter was specified if one was selected.
            //
            if (_externalPrefilterCheckBox.isSelected() && (_externalPrefilterTextField.getText().trim().length() == 0)) {
                Support.showError(getJDialog(), Support.getString("TXTCONFIG_ERRM_FUNCTION_AND_LIBRARY_NAME_EMPTY"));
                _externalPrefilterTextField.requestFocusInWindow();
                return false;
            }

            return true;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#deploy()
         */
        @Override
        public boolean deploy() {
            //
            // If external term breakers and prefilters are not available, then this page is skipped.
            //
            if (_areExternalTermBreakersAndPrefiltersAvailable()) {
                //
                // If an external prefilter is allowed and one was chosen, set it.
                //
                if (_externalPrefilterCheckBox.isSelected()) {
                    _textConfiguration.setExternalPrefilter(_externalPrefilterTextField.getText().trim());
                } else {
                    _textConfiguration.setExternalPrefilter(null);
                }
            } else {
                //
                // If the external prefilter is not allowed, disregard it by setting it to {@code null}.
                //
                _textConfiguration.setExternalPrefilter(null);
            }

            return true;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources()
         */
        @Override
        public void releaseResources() {
            //
            // Remove listeners
            //
            _externalPrefilterCheckBox.removeItemListener(this);
            ((SybToggleButtonModel) _externalPrefilterCheckBox.getModel()).removeChangeNotificationListener(this);
            _externalPrefilterTextField.getDocument().removeDocumentListener(this);

            _externalPrefilterMultiLineLabel = null;
            _externalPrefilterCheckBox = null;
            _externalPrefilterTextLabel = null;
            _externalPrefilterTextField = null;
            _externalPrefilterNoteMultiLineLabel = null;

            super.releaseResources();
        }


        //
        // Listener Implementations
        //

        /**
         * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
         */
        @Override
        public void itemStateChanged(ItemEvent ev) {
            enableComponents();
        }

        /**
         * @see com.sybase.util.SybChangeNotificationListener#notifyChange(javax.swing.event.ChangeEvent)
         */
        @Override
        public boolean notifyChange(ChangeEvent ev) {
            //
            // If checking the "Use external prefilter" check box and the user doesn't have CREATE
            // EXTERNAL REFERENCE permission, report it and uncheck the box.
            //
            Object source = ev.getSource();

            if (source == _externalPrefilterCheckBox.getModel()) {
                if (!_canUseExternal) {

                    // Guard against re-entry while the error is shown.
                    if (_isReportingCantUseExternal) {
                        return false;
                    }

                    try {
                        _isReportingCantUseExternal = true;

                        Support.showError(
                            getJDialog(),
                            MessageText.format(
                                Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_EXTERNAL_REFERENCE"),
                                new Object[] { SAPluginCommand.buildSystemPrivilegeList(SASystemPrivilege.CREATE_EXTERNAL_REFERENCE) }));

                        // Returning false vetoes the change, so the check box never becomes
                        // selected for a user lacking CREATE EXTERNAL REFERENCE.
                        return false;
                    } finally {
                        _isReportingCantUseExternal = false;
                    }
                }
            }

            //
            // Allow the change
            //
            return true;
        }

        /**
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void changedUpdate(DocumentEvent ev) {
            enableComponents();
        }

        /**
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void insertUpdate(DocumentEvent ev) {
            enableComponents();
        }

        /**
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void removeUpdate(DocumentEvent ev) {
            enableComponents();
        }
    }


    //
    // Stop List Page
    //

    /**
     * Manages the stop list.
     */
    protected class StoplistPage extends SQLAnyBaseWizardPageController {

        //
        // Members
        //

        /**
         * Stop list prompt.
         */
        protected SQLAnyLabel _stoplistLabel;

        /**
         * Stop list text area.
         */
        protected SQLAnyTextArea _stoplistTextArea;


        //
        // Initialization
        //

        /**
         * Creates a StoplistPage.
         */
        protected StoplistPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_TXTCONFIG_WIZ, Support.getString("TXTCONFIG_WIZ_WIZT_STOPLIST"),
                Support.getString("TXTCONFIG_WIZ_WIZD_STOPLIST"));

            _init();
        }

        /**
         * Initializes components.
         */
        protected void _init() {
            //
            // Layout components
            //
            _stoplistTextArea = new SQLAnyTextArea();
            _stoplistTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));

            _stoplistLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_WIZ_SNTM_STOPLIST"));
            _stoplistLabel.setLabelFor(_stoplistTextArea);

            _panel.add(_stoplistLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_stoplistTextArea.getScrollPane(), 0, 1, 0, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
        }


        //
        // Stoplist Text Parser
        //

        /**
         * Tokenizes the text block containing the stoplist into a set of words.
         *
         * @param  stoplistString The string to convert into a set.
         * @return                A set containing the words from {@code stoplistString}.
         */
        protected Set<String> _convertStoplistStringToSet(String stoplistString) {
            // A null, empty or whitespace-only stop list gives an empty set rather than a set
            // holding an empty word.
            if ((stoplistString == null) || stoplistString.trim().isEmpty()) {
                return Collections.emptySet();
            }

            // A LinkedHashSet drops repeated words while keeping the order they were typed, so
            // "the a the" becomes [the, a].
            Set<String> stoplistSet = new LinkedHashSet<String>();
            // The default delimiters split on spaces, tabs and line breaks, so words may be
            // entered on one line or several.
            StringTokenizer tokenizer = new StringTokenizer(stoplistString);

            while (tokenizer.hasMoreTokens()) {
                stoplistSet.add(tokenizer.nextToken());
            }

            return stoplistSet;
        }


        //
        // {@linkplain SQLAnyBaseWizardPageController} Implementation
        //

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#deploy()
         */
        @Override
        public boolean deploy() {
            //
            // Set the stop list
            //
            _textConfiguration.setStoplist(_convertStoplistStringToSet(_stoplistTextArea.getText()));

            return true;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources()
         */
        @Override
        public void releaseResources() {
            _stoplistLabel = null;
            _stoplistTextArea = null;
            super.releaseResources();
        }
    }


    //
    // Comment Page
    //

    protected class CommentPage extends SQLAnyBaseWizardPageController {

        //
        // Members
        //

        /**
         * Comment label.
         */
        protected SQLAnyLabel _commentTextLabel;

        /**
         * The comment.
         */
        protected SQLAnyTextArea _commentTextArea;


        //
        // Initialization
        //

        /**
         * Creates a CommentPage.
         */
        protected CommentPage(SCDialogSupport dialogSupport) {
            // The last argument holds the page's layout flags.
            super(dialogSupport, ICON_TXTCONFIG_WIZ, Support.getString("TXTCONFIG_WIZ_WIZT_COMMENT"),
                Support.getString("TXTCONFIG_WIZ_WIZD_COMMENT"), 16777312);

            //
            // Layout the comment components
            //
            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));

            _commentTextLabel = new SQLAnyLabel(Support.getString("TXTCONFIG_WIZ_SNTM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);

            _panel.add(_commentTextLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 1, 1, 0, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
        }


        //
        // {@linkplain SQLAnyBaseWizardPageController} Implementation
        //

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#deploy()
         */
        @Override
        public boolean deploy() {
            // The comment is stored untrimmed, exactly as typed.
            _textConfiguration.setComment(_commentTextArea.getText());
            return true;
        }

        /**
         * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController#releaseResources()
         */
        @Override
        public void releaseResources() {
            _commentTextLabel = null;
            _commentTextArea = null;
            super.releaseResources();
        }
    }
}
