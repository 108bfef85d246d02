/*
 * Fixed set of named download subset kinds: none, user, remote and custom. A case-insensitive
 * valueOf maps text to a constant and returns USER when nothing matches, including for null.
 */
package welredex.ml.design.mapping;

import java.util.logging.Logger;

public class DownloadSubset implements Comparable {

    public int compareTo(Object o) {
	return _ordinal - ((DownloadSubset)o)._ordinal;
    }

    public String getName() { return _name; }

    public String toString() { return getName(); }

    public static DownloadSubset valueOf(String name) {
	for (int i = 0; i < VALUES.length; i++) {
	    DownloadSubset ds = VALUES[i];
	    if (ds.getName().equalsIgnoreCase(name)) return ds;
	}
	return USER;
    }

    private DownloadSubset(String name) { _name = name; }

    private static int _nextOrdinal = 0;

    private final String _name;
    /**
     * Taken from a shared static counter at construction, which gives NONE 0 through CUSTOM 3;
     * compareTo's ordering relies on these values.
     */
    private final int _ordinal = _nextOrdinal++;

    public static final DownloadSubset NONE = new DownloadSubset("none");
    public static final DownloadSubset USER = new DownloadSubset("user");
    public static final DownloadSubset REMOTE = new DownloadSubset("remote");
    public static final DownloadSubset CUSTOM = new DownloadSubset("custom");
    private static final DownloadSubset[] VALUES = {
	NONE, USER, REMOTE, CUSTOM
    };

    private static final Logger logger = PackageLogger.logger;
}
