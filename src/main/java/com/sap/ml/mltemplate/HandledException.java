package com.sap.ml.mltemplate;

/**
 * A wrapper for an exception that was already handled, but still needs not to be ignored further.
 */
public class HandledException extends Exception {
	/**
	 * Keeps the original exception as the cause, so the handled failure can still be inspected
	 * after it was already logged.
	 */
	public HandledException(Exception exception) {
		super(exception);
	}
}
