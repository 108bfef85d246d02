// Stand-in for the plug-in utility library's output parameter: a holder a method writes its extra result into.
package com.sybase.sqlanywhere.util;

public class OutputParm<T>
{
    public T value;

    public OutputParm()
    {
    }

    public OutputParm( T value )
    {
        this.value = value;
    }
}
