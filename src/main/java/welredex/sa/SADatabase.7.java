package welredex.sa;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SADatabase {
    protected String                    _postLoginProcedureOwnerDotName;
    protected boolean                   _isUtility;
    protected boolean                   _isConnected;
    //{{ Features
    protected boolean                   _isMaintPlanTableAvailable;
    protected boolean                   _isMaintPlanTableCustomSQLAvailable;
    protected boolean                   _isMaintPlanTableTrustedCertInDatabaseAvailable;
    protected boolean                   _isMaintPlanTableValidateOptionsAvailable;
    protected boolean                   _isMaintPlanReportTableAvailable;
    protected boolean                   _isMaintPlanStatusTableAvailable;
    protected boolean                   _isProfiling;
    protected boolean                   _schemaAnalysisProceduresExist;

    //{{ Detect if the maintenance plan tables are available
    protected static final String SQL_SELECT_DETECT_MAINT_PLAN_TABLES;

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
}
