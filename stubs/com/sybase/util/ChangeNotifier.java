// Stand-in helper of the UI library's models: asks the SybChangeNotificationListeners before a change.
package com.sybase.util;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;

class ChangeNotifier
{
    private final CopyOnWriteArrayList<SybChangeNotificationListener> _listeners =
        new CopyOnWriteArrayList<SybChangeNotificationListener>();

    void add( SybChangeNotificationListener listener )
    {
        _listeners.addIfAbsent( listener );
    }

    void remove( SybChangeNotificationListener listener )
    {
        _listeners.remove( listener );
    }

    /** True when every listener lets the source change. */
    boolean isChangeAllowed( Object source )
    {
        ChangeEvent event = new ChangeEvent( source );
        for( SybChangeNotificationListener listener : _listeners ) {
            if( !listener.notifyChange( event ) ) {
                return false;
            }
        }
        return true;
    }
}
