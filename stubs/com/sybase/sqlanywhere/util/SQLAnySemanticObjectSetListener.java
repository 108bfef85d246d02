// Stand-in for the plug-in utility library's listener on a set of semantic objects.
package com.sybase.sqlanywhere.util;

import java.util.EventListener;

public interface SQLAnySemanticObjectSetListener<T extends SQLAnySemanticObject> extends EventListener
{
    void objectSetChanged( SQLAnySemanticObjectSetEvent<T> event );
}
