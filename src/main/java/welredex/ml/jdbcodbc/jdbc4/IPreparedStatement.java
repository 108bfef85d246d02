/*
 * Adds the prepared half of JDBC on top of IStatement: binding values by 1-based parameter index,
 * executing the precompiled SQL, batching and metadata. Bound values, batches and results live
 * only in the driver statement, and this class keeps no copy, so whatever a caller binds stays
 * bound there until cleared or overwritten. ICallableStatement extends this class and reuses these
 * indexed setters against the same driver object.
 */
package welredex.ml.jdbcodbc.jdbc4;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Prepared statement of an IConnection: wraps the prepared statement the native driver returned
 * and hands every call on to it.
 */
public class IPreparedStatement extends IStatement implements PreparedStatement {

    /**
     * Typed as PreparedStatement so the parameter and execute methods, absent from Statement, can
     * be called; it is the same object passed to IStatement's constructor.
     */
    private final PreparedStatement pstmt;

    /**
     * Package-private; super(pstmt) runs first, so both layers point at one driver statement.
     */
    IPreparedStatement(PreparedStatement pstmt) {
        super(pstmt);
        this.pstmt = pstmt;
    }

    /**
     * Adds the values bound so far as one entry of the driver's batch; rebinding afterwards
     * prepares the next entry and leaves this one as it was.
     */
    public void addBatch() throws SQLException {
        pstmt.addBatch();
    }

    /**
     * Needed between runs only when values must go away: under JDBC a bound value stays in effect
     * for later executions until it is overwritten or cleared.
     */
    public void clearParameters() throws SQLException {
        pstmt.clearParameters();
    }

    /**
     * Returns true when the first result is a ResultSet and false for an update count or no
     * result, as JDBC defines.
     */
    public boolean execute() throws SQLException {
        return pstmt.execute();
    }

    /**
     * The driver's ResultSet is returned as is, not wrapped in any type of this package.
     */
    public ResultSet executeQuery() throws SQLException {
        return pstmt.executeQuery();
    }

    /**
     * Returns the affected row count, or 0 for SQL that returns nothing, such as DDL.
     */
    public int executeUpdate() throws SQLException {
        return pstmt.executeUpdate();
    }

    /**
     * Under JDBC this may be null when the driver cannot describe the result columns before
     * execution.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        return pstmt.getMetaData();
    }

    public ParameterMetaData getParameterMetaData() throws SQLException {
        return pstmt.getParameterMetaData();
    }

    /**
     * Setters here address parameters by 1-based index, so the first ? is 1; an index of 0 or past
     * the last ? fails in the driver with SQLException.
     */
    public void setArray(int parameterIndex, Array x) throws SQLException {
        pstmt.setArray(parameterIndex, x);
    }

    /**
     * The int and long length forms differ only in the length's width; the form without a length
     * lets the driver read until end of stream.
     */
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        pstmt.setAsciiStream(parameterIndex, x, length);
    }

    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        pstmt.setAsciiStream(parameterIndex, x, length);
    }

    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        pstmt.setAsciiStream(parameterIndex, x);
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        pstmt.setBigDecimal(parameterIndex, x);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        pstmt.setBinaryStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        pstmt.setBinaryStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        pstmt.setBinaryStream(parameterIndex, x);
    }

    /**
     * An InputStream given to setBlob marks the value as BLOB data, where setBinaryStream leaves
     * the SQL type to the driver.
     */
    public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException {
        pstmt.setBlob(parameterIndex, x, length);
    }

    public void setBlob(int parameterIndex, InputStream x) throws SQLException {
        pstmt.setBlob(parameterIndex, x);
    }

    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        pstmt.setBlob(parameterIndex, x);
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        pstmt.setBoolean(parameterIndex, x);
    }

    public void setByte(int parameterIndex, byte x) throws SQLException {
        pstmt.setByte(parameterIndex, x);
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        pstmt.setBytes(parameterIndex, x);
    }

    /**
     * The length of a character stream counts characters; for ascii and binary streams it counts
     * bytes.
     */
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        pstmt.setCharacterStream(parameterIndex, reader, length);
    }

    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        pstmt.setCharacterStream(parameterIndex, reader, length);
    }

    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        pstmt.setCharacterStream(parameterIndex, reader);
    }

    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        pstmt.setClob(parameterIndex, reader, length);
    }

    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        pstmt.setClob(parameterIndex, reader);
    }

    public void setClob(int parameterIndex, Clob x) throws SQLException {
        pstmt.setClob(parameterIndex, x);
    }

    /**
     * The calendar tells the driver which time zone to use when storing the value; without one the
     * JVM default applies, as for setTime and setTimestamp below.
     */
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        pstmt.setDate(parameterIndex, x, cal);
    }

    public void setDate(int parameterIndex, Date x) throws SQLException {
        pstmt.setDate(parameterIndex, x);
    }

    public void setDouble(int parameterIndex, double x) throws SQLException {
        pstmt.setDouble(parameterIndex, x);
    }

    public void setFloat(int parameterIndex, float x) throws SQLException {
        pstmt.setFloat(parameterIndex, x);
    }

    public void setInt(int parameterIndex, int x) throws SQLException {
        pstmt.setInt(parameterIndex, x);
    }

    public void setLong(int parameterIndex, long x) throws SQLException {
        pstmt.setLong(parameterIndex, x);
    }

    public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        pstmt.setNCharacterStream(parameterIndex, reader, length);
    }

    public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        pstmt.setNCharacterStream(parameterIndex, reader);
    }

    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        pstmt.setNClob(parameterIndex, reader, length);
    }

    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        pstmt.setNClob(parameterIndex, reader);
    }

    public void setNClob(int parameterIndex, NClob x) throws SQLException {
        pstmt.setNClob(parameterIndex, x);
    }

    public void setNString(int parameterIndex, String x) throws SQLException {
        pstmt.setNString(parameterIndex, x);
    }

    /**
     * sqlType is a java.sql.Types code; typeName matters only for user-defined and REF parameters.
     */
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        pstmt.setNull(parameterIndex, sqlType, typeName);
    }

    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        pstmt.setNull(parameterIndex, sqlType);
    }

    /**
     * scaleOrLength means digits after the point for DECIMAL and NUMERIC targets and data length
     * for stream or Reader values.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        pstmt.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        pstmt.setObject(parameterIndex, x, targetSqlType);
    }

    /**
     * Without a target type the driver derives the SQL type from the Java class of x.
     */
    public void setObject(int parameterIndex, Object x) throws SQLException {
        pstmt.setObject(parameterIndex, x);
    }

    public void setRef(int parameterIndex, Ref x) throws SQLException {
        pstmt.setRef(parameterIndex, x);
    }

    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        pstmt.setRowId(parameterIndex, x);
    }

    public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException {
        pstmt.setSQLXML(parameterIndex, x);
    }

    public void setShort(int parameterIndex, short x) throws SQLException {
        pstmt.setShort(parameterIndex, x);
    }

    public void setString(int parameterIndex, String x) throws SQLException {
        pstmt.setString(parameterIndex, x);
    }

    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        pstmt.setTime(parameterIndex, x, cal);
    }

    public void setTime(int parameterIndex, Time x) throws SQLException {
        pstmt.setTime(parameterIndex, x);
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        pstmt.setTimestamp(parameterIndex, x, cal);
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        pstmt.setTimestamp(parameterIndex, x);
    }

    public void setURL(int parameterIndex, URL x) throws SQLException {
        pstmt.setURL(parameterIndex, x);
    }

    /**
     * The deprecated JDBC setter for Unicode streams; the length counts bytes and is passed on
     * unchanged.
     */
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        pstmt.setUnicodeStream(parameterIndex, x, length);
    }
}
