// Stand-in for the UI library's titled panel close listener.
package com.sybase.util;

import java.util.EventListener;

public interface SybTitledPanelCloseListener extends EventListener
{
    void closeRequested( SybTitledPanelCloseEvent event );
}
