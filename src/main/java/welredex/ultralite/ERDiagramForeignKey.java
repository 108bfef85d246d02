package welredex.ultralite;

/**
 * Immutable data for an entity-relationship diagram foreign key. It links a
 * foreign table to its primary table, each identified by name.
 */
public class ERDiagramForeignKey
{
	protected String _name;
	protected String _foreignTableName;
	protected String _primaryTableName;

	public ERDiagramForeignKey(
		String name,
		String foreignTableName,
		String primaryTableName
		)
	{
		_name = name;
		_foreignTableName = foreignTableName;
		_primaryTableName = primaryTableName;
	}

	public String getName()
	{
		return _name;
	}

	public String getForeignTableName()
	{
		return _foreignTableName;
	}

	public String getPrimaryTableName()
	{
		return _primaryTableName;
	}
}
