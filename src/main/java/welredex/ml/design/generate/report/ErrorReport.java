package welredex.ml.design.generate.report;

/**
 * An error report is a message report with more severe error handling capabilities.
 */
public class ErrorReport extends MessageReport
{

    /**
     * Checks if the given reponse is valid for an <code>ErrorReport</code>.
     *
     * @param response The Response to check.
     *
     * @return True if <code>response</code> should be allowed for an <code>ErrorReport</code>.
     *
     * @see Request#isValidResponse(welredex.ml.design.generate.report.Response)
     */
    public boolean isValidResponse(Response response)
    {
        // Only Fail and Retry are accepted; Ignore is rejected, so an ErrorReport can never be set
        // to be ignored.
        if (response instanceof Response.Fail)
            return true;
        else if (response instanceof Response.Retry)
            return true;
        else
            return false;
    }

    /**
     * @see MessageReport#MessageReport(String, Response)
     */
    public ErrorReport(String message, Response response)
    {
        // The response is checked against isValidResponse inside the Request constructor, so an
        // Ignore response throws IllegalArgumentException here.
        super(message, response);
    }

    /**
     * @see MessageReport#MessageReport(String)
     */
    public ErrorReport(String message)
    {
        // Defaults to Fail because the Ignore default of MessageReport would be rejected by this
        // class.
        this(message, Response.Fail.getInstance());
    }

}
