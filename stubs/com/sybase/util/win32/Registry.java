// Stand-in for the UI library's Windows registry access: whether the product's install key is set; never off Windows.
package com.sybase.util.win32;

import com.sybase.util.Platform;

public class Registry
{
    /** True on Windows when the install folder variable SQLANY17 is set, which the installer does with its key. */
    public static boolean isInstalled()
    {
        String dir = System.getenv( "SQLANY17" );
        return Platform.isWindows() && dir != null && !dir.isEmpty();
    }
}
