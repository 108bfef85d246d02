package welredex.ultralite.plugin;

import com.fortify.annotations.FortifyNotPassword;
import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A continuation of the passwordField, only in this class input is limited
 * in size and content
 */
class LimitedPasswordField extends SQLAnyPasswordField {
    static class LimitedDocument extends PlainDocument {
	int _limit;
	boolean _connParm;
	
	LimitedDocument(int limit, boolean isConnParm) {
	    _limit = limit;
	    _connParm = isConnParm;
	}

	/**
	 * Override the insertString method so that the document is limited in size
	 * Also, we need to disallow control characters in the string(ascii 0-31)
	 *
	 * @param documentLocation Index to where the text should be inserted
	 * @param string The text to insert
	 */
	
	public void insertString(int documentLocation, String string, AttributeSet attribute)
	    throws BadLocationException {
	    
	    // A null insert is ignored without a beep.
	    if (string == null) {
		return;
	    } else if ((getLength() + string.length() <= _limit) &&
			validRestrictedString(string, documentLocation)){
		super.insertString(documentLocation, string, attribute);
	    } else {
		Toolkit.getDefaultToolkit().beep();
	    }
	}

	/**
	 * Override the remove method so that a connection parameter cannot be
	 * left starting with whitespace or otherwise invalid
	 *
	 * @param documentLocation Index to where removing should begin
	 * @param length Number of characters to delete
	 */
	public void remove(int documentLocation, int length) throws BadLocationException {
	    // Only removal that starts at offset 0 is checked, since only that can change the first
	    // character.
	    if (_connParm && documentLocation == 0) {
		// The text that would remain: the part after the removed range, since nothing comes before
		// offset 0.
		String test = getText(0, documentLocation)+
			    getText(documentLocation + length, getLength() - length);
		// An empty result is allowed, so the whole field can always be cleared.
		if (test.length() > 0 &&
		    (Character.isWhitespace(test.charAt(0)) ||
		     !UltraLiteConnectionInfo.validParameter(test.trim()))) {
		    // the password shouldn't start with whitespace, so don't remove it
		    Toolkit.getDefaultToolkit().beep();
		} else {
		    super.remove(documentLocation, length);
		}
	    } else {
		super.remove(documentLocation, length);
	    }
	}

	public boolean validRestrictedString(String string, int documentLocation) throws BadLocationException {
	    //ensure only printable characters are allowed
	    for (int k = 0; k < string.length(); k++) {
		// Any character below 0x20 rejects the whole insert, including tab and newline.
		if ((int)string.charAt(k) < 0x20) {
		    return false;
		}
	    }
	    
	    //the password shouldn't start with a whitespace or contain only whitespace
	    if (_connParm) {
		// The text as it would read after the insert, checked as a whole before anything is
		// changed.
		String test = getText(0, documentLocation)+
			    string+
			    getText(documentLocation, getLength() - documentLocation);
		// Text that would start with whitespace, or fail validParameter once trimmed, is refused.
		if (test.length() > 0 &&
		    (Character.isWhitespace(test.charAt(0)) ||
		     !UltraLiteConnectionInfo.validParameter(test.trim()))) {
		    // the password shouldn't start with whitespace
		    return false;
		}
	    }	
	    
	    return true;
	}
    }
    
    //Necessary connection parameter fields
    //the text of each is trimmed
    static final char DB_KEY = 0x01;
    @FortifyNotPassword
    static final char IDENTITY_PASSWORD = 0x02;
    @FortifyNotPassword
    static final char SYNC_PASSWORD = 0x03;
    @FortifyNotPassword
    static final char USER_PASSWORD = 0x04;
    
    private boolean _trim;
    
    LimitedPasswordField(int limit) {
	super();
	// This field is not treated as a connection parameter and keeps its text untrimmed.
	setDocument(new LimitedDocument(limit, false));
	_trim = false;
    }
    
    /**
     * Create a password field limited according to the given field type
     * 
     * @param field Specific Password Field
     */
    LimitedPasswordField(char field) {
	// Each type sets its own length limit; only SYNC_PASSWORD skips the connection parameter
	// checks. Every type trims its text.
	switch (field) {
	    case DB_KEY:
		setDocument(new LimitedDocument(80, true));
		_trim = true;
		break;
	    case IDENTITY_PASSWORD:
		setDocument(new LimitedDocument(80, true));
		_trim = true;
		break;
	    case SYNC_PASSWORD:
		setDocument(new LimitedDocument(128, false));
		_trim = true;
		break;
	    case USER_PASSWORD:
		setDocument(new LimitedDocument(31, true));
		_trim = true;
		break;
	    default:
		// Any other value is refused so a field can never be built without a limited document.
		throw new IllegalArgumentException("Invalid type!");
	}
    }
    
    /**
     * Get the password string.  It may be trimmed.
     */
    public String getPasswordString() {
	String passString = super.getPasswordString();
	// The trim applies only to the value returned here; the text in the field keeps its
	// whitespace.
	if (_trim && passString != null) {
	    return passString.trim();
	} else {
	    return passString;
	}
    }
    
    /**
     * Returns the text as is, with whitespace
     */
    public String getUnTrimmedPasswordString() {
	return super.getPasswordString();
    }
}
