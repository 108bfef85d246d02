package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

/**
 * Contains information about a single spatial reference system.
 */
public class SASpatialReferenceSystem extends SAObject<SASpatialReferenceSystem> {

    //
    // Public constants
    //

    /** The default significant digit count for a spatial reference system. */
    public static final int DEFAULT_SIGNIFICANT_DIGIT_COUNT = 12;

    //
    // Package constants
    //

    protected static final String SPATIALREFSYS_DEFAULT = "Default";

    /** The default snap-to-grid when creating a new spatial reference system. */
    protected static final double SNAP_TO_GRID_DEFAULT = -1.0;

    /** The default tolerance when creating a new spatial reference system. */
    protected static final double TOLERANCE_DEFAULT = -1.0;

    /** The spatial reference system name's geographic 3D suffix ("(geographic 3D)"). */
    protected static final String STR_GEOGRAPHIC_3D_PARENTHESIZED = "(geographic 3D)";

    /** The spatial reference system name's geocentric suffix ("(geocentric)"). */
    protected static final String STR_GEOCENTRIC_PARENTHESIZED = "(geocentric)";

    /** The spatial reference system name's planar suffix ("(planar)"). */
    protected static final String STR_PLANAR_PARENTHESIZED = "(planar)";

    /** Maps database values to spatial reference system types. */
    protected static final Map<String, SpatialReferenceSystemType> SRS_TYPE_MAP;
    static {
        // The keys are the enum database strings; these static blocks must run before any _decode
        // call, which the declaration order ensures.
        SRS_TYPE_MAP = new HashMap<String, SpatialReferenceSystemType>();
        for (SpatialReferenceSystemType type : SpatialReferenceSystemType.values()) {
            SRS_TYPE_MAP.put(type._srsType, type);
        }
    }

    /** Maps database values to axis orders. */
    protected static final Map<String, AxisOrder> AXIS_ORDER_MAP;
    static {
        AXIS_ORDER_MAP = new HashMap<String, AxisOrder>();
        for (AxisOrder axisOrder : AxisOrder.values()) {
            AXIS_ORDER_MAP.put(axisOrder._axisOrder, axisOrder);
        }
    }

    /** Maps database values to polygon formats (case-insensitive). */
    protected static final Map<String, PolygonFormat> POLYGON_FORMAT_MAP;
    static {
        // These lookups ignore case, because database values may vary in capitalization; the type
        // and axis-order maps are exact-match.
        POLYGON_FORMAT_MAP = new TreeMap<String, PolygonFormat>(String.CASE_INSENSITIVE_ORDER);
        for (PolygonFormat polygonFormat : PolygonFormat.values()) {
            POLYGON_FORMAT_MAP.put(polygonFormat._polygonFormat, polygonFormat);
        }
    }

    /** Maps database values to storage formats (case-insensitive). */
    protected static final Map<String, StorageFormat> STORAGE_FORMAT_MAP;
    static {
        STORAGE_FORMAT_MAP = new TreeMap<String, StorageFormat>(String.CASE_INSENSITIVE_ORDER);
        for (StorageFormat storageFormat : StorageFormat.values()) {
            STORAGE_FORMAT_MAP.put(storageFormat._storageFormat, storageFormat);
        }
    }

    //
    // Public enums
    //

    /**
     * Defines a spatial reference system's type.
     */
    public enum SpatialReferenceSystemType {
        PROJECTED(SAUtils.getLocalizedString("SPATIALREFSYS_SRS_TYPE_PROJECTED"),
                  "PROJECTED",
                  false, false, false, false),
        GEOGRAPHIC(SAUtils.getLocalizedString("SPATIALREFSYS_SRS_TYPE_GEOGRAPHIC"),
                   "GEOGRAPHIC",
                   true, true, true, true),
        GEOCENTRIC(SAUtils.getLocalizedString("SPATIALREFSYS_SRS_TYPE_GEOCENTRIC"),
                   "GEOCENTRIC",
                   true, false, false, false),
        COMPOUND(SAUtils.getLocalizedString("SPATIALREFSYS_SRS_TYPE_COMPOUND"),
                 "COMPOUND",
                 false, false, false, false),
        ENGINEERING(SAUtils.getLocalizedString("SPATIALREFSYS_SRS_TYPE_ENGINEERING"),
                    "ENGINEERING",
                    false, false, false, false),
        VERTICAL(SAUtils.getLocalizedString("SPATIALREFSYS_SRS_TYPE_VERTICAL"),
                 "VERTICAL",
                 false, false, false, false),
        UNSPECIFIED(SAUtils.getLocalizedString("SPATIALREFSYS_SRS_TYPE_UNSPECIFIED"),
                    "UNSPECIFIED",
                    false, false, false, false);

        /**
         * Decodes a spatial reference system type from its database value.
         *
         * @param srsTypeName The spatial reference system type name from the database.
         */
        protected static SpatialReferenceSystemType _decode(String srsTypeName) {
            // An unknown or null database value maps to UNSPECIFIED instead of failing.
            SpatialReferenceSystemType type = SRS_TYPE_MAP.get(srsTypeName);
            return (type != null) ? type : UNSPECIFIED;
        }

        protected String _localizedName;
        protected String _srsType;
        protected boolean _supportsRoundEarth;
        protected boolean _supportsLatitudeAndLongitude;
        protected boolean _supportsEllipsoidParameters;
        protected boolean _supportsAngularUnits;

        private SpatialReferenceSystemType(
                String localizedName,
                String srsTypeName,
                boolean supportsRoundEarth,
                boolean supportsLatitudeAndLongitude,
                boolean supportsEllipsoidParameters,
                boolean supportsAngularUnits) {
            _localizedName = localizedName;
            _srsType = srsTypeName;
            _supportsRoundEarth = supportsRoundEarth;
            _supportsLatitudeAndLongitude = supportsLatitudeAndLongitude;
            _supportsEllipsoidParameters = supportsEllipsoidParameters;
            _supportsAngularUnits = supportsAngularUnits;
        }

        /**
         * Returns the name of the type, as it should appear in the user interface.
         *
         * @return The name of the type, as it should appear in the user interface.
         */
        public String getLocalizedName() {
            return _localizedName;
        }

        /**
         * Returns true iff this spatial reference system type supports the "Round Earth" line interpretation.
         *
         * @return True iff this spatial reference system type supports the "Round Earth" line interpretation.
         */
        public boolean supportsRoundEarth() {
            return _supportsRoundEarth;
        }

        /**
         * Returns true iff this spatial reference system type supports (X, Y) of (Latitude, Longitude) values within the [-90,90] and [-180,180] degree ranges, respectively.
         * <p>
         * This also determines whether or not the coordinate bound parameter names are "latitude"/"longitude" or "x"/"y".
         *
         * @return True iff this spatial reference system type supports (X, Y) of (Latitude, Longitude) values within the [-90,90] and [-180,180] degree ranges, respectively.
         */
        public boolean supportsLatitudeAndLongitude() {
            return _supportsLatitudeAndLongitude;
        }

        /**
         * Returns true iff this spatial reference system type supports "ellipsoid semi major axis", "ellipsoid semi minor axis", and "ellipsoid inverse flattening" parameters.
         *
         * @return True iff this spatial reference system type supports "ellipsoid semi major axis", "ellipsoid semi minor axis", and "ellipsoid inverse flattening" parameters.
         */
        public boolean supportsEllipsoidParameters() {
            return _supportsEllipsoidParameters;
        }

        /**
         * Returns true iff this spatial reference system type supports the "angular unit of measure" parameter.
         *
         * @return True iff this spatial reference system type supports the "angular unit of measure" parameter.
         */
        public boolean supportsAngularUnits() {
            return _supportsAngularUnits;
        }

    }

    /**
     * Indicates whether or not the spatial reference system interprets lines as arcs between lat/long values ("Round Earth") or straight lines ("Planar").
     */
    public enum LineInterpretation {
        ROUND_EARTH(SAUtils.getLocalizedString("SPATIALREFSYS_LINE_INTERPRETATION_ROUND_EARTH"), "ROUND EARTH"),
        PLANAR(SAUtils.getLocalizedString("SPATIALREFSYS_LINE_INTERPRETATION_PLANAR"), "PLANAR");

        /**
         * Decodes a spatial reference system line interpretation from its database value.
         *
         * @param roundEarth True iff the line interpretation is to be "Round Earth"
         */
        protected static LineInterpretation _decode(boolean roundEarth) {
            return roundEarth ? ROUND_EARTH : PLANAR;
        }

        protected String _localizedName;
        protected String _sqlKeywords;

        private LineInterpretation(String localizedName, String sqlKeywords) {
            _localizedName = localizedName;
            _sqlKeywords = sqlKeywords;
        }

        public String getLocalizedName() {
            return _localizedName;
        }

    }

    /**
     * Represents a spatial reference system's axis order.
     */
    public enum AxisOrder {
        X_Y_Z_M(SAUtils.getLocalizedString("SPATIALREFSYS_AXIS_ORDER_X_Y_Z_M"), "x/y/z/m"),
        LAT_LONG_Z_M(SAUtils.getLocalizedString("SPATIALREFSYS_AXIS_ORDER_LAT_LONG_Z_M"), "lat/long/z/m"),
        LONG_LAT_Z_M(SAUtils.getLocalizedString("SPATIALREFSYS_AXIS_ORDER_LONG_LAT_Z_M"), "long/lat/z/m"),
        UNSPECIFIED(SAUtils.getLocalizedString("SPATIALREFSYS_AXIS_ORDER_UNSPECIFIED"), "unspecified");

        protected static AxisOrder _decode(String text) {
            // An unknown value returns null when assertions are off; load() then fails in its
            // axis-order switch.
            assert AXIS_ORDER_MAP.get(text) != null : "Unexpected SYS.ST_SPATIAL_REFERENCE_SYSTEMS.axis_order: \"" + text + '"';
            return AXIS_ORDER_MAP.get(text);
        }

        protected String _localizedName;
        protected String _axisOrder;

        private AxisOrder(String localizedName, String axisOrderName) {
            _localizedName = localizedName;
            _axisOrder = axisOrderName;
        }

        public String getLocalizedName() {
            return _localizedName;
        }

    }

    /**
     * Represents a spatial reference system's polygon format.
     */
    public enum PolygonFormat {
        COUNTERCLOCKWISE(SAUtils.getLocalizedString("SPATIALREFSYS_POLYGON_FORMAT_COUNTER_CLOCKWISE"), "Counterclockwise", true, true),
        CLOCKWISE(SAUtils.getLocalizedString("SPATIALREFSYS_POLYGON_FORMAT_CLOCKWISE"), "Clockwise", true, true),
        EVEN_ODD(SAUtils.getLocalizedString("SPATIALREFSYS_POLYGON_FORMAT_EVEN_ODD"), "EvenOdd", true, true),
        EXCLUDE_POINT(SAUtils.getLocalizedString("SPATIALREFSYS_POLYGON_FORMAT_EXCLUDE_POINT"), "ExcludePoint", true, true);

        /** Used to parse polygon format strings. */
        protected static final String REGEX_POLYGON_FORMAT = "\\A([^()=;]+)(?:\\(lat=([-.0-9]+);long=([-.0-9]+)\\))?\\z";

        /** Used to parse polygon format strings. */
        protected static final Pattern PATTERN_POLYGON_FORMAT;
        static {
            PATTERN_POLYGON_FORMAT = Pattern.compile(REGEX_POLYGON_FORMAT, Pattern.CASE_INSENSITIVE);
        }

        /**
         * Returns the default polygon format for the specified line interpretation.
         *
         * @param lineInterpretation The line interpretation for which the default polygon format is to be returned; may not be null.
         * @return The default polygon format for the specified line interpretation.
         */
        public static PolygonFormat getDefaultPolygonFormat(LineInterpretation lineInterpretation) {
            // Both line interpretations default to EVEN_ODD; any other value fails.
            switch (lineInterpretation) {
                case ROUND_EARTH:
                case PLANAR:
                    return EVEN_ODD;
                default:
                    throw new AssertionError("Unexpected line interpretation: " + lineInterpretation);
            }
        }

        /**
         * Returns the default exclude point latitude value for the specified angular unit of measure.
         *
         * @param angularUnitOfMeasure The angular unit of measure from which the default exclude point latitude value is to be computed; may not be null or have any type besides angular.
         * @return The default exclude point latitude value for the specified angular unit of measure.
         */
        public static double getDefaultExcludePointLatitude(SAUnitOfMeasure angularUnitOfMeasure) {
            assert angularUnitOfMeasure.getUnitType() == SAUnitOfMeasure.UnitType.ANGULAR;
            // The default exclude latitude is the unit's latitude limit, and the default longitude
            // is always 0.
            return angularUnitOfMeasure._latitudeLimit;
        }

        /**
         * Returns the default exclude point longitude value for the specified angular unit of measure.
         *
         * @param angularUnitOfMeasure The angular unit of measure from which the default exclude point longitude value is to be computed; may not be null or have any type besides angular.
         * @return The default exclude point longitude value for the specified angular unit of measure.
         */
        public static double getDefaultExcludePointLongitude(SAUnitOfMeasure angularUnitOfMeasure) {
            assert angularUnitOfMeasure.getUnitType() == SAUnitOfMeasure.UnitType.ANGULAR;
            return 0.0;
        }

        /**
         * Returns the localized polygon format text for display.
         *
         * @param polygonFormat The polygon format; may not be null.
         * @param excludePointLatitude The latitude of the "ExcludePoint" polygon format; may only be null if the polygon format is not "ExcludePoint".
         * @param excludePointLongitude The longitude of the "ExcludePoint" polygon format; may only be null if the polygon format is not "ExcludePoint".
         * @return The localized polygon format text for display.
         */
        public static String getLocalizedString(PolygonFormat polygonFormat, Double excludePointLatitude, Double excludePointLongitude) {
            String text;
            if (polygonFormat == EXCLUDE_POINT) {
                assert (excludePointLatitude != null) && (excludePointLongitude != null);
                text = polygonFormat._localizedName + " (" + SAUtils.formatDouble(excludePointLatitude) + ',' + SAUtils.formatDouble(excludePointLongitude) + ')';
            } else {
                text = polygonFormat._localizedName;
            }
            return text;
        }

        /**
         * Returns the SQL text to be used within a "CREATE/ALTER SPATIAL REFERENCE SYSTEM" statement for the specified polygon format/exclude point parameters.
         *
         * @param polygonFormat The polygon format; may not be null.
         * @param excludePointLatitude The latitude of the "ExcludePoint" polygon format; may only be null if the polygon format is not "ExcludePoint".
         * @param excludePointLongitude The longitude of the "ExcludePoint" polygon format; may only be null if the polygon format is not "ExcludePoint".
         * @return The SQL text to be used within a "CREATE/ALTER SPATIAL REFERENCE SYSTEM" statement for the specified polygon format/exclude point parameters.
         */
        protected static String _getPolygonFormatSQL(PolygonFormat polygonFormat, Double excludePointLatitude, Double excludePointLongitude) {
            String text;
            if (polygonFormat == EXCLUDE_POINT) {
                assert (excludePointLatitude != null) && (excludePointLongitude != null);
                // Must stay parseable by _decode: name, then "(lat=<v>;long=<v>)" with no spaces.
                text = polygonFormat._polygonFormat
                     + "(lat=" + SAUtils.doubleToString(excludePointLatitude.doubleValue())
                     + ";long=" + SAUtils.doubleToString(excludePointLongitude.doubleValue()) + ')';
            } else {
                text = polygonFormat._polygonFormat;
            }
            return text;
        }

        /**
         * Decodes a spatial reference system polygon format from its database value.
         *
         * @param text The text to be parsed.
         * @param excludePointLatitudeParm Will contain the parsed latitude value, if present, or will be set to null; may not be null.
         * @param excludePointLongitudeParm Will contain the parsed longitude value, if present, or will be set to null; may not be null.
         * @return The parsed polygon format value, if any.
         */
        protected static PolygonFormat _decode(String text, OutputParm<Double> excludePointLatitudeParm, OutputParm<Double> excludePointLongitudeParm) {
            Matcher matcher = PATTERN_POLYGON_FORMAT.matcher(text);
            if (!matcher.matches()) {
                throw new AssertionError("Can't parse polygon format: \"" + text + '"');
            }

            // Parse the polygon format and (optional) exclude point.
            String polygonFormatText = matcher.group(1);
            String excludePointLatitudeText = matcher.group(2);
            String excludePointLongitudeText = matcher.group(3);

            // Convert the polygon information.
            assert POLYGON_FORMAT_MAP.get(polygonFormatText) != null : "Unexpected SYS.ST_SPATIAL_REFERENCE_SYSTEMS.polygon_format: \"" + polygonFormatText + '"';
            // The map is case-insensitive, so "evenodd" decodes as EVEN_ODD.
            PolygonFormat polygonFormat = POLYGON_FORMAT_MAP.get(polygonFormatText);
            Double excludePointLatitude = null;
            Double excludePointLongitude = null;
            // Each coordinate is parsed on its own; the regex makes them appear together or not at
            // all.
            if (excludePointLatitudeText != null) {
                try {
                    excludePointLatitude = Double.parseDouble(excludePointLatitudeText);
                } catch (NumberFormatException parseEx) {
                    throw new AssertionError("Can't parse exclude point latitude: \"" + excludePointLatitudeText + '"');
                }
            }
            if (excludePointLongitudeText != null) {
                try {
                    excludePointLongitude = Double.parseDouble(excludePointLongitudeText);
                } catch (NumberFormatException parseEx) {
                    throw new AssertionError("Can't parse exclude point longitude: \"" + excludePointLongitudeText + '"');
                }
            }
            // Both output parameters are always written, with null when there is no exclude point,
            // so stale values from an earlier call never remain.
            excludePointLatitudeParm.value = excludePointLatitude;
            excludePointLongitudeParm.value = excludePointLongitude;
            return polygonFormat;
        }

        protected String _localizedName;
        protected String _polygonFormat;
        protected boolean _supportsRoundEarth;
        protected boolean _supportsPlanar;

        /**
         * All formats currently support both line interpretations; supportsLineInterpretation
         * reads these flags.
         */
        private PolygonFormat(String localizedName, String polygonFormatName, boolean supportsRoundEarth, boolean supportsPlanar) {
            _localizedName = localizedName;
            _polygonFormat = polygonFormatName;
            _supportsRoundEarth = supportsRoundEarth;
            _supportsPlanar = supportsPlanar;
        }

        public boolean supportsLineInterpretation(LineInterpretation lineInterpretation) {
            switch (lineInterpretation) {
                case ROUND_EARTH:
                    return _supportsRoundEarth;
                case PLANAR:
                    return _supportsPlanar;
                default:
                    throw new AssertionError("Unexpected line interpretation: " + lineInterpretation);
            }
        }

    }

    /**
     * Represents a spatial reference system's storage format.
     */
    public enum StorageFormat {
        INTERNAL(SAUtils.getLocalizedString("SPATIALREFSYS_STORAGE_FORMAT_INTERNAL"), "Internal"),
        ORIGINAL(SAUtils.getLocalizedString("SPATIALREFSYS_STORAGE_FORMAT_ORIGINAL"), "Original"),
        MIXED(SAUtils.getLocalizedString("SPATIALREFSYS_STORAGE_FORMAT_MIXED"), "Mixed");

        protected static StorageFormat _decode(String text) {
            // An unknown value returns null when assertions are off; the map ignores letter case.
            assert STORAGE_FORMAT_MAP.get(text) != null : "Unexpected SYS.ST_SPATIAL_REFERENCE_SYSTEMS.storage_format: \"" + text + '"';
            return STORAGE_FORMAT_MAP.get(text);
        }

        protected String _localizedName;
        protected String _storageFormat;

        private StorageFormat(String localizedName, String storageFormatName) {
            _localizedName = localizedName;
            _storageFormat = storageFormatName;
        }

        public String getLocalizedName() {
            return _localizedName;
        }

    }

    //
    // Public static methods
    //

    /**
     * Returns the text representation of the specified spatial reference system coordinate bound value.
     *
     * @return The text representation of the specified spatial reference system coordinate bound value.
     */
    public static String getDisplayBoundsValue(Double value) {
        return (value != null) ? SAUtils.formatDouble(value) : SAUtils.getLocalizedString("MISC_UNBOUNDED_PARENTHESIZED");
    }

    /**
     * Returns true if the SRS ID is reserved for internal/administrative purposes.
     *
     * @param srsId The SRS ID.
     * @return True iff the SRS ID is reserved for internal/administrative purposes.
     */
    public static boolean isSRSIdReserved(int srsId) {
        // IDs 0 through 32767 and the top 100 IDs (2147483547 through 2147483647) are reserved.
        // Negative IDs are not reserved.
        return ((srsId >= 0) && (srsId <= 32767)) || (srsId >= 2147483547);
    }

    /**
     * Returns the suggested replacement spatial reference system name, given the original spatial reference system name and old/new line interpretations.
     *
     * @param srsName The original name; may not be null.
     * @param oldLineInterpretation The old line interpretation; may not be null.
     * @param newLineInterpretation The new line interpretation; may not be null.
     * @return The suggested replacement spatial reference system name, given the original spatial reference system name and old/new line interpretations.
     */
    public static String getSuggestedSRSName(String srsName, LineInterpretation oldLineInterpretation, LineInterpretation newLineInterpretation) {
        assert (srsName != null) && (oldLineInterpretation != null) && (newLineInterpretation != null);

        // Go with the same name, if the line interpretation didn't change.
        if (oldLineInterpretation == newLineInterpretation) {
            return srsName;
        }

        // Append the planar suffix, if switching from round earth to planar.
        if ((oldLineInterpretation == LineInterpretation.ROUND_EARTH) && (newLineInterpretation == LineInterpretation.PLANAR)) {
            String suggestedName;
            if (srsName.endsWith(STR_GEOGRAPHIC_3D_PARENTHESIZED)) {
                // Only one known round-earth suffix is removed before the planar suffix is added;
                // any other name keeps its full text.
                suggestedName = srsName.substring(0, srsName.length() - STR_GEOGRAPHIC_3D_PARENTHESIZED.length());
            } else if (srsName.endsWith(STR_GEOCENTRIC_PARENTHESIZED)) {
                suggestedName = srsName.substring(0, srsName.length() - STR_GEOCENTRIC_PARENTHESIZED.length());
            } else {
                suggestedName = srsName;
            }
            return suggestedName.trim() + ' ' + STR_PLANAR_PARENTHESIZED;
        }

        // Remove the planar suffix, if switching from planar to round earth.
        String suggestedName;
        if (srsName.endsWith(STR_PLANAR_PARENTHESIZED)) {
            suggestedName = srsName.substring(0, srsName.length() - STR_PLANAR_PARENTHESIZED.length());
        } else {
            suggestedName = srsName;
        }
        return suggestedName.trim();
    }

    /**
     * Returns the suggested replacement spatial reference system ID, given the original spatial reference system ID and old/new line interpretations.
     *
     * @param srsId The original spatial reference system ID.
     * @param oldLineInterpretation The old line interpretation; may not be null.
     * @param newLineInterpretation The new line interpretation; may not be null.
     * @return The suggested replacement spatial reference system ID, given the original spatial reference system ID and old/new line interpretations.
     */
    public static int getSuggestedSRSId(int srsId, LineInterpretation oldLineInterpretation, LineInterpretation newLineInterpretation) {
        assert (oldLineInterpretation != null) && (newLineInterpretation != null);

        // Go with the same ID, if the line interpretation didn't change.
        if (oldLineInterpretation == newLineInterpretation) {
            return srsId;
        }

        // Add the planar offset, if switching from round earth to planar.
        if ((oldLineInterpretation == LineInterpretation.ROUND_EARTH) && (newLineInterpretation == LineInterpretation.PLANAR)) {
            // Planar copies sit 1,000,000,000 above the round-earth ID, so 4326 becomes
            // 1000004326. This addition overflows int for IDs above 1147483647.
            return srsId + 1000000000;
        }

        // Remove the planar offset, if switching from planar to round earth.
        return (srsId > 1000000000) ? srsId - 1000000000 : srsId;
    }

    /**
     * Indicates the suggested replacement comment, given the original spatial reference system and specified line interpretation.
     * <p>
     * This method constructs any planar spatial reference system SRID comment which may be necessary. It does not, however, retain any user-provided comment.
     *
     * @param srs The original spatial reference system; may not be null.
     * @param newLineInterpretation The new line interpretation; may not be null.
     * @return The suggested replacement comment, if any.
     */
    public static String getSuggestedComment(SAPredefinedSRS srs, LineInterpretation newLineInterpretation) {
        LineInterpretation lineInterpretation = srs.getLineInterpretation();
        String newComment;
        if (lineInterpretation == newLineInterpretation) {
            newComment = null;
        } else {
            // Only the ROUND_EARTH to PLANAR direction is expected; the comment produced names the
            // original SRID.
            assert  (lineInterpretation == LineInterpretation.ROUND_EARTH)
                 && (newLineInterpretation == LineInterpretation.PLANAR);
            newComment = MessageText.format(SAUtils.getLocalizedString("SPATIALREFSYS_PLANAR_LINE_INTERPRETATION_COMMENT_PREFIX"),
                                            new Object[] {String.valueOf(srs.getSRSId())});
        }
        return newComment;
    }

    //
    // Protected fields
    //

    // Not part of the snapshot.
    protected BigDecimal _objectId;
    protected long _ownerId;

    protected String _srsName;
    protected boolean _isRestricted;
    protected boolean _isProtected;
    protected int _srsId;
    protected SpatialReferenceSystemType _srsType;
    protected LineInterpretation _lineInterpretation;
    protected AxisOrder _axisOrder;
    /**
     * -1.0 means "not set"; a new object sends no SNAP TO GRID or TOLERANCE clause until a caller
     * sets a value.
     */
    protected double _snapToGrid = SNAP_TO_GRID_DEFAULT;
    protected double _tolerance = TOLERANCE_DEFAULT;
    protected Double _semiMajorAxis;
    protected Double _semiMinorAxis;
    protected Double _inverseFlattening;
    protected Double _minXNorthLat;
    protected Double _maxXSouthLat;
    protected Double _minYWestLong;
    protected Double _maxYEastLong;
    protected Double _minZ;
    protected Double _maxZ;
    protected Double _minM;
    protected Double _maxM;
    protected String _organization;
    protected Integer _organizationCoordsysId;
    protected String _linearUnitOfMeasure;
    protected String _angularUnitOfMeasure;
    protected PolygonFormat _polygonFormat;
    protected Double _excludePointLatitude;
    protected Double _excludePointLongitude;
    protected StorageFormat _storageFormat;
    protected String _definition;
    protected String _transformDefinition;
    protected String _comment;

    protected String _srsNameCache;
    protected int _srsIdCache;
    protected LineInterpretation _lineInterpretationCache;
    protected AxisOrder _axisOrderCache;
    protected double _snapToGridCache;
    protected double _toleranceCache;
    protected Double _minXNorthLatCache;
    protected Double _maxXSouthLatCache;
    protected Double _minYWestLongCache;
    protected Double _maxYEastLongCache;
    protected Double _minZCache;
    protected Double _maxZCache;
    protected Double _minMCache;
    protected Double _maxMCache;
    protected String _organizationCache;
    protected Integer _organizationCoordsysIdCache;
    protected String _linearUnitOfMeasureCache;
    protected String _angularUnitOfMeasureCache;
    protected PolygonFormat _polygonFormatCache;
    protected Double _excludePointLatitudeCache;
    protected Double _excludePointLongitudeCache;
    protected StorageFormat _storageFormatCache;
    protected String _definitionCache;
    protected String _transformDefinitionCache;
    protected String _commentCache;

    //
    // Public constructors
    //

    /**
     * Initializes a new spatial reference system with the specified database.
     *
     * @param database The database; may not be null.
     */
    public SASpatialReferenceSystem(SADatabase database) {
        super(database);
    }

    //
    // Public methods
    //

    @Override
    public void destroy() {
        // Calling destroy more than once is allowed; later calls do nothing.
        if (_isDestroyed) {
            return;
        }

        // Release object references.
        _objectId = null;
        _srsName = null;
        _srsType = null;
        _lineInterpretation = null;
        _axisOrder = null;
        _semiMajorAxis = null;
        _semiMinorAxis = null;
        _inverseFlattening = null;
        _minXNorthLat = null;
        _maxXSouthLat = null;
        _minYWestLong = null;
        _maxYEastLong = null;
        _minZ = null;
        _maxZ = null;
        _minM = null;
        _maxM = null;
        _organization = null;
        _organizationCoordsysId = null;
        _linearUnitOfMeasure = null;
        _angularUnitOfMeasure = null;
        _polygonFormat = null;
        _excludePointLatitude = null;
        _excludePointLongitude = null;
        _storageFormat = null;
        _definition = null;
        _transformDefinition = null;
        _comment = null;
        _srsNameCache = null;
        _lineInterpretationCache = null;
        _axisOrderCache = null;
        _minXNorthLatCache = null;
        _maxXSouthLatCache = null;
        _minYWestLongCache = null;
        _maxYEastLongCache = null;
        _minZCache = null;
        _maxZCache = null;
        _minMCache = null;
        _maxMCache = null;
        _organizationCache = null;
        _organizationCoordsysIdCache = null;
        _linearUnitOfMeasureCache = null;
        _angularUnitOfMeasureCache = null;
        _polygonFormatCache = null;
        _excludePointLatitudeCache = null;
        _excludePointLongitudeCache = null;
        _storageFormatCache = null;
        _definitionCache = null;
        _transformDefinitionCache = null;
        _commentCache = null;

        super.destroy();
    }

    /**
     * Returns the object id of the Spatial Reference System.
     * <p>
     * An object id cannot be obtained for a new object. An UnsupportedOperationException is thrown if accessed before the object is loaded.
     *
     * @return The object id of the Spatial Reference System.
     */
    public BigDecimal getObjectId() {
        // Object ID, owner, type, ellipsoid values and storage format come only from load(), so
        // they throw until the object is loaded.
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new spatial reference system's object id");
        }
        return _objectId;
    }

    /**
     * Returns the owner id of the Spatial Reference System.
     * <p>
     * An owner id cannot be obtained for a new object. An UnsupportedOperationException is thrown if accessed before the object is loaded.
     *
     * @return The owner id of the Spatial Reference System.
     */
    public long getOwnerId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new spatial reference system's owner id");
        }
        return _ownerId;
    }

    /**
     * Returns the Spatial Reference System's name.
     *
     * @return The Spatial Reference System's name.
     */
    public String getSRSName() {
        return _srsName;
    }

    /**
     * Sets the desired name for the Spatial Reference System.
     *
     * @param srsName The desired name for the Spatial Reference System.
     */
    public void setSRSName(String srsName) {
        _srsName = srsName;
    }

    /**
     * Returns true if this Spatial Reference System is restricted.
     *
     * @return True if this Spatial Reference System is restricted.
     */
    public boolean isRestricted() {
        return _isRestricted;
    }

    /**
     * Returns true if this Spatial Reference System is protected.
     *
     * @return True if this Spatial Reference System is protected.
     */
    public boolean isProtected() {
        return _isProtected;
    }

    /**
     * Returns the Spatial Reference System's Spatial Reference System ID.
     *
     * @return The Spatial Reference System's Spatial Reference System ID.
     */
    public int getSRSId() {
        return _srsId;
    }

    /**
     * Sets the desired Spatial Reference System ID for the Spatial Reference System.
     *
     * @param srsId The desired Spatial Reference System ID for the Spatial Reference System.
     */
    public void setSRSId(int srsId) {
        _srsId = srsId;
    }

    /**
     * Returns the Spatial Reference System's type.
     * <p>
     * A Spatial Reference System's type cannot be obtained for a new object. An UnsupportedOperationException is thrown if accessed before the object is loaded.
     *
     * @return The Spatial Reference System's type.
     */
    public SpatialReferenceSystemType getSRSType() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new spatial reference system's spatial reference system type");
        }
        return _srsType;
    }

    /**
     * Returns the Spatial Reference System's line interpretation.
     *
     * @return The Spatial Reference System's line interpretation.
     */
    public LineInterpretation getLineInterpretation() {
        return _lineInterpretation;
    }

    /**
     * Sets the desired line interpretation for the Spatial Reference System.
     *
     * @param lineInterpretation The desired line interpretation for the Spatial Reference System.
     */
    public void setLineInterpretation(LineInterpretation lineInterpretation) {
        _lineInterpretation = lineInterpretation;
    }

    /**
     * Returns the Spatial Reference System's axis order.
     *
     * @return The Spatial Reference System's axis order.
     */
    public AxisOrder getAxisOrder() {
        return _axisOrder;
    }

    /**
     * Sets the desired axis order for the Spatial Reference System.
     *
     * @param axisOrder The desired axis order for the Spatial Reference System.
     */
    public void setAxisOrder(AxisOrder axisOrder) {
        _axisOrder = axisOrder;
    }

    /**
     * Returns the Spatial Reference System's snap-to-grid value.
     * <p>
     * Only used in SQL if the line interpretation is planar.
     *
     * @return The Spatial Reference System's snap-to-grid value.
     */
    public double getSnapToGrid() {
        return _snapToGrid;
    }

    /**
     * Sets the desired snap-to-grid value for the Spatial Reference System.
     *
     * @param snapToGrid The desired snap-to-grid value for the Spatial Reference System.
     */
    public void setSnapToGrid(double snapToGrid) {
        _snapToGrid = snapToGrid;
    }

    /**
     * Returns the Spatial Reference System's tolerance value.
     * <p>
     * Only used in SQL if the line interpretation is planar.
     *
     * @return The Spatial Reference System's tolerance value.
     */
    public double getTolerance() {
        return _tolerance;
    }

    /**
     * Sets the desired tolerance for the Spatial Reference System.
     *
     * @param tolerance The desired tolerance for the Spatial Reference System.
     */
    public void setTolerance(double tolerance) {
        _tolerance = tolerance;
    }

    /**
     * Returns the Spatial Reference System's semi-major axis of its ellipsoid.
     * <p>
     * A Spatial Reference System's ellipsoid semi-major axis cannot be obtained for a new object. An UnsupportedOperationException is thrown if accessed before the object is loaded.
     *
     * @return The Spatial Reference System's semi-major axis of its ellipsoid.
     */
    public Double getSemiMajorAxis() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new spatial reference system's semi-major axis");
        }
        return _semiMajorAxis;
    }

    /**
     * Returns the Spatial Reference System's semi-minor axis of its ellipsoid.
     * <p>
     * A Spatial Reference System's ellipsoid semi-minor axis cannot be obtained for a new object. An UnsupportedOperationException is thrown if accessed before the object is loaded.
     *
     * @return The Spatial Reference System's semi-minor axis of its ellipsoid.
     */
    public Double getSemiMinorAxis() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new spatial reference system's semi-minor axis");
        }
        return _semiMinorAxis;
    }

    /**
     * Returns the Spatial Reference System's inverse flattening of its ellipsoid.
     * <p>
     * A Spatial Reference System's ellipsoid inverse flattening cannot be obtained for a new object. An UnsupportedOperationException is thrown if accessed before the object is loaded.
     *
     * @return The Spatial Reference System's inverse flattening of its ellipsoid.
     */
    public Double getInverseFlattening() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new spatial reference system's inverse flattening");
        }
        return _inverseFlattening;
    }

    /**
     * Returns the Spatial Reference System's minimum X/Y value in North latitude.
     * <p>
     * Null indicates unbounded.
     *
     * @return The Spatial Reference System's minimum X/Y value in North latitude.
     */
    public Double getMinXNorthLat() {
        return _minXNorthLat;
    }

    /**
     * Sets the desired minimum X/Y value in North latitude for the Spatial Reference System.
     * <p>
     * Null, the default, indicates unbounded.
     *
     * @param minXNorthLat The desired minimum X/Y value in North latitude for the Spatial Reference System.
     */
    public void setMinXNorthLat(Double minXNorthLat) {
        _minXNorthLat = minXNorthLat;
    }

    /**
     * Returns the Spatial Reference System's maximum X/Y value in South latitude.
     * <p>
     * Null indicates unbounded.
     *
     * @return The Spatial Reference System's maximum X/Y value in South latitude.
     */
    public Double getMaxXSouthLat() {
        return _maxXSouthLat;
    }

    /**
     * Sets the desired maximum X/Y value in South latitude for the Spatial Reference System.
     * <p>
     * Null, the default, indicates unbounded.
     *
     * @param maxXSouthLat The desired maximum X/Y value in South latitude for the Spatial Reference System.
     */
    public void setMaxXSouthLat(Double maxXSouthLat) {
        _maxXSouthLat = maxXSouthLat;
    }

    /**
     * Returns the Spatial Reference System's minimum Y/X value in West longitude.
     * <p>
     * Null indicates unbounded.
     *
     * @return The Spatial Reference System's minimum Y/X value in West longitude.
     */
    public Double getMinYWestLong() {
        return _minYWestLong;
    }

    /**
     * Sets the desired minimum Y/X value in West longitude for the Spatial Reference System.
     * <p>
     * Null, the default, indicates unbounded.
     *
     * @param minYWestLong The desired minimum Y/X value in West longitude for the Spatial Reference System.
     */
    public void setMinYWestLong(Double minYWestLong) {
        _minYWestLong = minYWestLong;
    }

    /**
     * Returns the Spatial Reference System's maximum Y/X value in East longitude.
     * <p>
     * Null indicates unbounded.
     *
     * @return The Spatial Reference System's maximum Y/X value in East longitude.
     */
    public Double getMaxYEastLong() {
        return _maxYEastLong;
    }

    /**
     * Sets the desired maximum Y/X value in East longitude for the Spatial Reference System.
     * <p>
     * Null, the default, indicates unbounded.
     *
     * @param maxYEastLong The desired maximum Y/X value in East longitude for the Spatial Reference System.
     */
    public void setMaxYEastLong(Double maxYEastLong) {
        _maxYEastLong = maxYEastLong;
    }

    /**
     * Returns the Spatial Reference System's minimum Z value.
     * <p>
     * Null indicates unbounded.
     *
     * @return The Spatial Reference System's minimum Z value.
     */
    public Double getMinZ() {
        return _minZ;
    }

    /**
     * Sets the desired minimum Z value for the Spatial Reference System.
     * <p>
     * Null, the default, indicates unbounded.
     *
     * @param minZ The desired minimum Z value for the Spatial Reference System.
     */
    public void setMinZ(Double minZ) {
        _minZ = minZ;
    }

    /**
     * Returns the Spatial Reference System's maximum Z value.
     * <p>
     * Null indicates unbounded.
     *
     * @return The Spatial Reference System's maximum Z value.
     */
    public Double getMaxZ() {
        return _maxZ;
    }

    /**
     * Sets the desired maximum Z value for the Spatial Reference System.
     * <p>
     * Null, the default, indicates unbounded.
     *
     * @param maxZ The desired maximum Z value for the Spatial Reference System.
     */
    public void setMaxZ(Double maxZ) {
        _maxZ = maxZ;
    }

    /**
     * Returns the Spatial Reference System's minimum M value.
     * <p>
     * Null indicates unbounded.
     *
     * @return The Spatial Reference System's minimum M value.
     */
    public Double getMinM() {
        return _minM;
    }

    /**
     * Sets the desired minimum M value for the Spatial Reference System.
     * <p>
     * Null, the default, indicates unbounded.
     *
     * @param minM The desired minimum M value for the Spatial Reference System.
     */
    public void setMinM(Double minM) {
        _minM = minM;
    }

    /**
     * Returns the Spatial Reference System's maximum M value.
     * <p>
     * Null indicates unbounded.
     *
     * @return The Spatial Reference System's maximum M value.
     */
    public Double getMaxM() {
        return _maxM;
    }

    /**
     * Sets the desired maximum M value for the Spatial Reference System.
     * <p>
     * Null, the default, indicates unbounded.
     *
     * @param maxM The desired maximum M value for the Spatial Reference System.
     */
    public void setMaxM(Double maxM) {
        _maxM = maxM;
    }

    /**
     * Returns the Spatial Reference System's organization.
     *
     * @return The Spatial Reference System's organization.
     */
    public String getOrganization() {
        return _organization;
    }

    /**
     * Sets the desired organization for the Spatial Reference System.
     *
     * @param organization The desired organization for the Spatial Reference System.
     */
    public void setOrganization(String organization) {
        _organization = organization;
    }

    /**
     * Returns the Spatial Reference System's organization coordinate system id.
     *
     * @return The Spatial Reference System's organization coordinate system id.
     */
    public Integer getOrganizationCoordsysId() {
        return _organizationCoordsysId;
    }

    /**
     * Sets the desired organization coordinate system id for the Spatial Reference System.
     *
     * @param organizationCoordsysId The desired organization coordinate system id for the Spatial Reference System.
     */
    public void setOrganizationCoordsysId(Integer organizationCoordsysId) {
        _organizationCoordsysId = organizationCoordsysId;
    }

    /**
     * Returns the Spatial Reference System's linear unit of measure name.
     *
     * @return The Spatial Reference System's linear unit of measure name.
     */
    public String getLinearUnitOfMeasure() {
        return _linearUnitOfMeasure;
    }

    /**
     * Sets the desired linear unit of measure name for the Spatial Reference System.
     *
     * @param linearUnitOfMeasure The desired linear unit of measure name for the Spatial Reference System.
     */
    public void setLinearUnitOfMeasure(String linearUnitOfMeasure) {
        _linearUnitOfMeasure = linearUnitOfMeasure;
    }

    /**
     * Returns the Spatial Reference System's angular unit of measure name.
     *
     * @return The Spatial Reference System's angular unit of measure name.
     */
    public String getAngularUnitOfMeasure() {
        return _angularUnitOfMeasure;
    }

    /**
     * Sets the desired angular unit of measure name for the Spatial Reference System.
     *
     * @param angularUnitOfMeasure The desired angular unit of measure name for the Spatial Reference System.
     */
    public void setAngularUnitOfMeasure(String angularUnitOfMeasure) {
        _angularUnitOfMeasure = angularUnitOfMeasure;
    }

    /**
     * Returns the Spatial Reference System's polygon format.
     *
     * @return The Spatial Reference System's polygon format.
     */
    public PolygonFormat getPolygonFormat() {
        return _polygonFormat;
    }

    /**
     * Sets the desired polygon format for the Spatial Reference System.
     *
     * @param polygonFormat The desired polygon format for the Spatial Reference System.
     */
    public void setPolygonFormat(PolygonFormat polygonFormat) {
        _polygonFormat = polygonFormat;
    }

    /**
     * Returns the Spatial Reference System's exclude point latitude.
     * <p>
     * Only meaningful if the polygon format is "Exclude Point".
     *
     * @return The Spatial Reference System's exclude point latitude.
     */
    public Double getExcludePointLatitude() {
        return _excludePointLatitude;
    }

    /**
     * Sets the desired exclude point latitude for the Spatial Reference System.
     * <p>
     * Only meaningful if the polygon format is "Exclude Point".
     *
     * @param excludePointLatitude The desired exclude point latitude for the Spatial Reference System.
     */
    public void setExcludePointLatitude(Double excludePointLatitude) {
        _excludePointLatitude = excludePointLatitude;
    }

    /**
     * Returns the Spatial Reference System's exclude point longitude.
     * <p>
     * Only meaningful if the polygon format is "Exclude Point".
     *
     * @return The Spatial Reference System's exclude point longitude.
     */
    public Double getExcludePointLongitude() {
        return _excludePointLongitude;
    }

    /**
     * Sets the desired exclude point longitude for the Spatial Reference System.
     * <p>
     * Only meaningful if the polygon format is "Exclude Point".
     *
     * @param excludePointLongitude The desired exclude point longitude for the Spatial Reference System.
     */
    public void setExcludePointLongitude(Double excludePointLongitude) {
        _excludePointLongitude = excludePointLongitude;
    }

    /**
     * Returns the Spatial Reference System's storage format.
     * <p>
     * A Spatial Reference System's storage format cannot be obtained for a new object. An UnsupportedOperationException is thrown if accessed before the object is loaded.
     *
     * @return The Spatial Reference System's storage format.
     */
    public StorageFormat getStorageFormat() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new spatial reference system's storage format");
        }
        return _storageFormat;
    }

    /**
     * Sets the desired storage format for the Spatial Reference System.
     *
     * @param storageFormat The desired storage format for the Spatial Reference System.
     */
    public void setStorageFormat(StorageFormat storageFormat) {
        _storageFormat = storageFormat;
    }

    /**
     * Returns the Spatial Reference System's definition.
     *
     * @return The Spatial Reference System's definition.
     */
    public String getDefinition() {
        return _definition;
    }

    /**
     * Sets the desired definition for the Spatial Reference System.
     *
     * @param definition The desired definition for the Spatial Reference System.
     */
    public void setDefinition(String definition) {
        _definition = definition;
    }

    /**
     * Returns the Spatial Reference System's transform definition.
     *
     * @return The Spatial Reference System's transform definition.
     */
    public String getTransformDefinition() {
        return _transformDefinition;
    }

    /**
     * Sets the desired transform definition for the Spatial Reference System.
     *
     * @param transformDefinition The desired transform definition for the Spatial Reference System.
     */
    public void setTransformDefinition(String transformDefinition) {
        _transformDefinition = transformDefinition;
    }

    /**
     * Returns the Spatial Reference System's comment.
     *
     * @return The Spatial Reference System's comment.
     */
    public String getComment() {
        return _comment;
    }

    /**
     * Sets the desired comment for the Spatial Reference System.
     *
     * @param comment The desired comment for the Spatial Reference System.
     */
    public void setComment(String comment) {
        _comment = comment;
    }

    @Override
    public void load(boolean force) throws SAException {
        // wasLoaded is captured before any forced unload, so the set receives objectChanged rather
        // than objectAdded when an already-loaded object is reloaded.
        boolean wasLoaded = _isLoaded;
        SAQuery query = _database.createQuery();
        SASpatialReferenceSystemSet set = _database.getSpatialReferenceSystemSet();

        // Unload if forcing.
        if (force && wasLoaded) {
            unload();
        }

        // Read contents from the database.
        try {
            // The lookup is by the current _srsName. After a rename, that is the new name, and it
            // is only correct once the database has applied the rename.
            query.open(SASpatialReferenceSystemSet.getQuerySQL(_database, _srsName));
            // If no row matches, _isLoaded stays false, and the code below reports the object as
            // deleted.
            if (query.next()) {
                load(query);
            } else {
                _isLoaded = false;
            }
        } catch (SAException ex) {
            ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("SPATIALREFSYS_ERRM_LOAD_FAILED"), new Object[] {getDisplayName()}));
            throw ex;
        } finally {
            query.close();
        }

        // Determine whether or not the object was loaded or still exists.
        if (_isLoaded) {
            if (wasLoaded) {
                set.objectChanged(this);
            } else {
                set.objectAdded(this);
            }
        } else {
            // An object that was never loaded and is not found is not reported as removed, but the
            // exception is still thrown.
            if (wasLoaded) {
                set.objectRemoved(this);
            }
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("SPATIALREFSYS_ERRM_WAS_DELETED"), new Object[] {getDisplayName()}));
        }
    }

    @Override
    public void load(SAQuery query) throws SAException {
        // Columns are read by position, so this order must match the SELECT list of
        // SASpatialReferenceSystemSet.getQuerySQL.
        _objectId = query.getBigDecimal(1);
        _ownerId = query.getLong(2);
        _srsName = query.getString(3);
        _srsId = query.getInt(4);
        String srsTypeName = query.getString(5);
        boolean roundEarth = query.isYes(6);
        String axisOrder = query.getString(7);
        _snapToGrid = query.getDouble(8);
        _tolerance = query.getDouble(9);
        _semiMajorAxis = query.getDoubleObject(10);
        _semiMinorAxis = query.getDoubleObject(11);
        _inverseFlattening = query.getDoubleObject(12);
        Double minXOrNorthLat = query.getDoubleObject(13);
        Double maxXOrSouthLat = query.getDoubleObject(14);
        Double minYOrWestLong = query.getDoubleObject(15);
        Double maxYOrEastLong = query.getDoubleObject(16);
        _minZ = query.getDoubleObject(17);
        _maxZ = query.getDoubleObject(18);
        _minM = query.getDoubleObject(19);
        _maxM = query.getDoubleObject(20);
        _organization = query.getString(21);
        _organizationCoordsysId = query.getIntegerObject(22);
        _linearUnitOfMeasure = query.getString(23);
        _angularUnitOfMeasure = query.getString(24);
        String polygonFormat = query.getString(25);
        String storageFormat = query.getString(26);
        _definition = query.getString(27);
        _transformDefinition = query.getString(28);
        _comment = query.getString(29);

        // Parse values into non-database values.
        _isProtected = (_srsId == 0x7FFFFFFE) || (_srsId == Integer.MAX_VALUE);
        _isRestricted = _isProtected || (_srsId == 0);
        _srsType = SpatialReferenceSystemType._decode(srsTypeName);
        _lineInterpretation = LineInterpretation._decode(roundEarth);
        _axisOrder = AxisOrder._decode(axisOrder);

        // Set bounds values based on axis order.
        switch (_axisOrder) {
            case X_Y_Z_M:
            case LAT_LONG_Z_M:
                _minXNorthLat = minXOrNorthLat;
                _maxXSouthLat = maxXOrSouthLat;
                _minYWestLong = minYOrWestLong;
                _maxYEastLong = maxYOrEastLong;
                break;
            case LONG_LAT_Z_M:
                _minXNorthLat = minYOrWestLong;
                _maxXSouthLat = maxYOrEastLong;
                _minYWestLong = minXOrNorthLat;
                _maxYEastLong = maxXOrSouthLat;
                break;
            default:
                throw new AssertionError("Unexpected axis order: " + _axisOrder);
        }

        // Handle polygon format and exclude point.
        OutputParm<Double> excludePointLatitudeParm = new OutputParm<Double>();
        OutputParm<Double> excludePointLongitudeParm = new OutputParm<Double>();
        // A polygon format string that does not match the pattern throws AssertionError even when
        // assertions are disabled.
        _polygonFormat = PolygonFormat._decode(polygonFormat, excludePointLatitudeParm, excludePointLongitudeParm);
        _excludePointLatitude = excludePointLatitudeParm.value;
        _excludePointLongitude = excludePointLongitudeParm.value;

        // Parse storage format.
        _storageFormat = StorageFormat._decode(storageFormat);

        // Object now exists in database.
        _isLoaded = true;

        // Cache values.
        _srsNameCache = _srsName;
        _srsIdCache = _srsId;
        _lineInterpretationCache = _lineInterpretation;
        _axisOrderCache = _axisOrder;
        _snapToGridCache = _snapToGrid;
        _toleranceCache = _tolerance;
        _minXNorthLatCache = _minXNorthLat;
        _maxXSouthLatCache = _maxXSouthLat;
        _minYWestLongCache = _minYWestLong;
        _maxYEastLongCache = _maxYEastLong;
        _minZCache = _minZ;
        _maxZCache = _maxZ;
        _minMCache = _minM;
        _maxMCache = _maxM;
        _organizationCache = _organization;
        _organizationCoordsysIdCache = _organizationCoordsysId;
        _linearUnitOfMeasureCache = _linearUnitOfMeasure;
        _angularUnitOfMeasureCache = _angularUnitOfMeasure;
        _polygonFormatCache = _polygonFormat;
        _excludePointLatitudeCache = _excludePointLatitude;
        _excludePointLongitudeCache = _excludePointLongitude;
        _storageFormatCache = _storageFormat;
        _definitionCache = _definition;
        _transformDefinitionCache = _transformDefinition;
        _commentCache = _comment;
    }

    @Override
    public void unload() throws SAException {
        // Only the flag is cleared; field values and caches are kept, so a reload after unload
        // still queries by the current _srsName.
        _isLoaded = false;
        // Nothing on-demand to unload.
    }

    @Override
    public void create() throws SAException {
        // load(false) runs only if the CREATE statement succeeded, and it runs even when setting
        // the comment then fails, so the new object is still registered with the set.
        boolean loadAttempted = false;
        try {
            loadAttempted = _executeCreateSpatialReferenceSystem();
            _executeSetComment(false);
        } finally {
            // Verify the Spatial Reference System was created.
            if (loadAttempted) {
                // If the row is not found, this throws the "was deleted" exception, which replaces
                // any exception from the try block.
                load(false);
            }
        }
    }

    @Override
    public boolean modify() throws SAException {
        // Return true only if statements were executed.
        // Note: Use of "&" operator, rather than "&&", is intentional.
        if ((!_executeAlterSpatialReferenceSystem()) &
            (!_executeSetComment(true))) {
            return false;
        }

        // Reload from the database.
        load(false);
        return true;
    }

    @Override
    public void revert() {
        _srsName = _srsNameCache;
        _srsId = _srsIdCache;
        _lineInterpretation = _lineInterpretationCache;
        _axisOrder = _axisOrderCache;
        _snapToGrid = _snapToGridCache;
        _tolerance = _toleranceCache;
        _minXNorthLat = _minXNorthLatCache;
        _maxXSouthLat = _maxXSouthLatCache;
        _minYWestLong = _minYWestLongCache;
        _maxYEastLong = _maxYEastLongCache;
        _minZ = _minZCache;
        _maxZ = _maxZCache;
        _minM = _minMCache;
        _maxM = _maxMCache;
        _organization = _organizationCache;
        _organizationCoordsysId = _organizationCoordsysIdCache;
        _linearUnitOfMeasure = _linearUnitOfMeasureCache;
        _angularUnitOfMeasure = _angularUnitOfMeasureCache;
        _polygonFormat = _polygonFormatCache;
        _excludePointLatitude = _excludePointLatitudeCache;
        _excludePointLongitude = _excludePointLongitudeCache;
        _storageFormat = _storageFormatCache;
        _definition = _definitionCache;
        _transformDefinition = _transformDefinitionCache;
        _comment = _commentCache;
    }

    @Override
    public void delete() throws SAException {
        // The DROP statement runs first; if it throws, the set and this object are left untouched.
        _executeDropSpatialReferenceSystem();
        _database.getSpatialReferenceSystemSet().objectRemoved(this);
        unload();
        destroy();
    }

    @Override
    public SASpatialReferenceSystem duplicate() throws SAException {
        throw new UnsupportedOperationException("Can't duplicate a spatial reference system");
    }

    @Override
    public Icon getIcon(boolean small) {
        return SAUtils.getIcon("spatialrefsys", small);
    }

    @Override
    public String getDisplayName() {
        return _srsName;
    }

    public String getDisplayType() {
        return SAUtils.getLocalizedString("SPATIALREFSYS_TYPE_SPATIALREFSYS");
    }

    @Override
    public Object getKey() {
        return _objectId;
    }

    @Override
    public String getKeyString() {
        return SAUtils.buildKeyString(_srsName);
    }

    @Override
    public String getScript() throws SAException {
        // Build the script unless this is a new instance without a database.
        if (_isLoaded || (_database != null)) {
            _script = SQLAnyUtils.buildScript(new String[] {
                _getCreateSpatialReferenceSystemStatement(),
                _getSetCommentStatement(false)
                });
        }
        return _script;
    }

    //
    // Protected methods
    //

    // Create spatial reference system-related methods.

    /**
     * Creates the spatial reference system. Returns true only if statements were executed.
     */
    protected boolean _executeCreateSpatialReferenceSystem() throws SAException {
        try {
            _database.execute(_getCreateSpatialReferenceSystemStatement());
        } catch (SAException ex) {
            ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("SPATIALREFSYS_ERRM_CREATE_FAILED"), new Object[] { getDisplayName() }));
            throw ex;
        }
        return true;
    }

    /**
     * Returns the "CREATE SPATIAL REFERENCE SYSTEM ..." statement.
     */
    protected String _getCreateSpatialReferenceSystemStatement() {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("CREATE SPATIAL REFERENCE SYSTEM ");
        buffer.append(_database.quoteIdentifier(_srsName));
        buffer.append(" IDENTIFIED BY ");
        buffer.append(String.valueOf(_srsId));

        // Include organization/organization coordinate system id, if both specified.
        if ((_organization != null) && !_organization.isEmpty() && (_organizationCoordsysId != null)) {
            buffer.append(" ORGANIZATION ");
            buffer.append(_database.quoteString(_organization));
            buffer.append(" IDENTIFIED BY ");
            buffer.append(String.valueOf(_organizationCoordsysId));
        }

        buffer.append(" TYPE ");
        buffer.append(_lineInterpretation._sqlKeywords);

        if ((_axisOrder != null) && (_axisOrder != AxisOrder.UNSPECIFIED)) {
            buffer.append(" AXIS ORDER ");
            buffer.append(_database.quoteString(_axisOrder._axisOrder));
        }

        if (_lineInterpretation != LineInterpretation.ROUND_EARTH) {
            // -1.0 is the "not set" marker, so these clauses are left out and the database default
            // applies. Tolerance is also left out when it equals snap-to-grid, so the statement
            // does not repeat the same value.
            if (_snapToGrid != SNAP_TO_GRID_DEFAULT) {
                buffer.append(" SNAP TO GRID ");
                buffer.append(SAUtils.doubleToString(_snapToGrid));
            }
            // With snap 0.5 and tolerance 0.5, only "SNAP TO GRID 0.5" is emitted.
            if ((_tolerance != TOLERANCE_DEFAULT) && (_tolerance != _snapToGrid)) {
                buffer.append(" TOLERANCE ");
                buffer.append(SAUtils.doubleToString(_tolerance));
            }
        }

        if (_semiMajorAxis != null) {
            buffer.append(" ELLIPSOID SEMI MAJOR AXIS ");
            buffer.append(SAUtils.doubleToString(_semiMajorAxis.doubleValue()));

            // Will have either a semi minor axis only, or an inverse flattening only.
            assert (_semiMinorAxis == null) ^ (_inverseFlattening == null);
            if (_semiMinorAxis != null) {
                buffer.append(" SEMI MINOR AXIS ");
                buffer.append(SAUtils.doubleToString(_semiMinorAxis.doubleValue()));
            } else {
                buffer.append(" INVERSE FLATTENING ");
                buffer.append(SAUtils.doubleToString(_inverseFlattening.doubleValue()));
            }
        }

        // Latitude/longitude keywords are used only for GEOGRAPHIC systems; every other type uses
        // X/Y. _srsType is set only by load(), so a new object is always built with X/Y here.
        _appendCoordinateBoundsSQL(false, buffer, (_srsType == SpatialReferenceSystemType.GEOGRAPHIC) ? "LATITUDE" : "X", _minXNorthLat, _maxXSouthLat);
        _appendCoordinateBoundsSQL(false, buffer, (_srsType == SpatialReferenceSystemType.GEOGRAPHIC) ? "LONGITUDE" : "Y", _minYWestLong, _maxYEastLong);
        _appendCoordinateBoundsSQL(false, buffer, "Z", _minZ, _maxZ);
        _appendCoordinateBoundsSQL(false, buffer, "M", _minM, _maxM);

        // "metre" in any letter case is left out of CREATE, so the database default applies;
        // ALTER, by contrast, always writes the linear unit when it changes.
        if ((_linearUnitOfMeasure != null) && !_linearUnitOfMeasure.isEmpty() && !_linearUnitOfMeasure.equalsIgnoreCase("metre")) {
            buffer.append(" LINEAR UNIT OF MEASURE ");
            buffer.append(_database.quoteIdentifier(_linearUnitOfMeasure));
        }
        if ((_angularUnitOfMeasure != null) && !_angularUnitOfMeasure.isEmpty()) {
            buffer.append(" ANGULAR UNIT OF MEASURE ");
            buffer.append(_database.quoteIdentifier(_angularUnitOfMeasure));
        }
        if (_polygonFormat != null) {
            buffer.append(" POLYGON FORMAT ");
            buffer.append(_database.quoteString(PolygonFormat._getPolygonFormatSQL(_polygonFormat, _excludePointLatitude, _excludePointLongitude)));
        }
        if (_storageFormat != null) {
            buffer.append(" STORAGE FORMAT ");
            buffer.append(_database.quoteString(_storageFormat._storageFormat));
        }
        if ((_definition != null) && !_definition.isEmpty()) {
            buffer.append(" DEFINITION ");
            buffer.append(_database.quoteString(_definition));
        }
        if ((_transformDefinition != null) && !_transformDefinition.isEmpty()) {
            buffer.append(" TRANSFORM DEFINITION ");
            buffer.append(_database.quoteString(_transformDefinition));
        }

        return buffer.toString();
    }

    /**
     * Appends "COORDINATE ..." SQL text to the buffer, given the specified coordinate bounds.
     * <p>
     * Bounds _must_ be either both non-null or both null.
     */
    protected void _appendCoordinateBoundsSQL(boolean alter, StringBuilder buffer, String axisName, Double minAxisBound, Double maxAxisBound) {
        // A bound pair must be both null or both set; a half-set pair is not written on CREATE
        // when only the max is set, and on ALTER it throws NullPointerException when only the min
        // is set.
        assert (minAxisBound == null) == (maxAxisBound == null) : "Min and max values must be either both null or both non-null";

        // Only appending to indicate unbounded, when altering.
        if (!alter && (minAxisBound == null)) {
            return;
        }

        buffer.append(" COORDINATE ");
        buffer.append(axisName);
        if (minAxisBound != null) {
            buffer.append(" BETWEEN ");
            buffer.append(SAUtils.doubleToString(minAxisBound.doubleValue()));
            buffer.append(" AND ");
            buffer.append(SAUtils.doubleToString(maxAxisBound.doubleValue()));
        } else {
            buffer.append(" UNBOUNDED");
        }
    }

    // Alter spatial reference system-related methods.

    /**
     * Modifies the Spatial Reference System. Returns true only if statements were executed.
     */
    protected boolean _executeAlterSpatialReferenceSystem() throws SAException {
        // Determine what modified.
        boolean nameModified = !SQLAnyUtils.equals(_srsName, _srsNameCache);
        boolean srsIdModified = _srsId != _srsIdCache;
        boolean lineInterpretationModified = _lineInterpretation != _lineInterpretationCache;
        boolean axisOrderModified = _axisOrder != _axisOrderCache;
        boolean snapToGridModified = _snapToGrid != _snapToGridCache;
        boolean toleranceModified = _tolerance != _toleranceCache;
        boolean minXOrNorthLatModified = !SQLAnyUtils.equals(_minXNorthLat, _minXNorthLatCache);
        boolean maxXOrSouthLatModified = !SQLAnyUtils.equals(_maxXSouthLat, _maxXSouthLatCache);
        boolean minYOrWestLongModified = !SQLAnyUtils.equals(_minYWestLong, _minYWestLongCache);
        boolean maxYOrEastLongModified = !SQLAnyUtils.equals(_maxYEastLong, _maxYEastLongCache);
        boolean minZModified = !SQLAnyUtils.equals(_minZ, _minZCache);
        boolean maxZModified = !SQLAnyUtils.equals(_maxZ, _maxZCache);
        boolean minMModified = !SQLAnyUtils.equals(_minM, _minMCache);
        boolean maxMModified = !SQLAnyUtils.equals(_maxM, _maxMCache);
        boolean organizationModified = !SQLAnyUtils.equals(_organization, _organizationCache);
        boolean organizationCoordsysIdModified = !SQLAnyUtils.equals(_organizationCoordsysId, _organizationCoordsysIdCache);
        boolean linearUnitOfMeasureModified = !SQLAnyUtils.equals(_linearUnitOfMeasure, _linearUnitOfMeasureCache);
        boolean angularUnitOfMeasureModified = !SQLAnyUtils.equals(_angularUnitOfMeasure, _angularUnitOfMeasureCache);
        // The exclude point coordinates count as a change only while the format is EXCLUDE_POINT;
        // for the other formats they are ignored even if they differ from the cache.
        boolean polygonFormatModified = (_polygonFormat != _polygonFormatCache)
             || (_polygonFormat == PolygonFormat.EXCLUDE_POINT)
                && (!SQLAnyUtils.equals(_excludePointLatitude, _excludePointLatitudeCache) || !SQLAnyUtils.equals(_excludePointLongitude, _excludePointLongitudeCache));
        boolean storageFormatModified = _storageFormat != _storageFormatCache;
        boolean definitionModified = !SQLAnyUtils.equals(_definition, _definitionCache);
        boolean transformdDefinitionModified = !SQLAnyUtils.equals(_transformDefinition, _transformDefinitionCache);

        // Only alter if one or more properties were modified.
        if (!nameModified &&
            !srsIdModified &&
            !lineInterpretationModified &&
            !axisOrderModified &&
            !snapToGridModified &&
            !toleranceModified &&
            !minXOrNorthLatModified &&
            !maxXOrSouthLatModified &&
            !minYOrWestLongModified &&
            !maxYOrEastLongModified &&
            !minZModified &&
            !maxZModified &&
            !minMModified &&
            !maxMModified &&
            !organizationModified &&
            !organizationCoordsysIdModified &&
            !linearUnitOfMeasureModified &&
            !angularUnitOfMeasureModified &&
            !polygonFormatModified &&
            !storageFormatModified &&
            !definitionModified &&
            !transformdDefinitionModified) {
            return false;
        }

        StringBuilder buffer = new StringBuilder(128);
        buffer.append("ALTER SPATIAL REFERENCE SYSTEM ");
        // The statement names the object by its cached (database) name, because a pending rename
        // is applied by the RENAME clause that follows.
        buffer.append(_database.quoteIdentifier(_srsNameCache));
        if (nameModified) {
            buffer.append(" RENAME ");
            buffer.append(_database.quoteIdentifier(_srsName));
        }
        if (srsIdModified) {
            buffer.append(" IDENTIFIED BY ");
            buffer.append(String.valueOf(_srsId));
        }

        // Include organization/organization coordinate system id, if either one modified.
        if (organizationModified || organizationCoordsysIdModified) {
            buffer.append(" ORGANIZATION ");
            // Organization and its ID are sent together; if either is missing or the organization
            // is empty, the whole clause becomes "ORGANIZATION NULL".
            if ((_organization != null) && !_organization.isEmpty() && (_organizationCoordsysId != null)) {
                buffer.append(_database.quoteString(_organization));
                buffer.append(" IDENTIFIED BY ");
                buffer.append(String.valueOf(_organizationCoordsysId));
            } else {
                buffer.append("NULL");
            }
        }

        if (lineInterpretationModified) {
            buffer.append(" TYPE ");
            buffer.append(_lineInterpretation._sqlKeywords);
        }

        if (axisOrderModified) {
            buffer.append(" AXIS ORDER ");
            // An axis order changed to null would throw NullPointerException here, because the
            // ALTER path does not check for null or UNSPECIFIED as CREATE does.
            buffer.append(_database.quoteString(_axisOrder._axisOrder));
        }

        // Snap-to-grid and tolerance are written only for planar systems; under round earth,
        // changes to them are not sent, yet the cache below is still updated to the new values.
        if (_lineInterpretation != LineInterpretation.ROUND_EARTH) {
            if (snapToGridModified) {
                buffer.append(" SNAP TO GRID ");
                buffer.append(SAUtils.doubleToString(_snapToGrid));
            }
            if (toleranceModified) {
                buffer.append(" TOLERANCE ");
                buffer.append(SAUtils.doubleToString(_tolerance));
            }
        }

        // Both the upper and lower bounds are specified when modifying either one.
        String xAxisNameParm = (_srsType == SpatialReferenceSystemType.GEOGRAPHIC) ? "LATITUDE" : "X";
        String yAxisNameParm = (_srsType == SpatialReferenceSystemType.GEOGRAPHIC) ? "LONGITUDE" : "Y";
        if (minXOrNorthLatModified || maxXOrSouthLatModified) {
            _appendCoordinateBoundsSQL(true, buffer, xAxisNameParm, _minXNorthLat, _maxXSouthLat);
        }
        if (minYOrWestLongModified || maxYOrEastLongModified) {
            _appendCoordinateBoundsSQL(true, buffer, yAxisNameParm, _minYWestLong, _maxYEastLong);
        }
        if (minZModified || maxZModified) {
            _appendCoordinateBoundsSQL(true, buffer, "Z", _minZ, _maxZ);
        }
        if (minMModified || maxMModified) {
            _appendCoordinateBoundsSQL(true, buffer, "M", _minM, _maxM);
        }

        if (linearUnitOfMeasureModified) {
            buffer.append(" LINEAR UNIT OF MEASURE ");
            buffer.append(_database.quoteIdentifier(_linearUnitOfMeasure));
        }
        if (angularUnitOfMeasureModified) {
            buffer.append(" ANGULAR UNIT OF MEASURE ");
            // An empty or null angular unit is cleared with NULL; definitions below follow the
            // same rule.
            buffer.append(((_angularUnitOfMeasure != null) && !_angularUnitOfMeasure.isEmpty()) ? _database.quoteIdentifier(_angularUnitOfMeasure) : "NULL");
        }
        if (polygonFormatModified) {
            buffer.append(" POLYGON FORMAT ");
            buffer.append(_database.quoteString(PolygonFormat._getPolygonFormatSQL(_polygonFormat, _excludePointLatitude, _excludePointLongitude)));
        }
        if (storageFormatModified) {
            buffer.append(" STORAGE FORMAT ");
            buffer.append(_database.quoteString(_storageFormat._storageFormat));
        }
        if (definitionModified) {
            buffer.append(" DEFINITION ");
            buffer.append(((_definition != null) && !_definition.isEmpty()) ? _database.quoteString(_definition) : "NULL");
        }
        if (transformdDefinitionModified) {
            buffer.append(" TRANSFORM DEFINITION ");
            buffer.append(((_transformDefinition != null) && !_transformDefinition.isEmpty()) ? _database.quoteString(_transformDefinition) : "NULL");
        }

        try {
            _database.execute(buffer.toString());
        } catch (SAException ex) {
            ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("SPATIALREFSYS_ERRM_MODIFY_FAILED"), new Object[] {getDisplayName()}));
            throw ex;
        }

        // Update cache.
        _srsNameCache = _srsName;
        _srsIdCache = _srsId;
        _lineInterpretationCache = _lineInterpretation;
        _axisOrderCache = _axisOrder;
        _snapToGridCache = _snapToGrid;
        _toleranceCache = _tolerance;
        _minXNorthLatCache = _minXNorthLat;
        _maxXSouthLatCache = _maxXSouthLat;
        _minYWestLongCache = _minYWestLong;
        _maxYEastLongCache = _maxYEastLong;
        _minZCache = _minZ;
        _maxZCache = _maxZ;
        _minMCache = _minM;
        _maxMCache = _maxM;
        _organizationCache = _organization;
        _organizationCoordsysIdCache = _organizationCoordsysId;
        _linearUnitOfMeasureCache = _linearUnitOfMeasure;
        _angularUnitOfMeasureCache = _angularUnitOfMeasure;
        _polygonFormatCache = _polygonFormat;
        _excludePointLatitudeCache = _excludePointLatitude;
        _excludePointLongitudeCache = _excludePointLongitude;
        _storageFormatCache = _storageFormat;
        _definitionCache = _definition;
        _transformDefinitionCache = _transformDefinition;
        return true;
    }

    /**
     * Sets the Spatial Reference System's comment. Returns true only if a statement was executed.
     */
    protected boolean _executeSetComment(boolean alter) throws SAException {
        String statementSQL = _getSetCommentStatement(alter);
        if (statementSQL == null) {
            return false;
        }
        try {
            _database.execute(statementSQL);
        } catch (SAException ex) {
            ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("SPATIALREFSYS_ERRM_SET_COMMENT_FAILED"), new Object[] { getDisplayName() }));
            throw ex;
        }

        // Update cache.
        _commentCache = _comment;
        return true;
    }

    /**
     * Returns the "COMMENT ON SPATIAL REFERENCE SYSTEM ..." statement.
     * <p>
     * Returns null, if no statement is needed.
     */
    protected String _getSetCommentStatement(boolean alter) {
        // On CREATE, a comment is written only when it is non-empty. On ALTER, any difference from
        // the cache is written, and an empty or null comment becomes "IS NULL" to clear it.
        boolean commentRequired = (!alter && (_comment != null) && !_comment.isEmpty())
                               || (alter && !SQLAnyUtils.equals(_comment, _commentCache));
        if (!commentRequired) {
            return null;
        }
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("COMMENT ON SPATIAL REFERENCE SYSTEM ");
        // Uses the current name; modify() runs the ALTER (including any rename) before this
        // statement, and that order must be kept.
        buffer.append(_database.quoteIdentifier(_srsName));
        buffer.append(" IS ");
        if ((_comment != null) && !_comment.isEmpty()) {
            buffer.append(_database.quoteString(_comment));
        } else {
            buffer.append("NULL");
        }

        return buffer.toString();
    }

    // Drop spatial reference system-related methods.

    /**
     * Deletes the Spatial Reference System.
     */
    protected void _executeDropSpatialReferenceSystem() throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("DROP SPATIAL REFERENCE SYSTEM ");
        buffer.append(_database.quoteIdentifier(_srsName));

        try {
            _database.execute(buffer.toString());
        } catch (SAException ex) {
            ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("SPATIALREFSYS_ERRM_DELETE_FAILED"), new Object[] { getDisplayName() }));
            throw ex;
        }
    }

}
