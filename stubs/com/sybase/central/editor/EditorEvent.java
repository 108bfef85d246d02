// Stand-in for the host program's editor API (com.sybase.central.editor): an event of an editor window.
package com.sybase.central.editor;

import java.util.EventObject;

public class EditorEvent extends EventObject {

    public EditorEvent(Object source) {
        super(source);
    }
}
