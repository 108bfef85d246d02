/*
 * A folder node that lists a database's jar files and supplies that folder's columns, menus,
 * toolbar, task lists and command handling. It is made either as the system jar-file folder under
 * a JavaObjectSetTC or as a user-defined folder, and both paths end in the protected constructor,
 * which binds the folder to the database's SAJarFileSet and sets up the column headings. open()
 * fills the folder by handing each jar file in that set to _handleOpenOrUpdate, and
 * getItemInstance wraps each one in a JarFileTC. Creation menu, toolbar, details panels and
 * context menu are built on first request and kept in inherited fields, while releaseResources
 * drops the set reference.
 */
package welredex.sa.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SAException;
import welredex.sa.SAJarFile;
import welredex.sa.SAJarFileSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.JarFileWizard;
import welredex.sa.plugin.wizards.JavaClassWizard;

import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;

public class JarFileSetTC extends Folder {
	
    //==================================================================
    // Constants
    protected static final int COL_JAR_NAME  = 1;
    /**
     * Column ids are the keys given to the headers and tested in getComparable; the headers are
     * declared in id order, so a header's 1-based position equals its id, e.g. the visible list
     * {1, 4, 8, 9} picks name, creator, date modified and comment.
     */
    protected static final int COL_JAR_ID    = 2;
    protected static final int COL_OBJECT_ID = 3;
    protected static final int COL_CREATOR   = 4;
    protected static final int COL_CREATOR_ID   = 5;
    protected static final int COL_FILE_NAME = 6;
    protected static final int COL_CREATE_TIME = 7;
    protected static final int COL_UPDATE_TIME = 8;
    protected static final int COL_COMMENT   = 9;
    
	/** The constant <CODE>SQLAnyTaskList</CODE> in design mode. */
	protected static final SQLAnyTaskList TASKS =
	    new SQLAnyTaskList(
	        Support.getString("TSKL_JARFILE_DESIGN"),
	        new SQLAnyTaskItem[]{
	            new SQLAnyTaskItem(
	                SAPluginCommand.NEW_JAVACLASS.cmdId(),
	                ImageUtils.addNewOverlay(SAUtils.getTaskIcon("javaclass")),
	                Support.getString("TASK_CREATE_JAVACLASS")),
	            new SQLAnyTaskItem(
	                SAPluginCommand.NEW_JARFILE.cmdId(),
	                ImageUtils.addNewOverlay(SAUtils.getTaskIcon("jarfile")),
	                Support.getString("TASK_CREATE_JARFILE")),
            }
	    )
	;
	
	/** The constant <CODE>SQLAnyTaskList</CODE> for user folders. */
	protected static final SQLAnyTaskList TASKS_USER_FOLDER =
	    new SQLAnyTaskList(
	        Support.getString("TSKL_JARFILE_DESIGN"),
	        new SQLAnyTaskItem[]{
	            new SQLAnyTaskItem(
	                SAPluginCommand.NEW_JARFILE.cmdId(),
	                ImageUtils.addNewOverlay(SAUtils.getTaskIcon("jarfile")),
	                Support.getString("TASK_CREATE_JARFILE")),
            }
	    )
	;
	
	/** The class names of the folders that can be pasted into this folder. */
	protected static final String[] PASTABLE_LINK_CLASS_NAMES = {
	    JarFileTC.class.getName(),
    };

    //==================================================================
    // Members
    
    /** The <CODE>SAJarFileSet</CODE> of this folder. */
    protected SAJarFileSet _jarFileSet;

	
	
	//==================================================================
	// Static Methods
	
	/**
	 * @return a new <code>JarFileSetTC</code> instance associated with
	 *         the specified parent folder.
	 */
	public static JarFileSetTC newInstance(JavaObjectSetTC javaObjectSetTC) {
	    // The system folder takes its localized name and its DatabaseTC from the JavaObjectSetTC
	    // parent and has no UserFolder.
	    return new JarFileSetTC(
            Support.getString("JARFILE_FOLD_FLDR_JAR_FILES"),
            javaObjectSetTC,
            javaObjectSetTC.getDatabaseTC(),
            null);
	}
    
    /**
     * Create a User Folder for a User Defined Folder.  If 
     * parent is not <TT>null</TT>, parent must have a DatabaseTC 
     * as an ancestor.
     *
     * @param parent   the parent folder
     * @param folder   instance of the UserFolder
     */
    public static JarFileSetTC newInstance(
            SQLAnyBaseContainer parent,
            UserFolder folder
    ) {
        // The DatabaseTC is either the parent itself or the nearest DatabaseTC ancestor found by
        // getAncestor.
        DatabaseTC dtc = null;
        if (parent != null) {
            if (parent instanceof DatabaseTC) {
                dtc = (DatabaseTC)parent;
            } else {
                dtc = (DatabaseTC)parent.getAncestor(DatabaseTC.class);
            }
        }
        // A null parent is accepted and leaves dtc null; only a non-null parent without a
        // DatabaseTC ancestor is rejected.
        if (parent != null && dtc == null) {
            throw new IllegalArgumentException(
                    "parent does not have a DatabaseTC ancestor"
            );
        }
        // The folder's display name comes from the UserFolder, so folder must not be null here.
        return new JarFileSetTC(folder.getName(), parent, dtc, folder);
    }
    
    
	
	//==================================================================
	// Constructors
	
	/**
	 * Create a <code>JarFileSetTC</code> instance associated with the 
	 * specified parent folder.
	 * 
     * @param name       the name of the folder
     * @param parent     the parent folder
     * @param databaseTC the database Tree Controller 
     * @param userFolder instance of the UserFolder
     */
    protected JarFileSetTC(
            String name,
            SQLAnyBaseContainer parent,
            DatabaseTC databaseTC, 
            UserFolder userFolder) {
        // When databaseTC is null the base gets a null model as well; the pastable class names let
        // only JarFileTC items be pasted into this folder.
        super(
            name, 
            true, 
            parent,
            databaseTC != null ? databaseTC.getDatabase().getJarFileSet() : null,
            databaseTC,
            userFolder,
            null,
            PASTABLE_LINK_CLASS_NAMES);
        
	    // _database comes from the Folder base; if it is null, _jarFileSet stays null too.
	    _jarFileSet = _database != null ? _database.getJarFileSet() : null;
        
        // Create the header information.
        setHeadingInfo(new SQLAnyHeader[] {
            SQLAnyHeader.getInstance(
                Support.getString("JARFILE_TABP_SORT_MENU_NAME"),
                Support.getString("JARFILE_TABP_TBLH_ABRV_NAME"),
                COL_JAR_NAME,
                150),
            SQLAnyHeader.getInstance(
                Support.getString("JARFILE_TABP_SORT_MENU_ID"),
                Support.getString("JARFILE_TABP_TBLH_ABRV_ID"),
                COL_JAR_ID,
                50,
                true),
            SQLAnyHeader.getInstance(
                Support.getString("JARFILE_TABP_SORT_MENU_OBJECT_ID"),
                Support.getString("JARFILE_TABP_TBLH_ABRV_OBJECT_ID"),
                COL_OBJECT_ID,
                50,
                true),
            SQLAnyHeader.getInstance(
                Support.getString("JARFILE_TABP_SORT_MENU_CREATOR"),
                Support.getString("JARFILE_TABP_TBLH_ABRV_CREATOR"),
                COL_CREATOR,
                100),
            SQLAnyHeader.getInstance(
                Support.getString("JARFILE_TABP_SORT_MENU_CREATOR_ID"),
                Support.getString("JARFILE_TABP_TBLH_ABRV_CREATOR_ID"),
                COL_CREATOR_ID,
                50,
                true),
            SQLAnyHeader.getInstance(
                Support.getString("JARFILE_TABP_SORT_MENU_FILE"),
                Support.getString("JARFILE_TABP_TBLH_ABRV_FILE"),
                COL_FILE_NAME,
                150),
            SQLAnyHeader.getInstance(
                Support.getString("JARFILE_TABP_SORT_MENU_DATE_CREATED"),
                Support.getString("JARFILE_TABP_TBLH_ABRV_DATE_CREATED"),
                COL_CREATE_TIME,
                150),
            SQLAnyHeader.getInstance(
                Support.getString("JARFILE_TABP_SORT_MENU_DATE_MODIFIED"),
                Support.getString("JARFILE_TABP_TBLH_ABRV_DATE_MODIFIED"),
                COL_UPDATE_TIME,
                150),
            SQLAnyHeader.getInstance(
                Support.getString("JARFILE_TABP_SORT_MENU_COMMENT"),
                Support.getString("JARFILE_TABP_TBLH_ABRV_COMMENT"),
                COL_COMMENT,
                150)
            },
            new int[] {
                1, 4, 8, 9 //visible abbr columns (1-based)
            },
            1 //sorting column (1-based)
        );

	}
	
	
	//==================================================================
	// Custom methods
	
	/** @return the <CODE>SAJarFileSet</CODE> model of this <CODE>JarFileSetTC</CODE>. */
	public SAJarFileSet getJarFileSet() {
	    return _jarFileSet; 
	}
	
	/**
	 * The first call fills the folder. Later calls return true at once unless this is a smart user
	 * folder with a relative timestamp, which is rebuilt on every open with updating set to true.
	 */
	public boolean open() {
	    boolean updating = isOpened();
	    if (isOpened() && !isSmartUserFolderWithRelativeTimestamp()) {
	        return true;
	    }
	    // An SAException stops the loop and is reported through Support; false is returned, and
	    // jar files handled before the failure stay in place.
	    try {
            for (SAJarFile jarFile : _jarFileSet.getObjects()) {
                _handleOpenOrUpdate(updating, jarFile);
            }
	    } catch (SAException ex) {
	        Support.handleSAException(ex);
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Each item must be an SAJarFile; the cast fails for any other semantic object.
	 */
	public JarFileTC getItemInstance(SQLAnySemanticObject item) {
		return new JarFileTC(this, (SAJarFile)item);
	}
	
	
	//==================================================================
	// Overridden methods
	
	public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
		// Notification 206 is handled here by refreshing the whole database tree and returning
		// false without going through the base; every other notification is left to
		// Folder.onNotify.
		switch (notification) {
			// Refresh the whole database
			case 206 :
				_databaseTC.refresh();
				return false;
            default:
            	return super.onNotify(frame, notification, items, parameter);
		}
	}
	
	/**
	 * The menu is built once, so whether this is a user folder at the first call decides its
	 * content: system folders offer Java class and jar file creation, user folders offer jar file
	 * creation only.
	 */
	public SCMenu getCreationMenu() {
	    if (_creationMenu != null) 
	        return _creationMenu;
	    
	    _creationMenu = new SQLAnyMenu();
	    // Java Class
	    if (!isUserFolder()) {
	        _creationMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.NEW_JAVACLASS.cmdId(),
                JavaObjectSetTC.ICON_NEW_JAVACLASS,
                Support.getString("JAVAOBJ_TABP_CREA_MENE_JAVA_CLASS"),
                Support.getString("CREA_MHNT_NEW_JAVA_CLASS")));
	    }
	    // JarFile
	    _creationMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.NEW_JARFILE.cmdId(),
            JavaObjectSetTC.ICON_NEW_JARFILE,
            Support.getString("JAVAOBJ_TABP_CREA_MENE_JAR_FILE"),
            Support.getString("CREA_MHNT_NEW_JAR_FILE")));
	    
	    return _creationMenu;
	}

	/**
	 * Cached like the creation menu: user folders get a single jar-file button, system folders get
	 * Java class and jar file buttons.
	 */
	public SCToolBarButton[] getCreationToolBarButtons() {
	    if (_creationToolBar != null) return _creationToolBar;

	    if (isUserFolder()) {
	        _creationToolBar = new SQLAnyToolBarButton[] {
	            // JarFile
	            new SQLAnyToolBarButton(
	                SAPluginCommand.NEW_JARFILE.cmdId(),
	                JavaObjectSetTC.ICON_NEW_JARFILE,
	                Support.getString("CREA_TTIP_NEW_JAR_FILE")),
            };
	    }
	    else {
	        _creationToolBar = new SQLAnyToolBarButton[] {
	            // Java Class
	            new SQLAnyToolBarButton(
	                SAPluginCommand.NEW_JAVACLASS.cmdId(),
	                JavaObjectSetTC.ICON_NEW_JAVACLASS,
	                Support.getString("CREA_TTIP_NEW_JAVA_CLASS")),
	            // JarFile
	            new SQLAnyToolBarButton(
	                SAPluginCommand.NEW_JARFILE.cmdId(),
	                JavaObjectSetTC.ICON_NEW_JARFILE,
	                Support.getString("CREA_TTIP_NEW_JAR_FILE")),
            };
	    }
	    return _creationToolBar;
	}
	
	/**
	 * The details area is a single jar-file list panel, made on the first call and reused.
	 */
	public Object[] getDetailsPanels(JFrame frame) {
		if (_detailsPanels !=  null) 
		    return _detailsPanels;
		_detailsPanels = new Object[] {
		        Support.createDetailsListPanel(Support.getString("TABP_JAR_FILES"))
        };
		return _detailsPanels;
	}

	/**
	 * In design mode user folders get the task list holding only the jar-file task and other
	 * folders get both creation tasks; outside design mode the debug task list is used. The chosen
	 * list is a shared static, so its expansion flag is set again from this folder's state on
	 * every call.
	 */
	public SCTaskList[] getSCTaskLists() {
	    SQLAnyTaskList htl = 
	        ModeManager.isDesign() 
	            ? (isUserFolder()
	                  ? TASKS_USER_FOLDER
	                  : TASKS)
	            : DatabaseTC.getDebugTaskList();
	    htl.setExpanded(getTaskListExpansionState(0));
		
		// The array order of database tasks, connected databases and see-also tasks matches
		// expansion-state indexes 0, 1 and 2.
		return new SCTaskList[] {
		    // Database Tasks
		    htl,
		    // Connected Databases
		    Support.getConnectedDatabasesTaskList(
                getTaskListExpansionState(1),
                _database),
			// See Also tasks
			Support.getOtherTaskList(
			        getTaskListExpansionState(2),
			        null, 
		            _database,
                    new SQLAnyTaskItem(
                        SAPluginCommand.HELP_ON_JAVACLASSES.cmdId(),
                        SAUtils.getMiscIcon("help16"),
                        Support.getString("TASK_HELP_ON_JAVACLASSES")),
                    new SQLAnyTaskItem(
                        SAPluginCommand.HELP_ON_JARFILES.cmdId(),
                        SAUtils.getMiscIcon("help16"),
                        Support.getString("TASK_HELP_ON_JARFILES"))
            ),
		};
	}
	
	public Icon getLargeImage() {
		return SAUtils.getIcon("jarfile", true);
	}

	/**
	 * Only the object-id column gets a sort key, the fixed JARFILE content type; every other
	 * column returns null.
	 */
	public Comparable getComparable(int column) {
	    switch (column) {
	    	case COL_OBJECT_ID:
	    	    return DatabaseTC.ContentType.JARFILE;
	    	
	    	default:
	    	    return null;
	    }
	}

	public Icon getImage(boolean open) {
		return SAUtils.getIcon("jarfile", false);
	}
	
	/**
	 * Only user folders get a context menu; any other folder returns null.
	 */
	public SCMenu getContextMenu(boolean folder, Enumeration selectedItems) {
	    if (!isUserFolder()) 
	        return null;
	    
	    // The selection is copied into a list so that a fresh enumeration can be made from it when
	    // the paste-shortcut state is checked below.
	    List list = selectedItems != null ? SQLAnyUtils.list(selectedItems) : null;
	    
	    // The items are built once and cached; the paste-shortcut item and its following separator
	    // are added only for a plain user folder.
	    if (_contextMenu == null) {
	        _contextMenu = new SQLAnyMenu();
	        _contextMenu.addItem(new SQLAnyMenuItem(
			        101,
			        Support.ICON_CUT,
			        Support.getString("JARFILE_FOLD_CTXT_MENU_CUT"),
			        Support.getString("MHNT_CUT")));
		    _contextMenu.addItem(new SQLAnyMenuItem(
			        102,
			        Support.ICON_COPY,
			        Support.getString("JARFILE_FOLD_CTXT_MENU_COPY"),
			        Support.getString("MHNT_COPY")));
		    _contextMenu.addItem(new SQLAnyMenuItem(
			        106,
			        Support.ICON_DELETE,
			        Support.getString("JARFILE_FOLD_CTXT_MENU_DELETE"),
			        Support.getString("MHNT_DELETE")));
		    _contextMenu.addItem(new SQLAnyMenuItem());
		    // Add paste shortcut, if plain user folder
	        if (isPlainUserFolder()) {
	            _pasteShortcutMenuItem = new SQLAnyMenuItem(
	            		105,
	                    Support.getString("JARFILE_FOLD_CTXT_MENU_PASTE_SHORTCUT"),
	                    Support.getString("MHNT_PASTE_SHORTCUT"));
	            _contextMenu.addItem(_pasteShortcutMenuItem);
			    _contextMenu.addItem(new SQLAnyMenuItem());
	        }
		    _contextMenu.addItem(new SQLAnyMenuItem(
		            107,
			        Support.ICON_PROPERTIES,
			        Support.getString("JARFILE_FOLD_CTXT_MENU_PROPERTIES"),
			        Support.getString("MHNT_PROPERTIES")));
	    }
	    
	    // The paste-shortcut item's enabled state is worked out again on each call from the
	    // current selection, so it follows whatever is selected at that moment.
	    if (isPlainUserFolder()) {
	        _pasteShortcutMenuItem.setEnabled(arePastable(
                list != null ? SQLAnyUtils.enumeration(list) : null, 
                PASTABLE_LINK_CLASS_NAMES, true));
	    }
	    
	    return _contextMenu;

	}
	
	public void onCommand(JFrame frame, int command, 
	        Enumeration selectedItems, int modifiers) {
	    // The raw command id is decoded to an SAPluginCommand before dispatch; the original int is
	    // still passed on where needed.
	    switch (SAPluginCommand.decode(command)) {
	    	// Java Class
	    	case NEW_JAVACLASS:
	    	    // A new Java class is created in the database's Java class folder, which is
	    	    // reached through the database tree rather than through this folder.
	    	    JavaClassWizard.showDialog(
                    frame,
                    _databaseTC.getExternalEnvSetTC().getJavaObjectSetTC().getJavaClassSetTC());
	    	    break;
	    	// JarFile
	    	case NEW_JARFILE:
	    	    // The jar file wizard is opened with this folder as its target.
	    	    JarFileWizard.showDialog(frame, this, (byte) 2);
	    	    break;
	    	// Cut
	    	case CUT:
	    		cutItems(frame, selectedItems);
	    		break;
	    	// Copy
	    	case COPY:
	    		copyItems(frame, selectedItems);
	    		break;
	    	// Delete
	    	case DELETE:
	    		deleteItems(frame, selectedItems);
	    		break;
	    	// Paste
	    	case PASTE:
	    	// All three paste variants share one call; the original command and the modifiers are
	    	// passed on, with this folder's pastable class names.
	    	case PASTE_MOVE:
	    	case PASTE_LINK:
	    	    pasteItems(frame, selectedItems, PASTABLE_LINK_CLASS_NAMES, command, modifiers, null);
	    	    break;
	    	// Properties
	    	case PROPERTIES:
	    	    FolderProperties.showDialog(frame, this);
	    		break;
	    	// Help topics
	    	case HELP_ON_JAVACLASSES:
	    		Support.showHelpIndex("HELP_SA_JAVACLASS_TASK", frame);
	    		break;
	    	case HELP_ON_JARFILES:
	    		Support.showHelpIndex("HELP_SA_JARFILE_TASK", frame);
	    		break;
	    		
	    	// Align task list expansion states
	    	case TASK_LIST_EXPANDED:
	    	case TASK_LIST_COLLAPSED:
	    	    updateTaskListExpansionStates(command, modifiers);
	    	    break;
	    		
	    	// Any command not handled here goes to the DatabaseTC.
	    	default:
	    		_databaseTC.onCommand(frame, command, selectedItems, modifiers);
	    }
	}
	
	public void releaseResources() {
	    // The jar file set reference is cleared before the base releases its own resources.
	    _jarFileSet = null;
	    super.releaseResources();
	}
	
	  
    
}
