// Stand-in for the SQL editor's name completion: Ctrl+Space in an editor offers the names that complete the word before the caret.
package com.welredex.textCompleter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

public class TextCompleter
{
    /** Bit of the settings that turns completion on. */
    public static final int ENABLED = 1;

    private static volatile int _settings = ENABLED;

    private final SATextCompleterClient _client;

    /** Adds completion to the first text component inside the editor. */
    public TextCompleter( JComponent editor, SATextCompleterClient client )
    {
        _client = client;
        JTextComponent text = _findText( editor );
        if( text != null ) {
            text.getInputMap().put( KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK ), "complete" );
            text.getActionMap().put( "complete", new AbstractAction()
            {
                public void actionPerformed( ActionEvent e )
                {
                    if( ( _settings & ENABLED ) != 0 ) {
                        _complete( text );
                    }
                }
            } );
        }
    }

    /** Sets the settings of all editors' completion: a set of bits such as ENABLED. */
    public static void setSettings( int settings )
    {
        _settings = settings;
    }

    static int getSettings()
    {
        return _settings;
    }

    private static JTextComponent _findText( Component c )
    {
        if( c instanceof JTextComponent ) {
            return (JTextComponent) c;
        }
        if( c instanceof Container ) {
            for( Component child : ((Container) c).getComponents() ) {
                JTextComponent t = _findText( child );
                if( t != null ) {
                    return t;
                }
            }
        }
        return null;
    }

    private void _complete( JTextComponent text )
    {
        int caret = text.getCaretPosition();
        try {
            String before = text.getText( 0, caret );
            int start = caret;
            while( start > 0 && ( Character.isLetterOrDigit( before.charAt( start - 1 ) ) || before.charAt( start - 1 ) == '_' ) ) {
                start--;
            }
            final int wordStart = start;
            List<String> names = _client.getCompletions( before.substring( wordStart ) );
            if( names.isEmpty() ) {
                return;
            }
            JPopupMenu popup = new JPopupMenu();
            for( String name : names ) {
                JMenuItem item = new JMenuItem( name );
                item.addActionListener( e -> {
                    text.select( wordStart, caret );
                    text.replaceSelection( name );
                } );
                popup.add( item );
            }
            Rectangle r = text.modelToView2D( caret ).getBounds();
            popup.show( text, r.x, r.y + r.height );
        } catch( BadLocationException e ) {
            // The caret moved away; nothing to complete.
        }
    }
}
