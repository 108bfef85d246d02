/*
 * Supplies the fixed English texts used while generating scripts, as a ListResourceBundle whose
 * values are MessageFormat patterns with numbered placeholders. ResourceSupport loads it by class
 * name as the third of its four bundles, and its getString searches them in that order. So a key
 * here is found only if DiffResourceBundle and MLSystemResourceBundle do not define it. Lookups
 * reach the texts through getContents, which hands the whole key/value table to
 * ListResourceBundle. Callers then fill the placeholders, for example through
 * ResourceSupport.format, which doubles each single quote before formatting so that the quotes
 * around '{0}' survive as literal characters.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 * Resource bundle for strings used when generating scripts.
 */
public class ScriptResourceBundle extends ListResourceBundle {

    /**
     * Each row is a pair of a String key and its pattern text. The trailing comments give the
     * meaning of each argument index, and callers must pass arguments in index order, not in the
     * order the placeholders appear. The two header entries show {0}, {2}, {3} and then {1}, so
     * the arguments (time, generator, name, conn) render as "generated time for name (conn) by
     * generator". Through ResourceSupport.format, "Create table '{0}'." with argument T is first
     * quoted to "Create table ''{0}''." and then yields "Create table 'T'.". Passed straight to
     * MessageFormat, the quotes would make the placeholder literal and give "Create table {0}.".
     */
    private Object[][] _contents = {
        {"SCRIPT_SQL_COMM",
        "{0}"}, // 0=Command

        {"SCRIPT_COL_DETECTION_WITH_LOB_ERRM",
        "ERROR: Column-based conflict detection cannot be used for table '{0}' because column '{1}' has a large type."}, // 0=Table name, 1=Column name

        {"SCRIPT_CONSOLIDATED_STRING",
            "Consolidated"},

        {"SCRIPT_CONSOLIDATED_CONNECTION_STRING",
            "quoted {0} connection string for the consolidated database (eg \"DSN=my_dsn;UID=my_user;PWD=my_pwd\")"}, // 0 = ConsolidatedString

        {"SCRIPT_CONSOLIDATED_CONNECTION_STRING_ORA",
            "quoted sqlplus connection string for the consolidated database (eg \"user/pwd@server\")"}, 

        {"SCRIPT_CREATE_INDEX_FOR_SCRIPT_COMM",
        "Create an index for the '{0}' script."}, // 0=Script name

        {"SCRIPT_CREATE_SCHEMA_FOR_TABLE_COMM",
        "Creating schema related to the table '{0}'."}, // 0=Table name

        {"SCRIPT_CREATE_SHADOW_DELETE_TABLE_COMM",
        "Create the shadow delete table '{0}'."}, // 0=Shadow delete table name

        {"SCRIPT_CREATE_SHADOW_DELETE_TRIGGER_COMM",
        "Create the shadow delete trigger '{0}'."}, // 0=Shadow delete trigger name

        {"SCRIPT_CREATE_SHADOW_TIMESTAMP_TABLE_COMM",
        "Create the shadow timestamp table '{0}'."}, // 0=Shadow timestamp table name

        {"SCRIPT_CREATE_SHADOW_TIMESTAMP_TRIGGER_COMM",
        "Create the shadow timestamp trigger '{0}'."}, // 0=Shadow timestamp trigger name

        {"SCRIPT_CREATE_DELETE_TRACKING_COL_COMM",
        "Create the delete tracking column '{0}'."}, // 0=Column name

        {"SCRIPT_CREATE_UNIQUE_CONSTRAINT_FOR_FK_COMM",
        "Create unique constraints needed by foreign keys referencing table '{0}'."}, // 0=Table name

        {"SCRIPT_CREATE_FOREIGN_KEY_COMM",
        "Create foreign keys for table '{0}'."}, // 0=Table name

        {"SCRIPT_CREATE_PUBLICATION_COMM",
        "Create publication '{0}'."}, // 0=Publication name

        {"SCRIPT_CREATE_SUBSCRIPTION_COMM",
        "Create subscription '{0}' to '{1}' for '{2}'."}, // 0=Subscription name, 1=Publication name, 2=User name

        {"SCRIPT_CREATE_SYNC_PROFILE_COMM",
        "Create synchronization profile '{0}'."}, // 0=Profile

        {"SCRIPT_CREATE_TABLE_COMM",
        "Create table '{0}'."}, // 0=Table name

        {"SCRIPT_CREATE_TIMESTAMP_COL_COMM",
        "Create the timestamp column '{0}'."}, // 0=Column name

        {"SCRIPT_CREATE_TIMESTAMP_COL_MYS17392_COMM",
        "Workaround for MySQL bug #17392."},

        {"SCRIPT_CREATE_TIMESTAMP_TRIGGER_COMM",
        "Create the timestamp trigger '{0}'."}, // 0=Timestamp trigger name

        {"SCRIPT_CREATE_SUBSET_COL_COMM",
        "Create the subset column '{0}'."}, // 0=Column name

        {"SCRIPT_CREATE_USER_COMM",
        "Create the user '{0}'."}, // 0=User name

        {"SCRIPT_CUSTOM_CONFLICT_RESOULTION_COMM",
        "Place your custom conflict resolution logic here." +
        "You can get the remotes old row values like this:\n\n" +
            "{0}\n\n" +
        "You can get the remotes new row values like this:\n\n" +
            "{1}"}, // 0=ReferenceOldRow, 1=ReferenceNewRow

        {"SCRIPT_CUSTOM_TABLE_SCRIPT_WARN",
        "WARNING: The script '{0}' for table '{1}' must be overridden."}, // 0=Script type, 1=Table name

        {"SCRIPT_DATABASE_DOES_NOT_SUPPORT_SQL_COMM",
        "{0} does not support '{1}' statement."}, // 0=Database name, 1=Statement type

        {"SCRIPT_DELETE_ROW_FROM_CONSOLIDATED_DATABASE_COMM",
        "Delete the row from the consolidated database."},

        {"SCRIPT_DELETE_ROW_FROM_SHADOW_DELETE_TABLE_COMM",
        "Delete the row from the shadow delete table.  " +
        "(This trigger is only needed if deleted primary keys can be re-inserted.)"},

        {"SCRIPT_DELETE_ROW_FROM_SHADOW_TIMESTAMP_TABLE_COMM",
        "Delete the row from the shadow timestamp table."},

        {"SCRIPT_DISPLAY_USAGE_COMM",
        "Display Usage"},

        {"SCRIPT_DROP_DELETE_TRACKING_COL_COMM",
        "Drop the delete tracking column '{0}'."}, // 0=Column name

        {"SCRIPT_DROP_INDEX_FOR_SCRIPT_COMM",
        "Drop the index for the '{0}' script."}, // 0=Script name

        {"SCRIPT_DROP_PUBLICATION_COMM",
        "Drop the publication '{0}'."}, // 0=Publication

        {"SCRIPT_DROP_SCHEMA_FOR_TABLE_COMM",
        "Dropping schema related to the table '{0}'."}, // 0=Table name

        {"SCRIPT_DROP_SHADOW_DELETE_TABLE_COMM",
        "Drop the shadow delete table '{0}'."}, // 0=Shadow delete table name

        {"SCRIPT_DROP_SHADOW_DELETE_TRIGGER_COMM",
        "Drop the shadow delete trigger '{0}'."}, // 0=Shadow delete trigger name

        {"SCRIPT_DROP_SHADOW_TIMESTAMP_TRIGGER_COMM",
        "Drop the shadow timestamp trigger '{0}'."}, // 0=Shadow timestamp trigger name

        {"SCRIPT_DROP_SHADOW_TIMESTAMP_TABLE_COMM",
        "Drop the shadow timestamp table '{0}'."}, // 0=Shadow timestamp table name

        {"SCRIPT_DROP_SUBSCRIPTION_COMM",
        "Drop the subscription '{0}' and any other subscription for MobiLink user '{1}' to publication '{2}'."}, // 0=Subscription name, 1=MobiLink user name, 2=Publication name

        {"SCRIPT_DROP_SYNC_PROFILE_COMM",
        "Drop synchronization profile '{0}'."}, // 0=Profile

        {"SCRIPT_DROP_TABLE_COMM",
        "Drop table '{0}'."}, // 0=Table name

        {"SCRIPT_DROP_TIMESTAMP_COL_COMM",
        "Drop the timestamp column."},

        {"SCRIPT_DROP_TIMESTAMP_TRIGGER_COMM",
        "Drop the timestamp trigger '{0}'."}, // 0=Timestamp trigger name

        {"SCRIPT_DROP_USER_COMM",
        "Drop the user '{0}'."}, // 0=User name

        {"SCRIPT_DROP_SUBSET_COL_COMM",
        "Drop the subset column '{0}'."}, // 0=Column name

        {"SCRIPT_DUPLICATE_MAPPINGS_FROM_CONSOLIDATED_ERRM",
        "ERROR: The consolidated table '{0}' has a column mapped to two or more remote columns."}, // 0=Consolidated table name

        {"SCRIPT_EXECUTING_COMMANDS_COMM",
        "Executing commands. . ."},

        {"SCRIPT_FAILED_TO_GENERATE_SHADOW_DELETE_TRIGGER_ERRM",
        "ERROR: Failed to generate shadow delete trigger."},

        {"SCRIPT_FAILED_TO_GENERATE_SHADOW_TIMESTAMP_TRIGGER_ERRM",
        "ERROR: Failed to generate shadow timestamp trigger."},

        {"SCRIPT_FAILED_TO_GENERATE_SQL_STATEMENT_ERRM",
        "ERROR: Failed to generate '{0}' statement."}, // 0=SQL statement name

        {"SCRIPT_FLAG_ROW_AS_DELETED_COMM",
        "Flag the row as deleted in the consolidated database."},

        {"SCRIPT_FOR_CONNECTION_CONTAINS_ERRORS_ERRM",
        "ERROR: Event '{0}' contains errors."}, // 0=Event name

        {"SCRIPT_FOR_TABLE_CONTAINS_ERRORS_ERRM",
        "ERROR: Event '{0}' for table '{1}' contains errors."}, // 0=Event name, 1=Table name

        {"SCRIPT_GENERATE_CONNECTION_EVENT",
        "Regenerating connection event '{0}'."}, // 0=Event name

        {"SCRIPT_GENERATE_TABLE_EVENT",
        "Regenerating table event '{0}' for table '{1}'."}, // 0=Event name, 1=Table name

        {"SCRIPT_HEADER_INSTALL_COMM",
        "ML Install Script generated {0} for {2} ({3}) by {1}"}, //0 = timestamp, 1 = generator (javalanguage), 2 = consolidated name, 3 = consolidated connection string

        {"SCRIPT_HEADER_UNINSTALL_COMM",
        "ML Uninstall Script generated {0} for {2} ({3}) by {1}"}, //0 = timestamp, 1 = generator (javalanguage), 2 = consolidated name, 3 = consolidated connection string

        {"SCRIPT_IGNORE_UPLOADED_ROW_CONS_WINS_COMM",
        "This script is intentionally ignored, so that the consolidated values will win."},

        {"SCRIPT_IGNORE_UPLOAD_CONFLICT_ROW_COMM",
        "This script is intentionally ignored to implement the chosen conflict resolution."},

        {"SCRIPT_INSERT_ROW_INTO_CONSOLIDATED_DATABASE_COMM",
        "Insert the row into the consolidated database."},

        {"SCRIPT_INSERT_ROW_INTO_SHADOW_DELETE_TABLE_COMM",
        "Insert the row into the shadow delete table."},

        {"SCRIPT_INSERT_ROW_INTO_SHADOW_TIMESTAMP_TABLE_COMM",
        "Insert the row into the shadow timestamp table."},

        {"SCRIPT_INSERT_ROW_INTO_TEMP_TABLE_COMM",
        "Insert the row into the temporary table."},

        {"SCRIPT_INVALID_DELETE_TRACKING_MODE_ERRM",
        "Error: The delete tracking mode '{0}' is invalid."}, // 0=Delete tracking mode

        {"SCRIPT_INVALID_DOWNLOAD_MODE_ERRM",
        "ERROR: The download mode '{0}' is invalid."}, // 0=Download mode

        {"SCRIPT_INVALID_TABLE_MAPPING_ERRM",
        "ERROR: The table mapping from '{0}' to '{1}' is invalid."}, // 0=Remote table name, 1=Consolidated table name

        {"SCRIPT_INVALID_SUBSET_MODE_ERRM",
        "ERROR: The subset mode '{0}' is invalid."}, // 0=Subset mode

        {"SCRIPT_NO_COLUMNS_TO_UPDATE_COMM",
        "No columns to update."},

        {"SCRIPT_NO_SCRIPTS_TO_DEPLOY_WARN",
        "WARNING: No scripts to deploy."},

        {"SCRIPT_PRIMARY_KEY_NOT_IN_CONSOLIDATED_ERRM",
        "ERROR: The consolidated table '{0}' does not have a primary key."}, // 0=Consolidated table name

        {"SCRIPT_PRIMARY_KEY_NOT_IN_REMOTE_ERRM",
        "ERROR: The remote table '{0}' does not have a primary key."}, // 0=Remote table name

        {"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_CONSOLIDATED_ERRM",
        "ERROR: The consolidated table '{0}' does not have all its primary key columns mapped:"}, // 0=Consolidated table name

        {"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_REMOTE_ERRM",
        "ERROR: The remote table '{0}' does not have all its primary key columns mapped:"}, // 0=Remote table name

        {"SCRIPT_PRIMARY_KEY_UNMAPPED_GENERAL",
        "\tThe primary key column '{0}' is unmapped."}, // 0=Column name

        {"SCRIPT_RDBA_CONNECT_STRING",
        "REMOTE DBA connection string for synchronizing the remote database (eg \"DBF=my_db.db;UID=my_sync_user;PWD=my_sync_pass\") See also \"GRANT REMOTE DBA statement\" in documentation."},

        {"SCRIPT_REMOTE_STRING",
        "Remote"},

        {"SCRIPT_REMOTE_CONNECTION_STRING",
        "quoted connection string for the remote database (eg \"DBF=my_db.db;UID=my_user;PWD=my_pwd\")"},

        {"SCRIPT_REMOTE_UL_CONNECTION_STRING",
        "quoted connection string for the remote database (eg \"DBF=my_db.udb;UID=my_user;PWD=my_pwd\")"},

        {"SCRIPT_REMOTE_ENCRYPTION_STRING",
        "Enter the encryption key (if the database is encrypted): "},

        {"SCRIPT_REMOTE_PASSWORD_STRING",
        "Enter the password for connecting to the remote database: "},

        {"SCRIPT_SETTING_VARIABLES_COMM",
        "Setting variables. . ."},

        {"SCRIPT_SHADOW_DELETES_WITH_PK_MISMATCH_ERRM",
        "ERROR: Cannot generate download_delete_cursor using a shadow table " +
        "for remote table '{0}' because its primary key does not match " +
        "that of the consolidated table.  You must override the " +
        "download_delete_cursor or use logical deletes."}, // 0=Remote table

        {"SCRIPT_START_MLSERVER_CERTIFICATE_STRING",
        "Enter the identity certificate password: "},

        {"SCRIPT_SYNCHRONIZE_WITH_USER_PUBLICATION_AND_OPTIONS_COMM",
        "Synchronize this client with user '{0}', publication '{1}', and options '{2}'."}, // 0=User name, 1=Publication, 2=Options

        {"SCRIPT_UNABLE_TO_GENERATE_INDEX_ERRM",
        "ERROR: Unable to generate index."},

        {"SCRIPT_UNKNOWN_ERROR_ERRM",
        "ERROR: Unexpected error encountered while generating event."},

        {"SCRIPT_UPDATE_COL_IN_MODIFIED_ROW_COMM",
        "Update the column {0} in modified row."}, // 0=Column name

        {"SCRIPT_UPDATE_ROW_IN_CONSOLIDATED_DATABASE_COMM",
        "Update the row in the consolidated database."},

        {"SCRIPT_UPDATE_ROW_IN_SHADOW_TIMESTAMP_TABLE_COMM",
        "Update the row in the shadow timestamp table."},

        {"SCRIPT_USAGE_STRING", "Usage:"}
    };


    /**
     * ListResourceBundle calls this when it first needs a value and copies every pair into its own
     * lookup table. Each key must be a String and each value non-null, or that load throws
     * NullPointerException, and a repeated key would overwrite the earlier pair. A key absent from
     * the table makes ResourceBundle.getString throw MissingResourceException, which
     * ResourceSupport.getString catches before moving on to its next bundle.
     */
    @Override
    protected Object[][] getContents() {
        // Returns the instance's own array, not a copy. Because ListResourceBundle reads it only
        // once into its table, any later change to the array would not show in lookups. The array
        // is an instance field, so each bundle object holds its own table.
        return _contents;
    }
}
