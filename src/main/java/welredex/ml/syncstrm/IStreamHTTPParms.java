/*
 * Declares HTTP stream settings as named constants plus read-only accessors that an implementor
 * fills in. The constants cover client user-agent names, two end-to-end encryption kind codes and
 * output buffer size bounds. The accessors cover host, port, headers, credentials, compression and
 * restart behavior.
 */
package welredex.ml.syncstrm;

import java.util.Hashtable;

/**
 * This is the interface that describes functionality required by implementors
 * actually wanting to do transport logic with frame logic (streams).
 *
 * Implementors of this interface hide the actual parameters from this framework.
 */
public interface IStreamHTTPParms {

    /**
     * Each user-agent constant is a client name followed by a slash.
     */
    public static final String MLC_USER_AGENT_DBLSN                 = "dblsn/";
    public static final String MLC_USER_AGENT_DBMLSYNC              = "DBMLSync/";
    public static final String MLC_USER_AGENT_GENERIC               = "MLClient/";
    public static final String MLC_USER_AGENT_MLXFER                = "MLFileTransfer/";
    public static final String MLC_USER_AGENT_MLLP                  = "MLLightPoll/";
    public static final String MLC_USER_AGENT_MLMON                 = "MLMonitor/";
    public static final String MLC_USER_AGENT_ULTRALITE             = "UltraLite/";
    public static final String MLC_USER_AGENT_ULTRALITEJ            = "UltraLiteJ/";
    public static final String MLC_USER_AGENT_QANYWHERE             = "QAnywhere/";
    public static final String MLC_USER_AGENT_QANYWHEREUL           = "QAnywhereUL/";
    public static final String MLC_USER_AGENT_QANYWHERESYNC         = "QAnywhereSync/";
    public static final String MLC_USER_AGENT_QANYWHEREULSYNC       = "QAnywhereULSync/";
    public static final String MLC_USER_AGENT_QANYWHERELSN          = "QAnywhereLsn/";
    public static final String MLC_USER_AGENT_QANYWHEREULLSN        = "QAnywhereULLsn/";
    public static final String MLC_USER_AGENT_MLAGENT               = "MLAgent/";

    /**
     * The two encryption kind codes are distinct short values, 0 and 1, so any added kind needs an
     * unused value.
     */
    public static final short E2EE_RSA = 0;
    public static final short E2EE_ECC = 1;

    /**
     * The default of 4096 lies inside the 512 to 32768 range, which must stay true if either limit
     * changes.
     */
    public static final int DEFAULT_BUFFER_SIZE = 4096;
    public static final int MIN_BUFFER_SIZE = 512;
    public static final int MAX_BUFFER_SIZE = 32768;



    public String getHost();
    public int getPort();
    public int getOutputBufferSize();
    public String getUserAgent();
    public String getURLSuffix();
    /**
     * The raw Hashtable leaves header key and value types unfixed by this interface.
     */
    public Hashtable getCustomHTTPHeaders();
    public String getHTTPUserId();
    public String getHTTPPassword();
    /**
     * Compression is switched on or off separately, while window sizes are given per direction.
     */
    public boolean zlibCompressionEnabled();
    public int getZlibDownloadWindowSize();
    public int getZlibUploadWindowSize();
    public boolean isRestartable();
}
