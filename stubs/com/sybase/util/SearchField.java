// Stand-in for the UI library's search field: a JTextField that can be emptied with Escape.
package com.sybase.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

public class SearchField extends JTextField
{
    private final KeyListener _escapeClears = new KeyAdapter()
    {
        @Override
        public void keyPressed( KeyEvent e )
        {
            if( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
                setText( "" );
            }
        }
    };

    public SearchField()
    {
        addKeyListener( _escapeClears );
    }

    public boolean isEmpty()
    {
        return getText().trim().isEmpty();
    }

    public void destroy()
    {
        removeKeyListener( _escapeClears );
    }
}
