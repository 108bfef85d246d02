/*
 * Declares a callback interface with separate methods for ordinary messages and error messages.
 */
package welredex.ml.admin;

public interface AdminReport {
	void logMessage(String msg);
	void logErrorMessage(String msg);
}
