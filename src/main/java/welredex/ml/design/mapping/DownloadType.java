/*
 * Fixed set of named download types (custom, snapshot and timestamp), with case-insensitive lookup
 * through valueOf that falls back to SNAPSHOT for an unknown or null name.
 */
package welredex.ml.design.mapping;

import java.util.logging.Logger;

public class DownloadType implements Comparable {

    public int compareTo(Object o) {
	return _ordinal - ((DownloadType)o)._ordinal;
    }

    public String getName() { return _name; }

    public String toString() { return getName(); }

    public static DownloadType valueOf(String name) {
	for (int i = 0; i < VALUES.length; i++) {
	    DownloadType dt = VALUES[i];
	    if (dt.getName().equalsIgnoreCase(name)) return dt;
	}
	return SNAPSHOT;
    }

    private DownloadType(String name) { _name = name; }

    private static int _nextOrdinal = 0;

    private final String _name;
    /**
     * Ordinals follow construction order, so CUSTOM is 0 and sorts first even though VALUES lists
     * it last.
     */
    private final int _ordinal = _nextOrdinal++;

    public static final DownloadType CUSTOM = new DownloadType("custom");
    public static final DownloadType SNAPSHOT = new DownloadType("snapshot");
    public static final DownloadType TIMESTAMP = new DownloadType("timestamp");
    private static final DownloadType[] VALUES = { SNAPSHOT, TIMESTAMP, CUSTOM };

    private static final Logger logger = PackageLogger.logger;

}
