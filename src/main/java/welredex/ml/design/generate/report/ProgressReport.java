package welredex.ml.design.generate.report;

import welredex.ml.design.common.StatusReport;
import welredex.ml.design.lang.ResourceSupport;

import java.util.MissingResourceException;

/**
 * A status report with a completion fraction and a message resolved from a resource key when the
 * report is constructed.
 */
public class ProgressReport extends StatusReport
{
    private final String _message;
    private final double _percent;

    /**
     * Constructs a new progress report for the given percent complete and message resource.
     *
     * @param percent     The percentage complete as a double from 0.0 to 1.0.
     * @param messageKey  A key identifying a message resource to use in the {@link #getMessage()}
     * @param messageArgs Arguments used to format the message resource.
     *
     * @see ResourceSupport#format(String, Object[])
     */
    public ProgressReport(double percent, String messageKey, Object... messageArgs)
    {
        _percent = percent;
        // The key is resolved immediately, so a bad key fails when the report is built, not when
        // it is displayed.
        String format = ResourceSupport.getString(messageKey);
        // Turns a null lookup into MissingResourceException naming the key, rather than passing
        // null to format.
        if (format == null)
            throw new MissingResourceException("Could not find resource '" + messageKey + "'.", null, messageKey);
        // The message is formatted once and kept; later changes to the argument objects do not
        // alter it.
        _message = ResourceSupport.format(format, messageArgs);
    }

    /**
     * The current state of completness: 0.0 means not started, 1.0 means finished.
     *
     * @return The percent complete, between 0.0 and 1.0.
     */
    public double getPercent()
    {
        return _percent;
    }

    /**
     * Retrieves the message resource to show for this report.
     *
     * @return A progress message.
     */
    public String getMessage()
    {
        return _message;
    }

    /**
     * The string version of this message includes the {@link #getMessage()} as well as the percent complete.
     *
     * @return <code>getMessage()</code> plus the percent complete.
     */
    public String toString()
    {
        // The fraction is shown as a rounded percentage, e.g. 0.456 gives "45%" and 0.995 gives
        // "100%"; values outside 0.0 to 1.0 are printed as they are.
        return getMessage() + " (" + Math.round(getPercent() * 100.0) + "%)";
    }
}
