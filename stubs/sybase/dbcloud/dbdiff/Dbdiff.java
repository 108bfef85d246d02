// Stand-in for the schema comparison tool: the tool is not available here, so diff reports that and no objects or script result.
package sybase.dbcloud.dbdiff;

import java.io.IOException;
import java.io.Writer;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Dbdiff
{
    /** The display names of all object kinds, e.g. to size a column. */
    public static final String[] ALL_TYPE_NAMES;

    static {
        ObjectGroup[] groups = ObjectGroup.values();
        ObjectSubgroup[] subgroups = ObjectSubgroup.values();
        ALL_TYPE_NAMES = new String[groups.length + subgroups.length];
        for( int i = 0; i < groups.length; i++ ) {
            ALL_TYPE_NAMES[i] = ObjectGroup.displayName( groups[i] );
        }
        for( int i = 0; i < subgroups.length; i++ ) {
            ALL_TYPE_NAMES[groups.length + i] = ObjectGroup.displayName( subgroups[i] );
        }
    }

    private final Map<ObjectGroup, Map<ObjectName, ObjectDefinition>> _objects1 = _emptyMaps();
    private final Map<ObjectGroup, Map<ObjectName, ObjectDefinition>> _objects2 = _emptyMaps();

    /** @param isCaseSensitive whether names are compared with case; the stand-in compares nothing */
    public Dbdiff( boolean isCaseSensitive )
    {
    }

    private static Map<ObjectGroup, Map<ObjectName, ObjectDefinition>> _emptyMaps()
    {
        Map<ObjectGroup, Map<ObjectName, ObjectDefinition>> maps =
            new EnumMap<ObjectGroup, Map<ObjectName, ObjectDefinition>>( ObjectGroup.class );
        for( ObjectGroup g : ObjectGroup.values() ) {
            maps.put( g, new TreeMap<ObjectName, ObjectDefinition>() );
        }
        return maps;
    }

    /** Always throws: comparing the reload scripts needs the database product's own tool. */
    public void diff( String title1, String reloadFile1, String title2, String reloadFile2 ) throws IOException
    {
        // Unlike the real tool, which compares the two reload scripts, this stub ignores every
        // argument and always throws, so callers only ever reach their error path.
        throw new IOException( "The schema comparison tool is not available here." );
    }

    /** The objects of the first or second database, by group and name; none, as diff found none. */
    public Map<ObjectGroup, Map<ObjectName, ObjectDefinition>> getObjectMap( boolean isFirst )
    {
        return isFirst ? _objects1 : _objects2;
    }

    /** Writes the script that makes the second database like the first: empty, as diff found no differences. */
    public void writeScript( boolean includeComments, Writer writer, String statementDelimiter,
                             String commentDelimiter, Set<ObjectName> dataModifiedTables ) throws IOException
    {
        writer.flush();
    }

    /** The statement being compared; none, as diff reads none. */
    public String getCurrentStatement()
    {
        return null;
    }

    /** Stops a comparison; there is none running. */
    public void cancel()
    {
    }
}
