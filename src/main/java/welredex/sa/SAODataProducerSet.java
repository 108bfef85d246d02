/*
 * Loads the database's OData producer definitions as a set of SAODataProducer objects. The query
 * returns one row per producer. Each row is left-joined to its remark, so producers without a
 * comment still appear. The RSC_ constants give the 1-based column positions that each
 * SAODataProducer reads from its row.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * An <code>OBJECT_SET</code> of <code>SAODataProducer</code>s.
**/
public class SAODataProducerSet extends SAObjectSet<SAODataProducer> {
    /**
     * These positions follow the order of the SELECT list in SQL_SELECT, so reordering either one
     * means changing the other.
     */
    protected static final int RSC_PRODUCER_ID = 1;
    protected static final int RSC_NAME = 2;
    protected static final int RSC_ADMIN_USER = 3;
    protected static final int RSC_AUTH_USER = 4;
    protected static final int RSC_ENABLED = 5;
    protected static final int RSC_MODEL = 6;
    protected static final int RSC_SERVICE_ROOT = 7;
    protected static final int RSC_USING = 8;
    protected static final int RSC_COMMENT = 9;

    protected static final String SQL_SELECT =
            "SELECT P.producer_id, P.producer_name, P.admin_user, P.auth_user, P.enabled, P.model, P.service_root, P.using_string, R.remarks" +
            " FROM SYS.SYSODATAPRODUCER P LEFT OUTER JOIN SYS.SYSREMARK R" +
            " ON R.object_id = P.producer_id";
    protected static final String SQL_SELECT_PRODUCERS = SQL_SELECT + " ORDER BY P.producer_name";
    protected static final String SQL_SELECT_PRODUCER = SQL_SELECT + " WHERE P.producer_name = '{0}'";

    /**
     * With a null name the query lists every producer, sorted by name. Otherwise the name goes
     * through the database's prepareString and is substituted into the quoted {0} placeholder to
     * select that one producer.
     */
    public static String getQuerySQL(SADatabase database, String name) {
        if (name == null) return SQL_SELECT_PRODUCERS;
        return MessageText.format(SQL_SELECT_PRODUCER, new Object[] {
            database.prepareString(name),
        });
    }

    public SAODataProducerSet(SADatabase database) {
        super(database);
    }

    /**
     * The set itself loads every producer, because it passes a null name.
     */
    public String getQuerySQL() {
        return getQuerySQL(_database, null);
    }

    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_ODATAPRODUCER_SET_FAILED");
    }

    public SAODataProducer getObjectInstance() {
        return new SAODataProducer(_database);
    }
}
