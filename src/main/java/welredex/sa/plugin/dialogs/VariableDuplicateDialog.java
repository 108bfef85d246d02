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
import welredex.sa.SAPredefinedRole;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.SAVariable;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.VariableSetTC;
import welredex.sa.plugin.wizards.VariableWizard;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * This dialog displays information about a variable that was duplicated and
 * allows the user to change the information about the copied variable.
 *
 * @see         VariableWizard
 */
public class VariableDuplicateDialog extends SQLAnyBaseDialogController {
    
    ///////////////////////////////////////////////////////////////////////////////
    // Data Members
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Variable being duplicated.
     */
    protected SAVariable                                    _variable;

    /**
     * Variable set tree control.
     */
    protected VariableSetTC                                 _variableSetTC;

    /**
     * Database model object.
     */
    protected SADatabase                                    _database;
    
    /**
     * Returns the new Variable that was created.
     * 
     */
    protected OutputParm<SQLAnySemanticObject>              _newObject;

    /**
     * Whether the current user can create variables for owners other than
     * him/herself.
     */
    protected boolean                                       _canChangeOwner;
    
    ///////////////////////////////////////////////////////////////////////////////
    // Static Methods
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Create, render, modify and show the <B>Duplicate Variable</B> dialog.
     * 
     * @param       parent              parent window
     * @param       variable            duplicate Variable
     * @param       variableSetTC        Variable set tree control
     * @param       newObject           new object created after duplicating
     * @return      true if the duplicate Variable was created, false otherwise
     */
    public static boolean showDialog(
        Window                                              parent,
        SAVariable                                          variable,
        VariableSetTC                                        variableSetTC,
        OutputParm<SQLAnySemanticObject>                    newObject)
    {
        // create dialgog support object
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

        // create page controllers for this dialog
        try {
            dialogSupport.setDialogController(
                new VariableDuplicateDialog(
                    dialogSupport,
                    variable,
                    variableSetTC,
                    newObject));
        } catch (SAException shouldNotOccur) {
            // The dialog controller could not be built, so nothing has been rendered; false tells
            // the caller no copy was made.
            Support.handleSAException(parent, shouldNotOccur);
            return false;
        }
        
        // set dialog title
        dialogSupport.setTitle(Support.getString("VARIABLE_DUP_DLG_WINT"));
        
        // make sure dialog is resizable
        dialogSupport.setResizable(true);

        // make sure dialog has default standard buttons
        dialogSupport.setStandardButtons(true);

        // make sure dialog does not have a help button
        dialogSupport.setHelpButton(false);
        
        // make sure dialog is modal
        dialogSupport.setModal(true);

        // render the dialog
        return dialogSupport.render();
    }
    
    ///////////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Creates and constructs an duplicate Variable dialog.
     */
    protected VariableDuplicateDialog(
        SCDialogSupport                                     dialogSupport,
        SAVariable                                          variable,
        VariableSetTC                                        variableSetTC,
        OutputParm<SQLAnySemanticObject>                    newObject)
        throws SAException
    {
        // call superclass, create (1) page controller for this dialog
        super(dialogSupport, new SCPageController[1]);

        // save parameters
        _variable = variable;
        _variableSetTC = variableSetTC;
        // The database is reached through the tree control, so variableSetTC must be non-null and
        // already attached to a database tree control.
        _database = variableSetTC.getDatabaseTC().getDatabase();
        _newObject = newObject;

        // save system privileges
        _canChangeOwner = _database.areAnyExercisable(
            VariableWizard.SYSPRIVS_OTHER_OWNER);

        // create pages
        _pageControllers[0] = new DialogPage(dialogSupport);
    }
        
    ///////////////////////////////////////////////////////////////////////////////
    // SCPageController Methods - Core
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Sets objects and controls to null and releases resources so that this
     * object may be gc'd.
     * 
     */
    public void releaseResources() {
        
        // null members
        _variable = null;
        // The members are nulled before the superclass call, so none of them may be used during or
        // after super.releaseResources().
        _variableSetTC = null;
        _database = null;
        _newObject = null;

        // call superclass
        super.releaseResources();
    }
    
    ///////////////////////////////////////////////////////////////////////////////
    // Inner Classes
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Creates, fills and displays the page for this dialog.
     * 
     */
    protected class DialogPage extends SQLAnyBasePageController
        implements DocumentListener, PopupMenuListener 
    {
        // variable information components
        protected SQLAnyLabel                                       _iconLabel = new SQLAnyLabel();
        protected SQLAnyGroupBoxGridBagPanel                        _originalPanel;
        protected SQLAnyLabel                                       _originalNameTextLabel;
        protected SQLAnyLabel                                       _originalNameLabel;
        protected SQLAnyLabel                                       _originalOwnerTextLabel;
        protected SQLAnyLabel                                       _originalOwnerLabel;

        // variable duplication information components
        protected SQLAnyGroupBoxGridBagPanel                        _copyPanel;
        protected SQLAnyLabel                                       _copyNameTextLabel;
        protected SQLAnyTextField                                   _copyNameTextField;
        protected SQLAnyLabel                                       _copyOwnerTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData>            _copyOwnerComboBox;

        /**
         * Constructs the page for variable creation.
         */
        protected DialogPage(
            SCDialogSupport                                         dialogSupport)
            throws SAException
        {
            // call superclass
            super(dialogSupport);

            // INSETS: top, left, bottom, right

            // add variable icon to this page
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            // add original group box
            _originalPanel = new SQLAnyGroupBoxGridBagPanel(
                Support.getString("TPNL_ORIGINAL"));

            // add name label
            _originalNameTextLabel = new SQLAnyLabel(
                Support.getString("LABC_NAME"));
            _originalPanel.add(_originalNameTextLabel, 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameLabel, 1, 0, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);

            // add owner label
            _originalOwnerTextLabel = new SQLAnyLabel(
                Support.getString("LABC_OWNER"));
            _originalPanel.add(_originalOwnerTextLabel, 0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _originalOwnerLabel = new SQLAnyLabel();
            _originalPanel.add(_originalOwnerLabel, 1, 1, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            // pad extra space in group box
            _originalPanel.add(Box.createGlue(), 3, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);

            // add original group box to panel
            _panel.add(_originalPanel, 1, 0, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);

            // add copy information group box
            _copyPanel = new SQLAnyGroupBoxGridBagPanel(
                Support.getString("TPNL_COPY"));

            // This component is required.
            _copyNameTextField = new SQLAnyTextField();
            // Gives the name field a fixed preferred width so the layout does not size it from the
            // suggested name.
            _copyNameTextField.setPreferredWidth(200);

            // add copy name label
            _copyNameTextLabel = new SQLAnyLabel(
                Support.getString("VARIABLE_DUP_DLG_LBCM_NAME"));
            // Ties the label to the text field for mnemonic and accessibility focus.
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel, 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);
            _copyPanel.add(_copyNameTextField, 1, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_LAST);

            // This component is required.
            _copyOwnerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();

            // add copy owner label
            _copyOwnerTextLabel = new SQLAnyLabel(
                Support.getString("VARIABLE_DUP_DLG_LBCM_OWNER"));
            // Ties the label to the owner combo box for mnemonic and accessibility focus.
            _copyOwnerTextLabel.setLabelFor(_copyOwnerComboBox);
            _copyPanel.add(_copyOwnerTextLabel, 0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _copyPanel.add(_copyOwnerComboBox, 1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            // add copy group box to panel
            _panel.add(_copyPanel, 1, 1, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);

            // pad extra space at bottom of panel
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);

            // initialize this page
            _init();
        }

        /*
         * Fill this page in.
         */
        protected void _init()
            throws SAException
        {
            // get name and owner
            String name = _variable.getName();
            String owner = _variable.getOwner();
            // The suggested name is generated against the whole variable set, so it starts out
            // different from the names already there, though deploy() still checks the name and
            // owner pair.
            String duplicateName = SAUtils.generateDuplicateObjectName(
                _database.getVariableSet(), name);

            // fill in owner combobox
            if (_canChangeOwner) {
                // A user who may create for other owners gets every owner listed; otherwise the
                // list holds only the current user and the popup is blocked.
                for (SAUser user : _database.getUserSet().getOwners(false, true)) {
                    _copyOwnerComboBox.addItem(Support.createITU(user));
                }
            } else {
                _copyOwnerComboBox.addItem(
                    Support.createITU(_database.getUserSet().getCurrentUser()));
                // With the popup blocked, an attempt to open it reaches
                // popupMenuWillBecomeVisible, which explains which system privileges are missing.
                _copyOwnerComboBox.setPopupAllowed(false);
            }

            // set  components
            _iconLabel.setIcon(_variable.getLargeIcon());
            _originalNameLabel.setText(name);
            _originalOwnerLabel.setText(owner);
            _copyNameTextField.setText(duplicateName);
            // Only a PUBLIC original keeps its owner, and only when the user may create for other
            // owners; every other case preselects the current user. The non-privileged list holds
            // just the current user, so this matches its only entry.
            _copyOwnerComboBox.setSelectedItem(
                _canChangeOwner && owner.equals(
                    SAPredefinedRole.PUBLIC.getRoleName())
                ? owner : _database.getCurrentUser());  

            // add listeners
            _copyNameTextField.getDocument().addDocumentListener(this);
            // Listeners are added after the initial text and selection are set, so filling the
            // page does not trigger enableComponents() or the popup error.
            _copyOwnerComboBox.addPopupMenuListener(this);
        }

        ///////////////////////////////////////////////////////////////////////////////
        // SCPageController Methods - Core
        ///////////////////////////////////////////////////////////////////////////////

        /**
         * Enables ok button.
         */
        public void enableComponents() {
            // OK stays disabled while the name is empty or only whitespace. deploy() trims the
            // name the same way, so what is checked here is what gets validated.
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }

        /**
         * Create the new duplicate Variable and set the output parameter.
         */
        public boolean deploy() {
            // get data
            String name = _copyNameTextField.getText().trim();
            // The owner is read as the combo's selected string, and that is also what the
            // duplicate check compares against each variable's owner.
            String owner = _copyOwnerComboBox.getSelectedString();

            // make sure variable name is valid, warn if reserved word
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }
            // A reserved word is treated like an invalid name here: when the warning helper
            // returns true, focus goes back to the name field and nothing is created.
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, name)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            try {
                // make sure a distinct variable name and owner exists
                for (SAVariable variable: _database.getVariableSet().getObjects()) {
                    // The owner must match exactly but the name is compared ignoring case, so a
                    // copy named "Counter" is rejected when the same owner already has "counter".
                    // The check runs against the variable set held in the model, before any create
                    // is attempted.
                    if (variable.getOwner().equals(owner)
                        && variable.getName().equalsIgnoreCase(name)) {
                        Support.showError(
                            getJDialog(), Support.getString("VARIABLE_ERRM_NAME_AND_OWNER_EXISTS"));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // create new variable from duplicate and set new object
                SAVariable variable = _variable.duplicate();
                variable.setDatabase(_database);
                variable.setName(name);
                variable.setOwner(owner);
                variable.create();

                // add to generic folder in database explorer,
                // or to smart folder if it matches the constraints
                if (_variableSetTC.isPlainUserFolder()) {
                    _variableSetTC.addObject(variable);
                    
                // issue a one time warning if this being added to a smart folder requires folder refresh
                } else if (_variableSetTC.isSmartUserFolder()) {
                    // A smart folder picks its own members, so the new variable is not added here.
                    // When no item with its display name shows up in the folder, the warning is
                    // shown, and it is keyed by "WarnNewObjectNotInSmartFolder" so the user can
                    // turn it off.
                    if (_variableSetTC.getItemByName(variable.getDisplayName()) == null) {
                        DoNotShowAgainDialog.showWarningDialog(
                            Support.getViewerFrame(), 
                            MessageText.format(
                                Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"),
                                new Object[] { variable.getDisplayName() }),
                            Support.getProfile(), 
                            "WarnNewObjectNotInSmartFolder");
                    }
                }                

                // return new object
                _newObject.value = variable;
                return true;  

            } catch(SAException exception) {
                // Errors from the duplicate check, create() or the folder update all land here.
                // Returning false keeps the dialog open so the user can change the name or owner
                // and try again.
                Support.showSAException(getJDialog(), exception);
                return false;
            }
        }
        
        /**
         * Sets components and helper objects to null and releases resources so
         * that this object may be gc'd.
         * 
         */
        public void releaseResources() {
            // remove listeners
            _copyNameTextField.getDocument().removeDocumentListener(this);
            _copyOwnerComboBox.removePopupMenuListener(this);
            
            // null components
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

            // call superclass
            super.releaseResources();
        }
        
        ///////////////////////////////////////////////////////////////////////////////
        // DocumentListener Methods
        ///////////////////////////////////////////////////////////////////////////////

        /**
         * Enables the ok button.
         * @see         #changedUpdate(DocumentEvent)
         */
        public void changedUpdate(DocumentEvent documentEvent) {
            enableComponents();
        }

        /**
         * Enables the ok button.
         * @see         #insertUpdate(DocumentEvent)
         */
        public void insertUpdate(DocumentEvent documentEvent) {
            enableComponents();
        }

        /**
         * Enables the ok button.
         * @see         #removeUpdate(DocumentEvent)
         */
        public void removeUpdate(DocumentEvent documentEvent) {
            enableComponents();
        }

        ///////////////////////////////////////////////////////////////////////////////
        // PopupMenuListener Methods
        ///////////////////////////////////////////////////////////////////////////////

        /**
         * Shows an error if the owner cannot be changed.
         * @see         #popupMenuWillBecomeVisible(PopupMenuEvent)
         */
        public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
            
            // The source check keeps this error tied to the owner combo box; it fires only for
            // users who lack the privilege to choose another owner.
            if (popupMenuEvent.getSource() == _copyOwnerComboBox
                && !_canChangeOwner) {
            
                Support.showError(
                    getJDialog(),
                    MessageText.format(
                        Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_VARIABLE"),
                        new Object[] { SAPluginCommand.buildSystemPrivilegeList(
                            VariableWizard.SYSPRIVS_OTHER_OWNER)}));
            }
        }

        /**
         * Does nothing.
         * @see         #popupMenuWillBecomeInvisible(PopupMenuEvent)
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
            // do nothing
        }

        /**
         * Does nothing.
         * @see         #popupMenuCanceled(PopupMenuEvent)
         */
        public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
            // do nothing
        }
    }
}
