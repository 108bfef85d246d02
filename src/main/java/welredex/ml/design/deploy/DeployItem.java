/*
 * Lists the artifacts a deployment can produce, each pairing a deploy-by-default flag with the
 * FileGenerator file type that fills it. deploy checks its arguments, asks the location for a
 * writer and hands it to deployToWriter, which runs FileGenerator.generate. The writer is flushed
 * and closed in a finally block. When the writer is a MetaSqlParser, an inner callback turns
 * error-handling reports from generation into allow and disallow calls on that parser.
 */
package welredex.ml.design.deploy;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.common.StatusReport;
import welredex.ml.design.generate.DeployException;
import welredex.ml.design.generate.FileGenerator;
import welredex.ml.design.generate.ScriptGenerationException;
import welredex.ml.design.generate.report.StatusPassthruCallback;
import welredex.ml.design.generate.velocity.directives.ErrorHandlingDirective;
import welredex.ml.system.installupgrade.MetaSqlParser;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashSet;

public enum DeployItem implements PackageLogger{
    CONSOLIDATED_FILE(true,FileGenerator.FileType.CONSOLIDATED_INSTALL),
    CONSOLIDATED_DEPLOY_SCRIPT(true, FileGenerator.FileType.CONSOLIDATED_DEPLOY_SCRIPT),
    MOBILINK_SERVER_SCRIPT(false,FileGenerator.FileType.START_ML_SERVER),
    SA_REMOTE_FILE(true,FileGenerator.FileType.REMOTE_INSTALL),
    UL_REMOTE_FILE(true,FileGenerator.FileType.REMOTE_INSTALL),
    SA_REMOTE_DEPLOY_SCRIPT(true, FileGenerator.FileType.REMOTE_DEPLOY_SCRIPT), 
    UL_REMOTE_DEPLOY_SCRIPT(true, FileGenerator.FileType.REMOTE_DEPLOY_SCRIPT),
    DBMLSYNC_SCRIPT(false, FileGenerator.FileType.RUN_SYNC),
    ULSYNC_SCRIPT(false, FileGenerator.FileType.RUN_SYNC),
    CONSOLIDATED_CONNECTION(true, FileGenerator.FileType.CONSOLIDATED_INSTALL),
    SA_REMOTE_DATABASE_FILE(true,FileGenerator.FileType.REMOTE_INSTALL),
    UL_REMOTE_DATABASE_FILE(true,FileGenerator.FileType.REMOTE_INSTALL),
    SA_REMOTE_CONNECTION(true,FileGenerator.FileType.REMOTE_INSTALL),
    UL_REMOTE_CONNECTION(true,FileGenerator.FileType.REMOTE_INSTALL),
    ;
    
    private final boolean _deployByDefault;
    /**
     * Chooses the generator output. Several items share a type: for example, SA_REMOTE_FILE and
     * UL_REMOTE_FILE both use REMOTE_INSTALL, and the item itself is also passed to generate.
     */
    private final FileGenerator.FileType _type;
    DeployItem(boolean deployByDefault,FileGenerator.FileType type){
        _deployByDefault = deployByDefault;
        _type = type;
    }
    
    public <L extends DeployLocation<?, E>, E extends Exception> void deploy(
            L location, DeploySettings settings, DatabaseSyncModel model, StatusCallback status, boolean overwrite)
            throws Exception {
        // Each required argument is checked before any writer is opened, so a missing one leaves
        // no target open.
        if(location == null){
            throw new NullPointerException("Target is null.");
        }
        if(settings == null){
            throw new NullPointerException("Deploy settings are null.");
        }
        if(model == null){
            throw new NullPointerException("Synchronization model is null.");
        }
        
        // The flag is true unless schema deployment is on and its mode is CHECK_ONLY. For example,
        // deploySchema true with mode CHECK_ONLY gives false, and deploySchema false gives true
        // whatever the mode.
        Writer target = location.newWriter(status, 
                !settings.getConsDeploy().isDeploySchema() || 
                !settings.getConsDeploy().getSchemaDeploy().getSchemaMode().equals("CHECK_ONLY"));
        // A location that could not be opened (no connection) gives no writer.
        if(target == null){
            throw new DeployException("Cannot open the target " + location + ".");
        }
        // Records a failure from deployToWriter so that a later flush or close failure does not
        // replace it.
        Exception toThrow = null;
        try{
            try{
                deployToWriter(settings, model, status, target, overwrite);
            }catch(Exception e){
                toThrow = e;
                throw e;
            }
        }finally{
            // When flush or close throws, the deploy error wins if there was one. Otherwise the
            // cleanup error propagates.
            try{
                target.flush();
                target.close();
            } catch (Exception e) {
                //if anything from deployToWriter was thrown, throw it.
                if(toThrow != null){
                    throw toThrow;
                //if this is the first exception thrown, then throw it.
                }else{
                    throw e;
                }
            }
        }
    }
    
    public FileGenerator.FileType getFileType(){
        return _type;
    }
    
    /**
     * The default to deploy this item in
     */
    public boolean isDeployByDefault(){
        return _deployByDefault;
    }
    
    /**
     * Status callback that consumes error-handling reports and forwards every other report to its
     * parent. Null parsers are dropped, and the HashSet collapses duplicates.
     */
    private class ErrorHandlingCallback extends StatusPassthruCallback{
        private final Collection<MetaSqlParser> _parsers;
        public ErrorHandlingCallback(StatusCallback parent, MetaSqlParser...parsers){
            super(parent);
            _parsers = new HashSet<MetaSqlParser>();
            for(MetaSqlParser parser : parsers){
                if(parser != null){
                    _parsers.add(parser);
                }
            }
        }
        
        public void reportStatus(StatusReport status, Object info){
            if(status instanceof ErrorHandlingDirective.ErrorHandlingReport){
                ErrorHandlingDirective.ErrorHandlingReport report = (ErrorHandlingDirective.ErrorHandlingReport) status;
                if(report.isAllow()){
                    for(MetaSqlParser parser : _parsers){
                        parser.allowSQLException(report.getErrorCode());
                    }
                }else{
                    // Each parser is flushed before the error code is disallowed, so output it
                    // already holds is written first. The IOException is wrapped because
                    // reportStatus declares no checked exceptions.
                    for(MetaSqlParser parser : _parsers){
                        try {
                            parser.flush();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        parser.disallowSQLException(report.getErrorCode());
                    }
                }
            }else{
                super.reportStatus(status, info);
            }
        }
    }
    
    protected void deployToWriter(
            DeploySettings settings, 
            DatabaseSyncModel model, 
            StatusCallback status, 
            Writer target, 
            boolean overwrite) 
                throws DeployException{
        // An item with no file type writes nothing.
        if(_type == null){
            return;
        }
        try {
            // Only a MetaSqlParser target gets the error-handling wrapper. For any other writer,
            // status reports reach the caller's callback unchanged.
            if(target instanceof MetaSqlParser){
                MetaSqlParser sqlParser = (MetaSqlParser) target;
                status = new ErrorHandlingCallback(status,sqlParser);
            }
            FileGenerator.getInstance().generate(
                    this, target, _type, settings, model, status, overwrite);
        } catch (ScriptGenerationException e) {
           // Generation failures are rethrown as DeployException, the checked type this method
           // declares.
           throw new DeployException(e); 
        }
    }

}
