package welredex.ultralite;

import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.SQLException;

/**
 * The column of an index in the database.
 *
 */
public class IndexColumn extends DatabaseObject {

    //
    //  Fields:
    //

    /**
     * The index that this column is used in.
     */
    private Index _index;
    /**
     * The sequence of this column in the index.
     */
    private short _sequence;
    /**
     * Whether this column is sorted as ascending or descending.
     */
    private boolean _isAscending;
    /**
     * The column's ID.
     */
    private long _id;
    /**
     * The column's name.
     */
    private String _name;
    /**
     * The data type of the column, without any size information.
     */
    private String _dataType;
    /**
     * The maximum number of digits or characters that the column stores. (May
     * be 0 for values that have no set sizes, such as the Long Varchar and the
     * Long Binary.)
     */
    private short _width;
    /**
     * The scale of the data type, used only for DECIMAL and NUMERIC. (May be 0
     * for values that have no set scale.)
     */
    private short _scale;
    /**
     * Whether a row value can be NULL.
     */
    private boolean _isNullAllowed;
    /**
     * Whether this column requires unique values.
     */
    private boolean _isUnique;
    /**
     * Whether this column is a key in a primary key.
     */
    private boolean _isInPrimaryKey;
    /**
     * The type of value for the default.
     */
    private byte _valueType;
    /**
     * The default value (or the GLOBAL VARIABLE name).
     */
    private String _value;
    /**
     * Whether the value is a literal string.
     */
    private boolean _isValueLiteralString;
    /**
     * The primary column's ID.
     */
    private long _primaryId;
    /**
     * The primary column's name.
     */
    private String _primaryName;
    /**
     * The data type of the primary column, without any size information.
     */
    private String _primaryDataType;
    /**
     * The maximum number of digits or characters that the primary column
     * stores. (May be 0 for values that have no set sizes, such as the LONG
     * VARCHAR and the LONG BINARY.)
     */
    private short _primaryWidth;
    /**
     * The scale of the primary column's data type, used only for DECIMAL and
     * NUMERIC. (May be 0 for values that have no set scale.)
     */
    private short _primaryScale;
    /**
     * Whether a row value in the primary table can be NULL.
     */
    private boolean _isPrimaryNullAllowed;
    /**
     * Whether this column requires unique values in the primary table.
     */
    private boolean _isPrimaryUnique;
    /**
     * Whether this column is a key in a primary key in the primary table.
     */
    private boolean _isPrimaryInPrimaryKey;
    /**
     * The type of value for the primary column's default.
     */
    private byte _primaryValueType;
    /**
     * The default value (or the GLOBAL VARIABLE name) for the primary column.
     */
    private String _primaryValue;
    /**
     * Whether the value for the primary column is a literal string.
     */
    private boolean _isPrimaryValueLiteralString;
    /**
     * The built-in types of this database and version.
     */
    private BuiltinTypes _builtinTypes;
    /**
     * The old name of this column, used for modification purposes.
     */
    private String _oldName;

    /**
     * Reads a column's constraint list text and sets the uniqueness, primary key and nullability
     * flags either for this column or, when isPrimary is true, for the referenced primary column.
     */
    void checkConstraintList(String constraintList, boolean isPrimary) {

        // Default values, if any of these are not listed, they should be the
        // default (not in a primary index and not unique).
        boolean isUnique = false;
        // Absent entries mean the defaults: not unique, nulls allowed, not part of a primary key.
        // A null list keeps all three defaults.
        boolean isNullAllowed = true;
        boolean isInPrimaryKey = false;

        if (constraintList != null) {
            // Matching is by substring, so "unique1", "key1" and "primary1" also satisfy the
            // shorter "key" and "primary" checks below.
            isUnique = constraintList.contains("unique1");

            // Any key entry forbids nulls; it makes the column unique only in the "key1" form.
            if (constraintList.contains("key")) {
                if (constraintList.contains("key1")) {
                    isUnique = true;
                }

                isNullAllowed = false;
            }

            // A primary entry puts the column in the primary key and forbids nulls; it makes the
            // column unique only in the "primary1" form.
            if (constraintList.contains("primary")) {
                if (constraintList.contains("primary1")) {
                    isUnique = true;
                }

                isInPrimaryKey = true;
                isNullAllowed = false;
            }
        }

        if (isPrimary) {
            _isPrimaryUnique = isUnique;
            _isPrimaryInPrimaryKey = isInPrimaryKey;

            // Nullability can only be tightened here: a list that allows nulls never overrides a
            // not-null value already read from the column's own flag.
            if (!isNullAllowed) {
                _isPrimaryNullAllowed = false;
            }
        }
        else {
            _isUnique = isUnique;
            _isInPrimaryKey = isInPrimaryKey;

            if (!isNullAllowed) {
                _isNullAllowed = false;
            }
        }
    }

    /**
     * Basic constructor.
     */
    public IndexColumn(Database database, Index index) {

        super(database);

        _index = index;
        // The built-in type table is cached once per column for use while decoding type and size
        // information.
        _builtinTypes = database.getBuiltinTypes();
    }

    /**
     * Gets the index that this column is in.
     *
     * @return  The index reference.
     */
    public Index getIndex() {

        return _index;
    }

    /**
     * Gets the sequence of this column in the index.
     *
     * @return  The sequence number.
     */
    public short getSequence() {

        return _sequence;
    }

    /**
     * Sets the sequence of this column. This capability is only for new index
     * columns, and as is such, will do nothing if this index column isn't new.
     *
     * @param sequence  The sequence number for this column.
     */
    public void setSequence(short sequence) {

        if (_isLoaded) {
            return;
        }

        _sequence = sequence;
    }

    /**
     * Gets whether the column is sorted in ascending or descending order. If
     * false, then the sort is in descending order.
     *
     * @return  Whether the column is sorted in ascending order.
     */
    public boolean isAscending() {

        return _isAscending;
    }

    /**
     * Sets whether the column is sorted in ascending or descending order. This
     * capability is only for new index columns, and as is such, will do nothing
     * if this index column isn't new.
     *
     * @param isAscending  True for ascending order, false for descending.
     */
    public void setAscending(boolean isAscending) {

        if (_isLoaded) {
            return;
        }

        _isAscending = isAscending;
    }

    /**
     * Gets the column's ID.
     *
     * @return  The column's ID.
     */
    public long getId() {

        return _id;
    }

    /**
     * Gets the column's name.
     *
     * @return  The column's name.
     */
    public String getName() {

        return _name;
    }

    /**
     * Sets the name of the column. This capability is only for new columns, and
     * as is such, will do nothing if this column isn't new.
     *
     * @param name  The new name.
     */
    public void setName(String name) {

        if (_isLoaded) {
            return;
        }

        _name = name;
    }

    /**
     * Gets the old name of this column, or the current name if it hasn't been
     * renamed.
     *
     * @return  The old name of the column.
     */
    public String getOldName() {

        // Until rename is called, or after resetOldName, the old name is the current name.
        return (_oldName != null) ? _oldName : _name;
    }

    /**
     * Renames this column. Keeps the old name and sets the new one to this
     * column's name field.
     *
     * @param newName  The new name for the column.
     */
    public void rename(String newName) {

        // Calling rename twice keeps only the last name, not the one before the first rename.
        _oldName = _name;
        _name = newName;
    }

    /**
     * Resets the old name.
     */
    public void resetOldName() {

        _oldName = null;
    }

    /**
     * Gets the data type of this column, with size information. This is
     * meant for display purposes only; use the regular data type value for
     * modification purposes.
     *
     * @return  The column's display data type.
     */
    public String getDisplayDataType() {

        // Display form combines type, width and scale; it is not meant to be fed back into SQL for
        // modification.
        return _database.getBuiltinTypes().getDisplayTypeName(_dataType,
                _width, _scale);
    }

    /**
     * Gets the data type of the column, without any size information.
     *
     * @return  The column's data type.
     */
    public String getDataType() {

        return _dataType;
    }

    /**
     * Gets the maximum number of digits or characters that the column stores. (May
     * be 0 for values that have no set sizes, such as the Long Varchar and the
     * Long Binary.)
     *
     * @return  The width of the column.
     */
    public short getWidth() {

        return _width;
    }

    /**
     * Gets the scale of the data type, used only for DECIMAL and NUMERIC. (May be 0
     * for values that have no set scale.)
     *
     * @return  The scale of the column.
     */
    public short getScale() {

        return _scale;
    }

    /**
     * Gets whether the column can have a NULL value.
     *
     * @return  Whether NULL values are allowed.
     */
    public boolean isNullAllowed() {

        return _isNullAllowed;
    }

    /**
     * Gets whether the column is unique.
     *
     * @return  Whether values are unique.
     */
    public boolean isUnique() {

        return _isUnique;
    }

    /**
     * Gets whether this column is a key in a primary key.
     *
     * @return  If this column is a key in a primary key.
     */
    public boolean isInPrimaryKey() {

        return _isInPrimaryKey;
    }

    /**
     * Gets the type of default for this column.
     *
     * @return  The type of value: 0 for none, 1 for a value, 2 for a
     *          system-defined default.
     */
    public byte getValueType() {

        return _valueType;
    }

    /**
     * Gets the column's default value.
     *
     * @return  The column's default.
     */
    public String getValue() {

        return _value;
    }

    /**
     * Gets whether the value is a literal string.
     *
     * @return  Whether the value is a literal string.
     */
    public boolean isValueLiteralString() {

        return _isValueLiteralString;
    }

    /**
     * Gets the primary column's ID.
     *
     * @return  The primary column's ID.
     */
    public long getPrimaryId() {

        return _primaryId;
    }

    /**
     * Gets the primary column's name. This is only used if the type is a
     * foreign key.
     *
     * @return  The primary column's name.
     */
    public String getPrimaryName() {

        return _primaryName;
    }

    /**
     * Sets the name of the primary column of the table. This capability is only
     * for new index columns, and as is such, will do nothing if this index
     * column isn't new.
     *
     * @param primaryName  The new primary column's name.
     */
    public void setPrimaryName(String primaryName) {

        if (_isLoaded) {
            return;
        }

        _primaryName = primaryName;
    }

    /**
     * Gets the data type of the primary column, with size information. This is
     * meant for display purposes only; use the regular data type value for
     * modification purposes.
     *
     * @return  The column's primary display data type.
     */
    public String getDisplayPrimaryDataType() {

        return _database.getBuiltinTypes().getDisplayTypeName(_primaryDataType,
                _primaryWidth, _primaryScale);
    }

    /**
     * Gets the data type of the primary column, without any size information.
     *
     * @return  The primary column's data type.
     */
    public String getPrimaryDataType() {

        return _primaryDataType;
    }

    /**
     * Gets the maximum number of digits or characters that the primary column
     * stores. (May be 0 for values that have no set sizes, such as the LONG
     * VARCHAR and the LONG BINARY.)
     *
     * @return  The width of the primary column.
     */
    public short getPrimaryWidth() {

        return _primaryWidth;
    }

    /**
     * Gets the scale of the primary column's data type, used only for DECIMAL
     * and NUMERIC. (May be 0 for values that have no set scale.)
     *
     * @return  The scale of the primary column.
     */
    public short getPrimaryScale() {

        return _primaryScale;
    }

    /**
     * Gets whether the primary column can have a NULL value.
     *
     * @return  Whether NULL values are allowed.
     */
    public boolean isPrimaryNullAllowed() {

        return _isPrimaryNullAllowed;
    }

    /**
     * Gets whether the primary column is unique.
     *
     * @return  Whether values are unique.
     */
    public boolean isPrimaryUnique() {

        return _isPrimaryUnique;
    }

    /**
     * Gets whether the primary column is a key in a primary key.
     *
     * @return  If the primary column is a key in a primary key.
     */
    public boolean isPrimaryInPrimaryKey() {

        return _isPrimaryInPrimaryKey;
    }

    /**
     * Gets the type of default for the primary column.
     *
     * @return  The type of value: 0 for none, 1 for a value, 2 for a
     *          system-defined default.
     */
    public byte getPrimaryValueType() {

        return _primaryValueType;
    }

    /**
     * Gets the value of primary column's default, or the GLOBAL VARIABLE name.
     *
     * @return  The default value.
     */
    public String getPrimaryValue() {

        return _primaryValue;
    }

    /**
     * Gets whether the default is a literal string.
     *
     * @return  Is the default a literal string.
     */
    public boolean isPrimaryValueLiteralString() {

        return _isPrimaryValueLiteralString;
    }

    /**
     * Loads the column.
     *
     * @throws  SQLException
     */
    public void load()
            throws SQLException {

        // Cannot load an index column.
    }

    /**
     * Holds the type information and default value of a column.
     */
    private class DomainTypeInfo {

        /**
         * Plain holder so the own-column and primary-column decoding in load can share one
         * routine.
         */
        public String dataType;
        public short width;
        public short scale;
        public byte valueType;
        public String value;
        public boolean isValueLiteralString;
    }

    /**
     * Gets the type information and default value, based on the given
     * information.
     *
     * @param dataTypeId  The ID of the domain the column belongs to.
     * @param sizeInfo    The size information from the column.
     * @param strDefault  The string for the default.
     *
     * @return  A <CODE>DomainTypeInfo</CODE> for this column's displayable
     *          data.
     */
    private DomainTypeInfo getDomainInfo(int dataTypeId, int sizeInfo,
            String strDefault) {

        DomainTypeInfo info = new DomainTypeInfo();

        // Only domain IDs 0 to 29 are mapped; any other ID gives an empty type with zero width and
        // scale, while the default is still decoded below.
        if ((dataTypeId >= 0) && (dataTypeId < 30)) {
            info.dataType = BuiltinTypes.mapDomainIdToType(dataTypeId);

            // An ID that maps to an empty type name returns at once, with width, scale and default
            // left at their zero and null values.
            if (SQLAnyUtils.equals(info.dataType, "")) {
                return info;
            }

            // For types with both size and scale the low byte holds the width and the rest holds
            // the scale; for example 0x0205 (517) gives width 5 and scale 2.
            if (_builtinTypes.hasScale(info.dataType) &&
                    _builtinTypes.hasSize(info.dataType)) {
                info.width = (short)(sizeInfo % 256);
                info.scale = (short)(sizeInfo >> 8);
            }
            else if (_builtinTypes.hasSize(info.dataType)) {
                // Types with a size but no scale use the whole value as width.
                info.width = (short)sizeInfo;
                info.scale = 0;
            }
            else {
                info.width = 0;
                info.scale = 0;
            }
        }
        else {
            info.dataType = "";
            info.width = 0;
            info.scale = 0;
        }

        // Default kinds: 0 means none, 2 means a system-defined default for this type, 1 means a
        // value.
        if (strDefault == null) {
            info.valueType = 0;
            info.value = null;
            info.isValueLiteralString = false;
        }
        else if (_builtinTypes.isDefaultSystemDefined(info.dataType,
                strDefault)) {
            info.valueType = 2;
            info.value = strDefault;
            info.isValueLiteralString = false;
        }
        else { // Value
            int length;

            info.valueType = 1;

            // Only a value at least two characters long that starts and ends with a single quote
            // is unquoted as a literal string; anything else is kept as written.
            if (((length = strDefault.length()) > 1) &&
                    (strDefault.charAt(0) == '\'') &&
                    (strDefault.charAt(length - 1) == '\'')) {

                info.value = _database.unquoteString(strDefault);
                info.isValueLiteralString = true;
            }
            else {
                info.value = strDefault;
                info.isValueLiteralString = false;
            }
        }

        return info;
    }

    /**
     * Loads a row into the object.
     *
     * @param query  The query to load the row from.
     *
     * @throws  SQLException
     */
    public void load(SQLQuery query)
            throws SQLException {

        _sequence = query.getShort(1);
        // A sort-order flag of 'A' means ascending; any other value is treated as descending.
        _isAscending = query.isThisChar(2, 'A');
        _id = query.getLong(3);
        _name = query.getString(4);

        int dataType = query.getInt(5);
        int sizeInfo = query.getInt(6);
        _isNullAllowed = query.isYes(7);
        String defaultInfo = query.getString(8);
        // The own-column constraint list is applied after the null flag at position 7 is read, so
        // a key or primary entry can only turn nullability off.
        this.checkConstraintList(
                query.getString(9), false);

        DomainTypeInfo info = getDomainInfo(dataType, sizeInfo, defaultInfo);

        _dataType = info.dataType;
        _width = info.width;
        _scale = info.scale;
        _valueType = info.valueType;
        _value = info.value;
        _isValueLiteralString = info.isValueLiteralString;

        // If this is a foreign key, then there are primary table columns
        if (!query.isNull(10)) {
            _primaryId = query.getLong(10);
            _primaryName = query.getString(11);

            dataType = query.getInt(12);
            sizeInfo = query.getInt(13);
            _isPrimaryNullAllowed =
                    query.isYes(14);
            defaultInfo = query.getString(15);
            // As above, the primary constraint list is read after the primary null flag at
            // position 14 so it can only tighten it.
            this.checkConstraintList(
                    query.getString(16), true);

            info = getDomainInfo(dataType, sizeInfo, defaultInfo);

            _primaryDataType = info.dataType;
            _primaryWidth = info.width;
            _primaryScale = info.scale;
            _primaryValueType = info.valueType;
            _primaryValue = info.value;
            _isPrimaryValueLiteralString = info.isValueLiteralString;
        }
        else { // Not a foreign key column
            // Only the primary name is cleared here; the other primary fields keep their previous
            // values and should not be read for non-foreign-key columns.
            _primaryName = null;
        }

        _isLoaded = true;
    }

    /**
     * Creates the column in the database.
     *
     * @throws  SQLException
     */
    public void create()
            throws SQLException {

        // Cannot create an index column.
    }

    /**
     * Prepares the column for modification.
     */
    public void beginModify() {

        // Cannot modify an index column.
    }

    /**
     * Modifies the column in the database.
     *
     * @return  Whether this column may have been modified.
     *
     * @throws  SQLException
     */
    public boolean doModify()
            throws SQLException {

        // Cannot modify an index column.
        return false;
    }

    /**
     * Cancels the modification of the column.
     */
    public void cancelModify() {

        // Cannot modify an index column.
    }

    /**
     * Removes the column from the database.
     *
     * @throws  SQLException
     */
    public void delete()
            throws SQLException {

        // Cannot delete an index column.
    }

    /**
     * Creates a duplicate of this column. Index columns are not duplicated.
     *
     * @return Always null.
     *
     * @throws  SQLException
     */
    public IndexColumn duplicate()
            throws SQLException {

        // Index columns are not duplicated on their own; Index.duplicate shares the column list
        // instead.
        return null;
    }

    /**
     * Gets the script for the column.
     *
     * @return  The column's name.
     *
     * @throws  SQLException
     */
    public String getScript()
            throws SQLException {

        return _name;
    }
}
