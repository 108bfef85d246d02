package welredex.ml.design.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Immutable primary key info.
 */
public class PrimaryKeyMetaData
    implements FullTableName
{
    /**
     * Unchecked, so it passes through the SQLException-only signatures of listPrimaryKeys to the
     * caller.
     */
    public static class CancelledListPrimaryKeysException extends RuntimeException {}
    /**
     * Polled once, after the driver query returns and before any rows are read.
     */
    public static interface Callback {
        public boolean cancelLoading();
    }

    private static final Logger      logger = PackageLogger.logger;

    private String                   _catalog;
    private String                   _column;
    private String                   _fullTableName;
    private String                   _pkName;
    private String                   _schema;
    /**
     * Read as a short from column 5 and widened here; for a multi-column key it gives this
     * column's position in the key.
     */
    private int                      _sequence;
    private String                   _table;

    /**
     * Create an instance.
     */
    public PrimaryKeyMetaData(String catalog, String schema,
                              String table, String column,
                              short sequence, String pk_name)
    {
        _catalog   = catalog;
        _schema    = schema;
        _table     = table;
        _column    = column;
        _sequence  = sequence;
        _pkName    = pk_name;
        // Cleared so getFullTableName builds it on first use.
        _fullTableName = null;
    }

    /**
     * Create an instance from a ResultSet.
     * @param rs the result set
     * @throws java.sql.SQLException
     */
    public PrimaryKeyMetaData(ResultSet rs)
        throws SQLException
    {
        _catalog      = rs.getString(1);
        _schema       = rs.getString(2);
        _table        = rs.getString(3);
        _column       = rs.getString(4);
        _sequence     = rs.getShort(5);
        _pkName       = rs.getString(6);
        _fullTableName = null;
    }

    ////////////////
    // Properties //
    ////////////////

    public String getCatalog() {
        return _catalog;
    }

    public String getColumn() {
        return _column;
    }

    /**
     * Built lazily from catalog, schema and table, which never change, so caching is valid.
     * Unsynchronized; a race only repeats the build.
     */
    public String getFullTableName() {
        if (_fullTableName == null)
            _fullTableName
                = FullTableName.AbstractFullTableName.makeFullTableName(this);
        return _fullTableName;
    }

    public String getPrimaryKeyName() {
        return _pkName;
    }

    public String getSchema() {
        return _schema;
    }

    /**
     * Returns the sequence.
     * @return sequence number in a multiple-column primary key
     */
    public int getSequence() {
        return _sequence;
    }

    public String getTable() {
        return _table;
    }

    ////////////////////////////////
    // Lookups (use DatabaseMeta) //
    ////////////////////////////////

    /**
     * Get a list of all primary keys.
     * @param db a connection to the target database
     * @return overloaded
     * @throws SQLException
     * @see #listPrimaryKeys(Connection, PrimaryKeyFilter)
     */
    public static List/*<PrimaryKeyMetaData>*/
        listPrimaryKeys(Connection db) 
        throws SQLException
    {
        // A null filter keeps every primary-key row.
        return listPrimaryKeys(db, (PrimaryKeyFilter)null);
    }

    /**
     * Get a list of all primary keys.
     * @param meta a database meta data object
     * @return overloaded
     * @throws SQLException
     * @see #listPrimaryKeys(DatabaseMetaData, PrimaryKeyFilter)
     */
    public static List/*<PrimaryKeyMetaData>*/
        listPrimaryKeys(DatabaseMetaData meta) 
        throws SQLException
    {
        return listPrimaryKeys(meta, (PrimaryKeyFilter)null);
    }

    /**
     * Get a list of all primary keys.
     * @param db a connection to the target database
     * @param fpp PrimaryKeyFilter object
     * @return overloaded
     * @throws SQLException
     * @see #listPrimaryKeys(Connection, PrimaryKeyFilter, String, String, String)
     */
    public static List/*<PrimaryKeyMetaData>*/
        listPrimaryKeys(Connection db, PrimaryKeyFilter fpp) 
        throws SQLException
    {
        DatabaseMetaData meta = db.getMetaData();
        return listPrimaryKeys(meta, fpp);
    }

    /**
     * Get a list of all primary keys.
     * @param meta the database meta data object
     * @param fpp PrimaryKeyFilter object
     * @return overloaded
     * @throws SQLException
     * @see #listPrimaryKeys(DatabaseMetaData, PrimaryKeyFilter,
     *                       String, String, String, Callback)
     */
    public static List/*<PrimaryKeyMetaData>*/
        listPrimaryKeys(DatabaseMetaData meta, PrimaryKeyFilter fpp) 
        throws SQLException
    {
        // The trailing null means no callback, so this path can never be cancelled.
        return listPrimaryKeys(meta, fpp, null, null/*schema*/, null, null);
    }

    /**
     * Get a list of primary keys.
     * @param db a connection to the target database
     * @param fpp PrimaryKeyFilter object
     * @param catalog the catalog, or null
     * @param schema the schema, or null
     * @param table a table name
     * @return overloaded
     * @throws SQLException
     * @see #listPrimaryKeys(DatabaseMetaData, PrimaryKeyFilter, String, String,
     *                       String, Callback)
     */
    public static List/*<PrimaryKeyMetaData>*/
        listPrimaryKeys(Connection db, PrimaryKeyFilter fpp,
                        String catalog, String schema, String table) 
        throws SQLException
    {
        DatabaseMetaData md = db.getMetaData();
        // No callback is passed on this path either.
        return listPrimaryKeys(md, fpp, catalog, schema, table, null);
    }

    /**
     * Get a list of primary keys.
     * @param meta the database meta data object
     * @param fpp PrimaryKeyFilter object
     * @param catalog the catalog, or null
     * @param schema the schema, or null
     * @param table a table name
     * @param callback optional callback that can cancel loading
     * @return overloaded
     * @throws SQLException
     */
    public static List<PrimaryKeyMetaData>
        listPrimaryKeys(DatabaseMetaData meta, PrimaryKeyFilter fpp,
                        String catalog, String schema, String table,
                        Callback callback)
        throws SQLException
    {
        ResultSet rs = null;
        List<PrimaryKeyMetaData> rval = new ArrayList<PrimaryKeyMetaData>();
        try {
            if (logger.isLoggable(Level.FINE))
                logger.fine("getPrimaryKeys catalog="+catalog
                            +" schema="+schema+" table="+table);
            DatabaseKind dbKind = DatabaseKind.kindOf(meta);
            // For MySQL the schema argument is discarded, as for parameter and procedure lookups.
            if (dbKind == DatabaseKind.MYS)
                schema = null;
            rs = meta.getPrimaryKeys(catalog, schema, table);
            // Cancellation is checked only after the metadata query has already run; the exception
            // escapes the try and the finally block still closes the result set.
            if (callback != null) {
                if (callback.cancelLoading())
                    throw new CancelledListPrimaryKeysException();
            }
            // Rows keep the driver's order; the filter sees each fully built row.
            while (rs.next()) {
                PrimaryKeyMetaData pketmd = new PrimaryKeyMetaData(rs);
                if ((fpp != null) && !fpp.includePrimaryKey(pketmd))
                    continue;
                rval.add(pketmd);
            }
        }
        finally {
            Utils.close(rs);
        }
        return rval;
    }
}
