/*
 * Implements a JDBC connection whose core operations are native methods over a handle given to the
 * superclass, while Java code wraps native statements, converts between server and Java date text,
 * and handles savepoints and holdability. Statement factories call a native creator, wrap the
 * returned object and yield null when the wrapper reports initFailed. Date and time parsing first
 * tries the connection's DateFormat objects and, on failure, asks the server for its format
 * through SQL and translates that into a SimpleDateFormat pattern. Formatting from numeric parts
 * shares one SimpleDateFormat and the calendars of the three DateFormat fields, so results follow
 * whatever setAttributes or the setters last stored. Savepoints, validity checks and server format
 * lookups all run their SQL through createStatement.
 */
package welredex.ml.jdbcodbc.jdbc4;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

public final class IConnection extends INative implements Connection {

    //======================================================================
    // Member variables
    //======================================================================
    private Map typeMap;

    /**
     * Default-locale formatters created in the constructor; the parse and format methods reuse and
     * overwrite their calendars, and the setters replace them outright.
     */
    private DateFormat dateFormat;
    private DateFormat timeFormat; 
    private DateFormat timestampFormat; 
    /**
     * One formatter shared by formatDate, formatTime and formatTimestamp; each call reapplies its
     * own pattern before formatting, so the pattern left by the previous call never leaks into the
     * next.
     */
    private SimpleDateFormat simpleFormat;

    // Patterns used when formatting date, time and timestamp values.
    private String dateFormatString = "yyyy-MM-dd";
    /**
     * setAttributes can replace these strings, and they affect only the formatters that take
     * numeric parts, not the DateFormat fields.
     */
    private String timeFormatString = "HH:mm:ss";
    private String timestampFormatString = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Strings that isTrue accepts by exact, case-sensitive match after trimming.
     */
    private Vector trueStrings;

    /**
     * Targets of the native callbacks; callMessageHandler and callValidateFileTransferCallback
     * dereference them without a null check, so they must be set through the public setters first.
     */
    private ASAMessageHandler msgHandler;
    private SAValidateFileTransferCallback validateFileTransferCallback;
    /**
     * Counts savepoints created on this connection and numbers each ISavepoint; nothing here ever
     * lowers it, so rollback or release leaves it unchanged.
     */
    private int savepointLevel = 0;

    // -1: not yet determined, 0: no conversion, 1: convert point to comma.
    private int mustConvertPointToComma = -1;

    /**
     * Single-bit values, each distinct from the other two.
     */
    public static final int SA_TRANSACTION_SNAPSHOT = 0x20;
    public static final int SA_TRANSACTION_STATEMENT_SNAPSHOT = 0x40;
    public static final int SA_TRANSACTION_READONLY_STATEMENT_SNAPSHOT = 0x80;

    // Shutdown hook, removed on close.
    private IConnectionShutdownHook sdhook = null;

    /**
     * Private, so Java code outside this class cannot construct one; the three DateFormat objects
     * use the JVM default locale and the true-string list starts with "1", "true" and "TRUE".
     */
    private IConnection(long nhandle) {
        super(nhandle);
        this.nhandle = nhandle;
        typeMap = null;
        dateFormat = DateFormat.getDateInstance();
        timeFormat = DateFormat.getTimeInstance();
        timestampFormat = DateFormat.getDateTimeInstance();
        simpleFormat = new SimpleDateFormat();
        trueStrings = new Vector(3);
        trueStrings.add("1");
        trueStrings.add("true");
        trueStrings.add("TRUE");
    }

    //======================================================================
    // java.sql.Connection interface implementations
    //======================================================================
    protected native synchronized void nFree();

    public native void clearWarnings() throws SQLException;

    public synchronized native void nativeClose() throws SQLException;
    public synchronized void close() throws SQLException {
        // Remove shutdown hook if exists.
        if (sdhook != null) {
            try {
                Runtime.getRuntime().removeShutdownHook(sdhook);
            } catch(Throwable t) {
                // This method should not fail.
            }
            // Cleared so a second close skips the removal.
            sdhook = null;
        }

        nativeClose();
    }

    public synchronized native void commit() throws SQLException;

    public native boolean getAutoCommit() throws SQLException;

    public native String getCatalog() throws SQLException;

    public native DatabaseMetaData getMetaData() throws SQLException;

    public native int getTransactionIsolation() throws SQLException;

    /**
     * Returns whatever setTypeMap stored, null until then; no method here reads it for type
     * mapping.
     */
    public Map getTypeMap() throws SQLException {
        return typeMap;
    }

    public native SQLWarning getWarnings() throws SQLException;

    public native boolean isClosed() throws SQLException;

    public native boolean isReadOnly() throws SQLException;

    public native String nativeSQL(String sql) throws SQLException;

    public synchronized Statement createStatement() throws SQLException {
        // The native statement is wrapped in an IStatement; a null from native code, or a wrapper
        // whose initFailed flag is set, yields null rather than an exception, so callers must
        // check the result.
        Statement ptr = null;
        IStatement is = null;
        ptr = nativeCreateStatement();
        if (ptr != null) {
            is = new IStatement(ptr);
            if (is.initFailed) {
                is = null;
            }
        }
        return is;
    }

    public synchronized Statement createStatement(int resultSetType, int resultSetConcurrency)
            throws SQLException {
        Statement ptr = null;
        IStatement is = null;
        ptr = nativeCreateStatement(resultSetType, resultSetConcurrency);
        if (ptr != null) {
            is = new IStatement(ptr);
            if (is.initFailed) {
                is = null;
            }
        }
        return is;
    }

    public synchronized CallableStatement prepareCall(String sql) throws SQLException {
        CallableStatement ptr = null;
        ICallableStatement ics = null;
        // The SQL text is classified as SELECT and as INSERT by IStatement's static checks, and
        // the native prepare receives both flags.
        ptr = nativePrepareCall(sql, IStatement.isSelectStatement(sql), IStatement.isInsertStatement(sql));
        if (ptr != null) {
            ics = new ICallableStatement(ptr);
            if (ics.initFailed) {
                ics = null;
            }
        }
        return ics;
    }

    public synchronized CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        CallableStatement ptr = null;
        ICallableStatement ics = null;
        // Same flow as prepareCall(String), with cursor type and concurrency passed through to
        // native code.
        ptr = nativePrepareCall(sql, IStatement.isSelectStatement(sql), IStatement.isInsertStatement(sql),
                resultSetType, resultSetConcurrency);
        if (ptr != null) {
            ics = new ICallableStatement(ptr);
            if (ics.initFailed) {
                ics = null;
            }
        }
        return ics;
    }

    public synchronized PreparedStatement prepareStatement(String sql) throws SQLException {
        PreparedStatement ptr = null;
        IPreparedStatement ips = null;
        // Same wrap-or-null pattern as createStatement, with the select and insert flags computed
        // from the SQL text.
        ptr = nativePrepareStatement(sql, IStatement.isSelectStatement(sql), IStatement.isInsertStatement(sql));
        if (ptr != null) {
            ips = new IPreparedStatement(ptr);
            if (ips.initFailed) {
                ips = null;
            }
        }
        return ips;
    }

    public synchronized PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        PreparedStatement ptr = null;
        IPreparedStatement ips = null;
        ptr = nativePrepareStatement(sql, IStatement.isSelectStatement(sql), IStatement.isInsertStatement(sql),
                resultSetType, resultSetConcurrency);
        if (ptr != null) {
            ips = new IPreparedStatement(ptr);
            if (ips.initFailed) {
                ips = null;
            }
        }
        return ips;
    }

    public native void rollback() throws SQLException;

    public native void setAutoCommit(boolean autoCommit) throws SQLException;

    public native void setCatalog(String catalog) throws SQLException;

    public native void setReadOnly(boolean readOnly) throws SQLException;

    public native void setTransactionIsolation(int level) throws SQLException;

    /**
     * Stores the given reference without copying it; null is accepted.
     */
    public void setTypeMap(Map typeMap) throws SQLException {
        this.typeMap = typeMap;
    }

    //======================================================================
    // Other methods for interaction with the native driver
    //======================================================================
    public native String getStrAttr(int id) throws SQLException;
    public native int getNumAttr(int id) throws SQLException;
    public native void setAttribute(int attr, String value) throws SQLException;
    public native void setIsolationOnOpen(int level) throws SQLException;
    /**
     * Walks every property name, including those from the Properties defaults, and routes each by
     * name: two licence names map to fixed attribute ids, the three format names replace the
     * pattern strings, user and password are skipped, ASAUseIsolationOnOpen sets the isolation
     * level, and any other name must be a decimal integer used as the attribute id. For example
     * {"5":"on", "abc":"x"} calls setAttribute(5, "on") and ignores "abc".
     */
    public void setAttributes(Properties props) throws SQLException {
        if (props == null) {
            return;
        }
        Enumeration names = props.propertyNames();
        int num;
        while (names.hasMoreElements()) {
            // Reset for each property so no id carries over from the previous entry.
            num = 0;
            String name = (String) names.nextElement();
            try {
                if (name.equals("licpwd")) {
                    num = 1042; // "licpwd" maps to the 1042 connection attribute
                } else if (name.equals("licfile")) {
                    num = 1041; // "licfile" maps to the 1041 connection attribute
                } else if (name.equals("timeFormat")) {
                    timeFormatString = props.getProperty(name);
                    continue;
                } else if (name.equals("dateFormat")) {
                    dateFormatString = props.getProperty(name);
                    continue;
                } else if (name.equals("timestampFormat")) {
                    timestampFormatString = props.getProperty(name);
                    continue;
                } else if (name.equals("user")) {
                    continue;
                } else if (name.equals("password")) {
                    continue;
                } else if (name.equals("ASAUseIsolationOnOpen")) {
                    // A non-numeric value here throws NumberFormatException, which the catch below
                    // turns into a silent skip of this property.
                    setIsolationOnOpen(Integer.valueOf(props.getProperty(name)).intValue());
                    continue;
                } else {
                    num = Integer.valueOf(name).intValue();
                }
            } catch (NumberFormatException e) {
                // Invalid attribute, will ignore it.
                continue;
            }
            // Reached only for the two licence names and numeric names; the raw property value
            // goes to native code as a string.
            setAttribute(num, props.getProperty(name));
        }
    }

    /**
     * Replaces the formatter that parseDate and formatDate(Object) use and whose calendar
     * formatDate(int, int, int) fills; dateFormatString is unaffected.
     */
    public void setDateFormat(DateFormat format) {
        dateFormat = format;
    }

    public void setTimeFormat(DateFormat format) {
        timeFormat = format;
    }

    public void setTimestampFormat(DateFormat format) {
        timestampFormat = format;
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public DateFormat getTimeFormat() {
        return timeFormat;
    }

    public DateFormat getTimestampFormat() {
        return timestampFormat;
    }

    // Callbacks from native code to Java implementations.
    public void callMessageHandler(SQLException s) {
        // Throws NullPointerException if setASAMessageHandler(ASAMessageHandler) was never called.
        msgHandler.messageHandler(s);
    }

    public int callValidateFileTransferCallback(String filename, int op) {
        // Throws NullPointerException if
        // setSAValidateFileTransferCallback(SAValidateFileTransferCallback) was never called.
        return validateFileTransferCallback.callback(filename, op);
    }

    /**
     * Tries the default-locale dateFormat first; only if that throws does it query the server's
     * date_format property and retry with a translated pattern. Every failure on that fallback
     * path rethrows the first ParseException, so callers never see the SQL or pattern error.
     */
    public Calendar parseDate(String date) throws ParseException {
        java.util.Date d = null;
        try {
            d = dateFormat.parse(date);
        } 
        catch (ParseException pe) {
            String format = null;
            try {
                Statement stmt = createStatement();
                ResultSet rs = stmt.executeQuery("select connection_property('date_format')");
                // If the query returns no row, getString throws SQLException, which also leads
                // back to the original exception.
                rs.next();
                format = rs.getString(1);
                rs.close();
                stmt.close();
            }
            catch (SQLException s) {
                // Throw original exception in case of failure
                throw pe;
            }

            if (format == null) {
                // Cannot get SQL date format, throw original exception.
                throw pe;
            }

            try {
                // Convert from SQL date format to Java date format
                String fmt = format.replace('Y','y');
                // Upper-case Y and D become y and d, and lower-case m becomes M; for example
                // YYYY/mm/DD becomes yyyy/mm/DD, then yyyy/mm/dd, then yyyy/MM/dd.
                fmt = fmt.replace('D','d');
                fmt = fmt.replace('m','M');
                SimpleDateFormat sdf = new SimpleDateFormat(fmt);
                // The ParsePosition overload returns null instead of throwing and stops at the
                // first unmatched character, so text after a valid date is accepted.
                d = sdf.parse(date, new ParsePosition(0));

                if (d == null) {
                    throw pe;
                }
            }
            catch (Throwable t) {
                // Throw original exception.
                throw pe;
            }
        }

        // The same Calendar object comes back on every call, so a later parse or formatDate call
        // changes the value an earlier caller still holds.
        Calendar c = dateFormat.getCalendar();
        c.setTime(d);
        return c;
    } 

    /**
     * Same two-stage approach as parseDate, using timeFormat and the server's time_format
     * property.
     */
    public Calendar parseTime(String time) throws ParseException {
        java.util.Date t = null;
        try {
            t = timeFormat.parse(time);
        }
        catch (ParseException pe) {
            String format = null;
            try {
                Statement stmt = createStatement();
                ResultSet rs = stmt.executeQuery("select connection_property('time_format')");
                rs.next();
                format = rs.getString(1);
                rs.close();
                stmt.close();
            }
            catch (SQLException s) {
                // Throw original exception in case of failure
                throw pe;
            }

            if (format == null) {
                // Cannot get SQL time format, throw original exception.
                throw pe;
            }

            try {
                // Convert from SQL time format to Java time format
                String fmt = format.replace('h','H');
                // h becomes H, N becomes m and S becomes s; for example HH:NN:SS.SSS is
                // HH:mm:ss.sss at this point.
                fmt = fmt.replace('N', 'm');
                fmt = fmt.replace('S', 's');

                // Check if fraction of second is used.
                int i = fmt.indexOf('.');
                // From the first point onward s turns back into S so fractional digits parse as
                // milliseconds: HH:mm:ss.sss becomes HH:mm:ss.SSS, while the seconds before the
                // point stay lower-case.
                if (i != -1) {
                    String dateBeforeSSS = fmt.substring(0, i);
                    String dateAfterSSS = fmt.substring(i).replace('s', 'S');
                    fmt = dateBeforeSSS + dateAfterSSS;
                }

                SimpleDateFormat sdf = new SimpleDateFormat(fmt);
                t = sdf.parse(time, new ParsePosition(0));
        
                if (t == null) {
                    throw pe;
                }
            }
            catch (Throwable th) {
                // Throw original exception.
                throw pe;
            }
        }

        // Returns timeFormat's shared calendar, with the same sharing as parseDate.
        Calendar c = timeFormat.getCalendar();
        c.setTime(t);
        return c;
    } 

    public Calendar parseTimestamp(String ts) throws ParseException {
        // Timestamp.valueOf accepts only the JDBC escape form yyyy-[m]m-[d]d hh:mm:ss[.f...] and
        // reports bad input with IllegalArgumentException rather than ParseException; the calendar
        // returned is timestampFormat's shared one.
        timestampFormat.getCalendar().setTime(Timestamp.valueOf(ts));
        return timestampFormat.getCalendar();
    } 

    public String formatDate(int year, int month, int day) {
        // Year and day both zero is the NULL marker, returned as a single space.
        if (year == 0 && day == 0) {
            return " "; // Date is SQL NULL.
        }

        Calendar c = dateFormat.getCalendar();
        // month goes straight to Calendar.set, which counts January as 0, and set leaves the hour
        // and smaller fields from earlier use of this calendar; the default yyyy-MM-dd pattern
        // prints none of them.
        c.set(year, month, day);
        simpleFormat.applyPattern(dateFormatString);
        return simpleFormat.format(c.getTime());
    }

    public String formatTime(int hour, int minute, int second) {
        // Hour 128 is the NULL marker, outside the 0 to 23 range.
        if (hour == 128) {
            return " "; // Time is SQL NULL.
        }

        Calendar c = timeFormat.getCalendar();
        // Year, month and day are set to zero only to fill the call; the default HH:mm:ss pattern
        // prints none of them.
        c.set(0, 0, 0, hour, minute, second);
        simpleFormat.applyPattern(timeFormatString);
        return simpleFormat.format(c.getTime());
    }

    public String formatTimestamp(int year, int month, int day, int hour, int minute, 
                        int second, int microsecond) {
        // NULL needs all three markers; for example year 0, day 0, hour 10 is formatted as a real
        // timestamp.
        if (year == 0 && day == 0 && hour == 128) {
            return " "; // Timestamp is SQL NULL.
        }

        Calendar c = timestampFormat.getCalendar();
        c.set(year, month, day, hour, minute, second);
        // The microseconds (0 to 999999) become milliseconds (0 to 999), so nothing rolls over
        // into the seconds.
        c.set(Calendar.MILLISECOND, microsecond / 1000);
        // For example microsecond 123456 gives millisecond 123, printed as .123 by the default
        // pattern; the last three digits are dropped, not rounded.
        simpleFormat.applyPattern(timestampFormatString);
        return simpleFormat.format(c.getTime());
    }

    public String formatDate(Object o) {
        // Uses the replaceable DateFormat rather than dateFormatString, so the output follows
        // setDateFormat, not setAttributes.
        return dateFormat.format(o);
    }

    public String formatTime(Object o) {
        return timeFormat.format(o);
    }

    public String formatTimestamp(Object o) {
        return timestampFormat.format(o);
    }

    // Verifies if string specifies true.
    public boolean isTrue(String s) {
        // " TRUE " counts as true after trimming, while "True" and "yes" do not unless added with
        // addTrueString.
        return trueStrings.contains(s.trim());
    }

    // Adds "true" string.
    public void addTrueString(String s) {
        // Duplicates are kept, and removeTrueString removes only the first matching entry.
        trueStrings.add(s);
    }

    // Removes "true" string.
    public void removeTrueString(String s) {
        trueStrings.removeElement(s);
    }

    public boolean convertPointToComma() {
        // Decided once from the default locale and cached, so later locale changes are not seen;
        // 123.456 needs no grouping separator, so a comma in its output, as in 123,456, is taken
        // as the decimal separator.
        if (mustConvertPointToComma == -1) {
            if (NumberFormat.getInstance().format(123.456).contains(",")) {
                // Comma is configured as decimal separator.
                mustConvertPointToComma = 1;
            }
            else {
                // Point is configured as decimal separator.
                mustConvertPointToComma = 0;
            }
        }

        if (mustConvertPointToComma == 0) {
            return false;
        }

        // Points must be converted to commas.
        return true;
    }

    public native void   setDefaultFetchSize(int size);
    public native void   setAllowTransactionControl(boolean acceptCommit);
    public native long   getODBCHandle();

    public synchronized native java.sql.Statement     nativeCreateStatement() throws SQLException;
    public synchronized native java.sql.Statement     nativeCreateStatement(int resultSetType, int resultSetConcurrency)
            throws SQLException;
    public synchronized native java.sql.CallableStatement   nativePrepareCall(String sql, boolean isSelect, boolean isInsert)
            throws SQLException;
    public synchronized native java.sql.CallableStatement   nativePrepareCall(String sql, boolean isSelect, boolean isInsert, int resultSetType,
            int resultSetConcurrency) throws SQLException;
    public synchronized native java.sql.PreparedStatement   nativePrepareStatement(String sql, boolean isSelect, boolean isInsert)
            throws SQLException;
    public synchronized native java.sql.PreparedStatement   nativePrepareStatement(String sql, boolean isSelect, boolean isInsert, int resultSetType,
            int resultSetConcurrency) throws SQLException;

    public native void setASAMessageHandler() throws SQLException;
    public native void setSAValidateFileTransferCallback() throws SQLException;

    public void setASAMessageHandler(ASAMessageHandler h) throws SQLException {
        // The handler is stored before the native registration so that a callback arriving right
        // away finds it.
        msgHandler = h;
        setASAMessageHandler();
    }

    public void setSAValidateFileTransferCallback(SAValidateFileTransferCallback h) throws SQLException {
        validateFileTransferCallback = h;
        setSAValidateFileTransferCallback();
    }

    //======================================================================
    // java.sql.Connection interface implementations
    //======================================================================
    //----------------------------------------------------------------------
    // Only the holdability reported by the metadata is accepted;
    // any other holdability throws an exception.
    //----------------------------------------------------------------------
    public void setHoldability(int holdability) throws SQLException {
        // Nothing is stored; the call only checks the request against metadata, which is consulted
        // afresh each time.
        boolean cursorsHoldableByMetadata = getMetaData().supportsOpenCursorsAcrossCommit();
        if ((holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT && cursorsHoldableByMetadata) ||
            (holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT && !cursorsHoldableByMetadata)) {
            // Can only accept holdability supported by metadata.
            return;
        }

        // Invalid for holdability not supported by metadata.
        throw new SQLException(IResource.getString("HOLDABILITY"));
    }

    public int getHoldability() throws SQLException {
        // Derived from metadata on every call rather than stored, so setHoldability cannot change
        // it.
        if (getMetaData().supportsOpenCursorsAcrossCommit()) {
            return ResultSet.HOLD_CURSORS_OVER_COMMIT;
        }
        return ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    public Savepoint setSavepoint() throws SQLException {
        // The SQL runs first, so a failure throws before savepointLevel is incremented; the first
        // savepoint gets level 1.
        executeUpdateAndClose("SAVEPOINT");
        savepointLevel++;
        return new ISavepoint(savepointLevel, null);
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        // The name goes into the SQL text as given, without quoting.
        executeUpdateAndClose("SAVEPOINT " + name);
        savepointLevel++;
        return new ISavepoint(savepointLevel, name);
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        String sql = "ROLLBACK TO SAVEPOINT";
        // An unnamed savepoint produces plain ROLLBACK TO SAVEPOINT, so its level number is never
        // sent to the server.
        String savepointName = savepoint.getSavepointName();
        if (savepointName != null) {
            sql = sql + " " + savepointName;
        }
        executeUpdateAndClose(sql);
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        String sql = "RELEASE SAVEPOINT";
        String savepointName = savepoint.getSavepointName();
        if (savepointName != null) {
            sql = sql + " " + savepointName;
        }
        executeUpdateAndClose(sql);
    }

    private void executeUpdateAndClose(String sql) throws SQLException {
        // The finally block closes the statement whether the update succeeds or throws.
        Statement stmt = createStatement();
        try {
            stmt.executeUpdate(sql);
        } finally {
            stmt.close();
        }
    }

    //----------------------------------------------------------------------
    // Statement creation methods
    //
    // The requested holdability must match the connection's holdability.
    //----------------------------------------------------------------------
    public Statement createStatement(int resultSetType, int resultSetConcurrency, 
                        int resultSetHoldability) throws SQLException {

        // getHoldability queries metadata, so each call costs one lookup, and a mismatch throws
        // before any statement is created.
        if (resultSetHoldability != getHoldability()) {
            throw new SQLException(IResource.getString("HOLDABILITY"));
        }

        return createStatement(resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, 
                            int resultSetConcurrency, int resultSetHoldability) 
                            throws SQLException {

        // Same holdability check as the three-argument createStatement.
        if (resultSetHoldability != getHoldability()) {
            throw new SQLException(IResource.getString("HOLDABILITY"));
        }

        return prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, 
                            int resultSetHoldability) throws SQLException {

        // Same holdability check as the three-argument createStatement.
        if (resultSetHoldability != getHoldability()) {
            throw new SQLException(IResource.getString("HOLDABILITY"));
        }

        return prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement (String sql, int autoGeneratedKeys) throws SQLException {
        // NO_GENERATED_KEYS is the default.
        if (autoGeneratedKeys == Statement.NO_GENERATED_KEYS) {
            return prepareStatement(sql);
        }

        // Auto-generated keys are not supported.
        throw new SQLException(IResource.getString("GENERATED_KEYS"));
    }

    public PreparedStatement prepareStatement (String sql, int[] columnIndexes) throws SQLException {
        // Auto-generated keys are not supported.
        throw new SQLException(IResource.getString("GENERATED_KEYS"));
    }

    public PreparedStatement prepareStatement (String sql, String[] columnNames) throws SQLException {
        // Auto-generated keys are not supported.
        throw new SQLException(IResource.getString("GENERATED_KEYS"));
    }

    //----------------------------------------------------------------------
    // [java.sql.]Wrapper Interface
    //----------------------------------------------------------------------
    public boolean isWrapperFor(Class iface) throws SQLException {
        // Compares class names as text, so only java.sql.Connection itself matches; passing
        // IConnection.class or Wrapper.class returns false.
        return iface.getName().equals("java.sql.Connection");
    }

    public Object unwrap(Class iface) throws SQLException {
        // unwrap returns this only when isWrapperFor matches the exact name above.
        if (isWrapperFor(iface)) {
            return this;
        }
        throw new SQLException(IResource.getString("INCOMPATIBLE_WRAPPER", iface.getName()));
    }

    //----------------------------------------------------------------------
    // java.sql.Connection (JDBC 4)
    //----------------------------------------------------------------------
    // createBlob, createClob, createNClob, createSQLXML, createArrayOf,
    // createStruct and client info are not supported.
    // isValid checks if the connection is still valid.
    public Clob createClob() throws SQLException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }

    public Blob createBlob() throws SQLException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }

    public NClob createNClob() throws SQLException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }

    public SQLXML createSQLXML() throws SQLException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }

    public boolean isValid(int timeout) throws SQLException {
        // The timeout is ignored.
        Statement stmt = null;
        try {
            // Any SQLException from creating the statement or running select 1 yields false, but
            // an exception from the close in the catch block propagates instead.
            stmt = createStatement();
            ResultSet rs = stmt.executeQuery("select 1");
            rs.close();
            stmt.close();
            return true;
        }
        catch (SQLException e) {
            if (stmt != null) {
                // Close only if stmt is not null to avoid NPE.
                stmt.close();
            }
        }

        return false;
    }

    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        // The client info setters throw SQLClientInfoException, the exception their signature
        // declares, where the other unsupported methods throw SQLFeatureNotSupportedException.
        throw new SQLClientInfoException(IResource.getString("NYI"), null);
    }

    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        throw new SQLClientInfoException(IResource.getString("NYI"), null);
    }

    public String getClientInfo(String name) throws SQLException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }

    public Properties getClientInfo() throws SQLException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }

    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }

    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }

    //----------------------------------------------------------------------
    // java.sql.Connection (JDBC 4.1)
    //----------------------------------------------------------------------
    // Schema, abort and network timeout are not supported.
    public void setSchema(String schema) throws SQLException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }

    public String getSchema() throws SQLException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }

    public void abort(Executor executor) throws SQLException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }

    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }

    public int getNetworkTimeout() throws SQLException {
        throw new SQLFeatureNotSupportedException(IResource.getString("NYI"));
    }
}
