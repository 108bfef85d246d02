// Stand-in for the UI library's OEM settings: whether the "check for updates" command is offered, from the system property "oem.checkForUpdates".
package com.sybase.util;

public class OEMSupport
{
    private static final OEMSupport INSTANCE = new OEMSupport();

    public static OEMSupport getOEMSupport()
    {
        return INSTANCE;
    }

    /** False unless the property is "true": no update service is reached from here. */
    public boolean getCheckForUpdates()
    {
        return Boolean.getBoolean( "oem.checkForUpdates" );
    }
}
