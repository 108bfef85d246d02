// Stand-in for the query editor library: help was asked for, on a topic.
package com.sybase.asa.QueryEditor;

import java.util.EventObject;

public class QueryEditorEvent extends EventObject
{
    private final String _helpID;

    public QueryEditorEvent( Object source, String helpID )
    {
        super( source );
        _helpID = helpID;
    }

    public String getHelpID()
    {
        return _helpID;
    }
}
