// Stand-in for the UI library's file helpers: temporary files readable and writable by their owner only.
package com.sybase.util;

import java.io.File;
import java.io.IOException;

public class FileUtil
{
    public static File createSecureTempFile( String prefix, String suffix ) throws IOException
    {
        return createSecureTempFile( prefix, suffix, null );
    }

    /** A new empty temporary file in the folder (the system's when null) that only its owner may read or write. */
    public static File createSecureTempFile( String prefix, String suffix, File directory ) throws IOException
    {
        File f = File.createTempFile( prefix, suffix, directory );
        boolean ok = f.setReadable( false, false ) && f.setReadable( true, true )
                  && f.setWritable( false, false ) && f.setWritable( true, true );
        if( !ok ) {
            f.delete();
            throw new IOException( "Cannot restrict the access to " + f );
        }
        return f;
    }
}
