package welredex.ml.design.event;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.StringHelper;
import welredex.ml.design.common.parsesql.ParseUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.logging.Level;

/**
 * Represents a Mobilink script.
 * 
 * <p>A script has a text and a type.
 * It also has a checksum, which is computed on demand.
 * 
 * <p>Scripts can be in a variety of languages.
 * The most common are SQL and Java.
 * 
 * 
 */
public class MLScript implements PackageLogger
{

    /**
     * Create a script with null text and type.
     */
    public MLScript() {
        this(null, null);
    }

    /**
     * Create a script with given text and type.
     * If type is null, treat the script as SQL.
     * @param aText
     * @param aType
     */
    public MLScript(String aText, MLScriptType aType) {
        this.setText(aText);
        this.setType(aType);
        this.setError(false);
        // The setters above call markDirty when they change a field from its default. Resetting
        // both flags here makes a newly built script start out clean.
        _dirty = false;
        _needsSaving = false;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof MLScript)) {
            return false;
        }

        MLScript s = (MLScript)object;

        // Text and error message are compared with whitespace normalized, so two scripts that
        // differ only in spacing are equal. A null message is treated like an empty one, and the
        // type is compared by reference.
        return StringHelper.equalsNormalizeWhitespace(_text, s._text) &&
               _error == s._error &&
               StringHelper.equalsNormalizeWhitespace(StringHelper.nullToEmpty(_errorMessage), StringHelper.nullToEmpty(s._errorMessage)) &&
               _type == s._type;
    }

    /**
     * Get the text of the script.
     * 
     * @return the text of this script
     */
    public String getText() {
        return _text;
    }

    /**
     * Get the fully escaped text of the script, where all occurrences
     * of substring that matches regex is replaced with the replacement string.
     * 
     * @param regex      the regex to match
     * @param replace    the replacement string
     * @return the escaped text of this script
     * @see String#replaceAll(String, String)
     */
    public String getEscapedText(String regex, String replace) {
        // Throws NullPointerException when the text is null.
        return _text.replaceAll(regex, replace);
    }

    /**
     * Examine the type of the script.
     * 
     * @return the type of the script.
     */
    public MLScriptType getType() {
        return _type;
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // This hash uses the text and message with all whitespace removed and null treated as
        // empty, so scripts that equals considers equal also have equal hashes.
        hash = ObjectHelper.hashCode(hash, stripWhitespace(_text));
        hash = ObjectHelper.hashCode(hash, _error);
        hash = ObjectHelper.hashCode(hash, stripWhitespace(_errorMessage));
        hash = ObjectHelper.hashCode(hash, _type);
        return hash;
    }

    private static String stripWhitespace(String s) {
        return StringHelper.nullToEmpty(s).replaceAll("\\s+", "");
    }

    /**
     * Represents the fact that the script has been modified since it was loaded
     * into memory.
     * @return true if there is at least one modified field, false otherwise.
     */
    public boolean needsSaving() {
        return _needsSaving;
    }

    /**
     * Represents the fact that the script (text, error, or type) has been modified.
     * 
     * @return true if there is at least one modified field, false otherwise.
     */
    public boolean isDirty() {
    	return _dirty;
    }
    
    /**
     * Convenience method to call setDirty(true) and setNeedsSaving(true).
     */
    protected void markDirty() {
    	setDirty(true);
    	setNeedsSaving(true);
    }


    /**
     * Sets needsSaving to the given value. The needsSaving flag indicates
     * that the script has been modified since it was loaded into memory.
     * @param val
     */
    public void setNeedsSaving(boolean val) {
    	_needsSaving = val;
    }

    /**
     * Sets the dirty, or modified, flag to the given value. 
     */
    public void setDirty(boolean val)
    {
    	_dirty = val;
    }

    /**
     * Sets the text of this script.
     * @param aText the text of the script
     */
    public void setText(String aText) {
        // Clears the cached checksum only when the text really changes, so getChecksum recomputes
        // it lazily next time.
        if (_text == null ? aText != null : !_text.equals(aText)) {
            _checksum = null;
        }
        if (!ObjectHelper.equals(_text, aText)) {
            _text = aText;
            markDirty();
        }
    }

    /**
     * Given a string, calculate the script's checksum. This method is based on the MD5 algorithm.
     * If MD5 is not available, this method will return null.
     * 
     * @param script
     * @return the checksum of the string, or null if MD5 is not available.
     */
    public static synchronized String calcChecksum(String script) {
        // Comments are stripped and the SQL is made canonical before hashing, so comment-only
        // edits leave the checksum unchanged. The method is synchronized because a single static
        // MessageDigest is shared by all callers.
        script = ParseUtils.canonicalSql(script, "(?-s://.*)|(?-s:--.*)|(?s:/\\*.*?\\*/)");
        if (MESSAGE_DIGEST == null) {
            try {
                MESSAGE_DIGEST = MessageDigest.getInstance(CHECKSUM_ALGORITHM);
            } catch (NoSuchAlgorithmException e) {
                logger.log(Level.SEVERE, "Cannot load MessageDigest.", e);
            }
        }
        if (MESSAGE_DIGEST == null) {
            return null;
        }
        // A null script is hashed as the empty string. getBytes uses the platform default charset,
        // so non-ASCII text may hash differently on different platforms.
        if (script == null) script = "";
        byte[] digest = MESSAGE_DIGEST.digest(script.getBytes());
        StringBuilder buf = new StringBuilder(2 * digest.length);
        for (byte b : digest) {
            // Each byte is shifted by 128 before formatting, so the digits are not plain MD5 hex.
            // Setting bit 8 keeps a leading zero: 0x80 shifts to 0, 0x100 formats as "100", and
            // dropping the first character gives "00". A 16-byte digest gives 32 characters.
            String hex = Integer.toHexString(1 << 8 | (0xff & (b - Byte.MIN_VALUE)));
            buf.append(hex.substring(1)); // byte shifted by 128, two hex digits
        }
        return buf.toString().toUpperCase();
    }
    
    /**
     * Sets the type of this script.
     * @param aType the type of this script
     */
    public void setType(MLScriptType aType) {
        if (!ObjectHelper.equals(_type, aType)) {
            // The null check uses the old value, so setType(null) on an SQL script still passes
            // it, leaves the type as SQL and marks the script dirty.
            _type = aType != null ? aType : MLScriptType.SQL; // default to SQL
            markDirty();
        }
    }

    private static final String CHECKSUM_ALGORITHM = "MD5";

    private static MessageDigest MESSAGE_DIGEST;

    private String _checksum;
    
    private String _text;
    private MLScriptType _type = MLScriptType.SQL; // default script type
    private boolean _error;       // true iff running this script results in an error

    private boolean _needsSaving; // true iff modified since loaded into memory
    
    private boolean _dirty;       // true iff text, error or type has been modified
    
    private String _errorMessage; // the error message to be reported
    
    /**
     * Returns the checksum of the script text, computing it on demand.
     * @return the String representation of the MD5 checksum of the text
     */
    public String getChecksum() {
        // The cached value lives until setText changes the text. If the digest is unavailable the
        // result is null and is computed again on every call.
        if (_checksum == null) {
            _checksum = calcChecksum(_text);
        }
        return _checksum;
    }

    /**
     * Set "has error" to true if issues an error event.
     * @param hasError
     */
    public void setError(boolean hasError)
    {
        if (!ObjectHelper.equals(_error, hasError))
        {
            _error = hasError;
            markDirty();
        }
    }
    
    /**
     * @return true if running the script issues an error event
     */
    public boolean hasError()
    {
        return _error;
    }
    
    /**
     * Set the error message to be reported
     * @param message
     */
    public void setErrorMessage(String message)
    {
        if (!ObjectHelper.equals(_errorMessage, message))
        {
            _errorMessage = message;
            markDirty();
        }
    }
    
    /**
     * @return the error message that should be reported for this script.
     */
    public String getErrorMessage()
    {
        return _errorMessage;
    }
}
