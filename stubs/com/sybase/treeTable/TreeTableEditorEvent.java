// Stand-in for the UI library's tree table: editing of a tree table cell ended.
package com.sybase.treeTable;

import java.util.EventObject;

public class TreeTableEditorEvent extends EventObject
{
    public TreeTableEditorEvent( Object source )
    {
        super( source );
    }
}
