package welredex.sa.plugin.folders.editor;

import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.SearchField;
import com.sybase.util.SybButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAObject;
import welredex.sa.plugin.Folder;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.folders.UserFolder;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The FolderEditor class represents a multi-select object chooser which
 * lets the user select which objects belong in a folder.
 *
 */
public class FolderEditor extends SQLAnyGridBagPanel
							  implements ListSelectionListener, MouseListener, ActionListener {
	/**
	 * Action to search available objects.
	 */
	protected static final String ACTN_SEARCH = "0";

	/**
	 * Action to add an object.
	 */
	protected static final String ACTN_ADD = "1";

	/**
	 * Action to remove an object.
	 */
	protected static final String ACTN_REMOVE = "2";

	/**
	 * The event listener list.
	 */
	protected EventListenerList _listeners;

	/**
	 * The label for the available objects table.
	 */
	protected SQLAnyLabel _availableObjectsTextLabel;

	/**
	 * The search field.
	 */
	protected SearchField _searchField;

	/**
	 * The table of objects available for selection.
	 */
	protected SQLAnyTable _availableObjectsTable;

	/**
	 * The button to add selected available objects into the selected objects
	 * table.
	 */
	protected SybButton _addButton;

	/**
	 * The button to add all available objects into the selected objects
	 * table.
	 */
	protected SybButton _addAllButton;

	/**
	 * The button to remove selected selected objects from the selected objects
	 * table.
	 */
	protected SybButton _removeButton;

	/**
	 * The button to remove all objects from the selected objects
	 * table.
	 */
	protected SybButton _removeAllButton;

	/**
	 * The label for the selected objects table.
	 */
	protected SQLAnyLabel _selectedObjectsTextLabel;

	/**
	 * The table of objects selected for addition.
	 */
	protected SQLAnyTable _selectedObjectsTable;

	/**
	 * The label for the status icon for unknown objects.
	 */
	protected SQLAnyLabel _unknownIconLabel;

	/**
	 * The label for the unknown objects sentence.
	 */
	protected SQLAnyMultiLineLabel _unknownTextMultiLineLabel;

	/**
	 * The Window that would display the folder editor. Its root pane will
	 * be used for contributing key bindings.
	 */
	protected Window _parentWindow;

	/**
	 * The parent window's root pane.
	 *
	 * @see	#_parentWindow
	 */
	protected JRootPane _rootPane;

	/**
	 * The database against which this folder editor will execute.
	 */
	protected SADatabase _database;

	/**
	 * The type of objects this folder editor will manage.
	 */
	protected Folder.ObjectType _objectType;

	/**
	 * Map used to track this folder editor state.
	 *
	 * <ul>
	 * <li><b>Key:</b>&ensp;Object key</li>
	 * <li><b>Value:</b>&ensp;Object column values</li>
	 * </ul>
	 */
	protected Map<String, Object[]> _availableObjectsMap;

	/**
	 * The previous search text.
	 */
	protected String _previousSearchText;

	/**
	 * Indicates whether or not this folder editor has been destroyed.
	 */
	protected boolean _isDestroyed;

	/**
	 * Constructs an FolderEditor.
	 */
	public FolderEditor() {
		// Lays out the panel with no outer insets. Listeners are created before _init so that the
		// list exists before any component event can fire.
		super(SQLAnyPanelConstants.INSETS_NONE);

		// Create the listeners

		_listeners = new EventListenerList();

		// Configure the UI

		_init();
	}

	/**
	 * Initializes the UI.
	 */
	protected void _init() {
		SQLAnyGridBagPanel panel, availableTablePanel, selectedTablePanel;

		// PANEL: Search

		panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
		_availableObjectsTextLabel = new SQLAnyLabel(Support.getString(
			"FOLDEREDIT_LBCM_AVAILABLE_OBJECTS"));
		_searchField = new SearchField();
		panel.add(_availableObjectsTextLabel, 0, 0, 1, 1, 0, 0,
			GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
			SQLAnyPanelConstants.INSETS_FIRST);
		panel.add(_searchField, 1, 0, 0, 1, 1, 0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			SQLAnyPanelConstants.INSETS_FIRST);
		add(panel, 0, 0, 1, 1, .5, 0,
			GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
			SQLAnyPanelConstants.INSETS_NONE);

		// PANEL: Selected Label

		panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
		_selectedObjectsTextLabel = new SQLAnyLabel(Support.getString(
			"FOLDEREDIT_LBCM_SELECTED_OBJECTS"));
		panel.add(_selectedObjectsTextLabel, 0, 0, 0, 1, 1, 0,
			GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
			SQLAnyPanelConstants.INSETS_FIRST);
		add(panel, 2, 0, 1, 1, .5, 0,
			GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
			SQLAnyPanelConstants.INSETS_NONE);

		// Available Objects table

		panel = availableTablePanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
		_availableObjectsTable = new SQLAnyTable();
		_availableObjectsTable.getScrollPane().setPreferredSize(new Dimension(300, 350));
		_availableObjectsTextLabel.setLabelFor(_availableObjectsTable);
		panel.add(_availableObjectsTable.getScrollPane(), 0, 1, 0, 1, 1, 1,
			GridBagConstraints.WEST, GridBagConstraints.BOTH,
			SQLAnyPanelConstants.INSETS);
		add(panel, 0, 1, 1, 1, .5, 1,
			GridBagConstraints.WEST, GridBagConstraints.BOTH,
			SQLAnyPanelConstants.INSETS_NONE);

		// Buttons

		panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
		_addButton = new SybButton(Support.getString("FOLDEREDIT_BTTN_ADD_ARROWS"));
		_addAllButton = new SybButton(Support.getString("FOLDEREDIT_BTTN_ADD_ALL_ARROWS"));
		_removeButton = new SybButton(Support.getString("FOLDEREDIT_BTTN_REMOVE_ARROWS"));
		_removeAllButton = new SybButton(Support.getString("FOLDEREDIT_BTTN_REMOVE_ALL_ARROWS"));
		panel.add(_addButton, 0, 0, 0, 1, 0, .5,
			GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
			SQLAnyPanelConstants.INSETS);
		panel.add(_addAllButton, 0, 1, 0, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			SQLAnyPanelConstants.INSETS);
		panel.add(_removeButton, 0, 2, 0, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			SQLAnyPanelConstants.INSETS);
		panel.add(_removeAllButton, 0, 3, 0, 1, 0, .5,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
			SQLAnyPanelConstants.INSETS);
		add(panel, 1, 1, 1, 1, 0, 1,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
			SQLAnyPanelConstants.INSETS_NONE);

		// Selected Objects table

		panel = selectedTablePanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
		_selectedObjectsTable = new SQLAnyTable();
		_selectedObjectsTable.getScrollPane().setPreferredSize(new Dimension(300, 350));
		_selectedObjectsTextLabel.setLabelFor(_selectedObjectsTable);
		panel.add(_selectedObjectsTable.getScrollPane(), 0, 0, 0, 1, 1, 1,
			GridBagConstraints.WEST, GridBagConstraints.BOTH,
			SQLAnyPanelConstants.INSETS);
		_unknownIconLabel = new SQLAnyLabel(Folder.ICON_UNKNOWN);
		_unknownTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString(
			"FOLDEREDIT_SENT_UNKNOWN"));
		panel.add(_unknownIconLabel, 0, 1, 1, 1, 0, 0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			SQLAnyPanelConstants.INSETS);
		panel.add(_unknownTextMultiLineLabel, 1, 1, 0, 1, 1, 0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			SQLAnyPanelConstants.INSETS);
		add(panel, 2, 1, 1, 1, .5, 1,
			GridBagConstraints.WEST, GridBagConstraints.BOTH,
			SQLAnyPanelConstants.INSETS_NONE);

		// Make the 2 table panels the same width

		DialogUtils.makeComponentsSameWidth(new JComponent[] {
			availableTablePanel,
			selectedTablePanel
		});

		// Add listeners

		_searchField.addActionListener(this);
		_availableObjectsTable.addListSelectionListener(this);
		_availableObjectsTable.addMouseListener(this);
		_availableObjectsTable.registerKeyboardAction(this, ACTN_ADD,
			KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0),
			JComponent.WHEN_FOCUSED);
		_addButton.addActionListener(this);
		_addAllButton.addActionListener(this);
		_removeButton.addActionListener(this);
		_removeAllButton.addActionListener(this);
		_selectedObjectsTable.addListSelectionListener(this);
		_selectedObjectsTable.addMouseListener(this);
		_selectedObjectsTable.registerKeyboardAction(this, ACTN_REMOVE,
			KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
			JComponent.WHEN_FOCUSED);
	}

	//*********************************************
	// Public Methods
	//*********************************************

	/**
	 * Destroys internal resources used by this folder editor. No methods
	 * should be called after this method returns.
	 */
	public void destroy() {
		// Check if we've already destroyed this!
		if (_isDestroyed) {
			// Calling destroy a second time is a no-op, because every field below has already been
			// nulled.
			return;
		}

		// Remove listeners
		if (_rootPane != null) {
			// Undoes the Ctrl+E binding made in setParentWindow. This must run before _rootPane is
			// cleared below, or the binding stays on the window's root pane and keeps a reference
			// to this editor.
			_rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK));
		}
		_searchField.removeActionListener(this);
		_availableObjectsTable.removeListSelectionListener(this);
		_availableObjectsTable.removeMouseListener(this);
		_availableObjectsTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
		_addButton.removeActionListener(this);
		_addAllButton.removeActionListener(this);
		_removeButton.removeActionListener(this);
		_removeAllButton.removeActionListener(this);
		_selectedObjectsTable.removeListSelectionListener(this);
		_selectedObjectsTable.removeMouseListener(this);
		_selectedObjectsTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

		// Destroy objects
		if (_searchField != null) {
			_searchField.destroy();
		}
		if (_availableObjectsTable != null) {
			_availableObjectsTable.destroy();
		}
		if (_selectedObjectsTable != null) {
			_selectedObjectsTable.destroy();
		}

		// Clear references
		_listeners = null;
		_availableObjectsTextLabel = null;
		_searchField = null;
		_availableObjectsTable = null;
		_addButton = null;
		_addAllButton = null;
		_removeButton = null;
		_removeAllButton = null;
		_selectedObjectsTextLabel = null;
		_selectedObjectsTable = null;
		_unknownIconLabel = null;
		_unknownTextMultiLineLabel = null;
		_parentWindow = null;
		_rootPane = null;
		_database = null;
		_objectType = null;
		_availableObjectsMap = null;
		_previousSearchText = null;

		// Destroy all components used
		DialogUtils.removeComponents(this);

		// Mark this folder editor as destroyed
		_isDestroyed = true;
	}

	/**
	 * Returns the window which would be the parent of this folder editor.
	 *
	 * @return	The window which would be the parent of this folder editor.
	 */
	public Window getParentWindow() {
		return _parentWindow;
	}

	/**
	 * Sets the Window that will be the parent of this folder editor.
	 *
	 * @param window	The Window that will be the parent of this
	 *					folder editor.
	 */
	public void setParentWindow(Window window) {
		_parentWindow = window;
		// Only a JFrame or JDialog gives a root pane. For any other Window, _rootPane stays as it
		// was and no Ctrl+E binding is added.
		if (_parentWindow instanceof JFrame) {
			_rootPane = ((JFrame) _parentWindow).getRootPane();
		}
		else if (_parentWindow instanceof JDialog) {
			_rootPane = ((JDialog) _parentWindow).getRootPane();
		}
		if (_rootPane != null) {
			// WHEN_IN_FOCUSED_WINDOW makes Ctrl+E jump to the search field from anywhere in the
			// window, not just from this panel.
			_rootPane.registerKeyboardAction(this, ACTN_SEARCH,
				KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		}
	}

	/**
	 * Returns the keys of the objects selected.
	 *
	 * @return <code>Set[String]</code> The keys of the objects selected.
	 */
	public Set<String> getObjectKeys() {
		Set<String> keys = new HashSet<String>();
		// Column 0 holds the object key as its user data. Collecting into a Set means a key that
		// appears in more than one row is returned once.
		for (int index = 0, trows = _selectedObjectsTable.getRowCount(); index < trows; ++index) {
			keys.add((String)_selectedObjectsTable.getUserDataAt(index, 0));
		}
		return keys;
	}

	/**
	 * Populates this folder editor with information from the given database
	 * and object type. This method clears all existing object selections.
	 *
	 * @param database		The database to which this folder editor is
	 *						associated with.
	 * @param objectType	The type of object this folder editor is
	 *						associated with.
	 */
	public void populate(SADatabase database, Folder.ObjectType objectType) {
		// Cache values
		_database = database;
		// Passes no keys, so the selected objects table starts empty.
		_objectType = objectType;

		// Do the populating!
		_populate(null);
	}

	/**
	 * Populates this folder editor with information from the given user folder.
	 *
	 * @param folder	The folder whose information will be used to populate this
	 *					folder editor.
	 */
	public void populate(Folder folder) {
		// Pull out values
		UserFolder userFolder = folder.getUserFolder();

		// Cache values
		_database = folder.getDatabaseTC().getDatabase();
		// The folder's saved keys are used to pre-fill the selected objects table.
		_objectType = userFolder.getObjectType();

		// Do the populating!
		_populate(userFolder.getObjectKeys());
	}

	/**
	 * Adds folder listener to the list of listeners so that it can start
	 * receiving events.
	 *
	 * @param listener	The folder listener to add.
	 */
	public void addFolderChangeListener(FolderEditorChangeListener listener) {
		_listeners.add(FolderEditorChangeListener.class, listener);
	}

	/**
	 * Removes a folder listener from the list of listeners so that it can
	 * stop receiving events.
	 *
	 * @param listener	The folder listener to remove.
	 */
	public void removeFolderChangeListener(FolderEditorChangeListener listener) {
		_listeners.remove(FolderEditorChangeListener.class, listener);
	}

	//*********************************************
	// Protected Methods
	//*********************************************

	/**
	 * Fires folder changed event.
	 */
	protected void _fireFolderChanged() {
		Object[] listeners;
		int n;
		FolderEditorChangeEvent myCreateObjectEvent;

		myCreateObjectEvent = null;
		listeners = _listeners.getListenerList();
		// EventListenerList stores listeners as (class, listener) pairs. Stepping by 2 from the
		// end notifies the most recently added listener first. A single event is created lazily
		// and shared by all listeners.
		for (n = listeners.length - 2; n >= 0; n -= 2) {
			if (listeners[n] == FolderEditorChangeListener.class) {
				if (myCreateObjectEvent == null) {
					myCreateObjectEvent = new FolderEditorChangeEvent(this);
				}
				((FolderEditorChangeListener)listeners[n+1]).valueChanged(myCreateObjectEvent);
			}
		}
	}

	// valueChanged ************************************************************

	// SelectionListener Interface

	/**
	 * Called whenever the value for the selected list changes.
	 *
	 * @param e			The ListSelectionEvent that encapsulates the
	 *					list selection change.
	 */
	public void valueChanged(ListSelectionEvent e) {
		_enableComponents();
	}

	// mouseClicked ************************************************************

	// MouseListener Interface

	public void mouseClicked(MouseEvent e) {
		Object source = e.getSource();
		int clickCount = e.getClickCount();
		if (source == _availableObjectsTable) {
			if (clickCount > 1) {
				_addSelectedObjects();
			}
		}
		else if (source == _selectedObjectsTable) {
			if (clickCount > 1) {
				_removeSelectedObjects();
			}
		}
		_enableComponents();
	}

	public void mouseEntered(MouseEvent e) {
		// do nothing
	}

	public void mouseExited(MouseEvent e) {
		// do nothing
	}

	public void mousePressed(MouseEvent e) {
		// do nothing
	}

	public void mouseReleased(MouseEvent e) {
		// do nothing
	}

	// actionPerformed *********************************************************

	// ActionListener Interface

	/**
	 * Called whenever an action was performed.
	 *
	 * @param e			The ActionEvent that encapsulates the action that
	 *					was performed.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String cmd = e.getActionCommand();
		if (source == _searchField) {
			// An empty field is normalized to "" so it compares equal to an earlier empty search.
			// The table is only rebuilt when the text actually changes.
			String searchText = _searchField.isEmpty() ? "" : _searchField.getText();
			if (!SQLAnyUtils.equals(searchText, _previousSearchText)) {
				_refreshAvailableObjectsTable();
				_previousSearchText = searchText;
			}
		}
		else if (cmd.equals(ACTN_SEARCH) && _searchField.isEnabled()) {
			// Ctrl+E only moves focus while the search field is enabled, which requires at least
			// one available object.
			_searchField.requestFocusInWindow();
		}
		else if (source == _availableObjectsTable) {
			if (cmd != null) {
				if (cmd.equals(ACTN_ADD)) {
					_addSelectedObjects();
				}
			}
		}
		else if (source == _addButton) {
			_addSelectedObjects();
		}
		else if (source == _addAllButton) {
			_addAllObjects();
		}
		else if (source == _removeButton) {
			_removeSelectedObjects();
		}
		else if (source == _removeAllButton) {
			_removeAllObjects();
		}
		else if (source == _selectedObjectsTable) {
			if (cmd != null) {
				if (cmd.equals(ACTN_REMOVE)) {
					_removeSelectedObjects();
				}
			}
		}
		_enableComponents();
	}

	/**
	 * Populates this folder editor using the given object keys.
	 *
	 * @param objectKeys	The keys of objects that should be selected. May be
	 *						null.
	 */
	protected void _populate(Set<String> objectKeys) {
		// Variables
		Object[] columnValues;
		String objectKey;
		boolean hasUnknownObjects = false;

		// Populate available objects

		try {
			// Get column data for all available objects
			_availableObjectsMap = new HashMap<String, Object[]>();
			// The map is rebuilt from the database each time. If the load fails, the error is
			// shown and both tables keep their previous models and rows.
			for (SAObject object : _objectType.getAvailableObjects(_database)) {
				_availableObjectsMap.put(object.getKeyString(), _objectType.getAvailableObjectColumnValues(object));
			}
		} catch (SAException e) {
			Support.showSAException(_parentWindow, e);
			return;
		}

		// Create table column headers
		String[] columnHeadings = _objectType.getColumnHeadings();
		SQLAnyTableColumnInfo[] columnInfo = new SQLAnyTableColumnInfo[columnHeadings.length];
		for (int index = 0, clen = columnInfo.length; index < clen; ++index) {
			columnInfo[index] = new SQLAnyTableColumnInfo(columnHeadings[index]);
		}
		// Create model
		_availableObjectsTable.setModel(columnInfo);
		_availableObjectsTable.setSortColumn(0);
		_selectedObjectsTable.setModel(columnInfo);
		_selectedObjectsTable.setSortColumn(0);

		// Autosize columns when we create the model (initially)
		_availableObjectsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_availableObjectsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		_selectedObjectsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_selectedObjectsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// The search text is cleared first so the refresh below shows every available object.
		_searchField.setText("");
		_refreshAvailableObjectsTable();

		// Clean up the selected folders table
		_selectedObjectsTable.clear();

		// Populate selected objects
		if (objectKeys != null) {
			for (Iterator<String> iterator = objectKeys.iterator(); iterator.hasNext(); ) {
				objectKey = iterator.next();
				// A key with no matching available object still gets a row, built from placeholder
				// values. The unknown icon and sentence below are then shown.
				if ((columnValues = _availableObjectsMap.get(objectKey)) != null) {
					_selectedObjectsTable.addRow(columnValues);
				}
				else {
					_selectedObjectsTable.addRow(_objectType.getUnknownObjectColumnValues(objectKey));
					hasUnknownObjects = true;
				}
			}
		}

		// Show unknown sentence if necessary
		_unknownIconLabel.setVisible(hasUnknownObjects);
		_unknownTextMultiLineLabel.setVisible(hasUnknownObjects);

		// Enable/disable components
		_enableComponents();
	}

	/**
	 * Refills the available objects table with the objects matching the
	 * current search text.
	 */
	protected void _refreshAvailableObjectsTable() {
		// Populate available objects
		String searchText = _searchField.isEmpty() ? "" : _searchField.getText().toLowerCase();
		Collection<Object[]> availableObjects;
		if (searchText.isEmpty()) {
			availableObjects = _availableObjectsMap.values();
		}
		else {
			availableObjects = new ArrayList<Object[]>();
			for (Object[] values: _availableObjectsMap.values()) {
				for (Object value: values) {
					// The match is a case-insensitive substring test against every column value. A
					// row is added once, on its first matching column. For example, the search
					// "emp" matches a row holding "Employees".
					if (value.toString().toLowerCase().contains(searchText)) {
						availableObjects.add(values);
						break;
					}
				}
			}
		}
		_availableObjectsTable.replaceAllRows(availableObjects.toArray(new Object[availableObjects.size()][]));
		// Scrolls back to the first row so the new results are not hidden below the old scroll
		// position.
		_availableObjectsTable.scrollRectToVisible(_availableObjectsTable.getCellRect(0, 0, true));
	}

	/**
	 * Enables/disables the buttons based on their state.
	 */
	protected void _enableComponents() {
		boolean hasAvailableObjects, availableRowSelected;
		boolean hasSelectedObjects, selectedRowSelected;

		hasAvailableObjects = (_availableObjectsTable.getRowCount() > 0);
		availableRowSelected = !_availableObjectsTable.isSelectionEmpty();
		hasSelectedObjects = (_selectedObjectsTable.getRowCount() > 0);
		selectedRowSelected = !_selectedObjectsTable.isSelectionEmpty();

		// Depends on the full set of available objects, not the filtered view, so a search with no
		// hits never disables the field.
		_searchField.setEnabled(!_availableObjectsMap.isEmpty());
		_addButton.setEnabled(availableRowSelected);
		_addAllButton.setEnabled(hasAvailableObjects);
		_removeButton.setEnabled(selectedRowSelected);
		_removeAllButton.setEnabled(hasSelectedObjects);
	}

	/**
	 * Adds selected available objects to the folder.
	 */
	protected void _addSelectedObjects() {
		// The indices are rows of the currently filtered view of the available table.
		for (int index : _availableObjectsTable.getSelectedRows()) {
			_addObject(index);
		}
	}

	/**
	 * Adds all available objects to the folder.
	 */
	protected void _addAllObjects() {
		for (int index = 0, trows = _availableObjectsTable.getRowCount(); index < trows; ++index) {
			_addObject(index);
		}
	}

	/**
	 * Adds the object at the index to the folder.
	 *
	 * @param index		The index of the object to add to the folder.
	 */
	protected void _addObject(int index) {
		Object[] selectedRow;
		String rowKey;

		selectedRow = _availableObjectsTable.getRowAsArray(index);
		rowKey = (String)((SQLAnyIconTextUserData)selectedRow[0]).getUserData();

		// Duplicates are detected by key. An object that is already selected is skipped and fires
		// no change event. Add All fires one event per row actually added.
		if (_selectedObjectsTable.findRowUserData(rowKey) == -1) {
			_selectedObjectsTable.addRow(selectedRow);
			_fireFolderChanged();
		}
	}

	/**
	 * Removes all of the selected objects from the folder.
	 */
	protected void _removeSelectedObjects() {
		int index;
		int indices[];

		indices = _selectedObjectsTable.getSelectedRows();
		// Rows are removed from the highest index down, so earlier removals don't shift the rows
		// still to be removed. For selected rows 1 and 3, row 3 goes first, then row 1.
		for (index = indices.length - 1; index >= 0; --index) {
			_removeObject(indices[index]);
		}

		// If we have no objects currently selected
		if (_selectedObjectsTable.getSelectedRowCount() == 0) {
			_selectedObjectsTable.requestFocusInWindow();
		}
	}

	/**
	 * Removes all objects from the folder.
	 */
	protected void _removeAllObjects() {
		// Fires a change event even when the table was already empty.
		_selectedObjectsTable.clear();
		_fireFolderChanged();
	}

	/**
	 * Removes the object at the given index from the selected objects table.
	 *
	 * @param index		The index of the object to remove from the selected
	 *					objects table.
	 */
	public void _removeObject(int index) {
		_selectedObjectsTable.removeRow(index);
		_fireFolderChanged();
	}
}
