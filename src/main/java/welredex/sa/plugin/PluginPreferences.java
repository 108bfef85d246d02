/*
 * Collects string constants that name preference properties, each constant's value being the key
 * text. The user preference group covers warnings, informational notices, row and grant
 * confirmations, dialog display flags and wizard introduction flags. A second group holds two
 * private plugin settings: the table data font and the last used spatial reference system. There
 * is no behaviour here; the keys are reached by referring to the constants, so editing a value
 * changes the key string that every reference through that constant receives.
 */
package welredex.sa.plugin;

/**
 * An interface with only constant fields, all declared public static final. Code can read them by
 * qualified name or by implementing the interface. A new preference key belongs in the group
 * matching its kind: the user preference block or the private plugin block.
 */
public interface PluginPreferences {


    //////////////////////////////////////
    // User Preference Property Strings //
    //////////////////////////////////////


    /** @hidden */
    public static final String WARN_IF_DATABASE_READ_ONLY =
        "WarnIfDatabaseReadOnly";

    /** @hidden */
    public static final String WARN_IF_USER_NOT_PUBLIC =
        "WarnIfUserNotPublic";

    /** @hidden */
    public static final String WARN_IF_USER_NOT_DBA =
        "WarnIfUserNotDba";

    /** @hidden */
    public static final String WARN_APPROX_DATATYPE_IN_INDEX_OR_TXTIDX =
        "WarnApproxDataTypeInIndexOrTextIndex";

    /** @hidden */
    public static final String WARN_SPATIAL_DATATYPE_IN_TXTINDEX =
        "WarnSpatialDataTypeInTextIndex";

    /** @hidden */
    public static final String WARN_NAME_IS_SQL_RESERVED_WORD =
        "WarnNameIsSQLReservedWord";

    /** @hidden */
    public static final String WARN_WHEN_MODIFYING_MATVIEW_SQL =
        "WarnWhenModifyingMaterializedViewSQL";

    /** @hidden */
    public static final String WARN_WHEN_MODIFYING_ACTIVE_LDAP_SERVER =
        "WarnWhenModifyingActiveLDAPServer";

    /** @hidden */
    public static final String WARN_DEPRECATED_JDBC_REMSERVER =
        "WarnDeprecatedJDBCRemoteServer";

    /** @hidden */
    public static final String INFORM_WHEN_SQL_REFORMATTED =
        "InformWhenSQLReformatted";

    /** @hidden */
    public static final String INFORM_OF_BREAKPOINT_HIT =
        "InformOfBreakpointHit";

    /** @hidden */
    public static final String INFORM_OF_BREAKPOINT_CANCEL =
        "InformOfBreakpointCancel";

    /** @hidden */
    public static final String CONFIRM_ADD_USER_TO_GROUP =
        "ConfirmAddUserToGroup";

    /** @hidden */
    public static final String CONFIRM_GRANT_ROLES =
        "ConfirmGrantRoles";

    /** @hidden */
    public static final String CONFIRM_GRANT_PERMS =
        "ConfirmGrantPermissions";

    /** @hidden */
    public static final String CONFIRM_CREATE_SQLREMOTE_SUB =
        "ConfirmCreateSQLRemoteSubscription";

    /** @hidden */
    public static final String CONFIRM_DELETE_ROW =
        "ConfirmDeleteRow";

    /** @hidden */
    public static final String CONFIRM_UPDATE_ROW =
        "ConfirmUpdateRow";

    /** @hidden */
    public static final String CONFIRM_INSERT_ROW =
        "ConfirmInsertRow";

    /** @hidden */
    public static final String CONFIRM_IMPLICIT_UPDATE_ROW =
        "ConfirmImplicitUpdateRow";

    /** @hidden */
    public static final String CONFIRM_CANCEL_ROW =
        "ConfirmCancelRow";

    /** @hidden */
    public static final String SHOW_CURRENT_TIMEZONE_CHANGED_DIALOG =
        "ShowCurrentTimezoneChangedDialog";

    /** @hidden */
    public static final String SHOW_MAINTPLAN_STARTED_DIALOG =
        "ShowMaintenancePlanStartedDialog";

    /** @hidden */
    public static final String SHOW_MAINTPLAN_WARNING_DIALOG =
        "ShowMaintenancePlanWarningdDialog";

    /** @hidden */
    public static final String INFORM_NON_EDITABLE_PERM_CLICKED =
        "InformNonEditablePermClicked";

    /** @hidden */
    public static final String INFORM_CASCADING_PERM_REVOKED =
        "InformCascadingPermRevoked";

    /** @hidden */
    public static final String WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER =
        "WarnNewObjectNotInSmartFolder";

    /** @hidden */
    public static final String SHOW_DATABASE_WIZ_INTRO =
        "ShowCreateDatabaseWizIntro";

    /** @hidden */
    public static final String SHOW_UPGRADE_WIZ_INTRO =
        "ShowUpgradeDatabaseWizIntro";

    /** @hidden */
    public static final String SHOW_BACKUP_WIZ_INTRO =
        "ShowBackupDatabaseWizIntro";

    /** @hidden */
    public static final String SHOW_RESTORE_WIZ_INTRO =
        "ShowRestoreDatabaseWizIntro";

    /** @hidden */
    public static final String SHOW_CREATE_IMAGES_WIZ_INTRO =
        "ShowCreateBackupImagesWizIntro";

    /** @hidden */
    public static final String SHOW_UNLOAD_WIZ_INTRO =
        "ShowUnloadDatabaseWizIntro";

    /** @hidden */
    public static final String SHOW_EXTRACT_WIZ_INTRO =
        "ShowExtractDatabaseWizIntro";

    /** @hidden */
    public static final String SHOW_VALIDATE_WIZ_INTRO =
        "ShowValidateDatabaseWizIntro";

    /** @hidden */
    public static final String SHOW_TRANSLATE_LOG_WIZ_INTRO =
        "ShowTranslateLogFileWizIntro";

    /** @hidden */
    public static final String SHOW_CHANGE_LOG_WIZ_INTRO =
        "ShowChangeLogFileSettingsWizIntro";

    /** @hidden */
    public static final String SHOW_ERASE_WIZ_INTRO =
        "ShowEraseDatabaseWizIntro";

    /** @hidden */
    public static final String SHOW_MIGRATE_WIZ_INTRO =
        "ShowMigrateDatabaseWizIntro";

    /** @hidden */
    public static final String SHOW_SQLDOC_WIZ_INTRO =
        "ShowSQLDocWizIntro";

    /** @hidden */
    public static final String SHOW_SCHEMA_CHANGE_WIZ_INTRO =
        "ShowSchemaChangeWizIntro";

    /** @hidden */
    public static final String CLOSE_WIZ_MESSAGES_WINDOW =
        "CloseWizMessagesWindow";

    /** @hidden */
    public static final String WARN_DEPRECATED_PAGE_SIZE =
        "WarnDeprecatedPageSize";

    /** @hidden */
    public static final String WARN_UNLOAD_RUNNING_DATABASE =
        "WarnUnloadRunningDatabase";


    //////////////////////////////////////
    // Private Plugin Preference Strings //
    //////////////////////////////////////


    /** @hidden */
    public static final String TABLE_DATA_FONT =
        "TableDataFont";


    /** @hidden */
    public static final String LAST_USED_SPATIALREFSYS =
        "LastUsedSpatialRefSys";
}
