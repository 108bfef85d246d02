package welredex.ultralite.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.db.DBArticle;
import com.sybase.sqlanywhere.db.DBPublication;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.ObjectRef;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.util.ImageUtils;

import welredex.ultralite.Article;
import welredex.ultralite.Publication;
import welredex.ultralite.Table;

import java.awt.datatransfer.DataFlavor;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Manages a Ultralite Publication's immediate children.
 */
class PublicationBO extends SQLAnyBaseContainer implements DBPublication {
	
	//////////////////////////////////////////////////////////
	// HEADING/COLUMN CONSTANTS
	//////////////////////////////////////////////////////////
	
	static final int COL_NAME = 1;
	static final int COL_WHERE = 2;
	
	//////////////////////////////////////////////////////////
	// INSTANCE VARIABLES
	//////////////////////////////////////////////////////////
	
	/**
	 * The publication set in which this object resides.
	 */
	private PublicationSetBO _publicationSetBO;
	private Publication _publication;
	
	private SQLAnyMenuItem _pasteMenuItem;
	
	/**
	 * Array of DBArticle objects. This is lazily created, when needed.
	 */
	private DBArticle[] _dbArticles;
	
	//////////////////////////////////////////////////////////
	// READ MANY VARIABLES
	//////////////////////////////////////////////////////////
	
	private DefaultSCTaskList _taskLists[] = null;
	
	//////////////////////////////////////////////////////////
	// PASTE HELPER VARIABLES
	//////////////////////////////////////////////////////////
	
	/**
	 * The object types that can be pasted into a {@link PublicationBO}.
	 */
	static final String[] PASTABLE_CLASS_NAMES = { "welredex.ultralite.plugin.TableBO", "welredex.ultralite.plugin.ArticleBO", "com.sybase.sqlanywhere.db.DBArticle" };
	
	//////////////////////////////////////////////////////////
	// TASK CONSTANTS
	//////////////////////////////////////////////////////////
	
	private static final int DB_LIST = 1;
	
	//////////////////////////////////////////////////////////
	// OVERRIDDEN CTORS
	//////////////////////////////////////////////////////////
	
	/**
	 * Use this static function to get the text used to create the display
	 * name; used when constructing this object and elsewhere.
	 */
	static String getDisplayName(Publication argPublication) {
		return argPublication.getName();
	}
	
	/**
	 * Constructs a <code>PublicationBO</code> for the given properties.
	 */
	PublicationBO(PublicationSetBO argPublicationSetBO, Publication argPublication) {
		// The display name is taken from the publication before any field is set, because the
		// superclass constructor needs it first; a null publication fails here.
		super(getDisplayName(argPublication), false, argPublicationSetBO, new ULScriptable(argPublication));
		
		// Set our instance variables up
		_publicationSetBO = argPublicationSetBO;
		_publication = argPublication;
		
		// Setup the headings
		SQLAnyHeader[] headings = { 
				Support.getHeading("TBLSH_PUB_TABLE_NAME", "TBLH_TABLE_NAME_TTIP", COL_NAME, 150),
				Support.getHeading("TBLSH_PUB_WHERE", "TBLH_WHERE_CLAUSE_TTIP", COL_WHERE, 200)
		};
		// Both columns are listed so both headings receive their declared widths (150 and 200);
		// COL_NAME is passed as the default sort column.
		int[] widths = { COL_NAME, COL_WHERE };
		setHeadingInfo(headings, widths, COL_NAME);
	}
	
	//////////////////////////////////////////////////////////
	// PRIVATE METHODS
	//////////////////////////////////////////////////////////
	
	PublicationSetBO getPublicationSetBO() {
		return _publicationSetBO;
	}
	
	Publication getPublication() {
		return _publication;
	}
	
	//////////////////////////////////////////////////////////
	// OPERATIONS
	//////////////////////////////////////////////////////////
	
	/**
	 * Deletes the given object.
	 * 
	 * @param argFrame
	 *            frame in which deletes should appear
	 * @param argContainedObjects
	 *            contains {@link PublicationBO} objects to delete
	 * @param argConfirm
	 *            whether to ask the user to confirm the delete
	 */
	public void deleteItems(JFrame argFrame, ArrayList argContainedObjects, boolean argConfirm) {
		// Show the confirm dialog
		if (argConfirm) {
			if (!DeleteObjectsDialog.showDialog(argFrame, argContainedObjects)) {
				return;
			}
		}
		
		// Deletes stop at the first SQLException, so publications earlier in the list stay deleted
		// and removed while later ones are left untouched.
		try {
			for (Iterator it = argContainedObjects.iterator(); it.hasNext(); ) {
				// Every selected object must be a PublicationBO; any other type throws
				// ClassCastException rather than being skipped.
				PublicationBO publicationBO = (PublicationBO) it.next();
				
				// Tell our publication to delete itself
				publicationBO.getPublication().delete();
				
				// remove the publication from the publications set
				publicationBO.remove();
			}
		} 
		catch (SQLException sqle) {
			// The error is reported against this object's database, which assumes every deleted
			// publication shares it.
			Support.handleSQLException(argFrame, sqle, _publication.getDatabase(), Support.getString("PUB_ERRM_DELETE_FAILED"));
		}
	}
	
	/**
	 * Pastes the given object.
	 * 
	 * @param argFrame
	 *            the frame to use when displaying messages
	 * @param argPastingObj
	 *            contains either {@link TableBO}, {@link ArticleBO}, or {@link DBArticle} objects to paste
	 * @param argPastedObjectRef
	 *            populated with the new object; may not be
	 *            modified if false is returned
	 * @return whether the object was successfully pasted
	 */
	public boolean pasteItem(JFrame argFrame, Object argPastingObj, ObjectRef argPastedObjectRef) {
		boolean rc;
		
		if (argPastingObj instanceof TableBO) {
			rc = _pasteTable(argFrame, (TableBO) argPastingObj, argPastedObjectRef);
		}
		else if (argPastingObj instanceof ArticleBO) {
			rc = _pasteArticle(argFrame, (ArticleBO) argPastingObj, argPastedObjectRef);
		}
		else if (argPastingObj instanceof DBArticle) {
			DBArticle dbArticle = (DBArticle) argPastingObj;
			Article modelArticle = null;
			boolean modelIsValid;
			ArrayList scripts = null;
			
			// Attempt to add the article. This will tell us what unsupported
			// things are used by this article
			try {
				modelArticle = new Article(_publication.getDatabase(), _publication);
				// The returned list names the parts of the article that are unsupported here; an
				// empty list means the article can be pasted without asking.
				scripts = modelArticle.initArticleFromDBArticle(dbArticle);
				modelIsValid = modelArticle.isValid();
			}
			catch (SQLException sqle) {
				// An article that cannot be read from the source database aborts the paste, and
				// argPastedObjectRef is left unchanged.
				Support.handleSQLException(argFrame, sqle, _publication.getDatabase(), Support.getString("PUB_ERRM_PASTE_ASA_ARTICLE_FAILED"));
				return false;
			}
			
			// If there are no unsupported things used by this article, just add the article
			if (scripts.size() == 0) { }
			// Otherwise, show the warning
			else {
				// The warning names the source table and this publication so the user knows what
				// would be pasted where.
				String message = MessageText.format(Support.getString("PASTE_OBJECTS_DLG_ARTICLE_WARNING"),
						new Object[] { dbArticle.getTableName(), _publication.getName() });
				
				// users selected 'no', so we won't paste these articles
				if (!PasteObjectsDialog.showDialog(argFrame, scripts, message, modelIsValid)) {
					// Declining the dialog abandons the model article, which has not yet been
					// created in the database.
					return false;
				}
			}
			
			// users pressed paste, the modelArticle has been initialized
			// so lets just add the model article to the tree
			rc = _pasteArticle(argFrame, new ArticleBO(this, modelArticle), argPastedObjectRef);
		}
		else {
			// Types outside PASTABLE_CLASS_NAMES are refused without a message.
			rc = false;
		}
		return rc;
	}
	
	//////////////////////////////////////////////////////////
	// LEVEL MANY OVERRIDDEN
	//////////////////////////////////////////////////////////
	
	/**
	 * Opens the object and loads the list of Article objects
	 * @return whether the object was successfully opened.
	 */
	public boolean open() {
		if (isOpened()) {
			return true;
		}
		
		try {
			// A publication that is already open returns before this call, so its article list is
			// not loaded again.
			populate();
		}
		catch (SQLAnyException sqle) {
			Support.handleSQLAnyException(sqle, _publication.getDatabase());
			return false;
		}
		return true;
	}
	
	/**
	 * Load the contained objects
	 */
	public void populate() throws SQLAnyException {
		// This repeats the open check because populate can also be called directly.
		if (isOpened()) 
			return;
		
		// Existing children are cleared first so a repeated load cannot add the same article
		// twice.
		clearItems();
		
		try {
			// The true argument asks for the article list from getArticles(true);
			// _buildDBArticlesArray passes false instead.
			ArrayList articles = _publication.getArticles(true);
			for (Iterator i = articles.iterator(); i.hasNext();) {
				Article article = (Article) i.next();
				addItem(new ArticleBO(this, article));
			}
		} 
		catch (SQLException se) {
			// The SQLException is wrapped, so the object is not marked opened and the next open
			// retries the load.
			throw new SQLAnyException(Support.getString("ARTICLE_ERRM_LOAD_SET_FAILED"), se);
		}
		
		// we're now opened
		setOpened(true);
	}
	
	//////////////////////////////////////////////////////////
	// READ ONE OVERRIDDEN
	//////////////////////////////////////////////////////////
	
	/**
	 * Get the profile for this object type
	 */
	public SCProfile getSCProfile() {
		return Support.getProfile();
	}
	
	/**
	 * Implementation returns the list of creatable objects
	 */
	public SCMenu getCreationMenu() {
		if (_creationMenu != null) {
			return _creationMenu;
		}
		
		// The menu is built once and then cached; ids 4070 and 4071 must match the cases handled
		// in onCommand.
		_creationMenu = new SQLAnyMenu();
		
		_creationMenu.addItem(
				new SQLAnyMenuItem(4070, 
						Constants.ICON_NEW_ARTICLE,
						Support.getString("ARTICLE_TABP_CREA_MENE_ARTICLE"),
						Support.getString("CREA_MHNT_NEW_ARTICLE")));
		_creationMenu.addItem(new SQLAnyMenuItem());
		_creationMenu.addItem(
				new SQLAnyMenuItem(4071, 
						Constants.ICON_NEW_PUB,
						Support.getString("ARTICLE_TABP_CREA_MENE_PUBLICATION"),
						Support.getString("CREA_MHNT_NEW_PUBLICATION")));
		
		return _creationMenu;
	}
	
	/**
	 * Implementation returns the list of creatable objects
	 */
	public SCToolBarButton[] getCreationToolBarButtons() {
		if (_creationToolBar != null) {
			return _creationToolBar;
		}
		
		// The null in slot 1 acts as a gap between the publication and article buttons.
		_creationToolBar = new SQLAnyToolBarButton[3];
		
		_creationToolBar[0] = new SQLAnyToolBarButton(4071,
				Constants.ICON_NEW_PUB, 
				Support.getString("CREA_TTIP_NEW_PUBLICATION"));
		_creationToolBar[1] = null;
		_creationToolBar[2] = new SQLAnyToolBarButton(4070,
				Constants.ICON_NEW_ARTICLE, 
				Support.getString("CREA_TTIP_NEW_ARTICLE"));
		
		return _creationToolBar;
	}
	
	/**
	 * Called to tell the object that it is no longer needed and to 
	 * free up any allocated resources.
	 */
	public void close() {
		super.close();
	}
	
	//////////////////////////////////////////////////////////
	// DETAILS PANEL MANY TABLES
	//////////////////////////////////////////////////////////
	
	/**
	 * Shows a list of articles in the right-hand pane.
	 */
	public Object[] getDetailsPanels(JFrame argFrame) {
		if (_detailsPanels != null) {
			return _detailsPanels;
		}
		
		// The panel array is created once and reused on later calls.
		_detailsPanels = new Object[] { Support.createDetailsListPanel(Support.getString("TABP_ARTICLES")) };
		
		return _detailsPanels;
	}
	
	//////////////////////////////////////////////////////////
	// READ MANY OBJECTS
	//////////////////////////////////////////////////////////
	
	/**
	 * Return the working tasks for this view.
	 */
	public SCTaskList[] getSCTaskLists() {
		// CREATE ARTICLE TASK
		DefaultSCTaskList scTaskListAddTable = null;
		// The design and other task lists are built only on the first call. Later calls leave them
		// null, but they are only read while _taskLists is still null.
		if (_taskLists == null) {
			//TASK_CREATE_ARTICLE
			SCTaskItem taskCreateArticle = new DefaultSCTaskItem(4070, Support.getString("TASK_CREATE_ARTICLE"), 
					ImageUtils.addNewOverlay(SQLAnyImageLoader.getImageIcon("article", 1001)), null);
			scTaskListAddTable = new DefaultSCTaskList(Support.getString("TSKL_PUB_DESIGN"), new SCTaskItem[] { taskCreateArticle }, null, true);
		}
		
		DatabaseBO databaseBO = _publicationSetBO.getDatabaseBO();
		
		// ALL CONNECTED DATABASES TASKS
		DefaultSCTaskList dbTasks = ProviderBO.getAllConnectedDatabasesTaskList(databaseBO.getDatabase());
		
		// OTHER TASKS
		DefaultSCTaskList scTaskListOther = null;
		DefaultSCTaskItem scTaskItemTables = null;
		DefaultSCTaskItem scTaskItemDatabase = null;
		DefaultSCTaskItem scTaskItemHelpOnTables = null;
		DefaultSCTaskItem scTaskItemHelpOnViews = null;
		
		// calcuate the following as they won't change
		if (_taskLists == null) {
			Icon icon = _publicationSetBO.getImage(true);
			scTaskItemTables = new DefaultSCTaskItem(4074, Support.getString("TASK_WORK_WITH_PUB"), icon, null);
			
			icon = databaseBO.getImage(true);
			scTaskItemDatabase = new DefaultSCTaskItem(4043, MessageText.format(Support.getString("TASK_WORK_WITH_DB"), new Object[] { databaseBO.getDatabase().getName() }), icon, null);
			
			icon = SQLAnyImageLoader.getImageIcon("help16", 1006);
			scTaskItemHelpOnTables = new DefaultSCTaskItem(4072, Support.getString("TASK_HELP_ON_ARTICLES"), icon, null);
			scTaskItemHelpOnViews = new DefaultSCTaskItem(4073, Support.getString("TASK_HELP_ON_PUBS"), icon, null);
			
			scTaskListOther = ProviderBO.getOtherTaskList(new DefaultSCTaskItem[] { scTaskItemTables, scTaskItemDatabase,
					scTaskItemHelpOnTables,
					scTaskItemHelpOnViews });
		}
		
		// add the list of all connected databases
		if (_taskLists == null) {
			_taskLists = new DefaultSCTaskList[] { scTaskListAddTable, dbTasks, scTaskListOther };
		}
		else {
			// try and keep the expansion of the database list but use a different list
			boolean isExpanded = _taskLists[DB_LIST].isExpanded();
			_taskLists[DB_LIST] = dbTasks;
			_taskLists[DB_LIST].setInitiallyExpanded(isExpanded);
		}
		
		return _taskLists;
	}
	
	//////////////////////////////////////////////////////////
	// ShowableObject
	//////////////////////////////////////////////////////////
	
	/**
	 * Returns the image of a publication.
	 */
	public Icon getImage(boolean argIsNormal) {
		return Constants.ICON_PUB;
	}
	
	//////////////////////////////////////////////////////////
	// PROPERTY::Information
	//////////////////////////////////////////////////////////
	
	public String getDisplayName(int argCol) {
		switch (argCol) {
		// Column 0 returns the tree display name, COL_NAME returns the publication name, and
		// COL_WHERE returns an empty string because a publication has no where clause.
		case 0:
			return getDisplayName();
		case COL_NAME:
			return _publication.getName();
		default:
			return "";
		}
	}
	
	//////////////////////////////////////////////////////////
	// EVENTS::Context Menu
	//////////////////////////////////////////////////////////
	
	/**
	 * Gets the context menu for Articles.
	 */
	public SCMenu getContextMenu(boolean isDetailPaneActive, Enumeration selectedItems) {
		if (_contextMenu == null) {
			_contextMenu = new SQLAnyMenu();
			_contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("PUB_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
			_contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("PUB_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
			_contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("PUB_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
			_contextMenu.addItem(new SQLAnyMenuItem());
			// The paste item is kept so its enabled state can be updated each time the menu is
			// shown.
			_pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE, Support.getString("PUB_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"));
			_contextMenu.addItem(_pasteMenuItem);
			_contextMenu.addItem(new SQLAnyMenuItem());
			_contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("PUB_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
		}
		
		// Paste is enabled only when every selected item is one of PASTABLE_CLASS_NAMES.
		_pasteMenuItem.setEnabled(arePastable(selectedItems, PASTABLE_CLASS_NAMES));
		return _contextMenu;
	}
	
	//////////////////////////////////////////////////////////
	// EVENTS::Tool Bar
	//////////////////////////////////////////////////////////
	
	/**
	 * This implementation adds in paste functionality
	 */
	public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
		return  addPasteToMask(108, selectedItems, PASTABLE_CLASS_NAMES);
	}
	
	//////////////////////////////////////////////////////////
	// EVENTS::Commands
	//////////////////////////////////////////////////////////
	
	public void onCommand(JFrame argFrame, int argCommandId, Enumeration selectedItems, int modifiers) {
		switch (argCommandId) {
		case 101:
			cutItems(argFrame, selectedItems);
			break;
		case 102:
			copyItems(argFrame, selectedItems);
			break;
		case 103:
		// Ids 103 to 105 all lead to the same paste routine.
		case 104:
		case 105:
			try {
				pasteItems(argFrame, selectedItems, PASTABLE_CLASS_NAMES);
			}
			catch (SQLAnyException sqle) {
				Support.showSQLAnyException(argFrame, sqle);
			}
			break;
		case 106:
			deleteItems(argFrame, selectedItems);
			break;
		case 107:	
		{
			PublicationProperties.showDialog(argFrame, this);
			break;
		}
		case 4070:
		{
			ArticleWizard.showDialog(argFrame, this);
			break;
		}
		case 4071:
		{
			PublicationWizard.showDialog(argFrame, _publicationSetBO, (byte) 1);
			break;
		}
		case 4072:
			Support.showHelpIndex("HELP_UL_ARTICLE_TASK", argFrame);
			break;
		case 4073:
			Support.showHelpIndex("HELP_UL_PUB_TASK", argFrame);
			break;
		case 4074: {
			_publicationSetBO.select();
			break;
		}
		case 4043:
		{
			_publicationSetBO.getDatabaseBO().select();
			Support.getViewerSupport().notifyAndSetSelectedDetailsTabByName(Support.getString("TABP_CONTENTS"));
			break;
		}
		default:
			// Unhandled ids, including the connected-database tasks, go to the provider. It needs
			// _taskLists and DB_LIST to locate the database list.
			Support.getProviderBO().onCommonTask(argFrame, argCommandId, modifiers, _taskLists, DB_LIST);
			break;
		}
	}
	
	//////////////////////////////////////////////////////////
	// DRAG & DROP
	//////////////////////////////////////////////////////////
	
	/**
	 * Checks whether the user is allowed to copy the given object
	 * to this object.
	 */
	public int queryDropItems(int dropAction, DataFlavor[] fromDataFlavors, Enumeration itemsBeingDragged) {
		return arePastable(itemsBeingDragged, PASTABLE_CLASS_NAMES) ? 1 : 0;
	}
	
	//////////////////////////////////////////////////////////
	// OVERRIDDEN
	//////////////////////////////////////////////////////////
	
	/**
	 * Returns a duplicate of the item. 
	 */
	public SCItem4 getDuplicateItem() {
		try {
			// ask our publication to duplicate itself
			Publication newPublication = _publication.duplicate();
			
			// create a publicationbo to hold the new publication
			PublicationBO newPublicationBO = new PublicationBO(_publicationSetBO, newPublication);
			
			// generate an array of DBArticle objects which represent what we're
			// replicating
			newPublicationBO._buildDBArticlesArray();
			
			return newPublicationBO;
		} 
		catch (SQLException sqle) {
			Support.handleSQLException(sqle, _publication.getDatabase(), Support.getString("ERRM_COPY_FAILED"));
			// A failed copy returns null after the error has been shown.
			return null;
		}
	}
	
	/**
	 * Releases any resources currently being held, this object must not be
	 * used after this function is called.
	 */
	public void releaseResources() {
		// Fields are cleared before the superclass releases its resources; any later call that
		// reads _publication will throw NullPointerException.
		_publicationSetBO = null;
		_publication = null;
		_pasteMenuItem = null;
		_dbArticles = null;
		super.releaseResources();
	}
	
	//////////////////////////////////////////////////////////
	// DBPublication
	//////////////////////////////////////////////////////////
	
	/**
	 * Returns the name of this publication
	 */
	public String getName() {
		return _publication.getName();
	}
	
	/**
	 * Returns the owner of this publication
	 */
	public String getOwner() {
		// UltraLite publications have no owner, so null is always returned.
		return null;
	}
	
	/**
	 * Returns the list of articles in this publication
	 */
	public DBArticle[] getArticles() {
		return _dbArticles;
	}
	
	/**
	 * Instantiates a list of DBArticle objects as returned by this publication
	 */
	private void _buildDBArticlesArray() throws SQLException {
		List dbArticles = new ArrayList();
		
		// add each of our articles as a dbarticle
		ArrayList articles = _publication.getArticles(false);
		for (Iterator i = articles.iterator(); i.hasNext();) {
			Article article = (Article) i.next();
			// ArticleBO is stored here as a DBArticle so other code can read the articles through
			// the DBPublication interface.
			dbArticles.add(new ArticleBO(this, article));
		}
		// store off the dbarticles
		_dbArticles = (DBArticle[]) dbArticles.toArray(new DBArticle[dbArticles.size()]);
	}
	
	//////////////////////////////////////////////////////////
	// PRIVATE UTILITIES
	//////////////////////////////////////////////////////////
	
	/**
	 * Pastes the given tableBO object into this object as a new article. The resultant pasted object will be stored away in <code>argPastedObjectRef</code>.
	 * 
	 * @return whether the paste was successful.
	 */
	private boolean _pasteTable(JFrame argFrame, TableBO argTableBO, ObjectRef argPastedObjectRef) {
		Table origTable = argTableBO.getTable();
		
		try {
			Article modelArticle = new Article(_publication.getDatabase(), _publication);
			// Only the table name is copied from the table; the new article gets no other settings
			// from it.
			modelArticle.setTableName(origTable.getName());
			
			// create the article in the database
			modelArticle.create();
			
			// get to the newly created article and set this
			// as the paste object ref
			ArticleBO newArticleBO = new ArticleBO(this, modelArticle);
			
			// add the new article to this publication
			addItem(newArticleBO, true);
			
			// store away the new article
			argPastedObjectRef.object = newArticleBO;
		} 
		catch (SQLException sqle) {
			Support.handleSQLException(argFrame, sqle, _publication.getDatabase(), Support.getString("ARTICLE_ERRM_CREATE_FAILED"));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Pastes the given articleBO object into this object. The resultant pasted object will be stored away in <code>argPastedObjectRef</code>.
	 * 
	 * @return whether the paste was successful.
	 */
	private boolean _pasteArticle(JFrame argFrame, ArticleBO argArticleBO, ObjectRef argPastedObjectRef) {
		Article origArticle = argArticleBO.getArticle();
		
		try {
			// duplicate the passed in article
			Article modelArticle = origArticle.duplicate();
			// The duplicate is retargeted to this publication's database and publication before
			// creation, so articles from other publications or databases land here.
			modelArticle.setDatabase(_publication.getDatabase());
			modelArticle.setPublication(_publication);
			
			// create the article in the database
			modelArticle.create();
			
			// get to the newly created article and set this
			// as the paste object ref
			ArticleBO newArticleBO = new ArticleBO(this, modelArticle);
			
			// add the new article to this publication
			addItem(newArticleBO, true);
			
			// store away the new article
			argPastedObjectRef.object = newArticleBO;
		} 
		catch (SQLException sqle) {
			Support.handleSQLException(argFrame, sqle, _publication.getDatabase(), Support.getString("ARTICLE_ERRM_CREATE_FAILED"));
			return false;
		}
		
		return true;
	}
	
}
