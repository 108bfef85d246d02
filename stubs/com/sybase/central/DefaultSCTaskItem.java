// Stand-in for the host program's plug-in API (com.sybase.central): a task that sends a command when chosen.
package com.sybase.central;

import javax.swing.Icon;

public class DefaultSCTaskItem implements SCTaskItem {

    protected int _commandId;
    protected String _text;
    protected Icon _icon;
    protected Object _userObject;

    public DefaultSCTaskItem(int commandId, String text, Icon icon, Object userObject) {
        _commandId = commandId;
        _text = text;
        _icon = icon;
        _userObject = userObject;
    }

    public String getText() {
        return _text;
    }

    public Icon getIcon() {
        return _icon;
    }

    public int getCommandId() {
        return _commandId;
    }
}
