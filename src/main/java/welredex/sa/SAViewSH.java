package welredex.sa;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 *  View search hit.
 */
public class SAViewSH extends SAObject<SAViewSH> {
// Constants, Enums and Records: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    /**
     *  Hit type.
     */
    public enum HitType {
        /**
         * View hits use the real view's icon and type name instead of a fixed image and label, so
         * the null image and name passed here are never read.
         */
        VIEW    ((byte) 1, null, null) {
            protected Icon _getIcon(SAViewSH view, boolean highlight) {
                return SAView.getIcon(view.getViewType(), view.getViewStatus(), highlight);
            }
            protected String _getLocalizedName(SAViewSH view) {
                return view.getViewType()._localizedName;
            }
        },
        /**
         * Column hits show the column name instead of the view's qualified name.
         */
        VIEWCOL ((byte) 2, "column", SAUtils.getLocalizedString("VIEWCOL_TYPE_VIEWCOL")) {
            protected String _getDisplayName(SAViewSH view) {
                return view.getColumnName();
            }
        },
        /**
         * SQL hits keep all the default behaviour: a fixed icon, the view display name and a fixed
         * label.
         */
        SQL     ((byte) 3, "new",    SAUtils.getLocalizedString("SQLSTMT_TYPE_SQLSTMT"));

        // Fields: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

        protected byte   _hitType;
        protected String _imageName;
        protected String _localizedName;

        // Static members: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

        /**
         *  Returns the <CODE>HitType</CODE> corresponding to the given code.
         */
        protected static HitType _decode(byte hitType) {
            // An unknown code returns null, and later calls through _hitType would then fail.
            return HIT_TYPE_MAP.get(hitType);
        }

        // Constructor: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

        HitType(byte hitType, String imageName, String localizedName) {
            _hitType = hitType;
            _imageName = imageName;
            _localizedName = localizedName;
        }

        // Methods: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

        /**
         *  Returns the icon to represent this hit type.
         */
        protected Icon _getIcon(SAViewSH view, boolean highlight) {
            return SAUtils.getIcon(_imageName, highlight);
        }

        /**
         *  Returns the view display name.
         */
        protected String _getDisplayName(SAViewSH view) {
            return SAView.getDisplayName(view.getViewName(), view.getViewOwner());
        }

        /**
         *  Returns this hit type as a string in the locale representation (used for presentation).
         */
        protected String _getLocalizedName(SAViewSH view) {
            return _localizedName;
        }
    }

// Fields: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    protected static final Map<Byte,HitType> HIT_TYPE_MAP = new HashMap<Byte,HitType>();

    /**
     * These fields are filled only by load(SAQuery) and cleared by destroy.
     */
    protected String _viewName;
    protected String _viewOwner;
    protected HitType _hitType;
    protected SAView.ViewType _viewType;
    protected SAView.Status _viewStatus;
    protected String _columnName;
    protected String _sql;

// Constructor: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    static {
        // Fills the code-to-type lookup once per class. Each enum's _hitType must be unique, or
        // later constants overwrite earlier ones.
        for (HitType t : HitType.values()) {
            HIT_TYPE_MAP.put(t._hitType, t);
        }
    }

    public SAViewSH(SADatabase database) {
        super(database);
    }

    /**
     *  Destroys this object.
     */
    public void destroy() {
        // A repeated destroy returns early, so the superclass is destroyed only once.
        if (_isDestroyed)
            return;
        _viewName = null;
        _viewOwner = null;
        _hitType = null;
        _viewType = null;
        _viewStatus = null;
        _columnName = null;
        _sql = null;
        // The fields are cleared before the superclass teardown, the reverse of the order used by
        // SAViewPermSet.destroy.
        super.destroy();
    }

// Methods: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    /**
     *  Returns the view name.
     */
    public String getViewName() {
        return _viewName;
    }

    /**
     *  Returns the view owner.
     */
    public String getViewOwner() {
        return _viewOwner;
    }

    /**
     *  Returns the view hit type.
     */
    public HitType getHitType() {
        return _hitType;
    }

    /**
     *  Returns the view type.
     */
    public SAView.ViewType getViewType() {
        return _viewType;
    }

    /**
     *  Returns the view status.
     */
    public SAView.Status getViewStatus() {
        return _viewStatus;
    }

    /**
     *  Returns the column name.
     */
    public String getColumnName() {
        return _columnName;
    }

    /**
     *  Returns the SQL
     */
    public String getSQL() {
        return _sql;
    }

// SAObject methods: - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    /**
     *  Not supported; view search hits can only be loaded as a set.
     *
     *  @param  force   Whether to force this object to be refreshed
     */
    public void load(boolean force) throws SAException {
        // Hits come only from a set-level search query. There is no key to reload a single hit by.
        throw new UnsupportedOperationException("Can't load an individual view search hit (use SAViewSHSet.getObjects() to load them all instead)");
    }

    /**
     *  Loads the attributes of this object from the specified <CODE>SAQuery</CODE> object.
     *
     *  @param  query   The <CODE>SAQuery</CODE> object to load the attributes from; the object
     *                  must be positioned on the relevant row of data
     *
     *  @exception SAException Loading the values from the query object failed
     */
    public void load(SAQuery query) throws SAException {
        // Column positions 1 to 7 are fixed by the search query: name, owner, hit type, view type,
        // view status, column and SQL.
        _viewName = query.getString(1);
        _viewOwner = query.getString(2);
        byte hitType = query.getByte(3);
        short vt = query.getShort(4);
        short vs = query.getShort(5);
        _columnName = query.getString(6);
        // The SQL text is read through a reader, which allows for long statement bodies.
        _sql = query.getStringViaReader(7);

        _hitType   = HitType._decode(hitType);

        _viewType = SAView.ViewType._decode(vt);
        // Status is decoded relative to the view type, so _viewType must be decoded first.
        _viewStatus = SAView.Status._decode(vs, _viewType);

        _isLoaded = true;
    }

    /**
     *  Unloads this object.
     *
     *  @exception SAException An exception occurred while unloading the object
     */
    public void unload() throws SAException {
        _isLoaded = false;
    }

    /**
     *  Not supported for view search hits.
     */
    public void create() throws SAException {
        throw new UnsupportedOperationException("Can't create a view search hit");
    }

    /**
     *  Not supported for view search hits.
     */
    public boolean modify() throws SAException {
        throw new UnsupportedOperationException("Can't modify a view search hit");
    }

    /**
     *  Not supported for view search hits.
     */
    public void revert() {
        throw new UnsupportedOperationException("Can't modify a view search hit");
    }

    /**
     *  Not supported for view search hits.
     */
    public void delete() throws SAException {
        throw new UnsupportedOperationException("Can't delete a view search hit");
    }

    /**
     *  Not supported for view search hits.
     */
    public SAViewSH duplicate() throws SAException {
        throw new UnsupportedOperationException("Can't duplicate a view search hit");
    }

    /**
     *  Returns the icon to represent this view search hit.
     */
    public Icon getIcon(boolean highlight) {
        // Display methods use _hitType, which is set only by load. Before loading it is null and
        // these calls throw.
        return _hitType._getIcon(this, highlight);
    }

    /**
     *  Returns the display name for this view search hit.
     */
    public String getDisplayName() {
        return _hitType._getDisplayName(this);
    }

    /**
     *  Returns this view search hit type as a string in the locale representation
     *  (used for presentation).
     */
    public String getDisplayType() {
        return _hitType._getLocalizedName(this);
    }

    /**
     *  <CODE>SAViewSH</CODE> objects don't have unique keys.
     *
     *  @return Always null
     */
    public Object getKey() {
        // A null key means hits cannot be looked up or told apart by key.
        return null;
    }

    /**
     *  <CODE>SAViewSH</CODE> objects don't have unique keys.
     *
     *  @return Always null
     */
    public String getKeyString() {
        return null;
    }

    /**
     *  View search hits have no script; always returns null.
     */
    public String getScript() throws SAException {
        return null;
    }
}
