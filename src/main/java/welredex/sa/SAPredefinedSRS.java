package welredex.sa;

import javax.swing.Icon;

/**
 *  An SAPredefinedSRS object provides the definition of a predefined spatial reference system in
 *  a Spatial database server.
 */
public class SAPredefinedSRS extends SAObject<SAPredefinedSRS> {
    
    /**
     * Every bound, axis and flattening value is held as the text the server's STRING() produced,
     * so nothing is rounded on load; conversion to Double happens only in copyInto().
     */
    protected String _srsName;
    protected int _srsId;
    protected SASpatialReferenceSystem.SpatialReferenceSystemType _srsType;
    protected SASpatialReferenceSystem.LineInterpretation _lineInterpretation;
    protected String _semiMajorAxis;
    protected String _semiMinorAxis;
    protected String _inverseFlattening;
    protected String _minX;
    protected String _maxX;
    protected String _minY;
    protected String _maxY;
    protected String _minZ;
    protected String _maxZ; 
    protected String _minM;
    protected String _maxM;
    protected String _organization;
    /**
     * This is an Integer and not an int, so a row with no organization ID stays null rather than
     * turning into zero.
     */
    protected Integer _organizationCoordsysId;
    protected String _linearUnitOfMeasure;
    protected String _angularUnitOfMeasure;
    protected String _definition;
    protected String _transformDefinition;
    
    // Constructors
    
    /**
     *  Constructs a new SAPredefinedSRS object.
     *
     *  @param database The SADatabase object to which this predefined spatial reference system
     *  belongs.
     */
    public SAPredefinedSRS( SADatabase database ) {
        super( database );
    }
    
    // Destructor
    
    /**
     *  Causes the predefined SRS object to clean up and release any resources allocated to it.
     */
    @Override
    public void destroy() {
        // Makes destroy() idempotent, so a second call does nothing and does not reach
        // super.destroy() again.
        if ( _isDestroyed ) {
            return;
        }
        // clean up anything that must be cleaned up
        // before calling the superclass' destroy method
        _srsName = null;
        _srsType = null;
        _lineInterpretation = null;
        _semiMajorAxis = null;
        _semiMinorAxis = null;
        _inverseFlattening = null;
        _minX = null;
        _maxX = null;
        _minY = null;
        _maxY = null;
        _minZ = null;
        _maxZ = null;
        _minM = null;
        _maxM = null;
        _organization = null;
        _organizationCoordsysId = null;
        _linearUnitOfMeasure = null;
        _angularUnitOfMeasure = null;
        _definition = null;
        _transformDefinition = null;
        // call the superclass' destroy method
        super.destroy();
    }
    
    // Accessor methods
    
    /**
     *  Obtains this predefined spatial reference system's name.
     *
     *  @return The name
     */
    public String getSRSName() {
        return _srsName;
    }
    
    /**
     *  Obtains this predefined spatial reference system's ID.
     *
     *  @return The ID
     */
    public int getSRSId() {
        return _srsId;
    }
    
    /**
     *  Obtains this predefined spatial reference system's type.
     *
     *  @return The type
     */
    public SASpatialReferenceSystem.SpatialReferenceSystemType getSRSType() {
        return _srsType;
    }
    
    /**
     *  Obtains this predefined spatial reference system's line interpretation setting.
     *
     *  @return The setting
     */
    public SASpatialReferenceSystem.LineInterpretation getLineInterpretation() {
        return _lineInterpretation;
    }
    
    /**
     *  Obtains the semi-major axis of this predefined spatial reference system.
     *
     *  @return The semi-major axis
     */
    public String getSemiMajorAxis() {
        return _semiMajorAxis;
    }
    
    /**
     *  Obtains the semi-minor axis of this predefined spatial reference system.
     *
     *  @return The semi-minor axis
     */
    public String getSemiMinorAxis() {
        return _semiMinorAxis;
    }
    
    /**
     *  Obtains the inverse flattening of this predefined spatial reference system.
     *
     *  @return The inverse flattening
     */
    public String getInverseFlattening() {
        return _inverseFlattening;
    }
    
    /**
     *  Obtains the least X coordinate of this predefined spatial reference system's coordinate
     *  system.
     *
     *  @return The least X coordinate
     */
    public String getMinX() {
        return _minX;
    }
    
    /**
     *  Obtains the greatest X coordinate of this predefined spatial reference system's coordinate
     *  system.
     *
     *  @return The greatest X coordinate
     */
    public String getMaxX() {
        return _maxX;
    }
    
    /**
     *  Obtains the least Y coordinate of this predefined spatial reference system's coordinate
     *  system.
     *
     *  @return The least Y coordinate
     */
    public String getMinY() {
        return _minY;
    }
    
    /**
     *  Obtains the greatest Y coordinate of this predefined spatial reference system's coordinate
     *  system.
     *
     *  @return The greatest Y coordinate
     */
    public String getMaxY() {
        return _maxY;
    }
    
    /**
     *  Obtains the least Z coordinate of this predefined spatial reference system's coordinate
     *  system.
     *
     *  @return The least Z coordinate
     */
    public String getMinZ() {
        return _minZ;
    }
    
    /**
     *  Obtains the greatest Z coordinate predefined of this spatial reference system's coordinate
     *  system.
     *
     *  @return The greatest Z coordinate
     */
    public String getMaxZ() {
        return _maxZ;
    }
    
    /**
     *  Obtains the least M coordinate of this predefined spatial reference system's coordinate
     *  system.
     *
     *  @return The least M coordinate
     */
    public String getMinM() {
        return _minM;
    }
    
    /**
     *  Obtains the greatest M coordinate of this predefined spatial reference system's coordinate
     *  system.
     *
     *  @return The greatest M coordinate
     */
    public String getMaxM() {
        return _maxM;
    }
    
    /**
     *  Obtains this predefined spatial reference system's external organization name.
     *
     *  @return The organization
     */
    public String getOrganization() {
        return _organization;
    }
    
    /**
     *  Obtains this predefined spatial reference system's external organization ID.
     *
     *  @return The ID
     */
    public Integer getOrganizationCoordsysId() {
        return _organizationCoordsysId;
    }
    
    /**
     *  Obtains the linear unit of measure value of this predefined spatial reference system.
     * 
     *  @return The linear unit of measure value
     */
    public String getLinearUnitOfMeasure() {
        return _linearUnitOfMeasure;
    }
 
    /**
     *  Obtains the angular unit of measure value of this predefined spatial reference system.
     *
     *  @return The angular unit of measure value
     */
    public String getAngularUnitOfMeasure() {
        return _angularUnitOfMeasure;
    }
    
    /**
     *  Obtains the well-known text geometry definition of this predefined spatial reference
     *  system.
     *
     *  @return The definition
     */
    public String getDefinition() {
        return _definition;
    }
    
    /**
     *  Obtains the well-known text transform definition of this predefined spatial reference
     *  system.
     *
     *  @return The transform definition
     */
    public String getTransformDefinition() {
        return _transformDefinition;
    }
    
    // Utility methods

    /**
     *  Copies the properties of this predefined SRS into an SASpatialReferenceSystem object,
     *  making it possible to add the SRS to the database.
     *
     *  @param srs The target spatial reference system object
     */
    public void copyInto( SASpatialReferenceSystem srs ) {
        // The target ends up looking like a new, unsaved SRS built from this row. Server-owned
        // identity and settings that the predefined list does not carry are reset below.
        srs.setSRSName( _srsName );
        srs.setSRSId( _srsId );
        // The type is assigned straight to the field and the axis and flattening values below are
        // too, probably because the target has no public setter for them; its setter logic is not
        // run for these values.
        srs._srsType = _srsType;
        srs.setLineInterpretation( _lineInterpretation );
        // Any axis value that is null, empty or not a number becomes a null Double on the target,
        // not zero.
        srs._semiMajorAxis = _convertStringToDouble( _semiMajorAxis );
        srs._semiMinorAxis = _convertStringToDouble( _semiMinorAxis );
        srs._inverseFlattening = _convertStringToDouble( _inverseFlattening );
        // If this is a geographic SRS, we need to swap the lat/long values in the points & boxes
        if ( _srsType == SASpatialReferenceSystem.SpatialReferenceSystemType.GEOGRAPHIC ) {
            srs.setMinXNorthLat( _convertStringToDouble( _minY ) );
            srs.setMaxXSouthLat( _convertStringToDouble( _maxY ) );
            srs.setMinYWestLong( _convertStringToDouble( _minX ) );
            srs.setMaxYEastLong( _convertStringToDouble( _maxX ) );
        }
        else {
            // For non-geographic types X and Y map straight across with no swap.
            srs.setMinXNorthLat( _convertStringToDouble( _minX ) );
            srs.setMaxXSouthLat( _convertStringToDouble( _maxX ) );
            srs.setMinYWestLong( _convertStringToDouble( _minY ) );
            srs.setMaxYEastLong( _convertStringToDouble( _maxY ) );
        }
        srs.setMinZ( _convertStringToDouble( _minZ ) );
        srs.setMaxZ( _convertStringToDouble( _maxZ ) );
        srs.setMinM( _convertStringToDouble( _minM ) );
        srs.setMaxM( _convertStringToDouble( _maxM ) );
        srs.setOrganization( _organization );
        srs.setOrganizationCoordsysId( _organizationCoordsysId );
        srs.setLinearUnitOfMeasure( _linearUnitOfMeasure );
        srs.setAngularUnitOfMeasure( _angularUnitOfMeasure );
        srs.setDefinition( _definition );
        srs.setTransformDefinition( _transformDefinition );
        // A null object ID and an owner of -1 mark the target as not yet existing in the database,
        // so it is created rather than treated as an existing row.
        srs._objectId = null;
        srs._ownerId = -1L;
        srs._isRestricted = false;
        srs._isProtected = false;
        srs._storageFormat = null;
        srs.setAxisOrder( null );
        // A value of -1.0 for snap-to-grid and tolerance, and null for the other settings, leaves
        // these properties unset on the new SRS.
        srs.setSnapToGrid( -1.0 );
        srs.setTolerance( -1.0 );
        srs.setPolygonFormat( null );
        srs.setExcludePointLatitude( null );
        srs.setExcludePointLongitude( null );
        
    }
    
    /**
     *  Converts the given string value to a Double.
     *
     *  @param stringValue The string value
     *
     *  @return The Double value, or null if the string is null, empty or not a number
     */
    protected Double _convertStringToDouble( String stringValue ) {
        // Returns null for a null, empty or unparsable string and never throws. Callers therefore
        // see a missing value and bad text the same way.
        Double result = null;
        if ( stringValue != null && !stringValue.isEmpty() ) {
            try {
                // Double.valueOf accepts the forms Java can parse, including exponent notation
                // such as "6.378137E6".
                result = Double.valueOf( stringValue );
            }
            catch ( NumberFormatException e ) {
                // Just return null
            }
        }
        return result;
    }
     
    // Loader methods
    
    /**
     *  This method is not supported for predefined spatial reference systems.
     *
     *  @param force Whether or not to force the loading.
     *
     *  @throws UnsupportedOperationException Always
     */
    @Override
    public void load( boolean force ) throws SAException {
        // Predefined SRSs exist only as rows of the whole set query, so one cannot be fetched by
        // itself.
        throw new UnsupportedOperationException( "Can't load an individual pre-defined spatial "
                                            +    "reference system (use SAPredefinedSRSSet.getObjects" 
                                            +    "() to load them all instead)" );
    }
    
    /**
     *  Loads this predefined spatial reference system's properties from a row in the given SAQuery's
     *  ResultSet.
     *
     *  @param query The query that was used to load the SRS 
     *
     *  @throws SAException Thrown when a database server error has occurred
     */
    @Override
    public void load( SAQuery query ) throws SAException {
        // Every column index comes from SAPredefinedSRSSet.RSC_*, and these must match the column
        // order of SAPredefinedSRSSet.SQL_SELECT.
        _srsName = query.getString( SAPredefinedSRSSet.RSC_SRS_NAME );
        _srsId = query.getInt( SAPredefinedSRSSet.RSC_SRS_ID );
        String srs_type = query.getString( SAPredefinedSRSSet.RSC_SRS_TYPE );
        // round_earth is read as a Y/N flag, and line interpretation is decoded from it below.
        boolean is_round_earth = query.isYes( SAPredefinedSRSSet.RSC_ROUND_EARTH );
        _semiMajorAxis = query.getString( SAPredefinedSRSSet.RSC_SEMI_MAJOR_AXIS );
        _semiMinorAxis = query.getString( SAPredefinedSRSSet.RSC_SEMI_MINOR_AXIS );
        _inverseFlattening = query.getString( SAPredefinedSRSSet.RSC_INV_FLATTENING );
        _minX = query.getString( SAPredefinedSRSSet.RSC_MIN_X );
        _maxX = query.getString( SAPredefinedSRSSet.RSC_MAX_X );
        _minY = query.getString( SAPredefinedSRSSet.RSC_MIN_Y );
        _maxY = query.getString( SAPredefinedSRSSet.RSC_MAX_Y );
        _minZ = query.getString( SAPredefinedSRSSet.RSC_MIN_Z );
        _maxZ = query.getString( SAPredefinedSRSSet.RSC_MAX_Z );
        _minM = query.getString( SAPredefinedSRSSet.RSC_MIN_M );
        _maxM = query.getString( SAPredefinedSRSSet.RSC_MAX_M );
        _organization = query.getString( SAPredefinedSRSSet.RSC_ORGANIZATION );
        _organizationCoordsysId = query.getIntegerObject( SAPredefinedSRSSet.RSC_ORGANIZATION_COORDSYS_ID );
        _linearUnitOfMeasure = query.getString( SAPredefinedSRSSet.RSC_LINEAR_UNIT_OF_MEASURE );
        _angularUnitOfMeasure = query.getString( SAPredefinedSRSSet.RSC_ANGULAR_UNIT_OF_MEASURE );
        _definition = query.getString( SAPredefinedSRSSet.RSC_DEFINITION );
        _transformDefinition = query.getString( SAPredefinedSRSSet.RSC_TRANSFORM_DEFINITION );
        // Both enums are decoded only after every column has been read. If decoding fails, the
        // text fields are already filled in but _isLoaded stays false.
        _srsType = SASpatialReferenceSystem.SpatialReferenceSystemType._decode( srs_type );
        _lineInterpretation = SASpatialReferenceSystem.LineInterpretation._decode( is_round_earth );
        // Set loaded status
        _isLoaded = true;
    }
    
    /**
     *  Unloads this predefined spatial reference system, freeing any resources allocated to it.
     *
     *  @throws SAException Thrown when a database error has occurred
     */
    @Override
    public void unload() throws SAException {
        // Only the loaded flag is cleared and the field values are kept. Because load(boolean)
        // throws, only the owning set can reload this object.
        _isLoaded = false;
    }
    
    // Modification methods (they aren't actually implemented since all the properties are read-only)
    
    /**
     *  This method is not supported for predefined spatial reference systems.
     *
     *  @throws UnsupportedOperationException Always
     */
    @Override
    public void create() throws SAException {
        // Predefined definitions are read-only, so every change operation below throws rather than
        // being silently ignored.
        throw new UnsupportedOperationException( "Can't create a pre-defined spatial reference " 
                                            +    "system" );
    }
    
    /**
     *  This method is not supported for predefined spatial reference systems.
     *
     *  @throws UnsupportedOperationException Always
     */
    @Override
    public boolean modify() throws SAException {
        throw new UnsupportedOperationException( "Can't modify a pre-defined spatial reference " 
                                            +    "system" );
    }
    
    /**
     *  This method is not supported for predefined spatial reference systems.
     *
     *  @throws UnsupportedOperationException Always
     */
    @Override
    public void revert() {
        throw new UnsupportedOperationException( "Can't modify a pre-defined spatial reference " 
                                            +    "system" );
    }
    
    /**
     *  This method is not supported for predefined spatial reference systems.
     *
     *  @throws UnsupportedOperationException Always
     */
    @Override
    public void delete() throws SAException {
        throw new UnsupportedOperationException( "Can't delete a pre-defined spatial reference " 
                                            +    "system" );
    }
    
    /**
     *  This method is not supported for predefined spatial reference systems.
     *
     *  @throws UnsupportedOperationException Always
     */
    @Override
    public SAPredefinedSRS duplicate() throws SAException {
        throw new UnsupportedOperationException( "Can't duplicate a pre-defined spatial " 
                                            +    "reference system" );
    }
    
    // Implementation of SAObject abstract methods

    /** 
     *  Obtains this predefined spatial reference system's icon.
     *  This method is for internal use only.
     * 
     *  @param large Whether or not the icon should be large or small
     * 
     *  @return The icon image 
     */
    @Override
    public Icon getIcon( boolean large ) {
        return SAUtils.getIcon( "spatialrefsys", large );
    }
    
    /**
     *  Obtains the name of this predefined spatial reference system object.
     *  This method implements the method in the base class.
     * 
     *  @return This spatial reference system's name 
     */
    @Override
    public String getDisplayName() {
        // The display name, key and script are all the SRS name, so the name must be unique within
        // the set.
        return _srsName;
    }

    /**
     *  Obtains a string representation of this predefined spatial reference system's type.
     * 
     *  @return This predefined spatial reference system's localized type name 
     */
    public String getDisplayType() {
        return SAUtils.getLocalizedString( "SPATIALREFSYS_TYPE_SPATIALREFSYS" );
    }
    
    /**
     *  Obtains the key of the predefined SRS. Since the SRS has no owneruid, the key is just the 
     *  SRS's name.
     *  This method implements the method in the base class.
     *
     *  @return The name
     */
    @Override
    public Object getKey() {
        // Resultset key is returned as a string containing the SRS's name
        return _srsName;
    }
    
    /**
     *  Obtains the key of the predefined SRS as a string. Since the SRS has no owner name, only the
     *  SRS's name is part of the name.
     *  This method implements the method in the base class.
     *
     *  @return The key string
     */
    @Override
    public String getKeyString() {
        // The key has a single part because a predefined SRS has no owner.
        return SAUtils.buildKeyString( _srsName );
    }
    
    // Scripting methods
    
    /**
     *  Obtains the script for this pre-defined spatial reference system, which is just its
     *  name.
     * 
     *  @return The SRS's name
     * 
     *  @throws SAException Thrown when an error occurs
     */
    @Override
    public String getScript() throws SAException {
        // A predefined SRS has no CREATE statement; it is referred to by name only.
        return _srsName;
    }
}
