// Stand-in for the database engine's native client bridge: there is no native client library here, so none is loaded and no database is stopped.
package com.sybase.asa.logon;

public class ASAConnect
{
    /** Keeps the native client library from being loaded; this stand-in never loads it, so there is nothing to do. */
    public static void disableDBLIBLoading()
    {
    }

    /** Stopping a database needs the engine's native client library, which is not available here: always false. */
    public static boolean stopDatabase( String connectionString )
    {
        return false;
    }
}
