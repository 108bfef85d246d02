/*
 * Builds a three-page modal wizard that fills in one SAIndex and creates it when the wizard
 * finishes. With uniqueConstraint set, the same pages build a unique constraint instead of an
 * index. Both public showDialog methods go through _showDialog, which passes an OutputParm to the
 * wizard. deploy puts the created index in that holder, and the callers then select it in a folder
 * or in an indexes tab. NamePage collects the name, the table when none was given, and the
 * comment. ColumnsPage re-lists the columns of the indexed object each time it becomes active, and
 * it sets the columns and uniqueness. _getIndexedObject is the one place where either page learns
 * which object is being indexed.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAIndexColumn;
import welredex.sa.SAObject;
import welredex.sa.SATable;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.IndexSetDC;
import welredex.sa.plugin.IndexSetTC;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard that creates an index: its name, table and comment, then its columns and whether it is
 * unique, then the summary. UniqueConstraintWizard uses it for unique constraints of a table.
 */
public class IndexWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Shows the wizard for any table of the database; the new index is selected in the folder tc,
     * in the part that componentForSelection names.
     */
    public static boolean showDialog(Window parent, IndexSetTC tc, byte componentForSelection)
    {
        // A null object means the name page offers every table of the database, and false builds
        // an ordinary index.
        SAIndex index = _showDialog(parent, tc.getDatabaseTC().getDatabase(), null, false);
        if (index == null)
        {
            return false;
        }
        // A plain user folder gets the new index added directly; any other folder is left to the
        // name lookup below.
        if (tc.isPlainUserFolder())
            tc.addObject(index);
        // The folder is searched by display name, so a null result means the folder shows no item
        // with that name.
        Object item = tc.getItemByName(index.getDisplayName());
        // A smart folder shows the new index only if it matches the folder's criteria.
        if (item == null)
        {
            // Only a smart folder gets a warning. The warning is keyed by a profile entry, so the
            // user can turn it off; other folders that lack the item show nothing.
            if (tc.isSmartUserFolder())
                DoNotShowAgainDialog.showWarningDialog(Support.getViewerFrame(),
                        MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[] {index.getDisplayName()}),
                        Support.getProfile(),
                        "WarnNewObjectNotInSmartFolder");
        }
        else
            ((SQLAnyBaseItem) item).select(componentForSelection);
        // Creation has succeeded, so true is returned even when no item could be selected.
        return true;
    }

    /**
     * Shows the wizard for the table or materialized view of the indexes tab dc (any table for a
     * dbspace's tab); the new index is selected in the tab.
     */
    public static boolean showDialog(Window parent, IndexSetDC dc)
    {
        // The table of a table tab takes priority, then the view of a view tab. The result is null
        // only when the tab has neither.
        SAObject object = dc.getTableTC() != null ? dc.getTableTC().getTable()
                        : dc.getViewTC() != null ? dc.getViewTC().getView() : null;
        SAIndex index = _showDialog(parent, dc.getDatabaseTC().getDatabase(), object, false);
        if (index == null)
        {
            return false;
        }
        // If the tab has no item with the new index's name, nothing is selected, but true is still
        // returned.
        Object item = dc.findItem(index.getDisplayName());
        if (item != null)
            dc.selectListItem(item);
        return true;
    }

    /**
     * Returns the new index or unique constraint, or null if the wizard was cancelled.
     */
    protected static SAIndex _showDialog(Window parent, SADatabase database, SAObject indexedObject, boolean uniqueConstraint)
    {
        SCDialogSupport support = Support.createDialogSupport(parent);
        // The holder stays empty unless deploy creates the index, so a failed or cancelled wizard
        // leaves it null.
        OutputParm<SAIndex> holder = new OutputParm<SAIndex>();
        try
        {
            // Without a given table, the name page reads the database's tables.
            support.setDialogController(new IndexWizard(support, database, indexedObject, uniqueConstraint, holder));
        }
        catch (SAException e)
        {
            // If building the wizard fails, the error is reported against the parent window and
            // null is returned without showing a dialog.
            Support.handleSAException(parent, e);
            return null;
        }
        support.setTitle(Support.getString(uniqueConstraint ? "UNIQUE_WIZ_WINT" : "INDEX_WIZ_WINT"));
        support.setResizable(true);
        support.setStandardButtons(true);
        support.setHelpButton(false);
        support.setModal(true);
        // The holder's value is returned only when render reports true; any other outcome yields
        // null.
        return support.render() ? holder.value : null;
    }

    protected IndexWizard(SCDialogSupport support, SADatabase database, SAObject indexedObject,
                          boolean uniqueConstraint, OutputParm<SAIndex> indexRef) throws SAException
    {
        // The array has one slot for each page: name, columns and summary, in that order.
        super(support, new SCPageController [3]);
        // All of these fields must be set before the pages are built, because the NamePage
        // constructor reads _database, _indexedObject and _uniqueConstraint.
        _database = database;
        _indexedObject = indexedObject;
        _uniqueConstraint = uniqueConstraint;
        _indexRef = indexRef;
        _index = new SAIndex(_database);
        // Indexes and unique constraints are both secondary; setUnique tells them apart.
        _index.setCategory(SAIndex.Category.SECONDARY);
        // NamePage must stay in slot 0, because _getIndexedObject casts that slot to NamePage to
        // read its table combo box.
        _pageControllers [0] = new NamePage(support);
        _pageControllers [1] = new ColumnsPage(support);
        // The summary's closing sentence is picked by mode, and the summary page is given the
        // index being built.
        _pageControllers [2] = new WizardSummaryPage(support, ICON_INDEX_WIZ, _pageControllers,
                                                     Support.getString(_uniqueConstraint ? "UNIQUE_WIZ_SENT_FINISH" : "INDEX_WIZ_SENT_FINISH"), _index);
    }

    public boolean deploy()
    {
        try
        {
            _index.create();
            // The holder is filled only after create succeeds, so _showDialog never returns an
            // index that wasn't created.
            _indexRef.value = _index;
        }
        catch (SAException e)
        {
            // If creation fails, the error is shown on the wizard's dialog, false is returned, and
            // the holder stays empty.
            Support.showSAException(getJDialog(), e);
            return false;
        }
        return true;
    }

    public void releaseResources()
    {
        // The outer fields are cleared before the superclass releases the pages; after this,
        // _getIndexedObject may no longer be called.
        _database = null;
        _indexedObject = null;
        _indexRef = null;
        _index = null;
        super.releaseResources();
    }

    /**
     * Page that collects the name, the table (unless it was given) and the comment.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener
    {
        protected NamePage(SCDialogSupport support) throws SAException
        {
            super(support, ICON_INDEX_WIZ, Support.getString(_uniqueConstraint ? "UNIQUE_WIZ_WIZT_NAME" : "INDEX_WIZ_WIZT_NAME"),
                  Support.getString(_uniqueConstraint ? "UNIQUE_WIZ_WIZD_NAME" : "INDEX_WIZ_WIZD_NAME"), 16777312);
            _nameTextField.setPreferredWidth(500);
            SQLAnyLabel nameLabel = new SQLAnyLabel(Support.getString(_uniqueConstraint ? "UNIQUE_WIZ_QUEM_NAME" : "INDEX_WIZ_QUEM_NAME"));
            nameLabel.setLabelFor(_nameTextField);
            _panel.add(nameLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // The table combo box is filled and shown only when no object was given. Otherwise it
            // stays empty and _getIndexedObject ignores it.
            if (_indexedObject == null)
            {
                for (SATable table : _database.getTableSet().getObjects())
                    _tableComboBox.addItem(Support.createITU(table));
                SQLAnyLabel tableLabel = new SQLAnyLabel(Support.getString("INDEX_WIZ_QUEM_TABLE"));
                tableLabel.setLabelFor(_tableComboBox);
                _panel.add(tableLabel, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
                _panel.add(_tableComboBox, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            }
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(500, 100));
            SQLAnyLabel commentLabel = new SQLAnyLabel(Support.getString("INDEX_WIZ_SNTM_COMMENT"));
            commentLabel.setLabelFor(_commentTextArea);
            _panel.add(commentLabel, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            // Each edit of the name runs enableComponents again through the three document
            // callbacks below.
            _nameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents()
        {
            // Proceeding needs a name that isn't blank after trimming, plus either a given object
            // or a selected table. For example, a name of three spaces keeps the buttons disabled.
            setProceedButtonsEnabled(!_nameTextField.getText().trim().isEmpty()
                                     && (_indexedObject != null || _tableComboBox.getSelectedUserData() != null));
        }

        public boolean verifyOnDeactivation()
        {
            // The reserved-word check runs first, only when leaving the page. When it returns
            // true, focus goes back to the name and leaving is refused; otherwise the identifier
            // check in verify decides.
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, _nameTextField.getText().trim()))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            return verify();
        }

        public boolean verify()
        {
            // When the trimmed name fails the identifier check, focus goes back to the name field
            // and false is returned.
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, _nameTextField.getText().trim()))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        public boolean deploy()
        {
            SAObject object = _getIndexedObject();
            // The same trimmed name becomes the constraint name in constraint mode and the index
            // name otherwise.
            if (_uniqueConstraint)
                _index.setConstraintName(_nameTextField.getText().trim());
            else
                _index.setIndexName(_nameTextField.getText().trim());
            // Only a given object can be a view, because the combo box lists tables alone.
            // Anything that isn't an SAView is cast to SATable.
            _index.setObjectName(object instanceof SAView ? ((SAView) object).getName() : ((SATable) object).getName());
            _index.setObjectOwner(object instanceof SAView ? ((SAView) object).getOwner() : ((SATable) object).getOwner());
            // The comment is stored as typed, without trimming.
            _index.setComment(_commentTextArea.getText());
            return true;
        }

        public void releaseResources()
        {
            // The listener is removed while the field still exists; after that, the field is
            // nulled.
            _nameTextField.getDocument().removeDocumentListener(this);
            _nameTextField = null;
            _tableComboBox = null;
            _commentTextArea = null;
            super.releaseResources();
        }

        public void changedUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _tableComboBox = new SQLAnyComboBox<SQLAnyIconTextUserData>();
        protected SQLAnyTextArea _commentTextArea = new SQLAnyTextArea();
    }

    protected SAObject _getIndexedObject()
    {
        // This returns the given object when there is one, and otherwise the table selected on the
        // name page. The name page keeps the wizard from moving on while that selection is null.
        return _indexedObject != null ? _indexedObject
             : (SAObject) ((NamePage) _pageControllers [0])._tableComboBox.getSelectedUserData();
    }

    /**
     * Page that lists the columns of the table; the chosen ones make up the index in the order of
     * the table, ascending.
     */
    protected class ColumnsPage extends SQLAnyBaseWizardPageController
        implements ListSelectionListener
    {
        protected ColumnsPage(SCDialogSupport support)
        {
            super(support, ICON_INDEX_WIZ, Support.getString("INDEX_WIZ_WIZT_COLUMNS"),
                  Support.getString("INDEX_WIZ_WIZD_COLUMNS"), 16777312);
            _columnList.getScrollPane().setPreferredSize(new Dimension(500, 200));
            SQLAnyLabel columnsLabel = new SQLAnyLabel(Support.getString("INDEX_WIZ_SNTM_COLUMNS"));
            columnsLabel.setLabelFor(_columnList);
            _panel.add(columnsLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_columnList.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            // A unique constraint is always unique.
            if (!_uniqueConstraint)
                _panel.add(_uniqueCheckBox, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Every change in the selection runs enableComponents again through valueChanged.
            _columnList.addListSelectionListener(this);
        }

        /**
         * Lists the columns of the table chosen on the name page.
         */
        public void refresh()
        {
            // The list is cleared and refilled from the current object, and refresh leaves no
            // column chosen.
            _columnList.clear();
            SAObject object = _getIndexedObject();
            try
            {
                // Views and tables return different column types; the wildcard list lets one loop
                // wrap either kind.
                List<? extends SAObject> columns = object instanceof SAView ? ((SAView) object).getColumns() : ((SATable) object).getColumns();
                for (SAObject column : columns)
                    _columnList.addItem(Support.createITU(column));
            }
            catch (SAException e)
            {
                // If reading the columns fails, the error is shown and the list keeps only the
                // columns added before the failure.
                Support.showSAException(getJDialog(), e);
            }
        }

        public boolean onSetActive()
        {
            // The table may have changed on the name page.
            setRefresh();
            return super.onSetActive();
        }

        public void enableComponents()
        {
            // At least one chosen column is needed before the wizard can go on.
            setProceedButtonsEnabled(_columnList.getSelectedIndices().length > 0);
        }

        public boolean deploy()
        {
            List<SAIndexColumn> columns = new ArrayList<SAIndexColumn>();
            // Columns follow the list's index order, which is the order the object returned them
            // in, not the order they were clicked.
            for (int i : _columnList.getSelectedIndices())
            {
                SAIndexColumn column = new SAIndexColumn(_database, _index);
                column.setColumnName(_columnList.getTextAt(i));
                // The sequence is the column's position among the chosen ones, starting at 0. For
                // example, choosing rows 1 and 3 gives sequences 0 and 1.
                column.setSequence((short) columns.size());
                // Every column is ascending; the pages offer no way to choose a descending column.
                column.setAscending(true);
                columns.add(column);
            }
            _index.setColumns(columns);
            // Constraint mode always gives UNIQUE_CONSTRAINT, and the checkbox, which isn't on the
            // page in that mode, is ignored. Otherwise the checkbox chooses between a unique and a
            // non-unique index.
            _index.setUnique(_uniqueConstraint ? SAIndex.Unique.UNIQUE_CONSTRAINT
                             : _uniqueCheckBox.isSelected() ? SAIndex.Unique.UNIQUE_INDEX : SAIndex.Unique.NON_UNIQUE_INDEX);
            return true;
        }

        public void releaseResources()
        {
            // The selection listener is removed before the list reference is dropped.
            _columnList.removeListSelectionListener(this);
            _columnList = null;
            _uniqueCheckBox = null;
            super.releaseResources();
        }

        public void valueChanged(ListSelectionEvent e)
        {
            enableComponents();
        }

        protected SQLAnyList<SQLAnyIconTextUserData> _columnList = new SQLAnyList<SQLAnyIconTextUserData>();
        protected SybCheckBox _uniqueCheckBox = new SybCheckBox(Support.getString("INDEX_WIZ_CHKB_UNIQUE"));
    }

    /**
     * One icon, loaded when the class loads, is shared by the three pages of every instance.
     */
    protected final static Icon ICON_INDEX_WIZ = SAUtils.getWizardIcon("indexwiz");
    protected SADatabase _database;
    protected SAObject _indexedObject;
    protected boolean _uniqueConstraint;
    /**
     * This is the caller's holder, which deploy fills with the created index.
     */
    protected OutputParm<SAIndex> _indexRef;
    /**
     * This index is being built by the pages and is created in deploy.
     */
    protected SAIndex _index;
}
