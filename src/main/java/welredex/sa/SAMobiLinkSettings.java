/*
 * Parses and rebuilds synchronization settings held as catalog text: either one sync profile
 * definition, or a connection type, connect string and option string taken from one of the other
 * source objects. The constructors call one of two _init overloads, which read the server version
 * and then run regex-driven parsers. These store known, version-supported entries in three
 * EnumMaps and keep everything else as raw text. Typed getters and setters edit those maps, and
 * some spread one setting over several entries. getDefinition, getServerConnect and
 * getExtendedOptions write the maps back out, while static helpers mask passwords and build SQL
 * OPTION clauses.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides access to the following SQL Anywhere database objects:
 *
 * <ul>
 *   <li>SYS.ISYSSYNCPROFILE</li>
 *   <li>SYS.ISYSSYNC</li>
 * </ul>
 */
public class SAMobiLinkSettings {

    /**
     * Maps each communication protocol to a localized display name and to the exact text stored as
     * the server connection type. CONN_TYPE_MAP looks constants up by that stored text, ignoring
     * case.
     */
    public enum ConnectionType {
        TCPIP(SAUtils.getLocalizedString("ML_CONN_TYPE_TCPIP"), "TCPIP"), //$NON-NLS-1$ //$NON-NLS-2$
        TLS(SAUtils.getLocalizedString("ML_CONN_TYPE_TLS"), "TLS"), //$NON-NLS-1$ //$NON-NLS-2$
        HTTP(SAUtils.getLocalizedString("ML_CONN_TYPE_HTTP"), "HTTP"), //$NON-NLS-1$ //$NON-NLS-2$
        HTTPS(SAUtils.getLocalizedString("ML_CONN_TYPE_HTTPS"), "HTTPS"); //$NON-NLS-1$ //$NON-NLS-2$

        protected String _localizedName;
        protected String _serverConnType;

        /**
         * Never returns null. A null or unrecognized string falls back to TCPIP, so "https" yields
         * HTTPS while "xyz" or null yields TCPIP.
         */
        protected static ConnectionType _decode(String val) {
            if (val == null) return TCPIP;

            ConnectionType connectionType = CONN_TYPE_MAP.get(val);
            if (connectionType == null) return TCPIP;
            return connectionType;
        }

        ConnectionType(String localizedName, String serverConnType) {
            _localizedName = localizedName;
            _serverConnType = serverConnType;
        }

        public String getLocalizedName() {
            return _localizedName;
        }
    }

    /**
     * Keys of the connect string. The three flags say whether a parameter is accepted on servers
     * of major version 17 and later, 16, or 12. Only TRUSTED_CERTIFICATE_NAME is excluded for 12.
     * Declaration order matters because getServerConnect writes parameters through EnumSet ranges.
     */
    public enum ConnectionParm {
        HOST(true, true, true),
        PORT(true, true, true),
        PROXY_HOST(true, true, true),
        PROXY_PORT(true, true, true),
        URL_SUFFIX(true, true, true),
        VERSION(true, true, true),
        NETWORK_NAME(true, true, true),
        NETWORK_LEAVE_OPEN(true, true, true),
        TLS_TYPE(true, true, true),
        FIPS(true, true, true),
        CERTIFICATE_COMPANY(true, true, true),
        CERTIFICATE_UNIT(true, true, true),
        CERTIFICATE_NAME(true, true, true),
        TRUSTED_CERTIFICATES(true, true, true),
        TRUSTED_CERTIFICATE_NAME(true, true, false);

        protected boolean _isVersion17;
        protected boolean _isVersion16;
        protected boolean _isVersion12;

        /**
         * The text form is the constant name in lower case, so TRUSTED_CERTIFICATE_NAME is written
         * as trusted_certificate_name. _decode reverses this by upper-casing.
         */
        protected static String _encode(ConnectionParm connectionParm) {
            return connectionParm.name().toLowerCase(Locale.ENGLISH);
        }
        
        /**
         * Matching ignores case because the input is upper-cased before Enum.valueOf. An unknown
         * name returns null, which the parser treats as an unrecognized parameter.
         */
        protected static ConnectionParm _decode(String val) {
            try {
                return Enum.valueOf(ConnectionParm.class, val.toUpperCase(Locale.ENGLISH));
            } catch (IllegalArgumentException iae) {
                // ignore - value is not recognized
            }
            
            return null;
        }

        ConnectionParm(boolean isVersion17, boolean isVersion16, boolean isVersion12) {
            _isVersion17 = isVersion17;
            _isVersion16 = isVersion16;
            _isVersion12 = isVersion12;
        }
    }

    /**
     * Combines the tls_type and fips connection parameters into a single choice. ECC and RSA clear
     * fips, while RSA_FIPS writes rsa together with fips=1.
     */
    public enum Cipher {
        ECC,
        RSA,
        RSA_FIPS;
        
        protected static final String STR_ECC = "ecc"; //$NON-NLS-1$
        protected static final String STR_RSA = "rsa"; //$NON-NLS-1$
        protected static final String STR_1 = "1"; //$NON-NLS-1$
        protected static final String STR_Y = "Y"; //$NON-NLS-1$

        /**
         * A null cipher stores null under both keys rather than removing them. The keys therefore
         * stay in _connectionParms, and getServerConnect simply skips them as empty.
         */
        protected static void _encode(Cipher cipher, EnumMap<ConnectionParm, String> connectionParms) {
            if (cipher != null) {
                switch (cipher) {
                    case ECC:
                        connectionParms.put(ConnectionParm.TLS_TYPE, STR_ECC);
                        connectionParms.put(ConnectionParm.FIPS, null);
                        break;
                    case RSA:
                        connectionParms.put(ConnectionParm.TLS_TYPE, STR_RSA);
                        connectionParms.put(ConnectionParm.FIPS, null);
                        break;
                    case RSA_FIPS:
                        connectionParms.put(ConnectionParm.TLS_TYPE, STR_RSA);
                        connectionParms.put(ConnectionParm.FIPS, STR_1);
                        break;
                    default:
                        throw new AssertionError("Unexpected cipher: " + cipher); //$NON-NLS-1$
                }
            } else {
                connectionParms.put(ConnectionParm.TLS_TYPE, null);
                connectionParms.put(ConnectionParm.FIPS, null);
            }
        }

        protected static Cipher _decode(EnumMap<ConnectionParm, String> connectionParms) {
            String tlsType = connectionParms.get(ConnectionParm.TLS_TYPE);
            String fips = connectionParms.get(ConnectionParm.FIPS);

            // A missing or empty tls_type counts as rsa. Example: tls_type=RSA with fips=y decodes
            // to RSA_FIPS, because both comparisons ignore case. With tls_type absent and fips=0
            // the result is RSA.
            if (tlsType == null || tlsType.isEmpty() || tlsType.equalsIgnoreCase(STR_RSA)) {
                if (fips != null && (fips.equalsIgnoreCase(STR_1) || fips.equalsIgnoreCase(STR_Y)))
                    return RSA_FIPS;
                else
                    return RSA;
            } else if (tlsType.equalsIgnoreCase(STR_ECC)) {
                return ECC;
            } else {
                // Any tls_type other than rsa or ecc raises AssertionError, so getCipher can throw
                // when the connect string holds some other value.
                throw new AssertionError("Unexpected tls_type connection parameter value: \"" + tlsType + '"'); //$NON-NLS-1$
            }
        }
    }

    /**
     * Options written inside the e={...} block of a definition or in an option string. The
     * constructor takes these arguments in order: long name, short name, boolean flag, password
     * flag, support in sync profiles for major versions 17+, 16 and 12, support in non-profile
     * objects for the same versions, and the top-level option that supersedes it in a profile (or
     * null). For example, SEND_COLUMN_NAMES is allowed in profiles only for version 12, and the
     * VERBOSE options are never allowed in profiles.
     */
    public enum ExtendedOption {
        BUFFER_DOWNLOAD("BufferDownload", "bd", true, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        COMMUNICATION_TYPE("CommunicationType", "ctp", false, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        COMMUNICATION_ADDRESS("CommunicationAddress", "adr", false, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        CONFLICT_RETRIES("ConflictRetries", "cr", false, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        CONTINUE_DOWNLOAD("ContinueDownload", "cd", true, false, true, true, true, true, true, true, DbmlsyncOption.CONTINUE_DOWNLOAD), //$NON-NLS-1$ //$NON-NLS-2$
        DISABLE_POLLING("DisablePolling", "p", true, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        DOWNLOAD_ONLY("DownloadOnly", "ds", true, false, true, true, true, true, true, true, DbmlsyncOption.DOWNLOAD_ONLY), //$NON-NLS-1$ //$NON-NLS-2$
        DOWNLOAD_READ_SIZE("DownloadReadSize", "drs", false, false, true, true, true, true, true, true, DbmlsyncOption.DOWNLOAD_READ_SIZE), //$NON-NLS-1$ //$NON-NLS-2$
        ERROR_LOG_SEND_LIMIT("ErrorLogSendLimit", "el", false, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        FIRE_TRIGGERS("FireTriggers", "ft", true, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        HOVER_RESCAN_THRESHOLD("HoverRescanThreshold", "hrt", false, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        IGNORE_HOOK_ERRORS("IgnoreHookErrors", "eh", true, false, true, true, true, true, true, true, DbmlsyncOption.IGNORE_HOOK_ERRORS), //$NON-NLS-1$ //$NON-NLS-2$
        IGNORE_SCHEDULING("IgnoreScheduling", "isc", true, false, true, true, true, true, true, true, DbmlsyncOption.IGNORE_SCHEDULING), //$NON-NLS-1$ //$NON-NLS-2$
        INCREMENT("Increment", "inc", false, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        LOCK_TABLES("LockTables", "lt", true, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        MIRROR_LOG_DIRECTORY("MirrorLogDirectory", "mld", false, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        MOBILINK_PWD("MobiLinkPwd", "mp", false, true, true, true, true, true, true, true, DbmlsyncOption.MOBILINK_PWD), //$NON-NLS-1$ //$NON-NLS-2$
        NEW_MOBILINK_PWD("NewMobiLinkPwd", "mn", false, true, true, true, true, true, true, true, DbmlsyncOption.NEW_MOBILINK_PWD), //$NON-NLS-1$ //$NON-NLS-2$
        NO_SYNC_ON_STARTUP("NoSyncOnStartup", "nss", true, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        OFFLINE_DIRECTORY("OfflineDirectory", "dir", false, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        POLLING_PERIOD("PollingPeriod", "pp", false, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        SCHEDULE("Schedule", "sch", false, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        SCRIPT_VERSION("ScriptVersion", "sv", false, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        SEND_COLUMN_NAMES("SendColumnNames", "scn", true, false, false, false, true, false, false, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        SEND_DOWNLOAD_ACK("SendDownloadACK", "sa", true, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        SEND_TRIGGERS("SendTriggers", "st", true, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        TABLE_ORDER("TableOrder", "tor", false, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        TABLE_ORDER_CHECKING("TableOrderChecking", "toc", true, false, true, true, true, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        UPLOAD_ONLY("UploadOnly", "uo", true, false, true, true, true, true, true, true, DbmlsyncOption.UPLOAD_ONLY), //$NON-NLS-1$ //$NON-NLS-2$
        VERBOSE("Verbose", "v", true, false, false, false, false, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        VERBOSE_HOOKS("VerboseHooks", "vs", true, false, false, false, false, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        VERBOSE_MIN("VerboseMin", "vm", true, false, false, false, false, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        VERBOSE_OPTIONS("VerboseOptions", "vo", true, false, false, false, false, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        VERBOSE_ROW_COUNTS("VerboseRowCounts", "vn", true, false, false, false, false, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        VERBOSE_ROW_VALUES("VerboseRowValues", "vr", true, false, false, false, false, true, true, true, null), //$NON-NLS-1$ //$NON-NLS-2$
        VERBOSE_UPLOAD("VerboseUpload", "vu", true, false, false, false, false, true, true, true, null); //$NON-NLS-1$ //$NON-NLS-2$

        protected String _longName;
        protected String _shortName;
        protected boolean _isBoolean;
        protected boolean _isPassword;
        protected boolean _isSyncProfileVersion17;
        protected boolean _isSyncProfileVersion16;
        protected boolean _isSyncProfileVersion12;
        protected boolean _isVersion17;
        protected boolean _isVersion16;
        protected boolean _isVersion12;
        /**
         * Links an extended option to a top-level option. In profiles, _initExtendedOptions uses
         * this link to move the value across and drop the extended entry.
         */
        protected DbmlsyncOption _dbmlsyncOption;

        /**
         * Accepts either the long or the short name, in any case, through EXT_OPTION_MAP. Returns
         * null when neither matches.
         */
        protected static ExtendedOption _decode(String val) {
            return EXT_OPTION_MAP.get(val);
        }

        ExtendedOption(String longName, String shortName, boolean isBoolean, boolean isPassword, boolean isSyncProfileVersion17, boolean isSyncProfileVersion16,
                boolean isSyncProfileVersion12, boolean isVersion17, boolean isVersion16, boolean isVersion12, DbmlsyncOption dbmlsyncOption) {
            _longName = longName;
            _shortName = shortName;
            _isBoolean = isBoolean;
            _isPassword = isPassword;
            _isSyncProfileVersion17 = isSyncProfileVersion17;
            _isSyncProfileVersion16 = isSyncProfileVersion16;
            _isSyncProfileVersion12 = isSyncProfileVersion12;
            _isVersion17 = isVersion17;
            _isVersion16 = isVersion16;
            _isVersion12 = isVersion12;
            _dbmlsyncOption = dbmlsyncOption;
        }

        public String getDisplayName() {
            return _longName;
        }

        public boolean isBoolean() {
            return _isBoolean;
        }

        public boolean isPassword() {
            return _isPassword;
        }
    }

    /**
     * Top-level options of a sync profile definition. The constructor takes these arguments in
     * order: long name, optional short name, boolean flag, password flag, whether getDefinition
     * wraps the value in double quotes, and support for major versions 17+, 16 and 12. Short names
     * are independent of ExtendedOption's, so one setting can be abbreviated differently in the
     * two places: IgnoreScheduling is "is" here but "isc" as an extended option.
     */
    public enum DbmlsyncOption {
        EXT_OPT("ExtOpt", "e", false, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        SUBSCRIPTION("Subscription", "s", false, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        PUBLICATION("Publication", "n", false, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        ML_USER("MLUser", "u", false, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        UPLOAD_ONLY("UploadOnly", "uo", true, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        DOWNLOAD_ONLY("DownloadOnly", "ds", true, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        CONTINUE_DOWNLOAD("ContinueDownload", "dc", true, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        CREATE_DNLD_FILE("CreateDnldFile", "bc", false, false, true, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        APPLY_DNLD_FILE("ApplyDnldFile", "ba", false, false, true, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        PING("Ping", "pi", true, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        DNLD_FILE_EXTRA("DnldFileExtra", "be", false, false, true, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        UPDATE_GEN_NUM("UpdateGenNum", "bg", true, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        TRANSACTIONAL_UPLOAD("TransactionalUpload", "tu", true, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        DOWNLOAD_READ_SIZE("DownloadReadSize", "drs", false, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        /**
         * Supported only on major version 17 and later. On 16 or 12 the parser files it under
         * unrecognized options.
         */
        KEEP_PARTIAL_DOWNLOAD("KeepPartialDownload", "kpd", true, false, false, true, false, false), //$NON-NLS-1$ //$NON-NLS-2$
        MOBILINK_PWD("MobiLinkPwd", "mp", false, true, true, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        NEW_MOBILINK_PWD("NewMobiLinkPwd", "mn", false, true, true, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        /**
         * Has no short name, so it is keyed only by its long name, and getShortestName returns
         * Verbosity.
         */
        VERBOSITY("Verbosity", null, false, false, false, true, true, true), //$NON-NLS-1$
        AUTH_PARMS("AuthParms", "ap", false, false, true, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        UPLOAD_ROW_COUNT("UploadRowCnt", "urc", false, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        LOG_RENAME_SIZE("LogRenameSize", "x", false, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        IGNORE_HOOK_ERRORS("IgnoreHookErrors", "eh", true, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        IGNORE_SCHEDULING("IgnoreScheduling", "is", true, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        KILL_CONNECTIONS("KillConnections", "d", true, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        REMOTE_PROGRESS_LESS("RemoteProgressLess", "rb", true, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        REMOTE_PROGRESS_GREATER("RemoteProgressGreater", "ra", true, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        BACKGROUND("Background", "bk", true, false, false, true, true, true), //$NON-NLS-1$ //$NON-NLS-2$
        BACKGROUND_RETRY("BackgroundRetry", "bkr", false, false, false, true, true, true); //$NON-NLS-1$ //$NON-NLS-2$

        protected String _longName;
        protected String _shortName;
        protected boolean _isBoolean;
        protected boolean _isPassword;
        protected boolean _needsQuotes;
        protected boolean _isVersion17;
        protected boolean _isVersion16;
        protected boolean _isVersion12;
        
        protected static DbmlsyncOption _decode(String val) {
            return DBMLSYNC_OPTION_MAP.get(val);
        }
        
        DbmlsyncOption(String longName, String shortName, boolean isBoolean, boolean isPassword, boolean needsQuotes, boolean isVersion17, boolean isVersion16, boolean isVersion12)
        {
            _longName = longName;
            _shortName = shortName;
            _isBoolean = isBoolean;
            _isPassword = isPassword;
            _needsQuotes = needsQuotes;
            _isVersion17 = isVersion17;
            _isVersion16 = isVersion16;
            _isVersion12 = isVersion12;
        }

        public String getDisplayName() {
            return _longName;
        }

        /**
         * Used when serializing so the definition stays compact. Falls back to the long name when
         * no short one exists.
         */
        public String getShortestName() {
            return _shortName != null ? _shortName : _longName;
        }

        public boolean isBoolean() {
            return _isBoolean;
        }

        public boolean isPassword() {
            return _isPassword;
        }
    }

    /**
     * One synchronization mode, stored as at most one of six top-level options; BIDIRECTIONAL is
     * the absence of all of them. The three flags tell a caller whether transactional upload,
     * download read size and keep-partial-download make sense for the mode.
     */
    public enum SyncType {
        BIDIRECTIONAL(null, true, true, true),
        UPLOAD_ONLY(DbmlsyncOption.UPLOAD_ONLY, true, false, false),
        DOWNLOAD_ONLY(DbmlsyncOption.DOWNLOAD_ONLY, false, true, true),
        CONTINUE_DOWNLOAD(DbmlsyncOption.CONTINUE_DOWNLOAD, false, true, false),
        CREATE_DNLD_FILE(DbmlsyncOption.CREATE_DNLD_FILE, false, true, true),
        APPLY_DNLD_FILE(DbmlsyncOption.APPLY_DNLD_FILE, false, true, false),
        PING(DbmlsyncOption.PING, false, false, false);

        protected DbmlsyncOption _dbmlsyncOption;
        protected boolean _isTransactionalUploadApplicable;
        protected boolean _isDownloadReadSizeApplicable;
        protected boolean _isKeepPartialDownloadApplicable;

        /**
         * Puts the option for the chosen mode and removes the options of every other mode, so
         * switching modes never leaves two set. Boolean modes store ON, while CREATE_DNLD_FILE and
         * APPLY_DNLD_FILE store fileName. Passing BIDIRECTIONAL, whose option is null, just clears
         * all six.
         */
        protected static void _encode(SyncType syncType, String fileName, EnumMap<DbmlsyncOption, String> dbmlsyncOptions) {
            DbmlsyncOption syncOption;
            for (SyncType st : SyncType.values()) {
                if ((syncOption = st._dbmlsyncOption) != null) {
                    if (st == syncType) {
                        dbmlsyncOptions.put(syncOption, syncOption._isBoolean ? STR_ON : fileName);
                    } else {
                        dbmlsyncOptions.remove(syncOption);
                    }
                }
            }
        }

        /**
         * Checks in a fixed priority order, and the first match wins: with both uo=ON and pi=ON
         * the result is PING. Boolean modes need a value found in TRUE_VALUES, compared
         * case-sensitively, which parser-normalized values such as ON satisfy. File modes need any
         * non-empty file name.
         */
        protected static SyncType _decode(EnumMap<DbmlsyncOption, String> dbmlsyncOptions) {
            String val;
            if ((val = dbmlsyncOptions.get(DbmlsyncOption.PING)) != null && TRUE_VALUES.contains(val)) return PING;
            if ((val = dbmlsyncOptions.get(DbmlsyncOption.APPLY_DNLD_FILE)) != null && !val.isEmpty()) return APPLY_DNLD_FILE;
            if ((val = dbmlsyncOptions.get(DbmlsyncOption.CREATE_DNLD_FILE)) != null && !val.isEmpty()) return CREATE_DNLD_FILE;
            if ((val = dbmlsyncOptions.get(DbmlsyncOption.CONTINUE_DOWNLOAD)) != null && TRUE_VALUES.contains(val)) return CONTINUE_DOWNLOAD;
            if ((val = dbmlsyncOptions.get(DbmlsyncOption.DOWNLOAD_ONLY)) != null && TRUE_VALUES.contains(val)) return DOWNLOAD_ONLY;
            if ((val = dbmlsyncOptions.get(DbmlsyncOption.UPLOAD_ONLY)) != null && TRUE_VALUES.contains(val)) return UPLOAD_ONLY;

            return BIDIRECTIONAL;
        }

        SyncType(DbmlsyncOption dbmlsyncOption, boolean isTransactionalUploadApplicable, boolean isDownloadReadSizeApplicable,
                boolean isKeepPartialDownloadApplicable) {
            _dbmlsyncOption = dbmlsyncOption;
            _isTransactionalUploadApplicable = isTransactionalUploadApplicable;
            _isDownloadReadSizeApplicable = isDownloadReadSizeApplicable;
            _isKeepPartialDownloadApplicable = isKeepPartialDownloadApplicable;
        }

        public boolean isTransactionalUploadApplicable() {
            return _isTransactionalUploadApplicable;
        }

        public boolean isDownloadReadSizeApplicable() {
            return _isDownloadReadSizeApplicable;
        }

        public boolean isKeepPartialDownloadApplicable() {
            return _isKeepPartialDownloadApplicable;
        }
    }

    /**
     * Levels serialized as a comma-separated, upper-case list in the VERBOSITY option. Declaration
     * order matters because _decode removes the EnumSet ranges NONE..BASIC and NONE..HOOK.
     */
    public enum Verbosity {
        NONE,
        BASIC,
        UPLOAD,
        DOWNLOAD,
        ROW_CNT,
        ROW_DATA,
        OPTIONS,
        HOOK,
        HIGH,
        CONNECT_STR,
        ML_PASSWORD;

        /**
         * NONE is never written, so an empty set or {NONE} stores an empty string instead of
         * removing the option; getDefinition later skips empty values. Example: {BASIC, ROW_CNT}
         * becomes BASIC,ROW_CNT, in declaration order.
         */
        protected static void _encode(EnumSet<Verbosity> verbosity, EnumMap<DbmlsyncOption, String> dbmlsyncOptions) {
            StringBuilder sb = new StringBuilder(64);
            for (Verbosity v : verbosity) {
                if (v == NONE) continue;

                if (sb.length() > 0) sb.append(',');
                sb.append(v.name().toUpperCase(Locale.ENGLISH));
            }
            dbmlsyncOptions.put(DbmlsyncOption.VERBOSITY, sb.toString());
        }

        protected static EnumSet<Verbosity> _decode(EnumMap<DbmlsyncOption, String> dbmlsyncOptions) {
            String str = dbmlsyncOptions.get(DbmlsyncOption.VERBOSITY);

            // Starts from {NONE}, so a missing or empty option decodes to NONE alone, and so does
            // one with no valid tokens.
            EnumSet<Verbosity> verbosity = EnumSet.of(NONE);
            if (str == null || str.isEmpty()) {
                return verbosity;
            }

            StringTokenizer st = new StringTokenizer(str, ","); //$NON-NLS-1$
            while (st.hasMoreTokens()) {
                str = st.nextToken();
                try {
                    // Each token is upper-cased and must then equal a constant name exactly.
                    // Anything else, including a token with surrounding spaces, is skipped.
                    verbosity.add(Enum.valueOf(Verbosity.class, str.toUpperCase(Locale.ENGLISH)));
                } catch (IllegalArgumentException iae) {
                    continue;
                }
            }

            // Collapses implied levels. HIGH drops every level from NONE through HOOK, leaving
            // HIGH plus any CONNECT_STR or ML_PASSWORD. Any detailed level drops NONE and BASIC,
            // and BASIC alone drops NONE. Example: BASIC,ROW_CNT parses to {NONE, BASIC, ROW_CNT}
            // and ends as {ROW_CNT}.
            if (verbosity.contains(HIGH)) {
                verbosity.removeAll(EnumSet.range(Verbosity.NONE, Verbosity.HOOK));
            } else if (verbosity.contains(Verbosity.UPLOAD) || verbosity.contains(Verbosity.DOWNLOAD) || verbosity.contains(ROW_CNT) 
                    || verbosity.contains(ROW_DATA) || verbosity.contains(OPTIONS) || verbosity.contains(HOOK)) {
                verbosity.removeAll(EnumSet.range(Verbosity.NONE, Verbosity.BASIC));
            } else if (verbosity.contains(BASIC)) {
                verbosity.remove(NONE);
            }
            return verbosity;
        }
    }

    /**
     * Units for a size string that ends in K, M or P. BYTES has no suffix, which is why
     * CACHE_SIZE_UNITS_MAP holds a null key for it.
     */
    public enum CacheSizeUnits {
        BYTES(SAUtils.getLocalizedString("ML_SIZE_UNITS_BYTES"), null), //$NON-NLS-1$
        KILOBYTES(SAUtils.getLocalizedString("ML_SIZE_UNITS_KILOBYTES"), Character.valueOf('K')), //$NON-NLS-1$
        MEGABYTES(SAUtils.getLocalizedString("ML_SIZE_UNITS_MEGABYTES"), Character.valueOf('M')), //$NON-NLS-1$
        PERCENT(SAUtils.getLocalizedString("ML_SIZE_UNITS_PERCENT"), Character.valueOf('P')); //$NON-NLS-1$

        protected String _localizedName;
        protected Character _suffix;

        CacheSizeUnits(String localizedName, Character suffix) {
            _localizedName = localizedName;
            _suffix = suffix;
        }

        /**
         * The suffix is upper-cased before lookup, so k and K both give KILOBYTES. Any other
         * character, such as a trailing digit, gives BYTES.
         */
        protected static CacheSizeUnits _decode(Character suffix) {
            CacheSizeUnits cacheSizeUnit = CACHE_SIZE_UNITS_MAP.get(Character.valueOf(Character.toUpperCase(suffix.charValue())));
            if (cacheSizeUnit == null) return BYTES;
            return cacheSizeUnit;
        }

        public String getLocalizedName() {
            return _localizedName;
        }

        public Character getSuffix() {
            return _suffix;
        }
    }

    /**
     * Same scheme as CacheSizeUnits, but with G for gigabytes in place of a percentage.
     * getLogRenameSize and setLogRenameSize use it for the LOG_RENAME_SIZE option.
     */
    public enum LogRenameSizeUnits {
        BYTES(SAUtils.getLocalizedString("ML_SIZE_UNITS_BYTES"), null), //$NON-NLS-1$
        KILOBYTES(SAUtils.getLocalizedString("ML_SIZE_UNITS_KILOBYTES"), Character.valueOf('K')), //$NON-NLS-1$
        MEGABYTES(SAUtils.getLocalizedString("ML_SIZE_UNITS_MEGABYTES"), Character.valueOf('M')), //$NON-NLS-1$
        GIGABYTES(SAUtils.getLocalizedString("ML_SIZE_UNITS_GIGABYTES"), Character.valueOf('G')); //$NON-NLS-1$

        protected String _localizedName;
        protected Character _suffix;

        LogRenameSizeUnits(String localizedName, Character suffix) {
            _localizedName = localizedName;
            _suffix = suffix;
        }

        /**
         * An unknown final character yields BYTES, which tells getLogRenameSize to parse the whole
         * string as the number.
         */
        protected static LogRenameSizeUnits _decode(Character suffix) {
            LogRenameSizeUnits logRenameSizeUnit = LOG_RENAME_SIZE_UNITS_MAP.get(Character.valueOf(Character.toUpperCase(suffix.charValue())));
            if (logRenameSizeUnit == null) return BYTES;
            return logRenameSizeUnit;
        }

        public String getLocalizedName() {
            return _localizedName;
        }

        public Character getSuffix() {
            return _suffix;
        }
    }

    /**
     * Encodes four choices in the two boolean options REMOTE_PROGRESS_LESS and
     * REMOTE_PROGRESS_GREATER: NEVER sets neither, ALWAYS sets both.
     */
    public enum UseRemoteProgress {
        NEVER,
        IF_LESS,
        IF_GREATER,
        ALWAYS;

        /**
         * A flag that is off is removed rather than set to OFF, so the definition only ever
         * contains the flags that are on.
         */
        protected static void _encode(UseRemoteProgress useRemoteProgress, EnumMap<DbmlsyncOption, String> dbmlsyncOptions) {
            switch (useRemoteProgress) {
                case NEVER:
                    dbmlsyncOptions.remove(DbmlsyncOption.REMOTE_PROGRESS_LESS);
                    dbmlsyncOptions.remove(DbmlsyncOption.REMOTE_PROGRESS_GREATER);
                    break;
                case IF_LESS:
                    dbmlsyncOptions.put(DbmlsyncOption.REMOTE_PROGRESS_LESS, STR_ON);
                    dbmlsyncOptions.remove(DbmlsyncOption.REMOTE_PROGRESS_GREATER);
                    break;
                case IF_GREATER:
                    dbmlsyncOptions.remove(DbmlsyncOption.REMOTE_PROGRESS_LESS);
                    dbmlsyncOptions.put(DbmlsyncOption.REMOTE_PROGRESS_GREATER, STR_ON);
                    break;
                case ALWAYS:
                    dbmlsyncOptions.put(DbmlsyncOption.REMOTE_PROGRESS_LESS, STR_ON);
                    dbmlsyncOptions.put(DbmlsyncOption.REMOTE_PROGRESS_GREATER, STR_ON);
                    break;
                default:
                    throw new AssertionError("Unexpected use remote progress setting: " + useRemoteProgress); //$NON-NLS-1$
            }
        }

        /**
         * Reverses _encode. A flag counts only when its value is in TRUE_VALUES, so an explicit
         * OFF, or any other text, is treated like absence.
         */
        protected static UseRemoteProgress _decode(EnumMap<DbmlsyncOption, String> dbmlsyncOptions) {
            String val;

            boolean isRemoteProgressLess = false, isRemoteProgessGreater = false;
            if ((val = dbmlsyncOptions.get(DbmlsyncOption.REMOTE_PROGRESS_LESS)) != null && TRUE_VALUES.contains(val)) isRemoteProgressLess = true;
            if ((val = dbmlsyncOptions.get(DbmlsyncOption.REMOTE_PROGRESS_GREATER)) != null && TRUE_VALUES.contains(val)) isRemoteProgessGreater = true;

            if (isRemoteProgressLess && isRemoteProgessGreater) return ALWAYS;
            else if (!isRemoteProgressLess && isRemoteProgessGreater) return IF_GREATER;
            else if (isRemoteProgressLess && !isRemoteProgessGreater) return IF_LESS;
            else return NEVER;
        }
    }

    /**
     * Lookup tables filled in the static initializer below. The three name maps are TreeMaps
     * ordered by String.CASE_INSENSITIVE_ORDER, which is what makes name lookups ignore case.
     */
    protected static final Map<String, ConnectionType> CONN_TYPE_MAP = new TreeMap<String, ConnectionType>(String.CASE_INSENSITIVE_ORDER);
    protected static final Map<String, ExtendedOption> EXT_OPTION_MAP;
    protected static final Map<String, DbmlsyncOption> DBMLSYNC_OPTION_MAP;
    protected static final Map<Character, CacheSizeUnits> CACHE_SIZE_UNITS_MAP;
    protected static final Map<Character, LogRenameSizeUnits> LOG_RENAME_SIZE_UNITS_MAP;
    /**
     * Accepted spellings of boolean values, all in upper case. _normalizeValue upper-cases its
     * input before checking these lists and rewrites a match to STR_ON or STR_OFF. Arrays.asList
     * makes the lists fixed-size.
     */
    public static final List<String> TRUE_VALUES;
    public static final List<String> FALSE_VALUES;
    public static final String STR_ON = "ON"; //$NON-NLS-1$
    public static final String STR_OFF = "OFF"; //$NON-NLS-1$
    public static final int BACKGRND_SYNC_UNLIMITED_RETRIES = -1;

    // note that the caret at the beginning of the character class is for negation
    protected static final String REG_NAME    = "(?:[^=;'\"\\{\\}\\(\\)\\s]+)";             //$NON-NLS-1$
    /**
     * Building blocks for the three patterns below. A name excludes =, ;, quotes, braces,
     * parentheses and whitespace. A plain value excludes the same characters but allows spaces,
     * and the quoted forms allow none of them inside the quotes. REG_VALUE_EXTOPTS is a brace
     * block without nested braces. The ADR forms accept anything but the closing quote, so they
     * can carry = and ; inside.
     */
    protected static final String REG_VALUE   = "(?:[^=;'\"\\{\\}\\(\\)]+)";                //$NON-NLS-1$
    protected static final String REG_VALUE_SQ = "(?:'[^=;'\"\\{\\}\\(\\)]+')";              //$NON-NLS-1$
    protected static final String REG_VALUE_DQ = "(?:\"[^=;'\"\\{\\}\\(\\)]+\")";            //$NON-NLS-1$
    protected static final String REG_VALUE_EXTOPTS = "(?:\\{[^\\{\\}]+\\})";                //$NON-NLS-1$
    protected static final String REG_VALUE_ADR_SQ  = "(?:'[^']+')";                         //$NON-NLS-1$
    protected static final String REG_VALUE_ADR_DQ  = "(?:\"[^\"]+\")";                      //$NON-NLS-1$
    /**
     * Matches name=value pairs in a profile definition; find() skips separators and any text that
     * is not a pair. Each alternative starts with a different first character, so e={ctp=tcpip}
     * can only match the brace form and s=sub1 only the plain form.
     */
    protected static final Pattern PATTERN_DEFINITION
        = Pattern.compile("(" + REG_NAME + ")=(" + REG_VALUE + "|" + REG_VALUE_SQ + "|" + REG_VALUE_DQ + "|" + REG_VALUE_EXTOPTS + ")");       //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * Connect strings use the same pairs without the brace form.
     */
    protected static final Pattern PATTERN_CONN_PARMS
        = Pattern.compile("(" + REG_NAME + ")=(" + REG_VALUE + "|" + REG_VALUE_SQ + "|" + REG_VALUE_DQ + ")");                          //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * Extended options add the two address forms. Example: in adr='host=h;port=p' the
     * single-quoted form fails at the inner =, so REG_VALUE_ADR_SQ matches the whole quoted text.
     * The address stays one value instead of splitting at ;.
     */
    protected static final Pattern PATTERN_EXT_OPTIONS
        = Pattern.compile("(" + REG_NAME + ")=(" + REG_VALUE + "|" + REG_VALUE_SQ + "|" + REG_VALUE_DQ + "|" + REG_VALUE_ADR_SQ + "|" + REG_VALUE_ADR_DQ + ")"); //$NON-NLS-1$ //$NON-NLS-2$

    static {
        // Keys are the stored connection-type strings such as HTTPS, not the localized names.
        for (ConnectionType ct : ConnectionType.values()) {
            CONN_TYPE_MAP.put(ct._serverConnType, ct);
        }

        EXT_OPTION_MAP = new TreeMap<String, ExtendedOption>(String.CASE_INSENSITIVE_ORDER);
        // Both names of each option point to the same constant, so on input a long name and its
        // abbreviation are interchangeable.
        for (ExtendedOption eo : ExtendedOption.values()) {
            EXT_OPTION_MAP.put(eo._longName, eo);
            EXT_OPTION_MAP.put(eo._shortName, eo);
        }

        DBMLSYNC_OPTION_MAP = new TreeMap<String, DbmlsyncOption>(String.CASE_INSENSITIVE_ORDER);
        for (DbmlsyncOption dbo : DbmlsyncOption.values()) {
            DBMLSYNC_OPTION_MAP.put(dbo._longName, dbo);
            // VERBOSITY has a null short name, and this check keeps that null out of the map.
            if (dbo._shortName != null) {
                DBMLSYNC_OPTION_MAP.put(dbo._shortName, dbo);
            }
        }

        CACHE_SIZE_UNITS_MAP = new HashMap<Character, CacheSizeUnits>();
        // BYTES contributes a null key, which HashMap allows. CacheSizeUnits._decode always passes
        // a non-null character, so the null key is never looked up.
        for (CacheSizeUnits cacheSizeUnit : CacheSizeUnits.values()) {
            CACHE_SIZE_UNITS_MAP.put(cacheSizeUnit._suffix, cacheSizeUnit);
        }

        LOG_RENAME_SIZE_UNITS_MAP = new HashMap<Character, LogRenameSizeUnits>();
        for (LogRenameSizeUnits logRenameSizeUnit : LogRenameSizeUnits.values()) {
            LOG_RENAME_SIZE_UNITS_MAP.put(logRenameSizeUnit._suffix, logRenameSizeUnit);
        }

        TRUE_VALUES = Arrays.asList(new String[] { STR_ON, "1", "TRUE", "T", "YES", "Y" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        FALSE_VALUES = Arrays.asList(new String[] { STR_OFF, "0", "FALSE", "F", "NO", "N" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    }

    /**
     * Gives the localized label for a stored connection type. Null or unknown text shows the TCPIP
     * label, because _decode falls back to TCPIP.
     */
    public static String getDisplayServerConnType(String serverConnType) {
        return ConnectionType._decode(serverConnType).getLocalizedName();
    }

    /**
     * Rebuilds a profile definition for display, with password options such as mp and mn replaced
     * by ***. Double quotes are kept when the option's needsQuotes flag is set. The e={...} block
     * is rebuilt by the extended-options display helper below, so passwords inside it are masked
     * too. Pairs are re-joined with ;, so the original spacing and any stray text between pairs
     * are dropped. A definition with no pairs yields an empty string.
     */
    public static String getDisplayObfuscatedDefinition(String definition) {
        if (definition == null || definition.isEmpty()) return definition;

        Matcher pm = PATTERN_DEFINITION.matcher(definition);
        StringBuilder strBuff = new StringBuilder(128);
        String dbmlsyncOption, dbmlsyncOptionValue;
        DbmlsyncOption opt;
        boolean isExtendedOption, isPassword, needsQuotes;
        while (pm.find()) {
            dbmlsyncOption = pm.group(1);
            dbmlsyncOptionValue = pm.group(2);
            opt = DbmlsyncOption._decode(dbmlsyncOption);
            isExtendedOption = opt != null && opt == DbmlsyncOption.EXT_OPT;
            isPassword = opt != null && opt.isPassword();
            needsQuotes = opt != null && opt._needsQuotes;

            if (isExtendedOption) {
                strBuff.append(dbmlsyncOption);
                strBuff.append("={"); //$NON-NLS-1$
                // The captured group still includes the braces. The inner matcher skips { because
                // names cannot contain it, and it ends values before }, so the braces do not
                // appear twice.
                strBuff.append(getDisplayObfuscatedExtendedOptions(dbmlsyncOptionValue));
                strBuff.append("};"); //$NON-NLS-1$
            } else {
                strBuff.append(dbmlsyncOption);
                strBuff.append('=');
                if (isPassword) {
                    if (needsQuotes) strBuff.append('"');
                    strBuff.append("***"); //$NON-NLS-1$
                    if (needsQuotes) strBuff.append('"');
                } else {
                    strBuff.append(dbmlsyncOptionValue);
                }
                strBuff.append(';');
            }
        }

        // remove trailing ';'
        int len;
        // Every appended pair ends with ;, so the last character is removed whenever anything was
        // appended.
        if ((len = strBuff.length()) > 1) {
            strBuff.setLength(len - 1);
        }

        return strBuff.toString();
    }

    /**
     * Applies the same masking to an extended-options string. Values of password options are shown
     * as ***, and all other pairs, known or not, are copied verbatim. Example: bd=ON;mp=secret
     * becomes bd=ON;mp=***.
     */
    public static String getDisplayObfuscatedExtendedOptions(String extendedOptions) {
        if (extendedOptions == null || extendedOptions.isEmpty()) return extendedOptions;

        Matcher pm = PATTERN_EXT_OPTIONS.matcher(extendedOptions);
        StringBuilder strBuff = new StringBuilder(128);
        String extendedOption, extendedOptionVal;
        ExtendedOption extOpt;
        boolean isPassword;
        while (pm.find()) {
            extendedOption = pm.group(1);
            extendedOptionVal = pm.group(2);
            extOpt = ExtendedOption._decode(extendedOption);
            isPassword = extOpt != null && extOpt.isPassword();

            strBuff.append(extendedOption);
            strBuff.append('=');
            strBuff.append(isPassword ? "***" : extendedOptionVal); //$NON-NLS-1$
            strBuff.append(';');
        }

        // remove trailing ';'
        int len;
        if ((len = strBuff.length()) > 1) {
            strBuff.setLength(len - 1);
        }

        return strBuff.toString();
    }

    public static String appendExtendedOptionsSQL(String sql, boolean isDelete, String extendedOptions, boolean isForDatabase, OutputParm<String> obfuscatedSQL) {
        obfuscatedSQL.value = null;

        if ((isDelete == false && (extendedOptions != null && extendedOptions.isEmpty() == false))
              || (isDelete && isForDatabase)) {

            OutputParm<String> obs = new OutputParm<String>();
            String extendedOptionsSQL = getExtendedOptionsSQL(extendedOptions, obs);
            if (obs.value != null) {
                obfuscatedSQL.value = sql + ' ' + obs.value;
            }
            sql += ' ' + extendedOptionsSQL;
        }
        return sql;
    }

    /**
     * Builds an OPTION clause of name='value' pairs separated by commas. Each value passes through
     * SQLAnyUtils.quote with a single quote and backslash escape. Null or empty input gives DELETE
     * ALL OPTION instead. For each password option, the buffer offsets just before and after its
     * value are recorded as a start/end pair. A masked copy of the clause is produced from those
     * pairs when at least one exists.
     */
    public static String getExtendedOptionsSQL(String extendedOptions, OutputParm<String> obfuscatedOptionsSQL) {
        StringBuilder strBuff = new StringBuilder(128);
        List<Integer> obfuscatedRanges = null;
        if (extendedOptions == null || extendedOptions.isEmpty()) {
            strBuff.append("DELETE ALL OPTION"); //$NON-NLS-1$
        } else {
            strBuff.append("OPTION "); //$NON-NLS-1$
            Matcher pm = PATTERN_EXT_OPTIONS.matcher(extendedOptions);
            String extendedOption, extendedOptionVal;
            ExtendedOption extOpt;
            boolean isPassword;
            obfuscatedRanges = new ArrayList<Integer>();
            while (pm.find()) {
                extendedOption = pm.group(1);
                extendedOptionVal = SQLAnyUtils.quote(pm.group(2), '\'', '\\', false, true);
                extOpt = ExtendedOption._decode(extendedOption);
                isPassword = extOpt != null && extOpt.isPassword();

                strBuff.append(extendedOption);
                strBuff.append("='"); //$NON-NLS-1$
                if (isPassword) {
                    // The offsets surround the value only, so the masked copy hides the password
                    // but keeps the option name and the quotes that enclose it.
                    obfuscatedRanges.add(Integer.valueOf(strBuff.length()));
                    strBuff.append(extendedOptionVal);
                    obfuscatedRanges.add(Integer.valueOf(strBuff.length()));
                } else {
                    strBuff.append(extendedOptionVal);
                }
                strBuff.append("', "); //$NON-NLS-1$
            }

            // remove trailing ", "
            int len;
            if ((len = strBuff.length()) > 2) {
                strBuff.setLength(len - 2);
            }
        }

        // The out parameter is optional here; a null one is skipped.
        if (obfuscatedOptionsSQL != null) {
            obfuscatedOptionsSQL.value = obfuscatedRanges != null && obfuscatedRanges.size() > 0 ? SQLAnyUtils.obfuscateRanges(strBuff,
                    obfuscatedRanges.toArray(new Integer[obfuscatedRanges.size()])) : null;
        }

        return strBuff.toString();
    }

    /**
     * _database and the two version numbers are read once in _init. _majorServerVersion selects
     * which per-version support flag applies: 17 and later, 16, or 12. A major version outside
     * those matches no flag, so nothing is supported.
     */
    protected SADatabase _database;
    protected int _canonicalServerVersion;
    protected int _majorServerVersion;
    /**
     * True for a profile definition. It selects between the profile and non-profile support flags
     * of ExtendedOption and enables moving values into _dbmlsyncOptions.
     */
    protected boolean _isSyncProfile;
    /**
     * Created only by the profile _init. The top-level option accessors, getDefinition and the
     * mode, verbosity, log-size and remote-progress helpers all read this map, so they need a
     * profile-built object.
     */
    protected EnumMap<DbmlsyncOption, String> _dbmlsyncOptions;
    protected String _dbmlsyncOptionsUnrecognized;
    protected ConnectionType _connectionType;
    /**
     * A key present here, even with a null value, marks a parameter this server version supports.
     * The *Unrecognized strings keep unparsed pairs verbatim as name=value joined by ;, so they
     * can be written back unchanged.
     */
    protected EnumMap<ConnectionParm, String> _connectionParms;
    protected String _connectionParmsUnrecognized;
    protected EnumMap<ExtendedOption, String> _extendedOptions;
    protected String _extendedOptionsUnrecognized;

    /**
     * Reads the whole definition of a sync profile. The connection type and address then come from
     * the ctp and adr entries of its e={...} block.
     */
    public SAMobiLinkSettings(SASyncProfile syncProfile) {
        _init(syncProfile.getDatabase(), syncProfile.getDefinition());
    }

    /**
     * This constructor and the two below pass the connection type, connect string and option
     * string as separate values from their source object.
     */
    public SAMobiLinkSettings(SAPublication pub) {
        _init(pub.getDatabase(), pub.getServerConnType(), pub.getServerConnect(), pub.getOptions());
    }
    
    public SAMobiLinkSettings(SAMobiLinkUser mlUser) {
        _init(mlUser.getDatabase(), mlUser.getServerConnType(), mlUser.getServerConnect(), mlUser.getOptions());
    }
    
    public SAMobiLinkSettings(SAMobiLinkSubscription mlSubs) {
        _init(mlSubs.getDatabase(), mlSubs.getServerConnType(), mlSubs.getServerConnect(), mlSubs.getOptions());
    }

    /**
     * Parsing runs _initDbmlsyncOptions, which calls _initExtendedOptions, which in turn calls
     * _initConnectionTypeAndParameters. All the maps must therefore exist before that first call,
     * and they start empty because the parsers only add to them.
     */
    protected void _init(SADatabase db, String definition) {
        assert (db.isSYSSYNCPROFILESelectable());

        _database = db;
        _canonicalServerVersion = _database.getServer().getCanonicalVersionNumber();
        assert (_canonicalServerVersion >= 1200 && _canonicalServerVersion <= 1711) : "Unsupported server version for SYS.ISYSSYNCPROFILE: " + _canonicalServerVersion; //$NON-NLS-1$
        _majorServerVersion = _database.getServer().getMajorVersionNumber();
        _isSyncProfile = true;
        _dbmlsyncOptions = new EnumMap<DbmlsyncOption, String>(DbmlsyncOption.class);
        _dbmlsyncOptionsUnrecognized = null;
        _connectionType = ConnectionType.TCPIP;
        _connectionParms = new EnumMap<ConnectionParm, String>(ConnectionParm.class);
        _connectionParmsUnrecognized = null;
        _extendedOptions = new EnumMap<ExtendedOption, String>(ExtendedOption.class);
        _extendedOptionsUnrecognized = null;

        _initDbmlsyncOptions(definition);
    }

    /**
     * The explicit connection type and connect string are parsed first, then the option string. If
     * that option string itself carries ctp or adr entries, the second pass through
     * _initConnectionTypeAndParameters overrides the first. _dbmlsyncOptions is left unset here.
     */
    protected void _init(SADatabase db, String serverConnType, String serverConnect, String options) {
        assert (db.isSYSSYNCSelectable());

        _database = db;
        _canonicalServerVersion = _database.getServer().getCanonicalVersionNumber();
        assert (_canonicalServerVersion >= 1200 && _canonicalServerVersion <= 1711) : "Unsupported server version for SYS.ISYSSYNC: " + _canonicalServerVersion; //$NON-NLS-1$
        _majorServerVersion = _database.getServer().getMajorVersionNumber();
        _isSyncProfile = false;
        _connectionType = ConnectionType.TCPIP;
        _connectionParms = new EnumMap<ConnectionParm, String>(ConnectionParm.class);
        _connectionParmsUnrecognized = null;
        _extendedOptions = new EnumMap<ExtendedOption, String>(ExtendedOption.class);
        _extendedOptionsUnrecognized = null;

        _initConnectionTypeAndParameters(serverConnType, serverConnect);
        _initExtendedOptions(options);
    }

    /**
     * Splits a profile definition into top-level options. A pair is kept only if its name decodes
     * and the option is flagged for this major version; otherwise it is copied raw into
     * _dbmlsyncOptionsUnrecognized. The e= value is held back and handed to _initExtendedOptions
     * after the loop. That call also runs for an empty definition, so the supported extended
     * options are still registered.
     */
    protected void _initDbmlsyncOptions(String definition) {
        String extOptVal = null;
        if (definition != null && definition.isEmpty() == false) {
            Matcher pm = PATTERN_DEFINITION.matcher(definition);
            StringBuilder strBuff = new StringBuilder(128);
            String dbmlsyncOption, dbmlsyncOptionValue;
            DbmlsyncOption opt;
            boolean isExtendedOption;
            while (pm.find()) {
                dbmlsyncOption = pm.group(1);
                dbmlsyncOptionValue = pm.group(2);
                opt = DbmlsyncOption._decode(dbmlsyncOption);
                isExtendedOption = opt != null && opt == DbmlsyncOption.EXT_OPT;

                if (opt == null // not in option map at all, or not supported by this server version
                    || !((_majorServerVersion >= 17 && opt._isVersion17)
                        || (_majorServerVersion == 16 && opt._isVersion16)
                        || (_majorServerVersion == 12 && opt._isVersion12))) {
                    _appendUnrecognized(strBuff, dbmlsyncOption, dbmlsyncOptionValue);
                } else if (isExtendedOption) {
                    // Only the outer braces are stripped, so {ctp=https;bd=ON} becomes
                    // ctp=https;bd=ON. A second e= pair replaces the first.
                    extOptVal = _normalizeValue(dbmlsyncOptionValue, false, true);
                } else {
                    // Quotes are removed and booleans normalized, so uo=yes is stored as ON. A
                    // value that ends up empty is not stored, matching how setDbmlsyncOptionValue
                    // treats empty.
                    dbmlsyncOptionValue = _normalizeValue(dbmlsyncOptionValue, opt._isBoolean, false);
                    if (dbmlsyncOptionValue != null && !dbmlsyncOptionValue.isEmpty()) {
                        _dbmlsyncOptions.put(opt, dbmlsyncOptionValue);
                    }
                }
            }
            _dbmlsyncOptionsUnrecognized = strBuff.length() > 0 ? strBuff.toString() : null;
        }
        _initExtendedOptions(extOptVal);
    }

    /**
     * A null type leaves the current type, which starts as TCPIP. The supported-parameter keys are
     * added only while the map is empty, so the second call from _initExtendedOptions does not
     * wipe values already parsed. A null connect string leaves the parameters untouched. A
     * non-null one replaces the unrecognized text, with null if every pair is recognized.
     */
    protected void _initConnectionTypeAndParameters(String serverConnType, String serverConnect) {
        if (serverConnType != null) {
            _connectionType = ConnectionType._decode(serverConnType);
        }

        // if this is the first time in, initialize the list of supported
        // connection parameters
        if (_connectionParms.isEmpty()) {
            for (ConnectionParm cp : ConnectionParm.values()) {
                if ((_majorServerVersion >= 17 && cp._isVersion17)
                    || (_majorServerVersion == 16 && cp._isVersion16)
                    || (_majorServerVersion == 12 && cp._isVersion12)) {
                    _connectionParms.put(cp, null);
                }
            }
        }

        if (serverConnect != null) {
            Matcher pm = PATTERN_CONN_PARMS.matcher(serverConnect);
            StringBuilder strBuff = new StringBuilder(128);
            String connParm, connParmVal;
            ConnectionParm cp;
            while (pm.find()) {
                connParm = pm.group(1);
                connParmVal = pm.group(2);
                cp = ConnectionParm._decode(connParm);

                // Unsupported parameters go to the unrecognized text with their original quoting,
                // for example trusted_certificate_name on a major version 12 server.
                if (cp == null || !_connectionParms.containsKey(cp)) {
                    _appendUnrecognized(strBuff, connParm, connParmVal);
                } else {
                    // Values are unquoted before they are stored, so host='h' is stored as h.
                    connParmVal = _normalizeValue(connParmVal, false, false);
                    _connectionParms.put(cp, connParmVal);
                }
            }
            _connectionParmsUnrecognized = strBuff.length() > 0 ? strBuff.toString() : null;
        }
    }

    /**
     * First registers, with a null value, each extended option supported by this kind of object at
     * this version. The key set of _extendedOptions is then the supported list that callers see.
     * Next it parses the option string. ctp and adr are captured separately and passed on at the
     * end. Other known options are unquoted, and booleans are normalized to ON or OFF.
     */
    protected void _initExtendedOptions(String extendedOptions) {
        // initialize the list of supported extended options
        for (ExtendedOption eo : ExtendedOption.values()) {
            if ((_isSyncProfile
                && ((_majorServerVersion >= 17 && eo._isSyncProfileVersion17)
                    || (_majorServerVersion == 16 && eo._isSyncProfileVersion16)
                    || (_majorServerVersion == 12 && eo._isSyncProfileVersion12)))
                || (!_isSyncProfile
                    && ((_majorServerVersion >= 17 && eo._isVersion17)
                        || (_majorServerVersion == 16 && eo._isVersion16)
                        || (_majorServerVersion == 12 && eo._isVersion12)))) {
                _extendedOptions.put(eo, null);
            }
        }
        String tmpConnType = null;
        String tmpConnAddress = null;

        String connParmVal;
        if (extendedOptions != null && extendedOptions.isEmpty() == false) {
            Matcher pm = PATTERN_EXT_OPTIONS.matcher(extendedOptions);
            StringBuilder strBuff = new StringBuilder(128);
            String extOpt, extOptVal;
            ExtendedOption eo;
            while (pm.find()) {
                extOpt = pm.group(1);
                extOptVal = pm.group(2);
                eo = ExtendedOption._decode(extOpt);

                // Names that are unknown, or unsupported here such as Verbose inside a profile,
                // are kept verbatim in _extendedOptionsUnrecognized.
                if (eo == null || !_extendedOptions.containsKey(eo)) {
                    _appendUnrecognized(strBuff, extOpt, extOptVal);
                } else if (eo == ExtendedOption.COMMUNICATION_TYPE) {
                    tmpConnType = _normalizeValue(extOptVal, false, false);
                } else if (eo == ExtendedOption.COMMUNICATION_ADDRESS) {
                    tmpConnAddress = _normalizeValue(extOptVal, false, false);
                } else {
                    connParmVal = _normalizeValue(extOptVal, eo._isBoolean, false);
                    _extendedOptions.put(eo, connParmVal);
                }
            }
            _extendedOptionsUnrecognized = strBuff.length() > 0 ? strBuff.toString() : null;
        }

        // get rid of communication type and/or address in case they were in the
        // extended options
        _extendedOptions.remove(ExtendedOption.COMMUNICATION_TYPE);
        _extendedOptions.remove(ExtendedOption.COMMUNICATION_ADDRESS);

        // it is possible for an item to have BOTH extended option and dbmlsync
        // options - this is invalid and the dbmlsync options takes precedence
        if (_isSyncProfile) {
            // iterator on a copy of _extendedOptions in order to alter
            // _extendedOptions
            for (Map.Entry<ExtendedOption, String> eo : new EnumMap<ExtendedOption, String>(_extendedOptions).entrySet()) {
                ExtendedOption key = eo.getKey();
                DbmlsyncOption dbo = key._dbmlsyncOption;

                if (dbo != null) {
                    String extendedOptionVal = eo.getValue();
                    String dbmlsyncOptionVal = _dbmlsyncOptions.get(dbo);
                    // Example: e={ds=ON} with no top-level ds gives DOWNLOAD_ONLY=ON, but if the
                    // definition also has ds=OFF, then OFF is kept. Either way the extended entry
                    // is removed, so it also disappears from getSupportedExtendedOptions.
                    if (extendedOptionVal != null && !extendedOptionVal.isEmpty() 
                            && (dbmlsyncOptionVal == null || dbmlsyncOptionVal.isEmpty())) {
                        // put the extended option value in the dbmlsync
                        // options...
                        _dbmlsyncOptions.put(dbo, extendedOptionVal);
                    }
                    // and remove it from the extended options
                    _extendedOptions.remove(key);
                }
            }
        }

        // Runs last, so ctp and adr found in the options override any type and parameters set
        // earlier. When neither is present, both arguments are null and nothing changes.
        _initConnectionTypeAndParameters(tmpConnType, tmpConnAddress);
    }

    /**
     * Strips one matching pair of outer delimiters when the value has at least two characters.
     * When isDbmlsyncOptions is true these are braces; otherwise they are single or double quotes,
     * removed through SQLAnyUtils.unquote. Boolean values are then upper-cased and mapped to ON or
     * OFF, and unlisted text stays upper-cased. Example: 't' becomes t, then T, then ON. Null and
     * empty values are returned as given.
     */
    protected String _normalizeValue(String val, boolean isBoolean, boolean isDbmlsyncOptions) {
        String result = val;
        if (result != null && !result.isEmpty()) {
            int len = result.length();
            if (len >= 2) {
                char start = result.charAt(0);
                char end = result.charAt(len - 1);
                if (isDbmlsyncOptions) {
                    if (start == '{' && end == '}') {
                        result = result.substring(1, len - 1);
                    }
                } else {
                    if (start == '\'' && end == '\'') {
                        result = SQLAnyUtils.unquote(result, '\'', (char)0, true, true);
                    } else if (start == '"' && end == '"') {
                        result = SQLAnyUtils.unquote(result, '"', (char)0, true, true);
                    }
                }
            }
            if (isBoolean) {
                result = result.toUpperCase(Locale.ENGLISH);
                if (SAMobiLinkSettings.FALSE_VALUES.contains(result)) {
                    result = STR_OFF;
                } else if (SAMobiLinkSettings.TRUE_VALUES.contains(result)) {
                    result = STR_ON;
                }
            }
        } 
        return result;
    }

    /**
     * Rebuilds the pair exactly as it was matched, adding ; only between pairs so the result has
     * no trailing separator.
     */
    protected void _appendUnrecognized(StringBuilder strBuff, String name, String value) {
        if (strBuff.length() > 0) strBuff.append(';');
        strBuff.append(name);
        strBuff.append('=');
        strBuff.append(value);
    }
    
    /**
     * Frees any resources associated with this object.
     * 
     */
    public void destroy() {
        // After this call every accessor dereferences a null field, so the object must not be used
        // again.
        _database = null;
        _dbmlsyncOptions = null;
        _dbmlsyncOptionsUnrecognized = null;
        _connectionType = null;
        _connectionParms = null;
        _connectionParmsUnrecognized = null;
        _extendedOptions = null;
        _extendedOptionsUnrecognized = null;
    }

    public String getDbmlsyncOptionValue(DbmlsyncOption dbmlsyncOption) {
        return _dbmlsyncOptions.get(dbmlsyncOption);
    }

    /**
     * Stores the text as given, without the normalization the parser applies. Boolean checks
     * elsewhere compare against TRUE_VALUES exactly, so pass ON rather than on. Null or empty
     * removes the option.
     */
    public void setDbmlsyncOptionValue(DbmlsyncOption dbmlsyncOption, String val) {
        if (val == null || val.isEmpty()) {
            _dbmlsyncOptions.remove(dbmlsyncOption);
        } else {
            _dbmlsyncOptions.put(dbmlsyncOption, val);
        }
    }

    public String getUnrecognizedDbmlsyncOptions() {
        return _dbmlsyncOptionsUnrecognized;
    }

    public void setUnrecognizedDbmlsyncOptions(String unrecognizedDbmlsyncOptions) {
        _dbmlsyncOptionsUnrecognized = unrecognizedDbmlsyncOptions;
    }

    public SyncType getSyncType() {
        return SyncType._decode(_dbmlsyncOptions);
    }

    /**
     * fileName is used only for CREATE_DNLD_FILE and APPLY_DNLD_FILE; the boolean modes store ON.
     */
    public void setSyncType(SyncType syncType, String fileName) {
        SyncType._encode(syncType, fileName, _dbmlsyncOptions);
    }

    public EnumSet<Verbosity> getVerbosities() {
        return Verbosity._decode(_dbmlsyncOptions);
    }

    public void setVerbosities(EnumSet<Verbosity> verbosity) {
        Verbosity._encode(verbosity, _dbmlsyncOptions);
    }

    /**
     * Splits LOG_RENAME_SIZE into a number and a unit taken from its last character. 10M gives 10
     * and MEGABYTES. 100 ends in a digit, so the unit is BYTES and the whole text is parsed. 5 is
     * too short to carry a suffix and gives 5 bytes. 1x gives BYTES, fails to parse and returns
     * null. The unit out parameter is optional, and it is BYTES when the option is absent.
     */
    public Integer getLogRenameSize(OutputParm<LogRenameSizeUnits> logRenameSizeUnitRet) {
        String logRenameSizeStr = _dbmlsyncOptions.get(DbmlsyncOption.LOG_RENAME_SIZE);
        Integer logRenameSize = null;
        LogRenameSizeUnits logRenameSizeUnit = LogRenameSizeUnits.BYTES;

        int len;
        if (logRenameSizeStr != null && !logRenameSizeStr.isEmpty()) {
            if ((len = logRenameSizeStr.length()) >= 2) {
                char units = logRenameSizeStr.charAt(len - 1);
                logRenameSizeUnit = LogRenameSizeUnits._decode(Character.valueOf(units));
            }

            try {
                logRenameSize = Integer.valueOf(logRenameSizeUnit == LogRenameSizeUnits.BYTES ? logRenameSizeStr : logRenameSizeStr.substring(0, len - 1));
            } catch (NumberFormatException nfe) {
                // ignore if size is not valid
            }
        }
        if (logRenameSizeUnitRet != null) {
            logRenameSizeUnitRet.value = logRenameSizeUnit;
        }

        return logRenameSize;
    }

    /**
     * Null or zero removes the option. Otherwise the number is written with the unit's suffix: 10
     * with MEGABYTES becomes 10M, and with BYTES it is plain 10.
     */
    public void setLogRenameSize(Integer logRenameSize, LogRenameSizeUnits logRenameSizeUnit) {
        if (logRenameSize == null || logRenameSize.intValue() == 0) {
            _dbmlsyncOptions.remove(DbmlsyncOption.LOG_RENAME_SIZE);
        } else {
            String logRenameSizeStr = String.valueOf(logRenameSize);
            if (logRenameSizeUnit._suffix != null) {
                logRenameSizeStr += logRenameSizeUnit._suffix;
            }
            _dbmlsyncOptions.put(DbmlsyncOption.LOG_RENAME_SIZE, logRenameSizeStr);
        }
    }

    public UseRemoteProgress getUseRemoteProgress() {
        return UseRemoteProgress._decode(_dbmlsyncOptions);
    }

    public void setUseRemoteProgress(UseRemoteProgress useRemoteProgress) {
        UseRemoteProgress._encode(useRemoteProgress, _dbmlsyncOptions);
    }

    public ConnectionType getConnectionType() {
        return _connectionType;
    }

    public void setConnectionType(ConnectionType connectionType) {
        _connectionType = connectionType;
    }

    public String getConnectionParameterValue(ConnectionParm connectionParm) {
        return _connectionParms.get(connectionParm);
    }

    /**
     * Stores the value with no version check. Null clears the value but leaves the key in the map.
     */
    public void setConnectionParameterValue(ConnectionParm connectionParm, String val) {
        _connectionParms.put(connectionParm, val);
    }

    public String getUnrecognizedConnectionParameters() {
        return _connectionParmsUnrecognized;
    }

    public void setUnrecognizedConnectionParameters(String unrecognizedConnectionParameters) {
        _connectionParmsUnrecognized = unrecognizedConnectionParameters;
    }

    /**
     * Derived from tls_type and fips, so it can throw AssertionError for an unexpected tls_type,
     * as Cipher._decode does.
     */
    public Cipher getCipher() {
        return Cipher._decode(_connectionParms);
    }

    public void setCipher(Cipher cipher) {
        Cipher._encode(cipher, _connectionParms);
    }

    /**
     * Returns the EnumMap's live key view, so removing an option from the set also removes it from
     * this object.
     */
    public Set<ExtendedOption> getSupportedExtendedOptions() {
        return _extendedOptions.keySet();
    }

    public String getExtendedOptionValue(ExtendedOption extendedOption) {
        return _extendedOptions.get(extendedOption);
    }

    /**
     * Performs no support check, and getExtendedOptions later writes the value verbatim, without
     * quoting.
     */
    public void setExtendedOptionValue(ExtendedOption extendedOption, String val) {
        _extendedOptions.put(extendedOption, val);
    }

    public String getUnrecognizedExtendedOptions() {
        return _extendedOptionsUnrecognized;
    }

    public void setUnrecognizedExtendedOptions(String unrecognizedExtendedOptions) {
        _extendedOptionsUnrecognized = unrecognizedExtendedOptions;
    }

    /**
     * Serializes a profile. First come the top-level options in enum order under their shortest
     * names, double-quoted when flagged. Then one e={...} block holds ctp (omitted for the default
     * TCPIP), adr in single quotes, and the extended options, followed by the unrecognized
     * top-level text. Example: upload-only over HTTP to host h gives
     * uo=ON;e={ctp=HTTP;adr='host=h'}.
     */
    public String getDefinition() {
        StringBuilder strBuff = new StringBuilder(128);
        String connParms = getServerConnType(),
               connectStr = getServerConnect(),
               extOpts = getExtendedOptions();

        // connParms holds the connection type string here; the comparison with TCPIP is
        // case-sensitive.
        boolean isConnectionType = connParms != null && !connParms.isEmpty() && !connParms.equals(ConnectionType.TCPIP._serverConnType);
        boolean isConnectionParameters = connectStr != null && !connectStr.isEmpty();
        boolean isExtendedOptions = extOpts != null && !extOpts.isEmpty();

        for (Map.Entry<DbmlsyncOption, String> dbo : _dbmlsyncOptions.entrySet()) {
            DbmlsyncOption key = dbo.getKey();
            String val = dbo.getValue();
            if (val != null && !val.isEmpty()) {
                // needsQuotes options such as mp and ba are wrapped in double quotes by
                // SQLAnyUtils.quote. All other values are written raw.
                strBuff.append(key.getShortestName()).append('=').append(key._needsQuotes ? SQLAnyUtils.quote(val, '"', (char)0, true, true) : val).append(';');
            }
        }

        if (isConnectionType || isConnectionParameters || isExtendedOptions) {
            strBuff.append(DbmlsyncOption.EXT_OPT.getShortestName()).append("={"); //$NON-NLS-1$
            if (isConnectionType) strBuff.append(ExtendedOption.COMMUNICATION_TYPE._shortName).append('=').append(connParms).append(';');
            if (isConnectionParameters) strBuff.append(ExtendedOption.COMMUNICATION_ADDRESS._shortName).append("='").append(connectStr).append("';");
            if (isExtendedOptions) strBuff.append(extOpts);
            // getExtendedOptions leaves a trailing ;, and so may the ctp or adr entry, so it is
            // trimmed before the block is closed.
            if (strBuff.charAt(strBuff.length() - 1) == ';') strBuff.setLength(strBuff.length() - 1); // remove trailing ';'
            strBuff.append("};"); //$NON-NLS-1$
        }
        // Appended after the block, which ends in ;, so the raw unrecognized pairs stay separated
        // from it.
        if (_dbmlsyncOptionsUnrecognized != null && !_dbmlsyncOptionsUnrecognized.isEmpty()) strBuff.append(_dbmlsyncOptionsUnrecognized);

        // remove trailing ';'
        int len;
        if ((len = strBuff.length()) > 1 && strBuff.charAt(len - 1) == ';') {
            strBuff.setLength(len - 1);
        }
        return strBuff.toString();
    }

    public String getServerConnType() {
        return _connectionType._serverConnType;
    }

    /**
     * Builds the connect string as lower-case name=value pairs in enum order, skipping empty
     * values. Example: host h and port p under TCPIP give host=h;port=p.
     */
    public String getServerConnect() {
        StringBuilder strBuff = new StringBuilder(128);

        // Relies on declaration order. HOST through NETWORK_LEAVE_OPEN are the eight parameters
        // written for every connection type.
        for (ConnectionParm connectionParm : EnumSet.range(ConnectionParm.HOST, ConnectionParm.NETWORK_LEAVE_OPEN)) {
            _appendConnectionSetting(strBuff, connectionParm, ';');
        }

        // TLS and certificate parameters are written only for TLS and HTTPS. Switching to TCPIP or
        // HTTP drops them from the output while keeping them in the map.
        if (_connectionType == ConnectionType.TLS || _connectionType == ConnectionType.HTTPS) {
            _appendConnectionSetting(strBuff, ConnectionParm.TLS_TYPE, ';');
            _appendConnectionSetting(strBuff, ConnectionParm.FIPS, ';');

            // Covers the five certificate parameters from CERTIFICATE_COMPANY to
            // TRUSTED_CERTIFICATE_NAME. On version 12 the last one has no key and is skipped as
            // empty.
            for (ConnectionParm connectionParm : EnumSet.range(ConnectionParm.CERTIFICATE_COMPANY, ConnectionParm.TRUSTED_CERTIFICATE_NAME)) {
                _appendConnectionSetting(strBuff, connectionParm, ';');
            }
        }

        if(_connectionParmsUnrecognized != null && !_connectionParmsUnrecognized.isEmpty()) {
            strBuff.append(_connectionParmsUnrecognized);
        }

        // remove trailing ';'
        int len;
        // An empty result is returned as an empty string, not null, and getDefinition treats it as
        // no parameters.
        if ((len = strBuff.length()) == 0) {
            return ""; //$NON-NLS-1$
        } else if (strBuff.charAt(len - 1) == ';') {
            return strBuff.substring(0, len - 1);
        } else {
            return strBuff.toString();
        }
    }

    /**
     * Writes nothing for a null or empty value. getServerConnect trims the final terminator.
     */
    protected void _appendConnectionSetting(StringBuilder strBuff, ConnectionParm connectionParm, char settingTerminator) {
        String val = _connectionParms.get(connectionParm);
        if (val != null && !val.isEmpty()) {
            strBuff.append(ConnectionParm._encode(connectionParm)).append('=').append(val).append(settingTerminator);
        }
    }

    /**
     * Serializes extended options by short name in enum order, with raw values, followed by the
     * unrecognized text. The ; after the last known option is kept, and getDefinition trims it.
     */
    public String getExtendedOptions() {
        StringBuilder strBuff = new StringBuilder(128);

        for (Map.Entry<ExtendedOption, String> eo : _extendedOptions.entrySet()) {
            String val = eo.getValue();
            if (val != null && !val.isEmpty()) {
                ExtendedOption key = eo.getKey();
                strBuff.append(key._shortName).append('=').append(val).append(';');
            }
        }

        if(_extendedOptionsUnrecognized != null && !_extendedOptionsUnrecognized.isEmpty()) {
            strBuff.append(_extendedOptionsUnrecognized);
        }

        return strBuff.toString();
    }
}
