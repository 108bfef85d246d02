/*
 * Turns an error code from the base directive into an ErrorHandlingReport flagged false and sends
 * it to the StatusCallback stored in the context.
 */
package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.common.StatusReport;

import org.apache.velocity.context.InternalContextAdapter;

/**
 * Direct the generator to disallow specified error codes.
 */
@SuppressWarnings("serial")
public class DisallowError extends ErrorHandlingDirective
{
    @Override
    public String getName()
    {
        return "DISALLOW_ERROR";
    }

    @Override
    protected void handleErrorCode( InternalContextAdapter context, int errorCode )
    {
        StatusCallback callback = (StatusCallback)context.get( "$CALLBACK" );
        StatusReport errorReport = new ErrorHandlingReport( errorCode, false );
        // The callback receives itself as the second argument, and a missing "$CALLBACK" entry
        // makes this line throw a NullPointerException.
        callback.reportStatus( errorReport, callback );
    }

}
