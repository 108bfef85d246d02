/*
 * Models one parameter of a stored procedure as a read-only object. Its fields come only from
 * load(SAQuery), which SAParameterSet calls for each row of its query. That call decodes the base
 * type name into an SABuiltinType, the numeric parm_type into a ParameterType, and the two mode
 * flags into a Mode. load(boolean), create, modify, revert, delete and duplicate all throw
 * UnsupportedOperationException. The key is the numeric parameter id, while the key string is
 * built from the name.
 */
package welredex.sa;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * A database procedure parameter.
 *
 * @see SAProcedure
**/
public class SAParameter extends SAObject<SAParameter> {
    /**
     * Parameter type.
    **/
    public enum ParameterType {
        /**
         * Each short code is the parm_type value that _decode maps back to its constant through
         * PARM_TYPE_MAP.
         */
        VARIABLE(SAUtils.getLocalizedString("PROCPARM_PARM_TYPE_VARIABLE"), (short)0),
        RESULT(SAUtils.getLocalizedString("PROCPARM_PARM_TYPE_RESULT"), (short)1),
        SQLSTATE(SAUtils.getLocalizedString("PROCPARM_PARM_TYPE_SQLSTATE"), (short)2),
        SQLCODE(SAUtils.getLocalizedString("PROCPARM_PARM_TYPE_SQLCODE"), (short)3),
        RETURN(SAUtils.getLocalizedString("PROCPARM_PARM_TYPE_RETURN"), (short)4);

        protected String _localizedName;
        protected short _parmType;

        /**
         * An unknown code fails the assertion when assertions are enabled; otherwise it yields
         * null.
         */
        protected static ParameterType _decode(short parmType) {
            ParameterType type = PARM_TYPE_MAP.get(parmType);
            assert type != null : "Unexpected SYS.ISYSPROCPARM.parm_type: " + parmType;
            return type;
        }

        ParameterType(String localizedName, short parmType) {
            _localizedName = localizedName;
            _parmType = parmType;
        }

        public String getLocalizedName() {
            return _localizedName;
        }
    }

    /**
     * Parameter mode.
    **/
    public enum Mode {
        IN(SAUtils.getLocalizedString("PROCPARM_PARM_MODE_IN")),
        OUT(SAUtils.getLocalizedString("PROCPARM_PARM_MODE_OUT")),
        INOUT(SAUtils.getLocalizedString("PROCPARM_PARM_MODE_IN_OUT"));

        protected String _localizedName;

        /**
         * In and out gives INOUT, and in only gives IN. Not in gives OUT whatever the out flag
         * holds, so false/false also maps to OUT.
         */
        protected static Mode _decode(boolean isModeIn, boolean isModeOut) {
            return isModeIn ? (isModeOut ? INOUT : IN) : OUT;
        }

        Mode(String localizedName) {
            _localizedName = localizedName;
        }

        public String getLocalizedName() {
            return _localizedName;
        }
    }

    /**
     * Filled once in the static block below from every ParameterType constant, keyed by its code.
     * It must be declared before that block so it exists when the block fills it.
     */
    protected static final Map<Short, ParameterType> PARM_TYPE_MAP = new HashMap<Short, ParameterType>();
    static {
        for (ParameterType parmType : ParameterType.values()) {
            PARM_TYPE_MAP.put(parmType._parmType, parmType);
        }
    }

    protected SAProcedure _procedure;
    protected short _parameterId; // Only available once the parameter has been loaded
    protected String _name;
    protected SABuiltinType _builtinType;
    protected long _width;
    /**
     * For built-in types with optional character length semantics, load reads this scale as that
     * flag.
     */
    protected short _scale;

    protected Boolean _isUsingOptionalCharacterLengthSemantics; // {@code null} if the built-in type doesn't support them
    protected Integer _srsId;
    protected String _srsName;

    protected String _domainName;

    protected ParameterType _parmType;
    protected Mode _mode;

    public SAParameter(SADatabase database, SAProcedure procedure) {
        super(database);
        _procedure = procedure;
    }

    public void destroy() {
        if (_isDestroyed) return;
        _procedure = null;
        _name = null;
        _builtinType = null;
        _isUsingOptionalCharacterLengthSemantics = null;
        _srsId = null;
        _srsName = null;
        _domainName = null;
        _parmType = null;
        _mode = null;
        super.destroy();
    }

    public SAProcedure getProcedure() {
        return _procedure;
    }

    /**
     * Throws for an unloaded parameter, because the id only comes from a query row.
     */
    public short getParameterId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new parameter's parameter id");
        }
        return _parameterId;
    }

    public String getName() {
        return _name;
    }

    /**
     * Domain parameters show their user type name. Other parameters get a display string that the
     * database's built-in type table builds from the type, width, scale, character-length flag and
     * SRS id.
     */
    public String getDisplayDataType() {
        return isDomain() ?
            _domainName :
            _database.getBuiltinTypes().getDisplayString(_builtinType, _width, _scale, _isUsingOptionalCharacterLengthSemantics, _srsId);
    }

    public SABuiltinType getBuiltinType() {
        return _builtinType;
    }

    public long getWidth() {
        return _width;
    }

    public short getScale() {
        return _scale;
    }

    /**
     * @return An optional character length semantics indicator or {@code null} for an inapplicable data type
    **/
    public Boolean isUsingOptionalCharacterLengthSemantics() {
        return _isUsingOptionalCharacterLengthSemantics;
    }

    /**
     * Returns the Spatial Reference System ID.
     * Always {@code null} if spatial types are not available.
    **/
    public Integer getSRSId() {
        return _srsId;
    }
    /**
     * Sets the Spatial Reference System ID.
    **/
    public void setSRSId(Integer srsId) {
        _srsId = srsId;
    }

    /**
     * Returns the name of the Spatial Reference System associated with this parameter.
    **/
    public String getSRSName() {
        // Like the parameter id, the SRS name is only known after loading from a row.
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new parameter's SRS name");
        }
        return _srsName;
    }

    /**
     * A null or empty user type name means the parameter is not a domain.
     */
    public boolean isDomain() {
        return _domainName != null && !_domainName.isEmpty();
    }

    public String getDomainName() {
        return _domainName;
    }

    public ParameterType getParameterType() {
        return _parmType;
    }

    public Mode getMode() {
        return _mode;
    }

    //
    // SAObject implementation
    //

    public void load(boolean refresh) throws SAException {
        throw new UnsupportedOperationException("Can't load an individual procedure parameter (use SAParameterSet.getObjects() to load them all instead)");
    }
 
    /**
     * The query contains the following columns in order (see {@link SAParameterSet}):
     * <ul>
     * <li> {@link SAParameterSet#RSC_PARM_ID}
     * <li> {@link SAParameterSet#RSC_NAME}
     * <li> {@link SAParameterSet#RSC_BASE_TYPE}
     * <li> {@link SAParameterSet#RSC_WIDTH}
     * <li> {@link SAParameterSet#RSC_SCALE}
     * <li> {@link SAParameterSet#RSC_SRS_ID}
     * <li> {@link SAParameterSet#RSC_SRS_NAME}
     * <li> {@link SAParameterSet#RSC_USER_TYPE}
     * <li> {@link SAParameterSet#RSC_PARM_TYPE}
     * <li> {@link SAParameterSet#RSC_MODE_IN}
     * <li> {@link SAParameterSet#RSC_MODE_OUT}
     * </ul>
     *
     * This is the only way to load a parameter.
    **/
    public void load(SAQuery query) throws SAException {
        // Each column is read at SAParameterSet's RSC_ position from the current row, so the query
        // must already be positioned by next().
        _parameterId = query.getShort(SAParameterSet.RSC_PARM_ID);
        _name = query.getString(SAParameterSet.RSC_NAME);
        String typeName = query.getString(SAParameterSet.RSC_BASE_TYPE);
        _width = query.getLong(SAParameterSet.RSC_WIDTH);
        _scale = query.getShort(SAParameterSet.RSC_SCALE);
        // The SRS id is held as an Integer. The set's query selects NULL for it when spatial types
        // are unavailable.
        _srsId = query.getIntegerObject(SAParameterSet.RSC_SRS_ID);
        _srsName = query.getString(SAParameterSet.RSC_SRS_NAME);
        _domainName = query.getString(SAParameterSet.RSC_USER_TYPE);
        short parmType = query.getShort(SAParameterSet.RSC_PARM_TYPE);
        boolean modeIn = query.isYes(SAParameterSet.RSC_MODE_IN);
        boolean modeOut = query.isYes(SAParameterSet.RSC_MODE_OUT);

        // Extra stuff
        _builtinType = (typeName != null) ? SABuiltinType.decode(typeName) : null;
        if (_database.getBuiltinTypes().supportsOptionalCharacterLengthSemantics(_builtinType)) {
            // For such types the scale column doubles as the flag: scale 1 gives true and any
            // other scale gives false. All other types get null.
            _isUsingOptionalCharacterLengthSemantics = (_scale == 1);
        } else {
            _isUsingOptionalCharacterLengthSemantics = null;
        }
        // An unknown code leaves _parmType null when assertions are disabled.
        _parmType = ParameterType._decode(parmType);
        _mode = Mode._decode(modeIn, modeOut);

        // Set only after every field is assigned, so an exception while reading leaves the
        // parameter reported as not loaded.
        _isLoaded = true;
    }
 
    /**
     * The field values are kept; only the loaded state changes, which makes getParameterId and
     * getSRSName throw again.
     */
    public void unload() throws SAException {
        // Nothing to do here, just change state
        _isLoaded = false;
    }

    public void create() throws SAException {
        throw new UnsupportedOperationException("Can't create a procedure parameter");
    }

    public boolean modify() throws SAException {
        throw new UnsupportedOperationException("Can't modify a procedure parameter");
    }

    public void revert() {
        throw new UnsupportedOperationException("Can't modify a procedure parameter");
    }

    public void delete() throws SAException {
        throw new UnsupportedOperationException("Can't delete a procedure parameter");
    }

    public SAParameter duplicate() throws SAException {
        throw new UnsupportedOperationException("Can't duplicate a procedure parameter");
    }

    public Icon getIcon(boolean largeIcon) {
        return SAUtils.getIcon("procparm", largeIcon);
    }

    public String getDisplayName() {
        return _name;
    }

    public String getDisplayType() {
        return SAUtils.getLocalizedString("PROCPARM_TYPE_PROCPARM");
    }

    public Object getKey() {
        // The id is boxed to a Short. Before loading it is 0, so all unloaded parameters share
        // this key.
        return _parameterId;
    }

    public String getKeyString() {
        // Unlike getKey, the key string comes from the parameter name.
        return SAUtils.buildKeyString(_name);
    }

    public String getScript() throws SAException {
        // The parameter's script is simply its name.
        return _name;
    }
}
