/*
 * Holds a fixed table of predefined option descriptors and hands it out through one static
 * accessor. Each descriptor pairs an option name with a default value string, two boolean flags, a
 * category and a privilege type. The table is built once, when the class initializes, and nothing
 * in this class rebuilds or changes it afterwards. The listing starts with every DATABASE entry,
 * each marked PUBLIC, SYSTEM or SECURITY. The REPLICATION entries follow, and all of them use
 * PrivType.UNKNOWN. Callers reach the table only through getGeneratedOptions, and they see the
 * entries in the order they are written here.
 */
package welredex.sa;

/**
 * Declares only static members and no constructor, so it serves as a static holder. An instance
 * would offer nothing that the static accessor does not already return.
 */
public class SAGeneratedOptions {
    /**
     * Filled in source order by the array initializer during class initialization, and never
     * reassigned because it is final. Each constructor call takes its arguments in the same order:
     * option name, then the default value, then two boolean flags, then the category and privilege
     * type constants from SADatabaseOption. The default is always passed as a string, even when it
     * reads as a number, as with "60" or "2147483647". To add an option, add one more element in
     * the matching category block. The NON-NLS markers tell Eclipse's string externalization check
     * that the quoted literals on that line are not to be translated.
     */
    private static final SAPredefinedOption[] OPTIONS = new SAPredefinedOption[] {
        new SAPredefinedOption("blocking", "On", false, false, SADatabaseOption.Category.DATABASE,
                SADatabaseOption.PrivType.PUBLIC) //$NON-NLS-1$
        , new SAPredefinedOption("blocking_timeout", "0", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("blocking_others_timeout", "0", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("checkpoint_time", "60", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("conversion_error", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("date_format", "YYYY-MM-DD", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("date_order", "YMD", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("isolation_level", "0", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("updatable_statement_isolation", "0", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("lock_rejected_rows", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("login_procedure", "sp_login_environment", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("on_tsql_error", "Conditional", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("precision", "30", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("recovery_time", "2", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("replicate_all", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("row_counts", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("scale", "6", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("timestamp_format", "YYYY-MM-DD HH:NN:SS.SSS", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("timestamp_with_time_zone_format", "YYYY-MM-DD HH:NN:SS.SSS+HH:NN", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("time_format", "HH:NN:SS.SSS", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("wait_for_commit", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("quoted_identifier", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("allow_nulls_by_default", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("cooperative_commits", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("cooperative_commit_timeout", "250", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("delayed_commits", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("delayed_commit_timeout", "500", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("non_keywords", "", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("reserved_keywords", "", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("sql_flagger_error_level", "W", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("sql_flagger_warning_level", "W", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("ansi_blanks", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("string_rtruncation", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("divide_by_zero_error", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("ansinull", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("ansi_permissions", "On", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("close_on_endtrans", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("tsql_variables", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("chained", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("nearest_century", "50", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("fire_triggers", "On", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("background_priority", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("login_mode", "Standard", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("extern_login_credentials", "Effective_user", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("integrated_server_name", "", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("connection_authentication", "", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("auto_commit", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("java_main_userid", "", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("java_location", "", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("java_vm_options", "", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("java_class_path", "", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("suppress_tds_debugging", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("upgrade_database_capability", "", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("database_authentication", "", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("default_timestamp_increment", "1", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("escape_character", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("prefetch", "Conditional", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("continue_after_raiserror", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("cis_option", "0", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("cis_rowset_size", "50", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("ansi_close_cursors_on_rollback", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("max_statement_count", "50", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("max_cursor_count", "50", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("min_password_length", "6", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("auditing", "Off", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("conn_auditing", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("auditing_options", "4294967295", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("tds_empty_string_is_null", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("optimization_level", "9", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("extended_join_syntax", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("ansi_update_constraints", "Cursors", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("optimization_goal", "All-rows", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("global_database_id", "2147483647", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("max_hash_size", "10", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("prevent_article_pkey_update", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("truncate_timestamp_values", "Off", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("return_date_time_as_string", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("first_day_of_week", "7", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("preserve_source_format", "On", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("time_zone_adjustment", "0", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("exclude_operators", "", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("user_estimates", "Override-magic", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("max_plans_cached", "20", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("sort_collation", "Internal", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("pinned_cursor_percent_of_cache", "10", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("on_charset_conversion_failure", "Ignore", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("update_statistics", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("collect_statistics_on_dml_updates", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("max_recursive_iterations", "100", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("max_query_tasks", "0", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("max_parallel_statements", "0", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("for_xml_null_treatment", "Omit", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("subsume_row_locks", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("read_past_deleted", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("temp_space_limit_check", "On", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("force_view_creation", "Off", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("dedicated_task", "Off", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("debug_messages", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("optimization_workload", "Mixed", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("odbc_distinguish_char_and_varchar", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("remote_idle_timeout", "15", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("ansi_substring", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("odbc_describe_binary_as_varbinary", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("rollback_on_deadlock", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("log_deadlocks", "Off", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("webservice_namespace_host", "", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("webservice_sessionid_name", "SessionID", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("http_session_timeout", "30", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("http_connection_pool_basesize", "10", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("http_connection_pool_timeout", "60", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("request_timeout", "0", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("synchronize_mirror_on_commit", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("uuid_has_hyphens", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("verify_password_function", "", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("allow_snapshot_isolation", "Off", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("default_dbspace", "", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("oem_string", "", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("max_temp_space", "0", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("secure_feature_key", "", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("materialized_view_optimization", "Stale", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("tsql_outer_joins", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("post_login_procedure", "dbo.sa_post_login_procedure", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("max_client_statements_cached", "10", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("query_mem_timeout", "-1", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("allow_read_client_file", "Off", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("allow_write_client_file", "Off", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("priority", "normal", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("max_priority", "normal", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("progress_messages", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("st_geometry_describe_type", "CHAR", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("st_geometry_astext_format", "WKT", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("st_geometry_asbinary_format", "WKB", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("st_geometry_asxml_format", "GML", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("st_geometry_on_invalid", "Error", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("st_geometry_interpolation", "relative-tolerance-percent=.3", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("min_role_admins", "1", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("trusted_certificates_file", "", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("db_publisher", "-1", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("auto_commit_on_create_local_temp_index", "Off", false, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("disk_sandbox", "Off", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("audit_log", "", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SECURITY)
        , new SAPredefinedOption("max_connections", "32766", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("time_zone", "", true, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("connection_type", "Standard", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("parameterization_level", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("reserved_connections", "0", true, true, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.SYSTEM)
        , new SAPredefinedOption("allow_optional_semicolon_in_tsql", "On", true, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.DATABASE, SADatabaseOption.PrivType.PUBLIC)
        , new SAPredefinedOption("verify_all_columns", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("delete_old_logs", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("qualify_owners", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("quote_all_identifiers", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("replication_error", "", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("replication_error_piece", "", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("subscribe_by_remote", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("verify_threshold", "1000", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("blob_threshold", "256", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("compression", "6", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("external_remote_options", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("save_remote_passwords", "On", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("sr_date_format", "yyyy/mm/dd", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("sr_time_format", "hh:nn:ss.Ssssss", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("sr_timestamp_format", "yyyy/mm/dd hh:nn:ss.Ssssss", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("sr_timestamp_with_time_zone_format", "yyyy/mm/dd hh:nn:ss.Ssssss +hh:nn", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("assume_distinct_servers", "Off", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
        , new SAPredefinedOption("ml_remote_id", "", false, false, //$NON-NLS-1$ //$NON-NLS-2$
                SADatabaseOption.Category.REPLICATION, SADatabaseOption.PrivType.UNKNOWN)
    };

    /**
     * Returns the same array instance on every call, not a copy, so every caller shares one array.
     * Writing into it would change the options that every later caller sees, so callers should
     * treat the result as read-only. The result is never null, because the field is assigned once
     * from a non-empty initializer before any call can run.
     */
    public static SAPredefinedOption[] getGeneratedOptions() {
        // No copying, sorting or filtering happens here. Callers iterate in exactly the
        // declaration order of the initializer above, with the DATABASE options before the
        // REPLICATION options.
        return OPTIONS;
    }
}
