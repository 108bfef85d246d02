package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.ObjectRef;
import com.sybase.sqlanywhere.util.SQLAnyException;

import welredex.ultralite.Database;
import welredex.ultralite.Publication;

import java.awt.Window;
import java.sql.SQLException;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Controls the copy publication dialog
 */
class PublicationDuplicateDialog extends SQLAnyBaseDialogController {
	
	//////////////////////////////////////////////////////////
	// INSTANCE VARIABLES
	//////////////////////////////////////////////////////////
	
	/**
	 * A reference to the Publication that we're copying.
	 */
	private Publication _publication;
	
	/**
	 * A reference to the DatabaseBO into which the publication is copied.
	 */
	private DatabaseBO _databaseBO;
	
	/**
	 * The database that is specified by the above DatabaseBO.
	 */
	private Database _database;
	
	/**
	 * Populated with the new publicationbo that was created.
	 */
	private ObjectRef _ref = null;
	
	////////////////////////////////////////////////////////////////
	// CTOR
	////////////////////////////////////////////////////////////////
	
	/**
	 * Constructs and shows a <code>PublicationDuplicateDialog</code> object.
	 * 
	 * @param argWindow
	 *            owner of this dialog
	 * @param argPublicationBO
	 *            the publication to copy
	 * @param argDatabaseBO
	 *            the database in which to copy the publication
	 * @param argRef
	 *            populated with the resultant PublicationBO
	 */
	static boolean showDialog(Window argWindow, PublicationBO argPublicationBO, DatabaseBO argDatabaseBO, ObjectRef argRef) {
		SCDialogSupport info = Support.createDialogSupport(argWindow);
		try {
			// If building the page throws, the error is reported and no dialog is shown.
			info.setDialogController(new PublicationDuplicateDialog(info, argPublicationBO, argDatabaseBO, argRef));
		}
		catch (SQLAnyException sqle) {
			Support.handleSQLAnyException(argWindow, sqle, argDatabaseBO.getDatabase());
			return false;
		}
		info.setTitle(Support.getString("PUB_DUP_DLG_WINT"));
		info.setResizable(true);
		info.setStandardButtons(true);
		info.setHelpButton(false);
		info.setModal(true);
		// The dialog is modal, so this returns the user's OK or cancel choice only after the
		// dialog closes.
		return info.render();
	}
	
	/**
	 * Constructs a <code>PublicationDuplicateDialog</code> object.
	 * 
	 * @param argDialogSupport
	 *            the dialog being manipulated
	 * @param argPublicationBO
	 *            the publication to copy
	 * @param argDatabaseBO
	 *            the database in which to copy the publication
	 * @param argRef
	 *            populated with the resultant PublicationBO
	 */
	PublicationDuplicateDialog(SCDialogSupport argDialogSupport, PublicationBO argPublicationBO, DatabaseBO argDatabaseBO, ObjectRef argRef) throws SQLAnyException {
		// Room is made for exactly one page; it is filled in below, after the fields it reads have
		// been set.
		super(argDialogSupport, new SCPageController[1]);
		
		// grab the publication to be copied and the target database
		_publication = argPublicationBO.getPublication();
		_databaseBO = argDatabaseBO;
		_database = _databaseBO.getDatabase();
		_ref = argRef;
		
		// initialize the dialog's page
		_pageControllers[0] = new PublicationDuplicateDialogPage(argDialogSupport, new PublicationDuplicateDialogPageGO());
	}
	
	//////////////////////////////////////////////////////////
	// OVERRIDDEN METHODS
	//////////////////////////////////////////////////////////
	
	/**
	 * Frees all the resources.
	 */
	public void releaseResources() {
		_publication = null;
		_databaseBO = null;
		_database = null;
		_ref = null;
		
		super.releaseResources();
	}
	
	//////////////////////////////////////////////////////////
	// PAGE
	//////////////////////////////////////////////////////////
	
	/**
	 * First page assists users in naming the copied publication
	 */
	class PublicationDuplicateDialogPage extends SQLAnyBasePageController implements DocumentListener {
		// object reference
		private PublicationDuplicateDialogPageGO _go;
		
		/**
		 * Constructs the page.
		 */
		PublicationDuplicateDialogPage(SCDialogSupport dialogSupport, PublicationDuplicateDialogPageGO argGO) throws SQLAnyException {
			super(dialogSupport, argGO);
			
			_go = argGO;
			
			_init();
		}
		
		/**
		 * Fills in the page's fields and listeners.
		 */
		private void _init() throws SQLAnyException {
			PublicationSetBO publicationSetBO = _databaseBO.getPublicationSetBO();
			
			String publicationName = _publication.getName();
			_go.originalNameLabel.setText(publicationName);
			// The default copy name is generated from the target database's publication set, so it
			// avoids names already used there rather than in the source set.
			String defaultName = publicationSetBO.generateCopyName(
			        1,
			        publicationName,
			        Support.getString("SUBT_COPY_SUFFIX"));
			
			_go.copyNameTextField.setText(defaultName);
			
			// listen for changes
			_go.copyNameTextField.getDocument().addDocumentListener(this);
		}
		
		/**
		 * Enables or disables the UI components on this page.
		 */
		public void enableComponents() {
			// OK stays disabled while the name is empty or only whitespace.
			setOkButtonEnabled((_go.copyNameTextField.getText().trim().length() > 0));
		}
		
		/**
		 * Called when user presses OK; creates the copied publication.
		 */
		public boolean deploy() {
			try {
				// duplicate the publication
				Publication newPublication = _publication.duplicate();
				
				// ... into the passed in database and set the name
				newPublication.setDatabase(_database);
				// The name is trimmed here to match the check in enableComponents.
				newPublication.setName(_go.copyNameTextField.getText().trim());
				
				// create our publication
				newPublication.create();
				
				// get to the set and add the new publication to the set
				PublicationSetBO publicationSetBO = _databaseBO.getPublicationSetBO();
				
				// create an associated publicationbo for said publication
				PublicationBO newPublicationBO = new PublicationBO(publicationSetBO, newPublication);
				
				// add the new publicationbo to the set
				publicationSetBO.addItem(newPublicationBO, true);
				
				// store away the new publication
				_ref.object = newPublicationBO;
				
				return true;
			} 
			catch (SQLException sqle) {
				// Returning false keeps the dialog open so the user can change the name and try
				// again.
				Support.showSQLException(getJDialog(), sqle, Support.getString("PUB_ERRM_CREATE_FAILED"));
				return false;
			}
		}
		
		/**
		 * Free all allocated resources.
		 */
		public void releaseResources() {
			// The listener is removed before _go is cleared; once _go is null the document can no
			// longer be reached.
			_go.copyNameTextField.getDocument().removeDocumentListener(this);
			_go = null;
			super.releaseResources();
		}
		
		//////////////////////////////////////////////////////////
		// DOCUMENT LISTENER
		//////////////////////////////////////////////////////////
		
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
