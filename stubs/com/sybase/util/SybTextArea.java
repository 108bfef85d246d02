// Stand-in for the UI library's text area: a JTextArea in which Tab may move the focus instead of inserting a tab.
package com.sybase.util;

import java.awt.KeyboardFocusManager;
import java.util.Collections;

import javax.swing.JTextArea;

public class SybTextArea extends JTextArea
{
    public SybTextArea( String text, int rows, int columns )
    {
        super( text, rows, columns );
    }

    public void setTabMovesFocus( boolean tabMovesFocus )
    {
        setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                               tabMovesFocus ? null : Collections.emptySet() );
        setFocusTraversalKeys( KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                               tabMovesFocus ? null : Collections.emptySet() );
    }
}
