// Stand-in for the plug-in utility library's event: the user changed a value of a property table.
package com.sybase.sqlanywhere.util;

import java.util.EventObject;

public class SQLAnyPropertyTableChangeEvent extends EventObject
{
    public SQLAnyPropertyTableChangeEvent( Object source )
    {
        super( source );
    }
}
