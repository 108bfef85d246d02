/*
 * Holds every option for one deployment of a synchronization design: which targets get schema and
 * scripts, client and server connection parameters, sync profile and subscription names, and a
 * per-item table of enablement and output locations. The nested DeployType pairs a
 * SchemaDeployType with a ScriptDeployType, and one instance each describes the consolidated and
 * the remote target. The no-argument constructor runs initDefaults, which must fill the item map
 * and both DeployTypes before anything else reads them. The other two constructors build on those
 * defaults. The XML form is produced by DeploySettingsMarshaller through getXMLMarshaller.
 */
package welredex.ml.design.deploy;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;
import welredex.ml.design.generate.DeployException;
import welredex.ml.design.generate.FileGenerator;
import welredex.ml.design.generate.formatter.SQLWriterEscapes;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.ConnectionInfo;
import welredex.ml.design.schema.DTable;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DeploySettings extends XMLObjectImpl implements PackageLogger {

    /**
     * Couples the schema and script choices for one deployment target; a non-null testing table
     * switches the target into testing mode, in which the two isDeploy checks report false.
     */
    public static class DeployType implements Serializable{

        private SchemaDeployType _schemaDeployType;

        private ScriptDeployType _scriptDeployType;

        /**
         * table used only for testing
         */
        DTable _testing_table;

        public DeployType(){

        }
        
        /**
         * Copies only the two enum choices, so the new instance has no testing table and is never
         * in testing mode even when the source was.
         */
        public DeployType(DeployType deployType){
            this._schemaDeployType = deployType._schemaDeployType;
            this._scriptDeployType = deployType._scriptDeployType;
        }

        public DeployType(ScriptDeployType scriptDeployType, SchemaDeployType schemaDeployType){
            this._scriptDeployType = scriptDeployType;
            this._schemaDeployType = schemaDeployType;
        }

        public SchemaDeployType getSchemaDeploy() {
            return this._schemaDeployType;
        }

        public ScriptDeployType getScriptDeploy() {
            return this._scriptDeployType;
        }

        /**
         * The testing-mode check comes first, so this returns false without touching the schema
         * type, even when that type was never set; outside testing mode a null schema type fails
         * here.
         */
        public boolean isDeploySchema(){
            if(isTestingMode())
                return false;
            return this._schemaDeployType.isDeploySchema();
        }

        /**
         * Unlike isDeploySchema, this ignores testing mode and passes straight to the enum, which
         * throws DeployException for NO_SCHEMA_DEPLOY.
         */
        public String getSchemaMode() throws DeployException{
            return this._schemaDeployType.getSchemaMode();
        }

        /**
         * Same order as isDeploySchema: testing mode short-circuits to false before the script
         * type is read, so only non-testing calls need the script type to be set.
         */
        public boolean isDeployScripts(){
            if(isTestingMode())
                return false;
            return this._scriptDeployType.isDeployScripts();
        }

        /**
         * Does not consult testing mode, so a testing target with DEPLOY_SCHEMA_AND_OVERWRITE
         * still reports true here; the schema type must be non-null.
         */
        public boolean isOverwriteSchema(){
            return this._schemaDeployType.isOverwriteSchema();
        }

        public void setSchemaDeploy(SchemaDeployType sdt) {
            this._schemaDeployType = sdt;
        }

        public void setScriptDeploy(ScriptDeployType sdt) {
            this._scriptDeployType = sdt;
        }

        public void setTestingTable(DTable testTable) {
            this._testing_table = testTable;
        }

        /**
         * Testing mode is defined only by whether a testing table has been set; passing null to
         * setTestingTable leaves it.
         */
        public boolean isTestingMode() {
            return this._testing_table != null;
        }

        public DTable getTestingTable() {
            return this._testing_table;
        }
    }

    /**
     * Each constant carries three flags that getSchemaMode maps to the mode string handed on to
     * deployment.
     */
    public static enum SchemaDeployType{

        /**
         * Arguments follow the constructor order (deploySchema, checkSchema, overwriteSchema), not
         * the field order, so here check is false and overwrite is true.
         */
        DEPLOY_SCHEMA_AND_OVERWRITE(true,false,true),
        DEPLOY_SCHEMA_NO_OVERWRITE(true,false,false),
        CHECK_SCHEMA(true,true, false),
        NO_SCHEMA_DEPLOY(false,false,false);

        private final boolean _deploySchema;
        private final boolean _overwriteSchema;
        private final boolean _checkSchema;

        /**
         * Parameter order differs from the field declarations; a new constant must list deploy,
         * then check, then overwrite.
         */
        SchemaDeployType(boolean deploySchema, boolean checkSchema, boolean overwriteSchema){
            this._checkSchema = checkSchema;
            this._deploySchema = deploySchema;
            this._overwriteSchema = overwriteSchema;
        }

        /**
         * Checks the flags in a fixed priority: no deploy throws, then check wins over overwrite,
         * then overwrite, else preserve. Traced: CHECK_SCHEMA gives "CHECK_ONLY",
         * DEPLOY_SCHEMA_AND_OVERWRITE gives "OVERWRITE", DEPLOY_SCHEMA_NO_OVERWRITE gives
         * "PRESERVE_EXISTING_SCHEMA", NO_SCHEMA_DEPLOY throws.
         */
        public String getSchemaMode() throws DeployException {
            // not deploying schema: there is no schema mode
            if (!this._deploySchema)
                throw new DeployException("Not deploying schema");

            // deploy schema and check : set schemaMode to only flag ml server to run check schema.
            if(this._checkSchema)
                return "CHECK_ONLY";

            // Reached only when deploying without check, so a constant with both check and
            // overwrite set would still yield "CHECK_ONLY".
            if(this._overwriteSchema)
                return "OVERWRITE";

            // preserve existing schema.
            return "PRESERVE_EXISTING_SCHEMA";
        }

        /**
         * @return whether this actually deploys the schema
         */
        public boolean isDeploySchema(){
            return this._deploySchema;
        }

        /**
         * @return true if this flag is set to overwrite the schema
         */
        public boolean isOverwriteSchema(){
            return this._overwriteSchema;
        }

    }

    public static enum ScriptDeployType{

        DEPLOY_SCRIPTS(true),
        NO_SCRIPT_DEPLOY(false);

        private boolean _deployScripts;

        ScriptDeployType(boolean deployScripts){
            this._deployScripts = deployScripts;
        }

        /**
         * @return true if this flag is set to deploy scripts
         */
        public boolean isDeployScripts(){
            return this._deployScripts;
        }
    }

    public enum ConsDeployAction {

        NO_EXEC,
        EXEC_CONS
    }

    public enum RemoteDeployAction {
        NO_EXEC,
        EXEC_NEW,
        EXEC_EXISTING,
        REMOTE_TASK
    }

    /**
     * Stored as the string "5"; initDefaults uses it as the default deployment name.
     */
    public static String CURRENT_DEPLOY_VERSION = Integer.toString(5);

    private boolean _autoRegisterMobiLinkUser;

    private String _clientStreamParams;

    private boolean _clientUseCertificateStore;

    /**
     * mobilink client stream type (e.g., TCPIP)
     */
    private StreamType _clientStreamType;

    private String _clientHost;

    private String _clientPort;

    /**
     * Target description for the consolidated database; the defaults deploy and overwrite its
     * schema and deploy scripts.
     */
    private DeployType _consDeploy;

    /**
     * Defaults to NO_EXEC; the package-private String setter also falls back to NO_EXEC on an
     * unknown name.
     */
    private ConsDeployAction _consDeployAction; // internal use

    private String _projectConsolidatedDatabaseName;

    /**
     * Boxed, but getCreateIndex unboxes it, so it must hold a value; initDefaults sets true.
     */
    private Boolean _createIndex;

    /**
     * Set by the DatabaseSyncModel constructor to true when the model has no usable remote
     * connection information.
     */
    private boolean _createNewRemote; // internal use

    private File _dbmlsyncLogFile;

    private String _dbmlsyncParams;

    private boolean _dbmlsyncSaveLog;

    private MobiLinkClientVerbosity _dbmlsyncVerbosity;

    private String _deployDir;

    /**
     * installation version of this deployment (-1 by default)
     */
    private int _deployInstallationVersion;

    /**
     * name of the deployment
     */
    private String _deploymentName;

    /**
     * Transient, so Java serialization skips it; initDefaults stamps it with the construction
     * time.
     */
    private transient Date _deployTime; // internal use

    private boolean _deployToConsolidated;

    private boolean _deployToMobiLinkServer;

    private boolean _deployToRemote;

    private String _deployRemoteConnectStr;

    private String _generatedBy;

    /**
     *
     * keys: DeployItem, values: DeployItemRecord
     */
    private HashMap< DeployItem , DeployItemRecord > _items;

    private String _mobiLinkCommandLineName;

    private String _lastUsedMLProtocolStr; // internal use

    private String _mobiLinkPassword;

    private String _mobiLinkUser;

    private ConnectionInfo _remoteConnectionInfo;

    private DatabaseKind _remoteDatabaseKind; // internal use

    /**
     * Target description for the remote database; the defaults deploy neither schema nor scripts.
     */
    private DeployType _remoteDeploy;

    private RemoteDeployAction _remoteDeployAction; // internal use

    private String _deployRemoteUID; // internal use (REM DB User name)

    private String _deployRemotePwd; // internal use (REM DB User password)

    private String _serverParams;

    private boolean _serverSaveLog;

    private String _serverConnectStr;

    private String _subscriptionName;

    private String _subscriptionExtendedOptions;

    private String _syncProfileName;

    private String _syncProfileParams;

    private String _syncProfileExtraParams;

    private String _ulsyncParams;

    /**
     * Per-item state kept in _items; a fresh record takes its enabled flag from the item's own
     * default and has no location.
     */
    private class DeployItemRecord implements Serializable {

        private boolean _enabled;

        private DeployLocation< ?, ?> _location;

        /**
         * The shell type for the file associated with this DeployItem.
         * This is only relevant for DeployItems which relate to shell
         * files.  All other deployItems should ignore this field.
         */
        private FileGenerator.ShellType _shellType;

    }

    public DeploySettings() {

        this.initDefaults();
    }

    /**
     * Runs the defaults first, then decides whether a new remote must be created: it counts as an
     * update only when the model's connection info and its abstract info are both non-null. For
     * example, a model with no connection info gives createNewRemote true. The remote database
     * kind comes from the model's remote schema factory, which must be reachable.
     */
    public DeploySettings(DatabaseSyncModel dbsModel){
        this();
        ConnectionInfo connInfo = dbsModel.getRemoteConnectionInfo();
        DatabaseKind dbKind = dbsModel.getDeployRemoteSchema().getFactory().getDatabaseKind();
        boolean update = (connInfo!=null && connInfo.getAbstractConnectionInfo() != null);
        this.setCreateNewRemote(!update);
        this.setRemoteDatabaseKind(dbKind);
    }
    
    /**
     * Starts from a fully defaulted instance through this(), then overwrites each field from the
     * source. The two DeployTypes and the item records are rebuilt as new objects, while
     * locations, the log File, the deploy Date and the enum and string values are shared
     * references.
     */
    public DeploySettings(DeploySettings deploySettings){
        this();
        this._autoRegisterMobiLinkUser = deploySettings._autoRegisterMobiLinkUser;
        this._clientHost = deploySettings._clientHost;
        this._clientPort = deploySettings._clientPort;
        this._clientStreamParams = deploySettings._clientStreamParams;
        this._clientStreamType = deploySettings._clientStreamType;
        this._clientUseCertificateStore = deploySettings._clientUseCertificateStore;
        // The DeployType copy constructor drops any testing table, so the copy's consolidated
        // target leaves testing mode.
        this._consDeploy = new DeployType(deploySettings._consDeploy);
        this._consDeployAction = deploySettings._consDeployAction;
        this._createIndex = deploySettings._createIndex;
        this._createNewRemote = deploySettings._createNewRemote;
        this._dbmlsyncLogFile = deploySettings._dbmlsyncLogFile;
        this._dbmlsyncParams = deploySettings._dbmlsyncParams;
        this._dbmlsyncSaveLog = deploySettings._dbmlsyncSaveLog;
        this._dbmlsyncVerbosity = deploySettings._dbmlsyncVerbosity;
        this._deployDir = deploySettings._deployDir;
        this._deployInstallationVersion = deploySettings._deployInstallationVersion;
        this._deploymentName = deploySettings._deploymentName;
        this._deployTime = deploySettings._deployTime;
        this._deployToConsolidated = deploySettings._deployToConsolidated;
        this._deployToMobiLinkServer = deploySettings._deployToMobiLinkServer;
        this._deployToRemote = deploySettings._deployToRemote;
        this._deployRemoteConnectStr = deploySettings._deployRemoteConnectStr;
        this._generatedBy = deploySettings._generatedBy;
        // _items already holds a default record per item from initDefaults; put replaces each with
        // a fresh record carrying the source's flag, location and shell type.
        for (Map.Entry<DeployItem, DeployItemRecord> entry : deploySettings._items.entrySet()) {
            DeployItemRecord srcRecord = entry.getValue();
            DeployItemRecord destRecord = new DeployItemRecord();
            destRecord._enabled = srcRecord._enabled;
            destRecord._location = srcRecord._location;
            destRecord._shellType = srcRecord._shellType;
            this._items.put(entry.getKey(), destRecord);
        }
        this._mobiLinkCommandLineName = deploySettings._mobiLinkCommandLineName;
        this._lastUsedMLProtocolStr = deploySettings._lastUsedMLProtocolStr;
        this._mobiLinkPassword = deploySettings._mobiLinkPassword;
        this._mobiLinkUser = deploySettings._mobiLinkUser;
        this._projectConsolidatedDatabaseName = deploySettings._projectConsolidatedDatabaseName;
        // Relies on the source having a connection info object, which setRemoteConnectionInfo
        // provides by replacing null with an empty one; the new instance is built from the
        // source's abstract info.
        this._remoteConnectionInfo = new ConnectionInfo(deploySettings._remoteConnectionInfo.getAbstractConnectionInfo());
        this._remoteDatabaseKind = deploySettings._remoteDatabaseKind;
        // Assigned directly rather than through setRemoteDeploy, so no warnings are logged for the
        // copied remote settings.
        this._remoteDeploy = new DeployType(deploySettings._remoteDeploy);
        this._remoteDeployAction = deploySettings._remoteDeployAction;
        this._deployRemoteUID = deploySettings._deployRemoteUID;
        this._deployRemotePwd = deploySettings._deployRemotePwd;
        this._serverParams = deploySettings._serverParams;
        this._serverSaveLog = deploySettings._serverSaveLog;
        this._serverConnectStr = deploySettings._serverConnectStr;
        this._subscriptionName = deploySettings._subscriptionName;
        this._subscriptionExtendedOptions = deploySettings._subscriptionExtendedOptions;
        this._syncProfileName = deploySettings._syncProfileName;
        this._syncProfileParams = deploySettings._syncProfileParams;
        this._syncProfileExtraParams = deploySettings._syncProfileExtraParams;
        this._ulsyncParams = deploySettings._ulsyncParams;
    }


    // ========================================
    // PUBLIC GETTERS
    // ========================================

    public String getClientStreamParams(){
        return this._clientStreamParams;
    }

    public StreamType getClientStreamType(){
        return this._clientStreamType;
    }

    public String getClientHost(){
        return this._clientHost;
    }

    public String getClientPort(){
        return this._clientPort;
    }

    public DeployType getConsDeploy(){
        return this._consDeploy;
    }

    public ConsDeployAction getConsDeployAction(){
        return this._consDeployAction;
    }

    /**
     * Unboxes the Boolean field, which initDefaults and setCreateIndex keep non-null.
     */
    public boolean getCreateIndex(){
        return this._createIndex;
    }

    public File getDbmlsyncLogFile(){
        return this._dbmlsyncLogFile;
    }

    public String getDbmlsyncParams(){
        return this._dbmlsyncParams;
    }

    public MobiLinkClientVerbosity getDbmlsyncVerbosity(){
        return this._dbmlsyncVerbosity;
    }

    public String getDeployDir(){
        return this._deployDir;
    }

    public int getDeployInstallationVersion() {
        return this._deployInstallationVersion;
    }

    /**
     * Goes through getDeployItemRecord, so an item never seen before gets a default record; the
     * result is null until setDeployLocation assigns one.
     */
    public DeployLocation getDeployLocation(DeployItem el){
        return this.getDeployItemRecord(el)._location;
    }

    public String getDeploymentName(){
        return this._deploymentName;
    }

    public String getDeployRemoteConnectStr(){
        return this._deployRemoteConnectStr;
    }

    public Date getDeployTime(){
        return this._deployTime;
    }

    /**
     * Not stored in these settings; each call asks SQLWriterEscapes for its shared instance.
     */
    public SQLWriterEscapes getEscapes(){
        return SQLWriterEscapes.getInstance();
    }

    public String getGeneratedBy(){
        return this._generatedBy;
    }

    public String getMobiLinkCommandLineName(){
        return this._mobiLinkCommandLineName;
    }

    public String getLastUsedMLProtocolStr(){
        return this._lastUsedMLProtocolStr;
    }

    public String getMobiLinkPassword(){
        return this._mobiLinkPassword;
    }

    public String getMobiLinkUser(){
        return this._mobiLinkUser;
    }

    public String getProjectConsolidatedDatabaseName(){
        return this._projectConsolidatedDatabaseName;
    }

    public ConnectionInfo getRemoteConnectionInfo(){
        return this._remoteConnectionInfo;
    }

    public DatabaseKind getRemoteDatabaseKind(){
        return this._remoteDatabaseKind;
    }

    public DeployType getRemoteDeploy(){
        return this._remoteDeploy;
    }

    public RemoteDeployAction getRemoteDeployAction(){
        return this._remoteDeployAction;
    }

    public String getDeployRemoteUID(){
        return this._deployRemoteUID;
    }

    public String getDeployRemotePwd(){
        return this._deployRemotePwd;
    }

    public String getServerParams(){
        return this._serverParams;
    }

    public String getServerConnectStr(){
        return this._serverConnectStr;
    }

    /**
     * ShellType of the current deploy item
     *
     * @param di
     * @return the default shell type if the deploy item has no location or the location is not a ShellFileLocation
     */
    public FileGenerator.ShellType getShellType( DeployItem di){
        // The result depends only on the item's location: a ShellFileLocation supplies its own
        // shell type, while a null or other location falls back to the default. The record's
        // _shellType field is not read here.
        FileGenerator.ShellType st;
        DeployLocation<?,?> location = this.getDeployItemRecord( di)._location;
        // instanceof is already false for null, so the null test does not change the outcome.
        if(location!=null && location instanceof ShellFileLocation){
            st = ((ShellFileLocation)location).getShellType();
        } else {
            st = FileGenerator.ShellType.getDefaultShellType();
        }
        return st;
    }

    public String getSubscriptionName() {
        return this._subscriptionName;
    }

    public String getSubscriptionExtendedOptions() {
        return this._subscriptionExtendedOptions;
    }

    public String getSyncProfileName() {
        return this._syncProfileName;
    }

    public String getSyncProfileParams() {
        return this._syncProfileParams;
    }

    public String getSyncProfileExtraParams() {
        return this._syncProfileExtraParams;
    }

    public String getUlsyncParams() {
        return this._ulsyncParams;
    }

    // XML hook
    @Override
    public XMLMarshaller getXMLMarshaller() {
        // Every DeploySettings is read and written by the single DeploySettingsMarshaller
        // instance.
        return DeploySettingsMarshaller.getInstance();
    }

    // ========================================
    // PUBLIC BOOLEAN GETTERS
    // ========================================


    public boolean isAutoRegisterMobiLinkUser(){
        return this._autoRegisterMobiLinkUser;
    }

    /**
     * Does mobilink client use the cert stored in certificate store to connect to mobilink server.
     * @return true, use certificate store.
     */
    public boolean isClientUseCertificateStore() {
        return this._clientUseCertificateStore;
    }


    public boolean isCreateNewRemote(){
        return this._createNewRemote;
    }

    public boolean isDbmlsyncSaveLog(){
        return this._dbmlsyncSaveLog;
    }

    /**
     * Unset items report the value of their own isDeployByDefault, taken when their record was
     * created.
     */
    public boolean isDeployEnabled( DeployItem el){
        return this.getDeployItemRecord( el)._enabled;
    }

    public boolean isDeployToConsolidated() {
        return this._deployToConsolidated;
    }

    public boolean isDeployToMobiLinkServer() {
        return this._deployToMobiLinkServer;
    }

    public boolean isDeployToRemote() {
        return this._deployToRemote;
    }

    public boolean isServerSaveLog(){
        return this._serverSaveLog;
    }


    // ========================================
    // PUBLIC SETTERS
    // ========================================


    public void setAutoRegisterMobiLinkUser(boolean autoRegisterMobiLinkUser){
        this._autoRegisterMobiLinkUser = autoRegisterMobiLinkUser;
    }

    public void setClientStreamType(StreamType clientStreamType)
    {
        this._clientStreamType = clientStreamType;
    }

    public void setClientHost(String clientHost)
    {
        this._clientHost = clientHost;
    }

    public void setClientPort(String clientPort)
    {
        this._clientPort = clientPort;
    }

    public void setClientStreamParams(String clientStreamParams)
    {
        this._clientStreamParams = clientStreamParams;
    }

    public void setClientUseCertificateStore(boolean isUseCertificateStore){
        this._clientUseCertificateStore = isUseCertificateStore;
    }

    public void setConsDeploy(DeployType consDeploy){

        this._consDeploy = consDeploy;
    }

    public void setConsDeployAction(ConsDeployAction consDeployAction){
        this._consDeployAction = consDeployAction;
    }

    /**
     * Package-private form taking an enum constant name; Enum.valueOf is case-sensitive, so
     * "EXEC_CONS" sets EXEC_CONS while "exec_cons" or an unknown name sets NO_EXEC. A null name
     * raises NullPointerException, which is not caught.
     */
    void setConsDeployAction(String consDeployAction){
        try{
            this._consDeployAction = Enum.valueOf(ConsDeployAction.class,consDeployAction);
        } catch(IllegalArgumentException ex){
            this._consDeployAction = ConsDeployAction.NO_EXEC;
        }
    }

    public void setProjectConsolidatedDatabaseName(String projectConsolidatedDatabaseName){
        this._projectConsolidatedDatabaseName = projectConsolidatedDatabaseName;
    }

    public void setCreateIndex(boolean createIndex){
        this._createIndex = createIndex;
    }

    public void setCreateNewRemote(boolean createNewRemote){
        this._createNewRemote = createNewRemote;
    }
    public void setDbmlsyncLogFile(File dbmlsyncLogFile){
        this._dbmlsyncLogFile = dbmlsyncLogFile;
    }

    public void setDbmlsyncParams(String dbmlsyncParams){
        this._dbmlsyncParams = dbmlsyncParams;
    }

    public void setDbmlsyncSaveLog(boolean saveDbmlsyncLog){
        this._dbmlsyncSaveLog = saveDbmlsyncLog;
    }

    public void setDbmlsyncVerbosity(MobiLinkClientVerbosity clientVerbosity){
        this._dbmlsyncVerbosity = clientVerbosity;
    }

    /**
     * Creates the item's record on demand, so this also works for an item not yet in the map.
     */
    public void setDeployEnabled( DeployItem item, boolean enabled ){
        this.getDeployItemRecord( item)._enabled = enabled;
    }

    public void setDeployDir(String deployDir){
        this._deployDir = deployDir;
    }

    public void setDeployInstallationVersion(int deployInstallationVersion){
        this._deployInstallationVersion = deployInstallationVersion;
    }

    /**
     * Replacing the location changes what getShellType reports, since that method derives the
     * shell type from the location.
     */
    public void setDeployLocation( DeployItem item, DeployLocation<?,?> loc ){
        this.getDeployItemRecord( item)._location = loc;
    }

    public void setDeploymentName(String deployName){
        this._deploymentName = deployName;
    }

    public void setDeployRemoteConnectStr(String deployRemoteConnectStr){
        this._deployRemoteConnectStr = deployRemoteConnectStr;
    }

    public void setDeployTime(Date deployTime){
        this._deployTime = deployTime;
    }

    public void setDeployToConsolidated(boolean deployToConsolidated) {
        this._deployToConsolidated = deployToConsolidated;
    }

    public void setDeployToMobiLinkServer(boolean deployToMobiLinkServer) {
        this._deployToMobiLinkServer = deployToMobiLinkServer;
    }

    public void setDeployToRemote(boolean deployToRemote) {
        this._deployToRemote = deployToRemote;
    }

    public void setGeneratedBy(String generatedBy){
        this._generatedBy = generatedBy;
    }

    public void setMobiLinkCommandLineName(String commandLineName){
        this._mobiLinkCommandLineName = commandLineName;
    }

    public void setLastUsedMLProtocolStr(String lastUsedMLProtocolStr){
        this._lastUsedMLProtocolStr = lastUsedMLProtocolStr;
    }

    public void setMobiLinkPassword(String mobiLinkPassword){
        this._mobiLinkPassword = mobiLinkPassword;
    }

    public void setMobiLinkUser(String mobiLinkUser){
        this._mobiLinkUser = mobiLinkUser;
    }

    /**
     * A null argument is replaced with an empty ConnectionInfo, so the field is never left null by
     * this setter and the copy constructor can read its abstract info.
     */
    public void setRemoteConnectionInfo(ConnectionInfo remoteConnectionInfo){
        if (remoteConnectionInfo == null) {
            remoteConnectionInfo = new ConnectionInfo();
        }
        this._remoteConnectionInfo = remoteConnectionInfo;
    }

    public void setRemoteDatabaseKind(DatabaseKind remoteDatabaseKind){
        this._remoteDatabaseKind = remoteDatabaseKind;
    }

    /**
     * Logs a warning when the type asks for scripts, otherwise when it asks to overwrite the
     * schema, so at most one warning per call; the value is stored either way. Both checks read
     * the enums, so outside testing mode the script and schema types must already be set.
     */
    public void setRemoteDeploy(DeployType remoteDeploy){
        if (remoteDeploy.isDeployScripts()) {
            logger.warning( "Remote databases do not deploy scripts.");
        }
        else if (remoteDeploy.isOverwriteSchema()) {
            logger.warning( "Cannot overwrite existing schema in a remote database.");
        }

        this._remoteDeploy = remoteDeploy;
    }

    public void setRemoteDeployAction(RemoteDeployAction action){
        this._remoteDeployAction = action;
    }

    /**
     * Same parsing rule as the String setConsDeployAction: an exact constant name selects it, any
     * other name gives NO_EXEC, and null is not caught.
     */
    void setRemoteDeployAction(String action){
        try{
            this._remoteDeployAction = Enum.valueOf(RemoteDeployAction.class,action);
        } catch(IllegalArgumentException ex){
            this._remoteDeployAction = RemoteDeployAction.NO_EXEC;
        }
    }

    public void setDeployRemoteUID(String deployRemoteUID){
        this._deployRemoteUID = deployRemoteUID;
    }

    public void setDeployRemotePwd(String deployRemotePwd){
        this._deployRemotePwd = deployRemotePwd;
    }

    public void setServerParams(String serverParams){
        this._serverParams = serverParams;
    }

    public void setServerSaveLog(boolean saveServerLog){
        this._serverSaveLog = saveServerLog;
    }

    public void setServerConnectStr(String serverConnectStr){
        this._serverConnectStr = serverConnectStr;
    }

    public void setSubscriptionName( String subscriptionName) {
        this._subscriptionName = subscriptionName;
    }

    public void setSubscriptionExtendedOptions( String extendedOptions) {
        this._subscriptionExtendedOptions = extendedOptions;
    }

    public void setSyncProfileName( String syncProfileName ) {

        this._syncProfileName =  syncProfileName;
    }

    public void setSyncProfileParams( String syncProfileParams ) {

        this._syncProfileParams = syncProfileParams;
    }

    public void setSyncProfileExtraParams( String syncProfileExtraParams ) {

        this._syncProfileExtraParams = syncProfileExtraParams;
    }

    public void setUlsyncParams(String ulsyncParams){

        this._ulsyncParams = ulsyncParams;
    }

    // ========================================
    // PRIVATE
    // ========================================

    private DeployItemRecord getDeployItemRecord( DeployItem item){
        // Rejected explicitly so a null key never gets a default record, since creating one would
        // need item.isDeployByDefault.
        if( item == null ) {
            throw new NullPointerException();
        }

        DeployItemRecord diRec = this._items.get( item);

        // Lazy creation keeps every getter and setter that works on items free of null checks; the
        // new record is stored so later changes persist.
        if( diRec == null ) {
            diRec = new DeployItemRecord();
            diRec._enabled = item.isDeployByDefault();
            diRec._location = null;
            diRec._shellType = FileGenerator.ShellType.getDefaultShellType();
            this._items.put( item, diRec);
        }

        return diRec;
    }

    /**
     * Order matters: _items must exist before the item loop and before any item getter, and each
     * DeployType must have both enums before setRemoteDeploy reads them.
     */
    private void initDefaults() {

        setDeploymentName( CURRENT_DEPLOY_VERSION );

        // Sized to the number of DeployItem values, since the loop below inserts exactly one
        // record per value.
        this._items = new HashMap< DeployItem , DeployItemRecord>( DeployItem.values().length );

        // Pre-creates a record for every item so the map starts complete with each item's default
        // enabled flag.
        for( DeployItem di : DeployItem.values() ) {
            this.getDeployItemRecord( di );
        }

        // consdeploy
        DeployType consType = new DeployType();

        consType.setSchemaDeploy(SchemaDeployType.DEPLOY_SCHEMA_AND_OVERWRITE);

        consType.setScriptDeploy(ScriptDeployType.DEPLOY_SCRIPTS);

        this.setConsDeploy(consType);
        
        // The deploy actions start as NO_EXEC, meaning nothing is executed until a caller chooses
        // otherwise.
        this.setConsDeployAction( ConsDeployAction.NO_EXEC );

        this.setRemoteDeployAction( RemoteDeployAction.NO_EXEC );

        // remote deploy
        
        DeployType remoteDeployType = new DeployType();

        remoteDeployType.setSchemaDeploy(SchemaDeployType.NO_SCHEMA_DEPLOY);

        remoteDeployType.setScriptDeploy(ScriptDeployType.NO_SCRIPT_DEPLOY);
        
        // Neither scripts nor overwrite is requested, so this call logs no warning.
        this.setRemoteDeploy(remoteDeployType);

        // Passing null makes the setter install an empty ConnectionInfo.
        this.setRemoteConnectionInfo( null );

        this.setDeployTime(new java.util.Date());
        // Text settings start as empty strings rather than null, so string users can read them
        // without a null check.
        this.setMobiLinkUser( "" );
        this.setMobiLinkPassword( "" );
        this.setGeneratedBy( "" );
        this.setSubscriptionName( "" );
        this.setSubscriptionExtendedOptions( "" );
        this.setSyncProfileName( "" );
        this.setSyncProfileParams( "" );
        this.setAutoRegisterMobiLinkUser( true );
        this.setClientStreamType( StreamType.TCPIP );
        this.setClientHost( "" );
        this.setClientPort( "" );
        this.setClientStreamParams( "" );
        this.setServerConnectStr( "" );
        this.setClientUseCertificateStore(true);

        this.setDbmlsyncVerbosity(MobiLinkClientVerbosity.MINIMAL);
        this.setDbmlsyncSaveLog( true );
        // A relative path, resolved against the process's working directory when used.
        this.setDbmlsyncLogFile( new java.io.File( "remote.dbs" ) );
        this.setDbmlsyncParams( "" );
        this.setUlsyncParams("");
        this.setServerSaveLog( true );
        this.setServerParams( "" );
        this.setCreateIndex( true );
        this.setProjectConsolidatedDatabaseName("");

        // -1 is the default installation version, as stated on the field.
        this.setDeployInstallationVersion(-1);

        this.setDeployToConsolidated(true);
        this.setDeployToRemote(true);
        this.setDeployToMobiLinkServer(true);
        this.setDeployRemoteConnectStr("");
        // Unlike the other text settings, the remote user name and password start as null.
        this.setDeployRemoteUID( null );
        this.setDeployRemotePwd( null );

    }

}
