/*
 * Fixed set of named conflict resolution choices (remote, consolidated, timestamp and custom),
 * held as private constants. Lookup is by case-insensitive name through valueOf, and any name that
 * matches none, including null, yields CONSOLIDATED rather than an error.
 */
package welredex.ml.design.mapping;

import java.util.logging.Logger;

public class ConflictResolution implements Comparable {

    public int compareTo(Object o) {
	return _ordinal - ((ConflictResolution)o)._ordinal;
    }

    public String getName() { return _name; }

    public String toString() { return getName(); }

    public static ConflictResolution valueOf(String name) {
	for (int i = 0; i < VALUES.length; i++) {
	    ConflictResolution cr = VALUES[i];
	    if (cr.getName().equalsIgnoreCase(name)) return cr;
	}
	return CONSOLIDATED;
    }

    private ConflictResolution(String name) { _name = name; }

    private static int _nextOrdinal = 0;

    private final String _name;
    /**
     * Each constant takes the next counter value as it is constructed, so REMOTE is 0 and CUSTOM
     * is 3; compareTo subtracts these.
     */
    private final int _ordinal = _nextOrdinal++;

    public static final ConflictResolution REMOTE = new ConflictResolution("remote");
    public static final ConflictResolution CONSOLIDATED = new ConflictResolution("consolidated");
    public static final ConflictResolution TIMESTAMP = new ConflictResolution("timestamp");
    public static final ConflictResolution CUSTOM = new ConflictResolution("custom");
    private static final ConflictResolution[] VALUES = {
	REMOTE, CONSOLIDATED, TIMESTAMP, CUSTOM
    };

    private static final Logger logger = PackageLogger.logger;
}
