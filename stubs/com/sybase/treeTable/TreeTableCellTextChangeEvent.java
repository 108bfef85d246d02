// Stand-in for the UI library's tree table: the text of a tree table cell was edited.
package com.sybase.treeTable;

public class TreeTableCellTextChangeEvent extends TreeTableEditorEvent
{
    private final int _row;
    private final Object _value;

    public TreeTableCellTextChangeEvent( Object source, int row, Object value )
    {
        super( source );
        _row = row;
        _value = value;
    }

    public int getRow()
    {
        return _row;
    }

    public Object getValue()
    {
        return _value;
    }
}
