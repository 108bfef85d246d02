package welredex.ultralite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Wraps one JDBC result set opened through a ULConnection. Opening the query
 * again closes the previous result set first; close never throws.
 */
public class SQLQuery
{
	// ---------------------------------------------------------------------------
	// Data members 
	// ---------------------------------------------------------------------------
	private ULConnection _ulConnection;
	private Statement _statement;
	private ResultSet _resultSet;

	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public SQLQuery(
		ULConnection ulConnection
		)
	{
		_ulConnection = ulConnection;
	}

	// ---------------------------------------------------------------------------
	// Members 
	// ---------------------------------------------------------------------------

	/**
	 * Executes the query. The cursor starts before the first row.
	 */
	public ResultSet open(
		String sql
		)
		throws SQLException
	{
		return _open( _ulConnection.createStatement(), sql );
	}

	/**
	 * Executes a prepared query. The statement is closed with the query.
	 */
	public ResultSet open(
		PreparedStatement stmt
		)
		throws SQLException
	{
		return _open( stmt, null );
	}

	/**
	 * Closes the statement and its result set. Closing twice is harmless.
	 */
	public void close()
	{
		if( _statement != null )
		{
			try
			{
				_statement.close();
			}
			catch( SQLException e )
			{}
		}
		_statement = null;
		_resultSet = null;
	}

	/**
	 * Moves to the next row.
	 * @return false when there are no more rows or the query is not open
	 */
	public boolean next()
		throws SQLException
	{
		return _resultSet != null && _resultSet.next();
	}

	public boolean isNull(
		int column
		)
		throws SQLException
	{
		return _resultSet.getObject( column ) == null;
	}

	public String getString(
		int column
		)
		throws SQLException
	{
		return _resultSet.getString( column );
	}

	public long getLong(
		int column
		)
		throws SQLException
	{
		return _resultSet.getLong( column );
	}

	public int getInt(
		int column
		)
		throws SQLException
	{
		return _resultSet.getInt( column );
	}

	public short getShort(
		int column
		)
		throws SQLException
	{
		return _resultSet.getShort( column );
	}

	/**
	 * Returns the first character of the value, or '\0' for NULL and an empty string.
	 */
	public char getChar(
		int column
		)
		throws SQLException
	{
		String str = _resultSet.getString( column );
		return ( str != null && str.length() > 0 ) ? str.charAt( 0 ) : '\0';
	}

	/**
	 * True when the value starts with 'Y' or 'y'.
	 */
	public boolean isYes(
		int column
		)
		throws SQLException
	{
		return Character.toUpperCase( getChar( column ) ) == 'Y';
	}

	/**
	 * True when the value is exactly the one character given, compared case-sensitively.
	 */
	public boolean isThisChar(
		int column,
		char ch
		)
		throws SQLException
	{
		String str = _resultSet.getString( column );
		return str != null && str.length() == 1 && str.charAt( 0 ) == ch;
	}

	private ResultSet _open(
		Statement stmt,
		String sql
		)
		throws SQLException
	{
		close();
		_statement = stmt;
		try
		{
			_resultSet = _ulConnection.executeQuery( stmt, sql );
		}
		catch( SQLException e )
		{
			close();
			throw e;
		}
		return _resultSet;
	}
}
