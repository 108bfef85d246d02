// Stand-in for the plug-in framework's toolbar button: command id, icon, tool tip and enabled state for the viewer's toolbar.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCToolBarButton;

import javax.swing.Icon;

public class SQLAnyToolBarButton implements SCToolBarButton
{
    protected int _id;
    protected Icon _icon;
    protected String _toolTip;
    protected boolean _enabled;

    public SQLAnyToolBarButton( int id, Icon icon, String toolTip )
    {
        this( id, icon, toolTip, true );
    }

    public SQLAnyToolBarButton( int id, Icon icon, String toolTip, boolean enabled )
    {
        _id = id;
        _icon = icon;
        _toolTip = toolTip;
        _enabled = enabled;
    }

    public void setEnabled( boolean enabled )
    {
        _enabled = enabled;
    }

    public void releaseResources()
    {
        _icon = null;
    }
}
