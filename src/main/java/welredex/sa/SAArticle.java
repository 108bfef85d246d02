/*
 * Models one table entry of a SQL Anywhere publication and keeps it in step with the server
 * through ALTER PUBLICATION statements. A new instance gets its table and options through setters,
 * and create() sends ADD TABLE and then reloads. Once loaded, load(SAQuery) fills the fields from
 * a catalog row and snapshots the editable ones into the *Cache fields. modify() compares the
 * working fields with those snapshots, sends ALTER TABLE only when something differs and then
 * refreshes them, while revert() copies the snapshots back. Column names are fetched lazily, and
 * load(boolean) and delete() report additions, changes and removals to the publication's article
 * set.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * An article is identified by its publication plus the table owner and name, and these are fixed
 * once loaded; the WHERE, SUBSCRIBE BY, procedure and column settings stay editable.
 */
public class SAArticle extends SAObject<SAArticle> {
    //##############################
    //# Constants
    //##############################

    //--- Select column names
    // parameters: publication owner name, publication name, table owner name, table name
    protected static final String SQL_SELECT_COLUMN_NAMES = "SELECT C.column_name" +
                                                 " FROM SYS.SYSTABCOL C" +
                                                      " JOIN SYS.SYSARTICLECOL R ON R.table_id = C.table_id AND R.column_id = C.column_id" +
                                                      " JOIN SYS.SYSARTICLE A ON A.publication_id = R.publication_id AND A.table_id = R.table_id" +
                                                      " JOIN SYS.SYSPUBLICATION P ON P.publication_id = A.publication_id" +
                                                      " JOIN SYS.SYSUSER UP ON UP.user_id = P.creator" +
                                                      " JOIN SYS.SYSTAB T ON T.table_id = A.table_id" +
                                                      " JOIN SYS.SYSUSER UT ON UT.user_id = T.creator" +
                                                " WHERE UP.user_name = '{0}'" +
                                                " AND P.publication_name = '{1}'" +
                                                " AND UT.user_name = '{2}'" +
                                                " AND T.table_name = '{3}'" +
                                             " ORDER BY C.column_id";

    //--- Other strings
    protected static final String STR_ASTERISK = "*";

    //##############################
    //# Attributes
    //##############################

    //--- Parents
    protected SAPublication _publication;

    //--- Properties
    protected long _tableId;
    /**
     * _tableId and this field are assigned only from catalog columns 1 and 2 in load(SAQuery), so
     * their getters refuse to answer before a load.
     */
    protected long _ownerId;
    /**
     * Together with the publication, the table name and owner locate the article's catalog row,
     * the column query and the DROP TABLE target, so their setters refuse changes once the article
     * is loaded.
     */
    protected String _tableName;
    protected String _tableOwner;
    /**
     * After a load this is never blank, because a null or blank catalog value is replaced by "*".
     */
    protected String _displayColumnList;

    // WHERE, SUBSCRIBE BY and upload-procedure fields
    protected String _whereClause;
    protected String _subscribeByRestriction;
    protected String _insertProcedureName;
    protected String _insertProcedureOwner;
    protected String _updateProcedureName;
    protected String _updateProcedureOwner;
    protected String _deleteProcedureName;
    protected String _deleteProcedureOwner;

    /**
     * Working column list; when it is null or empty, the generated SQL has no parenthesized column
     * list after the table.
     */
    protected List<String> _columnNames;
    /**
     * Set only by a successful _loadColumnNames and cleared by load(SAQuery) and unload(), so
     * getColumnNames() queries again after every reload.
     */
    protected boolean _areColumnNamesLoaded;

    //--- Cached properties
    protected String _whereClauseCache;
    /**
     * These snapshots hold the values last read from or written to the server;
     * _executeAlterArticle compares against them and revert() restores from them.
     */
    protected String _subscribeByRestrictionCache;
    protected String _insertProcedureNameCache;
    protected String _insertProcedureOwnerCache;
    protected String _updateProcedureNameCache;
    protected String _updateProcedureOwnerCache;
    protected String _deleteProcedureNameCache;
    protected String _deleteProcedureOwnerCache;

    /**
     * Filled only by _loadColumnNames and a successful alter, so for a new article, or one whose
     * columns were never fetched, it stays null and revert() then sets _columnNames to null.
     */
    protected List<String> _columnNamesCache;


    //##############################
    //# Methods (static)
    //##############################

    public static String getDisplayName(String tableName, String tableOwner) {
        // Delegates to SATable, so an article is labelled the same way as its table.
        return SATable.getDisplayName(tableName, tableOwner);
    }


    //##############################
    //# Methods (constructors + destroy)
    //##############################

    // constructor for an existing/new object
    public SAArticle(SADatabase database, SAPublication publication) {
        // duplicate() passes null for both the database and the publication.
        super(database);
        _publication = publication;
    }

    @Override
    public void destroy() {
        // The guard makes repeated calls return without touching the fields again.
        if (_isDestroyed) {
            return;  // already destroyed
        }

        //--- Parents
        _publication = null;

        //--- Properties
        _tableName = null;
        _tableOwner = null;
        _displayColumnList = null;
        _whereClause = null;
        _subscribeByRestriction = null;
        _insertProcedureName = null;
        _insertProcedureOwner = null;
        _updateProcedureName = null;
        _updateProcedureOwner = null;
        _deleteProcedureName = null;
        _deleteProcedureOwner = null;
        _columnNames = null;

        //--- Cached properties
        _whereClauseCache = null;
        _subscribeByRestrictionCache = null;
        _insertProcedureNameCache = null;
        _insertProcedureOwnerCache = null;
        _updateProcedureNameCache = null;
        _updateProcedureOwnerCache = null;
        _deleteProcedureNameCache = null;
        _deleteProcedureOwnerCache = null;
        _columnNamesCache = null;

        super.destroy();
    }


    //##############################
    //# Methods (access)
    //##############################

    //--- Parents
    public SAPublication getPublication() {
        return _publication;
    }
    public void setPublication(SAPublication publication) {
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing article's publication");
        }
        _publication = publication;
    }

    //--- Properties
    public long getTableId() {
        // Before a load the field holds only the long default 0, so the getter throws instead of
        // returning it.
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new article's table id");
        }
        return _tableId;
    }
    public long getOwnerId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new article's table's owner id");
        }
        return _ownerId;
    }
    public String getTableName() {
        return _tableName;
    }
    public void setTableName(String tableName) {
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing article's table");
        }
        _tableName = tableName;
    }
    public String getTableOwner() {
        return _tableOwner;
    }
    public void setTableOwner(String tableOwner) {
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing article's table");
        }
        _tableOwner = tableOwner;
    }
    public String getDisplayColumnList() {
        // _displayColumnList is assigned only in load(SAQuery).
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new article's display column list");
        }
        return _displayColumnList;
    }

    //--- Properties: WHERE, SUBSCRIBE BY and upload-procedure fields
    public String getWhereClause() {
        return _whereClause;
    }
    /**
     * Edits to these fields reach the server only through modify(), or through create() for a new
     * article; revert() undoes them from the caches.
     */
    public void setWhereClause(String whereClause) {
        _whereClause = whereClause;
    }
    public String getSubscribeByRestriction() {
        return _subscribeByRestriction;
    }
    public void setSubscribeByRestriction(String subscribeByRestriction) {
        _subscribeByRestriction = subscribeByRestriction;
    }
    public String getInsertProcedureName() {
        return _insertProcedureName;
    }
    public void setInsertProcedureName(String name) {
        _insertProcedureName = name;
    }
    public String getInsertProcedureOwner() {
        return _insertProcedureOwner;
    }
    public void setInsertProcedureOwner(String owner) {
        _insertProcedureOwner = owner;
    }
    public String getUpdateProcedureName() {
        return _updateProcedureName;
    }
    public void setUpdateProcedureName(String name) {
        _updateProcedureName = name;
    }
    public String getUpdateProcedureOwner() {
        return _updateProcedureOwner;
    }
    public void setUpdateProcedureOwner(String owner) {
        _updateProcedureOwner = owner;
    }
    public String getDeleteProcedureName() {
        return _deleteProcedureName;
    }
    public void setDeleteProcedureName(String name) {
        _deleteProcedureName = name;
    }
    public String getDeleteProcedureOwner() {
        return _deleteProcedureOwner;
    }
    public void setDeleteProcedureOwner(String owner) {
        _deleteProcedureOwner = owner;
    }

    //--- Properties: computed fields
    public List<String> getColumnNames() throws SAException {
        // A loaded article fetches its columns on the first call and replaces any list given
        // through setColumnNames; a new article returns whatever was set, possibly null. Example:
        // calling setColumnNames([a]) on a loaded article whose columns were not yet fetched, then
        // getColumnNames(), returns the server's list.
        if (_isLoaded && !_areColumnNamesLoaded) {
            _loadColumnNames();
        }
        return _columnNames;
    }
    public void setColumnNames(List<String> columnNames) {
        // The list is stored as given, not copied, so later changes the caller makes to it show up
        // here.
        _columnNames = columnNames;
    }


    //##############################
    //# Methods (operational)
    //##############################

    @Override
    public void load(boolean reload) throws SAException {
        // wasLoaded is read before any unload, so the notification below can tell a first load
        // from a refresh.
        boolean wasLoaded = _isLoaded;
        SAQuery query = _database.createQuery();
        SAArticleSet articleSet = _publication.getArticleSet();

        //--- Reload
        if (reload && wasLoaded) {
            // A reload clears the loaded flags first, so if the query throws, the object stays
            // unloaded.
            unload();
        }

        //--- Load from server
        try {
            // The lookup uses the publication's name and owner plus this article's table name and
            // owner, so a new article needs those set before create().
            query.open(SAArticleSet.getQuerySQL(_database, _publication.getName(), _publication.getOwner(), _tableName, _tableOwner));
            // If no row comes back, _isLoaded is cleared, and the deleted-article branch below runs.
            if (query.next()) {
                // load(SAQuery) reads columns 1 to 13 of this row.
                load(query);
            } else {
                _isLoaded = false;
            }
        } catch (SAException e) {
            // other exception subtypes are not handled
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("ARTICLE_ERRM_LOAD_FAILED"), new Object[] {getDisplayName()}));
            throw e;
        } finally {
            // Closing in finally releases the query whether the row was found, was missing, or the
            // open failed.
            query.close();
        }

        //--- Notify
        if (_isLoaded) {
            // A refresh gives objectChanged and a first load gives objectAdded. For example,
            // create() on a new article calls load(false), giving objectAdded, and modify() on a
            // loaded one calls load(false), giving objectChanged.
            if (wasLoaded) {
                articleSet.objectChanged(this);
            } else {
                articleSet.objectAdded(this);
            }
        } else {
            // A row that vanished is reported as removed only if the article was loaded before; in
            // both cases the caller gets an exception.
            if (wasLoaded) {
                articleSet.objectRemoved(this);
            }
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("ARTICLE_ERRM_WAS_DELETED"), new Object[] {getDisplayName()}));
        }
    }

    @Override
    public void load(SAQuery query) throws SAException {
        String displayColumns;

        // Positions must match the select from SAArticleSet.getQuerySQL: 1 is the table id, 2 the
        // owner id, 3 and 4 the table name and owner, 5 the display columns, and 6 to 13 the
        // WHERE, SUBSCRIBE BY and procedure name and owner pairs.
        _tableId = query.getLong(1);
        _ownerId = query.getLong(2);
        _tableName = query.getString(3);
        _tableOwner = query.getString(4);
        displayColumns = query.getString(5);
        _whereClause = query.getString(6);
        _subscribeByRestriction = query.getString(7);
        _insertProcedureName = query.getString(8);
        _insertProcedureOwner = query.getString(9);
        _updateProcedureName = query.getString(10);
        _updateProcedureOwner = query.getString(11);
        _deleteProcedureName = query.getString(12);
        _deleteProcedureOwner = query.getString(13);

        //--- Compute properties
        if (displayColumns == null || displayColumns.trim().isEmpty()) {
            // A blank value means every column and is shown as "*": null or "  " gives "*", while
            // "c1, c2" is kept as it is.
            _displayColumnList = STR_ASTERISK;
        } else {
            _displayColumnList = displayColumns;
        }

        //--- Update the object state
        _isLoaded = true;
        // Marks the column list as stale so the next getColumnNames() queries it again;
        // _columnNamesCache is left as it was.
        _areColumnNamesLoaded = false;

        //--- Update the caches
        _whereClauseCache = _whereClause;
        _subscribeByRestrictionCache = _subscribeByRestriction;
        _insertProcedureNameCache = _insertProcedureName;
        _insertProcedureOwnerCache = _insertProcedureOwner;
        _updateProcedureNameCache = _updateProcedureName;
        _updateProcedureOwnerCache = _updateProcedureOwner;
        _deleteProcedureNameCache = _deleteProcedureName;
        _deleteProcedureOwnerCache = _deleteProcedureOwner;
    }

    @Override
    public void unload() throws SAException {
        //--- Update the object state
        _isLoaded = false;
        // Only the flags change and the field values stay, so load(true) can still find the row by
        // table name and owner after this.
        _areColumnNamesLoaded = false;
    }

    /**
     * Sends ADD TABLE built from the current fields, then reloads to pick up the server ids and
     * stored values; if the row is not found, load(false) throws.
     */
    @Override
    public void create() throws SAException {
        //--- Create the object on the server
        _executeAddArticle();

        //--- Reload the object
        load(false);
    }

    /**
     * Returns false without contacting the server when nothing differs from the caches; otherwise
     * it alters and then reloads, which fires objectChanged.
     */
    @Override
    public boolean modify() throws SAException {
        //--- Alter the object on the server
        if (!_executeAlterArticle()) {
            return false;  // no effective change on the server
        }

        //--- Reload the object
        load(false);
        return true;
    }

    /**
     * No server call is made; the columns get a fresh copy so later edits to _columnNames cannot
     * change the cache.
     */
    @Override
    public void revert() {
        //--- Revert the cached properties
        _whereClause = _whereClauseCache;
        _subscribeByRestriction = _subscribeByRestrictionCache;
        _insertProcedureName = _insertProcedureNameCache;
        _insertProcedureOwner = _insertProcedureOwnerCache;
        _updateProcedureName = _updateProcedureNameCache;
        _updateProcedureOwner = _updateProcedureOwnerCache;
        _deleteProcedureName = _deleteProcedureNameCache;
        _deleteProcedureOwner = _deleteProcedureOwnerCache;
        _columnNames = _duplicateColumnNames(_columnNamesCache);
    }

    /** This method does not call <code>revert()</code>. */
    @Override
    public void delete() throws SAException {
        // The drop runs first, so if it throws, nothing is notified and the object stays loaded.
        _executeDropArticle();

        //--- Notify
        _publication.getArticleSet().objectRemoved(this);

        //--- Release resources
        unload();
        // destroy() must come last because it nulls _publication, which the notification above
        // just used.
        destroy();
    }

    @Override
    public SAArticle duplicate() throws SAException {
        // The copy gets no database or publication; it carries only the database key, the table
        // identity and the editable settings.
        SAArticle article = new SAArticle(null, null);

        article.setDatabaseKey(_databaseKey);
        article.setTableName(_tableName);
        article.setTableOwner(_tableOwner);
        article.setWhereClause(_whereClause);
        article.setSubscribeByRestriction(_subscribeByRestriction);
        article.setInsertProcedureName(_insertProcedureName);
        article.setInsertProcedureOwner(_insertProcedureOwner);
        article.setUpdateProcedureName(_updateProcedureName);
        article.setUpdateProcedureOwner(_updateProcedureOwner);
        article.setDeleteProcedureName(_deleteProcedureName);
        article.setDeleteProcedureOwner(_deleteProcedureOwner);

        // force the loading of the column names if the source object is loaded
        article.setColumnNames(_duplicateColumnNames(getColumnNames()));

        //--- Retrieve the source object's script, if stored in the object
        article._script = getScript();
        // getScript() on the source regenerates the text when the source is loaded or has a
        // database, so the copy carries a script built from the source's current fields.
        return article;
    }

    //--- Display
    @Override
    public Icon getIcon(boolean selected) {
        return SAUtils.getIcon("article", selected);
    }

    @Override
    public String getDisplayName() {
        return getDisplayName(_tableName, _tableOwner);
    }

    public String getDisplayType() {
        return SAUtils.getLocalizedString("ARTICLE_TYPE_ARTICLE");
    }

    //--- Identification
    @Override
    public Object getKey() {
        // The table id is boxed; for an article never loaded it is 0, while getKeyString, built
        // from owner and name, is available before loading as well.
        return _tableId;
    }

    @Override
    public String getKeyString() {
        return SAUtils.buildKeyString(_tableOwner, _tableName);
    }

    //--- Script
    @Override
    public String getScript() throws SAException {
        // Regenerates the script when the article is loaded or attached to a database; otherwise
        // it returns the stored _script, such as the text duplicate() copies in. For a loaded
        // article whose columns were not fetched, building the statement calls getColumnNames()
        // and so queries the server.
        if (_isLoaded || _database != null) {
            //--- The object is loaded, or created and not yet saved - the returned script is generated
            // the statements are coded in methods that also generate executed statements
            _script = SQLAnyUtils.buildScript(new String[] {
                _getAddArticleStatement()
            });
        }
        return _script;
    }


    //##############################
    //# Methods - implementation
    //##############################

    //--- duplication utils
    protected static List<String> _duplicateColumnNames(List<String> list) {
       // Null stays null; otherwise a new list with the same elements is made, so the cache and
       // the working list do not share one ArrayList.
       return (list == null)? null: new ArrayList<String>(list);
    }

    //--- statement utils
    protected String _getArticleSQL(boolean resolveColumnNames) throws SAException {
        // resolveColumnNames also chooses the layout: true (ALTER) keeps everything on one line,
        // and false (ADD and the script) puts each procedure on its own tab-indented line.
        StringBuilder sql = new StringBuilder(128);
        boolean addedSomething = false;
        // When resolveColumnNames is true the raw _columnNames field is used if set; otherwise
        // getColumnNames() may query the server for a loaded article.
        List<String> columns = (resolveColumnNames && _columnNames != null)? _columnNames: getColumnNames();

        // <table> [ ( <columns> ) ] ...........................................
        sql.append(_database.quoteIdentifier(_tableOwner));
        sql.append('.');
        sql.append(_database.quoteIdentifier(_tableName));
        // A null or empty list leaves out the parentheses, so the table is added without a column
        // list.
        if (columns != null && !columns.isEmpty()) {
            sql.append(" ( ");
            sql.append(SQLAnyUtils.buildSQLIdentifierList(columns));
            sql.append(" )");
        }

        // Only the clauses of the publication's sync type are written: LOGSCAN adds WHERE and
        // SUBSCRIBE BY, SCRIPTED_UPLOAD adds the USING procedure list, and DOWNLOAD_ONLY adds
        // nothing more. The other fields are ignored for that type.
        switch (_publication.getSyncType()) {
        case LOGSCAN:
            // [ WHERE <WHERE clause> ]
            if (_whereClause != null && !_whereClause.isEmpty()) {
                sql.append(" WHERE ");
                sql.append(_whereClause);
            }

            // [SUBSCRIBE BY <subscribe-by clause> ]
            if (_subscribeByRestriction != null && !_subscribeByRestriction.isEmpty()) {
                sql.append(" SUBSCRIBE BY ");
                sql.append(_subscribeByRestriction);
            }
            break;
        case SCRIPTED_UPLOAD:
            // [ USING ( <insert-procedure> [, <update-procedure> [, <delete-procedure> ] ] ) ]
            addedSomething = _appendScriptedUploadClause(sql, addedSomething, resolveColumnNames,
                                                         _insertProcedureOwner, _insertProcedureName, "INSERT");
            addedSomething = _appendScriptedUploadClause(sql, addedSomething, resolveColumnNames,
                                                         _updateProcedureOwner, _updateProcedureName, "UPDATE");
            addedSomething = _appendScriptedUploadClause(sql, addedSomething, resolveColumnNames,
                                                         _deleteProcedureOwner, _deleteProcedureName, "DELETE");
            // addedSomething threads through the three calls: the first procedure written opens "
            // USING (", later ones add a comma, and the parenthesis is closed only if at least one
            // was written. Example with only update and delete set and resolveColumnNames true: "
            // USING ( PROCEDURE <owner>.<name> FOR UPLOAD UPDATE, PROCEDURE <owner>.<name> FOR
            // UPLOAD DELETE )".
            if (addedSomething) {
                //--- Close the parenthesis
                sql.append((resolveColumnNames)? " )": "\n\t)");
            }
            break;
        case DOWNLOAD_ONLY:
            break;
        default:
            // Any sync type other than the three above stops with an error instead of producing a
            // partial statement.
            throw new AssertionError("Unexpected sync type: " + _publication.getSyncType());
        }
        return sql.toString();
    }
    protected boolean _appendScriptedUploadClause(StringBuilder sql, boolean addedSomething, boolean resolveColumnNames, String owner, String name, String operation) {
        // A procedure counts only when both its owner and name are non-empty; otherwise nothing is
        // appended and the flag passed in is returned unchanged.
        if ((owner != null) && !owner.isEmpty() && (name != null) && !name.isEmpty()) {
            // No comma separator before the opening parenthesis
            sql.append((!addedSomething)? " USING (": ",");

            //--- Separate the procedure clause
            sql.append((resolveColumnNames)? " ": "\n\t\t");

            // PROCEDURE <procedure-owner>.<procedure-name> FOR UPLOAD {INSERT | UPDATE | DELETE}
            sql.append("PROCEDURE ");
            sql.append(_database.quoteIdentifier(owner));
            sql.append('.');
            sql.append(_database.quoteIdentifier(name));
            sql.append(" FOR UPLOAD ");
            sql.append(operation);
            return true;
        }
        return addedSomething;
    }

    //--- attribute load utils
    protected void _loadColumnNames() throws SAException {
        // Builds SQL_SELECT_COLUMN_NAMES by putting the four values, each passed through
        // prepareString, into its quoted placeholders in order; rows come back one per article
        // column in column_id order.
        SAQuery query = _database.createQuery();
        String sql;
        String columnName;

        //--- Initialize
        _columnNames = new ArrayList<String>();

        //--- Load from server
        sql = MessageText.format(SQL_SELECT_COLUMN_NAMES,
                                 new Object[] {
                                     _database.prepareString(_publication.getOwner()),
                                     _database.prepareString(_publication.getName()),
                                     _database.prepareString(_tableOwner),
                                     _database.prepareString(_tableName)
                                 });

        // The list was replaced before the query, so a failure leaves it empty or partial with the
        // loaded flag still false, and the next getColumnNames() tries again.
        try {
            query.open(sql);
            while (query.next()) {
                columnName = query.getString(1);
                _columnNames.add(columnName);
            }
        } catch (SAException e) {
            // other exception subtypes are not handled
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("ARTICLE_ERRM_LOAD_COLUMN_SET_FAILED"), new Object[] {getDisplayName()}));
            throw e;
        } finally {
            query.close();
        }

        //--- Update the object state
        _areColumnNamesLoaded = true;

        //--- Update the cached columns
        _columnNamesCache = _duplicateColumnNames(_columnNames);
    }

    //--- statement-execution utils
    protected void _executeAddArticle() throws SAException {
        try {
            _database.execute(_getAddArticleStatement());
        } catch (SAException e) {
            // other exception subtypes are not handled
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("ARTICLE_ERRM_CREATE_FAILED"), new Object[] {getDisplayName()}));
            throw e;
        }
    }
    protected String _getAddArticleStatement() throws SAException {
        StringBuilder sql = new StringBuilder(128);

        // ALTER PUBLICATION <publication> ADD TABLE <article> ...........................
        sql.append("ALTER PUBLICATION ");
        sql.append(_database.quoteIdentifier(_publication.getOwner()));
        sql.append('.');
        sql.append(_database.quoteIdentifier(_publication.getName()));
        sql.append(" ADD TABLE ");
        sql.append(_getArticleSQL(false));
        return sql.toString();
    }

    protected boolean _executeAlterArticle() throws SAException {
        // All nine working/cache pairs are compared with SQLAnyUtils.equals; any one difference,
        // including a list set through setColumnNames, triggers the ALTER, and if all are equal
        // the method returns false without building a statement.
        if (SQLAnyUtils.equals(_columnNames,                _columnNamesCache) &&
            SQLAnyUtils.equals(_whereClause,                _whereClauseCache) &&
            SQLAnyUtils.equals(_subscribeByRestriction,     _subscribeByRestrictionCache) &&
            SQLAnyUtils.equals(_insertProcedureName,        _insertProcedureNameCache) &&
            SQLAnyUtils.equals(_insertProcedureOwner,       _insertProcedureOwnerCache) &&
            SQLAnyUtils.equals(_updateProcedureName,        _updateProcedureNameCache) &&
            SQLAnyUtils.equals(_updateProcedureOwner,       _updateProcedureOwnerCache) &&
            SQLAnyUtils.equals(_deleteProcedureName,        _deleteProcedureNameCache) &&
            SQLAnyUtils.equals(_deleteProcedureOwner,       _deleteProcedureOwnerCache)
           ) {
            return false;
        }

        // The column list, WHERE clause, SUBSCRIBE BY restriction and upload-procedure fields
        // are compared; when none changed, nothing is sent to the server.
        StringBuilder sql = new StringBuilder(128);

        // ALTER PUBLICATION <publication> ALTER TABLE <article> .........................
        sql.append("ALTER PUBLICATION ");
        sql.append(_database.quoteIdentifier(_publication.getOwner()));
        sql.append('.');
        sql.append(_database.quoteIdentifier(_publication.getName()));
        sql.append(" ALTER TABLE ");
        // Passing true uses the edited _columnNames directly, whereas getColumnNames() on a loaded
        // article with unfetched columns would first replace them with the server's list.
        sql.append(_getArticleSQL(true));

        try {
            _database.execute(sql.toString());
        } catch (SAException e) {
            // other exception subtypes are not handled
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("ARTICLE_ERRM_MODIFY_FAILED"), new Object[] {getDisplayName()}));
            throw e;
        }

        //--- Update the cached properties
        _whereClauseCache = _whereClause;
        // The caches move only after the server accepts the statement, so after a failed ALTER,
        // modify() can be called again or revert() can restore the last saved values.
        _subscribeByRestrictionCache = _subscribeByRestriction;
        _insertProcedureNameCache = _insertProcedureName;
        _insertProcedureOwnerCache = _insertProcedureOwner;
        _updateProcedureNameCache = _updateProcedureName;
        _updateProcedureOwnerCache = _updateProcedureOwner;
        _deleteProcedureNameCache = _deleteProcedureName;
        _deleteProcedureOwnerCache = _deleteProcedureOwner;
        _columnNamesCache = _duplicateColumnNames(_columnNames);
        return true;
    }

    /**
     * The drop names only the publication and the table; the column list and the clauses play no
     * part in it.
     */
    protected void _executeDropArticle() throws SAException {
        StringBuilder sql = new StringBuilder(128);

        // ALTER PUBLICATION <publication> DROP TABLE <article> ..........................
        sql.append("ALTER PUBLICATION ");
        sql.append(_database.quoteIdentifier(_publication.getOwner()));
        sql.append('.');
        sql.append(_database.quoteIdentifier(_publication.getName()));
        sql.append(" DROP TABLE ");
        sql.append(_database.quoteIdentifier(_tableOwner));
        sql.append('.');
        sql.append(_database.quoteIdentifier(_tableName));

        try {
            _database.execute(sql.toString());
        } catch (SAException e) {
            // other exception subtypes are not handled
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("ARTICLE_ERRM_DELETE_FAILED"), new Object[] {getDisplayName()}));
            throw e;
        }
    }
}
