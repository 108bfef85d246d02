/*
 * Base for deploy targets that are database files on disk. A subclass prepares the file and opens
 * a connection to it, and newWriter joins the two to a SQL writer chosen by database product.
 * delete removes the file together with the log file beside it.
 */
package welredex.ml.design.deploy;

import welredex.ml.design.common.StatusCallback;
import welredex.ml.system.DBEngine;
import welredex.ml.system.installupgrade.MetaSqlParser;
import welredex.ml.system.installupgrade.UserMessageDeliverer;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;

public abstract class DatabaseFileLocation extends FileLocation {
    public DatabaseFileLocation(File sad){
        super(sad,null);
    }
    public DatabaseFileLocation(String loc){
        super(loc,null);
    }
    
    public String toString(){
        return getLocation().getAbsolutePath();
    }
    
    protected abstract Connection makeConnection();
    
    public void delete(){
        File loc = getLocation();
        File dbLog = getLogFile(loc);
        if(loc.exists()){
            loc.delete();
        }
        if(dbLog.exists()){
            dbLog.delete();
        }
    }
    
    public static File getLogFile(File file){
        File folder = file.getParentFile();
        String name = file.getName();
        // Replaces everything from the last dot with .log, so remote.db becomes remote.log in the
        // same folder. A name with no dot makes lastIndexOf return -1, and substring then throws.
        String newName = name.substring(0, name.lastIndexOf('.'))+".log";
        return new File(folder,newName);
    }

    public abstract void initDatabaseFile(StatusCallback status);
    
    public synchronized Writer newWriter(StatusCallback status, boolean schemaChange) throws IOException{
        try {
            // The file is initialized before makeConnection runs. A null connection gives a null
            // writer, which DeployItem.deploy turns into a DeployException.
            initDatabaseFile(status);
            Connection c = makeConnection();
            if(c == null){
                return null;
            }
            
            MetaSqlParser sqler = DBEngine.find( c.getMetaData().getDatabaseProductName() )._cwf.createWriter( 
                    c,
                    true,
                    schemaChange );
            
            sqler.setMessageDeliverer( new UserMessageDeliverer.SystemMessageDeliverer() );
            return sqler;
        } catch (SQLException e) {
            // The SQLException is rewrapped so that IOException stays the method's only checked
            // type, and its message and cause are kept.
            IOException ioe = new IOException(e.getLocalizedMessage());
            ioe.initCause(e);
            throw ioe;
        }
    }
    
}
