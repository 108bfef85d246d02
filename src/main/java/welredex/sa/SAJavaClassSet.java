package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 *  Contains the set of <i>SAJavaClass</i> objects in a database, and the packages they form.
 */

public class SAJavaClassSet extends SAObjectSet<SAJavaClass>
{
    // ********************************************************
    // ******* Statics
    // ********************************************************

    /**
     * The order of the selected columns is the one SAJavaClass.load(SAQuery) reads.
     */
    protected static final String  SQL_SELECT =
            "SELECT C.class_id, C.creator, C.object_id, C.class_name, U.user_name, "
            + "C.jar_id, J.creator, J.jar_name, JU.user_name, O.creation_time, C.update_time, R.remarks "
            + "FROM SYS.SYSJAVACLASS C "
            + "JOIN SYS.SYSUSER U ON U.user_id = C.creator "
            + "JOIN SYS.SYSOBJECT O ON O.object_id = C.object_id "
            + "LEFT OUTER JOIN ( SYS.SYSJAR J JOIN SYS.SYSUSER JU ON JU.user_id = J.creator ) ON J.jar_id = C.jar_id "
            + "LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = C.object_id "
            + "WHERE C.replaced_by IS NULL";

    /**
     * J is outer joined, so with this filter, classes without a jar never match.
     */
    protected static final String  SQL_WHERE_JAR = " AND J.jar_name = '{0}'";

    protected static final String  SQL_WHERE_CLASS = " AND C.class_name = '{0}'";

    protected static final String  SQL_ORDER_BY = " ORDER BY C.class_name";

    /**
     *  Gets the SQL query string for the classes of a jar, for one class, or (both null) for all
     */

    public static String getQuerySQL(
            SADatabase  database,   // in
            String      jarName,    // in
            String      className)  // in
    {
        // SQL_SELECT ends in WHERE, so both filters are ANDed and may be combined.
        String sqlAnywhere = SQL_SELECT;
        if(jarName != null)
        {
            sqlAnywhere += MessageText.format(SQL_WHERE_JAR, new Object[] { database.prepareString(jarName) });
        }
        if(className != null)
        {
            sqlAnywhere += MessageText.format(SQL_WHERE_CLASS, new Object[] { database.prepareString(className) });
        }
        return sqlAnywhere + SQL_ORDER_BY;
    }

    // ********************************************************
    // ********  Constructors
    // ********************************************************

    public SAJavaClassSet(
            SADatabase      database)
    {
        super(database);
    }

    // ********************************************************
    // ********  Public methods
    // ********************************************************

    public String getQuerySQL()
    {
        return getQuerySQL(_database, null, null);
    }

    public String getQueryExceptionMessage()
    {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_JAVACLASS_SET_FAILED");
    }

    public SAJavaClass getObjectInstance()
    {
        return new SAJavaClass(_database);
    }

    /**
     *  The full names of the packages directly inside the given package (null: the top level).
     */

    public String[] getPackageNames(
            String      packageName) // in
            throws SAException
    {
        // A TreeSet returns the names sorted and holds each package once, however many classes it
        // has.
        Set<String> names = new TreeSet<String>();
        // The trailing dot keeps "com.a" from matching the package "com.ab". With null, the prefix
        // is empty and every package qualifies.
        String prefix = packageName == null ? "" : packageName + '.';
        for(SAJavaClass javaClass : getObjects())
        {
            String classPackage = javaClass.getPackageName();
            // The length test drops a package name equal to the empty prefix at the top level.
            if(classPackage != null && classPackage.startsWith(prefix) && classPackage.length() > prefix.length())
            {
                // Example: prefix "com." and package "com.x.y" give end 5, so "com.x" is added.
                // With no further dot, the whole name is a direct child.
                int end = classPackage.indexOf('.', prefix.length());
                names.add(end == -1 ? classPackage : classPackage.substring(0, end));
            }
        }
        return names.toArray(new String[names.size()]);
    }

    /**
     *  The classes of the given package (null: the classes without a package).
     */

    public SAJavaClass[] getClasses(
            String      packageName) // in
            throws SAException
    {
        List<SAJavaClass> classes = new ArrayList<SAJavaClass>();
        for(SAJavaClass javaClass : getObjects())
        {
            String classPackage = javaClass.getPackageName();
            // Exact match only: classes of nested packages are not returned, and null matches only
            // classes with no package.
            if(packageName == null ? classPackage == null : packageName.equals(classPackage))
            {
                classes.add(javaClass);
            }
        }
        return classes.toArray(new SAJavaClass[classes.size()]);
    }

    /**
     *  Whether no class is in the given package or the packages inside it. Asked while object set
     *  events are handled, so it reads the classes loaded already.
     */

    public boolean isEmpty(
            String      packageName) // in
    {
        for(SAJavaClass javaClass : _objects)
        {
            String classPackage = javaClass.getPackageName();
            // With null, any loaded class makes this false, so it is true only for an empty set.
            if(packageName == null || packageName.equals(classPackage)
                || (classPackage != null && classPackage.startsWith(packageName + '.')))
            {
                return false;
            }
        }
        return true;
    }

    // ********************************************************
    // ********  Implementation - database event handling
    // ********************************************************

    /**
     *  A jar was installed: adds its classes.
     */

    protected void _addAllForJarFile(
            String      jarName) // in
            throws SAException
    {
        // An unloaded set reads them with everything else when it is loaded
        if(!_isLoaded) return;
        try
        {
            // Only the classes of that jar are read and added.
            _query.open(getQuerySQL(_database, jarName, null));
            while(_query.next())
            {
                SAJavaClass javaClass = getObjectInstance();
                javaClass.load(_query);
                _addObject(javaClass);
            }
        }
        catch(SAException e)
        {
            e.setLocalizedMessage(getQueryExceptionMessage());
            throw e;
        }
        finally
        {
            _query.close();
        }
    }

    /**
     *  A jar was removed: so were its classes.
     */

    protected void _removeAllForJarFile(
            int         jarId) // in
            throws SAException
    {
        if(!_isLoaded) return;
        for(SAJavaClass javaClass : new LinkedHashSet<SAJavaClass>(_objects))
        {
            Integer classJarId = javaClass.getJarId();
            // Classes outside a jar have a null jar id and never match.
            if(classJarId != null && classJarId.intValue() == jarId)
            {
                _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.JAVACLASS, javaClass);
                _removeAndDestroyObject(javaClass);
            }
        }
    }

    /**
     *  A jar was installed again (its given classes only, or all when the list is null or empty):
     *  its classes are read again.
     */

    protected void _updateAllForJarFile(
            String          jarName,    // in
            List<String>    classNames) // in
            throws SAException
    {
        if(!_isLoaded) return;
        for(SAJavaClass javaClass : new LinkedHashSet<SAJavaClass>(_objects))
        {
            // A null jarName throws here. Classes outside a jar have no jar name and are kept.
            if(jarName.equals(javaClass.getJarName())
                && (classNames == null || classNames.isEmpty() || classNames.contains(javaClass.getName())))
            {
                // Removed without a DELETE event; the reread below adds the classes again.
                _removeAndDestroyObject(javaClass);
            }
        }
        // The classes still held are not added again: the set ignores duplicates
        _addAllForJarFile(jarName);
    }
}
