// Stand-in for the SQL documentation generator: an error of the generator, fatal or not.
package com.sybase.sqldoc;

public class SQLDocException extends Exception
{
    private final boolean _isFatal;

    public SQLDocException( String message, boolean isFatal )
    {
        super( message );
        _isFatal = isFatal;
    }

    public boolean isFatal()
    {
        return _isFatal;
    }
}
