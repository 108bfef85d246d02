// Stand-in for the host program's editor API (com.sybase.central.editor): a listener to an editor window.
package com.sybase.central.editor;

import java.util.EventListener;

public interface EditorListener extends EventListener {

    void editorClosed(EditorEvent event);

    void editorSaveRequested(EditorEvent event);
}
