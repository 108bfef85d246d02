package welredex.ml.protocol;

import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * 
 * Represents the abstraction for storing a data value for a metric measured over a time datum.
 * 
 * 
 */
public interface MLSink {

    /**
     * Stores a value for a metric based on the times at which it started being measured and how
     * long that measurement took ending at a certain time
     * 
     * @param cm The metric for which the value was measured.
     * @param startTime The starting time.
     * @param timeValue The interval of time over which the value was measured in milliseconds.
     * @param endTime The ending date-time for the measurement.
     * @param value The measured value.
     * @throws SQLException If there is a storage exception.
     */
    public abstract void store(Metric cm, Timestamp startTime, long timeValue, Timestamp endTime, long value) throws SQLException;

}
