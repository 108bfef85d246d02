/*
 * Fixed set of named delete tracking modes: none, logical, shadow and truncate. valueOf compares
 * names ignoring case, so "Shadow" returns SHADOW, and unmatched or null names give NONE;
 * instances compare by the order in which the constants were constructed.
 */
package welredex.ml.design.mapping;

import java.util.logging.Logger;

public class DeleteTrackingMode implements Comparable {

    /**
     * Ordinals run from 0 to 3, so the difference never overflows; passing another type throws
     * ClassCastException.
     */
    public int compareTo(Object o) {
	return _ordinal - ((DeleteTrackingMode)o)._ordinal;
    }

    public String getName() { return _name; }

    public String toString() { return getName(); }

    public static DeleteTrackingMode valueOf(String name) {
	for (int i = 0; i < VALUES.length; i++) {
	    DeleteTrackingMode dtm = VALUES[i];
	    if (dtm.getName().equalsIgnoreCase(name)) return dtm;
	}
	return NONE;
    }

    private DeleteTrackingMode(String name) { _name = name; }

    private static int _nextOrdinal = 0;

    private final String _name;
    private final int _ordinal = _nextOrdinal++;

    public static final DeleteTrackingMode NONE = new DeleteTrackingMode("none");
    public static final DeleteTrackingMode LOGICAL = new DeleteTrackingMode("logical");
    public static final DeleteTrackingMode SHADOW = new DeleteTrackingMode("shadow");
    public static final DeleteTrackingMode TRUNCATE = new DeleteTrackingMode("truncate");
    private static final DeleteTrackingMode[] VALUES = {
	NONE, LOGICAL, SHADOW, TRUNCATE
    };

    private static final Logger logger = PackageLogger.logger;
}
