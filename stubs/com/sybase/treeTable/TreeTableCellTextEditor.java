// Stand-in for the UI library's tree table: a text field editor for the cells of a tree table.
package com.sybase.treeTable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class TreeTableCellTextEditor extends DefaultCellEditor
{
    /** @param table the table it edits cells of, which tells its TreeTableEditorListeners */
    public TreeTableCellTextEditor( JTreeTable table )
    {
        super( new JTextField() );
        setClickCountToStart( 2 );
    }

    public void releaseResources()
    {
        cancelCellEditing();
    }
}
