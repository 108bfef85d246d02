/*
 * Shows a modal property sheet for one dbspace, with a single General page that displays its icon,
 * name and type, lets the user edit its file name, and can start space preallocation. The static
 * showDialog builds the controller. Its constructor captures the dbspace, its database and whether
 * the dbspace is restricted (system or temporary), and the page reads those shared fields. The
 * page stages the trimmed file name on the dbspace object. The controller's deploy unsecures the
 * required features and then writes the change with modify, while cancel reverts the dbspace.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogController;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;

import welredex.sa.SADatabase;
import welredex.sa.SADbspace;
import welredex.sa.SAException;
import welredex.sa.SASecureFeature;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.DbspacePreallocateSpaceDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DbspaceProperties extends SQLAnyBasePropertiesDialogController {
    /**
     * Secured features that must be unsecured before the dbspace can be altered. The same set
     * drives the warning box in onInitDialog, the check in the controller's deploy and the check
     * in the preallocate action.
     */
    protected static final Set<SASecureFeature> REQUIRED_FEATURES = EnumSet.of(SASecureFeature.DBSPACE);

    /**
     * Returns the result of render. If building the controller throws SAException, the error is
     * reported against the owner window and false is returned without any dialog being shown.
     */
    public static boolean showDialog(Window owner, SADbspace dbspace) {
        SCDialogSupport support = Support.createDialogSupport(owner);
        
        SCDialogController dialogController;
        try {
            dialogController = new DbspaceProperties(support, dbspace);
        } catch (SAException e) {
            Support.handleSAException(owner, e);
            return false;
        }
        
        support.setDialogController(dialogController);
        support.setTitle(MessageText.format(Support.getString("DBSPACE_PROP_WINT"), new Object[] {
                dbspace.getDisplayName() }));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setModal(true);
        
        return support.render();
    }

    protected SADbspace _dbspace;
    protected SADatabase _database;
    /**
     * True for system or temporary dbspaces. For these the file name field is read-only, the
     * browse button is disabled, and the page skips both validation and copying the name back.
     */
    protected boolean _isRestricted;
    /**
     * Created only in onInitDialog, when privileges are sufficient and a required feature is
     * secured. Otherwise it stays null, which _hideSecureFeatureWarningBox allows for.
     */
    protected InsufficientPrivilegesWarningBox _securedFeatureWarningBox;

    protected DbspaceProperties(SCDialogSupport support, SADbspace dbspace) throws SAException {
        super(support, new SCPageController[1]);
        
        _dbspace = dbspace;
        _database = _dbspace.getDatabase();
        _isRestricted = _dbspace.isSystem() || _dbspace.isTemporary();
        
        // Created last because the page constructor calls _init, which dereferences _database and
        // _dbspace. Building the page before those assignments would hit null fields.
        _pageControllers[0] = new GeneralPage(support);
    }

    /**
     * Hides the box and packs the dialog back to its minimum size. It does nothing when the box
     * was never created or is already hidden, so it can be called after every successful unsecure.
     */
    protected void _hideSecureFeatureWarningBox() {
        // Hide the secured feature warning box if it is displaying
        if (_securedFeatureWarningBox != null && _securedFeatureWarningBox.isVisible()) {
            _securedFeatureWarningBox.setVisible(false);

            // Resize the dialog to its minimum size
            getJDialog().pack();
        }
    }

    /**
     * Unsecures the required features first. If that returns false, nothing is written and false
     * keeps the dialog from completing. Otherwise modify writes the staged changes and
     * clearModified resets the dirty state. An SAException is shown and yields false without
     * clearing the modified state.
     */
    public boolean deploy() {
        try {
            if (!_database.unsecureFeatures(REQUIRED_FEATURES)) {
                return false;
            }
            
            // Hide the secured feature warning box if it is displaying
            _hideSecureFeatureWarningBox();

            _dbspace.modify();
            clearModified();
        } catch (SAException e) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
        
        return true;
    }

    /**
     * Discards staged edits on the dbspace object, such as a file name set by the page's deploy,
     * and always allows the dialog to close.
     */
    public boolean cancel() {
        _dbspace.revert();
        
        return true;
    }

    /**
     * Drops the dbspace, database and warning box references before the base class releases its
     * own.
     */
    public void releaseResources() {
        _dbspace = null;
        _database = null;
        _securedFeatureWarningBox = null;
        
        super.releaseResources();
    }

    /**
     * Listens to the file name document to mark the page modified, and to the preallocate button
     * to run _preallocateSpace.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements ActionListener, DocumentListener {
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyLabel _nameLabel = new SQLAnyLabel();
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _fileNameTextLabel;
        protected SQLAnyFileNameEditor _fileNameEditor;
        protected SybButton _preallocateSpaceButton;

        protected GeneralPage(SCDialogSupport support) {
            super(support, Support.getString("TABP_GENERAL"));

            // Grid rows: 0 icon and name, 1 separator, 2 type, 3 separator, 4 file name, 5
            // separator, 6 preallocate button, 7 fixed spacer, 8 glue that takes all extra space.
            _panel.add(_iconLabel,
                0, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(_nameLabel,
                1, 0, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(),
                0, 1, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            
            _panel.add(_typeTextLabel,
                0, 2, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(_typeLabel,
                1, 2, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(),
                0, 3, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _fileNameEditor = new SQLAnyFileNameEditor(Support.getString("DBSPACE_PROP_BTTE_BROWSE"),
                3, 4398046511104L, "db");
            _fileNameEditor.setDialogSupport(_dialogSupport);
            _fileNameEditor.getTextField().setPreferredWidth(300);

            _fileNameTextLabel = new SQLAnyLabel(Support.getString("DBSPACE_PROP_LBCM_FILE"));
            // setLabelFor links the label to the text field, so the label's mnemonic moves focus
            // to the field.
            _fileNameTextLabel.setLabelFor(_fileNameEditor.getTextField());
            _fileNameEditor.alignLeftLabel(_fileNameTextLabel);

            _panel.add(_fileNameTextLabel,
                0, 4, 1, 1, 0.0d, 0.0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // Only the file editor gets horizontal weight, so it alone widens when the resizable
            // dialog grows.
            _panel.add(_fileNameEditor,
                1, 4, GridBagConstraints.REMAINDER, 1, 1.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            _panel.add(new JSeparator(),
                0, 5, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _preallocateSpaceButton = new SybButton(Support.getString("DBSPACE_PROP_BTTE_PREALLOCATE_SPACE_NOW"));
            
            _panel.add(_preallocateSpaceButton,
                1, 6, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.EAST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            
            // The rigid area gives the page a minimum footprint of 250 by 100 pixels below the
            // button.
            _panel.add(Box.createRigidArea(new Dimension(250, 100)),
                1, 7, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_NONE);

            _panel.add(Box.createGlue(),
                0, 8, GridBagConstraints.REMAINDER, 1, 1.0d, 1.0d, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Values are filled only after the layout is complete.
            _init();
        }

        protected void _init() {
            _fileNameEditor.setConnectionLocal(_database.getServer().isLocal());
            _iconLabel.setIcon(_dbspace.getLargeIcon());
            _nameLabel.setText(_dbspace.getDisplayName());
            _typeLabel.setText(_dbspace.getDisplayType());
            _fileNameEditor.setFileName(_dbspace.getFileName());

            // The document listener is added after setFileName, so loading the initial name does
            // not mark the page modified.
            _fileNameEditor.addDocumentListener(this);
            _preallocateSpaceButton.addActionListener(this);
        }

        /**
         * Restricted dbspaces keep the file name read-only and the browse button disabled.
         */
        public void enableComponents() {
            _fileNameEditor.getTextField().setEditable(!_isRestricted);
            _fileNameEditor.getButton().setEnabled(!_isRestricted);
        }

        /**
         * Runs three steps in order: the privilege check, unsecuring the required features, then
         * the preallocate dialog. A false result or an exception at either earlier step stops
         * before the dialog opens. A pending file name edit is not written by this path.
         */
        protected void _preallocateSpace() {
            // This call will throw up the necessary dialog/errors
            if (!SAPluginCommand.DBSPACE_PREALLOCATE.reportInsufficientPrivileges(getJDialog(), _dbspace)) {
                return;
            }
            
            try {
                if (!_database.unsecureFeatures(REQUIRED_FEATURES)) {
                    return;
                }

                // Hide the secured feature warning box if it is displaying
                _hideSecureFeatureWarningBox();
            } catch (SAException e) {
                Support.handleSAException(getJDialog(), e);
                return;
            }
            
            DbspacePreallocateSpaceDialog.showDialog(getJDialog(), _dbspace);
        }

        /**
         * Restricted dbspaces pass unchecked. Otherwise an empty name fails, and for example "   "
         * trims to length 0. On a cloud server a name with any directory part also fails. Each
         * failure shows an error, returns focus to the text field and returns false.
         */
        public boolean verify() {
            if (_isRestricted) {
                return true;
            }

            if (_fileNameEditor.getFileName().trim().length() == 0) {
                Support.showError(getJDialog(), Support.getString("DBSPACE_ERRM_FILE_NAME_EMPTY"));
                _fileNameEditor.getTextField().requestFocusInWindow();

                return false;
            }

            if (_database.getServer().isCloudServer()) {
                // The check uses the same trimmed value that deploy later stores.
                String fileNameDirectory = SQLAnyUtils.getDirectoryFromPath(_fileNameEditor.getFileName().trim());

                if (!fileNameDirectory.isEmpty()) {
                    Support.showError(getJDialog(),
                            Support.getString("DBSPACE_ERRM_CLOUD_FILE_NAME_CONTAINS_DIRECTORY"));
                    _fileNameEditor.getTextField().requestFocusInWindow();

                    return false;
                }
            }

            return true;
        }

        /**
         * Only stages the trimmed name on the dbspace object; the controller's deploy persists it
         * through modify. Restricted dbspaces leave the stored file name untouched.
         */
        public boolean deploy() {
            if (_isRestricted) {
                return true;
            }
            
            _dbspace.setFileName(_fileNameEditor.getFileName().trim());
            
            return true;
        }

        /**
         * With insufficient privileges, only that warning is added and the secured-feature check
         * is skipped. Otherwise, if a required feature is secured, a warning is added and kept so
         * it can be hidden after unsecuring. Its message key depends on whether a secure feature
         * key exists. Errors during the check are reported, and initialisation still continues.
         */
        public void onInitDialog() {
            String insufficientPrivilegesMessage = SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(
                    getJDialog(), _dbspace);

            if (insufficientPrivilegesMessage != null) {
                InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel,
                        insufficientPrivilegesMessage);
            } else {
                try {
                    if (_database.hasSecuredFeature(REQUIRED_FEATURES)) {
                        // Show the message saying you need to unsecure features to alter a dbspace
                        String message = MessageText.format(Support.getString(
                            _database.hasSecureFeatureKey(REQUIRED_FEATURES) ? "SECURE_REQUIRED_INFO_KEY_ONE"
                                : "SECURE_REQUIRED_INFO_NO_KEY_ONE"), new Object[] {
                                    SASecureFeature.buildDisplaySecureFeatureList(REQUIRED_FEATURES) });

                        _securedFeatureWarningBox = 
                            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel, message);
                    }
                } catch (SAException e) {
                    Support.handleSAException(getJDialog(), e);
                }
            }

            super.onInitDialog();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_DBSPACE_PROP_GENERAL", _dialogSupport);
        }

        /**
         * Detaches both listeners before dropping the component references, so the editor and
         * button stop calling into this page.
         */
        public void releaseResources() {
            _fileNameEditor.removeDocumentListener(this);
            _preallocateSpaceButton.removeActionListener(this);

            _iconLabel = null;
            _nameLabel = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _fileNameTextLabel = null;
            _fileNameEditor = null;
            _preallocateSpaceButton = null;

            super.releaseResources();
        }

        // ActionListener interface

        public void actionPerformed(ActionEvent event) {
            _preallocateSpace();
        }

        // DocumentListener interface

        public void changedUpdate(DocumentEvent event) {
            // Any document change, including attribute changes and removals, marks the page
            // modified.
            setModified(true);
        }

        public void insertUpdate(DocumentEvent event) {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent event) {
            setModified(true);
        }
    }
}
