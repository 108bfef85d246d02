/*
 * Shows a modal, resizable dialog in which the user chooses which tables of a database go into an
 * ER diagram, and saves that choice as a profile string under the key "tables". showDialog builds
 * the dialog, whose single page lays out two lists with Add and Remove buttons between them, then
 * calls _init to fill the lists from the database's ER information and the stored choice. The
 * buttons, double-clicks, and the Insert and Delete keys all lead to _addTables or _removeTables,
 * which suspend the list listeners while they edit and then refresh button state. deploy writes
 * the right-hand list back to the profile.
 */
package welredex.sa.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;

import welredex.sa.SADatabase;
import welredex.sa.SAERDiagTable;
import welredex.sa.SAException;
import welredex.sa.SATable;
import welredex.sa.SAUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class ERDiagramChooseTablesDialog extends SQLAnyBaseDialogController {

	/**
	 * Database whose ER information fills the lists and whose profile holds the saved choice;
	 * releaseResources sets it to null.
	 */
	protected SADatabase _db;

	/**
	 * Returns whatever render() reports for the modal dialog built here.
	 */
	public static boolean showDialog(Window parent, SADatabase db) {
		SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
		ERDiagramChooseTablesDialog dialog = new ERDiagramChooseTablesDialog(
				dialogSupport, db);
		dialogSupport.setDialogController(dialog);
		dialogSupport.setTitle(Support.getString("CHOOSE_TABLES_DLG_WINT"));
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setHelpButton(false);
		dialogSupport.setModal(true);
		return dialogSupport.render();
	}

	protected ERDiagramChooseTablesDialog(SCDialogSupport dialogSupport, 
			SADatabase db) {
		// The one-slot page array is filled only after _db is set, because the page constructor
		// calls _init, which reads _db.
		super(dialogSupport, new SCPageController[1]);
		_db = db;
		_pageControllers[0] = new ChooseTablesDialogPage(dialogSupport);
	}

	class ChooseTablesDialogPage extends SQLAnyBasePageController implements
			ActionListener, ListSelectionListener, MouseListener {

		protected AddAction _addAction;
		protected DeleteAction _deleteAction;

		/**
		 * Every table from the database, shown by display name; items are only copied from here,
		 * never removed.
		 */
		protected SQLAnyList<SQLAnyIconTextData> availableTablesList;

		protected SybButton addButton;
		protected SybButton removeButton;

		/**
		 * The tables chosen for the diagram; deploy saves its contents in list order.
		 */
		protected SQLAnyList<SQLAnyIconTextData> selectedTablesList;

		/**
		 * Reused as a scratch container: each of the three columns gets a fresh panel before it is
		 * added to _panel.
		 */
		protected SQLAnyGridBagPanel subPanel;

		protected SQLAnyMultiLineLabel tablesTextMultiLineLabel = new SQLAnyMultiLineLabel(
				Support.getString("CHOOSE_DATABASE_DLG_LABL"));
		protected SQLAnyLabel availableTablesTextLabel;
		protected SQLAnyLabel selectedTablesTextLabel;

		protected ChooseTablesDialogPage(SCDialogSupport dialogSupport) {
			super(dialogSupport);
			_panel.add(tablesTextMultiLineLabel, 1, 0, 0, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);

			subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

			availableTablesList = new SQLAnyList<SQLAnyIconTextData>();
			availableTablesList.getScrollPane().setPreferredSize(
					new Dimension(250, 350));
			availableTablesTextLabel = new SQLAnyLabel(
					Support.getString("CHOOSE_DATABASE_DLG_AVAILABLE_TABLES_LABC"));
			availableTablesTextLabel.setLabelFor(availableTablesList);
			subPanel.add(availableTablesTextLabel, 0, 0, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
			subPanel.add(availableTablesList.getScrollPane(), 0, 1, 0, 0, 1.0,
					1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					SQLAnyPanelConstants.INSETS, 0, 0);

			// The two list columns both take weight 0.5 while the button column takes 0.0, so
			// extra width is shared by the lists.
			_panel.add(subPanel, 1, 1, 1, 1, 0.5, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE,
					0, 0);

			subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

			addButton = new SybButton(Support.getString("CHOOSE_DATABASE_DLG_ADD_BTTN"));
			removeButton = new SybButton(Support.getString("CHOOSE_DATABASE_DLG_REMOVE_BTTN"));

			subPanel.add(addButton, 0, 0, 1, 1, 0.0, 0.5,
					GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);
			subPanel.add(removeButton, 0, 1, 1, 1, 0.0, 0.5,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					SQLAnyPanelConstants.INSETS, 0, 0);

			_panel.add(subPanel, 2, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.VERTICAL,
					SQLAnyPanelConstants.INSETS_NONE, 0, 0);

			subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

			selectedTablesList = new SQLAnyList<SQLAnyIconTextData>();
			selectedTablesList.getScrollPane().setPreferredSize(
					new Dimension(250, 350));
			selectedTablesTextLabel = new SQLAnyLabel(
					Support.getString("CHOOSE_DATABASE_DLG_SELECTED_TABLES_LABC"));
			selectedTablesTextLabel.setLabelFor(selectedTablesList);
			subPanel.add(selectedTablesTextLabel, 0, 0, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE,
					SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
			subPanel.add(selectedTablesList.getScrollPane(), 0, 1, 0, 0, 1.0,
					1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					SQLAnyPanelConstants.INSETS, 0, 0);

			_panel.add(subPanel, 3, 1, 2, 1, 0.5, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE,
					0, 0);

			// Must run last, since _init uses every list and button created above.
			_init();
		}

		/**
		 * Missing or empty stored text leaves storedTablesList empty, which the check below reads
		 * as "select all". Stored names no longer found in the database are dropped, since the
		 * right-hand list is built only from tables that the database returns.
		 */
		protected void _init() {
			List<String> storedTablesList = new ArrayList<String>();
			String tablesList = ERDiagramDetailsPanel._getSCProfile(_db)
					.readString("tables");
			if (tablesList != null && tablesList.length() > 0) {
				storedTablesList = SQLAnyUtils
						.parseProfileStringListIntoArrayList(tablesList);
			}
			availableTablesList.clear();
			try {
				for (SAERDiagTable table : _db.getERDiagramInformation()) {
					String tableName = SATable.getDisplayName(table.getName(),
							table.getOwner());
					availableTablesList.addItem(new SQLAnyIconTextData(SAUtils
							.getIcon("table"), tableName));
					// With no stored selection, every table starts out selected
					if (storedTablesList.contains(tableName)
							|| storedTablesList.isEmpty()) {
						selectedTablesList.addItem(new SQLAnyIconTextData(
								SAUtils.getIcon("table"),
								tableName));
					}

				}
			} catch (SAException exc) {
				Support.handleSAException(exc,
						Support.getString("TABLE_ERRM_LOAD_SET_FAILED"));
				// Returning here skips the button, listener and key wiring below, so the page then
				// has none of it.
				return;
			}

			// Both buttons start disabled; they turn on only when a list selection reaches
			// valueChanged and then _enableComponents.
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
			addButton.addActionListener(this);
			removeButton.addActionListener(this);

			_listenToTables(true);

			_addAction = new AddAction();
			_deleteAction = new DeleteAction();

			// Insert on the left list adds its selected tables; Delete on the right list removes
			// its selected tables.
			InputMap im = availableTablesList.getInputMap();
			ActionMap am = availableTablesList.getActionMap();
			KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0);
			im.put(key, "addItem");
			am.put("addItem", _addAction);

			im = selectedTablesList.getInputMap();
			am = selectedTablesList.getActionMap();
			key = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
			im.put(key, "deleteItem");
			am.put("deleteItem", _deleteAction);
		}

		/**
		 * Collects the text of every item in the right-hand list and stores it as one profile
		 * string list; _init later compares these strings with table display names. Always returns
		 * true.
		 */
		public boolean deploy() {
			int selectedTablesCount = selectedTablesList.getItemCount();
			ArrayList<String> selectedTablesListArray = new ArrayList<String>(
					selectedTablesCount);
			for (int i = 0; i < selectedTablesCount; i++) {
				selectedTablesListArray.add(selectedTablesList.getValueAt(i)
						.toString());
			}
			ERDiagramDetailsPanel._getSCProfile(_db).writeString("tables",
					SQLAnyUtils.buildProfileStringList(selectedTablesListArray));
			return true;
		}

		/**
		 * Called with false around code that changes list contents or selection, so that those
		 * changes do not fire valueChanged or mouse handling partway through an update.
		 */
		protected void _listenToTables(boolean listen) {
			if (listen) {
				availableTablesList.addListSelectionListener(this);
				selectedTablesList.addListSelectionListener(this);
				availableTablesList.addMouseListener(this);
				selectedTablesList.addMouseListener(this);
			} else {
				availableTablesList.removeListSelectionListener(this);
				selectedTablesList.removeListSelectionListener(this);
				availableTablesList.removeMouseListener(this);
				selectedTablesList.removeMouseListener(this);
			}
		}

		/**
		 * Copies each selected name across unless findItem already finds it, so a table never
		 * appears twice on the right. Selection then moves to the row after the last selected one:
		 * with indices {2,4} in a six-row list, row 5 becomes selected; if row 5 itself was last,
		 * 5+1 < 6 fails and the selection stays.
		 */
		protected void _addTables() {
			int[] selectedIndexes = availableTablesList.getSelectedIndices();
			_listenToTables(false);
			for (int i : selectedIndexes) {
				String tableName = availableTablesList.getTextAt(i);
				if (selectedTablesList.findItem(tableName) == -1) {
					selectedTablesList
							.addItem(new SQLAnyIconTextData(SAUtils
									.getIcon("table"),
									tableName));
				}
			}

			if (selectedIndexes.length > 0
					&& (selectedIndexes[selectedIndexes.length - 1]) + 1 < availableTablesList
							.getModel().getSize()) {
				availableTablesList
						.setSelectedIndex(selectedIndexes[selectedIndexes.length - 1] + 1);
				availableTablesList
						.ensureIndexIsVisible(selectedIndexes[selectedIndexes.length - 1] + 1);
			}
			_listenToTables(true);

			_enableComponents();
		}

		/**
		 * Removes from the highest index down, so each removal leaves the lower indices still to
		 * be removed in place. Removing {1,3} in ascending order would instead take out the wrong
		 * item.
		 */
		protected void _removeTables() {
			int[] selectedIndexes = selectedTablesList.getSelectedIndices();

			_listenToTables(false);

			for (int i = selectedIndexes.length - 1; i >= 0; i--) {
				selectedTablesList.removeItem(selectedIndexes[i]);
			}
			// The row now at the last removed index, which is the item that followed it, becomes
			// selected. From five rows, removing {0,1} leaves three and selects index 1; removing
			// {1,3} leaves three, 3 < 3 fails, and nothing is selected.
			if (selectedIndexes.length > 0
					&& selectedIndexes[selectedIndexes.length - 1] < selectedTablesList
							.getModel().getSize()) {
				selectedTablesList
						.setSelectedIndex(selectedIndexes[selectedIndexes.length - 1]);
				selectedTablesList
						.ensureIndexIsVisible(selectedIndexes[selectedIndexes.length - 1]);

			}
			_listenToTables(true);

			_enableComponents();
		}

		/**
		 * OK is enabled only while the right-hand list holds at least one table, so an empty
		 * choice cannot be confirmed with OK.
		 */
		protected void _enableComponents() {
			boolean tablesSelected = !availableTablesList.isSelectionEmpty();
			boolean tablesAdded = !selectedTablesList.isSelectionEmpty();

			int selectedTables = selectedTablesList.getItemCount();

			addButton.setEnabled(tablesSelected);
			removeButton.setEnabled(tablesAdded);
			setOkButtonEnabled(selectedTables > 0);
		}

		/**
		 * Undoes the wiring from _init and drops the action map entries and _db before the base
		 * class releases its own resources.
		 */
		public void releaseResources() {
			addButton.removeActionListener(this);
			removeButton.removeActionListener(this);
			_listenToTables(false);

			availableTablesList.getActionMap().remove("addItem");
			_addAction = null;
			selectedTablesList.getActionMap().remove("deleteItem");
			_deleteAction = null;

			_db = null;
			super.releaseResources();
		}

		/**
		 * Dispatches by the identity of the source, so only the two buttons act.
		 */
		public void actionPerformed(ActionEvent event) {
			Object item = event.getSource();
			if (item == addButton)
				_addTables();
			else if (item == removeButton)
				_removeTables();
		}

		public void valueChanged(ListSelectionEvent event) {
			_enableComponents();
		}

		/**
		 * Only double-clicks act: the row under the pointer replaces the current selection and is
		 * then added or removed.
		 */
		public void mouseClicked(MouseEvent event) {
			_listenToTables(false);
			if (event.getSource() == availableTablesList
					&& event.getClickCount() == 2) {
				int idx = availableTablesList.locationToIndex(event.getPoint());
				availableTablesList.setSelectedIndex(idx);
				_addTables();
			} else if (event.getSource() == selectedTablesList
					&& event.getClickCount() == 2) {
				int idx = selectedTablesList.locationToIndex(event.getPoint());
				selectedTablesList.setSelectedIndex(idx);
				_removeTables();
			}
			// _addTables and _removeTables register the listeners again themselves, so removing
			// them first means they are registered just once after this call.
			_listenToTables(false);
			_listenToTables(true);
		}

		/**
		 * The remaining MouseListener methods are empty because only clicks are handled.
		 */
		public void mouseEntered(MouseEvent event) {
		}

		public void mouseExited(MouseEvent event) {
		}

		public void mousePressed(MouseEvent event) {
		}

		public void mouseReleased(MouseEvent event) {
		}

		/**
		 * Bound to the Insert key on the left-hand list.
		 */
		class AddAction extends AbstractAction {
			public void actionPerformed(ActionEvent event) {
				_addTables();
			}
		}

		/**
		 * Bound to the Delete key on the right-hand list.
		 */
		class DeleteAction extends AbstractAction {
			public void actionPerformed(ActionEvent event) {
				_removeTables();
			}
		}

	}
}
