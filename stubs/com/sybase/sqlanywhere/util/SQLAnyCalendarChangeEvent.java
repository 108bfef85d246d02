// Stand-in for the plug-in utility library's event: the date of a calendar changed.
package com.sybase.sqlanywhere.util;

import java.util.EventObject;

public class SQLAnyCalendarChangeEvent extends EventObject
{
    public SQLAnyCalendarChangeEvent( Object source )
    {
        super( source );
    }
}
