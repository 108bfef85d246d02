/*
 * Shows a modal, two-tab properties dialog for a foreign key constraint. The General tab lets the
 * user rename the constraint and shows read-only facts about it. The Columns tab lists pairs of a
 * local column and the primary column it references. showDialog builds the controller, and its
 * constructor opens a modify session on the index with beginModify. The outer deploy commits that
 * session with doModify, and cancel discards it with cancelModify. Both inner pages read the outer
 * fields _indexSubBO, _indexBO, _index and _constraintName, so those fields must be assigned
 * before the pages are built.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;

import welredex.ultralite.Index;
import welredex.ultralite.IndexColumn;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A controller that displays the properties of a foreign key.
 */
class ForeignKeyProperties extends SQLAnyBasePropertiesDialogController {

	/**
	 * If building the controller throws SQLAnyException, for example when the Columns page cannot
	 * load column data, the error is reported against the index's database and false is returned
	 * without rendering. Otherwise the title is set by formatting the constraint's display name
	 * into the FKEY_PROP_WINT text, and the result of render is returned.
	 */
	static boolean showDialog(Window parent, IndexSubBO indexSubBO) {
		SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
		try {
			ForeignKeyProperties dialogController = new ForeignKeyProperties(dialogSupport, indexSubBO);
			dialogSupport.setDialogController(dialogController);
		} catch (SQLAnyException e) {
			Support.handleSQLAnyException(parent, e, indexSubBO.getIndexBO().getIndex().getDatabase());
			return false;
		}
		dialogSupport.setTitle(MessageText.format(Support.getString("FKEY_PROP_WINT"),
			new Object[] {indexSubBO.getIndexBO().getDisplayConstraintName(true)}));
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setModal(true);
		return dialogSupport.render();
	}

	/**
	 * The superclass receives an empty two-slot array, which is filled here afterwards. The page
	 * constructors read the outer fields through the enclosing instance, so those fields are
	 * assigned first. beginModify runs last, so if the Columns page throws during construction, no
	 * modify session has been opened.
	 */
	private ForeignKeyProperties(SCDialogSupport dialogSupport, IndexSubBO indexSubBO) throws SQLAnyException {
		super(dialogSupport, new SCPageController[2]);
		this._indexSubBO = indexSubBO;
		this._indexBO = this._indexSubBO.getIndexBO();
		this._index = this._indexBO.getIndex();
		// This is the name at open time. verify skips its duplicate-name search when the edited
		// name still equals it.
		this._constraintName = this._index.getName();
		this._pageControllers[0] = new ForeignKeyPropGeneralPage(dialogSupport);
		this._pageControllers[1] = new ForeignKeyPropColumnsPage(dialogSupport);
		this._index.beginModify();
	}

	/**
	 * The display name is recomputed and redisplayed only when doModify returns true. After a
	 * successful deploy, the modified state is cleared and _constraintName is refreshed, so a
	 * later verify compares against the newly saved name. On SQLException the error is shown,
	 * false is returned, and the modified state is left as it was.
	 */
	public boolean deploy() {
		try {
			if (this._index.doModify()) {
				this._indexBO.setDisplayName(IndexBO.getDisplayName(this._index));
				this._indexBO.getIndexSetBO().redisplayInAll(this._index);
			}
			this.clearModified();
			this._constraintName = this._index.getName();
			return true;
		} catch (SQLException sqle) {
			Support.showSQLException(this.getJDialog(), sqle, Support.getString("INDEX_ERRM_MODIFY_FAILED"));
			return false;
		}
	}

	/**
	 * Throws away the pending changes begun by beginModify in the constructor, and always allows
	 * the dialog to close.
	 */
	public boolean cancel() {
		this._index.cancelModify();
		return true;
	}

	/**
	 * Drops the outer references before the base class releases its own resources, including the
	 * pages.
	 */
	public void releaseResources() {
		this._indexSubBO = null;
		this._indexBO = null;
		this._index = null;
		this._constraintName = null;
		super.releaseResources();
	}

	/**
	 * Builds a page where only the constraint name is editable. Any document change in the name
	 * field marks the page modified.
	 */
	private class ForeignKeyPropGeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener {

		private ForeignKeyPropGeneralPage(SCDialogSupport dialogSupport) {
			super(dialogSupport, Support.getString("TABP_GENERAL"));
			this._iconLabel = new SybLabel(_indexBO.getLargeConstraintImage());
			this._constraintNameTextField = new SQLAnyTextField(_indexBO.getDisplayConstraintName(true));
			// Labels sit in grid column 0 and values in column 1, with values spanning to the end
			// of the row. Rows 3, 5, 10 and 13 to 15 are left empty.
			this._panel.add(this._iconLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._panel.add(this._constraintNameTextField, 1, 0, GridBagConstraints.REMAINDER, 1,
				1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS, 0, 0);
			this._panel.add(new JSeparator(), 0, 1, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS, 0, 0);
			this._typeTextLabel = new SybLabel(Support.getString("LABC_TYPE"));
			this._typeLabel = new SybLabel(Support.getString("LABL_FOREIGN_KEY"));
			this._panel.add(this._typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._panel.add(this._typeLabel, 1, 2, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				SQLAnyPanelConstants.INSETS, 0, 0);
			this._foreignTableTextLabel = new SybLabel(Support.getString("LABC_FOREIGN_TABLE"));
			this._foreignTableLabel = new SybLabel(_index.getTableName());
			this._panel.add(this._foreignTableTextLabel, 0, 4, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._panel.add(this._foreignTableLabel, 1, 4, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._panel.add(new JSeparator(), 0, 6, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS, 0, 0);
			this._primaryConstraintTextLabel = new SybLabel(Support.getString(
				"LABC_PRIMARY_CONSTRAINT"));
			this._primaryConstraintLabel = new SybLabel(_index.getPrimaryIndexName());
			this._panel.add(this._primaryConstraintTextLabel, 0, 7, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._panel.add(this._primaryConstraintLabel, 1, 7, GridBagConstraints.REMAINDER, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._primaryTypeTextLabel = new SybLabel( Support.getString(
				"LABC_PRIMARY_CONSTRAINT_TYPE"));
			// The primary constraint type comes from IndexBO.getDisplayConstraintType, the same
			// helper family that supplies the display names elsewhere in this dialog.
			this._primaryTypeLabel = new SybLabel(IndexBO.getDisplayConstraintType(_index.getPrimaryIndexType(), false));
			this._panel.add(this._primaryTypeTextLabel, 0, 8, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._panel.add(this._primaryTypeLabel, 1, 8, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._primaryTableTextLabel =  new SybLabel(Support.getString("LABC_PRIMARY_TABLE"));
			this._primaryTableLabel = new SybLabel(_index.getPrimaryTableName());
			this._panel.add(this._primaryTableTextLabel, 0, 9, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._panel.add(this._primaryTableLabel, 1, 9, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._panel.add(new JSeparator(), 0, 11, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				SQLAnyPanelConstants.INSETS, 0, 0);
			this._allowsNullTextLabel = new SybLabel(Support.getString("LABC_ALLOWS_NULL"));
			// This label and the check-on-commit label start with no text.
			// _refreshForeignKeySettings fills both from the index during _init.
			this._allowsNullLabel = new SybLabel();
			this._panel.add(this._allowsNullTextLabel, 0, 12, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._panel.add(this._allowsNullLabel, 1, 12, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._checkOnCommitTextLabel = new SybLabel( Support.getString("LABC_CHECK_ON_COMMIT"));
			this._checkOnCommitLabel = new SybLabel();
			this._panel.add(this._checkOnCommitTextLabel, 0, 16, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._panel.add(this._checkOnCommitLabel, 1, 16, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._maxHashSizeTextLabel =  new SybLabel(Support.getString( "LABC_MAX_HASH_SIZE"));
			this._maxHashSizeLabel = new SybLabel(String.valueOf(_index.getMaxHashSize()));
			this._panel.add(this._maxHashSizeTextLabel, 0, 17, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._panel.add(this._maxHashSizeLabel, 1, 17, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			// The glue in row 18 takes all spare width and height (weights 1, 1), so the rows
			// above stay packed at the top when the dialog is resized.
			this._panel.add(Box.createGlue(), 0, 18, GridBagConstraints.REMAINDER, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				SQLAnyPanelConstants.INSETS_NONE, 0, 0);
			this._init();
		}

		/**
		 * The name field already holds its initial text when the listener is attached. Because of
		 * that, opening the dialog does not mark the page modified.
		 */
		private void _init() {
			this._refreshForeignKeySettings();
			this._constraintNameTextField.getDocument().addDocumentListener(this);
		}

		private void _refreshForeignKeySettings() {
			// Each flag is rendered as a yes/no string through Support.getYesNoLabelString.
			this._allowsNullLabel.setText(Support.getYesNoLabelString(_index.isNullAllowed()));
			this._checkOnCommitLabel.setText(Support.getYesNoLabelString(_index.isCheckOnCommit()));
		}

		public boolean deploy() {
			// This only stages the trimmed name on the index. The database change happens later,
			// in the outer deploy's doModify.
			ForeignKeyProperties.this._index.setName(this._constraintNameTextField.getText().trim());
			return true;
		}

		/**
		 * A name that is empty after trimming is rejected. A name equal to _constraintName is
		 * accepted without any lookup. Any other name is compared, case-sensitively, with every
		 * other index returned by getItems(1) on the owning table's index set. For example,
		 * renaming to "pk_t" when that table already has an index named pk_t shows an error and
		 * puts focus back on the field.
		 */
		public boolean verify() {
			String constraintName = this._constraintNameTextField.getText().trim();
			if (constraintName.length() == 0) {
				Support.showError(this.getJDialog(), Support.getString("FKEY_ERRM_NAME_EMPTY"));
				this._constraintNameTextField.requestFocusInWindow();
				return false;
			}
			if (!constraintName.equals(ForeignKeyProperties.this._constraintName)) {
				try {
					// The owning table is looked up by the index's table name in the database's
					// table set.
					TableBO tableBO = (TableBO) ForeignKeyProperties.this._indexBO.getIndexSetBO().getDatabaseBO()
						.getTableSetBO().getItem(ForeignKeyProperties.this._index.getTableName());
					Iterator iter = tableBO.getIndexSetBO().getItems(1);
					while (iter.hasNext()) {
						Index index = ((IndexSubBO) iter.next()).getIndexBO().getIndex();
						// The identity check skips this index itself, so its own current name
						// never counts as a clash.
						if (ForeignKeyProperties.this._index != index && constraintName.equals(index.getName())) {
							Support.showError(this.getJDialog(), Support.getString("INDEX_ERRM_NAME_EXISTS"));
							this._constraintNameTextField.requestFocusInWindow();
							return false;
						}
					}
				} catch (SQLAnyException sqlae) {
					// If the table or its indexes cannot be loaded, the error is shown and
					// verification fails.
					Support.showSQLAnyException(this.getJDialog(), sqlae);
					return false;
				}
			}
			return true;
		}

		public void showHelp() {
			Support.showHelpIndex("HELP_UL_FKEY_PROP_GENERAL", this._dialogSupport);
		}

		public void enableComponents() {
		}

		/**
		 * The document listener is detached here so the text field no longer holds a reference to
		 * this page.
		 */
		public void releaseResources() {
			this._constraintNameTextField.getDocument().removeDocumentListener(this);
			super.releaseResources();
		}

		/**
		 * All three document callbacks mark the page modified, even when an edit puts back the
		 * original text.
		 */
		public void changedUpdate(DocumentEvent e) {
			this.setModified(true);
		}

		public void insertUpdate(DocumentEvent e) {
			this.setModified(true);
		}

		public void removeUpdate(DocumentEvent e) {
			this.setModified(true);
		}

		private SybLabel _iconLabel;
		private SQLAnyTextField _constraintNameTextField;
		private SybLabel _typeTextLabel;
		private SybLabel _typeLabel;
		private SybLabel _foreignTableTextLabel;
		private SybLabel _foreignTableLabel;
		private SybLabel _primaryConstraintTextLabel;
		private SybLabel _primaryConstraintLabel;
		private SybLabel _primaryTypeTextLabel;
		private SybLabel _primaryTypeLabel;
		private SybLabel _primaryTableTextLabel;
		private SybLabel _primaryTableLabel;
		private SybLabel _allowsNullTextLabel;
		private SybLabel _allowsNullLabel;
		private SybLabel _checkOnCommitTextLabel;
		private SybLabel _checkOnCommitLabel;
		private SybLabel _maxHashSizeTextLabel;
		private SybLabel _maxHashSizeLabel;
	}

	/**
	 * Builds a read-only table with two columns, the local column and the primary column. Each
	 * cell carries its ColumnBO as user data. The Details button, or a double-click, opens a
	 * details dialog for every selected cell.
	 */
	private class ForeignKeyPropColumnsPage extends SQLAnyBasePropertiesPageController
		implements ListSelectionListener, MouseListener, ActionListener {

		private ForeignKeyPropColumnsPage(SCDialogSupport dialogSupport) throws SQLAnyException {
			super(dialogSupport, Support.getString("TABP_COLUMNS"));
			this._columnsTextLabel = new SybLabel(Support.getString("FKEY_PROP_SNCM_COLUMNS"));
			// Cell selection is enabled so the user can pick the local cell, the primary cell, or
			// both within a row. _showColumnDetails relies on this through isCellSelected.
			this._columnsTable.setCellSelectionEnabled(true);
			this._columnsTable.getScrollPane().setPreferredSize(new Dimension(350, 250));
			this._columnsTextLabel.setLabelFor(this._columnsTable);
			this._panel.add(this._columnsTextLabel, 0, 0, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._panel.add(this._columnsTable.getScrollPane(), 0, 1, 1, 1,
				1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);
			this._detailsButton = new SybButton( Support.getString("FKEY_PROP_BTTN_DETAILS"));
			this._panel.add(this._detailsButton, 0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
			this._init();
		}

		/**
		 * Both the local table and the primary table are resolved from the same table set, reached
		 * through the index sub-set's table. Each index column then becomes one row pairing its
		 * own name with getPrimaryName. A SQLException is wrapped in a SQLAnyException carrying a
		 * load-failure message. That exception reaches showDialog, which then returns false.
		 */
		private void _init() throws SQLAnyException {
			try {
				TableSetBO tableSetBO = ForeignKeyProperties.this._indexSubBO.getIndexSubSetBO().getTableBO()
					.getTableSetBO();
				TableBO localTableBO = (TableBO) tableSetBO.getItem(ForeignKeyProperties.this._index.getTableName());
				TableBO foreignTableBO = (TableBO) tableSetBO.getItem(ForeignKeyProperties.this._index
						.getPrimaryTableName());
				for (IndexColumn indexColumn : ForeignKeyProperties.this._index.getColumns(false)) {
					String localColumnName = indexColumn.getName();
					String foreignColumnName = indexColumn.getPrimaryName();
					ColumnBO columnBO = (ColumnBO) localTableBO.getItem(localColumnName);
					ColumnBO primaryColumnBO = (ColumnBO) foreignTableBO.getItem(foreignColumnName);
					this._columnsTable.addRow(new Object[] {
							new SQLAnyIconTextUserData(columnBO.getImage(), localColumnName, columnBO),
							new SQLAnyIconTextUserData(primaryColumnBO.getImage(), foreignColumnName,
							primaryColumnBO)});
				}
			} catch (SQLException sqle) {
				throw new SQLAnyException(Support.getString("COLUMN_ERRM_LOAD_SET_FAILED"), sqle);
			}
			// The listeners are attached only after all rows have been added.
			this._columnsTable.addListSelectionListener(this);
			this._columnsTable.addMouseListener(this);
			this._detailsButton.addActionListener(this);
		}

		/**
		 * The Details button is enabled only while at least one row is selected.
		 */
		public void enableComponents() {
			this._detailsButton.setEnabled(this._columnsTable.getSelectedRowCount() > 0);
		}

		/**
		 * Scans every cell of both columns in row-major order and opens a details dialog for each
		 * selected cell. For example, selecting both cells of row 0 opens the local column's
		 * dialog and then the primary column's. If nothing is selected, nothing opens.
		 */
		private void _showColumnDetails() {
			int numRows = this._columnsTable.getRowCount();
			for (int row = 0; row < numRows; row++) {
				for (int col = 0; col < 2; col++) {
					if (this._columnsTable.isCellSelected(row, col)) {
						ColumnBO columnBO = (ColumnBO) this._columnsTable.getUserDataAt(row, col);
						ColumnDetailsDialog.showDialog(getJDialog(), columnBO);
					}
				}
			}
		}

		public void showHelp() {
			Support.showHelpIndex("HELP_UL_FKEY_PROP_COLUMNS", this._dialogSupport);
		}

		public void releaseResources() {
			this._columnsTable.removeListSelectionListener(this);
			this._columnsTable.removeMouseListener(this);
			this._detailsButton.removeActionListener(this);
			this._columnsTable.destroy();
			super.releaseResources();
		}

		public void valueChanged(ListSelectionEvent e) {
			this.enableComponents();
		}

		public void mouseClicked(MouseEvent e) {
			// Only double-clicks open details. Single clicks change the selection, which the
			// selection listener reacts to.
			if (e.getClickCount() > 1) {
				this._showColumnDetails();
			}
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void actionPerformed(ActionEvent e) {
			this._showColumnDetails();
		}

		private SybLabel _columnsTextLabel;
		/**
		 * Column 0 holds the local (foreign) column and column 1 the primary column. This order
		 * matches the addRow arrays in _init and the column loop bound of 2 in _showColumnDetails.
		 */
		private SQLAnyTable _columnsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
				new SQLAnyTableColumnInfo(Support.getString("TBLH_FOREIGN_COLUMN"),
				Support.getString("TBLH_FOREIGN_COLUMN_TTIP")), new SQLAnyTableColumnInfo(
				Support.getString("TBLH_PRIMARY_COLUMN"), Support.
				getString("TBLH_PRIMARY_COLUMN_TTIP"))});
		private SybButton _detailsButton;
	}

	private IndexSubBO _indexSubBO;
	private IndexBO _indexBO;
	private Index _index;
	/**
	 * Holds the constraint name from open time or from the last successful deploy. It is the
	 * baseline that verify compares the edited name against.
	 */
	private String _constraintName;
}
