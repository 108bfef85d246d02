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

    public static boolean isWindows9x()
    {
        return OS_NAME.equals( "windows 95" ) || OS_NAME.equals( "windows 98" ) || OS_NAME.equals( "windows me" );
    }

    /** True on 64-bit Windows, also for a 32-bit JVM running on it. */
    public static boolean is64BitWindows()
    {
        return isWindows() && ( System.getProperty( "os.arch", "" ).contains( "64" )
                                || System.getenv( "ProgramW6432" ) != null );
    }

    /** The folder for the user's own files: "Documents" in the home folder when there is one, else the home folder. */
    public static String getUserFilesDirectory()
    {
        java.io.File home = new java.io.File( System.getProperty( "user.home", "." ) );
        java.io.File documents = new java.io.File( home, "Documents" );
        return ( documents.isDirectory() ? documents : home ).getAbsolutePath();
    }
}
