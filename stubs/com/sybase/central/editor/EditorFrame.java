// Stand-in for the host program's editor API (com.sybase.central.editor): a window holding an editor.
package com.sybase.central.editor;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class EditorFrame extends JFrame {

    protected Editor _editor = new SCEditor();

    public EditorFrame() {
        getContentPane().add(new JScrollPane(_editor));
    }

    public Editor getEditor() {
        return _editor;
    }
}
