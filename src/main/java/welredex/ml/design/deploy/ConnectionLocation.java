/*
 * Wraps an open JDBC Connection as a deploy target. newWriter picks a SQL writer from the
 * connection's database product name, and toString reports the URL through trimURL. close closes
 * the wrapped connection, so whoever calls it ends that connection's life.
 */
package welredex.ml.design.deploy;

import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.common.StringHelper;
import welredex.ml.system.DBEngine;
import welredex.ml.system.installupgrade.MetaSqlParser;
import welredex.ml.system.installupgrade.UserMessageDeliverer;

import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;

public class ConnectionLocation extends DeployLocation<Connection, SQLException>{

    public ConnectionLocation(Connection location){
        super(location);
    }
    public void close() throws SQLException{
        getLocation().close();
    }
    public String toString(){
        try {
            // toString cannot throw checked exceptions, so a metadata failure surfaces as
            // IllegalStateException.
            return trimURL(getLocation().getMetaData().getURL());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public Writer newWriter(StatusCallback status, boolean schemaChange) throws SQLException{
        // The writer runs over a TrackedConnection that wraps the held connection, not over the
        // raw connection itself.
        Connection c = new TrackedConnection(getLocation());
        if(c == null){
            return null;
        }
        
        MetaSqlParser sqler = DBEngine.find( c.getMetaData().getDatabaseProductName() )._cwf.createWriter( 
                c,
                false,
                schemaChange );
        
        sqler.setMessageDeliverer( new UserMessageDeliverer.SystemMessageDeliverer() );
        return sqler;
    }
    
    private String trimURL(String url){
        // The URL goes through StringHelper.removeTag twice, first for PWD and then for DBKEY.
        return StringHelper.removeTag(StringHelper.removeTag(url, "PWD"), "DBKEY");
    }

}
