/*
 * Shows a modal dialog that copies an existing base, global temporary or proxy table under a new
 * name and owner, and for base tables a new dbspace. The static showDialog builds an
 * SCDialogSupport, attaches a TableDuplicateDialog controller and returns the result of render.
 * That controller's single DialogPage lays out a read-only "original" group and an editable "copy"
 * group. The outer controller holds the table, its type, the database, the owner-change privilege
 * flag and the output holder, and the inner page reads these fields directly, so they are set
 * before the page is built. On OK, deploy validates the name and checks for name clashes and
 * dbspace rights, then duplicates and creates the table, adds it to the folder and stores it in
 * the output holder.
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
import welredex.sa.SADatabaseOption;
import welredex.sa.SADbspace;
import welredex.sa.SAException;
import welredex.sa.SAPermType;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TableSetTC;
import welredex.sa.plugin.wizards.TableWizard;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * the table duplication dialog.
 */
public class TableDuplicateDialog extends SQLAnyBaseDialogController {

    //#########################################################################
    //# Instance Creation
    //#########################################################################

    /**
     * creates and runs the dialog.
     */
    public static boolean showDialog(final Window parent,
                                     final SATable table,
                                     final TableSetTC tableSetTC,
                                     final OutputParm<SQLAnySemanticObject> newObject) {

                //
                // create the dialog
                //
                SCDialogSupport dialog = Support.createDialogSupport(parent);

                //
                // configure the dialog
                //
                String title = null;
                // The title depends on the table type; any type other than BASE, GBLTEMP or PROXY
                // fails here with an AssertionError before any controller is built, and the same
                // three-way switch recurs in deploy and in the owner popup handler.
                switch (table.getType()) {
                    case BASE:
                        title = Support.getString("TABLE_DUP_DLG_WINT_TABLE");
                        break;
                    case GBLTEMP:
                        title = Support.getString("TABLE_DUP_DLG_WINT_GBLTEMP");
                        break;
                    case PROXY:
                        title = Support.getString("TABLE_DUP_DLG_WINT_PROXY");
                        break;
                    default:
                        throw new AssertionError("Unexpected table type: " + table.getType());
                }
                // Building the controller already queries the database for privileges, owners,
                // dbspaces and a generated name, so an SAException surfaces here rather than
                // during render.
                try{
                    dialog.setDialogController(new TableDuplicateDialog(
                                                        dialog,
                                                        table,
                                                        tableSetTC,
                                                        newObject));
                }catch(SAException e){
                    // On a construction failure the error is reported against the parent window
                    // and false is returned without rendering anything, so newObject.value is
                    // never set on this path.
                    Support.handleSAException(parent, e);
                    return false;
                }
                // Window settings are applied only after the controller is attached; render then
                // shows the dialog and its boolean result is passed straight back to the caller.
                dialog.setTitle(title);
                dialog.setResizable(true);
                // The standard buttons provide the OK button whose enabled state enableComponents
                // sets from the name field.
                dialog.setStandardButtons(true);
                dialog.setHelpButton(false);
                dialog.setModal(true);

                //
                // render the dialog
                return dialog.render();
    }


    //#########################################################################
    //# Instance Variables
    //#########################################################################

    protected SATable _table;
    /**
     * Cached once from the table so that layout, initialization and deploy can branch on it; only
     * BASE adds the dbspace rows and the dbspace check.
     */
    protected SATable.TableType _type;
    /**
     * Folder node that receives the copy after creation; it is also where the database is taken
     * from.
     */
    protected TableSetTC _tableSetTC;
    protected SADatabase _database;
    /**
     * Output holder whose value is set to the created copy only when deploy succeeds.
     */
    protected OutputParm<SQLAnySemanticObject> _newObject;
    /**
     * True when the current user can exercise any privilege in TableWizard.SYSPRIVS_OTHER_OWNER.
     * It decides whether the owner combo lists every owner or only the current user, and whether
     * opening the owner popup shows a privilege error. It is computed once at construction and
     * never refreshed.
     */
    protected boolean _canChangeOwner;

    //#########################################################################
    //# Constructors
    //#########################################################################

    /**
     * constructs a dialog controller.
     *
     * since construction of this class may throw a SAException,
     * invoke the static method #showDialog() to safely construct
     * and run the dialog.
     *
     * @param dialog the dialog controlled by me.
     */
    protected TableDuplicateDialog(final SCDialogSupport dialog,
                                   final SATable table,
                                   final TableSetTC tableSetTC,
                                   final OutputParm<SQLAnySemanticObject> newObject) throws SAException {
        //
        // call the base-class constructor
        //
        super(dialog, new SCPageController[1]);

        //
        // initialize instance variables
        //
        _table = table;
        // These fields are assigned before the page is created at the end of the constructor,
        // because the DialogPage constructor and its _init read _type, _table, _database and
        // _canChangeOwner from this enclosing instance; creating the page first would hand it
        // nulls.
        _type = table.getType();
        _tableSetTC = tableSetTC;
        // The database is reached through the folder's database node, and the copy is later bound
        // to this same database before it is created.
        _database = tableSetTC.getDatabaseTC().getDatabase();
        _newObject = newObject;
        _canChangeOwner = _database.areAnyExercisable(TableWizard.SYSPRIVS_OTHER_OWNER);

        //
        // initialize the page controllers
        //
        _pageControllers[0] = new DialogPage(dialog);
    }

    //#########################################################################
    //# Management
    //#########################################################################

    /**
     * SCBaseWindowController: prepares me for garbage collection.
     */
    public void releaseResources(){

        //
        // dereference instance variables
        //
        _tableSetTC = null;
        // Fields are cleared before the base class is released; _canChangeOwner is a primitive and
        // is left as is.
        _table = null;
        _type = null;
        _database = null;
        _newObject = null;

        //
        // release the base class last
        //
        super.releaseResources();
    }

    //#########################################################################
    //# DialogPage
    //#########################################################################

    /**
     * the dialog's one and only page.
     */
    protected class DialogPage
        extends        SQLAnyBasePageController
        implements     DocumentListener, PopupMenuListener{

        //
        // components
        //
        protected SQLAnyLabel _iconLabel;
        /**
         * Group for the source table's read-only name, owner and, for BASE tables only, dbspace;
         * the two dbspace labels stay null for other types.
         */
        protected SQLAnyGroupBoxGridBagPanel _originalPanel;
        protected SQLAnyLabel _originalNameTextLabel;
        protected SQLAnyLabel _originalNameLabel;
        protected SQLAnyLabel _originalOwnerTextLabel;
        protected SQLAnyLabel _originalOwnerLabel;
        protected SQLAnyLabel _originalDbspaceTextLabel;
        protected SQLAnyLabel _originalDbspaceLabel;
        /**
         * Group for the copy's editable values; _copyDbspaceComboBox exists only for BASE tables,
         * so every use of it is guarded by a type check.
         */
        protected SQLAnyGroupBoxGridBagPanel _copyPanel;
        protected SQLAnyLabel _copyNameTextLabel;
        protected SQLAnyTextField _copyNameTextField;
        protected SQLAnyLabel _copyOwnerTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _copyOwnerComboBox;
        protected SQLAnyLabel _copyDbspaceTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _copyDbspaceComboBox;

        /**
         * constructs a page controller.
         *
         * @param dialog the dialog which owns me.
         */
        protected DialogPage(final SCDialogSupport dialog)
            throws SAException{
            //
            // call the base-class constructor
            //
            super(dialog);

            //
            // configure the page
            //
            _iconLabel = new SQLAnyLabel();
            // The numeric arguments follow GridBagConstraints order: column, row, width, height,
            // x-weight and y-weight, then anchor, fill and insets; the icon sits alone in column
            // 0, anchored to the top.
            _panel.add(_iconLabel,
                       0, 0, 1, 1,
                       0.0, 0.0,
                       GridBagConstraints.NORTH, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
            _originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME"));
            _originalNameLabel = new SQLAnyLabel();
            _originalPanel.add(_originalNameTextLabel,
                               0, 0, 1, 1,
                               0.0, 0.0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               SQLAnyPanelConstants.INSETS_LAST);
            // A width of 0 equals GridBagConstraints.REMAINDER, so each value label fills out the
            // rest of its row after the caption in column 0.
            _originalPanel.add(_originalNameLabel,
                               1, 0, 0, 1,
                               0.0, 0.0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               SQLAnyPanelConstants.INSETS_LAST);
            _originalOwnerTextLabel = new SQLAnyLabel(Support.getString("LABC_OWNER"));
            _originalOwnerLabel = new SQLAnyLabel();
            _originalPanel.add(_originalOwnerTextLabel,
                               0, 1, 1, 1,
                               0.0, 0.0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               SQLAnyPanelConstants.INSETS);
            _originalPanel.add(_originalOwnerLabel,
                               1, 1, 0, 1,
                               0.0, 0.0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               SQLAnyPanelConstants.INSETS);
            // Only base tables get a dbspace row, so for GBLTEMP and PROXY the original group has
            // just the name and owner rows.
            if(_type == SATable.TableType.BASE){
                _originalDbspaceTextLabel = new SQLAnyLabel(Support.getString("LABC_DBSPACE"));
                _originalDbspaceLabel = new SQLAnyLabel();
                _originalPanel.add(_originalDbspaceTextLabel,
                                   0, 2, 1, 1,
                                   0.0, 0.0,
                                   GridBagConstraints.WEST, GridBagConstraints.NONE,
                                   SQLAnyPanelConstants.INSETS);
                _originalPanel.add(_originalDbspaceLabel,
                                   1, 2, 0, 1,
                                   0.0, 0.0,
                                   GridBagConstraints.WEST, GridBagConstraints.NONE,
                                   SQLAnyPanelConstants.INSETS);
            }
            // Glue in column 3 with an x-weight of 1.0 takes up spare width, which keeps the
            // labels packed to the left when the dialog is resized.
            _originalPanel.add(Box.createGlue(),
                               3, 0, 1, 1,
                               1.0, 0.0,
                               GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                               SQLAnyPanelConstants.INSETS_NONE);
            // The group starts in column 1, spans to the row end and has an x-weight of 1.0, so it
            // stretches with the window beside the icon.
            _panel.add(_originalPanel,
                       1, 0, 0, 1,
                       1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_NONE);
            _copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
            _copyNameTextField = new SQLAnyTextField();
            // 200 is only the preferred width; the field's x-weight of 1.0 and horizontal fill let
            // it grow beyond that.
            _copyNameTextField.setPreferredWidth(200);
            _copyNameTextLabel = new SQLAnyLabel(Support.getString("TABLE_DUP_DLG_LBCM_NAME"));
            _copyNameTextLabel.setLabelFor(_copyNameTextField);
            _copyPanel.add(_copyNameTextLabel,
                           0, 0, 1, 1,
                           0.0, 0.0,
                           GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS_LAST);
            // The name field spans two columns while the combos below span one, so the name field
            // can extend further than the owner and dbspace boxes.
            _copyPanel.add(_copyNameTextField,
                           1, 0, 2, 1,
                           1.0, 0.0,
                           GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                           SQLAnyPanelConstants.INSETS_LAST);
            _copyOwnerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _copyOwnerTextLabel = new SQLAnyLabel(Support.getString("TABLE_DUP_DLG_LBCM_OWNER"));
            _copyOwnerTextLabel.setLabelFor(_copyOwnerComboBox);
            _copyPanel.add( _copyOwnerTextLabel,
                            0, 1, 1, 1,
                            0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            SQLAnyPanelConstants.INSETS);
            _copyPanel.add( _copyOwnerComboBox,
                            1, 1, 1, 1,
                            0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                            SQLAnyPanelConstants.INSETS);
            // The dbspace combo is created only here, for BASE tables, and stays null otherwise.
            if(_type == SATable.TableType.BASE){
                _copyDbspaceComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
                _copyDbspaceTextLabel = new SQLAnyLabel(Support.getString("TABLE_DUP_DLG_LBCM_DBSPACE"));
                _copyDbspaceTextLabel.setLabelFor(_copyDbspaceComboBox);
                _copyPanel.add(_copyDbspaceTextLabel,
                               0, 2, 1, 1,
                               0.0, 0.0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               SQLAnyPanelConstants.INSETS);
                _copyPanel.add(_copyDbspaceComboBox,
                               1, 2, 1, 1,
                               0.0, 0.0,
                               GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                               SQLAnyPanelConstants.INSETS);
            }
            // The copy group takes row 1 of the main grid, directly under the original group, with
            // the same horizontal stretch.
            _panel.add(_copyPanel,
                       1, 1, 0, 1,
                       1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_NONE);
            // Row-2 glue with a y-weight of 1.0 absorbs extra height so both groups stay at the
            // top of the dialog.
            _panel.add(Box.createGlue(),
                       0, 2, 0, 1,
                       0.0, 1.0,
                       GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                       SQLAnyPanelConstants.INSETS_NONE);

            //
            // initialize the page
            //
            _init();
        }

        /**
         * utility method: initializes me.
         */
        protected void _init()
            throws SAException{

            //
            // compute the default name for the copy
            //
            final String name = _table.getName();
            // The default copy name is derived by SAUtils from the database's table set and the
            // source name; whatever it returns, deploy later checks the final name against both
            // tables and views.
            final String copyName = SAUtils.generateDuplicateObjectName(_database.getTableSet(),
                                                                        name);

            //
            // populate combo boxes if they need to be populated
            //
            if(_canChangeOwner){
                //
                // populate with user/group names
                //
                Iterator<? extends SAUser> i = _database.getUserSet().getOwners(false).iterator();
                // With the privilege, each owner from getOwners(false) becomes a combo item,
                // wrapped by Support.createITU.
                while(i.hasNext()){
                    _copyOwnerComboBox.addItem(Support.createITU(i.next()));
                }
            }else{
                //
                // populate with current user's name
                // and allow no popup
                //
                _copyOwnerComboBox.addItem(Support.createITU(_database.getUserSet().getCurrentUser()));
                // Without the privilege the combo holds only the current user and its popup is
                // disabled, so the owner of the copy cannot be changed.
                _copyOwnerComboBox.setPopupAllowed(false);
            }
            if(_type == SATable.TableType.BASE){
                // Every dbspace of the database is offered for a BASE copy whether or not the user
                // may create objects in it; that right is checked only in deploy.
                Iterator<? extends SADbspace> i = _database.getDbspaceSet().getObjects(false).iterator();
                while(i.hasNext()){
                    _copyDbspaceComboBox.addItem(Support.createITU(i.next()));
                }
            }

            //
            // configure the components with default values
            //
            _iconLabel.setIcon(_table.getLargeIcon());
            // The original group shows the source table's name and owner as plain text, next to
            // its large icon.
            _originalNameLabel.setText(name);
            _originalOwnerLabel.setText(_table.getOwner());
            if(_type == SATable.TableType.BASE){
                _originalDbspaceLabel.setText(_table.getDbspace());
            }
            // Default values are set before the listeners are attached below, so filling in this
            // text does not fire enableComponents during construction.
            _copyNameTextField.setText(copyName);
            // select the current user as the default owner
            _copyOwnerComboBox.setSelectedItem(_database.getCurrentUser());
            if(_type == SATable.TableType.BASE){
                // The copy defaults to the database's default dbspace option, not to the source
                // table's dbspace.
                _copyDbspaceComboBox.setSelectedItem(SADatabaseOption.getDefaultDbspace(_database));
            }

            //
            // enable things...
            //
            _copyNameTextField.getDocument().addDocumentListener(this);
            // Registered so that opening the owner popup without the privilege shows which
            // privileges are missing; see popupMenuWillBecomeVisible.
            _copyOwnerComboBox.addPopupMenuListener(this);
        }

        // //////////////////////////////////////////////////////////////////
        //  SCPageController
        // //////////////////////////////////////////////////////////////////

        /**
         * SCPageController: enables components.
         */
        public void enableComponents(){

            //
            // set the ok button enabled if the name field is non-empty
            //
            setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
        }

        /**
         * SCPageController: deploys the page.
         */
        public boolean deploy(){

            //
            // initialize some variables
            //
            final String copyName = _copyNameTextField.getText().trim();
            // The name is trimmed here just as in enableComponents, so surrounding spaces never
            // reach validation, the clash test or creation.
            final String copyOwner = _copyOwnerComboBox.getSelectedString();
            // copyDbspace stays null for non-BASE tables and is only read under a BASE check
            // further down.
            final String copyDbspace = (_type == SATable.TableType.BASE) ? _copyDbspaceComboBox.getSelectedString() : null;

            //
            // validate identifier before checking reserved words
            //
            if(Support.errorIfIdentifierInvalid(getJDialog(),
                                                _database,
                                                copyName)){
                // Each failed check in deploy shows its message, moves focus to the field at fault
                // and returns false, so nothing is created.
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            //
            // warn if name uses a SQL reserved word
            //
            if(Support.warnIfSQLReservedWord(getJDialog(),
                                             _database,
                                             copyName)){
                // The reserved-word check runs only after the name has passed identifier
                // validation; a true result aborts this deploy just as an invalid name does.
                _copyNameTextField.requestFocusInWindow();
                return false;
            }

            //
            // ensure a table or view of the same name & owner does not already exist
            //
            try{
                // A clash is any existing table whose owner equals the chosen owner exactly and
                // whose name matches ignoring case; for example, copy name "orders" with owner
                // "DBA" clashes with a table Orders owned by DBA, while owner "dba" would not
                // match because owners are compared case-sensitively.
                for(final SATable t : _database.getTableSet().getObjects()){
                    if(t.getOwner().equals(copyOwner)
                    && t.getName().equalsIgnoreCase(copyName)){
                        String messageKey = null;
                        // The error text names the kind of object that already uses the name,
                        // chosen from that object's type.
                        switch (t.getType()) {
                            case BASE:
                                messageKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_TABLE";
                                break;
                            case GBLTEMP:
                                messageKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_GBLTEMP";
                                break;
                            case PROXY:
                                messageKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_PROXY";
                                break;
                            default:
                                // An unknown type aborts with an AssertionError instead of showing
                                // a generic message.
                                throw new AssertionError("Unexpected table type: " + t.getType());
                        }
                        Support.showError(getJDialog(),
                                          Support.getString(messageKey));
                         _copyNameTextField.requestFocusInWindow();
                         return false;
                    }
                }
                // Views are tested the same way, so a copy cannot take the name of a view or
                // materialized view that the same owner already has.
                for(final SAView v : _database.getViewSet().getObjects()){
                    if(v.getOwner().equals(copyOwner)
                    && v.getName().equalsIgnoreCase(copyName)){
                        String messageKey = null;
                        switch (v.getType()) {
                            case VIEW:
                                messageKey = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_VIEW";
                                break;
                            case MATVIEW:
                                messageKey = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_MATVIEW";
                                break;
                            default:
                                throw new AssertionError("Unexpected view type: " + v.getType());
                        }
                        Support.showError(getJDialog(),
                                          Support.getString(messageKey));
                         _copyNameTextField.requestFocusInWindow();
                         return false;
                    }
                }
            }catch(SAException e){
                // A failure while loading the table or view sets stops the deploy, with the error
                // shown over the dialog.
                Support.showSAException(getJDialog(), e);
                return false;
            }

            //
            // verify objects may be created in the chosen dbspace
            //
            if(_type == SATable.TableType.BASE){
                // Only BASE copies have a dbspace, so only they are checked for the right to
                // create objects in it.
                try{
                    if(!_database.isCreatable(copyDbspace)){
                        // The message is filled with the dbspace name, the system privilege list
                        // for CREATE ANY OBJECT and the CREATE permission keyword.
                        Support.showError(
                            getJDialog(),
                            MessageText.format(
                                Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_OBJECT_IN_DBSPACE"),
                                new Object[]{
                                    copyDbspace,
                                    SAPluginCommand.buildSystemPrivilegeList(SASystemPrivilege.CREATE_ANY_OBJECT),
                                    SAPermType.CREATE.getSQLKeyword()}));
                        // Focus goes to the dbspace combo, since that is the value the user has to
                        // change.
                        _copyDbspaceComboBox.requestFocusInWindow();
                        return false;
                    }
                }catch(SAException e){
                    // Unlike the other failures in deploy, this one is reported through
                    // handleSAException without the dialog as parent.
                    Support.handleSAException(e);
                    return false;
                }
            }

            //
            // duplicate the table
            //
            try{
                // The copy is a duplicate of the source table object; it is given the database,
                // the new name, the owner and, for BASE, the dbspace before create is called, so
                // create works with the new values.
                final SATable copy = _table.duplicate();
                copy.setDatabase(_database);
                copy.setName(copyName);
                copy.setOwner(copyOwner);
                if(_type == SATable.TableType.BASE){
                    copy.setDbspace(copyDbspace);
                }
                // If create throws, the catch below shows the error and returns false, and the
                // copy is neither added to the folder nor stored in the output holder.
                copy.create();
                // A plain folder receives the copy directly. A smart folder is not added to; if no
                // item with the copy's display name is found in it, the user is warned, with a
                // do-not-show-again choice stored in the profile under
                // WarnNewObjectNotInSmartFolder. A folder of any other kind gets neither.
                if(_tableSetTC.isPlainUserFolder()){
                    _tableSetTC.addObject(copy);
                }else if(_tableSetTC.isSmartUserFolder()){
                    if(_tableSetTC.getItemByName(copy.getDisplayName()) == null){
                        DoNotShowAgainDialog.showWarningDialog(
                                                Support.getViewerFrame(),
                                                MessageText.format(
                                                    Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"),
                                                    new Object[]{copy.getDisplayName()}),
                                                Support.getProfile(),
                                                "WarnNewObjectNotInSmartFolder");
                    }
                }
                // The output holder is filled only on this success path, so it holds a value only
                // when the copy was actually created.
                _newObject.value = copy;
                return true;
            }catch(SAException e){
                Support.showSAException(getJDialog(), e);
                return false;
            }
        }

        /**
         * SCBaseWindowController: prepares me for garbage collection.
         */
        public void releaseResources(){

            //
            // remove event handling apparatus
            //
            _copyNameTextField.getDocument().removeDocumentListener(this);
            // Listeners are removed before the fields are nulled, because doing it afterwards
            // would dereference null.
            _copyOwnerComboBox.removePopupMenuListener(this);

            //
            // dereference components
            //
            _iconLabel = null;
            _originalPanel = null;
            _originalNameTextLabel = null;
            _originalNameLabel = null;
            _originalOwnerTextLabel = null;
            _originalOwnerLabel = null;
            _originalDbspaceTextLabel = null;
            _originalDbspaceLabel = null;
            _copyPanel = null;
            _copyNameTextLabel = null;
            _copyNameTextField = null;
            _copyOwnerTextLabel = null;
            _copyOwnerComboBox = null;
            _copyDbspaceTextLabel = null;
            // This combo and the dbspace labels are already null for non-BASE tables; setting them
            // to null again changes nothing.
            _copyDbspaceComboBox = null;

            //
            // release base class last
            //
            super.releaseResources();
        }

        // //////////////////////////////////////////////////////////////////
        //  DocumentListener
        // //////////////////////////////////////////////////////////////////

        /**
         * DocumentListener: processes a document event of type
         * <tt>changedUpdate</tt>.
         *
         * @param e the document event.
         */
        public void changedUpdate(DocumentEvent e){

            //
            // enable components
            //
            enableComponents();
        }

        /**
         * DocumentListener: processes a document event of type
         * <tt>insertUpdate</tt>.
         *
         * @param e the document event.
         */
        public void insertUpdate(DocumentEvent e){

            //
            // enable components
            //
            enableComponents();
        }

        /**
         * DocumentListener: processes a document event of type
         * <tt>removeUpdate</tt>.
         *
         * @param e the document event.
         */
        public void removeUpdate(DocumentEvent e){

            //
            // enable components
            //
            enableComponents();
        }

        // //////////////////////////////////////////////////////////////////
        //  PopupMenuListener
        // //////////////////////////////////////////////////////////////////

        /**
         * PopupMenuListener: processes a popup-menu will become
         * visible event.
         *
         * @param e the popup-menu event.
         */
        public void popupMenuWillBecomeVisible(final PopupMenuEvent e){

            //
            // if the user cannot change the owner then inform them
            //
            if(e.getSource() == _copyOwnerComboBox
            && !_canChangeOwner){

                //
                // inform the user...
                //
                String messageKey = null;
                // Reached only for the owner combo when the user lacks the owner privilege; the
                // message key follows the table type, and the message lists the privileges in
                // TableWizard.SYSPRIVS_OTHER_OWNER.
                switch (_type) {
                    case BASE:
                        messageKey = "PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_TABLE";
                        break;
                    case GBLTEMP:
                        messageKey = "PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_GBLTEMP";
                        break;
                    case PROXY:
                        messageKey = "PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_PROXY";
                        break;
                    default:
                        throw new AssertionError("Unexpected table type: " + _type);
                }
                // The error is shown as the popup is about to open; this handler does not cancel
                // the popup itself, and the other two PopupMenuListener methods do nothing.
                Support.showError(
                    getJDialog(),
                    MessageText.format(
                        Support.getString(messageKey),
                        new Object[]{
                            SAPluginCommand.buildSystemPrivilegeList(TableWizard.SYSPRIVS_OTHER_OWNER)}
                    )
                );
            }
        }

        /**
         * PopupMenuListener: processes a popup-menu will become
         * invisible event.
         *
         * @param e the popup-menu event.
         */
        public void popupMenuWillBecomeInvisible(final PopupMenuEvent e){
            //intentionally left blank
        }

        /**
         * PopupMenuListener: processes a popup-menu canceled event.
         *
         * @param e the popup-menu event.
         */
        public void popupMenuCanceled(final PopupMenuEvent e){
            //intentionally left blank
        }
    }
}
