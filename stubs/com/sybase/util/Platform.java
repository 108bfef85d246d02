// Stand-in for the host library's platform checks, read from the running JVM's "os.name".
package com.sybase.util;

public class Platform
{
    private static final String OS_NAME = System.getProperty( "os.name", "" ).toLowerCase();

    public static boolean isWindows()
    {
        return OS_NAME.startsWith( "windows" );
    }

    public static boolean isMacOS()
    {
        return OS_NAME.startsWith( "mac" );
    }
}
