/*
 * Runs a modal, multi-page wizard that collects a routine's name, owner, dialect and comment, plus
 * the return type and determinism for functions, and then creates that routine in the database.
 * The outer controller owns one SAProcedure. The inner page classes fill it through their verify
 * and deploy methods, and the controller's deploy builds its source and creates it. The
 * _useTemplate flag, set on the first page, is shared by every later page: the dialect page forces
 * Watcom SQL for it, and the other page deploy steps return early. When launched for a folder, a
 * successful run adds the new routine to the folder if needed, selects it and shows its SQL. When
 * launched from a page, the created procedure and comment go back to the caller through the two
 * OutputParm holders.
 */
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
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.util.DialogUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SABuiltinType;
import welredex.sa.SABuiltinTypes;
import welredex.sa.SADatabase;
import welredex.sa.SADomain;
import welredex.sa.SAException;
import welredex.sa.SAExternalEnv;
import welredex.sa.SAProcedure;
import welredex.sa.SAServer;
import welredex.sa.SASpatialReferenceSystem;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.ProcedureSetTC;
import welredex.sa.plugin.ProcedureTC;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.SpatialReferenceSystemComboBox;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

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
 * Wizard that creates a stored procedure or a user-defined function.
 **/

public class ProcedureWizard extends SQLAnyBaseWizardDialogController {

    /**
     * The user may pick an owner other than themself when any one of these privileges is
     * exercisable. The constructor tests the set with areAnyExercisable, and the owner-popup error
     * message lists these privileges by name.
     */
    public static final Set<SASystemPrivilege> SYSPRIVS_OTHER_OWNER = EnumSet.of(
            SASystemPrivilege.CREATE_ANY_PROCEDURE, SASystemPrivilege.CREATE_ANY_OBJECT);

    // Icons
    protected static final Icon ICON_PROC_WIZ = SAUtils.getWizardIcon("procwiz");
    /**
     * Header icons for the pages: each page uses the function icon when _createFunction is set and
     * the procedure icon otherwise.
     */
    protected static final Icon ICON_FUNC_WIZ = SAUtils.getWizardIcon("funcwiz");

    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////

    protected SADatabase _database;
    /**
     * Target folder in the tree. It is null when the wizard was started through the page-based
     * showDialog, which also makes _showDialog skip every tree update after the dialog closes.
     */
    protected ProcedureSetTC _procedureSetTC;

    /**
     * Fixed at construction. It decides the page count, the procedure type, and the labels, icons
     * and message keys used across all pages.
     */
    protected boolean _createFunction;

    /**
     * Holder the result is returned through. deploy writes the created procedure here only after
     * create() returns without error, and _showDialog reads it back to add and select the object.
     */
    protected OutputParm<SAProcedure> _procedureRef;
    /**
     * Passed to buildSource in deploy. If it holds text afterwards, _showDialog searches the new
     * routine's SQL editor for that text.
     */
    protected OutputParm<String> _commentRef;

    /**
     * The single routine being built. Pages write its name, owner, dialect, external settings,
     * return type, determinism and comment before the controller's deploy creates it.
     */
    protected SAProcedure _procedure;
    /**
     * True when any privilege in SYSPRIVS_OTHER_OWNER can be exercised. It decides whether the
     * owner combo lists every owner or only the current user, and whether the popup shows an
     * error.
     */
    protected boolean _canChangeOwner;
    /**
     * Fetched once from the database. ReturnPage queries it for type lists, widths, scales, units,
     * spatial flags and the final SQL type string.
     */
    protected SABuiltinTypes _builtinTypes;
    /**
     * Set only by NamePage.verify from the template radio button. DialectPage then forces Watcom
     * SQL, the ReturnPage, DeterministicPage and CommentPage deploy steps return early, and the
     * controller's deploy hands it to buildSource.
     */
    protected boolean _useTemplate;

    /**
     * Assigned after the last page is added, so it equals the page count: 5 for a function and 3
     * for a procedure. ReturnPage.onWizardNext returns it to jump past the deterministic page.
     */
    protected int _commentPageIndex;

    ///////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * This method is invoked when a procedure/function needs to be added to SQL Central.
     **/
    public static boolean showDialog(final Window wind, final ProcedureSetTC procedureSetTC,
            final boolean createFunction) {
        // Folder-based entry. The database is taken from the folder's database node, and fresh
        // holders are made because _showDialog itself consumes the results for the tree update;
        // the caller only gets the boolean.
        return _showDialog(wind, procedureSetTC.getDatabaseTC().getDatabase(), procedureSetTC, createFunction,
                new OutputParm<SAProcedure>(), new OutputParm<String>());
    }

    /**
     * This method is invoked when a procedure/function needs to be created from a page.
     **/
    public static boolean showDialog(final Window wind, final SADatabase database,
            final OutputParm<SAProcedure> procedureRef, final OutputParm<String> commentRef) {
        // Page-based entry. It always builds a procedure wizard (createFunction false) with no
        // folder, so _showDialog returns right after the dialog and the caller reads procedureRef
        // and commentRef itself.
        return _showDialog(wind, database, null, false, procedureRef, commentRef);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Protected Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Launches the dialog.
     **/
    protected static boolean _showDialog(final Window wind, final SADatabase database,
            final ProcedureSetTC procedureSetTC, final boolean createFunction,
            final OutputParm<SAProcedure> procedureRef, final OutputParm<String> commentRef) {
        // The dialog support must exist before the controller, which is attached to it. Building
        // the controller can throw SAException, because page setup queries the database for
        // owners, built-in types and domains.
        SCDialogSupport dialogSupport = Support.createDialogSupport(wind);
        String titleKey;
        // Only folder launches need the follow-up tree work after the dialog closes.
        boolean mustAdd = (procedureSetTC != null);

        try {
            dialogSupport.setDialogController(new ProcedureWizard(dialogSupport, database, procedureSetTC,
                    createFunction, procedureRef, commentRef));
            titleKey = (createFunction) ? "PROC_WIZ_WINT_FUNCTION" : "PROC_WIZ_WINT_PROCEDURE";
        } catch (SAException ex) {
            // A failure while building the pages reports the error against the parent window and
            // ends before anything is shown.
            Support.handleSAException(wind, ex);
            return false;
        }

        dialogSupport.setTitle(Support.getString(titleKey));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        // A false result from render ends here with no tree changes. A true result from a page
        // launch needs nothing more, because the caller reads the holders.
        if (!dialogSupport.render()) {
            return false;
        } else if (!mustAdd) {
            return true;
        }

        // deploy stored the created procedure here right after create() returned.
        SAProcedure procedure = procedureRef.value;
        ProcedureTC procedureTC;

        // Add the procedure to SQL Central if the folder is a plain user folder.
        if (procedureSetTC.isPlainUserFolder()) {
            // Only plain user folders get the new object added directly. Other folder kinds are
            // only searched below and are not changed here.
            procedureSetTC.addObject(procedure);
        }

        // Looks the new routine up by the same display name used in NamePage.verify. If it is
        // missing from a smart folder, the user is warned, with a do-not-show-again choice saved
        // in the profile under the given key. If it is missing from any other folder, nothing
        // further happens.
        if ((procedureTC = (ProcedureTC) procedureSetTC.getItemByName(procedure.getDisplayName())) == null) {
            if (procedureSetTC.isSmartUserFolder()) {
                String msg = MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"),
                        new Object[] { procedure.getDisplayName() });
                DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(), msg, Support.getProfile(),
                        "WarnNewObjectNotInSmartFolder");
            }
        } else {
            // Found: select the node, switch the details view to the SQL tab and focus its editor,
            // so the user sees the created source at once.
            procedureTC.selectInTree();

            // Show the SQL of the new procedure...
            Support.setSelectedDetailsTab(Support.getString("TABP_SQL"));
            SQLAnyEditor editor = procedureTC.getSQLEditorPanel().getEditor();

            editor.requestFocusInWindow();

            // Scroll to the comment...
            if (commentRef.value != null) {
                // Runs only when commentRef holds text after deploy; the search then places the
                // editor on that text.
                editor.find(commentRef.value, true, false, false, true);
            }
        }

        return true;
    }

    protected ProcedureWizard(final SCDialogSupport dialogSupport, final SADatabase database,
            final ProcedureSetTC procedureSetTC, final boolean createFunction,
            final OutputParm<SAProcedure> procedureRef, final OutputParm<String> commentRef) throws SAException {
        // The page array is sized before any page exists: 5 slots for a function (name, dialect,
        // return, deterministic, comment) and 3 for a procedure (name, dialect, comment). The code
        // below fills exactly that many.
        super(dialogSupport, new SCPageController[(createFunction) ? 5 : 3]);

        int pageIndex = 0;

        // Init...
        _database = database;
        _procedureSetTC = procedureSetTC;

        _createFunction = createFunction;

        _procedureRef = procedureRef;
        _commentRef = commentRef;

        // The procedure object is created up front and already typed as a function or a procedure,
        // so the pages only add details to it.
        _procedure = new SAProcedure(_database);
        _procedure.setType((_createFunction) ? SAProcedure.ProcedureType.FUNC : SAProcedure.ProcedureType.PROC);

        // Both lookups must precede page creation. NamePage._init, run from the NamePage
        // constructor, reads _canChangeOwner, and ReturnPage._init lists _builtinTypes.
        _canChangeOwner = _database.areAnyExercisable(SYSPRIVS_OTHER_OWNER);
        _builtinTypes = _database.getBuiltinTypes();

        // Create pages...
        _pageControllers[pageIndex++] = new NamePage(dialogSupport);
        // Page order matters. NamePage.verify sets _useTemplate, and every page after it reads
        // that flag, so NamePage must stay first.
        _pageControllers[pageIndex++] = new DialectPage(dialogSupport);
        if (_createFunction) {
            // ReturnPage and DeterministicPage exist only for functions. That is why only
            // ReturnPage has the onWizardNext jump to _commentPageIndex.
            _pageControllers[pageIndex++] = new ReturnPage(dialogSupport);
            _pageControllers[pageIndex++] = new DeterministicPage(dialogSupport);
        }
        _pageControllers[pageIndex++] = new CommentPage(dialogSupport); // Always the last page
        // Read after the final increment, so the value is the page count rather than a count taken
        // before the comment page.
        _commentPageIndex = pageIndex;
    }

    /**
     * This is the method that does all of the work and creates the procedure.
     **/
    @Override
    public boolean deploy() {
        try {
            // Source is generated from everything stored in _procedure. With the template flag,
            // the later pages stored nothing beyond name, owner and dialect, and buildSource
            // receives the flag together with the comment holder.
            _procedure.buildSource(_useTemplate, _commentRef);
            // create() must follow buildSource. The holder is written only after create() returns,
            // so an exception in either call leaves the caller's holder as it was.
            _procedure.create();

            // Set the created procedure
            _procedureRef.value = _procedure;
        } catch (SAException ex) {
            // Errors are shown over the wizard's own dialog and reported to the framework as
            // false.
            Support.showSAException(getJDialog(), ex);
            return false;
        }
        return true;
    }

    /**
     * Called so that resources can be released, i.e. no memory leaks.
     **/
    @Override
    public void releaseResources() {
        // Dropping the references lets the database, folder, holders and procedure be collected
        // once the dialog is gone. The primitive flags need no clearing, and the superclass
        // releases the pages last.
        _database = null;
        _procedureSetTC = null;

        _procedureRef = null;
        _commentRef = null;

        _procedure = null;
        _builtinTypes = null;

        super.releaseResources();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Inner Classes
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Asks the user for the name, owner and creation method for the procedure. Procedures can be created by a wizard,
     * or by the template.
     **/
    protected class NamePage extends SQLAnyBaseWizardPageController implements DocumentListener, PopupMenuListener,
            ItemListener {
        // Controls
        protected SQLAnyLabel _nameTextLabel;
        /**
         * Created at field initialization, before the constructor body, because the constructor
         * configures and labels it right away.
         */
        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();

        protected SQLAnyLabel _ownerTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _ownerComboBox;

        protected SQLAnyLabel _methodTextLabel;
        protected SybRadioButton _wizardRadioButton;
        protected SybRadioButton _templateRadioButton;

        /**
         * Reminder shown only when the template method is chosen; enableComponents toggles it.
         */
        protected SQLAnyLabel _finishTextLabel;

        protected NamePage(final SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport, ((_createFunction) ? ICON_FUNC_WIZ : ICON_PROC_WIZ), Support
                    .getString("PROC_WIZ_WIZT_NAME"), Support.getString((_createFunction) ? "PROC_WIZ_WIZD_NAME_FUNCTION"
                    : "PROC_WIZ_WIZD_NAME_PROCEDURE"), 16777312);

            _nameTextField.setPreferredWidth(500);

            _nameTextLabel = new SQLAnyLabel();
            _nameTextLabel.setLabelFor(_nameTextField);
            // Rows 0 to 8 of the grid hold, in order: the name label and field, the owner label
            // and combo, the method question, the two radio buttons, a vertical glue that absorbs
            // spare height, and the finish reminder at the bottom.
            _panel.add(_nameTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _ownerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();

            _ownerTextLabel = new SQLAnyLabel();
            _ownerTextLabel.setLabelFor(_ownerComboBox);
            _panel.add(_ownerTextLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerComboBox, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _methodTextLabel = new SQLAnyLabel();
            _wizardRadioButton = new SybRadioButton(Support.getString("PROC_WIZ_RADB_WIZARD"));
            _templateRadioButton = new SybRadioButton(Support.getString("PROC_WIZ_RADB_TEMPLATE"));
            // Grouping makes the two methods exclusive. verify reads only the template button, so
            // if neither is selected, the wizard method is used.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _wizardRadioButton, _templateRadioButton });
            _panel.add(_methodTextLabel, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_wizardRadioButton, 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_templateRadioButton, 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            // The glue has vertical weight 1.0, which pushes the finish reminder to the bottom
            // edge of the page.
            _panel.add(Box.createGlue(), 0, 7, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            _finishTextLabel = new SQLAnyLabel();
            _panel.add(_finishTextLabel, 0, 8, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_WIZARD_FINISH);

            // Called last so that combo filling, label text and listeners are set up only after
            // every control exists.
            _init();
        }

        protected void _init() throws SAException {
            // Set up the owner combo box... if this user cannot change owners
            // don't allow that user to show the popup.
            if (_canChangeOwner) {
                // With the privilege, every owner returned by getOwners(false) is offered, each
                // wrapped as an icon-text entry by Support.createITU.
                for (final SAUser user : _database.getUserSet().getOwners(false)) {
                    _ownerComboBox.addItem(Support.createITU(user));
                }
            } else {
                // Without the privilege, the combo holds only the current user and its popup is
                // disabled, so the owner cannot change. popupMenuWillBecomeVisible explains the
                // missing privileges if the popup is triggered.
                _ownerComboBox.addItem(Support.createITU(_database.getUserSet().getCurrentUser()));
                _ownerComboBox.setPopupAllowed(false);
            }

            // Setup the default text for the methods/finish reminder
            if (_createFunction) {
                // Every label, question and finish reminder has a function and a procedure
                // variant, chosen once here.
                _nameTextLabel.setText(Support.getString("PROC_WIZ_QUEM_NAME_FUNCTION"));
                _ownerTextLabel.setText(Support.getString("PROC_WIZ_QUEM_OWNER_FUNCTION"));

                _methodTextLabel.setText(Support.getString("PROC_WIZ_QUES_METHOD_FUNCTION"));
                _finishTextLabel.setText(Support.getString("PROC_WIZ_SENT_FINISH_FUNCTION"));
            } else {
                _nameTextLabel.setText(Support.getString("PROC_WIZ_QUEM_NAME_PROCEDURE"));
                _ownerTextLabel.setText(Support.getString("PROC_WIZ_QUEM_OWNER_PROCEDURE"));

                _methodTextLabel.setText(Support.getString("PROC_WIZ_QUES_METHOD_PROCEDURE"));
                _finishTextLabel.setText(Support.getString("PROC_WIZ_SENT_FINISH_PROCEDURE"));
            }

            // Set the default owner
            _ownerComboBox.setSelectedItem(_database.getCurrentUser());

            // Hook up listeners
            _nameTextField.getDocument().addDocumentListener(this);
            // Listeners are attached only after the controls are filled and defaults are selected,
            // so the setup above triggers none of these callbacks.
            _ownerComboBox.addPopupMenuListener(this);
            _wizardRadioButton.addItemListener(this);
            _templateRadioButton.addItemListener(this);
        }

        ///////////////////////////////////////////////////////////////////////
        // Implementation Of SCPageController
        ///////////////////////////////////////////////////////////////////////

        /**
         * Enables/disables components on the page.
         **/
        @Override
        public void enableComponents() {
            // With the wizard method selected, the finish reminder is hidden and one proceed mask
            // is used. With the template method, or no selection, the reminder is shown and the
            // other mask is used. The values go straight to setProceedButtonMask.
            boolean enabled = _wizardRadioButton.isSelected();
            _finishTextLabel.setVisible(!enabled);
            setProceedButtonMask(enabled ? 32 : 16777280);
            // Proceeding needs a name that is not blank after trimming and a selected owner. For
            // example, a name of three spaces keeps the buttons disabled.
            setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0
                    && _ownerComboBox.getSelectedIndex() != -1);
        }

        /**
         * Refuses to leave the page if the name is a reserved word.
         **/
        @Override
        public boolean verifyOnDeactivation() {
            // Uses the same trimmed name as verify. A reserved word keeps the user on this page,
            // with focus back in the name field.
            final String name = _nameTextField.getText().trim();

            if (Support.warnIfSQLReservedWord(getJDialog(), _database, name)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        /**
         * Verifies the controls on the page.
         **/
        @Override
        public boolean verify() {
            // Check that the name is valid and not already in use...
            final String name = _nameTextField.getText().trim();
            // The owner is the combo's selected display string. SAProcedure.getDisplayName
            // combines it with the name into the same form that _showDialog later uses to find the
            // new routine in the folder.
            final String owner = _ownerComboBox.getSelectedString();
            final String fullName = SAProcedure.getDisplayName(name, owner);

            SAProcedure procedure;

            // Invalid identifiers are rejected before any database lookup is made.
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, name)) {
                _nameTextField.requestFocusInWindow();

                return false;
            }

            try {
                // The lookup ignores case, so a name that differs only in letter case from an
                // existing routine with the same owner is refused.
                if ((procedure = _database.getProcedureSet().getObjectByNameIgnoreCase(fullName)) != null) {
                    String msgKey;

                    // The message names the kind of routine that already exists. Any type not
                    // listed falls back to the procedure message.
                    switch (procedure.getType()) {
                    case PROC:
                        msgKey = "PROC_ERRM_NAME_AND_OWNER_EXISTS_PROCEDURE";
                        break;

                    case FUNC:
                        msgKey = "PROC_ERRM_NAME_AND_OWNER_EXISTS_FUNCTION";
                        break;

                    case REMPROC:
                        msgKey = "PROC_ERRM_NAME_AND_OWNER_EXISTS_REMOTE";
                        break;

                    default:
                        msgKey = "PROC_ERRM_NAME_AND_OWNER_EXISTS_PROCEDURE";
                        break;
                    }
                    Support.showError(getJDialog(), Support.getString(msgKey));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
            } catch (SAException ex) {
                // A lookup failure is shown to the user and also blocks leaving the page.
                Support.showSAException(getJDialog(), ex);
                return false;
            }

            // OK...
            _procedure.setName(name);
            // Name and owner are written only after every check passes, so a rejected page leaves
            // _procedure unchanged.
            _procedure.setOwner(owner);

            // The only place _useTemplate is set. It must happen here, before any later page's
            // verify or deploy reads it.
            _useTemplate = _templateRadioButton.isSelected();
            return true;
        }

        /**
         * Called so that resources can be released, i.e. no memory leaks.
         **/
        @Override
        public void releaseResources() {
            // Listeners come off before the controls are nulled, so no callback can run against a
            // nulled field.
            _nameTextField.getDocument().removeDocumentListener(this);
            _ownerComboBox.removePopupMenuListener(this);
            _wizardRadioButton.removeItemListener(this);
            _templateRadioButton.removeItemListener(this);

            _nameTextLabel = null;
            _nameTextField = null;

            _ownerTextLabel = null;
            _ownerComboBox = null;

            _methodTextLabel = null;
            _wizardRadioButton = null;
            _templateRadioButton = null;

            _finishTextLabel = null;

            super.releaseResources();
        }

        ///////////////////////////////////////////////////////////////////////
        // Implementation Of PopupMenuListener
        ///////////////////////////////////////////////////////////////////////

        /**
         * Shows an error if the current user cannot change the owner of the routine being created.
         **/
        @Override
        public void popupMenuWillBecomeVisible(final PopupMenuEvent pme) {
            // Reacts only to the owner combo, and only when the privilege is missing; with the
            // privilege the popup opens without comment.
            if (pme.getSource() == _ownerComboBox && !_canChangeOwner) {
                String msg, msgKey = (_createFunction) ? "PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_FUNC"
                        : "PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_PROC";

                // The message is filled with the names built from SYSPRIVS_OTHER_OWNER, so
                // changing that set also changes the text shown.
                msg = MessageText.format(Support.getString(msgKey), new Object[] { SAPluginCommand
                        .buildSystemPrivilegeList(SYSPRIVS_OTHER_OWNER) });

                Support.showError(getJDialog(), msg);
            }
        }

        /**
         * Not used.
         **/
        @Override
        public void popupMenuWillBecomeInvisible(final PopupMenuEvent pme) {
        }

        /**
         * Not used.
         **/
        @Override
        public void popupMenuCanceled(final PopupMenuEvent pme) {
        }

        ///////////////////////////////////////////////////////////////////////
        // Implementation Of DocumentListener
        ///////////////////////////////////////////////////////////////////////

        /**
         * Calls enableComponents() to update the controls.
         **/
        @Override
        public void changedUpdate(final DocumentEvent de) {
            // Any edit to the name, including attribute changes, re-checks whether proceeding is
            // allowed.
            enableComponents();
        }

        /**
         * Calls enableComponents() to update the controls.
         **/
        @Override
        public void insertUpdate(final DocumentEvent de) {
            // Typing re-evaluates the name-is-blank test.
            enableComponents();
        }

        /**
         * Calls enableComponents() to update the controls.
         **/
        @Override
        public void removeUpdate(final DocumentEvent de) {
            // Deleting text can blank the name and disable proceeding.
            enableComponents();
        }

        ///////////////////////////////////////////////////////////////////////
        // Implementation Of ItemListener
        ///////////////////////////////////////////////////////////////////////

        @Override
        public void itemStateChanged(final ItemEvent ie) {
            // A radio switch fires both a deselect and a select event. enableComponents reads only
            // current state, so running it twice gives the same result.
            enableComponents();
        }

    }

    /**
     * Determines the dialect in which the procedure is written.
     **/
    protected class DialectPage extends SQLAnyBaseWizardPageController implements ItemListener {
        // Controls
        protected SQLAnyMultiLineLabel _dialectTextMultiLineLabel = new SQLAnyMultiLineLabel(
                Support.getString("PROC_WIZ_QUES_DIALECT"));

        protected SybRadioButton _watcomSQLRadioButton;
        protected SQLAnyMultiLineLabel _watcomSQLTextMultiLineLabel;

        protected SybRadioButton _transactSQLRadioButton;
        protected SQLAnyMultiLineLabel _transactSQLTextMultiLineLabel;

        protected SybRadioButton _ccppRadioButton;
        protected SQLAnyMultiLineLabel _ccppTextMultiLineLabel;

        protected SybRadioButton _externalEnvironmentRadioButton;
        /**
         * Offers only environments that this database supports and that accept external
         * procedures. It is enabled only while its own radio button is selected.
         */
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _externalEnvironmentComboBox;
        protected SQLAnyMultiLineLabel _externalEnvironmentTextMultiLineLabel;

        protected DialectPage(final SCDialogSupport dialogSupport) {
            super(dialogSupport, ((_createFunction) ? ICON_FUNC_WIZ : ICON_PROC_WIZ), Support
                    .getString("PROC_WIZ_WIZT_DIALECT"), Support.getString("PROC_WIZ_WIZD_DIALECT"),
                    ((_createFunction) ? 32 : 16777312));

            // Each dialect takes one row for its radio button and the next row for an indented
            // explanation. The external environment row also puts the combo in column 1.
            _panel.add(_dialectTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _watcomSQLRadioButton = new SybRadioButton(Support.getString("PROC_WIZ_RADB_WATCOM_SQL"));
            _watcomSQLTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("PROC_WIZ_LABL_WATCOM_SQL"));
            _panel.add(_watcomSQLRadioButton, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_watcomSQLTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _transactSQLRadioButton = new SybRadioButton(Support.getString("PROC_WIZ_RADB_TRANSACT_SQL"));
            _transactSQLTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("PROC_WIZ_LABL_TRANSACT_SQL"));
            _panel.add(_transactSQLRadioButton, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_transactSQLTextMultiLineLabel, 0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _ccppRadioButton = new SybRadioButton(Support.getString("PROC_WIZ_RADB_EXTERNAL_C_CPP"));
            _ccppTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("PROC_WIZ_LABL_EXTERNAL_C_CPP"));
            _panel.add(_ccppRadioButton, 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_ccppTextMultiLineLabel, 0, 6, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _externalEnvironmentRadioButton = new SybRadioButton(Support.getString("PROC_WIZ_RADC_EXTERNAL_ENVIRONMENT"));
            _externalEnvironmentComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            // The row count equals the number of environment types, so the dropdown can show every
            // entry _init might add without scrolling.
            _externalEnvironmentComboBox.setMaximumRowCount(SAExternalEnv.EnvType.values().length);
            _externalEnvironmentTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("PROC_WIZ_LABL_EXTERNAL_ENVIRONMENT"));
            // The four buttons are exclusive. verify tests them in order and treats anything that
            // is not one of the first three as the external environment choice.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _watcomSQLRadioButton, _transactSQLRadioButton,
                    _ccppRadioButton, _externalEnvironmentRadioButton });

            _panel.add(_externalEnvironmentRadioButton, 0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_externalEnvironmentComboBox, 1, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_externalEnvironmentTextMultiLineLabel, 0, 8, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            // Vertical glue takes the spare height so the options stay packed at the top.
            _panel.add(Box.createGlue(), 0, 9, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        private void _init() {
            // Fill in the external environment combo-box
            for (SAExternalEnv.EnvType e : SAExternalEnv.EnvType.values()) {
                // Two filters apply: the environment must be supported by this database and must
                // accept external procedures. If no type passes both, the combo stays empty.
                if (e.isSupported(_database) && e.areExternalProceduresSupported()) {
                    // Each entry carries its EnvType as user data, which verify reads back with
                    // getSelectedUserData. Every entry shares the icon from getIcon(false).
                    _externalEnvironmentComboBox.addItem(new SQLAnyIconTextUserData(SAExternalEnv.EnvType
                            .getIcon(false), e.getLocalizedName(), e));

                }
            }

            // Hook up listeners
            _watcomSQLRadioButton.addItemListener(this);
            _transactSQLRadioButton.addItemListener(this);
            _ccppRadioButton.addItemListener(this);
            _externalEnvironmentRadioButton.addItemListener(this);
        }

        ///////////////////////////////////////////////////////////////////////
        // Implementation Of SCPageController
        ///////////////////////////////////////////////////////////////////////

        /**
         * Enables the external dialects only if the server supports them.
         **/
        @Override
        public void enableComponents() {
            boolean externalStoredProc, externalEnvironments;
            // Availability comes from the server, not the database, and is rechecked on every
            // call.
            SAServer server = _database.getServer();

            // Watcom SQL is always allowed, so no need to enable or disable

            // Transact-SQL is always allowed, so no need to enable or disable

            externalStoredProc = server.areExternalStoredProceduresSupported();
            // The C/C++ button and its description follow the server's support for external stored
            // procedures.
            _ccppRadioButton.setEnabled(externalStoredProc);
            _ccppTextMultiLineLabel.setEnabled(externalStoredProc);

            externalEnvironments = server.areExternalEnvironmentsSupported();
            _externalEnvironmentRadioButton.setEnabled(externalEnvironments);
            // The combo needs both server support and its own radio button selected, which is why
            // itemStateChanged reruns this method.
            _externalEnvironmentComboBox.setEnabled(externalEnvironments && _externalEnvironmentRadioButton.isSelected());
            _externalEnvironmentTextMultiLineLabel.setEnabled(externalEnvironments);
        }

        /**
         * Verify the components on the page.
         **/
        @Override
        public boolean verify() {
            // These defaults mean Watcom or Transact-SQL routines are not external and have no
            // environment, while external routines keep a null dialect.
            boolean ext=false;
            SADatabase.Dialect dialect=null;
            SAExternalEnv.EnvType env=null;

            // A template routine is always Watcom SQL, whatever the buttons show.
            if (_useTemplate) {
                dialect = SADatabase.Dialect.WATCOM_SQL;
            } else if (_watcomSQLRadioButton.isSelected()) {
                dialect = SADatabase.Dialect.WATCOM_SQL;
            } else if (_transactSQLRadioButton.isSelected()) {
                dialect = SADatabase.Dialect.TRANSACT_SQL;
            } else if (_ccppRadioButton.isSelected()) {
                // C/C++ is external with no environment type.
                ext = true;
            } else {
                // Reached whenever none of the first three buttons is selected. The environment
                // comes from the combo's selected user data.
                ext = true;
                env = (SAExternalEnv.EnvType)_externalEnvironmentComboBox.getSelectedUserData();
            }

            // All three settings are written on every verify, so going back and choosing again
            // overwrites the earlier values. This page never blocks leaving.
            _procedure.setDialect(dialect);
            _procedure.setExternal(ext);
            _procedure.setBuiltinEnvType(env);

            return true;
        }

        /**
         * Called so that resources can be released, i.e. no memory leaks.
         **/
        @Override
        public void releaseResources() {
            // Listeners are removed before the controls are dropped.
            _watcomSQLRadioButton.removeItemListener(this);
            _transactSQLRadioButton.removeItemListener(this);
            _ccppRadioButton.removeItemListener(this);
            _externalEnvironmentRadioButton.removeItemListener(this);

            _dialectTextMultiLineLabel = null;
            _watcomSQLRadioButton = null;
            _watcomSQLTextMultiLineLabel = null;
            _transactSQLRadioButton = null;
            _transactSQLTextMultiLineLabel = null;
            _ccppRadioButton = null;
            _ccppTextMultiLineLabel = null;
            _externalEnvironmentRadioButton = null;
            _externalEnvironmentComboBox = null;
            _externalEnvironmentTextMultiLineLabel = null;

            super.releaseResources();
        }

        ///////////////////////////////////////////////////////////////////////
        // Implementation Of ItemListener
        ///////////////////////////////////////////////////////////////////////

        /**
         * Enables the external environment combo box if the user selects that option.
         **/
        @Override
        public void itemStateChanged(final ItemEvent ie) {
            // Also runs on deselection events; enableComponents reads only current state.
            enableComponents();
        }

    }

    /**
     * Asks the user for the return type and the name of the return variable. The type is either a built-in type, with
     * size, units, scale and SRS options, or one of the database's domains.
     **/
    protected class ReturnPage extends SQLAnyBaseWizardPageController implements ItemListener, DocumentListener,
            ChangeListener {
        // Controls
        protected SQLAnyLabel _returnTypeTextLabel = new SQLAnyLabel(Support.getString("PROC_WIZ_QUES_RETURN_TYPE"));

        protected SybRadioButton _builtinTypeRadioButton;
        protected SQLAnyComboBox<SQLAnyTextUserData> _builtinTypeComboBox;

        protected SQLAnyLabel _sizeTextLabel;
        protected SQLAnyIntegerSpinner _sizeSpinner;

        protected SQLAnyLabel _unitsTextLabel;
        protected SQLAnyComboBox<SQLAnyTextUserData> _unitsComboBox;

        protected SQLAnyLabel _scaleTextLabel;
        protected SQLAnyIntegerSpinner _scaleSpinner;

        /**
         * Optional SRS for spatial return types. The combo is enabled only when the type is
         * spatial and this box is checked.
         */
        protected SybCheckBox _srsCheckBox;
        protected SpatialReferenceSystemComboBox _srsComboBox;

        protected SybRadioButton _domainRadioButton;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _domainComboBox;

        protected SQLAnyLabel _variableNameTextLabel;
        protected SQLAnyTextField _variableNameTextField;

        protected ReturnPage(final SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport, ((_createFunction) ? ICON_FUNC_WIZ : ICON_PROC_WIZ), Support
                    .getString("PROC_WIZ_WIZT_RETURN"), Support.getString("PROC_WIZ_WIZD_RETURN"),
                    16777312);

            _panel.add(_returnTypeTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Set up the built-in type fields (filled in by _init())...
            _builtinTypeRadioButton = new SybRadioButton(Support.getString("PROC_WIZ_RADC_BUILTIN_TYPE"));
            _builtinTypeComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _panel.add(_builtinTypeRadioButton, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            // The built-in radio button sits in row 1 with the type combo indented in row 2. Size
            // and units, scale, and SRS fill rows 3 to 5, the domain choice rows 6 and 7, and the
            // variable name rows 8 and 9.
            _panel.add(_builtinTypeComboBox, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT);

            // A rigid area as wide as the standard indent shares column 0 of rows 3 to 5 with a
            // horizontal glue, so the size, scale and SRS controls sit indented under the type
            // combo.
            _panel.add(Box.createRigidArea(new Dimension(SQLAnyPanelConstants.INSETS_INDENT.left, 0)), 0, 3, 1, 3, 0.0,
                    0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue(), 0, 3, 1, 3, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            // _updateSizeSpinnerMaximum later replaces this spinner's maximum with the selected
            // type's limit.
            _sizeSpinner = new SQLAnyIntegerSpinner(1, 1, 32767, 1, false);
            _sizeTextLabel = new SQLAnyLabel(Support.getString("PROC_WIZ_LBCM_SIZE"));
            _sizeTextLabel.setLabelFor(_sizeSpinner);

            _unitsComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _unitsTextLabel = new SQLAnyLabel(Support.getString("PROC_WIZ_LBCM_UNITS"));
            _unitsTextLabel.setLabelFor(_unitsComboBox);

            _panel.add(_sizeTextLabel, 1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_sizeSpinner, 2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_unitsTextLabel, 3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_unitsComboBox, 4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // _updateScaleSpinnerMaximum later ties this spinner's maximum to both the type and
            // the current size.
            _scaleSpinner = new SQLAnyIntegerSpinner(0, 0, 32767, 1, false);
            _scaleTextLabel = new SQLAnyLabel(Support.getString("PROC_WIZ_LBCM_SCALE"));
            _scaleTextLabel.setLabelFor(_scaleSpinner);

            _panel.add(_scaleTextLabel, 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_scaleSpinner, 2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _srsCheckBox = new SybCheckBox(Support.getString("PROC_WIZ_CHKB_SPATIAL_REFERENCE_SYSTEM"));
            // Built against this database. It must be destroyed in releaseResources.
            _srsComboBox = new SpatialReferenceSystemComboBox(_database);
            _panel.add(_srsCheckBox, 1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_srsComboBox, 2, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _domainRadioButton = new SybRadioButton(Support.getString("PROC_WIZ_RADC_DOMAIN"));
            _domainComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _panel.add(_domainRadioButton, 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_domainComboBox, 0, 7, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT);

            // Built-in type and domain are exclusive; enableComponents enables only the combo of
            // the selected choice.
            SQLAnyButtonGroup.createButtonGroup(new AbstractButton[] { _builtinTypeRadioButton, _domainRadioButton });

            // The variable name
            _variableNameTextField = new SQLAnyTextField();
            _variableNameTextField.setPreferredWidth(500);

            _variableNameTextLabel = new SQLAnyLabel(Support.getString("PROC_WIZ_QUEM_VARIABLE_NAME"));
            _variableNameTextLabel.setLabelFor(_variableNameTextField);

            _panel.add(_variableNameTextLabel, 0, 8, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_variableNameTextField, 0, 9, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _panel.add(Box.createGlue(), 0, 10, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            // Fills the combos and attaches listeners only after every control has been created
            // above.
            _init();
        }

        protected void _init() throws SAException {
            // Fill in the built-in types
            String[] units;
            List<String> unitsList = new ArrayList<String>();
            // Offers every built-in type the database reports, keeping each SABuiltinType as user
            // data for the spinner and SQL logic.
            for (SABuiltinType type : _builtinTypes.getTypes()) {
                _builtinTypeComboBox.addItem(new SQLAnyTextUserData(type.getDisplayName(), type));
            }

            // Starts with every width unit. _updateUnitsComboBox later narrows the list to the
            // selected type's units.
            for (SABuiltinType.WidthUnits u : SABuiltinType.WidthUnits.values()) {
                _unitsComboBox.addItem(new SQLAnyTextUserData(u.getLocalizedString(), u));
                unitsList.add(u.getLocalizedString());
            }
            units = unitsList.toArray(new String[unitsList.size()]);
            // The prototype is the widest localized unit name among all units, so the combo keeps
            // one width after it is cleared and refilled with fewer entries.
            _unitsComboBox.setPrototypeDisplayValue(new SQLAnyTextUserData(DialogUtils.getWidestString(
                    _unitsComboBox, units), null));

            // Select the SRS check box if spatial types are available
            _srsCheckBox.setSelected(_database.areSpatialTypesAvailable());

            // Add domains
            for (SADomain d : _database.getDomainSet().getObjects()) {
                // Domains are listed by display name, and deploy quotes that same name as the
                // return type.
                _domainComboBox.addItem(new SQLAnyIconTextUserData(d.getIcon(), d.getDisplayName(), d));
            }

            // Hook up listeners
            _builtinTypeRadioButton.addItemListener(this);
            // The type and units combos, the SRS box and the radio buttons feed itemStateChanged.
            // The size spinner feeds stateChanged, and the variable name feeds the document
            // callbacks.
            _builtinTypeComboBox.addItemListener(this);
            _sizeSpinner.addChangeListener(this);
            _unitsComboBox.addItemListener(this);
            _srsCheckBox.addItemListener(this);
            _domainRadioButton.addItemListener(this);
            _variableNameTextField.getDocument().addDocumentListener(this);
        }

        /**
         * Enables/disables the components on the page.
         **/
        @Override
        public void enableComponents() {
            // With the domain choice, typ is null and the width, scale and spatial flags are all
            // false, so those controls are disabled.
            boolean builtinTypesSelected = _builtinTypeRadioButton.isSelected();
            SABuiltinType typ = (builtinTypesSelected ? (SABuiltinType) _builtinTypeComboBox.getSelectedUserData()
                    : null);
            boolean hasWidth = (builtinTypesSelected && _builtinTypes.hasWidth(typ));
            boolean hasScale = (builtinTypesSelected && _builtinTypes.hasScale(typ));
            boolean isSpatial = (builtinTypesSelected && _builtinTypes.isSpatial(typ));

            _builtinTypeComboBox.setEnabled(builtinTypesSelected);

            _sizeTextLabel.setEnabled(hasWidth);
            _sizeSpinner.setEnabled(hasWidth);

            _unitsTextLabel.setEnabled(hasWidth);
            // Unlike the units label, the units combo's state is decided only by the type's
            // support for optional character length semantics, not by hasWidth.
            _unitsComboBox.setEnabled(_builtinTypes.supportsOptionalCharacterLengthSemantics(typ));

            _scaleTextLabel.setEnabled(hasScale);
            _scaleSpinner.setEnabled(hasScale);

            _srsCheckBox.setEnabled(isSpatial);
            // The SRS combo needs both a spatial type and the check box, so toggling the box,
            // which is listened to in _init, reruns this method.
            _srsComboBox.setEnabled(isSpatial && _srsCheckBox.isSelected());

            // The domain combo is the mirror image of the built-in combo. The variable name is the
            // only input that blocks proceeding; type values are checked in verify.
            _domainComboBox.setEnabled(!builtinTypesSelected);

            // Buttons enabled?
            setProceedButtonsEnabled(_variableNameTextField.getText().trim().length() > 0);
        }

        /**
         * Order matters. Units and the size maximum are updated for the new type first, and the
         * scale maximum comes last because it reads the size spinner.
         */
        protected void _updateSpinnersAndUnits() {
            _updateUnitsComboBox();
            _updateSizeSpinnerMaximum();
            _updateScaleSpinnerMaximum();
        }

        protected void _updateUnitsComboBox() {
            SABuiltinType type = (SABuiltinType) _builtinTypeComboBox.getSelectedUserData();

            // Types without a width keep whatever units list is shown; enableComponents disables
            // the size controls for them.
            if (!_builtinTypes.hasWidth(type)) {
                return;
            }

            _unitsComboBox.clear();

            // Add the default units...
            SABuiltinType.WidthUnits units = _builtinTypes.getWidthUnits(type);
            // The type's default units always go first, so the first entry matches the type's own
            // measure.
            _unitsComboBox.addItem(new SQLAnyTextUserData(units.getLocalizedString(), units));

            // If the type supports optional character length semantics, add the chars units
            if (_builtinTypes.supportsOptionalCharacterLengthSemantics(type)) {
                // CHARS is offered as a second choice only for types with optional character
                // length semantics. deploy requests character semantics only when that entry is
                // selected.
                units = SABuiltinType.WidthUnits.CHARS;
                _unitsComboBox.addItem(new SQLAnyTextUserData(units.getLocalizedString(), units));
            }
        }

        protected void _updateSizeSpinnerMaximum() {
            SABuiltinType type = (SABuiltinType) _builtinTypeComboBox.getSelectedUserData();

            if (!_builtinTypes.hasWidth(type)) {
                return;
            }

            // The maximum comes from the type alone, cast to int; the selected units do not enter
            // this calculation.
            _sizeSpinner.setMaximum((int) _builtinTypes.getMaximumWidth(type));
        }

        /**
         * The scale cap tracks both limits. With a type maximum scale of 30 and a size of 10 the
         * cap is 10, and raising the size to 40 makes it 30. stateChanged calls this on every size
         * change.
         */
        protected void _updateScaleSpinnerMaximum() {
            SABuiltinType type = (SABuiltinType) _builtinTypeComboBox.getSelectedUserData();

            // Types without a scale keep the previous maximum; the scale spinner is disabled for
            // them.
            if (!_builtinTypes.hasScale(type)) {
                return;
            }

            // Set the maximum of the scale spinner to be the minimum of the type's scale or the value in the size
            // spinner
            _scaleSpinner.setMaximum(Math
                    .min(_builtinTypes.getMaximumScale(type), _sizeSpinner.getIntValue()));
        }

        @Override
        public boolean verify() {
            // Always return true if a template was selected
            if (_useTemplate) {
                // A template or a domain needs none of the size checks, since deploy does not read
                // the spinners for either.
                return true;
            } else if (_domainRadioButton.isSelected()) {
                return true;
            }

            // Only the built-in choice reaches this point.
            SABuiltinType type = (SABuiltinType) _builtinTypeComboBox.getSelectedUserData();

            // Check the size and scale if the type has a width
            if (_builtinTypes.hasWidth(type)) {
                int w = _sizeSpinner.getIntValue();

                // A zero size is rejected, with focus returned to the spinner's text field.
                if (w == 0) {
                    Support.showError(getJDialog(), Support.getString("ERRM_DATATYPE_SIZE_INVALID"));
                    _sizeSpinner.getTextField().requestFocusInWindow();
                    return false;
                }

                if (_builtinTypes.hasScale(type)) {
                    // Scale may equal the size but not exceed it. Size 5 with scale 5 passes, and
                    // scale 6 fails. Scale is checked only for types that also have a width.
                    if (_scaleSpinner.getIntValue() > w) {
                        Support.showError(getJDialog(), Support.getString("ERRM_DATATYPE_SCALE_INVALID"));
                        _scaleSpinner.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
            }

            return true;
        }

        @Override
        public boolean deploy() {
            // Do nothing if the template was selected...
            if (_useTemplate) {
                return true;
            }

            String returnType;

            // The selected radio button decides between a built-in SQL type string and a quoted
            // domain name.
            if (_builtinTypeRadioButton.isSelected()) {
                SABuiltinType type = (SABuiltinType) _builtinTypeComboBox.getSelectedUserData();
                boolean isSpatial = _builtinTypes.isSpatial(type);
                // forceReal is true only for a spatial type with the SRS box checked. Character
                // semantics are requested only when the type supports them and CHARS is the
                // selected unit. Size and scale are always passed, with scale narrowed to short.
                boolean forceReal = (isSpatial && _srsCheckBox.isSelected());

                // Pass the SRS id only for a spatial type with an SRS selected
                returnType = _builtinTypes.getSQLString(type, _sizeSpinner.getIntValue(), (short) _scaleSpinner
                        .getIntValue(), _builtinTypes.supportsOptionalCharacterLengthSemantics(type)
                        && _unitsComboBox.getSelectedUserData() == SABuiltinType.WidthUnits.CHARS, (forceReal) ? Integer
                        .valueOf(((SASpatialReferenceSystem) _srsComboBox.getSelectedUserData()).getSRSId()) : null);

                if (forceReal) {
                    // Only a spatial type with a checked SRS box updates the remembered SRS, so
                    // other choices leave the last-used value alone.
                    _srsComboBox.saveSelectionAsLastUsed();
                }
            } else {
                // The domain's display name is quoted by the database, so names that need
                // delimiters still form valid SQL.
                returnType = _database.quoteIdentifier(_domainComboBox.getSelectedString());
            }

            _procedure.setReturnType(returnType);
            // Trimmed the same way enableComponents tests it, so the stored name is never blank.
            _procedure.setReturnName(_variableNameTextField.getText().trim());
            return true;
        }

        /**
         * Skips the "deterministic" page and jumps ahead to the comment page if Transact-SQL is used.
         **/
        @Override
        public int onWizardNext() {
            // A -1 from the base class means the move was refused and is passed on unchanged. Only
            // Transact-SQL, set by DialectPage.verify, skips ahead. Watcom routines, including
            // every template, and external routines, whose dialect is null, continue to the
            // deterministic page.
            if (super.onWizardNext() == -1) {
                return -1;
            }

            // Either continue on to the deterministic page, or jump ahead to the comments page...
            return (_procedure.getDialect() != SADatabase.Dialect.TRANSACT_SQL) ? 0 : _commentPageIndex;
        }

        /**
         * Called so that resources can be released, i.e. no memory leaks.
         **/
        @Override
        public void releaseResources() {
            // Listeners come off first; then the SRS combo is destroyed and every control
            // reference is dropped.
            _builtinTypeRadioButton.removeItemListener(this);
            _builtinTypeComboBox.removeItemListener(this);
            _sizeSpinner.removeChangeListener(this);
            _unitsComboBox.removeItemListener(this);
            _srsCheckBox.removeItemListener(this);
            _domainRadioButton.removeItemListener(this);
            _variableNameTextField.getDocument().removeDocumentListener(this);

            // Destroy the SRS combo box.
            _srsComboBox.destroy();

            _returnTypeTextLabel = null;

            _builtinTypeRadioButton = null;
            _builtinTypeComboBox = null;

            _sizeTextLabel = null;
            _sizeSpinner = null;

            _unitsTextLabel = null;
            _unitsComboBox = null;

            _scaleTextLabel = null;
            _scaleSpinner = null;

            _srsCheckBox = null;
            _srsComboBox = null;

            _domainRadioButton = null;
            _domainComboBox = null;

            _variableNameTextLabel = null;
            _variableNameTextField = null;

            super.releaseResources();
        }

        ///////////////////////////////////////////////////////////////////////
        // Implementation Of ItemListener
        ///////////////////////////////////////////////////////////////////////

        @Override
        public void itemStateChanged(final ItemEvent ie) {
            // Only SELECTED events on the two combos trigger updates, so the deselect half of each
            // change does no extra work.
            Object source = ie.getSource();
            int state = ie.getStateChange();

            if (source == _builtinTypeComboBox && state == ItemEvent.SELECTED) {
                // A new type refreshes the units, the size maximum and the scale maximum.
                _updateSpinnersAndUnits();
            } else if (source == _unitsComboBox && state == ItemEvent.SELECTED) {
                // A units change refreshes only the size maximum.
                _updateSizeSpinnerMaximum();
            }

            // Every item event, including radio buttons and the SRS box, re-evaluates the enabled
            // state.
            enableComponents();
        }

        ///////////////////////////////////////////////////////////////////////
        // Implementation Of DocumentListener
        ///////////////////////////////////////////////////////////////////////

        @Override
        public void changedUpdate(final DocumentEvent de) {
            // Edits to the variable name re-check whether proceeding is allowed.
            enableComponents();
        }

        @Override
        public void insertUpdate(final DocumentEvent de) {
            // Typing a variable name can enable proceeding.
            enableComponents();
        }

        @Override
        public void removeUpdate(final DocumentEvent de) {
            // Deleting the variable name can disable proceeding.
            enableComponents();
        }

        ///////////////////////////////////////////////////////////////////////
        // Implementation Of ChangeListener
        ///////////////////////////////////////////////////////////////////////

        @Override
        public void stateChanged(final ChangeEvent ce) {
            // Size changes only move the scale cap; no enabled state depends on the size value.
            _updateScaleSpinnerMaximum();
        }

    }

    /**
     * Asks if the function is deterministic.
     **/
    protected class DeterministicPage extends SQLAnyBaseWizardPageController {
        protected SQLAnyMultiLineLabel _deterministicTextMultiLineLabel = new SQLAnyMultiLineLabel(
                Support.getString("PROC_WIZ_SENT_DETERMINISTIC"));
        /**
         * The single choice on this page; deploy copies its state into _procedure.
         */
        protected SybCheckBox _deterministicCheckBox = new SybCheckBox(Support.getString("PROC_WIZ_CHKB_DETERMINISTIC"));

        protected DeterministicPage(final SCDialogSupport dialogSupport) {
            super(dialogSupport, ((_createFunction) ? ICON_FUNC_WIZ : ICON_PROC_WIZ), Support
                    .getString("PROC_WIZ_WIZT_DETERMINISTIC"), Support.getString("PROC_WIZ_WIZD_DETERMINISTIC"),
                    16777312);

            _panel.add(_deterministicTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_deterministicCheckBox, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        /**
         * Checked by default, so a function left untouched is marked deterministic.
         */
        protected void _init() {
            // Set the default selection for the deterministic checkbox
            _deterministicCheckBox.setSelected(true);
        }

        ///////////////////////////////////////////////////////////////////////
        // Implementation Of SCPageController
        ///////////////////////////////////////////////////////////////////////

        /**
         * Update the procedure object.
         **/
        @Override
        public boolean deploy() {
            // Do nothing if the template was selected...
            if (_useTemplate) {
                return true;
            }

            // Written only when no template was chosen; a template routine leaves this setting as
            // it was.
            _procedure.setDeterministic(_deterministicCheckBox.isSelected());
            return true;
        }

        /**
         * Called so that resources can be released, i.e. no memory leaks.
         **/
        @Override
        public void releaseResources() {
            _deterministicTextMultiLineLabel = null;
            _deterministicCheckBox = null;

            super.releaseResources();
        }
    }

    /**
     * If they want, a comment can be added to the procedure/function.
     **/
    protected class CommentPage extends SQLAnyBaseWizardPageController {
        protected SQLAnyLabel _commentTextLabel;
        /**
         * Initialized at the field so the constructor can size its scroll pane before laying it
         * out.
         */
        protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();
        protected SQLAnyMultiLineLabel _commentDocLabel;

        protected SQLAnyLabel _finishTextLabel;

        protected CommentPage(final SCDialogSupport dialogSupport) {
            super(dialogSupport, ((_createFunction) ? ICON_FUNC_WIZ : ICON_PROC_WIZ), Support
                    .getString("PROC_WIZ_WIZT_COMMENT"), Support.getString("PROC_WIZ_WIZD_COMMENT"),
                    16777280);

            // The scroll pane, not the bare area, is what goes into the grid, and it takes both
            // the spare width and the spare height.
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));

            _commentTextLabel = new SQLAnyLabel();
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // A fixed note shown under the comment area.
            _commentDocLabel = new SQLAnyMultiLineLabel(Support.getString("SQLDOC_NOTE_COMMENT"));
            _panel.add(_commentDocLabel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _finishTextLabel = new SQLAnyLabel();
            // Finish reminder, since this is always the last page.
            _panel.add(_finishTextLabel, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_WIZARD_FINISH);

            _init();
        }

        /**
         * The comment label and finish reminder each have a function and a procedure variant.
         */
        protected void _init() {
            // Set the default text for the comment and finish labels...
            if (_createFunction) {
                _commentTextLabel.setText(Support.getString("PROC_WIZ_SNTM_COMMENT_FUNCTION"));
                _finishTextLabel.setText(Support.getString("PROC_WIZ_SENT_FINISH_FUNCTION"));
            } else {
                _commentTextLabel.setText(Support.getString("PROC_WIZ_SNTM_COMMENT_PROCEDURE"));
                _finishTextLabel.setText(Support.getString("PROC_WIZ_SENT_FINISH_PROCEDURE"));
            }
        }

        ///////////////////////////////////////////////////////////////////////
        // Implementation Of SCPageController
        ///////////////////////////////////////////////////////////////////////

        /**
         * Sets the comment to the associated object.
         **/
        @Override
        public boolean deploy() {
            // Do nothing if the template was selected...
            if (_useTemplate) {
                return true;
            }

            // Stored as typed, without trimming; an empty area stores an empty string.
            _procedure.setComment(_commentTextArea.getText());
            return true;
        }

        /**
         * Called so that resources can be released, i.e. no memory leaks.
         **/
        @Override
        public void releaseResources() {
            // Only references are dropped here; this page attached no listeners, so there is
            // nothing to remove.
            _commentTextLabel = null;
            _commentTextArea = null;

            _commentDocLabel = null;

            _finishTextLabel = null;

            super.releaseResources();
        }

    }

}
