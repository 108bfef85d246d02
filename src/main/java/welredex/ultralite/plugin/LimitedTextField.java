package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyTextField;

/**
 * A continuation of the textField, only in this class input is limited
 * in size and content, as in LimitedPasswordField
 */
class LimitedTextField extends SQLAnyTextField {

    //Field types
    static final char DATABASE_NAME = '*';
    static final char FORMAT = '+';
    static final char USER_NAME = '.';

    /**
     * Create a text field limited according to the given field type
     * 
     * @param field Specific Text Field
     */
    LimitedTextField(char field) {
	// The database and user names are connection parameters and get the connection parameter
	// checks; a format string may hold blanks.
	switch (field) {
	    case DATABASE_NAME:
		// Names and format strings are capped at 250 characters, user names at 31.
		setDocument(new LimitedPasswordField.LimitedDocument(250, true));
		break;
	    case FORMAT:
		setDocument(new LimitedPasswordField.LimitedDocument(250, false));
		break;
	    case USER_NAME:
		setDocument(new LimitedPasswordField.LimitedDocument(31, true));
		break;
	    default:
		// Any other field type fails at construction.
		throw new IllegalArgumentException("Invalid type!");
	}
    }
}
