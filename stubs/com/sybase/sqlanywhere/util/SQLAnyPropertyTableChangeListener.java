// Stand-in for the plug-in utility library's listener on the values of a property table.
package com.sybase.sqlanywhere.util;

import java.util.EventListener;

public interface SQLAnyPropertyTableChangeListener extends EventListener
{
    void valueChanged( SQLAnyPropertyTableChangeEvent event );
}
