/*
 * Holds the saved inputs for a test run: database name, user id, password, auth parameters,
 * command line, remote stream type and parameters, sync direction, an always-use flag and last
 * server protocol options. It is an XML-persistable object whose reading and writing are handed to
 * the shared TestSettingsMarshaller instance. Instances start either empty, with reference fields
 * null and the flag false, or filled by the all-fields constructor, and setters then change single
 * fields. areEqual compares two instances field by field, treating two null strings as equal.
 */
package welredex.ml.design.test;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;
import welredex.ml.design.deploy.StreamType;

/**
 * These are serializable persistent settings that used to create an actual
 * MLTestConfiugration.
 */
public class TestSettings extends XMLObjectImpl {
    /**
     * Returns the singleton marshaller, so every instance shares one reader/writer for the
     * test-settings element.
     */
    @Override
    public XMLMarshaller getXMLMarshaller() {
        return TestSettingsMarshaller.getInstance();
    }

    /**
     * Null-tolerant string equality: identical references, including both null, match; exactly one
     * null does not; otherwise String.equals decides. For example (null, null) gives true and
     * (null, "db") gives false.
     */
    private static boolean strEq(String a, String b) {
        if (a == b) {
            return true;
        }
        
        if (a == null || b == null) {
            return false;
        }
        
        return a.equals(b);
    }
    
    /**
     * Both arguments must be non-null, since their fields are read directly. Strings go through
     * strEq, while the stream type, sync type and flag are compared with !=, which for enum
     * constants and booleans is enough. Returns false at the first differing field.
     */
    public static boolean areEqual(TestSettings a, TestSettings b) {
        if (!strEq(a._dbName, b._dbName)
            || !strEq(a._mlUserId, b._mlUserId)
            || !strEq(a._mlPassword, b._mlPassword)
            || !strEq(a._authParms, b._authParms)
            || !strEq(a._mlCmdLine, b._mlCmdLine)
            || !strEq(a._remoteCommParms, b._remoteCommParms)
            || a._remoteStreamType != b._remoteStreamType
            || a._syncType != b._syncType
            || a._alwaysUseThese != b._alwaysUseThese
            || !strEq(a._lastServerProtocolOpts, b._lastServerProtocolOpts))
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Direction of a sync; the marshaller stores it by constant name and reads it back with
     * valueOf.
     */
    public static enum SyncType { UPLOAD_ONLY, DOWNLOAD_ONLY, BIDIRECTIONAL};
    /** Constructs a new object with empty members. */
    public TestSettings() {
        // Relies on setEmpty so a freshly built object reads as having nothing saved.
        setEmpty();
    }
    
    /** Constructs a new object and initializes its fields. */
    public TestSettings(String dbName, String mlUserId, String mlPassword, String authParms,
        String mlCmdLine, StreamType remoteStreamType, String remoteCommParms, SyncType syncType,
        boolean alwaysUseThese)
    {
        _dbName = dbName;
        _mlUserId = mlUserId;
        _mlPassword = mlPassword;
        _authParms = authParms;
        _mlCmdLine = mlCmdLine;
        _remoteStreamType = remoteStreamType;
        _remoteCommParms = remoteCommParms;
        _syncType = syncType;
        _alwaysUseThese = alwaysUseThese;
        // The last server protocol options are not a constructor argument and start as null,
        // meaning not saved.
        _lastServerProtocolOpts = null;
    }
    
    /**
     * Puts the listed fields into the not-saved state; the marshaller writes no attribute for any
     * field left null here.
     */
    public void setEmpty() {
        _dbName = null;
        _mlUserId = null;
        _mlPassword = null;
        _authParms = null;
        _mlCmdLine = null;
        _remoteStreamType = null;
        _syncType = null;
        _alwaysUseThese = false;
        _lastServerProtocolOpts = null;
    }
    
    public String getDBName() { return _dbName; }

    public String getMlUserId() { return _mlUserId; }

    public String getMlPassword() { return _mlPassword; }

    public String getAuthParms() { return _authParms; }

    public String getMlCmdLine() { return _mlCmdLine; }

    public StreamType getRemoteStreamType() { return _remoteStreamType; } 

    public String getRemoteCommParms() { return _remoteCommParms; }

    public SyncType getSyncType() { return _syncType; }

    /**
     * The flag is a primitive, so unlike the other fields it has no not-saved state and the
     * marshaller always writes it.
     */
    public boolean getAlwaysUseThese() { return _alwaysUseThese; }

    /** Any may be null to indicate that the corresponding parameter is not saved. */
    public String getLastServerProtocolOpts() { return _lastServerProtocolOpts; }
    
    public void setDBName(final String dbName) { _dbName = dbName; }

    public void setMlUserId(final String mlUserId) { _mlUserId = mlUserId; }

    public void setMlPassword(final String mlPassword) { _mlPassword = mlPassword; }

    public void setAuthParms(final String authParms) { _authParms = authParms; }

    public void setMlCmdLine(final String mlCmdLine) { _mlCmdLine = mlCmdLine; }

    /** Any may be null to indicate that the corresponding parameter is not saved. */
    public void setRemoteStreamType(final StreamType remoteStreamType) {
        _remoteStreamType = remoteStreamType;
    }

    public void setRemoteCommParms(final String remoteCommParms) { _remoteCommParms = remoteCommParms; }

    public void setSyncType(final SyncType syncType) { _syncType = syncType; }

    public void setAlwaysUseThese(final boolean alwaysUseThese) { _alwaysUseThese = alwaysUseThese; }
    
    /** Any may be null to indicate that the corresponding parameter is not saved. */
    public void setLastServerProtocolOpts(final String lastServerProtocolOpts) {
        _lastServerProtocolOpts = lastServerProtocolOpts;
    }

    /**
     * Each reference field uses null to mean not saved; on read, a field whose attribute is absent
     * stays null.
     */
    private String _dbName;
    private String _mlUserId;
    private String _mlPassword;
    private String _authParms;
    private String _mlCmdLine;
    private StreamType _remoteStreamType;
    private String _remoteCommParms;
    private SyncType _syncType;
    private boolean _alwaysUseThese;
    private String _lastServerProtocolOpts;
}
