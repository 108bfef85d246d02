/*
 * Defines the string names of synchronization events as constants, grouped by clause: connection
 * start and authentication, modify steps, upload and download of rows and deletes, publication and
 * synchronization steps, connection end, conflict resolution, and error events. Interface fields
 * are implicitly public, static and final, and these String literals are compile-time constants
 * copied into every class that uses them. Changing a value therefore takes effect only once those
 * classes are recompiled.
 */
package welredex.ml.design.event;

public interface MLEventName {
    // BEGIN clause
    public static final String AUTHENTICATE_PARAMETERS = "authenticate_parameters";
    /**
     * The authentication names differ only after the shared authenticate_ prefix, so a prefix
     * match on authenticate_ selects all four.
     */
    public static final String AUTHENTICATE_USER = "authenticate_user";
    public static final String AUTHENTICATE_FILE_TRANSFER = "authenticate_file_transfer";
    public static final String AUTHENTICATE_USER_HASHED = "authenticate_user_hashed";
    public static final String BEGIN_CONNECTION = "begin_connection";
    /**
     * begin_upload is a prefix of begin_upload_rows and begin_upload_deletes, and begin_download
     * likewise of its row and delete forms, so names must be compared whole rather than by
     * startsWith.
     */
    public static final String BEGIN_UPLOAD = "begin_upload";
    public static final String BEGIN_DOWNLOAD = "begin_download";
    public static final String BEGIN_PUBLICATION = "begin_publication";
    public static final String BEGIN_SYNCHRONIZATION = "begin_synchronization";

    // PREPARE/MODIFY clause
    public static final String MODIFY_USER = "modify_user";
    /**
     * Distinct from modify_next_last_download_timestamp and generate_next_last_download_timestamp
     * further down, which are separate names.
     */
    public static final String MODIFY_LAST_DOWNLOAD_TIMESTAMP = "modify_last_download_timestamp";
    public static final String MODIFY_ERROR_MESSAGE = "modify_error_message";

    // UPLOAD clause
    public static final String BEGIN_UPLOAD_ROWS = "begin_upload_rows";
    /**
     * Uploaded deletes get their own begin and end names, separate from the row names.
     */
    public static final String BEGIN_UPLOAD_DELETES = "begin_upload_deletes";
    public static final String UPLOAD_FETCH = "upload_fetch";
    public static final String UPLOAD_FETCH_COLUMN_CONFLICT = "upload_fetch_column_conflict";
    public static final String UPLOAD_INSERT = "upload_insert";
    public static final String UPLOAD_UPDATE = "upload_update";
    public static final String UPLOAD_DELETE = "upload_delete";
    public static final String UPLOAD_STATISTICS = "upload_statistics";
    public static final String END_UPLOAD_ROWS = "end_upload_rows";
    public static final String END_UPLOAD_DELETES = "end_upload_deletes";

    /**
     * Kept apart from the row-level end names above; end_upload and end_upload_rows are different
     * strings.
     */
    public static final String END_UPLOAD = "end_upload";

    // DOWNLOAD clause
    public static final String BEGIN_DOWNLOAD_ROWS = "begin_download_rows";
    public static final String BEGIN_DOWNLOAD_DELETES = "begin_download_deletes";
    public static final String DOWNLOAD_CURSOR = "download_cursor";
    public static final String DOWNLOAD_DELETE_CURSOR = "download_delete_cursor";
    public static final String DOWNLOAD_STATISTICS = "download_statistics";
    public static final String END_DOWNLOAD_ROWS = "end_download_rows";
    public static final String END_DOWNLOAD_DELETES = "end_download_deletes";

    /**
     * Download mirrors upload: row and delete begin/end pairs, then one end_download.
     */
    public static final String END_DOWNLOAD = "end_download";

    // PUBLISH clause
    public static final String PUBLICATION_NONBLOCKING_DOWNLOAD_ACK = "publication_nonblocking_download_ack";

    // SYNCHRONIZE clause
    public static final String NONBLOCKING_DOWNLOAD_ACK = "nonblocking_download_ack";
    /**
     * nonblocking_download_ack is a different name from publication_nonblocking_download_ack in
     * the publish clause.
     */
    public static final String PREPARE_FOR_DOWNLOAD = "prepare_for_download";
    public static final String SYNCHRONIZATION_STATISTICS = "synchronization_statistics";
    public static final String TIME_STATISTICS = "time_statistics";

    /**
     * The next-last-download-timestamp events have their own generate and modify names, unrelated
     * by string to modify_last_download_timestamp.
     */
    public static final String GENERATE_NEXT_LAST_DOWNLOAD_TIMESTAMP = "generate_next_last_download_timestamp";
    public static final String MODIFY_NEXT_LAST_DOWNLOAD_TIMESTAMP = "modify_next_last_download_timestamp";
    public static final String END_SYNCHRONIZATION = "end_synchronization";

    // COMMIT clause
    public static final String BEGIN_CONNECTION_AUTOCOMMIT = "begin_connection_autocommit";
    public static final String END_CONNECTION = "end_connection";

    // conflict resolution
    public static final String RESOLVE_CONFLICT = "resolve_conflict";
    /**
     * Unlike every other value here, these two keep mixed case after the prefix, so a
     * case-sensitive match must use this exact spelling.
     */
    public static final String HANDLE_DOWNLOAD_DATA = "handle_DownloadData";
    public static final String HANDLE_UPLOAD_DATA = "handle_UploadData";
    public static final String UPLOAD_OLD_ROW_INSERT = "upload_old_row_insert";
    public static final String UPLOAD_NEW_ROW_INSERT = "upload_new_row_insert";

    // error event
    public static final String HANDLE_ERROR = "handle_error";
    /**
     * The ODBC forms are separate names from handle_error and report_error, not variants chosen by
     * a flag.
     */
    public static final String HANDLE_ODBC_ERROR = "handle_odbc_error";

    // error handling
    public static final String REPORT_ERROR = "report_error";
    public static final String REPORT_ODBC_ERROR = "report_odbc_error";
}
