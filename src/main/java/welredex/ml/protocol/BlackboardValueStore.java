/*
 * Turns raw metric samples into persisted values and alerts. Each metric code maps through
 * typeIndex to one CacheValue, whose Calculator transforms the incoming value; when it yields a
 * pair, the entry runs its Actions in order. PersistAction hands the pair, with the previous one,
 * to the MLSink. CheckAlertAction runs the AlertChecker registered for the same metric.
 * ForwardAction feeds the pair into other entries, tagged with the producing metric, so
 * multi-input calculators such as sums, differences and percentages can tell their inputs apart.
 * Forwarding is synchronous and depth-first, so one store call can persist and check a whole chain
 * of derived metrics. reset builds both arrays; calculators, actions and checkers keep history
 * between calls, which clearCache drops for cache entries but not for checkers.
 */
package welredex.ml.protocol;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

//
// BlackboardValueStore is responsible for storing values written to it
// in the cache and database. It also serves as the central location to
// define and implement logic for converting cached values to stored values
// (such as calculating the rate between two samples of a non-rate metric).
// Storing a metric in the cache can cause new metrics to be stored in
// the cache/database. These new metrics are a 'result' of the original metric.
// This class is responsible for setting up the derived metric relationships.
//
public final class BlackboardValueStore
{
    /**
     * Scale for fixed-point values: a fraction is multiplied by this before the cast to long, and
     * alert checkers divide it back out for display. For example, 12.5 percent is stored as
     * 12,500,000.
     */
    private static double DOUBLE_PRECISION = 1000000; 

    /**
     * Receives every persisted value through PersistAction, together with the previous value that
     * same action stored.
     */
    private MLSink _sink;

    /**
     * One entry per metric, indexed by typeIndex; setupCache fills the slot of every Metric
     * constant, so lookups for an enum value in store and clearCache find an entry.
     */
    private CacheValue[]   _cache;
    private AlertChecker[] _alertCheckers; // alert checkers always apply just at the metric level
    /**
     * Shared by all checkers and by SlowSyncAlertCalculator to raise and deactivate alerts.
     */
    private AlertRaiser    _alertRaiser;


    /**
     * Sink and raiser are kept for the life of the store; reset builds all per-metric state from
     * the thresholds and server info.
     */
    public BlackboardValueStore(
        MLSink          sink,
        MLAlertThresholds thresh,
        MLServerInfo    info,
        AlertRaiser     raiser,
        boolean         ignoreLongestSync) throws SQLException
    {
        _sink = sink;
        _alertRaiser = raiser;
        
        reset(thresh, info, ignoreLongestSync);
    }

    /**
     * Rebuilds both arrays from scratch, so every calculator, action and checker loses its
     * history, including rate baselines, open peaks and history windows. Thresholds and server
     * limits such as CPU count and connection maxima take effect only through this call.
     */
    public void reset(
        MLAlertThresholds thresh,
        MLServerInfo info,
        boolean ignoreLongestSync) throws SQLException
    {
        // CheckAlertAction looks checkers up when it acts, not when it is built, so both arrays
        // only need to exist before the next store.
        setupAlertCheckers(ignoreLongestSync, thresh);
        setupCache(thresh, info);
    }
    
    // Store a new value for the given metric type in the cache and/or database.
    // This call may trigger the caching/database storage of other metrics
    // as a result of this call and will trigger alert checks. These derived
    // or chained results are also handled internally based on their relationship
    // to the original metric and the logic added in this class. The derived metrics
    // may be real metrics being persisted or pseudo-metrics being used purely for
    // internal purposes only (such as rate calculation, sums for cumliative metrics,
    // alert checking, etc.).
    public void store(Metric type, long val, Timestamp currTime) throws SQLException
    {
        // update the cache. may update other metrics as chained results.
        _cache[typeIndex(type)].store(val, currTime);
    }
    
    /**
     * Takes the same path as store.
     */
    public void testStore(Metric type, long val, Timestamp currTime) throws SQLException
    {
        // update the cache. may update other metrics as chained results.
        _cache[typeIndex(type)].store(val, currTime);
    }

    /**
     * Drops history so that the next sample of each rate, delta and CPU entry starts a new
     * baseline and returns nothing; the slow sync calculator also deactivates its open alert.
     * Checker state such as peak starts and history windows is kept.
     */
    public void clearCache()
    {
        // reset each entry in the cache and drop all previous history
        for (Metric type : Metric.values())
        {
            _cache[typeIndex(type)].clear();
        }
    }
    
    /**
     * Fills every slot with a no-op checker, then replaces the slots of the metrics in the table
     * below. Each row gives the metric, a checker code, the alert type, the threshold and the
     * factor used to scale the reported value. The windowed and peak codes also take a width in
     * milliseconds.
     */
    private void setupAlertCheckers(boolean ignoreLongestSync, MLAlertThresholds thresh)
    {
        // alloc array which maps metrics to alert checkers
        _alertCheckers = new AlertChecker[132];
        
        // set up defaults
        for (int i = 0; i < _alertCheckers.length; ++i)
            _alertCheckers[i] = new DefaultAlertChecker();
            
        // set up the exceptions
        Object[][] thresholdAlerts = new Object[][]{
                // metric,                      type of checker,    alert type,                                   threshold,                    factor,            peak width (optional)
                {Metric.CPU_PERCENTAGE,         ">WP",            MLAlertType.ML_CPU_PERCENTAGE_EXCEEDED_ALERT, thresh.cpuPercentThreshold,  DOUBLE_PRECISION, thresh.cpuPeakWidth},
                {Metric.FREE_DISK_SPACE,        "<",                MLAlertType.ML_LOW_DISK_SPACE_ALERT,          thresh.diskSpaceThreshold,   1.0},
                {Metric.PAGES_USED_PERCENT,     ">",                MLAlertType.ML_HEAVY_CACHE_USE_ALERT,         thresh.pagesUsedThreshold,   DOUBLE_PRECISION},
                {Metric.PAGES_LOCKED_PERCENT,   ">",                MLAlertType.ML_CACHE_LOCKED_ALERT,            thresh.pagesLockedThreshold, DOUBLE_PRECISION},
                {Metric.LONGEST_DB_WAIT,        ">",                MLAlertType.ML_MAX_CURRENT_DB_WAIT_ALERT,     thresh.dbWaitThreshold,      CONVERT_TO_MS},
                {Metric.LONGEST_SYNC,           ">",                MLAlertType.ML_MAX_CURRENT_SYNC_TIME_ALERT,   thresh.maxSyncTimeThreshold, CONVERT_TO_MS},
                {Metric.PAGES_SWAPPED_TOTAL,    ">WP",            MLAlertType.ML_SWAP_RATE_HIGH_ALERT,          thresh.swapThreshold,        DOUBLE_PRECISION, thresh.memPeakWidth},
                {Metric.FAILED_DELTA,           ">HW",            MLAlertType.ML_FAILED_SYNCS_ALERT,            thresh.failedSyncThreshold,  1.0,              thresh.failedSyncWindowSize},
                {Metric.ERROR_DELTA,            ">HW",            MLAlertType.ML_TOO_MANY_ERRORS_ALERT,         thresh.errorsThreshold,      1.0,              thresh.errorWindowSize},
                {Metric.SERVER_IS_PRIMARY,      "SBP",            MLAlertType.ML_SERVER_BECAME_PRIMARY_ALERT},
                {Metric.PRIMARY_IS_KNOWN,       "PR",            MLAlertType.ML_PRIMARY_SERVER_UNKNOWN_ALERT},
                {Metric.CONS_DOWN,              "CD",            MLAlertType.ML_CONSOLIDATED_DOWN_ALERT}
            };
        // Rows are read by position. The casts require thresholds and widths to box to Long and
        // factors to Double; any other boxed type throws ClassCastException while building.
        for (int i = 0; i < thresholdAlerts.length; ++i)
        {
            Object[] metricChecker = thresholdAlerts[i];
            Metric  metric             = (Metric)metricChecker[0];
            String  checkerType = (String)metricChecker[1];
            // The three state checkers are handled first because their rows hold only the metric,
            // the code and the alert type, so reading index 3 or 4 for them would go past the end
            // of the row.
            if (checkerType.equals("PR"))
                _alertCheckers[typeIndex(metric)] = new PrimaryServerUnknownAlertChecker();
            else if (checkerType.equals("SBP"))
                _alertCheckers[typeIndex(metric)] = new ServerBecamePrimaryAlertChecker();
            else if (checkerType.equals("CD"))
                _alertCheckers[typeIndex(metric)] = new ConsolidatedIsDownAlertChecker();                
            else
            {
                MLAlertType type      = (MLAlertType)metricChecker[2];
                long           threshold = (Long)metricChecker[3];
                double         factor    = (Double)metricChecker[4];
                // A code that matches none of these branches leaves the default no-op checker in
                // place.
                if (checkerType.equals(">"))
                    _alertCheckers[typeIndex(metric)] = new GreaterThanThresholdAlertChecker(type, threshold, factor);
                else if (checkerType.equals("<"))
                    _alertCheckers[typeIndex(metric)] = new LessThanThresholdAlertChecker(type, threshold, factor);
                else if (checkerType.equals(">HW"))
                {
                    long historyWindowSize = (Long)metricChecker[5];
                    _alertCheckers[typeIndex(metric)] = new GreaterThanWithHistoryWindowThresholdAlertChecker(type, threshold, historyWindowSize, factor);
                }
                else if (checkerType.equals(">WP"))
                {
                    long peakWidthSize = (Long)metricChecker[5];
                    _alertCheckers[typeIndex(metric)] = new GreaterThanWithWidePeakThresholdAlertChecker(type, threshold, peakWidthSize, factor);
                }
            }
        }
        
        // optionally skip the longest sync alert check
        if (ignoreLongestSync)
            _alertCheckers[typeIndex(Metric.LONGEST_SYNC)] = new DefaultAlertChecker();
    }


    /**
     * Every metric first gets an identity entry that persists and checks alerts. The lines that
     * follow overwrite single slots, so the last assignment for an index wins. Wiring is expressed
     * as ForwardAction destinations on source entries, plus calculators on the destination entries
     * that know which source metrics to expect.
     */
    private void setupCache(MLAlertThresholds thresh, MLServerInfo info) throws SQLException
    {
        _cache = new CacheValue[132];
        
        // set up defaults
        for (Metric type : Metric.values())
            _cache[typeIndex(type)] = new DefaultCacheValue(type);
            
        // set up direct memory metrics
        _cache[typeIndex(Metric.MEMORY_USED)]                 = new CacheValue(Metric.MEMORY_USED, new IgnoreZeroCalculator(Metric.TRACKED_MEMORY), new CheckAlertAction(), new PersistAction());
        // CPUCalculator turns successive samples forwarded from CPU_USAGE on the next line into a
        // per-processor percentage, so the first sample after a reset or clear produces nothing.
        _cache[typeIndex(Metric.CPU_PERCENTAGE)]            = new CacheValue(Metric.CPU_PERCENTAGE, new CPUCalculator(info.numCPUs), new CheckAlertAction(), new PersistAction());
        makeSourceCacheValue(                                             Metric.CPU_USAGE, Metric.CPU_PERCENTAGE);
        _cache[typeIndex(Metric.SERVER_IS_PRIMARY)]            = new CacheValue(Metric.SERVER_IS_PRIMARY, new IdentityCalculator(), new CheckAlertAction(), new PersistAction());
        // The checker sees the raw value, while PersistPrimaryServerKnownAction stores a converted
        // flag.
        _cache[typeIndex(Metric.PRIMARY_IS_KNOWN)]                = new CacheValue(Metric.PRIMARY_IS_KNOWN, new IdentityCalculator(), new CheckAlertAction(), new PersistPrimaryServerKnownAction());
        _cache[typeIndex(Metric.CONS_IN_CLUSTER)]                = new CacheValue(Metric.CONS_IN_CLUSTER, new IdentityCalculator(), new CheckAlertAction(), new PersistAction());
        // Stores the inverted input: a zero input becomes 1 and anything else 0, and its checker
        // raises on the stored 0.
        _cache[typeIndex(Metric.CONS_DOWN)]                         = new CacheValue(Metric.CONS_DOWN, new BooleanFlipCalculator(), new CheckAlertAction(), new PersistAction());

        // set up metrics required for other calculations
        makeSourceCacheValue(                                             Metric.TRACKED_MEMORY, Metric.MEMORY_USED);
        // PAGES_LOCKED_MAX supplies the denominator of all three page percentages; each
        // DynamicPercentCalculator pairs it with its own numerator and resets after every result.
        makeSourceCacheValue(                                             Metric.PAGES_LOCKED_MAX, Metric.PAGES_USED_PERCENT, Metric.PAGES_LOCKED_PERCENT, Metric.PAGES_IN_STREAMSTACK_PERCENT);
        // Each connection type forwards into KNOWN_CONNECTED_CLIENTS, whose SumCalculator emits
        // only after all five have reported since its last result.
        makeSourceCacheValue(                                             Metric.NUM_CONNECTED_SYNCS, Metric.KNOWN_CONNECTED_CLIENTS, Metric.STARTED_TOTAL);
        makeSourceCacheValue(                                             Metric.NUM_CONNECTED_PINGS, Metric.KNOWN_CONNECTED_CLIENTS);
        // Monitors also feed ACTUAL_NUM_IN_AUTH as the value subtracted from NUM_IN_AUTH_USER.
        makeSourceCacheValue(                                             Metric.NUM_CONNECTED_MONITORS, Metric.KNOWN_CONNECTED_CLIENTS, Metric.ACTUAL_NUM_IN_AUTH);
        makeSourceCacheValue(                                             Metric.NUM_CONNECTED_LISTENERS, Metric.KNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_CONNECTED_FILE_XFERS, Metric.KNOWN_CONNECTED_CLIENTS);
        // Successes and failures each drive their own rate, and together they form FINISHED_TOTAL,
        // which in turn feeds FINISHED_RATE and STARTED_TOTAL.
        makeSourceCacheValue(                                             Metric.NUM_SUCCESS_SYNCS, Metric.SUCCESS_RATE, Metric.FINISHED_TOTAL);
        // Failures also drive FAILED_DELTA, whose per-sample increases its checker sums over a
        // time window.
        makeSourceCacheValue(                                             Metric.NUM_FAILED_SYNCS, Metric.FAILED_RATE, Metric.FAILED_DELTA, Metric.FINISHED_TOTAL);
        makeSourceCacheValue(                                             Metric.NUM_ERRORS, Metric.ERROR_RATE, Metric.ERROR_DELTA);
        makeSourceCacheValue(                                             Metric.NUM_WARNINGS, Metric.WARNING_RATE);
        makeSourceCacheValue(                                             Metric.NUM_ROWS_DOWNLOADED, Metric.ROW_DOWNLOAD_RATE);
        makeSourceCacheValue(                                             Metric.NUM_ROWS_UPLOADED, Metric.ROW_UPLOAD_RATE);
        makeSourceCacheValue(                                             Metric.DB_CONNECTIONS, Metric.CONS_CONNECTIONS_PERCENT);
        // The total of connected clients becomes a percentage of info.maxNumClients and the value
        // from which UNKNOWN_CONNECTED_CLIENTS subtracts the known count.
        makeSourceCacheValue(                                             Metric.ML_NUM_CONNECTED_CLIENTS, Metric.CONNECTED_CLIENTS_PERCENT, Metric.UNKNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_COMMITS, Metric.COMMITS_RATE);
        makeSourceCacheValue(                                             Metric.NUM_ROLLBACKS, Metric.ROLLBACKS_RATE);
        makeSourceCacheValue(                                             Metric.PAGES_USED, Metric.PAGES_USED_PERCENT);
        makeSourceCacheValue(                                             Metric.PAGES_LOCKED, Metric.PAGES_LOCKED_PERCENT);
        makeSourceCacheValue(                                             Metric.PAGES_IN_STREAMSTACK, Metric.PAGES_IN_STREAMSTACK_PERCENT);
        makeSourceCacheValue(                                             Metric.PAGES_SWAPPED_OUT, Metric.PAGES_SWAPPED_OUT_RATE);
        makeSourceCacheValue(                                             Metric.PAGES_SWAPPED_IN, Metric.PAGES_SWAPPED_IN_RATE);
        makeSourceCacheValue(                                             Metric.TCP_BYTES_READ, Metric.TCP_BYTES_READ_RATE);
        makeSourceCacheValue(                                             Metric.TCP_BYTES_WRITTEN, Metric.TCP_BYTES_WRITTEN_RATE);
        makeSourceCacheValue(                                             Metric.TCP_CONNECTIONS_OPENED, Metric.TCP_CONNECTIONS_OPENED_RATE);
        makeSourceCacheValue(                                             Metric.TCP_CONNECTIONS_CLOSED, Metric.TCP_CONNECTIONS_CLOSED_RATE);
        makeSourceCacheValue(                                             Metric.TCP_CONNECTIONS_REJECTED, Metric.TCP_CONNECTIONS_REJECTED_RATE);

        // second level forwarding calculations for the sync stages
        makeSourceCacheValue(                                             Metric.NUM_WAITING_CONS, Metric.NUM_IN_WAIT_FOR_CONS_GROUPED, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        // Each sync stage count forwards to ACTUAL_KNOWN_CONNECTED_CLIENTS, a sum over fifteen
        // sources that emits only once every stage has reported since its last result. Some stages
        // also feed a grouped sum.
        makeSourceCacheValue(                                             Metric.NUM_IN_SYNC_REQUEST, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_IN_RECVING_UPLOAD, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_IN_CONNECT, Metric.NUM_IN_AUTH_GROUPED, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        // NUM_IN_AUTH_USER minus NUM_CONNECTED_MONITORS gives ACTUAL_NUM_IN_AUTH, which then joins
        // NUM_IN_CONNECT in NUM_IN_AUTH_GROUPED.
        makeSourceCacheValue(                                             Metric.NUM_IN_AUTH_USER, Metric.ACTUAL_NUM_IN_AUTH, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_IN_BEGIN_SYNC, Metric.NUM_IN_UPLOAD_GROUPED, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_IN_APPLY_UPLOAD, Metric.NUM_IN_UPLOAD_GROUPED, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_IN_PREP_FOR_DNLD, Metric.NUM_IN_DOWNLOAD_GROUPED, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_IN_FETCH_DNLD, Metric.NUM_IN_DOWNLOAD_GROUPED, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_IN_END_SYNC, Metric.NUM_IN_DOWNLOAD_GROUPED, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_IN_SEND_DNLD, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_IN_WAIT_FOR_DNLD_ACK, Metric.NUM_IN_DOWNLOAD_GROUPED, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_IN_GET_DB_WORKER_FOR_ACK, Metric.NUM_IN_WAIT_FOR_CONS_GROUPED, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_IN_CONNECT_FOR_ACK, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        makeSourceCacheValue(                                             Metric.NUM_IN_NON_BLOCKING_ACK, Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS);
        
        // Lookups and hits each drive their own rate, and together they feed SIRT_NUM_LWP_MISSES
        // as a difference.
        makeSourceCacheValue(                                             Metric.SIRT_NUM_LWPS, Metric.SIRT_LWP_RATE, Metric.SIRT_NUM_LWP_MISSES);
        makeSourceCacheValue(                                             Metric.SIRT_NUM_LWP_HITS, Metric.SIRT_LWP_HIT_RATE, Metric.SIRT_NUM_LWP_MISSES);

        // set up slow sync alerts
        makeSourceCacheValue(                   Metric.LONGEST_SYNC, Metric.SLOW_SYNC_ALERT);
        // The false flag skips persisting these per-stage times. They still forward into
        // SLOW_SYNC_ALERT, which waits for these eight and LONGEST_SYNC before judging.
        makeSourceCacheValue(false,             Metric.SLOWEST_SYNC_UPLOAD_TIME, Metric.SLOW_SYNC_ALERT);
        makeSourceCacheValue(false,             Metric.SLOWEST_SYNC_WAIT_DB_TIME, Metric.SLOW_SYNC_ALERT);
        makeSourceCacheValue(false,             Metric.SLOWEST_SYNC_DB_TIME, Metric.SLOW_SYNC_ALERT);
        makeSourceCacheValue(false,             Metric.SLOWEST_SYNC_DOWNLOAD_TIME, Metric.SLOW_SYNC_ALERT);
        makeSourceCacheValue(false,             Metric.SLOWEST_SYNC_WAIT_ACK_TIME, Metric.SLOW_SYNC_ALERT);
        makeSourceCacheValue(false,             Metric.SLOWEST_SYNC_WAIT_DB_ACK_TIME, Metric.SLOW_SYNC_ALERT);
        makeSourceCacheValue(false,             Metric.SLOWEST_SYNC_DB_ACK_TIME, Metric.SLOW_SYNC_ALERT);
        makeSourceCacheValue(false,             Metric.SLOWEST_SYNC_META_DATA1, Metric.SLOW_SYNC_ALERT);

        // set up all the basic rate calculations
        makeRateCacheValue(Metric.SUCCESS_RATE);
        makeRateCacheValue(Metric.FAILED_RATE);
        makeRateCacheValue(Metric.ERROR_RATE);
        makeRateCacheValue(Metric.WARNING_RATE);
        makeRateCacheValue(Metric.ROW_DOWNLOAD_RATE);
        makeRateCacheValue(Metric.ROW_UPLOAD_RATE);

        // clients and db connections
        makePercentCacheValue(Metric.CONS_CONNECTIONS_PERCENT, info.maxNumDbConns);
        makePercentCacheValue(Metric.CONNECTED_CLIENTS_PERCENT, info.maxNumClients);
        makeRateCacheValue(Metric.COMMITS_RATE);
        makeRateCacheValue(Metric.ROLLBACKS_RATE);
        makeDynamicPercentCacheValue(Metric.PAGES_USED_PERCENT, Metric.PAGES_LOCKED_MAX);
        makeDynamicPercentCacheValue(Metric.PAGES_LOCKED_PERCENT, Metric.PAGES_LOCKED_MAX);
        makeDynamicPercentCacheValue(Metric.PAGES_IN_STREAMSTACK_PERCENT, Metric.PAGES_LOCKED_MAX);
        // The swap-in and swap-out rates are persisted and checked on their own, then summed into
        // PAGES_SWAPPED_TOTAL, which is only checked, by the wide-peak checker.
        _cache[typeIndex(Metric.PAGES_SWAPPED_OUT_RATE)] = new CacheValue(Metric.PAGES_SWAPPED_OUT_RATE, new RateCalculator(), new PersistAction(), new CheckAlertAction(),  new ForwardAction(Metric.PAGES_SWAPPED_TOTAL));
        _cache[typeIndex(Metric.PAGES_SWAPPED_IN_RATE)] = new CacheValue(Metric.PAGES_SWAPPED_IN_RATE, new RateCalculator(), new PersistAction(), new CheckAlertAction(),  new ForwardAction(Metric.PAGES_SWAPPED_TOTAL));        
        makeRateCacheValue(Metric.TCP_BYTES_READ_RATE);
        makeRateCacheValue(Metric.TCP_BYTES_WRITTEN_RATE);
        makeRateCacheValue(Metric.TCP_CONNECTIONS_OPENED_RATE);
        makeRateCacheValue(Metric.TCP_CONNECTIONS_CLOSED_RATE);
        makeRateCacheValue(Metric.TCP_CONNECTIONS_REJECTED_RATE);

        // set up to compute the number of unknown thingys
        _cache[typeIndex(Metric.UNKNOWN_CONNECTED_CLIENTS)]  = new CacheValue(Metric.UNKNOWN_CONNECTED_CLIENTS, new DiffCalculator(Metric.ML_NUM_CONNECTED_CLIENTS, Metric.KNOWN_CONNECTED_CLIENTS), new CheckAlertAction(), new PersistAction());
        _cache[typeIndex(Metric.PAGES_SWAPPED_TOTAL)]          = new CacheValue(Metric.PAGES_SWAPPED_TOTAL,        new SumCalculator(Metric.PAGES_SWAPPED_IN_RATE, Metric.PAGES_SWAPPED_OUT_RATE), new CheckAlertAction());
        // KNOWN_CONNECTED_CLIENTS is checked but not persisted. It forwards its sum to
        // UNKNOWN_CONNECTED_CLIENTS, set just above, whose difference appears only when both of
        // its inputs carry the same timestamp.
        _cache[typeIndex(Metric.KNOWN_CONNECTED_CLIENTS)]     = new CacheValue(Metric.KNOWN_CONNECTED_CLIENTS,    new SumCalculator(Metric.NUM_CONNECTED_SYNCS, Metric.NUM_CONNECTED_PINGS, Metric.NUM_CONNECTED_MONITORS, Metric.NUM_CONNECTED_LISTENERS, Metric.NUM_CONNECTED_FILE_XFERS), new CheckAlertAction(), new ForwardAction(Metric.UNKNOWN_CONNECTED_CLIENTS));
        _cache[typeIndex(Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS)] = new CacheValue(Metric.ACTUAL_KNOWN_CONNECTED_CLIENTS, new SumCalculator(Metric.NUM_WAITING_CONS, Metric.NUM_IN_SYNC_REQUEST, Metric.NUM_IN_AUTH_USER, Metric.NUM_IN_RECVING_UPLOAD, Metric.NUM_IN_CONNECT, Metric.NUM_IN_BEGIN_SYNC, Metric.NUM_IN_APPLY_UPLOAD, Metric.NUM_IN_PREP_FOR_DNLD, Metric.NUM_IN_FETCH_DNLD, Metric.NUM_IN_END_SYNC, Metric.NUM_IN_SEND_DNLD, Metric.NUM_IN_WAIT_FOR_DNLD_ACK, Metric.NUM_IN_GET_DB_WORKER_FOR_ACK, Metric.NUM_IN_CONNECT_FOR_ACK, Metric.NUM_IN_NON_BLOCKING_ACK), new CheckAlertAction(), new PersistAction());
        _cache[typeIndex(Metric.NUM_IN_WAIT_FOR_CONS_GROUPED)] = new CacheValue(Metric.NUM_IN_WAIT_FOR_CONS_GROUPED, new SumCalculator(Metric.NUM_WAITING_CONS, Metric.NUM_IN_GET_DB_WORKER_FOR_ACK), new CheckAlertAction(), new PersistAction());
        _cache[typeIndex(Metric.NUM_IN_AUTH_GROUPED)] = new CacheValue(Metric.NUM_IN_AUTH_GROUPED, new SumCalculator(Metric.NUM_IN_CONNECT, Metric.ACTUAL_NUM_IN_AUTH), new CheckAlertAction(), new PersistAction());
        _cache[typeIndex(Metric.NUM_IN_UPLOAD_GROUPED)] = new CacheValue(Metric.NUM_IN_UPLOAD_GROUPED, new SumCalculator(Metric.NUM_IN_BEGIN_SYNC, Metric.NUM_IN_APPLY_UPLOAD), new CheckAlertAction(), new PersistAction());
        _cache[typeIndex(Metric.NUM_IN_DOWNLOAD_GROUPED)] = new CacheValue(Metric.NUM_IN_DOWNLOAD_GROUPED, new SumCalculator(Metric.NUM_IN_PREP_FOR_DNLD, Metric.NUM_IN_FETCH_DNLD, Metric.NUM_IN_WAIT_FOR_DNLD_ACK, Metric.NUM_IN_END_SYNC), new CheckAlertAction(), new PersistAction());
        _cache[typeIndex(Metric.ACTUAL_NUM_IN_AUTH)] = new CacheValue(Metric.ACTUAL_NUM_IN_AUTH, new DiffCalculator(Metric.NUM_IN_AUTH_USER, Metric.NUM_CONNECTED_MONITORS), new CheckAlertAction(), new PersistAction(), new ForwardAction(Metric.NUM_IN_AUTH_GROUPED));
        // ERROR_DELTA and FAILED_DELTA emit the change since the previous sample. They are only
        // checked, by the history-window checker that sums them.
        _cache[typeIndex(Metric.ERROR_DELTA)]    = new CacheValue(Metric.ERROR_DELTA, new DeltaCalculator(), new CheckAlertAction());
        _cache[typeIndex(Metric.FAILED_DELTA)]   = new CacheValue(Metric.FAILED_DELTA, new DeltaCalculator(), new CheckAlertAction()); // note: not storing!
        // FINISHED_TOTAL persists before forwarding, so its row reaches the sink before the
        // derived rate and started total are computed.
        _cache[typeIndex(Metric.FINISHED_TOTAL)]    = new CacheValue(Metric.FINISHED_TOTAL, new SumCalculator(Metric.NUM_FAILED_SYNCS, Metric.NUM_SUCCESS_SYNCS), new PersistAction(), new ForwardAction(Metric.FINISHED_RATE, Metric.STARTED_TOTAL));
        makeRateCacheValue(Metric.FINISHED_RATE);
        // STARTED_TOTAL forwards first, so STARTED_RATE is computed and persisted before
        // STARTED_TOTAL itself.
        _cache[typeIndex(Metric.STARTED_TOTAL)]    = new CacheValue(Metric.STARTED_TOTAL, new SumCalculator(Metric.NUM_CONNECTED_SYNCS, Metric.FINISHED_TOTAL), new ForwardAction(Metric.STARTED_RATE), new PersistAction());
        makeRateCacheValue(Metric.STARTED_RATE);

        // SIRT_NUM_LWP_MISSES is lookups minus hits at matching timestamps; it is persisted and
        // turned into a rate.
        _cache[typeIndex(Metric.SIRT_NUM_LWP_MISSES)] = new CacheValue(Metric.SIRT_NUM_LWP_MISSES, new DiffCalculator(Metric.SIRT_NUM_LWPS, Metric.SIRT_NUM_LWP_HITS), new PersistAction(), new ForwardAction(Metric.SIRT_LWP_MISS_RATE));
        makeRateCacheValue(Metric.SIRT_LWP_MISS_RATE);
        makeRateCacheValue(Metric.SIRT_LWP_HIT_RATE);
        makeRateCacheValue(Metric.SIRT_LWP_RATE);
        
        // The listed positions follow the constructor's parameter order. Its threshold is the same
        // maxSyncTimeThreshold that the LONGEST_SYNC checker uses, and ignoreLongestSync replaces
        // only that checker, so this calculator still judges slow syncs.
        _cache[typeIndex(Metric.SLOW_SYNC_ALERT)] = new CacheValue(Metric.SLOW_SYNC_ALERT, 
            new SlowSyncAlertCalculator(
                thresh.maxSyncTimeThreshold,
                Metric.LONGEST_SYNC, // 0
                Metric.SLOWEST_SYNC_UPLOAD_TIME, // 1
                Metric.SLOWEST_SYNC_WAIT_DB_TIME, // 2
                Metric.SLOWEST_SYNC_DB_TIME, // 3
                Metric.SLOWEST_SYNC_DOWNLOAD_TIME, // 4
                Metric.SLOWEST_SYNC_WAIT_ACK_TIME, // 5
                Metric.SLOWEST_SYNC_WAIT_DB_ACK_TIME, // 6
                Metric.SLOWEST_SYNC_DB_ACK_TIME, // 7
                Metric.SLOWEST_SYNC_META_DATA1)); // 8
    }
    

    ///////////////////////////////////////////////////////////////////////////
    // alert checkers -- check to see if a state should be considereda of concern
    //


    private class DefaultAlertChecker implements AlertChecker
    {
        /**
         * Installed for every metric that has no row in the table; it keeps no state.
         */
        public void checkAlert(TimestampValPair pair)
        {
            // don't do anything
        }
    }

    /**
     * Raises while the value is at or above the threshold and deactivates otherwise, so the raiser
     * gets a call on every sample.
     */
    private class GreaterThanThresholdAlertChecker implements AlertChecker
    {
        GreaterThanThresholdAlertChecker(MLAlertType type, long threshold, double factor)
        {
            _type = type;
            _threshold = threshold;
            _factor = factor;
        }

        public void checkAlert(TimestampValPair pair)
        {
            // The comparison uses the stored value as is, so the threshold must be in the same
            // scaled units; only the reported value is divided by the factor. With factor 1 the
            // report stays a Long, otherwise it is a Double; for example, 87,500,000 / 1,000,000
            // gives 87.5.
            if (pair.getVal() >= _threshold)
                _alertRaiser.raiseAlert(_type, true, null, _factor == 1 ? (Object)new Long(pair.getVal()) : new Double(pair.getVal()/_factor));
            else
                _alertRaiser.deactivateAlert(_type, null);
        }

        private MLAlertType _type;
        private long           _threshold;
        private double         _factor; // divides the value in the db to get more decimal places of precision using a long
    }

    private class LessThanThresholdAlertChecker implements AlertChecker
    {
        LessThanThresholdAlertChecker(MLAlertType type, long threshold, double factor)
        {
            _type = type;
            _threshold = threshold;
            _factor = factor;
        }

        public void checkAlert(TimestampValPair pair)
        {
            // At or below the threshold counts as low, so a value equal to the threshold raises.
            if (pair.getVal() <= _threshold)
                _alertRaiser.raiseAlert(_type, true, null,
                    _factor==1 ? (Object)new Long(pair.getVal()) : new Double(pair.getVal()/_factor));
            else
                _alertRaiser.deactivateAlert(_type, null);
        }

        private MLAlertType _type;
        private long           _threshold;
        private double         _factor; // divides the value in the db to get more decimal places of precision using a long
    }

    /**
     * Raises once per transition from 0 to 1 and never deactivates; the first sample after
     * construction only sets the baseline.
     */
    private class ServerBecamePrimaryAlertChecker implements AlertChecker
    {
        public void checkAlert(TimestampValPair pair)
        {
            // raise this only when we transition from NOT primary to primary 
            if (_prev != null && _prev.getVal() == 0 && pair.getVal() == 1)
                _alertRaiser.raiseAlert(_type, true, null);
                
            // The previous sample is kept on every call, so the sequence 0, 1, 1 raises once and
            // 0, 1, 0, 1 raises twice.
            _prev = pair;
        }

        private MLAlertType      _type = MLAlertType.ML_SERVER_BECAME_PRIMARY_ALERT;
        private TimestampValPair _prev = null;
    }

    private class PrimaryServerUnknownAlertChecker implements AlertChecker
    {
        public void checkAlert(TimestampValPair pair)
        {
            // Only the value 2 raises, and any other value deactivates;
            // PersistPrimaryServerKnownAction maps the same 2 to a stored 0.
            if (pair.getVal() == 2)
                _alertRaiser.raiseAlert(_type, true, null);
            else
                _alertRaiser.deactivateAlert(_type, null);
        }

        private MLAlertType _type = MLAlertType.ML_PRIMARY_SERVER_UNKNOWN_ALERT;
    }

    private class ConsolidatedIsDownAlertChecker implements AlertChecker
    {
        public void checkAlert(TimestampValPair pair)
        {
            // The value here is the flipped one from BooleanFlipCalculator, so a raw input of 5
            // becomes 0 and raises, while a raw 0 becomes 1 and deactivates.
            if (pair.getVal() == 0)
                _alertRaiser.raiseAlert(_type, true, null);
            else
                _alertRaiser.deactivateAlert(_type, null);
        }

        private MLAlertType _type = MLAlertType.ML_CONSOLIDATED_DOWN_ALERT;
    }

    /**
     * Sums the values whose timestamps lie within windowSize milliseconds of the newest sample and
     * raises when that sum reaches the threshold. Samples that fall outside the window are
     * discarded for good.
     */
    private class GreaterThanWithHistoryWindowThresholdAlertChecker implements AlertChecker
    {
        GreaterThanWithHistoryWindowThresholdAlertChecker(MLAlertType type, long threshold, long windowSize, double factor)
        {
            _type = type;
            _threshold = threshold;
            _windowSize = windowSize;
            _history = new LinkedList<TimestampValPair>();
            _factor = factor;
        }

        public void checkAlert(TimestampValPair pair)
        {
            long cTime      = pair.getTime().getTime();
            long sum         = 0;
            // Tracks the earliest time met during this pass, which is reported with the alert as
            // the start of the run.
            long oldest     = Long.MAX_VALUE;

            
            // add the current pair
            _history.add(pair);
            
            // see how long the sum has gone on for, discarding old data
            ListIterator listIter = _history.listIterator(0);
            while (listIter.hasNext())
            {
                TimestampValPair currPair     = (TimestampValPair)listIter.next();
                long                   currPairTime = currPair.getTime().getTime();
                if (currPairTime < oldest)
                    oldest = currPairTime;
                // A pair exactly windowSize old still counts. Example: with window 60000 and
                // values 2, 3 and 1 at times 0, 30000 and 70000, at 70000 the first pair is 70000
                // old and is removed, leaving a sum of 4.
                if (cTime - currPairTime <= _windowSize) 
                    sum += currPair.getVal();
                else
                    // remove pairs that have been exceeded
                    listIter.remove();
            }

            // well, is it exceeded or not?
            if (sum >= _threshold)
                _alertRaiser.raiseAlert(_type, true, null, _factor == 1 ? (Object)new Long(sum) : new Double(sum/_factor), new Timestamp(oldest).toString());
            else
                _alertRaiser.deactivateAlert(_type, null);
        }

        // stores the history of values to compare when looking for a threshold over a window of time
        private LinkedList<TimestampValPair> _history;
        private long          _windowSize;
        private MLAlertType _type;
        private long          _threshold;
        private double        _factor; // divides the value in the db to get more decimal places of precision using a long

    }

    /**
     * Raises only after the value has stayed at or above the threshold for at least the minimum
     * width, measured from the first sample of the current run; any sample below the threshold
     * ends the run.
     */
    private class GreaterThanWithWidePeakThresholdAlertChecker implements AlertChecker
    {
        GreaterThanWithWidePeakThresholdAlertChecker(MLAlertType type, long threshold, long peakWidth, double factor)
        {
            _type = type;
            _threshold = threshold;
            _minPeakWidth = peakWidth;
            _factor = factor;
        }

        /**
         * The alert reports the scaled threshold and the run start, not the current value. With a
         * width of 0, the first sample over the threshold raises at once.
         */
        public void checkAlert(TimestampValPair pair)
        {
            // Am I over the threshold?
            if (pair.getVal() >= _threshold)
            {
                long peakWidth = 0;
                
                // initialize the start of this peak?
                if (_peakStart == 0)
                    _peakStart = pair.getTime().getTime();
                else // calculate peak width
                    peakWidth = pair.getTime().getTime() - _peakStart;
                
                // have I gone 'wide' long enough?
                if (peakWidth >= _minPeakWidth)
                    _alertRaiser.raiseAlert(_type, true, null, _factor == 1 ? (Object)new Long(_threshold) : new Double(_threshold/_factor), new Timestamp(_peakStart).toString());
                else
                    _alertRaiser.deactivateAlert(_type, null);
            }
            else // reset the peak start
            {
                _alertRaiser.deactivateAlert(_type, null);
                _peakStart = 0;
            }
        }

        /**
         * Zero means no run is open; the first sample over the threshold stores its time here.
         * Example with width 30000: samples over the threshold at 1000, 20000 and 31000 give
         * widths 0, 19000 and 30000, raising only on the third.
         */
        private long           _peakStart = 0;
        private long           _minPeakWidth;
        private MLAlertType _type;
        private long          _threshold;
        private double        _factor; // divides the value in the db to get more decimal places of precision using a long
    }
    


    ///////////////////////////////////////////////////////////////////////////
    // calculators -- take a value and calculate the appropriate transformed
    //                value that should be stored in the cache/database
    //


    private class IdentityCalculator implements Calculator
    {
        /**
         * Passes every value through unchanged, including zero and negatives, so entries that use
         * it act on each sample.
         */
        public TimestampValPair calculate(Metric type, long val, Timestamp currTime)
        {
            return new TimestampValPair(currTime, val);
        }

        public void clear()
        {
            // nothing to clear
        }
    }

    /**
     * Returns nothing for the first sample after construction or clear, and afterwards the scaled
     * per-second change from the previous sample.
     */
    private class RateCalculator implements Calculator
    {
        public TimestampValPair calculate(Metric type, long val, Timestamp currTime)
        {
            TimestampValPair ret = null;
            TimestampValPair curr = new TimestampValPair(currTime, val);
            if (_prev != null)
            {
                // Example: 100 at 0 ms and 400 at 2000 ms give 300 / 2.0 s = 150 per second,
                // stored as 150,000,000. Equal timestamps divide by zero in double arithmetic, and
                // the cast to long then yields Long.MAX_VALUE, Long.MIN_VALUE or 0.
                ret = new TimestampValPair(currTime, calcRate(_prev, curr));
            }
            // The raw sample, not the rate, becomes the next baseline.
            _prev = curr;
            return ret;
        }

        public void clear()
        {
            // erase the previous value
            _prev = null;
        }
        
        private TimestampValPair _prev = null;
    }

    /**
     * The percentage is scaled by DOUBLE_PRECISION, and the total is fixed at construction.
     */
    private class PercentageCalculator implements Calculator
    {
        PercentageCalculator(long total)
        {
            _max = total;
        }
        
        public TimestampValPair calculate(Metric type, long val, Timestamp currTime)
        {
            return new TimestampValPair(currTime, calcPercent(val, _max));
        }
        
        public void clear()
        {
            // no internal state to clear
        }

        private long _max;
    }

    /**
     * Subtracts the second input from the first, producing a value only while the latest samples
     * of both carry equal timestamps.
     */
    private class DiffCalculator implements Calculator
    {
        DiffCalculator(Metric type1, Metric type2)
        {
            _type1 = type1;
            _type2 = type2;
        }

        public TimestampValPair calculate(Metric type, long val, Timestamp currTime)
        {
            TimestampValPair ret = null;
            // Any source other than the first, including null from a direct store, fills the
            // second slot.
            if (type == _type1)
                _type1Curr = new TimestampValPair(currTime, val);
            else
                _type2Curr = new TimestampValPair(currTime, val);
            // Slots are not emptied after a result, so a repeated sample of either input at the
            // same time produces another difference, while a newer time on one side waits for the
            // other side to catch up. The result can be negative.
            if (_type1Curr != null && _type2Curr != null &&
                (_type1Curr.getTime().equals(_type2Curr.getTime())))
            {
                long diff = _type1Curr.getVal()-_type2Curr.getVal();
                ret = new TimestampValPair(_type1Curr.getTime(), diff);
            }

            return ret;
        }

        public void clear()
        {
            // erase the previous value
            _type1Curr = null;
            _type2Curr = null;
        }

        private Metric           _type1;
        private Metric           _type2;
        private TimestampValPair _type1Curr = null;
        private TimestampValPair _type2Curr = null;
    }

    /**
     * Collects one value per listed source. Once every source has reported since the last result,
     * it returns their total and empties all slots.
     */
    private class SumCalculator implements Calculator
    {
        SumCalculator(Metric... types)
        {
            _sources = types;
            _vals = new TimestampValPair[types.length];
        }

        public TimestampValPair calculate(Metric type, long val, Timestamp currTime)
        {
            TimestampValPair ret = null;
            boolean seenAll = true;
            long total = 0;
            for (int i = 0; i < _sources.length; ++i)
            {
                if (_sources[i] == type)
                {
                    // A source that reports twice before the round completes overwrites its
                    // earlier value. Example with two sources: 3 from the first, then 4 from the
                    // second, returns 7 stamped with the second's time.
                    _vals[i] = new TimestampValPair(currTime, val);
                    total += val;
                }
                else if (_vals[i] == null)
                    seenAll = false;
                else
                    total += _vals[i].getVal();
            }


            if (seenAll)
            {
                // erase all the previous values
                for (int i = 0; i < _vals.length; ++i)
                    _vals[i] = null;
                // The result carries the time of the sample that completed the round, even though
                // the summed values may come from earlier times.
                ret = new TimestampValPair(currTime, total);
            }
            
            return ret;
        }

        public void clear()
        {
            // erase all the previous values
            for (int i = 0; i < _vals.length; ++i)
                _vals[i] = null;
        }

        private Metric[] _sources;
        private TimestampValPair[] _vals;
    }

    /**
     * Lets non-zero direct stores through at once; a zero direct store is replaced by the source
     * metric's value once both are present.
     */
    private class IgnoreZeroCalculator implements Calculator
    {
        IgnoreZeroCalculator(Metric source)
        {
            _source = source;
        }
        
        public TimestampValPair calculate(Metric type, long val, Timestamp currTime)
        {
            TimestampValPair ret = null;
            // Direct stores arrive with a null type and forwarded ones with the forwarding metric,
            // which is how the two inputs are told apart. Any other non-null type throws a
            // RuntimeException.
            if (type == null && val != 0)
                ret = new TimestampValPair(currTime, val);
            else
            {
                // a zero direct value waits for the source value
                if (type == null && val == 0)
                    _val1 = new TimestampValPair(currTime, 0);
                else if (type == _source)
                    _val2 = new TimestampValPair(currTime, val);
                else
                    throw new RuntimeException("Invalid source for IgnoreZeroCalculator " + type);
                        
                // Either order completes the pair, and the emitted pair is the source's, with its
                // own time. Example: source 500 at T1, then a direct 0 at T2, returns 500 stamped
                // T1. A source value that arrives while no zero is waiting is kept until the next
                // direct zero.
                if (_val1 != null && _val2 != null)
                {
                    ret = _val2;
                    // erase all the previous values
                    clear();
                }
                else
                    ret = null;
            }
            return ret;
        }

        public void clear()
        {
            _val1 = null;
            _val2 = null;
        }
        
        private Metric           _source;
        private TimestampValPair _val1;
        private TimestampValPair _val2;
    }

    /**
     * Pairs the latest numerator with the latest maximum from the named source and returns their
     * scaled percentage, then empties both, so each result needs a fresh sample of each. Example:
     * 250 of 1000 gives 25,000,000.
     */
    private class DynamicPercentCalculator implements Calculator
    {
        DynamicPercentCalculator(Metric source)
        {
            _max_type = source;
        }

        public TimestampValPair calculate(Metric type, long val, Timestamp currTime)
        {
            TimestampValPair ret = null;
            // Any type other than the maximum's source, including null, is taken as the numerator.
            if (type == _max_type)
                _max = new TimestampValPair(currTime, val);
            else
                _cur = new TimestampValPair(currTime, val);
            if (_max != null && _cur != null)
            {
                ret = new TimestampValPair(currTime, calcPercent(_cur.getVal(), _max.getVal()));
                // erase the previous values
                clear();
            }
            
            return ret;
        }

        public void clear()
        {
            // erase the previous values
            _cur = null;
            _max = null;
        }

        private Metric           _max_type;
        private TimestampValPair _max;
        private TimestampValPair _cur;
    }

    /**
     * Returns nothing on the first sample, then the plain difference from the previous sample,
     * which is negative if the counter drops. Example: 12 then 15 returns 3.
     */
    private class DeltaCalculator implements Calculator
    {
        DeltaCalculator()
        {
            // nothing to do
        }
        
        public TimestampValPair calculate(Metric type, long val, Timestamp currTime)
        {
            TimestampValPair curr = new TimestampValPair(currTime, val);
            TimestampValPair ret = null;
            if (_prev != null)
                ret = new TimestampValPair(currTime, calcDelta(_prev, curr));
            _prev = curr;
            return ret;
        }

        public void clear()
        {
            // erase the previous value
            _prev = null;
        }

        private TimestampValPair _prev = null;
    }

    /**
     * Converts a cumulative CPU counter into a per-processor percentage over the elapsed wall
     * time.
     */
    private class CPUCalculator implements Calculator
    {
        CPUCalculator(long numProcessors)
        {
            _numProcessors = numProcessors;
        }
        
        public TimestampValPair calculate(Metric type, long val, Timestamp currTime)
        {
            TimestampValPair prev = _prev;
            TimestampValPair curr = new TimestampValPair(currTime, val);

            TimestampValPair ret = null;
            // The counter change is divided by 1000 and truncated before it is divided by the
            // elapsed milliseconds. Example with two processors: a rise of 1,500,000 over 1000 ms
            // gives 1500 / 1000 * 100 = 150, within the clamp of 200, so 75 per processor, stored
            // as 75,000,000.
            if (prev != null)
            {
                // CPU time used over the elapsed time in milliseconds, as a percentage
                double percentage = (double)((long)((curr.getVal()-prev.getVal())/1000.0))/(double)(curr.getTime().getTime()-prev.getTime().getTime())*100.0d;

                // clamp the CPU at 100% per processor
                if (percentage > 100*_numProcessors)
                    percentage = 100 * _numProcessors;

                // clamp the CPU at zero
                if (percentage < 0)
                    percentage = 0;
                    
                // calculate the percentage per processor
                double percentagePerProcessor = percentage/(double)_numProcessors;

                ret = new TimestampValPair(curr.getTime(), (long)(percentagePerProcessor*DOUBLE_PRECISION));
            }

            // store the new CPU time
            _prev = curr;

            // The new sample became the baseline even when no result is returned.
            return ret;
        }

        public void clear()
        {
            // erase the previous value
            _prev = null;
        }
        
        private TimestampValPair _prev = null;
        private long                  _numProcessors;
    }
    
    /**
     * Maps 0 to 1 and every other value, including negatives, to 0.
     */
    private class BooleanFlipCalculator implements Calculator
    {
        public TimestampValPair calculate(Metric type, long val, Timestamp currTime)
        {
            return new TimestampValPair(currTime, val == 0 ? 1 : 0);
        }

        public void clear()
        {
            // nothing to do
        }
    }
    
    /**
     * Gathers one value from each of nine slow-sync metrics. When the set is complete, it raises
     * or clears a single slow-sync alert keyed by job id and starts a new set. It always returns
     * null, so the SLOW_SYNC_ALERT entry's actions never run.
     */
    private class SlowSyncAlertCalculator implements Calculator
    {
        SlowSyncAlertCalculator(long threshold, 
            Metric     totalTime,
            Metric upTime,
            Metric waitForDbTime,
            Metric dbTime,
            Metric downTime,
            Metric waitForAckTime,
            Metric waitForDbForAckTime,
            Metric dbForAckTime,
            Metric metaData)
        {
            // Presetting every key to null defines the set that haveSeenAllSources waits for; keys
            // are never removed afterwards.
            _threshold = threshold;
            
            // require each of these things before we can give a value
            _data.put(totalTime, null);
            _data.put(upTime, null);
            _data.put(waitForDbTime, null);
            _data.put(dbTime, null);
            _data.put(downTime, null);
            _data.put(waitForAckTime, null);
            _data.put(waitForDbForAckTime, null);
            _data.put(dbForAckTime, null);
            _data.put(metaData, null);
        }
        
        /**
         * A source repeated before the set completes overwrites its value, so the decision uses
         * the latest sample of each.
         */
        public TimestampValPair calculate(Metric type, long val, Timestamp currTime)
        {
            // store the value
            _data.put(type, new TimestampValPair(currTime, val));
                        
            // have we seen all the others?
            if (haveSeenAllSources())
            {
                // so, is the slow sync alert on?
                if (findAgeOfLongSync() >= _threshold)
                {
                    // what is it bounded by?
                    MLAlertType alertType;
                    // Network time is upload plus download plus waiting for acknowledgement, and
                    // database time is the other four stage times; a tie counts as database bound.
                    // Example: 5 + 5 + 1 = 11 against 10 gives a network alert.
                    if (findTotalNetworkTime() > findTotalDatabaseTime())
                    {
                        // it is server-side network bound.  bb? ssl?
                        if (isBBSync() && isSSL()) 
                            alertType = MLAlertType.ML_SERVER_IMPROVED_SLOW_SYNC_ALERT_NETWORK_CPU_BES;
                        else if (isCPUStreams()) 
                            alertType = MLAlertType.ML_SERVER_IMPROVED_SLOW_SYNC_ALERT_NETWORK_CPU;
                        else 
                            alertType = MLAlertType.ML_SERVER_IMPROVED_SLOW_SYNC_ALERT_NETWORK;
                    }
                    else
                    {
                        // it is db bound
                        alertType = MLAlertType.ML_SERVER_IMPROVED_SLOW_SYNC_ALERT_DB;
                    }
                
                    // is this one of the things we thought was slow earlier?
                    if (findJobId() != _lastJobId) // don't have to deactivate first if it's for the same job
                        deactivateAlert();
                        
                    // raise the alert
                    raiseAlert(alertType);
                }
                else // we're not slow.  is this one of the things we thought was slow earlier?
                    deactivateAlert();
                
                // erase the last batch of values
                clearValues();
            }
            // nothing to pass on
            return null;
        }

        /**
         * clearCache calls this, so clearing the cache also withdraws any slow-sync alert this
         * calculator raised.
         */
        public void clear()
        {
            // erase internal state
            clearValues();
            
            // remove the current state
            deactivateAlert();
        }
        
        /**
         * Putting null for an existing key is not a structural change to the HashMap, so doing it
         * while iterating its entry set does not throw ConcurrentModificationException.
         */
        private void clearValues()
        {
            Iterator it = _data.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry)it.next();
                _data.put((Metric)entry.getKey(), null);
            }        
        }
        

        /**
         * True once every preset key holds a pair.
         */
        private boolean haveSeenAllSources() 
        {
            Iterator it = _data.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry entry = (Map.Entry)it.next();
                if (entry.getValue() == null)
                    return false;
            }
            return true;
        }
        
        /**
         * Remembers the job id and type so that a later deactivate targets the same alert. The
         * time arguments are divided by CONVERT_TO_MS into doubles, and the job id is passed both
         * as the key string and as a value.
         */
        private void raiseAlert(MLAlertType type)
        {
            _lastJobId = findJobId();
            _lastType = type;
            _alertRaiser.raiseAlert(
                _lastType, 
                true, 
                new Integer(_lastJobId).toString(),
                // 1 - longest sync
                findAgeOfLongSync()/CONVERT_TO_MS,
                _lastJobId,
                findUploadTime()/CONVERT_TO_MS,           // 2 - upload time
                findWaitForDBTime()/CONVERT_TO_MS,        // 3 - wait for db
                findDatabaseTime()/CONVERT_TO_MS,         // 4 - db time
                findDownloadTime()/CONVERT_TO_MS,         // 5 - download time
                findWaitForAckTime()/CONVERT_TO_MS,       // 6 - wait for ack
                findWaitForDBForAckTime()/CONVERT_TO_MS,  // 7 - wait for db ack
                findAckTime()/CONVERT_TO_MS);             // 8 - ack
        }
        
        /**
         * Zero marks that no alert is active. calculate skips this call when the new set has the
         * same job id as the last raise, so that alert is raised again, possibly under a different
         * type.
         */
        private void deactivateAlert()
        {
            if (_lastJobId != 0)
                _alertRaiser.deactivateAlert(_lastType, new Integer(_lastJobId).toString());
            _lastJobId = 0;
        }
        // finders
        long findAgeOfLongSync()
        {
            // Each finder returns 0 while its metric has no value in the current set.
            TimestampValPair pair = _data.get(Metric.LONGEST_SYNC);
            return pair == null ? 0 : pair.getVal();
        }

        long findUploadTime()
        {
            TimestampValPair pair = _data.get(Metric.SLOWEST_SYNC_UPLOAD_TIME);
            return pair == null ? 0 : pair.getVal();
        }
        
        long findWaitForDBTime()
        {
            TimestampValPair pair = _data.get(Metric.SLOWEST_SYNC_WAIT_DB_TIME);
            return pair == null ? 0 : pair.getVal();
        }
        
        long findDatabaseTime()
        {
            TimestampValPair pair = _data.get(Metric.SLOWEST_SYNC_DB_TIME);
            return pair == null ? 0 : pair.getVal();
        }

        long findDownloadTime()
        {
            TimestampValPair pair = _data.get(Metric.SLOWEST_SYNC_DOWNLOAD_TIME);
            return pair == null ? 0 : pair.getVal();
        }
        
        long findWaitForAckTime()
        {
            TimestampValPair pair = _data.get(Metric.SLOWEST_SYNC_WAIT_ACK_TIME);
            return pair == null ? 0 : pair.getVal();
        }
        
        long findWaitForDBForAckTime()
        {
            TimestampValPair pair = _data.get(Metric.SLOWEST_SYNC_WAIT_DB_ACK_TIME);
            return pair == null ? 0 : pair.getVal();
        }
        
        long findAckTime()
        {
            TimestampValPair pair = _data.get(Metric.SLOWEST_SYNC_DB_ACK_TIME);
            return pair == null ? 0 : pair.getVal();
        }
        
        long findTotalNetworkTime()
        {
            return findUploadTime() + findDownloadTime() + findWaitForAckTime();
        }
        
        long findTotalDatabaseTime()
        {
            return findWaitForDBTime() + findDatabaseTime() + 
                findWaitForDBForAckTime() + findAckTime();
        }
        
        /**
         * The job id is the low 32 bits of the metadata value cast to int, so values with bit 31
         * set become negative ids.
         */
        int findJobId()
        {
            TimestampValPair pair = _data.get(Metric.SLOWEST_SYNC_META_DATA1);
            if (pair != null)
                return (int)(pair.getVal() & 0xFFFFFFFFL);
            else
                return 0;
        }
        
        /**
         * The flag bits tested here and below all lie above the low 32 bits, so they do not
         * overlap the job id.
         */
        boolean isBBSync()
        {
            TimestampValPair pair = _data.get(Metric.SLOWEST_SYNC_META_DATA1);
            if (pair != null)
                return (pair.getVal() & 0x1000000000L) != 0;
            else 
                return false;
        }
        
        /**
         * The middle of these three masks is the one isSSL tests, so any sync flagged SSL also
         * counts here. In calculate, an SSL sync without the BB flag therefore gets the CPU
         * network alert.
         */
        boolean isCPUStreams()
        {
            TimestampValPair pair = _data.get(Metric.SLOWEST_SYNC_META_DATA1);
            if (pair != null)
                return (pair.getVal() & 0x800000000L) != 0 ||
                    (pair.getVal() & 0x400000000L) != 0 ||
                    (pair.getVal() & 0x200000000L) != 0;
            else
                return false;            
        }
        
        boolean isSSL()
        {
            TimestampValPair pair = _data.get(Metric.SLOWEST_SYNC_META_DATA1);
            if (pair != null)
                return (pair.getVal() & 0x400000000L) != 0;
            else
                return false;
        }
        
        /**
         * Compared with LONGEST_SYNC in the units that metric is stored in.
         */
        private long _threshold;
        
        // state
        private int          _lastJobId = 0;
        /**
         * Type of the alert last raised, used to deactivate it; it applies only while _lastJobId
         * is non-zero.
         */
        private MLAlertType _lastType;
        
        // keep track of all the face we need to form our opinions
        private HashMap<Metric, TimestampValPair> _data = new HashMap<Metric, TimestampValPair>();
    }



    // saves the values out into the database
    private class PersistAction implements Action
    {
        PersistAction()
        {
        }

        /**
         * Sends the metric with both the previous and the current pair; for the first value after
         * construction or clear, the previous time is null and the previous value 0. Each cache
         * entry builds its own instance, so the previous pair is kept per metric.
         */
        public void act(Metric source, Metric result, TimestampValPair pair) throws SQLException
        {
            _sink.store(
                result,
                _prev != null ? _prev.getTime() : null,
                _prev != null ? _prev.getVal() : 0,
                pair.getTime(),
                pair.getVal());
            // The pair is remembered only after the sink call returns, so an SQLException leaves
            // the old baseline in place.
            _prev = pair;
        }

        public void clear()
        {
            // erase the previous value
            _prev = null;
        }
        
        private TimestampValPair _prev = null;
    }
    
    private class CheckAlertAction implements Action
    {
        CheckAlertAction()
        {
            // nothing to do
        }
        
        /**
         * The checker is chosen by the entry's own metric, not by the metric that forwarded the
         * value.
         */
        public void act(Metric source, Metric result, TimestampValPair pair) throws SQLException
        {
            // run the alert checker registered for the resulting metric
            _alertCheckers[typeIndex(result)].checkAlert(pair);
        }

        public void clear()
        {
            // nothing to do
        }
    }

    /**
     * Pushes a computed pair into each destination entry, passing the producing metric as the
     * source so multi-input calculators can tell which input it is.
     */
    private class ForwardAction implements Action
    {
        // destinations does not include the source
        ForwardAction(Metric... dests)
        {
            _dests = dests;
        }
        
        public void act(Metric source, Metric result, TimestampValPair pair) throws SQLException
        {
            for (int i = 0; i < _dests.length; ++i)
            {
            	// Returns only after the destination has run its own actions, including further
            	// forwards, so chains complete depth-first; the forward graph built in setupCache
            	// must stay free of cycles or this recurses without end.
            	_cache[typeIndex(_dests[i])].store(result, pair.getVal(), pair.getTime());
            }
        }

        public void clear()
        {
            // nothing to do
        }
        
        private Metric[] _dests;
    }

    private class PersistPrimaryServerKnownAction extends PersistAction
    {
        PersistPrimaryServerKnownAction()
        {
        }

        /**
         * Persists 0 when the raw value is 2 and 1 for anything else, while the checker on the
         * same entry still receives the raw value.
         */
        public void act(Metric source, Metric result, TimestampValPair pair) throws SQLException
        {
            super.act(source, result, new TimestampValPair(pair.getTime(), pair.getVal()==2 ? 0 : 1));
        }
    }



    ///////////////////////////////////////////////////////////////////////////
    // support classes --- these help fill out the above classes
    //

    // caching entry. it calculates the transformed value based upon an
    // incoming value and then performs the appropriate actions
    private class CacheValue
    {
        /**
         * Actions run in the order given, which fixes whether a value is persisted, checked or
         * forwarded first.
         */
        CacheValue(Metric metric, Calculator calculator, Action... actions)
        {
            _type = metric;
            _calculator = calculator;
            _actions = actions;
        }

        void store(long val, Timestamp currTime) throws SQLException
        {
            // A direct store passes null as the source metric, which calculators use to tell
            // direct values from forwarded ones.
            store(null, val, currTime);
        }

        void store(Metric sourceMetric, long val, Timestamp currTime) throws SQLException
        {
            TimestampValPair pair = _calculator.calculate(sourceMetric, val, currTime);
            // A null result means the calculator is still waiting for inputs or a baseline, and no
            // action runs.
            if (pair != null)
            {
                for (int i = 0; i < _actions.length; ++i)
                {
                    // A null slot is how SourceCacheValue leaves out persisting.
                    if (_actions[i] != null)
                    {
                        _actions[i].act(sourceMetric, _type, pair);
                    }
                }
            }
        }

        /**
         * Clears history only; the calculator, the actions and the metric's alert checker stay in
         * place.
         */
        void clear()
        {
            // erase the calculator's historical context
            _calculator.clear();
            
            // erase the actions' historical context
            for (int i = 0; i < _actions.length; ++i)
            {
                if (_actions[i] != null)
                {
                    _actions[i].clear();
                }
            }
            
        }

        private Metric     _type;
        private Calculator  _calculator;
        private Action[]    _actions;
    }

    /**
     * Used for every metric that setupCache does not override: the value is passed unchanged,
     * persisted, then checked.
     */
    private class DefaultCacheValue extends CacheValue
    {
        DefaultCacheValue(Metric type)
        {
            super(type, new IdentityCalculator(), new PersistAction(), new CheckAlertAction());
        }
    }

    private class SourceCacheValue extends CacheValue
    {
        SourceCacheValue(Metric metric, Metric... destinations)
        {
            this(true, metric, destinations);
        }

        /**
         * Persists, checks and then forwards the unchanged value; with persist false, the first
         * action slot is null and is skipped.
         */
        public SourceCacheValue(boolean persist, Metric metric, Metric... destinations)
        {
            super(metric, new IdentityCalculator(), persist ? new PersistAction() : null, new CheckAlertAction(), new ForwardAction(destinations));
        }
    }
    private void makeSourceCacheValue(Metric metric, Metric... destinations)
    {
        this.makeSourceCacheValue(true, metric, destinations);
    }
    
    private void makeSourceCacheValue(boolean persist, Metric metric, Metric... destinations)
    {
        _cache[typeIndex(metric)] = new SourceCacheValue(persist, metric, destinations);
    }
    /**
     * The rate is persisted and then checked; it receives its counter through a source entry's
     * forward.
     */
    private class RateCacheValue extends CacheValue
    {
        RateCacheValue(Metric type)
        {
            super(type, new RateCalculator(), new PersistAction(), new CheckAlertAction());
        }
    }
    private void makeRateCacheValue(Metric metric)
    {
        _cache[typeIndex(metric)] = new RateCacheValue(metric);
    }
    /**
     * Percentage of a total fixed at reset.
     */
    private class PercentCacheValue extends CacheValue
    {
        PercentCacheValue(Metric type, long totalVal)
        {
            super(type, new PercentageCalculator(totalVal), new PersistAction(), new CheckAlertAction());
        }
    }
    private void makePercentCacheValue(Metric metric, long val)
    {
        _cache[typeIndex(metric)] = new PercentCacheValue(metric, val);
    }
    private void makeDynamicPercentCacheValue(Metric metric, Metric source)
    {
        _cache[typeIndex(metric)] = new CacheValue(metric, new DynamicPercentCalculator(source), new PersistAction(), new CheckAlertAction());
    }


    
    /**
     * The source is null for direct stores and the forwarding metric otherwise; a null return
     * stops the entry from running its actions.
     */
    private interface Calculator
    {
        // calculate the value for this cache entry and return it. return
        // null if no value should be stored.
        TimestampValPair calculate(Metric source, long val, Timestamp currTime);

        // clear any internal stored values
        void clear();
    }

    /**
     * Receives the producing source, which may be null, and the entry's own metric as the result.
     */
    private interface Action
    {
        // perform an action against this value
        void act(Metric source, Metric result, TimestampValPair pair) throws SQLException;

        // clear any internal stored values
        void clear();
    }

    /**
     * Created per metric in setupAlertCheckers; checkers keep their own state across clearCache.
     */
    private interface AlertChecker
    {
        // perform the actual check. This can be omitted if no alert check
        // should be performed for a particular metric.
        public void checkAlert(TimestampValPair pair);
    }





    ///////////////////////////////////////////////////////////////////////////
    // utility routines
    //


    // metric codes start at -43, so shift them to a zero-based array index
    private int typeIndex(Metric type)
    {
        // Arrays have 132 slots, so codes -43 through 88 map to indexes 0 through 131; a code
        // outside that range throws ArrayIndexOutOfBoundsException.
        return type.getCode() + 43;
    }
    
    
    
    ///////////////////////////////////////////////////////////////////////////
    // conversion routines
    //
    private static double CONVERT_TO_MS = 1000.0d;

    /**
     * Example: 25 of 200 gives 0.125 * 100 * 1,000,000 = 12,500,000, read back as 12.5 percent.
     * The cast truncates toward zero.
     */
    static long calcPercent(long curt, long max)
    {
        if (max == 0)
            return 0;
        return (long)(((double)curt)/max*100.0d*DOUBLE_PRECISION);
    }
    
    /**
     * Elapsed time is taken from the timestamps in milliseconds and turned into seconds, so the
     * result is the change per second times DOUBLE_PRECISION, truncated by the cast.
     */
    static long calcRate(TimestampValPair prev, TimestampValPair curr)
    {
        return (long)((curr.getVal()-prev.getVal())/((double)(curr.getTime().getTime()-prev.getTime().getTime())/1000.0d)*DOUBLE_PRECISION);
    }
    
    /**
     * Unscaled, unlike the rate and percent results.
     */
    static long calcDelta(TimestampValPair prev, TimestampValPair curr)
    {
        // calculate the change
        return curr.getVal()-prev.getVal();
    }



    ///////////////////////////////////////////////////////////////////////////
    // TimestampValPair inner class
    //


    private static class TimestampValPair
    {
        /**
         * Leaves the time null, so toString on such a pair throws NullPointerException.
         */
        TimestampValPair()
        {
        }
        
        TimestampValPair(Timestamp time, long val)
        {
            _time = time;
            _val  = val;
        }

        Timestamp getTime()
        {
            return _time;
        }

        long getVal()
        {
            return _val;
        }

        /**
         * Shares the same Timestamp object with the new pair rather than cloning it.
         */
        TimestampValPair copy()
        {
            return new TimestampValPair(_time, _val);
        }

        public String toString()
        {
            return _time.toString() + ":" + _val;
        }

        private Timestamp _time;
        private long         _val;
    }
}
