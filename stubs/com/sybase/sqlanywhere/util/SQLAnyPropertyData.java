// Stand-in for the plug-in utility library's property-table value: the value of a cell with the kind of editor that changes it.
package com.sybase.sqlanywhere.util;

public class SQLAnyPropertyData
{
    /** Kinds of editor. */
    public static final int EDITOR_NONE = 0;
    public static final int EDITOR_TEXT = 1;
    public static final int EDITOR_CHECK_BOX = 2;
    public static final int EDITOR_COMBO_BOX = 3;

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
