// Stand-in for the UI library's install file finder: looks in the install folder named by SQLANY17 (or SQLANY) and its bin and lib folders.
package com.sybase.util;

import java.io.File;

public class FileLocator
{
    private static final String[] SUBDIRS = { "", "bin64", "lib64", "bin32", "lib32", "bin", "lib" };

    private static File _installDir()
    {
        String dir = System.getenv( "SQLANY17" );
        if( dir == null || dir.isEmpty() ) {
            dir = System.getenv( "SQLANY" );
        }
        return dir == null || dir.isEmpty() ? null : new File( dir );
    }

    /** True when the install folder is set and exists. */
    public static boolean isInstalled()
    {
        File dir = _installDir();
        return dir != null && dir.isDirectory();
    }

    /** The named file in the install folder or one of its bin and lib folders, or null. */
    public static File find( String fileName )
    {
        File dir = _installDir();
        if( dir == null ) {
            return null;
        }
        for( String sub : SUBDIRS ) {
            File f = new File( sub.isEmpty() ? dir : new File( dir, sub ), fileName );
            if( f.isFile() ) {
                return f;
            }
        }
        return null;
    }
}
