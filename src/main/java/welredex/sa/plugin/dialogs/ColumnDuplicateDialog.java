/*
 * Lets the user copy an existing table column into a given table under a new name. showDialog
 * builds the controller, whose single DialogPage shows the original's icon and name and pre-fills
 * a suggested copy name generated from the target table's column set. An SAException while
 * building is reported, and showDialog returns false without rendering. While the name is edited,
 * a document listener keeps OK enabled only for a non-blank name. On deploy, the name is checked
 * and the duplicate is created in the table and handed back through the OutputParm.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SAColumn;
import welredex.sa.SAException;
import welredex.sa.SATable;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Column duplicate dialog.
 */
public class ColumnDuplicateDialog extends SQLAnyBaseDialogController
{
	/**
	 * Shows dialog. Returns true if deployed.
	 * 
	 * @param parent
	 *            The parent of this dialog.
	 * @param column
	 *            The column.
	 * @param table
	 *            The table.
	 * @param newObject
	 *            The new object which is the duplicate.
	 * @return True if deployed.
	 */
	public static boolean showDialog(Window parent, SAColumn column,
			SATable table, OutputParm<SQLAnySemanticObject> newObject) {
		// If building the controller fails, the dialog is never rendered, and newObject is left
		// untouched.
		SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

		try {
			dialogSupport.setDialogController(new ColumnDuplicateDialog(dialogSupport, column, table, newObject));
		} catch (SAException e) {
			Support.handleSAException(parent, e);
			return false;
		}

		dialogSupport.setTitle(Support.getString("COLUMN_DUP_DLG_WINT"));
		dialogSupport.setResizable(true);
		// Unlike the details dialog, this one uses the standard buttons, with OK validated through
		// deploy and enabled through enableComponents.
		dialogSupport.setStandardButtons(true);
		dialogSupport.setHelpButton(false);
		dialogSupport.setModal(true);
		return dialogSupport.render();
	}

	// The column being duplicated.
	protected SAColumn _column;

	// The table for which the new copy of the column will be for.
	protected SATable _table;

	// The new copy of the column.
	protected OutputParm<SQLAnySemanticObject> _newObject;

	/**
	 * Fields are assigned before DialogPage is created because its _init reads _column and _table;
	 * any SAException from _init propagates out of this constructor.
	 */
	protected ColumnDuplicateDialog(SCDialogSupport dialogSupport, SAColumn column, SATable table, OutputParm<SQLAnySemanticObject> newObject) throws SAException {
		super(dialogSupport, new SCPageController[1]);

		_column = column;
		_table = table;
		_newObject = newObject;
		_pageControllers[0] = new DialogPage(dialogSupport);
	}

	/**
	 * Clears the references, including the caller's OutputParm, before the base class releases the
	 * page.
	 */
	public void releaseResources() {
		_column = null;
		_table = null;
		_newObject = null;
		super.releaseResources();
	}

	/**
	 * The single page of the dialog; it listens to the copy-name field's document so the OK button
	 * can be enabled or disabled.
	 */
	protected class DialogPage extends SQLAnyBasePageController implements
			DocumentListener {
		// The label which will display the larger column icon.
		protected SQLAnyLabel _iconLabel;

		// The panel for the original object.
		protected SQLAnyGroupBoxGridBagPanel _originalPanel;

		// The label which displays the original object information, "Name:".
		protected SQLAnyLabel _originalNameTextLabel;

		// The label which will display the original object name.
		protected SQLAnyLabel _originalNameLabel;

		// The panel for the new copy.
		protected SQLAnyGroupBoxGridBagPanel _copyPanel;

		// The label, "Name:", which is used to display the copy name text
		// field.
		protected SQLAnyLabel _copyNameTextLabel;

		// The text field for the new copy's name.
		protected SQLAnyTextField _copyNameTextField;

		/**
		 * Icon in column 0, the Original and Copy group boxes stacked in column 1, and a vertical
		 * glue row below that takes the spare height.
		 */
		protected DialogPage(SCDialogSupport dialogSupport) throws SAException {
			super(dialogSupport);

			_iconLabel = new SQLAnyLabel();

			_panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			_originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));

			_originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME"));
			_originalNameLabel = new SQLAnyLabel();

			_originalPanel.add(_originalNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			_originalPanel.add(_originalNameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			// The glue in column 2 absorbs extra width so the original name stays left-aligned.
			_originalPanel.add(Box.createGlue(), 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

			_panel.add(_originalPanel, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

			_copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));

			_copyNameTextField = new SQLAnyTextField();
			_copyNameTextField.setPreferredWidth(200);

			_copyNameTextLabel = new SQLAnyLabel(Support.getString("COLUMN_DUP_DLG_LBCM_NAME"));
			_copyNameTextLabel.setLabelFor(_copyNameTextField);

			_copyPanel.add(_copyNameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			_copyPanel.add(_copyNameTextField, 1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);

			_panel.add(_copyPanel, 1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
			_panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

			_init();
		}

		/**
		 * The suggested copy name comes from SAUtils.generateDuplicateObjectName, based on the
		 * target table's column set and the original name. The listener is added after setText, so
		 * filling in the suggestion does not trigger enableComponents.
		 */
		protected void _init() throws SAException {
			String name = _column.getName();
			String copyName = SAUtils.generateDuplicateObjectName(_table.getColumnSet(), name);

			_iconLabel.setIcon(_column.getLargeIcon());
			_originalNameLabel.setText(name);
			_copyNameTextField.setText(copyName);
			_copyNameTextField.getDocument().addDocumentListener(this);
		}

		/**
		 * OK is enabled only when the trimmed name is non-empty; for example, three spaces leave
		 * trimmed length 0 and disable it.
		 */
		public void enableComponents() {
			setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
		}

		/**
		 * The trimmed name is checked first as an identifier, then against reserved words, then
		 * against the table's existing column names. After each failure the field regains focus
		 * and false is returned. Only then is the column duplicated, given the target database,
		 * table and name, created, and stored in _newObject.
		 */
		public boolean deploy() {
			String copyName = _copyNameTextField.getText().trim();

			if (Support.errorIfIdentifierInvalid(getJDialog(), _table.getDatabase(), copyName)) {
				_copyNameTextField.requestFocusInWindow();
				return false;
			}

			if (Support.warnIfSQLReservedWord(getJDialog(), _table.getDatabase(), copyName)) {
				_copyNameTextField.requestFocusInWindow();
				return false;
			}

			// Make sure this copied column name doesn't already exist in the
			// table we're putting this copied column in.
			try {
				// The comparison ignores case, so a copy named "col" is refused when the table
				// already has "COL".
				for (Iterator i = _table.getColumnSet().getObjects().iterator(); i.hasNext();) {
					if (((SAColumn) i.next()).getName().equalsIgnoreCase(copyName)) {
						Support.showError(getJDialog(), Support.getString("COLUMN_ERRM_NAME_EXISTS"));
						_copyNameTextField.requestFocusInWindow();
						return false;
					}
				}

				// Any SAException from the scan, from duplicate or from create is shown in the
				// dialog, and false is returned; _newObject is set only after create succeeds.
				SAColumn newColumn = _column.duplicate();

				newColumn.setDatabase(_table.getDatabase());
				newColumn.setTable(_table);
				newColumn.setName(copyName);
				newColumn.create();
				_newObject.value = newColumn;
			} catch (SAException e) {
				Support.showSAException(getJDialog(), e);
				return false;
			}

			return true;
		}

		/**
		 * The document listener is removed while the field is still referenced; nulling the field
		 * first would make this call fail.
		 */
		public void releaseResources() {
			_copyNameTextField.getDocument().removeDocumentListener(this);
			_iconLabel = null;
			_originalPanel = null;
			_originalNameTextLabel = null;
			_originalNameLabel = null;
			_copyPanel = null;
			_copyNameTextLabel = null;
			_copyNameTextField = null;
			super.releaseResources();
		}

		/**
		 * All three document events re-run the same check, so typing, deleting or attribute
		 * changes all keep the OK button in step with the text.
		 */
		public void changedUpdate(DocumentEvent event) {
			enableComponents();
		}

		public void insertUpdate(DocumentEvent event) {
			enableComponents();
		}

		public void removeUpdate(DocumentEvent event) {
			enableComponents();
		}
	}
}
