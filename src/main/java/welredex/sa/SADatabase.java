package welredex.sa;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

/**
 * Database object. Holds the constant maps, sets, version numbers, capability codes
 * and SQL statement templates used for database metadata queries and
 * maintenance-plan table setup.
 * Facade over one database. Each object set is created on first request, then cached in its field
 * and reused. Every set getter requires a non-utility, connected database. The property readers
 * below instead switch the query form on _isConnected.
 */
@SuppressWarnings("all")
public class SADatabase {

	protected static final Map<String, EncryptionType> ENCRYPTION_TYPE_MAP = new HashMap<>();

	protected static final Map<String, EncryptionScope> ENCRYPTION_SCOPE_MAP;

	protected static final Map<String, Dialect> DIALECT_MAP;

    /**
     * System views whose contents need password-level access. The set cannot be modified.
     */
    public  static final Set<String>                                    SYSVIEWS_PWD =
        Collections.unmodifiableSet
        (
         new HashSet<String>( Arrays.asList( new String[]
                                                  {
                                                      "SYSUSERPASSWORD", "SYSLDAPSERVERPASSWORD",
                                                      "SYSEXTERNLOGINPASSWORD",
                                                      "SYSSYNC",
                                                      "SYSSYNCPROFILE",
                                                  } ) )
        );

    /**
     * Privileges that go with the SYSVIEWS_PWD views. The EnumSet is mutable, so callers must not
     * change it.
     */
    public  static final Set<SASystemPrivilege>                         SYSPRIVS_PWD = EnumSet.of
        (
            SASystemPrivilege.ACCESS_USER_PASSWORD,
            SASystemPrivilege.SELECT_ANY_TABLE
        );
	
	/** Constant <code>MINIMUM_DATABASE_VERSION=1200</code> */
	public static final int	MINIMUM_DATABASE_VERSION = 1200;
	/** Constant <code>DISPLAY_MINIMUM_DATABASE_VERSION="12"</code> */
	public static final String DISPLAY_MINIMUM_DATABASE_VERSION = "12";
	/** Constant <code>MINIMUM_DATABASE_VERSION_FOR_UNLOAD=500</code> */
	public static final int	MINIMUM_DATABASE_VERSION_FOR_UNLOAD = 500;
	/** Constant <code>DISPLAY_MINIMUM_DATABASE_VERSION_FOR_UNLOAD="5"</code> */
	public static final String DISPLAY_MINIMUM_DATABASE_VERSION_FOR_UNLOAD = "5";
	/** Constant <code>PCTFREE_DEFAULT_BYTES=200</code> */
	public static final int	PCTFREE_DEFAULT_BYTES = 200;
	/** Constant <code>PCTFREE_DEFAULT_PERCENTAGE=10</code> */
	public static final int	PCTFREE_DEFAULT_PERCENTAGE = 10;

	/** Constant <code>DEFAULT_MINIMUM_PASSWORD_LENGTH=6</code> */
	public static final int	DEFAULT_MINIMUM_PASSWORD_LENGTH = 6;
	/** Constant <code>DEFAULT_MINIMUM_PASSWORD_LENGTH_OLD=3</code> */
	public static final int	DEFAULT_MINIMUM_PASSWORD_LENGTH_OLD = 3;
	/** Constant <code>MAXIMUM_PASSWORD_LENGTH=255</code> */
	public static final int	MAXIMUM_PASSWORD_LENGTH = 255;

	/* Database capability bits required for later versions */
	protected static final int	DBCAP_WHISTLER_UPGRADE = 99;
	protected static final int	DBCAP_WHISTLER_FILEFORMAT = 98;
	protected static final int	DBCAP_ZERMATT_UPGRADE = 91;
	protected static final int	DBCAP_ZERMATT_FILEFORMAT = 90;
	protected static final int	DBCAP_NAGANO_SPROC_SECURITY = 83;
	protected static final int	DBCAP_NAGANO_UPGRADE = 82;
	protected static final int	DBCAP_NAGANO_FILEFORMAT = 81;
	protected static final int	DBCAP_INNSBRUCK_UPGRADE = 71;
	protected static final int	DBCAP_INNSBRUCK_FILEFORMAT = 70;
	protected static final int	DBCAP_PANORAMA_UPGRADE = 65;
	protected static final int	DBCAP_PANORAMA_FILEFORMAT = 64;

	/** Constant <code>VER_SQL_ANYWHERE_V50=32</code> */
	protected static final int	VER_SQL_ANYWHERE_V50	= 32;
	/** Constant <code>VER_WITH_JAVA=37</code> */
	protected static final int	VER_WITH_JAVA			= 37;

	/* Database Connection SQL Statements */

	protected static final String SQL_SUBQUERY_TABLE_EXISTS = "IF EXISTS( SELECT 1 FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' ) THEN 'Y' ELSE 'N' END IF";	
	protected static final String SQL_SUBQUERY_COLUMN_EXISTS = "IF EXISTS( SELECT 1 FROM SYS.SYSTABCOL C JOIN SYS.SYSTAB T ON T.table_id = C.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' AND C.column_name = '{2}' ) THEN 'Y' ELSE 'N' END IF"; 
	protected static final String SQL_SUBQUERY_PROCEDURE_EXISTS = "IF EXISTS( SELECT 1 FROM SYS.SYSPROCEDURE P JOIN SYS.SYSUSER U ON U.user_id = P.creator WHERE U.user_name = '{0}' AND P.proc_name = '{1}' ) THEN 'Y' ELSE 'N' END IF";
	protected static final String SQL_SUBQUERY_PROCEDURE_PARAMETER_EXISTS = "IF EXISTS( SELECT 1 FROM SYS.SYSPROCPARM R JOIN SYS.SYSPROCEDURE P ON P.proc_id = R.proc_id JOIN SYS.SYSUSER U ON U.user_id = P.creator WHERE U.user_name = '{0}' AND P.proc_name = '{1}' AND R.parm_name = '{2}' ) THEN 'Y' ELSE 'N' END IF";

	protected static final String SQL_SELECT_INIT_VERSION
		= "SELECT version, DB_PROPERTY( 'File' ) FROM SYS.SYSHISTORY WHERE operation = 'INIT'";

	/**
	 * Reads through SYS.SYSCOLUMN, SYS.SYSTABLE and SYS.SYSUSERPERMS and uses ENDIF, unlike the
	 * SYSTAB, SYSTABCOL and END IF forms used elsewhere in this class.
	 */
	protected static final String SQL_LEGACY_SELECT_INIT_VERSION
		= "SELECT DB_PROPERTY( 'NamedConstraints' ), DB_PROPERTY( 'Histograms' ), "
		+ "IF EXISTS( SELECT 1 FROM SYS.SYSCOLUMN C JOIN SYS.SYSTABLE T ON T.table_id = C.table_id JOIN SYS.SYSUSERPERMS U ON U.user_id = T.creator WHERE U.user_name = 'SYS' AND T.table_name = 'SYSCOLUMN' AND C.column_name = 'max_identity' ) THEN 'Y' ELSE 'N' ENDIF, "
		+ "DB_PROPERTY( 'FileVersion' ), DB_PROPERTY( 'File' )";

	protected static final String SQL_SELECT_CURRENT_USER
		= "SELECT user_name, user_id FROM SYS.SYSUSERPERMS WHERE user_name = CURRENT USER";

	/**
	 * The option name is double-quoted and the value single-quoted, so a quote inside the value
	 * must be escaped by the caller.
	 */
	protected static final String SQL_SET_TEMPORARY_OPTION
		= "SET TEMPORARY OPTION \"{0}\" = '{1}'";
	
	/**
	 * The filter list is a connection-local temporary table that keeps its rows across commits. It
	 * must be declared before the ERD queries or the set and clear statements are run, because all
	 * of them refer to it.
	 */
	protected static final String SQL_DECLARE_FILTER_LIST
		= "DECLARE LOCAL TEMPORARY TABLE dbx_filter_list ( creator UNSIGNED INT ) ON COMMIT PRESERVE ROWS";

	/**
	 * Placeholder 0 follows the same rule as in SQL_SELECT_PROPERTIES: empty, or beginning with a
	 * comma.
	 */
	protected static final String SQL_SELECT_UTILITY_PROPERTIES
		= "SELECT DB_PROPERTY( 'PageSize'{0} )";

	/**
	 * Placeholder 0 is appended after each property name and must be empty or begin with a comma.
	 * Result columns follow the order of this list, so readers by position depend on it.
	 */
	protected static final String SQL_SELECT_PROPERTIES
		= "SELECT DB_PROPERTY( 'Capabilities'{0} ), DB_PROPERTY( 'File'{0} ), DB_PROPERTY( 'LogName'{0} ), DB_PROPERTY( 'LogMirrorName'{0} ), DB_PROPERTY( 'TempFileName'{0} ), DB_PROPERTY( 'PageSize'{0} ), DB_PROPERTY( 'Encryption'{0} ), DB_PROPERTY( 'EncryptionScope'{0} ), DB_PROPERTY( 'CaseSensitive'{0} ), DB_PROPERTY( 'BlankPadding'{0} ), DB_PROPERTY( 'Collation'{0} ), DB_PROPERTY( 'CharSet'{0} ), DB_PROPERTY( 'MultiByteCharSet'{0} ), DB_EXTENDED_PROPERTY( 'Collation', 'CaseSensitivity'{0} ), DB_PROPERTY( 'NcharCollation'{0} ), DB_PROPERTY( 'NcharCharSet'{0} ), DB_EXTENDED_PROPERTY( 'NcharCollation', 'CaseSensitivity'{0} )";
	
	protected static final String SQL_SELECT_CURRENT_USER_GRANTED_PUBLIC
		= "SELECT dbo.sp_has_role( 'PUBLIC' )";

	/**
	 * Returns 'Y' only when a DBA authority row joins for the current user, and 'N' otherwise.
	 */
	protected static final String SQL_SELECT_CURRENT_USER_HAS_DBA_AUTHORITY
		= "SELECT IFNULL( A.auth, 'N', 'Y' ) FROM SYS.SYSUSER U LEFT OUTER JOIN SYS.SYSUSERAUTHORITY A ON A.user_id = U.user_id AND A.auth = 'DBA' WHERE U.user_name = CURRENT USER";

    // This static SQL statement gathers the extended properties.
    protected static  final String  SQL_SELECT_EXTENDED_PROPERTIES =
        "SELECT DB_PROPERTY ( 'JavaVM' ), "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSPROCEDURE P JOIN SYS.SYSUSER U ON U.user_id = P.creator WHERE U.user_name = '{0}' AND P.proc_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "sp_mda" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTABCOL C JOIN SYS.SYSTAB T ON T.table_id = C.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' AND C.column_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan", "custom_prevalidation_sql" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTABCOL C JOIN SYS.SYSTAB T ON T.table_id = C.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' AND C.column_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan", "email_smtp_trusted_cert_in_db" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTABCOL C JOIN SYS.SYSTAB T ON T.table_id = C.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' AND C.column_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan", "validate_normal_check_data_lock" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan_report" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan_status" } )
        + ", CONNECTION_PROPERTY( 'post_login_procedure' ) AS PLP"
        + ", IF EXISTS( SELECT 1 FROM SYS.SYSPROCEDURE P JOIN SYS.SYSUSER U ON U.user_id = P.creator WHERE U.user_name + '.' + P.proc_name = PLP ) THEN 'Y' ELSE 'N' END IF"
        + ", IF EXISTS( SELECT 1 FROM SYS.SYSUSER WHERE user_name = 'diagnostics' ) THEN 'Y' ELSE 'N' END IF"
        + ", " + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSPROCEDURE P JOIN SYS.SYSUSER U ON U.user_id = P.creator WHERE U.user_name = '{0}' AND P.proc_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "sa_materialized_view_can_be_immediate" } )
        + ", " + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSPROCEDURE P JOIN SYS.SYSUSER U ON U.user_id = P.creator WHERE U.user_name = '{0}' AND P.proc_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "sa_reserved_words" } )
        + ", IF EXISTS( SELECT 1 FROM SYS.SYSOPTION O JOIN SYS.SYSUSER U ON U.user_id = O.user_id WHERE U.user_name = 'PUBLIC' AND O.\"option\" = 'progress_messages' ) THEN 'Y' ELSE 'N' END IF"
        + ", " + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSPROCPARM R JOIN SYS.SYSPROCEDURE P ON P.proc_id = R.proc_id JOIN SYS.SYSUSER U ON U.user_id = P.creator WHERE U.user_name = '{0}' AND P.proc_name = '{1}' AND R.parm_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "xp_startsmtp", "trusted_certificates" } );
	
	protected static final String SQL_SELECT_SYNC_SCHEMA_CHANGE_SETTINGS
		= "SELECT IF EXISTS( SELECT 1 FROM SYS.SYSARTICLE WHERE schema_change_active = 1 ) THEN 'Y' ELSE 'N' END IF, DB_PROPERTY( 'SynchronizationSchemaChangeActive' )";
	
	protected static final String SQL_CALL_SA_DB_PROPERTIES
		= "CALL dbo.sa_db_properties( {0} )";
	
	protected static final String SQL_SELECT_SYSTEM_EVENT_NAMES
		= "SELECT \"name\" FROM SYS.SYSEVENTTYPE ORDER BY event_type_id";

	protected static final String SQL_CALL_SA_RESERVED_WORDS
		= "CALL dbo.sa_reserved_words()";

	protected static final String SQL_SELECT_CURRENT_TIMESTAMP
		= "SELECT CURRENT TIMESTAMP";

	/**
	 * Casting to LONG VARCHAR returns the server's own text form of the timestamp.
	 */
	protected static final String SQL_SELECT_CAST_CURRENT_TIMESTAMP_AS_LONG_VARCHAR
		= "SELECT CAST( CURRENT TIMESTAMP AS LONG VARCHAR )";

	protected static final String SQL_SELECT_CONNECTION_COUNT
		= "SELECT DB_PROPERTY( 'ConnCount'{0} )";

	/**
	 * The property is cast to TIMESTAMP so the caller gets a timestamp value rather than a string.
	 */
	protected static final String SQL_SELECT_LAST_CHECKPOINT_TIME
		= "SELECT CAST( DB_PROPERTY( 'LastCheckpointTime'{0} ) AS TIMESTAMP )";

	protected static final String SQL_SELECT_CHECKPOINT_COUNT
		= "SELECT DB_PROPERTY( 'Chkpt'{0} )";

	protected static final String SQL_SELECT_CHECKPOINT_URGENCY
		= "SELECT DB_PROPERTY( 'CheckpointUrgency'{0} )";

	protected static final String SQL_SELECT_RECOVERY_URGENCY
		= "SELECT DB_PROPERTY( 'RecoveryUrgency'{0} )";

	protected static final String SQL_SELECT_SQL_REMOTE_SUBSCRIPTION_COUNT
		= "SELECT COUNT(*) FROM SYS.SYSSUBSCRIPTION";

	/**
	 * Built by appending a WHERE clause, so the base count query must keep ending without a WHERE
	 * clause of its own.
	 */
	protected static final String SQL_SELECT_STARTED_SQL_REMOTE_SUBSCRIPTION_COUNT
		= SQL_SELECT_SQL_REMOTE_SUBSCRIPTION_COUNT + " WHERE started IS NOT NULL";

	protected static final String SQL_SELECT_PUBLICATION_COUNT
		= "SELECT COUNT(*) FROM SYS.SYSPUBLICATION";

	protected static final String SQL_SELECT_REMOTE_USER_COUNT
		= "SELECT COUNT(*) FROM SYS.SYSREMOTEUSER";

	/**
	 * Counts publication rows that have a site name and no publication id.
	 */
	protected static final String SQL_SELECT_MOBILINK_USER_COUNT
		= "SELECT COUNT(*) FROM SYS.SYSPUBLICATION WHERE site_name IS NOT NULL AND publication_id IS NULL";

	protected static final String SQL_CLEAR_FILTER_LIST		 = "DELETE FROM dbx_filter_list";
	
	/**
	 * Placeholder 0 is inserted verbatim inside IN ( ), so it must already be a quoted, comma
	 * separated list of user names. An empty value produces invalid SQL.
	 */
	protected static final String SQL_SET_FILTER_LIST
		= "INSERT INTO dbx_filter_list ( creator ) SELECT user_id FROM SYS.SYSUSER WHERE user_name IN ( {0} )";

	protected static final String SQL_SELECT_IS_PROFILING
		= "SELECT IF EXISTS( SELECT 1 FROM dbo.sp_trace_event_sessions() WHERE session_name = 'SQLAProfiler' ) THEN 'Y' ELSE 'N' END IF";
	
	/**
	 * Placeholder 0 takes one of the two base type expressions below and placeholder 1 takes
	 * either the SRID expression or SQL_NULL, so the column count is the same whether or not
	 * spatial support is available. Only tables whose type is 1 or 3 are listed. Rows are ordered
	 * by table then column so that each table's columns arrive together. The pkey column is 'Y'
	 * when the column belongs to index 0.
	 */
	protected static final String SQL_SELECT_ERDIAG_INFO
		= "SELECT T.table_id, T.table_name, U.user_name, C.column_id, C.column_name, {0} AS base_type, "
		+ "C.width, C.scale, {1}, "
		+ "Y.type_name, "
		+ "IFNULL( P.index_id, 'N', 'Y' ) AS pkey FROM SYS.SYSTAB T "
		+ "JOIN SYS.SYSUSER U ON U.user_id = T.creator "
		+ "JOIN SYS.SYSTABCOL C ON C.table_id = T.table_id "
		+ "JOIN SYS.SYSDOMAIN D ON D.domain_id = C.domain_id "
		+ "LEFT OUTER JOIN SYS.SYSUSERTYPE Y ON Y.type_id = C.user_type "
		+ "LEFT OUTER JOIN SYS.SYSIDXCOL P ON P.table_id = C.table_id AND P.column_id = C.column_id AND P.index_id = 0 "
		+ "WHERE T.table_type IN ( 1, 3 ) AND T.creator NOT IN (SELECT creator FROM dbx_filter_list) "
		+ "ORDER BY T.table_id, C.column_id";

	/**
	 * Domain 16 columns report their geometry type through ST_Geometry. Using this on a server
	 * without spatial support fails, which is why the plain domain name variant exists.
	 */
	protected static final String SQL_ERDIAG_INFO_BASE_TYPE_COLUMN_SPATIAL_AVAIL
		= "IF C.domain_id = 16 THEN ST_Geometry::ST_GeometryTypeFromBaseType( C.base_type_str ) ELSE D.domain_name END IF";

	protected static final String SQL_ERDIAG_INFO_BASE_TYPE_COLUMN_SPATIAL_NOT_AVAIL
		= "D.domain_name";
	
	protected static final String SQL_ERDIAG_INFO_SRS_ID_COLUMN
		= "IF C.domain_id = 16 THEN ST_Geometry::ST_SRIDFromBaseType( C.base_type_str ) END IF AS srid";

	protected static final String SQL_NULL
		= "NULL";
	
	/**
	 * A foreign key is skipped when the owner of either the referencing table or the referenced
	 * table is in the filter list. The name falls back to the index name when no constraint row
	 * joins.
	 */
	protected static final String SQL_SELECT_ERDIAG_CONNECTIONS
		= "SELECT ISNULL( C.constraint_name, I.index_name), T.table_name, U.user_name, PT.table_name, PU.user_name FROM SYS.SYSFKEY F "
		+ "JOIN SYS.SYSIDX I ON I.table_id = F.foreign_table_id AND I.index_id = F.foreign_index_id "
		+ "LEFT OUTER JOIN SYS.SYSCONSTRAINT C ON C.ref_object_id = I.object_id "
		+ "JOIN SYS.SYSTAB T ON T.table_id = F.foreign_table_id "
		+ "JOIN SYS.SYSUSER U ON U.user_id = T.creator "
		+ "JOIN SYS.SYSTAB PT ON PT.table_id = F.primary_table_id "
		+ "JOIN SYS.SYSUSER PU ON PU.user_id = PT.creator "
		+ "WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list) AND PU.user_id NOT IN (SELECT creator FROM dbx_filter_list) "
		+ "ORDER BY F.foreign_table_id, F.foreign_index_id";

	// Temporary procedure: indexes with density < 0.5 on tables larger than 10% of the database
	protected static final String SQL_DECLARE_FRAGMENTED_INDEXES_PROC
		= "CREATE TEMPORARY PROCEDURE find_fragmented_indexes()\n"
		+ "BEGIN\n"
		+ "    DECLARE total_pages INT;\n"
		+ "    DECLARE LOCAL TEMPORARY TABLE dense_tables(\n"
		+ "        table_id    UNSIGNED INT,\n"
		+ "        index_name  CHAR(128),\n"
		+ "        density     NUMERIC(8,6)\n"
		+ "    ) NOT TRANSACTIONAL;\n"
		+ "    // get tables with a density < 0.5\n"
		+ "    INSERT INTO dense_tables SELECT TableId, IndexName, Density FROM dbo.sa_index_density()\n"
		+ "    WHERE Density < 0.5;\n"
		+ "    // get total pages in database\n"
		+ "    SELECT SUM( table_page_count ) + SUM( ext_page_count ) INTO total_pages FROM SYS.SYSTAB;\n"
		+ "    // report dense tables with page count > 10% of total database page count\n"
		+ "    SELECT T.table_name, U.user_name, D.density, D.index_name,\n"
		+ "    T.table_page_count + T.ext_page_count AS page_count\n"
		+ "    FROM dense_tables D\n"
		+ "    JOIN SYS.SYSTAB T on T.table_id = D.table_id\n"
		+ "    JOIN SYS.SYSUSER U ON U.user_id = T.creator\n"
		+ "    WHERE U.user_name NOT IN ( 'SYS', 'dbo' ) AND page_count * 10 > total_pages\n"
		+ "    ORDER BY T.table_name, U.user_name, D.index_name;\n"
		+ "END";

	// Temporary procedure: tables with at least 1.1 segments per row and at least 1/10 of the database size
	protected static final String SQL_DECLARE_FRAGMENTED_TABLES_PROC
		= "CREATE TEMPORARY PROCEDURE find_fragmented_tables()\n"
		+ "BEGIN\n"
		+ "    DECLARE total_pages INT;\n"
		+ "    DECLARE threshold DOUBLE;\n"
		+ "    DECLARE min_size DOUBLE;\n"
		+ "    DECLARE LOCAL TEMPORARY TABLE fragmented_tables(\n"
		+ "        table_name  CHAR(128),\n"
		+ "        user_name   CHAR(128),\n"
		+ "        page_count  INT,\n"
		+ "        segs        DOUBLE\n"
		+ "    ) NOT TRANSACTIONAL;\n"
		+ "    // get fragmented tables ( >= 1.1 segments per row )\n"
		+ "    SET threshold = 1.1;\n"
		+ "    FOR names AS curs CURSOR FOR\n"
		+ "        SELECT T.table_name AS table_name, U.user_name AS user_name,\n"
		+ "        T.table_page_count + T.ext_page_count AS page_count\n"
		+ "        FROM SYS.SYSTAB T\n"
		+ "        JOIN SYS.SYSUSER U ON U.user_id = T.creator\n"
		+ "        WHERE U.user_name NOT IN ( 'SYS', 'dbo' ) AND T.table_type = 1\n"
		+ "    DO\n"
		+ "        INSERT INTO fragmented_tables SELECT table_name, user_name, page_count, segs_per_row\n"
		+ "        FROM dbo.sa_table_fragmentation( table_name, user_name )\n"
		+ "        WHERE segs_per_row >= threshold;\n"
		+ "    END FOR;\n"
		+ "    // get total pages in database\n"
		+ "    SELECT SUM( table_page_count ) + SUM( ext_page_count ) INTO total_pages FROM SYS.SYSTAB;\n"
		+ "    // show fragmented tables that are at least 1/10 of the database size\n"
		+ "    SET min_size = 0.1;\n"
		+ "    SELECT user_name, table_name, segs, page_count FROM fragmented_tables\n"
		+ "    WHERE CAST( page_count AS DOUBLE ) / total_pages >= min_size\n"
		+ "    ORDER BY table_name, user_name;\n"
		+ "END";

	// Temporary procedure: base tables with no primary key or unique constraint and more than 99 rows
	protected static final String SQL_DECLARE_NON_KEYED_TABLES_PROC
		= "CREATE TEMPORARY PROCEDURE find_nonkeyed_tables()\n"
		+ "BEGIN\n"
		+ "    // returns base tables with no primary key, no unique constraints, and more than 99 rows\n"
		+ "    SELECT U.user_name, T.table_name\n"
		+ "    FROM SYS.SYSTAB T\n"
		+ "    JOIN SYS.SYSUSER U ON U.user_id = T.creator\n"
		+ "    WHERE U.user_name NOT IN ( 'SYS', 'dbo' ) AND T.table_type = 1 AND T.count > 99\n"
		+ "    AND NOT EXISTS( SELECT * FROM SYS.SYSIDX I WHERE I.table_id = T.table_id\n"
		+ "    AND (I.index_category = 1 OR (I.index_category = 3 AND I.\"unique\" = 2)) )\n"
		+ "    ORDER BY T.table_name, U.user_name;\n"
		+ "END";

	// Temporary procedure: dbspaces with more than 99 file fragments
	protected static final String SQL_DECLARE_FRAGMENTED_DBSPACES_PROC
		= "CREATE TEMPORARY PROCEDURE find_fragmented_dbspaces()\n"
		+ "BEGIN\n"
		+ "    // returns dbspaces with more than 99 file fragments\n"
		+ "    SELECT dbspace_name, file_name,\n"
		+ "    (SELECT DB_EXTENDED_PROPERTY( 'DBFileFragments', dbspace_name )) AS file_fragments\n"
		+ "    FROM SYS.SYSFILE\n"
		+ "    WHERE file_fragments > 99 ORDER BY dbspace_name;\n"
		+ "END";
    // Detects the maintenance plan tables and columns; the same checks as in SQL_SELECT_EXTENDED_PROPERTIES above.
    protected static  final String  SQL_SELECT_DETECT_MAINT_PLAN_TABLES =
        "SELECT "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTABCOL C JOIN SYS.SYSTAB T ON T.table_id = C.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' AND C.column_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan", "custom_prevalidation_sql" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTABCOL C JOIN SYS.SYSTAB T ON T.table_id = C.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' AND C.column_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan", "email_smtp_trusted_cert_in_db" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTABCOL C JOIN SYS.SYSTAB T ON T.table_id = C.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' AND C.column_name = '{2}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan", "validate_normal_check_data_lock" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan_report" } ) + ", "
        + MessageText.format( "IF EXISTS( SELECT 1 FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_name = '{0}' AND T.table_name = '{1}' ) THEN 'Y' ELSE 'N' END IF",
            new Object[] { "dbo", "maint_plan_status" } );

	/**
	 * Column order here must stay in step with the upgrade statements below: each upgrade adds a
	 * trailing run of these columns, so a new column belongs at the end and in every upgrade
	 * statement. plan_name is unique, so inserting a duplicate plan name fails.
	 */
	protected static final String SQL_CREATE_MAINT_PLAN_TABLE
		= "CREATE TABLE dbo.maint_plan(\n"
		+ "    plan_id                         UNSIGNED INT NOT NULL DEFAULT AUTOINCREMENT,\n"
		+ "    plan_name                       VARCHAR(128) NOT NULL,\n"
		+ "    event_name                      VARCHAR(128) NULL,\n"
		+ "    disable_new_connections         BIT NULL,\n"
		+ "    disconnect_all_users            BIT NULL,\n"
		+ "    do_validate                     BIT NULL,\n"
		+ "    validate_database_check         BIT NULL,\n"
		+ "    validate_checksum_check         BIT NULL,\n"
		+ "    validate_express_check          BIT NULL,\n"
		+ "    validate_normal_check           BIT NULL,\n"
		+ "    do_backup                       BIT NULL,\n"
		+ "    disk_backup                     BIT NULL,\n"
		+ "    full_backup                     BIT NULL,\n"
		+ "    archive_backup                  BIT NULL,\n"
		+ "    backup_path                     LONG VARCHAR NULL,\n"
		+ "    tape_backup_prompt              BIT NULL,\n"
		+ "    tape_backup_comment             LONG VARCHAR NULL,\n"
		+ "    save_report_count               INTEGER NULL,\n"
		+ "    report_to_console               BIT NULL,\n"
		+ "    email_success                   BIT NULL,\n"
		+ "    email_failure                   BIT NULL,\n"
		+ "    email_recipients                LONG VARCHAR NULL,\n"
		+ "    email_smtp_server_name          LONG VARCHAR NULL,\n"
		+ "    email_smtp_port                 INTEGER NULL,\n"
		+ "    email_smtp_sender_name          LONG VARCHAR NULL,\n"
		+ "    email_smtp_sender_address       LONG VARCHAR NULL,\n"
		+ "    email_smtp_auth_user_name       LONG VARCHAR NULL,\n"
		+ "    email_smtp_auth_password        LONG VARCHAR NULL,\n"
		+ "    email_user_id                   LONG VARCHAR NULL,\n"
		+ "    email_user_password             LONG VARCHAR NULL,\n"
		+ "    email_smtp_trusted_certificates LONG VARCHAR NULL,\n"
		+ "    email_smtp_certificate_company  LONG VARCHAR NULL,\n"
		+ "    email_smtp_certificate_unit     LONG VARCHAR NULL,\n"
		+ "    email_smtp_certificate_name     LONG VARCHAR NULL,\n"
		+ "    custom_prevalidation_sql        LONG VARCHAR NULL,\n"
		+ "    custom_postbackup_sql           LONG VARCHAR NULL,\n"
		+ "    email_smtp_trusted_cert_in_db   LONG VARCHAR NULL,\n"
		+ "    validate_normal_check_data_lock BIT NULL,\n"
		+ "    validate_normal_check_snapshot  BIT NULL,\n"
		+ "    CONSTRAINT maint_plan_pk PRIMARY KEY ( plan_id ),\n"
		+ "    CONSTRAINT maint_plan_uc UNIQUE ( plan_name )\n"
		+ ")";

	/**
	 * Adds the nine columns that the create statement defines after email_smtp_certificate_name
	 * onward, so a table created with the older column set matches the current layout. Running it
	 * against a table that already has any of these columns makes the whole ALTER fail, so only
	 * the statement matching the table's existing columns should be run.
	 */
	protected static final String SQL_UPGRADE_MAINT_PLAN_TABLE_FROM_VER_10_OR_11
		= "ALTER TABLE dbo.maint_plan\n"
		+ "    ADD email_smtp_trusted_certificates LONG VARCHAR NULL,\n"
		+ "    ADD email_smtp_certificate_company  LONG VARCHAR NULL,\n"
		+ "    ADD email_smtp_certificate_unit     LONG VARCHAR NULL,\n"
		+ "    ADD email_smtp_certificate_name     LONG VARCHAR NULL,\n"
		+ "    ADD custom_prevalidation_sql        LONG VARCHAR NULL,\n"
		+ "    ADD custom_postbackup_sql           LONG VARCHAR NULL,\n"
		+ "    ADD email_smtp_trusted_cert_in_db   LONG VARCHAR NULL,\n"
		+ "    ADD validate_normal_check_data_lock BIT NULL,\n"
		+ "    ADD validate_normal_check_snapshot  BIT NULL;";

	/**
	 * Adds only the last three columns of the current layout. It is a suffix of the version 10 or
	 * 11 upgrade, so exactly one of the three upgrade statements applies to a given table, never
	 * several in sequence.
	 */
	protected static final String SQL_UPGRADE_MAINT_PLAN_TABLE_FROM_VER_12
		= "ALTER TABLE dbo.maint_plan\n"
		+ "    ADD email_smtp_trusted_cert_in_db   LONG VARCHAR NULL,\n"
		+ "    ADD validate_normal_check_data_lock BIT NULL,\n"
		+ "    ADD validate_normal_check_snapshot  BIT NULL;";

	/**
	 * Adds only the two validate_normal_check columns, the final two of the current layout. It is
	 * a suffix of both earlier upgrade statements.
	 */
	protected static final String SQL_UPGRADE_MAINT_PLAN_TABLE_FROM_VER_16
		= "ALTER TABLE dbo.maint_plan\n"
		+ "    ADD validate_normal_check_data_lock BIT NULL,\n"
		+ "    ADD validate_normal_check_snapshot  BIT NULL;";

	/**
	 * Must be created after dbo.maint_plan because of the foreign key. The key is plan_id plus
	 * start_time, so two reports for one plan with the same start time collide. Deleting a plan
	 * removes its reports through the cascade, and the key is checked only at commit, so rows can
	 * be inserted before their plan row within one transaction.
	 */
	protected static final String SQL_CREATE_MAINT_PLAN_REPORT_TABLE
		= "CREATE TABLE dbo.maint_plan_report(\n"
		+ "    plan_id     UNSIGNED INT NOT NULL,\n"
		+ "    start_time  TIMESTAMP NOT NULL,\n"
		+ "    finish_time TIMESTAMP NULL,\n"
		+ "    success     BIT NULL,\n"
		+ "    report      LONG VARCHAR NULL,\n"
		+ "    CONSTRAINT maint_plan_report_pk PRIMARY KEY ( plan_id, start_time ),\n"
		+ "    CONSTRAINT maint_plan_report_fk FOREIGN KEY ( plan_id ) REFERENCES dbo.maint_plan ( plan_id )\n"
		+ "    ON DELETE CASCADE CHECK ON COMMIT\n"
		+ ")";

    public enum EncryptionType {
        NONE(
            SAUtils.getLocalizedString( "ENCRYPTION_TYPE_NONE" ),
            "None",
            null,
            null,
            false
        ),

        SIMPLE(
            SAUtils.getLocalizedString( "ENCRYPTION_TYPE_SIMPLE" ),
            "Simple",
            "ON",
            "simple",
            false
        ),

        /**
         * AES128 alone among the key-requiring types has no SQL keywords or command-line name, so
         * callers get null from getSQLKeywords() for it and must treat that as plain encryption
         * with no ALGORITHM clause.
         */
        AES128(
            null,
            "AES",
            null,
            null,
            true
        ),

        AES128_FIPS(
            null,
            "AES_FIPS",
            "ALGORITHM 'AES_FIPS'",
            "AES_FIPS",
            true
        ),

        AES256(
            null,
            "AES256",
            "ALGORITHM 'AES256'",
            "AES256",
            true
        ),

        AES256_FIPS(
            null,
            "AES256_FIPS",
            "ALGORITHM 'AES256_FIPS'",
            "AES256_FIPS",
            true
        );

        /**
         * Null or empty property text means NONE. Any other text must equal one of the
         * _propertyValue strings exactly, such as "AES256_FIPS"; matching is case sensitive.
         */
        public static EncryptionType decode( final String value ) {
            if( value == null || value.isEmpty() ) {
                return NONE;
            } else {
                // A value missing from the map gives null; with assertions disabled that null is
                // returned to the caller instead of failing.
                final EncryptionType type = ENCRYPTION_TYPE_MAP.get( value );
                assert( type != null ) : "Unexpected encryption type: \"" + value + '"';
                return type;
            }
        }

        private EncryptionType(
            final String localizedName,
            final String propertyValue,
            final String sqlKeywords,
            final String cmdLineName,
            final boolean isKeyRequired
        ) {
            _localizedName = localizedName;
            _propertyValue = propertyValue;
            _sqlKeywords   = sqlKeywords;
            _cmdLineName   = cmdLineName;
            _isKeyRequired = isKeyRequired;

        }

        public String getDisplayName() {
            // Only NONE and SIMPLE have localized names; the AES types display their property
            // value, for example "AES256_FIPS".
            return _localizedName != null ? _localizedName : _propertyValue;
        }

        public String getPropertyValue() {
            return _propertyValue;
        }

        public String getSQLKeywords() {
            return _sqlKeywords;
        }

        /**
         * True for every AES variant and false for NONE and SIMPLE.
         */
        public boolean isKeyRequired() {
            return _isKeyRequired;
        }

        protected String  _localizedName;
        protected String  _propertyValue;
        protected String  _sqlKeywords;
        /**
         * Stored but read by no accessor here; only code with access to the protected field can
         * use it.
         */
        protected String  _cmdLineName;
        protected boolean _isKeyRequired;
    }

    public enum EncryptionScope {
        NONE(
            SAUtils.getLocalizedString( "ENCRYPTION_SCOPE_NONE" ),
            "None"
        ),

        TABLE(
            SAUtils.getLocalizedString( "ENCRYPTION_SCOPE_TABLE" ),
            "Table"
        ),

        DATABASE(
            SAUtils.getLocalizedString( "ENCRYPTION_SCOPE_DATABASE" ),
            "Database"
        );

        public static EncryptionScope decode(
            final String typeValue,
            final String scopeValue
        ) {
            // Scope depends on type: when the type decodes to NONE, the scope is NONE whatever the
            // scope property says, so a leftover scope value on an unencrypted database is
            // ignored.
            if( EncryptionType.decode( typeValue ) == EncryptionType.NONE ) {
                return NONE;
            } else if( scopeValue == null || scopeValue.isEmpty() ) {
                return NONE;
            } else {
                // As with the type lookup, an unknown scope string returns null when assertions
                // are off.
                final EncryptionScope scope = ENCRYPTION_SCOPE_MAP.get( scopeValue );
                assert( scope != null ) : "Unexpected encryption scope: \"" + scopeValue + '"';
                return scope;
            }
        }

        private EncryptionScope(
            final String localizedName,
            final String propertyValue
        ) {
            _localizedName = localizedName;
            _propertyValue = propertyValue;
        }

        public String getLocalizedName() {
            return _localizedName;
        }

        public String getPropertyValue() {
            return _propertyValue;
        }

        protected String _localizedName;
        protected String _propertyValue;
    }

    /**
     * Constant names must stay "PS_" followed by the decimal byte count, because encode(),
     * decode() and the constructor all parse that suffix.
     */
    public enum PageSize {
        PS_1024, PS_2048, PS_4096, PS_8192, PS_16384, PS_32768;

        /**
         * Must be updated if a larger constant is added; it is not derived from values().
         */
        public static final PageSize MAXIMUM = PS_32768;
        public static final PageSize DEFAULT = PS_4096;

        public static String encode( final PageSize size ) {
            // Removes the three-character "PS_" prefix, so PS_4096 encodes as "4096".
            return size.name().substring( 3 );
        }

        /**
         * An unlisted size such as "512" or "4K" throws AssertionError even when assertions are
         * disabled, because it is thrown explicitly.
         */
        public static PageSize decode( final String value ) {
            try {
                return Enum.valueOf( PageSize.class, "PS_" + value );
            }
            catch( final IllegalArgumentException e ) {
                throw new AssertionError( "Unexpected page size: \"" + value + '"' );
            }
        }

        /**
         * decode(8192) gives PS_8192; any int that is not one of the six listed powers of two
         * throws AssertionError.
         */
        public static PageSize decode( final int value ) {
            return decode( String.valueOf( value ) );
        }

        public int getValue() {
            return _value;
        }

        PageSize()
        {
            // Each constant's numeric value comes from its own name: PS_16384 yields 16384.
            // Renaming a constant changes its value.
            _value = Integer.parseInt( encode( this ) );
        }

        protected int   _value;
    }

    public enum Verb {
        /**
         * NONE carries a null keyword, so callers building SQL must handle null from
         * getSQLKeyword().
         */
        NONE(null), CREATE( "CREATE" ), ALTER( "ALTER" );

        public String getSQLKeyword() {
            return _sqlKeyword;
        }

        private Verb( final String sqlKeyword ) {
            _sqlKeyword = sqlKeyword;
        }

        protected String _sqlKeyword;
    }

    public enum Dialect {
        // DEFAULT is not added to DIALECT_MAP below.
        DEFAULT( null, null, null, "" ),

        WATCOM_SQL(
            "Watcom-SQL",
            "Watcom-SQL",
            "Watcom-SQL",
            "WATCOMSQL"
        ),

        TRANSACT_SQL(
            "Transact-SQL",
            "Transact-SQL",
            "Transact-SQL",
            "TRANSACTSQL"
        ),

        /**
         * Only UNKNOWN has a localized display name; the other dialects show fixed text.
         */
        UNKNOWN(
            SAUtils.getLocalizedString( "MISC_UNKNOWN_PARENTHESIZED" ),
            "Unknown",
            null,
            null
        );

        /**
         * Any name not exactly "Watcom-SQL" or "Transact-SQL", including null, decodes to UNKNOWN;
         * the result is never null.
         */
        public static Dialect decode( final String sqlDialectName ) {
            Dialect dialect = DIALECT_MAP.get( sqlDialectName );

            if( dialect == null ) {
                dialect = UNKNOWN;
            }

            return dialect;
        }

        private Dialect(
            final String localizedName,
            final String exprString,
            final String sqlDialectName,
            final String conversionFunctionName
        ) {
            _localizedName         = localizedName;
            _exprString            = exprString;
            _sqlDialectName        = sqlDialectName;
            _conversionFunctionName = conversionFunctionName;
        }

        public String getLocalizedName() {
            return _localizedName;
        }

        public String getExprString() {
            return _exprString;
        }

        public String getSQLDialectName() {
            return _sqlDialectName;
        }

        public String getConversionFunctionName() {
            return _conversionFunctionName;
        }

        protected String   _localizedName;
        protected String   _exprString;
        protected String   _sqlDialectName;
        protected String   _conversionFunctionName;
    }
    static {
        // Every type has a non-null _propertyValue, so each one gets its own key, and decode() can
        // map "None" back to NONE as well as the empty case.
        for( final EncryptionType encType : EncryptionType.values() ) {
            ENCRYPTION_TYPE_MAP.put( encType._propertyValue, encType );
        }

        ENCRYPTION_SCOPE_MAP = new HashMap<String,EncryptionScope>();
        for( final EncryptionScope encScope : EncryptionScope.values() ) {
            ENCRYPTION_SCOPE_MAP.put( encScope._propertyValue, encScope );
        }

        DIALECT_MAP = new HashMap<String,Dialect>();
        for( final Dialect dialect : Dialect.values() ) {
            // DEFAULT has a null _sqlDialectName; leaving it out keeps a null key from mapping to
            // DEFAULT. decode(null) therefore finds no entry and gives UNKNOWN.
            if( dialect != Dialect.DEFAULT ) {
                // UNKNOWN is stored under a null key, but decode() turns every miss into UNKNOWN
                // anyway, so that entry adds nothing.
                DIALECT_MAP.put( dialect._sqlDialectName, dialect );
            }
        }
    }

    protected boolean _doGetDatabaseVariableFunctionsExist;

    /**
     * Rows are shared by all connections and are not transactional, so status updates are seen by
     * other connections at once and a rollback does not undo them. There is at most one row per
     * plan_id.
     */
    protected static  final String  SQL_CREATE_MAINT_PLAN_STATUS_TABLE =
          "CREATE GLOBAL TEMPORARY TABLE dbo.maint_plan_status (\n"
        + "    plan_id             UNSIGNED INT NOT NULL,\n"
        + "    connection_id       INTEGER NOT NULL,\n"
        + "    \"status\"            CHAR(20) NOT NULL,\n"
        + "    percent_complete    INTEGER NULL,\n"
        + "    CONSTRAINT maint_plan_status_pk PRIMARY KEY ( plan_id ASC )\n"
        + ") NOT TRANSACTIONAL SHARE BY ALL;";

    // String format to drop a database connection.
    protected static final String SQL_DROP_CONNECTION = "DROP CONNECTION {0}";


    // Synchronization system view names.
    protected static final String SQL_SYSSYNC          = "SYSSYNC";
    /**
     * Second-generation names, paired with SYSSYNC and SYSSYNCPROFILE above.
     */
    protected static final String SQL_SYSSYNC2         = "SYSSYNC2";
    protected static final String SQL_SYSSYNCPROFILE   = "SYSSYNCPROFILE";
    protected static final String SQL_SYSSYNCPROFILE2  = "SYSSYNCPROFILE2";

    // /////////////////////////////////////////////////////////////////////
    //
    // INSTANCE DATA
    //
    // /////////////////////////////////////////////////////////////////////

    // Database name and ID.
    protected String _name;
    /* The database id. */
    protected int _databaseId;

    // The server this database runs on.
    protected SAServer _server;

    // The connection we use to perform queries on this database. Note: this is null for offline databases.
    protected SAConnection _saConnection;

    // Key for browser manager.
    protected String _key;


    // The listeners registered for this database.
    protected List<SADatabaseListener> _listeners;

    // Is this database connected to?
    protected boolean _isConnected;

    // Is this database one of those used by the debugger to retrieve information?
    protected boolean _isUtility;

    // Is this a supported database for Sybase Central?
    protected boolean _isSupported;

    // Versions (set during init).
    protected String  _initVersion;

    /* The major version number at initialization time. */
    protected int _initMajorVersionNumber;
    /* The minor version number at initialization time. */
    protected int _initMinorVersionNumber;
    /* The point release version number at initialization time. */
    protected int _initPointVersionNumber;
    /* The build version number at initialization time. */
    protected int _initBuildVersionNumber;
    /* The canonical version number (major*100+minor*10+point) at initialization time. */
    protected int _initCanonicalVersionNumber;
    /* The display version number at initialization time. */
    protected String _initDisplayVersionNumber;

    // Current user.
    protected String  _currentUser;

    // Current user ID.
    protected Long    _currentUserId;

    // Is user granted to public?
    protected boolean _isUserGrantedPublic;

    // Is user granted to DBA authority?
    protected boolean _isUserDBAAuthority;

    // Is the database upgraded to Whistler?
    protected boolean _isWhistlerUpgrade;

    // Is the database on disk in Whistler format?
    protected boolean _isWhistlerFileFormat;

    // Is the database upgraded to Zermatt?
    protected boolean _isZermattUpgrade;

    // Is the database on disk in Zermatt format?
    protected boolean _isZermattFileFormat;

    // The capability ID.
    protected String  _capabilityId;

    // The capability bits for the database.
    protected byte[]  _capabilityBits;

    /* Whether the database has Nagano sysprocedure security. */
    protected boolean _hasNaganoSysProcSecurity;

    // Is the database upgraded to Nagano?
    protected boolean _isNaganoUpgrade;
    /* Whether the database is Nagano+ file format. */
    protected boolean _isNaganoFileFormat;

    /* Whether the database is Innsbruck+ upgrade. */
    protected boolean _isInnsbruckUpgrade;
    /* Whether the database is Innsbruck+ file format. */
    protected boolean _isInnsbruckFileFormat;

    /* Whether the database is Panorama+ upgrade. */
    protected boolean _isPanoramaUpgrade;
    /* Whether the database is Panorama+ file format. */
    protected boolean _isPanoramaFileFormat;

    // File name.
    protected String  _fileName;

    // Log file name.
    protected String  _logFileName;

    // The transaction mirror log.
    protected String  _mirrorLogFileName;

    // The temporary storage file.
    protected String  _tempFileName;

    // The page size.
    protected PageSize _pageSize;

    // The encryption type of the database.
    protected EncryptionType _encryptionType;

    // The scope of database encryption.
    protected EncryptionScope _encryptionScope;

    // Is the database case sensitive?
    protected boolean _isCaseSensitive;

    // Does the database have blank padding?
    protected boolean _hasBlankPadding;

    // The default collation of the database.
    protected String  _collation;

    // The default character set of the database.
    protected String  _charSet;

    // The maximum byte length of the a single character in the database char set.
    protected int _maximumCharLength;

    // The default case sensitivity of the database.
    protected SACollationTailorings.CaseSensitivity _charCaseSensitivity;

    // The default collation corresponding to the nchar set of the database.
    protected String  _ncharCollation;

    // The nchar character set of the database.
    protected String  _ncharCharSet;

    // The default case sensitivity of the database corresponding to the nchar set.
    protected SACollationTailorings.CaseSensitivity _ncharCaseSensitivity;

    // The Java VM location.
    protected String  _javaLocation;

    // Is jConnect installed?
    protected boolean _isJConnectInstalled;

    /**
     * These flags match the Y/N columns of the detection queries above.
     */
    protected boolean _isMaintPlanTableAvailable;
    /* Whether the maintenance plan table's custom SQL is available. */
    protected boolean _isMaintPlanTableCustomSQLAvailable;
    /* Whether the maintenance plan table's trusted certificate in database setting is available. */
    protected boolean _isMaintPlanTableTrustedCertInDatabaseAvailable;
    /* Whether the maintenance plan table's validate options are available. */
    protected boolean _isMaintPlanTableValidateOptionsAvailable;
    /* Whether the maintenance plan report table is available. */
    protected boolean _isMaintPlanReportTableAvailable;
    /* Whether the maintenance plan status table is available. */
    protected boolean _isMaintPlanStatusTableAvailable;
    /**
     * Holds the PLP column text, which may be null when no post-login procedure is set.
     */
    protected String  _postLoginProcedureOwnerDotName;
    /* Whether the post-login procedure exists. */
    protected boolean _doesPostLoginProcedureExist;
    /* Whether reserved words are available. */
    protected boolean _areReservedWordsAvailable;
    /* Whether secure SMTP is available. */
    protected boolean _isSecureSmtpAvailable;

    /* Whether profile authority is available. */
    protected boolean _isProfileAuthorityAvailable;

    /* Whether materialized views can be immediate. */
    protected boolean _isMaterializedViewCanBeImmediateAvailable;

    /* Whether progress messages are available. */
    protected boolean _areProgressMessagesAvailable;

    /* Whether LDAP servers are available. */
    protected boolean _areLDAPServersAvailable;

    /* Whether the formatted timestamps are parsable. */
    protected boolean _areFormattedTimestampsParsable;

    /* Whether a synchronization schema change has been started. */
    protected boolean _isSynchronizationSchemaChangeStarted;

    /* Whether synchronization schema changes are active. */
    protected boolean _isSynchronizationSchemaChangeActive;

    protected boolean _isSynchronizationSchemaChangeConnection;

    // Is a profiling initiated on this database?
    protected boolean _isProfiling;

    /**
     * A TreeMap, so property names are kept in sorted order when iterated.
     */
    protected Map<String,SAProperty> _databaseLevelProperties = new TreeMap<String,SAProperty>();

    protected ArrayList<String> _systemEventNames;

    // Collection of built-in types.
    protected SABuiltinTypes _builtinTypes;

    // The set of reserved words.
    protected Set<String> _reservedWords;

    // True if we have registered a temporary global filename-forming function.
    protected boolean _serverFilenameUniqueFunctionExists;

    /** True if schema analysis store procedures exist. */
    protected boolean _schemaAnalysisProceduresExist;

    /** True if the sa_get_mail_error_message() function exists. */
    protected boolean _doesGetMailErrorMessageFunctionExist;

    /** True if the sa_count_fragments() function exists. */
    protected boolean _doesCountFragmentsFunctionExist;

    // Collection to store current user info.
    protected SACurrentUserCache _currentUserCache;

    // Collection of tables and views.
    protected SATableSet _tableSet;
    protected SAViewSet _viewSet;
    protected SAViewDependencySet _viewDependencySet;

    // Collections of other schema objects.
    protected SACheckConstraintSet _checkConstraintSet;
    protected SAIndexSet _indexSet;
    protected SATextIndexSet _textIndexSet;
    protected SATextConfigurationSet _textConfigurationSet;
    protected SATriggerSet _triggerSet;
    protected SASystemTriggerSet _systemTriggerSet;
    protected SAProcedureSet _procedureSet;
    protected SAEventSet _eventSet;
    protected SADomainSet _domainSet;
    protected SASequenceGeneratorSet _sequenceGeneratorSet;
    protected SAVariableSet _variableSet;
    protected SASpatialReferenceSystemSet _spatialReferenceSystemSet;
    protected SAUnitOfMeasureSet _unitOfMeasureSet;
    protected SAExternalEnvSet _externalEnvSet;
    protected SAExternalEnvObjectSet _externalEnvObjectSet;
    protected SAJavaClassSet _javaClassSet;
    protected SAJarFileSet _jarFileSet;

    // Collection of users, groups, roles and login policies.
    protected SAUserSet _userSet;
    protected SAPrivSet _privSet;
    protected SAMembershipSet _membershipSet;
    protected SALoginPolicySet _loginPolicySet;
    protected SALoginMappingSet _loginMappingSet;

    protected SALDAPServerSet _ldapServerSet;

    // Collection of publication, SQL remote subscriptions and message types.
    protected SASQLRemoteMessageTypeSet _sqlRemoteMessageTypeSet;
    protected SAMobiLinkUserSet _mobiLinkUserSet;
    protected SAPublicationSet _publicationSet;
    protected SASQLRemoteSubscriptionSet _sqlRemoteSubscriptionSet;
    protected SAMobiLinkSubscriptionSet _mobiLinkSubscriptionSet;
    protected SASyncProfileSet _syncProfileSet;

    // Collection of dbspace, remote server, directory servers, externallogins, web services, odata producers, certificates, mutex/semaphores, times zones.
    protected SADbspaceSet _dbspaceSet;
    protected SARemoteServerSet _remoteServerSet;
    protected SADirectoryServerSet _directoryServerSet;
    protected SAExternalLoginSet _externalLoginSet;
    protected SAWebServiceSet _webServiceSet;
    protected SAODataProducerSet _odataProducerSet;
    protected SACertificateSet _certificateSet;
    protected SAMutexSemaphoreSet _mutexSemaphoreSet;
    protected SATimezoneSet _timezoneSet;

    protected SAMaintPlanSet _maintPlanSet;

    // Collection of security sets (table, column, view, etc.).
    protected SATablePermSet _tablePermSet;
    protected SAColumnPermSet _columnPermSet;
    protected SAViewPermSet _viewPermSet;
    protected SAProcedurePermSet _procedurePermSet;
    protected SASequenceGeneratorPermSet _sequenceGeneratorPermSet;
    protected SADbspacePermSet _dbspacePermSet;

    // Collection of connected users.
    protected SAConnectedUserSet _connectedUserSet;

    protected SAFragmentationSet _fragmentationSet;
    protected SATablePageUsageSet _tablePageUsageSet;
    protected SATableLockSet _tableLockSet;

    /** The predefined spatial reference systems and units of measure. */
    protected SAPredefinedSRSSet    _predefinedSRSSet;
    protected SAPredefinedUOMSet    _predefinedUOMSet;

    protected Set<String>   _filteredOwners;

    /**
     * Constructor with a connection to the database.
     *
     * @param name :
     *      The database name.
     * @param databaseId :
     *      The database id.
     * @param server :
     *      The server.
     * @param saConnection :
     *      The SAConnection.
     *
     * @throws SAException :
     *      Thrown on any error.
     */
    public SADatabase( String name, int databaseId, SAServer server, SAConnection saConnection ) throws SAException
    {
        _name = name;
        _databaseId = databaseId;
        _server = server;
        _saConnection = saConnection;

        _init();
    }

    /**
     * Constructor when there is no connection to the database.
     *
     * @param name :
     *      The database name.
     * @param databaseId :
     *      The database id.
     * @param server :
     *      The server.
     *
     * @throws SAException :
     *      Thrown on any error.
     */
    public SADatabase( String name, int databaseId, SAServer server ) throws SAException
    {
        _name = name;
        _databaseId = databaseId;
        _server = server;

        _init();
    }

    /**
     * Initialize.
     *
     * @throws SAException :
     *      Thrown on any error.
     */
    protected void _init() throws SAException
    {
        _key = _server.getMachineName() + ':'
               + _server.getName() + ':'
               + _name;

        _listeners = new ArrayList<SADatabaseListener>();

        if( _saConnection != null )
        {
            _isConnected = true;

            _isUtility = _saConnection.isUtility();

            if( !_isSupported() )
            {
                return;
            }

            _setConnectionProperties();
        }
        else
        {
            _isConnected = false;

            _isUtility = _name.equalsIgnoreCase( "utility_db" );
        }

        _setDatabaseProperties();
    }

    /**
     * Is this database instance supported by SQL Anywhere Studio?
     */
    protected boolean _isSupported() throws SAException
    {
        boolean isLegacyVersion;
        boolean isSupportedServer;
        boolean isSupportedVersion;

        int canonicalVersionNumber = _server.getCanonicalVersionNumber();

        isLegacyVersion = canonicalVersionNumber < 1000;

        isSupportedServer = canonicalVersionNumber >= 1200
                            && !_server.isRuntimeServer();
        if( _isUtility )
        {
            isSupportedVersion = isSupportedServer;

            _currentUser = _saConnection.getConnectionInfo().userid;

            _isUserDBAAuthority = true;
        }
        else
        {
            // Get the init version and the current user.
            SAQuery query = createQuery();

            if( isLegacyVersion )
            {
                boolean isNamedConstraints;
                boolean isHistograms;
                boolean isMaxIdentity;
                int fileFormatVersion;

                try
                {
                    query.open( "SELECT "
                                + "DB_PROPERTY( 'NamedConstraints' ), "
                                + "DB_PROPERTY( 'Histograms' ), "
                                + "IF EXISTS( "
                                    + "SELECT 1 "
                                    + "FROM SYS.SYSCOLUMN C "
                                    + "JOIN SYS.SYSTABLE T ON T.table_id = C.table_id "
                                    + "JOIN SYS.SYSUSERPERMS U ON U.user_id = T.creator "
                                    + "WHERE U.user_name = 'SYS' "
                                    + "AND T.table_name = 'SYSCOLUMN' "
                                    + "AND C.column_name = 'max_identity' "
                                + ") THEN 'Y' ELSE 'N' ENDIF, "
                                + "DB_PROPERTY( 'FileVersion' ), "
                                + "DB_PROPERTY( 'File' )" );

                    query.next();

                    isNamedConstraints = query.isOn( 1 );
                    isHistograms = query.isOn( 2 );
                    isMaxIdentity = query.isYes( 3 );
                    fileFormatVersion = query.getInt( 4 );
                    _fileName = query.getString( 5 );
                }
                finally
                {
                    query.close();
                }

                if( isNamedConstraints )
                {
                    _initMajorVersionNumber = 9;
                }
                else if( isHistograms )
                {
                    _initMajorVersionNumber = 8;
                }
                else if( isMaxIdentity )
                {
                    _initMajorVersionNumber = 7;
                }
                else if( fileFormatVersion >= 37 )
                {
                    _initMajorVersionNumber = 6;
                }
                else if( fileFormatVersion >= 32 )
                {
                    _initMajorVersionNumber = 5;
                }
                else
                {
                    // For information. Not supported.
                    _initMajorVersionNumber = -1;
                }

                _initCanonicalVersionNumber = _initMajorVersionNumber * 100;

                _initDisplayVersionNumber = String.valueOf( _initMajorVersionNumber );
            }
            else
            {
                try
                {
                    query.open( "SELECT version, DB_PROPERTY( 'File' ) FROM SYS.SYSHISTORY WHERE operation = 'INIT'" );

                    query.next();

                    _initVersion = query.getString( 1 );
                    _fileName = query.getString( 2 );

                    // Expect four numbers: major, minor, point and build.
                    StringTokenizer tokenizer = new StringTokenizer( _initVersion, ". ()" );

                    assert tokenizer.countTokens() == 4 : "Unexpected version format: " + _initVersion;

                    _initMajorVersionNumber = Integer.parseInt( tokenizer.nextToken() );
                    _initMinorVersionNumber = Integer.parseInt( tokenizer.nextToken() );
                    _initPointVersionNumber = Integer.parseInt( tokenizer.nextToken() );
                    _initBuildVersionNumber = Integer.parseInt( tokenizer.nextToken() );

                    _initCanonicalVersionNumber = _initMajorVersionNumber * 100
                                                  + _initMinorVersionNumber * 10
                                                  + _initPointVersionNumber;

                    _initDisplayVersionNumber = _initMajorVersionNumber >= 17
                                                    ?
                                                // Do not insert leading 0's.
                                                _initMajorVersionNumber + "." + _initMinorVersionNumber + '.' + _initPointVersionNumber
                                                    :
                                                String.valueOf( _initMajorVersionNumber );
                }
                finally
                {
                    query.close();
                }
            }

            isSupportedVersion = _initCanonicalVersionNumber >= 1200;

            try
            {
                query.open( "SELECT user_name, user_id FROM SYS.SYSUSERPERMS WHERE user_name = CURRENT USER" );

                query.next();

                _currentUser = query.getString( 1 );
                _currentUserId = query.getLong( 2 );
            }
            catch( SAException exception )
            {
                throw exception;
            }
            finally
            {
                query.close();
            }
        }

        _isSupported = isSupportedServer & isSupportedVersion;

        return _isSupported;
    }

    /**
     * Set database connection properties.
     */
    protected void _setConnectionProperties() throws SAException
    {
        //
        // Set the necessary connection (== temporary) options.
        //

        // Turn off auto commit.
        boolean isAutoCommit;
        try
        {
            isAutoCommit = _saConnection.getAutoCommit();
        }
        catch( SAException saException )
        {
            throw saException;
        }
        if( isAutoCommit )
        {
            try
            {
                _saConnection.setAutoCommit( false );
            }
            catch( SAException saException )
            {
                throw saException;
            }
        }

        if( !_isUtility )
        {
            try
            {
                execute( "SET TEMPORARY OPTION quoted_identifier = 'On'" );
            }
            catch( SAException saException )
            {
                // Ignore.
            }
        }

        try
        {
            execute( MessageText.format( "SET TEMPORARY OPTION \"{0}\" = '{1}'", new Object[]{ "progress_messages", "raw" } ) );
        }
        catch( SAException saException )
        {
            // Ignore.
        }

        if( _isUtility )
        {
            // The remaining options apply only to non-utility databases.
            return;
        }

        try
        {
            execute( MessageText.format( "SET TEMPORARY OPTION \"{0}\" = '{1}'", new Object[]{ "blocking", "Off" } ) );
        }
        catch( SAException saException )
        {
            // Ignore.
        }

        try
        {
            execute( MessageText.format( "SET TEMPORARY OPTION \"{0}\" = '{1}'", new Object[]{ "return_date_time_as_string", "Off" } ) );
        }
        catch( SAException saException )
        {
            // Ignore.
        }

        // Ensure no keywords are to be ignored when parsing text.
        try
        {
            execute( MessageText.format( "SET TEMPORARY OPTION \"{0}\" = '{1}'", new Object[]{ "non_keywords", "" } ) );
        }
        catch( SAException saException )
        {
            // Ignore.
        }

        try
        {
            // Get the offset in milliseconds and convert to minutes.
            Calendar calendar = Calendar.getInstance();
            int offset = ( calendar.get( Calendar.ZONE_OFFSET ) + calendar.get( Calendar.DST_OFFSET ) ) / 60000;

            execute( MessageText.format( "SET TEMPORARY OPTION \"{0}\" = '{1}'",
                                         new Object[]{ "time_zone_adjustment", String.valueOf( offset ) } ) );
        }
        catch( SAException saException )
        {
            // Ignore.
        }

        // Set the ANSI options.
        try
        {
            execute(
                "BEGIN\n"
                + "SET TEMPORARY OPTION ansinull = 'On';\n"
                + "SET TEMPORARY OPTION conversion_error = 'On';\n"
                + "SET TEMPORARY OPTION sort_collation = NULL;\n"
                + "SET TEMPORARY OPTION string_rtruncation = 'On';\n"
                + "END" );
        }
        catch( SAException saException )
        {
            // Ignore.
        }

        // Reset the date and time formats.
        try
        {
          execute(
            "BEGIN\n"
            + "SET TEMPORARY OPTION date_format =;\n"
            + "SET TEMPORARY OPTION date_order =;\n"
            + "SET TEMPORARY OPTION time_format =;\n"
            + "SET TEMPORARY OPTION timestamp_format =;\n"
            + "END" );
        }
        catch( SAException exception )
        {
            // Ignore.
        }

        try
        {
            execute(
                "SET TEMPORARY OPTION timestamp_with_time_zone_format =;"
            );
        }
        catch( SAException exception )
        {
            // Ignore.
        }

        _createFilterListTempTable();
    }

    /**
     * Create the connection-level temporary table used for filtering by creator.
     */
    protected void _createFilterListTempTable() throws SAException
    {
        execute( "DECLARE LOCAL TEMPORARY TABLE dbx_filter_list ( creator UNSIGNED INT ) ON COMMIT PRESERVE ROWS" );
    }

    /**
     * Set database properties.
     */
    protected void _setDatabaseProperties() throws SAException
    {
        SAQuery query = createQuery();

        if( _isUtility )
        {
            int pageSize;

            try
            {
                query.open( MessageText.format( "SELECT DB_PROPERTY( 'PageSize'{0} )",
                                                new Object[]{ _isConnected ? "" : ", " + _databaseId } ) );

                query.next();

                pageSize = query.getInt( 1 );
            }
            finally
            {
                query.close();
            }

            _pageSize = PageSize.decode( pageSize );
        }
        else
        {
            String collation;
            boolean isMultiByteCharSet;
            String collationCaseSensitivity;
            String nCharCollationCaseSensitivity;

            String capabilityId;
            int pageSize;
            String encryptionType;
            String encryptionScopeType;

            try
            {
                query.open( MessageText.format( // The column order matches the reads below.
                                "SELECT "
                                + "DB_PROPERTY( 'Capabilities'{0} ), "
                                + "DB_PROPERTY( 'File'{0} ), "
                                + "DB_PROPERTY( 'LogName'{0} ), "
                                + "DB_PROPERTY( 'LogMirrorName'{0} ), "
                                + "DB_PROPERTY( 'TempFileName'{0} ), "
                                + "DB_PROPERTY( 'PageSize'{0} ), "
                                + "DB_PROPERTY( 'Encryption'{0} ), "
                                + "DB_PROPERTY( 'EncryptionScope'{0} ), "
                                + "DB_PROPERTY( 'CaseSensitive'{0} ), "
                                + "DB_PROPERTY( 'BlankPadding'{0} ), "
                                + "DB_PROPERTY( 'Collation'{0} ), "
                                + "DB_PROPERTY( 'CharSet'{0} ), "
                                + "DB_PROPERTY( 'MultiByteCharSet'{0} ), "
                                + "DB_EXTENDED_PROPERTY( 'Collation', 'CaseSensitivity'{0} ), "
                                + "DB_PROPERTY( 'NcharCollation'{0} ), "
                                + "DB_PROPERTY( 'NcharCharSet'{0} ), "
                                + "DB_EXTENDED_PROPERTY( 'NcharCollation', 'CaseSensitivity'{0} )",
                                new Object[]{ _isConnected ? "" : ", " + _databaseId } ) );

                query.next();

                capabilityId = query.getString( 1 );
                _fileName = query.getString( 2 );
                _logFileName = query.getString( 3 );
                _mirrorLogFileName = query.getString( 4 );
                _tempFileName = query.getString( 5 );
                pageSize = query.getInt( 6 );
                encryptionType = query.getString( 7 );
                encryptionScopeType = query.getString( 8 );
                _isCaseSensitive = query.isOn( 9 );
                _hasBlankPadding = query.isOn( 10 );
                _collation = query.getString( 11 );
                _charSet = query.getString( 12 );
                isMultiByteCharSet = query.isOn( 13 );
                collationCaseSensitivity = query.getString( 14 );
                _ncharCollation = query.getString( 15 );
                _ncharCharSet = query.getString( 16 );
                nCharCollationCaseSensitivity = query.getString( 17 );
            }
            finally
            {
                query.close();
            }

            // Set the capabilities.
            _capabilityId = capabilityId;

            _capabilityBits = SQLAnyUtils.getByteArrayFromHexString( capabilityId );

            _isWhistlerUpgrade = SQLAnyUtils.isBitSet( _capabilityBits, 99 );
            _isWhistlerFileFormat = SQLAnyUtils.isBitSet( _capabilityBits, 98 );
            _isZermattUpgrade = SQLAnyUtils.isBitSet( _capabilityBits, 91 );
            _isZermattFileFormat = SQLAnyUtils.isBitSet( _capabilityBits, 90 );
            _hasNaganoSysProcSecurity = SQLAnyUtils.isBitSet( _capabilityBits, 83 );
            _isNaganoUpgrade = SQLAnyUtils.isBitSet( _capabilityBits, 82 );
            _isNaganoFileFormat = SQLAnyUtils.isBitSet( _capabilityBits, 81 );
            _isInnsbruckUpgrade = SQLAnyUtils.isBitSet( _capabilityBits, 71 );
            _isInnsbruckFileFormat = SQLAnyUtils.isBitSet( _capabilityBits, 70 );
            _isPanoramaUpgrade = SQLAnyUtils.isBitSet( _capabilityBits, 65 );
            _isPanoramaFileFormat = SQLAnyUtils.isBitSet( _capabilityBits, 64 );

            _pageSize = PageSize.decode( pageSize );
            _encryptionType = EncryptionType.decode( encryptionType );
            _encryptionScope = EncryptionScope.decode( encryptionType, encryptionScopeType );
            _maximumCharLength = isMultiByteCharSet
                                     ?
                                 _charSet.equalsIgnoreCase( "UTF-8" )
                                     ?
                                 4
                                     :
                                 ( _charSet.equalsIgnoreCase( "Extended_UNIX_Code_Packed_Format_for_Japanese" )
                                       ?
                                   3
                                       :
                                   2
                                   )
                                     :
                                 1;

            _charCaseSensitivity = SACollationTailorings.CaseSensitivity.decode( collationCaseSensitivity );

            _ncharCaseSensitivity = SACollationTailorings.CaseSensitivity.decode( nCharCollationCaseSensitivity );

            // Load the information that is available only when connected.
            if( _isConnected )
            {
                if( _isNaganoUpgrade )
                {
                    try
                    {
                        query.open( "SELECT dbo.sp_has_role( 'PUBLIC' )" );

                        query.next();

                        _isUserGrantedPublic = query.getInt( 1 ) == 1;
                    }
                    catch( SAException exception )
                    {
                        _isUserGrantedPublic = false;
                    }
                    finally
                    {
                        query.close();
                    }
                }
                else
                {
                    try
                    {
                        query.open( "SELECT IFNULL( A.auth, 'N', 'Y' ) "
                                    + "FROM SYS.SYSUSER U LEFT OUTER JOIN SYS.SYSUSERAUTHORITY A "
                                    + "ON A.user_id = U.user_id "
                                        + "AND A.auth = 'DBA' "
                                    + "WHERE U.user_name = CURRENT USER" );

                        query.next();

                        _isUserDBAAuthority = query.isYes( 1 );
                    }
                    catch( SAException saException )
                    {
                        _isUserDBAAuthority = false;
                    }
                    finally
                    {
                        query.close();
                    }
                }

                boolean isProfileAuthorityAvailable;
                boolean isMaterializedViewCanBeImmediateAvailable;
                boolean isProgressMessagesAvailable;

                try
                {
                    query.open( SQL_SELECT_EXTENDED_PROPERTIES );

                    query.next();

                    _javaLocation = query.getString( 1 );
                    _isJConnectInstalled = query.isYes( 2 );
                    _isMaintPlanTableAvailable = query.isYes( 3 );
                    _isMaintPlanTableCustomSQLAvailable = query.isYes( 4 );
                    _isMaintPlanTableTrustedCertInDatabaseAvailable = query.isYes( 5 );
                    _isMaintPlanTableValidateOptionsAvailable = query.isYes( 6 );
                    _isMaintPlanReportTableAvailable = query.isYes( 7 );
                    _isMaintPlanStatusTableAvailable = query.isYes( 8 );
                    _postLoginProcedureOwnerDotName = query.getString( 9 );
                    _doesPostLoginProcedureExist = query.isYes( 10 );
                    isProfileAuthorityAvailable = query.isYes( 11 );
                    isMaterializedViewCanBeImmediateAvailable = query.isYes( 12 );
                    _areReservedWordsAvailable = query.isYes( 13 );
                    isProgressMessagesAvailable = query.isYes( 14 );
                    _isSecureSmtpAvailable = query.isYes( 15 );
                }
                finally
                {
                    query.close();
                }

                _isProfileAuthorityAvailable = isProfileAuthorityAvailable;

                _isMaterializedViewCanBeImmediateAvailable = isMaterializedViewCanBeImmediateAvailable;

                _areProgressMessagesAvailable = isProgressMessagesAvailable;

                // LDAP servers are not available on Windows CE, macOS, or Unix on ARM.
                _areLDAPServersAvailable = _isNaganoUpgrade
                                               &&
                                           !_server.isWindowsCE()
                                               &&
                                           !_server.isMacOS()
                                               &&
                                           ( !_server.isUnix() || !_server.isARM() );

                _setFormattedTimestampsParsable();

                _loadSynchronizationSchemaChangeSettings();

                loadIsProfiling();
            }
        }
    }

    /**
     * Are formatted timestamps parsable by Java?
     */
    protected void _setFormattedTimestampsParsable()
    {
        boolean areFormattedTimestampsParsable = false;

        SAQuery query = createQuery();

        try
        {
            query.open( "SELECT CAST( CAST( CAST( '2001-02-03 04:05:06:007' AS TIMESTAMP ) AS LONG VARCHAR ) AS TIMESTAMP )" );

            query.next();

            Timestamp timestamp = query.getTimestamp( 1 );

            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis( timestamp.getTime() );

            if( calendar.get( Calendar.YEAR ) == 2001
                && calendar.get( Calendar.MONTH ) == Calendar.FEBRUARY
                && calendar.get( Calendar.DATE ) == 3
                && calendar.get( Calendar.HOUR_OF_DAY ) == 4
                && calendar.get( Calendar.MINUTE ) == 5
                && calendar.get( Calendar.SECOND ) == 6
                && calendar.get( Calendar.MILLISECOND ) == 7 )
            {
                areFormattedTimestampsParsable = true;
            }
        }
        catch( SAException saException )
        {
            // Do nothing.
        }
        finally
        {
            query.close();

            _areFormattedTimestampsParsable = areFormattedTimestampsParsable;
        }
    }

    /**
     * Load synchronization schema change information.
     */
    protected void _loadSynchronizationSchemaChangeSettings() throws SAException
    {
        SAQuery query = createQuery();
        try
        {
            query.open( "SELECT "
                        + "IF EXISTS( SELECT 1 FROM SYS.SYSARTICLE WHERE schema_change_active = 1 ) THEN 'Y' ELSE 'N' END IF, "
                        + "DB_PROPERTY( 'SynchronizationSchemaChangeActive' )" );
            query.next();
            _isSynchronizationSchemaChangeStarted = query.isYes( 1 );
            _isSynchronizationSchemaChangeActive = query.isOn( 2 );
        }
        finally
        {
            query.close();
        }
    }

// ============
// Housekeeping
// ============

    /**
     * Disconnect from this database.
     */
    public void disconnect()
    {
        SAConnection.disconnectFromDatabase( this );

        _isConnected = false;
    }

    /**
     * Do any necessary clean-up.
     */
    @Override // Object
    protected void finalize() throws Throwable
    {
        // Disconnect a database that is still connected.
        if( _isConnected )
        {
            disconnect();
        }

        super.finalize();
    }

// ========
// Database
// ========

    /**
     * Get this database's icon.
     *
     * @param isDarkColored :
     *      Whether the icon is dark colored or not.
     *
     * @return :
     *      The database's icon.
     */
    public Icon getIcon( boolean isDarkColored )
    {
        String id;

        if( _isUtility )
        {
            id = _isConnected ? "utildb" : "utildbdis";
        }
        else
        {
            id = _isConnected
                     ? ( _isProfiling ? "databasetracing"
                                      : "database" )
                     : "databasedis";
        }

        return SAUtils.getIcon( id, isDarkColored );
    }

    /**
     * Get the database name to display.
     *
     * @return :
     *      The database name, with the current user when connected.
     */
    public String getDisplayName()
    {
        return _isConnected
                    ?
                SQLAnyUtils.buildNameWithUser( _name, _currentUser )
                    :
                _name;
    }

    /**
     * Get the database type to display.
     *
     * @return :
     *      The localized database type.
     */
    public String getDisplayType()
    {
        return SAUtils.getLocalizedString( _isUtility ? "DATABASE_TYPE_UTILITY_DATABASE" : "DATABASE_TYPE_DATABASE" );
    }

// =========
// Accessors
// =========

    /**
     * Get the database name.
     *
     * @return
     *     The database name.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Get the database id.
     *
     * @return
     *     The database id.
     */
    public int getDatabaseId()
    {
        return _databaseId;
    }

    /**
     * Get the server.
     *
     * @return
     *     The server.
     */
    public SAServer getServer()
    {
        return _server;
    }

    /**
     * Get the database connection.
     *
     * @return
     *     The database connection, null if there is no connection.
     */
    public SAConnection getSAConnection()
    {
        return _saConnection;
    }

    /**
     * Get the database JDBC connection.
     *
     * @return
     *     The database connection, null if there is no connection.
     */
    public Connection getConnection()
    {
        return _saConnection == null ? null : _saConnection.getConnection();
    }

    /**
     * Get the connection info for the database connection.
     *
     * @return
     *     The connection info, null if there is no connection.
     */
    public ASAConnectionInfo getConnectionInfo()
    {
        return _saConnection == null ? null : _saConnection.getConnectionInfo();
    }

    /**
     * Get the database key.
     *
     * @return
     *     The database key.
     */
    public String getKey()
    {
        return _key;
    }

    /**
     * Is the database connected?
     *
     * @return
     *      Whether the database is connected.
     */
    public boolean isConnected()
    {
        return _isConnected;
    }

    /**
     * Is this a utility database?
     *
     * @return
     *     Whether this is a utility database.
     */
    public boolean isUtility()
    {
        return _isUtility;
    }

    /**
     * Is the database supported by SQL Anywhere Studio?
     *
     * @return
     *     Whether the database is supported.
     */
    public boolean isSupported()
    {
        return _isSupported;
    }

    /**
     * Get the full initialization version.
     *
     * @return
     *     The full initialization version.
     */
    public String getInitVersion()
    {
        return _initVersion;
    }

    /**
     * Get the major version number.
     *
     * @return
     *     The major version number.
     */
    public int getInitMajorVersionNumber()
    {
        return _initMajorVersionNumber;
    }

    /**
     * Get the minor version number.
     *
     * @return
     *     The minor version number.
     */
    public int getInitMinorVersionNumber()
    {
        return _initMinorVersionNumber;
    }

    /**
     * Get the point version number.
     *
     * @return
     *     The point version number.
     */
    public int getInitPointVersionNumber()
    {
        return _initPointVersionNumber;
    }

    /**
     * Get the build version number.
     *
     * @return :
     *     The build version number.
     */
    public int getInitBuildVersionNumber()
    {
        return _initBuildVersionNumber;
    }

    /**
     * Get the canonical version number.
     *
     * @return
     *     The canonical version number.
     */
    public int getInitCanonicalVersionNumber()
    {
        return _initCanonicalVersionNumber;
    }

    /**
     * Get the version number suitable for being displayed.
     *
     * @return
     *     The display version number.
     */
    public String getInitDisplayVersionNumber()
    {
        return _initDisplayVersionNumber;
    }

    /**
     * Get the current user name.
     *
     * @return
     *     The current user name.
     */
    public String getCurrentUser()
    {
        return _currentUser;
    }

    /**
     * Get the current user's user id.
     *
     * @return :
     *     The current user's user id, may be null;
     */
    public Long getCurrentUserId()
    {
        return _currentUserId;
    }

    /**
     * Only valid when role based security is available.
     *
     * @return :
     *      Whether the current user has been granted the PUBLIC role.
     */
    public boolean isUserGrantedPublic()
    {
        assert isRoleBasedSecurityAvailable();

        return _isUserGrantedPublic;
    }

    /**
     * Only valid when role based security is not available.
     *
     * @return :
     *      Whether the current user has DBA authority.
     */
    public boolean isUserDBAAuthority()
    {
        assert !isRoleBasedSecurityAvailable();

        return _isUserDBAAuthority;
    }

    /**
     * Get the capabilities bit array string.
     *
     * @return :
     *     The capabilities bit array string.
     */
    public String getCapabilityId()
    {
        return _capabilityId;
    }

//////////////////////////////////////////////////////////////////////////
// Public nonstatic members

//
// Capabilities
//

/***
Returns the capability ID for this database.
Returns the empty string for the utility database.
Otherwise, if the capability ID is empty or null, returns the string
"[unknown]" (actually message text MISC_UNKNOWN_PARENTHESIZED).
*/

public String getDisplayCapabilityId ()
{
    // The utility database shows an empty capability ID instead of the "unknown" text.
    if (_isUtility)
        {
        // Don't display "[unknown]" for the utility database.

        return "";
        }

    return ((_capabilityId != null) && !_capabilityId.isEmpty())
        ? _capabilityId
        : SAUtils.getLocalizedString( "MISC_UNKNOWN_PARENTHESIZED" );
} // getDisplayCapabilityId

//

/***
Returns whether or not this database is from the current version of SQL Anywhere.
*/

public boolean isCurrentVersion ()
{
    return _isWhistlerUpgrade;
} // isCurrentVersion

/***
Returns whether or not proxy tables support has
escape characters in table location.
*/

public boolean isProxyTableLocationEscapeCharAvailable ()
{
    return _isWhistlerUpgrade;
} // isProxyTableLocationEscapeCharAvailable

//

/***
Returns whether or not SQL Anywhere Profiler is available in this environment.
*/

public boolean isSQLAProfilerAvailable ()
{
    return _isZermattUpgrade;
} // isSQLAProfilerAvailable

/***
Returns whether or not user-defined special values are available in this environment.
*/

public boolean areUserSpecialValuesAvailable ()
{
    return _isZermattUpgrade;
} // areUserSpecialValuesAvailable

/***
Returns whether or not starting and stopping listeners is available in this environment.
*/

public boolean isStartingAndStoppingListenersAvailable ()
{
    return _isZermattUpgrade;
} // isStartingAndStoppingListenersAvailable

/***
Returns whether or not an external name extended syntax exists in this environment.
*/

public boolean isExternalNameExtendedSyntaxAvailable ()
{
    return _isZermattUpgrade;
} // isExternalNameExtendedSyntaxAvailable

/***
Returns whether or not a row and array domains are available in this environment.
*/

public boolean areRowAndArrayDomainsAvailable ()
{
    return _isZermattUpgrade;
} // areRowAndArrayDomainsAvailable

/***
Returns whether or not variables are available in this environment.
*/

public boolean areVariablesAvailable ()
{
    return _isZermattUpgrade;
} // areVariablesAvailable

/***
Indicates whether or not password views are available in this environment.
*/

public boolean arePasswordViewsAvailable ()
{
    return _isZermattUpgrade;
} // arePasswordViewsAvailable

/***
Indicates whether revoking exercise, and retaining
admin, is available in this environment.
*/

public boolean isRevokeExerciseAndRetainAdminAvailable ()
{
    return _isZermattUpgrade;
} // isRevokeExerciseAndRetainAdminAvailable

/***
Indicates whether PAM authentication is available in this environment.
*/

public boolean isPAMAuthenticationAvailable ()
{
    return _isZermattUpgrade;
} // isPAMAuthenticationAvailable

/***
Indicates whether or not JavaScript external environment is available in this environment.
*/

public boolean isJavaScriptExternalEnvironmentAvailable ()
{
    return _isZermattUpgrade;
} // isJavaScriptExternalEnvironmentAvailable

/***
Indicates whether altering the server to read-only mode is available in this environment.
*/

public boolean isAlterServerReadOnlyAvailable ()
{
    return _isZermattUpgrade;
} // isAlterServerReadOnlyAvailable

/***
Indicates whether or not default external logins are available in this environment.
*/

public boolean areDefaultExternalLoginsAvailable ()
{
    return _isZermattUpgrade;
} // areDefaultExternalLoginsAvailable

/***
Indicates whether ODATA producers are available in this environment.
*/

public boolean areODataProducersAvailable ()
{
    return _isZermattUpgrade;
} // areODataProducersAvailable

/***
Indicates whether OS certificate store is available in this environment.
*/

public boolean isOSCertificateStoreAvailable ()
{
    return _isZermattUpgrade;
} // isOSCertificateStoreAvailable

/***
Indicates whether or not mutexes and semaphores are available in this environment.
*/

public boolean areMutexesAndSemaphoresAvailable ()
{
    return _isZermattUpgrade;
} // areMutexesAndSemaphoresAvailable

/***
Returns whether or not time zones are available in this environment.
*/

public boolean areTimezonesAvailable ()
{
    return _isZermattUpgrade;
} // areTimezonesAvailable

//

/***
Returns whether this database has Nagano system procedure security.
*/

public boolean hasNaganoSysProcSecurity ()
{
    return _hasNaganoSysProcSecurity;
} // hasNaganoSysProcSecurity

/***
Returns whether role-based security is available in this environment.
*/

public boolean isRoleBasedSecurityAvailable ()
{
    return _isNaganoUpgrade;
} // isRoleBasedSecurityAvailable

/***
Returns whether SET PASSWORD DUAL CONTROL is available in this environment.
*/

public boolean isChangePasswordDualControlAvailable ()
{
    return _isNaganoUpgrade;
} // isChangePasswordDualControlAvailable

/***
Returns whether load and truncate table privileges are available.
*/

public boolean areLoadAndTruncateTablePermissionsAvailable ()
{
    return _isNaganoUpgrade;
} // areLoadAndTruncateTablePermissionsAvailable

/***
Returns whether multiple secure feature keys can be used simultaneously.
*/

public boolean areMultipleSecureFeatureKeysAvailable ()
{
    return _isNaganoUpgrade;
} // areMultipleSecureFeatureKeysAvailable

/***
Returns whether TEXT indexes on materialized views are available in this environment.
*/

public boolean areTextIndexesOnMaterializedViewsAvailable ()
{
    return _isNaganoUpgrade;
} // areTextIndexesOnMaterializedViewsAvailable

/***
Returns whether there is a certificate store available in this environment.
*/

public boolean areCertificatesAvailable ()
{
    return _isNaganoUpgrade;
} // areCertificatesAvailable

/***
Returns whether SMTP and MAPI error codes are available in this environment.
*/

public boolean areNewSMTPAndMAPIErrorCodesAvailable ()
{
    return _isNaganoUpgrade;
} //areNewSMTPAndMAPIErrorCodesAvailable

/***
Returns whether identifiers cannot contain either square brackets or backquotes while quoted
identifiers can contain square brackets and backquotes in this environment.
*/
public boolean areSquareBracketsAndBackquotesProhibitedInIdentifiers ()
{
    return _isNaganoFileFormat;
} // areSquareBracketsAndBackquotesProhibitedInIdentifiers

/***
Returns whether NCHAR text configurations with external term breakers
and pre-filters can be created on databases with non-UCA collations.
*/
public boolean areNcharTextConfigurationExternalTermBreakersAndPrefiltersAvailable ()
{
    // This is available unconditionally, whatever the database version.
    return true;
} // areNcharTextConfigurationExternalTermBreakersAndPrefiltersAvailable

/***
Return whether the spatial types are valid in this environment.
*/
public boolean areSpatialTypesAvailable ()
{
    // Spatial availability depends on the server's CPU, not on the database's upgrade flags.
    return _server.isCPUSpatialCompatible();
} // areSpatialTypesAvailable

//

/***
Returns name of database file for this database.
*/

public String getFileName ()
{
    return _fileName;
} // getFileName

/***
Returns name of this database's transaction log file.
*/

public String getLogFileName ()
{
    return _logFileName;
} // getLogFileName

/***
Returns name of this database's transaction log mirror file.
*/

public String getMirrorLogFileName ()
{
    return _mirrorLogFileName;
} // getMirrorLogFileName

/***
Returns name of this database's temporary file.
*/

public String getTempFileName ()
{
    return _tempFileName;
} // getTempFileName

/***
Returns the page size.
*/

public PageSize getPageSize ()
{
    return _pageSize;
} // getPageSize

/***
Returns encryption type.
*/

public EncryptionType getEncryptionType ()
{
    return _encryptionType;
} // getEncryptionType

/***
Returns encryption scope.
*/

public EncryptionScope getEncryptionScope ()
{
    return _encryptionScope;
} // getEncryptionScope

/***
Returns whether character string comparisons are case sensitive in this database.
*/

public boolean isCaseSensitive ()
{
    return _isCaseSensitive;
} // isCaseSensitive

/***
Returns whether string comparison ignores blanks in this database.
*/

public boolean hasBlankPadding ()
{
    return _hasBlankPadding;
} // hasBlankPadding

/***
Returns collation sequence for this database.
*/

public String getCollation ()
{
    return _collation;
} // getCollation

/***
Returns character set for this database.
*/

public String getCharSet ()
{
    return _charSet;
} // getCharSet

/***
Returns maximum character length for this database.
*/

public int getMaximumCharLength ()
{
    return _maximumCharLength;
} // getMaximumCharLength

/***
Returns case sensitivity of char comparison.
*/

public SACollationTailorings.CaseSensitivity getCharCaseSensitivity ()
{
    return _charCaseSensitivity;
} // getCharCaseSensitivity

/***
Returns collation sequence for NCHAR.
*/

public String getNcharCollation ()
{
    return _ncharCollation;
} // getNcharCollation

/***
Returns character set for NCHAR.
*/

public String getNcharCharSet ()
{
    return _ncharCharSet;
} // getNcharCharSet

/***
Returns case sensitivity of nchar comparison.
*/

public SACollationTailorings.CaseSensitivity getNcharCaseSensitivity ()
{
    return _ncharCaseSensitivity;
} // getNcharCaseSensitivity

//

/***
Returns the location of the Java VM that is installed in this database.
@see #getDisplayJavaLocation
*/

public String getJavaLocation ()
{
    return _javaLocation;
} // getJavaLocation

/***
Returns the location of the Java VM that is installed in this database.
<ul>
<li>If this database is connected
    and there is no Java VM location then returns the empty string.
<li>If this database is not connected then returns the string
    "[unknown]" (actually message text MISC_UNKNOWN_PARENTHESIZED).
</ul>
@see #getJavaLocation
*/

public String getDisplayJavaLocation ()
{
    // The "unknown" text is shown only when disconnected; a connected database with no Java
    // location shows an empty string.
    if( !_isConnected )
        return SAUtils.getLocalizedString( "MISC_UNKNOWN_PARENTHESIZED" );

    return (_javaLocation != null) && !_javaLocation.isEmpty()
        ? _javaLocation
        : "";
} // getDisplayJavaLocation

//

public boolean isJConnectInstalled ()
{
    return _isJConnectInstalled;
} // isJConnectInstalled

//

/***
Indicates whether SYSMAINTPLAN table is available in this database.
*/

public boolean isMaintPlanTableAvailable ()
{
    return _isMaintPlanTableAvailable;
} // isMaintPlanTableAvailable

/***
Returns whether the "custom SQL" column of
the SYSMAINTPLAN table is available in this database.
*/

public boolean isMaintPlanTableCustomSQLAvailable ()
{
    return _isMaintPlanTableCustomSQLAvailable;
} // isMaintPlanTableCustomSQLAvailable

/***
Returns whether the "trusted certificate in database" column of
the SYSMAINTPLAN table is available in this database.
*/

public boolean isMaintPlanTableTrustedCertInDatabaseAvailable ()
{
    return _isMaintPlanTableTrustedCertInDatabaseAvailable;
} // isMaintPlanTableTrustedCertInDatabaseAvailable

/***
Returns whether the "validate options" column of
the SYSMAINTPLAN table is available in this database.
*/

public boolean isMaintPlanTableValidateOptionsAvailable ()
{
    return _isMaintPlanTableValidateOptionsAvailable;
} // isMaintPlanTableValidateOptionsAvailable

/***
Returns whether the maintenance plan report table is available in this database.
*/

public boolean isMaintPlanReportTableAvailable ()
{
    return _isMaintPlanReportTableAvailable;
} // isMaintPlanReportTableAvailable

/***
Returns whether the maintenance plan status table is available in this database.
*/

public boolean isMaintPlanStatusTableAvailable ()
{
    return _isMaintPlanStatusTableAvailable;
} // isMaintPlanStatusTableAvailable

//

/***
Returns post-login procedure qualified by its owner's name.
*/

public String getPostLoginProcedureOwnerDotName ()
{
    return _postLoginProcedureOwnerDotName;
} // getPostLoginProcedureOwnerDotName

/***
Returns whether the procedure specified via
getPostLoginProcedureOwnerDotName() exists.
*/

public boolean doesPostLoginProcedureExist ()
{
    return _doesPostLoginProcedureExist;
} // doesPostLoginProcedureExist

/***
Returns whether this SQL Anywhere version has a reserved word list.
@see #getReservedWords()
*/

public boolean areReservedWordsAvailable ()
{
    return _areReservedWordsAvailable;
} // areReservedWordsAvailable

/***
Returns whether this SQL Anywhere version supports secure SMTP.
*/

public boolean isSecureSmtpAvailable ()
{
    return _isSecureSmtpAvailable;
} // isSecureSmtpAvailable

/***
Returns whether the PROFILE authority is available in this environment.
*/

public boolean isProfileAuthorityAvailable ()
{
    return _isProfileAuthorityAvailable;
} // isProfileAuthorityAvailable

/***
Returns whether the IMMEDIATE clause is available for materialized views in this environment.
*/

public boolean isMaterializedViewCanBeImmediateAvailable ()
{
    return _isMaterializedViewCanBeImmediateAvailable;
} // isMaterializedViewCanBeImmediateAvailable

/***
Returns whether messages generated during statement execution
are available in this environment.
*/

public boolean areProgressMessagesAvailable ()
{
    return _areProgressMessagesAvailable;
} // areProgressMessagesAvailable

//

/***
Returns whether LDAP servers are available in this environment.
*/

public boolean areLDAPServersAvailable ()
{
    return _areLDAPServersAvailable;
} // areLDAPServersAvailable

//

/***
Returns whether formatted timestamps such as 12/25/2007 can be parsed in this environment.
*/

public boolean areFormattedTimestampsParsable ()
{
    return _areFormattedTimestampsParsable;
} // areFormattedTimestampsParsable

//

/***
@see #isSynchronizationSchemaChangeActive()
@see #synchronizationSchemaChangeStarted
*/

public boolean isSynchronizationSchemaChangeStarted ()
{
    return _isSynchronizationSchemaChangeStarted;
} // isSynchronizationSchemaChangeStarted

/***
@see #isSynchronizationSchemaChangeStarted()
*/

public boolean isSynchronizationSchemaChangeActive ()
{
    return _isSynchronizationSchemaChangeActive;
} // isSynchronizationSchemaChangeActive

/***
Returns whether the SynchronizationSchemaChange setting is set on this connection.

@see #isSynchronizationSchemaChangeActive()
*/
public boolean isSynchronizationSchemaChangeConnection ()
{
	return _isSynchronizationSchemaChangeConnection;
}

/***
Call this method after a change to
the setting of SynchronizationSchemaChangeStarted.
*/

public void synchronizationSchemaChangeStarted ()
{
    // Started, active and per-connection flags are always set together here and cleared together
    // in synchronizationSchemaChangeStopped().
    _isSynchronizationSchemaChangeStarted = true;
    _isSynchronizationSchemaChangeActive = true;
    _isSynchronizationSchemaChangeConnection = true;
} // synchronizationSchemaChangeStarted

/***
Call this method after the synchronization schema change has stopped.
*/
public void synchronizationSchemaChangeStopped ()
{
    _isSynchronizationSchemaChangeStarted = false;
    _isSynchronizationSchemaChangeActive = false;
    _isSynchronizationSchemaChangeConnection = false;
}

//

public boolean isExercisable (final SASystemPrivilege sp)
    throws SAException
{
    // Without role-based security, every privilege is treated as held. The same rule applies to
    // all the permission checks below.
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isExercisable( sp );
} // isExercisable( SASystemPrivilege )

public boolean areAnyExercisable (final Set<SASystemPrivilege> sps)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    // An empty set would make this method false and areAllExercisable true, so callers must pass
    // at least one privilege.
    assert( sps.size() > 0 );

    for( SASystemPrivilege sp : sps )
        {
        if( _getCurrentUserCache().isExercisable( sp ) )
            {
            return true;
            }
        }

    return false;
} // areAnyExercisable

public boolean areAllExercisable (final Set<SASystemPrivilege> sps)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    assert( sps.size() > 0 );

    for( SASystemPrivilege sp : sps )
        {
        if( !_getCurrentUserCache().isExercisable( sp ) )
            {
            return false;
            }
        }

    return true;
} // areAllExercisable

//

public boolean isAdministerable (final SASystemPrivilege sp)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isAdministerable( sp );
} // isAdministerable( SASystemPrivilege )

//

public boolean isExercisable (final String spId)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isExercisable( spId );
} // isExercisable( String )

public boolean isAdministerable (final String spId)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isAdministerable( spId );
} // isAdministerable( String )

//

public boolean isSelectable (final String schema, final String tableName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isSelectable( schema, tableName );
} // isSelectable

public boolean isInsertable (final String schema, final String tableName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isInsertable( schema, tableName );
} // isInsertable

public boolean isDeletable (final String schema, final String tableName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isDeletable( schema, tableName );
} // isDeletable

public boolean isUpdatable (final String schema, final String tableName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isUpdatable( schema, tableName );
} // isUpdatable

public boolean isAlterable (final String schema, final String tableName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isAlterable( schema, tableName );
} // isAlterable

public boolean isReferenceable (
    final String schema,
    final String tableName,
    final SACurrentUserCache.ReferencesOperation... ops  // May be null.
    )
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isReferenceable( schema, tableName, ops );
} // isReferenceable

//

public boolean isExecutable (final String schema, final String procedureName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isExecutable( schema, procedureName );
} // isExecutable

public boolean isUsable (final String schema, final String udtName)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isUsable( schema, udtName );
} // isUsable

//

public boolean isCreatable (final String schema)
    throws SAException
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    return _getCurrentUserCache().isCreatable( schema );
} // isCreatable

//

/** Lazily creates the current user cache. */

protected SACurrentUserCache _getCurrentUserCache ()
{
    // Callers must check role-based security first; every public permission check here returns
    // true before reaching this.
    assert( isRoleBasedSecurityAvailable() );

    if( _currentUserCache != null )
        {
        return _currentUserCache;
        }

    // The cache is built on first use and kept for the life of this object; the _clear methods
    // empty it but never discard it.
    _currentUserCache = new SACurrentUserCache( this );

    return _currentUserCache;
} // _getCurrentUserCache

protected void _clearCurrentUserCache ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    // There is nothing to clear if no permission was ever asked for.
    if( _currentUserCache == null )
        return;

    _currentUserCache.clearAll();
} // _clearCurrentUserCache

protected void _clearCurrentUserCachedTablePerms ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    if( _currentUserCache == null )
        return;

    _currentUserCache.clearTablePerms();
} // _clearCurrentUserCachedTablePerms

protected void _clearCurrentUserCachedViewPerms ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    if( _currentUserCache == null )
        return;

    _currentUserCache.clearViewPerms();
} // _clearCurrentUserCachedViewPerms

protected void _clearCurrentUserCachedSystemTableAndViewSelectPerms ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    if( _currentUserCache == null )
        return;

    _currentUserCache.clearSystemTableAndViewSelectPerms();
} // _clearCurrentUserCachedSystemTableAndViewSelectPerms

protected void _clearCurrentUserCachedProcedurePerms ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    if( _currentUserCache == null )
        return;

    _currentUserCache.clearProcedurePerms();
} // _clearCurrentUserCachedProcedurePerms

protected void _clearCurrentUserCachedSequencePerms ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    if( _currentUserCache == null )
        return;

    _currentUserCache.clearSequencePerms();
} // _clearCurrentUserCachedSequencePerms

protected void _clearCurrentUserCachedDbspacePerms ()
{
    if( !isRoleBasedSecurityAvailable() )
        return;

    if( _currentUserCache == null )
        return;

    _currentUserCache.clearDbspacePerms();
} // _clearCurrentUserCachedDbspacePerms

//

/***
Indicates whether or not encrypted password information
is available in this environment.
*/

public boolean areEncryptedPasswordsAvailable ()
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    try
        {
        // Before password views exist, SELECT ANY TABLE alone controls access. After that, every
        // privilege in SYSPRIVS_PWD is required.
        if( !arePasswordViewsAvailable() )
            {
            return( isExercisable( SASystemPrivilege.SELECT_ANY_TABLE ) );
            }
        else
            {
            return( areAllExercisable( SYSPRIVS_PWD ) );
            }
        }
    catch( SAException ex )
        {
        // When the privilege lookup fails, this answers true rather than hiding the feature.
        return true;
        }
} // areEncryptedPasswordsAvailable

//

public boolean isSYSSYNCSelectable ()
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    try
        {
        if( !arePasswordViewsAvailable() )
            {
            return( isSelectable("SYS", "SYSSYNC") );
            }
        else
            {
            return( areAllExercisable( SYSPRIVS_PWD ) );
            }
        }
    catch( SAException ex )
        {
        return true;
        }

} // isSYSSYNCSelectable

public boolean isSYSSYNCPROFILESelectable ()
{
    if( !isRoleBasedSecurityAvailable() )
        {
        return true;
        }

    try
        {
        if( !arePasswordViewsAvailable() )
            {
            // Before password views exist, SYSSYNCPROFILE is always reported selectable, with no
            // privilege check at all.
            return true;
            }
        else
            {
            return( areAllExercisable( SYSPRIVS_PWD ) );
            }
        }
    catch( SAException ex )
        {
        return true;
        }

} // isSYSSYNCPROFILESelectable

//

/***
Gets the database-level properties from SQL Anywhere.
*/

public Collection<SAProperty> getDatabaseLevelProperties ()
    throws SAException
{
    SAQuery query = createQuery();

    // The map is cleared and refilled on every call, so the returned values() view reflects only
    // the latest fetch and changes if this is called again.
    _databaseLevelProperties.clear();

    try
        {
        // The database id is passed as text so that MessageText does not apply any number
        // formatting to it.
        query.open(
            MessageText.format("CALL dbo.sa_db_properties( {0} )", new Object[]{ String.valueOf( _databaseId ) } ) );

        while( query.next() )
            {
            // The first two columns are read but not used.
            query.getInt( 1 );
            // Columns 1 and 2 are still read so that column positions stay aligned with the result
            // set of sa_db_properties.
            query.getInt( 2 );

            String name = query.getString( 3 );
            String value = query.getString( 4 );
            String comment = query.getString( 5 );

            // A TreeMap keyed by name keeps properties sorted by name; a repeated name keeps only
            // the last row.
            _databaseLevelProperties.put( name, new SAProperty( name, value, comment ) );
            }
        }
    catch( SAException ex )
        {
        ex.setLocalizedMessage(
            MessageText.format(
                SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_PROPERTIES_FAILED" ), new Object[]{ _name } ) );

        throw ex;
        }
    finally
        {
        query.close();
        }

    return _databaseLevelProperties.values();
} // getDatabaseLevelProperties

//

/***
Gets the list of system event names from SQL Anywhere.
*/

public List<String> getSystemEventNames ()
    throws SAException
{
    if( _systemEventNames != null ) // If already got them from SQL Anywhere,
        {
        return _systemEventNames;   // then return them right away.
        }

    SAQuery query = createQuery();

    // As with reserved words, the list is cached before it is filled; a failed query leaves an
    // empty or partial list that later calls return unchanged.
    _systemEventNames = new ArrayList<String>();

    try
        {
        query.open( "SELECT \"name\" FROM SYS.SYSEVENTTYPE ORDER BY event_type_id" );

        while( query.next() )
            {
            String name = query.getString( 1 );

            _systemEventNames.add( name );
            }
        }
    finally
        {
        query.close();
        }

    return _systemEventNames;
} // getSystemEventNames

//

public SABuiltinTypes getBuiltinTypes ()
{
    if( _builtinTypes != null )
        {
        return _builtinTypes;
        }

    _builtinTypes = new SABuiltinTypes( this );

    return _builtinTypes;
} // getBuiltinTypes

//

/***
Lazily fetches the list of reserved words.
*/

public Set<String> getReservedWords ()
    throws SAException
{
    if( _reservedWords != null )
        {
        return _reservedWords;
        }

    // If _reservedWords==null then see also isReservedWord(String).

    SAQuery query = createQuery();

    // The set is assigned before the query runs, so if the query throws, later calls return this
    // empty or partial set instead of retrying.
    _reservedWords = new HashSet<String>();

    try
        {
        query.open( "CALL dbo.sa_reserved_words()" );

        while( query.next() )
            {
            String name = query.getString( 1 );

            _reservedWords.add( name );
            }
        }
    catch( SAException ex )
        {
        ex.setLocalizedMessage(
           MessageText.format(
               SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_RESERVED_WORDS_FAILED" ), new Object[]{ _name } ) );

        throw ex;
        }
    finally
        {
        query.close();
        }

    return _reservedWords;
} // getReservedWords

/**
Returns whether or not a string is a SQL reserved word.
@see #getReservedWords
@see #areReservedWordsAvailable
*/

public boolean isReservedWord (final String s)
    throws SAException
{
    // Lowercasing with Locale.ENGLISH keeps letters such as 'I' from mapping to locale-specific
    // characters, which would make the a-z test below reject them.
    String lowerWord = s.toLowerCase( Locale.ENGLISH );

    // With a server-supplied list, membership alone decides. Without one, _reservedWords holds
    // only words already found reserved by the probe below.
    if( _areReservedWordsAvailable )
        {
        return getReservedWords().contains( lowerWord );
        }

    // If we have no list, we must do semantic checking.

    if( _reservedWords == null )
        {
        // The set is created here without calling getReservedWords(), because that would run
        // sa_reserved_words, which has no list to return in this case.
        _reservedWords = new HashSet<String>();
        }

    if( _reservedWords.contains( lowerWord ) )
        {
        return true;
        }

    // Only words made of letters and underscores are tested.

    for( char c : lowerWord.toCharArray() )
        {
        if( ((c < 'a') || (c > 'z'))
            && (c != '_') )
            {
            // A word with digits or other characters is reported as not reserved without asking
            // the server. An empty string passes this loop and is probed as is.
            return false;
            }
        }

    // If we don't have the reserved words list and this is an identifier,
    // then figure out by using it as an alias in the database.

    SAQuery query = createQuery();

    boolean isReserved;

    try
        {
        // Only lowercase ASCII letters and underscores reach this point, so the word can be
        // spliced into the SQL text directly; keep that character test ahead of this query if it
        // changes.
        query.open( "SELECT 1 AS " + lowerWord );

        isReserved = false;
        }
    catch( SAException ex )
        {
        // Any failure of the alias probe counts as reserved, and is remembered so later calls skip
        // the server round trip. A non-reserved word is never cached and is probed again each
        // time.
        isReserved = true;
        _reservedWords.add( lowerWord );
        }
    finally
        {
        query.close();
        }

    return isReserved;
} // isReservedWord

/***
Gets the current timestamp from the SQL Anywhere server.
*/

public Timestamp getCurrentTimestamp ()
    throws SAException
{
    SAQuery query = createQuery();

    try
        {
        query.open( "SELECT CURRENT TIMESTAMP" );
        // The result of next() is not checked; a single-row result is expected from this query.
        query.next();

        return query.getTimestamp( 1 );
        }
    catch( SAException ex )
        {
        ex.setLocalizedMessage(
            MessageText.format(
                SAUtils.getLocalizedString( "DATABASE_ERRM_GET_CURRENT_TIME_FAILED" ), new Object[]{ _name } ) );

        throw ex;
        }
    finally
        {
        query.close();
        }
} // getCurrentTimestamp

/***
Gets the current timestamp from the SQL Anywhere server as a string.
@param includeFraction       Whether or not to include fractions in the timestamp.
*/

public String getCurrentTimestampAsString (final boolean includeFraction)
    throws SAException
{
    SAQuery query = createQuery();

    String ts;

    try
        {
        query.open( "SELECT CURRENT TIMESTAMP" );
        query.next();

        ts = query.getString( 1 );
        }
    catch( SAException ex )
        {
        ex.setLocalizedMessage(
            MessageText.format(
                SAUtils.getLocalizedString( "DATABASE_ERRM_GET_CURRENT_TIME_FAILED" ), new Object[]{ _name } ) );

        throw ex;
        }
    finally
        {
        query.close();
        }

    if( !includeFraction )
        {
        // This assumes the server's string form contains a '.'; without one, indexOf returns -1
        // and substring throws. For example, "2020-01-02 03:04:05.123" becomes "2020-01-02
        // 03:04:05".
        ts = ts.substring( 0, ts.indexOf( '.' ) );
        }

    return ts;
} // getCurrentTimestampAsString

/***
Gets the current timestamp cast to string from the SQL Anywhere server.
*/

public String getCurrentTimestampCastAsString ()
    throws SAException
{
    SAQuery query = createQuery();

    try
        {
        query.open( "SELECT CAST( CURRENT TIMESTAMP AS LONG VARCHAR )" );
        query.next();

        return query.getString( 1 );
        }
    catch( SAException ex )
        {
        ex.setLocalizedMessage(
            MessageText.format(
                SAUtils.getLocalizedString( "DATABASE_ERRM_GET_CURRENT_TIME_FAILED" ), new Object[]{ _name } ) );

        throw ex;
        }
    finally
        {
        query.close();
        }
} // getCurrentTimestampCastAsString

/***
Gets the number of connections to this database from the SQL Anywhere server.
*/

public int getConnectionCount ()
    throws SAException
{
    SAQuery query = createQuery();

    try
        {

        // When connected, DB_PROPERTY refers to the current database. Otherwise the database id is
        // appended as a second argument, for example "SELECT DB_PROPERTY( 'ConnCount', 3 )".
        query.open( MessageText.format("SELECT DB_PROPERTY( 'ConnCount'{0} )", // "" if connected.
                                       new Object[]{ _isConnected
                                         ? ""
                                         : (", " + String.valueOf( _databaseId )) } ) );

        query.next();

        return query.getInt( 1 );
        }
    finally
        {
        query.close();
        }
} // getConnectionCount

    /**
     * Never throws. If the count cannot be read, a localized "unknown" text is returned in place
     * of the formatted number, so callers can show the result as is.
     */
    public String getDisplayConnectionCount() {
        try {
            return SQLAnyUtils.formatInteger(getConnectionCount());
        }
        catch (SAException exception) {
            return SAUtils.getLocalizedString("MISC_UNKNOWN_PARENTHESIZED");    // NON-NLS
        }
    }

    /** @return The last checkpoint time of this database */
    
    public Timestamp getLastCheckpointTime() throws SAException {
        // The query is created before the try block, so close in finally runs only for a query
        // that was created. Every query method below follows this pattern, and the query is closed
        // on both success and failure.
        SAQuery query = createQuery();
        
        try {
            // Set before open so the format override applies to this query. The override is
            // switched on exactly when formatted timestamps are not parsable.
            query.setOverrideTimestampFormat(!_areFormattedTimestampsParsable);
            // The {0} slot is empty when connected, so DB_PROPERTY reads the connection's
            // database. Otherwise it becomes ", <id>"; for example, with _databaseId 3 the text
            // becomes DB_PROPERTY( 'LastCheckpointTime', 3 ). The CAST makes the column readable
            // by getTimestamp.
            query.open(MessageText.format("SELECT CAST( DB_PROPERTY( 'LastCheckpointTime'{0} ) AS TIMESTAMP )", new Object[]{_isConnected ? "" : ", " + String.valueOf(_databaseId)}));  // NON-NLS
            // The return value of next is not checked. The code relies on the scalar SELECT always
            // yielding one row.
            query.next();
            return query.getTimestamp(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The checkpoint count of this database */
    
    public int getCheckpointCount() throws SAException {
        SAQuery query = createQuery();
        
        try {
            // Same connected/by-id switch as in getLastCheckpointTime; only the property name
            // differs.
            query.open(MessageText.format("SELECT DB_PROPERTY( 'Chkpt'{0} )", new Object[]{_isConnected ? "" : ", " + String.valueOf(_databaseId)}));    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The checkpoint urgency of this database */
    
    public int getCheckpointUrgency() throws SAException {
        SAQuery query = createQuery();
        
        try {
            // Same connected/by-id switch as the other DB_PROPERTY readers.
            query.open(MessageText.format("SELECT DB_PROPERTY( 'CheckpointUrgency'{0} )", new Object[]{_isConnected ? "" : ", " + String.valueOf(_databaseId)}));    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The recovery urgency of this database */
    
    public int getRecoveryUrgency() throws SAException {
        SAQuery query = createQuery();
        
        try {
            // Same connected/by-id switch as the other DB_PROPERTY readers.
            query.open(MessageText.format("SELECT DB_PROPERTY( 'RecoveryUrgency'{0} )", new Object[]{_isConnected ? "" : ", " + String.valueOf(_databaseId)}));    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The count of SQL Remote subscriptions in the current connection */
    
    public int getSQLRemoteSubscriptionCount() throws SAException {
        SAQuery query = createQuery();
        
        try {
            // Unlike the DB_PROPERTY readers, the catalog count queries below have no database id.
            // They always count rows in the database of the current connection, whatever
            // _isConnected says.
            query.open("SELECT COUNT(*) FROM SYS.SYSSUBSCRIPTION");    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The count of started SQL Remote subscriptions in the current connection */
    
    public int getStartedSQLRemoteSubscriptionCount() throws SAException {
        SAQuery query = createQuery();
        
        try {
            // A subscription counts as started when its started column is not NULL.
            query.open("SELECT COUNT(*) FROM SYS.SYSSUBSCRIPTION WHERE started IS NOT NULL");    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The count of publications in the current connection */
    
    public int getPublicationCount() throws SAException {
        SAQuery query = createQuery();
        
        try {
            query.open("SELECT COUNT(*) FROM SYS.SYSPUBLICATION");    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The count of SQL Remote users in the current connection */
    
    public int getSQLRemoteUserCount() throws SAException {
        SAQuery query = createQuery();
        
        try {
            query.open("SELECT COUNT(*) FROM SYS.SYSREMOTEUSER");    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The count of MobiLink users in the current connection */
    
    public int getMobiLinkUserCount() throws SAException {
        SAQuery query = createQuery();
        
        try {
            // Counts SYSPUBLICATION rows that have a site name but no publication id. These rows
            // are counted as MobiLink users, not as publications, even though getPublicationCount
            // counts the same table without this filter.
            query.open("SELECT COUNT(*) FROM SYS.SYSPUBLICATION WHERE site_name IS NOT NULL AND publication_id IS NULL");    // NON-NLS
            query.next();
            return query.getInt(1);
        }
        finally {
            query.close();
        }
    }
    
    /** @return The object set that manages tables */
    
    public SATableSet getTableSet() {
        // This guard is repeated in every set getter below. A utility or disconnected database
        // throws an UnsupportedOperationException rather than returning null, so check the state
        // first if the caller cannot handle the exception. The lazy creation has no
        // synchronization, so concurrent first calls may each build their own instance.
        if (!_isUtility && _isConnected) {
            if (_tableSet != null) {
                return _tableSet;
            }
            else {
                // The set is built with this database as its owner and cached. Later calls return
                // the same instance for as long as the field is not cleared.
                _tableSet = new SATableSet(this); 
                return _tableSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages views */
    
    public SAViewSet getViewSet() {
        if (!_isUtility && _isConnected) {
            if (_viewSet != null) {
                return _viewSet;
            }
            else {
                _viewSet = new SAViewSet(this); 
                return _viewSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages view dependencies */
    
    public SAViewDependencySet getViewDependencySet() {
        if (!_isUtility && _isConnected) {
            if (_viewDependencySet != null) {
                return _viewDependencySet;
            }
            else {
                _viewDependencySet = new SAViewDependencySet(this); 
                return _viewDependencySet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages check constraints */
    
    public SACheckConstraintSet getCheckConstraintSet() {
        if (!_isUtility && _isConnected) {
            if (_checkConstraintSet != null) {
                return _checkConstraintSet;
            }
            else {
                _checkConstraintSet = new SACheckConstraintSet(this); 
                return _checkConstraintSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages indexes */
    
    public SAIndexSet getIndexSet() {
        if (!_isUtility && _isConnected) {
            if (_indexSet != null) {
                return _indexSet;
            }
            else {
                _indexSet = new SAIndexSet(this); 
                return _indexSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages text indexes */
    
    public SATextIndexSet getTextIndexSet() {
        if (!_isUtility && _isConnected) {
            if (_textIndexSet != null) {
                return _textIndexSet;
            }
            else {
                _textIndexSet = new SATextIndexSet(this); 
                return _textIndexSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages text configs */
    
    public SATextConfigurationSet getTextConfigurationSet() {
        if (!_isUtility && _isConnected) {
            if (_textConfigurationSet != null) {
                return _textConfigurationSet;
            }
            else {
                _textConfigurationSet = new SATextConfigurationSet(this); 
                return _textConfigurationSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages triggers */
    
    public SATriggerSet getTriggerSet() {
        if (!_isUtility && _isConnected) {
            if (_triggerSet != null) {
                return _triggerSet;
            }
            else {
                _triggerSet = new SATriggerSet(this); 
                return _triggerSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages system triggers */
    
    public SASystemTriggerSet getSystemTriggerSet() {
        if (!_isUtility && _isConnected) {
            if (_systemTriggerSet != null) {
                return _systemTriggerSet;
            }
            else {
                _systemTriggerSet = new SASystemTriggerSet(this); 
                return _systemTriggerSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages procedures */
    
    public SAProcedureSet getProcedureSet() {
        if (!_isUtility && _isConnected) {
            if (_procedureSet != null) {
                return _procedureSet;
            }
            else {
                _procedureSet = new SAProcedureSet(this); 
                return _procedureSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages events */
    
    public SAEventSet getEventSet() {
        if (!_isUtility && _isConnected) {
            if (_eventSet != null) {
                return _eventSet;
            }
            else {
                _eventSet = new SAEventSet(this); 
                return _eventSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages domains */
    
    public SADomainSet getDomainSet() {
        if (!_isUtility && _isConnected) {
            if (_domainSet != null) {
                return _domainSet;
            }
            else {
                _domainSet = new SADomainSet(this); 
                return _domainSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages sequence generators */
    
    public SASequenceGeneratorSet getSequenceGeneratorSet() {
        if (!_isUtility && _isConnected) {
            if (_sequenceGeneratorSet != null) {
                return _sequenceGeneratorSet;
            }
            else {
                _sequenceGeneratorSet = new SASequenceGeneratorSet(this); 
                return _sequenceGeneratorSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages SQL variables */
    
    public SAVariableSet getVariableSet() {
        if (!_isUtility && _isConnected) {
            if (_variableSet != null) {
                return _variableSet;
            }
            else {
                _variableSet = new SAVariableSet(this); 
                return _variableSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages spatial reference systems */
    
    public SASpatialReferenceSystemSet getSpatialReferenceSystemSet() {
        if (!_isUtility && _isConnected) {
            if (_spatialReferenceSystemSet != null) {
                return _spatialReferenceSystemSet;
            }
            else {
                _spatialReferenceSystemSet = new SASpatialReferenceSystemSet(this); 
                return _spatialReferenceSystemSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages units of measure */
    
    public SAUnitOfMeasureSet getUnitOfMeasureSet() {
        if (!_isUtility && _isConnected) {
            if (_unitOfMeasureSet != null) {
                return _unitOfMeasureSet;
            }
            else {
                _unitOfMeasureSet = new SAUnitOfMeasureSet(this); 
                return _unitOfMeasureSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages external environments */
    
    public SAExternalEnvSet getExternalEnvSet() {
        if (!_isUtility && _isConnected) {
            if (_externalEnvSet != null) {
                return _externalEnvSet;
            }
            else {
                _externalEnvSet = new SAExternalEnvSet(this); 
                return _externalEnvSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages external environment objects */
    
    public SAExternalEnvObjectSet getExternalEnvObjectSet() {
        if (!_isUtility && _isConnected) {
            if (_externalEnvObjectSet != null) {
                return _externalEnvObjectSet;
            }
            else {
                _externalEnvObjectSet = new SAExternalEnvObjectSet(this); 
                return _externalEnvObjectSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages Java classes */
    
    public SAJavaClassSet getJavaClassSet() {
        if (!_isUtility && _isConnected) {
            if (_javaClassSet != null) {
                return _javaClassSet;
            }
            else {
                _javaClassSet = new SAJavaClassSet(this); 
                return _javaClassSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages jar files */
    
    public SAJarFileSet getJarFileSet() {
        if (!_isUtility && _isConnected) {
            if (_jarFileSet != null) {
                return _jarFileSet;
            }
            else {
                _jarFileSet = new SAJarFileSet(this); 
                return _jarFileSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages users */
    
    public SAUserSet getUserSet() {
        if (!_isUtility && _isConnected) {
            if (_userSet != null) {
                return _userSet;
            }
            else {
                _userSet = new SAUserSet(this); 
                return _userSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages granted privileges */
    
    public SAPrivSet getPrivSet() {
        // Privileges and group membership are mutually exclusive. The privilege set is only meant
        // for databases with role-based security, and getMembershipSet asserts the opposite. The
        // assertion is checked only when assertions are enabled; otherwise the set is created
        // regardless.
        assert isRoleBasedSecurityAvailable();
        
        if (!_isUtility && _isConnected) {
            if (_privSet != null) {
                return _privSet;
            }
            else {
                _privSet = new SAPrivSet(this); 
                return _privSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages group membership */
    
    public SAMembershipSet getMembershipSet() {
        // Mirror of the check in getPrivSet. Group membership applies only when role-based
        // security is not available.
        assert !isRoleBasedSecurityAvailable();
        
        if (!_isUtility && _isConnected) {
            if (_membershipSet != null) {
                return _membershipSet;
            }
            else {
                _membershipSet = new SAMembershipSet(this); 
                return _membershipSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages login policies */
    
    public SALoginPolicySet getLoginPolicySet() {
        if (!_isUtility && _isConnected) {
            if (_loginPolicySet != null) {
                return _loginPolicySet;
            }
            else {
                _loginPolicySet = new SALoginPolicySet(this); 
                return _loginPolicySet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages login mappings */
    
    public SALoginMappingSet getLoginMappingSet() {
        if (!_isUtility && _isConnected) {
            if (_loginMappingSet != null) {
                return _loginMappingSet;
            }
            else {
                _loginMappingSet = new SALoginMappingSet(this); 
                return _loginMappingSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages LDAP servers */
    
    public SALDAPServerSet getLDAPServerSet() {
        if (!_isUtility && _isConnected) {
            if (_ldapServerSet != null) {
                return _ldapServerSet;
            }
            else {
                _ldapServerSet = new SALDAPServerSet(this); 
                return _ldapServerSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages SQL Remote message types */
    
    public SASQLRemoteMessageTypeSet getSQLRemoteMessageTypeSet() {
        if (!_isUtility && _isConnected) {
            if (_sqlRemoteMessageTypeSet != null) {
                return _sqlRemoteMessageTypeSet;
            }
            else {
                _sqlRemoteMessageTypeSet = new SASQLRemoteMessageTypeSet(this); 
                return _sqlRemoteMessageTypeSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages MobiLink users */
    
    public SAMobiLinkUserSet getMobiLinkUserSet() {
        if (!_isUtility && _isConnected) {
            if (_mobiLinkUserSet != null) {
                return _mobiLinkUserSet;
            }
            else {
                _mobiLinkUserSet = new SAMobiLinkUserSet(this); 
                return _mobiLinkUserSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages publications */
    
    public SAPublicationSet getPublicationSet() {
        if (!_isUtility && _isConnected) {
            if (_publicationSet != null) {
                return _publicationSet;
            }
            else {
                _publicationSet = new SAPublicationSet(this); 
                return _publicationSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages SQL Remote subscriptions */
    
    public SASQLRemoteSubscriptionSet getSQLRemoteSubscriptionSet() {
        if (!_isUtility && _isConnected) {
            if (_sqlRemoteSubscriptionSet != null) {
                return _sqlRemoteSubscriptionSet;
            }
            else {
                _sqlRemoteSubscriptionSet = new SASQLRemoteSubscriptionSet(this); 
                return _sqlRemoteSubscriptionSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages MobiLink subscriptions */
    
    public SAMobiLinkSubscriptionSet getMobiLinkSubscriptionSet() {
        if (!_isUtility && _isConnected) {
            if (_mobiLinkSubscriptionSet != null) {
                return _mobiLinkSubscriptionSet;
            }
            else {
                _mobiLinkSubscriptionSet = new SAMobiLinkSubscriptionSet(this); 
                return _mobiLinkSubscriptionSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages sync profiles */
    
    public SASyncProfileSet getSyncProfileSet() {
        if (!_isUtility && _isConnected) {
            if (_syncProfileSet != null) {
                return _syncProfileSet;
            }
            else {
                _syncProfileSet = new SASyncProfileSet(this); 
                return _syncProfileSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages dbspaces */
    
    public SADbspaceSet getDbspaceSet() {
        if (!_isUtility && _isConnected) {
            if (_dbspaceSet != null) {
                return _dbspaceSet;
            }
            else {
                _dbspaceSet = new SADbspaceSet(this); 
                return _dbspaceSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages remote servers */
    
    public SARemoteServerSet getRemoteServerSet() {
        if (!_isUtility && _isConnected) {
            if (_remoteServerSet != null) {
                return _remoteServerSet;
            }
            else {
                _remoteServerSet = new SARemoteServerSet(this); 
                return _remoteServerSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages directory servers */
    
    public SADirectoryServerSet getDirectoryServerSet() {
        if (!_isUtility && _isConnected) {
            if (_directoryServerSet != null) {
                return _directoryServerSet;
            }
            else {
                _directoryServerSet = new SADirectoryServerSet(this); 
                return _directoryServerSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages external logins */
    
    public SAExternalLoginSet getExternalLoginSet() {
        if (!_isUtility && _isConnected) {
            if (_externalLoginSet != null) {
                return _externalLoginSet;
            }
            else {
                _externalLoginSet = new SAExternalLoginSet(this); 
                return _externalLoginSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages web services */
    
    public SAWebServiceSet getWebServiceSet() {
        if (!_isUtility && _isConnected) {
            if (_webServiceSet != null) {
                return _webServiceSet;
            }
            else {
                _webServiceSet = new SAWebServiceSet(this); 
                return _webServiceSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages OData producers */
    
    public SAODataProducerSet getODataProducerSet() {
        if (!_isUtility && _isConnected) {
            if (_odataProducerSet != null) {
                return _odataProducerSet;
            }
            else {
                _odataProducerSet = new SAODataProducerSet(this); 
                return _odataProducerSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages certificates */
    
    public SACertificateSet getCertificateSet() {
        if (!_isUtility && _isConnected) {
            if (_certificateSet != null) {
                return _certificateSet;
            }
            else {
                _certificateSet = new SACertificateSet(this); 
                return _certificateSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages mutexes and semaphores */
    
    public SAMutexSemaphoreSet getMutexSemaphoreSet() {
        if (!_isUtility && _isConnected) {
            if (_mutexSemaphoreSet != null) {
                return _mutexSemaphoreSet;
            }
            else {
                _mutexSemaphoreSet = new SAMutexSemaphoreSet(this); 
                return _mutexSemaphoreSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages timezones */
    
    public SATimezoneSet getTimezoneSet() {
        if (!_isUtility && _isConnected) {
            if (_timezoneSet != null) {
                return _timezoneSet;
            }
            else {
                _timezoneSet = new SATimezoneSet(this); 
                return _timezoneSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages maintenance plans */
    
    public SAMaintPlanSet getMaintPlanSet() {
        if (!_isUtility && _isConnected) {
            if (_maintPlanSet != null) {
                return _maintPlanSet;
            }
            else {
                _maintPlanSet = new SAMaintPlanSet(this); 
                return _maintPlanSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages table permissions */
    
    public SATablePermSet getTablePermSet() {
        if (!_isUtility && _isConnected) {
            if (_tablePermSet != null) {
                return _tablePermSet;
            }
            else {
                _tablePermSet = new SATablePermSet(this); 
                return _tablePermSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages column permissions */
    
    public SAColumnPermSet getColumnPermSet() {
        if (!_isUtility && _isConnected) {
            if (_columnPermSet != null) {
                return _columnPermSet;
            }
            else {
                _columnPermSet = new SAColumnPermSet(this); 
                return _columnPermSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }
    
    /** @return The object set that manages view permissions */
    
    public SAViewPermSet getViewPermSet() {
        if (!_isUtility && _isConnected) {
            if (_viewPermSet != null) {
                return _viewPermSet;
            }
            else {
                _viewPermSet = new SAViewPermSet(this); 
                return _viewPermSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /** @return The object set that manages procedure permissions */
    
    public SAProcedurePermSet getProcedurePermSet() {
        if (!_isUtility && _isConnected) {
            if (_procedurePermSet != null) {
                return _procedurePermSet;
            }
            else {
                _procedurePermSet = new SAProcedurePermSet(this); 
                return _procedurePermSet;
            }
        }
        else {
            throw new UnsupportedOperationException("Database is utility or not connected");    // NON-NLS
        }
    }

    /**
     * Returns the sequence generator permission set for the current database.
     */
    public SASequenceGeneratorPermSet getSequenceGeneratorPermSet() {

        // The two permission getters below refuse to run on a utility or disconnected database.
        // The other lazy getters build their sets without this check.
        if (_isUtility || !_isConnected) {
            throw new UnsupportedOperationException("Database is utility or not connected");
        }
        // Each set is created once and then reused until this database object goes away. markDirty
        // refreshes the set's contents in place rather than replacing it.
        if (_sequenceGeneratorPermSet != null) {
            return _sequenceGeneratorPermSet;
        }
        _sequenceGeneratorPermSet = new SASequenceGeneratorPermSet(this);
        return _sequenceGeneratorPermSet;
    }

    /**
     * Returns the dbspace permission set for the current database.
     */
    public SADbspacePermSet getDbspacePermSet() {

        if (_isUtility || !_isConnected) {
            throw new UnsupportedOperationException("Database is utility or not connected");
        }
        if (_dbspacePermSet != null) {
            return _dbspacePermSet;
        }
        _dbspacePermSet = new SADbspacePermSet(this);
        return _dbspacePermSet;
    }

    /**
     * Returns the connected user set for the current database.
     */
    public SAConnectedUserSet getConnectedUserSet() {

        // No connection check is made here, so this set is created even when the database is not
        // connected.
        if (_connectedUserSet != null) {
            return _connectedUserSet;
        }
        _connectedUserSet = new SAConnectedUserSet(this);
        return _connectedUserSet;
    }

    /**
     * Returns the fragmentation information set for the current database.
     */
    public SAFragmentationSet getFragmentationSet() {

        if (_fragmentationSet != null) {
            return _fragmentationSet;
        }
        _fragmentationSet = new SAFragmentationSet(this);
        return _fragmentationSet;
    }

    /**
     * Returns the table page usage information set for the current database.
     */
    public SATablePageUsageSet getTablePageUsageSet() {

        if (_tablePageUsageSet != null) {
            return _tablePageUsageSet;
        }
        _tablePageUsageSet = new SATablePageUsageSet(this);
        return _tablePageUsageSet;
    }

    /**
     * Returns the table lock information set for the current database.
     */
    public SATableLockSet getTableLockSet() {

        if (_tableLockSet != null) {
            return _tableLockSet;
        }
        _tableLockSet = new SATableLockSet(this);
        return _tableLockSet;
    }

    /**
     * Returns the predefined spatial reference system information set for the current database.
     */
    public SAPredefinedSRSSet getPredefinedSRSSet() {

        if (_predefinedSRSSet != null) {
            return _predefinedSRSSet;
        }
        _predefinedSRSSet = new SAPredefinedSRSSet(this);
        return _predefinedSRSSet;
    }

    /**
     * Returns the predefined unit of measure information set for the current database.
     */
    public SAPredefinedUOMSet getPredefinedUOMSet() {

        if (_predefinedUOMSet != null) {
            return _predefinedUOMSet;
        }
        _predefinedUOMSet = new SAPredefinedUOMSet(this);
        return _predefinedUOMSet;
    }

    /**
     * Marks all instantiated object sets as dirty.
     */
    public void markDirty() throws SAException {

        // Only sets that have already been created are touched. Sets never requested stay null and
        // are built fresh on first use.
        if (_tableSet != null) {
            _tableSet.markDirty();
        }
        if (_viewSet != null) {
            _viewSet.markDirty();
        }
        if (_viewDependencySet != null) {
            _viewDependencySet.markDirty();
        }
        if (_checkConstraintSet != null) {
            _checkConstraintSet.markDirty();
        }
        if (_indexSet != null) {
            _indexSet.markDirty();
        }
        if (_textIndexSet != null) {
            _textIndexSet.markDirty();
        }
        if (_textConfigurationSet != null) {
            _textConfigurationSet.markDirty();
        }
        if (_triggerSet != null) {
            _triggerSet.markDirty();
        }
        if (_systemTriggerSet != null) {
            _systemTriggerSet.markDirty();
        }
        if (_procedureSet != null) {
            _procedureSet.markDirty();
        }
        if (_eventSet != null) {
            _eventSet.markDirty();
        }
        if (_domainSet != null) {
            _domainSet.markDirty();
        }
        if (_sequenceGeneratorSet != null) {
            _sequenceGeneratorSet.markDirty();
        }
        if (_variableSet != null) {
            _variableSet.markDirty();
        }
        if (_spatialReferenceSystemSet != null) {
            _spatialReferenceSystemSet.markDirty();
        }
        if (_unitOfMeasureSet != null) {
            _unitOfMeasureSet.markDirty();
        }
        if (_externalEnvSet != null) {
            _externalEnvSet.markDirty();
        }
        if (_externalEnvObjectSet != null) {
            _externalEnvObjectSet.markDirty();
        }
        if (_javaClassSet != null) {
            _javaClassSet.markDirty();
        }
        if (_jarFileSet != null) {
            _jarFileSet.markDirty();
        }
        if (_userSet != null) {
            _userSet.markDirty();
        }
        if (_privSet != null) {
            _privSet.markDirty();
        }
        if (_membershipSet != null) {
            _membershipSet.markDirty();
        }
        if (_loginPolicySet != null) {
            _loginPolicySet.markDirty();
        }
        if (_loginMappingSet != null) {
            _loginMappingSet.markDirty();
        }
        if (_ldapServerSet != null) {
            _ldapServerSet.markDirty();
        }
        if (_sqlRemoteMessageTypeSet != null) {
            _sqlRemoteMessageTypeSet.markDirty();
        }
        if (_mobiLinkUserSet != null) {
            _mobiLinkUserSet.markDirty();
        }
        if (_publicationSet != null) {
            _publicationSet.markDirty();
        }
        if (_sqlRemoteSubscriptionSet != null) {
            _sqlRemoteSubscriptionSet.markDirty();
        }
        if (_mobiLinkSubscriptionSet != null) {
            _mobiLinkSubscriptionSet.markDirty();
        }
        if (_syncProfileSet != null) {
            _syncProfileSet.markDirty();
        }
        if (_dbspaceSet != null) {
            _dbspaceSet.markDirty();
        }
        if (_remoteServerSet != null) {
            _remoteServerSet.markDirty();
        }
        if (_directoryServerSet != null) {
            _directoryServerSet.markDirty();
        }
        if (_externalLoginSet != null) {
            _externalLoginSet.markDirty();
        }
        if (_webServiceSet != null) {
            _webServiceSet.markDirty();
        }
        if (_odataProducerSet != null) {
            _odataProducerSet.markDirty();
        }
        if (_certificateSet != null) {
            _certificateSet.markDirty();
        }
        if (_mutexSemaphoreSet != null) {
            _mutexSemaphoreSet.markDirty();
        }
        if (_timezoneSet != null) {
            _timezoneSet.markDirty();
        }
        if (_maintPlanSet != null) {
            _maintPlanSet.markDirty();
        }
        if (_tablePermSet != null) {
            // The table permission set is refreshed through its own table-and-column method rather
            // than markDirty.
            _tablePermSet.markTableAndColumnPermsDirty();
        }
        if (_viewPermSet != null) {
            _viewPermSet.markDirty();
        }
        if (_procedurePermSet != null) {
            _procedurePermSet.markDirty();
        }
        if (_sequenceGeneratorPermSet != null) {
            _sequenceGeneratorPermSet.markDirty();
        }
        if (_dbspacePermSet != null) {
            _dbspacePermSet.markDirty();
        }
        // The fragmentation set is marked stale rather than dirty.
        if (_fragmentationSet != null) {
            _fragmentationSet.markStale();
        }
        if (_tablePageUsageSet != null) {
            _tablePageUsageSet.markDirty();
        }
        if (_tableLockSet != null) {
            _tableLockSet.markDirty();
        }

        // These reloads query the database, so they are skipped for a utility database or a
        // disconnected one.
        if (_isConnected && !_isUtility) {
            _clearCurrentUserCache();
            _loadSynchronizationSchemaChangeSettings();
            loadIsProfiling();
        }
    }

    /**
     * Returns whether any database listeners are registered.
     */
    public boolean hasDatabaseListeners() {
        return !_listeners.isEmpty();
    }

    /**
     * Registers a database listener.
     */
    public void addDatabaseListener(SADatabaseListener listener) {

        _listeners.add(listener);
    }

    /**
     * Removes a registered database listener.
     */
    public void removeDatabaseListener(SADatabaseListener listener) {

        _listeners.remove(listener);
    }

    /**
     * Notify the Database listeners that an object is about to change in a specific way.
     */
    public void fireDatabaseObjectChanging(SADatabaseEvent.EventType eventType, SADatabaseEvent.ObjectType objectType, SAObject object) {

        fireDatabaseObjectChanging(eventType, objectType, object, null, null);
    }

    /**
     * Notify the Database listeners that an object is about to change in a specific way.
     */
    public void fireDatabaseObjectChanging(SADatabaseEvent.EventType eventType, SADatabaseEvent.ObjectType objectType, SAObject object, String name, String newName) {

        // A RENAME event must carry both the old and new names, and every other event type must
        // leave at least one of them null. This is checked only when assertions are enabled.
        assert (eventType == SADatabaseEvent.EventType.RENAME) == (name != null && newName != null);

        if (_listeners.size() == 0) {
            return;
        }
        // The loop runs over a snapshot, so a listener that adds or removes listeners during the
        // callback does not disturb the iteration.
        List<SADatabaseListener> listeners = new ArrayList<SADatabaseListener>(_listeners);
        final SADatabaseEvent event = new SADatabaseEvent(this, eventType, objectType, object, name, newName);
        for (final SADatabaseListener listener : listeners) {
            // Callbacks always run on the Swing event thread. On that thread they run
            // synchronously, before this method returns. From any other thread they are queued, so
            // they run after the change has already gone ahead.
            if (SwingUtilities.isEventDispatchThread()) {
                listener.databaseObjectChanging(event);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        listener.databaseObjectChanging(event);
                    }
                });
            }
        }
    }

    /**
     * Notify the Database listeners that an object was changed in a specific way.
     */
    public void fireDatabaseObjectChanged(SADatabaseEvent.EventType eventType, SADatabaseEvent.ObjectType objectType, SAObject object) {

        fireDatabaseObjectChanged(eventType, objectType, object, null, null);
    }

    /**
     * Notify the Database listeners that an object was changed in a specific way.
     */
    public void fireDatabaseObjectChanged(SADatabaseEvent.EventType eventType, SADatabaseEvent.ObjectType objectType, SAObject object, String name, String newName) {

        // A RENAME event must carry both the old and new names, and every other event type must
        // leave at least one of them null. This is checked only when assertions are enabled.
        assert (eventType == SADatabaseEvent.EventType.RENAME) == (name != null && newName != null);

        if (_listeners.size() == 0) {
            return;
        }
        // The loop runs over a snapshot, so a listener that adds or removes listeners during the
        // callback does not disturb the iteration.
        List<SADatabaseListener> listeners = new ArrayList<SADatabaseListener>(_listeners);
        final SADatabaseEvent event = new SADatabaseEvent(this, eventType, objectType, object, name, newName);
        for (final SADatabaseListener listener : listeners) {
            // On the Swing event thread the notification is delivered right away. From other
            // threads it is queued with invokeLater and arrives later, in listener order.
            if (SwingUtilities.isEventDispatchThread()) {
                listener.databaseObjectChanged(event);
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        listener.databaseObjectChanged(event);
                    }
                });
            }
        }
    }

    /**
     * Does nothing.
     */
    protected void _dumpListeners() {
    }

    /**
     * Returns the owners to filter from the model.
     */
    public Set<String> getFilteredOwners() {

        return _filteredOwners;
    }

    /**
     * Sets the owners to filter from the model.
     */
    public void setFilteredOwners(Set<String> owners) throws SAException {

        // When the owner set is unchanged, the method returns early and skips both the table
        // rewrite and the full markDirty reload.
        if (SQLAnyUtils.equals(owners, _filteredOwners)) {
            return;
        }
        try {
            // Both statements run as one transaction, so the old filter rows are never removed
            // without the new ones being written. The DELETE is skipped when no owners were
            // filtered before, and the INSERT is skipped when the new set is null or empty.
            // Passing an empty set therefore only clears the table.
            executeTransaction(
                    (_filteredOwners == null || _filteredOwners.isEmpty()) ? null : "DELETE FROM dbx_filter_list",
                    (owners == null || owners.isEmpty()) ? null : MessageText.format("INSERT INTO dbx_filter_list ( creator ) SELECT user_id FROM SYS.SYSUSER WHERE user_name IN ( {0} )", new Object[]{SQLAnyUtils.buildSQLStringList(owners)}
            ));
            // The cached field and object sets are updated only after the transaction succeeds, so
            // a failed save leaves the in-memory filter matching the table.
            _filteredOwners = owners;
            markDirty();
        } catch (SAException e) {
            // The original exception is rethrown with a localized message replaced, so the caller
            // sees a save-specific error.
            e.setLocalizedMessage(SAUtils.getLocalizedString("DATABASE_ERRM_SAVE_FILTERED_OWNERS_FAILED"));
            throw e;
        }
    }

    /**
     * Converts the String to the form which is suitable for a SQL Identifier use.
     *
     * @param identifier the string to be converted
     * @return the converted string
     * @see SAConnection#prepareIdentifier
     */
    public String prepareIdentifier(String identifier) {

        return _getSAConnection().prepareIdentifier(identifier);
    }

    /**
     * Converts the String to the form which is suitable for a SQL String use.
     *
     * @param str the string to be converted
     * @return the converted string
     * @see SAConnection#prepareString
     */
    public String prepareString(String str) {

        return _getSAConnection().prepareString(str);
    }

    /**
     * Quotes a SQL identifier (such as a Table name) for use in an SQL statement.
     *
     * @param identifier the identifier to be quoted
     * @return the quoted identifier
     * @see SAConnection#quoteIdentifier
     */
    public String quoteIdentifier(String identifier) {

        return _getSAConnection().quoteIdentifier(identifier);
    }

    /**
     * Quotes a string for use in an SQL statement.
     *
     * @param str the string to be quoted
     * @return the quoted string
     * @see SAConnection#quoteString
     */
    public String quoteString(String str) {

        return _getSAConnection().quoteString(str);
    }

    /**
     * Creates a query on the database.
     */
    public SAQuery createQuery() {

        return _getSAConnection().createQuery();
    }

    /**
     * Creates a Statement object for sending SQL statements to the database.
     */
    public Statement createStatement() throws SAException {

        return _getSAConnection().createStatement();
    }

    /**
     * Creates a PreparedStatement object for sending parameterized SQL statements to the database.
     *
     * @param sql an SQL statement that may contain one or more '?' IN parameter placeholders
     * @return a new PreparedStatement object containing the pre-compiled statement.
     */
    public PreparedStatement prepareStatement(String sql) throws SAException {

        return _getSAConnection().prepareStatement(sql);
    }

    /**
     * Verify, that the SQL statement is valid.
     *
     * @param sql SQL statement to be checked
     * @throws SAException if the SQL statement is erroneous.
     */
    public void verifySyntax(String sql) throws SAException {

        _getSAConnection().verifySyntax(sql);
    }

    /**
     * Executes a SQL statement and returns the number of rows affected.
     *
     * @param sql the SQL statement to be executed
     * @return the number of rows affected
     */
    public int execute(String sql) throws SAException {

        return _getSAConnection().executeUpdate(sql, null, null);
    }

    /**
     * Executes a SQL statement and returns the number of rows affected. It also sets obfuscated SQL string and retains the Statement.
     *
     * @param sql           the SQL statement to be executed
     * @param obfuscatedSql obfuscated SQL statement for display
     * @param stmt          the statement to be retained
     * @return the number of rows affected
     */
    public int execute(String sql, String obfuscatedSql, Statement stmt) throws SAException {

        return _getSAConnection().executeUpdate(sql, obfuscatedSql, stmt);
    }

    /**
     * Executes one or more statements in a transaction.
     *
     * @return true if a transaction was actually performed
     */
    public boolean executeTransaction(String... sqls) throws SAException {

        return executeTransaction(sqls, null);
    }

    /**
     * Executes one or more statements in a transaction. Uses the specified SQL statements for execution and display purposes.
     *
     * @param sqls          the SQL statements to execute
     * @param obfuscatedSqls the obfuscated SQL statements to display
     * @return true if a transaction was actually performed
     * @throws IllegalArgumentException if the passed in SQL arrays are not the same length
     */
    public boolean executeTransaction(String[] sqls, String[] obfuscatedSqls) throws SAException {

        // Arrays must be null or the same size.
        if (obfuscatedSqls != null && obfuscatedSqls.length != sqls.length) {
            throw new IllegalArgumentException("Obfuscated SQL array must be null or the same size as the SQL array");
        }
        SAConnection connection = _getSAConnection();
        // The original mode is captured before any change so the finally block can put it back.
        boolean commitModeWasAuto = connection.getAutoCommit();
        boolean performedTransaction = false, commit = false;
        try {
            // Auto-commit is switched off so that all the statements commit or fail together. If
            // the connection was already in manual mode, the caller's open transaction absorbs
            // these statements.
            if (commitModeWasAuto) {
                connection.setAutoCommit(false);
            }
            // Null or empty entries are skipped, so callers can pass null for a step that has
            // nothing to do. For example, when no owners were filtered before, the DELETE slot is
            // null and only the INSERT runs. If every entry is null or empty, no statement runs,
            // nothing is committed, and the method returns false.
            for (int i = 0, count = sqls.length; i < count; i++) {
                String sql = sqls[i];
                String obfuscatedSql = (obfuscatedSqls != null) ? obfuscatedSqls[i] : null;
                if (sql != null && !sql.isEmpty()) {
                    connection.executeUpdate(sql, obfuscatedSql, null);
                    performedTransaction = true;
                }
            }
            if (performedTransaction) {
                connection.commit();
            }
            // This is set after the commit call, so an exception thrown by commit still leads to a
            // rollback.
            commit = true;
        } finally {
            try {
                // This rolls back only when at least one statement ran and the commit was not
                // reached. A failure on the first statement therefore issues no rollback, because
                // nothing was executed yet.
                if (!commit && performedTransaction) {
                    connection.rollback();
                }
            } finally {
                // This is nested inside a second finally so auto-commit is restored even when the
                // rollback itself throws. It is turned back on only if this method turned it off,
                // so a caller's manual transaction is left as it was.
                if (commitModeWasAuto) {
                    connection.setAutoCommit(true);
                }
            }
        }
        // True means at least one non-empty statement ran and was committed.
        return performedTransaction;
    }

    /**
     * Executes a SQL statement with a parameter obtained from a file.
     *
     * @param sql        the SQL statement to be executed
     * @param parameter1 the file having the contents for the parameter
     * @throws SAException
     */
    public void executeWithFileParameter(String sql, String parameter1) throws SAException {

        SAConnection connection = _getSAConnection();
        FileInputStream fR = null;
        try {
            File f = new File(parameter1);
            // The length is cast to int, so a file larger than Integer.MAX_VALUE bytes gives a
            // wrong length. A path that does not exist yields a length of 0, and the following
            // open throws FileNotFoundException.
            int len = (int) f.length();
            fR = new FileInputStream(f);
            PreparedStatement stmt = connection.prepareStatement(sql);
            // The file contents are bound as binary data to the first '?' placeholder in the
            // statement.
            stmt.setBinaryStream(1, fR, len);
            // The file path is passed as the displayed parameter text in place of the binary data.
            connection.executeUpdate(stmt, sql, new String[]{parameter1});
        } catch (SQLException e) {
            throw new SAException(e, _saConnection);
        } catch (FileNotFoundException e) {
            throw new SAException(e);
        } finally {
            // The stream is closed in every case, and a failure to close it is ignored so it
            // cannot hide an earlier exception.
            if (fR != null) {
                try {
                    fR.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Makes all changes made since the previous commit/rollback permanent
     *
     * @throws SAException
     *
     * @see SAConnection#commit
     */
    public void commit() throws SAException {

        _getSAConnection().commit();
    }

    /**
     * Undoes all changes made in the current transaction.
     *
     * @throws SAException
     * @see SAConnection#rollback
     */
    public void rollback() throws SAException {

        _getSAConnection().rollback();
    }

    /**
     * Forces a checkpoint in the database.
     *
     * @throws SAException
     * @see SAConnection#checkpoint
     */
    public void checkpoint() throws SAException {

        try {
            _getSAConnection().checkpoint();
        } catch (SAException e) {
            e.setLocalizedMessage(SAUtils.getLocalizedString("DATABASE_ERRM_CHECKPOINT_FAILED"));
            throw e;
        }
    }

    /**
     * Requests cancellation of the current statement.
     *
     * @see SAConnection#cancelCurrentStatement
     */
    public void cancelCurrentStatement() {

        _getSAConnection().cancelCurrentStatement();
    }

    /**
     * Returns whether the last statement was cancelled.
     *
     * @see SAConnection#wasLastStatementCancelled
     */
    public boolean wasLastStatementCancelled() {

        return _getSAConnection().wasLastStatementCancelled();
    }

    /**
     * Returns the last SQL statement that ran on this connection.
     */
    public String getLastSQL() {

        return _getSAConnection().getLastSQL();
    }

    /**
     * Returns the last SQL statement that ran into an error on this connection.
     */
    public String getLastErrorSQL() {

        return _getSAConnection().getLastErrorSQL();
    }

    /**
     * Returns whether the connection has the specified secured features; false if secure feature prechecks are not supported.
     */
    public boolean hasSecuredFeature(Set<SASecureFeature> features) throws SAException {

        // When the server does not support prechecks, this reports that the feature is not held,
        // without querying the connection.
        if (!_server.areSecureFeaturePrechecksSupported()) {
            return false;
        }
        return _getSAConnection().hasSecuredFeature(features);
    }

    /**
     * Returns whether the connection has the specified secure feature keys; false if secure feature prechecks are not supported.
     */
    public boolean hasSecureFeatureKey(Set<SASecureFeature> keys) throws SAException {

        if (!_server.areSecureFeaturePrechecksSupported()) {
            return false;
        }
        return _getSAConnection().hasSecureFeatureKey(keys);
    }

    /**
     * Should attempt to unsecure the specified feature.
     *
     * @param feature A secure feature that should be unsecured.
     *
     * @return <code>true</code> if the secure feature was unsecured, <code>false</code> if an error occurred and the secure feature is still secured.
     */
    public boolean unsecureFeature(SASecureFeature feature) throws SAException {

        // When the server does not support prechecks, this reports success without doing anything,
        // so callers go on as if the feature were unsecured.
        if (!_server.areSecureFeaturePrechecksSupported()) {
            return true;
        }
        return _getSAConnection().unsecureFeature(feature);
    }

    /**
     * Should attempt to unsecure all of the specified features.
     *
     * @param features A list of secure features to be unsecured.
     *
     * @return <code>true</code> if all of the secure features were unsecured, <code>false</code> if an error occurred and all of the secure features are still secured.
     */
    public boolean unsecureFeatures(Set<SASecureFeature> features) throws SAException {

        // When the server does not support prechecks, this reports success for the whole set
        // without doing anything.
        if (!_server.areSecureFeaturePrechecksSupported()) {
            return true;
        }
        return _getSAConnection().unsecureFeatures(features);
    }

    /**
     * Add a Java class to the database.
     */
    public void addJavaClass(String filepath) throws SAException {

        // The flag order is install, isJava, isJarFile. Here a new Java class is installed from a
        // file with no jar name.
        _addorUpdateExternalEnvObject(null, null, filepath, true, true, false, null, null);
    }

    /**
     * Update a Java class that already exists.
     */
    public void updateJavaClass(String filepath) throws SAException {

        _addorUpdateExternalEnvObject(null, null, filepath, false, true, false, null, null);
    }

    /**
     * Install a Jar File in the database.
     */
    public void addJarFile(String filepath, String jarName, List<String> jarObjects) throws SAException {

        // This installs a new Java jar. A null or empty jarObjects list installs every class in
        // the jar.
        _addorUpdateExternalEnvObject(null, null, filepath, true, true, true, jarName, jarObjects);
    }

    /**
     * Update a Jar File in the database.
     */
    public void updateJarFile(String filepath, String jarName, List<String> jarObjects) throws SAException {

        _addorUpdateExternalEnvObject(null, null, filepath, false, true, true, jarName, jarObjects);
    }

    /**
     * Install an External Object in the database.
     */
    public void addExternalEnvObject(String environment, String objectName, String filepath) throws SAException {

        // The external object path passes isJava as false, so the environment and objectName
        // arguments are the ones used.
        _addorUpdateExternalEnvObject(environment, objectName, filepath, true, false, false, null, null);
    }

    /**
     * Update an External Object.
     */
    public void updateExternalEnvObject(String environment, String objectName, String filepath) throws SAException {

        _addorUpdateExternalEnvObject(environment, objectName, filepath, false, false, false, null, null);
    }

    /**
     * Install or Update a Java or an External Object.
     */
    protected void _addorUpdateExternalEnvObject(String environment, String objectName, String filepath, boolean installOperation, boolean isJava, boolean isJarFile, String jarName, List<String> jarObjects) throws SAException {

        StringBuilder sql = new StringBuilder(128);
        boolean createdVar = false;
        // All the statements up to endSQLComment are grouped under one SQL comment. The inner
        // finally ends that grouping even if dropping the variable fails.
        _saConnection.beginSQLComment();
        try {
            // Create a local variable to receive the contents of the file.
            execute("CREATE VARIABLE byte_code LONG BINARY");
            // This flag is set only after CREATE succeeds, so the cleanup never tries to drop a
            // variable that does not exist.
            createdVar = true;

            // Set the contents of the local variable to the contents of the file.
            executeWithFileParameter("SET byte_code = ?", filepath);

            // Build and run the install statement.
            if (isJava) {
                sql.append("INSTALL JAVA ");
                sql.append(installOperation ? "NEW" : "UPDATE");
                if (isJarFile) {
                    sql.append(" JAR ");
                    sql.append(quoteString(jarName));
                    // With a null or empty list the ONLY clause is left out, so the whole jar is
                    // installed.
                    if (jarObjects != null && !jarObjects.isEmpty()) {
                        sql.append(" ONLY ");
                        sql.append(SQLAnyUtils.buildSQLIdentifierList(jarObjects));
                    }
                }
                sql.append(" FROM byte_code");
            } else {
                sql.append("INSTALL EXTERNAL OBJECT ");
                sql.append(quoteString(objectName));
                // For external objects the NEW or UPDATE keyword comes after the name, while for
                // Java it comes right after INSTALL JAVA.
                sql.append(installOperation ? " NEW" : " UPDATE");
                sql.append(" FROM VALUE byte_code ENVIRONMENT ");
                sql.append(quoteIdentifier(environment));
            }
            execute(sql.toString());
        } finally {
            try {
                // Drop our local variable
                if (createdVar) {
                    // The variable is dropped even when the install fails, so a later call can
                    // create it again.
                    execute("DROP VARIABLE byte_code");
                }
            } finally {
                _saConnection.endSQLComment();
            }
        }
    }

    /**
     * Add Certificate
     */
    public void addCertificate(String name, String filepath) throws SAException {

        _addorUpdateCertificate(name, filepath, true);
    }

    /**
     * Update Certificate
     */
    public void updateCertificate(String name, String filepath) throws SAException {

        _addorUpdateCertificate(name, filepath, false);
    }

    /**
     * Add or Update Certificate
     */
    protected void _addorUpdateCertificate(String name, String filepath, boolean addOperation) throws SAException {

        StringBuilder sql = new StringBuilder(128);
        boolean createdVar = false;
        // All the statements up to endSQLComment are grouped under one SQL comment. The inner
        // finally ends that grouping even if the drop fails.
        _saConnection.beginSQLComment();
        try {
            // Create a local variable to receive the contents of the file.
            execute("CREATE VARIABLE byte_code LONG BINARY");
            // This flag is set only after CREATE succeeds, so the cleanup never tries to drop a
            // variable that does not exist.
            createdVar = true;

            // Set the contents of the local variable to the contents of the file.
            executeWithFileParameter("SET byte_code = ?", filepath);

            // Create the Certificate in the database.
            sql.append("CREATE ");
            // An update uses CREATE OR REPLACE, while an add uses a plain CREATE, which is
            // expected to fail if a certificate with that name already exists.
            if (!addOperation) {
                sql.append("OR REPLACE ");
            }
            sql.append("CERTIFICATE ");
            sql.append(quoteIdentifier(name));
            sql.append(" FROM byte_code");
            execute(sql.toString());
        } finally {
            try {
                // Drop our local variable
                if (createdVar) {
                    // The variable is dropped even when creating the certificate fails, so a later
                    // call can create it again.
                    execute("DROP VARIABLE byte_code");
                }
            } finally {
                _saConnection.endSQLComment();
            }
        }
    }

    /**
     * Creates the temporary schema analysis procedures unless they already exist.
     */
    public void createTemporarySchemaAnalysisProcedures() throws SAException {
        // The guard keeps the procedures from being created twice. The flag is set only after all
        // four CREATE statements succeed, so a failure partway leaves it false and a later call
        // re-runs every CREATE.
        if( !_schemaAnalysisProceduresExist ) {
            //{{ 1. Create find_fragmented_indexes()
            final String SQL =
            "CREATE TEMPORARY PROCEDURE find_fragmented_indexes()\n"
            + "BEGIN\n"
            + "    DECLARE total_pages INT;\n"
            + "    DECLARE LOCAL TEMPORARY TABLE dense_tables(\n"
            + "        table_id    UNSIGNED INT,\n"
            + "        index_name  CHAR(128),\n"
            + "        density     NUMERIC(8,6)\n"
            + "    ) NOT TRANSACTIONAL;\n"
            + "    // get tables with a density < 0.5\n"
            + "    INSERT INTO dense_tables SELECT TableId, IndexName, Density FROM dbo.sa_index_density()\n"
            + "    WHERE Density < 0.5;\n"
            + "    // get total pages in database\n"
            + "    SELECT SUM( table_page_count ) + SUM( ext_page_count ) INTO total_pages FROM SYS.SYSTAB;\n"
            + "    // report dense tables with page count > 10% of total database page count\n"
            + "    SELECT T.table_name, U.user_name, D.density, D.index_name,\n"
            + "    T.table_page_count + T.ext_page_count AS page_count\n"
            + "    FROM dense_tables D\n"
            + "    JOIN SYS.SYSTAB T on T.table_id = D.table_id\n"
            + "    JOIN SYS.SYSUSER U ON U.user_id = T.creator\n"
            + "    WHERE U.user_name NOT IN ( 'SYS', 'dbo' ) AND page_count * 10 > total_pages\n"
            + "    ORDER BY T.table_name, U.user_name, D.index_name;\n"
            + "END";
            // Reports indexes with density below 0.5 on non-system tables whose pages make up more
            // than 10% of all pages in the database. Example: with 1000 total pages, a table of
            // 101 pages qualifies because 101 * 10 > 1000.
            execute( SQL );
            //{{ 2. Create find_fragmented_tables()
            final String SQL2 =
            "CREATE TEMPORARY PROCEDURE find_fragmented_tables()\n"
            + "BEGIN\n"
            + "    DECLARE total_pages INT;\n"
            + "    DECLARE threshold DOUBLE;\n"
            + "    DECLARE min_size DOUBLE;\n"
            + "    DECLARE LOCAL TEMPORARY TABLE fragmented_tables(\n"
            + "        table_name  CHAR(128),\n"
            + "        user_name   CHAR(128),\n"
            + "        page_count  INT,\n"
            + "        segs        DOUBLE\n"
            + "    ) NOT TRANSACTIONAL;\n"
            + "    // get fragmented tables ( >= 1.1 segments per row )\n"
            + "    SET threshold = 1.1;\n"
            + "    FOR names AS curs CURSOR FOR\n"
            + "        SELECT T.table_name AS table_name, U.user_name AS user_name,\n"
            + "        T.table_page_count + T.ext_page_count AS page_count\n"
            + "        FROM SYS.SYSTAB T\n"
            + "        JOIN SYS.SYSUSER U ON U.user_id = T.creator\n"
            + "        WHERE U.user_name NOT IN ( 'SYS', 'dbo' ) AND T.table_type = 1\n"
            + "    DO\n"
            + "        INSERT INTO fragmented_tables SELECT table_name, user_name, page_count, segs_per_row\n"
            + "        FROM dbo.sa_table_fragmentation( table_name, user_name )\n"
            + "        WHERE segs_per_row >= threshold;\n"
            + "    END FOR;\n"
            + "    // get total pages in database\n"
            + "    SELECT SUM( table_page_count ) + SUM( ext_page_count ) INTO total_pages FROM SYS.SYSTAB;\n"
            + "    // show fragmented tables that are at least 1/10 of the database size\n"
            + "    SET min_size = 0.1;\n"
            + "    SELECT user_name, table_name, segs, page_count FROM fragmented_tables\n"
            + "    WHERE CAST( page_count AS DOUBLE ) / total_pages >= min_size\n"
            + "    ORDER BY table_name, user_name;\n"
            + "END";
            // Reports base tables averaging at least 1.1 segments per row that are at least one
            // tenth of the database. The page count is cast to DOUBLE so the ratio is not
            // truncated by integer division.
            execute( SQL2 );
            //{{ 3. Create find_nonkeyed_tables()
            final String SQL3 =
              "CREATE TEMPORARY PROCEDURE find_nonkeyed_tables()\n"
            + "BEGIN\n"
            + "    // returns base tables with no primary key, no unique constraints, and more than 99 rows\n"
            + "    SELECT U.user_name, T.table_name\n"
            + "    FROM SYS.SYSTAB T\n"
            + "    JOIN SYS.SYSUSER U ON U.user_id = T.creator\n"
            + "    WHERE U.user_name NOT IN ( 'SYS', 'dbo' ) AND T.table_type = 1 AND T.count > 99\n"
            + "    AND NOT EXISTS( SELECT * FROM SYS.SYSIDX I WHERE I.table_id = T.table_id\n"
            + "    AND (I.index_category = 1 OR (I.index_category = 3 AND I.\"unique\" = 2)) )\n"
            + "    ORDER BY T.table_name, U.user_name;\n"
            + "END";
            // Reports base tables with more than 99 rows that have neither a primary key index nor
            // a unique constraint index.
            execute( SQL3 );
            //{{ 4. Create find_fragmented_dbspaces()
            final String SQL4 =
              "CREATE TEMPORARY PROCEDURE find_fragmented_dbspaces()\n"
            + "BEGIN\n"
            + "    // returns dbspaces with more than 99 file fragments\n"
            + "    SELECT dbspace_name, file_name,\n"
            + "    (SELECT DB_EXTENDED_PROPERTY( 'DBFileFragments', dbspace_name )) AS file_fragments\n"
            + "    FROM SYS.SYSFILE\n"
            + "    WHERE file_fragments > 99 ORDER BY dbspace_name;\n"
            + "END";
            // Reports dbspaces whose files have more than 99 fragments, as returned by
            // DB_EXTENDED_PROPERTY.
            execute( SQL4 );
            _schemaAnalysisProceduresExist = true;
        }
    }

    /**
     * True when any maint_plan level, the report table or the status table is not yet known to
     * exist. This mirrors the conditions that _createOrUpdateMaintPlanTablesIfRequired acts on.
     */
    public boolean isCreateOrUpdateMaintPlanTablesRequired() {
        return !_isMaintPlanTableAvailable
            || !_isMaintPlanTableCustomSQLAvailable
            || !_isMaintPlanTableTrustedCertInDatabaseAvailable
            || !_isMaintPlanTableValidateOptionsAvailable
            || !_isMaintPlanReportTableAvailable
            || !_isMaintPlanStatusTableAvailable;
    }
    //{{ Creates or Alters the tables needed to store Maintenance Plan information on the database
    public void createOrUpdateMaintPlanTablesIfRequired() throws SAException {
        try {
            _createOrUpdateMaintPlanTablesIfRequired();
        } catch( SAException e ) {
            // The first attempt failed, possibly because the cached flags no longer match the
            // database, for example when another connection created or altered the tables. The
            // flags are re-read from the database and the create or upgrade is retried once. A
            // second failure propagates to the caller.
            SAQuery select = createQuery();
            try {
                select.open( SQL_SELECT_DETECT_MAINT_PLAN_TABLES );
                select.next();

                // Columns 1 to 6 of the detection query map one-to-one onto these flags. If a
                // column is added to that query, it must be mapped here and checked in
                // isCreateOrUpdateMaintPlanTablesRequired.
                _isMaintPlanTableAvailable                          = select.isYes( 1 );
                _isMaintPlanTableCustomSQLAvailable                 = select.isYes( 2 );
                _isMaintPlanTableTrustedCertInDatabaseAvailable     = select.isYes( 3 );
                _isMaintPlanTableValidateOptionsAvailable           = select.isYes( 4 );
                _isMaintPlanReportTableAvailable                    = select.isYes( 5 );
                _isMaintPlanStatusTableAvailable                    = select.isYes( 6 );
            } finally {
                select.close();
            }

            _createOrUpdateMaintPlanTablesIfRequired();
        }
    }

    protected void _createOrUpdateMaintPlanTablesIfRequired() throws SAException {
        // The maint_plan branches form a ladder, and only the first missing level runs. Each ALTER
        // adds every column from its level upward, so the flags of all later levels are set
        // together. Example: if only the trusted-cert flag is false, one ALTER adds three columns
        // and sets two flags.
        if( !_isMaintPlanTableAvailable ) {
            try {
                execute(
                      "CREATE TABLE dbo.maint_plan(\n"
                    + "    plan_id                         UNSIGNED INT NOT NULL DEFAULT AUTOINCREMENT,\n"
                    + "    plan_name                       VARCHAR(128) NOT NULL,\n"
                    + "    event_name                      VARCHAR(128) NULL,\n"
                    + "    disable_new_connections         BIT NULL,\n"
                    + "    disconnect_all_users            BIT NULL,\n"
                    + "    do_validate                     BIT NULL,\n"
                    + "    validate_database_check         BIT NULL,\n"
                    + "    validate_checksum_check         BIT NULL,\n"
                    + "    validate_express_check          BIT NULL,\n"
                    + "    validate_normal_check           BIT NULL,\n"
                    + "    do_backup                       BIT NULL,\n"
                    + "    disk_backup                     BIT NULL,\n"
                    + "    full_backup                     BIT NULL,\n"
                    + "    archive_backup                  BIT NULL,\n"
                    + "    backup_path                     LONG VARCHAR NULL,\n"
                    + "    tape_backup_prompt              BIT NULL,\n"
                    + "    tape_backup_comment             LONG VARCHAR NULL,\n"
                    + "    save_report_count               INTEGER NULL,\n"
                    + "    report_to_console               BIT NULL,\n"
                    + "    email_success                   BIT NULL,\n"
                    + "    email_failure                   BIT NULL,\n"
                    + "    email_recipients                LONG VARCHAR NULL,\n"
                    + "    email_smtp_server_name          LONG VARCHAR NULL,\n"
                    + "    email_smtp_port                 INTEGER NULL,\n"
                    + "    email_smtp_sender_name          LONG VARCHAR NULL,\n"
                    + "    email_smtp_sender_address       LONG VARCHAR NULL,\n"
                    + "    email_smtp_auth_user_name       LONG VARCHAR NULL,\n"
                    + "    email_smtp_auth_password        LONG VARCHAR NULL,\n"
                    + "    email_user_id                   LONG VARCHAR NULL,\n"
                    + "    email_user_password             LONG VARCHAR NULL,\n"
                    + "    email_smtp_trusted_certificates LONG VARCHAR NULL,\n"
                    + "    email_smtp_certificate_company  LONG VARCHAR NULL,\n"
                    + "    email_smtp_certificate_unit     LONG VARCHAR NULL,\n"
                    + "    email_smtp_certificate_name     LONG VARCHAR NULL,\n"
                    + "    custom_prevalidation_sql        LONG VARCHAR NULL,\n"
                    + "    custom_postbackup_sql           LONG VARCHAR NULL,\n"
                    + "    email_smtp_trusted_cert_in_db   LONG VARCHAR NULL,\n"
                    + "    validate_normal_check_data_lock BIT NULL,\n"
                    + "    validate_normal_check_snapshot  BIT NULL,\n"
                    + "    CONSTRAINT maint_plan_pk PRIMARY KEY ( plan_id ),\n"
                    + "    CONSTRAINT maint_plan_uc UNIQUE ( plan_name )\n"
                    + ")" );
                // CREATE TABLE already includes every column added by the later ALTER steps. For
                // that reason all four maint_plan flags become true at once.
                _isMaintPlanTableAvailable = true;
                _isMaintPlanTableCustomSQLAvailable = true;
                _isMaintPlanTableTrustedCertInDatabaseAvailable = true;
                _isMaintPlanTableValidateOptionsAvailable = true;
            } catch( SAException e ) {
                // On failure, the error keeps its original cause but receives a localized message.
                // It is then rethrown, so the flag stays false and a later call retries.
                e.setLocalizedMessage( SAUtils.getLocalizedString( "MAINTPLAN_ERRM_CREATE_TABLES_FAILED" ) );
                throw e;
            }
        } else if( !_isMaintPlanTableCustomSQLAvailable ) {
            try {
                execute(
                      "ALTER TABLE dbo.maint_plan\n"
                    + "    ADD email_smtp_trusted_certificates LONG VARCHAR NULL,\n"
                    + "    ADD email_smtp_certificate_company  LONG VARCHAR NULL,\n"
                    + "    ADD email_smtp_certificate_unit     LONG VARCHAR NULL,\n"
                    + "    ADD email_smtp_certificate_name     LONG VARCHAR NULL,\n"
                    + "    ADD custom_prevalidation_sql        LONG VARCHAR NULL,\n"
                    + "    ADD custom_postbackup_sql           LONG VARCHAR NULL,\n"
                    + "    ADD email_smtp_trusted_cert_in_db   LONG VARCHAR NULL,\n"
                    + "    ADD validate_normal_check_data_lock BIT NULL,\n"
                    + "    ADD validate_normal_check_snapshot  BIT NULL;" );
                _isMaintPlanTableCustomSQLAvailable = true;
                _isMaintPlanTableTrustedCertInDatabaseAvailable = true;
                _isMaintPlanTableValidateOptionsAvailable = true;
            } catch( SAException e ) {
                e.setLocalizedMessage( SAUtils.getLocalizedString( "MAINTPLAN_ERRM_UPGRADE_TABLES_FAILED" ) );
                throw e;
            }
        } else if( !_isMaintPlanTableTrustedCertInDatabaseAvailable ) {
            try {
                execute(
                      "ALTER TABLE dbo.maint_plan\n"
                    + "    ADD email_smtp_trusted_cert_in_db   LONG VARCHAR NULL,\n"
                    + "    ADD validate_normal_check_data_lock BIT NULL,\n"
                    + "    ADD validate_normal_check_snapshot  BIT NULL;" );
                _isMaintPlanTableTrustedCertInDatabaseAvailable = true;
                _isMaintPlanTableValidateOptionsAvailable = true;
            } catch( SAException e ) {
                e.setLocalizedMessage( SAUtils.getLocalizedString( "MAINTPLAN_ERRM_UPGRADE_TABLES_FAILED" ) );
                throw e;
            }
        } else if( !_isMaintPlanTableValidateOptionsAvailable ) {
            try {
                execute(
                      "ALTER TABLE dbo.maint_plan\n"
                    + "    ADD validate_normal_check_data_lock BIT NULL,\n"
                    + "    ADD validate_normal_check_snapshot  BIT NULL;" );
                _isMaintPlanTableValidateOptionsAvailable = true;
            } catch( SAException e ) {
                e.setLocalizedMessage( SAUtils.getLocalizedString( "MAINTPLAN_ERRM_UPGRADE_TABLES_FAILED" ) );
                throw e;
            }
        }

        // This runs after maint_plan exists because the report table's foreign key references
        // dbo.maint_plan. Reordering these steps would make the CREATE fail on a fresh database.
        if( !_isMaintPlanReportTableAvailable ) {
            try {
                execute(
                      "CREATE TABLE dbo.maint_plan_report(\n"
                    + "    plan_id     UNSIGNED INT NOT NULL,\n"
                    + "    start_time  TIMESTAMP NOT NULL,\n"
                    + "    finish_time TIMESTAMP NULL,\n"
                    + "    success     BIT NULL,\n"
                    + "    report      LONG VARCHAR NULL,\n"
                    + "    CONSTRAINT maint_plan_report_pk PRIMARY KEY ( plan_id, start_time ),\n"
                    + "    CONSTRAINT maint_plan_report_fk FOREIGN KEY ( plan_id ) REFERENCES dbo.maint_plan ( plan_id )\n"
                    + "    ON DELETE CASCADE CHECK ON COMMIT\n"
                    + ")" );
                _isMaintPlanReportTableAvailable = true;
            } catch( SAException e ) {
                e.setLocalizedMessage( SAUtils.getLocalizedString( "MAINTPLAN_ERRM_CREATE_TABLES_FAILED" ) );
                throw e;
            }
        }

        if( !_isMaintPlanStatusTableAvailable ) {
            try {
                // A global temporary table shared by all connections, with NOT TRANSACTIONAL, lets
                // status rows written by one connection be seen by others without a commit. The
                // primary key allows only one status row per plan.
                execute(
                      "CREATE GLOBAL TEMPORARY TABLE dbo.maint_plan_status (\n"
                    + "    plan_id             UNSIGNED INT NOT NULL,\n"
                    + "    connection_id       INTEGER NOT NULL,\n"
                    + "    \"status\"            CHAR(20) NOT NULL,\n"
                    + "    percent_complete    INTEGER NULL,\n"
                    + "    CONSTRAINT maint_plan_status_pk PRIMARY KEY ( plan_id ASC )\n"
                    + ") NOT TRANSACTIONAL SHARE BY ALL;" );
                _isMaintPlanStatusTableAvailable = true;
            } catch( SAException e ) {
                e.setLocalizedMessage( SAUtils.getLocalizedString( "MAINTPLAN_ERRM_CREATE_TABLES_FAILED" ) );
                throw e;
            }
        }
    }

    public boolean isProfiling() {
        return _isProfiling;
    }

    public void setProfiling( boolean b ) {
        _isProfiling = b;
    }

    public void loadIsProfiling() {
        // Without a connection, no query is attempted and the cached profiling state is kept.
        if( !_isConnected ) {
            return;
        }
        SAQuery select = createQuery();
        try {
            // Profiling counts as active when a trace event session named SQLAProfiler exists.
            select.open( "SELECT IF EXISTS( SELECT 1 FROM dbo.sp_trace_event_sessions() WHERE session_name = 'SQLAProfiler' ) THEN 'Y' ELSE 'N' END IF" );
            select.next();

            _isProfiling = select.isYes( 1 );
        } catch( SAException e ) {
            // Leave the profiling state unchanged.
        } finally {
            select.close();
        }
    }

    /**
     * Provides entity relationship data for a result to the ER Diagram view.
     *
     * @return a list of tables with their column data
     *
     * @throws SAException if the data must be read from the database and an exception occurs
     */
    public List<SAERDiagTable> getERDiagramInformation() throws SAException {
        SAQuery select = createQuery();
        SABuiltinTypes builtinTypes = getBuiltinTypes();

        List<SAERDiagTable> tables = new ArrayList<SAERDiagTable>();
        List<SAERDiagColumn> columns = new ArrayList<SAERDiagColumn>();

        // Long.MAX_VALUE marks "no table yet". It relies on no real table_id reaching that value,
        // because the comparison above must stay false on the first row.
        long currentTableId = Long.MAX_VALUE;
        String currentTableName = null;
        String currentUserName = null;

        try {
            String baseTypeString, sridString;

            // Without spatial support, the spatial functions cannot appear in the SQL. The base
            // type then falls back to the domain name, and column 9 becomes a literal NULL, so
            // srid reads as null for every row.
            if( areSpatialTypesAvailable() ) {
                // Domain 16 columns carry their geometry subtype and SRID encoded in
                // base_type_str. They are decoded here so the diagram shows the specific geometry
                // type.
                baseTypeString = "IF C.domain_id = 16 THEN ST_Geometry::ST_GeometryTypeFromBaseType( C.base_type_str ) ELSE D.domain_name END IF";
                sridString = "IF C.domain_id = 16 THEN ST_Geometry::ST_SRIDFromBaseType( C.base_type_str ) END IF AS srid";
            } else {
                baseTypeString = "D.domain_name";
                sridString = "NULL";
            }

            select.open( MessageText.format(
                    "SELECT T.table_id, T.table_name, U.user_name, C.column_id, C.column_name,"
                    + " {0} AS base_type, C.width, C.scale, {1}, Y.type_name,"
                    + " IFNULL( P.index_id, 'N', 'Y' ) AS pkey "
                    + "FROM SYS.SYSTAB T "
                    + "JOIN SYS.SYSUSER U ON U.user_id = T.creator "
                    + "JOIN SYS.SYSTABCOL C ON C.table_id = T.table_id "
                    + "JOIN SYS.SYSDOMAIN D ON D.domain_id = C.domain_id "
                    + "LEFT OUTER JOIN SYS.SYSUSERTYPE Y ON Y.type_id = C.user_type "
                    + "LEFT OUTER JOIN SYS.SYSIDXCOL P ON P.table_id = C.table_id"
                    + " AND P.column_id = C.column_id AND P.index_id = 0 "
                    + "WHERE T.table_type IN ( 1, 3 )"
                    + " AND T.creator NOT IN (SELECT creator FROM dbx_filter_list) "
                    + "ORDER BY T.table_id, C.column_id",
                new Object[]{ baseTypeString, sridString } ) );
            while( select.next() ) {
                long tableId = select.getLong( 1 );
                String tableName = select.getString( 2 );
                String userName = select.getString( 3 );
                long columnId = select.getLong( 4 );
                String columnName = select.getString( 5 );
                String baseTypeName = select.getString( 6 );
                long width = select.getLong( 7 );
                short scale = select.getShort( 8 );
                Integer srid = select.getIntegerObject( 9 );
                String userTypeName = select.getString( 10 );
                boolean pkey = select.isYes( 11 );

                String typeName;
                SABuiltinType builtinType = SABuiltinType.decode( baseTypeName );
                assert builtinType != null : "Can't decode base type name: \"" + baseTypeName + '"';
                if( userTypeName == null ) {
                    // A scale of 1 on a type with optional character-length semantics is passed as
                    // ambiguous, and the display string is chosen accordingly. A user-defined type
                    // name, when present, replaces the built-in display string entirely.
                    boolean isAmbiguous = builtinTypes.supportsOptionalCharacterLengthSemantics( builtinType ) && scale == 1;
                    typeName = builtinTypes.getDisplayString( builtinType, width, scale, isAmbiguous, srid );
                } else {
                    typeName = userTypeName;
                }

                // Rows arrive ordered by table_id and then column_id, so a larger table_id means
                // the previous table's columns are complete. The Long.MAX_VALUE sentinel makes
                // this false on the first row, so no empty table is emitted before any column is
                // read.
                if( tableId > currentTableId ) {
                    tables.add( new SAERDiagTable( currentTableId, currentTableName,
                            currentUserName, columns ) );
                    columns = new ArrayList<SAERDiagColumn>();
                }
                SAERDiagColumn column = new SAERDiagColumn( columnId, columnName,
                    typeName, pkey );
                columns.add( column );

                currentTableId = tableId;
                currentTableName = tableName;
                currentUserName = userName;
            }

            // The sentinel is still Long.MAX_VALUE only when the query returned no rows. In that
            // case nothing is added and the result list is empty.
            if( currentTableId != Long.MAX_VALUE ) {
                tables.add( new SAERDiagTable( currentTableId, currentTableName,
                        currentUserName, columns ) );
            }
        } finally {
            select.close();
        }

        // Tables are collected in table_id order, so they are re-sorted here by SAERDiagTable's
        // own ordering before being returned.
        Collections.sort( tables );
        return tables;
    }

    /**
     * Provides entity relationship data for a result to the ER Diagram view.
     *
     * @return a list of objects representing connections between tables.
     *
     * @throws SAException if the data must be read from the database and an exception occurs
     */
    public List<SAERDiagForeignKey> getERDiagramConnections() throws SAException {
        SAQuery select = createQuery();

        List<SAERDiagForeignKey> foreignKeys = new ArrayList<SAERDiagForeignKey>();
        try {
            select.open(
                  "SELECT ISNULL( C.constraint_name, I.index_name),"
                    + " T.table_name, U.user_name, PT.table_name, PU.user_name "
                    + "FROM SYS.SYSFKEY F "
                    + "JOIN SYS.SYSIDX I ON I.table_id = F.foreign_table_id"
                    + " AND I.index_id = F.foreign_index_id "
                    + "LEFT OUTER JOIN SYS.SYSCONSTRAINT C ON C.ref_object_id = I.object_id "
                    + "JOIN SYS.SYSTAB T ON T.table_id = F.foreign_table_id "
                    + "JOIN SYS.SYSUSER U ON U.user_id = T.creator "
                    + "JOIN SYS.SYSTAB PT ON PT.table_id = F.primary_table_id "
                    + "JOIN SYS.SYSUSER PU ON PU.user_id = PT.creator "
                    + "WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)"
                    + " AND PU.user_id NOT IN (SELECT creator FROM dbx_filter_list) "
                    + "ORDER BY F.foreign_table_id, F.foreign_index_id" );
            while( select.next() ) {
                String constraintName = select.getString( 1 );
                String foreignTableName = select.getString( 2 );
                String foreignOwnerName = select.getString( 3 );
                String primaryTableName = select.getString( 4 );
                String primaryOwnerName = select.getString( 5 );

                foreignKeys.add( new SAERDiagForeignKey( constraintName,
                    foreignTableName, foreignOwnerName, primaryTableName,
                    primaryOwnerName ) );
            }
        } finally {
            select.close();
        }
        return foreignKeys;
    }

    //{{ Creates a temporary object name

    /**
     * This method is used to create a temporary object name for scenarios that require
     * temporary tables or temporary views. A temporary object name will look like this:
     *
     * <object name> <ip address> <timestamp>
     */
    public String createTemporaryObjectName( String objectName, int maxlen ) {
        String hostAddress;
        try {
            // An unresolvable local host yields an empty address, and the name is still built with
            // both separators.
            hostAddress = InetAddress.getLocalHost().getHostAddress();
        } catch( UnknownHostException e ) {
            hostAddress = "";
        }

        String currentTime;
        try {
            currentTime = getCurrentTimestampAsString( true );
        } catch( SAException e ) {
            currentTime = "";
        }

        // Two characters are reserved for the separating spaces. Example: maxlen 128, a
        // 13-character address and a 23-character timestamp leave 90 characters for the object
        // name. If the address or time lookup fails, it becomes empty and the name may keep more
        // characters. If remainingChars is negative, substring throws.
        int remainingChars = maxlen - hostAddress.length() - currentTime.length() - 2;
        if( objectName.length() > remainingChars ) {
            objectName = objectName.substring( 0, remainingChars );
        }

        StringBuilder builder = new StringBuilder( objectName );
        builder.append( ' ' );
        builder.append( hostAddress );
        builder.append( ' ' );
        builder.append( currentTime );

        return builder.toString();
    }

    public String unquoteString( String literal ) {
        // Single quotes delimit the literal. Backslash acts as the escape character except in
        // utility mode, where char 0 is passed instead.
        return SQLAnyUtils.unquote( literal, '\'',
            _isUtility ? (char) 0 : '\\', true, true );
    }

    //{{ Drops an active database connection
    public void dropConnection( String id ) throws SAException {
        try {
            // The id is inserted into the statement text as given, with no quoting.
            execute( MessageText.format( "DROP CONNECTION {0}", new Object[]{ id } ) );
        } catch( SAException e ) {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "CONNUSER_ERRM_DISCONNECT_FAILED" ), new Object[]{ String.valueOf( id ) } ) );
            throw e;
        }
    }

    public SAPostLoginProcedureResult[] getPostLoginProcedureResults() throws SAException {
        SAQuery select = createQuery();
        // The procedure name is concatenated directly, so the field must hold an already-qualified
        // owner.name that is usable in SQL.
        String call = "CALL " + _postLoginProcedureOwnerDotName + "()";
        ArrayList<SAPostLoginProcedureResult> results = new ArrayList<SAPostLoginProcedureResult>();
        try {
            select.open( call );

            while( select.next() ) {
                String message = select.getString( 1 );
                int    severity = select.getInt( 2 );

                // Rows with a null or empty message are skipped. Only column 2 supplies the
                // severity.
                if( message != null && !message.isEmpty() ) {
                    results.add( new SAPostLoginProcedureResult( message, severity ) );
                }
            }
        } catch( SAException e ) {
            // An SAException is rethrown as it is so its message is kept. Any other exception is
            // wrapped so callers only have to handle SAException.
            throw e;
        } catch( Exception e ) {
            throw new SAException( e );
        } finally {
            select.close();
        }

        return results.toArray( new SAPostLoginProcedureResult[results.size()] );
    }

    /**
     * Creates a temporary function mapping a mail return code to a localized message. Returns at
     * once if it was already created, so it is safe to call before every use.
     */
    public void createIfNecessaryGetMailErrorMessageFunction() throws SAException {
        if( _doesGetMailErrorMessageFunctionExist)
            return;

        StringBuilder cmd = new StringBuilder(2048);

        cmd.append( "CREATE TEMPORARY FUNCTION get_mail_error_message( IN return_code INTEGER )\n" );
        cmd.append( "RETURNS LONG VARCHAR\n" );
        cmd.append( "BEGIN\n" );
        cmd.append( "    DECLARE @MSG LONG VARCHAR;\n" );
        cmd.append( "    CASE return_code\n" );
        // The set of codes depends on which mail error codes are available: the new scheme maps 1
        // through 8, the old scheme a sparse list from 2 to 105.
        if( areNewSMTPAndMAPIErrorCodesAvailable() ) {
            // Every localized text goes through prepareString before being spliced between single
            // quotes, so the generated CREATE stays well-formed SQL.
            cmd.append( "        WHEN   1 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_1" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   2 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_2" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   3 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_3" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   4 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_4" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   5 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_5" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   6 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_6" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   7 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_7" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   8 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_NEW_RETURN_CODE_8" ) ) ).append( "';\n" );
        } else {
            cmd.append( "        WHEN   2 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_2" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   3 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_3" ) ) ).append( "';\n" );
            cmd.append( "        WHEN   5 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_5" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  11 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_11" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  12 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_12" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  13 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_13" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  14 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_14" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  15 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_15" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  16 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_16" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  17 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_17" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  18 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_18" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  19 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_19" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  20 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_20" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  21 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_21" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  22 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_22" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  23 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_23" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  24 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_24" ) ) ).append( "';\n" );
            cmd.append( "        WHEN  25 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_25" ) ) ).append( "';\n" );
            cmd.append( "        WHEN 100 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_100" ) ) ).append( "';\n" );
            cmd.append( "        WHEN 101 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_101" ) ) ).append( "';\n" );
            cmd.append( "        WHEN 102 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_102" ) ) ).append( "';\n" );
            cmd.append( "        WHEN 103 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_103" ) ) ).append( "';\n" );
            cmd.append( "        WHEN 104 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_104" ) ) ).append( "';\n" );
            cmd.append( "        WHEN 105 THEN SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_OLD_RETURN_CODE_105" ) ) ).append( "';\n" );
        }
        // Any code not listed, including 0 and negatives, falls to the unknown-error text, so @MSG
        // is never left unset before the append below.
        cmd.append( "        ELSE          SET @MSG = '" ).append( prepareString( SAUtils.getLocalizedString( "MAIL_ERRM_UNKNOWN_ERROR" ) ) ).append( "';\n" );
        cmd.append( "    END CASE;\n" );
        // The numeric code is always appended, e.g. code 3 yields "<message> (<label> = 3)".
        cmd.append( "    SET @MSG = @MSG || ' (" ).append( prepareString( SAUtils.getLocalizedString( "MAINTPLAN_ERRM_RETURN_CODE" ) ) ).append( " = ' || return_code || ')';\n" );
        // Must use the same test as the CASE above. Only under the new scheme are codes -1, 5, 6
        // and 7 further detailed with the mail error text and code.
        if( areNewSMTPAndMAPIErrorCodesAvailable() ) {
            cmd.append( "    IF return_code IN ( -1, 5, 6, 7 ) THEN\n" );
            cmd.append( "        SET @MSG = @MSG || ' ' + dbo.xp_get_mail_error_text() || ' (" ).append( prepareString( SAUtils.getLocalizedString( "MAINTPLAN_ERRM_MAIL_ERROR_CODE" ) ) ).append( " = ' || dbo.xp_get_mail_error_code() || ')';\n" );
            cmd.append( "    END IF;\n" );
        }
        cmd.append( "    RETURN @MSG;\n" );
        cmd.append( "END;" );

        // The flag is set only after execute returns; if execute throws, the flag stays false.
        execute( cmd.toString() );
        _doesGetMailErrorMessageFunctionExist = true;
    }

    /**
     * Creates a temporary function counting runs of consecutive set bits in a bitmap. Each set bit
     * whose window of itself and the bit one below has itself as minimum starts a new run. For
     * bits 2,3,4,9,10 the first bits are 2 and 9, giving 2.
     */
    public void createIfNecessaryCountFragmentsFunction() throws SAException {
        if( _doesCountFragmentsFunctionExist )
            return;

        // An empty bitmap yields no rows, so SUM and the result are NULL rather than 0.
        execute( "CREATE TEMPORARY FUNCTION count_fragments( bitmap LONG VARBIT )\n" +
                 "RETURNS INTEGER\n" +
                 "BEGIN\n" +
                 "    DECLARE num_fragments INTEGER;\n" +
                 "    SELECT SUM( is_first_bit ) INTO num_fragments\n" +
                 "    FROM (\n" +
                 "    SELECT bitnum, IF bitnum = MIN( bitnum ) OVER ( ORDER BY bitnum RANGE\n" +
                 "    BETWEEN 1 PRECEDING AND CURRENT ROW ) THEN 1 ELSE 0 END IF AS is_first_bit\n" +
                 "    FROM dbo.sa_get_bits( bitmap )\n" +
                 "    ) DT;\n" +
                 "    RETURN num_fragments;\n" +
                 "END;" );

        _doesCountFragmentsFunctionExist = true;
    }

    /**
     * Creates four temporary functions reading a database variable by owner and name. The
     * current-value text and nchar versions return at most 4096 characters; the binary version
     * uses BIT_SUBSTR with length 4096.
     */
    public void createIfNecessaryGetDatabaseVariableFunctions() throws SAException {
        if( _doGetDatabaseVariableFunctionsExist )
            return;

        // Create get_dbvar_current_value_char function
        execute( "CREATE TEMPORARY FUNCTION get_dbvar_current_value_char( IN variable_owner CHAR(128), IN variable_name CHAR(128) )\n" +
                 "RETURNS LONG VARCHAR\n" +
                 "BEGIN\n" +
                 "    DECLARE val LONG VARCHAR;\n" +
                 "    EXECUTE IMMEDIATE 'SET val = LEFT( CAST (\"' || variable_owner || '\".\"' || variable_name || '\" AS LONG VARCHAR ), 4096 )';\n" +
                 "    RETURN val;\n" +
                 "END;"
        );

        // Create get_dbvar_current_value_nchar function
        execute( "CREATE TEMPORARY FUNCTION get_dbvar_current_value_nchar( IN variable_owner CHAR(128), IN variable_name CHAR(128) )\n" +
                 "RETURNS LONG NVARCHAR\n" +
                 "BEGIN\n" +
                 "    DECLARE val LONG NVARCHAR;\n" +
                 "    EXECUTE IMMEDIATE 'SET val = LEFT( CAST (\"' || variable_owner || '\".\"' || variable_name || '\" AS LONG NVARCHAR ), 4096 )';\n" +
                 "    RETURN val;\n" +
                 "END;"
        );

        // Create get_dbvar_current_value_binary function
        execute( "CREATE TEMPORARY FUNCTION get_dbvar_current_value_binary( IN variable_owner CHAR(128), IN variable_name CHAR(128) )\n" +
                 "RETURNS LONG BINARY\n" +
                 "BEGIN\n" +
                 "    DECLARE val LONG BINARY;\n" +
                 "    EXECUTE IMMEDIATE 'SET val = BIT_SUBSTR( CAST (\"' || variable_owner || '\".\"' || variable_name || '\" AS LONG BINARY ), 0, 4096 )';\n" +
                 "    RETURN val;\n" +
                 "END;"
        );

        // Create get_dbvar_initial_value_nchar function
        execute( "CREATE TEMPORARY FUNCTION get_dbvar_initial_value_nchar( IN variable_owner CHAR(128), IN variable_name CHAR(128) )\n" +
                 "RETURNS LONG NVARCHAR\n" +
                 "BEGIN\n" +
                 "    DECLARE cmd LONG VARCHAR;\n" +
                 "    DECLARE val LONG NVARCHAR;\n" +
                 "    EXECUTE IMMEDIATE 'SELECT V.initial_value_string INTO cmd FROM SYS.SYSDATABASEVARIABLE V JOIN SYS.SYSUSER U ON U.user_id = V.\"owner\" WHERE U.user_name = ''' || variable_owner || ''' AND V.variable_name = ''' || variable_name || '''';\n" +
                 "    EXECUTE IMMEDIATE 'SET val = ' || cmd;\n" +
                 "    RETURN val;\n" +
                 "END;"
        );

        // Set once, after all four CREATEs. If a later one fails, the flag stays false and a retry
        // re-runs the earlier CREATEs too.
        _doGetDatabaseVariableFunctionsExist = true;
    }
    
    /**
     * While this database is connected, its own connection is used; otherwise the server's
     * connection is returned.
     */
    protected SAConnection _getSAConnection()
    {
        return _isConnected ? _saConnection : _server.getSAConnection();
    }
}
