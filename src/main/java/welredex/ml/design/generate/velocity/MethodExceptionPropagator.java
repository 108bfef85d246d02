package welredex.ml.design.generate.velocity;

import org.apache.velocity.app.event.MethodExceptionEventHandler;

/**
 * Throws methodException errors up as velocity exceptions so that we can track down exceptions when executing getters
 * and things.
 */
public class MethodExceptionPropagator implements MethodExceptionEventHandler
{

    /**
     * A Method Exception handler rethrows the given exception back to whatever context code called the method that
     * caused the given exception.
     *
     *
     * @param clazz      The parent class that owns the <code>methodName</code>.
     * @param methodName The name of the method that actually raised the exception.
     * @param exception  The Throwable that was raised when executing <code>methodName</code>
     *
     * @return Never returns; the given exception is always rethrown.
     *
     * @throws Exception The given exception.
     */
    public Object methodException(Class clazz, String methodName, Exception exception) throws Exception
    {
        // Rethrowing makes the exception propagate instead of letting the handler substitute a
        // value for the failed call.
        throw exception;
    }
}
