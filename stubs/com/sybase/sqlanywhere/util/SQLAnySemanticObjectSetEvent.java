// Stand-in for the plug-in utility library's event: an object was added to, changed in, replaced in or removed from a set.
package com.sybase.sqlanywhere.util;

import java.util.EventObject;

public class SQLAnySemanticObjectSetEvent<T extends SQLAnySemanticObject> extends EventObject
{
    public enum EventType { ADD, CHANGE, REMOVE, REPLACE }

    protected EventType _eventType;
    protected T _object;
    protected T _newObject;
    protected int _flags;

    public SQLAnySemanticObjectSetEvent( Object source, EventType eventType, T object, T newObject, int flags )
    {
        super( source );
        _eventType = eventType;
        _object = object;
        _newObject = newObject;
        _flags = flags;
    }

    public EventType getEventType()
    {
        return _eventType;
    }

    /** The object concerned; for REPLACE the old one. */
    public T getObject()
    {
        return _object;
    }

    /** For REPLACE the object that took the old one's place, else null. */
    public T getNewObject()
    {
        return _newObject;
    }

    public int getFlags()
    {
        return _flags;
    }
}
