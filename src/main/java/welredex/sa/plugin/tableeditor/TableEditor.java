package welredex.sa.plugin.tableeditor;

import com.sybase.central.SCItem;
import com.sybase.central.viewer.TransferableItems;
import com.sybase.central.viewer.TransferableSCItem;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.util.ClipboardManager;
import com.sybase.util.SybRowHeader;

import welredex.sa.SABuiltinType;
import welredex.sa.SABuiltinTypes;
import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SADatabaseOption;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAIndexColumn;
import welredex.sa.SATable;
import welredex.sa.SAUtils;
import welredex.sa.plugin.ColumnI;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TableSetTC;
import welredex.sa.plugin.TableTC;
import welredex.sa.plugin.properties.ColumnProperties;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

/**
 * A class to edit a table.
 */
public class TableEditor extends JTable implements MouseListener
{
	//
	// Listeners and component change tracking
	//
	
	/** List of listeners. */
	protected EventListenerList _listeners = new EventListenerList();
	
	/** Used to track column resizes. */
	protected int[]
		_mousePressedWidths = new int[12],
		_mouseReleasedWidths = new int[12];
	
	protected int
		_mousePressedColumn,
		_mouseReleasedColumn;
	
	
	//
	// Variables
	//
	
	/** The table technology component. */
	protected TableTC _tableTC;
	
	/** True if editable. */
	protected boolean _isEditable;
	
	/** The edited table. */
	protected SATable _table;
	
	/** The table's database. */
	protected SADatabase _database;
	
	/** The builtin types. */
	protected SABuiltinTypes _builtinTypes;
	
	/** The primary key. */
	protected SAIndex _primaryKey;
	
	/** The table scroll pane. */
	protected JScrollPane _scrollPane;
	
	/** The table header. */
	protected JTableHeader _header;
	
	/** The table header renderer. */
	protected TableEditorTableHeaderRenderer _headerRenderer;
	
	/** The row header. */
	protected SybRowHeader _rowHeader;
	
	/** The model. */
	protected TableEditorTableModel _model;
	
	/** A fake row sorter so we can use the standard sorting mechanisms. */
	protected RowSorter _fakeRowSorter;
	
	/** The column model. */
	protected TableColumnModel _columnModel;
	
	/** The cell renderer. */
	protected TableEditorTableCellRenderer _cellRenderer;
	
	/** The cell editor. */
	protected TableEditorTableCellEditor _cellEditor;
	
	/**
	 * True if/when the cell editor should be automatically stopped when
	 * the focus is lost.
	 */
	protected boolean _isAutoStopCellEditingEnabled;
	
	/** True if repopulating the table. */
	protected boolean _isRepopulating;
	
	/** True if removing the table. */
	protected boolean _isRemoving;
	
	/** Listener for moving right. */
	protected TableEditorNavigationKeyListener _nextCellListener;
	
	/** Listener for moving left. */
	protected TableEditorNavigationKeyListener _prevCellListener;
	
	/** Listener for moving up. */
	protected TableEditorNavigationKeyListener _previousRowListener;
	
	/** Listener for moving down. */
	protected TableEditorNavigationKeyListener _nextRowListener;
	
	/** Undo listener. */
	protected TableEditorClipboardKeyListener _undoListener;
	
	/** Cut listener. */
	protected TableEditorClipboardKeyListener _cutListener;
	
	/** Copy listener. */
	protected TableEditorClipboardKeyListener _copyListener;
	
	/** Delete listener. */
	protected TableEditorClipboardKeyListener _deleteListener;
	
	/** Paste listener. */
	protected TableEditorClipboardKeyListener _pasteListener;
	
	/** Changing column margin. */
	protected boolean _isColumnMarginChanging;
	
	
	//
	// Constructors
	//
	
	/**
	 * Creates a new table editor.
	 * @param tableTC the table's technology component
	 * @param editable true if editable
	 */
	public TableEditor(TableTC tableTC, boolean editable)
	{
		// Remember parameters.
		_tableTC = tableTC;
		_isEditable = editable;
		_table = tableTC.getTable();
		_database = _table.getDatabase();
		_builtinTypes = _database.getBuiltinTypes();
		
		// Initialize.
		_init();
	}
	
	
	//
	// Implementation methods
	//
	
	/** Initializes the editor. */
	protected void _init()
	{
		// Create the scroll pane.
		_scrollPane = new JScrollPane(this);
		
		// Set up the header.
		_header = getTableHeader();
		_header.setReorderingAllowed(false);
		_headerRenderer = new TableEditorTableHeaderRenderer(this);
		_header.setDefaultRenderer(_headerRenderer);
		
		// Setup up the row header.
		_rowHeader = new SybRowHeader(this);
		_rowHeader.setDefaultRenderer(Integer.class, new TableEditorRowHeaderTableCellRenderer(this));
		_scrollPane.setRowHeaderView(_rowHeader);
		
		// Set up the model.
		_model = new TableEditorTableModel(this);
		setModel(_model);
		_fakeRowSorter = new FakeRowSorter();
		
		// Get the column model and create the renderer and editor.
		_columnModel = getColumnModel();
		_cellRenderer = new TableEditorTableCellRenderer(this);
		// A read-only editor has a null cell editor, so every edit path checks for null.
		_cellEditor = _isEditable ? new TableEditorTableCellEditor(this) : null;
		_isAutoStopCellEditingEnabled = true;
		for (int i=0; i<getColumnCount(); i++)
		{
			TableColumn column = _columnModel.getColumn(i);
			// COLUMN_WIDTHS is indexed by view column and needs at least getColumnCount() entries.
			column.setPreferredWidth(TableEditorTableModel.COLUMN_WIDTHS[i]);
			column.setCellRenderer(_cellRenderer);
			column.setCellEditor(_cellEditor);
		}
		
		// Set attributes.
		setRowSelectionAllowed(true);
		setColumnSelectionAllowed(false);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setShowGrid(true);
		
		// Increase the default row height by two.
		setRowHeight(getRowHeight() + 2);
		
		// Bindings go in the map used when a descendant has focus, so they also fire while a cell
		// editor holds focus.
		final int WHEN = WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
		InputMap im = getInputMap(WHEN);
        ActionMap am = getActionMap();
		KeyStroke ks;

		// Replace the default TAB key binding.
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
		im.put(ks, "TableEditorTab");
		// The stock action is looked up under its own key, which is unchanged, and handed to the
		// listener alongside the new binding.
		Action tableTabAction = am.get("selectNextColumnCell");
		_nextCellListener = new TableEditorNavigationKeyListener(this, TableEditorNavigationKeyListener.Direction.NEXT_CELL, tableTabAction);
		am.put("TableEditorTab", _nextCellListener);

		// Replace the default SHIFT-TAB key binding.
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK);
		im.put(ks, "TableEditorShiftTab");
		Action tableShiftTabAction = am.get("selectPreviousColumnCell");
		_prevCellListener = new TableEditorNavigationKeyListener(this, TableEditorNavigationKeyListener.Direction.PREV_CELL, tableShiftTabAction);
		am.put("TableEditorShiftTab", _prevCellListener);
		
		// Replace the default KEY_UP key binding.
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
		im.put(ks, "TableEditorUp");
		Action tableUpAction = am.get("selectPreviousRow");
		_previousRowListener = new TableEditorNavigationKeyListener(this, TableEditorNavigationKeyListener.Direction.PREV_ROW, tableUpAction);
		am.put("TableEditorUp", _previousRowListener);
		
		// Replace the default KEY_DOWN key binding.
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
		im.put(ks, "TableEditorDown");
		Action tableDownAction = am.get("selectNextRow");
		_nextRowListener = new TableEditorNavigationKeyListener(this, TableEditorNavigationKeyListener.Direction.NEXT_ROW, tableDownAction);
		am.put("TableEditorDown", _nextRowListener);
		
		// Replace the default undo key binding.
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK);
		// Ctrl+Z is bound explicitly. Cut, copy and paste only replace their actions, so whatever
		// keys already map to those names now reach these listeners.
		im.put(ks, "undo");
		_undoListener = new TableEditorClipboardKeyListener(this, 109);
		am.put("undo", _undoListener);
		
		// Replace the default cut key binding.
		_cutListener = new TableEditorClipboardKeyListener(this, 101);
		am.put("cut", _cutListener);
		
		// Replace the default copy key binding.
		_copyListener = new TableEditorClipboardKeyListener(this, 102);
		am.put("copy", _copyListener);
		
		// Replace the default paste key binding.
		_pasteListener = new TableEditorClipboardKeyListener(this, 103);
		am.put("paste", _pasteListener);
		
		// Replace the default delete key binding.
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
		im.put(ks, "delete");
		_deleteListener = new TableEditorClipboardKeyListener(this, 106);
		am.put("delete", _deleteListener);
		
		// Listen for mouse events.
		addMouseListener(this);
		_scrollPane.addMouseListener(this);
		_header.addMouseListener(this);
		_rowHeader.addMouseListener(this);
	}
	
	
	/** Populates the table. */
	public void populate()
	{
		try
		{
			// Populate the table model from the columns in the table,
			// or with a new column for a new table.
			_primaryKey = _table.getPrimaryKey();
			// A table not yet loaded starts with one empty column. That column is in the key if
			// the table already has a primary key, and its scroll is deferred.
			if (!_table.isLoaded())
			{
				// The model gets a fresh vector rather than the table's own list.
				_model.setDataVector(new Vector<SAColumn>());
				_newColumn(_primaryKey != null, true);
			}
			else _model.setDataVector(new Vector<SAColumn>(_table.getColumns()));
		}
		catch (SAException e) { Support.handleSAException(e); }
	}
	
	
	/** Destroys the table editor. */
	public void destroy()
	{
		// Stop editing and remove listeners.
		if (isEditing()) cancelCellEditing();
		removeMouseListener(this);
		_scrollPane.removeMouseListener(this);
		_header.removeMouseListener(this);
		_rowHeader.removeMouseListener(this);
		
		// Destroy the header renderer.
		if (_headerRenderer != null)
			_headerRenderer.destroy();
		
		// Destroy the row header.
		if (_rowHeader != null)
			_rowHeader.destroy();
		
		// Destroy the model.
		if (_model != null)
			_model.destroy();
		
		// Destroy the cell renderer and editors.
		if (_cellRenderer != null) _cellRenderer.destroy();
		if (_cellEditor != null) _cellEditor.destroy();
		if (_nextCellListener != null) _nextCellListener.destroy();
		if (_prevCellListener != null) _prevCellListener.destroy();
		if (_previousRowListener != null) _previousRowListener.destroy();
		if (_nextRowListener != null) _nextRowListener.destroy();
		if (_undoListener != null) _undoListener.destroy();
		if (_cutListener != null) _cutListener.destroy();
		if (_copyListener != null) _copyListener.destroy();
		if (_deleteListener != null) _deleteListener.destroy();
		if (_pasteListener != null) _pasteListener.destroy();
		
		// Dereference variables.
		_listeners = null;
		_mousePressedWidths = null;
		_mouseReleasedWidths = null;
		_tableTC = null;
		_table = null;
		_database = null;
		_builtinTypes = null;
		_primaryKey = null;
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
	
	
	/**
	 * Gets the table.
	 * @return the table
	 */
	public SATable getTable() { return _table; }
	
	
	/**
	 * @return true if editable
	 */
	public boolean isEditable() { return _isEditable; }
	
	
	/**
	 * Gets the table's database.
	 * @return the table's database
	 */
	public SADatabase getDatabase() { return _database; }
	
	
	/**
	 * Gets the table's builtin types.
	 * @return the table's builtin types
	 */
	public SABuiltinTypes getBuiltinTypes() { return _builtinTypes; }
	
	
	/**
	 * Gets the primary key (new tables only).
	 * @return the primary key
	 */
	public SAIndex getPrimaryKey()
	{
		// Only supported for new tables.
		if (_table.isLoaded())
            throw new UnsupportedOperationException("TableEditor.getPrimaryKey() is only supported for new tables");
		
		// Update the primary key from the table model data.
		_updatePrimaryKeyColumnListFromTableModelForNewTable();
		
		return _primaryKey;
	}
	
	
	/**
	 * Sets the primary key (new tables only).
	 * @param primaryKey the primary key
	 */
	public void setPrimaryKey(SAIndex primaryKey)
	{
		// Only supported for new tables.
		if (_table.isLoaded())
            throw new UnsupportedOperationException("TableEditor.setPrimaryKey() is only supported for new tables");
		
		// Save the primary key and update our table model data.
		_primaryKey = primaryKey;
		_updateTableModelFromPrimaryKeyColumnListForNewTable();
	}
	
	
	/**
	 * Gets the table's scroll pane.
	 * Intended for use with popups.
	 * @return the table's scroll pane
	 */
	public JScrollPane getScrollPane() { return _scrollPane; }
	
	
	/**
	 * Gets the row header.
	 * Intended for use with popups.
	 * @return the row header
	 */
	public SybRowHeader getRowHeader() { return _rowHeader; }
	
	
	/**
	 * @return true if/when the cell editor should be automatically stopped when the focus is lost
	 */
	public boolean isAutoStopCellEditingEnabled()
	{
		return _isAutoStopCellEditingEnabled;
	}
	
	
	/**
	 * Enables/disables the automatic stopping of the cell editor when the focus is lost.
	 * @param isAutoStopCellEditingEnabled true if the cell editor should be stopped when focus is lost
	 */
	public void setAutoStopCellEditingEnabled(boolean isAutoStopCellEditingEnabled)
	{
		_isAutoStopCellEditingEnabled = isAutoStopCellEditingEnabled;
	}
	
	
	/**
	 * @return true if repopulating the table
	 */
	public boolean isRepopulating() { return _isRepopulating; }
	
	
	/**
	 * @return true if removing table
	 */
	public boolean isRemoving() { return _isRemoving; }
	
	
	/**
	 * Sets whether the table is being removed.
	 * @param isRemoving true if removing table
	 */
	public void setRemoving(boolean isRemoving)
	{
		_isRemoving = isRemoving;
	}
	
	
	/**
	 * @return true if a table is modified
	 */
	public boolean isModified()
	{
		// Any new, modified or deletion-marked row makes the table count as modified.
		int n = getRowCount();
		for (int i=0; i<n; i++)
		{
			SAColumn column = _model.getRow(i);
			if (!column.isLoaded() ||
				column.isMarkedForDeletion() ||
				column.isModified())
			{
				return true;
			}
		}
		return false;
	}
	
	
	/** Starts the editing of a new column. */
	public void newColumn()
	{
		_newColumn(false,false);
	}
	
	
	/**
	 * Saves the table.
	 * @param parent the parent of any error dialogs
	 * @return true for success, false if not saved
	 */
	public boolean save(JFrame parent)
	{
		// If editing a cell, stop.
		if (isEditing()) stopCellEditing();
		
		// Ensure the columns are valid.
		if (!_validateColumns(parent)) return false;
		
		// Save differently if new or modified table.
		boolean success;
		if (!_table.isLoaded())
		{
			// Create the table.
			if (success=_createTable(parent))
			{
				// Remove the table from its table set, and add it
				// again if the table set is a plain user folder.
				TableSetTC tableSetTC = _tableTC.getTableSetTC();
				SATable table = _tableTC.getTable();
				// _isRemoving stays true only while the unsaved table's node is removed, so code
				// that checks isRemoving can tell this removal apart.
				_isRemoving = true;
				tableSetTC.select();
				_tableTC.remove();
				_isRemoving = false;
				// Only plain user folders get the new table added back. Other folders find it by
				// name or not at all.
				if (tableSetTC.isPlainUserFolder())
					tableSetTC.addObject(table);
				
				// If the object isn't there, warn for smart user folders.
				TableTC tableTC;
				// A null lookup means the new table does not show in this folder, and only smart
				// folders warn about it.
				if ((tableTC=(TableTC)tableSetTC.getItemByName(table.getDisplayName())) == null)
				{
					if (tableSetTC.isSmartUserFolder())
					{
						DoNotShowAgainDialog.showWarningDialog(
							Support.getViewerFrame(),
							MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[]{table.getDisplayName()}),
							Support.getProfile(),
							"WarnNewObjectNotInSmartFolder");
					}
				}
				else tableTC.selectInTree();
				
				// Select the table itself.
				if ((tableTC = (TableTC)tableSetTC.findItem(table.getDisplayName())) != null)
					tableTC.selectInTree();
			}
		}
		else if (success=_alterTable(parent))
		{
			// Repopulate the table model.
			_isRepopulating = true;
			// _isRepopulating is set only for the duration of populate(), so listeners can ignore
			// the row events it fires.
			populate();
			_isRepopulating = false;
		}
		return success;
	}
	
	
	/**
	 * Reverts the changes on the table.
	 * @param parent the parent of any error dialogs
	 * @param isConfirm true if confirmation should be requested
	 */
	public void revert(JFrame parent,boolean isConfirm)
	{
		// If editing a cell, stop.
		if (isEditing()) stopCellEditing();
		
		// If not modified, return.
		if (!isModified()) return;
		
		// If confirming, confirm.
		int answer;
		if (isConfirm)
		{
			// An answer of 0 is taken as yes and 1 is passed as the default. With no confirmation,
			// the answer is forced to 0.
			answer = Support.showQuestionYesNo(parent,
				MessageText.format(Support.getString("TABLEEDIT_QUES_CONFIRM_REVERT"),
					new Object[]{_table.getDisplayName()}),
				1);
		}
		else answer = 0;
		
		// If YES, remove/revert the table.
		if (answer == 0)
		{
			// An unsaved table is reverted by removing its node entirely.
			if (!_table.isLoaded())
			{
				setRemoving(true);
				_tableTC.remove();
			}
			else
			{
				// If editing, cancel.
				if (isEditing()) cancelCellEditing();
				
				// Revert all columns.
				for (SAColumn column : _model.getDataVector())
					column.revert();
				
				// Repopulate.
				_isRepopulating = true;
				populate();
				_isRepopulating = false;
			}
		}
	}
	
	
	/**
	 * Undoes the changes to the selected columns.
	 * @param parent the parent of any error dialogs
	 */
	public void undo(JFrame parent)
	{
		_undoColumns(parent);
	}
	
	
	/**
	 * Cuts the selected text or selected columns.
	 * @param parent the parent of any error dialogs
	 */
	public void cut(JFrame parent)
	{
		if (isEditing())
		{
			JTextComponent component;
			if ((component=_getCurrentEditorTextComponent()) != null)
				component.cut();
		}
		else if (_copyColumns(parent))
			_deleteColumns(parent);
	}
	
	
	/**
	 * Copies the selected text or selected columns.
	 * @param parent the parent of any error dialogs
	 */
	public void copy(JFrame parent)
	{
		if (isEditing())
		{
			JTextComponent component;
			if ((component=_getCurrentEditorTextComponent()) != null)
				component.copy();
		}
		else _copyColumns(parent);
	}
	
	
	/**
	 * Deletes the selected text or selected columns.
	 * @param parent the parent of any error dialogs
	 */
	public void delete(JFrame parent)
	{
		if (isEditing())
		{
			JTextComponent component;
			if ((component=_getCurrentEditorTextComponent()) != null)
				component.replaceSelection(null);
		}
		else _deleteColumns(parent);
	}
	
	
	/**
	 * Pastes the text or columns in the clipboard.
	 * @param parent the parent of any error dialogs
	 */
	public void paste(JFrame parent)
	{
		if (isEditing())
		{
			JTextComponent component;
			if ((component=_getCurrentEditorTextComponent()) != null)
				component.paste();
		}
		else _pasteColumns(parent);
	}
	
	
	/**
	 * Pastes a column.
	 * @param parent the parent of any error dialogs
	 * @param column the column to paste
	 * @param pastedRow an index for the pasted row, ignored if null
	 * @return true for success, false if not
	 */
	public boolean pasteColumn(JFrame parent,SAColumn column,OutputParm<Integer> pastedRow)
	{
		try
		{
			// Resolve the name of the pasted column.
			String name = _generateDuplicateColumnName(column.getName());
			
			// Duplicate and paste the column.
			column = column.duplicate();
			column.setDatabase(_table.getDatabase());
			column.setTable(_table);
			column.setName(name);
			_model.addRow(column);
			// The pasted row is always the last row.
			if (pastedRow != null) pastedRow.value = getRowCount()-1;
			
			return true;
		}
		catch (SAException e)
		{
			Support.showSAException(parent,e);
			return false;
		}
	}
	
	
	/**
	 * Shows the properties for the selected columns.
	 * @param parent the parent of any error dialogs
	 */
	public void showColumnProperties(JFrame parent) { showColumnProperties(parent,0); }
	
	
	/**
	 * Shows the properties for the selected columns.
	 * @param parent the parent of any error dialogs
	 * @param initialTab the initial tab to show when viewing properties
	 */
	public void showColumnProperties(JFrame parent,int initialTab)
	{
		// Get the selected rows, stop editing.
		boolean isEditing = isEditing();
		int[] selectedRows;
		int mainRow = -1, mainColumn = -1;
		if (isEditing)
		{
			mainRow = getEditingRow();
			mainColumn = getEditingColumn();
			selectedRows = new int[]{mainRow};
			// The editing check is repeated before stopping. If stopping is refused, the dialog
			// still opens on the editing row.
			if (isEditing()) stopCellEditing();
		}
		else selectedRows = getSelectedRows();
		
		// View the properties.
		for (int row : selectedRows)
		{
			SAColumn column = _model.getRow(row);
			OutputParm<Boolean> isUpdated = new OutputParm<Boolean>();
			isUpdated.value = false;
			// Columns marked for deletion open read-only. A row is repainted only if the dialog
			// reports an update.
			ColumnProperties.showDialog(parent, column, _table, !column.isMarkedForDeletion(), initialTab, isUpdated);
			if (isUpdated.value)
				_model.fireTableRowsUpdated(row,row);
		}
		
		// Resume editing.
		if (isEditing)
			startCellEditing(mainRow,mainColumn);
	}
	
	
	/** Selects all of the valid items. */
	public void selectAllItems()
	{
		if (isEditing())
		{
			JTextComponent component;
			if ((component=_getCurrentEditorTextComponent()) != null)
				component.selectAll();
		}
		else selectAll();
	}
	
	
	/** Inverts the selected items. */
	public void invertSelectedItems()
	{
		// Can't do this when editing.
		if (isEditing()) return;
		
		// Rows are toggled one at a time, so selected rows become unselected and the rest become
		// selected.
		for (int i=getRowCount()-1; i>=0; i--)
		{
			if (isRowSelected(i))
				removeRowSelectionInterval(i,i);
			else addRowSelectionInterval(i,i);
		}
	}
	
	
	/**
	 * @return true if can undo
	 */
	public boolean canUndo()
	{
		// Can't undo if not editable.
		if (!_isEditable) return false;
		
		// Must have selected rows.
		int[] selectedRows;
		if ((selectedRows=getSelectedRows())==null ||
			selectedRows.length == 0)
		{
			return false;
		}
		
		// Can undo if every selected column is new, modified
		// or marked for deletion.
		for (int row : selectedRows)
		{
			SAColumn column = _model.getRow(row);
			// Undo is allowed only if every selected row is new, modified or marked for deletion.
			// One untouched loaded row disables it.
			if (column.isLoaded() &&
				!column.isModified() &&
				!column.isMarkedForDeletion())
			{
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * @return true if can cut
	 */
	public boolean canCut()
	{
		// Can't cut if not editable.
		if (!_isEditable) return false;
		
		// Return false if can't copy.
		if (!canCopy()) return false;
		
		// Can't cut if any selected columns are marked for deletion.
		if (!isEditing())
		{
			// Cutting is refused if any selected row is already marked for deletion.
			for (int row : getSelectedRows())
			{
				if (_model.getRow(row).isMarkedForDeletion())
					return false;
			}
		}
		return true;
	}
	
	
	/**
	 * @return true if can copy
	 */
	public boolean canCopy()
	{
		// Can copy if selected text or rows.
		if (isEditing())
		{
			JTextComponent component;
			String text;
			// Copy and delete while editing need a non-empty text selection in the editor.
			return ((component=_getCurrentEditorTextComponent())!=null &&
				(text=component.getSelectedText())!=null &&
				text.length()>0);
		}
		return getSelectedRowCount() > 0;
	}
	
	
	/**
	 * @return true if can delete
	 */
	public boolean canDelete()
	{
		// Can't delete if not editable.
		if (!_isEditable) return false;
		
		// Can delete if selected text or rows, and
		// selected columns aren't marked for deletion.
		if (isEditing())
		{
			JTextComponent component;
			String text;
			return ((component=_getCurrentEditorTextComponent())!=null &&
				(text=component.getSelectedText())!=null &&
				text.length()>0);
		}
		else
		{
			int[] selectedRows;
			if ((selectedRows=getSelectedRows())==null ||
				selectedRows.length==0)
			{
				return false;
			}
			for (int row : selectedRows)
			{
				SAColumn column = _model.getRow(row);
				if (column.isMarkedForDeletion())
					return false;
			}
		}
		return true;
	}
	
	
	/**
	 * @return true if can paste
	 */
	public boolean canPaste()
	{
		// Can't paste if not editable.
		if (!_isEditable) return false;
		
		// Can paste if text or columns on clipboard.
		if (isEditing())
		{
			ClipboardManager cm = ClipboardManager.getContents(Toolkit.getDefaultToolkit().getSystemClipboard());
			Transferable transferable;
			// While editing, pasting needs plain text on the system clipboard. Otherwise it needs
			// at least one column item on the viewer clipboard.
			return ((cm != null && (transferable = cm.contents) != null) &&
				transferable.isDataFlavorSupported(DataFlavor.stringFlavor));
		}
		else
		{
			ClipboardManager cm = ClipboardManager.getContents(Support.getViewerSupport().getClipboard());
			Transferable transferable;
			if (cm==null || (transferable=cm.contents)==null) return false;
			Vector transferables;
			Transferable t1;
			try
			{
				// Search through all of the transferable components
				// (items) to see if at least one of the items is our
				// ColumnI object.
				transferables = (Vector)transferable.getTransferData(TransferableItems.TransferableItemsFlavor);
				Enumeration items = transferables.elements();
				while (items.hasMoreElements())
				{
					t1 = (Transferable)items.nextElement();
					if (t1 instanceof TransferableSCItem &&
						((TransferableSCItem)t1).getSCItem() instanceof ColumnI)
					{
						return true;
					}
				}
				return false;
			}
			catch (UnsupportedFlavorException e) { Support.showDetailsError(e,Support.getString("ERRM_CLIPBOARD_INACCESSIBLE")); }
			catch (IOException e) { Support.showDetailsError(e,Support.getString("ERRM_CLIPBOARD_INACCESSIBLE")); }
		}
		return false;
	}
	
	
	/**
	 * @return true if can show column properties
	 */
	public boolean canShowColumnProperties()
	{
		return getSelectedRowCount() > 0;
	}
	
	
	/**
	 * Sorts the table.
	 * @param column the column
	 * @param isAscending true if ascending else descending
	 */
	public void sort(int column,boolean isAscending)
	{
		// Make sure we're not editing.
		if (isEditing()) stopCellEditing();
		
		// Sort the model and repaint.
		_model.sort(column,isAscending);
		_header.repaint();
		fireTableEditorSortingChanged(column,isAscending);
	}
	
	
	/**
	 * Starts the editing session with the specified cell.
	 * @param row the table model row
	 * @param column the table model column
	 * @return true if started editing
	 */
	public boolean startCellEditing(int row, int column)
	{
		return editCellAt(row, column, null);
	}
	
	
	/**
	 * Stops the editing session, accepting changes.
	 * @return true if accepted changes, false if not
	 */
	public boolean stopCellEditing()
	{
		// With no cell editor (a read-only table), stopping counts as success.
		return _cellEditor == null || _cellEditor.stopCellEditing();
	}
	
	
	/** Cancels the editing session, rejecting changes. */
	public void cancelCellEditing()
	{
		if (_cellEditor == null) return;
		_cellEditor.cancelCellEditing();
	}
	
	
	/**
	 * Overrides the perferred size of an ellipsis button.
	 * @param button the button
	 * @param widthAdd the additional width required for the ellipsis' label
	 */
	public void overrideEllipsisButtonWidth(AbstractButton button,int widthAdd)
	{
		Font font = button.getFont();
		FontMetrics fontMetrics = button.getFontMetrics(font);
		String text = button.getText();
		int buttonHeight = button.getPreferredSize().height;
		// The width is the text width plus widthAdd, and the button's preferred height is kept.
		int buttonWidth = fontMetrics.stringWidth(text)+widthAdd;
		button.setPreferredSize(new Dimension(buttonWidth,buttonHeight));
	}
	
	
	//
	// TableEditorCaretListener methods
	//
	
	/** Adds a caret listener. */
	public void addTableEditorCaretListener(TableEditorCaretListener l)
	{
		_listeners.add(TableEditorCaretListener.class,l);
	}
	
	
	/** Removes a caret listener. */
	public void removeTableEditorCaretListener(TableEditorCaretListener l)
	{
		_listeners.remove(TableEditorCaretListener.class,l);
	}
	
	
	/** Notifies listeners that the text has changed. */
	public void fireTableEditorCaretChanged(int row,int column,CaretEvent e)
	{
		Object[] listeners = _listeners.getListenerList();
		TableEditorCaretEvent event = null;
		// EventListenerList stores pairs of class and listener, so the loop steps by 2 from the
		// last pair to the first. The event is built once, on the first matching listener.
		for (int i=listeners.length-2; i >= 0; i-=2)
		{
			if (listeners[i] == TableEditorCaretListener.class)
			{
				if (event==null)
					event = new TableEditorCaretEvent(this,row,column,e);
				((TableEditorCaretListener)listeners[i+1]).caretUpdate(event);
			}
		}
	}
	
	
	//
	// TableEditorChangeListener methods
	//
	
	/** Adds a change listener. */
	public void addTableEditorChangeListener(TableEditorChangeListener l)
	{
		_listeners.add(TableEditorChangeListener.class,l);
	}
	
	
	/** Removes a change listener. */
	public void removeTableEditorChangeListener(TableEditorChangeListener l)
	{
		_listeners.remove(TableEditorChangeListener.class,l);
	}
	
	
	/** Notifies listeners that the value has changed. */
	public void fireTableEditorValueChanged(int row,int column,Object newValue)
	{
		Object[] listeners = _listeners.getListenerList();
		TableEditorChangeEvent event = null;
		for (int i=listeners.length-2; i >= 0; i-=2)
		{
			if (listeners[i] == TableEditorChangeListener.class)
			{
				if (event==null)
					event = new TableEditorChangeEvent(this,row,column,newValue);
				((TableEditorChangeListener)listeners[i+1]).valueChanged(event);
			}
		}
	}
	
	//
	// TableEditorEditorListener methods
	//
	
	/** Adds an editor listener. */
	public void addTableEditorEditorListener(TableEditorEditorListener l)
	{
		_listeners.add(TableEditorEditorListener.class,l);
	}
	
	
	/** Removes an editor listener. */
	public void removeTableEditorEditorListener(TableEditorEditorListener l)
	{
		_listeners.remove(TableEditorEditorListener.class,l);
	}


	/** Notifies listeners that editing is starting for a cell. */
	public void fireTableEditorEditingStarted(int row,int column)
	{
		Object[] listeners = _listeners.getListenerList();
		TableEditorEditorEvent event = null;
		for (int i=listeners.length-2; i >= 0; i-=2)
		{
			if (listeners[i] == TableEditorEditorListener.class)
			{
				if (event==null)
					event = new TableEditorEditorEvent(this,row,column);
				((TableEditorEditorListener)listeners[i+1]).editingStarted(event);
			}
		}
	}
	
	
	/** Notifies listeners that editing has stopped for a cell. */
	public void fireTableEditorEditingStopped(int row,int column)
	{
		Object[] listeners = _listeners.getListenerList();
		TableEditorEditorEvent event = null;
		for (int i=listeners.length-2; i >= 0; i-=2)
		{
			if (listeners[i] == TableEditorEditorListener.class)
			{
				if (event==null)
					event = new TableEditorEditorEvent(this,row,column);
				((TableEditorEditorListener)listeners[i+1]).editingStopped(event);
			}
		}
	}
	
	
	/** Notifies listeners that editing has been canceled. */
	public void fireTableEditorEditingCanceled(int row,int column)
	{
		Object[] listeners = _listeners.getListenerList();
		TableEditorEditorEvent event = null;
		for (int i=listeners.length-2; i >= 0; i-=2)
		{
			if (listeners[i] == TableEditorEditorListener.class)
			{
				if (event==null)
					event = new TableEditorEditorEvent(this,row,column);
				((TableEditorEditorListener)listeners[i+1]).editingCanceled(event);
			}
		}
	}
	
	
	//
	// TableEditorPopupListener methods
	//
	
	/** Adds a popup listener. */
	public void addTableEditorPopupListener(TableEditorPopupListener l)
	{
		_listeners.add(TableEditorPopupListener.class,l);
	}
	
	
	/** Removes a popup listener. */
	public void removeTableEditorPopupListener(TableEditorPopupListener l)
	{
		_listeners.remove(TableEditorPopupListener.class,l);
	}
	
	
	/** Notifies listeners that a popup menu has been requested. */
	public void fireTableEditorPopupMenuRequested(int row,int column,MouseEvent e)
	{
		//
		// Invoke listeners.
		//
		
		Object[] listeners = _listeners.getListenerList();
		TableEditorPopupEvent event = null;
		for (int i=listeners.length-2; i >= 0; i-=2)
		{
			if (listeners[i] == TableEditorPopupListener.class)
			{
				if (event==null)
					event = new TableEditorPopupEvent(this,row,column,e);
				((TableEditorPopupListener)listeners[i+1]).popupMenuRequested(event);
			}
		}
	}
	
	
	//
	// TableEditorHeaderListener methods
	//
	
	/** Adds a table header listener. */
	public void addTableEditorHeaderListener(TableEditorHeaderListener l)
	{
		_listeners.add(TableEditorHeaderListener.class,l);
	}
	
	
	/** Removes a table header listener. */
	public void removeTableEditorHeaderListener(TableEditorHeaderListener l)
	{
		_listeners.remove(TableEditorHeaderListener.class,l);
	}
	
	
	/** Notifies listeners that the column widths have changed. */
	public void fireTableEditorColumnWidthsChanged(int[] widths)
	{
		//
		// Invoke listeners.
		//
		
		Object[] listeners = _listeners.getListenerList();
		TableEditorHeaderEvent event = null;
		for (int i=listeners.length-2; i >= 0; i-=2)
		{
			if (listeners[i] == TableEditorHeaderListener.class)
			{
				if (event==null)
					event = new TableEditorHeaderEvent(this,widths);
				((TableEditorHeaderListener)listeners[i+1]).columnWidthsChanged(event);
			}
		}
	}
	
	
	/** Notifies listeners that the sorting has changed. */
	public void fireTableEditorSortingChanged(int column,boolean isAscending)
	{
		//
		// Invoke listeners.
		//
		
		Object[] listeners = _listeners.getListenerList();
		TableEditorHeaderEvent event = null;
		for (int i=listeners.length-2; i >= 0; i-=2)
		{
			if (listeners[i] == TableEditorHeaderListener.class)
			{
				if (event==null)
					event = new TableEditorHeaderEvent(this,column,isAscending);
				((TableEditorHeaderListener)listeners[i+1]).sortingChanged(event);
			}
		}
	}
	
	
	//
	// JTable methods
	//
	
	/**
	 * Enable or disable the table.
	 * @param isEnable true to enable, false to disable
	 */
	public void setEnabled(boolean isEnable)
	{
		super.setEnabled(isEnable);
		
		// Enable the table's header.
		if (_header != null)
			_header.setEnabled(isEnable);
	}
	
	
	/**
	 * Starts editing the cell at row and column unless the editing of the cell
	 * at row and column is already in progress.
	 * @param row the table model row
	 * @param column the table model column
	 * @param event the event to pass to shouldSelectCell
	 * @return true if editing was started
	 */
	public boolean editCellAt(int row, int column, EventObject event)
	{
		// Return false if no editor.
		if (_cellEditor == null) return false;
		
		// Return false if control or alt down.
		KeyEvent ke;
		// Keys with Ctrl or Alt held never start editing, so shortcuts reach their bindings.
		if ((event instanceof KeyEvent) &&
			((ke=(KeyEvent)event).isControlDown() ||
			ke.isAltDown()))
		{
			return false;
		}
		
		// Edit if super says it is OK.
		if (super.editCellAt(row, column, event) &&
			_cellEditor != null)
		{
			// The edited row becomes the only selected row before the cell editor starts.
			setRowSelectionInterval(row,row);
			return _cellEditor.startCellEditing(row, column);
		}
		else Toolkit.getDefaultToolkit().beep();
		
		return false;
	}
	
	
    /** Invoked when a column margin changes. */
	public void columnMarginChanged(ChangeEvent event)
	{
		// Set flag.
		_isColumnMarginChanging = true;
        
		// Call super.
		super.columnMarginChanged(event);
        
		// Unset flag.
		_isColumnMarginChanging = false;
	}


    /** Removes any editor completely from the table. */
	public void removeEditor()
	{
		// Don't remove editor on column margin resize otherwise we
		// can't resize columns while a cell is being edited.
		if (_isColumnMarginChanging) return;
		super.removeEditor();
	}
	
	
	/**
	 * Gets a row sorter.
	 * A fake row sorter.
	 * @return a row sorter
	 */
	public RowSorter getRowSorter() { return _fakeRowSorter; }
	
	
	//
	// MouseListener methods
	//
	
	/**
	 * Invoked when a mouse button has been pressed with the mouse cursor on a component.
	 */
	public void mousePressed(MouseEvent e)
	{		
		// If disabled, return.
		if (!isEnabled()) return;
		
		Object source;
		
		if ((source=e.getSource()) == this ||
			source == _scrollPane ||
			source == _rowHeader)
		{
			if (e.isPopupTrigger())
				_handlePopupTrigger(e);
		}
		else if (source == _header)
		{
			// Remember the column widths so that we know
			// if we need to resize them.
			for (int i=0; i<12; i++)
				_mousePressedWidths[i] = _columnModel.getColumn(i).getPreferredWidth();
			
			// Remember the column we pressed.
			_mousePressedColumn = _columnModel.getColumnIndexAtX(e.getX());
		}
	}
	
	
	/**
	 * Invoked when a mouse button has been released with the mouse cursor on a component.
	 */
	public void mouseReleased(MouseEvent e)
	{		
		// If disabled, return.
		if (!isEnabled()) return;
		
		Object source;

		if ((source=e.getSource()) == this ||
			source == _scrollPane ||
			source == _rowHeader)
		{
			if (e.isPopupTrigger())
			{
				_handlePopupTrigger(e);
			}
			else if (source == _scrollPane)
			{
				if (isEditing()) stopCellEditing();
				clearSelection();
			}
		}
		else if (source == _header)
		{
			// Compare the new widths with the previous widths.
			// If they are different, then the user resized the column.
			for (int i=0; i<12; i++)
				_mouseReleasedWidths[i] = _columnModel.getColumn(i).getPreferredWidth();
			_mouseReleasedColumn = _columnModel.getColumnIndexAtX(e.getX());
			
			// If different, notify listeners of change.
			if (!Arrays.equals(_mousePressedWidths,_mouseReleasedWidths))
				fireTableEditorColumnWidthsChanged(_mouseReleasedWidths);
		}
	}
	
	
	/**
	 * Invoked when a mouse button has been clicked (pressed and released) on a component.
	 */
	public void mouseClicked(MouseEvent e)
	{
		// If disabled, return.
		if (!isEnabled()) return;
		
		if (e.getSource() == _header)
		{
			// Compare the new widths with the previous widths.
			// If they are different, then the user resized the column.
			for (int i=0; i<12; i++)
				_mouseReleasedWidths[i] = _columnModel.getColumn(i).getPreferredWidth();
			
			// If different, notify listeners of change.
			if (!Arrays.equals(_mousePressedWidths,_mouseReleasedWidths))
				fireTableEditorColumnWidthsChanged(_mouseReleasedWidths);
		}
	}
	
	
	/**
	 * Invoked when the mouse enters a component.
	 */
	public void mouseEntered(MouseEvent e) { }
	
	
	/**
	 * Invoked when the mouse exits a component.
	 */
	public void mouseExited(MouseEvent e) { }
	
	
	//
	// Protected methods
	//
	
	/**
	 * Handle popup trigger events.
	 * @param e the mouse event
	 */
	protected void _handlePopupTrigger(MouseEvent e)
	{
		Object source = e.getSource();
		
		// Get the row and column, and compute the row's bounds.
		Point point = e.getPoint();
		int row = rowAtPoint(point);
		int column = columnAtPoint(point);
		Rectangle cellRect1 = getCellRect(row,0,true);
		Rectangle visibleRect = getVisibleRect();
		
		//
		// Resolve/select the row or column.
		//
		if (source == this || source == _rowHeader)
		{
			if (isEditing()) stopCellEditing();
			// Right-clicking an unselected row selects only that row and scrolls it into view
			// vertically. A click on a selected row keeps the multi-selection.
			if (row != -1 && !isRowSelected(row))
			{
				setRowSelectionInterval(row,row);
				
				// Scroll in the y direction if necessary.
				visibleRect.setBounds(visibleRect.x, cellRect1.y, visibleRect.width, cellRect1.height);
				scrollRectToVisible(visibleRect);
			}
		}
		else if (source == _scrollPane)
		{
			if (isEditing()) stopCellEditing();
			clearSelection();
		}
		
		//
		// Notify listeners that the popup menu has been requested.
		//
		
		fireTableEditorPopupMenuRequested(row,column,e);
	}
	
	
	/**
	 * Adds a new column.
	 * @param isInPrimaryKey true if in primary key
	 * @param isInvokeLater true if scrolling to the new cell should be invoked later
	 */
	protected void _newColumn(boolean isInPrimaryKey, boolean isInvokeLater)
	{
		// If editing.
		if (isEditing()) stopCellEditing();
		
		// Create a column.
		SAColumn column = new SAColumn(_database, _table);
		column.setInPrimaryKey(isInPrimaryKey);
		boolean isNullAllowed;
		// A primary-key column never allows nulls.
		if (isInPrimaryKey)
			isNullAllowed = false;
		else
		{
			try
			{
				// If the database option cannot be read, nulls are allowed.
				isNullAllowed = SADatabaseOption.getAllowNullsByDefault(_database);
			}
			catch (SAException e) { isNullAllowed = true; }
		}
		column.setNullAllowed(isNullAllowed);

		// Add it.
		_model.addRow(column);
		
		// Select the row and start editing the name.
		final int rowIndex = getRowCount()-1;
		// Focus is requested before editing starts so the editor's text field can take it.
		requestFocusInWindow();
		setRowSelectionInterval(rowIndex,rowIndex);
		// Column 1, the name cell, is edited first.
		startCellEditing(rowIndex,1);
		if (isInvokeLater)
		{
			// When invoked later, the scroll runs after pending events have been handled.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{
						scrollRectToVisible(getCellRect(rowIndex,0,true));
					}
				});
		}
		else scrollRectToVisible(getCellRect(rowIndex,0,true));
	}
	
	
	/**
	 * Validates columns.
	 * @param parent the parent of any error dialogs
	 * @return true for success, false if an error
	 */
	protected boolean _validateColumns(JFrame parent)
	{
		// Prune empty columns.
		SAColumn column;
		String name, value, comment;
		// This walks from the last row down, so removeRow does not shift the indices still to be
		// visited.
		for (int i=getRowCount()-1; i>=0; i--)
		{
			column = _model.getRow(i);
			// A row is pruned only when its name, type, value and comment are all empty. A row
			// with a type but no name stays and fails the name check below.
			if ((name=column.getName())==null || name.length()<=0)
			{
				if (column.getBuiltinType() == null &&
					((value=column.getValue())==null || value.length()<=0) &&
					((comment=column.getComment())==null || comment.length()<=0))
				{
					_model.removeRow(i);
				}
			}
		}
		
		// 1) At least one column.
		int columnCount;
		if ((columnCount=getRowCount()) == 0)
		{
			Support.showError(parent,Support.getString("TABLEEDIT_ERRM_NO_COLUMNS"));
			// An empty table gets a fresh primary-key column to edit, and the save is refused.
			_newColumn(true,false);
			return false;
		}
		
		// 2) Names are valid and non-duplicated, and datatypes selected. 
		HashSet<String> columnNames = new HashSet<String>();
		for (int i=0; i<columnCount; i++)
		{
			column = _model.getRow(i);
			
			// Skip if marked for deletion.
			if (column.isMarkedForDeletion()) continue;
			
			// Validate the name.
			name = column.getName();
			if (name == null || name.length() == 0)
			{
				// Column 1 is the name cell. The other error calls point at the datatype, width
				// and scale cells.
				_handleUserError(parent, i, 1, Support.getString("COLUMN_ERRM_NAME_EMPTY"));
				return false;
			}
			if (Support.errorIfIdentifierInvalid(parent,_database,name))
			{
				_handleUserError(parent, i, 1, null);
				return false;
			}
			// Names are compared exactly as typed, so the same name in a different case is not
			// caught here.
			if (columnNames.contains(name))
			{
				_handleUserError(parent, i, 1, Support.getString("COLUMN_ERRM_NAME_EXISTS"));
				return false;
			}
			// The reserved-word warning applies only to new or renamed columns, so existing names
			// are not flagged again.
			if ((!column.isLoaded() || column.isNameModified()) &&
				Support.warnIfSQLReservedWord(parent,_database,name))
			{
				_handleUserError(parent, i, 1, null);
				return false;
			}
			columnNames.add(name);
			
			// Make sure a datatype is selected (i.e. builtin already loaded or domain).
			if (!column.isDomain() && column.getBuiltinType() == null)
			{
				_handleUserError(parent, i, 4, Support.getString("COLUMN_ERRM_DATATYPE_EMPTY"));
				return false;
			}
			
			// Make sure that the datatype width/scale are valid.
			SABuiltinType builtinType;
			if (!column.isDomain() &&
				_builtinTypes.hasWidth(builtinType=column.getBuiltinType()))
			{
				long width;
				// A width of 0 means the width field was left empty.
				if ((width=column.getWidth()) == 0)	// 0 is specified when empty
				{
					_handleUserError(parent, i, 5, Support.getString("ERRM_DATATYPE_SIZE_INVALID"));
					return false;
				}
				// Scale is checked against width only for types that have a scale. For example,
				// width 5 with scale 6 is rejected.
				if (_builtinTypes.hasScale(builtinType) && column.getScale() > width)
				{
					_handleUserError(parent, i, 6, Support.getString("ERRM_DATATYPE_SCALE_INVALID"));
					return false;
				}
			}
		}
		return true;
	}
	
	
	/**
	 * Handles user errors in column.
	 * @param parent the parent of any error dialogs
	 * @param row the row with the error
	 * @param column the column in the row with the error
	 * @param msg the message (null for none)
	 */
	protected void _handleUserError(JFrame parent, int row, int column, String msg)
	{
		requestFocusInWindow();
		setRowSelectionInterval(row,row);
		startCellEditing(row,column);
		if (msg != null)
			Support.showError(parent,msg);
	}
	
	
	/**
	 * Creates a table.
	 * @param parent the parent of any error dialogs
	 * @return true for success, false if not saved
	 */
	protected boolean _createTable(JFrame parent)
	{
		// Get the primary key info from the table model.
		_updatePrimaryKeyColumnListFromTableModelForNewTable();
		
		// Save.
		try
		{
			_table.setColumns(new ArrayList<SAColumn>(_model.getDataVector()));
			_table.setPrimaryKey(_primaryKey);
			_table.create();
			return true;
		}
		catch (SAException e) { Support.showSAException(parent,e); }
		return false;
	}
	
	
	/**
	 * Alters a table.
	 * @param parent the parent of any error dialogs
	 * @return true for success, false if not saved
	 */
	protected boolean _alterTable(JFrame parent)
	{
		try
		{
			// Get the old and new primary keys, for comparison later.
			List<SAIndexColumn> oldPrimaryKey =
				_primaryKey==null || _primaryKey.isDestroyed() ?
					null :
					_primaryKey.getColumns();
			// The new key columns are worked out before any column is dropped or altered, because
			// the lookups match model rows by name and _dropColumns removes rows.
			List<SAIndexColumn> newPrimaryKey = _getPrimaryKeyColumnListFromTableModelForExistingTable(oldPrimaryKey);
			
			// If the existing primary key must be dropped, drop it.
			if (_primaryKey != null && !_primaryKey.isDestroyed() && _mustDropPrimaryKey())
			{
				_primaryKey.delete();
				_primaryKey = null;
				// Clearing the old column list makes _setNewPrimaryKey see "no old key", so it
				// creates the key instead of trying to drop one that is already gone.
				oldPrimaryKey.clear();	// indicates no old primary key
			}
			
			// Drop, alter and create the columns.
			if (_dropColumns(parent) &&
				_alterColumns(parent) &&
				_createColumns(parent))
			{
				// The key is rebuilt only after every drop, alter and create has succeeded, so its
				// columns all exist by then.
				_setNewPrimaryKey(newPrimaryKey, oldPrimaryKey);
				return true;
			}
		}
		catch (SAException e) { Support.showSAException(parent,e); }
		return false;
	}
	
	
	/** Updates the primary key using data from the table model. */
	protected void _updatePrimaryKeyColumnListFromTableModelForNewTable()
	{
		List<SAIndexColumn> primaryKeyColumns = null;
		try
		{
			// Remove existing primary key columns, if no longer found/in primary key in model.
			if (_primaryKey != null && !_primaryKey.isDestroyed())
			{
				primaryKeyColumns = _primaryKey.getColumns();
				if (primaryKeyColumns != null)
				{
					// Removal runs backwards so the remaining indices stay valid.
					for (int i=primaryKeyColumns.size()-1; i>=0; i--)
					{
						SAIndexColumn primaryKeyColumn = primaryKeyColumns.get(i);
						SAColumn column = _getTableColumnForPrimaryKeyColumn(primaryKeyColumn);
						// A key column is dropped when no model row has its name or that row is no
						// longer flagged as in the key.
						if (column == null || !column.isInPrimaryKey())
							primaryKeyColumns.remove(i);
					}
				}
				else
				{
					primaryKeyColumns = new ArrayList<SAIndexColumn>();
					_primaryKey.setColumns(primaryKeyColumns);
				}
			}
		}
		catch (SAException e)
		{
			Support.showSAException(e);
			return;
		}
		
		// Add new primary key columns from model, if new/in primary key in model.
		for (SAColumn column : _model.getDataVector())
		{
			if (!column.isMarkedForDeletion() &&
				column.isMinimallyDefined() &&
				column.isInPrimaryKey() &&
				_getPrimaryKeyColumnForTableColumn(column) == null)
			{
				// The primary key index is created only when the first new key column is found, so
				// a table with no key columns keeps a null key.
				if (_primaryKey == null || _primaryKey.isDestroyed())
				{
					primaryKeyColumns = new ArrayList<SAIndexColumn>();
					_primaryKey = new SAIndex(_database);
					_primaryKey.setObjectName(_table.getName());
					_primaryKey.setObjectOwner(_table.getOwner());
					_primaryKey.setCategory(SAIndex.Category.PRIMARY);
					_primaryKey.setUnique(SAIndex.Unique.UNIQUE_CONSTRAINT);
					_primaryKey.setColumns(primaryKeyColumns);
				}
				SAIndexColumn primaryKeyColumn = new SAIndexColumn(_database, _primaryKey);
				primaryKeyColumn.setColumnName(column.getName());
				// New key columns are always ascending.
				primaryKeyColumn.setAscending(true);	// default
				primaryKeyColumns.add(primaryKeyColumn);
			}
		}
	}
	
	
	/**
	 * Updates table model (partial) from primary key.
	 * Only updates isInPrimaryKey property.
	 */
	protected void _updateTableModelFromPrimaryKeyColumnListForNewTable()
	{
		for (int i=0; i<getRowCount(); i++)
		{
			SAColumn column = _model.getRow(i);
			// A row is flagged as in the key exactly when the current key has a column with its
			// name.
			column.setInPrimaryKey(_getPrimaryKeyColumnForTableColumn(column) != null);
			_model.fireTableRowsUpdated(i,i);
		}
	}
	
	
	/**
	 * Gets the primary key column list, taken from the table model and old primary key.
	 * @param oldIndexColumns the old primary key columns (null if none)
	 * @return the primary key column list, from the table model
	 */
	protected List<SAIndexColumn> _getPrimaryKeyColumnListFromTableModelForExistingTable(List<SAIndexColumn> oldIndexColumns)
	{
		List<SAIndexColumn> indexColumns = new ArrayList<SAIndexColumn>();
		
		// Add existing primary key columns from model, if existing/in primary key in model.
		if (oldIndexColumns != null)
		{
			for (SAIndexColumn indexColumn : oldIndexColumns)
			{
				SAColumn column = _getTableColumnForPrimaryKeyColumn(indexColumn);
				if (column != null &&
					!column.isMarkedForDeletion() &&
					column.isInPrimaryKey())
				{
					// These copies have no parent index. They keep each old column's name and
					// ascending flag, so order and direction survive.
					SAIndexColumn newIndexColumn = new SAIndexColumn(_database, null);
					newIndexColumn.setColumnName(indexColumn.getColumnName());
					newIndexColumn.setAscending(indexColumn.isAscending());
					indexColumns.add(newIndexColumn);
				}
			}
		}
		
		// Add new primary key columns from model, if new/in primary key in model.
		for (SAColumn column : _model.getDataVector())
		{
			if (!column.isMarkedForDeletion() &&
				column.isMinimallyDefined() &&
				column.isInPrimaryKey() &&
				_getPrimaryKeyColumnForTableColumn(column) == null)
			{
				SAIndexColumn indexColumn = new SAIndexColumn(_database, null);
				indexColumn.setColumnName(column.getName());
				indexColumn.setAscending(true);	// default
				indexColumns.add(indexColumn);
			}
		}
		
		return indexColumns;
	}
	
	
	/**
	 * Sets the new primary key.
	 * @param newIndexColumns the new primary key columns
	 * @param oldIndexColumns the old primary key columns
	 * @return true for success
	 * @throws SAException
	 */
	protected boolean _setNewPrimaryKey(List<SAIndexColumn> newIndexColumns, List<SAIndexColumn> oldIndexColumns)
		throws SAException
	{
		// A null or empty list both count as "no key columns".
		boolean hadOldIndexColumns = oldIndexColumns != null && !oldIndexColumns.isEmpty();
		boolean hasNewIndexColumns = newIndexColumns != null && !newIndexColumns.isEmpty();
		boolean dropPrimaryKey = false, createPrimaryKey = false;
		String indexName = null, constraintName = null;
		boolean isClustered = false;
		String comment = null;
		
		// Returns false only when there was no key before and none is wanted now.
		if (!hadOldIndexColumns && !hasNewIndexColumns)
			return false;	// nothing to do
		if (!hadOldIndexColumns && hasNewIndexColumns)
		{
			createPrimaryKey = true;
		}
		else if (hadOldIndexColumns && !hasNewIndexColumns)
		{
			dropPrimaryKey = true;
		}
		else
		{
			// If the key columns are unchanged, this returns true without touching the existing
			// key.
			if (!SATable.arePrimaryKeyColumnsModified(newIndexColumns, oldIndexColumns))
				return true;	// nothing to do
			dropPrimaryKey = true;
			createPrimaryKey = true;
		}
		
		// The name, constraint name, clustering and comment are copied before the delete below
		// nulls _primaryKey, so the recreated key keeps them.
		if (dropPrimaryKey && createPrimaryKey)
		{
			// Keep the name, clustering and comment of the existing primary key.
			indexName = _primaryKey.getIndexName();
			constraintName = _primaryKey.getConstraintName();
			isClustered = _primaryKey.isClustered();
			comment = _primaryKey.getComment();
		}
		if (dropPrimaryKey)
		{
			_primaryKey.delete();
			_primaryKey = null;
		}
		if (createPrimaryKey)
		{
			SAIndex primaryKey = new SAIndex(_database);
			primaryKey.setObjectName(_table.getName());
			primaryKey.setObjectOwner(_table.getOwner());
			primaryKey.setCategory(SAIndex.Category.PRIMARY);
			primaryKey.setUnique(SAIndex.Unique.UNIQUE_CONSTRAINT);
			primaryKey.setIndexName(indexName);
			primaryKey.setConstraintName(constraintName);
			primaryKey.setClustered(isClustered);
			primaryKey.setComment(comment);
			primaryKey.setColumns(newIndexColumns);
			primaryKey.create();
			_primaryKey = primaryKey;
		}
		return true;
	}
	
	
	/**
	 * Gets the table column for a primary key column.
	 * @param primaryKeyColumn the primary key column
	 * @return the table column (null if none)
	 */
	protected SAColumn _getTableColumnForPrimaryKeyColumn(SAIndexColumn primaryKeyColumn)
	{
		String columnName = primaryKeyColumn.getColumnName();
		for (SAColumn column : _model.getDataVector())
		{
			if (column.getName() != null && column.getName().equals(columnName))
				return column;
		}
		return null;
	}
	
	
	/**
	 * Gets the primary key column for a table column.
	 * @param column the table column
	 * @return the primary key column (null if none)
	 */
	protected SAIndexColumn _getPrimaryKeyColumnForTableColumn(SAColumn column)
	{
		String columnName = column.getName();
		try
		{
			if (_primaryKey != null &&
				!_primaryKey.isDestroyed())
			{
				List<SAIndexColumn> indexColumns = _primaryKey.getColumns();
				if (indexColumns != null &&
					indexColumns.size() != 0)
				{
					for (SAIndexColumn indexColumn : indexColumns)
					{
						if (indexColumn.getColumnName().equals(columnName))
							return indexColumn;
					}
				}
			}
		}
		catch (SAException e)
		{
			Support.showSAException(e);
		}
		return null;
	}
	
	
	/**
	 * @return true if an existing primary key must be dropped
	 */
	protected boolean _mustDropPrimaryKey()
	{
		SAColumn column;
		int n = getRowCount();
		for (int i=0; i<n; i++)
		{
            column = _model.getRow(i);
			// A key must go if a loaded, modified column needs the key dropped to change, or if a
			// key column is marked for deletion.
			if ((column.isLoaded() && column.isModified() && column.mustDropPrimaryKeyToModify()) ||
                (column.isMarkedForDeletion() && column.isInPrimaryKey()))
			{
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Deletes all dropped columns.
	 * @param parent the parent of SAExceptions
	 * @return true for success
	 */
	protected boolean _dropColumns(JFrame parent)
	{
		SAColumn column;
		for (int i=getRowCount()-1; i>=0; i--)
		{
            column = _model.getRow(i);
            if (column.isMarkedForDeletion())
            {
            	try
				{
					column.delete();
					_model.removeRow(i);
				}
		        catch (SAException e)
		        {
		        	requestFocusInWindow();
		    		setRowSelectionInterval(i,i);
		            Support.showSAException(parent,e);
		            return false;
		        }
            }
		}
		return true;
	}
	
	
	/**
	 * Alters all modified columns.
     * This will not alter any newly added columns.
     * @param parent the parent of SAExceptions
     * @return true for success
	 */
	protected boolean _alterColumns(JFrame parent)
	{
		SAColumn column;
		int n = getRowCount();
		for (int i=0; i<n; i++)
		{
            column = _model.getRow(i);
            if (column.isLoaded() && column.isModified())
            {
            	try
				{
					column.modify();
				}
		        catch (SAException e)
		        {
		        	requestFocusInWindow();
		    		setRowSelectionInterval(i,i);
		            Support.showSAException(parent,e);
		            return false;
		        }
            }
		}
		return true;
	}
	
	
	/**
	 * Creates all new columns.
	 * @param parent the parent of any error dialogs
	 * @return true for success
	 */
	protected boolean _createColumns(JFrame parent)
	{
		SAColumn column;
		int n = getRowCount();
		for (int i=0; i<n; i++)
		{
            column = _model.getRow(i);
            if (!column.isLoaded())
            {
            	try
				{
					column.create();
				}
		        catch (SAException e)
		        {
		        	requestFocusInWindow();
		    		setRowSelectionInterval(i,i);
		            Support.showSAException(parent,e);
		            return false;
		        }
            }
		}
		return true;
	}
	
	
	/**
	 * Gets the current editor's text component.
	 * @return the current editor's text component (null if none)
	 */
	protected JTextComponent _getCurrentEditorTextComponent()
	{
		return _cellEditor != null ? _cellEditor.getTextComponent() : null;
	}
	
	
	/**
	 * Undoes the selected columns.
	 * @param parent the parent of any error dialogs
	 * @return true for success
	 */
	protected boolean _undoColumns(JFrame parent)
	{
		// Cancel any editing.
		if (isEditing()) cancelCellEditing();
		
		// Can't undo all columns.
		int[] selectedRows = getSelectedRows();
		// A new table cannot undo every row, because undoing a new column removes it and would
		// leave no columns.
		if (!_table.isLoaded() && selectedRows.length == getRowCount())
		{
			Support.showError(parent,
				Support.getString("TABLEEDIT_ERRM_NO_COLUMNS"));
			return false;
		}
        
		// Undo the selected rows.
        for (int i=selectedRows.length-1; i>=0; i--)
		{
            // Selected rows are handled from last to first, so removing a new row does not shift
            // the rows still to process.
            int row = selectedRows[i];
			SAColumn column = _model.getRow(row);
			
			//
			// New column.
			//
			
			if (!column.isLoaded())
			{
				// Remove.
				_model.removeRow(row);
			}
			
			//
			// Existing column.
			//
			
			// Undo being set to deleted?
			else if (column.isMarkedForDeletion())
			{
				// Mark as not deleted.
				column.setMarkedForDeletion(false);
				_model.fireTableRowsUpdated(row,row);
			}
            
			else if (column.isModified())
			{
				column.revert();
				_model.fireTableRowsUpdated(row,row);
			}
		}
		
		return true;
	}
	
	
	/**
	 * Copies selected columns.
	 * @param parent the parent of any error dialogs
	 * @return true for success
	 */
	protected boolean _copyColumns(JFrame parent)
	{
		// Get the selected rows.
		int[] selectedRows = getSelectedRows();
		
		// Add each column as a transferable item.
		TransferableItems transferableItems = new TransferableItems();
		StringBuilder buf = new StringBuilder(512);
		ColumnI column;
		try
		{
			TransferableSCItem transferableItem;
			for (int row : selectedRows)
			{
				SAColumn saColumn = _model.getRow(row);
				// A duplicate is put on the clipboard, so later edits to the row do not change
				// what was copied.
				saColumn = saColumn.duplicate();
				saColumn.setDatabase(_table.getDatabase());
				saColumn.setTable(_table);
				column = new ColumnI(null,saColumn);
				transferableItem = new TransferableSCItem(column);
				transferableItems.addTransferable(transferableItem);
				// The item scripts of all copied columns are joined into the text that goes to the
				// system clipboard.
				buf.append(column.getItemScript());
			}
			
			// Add the transferable items to the clipboard.
			if (!ClipboardManager.setContents(Support.getViewerSupport().getClipboard(), transferableItems, null))
			{
				Support.showError(parent,
					Support.getString("ERRM_CLIPBOARD_INACCESSIBLE"));
				return false;
			}
			
			// Copy to the system clipboard.
			StringSelection selection = new StringSelection(buf.toString());
			if (ClipboardManager.setContents(Toolkit.getDefaultToolkit().getSystemClipboard(), selection, selection))
				return true;
			else Support.showError(parent,Support.getString("ERRM_CLIPBOARD_INACCESSIBLE"));
		}
		catch (SAException e) { Support.showDetailsError(parent,e,Support.getString("ERRM_COPY_FAILED")); }
		return false;
	}
	
	
	/**
	 * Deletes selected columns.
	 * Can't delete all loaded columns.
	 * @param parent the parent of any error dialogs
	 * @return true for success
	 */
	protected boolean _deleteColumns(JFrame parent)
	{
		// Get the selected rows.
		int[] selectedRows = getSelectedRows();
		
		// Can't delete all existing columns.
		if (_table.isLoaded())
		{
			SAColumn column;
			// For an existing table, the delete is refused unless some loaded, unselected row not
			// marked for deletion would survive.
			boolean isDeletingAllLoadedColumns = true;
			int n = getRowCount();
			for (int i=0; i<n; i++)
			{
				column = _model.getRow(i);
				if (column.isLoaded() &&
					!isRowSelected(i) &&
					!column.isMarkedForDeletion())
				{
					isDeletingAllLoadedColumns = false;
					break;
				}
			}
			if (isDeletingAllLoadedColumns)
			{
				Support.showError(parent,Support.getString("TABLEEDIT_ERRM_CANT_DELETE_ALL_EXISTING_COLUMNS"));
				return false;
			}
		}
		else if (selectedRows.length == getRowCount())
		{
			Support.showError(parent,Support.getString("TABLEEDIT_ERRM_NO_COLUMNS"));
			return false;
		}
		
		// Remove selected rows.
		for (int i=selectedRows.length-1; i>=0; i--)
		{
			SAColumn column;
            int row = selectedRows[i];
            
            // If existing, mark for deletion
			if ((column=_model.getRow(row)).isLoaded())
			{
				// Pending edits are discarded before the column is marked, so undo returns it to
				// its loaded state.
				column.revert();
				column.setMarkedForDeletion(true);
				_model.fireTableRowsUpdated(row, row);
			}
            
			// If new, just delete
            else
            	_model.removeRow(row);
		}
		return true;
	}
	
	
	/**
	 * Pastes columns in the clipboard.
	 * @param parent the parent of any error dialogs
	 * @return true for success
	 */
	protected boolean _pasteColumns(JFrame parent)
	{
		// Get the clipboard contents.
		ClipboardManager cm = ClipboardManager.getContents(Support.getViewerSupport().getClipboard());
		Transferable transferable;
		Transferable t1;
		if (cm==null || (transferable=cm.contents)==null) return false;
		
		// Paste all columns in the clipboard, remembering the rows.
		List<Integer> pastedRows = new ArrayList<Integer>();
		OutputParm<Integer> pastedRow = new OutputParm<Integer>();
		try
		{
			SCItem item;
			ColumnI column;
			
			// Search through all of the transferable components
			// (items) for ColumnI objects and paste them.
			Vector transferables;
			transferables = (Vector)transferable.getTransferData(TransferableItems.TransferableItemsFlavor);
			Enumeration items = transferables.elements();
			while (items.hasMoreElements())
			{
				t1 = (Transferable)items.nextElement();
				// Anything on the clipboard that is not a column item is skipped silently.
				if (!(t1 instanceof TransferableSCItem))
					continue;
				item = ((TransferableSCItem)t1).getSCItem();
				if (!(item instanceof ColumnI)) continue;
				column = (ColumnI)item;
				
				// Paste the column.
				pastedRow.value = null;
				// Each pasted column is appended at the end of the table, and its new row index is
				// collected for the selection below.
				if (pasteColumn(parent,column.getColumn(),pastedRow))
				{
					if (pastedRow.value != null)
						pastedRows.add(pastedRow.value);
				}
			}
		}
		catch (UnsupportedFlavorException e) { Support.showDetailsError(e,Support.getString("ERRM_PASTE_FAILED")); return false; }
		catch (IOException e) { Support.showDetailsError(e,Support.getString("ERRM_PASTE_FAILED")); return false; }
		
		// Select the pasted columns.
		Integer firstPastedRow = -1;
		// Afterwards only the pasted rows are selected.
		clearSelection();
		for (Integer row : pastedRows)
			addRowSelectionInterval(row,row);
		if (firstPastedRow != -1)
			scrollRectToVisible(getCellRect(firstPastedRow,0,true));
		return true;
	}
	
	
	/**
	 * Generates a column name based on an existing column name.
	 * @param name the existing name
	 * @return the generated name
	 * @throws SAException
	 */
	protected String _generateDuplicateColumnName(String name)
		throws SAException
	{
		// If no name, return null.
		if (name==null || name.length()==0)
			return null;
		
		// Resolve a unique name.
		List<String> existingNames = new ArrayList<String>();
		// Every current row name, including rows marked for deletion, counts as taken.
		for (int i=0, n=getRowCount(); i<n; i++)
			existingNames.add(_model.getRow(i).getName());
		
		// Generate a duplicate name.
		name = SAUtils.generateDuplicateObjectName(existingNames,name);
		
		return name;
	}


	//
	// Private classes
	//
	
	/**
	 * A fake row sorter since we handle sorting ourself.
	 */
	protected class FakeRowSorter extends DefaultRowSorter
	{
		/**
		 * Clicking the current sort column flips its direction. Clicking any other column sorts it
		 * ascending.
		 */
		public void toggleSortOrder(int column)
		{
			TableEditor.this.sort(column,
				_model.getSortColumn() == column ?
					!_model.isAscending() :
					true);
		}
		
		/**
		 * The model sorts its own rows, so view and model indices are always the same.
		 */
		public int convertRowIndexToModel(int index) { return index; }
		
		public int convertRowIndexToView(int index) { return index; }
		
		public int getViewRowCount() { return _model.getRowCount(); }
		
		public List getSortKeys()
		{
			int sortColumn = _model.getSortColumn();
			// -1 means unsorted. It is reported as column 0 with UNSORTED because the list always
			// holds one key.
			return Collections.singletonList(sortColumn == -1 ?
				new RowSorter.SortKey(0, SortOrder.UNSORTED) :
				new RowSorter.SortKey(sortColumn,_model.isAscending() ? SortOrder.ASCENDING : SortOrder.DESCENDING));
		}
	}
}
