// Stand-in for the UI library's HTML window: a JFrame showing a page in a JEditorPane, links followed.
package com.sybase.util;

import java.awt.Image;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

public class HTMLWindow extends JFrame
{
    protected final JEditorPane _pane = new JEditorPane();

    protected HTMLWindow( String title, Image icon, int width, int height )
    {
        super( title );
        if( icon != null ) {
            setIconImage( icon );
        }
        _pane.setEditable( false );
        _pane.addHyperlinkListener( e -> {
            if( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null ) {
                _show( e.getURL().toString() );
            }
        } );
        getContentPane().add( new JScrollPane( _pane ) );
        setDefaultCloseOperation( DISPOSE_ON_CLOSE );
        setSize( width, height );
    }

    protected void _show( String url )
    {
        try {
            _pane.setPage( url );
        } catch( IOException e ) {
            _pane.setContentType( "text/plain" );
            _pane.setText( url + "\n\n" + e );
        }
    }

    /** Opens a window that shows the page at the URL. */
    public static void open( String url, String title, Image icon, int width, int height )
    {
        HTMLWindow window = new HTMLWindow( title, icon, width, height );
        window._show( url );
        window.setLocationByPlatform( true );
        window.setVisible( true );
    }
}
