/*
 * Shows a modal dialog where the user picks the isolation or locking mode for refreshing one or
 * more text indexes, and then refreshes them. The two showDialog entry points gather the text
 * indexes and their shared database. Both pass them to _showDialog, which builds the controller
 * with a single DialogPage. The page preselects the database's default mode in _init and, on OK,
 * stores the chosen mode in the shared _refreshMode field. The controller's deploy then passes
 * that field to _refreshData, which runs one cancelable task per index and may afterwards reopen
 * the vocabulary query of a single index.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybRadioButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SATextIndex;
import welredex.sa.plugin.CancelableDatabaseTask;
import welredex.sa.plugin.CancelableTaskRunner;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.SAResultSetPanel;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TextIndexI;
import welredex.sa.plugin.TextIndexTC;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("serial")
public class TextIndexRefreshDataDialog
extends SQLAnyBaseDialogController
{
	//########################################
	//# Static Methods
	//########################################
	
	public static boolean showDialog(Window parent, SATextIndex textIndex)
	{
		// Wraps the single index in a one-element set so it follows the same path as a
		// multi-selection; the database comes straight from the index itself.
		return _showDialog(parent, textIndex.getDatabase(), Collections.singleton(textIndex));
	}

	/**
	 * The list must hold at least one item, because get(0) on an empty list throws
	 * IndexOutOfBoundsException before any dialog appears.
	 */
	public static boolean showDialog(Window parent, List items)
	{
		// LinkedHashSet keeps the selection order, which is the order in which _refreshData
		// refreshes and reports progress, and drops items that resolve to the same text index
		// object.
		Set<SATextIndex> textIndexes = new LinkedHashSet<SATextIndex>(items.size());
		SADatabase database;
		Object item;

		// Only the first item is inspected to find the database, and every index is refreshed
		// against it. Each item, including the first, must be an SQLAnyBaseItem whose semantic
		// object is an SATextIndex, or the casts in the loop below throw ClassCastException.
		item = items.get(0);

		//---------------------------------------- 
		//Retrieve the database.
		//---------------------------------------- 
		if(item instanceof TextIndexTC)
			database = ((TextIndexTC)item).getTextIndex().getDatabase();
		else if(item instanceof TextIndexI)
			database = ((TextIndexI)item).getTextIndex().getDatabase();
		else
			throw new AssertionError("Unexpected item type: " + item.getClass().getName());

		//---------------------------------------- 
		//Retrieve all semantic objects.
		//---------------------------------------- 
		for(SQLAnyBaseItem baseItem:(List<SQLAnyBaseItem>)items)
			textIndexes.add((SATextIndex)baseItem.getSemanticObject());

		// Both entry points reach here with a database and a non-empty set of indexes.
		return _showDialog(parent, database, textIndexes);
	}

	/**
	 * Returns the result of render, or false without showing anything when the controller cannot
	 * be built.
	 */
	protected static boolean _showDialog(Window parent, SADatabase database, Set<SATextIndex> textIndexes)
	{
		SCDialogSupport dialogSupport;
		
		//---------------------------------------- 
		//Create the dialog.
		//---------------------------------------- 
		dialogSupport = Support.createDialogSupport(parent);

		try
		{
			// The constructor builds the page, whose _init asks the database for its default
			// refresh mode, so that query is where an SAException can come from.
			dialogSupport.setDialogController(new TextIndexRefreshDataDialog(dialogSupport, database, textIndexes));
		}
		catch (SAException e)
		{
			// The error is reported against the caller's window, because the dialog itself was
			// never shown.
			Support.handleSAException(parent, e);
			return false;
		}

		//---------------------------------------- 
		//Render the dialog.
		//---------------------------------------- 
		dialogSupport.setTitle(Support.getString("TXTINDEX_REFRESH_DLG_WINT"));
		dialogSupport.setResizable(false);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setModal(true);
		return dialogSupport.render();
	}
	
	/**
	 * Refresh the given text indexes.
	 * 
	 * @param dialogSupport the dialog's dialog support.
	 * @param database the database of the text indexes.
	 * @param textIndexes the text indexes to refresh.
	 * @param refreshMode the refresh mode to use.
	 * @return false if a refresh task did not complete, true otherwise.
	 */
	protected static boolean _refreshData(SCDialogSupport dialogSupport, SADatabase database, Set<SATextIndex> textIndexes, SATextIndex.RefreshMode refreshMode)
	{
		TextIndexTC textIndexTC;
		DatabaseTC databaseTC;
		SAResultSetPanel resultSetPanel;
		// The first loop closes the vocabulary queries of all selected indexes before the first
		// refresh starts, so none of them is still open while any index is refreshed; if a later
		// task fails, these queries stay closed.
		String taskTitleMessage;
			
		//---------------------------------------- 
		//Close any previous queries displayed in
		//the result set panel of vocabulary details.
		//---------------------------------------- 
		for(SATextIndex textIndex:textIndexes)
			TextIndexTC.closeQueryForResultSetPanel(textIndex);
		
		//---------------------------------------- 
		//For each text index to refresh...
		//---------------------------------------- 
		for(SATextIndex textIndex:textIndexes)
		{
			// A final local that the anonymous task below captures and refreshes with the mode
			// picked on the page.
			final SATextIndex f_textIndex = textIndex;
			
			//---------------------------------------- 
			//Prepare the task title message.
			//---------------------------------------- 
			taskTitleMessage = 
				MessageText.format(Support.getString("TXTINDEX_WINT_REFRESHING_DATA"), new Object[] {textIndex.getDisplayName()});
			
			//---------------------------------------- 
			//Run the task that will refresh this text
			//index.
			//---------------------------------------- 
			if(!CancelableTaskRunner.runTask(
				dialogSupport.getJDialog(), //parent
				taskTitleMessage,
				Support.getString("LBLE_REFRESHING"), //label
				new CancelableDatabaseTask(f_textIndex, false)
				{
					// Runs inside CancelableTaskRunner with the dialog as parent window. If
					// runTask reports that the task did not complete, _refreshData returns false
					// at once: the remaining indexes are not refreshed and no vocabulary panel is
					// reopened.
					public void run() throws SAException
					{
						f_textIndex.refreshData(refreshMode);
					}
				}
			))
				return false;
		}
			
		//---------------------------------------- 
		//If only one text index is selected, open
		//a query on it in its result set panel of
		//Vocabulary Details. Note that this applies
		//when the Vocabulary Details tab is selected.
		//---------------------------------------- 
		if(textIndexes.size() == 1)
		{
			//---------------------------------------- 
			//Retrieve the database TC.
			//---------------------------------------- 
			databaseTC = ProviderTC.getDatabaseTC(database);
			
			//---------------------------------------- 
			//Retrieve the result set panel of 
			//Vocabulary Details to refresh.
			//----------------------------------------
			{
				// With exactly one index in the set, iterator().next() yields it.
				SATextIndex textIndex;
				
				textIndex = textIndexes.iterator().next();
				// The tree node is looked up by display name in the database's text index folder;
				// a null result skips the panel refresh below.
				textIndexTC = (TextIndexTC)databaseTC.getTextIndexSetTC().findItem(textIndex.getDisplayName());
			}

			//---------------------------------------- 
			//Refresh the Vocabulary Details tab.
			//---------------------------------------- 
			if(textIndexTC != null && SAResultSetPanel.isVocabularyDetailsTabSelected())
			{	
				resultSetPanel = textIndexTC.getResultSetPanel();
				// Reopens the query so the panel shows the refreshed vocabulary. This happens only
				// for a single index whose node was found while the Vocabulary Details tab is
				// selected.
				resultSetPanel.openQuery(null, false);
			}			
		}

		// Reached only when every refresh task completed.
		return true;
	}

	//########################################
	//# Fields
	//########################################
	
	/**
	 * List of view items.
	 */
	protected List _items;
	
	/**
	 * The database of the text indexes to refresh.
	 */
	protected SADatabase _database;

	/**
	 * Set of text indexes to refresh.
	 */
	protected Set<SATextIndex> _textIndexes;
	
	/**
	 * The refresh mode chosen on the page.
	 */
	protected SATextIndex.RefreshMode _refreshMode;

	//########################################
	//# Constructors
	//########################################

	protected TextIndexRefreshDataDialog(SCDialogSupport dialogSupport, SADatabase database, Set<SATextIndex> textIndexes) throws SAException
	{
		// Allocates one page slot, which the constructor fills once the fields are set.
		super(dialogSupport, new SCPageController[1]);

		_database = database;
		_textIndexes = textIndexes;
		
		// Built last because DialogPage._init reads _database, which must already be assigned at
		// that point.
		_pageControllers[0] = new DialogPage(dialogSupport);
	}
	
	//########################################
	//# Override 
	//########################################
	
	public boolean deploy()
	{
		// Reads the mode that DialogPage.deploy stored in _refreshMode; the result is false when
		// any refresh task did not complete.
		return _refreshData(_dialogSupport, _database, _textIndexes, _refreshMode);
	}
	
	/**
	 * Drops the references to the database, the indexes and the chosen mode, then defers to the
	 * base class.
	 */
	public void releaseResources()
	{
		//---------------------------------------- 
		//Release references to all fields.
		//---------------------------------------- 
		_items = null;
		_database = null;
		_textIndexes = null;
		_refreshMode = null;

		super.releaseResources();
	}

	//########################################
	//# Inner Classes
	//########################################

	protected class DialogPage
	extends SQLAnyBasePageController
	{
		//########################################
		//# Fields
		//########################################

		protected SQLAnyLabel _isolationLevelTextLabel;
		/**
		 * One radio button per RefreshMode constant, all placed in a single button group. The
		 * mapping between buttons and modes is written twice, in _init and in deploy, and both
		 * must change together when a mode is added.
		 */
		protected SybRadioButton _readUncommittedRadioButton;
		protected SybRadioButton _readCommittedRadioButton;
		protected SybRadioButton _repeatableReadRadioButton;
		protected SybRadioButton _serializableRadioButton;
		protected SybRadioButton _snapshotRadioButton;
		protected SybRadioButton _shareModeRadioButton;
		protected SybRadioButton _exclusiveModeRadioButton;

		//########################################
		//# Constructors
		//########################################

		protected DialogPage(SCDialogSupport dialogSupport) throws SAException
		{
			super(dialogSupport);
			
			//---------------------------------------- 
			//Prepare components.
			//---------------------------------------- 
			_isolationLevelTextLabel = new SQLAnyLabel(Support.getString("TXTINDEX_REFRESH_DLG_SENC_ISOLATION_LEVEL"));	
			
			//---------------------------------------- 
			//Prepare the isolation mode panel.
			//---------------------------------------- 
			_readUncommittedRadioButton = new SybRadioButton(Support.getString("TXTINDEX_REFRESH_DLG_RADB_READ_UNCOMMITTED"));
			_readCommittedRadioButton = new SybRadioButton(Support.getString("TXTINDEX_REFRESH_DLG_RADB_READ_COMMITTED"));
			_repeatableReadRadioButton = new SybRadioButton(Support.getString("TXTINDEX_REFRESH_DLG_RADB_REPEATABLE_READ"));
			_serializableRadioButton = new SybRadioButton(Support.getString("TXTINDEX_REFRESH_DLG_RADB_SERIALIZABLE"));
			_snapshotRadioButton = new SybRadioButton(Support.getString("TXTINDEX_REFRESH_DLG_RADB_SNAPSHOT"));
			_shareModeRadioButton = new SybRadioButton(Support.getString("TXTINDEX_REFRESH_DLG_RADB_SHARE_MODE"));
			_exclusiveModeRadioButton = new SybRadioButton(Support.getString("TXTINDEX_REFRESH_DLG_RADB_EXCLUSIVE_MODE"));
			
			//Group all radio buttons.
			SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] 
 		                {
						 	_readUncommittedRadioButton,
						 	_readCommittedRadioButton,
						 	_repeatableReadRadioButton, 
						 	_serializableRadioButton,
						 	_snapshotRadioButton, 
							_shareModeRadioButton, 
							_exclusiveModeRadioButton
		 		        });

			//---------------------------------------- 
			//Add components to the panel.
			//---------------------------------------- 
			_panel.add(_isolationLevelTextLabel,      0, 0,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST,   GridBagConstraints.NONE,	SQLAnyPanelConstants.INSETS);
			// Every row uses gridwidth 0, which is GridBagConstraints.REMAINDER, so each control
			// takes a whole row. The first and last buttons use the first and last insets so the
			// list is framed as a block under the label.
			_panel.add(_readUncommittedRadioButton,   0, 1,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST,   GridBagConstraints.NONE,	SQLAnyPanelConstants.INSETS_FIRST);
			_panel.add(_readCommittedRadioButton,     0, 2,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST,   GridBagConstraints.NONE,	SQLAnyPanelConstants.INSETS_MIDDLE);
			_panel.add(_repeatableReadRadioButton,    0, 3,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST,   GridBagConstraints.NONE,	SQLAnyPanelConstants.INSETS_MIDDLE);
			_panel.add(_serializableRadioButton,      0, 4,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST,   GridBagConstraints.NONE,	SQLAnyPanelConstants.INSETS_MIDDLE);
			_panel.add(_snapshotRadioButton,          0, 5,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST,   GridBagConstraints.NONE,	SQLAnyPanelConstants.INSETS_MIDDLE);
			_panel.add(_shareModeRadioButton,         0, 6,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST,   GridBagConstraints.NONE,	SQLAnyPanelConstants.INSETS_MIDDLE);
			_panel.add(_exclusiveModeRadioButton,     0, 7,  0, 1,  0.0, 0.0,  GridBagConstraints.WEST,   GridBagConstraints.NONE,	SQLAnyPanelConstants.INSETS_LAST);

			//---------------------------------------- 
			//Initialize the page.
			//---------------------------------------- 
			_init();
		}

		//########################################
		//# Setup 
		//########################################

		protected void _init() throws SAException
		{
			// The only call here that can throw SAException is the default-mode lookup; a failure
			// aborts page construction and with it the dialog in _showDialog.
			SATextIndex.RefreshMode defaultRefreshMode;
			
			//---------------------------------------- 
			//Retrieve the default refresh mode for the
			//database.
			//---------------------------------------- 
			defaultRefreshMode = SATextIndex.RefreshMode.getDefaultRefreshMode(_database);
			
			//---------------------------------------- 
			//Set the correct refresh mode selected, by
			//default.
			//---------------------------------------- 
			switch(defaultRefreshMode)
			{
				// Preselects the button for the database's default mode; for example, a default of
				// SNAPSHOT selects _snapshotRadioButton and clears the other six through the
				// group.
				case READ_UNCOMMITTED:
					_readUncommittedRadioButton.setSelected(true);
					break;
				case READ_COMMITTED:
					_readCommittedRadioButton.setSelected(true);
					break;
				case REPEATABLE_READ:
					_repeatableReadRadioButton.setSelected(true);
					break;
				case SERIALIZABLE:
					_serializableRadioButton.setSelected(true);
					break;
				case SNAPSHOT:
					_snapshotRadioButton.setSelected(true);
					break;
				case SHARE_MODE:
					_shareModeRadioButton.setSelected(true);
					break;
				case EXCLUSIVE_MODE:
					_exclusiveModeRadioButton.setSelected(true);
					break;
				default:
					// Reached only by a RefreshMode constant that none of the cases above handles.
					throw new AssertionError("Unexpected refresh mode: " + SATextIndex.RefreshMode.getDefaultRefreshMode(_database));
			}
		}
		
		//########################################
		//# Implementation 
		//########################################
		
		public boolean deploy()
		{
			//---------------------------------------- 
			//Retrieve the selected refresh mode.
			//---------------------------------------- 
			if(_readUncommittedRadioButton.isSelected())
				_refreshMode = SATextIndex.RefreshMode.READ_UNCOMMITTED;
			else if(_readCommittedRadioButton.isSelected())
				_refreshMode = SATextIndex.RefreshMode.READ_COMMITTED;
			else if(_repeatableReadRadioButton.isSelected())
				_refreshMode = SATextIndex.RefreshMode.REPEATABLE_READ;
			else if(_serializableRadioButton.isSelected())
				_refreshMode = SATextIndex.RefreshMode.SERIALIZABLE;
			else if(_snapshotRadioButton.isSelected())
				_refreshMode = SATextIndex.RefreshMode.SNAPSHOT;
			else if(_shareModeRadioButton.isSelected())
				_refreshMode = SATextIndex.RefreshMode.SHARE_MODE;
			else if(_exclusiveModeRadioButton.isSelected())
				_refreshMode = SATextIndex.RefreshMode.EXCLUSIVE_MODE;
			else
				return false;
			
			// True only when one of the seven branches stored a mode. When no button is selected,
			// the final else returns false and leaves _refreshMode unchanged.
			return true;
		}
				
		public void showHelp()
		{
			// Opens the help topic for this dialog, using the page's dialog support as context.
			Support.showHelpIndex("HELP_SA_TXTINDEX_REFRESH_DLG", _dialogSupport);
		}

		//########################################
		//# Clean up
		//########################################

		public void releaseResources()
		{
			//---------------------------------------- 
			//Release components.
			//---------------------------------------- 
			_isolationLevelTextLabel = null;
			_readUncommittedRadioButton = null;
			_readCommittedRadioButton = null;
			_repeatableReadRadioButton = null;
			_serializableRadioButton = null;
			_snapshotRadioButton = null;
			_shareModeRadioButton = null;
			_exclusiveModeRadioButton = null;

			//---------------------------------------- 
			//Call super implementation.
			//---------------------------------------- 
			super.releaseResources();
		}
	}
}
