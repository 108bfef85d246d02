package welredex.ultralite.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCSearch2;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCViewerSupport7;
import com.sybase.sqlanywhere.db.DBArticle;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.util.SwingWorker;

import welredex.ultralite.Article;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * The <code>ArticleBO</code> class is the business object for the
 * <code>Article</code> class used to perform operations like cut, copy,
 * paste, delete, search, and property viewing.
 */
class ArticleBO extends SQLAnyBaseItem implements DBArticle, SCSearch2 {

    /**
     * The path delimeter character.
     */
    private static final char PATH_DELIM = '/';

    //store the parent publication business object
    private PublicationBO _publicationBO;

    //store the target article
    private Article _article;

    /**
     * Gets the display name for the specified <code>Article</code> object.
     * 
     * @param article to get the display name for
     * @return the display name for the input <code>Article</code>
     */
    static String getDisplayName(Article article) {
        return article.getTableName();
    }

    /**
     * Constructs a new <code>ArticleBO</code>.
     * 
     * @param parentBO this article's parent publication's business object
     * @param article this object's <code>Article</code> instance
     */
    ArticleBO(PublicationBO parentBO, Article article) {

        super(getDisplayName(article), parentBO, new ULScriptable(article));

        _publicationBO = parentBO;
        _article = article;
    }

    /**
     * Returns the parent <code>PublicationBO</code> business object.
     * 
     * @return the parent <code>PublicationBO</code> business object
     */
    PublicationBO getPublicationBO() {
        return _publicationBO;
    }

    /**
     * Returns the article's <code>Article</code> instance.
     * 
     * @return the article's <code>Article</code> instance
     */
    Article getArticle() {
        return _article;
    }

    // ////////////////////////////////////////////
    //
    // OVERRIDES OF SCITEM2 METHODS
    //
    // ////////////////////////////////////////////
    /**
     * Deletes item objects from the database.
     * 
     * @param owner parent frame
     * @param items a vector of selected item objects
     * @param confirm if user confirmations should be prompted for
     */
    public void deleteItems(JFrame owner, ArrayList items, boolean confirm) {

        // If we are to confirm the deletions, prompt the user.
        if (confirm) {

            if (!DeleteObjectsDialog.showDialog(owner, items))
                return;
        }

        // The first failing delete aborts the loop; articles deleted before it stay deleted and
        // their list items stay removed.
        try {
            for (Iterator iter = items.iterator(); iter.hasNext();) {
                // Get the business object
                ArticleBO bo = (ArticleBO) iter.next();
                // Delete the article from the database
                (bo).getArticle().delete();
                // Remove this business object's corresponding list item
                bo.remove();
            }
        } catch (SQLException ex) {
            // The error is reported against this item's database even when the failing article is
            // another selected item.
            Support.handleSQLException(owner, ex, _article.getDatabase(), Support.getString("ARTICLE_ERRM_DELETE_FAILED")); //$NON-NLS-1$
        }
    }

    /**
     * Returns the icon for this business object.
     * 
     * @param expanded whether or not this item is expanded
     * @return this object's icon
     */
    public Icon getImage(boolean expanded) {
        return Constants.ICON_ARTICLE;
    }

    /**
     * Returns the object's name used to populate the specified column.
     * 
     * @param column column index: 0 for the name, 1 for the table, 2 for the
     *        where clause
     * @return the object's name used to populate the specified column
     */
    public String getDisplayName(int column) {

        switch (column) {

            case 0: {
                return getDisplayName();
            }

            case 1: {
                return _article.getTableName();
            }

            case 2: {
                return _article.getWhereClause();
            }

            default: {
                // Columns beyond the three defined ones show empty text, not null.
                return ""; //$NON-NLS-1$
            }
        }
    }

    /**
     * Returns the context menu for this business object.
     * 
     * @param expanded whether or not this item is expanded
     * @param members enumeration of selected members
     * @return the context menu for this business object
     */
    public SCMenu getContextMenu(boolean expanded, Enumeration members) {

        // The menu is built once and cached, so later changes to labels or items require clearing
        // _contextMenu.
        if (_contextMenu != null)
            return _contextMenu;

        _contextMenu = new SQLAnyMenu();

        // Go To...
        _contextMenu.addItem(new SQLAnyMenuItem(4020,
                                             Support.getString("ARTICLE_CTXT_MENU_GO_TO_TABLE"), //$NON-NLS-1$
                                             Support.getString("ARTICLE_CTXT_MHNT_GO_TO_TABLE"), //$NON-NLS-1$
                                             KeyStroke.getKeyStroke(KeyEvent.VK_G,
                                                     Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

        _contextMenu.addItem(new SQLAnyMenuItem());

        // Cut
        _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT,
                                             Support.getString("ARTICLE_CTXT_MENU_CUT"), //$NON-NLS-1$
                                             Support.getString("MHNT_CUT")));

        // Copy
        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY,
                                             Support.getString("ARTICLE_CTXT_MENU_COPY"), //$NON-NLS-1$
                                             Support.getString("MHNT_COPY")));

        // Delete
        _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE,
                                             Support.getString("ARTICLE_CTXT_MENU_DELETE"), //$NON-NLS-1$
                                             Support.getString("MHNT_DELETE")));

        _contextMenu.addItem(new SQLAnyMenuItem());

        // Properties
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
                                             Support.getString("ARTICLE_CTXT_MENU_PROPERTIES"), //$NON-NLS-1$
                                             Support.getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }

    /**
     * Returns the bitmask of enabled viewer toolbar buttons.
     * 
     * @param members enumeration of selected members
     * @return the bitmask of enabled viewer toolbar buttons
     */
    public int getEnabledViewerToolBarButtons(Enumeration members) {

        // Fixed bitmask of viewer toolbar buttons; it does not vary with the selection.
        return 108;
    }

    /**
     * Handles selected menu item commands.
     * 
     * @param owner parent frame
     * @param command the command ID
     * @param members enumeration of selected members
     * @param modifiers the command modifiers
     */
    public void onCommand(JFrame owner, int command, Enumeration members, int modifiers) {

        // Process the command according to the command id
        switch (command) {
            // Cut the selected objects
            case 101: {

                cutItems(owner, members);
                break;
            }

            // Copy the selected items to the clipboard
            case 102: {

                copyItems(owner, members);
                break;
            }

            // Delete the selected items from the database
            case 106: {

                deleteItems(owner, members);
                break;
            }

            // Display this article's properties
            case 107:
            // Command 100 opens the same properties dialog as the Properties menu item 107.
            case 100: {

                ArticleProperties.showDialog(owner, this);
                break;
            }

            // Go to the article's associated table
            case 4020: {

                _goToTable(owner);
                break;
            }
        }
    }

    /**
     * Returns a duplicate item object.
     * 
     * @return a duplicate item object
     */
    public SCItem4 getDuplicateItem() {

        try {
            // Duplicate the Article
            Article article = _article.duplicate();
            // Return the Duplicated Article
            return new ArticleBO(_publicationBO, article);
        } catch (SQLException e) {
            Support.handleSQLException(e, _article.getDatabase(), Support.getString("ERRM_COPY_FAILED")); //$NON-NLS-1$
        }
        // Reached only after a failed duplicate, so callers must handle a null item.
        return null;
    }

    /**
     * Release any internal state and member variables back to their default
     * uninitialized values. This method is called to free up memory.
     */
    public void releaseResources() {
        // After release, the getters return null and any method touching the article would throw.
        _publicationBO = null;
        _article = null;

        super.releaseResources();
    }

    // ////////////////////////////////////////////
    //
    // IMPLEMENTATION OF DBARTICLE METHODS
    //
    // ////////////////////////////////////////////
    /**
     * Returns the article's table name.
     * 
     * @return the article's table name
     */
    public String getTableName() {
        return _article.getTableName();
    }

    /**
     * Returns <code>null</code> because UltraLite does not support owners.
     * 
     * @return the article's table owner
     */
    public String getTableOwner() {
        // Always null, since UltraLite tables have no owner.
        return null;
    }

    /**
     * Returns the article's "where" clause.
     * 
     * @return the article's "where" clause
     */
    public String getWhereClause() {
        return _article.getWhereClause();
    }

    // ////////////////////////////////////////////
    //
    // SUPPORT FOR SEARCHING
    //
    // ////////////////////////////////////////////
    private Searcher _searcher = null;

    /**
     * There are no options to search on: return <code>null</code>.
     * 
     * @return the search options
     */
    public SCSearchOption[] getSCSearchOptions() {
        return null;
    }

    /**
     * Search option has changed: no option to modify: do nothing.
     * 
     * @param options this item's <code>int</code> value for the currently
     *        selected search option
     */
    public void searchOptionChange(int[] options) {

    }

    /**
     * Begin searching. Return <code>false</code> indicating that the object
     * will not notify itself if the search completed and found results.
     * 
     * @param text the text to search for
     * @param options this item's <code>int</code> value for the currently
     *        selected search option (unused)
     * @param path the tree path the search started from (unused)
     * 
     * @return <code>false</code> indicating that the object should not notify
     *         itself when it's search completes
     */
    public boolean search(String text, int[] options, String[] path) {

        // Each call replaces any earlier searcher; stopSearch() can only interrupt the most recent
        // one.
        _searcher = new Searcher(this, text);
        _searcher.start();
        // Returning false means results arrive asynchronously through finished(), not from this
        // call.
        return false;
    }

    /**
     * Searches for the specified <code>text</code> within this object. Return
     * <code>false</code> indicating that the object will not notify the
     * collector if the search completed and found results.
     * 
     * @param text the text to search for
     * @param options the list of search options (unused)
     * @param path the tree path the search started from
     * @param container not used
     * 
     * @return <code>false</code> indicating that the object should not notify
     *         itself when it's search completes
     */
    public boolean search(String text, int[] options, String[] path, SCContainer container) {
        return search(text, options, path);
    }

    /**
     * Stop searching.
     */
    public void stopSearch() {

        if (_searcher != null) {
            _searcher.interrupt();
        }
    }

    /**
     * The class used to perform a search on a <code>ArticleBO</code> object.
     */
    static class Searcher extends SwingWorker {

        private ArticleBO _articleBO;

        private String _text;

        private boolean _matches;

        /**
         * Constructs a new search object.
         * 
         * @param articleBO business object to perform search on
         * @param text text to search for
         */
        Searcher(ArticleBO articleBO, String text) {
            _articleBO = articleBO;
            _text = text;
            _matches = false;
        }

        /**
         * Does the searching.
         * 
         * @return <code>null</code>
         */
        public Object construct() {

            // The match result is only read in finished(), which SwingWorker runs after
            // construct() completes.
            _matches = _articleBO.getArticle().search(_text);
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);
            return null;
        }

        /**
         * If the search parameter is found in the object being searched then
         * post the results to the Viewer.
         */
        public void finished() {

            SCViewerSupport7 viewerSupport = Support.getViewerSupport();

            if (_matches) {
                SearchHit searchHit = new SearchHit(_articleBO);
                viewerSupport.addSearchHits(new SCSearchHit[] { searchHit });
            }
            viewerSupport.searchComplete(_articleBO);
            // Clearing the reference lets stopSearch() skip interrupting a worker that has already
            // finished.
            _articleBO._searcher = null;
        }
    }

    /**
     * This class is notified when it has been selected in the search Tab's
     * "ResultList". It is responsible for displaying the database object for
     * which it was returned as a search result.
     */
    static class SearchHit implements SCSearchHit {

        // Business object from which context is extracted
        private ArticleBO _articleBO;

        // The search hit's context
        private String[] _context = null;

        // The search hit context's length
        private int _contextSize = 0;

        /**
         * Constructs a new <code>SearchHit</code> object for the specified
         * <code>ArticleBO</code>.
         * 
         * @param articleBO object that matches search parameters
         */
        SearchHit(ArticleBO articleBO) {
            _articleBO = articleBO;
        }

        /**
         * Return the image for this object.
         */
        public Icon getIcon() {
            return Constants.ICON_ARTICLE;
        }

        /**
         * Return the name of the object for which this item represents a
         * search hit.
         */
        public String getName() {
            return _articleBO.getArticle().getTableName();
        }

        /**
         * No comparison for this class. Just return <code>null</code>.
         */
        public Comparable getComparable() {
            return null;
        }

        /**
         * Returns the type of the object
         */
        public String getType() {
            return Support.getString("TABP_ARTICLES"); //$NON-NLS-1$
        }

        /**
         * Returns the object's context as an array of strings; each string is
         * one level in the context.
         * 
         * @return the context as an array of string objects
         */
        public String[] getContext() {

            ArrayList list = new ArrayList();
            int oldStart = -1;
            int newStart = 0;

            // example: Provider1/Subscribers
            String context = _articleBO.getPublicationBO().getFullDisplayName();

            // Search for the beginning and ending positions of the paths within
            // the context.
            while (true) {

                // Each pass starts where the previous delimiter ended; the first pass starts at 0,
                // so a leading segment before the first '/' is kept.
                oldStart = newStart;
                newStart = context.indexOf(PATH_DELIM, newStart);

                if (newStart == -1)
                    break;

                // The post-increment moves past the '/' so the next segment excludes it. For
                // "Provider1/Subscribers" this adds "Provider1", and the final add below
                // contributes "Subscribers".
                list.add(context.substring(oldStart, newStart++));
            }

            // Add the last element
            list.add(context.substring(oldStart, context.length()));

            // Convert to an array and return it
            _context = (String[]) list.toArray(new String[list.size()]);
            // show() relies on this count, so show() walks no levels until getContext() has run;
            // before that _contextSize is 0 and only the provider's list is searched.
            _contextSize = list.size();

            return _context;
        }

        /**
         * Bubble up to the dialog container, then select the object. Returns
         * whether the object was found.
         */
        public boolean show() {

            Object item = null;
            SQLAnyBaseContainer currentContainer = null;

            item = _articleBO.getAncestor(ProviderBO.class);

            // No ProviderBO ancestor means the item is detached from the tree, so there is nothing
            // to navigate to.
            if (item == null)
                return false;

            currentContainer = (SQLAnyBaseContainer) item;

            // Loop through elements in _context. Skip first element which is
            // the provider -- this is the container that is returned from the
            // above get ancestor.
            for (int i = 1; i < _contextSize; i++) {

                item = currentContainer.findItem(_context[i]);

                if (item instanceof SQLAnyBaseContainer) {
                    currentContainer = (SQLAnyBaseContainer) item;
                    currentContainer.expand();
                    currentContainer.select();
                } else {
                    return false;
                }
            }
            // The article itself is a list item of the last container reached, not a tree node, so
            // it is selected through the list.
            return currentContainer.selectListItem(_articleBO);
        }

        /**
         * Release any internal state and member variables back to their
         * default uninitialized values. This method is called to free up
         * memory.
         */
        public void releaseResources() {
            _articleBO = null;
            _context = null;
        }
    }

    // ////////////////////////////////////////////
    //
    // PRIVATE IMPLEMENTATION FUNCTIONS
    //
    // ////////////////////////////////////////////
    /**
     * Navigates to the selected article's corresponding Table.
     * 
     * @param owner parent frame
     */
    private void _goToTable(JFrame owner) {

        // Get the container that holds table objects
        TableSetBO tableSetBO = _publicationBO.getPublicationSetBO().getDatabaseBO().getTableSetBO();

        try {
            // Populate the table container with the complete list of tables
            tableSetBO.populate();
            tableSetBO.expand();

            // Get the tree item corresponding to the selected article's table
            // and select it

            tableSetBO.selectTreeItem(_article.getTableName());

        } catch (SQLAnyException ex) {
            Support.handleSQLAnyException(owner, ex, _article.getDatabase());
        }
    }
}
