/*
 * Provides English message templates by key through the standard ListResourceBundle lookup. The
 * templates are error texts for pasting articles, columns, publications and tables, plus
 * descriptions and labels for database properties. Placeholders such as {0} and {1} follow the
 * java.text.MessageFormat positional form. For the COLUMN_ERRM_PASTE entries, {0} is the row and
 * {1} the value or type, so the arguments must be passed in that order.
 */
package welredex.ultralite;

import java.util.ListResourceBundle;

public class ULSOResourceBundle extends ListResourceBundle implements ULSOResourceConstants {

	/**
	 * Each entry is a two-element array of key and text. Keys must match the ones used at lookup,
	 * and the range limits quoted in the size and scale messages are fixed in the text rather than
	 * passed as arguments.
	 */
	static final Object[][] contents = {
		{"ARTICLE_ERRM_ARTICLE_EXISTS", 
        "An article for the specified table already exists for this publication." },
		{"ARTICLE_ERRM_ARTICLE_TABLE_DONT_EXISTS", 
            "The table '{0}' does not exist, therefore it cannot be a valid article." },
		{"COLUMN_ERRM_PASTE_SYS_DEFINED_VAL", "The row '{0}' has an unsupported system-defined value '{1}'." },
		{"COLUMN_ERRM_PASTE_USER_DEFINED_VAL", "The row '{0}' has an unsupported user-defined value '{1}'." },
		{"COLUMN_ERRM_PASTE_COMPUTED_VAL", "The row '{0}' has an unsupported computed value '{1}'." },
		{"COLUMN_ERRM_PASTE_DATA_TYPE", "The row '{0}' has an unsupported data type '{1}'." },
		{"COLUMN_ERRM_PASTE_SIZE_OUT_OF_RANGE", "The row '{0}' has size out of range(1 to 127)." },
		{"COLUMN_ERRM_PASTE_SCALE_OUT_OF_RANGE", "The row '{0}' has scale out of range(0 to 127)." },
		{"PUB_ERRM_PASTE_NO_VALID_ARTICLES", "The publication '{0}' has zero article."},
		{"TABLE_ERRM_PASTE_NO_PRIMARY_KEY", "The table '{0}' has no primary key."},
		
		// SQLAnywhere property descriptions and labels
		{"PROPERTY_DESC_CASE_SENSITIVE",	"Controls how to compare strings in the database.  When ON then 'A' is considered not equal to 'a'.  When OFF, 'A' compares as equal to 'a'."},
		{"PROPERTY_DESC_CHAR_SET",		"The character set of the database.  This value will either be UTF8 or the same as the collation."},
		{"PROPERTY_DESC_CHECKSUM_LEVEL",	"The level of database page checksum validation enabled for the database."},
		{"PROPERTY_DESC_COLLATION",		"Name of collation used for string comparisons."},
		{"PROPERTY_DESC_DATE_FORMAT",		"Controls how values for DATE columns are interpreted."},
		{"PROPERTY_DESC_DATE_ORDER",		"Controls the order of date components in a date value."},
		{"PROPERTY_DESC_ENCRYPTION",		"The type of encryption applied to the database.  None means the database is not encrypted, Simple means the database is obfuscated, AES means the database is encrypted."},
		{"PROPERTY_DESC_FILE",			"The name of database file on disk."},
		{"PROPERTY_DESC_GLOBAL_DB_ID"		,"Controls the initial value for DEFAULT GLOBAL AUTOINCREMENT columns."},
		{"PROPERTY_DESC_IDENTITY",		"The TLS identity used during secure synchronization."},
		{"PROPERTY_DESC_IDENTITY_PWD",	"The TLS identity password used during secure synchronization."},
		{"PROPERTY_DESC_MAX_HASH_SIZE",	"The default maximum number of bytes of row data to store with an index value.  The hash size setting can be used to improve query performance."},
		{"PROPERTY_DESC_NAME",			"The name of the database."},
		{"PROPERTY_DESC_NEAREST_CENTURY",	"Controls the interpretation of two-digit years in string-to-date conversions."},
		{"PROPERTY_DESC_PAGE_SIZE",		"The page size of the database."},
		{"PROPERTY_DESC_PRECISION",		"The maximum number of digits in decimal arithmetic."},
		{"PROPERTY_DESC_REMOTE_ID",		"The MobiLink remote database ID.  If left unset, UltraLite will assign a UUID value on the first synchronization."},
		{"PROPERTY_DESC_SCALE",			"The minimum number of digits after a decimal point."},
		{"PROPERTY_DESC_TIME_FORMAT",		"Controls how values for TIME columns are interpreted."},
		{"PROPERTY_DESC_TIMESTAMP_FORMAT","Controls how values for TIMESTAMP columns are interpreted."},
		{"PROPERTY_DESC_TIMESTAMP_TZ_FORMAT",
										"Controls how values for TIMESTAMP WITH TIME ZONE columns are interpreted."},
		{"PROPERTY_DESC_TIMESTAMP_INCREMENT",
										"Controls the resolution of TIMESTAMP values.  As timestamps are inserted into the database, UltraLite truncates them to match this increment."},
		{"PROPERTY_DESC_TRUSTED_CERTIFICATES",
										"Lists the trusted root certificates used during secure synchronization."},
		{"PROPERTY_LABL_ENCRYPTION_NONE",	"None"},
		{"PROPERTY_LABL_ENCRYPTION_SIMPLE","Simple"},
		{"PROPERTY_LABL_UNKNOWN_PARENTHESIZED","(unknown)"}
	};

	/**
	 * @see java.util.ListResourceBundle#getContents()
	 */
	@Override
	public Object[][] getContents() {
		// Returns the same static array on every call rather than a copy; ListResourceBundle reads
		// it when the bundle is first queried and builds its lookup table from it.
		return contents;
	}

}
