// Stand-in for the plug-in utility library's listener on the check boxes of a check table.
package com.sybase.sqlanywhere.util;

import java.util.EventListener;

public interface SQLAnyTableCheckListener extends EventListener
{
    void valueChanged( SQLAnyTableCheckEvent event );
}
