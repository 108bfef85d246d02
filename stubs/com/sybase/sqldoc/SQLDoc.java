// Stand-in for the SQL documentation generator: the generator is not available here, so it reports that and writes nothing.
package com.sybase.sqldoc;

import java.sql.Connection;

public class SQLDoc
{
    /** Always throws a non-fatal SQLDocException: the generator is the database product's own tool. */
    public static void generateDocument( Connection connection, Config config, ProgressReporter reporter )
        throws SQLDocException
    {
        throw new SQLDocException( "The SQL documentation generator is not available here.", false );
    }
}
