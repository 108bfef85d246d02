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
import welredex.sa.SAMobiLinkUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog for duplicating MobiLink User objects.
 */
public class MobiLinkUserDuplicateDialog extends SQLAnyBaseDialogController {

    /**
     * Show this dialog and returns true if the object was deployed. The new
     * MobiLink user object is returned from the <code>newObject</code>
     * OutputParm.
     *
     * @param   parentWindow    The parent window.
     * @param   mobiLinkUser    The MobiLink User being copied.
     * @param   database        The SQLAnywhere database (needed to check for
     *                          existing objects, etc.).
     * @param   newObject       An OutputParm to hold the new Database object.
     * @return  True if the deploy was successful, false otherwise.
     */
    public static boolean showDialog(Window parentWindow, SAMobiLinkUser mobiLinkUser, SADatabase database, OutputParm<SQLAnySemanticObject> newObject) {

        // The wrapper is created before the controller because the controller's constructor and
        // its page need it to build their components.
        SCDialogSupport dlgSupport = Support.createDialogSupport(parentWindow);

        try {
            // Building the controller also builds the page, which reads the user's name, icon and
            // the existing user set; any SAException from that is reported here and the dialog is
            // never shown.
            dlgSupport.setDialogController(new MobiLinkUserDuplicateDialog(dlgSupport, mobiLinkUser, database, newObject));
        } catch (SAException ex) {
            Support.handleSAException(parentWindow, ex);
            // Returning false here leaves newObject untouched, so callers see the same result as a
            // cancelled dialog.
            return false;
        }

        // Set dlgSupport properties.
        dlgSupport.setTitle(Support.getString("MLUSER_DUP_DLG_WINT"));
        dlgSupport.setResizable(true);
        dlgSupport.setStandardButtons(true);
        dlgSupport.setHelpButton(false);
        dlgSupport.setModal(true);
        // Blocks until the dialog closes because it is modal; the result is true only when
        // deploy() succeeded.
        return dlgSupport.render();
    }

    /**
     * Constructor for <code>showDialog()</code> method.
     *
     * @param   dlgSupport      Dialog Wrapper.
     * @param   mobiLinkUser    The MobiLink User being copied.
     * @param   database        The SQLAnywhere database (needed to check for
     *                          existing objects, etc.).
     * @param   newObject       An OutputParm to hold the new Database object.
     */
    protected MobiLinkUserDuplicateDialog(SCDialogSupport dlgSupport, SAMobiLinkUser mobiLinkUser, SADatabase database,
            OutputParm<SQLAnySemanticObject> newObject) throws SAException {
        // A one-slot page array is passed up first, and the fields are assigned before the page is
        // created, because the page constructor reads _mobiLinkUser and _database through _init().
        super(dlgSupport, new SCPageController[1]);
        _mobiLinkUser = mobiLinkUser;
        _database = database;
        _newObject = newObject;
        _pageControllers[0] = new DialogPage(dlgSupport);
    }

    @Override
    public void releaseResources() {
        // Dropping these references lets the dialog be collected even if the wrapper is kept; the
        // page must not be used after this.
        _mobiLinkUser = null;
        _database = null;
        _newObject = null;
        super.releaseResources();
    }

    //
    // Inner Class(es)
    //
    /**
     * This class implements the page of <code>MobiLinkUserDuplicateDialog</code>.
     */
    protected class DialogPage extends SQLAnyBasePageController implements DocumentListener {

        //
        // Instance Attributes
        //
        /**
         * The icon for a MobiLink User.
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
         * The name of the original MobiLink User.
         */
        protected SQLAnyLabel _originalNameLabel;
        /**
         * The "Copy" panel container.
         */
        protected SQLAnyGroupBoxGridBagPanel _copyPanel;
        /**
         * The "Name:" (static text) label for the "Copy" panel.
         */
        protected SQLAnyLabel _copyNameTextLabel;
        /**
         * The name text field of the duplicated MobiLink User.
         */
        protected SQLAnyTextField _copyNameTextField;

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

            _originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME")); // Name:
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            // A grid width of 0 in these calls appears to make the component span the rest of its
            // row, judging by how the last cell of each row uses it.
            _originalPanel.add(_originalNameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            // Filler to "absorb" any horizontal spare room to the right leaving the
            // original panel in its preferred horizontal size.
            _originalPanel.add(Box.createGlue(), 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            // Horizontal weight 1.0 lets the Original panel widen with the dialog; the glue inside
            // it keeps the name label at its preferred width.
            _panel.add(_originalPanel, 1, row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            // Setup the Copy panel.
            _copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
            // The width hint fixes the dialog's initial size; the weight of 1.0 below lets the
            // field grow when the dialog is resized.
            _copyNameTextField = new SQLAnyTextField();
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(Support.getString("MLUSER_DUP_DLG_LBCM_NAME"));
            // Binding the label to the field gives the field the label's mnemonic and accessible
            // name.
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _copyPanel.add(_copyNameTextField, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);
            // Row 1 of the outer panel holds the Copy panel under the Original panel.
            ++row; // increment to next row
            _panel.add(_copyPanel, 1, row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            // Filler to "absorb" any extra room below leaving the
            // original and copy panels at their preferred size.
            ++row; // increment to next row
            // Only this glue has vertical weight, so extra height collects below the panels
            // instead of stretching them.
            _panel.add(Box.createGlue(), 0, row, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            // Called last, after every component exists, since _init() writes to the labels and
            // the text field.
            _init();
        }

        /**
         * Initializes this class' attributes (i.e. internal course set-up).
         */
        protected void _init() throws SAException {

            // The name shown as the original is also the base from which the suggested copy name
            // is generated.
            String mlUserName = _mobiLinkUser.getName();

            // The suggestion is derived from the names already in the user set so it starts out
            // distinct from them; the user may still edit it, so deploy() checks again.
            String copyMLUserName = SAUtils.generateDuplicateObjectName(_database.getMobiLinkUserSet(), mlUserName);

            // Set the icon label.
            _iconLabel.setIcon(_mobiLinkUser.getLargeIcon());

            // Set the original labels.
            _originalNameLabel.setText(mlUserName);

            // Set the duplicate text fields
            _copyNameTextField.setText(copyMLUserName);

            // Add Listener to the copy text field
            _copyNameTextField.getDocument().addDocumentListener(this);
        }

        /**
         * Called on every edit of the name field, so the OK button tracks the text as typed; a
         * name of only spaces counts as empty.
         */
        @Override
        public void enableComponents() {
            // Require a non-empty name to enable the OK button. Does not verify
            // that the identifier is valid or that it doesn't match an existing
            // object.
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }

        /**
         * Validation runs from cheapest to costliest: identifier syntax, reserved word, then the
         * scan of existing users; each failure refocuses the name field and returns false so the
         * dialog stays open.
         */
        public boolean deploy() {

            // The trimmed text is used everywhere below, so leading or trailing spaces are never
            // part of the new name.
            String newSenderName = _copyNameTextField.getText().trim();

            // Verify valid identifier
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, newSenderName)) {
                // The error has already been shown by the helper; focus returns so the user can
                // correct the name.
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            // Warn if name is a SQL Reserved Word
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, newSenderName)) {
                _copyNameTextField.requestFocusInWindow();
                // A true result from the reserved-word helper also keeps the dialog open, so the
                // object is not created under that name.
                return false;
            }

            // The user set and every later step can throw SAException, all handled by the one
            // catch below.
            try {
                // Iterate through the collection of existing mobilink users to see if it already exists
                for (SAMobiLinkUser mobiLinkuser : _database.getMobiLinkUserSet().getObjects()) {
                    // Names compare case-insensitively, so e.g. "Bob" is rejected when "bob"
                    // exists.
                    if (mobiLinkuser.getName().equalsIgnoreCase(newSenderName)) {
                        Support.showError(getJDialog(), Support.getString("MLUSER_ERRM_NAME_EXISTS"));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // The copy is taken from the original and then only its database and name are
                // changed, so all other settings carry over.
                SAMobiLinkUser newMLUser = _mobiLinkUser.duplicate();

                newMLUser.setDatabase(_database);
                // The name is set before create() so the new user is created under the validated
                // name rather than the original's.
                newMLUser.setName(newSenderName);

                // Create the Mobilink User in the database.
                newMLUser.create();

                // Provide the new MobiLink User to the caller.
                _newObject.value = newMLUser;

            } catch (SAException ex) {
                // On failure newObject is not set and false keeps the dialog open for another try.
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
            _copyPanel = null;
            _copyNameTextLabel = null;
            _copyNameTextField = null;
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
     * The MobiLink User to be duplicated
     */
    protected SAMobiLinkUser _mobiLinkUser;
    /**
     * The database where this MobiLink User lives (needed to see if the name of
     * the duplicated MobiLink User already exists, etc.).
     */
    protected SADatabase _database;
    /**
     * A container for the new MobiLink User.
     */
    protected OutputParm<SQLAnySemanticObject> _newObject;
}
