// Stand-in for the UI library's clipboard access: reads and writes a Clipboard, answering null or false when it is unavailable.
package com.sybase.util;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class ClipboardManager
{
    /** The clipboard's contents when they were read. */
    public final Transferable contents;

    private ClipboardManager( Transferable contents )
    {
        this.contents = contents;
    }

    /** The clipboard's contents, or null when the clipboard can't be read. */
    public static ClipboardManager getContents( Clipboard clipboard )
    {
        if( clipboard == null ) {
            return null;
        }
        try {
            return new ClipboardManager( clipboard.getContents( null ) );
        } catch( IllegalStateException e ) {
            return null;
        }
    }

    /** Puts the contents on the clipboard; false when the clipboard can't be written. */
    public static boolean setContents( Clipboard clipboard, Transferable contents, ClipboardOwner owner )
    {
        if( clipboard == null ) {
            return false;
        }
        try {
            clipboard.setContents( contents, owner );
            return true;
        } catch( IllegalStateException e ) {
            return false;
        }
    }
}
