/*
 * Wraps a JDBC ResultSet produced through SAConnection and tracks where its cursor is, turning
 * each SQLException into an SAException. Every open variant ends in _open. _open may first set a
 * temporary timestamp format, then runs the SQL, caches the metadata and column count, and can
 * prefetch the first row. next() hands back that prefetched answer once before advancing the real
 * cursor. _close undoes what _open set up: it closes the statement, clears the connection's
 * current statement, commits if asked, and clears the timestamp option. It also resets the
 * position fields that isFirst and isAfterLast read.
 */
package welredex.sa;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

public class SAQuery
{

	protected static final String SQL_CLEAR_TIMESTAMP_FORMAT = "SET TEMPORARY OPTION timestamp_format =";

	protected static final String SQL_SET_TIMESTAMP_FORMAT = "SET TEMPORARY OPTION timestamp_format = 'YYYY-MM-DD HH:NN:SS.SSS'";

	protected static final String STR_ON = "ON";

	protected SAConnection _saConnection;

	/**
	 * Chooses between _saConnection._execute (true) and _executeQuery (false) in _open.
	 */
	protected boolean _usesExecute;

	/**
	 * Read by both _open and _close, so changing it while a query is open leaves the two timestamp
	 * statements unmatched.
	 */
	protected boolean _overrideTimestampFormat;

	/**
	 * Set on every _open from its isCommitOnClose argument; _close commits on the connection when
	 * it is true.
	 */
	protected boolean _commitOnClose;

	protected ResultSet _resultSet;

	protected ResultSetMetaData _metaData;

	/**
	 * Taken from the metadata in _open. It is 0 before any open and -1 after _close.
	 */
	protected int _columnCount;

	protected boolean _isOpened;

	/**
	 * Counts rows delivered so far. It is 0 right after _open, grows by one per successful _next,
	 * and is -1 once the cursor runs out or the query is closed.
	 */
	protected long _rowIndex;

	protected boolean _isFirst;

	protected boolean _isAfterLast;

	/**
	 * Holds the result of the row fetched by _open when prefetch is on; the flag below makes
	 * next() return it exactly once.
	 */
	protected boolean _initialResultSetNextResult;

	protected boolean _returnInitialResultSetNextResult;


	public SAQuery(
		SAConnection saConnection)
	{
		_saConnection = saConnection;
	}

	/**
	 * The one-argument constructor leaves _usesExecute false, so queries go through _executeQuery.
	 */
	public SAQuery(
		SAConnection saConnection,
		boolean usesExecute)
	{
		_saConnection = saConnection;
		_usesExecute = usesExecute;
	}

	/**
	 * Releases the statement of a query that was never closed when the object is collected.
	 */
	protected void finalize()
		throws Throwable
	{
		if(_isOpened)
			close();
		super.finalize();
	}

	public boolean getOverrideTimestampFormat()
	{
		return _overrideTimestampFormat;
	}

	public void setOverrideTimestampFormat(boolean flag)
	{
		_overrideTimestampFormat = flag;
	}

	public int getRow()
		throws SAException
	{
		try
		{
			return _resultSet.getRow();
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public int getColumnCount()
	{
		return _columnCount;
	}

	public synchronized ResultSet getResultSet(String query)
		throws SAException
	{
		return getResultSet(query, ((Statement) (null)));
	}

	/**
	 * Retries _open as long as _handleSQLException returns normally, feeding back the key it
	 * returned last time. The loop ends only when _open succeeds or the handler throws. Prefetch
	 * is off, so the caller's first next() moves to row one. The result is null when the
	 * connection yields no ResultSet.
	 */
	public synchronized ResultSet getResultSet(String query, Statement preparedQuery)
		throws SAException
	{
		SASecureFeatureKey saSecureFeatureKey = null;
		do
		{
			try
			{
				return _open(query, null, preparedQuery, false, false);
			}
			catch(SQLException sqlException)
			{
				saSecureFeatureKey = _saConnection._handleSQLException(sqlException, saSecureFeatureKey, this);
			}
		}
		while(true);
	}

	public synchronized void open(String query)
		throws SAException
	{
		open(query, null, null, false);
	}

	public synchronized void open(String query, String namedCursor)
		throws SAException
	{
		open(query, namedCursor, null, false);
	}

	public synchronized void open(String query, String namedCursor, Statement preparedQuery)
		throws SAException
	{
		open(query, namedCursor, preparedQuery, false);
	}

	public synchronized void open(String query, String namedCursor, Statement preparedQuery, boolean isCommitOnClose)
		throws SAException
	{
		open(query, namedCursor, preparedQuery, isCommitOnClose, true);
	}

	/**
	 * Uses the same retry loop as getResultSet. The shorter overloads pass prefetch true, so after
	 * they return the cursor already sits on the first row.
	 */
	public synchronized void open(String query, String namedCursor, Statement preparedQuery, boolean isCommitOnClose, boolean prefetch)
		throws SAException
	{
		SASecureFeatureKey saSecureFeatureKey = null;
		do
		{
			try
			{
				_open(query, namedCursor, preparedQuery, isCommitOnClose, prefetch);
				return;
			}
			catch(SQLException sqlException)
			{
				saSecureFeatureKey = _saConnection._handleSQLException(sqlException, saSecureFeatureKey, this);
			}
		}
		while(true);
	}

	public synchronized void close()
	{
		_close();
	}

	/**
	 * After a prefetching open, the first call returns the stored result without moving the
	 * cursor. Later calls advance the cursor through _next.
	 */
	public synchronized boolean next()
		throws SAException
	{
		if(_returnInitialResultSetNextResult)
		{
			_returnInitialResultSetNextResult = false;
			return _initialResultSetNextResult;
		}
		try
		{
			return _next();
		}
		catch(SQLException e)
		{
			throw new SAException(e, _saConnection);
		}
	}

	public synchronized boolean isFirst()
	{
		return _isFirst;
	}

	public synchronized boolean isAfterLast()
	{
		return _isAfterLast;
	}

	public boolean isNull(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getObject(column) == null;
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public boolean wasNull()
		throws SAException
	{
		try
		{
			return _resultSet.wasNull();
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public Object getObject(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getObject(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public byte getByte(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getByte(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	/**
	 * Primitive getters give 0 for SQL NULL, so wasNull is checked right after the read to return
	 * null instead; the object variants below follow the same pattern.
	 */
	public Byte getByteObject(int column)
		throws SAException
	{
		try
		{
			byte value = _resultSet.getByte(column);
			return _resultSet.wasNull() ? null : Byte.valueOf(value);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public short getShort(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getShort(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public Short getShortObject(int column)
		throws SAException
	{
		try
		{
			short value = _resultSet.getShort(column);
			return _resultSet.wasNull() ? null : Short.valueOf(value);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public int getInt(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getInt(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public Integer getIntegerObject(int column)
		throws SAException
	{
		try
		{
			int value = _resultSet.getInt(column);
			return _resultSet.wasNull() ? null : Integer.valueOf(value);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public long getLong(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getLong(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public Long getLongObject(int column)
		throws SAException
	{
		try
		{
			long value = _resultSet.getLong(column);
			return _resultSet.wasNull() ? null : Long.valueOf(value);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public double getDouble(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getDouble(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public Double getDoubleObject(int column)
		throws SAException
	{
		try
		{
			double value = _resultSet.getDouble(column);
			return _resultSet.wasNull() ? null : Double.valueOf(value);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public BigDecimal getBigDecimal(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getBigDecimal(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public String getString(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getString(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public String getString(String column)
		throws SAException
	{
		try
		{
			return _resultSet.getString(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	/**
	 * Reads the character stream one char at a time into a builder. A null stream, as for SQL
	 * NULL, returns null. The reader is closed in every case, and close errors are ignored.
	 */
	public String getStringViaReader(int column)
		throws SAException
	{
		BufferedReader reader = null;
		try
		{
			Reader isream = _resultSet.getCharacterStream(column);
			if(isream == null)
				return null;
			reader = new BufferedReader(isream);
			StringBuilder sb = new StringBuilder(512);
			int c;
			while((c = reader.read()) != -1)
				sb.append((char) c);
			return sb.toString();
		}
		catch(IOException e)
		{
			throw new SAException(e);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
		finally
		{
			if(reader != null)
				try {
					reader.close();
				} catch (IOException e) {}
		}

	}

	public byte[] getBytes(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getBytes(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	/**
	 * Reads at most maxLength bytes, then copies them into an array of the exact count. With
	 * maxLength 4, a 10-byte value gives 4 bytes and a 2-byte value gives 2. A negative maxLength
	 * throws from the array allocation.
	 */
	public byte[] getBytesViaStream(int column, int maxLength)
		throws SAException
	{
		BufferedInputStream bis = null;
		try
		{
			InputStream isream = _resultSet.getBinaryStream(column);
			if(isream == null)
				return null;
			bis = new BufferedInputStream(isream);
			byte buf[] = new byte[maxLength];
			int i = 0;
			for(int c; i < maxLength && (c = bis.read()) != -1; i++)
				buf[i] = (byte) c;

			byte values[] = new byte[i];
			System.arraycopy(buf, 0, values, 0, i);
			return values;
		}
		catch(IOException e)
		{
			throw new SAException(e);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
		finally
		{
			if(bis != null)
				try {
					bis.close();
				} catch (IOException e) {}
		}
	}

	/**
	 * Returns the first character of the string value, or '\0' when the value is null or empty.
	 */
	public char getChar(int column)
		throws SAException
	{
		try
		{
			char c = '\0';
			String str = _resultSet.getString(column);
			if(str != null && !str.isEmpty())
				c = str.charAt(0);
			return c;
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public boolean getBoolean(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getBoolean(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	/**
	 * True when the value's first character is Y in either case, so "yes" and "y" both count.
	 */
	public boolean isYes(int column)
		throws SAException
	{
		try
		{
			String str = _resultSet.getString(column);
			return str != null && str.length() >= 1 && Character.toUpperCase(str.charAt(0)) == 'Y';
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	/**
	 * True only for the whole value "ON" in any case; "ONE" or "O" give false.
	 */
	public boolean isOn(int column)
		throws SAException
	{
		try
		{
			String str = _resultSet.getString(column);
			return str != null && str.length() == 2 && str.equalsIgnoreCase("ON");
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	/**
	 * True only when the value is exactly one character equal to ch, compared case-sensitively.
	 */
	public boolean isThisChar(int column, char ch)
		throws SAException
	{
		try
		{
			String str = _resultSet.getString(column);
			return str != null && str.length() == 1 && str.charAt(0) == ch;
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public Date getDate(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getDate(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public Time getTime(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getTime(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	public Timestamp getTimestamp(int column)
		throws SAException
	{
		try
		{
			return _resultSet.getTimestamp(column);
		}
		catch(SQLException ex)
		{
			throw new SAException(ex, _saConnection);
		}
	}

	/**
	 * Reads every column of the current row as a string, using JDBC's 1-based indexes. It needs an
	 * open query, because _columnCount is -1 after close.
	 */
	public String[] getValuesAsStringArray()
		throws SAException
	{
		String values[] = new String[_columnCount];
		for(int i = 0; i < _columnCount; i++)
			values[i] = getString(i + 1);

		return values;
	}

	/**
	 * Records the commit flag first, so _close honours it even if the rest fails. The format and
	 * query errors propagate as SQLException so the public retry loops can handle them.
	 */
	protected synchronized ResultSet _open(String sql, String namedCursor, Statement preparedQuery, boolean isCommitOnClose, boolean prefetch)
		throws SQLException
	{
		_commitOnClose = isCommitOnClose;
		if(_overrideTimestampFormat)
			try
			{
				// Sets the session's timestamp format before the query runs, so timestamp values
				// come back in that form.
				_saConnection._executeUpdate("SET TEMPORARY OPTION timestamp_format = 'YYYY-MM-DD HH:NN:SS.SSS'", null, null);
			}
			catch(SQLException sqlException)
			{
				throw sqlException;
			}
		if(_usesExecute)
			_resultSet = _saConnection._execute(sql, namedCursor, preparedQuery);
		else
			_resultSet = _saConnection._executeQuery(sql, namedCursor, preparedQuery);
		// Leaves _isOpened false and the metadata untouched when no ResultSet came back.
		if(_resultSet == null)
			return null;
		try
		{
			_metaData = _resultSet.getMetaData();
		}
		catch(SQLException sqlException)
		{
			throw sqlException;
		}
		try
		{
			_columnCount = _metaData.getColumnCount();
		}
		catch(SQLException sqlException)
		{
			throw sqlException;
		}
		_isOpened = true;
		_rowIndex = 0L;
		_isFirst = false;
		_isAfterLast = false;
		if(prefetch)
		{
			// Fetches the first row now and stores whether it exists. _next has already set
			// _isFirst and _rowIndex for that row.
			_initialResultSetNextResult = _next();
			_returnInitialResultSetNextResult = true;
		}
		return _resultSet;
	}

	/**
	 * Swallows every error so closing always finishes resetting state. The statement is closed
	 * first; commit and the format reset run whether or not a query was open.
	 */
	protected synchronized void _close()
	{
		if(_isOpened)
		{
			try
			{
				if(_resultSet != null)
				{
					Statement statement = _resultSet.getStatement();
					if(statement != null)
						statement.close();
				}
			}
			catch(SQLException sqlException) { }
			// Clears the connection's current statement so the connection no longer refers to this
			// closed one.
			_saConnection._setCurrentStatement(null);
		}
		if(_commitOnClose)
			try
			{
				_saConnection.commit();
			}
			catch(SAException saException) { }
		if(_overrideTimestampFormat)
			try
			{
				// Empties the timestamp_format option that _open set.
				_saConnection.executeUpdate("SET TEMPORARY OPTION timestamp_format =", null, null);
			}
			catch(SAException saException) { }
		_resultSet = null;
		_metaData = null;
		_columnCount = -1;
		_isOpened = false;
		_rowIndex = -1L;
		_isFirst = false;
		_isAfterLast = false;
		// Drops any unread prefetched result, so the next() after a new open without prefetch does
		// not return a stale answer.
		_returnInitialResultSetNextResult = false;
	}

	/**
	 * A missing ResultSet counts as no rows. With three rows, successive calls give true with
	 * isFirst true, true and true with isFirst false, then false with isAfterLast true and
	 * _rowIndex -1.
	 */
	protected synchronized boolean _next()
		throws SQLException
	{
		if(_resultSet == null)
			return false;
		boolean hasResult = false;
		try
		{
			hasResult = _resultSet.next();
		}
		catch(SQLException sqlException)
		{
			throw sqlException;
		}
		if(hasResult)
		{
			_isFirst = _rowIndex == 0L;
			_rowIndex++;
		} else
		{
			// An empty result leaves isAfterLast false because no row was ever delivered.
			_isAfterLast = _rowIndex > 0L;
			_rowIndex = -1L;
		}
		return hasResult;
	}
}
