// Stand-in for the schema comparison tool: the name of a compared object, ordered by its text.
package sybase.dbcloud.dbdiff;

public class ObjectName implements Comparable<ObjectName>
{
    public final String displayName;

    public ObjectName( String displayName )
    {
        this.displayName = displayName;
    }

    public int compareTo( ObjectName other )
    {
        return displayName.compareTo( other.displayName );
    }

    @Override
    public boolean equals( Object o )
    {
        return o instanceof ObjectName && displayName.equals( ((ObjectName) o).displayName );
    }

    @Override
    public int hashCode()
    {
        return displayName.hashCode();
    }
}
