/*
 * Models one full-text index of a SQL Anywhere table or materialized view, both as a new index
 * being defined and as an existing one read from the catalog. A new instance collects names,
 * columns, dbspace, configuration, refresh settings and comment through setters, and create()
 * turns them into CREATE TEXT INDEX and COMMENT statements. After that, load reads one catalog row
 * into the fields and tells the database's text index set whether the index was added, changed or
 * removed. modify() compares the editable fields with the *Cache snapshots taken at load or at the
 * last successful ALTER and issues only the statements that differ. revert() copies those
 * snapshots back. The _isLoaded flag decides which setters and getters are allowed: identity
 * setters fail once loaded, and catalog-only getters fail before.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

/**
 * The inherited _isLoaded flag splits every instance into two states. Before load it is a new
 * index whose settings are still open. After load it is an existing index whose object, dbspace,
 * configuration and columns are fixed.
 */
public class SATextIndex extends SAObject<SATextIndex> {

    /**
     * Calling this empty static method makes the JVM initialize the class, which runs the static
     * block that fills REFRESH_TYPE_MAP before any refresh code is decoded.
     */
    public static void forceLoad() {}

    public static enum IndexedObjectType {
	
		BASE(SAUtils.getLocalizedString("TABLE_TYPE_TABLE"), "Table"),
		MATVIEW(SAUtils.getLocalizedString("VIEW_TYPE_MATVIEW"), "MaterializedView");
		
		protected String _localizedName;
		protected String _exprString;
		
		/**
		 * Maps the catalog table_type code: 1 gives BASE and 2 gives MATVIEW. Any other value
		 * throws an AssertionError whether or not assertions are enabled.
		 */
		public static IndexedObjectType decode(short tableType) {
			switch (tableType) {
			case 1:  return BASE;
			case 2:	 return MATVIEW; 
			}
			throw new AssertionError("Unexpected SYS.ISYSTAB.table_type: " + tableType);
		}
				
		IndexedObjectType(String localizedName, String exprString) {
	    	_localizedName = localizedName;
	    	_exprString = exprString;
	    }

		public String getLocalizedName() {
			return _localizedName;
		}
		
		public String getExprString() {
			return _exprString;
		}
	}
	
	/**
	 * Maps each catalog refresh_type code (1, 2, 3) to its RefreshType; it is filled once by the
	 * static block below and read by RefreshType._decode.
	 */
	protected static final Map<Short, RefreshType> REFRESH_TYPE_MAP = new HashMap<Short, RefreshType>();
	
	static {
		for (RefreshType refreshType : RefreshType.values()) {
			REFRESH_TYPE_MAP.put(refreshType._refreshType, refreshType);
		}
	}
	
	public static enum RefreshType {
		/**
		 * The short code is the catalog value used to key REFRESH_TYPE_MAP. The boolean says
		 * whether an EVERY interval may follow the keywords, which is true only for AUTO.
		 */
		MANUAL(SAUtils.getLocalizedString("TXTINDEX_REFRESH_TYPE_MANUAL"), "Manual", "MANUAL REFRESH", false, (short)1),
		AUTO(SAUtils.getLocalizedString("TXTINDEX_REFRESH_TYPE_AUTO"), "Automatic", "AUTO REFRESH", true, (short)2),
		IMMEDIATE(SAUtils.getLocalizedString("TXTINDEX_REFRESH_TYPE_IMMEDIATE"), "Immediate", "IMMEDIATE REFRESH", false, (short)3);
		
		protected String _localizedName;
		protected String _exprString;
		protected String _sqlKeywords;
		protected boolean _isIntervalApplicable;
		protected short _refreshType;
		
		/**
		 * Looks the code up in the shared map. The check is an assert, so with assertions disabled
		 * an unknown code comes back as null.
		 */
		protected static RefreshType _decode(short refreshTypeCode) {
			final RefreshType refreshType = REFRESH_TYPE_MAP.get(refreshTypeCode);
			assert null != refreshType: "Unexpected SYS.ISYSTEXTIDX.refresh_type: " + refreshTypeCode;
		    return refreshType;
		}
		
		RefreshType(String localizedName, String exprString, String sqlKeywords, boolean isIntervalApplicable, short refreshType) {
	    	_localizedName = localizedName;
	    	_exprString = exprString;
	    	_sqlKeywords = sqlKeywords;
	    	_isIntervalApplicable = isIntervalApplicable;
	    	_refreshType = refreshType;
	    }
		
		public String getLocalizedName() {
			return _localizedName;
		}
		
		public String getExprString() {
			return _exprString;
		}
		
		/**
		 * Builds the refresh clause used by both CREATE and ALTER. It emits the bare keywords for
		 * MANUAL and IMMEDIATE, when either argument is null, or when the interval equals the 1
		 * HOURS default. For example, AUTO with 30 MINUTES gives "AUTO REFRESH EVERY 30 MINUTES",
		 * while AUTO with 1 HOURS gives just "AUTO REFRESH".
		 */
		protected String _getSQL(Long refreshInterval, RefreshIntervalUnits refreshIntervalUnits) {
			return (!_isIntervalApplicable || null == refreshInterval || null == refreshIntervalUnits || (refreshInterval.equals(DEFAULT_REFRESH_INTERVAL) && refreshIntervalUnits == DEFAULT_REFRESH_INTERVAL_UNITS)) ? 
					_sqlKeywords: _sqlKeywords + " EVERY " + refreshInterval + ' ' + refreshIntervalUnits._sqlKeyword;
		}
	}
	
	/**
	 * _displayString is a message pattern that getDisplayRefreshInterval formats with the interval
	 * value, and _sqlKeyword is appended after EVERY.
	 */
	public static enum RefreshIntervalUnits {
		HOURS(SAUtils.getLocalizedString("TXTINDEX_REFRESH_INTERVAL_UNITS_HOURS"), SAUtils.getLocalizedString("TXTINDEX_REFRESH_INTERVAL_VALUE_HOURS"), "HOURS"),
		MINUTES(SAUtils.getLocalizedString("TXTINDEX_REFRESH_INTERVAL_UNITS_MINUTES"), SAUtils.getLocalizedString("TXTINDEX_REFRESH_INTERVAL_VALUE_MINUTES"), "MINUTES");
		
		protected String _localizedName;
		protected String _displayString;
		protected String _sqlKeyword;
		
		RefreshIntervalUnits(String localizedName, String displayString, String sqlKeyword) {
	    	_localizedName = localizedName;
	    	_displayString = displayString;
	    	_sqlKeyword = sqlKeyword;
	    }
		
		public String getLocalizedName() {
			return _localizedName;
		}
	}
	
	/**
	 * Each constant's keywords follow WITH in the REFRESH TEXT INDEX statement built by
	 * _executeRefreshTextIndex.
	 */
	public static enum RefreshMode {
		READ_UNCOMMITTED(SAUtils.getLocalizedString("REFRESH_MODE_READ_UNCOMMITTED"), "ISOLATION LEVEL READ UNCOMMITTED"),
		READ_COMMITTED(SAUtils.getLocalizedString("REFRESH_MODE_READ_COMMITTED"), "ISOLATION LEVEL READ COMMITTED"),
		REPEATABLE_READ(SAUtils.getLocalizedString("REFRESH_MODE_REPEATABLE_READ"), "ISOLATION LEVEL REPEATABLE READ"),
		SERIALIZABLE(SAUtils.getLocalizedString("REFRESH_MODE_SERIALIZABLE"), "ISOLATION LEVEL SERIALIZABLE"),
		SNAPSHOT(SAUtils.getLocalizedString("REFRESH_MODE_SNAPSHOT"), "ISOLATION LEVEL SNAPSHOT"),
		SHARE_MODE(SAUtils.getLocalizedString("REFRESH_MODE_SHARE_MODE"), "SHARE MODE"),
		EXCLUSIVE_MODE(SAUtils.getLocalizedString("REFRESH_MODE_EXCLUSIVE_MODE"), "EXCLUSIVE MODE");
		
		protected String _localizedName;
		protected String _sqlKeywords;
		
		/**
		 * Chooses SNAPSHOT when the database option allows snapshot isolation, and SHARE_MODE
		 * otherwise.
		 */
		public static RefreshMode getDefaultRefreshMode(SADatabase database) throws SAException {
			return SADatabaseOption.getAllowSnapshotIsolation(database) ?  RefreshMode.SNAPSHOT : RefreshMode.SHARE_MODE;
		}
		
		RefreshMode(String localizedName, String sqlKeywords) {
	    	_localizedName = localizedName;
	    	_sqlKeywords = sqlKeywords;
	    }
		
		public String getLocalizedName() {
			return _localizedName;
		}
	}
    
	/**
	 * Holding any one of these system privileges is enough for the statistics columns to be shown.
	 */
	public static final Set<SASystemPrivilege> STATISTICS_SYSTEM_PRIVILEGES = EnumSet.of(
			SASystemPrivilege.MANAGE_ANY_STATISTICS,
			SASystemPrivilege.CREATE_ANY_INDEX,
			SASystemPrivilege.CREATE_ANY_OBJECT,
			SASystemPrivilege.ALTER_ANY_INDEX,
			SASystemPrivilege.ALTER_ANY_OBJECT,
			SASystemPrivilege.DROP_ANY_INDEX,
			SASystemPrivilege.DROP_ANY_OBJECT);
	
	/**
	 * Backs every getDisplay* statistics getter. If the privilege check itself fails, it still
	 * returns true, so the display falls through to the stored value.
	 */
	public static boolean isStatisticsInfoAvailable(SADatabase database) {
		try {
			return database.areAnyExercisable(STATISTICS_SYSTEM_PRIVILEGES);
		} catch (SAException e) {			
			// For any error, return 'true' (display the info; if not authorized, it'll display '(permission
			// denied)')
			return true;
		}
	}

    /**
     * Together with DEFAULT_REFRESH_INTERVAL_UNITS this forms the interval that
     * RefreshType._getSQL leaves out of the SQL, because it is written as plain AUTO REFRESH.
     */
    public static final long DEFAULT_REFRESH_INTERVAL = 1;
	public static final RefreshIntervalUnits DEFAULT_REFRESH_INTERVAL_UNITS = RefreshIntervalUnits.HOURS;

	protected static final String VOCABULARY_FUNCTION_OWNER = "dbo";
	/**
	 * Two table functions exist: getVocabularySelectStatement picks the _NCHAR one when the text
	 * configuration is NCHAR and the plain one otherwise.
	 */
	protected static final String VOCABULARY_FUNCTION_NAME_CHAR = "sa_text_index_vocab";
	protected static final String VOCABULARY_FUNCTION_NAME_NCHAR = "sa_text_index_vocab_nchar";
    
    /**
     * These identifier fields are filled only by load(SAQuery), and their getters refuse to answer
     * before the index is loaded.
     */
    protected long _indexId;
    protected long _tableId;
    protected long _ownerId;
    protected BigDecimal _objectId;

    protected String _indexName;
    protected String _objectName;
    protected String _objectOwner;
    
    protected IndexedObjectType _objectType;
    
    /**
     * Column list text read from the catalog for display. The columns used to build SQL come from
     * getColumns instead.
     */
    protected String _displayColumnList;
    
    protected short _dbspaceId;
    protected String _dbspace;
    
    protected BigDecimal _textConfigurationId;
    protected String _textConfigurationName;
    protected String _textConfigurationOwner;
    protected boolean _isTextConfigurationNchar;
    
    protected boolean _isInitialized;
    
    /**
     * _refreshInterval is counted in _refreshIntervalUnits, not always in minutes. Both are null
     * unless the refresh type is AUTO after a load.
     */
    protected RefreshType _refreshType;
    protected Long _refreshInterval;
    protected RefreshIntervalUnits _refreshIntervalUnits;
    protected Timestamp _lastRefreshTime;
    /**
     * The statistics are null when the index is not initialized. Pending and deleted lengths are
     * also null for IMMEDIATE indexes.
     */
    protected BigDecimal _docCount;
    protected BigDecimal _docLength;
    protected BigDecimal _pendingLength;
    protected BigDecimal _deletedLength;

    protected String _comment;
    
    /**
     * _columnSet is created lazily for a loaded index. _columnsForCreate holds the caller's list
     * for a new index and is the only column source before load.
     */
    protected SATextIndexColumnSet _columnSet;
    protected List<SATextIndexColumn> _columnsForCreate;

    /**
     * The last values known to be in the database, set by load and by each successful ALTER or
     * COMMENT. modify() diffs against them and revert() restores them.
     */
    protected String _indexNameCache;
    protected RefreshType _refreshTypeCache;
    protected Long _refreshIntervalCache;
    protected RefreshIntervalUnits _refreshIntervalUnitsCache;
    protected String _commentCache;

	/**
	 * Example: index idx on table T owned by U gives a single name combining all three parts,
	 * built by SQLAnyUtils.
	 */
	public static String getDisplayName(String indexName, String objectName, String objectOwner) {
		return SQLAnyUtils.buildNameWithNameWithOwner(indexName, objectName, objectOwner);
	}
	
    public SATextIndex(SADatabase database) {
        super(database);
    }
    
    
    /**
     * The _isDestroyed guard makes a second call a no-op. The column objects owned by this index
     * are destroyed before the references are dropped and super.destroy() runs.
     */
    public void destroy() {
		if (_isDestroyed) {
			return;
		}
		_objectId = null;
		_indexName = null;
		_objectName = null;
		_objectOwner = null;
		_objectType = null;
		_displayColumnList = null;
		_dbspace = null;
		_textConfigurationId = null;
		_textConfigurationName = null;
		_textConfigurationOwner = null;
		_refreshType = null;
		_refreshInterval = null;
		_refreshIntervalUnits = null;
		_lastRefreshTime = null;
		_docCount = null;
		_docLength = null;
		_pendingLength = null;
		_deletedLength = null;
		_comment = null;
		if(_columnSet != null) {
			_columnSet.destroy();
		}
		_columnSet = null;
		if(_columnsForCreate != null) {
			for(SATextIndexColumn column : _columnsForCreate) {
				column.destroy();
			}
		}
		_columnsForCreate = null;
		_indexNameCache = null;
		_refreshTypeCache = null;
		_refreshIntervalCache = null;
		_refreshIntervalUnitsCache = null;
		_commentCache = null;
		super.destroy();
	}
    
    /**
     * Only allowed before load. The new database is pushed to the pending create-time columns too,
     * so they quote and resolve names against the same connection.
     */
    public void setDatabase(SADatabase database) {	
    	if (_isLoaded) {
			throw new UnsupportedOperationException("Can't modify an existing text index's database");
		}
		super.setDatabase(database);
		if (null != _columnsForCreate) {
			for (SATextIndexColumn column: _columnsForCreate) {
				column.setDatabase(database);
			}
		}
	}
    
    public long getIndexId() {
    	if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's index id");
		}    	
    	return _indexId;    	
    }

    public long getTableId() {
    	if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's table id");
		}
    	return _tableId;
    }
    
    public long getOwnerId() {
    	if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's table's owner id");
		}
    	return _ownerId;
    }
    
    public BigDecimal getObjectId() {
    	if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's object id");
		}    	
    	return _objectId;    	
    }

    /**
     * The index name stays settable after load because a changed name is how modify() detects a
     * rename against _indexNameCache.
     */
    public String getIndexName() {
        return _indexName;
    }

    public void setIndexName(String indexName) {
        _indexName = indexName;
    }    
    
    public String getObjectName() {
        return _objectName;
    }
    
    public void setObjectName(String objectName) {
    	if (_isLoaded) {
			throw new UnsupportedOperationException("Can't modify an existing text index's indexed object name");
		}
        _objectName = objectName;
    }

    public String getObjectOwner() {
        return _objectOwner;
    }

    public void setObjectOwner(String objectOwner) {
       	if (_isLoaded) {
			throw new UnsupportedOperationException("Can't modify an existing text index's indexed object owner");
		}
        _objectOwner = objectOwner;
    }
    
    public IndexedObjectType getObjectType() {
       	if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's object type");
		}  
    	return _objectType;
    }

    public String getDisplayColumnList() {
    	if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's display column list");
		}
    	return _displayColumnList;
    }
	
	public short getDbspaceId() {
		if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's dbspace id");
		}
		
		return _dbspaceId;
	}

    public String getDbspace() {
        return _dbspace;
    }

    public void setDbspace(String dbspaceName) {
    	if (_isLoaded) {
			throw new UnsupportedOperationException("Can't modify an existing text index's dbspace");
		}
        _dbspace = dbspaceName;
    }
    
    public BigDecimal getTextConfigurationId() {
    	if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's text configuration object id");
		}    	
    	return _textConfigurationId;    	    	
    }

    public String getTextConfigurationName() {
        return _textConfigurationName;
    }		
    
    public void setTextConfigurationName(String textConfigurationName) {
    	if (_isLoaded) {
			throw new UnsupportedOperationException("Can't modify an existing text index's text configuration object");
		}    	
        _textConfigurationName = textConfigurationName;
    }		

	public String getTextConfigurationOwner() {
		return _textConfigurationOwner;
	}
    
	public void setTextConfigurationOwner(String textConfigurationOwner) {
    	if (_isLoaded) {
			throw new UnsupportedOperationException("Can't modify an existing text index's text configuration object");
		}    	
		_textConfigurationOwner = textConfigurationOwner;
	}

	public boolean isTextConfigurationNchar() {
		if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's text configuration object's collation type");
		}
		return _isTextConfigurationNchar;
	}
	    
    /**
     * Gates the statistics. When the catalog says the index is not initialized, load nulls the
     * document counts and lengths.
     */
    public boolean isInitialized() {
       	
    	return _isInitialized;
    }
    
    /**
     * Shows a localized yes or no when statistics are available, and a localized permission-denied
     * text otherwise.
     */
    public String getDisplayIsInitialized() {
    	return isStatisticsInfoAvailable(_database) ? SAUtils.getLocalizedYesNoString(_isInitialized) : SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");
    }
    
    public RefreshType getRefreshType() {
	   	return _refreshType;
    }
    
    public void setRefreshType(RefreshType refreshType) {
    	_refreshType = refreshType;
    }
    
    /**
     * Formats the units' display pattern with the interval as text. It returns null for MANUAL and
     * IMMEDIATE indexes, whose interval fields are null.
     */
    public String getDisplayRefreshInterval() {
     	return null != _refreshInterval && null != _refreshIntervalUnits ? 
     			MessageText.format(_refreshIntervalUnits._displayString, new Object[] { String.valueOf(_refreshInterval) }) : null;
    }
   
    /**
     * Converts back to minutes, the unit the catalog stores. For example, 2 HOURS returns 120 and
     * 45 MINUTES returns 45. It returns null when no interval is set.
     */
    public Long getNormalizedRefreshInterval() {
    	if(null == _refreshInterval || null == _refreshIntervalUnits) {
    		return null;
    	}
    	switch (_refreshIntervalUnits) {
		case HOURS: return 60 * _refreshInterval;
		case MINUTES: return _refreshInterval;
		default: throw new AssertionError("Unexpected refresh interval: " + _refreshInterval);
		}
    }
    
    public Long getRefreshInterval() { 
    	return _refreshInterval;
    }

    public RefreshIntervalUnits getRefreshIntervalUnits() {
    	return _refreshIntervalUnits;
    }
    
    /**
     * The value and unit are set as a pair because _getSQL and _executeSetRefresh only make sense
     * with both. A null in either makes the refresh clause fall back to the bare keywords.
     */
    public void setRefreshInterval(Long refreshInterval, RefreshIntervalUnits refreshIntervalUnits) {
    	_refreshInterval = refreshInterval;
    	_refreshIntervalUnits = refreshIntervalUnits;
    }
    
    public Timestamp getLastRefreshTime() {
       	if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's last refresh time");
		}
    	
    	return _lastRefreshTime;
    }
    
    /**
     * Shows the formatted timestamp (short or long form) when statistics are available, and the
     * permission-denied text otherwise.
     */
    public String getDisplayLastRefreshTime(boolean isShort) {
    	return isStatisticsInfoAvailable(_database) ? SQLAnyUtils.getDisplayTimestamp(_lastRefreshTime, isShort) : SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");
    }

    public BigDecimal getDocCount() {
    	if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's doc count");
		}
       	
    	return _docCount;
    }
    
	/**
	 * The formatted count can still be built from a null _docCount when the index is not
	 * initialized.
	 */
	public String getDisplayDocCount() {
		return isStatisticsInfoAvailable(_database) ? SQLAnyUtils.formatBigDecimal(_docCount) : SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");
	}

	public BigDecimal getDocLength() {
    	if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's doc length");
		}
       	
    	return _docLength;
    }
	
	public String getDisplayDocLength() {
		return isStatisticsInfoAvailable(_database) ? SQLAnyUtils.formatBigDecimal(_docLength) : SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");
	}
    
    public BigDecimal getPendingLength() {
    	if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's pending length");
		}
       	
    	return _pendingLength;
    }
    
	public String getDisplayPendingLength() {
		return isStatisticsInfoAvailable(_database) ? SQLAnyUtils.formatBigDecimal(_pendingLength) : SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");
	}
    
	public BigDecimal getDeletedLength() {
		if (!_isLoaded){
			throw new UnsupportedOperationException("Can't obtain a new text index's de;eted length");
		}
		return _deletedLength;
	}
	
	public String getDisplayDeletedLength() {
		return isStatisticsInfoAvailable(_database) ? SQLAnyUtils.formatBigDecimal(_deletedLength) : SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");
	}
	
    public String getComment() {
        return _comment;
    }
    
    public void setComment(String comment) {
        _comment = comment;
    }
    
    /**
     * Creates the column set on the first call and keeps it until destroy. It throws for a new
     * index, which has no catalog columns yet.
     */
    public SATextIndexColumnSet getColumnSet() {
        if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new text index's column set");
		}    	
        
        if (null != _columnSet){
        	return _columnSet;
        }
        
        _columnSet = new SATextIndexColumnSet(_database, this);
	    return _columnSet;
    }
    
    /**
     * For a loaded index this returns a fresh ArrayList copied from the column set, so the caller
     * can change it without touching the set. For a new index it returns the very list given to
     * setColumns, or null if none was given.
     */
    public List<SATextIndexColumn> getColumns() throws SAException {
        if (!_isLoaded) {
            return _columnsForCreate;
        }                
        return new ArrayList<SATextIndexColumn>(getColumnSet().getObjects());
    }
    
    /**
     * Binds each column to this index and its database so that later statement building sees
     * consistent owners. A null list is stored as is.
     */
    public void setColumns(List<SATextIndexColumn> columns) {
    	if (_isLoaded) {
			throw new UnsupportedOperationException("Can't modify an existing text index's columns");
		}
        
        _columnsForCreate = columns;
        if (null != _columnsForCreate){
			for(SATextIndexColumn column: _columnsForCreate) {
				column.setDatabase(_database);
				column._textIndex = this;
			}                               
        }
    }

    /**
     * The reload afterwards picks up the new last refresh time and document statistics that the
     * REFRESH changed.
     */
    public void refreshData(RefreshMode refreshMode) throws SAException {
       	_executeRefreshTextIndex(refreshMode);
       	load(false);
    }
    
    public void truncateData() throws SAException {
       	_executeTruncateTextIndex();
       	load(false);
    }
    
    /**
     * Unlike refresh and truncate, validation leaves the catalog values unchanged, so nothing is
     * reloaded.
     */
    public void validate() throws SAException {
       	_executeValidateIndex();
    }
    
    /**
     * Example result: SELECT term, freq FROM dbo.sa_text_index_vocab( 'idx', 'T', 'U' ), with each
     * argument passed through quoteString. It uses the fields as they are, so the index should be
     * loaded to get the right NCHAR choice.
     */
    public String getVocabularySelectStatement() {
        final StringBuilder selectStatementBuilder = new StringBuilder(128);
        selectStatementBuilder.append("SELECT term, freq FROM ");
        selectStatementBuilder.append("dbo.");
        selectStatementBuilder.append(_isTextConfigurationNchar ? VOCABULARY_FUNCTION_NAME_NCHAR : VOCABULARY_FUNCTION_NAME_CHAR);
       	selectStatementBuilder.append("( ");
       	selectStatementBuilder.append(_database.quoteString(_indexName));
       	selectStatementBuilder.append(", ");
       	selectStatementBuilder.append(_database.quoteString(_objectName));
       	selectStatementBuilder.append(", ");
       	selectStatementBuilder.append(_database.quoteString(_objectOwner));
       	selectStatementBuilder.append(" )");
       	return selectStatementBuilder.toString();
    }
    
    /**
     * Sorts by the second select column (freq) descending, then by term ascending, matching the
     * column order of getVocabularySelectStatement.
     */
    public String getVocabularyDefaultOrderByClause() {
    	return "ORDER BY 2 DESC, 1 ASC";
    }
	    
    /**
     * wasLoaded is captured before any unload so the set can be told whether the object was added
     * or changed. A forced reload clears _isLoaded first, so the row is re-read as if fresh. The
     * catalog query looks the index up by its current name, table and owner.
     */
    public void load(boolean force) throws SAException {
        boolean wasLoaded = _isLoaded;
        SAQuery query = _database.createQuery();
        SATextIndexSet textIndexSet = _database.getTextIndexSet();
        if(force && wasLoaded) {
        	unload();
        }
        try {
            query.open(SATextIndexSet.getQuerySQL(_database, _indexName, _objectName, _objectOwner));
            // No row means the index no longer exists under these names. _isLoaded is cleared, and
            // the code below reports the removal and throws.
            if (query.next()) {
                load(query);
            } else {
                _isLoaded = false;
            }
        } catch(SAException sqlException) {            
            // The database error is kept but given a localized message naming this index before it
            // is rethrown. The finally block still closes the query.
            sqlException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTINDEX_ERRM_LOAD_FAILED"), new Object[] { getDisplayName() }));
            throw sqlException;
        }
        finally {
            query.close();
        }
        // A successful reload of a loaded index reports a change and a first load reports an
        // addition. A missing row removes a previously loaded index from the set and always ends
        // with the "was deleted" exception.
        if (_isLoaded) {
        	if (wasLoaded) {
        		textIndexSet.objectChanged(this);
        	}
        	else {
                textIndexSet.objectAdded(this);
        	}
        }
        else {
        	if (wasLoaded) {
                textIndexSet.objectRemoved(this);
        	}
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("TXTINDEX_ERRM_WAS_DELETED"), new Object[] { getDisplayName() }));
        }
    }
    
    /**
     * Reads the 24 columns by position, so the order here must match SATextIndexSet.getQuerySQL.
     * Enums are decoded only after all raw values are read.
     */
    public void load(SAQuery query) throws SAException {
    	_indexId = query.getLong(1);
        _tableId = query.getLong(2);
        _ownerId = query.getLong(3);
        _objectId = query.getBigDecimal(4);
        _indexName = query.getString(5);
        
        _objectName = query.getString(6);
        _objectOwner = query.getString(7);
        
        final short tableType = query.getShort(8);
        _displayColumnList = query.getString(9);
        _dbspaceId = query.getShort(10);
        _dbspace = query.getString(11);
        _textConfigurationId = query.getBigDecimal(12);
        _textConfigurationName = query.getString(13);
        _textConfigurationOwner = query.getString(14);
        _isTextConfigurationNchar = query.isYes(15); 
        _isInitialized = query.isYes(16);
        
        final short refreshTypeCode = query.getShort(17);
        final Long refreshIntervalValue = query.getLongObject(18); // always in minutes, decode into hours if it's an exact multiple
        _lastRefreshTime = query.getTimestamp(19);
        final BigDecimal docCountValue = query.getBigDecimal(20);
        final BigDecimal docLengthValue = query.getBigDecimal(21);
        final BigDecimal pendingLengthValue = query.getBigDecimal(22);
        final BigDecimal deletedLengthValue = query.getBigDecimal(23);
        _comment = query.getString(24);
        
		// An unknown table type throws here. An unknown refresh code yields null when assertions
		// are off.
		_objectType = IndexedObjectType.decode(tableType);
		_refreshType = RefreshType._decode(refreshTypeCode);
		
		// Each branch sets the interval and the four statistics fields for its refresh type.
		// Values read from the row are discarded when they do not apply.
		switch(_refreshType) {
		case MANUAL:
			_refreshInterval = null;
			_refreshIntervalUnits = null;
			if (_isInitialized) {
				_docCount = docCountValue;
				_docLength = docLengthValue;
				_pendingLength = pendingLengthValue;
				_deletedLength = deletedLengthValue;
			} else {
				_docCount = null;
				_docLength = null;
				_pendingLength = null;
				_deletedLength = null;
			}
			break;
		case AUTO:
			// Shows whole hours when possible. For example, 120 minutes becomes 2 HOURS and 90
			// minutes stays 90 MINUTES.
			if(refreshIntervalValue % 60 == 0) { //is an interval evenly in hours?
				_refreshInterval = refreshIntervalValue / 60;
				_refreshIntervalUnits = RefreshIntervalUnits.HOURS;
			} else {
				_refreshInterval = refreshIntervalValue;
				_refreshIntervalUnits = RefreshIntervalUnits.MINUTES;
			}
			
			if (_isInitialized) {
				_docCount = docCountValue;
				_docLength = docLengthValue;
				_pendingLength = pendingLengthValue;
				_deletedLength = deletedLengthValue;
			} else {
				_docCount = null;
				_docLength = null;
				_pendingLength = null;
				_deletedLength = null;
			}
			break;
		case IMMEDIATE:
			_refreshInterval = null;
			_refreshIntervalUnits = null;
			if (_isInitialized) {
				_docCount = docCountValue;
				_docLength = docLengthValue;
			} else {
				_docCount = null;
				_docLength = null;
			}
			// The IMMEDIATE branch drops pending and deleted lengths even for an initialized
			// index, while MANUAL and AUTO keep them.
			_pendingLength = null;
			_deletedLength = null;
			break;
		default:
			throw new AssertionError("Unexpected refresh type: " + _refreshType);
		}
		
        // The caches are snapshotted only after a full successful read, so modify() and revert()
        // compare against exactly what the catalog held.
        _isLoaded = true;
        
        _indexNameCache = _indexName;
        
        _refreshTypeCache = _refreshType;
        _refreshIntervalCache = _refreshInterval;
        _refreshIntervalUnitsCache = _refreshIntervalUnits;
        
        _commentCache=_comment;
    }
    
    /**
     * Only clears the flag. The field values stay, so a later load(true) re-reads them and reports
     * the change.
     */
    public void unload() throws SAException {
    	_isLoaded = false;
    }
    
    /**
     * The finally block reloads whenever CREATE succeeded, even if the COMMENT statement then
     * throws. This keeps the object in step with the index that now exists in the database while
     * the comment error still propagates.
     */
    public void create() throws SAException {
    	boolean success = false;
    	
    	try {
    		success = _executeCreateTextIndex();
            _executeSetComment(false);
    	}
    	finally {
    		if (success) {
	    		load(false);
	    		_database.getTextConfigurationSet().ensureDefaultsAreLoaded();
    		}
    	}
    }
    
    /**
     * The non-short-circuit & makes all three steps run even after one returns true. The rename
     * goes first so the ALTER and COMMENT that follow use the new _indexName. A reload happens
     * only if at least one statement was executed.
     */
    public boolean modify() throws SAException {
    	boolean unchanged
    		=   !_executeRenameTextIndex()
        	& !_executeSetRefresh()
        	& !_executeSetComment(true);
    	
        if (unchanged) {
			return false;
		}
        
        load(false);
        return true;
    }
    
    /**
     * Copies back the editable fields. Each successful step in modify() has already advanced its
     * own cache, so this undoes only edits not yet applied.
     */
    public void revert() {
    	_indexName = _indexNameCache;
    	_refreshType = _refreshTypeCache;
    	_refreshInterval = _refreshIntervalCache;
    	_refreshIntervalUnits = _refreshIntervalUnitsCache;
    	_comment = _commentCache;
    }
    
    /**
     * Order matters: the set is told and the flag cleared before destroy() nulls the name fields
     * that the set and display name may rely on.
     */
    public void delete() throws SAException {
    	_executeDropTextIndex();
    	_database.getTextIndexSet().objectRemoved(this);
    	unload();
    	destroy();
    }
    
    /**
     * The copy has no database and is not loaded, so the identity setters are allowed and
     * getScript on it returns the script captured here from this index.
     */
    public SATextIndex duplicate() throws SAException {
    	final SATextIndex duplicate = new SATextIndex(null);
    	
    	duplicate.setDatabaseKey(_databaseKey);
    
        duplicate.setIndexName(_indexName);
        duplicate.setObjectName(_objectName);
        duplicate.setObjectOwner(_objectOwner);
    	
        duplicate._script = getScript();
        
    	return duplicate;
    }

    public Icon getIcon(boolean selected) {
        return SAUtils.getIcon("txtindex", selected);
    }

    public String getDisplayName() {
        return getDisplayName(_indexName, _objectName, _objectOwner);
    }

    public String getDisplayType() {
        return SAUtils.getLocalizedString("TXTINDEX_TYPE_TXTINDEX");
    }

    /**
     * Built from catalog ids, for example table 42 and index 3 give "42:3". It stays the same
     * across a rename, unlike getKeyString.
     */
    public Object getKey() {
    	return String.valueOf(_tableId) + ':' + _indexId;
    }

    /**
     * Name-based key used in rename events, so it changes when the index name changes.
     */
    public String getKeyString() {
    	return SAUtils.buildKeyString(_objectOwner, _objectName, _indexName);
	}

    /**
     * A loaded index or one bound to a database rebuilds the script from the current fields, so
     * pending edits are included. A detached duplicate keeps the script it was given.
     */
    public String getScript() throws SAException {
    	if (_isLoaded || _database != null) { // otherwise keep the stored script
            _script = SQLAnyUtils.buildScript(new String[] { _getCreateTextIndexStatement(), _getSetCommentStatement(false) });
    	}    	
    	return _script;
    }
    
	/**
	 * It either returns true or throws, so create() treats a normal return as success.
	 */
	protected boolean _executeCreateTextIndex() throws SAException {
        try {
        	_database.execute(_getCreateTextIndexStatement());
        	return true;
        }
        catch (SAException sqlException) {
            sqlException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTINDEX_ERRM_CREATE_FAILED"), new Object[] { getDisplayName() }));
            throw sqlException;
        }
	}

    /**
     * Example: CREATE TEXT INDEX idx ON U.T ( c1, c2 ) IN space CONFIGURATION U.cfg AUTO REFRESH
     * EVERY 30 MINUTES, with each name quoted. The dbspace and configuration clauses appear only
     * when non-empty, and the refresh clause appears only for MANUAL or AUTO. The configuration
     * needs both its owner and its name.
     */
    protected String _getCreateTextIndexStatement() throws SAException {
        final StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append("CREATE TEXT INDEX ");
        stringBuilder.append(_database.quoteIdentifier(_indexName));
        stringBuilder.append(" ON ");
        stringBuilder.append(_database.quoteIdentifier(_objectOwner));
        stringBuilder.append('.');
        stringBuilder.append(_database.quoteIdentifier(_objectName));
        stringBuilder.append(" ( ");
        
        // Add column list
        
        stringBuilder.append(_getColumnListSQL());
        
        stringBuilder.append(" )");
        
        if (null != _dbspace && !_dbspace.isEmpty()) {
            stringBuilder.append(" IN ");
            stringBuilder.append(_database.quoteIdentifier(_dbspace));
        }
        
        if (null != _textConfigurationName && !_textConfigurationName.isEmpty() && null != _textConfigurationOwner && !_textConfigurationOwner.isEmpty()) {
	        stringBuilder.append(" CONFIGURATION ");
	        stringBuilder.append(_database.quoteIdentifier(_textConfigurationOwner));
	        stringBuilder.append('.');
	        stringBuilder.append(_database.quoteIdentifier(_textConfigurationName));
        }
        
        if (null != _refreshType && _refreshType != RefreshType.IMMEDIATE) {
        	stringBuilder.append(' ');
	        stringBuilder.append(_refreshType._getSQL(_refreshInterval, _refreshIntervalUnits));
        }
        
        return stringBuilder.toString();
    }
    
    /**
     * Appends every column followed by ", " and then cuts the last two characters. This needs at
     * least one column, because an empty list makes the length negative and setLength throws.
     */
    protected String _getColumnListSQL() throws SAException {
        final StringBuilder stringBuilder = new StringBuilder(128);
        for(SATextIndexColumn column: getColumns()) {
        	stringBuilder.append(_database.quoteIdentifier(column.getColumnName()));
        	stringBuilder.append(", ");
        }        
        // Remove the final comma and space
        stringBuilder.setLength(stringBuilder.length() - 2);
        return stringBuilder.toString();        
    }
	
	/**
	 * Returns false when no statement is needed. After a successful execute, the comment cache is
	 * advanced so a later modify() or revert() treats the comment as applied.
	 */
	protected boolean _executeSetComment(boolean isModify) throws SAException {
		final String setCommentStatement = _getSetCommentStatement(isModify);
		if(null == setCommentStatement) {
			return false;
		}
        try {
        	_database.execute(setCommentStatement);
        }
        catch (SAException sqlException) {
            sqlException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTINDEX_ERRM_SET_COMMENT_FAILED"), new Object[] { getDisplayName() }));
            throw sqlException;
        }
        _commentCache = _comment;
        return true;
	}
	
	/**
	 * On create, an empty or null comment needs no statement. On modify, an unchanged comment
	 * needs none. A comment cleared during modify is written as IS NULL rather than an empty
	 * string.
	 */
	protected String _getSetCommentStatement(boolean isModify) {
		if (!isModify && (null == _comment || _comment.isEmpty()) || isModify && SQLAnyUtils.equals(_comment, _commentCache)) {
			return null;
		}
		
		final StringBuilder procedureCallBuilder = new StringBuilder(128);
		procedureCallBuilder.append("COMMENT ON TEXT INDEX ");
		procedureCallBuilder.append(_database.quoteIdentifier(_indexName));
		procedureCallBuilder.append(" ON ");
		procedureCallBuilder.append(_database.quoteIdentifier(_objectOwner));
		procedureCallBuilder.append('.');
		procedureCallBuilder.append(_database.quoteIdentifier(_objectName));
		procedureCallBuilder.append(" IS ");
		procedureCallBuilder.append(null != _comment && !_comment.isEmpty() ? _database.quoteString(_comment) : "NULL");
		return procedureCallBuilder.toString();
	}

    /**
     * The ALTER names the index by its cached old name, because that is what exists in the
     * database. The changing event fires before execution and the changed event only after
     * success, both with the old and new key strings.
     */
    protected boolean _executeRenameTextIndex() throws SAException {
    	if (SQLAnyUtils.equals(_indexName, _indexNameCache)) {
			return false;
		}
        final StringBuilder stringBuilder = new StringBuilder(128);
        final String oldKeyString = SAUtils.buildKeyString(_objectOwner, _objectName, _indexNameCache);
		final String keyString = getKeyString();
        
        stringBuilder.append("ALTER TEXT INDEX ");
        stringBuilder.append(_database.quoteIdentifier(_indexNameCache));
        stringBuilder.append(" ON ");
        stringBuilder.append(_database.quoteIdentifier(_objectOwner));
        stringBuilder.append('.');
        stringBuilder.append(_database.quoteIdentifier(_objectName));
        stringBuilder.append(" RENAME TO ");
        stringBuilder.append(_database.quoteIdentifier(_indexName));
        
        _database.fireDatabaseObjectChanging(SADatabaseEvent.EventType.RENAME, SADatabaseEvent.ObjectType.TXTINDEX, this, oldKeyString, keyString);
        
        try {
        	_database.execute(stringBuilder.toString());
        }
        catch (SAException sqlException) {
            sqlException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTINDEX_ERRM_RENAME_FAILED"), new Object[] { getDisplayName() }));
            throw sqlException;
        }
        
        _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.RENAME, SADatabaseEvent.ObjectType.TXTINDEX, this, oldKeyString, keyString);
        
        // Advancing the cache here stops revert() from restoring the old name and stops a repeat
        // modify() from renaming again.
        _indexNameCache = _indexName;
        return true;
    }
	    
    /**
     * Nothing is issued when the type is unchanged and either the type takes no interval or both
     * interval and units match. An interval edited on a MANUAL or IMMEDIATE index is therefore
     * ignored.
     */
    protected boolean _executeSetRefresh() throws SAException {
    	if (_refreshType == _refreshTypeCache && (!_refreshType._isIntervalApplicable || (SQLAnyUtils.equals(_refreshInterval, _refreshIntervalCache) && _refreshIntervalUnits == _refreshIntervalUnitsCache))) {
			return false;
		}
        final StringBuilder stringBuilder = new StringBuilder(128);

        stringBuilder.append("ALTER TEXT INDEX ");
        stringBuilder.append(_database.quoteIdentifier(_indexName));
        stringBuilder.append(" ON ");
        stringBuilder.append(_database.quoteIdentifier(_objectOwner));
        stringBuilder.append('.');
        stringBuilder.append(_database.quoteIdentifier(_objectName));
        stringBuilder.append(' ');
        // Switching to IMMEDIATE emits "IMMEDIATE REFRESH" here, even though the CREATE statement
        // leaves that clause out.
        stringBuilder.append(_refreshType._getSQL(_refreshInterval, _refreshIntervalUnits));

        try {
        	_database.execute(stringBuilder.toString());
        }
        catch (SAException sqlException) {
            sqlException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTINDEX_ERRM_MODIFY_FAILED"), new Object[] { getDisplayName() }));
            throw sqlException;
        }
        
        // Keep the caches in step with what was applied
        _refreshTypeCache = _refreshType;
        _refreshIntervalCache = _refreshInterval;
        _refreshIntervalUnitsCache = _refreshIntervalUnits;
        
        return true;
    }
    
    protected void _executeRefreshTextIndex(RefreshMode refreshMode) throws SAException {
        final StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append("REFRESH TEXT INDEX ");
        stringBuilder.append(_database.quoteIdentifier(_indexName));
        stringBuilder.append(" ON ");
        stringBuilder.append(_database.quoteIdentifier(_objectOwner));
        stringBuilder.append('.');
        stringBuilder.append(_database.quoteIdentifier(_objectName));
        // A null mode leaves out the WITH clause, so the refresh runs with whatever the database
        // does by default.
        if (null != refreshMode) {
        	stringBuilder.append(" WITH ");
        	stringBuilder.append(refreshMode._sqlKeywords);
        }
        
        try {
        	_database.execute(stringBuilder.toString());
        }
        catch (SAException sqlException) {
            sqlException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTINDEX_ERRM_REFRESH_FAILED"), new Object[] { getDisplayName() }));
            throw sqlException;
        }
    }
    
    protected void _executeTruncateTextIndex() throws SAException {
        final StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append("TRUNCATE TEXT INDEX ");
        stringBuilder.append(_database.quoteIdentifier(_indexName));
        stringBuilder.append(" ON ");
        stringBuilder.append(_database.quoteIdentifier(_objectOwner));
        stringBuilder.append('.');
        stringBuilder.append(_database.quoteIdentifier(_objectName));
        
        try {
        	_database.execute(stringBuilder.toString());
        }
        catch (SAException sqlException) {
            sqlException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTINDEX_ERRM_TRUNCATE_FAILED"), new Object[] { getDisplayName() }));
            throw sqlException;
        }
    }
    
    protected void _executeValidateIndex() throws SAException {
        final StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append("VALIDATE TEXT INDEX ");
        stringBuilder.append(_database.quoteIdentifier(_indexName));
        stringBuilder.append(" ON ");
        stringBuilder.append(_database.quoteIdentifier(_objectOwner));
        stringBuilder.append('.');
        stringBuilder.append(_database.quoteIdentifier(_objectName));
        
        try {
        	_database.execute(stringBuilder.toString());
        }
        catch (SAException sqlException) {
            sqlException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTINDEX_ERRM_VALIDATE_FAILED"), new Object[] { getDisplayName() }));
            throw sqlException;
        }
    }
    
    protected void _executeDropTextIndex() throws SAException {
        final StringBuilder stringBuilder = new StringBuilder(128);
        stringBuilder.append("DROP TEXT INDEX ");
        stringBuilder.append(_database.quoteIdentifier(_indexName));
        stringBuilder.append(" ON ");
        stringBuilder.append(_database.quoteIdentifier(_objectOwner));
        stringBuilder.append('.');
        stringBuilder.append(_database.quoteIdentifier(_objectName));
        
        // Listeners get the changing event before the DROP and the changed event only if it
        // succeeds. A failed drop leaves them with only the first.
        _database.fireDatabaseObjectChanging(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.TXTINDEX, this);
        
        try {
        	_database.execute(stringBuilder.toString());
        }
        catch (SAException sqlException) {
            sqlException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTINDEX_ERRM_DELETE_FAILED"), new Object[] { getDisplayName() }));
            throw sqlException;
        }        
        _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.TXTINDEX, this);
    }
}
