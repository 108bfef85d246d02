/*
 * Converts TestSettings to and from a single test-settings XML element whose attributes carry the
 * fields, through one shared instance handed out by getInstance. Reading builds an empty
 * TestSettings and moves the reader to the start tag. It then copies each present attribute
 * through the setters, parsing the enum-valued ones by constant name, and finally consumes the end
 * tag. Writing emits an attribute only for non-null values, except always-use, which is written
 * every time, so null fields come back null when read.
 */
package welredex.ml.design.test;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.deploy.StreamType;

import javax.xml.stream.XMLStreamException;

public class TestSettingsMarshaller  extends XMLMarshallerImpl {
    public static TestSettingsMarshaller getInstance() { return _singleton; }
    
    /**
     * Created eagerly at class initialization; getInstance returns this same object each time.
     */
    private static final TestSettingsMarshaller _singleton = new TestSettingsMarshaller(); 
 
    /**
     * These strings are the stored attribute and element names, so renaming one makes previously
     * saved files lose that field on read, because the lookup then finds nothing and the field
     * stays null.
     */
    public interface Tags {
        String TEST_SETTINGS = "test-settings";
        String CONS_DATABASE = "database";
        String ML_UID = "ml-uid";
        String ML_PWD = "ml-pwd";
        String AUTH_PARMS = "auth-parms";
        String ML_CMDLINE = "ml-cmdline";
        String REMOTE_STREAM_TYPE = "remote-stream-type";
        String REMOTE_COMM_PARM = "remote-comm-parms";
        String SYNC_TYPE = "sync-type";
        String ALWAYS_USE = "always-use";
        String LAST_SERVER_COMM_OPTS = "last-server-comm-opts";       
    }
    
    /*
    <test-settings 
        database="db"
        ml-uid="ml-uid"
        ml-pwd="ml-pwd"
        auth-parms="auth-parms" 
        ml-cmdline="ml-cmdline"
        remote-stream-type="rst"
        remote-comm-parms="remote-comm-parms"
        always-use="true"
        last-server-comm-opts="last-server-comm-opts"
    />
     */
    
    @Override
    public XMLObject fromXML(XMLReader reader) throws XMLStreamException {
        // Starts from the empty state, so any attribute absent from the element leaves its field
        // null.
        TestSettings ts = new TestSettings();

        // Positions the reader on the test-settings start tag so the attribute reads below apply
        // to that element.
        reader.skipToStartTag(TestSettingsMarshaller.Tags.TEST_SETTINGS);
        
        String db = reader.getAttr(Tags.CONS_DATABASE, null);
        if (db != null) {
            ts.setDBName(db);
        }
        
        String mlUid = reader.getAttr(Tags.ML_UID, null);
        if (mlUid != null) {
            ts.setMlUserId(mlUid);
        }
        
        String mlPwd = reader.getAttr(Tags.ML_PWD, null);
        if (mlPwd != null) {
            ts.setMlPassword(mlPwd);
        }
        
        String authParms = reader.getAttr(Tags.AUTH_PARMS, null);
        if (authParms != null) {
            ts.setAuthParms(authParms);
        }
        
        String mlCmdLine = reader.getAttr(Tags.ML_CMDLINE, null);
        if (mlCmdLine != null) {
            ts.setMlCmdLine(mlCmdLine);
        }
        
        String remoteStreamType = reader.getAttr(Tags.REMOTE_STREAM_TYPE, null);
        if (remoteStreamType != null) {
            // Enum.valueOf needs the exact constant name and throws IllegalArgumentException for
            // anything else, which propagates out of fromXML.
            ts.setRemoteStreamType(StreamType.valueOf(remoteStreamType));
        }
        
        String remoteCommParms = reader.getAttr(Tags.REMOTE_COMM_PARM, null);
        if (remoteCommParms != null) {
            ts.setRemoteCommParms(remoteCommParms);
        }
        
        String lastServerCommOpts = reader.getAttr(Tags.LAST_SERVER_COMM_OPTS, null);
        if (lastServerCommOpts != null) {
            ts.setLastServerProtocolOpts(lastServerCommOpts);
        }
        
        String syncType = reader.getAttr(TestSettingsMarshaller.Tags.SYNC_TYPE, null);
        if (syncType != null) {
            // Same exact-name parse as the stream type; an unknown sync type name throws
            // IllegalArgumentException.
            ts.setSyncType(TestSettings.SyncType.valueOf(syncType));
        }
        
        // Defaults to "true", so an element without always-use yields true, unlike the false set
        // by the empty constructor. Boolean.valueOf is true only for "true" ignoring case; for
        // example "yes" or "1" yields false.
        String alwaysUse = reader.getAttr(TestSettingsMarshaller.Tags.ALWAYS_USE, "true"); 
        if (alwaysUse != null) {
            ts.setAlwaysUseThese(Boolean.valueOf(alwaysUse));
        }
        
        // Consumes through the closing tag so the caller's reader ends up past this element.
        reader.skipOverEndTag(TestSettingsMarshaller.Tags.TEST_SETTINGS);
        
        return ts;
    }

    @Override
    public void toXML(final XMLObject obj, final XMLWriter writer) throws XMLStreamException {
        // The cast throws ClassCastException if any other XMLObject is passed.
        TestSettings ts = (TestSettings) obj;
        
        // Each attribute below is written only when its value is non-null, matching the reader,
        // which treats an absent attribute as not saved.
        writer.writeStartElement(TestSettingsMarshaller.Tags.TEST_SETTINGS);
        String attrVal = ts.getDBName();
        if (attrVal != null) writer.writeAttr(Tags.CONS_DATABASE, attrVal);

        attrVal = ts.getMlUserId();
        if (attrVal != null) writer.writeAttr(Tags.ML_UID, attrVal);
        
        attrVal = ts.getMlPassword();
        if (attrVal != null) writer.writeAttr(Tags.ML_PWD, attrVal);

        attrVal = ts.getAuthParms();
        if (attrVal != null) writer.writeAttr(Tags.AUTH_PARMS, attrVal);

        attrVal = ts.getMlCmdLine();
        if (attrVal != null) writer.writeAttr(Tags.ML_CMDLINE, attrVal);
        
        StreamType remoteStreamType = ts.getRemoteStreamType();
        if (remoteStreamType != null) {
            // The written text must be a constant name that StreamType.valueOf accepts, or fromXML
            // fails when reading it back.
            writer.writeAttr(Tags.REMOTE_STREAM_TYPE, remoteStreamType.toString());
        }
        
        attrVal = ts.getRemoteCommParms();
        if (attrVal != null) writer.writeAttr(Tags.REMOTE_COMM_PARM, attrVal);

        attrVal = ts.getLastServerProtocolOpts();
        if (attrVal != null) writer.writeAttr(Tags.LAST_SERVER_COMM_OPTS, attrVal);
        
        
        TestSettings.SyncType syncType = ts.getSyncType();
        if (syncType != null) {
            writer.writeAttr(Tags.SYNC_TYPE, syncType.toString());
        }
        
        // Written unconditionally because a missing attribute reads back as true. A false flag
        // therefore survives only as the explicit "false", which Boolean.valueOf turns back into
        // false.
        writer.writeAttr(TestSettingsMarshaller.Tags.ALWAYS_USE, Boolean.toString(ts.getAlwaysUseThese()));
        
        writer.writeEndElement();
    }
}
