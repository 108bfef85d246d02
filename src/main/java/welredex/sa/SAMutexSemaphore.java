/*
 * Models one database mutex or semaphore as an editable object that is either read from a query
 * row or built up through setters and then created. load(boolean) fetches the single row with
 * SAMutexSemaphoreSet.getQuerySQL, fills the fields through load(SAQuery), and reports the outcome
 * to the database's mutex/semaphore set as an addition, change or removal. Name, owner and type
 * are fixed once loaded, while scope and start value stay editable. Copies of those two are taken
 * at each load or successful alter, so modify() can detect a change and revert() can restore it.
 * create, modify and delete run CREATE, CREATE OR REPLACE and DROP statements, then reload the
 * object or tear it down.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;

import javax.swing.Icon;

public class SAMutexSemaphore extends SAObject<SAMutexSemaphore>
{
	// Instance variables ...........................................................................

	protected Long _mutexSemaphoreId;
	/**
	 * User id of the owner, read from the joined user table; the set compares it with a user id
	 * when removing all objects owned by that user.
	 */
	protected long _ownerId;
	protected BigDecimal _objectId;

	protected String _name;
	protected String _owner;
	protected ObjectType _objectType;
	protected Scope _scope;
	protected boolean _isTemporary;
	protected Long _startValue;
	protected Long _currentCount;
	/**
	 * Connection numbers parsed from the owned-by column; filled only for a mutex, null when its
	 * list is empty and always null for a semaphore.
	 */
	protected int[] _currentlyOwnedBy;
	/**
	 * Length of _currentlyOwnedBy for a mutex, 0 when it has no owner list, and null for a
	 * semaphore, which keeps "not applicable" apart from a zero count.
	 */
	protected Integer _currentlyOwnedByCount;
	/**
	 * Parsed waited-for list, filled for both types; null with a count of 0 when the column is
	 * null or empty.
	 */
	protected int[] _currentlyWaitedFor;
	protected Integer _currentlyWaitedForCount;

	/**
	 * Scope and start value as of the last load or successful alter; modify() compares against
	 * them and revert() copies them back.
	 */
	protected Scope _scopeCache;
	protected Long _startValueCache;

	// Constants ....................................................................................

	public static final long MAX_START_VALUE = Integer.MAX_VALUE;

	// Types ........................................................................................

	public enum ObjectType
	{
		// Constants ..................................................................................

		MUTEX("mutex",
				SAUtils.getLocalizedString("MUTEXSEMAPHORE_TYPE_MUTEX"),
				"Mutex",
				"MUTEX",
				SAUtils.getLocalizedString("MUTEXSEMAPHORE_ERRM_LOAD_FAILED_MUTEX"),
				SAUtils.getLocalizedString("MUTEXSEMAPHORE_ERRM_CREATE_FAILED_MUTEX"),
				SAUtils.getLocalizedString("MUTEXSEMAPHORE_ERRM_MODIFY_FAILED_MUTEX"),
				SAUtils.getLocalizedString("MUTEXSEMAPHORE_ERRM_DELETE_FAILED_MUTEX"),
				SAUtils.getLocalizedString("MUTEXSEMAPHORE_ERRM_WAS_DELETED_MUTEX")),
		SEMAPHORE("semaphore",
				SAUtils.getLocalizedString("MUTEXSEMAPHORE_TYPE_SEMAPHORE"),
				"Semaphore",
				"SEMAPHORE",
				SAUtils.getLocalizedString("MUTEXSEMAPHORE_ERRM_LOAD_FAILED_SEMAPHORE"),
				SAUtils.getLocalizedString("MUTEXSEMAPHORE_ERRM_CREATE_FAILED_SEMAPHORE"),
				SAUtils.getLocalizedString("MUTEXSEMAPHORE_ERRM_MODIFY_FAILED_SEMAPHORE"),
				SAUtils.getLocalizedString("MUTEXSEMAPHORE_ERRM_DELETE_FAILED_SEMAPHORE"),
				SAUtils.getLocalizedString("MUTEXSEMAPHORE_ERRM_WAS_DELETED_SEMAPHORE"));

		// Instance variables .........................................................................

		protected String _imageName;
		protected String _localizedName;
		protected String _exprString;
		/**
		 * Keyword placed into the CREATE, CREATE OR REPLACE and DROP statements right before the
		 * qualified name.
		 */
		protected String _sqlKeyword;

		/**
		 * Message patterns formatted with the display name as argument {0}; each replaces the
		 * localized text of the SAException thrown by the matching operation.
		 */
		protected String _errmLoadFailed;
		protected String _errmCreateFailed;
		protected String _errmModifyFailed;
		protected String _errmDeleteFailed;
		/**
		 * Used by load(boolean) when the lookup returns no row.
		 */
		protected String _errmWasDeleted;

		// Class methods ..............................................................................

		protected static ObjectType _decode(String typeCode)
		{
			// Both mutex codes give MUTEX, and Scope._decode reads the same code for the scope;
			// any other value raises an AssertionError instead of a checked exception.
			switch (typeCode)
			{
				case "MUTEX:C":
				case "MUTEX:T":
					return MUTEX;
				case "SEMAPHORE":
					return SEMAPHORE;
				default:
					throw new AssertionError("Unexpected dbo.sa_list_mutexes_semaphores.type: " + typeCode);
			}
		}

		// Constructor/Destructor .....................................................................

		private ObjectType(
				String imageName, String localizedName, String exprString, String sqlKeyword,
				String errmLoadFailed, String errmCreateFailed, String errmModifyFailed, String errmDeleteFailed,
				String errmWasDeleted)
		{
			_imageName = imageName;
			_localizedName = localizedName;
			_exprString = exprString;
			_sqlKeyword = sqlKeyword;

			_errmLoadFailed = errmLoadFailed;
			_errmCreateFailed = errmCreateFailed;
			_errmModifyFailed = errmModifyFailed;
			_errmDeleteFailed = errmDeleteFailed;
			_errmWasDeleted = errmWasDeleted;
		}

		// Instance methods ...........................................................................

		public String getLocalizedName()
		{
			return _localizedName;
		}

		public String getExprString()
		{
			return _exprString;
		}
	}

	public enum Scope
	{
		// Constants ..................................................................................

		CONNECTION(SAUtils.getLocalizedString("MUTEXSEMAPHORE_SCOPE_CONNECTION"),
				"Connection",
				"CONNECTION"),
		TRANSACTION(SAUtils.getLocalizedString("MUTEXSEMAPHORE_SCOPE_TRANSACTION"),
				"Transaction",
				"TRANSACTION");

		// Instance variables .........................................................................

		protected String _localizedName;
		protected String _exprString;
		/**
		 * Emitted after SCOPE, and only in statements for a mutex.
		 */
		protected String _sqlKeyword;

		// Class methods ..............................................................................

		protected static Scope _decode(String typeCode)
		{
			// Reads the same type code as ObjectType._decode, e.g. "MUTEX:T" gives TRANSACTION,
			// while "MUTEX:C" and "SEMAPHORE" both give CONNECTION.
			switch (typeCode)
			{
				case "MUTEX:C":
				case "SEMAPHORE":
					return CONNECTION;
				case "MUTEX:T":
					return TRANSACTION;
				default:
					throw new AssertionError("Unexpected dbo.sa_list_mutexes_semaphores.type: " + typeCode);
			}
		}

		// Constructor/Destructor .....................................................................

		private Scope(String localizedName, String exprString, String sqlKeyword)
		{
			_localizedName = localizedName;
			_exprString = exprString;
			_sqlKeyword = sqlKeyword;
		}

		// Instance methods ...........................................................................

		public String getLocalizedName()
		{
			return _localizedName;
		}

		public String getExprString()
		{
			return _exprString;
		}
	}

	// Class methods ................................................................................

	public static void forceLoad()
	{
		// Calling this forces the class to be loaded and initialized
	}

	/**
	 * Shared by the instance getDisplayName, which in turn feeds every error message in this
	 * class.
	 */
	public static String getDisplayName(String name, String owner)
	{
		return SQLAnyUtils.buildNameWithOwner(name, owner);
	}

	// Constructor/Destructor .......................................................................

	public SAMutexSemaphore(SADatabase database)
	{
		super(database);
	}

	public void destroy()
	{
		// Returns early once the object is already destroyed, so the fields are cleared only on
		// the first call.
		if (_isDestroyed)
		{
			return;
		}

		// Drops references to the loaded data before the base class teardown; _ownerId and
		// _isTemporary are primitives and keep their values.
		_mutexSemaphoreId = null;
		_objectId = null;
		_name = null;
		_owner = null;
		_objectType = null;
		_scope = null;
		_startValue = null;
		_currentCount = null;
		_currentlyOwnedBy = null;
		_currentlyOwnedByCount = null;
		_currentlyWaitedFor = null;
		_currentlyWaitedForCount = null;

		_scopeCache = null;
		_startValueCache = null;

		super.destroy();
	}

	// Instance methods .............................................................................

	public Long getMutexSemaphoreId()
	{
		// Ids exist only for objects read from the database, so a new object that hasn't been
		// created and loaded throws rather than returning null or 0.
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException(
					"Can't obtain a new mutex/semaphore's mutex/semaphore id");
		}
		return _mutexSemaphoreId;
	}

	public long getOwnerId()
	{
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException(
					"Can't obtain a new mutex/semaphore's owner id");
		}
		return _ownerId;
	}

	public BigDecimal getObjectId()
	{
		if (!_isLoaded)
		{
			throw new UnsupportedOperationException("Can't obtain a new mutex/semaphore's object id");
		}
		return _objectId;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		// Name, owner and type make up the key and the target of every statement, so they can be
		// set only while the object isn't loaded.
		if (_isLoaded)
		{
			throw new UnsupportedOperationException(
					"Can't modify an existing mutex/semaphore's name");
		}

		_name = name;
	}

	public String getOwner()
	{
		return _owner;
	}

	public void setOwner(String owner)
	{
		if (_isLoaded)
		{
			throw new UnsupportedOperationException(
					"Can't modify an existing mutex/semaphore's owner");
		}

		_owner = owner;
	}

	public ObjectType getObjectType()
	{
		return _objectType;
	}

	public boolean isMutex()
	{
		return _objectType == ObjectType.MUTEX;
	}

	public boolean isSemaphore()
	{
		return _objectType == ObjectType.SEMAPHORE;
	}

	public void setObjectType(ObjectType type)
	{
		if (_isLoaded)
		{
			throw new UnsupportedOperationException(
					"Can't modify an existing mutex/semaphore's object type");
		}

		_objectType = type;
	}

	public Scope getScope()
	{
		return _scope;
	}

	/**
	 * Unlike name and owner, scope may change after load; modify() applies the difference.
	 */
	public void setScope(Scope scope)
	{
		_scope = scope;
	}

	public boolean isTemporary()
	{
		return _isTemporary;
	}

	public Long getStartValue()
	{
		return _startValue;
	}

	public void setStartValue(Long startValue)
	{
		_startValue = startValue;
	}

	public Long getCurrentCount()
	{
		return _currentCount;
	}

	public int[] getCurrentlyOwnedBy()
	{
		return _currentlyOwnedBy;
	}

	public Integer getCurrentlyOwnedByCount()
	{
		return _currentlyOwnedByCount;
	}

	public int[] getCurrentlyWaitedFor()
	{
		return _currentlyWaitedFor;
	}

	public Integer getCurrentlyWaitedForCount()
	{
		return _currentlyWaitedForCount;
	}

		// SAObject

	public void copyInto(SAMutexSemaphore semaphore)
	{
		// Copies every loaded column into an existing instance, which the set uses to refresh an
		// object in place. The arrays are shared, not cloned, and the target's cache fields and
		// load state are left untouched.
		semaphore._mutexSemaphoreId = _mutexSemaphoreId;
		semaphore._ownerId = _ownerId;
		semaphore._objectId = _objectId;

		semaphore._name = _name;
		semaphore._owner = _owner;
		semaphore._objectType = _objectType;
		semaphore._scope = _scope;
		semaphore._isTemporary = _isTemporary;
		semaphore._startValue = _startValue;
		semaphore._currentCount = _currentCount;
		semaphore._currentlyOwnedBy = _currentlyOwnedBy;
		semaphore._currentlyOwnedByCount = _currentlyOwnedByCount;
		semaphore._currentlyWaitedFor = _currentlyWaitedFor;
		semaphore._currentlyWaitedForCount = _currentlyWaitedForCount;
	}

	public void load(boolean reload) throws SAException
	{
		// Saved before the query so the outcome can later be reported as a change (was loaded) or
		// an addition (was not).
		boolean wasLoaded = _isLoaded;
		SAQuery query = _database.createQuery();
		SAMutexSemaphoreSet mutexSemaphoreSet = _database.getMutexSemaphoreSet();

		// Only an explicit reload of an already loaded object unloads first; a query that finds no
		// row clears _isLoaded either way.
		if (reload && wasLoaded)
		{
			unload();
		}
		try
		{
			// Looks the row up by the current name and owner.
			query.open(SAMutexSemaphoreSet.getQuerySQL(_database, _name, _owner));
			if (query.next())
			{
				load(query);
			}
			else
			{
				_isLoaded = false;
			}
		}
		catch (SAException exception)
		{
			// Keeps the original exception but replaces its message with the type-specific
			// load-failure text.
			exception.setLocalizedMessage(MessageText.format(
					_objectType._errmLoadFailed, new Object[] { getDisplayName() }));
			throw exception;
		}
		finally
		{
			query.close();
		}

		// Found and was loaded gives objectChanged; found and new gives objectAdded; missing and
		// was loaded gives objectRemoved and then throws; missing and new only throws.
		if (_isLoaded)
		{
			if (wasLoaded)
			{
				mutexSemaphoreSet.objectChanged(this);
			}
			else
			{
				mutexSemaphoreSet.objectAdded(this);
			}
		}
		else
		{
			if (wasLoaded)
			{
				mutexSemaphoreSet.objectRemoved(this);
			}
			throw new SAException(MessageText.format(_objectType._errmWasDeleted, new Object[] { getDisplayName() }));
		}
	}

	public void load(SAQuery query) throws SAException
	{
		// Reads by column position, so the RSC_ constants must match the select-list order in
		// SAMutexSemaphoreSet.
		_mutexSemaphoreId = query.getLongObject(SAMutexSemaphoreSet.RSC_MUTEX_SEMAPHORE_ID);
		_ownerId = query.getLong(SAMutexSemaphoreSet.RSC_OWNER_ID);
		_objectId = query.getBigDecimal(SAMutexSemaphoreSet.RSC_OBJECT_ID);
		_name = query.getString(SAMutexSemaphoreSet.RSC_NAME);
		_owner = query.getString(SAMutexSemaphoreSet.RSC_OWNER);
		String typeCode = query.getString(SAMutexSemaphoreSet.RSC_TYPE);
		_isTemporary = query.isYes(SAMutexSemaphoreSet.RSC_IS_TEMP);
		_startValue = query.getLongObject(SAMutexSemaphoreSet.RSC_START_WITH);
		_currentCount = query.getLongObject(SAMutexSemaphoreSet.RSC_CURRENT_COUNT);
		String ownedByList = query.getString(SAMutexSemaphoreSet.RSC_CURRENTLY_OWNED_BY);
		String waitedForList = query.getString(SAMutexSemaphoreSet.RSC_CURRENTLY_WAITED_FOR);

		// Type and scope both come from one code, e.g. "MUTEX:T" gives MUTEX with TRANSACTION
		// scope.
		_objectType = ObjectType._decode(typeCode);
		_scope = Scope._decode(typeCode);

		switch (_objectType)
		{
			case MUTEX:
				if (ownedByList == null || ownedByList.isEmpty())
				{
					_currentlyOwnedBy = null;
					_currentlyOwnedByCount = 0;
				}
				else
				{
					// Parses the list with the pattern [0-9]+ into connection numbers.
					_currentlyOwnedBy = SQLAnyUtils.parseIntegerList(ownedByList, "[0-9]+");
					_currentlyOwnedByCount = _currentlyOwnedBy.length;
				}
				break;
			// A semaphore has no owned-by list, so both fields are null rather than empty.
			case SEMAPHORE:
				_currentlyOwnedBy = null;
				_currentlyOwnedByCount = null;
				break;
			default:
				throw new AssertionError("Unexpected object type: " + _objectType);
		}

		if (waitedForList == null || waitedForList.isEmpty())
		{
			_currentlyWaitedFor = null;
			_currentlyWaitedForCount = 0;
		}
		else
		{
			_currentlyWaitedFor = SQLAnyUtils.parseIntegerList(waitedForList, "[0-9]+");
			_currentlyWaitedForCount = _currentlyWaitedFor.length;
		}

		// Set only after every field is filled, so a decode failure above leaves the object not
		// loaded. The scope and start value then become the baseline for modify() and revert().
		_isLoaded = true;

		_scopeCache = _scope;
		_startValueCache = _startValue;
	}

	public void unload() throws SAException
	{
		// Clears only the flag; the field values stay until a reload or destroy().
		_isLoaded = false;
	}

	public void create() throws SAException
	{
		// Run on a new object, so the reload reports it to the set through objectAdded, or throws
		// the was-deleted error if no row comes back.
		_executeCreateMutexSemaphore();
		load(false);
	}

	public boolean modify() throws SAException
	{
		// Returns false without touching the database when the relevant attribute hasn't changed:
		// scope for a mutex, start value for a semaphore.
		if (!_executeAlterMutexSemaphore())
		{
			return false;
		}

		load(false);
		return true;
	}

	public void revert()
	{
		_scope = _scopeCache;
		_startValue = _startValueCache;
	}

	public void delete() throws SAException
	{
		// The drop runs first, and only if it succeeds is the object removed from the set,
		// unloaded and destroyed; a failed drop throws and leaves all of that in place.
		_executeDropMutexSemaphore();
		_database.getMutexSemaphoreSet().objectRemoved(this);
		unload();
		destroy();
	}

	public SAMutexSemaphore duplicate() throws SAException
	{
		// Builds an unsaved copy with no database, setting fields through the setters while it is
		// not loaded. The script is captured now, because getScript on a copy with no database
		// that isn't loaded returns that stored script.
		SAMutexSemaphore duplicate = new SAMutexSemaphore(null);

		duplicate.setDatabaseKey(_databaseKey);
		duplicate.setName(_name);
		duplicate.setOwner(_owner);
		duplicate.setObjectType(_objectType);
		duplicate.setScope(_scope);
		duplicate._isTemporary = _isTemporary;
		duplicate.setStartValue(_startValue);
		duplicate._script = getScript();

		return duplicate;
	}

	public Icon getIcon(boolean selected)
	{
		return SAUtils.getIcon(_objectType._imageName, selected);
	}

	public String getDisplayName()
	{
		return SAMutexSemaphore.getDisplayName(_name, _owner);
	}

	public String getDisplayType()
	{
		return _objectType._localizedName;
	}

	public Object getKey()
	{
		// Includes the enum constant name, so a mutex and a semaphore with the same name and owner
		// get different keys; updateMutexesAndSemaphores matches rows by this string.
		return SAUtils.buildKeyString(_owner, _name, _objectType.name());
	}

	public String getKeyString()
	{
		return SAUtils.buildKeyString(_owner, _name, _objectType.name());
	}

	public String getDuplicateObjectName()
	{
		return _name;
	}

	public String getScript() throws SAException
	{
		// An object that is neither loaded nor attached to a database returns the stored script,
		// since building one needs the database to quote identifiers.
		if (!_isLoaded && _database == null)
		{
			return _script;
		}

		_script = SQLAnyUtils.buildScript(new String[] { _getCreateMutexSemaphoreStatement() });

		return _script;
	}

		// SAMutexSemaphore

	protected boolean _executeCreateMutexSemaphore() throws SAException
	{
		try
		{
			_database.execute(_getCreateMutexSemaphoreStatement());
		}
		catch (SAException exception)
		{
			// Keeps the exception but swaps in the type-specific create-failure message.
			exception.setLocalizedMessage(MessageText.format(
					_objectType._errmCreateFailed, new Object[] { getDisplayName() }));
			throw exception;
		}

		return true;
	}

	/**
	 * A temporary mutex with transaction scope gives CREATE TEMPORARY MUTEX owner.name SCOPE
	 * TRANSACTION. A semaphore with start value 5 gives CREATE SEMAPHORE owner.name START WITH 5,
	 * with both names quoted by the database.
	 */
	protected String _getCreateMutexSemaphoreStatement()
	{
		StringBuilder builder = new StringBuilder(128);

		builder.append("CREATE ");
		if (_isTemporary)
		{
			builder.append("TEMPORARY ");
		}

		builder.append(_objectType._sqlKeyword);
		builder.append(' ');
		builder.append(_database.quoteIdentifier(_owner));
		builder.append('.');
		builder.append(_database.quoteIdentifier(_name));

		if (_objectType == ObjectType.MUTEX)
		{
			builder.append(" SCOPE ");
			builder.append(_scope._sqlKeyword);
		}

		if (_objectType == ObjectType.SEMAPHORE)
		{
			builder.append(" START WITH ");
			builder.append(String.valueOf(_startValue));
		}

		return builder.toString();
	}

	protected boolean _executeAlterMutexSemaphore() throws SAException
	{
		// Only the attribute that fits the type counts: a scope change on a semaphore or a
		// start-value change on a mutex is ignored.
		boolean scopeChanged = (_objectType == ObjectType.MUTEX && _scope != _scopeCache);
		boolean startValueChanged = (_objectType == ObjectType.SEMAPHORE &&
				!_startValue.equals(_startValueCache));

		if (!scopeChanged && !startValueChanged)
		{
			return false;
		}

		StringBuilder builder = new StringBuilder(128);

		// The change is applied by re-creating the object with CREATE OR REPLACE, using the same
		// name and keyword as the create statement.
		builder.append("CREATE OR REPLACE ");
		builder.append(_objectType._sqlKeyword);
		builder.append(' ');
		builder.append(_database.quoteIdentifier(_owner));
		builder.append('.');
		builder.append(_database.quoteIdentifier(_name));

		if (_objectType == ObjectType.MUTEX)
		{
			builder.append(" SCOPE ");
			builder.append(_scope._sqlKeyword);
		}

		if (_objectType == ObjectType.SEMAPHORE)
		{
			builder.append(" START WITH ");
			builder.append(String.valueOf(_startValue));
		}

		try
		{
			_database.execute(builder.toString());
		}
		catch (SAException exception)
		{
			exception.setLocalizedMessage(MessageText.format(
					_objectType._errmModifyFailed, new Object[] { getDisplayName() }));
			throw exception;
		}

		// The baseline moves only after the statement succeeds, so after a failed alter the next
		// modify() still sees the pending change.
		_scopeCache = _scope;
		_startValueCache = _startValue;

		return true;
	}

	protected void _executeDropMutexSemaphore() throws SAException
	{
		StringBuilder builder = new StringBuilder(128);

		builder.append("DROP ");
		builder.append(_objectType._sqlKeyword);
		builder.append(' ');
		builder.append(_database.quoteIdentifier(_owner));
		builder.append('.');
		builder.append(_database.quoteIdentifier(_name));

		// Listeners get a DELETE changing event before the drop and the changed event only after
		// it succeeds; a failed drop fires no changed event.
		_database.fireDatabaseObjectChanging(
				SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.MUTEXSEMAPHORE, this);

		try
		{
			_database.execute(builder.toString());
		}
		catch (SAException exception)
		{
			exception.setLocalizedMessage(MessageText.format(
					_objectType._errmDeleteFailed, new Object[] { getDisplayName() }));
			throw exception;
		}

		_database.fireDatabaseObjectChanged(
				SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.MUTEXSEMAPHORE, this);
	}
}
