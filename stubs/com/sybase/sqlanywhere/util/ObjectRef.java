// Stand-in for the plug-in utility library's object reference: a holder of one object (e.g. for an inner class to write).
package com.sybase.sqlanywhere.util;

public class ObjectRef
{
    public Object object;

    public ObjectRef()
    {
    }
}
