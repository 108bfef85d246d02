// Stand-in for the plug-in utility library's listener on the cell editing of a property table.
package com.sybase.sqlanywhere.util;

import java.util.EventListener;

public interface SQLAnyPropertyTableEditorListener extends EventListener
{
    void editingStopped( SQLAnyPropertyTableEditorEvent event );

    void editingCanceled( SQLAnyPropertyTableEditorEvent event );
}
