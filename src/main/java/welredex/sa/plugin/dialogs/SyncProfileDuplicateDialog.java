package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASyncProfile;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * <p>
 * This class is responsible for duplicating a synchronization profile.
 * The synchronization profile will be saved into the database as a new
 * synchronization profile object.
 * </p>
 */
public class SyncProfileDuplicateDialog extends SQLAnyBaseDialogController {

    /**
     * <p>
     * The synchronization profile that will be used as the original for the
     * new synchronization profile it will transform into.
     * </p>
     */
    protected SASyncProfile _syncProfile;

    /**
     * <p>
     * The database whose synchronization folder will hold the duplicate
     * synchronization profile.
     * </p>
     */
    protected SADatabase _database;

    /**
     * <p>
     * The duplicated about-to-be created object if successful, null otherwise.
     * </p>
     */
    protected OutputParm<SQLAnySemanticObject> _newObject;

    /**
     * <p>
     * Shows this modal dialog from the specified owner that, when completed
     * successfully, will result in the creation of the specified synchronization
     * profile object in the specified database as well as the specified
     * OutputParm object referencing the newly created object on return.
     * </p>
     * 
     * @param owner
     *   The window that is the owner if it is not null, otherwise it is a
     *   parentless window.
     * @param syncProfile the synchronization profile object to duplicate
     * @param database the database used to hold the duplicate object
     * @param newObject the about-to-be created object
     * 
     * @return True if the synchronization profile was duplicated and saved
     *   successfully, False otherwise.
     */
    public static boolean showDialog(Window owner, SASyncProfile syncProfile,
                                     SADatabase database,
                                     OutputParm<SQLAnySemanticObject> newObject) {
        // The dialog support is created before the controller because the controller's constructor
        // needs it to build its page.
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        
        // Constructing the controller reads the database's existing profile names to propose a
        // copy name, so it can fail before the dialog is shown.
        try {
            dialogSupport.setDialogController(new SyncProfileDuplicateDialog(
                            dialogSupport, syncProfile, database, newObject));
        } catch(SAException e) {
            // On a construction failure the error is reported against the owner window and no
            // dialog is shown, so the caller gets false and the OutputParm is left untouched.
            Support.handleSAException(owner, e);
            return false;
        }
        
        dialogSupport.setTitle(Support.getString("SYNCPROF_DUP_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        // Blocks until the modal dialog closes; the result reflects whether the page's deploy
        // completed and the dialog was accepted.
        return dialogSupport.render();
    }

    /**
     * <p>
     * Constructs this modal dialog with the specified dialog support that
     * will duplicate a synchronization profile object.
     * </p>
     * 
     * @param dialogSupport the dialog support to use
     * @param syncProfile the synchronization profile to duplicate
     * @param database the database used to hold the duplicate object
     * @param newObject the about-to-be created object
     * 
     * @exception SAException
     *   Thrown if an error occurs while retrieving the existing
     *   synchronization folder names and values from the database.
     */
    protected SyncProfileDuplicateDialog(SCDialogSupport dialogSupport,
                                         SASyncProfile syncProfile,
                                         SADatabase database,
                                         OutputParm<SQLAnySemanticObject> newObject)
        throws SAException {

        // A one-slot page array is passed to the base class and filled once the fields the page
        // reads have been assigned.
        super(dialogSupport, new SCPageController[1]);
        
        _syncProfile = syncProfile;
        _database = database;
        _newObject = newObject;
        // The page must be created last: its constructor calls _init, which reads _syncProfile and
        // _database, so assigning them afterwards would leave them null there.
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    /**
     * <p>
     * Frees all resources being held by this object.
     * </p>
     */
    public void releaseResources() {
        // References are dropped so the closed dialog does not keep the profile, database or
        // caller's OutputParm reachable.
        _syncProfile = null;
        _database = null;
        _newObject = null;
        
        super.releaseResources();
    }

    /**
     * <p>
     * This class is a page controller used within this dialog.
     * </p>
     */
    protected class DialogPage extends SQLAnyBasePageController implements DocumentListener {

        /**
         * <p>
         * The controls needed by this class on the Dialog Page.
         * </p>
         * 
         * @see #_init()
         */
        protected SQLAnyLabel _iconLabel;
        protected SQLAnyGroupBoxGridBagPanel _originalPanel;
        protected SQLAnyLabel _originalNameTextLabel;
        protected SQLAnyLabel _originalNameLabel;
        protected SQLAnyGroupBoxGridBagPanel _copyPanel;
        protected SQLAnyLabel _copyNameTextLabel;
        protected SQLAnyTextField _copyNameTextField;

        /**
         * <p>
         * Constructs this page controller with the specified dialog support
         * that will allow the user to specify a name for a duplicate
         * synchronization profile object.
         * </p>
         * 
         * @param dialogSupport the dialog support for this page controller
         * 
         * @exception SAException
         *   Thrown if an error occurs while retrieving the existing
         *   synchronization folder names and values from the database.
         */
        protected DialogPage(SCDialogSupport dialogSupport)
            throws SAException {

            super(dialogSupport);
            
            _iconLabel = new SQLAnyLabel();
            // The profile's icon sits alone in column 0 at the top left; both group boxes start in
            // column 1 beside it.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0,
                 GridBagConstraints.NORTH, GridBagConstraints.NONE,
                 SQLAnyPanelConstants.INSETS);
            
            /* Create the name group box panels. */
            _originalPanel =
                    new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel =
                    new SQLAnyLabel(Support.getString("LABC_NAME"));
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel, 0, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            // A grid width of 0 (REMAINDER) lets the name label take the rest of its row.
            _originalPanel.add(_originalNameLabel, 1, 0, 0, 1, 0.0,
                    0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            // The horizontally growing glue absorbs extra width so the original name stays
            // left-aligned instead of stretching.
            _originalPanel.add(Box.createGlue(), 2, 0, 1, 1,
                    1.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            
            
            // Row 0 of column 1 holds the original group box; it grows horizontally with the
            // dialog.
            _panel.add(_originalPanel, 1, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            _copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
            _copyNameTextField = new SQLAnyTextField();
            // Gives the copy name field a usable starting width; it also stretches horizontally
            // with its group box.
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel =
                    new SQLAnyLabel(Support.getString("SYNCPROF_DUP_DLG_LBCM_NAME"));
            // Binds the label to the field so its mnemonic moves focus into the copy name.
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel, 0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            // The text field is the only control in the copy box with horizontal weight, so it
            // takes all extra width.
            _copyPanel.add(_copyNameTextField, 1, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST);
            
            _panel.add(_copyPanel, 1, 1, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            
            // The vertical glue in row 2 soaks up extra height, keeping both group boxes at the
            // top when the dialog is enlarged.
            _panel.add(Box.createGlue(), 0, 2, 0, 1,
                    0.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // Called last so every control exists before values are copied into it.
            _init();
        }

        /**
         * <p>
         * Performs the initialization of this page.
         * </p>
         *   
         * @exception SAException
         *   Thrown if an error occurs while retrieving the existing
         *   synchronization folder names and values from the database.
         */
        protected void _init() throws SAException {
            
            /* Initialize the duplicate name. */
            String name = _syncProfile.getName();
            // The suggested name is generated against the database's current profile set so the
            // initial suggestion does not clash with an existing profile.
            String duplicateName = SAUtils.generateDuplicateObjectName
                    (_database.getSyncProfileSet(),name);

            /* Copy the values from the synchronization profile to the dialog. */
            _iconLabel.setIcon(_syncProfile.getLargeIcon());
            _originalNameLabel.setText(name);
            // The text is set before the listener is attached, so this initial fill does not
            // trigger enableComponents.
            _copyNameTextField.setText(duplicateName);
            // From here on every edit of the copy name re-evaluates whether OK is enabled.
            _copyNameTextField.getDocument().addDocumentListener(this);
        }

        /* 
         * Overridden to determine whether the OK button is enabled
         * that will allow the synchronization profile to be
         * duplicated successfully based on the current values of
         * the controls on the Dialog Page.
         */
        public void enableComponents() {
            // OK stays disabled while the name is empty or only whitespace, e.g. "   " trims to
            // length 0.
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }
        
        /*
         * Overridden to duplicate the synchronization profile
         * as configured by the user.
         */
        public boolean deploy() {
            
            // The name is trimmed once here and that same trimmed value is validated, checked for
            // uniqueness and saved.
            String newName = _copyNameTextField.getText().trim();
            // Each check returns false to keep the dialog open and puts focus back on the name
            // field so the user can correct it.
            if(Support.errorIfIdentifierInvalid(getJDialog(),_database,newName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }
            
            // A warning the user does not accept also keeps the dialog open.
            if(Support.warnIfSQLReservedWord(getJDialog(),_database,newName)) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            // Fetching the profile set and creating the profile can both throw SAException, which
            // is reported inside the dialog rather than closing it.
            try {
                /* Synchronization profile name must be unique. */
                Iterator iter =
                        _database.getSyncProfileSet().getObjects().iterator();
                
                while(iter.hasNext()) {
                    SASyncProfile sp = (SASyncProfile)iter.next();
                    // Comparison ignores case, so "Prof" is rejected when "PROF" already exists.
                    if(sp.getName().equalsIgnoreCase(newName)) {
                        Support.showError(getJDialog(),
                                Support.getString("SYNCPROF_ERRM_NAME_EXISTS"));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                /*
                 * Duplicate and create the synchronization profile
                 * object with the new name.
                 */
                SASyncProfile sp = _syncProfile.duplicate();
                // The copy is attached to the target database before being renamed and created, so
                // create() writes it into that database.
                sp.setDatabase(_database);
                sp.setName(newName);
                sp.create();

                // The caller's OutputParm is set only after create() returns, so on any failure it
                // keeps its previous value.
                _newObject.value = sp;
            } catch(SAException e) {
                Support.showSAException(getJDialog(),e);
                return false;
            }

            return true;
        }

        /* 
         * Overridden to free all resources held by this page controller.
         */
        public void releaseResources() {
            // The listener is removed before the field reference is cleared; once the field is
            // null it could no longer be removed.
            _copyNameTextField.getDocument().removeDocumentListener(this);
            
            _iconLabel = null;

            _originalPanel = null;
            _originalNameTextLabel = null;
            _originalNameLabel = null;

            _copyPanel = null;            
            _copyNameTextLabel = null;
            _copyNameTextField = null;
            
            super.releaseResources();
        }
        
        /*
         * Overridden to enable/disable the OK button based on whether the values
         * on the Dialog Page are valid for duplicating the synchronization profile.
         */
        public void changedUpdate(DocumentEvent event) {
            enableComponents();
        }

        /*
         * Overridden to enable/disable the OK button based on whether the values
         * on the Dialog Page are valid for duplicating the synchronization profile.
         */
        public void insertUpdate(DocumentEvent event) {
            enableComponents();
        }

        /*
         * Overridden to enable/disable the OK button based on whether the values
         * on the Dialog Page are valid for duplicating the synchronization profile.
         */
        public void removeUpdate(DocumentEvent event) {
            enableComponents();
        }
    }
}
