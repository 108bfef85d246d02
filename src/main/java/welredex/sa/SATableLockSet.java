package welredex.sa;

import java.util.HashSet;
import java.util.Set;

/**
 * A collection of SA table locks.
 */
public class SATableLockSet extends SAObjectSet<SATableLock> {


    /**
     * These are 1-based JDBC-style column positions in the SELECT results. SQL_SELECT_LOCKS relies
     * on L.* producing 11 columns in this order, with the computed flag at position 12.
     */
    protected static final int RSC_CONN_NAME = 1;
    protected static final int RSC_CONN_ID = 2;
    protected static final int RSC_USER = 3;
    protected static final int RSC_TABLE_TYPE = 4;
    protected static final int RSC_TABLE_OWNER = 5;
    protected static final int RSC_TABLE_NAME = 6;
    protected static final int RSC_INDEX_ID = 7;
    protected static final int RSC_LOCK_CLASS = 8;
    protected static final int RSC_LOCK_DURATION = 9;
    protected static final int RSC_LOCK_TYPE = 10;
    protected static final int RSC_ROW_IDENTIFIER = 11;
    protected static final int RSC_IS_TEMPORARY = 12;
    /**
     * The left join matches a mutex to SYS.SYSMUTEXSEMAPHORE by name and owner. When nothing
     * matches, the row gets 'Y', meaning a temporary mutex. Any other table_type yields NULL,
     * because the outer IF has no ELSE branch.
     */
    protected static final String SQL_SELECT_LOCKS =
        "SELECT L.*, "
            + "IF L.table_type = 'MUTEX' THEN ( IF M.mutex_semaphore_id IS NULL THEN 'Y' ELSE 'N' END IF ) END IF AS \"temporary\" "
            + "FROM dbo.sa_locks( max_locks = -1 ) L "
            + "LEFT OUTER JOIN ( SYS.SYSMUTEXSEMAPHORE M JOIN SYS.SYSUSER U ON U.user_id = M.\"owner\" ) ON "
                + "L.table_type = 'MUTEX' AND L.table_name = M.\"name\" AND L.creator = U.user_name "
            + "ORDER BY L.conn_id";
    /**
     * The trailing NULL keeps the column count at 12, so RSC_IS_TEMPORARY still resolves and
     * decodes to null.
     */
    protected static final String SQL_SELECT_LOCKS_NO_MUTEXSEMAPHORE =
        "SELECT *, NULL FROM dbo.sa_locks( max_locks = -1 )";

    /**
     * @param database The SADatabase that owns this set.
     */
    public SATableLockSet(SADatabase database) {
        super(database);
    }


    /**
     * <p>
     * Re-queries the database to update the set of table locks: locks that are new in the database are
     * added to the set, and locks that no longer exist are removed from the set and destroyed.
     * </p>
     *
     * <p>
     * If this set is not loaded, this method does nothing.
     * </p>
     */
    public void updateLocks() throws SAException {
        // An unloaded set is left alone. Populating it here would bypass the normal full load.
        if (!_isLoaded) {
            return;
        }

        // Start with all the current locks; any that are still in this set after the query are stale.
        Set<SATableLock> staleLocks = new HashSet<SATableLock>(_objects);

        // Open a query to the database to get the set of locks that is current.
        try {
            _query.open(getQuerySQL(), null, null, _commitOnClose);
            while ( _query.next() ) {
                SATableLock newLock = getObjectInstance();
                newLock.load(_query);
                // Matching relies on SATableLock.equals and hashCode. An existing object is kept,
                // and the freshly built duplicate is simply dropped. A lock whose details changed
                // shows up as one removal plus one addition.
                if ( staleLocks.contains( newLock ) )
                    staleLocks.remove( newLock );       // It still exists, and doesn't need to be added; it's no longer stale
                else
                    _addObject( newLock );              // It's a new lock, not previously in the collection
            }
        }   catch (SAException e) {
            e.setLocalizedMessage(getQueryExceptionMessage());
            throw e;
        }   finally {
            // The query is closed even on failure. If an exception occurs, stale locks are not
            // removed, although new locks already added stay in the set.
            _query.close();
        }

        // These were previous locks that no longer exist, and should be removed.
        for ( SATableLock staleLock : staleLocks ) {
            _removeObject( staleLock );
            // Each stale lock is removed before it is destroyed, so the set never holds a
            // destroyed object.
            staleLock.destroy();
        }

    }


    /**
     * This returns the query string used by this object to retrieve its children from the database.
     *
     * @return A query string for getting this set's objects from the database.
     */
    @Override
    public String getQuerySQL() {
        // The choice is made on every query, and both variants give the same 12-column layout.
        return _database.areMutexesAndSemaphoresAvailable()
            ? SQL_SELECT_LOCKS
            : SQL_SELECT_LOCKS_NO_MUTEXSEMAPHORE;
    }


    /**
     * This returns the localized message to report should an exception occur while loading from the database.
     *
     * @return The localized message that will be reported if an exception occurs loading from the database.
     */
    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_TABLE_LOCK_SET_FAILED");
    }


    /**
     * @return A new, unloaded SATableLock belonging to this set's database.
     */
    @Override
    public SATableLock getObjectInstance() {
        return new SATableLock(_database);
    }


}
