// Stand-in for the plug-in utility library's message event: one message (of a numbered type) from the database server.
package com.sybase.sqlanywhere.util;

import java.util.EventObject;

public class MessageEvent extends EventObject
{
    protected int _type;
    protected String _message;

    public MessageEvent( Object source, int type, String message )
    {
        super( source );
        _type = type;
        _message = message;
    }

    public int getType()
    {
        return _type;
    }

    public String getMessage()
    {
        return _message;
    }
}
