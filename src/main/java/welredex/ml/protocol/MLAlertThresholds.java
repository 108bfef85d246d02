/*
 * Mutable holder of alert threshold settings plus a major version. The fields default to zero, and
 * nothing here checks or interprets them.
 */
package welredex.ml.protocol;

public class MLAlertThresholds {
    public int majorVersion;
    public long cpuPercentThreshold;
    public long cpuPeakWidth;
    public long failedSyncThreshold;
    public long failedSyncWindowSize;
    public long diskSpaceThreshold;
    public long pagesUsedThreshold;
    public long pagesLockedThreshold;
    public long dbWaitThreshold;
    public long maxSyncTimeThreshold;
    public long errorsThreshold;
    public long errorWindowSize;
    public long swapThreshold;
    public long memPeakWidth;
}
