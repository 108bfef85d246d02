/*
 * Wraps a JDBC Connection and passes every call straight to it, but remembers the most recent
 * Statement made by any createStatement overload. When close runs, that statement is cancelled
 * first and then the wrapped connection is closed. Statements from prepareStatement and
 * prepareCall are not recorded, so close does not cancel them. Only one statement is held: each
 * new createStatement call replaces the previous reference.
 */
package welredex.ml.design.deploy;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A Connection that keeps track of the last statement it created and cancels that statement
 * before closing the underlying connection.
 */
public class TrackedConnection implements Connection
{
    /**
     * Wrapped connection that every method delegates to.
     */
    private final Connection _c;
    /**
     * Last statement returned by a createStatement overload. It is null before the first such call
     * and after close, and holding only one means older statements are forgotten without being
     * cancelled.
     */
    private Statement _currentStatement;

    /**
     * Construct a new TrackedConnection for the given connection.
     * @param c connection to keep track of statements.
     */
    public TrackedConnection(Connection c)
    {
        // No null check is made, so a null connection fails with a NullPointerException at the
        // first delegated call rather than here.
        _c = c;
    }

    /**
     * Gets the Connection for which this TrackedConnection was created.
     * @return Connection for which this TrackedConnection was created.
     */
    public Connection getOriginalConnection()
    {
        // Returns the exact object given to the constructor, so calls made on it skip the
        // statement tracking and the cancel-on-close step.
        return _c;
    }

    @Override
    public Statement createStatement() throws SQLException
    {
        Statement result = _c.createStatement();
        // Recorded only after the wrapped call returns; if createStatement throws, the field keeps
        // whichever statement was tracked before.
        _currentStatement = result;
        return result;
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        // Prepared statements are passed through without being recorded, so close will not cancel
        // them.
        return _c.prepareStatement(sql);
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException
    {
        // Callable statements are not recorded either.
        return _c.prepareCall(sql);
    }

    @Override
    public String nativeSQL(String sql) throws SQLException
    {
        return _c.nativeSQL(sql);
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException
    {
        _c.setAutoCommit(autoCommit);
    }

    @Override
    public boolean getAutoCommit() throws SQLException
    {
        return _c.getAutoCommit();
    }

    @Override
    public void commit() throws SQLException
    {
        _c.commit();
    }

    @Override
    public void rollback() throws SQLException
    {
        // Rolling back leaves the tracked statement in place; it is still cancelled on close.
        _c.rollback();
    }


    @Override
    public void close() throws SQLException
    {
        // Null when createStatement was never called or an earlier close already cleared it; then
        // the wrapped connection is simply closed.
        if (null != _currentStatement)
        {
            try
            {
                // Statement.cancel asks the driver to abort the statement's work if the driver and
                // database support it, and it is issued while the connection is still open.
                _currentStatement.cancel();
            }
            catch (SQLException ex)
            {
                // Ignore a cancel failure and still close the connection.
            }
            finally
            {
                // Cleared in finally so the reference is dropped whether or not cancel threw, and
                // a repeated close will not cancel the same statement again. The statement itself
                // is not closed here.
                _currentStatement = null;
            }
        }

        // Runs after the cancel attempt; any SQLException from the wrapped close reaches the
        // caller, and since the field is already null a retry goes straight to this call.
        _c.close();
    }

    @Override
    public boolean isClosed() throws SQLException
    {
        // Reports only the wrapped connection's state; the tracked statement has no effect on it.
        return _c.isClosed();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException
    {
        return _c.getMetaData();
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException
    {
        _c.setReadOnly(readOnly);
    }

    @Override
    public boolean isReadOnly() throws SQLException
    {
        return _c.isReadOnly();
    }

    @Override
    public void setCatalog(String catalog) throws SQLException
    {
        _c.setCatalog(catalog);
    }

    @Override
    public String getCatalog() throws SQLException
    {
        return _c.getCatalog();
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException
    {
        _c.setTransactionIsolation(level);
    }

    @Override
    public int getTransactionIsolation() throws SQLException
    {
        return _c.getTransactionIsolation();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException
    {
        return _c.getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException
    {
        _c.clearWarnings();
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
    {
        Statement result = _c.createStatement(resultSetType, resultSetConcurrency);
        // Same tracking as the no-argument overload: the new statement replaces any earlier one.
        _currentStatement = result;
        return result;
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
    {
        return _c.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
    {
        return _c.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException
    {
        return _c.getTypeMap();
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException
    {
        _c.setTypeMap(map);
    }

    @Override
    public void setHoldability(int holdability) throws SQLException
    {
        _c.setHoldability(holdability);
    }

    @Override
    public int getHoldability() throws SQLException
    {
        return _c.getHoldability();
    }

    @Override
    public Savepoint setSavepoint() throws SQLException
    {
        return _c.setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException
    {
        return _c.setSavepoint(name);
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException
    {
        _c.rollback(savepoint);
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException
    {
        _c.releaseSavepoint(savepoint);
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
    {
        Statement result = _c.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
        // Third overload that updates the tracked statement, with holdability passed through
        // unchanged.
        _currentStatement = result;
        return result;
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
                                              int resultSetHoldability) throws SQLException
    {
        // Like the other prepareStatement overloads, the result is not tracked.
        return _c.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
                                         int resultSetHoldability) throws SQLException
    {
        return _c.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
    {
        return _c.prepareStatement(sql, autoGeneratedKeys);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
    {
        return _c.prepareStatement(sql, columnIndexes);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
    {
        return _c.prepareStatement(sql, columnNames);
    }

    @Override
    public Clob createClob() throws SQLException
    {
        return _c.createClob();
    }

    @Override
    public Blob createBlob() throws SQLException
    {
        return _c.createBlob();
    }

    @Override
    public NClob createNClob() throws SQLException
    {
        return _c.createNClob();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException
    {
        return _c.createSQLXML();
    }

    @Override
    public boolean isValid(int timeout) throws SQLException
    {
        return _c.isValid(timeout);
    }

    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException
    {
        _c.setClientInfo(name, value);
    }

    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException
    {
        _c.setClientInfo(properties);
    }

    @Override
    public String getClientInfo(String name) throws SQLException
    {
        return _c.getClientInfo(name);
    }

    @Override
    public Properties getClientInfo() throws SQLException
    {
        return _c.getClientInfo();
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException
    {
        return _c.createArrayOf(typeName, elements);
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException
    {
        return _c.createStruct(typeName, attributes);
    }

    @Override
    public void setSchema(String schema) throws SQLException
    {
        _c.setSchema(schema);
    }

    @Override
    public String getSchema() throws SQLException
    {
        return _c.getSchema();
    }

    @Override
    public void abort(Executor executor) throws SQLException
    {
        // Abort goes straight to the wrapped connection, so the tracked statement is neither
        // cancelled nor cleared on this path.
        _c.abort(executor);
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
    {
        _c.setNetworkTimeout(executor, milliseconds);
    }

    @Override
    public int getNetworkTimeout() throws SQLException
    {
        return _c.getNetworkTimeout();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Unwrapping is decided by the wrapped connection alone, so this wrapper's own class is
        // not matched here.
        return _c.unwrap(iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        // Also answered by the wrapped connection, so asking about TrackedConnection itself
        // depends on what that connection reports.
        return _c.isWrapperFor(iface);
    }
}
