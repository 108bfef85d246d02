/*
 * Shows a modal, read-only details window for one column: either a table column (SAColumn) or a
 * view column (SAViewColumn). Each showDialog overload passes one of them and leaves the other
 * null. The outer controller stores the column and creates a single DialogPage. That page lays out
 * caption/value rows on a grid and then calls _init to fill them from whichever column is set.
 * Rows for default value, computed value, primary key and uniqueness are built only for table
 * columns. Standard buttons are switched off, so the page's own OK button closes the dialog.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;

import welredex.sa.SAColumn;
import welredex.sa.SAViewColumn;
import welredex.sa.plugin.Support;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JSeparator;

/**
 * Column details dialog. Displays details for a table column or for a view
 * column.
 */
public class ColumnDetailsDialog extends SQLAnyBaseDialogController
{
	/**
	 * Shows dialog. Returns true if deployed.
	 * 
	 * @param parent
	 *            The parent of this dialog.
	 * @param column
	 *            The column.
	 * @return True if deployed.
	 */
	public static boolean showDialog(Window parent, SAColumn column) {
		// Constructing the controller also builds and fills the whole page, so the column must be
		// non-null here or _init will fail.
		SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
		dialogSupport.setDialogController(new ColumnDetailsDialog(
				dialogSupport, column, null));
		dialogSupport.setTitle(Support.getString("COLUMN_DETAILS_DLG_WINT"));
		dialogSupport.setResizable(true);
		// Standard buttons are disabled because DialogPage supplies its own OK button and closes
		// the dialog itself in actionPerformed.
		dialogSupport.setStandardButtons(false);
		dialogSupport.setModal(true);
		// The result of render is returned as is; the OK button closes with true.
		return dialogSupport.render();
	}

	/**
	 * Shows dialog. Returns true if deployed.
	 * 
	 * @param parent
	 *            The parent of this dialog.
	 * @param viewColumn
	 *            The view column.
	 * @return True if deployed.
	 */
	public static boolean showDialog(Window parent, SAViewColumn viewColumn) {
		// Same setup as the table-column overload, but with a null column so the page takes the
		// view-column branch and omits the table-only rows.
		SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
		dialogSupport.setDialogController(new ColumnDetailsDialog(
				dialogSupport, null, viewColumn));
		dialogSupport.setTitle(Support.getString("COLUMN_DETAILS_DLG_WINT"));
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(false);
		dialogSupport.setModal(true);
		return dialogSupport.render();
	}

	// The insets to use for the components.
	protected static final Insets INSETS_LEFT = new Insets(0, 0, 0, 5);

	/**
	 * No gap on value components, which span to the end of their row.
	 */
	protected static final Insets INSETS_RIGHT = new Insets(0, 0, 0, 0);

	/**
	 * Separators get 5 pixels above and below to set the row groups apart.
	 */
	protected static final Insets INSETS_SEP = new Insets(5, 0, 5, 0);

	/**
	 * The OK button gets 10 pixels above to separate it from the comment area and 5 below.
	 */
	protected static final Insets INSETS_OK = new Insets(10, 0, 5, 0);

	// The column if this dialog is displaying details for a column on a "real"
	// table.
	protected SAColumn _column;
	// The view column if this dialog is displaying details for a view column.
	protected SAViewColumn _viewColumn;

	/**
	 * Exactly one of column and viewColumn is expected to be non-null; the page code tests only
	 * _column and otherwise dereferences _viewColumn.
	 */
	protected ColumnDetailsDialog(SCDialogSupport dialogSupport,
			SAColumn column, SAViewColumn viewColumn) {
		// A one-slot page array is created here and filled below with the single page.
		super(dialogSupport, new SCPageController[1]);

		// These fields must be assigned before DialogPage is created, because its constructor
		// reads _column to decide which rows to build and then fills them.
		_column = column;
		_viewColumn = viewColumn;
		_pageControllers[0] = new DialogPage(dialogSupport);
	}

	/**
	 * Drops the column references before the base class releases the page controllers.
	 */
	public void releaseResources() {
		_column = null;
		_viewColumn = null;
		super.releaseResources();
	}

	/**
	 * The single page of the dialog; it also listens to its own OK button.
	 */
	protected class DialogPage extends SQLAnyBasePageController implements
			ActionListener {
		protected SQLAnyLabel _nameTextLabel;

		protected SQLAnyLabel _nameLabel;

		protected SQLAnyLabel _typeTextLabel;

		protected SQLAnyLabel _typeLabel;

		protected SQLAnyLabel _defaultValueTextLabel;

		protected SQLAnyTextField _defaultValueTextField;

		protected SQLAnyLabel _computedValueTextLabel;

		protected SQLAnyTextArea _computedValueTextArea;

		protected SQLAnyLabel _primaryKeyTextLabel;

		protected SQLAnyLabel _primaryKeyLabel;

		protected SQLAnyLabel _uniqueTextLabel;

		protected SQLAnyLabel _uniqueLabel;

		protected SQLAnyLabel _allowsNullTextLabel;

		protected SQLAnyLabel _allowsNullLabel;

		protected SQLAnyLabel _commentTextLabel;

		protected SQLAnyTextArea _commentTextArea;

		protected SybButton _okButton;

		protected Color _labelBackground;

		/**
		 * Grid rows are fixed: 0 name, 1 type, 2 default, 3 computed, 4 separator, 5 primary key,
		 * 6 unique, 7 allows null, 8 separator, 9 comment, 10 OK. For a view column, rows 2, 3, 5
		 * and 6 are left empty, and the table-only fields stay null.
		 */
		protected DialogPage(SCDialogSupport dialogSupport) {
			super(dialogSupport);

			_nameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME"));
			_nameLabel = new SQLAnyLabel();

			// Captions sit in column 0 with width 1; values start at column 1 with a gridwidth of
			// 0, which GridBagConstraints treats as REMAINDER and so fills the rest of the row.
			_panel.add(_nameTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEFT);
			_panel.add(_nameLabel, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_RIGHT);

			_typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
			_typeLabel = new SQLAnyLabel();

			_panel.add(_typeTextLabel, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEFT);
			_panel.add(_typeLabel, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_RIGHT);

			// _column is the outer dialog's field, already set by the time this constructor runs.
			if (_column != null) {
				_defaultValueTextLabel = new SQLAnyLabel(
						Support.getString("LABC_DEFAULT_VALUE"));
				_defaultValueTextField = new SQLAnyTextField();
				_defaultValueTextField.setEditable(false);
				_defaultValueTextField.setPreferredWidth(150);

				_panel.add(_defaultValueTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEFT);
				_panel.add(_defaultValueTextField, 1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, INSETS_RIGHT);

				_computedValueTextLabel = new SQLAnyLabel(
						Support.getString("LABC_COMPUTED_VALUE"));
				_computedValueTextArea = new SQLAnyTextArea();
				_computedValueTextArea.setEditable(false);
				_computedValueTextArea.getScrollPane().setPreferredSize(new Dimension(150, 55));

				_panel.add(_computedValueTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, INSETS_LEFT);
				// A vertical weight of 0.33 lets this area grow in height when the dialog is
				// resized; the comment area gets the same weight.
				_panel.add(_computedValueTextArea.getScrollPane(), 1, 3, 0, 1, 1.0, 0.33, GridBagConstraints.WEST, GridBagConstraints.BOTH, INSETS_RIGHT);
			}

			_panel.add(new JSeparator(), 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, INSETS_SEP);

			if (_column != null) {
				_primaryKeyTextLabel = new SQLAnyLabel(
						Support.getString("LABC_PRIMARY_KEY"));
				_primaryKeyLabel = new SQLAnyLabel();

				_panel.add(_primaryKeyTextLabel, 0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEFT);
				_panel.add(_primaryKeyLabel, 1, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_RIGHT);

				_uniqueTextLabel = new SQLAnyLabel(Support.getString("LABC_UNIQUE"));
				_uniqueLabel = new SQLAnyLabel();

				_panel.add(_uniqueTextLabel, 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEFT);
				_panel.add(_uniqueLabel, 1, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_RIGHT);
			}

			_allowsNullTextLabel = new SQLAnyLabel(
					Support.getString("LABC_ALLOWS_NULL"));
			_allowsNullLabel = new SQLAnyLabel();

			_panel.add(_allowsNullTextLabel, 0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_LEFT);
			_panel.add(_allowsNullLabel, 1, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, INSETS_RIGHT);

			_panel.add(new JSeparator(), 0, 8, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, INSETS_SEP);

			_commentTextLabel = new SQLAnyLabel(Support.getString("LABC_COMMENT"));
			_commentTextArea = new SQLAnyTextArea();
			_commentTextArea.setEditable(false);
			_commentTextArea.getScrollPane().setPreferredSize(new Dimension(150, 55));

			_panel.add(_commentTextLabel, 0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, INSETS_LEFT);
			_panel.add(_commentTextArea.getScrollPane(), 1, 9, 1, 1, 1.0, 0.33, GridBagConstraints.WEST, GridBagConstraints.BOTH, INSETS_RIGHT);

			_okButton = new SybButton(Support.getString("BTTN_OK"));

			_panel.add(_okButton, 0, 10, 0, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, INSETS_OK);

			// The read-only value fields are given the caption label's background, so they match
			// the labels rather than the usual editable field color.
			_labelBackground = _nameTextLabel.getBackground();

			if (_column != null) {
				_defaultValueTextField.setBackground(_labelBackground);
				_computedValueTextArea.setBackground(_labelBackground);
			}

			_commentTextArea.setBackground(_labelBackground);

			// _init runs only after every component exists, because it sets text and visibility on
			// them.
			_init();
		}

		/**
		 * Fills the values from whichever column is set and hooks up the OK button; it is called
		 * once, at the end of the constructor.
		 */
		protected void _init() {
			if (_column != null) {
				_nameLabel.setText(_column.getName());
				_typeLabel.setText(_column.getDisplayDataType());

				SAColumn.ValueType valueType;

				// A null value type means the column has neither a default nor a computed value,
				// so both of those rows are hidden.
				if ((valueType = _column.getValueType()) == null) {
					_defaultValueTextLabel.setVisible(false);
					_defaultValueTextField.setVisible(false);
					_computedValueTextLabel.setVisible(false);
					_computedValueTextArea.getScrollPane().setVisible(false);
				} else {
					// A COMPUTED value shows only the computed row; SYSTEM_DEFINED and
					// USER_DEFINED values show only the default row. Either way, the text comes
					// from getValue after passing through SQLAnyUtils.compressWhitespace.
					switch (valueType) {
					case COMPUTED:
						_defaultValueTextLabel.setVisible(false);
						_defaultValueTextField.setVisible(false);
						_computedValueTextArea.setText(SQLAnyUtils.compressWhitespace(_column.getValue()));
						// Moving the caret to 0 keeps the start of the expression in view when it
						// is longer than the area.
						_computedValueTextArea.setCaretPosition(0);
						break;
					case SYSTEM_DEFINED:
					case USER_DEFINED:
						_defaultValueTextField.setText(SQLAnyUtils.compressWhitespace(_column.getValue()));
						_defaultValueTextField.setCaretPosition(0);
						_computedValueTextLabel.setVisible(false);
						_computedValueTextArea.getScrollPane().setVisible(false);
						break;
					}
				}

				// Support.getYesNoString turns each boolean flag into the displayed answer.
				_primaryKeyLabel.setText(Support.getYesNoString(_column.isInPrimaryKey()));

				// The unique flag is only filled in for columns of non-proxy tables.
				if (!_column.getTable().isProxy())
					_uniqueLabel.setText(Support.getYesNoString(_column.isUnique()));

				_allowsNullLabel.setText(Support.getYesNoString(_column.isNullAllowed()));
				// For table columns, the comment text is taken unchanged, with no whitespace
				// processing.
				_commentTextArea.setText(_column.getComment());
			} else {
				// A view column fills only name, type, allows null and comment; the table-only
				// rows were never created for it.
				_nameLabel.setText(_viewColumn.getName());
				_typeLabel.setText(_viewColumn.getDisplayDataType());
				_allowsNullLabel.setText(Support.getYesNoString(_viewColumn.isNullAllowed()));
				_commentTextArea.setText(_viewColumn.getComment());
			}

			// The listener is added after the fields are filled, and releaseResources removes it.
			_okButton.addActionListener(this);
		}

		/**
		 * Marks OK as the default button so Enter closes the dialog. The null check guards against
		 * a page with no dialog support attached.
		 */
		public void onInitDialog() {
			super.onInitDialog();

			if (_dialogSupport != null) {
				_dialogSupport.getJDialog().getRootPane().setDefaultButton(_okButton);
			}
		}

		/**
		 * Puts focus on OK each time the page becomes active, before the base class runs its own
		 * activation handling.
		 */
		public boolean onSetActive() {
			_okButton.requestFocusInWindow();
			return super.onSetActive();
		}

		/**
		 * Detaches this page from the OK button before the base class releases the rest.
		 */
		public void releaseResources() {
			_okButton.removeActionListener(this);
			super.releaseResources();
		}

		/**
		 * OK closes the dialog with true, which render then returns, and immediately releases the
		 * dialog's resources.
		 */
		public void actionPerformed(ActionEvent event) {
			_dialogSupport.closeDialog(true);
			_dialogSupport.releaseResources();
		}
	}
}
