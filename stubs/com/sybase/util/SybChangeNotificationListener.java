// Stand-in for the UI library's change veto listener: asked before a model commits a change; false refuses it.
package com.sybase.util;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;

public interface SybChangeNotificationListener extends EventListener
{
    boolean notifyChange( ChangeEvent event );
}
