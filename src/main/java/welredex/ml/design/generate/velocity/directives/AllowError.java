/*
 * Handles an error code by sending the callback stored under "$CALLBACK" an ErrorHandlingReport
 * for that number, with its flag set to true.
 */
package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.common.StatusCallback;

import org.apache.velocity.context.InternalContextAdapter;

public class AllowError extends ErrorHandlingDirective
{

    public AllowError()
    {
    }

    /**
     * Always returns "ALLOW_ERROR".
     *
     * @return "ALLOW_ERROR"
     */
    public String getName()
    {
        return "ALLOW_ERROR";
    }

    protected void handleErrorCode(InternalContextAdapter context, int errNum)
    {
        // A missing "$CALLBACK" entry makes the next line throw NullPointerException.
        StatusCallback callback = (StatusCallback)context.get("$CALLBACK");
        callback.reportStatus(new ErrorHandlingReport(errNum, true), callback);
    }
}
