package welredex.sa.plugin.permeditor;

import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;
import com.sybase.util.ClipboardManager;

import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SADbspace;
import welredex.sa.SAException;
import welredex.sa.SAInheritedPerms;
import welredex.sa.SAObject;
import welredex.sa.SAObjectSet;
import welredex.sa.SAPermType;
import welredex.sa.SAPermValue;
import welredex.sa.SAPerms;
import welredex.sa.SAProcedure;
import welredex.sa.SASequenceGenerator;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.DbspaceTC;
import welredex.sa.plugin.PermEditorPanel;
import welredex.sa.plugin.ProcedureTC;
import welredex.sa.plugin.SequenceGeneratorTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TableTC;
import welredex.sa.plugin.UserGroupTC;
import welredex.sa.plugin.UserRoleTC;
import welredex.sa.plugin.ViewTC;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * The permission editor: a table of the permissions granted on one object to its grantees, of the
 * permissions granted to one user or role on the objects of one type, or of the column
 * permissions of one grantee on one table. A click on a permission cell cycles its value; the
 * changes are written to the database by {@link #save()}.
 */
@SuppressWarnings("serial")
public class PermEditor extends JTable
    implements FocusListener, MouseListener, SQLAnySemanticObjectSetListener<SAPerms> {

    /**
     * What an editor lists: the objects of a type for one grantee (<code>*_FOR_USER</code>), the
     * grantees of one object (<code>USERS_FOR_*</code>), or the columns of one table for one
     * grantee (<code>COLUMN_PERMS</code>). The <code>NO_LOAD_TRUNCATE</code> types leave out the
     * load and truncate permissions.
     */
    public static enum EditorType {
        TABLES_FOR_USER(SAPerms.ObjectType.TABLE, true, false),
        TABLES_FOR_USER_NO_LOAD_TRUNCATE(SAPerms.ObjectType.TABLE, true, true),
        VIEWS_FOR_USER(SAPerms.ObjectType.VIEW, true, false),
        PROCS_FOR_USER(SAPerms.ObjectType.PROC, true, false),
        SEQUENCEGENS_FOR_USER(SAPerms.ObjectType.SEQUENCEGEN, true, false),
        DBSPACES_FOR_USER(SAPerms.ObjectType.DBSPACE, true, false),
        USERS_FOR_TABLE(SAPerms.ObjectType.TABLE, false, false),
        USERS_FOR_TABLE_NO_LOAD_TRUNCATE(SAPerms.ObjectType.TABLE, false, true),
        USERS_FOR_VIEW(SAPerms.ObjectType.VIEW, false, false),
        USERS_FOR_PROC(SAPerms.ObjectType.PROC, false, false),
        USERS_FOR_SEQUENCEGEN(SAPerms.ObjectType.SEQUENCEGEN, false, false),
        USERS_FOR_DBSPACE(SAPerms.ObjectType.DBSPACE, false, false),
        COLUMN_PERMS(SAPerms.ObjectType.COLUMN, false, false);

        protected SAPerms.ObjectType _objectType;
        protected boolean _isForUser;
        protected boolean _isNoLoadTruncate;

        private EditorType(SAPerms.ObjectType objectType, boolean isForUser, boolean isNoLoadTruncate) {
            _objectType = objectType;
            _isForUser = isForUser;
            _isNoLoadTruncate = isNoLoadTruncate;
        }

        /**
         * Returns the type of the objects whose permissions the editor shows.
         */
        public SAPerms.ObjectType getObjectType() {
            return _objectType;
        }

        /**
         * Returns the view column the editor is sorted by at first: the name column.
         */
        public int getDefaultSortColumn() {
            return 0;
        }

        /**
         * Returns the permission types shown, in column order.
         */
        protected Set<SAPermType> _getPermTypes(SADatabase database) {
            Set<SAPermType> permTypes = EnumSet.noneOf(SAPermType.class);
            permTypes.addAll(_objectType.getSupportedPermTypes(database));
            if (_isNoLoadTruncate) {
                permTypes.remove(SAPermType.LOAD);
                permTypes.remove(SAPermType.TRUNCATE);
            }
            return permTypes;
        }

        /**
         * Returns the model columns shown, in view order.
         */
        protected int[] _getViewToModelColumnIndexes(SADatabase database) {
            List<Integer> columns = new ArrayList<Integer>();
            if (this == COLUMN_PERMS) {
                columns.add(PermEditorTableModel.COL_COLUMN_NAME);
            } else if (_isForUser) {
                columns.add(PermEditorTableModel.COL_OBJECT_NAME);
                if (_objectType != SAPerms.ObjectType.DBSPACE) {
                    columns.add(PermEditorTableModel.COL_OBJECT_OWNER);
                }
            } else {
                columns.add(PermEditorTableModel.COL_GRANTEE_NAME);
                columns.add(PermEditorTableModel.COL_GRANTEE_TYPE);
            }
            if (_objectType.supportsMultipleGrantors()) {
                columns.add(PermEditorTableModel.COL_GRANTOR);
            }
            for (SAPermType permType : _getPermTypes(database)) {
                columns.add(PermEditorTableModel.getColumn(permType));
            }
            int[] indexes = new int[columns.size()];
            for (int i = 0; i < indexes.length; i++) {
                indexes[i] = columns.get(i);
            }
            return indexes;
        }
    }

    //
    //  Constructors.
    //

    public PermEditor(TableTC tableTC) {
        this(tableTC.getTable().getDatabase(),
             tableTC.getTable().getDatabase().areLoadAndTruncateTablePermissionsAvailable()
                 ? EditorType.USERS_FOR_TABLE : EditorType.USERS_FOR_TABLE_NO_LOAD_TRUNCATE,
             tableTC.getTable(), null);
    }

    public PermEditor(ViewTC viewTC) {
        this(viewTC.getView().getDatabase(), EditorType.USERS_FOR_VIEW, viewTC.getView(), null);
    }

    public PermEditor(ProcedureTC procedureTC) {
        this(procedureTC.getProcedure().getDatabase(), EditorType.USERS_FOR_PROC, procedureTC.getProcedure(), null);
    }

    public PermEditor(SequenceGeneratorTC sequenceGeneratorTC) {
        this(sequenceGeneratorTC.getSequenceGenerator().getDatabase(), EditorType.USERS_FOR_SEQUENCEGEN,
             sequenceGeneratorTC.getSequenceGenerator(), null);
    }

    public PermEditor(DbspaceTC dbspaceTC) {
        this(dbspaceTC.getDbspace().getDatabase(), EditorType.USERS_FOR_DBSPACE, dbspaceTC.getDbspace(), null);
    }

    public PermEditor(UserRoleTC userRoleTC, EditorType editorType) {
        this(userRoleTC.getUser().getDatabase(), editorType, null, userRoleTC.getUser());
    }

    public PermEditor(UserGroupTC userGroupTC, EditorType editorType) {
        this(userGroupTC.getUser().getDatabase(), editorType, null, userGroupTC.getUser());
    }

    /**
     * Constructs an editor of the given type for the given object or grantee. A column editor
     * starts with neither and is pointed at a table and grantee by {@link #setColumnTarget}.
     */
    protected PermEditor(SADatabase database, EditorType editorType, SAObject object, SAUser user) {
        super();
        _database = database;
        _editorType = editorType;
        _object = object;
        _user = user;
        _init();
    }

    //
    //  Initialization.
    //

    protected void _init() {
        _scrollPane = new JScrollPane(this);
        _model = new PermEditorTableModel();
        // Columns are added by hand from the editor type, so JTable must not build them from the
        // model.
        setAutoCreateColumnsFromModel(false);
        setModel(_model);

        int[] viewToModel = _editorType._getViewToModelColumnIndexes(_database);
        _sortMenuNames = new String[viewToModel.length];
        _sortMenuMnemonics = new char[viewToModel.length];
        _sortMenuMnemonicIndexes = new int[viewToModel.length];
        _cellRenderer = new CellRenderer();
        for (int viewColumn = 0; viewColumn < viewToModel.length; viewColumn++) {
            int modelColumn = viewToModel[viewColumn];
            TableColumn column = new TableColumn(modelColumn,
                PermEditorTableModel.COLUMN_WIDTHS[modelColumn], _cellRenderer, null);
            column.setHeaderValue(PermEditorTableModel.COLUMN_NAMES[modelColumn]);
            addColumn(column);
            _sortMenuNames[viewColumn] = PermEditorTableModel.COLUMN_SORT_MENU_NAMES[modelColumn];
            _sortMenuMnemonics[viewColumn] = PermEditorTableModel.COLUMN_SORT_MENU_MNEMONICS[modelColumn];
            _sortMenuMnemonicIndexes[viewColumn] = PermEditorTableModel.COLUMN_SORT_MENU_MNEMONIC_INDEXES[modelColumn];
        }

        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setShowGrid(true);

        _header = getTableHeader();
        _header.setReorderingAllowed(false);
        _columnWidths = _getColumnWidths();

        // Key handlers for undo, copy and delete.
        InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK), "undo");
        _undoListener = new PermEditorClipboardKeyListener(this, 109);
        actionMap.put("undo", _undoListener);
        _copyListener = new PermEditorClipboardKeyListener(this, 102);
        actionMap.put("copy", _copyListener);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
        _deleteListener = new PermEditorClipboardKeyListener(this, 106);
        actionMap.put("delete", _deleteListener);

        addFocusListener(this);
        addMouseListener(this);
        _header.addMouseListener(this);
    }

    //
    //  Population.
    //

    /**
     * Fills the editor with the permissions stored in the database.
     */
    public void populate() {
        try {
            _model.setDataVector(_buildRows());
        } catch (SAException e) {
            Support.showSAException(e);
        }
    }

    /**
     * Adds or removes the inherited permissions to match the "Show Inherited" setting.
     */
    public void repopulateInheritedPerms(boolean resortAfter) {
        Vector<PermEditorRow> rows = _model.getDataVector();
        if (rows == null) {
            return;
        }
        try {
            _isRepopulating = true;
            _removeInheritedPerms(rows);
            if (_isShowingInherited()) {
                _addInheritedPerms(rows);
            }
        } catch (SAException e) {
            Support.showSAException(e);
        } finally {
            _isRepopulating = false;
        }
        if (resortAfter) {
            _model.sort(_model.getSortColumn(), _model.isAscending());
        } else {
            _model.fireTableDataChanged();
        }
    }

    /**
     * Points a column editor at the columns of a table for a grantee; with a null table or
     * grantee the editor is emptied. Pending changes of every table and grantee are kept until
     * they are saved or reverted.
     */
    public void setColumnTarget(SATable table, SAUser user) {
        _object = table;
        _user = user;
        if (table == null || user == null) {
            _model.setDataVector(null);
            return;
        }
        String key = table.getDisplayName() + '\u0000' + user.getName();
        Vector<PermEditorRow> rows = _columnRows.get(key);
        if (rows == null) {
            try {
                rows = _buildRows();
            } catch (SAException e) {
                Support.showSAException(e);
                return;
            }
            _columnRows.put(key, rows);
        }
        _model.setDataVector(rows);
    }

    //
    //  Listeners.
    //

    public void addObjectSetListener() {
        _objectType().getObjectSet(_database).addObjectSetListener(this);
    }

    public void removeObjectSetListener() {
        _objectType().getObjectSet(_database).removeObjectSetListener(this);
    }

    public void addPermEditorPopupListener(PermEditorPopupListener listener) {
        _listeners.add(PermEditorPopupListener.class, listener);
    }

    public void removePermEditorPopupListener(PermEditorPopupListener listener) {
        _listeners.remove(PermEditorPopupListener.class, listener);
    }

    public void addPermEditorHeaderListener(PermEditorHeaderListener listener) {
        _listeners.add(PermEditorHeaderListener.class, listener);
    }

    public void removePermEditorHeaderListener(PermEditorHeaderListener listener) {
        _listeners.remove(PermEditorHeaderListener.class, listener);
    }

    /**
     * Reloads the editor when the permissions change in the database, unless the change comes
     * from this editor's own save or the user has unsaved changes.
     */
    public void objectSetChanged(SQLAnySemanticObjectSetEvent<SAPerms> event) {
        if (_isDestroyed || _isSaving || _isRepopulating || isModified()) {
            return;
        }
        if (_editorType == EditorType.COLUMN_PERMS) {
            _columnRows.clear();
            setColumnTarget((SATable) _object, _user);
        } else {
            populate();
            if (_isActive) {
                repopulateInheritedPerms(true);
            }
        }
    }

    //
    //  Clean-up and destruction.
    //

    public void destroy() {
        if (_isDestroyed) {
            return;
        }
        removeFocusListener(this);
        removeMouseListener(this);
        _header.removeMouseListener(this);
        _undoListener.destroy();
        _copyListener.destroy();
        _deleteListener.destroy();
        _model.destroy();
        _listeners = null;
        _columnEditor = null;
        _columnRows = null;
        _object = null;
        _user = null;
        _isDestroyed = true;
    }

    //
    //  Property accessor methods.
    //

    public SADatabase getDatabase() {
        return _database;
    }

    public EditorType getEditorType() {
        return _editorType;
    }

    public JScrollPane getScrollPane() {
        return _scrollPane;
    }

    public String[] getSortMenuNames() {
        return _sortMenuNames;
    }

    public char[] getSortMenuMnemonics() {
        return _sortMenuMnemonics;
    }

    public int[] getSortMenuMnemonicIndexes() {
        return _sortMenuMnemonicIndexes;
    }

    public boolean isActive() {
        return _isActive;
    }

    /**
     * Inherited permissions are brought up to date when the editor becomes active.
     */
    public void setActive(boolean isActive) {
        if (isActive == _isActive) {
            return;
        }
        _isActive = isActive;
        if (isActive) {
            repopulateInheritedPerms(true);
        }
    }

    public boolean isRepopulating() {
        return _isRepopulating;
    }

    public boolean isDestroyed() {
        return _isDestroyed;
    }

    /**
     * Returns true if any row (or, for a table editor of a split editor, any column row) has
     * unsaved changes.
     */
    public boolean isModified() {
        if (_columnEditor != null && _columnEditor.isModified()) {
            return true;
        }
        for (Vector<PermEditorRow> rows : _getAllRows()) {
            for (PermEditorRow row : rows) {
                if (row.getRowState() != PermEditorRow.RowState.NONE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Links the column editor whose changes are saved and reverted with this table editor.
     */
    protected void _setColumnEditor(PermEditor columnEditor) {
        _columnEditor = columnEditor;
    }

    //
    //  Sorting.
    //

    /**
     * Returns the view column that is currently used for sorting, or -1.
     */
    public int getSortColumn() {
        return _model.getSortColumn() == -1 ? -1 : convertColumnIndexToView(_model.getSortColumn());
    }

    public boolean isAscending() {
        return _model.isAscending();
    }

    /**
     * Sorts the rows by a view column; -1 leaves the rows unsorted.
     */
    public void sort(int column, boolean ascending) {
        _model.sort(column == -1 ? -1 : convertColumnIndexToModel(column), ascending);
        _fireSortingChanged();
    }

    //
    //  Editing.
    //

    /**
     * Asks for the objects (or grantees) to grant permissions on (or to), and adds a row with the
     * default permissions for each one that has no row yet.
     */
    public void newPerms() {
        Map<String, SAObject> candidates = new TreeMap<String, SAObject>();
        try {
            for (SAObject candidate : _getNewPermsCandidates()) {
                candidates.put(candidate.getDisplayName(), candidate);
            }
        } catch (SAException e) {
            Support.showSAException(e);
            return;
        }
        // Objects and grantees that have a row already are left out.
        for (PermEditorRow row : _model.getDataVector()) {
            candidates.remove(_editorType._isForUser ? row.getPerms().getDisplayObjectName() : row.getPerms().getGranteeName());
        }
        if (candidates.isEmpty()) {
            return;
        }

        JList<String> list = new JList<String>(candidates.keySet().toArray(new String[candidates.size()]));
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setVisibleRowCount(12);
        if (JOptionPane.showConfirmDialog(Support.getViewerFrame(), new JScrollPane(list),
                Support.getString(_editorType._isForUser ? "PERMEDIT_NEW_PERMS_DLG_WINT_OBJECTS" : "PERMEDIT_NEW_PERMS_DLG_WINT_GRANTEES"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }

        int firstNewRow = getRowCount();
        for (String name : list.getSelectedValuesList()) {
            SAObject candidate = candidates.get(name);
            PermEditorRow row = _editorType._isForUser
                ? new PermEditorRow(_newPerms(candidate, _user))
                : new PermEditorRow(_newPerms(_object, (SAUser) candidate));
            if (!_editorType._isForUser) {
                row.setGranteeType(((SAUser) candidate).getDisplayType());
            }
            _model.addRow(row);
        }
        if (getRowCount() > firstNewRow) {
            requestFocusInWindow();
            setRowSelectionInterval(firstNewRow, getRowCount() - 1);
            scrollRectToVisible(getCellRect(getRowCount() - 1, 0, true));
        }
    }

    /**
     * Writes all changes to the database. Stops at the first failure, selects the failing row and
     * returns false.
     */
    public boolean save() {
        if (_columnEditor != null && !_columnEditor._saveRows()) {
            return false;
        }
        if (!_saveRows()) {
            return false;
        }
        populate();
        repopulateInheritedPerms(true);
        if (_columnEditor != null) {
            _columnEditor._columnRows.clear();
            _columnEditor.setColumnTarget(null, null);
        }
        return true;
    }

    /**
     * Reverts all outstanding changes, optionally asking for confirmation first.
     */
    public void revert(boolean confirm) {
        if (!isModified()) {
            return;
        }
        if (confirm && Support.showQuestionYesNo(Support.getString("PERMEDIT_QUES_CONFIRM_REVERT"),
                JOptionPane.NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        if (_columnEditor != null) {
            _columnEditor._revertRows();
            _columnEditor._columnRows.clear();
            _columnEditor.setColumnTarget(null, null);
        }
        _revertRows();
        try {
            _isRepopulating = true;
            populate();
        } finally {
            _isRepopulating = false;
        }
        repopulateInheritedPerms(true);
    }

    /**
     * Sets one permission type of every selected row that supports it.
     */
    public void setSelectedPermValue(SAPermType permType, SAPermValue permValue) {
        int column = PermEditorTableModel.getColumn(permType);
        for (int row : getSelectedRows()) {
            if (_model.getRow(row).getPerms().getSupportedPermTypes().contains(permType)) {
                _model.setValueAt(permValue, row, column);
            }
        }
    }

    /**
     * Revokes every permission of the selected rows (on save).
     */
    public void clear() {
        for (int row : getSelectedRows()) {
            _model.getRow(row).clear();
            _model.fireTableRowsUpdated(row, row);
        }
    }

    public boolean canUndo() {
        int[] rows = getSelectedRows();
        if (rows.length == 0) {
            return false;
        }
        for (int row : rows) {
            if (_model.getRow(row).getRowState() == PermEditorRow.RowState.NONE) {
                return false;
            }
        }
        return true;
    }

    public boolean canCopy() {
        return getSelectedRowCount() > 0;
    }

    /**
     * Rows can be deleted when each has permissions of its own that are not yet marked for
     * deletion.
     */
    public boolean canDelete() {
        int[] rows = getSelectedRows();
        if (rows.length == 0) {
            return false;
        }
        for (int row : rows) {
            PermEditorRow rowData = _model.getRow(row);
            if (rowData.isInheritedOnly()
                || rowData.getRowState() == PermEditorRow.RowState.MARKED_FOR_DELETION) {
                return false;
            }
        }
        return true;
    }

    /**
     * Undoes the changes of the selected rows; unsaved rows with nothing else to show go away.
     */
    public void undo() {
        int[] rows = getSelectedRows();
        for (int j = rows.length - 1; j >= 0; j--) {
            int row = rows[j];
            PermEditorRow rowData = _model.getRow(row);
            if (rowData.getRowState() == PermEditorRow.RowState.NEW && !_isKeptWhenEmpty(rowData)) {
                _model.removeRow(row);
                rowData.destroy();
            } else {
                rowData.revert();
                _model.fireTableRowsUpdated(row, row);
            }
        }
    }

    /**
     * Copies the scripts of the selected rows to the clipboard.
     */
    public void copy() {
        StringBuilder sb = new StringBuilder(512);
        try {
            for (int row : getSelectedRows()) {
                SAPerms perms = _model.getRow(row).getPerms();
                if (perms.hasPerms()) {
                    sb.append(perms.getScript());
                }
            }
        } catch (SAException e) {
            Support.showDetailsError(e, Support.getString("ERRM_COPY_FAILED"));
            return;
        }
        StringSelection content = new StringSelection(sb.toString());
        if (!ClipboardManager.setContents(Toolkit.getDefaultToolkit().getSystemClipboard(), content, content)) {
            Support.showError(Support.getString("ERRM_CLIPBOARD_INACCESSIBLE"));
        }
    }

    /**
     * Marks the selected rows for deletion; unsaved rows with nothing else to show go away.
     */
    public void delete() {
        int[] rows = getSelectedRows();
        for (int j = rows.length - 1; j >= 0; j--) {
            int row = rows[j];
            PermEditorRow rowData = _model.getRow(row);
            if (!rowData.getPerms().isLoaded()) {
                if (_isKeptWhenEmpty(rowData)) {
                    rowData.clear();
                    _model.fireTableRowsUpdated(row, row);
                } else {
                    _model.removeRow(row);
                    rowData.destroy();
                }
            } else {
                rowData.markForDeletion();
                _model.fireTableRowsUpdated(row, row);
            }
        }
    }

    //
    //  Selection.
    //

    public void selectAllItems() {
        selectAll();
    }

    public void invertSelectedItems() {
        for (int row = getRowCount() - 1; row >= 0; row--) {
            if (isRowSelected(row)) {
                removeRowSelectionInterval(row, row);
            } else {
                addRowSelectionInterval(row, row);
            }
        }
    }

    //
    //  FocusListener and MouseListener.
    //

    public void focusGained(FocusEvent e) {
        repaint();
    }

    public void focusLost(FocusEvent e) {
        repaint();
    }

    /**
     * A click on a permission cell of a selected row cycles its value; a click on a column header
     * sorts by that column, reversing the order when it is sorted already.
     */
    public void mouseClicked(MouseEvent e) {
        if (!isEnabled() || e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        if (e.getSource() == _header) {
            int column = _header.columnAtPoint(e.getPoint());
            if (column != -1) {
                sort(column, getSortColumn() == column ? !isAscending() : true);
            }
            return;
        }
        Point point = e.getPoint();
        int row = rowAtPoint(point);
        int column = columnAtPoint(point);
        if (row == -1 || column == -1 || e.getClickCount() != 1) {
            return;
        }
        SAPermType permType = PermEditorTableModel.getPermType(convertColumnIndexToModel(column));
        if (permType == null) {
            return;
        }
        SAPerms perms = _model.getRow(row).getPerms();
        // Only the grantable types of tables, views and columns have a grant option to cycle
        // through.
        _model.setValueAt(SAPermValue.cycle(perms.getPermValue(permType), perms.supportsMultipleGrantors()), row, convertColumnIndexToModel(column));
    }

    public void mousePressed(MouseEvent e) {
        _handlePopupTrigger(e);
    }

    public void mouseReleased(MouseEvent e) {
        if (e.getSource() == _header) {
            // A drag of a column border changes the widths.
            int[] widths = _getColumnWidths();
            if (!java.util.Arrays.equals(widths, _columnWidths)) {
                _columnWidths = widths;
                _fireColumnWidthsChanged(widths);
            }
            return;
        }
        _handlePopupTrigger(e);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    //
    //  Internal methods.
    //

    protected SAPerms.ObjectType _objectType() {
        return _editorType.getObjectType();
    }

    protected boolean _isShowingInherited() {
        return _database.isRoleBasedSecurityAvailable() && PermEditorPanel.isShowingInherited();
    }

    /**
     * Returns the row vectors of this editor: the shown one, and for a column editor all kept
     * ones.
     */
    protected Collection<Vector<PermEditorRow>> _getAllRows() {
        List<Vector<PermEditorRow>> all = new ArrayList<Vector<PermEditorRow>>(_columnRows.values());
        Vector<PermEditorRow> shown = _model.getDataVector();
        if (shown != null && !all.contains(shown)) {
            all.add(shown);
        }
        return all;
    }

    /**
     * A row whose permissions are all revoked stays if it still shows other grantors' or
     * inherited permissions, or if it is a column of a column editor.
     */
    protected boolean _isKeptWhenEmpty(PermEditorRow row) {
        return _editorType == EditorType.COLUMN_PERMS || !row.getOtherPerms().isEmpty() || row.hasInheritedPerms();
    }

    /**
     * Returns the key that groups permissions of different grantors into one row.
     */
    protected String _getRowKey(SAPerms perms) {
        if (_editorType == EditorType.COLUMN_PERMS) {
            return perms.getColumnName();
        }
        if (_editorType._isForUser) {
            return perms.getObjectName() + '\u0000' + (perms.hasOwner() ? perms.getObjectOwner() : "");
        }
        return perms.getGranteeName();
    }

    /**
     * Returns true if the permissions belong in this editor.
     */
    protected boolean _isApplicable(SAPerms perms) {
        if (_editorType._isForUser) {
            return perms.getGranteeName().equals(_user.getName());
        }
        boolean sameObject;
        switch (_objectType()) {
        case TABLE:
        case COLUMN:
            sameObject = perms.getObjectName().equals(((SATable) _object).getName())
                && perms.getObjectOwner().equals(((SATable) _object).getOwner());
            break;
        case VIEW:
            sameObject = perms.getObjectName().equals(((SAView) _object).getName())
                && perms.getObjectOwner().equals(((SAView) _object).getOwner());
            break;
        case PROC:
            sameObject = perms.getObjectName().equals(((SAProcedure) _object).getName())
                && perms.getObjectOwner().equals(((SAProcedure) _object).getOwner());
            break;
        case SEQUENCEGEN:
            sameObject = perms.getObjectName().equals(((SASequenceGenerator) _object).getName())
                && perms.getObjectOwner().equals(((SASequenceGenerator) _object).getOwner());
            break;
        case DBSPACE:
            sameObject = perms.getObjectName().equals(((SADbspace) _object).getName());
            break;
        default:
            throw new AssertionError("Unexpected object type: " + _objectType());
        }
        return sameObject
            && (_editorType != EditorType.COLUMN_PERMS || perms.getGranteeName().equals(_user.getName()));
    }

    /**
     * Builds one row per object, grantee or column from the permissions in the database. The
     * current user's grant is a row's editable permissions; the grants of other grantors are kept
     * beside it.
     */
    protected Vector<PermEditorRow> _buildRows() throws SAException {
        Map<String, PermEditorRow> rows = new LinkedHashMap<String, PermEditorRow>();
        for (SAPerms perms : _objectType().getObjectSet(_database).getObjects()) {
            if (!_isApplicable(perms)) {
                continue;
            }
            String key = _getRowKey(perms);
            PermEditorRow row = rows.get(key);
            boolean isPrimary = !perms.supportsMultipleGrantors() || perms.isGrantorCurrentUser();
            if (row == null) {
                if (isPrimary) {
                    row = new PermEditorRow(perms);
                } else {
                    row = new PermEditorRow(new SAPerms(perms, SAPermValue.NONE));
                    row._otherPerms.add(perms);
                }
                rows.put(key, row);
            } else if (isPrimary) {
                row._perms = perms;
            } else {
                row._otherPerms.add(perms);
            }
        }

        // A column editor lists every column of the table, with or without permissions.
        if (_editorType == EditorType.COLUMN_PERMS) {
            for (SAColumn column : ((SATable) _object).getColumnSet().getObjects()) {
                if (!rows.containsKey(column.getName())) {
                    rows.put(column.getName(), new PermEditorRow(new SAPerms(column, _user)));
                }
            }
        }

        // Table rows show which columns carry permissions of the grantee.
        if (_objectType() == SAPerms.ObjectType.TABLE) {
            for (SAPerms columnPerms : _database.getColumnPermSet().getObjects()) {
                PermEditorRow row = rows.get(_getRowKey(columnPerms));
                if (row != null && _isSameTableAndGrantee(row.getPerms(), columnPerms)) {
                    row._columnPerms.add(columnPerms);
                }
            }
        }

        if (!_editorType._isForUser && _editorType != EditorType.COLUMN_PERMS) {
            for (PermEditorRow row : rows.values()) {
                SAUser grantee = _database.getUserSet().getObjectByName(row.getPerms().getGranteeName());
                row.setGranteeType(grantee != null ? grantee.getDisplayType() : null);
            }
        }
        return new Vector<PermEditorRow>(rows.values());
    }

    protected static boolean _isSameTableAndGrantee(SAPerms tablePerms, SAPerms columnPerms) {
        return tablePerms.getObjectName().equals(columnPerms.getObjectName())
            && tablePerms.getObjectOwner().equals(columnPerms.getObjectOwner())
            && tablePerms.getGranteeName().equals(columnPerms.getGranteeName());
    }

    /**
     * Takes the inherited permissions off the rows, and drops the rows that were there only for
     * them.
     */
    protected void _removeInheritedPerms(Vector<PermEditorRow> rows) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            PermEditorRow row = rows.get(i);
            row._inheritedPerms.clear();
            row._inheritedColumnPerms.clear();
            if (_editorType != EditorType.COLUMN_PERMS
                && row.getRowState() == PermEditorRow.RowState.NONE && row.isInheritedOnly()
                && row.getOtherPerms().isEmpty() && row._columnPerms.isEmpty()) {
                rows.remove(i);
                row.destroy();
            }
        }
    }

    /**
     * Adds the permissions the grantees inherit through roles, with rows for the objects or
     * grantees that have no row yet.
     */
    protected void _addInheritedPerms(Vector<PermEditorRow> rows) throws SAException {
        Map<String, PermEditorRow> rowMap = new HashMap<String, PermEditorRow>();
        for (PermEditorRow row : rows) {
            rowMap.put(_getRowKey(row.getPerms()), row);
        }

        for (SAInheritedPerms inheritedPerms : _getInheritedPerms()) {
            SAPerms perms = inheritedPerms.getPerms();
            String key;
            if (_editorType == EditorType.COLUMN_PERMS) {
                // The inherited permissions of the grantee on other tables' columns are left out.
                if (!perms.getObjectName().equals(((SATable) _object).getName())
                    || !perms.getObjectOwner().equals(((SATable) _object).getOwner())) {
                    continue;
                }
                key = perms.getColumnName();
            } else if (_editorType._isForUser) {
                key = _getRowKey(perms);
            } else {
                key = inheritedPerms.getGranteePriv().getGranteeName();
            }
            PermEditorRow row = rowMap.get(key);
            if (row == null) {
                SAPerms newPerms = _editorType._isForUser
                    ? _newPerms(_objectType().getObject(perms), _user)
                    : _newPerms(_object, _database.getUserSet().getObjectByName(key));
                // A row made for inherited permissions grants nothing of its own.
                newPerms.clearPerms();
                row = new PermEditorRow(newPerms);
                if (!_editorType._isForUser) {
                    row.setGranteeType(_database.getUserSet().getObjectByName(key).getDisplayType());
                }
                rows.add(row);
                rowMap.put(key, row);
            }
            row._inheritedPerms.add(inheritedPerms);
        }

        // Table rows show which columns the grantee inherits permissions on.
        if (_objectType() == SAPerms.ObjectType.TABLE) {
            List<SAInheritedPerms> inheritedColumnPerms = _editorType._isForUser
                ? _database.getColumnPermSet().getInheritedPermsForGrantee(_user.getName())
                : _database.getColumnPermSet().getInheritedPermsForTable(((SATable) _object).getTableId());
            for (SAInheritedPerms inheritedPerms : inheritedColumnPerms) {
                SAPerms perms = inheritedPerms.getPerms();
                PermEditorRow row = rowMap.get(_editorType._isForUser
                    ? _getRowKey(perms)
                    : inheritedPerms.getGranteePriv().getGranteeName());
                if (row != null) {
                    row._inheritedColumnPerms.add(inheritedPerms);
                }
            }
        }
    }

    /**
     * Returns the inherited permissions of the editor's grantee, or on the editor's object.
     */
    protected List<SAInheritedPerms> _getInheritedPerms() throws SAException {
        if (_editorType._isForUser || _editorType == EditorType.COLUMN_PERMS) {
            String granteeName = _user.getName();
            switch (_objectType()) {
            case TABLE:
                return _database.getTablePermSet().getInheritedPermsForGrantee(granteeName);
            case COLUMN:
                return _database.getColumnPermSet().getInheritedPermsForGrantee(granteeName);
            case VIEW:
                return _database.getViewPermSet().getInheritedPermsForGrantee(granteeName);
            case PROC:
                return _database.getProcedurePermSet().getInheritedPermsForGrantee(granteeName);
            case SEQUENCEGEN:
                return _database.getSequenceGeneratorPermSet().getInheritedPermsForGrantee(granteeName);
            case DBSPACE:
                return _database.getDbspacePermSet().getInheritedPermsForGrantee(granteeName);
            default:
                throw new AssertionError("Unexpected object type: " + _objectType());
            }
        }
        switch (_objectType()) {
        case TABLE:
            return _database.getTablePermSet().getInheritedPermsForTable(((SATable) _object).getTableId());
        case VIEW:
            return _database.getViewPermSet().getInheritedPermsForView(((SAView) _object).getViewId());
        case PROC:
            return _database.getProcedurePermSet().getInheritedPermsForProcedure(((SAProcedure) _object).getProcedureId());
        case SEQUENCEGEN:
            return _database.getSequenceGeneratorPermSet().getInheritedPermsForSequence(((SASequenceGenerator) _object).getObjectId());
        case DBSPACE:
            return _database.getDbspacePermSet().getInheritedPermsForDbspace(((SADbspace) _object).getDbspaceId());
        default:
            throw new AssertionError("Unexpected object type: " + _objectType());
        }
    }

    /**
     * Returns the objects or grantees that new permissions can be granted on or to.
     */
    protected Collection<? extends SAObject> _getNewPermsCandidates() throws SAException {
        if (!_editorType._isForUser) {
            if (_editorType == EditorType.COLUMN_PERMS) {
                return new ArrayList<SAObject>();
            }
            List<SAUser> grantees = new ArrayList<SAUser>();
            for (SAUser user : _database.getUserSet().getObjects()) {
                if (user.isPermGranteeCandidate()) {
                    grantees.add(user);
                }
            }
            return grantees;
        }
        SAObjectSet<? extends SAObject> objectSet;
        switch (_objectType()) {
        case TABLE:
            objectSet = _database.getTableSet();
            break;
        case VIEW:
            objectSet = _database.getViewSet();
            break;
        case PROC:
            objectSet = _database.getProcedureSet();
            break;
        case SEQUENCEGEN:
            objectSet = _database.getSequenceGeneratorSet();
            break;
        case DBSPACE:
            objectSet = _database.getDbspaceSet();
            break;
        default:
            throw new AssertionError("Unexpected object type: " + _objectType());
        }
        return objectSet.getObjects();
    }

    /**
     * Returns new permissions of the current user on the object for the grantee.
     */
    protected SAPerms _newPerms(SAObject object, SAUser user) {
        switch (_objectType()) {
        case TABLE:
            return new SAPerms(_database, (SATable) object, user);
        case COLUMN:
            return new SAPerms((SAColumn) object, user);
        case VIEW:
            return new SAPerms(_database, (SAView) object, user);
        case PROC:
            return new SAPerms(_database, (SAProcedure) object, user);
        case SEQUENCEGEN:
            return new SAPerms(_database, (SASequenceGenerator) object, user);
        case DBSPACE:
            return new SAPerms(_database, (SADbspace) object, user);
        default:
            throw new AssertionError("Unexpected object type: " + _objectType());
        }
    }

    /**
     * Saves the changed rows of this editor. Stops at the first failure, selects the failing row
     * if it is shown, and returns false.
     */
    protected boolean _saveRows() {
        try {
            _isSaving = true;
            for (Vector<PermEditorRow> rows : _getAllRows()) {
                for (PermEditorRow row : new ArrayList<PermEditorRow>(rows)) {
                    try {
                        row.save();
                    } catch (SAException e) {
                        int index = rows == _model.getDataVector() ? rows.indexOf(row) : -1;
                        if (index != -1) {
                            requestFocusInWindow();
                            setRowSelectionInterval(index, index);
                        }
                        Support.showSAException(e);
                        return false;
                    }
                }
            }
            return true;
        } finally {
            _isSaving = false;
        }
    }

    protected void _revertRows() {
        for (Vector<PermEditorRow> rows : _getAllRows()) {
            for (PermEditorRow row : rows) {
                row.revert();
            }
        }
    }

    protected int[] _getColumnWidths() {
        int[] widths = new int[getColumnCount()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = getColumnModel().getColumn(i).getWidth();
        }
        return widths;
    }

    protected void _handlePopupTrigger(MouseEvent e) {
        if (!e.isPopupTrigger() || e.getSource() != this) {
            return;
        }
        Point point = e.getPoint();
        int row = rowAtPoint(point);
        int column = columnAtPoint(point);
        // A right-click outside the selection selects the row under the mouse first.
        if (row != -1 && !isRowSelected(row)) {
            setRowSelectionInterval(row, row);
        }
        requestFocusInWindow();
        Object[] listeners = _listeners.getListenerList();
        PermEditorPopupEvent event = new PermEditorPopupEvent(this, row, column, e);
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PermEditorPopupListener.class) {
                ((PermEditorPopupListener) listeners[i + 1]).popupMenuRequested(event);
            }
        }
    }

    protected void _fireSortingChanged() {
        if (_listeners == null) {
            return;
        }
        Object[] listeners = _listeners.getListenerList();
        PermEditorHeaderEvent event = new PermEditorHeaderEvent(this, getSortColumn(), isAscending());
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PermEditorHeaderListener.class) {
                ((PermEditorHeaderListener) listeners[i + 1]).sortingChanged(event);
            }
        }
    }

    protected void _fireColumnWidthsChanged(int[] widths) {
        Object[] listeners = _listeners.getListenerList();
        PermEditorHeaderEvent event = new PermEditorHeaderEvent(this, widths);
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PermEditorHeaderListener.class) {
                ((PermEditorHeaderListener) listeners[i + 1]).columnWidthsChanged(event);
            }
        }
    }

    /**
     * Shows the name columns as text with the object or grantee icon, and the permission columns
     * as the legend icons: granted, granted with grant option, inherited, and column permissions.
     */
    protected class CellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            int modelColumn = convertColumnIndexToModel(column);
            SAPermType permType = PermEditorTableModel.getPermType(modelColumn);
            PermEditorRow rowData = _model.getRow(row);
            super.getTableCellRendererComponent(table, permType == null ? value : null, isSelected, hasFocus, row, column);
            setHorizontalAlignment(permType == null ? LEFT : CENTER);
            Icon icon = null;
            switch (modelColumn) {
            case PermEditorTableModel.COL_OBJECT_NAME:
            case PermEditorTableModel.COL_COLUMN_NAME:
                icon = rowData.getPerms().getObjectIcon();
                break;
            case PermEditorTableModel.COL_GRANTEE_NAME:
                icon = rowData.getPerms().getGranteeIcon();
                break;
            default:
                if (permType != null && rowData.getPerms().getSupportedPermTypes().contains(permType)) {
                    icon = _getPermIcon(rowData, permType);
                }
                break;
            }
            setIcon(icon);
            // A row marked for deletion is shown struck out by its disabled look.
            setEnabled(rowData.getRowState() != PermEditorRow.RowState.MARKED_FOR_DELETION);
            return this;
        }

        protected Icon _getPermIcon(PermEditorRow row, SAPermType permType) {
            switch (row.getPermSummaryValue(permType)) {
            case GRANT_WITH_GRANT_OPTION:
                return SAUtils.getMiscIcon("permlegendgrantwith14x12");
            case GRANT:
                return SAUtils.getMiscIcon("permlegendgrant14x12");
            default:
                break;
            }
            if (row.hasInheritedPerm(permType)) {
                return SAUtils.getMiscIcon("permlegendinherited14x12");
            }
            if (row.hasColumnPerm(permType, null)) {
                return SAUtils.getMiscIcon("permlegendcolumn14x12");
            }
            if (row.hasInheritedColumnPerm(permType)) {
                return SAUtils.getMiscIcon("permlegendcolinh14x12");
            }
            return null;
        }
    }

    //
    //  Instance data.
    //

    protected SADatabase _database;
    protected EditorType _editorType;
    /** The object whose grantees are listed (or, for a column editor, the table). */
    protected SAObject _object;
    /** The grantee whose objects (or columns) are listed. */
    protected SAUser _user;
    protected PermEditorTableModel _model;
    protected JScrollPane _scrollPane;
    protected JTableHeader _header;
    protected CellRenderer _cellRenderer;
    protected String[] _sortMenuNames;
    protected char[] _sortMenuMnemonics;
    protected int[] _sortMenuMnemonicIndexes;
    protected int[] _columnWidths;
    protected PermEditorClipboardKeyListener _undoListener;
    protected PermEditorClipboardKeyListener _copyListener;
    protected PermEditorClipboardKeyListener _deleteListener;
    protected EventListenerList _listeners = new EventListenerList();
    /** For the table editor of a split editor, the column editor saved and reverted with it. */
    protected PermEditor _columnEditor;
    /** For a column editor, the rows of each table and grantee shown so far, by key. */
    protected Map<String, Vector<PermEditorRow>> _columnRows = new HashMap<String, Vector<PermEditorRow>>();
    protected boolean _isActive;
    protected boolean _isRepopulating;
    protected boolean _isSaving;
    protected boolean _isDestroyed;
}
