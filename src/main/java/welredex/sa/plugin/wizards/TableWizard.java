/*
 * Runs a modal multi-page wizard that gathers the settings for a new base or global temporary
 * table into one SATable. On success it adds that table to the table set and opens it for column
 * editing. showDialog builds the wizard, whose constructor fills five page controllers; each page
 * reads its own widgets and writes into the shared _table, NamePage during verify and the others
 * during their own deploy. The outer deploy wraps _table in a TableTC, adds it to the table set
 * and returns it through an OutputParm. showDialog uses that node to select it and start editing a
 * cell in the first row. The global temporary variant swaps the dbspace page for a commit-action
 * page.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SADatabaseOption;
import welredex.sa.SADbspace;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAPermType;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.DbspaceTC;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TableSetTC;
import welredex.sa.plugin.TableTC;
import welredex.sa.plugin.tableeditor.TableEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class TableWizard extends SQLAnyBaseWizardDialogController {

    /**
     * Either privilege is enough to create a table under another owner. The constructor checks
     * whether any of them is exercisable, and NamePage lists this same set in the error shown when
     * the owner list is opened without them.
     */
    public static final Set<SASystemPrivilege> SYSPRIVS_OTHER_OWNER = EnumSet.of(
        SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT
    );

    /**
     * Every page header uses one of these two icons, chosen by _createGblTemp.
     */
    protected static final Icon ICON_TABLE_WIZ = SAUtils.getWizardIcon("tablewiz");
    protected static final Icon ICON_GBLTEMPTABLE_WIZ = SAUtils.getWizardIcon("gbltemptablewiz");

    /**
     * Parent node that the finished table is added to; it is also where the constructor finds the
     * database.
     */
    protected TableSetTC _tableSetTC;
    /**
     * Dbspace node the wizard was launched from, or null; when set, DbspacePage preselects its
     * dbspace instead of the database default.
     */
    protected DbspaceTC _dbspaceTC;
    /**
     * True for a global temporary table. It picks the table type, the window title, the page
     * texts, and whether CommitActionPage or DbspacePage fills the second slot.
     */
    protected boolean _createGblTemp;
    /**
     * Shared with showDialog and written only by deploy, so it stays null unless deploy runs.
     */
    protected OutputParm<TableTC> _tableTCRef;

    protected SADatabase _database;
    /**
     * Read once here; DbspacePage uses it to choose the encryption note, the check box default,
     * and whether the choice is written to _table.
     */
    protected SADatabase.EncryptionScope _encryptionScope;
    /**
     * The table being built; every page writes its settings into this one object, and deploy hands
     * it to the new TableTC.
     */
    protected SATable _table;
    /**
     * True when any privilege in SYSPRIVS_OTHER_OWNER is exercisable; NamePage uses it to decide
     * between listing all owners and offering only the current user.
     */
    protected boolean _canChangeOwner;

    /**
     * Convenience overload for launching without a dbspace node; DbspacePage then falls back to
     * the database's default dbspace option.
     */
    public static boolean showDialog(Window parent, TableSetTC tableSetTC, boolean createGblTemp) {
        return TableWizard.showDialog(parent, tableSetTC, null, createGblTemp);
    }

    /**
     * Builds and shows the modal wizard and returns what render reports. If constructing the
     * wizard throws SAException, the error is reported against parent and false is returned before
     * any title is set or window shown.
     */
    public static boolean showDialog(Window parent, TableSetTC tableSetTC,
                                     DbspaceTC dbspaceTC, boolean createGblTemp) {
        boolean success;
        SCDialogSupport ds = Support.createDialogSupport(parent);
        TableWizard dc;
        String keyBase;
        OutputParm<TableTC> tableTCRef = new OutputParm<TableTC>();

        try {
            dc = new TableWizard(ds, tableSetTC, dbspaceTC, createGblTemp, tableTCRef);
            ds.setDialogController(dc);
            // The title key depends on the table kind and is read from the controller once it
            // exists.
            keyBase = dc._createGblTemp? "TABLE_WIZ_WINT_GBLTEMP" : "TABLE_WIZ_WINT_TABLE";
        } catch (SAException ex) {
            Support.handleSAException(parent, ex);
            return false;
        }
        ds.setTitle(Support.getString(keyBase));

        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setHelpButton(false);
        ds.setModal(true);
        // Because the dialog is modal, this returns only after the wizard is closed, by which time
        // deploy may have filled tableTCRef.
        success = ds.render();
        // select the new table and start editing in its table editor
        if (success && tableTCRef.value != null) {
            final TableTC innerRef;
            final TableEditor editor;
            
            // The null check covers runs where render succeeded but deploy never stored a node;
            // the node is selected before its table editor panel is fetched.
            tableTCRef.value.select((byte) 1);
            innerRef = tableTCRef.value;

            editor = innerRef.getTableEditorPanel().getTableEditor();
            editor.requestFocusInWindow();
            // Deferred with invokeLater so cell editing starts after the events already queued,
            // such as the focus request just made, are processed. Automatic stopping of cell
            // editing is switched off only around startCellEditing and restored right after it.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    editor.setAutoStopCellEditingEnabled(false);
                    editor.startCellEditing(0, 1); // row 0, column 1
                    editor.setAutoStopCellEditingEnabled(true);
                }
            });
        }
        return success;
    }

    /**
     * Fills the five-slot page array in a fixed order: name, then commit action for a global
     * temporary table or dbspace for a base table, then primary key, percent free and comment.
     * Exactly one of the two middle pages is added, so i always ends at 5 and every slot is used.
     */
    protected TableWizard(SCDialogSupport ds, TableSetTC tableSetTC, DbspaceTC dbspaceTC,
                          boolean createGblTemp, OutputParm<TableTC> tableTCRef) throws SAException {
        super(ds, new SCPageController[5]);
        _tableSetTC = tableSetTC;
        _dbspaceTC = dbspaceTC;
        _createGblTemp = createGblTemp;
        _tableTCRef = tableTCRef;
        // These fields are assigned before any page is built because page constructors read them;
        // NamePage reads _database and _canChangeOwner, and DbspacePage reads _encryptionScope.
        _database = tableSetTC.getTableSet().getDatabase();
        _encryptionScope = _database.getEncryptionScope();
        _table = new SATable(_database);
        // The table type is fixed here, before any page runs, and no page changes it later.
        _table.setType(createGblTemp? SATable.TableType.GBLTEMP : SATable.TableType.BASE);
        _canChangeOwner = _database.areAnyExercisable(SYSPRIVS_OTHER_OWNER);

        int i = 0;
        _pageControllers[i++] = new NamePage(ds);
        if (_createGblTemp) {
            _pageControllers[i++] = new CommitActionPage(ds);
        } else {
            _pageControllers[i++] = new DbspacePage(ds);
        }
        _pageControllers[i++] = new PrimaryKeyPage(ds);
        _pageControllers[i++] = new PercentFreePage(ds);
        _pageControllers[i++] = new CommentPage(ds);
    }

    /** Adds a TableTC for the new table to the table set and passes it back through the output reference. */
    public boolean deploy() {
        TableTC tableTC = new TableTC(_tableSetTC, _table);
        _tableSetTC.addItem(tableTC, true);
        // This is the only place the output reference is filled; showDialog treats a null value as
        // no table to select.
        _tableTCRef.value = tableTC;
        return true;
    }

    /**
     * Drops references to the nodes, database and table before the base class releases its own
     * resources; _encryptionScope and _canChangeOwner keep their values.
     */
    public void releaseResources() {
        _tableSetTC = null;
        _dbspaceTC = null;
        _tableTCRef = null;
        _database = null;
        _table = null;
        super.releaseResources();
    }

    /**
     * First page: collects the table name and owner. The proceed buttons follow edits of the name
     * field. Only verify copies the values into _table, and only after the identifier and
     * name-conflict checks pass.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController
                                implements DocumentListener, PopupMenuListener {
        protected SQLAnyMultiLineLabel _introTextMultiLineLabel;
        protected SQLAnyLabel _nameTextLabel;
        protected SQLAnyTextField _nameTextField;
        protected SQLAnyLabel _ownerTextLabel;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _ownerComboBox;

        protected NamePage(SCDialogSupport ds) throws SAException {
            super(ds, _createGblTemp? ICON_GBLTEMPTABLE_WIZ : ICON_TABLE_WIZ,
                  Support.getString("TABLE_WIZ_WIZT_NAME"),
                  Support.getString(_createGblTemp?
                                        "TABLE_WIZ_WIZD_NAME_GBLTEMP"
                                            : "TABLE_WIZ_WIZD_NAME_TABLE"),
                  16777312);

            // Intro
            _introTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString(_createGblTemp?
                                                                    "TABLE_WIZ_SENT_INTRO_GBLTEMP" :
                                                                        "TABLE_WIZ_SENT_INTRO_TABLE"));
            _panel.add(_introTextMultiLineLabel,
                       0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Name
            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(500);
            _nameTextLabel = new SQLAnyLabel(Support.getString("TABLE_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);
            _panel.add(_nameTextLabel,
                       0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField,
                       0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // Owner
            _ownerComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
            _ownerTextLabel = new SQLAnyLabel(Support.getString("TABLE_WIZ_QUEM_OWNER"));
            _ownerTextLabel.setLabelFor(_ownerComboBox);
            _panel.add(_ownerTextLabel,
                       0, 3, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerComboBox,
                       0, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);


            // Filler
            _panel.add(Box.createGlue(),
                       0, 5, 0, 1, 0, 1, GridBagConstraints.CENTER,
                       GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        /**
         * Fills the owner list. Without the owner privileges the list holds only the current user
         * and its popup is disallowed; trying to open it then shows an explanatory error through
         * popupMenuWillBecomeVisible. The current user is preselected in both cases.
         */
        protected void _init() throws SAException {
            if (_canChangeOwner) {
                for (SAUser owner : _database.getUserSet().getOwners(false)) {
                    _ownerComboBox.addItem(Support.createITU(owner));
                }
            } else {
                _ownerComboBox.addItem(Support.createITU(_database.getUserSet().getCurrentUser()));
                _ownerComboBox.setPopupAllowed(false);
            }

            _ownerComboBox.setSelectedItem(_database.getCurrentUser());

            // From here on every edit of the name re-runs enableComponents, while the popup
            // listener reacts only when the owner list is about to open.
            _nameTextField.getDocument().addDocumentListener(this);
            _ownerComboBox.addPopupMenuListener(this);
        }

        /**
         * Proceed is allowed only with an owner selected and a name that is non-blank after
         * trimming; a name of three spaces trims to length 0 and keeps the buttons disabled.
         */
        public void enableComponents() {
            boolean nameFilled = (_nameTextField.getText().trim().length() > 0);
            boolean ownerChosen = (_ownerComboBox.getSelectedIndex() != -1);
            setProceedButtonsEnabled(nameFilled && ownerChosen);
        }

        /**
         * Runs when leaving the page. If warnIfSQLReservedWord reports the trimmed name as a
         * reserved word, focus goes back to the name field and the page is not left.
         */
        public boolean verifyOnDeactivation() {
            String objName;

            objName = _nameTextField.getText().trim();
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, objName)) {
                _nameTextField.requestFocusInWindow();
                return false;
            } else {
                return true;
            }
        }

        /* Override that ensures a valid table name has been entered and that
        the table doesn't already exist. */
        public boolean verify() {
            String objName;
            String objOwner;
            String canonicalName;

            // The identifier check and both conflict lookups use the trimmed name; canonicalName
            // joins it with the selected owner so that a conflict is only found under the same
            // owner.
            objName = _nameTextField.getText().trim();
            objOwner = _ownerComboBox.getSelectedString();
            canonicalName = SATable.getDisplayName(objName, objOwner);

            // Check if name is a valid identifier
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, objName)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            try {
                SATable existTable;
                SAView existView;

                // Check for name conflicts with tables
                existTable = _database.getTableSet().getObjectByNameIgnoreCase(canonicalName);
                // The lookup ignores case, so an existing Orders table blocks a new orders under
                // the same owner. The error key follows the existing object's kind, and kinds not
                // listed reuse the base-table message.
                if (existTable != null) {
                    String errKey;
                    String errMsg;
                    switch (existTable.getType()) {
                        case BASE:
                            errKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_TABLE";
                            break;
                        case PROXY:
                            errKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_PROXY";
                            break;
                        case GBLTEMP:
                            errKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_GBLTEMP";
                            break;
                        default:
                            errKey = "TABLE_ERRM_NAME_AND_OWNER_EXISTS_TABLE";
                            break;
                    }
                    errMsg = Support.getString(errKey);
                    Support.showError(getJDialog(), errMsg);
                    _nameTextField.requestFocusInWindow();
                    return false;
                }

                // Check for name conflicts with views
                existView = _database.getViewSet().getObjectByNameIgnoreCase(canonicalName);
                // A view with the same owner and name also blocks the new table; a materialized
                // view gets its own message, and every other view kind gets the plain view
                // message.
                if (existView != null) {
                    String errKey;
                    String errMsg;

                    switch (existView.getType()) {
                        case MATVIEW:
                            errKey = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_MATVIEW";
                            break;
                        case VIEW:
                            // fall through
                        default:
                            errKey = "VIEW_ERRM_NAME_AND_OWNER_EXISTS_VIEW";
                            break;
                    }
                    errMsg = Support.getString(errKey);
                    Support.showError(getJDialog(), errMsg);
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
            } catch (SAException ex) {
                // A lookup failure is shown to the user and keeps the wizard on this page, and
                // _table is left unchanged.
                Support.showSAException(getJDialog(), ex);
                return false;
            }

            // Set the object's name and owner
            _table.setName(objName);
            _table.setOwner(objOwner);

            // True is returned only once _table holds the name and owner; PrimaryKeyPage.deploy
            // copies both into the primary key index, so it depends on this step having run.
            return true;
        }

        /**
         * Listeners are removed before the widget fields are nulled, because removal needs the
         * widgets themselves.
         */
        public void releaseResources() {
            _nameTextField.getDocument().removeDocumentListener(this);
            _ownerComboBox.removePopupMenuListener(this);
            _introTextMultiLineLabel = null;
            _nameTextLabel = null;
            _nameTextField = null;
            _ownerTextLabel = null;
            _ownerComboBox = null;
            super.releaseResources();
        }

        /**
         * All three document events re-evaluate the proceed buttons, so typing, deleting and
         * attribute changes are all covered.
         */
        public void changedUpdate(DocumentEvent e) { enableComponents(); }
        public void insertUpdate(DocumentEvent e)  { enableComponents(); }
        public void removeUpdate(DocumentEvent e)  { enableComponents(); }

        /**
         * Fires when the owner list is about to open. When the user lacks the owner privileges it
         * only shows an error naming the privileges in SYSPRIVS_OTHER_OWNER; the selection is not
         * changed.
         */
        public void popupMenuWillBecomeVisible(PopupMenuEvent ev) {
            Object source = ev.getSource();
            if (source == _ownerComboBox) {
                if (!_canChangeOwner) {
                    String errFmt = _createGblTemp?
                                        "PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_GBLTEMP" :
                                            "PRIVS_INSUFFICIENT_ERRM_CREATE_OTHER_OWNER_TABLE";
                    String errMsg = MessageText.format(Support.getString(errFmt), new Object[] {
                                        SAPluginCommand.buildSystemPrivilegeList(SYSPRIVS_OTHER_OWNER)
                                    });
                    Support.showError(getJDialog(), errMsg);
                }
            }
        }
        public void popupMenuWillBecomeInvisible(PopupMenuEvent ev) {}
        public void popupMenuCanceled(PopupMenuEvent ev) {}
    }

    /**
     * Second page for base tables: picks the dbspace and, where the database encrypts per table,
     * whether to encrypt. Proceed follows the table selection, verify checks create permission in
     * the chosen dbspace, and deploy writes the dbspace name and encryption flag into _table.
     */
    protected class DbspacePage extends SQLAnyBaseWizardPageController
                                   implements ListSelectionListener {
        protected SQLAnyLabel _dbspaceTextLabel;
        protected SQLAnyTable _dbspaceTable;
        protected SQLAnyMultiLineLabel _encryptTextMultiLineLabel;
        protected SybCheckBox _encryptCheckBox;
        protected SQLAnyMultiLineLabel _encryptNoteMultiLineLabel;

        protected DbspacePage(SCDialogSupport ds) throws SAException {
            super(ds, _createGblTemp? ICON_GBLTEMPTABLE_WIZ : ICON_TABLE_WIZ,
                  Support.getString("TABLE_WIZ_WIZT_DBSPACE"),
                  Support.getString("TABLE_WIZ_WIZD_DBSPACE"),
                  16777312);

            // Dbspace Table/List
            _dbspaceTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
                                                              Support.getString("TBLH_NAME_TTIP")),
                                    new SQLAnyTableColumnInfo(Support.getString("TBLH_FILE"),
                                                              Support.getString("TBLH_FILE_TTIP"))
                                });
            // Single selection matters because verify and deploy read only getSelectedRow.
            _dbspaceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _dbspaceTable.getScrollPane().setPreferredSize(new Dimension(500, 150));
            _dbspaceTextLabel = new SQLAnyLabel(Support.getString("TABLE_WIZ_QUEM_DBSPACE"));
            _dbspaceTextLabel.setLabelFor(_dbspaceTable);
            _panel.add(_dbspaceTextLabel,
                       0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_dbspaceTable.getScrollPane(),
                       0, 1, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS);

            // Encryption question
            _encryptTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TABLE_WIZ_QUES_ENCRYPT"));
            _panel.add(_encryptTextMultiLineLabel,
                       0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);


            // Encryption check box
            _encryptCheckBox = new SybCheckBox(Support.getString("TABLE_WIZ_CHKB_ENCRYPT"));
            _panel.add(_encryptCheckBox,
                       0, 3, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Encryption note
            _encryptNoteMultiLineLabel = new SQLAnyMultiLineLabel();
            _panel.add(_encryptNoteMultiLineLabel,
                       0, 4, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            _panel.add(Box.createGlue(),
                       0, 5, 0, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        /**
         * Preselects the dbspace the wizard was opened from, or else the database's default
         * dbspace option. The search runs over column 0 of all rows; if nothing matches, no row is
         * selected and the proceed buttons stay disabled until the user picks one.
         */
        protected void _init() throws SAException {
            String defDbsName;
            int defDbsRow;

            defDbsName = (_dbspaceTC != null)?
                            _dbspaceTC.getDbspace().getName() :
                                SADatabaseOption.getDefaultDbspace(_database);

            // Each dbspace becomes one row: column 0 holds its icon-text item, whose text verify
            // and deploy later read back as the name, and column 1 its file name.
            for (SADbspace dbs : _database.getDbspaceSet().getObjects(false)) {
                _dbspaceTable.addRow(new Object[] {
                                        Support.createITU(dbs),
                                        dbs.getFileName()
                                    });
            }

            defDbsRow = _dbspaceTable.findRow(defDbsName, 0, _dbspaceTable.getRowCount(), true, false);
            if (defDbsRow != -1) {
                _dbspaceTable.selectRow(defDbsRow);
            }

            // _encryptCheckBox defaults to cleared
            switch(_encryptionScope) {
                // With scope NONE the box stays cleared and a note explains why. With DATABASE the
                // box is shown checked with its note. Any other scope, including TABLE, leaves it
                // cleared with no note so the user decides. enableComponents disables the box
                // unless the scope is TABLE.
                case NONE:
                    _encryptNoteMultiLineLabel.setText(
                        Support.getString("TABLE_WIZ_NOTE_ENCRYPTION_SCOPE_NONE"));
                    break;
                case DATABASE:
                    _encryptCheckBox.setSelected(true);
                    _encryptNoteMultiLineLabel.setText(
                        Support.getString("TABLE_WIZ_NOTE_ENCRYPTION_SCOPE_DATABASE"));
                    break;
                default:
                    break;
            }

            // Attached after the default row is selected; from here on each selection change
            // re-evaluates the proceed buttons.
            _dbspaceTable.addListSelectionListener(this);
        }

        /**
         * The encryption question is editable only for scope TABLE; under NONE and DATABASE it
         * just shows the preset state.
         */
        public void enableComponents() {
            boolean encrypt = (_encryptionScope == SADatabase.EncryptionScope.TABLE);
            _encryptTextMultiLineLabel.setEnabled(encrypt);
            _encryptCheckBox.setEnabled(encrypt);

            setProceedButtonsEnabled(_dbspaceTable.getSelectedRow() != -1);
        }

        /**
         * Relies on a selected row, since the proceed buttons are enabled only when one exists.
         * Returns true only if isCreatable accepts the dbspace. Otherwise it shows an error built
         * from the dbspace name, the CREATE ANY OBJECT privilege and the CREATE permission
         * keyword, and focus goes back to the table.
         */
        public boolean verify() {
            String dbsName;
            int dbsSelected;

            dbsSelected = _dbspaceTable.getSelectedRow();
            dbsName = _dbspaceTable.getTextAt(dbsSelected, 0);
            try {
                if (_database.isCreatable(dbsName)) {
                    return true;
                }

                String errFmt = Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_OBJECT_IN_DBSPACE");
                String errMsg = MessageText.format(errFmt, new Object[]{
                                                        dbsName,
                                                        SAPluginCommand.buildSystemPrivilegeList(SASystemPrivilege.CREATE_ANY_OBJECT),
                                                        SAPermType.CREATE.getSQLKeyword()
                                                    });
                Support.showError(getJDialog(), errMsg);
                _dbspaceTable.requestFocusInWindow();
            } catch (SAException ex) {
                // An SAException from the permission check is handled here and also makes verify
                // return false.
                Support.handleSAException(ex);
            }
            return false;
        }

        /**
         * Stores the selected dbspace's name from column 0. The encryption flag is written only
         * for scope TABLE; under DATABASE the checked box is for display and _table keeps the
         * encryption value it already had.
         */
        public boolean deploy() {
            int dbsSelected;
            String dbsName;

            dbsSelected = _dbspaceTable.getSelectedRow();
            dbsName = _dbspaceTable.getTextAt(dbsSelected, 0);
            _table.setDbspace(dbsName);

            if (_encryptionScope == SADatabase.EncryptionScope.TABLE) {
                boolean encrypt = _encryptCheckBox.isSelected();
                _table.setEncrypted(encrypt);
            }

            return true;
        }

        public void releaseResources() {
            _dbspaceTable.removeListSelectionListener(this);
            _dbspaceTextLabel = null;
            _dbspaceTable = null;
            _encryptTextMultiLineLabel = null;
            _encryptCheckBox = null;
            _encryptNoteMultiLineLabel = null;
            super.releaseResources();
        }

        /**
         * Every selection change, including a cleared selection, re-evaluates the proceed buttons.
         */
        public void valueChanged(ListSelectionEvent ev) {
            enableComponents();
        }
    }

    /**
     * Second page for global temporary tables: chooses what happens to rows on commit and whether
     * the table is shared. Two button groups give a two-level choice. Transactional versus not
     * transactional is the top level, and delete rows versus preserve rows sits beneath
     * transactional.
     */
    protected class CommitActionPage extends SQLAnyBaseWizardPageController
                                        implements ItemListener {
        protected SQLAnyMultiLineLabel _transactionalTypeTextMultiLineLabel;
        protected SQLAnyLabel _transactionalTypeTextLabel;
        protected SybRadioButton _transactionalRadioButton;
        protected SybRadioButton _deleteRowsRadioButton;
        protected SybRadioButton _preserveRowsRadioButton;
        protected SybRadioButton _nonTransactionalRadioButton;
        protected SQLAnyMultiLineLabel _sharedTextMultiLineLabel;
        protected SybCheckBox _sharedCheckBox;

        protected CommitActionPage(SCDialogSupport ds) {
            super(ds, _createGblTemp? ICON_GBLTEMPTABLE_WIZ : ICON_TABLE_WIZ,
                  Support.getString("TABLE_WIZ_WIZT_COMMIT_ACTION"),
                  Support.getString("TABLE_WIZ_WIZD_COMMIT_ACTION"),
                  16777312);

            _transactionalTypeTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TABLE_WIZ_SENT_TRANSACTIONAL"));
            _transactionalTypeTextLabel = new SQLAnyLabel(Support.getString("TABLE_WIZ_QUEM_TRANSACTIONAL"));
            _transactionalRadioButton = new SybRadioButton(Support.getString("TABLE_WIZ_RADB_TRANSACTIONAL"));
            _deleteRowsRadioButton = new SybRadioButton(Support.getString("TABLE_WIZ_RADB_DELETE_ROWS"));
            _preserveRowsRadioButton = new SybRadioButton(Support.getString("TABLE_WIZ_RADB_PRESERVE_ROWS"));
            // Delete and preserve form their own group, apart from the top-level pair, so one of
            // them can stay chosen while non-transactional is selected.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _deleteRowsRadioButton,
                _preserveRowsRadioButton
            });
            _nonTransactionalRadioButton = new SybRadioButton(Support.getString("TABLE_WIZ_RADB_NOT_TRANSACTIONAL"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _transactionalRadioButton,
                _nonTransactionalRadioButton
            });
            _panel.add(_transactionalTypeTextMultiLineLabel,
                       1, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_transactionalTypeTextLabel,
                       1, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_transactionalRadioButton,
                       1, 2, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_deleteRowsRadioButton,
                       1, 3, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE);
            _panel.add(_preserveRowsRadioButton,
                       1, 4, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_MIDDLE);
            _panel.add(_nonTransactionalRadioButton,
                       1, 5, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);

            _sharedTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TABLE_WIZ_SENT_SHARED"));
            _sharedCheckBox = new SybCheckBox(Support.getString("TABLE_WIZ_CHKB_SHARED"));
            _panel.add(_sharedTextMultiLineLabel,
                       1, 6, 0, 1, 1, 0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_sharedCheckBox,
                       1, 7, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            _panel.add(Box.createGlue(),
                       1, 8, 0, 1, 1, 1, GridBagConstraints.CENTER,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        /**
         * No button is preselected here; the item listeners keep the sub-options and the shared
         * box in step with whatever the user picks.
         */
        protected void _init() {
            _transactionalRadioButton.addItemListener(this);
            _deleteRowsRadioButton.addItemListener(this);
            _preserveRowsRadioButton.addItemListener(this);
            _nonTransactionalRadioButton.addItemListener(this);
        }

        /**
         * shareable reduces to !transactional || preserve selected. Transactional with delete
         * gives false, and so does transactional with no sub-option chosen. Non-transactional
         * gives true, as does having no top-level choice, because transactional is then false.
         */
        public void enableComponents() {
            boolean transactional = _transactionalRadioButton.isSelected();
            boolean shareable;

            shareable = (transactional && _preserveRowsRadioButton.isSelected()) || !transactional;
            _deleteRowsRadioButton.setEnabled(transactional);
            _preserveRowsRadioButton.setEnabled(transactional);
            _sharedTextMultiLineLabel.setEnabled(shareable);
            _sharedCheckBox.setEnabled(shareable);
        }

        protected void _updateSharedCheckBox() {
            // Sharing is unavailable while "Delete Rows" on commit is chosen, so clear the check box
            if (_transactionalRadioButton.isSelected() && _deleteRowsRadioButton.isSelected()) {
                _sharedCheckBox.setSelected(false);
            }
        }

        /**
         * Maps the buttons to a commit action. Under transactional, any state other than delete
         * rows becomes PRESERVE_ROWS, including no sub-option chosen. If neither top-level button
         * is selected, no commit action is set. The shared flag is written in every case.
         */
        public boolean deploy() {
            if (_transactionalRadioButton.isSelected()) {
                if (_deleteRowsRadioButton.isSelected()) {
                    _table.setCommitAction(SATable.CommitAction.DELETE_ROWS);
                } else { // _preserveRowsRadioButton.isSelected()
                    _table.setCommitAction(SATable.CommitAction.PRESERVE_ROWS);
                }
            } else if (_nonTransactionalRadioButton.isSelected()) {
                _table.setCommitAction(SATable.CommitAction.NOT_TRANSACTIONAL);
            }
            _table.setShared(_sharedCheckBox.isSelected());
            return true;
        }

        public void releaseResources() {
            _transactionalRadioButton.removeItemListener(this);
            _deleteRowsRadioButton.removeItemListener(this);
            _preserveRowsRadioButton.removeItemListener(this);
            _nonTransactionalRadioButton.removeItemListener(this);
            _transactionalTypeTextMultiLineLabel = null;
            _transactionalTypeTextLabel = null;
            _transactionalRadioButton = null;
            _deleteRowsRadioButton = null;
            _preserveRowsRadioButton = null;
            _nonTransactionalRadioButton = null;
            _sharedTextMultiLineLabel = null;
            _sharedCheckBox = null;
            super.releaseResources();
        }

        /**
         * Only changes to the transactional or delete buttons can produce the delete-rows state,
         * so only they trigger clearing the shared box. With shared checked under preserve rows,
         * picking delete rows fires an event from the delete button and unchecks it.
         * enableComponents runs for every button.
         */
        public void itemStateChanged(ItemEvent ev) {
            Object source = ev.getSource();
            if (source == _transactionalRadioButton || source == _deleteRowsRadioButton) {
                _updateSharedCheckBox();
            }
            enableComponents();
        }
    }

    /**
     * Optional primary key: a check box, selected by default, enables a nested panel with the key
     * name, a clustered option and a comment. deploy turns these into an SAIndex on _table, or
     * clears the primary key when the box is unchecked.
     */
    protected class PrimaryKeyPage extends SQLAnyBaseWizardPageController
                                      implements ItemListener {
        protected SQLAnyMultiLineLabel _primaryKeyTextMultiLineLabel;
        protected SybCheckBox _primaryKeyCheckBox;
        protected SQLAnyLabel _nameTextLabel;
        protected SQLAnyTextField _nameTextField;
        protected SQLAnyMultiLineLabel _noteTextMultiLineLabel;
        protected SQLAnyMultiLineLabel _clusteredTextMultiLineLabel;
        protected SybCheckBox _clusteredCheckBox;
        protected SQLAnyTextArea _commentTextArea;
        protected SQLAnyLabel _commentTextLabel;

        protected PrimaryKeyPage(SCDialogSupport ds) {
            super(ds, _createGblTemp? ICON_GBLTEMPTABLE_WIZ : ICON_TABLE_WIZ,
                  Support.getString("TABLE_WIZ_WIZT_PRIMARY_KEY"),
                  Support.getString("TABLE_WIZ_WIZD_PRIMARY_KEY"),
                  16777312);

            _primaryKeyTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TABLE_WIZ_SENT_PRIMARY_KEY"));
            _panel.add(_primaryKeyTextMultiLineLabel,
                       1, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _primaryKeyCheckBox = new SybCheckBox(Support.getString("TABLE_WIZ_CHKB_PRIMARY_KEY"));
            _panel.add(_primaryKeyCheckBox,
                       1, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // The nested panel groups the key settings under the check box; enableComponents
            // enables or disables its widgets together.
            SQLAnyGridBagPanel pkeyPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _nameTextField = new SQLAnyTextField();
            _nameTextField.setColumns(40);
            _nameTextLabel = new SQLAnyLabel(Support.getString("TABLE_WIZ_SNCM_PKEY_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);

            pkeyPanel.add(_nameTextLabel,
                          0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            pkeyPanel.add(_nameTextField,
                          0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
                          GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _noteTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TABLE_WIZ_NOTE_PKEY_CONSTRAINT_NAME"));
            pkeyPanel.add(_noteTextMultiLineLabel,
                          0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                          GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _clusteredTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TABLE_WIZ_SENT_CLUSTERED"));
            _clusteredCheckBox = new SybCheckBox(Support.getString("TABLE_WIZ_CHKB_CLUSTERED"));
            pkeyPanel.add(_clusteredTextMultiLineLabel,
                          0, 3, 0, 1, 1, 0, GridBagConstraints.WEST,
                          GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
            pkeyPanel.add(_clusteredCheckBox,
                          0, 4, 0, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(475, 50));
            _commentTextLabel = new SQLAnyLabel(Support.getString("TABLE_WIZ_SNTM_PRIMARY_KEY_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            pkeyPanel.add(_commentTextLabel,
                          0, 6, 0, 1, 0, 0, GridBagConstraints.WEST,
                          GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            pkeyPanel.add(_commentTextArea.getScrollPane(),
                          0, 7, 0, 1, 1, 1, GridBagConstraints.WEST,
                          GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _panel.add(pkeyPanel,
                       1, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);

            _panel.add(Box.createGlue(),
                       1, 3, 0, 1, 1, 1, GridBagConstraints.CENTER,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        protected void _init() {
            // primaryKeyCheckbox defaults to selected
            _primaryKeyCheckBox.setSelected(true);
            _primaryKeyCheckBox.addItemListener(this);
        }

        /**
         * Every widget of the nested panel follows the check box; the page's proceed buttons are
         * not touched, so this page never blocks moving on.
         */
        public void enableComponents() {
            boolean enabled = _primaryKeyCheckBox.isSelected();

            _nameTextLabel.setEnabled(enabled);
            _nameTextField.setEnabled(enabled);
            _noteTextMultiLineLabel.setEnabled(enabled);
            _clusteredTextMultiLineLabel.setEnabled(enabled);
            _clusteredCheckBox.setEnabled(enabled);
            _commentTextLabel.setEnabled(enabled);
            _commentTextArea.setEnabled(enabled);
        }

        /**
         * Uses _table's name and owner, which NamePage.verify stored earlier. The trimmed key name
         * serves as both the index name and the constraint name, and it may be empty. The comment
         * is taken untrimmed.
         */
        public boolean deploy() {
            SAIndex pkey;
            if (_primaryKeyCheckBox.isSelected()) {
                pkey = new SAIndex(_database);
                String pkeyName = _nameTextField.getText().trim();
                pkey.setIndexName(pkeyName);
                pkey.setConstraintName(pkeyName);
                pkey.setObjectName(_table.getName());
                pkey.setObjectOwner(_table.getOwner());
                pkey.setCategory(SAIndex.Category.PRIMARY);
                pkey.setUnique(SAIndex.Unique.UNIQUE_CONSTRAINT);
                pkey.setClustered(_clusteredCheckBox.isSelected());
                pkey.setComment(_commentTextArea.getText());
            } else {
                pkey = null;
            }

            // Passing null removes any primary key. A failure from setPrimaryKey is shown to the
            // user and makes deploy return false.
            try {
                _table.setPrimaryKey(pkey);
            } catch (SAException ex) {
                Support.showSAException(getJDialog(), ex);
                return false;
            }

            return true;
        }

        public void releaseResources() {
            _primaryKeyCheckBox.removeItemListener(this);
            _primaryKeyTextMultiLineLabel = null;
            _primaryKeyCheckBox = null;
            _nameTextLabel = null;
            _nameTextField = null;
            _noteTextMultiLineLabel = null;
            _clusteredTextMultiLineLabel = null;
            _clusteredCheckBox = null;
            _commentTextArea = null;
            _commentTextLabel = null;
            super.releaseResources();
        }

        public void itemStateChanged(ItemEvent ev) {
            enableComponents();
        }
    }

    /**
     * Chooses how much space to keep free in each table page: the default, or a percentage from 0
     * to 100. A label shows the result in bytes per page and is refreshed on radio and spinner
     * changes.
     */
    protected class PercentFreePage extends SQLAnyBaseWizardPageController
                                       implements ItemListener, ChangeListener {
        protected SQLAnyMultiLineLabel _freeSpaceMultiLineLabel;
        protected SQLAnyLabel _freeSpaceTextLabel;
        protected SybRadioButton _freeSpaceDefaultRadioButton;
        protected SybRadioButton _freeSpacePercentageRadioButton;
        protected SQLAnyIntegerSpinner _freeSpacePercentageSpinner;
        protected SQLAnyLabel _freeSpaceBytesLabel;

        protected PercentFreePage(SCDialogSupport ds) {
            super(ds, _createGblTemp? ICON_GBLTEMPTABLE_WIZ : ICON_TABLE_WIZ,
                  Support.getString("TABLE_WIZ_WIZT_PERCENT_FREE"),
                  Support.getString("TABLE_WIZ_WIZD_PERCENT_FREE"),
                  16777312);

            _freeSpaceMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TABLE_WIZ_SENT_PCTFREE"));
            _freeSpaceTextLabel = new SQLAnyLabel(Support.getString("TABLE_WIZ_QUEM_PCTFREE"));
            _freeSpaceDefaultRadioButton = new SybRadioButton(Support.getString("TABLE_WIZ_RADB_PCTFREE_DEFAULT"));
            _freeSpacePercentageRadioButton = new SybRadioButton(Support.getString("TABLE_WIZ_RABC_PCTFREE_PERCENTAGE"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _freeSpaceDefaultRadioButton,
                _freeSpacePercentageRadioButton
            });
            // The spinner bounds keep the percentage within 0..100; _init starts it at 10.
            _freeSpacePercentageSpinner = new SQLAnyIntegerSpinner(0, 100);
            _freeSpaceBytesLabel = new SQLAnyLabel();

            _panel.add(_freeSpaceMultiLineLabel,
                       0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_freeSpaceTextLabel,
                       0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_freeSpaceDefaultRadioButton,
                       0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_freeSpacePercentageRadioButton,
                       1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_freeSpacePercentageSpinner,
                       2, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_freeSpaceBytesLabel,
                       0, 3, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            _panel.add(Box.createGlue(),
                       0, 4, 0, 1, 1, 1, GridBagConstraints.CENTER,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        /**
         * The byte label is computed once before the listeners are attached, and the listeners
         * keep it current after that.
         */
        protected void _init() {
            _freeSpacePercentageSpinner.setValue(10);
            _refreshFreeSpaceBytes();
            _freeSpaceDefaultRadioButton.addItemListener(this);
            _freeSpacePercentageRadioButton.addItemListener(this);
            _freeSpacePercentageSpinner.addChangeListener(this);
        }

        /**
         * The default radio shows a fixed 200 bytes. Otherwise bytes = page size × percent / 100
         * with integer division. If getPageSize().getValue() is 4096, 10 percent gives 40960 / 100
         * = 409; 0 percent gives 0 and 100 percent the full page size. With neither radio selected
         * the percentage branch is used.
         */
        protected void _refreshFreeSpaceBytes() {
            int bytes;

            if (_freeSpaceDefaultRadioButton.isSelected()) {
                bytes = 200; /* DEFAULT VALUE */
            } else {
                int percent = _freeSpacePercentageSpinner.getIntValue();
                bytes = (_database.getPageSize().getValue() * percent) / 100;
            }
            _freeSpaceBytesLabel.setText(MessageText.format(
                                            Support.getString("TABLE_WIZ_LABL_BYTES_PER_PAGE"),
                                            new Object[]{ String.valueOf(bytes) }));
        }

        /**
         * The spinner is editable only while the percentage option is chosen; its value is kept
         * while it is disabled.
         */
        public void enableComponents() {
            _freeSpacePercentageSpinner.setEnabled(_freeSpacePercentageRadioButton.isSelected());
        }

        /**
         * The percentage choice stores the spinner value widened to long. Any other state,
         * including no radio selected, stores null, leaving percent free unset on _table.
         */
        public boolean deploy() {
            if (_freeSpacePercentageRadioButton.isSelected()) {
                int percent = _freeSpacePercentageSpinner.getIntValue();
                _table.setPercentFree((long) percent);
            } else {
                _table.setPercentFree(null);
            }
            return true;
        }

        public void releaseResources() {
            _freeSpaceDefaultRadioButton.removeItemListener(this);
            _freeSpacePercentageRadioButton.removeItemListener(this);
            _freeSpacePercentageSpinner.removeChangeListener(this);
            _freeSpaceMultiLineLabel = null;
            _freeSpaceTextLabel = null;
            _freeSpaceDefaultRadioButton = null;
            _freeSpacePercentageRadioButton = null;
            _freeSpacePercentageSpinner = null;
            _freeSpaceBytesLabel = null;
            super.releaseResources();
        }

        /**
         * Radio changes affect both the displayed byte count and whether the spinner is editable.
         */
        public void itemStateChanged(ItemEvent ev) {
            _refreshFreeSpaceBytes();
            enableComponents();
        }

        /**
         * Spinner changes only alter the number shown; the stored value is read in deploy.
         */
        public void stateChanged(ChangeEvent ev) {
            _refreshFreeSpaceBytes();
        }
    }

    /**
     * Last page: an optional table comment followed by a closing sentence; it has no listeners and
     * no validation.
     */
    protected class CommentPage extends SQLAnyBaseWizardPageController {
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;
        protected SQLAnyLabel _finishTextLabel;

        protected CommentPage(SCDialogSupport ds) {
            super(ds, _createGblTemp? ICON_GBLTEMPTABLE_WIZ : ICON_TABLE_WIZ,
                  Support.getString("TABLE_WIZ_WIZT_COMMENT"),
                  Support.getString("TABLE_WIZ_WIZD_COMMENT"),
                  16777280);

            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("TABLE_WIZ_SNTM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);

            _panel.add(_commentTextLabel,
                       1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, 
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(),
                       1, 1, 0, 1, 1, 1, GridBagConstraints.WEST,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _finishTextLabel = new SQLAnyLabel(Support.getString("TABLE_WIZ_SENT_FINISH"));
            _panel.add(_finishTextLabel,
                       1, 2, 0, 1, 0, 0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_WIZARD_FINISH);
        }

        /**
         * The comment text is stored exactly as typed, without trimming.
         */
        public boolean deploy() {
            _table.setComment(_commentTextArea.getText());
            return true;
        }

        /**
         * With no listeners to detach, only the widget references are cleared before the base
         * class releases its resources.
         */
        public void releaseResources() {
            _commentTextLabel = null;
            _commentTextArea = null;
            _finishTextLabel = null;
            super.releaseResources();
        }
    }
}
