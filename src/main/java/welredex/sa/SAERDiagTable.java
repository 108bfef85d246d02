/*
 * Holds a table's id, name, owner and columns, and orders tables by name and then owner using the
 * collator for the default locale. equals and hashCode use that same collator, so tables that
 * compare as 0 also hash alike. The id and the columns play no part in comparing, equality or
 * hashing.
 */
package welredex.sa;

import java.text.Collator;
import java.util.List;

public class SAERDiagTable implements Comparable<SAERDiagTable> {
	
	protected static final Collator COLLATOR = Collator.getInstance();
	
	protected long _id;
	protected String _name;
	protected String _owner;
	protected List<SAERDiagColumn> _columns;
    
public SAERDiagTable( long id, String name, String owner, List<SAERDiagColumn> columns )
{
	_id = id;
	_name = name;
	_owner = owner;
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

public String getOwner()
{
	return _owner;
}

public List<SAERDiagColumn> getColumns()
{
	return _columns;
}

@Override
public boolean equals(Object object )
{

	if ( object == this )
	{
		return true;
	}

	// An exact class match keeps equals symmetric between this class and any subclass.
	if ( object == null || !object.getClass().equals( this.getClass() ) )
	{
		return false;
	}

	return this.compareTo( (SAERDiagTable)object ) == 0;
}
	
@Override
public int hashCode()
{
	int hash = 17;
	hash = hash * 31 + COLLATOR.getCollationKey( _name ).hashCode();
	hash = hash * 31 + COLLATOR.getCollationKey( _owner ).hashCode();
	return hash;
}

@Override
public int compareTo( SAERDiagTable o )
{

	if ( o == this )
	{
		return 0;
	}

	String xName = o.getName();
	// The name is compared first, and the owner breaks the tie only when the collator finds the
	// names equal.
	int result = COLLATOR.compare( _name, xName );
	if ( result != 0 )
	{
		return result;
	}
	
	String xOwner = o.getOwner();
	return COLLATOR.compare( _owner, xOwner );

}
}
