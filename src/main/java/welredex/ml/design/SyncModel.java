/*
 * Abstract base for a synchronization project model that is stored as XML. It keeps the name,
 * description, publication name, script version, file-spec version, four version numbers,
 * authentication settings and the kind of remote database to deploy. Each value setter calls
 * markDirty only on a real change, which raises both the dirty and the needs-saving flags. Reading
 * and writing go through SyncModelMarshaller, while subclasses supply the schemas and the
 * marshaller.
 */
package welredex.ml.design;

import welredex.ml.design.auth.AuthSettings;
import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLObjectImpl;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.DSchema;

import java.io.Reader;
import java.io.Writer;

import javax.xml.stream.XMLStreamException;

public abstract class SyncModel extends XMLObjectImpl
{
    /**
     * Starting file-spec version of a new model; when writing, the marshaller stamps its own
     * constant of the same value, 5, over whatever the model holds.
     */
    public static final int CURRENT_FILESPEC_VERSION = 5;

    /**
     * Auth settings start non-null, and setAuthSettings swaps null for a fresh instance, so
     * getAuthSettings never returns null. Both flags start false, so a newly built model reports
     * no unsaved change.
     */
    public SyncModel()
    {
        _authSettings = new AuthSettings();
        _dirty = _needsSaving = false;
    }

    public abstract DSchema getASARemoteSchema();
    
    public AuthSettings getAuthSettings()
    {
        return _authSettings;
    }
    
    public abstract XMLObject getConsolidatedObject();
    
    public String getDescription()
    {
        return _description;
    }
    
    public DatabaseKind getDeployRemoteKind()
    {
        return _remoteKind;
    }
    
    /**
     * Any kind other than UL selects the ASA schema; for example the initial SA kind, which
     * setDeployRemoteKind itself never stores, still yields getASARemoteSchema().
     */
    public DSchema getDeployRemoteSchema()
    {
        return _remoteKind == DatabaseKind.UL ? getULRemoteSchema() : getASARemoteSchema();
    }
    
    public String getName()
    {
        return _name;
    }
    
    public String getPublicationName()
    {
        return _publicationName;
    }

    public String getScriptVersion()
    {
        return _scriptVersion;
    }

    public int getFileSpecVersion()
    {
        return _fileSpecVersion;
    }
    
    public abstract DSchema getULRemoteSchema();

    /**
     * If set, then the version of the project. 
     * If value is "-1", then no version information was supplied in the project.
     */
    public int getVersionMajor()
    {
        return _versionMajor;
    }

    /**
     * If set, then the version of the project. 
     * If value is "-1", then no version information was supplied in the project.
     */
    public int getVersionMinor()
    {
        return _versionMinor;
    }

    /**
     * If set, then the version of the project. 
     * If value is "-1", then no version information was supplied in the project.
     */
    public int getVersionPatch()
    {
        return _versionPatch;
    }
    
    /**
     * If set, then the version of the project. 
     * If value is "-1", then no version information was supplied in the project.
     */
    public int getVersionBuild()
    {
        return _versionBuild;
    }
    
    public abstract XMLMarshaller getXMLMarshaller();
    
    public boolean needsSaving()
    {
        return _needsSaving;
    }
    
    /**
     * A change made directly on the auth settings counts as a model change even while the model's
     * own flag is false.
     */
    public boolean isDirty()
    {
        if(_authSettings != null && _authSettings.isDirty())
            return true;
        return _dirty;
    }
    
    /**
     * Raises both flags because they are cleared separately: setDirty(false) leaves needs-saving
     * set until setNeedsSaving(false) is called.
     */
    protected void markDirty()
    {
        setDirty(true);
        setNeedsSaving(true);
    }
    
    /**
     * The returned object is the DatabaseSyncModel built by the marshaller's fromXML, with its
     * dirty and needs-saving flags cleared.
     */
    public static SyncModel readModel(Reader reader)
        throws XMLStreamException
    {
        return SyncModelMarshaller.readModel(reader);
    }

    public static SyncModel readModel(XMLReader reader)
        throws XMLStreamException
    {
        return SyncModelMarshaller.readModel(reader);
    }

    public abstract void setASARemoteSchema(DSchema dschema);
    
    /**
     * A null argument becomes a fresh AuthSettings, keeping the field non-null; the model is
     * marked dirty only when ObjectHelper.equals reports a difference from the current settings.
     */
    public void setAuthSettings(AuthSettings authSettings)
    {
        if(authSettings == null)
            authSettings = new AuthSettings();
        if(!ObjectHelper.equals(authSettings, _authSettings))
        {
            _authSettings = authSettings;
            markDirty();
        }
    }
    
    public void setDescription(String description)
    {
        if(!ObjectHelper.equals(description, _description))
        {
            _description = description;
            markDirty();
        }
    }
    
    public void setNeedsSaving(boolean needsSaving)
    {
        _needsSaving = needsSaving;
    }

    /**
     * SA is stored as ASA and UL as UL; any other kind, including null, is ignored and leaves the
     * current kind in place. This setter does not call markDirty.
     */
    public void setDeployRemoteKind(DatabaseKind deployRemote)
    {
        if(deployRemote == DatabaseKind.ASA || deployRemote == DatabaseKind.SA)
            _remoteKind = DatabaseKind.ASA;
        else
        if(deployRemote == DatabaseKind.UL)
            _remoteKind = DatabaseKind.UL;
    }

    /**
     * Clearing the flag also clears the auth settings' flag, so isDirty returns false afterwards;
     * setting it to true leaves the auth settings alone.
     */
    public void setDirty(boolean dirty)
    {
        _dirty = dirty;
        if(!dirty && _authSettings != null)
            _authSettings.setDirty(false);
    }
    
    public void setName(String name)
    {
        if(!ObjectHelper.equals(name, _name))
        {
            _name = name;
            markDirty();
        }
    }

    public void setPublicationName(String publicationName)
    {
        if(!ObjectHelper.equals(publicationName, _publicationName))
        {
            _publicationName = publicationName;
            markDirty();
        }
    }

    public void setScriptVersion(String scriptVersion)
    {
        if(!ObjectHelper.equals(scriptVersion, _scriptVersion))
        {
            _scriptVersion = scriptVersion;
            markDirty();
        }
    }
    
    /**
     * Package-private so only same-package code such as the marshaller can change it; fromXML sets
     * the version read from the file, and toXML resets it to the current one, which marks the
     * model dirty when the two differ.
     */
    void setFileSpecVersion(int fileSpecVersion)
    {
        if(fileSpecVersion != _fileSpecVersion)
        {
            _fileSpecVersion = fileSpecVersion;
            markDirty();
        }
    }
    
    /**
     * No range check is made; any int is stored, and -1 is what fromXML passes when the file has
     * no version-major attribute.
     */
    public void setVersionMajor(int versionMajor)
    {
        if(versionMajor != _versionMajor)
        {
            _versionMajor = versionMajor;
            markDirty();
        }
    }
    
    public void setVersionMinor(int versionMinor)
    {
        if(versionMinor != _versionMinor)
        {
            _versionMinor = versionMinor;
            markDirty();
        }
    }
    
    public void setVersionPatch(int versionPatch)
    {
        if(versionPatch != _versionPatch)
        {
            _versionPatch = versionPatch;
            markDirty();
        }
    }

    public void setVersionBuild(int versionBuild)
    {
        if(versionBuild != _versionBuild)
        {
            _versionBuild = versionBuild;
            markDirty();
        }
    }

    public void writeModel(Writer writer)
        throws XMLStreamException
    {
        writeModel(writer, false, 0);
    }

    public void writeModel(Writer writer, boolean prettyPrinting, int indent)
        throws XMLStreamException
    {
        SyncModelMarshaller.writeModel(this, writer, prettyPrinting, indent);
    }

    /**
     * Writes only the sync-model element into an already open writer; unlike the Writer overloads
     * it neither starts nor ends the document.
     */
    public void writeModel(XMLWriter writer)
        throws XMLStreamException
    {
        SyncModelMarshaller.writeModel(this, writer);
    }

    private AuthSettings _authSettings;
    private DatabaseKind _remoteKind = DatabaseKind.SA;
    private String _description;
    private boolean _dirty;
    private boolean _needsSaving;
    private String _name;
    private String _publicationName;
    private int _fileSpecVersion = CURRENT_FILESPEC_VERSION;
    private int _versionMajor = -1;
    private int _versionMinor = -1;
    private int _versionPatch = -1;
    private int _versionBuild = -1;
    /**
     * Initial script version for a model built in code; a file without a script-version attribute
     * leads fromXML to pass null to setScriptVersion instead.
     */
    private String _scriptVersion = "default";
}
