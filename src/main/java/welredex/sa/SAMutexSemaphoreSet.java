/*
 * Holds the database's mutexes and semaphores and supplies the SQL that both the set and a single
 * SAMutexSemaphore use to read them. Rows come from the listing procedure, joined to the user
 * table for the owner id and left-joined to the catalog for the id, and only entries not marked
 * dropped are kept. updateMutexesAndSemaphores refreshes a loaded set in place by key, and
 * _removeAllForUser drops the entries owned by one user.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SAMutexSemaphoreSet extends SAObjectSet<SAMutexSemaphore>
{
	// Constants ....................................................................................

	protected static final int RSC_MUTEX_SEMAPHORE_ID = 1;
	protected static final int RSC_OWNER_ID = 2;
	protected static final int RSC_OBJECT_ID = 3;
	protected static final int RSC_NAME = 4;
	protected static final int RSC_OWNER = 5;
	protected static final int RSC_TYPE = 6;
	protected static final int RSC_IS_TEMP = 7;
	protected static final int RSC_START_WITH = 8;
	protected static final int RSC_CURRENT_COUNT = 9;
	protected static final int RSC_CURRENTLY_OWNED_BY = 10;
	protected static final int RSC_CURRENTLY_WAITED_FOR = 11;

	/**
	 * Column order must match the RSC_ indexes; the left join leaves mutex_semaphore_id null when
	 * no catalog row has the same name, which is why it is read as a nullable Long.
	 */
	protected static final String SQL_SELECT =
		"SELECT M.mutex_semaphore_id, U.user_id, M.object_id, " +
		"L.\"name\", L.creator, L.\"type\", L.is_temp, L.start_with, L.current_count, " +
		"L.currently_owned_by, L.currently_waited_for " +
		"FROM dbo.sp_list_mutexes_semaphores() L " +
		"JOIN SYS.SYSUSER U ON U.user_name = L.creator " +
		"LEFT OUTER JOIN SYS.SYSMUTEXSEMAPHORE M ON M.\"name\" = L.\"name\" " +
		"WHERE L.is_dropped = 'N'";

	/**
	 * {0} and {1} receive the name and owner after prepareString, inside single quotes.
	 */
	protected static final String SQL_SELECT_MUTEXSEMAPHORE = SQL_SELECT +
		" AND L.\"name\" = '{0}' AND L.creator = '{1}'";

	protected static final String SQL_SELECT_MUTEXSEMAPHORES = SQL_SELECT +
		" ORDER BY L.\"name\", L.creator";

	// Class methods ................................................................................

	public static String getQuerySQL(SADatabase database, String name, String owner)
	{
		// Either both are given, for one object, or neither, for the whole ordered list; a mix
		// throws IllegalArgumentException.
		if ((name == null) != (owner == null))
		{
			throw new IllegalArgumentException(
					"Mutex/Semaphore name and owner must be either both null or both non-null");
		}

		String sql;

		if (name == null)
		{
			sql = SQL_SELECT_MUTEXSEMAPHORES;
		}
		else
		{
			sql = MessageText.format(SQL_SELECT_MUTEXSEMAPHORE, new Object[] { database.prepareString(name),
					database.prepareString(owner) });
		}

		return sql;
	}

	// Constructor/Destructor .......................................................................

	public SAMutexSemaphoreSet(SADatabase database)
	{
		super(database);
	}

	// Instance methods .............................................................................

	public void updateMutexesAndSemaphores() throws SAException
	{
		// A set that was never loaded has nothing to refresh.
		if (!_isLoaded)
		{
			return;
		}

		// Existing objects are indexed by key string; any left in the map after the query had no
		// matching row and are removed and destroyed.
		Map<String, SAMutexSemaphore> map = new HashMap<>();
		String keyString;

		for (SAMutexSemaphore object : _objects)
		{
			map.put(object.getKeyString(), object);
		}

		try
		{
			_query.open(getQuerySQL());
			while (_query.next())
			{
				SAMutexSemaphore newObject = getObjectInstance();
				SAMutexSemaphore oldObject;

				// Each row loads into a fresh instance. If an object with the same key exists, it
				// keeps its identity and takes the new values through copyInto; otherwise the
				// fresh instance is added.
				newObject.load(_query);

				keyString = newObject.getKeyString();
				if ((oldObject = map.get(keyString)) != null)
				{
					newObject.copyInto(oldObject);
					fireObjectSetChanged(SQLAnySemanticObjectSetEvent.EventType.CHANGE, oldObject);
					map.remove(keyString);
				}
				else
				{
					_addObject(newObject);
				}
			}
		}
		catch (SAException exception)
		{
			exception.setLocalizedMessage(getQueryExceptionMessage());
			throw exception;
		}
		finally
		{
			_query.close();
		}

		for (Map.Entry<String, SAMutexSemaphore> entry : map.entrySet())
		{
			SAMutexSemaphore object = entry.getValue();

			_removeObject(object);
			object.destroy();
		}
	}

		// SAObjectSet

	public String getQuerySQL()
	{
		return SAMutexSemaphoreSet.getQuerySQL(_database, null, null);
	}

	public String getQueryExceptionMessage()
	{
		return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_MUTEXSEMAPHORE_SET_FAILED");
	}

	public SAMutexSemaphore getObjectInstance()
	{
		return new SAMutexSemaphore(_database);
	}

		// SAMutexSemaphoreSet

	protected void _removeAllForUser(long userId) throws SAException
	{
		if (!_isLoaded)
		{
			return;
		}

		// Loops over a copy because removing objects changes _objects during the loop.
		Set<SAMutexSemaphore> objects = new LinkedHashSet<>(_objects);

		for (SAMutexSemaphore object : objects)
		{
			if (object.getOwnerId() == userId)
			{
				_database.fireDatabaseObjectChanged(
						SADatabaseEvent.EventType.DELETE,
						SADatabaseEvent.ObjectType.MUTEXSEMAPHORE, object);
				_removeAndDestroyObject(object);
			}
		}
	}
}
