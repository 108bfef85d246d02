/*
 * Tree item that wraps one SyncProfile under its parent SyncProfileSetBO. It builds a context menu
 * whose command ids onCommand routes to the properties dialog, the sync wizard, cut, copy or
 * delete. Search runs off the GUI thread: search starts a Searcher, whose construct calls
 * SyncProfile.search and whose finished reports a SearchHit and completion to the viewer support.
 * A SearchHit splits the parent's full display name on '/' into a context path, and show walks
 * that path to select this item. getContext must run before show, because show reads the _context
 * and _contextSize that getContext fills in.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCSearch2;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCViewerSupport7;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.util.SwingWorker;

import welredex.ultralite.SyncProfile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

class SyncProfileBO extends SQLAnyBaseItem implements SCSearch2 {

    /**
     * Separator used by SearchHit.getContext to split the parent's full display name into path
     * parts.
     */
    private final static char PATH_DELIM = '/';
    private SyncProfileSetBO _parentBO;
    private SyncProfile _syncProfile;

    /**
     * Static so the constructor can compute the name before super runs; column 1 of
     * getDisplayName(int) uses it too.
     */
    static String getDisplayName(SyncProfile profile) {
        return profile.getName();
    }

    SyncProfileBO(SyncProfileSetBO parentBO, SyncProfile profile) {
        // The display name and the scriptable wrapper go to super before this item's own fields
        // are assigned.
        super(getDisplayName(profile), parentBO, new ULScriptable(profile));
        _parentBO = parentBO;
        _syncProfile = profile;
    }

    SyncProfileSetBO getSyncProfileSetBO() {
        return _parentBO;
    }

    SyncProfile getSyncProfile() {
        return _syncProfile;
    }


    /**
     * If a dialog is requested and the user declines, nothing is changed. Items are handled in
     * order; the first SQLException ends the loop, so earlier items stay deleted and later ones
     * are untouched, and the error is reported against this item's database.
     */
    public void deleteItems(JFrame ctxt, ArrayList items, boolean showDialog) {

        if(showDialog && !DeleteObjectsDialog.showDialog(ctxt, items)) {
            return;
        }

        try {
            Iterator it = items.iterator();
            SyncProfileBO bo;

            while(it.hasNext()) {
                bo = (SyncProfileBO)(it.next());
                // The database row is deleted before the tree node is removed, so a failed delete
                // leaves that node in place.
                bo.getSyncProfile().delete();
                bo.remove();
            }
        }
        catch(SQLException ex) {
            Support.handleSQLException(ctxt, ex, _syncProfile.getDatabase(),
                                       Support.getString("SYNCPROF_ERRM_DELETE_FAILED"));
        }
    }

    public Icon getImage(boolean opened) {
        return Constants.ICON_SYNC_PROFILE;
    }

    /**
     * Column 0 is the base item name, column 1 the profile name, column 2 the profile string; any
     * other column gets an empty string.
     */
    public String getDisplayName(int col) {
        switch(col) {
          case 0: return getDisplayName(); // same as base name
          case 1: return getDisplayName(_syncProfile);
          case 2: return _syncProfile.getProfileString();
          default: return "";
        }
    }

    /**
     * The menu is built on the first call and cached in _contextMenu; later calls return that same
     * menu whatever their arguments are. Its ids 4080, 101, 102, 106 and 107 match the cases in
     * onCommand.
     */
    public SCMenu getContextMenu(boolean selectContextItem, Enumeration items) {
        if(_contextMenu != null) {
            return _contextMenu;
        }
        _contextMenu = new SQLAnyMenu();
        _contextMenu.addItem(new SQLAnyMenuItem(4080,
                                                Support.getString("SYNCPROF_CTXT_MENU_SYNC"),
                                                Support.getString("SYNCPROF_MHNT_SYNC")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(101,
                                                Support.ICON_CUT,
                                                Support.getString("SYNCPROF_CTXT_MENU_CUT"),
                                                Support.getString("MHNT_CUT")));
        _contextMenu.addItem(new SQLAnyMenuItem(102,
                                                Support.ICON_COPY,
                                                Support.getString("SYNCPROF_CTXT_MENU_COPY"),
                                                Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem(106,
                                                Support.ICON_DELETE,
                                                Support.getString("SYNCPROF_CTXT_MENU_DELETE"),
                                                Support.getString("MHNT_DELETE")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107,
                                                Support.ICON_PROPERTIES,
                                                Support.getString("SYNCPROF_CTXT_MENU_PROPERTIES"),
                                                Support.getString("MHNT_PROPERTIES")));
        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration items) {
        return 108;
    }

    /**
     * Commands 107 and 100 both open the properties dialog; ids with no case here are ignored.
     */
    public void onCommand(JFrame frame, int command, Enumeration items, int source) {
        switch(command) {
        case 107:
        case 100:
            SyncProfileProperties.showDialog(frame, this);
            break;
        case 4080:
            SyncDatabaseWizard.showDialog(frame, _syncProfile.getDatabase(), _syncProfile);
            break;
        case 101:
            cutItems(frame, items);
            break;
        case 102:
            copyItems(frame, items);
            break;
        case 106:
            deleteItems(frame, items);
            break;
        }
    }

    /**
     * Copies the profile in the database through SyncProfile.duplicate and wraps the copy under
     * the same parent; on SQLException it reports the error and returns null.
     */
    public SCItem4 getDuplicateItem() {
        try {
            SyncProfile sp = _syncProfile.duplicate();
            return new SyncProfileBO(_parentBO, sp);
        } 
        catch(SQLException ex) {
            Support.handleSQLException(ex, _syncProfile.getDatabase(), Support.getString("ERRM_COPY_FAILED"));
            return null;
        }
    }

    /**
     * After this call, any method that reads _syncProfile or _parentBO throws
     * NullPointerException.
     */
    public void releaseResources() {
        _parentBO = null;
        _syncProfile = null;
        super.releaseResources();
    }

    // -------------------------- SCSearch2 Interface --------------------------

    private Searcher _searcher = null;

    /**
     * No search options are offered, so searchOptionChange has nothing to act on.
     */
    public SCSearchOption[] getSCSearchOptions() {
        return null;
    }

    public void searchOptionChange(int[] options) {
    }

    /**
     * Returns false at once; the result arrives later through Searcher.finished. Each call
     * replaces _searcher, so stopSearch reaches only the most recent searcher.
     */
    public boolean search(String expr, int[] options, String[] path) {
        _searcher = new Searcher(this, expr);
        _searcher.start();
        return false;
    }

    public boolean search(String expr,int[] options,String[] path,SCContainer container) {
        // The container is ignored; central does the iterations
        return search(expr,options,path);
    }

    /**
     * _searcher is null when no search has started or after the last one has finished.
     */
    public void stopSearch() {
        if(_searcher != null) {
            _searcher.interrupt();
        }
    }


    // Performs the actual search in a background thread to keep the gui responsive
    // After the search is complete, 'finished' is called to inform the SCViewer
    // of the results
    static class Searcher extends SwingWorker {
        private SyncProfileBO _syncProfileBO;
        private String _text;
        /**
         * Written by construct and read by finished.
         */
        private boolean _matches;

        Searcher(SyncProfileBO syncProfileBO, String text) {
            super();
            _syncProfileBO = syncProfileBO;
            _text = text;
            _matches = false;
        }

        /**
         * Stores the match result in _matches for finished to read and returns null because
         * finished ignores the return value.
         */
        public Object construct() {
            SyncProfile sp = _syncProfileBO.getSyncProfile();
            _matches = sp.search(_text);
            Thread.currentThread().setPriority(4);
            return null;
        }

        /**
         * A hit is added only when the profile matched, but searchComplete is always called, so
         * the viewer learns this item is done either way; _searcher is then cleared so stopSearch
         * won't interrupt a finished worker.
         */
        public void finished() {
            SCViewerSupport7 viewerSupport = Support.getViewerSupport();
            if(_matches) {
                // Package up the search hit here...
                SearchHit hit = new SearchHit(_syncProfileBO);
                viewerSupport.addSearchHits(new SCSearchHit[] {hit});
            }
            viewerSupport.searchComplete(_syncProfileBO);
            _syncProfileBO._searcher = null;
        }
    }


    // A search hit that refers back to the original BO
    static class SearchHit implements SCSearchHit {
        private SyncProfileBO _syncProfileBO;
        // An array of strings used to build the context path for this hit
        private String[] _context = null;
        /**
         * Number of entries in _context; stays 0 until getContext has run.
         */
        private int _contextSize = 0;

        SearchHit(SyncProfileBO syncProfileBO) {
            _syncProfileBO = syncProfileBO;
        }

        public javax.swing.Icon getIcon() {
            return Constants.ICON_ARTICLE;
        }

        public String getName() {
            return _syncProfileBO.getDisplayName();
        }

        public Comparable getComparable() {
            return null;
        }

        public String getType() {
            return Support.getString("TABP_SYNCPROFS");
        }

        /**
         * Splits on every '/' and keeps the text after the last one. For example "A/B/C" gives
         * {"A","B","C"}, a name with no '/' gives a single element, and "A/" gives {"A",""}. The
         * result is also cached in the fields that show uses.
         */
        public String[] getContext() {
            ArrayList contextList = new ArrayList();
            String pathPart = null;
            int startIndex = -1;
            int endIndex = -1;

            startIndex = endIndex = 0;

            // Get the root path, everything for this syncprofile is rooted under
            // a logical Sync Profile container
            String context = _syncProfileBO.getSyncProfileSetBO().getFullDisplayName();

            // Parse this into an array 
            while((endIndex = context.indexOf(PATH_DELIM, startIndex)) != -1) {
                pathPart = context.substring(startIndex, endIndex);
                startIndex = endIndex + 1;
                contextList.add(pathPart);
            }
            // Adds the part after the last delimiter, or the whole string when there is no
            // delimiter.
            contextList.add(context.substring(startIndex,context.length()));
            _context = (String[])contextList.toArray(new String[contextList.size()]);
            _contextSize = contextList.size();

            return _context;
        }

        /**
         * Returns false when there is no ProviderBO ancestor, or when any path entry after index 0
         * does not resolve to a container. Each resolved container is expanded and selected before
         * the next lookup, and the item is finally selected in the last container reached. If
         * getContext has not run, _contextSize is 0, the loop is skipped and the item is selected
         * directly under the provider.
         */
        public boolean show() {
            SQLAnyBaseContainer container = null;
            Object item = null;

            // Start at the provider; the 0th context item is the top-level item, so it is skipped
            container = (SQLAnyBaseContainer)_syncProfileBO.getAncestor(ProviderBO.class);
            if(container == null) {
                return false;
            }

            // We can't select the item until it's parent container is selected. To do this,
            // we must walk the context path, expanding and selecting the container node. The 
            // last guy in the list is actually the item in question, selectListItem takes care
            // of it properly.
            for(int i = 1; i < _contextSize; i++) {
                item = container.findItem(_context[i]);
                if(item instanceof SQLAnyBaseContainer) {
                    container = (SQLAnyBaseContainer) item;
                    container.expand();
                    container.select();
                } 
                else {
                    // Bad things would have to have happen, or the root container changed...
                    return false;
                }
            }
            return container.selectListItem((SCItem4)_syncProfileBO);
        }

        /**
         * Releases only this hit's references; the SyncProfileBO it points to is left as it is.
         */
        public void releaseResources() {
            _syncProfileBO = null;
            _context = null;
        }
    }

}
