package welredex.ultralite.plugin;

/**
 * One row of a property table: the property's name, value, description and type, which picks
 * the cell editor. The mask says for which filters of the table model the row is shown.
 */
class PropertyMetaData {

    /** Kinds of property value; each has its own cell editor. */
    enum PropType {
        STRING,
        PASSWORD,
        BOOLEAN,
        INTEGER,
        INTEGER_WITH_UNITS,
        ENUM,
        STRING_WITH_BUTTON
    }

    /** Mask of a property that is shown for every filter. */
    static final int ALL_MASK = ~0;

    private String _name;
    private String _value;
    private String _description;
    private PropType _type;
    /**
     * Bit set tested against the table's filter: the row shows when the two share at least one
     * bit, so a mask of 0 never shows.
     */
    private int _mask;
    /**
     * Stays null unless setEnumValues sets it.
     */
    private String[] _enumValues = null;
    /**
     * False unless setMultipleParms sets it; PropertyTablePanel puts every option that no other
     * row names into such a row.
     */
    private boolean _multipleParms = false;

    PropertyMetaData(String name, String value, String description, PropType type) {
        // ALL_MASK has every bit set, so this row shows under any nonzero filter.
        this(name, value, description, type, ALL_MASK);
    }

    PropertyMetaData(String name, String value, String description, PropType type, int mask) {
        _name = name;
        _value = value;
        _description = description;
        _type = type;
        _mask = mask;
    }

    String getName() {
        return _name;
    }

    /** The name as the table shows it; the properties have no other name. */
    String getLongName() {
        return _name;
    }

    String getDescription() {
        return _description;
    }

    PropType getType() {
        return _type;
    }

    int getMask() {
        return _mask;
    }

    String getValue() {
        return _value;
    }

    void setValue(String value) {
        _value = value;
    }

    String[] getEnumValues() {
        return _enumValues;
    }

    void setEnumValues(String[] enumValues) {
        _enumValues = enumValues;
    }

    /** The enum values are a closed list: no property takes other text. */
    boolean isEnumAllowsEdits() {
        return false;
    }

    /**
     * A row with multiple parameters holds the options that no other row names, as
     * "name=value;name=value".
     */
    boolean isMultipleParms() {
        return _multipleParms;
    }

    void setMultipleParms(boolean multipleParms) {
        _multipleParms = multipleParms;
    }
}
