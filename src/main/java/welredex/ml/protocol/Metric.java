/*
 * Defines the named metrics exchanged in the protocol, each tied to a fixed integer code and a
 * value type. Codes 0 through 88 are integer metrics, and negative codes carry a mix of float and
 * integer metrics. A static map from code to constant, filled once during class initialization,
 * lets getValue turn a received code back into its metric.
 */
package welredex.ml.protocol;

import java.util.HashMap;
import java.util.Map;

public enum Metric
{
   /**
    * The first argument is the wire code and must stay unique across all constants, because the
    * reverse lookup map is keyed on it. The second argument is the type reported by getValueType.
    */
   TCP_CONNECTIONS(0,ValueType.INTEGER),
   TCP_CONNECTIONS_MAX(1,ValueType.INTEGER),
   PAGES_USED(2,ValueType.INTEGER),
   PAGES_LOCKED(3,ValueType.INTEGER),
   PAGES_LOCKED_MAX(4,ValueType.INTEGER),
   TCP_CONNECTIONS_OPENED(5,ValueType.INTEGER),
   TCP_CONNECTIONS_CLOSED(6,ValueType.INTEGER),
   TCP_CONNECTIONS_REJECTED(7,ValueType.INTEGER),
   TCP_BYTES_READ(8,ValueType.INTEGER),
   TCP_BYTES_WRITTEN(9,ValueType.INTEGER),
   ML_NUM_CONNECTED_CLIENTS(10,ValueType.INTEGER),
   ML_MAX_CONNECTED_CLIENTS(11,ValueType.INTEGER),
   PAGES_SWAPPED_OUT(12,ValueType.INTEGER),
   PAGES_SWAPPED_IN(13,ValueType.INTEGER),
   ML_START_DATE(14,ValueType.INTEGER),
   PAGES_IN_STREAMSTACK(15,ValueType.INTEGER),
   UPLOADERS_MAX(16,ValueType.INTEGER),
   THREAD_COUNT(17,ValueType.INTEGER),
   CACHE_SIZE_MAX(18,ValueType.INTEGER),
   DB_CONNECTIONS_MAX(19,ValueType.INTEGER),
   CPU_USAGE(20,ValueType.INTEGER),
   NUM_PROCESSORS(21,ValueType.INTEGER),
   NUM_COMMITS(22,ValueType.INTEGER),
   NUM_ROLLBACKS(23,ValueType.INTEGER),
   NUM_SUCCESS_SYNCS(24,ValueType.INTEGER),
   NUM_FAILED_SYNCS(25,ValueType.INTEGER),
   NUM_ERRORS(26,ValueType.INTEGER),
   NUM_WARNINGS(27,ValueType.INTEGER),
   DB_CONNECTIONS(28,ValueType.INTEGER),
   RAW_TCP_STAGE_LEN(29,ValueType.INTEGER),
   STREAM_STAGE_LEN(30,ValueType.INTEGER),
   HEARTBEAT_STAGE_LEN(31,ValueType.INTEGER),
   CMD_PROCESSOR_STAGE_LEN(32,ValueType.INTEGER),
   NUM_ROWS_DOWNLOADED(33,ValueType.INTEGER),
   NUM_ROWS_UPLOADED(34,ValueType.INTEGER),
   FREE_DISK_SPACE(35,ValueType.INTEGER),
   LONGEST_DB_WAIT(36,ValueType.INTEGER),
   LONGEST_SYNC(37,ValueType.INTEGER),
   NUM_UNSUBMITTED_ERROR_RPTS(38,ValueType.INTEGER),
   MEMORY_USED(39,ValueType.INTEGER),
   SERVER_IS_PRIMARY(40,ValueType.INTEGER),
   NUM_CONNECTED_SYNCS(41,ValueType.INTEGER),
   NUM_CONNECTED_PINGS(42,ValueType.INTEGER),
   NUM_CONNECTED_FILE_XFERS(43,ValueType.INTEGER),
   NUM_CONNECTED_MONITORS(44,ValueType.INTEGER),
   NUM_CONNECTED_LISTENERS(45,ValueType.INTEGER),
   NUM_WAITING_CONS(46,ValueType.INTEGER),
   TIME_ZONE(47, ValueType.INTEGER),
   NUM_IN_SYNC_REQUEST(48, ValueType.INTEGER),
   NUM_IN_RECVING_UPLOAD(49, ValueType.INTEGER),
   NUM_IN_CONNECT(50, ValueType.INTEGER),
   NUM_IN_AUTH_USER(51, ValueType.INTEGER),
   NUM_IN_BEGIN_SYNC(52, ValueType.INTEGER),
   NUM_IN_APPLY_UPLOAD(53, ValueType.INTEGER),
   NUM_IN_PREP_FOR_DNLD(54, ValueType.INTEGER),
   NUM_IN_FETCH_DNLD(55, ValueType.INTEGER),
   NUM_IN_END_SYNC(56, ValueType.INTEGER),
   NUM_IN_SEND_DNLD(57, ValueType.INTEGER),
   NUM_IN_WAIT_FOR_DNLD_ACK(58, ValueType.INTEGER),
   NUM_IN_GET_DB_WORKER_FOR_ACK(59, ValueType.INTEGER),
   NUM_IN_CONNECT_FOR_ACK(60, ValueType.INTEGER),
   NUM_IN_NON_BLOCKING_ACK(61, ValueType.INTEGER),
   NUM_UPLOAD_CONNS_IN_USE(62, ValueType.INTEGER),
   TRACKED_MEMORY(63, ValueType.INTEGER),
   VM_MEM_USE(64, ValueType.INTEGER),
   TIMED_WORK_STAGE_LEN(65, ValueType.INTEGER),
   NOTIFIER_STAGE_LEN(66, ValueType.INTEGER),
   SIRT_NUM_REQUESTS(67, ValueType.INTEGER),
   SIRT_NUM_LWPS(68, ValueType.INTEGER),
   SIRT_NUM_LWP_HITS(69, ValueType.INTEGER),
   OE_STAGE_LEN(70, ValueType.INTEGER),
   PRIMARY_IS_KNOWN(71, ValueType.INTEGER),
   CONS_IN_CLUSTER(72, ValueType.INTEGER),
   CONS_DOWN(73, ValueType.INTEGER),
   INTERRUPTED_TCP_CONNECTION(74, ValueType.INTEGER),
   DB_WORKER_MAX(75, ValueType.INTEGER),
   DB_WORKER_CURRENT(76, ValueType.INTEGER),
   SLOWEST_SYNC_UPLOAD_TIME(77, ValueType.INTEGER),
   SLOWEST_SYNC_WAIT_DB_TIME(78, ValueType.INTEGER),
   SLOWEST_SYNC_DB_TIME(79, ValueType.INTEGER),
   SLOWEST_SYNC_DOWNLOAD_TIME(80, ValueType.INTEGER),
   SLOWEST_SYNC_WAIT_ACK_TIME(81, ValueType.INTEGER),
   SLOWEST_SYNC_WAIT_DB_ACK_TIME(82, ValueType.INTEGER),
   SLOWEST_SYNC_DB_ACK_TIME(83, ValueType.INTEGER),
   SLOWEST_SYNC_META_DATA1(84, ValueType.INTEGER),
   SYSTEM_MEMORY(85, ValueType.INTEGER),
   WORKING_SET_SIZE(86, ValueType.INTEGER),
   NETWORK_THREAD_COUNT(87, ValueType.INTEGER),
   SESSION_COUNT(88, ValueType.INTEGER), 

   /**
    * Negative codes keep these metrics apart from the non-negative range. A new constant needs a
    * code not yet in use here.
    */
   CPU_PERCENTAGE(-1,ValueType.FLOAT),
   SUCCESS_RATE(-2,ValueType.FLOAT),
   FAILED_RATE(-3,ValueType.FLOAT),
   ERROR_RATE(-4,ValueType.FLOAT),
   WARNING_RATE(-5,ValueType.FLOAT),
   ROW_DOWNLOAD_RATE(-6,ValueType.FLOAT),
   ROW_UPLOAD_RATE(-7,ValueType.FLOAT),
   CONNECTED_CLIENTS_PERCENT(-8,ValueType.FLOAT),
   COMMITS_RATE(-9,ValueType.FLOAT),
   ROLLBACKS_RATE(-10,ValueType.FLOAT),
   PAGES_USED_PERCENT(-11,ValueType.FLOAT),
   PAGES_LOCKED_PERCENT(-12,ValueType.FLOAT),
   PAGES_IN_STREAMSTACK_PERCENT(-13,ValueType.FLOAT),
   PAGES_SWAPPED_OUT_RATE(-14,ValueType.FLOAT),
   PAGES_SWAPPED_IN_RATE(-15,ValueType.FLOAT),
   TCP_BYTES_READ_RATE(-16,ValueType.FLOAT),
   TCP_BYTES_WRITTEN_RATE(-17,ValueType.FLOAT),
   TCP_CONNECTIONS_OPENED_RATE(-18,ValueType.FLOAT),
   TCP_CONNECTIONS_CLOSED_RATE(-19,ValueType.FLOAT),
   TCP_CONNECTIONS_REJECTED_RATE(-20,ValueType.FLOAT),
   CONS_CONNECTIONS_PERCENT(-22, ValueType.FLOAT),
   PAGES_SWAPPED_TOTAL(-23, ValueType.INTEGER),
   UNKNOWN_CONNECTED_CLIENTS(-24, ValueType.INTEGER),
   KNOWN_CONNECTED_CLIENTS(-25, ValueType.INTEGER),
   ACTUAL_NUM_IN_AUTH(-26, ValueType.INTEGER),
   NUM_IN_WAIT_FOR_CONS_GROUPED(-27, ValueType.INTEGER),
   NUM_IN_AUTH_GROUPED(-28, ValueType.INTEGER),
   NUM_IN_UPLOAD_GROUPED(-29, ValueType.INTEGER),
   NUM_IN_DOWNLOAD_GROUPED(-30, ValueType.INTEGER),
   ACTUAL_KNOWN_CONNECTED_CLIENTS(-31, ValueType.INTEGER),
   ERROR_DELTA(-32, ValueType.INTEGER),
   FAILED_DELTA(-33, ValueType.INTEGER),
   STARTED_RATE(-34, ValueType.FLOAT),
   FINISHED_RATE(-35, ValueType.FLOAT),
   STARTED_TOTAL(-36, ValueType.INTEGER),
   FINISHED_TOTAL(-37, ValueType.INTEGER),
   MEM_USE(-38, ValueType.INTEGER),
   SIRT_NUM_LWP_MISSES(-39, ValueType.INTEGER),
   SIRT_LWP_MISS_RATE(-40, ValueType.FLOAT),
   SIRT_LWP_HIT_RATE(-41, ValueType.FLOAT),
   SIRT_LWP_RATE(-42, ValueType.FLOAT),
   SLOW_SYNC_ALERT(-43, ValueType.INTEGER);
   
   /**
    * 43 is the magnitude of the lowest negative code in use, the -43 of SLOW_SYNC_ALERT.
    */
   public static final int NUM_GENERATED_VALS=43;

   /**
    * Each constant declared here uses either INTEGER or FLOAT.
    */
   public enum ValueType {INTEGER,FLOAT,STRING};

   // Lookup from wire code to metric
   private static Map<Integer, Metric> _int_to_type = new HashMap<Integer,Metric>();
   /**
    * The map is filled here rather than in the constructor because an enum constructor cannot
    * refer to a non-constant static field. Enum constants are created first, so values() already
    * returns all of them when this block runs.
    */
   static
   {
      for (Metric type : Metric.values())
      {
         // HashMap.put replaces any earlier entry with the same key. If two constants shared a
         // code, the later one in declaration order would be the only one getValue could return.
         _int_to_type.put(type._code, type);
      }
   }

   private int _code;
   private ValueType _type;

   /**
    * Looks up the metric for a wire code in the static map, using an autoboxed Integer key. An
    * unknown code returns null rather than throwing, so callers must check. For example,
    * getValue(29) gives RAW_TCP_STAGE_LEN, and getValue(500) gives null.
    */
   public static Metric getValue(int n)
   {
      return _int_to_type.get(n);
   }

   /**
    * Only stores the code and the type. The reverse-lookup map is filled afterwards by the static
    * block.
    */
   private Metric(int n, ValueType type)
   {
      _code = n;
      _type = type;
   }

   /**
    * Returns the same code that getValue accepts, so getValue(m.getCode()) returns m for every
    * constant while codes stay unique.
    */
   public int getCode()
   {
      return _code;
   }

   /**
    * Tells a caller whether the metric is declared with integer or float values.
    */
   public ValueType getValueType()
   {
      return _type;
   }

   /**
    * A public scale factor of one million, available to any code that uses the metric types.
    */
   public static final double FLOAT_CONVERSION = 1000000.0;
}
