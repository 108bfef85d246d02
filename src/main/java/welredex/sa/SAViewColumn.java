/*
 * Represents one column of a view, loaded from the catalog through the column-set query and
 * matched by view owner, view name and column name. The only thing that can be edited is the
 * comment: modify issues a COMMENT ON COLUMN statement, but only when the comment differs from
 * _commentCache, and then reloads. revert puts back the cached comment. Reloading tells the view's
 * column set whether the column was added, changed or removed. create and delete always throw,
 * because columns are defined by the view's source.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;

import javax.swing.Icon;

public class SAViewColumn extends SAObject<SAViewColumn> {

    protected SAView _view;
    protected long _columnId;
    protected BigDecimal _objectId;
    protected String _name;
    protected SABuiltinType _builtinType;
    protected long _width;
    protected short _scale;
    /**
     * Null when the base type does not support optional character length semantics. Otherwise it
     * tells whether the scale marks them.
     */
    protected Boolean _isUsingOptionalCharacterLengthSemantics;
    protected Integer _srsId;
    protected String _srsName;
    protected String _domainName;
    protected boolean _isNullAllowed;
    protected String _comment;
    /**
     * Comment as last loaded or last saved. modify compares against it and revert restores from
     * it.
     */
    protected String _commentCache;

    public SAViewColumn(SADatabase database, SAView view) {
        super(database);
        _view = view;
    }

    @Override
    public void destroy() {
        if (_isDestroyed) {
            return;
        }

        _view = null;
        _objectId = null;
        _name = null;
        _builtinType = null;
        _isUsingOptionalCharacterLengthSemantics = null;
        _srsId = null;
        _srsName = null;
        _domainName = null;
        _comment = null;
        _commentCache = null;

        super.destroy();
    }

    public SAView getView() {
        return _view;
    }

    /**
     * Id and object id exist only after a load, so an unloaded column throws instead of returning
     * 0 or null.
     */
    public long getColumnId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new view column's column id");
        }

        return _columnId;
    }

    public BigDecimal getObjectId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new view column's object id");
        }

        return _objectId;
    }

    public String getName() {
        return _name;
    }

    /**
     * A column typed by a domain shows the domain name. Otherwise the type text is built from the
     * base type, width, scale, length semantics and SRID.
     */
    public String getDisplayDataType() {
        return isDomain() ? _domainName : _database.getBuiltinTypes().getDisplayString(_builtinType, _width, _scale,
            _isUsingOptionalCharacterLengthSemantics, _srsId);
    }

    public SABuiltinType getBuiltinType() {
        return _builtinType;
    }

    public long getWidth() {
        return _width;
    }

    public short getScale() {
        return _scale;
    }

    public Boolean isUsingOptionalCharacterLengthSemantics() {
        return _isUsingOptionalCharacterLengthSemantics;
    }

    public Integer getSRSId() {
        return _srsId;
    }

    public void setSRSId(Integer srsId) {
        _srsId = srsId;
    }

    public String getSRSName() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new view column's SRS name");
        }

        return _srsName;
    }

    /**
     * A null or empty domain name both count as no domain.
     */
    public boolean isDomain() {
        return _domainName != null && !_domainName.isEmpty();
    }

    public String getDomainName() {
        return _domainName;
    }

    public boolean isNullAllowed() {
        return _isNullAllowed;
    }

    public String getComment() {
        return _comment;
    }

    public void setComment(String comment) {
        _comment = comment;
    }

    @Override
    public void load(boolean unloadFirst) throws SAException {
        // Captured before any unload so that the notification below can tell a reload from a first
        // load.
        boolean wasLoaded = _isLoaded;
        SAQuery query = _database.createQuery();
        SAViewColumnSet columnSet = _view.getColumnSet();

        if (unloadFirst && wasLoaded) {
            unload();
        }

        try {
            // The query is keyed by _name, so _name must be set before loading.
            query.open(SAViewColumnSet.getQuerySQL(_database, _view.getName(), _view.getOwner(), _name));

            if (query.next()) {
                load(query);
            } else {
                // No row means the column no longer exists in the view.
                _isLoaded = false;
            }
        } catch (SAException excp) {
            excp.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("VIEWCOL_ERRM_LOAD_FAILED"),
                new Object[] { getDisplayName() }));
            throw excp;
        } finally {
            query.close();
        }

        // A loaded column is reported to the set as changed or added. A column that has
        // disappeared is reported as removed, but only if it had been loaded before, and then the
        // method throws so the caller learns it was deleted.
        if (_isLoaded) {
            if (wasLoaded) {
                columnSet.objectChanged(this);
            } else {
                columnSet.objectAdded(this);
            }
        } else {
            if (wasLoaded) {
                columnSet.objectRemoved(this);
            }

            throw new SAException(MessageText.format(SAUtils.getLocalizedString("VIEWCOL_ERRM_WAS_DELETED"),
                new Object[] { getDisplayName() }));
        }
    }

    @Override
    public void load(SAQuery query) throws SAException {
        String baseTypeName;

        // Reads by position, so these indexes must follow the select-list order of the column-set
        // query: 1 id, 2 object id, 3 name, 4 base type name, and so on up to 11, the comment.
        _columnId = query.getLong(1);
        _objectId = query.getBigDecimal(2);
        _name = query.getString(3);
        baseTypeName = query.getString(4);
        _width = query.getLong(5);
        _scale = query.getShort(6);
        _srsId = query.getIntegerObject(7);
        _srsName = query.getString(8);
        _domainName = query.getString(9);
        _isNullAllowed = query.isYes(10);
        _comment = query.getString(11);
        _builtinType = SABuiltinType.decode(baseTypeName);

        assert _builtinType != null : "Can't decode base type name: \"" + baseTypeName + '"';

        if (_database.getBuiltinTypes().supportsOptionalCharacterLengthSemantics(_builtinType)) {
            // For these types a scale of 1 marks optional character length semantics
            _isUsingOptionalCharacterLengthSemantics = (_scale == 1);
        } else {
            _isUsingOptionalCharacterLengthSemantics = null;
        }

        _isLoaded = true;
        // Refreshes the cache so that revert after a load goes back to the stored comment.
        _commentCache = _comment;
    }

    @Override
    public void unload() throws SAException {
        _isLoaded = false;
    }

    @Override
    public void create() throws SAException {
        throw new UnsupportedOperationException("Can't create a view column (use SAView.setSource() instead)");
    }

    @Override
    public boolean modify() throws SAException {
        // Returns false without touching the database when the comment has not changed. After a
        // successful statement, load(false) refreshes the fields and notifies the column set.
        if (!_executeSetComment(true)) {
            return false;
        }

        load(false);
        return true;
    }

    @Override
    public void revert() {
        _comment = _commentCache;
    }

    @Override
    public void delete() throws SAException {
        throw new UnsupportedOperationException("Can't delete a view column (use SAView.setSource() instead)");
    }

    @Override
    public SAViewColumn duplicate() throws SAException {
        // The copy has no database or view and keeps only its name, comment, key and a script
        // captured now from this column.
        SAViewColumn column = new SAViewColumn(null, null);

        column.setDatabaseKey(_databaseKey);
        column._name = _name;
        column.setComment(_comment);
        column._script = getScript();

        return column;
    }

    @Override
    public Icon getIcon(boolean selected) {
        return SAUtils.getIcon("column", selected);
    }

    @Override
    public String getDisplayName() {
        return _name;
    }

    public String getDisplayType() {
        return SAUtils.getLocalizedString("VIEWCOL_TYPE_VIEWCOL");
    }

    @Override
    public Object getKey() {
        return _columnId;
    }

    @Override
    public String getKeyString() {
        return SAUtils.buildKeyString(_name);
    }

    @Override
    public String getScript() throws SAException {
        // The script is rebuilt only when the column is loaded or has a database. Otherwise the
        // stored _script is returned, which is how a copy made by duplicate keeps its script.
        if (_isLoaded || _database != null) {
            _script = SQLAnyUtils.buildScript(new String[] { _getSetCommentStatement(false) });
        }

        return _script;
    }

    protected boolean _executeSetComment(boolean onlyIfChanged) throws SAException {
        String statement = _getSetCommentStatement(onlyIfChanged);

        if (statement == null) {
            return false;
        }

        try {
            _database.execute(statement);
        } catch (SAException excp) {
            excp.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("VIEWCOL_ERRM_SET_COMMENT_FAILED"),
                new Object[] { getDisplayName() }));
            throw excp;
        }

        // Updated only after the statement succeeds, so after a failure revert still goes back to
        // the last saved comment.
        _commentCache = _comment;
        return true;
    }

    protected String _getSetCommentStatement(boolean onlyIfChanged) {
        // && binds tighter than ||. For a script (onlyIfChanged false) an empty or null comment
        // gives no statement. For modify (onlyIfChanged true) an unchanged comment gives none.
        if (!onlyIfChanged && (_comment == null || _comment.isEmpty())
            || onlyIfChanged && SQLAnyUtils.equals(_comment, _commentCache)) {
            return null;
        }

        StringBuilder builder = new StringBuilder(128);

        builder.append("COMMENT ON COLUMN ");
        builder.append(_database.quoteIdentifier(_view.getOwner()));
        builder.append('.');
        builder.append(_database.quoteIdentifier(_view.getName()));
        builder.append('.');
        builder.append(_database.quoteIdentifier(_name));
        builder.append(" IS ");

        // Clearing the comment still produces a statement. For example, cache "old" and comment ""
        // give COMMENT ON COLUMN owner.view.col IS NULL, which removes the comment.
        if (_comment != null && !_comment.isEmpty()) {
            builder.append(_database.quoteString(_comment));
        } else {
            builder.append("NULL");
        }

        return builder.toString();
    }

}
