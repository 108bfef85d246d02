package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

/**
 * An object set for spatial reference systems.
 * 
 */
public class SASpatialReferenceSystemSet extends SAObjectSet<SASpatialReferenceSystem>
{
    // /////////////////////////////////////////////////////////////////
    // STATIC IMPLEMENTATION
    // /////////////////////////////////////////////////////////////////
    /** Comparator that orders spatial reference systems by SRS id. */
    protected static final SRSIdComparator SRS_ID_COMPARATOR = new SRSIdComparator();

    /** Database object id column result set column index. */
    protected static final int RSC_OBJECT_ID = 1;

    /** Owner ID column result set column index. */
    protected static final int RSC_OWNER_ID = 2;

    /** Spatial reference system name column result set column index. */
    protected static final int RSC_SRS_NAME = 3;

    /** Spatial reference system identifier column result set column index. */
    protected static final int RSC_SRS_ID = 4;

    /** SRS type column result set column index. */
    protected static final int RSC_SRS_TYPE = 5;

    /** Round earth column result set column index. */
    protected static final int RSC_ROUND_EARTH = 6;

    /** Axis order column result set column index. */
    protected static final int RSC_AXIS_ORDER = 7;

    /** Snap-to-grid column result set column index. */
    protected static final int RSC_SNAP_TO_GRID = 8;

    /** Tolerance column result set column index. */
    protected static final int RSC_TOLERANCE = 9;

    /** Semi major axis column result set column index. */
    protected static final int RSC_SEMI_MAJOR_AXIS = 10;

    /** Semi minor axis column result set column index. */
    protected static final int RSC_SEMI_MINOR_AXIS = 11;

    /** Inverse flattening column result set column index. */
    protected static final int RSC_INV_FLATTENING = 12;

    /** Min x column result set column index. */
    protected static final int RSC_MIN_X = 13;

    /** Max x column result set column index. */
    protected static final int RSC_MAX_X = 14;

    /** Min y column result set column index. */
    protected static final int RSC_MIN_Y = 15;

    /** Max y column result set column index. */
    protected static final int RSC_MAX_Y = 16;

    /** Min z column result set column index. */
    protected static final int RSC_MIN_Z = 17;

    /** Max z column result set column index. */
    protected static final int RSC_MAX_Z = 18;

    /** Min m column result set column index. */
    protected static final int RSC_MIN_M = 19;

    /** Max m column result set column index. */
    protected static final int RSC_MAX_M = 20;

    /** Organization column result set column index. */
    protected static final int RSC_ORGANIZATION = 21;

    /** Organization coordinate system ID column result set column index. */
    protected static final int RSC_ORGANIZATION_COORDSYS_ID = 22;

    /** Linear unit of measure column result set column index. */
    protected static final int RSC_LINEAR_UNIT_OF_MEASURE = 23;

    /** Angular unit of measure column result set column index. */
    protected static final int RSC_ANGULAR_UNIT_OF_MEASURE = 24;

    /** Polygon format column result set column index. */
    protected static final int RSC_POLYGON_FORMAT = 25;

    /** Storage format column result set column index. */
    protected static final int RSC_STORAGE_FORMAT = 26;

    /** Definition column result set column index. */
    protected static final int RSC_DEFINITION = 27;

    /** Transform definition column result set column index. */
    protected static final int RSC_TRANSFORM_DEFINITION = 28;

    /** Description column result set column index. */
    protected static final int RSC_COMMENT = 29;

    /** Query for all spatial reference systems. */
    protected static final String SQL_SELECT =
            "SELECT object_id, owner, srs_name, srs_id, srs_type, round_earth, axis_order, snap_to_grid, tolerance, semi_major_axis, semi_minor_axis, " //
                    + "inv_flattening, min_x, max_x, min_y, max_y, min_z, max_z, min_m, max_m, organization, organization_coordsys_id, " //
                    + "linear_unit_of_measure, angular_unit_of_measure, polygon_format, storage_format, ST_SpatialRefSys::ST_FormatWKT( definition ), " //
                    + "ST_SpatialRefSys::ST_FormatTransformDefinition( transform_definition ), description FROM SYS.ST_SPATIAL_REFERENCE_SYSTEMS";

    /** Query for a particular spatial reference system. */
    protected static final String SQL_SELECT_SPATIALREFSYS = SQL_SELECT + //
            " WHERE srs_name = '{0}'";

    /** Query for all spatial reference systems, ordered by name. */
    protected static final String SQL_SELECT_SPATIALREFSYSS = SQL_SELECT + //
            " ORDER BY srs_name";

    /**
     * Get the SQL statement used to query for spatial reference systems.
     * 
     * @param database
     *            the database of the spatial reference systems.
     * @param srsName
     *            spatial reference system name, if null then all spatial reference systems are queried.
     * @return the SQL statement.
     */
    public static String getQuerySQL(SADatabase database, String srsName)
    {
        String sql;
        // A null name queries every system ordered by name; otherwise only the system with that
        // name is queried.
        if(srsName == null)
        {
            sql = SQL_SELECT_SPATIALREFSYSS;
        }
        else
        {
            sql = SQL_SELECT_SPATIALREFSYS;
            // The name is placed inside a quoted literal, so it passes through prepareString
            // first.
            sql = MessageText.format(sql, new Object[] { database.prepareString(srsName) });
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
     *            the database of the spatial reference systems.
     */
    public SASpatialReferenceSystemSet(SADatabase database)
    {
        super(database);
    }

    /**
     * Get the list of spatial reference systems for this set, optionally sorted by id.
     * 
     * @param sorted
     *            if true then the spatial reference systems are sorted by id, or by name if unsorted.
     */
    public Set<SASpatialReferenceSystem> getObjects(boolean sorted) throws SAException
    {
        // Unsorted returns the base set as is, in the SQL's order, which is by name.
        if(!sorted)
        {
            return super.getObjects();
        }

        // Sort by id
        Set<SASpatialReferenceSystem> set = super.getObjects();
        // The TreeSet treats two systems with the same SRS id as duplicates, so only the first of
        // them is kept in the sorted result.
        Set<SASpatialReferenceSystem> sortedSet = new TreeSet<SASpatialReferenceSystem>(SRS_ID_COMPARATOR);
        sortedSet.addAll(set);

        // The result is a new set, so changing it does not change this object set.
        return sortedSet;
    }

    // //////////////////////////////////////////////////////////////////
    // SAObjectSet methods
    // //////////////////////////////////////////////////////////////////

    /** Returns the SQL query to get the database objects in this set. */
    @Override
    public String getQuerySQL()
    {
        return getQuerySQL(_database, null);
    }

    /** Returns the localized exception message when the query for this object set fails. */
    @Override
    public String getQueryExceptionMessage()
    {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_SPATIALREFSYS_SET_FAILED");
    }

    /** Returns a new instance of the object that this set contains. */
    @Override
    public SASpatialReferenceSystem getObjectInstance()
    {
        return new SASpatialReferenceSystem(_database);
    }

    // //////////////////////////////////////////////////////////////////
    // Protected static classes
    // //////////////////////////////////////////////////////////////////

    /**
     * The spatial reference system id comparator.
     */
    protected static class SRSIdComparator implements Comparator<SASpatialReferenceSystem>
    {
        // //////////////////////////////////////////////////////////////////
        // Comparator Methods
        // //////////////////////////////////////////////////////////////////

        /**
         * Compare two spatial reference systems by id.
         * 
         * @param x
         *            First spatial reference system.
         * @param y
         *            Second spatial reference system.
         * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than the second.
         */
        @Override
        public int compare(SASpatialReferenceSystem x, SASpatialReferenceSystem y)
        {
            final int xid = x.getSRSId();
            final int yid = y.getSRSId();
            // Explicit comparison instead of subtraction avoids int overflow; for example
            // -2147483648 minus 1 would wrap around to a positive value.
            return (xid < yid ? -1 : (xid == yid ? 0 : 1));
        }
    }
}
