// Stand-in for the UI library's tree table: told when editing a cell ends.
package com.sybase.treeTable;

import java.util.EventListener;

public interface TreeTableEditorListener extends EventListener
{
    void editingStopped( TreeTableCellTextChangeEvent event );

    void editingCanceled( TreeTableEditorEvent event );
}
