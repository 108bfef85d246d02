// Stand-in for the plug-in utility library's set of semantic objects: keeps the listeners and tells them of changes.
package com.sybase.sqlanywhere.util;

import java.util.ArrayList;
import java.util.List;

public abstract class SQLAnySemanticObjectSet<T extends SQLAnySemanticObject>
{
    protected boolean _isDestroyed;
    protected List<SQLAnySemanticObjectSetListener<T>> _listeners = new ArrayList<SQLAnySemanticObjectSetListener<T>>();

    /** A new, empty object of the set's kind. */
    public abstract T getObjectInstance();

    public void destroy()
    {
        _isDestroyed = true;
        _listeners.clear();
    }

    public void addObjectSetListener( SQLAnySemanticObjectSetListener<T> listener )
    {
        if( !_listeners.contains( listener ) ) {
            _listeners.add( listener );
        }
    }

    public void removeObjectSetListener( SQLAnySemanticObjectSetListener<T> listener )
    {
        _listeners.remove( listener );
    }

    public boolean hasObjectSetListeners()
    {
        return !_listeners.isEmpty();
    }

    protected void fireObjectSetChanged( SQLAnySemanticObjectSetEvent.EventType eventType, T object )
    {
        fireObjectSetChanged( eventType, object, null, 0 );
    }

    /** Tells each listener; a listener may remove itself while it is told. */
    protected void fireObjectSetChanged( SQLAnySemanticObjectSetEvent.EventType eventType, T object, T newObject, int flags )
    {
        if( _listeners.isEmpty() ) {
            return;
        }
        SQLAnySemanticObjectSetEvent<T> event = new SQLAnySemanticObjectSetEvent<T>( this, eventType, object, newObject, flags );
        for( SQLAnySemanticObjectSetListener<T> listener : new ArrayList<SQLAnySemanticObjectSetListener<T>>( _listeners ) ) {
            listener.objectSetChanged( event );
        }
    }
}
