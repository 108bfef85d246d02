package welredex.sa;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * The <code>SASystemTriggerSH</code> class represents a single system
 * trigger search hit (i.e., a row returned by
 * {@link SASystemTriggerSHSet#getQuerySQL(boolean) SASystemTriggerSHSet.getQuerySQL}) for
 * {@link SASystemTriggerSHSet}.
 *
 * <p>An instance of the <code>SASystemTriggerSH</code> class represents an
 * existing system trigger search hit in the database, and therefore cannot
 * be created, modified, deleted, etc.  {@link #create() create},
 * <code>modify</code>, <code>revert</code>, <code>delete</code> and
 * <code>duplicate</code> all throw {@link UnsupportedOperationException}.
 *
 *
 */
public class SASystemTriggerSH extends SAObject<SASystemTriggerSH> {
    //{{{ Fields
    /** Maps numeric hit type values to <code>HitType</code> constants. */
    protected static final Map<Byte, HitType> HIT_TYPE_MAP;
    /** The system trigger's constraint name. */
    protected String                _constraintName;

    /** The system trigger's foreign table name. */
    protected String                _foreignTableName;

    /** The system trigger's foreign table owner. */
    protected String                _foreignTableOwner;

    /** The system trigger's event. */
    protected SASystemTrigger.Event _event;

    /** The search hit type's constant. */
    protected HitType               _hitType;

    /** The system trigger's definition, for definition search hits. */
    protected String                _sql;
    //}}}

    //{{{ static initializer

    /**
     * Initializes the static class fields for this class.
     *
     */
    static {
        // As in SASystemTrigger, the map is filled here because enum constructors cannot reach the
        // outer class's static fields; the codes 1 and 2 must stay distinct.
        HIT_TYPE_MAP = new HashMap<Byte, HitType>();

        for (HitType hitType: HitType.values()) {
            // These numeric codes must equal the literal 1 and 2 columns produced by the two
            // SELECT statements in SASystemTriggerSHSet.
            HIT_TYPE_MAP.put(hitType._hitType, hitType);
        }
    }

    //}}}

    //{{{ Enumeration classes
    //{{{ HitType enumeration class

    /**
     * Constants for the different search types (<code>SYSTRIG</code> and
     * <code>SQL</code>).
     *
     */
    public enum HitType {
        //{{{ Constants
        /** The <code>SYSTRIG</code> type, which represents a system trigger search hit. */
        SYSTRIG((byte) 1, "fkey", SAUtils.getLocalizedString("SYSTRIG_TYPE_SYSTRIG")),

        /** The <code>SQL</code> type, which represents a system trigger definition search hit. */
        SQL((byte) 2, "new", SAUtils.getLocalizedString("SQLSTMT_TYPE_SQLSTMT"));
        //}}}

        //{{{ Fields
        /** The hit type. */
        protected byte _hitType;

        /** The name of the type's image. */
        protected String  _imageName;

        /** The localized display name for the type. */
        protected String  _localizedName;
        //}}}

        //{{{ _decode() method

        /**
         * Returns the <code>HitType</code> constant based on the specified numeric hit
         * type value.
         *
         * @param hitType The numeric hit type value.
         *
         * @return The corresponding <code>HitType</code> constant.
         */
        protected static HitType _decode(byte hitType)
        {
            // An unknown code returns null with no assertion, and getIcon and getDisplayType then
            // throw NullPointerException.
            return(SASystemTriggerSH.HIT_TYPE_MAP.get(hitType));
        }

        //}}}
        //{{{ Constructor

        /**
         * Creates a new <code>HitType</code> constant.
         *
         * @param hitType The hit type's numeric constant.
         *
         * @param imageName The hit type's image's name.
         *
         * @param localizedName The localized display name for the hit type.
         */
        HitType(byte hitType, String imageName, String localizedName)
        {
            // The localized name is resolved once when the enum is initialized, so a later locale
            // change is not reflected.
            _hitType       = hitType;
            _imageName     = imageName;
            _localizedName = localizedName;
        }

        //}}}
    }

    //}}}
    //}}}


    //{{{ Constructor

    /**
     * Creates a new system trigger search hit instance for the specified
     * database.
     *
     * @param database The database that the new instance will belong to.
     */
    public SASystemTriggerSH(SADatabase database) {
        super(database);
    }

    //}}}


    //{{{ Declare inherited abstract methods

    //{{{ destroy() method

    /**
     * Prepares this system trigger search hit for garbage collection.
     *
     */
    @Override
    public void destroy()
    {
        if (_isDestroyed) {
            return;
        }

        _constraintName    = null;
        _foreignTableName  = null;
        _foreignTableOwner = null;
        _event             = null;
        _hitType           = null;
        _sql               = null;
        super.destroy();
    }

    //}}}
    //{{{ getConstraintName() method

    /**
     * Returns the system trigger search hit's constraint name.
     *
     * @return The system trigger search hit's constraint name.
     */
    public String getConstraintName()
    {
        return(_constraintName);
    }

    //}}}
    //{{{ getForeignTableName() method

    /**
     * Returns the system trigger search hit's foreign table name.
     *
     * @return The system trigger search hit's foreign table name.
     */
    public String getForeignTableName()
    {
        return(_foreignTableName);
    }

    //}}}
    //{{{ getForeignTableOwner() method

    /**
     * Returns the system trigger search hit's foreign table owner.
     *
     * @return The system trigger search hit's foreign table owner.
     */
    public String getForeignTableOwner()
    {
        return(_foreignTableOwner);
    }

    //}}}
    //{{{ getEvent() method

    /**
     * Returns the system trigger search hit's event.
     *
     * @return The system trigger search hit's event.
     */
    public SASystemTrigger.Event getEvent()
    {
        return(_event);
    }

    //}}}
    //{{{ getHitType() method

    /**
     * Returns this search hit's type constant (either <code>SYSTRIG</code>
     * for system trigger search hits, or <code>SQL</code> for system trigger
     * definition search hits).
     *
     * @return This search hit's type constant.
     */
    public HitType getHitType()
    {
        return(_hitType);
    }

    //}}}
    //{{{ getSQL() method

    /**
     * Returns the system trigger search hit's SQL.  For
     * {@link HitType#SQL} search hits this is the system trigger's
     * definition; <code>SYSTRIG</code> search hits have no SQL.
     *
     * @return The system trigger search hit's SQL.
     */
    public String getSQL()
    {
        return(_sql);
    }

    //}}}
    //{{{ load(boolean) method

    /**
     * Always throws <code>UnsupportedOperationException</code>, since you
     * shouldn't load an individual system trigger search hit (if that's what
     * you want to do, just call {@link SASystemTriggerSHSet#getObjects()}
     * instead).
     *
     * @param bForce Ignored.
     *
     * @throws UnsupportedOperationException in all cases.
     */
    @Override
    public void load(boolean bForce) throws SAException
    {
        throw new UnsupportedOperationException("Can't load an individual system trigger search hit (use SASystemTriggerSHSet.getObjects() to load them all instead)");
    }

    //}}}
    //{{{ load(SAQuery) method

    /**
     * Loads the system trigger search hit's values out of the current row of
     * the specified query.
     *
     * <p>This method will only work if the query was executed by a
     * {@link SASystemTriggerSHSet}.
     *
     * @param query The query containing the current row to load the system
     *              trigger search hit's values from.
     *
     * @throws SAException If an error occurred.
     */
    @Override
    public void load(SAQuery query) throws SAException
    {
        char        event;
        byte     hitType;

        // The column constants must match the select list order in SASystemTriggerSHSet's
        // statements.
        _constraintName    = query.getString      (SASystemTriggerSHSet.RSC_CONSTRAINT_NAME);
        _foreignTableName  = query.getString      (SASystemTriggerSHSet.RSC_FOREIGN_TABLE_NAME);
        _foreignTableOwner = query.getString      (SASystemTriggerSHSet.RSC_FOREIGN_TABLE_OWNER);
        event              = query.getChar        (SASystemTriggerSHSet.RSC_EVENT);
        hitType            = query.getByte     (SASystemTriggerSHSet.RSC_HIT_TYPE);
        // For SYSTRIG hits this column is NULL, so _sql is expected to be null for them.
        _sql               = query.getStringViaReader(SASystemTriggerSHSet.RSC_SQL);
        // Decoding reuses SASystemTrigger's event map, which initializes that class first if it
        // has not been loaded yet.
        _event             = SASystemTrigger.Event._decode(event);
        _hitType           = HitType._decode(hitType);
        _isLoaded          = true;
    }

    //}}}
    //{{{ unload() method

    /**
     * Unloads all values common to all system trigger search hits from this
     * <code>SASystemTriggerSH</code> instance.
     *
     */
    @Override
    public void unload() throws SAException
    {
        _isLoaded = false;
    }

    //}}}
    //{{{ create() method

    /**
     * Because a search hit cannot be created in the database, this method
     * will always throw <code>UnsupportedOperationException</code>.
     *
     * @throws UnsupportedOperationException in all cases.
     */
    @Override
    public void create() throws SAException
    {
        throw new UnsupportedOperationException("Can't create a system trigger search hit");
    }

    //}}}
    //{{{ modify() method

    /**
     * Because a search hit cannot be modified in the database, this method
     * will always throw <code>UnsupportedOperationException</code>.
     *
     * @throws UnsupportedOperationException in all cases.
     */
    @Override
    public boolean modify() throws SAException
    {
        throw new UnsupportedOperationException("Can't modify a system trigger search hit");
    }

    //}}}
    //{{{ revert() method

    /**
     * Because a search hit cannot be modified in the database, this method
     * will always throw <code>UnsupportedOperationException</code>.
     *
     * @throws UnsupportedOperationException in all cases.
     */
    @Override
    public void revert()
    {
        throw new UnsupportedOperationException("Can't modify a system trigger search hit");
    }

    //}}}
    //{{{ delete() method

    /**
     * Because a search hit cannot be deleted from the database, this method
     * will always throw <code>UnsupportedOperationException</code>.
     *
     * @throws UnsupportedOperationException in all cases.
     */
    @Override
    public void delete() throws SAException
    {
        throw new UnsupportedOperationException("Can't delete a system trigger search hit");
    }

    //}}}
    //{{{ duplicate() method

    /**
     * Because a search hit cannot be duplicated, this method will always throw
     * <code>UnsupportedOperationException</code>.
     *
     * @throws UnsupportedOperationException in all cases.
     */
    @Override
    public SASystemTriggerSH duplicate() throws SAException
    {
        throw new UnsupportedOperationException("Can't duplicate a system trigger search hit");
    }

    //}}}
    //{{{ getIcon() method

    /**
     * Returns the icon that represents this system trigger search hit.
     *
     * @param selected <code>true</code> if this system trigger search hit is
     *                 currently selected; <code>false</code> if not.
     *
     * @return The icon that represents this system trigger search hit.
     */
    @Override
    public Icon getIcon(boolean selected)
    {
        // _hitType must have been set by load; on an unloaded hit this throws
        // NullPointerException.
        return(SAUtils.getIcon(_hitType._imageName, selected));
    }

    //}}}
    //{{{ getDisplayName() method

    /**
     * Returns the display name for this system trigger search hit.
     *
     * @return The display name for this system trigger search hit.
     */
    @Override
    public String getDisplayName()
    {
        return(SASystemTrigger.getDisplayName(_constraintName, _foreignTableName, _foreignTableOwner, _event));
    }

    //}}}
    //{{{ getDisplayType() method

    /**
     * Returns the localized type name for this system trigger search hit
     * (either <code>SYSTRIG</code> for system trigger search hits or
     * <code>SQL</code> for system trigger definition search hits).
     *
     * @return The localized type name for this system trigger search hit.
     */
    public String getDisplayType()
    {
        return(_hitType._localizedName);
    }

    //}}}
    //{{{ getKey() method

    /**
     * Always returns <code>null</code>, since system trigger search hits
     * are not keyed within the <code>SASystemTriggerSHSet</code> class.
     *
     * @return <code>null</code>.
     */
    @Override
    public Object getKey()
    {
        return(null);
    }

    //}}}
    //{{{ getKeyString() method

    /**
     * Always returns <code>null</code>, since system trigger search hits
     * are not keyed within the <code>SASystemTriggerSHSet</code> class.
     *
     */
    @Override
    public String getKeyString()
    {
        return(null);
    }

    //}}}
    //{{{ getScript() method

    /**
     * Always returns <code>null</code>, since system trigger search hit
     * scripts are not supported.
     *
     */
    @Override
    public String getScript() throws SAException
    {
        return(null);
    }

    //}}}
    //}}}
}
