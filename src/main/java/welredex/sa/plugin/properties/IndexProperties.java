/*
 * Builds and runs a modal two-tab property sheet for one index, then reports whether the user's
 * changes were committed. showDialog creates the dialog support and the controller, and returns
 * the result of render(). The constructor sorts the indexed object into table or materialized view
 * and picks its label text; it stores these in outer fields that both inner pages read in their
 * own constructors, so those fields must be set before the pages are built. GeneralPage shows
 * read-only facts, lets the user edit the name and comment and checks the new name, then stores
 * both on the index in its deploy. The dialog-level deploy calls modify() on the index and cancel
 * calls revert(). ColumnsPage lists the index columns and opens a details dialog for each selected
 * column.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybButton;

import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAIndexColumn;
import welredex.sa.SAIndexSet;
import welredex.sa.SATable;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.SAViewColumn;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.ColumnDetailsDialog;
import welredex.sa.plugin.dialogs.TableSetClusteredIndexDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 The controller for an index property sheet.
 */
public class IndexProperties extends SQLAnyBasePropertiesDialogController
{

    //-----------------------------------------------------------------------------
    // Public static methods
    //-----------------------------------------------------------------------------

    /**
     Shows a property dialog for an index.
     
     @param parent the AWT window which should be used to parent the dialog.
     @param index the index whose properties should be edited.
     
     @return true if changes were committed, false otherwise.
     */
    public static boolean showDialog(Window parent, SAIndex index)
    {
        // The dialog support is parented on the caller's window; the controller is attached to it
        // before any title or button settings are applied.
        SCDialogSupport dsupport = Support.createDialogSupport(parent);

        // The constructor can throw SAException, for example while ColumnsPage reads the index's
        // column set. In that case the error is reported against the parent window and false is
        // returned without showing any dialog.
        try
        {
            dsupport.setDialogController(new IndexProperties(dsupport, index));
        }
        catch(SAException ex)
        {
            Support.handleSAException(parent, ex);
            return false;
        }

        // The title template receives the index display name as its only argument; deploy formats
        // it again the same way after a commit.
        dsupport.setTitle(MessageText.format(Support.getString("INDEX_PROP_WINT"),
                                             new Object[]{index.getDisplayName()}));
        dsupport.setResizable(true);
        dsupport.setStandardButtons(true);
        // The dialog is modal, and render's boolean is passed straight back as this method's
        // commit result.
        dsupport.setModal(true);

        return dsupport.render();
    }

    //-----------------------------------------------------------------------------
    // Protected data
    //-----------------------------------------------------------------------------

    /**
     The index being edited.
     */
    protected SAIndex _index;

    /**
     true if the index being edited exists in a system catalog.
     */
    protected boolean _isSystem;

    /**
     The database of the index being edited.
     */
    protected SADatabase _database;

    /**
     The type of object that the index being edited is for.
     */
    protected SAIndex.IndexedObjectType _objectType;

    /**
     true if the index being edited is for a table, false if it is for a materialized
     view.
     */
    protected boolean _isForTable;

    /**
     A localized string of the object on which the index being edited is for.
     */
    protected String _objectTextLabelText;

    //-----------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------

    /**
     Called by showDialog().
     */
    protected IndexProperties(SCDialogSupport dsupport, SAIndex index)
    throws SAException
    {
        // An empty two-slot page array is handed to the base class; the slots are filled at the
        // end of this constructor through _pageControllers, once the fields the pages depend on
        // have been set.
        super(dsupport, new SCPageController[2]);

        // These assignments must come before the page constructors below, because GeneralPage and
        // ColumnsPage read _index, _objectType, _isForTable and _objectTextLabelText while they
        // build and fill their components.
        _index = index;
        _isSystem = _index.isSystemIndex();
        _database = _index.getDatabase();
        _objectType = _index.getObjectType();

        // The switch decides which catalog the pages use. For example, a GBLTEMP index gets
        // _isForTable = true and the global temporary table label. MATVIEW is the only case that
        // sets false, which makes the pages look up views and view columns instead of tables and
        // table columns. Any other type throws AssertionError explicitly, so this check runs even
        // when assertions are disabled.
        switch(_objectType)
        {
        case BASE:
            _isForTable = true;
            _objectTextLabelText = Support.getString("LABC_TABLE");
            break;
        case GBLTEMP:
            _isForTable = true;
            _objectTextLabelText = Support.getString("LABC_GLOBAL_TEMPORARY_TABLE");
            break;
        case PROXY:
            _isForTable = true;
            _objectTextLabelText = Support.getString("LABC_PROXY_TABLE");
            break;
        case MATVIEW:
            _isForTable = false;
            _objectTextLabelText = Support.getString("LABC_MATERIALIZED_VIEW");
            break;
        default:
            throw new AssertionError("Unexpected object type: " + _objectType);
        }

        // Slot 0 is the General tab and slot 1 the Columns tab. ColumnsPage's constructor can
        // throw SAException, which propagates out of this constructor to showDialog.
        _pageControllers[0] = new GeneralPage(dsupport);
        _pageControllers[1] = new ColumnsPage(dsupport);
    }

    //-----------------------------------------------------------------------------
    // Dialog controller methods
    //-----------------------------------------------------------------------------

    public boolean deploy()
    {
        // Commits pending changes on the index through modify(), clears the modified state and
        // refreshes the title. On SAException the error is shown over this dialog and false is
        // returned to signal that the commit failed; the modified state is then left as it was.
        try
        {
            _index.modify();
            clearModified();
            // The title is formatted again because the General page may have renamed the index,
            // which changes its display name.
            _dialogSupport.setTitle(MessageText.format(Support.getString("INDEX_PROP_WINT"),
                                                       new Object[]{_index.getDisplayName()}));
            return true;
        }
        catch(SAException ex)
        {
            Support.showSAException(getJDialog(), ex);
            return false;
        }
    }

    public boolean cancel()
    {
        // Discards the changes held on the index object, such as the name and comment that
        // GeneralPage.deploy sets, so an abandoned edit does not remain on the shared SAIndex.
        _index.revert();
        return true;
    }

    @Override
    public void releaseResources()
    {
        // Outer references are dropped before the base class releases its own resources.
        _index = null;
        _database = null;
        _objectType = null;
        _objectTextLabelText = null;

        super.releaseResources();
    }

    //-----------------------------------------------------------------------------
    // Inner class GeneralPage
    //-----------------------------------------------------------------------------

    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener, ActionListener
    {

        //-----------------------------------------------------------------------------
        // Protected data
        //-----------------------------------------------------------------------------

        /**
         An icon for the index of the property sheet.
         */
        protected SQLAnyLabel _iconLabel;

        /**
         The name of the index of the property sheet.
         */
        protected SQLAnyTextField _nameTextField;

        /**
         The "Type:" text label.
         */
        protected SQLAnyLabel _typeTextLabel;

        /**
         The type of index.
         */
        protected SQLAnyLabel _typeLabel;

        /**
         The "Unique:" text label.
         */
        protected SQLAnyLabel _uniqueTextLabel;

        /**
         The uniqueness of the index.
         */
        protected SQLAnyLabel _uniqueLabel;

        /**
         The "Nulls Distinct:" text label.
         */
        protected SQLAnyLabel _nullsDistinctTextLabel;

        /**
         Whether or not nulls are distinct for unique indexes.
         */
        protected SQLAnyLabel _nullsDistinctLabel;

        /**
         A text label indicating whether the index is for a table or a materialized view.
         */
        protected SQLAnyLabel _objectTextLabel;

        /**
         A text label containing the name of the table or materialized view the index is for.
         */
        protected SQLAnyLabel _objectLabel;

        /**
         The "Dbspace:" text label. Shown only if the index is for a base table or a materialized view.
         */
        protected SQLAnyLabel _dbspaceTextLabel;

        /**
         The dbspace of the index. Shown only if the index is for a base table or a materialized view.
         */
        protected SQLAnyLabel _dbspaceLabel;

        /**
         The "Clustered:" text label.
         */
        protected SQLAnyLabel _clusteredTextLabel;

        /**
         Shows whether the index is clustered.
         */
        protected SQLAnyLabel _clusteredLabel;

        /**
         The "Set Clustered Index Now..." button.
         */
        protected SybButton _setClusteredIndexNowButton;

        /**
         The "Format:" text label.
         */
        protected SQLAnyLabel _formatTextLabel;

        /**
         Shows the format of the index.
         */
        protected SQLAnyLabel _formatLabel;

        /**
         The "Comment:" text label.
         */
        protected SQLAnyLabel _commentTextLabel;

        /**
         The text area containing the comment of the index.
         */
        protected SQLAnyTextArea _commentTextArea;

        //-----------------------------------------------------------------------------
        // Constructor
        //-----------------------------------------------------------------------------

        protected GeneralPage(SCDialogSupport dsupport)
        {
            // The components go into a grid, one row per property: 0 icon and name, 1 separator, 2
            // type, 3 unique, 4 nulls distinct, 5 table or view, 6 separator, 7 dbspace, 8
            // clustered with its button, 9 format, 10 separator, 11 comment. The add arguments are
            // grid x, grid y, width, height, two weights, anchor, fill and insets. A width of 0
            // equals GridBagConstraints.REMAINDER, so that component spans the rest of its row.
            super(dsupport, Support.getString("TABP_GENERAL"));

            // icon

            _iconLabel = new SQLAnyLabel();

            // The icon sits alone in column 0 of row 0, and the name field fills the rest of that
            // row.
            _panel.add(_iconLabel,
                       0,
                       0,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // name

            _nameTextField = new SQLAnyTextField();

            // The name field alone on this row has a horizontal weight of 1.0, so extra width from
            // resizing stretches it.
            _panel.add(_nameTextField,
                       1,
                       0,
                       0,
                       1,
                       1.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            // first separator

            _panel.add(new JSeparator(),
                       0,
                       1,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            // type

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();

            _panel.add(_typeTextLabel,
                       0,
                       2,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _panel.add(_typeLabel,
                       1,
                       2,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // uniqueness

            _uniqueTextLabel = new SQLAnyLabel(Support.getString("LABC_UNIQUE"));
            _uniqueLabel = new SQLAnyLabel();

            _panel.add(_uniqueTextLabel,
                       0,
                       3,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _panel.add(_uniqueLabel,
                       1,
                       3,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // nulls distinct

            if(_index.isUnique())
            {
                // Only unique indexes get the nulls-distinct row, so both fields stay null for
                // non-unique ones and grid row 4 stays empty. _init and releaseResources must
                // respect that.
                _nullsDistinctTextLabel = new SQLAnyLabel(Support.getString("LABC_NULLS_DISTINCT"));
                _nullsDistinctLabel = new SQLAnyLabel();

                _panel.add(_nullsDistinctTextLabel,
                           0,
                           4,
                           1,
                           1,
                           0.0,
                           0.0,
                           GridBagConstraints.WEST,
                           GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);

                _panel.add(_nullsDistinctLabel,
                           1,
                           4,
                           0,
                           1,
                           0.0,
                           0.0,
                           GridBagConstraints.WEST,
                           GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
            }

            // table or materialized view

            _objectTextLabel = new SQLAnyLabel();
            _objectLabel = new SQLAnyLabel();

            _panel.add(_objectTextLabel,
                       0,
                       5,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _panel.add(_objectLabel,
                       1,
                       5,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // second separator

            _panel.add(new JSeparator(),
                       0,
                       6,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            // dbspace

            if(_objectType == SAIndex.IndexedObjectType.BASE || _objectType == SAIndex.IndexedObjectType.MATVIEW)
            {
                // The dbspace row is built only for BASE and MATVIEW indexes. For GBLTEMP and
                // PROXY these fields stay null, so _init repeats exactly this condition before
                // using them.
                _dbspaceTextLabel = new SQLAnyLabel(Support.getString("LABC_DBSPACE"));
                _dbspaceLabel = new SQLAnyLabel();

                _panel.add(_dbspaceTextLabel,
                           0,
                           7,
                           1,
                           1,
                           0.0,
                           0.0,
                           GridBagConstraints.WEST,
                           GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);

                _panel.add(_dbspaceLabel,
                           1,
                           7,
                           1,
                           1,
                           0.0,
                           0.0,
                           GridBagConstraints.WEST,
                           GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
            }

            // clustered

            _clusteredTextLabel = new SQLAnyLabel(Support.getString("LABC_CLUSTERED"));
            _clusteredLabel = new SQLAnyLabel();
            _setClusteredIndexNowButton = new SybButton(Support.getString("INDEX_PROP_BTTE_SET_CLUSTERED_INDEX_NOW"));

            _panel.add(_clusteredTextLabel,
                       0,
                       8,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // Unlike most value labels, this one has width 1 rather than REMAINDER, which leaves
            // column 2 of row 8 free for the button added next.
            _panel.add(_clusteredLabel,
                       1,
                       8,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // The button takes the rest of row 8, anchored east, with middle insets to separate it
            // from the label.
            _panel.add(_setClusteredIndexNowButton,
                       2,
                       8,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.EAST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_MIDDLE);

            // format

            _formatTextLabel = new SQLAnyLabel(Support.getString("LABC_FORMAT"));
            _formatLabel = new SQLAnyLabel();

            _panel.add(_formatTextLabel,
                       0,
                       9,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _panel.add(_formatLabel,
                       1,
                       9,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // third separator

            _panel.add(new JSeparator(),
                       0,
                       10,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            // comment

            _commentTextArea = new SQLAnyTextArea();
            // The comment area starts at 250 by 100 pixels. Its scroll pane, added below with
            // weights 1.0 and fill BOTH, absorbs both width and height when the resizable dialog
            // grows.
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(250, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("INDEX_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);

            _panel.add(_commentTextLabel,
                       0,
                       11,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.NORTHWEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _panel.add(_commentTextArea.getScrollPane(),
                       1,
                       11,
                       0,
                       1,
                       1.0,
                       1.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS);

            // initialization

            _init();
        }

        /**
         * Fills every label and field from the index and only then attaches listeners. Because of
         * this order, the setText calls made while loading do not fire the document listeners and
         * so do not mark the page modified.
         */
        protected void _init()
        {
            _iconLabel.setIcon(SAIndex.getIcon(_index, false, true));
            _nameTextField.setText(_index.getDisplayIndexName());
            _typeLabel.setText(_index.getDisplayType());
            _uniqueLabel.setText(Support.getYesNoString(_index.isUnique()));
            // The guard matches the constructor. For a non-unique index _nullsDistinctLabel is
            // null and calling it would throw.
            if(_index.isUnique())
                _nullsDistinctLabel.setText(Support.getYesNoString(_index.areNullsDistinct()));
            _objectTextLabel.setText(_objectTextLabelText);

            // The display name is built from the object's name and owner, using the table helper
            // for the three table kinds and the view helper for materialized views.
            if(_isForTable)
                _objectLabel.setText(SATable.getDisplayName(_index.getObjectName(), _index.getObjectOwner()));
            else
                _objectLabel.setText(SAView.getDisplayName(_index.getObjectName(), _index.getObjectOwner()));

            // This must match the constructor's dbspace condition exactly, because for other types
            // _dbspaceLabel was never created.
            if(_objectType == SAIndex.IndexedObjectType.BASE || _objectType == SAIndex.IndexedObjectType.MATVIEW)
                _dbspaceLabel.setText(_index.getDbspace());
            // The clustered flag is read through a separate method so the same refresh can run
            // again after the set-clustered dialog closes.
            _updateClusteredLabel();
            _formatLabel.setText(_index.getFormat().getLocalizedName());
            _commentTextArea.setText(_index.getComment());

            // From here on, every edit to the name or comment fires the DocumentListener methods
            // below, which mark the page modified.
            _nameTextField.getDocument().addDocumentListener(this);
            _setClusteredIndexNowButton.addActionListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        /**
         * Re-reads isClustered() from the index each time it is called, so it reflects whatever
         * the set-clustered dialog has changed.
         */
        protected void _updateClusteredLabel()
        {
            _clusteredLabel.setText(Support.getYesNoString(_index.isClustered()));
        }

        @Override
        public void enableComponents()
        {
            // For a system index the name field and the set-clustered button are disabled. This
            // method leaves the comment area as it is.
            _nameTextField.setEnabled(!_isSystem);
            _setClusteredIndexNowButton.setEnabled(!_isSystem);
        }

        /**
         * Finds the index's owning object by its table id, in the table set for table indexes or
         * the view set for materialized views. It runs the matching privilege check and opens the
         * set-clustered dialog. If the privilege check returns false, nothing more happens. Any
         * SAException from the lookup or the dialog is shown over this property sheet.
         */
        protected void _showSetClusteredIndexDialog()
        {
            try
            {
                if(_isForTable)
                {
                    SATable table = _database.getTableSet().getObjectByKey(_index.getTableId());
                    // This check runs only when assertions are enabled; otherwise a missing table
                    // reaches the privilege check as null.
                    assert table != null : "Table " + _index.getTableId() + " not found in SATableSet";

                    if(!SAPluginCommand.TABLE_SET_CLUSTERED_INDEX.reportInsufficientPrivileges(getJDialog(), table))
                        return;

                    TableSetClusteredIndexDialog.showDialog(getJDialog(), table);
                }
                else
                {
                    // Materialized views are keyed by the same table id that the index reports, so
                    // the lookup uses getTableId() here as well.
                    SAView view = _database.getViewSet().getObjectByKey(_index.getTableId());
                    assert view != null : "View " + _index.getTableId() + " not found in SAViewSet";

                    if(!SAPluginCommand.VIEW_SET_CLUSTERED_INDEX.reportInsufficientPrivileges(getJDialog(),
                                                                                              view))
                        return;

                    // The same dialog class handles views; only the argument type differs from the
                    // table branch.
                    TableSetClusteredIndexDialog.showDialog(getJDialog(), view);
                }

                // Runs after the dialog returns, whatever the user chose, so the label always
                // matches the index's current clustered state. It is skipped on the early
                // privilege return and on exceptions.
                _updateClusteredLabel();
            }
            catch(SAException ex)
            {
                Support.showSAException(getJDialog(), ex);
            }
        }

        @Override
        public boolean verify()
        {
            // A system index's name field is disabled, so there is nothing to check and
            // verification passes.
            if(_isSystem)
                return true;

            // The stored name is compared with the trimmed input, case-sensitively. For example, "
            // ix1 " against "ix1" is unchanged and passes at once, while "IX1" against "ix1" goes
            // on to the full checks below.
            String oldName = _index.getIndexName();
            String newName = _nameTextField.getText().trim();

            if(oldName.equals(newName))
                return true;

            // A name that is empty after trimming shows an error, returns focus to the field and
            // fails verification.
            if(newName.length() == 0)
            {
                Support.showError(getJDialog(), Support.getString("INDEX_ERRM_NAME_EMPTY"));
                _nameTextField.requestFocusInWindow();
                return false;
            }

            // The helper returns true when it has shown an error for an invalid identifier; focus
            // then goes back to the field and verification fails.
            if(Support.errorIfIdentifierInvalid(getJDialog(), _index.getDatabase(), newName))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            // A true result from the reserved-word helper also rejects the name and returns focus
            // to the field, the same way as an invalid identifier.
            if(Support.warnIfSQLReservedWord(getJDialog(), _index.getDatabase(), newName))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            try
            {
                // Scans every index in the database for a conflict. A conflict is an index on the
                // same table id, with a different index id, in the same namespace per
                // SAIndex.isSameNamespace, whose name equals the new one ignoring case. For
                // example, if table 42 has index 2 named "Idx_A", renaming index 3 of table 42 to
                // "idx_a" fails when both share a namespace. Excluding the index's own id lets a
                // case-only rename pass.
                long tid = _index.getTableId();
                long iid = _index.getIndexId();

                SAIndexSet indexSet = _database.getIndexSet();

                for(SAIndex index : indexSet.getObjects())
                    if(index.getTableId() == tid &&
                       index.getIndexId() != iid &&
                       SAIndex.isSameNamespace(index, _index) &&
                       index.getIndexName().equalsIgnoreCase(newName))
                    {
                        // The message key depends on whether the index belongs to a table or to a
                        // materialized view.
                        Support.showError(getJDialog(),
                                          Support.getString(_isForTable ?
                                          "INDEX_ERRM_NAME_EXISTS_TABLE" :
                                          "INDEX_ERRM_NAME_EXISTS_MATVIEW"));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
            }
            catch(SAException ex)
            {
                // If the index set cannot be read, the error is shown and verification fails, so a
                // rename is never staged unchecked.
                Support.showSAException(getJDialog(), ex);
                return false;
            }

            return true;
        }

        /**
         * Stores the trimmed name and the comment text on the index, even when they are unchanged;
         * the dialog-level deploy then writes them with modify(). System indexes are skipped, so
         * nothing is stored for them.
         */
        public boolean deploy()
        {
            if(_isSystem)
                return true;

            _index.setIndexName(_nameTextField.getText().trim());
            _index.setComment(_commentTextArea.getText());
            return true;
        }

        @Override
        public void onInitDialog()
        {
            // Adds a warning box to this page's panel, built from the insufficient-privileges
            // message for the PROPERTIES command on this index, before the base class finishes
            // initializing the dialog.
            InsufficientPrivilegesWarningBox.
            addWarningBoxToPropertySheet(getJDialog(), _panel,
                                         SAPluginCommand.PROPERTIES.
                                         getInsufficientPrivilegesMessage(getJDialog(), _index));

            super.onInitDialog();
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_INDEX_PROP_GENERAL", _dialogSupport);
        }

        @Override
        public void releaseResources()
        {
            // Listeners are detached before the fields are nulled; in the reverse order these
            // calls would throw NullPointerException.
            _nameTextField.getDocument().removeDocumentListener(this);
            _setClusteredIndexNowButton.removeActionListener(this);
            _commentTextArea.getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _nameTextField = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _uniqueTextLabel = null;
            _uniqueLabel = null;
            // The nulls-distinct and dbspace fields may already be null when their rows were never
            // built; assigning null again is harmless.
            _nullsDistinctTextLabel = null;
            _nullsDistinctLabel = null;
            _objectTextLabel = null;
            _objectLabel = null;
            _dbspaceTextLabel = null;
            _dbspaceLabel = null;
            _clusteredTextLabel = null;
            _clusteredLabel = null;
            _setClusteredIndexNowButton = null;
            _formatTextLabel = null;
            _formatLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;

            super.releaseResources();
        }

        //-----------------------------------------------------------------------------
        // DocumentListener methods
        //-----------------------------------------------------------------------------

        @Override
        public void changedUpdate(DocumentEvent e)
        {
            // Any change to the name or comment document marks the page modified, including
            // attribute changes reported through changedUpdate.
            setModified(true);
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            setModified(true);
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            setModified(true);
        }

        //-----------------------------------------------------------------------------
        // ActionListener methods
        //-----------------------------------------------------------------------------

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The set-clustered button is the only component this page registers as an action
            // source, so no source check is needed.
            _showSetClusteredIndexDialog();
        }
    }

    //-----------------------------------------------------------------------------
    // Inner class ColumnsPage
    //-----------------------------------------------------------------------------

    protected class ColumnsPage extends SQLAnyBasePropertiesPageController implements ListSelectionListener,
        MouseListener, ActionListener
    {
        //-----------------------------------------------------------------------------
        // Protected data
        //-----------------------------------------------------------------------------

        /**
         The "Columns:" text label.
         */
        protected SQLAnyLabel _columnsTextLabel;

        /**
         The SQLAnyTable containing the index columns.
         */
        protected SQLAnyTable _columnsTable;

        /**
         The "Details..." button.
         */
        protected SybButton _detailsButton;

        //-----------------------------------------------------------------------------
        // Constructor
        //-----------------------------------------------------------------------------

        protected ColumnsPage(SCDialogSupport dsupport) throws SAException
        {
            // The constructor declares SAException because _init reads the index's column set and
            // each column's table or view column.
            super(dsupport, Support.getString("TABP_COLUMNS"));

            // Four columns: name, sequence, order and data type. Sequence is declared with
            // Short.class, matching the numeric values that getSequence() fills in.
            _columnsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
                                                                             new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
                                                                                                       Support.
                                                                                                       getString("TBLH_NAME_TTIP")),
                                                                             new SQLAnyTableColumnInfo(Support.
                                                                                                       getString(
                            "TBLH_SEQUENCE"),
                                                                                                       Support.
                                                                                                       getString(
                            "TBLH_SEQUENCE_TTIP"),
                                                                                                       Short.class),
                                                                             new SQLAnyTableColumnInfo(Support.
                                                                                                       getString(
                            "TBLH_ORDER"),
                                                                                                       Support.
                                                                                                       getString(
                            "TBLH_ORDER_TTIP")),
                                                                             new SQLAnyTableColumnInfo(Support.
                                                                                                       getString(
                            "TBLH_DATA_TYPE"),
                                                                                                       Support.
                                                                                                       getString(
                            "TBLH_DATA_TYPE_TTIP"))
                                                                             });

            _columnsTable.getScrollPane().setPreferredSize(new Dimension(350, 250));
            // The order column (index 2) is sized to fit the widest of its header and the
            // localized ascending and descending strings, so either value fits without truncation.
            _columnsTable.setColumnWidthToFit(2, new String[]{Support.getString("TBLH_ORDER"),
                                                              SAUtils.getLocalizedString(
                        "INDEXCOL_ORDER_ASCENDING"),
                                                              SAUtils.getLocalizedString(
                        "INDEXCOL_ORDER_DESCENDING")});

            _columnsTextLabel = new SQLAnyLabel(Support.getString("INDEX_PROP_SNCM_COLUMNS"));
            _columnsTextLabel.setLabelFor(_columnsTable);

            _panel.add(_columnsTextLabel,
                       0,
                       0,
                       1,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // The table's scroll pane takes all extra space in both directions, with weights 1.0
            // and fill BOTH, starting from 350 by 250 pixels.
            _panel.add(_columnsTable.getScrollPane(),
                       0,
                       1,
                       0,
                       1,
                       1.0,
                       1.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS);

            _detailsButton = new SybButton(Support.getString("INDEX_PROP_BTTN_DETAILS"));

            // The details button sits alone on row 2, right-aligned under the table.
            _panel.add(_detailsButton,
                       0,
                       2,
                       0,
                       1,
                       0.0,
                       0.0,
                       GridBagConstraints.EAST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // initialization

            _init();
        }

        /**
         * Adds one row per index column. The first cell is built with Support.createITU from the
         * column object; _showColumnDetails later casts column 0's user data back to SAColumn or
         * SAViewColumn, so this cell must carry that object. The branch on _isForTable decides
         * which type is stored and must match the cast used there.
         */
        protected void _init() throws SAException
        {
            if(_isForTable)
            {
                for(SAIndexColumn column : _index.getColumnSet().getObjects())
                {
                    SAColumn tableColumn = column.getTableColumn();

                    _columnsTable.addRow(new Object[]{
                                                 Support.createITU(tableColumn),
                                                 column.getSequence(),
                                                 column.getDisplayOrder(),
                                                 tableColumn.getDisplayDataType()
                                                 });
                }

                // The sequence column is fitted only after all rows are added, so its width
                // reflects the actual values.
                _columnsTable.setColumnWidthToFit(1);
            }
            else
            {
                for(SAIndexColumn column : _index.getColumnSet().getObjects())
                {
                    SAViewColumn viewColumn = column.getViewColumn();

                    _columnsTable.addRow(new Object[]{
                                                 Support.createITU(viewColumn),
                                                 column.getSequence(),
                                                 column.getDisplayOrder(),
                                                 viewColumn.getDisplayDataType()
                                                 });
                }

                _columnsTable.setColumnWidthToFit(1);
            }

            // Listeners are attached after the rows are filled, so loading does not trigger
            // selection handling.
            _columnsTable.addListSelectionListener(this);
            _columnsTable.addMouseListener(this);
            _detailsButton.addActionListener(this);
        }

        @Override
        public void enableComponents()
        {
            // Details needs at least one selected row. valueChanged calls this on every selection
            // change, so the button tracks the selection.
            _detailsButton.setEnabled(_columnsTable.getSelectedRowCount() > 0);
        }

        /**
         * Opens one details dialog for each selected row in selection order; for example, three
         * selected rows produce three dialogs, one after another. The column object is taken from
         * the user data of cell 0.
         */
        protected void _showColumnDetails()
        {
            int rows[] = _columnsTable.getSelectedRows();

            if(_isForTable)
            {
                for(int row : rows)
                {
                    // This cast relies on _init having stored SAColumn objects in the table
                    // branch.
                    SAColumn column = (SAColumn) _columnsTable.getUserDataAt(row, 0);
                    ColumnDetailsDialog.showDialog(getJDialog(), column);
                }
            }
            else
            {
                for(int row : rows)
                {
                    // In the materialized-view branch _init stored SAViewColumn objects, so this
                    // cast must stay in step with it.
                    SAViewColumn column = (SAViewColumn) _columnsTable.getUserDataAt(row, 0);
                    ColumnDetailsDialog.showDialog(getJDialog(), column);
                }
            }
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_INDEX_PROP_COLUMNS", _dialogSupport);
        }

        @Override
        public void releaseResources()
        {
            // Listeners are removed and the table destroyed before the fields are nulled, since
            // each call needs the live references.
            _columnsTable.removeListSelectionListener(this);
            _columnsTable.removeMouseListener(this);
            _detailsButton.removeActionListener(this);
            _columnsTable.destroy();

            _columnsTextLabel = null;
            _columnsTable = null;
            _detailsButton = null;

            super.releaseResources();
        }

        //-----------------------------------------------------------------------------
        // ListSelectionListener methods
        //-----------------------------------------------------------------------------

        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            enableComponents();
        }

        //-----------------------------------------------------------------------------
        // MouseListener methods
        //-----------------------------------------------------------------------------

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // A click count above 1 counts as a double-click. It acts on the current selection
            // rather than the clicked point, which the first click of the pair normally selects.
            if(e.getClickCount() > 1)
                _showColumnDetails();
        }

        /**
         * The remaining MouseListener methods are empty because the interface requires them and
         * only clicks are handled.
         */
        @Override
        public void mouseEntered(MouseEvent e)
        {
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
        }

        //-----------------------------------------------------------------------------
        // ActionListener methods
        //-----------------------------------------------------------------------------

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The details button is the only action source on this page, so it opens details for
            // the whole selection.
            _showColumnDetails();
        }
    }
}
