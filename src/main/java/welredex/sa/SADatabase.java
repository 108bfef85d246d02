package welredex.sa;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Database object. Holds the constant maps, sets, version numbers, capability codes
 * and SQL statement templates used for database metadata queries and
 * maintenance-plan table setup.
 */
@SuppressWarnings("all")
public class SADatabase {

	protected static final Map<String, EncryptionType> ENCRYPTION_TYPE_MAP = new HashMap<>();

	protected static final Map<String, EncryptionScope> ENCRYPTION_SCOPE_MAP;

	protected static final Map<String, Dialect> DIALECT_MAP;

	public static final Set<String> SYSVIEWS_PWD;

	public static final Set<SASystemPrivilege> SYSPRIVS_PWD;
	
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

	protected static final String SQL_SELECT_EXTENDED_PROPERTIES;
	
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

	protected static final String SQL_SELECT_DETECT_MAINT_PLAN_TABLES;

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
}
