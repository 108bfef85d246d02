/*
 * Shows a modal dialog that copies an existing text configuration under a new name and owner. The
 * static showDialog builds the controller. The controller takes the database from the parent
 * container and checks once whether the user may create objects for other owners. Its single
 * DialogPage shows the original name and owner as read-only labels, and offers an editable name
 * field and an owner combo box for the copy. Edits to the name field switch the OK button on or
 * off. deploy validates the name, rejects a clash with the chosen owner's existing configurations,
 * creates the copy, places it in the folder where applicable and hands it back through the output
 * parameter.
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
import welredex.sa.SATextConfiguration;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TextConfigurationSetTC;
import welredex.sa.plugin.wizards.TextConfigurationWizard;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The dialog used to duplicate text configurations.
 */
public class TextConfigurationDuplicateDialog extends SQLAnyBaseDialogController {

    protected SATextConfiguration _textConfiguration;
    protected TextConfigurationSetTC _textConfigurationSetTC;
    protected SADatabase _database;
    /**
     * Receives the created configuration, and is written only on deploy's success path.
     */
    protected OutputParm<SQLAnySemanticObject> _newObject;
    /**
     * Computed once in the constructor; it decides whether the owner combo lists every owner or
     * only the current user, and whether opening its popup reports missing privileges.
     */
    protected boolean _canChangeOwner;

    /**
     * Shows the text configuration duplicate dialog.
     * 
     * @param parent
     *            the parent of the dialog
     * @param textConfiguration
     *            the text configuration to duplicate
     * @param textConfigurationSetTC
     *            the parent container
     * @param newObject
     *            an output parameter returning the newly-created object
     * @return true if the dialog was confirmed, false otherwise
     */
    static public boolean showDialog(Window parent,
            SATextConfiguration textConfiguration,
            TextConfigurationSetTC textConfigurationSetTC,
            OutputParm<SQLAnySemanticObject> newObject) {
        // The support object exists before the controller, because the controller and its page are
        // built against it.
        SCDialogSupport support = Support.createDialogSupport(parent);
        try {
            // Building the controller reads privileges and users from the database, so an
            // SAException here is reported against the parent and the dialog is never rendered.
            support.setDialogController(new TextConfigurationDuplicateDialog(
                    support, textConfiguration, textConfigurationSetTC, newObject));
        } catch (SAException sae) {
            Support.handleSAException(parent, sae);
            return false;
        }
        support.setTitle(Support
                .getString("TXTCONFIG_DUP_DLG_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        // The value from render becomes the method's result, which the documented contract
        // describes as true when confirmed.
        return support.render();
    }

    protected TextConfigurationDuplicateDialog(SCDialogSupport support,
            SATextConfiguration textConfiguration,
            TextConfigurationSetTC textConfigurationSetTC,
            OutputParm<SQLAnySemanticObject> newObject)
            throws SAException {
        // A one-slot page array is passed to the superclass and filled at the end of the
        // constructor.
        super(support, new SCPageController[1]);
        _textConfiguration = textConfiguration;
        _textConfigurationSetTC = textConfigurationSetTC;
        _database = _textConfigurationSetTC.getDatabaseTC().getDatabase();
        _newObject = newObject;
        // True when any privilege in SYSPRIVS_OTHER_OWNER is exercisable, which allows the copy to
        // be owned by another user.
        _canChangeOwner = _database
                .areAnyExercisable(TextConfigurationWizard.SYSPRIVS_OTHER_OWNER);

        // The page must be built after every field above is assigned, because its constructor
        // calls _init, which reads _textConfiguration, _database and _canChangeOwner.
        _pageControllers[0] = new DialogPage(support);
    }

    /**
     * Drops the references to the model objects and the output slot before the superclass cleanup
     * runs.
     */
    public void releaseResources() {
        _textConfiguration = null;
        _textConfigurationSetTC = null;
        _database = null;
        _newObject = null;
        super.releaseResources();
    }

    /**
     * The dialog's only page, which listens to the name field's document to update the OK button
     * and to the owner combo's popup to explain missing privileges.
     */
    protected class DialogPage extends SQLAnyBasePageController implements
            DocumentListener, PopupMenuListener {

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

        protected DialogPage(SCDialogSupport support) throws SAException {
            super(support);
            // The icon sits alone at column 0 in row 0 and is anchored north, while the two group
            // panels fill columns 1 onward in rows 0 and 1.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTH, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // Create the panel for the original text configuration.

            _originalPanel = new SQLAnyGroupBoxGridBagPanel(Support
                    .getString("TPNL_ORIGINAL"));

            _originalNameTextLabel = new SQLAnyLabel(Support
                    .getString("LABC_NAME"));
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel, 0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(_originalNameLabel, 1, 0, GridBagConstraints.REMAINDER, 1, 0.0,
                    0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);

            _originalOwnerTextLabel = new SQLAnyLabel(Support
                    .getString("LABC_OWNER"));
            _originalOwnerLabel = new SQLAnyLabel();
            _originalPanel.add(_originalOwnerTextLabel, 0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _originalPanel.add(_originalOwnerLabel, 1, 1, GridBagConstraints.REMAINDER, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // horizontal glue that takes up the remaining width
            _originalPanel.add(Box.createGlue(), 3, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // A horizontal weight of 1.0 with HORIZONTAL fill lets the original panel stretch as
            // the resizable dialog widens.
            _panel.add(_originalPanel, 1, 0, GridBagConstraints.REMAINDER, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Create the panel for the duplicate text configuration.

            _copyPanel = new SQLAnyGroupBoxGridBagPanel(Support
                    .getString("TPNL_COPY"));

            _copyNameTextField = new SQLAnyTextField();
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(Support
                    .getString("TXTCONFIG_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel, 0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            // The name field spans two columns with a horizontal weight of 1.0, so it takes the
            // extra width, while the owner combo below keeps a weight of 0.
            _copyPanel.add(_copyNameTextField, 1, 0, 2, 1, 1.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST);

            _copyOwnerComboBox = new SQLAnyComboBox();
            _copyOwnerTextLabel = new SQLAnyLabel(Support
                    .getString("TXTCONFIG_DUP_DLG_LBCM_OWNER"));
            _copyOwnerTextLabel.setLabelFor(_copyOwnerComboBox);
            _copyPanel.add(_copyOwnerTextLabel, 0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _copyPanel.add(_copyOwnerComboBox, 1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(_copyPanel, 1, 1, GridBagConstraints.REMAINDER, 1, 1.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Vertical glue in row 2 with a vertical weight of 1.0 absorbs extra height, so the
            // panels stay at the top when the dialog is enlarged.
            _panel.add(Box.createGlue(), 0, 2, GridBagConstraints.REMAINDER, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Runs last, once every component it fills already exists.
            _init();
        }

        protected void _init() throws SAException {
            String originalName = _textConfiguration.getName();
            // The proposed copy name is derived from the original name and the existing text
            // configuration set; the user can still edit it.
            String duplicateName = SAUtils.generateDuplicateObjectName(
                    _database.getTextConfigurationSet(), originalName);

            // With the privilege, every owner returned by getOwners(false) is offered. Without it,
            // only the current user is listed and the popup is disallowed, so the copy can only
            // belong to the current user.
            if (_canChangeOwner) {
                for (SAUser owner : _database.getUserSet().getOwners(false)) {
                    _copyOwnerComboBox.addItem(Support.createITU(owner));
                }
            } else {
                _copyOwnerComboBox.addItem(Support.createITU(_database
                        .getUserSet().getCurrentUser()));
                _copyOwnerComboBox.setPopupAllowed(false);
            }

            // setup the original panel
            _iconLabel.setIcon(_textConfiguration.getLargeIcon());
            _originalNameLabel.setText(originalName);
            _originalOwnerLabel.setText(_textConfiguration.getOwner());

            // setup the duplicate panel
            _copyNameTextField.setText(duplicateName);
            // The current user is preselected as the owner of the copy.
            _copyOwnerComboBox.setSelectedItem(_database.getCurrentUser());

            // get notified of these changes
            _copyNameTextField.getDocument().addDocumentListener(this);
            // Listeners are attached only after the initial text and selection are set, so filling
            // the fields here triggers none of this page's callbacks.
            _copyOwnerComboBox.addPopupMenuListener(this);
        }

        public void enableComponents() {
            // OK is enabled only when the name has non-blank content; for example "  a " enables
            // it, while "   " disables it.
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }

        /**
         * Runs when OK is pressed. Returning false keeps the dialog open with focus on the name
         * field. The checks run in this order: identifier validity, reserved-word warning, clash
         * with an existing configuration, then creation.
         */
        public boolean deploy() {
            // The trimmed name is used for every check and for creation, matching the test in
            // enableComponents.
            String newName = _copyNameTextField.getText().trim();
            String newOwner = _copyOwnerComboBox.getSelectedString();

            if (Support.errorIfIdentifierInvalid(getJDialog(), _database,
                    newName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            if (Support.warnIfSQLReservedWord(getJDialog(), _database, newName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            // make sure this object doesn't already exist
            try {
                // A clash needs the same owner, compared exactly, and the same name, ignoring
                // case. For example, "MyConf" for owner DBA is rejected if DBA already owns
                // "MYCONF", but is accepted if only another owner has that name.
                for (SATextConfiguration textConfiguration : _database
                        .getTextConfigurationSet().getObjects()) {
                    if (textConfiguration.getOwner().equals(newOwner)
                            && textConfiguration.getName().equalsIgnoreCase(
                                    newName)) {
                        Support.showError(getJDialog(), Support
                                .getString("TXTCONFIG_ERRM_NAME_AND_OWNER_EXISTS"));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // The copy starts from a duplicate of the original. It is then bound to this
                // database and given the new name and owner before create() is called.
                SATextConfiguration newTextConfiguration = _textConfiguration.duplicate();
                newTextConfiguration.setDatabase(_database);
                newTextConfiguration.setName(newName);
                newTextConfiguration.setOwner(newOwner);
                newTextConfiguration.create();
                // In a plain user folder the new object is added directly. In a smart folder it is
                // not added, and if no item with its display name appears there, a warning is
                // shown that can be silenced through the profile key
                // "WarnNewObjectNotInSmartFolder". Any other container is left unchanged here.
                if (_textConfigurationSetTC.isPlainUserFolder())
                    _textConfigurationSetTC.addObject(newTextConfiguration);
                else if (_textConfigurationSetTC.isSmartUserFolder()) {
                    if (_textConfigurationSetTC
                            .getItemByName(newTextConfiguration.getDisplayName()) == null)
                        DoNotShowAgainDialog
                                .showWarningDialog(
                                        Support.getViewerFrame(),
                                        MessageText.format(
                                                Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"),
                                                new Object[] { newTextConfiguration
                                                        .getDisplayName() }),
                                        Support.getProfile(),
                                        "WarnNewObjectNotInSmartFolder");
                }
                _newObject.value = newTextConfiguration;
                return true;
            } catch (SAException sae) {
                // Any SAException from the clash scan or from creation is shown, and the dialog
                // stays open; in that case the output parameter is left unset.
                Support.showSAException(getJDialog(), sae);
                return false;
            }
        }

        public void releaseResources() {
            // Listeners are removed before the components are nulled, because removing them needs
            // the live component references.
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

        // DocumentListener events

        public void changedUpdate(DocumentEvent event) {
            // All three document notifications route to enableComponents, so any insertion,
            // removal or attribute change re-evaluates the OK button.
            enableComponents();
        }

        public void insertUpdate(DocumentEvent event) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent event) {
            enableComponents();
        }

        // PopupMenuListener events

        public void popupMenuCanceled(PopupMenuEvent event) {
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
            // Only the owner combo is registered as a source. When the owner cannot be changed, an
            // error lists the privileges in SYSPRIVS_OTHER_OWNER that would allow choosing another
            // owner.
            if (event.getSource() == _copyOwnerComboBox) {
                if (!_canChangeOwner) {
                    Support
                            .showError(
                                    getJDialog(),
                                    MessageText
                                            .format(Support
                                                    .getString("PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_TXTCONFIG"),
                                                    new Object[] { SAPluginCommand
                                                            .buildSystemPrivilegeList(
                                                                    TextConfigurationWizard.SYSPRIVS_OTHER_OWNER) }));
                }
            }
        }
    }
}
