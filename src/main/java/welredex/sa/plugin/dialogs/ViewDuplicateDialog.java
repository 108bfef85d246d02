/*
 * Shows a modal dialog that copies an existing standard or materialized view under a new name and
 * owner. showDialog picks the window title, installs this controller and renders the dialog. The
 * controller owns a single DialogPage, which shows the original view's name and owner beside an
 * editable copy name and an owner combo. The owner-change privilege is computed once in the
 * constructor, and the page reads it for both the combo contents and the popup error. On deploy
 * the page validates the name, rejects name/owner clashes among tables and views, then creates the
 * renamed, re-owned duplicate and reports it through the output parameter.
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
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.ViewSetTC;
import welredex.sa.plugin.wizards.ViewWizard;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * View Duplicate dialog controller.
 *
 */
public class ViewDuplicateDialog extends SQLAnyBaseDialogController {

    /** The original view being duplicated. */
    protected SAView _view;
    /** Whether or not view is MAT (true) or STD (false). */
    protected boolean _isMaterialized;
    /** The ViewSetTC for the ViewSet into which the new view will be inserted. */
    protected ViewSetTC _viewSetTC;
    /** Indicates destination database. */
    protected SADatabase _database;
    /** The new object, if successfully created. */
    protected OutputParm<SQLAnySemanticObject> _newObject;
    /** Indicates if the current user can change owners within this db. */
    protected boolean _canChangeOwner;

    /**
     * Display the dialog.
     * @param parent
     * @param view
     * @param viewSetTC
     * @param newObject
     * @return true if the user completed the dialog
     */
    public static boolean showDialog(Window parent, SAView view, ViewSetTC viewSetTC, OutputParm<SQLAnySemanticObject> newObject) {
        // Dialog support is parented to the caller's window so the modal dialog is attached to it.
        SCDialogSupport ds = Support.createDialogSupport(parent);
        String titleTagID = null;
        // The title depends on the view type, and any other type fails with AssertionError before
        // a controller is built, so titleTagID is never null when it is used below.
        switch(view.getType()) {
        case VIEW:
            titleTagID = "VIEW_DUP_DLG_WINT_VIEW";
            break;
        case MATVIEW:
            titleTagID = "VIEW_DUP_DLG_WINT_MATERIALIZED_VIEW";
            break;
        default:
            throw new AssertionError("Unexpected view type: " + view.getType());
        }
        // Building the controller can throw SAException, because the privilege query and the
        // page's _init both touch the database; the error is reported and false is returned
        // without ever showing the dialog.
        try {
            ds.setDialogController(new ViewDuplicateDialog(ds, view, viewSetTC, newObject));
        } catch(SAException ex) {
            Support.handleSAException(parent, ex);
            return false;
        }
        ds.setTitle(Support.getString(titleTagID));
        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setHelpButton(false);
        ds.setModal(true);
        // The dialog is modal, so render blocks until it closes, and its result is what the caller
        // receives.
        return ds.render();
    }

    /**
     * Constructor.
     * @param ds dialog support
     * @param view the original view being duplicated
     * @param viewSetTC the ViewSetTC for the ViewSet into which the new view will be inserted
     * @param newObject output parameter to give back the new object (caller needs to know)
     */
    protected ViewDuplicateDialog(SCDialogSupport ds, SAView view, ViewSetTC viewSetTC, OutputParm<SQLAnySemanticObject> newObject) throws SAException {

        // The page slot is left empty here and filled only as the last constructor step, because
        // DialogPage's constructor runs _init, which reads _view, _database and _canChangeOwner
        // and would see nulls if created earlier.
        super(ds, new SCPageController[1]);

        _view = view;
        _isMaterialized = _view.isMaterialized();
        _viewSetTC = viewSetTC;
        // The destination database comes from the target folder's database node, not from the
        // view, so the copy is created in the database that owns the view set being inserted into.
        _database = _viewSetTC.getDatabaseTC().getDatabase();
        _newObject = newObject;
        // The privilege set checked depends on whether the view is materialized; this single
        // result decides both which owners the combo offers and whether opening its popup shows an
        // error.
        _canChangeOwner = _database.areAnyExercisable(
            (_isMaterialized) ?
            ViewWizard.SYSPRIVS_OTHER_OWNER_MATVIEW :
            ViewWizard.SYSPRIVS_OTHER_OWNER_VIEW
        );

        _pageControllers[0] = new DialogPage(ds);
    }

    /**
     * Release any resources being held/managed.
     */
    public void releaseResources() {

        // Controller references are dropped before the base class releases its own resources,
        // which include the page controllers.
        _view = null;
        _viewSetTC = null;
        _database = null;
        _newObject = null;

        super.releaseResources();
    }

    /**
     * The single page of the dialog; it listens to edits of the name field to keep the OK button
     * state current and to the owner combo's popup to report missing privileges.
     */
    protected class DialogPage extends SQLAnyBasePageController implements DocumentListener, PopupMenuListener {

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

        protected DialogPage(SCDialogSupport ds) throws SAException {

            super(ds);

            // Big icon for the object.
            _panel.add(_iconLabel,
                0, 0, 1, 1,                 // col, row, width, height
                0.0, 0.0,                   // weightx, weighty
                GridBagConstraints.NORTH,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            ///////////////////////////////////////////////////////////////////
            // Original object data.

            _originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME"));
            _originalNameLabel = new SQLAnyLabel();
            // The original-values group uses column 0 for captions and column 1 for values; a glue
            // cell with weightx 1.0 absorbs extra width so the values stay left-aligned.
            _originalPanel.add(_originalNameTextLabel,
                0, 0, 1, 1,                 // col, row, width, height
                0.0, 0.0,                   // weightx, weighty
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);
            _originalPanel.add(_originalNameLabel,
                1, 0, GridBagConstraints.REMAINDER, 1,  // col, row, width, height
                0.0, 0.0,                               // weightx, weighty
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);

            _originalOwnerTextLabel = new SQLAnyLabel(Support.getString("LABC_OWNER"));
            _originalOwnerLabel = new SQLAnyLabel();
            _originalPanel.add(_originalOwnerTextLabel,
                0, 1, 1, 1,                 // col, row, width, height
                0.0, 0.0,                   // weightx, weighty
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _originalPanel.add(_originalOwnerLabel,
                1, 1, GridBagConstraints.REMAINDER, 1,  // col, row, width, height
                0.0, 0.0,                               // weightx, weighty
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            // Glue for right side of group box.
            _originalPanel.add(Box.createGlue(),
                3, 0, 1, 1,                             // col, row, width, height
                1.0, 0.0,                               // weightx, weighty
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);

            // Outer layout: the icon sits in column 0, the two group boxes stack in rows 0 and 1
            // of column 1 and stretch horizontally, and vertical glue in row 2 pushes them to the
            // top.
            _panel.add(_originalPanel,
                1, 0, GridBagConstraints.REMAINDER, 1,  // col, row, width, height
                1.0, 0.0,                               // weightx, weighty
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);

            ///////////////////////////////////////////////////////////////////
            // Copy object data.

            _copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));

            // name
            _copyNameTextField = new SQLAnyTextField();
            // The name field gets a 200-pixel preferred width and, below, weightx 1.0 across two
            // columns so it widens with the dialog, while the owner combo keeps weight 0.
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(Support.getString("VIEW_DUP_DLG_LBCM_NAME"));
            // Binding the caption to the field lets the caption's mnemonic move focus into the
            // name field.
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel,
                0, 0, 1, 1,                                 // col, row, width, height
                0.0, 0.0,                                   // weightx, weighty
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);
            _copyPanel.add(_copyNameTextField,
                1, 0, 2, 1,                                 // col, row, width, height
                1.0, 0.0,                                   // weightx, weighty
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_LAST);

            // owner
            _copyOwnerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _copyOwnerTextLabel = new SQLAnyLabel(Support.getString("VIEW_DUP_DLG_LBCM_OWNER"));
            _copyOwnerTextLabel.setLabelFor(_copyOwnerComboBox);
            _copyPanel.add(_copyOwnerTextLabel,
                0, 1, 1, 1,                             // col, row, width, height
                0.0, 0.0,                               // weightx, weighty
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _copyPanel.add(_copyOwnerComboBox,
                1, 1, 1, 1,                             // col, row, width, height
                0.0, 0.0,                               // weightx, weighty
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            _panel.add(_copyPanel,
                1, 1, GridBagConstraints.REMAINDER, 1,  // col, row, width, height
                1.0, 0.0,                               // weightx, weighty
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_NONE);

            // Vertical glue at bottom.
            _panel.add(Box.createGlue(),
                0, 2, GridBagConstraints.REMAINDER, 1,  // col, row, width, height
                0.0, 1.0,                               // weightx, weighty
                GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE);

            ///////////////////////////////////////////////////////////////////

            _init();
        }

        /**
         * Fills the page from the view and database; it passes the destination view set and the
         * original name to SAUtils to derive the default copy name.
         */
        protected void _init() throws SAException {

            String viewName = _view.getName();
            String copyViewName = SAUtils.generateDuplicateObjectName(_database.getViewSet(), viewName);

            // add owners to combo
            if( _canChangeOwner ) {
                // With the privilege, every owner returned by the user set is offered in the
                // combo.
                for( SAUser userOrGroup : _database.getUserSet().getOwners(false) ) {
                    _copyOwnerComboBox.addItem(Support.createITU(userOrGroup));
                }
            } else {
                // Without it, only the current user is offered and the popup is disallowed; the
                // popup listener added below shows the missing-privilege error if the popup is
                // still about to open.
                _copyOwnerComboBox.addItem(Support.createITU(_database.getUserSet().getCurrentUser()));
                // disable popup
                _copyOwnerComboBox.setPopupAllowed(false);
            }

            // set initial values
            _iconLabel.setIcon(_view.getLargeIcon());
            _originalNameLabel.setText(viewName);
            _originalOwnerLabel.setText(_view.getOwner());
            _copyNameTextField.setText(copyViewName);
            // The current user is preselected as the copy's owner.
            _copyOwnerComboBox.setSelectedItem(_database.getCurrentUser());

            // start listening
            _copyNameTextField.getDocument().addDocumentListener(this);
            _copyOwnerComboBox.addPopupMenuListener(this);
        }

        @Override
        public void enableComponents() {

            // OK is enabled only when the trimmed name is non-empty; a name of only spaces, e.g. "
            // ", trims to length 0 and disables it.
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }

        /**
         * Validates the entered name and owner, then creates the copy; a false result means no
         * view was created, and each early return moves focus back to the name field for
         * correction.
         */
        public boolean deploy() {

            boolean success = true;

            // The name is trimmed exactly as in enableComponents, so the name checked and created
            // matches what enabled OK.
            String copyViewName = _copyNameTextField.getText().trim();
            String copyViewOwner = _copyOwnerComboBox.getSelectedString();

            // Check for invalid identifier.
            if( Support.errorIfIdentifierInvalid(getJDialog(), _database, copyViewName) ) {
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            // Check for reserved word.  This is deemed an informational situation.
            if( Support.warnIfSQLReservedWord(getJDialog(), _database, copyViewName) ) {
                _copyNameTextField.requestFocusInWindow();
                // return false so the user can fix the name if they want
                return false;
            }

            try {
                // Check for duplicate name/owner combination in all Tables.
                for( SATable table : _database.getTableSet().getObjects() ) {
                    if( table.getOwner().equals(copyViewOwner) && table.getName().equalsIgnoreCase(copyViewName) ) {
                        String errorMsgTagID = null;
                        // The error text is chosen by table type, and an unknown type fails with
                        // AssertionError rather than showing a message.
                        switch( table.getType() ) {
                        case BASE:
                            errorMsgTagID = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_TABLE";
                            break;
                        case GBLTEMP:
                            errorMsgTagID = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_GBLTEMP";
                            break;
                        case PROXY:
                            errorMsgTagID = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_PROXY";
                            break;
                        default:
                            throw new AssertionError("Unexpected table type: " + table.getType());
                        }
                        Support.showError(getJDialog(), Support.getString(errorMsgTagID));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // Check for duplicate name/owner combination in all Views.
                for( SAView view : _database.getViewSet().getObjects() ) {
                    if( view.getOwner().equals(copyViewOwner) && view.getName().equalsIgnoreCase(copyViewName) ) {
                        String errorMsgTagID = null;
                        switch( view.getType() ) {
                        case VIEW:
                            errorMsgTagID = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_VIEW";
                            break;
                        case MATVIEW:
                            errorMsgTagID = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_MATVIEW";
                            break;
                        default:
                            throw new AssertionError("Unexpected view type: " + view.getType());
                        }
                        Support.showError(getJDialog(), Support.getString(errorMsgTagID));
                        _copyNameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // Valid duplicate object specification --- both name and owner.
                SAView newView = _view.duplicate();
                newView.setDatabase(_database);
                newView.setName(copyViewName);
                newView.setOwner(copyViewOwner);
                // If create throws, the catch below shows the error and _newObject is left unset.
                newView.create();
                // In a plain user folder the new view is added directly; in a smart folder it is
                // looked up by display name and, if absent, a warning is shown that the user can
                // suppress through the profile key.
                if( _viewSetTC.isPlainUserFolder() ) {
                    _viewSetTC.addObject(newView);
                } else if( _viewSetTC.isSmartUserFolder() ) {
                    if( _viewSetTC.getItemByName(newView.getDisplayName()) == null ) {
                        // The item is not visible in its smart folder, so warn the user.
                       DoNotShowAgainDialog.showWarningDialog(
                            Support.getViewerFrame(),
                            MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[] {newView.getDisplayName()}),
                            Support.getProfile(),
                            "WarnNewObjectNotInSmartFolder");
                    }
                }

                // The new view is handed back to the caller only after create and the folder
                // update have succeeded.
                _newObject.value = newView;

            } catch(SAException ex) {
                // Any SAException, whether from listing tables and views or from creating the
                // copy, is shown and turns the result to false.
                Support.showSAException(getJDialog(), ex);
                success = false;
            }

            return success;
        }

        /**
         * Releases any resources being held/managed.
         */
        public void releaseResources() {

            // Listeners are detached first, while the component references still exist, and the
            // fields are nulled afterwards.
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

            // The base class is released last, after this page's own references are cleared.
            super.releaseResources();
        }

        ///////////////////////////////////////////////////////////////////////
        // Interface DocumentListener

        @Override
        public void changedUpdate(DocumentEvent de) {
            // Every kind of document change recomputes the OK button state through
            // enableComponents.
            enableComponents();
        }

        @Override
        public void insertUpdate(DocumentEvent de) {
            enableComponents();
        }

        @Override
        public void removeUpdate(DocumentEvent de) {
            enableComponents();
        }

        ///////////////////////////////////////////////////////////////////////
        // Interface PopupMenuListener

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent pme) {

            // If the user tries to open the owner popup without the requisite
            // system privileges, tell them so.
            if( pme.getSource() == _copyOwnerComboBox && !_canChangeOwner ) {
                if( _isMaterialized ) {
                    Support.showError(getJDialog(), MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_MATVIEW"), new Object[] {SAPluginCommand.buildSystemPrivilegeList(ViewWizard.SYSPRIVS_OTHER_OWNER_MATVIEW)}));
                } else {
                    Support.showError(getJDialog(), MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_VIEW"), new Object[] {SAPluginCommand.buildSystemPrivilegeList(ViewWizard.SYSPRIVS_OTHER_OWNER_VIEW)}));
                }
            }
        }

        /**
         * Closing the popup needs no handling.
         */
        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent pme) {
        }

        /**
         * Cancelling the popup needs no handling either.
         */
        @Override
        public void popupMenuCanceled(PopupMenuEvent pme) {
        }
    }
}
