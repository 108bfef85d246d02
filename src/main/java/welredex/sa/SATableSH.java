package welredex.sa;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * Class that encapsulates a search hit found by a table set. This object is a
 * pseudo-object in that it really doesn't exist within the server.
 */
public class SATableSH extends SAObject<SATableSH> {
    
    /** Maps constraint types read from the database to the constraint type object. */
    protected static final Map<Character, ConstraintType> CONSTRAINT_TYPE_MAP = new HashMap<Character, ConstraintType>();
    
    static {
        // The map is declared above, so it exists when this block runs. Calling values()
        // initialises the enum, which calls SAUtils.getLocalizedString for every constant.
        for(ConstraintType constraintType : ConstraintType.values())
            CONSTRAINT_TYPE_MAP.put(constraintType._constraintType, constraintType);
    }

    /** Maps hit types read from the database to the hit type item. */
    protected static final Map<Byte, HitType> HIT_TYPE_MAP = new HashMap<Byte, HitType>();

    static {
        // Each constant needs its own code, or a later constant replaces an earlier one in the
        // map.
        for(HitType hitType : HitType.values())
            HIT_TYPE_MAP.put(hitType._hitType, hitType);
    }

    /**
     * Public enumeration that contains the types of constraints within a
     * database.
     */
    public enum ConstraintType {
        /** Primary key constraint. */
        PRIMARY_KEY(
            'P',
            "pkey",
            SAUtils.getLocalizedString("INDEX_TYPE_PKEY_CONSTRAINT")
        ),
        /** Foreign key constraint. */
        FOREIGN_KEY(
            'F',
            "fkey",
            SAUtils.getLocalizedString("INDEX_TYPE_FKEY_CONSTRAINT")
        ),
        /** Unique constraint. */
        UNIQUE_CONSTRAINT(
            'U',
            "unique",
            SAUtils.getLocalizedString("INDEX_TYPE_UNIQUE_CONSTRAINT")
        ),
        /** Check constraint (table level). */
        TABLE_CHECK(
            'T',
            "tablecheck",
            SAUtils.getLocalizedString("CHECK_TYPE_TABLECHECK")
        ),
        /** Check constraint (column level). */
        COLUMN_CHECK(
            'C',
            "columncheck",
            SAUtils.getLocalizedString("CHECK_TYPE_COLUMNCHECK")
        );

        /** Constraint type code. */
        protected char _constraintType;

        /** Image name. */
        protected String _imageName;

        /** Localized name. */
        protected String _localizedName;

        /**
         * Returns the <tt>ConstraintType</tt> associated with the indicated
         * constraint type code.
         * 
         * @param constraintType
         *            Constraint type.
         * @return Constraint's associated <tt>ConstraintType</tt> or
         *         <tt>null</tt> if the indicated code is not associated with
         *         a constraint type.
         */
        protected static ConstraintType _decode(char constraintType) {
            // The char boxes to Character to match the map key. Codes with no matching constant
            // give null.
            return CONSTRAINT_TYPE_MAP.get(constraintType);
        }

        /**
         * Creates an enumeration with the given type, image name, and
         * localized name.
         * 
         * @param constraintType
         *            Type of constraint.
         * @param imageName
         *            Image name.
         * @param localizedName
         *            String to display for the constraint type.
         */
        ConstraintType(
            char constraintType,
            String imageName,
            String localizedName
        ) {
            _imageName = imageName;
            _localizedName = localizedName;
            _constraintType = constraintType;
        }
    }

    /**
     * Public enumeration that contains the types of objects that search hits
     * can refer to.
     */
    public enum HitType {
        /** A hit on a table. */
        TABLE((byte)1) {
            protected Icon _getIcon(SATableSH tableSH, boolean selected) {
                return SAUtils.getIcon(tableSH._tableType._imageName, selected);
            }
            protected String _getDisplayName(SATableSH tableSH) {
                return SATable.getDisplayName(tableSH._tableName, tableSH._tableOwner);
            }
            protected String _getLocalizedName(SATableSH tableSH) {
                return tableSH._tableType.getLocalizedName();
            }
        },
        /** A hit on a column. */
        COLUMN((byte)2) {
            protected Icon _getIcon(SATableSH tableSH, boolean selected) {
                // The null check comes before unboxing, because non-column hits leave this field
                // null and unboxing null throws.
                return SAUtils.getIcon(
                    tableSH._isColumnInPrimaryKey != null && tableSH._isColumnInPrimaryKey ?
                    "pkey" :
                    "column",
                    selected
                );
            }
            protected String _getDisplayName(SATableSH tableSH) {
                return tableSH._columnName;
            }
            protected String _getLocalizedName(SATableSH tableSH) {
                return SAUtils.getLocalizedString("COLUMN_TYPE_COLUMN");
            }
        },
        /** A hit on a constraint. */
        CONSTRAINT((byte)3) {
            protected Icon _getIcon(SATableSH tableSH, boolean selected) {
                // load sets _constraintType only for CONSTRAINT and REFERENCING_CONSTRAINT hits,
                // which are the only types that read it here.
                return SAUtils.getIcon(tableSH._constraintType._imageName, selected);
            }
            protected String _getDisplayName(SATableSH tableSH) {
                return SAIndex.getDisplayConstraintName(
                    tableSH._constraintName,
                    tableSH._tableName,
                    tableSH._tableOwner
                );
            }
            protected String _getLocalizedName(SATableSH tableSH) {
                return tableSH._constraintType._localizedName;
            }
        },
        /** A hit on a referencing constraint. */
        REFERENCING_CONSTRAINT((byte)4) {
            protected Icon _getIcon(SATableSH tableSH, boolean selected) {
                return SAUtils.getIcon(tableSH._constraintType._imageName, selected);
            }
            protected String _getDisplayName(SATableSH tableSH) {
                // A referencing hit names the constraint by its foreign table, not by the table
                // the hit was found on.
                return SAIndex.getDisplayConstraintName(
                    tableSH._constraintName,
                    tableSH._foreignTableName,
                    tableSH._foreignTableOwner
                );
            }
            protected String _getLocalizedName(SATableSH tableSH) {
                return tableSH._constraintType._localizedName;
            }
        };

        /** The hit type as a byte. */
        protected byte _hitType;

        /**
         * Returns the <tt>HitType</tt> associated with the indicated hit type
         * code.
         * 
         * @param hitTypeCode
         *            The hit type code.
         * @return the code's associated <tt>HitType</tt> or <tt>null</tt>
         *         if the indicated code is not associated with a hit type.
         */
        protected static HitType _decode(byte hitTypeCode) {
            // The parameter must stay a byte. A Byte key matches only a Byte, so an int code would
            // box to Integer and always miss.
            return HIT_TYPE_MAP.get(hitTypeCode);
        }

        /**
         * Creates a <tt>HitType</tt> with the given type code.
         * 
         * @param hitTypeCode
         *            Hit type code.
         */
        HitType(byte hitTypeCode) {
            _hitType = hitTypeCode;
        }

        /**
         * Returns the icon that represents the table item.
         * 
         * @param tableSH
         *            Table item in question.
         * @param selected
         *            <tt>true</tt> if the item in question is selected;
         *            <tt>false</tt>, otherwise.
         * @return an icon that represents the table item.
         */
        protected abstract Icon _getIcon(SATableSH tableSH, boolean selected);

        /**
         * Returns the table search hit's display name.
         * 
         * @param tableSH
         *            Table item in question.
         * @return the table search hit's display name.
         */
        protected abstract String _getDisplayName(SATableSH tableSH);

        /**
         * Returns the localized name of the table search hit type.
         * 
         * @param tableSH
         *            Table item in question.
         * @return the name of the table search hit type.
         */
        protected abstract String _getLocalizedName(SATableSH tableSH);
    }

    // Table name:
    protected String _tableName;
    // Table owner:
    protected String _tableOwner;
    // Table system property:
    protected boolean _isSystemTable;
    // Hit type:
    protected HitType _hitType;
    // Table type:
    protected SATable.TableType _tableType;
    // Column name:
    protected String _columnName;
    // Flag indicating if the column is in the table's primary key:
    protected Boolean _isColumnInPrimaryKey;
    // Constraint name:
    protected String _constraintName;
    //Constraint type:
    protected ConstraintType _constraintType;
    // Foreign table for a foreign key:
    protected String _foreignTableName;
    // Foreign table owner for a foreign key:
    protected String _foreignTableOwner;

    /**
     * Creates a new table search hit for the given database.
     * 
     * @param database
     *            Database that contains the table search hit.
     */
    public SATableSH(SADatabase database) {
        super(database);
    }

    // SADestroyable implementation:
    public void destroy() {
        if(_isDestroyed)
            return;

        _tableName = null;
        _tableOwner = null;
        _hitType = null;
        _tableType = null;
        _columnName = null;
        _isColumnInPrimaryKey = null;
        _constraintName = null;
        _constraintType = null;
        _foreignTableName = null;
        _foreignTableOwner = null;
        super.destroy();
    }

    /**
     * Returns the table search hit's table name.
     * 
     * @return the table search hit's table name.
     */
    public String getTableName() {
        return _tableName;
    }

    /**
     * Returns the name of the owner who owns the table search hit's table.
     * 
     * @return the name of the owner who owns the table search hit's table.
     */
    public String getTableOwner() {
        return _tableOwner;
    }

    /**
     * Returns whether or not the table search hit is a system table.
     * 
     * @return <tt>true</tt> if the table search hit is a system table;
     *         <tt>false</tt>, otherwise.
     */
    public boolean isSystemTable() {
        return _isSystemTable;
    }

    /**
     * Returns the type associated with the table search hit.
     * 
     * @return the type associated with the table search hit.
     */
    public HitType getHitType() {
        return _hitType;
    }

    /**
     * Returns the type of the table object the table search hit belongs to.
     * 
     * @return the type of the table object the table search hit belongs to.
     */
    public SATable.TableType getTableType() {
        return _tableType;
    }

    /**
     * Returns a <tt>Boolean</tt> indicating if the table search hit represents
     * a column, and if so whether or not the table search hit's corresponding
     * column is in the specified table's primary key.
     * 
     * @return <tt>true</tt> if the table search hit represents a column and
     *         that column is in the specified table's primary key;
     *         <tt>false</tt> if the table search hit represents a column
     *         but that column is not in the specified table's primary key;
     *         <tt>null</tt>, otherwise.
     */
    public Boolean isColumnInPrimaryKey() {
        return _isColumnInPrimaryKey;
    }

    /**
     * Returns the table search hit's column name.
     * 
     * @return the table search hit's column name.
     */
    public String getColumnName() {
        return _columnName;
    }

    /**
     * Returns the name of the constraint associated with the table search hit
     * (only applies if the table search hit's type belongs to a foreign key or
     * constraint category).
     * 
     * @return the name of the constraint associated with the table search hit
     *         (only applies if the table search hit's type belongs to a foreign
     *         key or constraint category).
     */
    public String getConstraintName() {
        return _constraintName;
    }

    
    /**
     * Returns the type associated with the table search hit's corresponding
     * constraint.
     * 
     * @return the type associated with the table search hit's corresponding
     *         constraint.
     */
    public ConstraintType getConstraintType() {
        return _constraintType;
    }

    /**
     * Returns the table search hit's foreign table name (only applies if the
     * table search hit's type belongs to a foreign key category).
     * 
     * @return the table search hit's foreign table name (only applies if the
     *         table search hit's type belongs to a foreign key category).
     */
    public String getForeignTableName() {
        return _foreignTableName;
    }

    /**
     * Returns the name of the owner who owns the table search hit's foreign
     * table (only applies if the table search hit's type belongs to a foreign
     * key category).
     * 
     * @return the name of the owner who owns the table search hit's foreign
     *         table (only applies if the table search hit's type belongs to a
     *         foreign key category).
     */
    public String getForeignTableOwner() {
        return _foreignTableOwner;
    }

    // SAObject implementation:
    public void load(boolean descriptionOnly) throws SAException {
        // Search hits load only in bulk, through load(SAQuery).
        throw new UnsupportedOperationException("Can't load an individual table search hit (use SATableSHSet.getObjects() to load them all instead)");
    }

    public void load(SAQuery query) throws SAException {
        // Column positions 1 to 11 must match the search query's select list. All values are read
        // before the hit type decides which of them to keep.
        _tableName = query.getString(1);
        _tableOwner = query.getString(2);
        byte hitType = query.getByte(3);
        short tableTypeCode = query.getShort(4);
        char tableType = query.getChar(5);
        _columnName = query.getString(6);
        boolean isColumnInPrimaryKey = query.isYes(7);
        _constraintName = query.getString(8);
        char constraintType = query.getChar(9);
        _foreignTableName = query.getString(10);
        _foreignTableOwner = query.getString(11);
        // _tableOwner must be non-null here. A hit counts as a system table only when its owner
        // name equals the SYS role name.
        _isSystemTable = (_tableOwner.equals(SAPredefinedRole.SYS.getRoleName()));
        _hitType = HitType._decode(hitType);
        _tableType = SATable.TableType.decode(tableTypeCode, tableType);

        // An unrecognised hit code leaves _hitType null, and a switch on a null enum throws
        // NullPointerException. TABLE hits leave the column flag and the constraint type null.
        switch (_hitType) {
            case COLUMN:
                _isColumnInPrimaryKey = isColumnInPrimaryKey;
                break;
            case CONSTRAINT:
            case REFERENCING_CONSTRAINT:
                _constraintType = ConstraintType._decode(constraintType);
                break;
        }
        _isLoaded = true;
    }

    public void unload() throws SAException {
        _isLoaded = false;
    }

    public void create() throws SAException {
        throw new UnsupportedOperationException("Can't create a table search hit");
    }

    public boolean modify() throws SAException {
        throw new UnsupportedOperationException("Can't modify a table search hit");
    }

    public void revert() {
        throw new UnsupportedOperationException("Can't modify a table search hit");
    }

    public void delete() throws SAException {
        throw new UnsupportedOperationException("Can't delete a table search hit");
    }

    public SATableSH duplicate() throws SAException {
        throw new UnsupportedOperationException("Can't duplicate a table search hit");
    }

    /**
     * The display methods delegate to the hit type, so they need a loaded object with a non-null
     * _hitType.
     */
    public Icon getIcon(boolean selected) {
        return _hitType._getIcon(this, selected);
    }

    public String getDisplayName() {
        return _hitType._getDisplayName(this);
    }

    public String getDisplayType() {
        return _hitType._getLocalizedName(this);
    }

    /**
     * A search hit is a pseudo-object, so it has no key and no script.
     */
    public Object getKey() {
        return null;
    }

    public String getKeyString() {
        return null;
    }

    public String getScript() throws SAException {
        return null;
    }
}
