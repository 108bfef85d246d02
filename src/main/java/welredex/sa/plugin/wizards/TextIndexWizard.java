/*
 * Drives a seven-page modal wizard that builds a new full-text index on a base table or
 * materialized view and then creates it in the database. The static entry points optionally check
 * the target up front, construct the wizard around one SATextIndex model, render it, and
 * afterwards add or select the new index in the tree or detail list. The pages share state through
 * the outer instance: the name page picks the indexed object and a starting dbspace, the columns
 * page picks a default text configuration, and the later pages read these in their refresh
 * methods. Each page copies its values into the shared index model, and the wizard's deploy
 * creates the index from that model.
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
import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckEvent;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybRadioButton;

import welredex.sa.SABuiltinType;
import welredex.sa.SABuiltinTypes;
import welredex.sa.SAColumn;
import welredex.sa.SACurrentUserCache;
import welredex.sa.SADatabase;
import welredex.sa.SADbspace;
import welredex.sa.SAException;
import welredex.sa.SAPermType;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SATable;
import welredex.sa.SATextConfiguration;
import welredex.sa.SATextConfigurationSet;
import welredex.sa.SATextIndex;
import welredex.sa.SATextIndexColumn;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.SAViewColumn;
import welredex.sa.plugin.CancelableDatabaseTask;
import welredex.sa.plugin.CancelableTaskRunner;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TextIndexI;
import welredex.sa.plugin.TextIndexSetDC;
import welredex.sa.plugin.TextIndexSetTC;
import welredex.sa.plugin.TextIndexTC;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TextIndexWizard extends SQLAnyBaseWizardDialogController {

    // Constants
    //
    protected static final Icon ICON_TXTINDEX_WIZ = SAUtils.getWizardIcon("txtindexwiz");

    // SQLAny objects
    //
    protected SADatabase _database;
    /**
     * Built-in type catalog of the database, used by the columns page to recognise spatial and
     * approximate data types.
     */
    protected SABuiltinTypes _builtinTypes;
    /**
     * Tree-controller context; exactly one of this and _textIndexSetDC is non-null, depending on
     * which showDialog overload was used.
     */
    protected TextIndexSetTC _textIndexSetTC;
    protected TextIndexSetDC _textIndexSetDC;
    /**
     * Holder the wizard fills with the created index only after creation succeeds, so _showDialog
     * can read it once the dialog closes.
     */
    protected OutputParm<SATextIndex> _textIndexRef;
    /**
     * Single model object shared by every page; pages write name, columns, configuration, refresh
     * type, dbspace and comment into it before creation.
     */
    protected SATextIndex _textIndex;
    /**
     * True when the user must pick the indexed object on the name page, which holds for tree
     * launches and dbspace detail panes; false when a table or view detail pane already fixes the
     * object.
     */
    protected boolean _showIndexedObjectList;
    /**
     * At most one of _table and _view is non-null at a time; the name page clears the other when
     * the selection changes, and later pages branch on which one is set.
     */
    protected SATable _table;
    protected SAView _view;
    /**
     * Set only when launched from a dbspace detail pane, in which case that dbspace is the
     * preselected storage instead of the indexed object's own dbspace.
     */
    protected SADbspace _dbspace;

    // Transfer variables
    //
    protected String _defaultTextConfigurationName;
    /**
     * Dbspace name the dbspace page preselects, and also its fallback when no row is selected; set
     * by the name page's verify from _dbspace or from the chosen object.
     */
    protected String _initialDbspaceName;

    // Pages
    //
    protected ColumnsPage _columnsPage;
    /**
     * Pages kept as fields so the name and columns pages can flag them for refresh when an earlier
     * choice changes.
     */
    protected TextConfigurationPage _textConfigurationPage;
    protected RefreshTypePage _refreshTypePage;
    protected DbspacePage _dbspacePage;

    /**
     * Creates an instance of this dialog controller and renders it on screen. If the wizard
     * is completed successfully, and the specified TextIndexSetTC represents a plain user
     * folder, the given text index is inserted into the folder.
     * <P>
     * @param owner the owner of this dialog
     * @param textIndexSetTC EITHER the viewed text index set tree controller OR the tree controller
     * of a selected table, view or dbspace
     * @param componentForSelection specifies which part of the new text index should be selected
     * after this dialog is shown.
     * <P>
     * @return whether the OK button was pressed
     */
    public static boolean showDialog(
        Window owner,
        TextIndexSetTC textIndexSetTC,
        byte componentForSelection
    ) {
        // The database comes from the viewed set; passing a null detail controller makes
        // _showDialog skip up-front validation and later add and select through the tree.
        return _showDialog(owner, textIndexSetTC.getTextIndexSet().getDatabase(), textIndexSetTC, null,
            componentForSelection);
    }

    /**
     * Creates an instance of this dialog controller and renders it on screen. If the wizard
     * is completed successfully, the new text index is selected in the detail pane list.
     * <P>
     * @param owner the owner of this dialog
     * @param textIndexSetDC EITHER the viewed text index set detail pane controller OR the detail
     * pane controller of a selected table, view or dbspace
     * <P>
     * @return whether the OK button was pressed
     */
    public static boolean showDialog(Window owner, TextIndexSetDC textIndexSetDC) {
        // The detail-pane path passes no tree controller, so after creation the new index is
        // selected in the list and the selection component is not used.
        return _showDialog(owner, textIndexSetDC.getTextIndexSet().getDatabase(), null, textIndexSetDC,
            (byte) 2);
    }

    // Shows the wizard and selects the new text index afterwards
    //
    protected static boolean _showDialog(
        Window pal,
        SADatabase database,
        TextIndexSetTC textIndexSetTC,
        TextIndexSetDC textIndexSetDC,
        byte componentForSelection
    ) {
        // The dialog support is created before validation, but nothing is rendered if validation
        // or construction fails.
        SCDialogSupport dialogSupport = Support.createDialogSupport(pal);
        // Empty holder; deploy fills it only on successful creation, so a cancelled or failed
        // wizard leaves nothing to insert.
        OutputParm<SATextIndex> textIndexRef = new OutputParm<SATextIndex>(); // for return

        // If invoked from DC, validate the object up-front
        //
        if (textIndexSetDC != null) {
            switch (textIndexSetDC.getContainerType()) {
            case TABLE:
                if (!_validateTable(pal, textIndexSetDC.getTableTC().getTable())) {
                    return false;
                }
                break;
            case VIEW:
                if (!_validateView(pal, textIndexSetDC.getViewTC().getView())) {
                    return false;
                }
                break;
            // A dbspace container fixes no indexed object, so there is nothing to check until the
            // user picks one on the name page.
            case DBSPACE:
                break;
            default:
                throw new AssertionError("Unexpected container type: " + textIndexSetDC.getContainerType());
            }
        }

        // Create wizard
        //
        try {
            // Construction reads the built-in types and the text configuration and dbspace lists
            // from the database, so it can throw; the error is reported and the wizard never
            // opens.
            dialogSupport.setDialogController(new TextIndexWizard(dialogSupport, database, textIndexSetTC,
                textIndexSetDC, textIndexRef));
        } catch (SAException ex) {
            Support.handleSAException(pal, ex);
            return false;
        }

        // Configure
        //
        dialogSupport.setTitle(Support.getString("TXTINDEX_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        // Render
        //
        if (!dialogSupport.render()) {
            return false;
        }
        // Captured into a final local so the deferred runnable below can use it after the dialog
        // has gone away.
        final SATextIndex textIndex = textIndexRef.value;

        // Add to tree or detail pane list
        //
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Only plain user folders get the object inserted directly; smart folders decide
                // their members themselves, so the index may not appear in them.
                if (textIndexSetTC != null && textIndexSetTC.isPlainUserFolder()) {
                    textIndexSetTC.addObject(textIndex);
                }

                // Select
                //
                if (textIndexSetTC != null) {
                    TextIndexTC textIndexTC;
                    // Looks up the node by display name; a miss in a smart folder means the
                    // folder's rules excluded the index, and the user gets a warning that can be
                    // switched off with a profile key.
                    if ((textIndexTC = (TextIndexTC) textIndexSetTC.getItemByName(textIndex.getDisplayName())) == null) {
                        if (textIndexSetTC.isSmartUserFolder()) {
                            DoNotShowAgainDialog.showWarningDialog(
                                Support.getViewerFrame(),
                                MessageText.format(
                                    Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"),
                                    new Object[] {
                                        textIndex.getDisplayName()
                                    }),
                                Support.getProfile(),
                                "WarnNewObjectNotInSmartFolder");
                        }
                    } else {
                        textIndexTC.select(componentForSelection);
                    }
                } else {
                    // Detail-pane path: the list item is found by display name and selected only
                    // if present, so a missing item is silently skipped.
                    TextIndexI textIndexI = (TextIndexI) textIndexSetDC.findItem(textIndex.getDisplayName());
                    if (textIndexI != null) {
                        textIndexSetDC.selectListItem(textIndexI);
                    }
                }
            }
        });
        return true;
    }

    // Validates the given table and shows an error dialog if any problem is found. Returns true
    // if the table is valid.
    //
    protected static boolean _validateTable(Window pal, SATable table) {
        // Returns false as soon as the user lacks the privileges to create a text index on a table
        // owned by someone else.
        SADatabase database;
        database = table.getDatabase();
        // Tables owned by the current user need no privilege check and always pass.
        if (table.getOwnerId() != database.getCurrentUserId()) {
            try {
                EnumSet<SASystemPrivilege> createPrivs = EnumSet.of(
                    SASystemPrivilege.CREATE_ANY_INDEX,
                    SASystemPrivilege.CREATE_ANY_OBJECT);
                EnumSet<SASystemPrivilege> alterPrivs = EnumSet.of(
                    SASystemPrivilege.ALTER_ANY_INDEX,
                    SASystemPrivilege.ALTER_ANY_OBJECT,
                    SASystemPrivilege.COMMENT_ANY_OBJECT);
                // Either create privilege is enough on its own. Without one, the user needs both
                // the REFERENCES permission on the table for creation and at least one alter or
                // comment privilege; for example, REFERENCES without any alter privilege still
                // fails.
                if (!database.areAnyExercisable(createPrivs)) {
                    if (!database.isReferenceable(
                        table.getOwner(),
                        table.getName(),
                        SACurrentUserCache.ReferencesOperation.CREATE)
                    ||  !database.areAnyExercisable(alterPrivs)) {
                        // The message names the table and lists all three alternatives: the create
                        // privileges, the REFERENCES keyword and the alter privileges.
                        Support.showError(pal, MessageText.format(
                            Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_TXTINDEX_OTHER_OWNER_TABLE"),
                            new Object[] {
                                SATable.getDisplayName(table.getName(), table.getOwner()),
                                SAPluginCommand.buildSystemPrivilegeList(createPrivs),
                                SAPermType.REFERENCES.getSQLKeyword(),
                                SAPluginCommand.buildSystemPrivilegeList(alterPrivs)
                        }));
                        return false;
                    }
                }
            } catch (SAException ex) {
                // A failure while checking privileges is shown and counts as invalid, so the
                // wizard does not proceed on an unknown state.
                Support.showSAException(pal, ex);
                return false;
            }
        }
        return true;
    }

    // Validates the given materialized view and shows an error dialog if any problem is
    // found. Returns true if the materialized view is valid.
    //
    protected static boolean _validateView(Window pal, SAView view) {
        // Checks ownership privileges first and then view status; either failure shows an error
        // and returns false.
        SADatabase database;
        database = view.getDatabase();
        try {
            // Views owned by someone else require at least one of the two create privileges; no
            // REFERENCES alternative is offered, unlike tables.
            if (view.getOwnerId() != database.getCurrentUserId()
            &&  view.getOwnerId() != database.getCurrentUserId()) {
                EnumSet<SASystemPrivilege> createPrivs = EnumSet.of(
                    SASystemPrivilege.CREATE_ANY_INDEX,
                    SASystemPrivilege.CREATE_ANY_OBJECT);
                if (!database.areAnyExercisable(createPrivs)) {
                    Support.showError(pal, MessageText.format(
                        Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_TXTINDEX_OTHER_OWNER_MATVIEW"),
                        new Object[] {
                            SAView.getDisplayName(view.getName(), view.getOwner()),
                            SAPluginCommand.buildSystemPrivilegeList(createPrivs)
                    }));
                    return false;
                }
            }
            // Runs whatever the owner is: only a view whose status is ENABLED can be indexed.
            if (view.getStatus() != SAView.Status.ENABLED) {
                Support.showError(pal, Support.getString("TXTINDEX_ERRM_MATVIEW_NOT_VALID"));
                return false;
            }
        } catch (SAException ex) {
            Support.showSAException(pal, ex);
            return false;
        }
        return true;
    }

    // Constructs the wizard and all data model objects. See comments in showDialog() method.
    //
    protected TextIndexWizard(
        SCDialogSupport dialogSupport,
        SADatabase database,
        TextIndexSetTC textIndexSetTC,
        TextIndexSetDC textIndexSetDC,
        OutputParm<SATextIndex> textIndexRef
    )
        throws SAException
    {
        // Reserves seven page slots, filled below in wizard order: name, columns, configuration,
        // refresh type, dbspace, comment, summary.
        super(dialogSupport, new SCPageController[7]);

        // Construct SQLAny objects
        //
        _database = database;
        _builtinTypes = _database.getBuiltinTypes();
        _textIndexSetTC = textIndexSetTC;
        _textIndexSetDC = textIndexSetDC;
        _textIndexRef = textIndexRef;
        // The index is created in memory only; nothing reaches the database until the wizard's
        // deploy calls create.
        _textIndex = new SATextIndex(_database);
        // A tree launch always shows the object list, since the tree gives no single table or
        // view.
        if (_textIndexSetTC != null) {
            _showIndexedObjectList = true;
        } else {
            // For detail-pane launches, the container type decides whether the object is fixed up
            // front (table, view) or chosen on the name page (dbspace); unknown types fail fast.
            switch (_textIndexSetDC.getContainerType()) {
            case TABLE:
                _showIndexedObjectList = false;
                _table = _textIndexSetDC.getTableTC().getTable();
                break;
            case VIEW:
                _showIndexedObjectList = false;
                _view = _textIndexSetDC.getViewTC().getView();
                break;
            case DBSPACE:
                _showIndexedObjectList = true;
                _dbspace = _textIndexSetDC.getDbspaceTC().getDbspace();
                break;
            default:
                throw new AssertionError("Unexpected container type: " + _textIndexSetDC.getContainerType());
            }
        }

        // Page controllers
        //
        _pageControllers[0] = new NamePage(dialogSupport);
        _pageControllers[1] = _columnsPage = new ColumnsPage(dialogSupport);
        _pageControllers[2] = _textConfigurationPage = new TextConfigurationPage(dialogSupport);
        _pageControllers[3] = _refreshTypePage = new RefreshTypePage(dialogSupport);
        _pageControllers[4] = _dbspacePage = new DbspacePage(dialogSupport);
        _pageControllers[5] = new CommentPage(dialogSupport);
        // The summary page receives the whole page array and the shared index so it can describe
        // the choices made on the earlier pages.
        _pageControllers[6] = new WizardSummaryPage(
            dialogSupport,
            ICON_TXTINDEX_WIZ,
            _pageControllers,
            Support.getString("TXTINDEX_WIZ_SENT_FINISH"),
            _textIndex);
    }

    /**
     * Creates the index from the values the pages copied into the model, and returns false to keep
     * the wizard open when creation is cancelled or fails.
     */
    public boolean deploy() {
        try {

            // Create text index
            //
            if (_textIndex.getRefreshType() == SATextIndex.RefreshType.IMMEDIATE) {
                // If runTask reports false the wizard returns false and the result holder stays
                // empty.
                if (!CancelableTaskRunner.runTask(_dialogSupport.getJDialog(),
                    Support.getString("TXTINDEX_WINT_CREATING_TEXT_INDEX"),
                    Support.getString("LBLE_CREATING"),
                    new CancelableDatabaseTask(_textIndex, false) {

                        @Override
                        public void run()
                            throws
                                SAException
                        {
                            _textIndex.create();
                        }
                    })) {
                    return false;
                }
            } else {
                _textIndex.create();
            }

            // Return the new text index to the caller
            //
            _textIndexRef.value = _textIndex;
            return true;
        } catch (SAException ex) {
            // Errors are shown over the wizard itself and false is returned, so the user can
            // change settings and try again.
            Support.showSAException(getJDialog(), ex);
            return false;
        }
    }

    @Override
    public void releaseResources() {
        _database = null;
        _builtinTypes = null;
        _textIndexSetTC = null;
        _textIndexSetDC = null;
        _textIndexRef = null;
        _textIndex = null;
        _table = null;
        _view = null;
        _dbspace = null;
        _defaultTextConfigurationName = null;
        _initialDbspaceName = null;
        _columnsPage = null;
        _textConfigurationPage = null;
        _refreshTypePage = null;
        _dbspacePage = null;
        super.releaseResources();
    }

    // Name page
    //
    protected class NamePage
        extends SQLAnyBaseWizardPageController
        implements DocumentListener, ListSelectionListener
    {

        // Components
        //
        protected SQLAnyMultiLineLabel _introTextMultiLineLabel;
        /**
         * Label and table exist only when _showIndexedObjectList is true; otherwise they stay
         * null.
         */
        protected SQLAnyLabel _objectTextLabel;
        protected SQLAnyTable _objectTable;
        protected SQLAnyLabel _nameTextLabel;
        protected SQLAnyTextField _nameTextField;

        // Constructor
        //
        protected NamePage(SCDialogSupport dialogSupport)
            throws SAException
        {
            // Lays out an intro text, an optional object list, and the index name field in grid
            // rows 0 to 4.
            super(dialogSupport, ICON_TXTINDEX_WIZ, Support.getString("TXTINDEX_WIZ_WIZT_NAME"),
                Support.getString("TXTINDEX_WIZ_WIZD_NAME"));
            _introTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TXTINDEX_WIZ_SENT_INTRO"));
            _panel.add(_introTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // The object list has one selectable row per candidate; column 0 carries the table or
            // view as user data, which verify reads back.
            if (_showIndexedObjectList) {
                _objectTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
                        Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"),
                        Support.getString("TBLH_OWNER_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"),
                        Support.getString("TBLH_TYPE_TTIP"))});
                _objectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                _objectTable.getScrollPane().setPreferredSize(new Dimension(500, 200));
                _objectTextLabel = new SQLAnyLabel(Support.getString("TXTINDEX_WIZ_QUEM_TABLE"));
                _objectTextLabel.setLabelFor(_objectTable);
                _panel.add(_objectTextLabel, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_objectTable.getScrollPane(), 0, 2, 0, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            }
            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(500);
            _nameTextLabel = new SQLAnyLabel(Support.getString("TXTINDEX_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);
            _panel.add(_nameTextLabel, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // With no object list, glue fills the space below so the name field stays at the top.
            if (!_showIndexedObjectList) {
                _panel.add(Box.createGlue(), 0, 5, 0, 1, 1, 1, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            }
            // Rows are filled after layout; _init may throw when loading tables or views, which
            // aborts wizard construction.
            _init();
        }

        // Initializes components
        //
        protected void _init()
            throws SAException
        {
            // Only base tables are offered, and materialized views are added only when the
            // database supports text indexes on them.
            if (_showIndexedObjectList) {
                for (SATable table : _database.getTableSet().getObjects()) {
                    if (table.isBase()) {
                        _objectTable.addRow(new Object[] {
                            new SQLAnyIconTextUserData(table.getIcon(), table.getName(), table),
                            table.getOwner(),
                            table.getDisplayType()});
                    }
                }
                if (_database.areTextIndexesOnMaterializedViewsAvailable()) {
                    for (SAView view: _database.getViewSet().getObjects()) {
                        if (view.isMaterialized()) {
                            _objectTable.addRow(new Object[] {
                                new SQLAnyIconTextUserData(view.getIcon(), view.getName(), view),
                                view.getOwner(),
                                view.getDisplayType()});
                        }
                    }
                }
            }
            // Listeners are attached after the rows are added, so filling the list triggers no
            // selection events.
            _nameTextField.getDocument().addDocumentListener(this);
            if (_showIndexedObjectList) {
                _objectTable.addListSelectionListener(this);
            }
        }

        // Other overrides
        //
        public void enableComponents() {
            // Next and Finish are enabled only for a non-blank name and, when the list is shown, a
            // selected row; for example, a name of only spaces keeps them off.
            setProceedButtonsEnabled(_nameTextField.getText().trim().length() > 0
                && (!_showIndexedObjectList || _objectTable.getSelectedRow() != -1));
        }

        /**
         * Runs when leaving the page; a reserved-word warning that returns true keeps the user on
         * the page with focus in the name field.
         */
        public boolean verifyOnDeactivation() {
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, _nameTextField.getText().trim())) {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        /**
         * Settles the indexed object, validates it, checks the name, and copies name, object and
         * owner into the model.
         */
        public boolean verify() {
            String indexName, objectName, ownerName;
            long objectId;
            indexName = _nameTextField.getText().trim();
            // User data decides the type: SATable rows set _table and clear _view, and any other
            // row is treated as an SAView.
            if (_showIndexedObjectList) {
                int row;
                Object userData;
                row = _objectTable.getSelectedRow();
                userData = _objectTable.getUserDataAt(row, 0);
                if (userData instanceof SATable) {
                    _table = (SATable) userData;
                    _view = null;
                } else {
                    _view = (SAView) userData;
                    _table = null;
                }
            }
            // Validation runs again here because tree and dbspace launches skipped the check in
            // _showDialog.
            if (_table != null) {
                if (!_validateTable(getJDialog(), _table)) {
                    return false;
                }
                // A dbspace-pane launch keeps that dbspace as the starting choice; otherwise the
                // object's own dbspace becomes the default.
                _initialDbspaceName = _dbspace != null ? _dbspace.getName() : _table.getDbspace();
                objectName = _table.getName();
                ownerName = _table.getOwner();
                objectId = _table.getTableId();
            } else {
                if (!_validateView(getJDialog(), _view)) {
                    return false;
                }
                _initialDbspaceName = _dbspace != null ? _dbspace.getName() : _view.getDbspace();
                objectName = _view.getName();
                ownerName = _view.getOwner();
                objectId = _view.getViewId();
            }
            // Identifier syntax is checked after object validation, so an invalid object is
            // reported before an invalid name.
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, indexName)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            try {
                // Rejects a name already used by a text index on the same object id, comparing
                // case-insensitively; for example, an existing idx1 blocks IDX1 on the same table.
                for (SATextIndex textIndex : _database.getTextIndexSet().getObjects()) {
                    if (textIndex.getTableId() == objectId
                    && textIndex.getIndexName().equalsIgnoreCase(indexName)) {
                        Support.showError(getJDialog(),
                            Support.getString(_table != null ? "TXTINDEX_ERRM_NAME_EXISTS_TABLE"
                                : "TXTINDEX_ERRM_NAME_EXISTS_MATVIEW"));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }
            } catch (SAException ex) {
                Support.showSAException(getJDialog(), ex);
                return false;
            }
            // The model is written only after every check has passed, so a rejected page leaves it
            // unchanged.
            _textIndex.setIndexName(indexName);
            _textIndex.setObjectName(objectName);
            _textIndex.setObjectOwner(ownerName);
            return true;
        }

        /**
         * Listeners are removed before the components are destroyed and nulled; the object table
         * exists only when the list was shown.
         */
        public void releaseResources() {
            _nameTextField.getDocument().removeDocumentListener(this);
            if (_showIndexedObjectList) {
                _objectTable.removeListSelectionListener(this);
            }
            if (_showIndexedObjectList) {
                _objectTable.destroy();
            }
            _introTextMultiLineLabel = null;
            _objectTextLabel = null;
            _objectTable = null;
            _nameTextLabel = null;
            _nameTextField = null;
            super.releaseResources();
        }

        // Event listener implementations
        //
        public void changedUpdate(DocumentEvent e) {
            // All three document callbacks re-evaluate the proceed buttons so they track the name
            // field as the user types.
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e) {
            enableComponents();
        }

        /**
         * Picking another object invalidates the columns, refresh type and dbspace pages, which
         * all depend on whether a table or view is chosen and what it contains.
         */
        public void valueChanged(ListSelectionEvent e) {
            _columnsPage.setRefresh(); // need to update columns, since another table may be selected
            _refreshTypePage.setRefresh();
            _dbspacePage.setRefresh();
            enableComponents();
        }
    }

    // Columns page
    //
    protected class ColumnsPage
        extends SQLAnyBaseWizardPageController
        implements SQLAnyTableCheckListener, ActionListener
    {

        // Components
        //
        protected SQLAnyLabel _columnsTextLabel;
        /**
         * One checkable row per offered column; column 0 carries the SAColumn or SAViewColumn as
         * user data.
         */
        protected SQLAnyCheckTable _columnsCheckTable;
        protected SybButton _selectAllButton;
        protected SybButton _clearAllButton;

        // Constructor
        //
        protected ColumnsPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_TXTINDEX_WIZ, Support.getString("TXTINDEX_WIZ_WIZT_COLUMNS"),
                Support.getString("TXTINDEX_WIZ_WIZD_COLUMNS"));
            _columnsCheckTable = new SQLAnyCheckTable(new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support
                    .getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_ID"), Support
                    .getString("TBLH_ID_TTIP"), Long.class),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_DATA_TYPE"), Support
                    .getString("TBLH_DATA_TYPE_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support
                    .getString("TBLH_COMMENT_TTIP"))});
            _columnsCheckTable.getScrollPane().setPreferredSize(new Dimension(400, 300));
            _columnsTextLabel = new SQLAnyLabel(Support.getString("TXTINDEX_WIZ_QUEM_COLUMNS"));
            _columnsTextLabel.setLabelFor(_columnsCheckTable);
            _panel.add(_columnsTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The table spans the left column while the select-all and clear-all buttons sit at
            // its right, stacked at the top.
            _panel.add(_columnsCheckTable.getScrollPane(), 0, 1, 1, 0, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _selectAllButton = new SybButton(Support.getString("TXTINDEX_WIZ_BTTN_SELECT_ALL"));
            _clearAllButton = new SybButton(Support.getString("TXTINDEX_WIZ_BTTN_CLEAR_ALL"));
            _panel.add(_selectAllButton, 1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_clearAllButton, 1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _init();
        }

        // Initializes components
        //
        protected void _init() {
            // Registers for check changes and button presses; no rows are loaded until refresh
            // runs.
            _columnsCheckTable.addTableCheckListener(this);
            _selectAllButton.addActionListener(this);
            _clearAllButton.addActionListener(this);
        }

        // Other overrides
        //
        public void refresh() {
            // Rebuilds the rows from the current _table or _view, so earlier checks are lost when
            // the indexed object changes.
            try {
                _columnsCheckTable.clear();
                if (_table != null) {
                    for (SAColumn column : _table.getColumnSet().getObjects()) {
                        // Spatial columns are offered only when they have a spatial reference
                        // system; all other columns are listed unchecked.
                        if (_builtinTypes.isSpatial(column.getBuiltinType())
                        &&  column.getSRSId() == null) {
                            // Spatial columns without an SRS are not offered
                            continue;
                        }
                        _columnsCheckTable.addRow(new Object[] {
                            new SQLAnyCheckIconTextUserData(
                                false,
                                true,
                                column.getIcon(),
                                column.getName(),
                                column),
                            column.getColumnId(),
                            column.getDisplayDataType(),
                            SQLAnyUtils.compressWhitespace(column.getComment())});
                    }
                } else {
                    for (SAViewColumn column : _view.getColumnSet().getObjects()) {
                        if (_builtinTypes.isSpatial(column.getBuiltinType())
                        &&  column.getSRSId() == null) {
                            // Spatial columns without an SRS are not offered
                            continue;
                        }
                        _columnsCheckTable.addRow(new Object[] {
                            new SQLAnyCheckIconTextUserData(
                                false,
                                true,
                                column.getIcon(),
                                column.getName(),
                                column),
                            column.getColumnId(),
                            column.getDisplayDataType(),
                            SQLAnyUtils.compressWhitespace(column.getComment())});
                    }
                }
                // Column 1 holds the numeric column id and is shrunk to fit its values.
                _columnsCheckTable.setColumnWidthToFit(1); // column id
            } catch (SAException ex) {
                Support.showSAException(getJDialog(), ex);
            }
        }

        public void enableComponents() {
            // At least one checked column is required to go on.
            setProceedButtonsEnabled(_columnsCheckTable.getCheckedRowCount() > 0);
        }

        // Event handlers
        //
        protected void _selectAllColumns() {
            // Bulk check and uncheck go straight to the table, so the per-row data-type warnings
            // in valueChanged are not shown for them.
            _columnsCheckTable.checkAllRows();
            enableComponents();
        }

        protected void _clearAllColumns() {
            _columnsCheckTable.uncheckAllRows();
            enableComponents();
        }

        // Transfer data to the model on exiting
        //
        public boolean verify() {
            int[] checkedRows;
            List<SATextIndexColumn> textIndexColumns;
            boolean defaultNChar;

            // Transfer columns
            //
            checkedRows = _columnsCheckTable.getCheckedRows();
            textIndexColumns = new ArrayList<SATextIndexColumn>(checkedRows.length);
            defaultNChar = false;
            for (int row : checkedRows) {
                SATextIndexColumn textIndexColumn;
                String columnName;
                SABuiltinType builtinType;

                if (_table != null) {
                    SAColumn column;
                    column = (SAColumn) _columnsCheckTable.getUserDataAt(row, 0);
                    columnName = column.getName();
                    builtinType = column.getBuiltinType();
                } else {
                    SAViewColumn column;
                    column = (SAViewColumn) _columnsCheckTable.getUserDataAt(row, 0);
                    columnName = column.getName();
                    builtinType = column.getBuiltinType();
                }
                // Once a national-character column is found, the type test is skipped for the
                // rest; for example, CHAR then NVARCHAR gives true and any later columns keep it
                // true.
                if (!defaultNChar) {
                    // Only NCHAR, NVARCHAR and LONG_NVARCHAR set the flag; every other type,
                    // including plain character types, leaves it unchanged.
                    switch (builtinType) {
                    case NCHAR:
                    case NVARCHAR:
                    case LONG_NVARCHAR:
                        defaultNChar = true;
                    }
                }
                // Each index column is a fresh object that carries only the column name.
                textIndexColumn = new SATextIndexColumn(_database, null);
                textIndexColumn.setColumnName(columnName);
                textIndexColumns.add(textIndexColumn);
            }
            _textIndex.setColumns(textIndexColumns);

            /*
             * Default the text configuration in the next page to default_nchar if any
             * selected column holds nchar data, otherwise to default_char.
             */
            _defaultTextConfigurationName = defaultNChar ? "default_nchar" : "default_char";
            // verify always succeeds because enableComponents already ensures at least one checked
            // row.
            return true;
        }

        public void releaseResources() {
            // Listeners are removed before the table is destroyed so no events reach a released
            // page.
            _columnsCheckTable.removeTableCheckListener(this);
            _selectAllButton.removeActionListener(this);
            _clearAllButton.removeActionListener(this);
            _columnsCheckTable.destroy();
            _columnsTextLabel = null;
            _columnsCheckTable = null;
            _selectAllButton = null;
            _clearAllButton = null;
            super.releaseResources();
        }

        // Event listener implementations
        //
        public void valueChanged(SQLAnyTableCheckEvent event) {
            int row;
            row = event.getRowIndex();
            // Unchecking, or an event with no row index, skips the warnings but still runs the
            // refresh and enable steps below.
            if (row != -1 && _columnsCheckTable.isRowChecked(row)) {
                String columnName;
                SABuiltinType builtinType;
                if (_table != null) {
                    SAColumn column;
                    column = (SAColumn) _columnsCheckTable.getUserDataAt(row, 0);
                    columnName = column.getName();
                    builtinType = column.getBuiltinType();
                } else {
                    SAViewColumn column;
                    column = (SAViewColumn) _columnsCheckTable.getUserDataAt(row, 0);
                    columnName = column.getName();
                    builtinType = column.getBuiltinType();
                }
                // Approximate types are tested first, so a type counted as both approximate and
                // spatial gets only the approximate warning.
                if (_builtinTypes.isApproximate(builtinType)) {
                    // The profile key lets the user suppress this warning; the trailing true
                    // argument is passed through as given.
                    if (!DoNotShowAgainDialog.showWarningOkCancelDialog(
                        Support.getViewerFrame(),
                        MessageText.format(
                            Support.getString("TXTINDEX_WIZ_WARN_APPROX_DATATYPE"),
                            new Object[] {
                                columnName
                            }),
                        Support.getProfile(),
                        "WarnApproxDataTypeInIndexOrTextIndex",
                        true)) {
                        _columnsCheckTable.setRowChecked(row, false);
                    }
                } else if (_builtinTypes.isSpatial(builtinType)) {
                    if (!DoNotShowAgainDialog.showWarningOkCancelDialog(
                        Support.getViewerFrame(),
                        MessageText.format(
                            Support.getString("TXTINDEX_WIZ_WARN_SPATIAL_DATATYPE"),
                            new Object[] {
                                columnName
                            }),
                        Support.getProfile(),
                        "WarnSpatialDataTypeInTextIndex",
                        true)) {
                        _columnsCheckTable.setRowChecked(row, false);
                    }
                }
            }
            // Any check change may switch between default_char and default_nchar, so the
            // configuration page is flagged to reselect its default.
            _textConfigurationPage.setRefresh();
            enableComponents();
        }

        /**
         * One listener serves both buttons, told apart by event source.
         */
        public void actionPerformed(ActionEvent event) {
            Object source;
            source = event.getSource();
            if (source == _selectAllButton) {
                _selectAllColumns();
            } else if (source == _clearAllButton) {
                _clearAllColumns();
            }
        }
    }

    // Text configuration page
    //
    protected class TextConfigurationPage
        extends SQLAnyBaseWizardPageController
        implements ListSelectionListener, MouseListener
    {

        // Components
        //
        protected SQLAnyMultiLineLabel _textConfigurationTextMultiLineLabel;
        protected SQLAnyLabel _textConfigurationTextLabel;
        /**
         * Each row shows a configuration name and owner in columns 0 and 1, which deploy reads
         * back as text.
         */
        protected SQLAnyTable _textConfigurationTable;

        // Constructor
        //
        protected TextConfigurationPage(SCDialogSupport dialogSupport)
            throws SAException
        {
            super(dialogSupport, ICON_TXTINDEX_WIZ, Support.getString("TXTINDEX_WIZ_WIZT_CONFIGURATION"),
                Support.getString("TXTINDEX_WIZ_WIZD_CONFIGURATION"));
            _textConfigurationTextMultiLineLabel = new SQLAnyMultiLineLabel(
                Support.getString("TXTINDEX_WIZ_SENT_CONFIGURATION"));
            // Single selection, since an index uses exactly one text configuration.
            _textConfigurationTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support
                    .getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"), Support
                    .getString("TBLH_OWNER_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support
                    .getString("TBLH_COMMENT_TTIP"))});
            _textConfigurationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _textConfigurationTable.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _textConfigurationTextLabel = new SQLAnyLabel(Support.getString("TXTINDEX_WIZ_QUEM_CONFIGURATION"));
            _textConfigurationTextLabel.setLabelFor(_textConfigurationTable);
            _panel.add(_textConfigurationTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_textConfigurationTextLabel, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_textConfigurationTable.getScrollPane(), 0, 2, 0, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _init();
        }

        // Initializes components
        //
        protected void _init()
            throws SAException
        {
            SATextConfigurationSet textConfigurationSet;
            textConfigurationSet = _database.getTextConfigurationSet();
            // Lists every configuration the database returns, then adds the two built-in defaults
            // only if the set lacks them, so neither default appears twice.
            for (SATextConfiguration textConfiguration : textConfigurationSet.getObjects()) {
                _textConfigurationTable.addRow(new Object[] {
                    new SQLAnyIconTextData(textConfiguration.getIcon(), textConfiguration.getName()),
                    textConfiguration.getOwner(),
                    SQLAnyUtils.compressWhitespace(textConfiguration.getComment())});
            }
            // The argument false stands for the char default and true for the nchar default,
            // matching the names added below.
            if (!textConfigurationSet.containsDefault(false)) {
                _textConfigurationTable.addRow(new Object[] {
                    new SQLAnyIconTextData(SAUtils.getIcon("txtconfig"), "default_char"),
                    SATextConfiguration.TXTCONFIG_DEFAULT_OWNER,
                    null});
            }
            if (!textConfigurationSet.containsDefault(true)) {
                _textConfigurationTable.addRow(new Object[] {
                    new SQLAnyIconTextData(SAUtils.getIcon("txtconfig"), "default_nchar"),
                    SATextConfiguration.TXTCONFIG_DEFAULT_OWNER,
                    null});
            }
            // The mouse listener exists only to turn a double-click into moving to the next page.
            _textConfigurationTable.addListSelectionListener(this);
            _textConfigurationTable.addMouseListener(this);
        }

        // Other overrides
        //
        public void refresh() {
            // Selects the default chosen by the columns page, matched on both name and default
            // owner; a user configuration with the same name but another owner is not picked.
            if (_defaultTextConfigurationName != null) {
                int row;
                row = _textConfigurationTable.findRow(new String[] {
                    _defaultTextConfigurationName,
                    SATextConfiguration.TXTCONFIG_DEFAULT_OWNER});
                // If no row matches, the current selection is left as is.
                if (row != -1) {
                    _textConfigurationTable.selectRow(row);
                }
            }
        }

        public void enableComponents() {
            setProceedButtonsEnabled(_textConfigurationTable.getSelectedRow() != -1);
        }

        /**
         * Copies name and owner from the selected row; this relies on enableComponents having
         * blocked progress without a selection.
         */
        public boolean deploy() {
            _textIndex.setTextConfigurationName(_textConfigurationTable
                .getTextAt(_textConfigurationTable.getSelectedRow(), 0));
            _textIndex.setTextConfigurationOwner(_textConfigurationTable
                .getTextAt(_textConfigurationTable.getSelectedRow(), 1));
            return true;
        }

        public void releaseResources() {
            _textConfigurationTable.removeListSelectionListener(this);
            _textConfigurationTable.removeMouseListener(this);
            _textConfigurationTextMultiLineLabel = null;
            _textConfigurationTextLabel = null;
            _textConfigurationTable = null;
            super.releaseResources();
        }

        // Event listener implementations
        //
        public void valueChanged(ListSelectionEvent e) {
            enableComponents();
        }

        public void mouseClicked(MouseEvent e) {
            // A double-click on a row moves to the next page, the same as pressing Next.
            if (e.getClickCount() > 1) {
                goToNextPage();
            }
        }

        /**
         * The remaining mouse callbacks have no work to do.
         */
        public void mouseEntered(MouseEvent e) {};

        public void mouseExited(MouseEvent e) {};

        public void mousePressed(MouseEvent e) {};

        public void mouseReleased(MouseEvent e) {};
    }

    // Refresh type page
    //
    protected class RefreshTypePage
        extends SQLAnyBaseWizardPageController
        implements ItemListener
    {

        // Components
        //
        protected SQLAnyLabel _refreshTypeTextLabel;
        protected SybRadioButton _immediateRadioButton;
        protected SQLAnyMultiLineLabel _immediateTextMultiLineLabel;
        protected SybRadioButton _manualRadioButton;
        protected SQLAnyMultiLineLabel _manualTextMultiLineLabel;
        protected SybRadioButton _automaticRadioButton;
        protected SQLAnyLabel _everyLabel;
        protected SQLAnyIntegerSpinner _intervalSpinner;
        protected SQLAnyComboBox<SQLAnyTextUserData> _intervalUnitsComboBox;
        protected SQLAnyMultiLineLabel _automaticTextMultiLineLabel;

        // Constructor
        //
        protected RefreshTypePage(SCDialogSupport dialogSupport) {
            // Each option is a radio button with an explanation label below it; automatic also has
            // an interval spinner and units box on its own row.
            super(dialogSupport, ICON_TXTINDEX_WIZ, Support.getString("TXTINDEX_WIZ_WIZT_REFRESH_TYPE"),
                Support.getString("TXTINDEX_WIZ_WIZD_REFRESH_TYPE"), 16777312);
            _refreshTypeTextLabel = new SQLAnyLabel(Support.getString("TXTINDEX_WIZ_QUES_REFRESH_TYPE"));
            _panel.add(_refreshTypeTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            SQLAnyGridBagPanel controlPanel;
            controlPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _immediateRadioButton = new SybRadioButton(Support.getString("TXTINDEX_WIZ_RADB_IMMEDIATE"));
            _immediateTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TXTINDEX_WIZ_SENT_IMMEDIATE"));
            controlPanel.add(_immediateRadioButton, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            controlPanel.add(_immediateTextMultiLineLabel, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            _manualRadioButton = new SybRadioButton(Support.getString("TXTINDEX_WIZ_RADB_MANUAL"));
            _manualTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TXTINDEX_WIZ_SENT_MANUAL"));
            controlPanel.add(_manualRadioButton, 0, 2, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            controlPanel.add(_manualTextMultiLineLabel, 0, 3, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            _automaticRadioButton = new SybRadioButton(Support.getString("TXTINDEX_WIZ_RADC_AUTOMATIC"));
            // Interval range is 1 to Short.MAX_VALUE, starting at 1, so a zero or negative
            // interval cannot be entered.
            _intervalSpinner = new SQLAnyIntegerSpinner(1, 1, Short.MAX_VALUE);
            _everyLabel = new SQLAnyLabel(Support.getString("TXTINDEX_WIZ_LBLM_EVERY"));
            _everyLabel.setLabelFor(_intervalSpinner);
            _intervalUnitsComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _automaticTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TXTINDEX_WIZ_SENT_AUTOMATIC"));
            controlPanel.add(_automaticRadioButton, 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            controlPanel.add(_everyLabel, 1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            controlPanel.add(_intervalSpinner, 2, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            controlPanel.add(_intervalUnitsComboBox, 3, 4, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            controlPanel.add(_automaticTextMultiLineLabel, 0, 5, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            // Grouping makes the three refresh types mutually exclusive; the group starts with
            // none selected.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _immediateRadioButton,
                _manualRadioButton,
                _automaticRadioButton});
            _panel.add(controlPanel, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            // Expand to fill page and justify buttons to top
            //
            FontMetrics fontMetrics;
            // A strut one text ascent high plus vertical glue keeps the controls at the top of the
            // page when the dialog is taller.
            fontMetrics = _refreshTypeTextLabel.getFontMetrics(_refreshTypeTextLabel.getFont());
            _panel.add(Box.createVerticalStrut(fontMetrics.getAscent()), 0, 8, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        // Initializes components
        //
        protected void _init() {
            // One unit entry per enum value, with the localized name shown and the enum kept as
            // user data for deploy.
            for (SATextIndex.RefreshIntervalUnits units : SATextIndex.RefreshIntervalUnits.values()) {
                _intervalUnitsComboBox.addItem(new SQLAnyTextUserData(units.getLocalizedName(), units));
            }
            _intervalSpinner.setValue(Long.valueOf(1));
            _intervalUnitsComboBox.setSelectedUserData(SATextIndex.DEFAULT_REFRESH_INTERVAL_UNITS);
            _immediateRadioButton.addItemListener(this);
            _manualRadioButton.addItemListener(this);
            _automaticRadioButton.addItemListener(this);
        }

        // Other overrides
        //
        public void refresh() {
            // For a materialized view, immediate is forced on each refresh, since enableComponents
            // disables the other two options whenever no table is set.
            if (_view != null) {

                // Immediate refresh only for views
                //
                _immediateRadioButton.setSelected(true);
            }
        }

        /**
         * Manual and automatic, with their labels, are enabled only for tables; interval controls
         * also need automatic to be selected.
         */
        public void enableComponents() {
            boolean isTable, enableAutomatic;
            isTable = _table != null;
            enableAutomatic = _automaticRadioButton.isSelected();
            _manualRadioButton.setEnabled(isTable);
            _manualTextMultiLineLabel.setEnabled(isTable);
            _automaticRadioButton.setEnabled(isTable);
            _automaticTextMultiLineLabel.setEnabled(isTable);
            _everyLabel.setEnabled(isTable && enableAutomatic);
            _intervalSpinner.setEnabled(isTable && enableAutomatic);
            _intervalUnitsComboBox.setEnabled(isTable && enableAutomatic);
        }

        /**
         * Falls through to automatic when neither of the other buttons is selected, and only then
         * stores an interval built from spinner value and selected units.
         */
        public boolean deploy() {
            if (_immediateRadioButton.isSelected()) {
                _textIndex.setRefreshType(SATextIndex.RefreshType.IMMEDIATE);
            } else if (_manualRadioButton.isSelected()) {
                _textIndex.setRefreshType(SATextIndex.RefreshType.MANUAL);
            } else {
                _textIndex.setRefreshType(SATextIndex.RefreshType.AUTO);
                // The int spinner value is widened to long; with default units this stores, for
                // example, an interval of 1 in the default unit.
                _textIndex.setRefreshInterval((long) _intervalSpinner.getIntValue(),
                    (SATextIndex.RefreshIntervalUnits) _intervalUnitsComboBox.getSelectedUserData());
            }
            return true;
        }

        public void releaseResources() {
            _immediateRadioButton.removeItemListener(this);
            _manualRadioButton.removeItemListener(this);
            _automaticRadioButton.removeItemListener(this);
            _refreshTypeTextLabel = null;
            _immediateRadioButton = null;
            _immediateTextMultiLineLabel = null;
            _manualRadioButton = null;
            _manualTextMultiLineLabel = null;
            _automaticRadioButton = null;
            _everyLabel = null;
            _intervalSpinner = null;
            _intervalUnitsComboBox = null;
            _automaticTextMultiLineLabel = null;
            super.releaseResources();
        }

        // Event listener implementations
        //
        public void itemStateChanged(ItemEvent event) {
            enableComponents();
        }
    }

    // Dbspace page
    //
    protected class DbspacePage
        extends SQLAnyBaseWizardPageController
        implements ListSelectionListener, MouseListener
    {

        // Components
        //
        protected SQLAnyLabel _dbspaceTextLabel;
        /**
         * One row per dbspace with the dbspace name in column 0, which refresh matches and verify
         * and deploy read.
         */
        protected SQLAnyTable _dbspaceTable;

        // Constructors
        //
        protected DbspacePage(SCDialogSupport dialogSupport)
            throws SAException
        {
            super(dialogSupport, ICON_TXTINDEX_WIZ, Support.getString("TXTINDEX_WIZ_WIZT_DBSPACE"),
                Support.getString("TXTINDEX_WIZ_WIZD_DBSPACE"), 16777312);
            _dbspaceTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support
                    .getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_FILE"), Support
                    .getString("TBLH_FILE_TTIP"))});
            _dbspaceTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _dbspaceTable.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _dbspaceTextLabel = new SQLAnyLabel(Support.getString("TXTINDEX_WIZ_QUEM_DBSPACE"));
            _dbspaceTextLabel.setLabelFor(_dbspaceTable);
            _panel.add(_dbspaceTextLabel, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_dbspaceTable.getScrollPane(), 0, 2, 0, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _init();
        }

        // Initializes components
        //
        protected void _init()
            throws SAException
        {
            // Loaded once at construction; the false argument is passed through as given.
            for (SADbspace dbspace : _database.getDbspaceSet().getObjects(false)) {
                _dbspaceTable.addRow(new Object[] {
                    Support.createITU(dbspace),
                    dbspace.getFileName()});
            }
            _dbspaceTable.addListSelectionListener(this);
            _dbspaceTable.addMouseListener(this);
        }

        // Other overrides
        //
        public void refresh() {
            // Preselects the dbspace chosen by the name page; if no row has that name, the current
            // selection is left as is.
            int row;
            if (_initialDbspaceName != null) {
                row = _dbspaceTable.findRow(_initialDbspaceName);
                if (row != -1) {
                    _dbspaceTable.selectRow(row);
                }
            }
        }

        public void enableComponents() {
            setProceedButtonsEnabled(_dbspaceTable.getSelectedRow() != -1);
        }

        /**
         * Checks that the current user may create objects in the selected dbspace, or in the
         * initial one when nothing is selected.
         */
        public boolean verify() {
            String dbspaceName;
            int row;
            row = _dbspaceTable.getSelectedRow();
            dbspaceName = row != -1 ? _dbspaceTable.getTextAt(row, 0) : _initialDbspaceName;
            try {
                // On refusal, the error lists the create-any-object privilege and the CREATE
                // permission as alternatives, and focus goes back to the table.
                if (!_database.isCreatable(dbspaceName)) {
                    Support.showError(getJDialog(), MessageText.format(
                        Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_OBJECT_IN_DBSPACE"),
                        new Object[] {
                            dbspaceName,
                            SAPluginCommand.buildSystemPrivilegeList(SASystemPrivilege.CREATE_ANY_OBJECT),
                            SAPermType.CREATE.getSQLKeyword()
                    }));
                    _dbspaceTable.requestFocusInWindow();
                    return false;
                }
            } catch (SAException ex) {
                // Unlike other pages, the exception is passed without the dialog window; the page
                // still refuses to proceed.
                Support.handleSAException(ex);
                return false;
            }
            return true;
        }

        /**
         * Stores the same dbspace name that verify checked: the selected row, else the initial
         * name.
         */
        public boolean deploy() {
            int row;
            row = _dbspaceTable.getSelectedRow();
            if (row != -1) {
                _textIndex.setDbspace(_dbspaceTable.getTextAt(row, 0));
            } else {
                _textIndex.setDbspace(_initialDbspaceName);
            }
            return true;
        }

        public void releaseResources() {
            _dbspaceTable.removeListSelectionListener(this);
            _dbspaceTable.removeMouseListener(this);
            _dbspaceTextLabel = null;
            _dbspaceTable = null;
            super.releaseResources();
        }

        // Event listener implementations
        //
        public void valueChanged(ListSelectionEvent e) {
            enableComponents();
        }

        /**
         * A double-click on a dbspace row advances to the next page.
         */
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() > 1) {
                goToNextPage();
            }
        }

        public void mouseEntered(MouseEvent e) {};

        public void mouseExited(MouseEvent e) {};

        public void mousePressed(MouseEvent e) {};

        public void mouseReleased(MouseEvent e) {};
    }

    // Optional comment page
    //
    protected class CommentPage
        extends SQLAnyBaseWizardPageController
    {

        // Components
        //
        protected SQLAnyLabel _commentTextLabel;
        /**
         * Free-text comment; the page sets no requirement on it, so an empty text is accepted.
         */
        protected SQLAnyTextArea _commentTextArea;

        // Constructor
        //
        protected CommentPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_TXTINDEX_WIZ, Support.getString("TXTINDEX_WIZ_WIZT_COMMENT"),
                Support.getString("TXTINDEX_WIZ_WIZD_COMMENT"), 16777312);
            _commentTextArea = new SQLAnyTextArea();
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("TXTINDEX_WIZ_SNTM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 1, 0, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
        }

        // Transfer the comment to the text index on completion
        //
        public boolean deploy() {
            // Stores the text exactly as typed, without trimming.
            _textIndex.setComment(_commentTextArea.getText());
            return true;
        }

        /**
         * No listeners were added here, so only references are dropped before the base release.
         */
        public void releaseResources() {
            _commentTextLabel = null;
            _commentTextArea = null;
            super.releaseResources();
        }
    }
}
