package welredex.ultralite;

/**
 * The ULSOResourceConstants interface specifies the identifiers used as keys
 * into the resource bundle for the - UltraLiteSO plugin. If you make any change
 * to this interface, a corresponding change <b>must</b> be made to the resource
 * bundle.
 */
public interface ULSOResourceConstants {

    /**
     * The ID for the error message displayed when the user attempts to add an
     * article to a Publication, but an Article of the same name is <b>already
     * in use</b> within that Publication.
     */
    public final static String ARTICLE_ERRM_ARTICLE_EXISTS = "ARTICLE_ERRM_ARTICLE_EXISTS"; //$NON-NLS-1$

    /**
     * The ID for the error message displayed when the user attempts to add an
     * article to a Publication, but the target table actually <b>does not
     * exist</b>.
     */
    public final static String ARTICLE_ERRM_ARTICLE_TABLE_DONT_EXISTS = "ARTICLE_ERRM_ARTICLE_TABLE_DONT_EXISTS"; //$NON-NLS-1$

    /**
     * The ID for the error message displayed in a paste operation when a
     * column's system defined name is <b>not unique</b>.
     */
    public final static String COLUMN_ERRM_PASTE_SYS_DEFINED_VAL = "COLUMN_ERRM_PASTE_SYS_DEFINED_VAL"; //$NON-NLS-1$

    /**
     * The ID for the error message displayed in a paste operation when a
     * column's user defined column name is <b>not unique</b>.
     */
    public final static String COLUMN_ERRM_PASTE_USER_DEFINED_VAL = "COLUMN_ERRM_PASTE_USER_DEFINED_VAL"; //$NON-NLS-1$

    /**
     * The ID for the error message displayed in a paste operation involving a
     * column's computed value.
     */
    public final static String COLUMN_ERRM_PASTE_COMPUTED_VAL = "COLUMN_ERRM_PASTE_COMPUTED_VAL"; //$NON-NLS-1$

    /**
     * The ID for the error message displayed in a paste operation when a
     * column's datatype is <b>not allowed</b>.
     */
    public final static String COLUMN_ERRM_PASTE_DATA_TYPE = "COLUMN_ERRM_PASTE_DATA_TYPE"; //$NON-NLS-1$

    /**
     * The ID for the error message displayed in a paste operation when a
     * column's size is <b>out of range</b>.
     */
    public final static String COLUMN_ERRM_PASTE_SIZE_OUT_OF_RANGE = "COLUMN_ERRM_PASTE_SIZE_OUT_OF_RANGE"; //$NON-NLS-1$

    /**
     * The ID for the error message displayed in a paste operation when a
     * column's scale is <b>out of range</b>.
     */
    public final static String COLUMN_ERRM_PASTE_SCALE_OUT_OF_RANGE = "COLUMN_ERRM_PASTE_SCALE_OUT_OF_RANGE"; //$NON-NLS-1$

    /**
     * The ID for the error message displayed in a paste operation when a
     * publications's articles were incompatible.
     */
    public final static String PUB_ERRM_PASTE_NO_VALID_ARTICLES = "PUB_ERRM_PASTE_NO_VALID_ARTICLES"; //$NON-NLS-1$

    /**
     * The ID for the Warning Message displayed in a paste operation when the
     * table does not have a primary key, which will result in changes that
     * will not be propagated back to the consolidated database.
     */
    public final static String TABLE_ERRM_PASTE_NO_PRIMARY_KEY = "TABLE_ERRM_PASTE_NO_PRIMARY_KEY"; //$NON-NLS-1$

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * "Case Sensitive" check box.
     */
    public final static String PROPERTY_DESC_CASE_SENSITIVE = "PROPERTY_DESC_CASE_SENSITIVE";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Character Set" field.
     */
    public final static String PROPERTY_DESC_CHAR_SET = "PROPERTY_DESC_CHAR_SET";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Checksum Level" field.
     */
    public final static String PROPERTY_DESC_CHECKSUM_LEVEL = "PROPERTY_DESC_CHECKSUM_LEVEL";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Collation" field.
     */
    public final static String PROPERTY_DESC_COLLATION = "PROPERTY_DESC_COLLATION";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Date Format" field.
     */
    public final static String PROPERTY_DESC_DATE_FORMAT = "PROPERTY_DESC_DATE_FORMAT";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Date Order" field.
     */
    public final static String PROPERTY_DESC_DATE_ORDER = "PROPERTY_DESC_DATE_ORDER";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * "Encryption" field.
     */
    public final static String PROPERTY_DESC_ENCRYPTION = "PROPERTY_DESC_ENCRYPTION";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "File" field.
     */
    public final static String PROPERTY_DESC_FILE = "PROPERTY_DESC_FILE";

    /**
     * The ID for the label associated with the ULDatabase Properties Window's
     * General Page "Global Database Identifier" field.
     */
    public final static String PROPERTY_DESC_GLOBAL_DB_ID = "PROPERTY_DESC_GLOBAL_DB_ID";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * Synchronization Page "Identity" field.
     */
    public final static String PROPERTY_DESC_IDENTITY = "PROPERTY_DESC_IDENTITY";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * Synchronization Page "Identity Password" field.
     */
    public final static String PROPERTY_DESC_IDENTITY_PWD = "PROPERTY_DESC_IDENTITY_PWD";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Max Hash Size" field.
     */
    public final static String PROPERTY_DESC_MAX_HASH_SIZE = "PROPERTY_DESC_MAX_HASH_SIZE";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Name" field.
     */
    public final static String PROPERTY_DESC_NAME = "PROPERTY_DESC_NAME";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Nearest Century" field.
     */
    public final static String PROPERTY_DESC_NEAREST_CENTURY = "PROPERTY_DESC_NEAREST_CENTURY";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Page Size" field.
     */
    public final static String PROPERTY_DESC_PAGE_SIZE = "PROPERTY_DESC_PAGE_SIZE";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Precision" field.
     */
    public final static String PROPERTY_DESC_PRECISION = "PROPERTY_DESC_PRECISION";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * Synchronization Page "Remote ID" field.
     */
    public final static String PROPERTY_DESC_REMOTE_ID = "PROPERTY_DESC_REMOTE_ID";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General page "Scale" field.
     */
    public final static String PROPERTY_DESC_SCALE = "PROPERTY_DESC_SCALE";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Time Format" field.
     */
    public final static String PROPERTY_DESC_TIME_FORMAT = "PROPERTY_DESC_TIME_FORMAT";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Timestamp Format" field.
     */
    public final static String PROPERTY_DESC_TIMESTAMP_FORMAT = "PROPERTY_DESC_TIMESTAMP_FORMAT";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Timestamp with Time Zone Format" field.
     */
    public final static String PROPERTY_DESC_TIMESTAMP_TZ_FORMAT = "PROPERTY_DESC_TIMESTAMP_TZ_FORMAT";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * General Page "Timestamp Increment" field.
     */
    public final static String PROPERTY_DESC_TIMESTAMP_INCREMENT = "PROPERTY_DESC_TIMESTAMP_INCREMENT";

    /**
     * The ID for the label associated with the ULDatabase Properties window's
     * Synchronization Page "Trusted Certificate(s)" field.
     */
    public final static String PROPERTY_DESC_TRUSTED_CERTIFICATES = "PROPERTY_DESC_TRUSTED_CERTIFICATES";

    /**
     * The ID for the label that appears next to the ULDatabase Properties
     * window's General Page "Encryption" field when the database <b>is not
     * encrypted.</b>
     */
    public final static String PROPERTY_LABL_ENCRYPTION_NONE = "PROPERTY_LABL_ENCRYPTION_NONE";

    /**
     * The ID for the label that appears next to the ULDatabase Properties
     * window's General Page "Encryption" field when the encryption value is
     * set, but the set value cannot be read in this connection.
     */
    public final static String PROPERTY_LABL_ENCRYPTION_SIMPLE = "PROPERTY_LABL_ENCRYPTION_SIMPLE";

    /**
     * Value displayed in various locations in the UI applicable when a value is
     * not yet within a valid range or otherwise can't be determined by the
     * application.
     */
    public final static String PROPERTY_LABL_UNKNOWN_PARENTHESIZED = "PROPERTY_LABL_UNKNOWN_PARENTHESIZED";
}
