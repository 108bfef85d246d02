package welredex.sa;

import javax.swing.Icon;

/**
 *  An SAPredefinedUOM object provides the definition of a predefined unit of measure in a Spatial
 *  database server.
 */
public class SAPredefinedUOM extends SAObject<SAPredefinedUOM> {
    
    /**
     * The conversion factor is a primitive double, so a null column value reads as whatever
     * getDouble returns for SQL NULL.
     */
    protected String _name;
    protected SAUnitOfMeasure.UnitType _unitType;
    protected double _conversionFactor;
    
    // Constructors
    
    /**
     *  Constructs a new SAPredefinedUOM object.
     *
     *  @param database The SADatabase object to which this predefined unit of measure belongs.
     */
    public SAPredefinedUOM( SADatabase database ) {
        super( database );
    }
    
    // Destructor
    
    /**
     *  Causes the predefined UOM object to clean up and release any resources allocated to it.
     */
    @Override
    public void destroy() {
        if ( _isDestroyed ) {
            return;
        }
        // clean up anything that must be cleaned up
        // before calling the superclass' destroy method
        _name = null;
        // _conversionFactor is a primitive and cannot be nulled, so it keeps its value after
        // destroy.
        _unitType = null;
        // call the superclass' destroy method
        super.destroy();
    }
    
    // Accessor methods
    
    /**
     *  Obtains name of this predefined unit of measure.
     *
     *  @return The name
     */
    public String getName() {
        return _name;
    }
    
    /**
     *  Obtains this predefined unit of measure's type.
     *
     *  @return The unit type
     */
    public SAUnitOfMeasure.UnitType getUnitType() {
        return _unitType;
    }
    
    /**
     *  Obtains the conversion factor of this predefined unit of measure.
     *
     *  @return The factor
     */
    public double getConversionFactor() {
        return _conversionFactor;
    }
    
    // Utility methods

    /**
     *  Copies the properties of this predefined unit of measure into an SAUnitOfMeasure object,
     *  making it possible to add the UOM to the database.
     *
     *  @param uom The target unit of measure object
     */
    public void copyInto( SAUnitOfMeasure uom ) {
        // The target's object ID is cleared below so that it is saved as a new unit, not as an
        // existing one.
        uom.setName( _name );
        uom.setUnitType( _unitType );
        uom.setConversionFactor( _conversionFactor );
        uom._objectId = null;
        uom._isRestricted = false;
    }
     
    // Loader methods
    
    /**
     *  This method is not supported for predefined units of measure.
     *
     *  @param force Whether or not to force the loading.
     *
     *  @throws UnsupportedOperationException Always
     */
    @Override
    public void load( boolean force ) throws SAException {
        // Predefined units exist only as rows of the whole set query, so one cannot be fetched by
        // itself.
        throw new UnsupportedOperationException( "Can't load an individual pre-defined unit of " 
                                            +    "measure (use SAPredefinedUOMSet.getObjects() to " 
                                            +    "load them all instead)" );
    }
    
    /**
     *  Loads this predefined unit of measure's properties from a row in the given SAQuery's
     *  ResultSet.
     *
     *  @param query The query that was used to load the unit of measure
     *
     *  @throws SAException Thrown when a database server error has occurred
     */
    @Override
    public void load( SAQuery query ) throws SAException {
        // Columns 1 to 3 match SAPredefinedUOMSet.SQL_SELECT: unit_name, unit_type,
        // conversion_factor. They are read here as literal indexes, not through the RSC_*
        // constants.
        _name = query.getString( 1 );
        String uomType = query.getString( 2 );
        _conversionFactor = query.getDouble( 3 );
        // The type is decoded after all reads, so a failure here leaves _isLoaded false.
        _unitType = SAUnitOfMeasure.UnitType._decode( uomType );
        // Set loaded status
        _isLoaded = true;
    }
    
    /**
     *  Unloads this predefined unit of measure, freeing any resources allocated to it.
     *
     *  @throws SAException Thrown when a database error has occurred
     */
    @Override
    public void unload() throws SAException {
        _isLoaded = false;
    }
    
    // Modification methods (they aren't actually implemented since all the properties are read-only)
    
    /**
     *  This method is not supported for predefined units of measure.
     *
     *  @throws UnsupportedOperationException Always
     */
    @Override
    public void create() throws SAException {
        throw new UnsupportedOperationException( "Can't create a pre-defined unit of measure" );
    }
    
    /**
     *  This method is not supported for predefined units of measure.
     *
     *  @throws UnsupportedOperationException Always
     */
    @Override
    public boolean modify() throws SAException {
        throw new UnsupportedOperationException( "Can't modify a pre-defined unit of measure" );
    }
    
    /**
     *  This method is not supported for predefined units of measure.
     *
     *  @throws UnsupportedOperationException Always
     */
    @Override
    public void revert() {
        throw new UnsupportedOperationException( "Can't modify a pre-defined unit of measure" );
    }
    
    /**
     *  This method is not supported for predefined units of measure.
     *
     *  @throws UnsupportedOperationException Always
     */
    @Override
    public void delete() throws SAException {
        throw new UnsupportedOperationException( "Can't delete a pre-defined unit of measure" );
    }
    
    /**
     *  This method is not supported for predefined units of measure.
     *
     *  @throws UnsupportedOperationException Always
     */
    @Override
    public SAPredefinedUOM duplicate() throws SAException {
        throw new UnsupportedOperationException( "Can't duplicate a pre-defined unit of measure" );
    }
    
    // Implementation of SAObject abstract methods

    /** 
     *  Obtains this predefined unit of measure's icon.
     *  This method is for internal use only.
     * 
     *  @param large Whether or not the icon should be large or small
     * 
     *  @return The icon image 
     */
    @Override
    public Icon getIcon( boolean large ) {
        return SAUtils.getIcon( "unitofmeasure", large );
    }
    
    /**
     *  Obtains the name of this predefined unit of measure object.
     *  This method implements the method in the base class.
     * 
     *  @return This unit of measure's name 
     */
    @Override
    public String getDisplayName() {
        // The display name, key and script are all the unit name, so the name must be unique
        // within the set.
        return _name;
    }

    /**
     *  Obtains a string representation of this predefined unit of measure's type.
     * 
     *  @return This predefined unit of measure's localized type name 
     */
    public String getDisplayType() {
        return SAUtils.getLocalizedString( "UNITOFMEASURE_TYPE_UNITOFMEASURE" );
    }
    
    /**
     *  Obtains the key of the predefined unit of measure. Since the unit of measure has no 
     *  owneruid, the key is just the unit of measure's name.
     *  This method implements the method in the base class.
     *
     *  @return The name
     */
    @Override
    public Object getKey() {
        // Resultset key is returned as a string containing the unit of measure's name
        return _name;
    }
    
    /**
     *  Obtains the key of the predefined unit of measure as a string. Since the unit of measure has
     *  no owner name, only the unit of measure's name is part of its name.
     *  This method implements the method in the base class.
     *
     *  @return The key string
     */
    @Override
    public String getKeyString() {
        return SAUtils.buildKeyString( _name );
    }
    
    // Scripting methods
    
    /**
     *  Obtains the script for this pre-defined unit of measure, which is just its name.
     * 
     *  @return The unit of measure's name
     * 
     *  @throws SAException Thrown when an error occurs
     */
    @Override
    public String getScript() throws SAException {
        return _name;
    }
}
