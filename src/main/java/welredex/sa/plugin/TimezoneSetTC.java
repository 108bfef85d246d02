/*
 * Provides the container that lists a database's timezones, either as the database's built-in
 * timezone folder or as a user folder holding timezone items. The factory methods resolve the
 * owning DatabaseTC and hand its timezone set to the Folder base class. open passes each timezone
 * in that set to _handleOpenOrUpdate, and getItemInstance wraps objects as TimezoneI. Menus,
 * toolbar buttons and details panels are built on first request and cached, while the paste
 * entries are re-enabled on every context-menu request. Commands it does not handle are forwarded
 * to the DatabaseTC.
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
import welredex.sa.SATimezone;
import welredex.sa.SATimezoneSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.TimezoneDuplicateDialog;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.TimezoneWizard;

import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class TimezoneSetTC
	extends				Folder
{
	/**
	 * Creates the built-in folder: the database container serves as both the tree parent and the
	 * DatabaseTC, and no user folder is attached.
	 */
	public static TimezoneSetTC newInstance(DatabaseTC parent) {
		return new TimezoneSetTC(Support.getString("TIMEZONE_FOLD_FLDR_TIME_ZONES"), parent, parent, null);
    }

	
	/**
	 * Builds a user-folder view, so folder must not be null because its name becomes the container
	 * name. A null parent gives a container with no DatabaseTC and no timezone set, while a
	 * non-null parent without a DatabaseTC ancestor is rejected with IllegalArgumentException.
	 */
	public static TimezoneSetTC newInstance(SQLAnyBaseContainer parent, UserFolder folder) {
		// Find the DatabaseTC the parent belongs to, if there is a parent.
		DatabaseTC dbtc = parent != null ? (parent instanceof DatabaseTC ? (DatabaseTC)parent :
            (DatabaseTC)parent.getAncestor(DatabaseTC.class)) : null;
		if(parent != null) {
			if(dbtc == null)
		        throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
		}
        return new TimezoneSetTC(folder.getName(), parent, dbtc, folder);
    }

	protected TimezoneSetTC(String name, SQLAnyBaseContainer parent, DatabaseTC dbtc, UserFolder folder) {
        // The timezone set comes from the DatabaseTC's database, or is null when there is no
        // DatabaseTC.
        super(name, false, parent, dbtc != null ? dbtc.getDatabase().getTimezoneSet() : null,
        		dbtc, folder, PASTABLE_CLASS_NAMES);
        // Headers are given for all eight columns; the int array lists every column except COL_ID,
        // and COL_NAME is passed as the last argument.
        setHeadingInfo( new SQLAnyHeader[] {
            SQLAnyHeader.getInstance( Support.getString( "TIMEZONE_TABP_SORT_MENU_NAME" ), Support.getString( "TIMEZONE_TABP_TBLH_ABRV_NAME"), COL_NAME, 150),
            SQLAnyHeader.getInstance( Support.getString( "TIMEZONE_TABP_SORT_MENU_ID" ), Support.getString( "TIMEZONE_TABP_TBLH_ABRV_ID"), COL_ID, 50, true),
            SQLAnyHeader.getInstance( Support.getString( "TIMEZONE_TABP_SORT_MENU_CURRENT" ), Support.getString( "TIMEZONE_TABP_TBLH_ABRV_CURRENT"), COL_CURRENT, 50),
            SQLAnyHeader.getInstance( Support.getString( "TIMEZONE_TABP_SORT_MENU_OFFSET" ), Support.getString( "TIMEZONE_TABP_TBLH_ABRV_OFFSET"), COL_OFFSET, 75, true),
            SQLAnyHeader.getInstance( Support.getString( "TIMEZONE_TABP_SORT_MENU_DST_OFFSET" ), Support.getString( "TIMEZONE_TABP_TBLH_ABRV_DST_OFFSET"), COL_DST_OFFSET, 75, true),
            SQLAnyHeader.getInstance( Support.getString( "TIMEZONE_TABP_SORT_MENU_DST_START" ), Support.getString( "TIMEZONE_TABP_TBLH_ABRV_DST_START"), COL_DST_START, 200),
            SQLAnyHeader.getInstance( Support.getString( "TIMEZONE_TABP_SORT_MENU_DST_END" ), Support.getString( "TIMEZONE_TABP_TBLH_ABRV_DST_END"), COL_DST_END, 200),
            SQLAnyHeader.getInstance( Support.getString( "TIMEZONE_TABP_SORT_MENU_COMMENT" ), Support.getString( "TIMEZONE_TABP_TBLH_ABRV_COMMENT"), COL_COMMENT, 300),
        }, new int[] {
            COL_NAME,
            COL_CURRENT,
            COL_OFFSET,
            COL_DST_OFFSET,
            COL_DST_START,
            COL_DST_END,
            COL_COMMENT
        },COL_NAME );
    }
    
    public SATimezoneSet getTimezoneSet() { return _timezoneSet; }
    
    public boolean open() {
		// The state is captured before loading so that each _handleOpenOrUpdate call knows whether
		// this is a first open or a reload.
		boolean opened = isOpened();
		
    	// An opened container returns at once, except a smart user folder with a relative
    	// timestamp, which goes through the loop again on every open.
    	if(isOpened() && !isSmartUserFolderWithRelativeTimestamp()) {
    		return true;
    	} 
    	try {
    		for(SATimezone timezone : _timezoneSet.getObjects()) {
               _handleOpenOrUpdate(opened, timezone);
    		}
    	} catch(SAException ex) {
    		// The first SAException ends the loop and open returns false; timezones handled before
    		// it stay handled.
    		Support.handleSAException(ex);
    		return false;
    	}
    	
    	return true;
    }
    
    
    public TimezoneI getItemInstance(SQLAnySemanticObject o) {
        // The object must be an SATimezone, or the cast throws ClassCastException.
        return new TimezoneI(this, (SATimezone)o);
    }
    
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter){
        switch(notification) {
        default:
            return super.onNotify(frame, notification, items, parameter);

        // Notification 206 refreshes the whole database container and returns false; every other
        // notification goes to the base class.
        case 206:
        	_databaseTC.refresh();
            return false;
        }
    }



    public SCMenu getCreationMenu() {
        // Built on the first call and then reused; getCreationToolBarButtons and getDetailsPanels
        // cache their results the same way.
        if(_creationMenu != null) return _creationMenu;

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem( new SQLAnyMenuItem(SAPluginCommand.NEW_TIMEZONE.cmdId(), ICON_NEW_TIMEZONE,
			Support.getString("TIMEZONE_TABP_CREA_MENE_TIME_ZONE"), Support.getString("CREA_MHNT_NEW_TIME_ZONE")));
        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons() {
        if(_creationToolBar != null) return _creationToolBar;
        _creationToolBar = new SQLAnyToolBarButton[]{
			new SQLAnyToolBarButton(SAPluginCommand.NEW_TIMEZONE.cmdId(), ICON_NEW_TIMEZONE,
			Support.getString("CREA_TTIP_NEW_TIME_ZONE"))
        };
        return _creationToolBar;
    }

    public Object[] getDetailsPanels(JFrame frame) {
        if(_detailsPanels != null)  return _detailsPanels;

        _detailsPanels = new Object[]{
            Support.createDetailsListPanel( Support.getString( "TABP_TIME_ZONES" ) ),
        };
        return _detailsPanels;
    }

    /**
     * Provide the task lists for this tab. The order of the array indicates
     * the order in which the task lists are shown.
     *
     * @return An array of SCTaskList objects, where each task list represents
     *         a group of tasks pertaining to this tab.
     */
    public SCTaskList[] getSCTaskLists() 
    {
        SQLAnyTaskList main;

        if (ModeManager.isDesign())
            main = TASKS;
        else
            main = DatabaseTC.getDebugTaskList();

        // setExpanded changes the shared list object itself, so it carries this folder's saved
        // state for index 0 until the next caller sets it again.
        main.setExpanded( getTaskListExpansionState(0));

        // Indexes 0, 1 and 2 of the saved expansion states belong to the main, connected-databases
        // and other task lists, in the order they are returned.
        return new SCTaskList[] {
            main,
        	Support.getConnectedDatabasesTaskList( getTaskListExpansionState(1), _database ),
            Support.getOtherTaskList( getTaskListExpansionState(2), null,
            	_database,
                new SQLAnyTaskItem(SAPluginCommand.HELP_ON_TIMEZONES.cmdId(),
                    SAUtils.getMiscIcon( "help16" ),
                    Support.getString( "TASK_HELP_ON_TIMEZONES" ) )),
        };
    }

    public Icon getLargeImage() {
        return SAUtils.getIcon("timezone", true);
    }

    public Comparable getComparable(int column) {
        switch(column) {
        case COL_CURRENT: return DatabaseTC.ContentType.TIMEZONE;
        default: return null;
        }
    }

    public boolean pasteItem(JFrame frame, Object addItem, int containerType, 
		int iCommand, OutputParm<SQLAnySemanticObject> ret) 
    {
        // if this is a paste link... then try to paste as a link
        if(_asLink(containerType, iCommand)) {
            return super.pasteItem(frame, addItem, containerType, iCommand, ret);
        }

    	// That someone has put something not a TimezoneI on the clipboard is an illegal state.
    	assert addItem instanceof TimezoneI : 
    		"Unexpected item class: " + addItem.getClass().getName();
    	
    	// Assertions run only when enabled; without them, a wrong clipboard item fails at this
    	// cast with ClassCastException.
    	SATimezone timezone = ((TimezoneI)addItem).getTimezone();
		
        // If insufficient privileges, display error message.
        if( !SAPluginCommand.PASTE.reportInsufficientPrivileges(frame, _database, _timezoneSet, timezone, null) )
            return false;

        // The duplicate dialog's result, and the new object passed back through ret, become the
        // result of this paste.
        return TimezoneDuplicateDialog.showDialog(frame, timezone, this, ret);
    }

    public Icon getImage(boolean selected) {
        return SAUtils.getIcon("timezone", false);
    }

    public SCMenu getContextMenu(boolean viewer, Enumeration selected) {
        // The selection is copied into a list because an Enumeration can be walked only once and
        // it is checked twice, for paste and for paste-shortcut.
        List selectedList = selected != null ? SQLAnyUtils.list(selected) : null;
        // The menu is built on the first call only, so its user-folder entries depend on
        // isUserFolder at that time; later calls only update whether the paste entries are
        // enabled.
        if(_contextMenu == null) {
        	_contextMenu = new SQLAnyMenu();
            if(isUserFolder()) {
            	_contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT,
            			Support.getString("TIMEZONE_FOLD_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
            	_contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, 
                		Support.getString("TIMEZONE_FOLD_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
            	_contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, 
                		Support.getString("TIMEZONE_FOLD_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
            	_contextMenu.addItem(new SQLAnyMenuItem());
            }
            _pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE, 
            		Support.getString("TIMEZONE_FOLD_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"));
            _contextMenu.addItem(_pasteMenuItem);
            if(isPlainUserFolder()) {
                _pasteShortcutMenuItem = new SQLAnyMenuItem(105, 
                        Support.getString("TIMEZONE_FOLD_CTXT_MENU_PASTE_SHORTCUT"), 
                        Support.getString("MHNT_PASTE_SHORTCUT"));
                _contextMenu.addItem(_pasteShortcutMenuItem);
            }
            if(isUserFolder()) {
            	_contextMenu.addItem(new SQLAnyMenuItem());
                _contextMenu.addItem( new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
                    Support.getString("TIMEZONE_FOLD_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
            }
        }
        _pasteMenuItem.setEnabled(arePastable( selectedList != null ? SQLAnyUtils.enumeration(selectedList) : null,
                PASTABLE_CLASS_NAMES, false ));
        // _pasteShortcutMenuItem exists only if isPlainUserFolder was true when the menu was
        // built, so this guard must match the one used while building.
        if(isPlainUserFolder()) {
            _pasteShortcutMenuItem.setEnabled(arePastable( selectedList != null ? SQLAnyUtils.enumeration(selectedList) : null,
                PASTABLE_CLASS_NAMES, true ));
        }
        return _contextMenu;
    }

    public void onCommand(JFrame frame, int iCommand, Enumeration selected, int modifiers) 
    {
        SAPluginCommand cmd = SAPluginCommand.decode(iCommand); 
        
        switch (cmd) {
            case NEW_TIMEZONE:
                TimezoneWizard.showDialog( frame, this );
                break;
                
            case CUT:
                cutItems( frame, selected );
                break;
                
            case COPY:
                copyItems( frame, selected );
                break;

            case DELETE:
                deleteItems( frame, selected );
                break;
                
            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                // All three paste commands share this path; iCommand is passed on to pasteItem,
                // where _asLink decides whether it is a link paste, and only TimezoneI items
                // qualify.
                pasteItems( frame, selected, PASTABLE_CLASS_NAMES, iCommand, modifiers, null );
                break;
            case PROPERTIES:
                FolderProperties.showDialog( frame, this );
                break;

            case HELP_ON_TIMEZONES:
                Support.showHelpIndex( "HELP_SA_TIMEZONE_TASK", frame );
                break;

        case TASK_LIST_COLLAPSED:
        case TASK_LIST_EXPANDED:
            updateTaskListExpansionStates( iCommand, modifiers );
            break;
            
        default:
        	// Any command not handled here is passed to the DatabaseTC with the same frame,
        	// selection and modifiers.
        	_databaseTC.onCommand(frame, iCommand, selected, modifiers);
        	break;
        }
    }

    public void releaseResources() {
    	// Only the set reference is dropped here; the base class releases the rest.
    	_timezoneSet = null;
        super.releaseResources();
    }


    /**
     * Field initializers run after the superclass constructor returns, so this reads _database as
     * that constructor left it and stays null when there is no database.
     */
    protected SATimezoneSet _timezoneSet = _database != null ? _database.getTimezoneSet() : null;

	/**
	 * Column identifiers run from 1 to 8; TimezoneI.getDisplayName answers column 0 separately
	 * with the display name and switches on these values, so the two must be kept in step.
	 */
	protected static final int COL_NAME = 1;
	protected static final int COL_ID = 2;
	protected static final int COL_CURRENT = 3;
	protected static final int COL_OFFSET = 4;
	protected static final int COL_DST_OFFSET = 5;
	protected static final int COL_DST_START = 6;
	protected static final int COL_DST_END = 7;
	protected static final int COL_COMMENT = 8;
    
    /**
     * Shared by the creation menu and the creation toolbar button.
     */
    protected static final ImageIcon ICON_NEW_TIMEZONE = ImageUtils.addNewOverlay( 
        SAUtils.getToolBarIcon( "timezone" ) );
	
    /**
     * A single static list shared by every instance; getSCTaskLists resets its expansion state on
     * each call.
     */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(
        Support.getString("TSKL_TIMEZONE_DESIGN"), new SQLAnyTaskItem[] { 
        new SQLAnyTaskItem( SAPluginCommand.NEW_TIMEZONE.cmdId(), 
            ImageUtils.addNewOverlay( SAUtils.getTaskIcon("timezone") ), 
            Support.getString("TASK_CREATE_TIMEZONE")) } );

	
    /**
     * Holds fully qualified class names, so moving or renaming TimezoneI requires updating this
     * entry; it is used by the base constructor, by the paste-enabling checks and by pasteItems.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = {
    	"welredex.sa.plugin.TimezoneI",
    };
}
