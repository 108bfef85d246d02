package welredex.ml.design.generate.report;

/**
 * Warning reports inherit the error report response types and add an <code>Ignore</code> response.
 *
 * @see ErrorReport
 */
public class WarnReport extends MessageReport
{

    /**
     * Checks if the given reponse is valid for a <code>WarnReport</code>.
     *
     * @param response The Response to check.
     *
     * @return True if <code>response</code> should be allowed for a <code>WarnReport</code>.
     *
     * @see Request#isValidResponse(welredex.ml.design.generate.report.Response)
     */
    public boolean isValidResponse(Response response)
    {
        if (response instanceof Response.Fail)
            return true;
        else if (response instanceof Response.Retry)
            return true;
        else if (response instanceof Response.Ignore)
            return true;
        else
            return false;
    }

    /**
     * @see MessageReport#MessageReport(String, Response)
     */
    public WarnReport(String message, Response response)
    {
        super(message, response);
    }

    /**
     * @see MessageReport#MessageReport(String)
     */
    public WarnReport(String message)
    {
        this(message, Response.Fail.getInstance());
    }

}
