// Stand-in for the query editor library: told when help is asked for.
package com.sybase.asa.QueryEditor;

import java.util.EventListener;

public interface QueryEditorListener extends EventListener
{
    void helpPerformed( QueryEditorEvent event );
}
