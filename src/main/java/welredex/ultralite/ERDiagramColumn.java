package welredex.ultralite;

/**
 * Immutable column data for an entity-relationship diagram.
 */
public class ERDiagramColumn
{
	protected long _id;
	protected String _name;
	protected String _displayDataType;
	protected boolean _isInPrimaryKey;

	public ERDiagramColumn(
		long id,
		String name,
		String displayDataType,
		boolean isInPrimaryKey
		)
	{
		_id = id;
		_name = name;
		_displayDataType = displayDataType;
		_isInPrimaryKey = isInPrimaryKey;
	}

	public long getId()
	{
		return _id;
	}

	public String getName()
	{
		return _name;
	}

	public String getDisplayDataType()
	{
		return _displayDataType;
	}

	public boolean isInPrimaryKey()
	{
		return _isInPrimaryKey;
	}
}
