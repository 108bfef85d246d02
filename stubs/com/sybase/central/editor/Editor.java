// Stand-in for the host program's editor API (com.sybase.central.editor): a text editor panel on a JTextArea.
package com.sybase.central.editor;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.Document;

public class Editor extends JPanel {

    protected JTextArea _textArea = new JTextArea();
    protected Parser _parser = PlainParser.getInstance();

    public Editor() {
        super(new BorderLayout());
        add(_textArea, BorderLayout.CENTER);
    }

    public Document getDocument() {
        return _textArea.getDocument();
    }

    public String getSelectedText() {
        return _textArea.getSelectedText();
    }

    public void replaceSelection(String text) {
        _textArea.replaceSelection(text);
    }

    /** The scanner of the text's language. */
    public void setEditorType(Parser parser) {
        _parser = parser;
    }

    /** Replaces the text with the reader's and puts the caret at the given offset. */
    public void reload(Reader reader, int caretPosition) {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        try {
            for (int n = reader.read(buffer); n >= 0; n = reader.read(buffer)) {
                text.append(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        _textArea.setText(text.toString());
        _textArea.setCaretPosition(Math.min(caretPosition, text.length()));
    }
}
