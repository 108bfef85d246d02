// Stand-in for the database diagram library: what the diagram asks of its owner.
package com.sybase.dbdiagram;

import java.sql.SQLException;

public interface DBDiagramClient
{
    Object[][] executeSQL( DBDiagramPanel panel, String sql ) throws SQLException;

    boolean handleSQLException( SQLException e );

    int itemSelected( DBDiagramPanel panel, int itemId, String parameter );

    void showCheckForUpdatesDialog( DBDiagramPanel panel );

    void showHelp( DBDiagramPanel panel, int itemId );
}
