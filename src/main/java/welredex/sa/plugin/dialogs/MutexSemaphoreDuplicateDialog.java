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
import welredex.sa.SAMutexSemaphore;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.MutexSemaphoreSetTC;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog for duplicating Mutex or Semaphore objects.
 */
public class MutexSemaphoreDuplicateDialog extends SQLAnyBaseDialogController {

    /**
     * Shows this dialog and returns true if the object was deployed. The new
     * Mutex or Semaphore object is returned from the <code>newObject</code>
     * OutputParm.
     *
     * @param   parentWindow     The parent window.
     * @param   mutexSemaphore  The Mutex or Semaphore being copied.
     * @param   mutexSemaphoreSetTC   Container for the mutexes/semaphores set.
     * @param   newObject       An OutputParm to hold the new Mutex or Semaphore.
     * @return  True if the deploy was successful, false otherwise.
     */
    public static boolean showDialog(Window parentWindow, SAMutexSemaphore mutexSemaphore, MutexSemaphoreSetTC mutexSemaphoreSetTC, OutputParm<SQLAnySemanticObject> newObject) {

        // The title key is chosen before the controller is built, and an unknown object type ends
        // in an AssertionError before any dialog is created.
        SCDialogSupport dlgSupport = Support.createDialogSupport(parentWindow);

        // Based on the type of object, use the right title.
        String titleKey;
        SAMutexSemaphore.ObjectType objectType = mutexSemaphore.getObjectType();
        switch (objectType) {
            case MUTEX:
                titleKey = "MUTEXSEMAPHORE_DUP_DLG_WINT_MUTEX";
                break;

            case SEMAPHORE:
                titleKey = "MUTEXSEMAPHORE_DUP_DLG_WINT_SEMAPHORE";
                break;

            // Only MUTEX and SEMAPHORE have titles; a new enum constant must get a title key here
            // and an error key in deploy().
            default:
                // This code should never be reached
                throw new AssertionError("Unexpected mutex/semaphore type: " + objectType);
        }

        try {
            // Building the controller also builds the page, which loads the owner list and the
            // existing mutex/semaphore set; an SAException here is reported and the dialog is not
            // shown.
            dlgSupport.setDialogController(new MutexSemaphoreDuplicateDialog(dlgSupport, mutexSemaphore, mutexSemaphoreSetTC, newObject));
        } catch (SAException ex) {
            Support.handleSAException(parentWindow, ex);
            // Returning false leaves newObject untouched, matching the result of a cancelled
            // dialog.
            return false;
        }

        // Set dlgSupport properties.
        dlgSupport.setTitle(Support.getString(titleKey));
        dlgSupport.setResizable(true);
        dlgSupport.setStandardButtons(true);
        dlgSupport.setHelpButton(false);
        dlgSupport.setModal(true);
        // Blocks until the modal dialog closes; true only when deploy() succeeded.
        return dlgSupport.render();
    }

    /**
     * Constructor for <code>showDialog()</code> method.
     *
     * @param   dlgSupport      Dialog Wrapper.
     * @param   mutexSemaphore  The Mutex or Semaphore being copied.
     * @param   mutexSemaphoreSetTC   Container for the mutexes/semaphores set.
     * @param   newObject       An OutputParm to hold the new Mutex or Semaphore.
     */
    protected MutexSemaphoreDuplicateDialog(SCDialogSupport dlgSupport, SAMutexSemaphore mutexSemaphore, MutexSemaphoreSetTC mutexSemaphoreSetTC, OutputParm<SQLAnySemanticObject> newObject)
            throws SAException {
        // All fields are assigned before the page is created, because the page constructor reads
        // _mutexSemaphore, _database and _mutexSemaphoreSetTC through _init().
        super(dlgSupport, new SCPageController[1]);
        _mutexSemaphore = mutexSemaphore;
        _type = _mutexSemaphore.getObjectType();
        _mutexSemaphoreSetTC = mutexSemaphoreSetTC;
        // The database comes from the tree node, so the node must already be attached to a
        // database node.
        _database = _mutexSemaphoreSetTC.getDatabaseTC().getDatabase();
        _newObject = newObject;
        _pageControllers[0] = new DialogPage(dlgSupport);
    }

    @Override
    public void releaseResources() {
        // Dropping these references lets the dialog be collected even if the wrapper is kept; the
        // page must not be used afterwards.
        _mutexSemaphore = null;
        _type = null;
        _mutexSemaphoreSetTC = null;
        _database = null;
        _newObject = null;
        super.releaseResources();
    }

    //
    // Inner Class(es)
    //
    /**
     * This class implements the page of <code>MutexSemaphoreDuplicateDialog</code>.
     */
    protected class DialogPage extends SQLAnyBasePageController implements DocumentListener {

        //
        // Instance Attributes
        //
        /**
         * The icon for a Mutex/Semaphore.
         */
        protected SQLAnyLabel _iconLabel;
        /**
         * The "Original" panel container.
         */
        protected SQLAnyGroupBoxGridBagPanel _originalPanel;
        /**
         * The "Name:" (static text) label for the "Original" panel.
         */
        protected SQLAnyLabel _originalNameTextLabel;
        /**
         * The name of the original Mutex/Semaphore.
         */
        protected SQLAnyLabel _originalNameLabel;
        /**
         * The "Owner:" (static text) label for the "Original" panel.
         */
        protected SQLAnyLabel _originalOwnerTextLabel;
        /**
         * The name of the original Mutex/Semaphore's owner.
         */
        protected SQLAnyLabel _originalOwnerLabel;
        /**
         * The "Copy" panel container.
         */
        protected SQLAnyGroupBoxGridBagPanel _copyPanel;
        /**
         * The "Name:" (static text) label for the "Copy" panel.
         */
        protected SQLAnyLabel _copyNameTextLabel;
        /**
         * The name text field of the duplicated Mutex/Semaphore.
         */
        protected SQLAnyTextField _copyNameTextField;
        /**
         * The "Owner:" (static text) label for the "Copy" panel.
         */
        protected SQLAnyLabel _copyOwnerTextLabel;
        /**
         * The combo box containing a list of owners for a copied Mutex/Semaphore.
         */
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _copyOwnerComboBox;

        /**
         * Creates the page and lays out its components.
         */
        protected DialogPage(SCDialogSupport dlgSupport) throws SAException {
            super(dlgSupport);

            int row = 0;
            _iconLabel = new SQLAnyLabel();
            // Column 0 holds only the icon; both group panels start at column 1 so they line up to
            // its right.
            _panel.add(_iconLabel, 0, row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Setup the Original panel.
            _originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME")); // Name:
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(_originalNameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _originalOwnerTextLabel = new SQLAnyLabel(Support.getString("LABC_OWNER")); // Owner:
            _originalOwnerLabel = new SQLAnyLabel();
            // Row 1 of the Original panel uses INSETS rather than INSETS_LAST, unlike the name row
            // above it.
            _originalPanel.add(_originalOwnerTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _originalPanel.add(_originalOwnerLabel, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Filler to "absorb" any horizontal spare room to the right leaving the
            // original panel in its preferred horizontal size.
            _originalPanel.add(Box.createGlue(), 3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            // Horizontal weight 1.0 lets the Original panel widen with the dialog; the glue in
            // column 3 keeps the labels at their preferred width.
            _panel.add(_originalPanel, 1, row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            // Setup the Copy panel.
            _copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
            _copyNameTextField = new SQLAnyTextField();
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(Support.getString("MUTEXSEMAPHORE_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            // The name field spans two columns with weight 1.0 so it grows with the dialog, while
            // the owner combo box below keeps its preferred width.
            _copyPanel.add(_copyNameTextField, 1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);
            // Instantiate the combo box.
            _copyOwnerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _copyOwnerTextLabel = new SQLAnyLabel(Support.getString("MUTEXSEMAPHORE_DUP_DLG_LBCM_OWNER"));
            // Binding the label to the combo box gives it the label's mnemonic and accessible
            // name.
            _copyOwnerTextLabel.setLabelFor(_copyOwnerComboBox);
            _copyPanel.add(_copyOwnerTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _copyPanel.add(_copyOwnerComboBox, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Row 1 of the outer panel holds the Copy panel under the Original panel.
            ++row; // increment to next row
            _panel.add(_copyPanel, 1, row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            // Filler to "absorb" any extra room below leaving the
            // original and copy panels at their preferred size.
            ++row; // increment to next row
            // Only this glue has vertical weight, so extra height collects below the panels
            // instead of stretching them.
            _panel.add(Box.createGlue(), 0, row, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            // Called last, after every component exists, since _init() fills the labels, text
            // field and combo box.
            _init();
        }

        /**
         * Initializes this class' attributes (i.e. internal course set-up).
         */
        protected void _init() throws SAException {

            String mutexSemaphoreName = _mutexSemaphore.getName();
            // The suggested name is derived from the existing set so it starts out distinct; the
            // user may still edit it, so deploy() checks again.
            String copyMutexSemaphoreName = SAUtils.generateDuplicateObjectName(_database.getMutexSemaphoreSet(), mutexSemaphoreName);

            // Populate the owner combo box.
            for (SAUser user : _database.getUserSet().getOwners(false)) {
                // The combo box is filled before the current user is selected below; selecting
                // first would find no item.
                _copyOwnerComboBox.addItem(Support.createITU(user));
            }

            // Set the icon label.
            _iconLabel.setIcon(_mutexSemaphore.getLargeIcon());

            // Set the original Mutex/Semaphore labels.
            _originalNameLabel.setText(mutexSemaphoreName);
            _originalOwnerLabel.setText(_mutexSemaphore.getOwner());

            // Set the duplicate text fields, combo boxes, etc.
            _copyNameTextField.setText(copyMutexSemaphoreName);
            // The current database user is the preselected owner for the copy, not the original's
            // owner.
            _copyOwnerComboBox.setSelectedItem(_database.getCurrentUser());

            // Add Listener to the copy text field
            _copyNameTextField.getDocument().addDocumentListener(this);
        }

        /**
         * Called on every edit of the name field; a name of only spaces keeps OK disabled.
         */
        @Override
        public void enableComponents() {
            // Require a non-empty name to enable the OK button. Does not verify
            // that the identifier is valid or that it doesn't match an existing
            // object.
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }

        /**
         * Checks run from cheapest to costliest: identifier syntax, reserved word, then the scan
         * of existing objects; each failure refocuses the name field and returns false so the
         * dialog stays open.
         */
        public boolean deploy() {

            String newMutexSemaphoreName = _copyNameTextField.getText().trim();
            // The owner is read once here and used both for the duplicate check and for the new
            // object.
            String newMutexSemaphoreOwner = _copyOwnerComboBox.getSelectedString();

            // Verify valid identifier
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, newMutexSemaphoreName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }
            // Warn if name is a SQL Reserved Word
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, newMutexSemaphoreName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            try {
                // Iterate through the collection of existing mutexes/semaphores
                // to see if it already exists
                for (SAMutexSemaphore mutexSemaphore : _database.getMutexSemaphoreSet().getObjects()) {
                    // A clash needs the same owner, compared exactly, and the same name, compared
                    // case-insensitively; the same name under another owner is allowed.
                    if (mutexSemaphore.getOwner().equals(newMutexSemaphoreOwner)
                            && mutexSemaphore.getName().equalsIgnoreCase(newMutexSemaphoreName)) {

                        // Based on the type of object, use the right
                        // error message.
                        String key;
                        SAMutexSemaphore.ObjectType objectType1 = mutexSemaphore.getObjectType();
                        // The message names the type of the existing object that clashes, which
                        // can differ from the type being copied.
                        switch (objectType1) {
                            case MUTEX:
                                key = "MUTEXSEMAPHORE_ERRM_NAME_AND_OWNER_EXISTS_MUTEX";
                                break;

                            case SEMAPHORE:
                                key = "MUTEXSEMAPHORE_ERRM_NAME_AND_OWNER_EXISTS_SEMAPHORE";
                                break;

                            default:
                                // This code should never be reached
                                throw new AssertionError("Unexpected mutex/semaphore type: " + objectType1);
                        }

                        Support.showError(getJDialog(), Support.getString(key));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // The copy keeps the original's other settings; only database, name and owner
                // change.
                SAMutexSemaphore newMutexSemaphore = _mutexSemaphore.duplicate();

                newMutexSemaphore.setDatabase(_database);
                newMutexSemaphore.setName(newMutexSemaphoreName);
                // Name and owner are set before create() so the object is created under the
                // validated pair.
                newMutexSemaphore.setOwner(newMutexSemaphoreOwner);

                // Create the Mutex or Semaphore in the database.
                newMutexSemaphore.create();

                // Add the new object to the tree if the folder is a plain user folder;
                // for a smart folder, warn if the new object does not appear in it.
                if (_mutexSemaphoreSetTC.isPlainUserFolder()) {
                    // The new object is added to the tree node only for a plain user folder.
                    _mutexSemaphoreSetTC.addObject(newMutexSemaphore);
                } else {
                    // In a smart folder the object is not added directly; if the folder has no
                    // item with its display name after create(), the user is warned, and the
                    // profile key lets them turn the warning off.
                    if (_mutexSemaphoreSetTC.isSmartUserFolder() && _mutexSemaphoreSetTC.getItemByName(newMutexSemaphore.getDisplayName()) == null) {
                        DoNotShowAgainDialog.showWarningDialog(
                                Support.getViewerFrame(),
                                MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[]{newMutexSemaphore.getDisplayName()}),
                                Support.getProfile(),
                                "WarnNewObjectNotInSmartFolder");
                    }
                }

                // Provide the new Mutex/Semaphore to the caller.
                _newObject.value = newMutexSemaphore;

            } catch (SAException ex) {
                // On failure newObject is not set and false keeps the dialog open; if create()
                // already succeeded, the object exists in the database even though false is
                // returned.
                Support.showSAException(getJDialog(), ex);
                return false;
            }

            // Reached only after create() succeeded and newObject was filled in.
            return true;
        }

        @Override
        public void releaseResources() {
            // The listener is removed before the field is cleared, since afterwards there is no
            // reference left to reach its document.
            _copyNameTextField.getDocument().removeDocumentListener(this);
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

        public void changedUpdate(DocumentEvent theEvent) {
            // All three document events route to the same check, so any kind of edit updates the
            // OK button.
            enableComponents();
        }

        public void insertUpdate(DocumentEvent theEvent) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent theEvent) {
            enableComponents();
        }
    }
    //
    // Instance Attributes (continued)
    //
    /**
     * The Mutex/Semaphore to be duplicated
     */
    protected SAMutexSemaphore _mutexSemaphore;
    /**
     * The Mutex/Semaphore's type.
     */
    protected SAMutexSemaphore.ObjectType _type;
    /**
     * The node (in the tree) that contains the Mutexes/Semaphores collection.
     */
    protected MutexSemaphoreSetTC _mutexSemaphoreSetTC;
    /**
     * The database where this Mutex/Semaphore lives (needed to see if the name
     * of the duplicated Mutex/Semaphore already exists, etc.).
     */
    protected SADatabase _database;
    /**
     * A container for the new Mutex/Semaphore.
     */
    protected OutputParm<SQLAnySemanticObject> _newObject;
}
