/*
 * Shows a modal dialog that copies an existing timezone under a new name and creates the copy in
 * the database. The static showDialog builds the controller, whose single DialogPage shows the
 * original name and proposes a generated copy name. The page keeps the OK button enabled only
 * while the name field holds non-blank text. On OK, the page validates the trimmed name and
 * rejects any name that an existing timezone already uses, ignoring case. It then duplicates and
 * creates the timezone, updates the folder node and hands the new object back through the caller's
 * output parameter.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SATimezone;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TimezoneSetTC;

import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("serial")
public class TimezoneDuplicateDialog
extends SQLAnyBaseDialogController
{
	//########################################
	//# Static Methods
	//########################################
	
	public static boolean showDialog(Window parent, SATimezone originalTimezone, TimezoneSetTC timezoneSetTC, OutputParm<SQLAnySemanticObject> newObject)
	{
		SCDialogSupport dialogSupport;

		//---------------------------------------- 
		//Create the dialog.
		//---------------------------------------- 
		dialogSupport = Support.createDialogSupport(parent);
		try
		{
			// The page's _init reads the timezone's name and generates a copy name, so building
			// the controller can throw SAException; the error is then reported against the parent
			// and the dialog is never rendered.
			dialogSupport.setDialogController(new TimezoneDuplicateDialog(dialogSupport, originalTimezone, timezoneSetTC, newObject));
		}
		catch(SAException e)
		{
			Support.handleSAException(parent, e);
			return false;
		}

		//---------------------------------------- 
		//Render the dialog.
		//---------------------------------------- 
		dialogSupport.setTitle(Support.getString("TIMEZONE_DUP_DLG_WINT"));
		// Resizable: the page layout gives extra width to the two group panels and extra height to
		// a glue row at the bottom.
		dialogSupport.setResizable(true);
		dialogSupport.setStandardButtons(true);
		dialogSupport.setHelpButton(false);
		dialogSupport.setModal(true);
		// Returns render's result; newObject receives a value only when DialogPage.deploy gets
		// through creating the timezone.
		return dialogSupport.render();
	}
	
	//########################################
	//# Fields
	//########################################
	
	/**
	 * Original timezone being duplicated, from the object set tc.
	 */
	protected SATimezone _timezone;
	
	/**
	 * Timezone set tc in which to insert a new timezone.
	 */
	protected TimezoneSetTC _timezoneSetTC;
	
	/**
	 * The database in which to insert a new timezone.
	 */
	protected SADatabase _database;

	/**
	 * Output parameter that receives the new object created
	 * by the duplicate operation.
	 */
	protected OutputParm<SQLAnySemanticObject> _newObject;	
	
	//########################################
	//# Constructors
	//########################################

	protected TimezoneDuplicateDialog(
		SCDialogSupport dialogSupport,
		SATimezone originalTimezone,
		TimezoneSetTC timezoneSetTC,
		OutputParm<SQLAnySemanticObject> newObject) throws SAException
	{
		// One page slot, filled at the end of the constructor.
		super(dialogSupport, new SCPageController[1]);

		//---------------------------------------- 
		//Set the timezone being duplicated and
		//other private fields.
		//---------------------------------------- 
		_timezone = originalTimezone;
		_timezoneSetTC = timezoneSetTC;
		// The target database is taken from the folder's database node, not from the original
		// timezone; the name checks and the insert all use it.
		_database = timezoneSetTC.getDatabaseTC().getDatabase();
		// Every field is assigned before the page is built, because DialogPage._init reads
		// _timezone and _database. newObject must not be null, since deploy writes to its value
		// field.
		_newObject = newObject;

		//---------------------------------------- 
		//Create and set the page controller.
		//---------------------------------------- 
		_pageControllers[0] = new DialogPage(dialogSupport);
	}
	
	//########################################
	//# Clean up
	//########################################
	
	public void releaseResources()
	{
		// Clears this controller's references only; the caller's OutputParm keeps whatever deploy
		// stored in it.
		_timezone = null;
		_timezoneSetTC = null;
		_database = null;
		_newObject = null;

		super.releaseResources();
	}

	//########################################
	//# Inner Classes
	//########################################

	protected class DialogPage
	extends SQLAnyBasePageController implements DocumentListener
	{
		//########################################
		//# Fields
		//########################################

		protected SQLAnyLabel _iconLabel;
		protected SQLAnyGroupBoxGridBagPanel _originalPanel;
		protected SQLAnyLabel _originalNameTextLabel;
		protected SQLAnyLabel _originalNameLabel;
		protected SQLAnyGroupBoxGridBagPanel _copyPanel;
		protected SQLAnyLabel _copyNameTextLabel;
		protected SQLAnyTextField _copyNameTextField;
		
		//########################################
		//# Constructors
		//########################################

		protected DialogPage(SCDialogSupport dialogSupport) throws SAException
		{
			super(dialogSupport);

			//---------------------------------------- 
			//Prepare components.
			//---------------------------------------- 
			_iconLabel = new SQLAnyLabel();
			
			_originalPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_ORIGINAL"));
			_originalNameTextLabel = new SQLAnyLabel(Support.getString("LABC_NAME"));
			_originalNameLabel = new SQLAnyLabel();

			_copyPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("TPNL_COPY"));
			_copyNameTextField = new SQLAnyTextField();
			// A preferred width of 200 keeps the name field usable even when it is short, and the
			// HORIZONTAL fill below lets it grow with the dialog.
			_copyNameTextField.setPreferredWidth(200);
			_copyNameTextLabel = new SQLAnyLabel(Support.getString("TIMEZONE_DUP_DLG_LBCM_NAME"));
			// Links the label to the field, so the label's mnemonic moves focus into the text
			// field.
			_copyNameTextLabel.setLabelFor(_copyNameTextField);

			//---------------------------------------- 
			//Add components to the Original panel.
			//---------------------------------------- 
			_originalPanel.add(_originalNameTextLabel, 		0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,	SQLAnyPanelConstants.INSETS_LAST);
			// gridwidth 0 is GridBagConstraints.REMAINDER. The glue in column 2 with weightx 1.0
			// takes up the spare width, so the original name stays left-aligned.
			_originalPanel.add(_originalNameLabel, 			1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,	SQLAnyPanelConstants.INSETS_LAST);
			_originalPanel.add(Box.createGlue(), 			2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,	SQLAnyPanelConstants.INSETS_NONE);

			//---------------------------------------- 
			//Add components to the Copy panel.
			//---------------------------------------- 
			_copyPanel.add(_copyNameTextLabel,    	0, 0,  1, 1,  0.0,  0.0,  GridBagConstraints.WEST,   GridBagConstraints.NONE,	SQLAnyPanelConstants.INSETS_LAST);
			// weightx 1.0 with HORIZONTAL fill makes the text field take up any extra width when
			// the dialog is resized.
			_copyPanel.add(_copyNameTextField,		1, 0,  0, 1,  1.0,  0.0,  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);			

			//---------------------------------------- 
			//Add components to the panel.
			//---------------------------------------- 
			_panel.add(_iconLabel, 		0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,	SQLAnyPanelConstants.INSETS);
			// The icon sits in column 0, anchored NORTH beside both group panels, which stack in
			// column 1 and stretch horizontally.
			_panel.add(_originalPanel, 	1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,	SQLAnyPanelConstants.INSETS_NONE);
			_panel.add(_copyPanel, 		1, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,	SQLAnyPanelConstants.INSETS_NONE);			
			// Vertical glue with weighty 1.0 takes any extra height, so the content stays at the
			// top of the dialog.
			_panel.add(Box.createGlue(), 0, 2, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,		SQLAnyPanelConstants.INSETS_NONE);

			//---------------------------------------- 
			//Initialize the page.
			//---------------------------------------- 
			_init();
		}

		//########################################
		//# Initialization
		//########################################

		protected void _init() throws SAException
		{
			String originalName;
			String copyName;
			
			//---------------------------------------- 
			//Retrieve the original timezone's name.
			//This name will determine the default
			//copy name.
			//---------------------------------------- 
			originalName = _timezone.getName();
			
			//---------------------------------------- 
			//Generate a copy name based on a standard.
			//---------------------------------------- 
			copyName = SAUtils.generateDuplicateObjectName(_database.getTimezoneSet(), originalName);				
		
			//---------------------------------------- 
			//Initialize components.
			//---------------------------------------- 
			_iconLabel.setIcon(_timezone.getLargeIcon());

			// The proposed copy name was derived from the current timezone set. The user may still
			// edit it, so deploy checks validity and uniqueness again.
			_originalNameLabel.setText(originalName);
			
			_copyNameTextField.setText(copyName);
			// Attached after setText, so filling in the proposed name does not call
			// enableComponents, while every later edit does. releaseResources detaches it again.
			_copyNameTextField.getDocument().addDocumentListener(this);
		}
		
		//########################################
		//# Enabling of components
		//########################################
		
		public void enableComponents()
		{
			// Whitespace-only text counts as empty: "   " trims to length 0 and disables OK, while
			// " Paris " trims to 5 characters and enables it.
			setOkButtonEnabled(_copyNameTextField.getText().trim().length() > 0);
		}

		//########################################
		//# Implementation 
		//########################################

		public boolean deploy()
		{
			String copyName;
			SATimezone originalTimezone;
			SATimezone newTimezone;

			//---------------------------------------- 
			//Retrieve and validate the new name. Note
			//that blanks are removed at the begining 
			//and the end of the name.
			//---------------------------------------- 
			copyName = _copyNameTextField.getText().trim();
			// The checks run in a fixed order: invalid identifiers first, then reserved words,
			// then names already in use. Each failure returns focus to the field and makes deploy
			// return false.
			if(Support.errorIfIdentifierInvalid(getJDialog(), _database, copyName))
			{
				_copyNameTextField.requestFocusInWindow();
				return false;
			}
			
			// A true result from the reserved-word warning also stops deploy, so the name is not
			// used as typed.
			if(Support.warnIfSQLReservedWord(getJDialog(), _database, copyName))
			{
				_copyNameTextField.requestFocusInWindow();
				return false;
			}
			
			// Any SAException from reading the timezone set, duplicating or creating is shown in
			// the dialog, and deploy returns false.
			try
			{
				//---------------------------------------- 
				//Ensure name does not exist.
				//---------------------------------------- 
				for(Object timezone:_database.getTimezoneSet().getObjects())
					if(((SATimezone)timezone).getName().equalsIgnoreCase(copyName))
					{
						// The comparison ignores case: with an existing "EST", typing "est" is
						// rejected here before anything is created.
						Support.showError(getJDialog(), Support.getString("TIMEZONE_ERRM_NAME_EXISTS"));
						_copyNameTextField.requestFocusInWindow();
						return false;
					}
			
				//---------------------------------------- 
				//Retrieve the original timezone.
				//---------------------------------------- 
				originalTimezone = _timezone;
				
				//---------------------------------------- 
				//Create the new timezone.
				//---------------------------------------- 
				{
					//---------------------------------------- 
					//Duplicate the original timezone.
					//---------------------------------------- 
					newTimezone = originalTimezone.duplicate();
		
					//---------------------------------------- 
					//Change the timezone name and indicate its
					//belongness. Note that it is not yet 
					//committed.
					//---------------------------------------- 
					newTimezone.setDatabase(_database);
					// setDatabase and setName come before create, so the insert uses the target
					// database and the validated, trimmed name.
					newTimezone.setName(copyName);

					//---------------------------------------- 
					//Create the timezone in the database.
					//---------------------------------------- 
					newTimezone.create();
							
					//---------------------------------------- 
					//Add the new object to a plain folder, or
					//warn when a smart folder does not show it.
					//---------------------------------------- 
					if(_timezoneSetTC.isPlainUserFolder())
						_timezoneSetTC.addObject(newTimezone);
					else if(_timezoneSetTC.isSmartUserFolder() && _timezoneSetTC.getItemByName(newTimezone.getDisplayName()) == null)
						DoNotShowAgainDialog.showWarningDialog(
								Support.getViewerFrame(), 
								MessageText.format(Support.getString("FOLDER_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER"), new Object[] {newTimezone.getDisplayName()}), 
								Support.getProfile(),
								"WarnNewObjectNotInSmartFolder"
						);
					
					//---------------------------------------- 
					//Set the new object.
					//---------------------------------------- 
					_newObject.value = newTimezone;
					
					// For a plain folder the new object was added directly. For a smart folder
					// that does not list it by display name, a warning that the user can suppress
					// was shown instead. _newObject.value is assigned only after create and this
					// folder step have run.
					return true;
				}
			}
			catch (SAException e)
			{
				// Shown relative to the open dialog rather than the original parent window.
				Support.showSAException(getJDialog(), e);
				return false;
			}
		}

		//########################################
		//# Clean up
		//########################################

		public void releaseResources()
		{
			//---------------------------------------- 
			//Release references to listeners.
			//---------------------------------------- 
			_copyNameTextField.getDocument().removeDocumentListener(this);
			
			//---------------------------------------- 
			//Release references to components.
			//---------------------------------------- 
			_iconLabel = null;
			// The listener was removed first, while _copyNameTextField was still set; nulling the
			// field first would make that removal throw NullPointerException.
			_originalPanel = null;
			_originalNameTextLabel = null;
			_originalNameLabel = null;
			_copyPanel = null;
			_copyNameTextLabel = null;
			_copyNameTextField = null;
			
			super.releaseResources();
		}
		
		//########################################
		//# Implementation of DocumentListener
		//########################################

		public void changedUpdate(DocumentEvent e)
		{
			// All three document events route to enableComponents, so typing, deleting and
			// attribute changes each re-check whether OK may be pressed.
			enableComponents();
		}
		
		public void insertUpdate(DocumentEvent e)
		{
			enableComponents();
		}
	
		public void removeUpdate(DocumentEvent e)
		{
			enableComponents();
		}
	}
}
