/*
 * Wraps a JDBC Connection to the consolidated database, detects its kind once in the constructor
 * and uses that kind to choose SQL fragments, parameter binding and error mapping. The constructor
 * runs ASE session options first, then turns off autocommit, commits and sets the isolation level,
 * so every later call runs inside that transaction mode. The static execute and executeQuery walk
 * all results of a statement, and the query helpers return the first column of the first row.
 * SQLError maps each kind's vendor codes and SQLSTATEs to symbolic errors, and test runs sanity
 * queries through Admin.
 */
package welredex.ml.admin;

import welredex.ml.design.jdbc.DatabaseKind;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class AdminConn {

	/*
	this is a simple wrapper class around java.sql.Connection to 
	facilitate the particular kinds of consolidated-db connections used in
	welredex.ml.admin.Admin
 	*/
	
	public enum SQLError {
		/**
		 * Arguments follow the constructor order, SA, IQ, ORA, ASE, MYS, MSS and DB2 codes, then
		 * states in that same order. Lookup needs code and state to match together, and the first
		 * match in declaration order wins, so ORA code 1 with state 23000 gives PKEY_VIOLATION,
		 * not UNIQUE_VIOLATION.
		 */
		PKEY_VIOLATION(-193, -193, 1, -99999, -99999, 2627, -99999, 
						"23000", "23000", "23000", "nyi", "nyi", "23000", "nyi"), 
		FKEY_VIOLATION(-194, -194, 2291, 546, 1452, 547, -530, 
						"23000", "23000", "23000", "23000", "HY000", "23000", "23503"), 
		CANNOT_BE_NULL(-195, -195, 1400, 515, 1048, 515, -407, 
						"23000", "23000", "23000", "ZZZZZ", "HY000", "23000", "23502"), // "ZZZZZ"= unsupported
		UNIQUE_VIOLATION(-196, -196, 1, 2601, 1062, 2627, -803, 
						"23000", "23000", "23000", "23000", "23000", "23000", "23505"),
		REFERENCED(-198, -198, 2292, 547, 1451, 547, -532, 
						"23000", "23000", "23000", "23000", "HY000", "23000", "23504"), // much same as -194
		BAD_NOTIFICATION(-195, -195, 2291, 515, 1048, 515, -407,
							"23000", "23000", "23000", "ZZZZZ", "HY000", "23000","23502"),
		/*
		 * MYS custom errors, recognised by "v_error" in the message
		*/
		CUSTOM_ERROR_1(-297, -297, 20101, 99001, 1366, 99001, -438,
					"99001", "99001", "HY000", "ZZZZZ", "HY000", "42000", "99001"),
		CUSTOM_ERROR_2(-297, -297, 20102, 99002, 1366, 99002, -438,
					"99002", "99002", "HY000", "ZZZZZ", "HY000", "42000", "99002"),
		CUSTOM_ERROR_3(-297, -297, 20103, 99003, 1366, 99003, -438,
					"99003", "99003", "HY000", "ZZZZZ", "HY000", "42000", "99003"),
		// Fallback when no other error matches
		UNKNOWN_ERROR(-99999, -99999, -99999, -99999, -99999, -99999, -99999,  "?", "?", "?", "?", "?", "?", "?"),
		DEBUG_TRAP(-99999, -99999, -99999, -99999, -99999, -99999, -99999, "DEBUG",	"DEBUG",	    "DEBUG",	"DEBUG",	"DEBUG",	"DEBUG",	"DEBUG"),
		/**
		 * A null state never matches in the lookup, so getError never returns DONT_CARE and falls
		 * through to UNKNOWN_ERROR.
		 */
		DONT_CARE (      0,     0,      0,      0,      0,      0,     0, null,	   null, 		null,		null,		null,		null,		null	);

		/**
		 * Picks the code for the connection's kind; HANA has no case here and reaches the
		 * exception.
		 */
		public int getErrorCode(AdminConn conn) {
		switch(conn.dbtype) {
			case SA : return _sa_code;
			case ORA: return _ora_code;
			case ASE: return _ase_code;
			case MYS: return _mys_code;
			case MSS: return _mss_code;
			case DB2: return _db2_code;
			case IQ : return _iq_code;
			default : throw new RuntimeException("Unsupported consdb type");
		}
	  }
	
	/**
	 * Same per-kind choice as getErrorCode, applied to the SQLSTATE strings.
	 */
	public String getSQLState(AdminConn conn) {
		switch(conn.dbtype) {
		    case SA : return _sa_state;
			case ORA: return _ora_state;
			case ASE: return _ase_state;
			case MYS: return _mys_state;
			case MSS: return _mss_state;
			case DB2: return _db2_state;
			case IQ : return _iq_state;
			default : throw new RuntimeException("Unsupported consdb type");
		}
	  }
	
		public static SQLError getError(AdminConn conn, SQLException _ex) {
			// HANA is rejected at the start, since the per-kind switches would throw for it
			// anyway.
			if(conn.dbtype == DBType.HANA) 
				throw new RuntimeException("getError: Not supported for a HANA database") ;
				
			// MYS custom error: the digit after "v_error" selects the custom error
			if(conn.dbtype == DBType.MYS && _ex.getErrorCode() == 1366) {
				try {
					String _state = _ex.getMessage();
					int _code = 0;
					if((_code = _state.indexOf("v_error"))!= -1) {
						// Reads the single character after the seven-letter marker, so a message
						// containing "v_error3" maps to CUSTOM_ERROR_3. Other digits, or a parse
						// or substring failure swallowed below, fall through to the code and state
						// lookup.
						_code = Integer.parseInt(_state.substring(_code+7,_code+8));
						switch(_code) {
							case 1: return SQLError.CUSTOM_ERROR_1;
							case 2: return SQLError.CUSTOM_ERROR_2;
							case 3: return SQLError.CUSTOM_ERROR_3;
						}
					}
				} catch (Exception e) {}
			}
			return getError(conn, _ex.getErrorCode(), _ex.getSQLState());
		}
		
		private static SQLError getError(AdminConn conn, int _code, String _sql_state) {
			for(SQLError e : SQLError.values()) {
				if(e.getErrorCode(conn) == _code && e.getSQLState(conn) != null && e.getSQLState(conn).equals(_sql_state))
					return e;
			}
			return SQLError.UNKNOWN_ERROR;			
		}
		
		/**
		 * A zero code or null state prints as "any"; DONT_CARE gives "(code=any, state=any)".
		 */
		public static String buildString(int _code, String _sql_state) {
			String _desc = "(code="; 
			if(_code != 0)
				_desc += _code;
			else _desc += "any";
			
			if(_sql_state != null)
				_desc += ", state=" + _sql_state + ")";
			else
				_desc += ", state=any)";
			return _desc;
		}
		
		public String toFullString(AdminConn conn) {
			// The constant name comes first, for example "PKEY_VIOLATION(code=2627, state=23000)"
			// on MSS.
			return super.toString() + buildString(getErrorCode(conn), getSQLState(conn));
		}
		
		SQLError(int _sa_code, int _iq_code, int _ora_code, int _ase_code, int _mys_code, int _mss_code, int _db2_code,
				 String _sa_state, String _iq_state, String _ora_state, String _ase_state, String _mys_state, String _mss_state, String _db2_state) 
		{
			this._sa_code = _sa_code;
			this._iq_code = _iq_code;
			this._ora_code = _ora_code;
			this._ase_code = _ase_code;
			this._mys_code = _mys_code;
			this._mss_code = _mss_code;
			this._db2_code = _db2_code;
			this._sa_state = _sa_state;
			this._iq_state = _iq_state;
			this._ora_state = _ora_state;
			this._ase_state = _ase_state;
			this._mys_state = _mys_state;
			this._mss_state = _mss_state;
			this._db2_state = _db2_state;
		}
		
		int _sa_code;
		int _ora_code;
		int _ase_code;
		int _mys_code;
		int _mss_code;
		int _db2_code;
		int _iq_code;
		String _sa_state;
		String _ora_state;
		String _ase_state;
		String _mys_state;
		String _mss_state;
		String _db2_state;
		String _iq_state;
	}
	
	/**
	 * HANA is a valid kind here but has no case in SQLError's switches.
	 */
	public static enum DBType { SA, ORA, ASE, MYS, MSS, DB2, IQ, HANA };
	
	/**
	 * SQL expression for the current time, set in the constructor: systimestamp on ORA, the JDBC
	 * escape {fn now()} otherwise.
	 */
	public String fn_now;
	public DBType dbtype;
	Connection conn;
	/**
	 * Supplies the FROM clause needed to select a bare expression, for example "select " + fn_now
	 * + fromDummy(); kinds other than ORA and DB2 need none and get a single space.
	 */
	public String fromDummy() {
		if (dbtype == DBType.ORA)
			return " from dual ";
		if(dbtype == DBType.DB2)
			return " from sysibm.sysdummy1 ";
		return " ";
	}
	// Use this to set text strings that may be long. 
	public static void setLongString(PreparedStatement ps,  int col, String s) throws SQLException {
		// The kind is detected from the statement's own connection on each call, so this works
		// without an AdminConn instance.
		DBType dbtype = getDBType(ps.getConnection());
		if (null == s) {
		  ps.setString(col, s);
		}
		else if (dbtype == DBType.ORA) {
		  // An empty string on ORA is bound as a plain string rather than a zero-length CLOB.
		  if (s.length() == 0)
			 ps.setString(col, s);
		  else
			 ps.setClob(col, new StringReader(s), s.length());
		} 
		else if(dbtype == DBType.MSS) {
			ps.setObject(col, s, java.sql.Types.LONGVARCHAR);
		}
		else
		  ps.setString(col, s);
	}
		
	public int execute(String sql) throws SQLException {
		return execute(getConnection(), sql);
	}
	
	public static PreparedStatement prepareStatement(Connection conn, String sql) throws SQLException {
		return conn.prepareStatement(sql);
	}
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return prepareStatement ( this.conn, sql);
	}
	
	/**
	 * The statement is closed in finally, on success and on failure alike.
	 */
	public static int execute(Connection conn, String sql) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = prepareStatement(conn, sql);
			return execute(ps);
		} finally {
			if (null != ps)
				ps.close();
		}
	}
	public static int execute(PreparedStatement ps) throws SQLException {
		// Walks every result: result sets are fetched and ignored, update counts are summed, and
		// the loop stops once getMoreResults is false and the update count is -1, the JDBC
		// end-of-results signal. Two updates touching 3 and 2 rows return 5.
		boolean more = ps.execute();
		int count = 0, countSum = 0;
		while(true) {
			if (more)
				ps.getResultSet();
			else {
				count = ps.getUpdateCount(); 
				if (count != -1)
					countSum += count;
			}
			more = ps.getMoreResults();
			if (!more && count == -1)
				break;
		}
		return countSum;
	}

	public static ResultSet executeQuery(PreparedStatement ps) throws SQLException {
		// Returns the first non-null result set, stepping past update counts, and throws if the
		// statement produced none.
		boolean more = ps.execute();
		int count = 0;
		while(true) {
			if (more) {
				ResultSet rs = ps.getResultSet();
				if (rs != null)
					return rs;
			} else {
				count = ps.getUpdateCount(); 
			}
			more = ps.getMoreResults();
			if (!more && count == -1)
				break;
		}
		throw new SQLException("SQL did not produce a result set");
	}
	
	public long queryLong(String sql) throws SQLException {
		return queryLong(this.conn, sql);
	}

	public static long queryLong(Connection conn, String sql) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = prepareStatement(conn, sql);
			ResultSet rs = executeQuery(ps);
			// Only the first row is read, and it is read before finally closes the statement,
			// which also closes its result set under JDBC.
			rs.next();
			// JDBC getLong returns 0 for SQL NULL.
			long value = rs.getLong(1);
			return value;
		} finally {
			if (null != ps)
				ps.close();
		}
	}

	public String queryString(String sql) throws SQLException {
		return queryString(this.conn, sql);
	}
	
	public static String queryString(Connection conn, String sql) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = prepareStatement(conn, sql);
			ResultSet rs = executeQuery(ps);
			rs.next();
			String value = rs.getString(1);
			return value;
		} finally {
			if (null != ps)
				ps.close();
		}
	}
		
	// Hook for Fortify SQL validation; returns the string unchanged.
	public static String fortifyValidateSQL(String sql) {
		return sql;
	}
	
	public Timestamp queryTimestamp(String sql) throws SQLException {
		return queryTimestamp(this.conn, sql);
	}
	
	public static Timestamp queryTimestamp(Connection conn, String sql) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = prepareStatement(conn, sql);
			ResultSet rs = executeQuery(ps);
			rs.next();
			// JDBC getTimestamp returns null for SQL NULL, unlike queryLong's 0.
			Timestamp value = rs.getTimestamp(1);
			return value;
		} finally {
			if (null != ps)
				ps.close();
		}
	}

	///////////////////////////////////////////////////////////////////////////////////
	public static DBType getDBType(Connection conn) {
		DBType dbtype;
        // Maps each DatabaseKind to the DBType of the same name, except ASA, which becomes SA; any
        // other kind throws.
        DatabaseKind kind = DatabaseKind.kindOf(conn);
        if (kind == DatabaseKind.ASA)
            dbtype = DBType.SA;
        else if (kind == DatabaseKind.ASE)
            dbtype = DBType.ASE;
        else if (kind == DatabaseKind.DB2)
            dbtype = DBType.DB2;
        else if (kind == DatabaseKind.IQ)
            dbtype = DBType.IQ;
        else if (kind == DatabaseKind.MSS)
            dbtype = DBType.MSS;
        else if (kind == DatabaseKind.MYS)
            dbtype = DBType.MYS;
        else if (kind == DatabaseKind.ORA)
            dbtype = DBType.ORA;
        else if (kind == DatabaseKind.HANA)
            dbtype = DBType.HANA;
        
        else
            throw new RuntimeException("Unknown consolidated database type");
        return dbtype;
	}
	
	public AdminConn(Connection conn) throws SQLException {
		this.conn = conn;
		this.dbtype = getDBType(conn);
		// These ASE options run before autocommit is turned off; the textsize of Integer.MAX_VALUE
		// lets long text values come back whole.
		if (this.dbtype == DBType.ASE) { 
			execute("set quoted_identifier on");
			execute("set textsize 2147483647");
		}
		if (this.dbtype == DBType.ORA)
			this.fn_now = "systimestamp";
		else
			this.fn_now = "{fn now()}";
		conn.setAutoCommit(false);
		// The commit ends any transaction opened by the setup statements, so later work starts
		// fresh under the chosen isolation.
		conn.commit();
		if (this.dbtype == DBType.IQ) {
			// use statement snapshot isolation where the IQ server supports it
			try {
				execute("SET TEMPORARY OPTION isolation_level = 'statement-snapshot'");
				// The query checks that the snapshot option works against a real table; if it or
				// the SET fails, read committed is used as for other kinds.
				queryTimestamp("SELECT * FROM ml_scripts_modified");
			}
			catch(SQLException e) {
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
			}
		} else
			conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
	}

	SQLError getError(SQLException _ex) {
		return SQLError.getError(this, _ex);
	}
	
	public Connection getConnection() {
		return this.conn;
	}
	/*
	 * True for ASE and MSS
	 */
	public boolean DDLIsTransactional() {
		return ( dbtype == DBType.ASE || dbtype == DBType.MSS );
	}

	/**
	 * Runs a query to check that it works on the consolidated database
	 * @param sql is the query
	 * @throws AdminException 
	 */
	void testQuery(String sql) throws AdminException {
		// Any failure is wrapped into an AdminException, and the statement is closed through
		// Admin.psclose in every case.
		PreparedStatement ps = null;
		try {
			ps = prepareStatement(conn, sql);
			Admin.executeQuery(ps);
		} catch(Exception e) {
			throw AdminException.wrap(e);
		} finally {
			Admin.psclose(ps);
		}
	}
	public void test() throws AdminException {
		try {
			// HANA checks only its ml_database table; the other kinds check the agent and task
			// tables and load the tasks, and any failure becomes CONSDB_SANITY_CHECK_FAILED.
			if(dbtype == DBType.HANA)
				testQuery("select rid, remote_id from SAP_HANA_SYNC.ml_database");
			else {
				testQuery("select aid, agent_id, taskdb_rid from ml_ra_agent");
				testQuery("select task_id, task_name, schema_name, max_running_time, max_number_of_attempts, delay_between_attempts, flags, cond, remote_event from ml_ra_task");
				Admin.getTasks(this);
			}
		}
		catch(AdminException e) {
			throw new AdminException(AdminException.Reason.CONSDB_SANITY_CHECK_FAILED, e);
		}

		try { 
			if(dbtype != DBType.HANA)
			    Admin.getAgents(this);
		}
		catch(AdminException e) {
			// A failure to load agents is reported on ORA as ORACLE_REQUIRES_PROC_RESULTS; other
			// kinds get the general sanity failure, and HANA skips this step.
			if(dbtype == DBType.ORA) {
				throw new AdminException(AdminException.Reason.ORACLE_REQUIRES_PROC_RESULTS, e);
			}
			throw new AdminException(AdminException.Reason.CONSDB_SANITY_CHECK_FAILED, e);
		}
	}
}
