// Stand-in for the schema comparison tool: a compared object and the SQL statements that define it; equal when the statements are.
package sybase.dbcloud.dbdiff;

import java.util.List;

public class ObjectDefinition
{
    public final ObjectGroup ogroup;
    /** The finer kind, or null for a group that has none. */
    public final ObjectSubgroup osubgroup;
    public final ObjectName oname;
    public final String displayTypeName;
    public final List<String> sqls;

    public ObjectDefinition( ObjectGroup group, ObjectSubgroup subgroup, ObjectName name, List<String> sqls )
    {
        ogroup = group;
        osubgroup = subgroup;
        oname = name;
        displayTypeName = ObjectGroup.displayName( subgroup != null ? subgroup : group );
        this.sqls = sqls;
    }

    @Override
    public boolean equals( Object o )
    {
        return o instanceof ObjectDefinition && ((ObjectDefinition) o).ogroup == ogroup
               && ((ObjectDefinition) o).oname.equals( oname ) && ((ObjectDefinition) o).sqls.equals( sqls );
    }

    @Override
    public int hashCode()
    {
        return oname.hashCode() ^ sqls.hashCode();
    }
}
