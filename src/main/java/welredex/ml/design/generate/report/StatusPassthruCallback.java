package welredex.ml.design.generate.report;

import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.common.StatusReport;

import java.util.HashSet;

/**
 * Checks each report passed to it, saving the report information and passing the report up to a parent context.
 * Implicitly, since this is a {@link StatusCallback} and it will merely be placed in the velocity tool kit, reports
 * will automatically propogate and the state of a particular generation can be elegantly stored without specific
 * velocity support.
 *
 * @see StatusReport
 * @see Request
 * @see Response
 */
public class StatusPassthruCallback implements StatusCallback
{

    /**
     * May be null; in that case reports are only recorded.
     */
    private final StatusCallback _parent;  // Parent status callback.
    /**
     * Holds exact runtime classes, not their supertypes.
     */
    private HashSet<Class<? extends StatusReport>> _reportKinds;  // Set of all kinds of reports seen.
    /**
     * Filled only from reports that are Requests.
     */
    private HashSet<Class<? extends Response>> _responseKinds;  // Set of all kinds of responses seen while processing.

    /**
     * Sole constructor takes a parent status callback to delegate all reports to upon recieving reports.
     *
     * @param callback The parent callback used to refer all reports to; may be null.
     */
    public StatusPassthruCallback(StatusCallback callback)
    {
        _reportKinds = new HashSet<Class<? extends StatusReport>>();
        _responseKinds = new HashSet<Class<? extends Response>>();
        _parent = callback;
    }

    /**
     * Notifies that we saw the given status report.  Passes the given status report to the parent callback, then saves
     * off information about the passed report.
     *
     * @param report  The status update to report.
     * @param context The context being reported to.
     */
    public void reportStatus(StatusReport report, Object context)
    {
        // The parent sees the report before it is recorded, so an exception from the parent leaves
        // this report unrecorded.
        if (_parent != null)
            _parent.reportStatus(report, context);

        // Record reported statistics.
        if (report instanceof Request)
        {
            // getResponse cannot be null for a constructed Request, because the constructor always
            // validates and sets a response.
            final Response response = ((Request)report).getResponse();
            _responseKinds.add(response.getClass());
        }
        // Adding the same class twice has no effect, so this records which kinds occurred, not how
        // many times.
        _reportKinds.add(report.getClass());
    }

    /**
     * Checks if a {@link StatusReport} of the given type was processed during our lifetime.
     *
     * @param type The type of StatusReports to check for.
     *
     * @return True if a report of the given type, or of a subtype of it, was passed through this
     *         <code>StatusCallback</code>.
     */
    public boolean sawStatusReportType(Class<? extends StatusReport> type)
    {
        for (Class<? extends StatusReport> kind : _reportKinds)
        {
            // True when a recorded class is the given type or one of its subtypes; e.g. having
            // recorded WarnReport makes a query for MessageReport return true.
            if (type.isAssignableFrom(kind))
                return true;
        }
        // Also false when no reports have been received.
        return false;
    }

    /**
     * Checks if a {@link Response} of the given type was processed during our session.
     *
     * @param type The type of Responses to check for.
     *
     * @return True if a response of the given type, or of a subtype of it, was passed through this
     *         <code>StatusCallback</code>.
     * @see Response
     */
    public boolean sawResponseType(Class<? extends Response> type)
    {
        for (Class<? extends Response> kind : _responseKinds)
        {
            // True when a recorded response class is the given type or one of its subtypes.
            if (type.isAssignableFrom(kind))
                return true;
        }
        return false;
    }

}
