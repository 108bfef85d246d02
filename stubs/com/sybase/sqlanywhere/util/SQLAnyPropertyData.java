// Stand-in for the plug-in utility library's property-table value: the value of a cell with the kind of editor that changes it.
package com.sybase.sqlanywhere.util;

public class SQLAnyPropertyData
{
    /** The kind of editor: see SQLAnyPropertyTable. */
    public int editorType;
    public Object value;
    /** The choices of a combo box editor. */
    public Object choices;

    public SQLAnyPropertyData( int editorType, Object value )
    {
        this( editorType, value, null );
    }

    public SQLAnyPropertyData( int editorType, Object value, Object choices )
    {
        this.editorType = editorType;
        this.value = value;
        this.choices = choices;
    }

    @Override
    public String toString()
    {
        return value == null ? "" : value.toString();
    }
}
