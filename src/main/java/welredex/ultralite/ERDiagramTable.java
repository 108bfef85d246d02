package welredex.ultralite;

import java.text.Collator;
import java.util.ArrayList;

/**
 * Immutable table data for an entity-relationship diagram: the table and its
 * columns. Tables sort by name with the default-locale collator.
 */
public class ERDiagramTable
	implements Comparable<ERDiagramTable>
{
	protected static final Collator COLLATOR = Collator.getInstance();

	protected long _id;
	protected String _name;
	protected ArrayList<ERDiagramColumn> _columns;

	public ERDiagramTable(
		long id,
		String name,
		ArrayList<ERDiagramColumn> columns
		)
	{
		_id = id;
		_name = name;
		_columns = columns;
	}

	public long getId()
	{
		return _id;
	}

	public String getName()
	{
		return _name;
	}

	public ArrayList<ERDiagramColumn> getColumns()
	{
		return _columns;
	}

	@Override
	public boolean equals(
		Object object
		)
	{
		if( object == this )
			return true;
		if( object == null || !object.getClass().equals( this.getClass() ) )
			return false;
		return compareTo( (ERDiagramTable)object ) == 0;
	}

	@Override
	public int hashCode()
	{
		return COLLATOR.getCollationKey( _name ).hashCode();
	}

	@Override
	public int compareTo(
		ERDiagramTable o
		)
	{
		return COLLATOR.compare( _name, o.getName() );
	}
}
