package welredex.ml.design.common;

/**
 * Base of the reports handed to a StatusCallback.
 */
public abstract class StatusReport {
}
