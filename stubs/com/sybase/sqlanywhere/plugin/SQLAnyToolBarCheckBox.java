// Stand-in for the plug-in framework's toolbar check box: a command the viewer's toolbar shows checked or not.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCToolBarButton;

public class SQLAnyToolBarCheckBox implements SCToolBarButton
{
    protected int _id;
    protected String _text;
    protected boolean _selected;

    public SQLAnyToolBarCheckBox( int id, String text )
    {
        _id = id;
        _text = text;
    }

    public void setSelected( boolean selected )
    {
        _selected = selected;
    }
}
