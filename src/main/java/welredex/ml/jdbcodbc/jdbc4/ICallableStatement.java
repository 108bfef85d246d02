/*
 * Adds the callable half of JDBC on top of IPreparedStatement: reading OUT parameter values,
 * declaring their SQL types and binding IN parameters by name. No method here converts, caches or
 * checks anything, and results and SQLExceptions come back exactly as the driver statement gives
 * them. The wrapped object is also handed to the superclass, so the inherited indexed setters and
 * execute calls reach the same driver statement and share its bound values and results. The JDBC
 * order applies: bind inputs and register OUT parameters, execute, then read OUT values, calling
 * wasNull after a getter whose primitive result cannot show NULL.
 */
package welredex.ml.jdbcodbc.jdbc4;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Callable statement of an IConnection: wraps the callable statement the native driver returned
 * and hands every call on to it.
 */
public class ICallableStatement extends IPreparedStatement implements CallableStatement {

    /**
     * Kept with its CallableStatement type because the getters, registerOutParameter and the named
     * setters are missing from PreparedStatement; it is the very object IPreparedStatement holds
     * as pstmt, not a second statement.
     */
    private final CallableStatement cstmt;

    /**
     * Package-private, so wrappers are made only inside this package; super(cstmt) runs first by
     * Java rules and leaves IPreparedStatement pointing at the same driver object.
     */
    ICallableStatement(CallableStatement cstmt) {
        super(cstmt);
        this.cstmt = cstmt;
    }

    /**
     * Getters taking a String address a parameter by its declared name, those taking an int by its
     * 1-based position in the call; an unknown name or out-of-range index fails inside the driver
     * with SQLException.
     */
    public Array getArray(String parameterName) throws SQLException {
        return cstmt.getArray(parameterName);
    }

    public Array getArray(int parameterIndex) throws SQLException {
        return cstmt.getArray(parameterIndex);
    }

    public BigDecimal getBigDecimal(String parameterName) throws SQLException {
        return cstmt.getBigDecimal(parameterName);
    }

    /**
     * The deprecated JDBC form with a scale; the scale goes to the driver as given, and how digits
     * beyond it are dropped or rounded is the driver's choice.
     */
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
        return cstmt.getBigDecimal(parameterIndex, scale);
    }

    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        return cstmt.getBigDecimal(parameterIndex);
    }

    public Blob getBlob(String parameterName) throws SQLException {
        return cstmt.getBlob(parameterName);
    }

    public Blob getBlob(int parameterIndex) throws SQLException {
        return cstmt.getBlob(parameterIndex);
    }

    /**
     * By the JDBC contract an SQL NULL reads as false here, so only a following wasNull call tells
     * NULL apart from a stored false.
     */
    public boolean getBoolean(String parameterName) throws SQLException {
        return cstmt.getBoolean(parameterName);
    }

    public boolean getBoolean(int parameterIndex) throws SQLException {
        return cstmt.getBoolean(parameterIndex);
    }

    /**
     * The primitive numeric getters here and below (byte, short, int, long, float, double) read
     * SQL NULL as 0 under JDBC; for example an OUT value of NULL and one of 0 both return 0 until
     * wasNull is asked.
     */
    public byte getByte(String parameterName) throws SQLException {
        return cstmt.getByte(parameterName);
    }

    public byte getByte(int parameterIndex) throws SQLException {
        return cstmt.getByte(parameterIndex);
    }

    /**
     * Object-typed getters such as this one return null for SQL NULL, so wasNull is not needed to
     * detect it.
     */
    public byte[] getBytes(String parameterName) throws SQLException {
        return cstmt.getBytes(parameterName);
    }

    public byte[] getBytes(int parameterIndex) throws SQLException {
        return cstmt.getBytes(parameterIndex);
    }

    /**
     * The Reader is the driver's own object, returned without buffering or copying, so reading it
     * consumes the driver's data directly.
     */
    public Reader getCharacterStream(String parameterName) throws SQLException {
        return cstmt.getCharacterStream(parameterName);
    }

    public Reader getCharacterStream(int parameterIndex) throws SQLException {
        return cstmt.getCharacterStream(parameterIndex);
    }

    public Clob getClob(String parameterName) throws SQLException {
        return cstmt.getClob(parameterName);
    }

    public Clob getClob(int parameterIndex) throws SQLException {
        return cstmt.getClob(parameterIndex);
    }

    /**
     * Calendar overloads let the driver build the value in the calendar's time zone instead of the
     * JVM default; the calendar is passed through untouched, as in the Time and Timestamp getters
     * below.
     */
    public Date getDate(String parameterName, Calendar cal) throws SQLException {
        return cstmt.getDate(parameterName, cal);
    }

    public Date getDate(String parameterName) throws SQLException {
        return cstmt.getDate(parameterName);
    }

    public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
        return cstmt.getDate(parameterIndex, cal);
    }

    public Date getDate(int parameterIndex) throws SQLException {
        return cstmt.getDate(parameterIndex);
    }

    public double getDouble(String parameterName) throws SQLException {
        return cstmt.getDouble(parameterName);
    }

    public double getDouble(int parameterIndex) throws SQLException {
        return cstmt.getDouble(parameterIndex);
    }

    public float getFloat(String parameterName) throws SQLException {
        return cstmt.getFloat(parameterName);
    }

    public float getFloat(int parameterIndex) throws SQLException {
        return cstmt.getFloat(parameterIndex);
    }

    public int getInt(String parameterName) throws SQLException {
        return cstmt.getInt(parameterName);
    }

    public int getInt(int parameterIndex) throws SQLException {
        return cstmt.getInt(parameterIndex);
    }

    public long getLong(String parameterName) throws SQLException {
        return cstmt.getLong(parameterName);
    }

    public long getLong(int parameterIndex) throws SQLException {
        return cstmt.getLong(parameterIndex);
    }

    /**
     * N-prefixed getters serve national character types such as NCHAR, NVARCHAR and NCLOB under
     * JDBC.
     */
    public Reader getNCharacterStream(String parameterName) throws SQLException {
        return cstmt.getNCharacterStream(parameterName);
    }

    public Reader getNCharacterStream(int parameterIndex) throws SQLException {
        return cstmt.getNCharacterStream(parameterIndex);
    }

    public NClob getNClob(String parameterName) throws SQLException {
        return cstmt.getNClob(parameterName);
    }

    public NClob getNClob(int parameterIndex) throws SQLException {
        return cstmt.getNClob(parameterIndex);
    }

    public String getNString(String parameterName) throws SQLException {
        return cstmt.getNString(parameterName);
    }

    public String getNString(int parameterIndex) throws SQLException {
        return cstmt.getNString(parameterIndex);
    }

    /**
     * Conversion to the requested class is done wholly by the driver; a class it cannot produce
     * ends in the driver's SQLException, with no fallback here.
     */
    public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
        return cstmt.getObject(parameterName, type);
    }

    /**
     * The map pairs SQL user-defined type names with Java classes for custom mapping and is handed
     * on unchanged.
     */
    public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
        return cstmt.getObject(parameterName, map);
    }

    /**
     * Without a map or class, the driver picks the Java type from the parameter's registered SQL
     * type.
     */
    public Object getObject(String parameterName) throws SQLException {
        return cstmt.getObject(parameterName);
    }

    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
        return cstmt.getObject(parameterIndex, type);
    }

    public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException {
        return cstmt.getObject(parameterIndex, map);
    }

    public Object getObject(int parameterIndex) throws SQLException {
        return cstmt.getObject(parameterIndex);
    }

    /**
     * Ref, RowId and SQLXML results are the driver's objects as returned, not wrapped in any type
     * of this package.
     */
    public Ref getRef(String parameterName) throws SQLException {
        return cstmt.getRef(parameterName);
    }

    public Ref getRef(int parameterIndex) throws SQLException {
        return cstmt.getRef(parameterIndex);
    }

    public RowId getRowId(String parameterName) throws SQLException {
        return cstmt.getRowId(parameterName);
    }

    public RowId getRowId(int parameterIndex) throws SQLException {
        return cstmt.getRowId(parameterIndex);
    }

    public SQLXML getSQLXML(String parameterName) throws SQLException {
        return cstmt.getSQLXML(parameterName);
    }

    public SQLXML getSQLXML(int parameterIndex) throws SQLException {
        return cstmt.getSQLXML(parameterIndex);
    }

    public short getShort(String parameterName) throws SQLException {
        return cstmt.getShort(parameterName);
    }

    public short getShort(int parameterIndex) throws SQLException {
        return cstmt.getShort(parameterIndex);
    }

    public String getString(String parameterName) throws SQLException {
        return cstmt.getString(parameterName);
    }

    public String getString(int parameterIndex) throws SQLException {
        return cstmt.getString(parameterIndex);
    }

    public Time getTime(String parameterName, Calendar cal) throws SQLException {
        return cstmt.getTime(parameterName, cal);
    }

    public Time getTime(String parameterName) throws SQLException {
        return cstmt.getTime(parameterName);
    }

    public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
        return cstmt.getTime(parameterIndex, cal);
    }

    public Time getTime(int parameterIndex) throws SQLException {
        return cstmt.getTime(parameterIndex);
    }

    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
        return cstmt.getTimestamp(parameterName, cal);
    }

    public Timestamp getTimestamp(String parameterName) throws SQLException {
        return cstmt.getTimestamp(parameterName);
    }

    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
        return cstmt.getTimestamp(parameterIndex, cal);
    }

    public Timestamp getTimestamp(int parameterIndex) throws SQLException {
        return cstmt.getTimestamp(parameterIndex);
    }

    /**
     * Under JDBC, getURL reads DATALINK values; a value the driver cannot turn into a java.net.URL
     * fails there.
     */
    public URL getURL(String parameterName) throws SQLException {
        return cstmt.getURL(parameterName);
    }

    public URL getURL(int parameterIndex) throws SQLException {
        return cstmt.getURL(parameterIndex);
    }

    /**
     * The typeName form is the JDBC one for user-defined and REF OUT parameters, naming the SQL
     * type in full.
     */
    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
        cstmt.registerOutParameter(parameterName, sqlType, typeName);
    }

    /**
     * The scale form is meant for DECIMAL and NUMERIC OUT parameters, giving the digits kept right
     * of the point; for example Types.DECIMAL with scale 2 asks for values like 12.34.
     */
    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
        cstmt.registerOutParameter(parameterName, sqlType, scale);
    }

    /**
     * sqlType is a java.sql.Types code; JDBC requires registering every OUT or INOUT parameter
     * before the statement is executed.
     */
    public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
        cstmt.registerOutParameter(parameterName, sqlType);
    }

    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
        cstmt.registerOutParameter(parameterIndex, sqlType, typeName);
    }

    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
        cstmt.registerOutParameter(parameterIndex, sqlType, scale);
    }

    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
        cstmt.registerOutParameter(parameterIndex, sqlType);
    }

    /**
     * Named setters start here; they bind an IN parameter by name, while the indexed setters come
     * from IPreparedStatement. The int and long length forms differ only in the length's width,
     * and the form without a length lets the driver read to end of stream.
     */
    public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
        cstmt.setAsciiStream(parameterName, x, length);
    }

    public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
        cstmt.setAsciiStream(parameterName, x, length);
    }

    public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
        cstmt.setAsciiStream(parameterName, x);
    }

    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
        cstmt.setBigDecimal(parameterName, x);
    }

    public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
        cstmt.setBinaryStream(parameterName, x, length);
    }

    public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {
        cstmt.setBinaryStream(parameterName, x, length);
    }

    public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
        cstmt.setBinaryStream(parameterName, x);
    }

    /**
     * An InputStream given to setBlob is sent as BLOB data, where setBinaryStream leaves the SQL
     * type to the driver; the Blob form passes an existing Blob object.
     */
    public void setBlob(String parameterName, InputStream x, long length) throws SQLException {
        cstmt.setBlob(parameterName, x, length);
    }

    public void setBlob(String parameterName, InputStream x) throws SQLException {
        cstmt.setBlob(parameterName, x);
    }

    public void setBlob(String parameterName, Blob x) throws SQLException {
        cstmt.setBlob(parameterName, x);
    }

    public void setBoolean(String parameterName, boolean x) throws SQLException {
        cstmt.setBoolean(parameterName, x);
    }

    public void setByte(String parameterName, byte x) throws SQLException {
        cstmt.setByte(parameterName, x);
    }

    public void setBytes(String parameterName, byte[] x) throws SQLException {
        cstmt.setBytes(parameterName, x);
    }

    /**
     * For character streams the length counts characters, while for the ascii and binary streams
     * above it counts bytes.
     */
    public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
        cstmt.setCharacterStream(parameterName, reader, length);
    }

    public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
        cstmt.setCharacterStream(parameterName, reader, length);
    }

    public void setCharacterStream(String parameterName, Reader reader) throws SQLException {
        cstmt.setCharacterStream(parameterName, reader);
    }

    /**
     * Like setBlob, a Reader given to setClob marks the value as CLOB data rather than leaving the
     * type to the driver.
     */
    public void setClob(String parameterName, Reader reader, long length) throws SQLException {
        cstmt.setClob(parameterName, reader, length);
    }

    public void setClob(String parameterName, Reader reader) throws SQLException {
        cstmt.setClob(parameterName, reader);
    }

    public void setClob(String parameterName, Clob x) throws SQLException {
        cstmt.setClob(parameterName, x);
    }

    /**
     * Calendar setters here and below tell the driver which time zone to use when storing the
     * value; without one the driver uses the JVM default.
     */
    public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
        cstmt.setDate(parameterName, x, cal);
    }

    public void setDate(String parameterName, Date x) throws SQLException {
        cstmt.setDate(parameterName, x);
    }

    public void setDouble(String parameterName, double x) throws SQLException {
        cstmt.setDouble(parameterName, x);
    }

    public void setFloat(String parameterName, float x) throws SQLException {
        cstmt.setFloat(parameterName, x);
    }

    public void setInt(String parameterName, int x) throws SQLException {
        cstmt.setInt(parameterName, x);
    }

    public void setLong(String parameterName, long x) throws SQLException {
        cstmt.setLong(parameterName, x);
    }

    public void setNCharacterStream(String parameterName, Reader reader, long length) throws SQLException {
        cstmt.setNCharacterStream(parameterName, reader, length);
    }

    public void setNCharacterStream(String parameterName, Reader reader) throws SQLException {
        cstmt.setNCharacterStream(parameterName, reader);
    }

    public void setNClob(String parameterName, Reader reader, long length) throws SQLException {
        cstmt.setNClob(parameterName, reader, length);
    }

    public void setNClob(String parameterName, Reader reader) throws SQLException {
        cstmt.setNClob(parameterName, reader);
    }

    public void setNClob(String parameterName, NClob x) throws SQLException {
        cstmt.setNClob(parameterName, x);
    }

    public void setNString(String parameterName, String x) throws SQLException {
        cstmt.setNString(parameterName, x);
    }

    /**
     * typeName is meant for user-defined and REF parameters; for other types JDBC lets the driver
     * ignore it.
     */
    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
        cstmt.setNull(parameterName, sqlType, typeName);
    }

    public void setNull(String parameterName, int sqlType) throws SQLException {
        cstmt.setNull(parameterName, sqlType);
    }

    /**
     * scaleOrLength is the digits after the point for DECIMAL and NUMERIC targets and the data
     * length for stream or Reader values; other types leave it unused under JDBC.
     */
    public void setObject(String parameterName, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        cstmt.setObject(parameterName, x, targetSqlType, scaleOrLength);
    }

    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
        cstmt.setObject(parameterName, x, targetSqlType);
    }

    /**
     * Without a target type the driver chooses the SQL type from the Java class of x, for example
     * Integer maps to INTEGER.
     */
    public void setObject(String parameterName, Object x) throws SQLException {
        cstmt.setObject(parameterName, x);
    }

    public void setRowId(String parameterName, RowId x) throws SQLException {
        cstmt.setRowId(parameterName, x);
    }

    public void setSQLXML(String parameterName, SQLXML x) throws SQLException {
        cstmt.setSQLXML(parameterName, x);
    }

    public void setShort(String parameterName, short x) throws SQLException {
        cstmt.setShort(parameterName, x);
    }

    public void setString(String parameterName, String x) throws SQLException {
        cstmt.setString(parameterName, x);
    }

    public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
        cstmt.setTime(parameterName, x, cal);
    }

    public void setTime(String parameterName, Time x) throws SQLException {
        cstmt.setTime(parameterName, x);
    }

    public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
        cstmt.setTimestamp(parameterName, x, cal);
    }

    public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
        cstmt.setTimestamp(parameterName, x);
    }

    public void setURL(String parameterName, URL x) throws SQLException {
        cstmt.setURL(parameterName, x);
    }

    /**
     * Reports on the most recent getter called on this statement; since each getter here goes
     * straight to cstmt, the driver's flag is current, but any getter called in between replaces
     * it.
     */
    public boolean wasNull() throws SQLException {
        return cstmt.wasNull();
    }
}
