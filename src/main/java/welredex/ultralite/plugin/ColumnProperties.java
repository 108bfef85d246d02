/*
 * Runs a modal, three-tab properties dialog for one column: the name tab, the data type tab
 * (builtin type, size and scale) and the default value tab (no default, user text or a system
 * default with optional partition size). There are two modes. When opened on its own, the
 * constructor calls beginModify on the column, deploy commits the change with doModify, and cancel
 * undoes it with cancelModify. When opened from the table editor, the pages only write into the
 * Column object, the Apply button is hidden, and a caller-supplied BooleanHolder is set. The pages
 * share the outer fields. The data type tab sets _doValuePageRefresh, and its verify uses that
 * flag to rebuild the value tab's list of system defaults for the newly chosen type.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyIntegerTextField;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybRadioButton;

import welredex.ultralite.BuiltinTypes;
import welredex.ultralite.Column;
import welredex.ultralite.Database;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JSeparator;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.omg.CORBA.BooleanHolder;

class ColumnProperties
		extends SQLAnyBasePropertiesDialogController {
	
	/**
	 * Wraps a partition size after the chosen system default in the value page's deploy. For
	 * example, a default NAME with partition text 500 is stored as NAME( 500 ).
	 */
	private static final String STR_OPEN_PARENTHESIS_SPACE  = "( ";
	private static final String STR_SPACE_CLOSE_PARENTHESIS = " )";
	
	/**
	 * Opens the dialog in standalone mode on the first tab, editable unless the column is marked
	 * for deletion, and with no modification holder. Returns the result of render.
	 */
	static boolean showDialog(Window window,ColumnBO columnBO) {
		return showDialog(window,columnBO,!columnBO.getColumn().isMarkedForDeletion());
	}
	
	/**
	 * Builds the controller before setting up the dialog, because the data type page can throw
	 * SQLAnyException while loading type names. In that case the dialog is never shown. The
	 * isEditable argument is further ANDed with "table is not a system table" in the constructor.
	 */
	static boolean showDialog(Window window,ColumnBO columnBO,boolean isEditable) {
		SCDialogSupport dialogSupport = Support.createDialogSupport(window);
		Column column = columnBO.getColumn();
		try {
			dialogSupport.setDialogController(new ColumnProperties(dialogSupport,
			                                                       columnBO.getTableBO(),
			                                                       column,
			                                                       isEditable,
			                                                       0,
			                                                       false,
			                                                       null));
		}
		catch (SQLAnyException sqe) {
			// Reports the failure with the owning database as context and returns false without
			// rendering anything.
			Support.handleSQLAnyException(window,sqe,columnBO.getTableBO().getTable().getDatabase());
			return false;
		}
		// The title is the COLUMN_PROP_WINT pattern formatted with the column name.
		dialogSupport.setTitle(MessageText.format(Support.getString("COLUMN_PROP_WINT"),new Object[] { column.getName() }));
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setModal(true);
		return dialogSupport.render();
	}

	/**
	 * Table editor entry point. It always asks for an editable dialog, although system tables
	 * still force read-only. It opens on the caller's tab and passes wasModified, which deploy
	 * sets to true.
	 */
	static boolean showDialog(Window window,TableBO tableBO,Column column,int startingPage,BooleanHolder wasModified) {
		SCDialogSupport dialogSupport = Support.createDialogSupport(window);
		String columnName = column.getName();
		try {
			dialogSupport.setDialogController(new ColumnProperties(dialogSupport,
			                                                       tableBO,
			                                                       column,
			                                                       true,
			                                                       startingPage,
			                                                       true,
			                                                       wasModified));
		}
		catch (SQLAnyException sqe) {
			// Unlike the standalone overload, the error is shown without a database context, and
			// false is returned.
			Support.showSQLAnyException(window,sqe);
			return false;
		}
		// A null or empty column name gets the generic "unnamed" title instead of the formatted
		// one.
		dialogSupport.setTitle(((columnName == null) || (columnName.length() == 0)) ? Support.getString("COLUMN_PROP_WINT_UNNAMED") : MessageText.format(Support.getString("COLUMN_PROP_WINT"),new Object[] { columnName }));
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setModal(true);
		return dialogSupport.render();
	}

	/**
	 * The fields must be assigned before any page is built, because each page constructor calls
	 * its _init. Those methods read _column, _database and _builtinTypes right away.
	 */
	private ColumnProperties(SCDialogSupport dialogSupport,
	                         TableBO tableBO,
	                         Column column,
	                         boolean isEditable,
	                         int initialPageNumber,
	                         boolean fromTableEditor,
	                         BooleanHolder wasModified)
	    throws SQLAnyException {
		// The base class gets an array of three page slots, which are filled below as general,
		// data type and value.
		super(dialogSupport,new SCPageController[3]);
		_tableBO = tableBO;
		_column = column;
		_databaseBO = tableBO.getTableSetBO().getDatabaseBO();
		_database = _databaseBO.getDatabase();
		_builtinTypes = _database.getBuiltinTypes();
		// Columns of a system table are always read-only, whatever the caller asked for.
		_isEditable = isEditable && !_tableBO.getTable().isSystemTable();
		_initialPageNumber = initialPageNumber;
		_fromTableEditor = fromTableEditor;
		_wasModified = wasModified;
		_pageControllers[0] = new ColumnPropGeneralPage(dialogSupport);
		_pageControllers[1] = new ColumnPropDataTypePage(dialogSupport);
		// Keeps a typed reference to the value page so the data type page's verify can call its
		// _refresh.
		_pageControllers[2] = _valuePage = new ColumnPropValuePage(dialogSupport);
		// Starts a modification only in standalone mode, after all pages were built. A page
		// construction failure therefore leaves no modification open. deploy pairs this with
		// doModify and cancel pairs it with cancelModify.
		if (!_fromTableEditor) {
			_column.beginModify();
		}
	}

	/**
	 * Marks the caller's holder as modified whenever deploy runs, in either mode. In standalone
	 * mode it also writes the column to the database. When doModify reports a change, both the
	 * table and the database's index set are refreshed.
	 */
	public boolean deploy() {
		if (_wasModified != null) {
			_wasModified.value = true;
		}
		if (!_fromTableEditor) {
			try {
				if (_column.doModify()) {
					_tableBO.refresh();
					_databaseBO.getIndexSetBO().refresh();
				}
				// Reached only when doModify did not throw, so the modified state is cleared only
				// after a successful write.
				clearModified();
			}
			catch (SQLException sqe) {
				Support.showSQLException(getJDialog(),
				                         sqe,
				                         MessageText.format(Support.getString("COLUMN_ERRM_MODIFY_FAILED"),
				                                            new Object[] { _column.getName() }));
				// A failed write shows the SQL error with the column name and returns false,
				// reporting failure to the dialog framework.
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Rolls back the modification opened in the constructor, but only in standalone mode. In
	 * table-editor mode there is nothing to undo here. Always returns true.
	 */
	public boolean cancel() {
		if (!_fromTableEditor) {
			_column.cancelModify();
		}
		return true;
	}
	
	/**
	 * Called from each page's onInitDialog. The button is hidden only in table-editor mode, where
	 * deploy never calls doModify.
	 */
	private void _hideApplyButton() {
		if (_fromTableEditor) {
			// 4 identifies the Apply button
			_dialogSupport.getStandardButtonById(4).setVisible(false);
		}
	}
		
	/**
	 * Returns the tab index given at construction. The first two showDialog overloads pass 0.
	 */
	public int getInitialPageNumber() {
		return _initialPageNumber;
	}
	
	/**
	 * Drops every reference to the column, table and database objects before the base class
	 * releases its own resources.
	 */
	public void releaseResources() {
		_tableBO = null;
		_column = null;
		_databaseBO = null;
		_database = null;
		_valuePage = null;
		_builtinTypes = null;
		super.releaseResources();
	}
	
	/**
	 * Shows the column's icon and editable name, a fixed "column" type label and the owning
	 * table's name. Any edit to the name marks the page modified.
	 */
	class ColumnPropGeneralPage
			extends SQLAnyBasePropertiesPageController
			implements DocumentListener {
		
		ColumnPropGeneralPage(SCDialogSupport dialogSupport) {
			super(dialogSupport,Support.getString("TABP_GENERAL"));
			//
			//  ----------------------------------
			//   C O L U M N   I C O N   A N D   N A M E
			//  ----------------------------------
			//
			_panel.add(columnIconLabel,
			           0,0,
			           1,1,
			           0.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.NONE,
			           SQLAnyPanelConstants.INSETS,
			           0,0);

			_panel.add(columnNameTextField,
			           1,0,
			           GridBagConstraints.REMAINDER,1,
			           1.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.HORIZONTAL,
			           SQLAnyPanelConstants.INSETS,
			           0,0);

			_panel.add(new JSeparator(),
			           0,1,
			           GridBagConstraints.REMAINDER,1,
			           0.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.HORIZONTAL,
			           SQLAnyPanelConstants.INSETS,
			           0,0);
			//
			//  ------
			//   T Y P E
			//  ------
			//
			typeTextLabel = new SybLabel(Support.getString("LABC_TYPE"));
			// The type label always shows the fixed LABL_COLUMN text. It does not reflect the
			// column's data type.
			typeLabel = new SybLabel(Support.getString("LABL_COLUMN"));
			_panel.add(typeTextLabel,
			           0,2,
			           1,1,
			           0.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.NONE,
			           SQLAnyPanelConstants.INSETS,
			           0,0);

			_panel.add(typeLabel,
			           1,2,
			           1,1,
			           0.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.NONE,
			           SQLAnyPanelConstants.INSETS,
			           0,0);
			//
			//  ---------
			//   T A B L E
			//  ---------
			//
			tableTextLabel = new SybLabel(Support.getString("LABC_TABLE"));
			tableLabel = new SybLabel();
			_panel.add(tableTextLabel,
			           0,3,
			           1,1,
			           0.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.NONE,
			           SQLAnyPanelConstants.INSETS,
			           0,0);

			_panel.add(tableLabel,
			           1,3,
			           1,1,
			           0.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.NONE,
			           SQLAnyPanelConstants.INSETS,
			           0,0);
			//
			//  ---------
			//   F I L L E R
			//  ---------
			//
			_panel.add(Box.createGlue(),
			           0,4,
			           GridBagConstraints.REMAINDER,1,
			           1.0,
			           1.0,
			           GridBagConstraints.CENTER,
			           GridBagConstraints.BOTH,
			           SQLAnyPanelConstants.INSETS_NONE,
			           0,0);
			//
			//
			_init();
		}
		
		/**
		 * The icon depends on whether the column is in the primary key. The document listener is
		 * attached only after the name is filled in, so loading the initial text does not mark the
		 * page modified.
		 */
		private void _init() {
			columnIconLabel.setIcon(ColumnProperties.this._column.isInPrimaryKey() ? Constants.ICON_PKEY_L :
			                                                                         Constants.ICON_COLUMN_L);
			columnNameTextField.setText(ColumnProperties.this._column.getName());
			tableLabel.setText(ColumnProperties.this._column.getTable().getName());
			columnNameTextField.getDocument().addDocumentListener(this);
		}
		
		/**
		 * The name field is the only control on this page that editability affects.
		 */
		public void enableComponents() {
			columnNameTextField.setEnabled(ColumnProperties.this._isEditable);
		}
		
		/**
		 * A read-only dialog skips validation. Otherwise a name that is empty or only whitespace
		 * is rejected with an error, and focus moves back to the field.
		 */
		public boolean verify() {
			if (!ColumnProperties.this._isEditable) {
				return true;
			}
			if (columnNameTextField.getText().trim().length() == 0) {
				Support.showError(getJDialog(),Support.getString("COLUMN_ERRM_NAME_EMPTY"));
				columnNameTextField.requestFocusInWindow();
				return false;
			}
			return true;
		}
		
		/**
		 * Stores the trimmed text, so "  id " becomes "id". Nothing is written when the dialog is
		 * read-only.
		 */
		public boolean deploy() {
			if (ColumnProperties.this._isEditable) {
				ColumnProperties.this._column.setName(columnNameTextField.getText().trim());
			}
			return true;
		}
		
		/**
		 * The Apply button is hidden once the dialog is initialised, which happens only in
		 * table-editor mode.
		 */
		public void onInitDialog() {
			super.onInitDialog();
			_hideApplyButton();
		}
		
		public void showHelp() {
			Support.showHelpIndex("HELP_UL_COLUMN_PROP_GENERAL",_dialogSupport);
		}
		
		/**
		 * Removes the listener that _init attached, so the document no longer references this
		 * page.
		 */
		public void releaseResources() {
			columnNameTextField.getDocument().removeDocumentListener(this);
			super.releaseResources();
		}
		
		// implementation of javax.swing.event.DocumentListener

		public void changedUpdate(DocumentEvent documentEvent) { setModified(true); }
		
		/**
		 * Every insertion and removal in the name field marks the page modified, even if the net
		 * text ends up unchanged.
		 */
		public void insertUpdate(DocumentEvent documentEvent) { setModified(true); }
		
		public void removeUpdate(DocumentEvent documentEvent) { setModified(true); }
		
		// components
		
		SybLabel columnIconLabel = new SybLabel();
		SQLAnyTextField columnNameTextField = new SQLAnyTextField();
		SybLabel tableLabel;
		SybLabel typeLabel;
		SybLabel tableTextLabel;
		SybLabel typeTextLabel;
	}

	/**
	 * Lets the user pick a builtin type from a combo box behind a single radio button, plus size
	 * and scale spinners. The spinners are enabled only when the selected type has a size or a
	 * scale. Item changes also flag the value page for a rebuild, because its system defaults
	 * depend on the type.
	 */
	class ColumnPropDataTypePage
			extends SQLAnyBasePropertiesPageController
			implements ChangeListener,ItemListener,DocumentListener {

		ColumnPropDataTypePage(SCDialogSupport dialogSupport)
				throws SQLAnyException {
			super(dialogSupport,Support.getString("TABP_DATA_TYPE"));
			//
			builtinTypeComboBox.setPreferredWidth(150);
			//
			//  ------------------
			//   B U I L T I N   T Y P E
			//  ------------------
			//
			_panel.add(builtinTypeRadioButton,
			           0,0,
			           GridBagConstraints.REMAINDER,1,
			           0.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.NONE,
			           SQLAnyPanelConstants.INSETS,
			           0,0);

			// The combo box sits in its own row, indented beneath the radio button.
			_panel.add(builtinTypeComboBox,
			           0,1,
			           GridBagConstraints.REMAINDER,1,
			           1.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.HORIZONTAL,
			           SQLAnyPanelConstants.INSETS_INDENT,
			           0,0);

			// The glue in column 0 takes the spare horizontal space in this row, which pushes the
			// size and scale controls to the right.
			_panel.add(Box.createGlue(),
			           0,2,
			           1,1,
			           1.0,
			           0.0,
			           GridBagConstraints.CENTER,
			           GridBagConstraints.HORIZONTAL,
			           SQLAnyPanelConstants.INSETS_NONE,
			           0,0);
			//
			//  ----
			//   S   I   Z   E
			//  ----
			//
			sizeSpinner = new SQLAnyIntegerSpinner(1,1,32767,1,false);
			// The spinner's upper bound is changed later by enableComponents: 127 for numeric and
			// 32767 for other types.
			sizeTextLabel = new SybLabel(Support.getString("COLUMN_PROP_LBCM_SIZE"));
			sizeTextLabel.setLabelFor(sizeSpinner);
			_panel.add(sizeTextLabel,
			           1,2,
			           1,1,
			           0.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.NONE,
			           SQLAnyPanelConstants.INSETS,
			           0,0);

			_panel.add(sizeSpinner,
			           2,2,
			           1,1,
			           0.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.NONE,
			           SQLAnyPanelConstants.INSETS,
			           0,0);
			//
			//  ---
			//   S   C   A   L   E
			//  ---
			//
			scaleSpinner = new SQLAnyIntegerSpinner(0,0,127,1,false);
			scaleTextLabel = new SybLabel(Support.getString("COLUMN_PROP_LBCM_SCALE"));
			scaleTextLabel.setLabelFor(scaleSpinner);
			_panel.add(scaleTextLabel,
			           3,2,
			           1,1,
			           0.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.NONE,
			           SQLAnyPanelConstants.INSETS,
			           0,0);

			_panel.add(scaleSpinner,
			           4,2,
			           1,1,
			           0.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.NONE,
			           SQLAnyPanelConstants.INSETS,
			           0,0);
			//
			//  ----------------------
			//   D A T A   T Y P E   B U T T O N   G R O U P
			//  ----------------------
			//
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
			                                           builtinTypeRadioButton
			                                    },
			                                    -1);
			//
			//  ---------
			//   F I L L E R
			//  ---------
			//
			_panel.add(Box.createGlue(),
			           0,7,
			           GridBagConstraints.REMAINDER,1,
			           1.0,
			           1.0,
			           GridBagConstraints.CENTER,
			           GridBagConstraints.BOTH,
			           SQLAnyPanelConstants.INSETS_NONE,
			           0,0);
			// Runs after every component exists, because _init fills and selects them.
			_init();
		}
		
		/**
		 * Fills the combo box with the database's builtin type names and selects the column's type
		 * when that name is found. Size and scale are loaded only if the type has them. If the
		 * type is not in the list, the radio button stays unselected, and enableComponents then
		 * disables the combo box and both spinners. Listeners are attached last, so this initial
		 * setup does not mark the page modified.
		 */
		private void _init()
		    throws SQLAnyException {
			builtinTypeComboBox.setModel(new DefaultComboBoxModel((Object[])ColumnProperties.this._database.getBuiltinTypes().getTypeNames()));
			String dataTypeName = ColumnProperties.this._column.getDataType();
			int dataTypeIndex = -1;
			if ((dataTypeIndex = builtinTypeComboBox.findItem(dataTypeName)) != -1) {
				builtinTypeRadioButton.setSelected(true);
				builtinTypeComboBox.setSelectedIndex(dataTypeIndex);
				if (ColumnProperties.this._builtinTypes.hasSize(dataTypeName)) {
					sizeSpinner.setValue(ColumnProperties.this._column.getSize());
				}
				if (ColumnProperties.this._builtinTypes.hasScale(dataTypeName)) {
					scaleSpinner.setValue(ColumnProperties.this._column.getScale());
				}
			}
			builtinTypeRadioButton.addItemListener(this);
			builtinTypeComboBox.addItemListener(this);
			sizeSpinner.addChangeListener(this);
			sizeSpinner.getTextField().getDocument().addDocumentListener(this);
			scaleSpinner.addChangeListener(this);
			scaleSpinner.getTextField().getDocument().addDocumentListener(this);
		}
		
		/**
		 * The combo box needs both editability and a selected radio button. The size controls
		 * follow hasSize for the selected type, and the scale controls follow hasScale. On a
		 * read-only dialog, or when the radio button is unselected, all four size and scale
		 * controls are disabled.
		 */
		public void enableComponents() {
			boolean builtinTypeIsSelected = builtinTypeRadioButton.isSelected();
			builtinTypeRadioButton.setEnabled(ColumnProperties.this._isEditable);
			builtinTypeComboBox.setEnabled(ColumnProperties.this._isEditable && builtinTypeIsSelected);
			if (ColumnProperties.this._isEditable && builtinTypeIsSelected) {
				String typeName = builtinTypeComboBox.getSelectedString();
				boolean componentsAreEnabled = ColumnProperties.this._builtinTypes.hasSize(typeName);
				boolean scaleIsEnabled = ColumnProperties.this._builtinTypes.hasScale(typeName);
				sizeTextLabel.setEnabled(componentsAreEnabled);
				sizeSpinner.setEnabled(componentsAreEnabled);
				SpinnerNumberModel spinnerModel = (SpinnerNumberModel)sizeSpinner.getModel();
				// For numeric the size maximum drops to 127, matching the scale spinner's top of
				// 127. Every other type has a maximum of 32767.
				if (componentsAreEnabled && SQLAnyUtils.equals(typeName,"numeric")) {
					spinnerModel.setMaximum(127);
				}
				else {
					spinnerModel.setMaximum(32767);
				}
				scaleTextLabel.setEnabled(scaleIsEnabled);
				scaleSpinner.setEnabled(scaleIsEnabled);
			}
			else {
				sizeTextLabel.setEnabled(false);
				sizeSpinner.setEnabled(false);
				scaleTextLabel.setEnabled(false);
				scaleSpinner.setEnabled(false);
			}
		}
		
		/**
		 * Rejects a size of 0 and a scale larger than the size. For example, size 10 with scale 12
		 * shows ERRM_DATATYPE_SCALE_INVALID and moves focus to the scale field. The scale is
		 * checked only for types that have both a size and a scale.
		 */
		public boolean verify() {
			if (!ColumnProperties.this._isEditable) {
				return true;
			}
			// is the size valid?
			boolean builtinTypeIsSelected = builtinTypeRadioButton.isSelected();
			if (builtinTypeIsSelected) {
				int size = 0;
				String typeName = builtinTypeComboBox.getSelectedString();
				if (ColumnProperties.this._builtinTypes.hasSize(typeName)) {
					if ((size = sizeSpinner.getIntValue()) == 0) {
						Support.showError(getJDialog(),Support.getString("ERRM_DATATYPE_SIZE_INVALID"));
						sizeSpinner.getTextField().requestFocusInWindow();
						return false;
					}
					// is the scale valid?
					if (ColumnProperties.this._builtinTypes.hasScale(typeName)) {
						int scale = 0;
						if ((scale = scaleSpinner.getIntValue()) > size) {
							Support.showError(getJDialog(),Support.getString("ERRM_DATATYPE_SCALE_INVALID"));
							scaleSpinner.getTextField().requestFocusInWindow();
							return false;
						}
					}
				}
			}
			// Writes the chosen type into the column during verify, not only in deploy. The value
			// page's _refresh reads the type from the column, so it must see the new type before
			// rebuilding.
			if (builtinTypeRadioButton.isSelected()) {
				ColumnProperties.this._column.setDataType(builtinTypeComboBox.getSelectedString(),true);
			}
			// The value page is rebuilt only after a type-related item change since the last
			// refresh. Plain spinner edits leave it alone.
			if (ColumnProperties.this._doValuePageRefresh) {
				ColumnProperties.this._valuePage._refresh();
			}
			return true;
		}
		
		/**
		 * Writes the type, then the size and scale narrowed to short. The size maximum of 32767
		 * fits in a short. The scale is written only for types that have both a size and a scale.
		 */
		public boolean deploy() {
			if (!ColumnProperties.this._isEditable) {
				return true;
			}
			boolean builtinTypeIsSelected = builtinTypeRadioButton.isSelected();
			if (builtinTypeIsSelected) {
				String typeName = builtinTypeComboBox.getSelectedString();
				ColumnProperties.this._column.setDataType(typeName,true);
				if (ColumnProperties.this._builtinTypes.hasSize(typeName)) {
					ColumnProperties.this._column.setSize((short)sizeSpinner.getIntValue());
					if (ColumnProperties.this._builtinTypes.hasScale(typeName)) {
						ColumnProperties.this._column.setScale((short)scaleSpinner.getIntValue());
					}
				}
			}
			return true;
		}
		
		public void onInitDialog() {
			super.onInitDialog();
			_hideApplyButton();
		}
		
		public void showHelp() {
			Support.showHelpIndex("HELP_UL_COLUMN_PROP_DATATYPE",_dialogSupport);
		}
		
		public void releaseResources() {
			builtinTypeRadioButton.removeItemListener(this);
			builtinTypeComboBox.removeItemListener(this);
			sizeSpinner.removeChangeListener(this);
			sizeSpinner.getTextField().getDocument().removeDocumentListener(this);
			scaleSpinner.removeChangeListener(this);
			scaleSpinner.getTextField().getDocument().removeDocumentListener(this);
			super.releaseResources();
		}
		
		// implementation of java.awt.event.ItemListener
		
		public void itemStateChanged(ItemEvent itemEvent) {
			Object source = itemEvent.getSource();
			if ((source == builtinTypeRadioButton) ||
			    (source == builtinTypeComboBox)) {
				enableComponents();
			}
			ColumnProperties.this._doValuePageRefresh = true;
			setModified(true);
		}

		// implementation of javax.swing.event.ChangeListener
		
		public void stateChanged(ChangeEvent changeEvent) {
			setModified(true);
		}
		
		// implementation of javax.swing.event.DocumentListener
		
		public void changedUpdate(DocumentEvent documentEvent) { _handleDocumentEvent(documentEvent); }
		
		public void insertUpdate(DocumentEvent documentEvent) { _handleDocumentEvent(documentEvent); }
		
		public void removeUpdate(DocumentEvent documentEvent) { _handleDocumentEvent(documentEvent); }
		
		// our own stuff
		
		protected void _handleDocumentEvent(DocumentEvent documentEvent) {
			Document document = documentEvent.getDocument();
			if (!SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent() &&
			    ((document == sizeSpinner.getTextField().getDocument()) ||
			     (document == scaleSpinner.getTextField().getDocument()))) {
				setModified(true);
			}
		}
		
		// components
		
		SybRadioButton builtinTypeRadioButton = new SybRadioButton(Support.getString("COLUMN_PROP_RADC_BUILTIN_TYPE"));
		SQLAnyComboBox builtinTypeComboBox = new SQLAnyComboBox();
		SybLabel sizeTextLabel;
		SQLAnyIntegerSpinner sizeSpinner;
		SybLabel scaleTextLabel;
		SQLAnyIntegerSpinner scaleSpinner;
	}

	/**
	 * Edits the column's default value. An outer radio pair chooses no default or a default. A
	 * sub-panel chooses between user-defined text, with a literal-string check box, and a system
	 * default from a type-dependent list, with an optional partition size. The value is stored as
	 * value type 0, 1 or 2.
	 */
	class ColumnPropValuePage
			extends SQLAnyBasePropertiesPageController
			implements ItemListener,DocumentListener {
		
		ColumnPropValuePage(SCDialogSupport dialogSupport) {
			super(dialogSupport,Support.getString("TABP_VALUE"));
			//
			//  -------------------
			//   N O   D E F A U L T
			//  -------------------
			//
			_panel.add(noDefaultRadioButton,
			           0,0,
			           GridBagConstraints.REMAINDER,1,
			           0.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.NONE,
			           SQLAnyPanelConstants.INSETS,
			           0,0);
			//
			//  ----------------
			//   D E F A U L T   V A L U E
			//  ----------------
			//
			defaultValueRadioButton = new SybRadioButton(Support.getString("COLUMN_PROP_RADC_DEFAULT_VALUE"));
			_panel.add(defaultValueRadioButton,
			           0,1,
			           GridBagConstraints.REMAINDER,1,
			           0.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.NONE,
			           SQLAnyPanelConstants.INSETS,
			           0,0);
			//
			//  ---------------
			//   S U B P A N E L
			//  ---------------
			//
			subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
			//
			//
			//  ----------
			//   U S E R   D E F I N E D
			//  ----------
			//
			userDefinedRadioButton = new SybRadioButton(Support.getString("COLUMN_PROP_RADC_USER_DEFINED"));
			userDefinedTextField = new SQLAnyTextField();
			subPanel.add(userDefinedRadioButton,
			             0,0,
			             1,1,
			             0.0,
			             0.0,
			             GridBagConstraints.WEST,
			             GridBagConstraints.NONE,
			             SQLAnyPanelConstants.INSETS_FIRST,
			             0,0);

			subPanel.add(userDefinedTextField,
			             1,0,
			             GridBagConstraints.REMAINDER,1,
			             1.0,
			             0.0,
			             GridBagConstraints.WEST,
			             GridBagConstraints.HORIZONTAL,
			             SQLAnyPanelConstants.INSETS_FIRST,
			             0,0);
			//
			//  ---
			//   L I T E R A L
			//  ---
			//
			literalStringCheckBox = new SybCheckBox(Support.getString("COLUMN_PROP_CHKB_LITERAL_STRING"));
			// The literal-string check box sits under the user text field, aligned to the right.
			subPanel.add(literalStringCheckBox,
			             1,1,
			             GridBagConstraints.REMAINDER,1,
			             0.0,
			             0.0,
			             GridBagConstraints.EAST,
			             GridBagConstraints.NONE,
			             SQLAnyPanelConstants.INSETS_LAST,
			             0,0);

			//
			//  ----------
			//   S Y S T E M   D E F I N E D
			//  ----------
			//
			systemDefinedRadioButton = new SybRadioButton(Support.getString("COLUMN_PROP_RADC_SYSTEM_DEFINED"));
			// Its list of items is replaced by _refresh whenever the column's data type changes.
			systemDefinedComboBox = new SQLAnyComboBox();
			subPanel.add(systemDefinedRadioButton,
			             0,2,
			             1,1,
			             0.0,
			             0.0,
			             GridBagConstraints.WEST,
			             GridBagConstraints.NONE,
			             SQLAnyPanelConstants.INSETS_FIRST,
			             0,0);

			subPanel.add(systemDefinedComboBox,
			             1,2,
			             GridBagConstraints.REMAINDER,1,
			             1.0,
			             0.0,
			             GridBagConstraints.WEST,
			             GridBagConstraints.HORIZONTAL,
			             SQLAnyPanelConstants.INSETS_FIRST,
			             0,0);
			//
			//  ---------------
			//   P A R T I T I O N   S I Z E
			//  ---------------
			//
			partitionSizeTextField = new SQLAnyIntegerTextField();
			// Sized to show ten digits.
			partitionSizeTextField.setPreferredWidthToDigits(10);
			partitionSizeTextLabel = new SybLabel(Support.getString("COLUMN_PROP_LBCM_PARTITION_SIZE"));
			partitionSizeTextLabel.setLabelFor(partitionSizeTextField);
			// The label's horizontal weight pushes the label and the field to the right edge,
			// under the system default combo box.
			subPanel.add(partitionSizeTextLabel,
			             2,3,
			             1,1,
			             1.0,
			             0.0,
			             GridBagConstraints.EAST,
			             GridBagConstraints.NONE,
			             SQLAnyPanelConstants.INSETS_LAST,
			             0,0);

			subPanel.add(partitionSizeTextField,
			             3,3,
			             GridBagConstraints.REMAINDER,1,
			             0.0,
			             0.0,
			             GridBagConstraints.EAST,
			             GridBagConstraints.NONE,
			             SQLAnyPanelConstants.INSETS_LAST,
			             0,0);
			//
			//  -------------------------------
			//   U S E R  /  S Y S T E M   G R O U P
			//  -------------------------------
			//
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
			                                            userDefinedRadioButton,
			                                            systemDefinedRadioButton
			                                    });
			// Puts the user and system options in one indented sub-panel under the "default value"
			// radio button. Those options are enabled only while that button is selected.
			_panel.add(subPanel,
			           0,2,
			           GridBagConstraints.REMAINDER,1,
			           1.0,
			           0.0,
			           GridBagConstraints.WEST,
			           GridBagConstraints.HORIZONTAL,
			           SQLAnyPanelConstants.INSETS_INDENT_NONE,
			           0,0);
			//
			//  -----------------------
			//   N O   D E F A U L T  /  D E F A U L T   G R O U P
			//  -----------------------
			//
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
			                                            noDefaultRadioButton,
			                                            defaultValueRadioButton
			                                    });
			//
			//
			_init();
		}
		
		/**
		 * Reads the stored value before _refresh replaces the combo box items, then selects the
		 * controls by value type. 0 means no default. 1 means user text, and the stored literal
		 * flag then overrides the one _refresh derived from the type. 2 means a system default. If
		 * that default allows a partition size and parses into a non-empty pattern, the buffer's
		 * base name is selected and the pattern goes into the partition field. Otherwise the whole
		 * string is selected.
		 */
		private void _init() {
			String defaultStringValue = ColumnProperties.this._column.getValue();
			StringBuffer defaultStringValueBuffer = new StringBuffer();
			_refresh();
			switch (ColumnProperties.this._column.getValueType()) {
				case 0: // no default
					noDefaultRadioButton.setSelected(true);
					break;
				case 1: { // user defined
					defaultValueRadioButton.setSelected(true);
					userDefinedRadioButton.setSelected(true);
					userDefinedTextField.setText(defaultStringValue);
					literalStringCheckBox.setSelected(ColumnProperties.this._column.isValueLiteralString());
					break;
				}
				case 2: // system defined
					defaultValueRadioButton.setSelected(true);
					systemDefinedRadioButton.setSelected(true);
					if (!ColumnProperties.this._builtinTypes.allowsPartitionSize(defaultStringValue)) {
						systemDefinedComboBox.setSelectedItem(defaultStringValue);
					}
					else {
						String patternType = ColumnProperties.this._builtinTypes.parsePartitionSize(defaultStringValue,defaultStringValueBuffer);
						if ((patternType == null) || (patternType.length() <= 0)) {
							systemDefinedComboBox.setSelectedItem(defaultStringValue);
						}
						else {
							systemDefinedComboBox.setSelectedItem(defaultStringValueBuffer.toString());
							partitionSizeTextField.setText(patternType);
						}
					}
					break;
			}
			// Listeners are attached only after the stored state is loaded, so loading does not
			// mark the page modified.
			noDefaultRadioButton.addItemListener(this);
			defaultValueRadioButton.addItemListener(this);
			userDefinedRadioButton.addItemListener(this);
			userDefinedTextField.getDocument().addDocumentListener(this);
			literalStringCheckBox.addItemListener(this);
			systemDefinedRadioButton.addItemListener(this);
			systemDefinedComboBox.addItemListener(this);
			partitionSizeTextField.getDocument().addDocumentListener(this);
		}
		
		/**
		 * Skipped in table-editor mode while the column has no data type yet. Otherwise it loads
		 * the system defaults for the current type and resets the literal check box from
		 * needsQuotes. It keeps the previous system default if the new list still contains it. If
		 * the list no longer contains it and the system option was chosen, the page falls back to
		 * "no default".
		 */
		private void _refresh() {
			String dataType = ColumnProperties.this._column.getDataType();
			if (ColumnProperties.this._fromTableEditor && ((dataType == null) || (dataType.length() == 0))) {
				return;
			}
			Object trueSelectedItem = systemDefinedComboBox.getSelectedItem();
			String[] systemDefinedDefaults = null;
			systemDefinedDefaults = ColumnProperties.this._builtinTypes.getSystemDefinedDefaults(dataType);
			literalStringCheckBox.setSelected(ColumnProperties.this._builtinTypes.needsQuotes(dataType));
			systemDefinedComboBox.setModel(new DefaultComboBoxModel((Object[])systemDefinedDefaults));
			int trueSelectedIndex = -1;
			if ((trueSelectedItem != null) && (trueSelectedIndex = systemDefinedComboBox.findItem(trueSelectedItem.toString())) != -1)  {
				systemDefinedComboBox.setSelectedIndex(trueSelectedIndex);
			}
			else if (systemDefinedRadioButton.isSelected()) {
				noDefaultRadioButton.setSelected(true);
			}
			// Clears the flag set by the data type page's item events, so the next verify does not
			// rebuild again unless the type changes.
			ColumnProperties.this._doValuePageRefresh = false;
		}
		
		public void enableComponents() {
			noDefaultRadioButton.setEnabled(ColumnProperties.this._isEditable);
			defaultValueRadioButton.setEnabled(ColumnProperties.this._isEditable);
			_enableUserAndSystemComponents();
		}
		
		/**
		 * The user text and check box need the user radio button. The system radio button needs at
		 * least one system default for the type, and the combo box also needs the system radio
		 * button. The partition fields are enabled when the selected combo box entry allows a
		 * partition size, but only while "default value" is chosen and the list is not empty.
		 */
		private void _enableUserAndSystemComponents() {
			boolean defaultButtonWasSelected = defaultValueRadioButton.isSelected();
			boolean hasSystemDefaultsForType = systemDefinedComboBox.getItemCount() > 0;
			userDefinedRadioButton.setEnabled(ColumnProperties.this._isEditable && defaultButtonWasSelected);
			userDefinedTextField.setEnabled(ColumnProperties.this._isEditable && defaultButtonWasSelected && userDefinedRadioButton.isSelected());
			literalStringCheckBox.setEnabled(ColumnProperties.this._isEditable && defaultButtonWasSelected && userDefinedRadioButton.isSelected());
			systemDefinedRadioButton.setEnabled(ColumnProperties.this._isEditable && defaultButtonWasSelected && hasSystemDefaultsForType);
			systemDefinedComboBox.setEnabled(ColumnProperties.this._isEditable && defaultButtonWasSelected && hasSystemDefaultsForType && systemDefinedRadioButton.isSelected());
			if (ColumnProperties.this._isEditable && defaultButtonWasSelected && hasSystemDefaultsForType && ColumnProperties.this._builtinTypes.allowsPartitionSize(systemDefinedComboBox.getSelectedString())) { 
				partitionSizeTextLabel.setEnabled(true);
				partitionSizeTextField.setEnabled(true);
			}
			else {
				partitionSizeTextLabel.setEnabled(false);
				partitionSizeTextField.setEnabled(false);
			}
		}
		
		/**
		 * "No default" stores type 0 with a null value and clears the literal flag. "User defined"
		 * stores type 1 with the raw text and the check box state. Any other state is stored as
		 * type 2, a system default, with the literal flag false.
		 */
		public boolean deploy() {
			if (!ColumnProperties.this._isEditable) {
				return true;
			}
			if (noDefaultRadioButton.isSelected()) {
				ColumnProperties.this._column.setValueType((byte)0);
				ColumnProperties.this._column.setValue(null);
				ColumnProperties.this._column.setValueLiteralString(false);
			}
			else if (userDefinedRadioButton.isSelected()) {
				ColumnProperties.this._column.setValueType((byte)1);
				ColumnProperties.this._column.setValue(userDefinedTextField.getText());
				ColumnProperties.this._column.setValueLiteralString(literalStringCheckBox.isSelected());
			}
			else { // SYSTEM_DEFINED
				ColumnProperties.this._column.setValueType((byte)2);
				String partitionString = null;
				// A partition is appended only when the field is enabled and non-empty. For
				// example, NAME with 500 is stored as NAME( 500 ). An empty field stores just
				// NAME.
				if (partitionSizeTextField.isEnabled() && ((partitionString = partitionSizeTextField.getText()).length() > 0)) {
					String systemDefault = new StringBuffer(systemDefinedComboBox.getSelectedString())
					                               .append(STR_OPEN_PARENTHESIS_SPACE)
					                               .append(partitionString)
					                               .append(STR_SPACE_CLOSE_PARENTHESIS)
					                               .toString();
					ColumnProperties.this._column.setValue(systemDefault);
				}
				else {
					ColumnProperties.this._column.setValue(systemDefinedComboBox.getSelectedString());
				}
				ColumnProperties.this._column.setValueLiteralString(false);
			}
			return true;
		}
		
		public void onInitDialog() {
			super.onInitDialog();
			_hideApplyButton();
		}
		
		public void showHelp() {
			Support.showHelpIndex("HELP_UL_COLUMN_PROP_VALUE",_dialogSupport);
		}
		
		public void releaseResources() {
			noDefaultRadioButton.removeItemListener(this);
			defaultValueRadioButton.removeItemListener(this);
			userDefinedRadioButton.removeItemListener(this);
			userDefinedTextField.getDocument().removeDocumentListener(this);
			literalStringCheckBox.removeItemListener(this);
			systemDefinedRadioButton.removeItemListener(this);
			systemDefinedComboBox.removeItemListener(this);
			partitionSizeTextField.getDocument().removeDocumentListener(this);
			super.releaseResources();
		}
		
		// implementation of java.awt.event.ItemListener
		
		public void itemStateChanged(ItemEvent itemEvent) {
			Object source = itemEvent.getSource();
			if ((source == noDefaultRadioButton) ||
			    (source == defaultValueRadioButton)) {
				enableComponents();
			}
			else if ((source == userDefinedRadioButton) ||
			         (source == systemDefinedRadioButton) ||
			         (source == systemDefinedComboBox)) {
				_enableUserAndSystemComponents();
			}
			setModified(true);
		}
		
		// implementation of javax.swing.event.DocumentListener
		
		public void changedUpdate(DocumentEvent documentEvent) { setModified(true); }
		
		/**
		 * Edits to either the user text or the partition size mark the page modified.
		 */
		public void insertUpdate(DocumentEvent documentEvent) { setModified(true); }
		
		public void removeUpdate(DocumentEvent documentEvent) { setModified(true); }
		
		// components
		
		SybRadioButton noDefaultRadioButton = new SybRadioButton(Support.getString("COLUMN_PROP_RADB_NO_DEFAULT"));
		SybRadioButton defaultValueRadioButton;

		SybRadioButton userDefinedRadioButton;
		SQLAnyTextField userDefinedTextField;
		SybCheckBox literalStringCheckBox;
		SybRadioButton systemDefinedRadioButton;
		SQLAnyComboBox systemDefinedComboBox;
		
		SybLabel partitionSizeTextLabel;
		SQLAnyIntegerTextField partitionSizeTextField;
		
		SQLAnyGridBagPanel subPanel;
	}
	
	/**
	 * Refreshed after a successful doModify in standalone deploy.
	 */
	private TableBO _tableBO;
	private Column _column;
	/**
	 * Its index set is refreshed after a successful doModify, alongside the table.
	 */
	private DatabaseBO _databaseBO;
	private Database _database;
	/**
	 * Tells the pages which types have a size or scale, and gives the system defaults, quoting and
	 * partition rules for each type.
	 */
	private BuiltinTypes _builtinTypes;
	/**
	 * False when the caller asked for read-only or the table is a system table. Every page's
	 * verify and deploy become no-ops in that case.
	 */
	private boolean _isEditable;
	private int _initialPageNumber;
	/**
	 * Selects table-editor mode: no beginModify, doModify or cancelModify, and a hidden Apply
	 * button.
	 */
	private boolean _fromTableEditor;
	/**
	 * Null in standalone mode. Otherwise deploy sets it to true.
	 */
	private BooleanHolder _wasModified;
	private ColumnPropValuePage _valuePage;
	/**
	 * Set by the data type page's item events and cleared at the end of the value page's _refresh.
	 */
	private boolean _doValuePageRefresh = false;
}
