package welredex.ml.design.generate.report;

import welredex.ml.design.common.StatusReport;

/**
 * A Request is a status report that deserves a particular type of response.  A report can be checked to ensure that
 * a certain type of error can be responded to in a certain way.
 *
 * @see Response
 * @see WarnReport Usage of the Ignore response
 * @see NeedInputReport Usage of the Retry response
 */
public abstract class Request extends StatusReport
{
    /**
     * Only ever set through setResponse, so it always holds a response accepted by
     * isValidResponse.
     */
    private Response _response;

    protected Request(Response response)
    {
        // Calls the abstract isValidResponse while the subclass is still being constructed, so
        // overrides must rely only on their argument.
        setResponse(response);
    }

    /**
     * Sets the response for this report.
     *
     * @param response The response.
     * @throws IllegalArgumentException If the given response type is not usable for this subclass of Request.  Specific
     *                                  implementations may be set up to ensure they only recieve a subset of the total
     *                                  responses.
     */
    public void setResponse(Response response) throws IllegalArgumentException
    {
        // A rejected response throws, and the previous response stays in place.
        if (isValidResponse(response))
            _response = response;
        else
            throw new IllegalArgumentException("Invalid response type for request.");
    }

    /**
     * Checks if the given response is valid for this type of <code>Request</code>.
     *
     * @param response The Response to check.
     *
     * @return True if <code>response</code> should be allowed for this type of <code>Request</code>.
     *
     * @see Response
     */
    public abstract boolean isValidResponse(Response response);

    /**
     * Retrieves the response to the Request.
     *
     * @return The response.
     */
    public Response getResponse()
    {
        return _response;
    }
}
