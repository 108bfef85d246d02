package welredex.ml.design.common;

/**
 * Receives status reports while a long job (generation, deployment) runs.
 */
public interface StatusCallback {

    /**
     * The context is whatever object the job hands over with the report; its type is not fixed.
     */
    public void reportStatus(StatusReport report, Object context);
}
