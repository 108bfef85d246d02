/*
 * Holds the database's domains as a set, also indexed by name, and builds the catalog query used
 * both by the set and by a single SADomain load. The query template is filled according to which
 * features the database reports, while its column positions stay fixed, so the RSC constants stay
 * valid. _addObject and _removeObject keep the name map in step with the superclass collection.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.HashMap;
import java.util.Map;

public class SADomainSet extends SAObjectSet<SADomain> {
    /**
     * One-based positions of the result columns, in the order SQL_SELECT lists them; SADomain.load
     * reads by these.
     */
    protected static final int RSC_TYPE_ID = 1;
    protected static final int RSC_CREATOR_ID = 2;
    protected static final int RSC_NAME = 3;
    protected static final int RSC_CREATOR = 4;
    protected static final int RSC_BASE_TYPE = 5;
    protected static final int RSC_WIDTH = 6;
    protected static final int RSC_SCALE = 7;
    protected static final int RSC_SRS_ID = 8;
    protected static final int RSC_SRS_NAME = 9;
    protected static final int RSC_EXT_BASE_TYPE_STR = 10;
    protected static final int RSC_NULLS = 11;
    protected static final int RSC_DEFAULT = 12;
    protected static final int RSC_CHECK = 13;

    /**
     * Placeholders {0} to {3} are the base type, SRS id, SRS name and extended type columns, {4}
     * is an optional extra join, and the single-domain form adds the name as {5}.
     */
    protected static final String SQL_SELECT =
            "SELECT Y.type_id, Y.creator, Y.type_name, U.user_name," +
                    " {0} AS base_type," +
                    " Y.width, Y.scale, {1}, {2}, {3}, Y.\"nulls\", Y.\"default\", Y.\"check\"" +
                    " FROM SYS.SYSUSERTYPE Y" +
                    " JOIN SYS.SYSDOMAIN D ON D.domain_id = Y.domain_id{4}" +
                    " JOIN SYS.SYSUSER U ON U.user_id = Y.creator";
    protected static final String SQL_BASE_TYPE_COLUMN_SPATIAL_AVAIL =
            "IF Y.domain_id = 16 THEN ST_Geometry::ST_GeometryTypeFromBaseType( Y.base_type_str ) ELSE D.domain_name END IF";
    protected static final String SQL_BASE_TYPE_COLUMN_SPATIAL_NOT_AVAIL = "D.domain_name";
    /**
     * Yields the extended type text only for the two listed domain ids, and NULL otherwise.
     */
    protected static final String SQL_EXT_BASE_TYPE_STR =
            "IF Y.domain_id IN ( 37, 38 ) THEN Y.extended_base_type_str END IF";
    protected static final String SQL_SRS_ID_COLUMN =
            "IF Y.domain_id = 16 THEN ST_Geometry::ST_SRIDFromBaseType( Y.base_type_str ) END IF AS srid";
    protected static final String SQL_SRS_NAME_COLUMN = "S.srs_name";
    /**
     * Joins on the srid alias defined in SQL_SRS_ID_COLUMN, so it is added only together with that
     * column.
     */
    protected static final String SQL_SRS_NAME_JOIN = " LEFT OUTER JOIN SYS.SYSSPATIALREFERENCESYSTEM S ON S.srs_id = srid";
    protected static final String SQL_NULL = "NULL";

    protected static final String SQL_SELECT_DOMAIN = SQL_SELECT + " WHERE Y.type_name = '{5}'";
    protected static final String SQL_SELECT_DOMAINS = SQL_SELECT + " ORDER BY Y.type_name";

    /**
     * Maps each domain name to its domain; names are expected to be unique, as _addObject asserts.
     */
    protected Map<String, SADomain> _domainMap = new HashMap<String, SADomain>();

    /**
     * When a feature is unavailable, its columns become the literal NULL and the join is dropped,
     * so the query returns thirteen columns either way. A null name gives every domain ordered by
     * type name. Otherwise the name passes through prepareString before it is placed between the
     * quotes of the WHERE literal.
     */
    public static String getQuerySQL(final SADatabase database, final String domainName) {
        String baseTypeColumn;
        String srsIdColumn;
        String srsNameColumn;
        String srsNameJoin;

        if (database.areSpatialTypesAvailable()) {
            baseTypeColumn = SQL_BASE_TYPE_COLUMN_SPATIAL_AVAIL;
            srsIdColumn = SQL_SRS_ID_COLUMN;
            srsNameColumn = SQL_SRS_NAME_COLUMN;
            srsNameJoin = SQL_SRS_NAME_JOIN;
        } else {
            baseTypeColumn = SQL_BASE_TYPE_COLUMN_SPATIAL_NOT_AVAIL;
            srsIdColumn = SQL_NULL;
            srsNameColumn = SQL_NULL;
            srsNameJoin = "";
        }

        String extBaseTypeStr = database.areRowAndArrayDomainsAvailable() ? SQL_EXT_BASE_TYPE_STR : SQL_NULL;

        String querySQL;
        if (domainName == null) {
            querySQL = MessageText.format(
                    SQL_SELECT_DOMAINS, baseTypeColumn, srsIdColumn, srsNameColumn, extBaseTypeStr, srsNameJoin);
        } else {
            querySQL = MessageText.format(
                    SQL_SELECT_DOMAIN,
                    baseTypeColumn, srsIdColumn, srsNameColumn, extBaseTypeStr, srsNameJoin, database.prepareString(domainName));
        }

        return querySQL;
    }

    public SADomainSet(SADatabase database) {
        super(database);
    }

    @Override
    public void destroy() {
        if (_isDestroyed) {
            return;
        }
        super.destroy();
        _domainMap = null;
    }

    /**
     * Loads the set through _loadObjects first and then answers from the name map; an unknown name
     * gives null.
     */
    @Override
    public SADomain getObjectByName(String name) throws SAException {
        _loadObjects();
        return _domainMap.get(name);
    }

    @Override
    public String getQuerySQL() {
        return getQuerySQL(_database, null);
    }

    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_DOMAIN_SET_FAILED");
    }

    @Override
    public SADomain getObjectInstance() {
        return new SADomain(_database);
    }

    /**
     * The map is keyed by the domain's name at the time it is added, and removal looks it up the
     * same way, so a name must not change while its domain is in the set.
     */
    @Override
    protected void _addObject(SADomain domain, boolean fireEvent, int index) {
        String domainName = domain.getName();
        assert (!_domainMap.containsKey(domainName)) : "Domain \"" + domainName + "\" already present in domain map";
        _domainMap.put(domainName, domain);
        super._addObject(domain, fireEvent, index);
    }

    @Override
    protected void _removeObject(SADomain domain, boolean fireEvent, int index) {
        String domainName = domain.getName();
        assert (_domainMap.containsKey(domainName)) : "Domain \"" + domainName + "\" not present in domain map";
        _domainMap.remove(domainName);
        super._removeObject(domain, fireEvent, index);
    }
}
