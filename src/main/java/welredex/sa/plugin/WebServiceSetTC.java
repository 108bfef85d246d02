/*
 * Presents a database's web services as a folder node in the plugin's tree and details list,
 * either directly under the database or as a user folder. The constructor fixes the column layout
 * and takes the web-service set from the database. open() then walks that set and hands each
 * service to the shared open-or-update handler, and getItemInstance wraps each one as a
 * WebServiceI row. Menus, toolbar buttons and details panels are built lazily and cached in
 * inherited fields. onCommand routes creation, clipboard, properties and help commands and passes
 * anything else to the owning database node. releaseResources clears the set, so open() needs a
 * non-null set.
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
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SAException;
import welredex.sa.SAUtils;
import welredex.sa.SAWebService;
import welredex.sa.SAWebServiceSet;
import welredex.sa.plugin.dialogs.WebServiceDuplicateDialog;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.WebServiceWizard;

import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class WebServiceSetTC extends Folder
{
    /**
     * Column ids are handed to the SQLAnyHeader entries in the constructor and to getComparable;
     * COL_NAME is also the constructor's last heading argument.
     */
    protected static final int COL_NAME               = 1;
    protected static final int COL_SERVICE_ID         = 2;
    protected static final int COL_OBJECT_ID          = 3;
    protected static final int COL_ENABLED            = 4;
    protected static final int COL_TYPE               = 5;
    protected static final int COL_URL_PATH           = 6;
    protected static final int COL_FORMAT             = 7;
    protected static final int COL_EXPLICIT           = 8;
    protected static final int COL_DATATYPE           = 9;
    protected static final int COL_SERVICE_NAME_PREFIX = 10;
    protected static final int COL_METHODS            = 11;
    protected static final int COL_AUTH               = 12;
    protected static final int COL_USER               = 13;
    protected static final int COL_USER_ID            = 14;
    protected static final int COL_SECURE             = 15;
    protected static final int COL_SQL_STMT           = 16;
    protected static final int COL_COMMENT            = 17;
    
    /**
     * The web-service toolbar icon with a "new" overlay, shared by the creation menu and the
     * creation toolbar button.
     */
    protected static final ImageIcon ICON_NEW_WEBSERVICE = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("webservice"));
    /**
     * Single-task list used by getSCTaskLists in design mode; being static, its expanded flag is
     * shared by every instance and is reset on each getSCTaskLists call.
     */
    protected static final SQLAnyTaskList TASKS
        = new SQLAnyTaskList(Support.getString("TSKL_WEBSERVICE_DESIGN"),
                             new SQLAnyTaskItem[] {
                     new SQLAnyTaskItem(SAPluginCommand.NEW_WEBSERVICE.cmdId(), ImageUtils.addNewOverlay(SAUtils.getTaskIcon("webservice")),
                                        Support.getString("TASK_CREATE_WEBSERVICE"))});

	/**
	 * Only items of this class count as pastable, both when enabling the paste menu items and when
	 * pasteItems runs.
	 */
	protected static final String PASTABLE_CLASS_NAMES[] = { "welredex.sa.plugin.WebServiceI" };

    /**
     * Taken from the database in the constructor and set to null by releaseResources.
     */
    protected SAWebServiceSet _webServiceSet;

    /**
     * Top-level web-services folder: the database node is both the tree parent and the owning
     * DatabaseTC, and there is no user folder.
     */
    public static WebServiceSetTC newInstance(DatabaseTC db)
    {
	return new WebServiceSetTC(Support.getString("WEBSERVICE_FOLD_FLDR_WEB_SERVICES"), db, db, null);
    }

    /**
     * The parent may itself be the DatabaseTC or may sit below one; a null parent gives a null
     * database. uf is dereferenced for the folder name, so it must be non-null.
     */
    public static WebServiceSetTC newInstance(SQLAnyBaseContainer parent, UserFolder uf)
    {
	DatabaseTC databaseTC = parent != null
	    ? parent instanceof DatabaseTC ? (DatabaseTC)parent : (DatabaseTC)parent.getAncestor(DatabaseTC.class)
	    : null;
	// A non-null parent with no DatabaseTC above it is rejected, so a folder never has a parent
	// without a database.
	if (parent != null && databaseTC == null)
		throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
	return new WebServiceSetTC(uf.getName(), parent, databaseTC, uf);
    }

    /**
     * When databaseTC is null, the superclass gets a null set and _webServiceSet also stays null.
     */
    protected WebServiceSetTC(String folderName, SQLAnyBaseContainer parent, DatabaseTC databaseTC /* can be same as parent */, UserFolder uf)
    {
        super(folderName, false, parent, databaseTC != null ? databaseTC.getDatabase().getWebServiceSet() : null, databaseTC, uf, PASTABLE_CLASS_NAMES);
        // Reads the inherited _database after the superclass constructor has run; a null database
        // leaves the set null.
        _webServiceSet = _database != null ? _database.getWebServiceSet() : null;

	// Seventeen headers, one per COL_ constant, with the width as the fourth argument. The int
	// array then picks seven of them: name, enabled, type, authorization, user, secure and SQL
	// statement.
	setHeadingInfo(new SQLAnyHeader[] {
	    // set-specific columns
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_NAME"          ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_NAME"          ), COL_NAME               , 100    ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_ID"            ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_ID"            ), COL_SERVICE_ID         ,  50, true ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_OBJECT_ID"     ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_OBJECT_ID"     ), COL_OBJECT_ID          ,  50, true ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_ENABLED"       ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_ENABLED"       ), COL_ENABLED            ,  75    ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_TYPE"          ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_TYPE"          ), COL_TYPE               ,  75    ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_URL_PATH"      ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_URL_PATH"      ), COL_URL_PATH           ,  75    ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_FORMAT"        ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_FORMAT"        ), COL_FORMAT             ,  75    ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_EXPLICIT"      ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_EXPLICIT"      ), COL_EXPLICIT           ,  50    ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_DATA_TYPE"     ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_DATA_TYPE"     ), COL_DATATYPE           ,  75    ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_SERVICE_NAME_PREFIX" ),Support.getString("WEBSERVICE_TABP_TBLH_ABRV_SERVICE_NAME_PREFIX"), COL_SERVICE_NAME_PREFIX,100  ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_METHODS"       ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_METHODS"       ), COL_METHODS            ,  100    ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_AUTHORIZATION" ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_AUTHORIZATION" ), COL_AUTH               ,  50    ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_USER"          ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_USER"          ), COL_USER               ,  100   ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_USER_ID"       ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_USER_ID"       ), COL_USER_ID            ,  50, true ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_SECURITY"      ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_SECURITY"      ), COL_SECURE             ,  50    ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_SQL_STATEMENT" ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_SQL_STATEMENT" ), COL_SQL_STMT           ,  100    ),
            SQLAnyHeader.getInstance(Support.getString("WEBSERVICE_TABP_SORT_MENU_COMMENT"       ), Support.getString("WEBSERVICE_TABP_TBLH_ABRV_COMMENT"       ), COL_COMMENT            , 100    ),
        },
	                   new int[] {
	    // attribute column numbers
	    COL_NAME, COL_ENABLED, COL_TYPE, COL_AUTH, COL_USER, COL_SECURE, COL_SQL_STMT
	},
                       COL_NAME);
    }

    public SAWebServiceSet getWebServiceSet()
    {
        return _webServiceSet;
    }
  
    public boolean open()
    {
        // Captured before loading so that _handleOpenOrUpdate can tell a first load from a reload
        // of a folder that was already open.
        boolean preLoadOpen = isOpened();
        // An open folder returns at once, except a smart user folder with a relative timestamp,
        // which reloads its services on every open.
        if (isOpened() && !isSmartUserFolderWithRelativeTimestamp())
        {
	    return true;
        }
	try
	{
	    // Load all the ones for this connection.
            for (SAWebService webService : _webServiceSet.getObjects())
            {
                // _webServiceSet must be non-null here; with a null set the loop throws instead of
                // returning false.
                _handleOpenOrUpdate(preLoadOpen, webService);
            }
            return true;
	}
	catch(SAException ex)
	{
	    // The failure is reported and open returns false. Services handled before the exception
	    // stay as they were loaded.
	    Support.handleSAException(ex);
            return false;
	}
    }

    public WebServiceI getItemInstance(SQLAnySemanticObject obj)
    {
        // The cast assumes the semantic object is an SAWebService; any other type throws
        // ClassCastException.
        return new WebServiceI(this, (SAWebService)obj);
    }
    
    /**
     * Notify Handler.
     */
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
    {
        // Notification 206 refreshes the whole database node and returns false. Every other
        // notification goes to Folder.
        switch(notification)
        {
            case 206:
                _databaseTC.refresh();
                return false;

            default:
                return super.onNotify(frame, notification, items, parameter);
        }
    }
    
    /**
     * Gets a Creation menu.
     */
    public SCMenu getCreationMenu()
    {
        // Built on the first call and cached, so every later call returns the same menu with its
        // single item.
        if (_creationMenu != null)
            return _creationMenu;
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(
            new SQLAnyMenuItem(SAPluginCommand.NEW_WEBSERVICE.cmdId(), ICON_NEW_WEBSERVICE, Support.getString("WEBSERVICE_TABP_CREA_MENE_WEB_SERVICE"),
                               Support.getString("CREA_MHNT_NEW_WEB_SERVICE")));
        return _creationMenu;
    }
    
    /**
     * Gets Toolbar buttons.
     */
    public SCToolBarButton[] getCreationToolBarButtons()
    {
        // Cached the same way as the creation menu; both use the same command id and icon.
        if (_creationToolBar != null)
            return _creationToolBar;
        _creationToolBar =
                new SQLAnyToolBarButton[] {
                    new SQLAnyToolBarButton(SAPluginCommand.NEW_WEBSERVICE.cmdId(), ICON_NEW_WEBSERVICE, Support.getString("CREA_TTIP_NEW_WEB_SERVICE"))};
        return _creationToolBar;
    }
    
    public Object[] getDetailsPanels(JFrame frame)
    {
        if (_detailsPanels != null)
            return _detailsPanels;
        // One details panel, the web-services list, created once and reused.
        _detailsPanels = new Object[1];
        _detailsPanels[0] = Support.createDetailsListPanel(Support.getString("TABP_WEB_SERVICES")); 
        return _detailsPanels;
    }
    
    /**
     * Gets the tasks.
     */
    public SCTaskList[] getSCTaskLists()
    {
        // Design mode shows the create-web-service task list; other modes show the database's
        // debug list. Indices 0, 1 and 2 of the stored expansion states match the three lists'
        // positions in the returned array.
        SQLAnyTaskList defaultList = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
        defaultList.setExpanded(getTaskListExpansionState(0));
        return new SCTaskList[] {
                defaultList,
                Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
                Support.getOtherTaskList(getTaskListExpansionState(2), null, _database,
                                         new SQLAnyTaskItem(SAPluginCommand.HELP_ON_WEBSERVICES.cmdId(), SAUtils.getMiscIcon("help16"),
                                                            Support.getString("TASK_HELP_ON_WEBSERVICES")))
        };
    }


    public Icon getLargeImage()
    {
        // Large variant of the web-service icon; getImage always supplies the small one.
        return SAUtils.getIcon("webservice", true);
    }
    
    public Comparable getComparable(int index)
    {
        // Only the object-id column yields a value, and it is the same WEBSERVICE content type for
        // every row. All other columns return null.
        switch (index)
        {
            case COL_OBJECT_ID:
                return DatabaseTC.ContentType.WEBSERVICE;

            default:
                return null;
        }
    }
    
    @Override
    public boolean pasteItem(JFrame frame, Object obj, int command, int param, OutputParm<SQLAnySemanticObject> output)
    {
	// Links are handled entirely by Folder. Only copy and move continue into the duplicate dialog
	// below.
	if (_asLink(command, param))
	    return super.pasteItem(frame, obj, command, param, output);

        // The assertion runs only with assertions enabled; otherwise a different class fails at
        // the cast that follows.
        assert obj instanceof WebServiceI : "Unexpected item class: " + obj.getClass().getName();

        WebServiceI webServiceI = (WebServiceI)obj;
        SAWebService webService = webServiceI.getWebService();
        
        // Check to ensure we have the authority to proceed with the paste.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(frame, _database, _webServiceSet, webService, null))
            return false;    // NOTE: EARLY RETURN
        
	// The result of the paste is whatever the dialog returns, and output is passed straight
	// through to it.
	return WebServiceDuplicateDialog.showDialog(frame, webService, this, output);
    }
       
    public Icon getImage(boolean large)
    {
        // The flag is not consulted: this always returns the small icon.
        return SAUtils.getIcon("webservice", false);
    }
    
    /**
     * Gets the context menu.
     */
    public SCMenu getContextMenu(boolean small, Enumeration targets)
    {
        // The enumeration is copied into a list because it is walked twice below, once per
        // arePastable call, and an Enumeration can only be read once.
        List targetsList = targets != null ? SQLAnyUtils.list(targets) : null;

        // The menu is built once. Its shape is fixed by the folder kind at the first call: cut,
        // copy, delete and properties appear only in user folders, and paste shortcut appears only
        // in plain user folders.
        if (_contextMenu == null)
        {
            _contextMenu = new SQLAnyMenu();
            if (isUserFolder())
            {
                _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("WEBSERVICE_FOLD_CTXT_MENU_CUT"),
                                                        Support.getString("MHNT_CUT")));
                _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("WEBSERVICE_FOLD_CTXT_MENU_COPY"),
                        Support.getString("MHNT_COPY")));
                _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("WEBSERVICE_FOLD_CTXT_MENU_DELETE"),
                        Support.getString("MHNT_DELETE")));
                _contextMenu.addItem(new SQLAnyMenuItem());
            }
            _pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE, Support.getString("WEBSERVICE_FOLD_CTXT_MENU_PASTE"), 
                                                Support.getString("MHNT_PASTE"));
            _contextMenu.addItem(_pasteMenuItem);
            if (isPlainUserFolder())
            {
                _pasteShortcutMenuItem = new SQLAnyMenuItem(105, Support.getString("WEBSERVICE_FOLD_CTXT_MENU_PASTE_SHORTCUT"),
                        Support.getString("MHNT_PASTE_SHORTCUT"));
                _contextMenu.addItem(_pasteShortcutMenuItem);
            }
            if (isUserFolder())
            {
                _contextMenu.addItem(new SQLAnyMenuItem());
                _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("WEBSERVICE_FOLD_CTXT_MENU_PROPERTIES"),
                        Support.getString("MHNT_PROPERTIES")));
            }
        }
        // Enablement is worked out again on every call from the current targets. The false flag
        // checks an ordinary paste; the true flag below checks a shortcut paste.
        _pasteMenuItem.setEnabled(arePastable(targetsList != null ? SQLAnyUtils.enumeration(targetsList) : null, PASTABLE_CLASS_NAMES, false));
        // The same condition that created _pasteShortcutMenuItem guards its use, so the field is
        // set whenever this branch runs.
        if (isPlainUserFolder())
        {
            _pasteShortcutMenuItem.setEnabled(arePastable(targetsList != null ? SQLAnyUtils.enumeration(targetsList) : null, PASTABLE_CLASS_NAMES, true));
        }
        return _contextMenu;
    }
    
    public void onCommand(JFrame frame, int commandId, Enumeration items, int modifiers)
    {
        // decode turns the raw id into an enum, and every case below matches on that enum.
        SAPluginCommand cmd = SAPluginCommand.decode(commandId);
        switch (cmd)
        {
            case NEW_WEBSERVICE:
                // The wizard gets this folder so it can create the new service in it.
                WebServiceWizard.showDialog(frame, this);
                break;
            
            case CUT:
                cutItems(frame, items);
                break;

            case COPY:
                copyItems(frame, items);
                break;

            case DELETE:
                deleteItems(frame, items);
                break;

            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                // All three paste variants share one path; commandId and modifiers tell pasteItem
                // whether to copy, move or link.
                pasteItems(frame, items, PASTABLE_CLASS_NAMES, commandId, modifiers, null);
                break;
            
            case PROPERTIES:
                FolderProperties.showDialog(frame, this);
                break;

            case HELP_ON_WEBSERVICES:
                Support.showHelpIndex("HELP_SA_WEBSERVICE_TASK", frame);
                break;
            
            // Expand and collapse events update the states that getSCTaskLists reads through
            // getTaskListExpansionState.
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                updateTaskListExpansionStates(commandId, modifiers);
                break;
            
            default:
                // Any command not handled here goes to the owning database node, so database-level
                // commands still work when this folder is selected.
                _databaseTC.onCommand(frame, commandId, items, modifiers);
                break;
        }
    }
   
    @Override
    public void releaseResources()
    {
        // The set is dropped before the superclass releases its own resources; after this, open()
        // has no set to load from.
        _webServiceSet = null;
        super.releaseResources();
    }
}
