/*
 * A Swing panel for editing a publication's articles in two tabs: one moves non-system tables
 * between an available list and a selected list, and the other edits the where clause of whichever
 * selected article is highlighted. The constructor only creates the listener list, so initialize
 * must run before any other method; it loads the existing articles, builds both pages and
 * registers this object as the listener for every component. Added, removed and edited articles
 * build up as batched changes in the selected-tables list, and the caller collects them as Article
 * objects through the getBatched methods. Each change is also announced to the registered
 * publication change listeners.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyBatchedTable;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;

import welredex.ultralite.Article;
import welredex.ultralite.Database;
import welredex.ultralite.Publication;
import welredex.ultralite.Table;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel is its own listener for list selection, mouse, action and document events, and each
 * handler tells components apart by comparing the event source against the fields.
 */
class ULPublicationEditor extends SQLAnyGridBagPanel
        implements ListSelectionListener, MouseListener, ActionListener, DocumentListener {

    // +------------------------------------------------------------------------+
    // | A class for holding publication article data.                          |
    // +------------------------------------------------------------------------+

    private class ArticleData {

        // +--------------------------------------------------------------------+
        // | Fields                                                             |
        // +--------------------------------------------------------------------+

        private long _tableId;
        /**
         * Rows are matched on the table id, not on this name.
         */
        private String _tableName;
        /**
         * Holds only the condition, since _updateWhereClause strips any leading WHERE keyword
         * before storing text here; it stays null for an article that was just added from a table.
         */
        private String _whereClause;

        // +--------------------------------------------------------------------+
        // | Constructor                                                        |
        // +--------------------------------------------------------------------+

        ArticleData(Table table) {
            // A new article starts with no where clause.
            _tableId = table.getId();
            _tableName = table.getName();
        }

        /**
         * Copies the table id, the name and the where clause of an article already in the
         * publication, so the editor can show and edit that clause.
         */
        ArticleData(Article article) throws SQLAnyException {
            _tableId = article.getTableId();
            _tableName = article.getTableName();
            _whereClause = article.getWhereClause();
        }

        // +--------------------------------------------------------------------+
        // | "Get" methods                                                      |
        // +--------------------------------------------------------------------+

        long getTableId() {
            return _tableId;
        }

        String getTableName() {
            return _tableName;
        }

        String getWhereClause() {
            return _whereClause;
        }

        // +--------------------------------------------------------------------+
        // | "Set" methods                                                      |
        // +--------------------------------------------------------------------+

        void setWhereClause(String value) {
            _whereClause = value;
        }

        // +--------------------------------------------------------------------+
        // | Utility methods                                                    |
        // +--------------------------------------------------------------------+

        Article createArticle() {
            // Reads the outer _database and _publication fields, so it gives a valid Article only
            // between initialize and releaseResources. Only the table name and where clause are
            // copied over; the table id is used solely for matching rows in this editor.
            Article article = new Article(_database, _publication);
            article.setTableName(_tableName);
            article.setWhereClause(_whereClause);
            return article;
        }

        /**
         * Gives the table name followed by a colon and a space, for example "Orders: ".
         */
        public String toString() {
            StringBuilder buffer = new StringBuilder(128);
            buffer.append(_tableName);
            buffer.append(": ");
            return buffer.toString();
        }
    }

    // +------------------------------------------------------------------------+
    // | Classes for holding the display panels.                                |
    // +------------------------------------------------------------------------+

    private class TablesPage extends SQLAnyGridBagPanel {

        /**
         * Builds three columns, with weights 0.5, 0.0 and 0.5 so the two lists share the extra
         * width and the button column keeps its natural size. It assigns the outer table and
         * button fields, so _init must construct this page before touching them.
         */
        TablesPage() {
            SQLAnyGridBagPanel panel = null;
            SybLabel label = null;

            // Add the available tables panel.
            panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            // Each row holds an icon, the table name and that table's TableBO as user data, so the
            // handlers can get the table back with getUserDataAt(row, 0).
            _availableTablesTable = new SQLAnyTable(new String[] { Support.getString("TBLH_NAME") });
            _availableTablesTable.setColumnToolTips(new String[] { Support.getString("TBLH_NAME_TTIP") });
            label = new SybLabel(Support.getString("PUBEDIT_LBCM_AVAILABLE_TABLES"));
            label.setLabelFor(_availableTablesTable);
            panel.add(
                label,
                0,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST,
                0,
                0);
            panel.add(
                _availableTablesTable.getScrollPane(),
                0,
                1,
                1,
                1,
                1.0,
                1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS,
                0,
                0);

            add(
                panel,
                0,
                0,
                1,
                1,
                0.5,
                1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_NONE,
                0,
                0);

            // Add the selection buttons panel.
            panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            // Both buttons start unlabelled by state; _enableComponents turns them on only while
            // the list they act on has a selection.
            _addTablesButton =
                new SybButton(Support.getString("PUBEDIT_BTTN_TABLE_ADD_ARROWS"));
            _removeTablesButton =
                new SybButton(Support.getString("PUBEDIT_BTTN_TABLE_REMOVE_ARROWS"));
            // The add button gets weighty 0.5 and is anchored south, and the remove button below
            // it gets 0.5 and is anchored north, so the pair meets at the vertical middle of the
            // column.
            panel.add(
                _addTablesButton,
                0,
                0,
                1,
                1,
                0.0,
                0.5,
                GridBagConstraints.SOUTH,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS,
                0,
                0);
            panel.add(
                _removeTablesButton,
                0,
                1,
                1,
                1,
                0.0,
                0.5,
                GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS,
                0,
                0);

            // Zero horizontal weight and vertical fill keep the button column narrow and as tall
            // as the lists.
            add(
                panel,
                1,
                0,
                1,
                1,
                0.0,
                1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.VERTICAL,
                SQLAnyPanelConstants.INSETS_NONE,
                0,
                0);

            // Add the selected tables panel.
            panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            // Unlike the available list, this table records additions, modifications and deletions
            // as batched changes, and each row's user data is an ArticleData.
            _selectedTablesTable = new SQLAnyBatchedTable(true, new String[] { Support.getString("TBLH_NAME") });
            _selectedTablesTable.setColumnToolTips(new String[] { Support.getString("TBLH_NAME_TTIP") });
            label = new SybLabel(Support.getString("PUBEDIT_LBCM_SELECTED_TABLES"));
            label.setLabelFor(_selectedTablesTable);
            panel.add(
                label,
                0,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST,
                0,
                0);
            panel.add(
                _selectedTablesTable.getScrollPane(),
                0,
                1,
                1,
                1,
                1.0,
                1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS,
                0,
                0);

            // Column 2, to the right of the buttons, takes the other half of the spare width.
            add(
                panel,
                2,
                0,
                1,
                1,
                0.5,
                1.0,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_NONE,
                0,
                0);
        }
    }

    private class WherePage extends SQLAnyGridBagPanel {

        /**
         * Lays out four rows: the article list label, the article list, the where clause label and
         * the editor. It assigns the outer _whereArticlesTable, _whereClauseEditor and
         * _whereClauseTextLabel fields.
         */
        WherePage() {
            SybLabel label = null;

            // Add the publication article table.
            _whereArticlesTable =
                new SQLAnyTable(new String[] { Support.getString("TBLH_NAME") });
            // The rows here carry the TableBO as user data, not the ArticleData, so the where
            // clause is always read from the matching row of the selected-tables list.
            _whereArticlesTable.setColumnToolTips(new String[] { Support.getString("TBLH_NAME_TTIP") });
            // The editor shows the clause of one article at a time, so only one row may be
            // selected.
            _whereArticlesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _whereArticlesTable.getScrollPane().setPreferredSize(new Dimension(200, 100));
            label = new SybLabel(Support.getString("PUBEDIT_LBCM_WHERE_ARTICLES"));
            label.setLabelFor(_whereArticlesTable);
            add(
                label,
                0,
                0,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST,
                0,
                0);
            // The list and the editor below it each get weighty 0.5, so they split the spare
            // height evenly.
            add(
                _whereArticlesTable.getScrollPane(),
                0,
                1,
                1,
                1,
                1.0,
                0.5,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS,
                0,
                0);

            // Add the where clause editor panel.
            _whereClauseEditor = new SQLAnyEditor();
            _whereClauseEditor.getScrollPane().setPreferredSize(new Dimension(200, 100));
            // The label is kept in a field so _enableComponents can grey it out together with the
            // editor.
            _whereClauseTextLabel = new SybLabel(Support.getString("PUBEDIT_SNCM_WHERE_CLAUSE"));
            _whereClauseTextLabel.setLabelFor(_whereClauseEditor);
            add(
                _whereClauseTextLabel,
                0,
                2,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST,
                0,
                0);
            add(
                _whereClauseEditor.getScrollPane(),
                0,
                3,
                1,
                1,
                1.0,
                0.5,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS,
                0,
                0);
        }
    }

    // +------------------------------------------------------------------------+
    // | Constants                                                              |
    // +------------------------------------------------------------------------+

    public static final int TABLES_PAGE = 0;
    /**
     * The where page is the second tab, added at index 1, so passing this value to selectPage
     * selects it.
     */
    public static final int WHERE_PAGE = 1;

    /**
     * Anchored at the start of the input and case-insensitive, it needs at least one whitespace
     * character after WHERE, so "where a = 1" matches up to "a" while "WHEREVER" and a bare
     * "WHERE" do not.
     */
    public static final Pattern REGEX_WHERE = Pattern.compile("\\AWHERE\\s+", Pattern.CASE_INSENSITIVE);

    /**
     * Action command strings bound to the Insert and Delete keys in _init; actionPerformed
     * compares against them to tell keyboard actions apart.
     */
    private static final String ACTN_ADD_TABLES = "0";
    private static final String ACTN_REMOVE_TABLES = "1";

    // +------------------------------------------------------------------------+
    // | Fields                                                                 |
    // +------------------------------------------------------------------------+

    private Vector<ULPublicationChangeListener> _changeListeners;
    /**
     * This field and the component fields below are created in _init and set to null by
     * releaseResources.
     */
    private JTabbedPane _tabbedPane;
    private TablesPage _tablesPage;
    private WherePage _wherePage;
    private SQLAnyTable _availableTablesTable;
    private SybButton _addTablesButton;
    private SybButton _removeTablesButton;
    private SQLAnyBatchedTable _selectedTablesTable;
    private SQLAnyTable _whereArticlesTable;
    private SybLabel _whereClauseTextLabel;
    private SQLAnyEditor _whereClauseEditor;
    private DatabaseBO _databaseBO;
    private Database _database;
    private Publication _publication;
    /**
     * The articles that were in the publication when initialize ran; they are shown as plain rows,
     * not as batched additions.
     */
    private ArrayList<Article> _articles;
    /**
     * True only while _refreshWhereClause writes into the editor, so the document events raised by
     * that setText are not taken for user edits.
     */
    private boolean _isAdjustingWhereClause;

    // +------------------------------------------------------------------------+
    // | Constructor                                                            |
    // +------------------------------------------------------------------------+

    ULPublicationEditor() {
        // Only the listener list is made here, so listeners can be added before initialize runs.
        _changeListeners = new Vector<ULPublicationChangeListener>();
    }

    // +------------------------------------------------------------------------+
    // | Initialization method                                                  |
    // +------------------------------------------------------------------------+

    void initialize(DatabaseBO databaseBO, Publication publication) throws SQLAnyException {
        // The stored publication is later used by ArticleData.createArticle when it builds Article
        // objects.
        _databaseBO = databaseBO;
        _database = databaseBO.getDatabase();
        _publication = publication;
        try {
            // A SQLException here is rethrown as a SQLAnyException with a localized message and
            // the original exception as its cause, and _init is then skipped.
            _articles = publication.getArticles(false);
        } catch (SQLException exc) {
            throw new SQLAnyException(
                Support.getString("ARTICLE_ERRM_LOAD_SET_FAILED"),
                exc);
        }
        // Runs last because building the pages needs _databaseBO and _articles to be set.
        _init();
    }

    // +------------------------------------------------------------------------+
    // | Private methods                                                        |
    // +------------------------------------------------------------------------+

    private void _init() throws SQLAnyException {
        // Create the panel components.
        _tabbedPane = new JTabbedPane();
        // The pages must be constructed before anything else here, because their constructors
        // create the tables, buttons and editor that the following steps use.
        _tablesPage = new TablesPage();
        _wherePage = new WherePage();
        // The tabs are added in this order so their indices match TABLES_PAGE and WHERE_PAGE.
        _tabbedPane.addTab(Support.getString("PUBEDIT_TABP_TABLES"), _tablesPage);
        _tabbedPane.addTab(Support.getString("PUBEDIT_TABP_WHERE_CLAUSES"), _wherePage);
        add(
            _tabbedPane,
            0,
            0,
            0,
            0,
            1.0,
            1.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE,
            0,
            0);

        // Populate the components.
        _initTables();
        // When there are no loaded articles, both lists on the right start empty.
        if (_articles != null)
            _initArticles();
        // Sets the starting button and editor states, since the listeners that would normally
        // update them are not registered yet.
        _enableComponents();

        // Register event handlers.
        _availableTablesTable.addListSelectionListener(this);
        _availableTablesTable.addMouseListener(this);
        // Pressing Insert while the available list has focus calls actionPerformed with
        // ACTN_ADD_TABLES as the command and the table as the source.
        _availableTablesTable.registerKeyboardAction(
            this,
            ACTN_ADD_TABLES,
            KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0),
            JComponent.WHEN_FOCUSED);

        _addTablesButton.addActionListener(this);
        _removeTablesButton.addActionListener(this);

        _selectedTablesTable.addListSelectionListener(this);
        _selectedTablesTable.addMouseListener(this);
        // Pressing Delete while the selected list has focus calls actionPerformed with
        // ACTN_REMOVE_TABLES.
        _selectedTablesTable.registerKeyboardAction(
            this,
            ACTN_REMOVE_TABLES,
            KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
            JComponent.WHEN_FOCUSED);

        _whereArticlesTable.addListSelectionListener(this);
        // Each edit to the editor's document reaches _handleDocumentEvent, which records the new
        // clause as a batched modification.
        _whereClauseEditor.getDocument().addDocumentListener(this);
    }

    /**
     * Undoes, one for one, each listener and keyboard action registration made in _init, then
     * drops the references to the components and the data. The batched change getters and the
     * handlers read these fields, so they belong before this call; the publication change
     * listeners are left registered.
     */
    void releaseResources() {
        _availableTablesTable.removeListSelectionListener(this);
        _availableTablesTable.removeMouseListener(this);
        _availableTablesTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        _addTablesButton.removeActionListener(this);
        _removeTablesButton.removeActionListener(this);
        _selectedTablesTable.removeListSelectionListener(this);
        _selectedTablesTable.removeMouseListener(this);
        _selectedTablesTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        _whereArticlesTable.removeListSelectionListener(this);
        _whereClauseEditor.getDocument().removeDocumentListener(this);
        _tabbedPane = null;
        _tablesPage = null;
        _wherePage = null;
        _availableTablesTable = null;
        _addTablesButton = null;
        _removeTablesButton = null;
        _selectedTablesTable = null;
        _whereArticlesTable = null;
        _whereClauseTextLabel = null;
        _whereClauseEditor = null;
        _databaseBO = null;
        _database = null;
        _publication = null;
        _articles = null;
    }

    // +------------------------------------------------------------------------+
    // | "Get" methods                                                          |
    // +------------------------------------------------------------------------+

    DatabaseBO getDatabaseBO() {
        return _databaseBO;
    }

    Database getDatabase() {
        return _database;
    }

    // +------------------------------------------------------------------------+
    // | Other methods                                                          |
    // +------------------------------------------------------------------------+

    void selectPage(int index) {
        // Takes TABLES_PAGE or WHERE_PAGE; JTabbedPane throws IndexOutOfBoundsException for an
        // index below -1 or not less than the tab count.
        _tabbedPane.setSelectedIndex(index);
    }

    int getSelectedTableCount() {
        // Counts the rows currently shown in the selected-tables list.
        return _selectedTablesTable.getRowCount();
    }

    /**
     * Turns each ArticleData stored by _addTables into a fresh Article through createArticle, so
     * the caller gets new objects on each call.
     */
    ArrayList<Article> getBatchedAdditions() {

        ArrayList<Article> articles = new ArrayList<Article>();
        // The cast below holds because _addTables, _removeTables and _updateWhereClause pass only
        // ArticleData objects to the batched table.
        ArrayList articleDataArray = _selectedTablesTable.getBatchedAdditions();
        Iterator i = articleDataArray.iterator();
        while (i.hasNext())
            articles.add(((ArticleData) i.next()).createArticle());
        return articles;
    }

    /**
     * The Articles built here carry the where clause as it was when last edited, with any leading
     * WHERE already removed.
     */
    ArrayList<Article> getBatchedModifications() {

        ArrayList<Article> articles = new ArrayList<Article>();
        ArrayList articleDataArray = _selectedTablesTable.getBatchedModifications();
        Iterator i = articleDataArray.iterator();
        while (i.hasNext())
            articles.add(((ArticleData) i.next()).createArticle());
        return articles;
    }

    /**
     * Built from the ArticleData of removed rows, so each Article names the removed table and its
     * last where clause.
     */
    ArrayList<Article> getBatchedDeletions() {

        ArrayList<Article> articles = new ArrayList<Article>();
        ArrayList articleDataArray = _selectedTablesTable.getBatchedDeletions();
        Iterator i = articleDataArray.iterator();
        while (i.hasNext())
            articles.add(((ArticleData) i.next()).createArticle());
        return articles;
    }

    /**
     * Empties the batched lists in the selected-tables table, so the getters above start again
     * from no changes.
     */
    void clearBatchedChanges() {

        _selectedTablesTable.clearBatchedChanges();
    }

    // +------------------------------------------------------------------------+
    // | Listener registration methods                                          |
    // +------------------------------------------------------------------------+

    void addPublicationChangeListener(ULPublicationChangeListener listener) {
        // The Vector allows duplicates, so a listener added twice is notified twice, and remove
        // drops just one occurrence.
        _changeListeners.add(listener);
    }

    void removePublicationChangeListener(ULPublicationChangeListener listener) {
        _changeListeners.remove(listener);
    }

    // +------------------------------------------------------------------------+
    // | Event generators                                                       |
    // +------------------------------------------------------------------------+

    protected void firePublicationChanged() {

        // Every listener gets the same event with this editor as source, synchronously and in
        // registration order. A listener must not add or remove listeners from inside
        // valueChanged, because the Vector iterator fails on concurrent changes.
        ULPublicationChangeEvent event = new ULPublicationChangeEvent(this);
        Iterator i = _changeListeners.iterator();
        while (i.hasNext())
            ((ULPublicationChangeListener) i.next()).valueChanged(event);
    }

    // +------------------------------------------------------------------------+
    // | UI utility methods                                                     |
    // +------------------------------------------------------------------------+

    private void _initTables() throws SQLAnyException {

        // Only tables that are not system tables are offered, and each row keeps its TableBO as
        // user data for _addTables.
        Iterator i = _databaseBO.getTableSetBO().getItems(1);
        while (i.hasNext()) {
            TableBO tableBO = (TableBO) i.next();
            Table table = tableBO.getTable();
            if (!table.isSystemTable()) {
                _availableTablesTable.addRow(
                    new Object[] {
                        new SQLAnyIconTextUserData(
                            tableBO.getImage(),
                            table.getName(),
                            tableBO)});
            }
        }
    }

    /**
     * Fills both right-hand lists from the loaded articles with addRow rather than a batched call,
     * so articles already in the publication are not reported as additions. The selected list
     * stores the article's ArticleData, while the where list stores the TableBO looked up by table
     * name.
     */
    private void _initArticles() throws SQLAnyException {

        ArticleData articleData;
        Iterator i = _articles.iterator();
        TableSetBO tableSetBO = _databaseBO.getTableSetBO();
        while (i.hasNext()) {
            Article article = (Article) i.next();
            String tableName = article.getTableName();
            TableBO tableBO = (TableBO) tableSetBO.getItem(tableName);
            articleData = new ArticleData(article);
            _selectedTablesTable.addRow(
                new Object[] {
                    new SQLAnyIconTextUserData(
                        tableBO.getImage(),
                        tableName,
                        articleData)});
            _whereArticlesTable.addRow(
                new Object[] {
                    new SQLAnyIconTextUserData(
                        tableBO.getImage(),
                        tableName,
                        tableBO)});
        }
    }

    /**
     * Linear search on table id through the ArticleData of each selected row; it returns -1 when
     * the table is not selected, which _addTables uses to skip duplicates.
     */
    private int _getSelectedTablesRowIndexForTable(long tableId) {

        ArticleData articleData;
        int rowCount = _selectedTablesTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            articleData = (ArticleData) _selectedTablesTable.getUserDataAt(i, 0);
            if (articleData.getTableId() == tableId)
                return i;
        }
        return -1;
    }

    /**
     * The same search through the where list, whose user data is the TableBO rather than
     * ArticleData.
     */
    private int _getWhereArticlesRowIndexForTable(long tableId) {

        Table table;
        int rowCount = _whereArticlesTable.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            table = ((TableBO) _whereArticlesTable.getUserDataAt(i, 0)).getTable();
            if (table.getId() == tableId)
                return i;
        }
        return -1;
    }

    /**
     * Adds each highlighted available table to both right-hand lists unless its id is already
     * selected. For example, with A and B highlighted and A already chosen, only B is added and
     * listeners are notified once.
     */
    private void _addTables() {

        Table table;
        String tableName;
        int tableRowIndex;
        ArticleData articleData;
        TableBO tableBO;
        long tableId;
        // The available list is left unchanged, so a table can be offered again after it is
        // removed.
        int[] rows = _availableTablesTable.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            tableBO = (TableBO) _availableTablesTable.getUserDataAt(rows[i], 0);
            table = tableBO.getTable();
            tableId = table.getId();
            tableName = table.getName();
            tableRowIndex = _getSelectedTablesRowIndexForTable(tableId);
            if (tableRowIndex == -1) {

                // Add the selected table to the Selected Tables table.
                articleData = new ArticleData(table);
                // The table id serves as the key of the batched addition, with the row showing the
                // icon and the table name.
                _selectedTablesTable.addBatchedAddition(
                    tableId,
                    articleData,
                    new Object[] {
                        new SQLAnyIconTextUserData(
                            tableBO.getImage(),
                            tableName,
                            articleData)});

                // Add the table to the Where Clause Articles table.
                _whereArticlesTable.addRow(
                    new Object[] {
                        new SQLAnyIconTextUserData(
                            tableBO.getImage(),
                            tableName,
                            tableBO)});

                // Fires once for each table actually added, not once per call.
                firePublicationChanged();
            }
        }
        _enableComponents();
    }

    /**
     * Records a batched deletion for each highlighted selected row and removes the matching row
     * from the where list.
     */
    private void _removeTables() {

        int[] rows = _selectedTablesTable.getSelectedRows();
        int tableRowIndex;
        ArticleData articleData;
        long tableId;
        // Works from the last highlighted row to the first, so with rows {1, 3}, row 3 goes first
        // and index 1 still points at the right row.
        for (int i = rows.length - 1; i >= 0; i--) {

            // Remove the table from the Selected Tables table.
            articleData = (ArticleData) _selectedTablesTable.getUserDataAt(rows[i], 0);
            tableId = articleData.getTableId();
            _selectedTablesTable.addBatchedDeletion(tableId, articleData, rows[i]);

            // Remove the table from the Where Clause Articles table.
            tableRowIndex = _getWhereArticlesRowIndexForTable(tableId);
            // The where row is found by table id because the two lists are linked only through
            // that id.
            if (tableRowIndex != -1) {
                _whereArticlesTable.removeRow(tableRowIndex);
            }

            firePublicationChanged();
        }
        _enableComponents();
    }

    /**
     * Loads the where clause of the article highlighted in the where list into the editor. The
     * flag is raised around the setText calls so the resulting document events do not record a
     * modification.
     */
    private void _refreshWhereClause() {

        int tableIndex1 = _whereArticlesTable.getSelectedRow();
        int tableIndex2;
        ArticleData articleData;

        _isAdjustingWhereClause = true;
        if (tableIndex1 != -1) {
            // Maps the where row to its selected-tables row through the table id, since the
            // ArticleData holding the clause lives only in the selected list.
            tableIndex2 = _getSelectedTablesRowIndexForTable(
                ((TableBO) _whereArticlesTable.getUserDataAt(tableIndex1, 0)).
                getTable().
                getId());
            if (tableIndex2 != -1) {
                articleData = (ArticleData) _selectedTablesTable.getUserDataAt(tableIndex2, 0);
                _whereClauseEditor.setText(articleData.getWhereClause());
            }
        } else
            _whereClauseEditor.setText("");

        _isAdjustingWhereClause = false;
        _enableComponents();
    }

    /**
     * Runs on each user edit. It trims the text, strips a leading WHERE keyword, stores the result
     * in the article's ArticleData and records it as a batched modification of that row.
     */
    private void _updateWhereClause() {

        int tableIndex1 = _whereArticlesTable.getSelectedRow();
        int tableIndex2;
        ArticleData articleData;
        long tableId;
        String tableName;
        String whereClause;
        if (tableIndex1 != -1) {

            TableBO tableBO = (TableBO) _whereArticlesTable.getUserDataAt(tableIndex1, 0);
            tableId = tableBO.getTable().getId();
            tableName = tableBO.getTable().getName();
            tableIndex2 = _getSelectedTablesRowIndexForTable(tableId);
            if (tableIndex2 != -1) {

                articleData = (ArticleData) _selectedTablesTable.getUserDataAt(tableIndex2, 0);
                // Example: "  where qty > 5 " trims to "where qty > 5", and the match below then
                // leaves "qty > 5".
                whereClause = _whereClauseEditor.getText().trim();

                // Strip a leading WHERE keyword so only the condition is stored.
                Matcher matcher = REGEX_WHERE.matcher(whereClause);
                if (matcher.find()) {
                    whereClause = whereClause.substring(matcher.end());
                }

                articleData.setWhereClause(whereClause);
                // The row is rebuilt with the same icon and name, and the updated ArticleData goes
                // in as its user data.
                _selectedTablesTable.addBatchedModification(
                    tableId,
                    articleData,
                    tableIndex2,
                    new Object[] {
                        new SQLAnyIconTextUserData(
                            tableBO.getImage(),
                            tableName,
                            articleData)});
            }
        }

        // Notifies listeners after each edit.
        firePublicationChanged();
        _enableComponents();
    }

    /**
     * Keeps the controls in step with the selections: each button works on its own list's
     * selection, and the where clause label and editor are usable only while an article is
     * highlighted.
     */
    private void _enableComponents() {

        _addTablesButton.setEnabled(!_availableTablesTable.isSelectionEmpty());
        _removeTablesButton.setEnabled(!_selectedTablesTable.isSelectionEmpty());
        boolean enabled = !_whereArticlesTable.isSelectionEmpty();
        _whereClauseTextLabel.setEnabled(enabled);
        _whereClauseEditor.setEnabled(enabled);
    }

    // +------------------------------------------------------------------------+
    // | Event listener methods                                                 |
    // +------------------------------------------------------------------------+

    public void valueChanged(ListSelectionEvent event) {

        // Sources are the tables' selection models, not the tables, so they are compared against
        // getSelectionModel().
        Object source = event.getSource();
        if (source == _availableTablesTable.getSelectionModel() ||
                source == _selectedTablesTable.getSelectionModel()) {
            _enableComponents();
        } else if (source == _whereArticlesTable.getSelectionModel()) {
            // A new where-list selection reloads the editor, which also updates the enabled
            // states.
            _refreshWhereClause();
        }
    }

    public void mouseClicked(MouseEvent event) {

        // A double click adds or removes the rows currently highlighted in the clicked list; a
        // single click only changes the selection.
        if (event.getClickCount() > 1) {
            Object source = event.getSource();
            if (source == _availableTablesTable)
                _addTables();
            else if (source == _selectedTablesTable)
                _removeTables();
        }
    }

    public void mouseEntered(MouseEvent event) {}

    public void mouseExited(MouseEvent event) {}

    public void mousePressed(MouseEvent event) {}

    public void mouseReleased(MouseEvent event) {}

    public void actionPerformed(ActionEvent event) {

        // Keyboard actions come from the tables and are checked against their command string,
        // while the buttons need no command check.
        Object source = event.getSource();
        String command = event.getActionCommand();
        if (source == _availableTablesTable) {
            if (command != null && command.equals(ACTN_ADD_TABLES))
                _addTables();
        } else if (source == _addTablesButton) {
            _addTables();
        } else if (source == _removeTablesButton) {
            _removeTables();
        } else if (source == _selectedTablesTable) {
            if (command != null && command.equals(ACTN_REMOVE_TABLES))
                _removeTables();
        }
    }

    /**
     * Attribute changes, insertions and removals all go through the same check.
     */
    public void changedUpdate(DocumentEvent event) {
        _handleDocumentEvent(event);
    }

    public void insertUpdate(DocumentEvent event) {
        _handleDocumentEvent(event);
    }

    public void removeUpdate(DocumentEvent event) {
        _handleDocumentEvent(event);
    }

    private void _handleDocumentEvent(DocumentEvent event) {

        // Edits made by _refreshWhereClause are ignored through the flag, so only user typing
        // records a modification.
        if (event.getDocument() == _whereClauseEditor.getDocument()) {
            if (!_isAdjustingWhereClause)
                _updateWhereClause();
        }
    }
}
