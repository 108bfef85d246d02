package welredex.ml.design.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Interface to find stored procedures in the database.
 */
public interface ProcedureLister {
    /** the result set method defined in java.sql.DatabaseMetaData */
    public static final ProcedureLister FROM_JDBC = new FromJdbc();
    /** system tables */
    public static final ProcedureLister FROM_SYSTEM_TABLES = FROM_JDBC;
    /** only if procedure parameters have been defined  */
    public static final ProcedureLister FROM_PROCEDURE_COLUMNS
        = new FromColumns();
    /** Look at database type and use recommended technique */
    public static final ProcedureLister RECOMMENDED = new Recommended();

    /**
     * Get the procedures from the database
     * @param dbcon input
     * @param pfilter optional filter
     * @param catalog input
     * @param schemaPattern input
     * @param procedure input
     * @param procedureCols optional input containing already loaded procedure 
     *                      columns.
     * @return list of procedures in a connection, maybe filtered.
     * @throws SQLException
     */
    public List listProcedures
        (Connection dbcon, ProcedureFilter pfilter, String catalog,
         String schemaPattern, String procedure, Map procedureCols)
        throws SQLException;

    /**
     * Get the procedures from the database
     * @param md input
     * @param pfilter optional filter
     * @param catalog input
     * @param schemaPattern input
     * @param procedure input
     * @param procedureCols optional input containing already loaded procedure 
     *                      columns.
     * @return list of procedures in a connection, maybe filtered.
     * @throws SQLException
     */
    public List listProcedures
        (DatabaseMetaData md, ProcedureFilter pfilter, String catalog,
         String schemaPattern, String procedure, Map procedureCols)
        throws SQLException;

    ////////////////////
    // IMPLEMENTATION //
    ////////////////////

    /**
     * Adapter for listProcedures(Connection...) that is semantically
     * identical to listProcedures(DatabaseMetaData...).
     */
    public static abstract class AbstractProcedureListerMd
        implements ProcedureLister
    {
        /**
         * A Connection call is turned into a DatabaseMetaData call, so subclasses implement only
         * the metadata overload.
         */
        public List listProcedures
            (Connection dbcon, ProcedureFilter pfilter, String catalog,
             String schemaPattern, String procedure, Map procedureCols)
            throws SQLException
        {
            DatabaseMetaData md = dbcon.getMetaData();
            return listProcedures
                (md, pfilter, catalog, schemaPattern, procedure, procedureCols);
        }
    }

    /**
     * Adapter for listProcedures(DatabaseMetaData...) that is semantically
     * identical to listProcedures(Connection...).
     */
    public static abstract class AbstractProcedureListerConn
        implements ProcedureLister
    {
        /**
         * The reverse of AbstractProcedureListerMd, so subclasses implement only the Connection
         * overload.
         */
        public List listProcedures
            (DatabaseMetaData md, ProcedureFilter pfilter, String catalog,
             String schemaPattern, String procedure, Map procedureCols)
            throws SQLException
        {
            // Uses the connection that produced this metadata object.
            Connection con = md.getConnection();
            return listProcedures
                (con, pfilter, catalog, schemaPattern, procedure, procedureCols);
        }
    }

    /**
     * Get procedures list from <jdbc-method>DatabaseMetaData.getProcedures
     * </jdbc-method>.
     */
    public static class FromJdbc
        extends AbstractProcedureListerMd
    {
        /**
         * The procedure-columns map is not used; the catalog, schema and name arguments alone
         * drive the query.
         */
        public List listProcedures
            (DatabaseMetaData md, ProcedureFilter pfilter, String catalog,
             String schemaPattern, String procedure, Map ignoredProcedureCols)
            throws SQLException
        {
            // The MySQL schema pattern is dropped here, before ProcedureMetaData.listProcedures
            // reads it.
            DatabaseKind dbKind = DatabaseKind.kindOf(md);
            if (dbKind == DatabaseKind.MYS)
                schemaPattern = null;
            return ProcedureMetaData.listProcedures
                (md, pfilter, catalog, schemaPattern, procedure);
        }
    }

    /**
     * Get procedures list from the keys of already loaded procedure columns.
     */
    public static class FromColumns
        extends AbstractProcedureListerConn
    {
        /**
         * catalog, schemaPattern and procedure are ignored; only the keys of procedureCols and the
         * filter decide the result.
         */
        public List listProcedures
            (Connection dbcon, ProcedureFilter pfilter, String catalog,
             String schemaPattern, String procedure, Map procedureCols) {
            // procedureCols must not be null, or size() throws NullPointerException; every key
            // must be a DottedName, or the cast throws ClassCastException.
            List procedures = new ArrayList(procedureCols.size());
            for (Iterator ii = procedureCols.keySet().iterator();
                 ii.hasNext(); )
            {
                FullProcedureName.DottedName key
                    = (FullProcedureName.DottedName)ii.next();
                // Built with unknown result type and no remark, since the keys carry only names.
                ProcedureMetaData pmd = new ProcedureMetaData
                    (key._catalog, key._schema, key._procedure);
                if ((pfilter != null) && !pfilter.includeProcedure(pmd))
                    continue;
                procedures.add(pmd);
            }
            
            return procedures;
        }
    }

    /**
     * Picks a lister based on the kind of database.
     */
    public static class Recommended
        extends AbstractProcedureListerMd
    {
        // The ordinal here must line up with the ordinal of the
        // member of DatabaseKind.

        private static final ProcedureLister[] _recommended
            = {
                FROM_JDBC
                ,FROM_JDBC
                ,FROM_JDBC
                ,FROM_JDBC
                ,FROM_JDBC
                ,FROM_PROCEDURE_COLUMNS
            };

        /**
         * Used when the kind's ordinal is 0 or out of range for _recommended.
         */
        private static final ProcedureLister _default
            = FROM_JDBC;

        public List listProcedures
            (DatabaseMetaData md, ProcedureFilter pfilter, String catalog,
             String schemaPattern, String procedure, Map procedureCols)
            throws SQLException
        {
            // Index 0 is never looked up, because ordinal 0 falls back to the default.
            ProcedureLister delegate;
            int dbKindOrd = DatabaseKind.kindOf(md).getOrdinal();
            // The bounds check keeps a DatabaseKind added without a matching array entry from
            // causing ArrayIndexOutOfBoundsException. With 6 entries, ordinals 1 to 5 are looked
            // up; only ordinal 5 selects FROM_PROCEDURE_COLUMNS.
            if ((dbKindOrd <= 0) || (dbKindOrd >= _recommended.length))
                delegate = _default;
            else
                delegate = _recommended[dbKindOrd];
            // With FROM_PROCEDURE_COLUMNS, procedureCols must be a non-null map of DottedName
            // keys.
            return delegate.listProcedures
                (md, pfilter, catalog, schemaPattern, procedure, procedureCols);
        }
    }
}
