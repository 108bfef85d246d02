package welredex.ml.design.jdbc;

import welredex.ml.admin.AdminConn;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Immutable stored procedures.
 */
public class ProcedureMetaData
    extends FullProcedureName.AbstractFullProcedureName
{
    /**
     * Shared package logger; this class does not use it in the code shown.
     */
    private static final Logger logger = PackageLogger.logger;

    // Instance data.
    private String _catalog;
    private String _schema;
    private String _procedure;
    private String _remark;
    private short  _type;

    /**
     * Create an instance.  Stored procedures are usually loaded
     * from a ResultSet returned by DatabaseMetaData.getProcedures.
     */
    public ProcedureMetaData
        (String catalog, String schema, String procedure, short type,
         String remark) {
        _catalog    = catalog;
        _schema     = schema;
        _procedure  = procedure;
        _type       = type;
        _remark     = remark;
    }

    /**
     * For procedures known only by name, such as keys of loaded parameters; the result type is
     * reported as unknown.
     */
    public ProcedureMetaData (String catalog, String schema, String procedure)
    {
        _catalog    = catalog;
        _schema     = schema;
        _procedure  = procedure;
        _remark     = null;
        // procedureResultUnknown is the JDBC code for a result type that cannot be determined.
        _type       = DatabaseMetaData.procedureResultUnknown;
    }

    /**
     * Create an instance from a ResultSet.  The possible parameters
     * in a result set from a call to getProcedures are:
     * <pre>
		1. PROCEDURE_CAT String => procedure catalog (may be null)
		2. PROCEDURE_SCHEM String => procedure schema (may be null)
		3. PROCEDURE_NAME String => procedure name
		4. reserved for future use
		5. reserved for future use
		6. reserved for future use
		7. REMARKS String => explanatory comment on the procedure
		8. PROCEDURE_TYPE short => kind of procedure:
     	   * unknown - Cannot determine if a return value or for output parameter will be returned
		   * noResult - Does not return a return value
           * returnsResult - Returns a return value
     *</pre>
     * @param rs A result set that contains the parameter given above.
     * 
     * @throws SQLException
     */
    public ProcedureMetaData(ResultSet rs) throws SQLException
    {
        // 1
        _catalog = rs.getString(1);
        // 2
        _schema = rs.getString(2);
        // 3
        _procedure = rs.getString(3);
        // 7
        _remark = rs.getString(7);
        // 8
        _type = rs.getShort(8);

    }
    /**
     * Create an instance from a row of MySQL's information_schema.routines
     * (catalog, schema, name, routine type, comment), keyed (schema, null)
     * like the parameters the driver gives.  A routine type of
     * "function" gives type 1, anything else type 2.
     * @param rs The ResultSet
     * @param option marks the information_schema row layout
     * @throws SQLException
     */
    public ProcedureMetaData(ResultSet rs, boolean option)
    		throws SQLException
    {
    	// 2: the routine's database is its catalog, as the driver keys its parameters
    	_catalog = rs.getString(2);
        _schema = null;
        // 3
        _procedure = rs.getString(3);
        // 4
        String t = rs.getString(4);
        // A null ROUTINE_TYPE throws NullPointerException here.
        if (t.equalsIgnoreCase("function"))
        	_type = 1;
        else
        	_type = 2;
        //5
        _remark = rs.getString(5);
    }

    ////////////////
    // Properties //
    ////////////////

    public String getCatalog() {
        return _catalog;
    }

    public String getRemark() {
    	return _remark;
    }

    /**
     * Returns the schema.
     * @return the schema
     */
    public String getSchema() {
        return _schema;
    }

    /**
     * Returns the procedure.
     * @return procedure name
     */
    public String getProcedure() {
        return _procedure;
    }

    public short getType() {
        return _type;
    }

    ////////////////////////////////
    // Lookups (use DatabaseMeta) //
    ////////////////////////////////

    /**
     * Get a list of all stored procedures.
     * @param con a connection to the target database
     * @throws SQLException
     * @see #listProcedures(Connection dbcon, ProcedureFilter pfilter)
     * @return list
     */
    public static List/*<ProcedureMetaData>*/ listProcedures(Connection con) throws SQLException
    {
        return listProcedures(con, (ProcedureFilter)null);
    }

    /**
     * Get a list of all stored procedures.
     * @param md a database meta data object
     * @throws SQLException
     * @see #listProcedures(DatabaseMetaData md, ProcedureFilter pfilter)
     * @return list
     */
    public static List/*<ProcedureMetaData>*/ listProcedures(DatabaseMetaData md) throws SQLException
    {
        return listProcedures(md, (ProcedureFilter)null);
    }

    /**
     * Get a list of all stored procedures.
     * @param con a connection to the target database
     * @param fpp ProcedureFilter object
     * @throws SQLException
     * @see #listProcedures(Connection con, ProcedureFilter fpp, String, String, String)
     * @return list
     */
    public static List/*<ProcedureMetaData>*/ listProcedures(Connection con, ProcedureFilter fpp) throws SQLException
    {
        DatabaseMetaData md = con.getMetaData();
        return listProcedures(md, fpp);
    }

    /**
     * Get a list of all stored procedures.
     * @param md database meta data
     * @param fpp ProcedureFilter object
     * @throws SQLException
     * @see #listProcedures(DatabaseMetaData md, ProcedureFilter fpp, String, String, String)
     * @return list
     */
    public static List/*<ProcedureMetaData>*/ listProcedures(DatabaseMetaData md, ProcedureFilter fpp) throws SQLException
    {
        return listProcedures(md, fpp, null, null/*schema*/, null);
    }

    /**
     * Get a list of all known procedures.
     * 
     * @param con a connection
     * @param fpp the filter to use
     * @param catalog the catalog
     * @param schema the schema
     * @param procedure the procedure
     *      
     * @throws SQLException
     */
    
    public static List/*<ProcedureMetaData>*/ listProcedures(Connection con,
    		ProcedureFilter fpp, String catalog, String schema, String procedure)
    throws SQLException
    {
        DatabaseMetaData md = con.getMetaData();
        return listProcedures(md, fpp, catalog, schema, procedure);	
    }
    
    /**
     * Get a list of all stored procedures
     * as defined by <code>DatabaseMetaData.getProcedures</code>,
     * or by information_schema.routines for MySQL.
     * Use the arguments to filter the set of procedures.
     * 
     * @param md db meta data
     * @param fpp The ProcedureFilter used in this method
     * @param catalog the catalog, or null
     * @param schema the schema, or null
     * @param procedure a procedure name, with optional wildcards
     * @throws SQLException
     * @return a list
     */
    public static List/*<ProcedureMetaData>*/
        listProcedures
        (DatabaseMetaData md, ProcedureFilter fpp, String catalog,
         String schema, String procedure)
        throws SQLException
    {
        ResultSet rs = null;
        List/*<ProcedureMetaData>*/ rval = new ArrayList();
        // Taken before the try; for MySQL this connection runs the routines query.
        Connection con = md.getConnection();
        
        boolean mysql = false;
        // The match is exact and case-sensitive; any other product name goes to the JDBC
        // getProcedures path.
        if(md.getDatabaseProductName().equals("MySQL"))
            mysql = true;
        try {
        	if(mysql)
        	{
				StringBuilder sb = new StringBuilder();
				sb.append("select ROUTINE_CATALOG, ROUTINE_SCHEMA, ");
				sb.append("ROUTINE_NAME, ROUTINE_TYPE, ROUTINE_COMMENT ");
				sb.append("from information_schema.routines");
				// Each condition begins with the current keyword; after the first, the keyword
				// becomes "and" so later conditions are joined. The second and third fragments
				// begin with a space because "and" carries none.
				String keyword = " where ";
				// values bound to the statement's parameters, in order
				List<String> params = new ArrayList<String>();
				
				// For MySQL the catalog argument is compared with ROUTINE_SCHEMA.
				if (catalog != null) {
					sb.append(keyword);
					sb.append("ROUTINE_SCHEMA=? ");
					params.add(catalog);
					keyword = "and";
				}
				if (schema != null) {
					sb.append(keyword);
					sb.append(" DEFINER like ? ");
					// The schema argument is matched as a DEFINER prefix; "app" becomes the LIKE
					// pattern "app@%".
					params.add(schema + "@%");
					keyword = "and";
				}
				// The procedure string is used as a LIKE pattern, so % and _ in it act as
				// wildcards.
				if (procedure != null) {
					sb.append(keyword);
					sb.append(" ROUTINE_NAME like ?");
					params.add(procedure);
				}				
        		
        		PreparedStatement pst
        		= AdminConn.prepareStatement(
        				con, AdminConn.fortifyValidateSQL(sb.toString()));
        		// Parameter indexes start at 1 and follow the order in which conditions were
        		// appended.
        		for (int i = 0; i < params.size(); i++)
        			pst.setString(i + 1, params.get(i));
        		// The statement is never closed here; only the result set is closed in the finally
        		// block.
        		rs = AdminConn.executeQuery(pst);
        	}else{
        		rs = md.getProcedures(catalog, schema, procedure);
        	}
            while (rs.next()) {
            	ProcedureMetaData pmd = null;
            	// The row layout depends on the query path, so the constructor must match the path
            	// chosen above.
            	if(mysql)
            		pmd = new ProcedureMetaData(rs, true);
            	else
            		pmd = new ProcedureMetaData(rs);
                if ((fpp != null) && !fpp.includeProcedure(pmd))
                    continue;
                rval.add(pmd);

            }
        } finally {
            // Also runs when building the query or a row throws, so an open result set is
            // released.
            Utils.close(rs);
        }
        return rval;
    }
}
