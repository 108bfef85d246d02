/*
 * Checked exception for failed authentication, optionally carrying a status and a last-version
 * value, both zero unless the two-number constructor sets them.
 */
package welredex.ml.protocol;

public class AuthenticationException extends ConnectException {

    public AuthenticationException() {
        super();
    }

    public AuthenticationException(String message) {
        super(message);
    }

    /**
     * Leaves the message null; the numbers are read back through getStatus and getValue.
     */
    public AuthenticationException(long status, long lastVersion) {
        _status = status;
        _value = lastVersion;
    }

    public long getStatus() {
        return _status;
    }

    public long getValue() {
        return _value;
    }

    private long _status = 0;
    private long _value = 0;
}
