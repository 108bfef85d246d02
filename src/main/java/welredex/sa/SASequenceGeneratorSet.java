package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An object set for sequences.
 */
public class SASequenceGeneratorSet extends SAObjectSet<SASequenceGenerator>
{

    // /////////////////////////////////////////////////////////////////
    // STATIC IMPLEMENTATION
    // /////////////////////////////////////////////////////////////////

    /** Sequence generator object ID column result set column index. */
    protected static final int RSC_OBJECT_ID = 1;

    /** Sequence generator owner ID column result set column index. */
    protected static final int RSC_OWNER_ID = 2;

    /** Sequence generator name column result set column index. */
    protected static final int RSC_NAME = 3;

    /** Sequence generator owner column result set column index. */
    protected static final int RSC_OWNER = 4;

    /** Min value column result set column index. */
    protected static final int RSC_MIN_VALUE = 5;

    /** Max value column result set column index. */
    protected static final int RSC_MAX_VALUE = 6;

    /** Start with column result set column index. */
    protected static final int RSC_START_WITH = 7;

    /** Incrementby column result set column index. */
    protected static final int RSC_INCREMENT_BY = 8;

    /** Cycle column result set column index. */
    protected static final int RSC_CYCLE = 9;

    /** Cache column result set column index. */
    protected static final int RSC_CACHE = 10;

    /** comment column result set column index. */
    protected static final int RSC_COMMENT = 11;

    /** Query for all sequence generators. */
    protected static final String SQL_SELECT =
            "SELECT S.object_id, S.owner, S.sequence_name, U.user_name," //
                    + " S.min_value, S.max_value, S.start_with," //
                    + " S.increment_by, S.cycle, S.cache," //
                    + " R.remarks" //
                    + " FROM SYS.SYSSEQUENCE S" //
                    + " JOIN SYS.SYSUSER U ON U.user_id = S.owner" //
                    + " LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = S.object_id";

    /** Query for a particular sequence generator. */
    protected static final String SQL_SELECT_SEQUENCEGEN = SQL_SELECT //
            + " WHERE S.sequence_name = '{0}'" //
            + " AND U.user_name = '{1}'";

    /** Query for sequence generators. */
    protected static final String SQL_SELECT_SEQUENCEGENS = SQL_SELECT //
            + " ORDER BY S.sequence_name, U.user_name";

    /**
     * Get the SQL statement used to query for sequence generators.
     * 
     * @param database
     *            the database of the sequence generator.
     * @param sequenceGeneratorName
     *            sequence generator name.
     * @param sequenceGeneratorOwner
     *            sequence generator owner.
     * @return the SQL statement.
     */

    public static String getQuerySQL(SADatabase database, String sequenceGeneratorName, String sequenceGeneratorOwner)
    {
        // Name and owner must be given together; this test is true only when exactly one of them
        // is null.
        if((sequenceGeneratorName == null) != (sequenceGeneratorOwner == null))
        {
            throw new IllegalArgumentException("Sequence generator name and owner must be either both null or both non-null");
        }

        String sql;
        if(sequenceGeneratorName == null)
        {
            sql = SQL_SELECT_SEQUENCEGENS;
        }
        else
        {
            // Both values are quoted in the SQL, so they pass through prepareString before they
            // fill {0} (name) and {1} (owner).
            sql = SQL_SELECT_SEQUENCEGEN;
            Object[] args = new Object[] { database.prepareString(sequenceGeneratorName), database.prepareString(sequenceGeneratorOwner) };
            sql = MessageText.format(sql, args);
        }
        return sql;
    }

    // /////////////////////////////////////////////////////////////////
    // INSTANCE IMPLEMENTATION
    // /////////////////////////////////////////////////////////////////

    // //////////////////////////////////////////////////////////////////
    // Public Methods
    // //////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     * 
     * @param database
     *            the database of the sequence generators.
     */
    public SASequenceGeneratorSet(SADatabase database)
    {
        super(database);
    }

    /**
     * Returns the sequence generator with the given object ID.
     * 
     * @param objectId
     *            the ID of the sequence generator.
     * @return The sequence generator with the given object ID, or null if the sequence generator is not in the set.
     * @throws SAException
     *             if an error occurs.
     */
    public SASequenceGenerator getSequenceGenerator(BigDecimal objectId) throws SAException
    {
        // This is a linear scan of every object in the set, so each lookup costs time in
        // proportion to the set's size.
        for(SASequenceGenerator sequenceGenerator : getObjects())
        {
            // BigDecimal.equals also compares scale, so 5 and 5.0 do not match.
            if(sequenceGenerator.getObjectId().equals(objectId))
            {
                return sequenceGenerator;
            }
        }
        // A null result means the ID is not among the loaded objects.
        return null;
    }

    // //////////////////////////////////////////////////////////////////
    // SAObjectSet methods
    // //////////////////////////////////////////////////////////////////

    /** Returns the SQL query to get the database objects in this set. */
    @Override
    public String getQuerySQL()
    {
        return getQuerySQL(_database, null, null);
    }

    /** Returns the localized exception message when the query for this object set fails. */
    @Override
    public String getQueryExceptionMessage()
    {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_SEQUENCEGEN_SET_FAILED");
    }

    /** Returns a new instance of the object that this set contains. */
    @Override
    public SASequenceGenerator getObjectInstance()
    {
        return new SASequenceGenerator(_database);
    }

    // //////////////////////////////////////////////////////////////////
    // Package protected methods
    // //////////////////////////////////////////////////////////////////

    /** Removes all sequence generators for a user. */
    protected void _removeAllForUser(long uid) throws SAException
    {
        // Don't bother if set not loaded yet!
        if(!_isLoaded)
        {
            // Nothing is loaded, so there is nothing to remove and no events are fired.
            return;
        }

        // Remove all sequence generators for this user
        Set<SASequenceGenerator> set = new LinkedHashSet<SASequenceGenerator>(_objects);
        for(SASequenceGenerator sequenceGenerator : set)
        {
            if(sequenceGenerator.getOwnerId() == uid)
            {
                // The delete event is fired before the object is removed and destroyed, so
                // listeners still get a live object.
                _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.SEQUENCEGEN, sequenceGenerator);
                _removeAndDestroyObject(sequenceGenerator);
            }
        }
    }
}
