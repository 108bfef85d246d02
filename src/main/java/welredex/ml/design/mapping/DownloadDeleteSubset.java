/*
 * Fixed set of named subsets for download deletes: none, same and custom. valueOf matches names
 * ignoring case and defaults to SAME, not NONE, for an unknown or null name.
 */
package welredex.ml.design.mapping;

import java.util.logging.Logger;

public class DownloadDeleteSubset implements Comparable {

    public int compareTo(Object o) {
	// Anything that is not a DownloadDeleteSubset, null included, gets -1 rather than a
	// ClassCastException, so this instance ranks before it.
	if(!(o instanceof DownloadDeleteSubset))
	    return -1;
	return _ordinal - ((DownloadDeleteSubset)o)._ordinal;
    }

    public String getName() { return _name; }

    public String toString() { return getName(); }

    public static DownloadDeleteSubset valueOf(String name) {
	for (int i = 0; i < VALUES.length; i++) {
	    DownloadDeleteSubset dds = VALUES[i];
	    if (dds.getName().equalsIgnoreCase(name)) return dds;
	}
	return SAME;
    }

    private DownloadDeleteSubset(String name) { _name = name; }

    private static int _nextOrdinal = 0;

    private final String _name;
    private final int _ordinal = _nextOrdinal++;

    public static final DownloadDeleteSubset NONE = new DownloadDeleteSubset("none");
    public static final DownloadDeleteSubset SAME = new DownloadDeleteSubset("same");
    public static final DownloadDeleteSubset CUSTOM = new DownloadDeleteSubset("custom");
    private static final DownloadDeleteSubset[] VALUES = {
	NONE, SAME, CUSTOM
    };

    private static final Logger logger = PackageLogger.logger;
}
