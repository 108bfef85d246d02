/*
 * Shows one table or index row of a database fragmentation view, wrapping an SAFragmentation. The
 * constructor caches the set container, the database container and that database's
 * FragmentationDetailsPanel. Columns, menus and commands all read from or act on these cached
 * objects. The context menu is rebuilt on every request so that zoom and navigation items reflect
 * the panel's current state. Reorganization runs through a cancelable task runner, one item after
 * another. Navigation goes to the database tree, and zoom and checkpoint go to the shared panel.
 * releaseResources clears all four references.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAException;
import welredex.sa.SAFragmentation;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * I refers to item.  This class represents one row in the Fragmentation table.
 */
public class FragmentationI extends SQLAnyBaseItem {

    /**
     * The container this row belongs to; its database container is looked up from it in the
     * constructor.
     */
    protected FragmentationSetDC _fragmentationSetDC;
    /**
     * Kept in step with the base class's semantic object by setSemanticObject.
     */
    protected SAFragmentation _fragmentation;
    protected DatabaseTC _databaseTC;
    /**
     * Shared with the database container, so zoom or loading changes made from any row affect the
     * same panel.
     */
    protected FragmentationDetailsPanel _fragmentationDetailsPanel;
  
    /**
     * Expects a list of FragmentationI items and reorganizes them in order. The empty loop body is
     * intentional: the condition does the work and stops at the first reorganization that returns
     * false. For example, with three items where the second fails or is cancelled, the third is
     * never attempted.
     */
    public static void reorganize(Window parent, List items) {
        Iterator it = items.iterator();
        while(it.hasNext() && reorganize(parent, ((FragmentationI) it.next()).getFragmentation())) {
        }
    }

    /**
     * Return true if the reorganization succeeded, false otherwise.
     */
    public static boolean reorganize(Window parent, final SAFragmentation fragmentation) {
    	
    	String messageTerm;
    	// Chooses the progress message by kind: tables get one message, and the four key and index
    	// kinds share another. Any other type throws AssertionError whether or not assertions are
    	// enabled.
    	switch(fragmentation.getType()) {
	    	case BASE: // Table
	    		messageTerm = "TABLE_WINT_REORGANIZING";
	    		break;
	    	case PRIMARY_KEY:
	    	case FOREIGN_KEY:
	    	case UNIQUE_CONSTRAINT:
	    	case INDEX:
	    		messageTerm = "INDEX_WINT_REORGANIZING";
	    		break;
	    	default:
	    		throw new AssertionError("Unexpected object type: " + fragmentation.getType());
    	}
                 
        // The result of runTask is returned directly, so a false result from here ends the list
        // loop above.
        return CancelableTaskRunner.runTask(
                parent, 
                MessageText.format(Support.getString(messageTerm),
                    						new Object[] {fragmentation.getDisplayName()}),
                Support.getString("LBLE_REORGANIZING"),
                new CancelableDatabaseTask(fragmentation, true) {
                    @Override
                    public void run() throws SAException {
                        // The only work in the task; the surrounding CancelableDatabaseTask is
                        // built with this fragmentation and the flag true.
                        fragmentation.reorganize();
                    }
                });
    }

    public FragmentationI(FragmentationSetDC fsdc, SAFragmentation fragmentation) {
    	super(fragmentation.getDisplayName(), fsdc, fragmentation);
    	_fragmentationSetDC = fsdc;
    	_fragmentation = fragmentation;
    	// Requires the set container to already have a database container, because the details
    	// panel is fetched from it on the next line.
    	_databaseTC = _fragmentationSetDC.getDatabaseTC();
    	_fragmentationDetailsPanel = _databaseTC.getFragmentationDetailsPanel();
    }
	
    public FragmentationSetDC getFragmentationSetDC() {
        return _fragmentationSetDC;
    }
    
    public SAFragmentation getFragmentation() {
    	return _fragmentation;
    }

    public Icon getLargeImage() {
        return _fragmentation.getLargeIcon();
    }

    @Override
    public void setSemanticObject(SQLAnySemanticObject obj) {
        super.setSemanticObject(obj);
        // Keeps the typed field in step when the base class swaps in a new semantic object,
        // because every column and menu reads _fragmentation.
        _fragmentation = (SAFragmentation) obj;
    }

    /**
     * The large flag is ignored; getLargeImage supplies the large icon separately.
     */
    public Icon getImage(boolean large) {
        return _fragmentation.getIcon();
    }

    public String getSCItemType() {
        return _fragmentation.getDisplayType();
    }

    /**
     * Columns 0 to 12 map to fragmentation fields, and any other column gives null. Column 11
     * shows the index page count for index rows and the table page count otherwise. Columns 6 and
     * 7 go through SQLAnyUtils.toString instead of String.valueOf.
     */
    public String getDisplayName(int displayColumn) {
        switch(displayColumn) {
            case 0: // Name
                return _fragmentation.getDisplayName();
            case 1: // Object name
                return _fragmentation.getObjectName();
            case 2: // Table id
                return String.valueOf(_fragmentation.getTableId());
            case 3: // Object owner
                return _fragmentation.getObjectOwner();
            case 4: // Owner id
                return String.valueOf(_fragmentation.getOwnerId());
            case 5: // Index name
                return _fragmentation.getIndexName();
            case 6: // Index id
                return SQLAnyUtils.toString(_fragmentation.getIndexId());
            case 7: // Physical index id
                return SQLAnyUtils.toString(_fragmentation.getPhysicalIndexId());
            case 8: // Object id
                return String.valueOf(_fragmentation.getObjectId());
            case 9: // Type
                return _fragmentation.getType().getLocalizedName();
            case 10: // Dbspace
                return _fragmentation.getDbspace();
            case 11: // Page count
                return SQLAnyUtils.formatInteger(_fragmentation.isIndex() ? _fragmentation.getIdxPageCount() : _fragmentation.getTabPageCount());
            case 12: // Extent page count
                return SQLAnyUtils.formatInteger(_fragmentation.getExtPageCount());
            default:
                return null;
        }
    }

    public SCMenu getContextMenu(boolean toDesign, Enumeration semanticObjects) {
        // Rebuilt on every call, replacing the previous menu, so enable and selection states
        // always come from the panel at that moment.
        _contextMenu = new SQLAnyMenu();

        int shortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        Set filteredOwners = _fragmentation.getDatabase().getFilteredOwners();
        // Gates the three zoom-mode items until the panel reports that its bitmaps have loaded.
        boolean bitMapLoadingCompleted = _fragmentationDetailsPanel.areBitmapsLoaded();
    		// Only enable the Go To menu items if the fragmentation's owner is unrestricted (not filtered)
        boolean shouldEnable = (filteredOwners == null) || (!filteredOwners.contains(_fragmentation.getObjectOwner()));
    	
        // Go To Table/Index
        switch(_fragmentation.getType()) {
        // Tables get Go To Table and the four index-like kinds get Go To Index. Both use the same
        // shortcut and the owner-filter enable flag, and unknown types throw AssertionError.
        case BASE: // Table
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_TABLE.cmdId(),
                                                    null,
                                                    Support.getString("FRAGMENT_CTXT_MENU_GO_TO_TABLE"),
                                                    Support.getString("FRAGMENT_CTXT_MHNT_GO_TO_TABLE"),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_G, shortcutMask),
                                                    shouldEnable));
            break;
        case PRIMARY_KEY:
        case FOREIGN_KEY:
        case UNIQUE_CONSTRAINT:
        case INDEX:
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_INDEX.cmdId(),
                                                    null,
                                                    Support.getString("FRAGMENT_CTXT_MENU_GO_TO_INDEX"),
                                                    Support.getString("FRAGMENT_CTXT_MHNT_GO_TO_INDEX"),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_G, shortcutMask),
                                                    shouldEnable));
            break;
        default:
            throw new AssertionError("Unexpected object type: " + _fragmentation.getType());
        }

    	// Separators are added as items built with no arguments.
    	_contextMenu.addItem(new SQLAnyMenuItem());
    	// Copy
    	_contextMenu.addItem(new SQLAnyMenuItem(102,
                                                Support.ICON_COPY,
                                                Support.getString("FRAGMENT_CTXT_MENU_COPY"),
                                                Support.getString("FRAGMENT_CTXT_MHNT_COPY")));
    	_contextMenu.addItem(new SQLAnyMenuItem());

    	// Zoom out
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FRAGMENT_ZOOM_OUT.cmdId(),
                                                FragmentationDetailsPanel.ICON_ZOOM_OUT,
                                                Support.getString("FRAGMENT_CTXT_MENU_ZOOM_OUT"),
                                                Support.getString("FRAGMENT_CTXT_MHNT_ZOOM_OUT"), 
                                                KeyStroke.getKeyStroke("ctrl typed -"), 
                                                _fragmentationDetailsPanel.isZoomOutEnabled()));
        // Zoom in
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FRAGMENT_ZOOM_IN.cmdId(),
                                                FragmentationDetailsPanel.ICON_ZOOM_IN,
                                                Support.getString("FRAGMENT_CTXT_MENU_ZOOM_IN"),
                                                Support.getString("FRAGMENT_CTXT_MHNT_ZOOM_IN"), 
        	                                    KeyStroke.getKeyStroke("ctrl typed +"), 
        	                                    _fragmentationDetailsPanel.isZoomInEnabled()));
        _contextMenu.addItem(new SQLAnyMenuItem());
        // 1-to-1 zoom
        SQLAnyMenuItem menuItem = new SQLAnyMenuItem(3, 
        											 SAPluginCommand.FRAGMENT_ZOOM_1_TO_1.cmdId(), 
        											 null, 
        											 Support.getString("FRAGMENT_CTXT_MENU_ZOOM_1_TO_1"),
        											 Support.getString("FRAGMENT_CTXT_MHNT_ZOOM_1_TO_1"),
        											 KeyStroke.getKeyStroke(KeyEvent.VK_1, shortcutMask),
        											 bitMapLoadingCompleted);
        // The selected state mirrors the panel, so only the active zoom mode shows as chosen.
        menuItem.setSelected(_fragmentationDetailsPanel.isZoom1To1Selected());
        _contextMenu.addItem(menuItem);
        // 64KB-to-1 zoom
        menuItem = new SQLAnyMenuItem(3, 
        							  SAPluginCommand.FRAGMENT_ZOOM_64KB_TO_1.cmdId(), 
        							  null, 
        							  Support.getString("FRAGMENT_CTXT_MENU_ZOOM_64KB_TO_1"),
        							  Support.getString("FRAGMENT_CTXT_MHNT_ZOOM_64KB_TO_1"),
        							  KeyStroke.getKeyStroke(KeyEvent.VK_6, shortcutMask),
        							  bitMapLoadingCompleted);
        // The selected state of the 64KB-to-1 item mirrors the panel, just as the 1-to-1 item
        // does.
        menuItem.setSelected(_fragmentationDetailsPanel.isZoom64KBTo1Selected());
        _contextMenu.addItem(menuItem);
        // Fit to window
        menuItem = new SQLAnyMenuItem(3, 
									  SAPluginCommand.FRAGMENT_ZOOM_FIT_TO_WINDOW.cmdId(),
									  FragmentationDetailsPanel.ICON_FIT_TO_WINDOW,
									  Support.getString("FRAGMENT_CTXT_MENU_ZOOM_FIT_TO_WINDOW"),
									  Support.getString("FRAGMENT_CTXT_MHNT_ZOOM_FIT_TO_WINDOW"),
									  KeyStroke.getKeyStroke(KeyEvent.VK_F, shortcutMask),
									  bitMapLoadingCompleted);
        // The fit-to-window item is also enabled only once bitmaps are loaded, with its selected
        // state taken from the panel.
        menuItem.setSelected(_fragmentationDetailsPanel.isZoomFitToWindowSelected());
        _contextMenu.addItem(menuItem);
        _contextMenu.addItem(new SQLAnyMenuItem());
        
		// Reorganize
    	_contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FRAGMENT_REORGANIZE.cmdId(),
                							null,
                							Support.getString("FRAGMENT_CTXT_MENU_REORGANIZE"),
                							Support.getString("FRAGMENT_CTXT_MHNT_REORGANIZE"),
                							KeyStroke.getKeyStroke(KeyEvent.VK_R, shortcutMask)));
    	// Checkpoint and Refresh
    	_contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FRAGMENT_CHECKPOINT_AND_REFRESH.cmdId(),
    									        Support.getString("FRAGMENT_CTXT_MENU_CHECKPOINT_AND_REFRESH"),
                                                Support.getString("FRAGMENT_CTXT_MHNT_CHECKPOINT_AND_REFRESH")));
       
        // Reorganize and checkpoint-and-refresh are added without an enable argument.
        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration semanticObjects) {
        
        // The same mask 8 is returned whatever is selected.
        return 8;
    }

    @Override
    public boolean isOkToBatch(int command) {
        switch(SAPluginCommand.decode(command)) {
            case FRAGMENT_REORGANIZE:
                return true;
            default:
                return super.isOkToBatch(command);
        }
    }

    /**
     * The row returns itself rather than a copy.
     */
    public SCItem4 getDuplicateItem() {
        return this;
    }
    
    public boolean onCommandNotification(JFrame frame,
                                         int command,
                                         Enumeration items,
                                         int modifiers) {
        // Before a command runs, the decoded command checks whether the selected items lack
        // privileges and reports this to the user.
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        switch(SAPluginCommand.decode(command)) {
            case FRAGMENT_REORGANIZE:
                // Bitmap loading in the shared panel is stopped before any reorganization starts.
                _fragmentationDetailsPanel.stopLoadingBitmaps(true);
                // The batch list holds the selected rows, which are then reorganized in order
                // until one fails.
                reorganize(frame, getBatchList(SAPluginCommand.FRAGMENT_REORGANIZE.cmdId(), items));
                break;
            case GO_TO_TABLE:
                // Navigation passes this row's display name, so the tree search uses the same text
                // shown in column 0.
                _databaseTC.goToTreeContainer(Filters.ObjectType.TABLE, _fragmentation.getDisplayName());
                break;
            case GO_TO_VIEW:
                _databaseTC.goToTreeContainer(Filters.ObjectType.VIEW, _fragmentation.getDisplayName());
                break;
            case GO_TO_INDEX:
                _databaseTC.goToTreeContainer(Filters.ObjectType.INDEX, _fragmentation.getDisplayName());
                break;
            case COPY:
                copyItems(frame, items);
                break;
            case FRAGMENT_ZOOM_OUT:
            	// Zoom out and zoom in pass Integer.MIN_VALUE and Integer.MAX_VALUE rather than a
            	// fixed level; the panel's setZoom decides what these produce.
            	_fragmentationDetailsPanel.setZoom(Integer.MIN_VALUE);
            	break;
            case FRAGMENT_ZOOM_IN:
            	_fragmentationDetailsPanel.setZoom(Integer.MAX_VALUE);
            	break;
            case FRAGMENT_ZOOM_1_TO_1:
            	_fragmentationDetailsPanel.setZoom(1);
            	break;
            case FRAGMENT_ZOOM_64KB_TO_1:
            	// The 64KB-to-1 level is read from the panel rather than fixed here.
            	_fragmentationDetailsPanel.setZoom(_fragmentationDetailsPanel.getZoomSetting64KBTo1());
            	break;
            case FRAGMENT_ZOOM_FIT_TO_WINDOW:
            	// Fit to window passes -1, unlike the 1-to-1 command, which passes 1.
            	_fragmentationDetailsPanel.setZoom(-1);
            	break;
			case FRAGMENT_CHECKPOINT_AND_REFRESH:
				// The checkpoint and refresh are carried out entirely by the shared panel.
				_fragmentationDetailsPanel.checkpointAndRefresh();
				break;
            // Commands not listed here are ignored for this row.
            default:
                break;
        }
    }

    @Override
    public void releaseResources() {
        // All four references are cleared before the base release, so any later call on this row
        // that reads them fails with a NullPointerException.
        _fragmentationSetDC = null;
        _fragmentation = null;
        _databaseTC = null;
        _fragmentationDetailsPanel = null;
    	super.releaseResources();
    }    
}
