/*
 * Provides the "directory access servers" folder beneath a database node in the plugin's tree.
 * open fills it with a DirectoryServerTC child for each directory server in the database's set,
 * and the constructor sets the list columns. Menus, toolbar buttons and details panels are built
 * lazily and cached in inherited fields. Paste and drop accept only DirectoryServerTC items; a
 * paste checks privileges and secure features, then opens a duplicate dialog. onCommand handles
 * this folder's own commands and passes every other command to the parent DatabaseTC. Searching
 * gathers hits for the folder itself, its servers, proxy tables and directory-server external
 * logins.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SADirectoryServer;
import welredex.sa.SADirectoryServerSet;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SASecureFeature;
import welredex.sa.SATable;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.DirectoryServerDuplicateDialog;
import welredex.sa.plugin.wizards.DirectoryServerWizard;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class DirectoryServerSetTC extends SQLAnyBaseContainer
{
    /**
     * Column ids used both in the header list and in getComparable; COL_SERVER_ID is left out of
     * the visible-column list below, matching its hidden flag.
     */
    protected static final int COL_NAME = 1;
    protected static final int COL_SERVER_ID = 2;
    protected static final int COL_DIRECTORY_INFO = 3;
    protected static final int COL_ROOT = 4;
    protected static final int COL_SUBDIRS = 5;
    protected static final int COL_CREATEDIRS = 6;
    protected static final int COL_READONLY = 7;
    protected static final int COL_DELIMITER = 8;
    
    protected static final ImageIcon ICON_NEW_DIRSERVER = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("dirserver"));

    /**
     * Static and shared by every folder instance; getSCTaskLists sets its expanded state on each
     * call.
     */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(
            Support.getString("TSKL_DIRSERVER_DESIGN"),
            new SQLAnyTaskItem[]{new SQLAnyTaskItem(
                                    SAPluginCommand.NEW_DIRSERVER.cmdId(), 
                                    ImageUtils.addNewOverlay(SAUtils.getTaskIcon("dirserver")),
                                    Support.getString("TASK_CREATE_DIRSERVER"))});

    /**
     * Only items of this class count as pastable or droppable here.
     */
    protected static final String[] PASTABLE_CLASS_NAMES =
        new String[] { "welredex.sa.plugin.DirectoryServerTC" };
                                    
    // instance variables
    protected DatabaseTC _databaseTC;
    protected SADirectoryServerSet _directoryServerSet;
    protected SADatabase _database;
    
    // menu items
    protected SQLAnyMenuItem _pasteMenuItem;
    
    /**
     * The folder passes the database node as its parent and the database's directory server set as
     * its semantic object.
     */
    public DirectoryServerSetTC(DatabaseTC databaseTC) 
    {
        super(Support.getString("DIRSERVER_FOLD_FLDR_DIRECTORY_ACCESS_SERVERS"),
                    true,
                    databaseTC, 
                    null,
                    databaseTC.getDatabase().getDirectoryServerSet());

        _databaseTC = databaseTC;
        _database = databaseTC.getDatabase();
        _directoryServerSet = _database.getDirectoryServerSet();
        
        // Nothing to show beneath the folder when both child object types are filtered out.
        if ( _databaseTC.isFiltered(Filters.ObjectType.TABLE) && 
             _databaseTC.isFiltered(Filters.ObjectType.EXTLOGIN))
            _attribs &= ~1;
        
        // The second array lists the columns shown at first: every column except COL_SERVER_ID.
        setHeadingInfo(new SQLAnyHeader[] { 
                    SQLAnyHeader.getInstance(Support.getString("DIRSERVER_TABP_SORT_MENU_NAME"), 
                                             Support.getString("DIRSERVER_TABP_TBLH_ABRV_NAME"), 
                                             COL_NAME, 
                                             150),
                    SQLAnyHeader.getInstance(Support.getString("DIRSERVER_TABP_SORT_MENU_ID"), 
                                             Support.getString("DIRSERVER_TABP_TBLH_ABRV_ID"), 
                                             COL_SERVER_ID, 
                                             50,
                                             true), // hidden by default  
                    SQLAnyHeader.getInstance(Support.getString("DIRSERVER_TABP_SORT_MENU_DIRECTORY_INFORMATION"),
                                             Support.getString("DIRSERVER_TABP_TBLH_ABRV_DIRECTORY_INFORMATION"),
                                             COL_DIRECTORY_INFO,
                                             250),
                    SQLAnyHeader.getInstance(Support.getString("DIRSERVER_TABP_SORT_MENU_ROOT_DIRECTORY"), 
                                             Support.getString("DIRSERVER_TABP_TBLH_ABRV_ROOT_DIRECTORY"),
                                             COL_ROOT,
                                             150),
                    SQLAnyHeader.getInstance(Support.getString("DIRSERVER_TABP_SORT_MENU_SUBDIRECTORIES"), 
                                             Support.getString("DIRSERVER_TABP_TBLH_ABRV_SUBDIRECTORIES"), 
                                             COL_SUBDIRS, 
                                             75),
                    SQLAnyHeader.getInstance(Support.getString("DIRSERVER_TABP_SORT_MENU_DIRECTORY_CREATION"), 
                                             Support.getString("DIRSERVER_TABP_TBLH_ABRV_DIRECTORY_CREATION"), 
                                             COL_CREATEDIRS, 
                                             75),
                    SQLAnyHeader.getInstance(Support.getString("DIRSERVER_TABP_SORT_MENU_READ_ONLY"), 
                                             Support.getString("DIRSERVER_TABP_TBLH_ABRV_READ_ONLY"), 
                                             COL_READONLY, 
                                             75),
                    SQLAnyHeader.getInstance(Support.getString("DIRSERVER_TABP_SORT_MENU_DELIMITER"), 
                                             Support.getString("DIRSERVER_TABP_TBLH_ABRV_DELIMITER"), 
                                             COL_DELIMITER, 
                                             75)
                                                   },
                                                   new int[]{COL_NAME, COL_DIRECTORY_INFO, COL_ROOT,
                                                             COL_SUBDIRS, COL_CREATEDIRS, COL_READONLY,
                                                             COL_DELIMITER}, 1);
        }

    public DatabaseTC getDatabaseTC()
    {
        return _databaseTC;
    }

    public SADirectoryServerSet getDirectoryServerSet()
    {
        return _directoryServerSet;
    }

    public boolean open()
    {
        // Already populated, so children are not added a second time.
        if (isOpened())
            return true;

        try
        {
        	// If fetching the servers throws, the error is reported and false returned; no
        	// children are added in that case.
        	for (SADirectoryServer directoryServer : _directoryServerSet.getObjects())
            {
        		addItem(new DirectoryServerTC(this, directoryServer));
            }
        }
        catch (SAException e)
        {
            Support.handleSAException(e);
            return false;
        }

        return true;
    }
    
    public DirectoryServerTC getItemInstance (SQLAnySemanticObject sso)
    {
        // Wraps a directory server object in its tree node, parented to this folder.
        return new DirectoryServerTC(this, (SADirectoryServer)sso);
    }

    public SCProfile getSCProfile()
    {
        return Support.getProfile();
    }

    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
    {
        switch (notification)
        {
            // For notification 206, the parent database node is refreshed and false returned; the
            // superclass does not see this notification.
            case 206:
                _databaseTC.refresh();
                return false;
        }
        
        return super.onNotify(frame, notification, items, parameter);
    }
 
    public SCMenu getCreationMenu()
    {
        // Built once; later calls return the same menu.
        if (_creationMenu != null)
        {
            return _creationMenu;
        }
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_DIRSERVER.cmdId(),
              ICON_NEW_DIRSERVER, 
              Support.getString("DIRSERVER_TABP_CREA_MENE_DIRECTORY_ACCESS_SERVER"),
              Support.getString("CREA_MHNT_NEW_DIRECTORY_ACCESS_SERVER")));
        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons()
    {
        // Built once and reused, like the creation menu.
        if (_creationToolBar != null)
        {
            return _creationToolBar;
        }

        _creationToolBar = new SQLAnyToolBarButton[]
        {
            new SQLAnyToolBarButton(SAPluginCommand.NEW_DIRSERVER.cmdId(),
                    ICON_NEW_DIRSERVER,
                    Support.getString("CREA_TTIP_NEW_DIRECTORY_ACCESS_SERVER"))
        };

        return _creationToolBar;
        
    }

    public Object[] getDetailsPanels(JFrame parent)
    {
        // Cached like the menu and toolbar, so the parent frame is only used on the first call.
        if (_detailsPanels != null)
        {
            return _detailsPanels;
        }

        _detailsPanels = new Object[]
        {
            Support.createDetailsListPanel(Support.getString("TABP_DIRECTORY_ACCESS_SERVERS"))
        };

        return _detailsPanels;
    }


    public SCTaskList[] getSCTaskLists()
    {
        // Design mode shows the create-server task; otherwise the database node's debug task list
        // is used. The three lists take expansion slots 0, 1 and 2.
        SQLAnyTaskList activeTasks = ModeManager.isDesign() ? TASKS : 
                                                              DatabaseTC.getDebugTaskList(); 
        
        // The expansion state is written onto the shared list object itself, so it is whatever
        // this call last set.
        activeTasks.setExpanded(getTaskListExpansionState(0));
        return new SCTaskList[]
        {
                activeTasks,
                Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1),
                                                      _database),
                Support.getOtherTaskList(getTaskListExpansionState(2), null,
                                         _database, 
                                         new SQLAnyTaskItem(SAPluginCommand.HELP_ON_DIRSERVERS.cmdId(),
                                                            SAUtils.getMiscIcon("help16"),
                                                            Support.getString("TASK_HELP_ON_DIRSERVERS")))
        };
    }
    
    public Comparable getComparable(int col)
    {
        // Only the directory-information column gets a comparable; every other column returns
        // null.
        switch (col)
        {
            case COL_DIRECTORY_INFO:  return DatabaseTC.ContentType.DIRSERVER;
        }
        return null;
    }

    public boolean pasteItem
        (
            JFrame  parent, 
            Object  item, 
            int     id, 
            int     option, 
            OutputParm<SQLAnySemanticObject>  dst_ref
        )
    {
        // Only DirectoryServerTC items reach here, which PASTABLE_CLASS_NAMES enforces upstream.
        assert item instanceof DirectoryServerTC : 
               "Unexpected item class: " + item.getClass().getName();
        DirectoryServerTC       ds_tc = (DirectoryServerTC) item;
        SADirectoryServer       ds = ds_tc.getDirectoryServer();

        // A false result means the privilege report stopped the paste.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(parent, _database, 
                                                                _directoryServerSet, ds, null))
            return false;

        try
        {
            // Both the directory and remote-data-access features must be unsecured for the paste
            // to go on; a refusal or an SAException ends it with false.
            if (!_database.unsecureFeatures(EnumSet.of(SASecureFeature.DIRECTORY, 
                                                       SASecureFeature.REMOTE_DATA_ACCESS)))
            {
                return false;
            }
        }
        catch (SAException ex)
        {
            Support.handleSAException(parent, ex);
            return false;
        }

        // The dialog's result becomes the paste result, and dst_ref receives whatever it fills in.
        return DirectoryServerDuplicateDialog.showDialog(parent, ds, _database, dst_ref);
    }

    public Icon getImage(boolean forState)
    {
        return SAUtils.getIcon("dirserver", false);
    }

    public String getDisplayName(int column)
    {
        return DatabaseTC._getDisplayName(this, column);
    }

    public String getSCItemType()
    {
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
    }

    public SCMenu getContextMenu(boolean forState, Enumeration items)
    {
        // The menu and its paste item are built once; the paste item is kept so its enabled state
        // can change.
        if (_contextMenu == null)
        {
            _contextMenu = new SQLAnyMenu();
            _pasteMenuItem = new SQLAnyMenuItem(
                                 103, 
                                 Support.ICON_PASTE,
                                 Support.getString("DIRSERVER_FOLD_CTXT_MENU_PASTE"),
                                 Support.getString("MHNT_PASTE"));
            _contextMenu.addItem(_pasteMenuItem);
        }

        // Recomputed on every call from the items now on offer.
        _pasteMenuItem.setEnabled(arePastable(items, PASTABLE_CLASS_NAMES, false));
        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration items)
    {
        // The paste bit is the only one this folder can set; with nothing pastable the mask stays
        // 0.
        int btnEnableMask = 0;
        btnEnableMask= addPasteToMask(btnEnableMask, items, PASTABLE_CLASS_NAMES);

        return btnEnableMask;
    }

    public int queryDropItems(int act, DataFlavor[] flavors, Enumeration items)
    {
        // Accepts a drop (1) only when all items are pastable here; otherwise 0.
        return arePastable(items, PASTABLE_CLASS_NAMES, false) ? 
                                         1 : 0;
    }

    public String getItemScript()
    {
        return null;
    }

    public boolean onCommandNotification(JFrame parent, int cmdId, Enumeration items, int modifiers)
    {
    	// The command's privilege report decides whether the command goes ahead.
    	return SAPluginCommand.decode(cmdId).reportInsufficientPrivileges(parent, items);
    }
    
    public void onCommand(JFrame parent, int cmdId, Enumeration items, int modifiers)
    {
        SAPluginCommand cmd = SAPluginCommand.decode(cmdId);
        switch (cmd) 
        {
            case NEW_DIRSERVER:
                // Opens the creation wizard for this folder's database.
                DirectoryServerWizard.showDialog(parent, _database, (byte) 2);
                break;

            case PASTE:
            case PASTE_MOVE:		// paste for directory is really a duplicate
            case PASTE_LINK:
                // All three paste forms take the same path, passing this folder's accepted class
                // names.
                pasteItems(parent, items, PASTABLE_CLASS_NAMES, cmdId, modifiers, null);
                break;

            case HELP_ON_DIRSERVERS:
                Support.showHelpIndex("HELP_SA_DIRSERVER_TASK", parent);
                break;

            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
            	updateTaskListExpansionStates(cmdId, modifiers);
                break; 
                
            default:    
                // Commands this folder does not handle go to the parent database node.
                _databaseTC.onCommand(parent, cmdId, items, modifiers);
        }
    }

    public void releaseResources()
    {
        // References are cleared before the superclass releases its own state.
        _databaseTC = null;
        _directoryServerSet = null;
        _database = null;
        
        _pasteMenuItem = null;
        super.releaseResources();
    }

    public boolean search(String text, int[] options, String[] path, SCContainer container)
    {
        // When the search should skip this node, it returns true at once with no hits and no
        // completion call.
        if (Connections.skipSearch(this))
            return true;

        // Hits are handed over first, and only then is completion signalled for this node.
        Support.getViewerSupport().addSearchHits(
                _getSearchHits(text, options, path, container));
        Support.getViewerSupport().searchComplete(this);
        return true;
    }
 
    protected SCSearchHit[] _getSearchHits (String target, int[] columns, String[] path, SCContainer top)
    {
        // Builds the hit list in four steps, each with its own name path and type path. The folder
        // itself is matched only when the search began above it. Then come directory servers, then
        // proxy tables, then directory-server external logins; the last two are skipped when the
        // parent database node filters them.
        List<SCSearchHit> hits = new ArrayList<SCSearchHit>();
        Pattern pattern = SQLAnySearchHit.getPattern(target, columns);

        String[] hitPath = path;
        String[] hitTypePath = null, hitName = null;
        String hitCategory = Support.getString("TABP_DIRECTORY_ACCESS_SERVERS");
        ProviderTC provider = Support.getProviderTC();

        try
        {
            // It may be a direct match for the folder.
            if (top != this)
            {
                // The folder is a candidate only when the search started above it; a search
                // started at the folder itself does not list the folder.
                String name = this.getDisplayName();
                if (pattern.matcher(name).find())
                {
                    // The folder's type path is its full display name without the last element,
                    // the folder's own name.
                    hits.add(new SQLAnySearchHit(
                            this.getImage(),  // icon
                            name,                 // name
                            this.getSCItemType(), // type
                            path,
                            provider,                                      // provider
                            Arrays.copyOf(getFullDisplayNameAsStringArray(),
                                          getFullDisplayNameAsStringArray().length - 1), // full type path 
                            Support.getString("TABP_FOLDERS"), // category
                            false));          // is filtered
                }

                // Set up hitPath for possible dirserver matches.
                // Add directory access servers folder to name path.
                hitPath = Arrays.copyOf(path, path.length+1);
                // Example: path ["srv", "db"] becomes ["srv", "db", folder name]; when the search
                // starts here, hitPath is path unchanged.
                hitPath[hitPath.length-1] = Support.getString("DIRSERVER_FOLD_FLDR_DIRECTORY_ACCESS_SERVERS");
            }
            
            // Look for directory servers with names that match the search pattern.
            hitName = getFullDisplayNameAsStringArray();
            // Each server whose display name matches becomes one hit in the directory-server
            // category.
            for (SADirectoryServer dirServer : _directoryServerSet.getObjects())
            {
                String name = dirServer.getDisplayName();
                if (pattern.matcher(name).find())
                {
                    hits.add(new SQLAnySearchHit(
                            dirServer.getIcon(),  // icon
                            name,     // name
                            dirServer.getDisplayType(), // type
                            hitPath,
                            provider, // provider
                            hitName,  // full type path
                            hitCategory,
                            false));   // is filtered
                }
            }
            
            // Look for proxy tables whose names match the search pattern.
            hitTypePath = Arrays.copyOf(hitPath, hitPath.length+2);
            // Two extra slots on the name path hold the owning server name and then the category,
            // and one extra slot on the type path holds the server name. Example: a 3-element
            // hitPath gives [a, b, c, serverName, category].
            hitName = Arrays.copyOf(hitName, hitName.length+1);

            // Proxy tables are searched only when the database node does not filter tables.
            if (!_databaseTC.isFiltered(Filters.ObjectType.TABLE))
            {
	            hitCategory = Support.getString("TABP_PROXY_TABLES");
	            hitTypePath[hitTypePath.length-1] = hitCategory;
	            
	            for (SATable table : _database.getTableSet().getObjects())
	            {
	            	// Only proxy tables are candidates; local tables are skipped.
	            	if (!table.isProxy())
	        			continue;	            	
	            	
	            	String tableName = table.getDisplayName();
	                if (pattern.matcher(tableName).find())
	                {
	                	String dirServerName = table.getDirectoryServerName();
	                	// The server name and category slots are overwritten for each matching
	                	// table, so each hit gets cloned arrays; shared arrays would all end up
	                	// with the last table's server.
	                	hitTypePath[hitTypePath.length-2] = dirServerName;
	                	hitName[hitName.length-1] = dirServerName;
	                    hits.add(new SQLAnySearchHit(
	                            table.getIcon(),
	                            tableName,
	                            table.getDisplayType(),
	                            hitTypePath.clone(),
	                            provider, // provider
	                            hitName.clone(),  // full type path
	                            hitCategory,
	                            true));   // is filtered
	                }
	            }
            }

            // Look for external logins on directory servers whose names
            // match the search pattern.
            if (!_databaseTC.isFiltered(Filters.ObjectType.EXTLOGIN))
            {
	            hitCategory = Support.getString("TABP_EXTERNAL_LOGINS");
	            hitTypePath[hitTypePath.length-1] = hitCategory;
	            // External logins are searched only when the database node does not filter them,
	            // and only logins whose server type is a directory server count.
	            for (SAExternalLogin logins : _database.getExternalLoginSet().getObjects())
	            {
	            	if (logins.getServerType() != SATable.ServerType.DIRSERVER)
	            		continue;

	            	String loginName = logins.getDisplayName();
	                if (pattern.matcher(loginName).find())
	                {
	                	String serverName = logins.getServerName();
	                	// Same overwrite-then-clone pattern as for proxy tables; the category slot
	                	// was already switched to external logins above.
	                	hitTypePath[hitTypePath.length-2] = serverName;
	                	hitName[hitName.length-1] = serverName;
	                    hits.add(new SQLAnySearchHit(
	                                logins.getIcon(),
	                                loginName,
	                                logins.getDisplayType(),
	                                hitTypePath.clone(),
	                                provider, // provider
	                                hitName.clone(),  // full type path
	                                hitCategory,
	                                true));   // is filtered
	                }
	            }
            }
        }
        catch (SAException ex)
        {
            // On an SAException the error is reported and the search stops at that point; hits
            // found so far are still returned.
            Support.handleSAException(ex);
        }

        // An empty array is returned when nothing matched.
        return hits.toArray(new SCSearchHit[hits.size()]);
    }
}
