/*
 * Fixed set of named conflict detection modes (none, row-based, column-based), built as private
 * constants. valueOf matches a name case-insensitively and falls back to NONE for unknown or null
 * input; compareTo orders by construction order.
 */
package welredex.ml.design.mapping;

import java.util.logging.Logger;

public class ConflictDetection implements Comparable {

    /**
     * Subtracting ordinals is exact here because they are small; an argument that is not a
     * ConflictDetection fails the cast.
     */
    public int compareTo(Object o) {
	return _ordinal - ((ConflictDetection)o)._ordinal;
    }

    public String getName() { return _name; }

    public String toString() { return getName(); }

    public static ConflictDetection valueOf(String name) {
	for (int i = 0; i < VALUES.length; i++) {
	    ConflictDetection cd = VALUES[i];
	    if (cd.getName().equalsIgnoreCase(name)) return cd;
	}
	return NONE;
    }

    private ConflictDetection(String name) { _name = name; }

    private static int _nextOrdinal = 0;

    private final String _name;
    private final int _ordinal = _nextOrdinal++;

    public static final ConflictDetection NONE = new ConflictDetection("none");
    public static final ConflictDetection ROW_BASED = new ConflictDetection("row-based");
    public static final ConflictDetection COLUMN_BASED = new ConflictDetection("column-based");
    private static final ConflictDetection[] VALUES = {
	NONE, ROW_BASED, COLUMN_BASED
    };

    private static final Logger logger = PackageLogger.logger;
}
