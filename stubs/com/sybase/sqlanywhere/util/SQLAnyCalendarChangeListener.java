// Stand-in for the plug-in utility library's listener on the date of a calendar.
package com.sybase.sqlanywhere.util;

import java.util.EventListener;

public interface SQLAnyCalendarChangeListener extends EventListener
{
    void valueChanged( SQLAnyCalendarChangeEvent event );
}
