/*
 * Checked exception for setup failures, built from a message, a wrapped cause, or both.
 */
package welredex.ml.system.installupgrade;

public class MLSetupException extends Exception {

    public MLSetupException(String message) {
        super(message);
    }

    public MLSetupException(Throwable cause) {
        super(cause);
    }

    public MLSetupException(String message, Throwable cause) {
        super(message, cause);
    }
}
