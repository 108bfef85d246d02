// Stand-in for the plug-in utility library's listener on server messages.
package com.sybase.sqlanywhere.util;

import java.util.EventListener;

public interface MessageListener extends EventListener
{
    /** Returns whether the message was handled. */
    boolean messageReceived( MessageEvent event );
}
