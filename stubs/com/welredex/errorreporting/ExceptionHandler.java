// Stand-in for the product's error reporting: there is no report service here, so an error is printed on standard error.
package com.welredex.errorreporting;

public class ExceptionHandler
{
    public static void handleException( Throwable t )
    {
        t.printStackTrace();
    }
}
