/*
 * Shows the column definitions of one database table as an editable Swing grid, with one Column
 * object per row, and turns the user's edits into create or alter operations on the database. The
 * constructor wires up renderers, the cell editor, key bindings and mouse listeners, then
 * _populate loads the rows and starts a modify baseline on each column so later changes can be
 * detected and undone. The primary key is tracked twice: as per-row isInPrimaryKey flags in the
 * grid and as the _primaryKeyColumns list. _updatePrimaryKeyFromColumns and
 * _updateColumnsFromPrimaryKey keep the two in step. Saving first validates, then either creates
 * the table or runs key-drop, column drop, alter, create and key re-apply in that order.
 * Clipboard, undo and select commands act on the text in the cell while a cell is being edited,
 * and on whole rows otherwise.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCItem;
import com.sybase.central.viewer.TransferableItems;
import com.sybase.central.viewer.TransferableSCItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.ObjectRef;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.util.ClipboardManager;
import com.sybase.util.SybRowHeader;

import welredex.ultralite.BuiltinTypes;
import welredex.ultralite.Column;
import welredex.ultralite.Database;
import welredex.ultralite.Index;
import welredex.ultralite.IndexColumn;
import welredex.ultralite.Table;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultRowSorter;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import org.omg.CORBA.BooleanHolder;

/**
 * A JTable that is also its own MouseListener for four sources: the grid, its scroll pane, the
 * column header and the row header. The handlers use getSource to tell these apart.
 */
class ULTableEditor extends JTable implements MouseListener
{
    //======================================================================
    // CONSTANTS AND STATIC MEMBERS
    //======================================================================

    private static final Pattern REGEX_SUFFIX =
        Pattern.compile( Support.getString("SUBT_COPY_SUFFIX") + 
                         "(_[0-9]+)?\\z", Pattern.CASE_INSENSITIVE );

    //======================================================================
    // MEMBERS
    //======================================================================

    private Vector<ULTableEditorCaretListener> _caretListeners = 
        new Vector<ULTableEditorCaretListener>();
    /**
     * Like the caret list, each of these listener lists is walked by its fire method with an
     * enhanced for loop. A listener that adds or removes a listener of the same kind during
     * dispatch will make the Vector iterator throw a ConcurrentModificationException.
     */
    private Vector<ULTableEditorChangeListener> _changeListeners = 
        new Vector<ULTableEditorChangeListener>();
    private Vector<ULTableEditorEditorListener> _editorListeners = 
        new Vector<ULTableEditorEditorListener>();
    private Vector<ULTableEditorPopupListener> _popupListeners = 
        new Vector<ULTableEditorPopupListener>();
    private Vector<ULTableEditorHeaderListener> _headerListeners = 
        new Vector<ULTableEditorHeaderListener>();

    /**
     * Preferred widths of the first nine grid columns, captured when the mouse is pressed on the
     * header. They are compared with _mouseReleasedWidths so a width event fires only when a drag
     * actually changed a width.
     */
    private int[] _mousePressedWidths = new int[9];
    /**
     * Filled on header release or click. This same array instance is handed to header listeners,
     * so a listener that keeps it will see it overwritten by the next header gesture.
     */
    private int[] _mouseReleasedWidths = new int[9];
    /**
     * View column under the pointer at header press. getColumnIndexAtX yields -1 when the press is
     * to the right of the last column.
     */
    private int _mousePressedColumn;

    /**
     * These five references are resolved once in the constructor from tableBO and are nulled by
     * destroy.
     */
    private TableBO _tableBO;
    private Table _table;
    private DatabaseBO _databaseBO;
    private Database _database;
    private BuiltinTypes _builtinTypes;

    // whatever primary key index we're using to display the primary key columns
    private Index _primaryKey;
    // if the table is loaded, the primary key columns are the ones from the 
    // loaded primary key
    // if the table is not loaded, they are columns that are checked in the 
    // table editor
    private ArrayList<IndexColumn> _primaryKeyColumns;

    /**
     * The editor wraps itself in this scroll pane. Clicks on the pane's empty area, below the last
     * row, are handled as a separate mouse source.
     */
    private JScrollPane _scrollPane;
    private JTableHeader _header;
    private ULTableEditorTableHeaderRenderer _headerRenderer;
    private SybRowHeader _rowHeader;
    /**
     * Holds the Column rows. With the FakeRowSorter, view row indexes equal model row indexes, so
     * getRow(r) takes grid row numbers directly.
     */
    private ULTableEditorTableModel _model;
    /**
     * getRowSorter returns this object so that header sort clicks reach the model's sort instead
     * of a JTable-managed sorter.
     */
    private RowSorter _fakeRowSorter;
    private TableColumnModel _columnModel;
    /**
     * One renderer and one editor instance are shared by every column. _cellEditor is therefore
     * the single place that knows about the active edit.
     */
    private ULTableEditorTableCellRenderer _cellRenderer;
    private ULTableEditorTableCellEditor _cellEditor;

    /**
     * Navigation and clipboard actions installed into the action map by _init. Each is destroyed
     * in destroy.
     */
    private ULTableEditorNavigationKeyListener _nextCellListener;
    private ULTableEditorNavigationKeyListener _prevCellListener;
    private ULTableEditorNavigationKeyListener _previousRowListener;
    private ULTableEditorNavigationKeyListener _nextRowListener;
    private ULTableEditorClipboardKeyListener _undoListener;
    private ULTableEditorClipboardKeyListener _cutListener;
    private ULTableEditorClipboardKeyListener _copyListener;
    private ULTableEditorClipboardKeyListener _deleteListener;
    private ULTableEditorClipboardKeyListener _pasteListener;

    //======================================================================
    // CONSTRUCTORS
    //======================================================================

    ULTableEditor( TableBO tableBO )
    {
        _tableBO = tableBO;
        // The table, its database business object, the database and its builtin types are all
        // derived from tableBO. tableBO must therefore belong to a table set that has a database.
        _table = tableBO.getTable();
        _databaseBO = tableBO.getTableSetBO().getDatabaseBO();
        _database = _databaseBO.getDatabase();
        _builtinTypes = _database.getBuiltinTypes();
        // _init must run before _populate, because _populate fills _model and _init creates it.
        // _populate also reads _table, which is assigned above.
        _init();
        _populate();
    }

    //======================================================================
    // PRIVATE METHODS
    //======================================================================

    // Called from the constructor to initialize the editor.
    //
    private void _init()
    {
        // Passing this to the JScrollPane constructor makes the grid the viewport's view. The pane
        // itself is exposed through getScrollPane for the caller to place.
        _scrollPane = new JScrollPane( this );

        _header = getTableHeader();
        // Column reordering is disabled, so view column indexes stay equal to model indexes. The
        // fixed indexes used elsewhere rely on this: 1 for the name cell, 3 for the data type, 4
        // for size and 5 for scale, both in COLUMN_WIDTHS and in the error handling.
        _header.setReorderingAllowed( false );
        _headerRenderer = new ULTableEditorTableHeaderRenderer( this );
        _header.setDefaultRenderer( _headerRenderer );

        _rowHeader = new SybRowHeader( this );
        // Cells of type Integer in the row header are drawn by an editor-aware renderer. That
        // renderer receives this editor so it can consult the grid's rows.
        _rowHeader.setDefaultRenderer(
                                  Integer.class, 
                                  new ULTableEditorRowHeaderTableCellRenderer( this ) );
        _scrollPane.setRowHeaderView( _rowHeader );

        _model = new ULTableEditorTableModel( this );
        // setModel rebuilds the table columns from the new model. This is why the column model is
        // read only after this call.
        setModel( _model );

        // JTable will setup the rowSorter for us.  We need to reuse
        // tableModel's sorting features and we don't want JTable to have a rowSorter.
        _fakeRowSorter = new FakeRowSorter();
 
        // Cached so the mouse handlers can read preferred widths without calling getColumnModel
        // each time.
        _columnModel = getColumnModel();

        _cellRenderer = new ULTableEditorTableCellRenderer( this );
        _cellEditor = new ULTableEditorTableCellEditor( this );
        // Sets widths, the renderer and the editor on every model column. COLUMN_WIDTHS must have
        // at least getColumnCount entries, or this loop throws.
        for( int i=0; i < getColumnCount(); i++ )
        {
            TableColumn col = _columnModel.getColumn( i );
            col.setPreferredWidth( ULTableEditorTableModel.COLUMN_WIDTHS[i] );
            col.setCellRenderer( _cellRenderer );
            col.setCellEditor( _cellEditor );
        }

        setRowSelectionAllowed( true );
        // Only whole rows can be selected. Copy, cut, delete, undo and property commands all work
        // on getSelectedRows.
        setColumnSelectionAllowed( false );
        // AUTO_RESIZE_OFF keeps user-set widths as they are. A horizontal scroll bar appears
        // instead of columns being squeezed to fit.
        setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        setShowGrid( true );
        // Adds two pixels to the look-and-feel row height, leaving room for the in-cell editor.
        setRowHeight( getRowHeight() + 2 );

        // Take over the tab and arrow keys so they navigate from cell to 
        // cell, and bind the clipboard keys.
        {
            // The ancestor-of-focused-component map is used so these keys also work while the cell
            // editor's text component holds focus inside the table.
            InputMap inputMap = getInputMap( WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
            ActionMap actionMap = getActionMap();

            inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0 ), 
                          "ULTableEditorTab" );
            // The stock JTable action is fetched before its key is rebound and is handed to the
            // replacement listener together with a mode number. This lets the listener fall back
            // on the default cell movement.
            Action action = actionMap.get( "selectNextColumnCell" );
            _nextCellListener =
                new ULTableEditorNavigationKeyListener( this,
                                                        0,
                                                        action );
            actionMap.put( "ULTableEditorTab", _nextCellListener );

            inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_TAB, InputEvent.SHIFT_MASK ), 
                          "ULTableEditorShiftTab" );
            action = actionMap.get( "selectPreviousColumnCell" );
            _prevCellListener =
                new ULTableEditorNavigationKeyListener( this,
                                                        1,
                                                        action );
            actionMap.put( "ULTableEditorShiftTab", _prevCellListener );

            inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ), 
                          "ULTableEditorUp" );
            action = actionMap.get( "selectPreviousRow" );
            _previousRowListener = 
                new ULTableEditorNavigationKeyListener( this,
                                                        3,
                                                        action );
            actionMap.put( "ULTableEditorUp", _previousRowListener );

            inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ), 
                          "ULTableEditorDown" );
            action = actionMap.get( "selectNextRow" );
            _nextRowListener = 
                new ULTableEditorNavigationKeyListener( this,
                                                        2,
                                                        action );
            actionMap.put( "ULTableEditorDown", _nextRowListener );

            // Ctrl+Z is bound here explicitly. Cut, copy and paste get no new key stroke: their
            // action names are the ones the JTable UI's default key bindings already use, so
            // replacing the entries in the action map redirects those keys.
            inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_Z, InputEvent.CTRL_MASK ), 
                          "undo" );
            _undoListener = 
                new ULTableEditorClipboardKeyListener( this, 109 );
            actionMap.put( "undo", _undoListener );

            _cutListener = 
                new ULTableEditorClipboardKeyListener( this, 101 );
            actionMap.put( "cut", _cutListener );

            _copyListener = 
                new ULTableEditorClipboardKeyListener( this, 102 );
            actionMap.put( "copy", _copyListener );

            _pasteListener = 
                new ULTableEditorClipboardKeyListener( this, 103 );
            actionMap.put( "paste", _pasteListener );

            // Delete gets its own binding and, like the other clipboard keys, goes through the
            // editor's delete logic. That logic works on selected text while a cell is being
            // edited and on selected rows otherwise.
            inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), 
                          "delete" );
            _deleteListener = 
                new ULTableEditorClipboardKeyListener( this, 106 );
            actionMap.put( "delete", _deleteListener );
        }

        // The same listener is registered on all four sources. mousePressed, mouseReleased and
        // mouseClicked branch on e.getSource().
        addMouseListener( this );
        _scrollPane.addMouseListener( this );
        _header.addMouseListener( this );
        _rowHeader.addMouseListener( this );
    }

    //======================================================================
    // PUBLIC METHODS
    //======================================================================

    public void destroy()
    {
        // Editing is cancelled first, while _cellEditor is still set. Once it is nulled further
        // down, cancelCellEditing does nothing.
        if ( isEditing() )
            cancelCellEditing();

        // The listeners are removed before the fields they are attached to are nulled. After
        // destroy returns, the editor must not be used: nearly every method dereferences fields
        // that are now null.
        removeMouseListener( this );
        _scrollPane.removeMouseListener( this );
        _header.removeMouseListener( this );
        _rowHeader.removeMouseListener( this );

        if ( _headerRenderer != null )
            _headerRenderer.destroy();
        if ( _rowHeader != null )
            _rowHeader.destroy();
        if ( _model != null )
            _model.destroy();
        if ( _model != null )
            _model.destroy();
        if ( _cellRenderer != null )
            _cellRenderer.destroy();
        if ( _cellEditor != null )
            _cellEditor.destroy();
        if ( _nextCellListener != null )
            _nextCellListener.destroy();
        if ( _prevCellListener != null )
            _prevCellListener.destroy();
        if ( _previousRowListener != null )
            _previousRowListener.destroy();
        if ( _nextRowListener != null )
            _nextRowListener.destroy();
        if ( _undoListener != null )
            _undoListener.destroy();
        if ( _cutListener != null )
            _cutListener.destroy();
        if ( _copyListener != null )
            _copyListener.destroy();
        if ( _deleteListener != null )
            _deleteListener.destroy();
        if ( _pasteListener != null )
            _pasteListener.destroy();

        _caretListeners = null;
        _changeListeners = null;
        _editorListeners = null;
        _popupListeners = null;
        _headerListeners = null;
        _mousePressedWidths = null;
        _mouseReleasedWidths = null;
        _tableBO = null;
        _table = null;
        _databaseBO = null;
        _database = null;
        _builtinTypes = null;
        _primaryKey = null;
        _primaryKeyColumns = null;
        _scrollPane = null;
        _header = null;
        _headerRenderer = null;
        _rowHeader = null;
        _model = null;
        _fakeRowSorter = null;
        _columnModel = null;
        _cellRenderer = null;
        _cellEditor = null;
        _nextCellListener = null;
        _prevCellListener = null;
        _previousRowListener = null;
        _nextRowListener = null;
        _undoListener = null;
        _cutListener = null;
        _copyListener = null;
        _deleteListener = null;
        _pasteListener = null;
    }

    TableBO getTableBO()
    {
        return( _tableBO );
    }

    DatabaseBO getDatabaseBO()
    {
        return( _databaseBO );
    }

    Table getTable()
    {
        return( _table );
    }

    Database getDatabase()
    {
        return( _database );
    }

    /**
     * Rebuilds _primaryKey from the current key checkboxes on every call. The result therefore
     * reflects unsaved grid edits. As a side effect, the entries in _primaryKeyColumns may be
     * added, removed or renamed, and their old names are reset.
     */
    Index getPrimaryKey()
    {
        _updatePrimaryKeyFromColumns();
        return( _primaryKey );
    }

    /**
     * primaryKey must be non-null, since it is dereferenced. If reading its columns throws,
     * _primaryKey is already replaced while _primaryKeyColumns keeps its previous list. In either
     * case the key checkboxes are then recomputed from that list.
     */
    void setPrimaryKey( Index primaryKey )
    {
        _primaryKey = primaryKey;
        try
        {
            _primaryKeyColumns = primaryKey.getColumns( false );
            if ( _primaryKeyColumns == null )
                _primaryKeyColumns = new ArrayList<IndexColumn>();
        }
        catch ( SQLException e )
        {
            // ignore
        }
        _updateColumnsFromPrimaryKey();
    }

    JScrollPane getScrollPane()
    {
        return( _scrollPane );
    }

    SybRowHeader getRowHeader()
    {
        return( _rowHeader );
    }

    /**
     * Returns true as soon as any row is new, marked for deletion or modified since its baseline.
     * An empty grid returns false.
     */
    boolean isModified()
    {
        int rowCount = getRowCount();
        for( int r = 0; r < rowCount; r++ )
        {
            Column column = _model.getRow( r );
            if ( ! column.isLoaded() ||
                 column.isMarkedForDeletion() ||
                 column.isModified() )
            {
                return( true );
            }
        }
        return( false );
    }

    void newColumn()
    {
        _newColumn( false );
    }

    /**
     * Commits the current edit and validates before opening the wizard. Validation reports to the
     * viewer frame, while the wizard opens over parent. The computed key is pushed into _table
     * first, so the wizard starts from the grid's checkbox state.
     */
    boolean invokePrimaryKeyWizard( Window parent )
    {
        stopCellEditing();
        if ( ! _validateColumns( Support.getViewerFrame() ) )
            return( false );

        _updatePrimaryKeyFromColumns();
        _table.setPrimaryKey( _primaryKey );

        if ( ! _table.isLoaded() )
        {
            // An unsaved table has no database-backed columns. A temporary TableBO is therefore
            // filled from the model so the wizard can list the columns typed so far. If filling it
            // fails, the wizard still opens.
            final TableBO tableBO = new TableBO( _tableBO.getTableSetBO(), _table );
            try
            {
                tableBO.populateTemp( _model );
            }
            catch ( SQLAnyException e )
            {
                // ignore
            }

            final boolean visible = PrimaryKeyWizard.showDialog( parent,
                                                                 tableBO,
                                                                 true );
            if ( ! visible )
                return( false );
        }
        else
        {
            final boolean visible = PrimaryKeyWizard.showDialog( parent,
                                                                 _tableBO,
                                                                 true );
            if ( ! visible )
                return( false );
        }

        return( true );
    }

    /**
     * Returns false, leaving the grid as it is, when validation or any database step fails. Errors
     * have already been shown by then.
     */
    boolean save( JFrame parent )
    {
        stopCellEditing();
        if ( ! _validateColumns( parent ) )
            return( false );

        boolean saved;
        if ( ! _table.isLoaded() )
            saved = _createTable( parent );
        else
            saved = _alterTable( parent );

        if ( saved )
        {
            // repopulate the editor and refresh the table and its index set
            _populate();

            final IndexSetBO indexSetBO = _databaseBO.getIndexSetBO();
            _tableBO.refresh();
            indexSetBO.refresh();
        }

        return( saved );
    }

    void revert( JFrame parent,
                 final boolean confirm )
    {
        stopCellEditing();

        // Returning early when nothing changed means no confirmation prompt is shown for an
        // unmodified grid.
        if ( ! isModified() )
            return;

        int answer;
        if ( confirm )
        {
            answer = Support.showQuestionYesNo(
                               parent,
                               MessageText.format( 
                                    Support.getString("TABLEEDIT_QUES_CONFIRM_REVERT"), 
                                        new Object[] { _tableBO.getDisplayName() } ), 
                               1 );
        }
        else
            answer = 0;
        // Answer 0 is treated as consent. When confirm is false the answer is forced to 0, so the
        // reload happens without asking. cancelCellEditing follows stopCellEditing because a stop
        // can be refused, which would leave an editor open over rows about to be replaced.
        if ( answer == 0 )
        {
            cancelCellEditing();
            _populate();
        }
    }

    void undo()
    {
        if ( ! isEditing() )
            _undoColumns();
    }

    void cut( final JFrame parent )
    {
        if ( isEditing() )
        {
            JTextComponent textComp;
            if ( ( ( textComp = _getCurrentEditorTextComponent() ) != null ) )
                textComp.cut();
        }
        else
        {
            // Rows are deleted only when copying to both clipboards succeeded. A clipboard failure
            // therefore never loses the columns.
            if ( _copyColumns( parent ) )
                _deleteColumns( parent );
        }
    }

    void copy( JFrame parent )
    {
        if ( isEditing() )
        {
            JTextComponent textComp;
            if ( ( ( textComp = _getCurrentEditorTextComponent() ) != null ) )
                textComp.copy();
        }
        else
        {
            _copyColumns( parent );
        }
    }

    void delete( JFrame parent )
    {
        if ( isEditing() )
        {
            JTextComponent textComp;
            if ( ( ( textComp = _getCurrentEditorTextComponent() ) != null ) )
                textComp.replaceSelection( null );
        }
        else
        {
            _deleteColumns( parent );
        }
    }

    void paste( JFrame parent )
    {
        if ( isEditing() )
        {
            JTextComponent textComp;
            if ( ( ( textComp = _getCurrentEditorTextComponent() ) != null ) )
                textComp.paste();
        }
        else
        {
            _pasteColumns( parent );
        }
    }

    /**
     * The source column is duplicated and rebound to this table and database, so the clipboard
     * item is left unchanged. On success index.object receives the new row, which is always the
     * last one because addRow appends. On SQLException an error is shown, false is returned and
     * index is not touched.
     */
    boolean pasteColumn( JFrame parent,
                         ColumnBO columnBO,
                         ObjectRef index )
    {
        Column column = columnBO.getColumn();
        // The name is computed before the row is added. The duplicate check therefore compares
        // only against the columns already in the grid.
        String name = 
            _generateDuplicateColumnName( column.getName() );
        try
        {
            column = column.duplicate();
            column.setDatabase( _table.getDatabase() );
            column.setTable( _table );
            column.setName( name );
            _model.addRow( column );
            index.object = Integer.valueOf( getRowCount() - 1 );
            return( true );
        }
        catch ( SQLException e )
        {
            Support.showSQLException( parent,
                                      e,
                                      Support.getString("ERRM_PASTE_FAILED") );
            return( false );
        }
    }

    void showColumnProperties( JFrame parent )
    {
        showColumnProperties( parent, 0 );
    }

    /**
     * When a cell is being edited, only that row's dialog opens. Otherwise one dialog opens per
     * selected row, in ascending order. The row is repainted only when its dialog reports ok.
     */
    void showColumnProperties( JFrame parent, int startup )
    {
        boolean editing = isEditing();
        // The editing cell is captured before stopCellEditing, because stopping resets the editing
        // row and column to -1. The captured values are needed to resume editing after the dialogs
        // close.
        final int editingRow = getEditingRow();
        final int editingCol = getEditingColumn();

        getSelectedRows();
        stopCellEditing();

        int[] rows;
        if ( editing )
            rows = new int[] { editingRow };
        else
            rows = getSelectedRows();

        for( final int row : rows )
        {
            final Column column = _model.getRow( row );
            final BooleanHolder ok = new BooleanHolder( false );
            ColumnProperties.showDialog( parent, _tableBO, column, startup, ok );
            if ( ok.value )
                _model.fireTableRowsUpdated( row, row );
        }

        if ( editing )
            startCellEditing( editingRow, editingCol );
    }

    void selectAllItems()
    {
        if ( isEditing() )
        {
            JTextComponent textComp;
            if ( ( ( textComp = _getCurrentEditorTextComponent() ) != null ) )
                textComp.selectAll();
        }
        else
        {
            selectAll();
        }
    }

    /**
     * Toggles each row on its own, so a selection of rows 0 and 2 out of 0..3 becomes rows 1 and
     * 3. Nothing happens while a cell is being edited.
     */
    void invertSelectedItems()
    {
        // we don't do anything here if we're editing
        if ( ! isEditing() )
        {
            for ( int i = getRowCount() - 1; i >= 0; i-- )
            {
                if ( isRowSelected( i ) )
                    removeRowSelectionInterval( i, i );
                else
                    addRowSelectionInterval( i, i );
            }
        }
    }

    /**
     * Undo is offered when some selected row is new, modified or marked for deletion. These are
     * the same three cases _undoColumns reverts or removes.
     */
    boolean canUndo()
    {
        if ( isEditing() )
            return( false );

        final int[] rows = getSelectedRows();
        for( final int row : rows )
        {
            Column column = _model.getRow( row );
            if ( ( ! column.isLoaded() ) ||
                 column.isModified() ||
                 column.isMarkedForDeletion() )
            {
                return( true );
            }
        }
        return( false );
    }

    boolean canCopy()
    {
        if ( isEditing() )
        {
            JTextComponent textComp;
            String text;
            return( ( ( textComp = _getCurrentEditorTextComponent() ) != null ) &&
                    ( text = textComp.getSelectedText() ) != null &&
                    text.length() > 0 );
        }
        else
        {
            return( getSelectedRowCount() > 0 );
        }
    }

    /**
     * Outside editing, any selected primary-key row disables cut and delete. An empty selection
     * returns true, because the loop has nothing to reject.
     */
    boolean canCutDelete()
    {
        if ( isEditing() )
        {
            JTextComponent textComp;
            String text;
            return( ( ( textComp = _getCurrentEditorTextComponent() ) != null ) &&
                    ( text = textComp.getSelectedText() ) != null &&
                    text.length() > 0 );
        }
        else
        {
            final int[] rows = getSelectedRows();
            for( final int row : rows )
            {
                if ( _model.getRow( row ).isInPrimaryKey() )
                    return( false );
            }
            return( true );
        }
    }

    /**
     * While a cell is being edited, pasting text needs a string flavor on the system clipboard.
     * Otherwise the viewer clipboard must hold at least one ColumnBO. When the items contain none,
     * control falls through to the final false.
     */
    boolean canPaste()
    {
        Transferable contents;
        if ( isEditing() )
        {
            ClipboardManager c = 
                ClipboardManager.getContents( Toolkit.getDefaultToolkit().getSystemClipboard() );
            return( c != null &&
                    ( contents = c.contents ) != null &&
                    contents.isDataFlavorSupported( DataFlavor.stringFlavor ) );
        }
        else
        {
            ClipboardManager c = 
                ClipboardManager.getContents( Support.getViewerSupport().getClipboard() );
            try
            {
                if ( c != null &&
                     ( contents = c.contents ) != null )
                {
                    // The viewer clipboard is expected to carry a TransferableItems vector. Each
                    // element is checked separately, because the clipboard may mix columns with
                    // other item types.
                    final Vector v = (Vector)contents.getTransferData( 
                        TransferableItems.TransferableItemsFlavor );
                    for( final Enumeration e = v.elements(); e.hasMoreElements(); )
                    {
                        final Transferable t = (Transferable)e.nextElement();
                        if ( t instanceof TransferableSCItem )
                        {
                            if ( ((TransferableSCItem)t).getSCItem() instanceof ColumnBO )
                                return( true );
                        }
                    }
                }
                else
                    return( false );
            }
            catch ( UnsupportedFlavorException e )
            {
                Support.showDetailsError( e,
                                            Support.getString("ERRM_CLIPBOARD_INACCESSIBLE") );
                return( false );
            }
            catch ( IOException e )
            {
                Support.showDetailsError( e,
                                            Support.getString(
                                                          "ERRM_CLIPBOARD_INACCESSIBLE") );
                return( false );
            }
        }
        return( false );
    }

    boolean canShowColumnProperties()
    {
        return( getSelectedRowCount() > 0 );
    }

    /**
     * Editing is stopped first so a pending cell value is committed before rows move. The header
     * is repainted so its sort indicator follows the model's new sort column and direction.
     */
    void sort( final int column, final boolean ascending )
    {
        stopCellEditing();
        _model.sort( column, ascending );
        _header.repaint();
        fireTableEditorSortingChanged( column, ascending );
    }

    /**
     * Goes through the editCellAt override with no triggering event. Success therefore also
     * selects the row and starts the custom editor.
     */
    public boolean startCellEditing( final int row, final int col )
    {
        return( editCellAt( row, col, null ) );
    }

    /**
     * Returns true when no editor exists, as after destroy, so callers can proceed. Otherwise
     * returns whether the editor accepted the value.
     */
    public boolean stopCellEditing()
    {
        if ( _cellEditor == null )
            return( true );
        else
            return( _cellEditor.stopCellEditing() );
    }

    public void cancelCellEditing()
    {
        if ( _cellEditor == null )
            return;
        
        _cellEditor.cancelCellEditing();
    }

    /**
     * The preferred width becomes the text's pixel width plus padding, and the height is kept. For
     * example, text measuring 12 pixels with padding 8 gives a preferred width of 20.
     */
    void overrideEllipsisButtonWidth( final AbstractButton button,
                                       final int padding )
    {
        // size the button to the width of its text plus the given padding
        final FontMetrics metrics =
            button.getFontMetrics( button.getFont() );
        final int textWidth = metrics.stringWidth( button.getText() );
        button.setPreferredSize(
            new Dimension( textWidth + padding,
                           button.getPreferredSize().height ) );
    }

    void addTableEditorCaretListener( final ULTableEditorCaretListener listener )
    {
        _caretListeners.add( listener );
    }

    void removeTableEditorCaretListener( final ULTableEditorCaretListener listener )
    {
        _caretListeners.remove( listener );
    }

    /**
     * Each fire method builds one event object and hands that same object to every registered
     * listener, in registration order.
     */
    protected void fireTableEditorCaretChanged( final int row,
                                                    final int col,
                                                    final CaretEvent caretEvent )
    {
        final ULTableEditorCaretEvent e = 
            new ULTableEditorCaretEvent( this, row, col, caretEvent );
        for( final ULTableEditorCaretListener listener : _caretListeners )
            listener.caretUpdate( e );
    }

    void addTableEditorChangeListener( final ULTableEditorChangeListener listener )
    {
        _changeListeners.add( listener );
    }

    void removeTableEditorChangeListener( final ULTableEditorChangeListener listener )
    {
        _changeListeners.remove( listener );
    }

    protected void fireTableEditorValueChanged( final int row, 
                                                final int col,
                                                final Object value )
    {
        final ULTableEditorChangeEvent e = 
            new ULTableEditorChangeEvent( this, row, col, value );
        for( final ULTableEditorChangeListener listener : _changeListeners )
            listener.valueChanged( e );
    }

    void addTableEditorEditorListener( final ULTableEditorEditorListener listener )
    {
        _editorListeners.add( listener );
    }

    void removeTableEditorEditorListener( final ULTableEditorEditorListener listener )
    {
        _editorListeners.remove( listener );
    }

    protected void fireTableEditorEditingStarted( final int row,
                                                      final int col )
    {
        final ULTableEditorEditorEvent e = 
            new ULTableEditorEditorEvent( this, row, col );
        for( final ULTableEditorEditorListener listener : _editorListeners )
            listener.editingStarted( e );

    }
    protected void fireTableEditorEditingStopped( final int row,
                                                      final int col )
    {
        final ULTableEditorEditorEvent e = 
            new ULTableEditorEditorEvent( this, row, col );
        for( final ULTableEditorEditorListener listener : _editorListeners )
            listener.editingStopped( e );

    }
    protected void fireTableEditorEditingCanceled( final int row,
                                                   final int col )
    {
        final ULTableEditorEditorEvent e = 
            new ULTableEditorEditorEvent( this, row, col );
        for( final ULTableEditorEditorListener listener : _editorListeners )
            listener.editingCanceled( e );
    }

    void addTableEditorPopupListener( final ULTableEditorPopupListener listener )
    {
        _popupListeners.add( listener );
    }

    void removeTableEditorPopupListener( final ULTableEditorPopupListener listener )
    {
        _popupListeners.remove( listener );
    }

    protected void fireTableEditorPopupMenuRequested( final int row,
                                                      final int col,
                                                      final MouseEvent mouseEvent )
    {
        final ULTableEditorPopupEvent e = 
            new ULTableEditorPopupEvent( this, row, col, mouseEvent );
        for( final ULTableEditorPopupListener listener : _popupListeners )
            listener.popupMenuRequested( e );
    }

    void addTableEditorHeaderListener( final ULTableEditorHeaderListener listener )
    {
        _headerListeners.add( listener );
    }

    void removeTableEditorHeaderListener( final ULTableEditorHeaderListener listener )
    {
        _headerListeners.remove( listener );
    }

    /**
     * widths is normally the live _mouseReleasedWidths array, so listeners receive all nine
     * current preferred widths rather than just the column that changed.
     */
    protected void fireTableEditorColumnWidthsChanged( final int[] widths )
    {
        final ULTableEditorHeaderEvent e = 
            new ULTableEditorHeaderEvent( this, widths );
        for( final ULTableEditorHeaderListener listener : _headerListeners )
            listener.columnWidthsChanged( e );
    }

    protected void fireTableEditorSortingChanged( final int column,
                                                  final boolean ascending )
    {
        final ULTableEditorHeaderEvent e = 
            new ULTableEditorHeaderEvent( this,
                                            column,
                                            ascending );
        for( final ULTableEditorHeaderListener listener : _headerListeners )
            listener.sortingChanged( e );
    }

    //----------------------------------------------------------------------
    // Overrides of JTable
    //----------------------------------------------------------------------

    @Override
    public void setEnabled( boolean enabled )
    {
        // _header is null before _init assigns it and after destroy, so the header is only enabled
        // or disabled when it exists.
        super.setEnabled( enabled );
        if ( _header != null ) 
            _header.setEnabled( enabled );
    }
    
    @Override
    public boolean editCellAt( final int row, 
                               final int col, 
                               final EventObject e )
    {
        // Custom editing starts only if the standard JTable editing succeeded and an editor
        // exists. The row is then selected so the selection follows the edited cell. Every
        // failure, including a non-editable cell, beeps and returns false.
        if ( super.editCellAt( row, col, e ) &&
             _cellEditor != null )
        {
            setRowSelectionInterval( row, row );
            return( _cellEditor.startCellEditing( row, col ) );
        }
        else
        {
            Toolkit.getDefaultToolkit().beep();
            return( false );
        }
    }
    
    /**
     * JTable and its header consult this sorter. Returning the proxy keeps sorting inside the
     * model while the header still shows sort state.
     */
    @Override
    public RowSorter getRowSorter()
    {
        return _fakeRowSorter;
    }

    //----------------------------------------------------------------------
    // Implementation of MouseListener
    //----------------------------------------------------------------------

    @Override
    public void mousePressed( final MouseEvent e )
    {
        // A disabled editor ignores all mouse input. The popup trigger is checked on both press
        // and release, because platforms differ in which of these events is the trigger.
        if ( ! isEnabled() )
            return;
        final Object o = e.getSource();
        if ( o == this || o == _scrollPane || o == _rowHeader )
        {
            if ( e.isPopupTrigger() )
                _handlePopupTrigger( e );
        }
        else if ( o == _header )
        {
            // Snapshots the widths before a possible drag of a column border. They are compared
            // again on release or click.
            for( int i=0; i < _mousePressedWidths.length; i++ )
            {
                _mousePressedWidths[i] = 
                    _columnModel.getColumn( i ).getPreferredWidth();
            }
            _mousePressedColumn = 
                _columnModel.getColumnIndexAtX( e.getX() );
        }
    }

    @Override
    public void mouseReleased( final MouseEvent e )
    {
        if ( ! isEnabled() )
            return;
        final Object o = e.getSource();
        if ( o == this || o == _scrollPane || o == _rowHeader )
        {
            if ( e.isPopupTrigger() )
                _handlePopupTrigger( e );
            else if ( o == _scrollPane )
            {
                // A release on the empty scroll-pane area, below the rows, commits any edit and
                // deselects everything.
                stopCellEditing();
                clearSelection();
            }
        }
        // check if the listener was on the column header
        else if ( o == _header )
        {
            for( int i=0; i < _mouseReleasedWidths.length; i++ )
            {
                _mouseReleasedWidths[i] = 
                    _columnModel.getColumn( i ).getPreferredWidth();
            }
            // Listeners hear about widths only when at least one of the nine widths differs from
            // the pressed snapshot. A plain header click that resizes nothing fires nothing.
            if ( ! Arrays.equals( _mousePressedWidths, _mouseReleasedWidths ) )
            {
                fireTableEditorColumnWidthsChanged( _mouseReleasedWidths );
            }
        }
    }

    @Override
    public void mouseClicked( final MouseEvent e )
    {
        if ( ! isEnabled() )
            return;
        final Object o = e.getSource();
        // Repeats the release-time width comparison for header clicks, against the same pressed
        // snapshot.
        if ( o == _header )
        {
            for( int i=0; i < _mouseReleasedWidths.length; i++ )
            {
                _mouseReleasedWidths[i] = 
                    _columnModel.getColumn( i ).getPreferredWidth();
            }
            if ( ! Arrays.equals( _mousePressedWidths, _mouseReleasedWidths ) )
            {
                fireTableEditorColumnWidthsChanged( _mouseReleasedWidths );
            }
        }
    }

    @Override
    public void mouseEntered( MouseEvent e )
    {
        ;
    }

    @Override
    public void mouseExited( final MouseEvent e )
    {
        ;
    }

    //======================================================================
    // PRIVATE METHODS
    //======================================================================

    private void _populate()
    {
        // A new table starts with exactly one blank row, flagged as a primary-key column that does
        // not allow nulls. The key column list starts empty and is filled from checkboxes later.
        if ( ! _table.isLoaded() )
        {
            _model.setDataVector( new Vector<Column>() );
            _newColumn( true );
            try
            {
                _primaryKey = _table.getPrimaryKey( true );
                _primaryKeyColumns = new ArrayList<IndexColumn>();
            }
            catch( SQLException e )
            {
                // ignore
            }
        }
        else
        {
            try
            {
                _primaryKey = _table.getPrimaryKey( true );
                if ( _primaryKey != null )
                    _primaryKeyColumns = _primaryKey.getColumns( true );
                else
                    _primaryKeyColumns = new ArrayList<IndexColumn>();
                // The table and each loaded column start a modify baseline here. isModified,
                // cancelModify and doModify later compare against or act on this baseline. If
                // loading fails, the error is shown and the rows already in the model stay.
                _model.setDataVector( new Vector<Column>( _table.getColumns( true ) ) );
                _table.beginModify();
                for( int c = 0, count = getRowCount(); c < count; c++ )
                    _model.getRow( c ).beginModify();
            }
            catch ( SQLException e )
            {
                Support.showSQLException( e,
                                            Support.getString(
                                                         "COLUMN_ERRM_LOAD_SET_FAILED") );
            }
        }
    }

    /**
     * Right-clicking an unselected row selects only that row. Right-clicking a row that is already
     * selected keeps a multi-row selection, so the menu acts on all of it. Right-clicking the
     * empty pane area clears the selection. row and col are -1 when no cell lies under the point,
     * and listeners receive them as they are.
     */
    private void _handlePopupTrigger( final MouseEvent e )
    {
        final Object o = e.getSource();
        final Point p = e.getPoint();
        final int row = rowAtPoint( p );
        final int col = columnAtPoint( p );
        if ( o == this || o == _rowHeader )
        {
            stopCellEditing();
            if ( row != -1 && ! isRowSelected( row ) )
                setRowSelectionInterval( row, row );
        }
        else if ( o == _scrollPane )
        {
            stopCellEditing();
            clearSelection();
        }
        fireTableEditorPopupMenuRequested( row, col, e );
    }

    /**
     * Key columns are created not-null and other columns nullable. The new row is appended,
     * selected and put into editing on column 1, the name cell.
     */
    private void _newColumn( final boolean inPrimaryKey )
    {
        stopCellEditing();
        final Column column = new Column( _database, _table );
        column.setInPrimaryKey( inPrimaryKey );
        column.setNullAllowed( ! inPrimaryKey );
        _model.addRow( column );
        final int newRow = getRowCount() - 1;
        requestFocusInWindow();
        setRowSelectionInterval( newRow, newRow );
        // if the editor is not showing, invokeLater the editing start, 
        // otherwise, invoke it directly.
        if ( SwingUtilities.getAncestorOfClass( Window.class, this ) == null )
        {
            SwingUtilities.invokeLater( new Runnable() 
            {
                public void run()
                {
                    startCellEditing( newRow, 1 );
                }
            } );
        }
        else
            startCellEditing( newRow, 1 );
    }

    /**
     * Walks bottom-up so that removing a blank row does not shift rows not yet visited. A row
     * counts as blank only when its name, data type and value are all null or empty.
     */
    private boolean _validateColumns( JFrame parent )
    {
        boolean hasPrimaryKey = false;
        // get rid of any empty columns
        for( int r = getRowCount() - 1; r >= 0; r-- )
        {
            final Column column = _model.getRow( r );
            String text;
            if ( ( ( text = column.getName() ) == null || text.length() <= 0 ) && 
                 ( ( text = column.getDataType() ) == null || text.length() <= 0 ) &&
                 ( ( text = column.getValue() ) == null || text.length() <= 0 ) )
            {
                _model.removeRow( r );
            }
        }
        final int rowCount = getRowCount();
        // Every row was blank. A fresh key row is added so the user has something to fill in.
        if ( rowCount == 0 )
        {
            Support.showError(
                               parent,
                               Support.getString("TABLE_ERRM_NO_COLUMNS") );
            _newColumn( true );
            return( false );
        }
        // Rows marked for deletion are skipped, so their names may repeat. Names are compared with
        // exact, case-sensitive String equality. The first error focuses the offending cell and
        // stops validation.
        final HashSet<String> set = new HashSet<String>();
        for( int r = 0; r < rowCount; r++ )
        {
            final Column column = _model.getRow( r );
            if ( ! column.isMarkedForDeletion() )
            {
                String text;
                if ( ( text = column.getName() ) == null || text.length() == 0 )
                {
                    _handleUserError( parent,
                                      r,
                                      1,
                                      Support.getString(
                                                     "COLUMN_ERRM_NAME_EMPTY") );
                    return( false );
                }
                else if ( set.contains( text ) )
                {
                    _handleUserError( parent,
                                      r,
                                      1,
                                      Support.getString(
                                                     "COLUMN_ERRM_NAME_EXISTS") );
                    return( false );
                }
                set.add( text );
                if ( ( text = column.getDataType() ) == null || text.length() == 0 )
                {
                    _handleUserError( parent,
                                      r,
                                      3,
                                      Support.getString(
                                                     "COLUMN_ERRM_DATATYPE_EMPTY") );
                    return( false );
                }
                else if ( ! _builtinTypes.isBuiltinType( text ) )
                {
                    _handleUserError( parent,
                                      r,
                                      3,
                                      Support.getString(
                                                     "COLUMN_ERRM_DATATYPE_INVALID") );
                    return( false );
                }
                else if ( _builtinTypes.isBuiltinType( text ) &&
                          _builtinTypes.hasSize( text ) )
                {
                    // Sized types need a non-zero size, and scaled types need a scale no larger
                    // than that size. For example, size 10 with scale 12 fails on cell 5, while
                    // size 10 with scale 2 passes.
                    final short size = column.getSize();
                    if ( size == 0 )
                    {
                        _handleUserError( parent,
                                          r,
                                          4,
                                          Support.getString(
                                                        "ERRM_DATATYPE_SIZE_INVALID") );
                        return( false );
                    }
                    else if ( _builtinTypes.hasScale( text ) )
                    {
                        if ( column.getScale() > size )
                        {
                            _handleUserError( parent,
                                              r,
                                              5,
                                              Support.getString(
                                                      "ERRM_DATATYPE_SCALE_INVALID") );
                            return( false );
                        }
                    }
                }
                if ( column.isInPrimaryKey() )
                    hasPrimaryKey = true;
            }
        }
        // A loaded table fails when no live row is checked and the key column list is also empty.
        // An unsaved table passes this check even without key columns.
        if ( ! hasPrimaryKey && 
             _table.isLoaded() && 
             _primaryKeyColumns.size() == 0 )
        {
            Support.showError( parent,
                                 Support.getString("PKEY_ERRM_NO_PRIMARY_KEY") );
            return( false );
        }
        return( true );
    }

    /**
     * Selects the row and opens the offending cell for editing before the message appears, so the
     * user returns straight to the cell to fix.
     */
    private void _handleUserError( JFrame parent, 
                                   int row, 
                                   int col,
                                   String text )
    {
        requestFocusInWindow();
        setRowSelectionInterval( row, row );
        startCellEditing( row, col );
        Support.showError( parent, text );
    }

    /**
     * Computes the key from the checkboxes and copies the model rows into the table. The wizard
     * then shows the unsaved table. Cancelling the wizard returns false before anything is
     * created. Only the table creation itself can raise the SQLException handled below.
     */
    private boolean _createTable( JFrame parent )
    {
        _updatePrimaryKeyFromColumns();
        try
        {
            _table.setColumns( new ArrayList<Column>( _model.getDataVector() ) );
            _table.setPrimaryKey( _primaryKey );

            final TableBO tableBO = new TableBO( _tableBO.getTableSetBO(), _table );
            try
            {
                tableBO.populateTemp( _model );
            }
            catch ( SQLAnyException e )
            {
                // ignore
            }

            final boolean visible = PrimaryKeyWizard.showDialog( parent,
                                                                 tableBO,
                                                                 true );
            if ( ! visible )
                return( false );
            _table.create();
            return( true );
        }
        catch ( SQLException e )
        {
            Support.showSQLException( parent,
                                      e,
                                      Support.getString(
                                                   "TABLE_ERRM_CREATE_FAILED") );
            return( false );
        }
    }

    /**
     * The steps run in order, and the first failure stops the rest. Steps that already completed
     * are not reversed by this method, so the database may hold a partly applied change when false
     * is returned.
     */
    private boolean _alterTable( JFrame parent )
    {
        _updatePrimaryKeyFromColumns();
        // With the key cleared, doModify drops it by rebuilding the table (only while the table is
        // empty), before any column is touched.
        if ( _mustDropPrimaryKey() )
        {
            try
            {
                _table.setPrimaryKey( null );
                _table.doModify();
            }
            catch ( SQLException e )
            {
                Support.showSQLException( parent,
                                            e,
                                            Support.getString(
                                                         "TABLE_ERRM_DELETE_PKEY_FAILED") );
                return( false );
            }
        }
        // Drops run before alters, and alters before creates. The short-circuiting && means a
        // failed drop skips every alter and create.
        if ( _dropColumns( parent ) && 
             _alterColumns( parent ) &&
             _createColumns( parent ) )
        {
            try
            {
                // Reads the key again with the same argument _populate uses, then starts a new
                // table baseline. The following doModify then applies only the key change against
                // the post-column state.
                _table.getPrimaryKey( true );
                _table.beginModify();
            }
            catch ( SQLException e )
            {
                Support.showSQLException( parent,
                                            e,
                                            Support.getString(
                                                         "COLUMN_ERRM_LOAD_SET_FAILED") );
                return( false );
            }
            try
            {
                _table.setPrimaryKey( _primaryKey );
                _table.doModify();
                return( true );
            }
            catch ( SQLException e )
            {
                Support.showSQLException( parent,
                                              e,
                                              Support.getString(
                                                      "TABLE_ERRM_CREATE_PKEY_FAILED") );
            }
        }
        return( false );
    }

    private void _updatePrimaryKeyFromColumns()
    {
        // these primary key columns are either for the current primary key 
        // index (if it exists) or columns to build a new primary key index 
        // (if none exists). For each column in the model:
        //    * either the column is checked (and it may not have been previously)
        //    * or it is unchecked (and it may have been previously)
        //    * or it has been renamed
        //    * or it has been deleted

        Index newPrimaryKey = new Index( _database );
        // A fresh primary-key Index for this table is built on every call. Only the maximum hash
        // size is carried over from the previous key.
        newPrimaryKey.setTableName( _table.getName() );

        newPrimaryKey.setIndexType( Index.TYPE_PRIMARY_KEY );

        // copy the hash size if we already have a primary key index
        if ( _primaryKey != null )
            newPrimaryKey.setMaxHashSize( _primaryKey.getMaxHashSize() );

        // Go through all the columns in the model. We'll add or remove columns 
        // from the primary key index accordingly.
        for ( final Column column : _model.getDataVector() )
        {
            // getCachedName is compared against each entry's getOldName. Entries keep the name
            // they had since their last resetOldName, so a renamed column is still found under its
            // earlier name.
            String newName = column.getName();
            String oldName = column.getCachedName();

            if ( column.isInPrimaryKey() && ! column.isMarkedForDeletion() )
            {
                boolean ok = false;
                // if the name hasn't changed it is easy - we either have to add the
                // column (because this is the first time it has been checked in
                // the primary key) or we do not (because its already in the
                // primary key)
                if ( newName.equals( oldName ) )
                {
                    for( final IndexColumn c: _primaryKeyColumns )
                    {
                        if ( newName.equals( c.getOldName() ) )
                        {
                            ok = true;
                            break;
                        }
                    }
                    if ( ! ok )
                    {
                        // we haven't been checked before
                        IndexColumn c = new IndexColumn( _database,
                                                         newPrimaryKey );
                        c.setName(  newName );
                        c.setAscending( true );
                        _primaryKeyColumns.add( c );
                    }
                }
                // The name of the column has changed, so we handle the renaming.
                else
                {
                    // A renamed checked column renames its existing entry in place. For example,
                    // with an entry for id and a column renamed to key_id, the entry is found
                    // under id and renamed to key_id. If no entry exists, one is made under the
                    // old name and then renamed.
                    for( final IndexColumn c: _primaryKeyColumns )
                    {
                        if ( oldName.equals( c.getOldName() ) )
                        {
                            c.rename( newName );
                            ok = true;
                            break;
                        }
                    }
                    if ( ! ok )
                    {
                        // the name was changed and the column hasn't been
                        // checked before, so add the column to the index under 
                        // its old name and rename it to the new name.
                        IndexColumn c = new IndexColumn( _database,
                                                         newPrimaryKey );
                        c.setName( oldName );  
                        c.rename( newName );
                        c.setAscending( true );
                        _primaryKeyColumns.add( c );
                    }
                }
            }
            else
            {
                // An unchecked or deleted column drops at most one entry, the one matching its
                // cached name. If no entry matches, the list stays as it is.
                final int count = _primaryKeyColumns.size();
                for( int c = 0; c < count; c++ )
                {
                    if ( oldName.equals( _primaryKeyColumns.get( c ).getOldName() ) )
                    {
                        _primaryKeyColumns.remove( c );
                        break;
                    }
                }
            }
        }

        // clear the name change flags
        for( final IndexColumn column: _primaryKeyColumns )
            column.resetOldName();

        if ( ! _table.isLoaded() )
        {
            // a new table always gets a primary key index, even when no 
            // columns are checked
            newPrimaryKey.setColumns( _primaryKeyColumns );
        }
        else if ( _primaryKeyColumns.size() == 0 )
        {
            // the table is loaded and has no primary key columns: 
            // no primary key index
            newPrimaryKey = null;
        }
        else
        {
            newPrimaryKey.setColumns( _primaryKeyColumns );
        }

        // For a loaded table whose key list is empty, _primaryKey becomes null. For an unsaved
        // table it is always a key index, possibly with no columns.
        _primaryKey = newPrimaryKey;
    }
    
    /**
     * Each row is flagged when its name equals some entry's getName, compared case-sensitively.
     * Only rows whose flag actually changes are repainted.
     */
    private void _updateColumnsFromPrimaryKey()
    {
        for( int r = 0, rows = getRowCount(); r < rows; r++ )
        {
            final Column column = _model.getRow( r );
            final String name = column.getName();
            final boolean wasInPrimaryKey = column.isInPrimaryKey();
            boolean isInPrimaryKey = false;
            final Iterator<IndexColumn> iter = _primaryKeyColumns.iterator();
            while( iter.hasNext() )
            {
                final IndexColumn c = iter.next();
                if ( name.equals( c.getName() ) )
                {
                    isInPrimaryKey = true;
                    break;
                }
            }
            if ( isInPrimaryKey != wasInPrimaryKey )
            {
                column.setInPrimaryKey( isInPrimaryKey );
                _model.fireTableRowsUpdated( r, r );
            }
        }
    }

    /**
     * Returns true as soon as one row needs it: a loaded, modified column whose change requires
     * dropping the key, or a key column marked for deletion. New columns never trigger it.
     */
    private boolean _mustDropPrimaryKey()
    {
        // we need to drop the primary key if
        // 1) One of the columns has been modified whose type is no longer
        //    compatible. 
        // 2) We are dropping a column that is in the primary key
        final int rows = getRowCount();
        for( int r = 0; r < rows; r++ )
        {
            final Column column = _model.getRow( r );
            if ( ( column.isLoaded() && 
                   column.isModified() && 
                   column.mustDropPrimaryKeyToModify() ) ||
                 ( column.isMarkedForDeletion() && 
                   column.isInPrimaryKey() ) )
            {
                return( true );
            }
        }
        return( false );
    }

    private boolean _dropColumns( JFrame parent )
    {
        // Walks bottom-up because removeRow shifts later rows. A failed delete selects that row
        // and stops. Columns deleted before the failure stay removed from both the grid and the
        // database.
        for( int r = getRowCount() - 1; r >= 0; r-- )
        {
            Column column = _model.getRow( r );
            if ( column.isMarkedForDeletion() )
            {
                try
                {
                    column.delete();
                    _model.removeRow( r );
                }
                catch ( SQLException e )
                {
                    requestFocusInWindow();
                    setRowSelectionInterval( r, r );
                    Support.showSQLException( parent,
                                                e,
                                                MessageText.format( 
                                                      Support.getString(
                                                               "COLUMN_ERRM_DELETE_FAILED"),
                                                          new Object[] { 
                                                            column.getName()
                                                          } ) );
                    return( false );
                }
            }
        }
        return( true );
    }

    private boolean _alterColumns( JFrame parent )
    {
        // Only loaded, modified columns are altered. No rows are removed here, so a top-down walk
        // over a fixed count is used.
        for( int r = 0, count = getRowCount(); r < count; r++ )
        {
            Column column = _model.getRow( r );
            if ( column.isLoaded() && column.isModified() )
            {
                try
                {
                    column.doModify();
                }
                catch ( SQLException e )
                {
                    requestFocusInWindow();
                    setRowSelectionInterval( r, r );
                    Support.showSQLException( parent,
                                                e,
                                                MessageText.format( 
                                                    Support.getString(
                                                               "COLUMN_ERRM_MODIFY_FAILED"),
                                                    new Object[] { 
                                                        column.getName() 
                                                    } ) );
                    return( false );
                }
            }
        }
        return( true );
    }

    private boolean _createColumns( JFrame parent )
    {
        for( int r = 0, count = getRowCount(); r < count; r++ )
        {
            Column column = _model.getRow( r );
            if ( ! column.isLoaded() )
            {
                try
                {
                    // beginModify right after create turns the new column's current state into its
                    // baseline. Later edits to it are then treated as modifications, not as a new
                    // column.
                    column.create();
                    column.beginModify();
                }
                catch ( SQLException e )
                {
                    requestFocusInWindow();
                    setRowSelectionInterval( r, r );
                    Support.showSQLException( parent,
                                                e,
                                                MessageText.format( 
                                                     Support.getString(
                                                               "COLUMN_ERRM_CREATE_FAILED"),
                                                          new Object[] { 
                                                            column.getName() 
                                                          } ) );
                    return( false );
                }
            }
        }
        return( true );
    }

    private JTextComponent _getCurrentEditorTextComponent()
    {
        return( _cellEditor != null ? _cellEditor.getTextComponent()
                                      : null );
    }

    /**
     * Walks the selection bottom-up because new rows are removed, which would shift the rows above
     * them. A loaded column marked for deletion is unmarked. A loaded modified column is restored
     * through cancelModify. Either way beginModify then restarts its baseline.
     */
    private boolean _undoColumns()
    {
        final int[] selectedRows = getSelectedRows();
        for( int i = selectedRows.length - 1; i >= 0; i-- )
        {
            final int index = selectedRows[i];
            final Column column = _model.getRow( index );
            if ( column.isLoaded() )
            {
                if ( column.isMarkedForDeletion() )
                {
                    column.setMarkedForDeletion( false );
                    column.beginModify();
                    _model.fireTableRowsUpdated( index, index );
                }
                else if ( column.isModified() )
                {
                    column.cancelModify();
                    column.beginModify();
                    _model.fireTableRowsUpdated( index, index );
                }
            }
            else
            {
                _model.removeRow( index );
            }
        }
        return( true );
    }

    /**
     * Duplicates are placed on the clipboard, so later edits in the grid do not change what was
     * copied. The viewer clipboard gets ColumnBO items for pasting back into an editor. The system
     * clipboard gets the concatenated item scripts as text. If the first set fails, the system
     * clipboard is left untouched.
     */
    private boolean _copyColumns( JFrame parent )
    {
        final int[] selectedRows = getSelectedRows();
        final TransferableItems viewItems = new TransferableItems();
        final StringBuilder systemBuffer = new StringBuilder( 512 );
        try
        {
            for( final int row : selectedRows )
            {
                Column column = _model.getRow( row );
                column = column.duplicate();
                column.setDatabase( _table.getDatabase() );
                column.setTable( _table );
                final ColumnBO columnBO = new ColumnBO( _tableBO, column );
                viewItems.addTransferable( new TransferableSCItem( columnBO ) );
                systemBuffer.append( columnBO.getItemScript() );
            }
            if ( ! ClipboardManager.setContents(
                                        Support.getViewerSupport().getClipboard(),
                                        viewItems,
                                        null ) )
            {
                Support.showError( parent,
                                     Support.getString(
                                                  "ERRM_CLIPBOARD_INACCESSIBLE") );
                return( false );
            }

            final StringSelection systemSelection = 
                new StringSelection( systemBuffer.toString() );
            if ( ! ClipboardManager.setContents(
                                        Toolkit.getDefaultToolkit().getSystemClipboard(),
                                        systemSelection,
                                        systemSelection ) )
            {
                Support.showError( parent,
                                     Support.getString(
                                                  "ERRM_CLIPBOARD_INACCESSIBLE") );
                return( false );
            }
            return( true );
        }
        catch ( SQLException e )
        {
            Support.showDetailsError( parent,
                                        e,
                                        Support.getString( "ERRM_COPY_FAILED") );
            return( false );
        }
    }

    private boolean _deleteColumns( JFrame parent )
    {
        final int[] selectedRows = getSelectedRows();

        // For a loaded table, the deletion is refused only when every loaded row is selected; new
        // rows do not count. For example, with three loaded rows and one new row, selecting the
        // three loaded rows is refused.
        if ( _table.isLoaded() )
        {
            boolean all = true;
            for ( int r = 0, count = getRowCount(); r < count; r++ )
            {
                Column column = _model.getRow( r );
                if ( column.isLoaded() && ! isRowSelected( r ) )
                {
                    all = false;
                    break;
                }
            }
            if ( all )
            {
                Support.showError( parent,
                                     Support.getString(
                                             "TABLE_ERRM_CANT_DELETE_ALL_EXISTING_COLUMNS") );
                return( false );
            }
        }
        else
        {
            // For an unsaved table, selecting every row is refused. With zero rows and nothing
            // selected, the counts are both 0, so the error also appears.
            if ( selectedRows.length == getRowCount() )
            {
                Support.showError( parent,
                                     Support.getString(
                                                  "TABLE_ERRM_NO_COLUMNS") );
                return( false );
            }
        }

        // Walks bottom-up because new rows are removed. Loaded columns lose their pending edits
        // and are only marked for deletion. They stay visible, and undo can restore them until the
        // next save.
        for( int i = selectedRows.length - 1; i >= 0; i-- )
        {
            int row = selectedRows[i];
            final Column column = _model.getRow( row );
            if ( column.isLoaded() )
            {
                column.cancelModify();
                column.setMarkedForDeletion( true );
                _model.fireTableRowsUpdated( row, row );
            }
            else
            {
                _model.removeRow( row );
            }
        }
        return( true );
    }

    /**
     * Returns false without a message when the viewer clipboard is empty. Items that are not
     * ColumnBO are skipped. Successfully pasted rows become the new selection.
     */
    private boolean _pasteColumns( JFrame parent )
    {
        final ClipboardManager c = 
            ClipboardManager.getContents( Support.getViewerSupport().getClipboard() );
        Transferable contents;
        if ( c != null && 
             ( contents = c.contents ) != null )
        {
            final ArrayList<Integer> rows = new ArrayList<Integer>();
            final ObjectRef index = new ObjectRef();
            try
            {
                final Vector v = (Vector) contents.getTransferData( 
                    TransferableItems.TransferableItemsFlavor );
                for( final Enumeration e = v.elements(); e.hasMoreElements(); )
                {
                    final Transferable t = (Transferable)e.nextElement();
                    if ( ! ( t instanceof TransferableSCItem ) )
                        continue;
                    final SCItem item = ((TransferableSCItem)t).getSCItem();
                    if ( ! ( item instanceof ColumnBO ) )
                        continue;
                    final ColumnBO columnBO = (ColumnBO) item;
                    index.object = null;
                    if ( pasteColumn( parent, columnBO, index ) &&
                         index.object != null )
                    {
                        rows.add( (Integer)index.object );
                    }
                }
            }
            catch ( UnsupportedFlavorException e )
            {
                Support.showDetailsError( e,
                                            Support.getString("ERRM_PASTE_FAILED") );
                return( false );
            }
            catch ( IOException e )
            {
                Support.showDetailsError( e,
                                            Support.getString("ERRM_PASTE_FAILED") );
                return( false );
            }
            clearSelection();
            for( final Integer i : rows )
                addRowSelectionInterval( i, i );
            return( true );
        }
        else
            return( false );
    }

    /**
     * Returns null for a null or empty name. Writing S for the localized copy suffix: a trailing S
     * or S_n, matched case-insensitively, is stripped first, so copying idS_2 works from the base
     * id. The result is id if no row is named id, else idS if that is free, else idS_(highest n +
     * 1). With id, idS and idS_4 present, the result is idS_5; with only id and idS, it is idS_1.
     */
    private String _generateDuplicateColumnName( final String oldColumnName )
    {
        if ( oldColumnName == null || oldColumnName.length() == 0 )
            return( null );

        boolean noSuffixExists = false;
        boolean singleSuffixExists = false;
        int highestSuffix = 0;

        Matcher matcher = REGEX_SUFFIX.matcher( oldColumnName );
        String baseName;
        if ( matcher.find() )
        {
            baseName = oldColumnName.substring( 0, matcher.start() );
        }
        else
            baseName = oldColumnName;

        final String prefix = baseName + Support.getString("SUBT_COPY_SUFFIX");
        final int prefixLen = prefix.length();
        String name;
        for ( int c = 0, count = getRowCount(); c < count; c++ )
        {
            name = _model.getRow( c ).getName();
            if ( name != null )
            {
                // Exact base and prefix names are matched case-sensitively. Numbered names match
                // the prefix ignoring case and need at least one character after the underscore. A
                // suffix that does not parse as an int is skipped.
                if ( name.equals( baseName ) )
                    noSuffixExists = true;
                else if ( name.equals( prefix ) )
                    singleSuffixExists = true;
                else if ( name.length() >= prefixLen + 2 &&
                          name.regionMatches( true, 0, prefix, 0, prefixLen ) &&
                          name.charAt( prefixLen ) == '_' )
                {
                    try
                    {
                        highestSuffix = 
                            Math.max( highestSuffix, 
                                      Integer.parseInt( name.substring( prefixLen + 1 /*_*/ ) ) );
                    }
                    catch ( NumberFormatException e )
                    {
                        // ignore
                    }
                }
            }
        }

        if ( ! noSuffixExists )
            return( baseName );
        else if ( ! singleSuffixExists )
            return( prefix );
        else
            return( prefix + '_' + String.valueOf( highestSuffix + 1 ) );
    }

    //======================================================================
    // INNER CLASSES
    //======================================================================

    // We want all our sorting to be done in the tableModel and not by a
    // JTable row sorter.  By overriding the getRowSorter() method in 
    // ULTableEditor to return this object, the JTableHeader Swing UI uses 
    // this object, which hands sorting off to our tableModel.
    //

    protected class FakeRowSorter extends DefaultRowSorter
    {
        // JTableHeader calls this when the user clicks the header.  All we 
        // really need here is to hand the job off to our tableModel.
        //
        @Override
        public void toggleSortOrder( int column )
        {
            // handle the same column being clicked twice in a row
            boolean ascending = true;
            // Clicking the current sort column flips its direction. Clicking any other column
            // starts ascending.
            if ( _model.getSortColumn() == column )
                ascending = !_model.isAscending();

            // Goes through the editor's sort, so editing stops, the header repaints and header
            // listeners are told, as with a programmatic sort.
            ULTableEditor.this.sort( column, ascending );    
        }

        // Since the row sorter is just proxying for our tableModel
        // then we just return the given row whenever asked for 
        // conversion to/from the model.
        //

        @Override
        public int convertRowIndexToModel( int index )
        {
            // The model itself is reordered when sorting, so view and model rows are always the
            // same index.
            return( index );    
        }

        @Override
        public int convertRowIndexToView( int index )
        {
            return( index );    
        }

        @Override
        public int getViewRowCount()
        {
            // rows are never filtered, so the view has all the model's rows
            return( _model.getRowCount() );
        }

        @Override
        public List getSortKeys()
        {
            // The JTableHeader UI is wired to EVERY column and calls 
            // getSortKeys() on the row sorter for all columns.  We use
            // the tableModel to track sorting - sorting by column index.
            // This means sorting is always one column at a time.
            // So, we need to return a List that indicates only the
            // column that is designated by our model.
            // When our model returns column -1, we return column 0 
            // as unsorted.
            //
            final int sortColumn = _model.getSortColumn(); 
            // The list always holds exactly one key. When the model reports no sort column (-1),
            // column 0 is reported as unsorted, so the header shows no sort indicator.
            return Collections.singletonList( ( sortColumn == -1 ) ? new SortKey( 0, SortOrder.UNSORTED ) :
                                                                     new SortKey( sortColumn, 
                                                                                  _model.isAscending() ? 
                                                                                          SortOrder.ASCENDING :
                                                                                          SortOrder.DESCENDING ) );
        }
    }
}
