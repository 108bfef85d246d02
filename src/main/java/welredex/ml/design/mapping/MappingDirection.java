/*
 * Fixed set of named mapping directions (both, upload, download and upload_value), with
 * case-insensitive lookup that defaults to BOTH. The predicate methods group the constants: BOTH
 * counts as both upload and download, UPLOAD_VALUE counts only as upload, and DOWNLOAD only as
 * download.
 */
package welredex.ml.design.mapping;

import java.util.logging.Logger;

public class MappingDirection implements Comparable {

    public int compareTo(Object o) {
	return _ordinal - ((MappingDirection)o)._ordinal;
    }

    public String getName() { return _name; }
    public boolean isBoth() { return this == BOTH; }
    public boolean isDownload() { return this == BOTH || this == DOWNLOAD; }
    /**
     * Constants are compared by identity, which holds because the constructor is private and only
     * the four static instances are ever created.
     */
    public boolean isUpload() { return this == BOTH || this == UPLOAD || this == UPLOAD_VALUE; }
    public String toString() { return getName(); }

    public static MappingDirection valueOf(String name) {
	for (int i = 0; i < VALUES.length; i++) {
	    MappingDirection md = VALUES[i];
	    if (md.getName().equalsIgnoreCase(name)) return md;
	}
	return BOTH;
    }

    private MappingDirection(String name)
    {
	_name = name;
    }

    private static int _nextOrdinal = 0;

    private final String _name;
    private final int _ordinal = _nextOrdinal++;

    public static final MappingDirection BOTH = new MappingDirection("both");
    public static final MappingDirection UPLOAD = new MappingDirection("upload");
    public static final MappingDirection DOWNLOAD = new MappingDirection("download");
    public static final MappingDirection UPLOAD_VALUE = new MappingDirection("upload_value");
    private static final MappingDirection[] VALUES = {
	BOTH, UPLOAD, DOWNLOAD, UPLOAD_VALUE
    };

    private static final Logger logger = PackageLogger.logger;
}
