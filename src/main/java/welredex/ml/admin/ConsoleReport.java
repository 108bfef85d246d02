/*
 * Prints both ordinary and error messages to standard output alike.
 */
package welredex.ml.admin;

public class ConsoleReport implements AdminReport {
    public void logMessage(String message) {
        System.out.println(message);
    }

    public void logErrorMessage(String message) {
        System.out.println(message);
    }
}
