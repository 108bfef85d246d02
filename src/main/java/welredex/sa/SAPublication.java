package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Wrapper for a publication.
 */

public class SAPublication extends SAObject<SAPublication>
{
	// ------------------------------------------------------------------------
	// Protected static members
	// ------------------------------------------------------------------------

	protected static final Map<Long,SyncType> SYNC_TYPE_MAP;

	/**
	 * {0} is the owner and {1} the publication name, both passed through prepareString before
	 * formatting. The WHERE clause on P and U keeps only SYSSYNC2 rows that match a publication.
	 */
	protected static final String SQL_SELECT_SYSSYNC_ROW_COUNT = ""
		+ "SELECT COUNT(*) "
		+ "FROM SYS.SYSSYNC2 S LEFT OUTER JOIN ( "
		+   "SYS.SYSPUBLICATION P JOIN SYS.SYSUSER U ON U.user_id = P.creator "
		+ ") ON P.publication_id = S.publication_id "
		+ "WHERE U.user_name = '{0}' AND P.publication_name = '{1}'";

	// ------------------------------------------------------------------------
	// Protected instance members
	// ------------------------------------------------------------------------

	protected long _publicationId;
	protected long _ownerId;
	protected BigDecimal _objectId;
	protected String _name;
	protected String _owner;
	protected SyncType _syncType;
	protected Long _syncId;
	protected String _serverConnType;
	protected String _serverConnect;
	protected String _options;
	protected String _displayObfuscatedOptions;
	protected String _comment;
	protected SAArticleSet _articleSet;
	protected boolean _isSubscriptionValueRequired;
	protected List<SAArticle> _articlesForCreate;

	protected boolean _isIsSubscriptionValueRequiredLoaded;
	protected String _nameCache;
	protected String _serverConnTypeCache;
	protected String _serverConnectCache;
	protected String _optionsCache;
	protected String _commentCache;
	protected List<SAArticle> _articlesToAdd;
	protected List<SAArticle> _articlesToModify;
	protected List<SAArticle> _articlesToRemove;

	// ------------------------------------------------------------------------
	// Public static members
	// ------------------------------------------------------------------------

	/** Synchronization types. */
	public enum SyncType
	{
		/** Synchronization via a transaction log scan. */
		LOGSCAN(
			SAUtils.getLocalizedString("PUB_SYNC_TYPE_LOGSCAN"),
			0,
			null),
		/** Synchronization via scripted upload. */
		SCRIPTED_UPLOAD(
			SAUtils.getLocalizedString("PUB_SYNC_TYPE_SCRIPTED_UPLOAD"),
			1,
			"WITH SCRIPTED UPLOAD"),
		/** Synchronization as download only. */
		DOWNLOAD_ONLY(
			SAUtils.getLocalizedString("PUB_SYNC_TYPE_DOWNLOAD_ONLY"),
			2,
			"FOR DOWNLOAD ONLY");

		// --------------------------------------------------------------------
		// Protected instance members
		// --------------------------------------------------------------------

		protected String _localizedName;
		protected long _syncType;
		protected String _sqlKeywords;

		// --------------------------------------------------------------------
		// Protected static methods
		// --------------------------------------------------------------------

		/**
		 * Decodes the sync_type constant from a SYS.SYSPUBLICATION row.
		 *
		 * @param syncType The sync_type constant.
		 * @return The sync type.
		 */

		protected static SyncType _decode(long syncType)
		{
			// The map is keyed by the boxed sync_type constant, for example 1 for SCRIPTED_UPLOAD.
			// With assertions off, an unknown constant returns null.
			SyncType st = SYNC_TYPE_MAP.get(syncType);

			assert (st != null) : "Unexpected SYS.ISYSPUBLICATION.sync_type: " + syncType;

			return st;
		}

		// --------------------------------------------------------------------
		// Constructor
		// --------------------------------------------------------------------

		/**
		 * Creates a new sync type with the given name.
		 *
		 * @param localizedName The localized name.
		 * @param syncType The sync_type constant.
		 * @param sqlKeywords The SQL keywords required to specify this type in a CREATE PUBLICATION statement.
		 */

		SyncType(String localizedName, long syncType, String sqlKeywords)
		{
			_localizedName = localizedName;
			_syncType = syncType;
			_sqlKeywords = sqlKeywords;
		}

		// --------------------------------------------------------------------
		// Public methods
		// --------------------------------------------------------------------

		/**
		 * Returns the localized name.
		 *
		 * @return The name.
		 */

		public String getLocalizedName()
		{
			return _localizedName;
		}
	}

	// ------------------------------------------------------------------------
	// Public static methods
	// ------------------------------------------------------------------------

	/**
	 * Returns a display name given a name and owner.
	 *
	 * @param name The object name.
	 * @param owner The object's owner.
	 * @return The display name.
	 */

	public static String getDisplayName(String name, String owner)
	{
		return SQLAnyUtils.buildNameWithOwner(name, owner);
	}

	// ------------------------------------------------------------------------
	// Static initializer
	// ------------------------------------------------------------------------

	static
	{
		// Builds the reverse lookup from sync_type constants to enum values, one entry per
		// constant.
		SYNC_TYPE_MAP = new HashMap<>();

		for (SyncType st : SyncType.values())
		{
			SYNC_TYPE_MAP.put(st._syncType, st);
		}
	}

	// ------------------------------------------------------------------------
	// Constructor
	// ------------------------------------------------------------------------

	/**
	 * Creates a wrapper for a publication.
	 *
	 * @param database The database to which the wrapper belongs.
	 */

	public SAPublication(SADatabase database)
	{
		super(database);
	}

	// ------------------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------------------

	/** {@inheritDoc} */

	@Override
	public void destroy()
	{
		// A second destroy() call does nothing.
		if (_isDestroyed) return;

		_objectId = null;
		_name = null;
		_owner = null;
		_syncType = null;
		_syncId = null;
		_serverConnType = null;
		_serverConnect = null;
		_options = null;
		_displayObfuscatedOptions = null;
		_comment = null;

		// The publication owns its article set and any pending articles, so it destroys them along
		// with itself.
		if (_articleSet != null)
		{
			_articleSet.destroy();
		}

		_articleSet = null;

		if (_articlesForCreate != null)
		{
			for (SAArticle a : _articlesForCreate)
			{
				a.destroy();
			}
		}

		_articlesForCreate = null;
		_nameCache = null;
		_serverConnTypeCache = null;
		_serverConnectCache = null;
		_optionsCache = null;
		_commentCache = null;

		if (_articlesToAdd != null)
		{
			for (SAArticle a : _articlesToAdd)
			{
				a.destroy();
			}
		}

		_articlesToAdd = null;

		if (_articlesToModify != null)
		{
			for (SAArticle a : _articlesToModify)
			{
				a.destroy();
			}
		}

		_articlesToModify = null;

		if (_articlesToRemove != null)
		{
			for (SAArticle a : _articlesToRemove)
			{
				a.destroy();
			}
		}

		_articlesToRemove = null;

		super.destroy();
	}

	/**
	 * Reinitializes the wrapper with a different database.
	 *
	 * @param database The new database.
	 */

	@Override
	public void setDatabase(SADatabase database)
	{
		// The database can change only before the publication is loaded. Articles queued for
		// create follow the new database.
		if (_isLoaded)
		{
			throw new UnsupportedOperationException("Can't modify an existing publication's database");
		}

		super.setDatabase(database);

		if (_articlesForCreate != null)
		{
			for (SAArticle a : _articlesForCreate)
			{
				a.setDatabase(database);
			}
		}
	}

	/**
	 * Returns the publication id.
	 *
	 * @return The publication id.
	 * @throws UnsupportedOperationException if the publication is new.
	 */

	public long getPublicationId()
	{
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException("Can't obtain a new publication's publication id");
		}

		return _publicationId;
	}

	/**
	 * Returns the owner id.
	 *
	 * @return The owner id.
	 * @throws UnsupportedOperationException if the publication is new.
	 */

	public long getOwnerId()
	{
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException("Can't obtain a new publication's owner id");
		}

		return _ownerId;
	}

	/**
	 * Returns the publication's object id.
	 *
	 * @return The object id.
	 * @throws UnsupportedOperationException if the publication is new.
	 */

	public BigDecimal getObjectId()
	{
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException("Can't obtain a new publication's object id");
		}

		return _objectId;
	}

	/**
	 * Returns the name.
	 *
	 * @return The name.
	 */

	public String getName()
	{
		return _name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name The name.
	 */

	public void setName(String name)
	{
		_name = name;
	}

	/**
	 * Returns the owner.
	 *
	 * @return The owner.
	 */

	public String getOwner()
	{
		return _owner;
	}

	/**
	 * Sets the owner.
	 *
	 * @param owner The owner.
	 */

	public void setOwner(String owner)
	{
		if (_isLoaded)
		{
			throw new UnsupportedOperationException("Can't modify an existing publication's owner");
		}

		_owner = owner;
	}

	/**
	 * Returns the sync type.
	 *
	 * @return The sync type.
	 */

	public SyncType getSyncType()
	{
		return _syncType;
	}

	/**
	 * Sets the sync type.
	 *
	 * @param syncType The sync type.
	 */

	public void setSyncType(SyncType syncType)
	{
		if (_isLoaded)
		{
			throw new UnsupportedOperationException("Can't modify an existing publication's sync type");
		}

		_syncType = syncType;
	}

	/**
	 * Returns the sync id.
	 *
	 * @return The sync id.
	 * @throws UnsupportedOperationException if the publication is new.
	 */

	public Long getSyncId()
	{
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException("Can't obtain a new publication's sync id");
		}

		return _syncId;
	}

	/**
	 * Returns the server connection type.
	 *
	 * @return The server connection type.
	 */

	public String getServerConnType()
	{
		return _serverConnType;
	}

	/**
	 * Sets the server connection type.
	 *
	 * @param serverConnType The server connection type.
	 */

	public void setServerConnType(String serverConnType)
	{
		_serverConnType = serverConnType;
	}

	/**
	 * Returns the server connection string.
	 *
	 * @return The server connection string.
	 */

	public String getServerConnect()
	{
		return _serverConnect;
	}

	/**
	 * Returns the server connection string for display to the end-user.
	 *
	 * @return The server connection string, or a permission denied message if
	 * SYS.SYSSYNC is not selectable.
	 */

	public String getDisplayServerConnect()
	{
		return _database.isSYSSYNCSelectable() ? _serverConnect : SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");
	}

	/**
	 * Sets the server connection string.
	 *
	 * @param serverConnect The server connection string.
	 */

	public void setServerConnect(String serverConnect)
	{
		_serverConnect = serverConnect;
	}

	/**
	 * Returns the options.
	 *
	 * @return The options.
	 */

	public String getOptions()
	{
		return _options;
	}

	/**
	 * Sets the options.
	 *
	 * @param options The options.
	 */

	public void setOptions(String options)
	{
		_options = options;
	}

	/**
	 * Returns the options for display to the end-user.
	 *
	 * @return The options, or a permission denied message if SYS.SYSSYNC is not selectable.
	 */

	public String getDisplayObfuscatedOptions()
	{
		return _database.isSYSSYNCSelectable() ? _displayObfuscatedOptions : SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");
	}

	/**
	 * Returns the comment.
	 *
	 * @return The comment.
	 */

	public String getComment()
	{
		return _comment;
	}

	/**
	 * Sets the comment.
	 *
	 * @param comment The comment.
	 */

	public void setComment(String comment)
	{
		_comment = comment;
	}

	/**
	 * Returns the article set.
	 *
	 * @return The article set.
	 * @throws UnsupportedOperationException if the publication is new.
	 */

	public SAArticleSet getArticleSet()
	{
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException("Can't obtain a new publication's article set");
		}

		// The article set is created lazily and reused afterwards.
		if (_articleSet != null)
		{
			return _articleSet;
		}

		_articleSet = new SAArticleSet(_database, this);

		return _articleSet;
	}

	/**
	 * Returns the publication's articles; for a new publication, the list set
	 * via setArticles().
	 *
	 * @return The articles.
	 * @throws SAException Thrown if table reads fail.
	 */

	public List<SAArticle> getArticles() throws SAException
	{
		// For a new publication this returns the caller's list itself, which may be null.
		if (!_isLoaded) return _articlesForCreate;

		// Returns a copy, so changing the list does not alter the article set.
		return new ArrayList<>(getArticleSet().getObjects());
	}

	/**
	 * Sets the articles.  Throws an exception if you try to call this on a loaded instance.
	 *
	 * @param articles The articles, or null to set no articles.
	 */

	public void setArticles(List<SAArticle> articles)
	{
		if (_isLoaded)
		{
			throw new UnsupportedOperationException("Can't modify an existing publication's articles via setArticles() (use SAArticle.create(), SAArticle.modify(), and SAArticle.delete() to add, modify, and remove individual articles; use SAPublication.setArticlesToAdd(), SAPublication.setArticlesToModify(), and SAPublication.setArticlesToRemove() to add, modify, and remove multiple articles)");
		}

		_articlesForCreate = articles;

		if (_articlesForCreate != null)
		{
			for (SAArticle a : _articlesForCreate)
			{
				// Each new article is bound to this publication and its database so its SQL can be
				// built during create.
				a.setDatabase(_database);
				a.setPublication(this);
			}
		}
	}

	/**
	 * Returns the list of articles to be added to the publication when subsequently modified.
	 *
	 * @return The articles to add.
	 * @throws UnsupportedOperationException if the publication is new.
	 */

	public List<SAArticle> getArticlesToAdd()
	{
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException("Can't obtain a new publication's articles via getArticlesToAdd() (use getArticles() instead)");
		}

		return _articlesToAdd;
	}

	/**
	 * Set the list of articles to be added to the publication when subsequently modified.
	 * Throws an exception if you try to call this on a new instance.
	 * Call SAArticle.create() rather than using this method
	 * when passing a single article.
	 *
	 * @param articles The articles to add.
	 */

	public void setArticlesToAdd(List<SAArticle> articles)
	{
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException("Can't set a new publication's articles via setArticlesToAdd() (use setArticles() instead)");
		}

		_articlesToAdd = articles;
	}

	/**
	 * Returns the list of articles to be modified on the publication when subsequently modified.
	 *
	 * @return The articles to modify.
	 * @throws UnsupportedOperationException if the publication is new.
	 */

	public List<SAArticle> getArticlesToModify()
	{
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException("Can't obtain a new publication's articles via getArticlesToModify() (use getArticles() instead)");
		}

		return _articlesToModify;
	}

	/**
	 * Set the list of articles to be modified on the publication when subsequently modified.
	 * Throws an exception if you try to call this on a new instance.
	 * Call SAArticle.modify() rather than using this method
	 * when passing a single article.
	 *
	 * @param articles The articles to modify.
	 */

	public void setArticlesToModify(List<SAArticle> articles)
	{
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException("Can't set a new publication's articles via setArticlesToModify() (use setArticles() instead)");
		}

		_articlesToModify = articles;
	}

	/**
	 * Returns the list of articles to be removed from the publication when subsequently modified.
	 *
	 * @return The articles to remove.
	 * @throws UnsupportedOperationException if the publication is new.
	 */

	public List<SAArticle> getArticlesToRemove()
	{
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException("Can't obtain a new publication's articles via getArticlesToRemove() (use getArticles() instead)");
		}

		return _articlesToRemove;
	}

	/**
	 * Set the list of articles to be removed from the publication when subsequently modified.
	 * Throws an exception if you try to call this on a new instance.
	 * Call SAArticle.delete() rather than using this method
	 * when passing a single article.
	 *
	 * @param articles The articles to remove.
	 */

	public void setArticlesToRemove(List<SAArticle> articles)
	{
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException("Can't set a new publication's articles via setArticlesToRemove() (use setArticles() instead)");
		}

		_articlesToRemove = articles;
	}

	/**
	 * Returns whether a subscription value is required at run-time in order
	 * to subscribe.
	 *
	 * @return Whether a subscription value is required at run-time in order to
	 * subscribe.
	 * @throws SAException Thrown if table reads fail.
	 */

	public boolean isSubscriptionValueRequired() throws SAException
	{
		// The flag is computed lazily and only for loaded publications. A new one reports the
		// value set directly, such as by duplicate().
		if (_isLoaded && !_isIsSubscriptionValueRequiredLoaded)
		{
			_loadIsSubscriptionValueRequired();
		}

		return _isSubscriptionValueRequired;
	}

	/**
	 * Returns whether the underlying SQL Anywhere database has a SYS.SYSSYNC2 row for this publication.
	 *
	 * @return Whether the database has a SYS.SYSSYNC2 row for this publication.
	 * @throws SAException Thrown if table reads fail.
	 */

	public boolean hasSysSyncRow() throws SAException
	{
		SAQuery myQuery = _database.createQuery();
		boolean exists = false;
		long rows = -1;

		String rawQuerySQL = SQL_SELECT_SYSSYNC_ROW_COUNT;

		String querySQL = MessageText.format(
			rawQuerySQL,
			new Object[] { _database.prepareString(_owner), _database.prepareString(_name) });

		try
		{
			myQuery.open(querySQL);

			// COUNT(*) yields one row, so no row at all is treated as the publication having been
			// deleted.
			if ((exists = myQuery.next()) != false)
			{
				rows = myQuery.getLong(1);
			}
		}
		catch (SAException ex)
		{
			ex.setLocalizedMessage(MessageText.format(
				SAUtils.getLocalizedString("PUB_ERRM_LOAD_FAILED"),
				new Object[] { getDisplayName() }));
			throw ex;
		}
		finally
		{
			myQuery.close();
		}

		if (!exists)
		{
			throw new SAException(MessageText.format(
				SAUtils.getLocalizedString("PUB_ERRM_WAS_DELETED"),
				new Object[] { getDisplayName() }));
		}

		// rows stays -1 when no row was read, but that case throws above, so only a count above
		// zero means a SYSSYNC2 row exists.
		return (rows > 0);
	}

	/** {@inheritDoc} */

	@Override
	public void load(boolean cascade) throws SAException
	{
		boolean wasLoaded = _isLoaded;
		SAQuery myQuery = _database.createQuery();
		SAPublicationSet ps = _database.getPublicationSet();

		// A cascading reload clears the loaded state and marks the article set dirty before the
		// row is read again.
		if (cascade && wasLoaded)
		{
			unload();
		}

		try
		{
			String querySQL = SAPublicationSet.getQuerySQL(_database, _name, _owner);

			myQuery.open(querySQL);

			// When no row matches, _isLoaded is set to false, which leads to the removal notice and
			// the "was deleted" error below.
			if (myQuery.next())
			{
				load(myQuery);
			}
			else
			{
				_isLoaded = false;
			}
		}
		catch (SAException ex)
		{
			ex.setLocalizedMessage(MessageText.format(
				SAUtils.getLocalizedString("PUB_ERRM_LOAD_FAILED"),
				new Object[] { getDisplayName() }));
			throw ex;
		}
		finally
		{
			myQuery.close();
		}

		if (_isLoaded)
		{
			if (wasLoaded)
			{
				ps.objectChanged(this);
			}
			else
			{
				ps.objectAdded(this);
			}

			return;
		}

		// A publication that was loaded before but is now missing is removed from the publication
		// set before the error is raised.
		if (wasLoaded)
		{
			ps.objectRemoved(this);
		}

		throw new SAException(MessageText.format(
			SAUtils.getLocalizedString("PUB_ERRM_WAS_DELETED"),
			new Object[] { getDisplayName() }));
	}

	/** {@inheritDoc} */

	@Override
	public void load(SAQuery query) throws SAException
	{
		long syncType;

		_publicationId = query.getLong(1);
		_ownerId = query.getLong(2);
		_objectId = query.getBigDecimal(3);
		_name = query.getString(4);
		_owner = query.getString(5);
		syncType = query.getLong(6);
		_syncId = query.getLongObject(7);

		/**
		 *We need to calculate the default server connection type because TCPIP
		 *is not returned by the database.
		 */

		String serverConnType = query.getString(8);
		_serverConnect = query.getString(9);
		_options = query.getString(10);
		_comment = query.getString(11);

		_syncType = SyncType._decode(syncType);
		// A null connection type from the row stands for TCPIP, so TCPIP is filled in as the
		// default.
		_serverConnType = (serverConnType != null) ? serverConnType : "TCPIP";
		_displayObfuscatedOptions = _database.isSYSSYNCSelectable() ? SAMobiLinkSettings.getDisplayObfuscatedExtendedOptions(_options) : _options;
		_isLoaded = true;
		// Forces the subscription-value flag to be recomputed from the reloaded articles.
		_isIsSubscriptionValueRequiredLoaded = false;

		if (_articleSet != null)
		{
			_articleSet.markDirty();
		}

		// These caches are the baseline that modify() compares against and that revert() restores.
		_nameCache = _name;
		_serverConnTypeCache = _serverConnType;
		_serverConnectCache = _serverConnect;
		_optionsCache = _options;
		_commentCache = _comment;
		// Pending article changes are discarded on each load, since they were applied or are
		// stale.
		_articlesToAdd = null;
		_articlesToModify = null;
		_articlesToRemove = null;
	}

	/** {@inheritDoc} */

	@Override
	public void unload() throws SAException
	{
		_isLoaded = false;
		_isIsSubscriptionValueRequiredLoaded = false;

		if (_articleSet != null)
		{
			_articleSet.markDirty();
		}
	}

	/** {@inheritDoc} */

	@Override
	public void create() throws SAException
	{
		boolean ok = false;

		try
		{
			// ok is set only once CREATE PUBLICATION succeeds. If the sync settings or comment
			// then fail, the finally block still reloads the new publication and the exception
			// still propagates.
			ok = _executeCreatePublication();
			_executeSetSynchronizationSettings(false);
			_executeSetComment(false);
		}
		finally
		{
			if (ok)
			{
				// load(false) does not unload first. It notifies the publication set with
				// objectAdded, because the object was not loaded before.
				load(false);
			}
		}
	}

	/** {@inheritDoc} */

	@Override
	public boolean modify() throws SAException
	{
		boolean unchanged;

		unchanged = true;
		// Each step is called even once unchanged is false, because &= does not short-circuit. The
		// ALTER runs first, so a rename is in place before the subscription and comment statements
		// use _name.
		unchanged &= !_executeAlterPublication();
		unchanged &= !_executeSetSynchronizationSettings(true);
		unchanged &= !_executeSetComment(true);

		if (unchanged)
		{
			return false;
		}

		// Reloads only when some statement ran, so the wrapper picks up server-side values such as
		// the sync id.
		load(false);

		return true;
	}

	/** {@inheritDoc} */

	@Override
	public void revert()
	{
		_name = _nameCache;
		_serverConnType = _serverConnTypeCache;
		_serverConnect = _serverConnectCache;
		_options = _optionsCache;
		_comment = _commentCache;
		_articlesToAdd = null;
		_articlesToModify = null;
		_articlesToRemove = null;
	}

	/** {@inheritDoc} */

	@Override
	public void delete() throws SAException
	{
		// The publication set is told of the removal before unloading and destroying, while the
		// wrapper still holds its fields.
		_executeDropPublication();
		_database.getPublicationSet().objectRemoved(this);
		unload();
		destroy();
	}

	/**
	 * Duplicates this object.
	 *
	 * @throws SAException A SQL error occurred.
	 * @return The duplicated object.
	 */

	@Override
	public SAPublication duplicate() throws SAException
	{
		// The copy starts unloaded and without a database, so the setters that reject loaded
		// publications are allowed. The database is identified by key only.
		SAPublication p = new SAPublication(null);

		p.setDatabaseKey(_databaseKey);
		p.setName(_name);
		p.setOwner(_owner);
		p.setSyncType(_syncType);
		p.setServerConnType(_serverConnType);
		p.setServerConnect(_serverConnect);
		p.setOptions(_options);
		p.setComment(_comment);
		// The articles are duplicated rather than shared, because setArticles() rebinds each one
		// to the new publication.
		p.setArticles(_duplicateArticles(getArticles()));
		// There is no setter for this flag, so the field is copied directly.
		p._isSubscriptionValueRequired = isSubscriptionValueRequired();
		p._script = getScript();

		return p;
	}

	/** {@inheritDoc} */

	@Override
	public Icon getIcon(boolean open)
	{
		return SAUtils.getIcon("publication", open);
	}

	/** {@inheritDoc} */

	@Override
	public String getDisplayName()
	{
		return getDisplayName(_name, _owner);
	}

	/**
	 * Returns the localized display type.
	 *
	 * @return The display type.
	 */

	public String getDisplayType()
	{
		return SAUtils.getLocalizedString("PUB_TYPE_PUB");
	}

	/** {@inheritDoc} */

	@Override
	public Object getKey()
	{
		// The key is the publication id, which is meaningful only after a load.
		return _publicationId;
	}

	/** {@inheritDoc} */

	@Override
	public String getKeyString()
	{
		return SAUtils.buildKeyString(_owner, _name);
	}

	/** {@inheritDoc} */

	@Override
	public String getDuplicateObjectName()
	{
		return _name;
	}

	/**
	 * Constructs and returns the SQL script for the publication.
	 *
	 * @return The SQL script for the publication.
	 * @throws SAException A SQL error occurred.
	 */

	@Override
	public String getScript() throws SAException
	{
		// A publication that is neither loaded nor tied to a database returns the stored script,
		// such as the one copied in duplicate(), rather than rebuilding it.
		if (_isLoaded || (_database != null))
		{
			OutputParm parm = new OutputParm();
			String settings = _getSetSynchronizationSettingsStatement(false, parm);

			// When the options helper filled parm, its value is used as the script text for the
			// settings in place of the plain statement.
			_script = SQLAnyUtils.buildScript(new String[] {
				_getCreatePublicationStatement(),
				(parm.value != null) ? (String)parm.value : settings,
				_getSetCommentStatement(false) });
		}

		return _script;
	}

	// ------------------------------------------------------------------------
	// Protected static methods
	// ------------------------------------------------------------------------

	/**
	 * Duplicates a list of articles.
	 *
	 * @param articles The articles.
	 * @return The duplicated articles.
	 * @throws SAException A SQL error occurred.
	 */

	protected static List<SAArticle> _duplicateArticles(List<SAArticle> articles)
		throws SAException
	{
		List<SAArticle> a = new ArrayList<SAArticle>(articles.size());

		for (SAArticle sa : articles)
		{
			a.add(sa.duplicate());
		}

		return a;
	}

	// ------------------------------------------------------------------------
	// Protected methods
	// ------------------------------------------------------------------------

	/**
	 * Loads the indicator of whether a subscription value is required at run-time.
	 *
	 * @throws SAException Thrown if table reads fail.
	 */

	protected void _loadIsSubscriptionValueRequired() throws SAException
	{
		boolean isSubscriptionValueRequired = false;

		for (SAArticle p : getArticleSet().getObjects())
		{
			String rs = p.getSubscribeByRestriction();

			// Any article with a non-empty subscribe-by restriction makes a subscription value
			// required. The loop stops at the first such article.
			if ((rs != null) && !rs.isEmpty())
			{
				isSubscriptionValueRequired = true;
				break;
			}
		}

		_isSubscriptionValueRequired = isSubscriptionValueRequired;
		_isIsSubscriptionValueRequiredLoaded = true;
	}

	/**
	 * Executes a CREATE PUBLICATION statement on the database.
	 *
	 * @return True if the statement was executed.
	 * @throws SAException Thrown if executing the statement fails.
	 */

	protected boolean _executeCreatePublication() throws SAException
	{
		try
		{
			_database.execute(_getCreatePublicationStatement());
		}
		catch (SAException ex)
		{
			ex.setLocalizedMessage(MessageText.format(
				SAUtils.getLocalizedString("PUB_ERRM_CREATE_FAILED"),
				new Object[] { getDisplayName() }));
			throw ex;
		}

		return true;
	}

	/**
	 * Returns a SQL statement suitable for creating the publication.
	 *
	 * @return A SQL statement suitable for creating the publication.
	 * @throws SAException Thrown if retrieving articles fails.
	 */

	protected String _getCreatePublicationStatement() throws SAException
	{
		StringBuilder sb = new StringBuilder(128);

		sb.append("CREATE PUBLICATION ");
		sb.append(_database.quoteIdentifier(_owner));
		sb.append('.');
		sb.append(_database.quoteIdentifier(_name));

		// LOGSCAN has no keywords, so nothing is added for that type.
		if (_syncType._sqlKeywords != null)
		{
			sb.append(' ');
			sb.append(_syncType._sqlKeywords);
		}

		sb.append(" (");

		for (SAArticle article : getArticles())
		{
			sb.append("\n\tTABLE ");
			sb.append(article._getArticleSQL(false));
			sb.append(',');
		}

		// Drops the comma after the last TABLE clause so the list closes cleanly, e.g. "(\n\tTABLE
		// a,\n\tTABLE b," becomes "(\n\tTABLE a,\n\tTABLE b" before "\n)" is added.
		sb.setLength(sb.length() - 1);
		sb.append("\n)");

		return sb.toString();
	}

	/**
	 * Executes a CREATE SYNCHRONIZATION SUBSCRIPTION or ALTER SYNCHRONIZATION SUBSCRIPTION
	 * statement on the database.
	 *
	 * @param modify Whether the synchronization settings are being modified.
	 * @return True if the statement was executed.
	 * @throws SAException Thrown if executing the statement fails.
	 */

	protected boolean _executeSetSynchronizationSettings(boolean modify) throws SAException
	{
		OutputParm parm = new OutputParm();
		String sql = _getSetSynchronizationSettingsStatement(modify, parm);

		if (sql == null)
		{
			return false;
		}

		try
		{
			_database.execute(sql, (String)parm.value, null);
		}
		catch (SAException ex)
		{
			ex.setLocalizedMessage(MessageText.format(
				SAUtils.getLocalizedString("PUB_ERRM_SET_SYNC_SETTINGS_FAILED"),
				new Object[] { getDisplayName() }));
			throw ex;
		}

		// The sync caches are refreshed only on modify. On create, load(false) sets them
		// afterwards.
		if (modify)
		{
			_serverConnTypeCache = _serverConnType;
			_serverConnectCache = _serverConnect;
			_optionsCache = _options;
		}

		return true;
	}

	/**
	 * Returns a SQL statement suitable for creating or modifying the publication's
	 * sync connection.
	 *
	 * @param modify Whether the sync connection is being modified.
	 * @param parm A parameter passed on to SAMobiLinkSettings.appendExtendedOptionsSQL() when
	 * building the extended options.
	 * @return A SQL statement suitable for creating or modifying the synchronization subscription,
	 * or null if none is needed.
	 */

	protected String _getSetSynchronizationSettingsStatement(boolean modify, OutputParm<String> parm)
	{
		if (!modify)
		{
			boolean hasServerConnType = (_serverConnType != null) && !_serverConnType.isEmpty();
			boolean hasServerConnect = (_serverConnect != null) && !_serverConnect.isEmpty();
			boolean hasOptions = (_options != null) && !_options.isEmpty();

			if (!hasServerConnType && !hasServerConnect && !hasOptions)
			{
				return null;
			}

			StringBuilder sb = new StringBuilder(128);

			sb.append("CREATE SYNCHRONIZATION SUBSCRIPTION TO ");
			sb.append(_database.quoteIdentifier(_owner));
			sb.append('.');
			sb.append(_database.quoteIdentifier(_name));

			if (hasServerConnType)
			{
				sb.append(" TYPE ");
				sb.append(_database.quoteString(_serverConnType));
			}

			if (_database.isSYSSYNCSelectable())
			{
				if (hasServerConnect)
				{
					sb.append(" ADDRESS ");
					sb.append(_database.quoteString(_serverConnect));
				}

				// The extended options are appended by SAMobiLinkSettings, which may also put a
				// value in parm.
				return SAMobiLinkSettings.appendExtendedOptionsSQL(sb.toString(), false, _options, false, parm);
			}

			// The address and option parts go into a SQL comment, so the script shows they were
			// hidden while the statement itself carries only the TYPE clause.
			sb.append(" /* ADDRESS ");
			sb.append(SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED"));
			sb.append(" OPTION ");
			sb.append(SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED"));
			sb.append(" */");

			return sb.toString();
		}

		// Without read access to SYS.SYSSYNC the current address and options are unknown, so
		// modify never touches the subscription.
		if (!_database.isSYSSYNCSelectable())
		{
			return null;
		}

		boolean typeChanged = !SQLAnyUtils.equals(_serverConnType, _serverConnTypeCache);
		boolean connectChanged = !SQLAnyUtils.equals(_serverConnect, _serverConnectCache);
		boolean optionsChanged = !SQLAnyUtils.equals(_options, _optionsCache);

		if (!typeChanged && !connectChanged && !optionsChanged)
		{
			return null;
		}

		StringBuilder sb = new StringBuilder(128);

		// A publication with no sync id has no subscription row yet, so the statement must create
		// one rather than alter it.
		sb.append((_syncId == null) ? "CREATE" : "ALTER");
		sb.append(" SYNCHRONIZATION SUBSCRIPTION TO ");
		sb.append(_database.quoteIdentifier(_owner));
		sb.append('.');
		sb.append(_database.quoteIdentifier(_name));

		if (typeChanged)
		{
			sb.append(" TYPE ");
			sb.append(_database.quoteString(_serverConnType));
		}

		if (connectChanged)
		{
			sb.append(" ADDRESS ");
			sb.append(_database.quoteString(_serverConnect));
		}

		// optionsChanged tells the helper whether the OPTION part is needed. parm may carry a
		// value that _executeSetSynchronizationSettings passes with the statement.
		return SAMobiLinkSettings.appendExtendedOptionsSQL(sb.toString(), true, _options, optionsChanged, parm);
	}

	/**
	 * Executes a COMMENT ON PUBLICATION statement on the database.
	 *
	 * @param modify Whether the comment is being modified.
	 * @return True if the statement was executed.
	 * @throws SAException Thrown if executing the statement fails.
	 */

	protected boolean _executeSetComment(boolean modify) throws SAException
	{
		String sql = _getSetCommentStatement(modify);

		if (sql == null)
		{
			return false;
		}

		try
		{
			_database.execute(sql);
		}
		catch (SAException ex)
		{
			ex.setLocalizedMessage(MessageText.format(
				SAUtils.getLocalizedString("PUB_ERRM_SET_COMMENT_FAILED"),
				new Object[] { getDisplayName() }));
			throw ex;
		}

		// Updating the cache here stops a later modify() from issuing the same COMMENT statement
		// again.
		_commentCache = _comment;

		return true;
	}

	/**
	 * Returns a SQL statement suitable for creating or modifying the publication's
	 * comment.
	 *
	 * @param modify Whether the comment is being modified.
	 * @return A SQL statement suitable for creating or modifying the comment for the publication.
	 */

	protected String _getSetCommentStatement(boolean modify)
	{
		// A new publication needs no COMMENT statement when there is no comment.
		if (!modify && ((_comment == null) || _comment.isEmpty()))
		{
			return null;
		}

		// On modify, a statement is issued only when the comment differs from the loaded value,
		// including a change to or from null.
		if (modify && SQLAnyUtils.equals(_comment, _commentCache))
		{
			return null;
		}

		StringBuilder sb = new StringBuilder(128);

		sb.append("COMMENT ON PUBLICATION ");
		sb.append(_database.quoteIdentifier(_owner));
		sb.append('.');
		sb.append(_database.quoteIdentifier(_name));
		sb.append(" IS ");

		if ((_comment != null) && !_comment.isEmpty())
		{
			sb.append(_database.quoteString(_comment));
		}
		else
		{
			// An empty or null comment clears the existing comment in the database.
			sb.append("NULL");
		}

		return sb.toString();
	}

	/**
	 * Executes an ALTER PUBLICATION statement on the database.
	 *
	 * @return True if the statement was executed.
	 * @throws SAException Thrown if executing the statement fails.
	 */

	protected boolean _executeAlterPublication() throws SAException
	{
		boolean renameChanged = !SQLAnyUtils.equals(_name, _nameCache);
		boolean articlesToAdd =
			(_articlesToAdd != null) && !_articlesToAdd.isEmpty();
		boolean articlesToModify =
			(_articlesToModify != null) && !_articlesToModify.isEmpty();
		boolean articlesToRemove =
			(_articlesToRemove != null) && !_articlesToRemove.isEmpty();

		if (!renameChanged && !articlesToAdd && !articlesToModify && !articlesToRemove)
		{
			return false;
		}

		StringBuilder sb = new StringBuilder(128);

		sb.append("ALTER PUBLICATION ");
		sb.append(_database.quoteIdentifier(_owner));
		sb.append('.');
		// The statement names the publication by the last name the database knows, held in
		// _nameCache, because a pending rename has not yet been applied.
		sb.append(_database.quoteIdentifier(_nameCache));

		if (renameChanged)
		{
			sb.append(" RENAME ");
			sb.append(_database.quoteIdentifier(_name));
			sb.append(',');
		}

		if (articlesToAdd)
		{
			for (SAArticle article : _articlesToAdd)
			{
				sb.append(" ADD TABLE ");
				sb.append(article._getArticleSQL(true));
				sb.append(',');
			}
		}

		if (articlesToModify)
		{
			for (SAArticle article : _articlesToModify)
			{
				sb.append(" ALTER TABLE ");
				sb.append(article._getArticleSQL(true));
				sb.append(',');
			}
		}

		if (articlesToRemove)
		{
			for (SAArticle article : _articlesToRemove)
			{
				sb.append(" DROP TABLE ");
				sb.append(article._getArticleSQL(true));
				sb.append(',');
			}
		}

		// The early return above means at least one clause was appended, so the last character is
		// always a comma and is dropped here.
		sb.setLength(sb.length() - 1);

		try
		{
			_database.execute(sb.toString());
		}
		catch (SAException ex)
		{
			ex.setLocalizedMessage(MessageText.format(
				SAUtils.getLocalizedString("PUB_ERRM_MODIFY_FAILED"),
				new Object[] { getDisplayName() }));
			throw ex;
		}

		// Resets the caches and pending lists only after the statement succeeds, so a failed ALTER
		// leaves them intact for a retry or revert().
		_nameCache = _name;
		_articlesToAdd = null;
		_articlesToModify = null;
		_articlesToRemove = null;

		return true;
	}

	/**
	 * Executes a DROP PUBLICATION statement on the database.
	 *
	 * @throws SAException Thrown if executing the statement fails.
	 */

	protected void _executeDropPublication() throws SAException
	{
		// The subscription is dropped before the publication it refers to.
		if (hasSysSyncRow())
		{
			StringBuilder sb = new StringBuilder(128);

			sb.append("DROP SYNCHRONIZATION SUBSCRIPTION TO ");
			sb.append(_database.quoteIdentifier(_owner));
			sb.append('.');
			sb.append(_database.quoteIdentifier(_name));
			// UNCONDITIONALLY is sent with the drop of the synchronization subscription.
			sb.append(" UNCONDITIONALLY ");

			try
			{
				_database.execute(sb.toString());
			}
			catch (SAException ex)
			{
				ex.setLocalizedMessage(MessageText.format(
					SAUtils.getLocalizedString("PUB_ERRM_DELETE_FAILED"),
					new Object[] { getDisplayName() }));
				throw ex;
			}
		}

		StringBuilder sb = new StringBuilder(128);

		sb.append("DROP PUBLICATION ");
		sb.append(_database.quoteIdentifier(_owner));
		sb.append('.');
		sb.append(_database.quoteIdentifier(_name));

		try
		{
			_database.execute(sb.toString());
		}
		catch (SAException ex)
		{
			ex.setLocalizedMessage(MessageText.format(
				SAUtils.getLocalizedString("PUB_ERRM_DELETE_FAILED"),
				new Object[] { getDisplayName() }));
			throw ex;
		}

		// Removes the cached subscription wrappers that belonged to this publication id, which has
		// no row after the drop.
		_database.getSQLRemoteSubscriptionSet()._removeAllForPublication(_publicationId);
		_database.getMobiLinkSubscriptionSet()._removeAllForPublication(_publicationId);
	}
}
