/*
 * Checked exception for connection failures; AuthenticationException narrows it.
 */
package welredex.ml.protocol;

public class ConnectException extends Exception {

    public ConnectException() {
        super();
    }

    public ConnectException(String message) {
        super(message);
    }
}
