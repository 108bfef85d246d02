package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * A Unit of Measure is a system view that describes the units that
 * can be used in the spatial reference system to measure planar
 * (x-y) or geographic quantities
 */
public class SAUnitOfMeasure extends SAObject<SAUnitOfMeasure>
{
    /**
     * Various types of units of measure
     */
    public enum UnitType
    {
        /**
         * Length
         */
        LINEAR(SAUtils.getLocalizedString("UNITOFMEASURE_UNITOFMEASURE_TYPE_LINEAR"), "LINEAR"),  //NOTTRANS

        /**
         * Angular
         */
        ANGULAR(SAUtils.getLocalizedString("UNITOFMEASURE_UNITOFMEASURE_TYPE_ANGULAR"), "ANGULAR"),  //NOTTRANS

        /**
         * Unknown unit of measure type
         */
        UNKNOWN(SAUtils.getLocalizedString("MISC_UNKNOWN_PARENTHESIZED"), "");  //NOTTRANS

        /**
         * Localized name of unit of measure type
         */
        protected String _localizedName;

        /**
         * Unit of measure type name
         */
        protected String _unitType;

        /**
         * Get unit of measure type instance from its name
         *
         * @param typeName of the desired unit of measure type
         *
         * @return unit of measure type with the specified name or {@link #UNKNOWN unknown}
         */
        protected static UnitType _decode(String typeName)
        {
            // Names that are not mapped, including null, are decoded as UNKNOWN, whose stored name
            // is the empty string.
            UnitType result = SAUnitOfMeasure.UNIT_TYPE_MAP.get(typeName);

            // Unknown unit of measure type?
            if (result == null) {
                result = UNKNOWN;
            }

            return result;
        } // _decode()

        /**
         * Internal constructor used to initialize the enumeration elements
         *
         * @param localizedName localized name of unit of measure type
         * @param unitType unit of measure type name
         */
        private UnitType(String localizedName, String unitType)
        {
            _localizedName = localizedName;
            _unitType = unitType;
        } // <init>()

        /**
         * Obtain localized name of unit of measure type
         *
         * @return localized name
         */
        public String getLocalizedName()
        {
            return _localizedName;
        } // getLocalizedName()
    } // UnitType

    //
    // Various unit of measure designations used by SQL Anywhere
    //
    public static final String UNITOFMEASURE_METRE          = "metre";  //NOTTRANS
    public static final String UNITOFMEASURE_RADIAN         = "radian";  //NOTTRANS
    public static final String UNITOFMEASURE_DEGREE         = "degree";  //NOTTRANS
    public static final String UNITOFMEASURE_PLANAR_DEGREE  = "planar degree";  //NOTTRANS

    /**
     * Map of unit of measure type names in order to decode unit of measure type name
     */
    protected static final Map<String, UnitType> UNIT_TYPE_MAP = new HashMap<String, UnitType>();
    static {
        for (UnitType currentUnitType : UnitType.values()) {
            // The map is keyed by the database type name, so each enum value needs its own
            // distinct _unitType.
            UNIT_TYPE_MAP.put(currentUnitType._unitType, currentUnitType);
        }
    }

    /**
     * Calculates the unit conversion factor between two units of measure
     *
     * @param unitOfMeasure1 first unit of measure
     * @param unitOfMeasure2 second unit of measure
     *
     * @return the conversion factor (multiplier)
     */
    public static double getUnitConversionFactor(SAUnitOfMeasure unitOfMeasure1, SAUnitOfMeasure unitOfMeasure2)
    {
        // For example, factors of 1000 and 1 give 1000, the multiplier from the first unit to the
        // second; a zero second factor gives infinity or NaN rather than throwing.
        return (unitOfMeasure1.getConversionFactor() / unitOfMeasure2.getConversionFactor());
    } // getUnitConversionFactor()

    /**
     * Object identifier (type and salt)
     */
    protected BigDecimal _objectId;

    /**
     * Identifier of the object owner
     */
    protected long _ownerId;

    /**
     * Name of the unit of measure
     */
    protected String _name;

    /**
     * Indicates whether a unit of measure is restricted
     */
    protected boolean _isRestricted;

    /**
     * The Unit of Measure type: linear or angular
     */
    protected UnitType _unitType;

    /**
     * The conversion factor to convert this unit of measure to its associated base unit
     */
    protected double _conversionFactor;

    /**
     * Maximum allowable latitude range for angular units of measure
     */
    protected double _latitudeLimit;

    /**
     * Maximum allowable longitude range for angular units of measure
     */
    protected double _longitudeLimit;

    /**
     * Comment associated with the unit of measure
     */
    protected String _comment;


    /**
     * Unit of measure type cache for UI
     */
    protected UnitType _unitTypeCache;

    /**
     * Conversion factor cache for UI
     */
    protected double _conversionFactorCache;

    /**
     * Comment cache for UI
     */
    protected String _commentCache;

    /**
     * Creates a new unit of measure instance
     *
     * @param database associated with this object
     */
    public SAUnitOfMeasure(SADatabase database)
    {
        // The new instance starts out unloaded, so setName may be called until the first load.
        super(database);
    } // <init>()

    /**
     * Destroy the object by releasing its attributes
     */
    @Override
    public void destroy()
    {
        // Is there anything to be done?
        if (_isDestroyed) {
            // Calling destroy again does nothing.
            return;
        }

        // Release all attributes
        _objectId = null;
        _name = null;
        _unitType = null;
        _comment = null;

        // Release UI attribute cache
        _unitTypeCache = null;
        _commentCache = null;

        // Release base class attributes
        super.destroy();
    } // destroy()

    /**
     * Return salted object identifier
     *
     * @return salt
     *
     * @throws UnsupportedOperationException if unit of measure is still empty
     */
    public BigDecimal getObjectId()
    {
        // Make sure unit of measure is not empty
        if (!_isLoaded) {
            // Only loaded units have an object id; a unit that is still being created does not
            // have one yet.
            throw new UnsupportedOperationException("Can't obtain a new unit of measure\'s object id");  //NOTTRANS: no need to translate developer-only messages
        }

        return _objectId;
    } // getObjectId()

    /**
     * Return the object owner
     *
     * @return owner identifier
     *
     * @throws UnsupportedOperationException if unit of measure is still empty
     */
    public long getOwnerId()
    {
        // Make sure unit of measure is not empty
        if (!_isLoaded) {
            // The owner is known only once the unit has been read from the database.
            throw new UnsupportedOperationException("Can't obtain a new unit of measure\'s owner id");  //NOTTRANS: no need to translate developer-only messages
        }

        return _ownerId;
    } // getOwnerId()

    /**
     * Return name of the unit of measure
     *
     * @return unit name
     */
    public String getName()
    {
        return _name;
    } // getName()

   /**
    * Modify unit of measure name
    *
    * @param newName of the unit of measure
    *
    * @throws UnsupportedOperationException if unit of measure is not empty
    */
    public void setName(String newName)
    {
        // Make sure unit of measure is not loaded
        if (_isLoaded) {
            // Once loaded, a unit's name is fixed here because the name is what selects the row
            // when it is reloaded or dropped.
            throw new UnsupportedOperationException("Can't modify an existing unit of measure\'s name");  //NOTTRANS: no need to translate developer-only messages
        }

        _name = newName;
    } // setName()

    /**
     * Returns true if the unit of measure is restricted
     *
     * @return true or false
     */
    public boolean isRestricted()
    {
        return _isRestricted;
    } // isRestricted()

    /**
     * Returns the Unit of Measure type: linear or angular
     *
     * @return type
     */
    public UnitType getUnitType()
    {
        return _unitType;
    } // getUnitType()

    /**
     * Set unit of measure type
     *
     * @param newUnitType of the unit of measure
     */
    public void setUnitType(UnitType newUnitType)
    {
        _unitType = newUnitType;
    } // setUnitType()

    /**
     * Returns the conversion factor to convert this unit of measure to the associated base unit of measure
     *
     * @return conversion factor
     */
    public double getConversionFactor()
    {
        return _conversionFactor;
    } // getConversionFactor()

    /**
     * Set unit of measure conversion
     *
     * @param newConversionFactor of the unit of measure
     */
    public void setConversionFactor(double newConversionFactor)
    {
        // Going through _setConversionFactor keeps the angular latitude and longitude limits in
        // step with the factor.
        _setConversionFactor(newConversionFactor);
    } // setConversionFactor()

    /**
     * Returns the maximum allowable latitude range for angular units of measure
     *
     * @return latitude range
     *
     * @throws AssertionError if unit of measure is not angular
     */
    public double getLatitudeLimit()
    {
        // Make sure this is an angular unit of measure
        if (_unitType != UnitType.ANGULAR) {
            // The limits are only computed for ANGULAR units, so for any other type they would be
            // stale or zero.
            throw new AssertionError("Latitude limit is only defined for angular units of measure");  //NOTTRANS: no need to translate developer-only messages
        }

        return _latitudeLimit;
    } // getLatitudeLimit()

    /**
     * Returns the maximum allowable longitude range for angular units of measure
     *
     * @return longitude range
     *
     * @throws AssertionError if unit of measure is not angular
     */
    public double getLongitudeLimit()
    {
        // Make sure this is an angular unit of measure
        if (_unitType != UnitType.ANGULAR) {
            throw new AssertionError("Longitude limit is only defined for angular units of measure");  //NOTTRANS: no need to translate developer-only messages
        }

        return _longitudeLimit;
    } // getLongitudeLimit()

    /**
     * Returns comment associated with the unit of measure
     *
     * @return comment
     */
    public String getComment()
    {
        return _comment;
    } // getComment()

    /**
     * Set unit of measure comment
     *
     * @param newComment associated with the unit of measure
     */
    public void setComment(String newComment)
    {
        _comment = newComment;
    } // setComment()

    /**
     * Load unit of measure by refreshing all associated attributes with values from the database
     *
     * @param force to always reload, even for attributes already loaded
     *
     * @throws SAException if unit of measure could not be loaded or cannot be found anymore
     */
    @Override
    public void load(boolean force)
      throws SAException
    {
        // The earlier state decides, at the end of the method, whether observers get an added,
        // changed or removed event.
        boolean wasLoaded = _isLoaded;
        SAQuery unitOfMeasureQuery = _database.createQuery();
        SAUnitOfMeasureSet unitOfMeasures = _database.getUnitOfMeasureSet();

        if (force && wasLoaded) {
            // A forced reload first clears the loaded flag, so that a row that no longer exists
            // shows up as not loaded.
            unload();
        }

        try {
            // Try to open result set (this retrieves all necessary information)
            unitOfMeasureQuery.open(SAUnitOfMeasureSet.getQuerySQL(_database, _name));

            // Read the unit of measure if it was found
            if (unitOfMeasureQuery.next()) {
                // Read ALL information
                load(unitOfMeasureQuery);
            } else {
                _isLoaded = false;
            }
        }
        catch (SAException commException) {
            commException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("UNITOFMEASURE_ERRM_LOAD_FAILED"), new Object[] { getDisplayName() }));  //NOTTRANS
            throw commException;
        }
        finally {
            // The query is closed on both success and failure.
            unitOfMeasureQuery.close();
        }

        // Inform the change to the observers?
        if (_isLoaded) {
            if (wasLoaded) {
                // A unit that was already loaded is reported as changed, while a unit loaded for
                // the first time is reported as added.
                unitOfMeasures.objectChanged(this);
            }
            else {
                unitOfMeasures.objectAdded(this);
            }
        }
        // Unit of measure no longer exists?
        else {
            if (wasLoaded) {
                // Remove from set
                unitOfMeasures.objectRemoved(this);
            }

            // When no row is found, the call throws even after the unit has been removed from the
            // set.
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("UNITOFMEASURE_ERRM_WAS_DELETED"), new Object[] { getDisplayName() }));  //NOTTRANS
        }
    } // load(boolean)

    /**
     * Load unit of measure base information from the current entry of an SYS.ST_UNITS_OF_MEASURE query result set
     *
     * @param unitOfMeasureQuery previously opened database query
     *
     * @throws SAException if unit of measure data could not be retrieved
     */
    @Override
    public void load(SAQuery unitOfMeasureQuery)
      throws SAException
    {
        // Get all query results
        _objectId = unitOfMeasureQuery.getBigDecimal(SAUnitOfMeasureSet.RSC_OBJECT_ID);
        _ownerId = unitOfMeasureQuery.getLong(SAUnitOfMeasureSet.RSC_OWNER_ID);
        _name = unitOfMeasureQuery.getString(SAUnitOfMeasureSet.RSC_UNIT_NAME);
        String unitType = unitOfMeasureQuery.getString(SAUnitOfMeasureSet.RSC_UNIT_TYPE);
        double conversionFactor = unitOfMeasureQuery.getDouble(SAUnitOfMeasureSet.RSC_CONVERSION_FACTOR);
        // The fetch order matters: the type is decoded before the factor is set because
        // _setConversionFactor only derives limits for ANGULAR units.
        _comment = unitOfMeasureQuery.getString(SAUnitOfMeasureSet.RSC_COMMENT);

        // Infer additional information
        _isRestricted = (_name.equals(UNITOFMEASURE_METRE)) || (_name.equals(UNITOFMEASURE_RADIAN))
                     || (_name.equals(UNITOFMEASURE_DEGREE)) || (_name.equals(UNITOFMEASURE_PLANAR_DEGREE));

        // Decode database values
        _unitType = UnitType._decode(unitType);
        // The caches are filled afterwards, so revert and the change checks compare against values
        // from the database.
        _setConversionFactor(conversionFactor);

        // We have successfully loaded it
        _isLoaded = true;


        // Cache attributes
        _unitTypeCache = _unitType;
        // Snapshots of the values read from the database, used by revert and by the modify change
        // checks.
        _conversionFactorCache = _conversionFactor;
        _commentCache = _comment;
    } // load(SAQuery)

    /**
     * Unload unit of measure by releasing all attributes held
     *
     * @throws SAException if unit of measure could not be unloaded
     */
    @Override
    public void unload()
      throws SAException
    {
        // Nothing to do anymore
        _isLoaded = false;
    } // unload()

    /**
     * Creates a new unit of measure in the database based on the current attribute values
     *
     * @throws SAException if unit of measure cannot be created
     */
    @Override
    public void create()
      throws SAException
    {
        // A reload happens only if the CREATE succeeded; if the comment fails afterwards, the unit
        // still gets loaded before the exception propagates.
        boolean newUnitOfMeasureCreated = false;

        try {
            // Create unit of measure by executing the necessary SQL statement
            newUnitOfMeasureCreated = _executeCreateSpatialUnitOfMeasure();
            // With false, a comment is only issued if one is set; an empty comment produces no
            // statement.
            _executeSetComment(false);
        }
        finally {
            // Do we need to reload object?
            if (newUnitOfMeasureCreated) {
                // Load unit of measure to ensure it is properly inserted into the unit of measure set
                load(false);
            }
        }
    } // create()

    /**
     * Alter unit of measure by propagating any property changes to the central database manager
     *
     * @return true if the unit of measure was altered
     *
     * @throws SAException is altering the unit of measure failed
     */
    @Override
    public boolean modify()
      throws SAException
    {
        // Iterate over all attributes and alter as necessary
        boolean wasAltered = false;
        // Using |= makes sure both the ALTER and the comment step always run, whatever the first
        // one returned.
        wasAltered |= _executeAlterSpatialUnitOfMeasure();
        wasAltered |= _executeSetComment(true);

        // Now, do we have to load the new information?
        boolean renamed = false;
        if (wasAltered) {
            // Load unit of measure to ensure it is properly inserted into the unit of measure set
            load(false);

            // This reports any alteration, not just a rename; the name itself cannot change once
            // the unit is loaded.
            renamed = true;
        }

        return renamed;
    } // modify()

    /**
     * Reverts all unit of measure properties to the status before the last modification was recorded (only applies to modifications)
     */
    @Override
    public void revert()
    {
        // Reset all attributes
        _unitType = _unitTypeCache;
        // Restoring the factor through the setter recomputes the limits to match the restored
        // type.
        _setConversionFactor(_conversionFactorCache);
        _comment = _commentCache;
    } // revert()

    /**
     * Delete unit of measure
     *
     * @throws SAException unless unit of measure could be deleted
     */
    @Override
    public void delete()
      throws SAException
    {
        // Drop the unit of measure in the database
        _executeDropSpatialUnitOfMeasure();
        // The unit is removed from the set only after the DROP has succeeded; if the DROP throws,
        // the set is left unchanged.
        _database.getUnitOfMeasureSet().objectRemoved(this);

        // Unload unit of measure
        unload();
        // After delete the object is destroyed and must not be used again.
        destroy();
    } // delete()

    /**
     * Duplicate a unit of measure - there really is nothing to duplicate, so prevent its use
     *
     * @throws SAException should never happen
     */
    @Override
    public SAUnitOfMeasure duplicate()
      throws SAException
    {
        throw new UnsupportedOperationException("Can't duplicate a unit of measure");  //NOTTRANS: no need to translate developer-only messages
    } // duplicate()

    /**
     * Returns icon associated with this unit of measure
     *
     * @param large indicates whether the large unit of measure icon should be returned
     *
     * @return icon
     */
    @Override
    public Icon getIcon(boolean large)
    {
        return SAUtils.getIcon("unitofmeasure", large);  //NOTTRANS
    } // getIcon()

    /**
     * Get name of unit of measure that may not necessarily be the short or full name
     *
     * @return unit of measure name
     */
    @Override
    public String getDisplayName()
    {
        // The display name is null until a name is set or loaded.
        return _name;
    } // getDisplayName()

    /**
     * Obtain the name of the unit of measure (localized)
     *
     * @return localized display name
     */
    public String getDisplayType()
    {
        return SAUtils.getLocalizedString("UNITOFMEASURE_TYPE_UNITOFMEASURE");  //NOTTRANS
    } // getDisplayType()

    /**
     * Returns a hashable, unique and immutable key characteristic for this unit of measure
     *
     * @return an immutable key characteristic for this unit of measure
     */
    @Override
    public Object getKey()
    {
        // The key is null until the unit has been loaded.
        return _objectId;
    } // getKey()

    /**
     * Get unique key of this unit of measure that is immutable within the unit of measure set
     *
     * @return unit of measure key
     */
    @Override
    public String getKeyString()
    {
        // This key is based on the name, unlike getKey, which uses the object id.
        return SAUtils.buildKeyString(_name);
    } // getKeyString()

    /**
     * Is used to create an SQL description of this database unit of measure
     *
     * @return SQL representation of this unit of measure
     *
     * @throws SAException if script could not be built
     */
    @Override
    public String getScript()
      throws SAException
    {
        // Without a loaded object and a database, return the previously built script
        if (!_isLoaded) {
            if (_database == null) {
                // An unloaded unit with no database returns the script it last built.
                return _script;
            }
        }

        // Build SQL script that can be used to recreate the unit of measure
        _script = SQLAnyUtils.buildScript( new String[] {
                _getCreateSpatialUnitOfMeasureStatement(),
                _getSetCommentStatement(false)
             } );

        return _script;
    } // getScript()

    /**
     * Sets the conversion factor to convert this unit of measure to the associated base unit of measure and calculates dependent attributes
     *
     * @param newConversionFactor for the unit of measure
     */
    protected void _setConversionFactor(double newConversionFactor)
    {
        _conversionFactor = newConversionFactor;

        // Update other members from newly loaded conversion factor
        if (_unitType == UnitType.ANGULAR) {
              // With a factor of pi/180 (degrees), the latitude limit is 90 and the longitude
              // limit is 180, both rounded to 12 decimal places.
              _latitudeLimit = SQLAnyUtils.roundDouble(3.141592653589793 / _conversionFactor / 2, 12);
              _longitudeLimit = SQLAnyUtils.roundDouble(3.141592653589793 / _conversionFactor, 12);
        }
    } // _setConversionFactor()

    /**
     * Creates a new unit of measure in the database
     *
     * @return true if a new unit of measure was created
     *
     * @throws SAException is unit of measure could not be created
     */
    protected boolean _executeCreateSpatialUnitOfMeasure()
      throws SAException
    {
        try {
            _database.execute(_getCreateSpatialUnitOfMeasureStatement());
        }
        catch (SAException execException) {
            execException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("UNITOFMEASURE_ERRM_CREATE_FAILED"), new Object[] { getDisplayName() }));  //NOTTRANS

            throw execException;
        }

        return true;
    } // _executeCreateSpatialUnitOfMeasure()

    /**
     * Get CREATE SPATIAL UNIT OF MEASURE statement for the unit of measure
     *
     * @return statement
     */
    protected String _getCreateSpatialUnitOfMeasureStatement()
    {
        StringBuilder statement = new StringBuilder(128);

        // Basic CREATE SPATIAL UNIT OF MEASURE statement contains only the unit of measure name
        statement.append("CREATE SPATIAL UNIT OF MEASURE ");  //NOTTRANS
        statement.append(_database.quoteIdentifier(_name));

        // Add 'TYPE' to retain the type of the unit of measure
        statement.append(" TYPE ");  //NOTTRANS
        statement.append(_unitType._unitType);

        // Add 'CONVERT USING' to retain the conversion factor of the unit of measure
        statement.append(" CONVERT USING ");  //NOTTRANS
        statement.append(SAUtils.doubleToString(_conversionFactor));

        return statement.toString();
    } // _getCreateSpatialUnitOfMeasureStatement()

    /**
     * Executes an ALTER SPATIAL UNIT OF MEASURE statement to apply all outstanding changes to a unit of measure
     *
     * @return true if the unit of measure was altered
     *
     * @throws SAException is unit of measure could not be altered
     */
    protected boolean _executeAlterSpatialUnitOfMeasure()
      throws SAException
    {
        // First off, check whether there really is an alteration going on
        boolean typeChanged = _unitType != _unitTypeCache;
        // The factors are compared as exact doubles; any difference in bits counts as a change.
        boolean conversionFactorChanged = _conversionFactor != _conversionFactorCache;
        if (!typeChanged && !conversionFactorChanged) {
            // If nothing has changed, no statement is sent and the caller sees false.
            return false;
        }

        // Prepare ALTER SPATIAL UNIT OF MEASURE statement
        StringBuilder statement = new StringBuilder(128);
        statement.append("ALTER SPATIAL UNIT OF MEASURE ");  //NOTTRANS
        statement.append(_database.quoteIdentifier(_name));

        // Unit of measure type changed?
        if (typeChanged) {
            statement.append(" TYPE ");  //NOTTRANS
            // Only the clauses that changed are added, for example ALTER ... TYPE ANGULAR with no
            // CONVERT USING clause.
            statement.append(_unitType._unitType);
        }

        // Do we have to change the conversion factor?
        if (conversionFactorChanged) {
            statement.append(" CONVERT USING ");  //NOTTRANS
            statement.append(SAUtils.doubleToString(_conversionFactor));
        }

        // Execute ALTER SPATIAL UNIT OF MEASURE statement to make the changes permanent
        try {
            _database.execute(statement.toString());
        }
        catch (SAException execException) {
            execException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("UNITOFMEASURE_ERRM_MODIFY_FAILED"), new Object[] { getDisplayName() }));  //NOTTRANS
            throw execException;
        }

        // All changes have been written to the database
        _unitTypeCache = _unitType;
        // The caches are updated only after the statement succeeds, so a failed ALTER leaves the
        // change pending for revert.
        _conversionFactorCache = _conversionFactor;
        return true;
    } // _executeAlterSpatialUnitOfMeasure()

    /**
     * Sets the description (comment) associated with the unit of measure
     *
     * @param commit indicates whether only a changed comment should be set
     *
     * @return true if the description has been set
     *
     * @throws SAException if the unit of measure description could not be set
     */
    protected boolean _executeSetComment(boolean commit)
      throws SAException
    {
        // Get COMMENT statement
        String commentStatement = _getSetCommentStatement(commit);
        if (commentStatement == null) {
            // A null statement means there is nothing to set, which is reported as not altered.
            return false;
        }

        // Execute COMMENT statement
        try {
            _database.execute(commentStatement);
        }
        catch (SAException execException) {
            execException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("UNITOFMEASURE_ERRM_SET_COMMENT_FAILED"), new Object[] { getDisplayName() }));  //NOTTRANS
            throw execException;
        }

        // Cache the unit of measure description
        _commentCache = _comment;
        return true;
    } // _executeSetComment()

    /**
     * Get COMMENT statement for this unit of measure
     *
     * @param commit indicates whether only a changed comment should be set
     *
     * @return statement or null if there are no changes to be made
     */
    protected String _getSetCommentStatement(boolean commit)
    {
        // Any changes to be made?
        if ((!commit && (_comment == null || _comment.isEmpty()))
         || (commit && SQLAnyUtils.equals(_comment, _commentCache))) {
            // For a create, a comment is emitted only if one is present; for a modify, only if it
            // differs from the cached value, which is null-aware.
            return null;
        }

        // Build statement
        StringBuilder statement = new StringBuilder(128);
        statement.append("COMMENT ON SPATIAL UNIT OF MEASURE ");  //NOTTRANS
        statement.append(_database.quoteIdentifier(_name));
        statement.append(" IS ");  //NOTTRANS
        if (_comment == null || _comment.isEmpty()) {
            // An empty comment is written as NULL, which clears the existing comment.
            statement.append("NULL");  //NOTTRANS
        }
        else {
            statement.append(_database.quoteString(_comment));
        }

        return statement.toString();
    } // _getSetCommentStatement()

    /**
     * Executes a DROP SPATIAL UNIT OF MEASURE statement to remove the unit of measure from the database
     *
     * @throws SAException if unit of measure could not be dropped
     */
    protected void _executeDropSpatialUnitOfMeasure()
      throws SAException
    {
        // Prepare DROP SPATIAL UNIT OF MEASURE statement
        StringBuilder statement = new StringBuilder(128);
        statement.append("DROP SPATIAL UNIT OF MEASURE ");  //NOTTRANS
        statement.append(_database.quoteIdentifier(_name));

        // Execute DROP SPATIAL UNIT OF MEASURE statement to make the changes permanent
        try {
            _database.execute(statement.toString());
        }
        catch (SAException execException) {
            execException.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("UNITOFMEASURE_ERRM_DELETE_FAILED"), new Object[] { getDisplayName() }));  //NOTTRANS
            throw execException;
        }
    } // _executeDropSpatialUnitOfMeasure()
} // SAUnitOfMeasure
