/*
 * Builds the catalog query that reads jar rows, joining each jar to its creator's user row, its
 * object row for the creation time and any remark row for the comment. The RSC_ column indexes
 * follow the SELECT column order, and SAJarFile.load(SAQuery) reads each field through them.
 * getQuerySQL returns either every jar ordered by name or the single jar with a given name.
 * getObjectInstance supplies the empty SAJarFile that the base set is assumed to fill row by row.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 *  Contains the set of <i>SAJarFile</i> objects in a database.
 */

public class SAJarFileSet extends SAObjectSet<SAJarFile> // NON jasper
{
    // ********************************************************
    // ******* Statics
    // ********************************************************

    protected static final int  RSC_JAR_ID        = 1;
    protected static final int  RSC_CREATOR_ID    = 2;
    protected static final int  RSC_OBJECT_ID     = 3;
    protected static final int  RSC_NAME          = 4;
    protected static final int  RSC_CREATOR       = 5;
    protected static final int  RSC_FILE_NAME     = 6;
    protected static final int  RSC_CREATE_TIME   = 7;
    protected static final int  RSC_UPDATE_TIME   = 8;
    protected static final int  RSC_COMMENT       = 9;

    /**
     * The column order must match the RSC_ indexes; for example user_name is the fifth column, so
     * it is read as RSC_CREATOR = 5. The LEFT OUTER JOIN keeps jars with no remark, whose comment
     * then reads as null.
     */
    protected static final String  SQL_SELECT =
            "SELECT J.jar_id, J.creator, J.object_id, J.jar_name, "
            + "U.user_name, J.jar_file, O.creation_time, J.update_time, R.remarks "
            + "FROM SYS.SYSJAR J "
            + "JOIN SYS.SYSUSER U ON U.user_id = J.creator "
            + "JOIN SYS.SYSOBJECT O ON O.object_id = J.object_id "
            + "LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = J.object_id";

    /**
     * The {0} sits inside quotes, so the name is passed through prepareString before it is
     * substituted.
     */
    protected static final String  SQL_SELECT_JAR =
            SQL_SELECT
            + " WHERE J.jar_name = '{0}'";

    protected static final String  SQL_SELECT_JARS =
            SQL_SELECT
            + " ORDER BY J.jar_name";

    /**
     *  Gets the SQL query string for a jar
     */

    public static String getQuerySQL(
            SADatabase  database,   // in
            String      fileName)   // in
    {
        String      sqlAnywhere;

        // A null name gives the ordered list of all jars; SAJarFile.load passes its own _name here
        // and reads only the first row.
        if(fileName == null)
        {
            sqlAnywhere = SQL_SELECT_JARS;
        }
        else
        {
            sqlAnywhere = MessageText.format(
                    SQL_SELECT_JAR,
                    new Object[] { database.prepareString(fileName) });
        }
        
        return sqlAnywhere;
    }
    
    // ********************************************************
    // ********  Constructors
    // ********************************************************

    /**
     *  Construct a <i>SAJarFileSet</i> instance
     */

    public SAJarFileSet(
            SADatabase      database) // NON jasper
    {
        super(database);
    }

    // ********************************************************
    // *******  Properties

    /**
     *  Gets the SQL String for the database
     */

    public String getQuerySQL() // ovr SAObjectSet
    {
        // Passing null selects every jar for loading the whole set.
        return SAJarFileSet.getQuerySQL(_database, null);
    }

    /**
     *  Gets the load exception error message
     */

    public String getQueryExceptionMessage() // ovr SAObjectSet
    {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_JARFILE_SET_FAILED");
    }

    // ********************************************************
    // ******* Methods
    // ********************************************************

    /**
     *  Creates & returns a new <i>SAJarFile</i> instance
     */

    public SAJarFile getObjectInstance() // ovr SAObjectSet
    {
        return new SAJarFile(_database);
    }
}
