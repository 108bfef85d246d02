// Stand-in for the plug-in utility library's operating-system services, whose native part can't be had: look-ups answer empty.
package com.sybase.sqlanywhere.util;

import java.util.Vector;

public class ServiceUtils
{
    /** The user accounts of this machine; none are known here. */
    public static Vector<String> getUsersList()
    {
        return new Vector<String>();
    }
}
