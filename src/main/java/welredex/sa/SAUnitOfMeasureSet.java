package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * Repository of existing units of measure in a database
 */
public class SAUnitOfMeasureSet extends SAObjectSet<SAUnitOfMeasure>
{
    //NOTTRANS - Strings following this comment should not be translated

    // Metadata column indices for ResultSet instances
    protected static final int RSC_OBJECT_ID       = 1;
    /**
     * Each index is the 1-based position of a column in the SELECT statements below, so the two
     * must stay in step.
     */
    protected static final int RSC_OWNER_ID        = 2;
    protected static final int RSC_UNIT_NAME       = 3;
    protected static final int RSC_UNIT_TYPE       = 4;
    protected static final int RSC_CONVERSION_FACTOR   = 5;
    protected static final int RSC_COMMENT         = 6;

    // SQL statement expression used to create the result set
    protected static final String SQL_SELECT           = "SELECT object_id, owner, unit_name, unit_type, conversion_factor, description FROM SYS.ST_UNITS_OF_MEASURE";
    /**
     * The {0} placeholder sits inside quotes, so the name must be escaped for a SQL string literal
     * before formatting.
     */
    protected static final String SQL_SELECT_UNITOFMEASURE = "SELECT object_id, owner, unit_name, unit_type, conversion_factor, description FROM SYS.ST_UNITS_OF_MEASURE WHERE unit_name = \'{0}\'";
    protected static final String SQL_SELECT_UNITOFMEASURES= "SELECT object_id, owner, unit_name, unit_type, conversion_factor, description FROM SYS.ST_UNITS_OF_MEASURE ORDER BY unit_name";

    /**
     * Get the SQL statement required to load units of measure
     *
     * @param database to load the unit of measure from
     * @param name     name of the unit of measure (null to load all units of measure)
     *
     * @return statement expression
     */
    public static String getQuerySQL(SADatabase database, String name)
    {
        // Result
        String sql;

        // Find all units of measure?
        if (name == null) {
            // Loading everything uses the statement sorted by unit_name.
            sql = SQL_SELECT_UNITOFMEASURES;
        }
        // Find a specific unit of measure?
        else {
            // prepareString escapes the name for the quoted literal in the template.
            sql = MessageText.format(SQL_SELECT_UNITOFMEASURE, new Object[] { database.prepareString(name) });
        }

        // Return SQL statement
        return sql;
    } // getQuerySQL()

    /**
     * Creates a new unit of measure collection
     *
     * @param database to use
     */
    public SAUnitOfMeasureSet(SADatabase database)
    {
        super(database);
    } // <init>()

    /**
     * Returns SQL query expression used to retrieve unit of measures
     *
     * @return simple SQL SELECT statement
     */
    @Override
    public String getQuerySQL()
    {
        // A null name selects every unit of measure.
        return getQuerySQL(_database, null);
    }

    /**
     * Return localized exception message for "Load units of measure failed"
     *
     * @return localized exception message
     */
    @Override
    public String getQueryExceptionMessage()
    {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_UNITOFMEASURE_SET_FAILED");  //NOTTRANS
    }

    /**
     * Create a new unit of measure from the set of loaded objects
     *
     * @return a new unit of measure object
     */
    @Override
    public SAUnitOfMeasure getObjectInstance()
    {
        return new SAUnitOfMeasure(_database);
    } // getObjectInstance()
} // SAUnitOfMeasureSet
