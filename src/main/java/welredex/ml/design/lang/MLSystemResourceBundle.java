/*
 * Holds the English texts for system setup progress, state, error and warning messages, under keys
 * that the _de and _fr variants repeat. Because this bundle has no locale suffix,
 * ResourceBundle.getBundle uses it as the final parent. It serves any key that a localized variant
 * lacks, and every key when no variant matches the locale.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 *  Resource bundle for the MobiLink system setup messages.
 */
public class MLSystemResourceBundle extends ListResourceBundle {

    /**
     * Rows are grouped by the kind of message, as the inline comments mark. Progress texts end
     * with a colon, and error texts are full sentences. ML_SYS_STATE_SCHEMA_VERSION takes the
     * version in {0}, so a version of 16.0 ends the text with "version 16.0".
     */
    private Object[][] _contents = new Object[][] {
	// Progress Messages
	{"ML_SYS_SENC_EXECUTING_STATEMENT",	"Executing statement:"},
	{"ML_SYS_SENC_IGNORED_ERROR",		"Ignoring innocuous error:"},
	{"ML_SYS_SENC_ROWS_UPDATED",		"Rows updated:"},
	{"ML_SYS_SENC_RUNNING_COMMAND",		"Running command:"},
	{"ML_SYS_SENC_RUNNING_SQL_SCRIPT",	"Running SQL script:"},
	{"ML_SYS_SENT_MISSING_OBJECTS",		"The consolidated database is missing current versions of these objects in the MobiLink system setup."},
	{"ML_SYS_SENT_NO_CONFLICT",		"Some objects in the consolidated database use the 'ML_' prefix and might interfere with upgrading to future versions of the MobiLink system setup."},
	{"ML_SYS_SENT_OTHER_CONFLICT",		"Some objects in the consolidated database belong to old versions of the MobiLink system setup and should be removed to avoid confusion."},
	{"ML_SYS_SENT_UPGRADE_CONFLICT",	"Some objects in the consolidated database might interfere with an install/upgrade of the MobiLink system setup and should be removed before you proceed."},
	{"ML_SYS_STATE_SCHEMA_CORRUPT",		"Corrupt MobiLink system setup"},
	{"ML_SYS_STATE_SCHEMA_NONE",		"No MobiLink system setup"},
	{"ML_SYS_STATE_SCHEMA_VERSION",		"MobiLink system setup version {0}"},

	// Error Messages
	{"ML_SYS_ERRM_CANNOT_UPGRADE_CORRUPT",	"Cannot upgrade from corrupt MobiLink system setup."},
	{"ML_SYS_ERRM_CLOSING_CONNECTION",	"Database error while closing database connection."},
	{"ML_SYS_ERRM_RUNNING_SQL",		"Database error while executing SQL on the database connection."},

	// Warning Messages
	{"ML_SYS_WARN_SET_EXECUTABLE_FAILED",	"Warning: Could not set executable permission for file '{0}'."},

	// Other User Messages
	{ "UNSUPPORTED_MODEL_FILE_SPEC_ERRM",   "Unsupported synchronization model file version '{0}'."},
    };

    /**
     * ListResourceBundle reads this table once, when it builds its lookup map. It returns the
     * field directly.
     */
    protected Object[][] getContents() {
	return _contents;
    }

}
