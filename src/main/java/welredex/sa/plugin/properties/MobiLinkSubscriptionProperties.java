/*
 * Shows a modal, resizable properties dialog for a MobiLink subscription with three tabs: General,
 * Connection and Extended Options. showDialog builds the dialog support, creates this controller
 * and renders it. The constructor sets up a MobiLinkSettingsEditor only when the database's
 * SYSSYNC is selectable, and the pages share that editor, the subscription and its database
 * through the outer instance. The General page's deploy sets the name and script version on the
 * subscription, and the dialog's deploy copies connection type, connect string and extended
 * options from the editor before calling modify. Edits on any page mark it modified through
 * document or settings-change listeners, cancel reverts the subscription, and releaseResources
 * destroys the editor and drops the shared references.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAMobiLinkSubscription;
import welredex.sa.SAPublication;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsChangeEvent;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsChangeListener;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Definition for the property dialog for SQL Anywhere subscriptions.
 */
public class MobiLinkSubscriptionProperties extends SQLAnyBasePropertiesDialogController {

    /**
     * Displays the properties dialog for a MobiLink subscription.
     *
     * @param   window     Parent for the dialog
     * @param   subscription SAMobiLinkSubscription for which properties are shown
     *
     * @return  the result of rendering the dialog, or false if it could not be created
     */
    public static boolean showDialog(final Window window, final SAMobiLinkSubscription subscription) {
        // The controller constructor can throw SAException because the General page reads the
        // database's subscription set while it is built; in that case the error is reported
        // against the parent window and false is returned without rendering anything.
        SCDialogSupport dialogSupport = Support.createDialogSupport(window);
        try {
            dialogSupport.setDialogController(new MobiLinkSubscriptionProperties(dialogSupport, subscription));
        } catch (SAException e) {
            Support.handleSAException(window, e);
            return false;
        }

        // The title is a localized pattern with the subscription's display name as its only
        // argument; deploy applies the same format again after saving, so a renamed subscription
        // shows its new name.
        dialogSupport.setTitle(MessageText.format(Support.getString("MLSUB_PROP_WINT"), new Object[]{subscription.getDisplayName()}));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    /**
     * Subscription being edited, shared by the outer dialog and all three pages; it is nulled in
     * releaseResources, so nothing may use it after release.
     */
    protected SAMobiLinkSubscription _mobiLinkSubscription;
    protected SADatabase _database;
    /**
     * Fixed once in the constructor; when false, _settingsEditor stays null and the Connection and
     * Extended Options pages show a privileges warning in place of editor pages.
     */
    protected boolean _hasSettingsEditor;
    protected MobiLinkSettingsEditor _settingsEditor;

    /**
     * Creates an instance of this class.
     *
     * @param   dialogSupport The SCDialogSupport
     * @param   subscription SAMobiLinkSubscription for which properties are changed
     *
     * @throws  SAException A database error occurred
     */
    protected MobiLinkSubscriptionProperties(final SCDialogSupport dialogSupport, final SAMobiLinkSubscription subscription) throws SAException {
        // The base class gets an array of three empty slots that are filled below; the settings
        // editor must be created first because the Connection and Extended Options page
        // constructors read its pages from _settingsEditor.
        super(dialogSupport, new SCPageController[3]);

        _mobiLinkSubscription = subscription;
        _database = subscription.getDatabase();
        _hasSettingsEditor = _database.isSYSSYNCSelectable();
        if (_hasSettingsEditor) {
            _settingsEditor = new MobiLinkSettingsEditor(_mobiLinkSubscription);
        }

        // GeneralPage's constructor loads the script versions and subscription values from the
        // database, so a database error there propagates out of this constructor as SAException.
        _pageControllers[0] = new GeneralPage(dialogSupport);
        _pageControllers[1] = new ConnectionPage(dialogSupport);
        _pageControllers[2] = new ExtendedOptionsPage(dialogSupport);
    }

    /**
     * {@inheritDoc}
     */
    public boolean deploy() {
        try {
            // Editor values are copied only when an editor exists; without one, modify still runs
            // and saves whatever the General page set on the subscription.
            if (_hasSettingsEditor) {
                _mobiLinkSubscription.setServerConnType(_settingsEditor.getServerConnType());
                _mobiLinkSubscription.setServerConnect(_settingsEditor.getServerConnect());
                _mobiLinkSubscription.setOptions(_settingsEditor.getExtendedOptions());
            }
            _mobiLinkSubscription.modify();

            // The modified state is cleared only after modify succeeds; on SAException the error
            // is shown over the dialog, false is returned and the modified state is left
            // untouched.
            clearModified();
            _dialogSupport.setTitle(MessageText.format(Support.getString("MLSUB_PROP_WINT"), new Object[]{_mobiLinkSubscription.getDisplayName()}));
            return true;
        } catch (SAException saException) {
            Support.showSAException(getJDialog(), saException);
            return false;
        }
    }

    /**
     * Makes sure that changes to underlying objects are reverted before dialog closes.
     * 
     * @return always true
     */
    public boolean cancel() {
        // Reverting the subscription here keeps values set on it by the pages' deploy methods from
        // staying on the shared object once the dialog is cancelled.
        _mobiLinkSubscription.revert();
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void releaseResources() {
        // The null check covers databases without SYSSYNC access, where no editor was built; the
        // editor is destroyed before the references are dropped and the base class releases last.
        if (_settingsEditor != null) {
            _settingsEditor.destroy();
        }

        _mobiLinkSubscription = null;
        _database = null;
        _settingsEditor = null;

        super.releaseResources();
    }

    /**
     * Page controller for the General page.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener {
        /**
         * Each row pairs a caption label (the "TextLabel" fields) with a value label; only the
         * name field and the script version combo box accept input.
         */
        protected SQLAnyLabel _iconLabel;
        protected SQLAnyTextField _nameTextField;
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _publicationTextLabel;
        protected SQLAnyLabel _publicationLabel;
        protected SQLAnyLabel _mobiLinkUserTextLabel;
        protected SQLAnyLabel _mobiLinkUserLabel;
        protected SQLAnyLabel _scriptVersionTextLabel;
        protected SQLAnyComboBox<String> _scriptVersionComboBox;
        protected SQLAnyLabel _lastDownloadTimeTextLabel;
        protected SQLAnyLabel _lastDownloadTimeLabel;
        protected SQLAnyLabel _lastUploadTimeTextLabel;
        protected SQLAnyLabel _lastUploadTimeLabel;
        protected SQLAnyLabel _generationNumberTextLabel;
        protected SQLAnyLabel _generationNumberLabel;

        /**
         * Creates an instance of this class.
         *
         * @param   dialogSupport The SCDialogSupport
         *
         * @throws  SAException A database error occurred
         */
        protected GeneralPage(final SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport, Support.getString("TABP_GENERAL"));
            _iconLabel = new SQLAnyLabel();
            _nameTextField = new SQLAnyTextField();
            // Rows are numbered by the third argument: 0 icon and name, 1 separator, 2 type, 3
            // publication, 4 subscriber, 5 script version, 6 separator, 7 to 9 download time,
            // upload time and generation number, 10 glue.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _publicationTextLabel = new SQLAnyLabel(Support.getString("LABC_PUBLICATION"));
            _publicationLabel = new SQLAnyLabel();
            _panel.add(_publicationTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_publicationLabel, 1, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _mobiLinkUserTextLabel = new SQLAnyLabel(Support.getString("LABC_SUBSCRIBER"));
            _mobiLinkUserLabel = new SQLAnyLabel();
            _panel.add(_mobiLinkUserTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_mobiLinkUserLabel, 1, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _scriptVersionComboBox = new SQLAnyComboBox<String>();
            // Editable so a version not in the list can be typed; deploy reads the editor's text
            // rather than the selected item, so a typed value is what gets saved.
            _scriptVersionComboBox.setEditable(true);
            _scriptVersionTextLabel = new SQLAnyLabel(Support.getString("MLSUB_PROP_LBCM_SCRIPT_VERSION"));
            _scriptVersionTextLabel.setLabelFor(_scriptVersionComboBox);
            _panel.add(_scriptVersionTextLabel, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_scriptVersionComboBox, 1, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _lastDownloadTimeTextLabel = new SQLAnyLabel(Support.getString("LABC_LAST_DOWNLOAD_TIME"));
            _lastDownloadTimeLabel = new SQLAnyLabel();
            _panel.add(_lastDownloadTimeTextLabel, 0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_lastDownloadTimeLabel, 1, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _lastUploadTimeTextLabel = new SQLAnyLabel(Support.getString("LABC_LAST_UPLOAD_TIME"));
            _lastUploadTimeLabel = new SQLAnyLabel();
            _panel.add(_lastUploadTimeTextLabel, 0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_lastUploadTimeLabel, 1, 8, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _generationNumberTextLabel = new SQLAnyLabel(Support.getString("LABC_GENERATION_NUMBER"));
            _generationNumberLabel = new SQLAnyLabel();
            _panel.add(_generationNumberTextLabel, 0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_generationNumberLabel, 1, 9, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // The glue row carries all extra height and width, which keeps the rows above pinned
            // to the top when the resizable dialog grows.
            _panel.add(Box.createGlue(), 0, 10, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            // Called last because it fills the components created above.
            _init();
        }

        /**
         * Initializes the general properties page.
         *
         * @throws  SAException A database error occurred
         */
        protected void _init() throws SAException {
            String savedScriptVersion;

            // The saved version is read before the list is filled and is later put into both the
            // editor and the selection, so a version missing from the database's list still shows
            // in the field.
            savedScriptVersion = _mobiLinkSubscription.getScriptVersion();
            for (String scriptVersion : _database.getMobiLinkSubscriptionSet().getScriptVersions()) {
                _scriptVersionComboBox.addItem(scriptVersion);
            }

            _iconLabel.setIcon(_mobiLinkSubscription.getLargeIcon());
            _nameTextField.setText(_mobiLinkSubscription.getDisplaySubscriptionName());
            _typeLabel.setText(_mobiLinkSubscription.getDisplayType());
            // The publication is shown through SAPublication's static helper from its name and
            // owner rather than loading the publication object.
            _publicationLabel.setText(SAPublication.getDisplayName(_mobiLinkSubscription.getPublicationName(), _mobiLinkSubscription.getPublicationOwner()));
            _mobiLinkUserLabel.setText(_mobiLinkSubscription.getUserName());
            _scriptVersionComboBox.getEditor().setItem(savedScriptVersion);
            _scriptVersionComboBox.setSelectedItem(savedScriptVersion);
            _lastDownloadTimeLabel.setText(SQLAnyUtils.getDisplayTimestamp(_mobiLinkSubscription.getLastDownloadTime(), true));
            _lastUploadTimeLabel.setText(SQLAnyUtils.getDisplayTimestamp(_mobiLinkSubscription.getLastUploadTime(), true));
            _generationNumberLabel.setText(SQLAnyUtils.toString(_mobiLinkSubscription.getGenerationNumber()));

            // Listeners are attached only after every field is filled, so the setText and setItem
            // calls above do not mark the page modified when the dialog opens.
            _nameTextField.getDocument().addDocumentListener(this);
            ((JTextComponent)_scriptVersionComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(this);
        }

        /**
         * {@inheritDoc}
         */
        public boolean verify() {
            String oldName;
            String newName;

            // The stored name is compared case-sensitively with the trimmed input; renaming "Sub1"
            // to "SUB1" therefore counts as a change and goes through the checks below.
            oldName = _mobiLinkSubscription.getSubscriptionName();
            newName = _nameTextField.getText().trim();

            // Name not changed
            if (oldName.equals(newName)) {
                return true;
            }

            // 0 length
            if (newName.length() == 0) {
                // Reached for blank input too, since "   " trims to an empty string.
                Support.showError(getJDialog(), Support.getString("MLSUB_ERRM_NAME_EMPTY"));
                _nameTextField.requestFocusInWindow();
                return false;
            }

            // invalid identifier or reserved word
            if (Support.errorIfIdentifierInvalid(getJDialog(), _mobiLinkSubscription.getDatabase(), newName)) {
                _nameTextField.requestFocusInWindow();
                return false;
            } else if (Support.warnIfSQLReservedWord(getJDialog(), _mobiLinkSubscription.getDatabase(), newName)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            // check if name already exists (case insensitive)
            try {
                long currentMobiLinkSubscriptionSyncID;
                SAMobiLinkSubscription mobiLinkSubscription;

                // Other subscriptions are compared case-insensitively, and the current one is
                // recognized by sync id rather than by name, so the case-only rename "Sub1" to
                // "SUB1" passes while "Orders" is rejected if a different subscription is named
                // "orders".
                currentMobiLinkSubscriptionSyncID = _mobiLinkSubscription.getSyncId();
                for (Object object : _database.getMobiLinkSubscriptionSet().getObjects()) {
                    mobiLinkSubscription = (SAMobiLinkSubscription)object;
                    if (mobiLinkSubscription.getSyncId() != currentMobiLinkSubscriptionSyncID) {
                        if (mobiLinkSubscription.getSubscriptionName().equalsIgnoreCase(newName)) {
                            Support.showError(getJDialog(), Support.getString("MLSUB_ERRM_NAME_EXISTS"));
                            _nameTextField.requestFocusInWindow();
                            return false;
                        }
                    }
                }
            } catch (SAException saException) {
                // A failure loading the subscription set fails verification after the exception is
                // shown over the dialog.
                Support.showSAException(getJDialog(), saException);
                return false;
            }

            return true;
        }

        /**
         * {@inheritDoc}
         */
        public boolean deploy() {
            // Both values are trimmed as in verify, so the saved name is exactly the one that was
            // checked; the script version comes from the editor item, so typed text counts even if
            // it was never selected.
            _mobiLinkSubscription.setSubscriptionName(_nameTextField.getText().trim());
            _mobiLinkSubscription.setScriptVersion(_scriptVersionComboBox.getEditor().getItem().toString().trim());
            return true;
        }

        /**
         * {@inheritDoc}
         */
        public void onInitDialog() {
            // The privileges warning for the properties command is added to this page's panel
            // before the base class initializes the dialog.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel,
                                                                          SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _mobiLinkSubscription));
            super.onInitDialog();
        }


        /**
         * {@inheritDoc}
         */
        public boolean onSetActive() {
            // Each time this page becomes active, the settings editor's parent window is set to
            // this dialog, and only when the editor exists.
            if (_hasSettingsEditor) {
                _settingsEditor.setParentWindow(getJDialog());
            }
            return super.onSetActive();
        }

        /**
         * Shows the help for this page.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_MLSUB_PROP_GENERAL", _dialogSupport);
        }

        /**
         * {@inheritDoc}
         */
        public void releaseResources() {
            // Listeners are removed before the components are nulled, because the documents are
            // reached through those components.
            _nameTextField.getDocument().removeDocumentListener(this);
            ((JTextComponent)_scriptVersionComboBox.getEditor().getEditorComponent()).getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _nameTextField = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _publicationTextLabel = null;
            _publicationLabel = null;
            _mobiLinkUserTextLabel = null;
            _mobiLinkUserLabel = null;
            _scriptVersionTextLabel = null;
            _scriptVersionComboBox = null;
            _lastDownloadTimeTextLabel = null;
            _lastDownloadTimeLabel = null;
            _lastUploadTimeTextLabel = null;
            _lastUploadTimeLabel = null;
            _generationNumberTextLabel = null;
            _generationNumberLabel = null;

            super.releaseResources();
        }

        /**
         * {@inheritDoc}
         */
        public void changedUpdate(DocumentEvent documentEvent) {
            // Every kind of document change, in the name field or the script version editor, marks
            // the page modified; typing and deleting both count.
            setModified(true);
        }

        /**
         * {@inheritDoc}
         */
        public void insertUpdate(DocumentEvent documentEvent) {
            setModified(true);
        }

        /**
         * {@inheritDoc}
         */
        public void removeUpdate(DocumentEvent documentEvent) {
            setModified(true);
        }
    }

    /**
     * Page controller for the Connection page.
     */
    protected class ConnectionPage extends SQLAnyBasePropertiesPageController implements MobiLinkSettingsChangeListener {
        /**
         * Exactly one of these two is set, depending on _hasSettingsEditor; the other stays null.
         */
        protected MobiLinkSettingsEditor.Page _editorConnectionPage;
        protected InsufficientPrivilegesWarningBox _warningBox;

        /**
         * Creates an instance of this object.
         *
         * @param dialogSupport The SCDialogSupport
         */
        protected ConnectionPage(final SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_CONNECTION"));
            // With an editor, its connection page fills the whole panel; otherwise a warning
            // naming the required privileges is shown above a 450 by 100 rigid area that holds the
            // page open at a usable size.
            if (_hasSettingsEditor) {
                _editorConnectionPage = _settingsEditor.getConnectionPage();
                _panel.add(_editorConnectionPage, 0, 0, 0, 0, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            SQLAnyPanelConstants.INSETS_NONE);
            } 
            else {
                _warningBox = new InsufficientPrivilegesWarningBox(getJDialog(),
                                                            Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTIES"), 
                                                            MobiLinkSettingsEditor.getRequiredPrivilegesMessage(_database));
                _panel.add(_warningBox, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            SQLAnyPanelConstants.INSETS);
                _panel.add(Box.createRigidArea(new Dimension(450, 100)), 0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            SQLAnyPanelConstants.INSETS_NONE);
            }
            // Registration depends on the same flag, so it only runs when _editorConnectionPage is
            // non-null.
            if (_hasSettingsEditor) {
                _editorConnectionPage.addSettingsChangeListener(this);
            }
        }

        /**
         * {@inheritDoc}
         */
        public boolean verify() {
            // Without an editor nothing on this page can change, so it always passes.
            if (!_hasSettingsEditor) {
                return true;
            }
            return _editorConnectionPage.verify();
        }

        /**
         * Shows the help for this page.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_MLSUB_PROP_CONNECTION", _dialogSupport);
        }

        /**
         * {@inheritDoc}
         */
        public void releaseResources() {
            // Guarded by the flag because _editorConnectionPage is null when no editor was built.
            if (_hasSettingsEditor) {
                _editorConnectionPage.removeSettingsChangeListener(this);
            }
            _editorConnectionPage = null;
            _warningBox = null;
            super.releaseResources();
        }

        /**
         * {@inheritDoc}
         */
        public void valueChanged(final MobiLinkSettingsChangeEvent changeEvent) {
            // Any change reported by the editor's connection page marks this page modified.
            setModified(true);
        }
    }

    /**
     * Page controller for the Extended Options page.
     */
    protected class ExtendedOptionsPage extends SQLAnyBasePropertiesPageController implements MobiLinkSettingsChangeListener {
        /**
         * As on the Connection page, exactly one of these two is set, chosen by
         * _hasSettingsEditor.
         */
        protected MobiLinkSettingsEditor.Page _editorExtendedOptionsPage;
        protected InsufficientPrivilegesWarningBox _warningBox;

        /**
         * Creates an instance of this object.
         *
         * @param   dialogSupport The SCDialogSupport
         */
        protected ExtendedOptionsPage(final SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_EXTENDED_OPTIONS"));
            // Hosts the editor's extended options page, whose values reach the subscription
            // through getExtendedOptions in the dialog's deploy; without an editor, the same
            // warning and rigid area as on the Connection page are shown.
            if (_hasSettingsEditor) {
                _editorExtendedOptionsPage = _settingsEditor.getExtendedOptionsPage();
                _panel.add(_editorExtendedOptionsPage, 0, 0, 0, 0, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                           SQLAnyPanelConstants.INSETS_NONE);
            } 
            else {
                _warningBox = new InsufficientPrivilegesWarningBox(getJDialog(),
                                                            Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_PROPERTIES"), 
                                                            MobiLinkSettingsEditor.getRequiredPrivilegesMessage(_database));
                _panel.add(_warningBox, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            SQLAnyPanelConstants.INSETS);
                _panel.add(Box.createRigidArea(new Dimension(450, 100)), 0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                            SQLAnyPanelConstants.INSETS_NONE);
            }
            // Registers for change events only when the editor page exists.
            if (_hasSettingsEditor) {
                _editorExtendedOptionsPage.addSettingsChangeListener(this);
            }
        }

        /**
         * {@inheritDoc}
         */
        public boolean verify() {
            // With no editor there are no options to check, so verification passes.
            if (!_hasSettingsEditor) {
                return true;
            }
            return _editorExtendedOptionsPage.verify();
        }

        /**
         * Shows the help for this page.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_MLSUB_PROP_OPTIONS", _dialogSupport);
        }

        /**
         * {@inheritDoc}
         */
        public void releaseResources() {
            // Removing the listener only when the flag is set avoids a call on the null page.
            if (_hasSettingsEditor) {
                _editorExtendedOptionsPage.removeSettingsChangeListener(this);
            }
            _editorExtendedOptionsPage = null;
            _warningBox = null;
            super.releaseResources();
        }

        /**
         * {@inheritDoc}
         */
        public void valueChanged(final MobiLinkSettingsChangeEvent changeEvent) {
            // Any change reported by the editor's extended options page marks this page modified.
            setModified(true);
        }
    }
}
