package welredex.ml.design.event;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;

/**
 * An event to which a generated script and a user script can be attached.
 */
public abstract class MLEvent extends XMLObjectImpl
{
    /**
     * Set only in the constructor and never changed afterwards.
     */
    private MLEventID _eventID;
    /**
     * Holds only this event's own change; isDirty also looks at both scripts.
     */
    private boolean _dirty;
    /**
     * Holds only this event's own save flag; needsSaving also looks at both scripts.
     */
    private boolean _needsSaving;
    private MLScript _genScript;
    private MLScript _userScript;

    /**
     * Construct a new MLEvent with the specified ID.
     * @param eventID event ID represented by this object.
     */
    protected MLEvent(MLEventID eventID)
    {
        _eventID = eventID;
        _dirty = false;
        _needsSaving = false;
    }

    /**
     * Get the event ID for this event.
     * @return event ID.
     */
    public MLEventID getEventID()
    {
        return _eventID;
    }

    /**
     * Get the generated script for this event.
     * @return generated script for this event.
     */
    public MLScript getGeneratedScript()
    {
        return _genScript;
    }

    /**
     * Get the user script for this event.
     * @return user script for this event.
     */
    public MLScript getUserScript()
    {
        return _userScript;
    }

    /**
     * Return the XMLMarshaller for this class.
     *
     * @return The XMLMarshaller for this class.
     */
    @Override
    public XMLMarshaller getXMLMarshaller()
    {
        return MLEventMarshaller.getInstance();
    }

    /**
     * Determines if this event needs saving.
     * @return true if event or scripts need saving, false otherwise.
     */
    public boolean needsSaving()
    {
        if (_needsSaving)
        {
            return true;
        }

        // A script can be modified in place without going through a setter on this event, so its
        // own flag is checked as well.
        if (_genScript != null && _genScript.needsSaving())
        {
            return true;
        }

        if (_userScript != null && _userScript.needsSaving())
        {
            return true;
        }

        return false;
    }

    /**
     * Determines if this event or its scripts have been modified.
     * @return true if event or scripts are dirty, false otherwise.
     */
    public boolean isDirty()
    {
        if (_dirty)
        {
            return true;
        }

        if (_genScript != null && _genScript.isDirty())
        {
            return true;
        }

        if (_userScript != null && _userScript.isDirty())
        {
            return true;
        }

        return false;
    }

    /**
     * Mark this event as being modified.
     */
    protected void markDirty()
    {
        // A change always requires both flags; each can later be cleared on its own, for example
        // after generation versus after saving.
        setDirty(true);
        setNeedsSaving(true);
    }

    /**
     * Set the flag for determining if this object needs saving.
     * @param needsSaving true if this object needs saving, false otherwise.
     */
    public void setNeedsSaving(boolean needsSaving)
    {
        _needsSaving = needsSaving;
        // Clearing spreads down to the scripts, but setting true does not, so a true call marks
        // only this event.
        if (!needsSaving)
        {
            if (_genScript != null)
            {
                _genScript.setNeedsSaving(false);
            }
            if (_userScript != null)
            {
                _userScript.setNeedsSaving(false);
            }
        }
    }

    /**
     * Sets the dirty flag.
     * @param dirty dirty flag to associate with this event. Clearing it also clears the flag on the scripts.
     */
    public void setDirty(boolean dirty)
    {
        _dirty = dirty;
        // Same one-way rule as setNeedsSaving: only clearing reaches the scripts.
        if (!dirty)
        {
            if (_genScript != null)
            {
                _genScript.setDirty(false);
            }
            if (_userScript != null)
            {
                _userScript.setDirty(false);
            }
        }
    }

    /**
     * Set the generated script for this event.
     * @param script generated script for this event.
     */
    public void setGeneratedScript(MLScript script)
    {
        // Assigning an equal script, including null to null, leaves both flags unchanged, so
        // reloading the same value does not mark the event modified.
        if (!ObjectHelper.equals(_genScript, script))
        {
            // The new script is stored before markDirty, and a script that is replaced keeps its
            // own flags but is no longer checked.
            _genScript = script;
            markDirty();
        }
    }

    /**
     * Set the user script for this event.
     * @param script user script for this event.
     */
    public void setUserScript(MLScript script)
    {
        if (!ObjectHelper.equals(_userScript, script))
        {
            _userScript = script;
            markDirty();
        }
    }
}
