/*
 * Loads time zone definitions from SYS.SYSTIMEZONE, each paired with its remark from
 * SYS.SYSREMARK, as a set of SATimezone objects. The static getQuerySQL builds either a query for
 * every zone, sorted by name, or a query for one zone matched by name. The instance getQuerySQL
 * asks for every zone, and getObjectInstance supplies a new SATimezone bound to the same database.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

public class SATimezoneSet extends SAObjectSet<SATimezone> {
    /**
     * These are 1-based positions that follow the column order in SQL_SELECT, so reordering the
     * SELECT list means renumbering them to match.
     */
    protected static final int RSC_TIMEZONE_ID = 1;
    protected static final int RSC_NAME = 2;
    protected static final int RSC_OFFSET = 3;
    protected static final int RSC_DST_OFFSET = 4;
    protected static final int RSC_DST_START_MONTH = 5;
    protected static final int RSC_DST_START_DAY = 6;
    protected static final int RSC_DST_START_TIME = 7;
    protected static final int RSC_DST_END_MONTH = 8;
    protected static final int RSC_DST_END_DAY = 9;
    protected static final int RSC_DST_END_TIME = 10;
    protected static final int RSC_COMMENT = 11;
    
    /**
     * The left outer join keeps zones that have no remark; for those, remarks comes back NULL.
     */
    protected static final String SQL_SELECT =
            "SELECT " +
            "T.timezone_id, " +
            "T.\"name\", " +
            "T.\"offset\", " +
            "T.dst_offset, " +
            "T.start_dst_month, " +
            "T.start_dst_day, " +
            "T.start_dst_time, " +
            "T.end_dst_month, " +
            "T.end_dst_day, " +
            "T.end_dst_time, " +
            "R.remarks " +
            "FROM SYS.SYSTIMEZONE T " +
            "LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = T.timezone_id";
    
    protected static final String SQL_SELECT_TIMEZONE =
            SQL_SELECT + " WHERE T.name = '{0}'";
    
    protected static final String SQL_SELECT_TIMEZONES =
            SQL_SELECT + " ORDER BY T.name";

    public static String getQuerySQL( SADatabase database, String timezoneName ) {
        String querySQL;
        if ( timezoneName == null ) {
            querySQL = SQL_SELECT_TIMEZONES;
        } else {
            // The name goes through database.prepareString before MessageText puts it inside the
            // quoted {0}; this single-zone query has no ORDER BY.
            querySQL = MessageText.format( SQL_SELECT_TIMEZONE, new Object[] { database.prepareString( timezoneName ) } );
        }
        return querySQL;
    }
    
    public SATimezoneSet( SADatabase database ) {
        super( database );
    }
    
    @Override
    public String getQuerySQL() {
        return getQuerySQL( _database, null );
    }
    
    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_TIMEZONE_SET_FAILED" );
    }

    @Override
    public SATimezone getObjectInstance() {
        return new SATimezone(_database);
    }
}
