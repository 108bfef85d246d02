// Stand-in for the UI library's titled panel close event: the panel asked to close and the action that asked.
package com.sybase.util;

import java.awt.event.ActionEvent;
import java.util.EventObject;

public class SybTitledPanelCloseEvent extends EventObject
{
    private final ActionEvent _actionEvent;

    public SybTitledPanelCloseEvent( Object source, ActionEvent actionEvent )
    {
        super( source );
        _actionEvent = actionEvent;
    }

    public ActionEvent getActionEvent()
    {
        return _actionEvent;
    }
}
