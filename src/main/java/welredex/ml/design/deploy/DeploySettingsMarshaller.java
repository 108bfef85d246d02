/*
 * Converts DeploySettings to and from XML through one shared instance. fromXML starts from a new
 * DeploySettings and overwrites each field whose attribute is present while the reader sits on the
 * start tag. It then walks the child elements, handing connection-info to ConnectionInfoMarshaller
 * and each deploy-item to readDeployItem. toXML writes the same attributes, the remote connection
 * info, and then a deploy-item for every DeployItem constant in declaration order. Enum-valued
 * attributes are read back with valueOf, so an unknown name there fails with
 * IllegalArgumentException.
 */
package welredex.ml.design.deploy;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.generate.FileGenerator;
import welredex.ml.design.schema.ConnectionInfo;
import welredex.ml.design.schema.ConnectionInfoMarshaller;

import java.io.File;

import javax.xml.stream.XMLStreamException;

/**
 * Reads and writes DeploySettings as a "deploy-settings" element: the saved settings as
 * attributes, then the remote connection info and one "deploy-item" element per item. Settings
 * marked for internal use are not saved, and a location is saved only when it is a file. An
 * absent attribute keeps the default of a new DeploySettings.
 */
public class DeploySettingsMarshaller extends XMLMarshallerImpl {

    /**
     * Attribute and element names of the stored format; renaming one changes which saved files can
     * be read back.
     */
    public interface Tags {
        String DEPLOY_SETTINGS = "deploy-settings";
        String AUTO_REGISTER_ML_USER = "auto-register-ml-user";
        String CLIENT_STREAM_PARAMS = "client-stream-params";
        String CLIENT_USE_CERTIFICATE_STORE = "client-use-certificate-store";
        String CLIENT_STREAM_TYPE = "client-stream-type";
        String CLIENT_HOST = "client-host";
        String CLIENT_PORT = "client-port";
        String CONS_SCHEMA_DEPLOY = "cons-schema-deploy";
        String CONS_SCRIPT_DEPLOY = "cons-script-deploy";
        String PROJECT_CONSOLIDATED_DATABASE_NAME = "project-consolidated-database-name";
        String CREATE_INDEX = "create-index";
        String DBMLSYNC_LOG_FILE = "dbmlsync-log-file";
        String DBMLSYNC_PARAMS = "dbmlsync-params";
        String DBMLSYNC_SAVE_LOG = "dbmlsync-save-log";
        String DBMLSYNC_VERBOSITY = "dbmlsync-verbosity";
        String DEPLOY_DIR = "deploy-dir";
        String DEPLOY_INSTALLATION_VERSION = "deploy-installation-version";
        String DEPLOYMENT_NAME = "deployment-name";
        String DEPLOY_TO_CONSOLIDATED = "deploy-to-consolidated";
        String DEPLOY_TO_ML_SERVER = "deploy-to-ml-server";
        String DEPLOY_TO_REMOTE = "deploy-to-remote";
        String DEPLOY_REMOTE_CONNECT_STR = "deploy-remote-connect-str";
        String GENERATED_BY = "generated-by";
        String ML_COMMAND_LINE_NAME = "ml-command-line-name";
        String ML_PASSWORD = "ml-password";
        String ML_USER = "ml-user";
        String REMOTE_SCHEMA_DEPLOY = "remote-schema-deploy";
        String REMOTE_SCRIPT_DEPLOY = "remote-script-deploy";
        String SERVER_PARAMS = "server-params";
        String SERVER_SAVE_LOG = "server-save-log";
        String SERVER_CONNECT_STR = "server-connect-str";
        String SUBSCRIPTION_NAME = "subscription-name";
        String SUBSCRIPTION_EXTENDED_OPTIONS = "subscription-extended-options";
        String SYNC_PROFILE_NAME = "sync-profile-name";
        String SYNC_PROFILE_PARAMS = "sync-profile-params";
        String SYNC_PROFILE_EXTRA_PARAMS = "sync-profile-extra-params";
        String ULSYNC_PARAMS = "ulsync-params";
        String DEPLOY_ITEM = "deploy-item";
        String NAME = "name";
        String ENABLED = "enabled";
        String FILE = "file";
        String ENCODING = "encoding";
        String SHELL = "shell";
    }

    public static DeploySettingsMarshaller getInstance() {
        return _singleton;
    }

    @Override
    public XMLObject fromXML(XMLReader reader) throws XMLStreamException {
        // Each getter of this fresh object supplies the fallback for its attribute: without a
        // create-index attribute, for example, getCreateIndex() of the new object is passed
        // straight back to setCreateIndex.
        DeploySettings ds = new DeploySettings();
        // skipToStartTag lets the reader start on or before the element, as XMLMarshaller allows.
        reader.skipToStartTag(Tags.DEPLOY_SETTINGS);

        // Every attribute is read here, before nextTag moves the reader off the deploy-settings
        // start tag and into its children.
        ds.setAutoRegisterMobiLinkUser(reader.getAttrBoolean(Tags.AUTO_REGISTER_ML_USER, ds.isAutoRegisterMobiLinkUser()));
        ds.setClientStreamParams(reader.getAttr(Tags.CLIENT_STREAM_PARAMS, ds.getClientStreamParams()));
        ds.setClientUseCertificateStore(reader.getAttrBoolean(Tags.CLIENT_USE_CERTIFICATE_STORE, ds.isClientUseCertificateStore()));
        // Enum and file attributes use a null default and are set only when present, so the new
        // settings keep their own value otherwise; a present but unknown stream type throws from
        // valueOf.
        String streamType = reader.getAttr(Tags.CLIENT_STREAM_TYPE, null);
        if (streamType != null)
            ds.setClientStreamType(StreamType.valueOf(streamType));
        ds.setClientHost(reader.getAttr(Tags.CLIENT_HOST, ds.getClientHost()));
        ds.setClientPort(reader.getAttr(Tags.CLIENT_PORT, ds.getClientPort()));
        // The schema and script parts of the consolidated deployment type come from two
        // attributes; readDeployType fills in a missing one.
        ds.setConsDeploy(readDeployType(reader, Tags.CONS_SCHEMA_DEPLOY, Tags.CONS_SCRIPT_DEPLOY, ds.getConsDeploy()));
        ds.setProjectConsolidatedDatabaseName(reader.getAttr(Tags.PROJECT_CONSOLIDATED_DATABASE_NAME, ds.getProjectConsolidatedDatabaseName()));
        ds.setCreateIndex(reader.getAttrBoolean(Tags.CREATE_INDEX, ds.getCreateIndex()));
        String logFile = reader.getAttr(Tags.DBMLSYNC_LOG_FILE, null);
        if (logFile != null)
            ds.setDbmlsyncLogFile(new File(logFile));
        ds.setDbmlsyncParams(reader.getAttr(Tags.DBMLSYNC_PARAMS, ds.getDbmlsyncParams()));
        ds.setDbmlsyncSaveLog(reader.getAttrBoolean(Tags.DBMLSYNC_SAVE_LOG, ds.isDbmlsyncSaveLog()));
        String verbosity = reader.getAttr(Tags.DBMLSYNC_VERBOSITY, null);
        if (verbosity != null)
            ds.setDbmlsyncVerbosity(MobiLinkClientVerbosity.valueOf(verbosity));
        ds.setDeployDir(reader.getAttr(Tags.DEPLOY_DIR, ds.getDeployDir()));
        ds.setDeployInstallationVersion(reader.getAttrInt(Tags.DEPLOY_INSTALLATION_VERSION, ds.getDeployInstallationVersion()));
        ds.setDeploymentName(reader.getAttr(Tags.DEPLOYMENT_NAME, ds.getDeploymentName()));
        ds.setDeployToConsolidated(reader.getAttrBoolean(Tags.DEPLOY_TO_CONSOLIDATED, ds.isDeployToConsolidated()));
        ds.setDeployToMobiLinkServer(reader.getAttrBoolean(Tags.DEPLOY_TO_ML_SERVER, ds.isDeployToMobiLinkServer()));
        ds.setDeployToRemote(reader.getAttrBoolean(Tags.DEPLOY_TO_REMOTE, ds.isDeployToRemote()));
        ds.setDeployRemoteConnectStr(reader.getAttr(Tags.DEPLOY_REMOTE_CONNECT_STR, ds.getDeployRemoteConnectStr()));
        ds.setGeneratedBy(reader.getAttr(Tags.GENERATED_BY, ds.getGeneratedBy()));
        ds.setMobiLinkCommandLineName(reader.getAttr(Tags.ML_COMMAND_LINE_NAME, ds.getMobiLinkCommandLineName()));
        ds.setMobiLinkPassword(reader.getAttr(Tags.ML_PASSWORD, ds.getMobiLinkPassword()));
        ds.setMobiLinkUser(reader.getAttr(Tags.ML_USER, ds.getMobiLinkUser()));
        // The remote deployment type is read the same way as the consolidated one, from its own
        // pair of attributes.
        ds.setRemoteDeploy(readDeployType(reader, Tags.REMOTE_SCHEMA_DEPLOY, Tags.REMOTE_SCRIPT_DEPLOY, ds.getRemoteDeploy()));
        ds.setServerParams(reader.getAttr(Tags.SERVER_PARAMS, ds.getServerParams()));
        ds.setServerSaveLog(reader.getAttrBoolean(Tags.SERVER_SAVE_LOG, ds.isServerSaveLog()));
        ds.setServerConnectStr(reader.getAttr(Tags.SERVER_CONNECT_STR, ds.getServerConnectStr()));
        ds.setSubscriptionName(reader.getAttr(Tags.SUBSCRIPTION_NAME, ds.getSubscriptionName()));
        ds.setSubscriptionExtendedOptions(reader.getAttr(Tags.SUBSCRIPTION_EXTENDED_OPTIONS, ds.getSubscriptionExtendedOptions()));
        ds.setSyncProfileName(reader.getAttr(Tags.SYNC_PROFILE_NAME, ds.getSyncProfileName()));
        ds.setSyncProfileParams(reader.getAttr(Tags.SYNC_PROFILE_PARAMS, ds.getSyncProfileParams()));
        ds.setSyncProfileExtraParams(reader.getAttr(Tags.SYNC_PROFILE_EXTRA_PARAMS, ds.getSyncProfileExtraParams()));
        ds.setUlsyncParams(reader.getAttr(Tags.ULSYNC_PARAMS, ds.getUlsyncParams()));

        // Children: the remote connection info and the deploy items, in any order.
        for (reader.nextTag(); reader.isStartElement(); reader.skipWhiteSpace()) {
            // The loop runs while the reader is on a child start tag. Each child reader leaves it
            // after the child's end tag, so skipWhiteSpace lands on the next child or on the
            // closing deploy-settings tag.
            String tag = reader.getLocalName();
            if (tag.equals(ConnectionInfoMarshaller.Tags.CONNECTION_INFO)) {
                // A second connection-info child would replace the first, since each one is set on
                // the same field.
                ds.setRemoteConnectionInfo((ConnectionInfo) ConnectionInfoMarshaller.getInstance().fromXML(reader));
            } else if (tag.equals(Tags.DEPLOY_ITEM)) {
                readDeployItem(reader, ds);
            } else {
                // Any other child element stops reading with an exception instead of being
                // skipped.
                throw new XMLStreamException("Unexpected tag " + tag + " within body of " + Tags.DEPLOY_SETTINGS);
            }
        }
        // Reached on the deploy-settings end tag after the last child, which this call consumes.
        reader.skipOverEndTag(Tags.DEPLOY_SETTINGS);
        return ds;
    }

    /**
     * Builds a DeployType from two optional attributes and falls back on the defaults part by
     * part: with only the script attribute present, the script part comes from it and the schema
     * part from defaults.getSchemaDeploy(). The constructor takes the script type first and the
     * schema type second.
     */
    private DeploySettings.DeployType readDeployType(XMLReader reader, String schemaTag, String scriptTag,
            DeploySettings.DeployType defaults) throws XMLStreamException {
        String schema = reader.getAttr(schemaTag, null);
        String script = reader.getAttr(scriptTag, null);
        return new DeploySettings.DeployType(
                script != null ? DeploySettings.ScriptDeployType.valueOf(script) : defaults.getScriptDeploy(),
                schema != null ? DeploySettings.SchemaDeployType.valueOf(schema) : defaults.getSchemaDeploy());
    }

    private void readDeployItem(XMLReader reader, DeploySettings ds) throws XMLStreamException {
        // The name attribute must hold a DeployItem constant name; valueOf rejects anything else.
        DeployItem item = DeployItem.valueOf(reader.getAttr(Tags.NAME, null));
        // A missing enabled attribute falls back to the item's own deploy-by-default flag, not to
        // the settings.
        ds.setDeployEnabled(item, reader.getAttrBoolean(Tags.ENABLED, item.isDeployByDefault()));
        String file = reader.getAttr(Tags.FILE, null);
        // A location is set only when a file attribute is present; a shell attribute makes it a
        // ShellFileLocation, otherwise it is a plain FileLocation, each with the optional
        // encoding.
        if (file != null) {
            String shell = reader.getAttr(Tags.SHELL, null);
            if (shell != null)
                ds.setDeployLocation(item, new ShellFileLocation(new File(file),
                        reader.getAttr(Tags.ENCODING, null), FileGenerator.ShellType.valueOf(shell)));
            else
                ds.setDeployLocation(item, new FileLocation(new File(file), reader.getAttr(Tags.ENCODING, null)));
        }
        // Leaves the reader after this deploy-item so that the child loop in fromXML can go on.
        reader.skipOverEndTag(Tags.DEPLOY_ITEM);
    }

    @Override
    public void toXML(XMLObject obj, XMLWriter writer) throws XMLStreamException {
        DeploySettings ds = (DeploySettings) obj;
        // Writes the attributes that fromXML reads, with each DeployType split into its schema and
        // script parts.
        writer.writeStartElement(Tags.DEPLOY_SETTINGS);
        writer.writeAttr(Tags.AUTO_REGISTER_ML_USER, ds.isAutoRegisterMobiLinkUser());
        writer.writeAttr(Tags.CLIENT_STREAM_PARAMS, ds.getClientStreamParams());
        writer.writeAttr(Tags.CLIENT_USE_CERTIFICATE_STORE, ds.isClientUseCertificateStore());
        writer.writeAttr(Tags.CLIENT_STREAM_TYPE, ds.getClientStreamType());
        writer.writeAttr(Tags.CLIENT_HOST, ds.getClientHost());
        writer.writeAttr(Tags.CLIENT_PORT, ds.getClientPort());
        writer.writeAttr(Tags.CONS_SCHEMA_DEPLOY, ds.getConsDeploy().getSchemaDeploy());
        writer.writeAttr(Tags.CONS_SCRIPT_DEPLOY, ds.getConsDeploy().getScriptDeploy());
        writer.writeAttr(Tags.PROJECT_CONSOLIDATED_DATABASE_NAME, ds.getProjectConsolidatedDatabaseName());
        writer.writeAttr(Tags.CREATE_INDEX, ds.getCreateIndex());
        // The log file is written as its path and only when set; when it is absent on reading, the
        // default stays.
        if (ds.getDbmlsyncLogFile() != null)
            writer.writeAttr(Tags.DBMLSYNC_LOG_FILE, ds.getDbmlsyncLogFile().getPath());
        writer.writeAttr(Tags.DBMLSYNC_PARAMS, ds.getDbmlsyncParams());
        writer.writeAttr(Tags.DBMLSYNC_SAVE_LOG, ds.isDbmlsyncSaveLog());
        writer.writeAttr(Tags.DBMLSYNC_VERBOSITY, ds.getDbmlsyncVerbosity());
        writer.writeAttr(Tags.DEPLOY_DIR, ds.getDeployDir());
        writer.writeAttr(Tags.DEPLOY_INSTALLATION_VERSION, ds.getDeployInstallationVersion());
        writer.writeAttr(Tags.DEPLOYMENT_NAME, ds.getDeploymentName());
        writer.writeAttr(Tags.DEPLOY_TO_CONSOLIDATED, ds.isDeployToConsolidated());
        writer.writeAttr(Tags.DEPLOY_TO_ML_SERVER, ds.isDeployToMobiLinkServer());
        writer.writeAttr(Tags.DEPLOY_TO_REMOTE, ds.isDeployToRemote());
        writer.writeAttr(Tags.DEPLOY_REMOTE_CONNECT_STR, ds.getDeployRemoteConnectStr());
        writer.writeAttr(Tags.GENERATED_BY, ds.getGeneratedBy());
        writer.writeAttr(Tags.ML_COMMAND_LINE_NAME, ds.getMobiLinkCommandLineName());
        writer.writeAttr(Tags.ML_PASSWORD, ds.getMobiLinkPassword());
        writer.writeAttr(Tags.ML_USER, ds.getMobiLinkUser());
        writer.writeAttr(Tags.REMOTE_SCHEMA_DEPLOY, ds.getRemoteDeploy().getSchemaDeploy());
        writer.writeAttr(Tags.REMOTE_SCRIPT_DEPLOY, ds.getRemoteDeploy().getScriptDeploy());
        writer.writeAttr(Tags.SERVER_PARAMS, ds.getServerParams());
        writer.writeAttr(Tags.SERVER_SAVE_LOG, ds.isServerSaveLog());
        writer.writeAttr(Tags.SERVER_CONNECT_STR, ds.getServerConnectStr());
        writer.writeAttr(Tags.SUBSCRIPTION_NAME, ds.getSubscriptionName());
        writer.writeAttr(Tags.SUBSCRIPTION_EXTENDED_OPTIONS, ds.getSubscriptionExtendedOptions());
        writer.writeAttr(Tags.SYNC_PROFILE_NAME, ds.getSyncProfileName());
        writer.writeAttr(Tags.SYNC_PROFILE_PARAMS, ds.getSyncProfileParams());
        writer.writeAttr(Tags.SYNC_PROFILE_EXTRA_PARAMS, ds.getSyncProfileExtraParams());
        writer.writeAttr(Tags.ULSYNC_PARAMS, ds.getUlsyncParams());

        // The remote connection info writes its own element ahead of the deploy items; fromXML
        // does not depend on this order.
        ds.getRemoteConnectionInfo().toXML(writer);
        // Every item is written, enabled or not, so on reading each item's enabled flag comes from
        // the file rather than from its default.
        for (DeployItem item : DeployItem.values()) {
            writer.writeStartElement(Tags.DEPLOY_ITEM);
            // The constant name is written so that DeployItem.valueOf in readDeployItem finds the
            // same item.
            writer.writeAttr(Tags.NAME, item.name());
            writer.writeAttr(Tags.ENABLED, ds.isDeployEnabled(item));
            DeployLocation<?, ?> location = ds.getDeployLocation(item);
            // The ShellFileLocation check sits inside the FileLocation branch, so a shell location
            // writes file, encoding and shell, and readDeployItem rebuilds it from the presence of
            // the shell attribute.
            if (location instanceof FileLocation) {
                writer.writeAttr(Tags.FILE, ((FileLocation) location).getLocation().getPath());
                writer.writeAttr(Tags.ENCODING, ((FileLocation) location).getEncoding());
                if (location instanceof ShellFileLocation)
                    writer.writeAttr(Tags.SHELL, ((ShellFileLocation) location).getShellType());
            }
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }

    /**
     * The marshaller holds no state, so this one instance serves all callers.
     */
    private static final DeploySettingsMarshaller _singleton = new DeploySettingsMarshaller();
}
