// Stand-in for the host program's editor API (com.sybase.central.editor): the viewer's text editor, with undo, printing and writing.
package com.sybase.central.editor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoManager;

public class SCEditor extends Editor {

    /** Colours lines of an editor, e.g. to mark differences. */
    public interface LineHighlighter {

        /** The background of the line, or null for none. */
        Color getLineBackgroundColor(int line);

        void paintLineOverlay(Graphics g, String lineText, int currIndex, int baseline, int lineStart, int lineEndIndex);
    }

    protected UndoManager _undoManager = new UndoManager();
    protected Object _customizerHost;

    public SCEditor() {
        getDocument().addUndoableEditListener(_undoManager);
    }

    public String getText() {
        return _textArea.getText();
    }

    public void setText(String text) {
        _textArea.setText(text);
    }

    public void append(String text) {
        _textArea.append(text);
    }

    public void setCaretPosition(int position) {
        _textArea.setCaretPosition(position);
    }

    public void setEditable(boolean editable) {
        _textArea.setEditable(editable);
    }

    public void setLineWrap(boolean wrap) {
        _textArea.setLineWrap(wrap);
    }

    public void setWrapStyleWord(boolean word) {
        _textArea.setWrapStyleWord(word);
    }

    public UndoManager getUndoManager() {
        return _undoManager;
    }

    public void write(Writer writer) throws IOException {
        _textArea.write(writer);
    }

    /** The owner of the editor's customize dialog, or null. */
    public void setCustomizerHost(Object customizerHost) {
        _customizerHost = customizerHost;
    }

    public Icon getCustomizationGroupIcon() {
        return SCEditorImageLoader.getImageIcon("editor", 1001);
    }

    /** Prints the text under the title through the system's print dialog; printingDialog is the caller's own and not used here. */
    public void print(JFrame frame, String title, Object printingDialog) {
        try {
            _textArea.print(new MessageFormat(title.replace("'", "''")), null);
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(frame, e.getLocalizedMessage(), title, JOptionPane.ERROR_MESSAGE);
        }
    }
}
