package welredex.ultralite;

import java.sql.SQLException;

/**
 * Represents a domain in a UL database.
 */
public class Domain
extends DatabaseObject
{
	
	// ---------------------------------------------------------------------------
	// Constants 
	// ---------------------------------------------------------------------------

	public static final byte NULLS_YES = 0;
	/**
	 * These values are fixed constants. Keep them stable if stored nullability codes are compared
	 * against them.
	 */
	public static final byte NULLS_NO = 1;
	public static final byte NULLS_DEFAULT = 2;
	
	// ---------------------------------------------------------------------------
	// Data members 
	// ---------------------------------------------------------------------------
	private String _name;
	
	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public Domain(
		Database database
		)
	{
		super( database );
	}
	
	public String getName()
	{
		return _name;
	}
	
	public void setName(
		String name
		)
	{
		// Once the domain has been loaded, its name can no longer be changed, and the call is
		// silently ignored.
		if( _isLoaded )
			return;
		
		_name = name;
	}
	
	// ---------------------------------------------------------------------------
	// Members 
	// ---------------------------------------------------------------------------
	
	/**
	 * Does nothing for domains.
	 */
	@Override
	public void load()
		throws SQLException
	{}

	/**
	 * Does nothing for domains.
	 * @param query a Query object whose cursor in the engine has already started
	 */
	@Override
	public void load(
		SQLQuery query
		)
		throws SQLException
	{}
	
	/**
	 * Does nothing for domains.
	 */
	@Override
	public void create()
		throws SQLException
	{}
	
	/**
	 * Domains are not editable here. All modify hooks are no-ops, and doModify always reports that
	 * nothing changed.
	 */
	@Override
	public void beginModify()
	{}
	
	/**
	 * Does nothing for domains and reports no modification.
	 */
	@Override
	public boolean doModify()
		throws SQLException
	{
		return false;
	}

	@Override
	public void cancelModify()
	{}

	/**
	 * Does nothing for domains.
	 */
	@Override
	public void delete()
		throws SQLException
	{}

	@Override
	public Domain duplicate()
		throws SQLException
	{
		// The copy carries only the database, not the name.
		return new Domain( _database );
	}

	@Override
	public String getScript()
		throws SQLException
	{
		// Domains produce no script, so callers must accept null.
		return null;
	}
}
