// Stand-in for the SQL documentation generator: told of the generator's progress.
package com.sybase.sqldoc;

public interface ProgressReporter
{
    void setMaxLength( int maxLength );

    void setProgress( int progress );

    void setStatusString( String status );

    void done();
}
