/*
 * Converts a sync model to and from a single sync-model XML element through one shared instance.
 * The static readModel and writeModel overloads that take a character stream wrap it in an XML
 * reader or writer, swap the context class loader for the duration and restore it, and delegate to
 * fromXML or toXML. fromXML checks the file-spec version, reads the attributes, hands each child
 * element by tag to a marshaller for that part, and only then fills a new DatabaseSyncModel and
 * clears its change flags. toXML writes the attributes, auth settings and remote schema, then the
 * database section for a DatabaseSyncModel.
 */
package welredex.ml.design;

import welredex.ml.design.auth.AuthSettings;
import welredex.ml.design.auth.AuthSettingsMarshaller;
import welredex.ml.design.common.CLUtils;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.common.XMLWriterWrapper;
import welredex.ml.design.deploy.DeploySettings;
import welredex.ml.design.deploy.DeploySettingsMarshaller;
import welredex.ml.design.event.MLEvent;
import welredex.ml.design.event.MLEventID;
import welredex.ml.design.event.MLEventMarshaller;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.lang.ResourceSupport;
import welredex.ml.design.mapping.SyncSettings;
import welredex.ml.design.mapping.SyncSettingsMarshaller;
import welredex.ml.design.mapping.TableMapping;
import welredex.ml.design.mapping.TableMappingMarshaller;
import welredex.ml.design.schema.ConnectionInfo;
import welredex.ml.design.schema.ConnectionInfoMarshaller;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.FactoryLoader;
import welredex.ml.design.test.TestSettings;
import welredex.ml.design.test.TestSettingsMarshaller;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import javax.xml.stream.XMLStreamException;

public class SyncModelMarshaller extends XMLMarshallerImpl
{
    /**
     * Element and attribute names of the file format; the reader matches them exactly, so renaming
     * one makes existing files fail with an unexpected-tag error or silently lose an attribute's
     * value.
     */
    public static interface Tags
    {
        public static final String SYNC_MODEL = "sync-model";
        public static final String REMOTE = "remote";
        public static final String CONSOLIDATED = "consolidated";
        public static final String CONSOLIDATED_CONNECTION_INFO = "consolidated-connection-info";
        public static final String TABLE_MAPPING = "table-mapping";
        public static final String TABLE_MAPPINGS = "table-mappings";
        public static final String EVENTS = "events";
        public static final String REMOTE_CONNECTION_INFO = "remote-connection-info";
        public static final String DEPLOY_SETTINGS = "deploy-settings";
        public static final String TEST_SETTINGS = "test-settings";
        public static final String SYNC_SETTINGS = "sync-settings";
        public static final String AUTH_SETTINGS = "auth-settings";
        public static final String NOTIFIER_SETTINGS = "notifier-settings";
        public static final String ENABLED = "enabled";
        public static final String VERSION_MAJOR = "version-major";
        public static final String VERSION_MINOR = "version-minor";
        public static final String VERSION_PATCH = "version-patch";
        public static final String VERSION_BUILD = "version-build";
        public static final String FILESPEC_VERSION = "filespec-version";        
        
        public static final String NAME = "name";
        public static final String PUBLICATION = "publication";
        public static final String DESCRIPTION = "description";
        public static final String FACTORY = "factory";
        
        public static final String SCRIPT_VERSION = "script-version";

        public static final String TEMPLATE_CHECKSUM = "template-checksum";
        
        public static final String PROJECT_CONSOLIDATED_DATABASE_NAME = "project-consolidated-database-name";
    }

    /**
     * Thrown by fromXML when the filespec-version attribute is not in SUPPORTED_FILE_SPECS; it
     * keeps the rejected number for callers and builds its message from a localized resource
     * formatted with that number.
     */
    public class UnsupportedFileSpec extends XMLStreamException
    {

        public int getFileSpec()
        {
            return _filespec;
        }

        private final int _filespec;

        private UnsupportedFileSpec(int filespec)
        {
            super(ResourceSupport.format(ResourceSupport.getString("UNSUPPORTED_MODEL_FILE_SPEC_ERRM"), Integer.valueOf(filespec)));
            _filespec = filespec;
        }

    }

    /**
     * Every static entry point uses this one instance, which holds no per-call state because
     * fromXML keeps everything it reads in locals.
     */
    public static SyncModelMarshaller getInstance()
    {
        return _singleton;
    }

    /**
     * The context class loader is swapped before parsing, and the saved one is handed back in
     * finally on both success and failure. A failure while closing the wrapper is dropped so it
     * cannot hide the parse result or the original exception.
     */
    public static SyncModel readModel(Reader reader)
        throws XMLStreamException
    {
        XMLReader xreader = null;
        ClassLoader context = CLUtils.swap();
        try
        {
            xreader = new XMLReader(reader, _singleton.getDefaultXMLInputFactory());
            return readModel(xreader);
        }
        finally
        {
            try
            {
                if(xreader != null)
                    xreader.close();
            }
            catch(XMLStreamException xmlstreamexception) { }
            CLUtils.swap(context);
        }
    }

    /**
     * Expects a reader positioned at or before the sync-model start tag; fromXML always builds a
     * DatabaseSyncModel, so the cast holds.
     */
    public static SyncModel readModel(XMLReader reader)
        throws XMLStreamException
    {
        return (SyncModel)_singleton.fromXML(reader);
    }

    public static void writeModel(SyncModel model, Writer writer)
        throws XMLStreamException
    {
        writeModel(model, writer, false, 0);
    }
    
    /**
     * Inlining is turned on for every write, and the document start and end surround the single
     * sync-model element. Cleanup mirrors readModel: close errors are dropped and the class loader
     * is restored in finally.
     */
    public static void writeModel(SyncModel model, Writer writer, boolean prettyPrinting, int indent)
        throws XMLStreamException
    {
        XMLWriter xwriter = null;
        ClassLoader context = CLUtils.swap();
        try
        {
            xwriter = new XMLWriterWrapper(writer, _singleton.getDefaultXMLOutputFactory());
            xwriter.setPrettyPrinting(prettyPrinting);
            xwriter.setIndent(indent);
            xwriter.setInlining(true);
            xwriter.writeStartDocument();
            writeModel(model, xwriter);
            xwriter.writeEndDocument();
        }
        finally
        {
            try
            {
                if(xwriter != null)
                    xwriter.close();
            }
            catch(XMLStreamException xmlstreamexception) { }
            CLUtils.swap(context);
        }
    }

    public static void writeModel(SyncModel model, XMLWriter writer)
        throws XMLStreamException
    {
        _singleton.toXML(model, writer);
    }

    protected SyncModelMarshaller()
    {
    }

    /**
     * Collects every part into locals and applies them to the new model only after the closing
     * sync-model tag is consumed; test settings are the exception and are added to the model as
     * each one is read.
     */
    public XMLObject fromXML(XMLReader reader)
        throws XMLStreamException
    {
        DatabaseSyncModel model = new DatabaseSyncModel();
        DSchema dschema = null;
        DSchema consolidatedSchema = null;
        TableMapping mappings[] = null;
        int templateChecksum=0;
        List events = null;
        AuthSettings authSettings = null;
        boolean notifierSettings = false;
        ConnectionInfo connectionInfo = null;
        // Deploy settings are pushed here and popped at the end, so they reach addDeploySettings
        // in reverse file order: A then B in the file are added as B then A.
        Stack stack = new Stack();
        String projectConsolidatedDatabaseName = null;
        
        String publication = null;
        String scriptVersion = null;
        SyncSettings syncSettings = null;
        reader.skipToStartTag(Tags.SYNC_MODEL);

        // A file written before this attribute existed has none and reads as 0, the earliest spec.
        int fileSpecVersion = reader.getAttrInt(Tags.FILESPEC_VERSION, EARLIEST_FILESPEC_VERSION);
        // binarySearch works only because SUPPORTED_FILE_SPECS is in ascending order 0 to 5; a
        // value such as 6 gives a negative index and is rejected before any child element is read.
        if(Arrays.binarySearch(SUPPORTED_FILE_SPECS, fileSpecVersion) < 0)
            throw new SyncModelMarshaller.UnsupportedFileSpec(fileSpecVersion);
        
        int versionMajor = reader.getAttrInt(Tags.VERSION_MAJOR, -1);
        int versionMinor = reader.getAttrInt(Tags.VERSION_MINOR, -1);
        int versionPatch = reader.getAttrInt(Tags.VERSION_PATCH, -1);
        int versionBuild = reader.getAttrInt(Tags.VERSION_BUILD, -1);
        
        // description, name, publication, and projectConsolidatedDatabaseName are DEFAULTED to
        // null - NOT use previous values.
        String description = reader.getAttr(Tags.DESCRIPTION, null);
        String name = reader.getAttr(Tags.NAME, null);
        // scriptVersion stays null when the attribute is absent, and that null is later passed to
        // setScriptVersion.
        String scriptVersionAttr = reader.getAttr(Tags.SCRIPT_VERSION, null);

        if(scriptVersionAttr != null)                
            scriptVersion = scriptVersionAttr;
        
        String publicationAttr = reader.getAttr(Tags.PUBLICATION, null);
        if(publicationAttr != null)
            publication = publicationAttr;
        
        String projectConsolidatedDatabaseNameAttr = reader.getAttr(
        		Tags.PROJECT_CONSOLIDATED_DATABASE_NAME, null);
        if(projectConsolidatedDatabaseNameAttr != null)
        	projectConsolidatedDatabaseName = projectConsolidatedDatabaseNameAttr;
        
        // The loop relies on each branch leaving the reader past its own element, so after
        // skipping whitespace it stands on the next child start tag or on the sync-model end tag,
        // which ends the loop. Children may come in any order; a repeated child replaces the
        // earlier value, except deploy and test settings, which accumulate.
        for(reader.nextTag(); reader.isStartElement(); reader.skipWhiteSpace())
        {
            String tag = reader.getLocalName();
            if(tag.equals(Tags.REMOTE))
            {
                // Remote schemas default to the ASA factory when the element has no factory
                // attribute, consolidated ones to GENERIC.
                dschema = loadSchema(reader, DatabaseKind.ASA);
            }
            else
            if(tag.equals(Tags.CONSOLIDATED))
            {
                consolidatedSchema = loadSchema(reader, DatabaseKind.GENERIC);
            }
            else
            if(tag.equals(Tags.TABLE_MAPPINGS))
            {
                mappings = loadMappings(reader);
            }
            else
            if(tag.equals(Tags.EVENTS))
            {
                // The checksum is an attribute of the events element itself, so it must be read
                // before loadEvents moves the reader to the children; without the attribute the
                // previous value, initially 0, is kept.
                templateChecksum = reader.getAttrInt(Tags.TEMPLATE_CHECKSUM, templateChecksum);
                events = loadEvents(reader);
            }
            else
            if(tag.equals(Tags.SYNC_SETTINGS))
            {
                syncSettings = (SyncSettings)SyncSettingsMarshaller.getInstance().fromXML(reader);
            }
            else
            if(tag.equals(Tags.AUTH_SETTINGS))
            {
                authSettings = (AuthSettings)AuthSettingsMarshaller.getInstance().fromXML(reader);
            }
            else
            if(tag.equals(Tags.NOTIFIER_SETTINGS))
            {
                notifierSettings = reader.getAttrBoolean(Tags.ENABLED, false);
                reader.skipOverEndTag(Tags.NOTIFIER_SETTINGS);
            }
            else
            if(tag.equals(Tags.REMOTE_CONNECTION_INFO))
            {
                // The connection info is a child of the wrapper element, so the reader steps into
                // it before delegating and then skips past the wrapper's end tag.
                reader.nextTag();
                connectionInfo = loadConnectionInfo(reader);
                reader.skipOverEndTag(Tags.REMOTE_CONNECTION_INFO);
            }
            else
            if(tag.equals(Tags.CONSOLIDATED_CONNECTION_INFO))
            {
                // Read and discarded
                reader.nextTag();
                loadConnectionInfo(reader);
                reader.skipOverEndTag(Tags.CONSOLIDATED_CONNECTION_INFO);
            }
            else
            if(tag.equals(Tags.DEPLOY_SETTINGS))
            {
                stack.push(loadDeploySettings(reader));
            }
            else
            if(tag.equals(Tags.TEST_SETTINGS))
            {
                model.addTestSettings(loadTestSettings(reader));
            }
            else
            {
                throw new XMLStreamException((new StringBuilder()).append("Unexpected tag ").append(tag).append(" within body of ").append(Tags.SYNC_MODEL).toString());
            }
        }

        reader.skipOverEndTag(Tags.SYNC_MODEL);
        
        model.setFileSpecVersion(fileSpecVersion);
        model.setVersionMajor(versionMajor);
        model.setVersionMinor(versionMinor);
        model.setVersionPatch(versionPatch);
        model.setVersionBuild(versionBuild);
        
        
        model.setDescription(description);
        model.setName(name);
        model.setScriptVersion(scriptVersion);
        model.setASARemoteSchema(dschema);
        model.setConsolidatedSchema(consolidatedSchema);
        model.setTableMappings(mappings);
        model.setTemplateChecksum(templateChecksum);
        // Each event is checked first and then handed to updateEvent by the loop's update step. An
        // authenticate-user event with a generated script flags the auth settings as dirty, but
        // only when an auth-settings element was read; otherwise authSettings is null and nothing
        // is flagged.
        if(events != null)
        {
            MLEvent event;
            for(Iterator it = events.iterator(); it.hasNext(); model.updateEvent(event))
            {
                event = (MLEvent)it.next();
                if(event.getEventID() == MLEventID.C_AUTHENTICATE_USER && event.getGeneratedScript() != null && authSettings != null)
                    authSettings.setDirty(true);
            }

        }
        // Without a sync-settings element a default is built for the consolidated schema's
        // database kind, or with a null kind when there is no consolidated schema either.
        if (syncSettings == null)
        {
            DatabaseKind dbKind = null;
            if (consolidatedSchema != null)
                dbKind = consolidatedSchema.getFactory().getDatabaseKind();
            syncSettings = new SyncSettings(dbKind);
        }
        model.setDefaultSyncSettings(syncSettings);
        
        model.setPublicationName(publication);
        model.setRemoteConnectionInfo(connectionInfo);
        model.setProjectConsolidatedDatabaseName(projectConsolidatedDatabaseName);
        
        for(; !stack.isEmpty(); model.addDeploySettings((DeploySettings)stack.pop()));
	    
        // Setting auth settings goes through markDirty, and every setter above may have called
        // it; the model flag is cleared, while the auth settings dirty state set by the event
        // check is copied back. The explicit setNeedsSaving(false) below clears the other flag.
        boolean authDirty = authSettings != null && authSettings.isDirty();
        // Without an auth-settings element the model keeps the AuthSettings created by its
        // constructor, and authDirty is false, so its dirty state ends up cleared.
        if(authSettings != null)
            model.setAuthSettings(authSettings);
        model.setDirty(false);
        model.getAuthSettings().setDirty(authDirty);
        model.setNotifierFound(notifierSettings);
        // Cleared after all setters have run, since each of them may have raised it through
        // markDirty.
        model.setNeedsSaving(false);
        model.setConsolidatedDirty(false);
        model.setRemoteDirty(false);
        return model;
    }

    /**
     * Attributes are written in a fixed order before any child, and the auth settings come first
     * among the children. Any SyncModel can be written, but only a DatabaseSyncModel gets the
     * consolidated database name attribute and the database section.
     */
    public void toXML(XMLObject object, XMLWriter writer)
        throws XMLStreamException
    {
        SyncModel model = (SyncModel)object;


        writer.writeStartElement(Tags.SYNC_MODEL);
        
        // Every write stamps the current spec on the model itself; a model read from an older spec
        // changes here and, through setFileSpecVersion, is marked dirty and needing saving.
        model.setFileSpecVersion(CURRENT_FILESPEC_VERSION);
        writer.writeAttr(Tags.FILESPEC_VERSION, model.getFileSpecVersion());
        writer.writeAttr(Tags.VERSION_MAJOR, model.getVersionMajor());
        writer.writeAttr(Tags.VERSION_MINOR, model.getVersionMinor());
        writer.writeAttr(Tags.VERSION_PATCH, model.getVersionPatch());
        writer.writeAttr(Tags.VERSION_BUILD, model.getVersionBuild());
        writer.writeAttr(Tags.NAME, model.getName());
        writer.writeAttr(Tags.DESCRIPTION, model.getDescription());
        
        writer.writeAttr(Tags.SCRIPT_VERSION, model.getScriptVersion());
        
        writer.writeAttr(Tags.PUBLICATION, model.getPublicationName());
        if (model instanceof DatabaseSyncModel)
        	writer.writeAttr(Tags.PROJECT_CONSOLIDATED_DATABASE_NAME, ((DatabaseSyncModel)model).getProjectConsolidatedDatabaseName());
        model.getAuthSettings().toXML(writer);
        // The remote element is always written, empty when there is no ASA schema, and loadSchema
        // returns null for such an element. The factory attribute carries the database kind's
        // short name, which getFactory maps back through DatabaseKind.kindOf.
        writer.writeStartElement(Tags.REMOTE);
        DSchema dbSchema;
        if((dbSchema = model.getASARemoteSchema()) != null)
        {
            writer.writeAttr(Tags.FACTORY, dbSchema.getFactory().getDatabaseKind().getShortName());
            dbSchema.toXML(writer);
        }
        writer.writeEndElement();
        
        if (model instanceof DatabaseSyncModel)
        {
        	DatabaseSyncModel dbModel = (DatabaseSyncModel)model;
        	writeDatabaseSection(dbModel,writer);
        }
        
        writer.writeEndElement();
    }

    /**
     * Writes the children that only a DatabaseSyncModel has, in the order consolidated schema,
     * sync settings, table mappings, events, remote connection info, deploy settings, test
     * settings; fromXML accepts them in any order.
     */
    protected void writeDatabaseSection(DatabaseSyncModel model, XMLWriter writer) throws XMLStreamException
    {
        writer.writeStartElement(Tags.CONSOLIDATED);
        DSchema dbSchema;
        if((dbSchema = model.getConsolidatedSchema()) != null)
        {
            writer.writeAttr(Tags.FACTORY, dbSchema.getFactory().getDatabaseKind().getShortName());
            dbSchema.toXML(writer);
        }
        writer.writeEndElement();

        SyncSettings defaultSyncSettings = model.getDefaultSyncSettings();
        if (defaultSyncSettings != null)
            defaultSyncSettings.toXML(writer);

        TableMapping mappings[];
        if((mappings = model.getTableMappings()) != null)
        {
            writer.writeStartElement(Tags.TABLE_MAPPINGS);
            // Only enabled mappings are written, so a disabled mapping is absent from the file and
            // from any model read back from it; with none enabled an empty table-mappings element
            // is still written.
            for(int i = 0; i < mappings.length; i++)
                if(mappings[i].isEnabled())
                    mappings[i].toXML(writer);
            

            writer.writeEndElement();
        }
        List events;
        if((events = model.getEvents()) != null)
        {
            writer.writeStartElement(Tags.EVENTS);
            writer.writeAttr(Tags.TEMPLATE_CHECKSUM, model.getTemplateChecksum());
            MLEvent event;
            for(Iterator it = events.iterator(); it.hasNext(); event.toXML(writer))
                event = (MLEvent)it.next();

            writer.writeEndElement();
        }
        ConnectionInfo remoteConnectionInfo;
        if((remoteConnectionInfo = model.getRemoteConnectionInfo()) != null)
        {
            writer.writeStartElement(Tags.REMOTE_CONNECTION_INFO);
            remoteConnectionInfo.toXML(writer);
            writer.writeEndElement();
        }
        DeploySettings deploySettings;
        for(Iterator it = model.listDeploySettings().iterator(); it.hasNext(); deploySettings.toXML(writer))
            deploySettings = (DeploySettings)it.next();

        for(Enumeration enumDS = model.getAllTestSettings(); enumDS.hasMoreElements();)
        {
            TestSettings settings = (TestSettings)enumDS.nextElement();
            settings.toXML(writer);
        }

    }

    /**
     * A null or empty factory id keeps the caller's default kind; otherwise DatabaseKind.kindOf
     * resolves the id, given the same default, and FactoryLoader loads the factory for the chosen
     * kind.
     */
    private Factory getFactory(String factoryId, DatabaseKind defaultDatabaseKind)
    {
       
        DatabaseKind databaseKind = defaultDatabaseKind;
        if(factoryId != null && factoryId.length() > 0)
            databaseKind = DatabaseKind.kindOf(factoryId, defaultDatabaseKind);
        Factory factory = FactoryLoader.load(databaseKind);
        return factory;
    }

    private ConnectionInfo loadConnectionInfo(XMLReader reader)
        throws XMLStreamException
    {
        return (ConnectionInfo)ConnectionInfoMarshaller.getInstance().fromXML(reader);
    }

    private DeploySettings loadDeploySettings(XMLReader reader)
        throws XMLStreamException
    {
        return (DeploySettings)DeploySettingsMarshaller.getInstance().fromXML(reader);
    }

    private TestSettings loadTestSettings(XMLReader reader)
        throws XMLStreamException
    {
        return (TestSettings)TestSettingsMarshaller.getInstance().fromXML(reader);
    }

    /**
     * nextTag moves to the first event or, for an element with no children, to the events end tag;
     * in that case the loop body does not run and an empty list is returned.
     */
    private List<MLEvent> loadEvents(XMLReader reader)
        throws XMLStreamException
    {
        List<MLEvent> events = new ArrayList<MLEvent>();
        reader.nextTag();
        MLEvent event;
        for(; reader.isStartElement(); events.add(event))
        {
            event = (MLEvent)MLEventMarshaller.getInstance().fromXML(reader);
            reader.skipWhiteSpace();
        }

        reader.skipOverEndTag(Tags.EVENTS);
        return events;
    }

    /**
     * Only table-mapping children are allowed and anything else throws; the list becomes an array
     * sized to the count read, possibly zero.
     */
    private TableMapping[] loadMappings(XMLReader reader)
        throws XMLStreamException
    {
        List<TableMapping> mappings = new ArrayList<TableMapping>();
        reader.nextTag();
        for(; reader.isStartElement(); reader.skipWhiteSpace())
        {
            String tag = reader.getLocalName();
            if(!tag.equals(Tags.TABLE_MAPPING))
                throw new XMLStreamException("Expected table-mapping within body of table-mappings");
            mappings.add((TableMapping)TableMappingMarshaller.getInstance().fromXML(reader));
        }

        reader.skipOverEndTag(Tags.TABLE_MAPPINGS);
        return mappings.toArray(new TableMapping[mappings.size()]);
    }

    /**
     * The element's own tag name is saved before moving on, so the same method can close either a
     * remote or a consolidated element.
     */
    private DSchema loadSchema(XMLReader reader, DatabaseKind defaultDatabaseKind)
        throws XMLStreamException
    {
        String tag = reader.getLocalName();
        String factoryId = reader.getAttr(Tags.FACTORY, null);
        Factory factory = getFactory(factoryId, defaultDatabaseKind);
        reader.nextTag();
        // An element written without a schema holds no child, so there is nothing to read.
        DSchema schema = reader.isStartElement() ? (DSchema)factory.getSchemaMarshaller().fromXML(reader) : null;
        reader.skipOverEndTag(tag);
        return schema;
    }

    /**
     * Supported spec numbers, ascending and consecutive from 0; the array below must keep that
     * order for binarySearch.
     */
    private static final int VERSION_10 = 1;
    private static final int VERSION_11 = 2;
    private static final int VERSION_12_BETA = 3;
    private static final int VERSION_12 = 4;
    private static final int EARLIEST_FILESPEC_VERSION = 0;//Project files previous to the design of filespec-version
    /**
     * Same value as SyncModel.CURRENT_FILESPEC_VERSION; toXML uses this one, and it must stay in
     * SUPPORTED_FILE_SPECS or files this class writes could not be read back.
     */
    public static final int CURRENT_FILESPEC_VERSION = 5;
    
    private final int[] SUPPORTED_FILE_SPECS = new int[] {
        EARLIEST_FILESPEC_VERSION, 
        VERSION_10,
        VERSION_11,
        VERSION_12_BETA,
        VERSION_12,
        CURRENT_FILESPEC_VERSION};
    private final static SyncModelMarshaller _singleton = new SyncModelMarshaller();
}
