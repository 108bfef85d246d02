/*
 * Swing details panel that edits a table's columns through a ULTableEditor and plugs that editor
 * into the viewer. On activation it restores saved column widths and sort order from the shared
 * profile, then registers itself for the editor's focus, selection, caret, popup and header
 * events. Those events feed updateSelection, which tells the viewer manager whether the single
 * TableEditorItem is selected. That item builds the context menu and toolbar mask and sends
 * commands to the editor. Leaving the panel with unsaved edits asks whether to save, discard or
 * stay, and releaseCachedResources tears the panel down and clears its state.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCItem;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.SCViewerManager;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.UIUtils;

import welredex.ultralite.Database;
import welredex.ultralite.Table;

import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * The panel itself is the listener registered on the editor, so every editor event arrives at one
 * of the methods below.
 */
class TableEditorPanel extends SQLAnyGridBagPanel implements
		 SCDetailsPanel8,
		 FocusListener,
		 ListSelectionListener,
		 ULTableEditorCaretListener,
		 ULTableEditorPopupListener,
		 ULTableEditorHeaderListener {

	/**
	 * One static profile is shared by every instance, and the keys below come from the runtime
	 * class name, so all panels of this class read and write the same width and sort preferences.
	 */
	private static final SCProfile _profile = Support.getProfile();
	private String _widthsProfileKey = getClass().getName() + ".widths";
	private String _sortProfileKey = getClass().getName() + ".sort";

	private SCViewerManager _viewerManager;
	private String _panelName;
	private ULTableEditor _tableEditor;
	private TableEditorItem _tableEditorItem;
	/**
	 * One-element array handed to the viewer manager, so the viewer sees the lone editor item as
	 * the current selection.
	 */
	private SCItem [] _tableEditorItemArray;
	private TableEditorDetailsContainer _tableEditorDetailsContainer;
	private TableBO _tableBO;
	private Table _table;
	private Database _database;
	private SQLAnyMenuItem _cutMenuItem;
	private SQLAnyMenuItem _copyMenuItem;
	private SQLAnyMenuItem _deleteMenuItem;
	private SQLAnyMenuItem _pasteMenuItem;
	private SQLAnyMenuItem _propertiesMenuItem;
	/**
	 * Set only by releaseCachedResources and reported by areResourcesReleased.
	 */
	private boolean _isDestroyed;

	/**
	 * _tableBO and _panelName must be set before the item and container are built, because their
	 * constructors read those outer fields. The editor's scroll pane fills cell 0,0 with weight
	 * 1.0 both ways, so it takes all the panel's space.
	 */
	TableEditorPanel(TableBO tableBO) {

		super(SQLAnyPanelConstants.INSETS_NONE);

		_tableBO = tableBO;
		_table = _tableBO.getTable();
		_database = _table.getDatabase();
		_panelName = Support.getString("TABP_COLUMNS");

		_tableEditor = new ULTableEditor(tableBO);
		add(_tableEditor.getScrollPane(), 0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE, 0, 0);
		_tableEditorItem = new TableEditorItem();
		_tableEditorItemArray = new SCItem[] { _tableEditorItem };
		_tableEditorDetailsContainer = new TableEditorDetailsContainer();
	}

	ULTableEditor getTableEditor() {
		return _tableEditor;
	}

	TableEditorItem getTableEditorItem() {
		return _tableEditorItem;
	}

	Table getTable() {
		return _table;
	}

	Database getDatabase() {
		return _database;
	}

	TableBO getTableBO() {
		return _tableBO;
	}

	/**
	 * Selection is cleared only when no row is selected and no cell is being edited; otherwise the
	 * editor item is reported. This relies on setViewerManager having been called before any
	 * editor event arrives.
	 */
	void updateSelection() {
		if (_tableEditor == null) {
			return;
		}
		if (!_tableEditor.isEditing() && _tableEditor.getSelectedRow() == -1) {
			_viewerManager.setSelectedDetailsItems(null);
		} else {
			_viewerManager.setSelectedDetailsItems(_tableEditorItemArray);
		}
	}

	public void setViewerManager(SCViewerManager manager) {
		_viewerManager = manager;
	}

	/**
	 * Preferences are applied before the listeners are added, so this panel is not yet registered
	 * for header events while widths and sort are being restored.
	 */
	public void onSetActive() {

		_applyHeaderWidthsPreference();
		_applySortIndexPreference();
		_tableEditor.addFocusListener(this);
		_tableEditor.getSelectionModel().addListSelectionListener(this);
		_tableEditor.addTableEditorCaretListener(this);
		_tableEditor.addTableEditorPopupListener(this);
		_tableEditor.addTableEditorHeaderListener(this);
	}

	/**
	 * Also called from releaseCachedResources, so it must work before the editor is destroyed; it
	 * undoes the registration made by onOpen.
	 */
	public void onKillActive() {
		if (_tableEditor != null) {
			_tableEditor.removeFocusListener(this);
			_tableEditor.getSelectionModel().removeListSelectionListener(this);
			_tableEditor.removeTableEditorCaretListener(this);
			_tableEditor.removeTableEditorPopupListener(this);
			_tableEditor.removeTableEditorHeaderListener(this);
		}
		Support.removeTableEditorPanel(this);
	}

	public void onOpen(SCContainer container) {
		Support.addTableEditorPanel(this);
	}

	public String getPanelName() {
		return _panelName;
	}

	public void setPanelName(String name) {
		_panelName = name;
	}

	public void refresh() {
		return;
	}

	public void releaseResources() {
		return;
	}

	/**
	 * Calls onKillActive before destroy so the listeners are removed from an editor that still
	 * exists. After this, methods that use _tableEditor without a null check, such as
	 * getStatusBarText and selectAllItems, rely on not being called.
	 */
	void releaseCachedResources() {
		_viewerManager = null;
		_panelName = null;
		if (_tableEditor != null) {
			onKillActive();
			_tableEditor.destroy();
			_tableEditor = null;
		}
		_tableEditorItem = null;
		_tableEditorItemArray = null;
		_tableEditorDetailsContainer = null;
		_tableBO = null;
		_table = null;
		_database = null;
		_cutMenuItem = null;
		_copyMenuItem = null;
		_deleteMenuItem = null;
		_pasteMenuItem = null;
		_propertiesMenuItem = null;
		_isDestroyed = true;
	}

	public JComponent getJComponent() {
		return this;
	}

	public void redisplayItem(SCItem item) {
	}

	public void addItem(SCItem item) {
	}

	public void deleteItem(SCItem item) {
	}

	/**
	 * Returning true lets the viewer leave the panel. stopCellEditing runs first so a cell edit
	 * still in progress counts toward isModified. Answer 0 returns the result of save. Answer 1
	 * discards the changes and returns true. Any other answer returns false, so the panel stays
	 * active.
	 */
	public boolean onKillActiveNotification() {

		if (_tableEditor == null) {
			return true;
		}
		_tableEditor.stopCellEditing();
		if (!_tableEditor.isModified()) {
			return true;
		}
		switch (Support.showQuestionYesNoCancel(MessageText.format(Support.getString("TABLEEDIT_QUES_CONFIRM_SAVE"), new Object[] { _tableBO.getDisplayName() }))) {
		case 0:
			return _tableEditor.save(Support.getViewerFrame());
		case 1:
			if (!_table.isLoaded()) {
				// A table that was never saved is discarded.
				_tableBO.remove();
			} else {
				// Here the second argument is false, while the explicit revert command passes
				// true.
				_tableEditor.revert(Support.getViewerFrame(), false);
			}
			return true;
		}
		return false;
	}

	public SCDetailsContainer getSCDetailsContainer() {
		return _tableEditorDetailsContainer;
	}

	public void selectAllItems() {
		_tableEditor.selectAllItems();
	}

	public void invertSelectedItems() {
		_tableEditor.invertSelectedItems();
	}

	public void setSCDetailsContainer(SCDetailsContainer container) {
	}

	public void selectFirstItem() {
	}

	public boolean selectItemByName(String name) {
		return false;
	}

	public Icon getIcon() {
		return null;
	}

	public void deselectAllItems() {
	}

	public boolean areResourcesReleased() {
		return _isDestroyed;
	}

	public String [] getColumnNames() {
		return null;
	}

	public String [] getColumnNameHints() {
		return null;
	}

	public char [] getColumnMnemonics() {
		return null;
	}

	public int [] getColumnMnemonicIndexes() {
		return null;
	}

	public int getSortedColumn() {
		return 0;
	}

	public void onCommand(int commandId, int commandSource) {
	}

	/**
	 * Counts selected rows if there are any, otherwise all rows, and picks a singular or plural
	 * message key. Example: 3 rows selected gives N_COLUMNS_SELECTED with 3; none selected and 1
	 * row gives N_COLUMN with 1.
	 */
	public String getStatusBarText() {

		int numberToShow = _tableEditor.getSelectedRowCount();
		String messageKey;
		if (numberToShow > 0) {
			messageKey = numberToShow == 1 ? "TABLEEDIT_STATUS_N_COLUMN_SELECTED" : "TABLEEDIT_STATUS_N_COLUMNS_SELECTED";
		} else {
			numberToShow = _tableEditor.getRowCount();
			messageKey = numberToShow == 1 ? "TABLEEDIT_STATUS_N_COLUMN" : "TABLEEDIT_STATUS_N_COLUMNS";
		}
		return MessageText.format(Support.getString(messageKey), new Object[] { numberToShow });
	}

	public int getNumberOfObjects() {
		return -1;
	}

	public int getNumberOfSelectedObjects() {
		return -1;
	}

	public void focusGained(FocusEvent event) {
		updateSelection();
	}

	public void focusLost(FocusEvent event) {
	}

	public void valueChanged(ListSelectionEvent event) {
		updateSelection();
	}

	public void caretUpdate(ULTableEditorCaretEvent event) {
		updateSelection();
	}

	/**
	 * Selection is updated first, so the viewer builds the context items for the row under the
	 * current selection.
	 */
	public void popupMenuRequested(ULTableEditorPopupEvent event) {
		updateSelection();
		_showPopupMenu(event);
	}

	/**
	 * Widths are saved as a profile integer list and read back by _applyHeaderWidthsPreference on
	 * the next activation.
	 */
	public void columnWidthsChanged(ULTableEditorHeaderEvent event) {
		int [] widths = event.getColumnWidths();
		_profile.writeString(_widthsProfileKey, SQLAnyUtils.buildProfileIntegerList(widths));
	}

	/**
	 * Example: column 2 ascending is stored as 3, column 2 descending as -3, and column -1 as 0.
	 */
	public void sortingChanged(ULTableEditorHeaderEvent event) {
		int column = event.getSortColumn();
		boolean ascending = event.isAscending();
		// Stored as 0 when unsorted, otherwise the 1-based column, negated for descending order.
		int sort = column == -1 ? 0 : (ascending ? column + 1 : -column - 1);
		_profile.writeString(_sortProfileKey, String.valueOf(sort));
	}

	/**
	 * Nothing is shown when there is no viewer manager or it builds no items. Null entries become
	 * separators. The menu is registered with the viewer before it is shown, and startWait/endWait
	 * bracket the display.
	 */
	private void _showPopupMenu(ULTableEditorPopupEvent event) {

		JMenuItem [] items;
		if (_viewerManager != null && (items = _viewerManager.buildContextMenuItems()) != null) {
			JPopupMenu menu = new JPopupMenu(null);
			MouseEvent mouseEvent = event.getMouseEvent();
			for (JMenuItem item : items) {
				if (item == null) {
					menu.addSeparator();
				} else {
					menu.add(item);
				}
			}
			_viewerManager.setPopupMenu(menu);
			_viewerManager.startWait();
			UIUtils.showJPopupMenu(menu, (JComponent) mouseEvent.getSource(), mouseEvent.getPoint());
			_viewerManager.endWait();
		}
	}

	/**
	 * A stored list longer than the column count is cut to that count, and a shorter one leaves
	 * the remaining columns untouched. Each width is clamped to 15..4000. Example: stored
	 * 10,5000,120 with 2 columns gives widths 15 and 4000.
	 */
	private void _applyHeaderWidthsPreference() {

		String widths;
		if (_tableEditor != null && (widths = _profile.readString(_widthsProfileKey)) != null) {
			int [] widthValues = SQLAnyUtils.parseProfileIntegerList(widths);
			int length = widthValues.length;
			int columnCount = _tableEditor.getColumnCount();
			TableColumnModel columnModel = _tableEditor.getColumnModel();
			if (length > columnCount) {
				int [] result = new int [columnCount];
				System.arraycopy(widthValues, 0, result, 0, columnCount);
				widthValues = result;
			}
			int min = Math.min(length, columnCount);
			for (int index = 0; index < min; index++) {
				int width = widthValues[index];
				if (width < 15) {
					width = 15;
				} else if (width > 4000) {
					width = 4000;
				}
				columnModel.getColumn(index).setPreferredWidth(width);
			}
		}
	}

	/**
	 * A value that is not numeric, or whose magnitude exceeds the column count, is ignored and the
	 * current sort is left as it is. Otherwise it reverses the encoding of sortingChanged.
	 * Example: -3 with 5 columns sorts column 2 descending, and 0 gives column -1 ascending.
	 */
	private void _applySortIndexPreference() {

		String value;
		if ((value = _profile.readString(_sortProfileKey)) == null) {
			return;
		}
		int column;
		boolean ascending;
		int sort;
		try {
			sort = Integer.parseInt(value);
			if (Math.abs(sort) > _tableEditor.getColumnCount()) {
				return;
			}
		} catch (NumberFormatException e) {
			return;
		}
		if (sort == 0) {
			column = -1;
			ascending = true;
		} else {
			column = Math.abs(sort) - 1;
			ascending = sort > 0;
		}
		_tableEditor.sort(column, ascending);
	}

	/**
	 * Single details item standing for the editor's selection, with an empty name and bound to the
	 * panel's TableBO.
	 */
	class TableEditorItem extends SQLAnyBaseItem {

		TableEditorItem() {
			super("", _tableBO);
		}

		/**
		 * Save and Revert, followed by a no-argument item, are added only for non-toolbar
		 * requests. The cut, copy, delete, paste and properties items are created once and reused
		 * on later calls. Their enabled state is refreshed from the editor on every call while it
		 * exists.
		 */
		public SCMenu getContextMenu(boolean isToolBarRequest, Enumeration selections) {

			SQLAnyMenu menu = new SQLAnyMenu();
			if (!isToolBarRequest) {
				menu.addItem(new SQLAnyMenuItem(4101, Support.ICON_SAVE_TO_DB, Support.getString("TABLEEDIT_CTXT_MENU_SAVE_TABLE"), Support.getString("TABLEEDIT_CTXT_MHNT_SAVE_TABLE"), KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
				menu.addItem(new SQLAnyMenuItem(4102, Support.getString("TABLEEDIT_CTXT_MENU_REVERT"), Support.getString("TABLEEDIT_CTXT_MHNT_REVERT")));
				menu.addItem(new SQLAnyMenuItem());
			}
			if (_cutMenuItem == null) {
				_cutMenuItem = new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("TABLEEDIT_CTXT_MENU_CUT"), Support.getString("MHNT_CUT"));
			}
			menu.addItem(_cutMenuItem);
			if (_copyMenuItem == null) {
				_copyMenuItem = new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("TABLEEDIT_CTXT_MENU_COPY"), Support.getString("MHNT_COPY"));
			}
			menu.addItem(_copyMenuItem);
			if (_deleteMenuItem == null) {
				_deleteMenuItem = new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("TABLEEDIT_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE"));
			}
			menu.addItem(_deleteMenuItem);
			menu.addItem(new SQLAnyMenuItem());
			if (_pasteMenuItem == null) {
				_pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE, Support.getString("TABLEEDIT_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"));
			}
			menu.addItem(_pasteMenuItem);
			menu.addItem(new SQLAnyMenuItem());
			if (_propertiesMenuItem == null) {
				_propertiesMenuItem = new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("TABLEEDIT_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES"));
			}
			menu.addItem(_propertiesMenuItem);
			if (_tableEditor != null) {
				_cutMenuItem.setEnabled(_tableEditor.canCutDelete());
				_copyMenuItem.setEnabled(_tableEditor.canCopy());
				_deleteMenuItem.setEnabled(_tableEditor.canCutDelete());
				_pasteMenuItem.setEnabled(_tableEditor.canPaste());
				_propertiesMenuItem.setEnabled(_tableEditor.canShowColumnProperties());
			}
			return menu;
		}

		/**
		 * Each editor capability ORs its bits into the mask; cut/delete sets 0x24 as one pair.
		 * Example: copy and paste allowed with nothing else gives 0x18. After release the result
		 * is 0.
		 */
		public int getEnabledViewerToolBarButtons(Enumeration selection) {

			if (_tableEditor == null) {
				return 0;
			}
			int result = 0;

			if (_tableEditor.canUndo()) {
				result |= 0x80;
			}
			if (_tableEditor.canCopy()) {
				result |= 0x08;
			}
			if (_tableEditor.canCutDelete()) {
				result |= 0x24;
			}
			if (_tableEditor.canPaste()) {
				result |= 0x10;
			}
			if (_tableEditor.canShowColumnProperties()) {
				result |= 0x40;
			}
			return result;
		}

		/**
		 * Both ids are handled in onCommand: 4101 saves and 4100 adds a new column.
		 */
		public int [] getEnabledContextCmdIds() {
			return new int [] { 4101, 4100 };
		}

		/**
		 * Ids 101, 102, 103, 106, 107, 4101 and 4102 match the menu items built above; 109 and
		 * 4100 have no menu item built here. Unknown ids are ignored, and _tableEditor is used
		 * without a null check.
		 */
		public void onCommand(JFrame viewerFrame, int command, Enumeration selection, int commandSource) {

			switch (command) {
			case 106:
				_tableEditor.delete(viewerFrame);
				break;
			case 103:
				_tableEditor.paste(viewerFrame);
				break;
			case 102:
				_tableEditor.copy(viewerFrame);
				break;
			case 101:
				_tableEditor.cut(viewerFrame);
				break;
			case 109:
				_tableEditor.undo();
				break;
			case 107:
				_tableEditor.showColumnProperties(viewerFrame);
				break;
			case 4101:
				_tableEditor.save(viewerFrame);
				break;
			case 4102:
				_tableEditor.revert(viewerFrame, true);
				break;
			case 4100:
				_tableEditor.newColumn();
				break;
			}
		}

		/**
		 * The item serves as its own duplicate.
		 */
		public SCItem4 getDuplicateItem() {
			return this;
		}

		/**
		 * Clears the inherited _contextMenu before the base class releases its own resources.
		 */
		public void releaseResources() {
			_contextMenu = null;
			super.releaseResources();
		}
	}

	/**
	 * Container for the editor item that hands menus, toolbar buttons and commands to the panel's
	 * TableBO, while its enabled ids come from the editor item. Its name is _panelName as it was
	 * when the panel's constructor ran.
	 */
	class TableEditorDetailsContainer extends SQLAnyBaseDetailsContainer {

		TableEditorDetailsContainer() {
			super(_panelName, null);
		}

		public boolean open() {
			return true;
		}

		public void populate() throws SQLAnyException {
		}

		public SCMenu getContextMenu(boolean isToolBarRequest, Enumeration selections) {
			return _tableBO.getContextMenu(isToolBarRequest, selections);
		}

		public SCToolBarButton [] getContextToolBarButtons() {
			return _tableBO.getContextToolBarButtons();
		}

		public int [] getEnabledContextCmdIds() {
			return _tableEditorItem.getEnabledContextCmdIds();
		}

		public SCMenu getCreationMenu() {
			return _tableBO.getCreationMenu();
		}

		public SCToolBarButton [] getCreationToolBarButtons() {
			return _tableBO.getCreationToolBarButtons();
		}

		public void onCommand(JFrame viewerFrame, int command, Enumeration selection, int commandSource) {
			_tableBO.onCommand(viewerFrame, command, selection, commandSource);
		}

		public SCProfile getSCProfile() {
			return Support.getProfile();
		}

		public void releaseResources() {
			super.releaseResources();
		}
	}
}
