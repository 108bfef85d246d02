package welredex.ml.design.generate.report;

/**
 * A simple class that just stores a message.
 */
public class MessageReport extends Request
{
    /**
     * Stored as given; a null message is kept and returned by getMessage and toString.
     */
    private final String _message;

    /**
     * Constructs a new message report with the given message and response.
     *
     * @param message  A message to report.
     * @param response A response to this request.
     */
    public MessageReport(String message, Response response)
    {
        // Request validates the response here, calling the overriding isValidResponse before
        // _message is assigned, so overrides must not read subclass fields.
        super(response);
        _message = message;
    }

    /**
     * Constructs a message report using {@link Response.Ignore} as the response.
     *
     * @param message The message to report.
     */
    public MessageReport(String message)
    {
        // Ignore is the only response this class accepts, so it is the default; subclasses that
        // reject Ignore supply their own default.
        this(message, Response.Ignore.getInstance());
    }

    /**
     * Retrieves the reported message.
     *
     * @return The reported message.
     */
    public String getMessage()
    {
        return _message;
    }

    /**
     * The string value of this message is simply the message.
     *
     * @return <code>getMessage()</code>
     */
    public String toString()
    {
        // Returns null when the message is null, unlike string concatenation, which would give
        // "null".
        return _message;
    }

    /**
     * The 'Ignore' response is the only valid response type for a <code>MessageReport</code>
     *
     * @param response The response to check.
     *
     * @return {@code response instanceof Response.Ignore}.
     */
    public boolean isValidResponse(Response response)
    {
        // Subclasses widen or replace this set; ErrorReport drops Ignore, and WarnReport accepts
        // all three types.
        if (response instanceof Response.Ignore)
            return true;
        else
            return false;
    }
}
