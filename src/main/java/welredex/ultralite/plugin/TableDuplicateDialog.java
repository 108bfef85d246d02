/*
 * Copies a table into a database under a new name through a one-page modal dialog. showDialog
 * builds the controller, whose constructor stores the source table, the target database objects
 * and a result holder before creating the page. The page shows the source table's name, proposes a
 * free copy name and enables OK only while the trimmed name is not blank; on OK it duplicates,
 * renames and creates the table, adds its TableBO to the database's table set and puts that in the
 * holder.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.ObjectRef;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybLabel;

import welredex.ultralite.Database;
import welredex.ultralite.Table;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.sql.SQLException;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Controls the copy table dialog, as PublicationDuplicateDialog does for publications.
 */
class TableDuplicateDialog extends SQLAnyBaseDialogController {
	
	private Table _table;
	private DatabaseBO _databaseBO;
	private Database _database;
	/**
	 * Receives the new TableBO in its object field, set only when deploy succeeds.
	 */
	private ObjectRef _ref = null;
	
	/**
	 * Shows the dialog that copies the table into the database; the new TableBO is stored in
	 * argRef.
	 */
	static boolean showDialog(Window argWindow, TableBO argTableBO, DatabaseBO argDatabaseBO, ObjectRef argRef) {
		SCDialogSupport info = Support.createDialogSupport(argWindow);
		try {
			info.setDialogController(new TableDuplicateDialog(info, argTableBO, argDatabaseBO, argRef));
		}
		catch (SQLAnyException sqle) {
			// A construction failure is reported against the target database and false is returned
			// without showing a dialog.
			Support.handleSQLAnyException(argWindow, sqle, argDatabaseBO.getDatabase());
			return false;
		}
		info.setTitle(Support.getString("TABLE_DUP_DLG_WINT_TABLE"));
		info.setResizable(true);
		info.setStandardButtons(true);
		info.setHelpButton(false);
		info.setModal(true);
		return info.render();
	}
	
	TableDuplicateDialog(SCDialogSupport argDialogSupport, TableBO argTableBO, DatabaseBO argDatabaseBO, ObjectRef argRef) throws SQLAnyException {
		super(argDialogSupport, new SCPageController[1]);
		
		_table = argTableBO.getTable();
		_databaseBO = argDatabaseBO;
		_database = _databaseBO.getDatabase();
		_ref = argRef;
		
		// Created last because the page constructor reads _table and _databaseBO.
		_pageControllers[0] = new TableDuplicateDialogPage(argDialogSupport);
	}
	
	public void releaseResources() {
		_table = null;
		_databaseBO = null;
		_database = null;
		_ref = null;
		
		super.releaseResources();
	}
	
	/**
	 * Page on which the user names the copied table
	 */
	class TableDuplicateDialogPage extends SQLAnyBasePageController implements DocumentListener {
		private SQLAnyTextField _copyNameTextField;
		
		TableDuplicateDialogPage(SCDialogSupport dialogSupport) throws SQLAnyException {
			super(dialogSupport);
			
			_panel.add(new SybLabel(Support.getString("LABC_TABLE")), 0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			// Row 0 shows the source table's name as fixed text; REMAINDER width with weight 1
			// lets it fill the row.
			_panel.add(new SybLabel(_table.getName()), 1, 0, GridBagConstraints.REMAINDER, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
			_copyNameTextField = new SQLAnyTextField();
			_copyNameTextField.setPreferredWidth(300);
			SybLabel copyNameLabel = new SybLabel(Support.getString("TABLE_DUP_DLG_LBCM_NAME"));
			copyNameLabel.setLabelFor(_copyNameTextField);
			_panel.add(copyNameLabel, 0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			_panel.add(_copyNameTextField, 1, 1, GridBagConstraints.REMAINDER, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);
			
			// The default copy name avoids the names of the target database's tables.
			_copyNameTextField.setText(_databaseBO.getTableSetBO().generateCopyName(
			        1,
			        _table.getName(),
			        Support.getString("SUBT_COPY_SUFFIX")));
			// Added after setText, so filling in the default name does not run enableComponents.
			_copyNameTextField.getDocument().addDocumentListener(this);
		}
		
		public void enableComponents() {
			// A name of only spaces, such as "   ", trims to length 0 and disables OK.
			setOkButtonEnabled((_copyNameTextField.getText().trim().length() > 0));
		}
		
		/**
		 * Called when user presses OK; creates the copied table.
		 */
		public boolean deploy() {
			try {
				// The duplicate is attached to _database and given the trimmed name before create
				// writes it.
				Table newTable = _table.duplicate();
				newTable.setDatabase(_database);
				newTable.setName(_copyNameTextField.getText().trim());
				// A failing create goes to the catch: the error is shown, _ref stays unset and
				// false keeps the dialog open for another name.
				newTable.create();
				
				TableSetBO tableSetBO = _databaseBO.getTableSetBO();
				TableBO newTableBO = new TableBO(tableSetBO, newTable);
				// The new TableBO is added to the set and handed back through _ref only after
				// create succeeds.
				tableSetBO.addItem(newTableBO, true);
				_ref.object = newTableBO;
				return true;
			} 
			catch (SQLException sqle) {
				Support.showSQLException(getJDialog(), sqle, Support.getString("TABLE_ERRM_CREATE_FAILED"));
				return false;
			}
		}
		
		public void releaseResources() {
			// Detaches the listener so the document no longer calls back into this page.
			_copyNameTextField.getDocument().removeDocumentListener(this);
			super.releaseResources();
		}
		
		public void changedUpdate(DocumentEvent argE) {
			enableComponents();
		}
		
		public void insertUpdate(DocumentEvent argE) {
			enableComponents();
		}
		
		public void removeUpdate(DocumentEvent argE) {
			enableComponents();
		}
	}
}
