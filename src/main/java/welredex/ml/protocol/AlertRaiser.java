package welredex.ml.protocol;

/**
 * Implemented by a class that has the ability to raise alterts on behalf of
 * the MobiLink server.
 * An implementation will be available by calling <code>ProtocolStream.getAlertRaiser</code>.
 *
 */
public interface AlertRaiser {
    /**
     * alert selects the MLAlertType whose numeric _type identifies the alert to the server.
     */
    public void raiseAlert(MLAlertType alert, boolean log, String format, Object... args);

    public void deactivateAlert(MLAlertType alert, String format);
}
