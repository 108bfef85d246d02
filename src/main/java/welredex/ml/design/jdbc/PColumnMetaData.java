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
 * Immutable stored procedure parameters.
 */
public class PColumnMetaData extends FullProcedureName.AbstractFullProcedureName
    implements CreateType 
{
    /**
     * Shared package logger, so FINE tracing for every metadata lookup in this package is switched
     * by one logger name.
     */
    private static final Logger logger = PackageLogger.logger;

    // Instance data.
    
    private String _catalog;
    /**
     * Holds a DatabaseMetaData procedureColumn* code read from result column 5; kept as a short
     * because getProcedureColumns reports it as a short.
     */
    private short  _columnType; // procedureColumnIn, etc.
    private String _pcolumn;
    private int    _scale;
    /** lazy instantiation */
    private String _fullPColumnName;
    /**
     * Holds a DatabaseMetaData procedure*Nulls code from result column 12, not a boolean.
     */
    private int    _nullable; // procedureNoNulls, etc.
    private int    _radix;
    private String _remarks;
    private String _schema;
    private int    _size;
    private String _procedure;
    private short  _type;
    private String _typeName;

    /**
     * Create an instance.  Stored procedure params are usually loaded
     * from a ResultSet returned by DatabaseMetaData.getProcedureColumns.
     */
    public PColumnMetaData(String catalog, String schema, String procedure,
                           String pcolumn, short columnType, short type,
                           String typeName, int size, int scale, int radix,
                           int nullable, String remarks)
    {
        // Values are stored as given; no argument is checked, so null names pass through to
        // getFullPColumnName and toString.
        _catalog    = catalog;
        _schema     = schema;
        _procedure  = procedure;
        _pcolumn    = pcolumn;
        _columnType = columnType;
        _type       = type;
        _typeName   = typeName;
        _size       = size;
        _scale      = scale;
        _radix      = radix;
        _nullable   = nullable;
        _remarks    = remarks;
    }

    /**
     * Create an instance from a ResultSet.
     * @param rs the result set
     * @throws SQLException
     */
    public PColumnMetaData(ResultSet rs)
        throws SQLException
    {
        // 1 
        _catalog    = rs.getString(1);
        // 2
        _schema     = rs.getString(2);
        // 3
        _procedure  = rs.getString(3);
        // 4
        _pcolumn    = rs.getString(4);

        // 5
        _columnType = rs.getShort(5);

        // 6
        _type       = rs.getShort(6);

        // 7
        _typeName   = rs.getString(7);

        // 8
        _size        = rs.getInt(8);

        // 10
        _scale        = rs.getInt(10);

        // 11
        _radix      = rs.getInt(11);

        // 12
        _nullable   = rs.getInt(12);
        
        // 13
        _remarks    = rs.getString(13);
    }

    ////////////////
    // Properties //
    ////////////////

    public String getCatalog() {
        return _catalog;
    }

    /**
     * Returns the type.
     * @return one of procedureColumnIn, procedureColumnInOut, etc.
     */
    public short getColumnType() {
        return _columnType;
    }

    /**
     * Built on first call and cached; the fields it reads never change after construction, so the
     * cached value stays valid. Unsynchronized, so two threads may each build an equal string.
     */
    public String getFullPColumnName() {
        if (_fullPColumnName == null) {
            StringBuffer buf = new StringBuffer();
            // A procedure "p" with parameter "x" gives "<full procedure name>.x"; a null _pcolumn
            // appends the text "null".
            buf.append(getFullProcedureName()).append('.').append(_pcolumn);
            _fullPColumnName = buf.toString();
        }
        return _fullPColumnName;
    }

    /**
     * Returns one of procedureNoNulls, procedureNullable, etc.
     * @return Is it nullable?
     */
    public int getNullable() {
        return _nullable;
    }

    /**
     * Place holder.
     * @return always 0
     */
    public int getOrdinal() {
        // Returns 0 for every parameter, so callers cannot use it to order parameters.
        return 0;
    }

    /**
     * @return the radix
     */
    public int getRadix() {
        return _radix;
    }

    /**
     * @return the remarks
     */
    public String getRemarks() {
        return _remarks;
    }

    public String getSchema() {
        return _schema;
    }

    /**
     * @return the scale
     */
    public int getScale() {
        return _scale;
    }

    /**
     * @return the size
     */
    public int getSize() {
        return _size;
    }

    public String getPColumn() {
        return _pcolumn;
    }

    public String getProcedure() {
        return _procedure;
    }

    /**
     * @return the type
     */
    public short getType() {
        return _type;
    }

    /**
     * @return the typeName
     */
    public String getTypeName() {
        return _typeName;
    }

    ////////////////////////////////
    // Lookups (use DatabaseMeta) //
    ////////////////////////////////

    /**
     * Get a list of all stored procedure parameters.
     * @param con connection
     * @return overloaded
     * @throws SQLException
     * @see #listPColumns(Connection, PColumnFilter)
     */
    public static List/*<PColumnMetaData>*/
        listPColumns(Connection con)
        throws SQLException
    {
        // A null filter keeps every row from getProcedureColumns.
        return listPColumns(con, (PColumnFilter)null);
    }

    /**
     * Get a list of all stored procedure parameters.
     * @param md database meta data
     * @return overloaded
     * @throws SQLException
     * @see #listPColumns(DatabaseMetaData, PColumnFilter)
     */
    public static List/*<PColumnMetaData>*/
        listPColumns(DatabaseMetaData md) 
        throws SQLException
    {
        return listPColumns(md, (PColumnFilter)null);
    }

    /**
     * Get a list of all stored procedure parameters.
     * @param con connection
     * @param fpp optional filter
     * @return overloaded
     * @throws SQLException
     * @see #listPColumns(Connection, PColumnFilter,
     *                    String, String, String, String)
     */
    public static List/*<PColumnMetaData>*/
        listPColumns(Connection con, PColumnFilter fpp)
        throws SQLException
    {
        // Both Connection overloads only fetch the metadata and delegate, so all lookups share the
        // one implementation below.
        DatabaseMetaData md = con.getMetaData();
        return listPColumns(md, fpp);
    }

    /**
     * Get a list of all stored procedure parameters.
     * @param md database meta data
     * @param fpp optional filter
     * @return overloaded
     * @throws SQLException
     * @see #listPColumns(DatabaseMetaData, PColumnFilter,
     *                    String, String, String, String)
     */
    public static List/*<PColumnMetaData>*/
        listPColumns(DatabaseMetaData md, PColumnFilter fpp)
        throws SQLException
    {
        // Null catalog and schema leave those criteria unrestricted, and null procedure and
        // parameter patterns are passed straight to the driver.
        return listPColumns(md, fpp, null, null/*schema*/, null, null);
    }

    /**
     * Get a list of all stored procedure parameters as defined by
     * <code>DatabaseMetaData.getProcedureColumns</code>.  Use the arguments
     * to filter the set of parameters.
     * 
     * @param con connection
     * @param fpp optional filter
     * @param catalog the catalog, or null
     * @param schema the schema, or null
     * @param procedure a procedure name, with optional wildcards
     * @param pcolumn a parameter name, with optional wildcards
     * @return overloaded
     * @throws SQLException
     */
    public static List/*<PColumnMetaData>*/
        listPColumns(Connection con, PColumnFilter fpp, String catalog,
                     String schema, String procedure, String pcolumn)
        throws SQLException
    {
        DatabaseMetaData md = con.getMetaData();
        return listPColumns(md, fpp, catalog, schema, procedure, pcolumn);
    }

    /**
     * Get a list of all stored procedure parameters as defined by
     * <code>DatabaseMetaData.getProcedureColumns</code>.  Use the arguments
     * to filter the set of parameters.
     * 
     * @param md database meta data
     * @param fpp optional filter
     * @param catalog the catalog, or null
     * @param schema the schema, or null
     * @param procedure a procedure name, with optional wildcards
     * @param pcolumn a parameter name, with optional wildcards
     * @return overloaded
     * @throws SQLException
     */
    public static List/*<PColumnMetaData>*/
        listPColumns(DatabaseMetaData md,
                     PColumnFilter fpp,
                     String catalog,
                     String schema,
                     String procedure, String pcolumn)
        throws SQLException
    {
        // The guard skips building the message string when FINE is off.
        if (logger.isLoggable(Level.FINE))
            logger.fine("listPColumns catalog="+catalog
                        +" schema="+schema+" procedure="+procedure
                        +" pcolumn="+pcolumn);
        // Kept outside the try so the finally block can close it; stays null if
        // getProcedureColumns throws.
        ResultSet rs = null;
        List/*<PColumnMetaData>*/ rval = new ArrayList();
        try {
            // The schema is not passed on for MySQL.
            DatabaseKind dbKind = DatabaseKind.kindOf(md);
            // For MySQL any schema argument is discarded, so callers get parameters from every
            // schema matching the other criteria.
            if (dbKind == DatabaseKind.MYS)
                schema = null;
            
            rs = md.getProcedureColumns(catalog, schema, procedure, pcolumn);
            
            while (rs.next()) {
                // Each row is built before filtering so the filter can inspect every field; rows
                // it rejects are dropped, and the list keeps the driver's row order.
                PColumnMetaData pcmd = new PColumnMetaData(rs);
                if ((fpp != null) && !fpp.includePColumn(pcmd))
                    continue;
                rval.add(pcmd);
            }
        }
        finally {
            // Runs on success and on SQLException alike, so the result set is released even if a
            // row fails to read.
            Utils.close(rs);
        }
        return rval;
    }

    /**
     * The output opens with '[' but has no closing bracket.
     */
    public String toString() {
        StringBuilder sbuf = new StringBuilder();
        sbuf.append('[');
        sbuf.append("pcolumn=").append(_pcolumn);
        sbuf.append(",procedure=").append(_procedure);
        sbuf.append(",schema=").append(_schema);
        sbuf.append(",catalog=").append(_catalog);
        sbuf.append(",columnType=").append(_columnType);
        sbuf.append(",type=").append(_type);
        sbuf.append(",typeName=").append(_typeName);
        sbuf.append(",size=").append(_size);
        sbuf.append(",scale=").append(_scale);
        sbuf.append(",radix=").append(_radix);
        sbuf.append(",nullable=").append(_nullable);
        sbuf.append(",remarks=").append(_remarks);
        return sbuf.toString();
    }
}
