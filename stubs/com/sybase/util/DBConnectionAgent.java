// Stand-in for the UI library's connection lender: hands out a Connection to one borrower at a time.
package com.sybase.util;

import java.sql.Connection;

public interface DBConnectionAgent
{
    /** Waits until the connection is free and lends it; the borrower gives it back with freeConnection. */
    Connection getConnection();

    void freeConnection( Connection connection );
}
