/*
 * Reports how many blackboard numeric values, blackboard string values and monitored events a
 * server returns, given its version as four parts (major, minor, quad, build), and holds a name
 * for each numeric value index. Every count method tests the version against fixed thresholds
 * through versionIsLater, newest threshold first, and returns the count of the first one met. The
 * supported* methods wrap those counts in a ProtocolBitset with every bit set. Apart from the
 * ValueName table filled once in the static initializer, the class holds only constants and keeps
 * no state.
 */
package welredex.ml.protocol;

public class ProtocolMonitoring {
    /**
     * Returns true when the first version is later than or equal to the second, because the build
     * test uses >=. A greater minor wins whatever quad and build are, and a greater quad wins
     * whatever build is, so (12,0,1,0) against (12,0,0,2938) is true.
     */
    public static boolean versionIsLater(int major, int minor, int quad, int build, int major2, int minor2, int quad2, int build2) {
        return ((major > major2) || ((major == major2) && ((minor > minor2) ||
            ((minor == minor2) && (quad > quad2)) || ((minor == minor2) && (quad == quad2) && (build >= build2)))));

    }

    /**
     * Matches NUM_BB_VALS_1700_0000 and sets the length of ValueName.
     */
    public static final int NUM_BB_VALS_LATEST = 89;

    // Number of blackboard values returned by the monitored server, by the server
    // version that introduced that count.

    public static final int NUM_BB_VALS_1100_1476 = 48;

    public static final int NUM_BB_VALS_1101_1973 = 63;

    public static final int NUM_BB_VALS_1200_0000 = 72;

    public static final int NUM_BB_VALS_1200_2331 = 73;

    public static final int NUM_BB_VALS_1200_2938 = 74;

    public static final int NUM_BB_VALS_1600_0000 = 85;

    public static final int NUM_BB_VALS_1700_0000 = 89;

    public static final int BLACKBOARD_STRING_CONS_TYPE = 0;

    public static final int BLACKBOARD_STRING_SERVER_NAME = 1;

    public static final int BLACKBOARD_STRING_SERVER_VERSION = 2;

    public static final int BLACKBOARD_STRING_LICENSE_COMPANY = 3;

    public static final int BLACKBOARD_STRING_LICENSE_NAME = 4;

    public static final int BLACKBOARD_STRING_HOST_NAME = 5;

    public static final int BLACKBOARD_STRING_HOST_OS_VERSION = 6;

    public static final int BLACKBOARD_STRING_HOST_ARCHITECTURE = 7;

    public static final int BLACKBOARD_STRING_CONS_VERSION = 8;

    public static final int BLACKBOARD_STRING_PLATFORM_CODE = 9;

    public static final int BLACKBOARD_STRING_DRIVER_VERSION = 10;

    public static final int BLACKBOARD_STRING_DRIVER_NAME = 11;

    public static final int BLACKBOARD_STRING_SERVER_DISPLAY_VERSION = 12;

    public static final int NUM_BB_STR_VALS_1100_1476 = 12;

    public static final int NUM_BB_STR_VALS_1600_BETA = 13;            

    /**
     * Tracks the newest string count.
     */
    public static final int NUM_BB_STR_VALS_LATEST = NUM_BB_STR_VALS_1600_BETA;

    /**
     * A version exactly on a threshold gets that threshold's count, since equality passes. For
     * example, 12.0.0.2500 fails the 17, 16 and 12.0.0.2938 tests and meets 12.0.0.2331, giving
     * 73. 11.0.0.9999 fails 11.0.1.1973 because quad 0 < 1 and gets 48. Anything before
     * 11.0.0.1476 gets 0.
     */
    public static int numBlackboardVals(int major, int minor, int quad, int build) {
        if (versionIsLater(major, minor, quad, build, 17, 0, 0, 0)) return NUM_BB_VALS_LATEST;
        else if (versionIsLater(major, minor, quad, build, 16, 0, 0, 0)) return NUM_BB_VALS_1600_0000;
        else if (versionIsLater(major, minor, quad, build, 12, 0, 0, 2938)) return NUM_BB_VALS_1200_2938;
        else if (versionIsLater(major, minor, quad, build, 12, 0, 0, 2331)) return NUM_BB_VALS_1200_2331;
        else if (versionIsLater(major, minor, quad, build, 12, 0, 0, 0)) return NUM_BB_VALS_1200_0000;
        else if (versionIsLater(major, minor, quad, build, 11, 0, 1, 1973)) return NUM_BB_VALS_1101_1973;
        else if (versionIsLater(major, minor, quad, build, 11, 0, 0, 1476)) return NUM_BB_VALS_1100_1476;
        else return 0;
    }

    /**
     * The bitset is sized by numBlackboardVals with all bits on. Versions in the 11.0.0.1476 range
     * below 11.0.1.1973 turn off the NUM_WAITING_CONS bit. Older versions return null rather than
     * an empty bitset, so callers must check for null.
     */
    public static ProtocolBitset supportedBBVals(int major, int minor, int quad, int build) {
        ProtocolBitset bb_vals = new ProtocolBitset(numBlackboardVals(major, minor, quad, build), true);
        if (versionIsLater(major, minor, quad, build, 11, 0, 1, 1973)) {
            return bb_vals;
        } else if (versionIsLater(major, minor, quad, build, 11, 0, 0, 1476)) {
            bb_vals.setBit(Metric.NUM_WAITING_CONS.getCode(), false);
            return bb_vals;
        } else return null;
    }

    public static int numBlackboardStringVals(int major, int minor, int quad, int build) {
        if (versionIsLater(major, minor, quad, build, 16, 0, 0, 0)) return NUM_BB_STR_VALS_1600_BETA;
        else if (versionIsLater(major, minor, quad, build, 11, 0, 0, 1476)) return NUM_BB_STR_VALS_1100_1476;
        else return 0;
    }

    /**
     * No bits are cleared for any version, and an old server yields a size-0 bitset rather than
     * null, unlike supportedBBVals.
     */
    public static ProtocolBitset supportedStringVals(int major, int minor, int quad, int build) {
        ProtocolBitset str_vals = new ProtocolBitset(numBlackboardStringVals(major, minor, quad, build), true);
        return str_vals;
    }

    public static final int NUM_MONITORED_EVENTS_1100_1476 = 3;

    public static final int NUM_MONITORED_EVENTS_LATEST = 3;

    /**
     * Every version from 11.0.0.1476 returns 3, which is also the value of
     * NUM_MONITORED_EVENTS_LATEST. Older versions return 0.
     */
    public static int numEvents(int major, int minor, int quad, int build) {
        if (versionIsLater(major, minor, quad, build, 11, 0, 0, 1476)) return NUM_MONITORED_EVENTS_1100_1476;
        else return 0;

    }

    /**
     * Indexed by numeric value position. Its length is the largest count, so any index below
     * numBlackboardVals for a version has a name.
     */
    public static final String ValueName[];

    /**
     * Event codes 0 to 2 cover the three events that numEvents counts.
     */
    public static final int MONITORED_EVENT_SERVER_SHUTTING_DOWN = 0;

    public static final int MONITORED_EVENT_LOG_ERROR_MESSAGE = 1;

    public static final int MONITORED_EVENT_SERVER_STARTED_UP = 2;

    static {
    // Every slot from 0 to 88 is assigned below. Raising NUM_BB_VALS_LATEST without adding names
    // leaves null entries, and lowering it makes these assignments throw
    // ArrayIndexOutOfBoundsException.
    ValueName = new String[NUM_BB_VALS_LATEST];
    ValueName[0] = "TCP_CONNECTIONS";
    ValueName[1] = "TCP_CONNECTIONS_MAX";
    ValueName[2] = "PAGES_USED";
    ValueName[3] = "PAGES_LOCKED";
    ValueName[4] = "PAGES_LOCKED_MAX";
    ValueName[5] = "TCP_CONNECTIONS_OPENED";
    ValueName[6] = "TCP_CONNECTIONS_CLOSED";
    ValueName[7] = "TCP_CONNECTIONS_REJECTED";
    ValueName[8] = "TCP_BYTES_READ";
    ValueName[9] = "TCP_BYTES_WRITTEN";
    ValueName[10] = "ML_NUM_CONNECTED_CLIENTS";
    ValueName[11] = "ML_MAX_CONNECTED_CLIENTS";
    ValueName[12] = "PAGES_SWAPPED_OUT";
    ValueName[13] = "PAGES_SWAPPED_IN";
    ValueName[14] = "ML_START_DATE";
    ValueName[15] = "PAGES_IN_STREAMSTACK";
    ValueName[16] = "UPLOADERS_MAX";
    ValueName[17] = "THREAD_COUNT";
    ValueName[18] = "CACHE_SIZE_MAX";
    ValueName[19] = "DB_CONNECTIONS_MAX";
    ValueName[20] = "CPU_USAGE";
    ValueName[21] = "NUM_PROCESSORS";
    ValueName[22] = "NUM_COMMITS";
    ValueName[23] = "NUM_ROLLBACKS";
    ValueName[24] = "NUM_SUCCESS_SYNCS";
    ValueName[25] = "NUM_FAILED_SYNCS";
    ValueName[26] = "NUM_ERRORS";
    ValueName[27] = "NUM_WARNINGS";
    ValueName[28] = "DB_CONNECTIONS";
    ValueName[29] = "RAW_TCP_STAGE_LEN";
    ValueName[30] = "STREAM_STAGE_LEN";
    ValueName[31] = "HEARTBEAT_STAGE_LEN";
    ValueName[32] = "CMD_PROCESSOR_STAGE_LEN";
    ValueName[33] = "NUM_ROWS_DOWNLOADED";
    ValueName[34] = "NUM_ROWS_UPLOADED";
    ValueName[35] = "FREE_DISK_SPACE";
    ValueName[36] = "LONGEST_DB_WAIT";
    ValueName[37] = "LONGEST_SYNC";
    ValueName[38] = "NUM_UNSUBMITTED_ERROR_RPTS";
    ValueName[39] = "MEMORY_USED";
    ValueName[40] = "SERVER_IS_PRIMARY";
    ValueName[41] = "NUM_CONNECTED_SYNCS";
    ValueName[42] = "NUM_CONNECTED_PINGS";
    ValueName[43] = "NUM_CONNECTED_FILE_XFERS";
    ValueName[44] = "NUM_CONNECTED_MONITORS";
    ValueName[45] = "NUM_CONNECTED_LISTENERS";
    ValueName[46] = "NUM_WAITING_CONS";
    ValueName[47] = "TIME_ZONE";
    // Index 48 is the first beyond the 48 values counted for 11.0.0.1476 servers.
    ValueName[48] = "NUM_IN_SYNC_REQUEST";
    ValueName[49] = "NUM_IN_RECVING_UPLOAD";
    ValueName[50] = "NUM_IN_CONNECT";
    ValueName[51] = "NUM_IN_AUTH_USER";
    ValueName[52] = "NUM_IN_BEGIN_SYNC";
    ValueName[53] = "NUM_IN_APPLY_UPLOAD";
    ValueName[54] = "NUM_IN_PREP_FOR_DNLD";
    ValueName[55] = "NUM_IN_FETCH_DNLD";
    ValueName[56] = "NUM_IN_END_SYNC";
    ValueName[57] = "NUM_IN_SEND_DNLD";
    ValueName[58] = "NUM_IN_WAIT_FOR_DNLD_ACK";
    ValueName[59] = "NUM_IN_GET_DB_WORKER_FOR_ACK";
    ValueName[60] = "NUM_IN_CONNECT_FOR_ACK";
    ValueName[61] = "NUM_IN_NON_BLOCKING_ACK";
    ValueName[62] = "NUM_UPLOAD_CONNS_IN_USE";
    // Index 63 is the first beyond the 63-value count.
    ValueName[63] = "TRACKED_MEMORY";
    ValueName[64] = "VM_MEM_USE";
    ValueName[65] = "TIMED_WORK_STAGE_LEN";
    ValueName[66] = "NOTIFIER_STAGE_LEN";
    ValueName[67] = "SIRT_NUM_REQUESTS";
    ValueName[68] = "SIRT_NUM_LWPS";
    ValueName[69] = "SIRT_NUM_LWP_HITS";
    ValueName[70] = "OE_STAGE_LEN";
    ValueName[71] = "PRIMARY_IS_KNOWN";
    // Index 72 is the first beyond the 72-value count.
    ValueName[72] = "CONS_IN_CLUSTER";
    ValueName[73] = "CONS_DOWN";
    // Index 74 is the first beyond the 74-value count.
    ValueName[74] = "INTERRUPTED_TCP_CONNECTION";
    ValueName[75] = "DB_WORKER_MAX";
    ValueName[76] = "DB_WORKER_CURRENT";
    ValueName[77] = "SLOWEST_SYNC_UPLOAD_TIME";
    ValueName[78] = "SLOWEST_SYNC_WAIT_DB_TIME";
    ValueName[79] = "SLOWEST_SYNC_DB_TIME";
    ValueName[80] = "SLOWEST_SYNC_DOWNLOAD_TIME";
    ValueName[81] = "SLOWEST_SYNC_WAIT_ACK_TIME";
    ValueName[82] = "SLOWEST_SYNC_WAIT_DB_ACK_TIME";
    ValueName[83] = "SLOWEST_SYNC_DB_ACK_TIME";
    ValueName[84] = "SLOWEST_SYNC_META_DATA1";
    // Index 85 is the first beyond the 85-value count.
    ValueName[85] = "SYSTEM_MEMORY";
    ValueName[86] = "WORKING_SET_SIZE";
    ValueName[87] = "NETWORK_THREAD_COUNT";
    ValueName[88] = "SESSION_COUNT";
    }

    // Marks the end of a list of monitor events
    public static final long MLRESP_MONITOR_EVENTS_END = -1;

    /**
     * Three state codes, 0 to 2.
     */
    public static final int PRIMARY_SERVER_STATE_IGNORED = 0;

    public static final int PRIMARY_SERVER_STATE_KNOWN = 1;

    public static final int PRIMARY_SERVER_STATE_UNKNOWN = 2;

    /**
     * These masks are single bits 32 through 36 of a long and leave the low 32 bits free. The l
     * suffix is required, since the literals do not fit an int. Test a flag with, for example,
     * (value & METADATA1_MASK_IS_SSL) != 0.
     */
    public static final long METADATA1_MASK_HAS_ACK = 0x100000000l;

    public static final long METADATA1_MASK_IS_COMPRESSED = 0x200000000l;

    public static final long METADATA1_MASK_IS_SSL = 0x400000000l;

    public static final long METADATA1_MASK_IS_E2EE = 0x800000000l;

    public static final long METADATA1_MASK_IS_BB = 0x1000000000l;

}
