/*
 * Holds one JDBC column's metadata, built either from explicit values or from the current row of a
 * DatabaseMetaData.getColumns result. All five listColumns overloads lead into the seven-argument
 * version, which runs one getColumns query, checks the cancel callback once, builds one object per
 * row and applies the optional filter. When a row's type could be spatial, the result-set
 * constructor queries a vendor geometry catalog over the same connection and may overwrite the
 * type name, scale and size. Full table and column names are built on first request and cached.
 */
package welredex.ml.design.jdbc;

import welredex.ml.admin.AdminConn;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Stores metadata about JDBC columns</p>
 */
public class ColumnMetaData implements CreateType, FullTableName
{
    /**
     * Unchecked, so it can leave listColumns despite its SQLException-only signature; the finally
     * block still closes the column result set.
     */
    public static class CancelledListColumnsException extends RuntimeException{}
    
    /**
     * Allows callers to signal that column loading should be cancelled
     */
    public interface Callback
    {
        /**
         * Consulted at most once per listColumns call, after getColumns returns and before any row
         * is read; true aborts the whole listing.
         */
        public boolean cancelLoading();
    }
    
   /**
     * Instantiates a new ColumnMetaData from explicit values.
     */
    public ColumnMetaData(
        String catalog,
        String schema,
        String table,
        String column,
        short type,
        String typeName,
        int size,
        int scale,
        int radix,
        int nullable,
        String remarks,
        String defaultValue,
        int byteSize,
        int ordinal )
    {
        // Unlike the result-set constructor, this one runs no geometry lookup, so every value is
        // stored exactly as given.
        _catalog = catalog;
        _schema = schema;
        _table = table;
        _column = column;
        _type = type;
        _typeName = typeName;
        _size = size;
        _scale = scale;
        _radix = radix;
        _nullable = nullable;
        _remarks = remarks;
        _default = defaultValue;
        _byteSize = byteSize;
        _ordinal = ordinal;
    }

    //
    // Use as object interface.
    //
    public String  getCatalog() { return _catalog; }
    public String  getColumn() { return _column; }
    /**
     * <p>Gets the default value for the column (or null if one was not
     * specified</p>
     */
    public String  getDefault() { return _default; }

    /**
     * Joins the cached full table name, a dot and the column name, so a full table name T and
     * column "id" give "T.id". The cache stays valid because no code reassigns the column name
     * after construction.
     */
    public String  getFullColumnName()
    {
        if (_fullColumnName == null)
        {
            StringBuilder buffer = new StringBuilder();
            buffer.append(getFullTableName());
            buffer.append('.');
            buffer.append(_column);
            
            _fullColumnName = buffer.toString();
        }
        
        return _fullColumnName;
    }
    
    public String  getFullTableName()
    {
        // The format is whatever makeFullTableName builds from this object's catalog, schema and
        // table accessors; it is computed once and reused.
        if (_fullTableName == null)
            _fullTableName = FullTableName.AbstractFullTableName.makeFullTableName(this);
        
        return _fullTableName;
    }
    public int     getNullable() { return _nullable; }
    public int     getByteSize() { return _byteSize; }
    public int     getOrdinal() { return _ordinal; }
    public int     getRadix() { return _radix; }
    public String  getRemarks() { return _remarks; }
    public String  getSchema() { return _schema; }
    public int     getScale() { return _scale; }
    public int     getSize() { return _size; }
    public String  getTable() { return _table; }
    public short   getType()  { return _type; }
    public String  getTypeName()  { return _typeName; }

    //
    // Use as class interface.
    //
    public static List listColumns( Connection conn )
        throws SQLException
    {
        return listColumns( conn.getMetaData(), null );
    }
    public static List listColumns( DatabaseMetaData dmd )
        throws SQLException
    {
        return listColumns( dmd, null );
    }
    public static List listColumns( Connection conn, ColumnFilter filter )
        throws SQLException
    {
        return listColumns( conn.getMetaData(), filter );
    }
    public static List listColumns
        ( DatabaseMetaData dmd, ColumnFilter filter )
        throws SQLException
    {
        return listColumns( dmd, filter, null, null, null, null, null );
    }
    public static List listColumns
        (
         Connection conn,
         ColumnFilter filter,
         String catalog,
         String schema,
         String table,
         String column
         )
        throws SQLException
    {
        return listColumns( conn.getMetaData(), filter, catalog, schema, table, column, null );
    }
    public static List listColumns
        (
         DatabaseMetaData dmd,
         ColumnFilter filter,
         String catalog,
         String schema,
         String table,
         String column,
         Callback callback
         )
        throws SQLException
    {
        // The level check skips building the message string when FINE logging is off.
        if (logger.isLoggable(Level.FINE))
            logger.fine("listColumns catalog=" + catalog + " schema=" +
                        schema + " table=" + table + " column=" + column);
        
        ArrayList columns = new ArrayList();
        ResultSet rset = null;
        // For MySQL the schema argument is passed as null, so only catalog, table and column
        // narrow the getColumns query.
        boolean isMySQL = (DatabaseKind.kindOf(dmd) == DatabaseKind.MYS);

        try
        {
            // For MySQL, pass a null schema to the metadata call.
            rset = dmd.getColumns( catalog, 
                                   isMySQL ? null : schema , 
                                   table, 
                                   column );
            
            // Cancellation is only possible at this point; once rows are being read, the loop runs
            // to the end.
            if (callback != null && callback.cancelLoading())
                throw new CancelledListColumnsException();
            
            while ( rset.next() )
            {
                // Each row can trigger extra geometry queries on the same connection while this
                // result set is still open.
                ColumnMetaData col = new ColumnMetaData(rset);
                
                // A null filter keeps every column; otherwise only columns the filter accepts are
                // added.
                if ( (filter == null) || filter.includeColumn(col) )
                    columns.add( col );
            }
        } finally {
            // Runs on normal completion, cancellation or a SQLException alike.
            Utils.close(rset);
        }
        
        // A raw list of ColumnMetaData, empty when there are no matching rows or the filter
        // rejects them all.
        return columns;
    }
   
    //
    // Internal support.
    //
    private void readGeometryColumnInfo( Connection conn,
                                         String selectee,
                                         String catalog,
                                         String schemaName,
                                         String tableName,
                                         String columnName,
                                         String typeName,
                                         String srsId )
        throws SQLException
    {
        // Clearing size first means a spatial column ends with size 0 whenever the lookup fails,
        // finds no row or reads no srs id.
        if ( isSpatial() ) { _size = 0; }

        PreparedStatement countStmt = null;

        //
        // Do this extra query so that we can get a SQLException if the table doesn't exist.
        // Otherwise, the following query doesn't return anything and lots of strange problems
        // happen downstream.
        //
        try
        {
            // Here "catalog" is the geometry catalog table name passed by the caller, not the
            // column's own catalog. If the table cannot be queried, the method returns quietly and
            // keeps the values read from the metadata row.
            countStmt = AdminConn.prepareStatement( conn, "SELECT count(*) FROM " + catalog );
            countStmt.execute();
            countStmt.close();
        }
        catch (SQLException se)
        {
            if (countStmt != null)
                countStmt.close();
            return ;
        }
        
        // Names are formatted into the SQL text and only the three filter values are bound. For
        // SQL Anywhere this gives "SELECT geometry_type_name, srs_id FROM st_geometry_columns
        // WHERE table_schema = ? AND table_name = ? AND column_name = ?".
        PreparedStatement    stmt = AdminConn.prepareStatement
            (
             conn,
             String.format
             (
              "SELECT %s FROM %s WHERE %s = ? AND %s = ? AND %s = ?",
              selectee,
              catalog,
              schemaName, tableName, columnName
              )
             );

        try
        {
        // Parameters 2 and 3 are always table and column; parameter 1 depends on the database
        // kind.
        stmt.setString( 2, ColumnMetaData.this._table );
        stmt.setString( 3, ColumnMetaData.this._column );

        //
        // MySQL has a different schema name than other vendors
        //
        if ( DatabaseKind.kindOf(conn) == DatabaseKind.MYS )
        {
            // For MySQL the column's catalog is bound as the schema value, matching how
            // listColumns passes no schema for MySQL.
            stmt.setString( 1, ColumnMetaData.this._catalog );
        }
        else
        {
            stmt.setString( 1, ColumnMetaData.this._schema );
        }

        // The statement is closed after its result set.
        ResultSet    rset = stmt.executeQuery();
           
        try
        {
            // Only the first matching row is used; with no row the fields stay as they were.
            if ( rset.next() )
            {
                if ( typeName != null )
                {
                    // typeName is a column label in the lookup result, and null means the vendor
                    // query supplies no type name.
                    _typeName = rset.getString( typeName );
                }
                if ( srsId != null )
                {
                    // The srs id is kept in the scale field and size becomes a flag: a non-null
                    // srs id of 7 gives scale 7 and size 1, while SQL NULL gives size 0.
                    _scale = rset.getInt( srsId );
                    _size = rset.wasNull() ? 0 : 1;
                }
            }
        }
        finally { rset.close(); }
        }
        finally { stmt.close(); }
    }

    /**
     * Returns true if this column may be a <i>spatial</i> column, either
     * because it has the SQL Anywhere binary type used for spatial data or
     * because its type is spatial.
     */
    private boolean couldBeSpatial()
    {
        // Both conditions must hold: the type name (case ignored) and the VARBINARY code.
        // Otherwise the decision falls to isSpatial.
        if ( _typeName.equalsIgnoreCase( "varchar () for bit data" ) && ( _type == Types.VARBINARY ) ) { return true; }
        else { return isSpatial(); }
    }

    /**
     * Returns true if this column's type is a <i>spatial</i> type.
     */
    private boolean isSpatial()
    {
        // The type name is tried first and the numeric JDBC type only as a fallback; if neither
        // maps to a JDBCType, the column is not spatial.
        JDBCType    jdbcType = JDBCType.typeOf( _typeName );
        if ( jdbcType == null )
        {
            jdbcType = JDBCType.typeOf( _type );
            if ( jdbcType == null ) { return false; }
        }

        return jdbcType.isSpatial();
    }

    //
    // Helper routines.
    //
    
    /**
     * Attempts to read spatial information from the table
     * using a JDBC connection.
     */
    private void readGeometryColumnInfo( Connection conn )
        throws SQLException
    {
        // The kind is detected again from the connection. Only SA, DB2, MYS and ORA get a lookup;
        // for any other kind the metadata values stay untouched.
        DatabaseKind    kind = DatabaseKind.kindOf( conn );
        
        if ( kind == DatabaseKind.SA )
        {
            readGeometryColumnInfo
                (
                 conn,
                 "geometry_type_name, srs_id",
                 "st_geometry_columns",
                 "table_schema", "table_name", "column_name",
                 "geometry_type_name", "srs_id"
                 );
        }
        else if ( kind == DatabaseKind.DB2 )
        {
            readGeometryColumnInfo
                (
                 conn,
                 "type_name, srs_id",
                 "db2gse.st_geometry_columns",
                 "table_schema", "table_name", "column_name",
                 "type_name", "srs_id"
                 );
        }
        else if ( kind == DatabaseKind.MYS )
        {
            // MySQL gives only a column type, so scale is not changed and a spatial column keeps
            // size 0.
            readGeometryColumnInfo
                (
                 conn,
                 "column_type",
                 "information_schema.`columns`",
                 "table_schema", "table_name", "column_name",
                 "column_type", null
                 );
        }
        else if ( kind == DatabaseKind.ORA )
        {
            // Oracle filters on owner instead of schema and gives no type name, so only scale and
            // size can change.
            readGeometryColumnInfo
                (
                 conn,
                 "srid",
                 "all_sdo_geom_metadata",
                 "owner", "table_name", "column_name",
                 null, "srid"
                 );
        }
    }

    /**
     * Lists the stored fields only; the cached full names are not included.
     */
    @Override public String toString()
    {
        StringBuilder builder = new StringBuilder();
        
        builder.append('[');
        builder.append("column=");
        builder.append(_column);
        builder.append(",table=");
        builder.append(_table);
        builder.append(",schema=");
        builder.append(_schema);
        builder.append(",catalog=");
        builder.append(_catalog);
        builder.append(",type=");
        builder.append(_type);
        builder.append(",typeName=");
        builder.append(_typeName);
        builder.append(",size=");
        builder.append(_size);
        builder.append(",scale=");
        builder.append(_scale);
        builder.append(",radix=");
        builder.append(_radix);
        builder.append(",nullable=");
        builder.append(_nullable);
        builder.append(",remarks=");
        builder.append(_remarks);
        builder.append(",defaultvalue=");
        builder.append(_default);
        builder.append(",byteSize=");
        builder.append(_byteSize);
        builder.append(",ordinal=");
        builder.append(_ordinal);
        
        return builder.toString();
    }
    
    /**
     * Instantiates a new ColumnMetaData.  The resultSet has already had next()
     * called on it so the current row should be the row we create this object
     * from.
     */
    public ColumnMetaData(ResultSet rs) throws SQLException
    {
        // Indexes follow the standard getColumns layout, skipping 8 (BUFFER_LENGTH), 14 and 15; 9
        // is DECIMAL_DIGITS, 16 CHAR_OCTET_LENGTH and 17 ORDINAL_POSITION. After these reads, a
        // possibly spatial column triggers the geometry lookup through the result set's own
        // statement connection.
        _catalog = rs.getString( 1 );
        _schema = rs.getString( 2 );
        _table = rs.getString( 3 );
        _column = rs.getString( 4 );
        _type = rs.getShort( 5 );
        _typeName = rs.getString( 6 );
        _size = rs.getInt( 7 );
        _scale = rs.getInt( 9 );
        _radix = rs.getInt( 10 );
        _nullable = rs.getInt( 11 );
        _remarks = rs.getString( 12 );
        _default = rs.getString( 13 );
        _byteSize = rs.getInt( 16 );
        _ordinal = rs.getInt( 17 );

        // Get spatial data, if necessary.
        if ( couldBeSpatial() ) { readGeometryColumnInfo( rs.getStatement().getConnection() ); }
    }

    private int  _byteSize;
    private String  _catalog;
    private String  _column;
    private String  _default;
    private int  _nullable;
    private int  _ordinal;
    private int  _radix;
    private String  _remarks;
    private String  _schema;
    /**
     * For spatial columns the lookup may replace this with the srs id, and _size with a 0 or 1
     * flag.
     */
    private int  _scale;
    private int  _size;
    private String  _table;
    private short  _type;
    private String _typeName;
    
    /**
     * A lazily initialized field.
     */
    private String _fullColumnName;
    
    /**
     * A lazily initialized field.
     */
    private String _fullTableName;

    
    /**
     * Shares the package-wide logger, so listColumns tracing appears under the package's logger
     * name.
     */
    private static final Logger logger = PackageLogger.logger;
}
