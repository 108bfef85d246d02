package welredex.ultralite;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A database option that can be set with SET OPTION, such as
 * global_database_id or ml_remote_id.
 */
public class DatabaseOption
{
	// ---------------------------------------------------------------------------
	// Constants 
	// ---------------------------------------------------------------------------

	/**
	 * Kind flag: the option can be reset, which leaves it unset.
	 */
	public static final int KIND_RESETTABLE = 1;

	/**
	 * Kind flag: the option holds a string rather than a number.
	 */
	public static final int KIND_STRING = 2;

	// ---------------------------------------------------------------------------
	// Data members 
	// ---------------------------------------------------------------------------
	private Database _database;
	private String _name;
	private String _value;
	private int _kind;

	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	/**
	 * @param kind a combination of KIND_RESETTABLE and KIND_STRING
	 */
	public DatabaseOption(
		Database database,
		String name,
		String value,
		int kind
		)
	{
		_database = database;
		_name = name;
		_value = value;
		_kind = kind;
	}

	// ---------------------------------------------------------------------------
	// Members 
	// ---------------------------------------------------------------------------

	public String getOptionName()
	{
		return _name;
	}

	public String getOptionValue()
	{
		return _value;
	}

	public boolean isResettable()
	{
		return ( _kind & KIND_RESETTABLE ) != 0;
	}

	/**
	 * Sets the option in the database and reads back the value it now holds.
	 * @param value the new value, or null to reset the option
	 */
	public void setOptionValue(
		String value
		)
		throws SQLException
	{
		PreparedStatement stmt;
		if( value == null )
		{
			stmt = _database.prepareStatement( "SET OPTION " + _name + " =" );
		}
		else
		{
			stmt = _database.prepareStatement( "SET OPTION " + _name + " = ?" );
			if( ( _kind & KIND_STRING ) != 0 )
				stmt.setString( 1, value );
			else
				stmt.setLong( 1, parseLong( value ) );
		}
		try
		{
			stmt.executeUpdate();
		}
		finally
		{
			stmt.close();
		}

		SQLQuery query = _database.createQuery();
		try
		{
			query.open( DatabaseObjectSet.prepareQuery( _database, "SELECT db_property( ? )", _name ) );
			if( query.next() )
				_value = query.getString( 1 );
		}
		finally
		{
			query.close();
		}
	}

	private static long parseLong(
		String value
		)
		throws SQLException
	{
		try
		{
			return Long.parseLong( value );
		}
		catch( NumberFormatException e )
		{
			throw new SQLException( e.getMessage(), e );
		}
	}
}
