/*
 * A modal dialog that edits a foreign key index's settings: whether it allows nulls, its match
 * type, its update and delete actions, and its check-on-commit flag. showDialog builds the dialog
 * support and the controller, whose constructor creates a single DialogPage. That page lays out
 * its widgets, then calls _init, which reads the index's columns to work out three capability
 * flags and preselects each widget from the index's current values. enableComponents uses those
 * flags and the allows-nulls checkbox to enable or disable controls, and a listener on that
 * checkbox reruns it on every toggle. deploy writes the widget state back into the index.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAIndexColumn;
import welredex.sa.plugin.Support;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;

/**
 *	The change settings dialog for a foreign key.
*/
public class ForeignKeyChangeSettingsDialog extends SQLAnyBaseDialogController {


	  //---------------------------------------------------------------------------
	 // Instance Data -- assumes defaults
	//---------------------------------------------------------------------------
	
	/** The foreign key index we're changing. */
	protected SAIndex _index;
	/** The database of the index we're changing. */
	protected SADatabase _database;
	/** The index we're changing has at least one column that allows nulls. */
	protected boolean _canSetAllowNulls;
	/** All columns of the index we're changing allow nulls. */
	protected boolean _canSetNull;
	/** All columns of the index we're changing have default values. */
	protected boolean _canSetDefault;


	  //---------------------------------------------------------------------------
	 // Constructors
	//---------------------------------------------------------------------------
	
	public static boolean showDialog(Window parent, SAIndex index) {
		// If building the controller throws SAException, for example from _init reading the index
		// columns, the error is shown and false is returned before any title, buttons or modality
		// are set.
		SCDialogSupport ds = Support.createDialogSupport(parent);
		try {
			ds.setDialogController(new ForeignKeyChangeSettingsDialog(ds, index));
		} catch (SAException e) {
			Support.showSAException(parent, e);
			return false;
		}
		ds.setTitle(Support.getString("FKEY_CHANGE_SETTINGS_DLG_WINT"));
		ds.setResizable(false);
		ds.setStandardButtons(true);
		ds.setModal(true);
		// The boolean from render is passed straight back to the caller.
		return ds.render();
	}
	
	
	/**
	 * The page array has exactly one slot. _index must be assigned before the page is created,
	 * because DialogPage's constructor runs _init, which reads _index straight away.
	 */
	protected ForeignKeyChangeSettingsDialog(SCDialogSupport dialogSupport, SAIndex index) throws SAException {
		super(dialogSupport, new SCPageController[1]);
		_index = index;
		_database = index.getDatabase();
		_pageControllers[0] = new DialogPage(dialogSupport);
	}


	  //---------------------------------------------------------------------------
	 // Instance Methods
	//---------------------------------------------------------------------------
	
	
	public void releaseResources() {
		// Drops the references to the index and database before delegating to the base class.
		_index = null;
		_database = null;
		super.releaseResources();
	}

	
	  //---------------------------------------------------------------------------
	 // Controller support
	//---------------------------------------------------------------------------
	
	/** The page controller for this dialog */
	protected class DialogPage extends SQLAnyBasePageController implements ItemListener {
	
		/** Resources: */
		protected SQLAnyMultiLineLabel _noteTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("FKEY_CHANGE_SETTINGS_DLG_NOTE_DELETED"));
		/**
		 * Every widget below is created in the DialogPage constructor, then read by _init,
		 * enableComponents and deploy.
		 */
		protected SybCheckBox _allowsNullCheckBox;
		protected SQLAnyLabel _matchTypeTextLabel;
		protected SybRadioButton _simpleRadioButton;
		protected SybRadioButton _fullRadioButton;
		protected SQLAnyGroupBoxGridBagPanel _updateActionPanel;
		protected SybRadioButton _updateNotPermittedRadioButton;
		protected SybRadioButton _updateCascadeValuesRadioButton;
		protected SybRadioButton _updateSetNullRadioButton;
		protected SybRadioButton _updateSetDefaultRadioButton;
		protected SQLAnyGroupBoxGridBagPanel _deleteActionPanel;
		protected SybRadioButton _deleteNotPermittedRadioButton;
		protected SybRadioButton _deleteCascadeValuesRadioButton;
		protected SybRadioButton _deleteSetNullRadioButton;
		protected SybRadioButton _deleteSetDefaultRadioButton;
		protected SybCheckBox _checkOnCommitCheckBox;

		
		protected DialogPage(SCDialogSupport dialogSupport) throws SAException {
			super(dialogSupport);
			
			// Rows of the main panel: the note on row 0, the allows-nulls checkbox on row 1, the
			// match type row on 2, the update and delete panels side by side on row 3, and
			// check-on-commit on row 4.
			_panel.add(_noteTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
			
			_allowsNullCheckBox = new SybCheckBox(Support.getString("FKEY_CHANGE_SETTINGS_DLG_CHKB_ALLOWS_NULL"));

			_panel.add(_allowsNullCheckBox, 0, 1, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
			
			// A nested single-row panel holds the match type label and its two radio buttons.
			SQLAnyGridBagPanel rbp = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
			
			_matchTypeTextLabel = new SQLAnyLabel(Support.getString("FKEY_CHANGE_SETTINGS_DLG_LABC_MATCH_TYPE"));
			
			_simpleRadioButton = new SybRadioButton(Support.getString("FKEY_CHANGE_SETTINGS_DLG_RADB_SIMPLE"));
			_fullRadioButton = new SybRadioButton(Support.getString("FKEY_CHANGE_SETTINGS_DLG_RADB_FULL"));
			// Grouping makes simple and full mutually exclusive, so deploy's if/else sees at most
			// one of them selected.
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
					_simpleRadioButton, _fullRadioButton
			});
			
			int y = 0;
			rbp.add(_matchTypeTextLabel, 0, y, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST);
			rbp.add(_simpleRadioButton, 1, y, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			rbp.add(_fullRadioButton, 2, y, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			// The glue in column 3 has the only nonzero horizontal weight, so it soaks up extra
			// width and keeps the label and buttons packed to the left.
			rbp.add(Box.createGlue(), 3, y, 0, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
			_panel.add(rbp, 0, 2, 0, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
			
			_updateActionPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("FKEY_CHANGE_SETTINGS_DLG_TPNL_UPDATE_ACTION"));
			_updateNotPermittedRadioButton = new SybRadioButton(Support.getString("FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_NOT_PERMITTED"));
			_updateCascadeValuesRadioButton = new SybRadioButton(Support.getString("FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_CASCADE_VALUES"));
			_updateSetNullRadioButton = new SybRadioButton(Support.getString("FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_SET_NULL"));
			_updateSetDefaultRadioButton = new SybRadioButton(Support.getString("FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_SET_DEFAULT"));
			// The four update buttons form one group. Their order matches the RESTRICT, CASCADE,
			// SET_NULL, SET_DEFAULT mapping used in _init and deploy.
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
					_updateNotPermittedRadioButton, _updateCascadeValuesRadioButton,
							_updateSetNullRadioButton, _updateSetDefaultRadioButton
			});
			_updateActionPanel.add(_updateNotPermittedRadioButton, 0, 0, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
			_updateActionPanel.add(_updateCascadeValuesRadioButton, 0, 1, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
			_updateActionPanel.add(_updateSetNullRadioButton, 0, 2, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
			_updateActionPanel.add(_updateSetDefaultRadioButton, 0, 3, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			
			// The update panel sits at column 0 and the delete panel at column 1 of the same row.
			_panel.add(_updateActionPanel, 0, 3, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			
			_deleteActionPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("FKEY_CHANGE_SETTINGS_DLG_TPNL_DELETE_ACTION"));
			_deleteNotPermittedRadioButton = new SybRadioButton(Support.getString("FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_NOT_PERMITTED"));
			_deleteCascadeValuesRadioButton = new SybRadioButton(Support.getString("FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_CASCADE_VALUES"));
			_deleteSetNullRadioButton = new SybRadioButton(Support.getString("FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_SET_NULL"));
			_deleteSetDefaultRadioButton = new SybRadioButton(Support.getString("FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_SET_DEFAULT"));
			// The delete buttons are grouped and ordered the same way as the update buttons.
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
					_deleteNotPermittedRadioButton, _deleteCascadeValuesRadioButton,
							_deleteSetNullRadioButton, _deleteSetDefaultRadioButton
			});
			_deleteActionPanel.add(_deleteNotPermittedRadioButton, 0, 0, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
			_deleteActionPanel.add(_deleteCascadeValuesRadioButton, 0, 1, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
			_deleteActionPanel.add(_deleteSetNullRadioButton, 0, 2, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
			_deleteActionPanel.add(_deleteSetDefaultRadioButton, 0, 3, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
			
			_panel.add(_deleteActionPanel, 1, 3, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
			
			_checkOnCommitCheckBox = new SybCheckBox(Support.getString("FKEY_CHANGE_SETTINGS_DLG_CHKB_CHECK_ON_COMMIT"));

			_panel.add(_checkOnCommitCheckBox, 0, 4, 0, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

			// _init must run after every widget above exists, because it selects each of them and
			// attaches the checkbox listener.
			_init();
		}
		
		
		/**
		 * Counts, over the index's columns, how many exist, how many allow nulls and how many have
		 * a default, then derives the three flags from those counts.
		 */
		protected void _init() throws SAException {
			// Inquire about the properties of the index.
			int n = 0; // Count of columns in table index.
			int na = 0; // Count of columns in table index that allow nulls.
			int dv = 0; // Count of columns in table index that have a default value.
			for (SAIndexColumn indexColumn : _index.getColumns()) {
				SAColumn column = indexColumn.getTableColumn();
				++n;
				if (column.isNullAllowed()) {
					++na;
				}
				// A column counts as having a default only when getValue returns a non-null,
				// non-empty string.
				String defaultValue = column.getValue();
				if (defaultValue != null && defaultValue.length() > 0) {
					++dv;
				}
			}
			// Example: with 3 columns, 2 nullable and 3 with defaults, _canSetAllowNulls is true,
			// _canSetNull is false and _canSetDefault is true. With no columns at all, n, na and
			// dv are all 0, so _canSetNull and _canSetDefault are true and _canSetAllowNulls is
			// false.
			_canSetAllowNulls = na > 0;
			_canSetNull = na == n;
			_canSetDefault = dv == n;
			_allowsNullCheckBox.setSelected(_index.isNullAllowed());
			
			// Only SIMPLE and FULL have cases. For any other value no match button is selected,
			// and deploy then leaves the match type unchanged.
			switch (_index.getMatchType()) {
			 case SIMPLE:
				 _simpleRadioButton.setSelected(true);
				 break;
			 case FULL:
				 _fullRadioButton.setSelected(true);
				 break;	
			}
			
			// RESTRICT maps to the "not permitted" button. For a value with no case, no update
			// button is selected and deploy skips setUpdateAction.
			switch (_index.getUpdateAction()) {
			 case RESTRICT:
				 _updateNotPermittedRadioButton.setSelected(true);
				 break;
			 case CASCADE:
				 _updateCascadeValuesRadioButton.setSelected(true);
				 break;	
			 case SET_NULL:
				 _updateSetNullRadioButton.setSelected(true);
				 break;	
			 case SET_DEFAULT:
				 _updateSetDefaultRadioButton.setSelected(true);
				 break;	
			}
			
			// Same mapping as the update action, applied to the delete action group.
			switch (_index.getDeleteAction()) {
			 case RESTRICT:
				 _deleteNotPermittedRadioButton.setSelected(true);
				 break;
			 case CASCADE:
				 _deleteCascadeValuesRadioButton.setSelected(true);
				 break;	
			 case SET_NULL:
				 _deleteSetNullRadioButton.setSelected(true);
				 break;	
			 case SET_DEFAULT:
				 _deleteSetDefaultRadioButton.setSelected(true);
				 break;	
			}
			
			_checkOnCommitCheckBox.setSelected(_index.isCheckOnCommit());
			
			// The listener is attached only after all the programmatic selections above, so those
			// setSelected calls do not trigger enableComponents.
			_allowsNullCheckBox.addItemListener(this);
		}
		
		
		public void enableComponents() {
			// eR is the checkbox's current selection, not its enabled state. So the match type row
			// follows the checkbox even while the checkbox itself is disabled.
			boolean eR = _allowsNullCheckBox.isSelected();
			_allowsNullCheckBox.setEnabled(_canSetAllowNulls);
			  // The match type set is enabled only while allows nulls is selected.
			_matchTypeTextLabel.setEnabled(eR);
			_simpleRadioButton.setEnabled(eR);
			_fullRadioButton.setEnabled(eR);
			// Set-null is enabled only when every column allows nulls, and set-default only when
			// every column has a default. Disabling a button does not deselect it, so a
			// preselected but disabled choice is still written back by deploy.
			_updateSetNullRadioButton.setEnabled(_canSetNull);
			_deleteSetNullRadioButton.setEnabled(_canSetNull);
			_updateSetDefaultRadioButton.setEnabled(_canSetDefault);
			_deleteSetDefaultRadioButton.setEnabled(_canSetDefault);
		}
		
		
		public boolean deploy() {
			// Transfer the widget values back to the index.
			_index.setNullAllowed(_allowsNullCheckBox.isSelected());
			// The match type is written only while allows nulls is selected; otherwise the index
			// keeps whatever match type it already had.
			if (_allowsNullCheckBox.isSelected()) {
				if (_simpleRadioButton.isSelected()) {
					_index.setMatchType(SAIndex.Match.SIMPLE);
				} else if (_fullRadioButton.isSelected()) {
					_index.setMatchType(SAIndex.Match.FULL);
				}
			}
			// These if/else chains mirror the switch mapping in _init. If no button in a group is
			// selected, that action is not written.
			if (_updateNotPermittedRadioButton.isSelected()) {
				_index.setUpdateAction(SAIndex.Action.RESTRICT);
			} else if (_updateCascadeValuesRadioButton.isSelected()) {
				_index.setUpdateAction(SAIndex.Action.CASCADE);
			} else if (_updateSetNullRadioButton.isSelected()) {
				_index.setUpdateAction(SAIndex.Action.SET_NULL);
			} else if (_updateSetDefaultRadioButton.isSelected()) {
				_index.setUpdateAction(SAIndex.Action.SET_DEFAULT);
			}
			if (_deleteNotPermittedRadioButton.isSelected()) {
				_index.setDeleteAction(SAIndex.Action.RESTRICT);
			} else if (_deleteCascadeValuesRadioButton.isSelected()) {
				_index.setDeleteAction(SAIndex.Action.CASCADE);
			} else if (_deleteSetNullRadioButton.isSelected()) {
				_index.setDeleteAction(SAIndex.Action.SET_NULL);
			} else if (_deleteSetDefaultRadioButton.isSelected()) {
				_index.setDeleteAction(SAIndex.Action.SET_DEFAULT);
			}
			// Check-on-commit is always copied back, whatever the other settings are.
			_index.setCheckOnCommit(_checkOnCommitCheckBox.isSelected());
			// Always reports success; none of the transfers above can reject input here.
			return true;
		}
	
		
		public boolean onSetActive() {
			// When the allows-nulls checkbox cannot be enabled, focus is moved to the first update
			// action button before the base class activates the page.
			if (!_canSetAllowNulls) {
				_updateNotPermittedRadioButton.requestFocusInWindow();
			}
			return super.onSetActive();
		}
		
		
		public void showHelp() {
			// Opens the help topic for this dialog using the dialog support.
			Support.showHelpIndex("HELP_SA_FKEY_CHANGE_SETTINGS_DLG", _dialogSupport);
		}
		
	
		public void releaseResources() {
			// Detaches the listener that _init attached, before the base class releases its own
			// resources.
			_allowsNullCheckBox.removeItemListener(this);
			super.releaseResources();
		}
		
		
		public void itemStateChanged(ItemEvent ie) {
			// Any item event on the checkbox, whether select or deselect, re-evaluates which
			// controls are enabled.
			enableComponents();
		}
		
	}
	
}
