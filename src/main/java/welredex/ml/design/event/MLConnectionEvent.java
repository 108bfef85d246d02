package welredex.ml.design.event;

/**
 * An event at the connection level.
 */
public class MLConnectionEvent extends MLEvent
{
    /**
     * Construct a new MLConnectionEvent with the specified ID.
     * @param eventID event ID represented by this object.
     */
    public MLConnectionEvent(MLEventID eventID)
    {
        // Adds nothing to MLEvent; the type marks the event as connection level.
        super(eventID);
    }
}
